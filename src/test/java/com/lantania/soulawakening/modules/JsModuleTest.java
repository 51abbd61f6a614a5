/*
 * Drives JsModule, the object bound as "android" on the game page, by calling its methods as page
 * script would, and checks what each one does. Role uploads and messages write SDK log lines;
 * account binding sends JavaScript callbacks; account switching shows dialogs and toasts; opening
 * a URL starts an intent; and there is the exit dialog and the review flow. setUp signs in a guest
 * online and takes the module from the started GameUi's WebView, so every test starts with the
 * game page loaded.
 */
package com.lantania.soulawakening.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.cat.gp.Game;
import com.cat.gp.GameUi;
import com.cat.gp.R;
import com.lantania.soulawakening.tools.DataTool;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.callbacks.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class JsModuleTest {
    private GameUi game;
    private JsModule js;

    @Before
    public void setUp() {
        Game.reset();
        Game.online(true);
        game = Game.start();
        // The module is fetched from the WebView's registered interfaces, so it is the same
        // instance the page calls.
        js = (JsModule) shadowOf(Game.page(game)).getJavascriptInterface("android");
    }

    @Test
    public void uploadReportsTheRoleAndItsEvents() {
        String uid = AccountManager.getInstance().getUserData().getUid();
        // A first argument of 0 logs a create-role event, tutorial completion and the role info
        // with the signed-in uid.
        js.upload("0", "15", "r1", "hero", "s1");
        assertTrue(Game.sdkLog().contains("appsFlyerEvent create role {af_success=create role}"));
        assertTrue(Game.sdkLog().contains("completeTutorial true"));
        assertTrue(Game.sdkLog().contains("submitRoleInfo " + uid + " r1 s1"));
        // With 1, each of these levels logs its own level event, named lv followed by the level.
        for (String level : new String[]{"45", "60", "70", "80"}) {
            js.upload("1", level, "r1", "hero", "s1");
            assertTrue(Game.sdkLog().contains("appsFlyerEvent lv" + level + " {af_level=lv" + level + "}"));
        }
        // Clearing the log first means the empty check below covers only the upload made after the
        // stored uid is set to 1.
        ShadowLog.reset();
        new DataTool().setUid(game, "1");
        js.upload("1", "2", "r1", "hero", "s1");
        assertTrue(Game.sdkLog().isEmpty());
    }

    @Test
    public void bindingFacebookSendsTheResultToThePage() {
        // Binding facebook later loads a bindingResultJs call whose JSON argument names the
        // account type and the account name.
        js.bindingAccount("{\"data\":\"facebook\"}");
        Game.idle();
        String url = Game.lastUrl(game);
        assertTrue(url, url.startsWith("javascript:bindingResultJs("));
        // The backslashes are there because the JSON is placed inside the javascript URL as a
        // quoted string, with its quotes escaped.
        assertTrue(url, url.contains("\\\"account_type\\\":\\\"facebook\\\""));
        assertTrue(url, url.contains("\\\"account_name\\\":\\\"" + QuickGameManager.getInstance().getUserBindInfo().getFbAccountName() + "\\\""));

        // Once the page has moved to about:blank, a second bind sends no callback, so about:blank
        // stays the last URL.
        Game.page(game).loadUrl("about:blank");
        js.bindingAccount("{\"data\":\"facebook\"}");
        Game.idle();
        assertEquals("about:blank", Game.lastUrl(game));
    }

    @Test
    public void switchingAccountsChecksTheBinding() {
        String guestUid = AccountManager.getInstance().getUserData().getUid();
        // An unbound guest gets a confirm dialog; accepting it logs out and signs in with open
        // type 6 under a different uid.
        js.switchAccount("{\"data\":\"facebook\"}");
        AlertDialog confirm = (AlertDialog) Game.latestDialog();
        assertEquals("當前賬戶未綁定。是否切換其他賬戶？\n（當前遊戲賬戶未綁定。切換後將遺失）", Game.text(confirm, android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(Game.sdkLog().stream().anyMatch(line -> line.startsWith("logout")));
        assertEquals("6", AccountManager.getInstance().getUserData().getOpenType());
        assertNotEquals(guestUid, AccountManager.getInstance().getUserData().getUid());

        // The account is now bound, so a second switch shows only a toast and no new dialog.
        js.switchAccount("{\"data\":\"facebook\"}");
        Game.idle();
        assertSame(confirm, Game.latestDialog());
        assertEquals("當前帳號已綁定", ShadowToast.getTextOfLatestToast());

        // The guest account, bound to Google, is the one that Google signs in to.
        QuickGameManager.getInstance().logout(game);
        Game.idle();
        // Logging out through the manager returns to the guest uid the test started with.
        assertEquals(guestUid, AccountManager.getInstance().getUserData().getUid());
        // After binding google, the page callback carries account_google true and the Google
        // account name, and switching to google afterwards keeps the same uid and shows a toast.
        js.bindingAccount("{\"data\":\"google\"}");
        Game.idle();
        assertTrue(Game.lastUrl(game), Game.lastUrl(game).contains("\\\"account_google\\\":true"));
        assertTrue(Game.lastUrl(game), Game.lastUrl(game).contains("\\\"account_name\\\":\\\"" + QuickGameManager.getInstance().getUserBindInfo().getGoogleAccountName() + "\\\""));
        js.switchAccount("{\"data\":\"google\"}");
        Game.idle();
        assertEquals("當前賬戶已綁定", ShadowToast.getTextOfLatestToast());
        assertEquals(guestUid, AccountManager.getInstance().getUserData().getUid());
    }

    @Test
    public void openUrlStartsABrowsableView() {
        // The URL must arrive as the data of a VIEW intent that has the BROWSABLE category.
        js.openUrl("http://localhost:8080/news");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("http://localhost:8080/news"), intent.getData());
    }

    @Test
    public void closePageAsksToExit() {
        // closePage shows the same exit message as the back key does before the game.
        js.closePage();
        assertEquals(game.getString(R.string.game_tip_message), Game.text(Game.latestDialog(), android.R.id.message));
    }

    @Test
    public void scoreRequestsTheReviewFlow() throws InterruptedException {
        // Standard output is captured because the only sign of the review request's result here is
        // printed text; the finally block restores it even if the wait throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            js.score();
            // Polls up to 100 times, 20 ms apart, until anything has been printed; the test then
            // expects that text to report a problem.
            for (int i = 0; i < 100 && printed.size() == 0; i++) {
                Thread.sleep(20);
                Game.idle();
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("There was some problem"));
    }

    @Test
    public void sendMessageReportsTheTutorial() {
        // Only a message whose identify is tutorial logs an event; other JSON logs nothing, and
        // text that is not JSON logs a JSONException under the Game tag.
        js.sendMessage("{\"identify\":\"tutorial\"}");
        assertTrue(Game.sdkLog().contains("appsFlyerEvent Tutorial null"));
        ShadowLog.reset();
        js.sendMessage("{\"level\":3}");
        assertTrue(Game.sdkLog().isEmpty());
        js.sendMessage("not json");
        assertTrue(ShadowLog.getLogsForTag("Game").stream().anyMatch(log -> log.msg.contains("JSONException")));
    }
}
