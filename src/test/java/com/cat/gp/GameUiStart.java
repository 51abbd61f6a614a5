/*
 * Runs the launcher activity once on a Wi-Fi network and prints, rather than asserts, three
 * things: whether the page is visible, which URL it loaded, and which object is bound as a page
 * interface under the game_type string. Unlike the Game helper, it sets no Rx hook, so it polls
 * the main looper for up to about five seconds (100 rounds of 50 ms) until a URL has been loaded.
 */
package com.cat.gp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Starts the app as Android does, from its manifest's launcher activity, on a device with Wi-Fi,
 * and prints what it then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameUiStart {

    @Test
    public void start() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A capabilities object whose only transport is Wi-Fi is given to the active network, so
        // the app sees a connection.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        WebView page = game.findViewById(R.id.root_web_view);
        // Stops as soon as any URL has loaded; if none arrives after 100 tries, the lines below
        // print null instead of failing.
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("GameUi shows the game page: " + (page.getVisibility() == View.VISIBLE));
        System.out.println("loaded: " + shadowOf(page).getLastLoadedUrl());
        System.out.println("page interfaces: " + game.getString(R.string.game_type) + " = "
                + shadowOf(page).getJavascriptInterface(game.getString(R.string.game_type)));
    }
}
