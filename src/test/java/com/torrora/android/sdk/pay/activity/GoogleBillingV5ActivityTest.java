/*
 * Follows a purchase from JsModule.pay into the SDK's GoogleBillingV5Activity, and reads the
 * outcome from the lines JsModule's payment callback logs: one tag for success, one for cancel and
 * one for failure. pay builds that screen from the intent GameUi started and idles, so the billing
 * flow has finished before anything is asserted. GoogleBillingHelper's checkout hook decides
 * whether a purchase comes back; reset leaves it null, and with null the order ends as a cancel.
 * Owned purchases in the helper are delivered before the new order.
 */
package com.torrora.android.sdk.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.cat.gp.Game;
import com.cat.gp.GameUi;
import com.lantania.soulawakening.modules.JsModule;
import com.lantania.soulawakening.tools.DataTool;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.billing.GoogleBillingHelper;
import com.torrora.android.sdk.billing.OrderManager;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The game's pay call, from the page through the SDK's Google Play purchase screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingV5ActivityTest {
    private GameUi game;

    @Before
    public void setUp() {
        Game.reset();
        Game.online(true);
        game = Game.start();
    }

    private GoogleBillingV5Activity pay(String amount) {
        ((JsModule) shadowOf(Game.page(game)).getJavascriptInterface("android")).pay("鑽石", amount, "order1", "r1", "s1", "hero", "10");
        // The pay call must start the billing screen; its intent is then used to build that screen
        // the way Android would.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GoogleBillingV5Activity.class.getName(), intent.getComponent().getClassName());
        GoogleBillingV5Activity screen = Robolectric.buildActivity(GoogleBillingV5Activity.class, intent).setup().get();
        Game.idle();
        return screen;
    }

    private static Purchase purchase(String productId, String qkOrderNo) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.cat.gp\",\"productId\":\"" + productId + "\",\"purchaseTime\":1,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-" + qkOrderNo + "\",\"obfuscatedProfileId\":\"" + qkOrderNo + "\"}", "signature");
    }

    /**
     * What JsModule's payment callback heard, by its log tag.
     */
    private static List<String> heard(String tag) {
        // Strips the arrow prefix, so each entry is just the logged value.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg.replace("---------->", "")).collect(Collectors.toList());
    }

    @Test
    public void unpaidOrderIsCancelled() {
        // With USD stored, amount 30 still maps to the 0.99 product, and the suggested currency
        // becomes HKD.
        new DataTool().setCurrency(game, "USD");
        GoogleBillingV5Activity screen = pay("30");
        QGOrderInfo order = OrderManager.getInstance().getOrderInfo();
        assertEquals("com.cat.gamepark.0.99", order.getGoodsId());
        assertEquals("HKD", order.getSuggestCurrency());
        // With no checkout hook, the cancel log holds the game order, the SDK order and cancel,
        // and the screen finishes.
        assertEquals(Arrays.asList("order1", order.getQkOrderNo(), "cancel"), heard("支付取消"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidOrderSucceeds() {
        // The hook returns a purchase for whatever product and order it is given, so the success
        // log holds the game order, the SDK order, the product id and the game order again.
        GoogleBillingHelper.instance.checkout = GoogleBillingV5ActivityTest::purchase;
        pay("6");
        QGOrderInfo order = OrderManager.getInstance().getOrderInfo();
        assertEquals("TWD", order.getSuggestCurrency());
        assertEquals(Arrays.asList("order1", order.getQkOrderNo(), "com.cat.gamepark.0.99", "order1"), heard("支付成功"));
    }

    @Test
    public void amountOutsideTheTableFails() {
        // An amount outside the table fails before any SDK order exists, so the second logged
        // value is the text null.
        pay("12345");
        assertEquals(Arrays.asList("order1", "null", "product not found"), heard("支付失败"));
    }

    @Test
    public void ownedPurchaseIsDeliveredFirst() throws JSONException {
        // The cached order matches the owned purchase, so that purchase is logged as the first
        // success and no cancel is logged.
        OrderManager.getInstance().cacheOrder("QG-owned");
        GoogleBillingHelper.instance.ownedPurchases.add(purchase("com.cat.gamepark.0.99", "QG-owned"));
        pay("30");
        assertEquals("order1", heard("支付成功").get(0));
        assertTrue(heard("支付取消").isEmpty());
    }

    @Test
    public void failedVerificationFails() throws JSONException {
        // An owned purchase whose order was never cached fails, with an order-not-found message as
        // the third logged value.
        GoogleBillingHelper.instance.ownedPurchases.add(purchase("com.cat.gamepark.0.99", "QG-unknown"));
        pay("30");
        assertEquals("order not found: QG-unknown", heard("支付失败").get(2));
    }
}
