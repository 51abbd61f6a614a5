/*
 * Stand-in for the account SDK's bind guide: asks a guest to bind the account before signing out.
 */
package com.torrora.android.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.torrora.android.sdk.R;

public class BindGuideDialog {
    private final Activity activity;
    private final boolean logout;
    private final Callback callback;

    public interface Callback {
        void onDismiss();

        void onBindClick();

        void onContinueLogout();
    }

    public BindGuideDialog(Activity activity, boolean logout, Callback callback) {
        this.activity = activity;
        this.logout = logout;
        this.callback = callback;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.hw_gameTips_title)
                .setMessage(R.string.qg_bind_guide_content)
                .setPositiveButton(R.string.hw_accountCenter_bind, (dialog, which) -> callback.onBindClick())
                .setOnCancelListener(dialog -> callback.onDismiss());
        if (logout) {
            builder.setNegativeButton(R.string.qg_bind_guide_logout, (dialog, which) -> callback.onContinueLogout());
        }
        builder.show();
    }
}
