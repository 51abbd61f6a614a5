/*
 * Stand-in for the account SDK's purchase report to its server: it logs the paid order.
 */
package com.torrora.android.sdk.report;

import android.util.Log;

import com.android.billingclient.api.Purchase;

public class PayReporter {

    public static void report(String amount, String productOrderId, String goodsId, String orderSubject,
                              String currency, Purchase purchase) {
        Log.d("PayReporter", "paid " + productOrderId + " " + goodsId + " " + orderSubject + " " + amount + " "
                + currency + " " + purchase.getOrderId());
    }
}
