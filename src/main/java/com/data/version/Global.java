package com.data.version;

import android.app.Activity;

/**
 * Holds the activity in a static field, so it lives as long as the process.
 */
public class Global {
    /**
     * The running game activity.
     */
    public static Activity main;
}
