/*
 * Stand-in for the account SDK's server address: a setting that points at this machine.
 */
package com.torrora.android.sdk.net;

public class UrlConfig {
    public static String baseUrl = "http://localhost:8080";
}
