/*
 * Stand-in for the account SDK's bind state of the signed-in account.
 */
package com.torrora.android.sdk.bean;

public class QGUserBindInfo {
    private final boolean bindFacebook;
    private final boolean bindGoogle;
    private final String fbAccountName;
    private final String googleAccountName;

    public QGUserBindInfo(boolean bindFacebook, boolean bindGoogle, String fbAccountName, String googleAccountName) {
        this.bindFacebook = bindFacebook;
        this.bindGoogle = bindGoogle;
        this.fbAccountName = fbAccountName;
        this.googleAccountName = googleAccountName;
    }

    public boolean isBindFacebook() {
        return bindFacebook;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }

    public String getFbAccountName() {
        return fbAccountName;
    }

    public String getGoogleAccountName() {
        return googleAccountName;
    }
}
