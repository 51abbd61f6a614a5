/*
 * Stand-in for the account SDK's entry point (sign-in, binding, payment and reporting service),
 * which no registry serves. It keeps its accounts in AccountManager and its session in
 * SdkInstance, answers through the SDK's CallbackRegistry, and logs the reporting calls.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.billingclient.api.SkuDetails;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.OrderManager;
import com.torrora.android.sdk.callbacks.AccountManager;
import com.torrora.android.sdk.callbacks.CallbackRegistry;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.listener.CheckThirdLoginListener;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    private static final QuickGameManager instance = new QuickGameManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View floatView;

    public interface SDKCallback {
        void onInitFinished(boolean success);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        void onGooglePlaySub(String orderId, String productId, boolean success, boolean isRestore);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String productOrderId, String qkOrderNo, String goodsId, String extrasParams);

        void onPayFailed(String productOrderId, String qkOrderNo, String message);

        void onPayCancel(String productOrderId, String qkOrderNo, String message);
    }

    public abstract static class QGUserBindCallback {
        public void onBindInfoChanged(String uid, boolean result, QGUserBindInfo userBindInfo) {
        }

        public void onexitUserCenter() {
        }
    }

    public interface CustomerServiceCallback {
        void onCustomerServiceClicked();
    }

    public interface SkuDetailsListener {
        void onSkuDetails(List<SkuDetails> skuDetailsList);
    }

    public static QuickGameManager getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
        SdkInstance.getInstance().setCurrentActivity(activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
        SdkInstance.getInstance().setCurrentActivity(activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    /**
     * Answers onInitFinished on the main thread: true when the product code is not empty.
     */
    public void init(Activity activity, String productCode, SDKCallback callback) {
        log("init", productCode);
        AccountManager.getInstance().setProductCode(productCode);
        CallbackRegistry.INSTANCE.setSdkCallback(callback);
        mainHandler.post(() -> CallbackRegistry.INSTANCE.getSdkCallback().onInitFinished(!TextUtils.isEmpty(productCode)));
    }

    public void setFirbMsgCallback(Activity activity, HWFirebaseCallback callback) {
        log("setFirbMsgCallback", callback);
    }

    public void getFirebaseManager(Activity activity) {
        log("getFirebaseManager", activity);
    }

    public void getFirebaseToken(Activity activity) {
        log("getFirebaseToken", activity);
    }

    /**
     * Signs in the account of this session, or else the guest account.
     */
    public void login(Activity activity) {
        QGUserData user = AccountManager.getInstance().getUserData();
        signIn(user == null ? QGUserData.GUEST : user.getOpenType());
    }

    public void googleLogin(Activity activity) {
        signIn("8");
    }

    public void facebookLogin(Activity activity) {
        signIn("6");
    }

    private void signIn(String openType) {
        QGUserData user = AccountManager.getInstance().signIn(openType);
        log("login", user.getUid(), openType);
        mainHandler.post(() -> CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(user, new QGUserHolder(QGUserHolder.SUCCESS)));
    }

    public void logout(Activity activity) {
        log("logout", activity);
        AccountManager.getInstance().signOut();
        CallbackRegistry.INSTANCE.getSdkCallback().onLogout();
    }

    /**
     * Tells whether the identity of that open type belongs to the signed-in account.
     */
    public void checkThirdLogin(String openType, CheckThirdLoginListener listener) {
        CallbackRegistry.INSTANCE.setCheckThirdLoginListener(listener);
        boolean same = AccountManager.getInstance().isBound(openType);
        mainHandler.post(() -> {
            CheckThirdLoginListener registered = CallbackRegistry.INSTANCE.getCheckThirdLoginListener();
            if (same) {
                registered.onSameAccount();
            } else {
                registered.onAnotherAccount();
            }
        });
    }

    /**
     * Binds the account of that type ("6" Facebook, "8" Google) to the signed-in account and
     * reports the new bind state to the bind callback on the main looper.
     */
    public void bindUser(String type) {
        AccountManager accounts = AccountManager.getInstance();
        String uid = accounts.getUserData().getUid();
        accounts.bind(Integer.parseInt(type), true);
        mainHandler.post(() -> {
            QGUserBindCallback callback = SdkInstance.getInstance().getUserBindCallback();
            if (callback != null) {
                callback.onBindInfoChanged(uid, true, getUserBindInfo());
            }
        });
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        SdkInstance.getInstance().setUserBindCallback(callback);
    }

    public QGUserBindInfo getUserBindInfo() {
        return AccountManager.getInstance().getUserBindInfo();
    }

    /**
     * The store's details for these SKUs.
     */
    public void queryGoogleSku(List<String> skuIds, SkuDetailsListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : SdkInstance.getInstance().getStoreSkuDetails()) {
            if (skuIds.contains(details.getSku())) {
                found.add(details);
            }
        }
        listener.onSkuDetails(found);
    }

    /**
     * Hands the order to Google Play billing's purchase screen, which answers the callback.
     */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        log("pay", orderInfo.getProductOrderId(), orderInfo.getGoodsId(), orderInfo.getAmount());
        CallbackRegistry.INSTANCE.setPayCallback(callback);
        OrderManager.getInstance().setOrderInfo(orderInfo);
        GoogleBillingV5Activity.Launcher.start(activity);
    }

    public void submitRoleInfo(String uid, QGRoleInfo roleInfo) {
        log("submitRoleInfo", uid, roleInfo.getRoleId(), roleInfo.getServerName());
        SdkInstance.roleId = roleInfo.getRoleId();
        SdkInstance.getInstance().getCurrentActivity().getSharedPreferences("FB_info", Context.MODE_PRIVATE).edit()
                .putString("roleId", roleInfo.getRoleId())
                .putString("serverId", roleInfo.getServerName())
                .apply();
    }

    public void appsFlyerEvent(String eventName, Map<String, Object> eventValues) {
        log("appsFlyerEvent", eventName, eventValues);
    }

    public void logInitiateCheckoutEvent(String price, String contentId, String contentType, int quantity,
                                         boolean paymentInfoAvailable, String currency, double amount) {
        log("logInitiateCheckoutEvent", price, contentId, contentType, quantity, paymentInfoAvailable, currency, amount);
    }

    public void completeTutorial(boolean success) {
        log("completeTutorial", success);
    }

    /**
     * A small floating button that opens the account center.
     */
    public void showFloatView(Activity activity) {
        closeFloatView(activity);
        Button button = new Button(activity);
        button.setText(R.string.qg_float_account);
        button.setOnClickListener(v -> UserCenterActivity.Companion.start(activity));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        activity.addContentView(button, params);
        floatView = button;
    }

    public void closeFloatView(Activity activity) {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    private static void log(String call, Object... args) {
        StringBuilder line = new StringBuilder(call);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.d(TAG, line.toString());
    }
}
