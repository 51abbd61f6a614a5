/*
 * Stand-in for the account SDK server's switches for the account center: plain defaults, the
 * Google and Facebook rows that the game binds shown, the others off.
 */
package com.torrora.android.sdk.model;

public class SdkConfig {
    public static int redeemSwitch;
    public static int fbShareSwitch;
    public static boolean emailHidden = true;
    public static boolean showGoogle = true;
    public static boolean showFacebook = true;
    public static boolean showTwitter;
    public static boolean showLine;
    public static boolean showApple;
    public static boolean showNaver;
    public static boolean showCdKey;
    public static boolean showVk;
    public static boolean showPlay;
    public static boolean showTapTap;
}
