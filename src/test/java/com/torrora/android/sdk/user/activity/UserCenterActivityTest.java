/*
 * Exercises the SDK's UserCenterActivity, opened from GameUi's floating button, and the
 * TrashAccountActivity reached from it. open clicks the last child of the content view, builds the
 * center from the intent that click started and idles, so each test works on a screen for the
 * signed-in guest. Tests then click rows by id, or by shown text with clickText, and check texts,
 * visibility, started intents, toasts, the clipboard and SDK log lines.
 */
package com.torrora.android.sdk.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cat.gp.Game;
import com.cat.gp.GameUi;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkInstance;
import com.torrora.android.sdk.activity.HWModifyPwActivity;
import com.torrora.android.sdk.activity.HWWebViewActivity;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.callbacks.AccountManager;
import com.torrora.android.sdk.callbacks.CallbackRegistry;
import com.torrora.android.sdk.net.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's account center, opened from the game's floating button, and the delete-account screen
 * that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    private GameUi game;

    @Before
    public void setUp() {
        Game.reset();
        // roleId is static and roleIdCopiesAndCloseLeaves sets it, so it is cleared here to keep
        // tests independent.
        SdkInstance.roleId = null;
        Game.online(true);
        game = Game.start();
    }

    private UserCenterActivity open() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The floating button is taken to be the last view added to the content frame; any view
        // added after it would be clicked instead.
        content.getChildAt(content.getChildCount() - 1).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        Game.idle();
        return center;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Game.idle();
    }

    private static String clipboard(Context context) {
        // Reads the first item of the primary clip; this throws if nothing has been copied yet.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Clicks the view of the screen's current page that shows this text.
     */
    private static void clickText(View view, String text) {
        // isShown requires every ancestor to be visible as well, so matching text on a hidden page
        // is skipped.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // Walks every child without stopping at the first match, so every shown view with that
            // text gets clicked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        // Idles after each view, so work posted by a click has run before the search goes on.
        Game.idle();
    }

    @Test
    public void withoutAnAccountItAsksToSignIn() {
        // With nobody signed in, the center is built without an intent, shows the login-first
        // toast and finishes itself.
        AccountManager.getInstance().signOut();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(center.getString(R.string.qg_login_first), ShadowToast.getTextOfLatestToast());
        assertTrue(center.isFinishing());
    }

    @Test
    public void showsTheSignedInAccount() {
        UserCenterActivity center = open();
        // A guest sees the Google row but not the Twitter or trash rows, sees every side and key
        // row, and has no customer-service row.
        assertEquals(AccountManager.getInstance().getUserData().getUserName(), text(center, R.id.tv_userNameCenter));
        assertEquals(View.VISIBLE, center.findViewById(R.id.accountCenter_google).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.accountCenter_twitter).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.ll_trash).getVisibility());
        for (int row : new int[]{R.id.ll_account_side_redeem, R.id.ll_account_side_gift, R.id.ll_account_side_fbshare, R.id.accountCenter_cdkey, R.id.accountCenter_email}) {
            assertEquals(View.VISIBLE, center.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, center.findViewById(R.id.ll_custom_service).getVisibility());
    }

    @Test
    public void cdKeyDialogShowsAndCopiesTheKey() {
        UserCenterActivity center = open();
        click(center, R.id.tv_getCdKey);
        AlertDialog dialog = (AlertDialog) Game.latestDialog();
        String message = Game.text(dialog, android.R.id.message);
        assertTrue(message, message.startsWith(center.getString(R.string.hw_accountCenter_cdkey_username_content) + AccountManager.getInstance().getUserData().getUid()));
        // The key follows the "CD Key：" label, whose seven characters are skipped, and it must be
        // 12 characters long.
        String key = message.substring(message.indexOf("CD Key：") + 7);
        assertEquals(12, key.length());
        // The positive button copies that key to the clipboard.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertEquals(key, clipboard(center));
    }

    @Test
    public void bindRowsBindAndUnbind() {
        UserCenterActivity center = open();
        // The bind row toggles: binding shows the unbind label and the Facebook name, and clicking
        // again unbinds and shows the bind label.
        click(center, R.id.tv_facebook_bind);
        assertEquals(center.getString(R.string.hw_accountCenter_unbind), text(center, R.id.tv_facebook_bind));
        assertEquals("Facebook ( " + QuickGameManager.getInstance().getUserBindInfo().getFbAccountName() + " )", text(center, R.id.tv_facebook));
        click(center, R.id.tv_facebook_bind);
        assertEquals(center.getString(R.string.hw_accountCenter_bind), text(center, R.id.tv_facebook_bind));

        // For email, the first click binds and changes the label to change-password; the second
        // click then opens the password screen.
        click(center, R.id.tv_email_bind);
        assertEquals(center.getString(R.string.hw_accountCenter_changePassword), text(center, R.id.tv_email_bind));
        click(center, R.id.tv_email_bind);
        assertEquals(HWModifyPwActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestLogoutGoesThroughTheBindGuide() {
        UserCenterActivity center = open();
        // A guest's logout first hides the account center behind the bind-guide dialog; its
        // negative button brings the center back, logs out and runs init again.
        click(center, R.id.tv_logoutAccount);
        assertEquals(View.GONE, center.findViewById(R.id.account_center).getVisibility());
        ((AlertDialog) Game.latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertEquals(View.VISIBLE, center.findViewById(R.id.account_center).getVisibility());
        assertTrue(Game.sdkLog().stream().anyMatch(line -> line.startsWith("logout")));
        assertEquals(2, Game.sdkLog().stream().filter(line -> line.startsWith("init")).count());
    }

    @Test
    public void sideButtonsReachTheirPages() {
        AtomicBoolean serviceCalled = new AtomicBoolean();
        // The registered customer-service callback sets the flag, which proves the row reaches it.
        CallbackRegistry.INSTANCE.setCustomerServiceCallback(() -> serviceCalled.set(true));
        UserCenterActivity center = open();
        click(center, R.id.ll_account_side_redeem);
        Intent redeem = shadowOf(center).getNextStartedActivity();
        assertEquals(HWWebViewActivity.class.getName(), redeem.getComponent().getClassName());
        // Redeem opens the web screen at the order URL, gift opens SdkInstance.giftUrl, and share
        // opens a chooser.
        assertTrue(redeem.getStringExtra("url").startsWith(UrlConfig.baseUrl + "/secent/uorderCent?"));
        click(center, R.id.ll_account_side_gift);
        assertEquals(SdkInstance.giftUrl, shadowOf(center).getNextStartedActivity().getStringExtra("url"));
        click(center, R.id.ll_account_side_fbshare);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(center).getNextStartedActivity().getAction());
        click(center, R.id.ll_custom_service);
        assertTrue(serviceCalled.get());
    }

    @Test
    public void roleIdCopiesAndCloseLeaves() {
        AtomicBoolean exited = new AtomicBoolean();
        // The flag shows whether closing the center notified the bind callback.
        QuickGameManager.getInstance().setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onexitUserCenter() {
                exited.set(true);
            }
        });
        // The role id is set before the center opens, so the copy row has a value to copy.
        SdkInstance.roleId = "r9";
        UserCenterActivity center = open();
        click(center, R.id.tv_accountCenter_copy);
        assertEquals("r9", clipboard(center));
        assertEquals(center.getString(R.string.hw_accountCenter_copy_success), ShadowToast.getTextOfLatestToast());
        click(center, R.id.fl_finish);
        assertTrue(exited.get());
        assertTrue(center.isFinishing());
    }

    @Test
    public void trashRowDeletesTheAccount() {
        // After a Google login, the Google row shows unbind and the CD key row is hidden.
        QuickGameManager.getInstance().googleLogin(game);
        Game.idle();
        String googleUid = AccountManager.getInstance().getUserData().getUid();
        UserCenterActivity center = open();
        assertEquals(center.getString(R.string.hw_accountCenter_unbind), text(center, R.id.tv_googleplus_bind));
        assertEquals(View.GONE, center.findViewById(R.id.accountCenter_cdkey).getVisibility());
        click(center, R.id.ll_trash);
        Intent intent = shadowOf(center).getNextStartedActivity();
        // true is the default here, so a missing type extra would fail this check just as a true
        // one would.
        assertFalse(intent.getBooleanExtra("type", true));
        TrashAccountActivity trash = Robolectric.buildActivity(TrashAccountActivity.class, intent).setup().get();
        View page = trash.findViewById(R.id.qg_main_content);
        // Continue and then confirm deletes the account: the SDK logs out, the user falls back to
        // a guest, and a later sign-in with type 8 yields a new uid.
        clickText(page, trash.getString(R.string.qg_trash_continue));
        clickText(page, trash.getString(R.string.qg_trash_confirm));
        assertTrue(Game.sdkLog().stream().anyMatch(line -> line.startsWith("logout")));
        assertEquals(QGUserData.GUEST, AccountManager.getInstance().getUserData().getOpenType());
        assertNotEquals(googleUid, AccountManager.getInstance().signIn("8").getUid());
        assertTrue(trash.isFinishing());

        // A second trash screen built from the same intent finishes when cancel is clicked.
        TrashAccountActivity cancelled = Robolectric.buildActivity(TrashAccountActivity.class, intent).setup().get();
        clickText(cancelled.findViewById(R.id.qg_main_content), trash.getString(R.string.qg_trash_cancel));
        assertTrue(cancelled.isFinishing());
    }
}
