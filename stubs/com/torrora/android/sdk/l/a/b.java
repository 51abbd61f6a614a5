/*
 * Stand-in for the account SDK's delete-account warning page: a warning and two buttons;
 * continue goes on to the final page, cancel leaves.
 */
package com.torrora.android.sdk.l.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torrora.android.sdk.R;

public class b extends Fragment {
    private final a_2 callback;

    public interface a_2 {
        void a();

        void b();
    }

    public b(a_2 callback) {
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
        next.setOnClickListener(v -> callback.a());
        page.addView(next);
        Button cancel = new Button(getContext());
        cancel.setText(R.string.qg_trash_cancel);
        cancel.setOnClickListener(v -> callback.b());
        page.addView(cancel);
        return page;
    }
}
