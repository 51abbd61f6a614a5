/*
 * Stand-in for Google Play billing, which answers unpaid: no owned purchases, and a purchase
 * flow that the player cancels. Only a test's own call gives it owned purchases or a checkout
 * that pays.
 */
package com.torrora.android.sdk.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingHelper {
    public static final GoogleBillingHelper instance = new GoogleBillingHelper();
    public final List<Purchase> ownedPurchases = new ArrayList<>();
    /**
     * The player's checkout; none means the player cancels.
     */
    public Checkout checkout;

    public interface Checkout {
        Purchase pay(String productId, String qkOrderNo) throws JSONException;
    }

    public interface PurchasesCallback {
        void onResult(boolean success, List<Purchase> purchases, String error);
    }

    public interface SupportCallback {
        void onResult(boolean supported);
    }

    public interface ProductDetailsCallback {
        void onResult(boolean success, ProductDetails productDetails, String error);
    }

    public interface VerifyCallback {
        void onResult(boolean success, String error);
    }

    public interface PurchaseListener {
        void onPurchased(Purchase purchase);

        void onFailed(String error);

        void onCancelled();
    }

    public void queryPurchases(Activity activity, boolean inApp, PurchasesCallback callback) {
        callback.onResult(true, new ArrayList<>(ownedPurchases), "");
    }

    public void checkProductDetailsSupport(Activity activity, SupportCallback callback) {
        callback.onResult(true);
    }

    /**
     * Fails for an order with no product; the details themselves stay with the store.
     */
    public void fetchProductDetails(Activity activity, String productId, boolean inApp, ProductDetailsCallback callback) {
        if (TextUtils.isEmpty(productId)) {
            callback.onResult(false, null, "product not found");
        } else {
            callback.onResult(true, null, "");
        }
    }

    /**
     * Acknowledges the purchase.
     */
    public void verifyPurchase(Activity activity, Purchase purchase, VerifyCallback callback) {
        Log.d("GoogleBillingHelper", "acknowledge " + purchase.getPurchaseToken());
        callback.onResult(true, "");
    }

    public void launchPurchase(Activity activity, String productId, String uid, String qkOrderNo, PurchaseListener listener) {
        if (checkout == null) {
            listener.onCancelled();
            return;
        }
        try {
            listener.onPurchased(checkout.pay(productId, qkOrderNo));
        } catch (JSONException e) {
            listener.onFailed(e.getMessage());
        }
    }

    public void reportVerifyError(Activity activity, Purchase purchase, int errorId) {
        Log.w("GoogleBillingHelper", "verify error " + errorId + " " + purchase.getOrderId());
    }
}
