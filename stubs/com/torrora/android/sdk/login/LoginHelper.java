/*
 * Stand-in for the account SDK's third-party sign-in helper. There are no third-party sign-in
 * screens here to attach to; a sign-in result refreshes the SDK's screens.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.event.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {

    public static void attach(Activity activity) {
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().post(new UserInfoEvent(UserInfoEvent.USERINFO_UPDATE, null));
    }
}
