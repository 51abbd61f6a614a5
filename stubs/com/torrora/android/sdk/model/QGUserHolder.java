/*
 * Stand-in for the account SDK's sign-in result.
 */
package com.torrora.android.sdk.model;

public class QGUserHolder {
    public static final int SUCCESS = 1;
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
