/*
 * Stand-in for the account SDK's older Google Play purchase flow, for stores without product
 * details: not offered here, it reports the failure to the pay callback and closes.
 */
package com.torrora.android.sdk.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torrora.android.sdk.SdkInstance;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.billing.OrderManager;

public class GoogleBillingV4Activity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GoogleBillingV4Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QGOrderInfo order = OrderManager.getInstance().getOrderInfo();
        SdkInstance.getInstance().getPayListener().onPayFailed(order.getProductOrderId(), order.getQkOrderNo(),
                "product details not supported");
        finish();
    }
}
