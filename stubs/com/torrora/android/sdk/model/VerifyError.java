/*
 * Stand-in for the account SDK's answer when its order server refuses a purchase.
 */
package com.torrora.android.sdk.model;

public class VerifyError {
    public final int errorId;
    public final String errorMessage;

    public VerifyError(int errorId, String errorMessage) {
        this.errorId = errorId;
        this.errorMessage = errorMessage;
    }
}
