/*
 * Stand-in for the account SDK's Firebase messaging callback.
 */
package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface HWFirebaseCallback {
    void onNewToken(String token);

    void onMessageReceived(RemoteMessage remoteMessage);

    void onGetToken(boolean success, String token);
}
