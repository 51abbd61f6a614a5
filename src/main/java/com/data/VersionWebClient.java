package com.data;

import android.webkit.WebViewClient;

/**
 * The WebViewClient that the game page runs under.
 */
public class VersionWebClient extends WebViewClient {
}
