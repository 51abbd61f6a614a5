/*
 * Initializes the SDK with the product code from resources and forwards the caller's callback, so
 * `GameModule` receives the init and login results. It also registers a Firebase messaging
 * callback whose token and message handlers do nothing.
 */
package com.lantania.soulawakening.modules;

import android.app.Activity;

import com.cat.gp.R;
import com.google.firebase.messaging.RemoteMessage;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;

public class QuickModule {
    private final Activity activity;
    private final QuickGameManager sdkInstance;

    public QuickModule(Activity activity, QuickGameManager sdkInstance) {
        this.activity = activity;
        this.sdkInstance = sdkInstance;
    }

    public void init(QuickGameManager.SDKCallback mCallback) {
        String productCode = activity.getString(R.string.quick_product_code);
        // The SDK init result is delivered to `mCallback.onInitFinished`, not returned from this
        // call.
        sdkInstance.init(activity, productCode, mCallback);
        sdkInstance.setFirbMsgCallback(activity, new HWFirebaseCallback() {
            @Override
            public void onNewToken(String s) {

            }

            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {

            }

            @Override
            public void onGetToken(boolean b, String s) {

            }
        });
    }
}
