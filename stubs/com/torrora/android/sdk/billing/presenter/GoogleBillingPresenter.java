/*
 * Stand-in for the account SDK's order server behind the Google Play purchase screen: it makes
 * the SDK's order numbers and checks purchases against the orders waiting for delivery.
 */
package com.torrora.android.sdk.billing.presenter;

import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.OrderManager;
import com.torrora.android.sdk.callbacks.AccountManager;
import com.torrora.android.sdk.model.VerifyError;

import java.util.UUID;

public class GoogleBillingPresenter {
    private final View view;
    private String signType;

    public interface View {
        void startPurchase(String productId, String qkOrderNo);

        void onCreateOrderFailed(String msg);

        void onPurchaseReceived(Purchase purchase);

        void onVerifyFailed(Purchase purchase, VerifyError responseError);
    }

    public GoogleBillingPresenter(View view) {
        this.view = view;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void launchBilling(QGOrderInfo orderInfo, String orderSku) {
        QGUserData user = AccountManager.getInstance().getUserData();
        if (user == null) {
            view.onCreateOrderFailed("not signed in");
            return;
        }
        String qkOrderNo = "QG" + UUID.randomUUID().toString().replace("-", "");
        Log.d("GoogleBillingPresenter", "order " + qkOrderNo + " for " + orderInfo.getProductOrderId() + " uid " + user.getUid());
        view.startPurchase(orderSku, qkOrderNo);
    }

    public void processPurchase(Purchase purchase) {
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        String qkOrderNo = ids == null ? null : ids.getObfuscatedProfileId();
        Log.d("GoogleBillingPresenter", signType + " purchase for order " + qkOrderNo);
        if (qkOrderNo != null && OrderManager.getInstance().isCached(qkOrderNo)) {
            view.onPurchaseReceived(purchase);
        } else {
            view.onVerifyFailed(purchase, new VerifyError(1, "order not found: " + qkOrderNo));
        }
    }
}
