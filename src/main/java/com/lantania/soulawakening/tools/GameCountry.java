package com.lantania.soulawakening.tools;

import android.app.Activity;
import android.util.Log;

import com.torrora.android.sdk.QuickGameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects the store currency from the price of one known SKU and stores it via setCurrency as
 * TWD, HKD, USD or "1".
 */
public class GameCountry {
    private DataTool dataTool;

    public void data(Activity activity, QuickGameManager manager) {
        List<String> skuIds = new ArrayList<>();
        skuIds.add("com.cat.gamepark.0.99");
        // The result arrives in a callback, so getCurrency may still return the earlier value, or
        // the default "1", until it runs.
        manager.queryGoogleSku(skuIds, skuDetailsList -> {
            try {
                dataTool = new DataTool();
                if (skuDetailsList.size() == 0) {
                    dataTool.setCurrency(activity, "1");
                    Log.d("测试1", "------------>" + skuIds);
                    Log.d("测试1", "------------>" + skuDetailsList);
                } else {
                    // Only the first SKU is examined; any currency other than TWD or HKD is stored
                    // as USD.
                    if (skuDetailsList.get(0).getPriceCurrencyCode().equals("TWD")) {
                        dataTool.setCurrency(activity, "TWD");
                        Log.d("测试2", "------------>" + skuDetailsList.get(0).getPriceCurrencyCode());
                    } else if (skuDetailsList.get(0).getPriceCurrencyCode().equals("HKD")) {
                        dataTool.setCurrency(activity, "HKD");
                        Log.d("测试2", "------------>" + skuDetailsList.get(0).getPriceCurrencyCode());
                    } else {
                        dataTool.setCurrency(activity, "USD");
                        Log.d("测试2", "------------>" + skuDetailsList.get(0).getPriceCurrencyCode());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
