/*
 * Reports the device's current connection type as a code (0 for Wi‑Fi, 1 for cellular, 2 for
 * anything else) and logs each outcome through LogTool.
 */
package com.lantania.soulawakening.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.lantania.soulawakening.tools.LogTool;

public class Net {
    private final Activity activity;
    private final LogTool log;

    public Net(Activity activity) {
        this.activity = activity;
        log = new LogTool(activity);
    }

    /**
     * Returns 2 when the API level is below 23 (M), when no ConnectivityManager is available, when
     * the active network has no capabilities, or when it uses another transport such as Ethernet.
     * Wi‑Fi is tested first, so a network with both transports reports 0.
     */
    public int net() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && connectivity != null) {
            networkCapabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            if (networkCapabilities == null) {
                log.d("net()", "網絡連接 失敗");
                return 2;
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                log.d("net()", "網絡連接 WIFI");
                return 0;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                log.d("net()", "網絡連接 手机流量");
                return 1;
            }
        }
        log.d("net()", "網絡連接 失敗");
        return 2;
    }
}
