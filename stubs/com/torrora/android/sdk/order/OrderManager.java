/*
 * Stand-in for the account SDK's side buttons, which its server sets up by key; it gives none
 * here unless a key is given a page.
 */
package com.torrora.android.sdk.order;

import android.app.Activity;
import android.view.View;

import com.torrora.android.sdk.activity.HWWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderManager {
    private static final OrderManager instance = new OrderManager();
    /**
     * Button key to the page it opens.
     */
    public final Map<String, String> buttons = new HashMap<>();

    public static OrderManager getInstance() {
        return instance;
    }

    public void setupButton(String key, Activity activity, View view, Object extra) {
        String url = buttons.get(key);
        if (url == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> HWWebViewActivity.openUrl(activity, "", url));
    }
}
