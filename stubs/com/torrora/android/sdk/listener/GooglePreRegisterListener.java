/*
 * Stand-in for the account SDK's Google Play pre-registration listener (a type only).
 */
package com.torrora.android.sdk.listener;

public interface GooglePreRegisterListener {
}
