/*
 * Stand-in for the account SDK's delete-account warning page: a warning and two buttons;
 * continue goes on to the final page, cancel leaves.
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

public class TrashWarningFragment extends Fragment {
    private final Callback callback;

    public interface Callback {
        void onContinue();

        void onCancel();
    }

    public TrashWarningFragment(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView warning = new TextView(getContext());
        warning.setText(R.string.qg_trash_warning);
        page.addView(warning);
        Button next = new Button(getContext());
        next.setText(R.string.qg_trash_continue);
        next.setOnClickListener(v -> callback.onContinue());
        page.addView(next);
        Button cancel = new Button(getContext());
        cancel.setText(R.string.qg_trash_cancel);
        cancel.setOnClickListener(v -> callback.onCancel());
        page.addView(cancel);
        return page;
    }
}
