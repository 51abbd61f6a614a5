/*
 * Stand-in for the account SDK's signed-in account.
 */
package com.torrora.android.sdk.bean;

public class QGUserData {
    /**
     * The open type of a guest account; "6" is Facebook, "8" Google.
     */
    public static final String GUEST = "0";
    private final String uid;
    private final String userName;
    private final String token;
    private final String openType;

    public QGUserData(String uid, String userName, String token, String openType) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.openType = openType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getOpenType() {
        return openType;
    }

    public boolean isGuest() {
        return GUEST.equals(openType);
    }
}
