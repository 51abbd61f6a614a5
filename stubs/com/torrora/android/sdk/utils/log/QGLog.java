/*
 * Stand-in for the account SDK's log switch.
 */
package com.torrora.android.sdk.utils.log;

import android.util.Log;

public class QGLog {
    public static void setDebugMod(boolean debug) {
        Log.d("QGLog", "setDebugMod " + debug);
    }
}
