/*
 * Checks the number Net.net returns for the active network's transport: 0 for Wi-Fi, 1 for
 * cellular and 2 for Ethernet. A network with both cellular and Wi-Fi gives 0, so Wi-Fi wins, and
 * a network with no capabilities also gives 2.
 */
package com.lantania.soulawakening.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    public void codesTheActiveTransport() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row holds the expected code first, then the transports to add.
        int[][] cases = {{0, NetworkCapabilities.TRANSPORT_WIFI}, {1, NetworkCapabilities.TRANSPORT_CELLULAR},
                {2, NetworkCapabilities.TRANSPORT_ETHERNET}, {0, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI}};
        for (int[] c : cases) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            // Starts at 1 because c[0] is the expected result, not a transport.
            for (int i = 1; i < c.length; i++) {
                shadowOf(capabilities).addTransportType(c[i]);
            }
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            assertEquals(c[0], new Net(activity).net());
        }
        // Null capabilities stand for having no connection at all.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        assertEquals(2, new Net(activity).net());
    }
}
