/*
 * Application subclass whose only work at process start is one debug log tagged with the app name.
 */
package com.cat.gp;

import android.app.Application;
import android.util.Log;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(getString(R.string.app_name), "-------->\u555f\u52d5...");
    }
}
