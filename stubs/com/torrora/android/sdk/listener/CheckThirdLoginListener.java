/*
 * Stand-in for the account SDK's answer to checkThirdLogin.
 */
package com.torrora.android.sdk.listener;

public interface CheckThirdLoginListener {
    void onSameAccount();

    void onAnotherAccount();

    void onCancel();

    void onError(String message);
}
