/*
 * Stand-in for the account SDK's delete-account final page: one button has the account service
 * delete the signed-in account, which signs it out, and then leaves.
 */
package com.torrora.android.sdk.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkInstance;
import com.torrora.android.sdk.callbacks.AccountManager;

public class TrashFinalFragment extends Fragment {
    private final Callback callback;

    public interface Callback {
        void onFinished();
    }

    public TrashFinalFragment(boolean type, Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(R.string.qg_trash_final);
        page.addView(text);
        Button delete = new Button(getContext());
        delete.setText(R.string.qg_trash_confirm);
        delete.setOnClickListener(v -> {
            AccountManager.getInstance().deleteAccount();
            SdkInstance.getInstance().logout(SdkInstance.getInstance().getCurrentActivity());
            callback.onFinished();
        });
        page.addView(delete);
        return page;
    }
}
