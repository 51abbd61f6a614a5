/*
 * Checks GameUi's start-up and lifecycle through the Game helpers. When online it signs in and
 * loads the game URL, and it picks region and language from the store currency. While offline it
 * waits at a network dialog. The back key is handled one way before the game loads and another way
 * after, and an SDK logout restarts the app. Each test begins with Game.reset, so accounts and
 * purchases from other tests do not carry over.
 */
package com.cat.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;
import com.lantania.soulawakening.modules.JsModule;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SdkInstance;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.callbacks.AccountManager;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class GameUiTest {

    @Before
    public void setUp() {
        Game.reset();
    }

    @Test
    public void startSignsInAndLoadsTheGame() throws Exception {
        Game.online(true);
        GameUi game = Game.start();

        QGUserData user = AccountManager.getInstance().getUserData();
        // The SDK log must hold an init line with the product code and a login line with the new
        // user's uid followed by 0.
        assertTrue(Game.sdkLog().contains("init " + game.getString(R.string.quick_product_code)));
        assertTrue(Game.sdkLog().contains("login " + user.getUid() + " 0"));
        // The expected URL is game_url followed by uid, the URL-encoded token, the username and an
        // accountData JSON; reset left no store prices, and with none the region is TW and the
        // language traditional.
        assertEquals(game.getString(R.string.game_url) + "uid=" + user.getUid() + "&token=" + URLEncoder.encode(user.getToken(), "UTF-8")
                + "&username=" + user.getUserName() + "&accountData={\"region\":\"TW\",\"lang\":\"traditional\"}", Game.lastUrl(game));
        assertEquals(View.VISIBLE, Game.page(game).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.gameBg).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.login_ing).getVisibility());
        assertTrue(shadowOf(Game.page(game)).getJavascriptInterface("android") instanceof JsModule);
        // The page must not let file URLs reach other origins.
        assertFalse(Game.page(game).getSettings().getAllowUniversalAccessFromFileURLs());
        // 0 is the same code that NetTest expects Net to return for Wi-Fi, which is the network
        // set at the start of this test.
        assertEquals("0", game.getSharedPreferences("b", Context.MODE_PRIVATE).getString("a", null));
    }

    @Test
    public void theStoreCurrencyGivesTheRegion() throws JSONException {
        Game.online(true);
        // Each row is a currency, then the expected region, then the expected language: TWD gives
        // TW and traditional, HKD gives HK and traditional, USD gives US and simplified.
        String[][] cases = {{"TWD", "TW", "traditional"}, {"HKD", "HK", "traditional"}, {"USD", "US", "simplified"}};
        for (String[] c : cases) {
            // Only one product stays in the store list, so its price_currency_code is the currency
            // the app sees.
            SdkInstance.getInstance().getStoreSkuDetails().clear();
            SdkInstance.getInstance().getStoreSkuDetails().add(new SkuDetails("{\"productId\":\"com.cat.gamepark.0.99\",\"type\":\"inapp\","
                    + "\"price\":\"1\",\"price_amount_micros\":1000000,\"price_currency_code\":\"" + c[0] + "\"}"));
            // A new GameUi is started for each case; the assertion message is the loaded URL, so a
            // failure shows what was loaded.
            GameUi game = Game.start();
            assertTrue(Game.lastUrl(game), Game.lastUrl(game).endsWith("accountData={\"region\":\"" + c[1] + "\",\"lang\":\"" + c[2] + "\"}"));
        }
    }

    @Test
    public void offlineShowsTheNetworkDialogUntilOnline() {
        // When started offline, the app must show the network dialog and must not init the SDK.
        Game.online(false);
        GameUi game = Game.start();
        Dialog dialog = Game.latestDialog();
        assertEquals(game.getString(R.string.game_tip_net_title), Game.text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(game.getString(R.string.game_tip_net_message), Game.text(dialog, android.R.id.message));
        assertTrue(Game.sdkLog().stream().noneMatch(line -> line.startsWith("init")));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        // While still offline, the positive button leads to a fresh dialog rather than leaving the
        // same one shown.
        assertNotSame(dialog, Game.latestDialog());
        assertTrue(Game.latestDialog().isShowing());

        // Once online, the same button inits the SDK and loads the game URL.
        Game.online(true);
        ((AlertDialog) Game.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(Game.sdkLog().stream().anyMatch(line -> line.startsWith("init")));
        assertTrue(Game.lastUrl(game).startsWith(game.getString(R.string.game_url)));
    }

    @Test
    public void backKeyAsksToExitBeforeTheGameAndClosesThePageAfter() {
        // An offline start keeps the game from loading, so the back key is handled as it is before
        // the game.
        Game.online(false);
        GameUi waiting = Game.start();
        // Before the game loads, back shows the exit dialog, with title, message and both buttons
        // taken from the game_tip strings.
        waiting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = Game.latestDialog();
        assertEquals(waiting.getString(R.string.game_tip_title), Game.text(exit, androidx.appcompat.R.id.alertTitle));
        assertEquals(waiting.getString(R.string.game_tip_message), Game.text(exit, android.R.id.message));
        assertEquals(waiting.getString(R.string.game_tip_positive), ((AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(waiting.getString(R.string.game_tip_negative), ((AlertDialog) exit).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // 2 is the code NetTest expects Net to return when there are no capabilities, which
        // matches the offline state set above.
        assertEquals("2", waiting.getSharedPreferences("c", Context.MODE_PRIVATE).getString("b", null));

        Game.online(true);
        GameUi game = Game.start();
        // After the page has loaded, back goes to the page as a closePage JavaScript call instead
        // of opening a dialog.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:closePage()", Game.lastUrl(game));
    }

    @Test
    public void sdkLogoutReloadsAndStartsAgain() {
        Game.online(true);
        GameUi game = Game.start();
        // Logging out through the SDK manager reloads the page once and runs init a second time;
        // start made the first init.
        QuickGameManager.getInstance().logout(game);
        Game.idle();
        assertEquals(1, shadowOf(Game.page(game)).getReloadInvocations());
        assertEquals(2, Game.sdkLog().stream().filter(line -> line.startsWith("init")).count());
    }
}
