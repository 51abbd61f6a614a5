/*
 * Stand-in for the account SDK server's switches for the account center: the redeem and share
 * buttons, the email, CD key, Google and Facebook rows that run here shown, the others off.
 */
package com.torrora.android.sdk.model;

public class SdkConfig {
    public static int redeemSwitch = 1;
    public static int fbShareSwitch = 1;
    public static boolean emailHidden;
    public static boolean showGoogle = true;
    public static boolean showFacebook = true;
    public static boolean showTwitter;
    public static boolean showLine;
    public static boolean showApple;
    public static boolean showNaver;
    public static boolean showCdKey = true;
    public static boolean showVk;
    public static boolean showPlay;
    public static boolean showTapTap;
}
