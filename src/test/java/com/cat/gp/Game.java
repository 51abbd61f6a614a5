/*
 * Gives the tests one shared way to prepare and inspect a Robolectric run of the game. reset
 * returns the SDK's singletons to a fresh state and makes new-thread Rx work run on the calling
 * thread; online sets what the shadow ConnectivityManager reports; start builds GameUi and drains
 * the main looper. The other helpers read results back: the page WebView and its last loaded URL,
 * the SDK log lines, and the newest dialog. Tests call reset, then online, then start, in that
 * order, because the app checks the network while it starts.
 */
package com.cat.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrora.android.sdk.SdkInstance;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.GoogleBillingHelper;
import com.torrora.android.sdk.callbacks.AccountManager;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Shared set-up of the tests: the device's network, the game started as Android starts it, and
 * what the app then shows and tells the SDK.
 */
public final class Game {

    /**
     * A fresh SDK session, with the app's background work run in place.
     */
    public static void reset() {
        // Rx work scheduled on new threads now runs at once on the caller's thread, so a call's
        // results can be asserted as soon as it returns and the main looper has been idled, with
        // no waiting.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Each of the three open types is signed in and its account deleted, which drops accounts
        // that earlier tests created for that type; signing out afterwards leaves nobody signed
        // in.
        for (String openType : new String[]{QGUserData.GUEST, "6", "8"}) {
            AccountManager.getInstance().signIn(openType);
            AccountManager.getInstance().deleteAccount();
        }
        AccountManager.getInstance().signOut();
        // Store prices, owned purchases and the checkout hook are SDK-wide statics, so they are
        // emptied here or one test's currencies and purchases would carry into the next.
        SdkInstance.getInstance().getStoreSkuDetails().clear();
        GoogleBillingHelper.instance.ownedPurchases.clear();
        GoogleBillingHelper.instance.checkout = null;
    }

    /**
     * With wifi false, the active network gets null capabilities, which the app treats as no
     * connection; with true it reports a Wi-Fi transport only.
     */
    public static void online(boolean wifi) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = null;
        if (wifi) {
            capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    public static GameUi start() {
        // setup() drives the activity through creation to a resumed, visible state, and the idle
        // afterwards runs the work those steps posted to the main looper.
        GameUi game = Robolectric.buildActivity(GameUi.class).setup().get();
        idle();
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WebView page(GameUi game) {
        return game.findViewById(R.id.root_web_view);
    }

    public static String lastUrl(GameUi game) {
        return shadowOf(page(game)).getLastLoadedUrl();
    }

    /**
     * The calls that reached the SDK.
     */
    public static List<String> sdkLog() {
        // Reads the lines logged under the QuickGameManager tag; tests search these for prefixes
        // such as init, login and logout.
        return ShadowLog.getLogsForTag("QuickGameManager").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Returns null when no dialog has been shown yet in the current test.
     */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // dialog has no view with that id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
