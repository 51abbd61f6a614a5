/*
 * Stand-in for the account SDK's bind helper: binds or unbinds that account type through the
 * sign-in stand-in, then tells the SDK's screens.
 */
package com.torrora.android.sdk.utils;

import android.app.Activity;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.callbacks.AccountManager;
import com.torrora.android.sdk.event.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class BindHelper {

    public static void bindOrUnbind(Activity activity, boolean isBound, String bid) {
        if (isBound) {
            AccountManager.getInstance().bind(Integer.parseInt(bid), false);
        } else {
            QuickGameManager.getInstance().bindUser(bid);
        }
        EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.USERINFO_UPDATE, bid));
    }
}
