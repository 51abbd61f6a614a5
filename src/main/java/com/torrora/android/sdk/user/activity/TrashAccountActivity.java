/*
 * Shows a two-step fragment flow inside one activity. The warning fragment appears first.
 * Continuing moves to the final fragment, while cancelling, or finishing the final step, closes
 * the activity. The boolean `type` extra from the launching intent is passed to the final
 * fragment. Both fragments are created lazily and cached in fields, and `showFragment` hides the
 * current one and adds or shows the target, so each fragment is built at most once.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.user.fragment.TrashFinalFragment;
import com.torrora.android.sdk.user.fragment.TrashWarningFragment;

public class TrashAccountActivity extends BaseActivity {
    public String logTag = "QGTrashAccountActivity";
    private Fragment currentFragment;
    private Fragment finalFragment;
    private Fragment warningFragment;
    private boolean typeFlag = false;

    /**
     * Built only when the user continues past the warning. By that time `onCreate` has already
     * read `typeFlag` from the intent, so the fragment receives the real value.
     */
    private Fragment getFinalFragment() {
        if (finalFragment == null) {
            finalFragment = new TrashFinalFragment(typeFlag, new TrashFinalFragment.Callback() {
                @Override
                public void onFinished() {
                    finish();
                }
            });
        }
        return finalFragment;
    }

    private Fragment getWarningFragment() {
        if (warningFragment == null) {
            warningFragment = new TrashWarningFragment(new TrashWarningFragment.Callback() {
                @Override
                public void onContinue() {
                    showFragment(getFinalFragment());
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
        return warningFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        // Defaults to false when the extra is missing. `start` writes the extra under the same
        // "type" key.
        typeFlag = getIntent().getBooleanExtra("type", false);
        showFragment(getWarningFragment());
    }

    public static void start(Activity activity, boolean type) {
        Intent intent = new Intent(activity, TrashAccountActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * If the target is already current, nothing happens. On the first call, the target is added to
     * `qg_main_content`, or shown if it is already added. On later calls, the current fragment is
     * hidden and the target is added or shown. Example: warning is current, the user continues,
     * warning is hidden, and the final fragment is added.
     */
    private void showFragment(Fragment targetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (currentFragment != null && currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.qg_main_content, targetFragment).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(targetFragment).commit();
            }
            currentFragment = targetFragment;
        } else if (currentFragment == null) {
            currentFragment = targetFragment;
            if (!targetFragment.isAdded()) {
                fragmentTransaction.add(R.id.qg_main_content, targetFragment).commit();
            } else {
                fragmentTransaction.show(targetFragment).commit();
            }
        }
    }
}
