/*
 * Stand-in for the account SDK's session: the running activity, the callbacks that the game gave,
 * the store's SKU details and the SDK's entry points to its own screens.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.SkuDetails;
import com.torrora.android.sdk.callbacks.CallbackRegistry;
import com.torrora.android.sdk.net.UrlConfig;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;

import java.util.ArrayList;
import java.util.List;

public class SdkInstance {
    private static final SdkInstance instance = new SdkInstance();
    /**
     * The gift page of the account center, on the SDK server.
     */
    public static String giftUrl = UrlConfig.baseUrl + "/secent/gift";
    /**
     * The role that the game reported last.
     */
    public static String roleId;

    private final Settings settings = new Settings();
    private final List<SkuDetails> storeSkuDetails = new ArrayList<>();
    private Activity currentActivity;
    private QuickGameManager.QGUserBindCallback userBindCallback;

    public static class Settings {
        public boolean disableTrashAccount;

        public boolean disableTrashAccount() {
            return disableTrashAccount;
        }
    }

    public static SdkInstance getInstance() {
        return instance;
    }

    public void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void showTrashAccount(Activity activity, boolean type) {
        TrashAccountActivity.start(activity, type);
    }

    public void shareToFacebook(Activity activity, String serverId, String roleId) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "server: " + serverId + " role: " + roleId);
        activity.startActivity(Intent.createChooser(share, null));
    }

    public void logout(Activity activity) {
        QuickGameManager.getInstance().logout(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Settings getSettings() {
        return settings;
    }

    public QuickGameManager.QGUserBindCallback getUserBindCallback() {
        return userBindCallback;
    }

    void setUserBindCallback(QuickGameManager.QGUserBindCallback callback) {
        userBindCallback = callback;
    }

    public QuickGameManager.QGPaymentCallback getPayListener() {
        return CallbackRegistry.INSTANCE.getPayCallback();
    }

    /**
     * What the store answers for SKU queries: nothing unless a test adds to it.
     */
    public List<SkuDetails> getStoreSkuDetails() {
        return storeSkuDetails;
    }
}
