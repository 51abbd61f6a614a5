/*
 * Acts as the object the game page calls through `addJavascriptInterface`, passing string
 * arguments. Each annotated method forwards one page action to the SDK: payment, role and level
 * reporting with analytics events, Facebook or Google account binding and switching, opening an
 * external URL, the in-app review flow, and a tutorial message. WebView calls these methods on a
 * background thread, so SDK calls that need the UI thread are wrapped in `runOnUiThread`. Binding
 * results go back to the page through `GameModule.sendJs` once the SDK reports a change in bind
 * info.
 */
package com.lantania.soulawakening.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.listener.CheckThirdLoginListener;
import com.lantania.soulawakening.tools.DataTool;
import com.lantania.soulawakening.tools.KeyDownTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsModule {
    private final Activity activity;
    private final QuickGameManager sdkInstance;
    private final GameModule gameModule;
    private final DataTool dataTool;

    public JsModule(Activity activity, GameModule gameModule, QuickGameManager sdkInstance) {
        this.activity = activity;
        this.sdkInstance = sdkInstance;
        this.gameModule = gameModule;
        this.dataTool = new DataTool();
    }

    @JavascriptInterface
    public void pay(String money, String attributes, String orderID, String roleID, String serviceID, String roleName, String roleLV) {
        String currency = dataTool.getCurrency(activity);
        // A stored currency of "1" is replaced by "TWD". Any other value is read again and used as
        // stored.
        if (!Objects.equals(currency, "1")) {
            currency = dataTool.getCurrency(activity);
        } else {
            currency = "TWD";
        }
        try {
            QGOrderInfo orderInfo = dataTool.orderInfo(orderID, money, attributes, currency);
            QGRoleInfo roleInfo = dataTool.roleInfo(serviceID, roleName, roleLV);
            // `attributes` is parsed as a double. A non-numeric value such as "abc" throws here,
            // the catch below swallows it, and the payment is never started.
            sdkInstance.logInitiateCheckoutEvent(money, orderID, "contentType", 1, true, currency, Double.parseDouble(attributes));
            activity.runOnUiThread(() -> sdkInstance.pay(activity, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
                @Override
                public void onPaySuccess(String productOrderId, String qkOrderNo, String goodsId, String extrasParams) {
                    Log.d("支付成功", "---------->" + productOrderId);
                    Log.d("支付成功", "---------->" + qkOrderNo);
                    Log.d("支付成功", "---------->" + goodsId);
                    Log.d("支付成功", "---------->" + extrasParams);
                }

                @Override
                public void onPayFailed(String productOrderId, String qkOrderNo, String message) {
                    Log.d("支付失败", "---------->" + productOrderId);
                    Log.d("支付失败", "---------->" + qkOrderNo);
                    Log.d("支付失败", "---------->" + message);
                }

                @Override
                public void onPayCancel(String productOrderId, String qkOrderNo, String message) {
                    Log.d("支付取消", "---------->" + productOrderId);
                    Log.d("支付取消", "---------->" + qkOrderNo);
                    Log.d("支付取消", "---------->" + message);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void upload(String type, String index, String roleID, String roleName, String serviceID) {
        if (Objects.equals(type, "0")) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_success", "create role");
            sdkInstance.appsFlyerEvent("create role", eventValues);
        }
        try {
            QGRoleInfo userData = dataTool.uploadRoleInfo(index, roleID, roleName, serviceID);
            if (index.equals("15")) {
                sdkInstance.completeTutorial(true);
            }
            if (!Objects.equals(dataTool.getUid(activity), "1")) {
                sdkInstance.submitRoleInfo(dataTool.getUid(activity), userData);
            }
        } catch (Exception e) {

        }
        // Only indexes 45, 60, 70 and 80 send a level event. For example, "60" sends event "lv60"
        // with `af_level` set to "lv60", and any other index sends nothing.
        switch (index) {
            case "45": {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_level", "lv45");
                sdkInstance.appsFlyerEvent("lv45", eventValues);
                break;
            }
            case "60": {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_level", "lv60");
                sdkInstance.appsFlyerEvent("lv60", eventValues);
                break;
            }
            case "70": {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_level", "lv70");
                sdkInstance.appsFlyerEvent("lv70", eventValues);
                break;
            }
            case "80": {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_level", "lv80");
                sdkInstance.appsFlyerEvent("lv80", eventValues);
                break;
            }
        }
    }

    @JavascriptInterface
    public void bindingAccount(String accountID) {
        try {
            QGUserBindInfo userBindInfo = sdkInstance.getUserBindInfo();
            String accountType = dataTool.gJsonData(accountID);
            switch (accountType) {
                case "facebook": {
                    if (!userBindInfo.isBindFacebook()) {
                        activity.runOnUiThread(() -> {
                            sdkInstance.bindUser("6");
                            gameInfoChanged(accountType);
                        });
                    }
                    break;
                }
                case "google": {
                    if (!userBindInfo.isBindGoogle()) {
                        activity.runOnUiThread(() -> {
                            sdkInstance.bindUser("8");
                            gameInfoChanged(accountType);
                        });
                    }
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void switchAccount(String accountID) {
        try {
            QGUserBindInfo userBindInfo = sdkInstance.getUserBindInfo();
            switch (dataTool.gJsonData(accountID)) {
                case "facebook": {
                    if (userBindInfo.isBindFacebook() || userBindInfo.isBindGoogle()) {
                        ch_facebook();
                    } else {
                        new AlertDialog.Builder(activity).setTitle("提示")
                                .setMessage("當前賬戶未綁定。是否切換其他賬戶？\n（當前遊戲賬戶未綁定。切換後將遺失）")
                                .setPositiveButton("確定", (dialog, which) -> ch_facebook())
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .show();
                    }

                    break;
                }
                case "google": {
                    if (userBindInfo.isBindFacebook() || userBindInfo.isBindGoogle()) {
                        ch_google();
                    } else {
                        new AlertDialog.Builder(activity).setTitle("提示")
                                .setMessage("當前賬戶未綁定。是否切換其他賬戶？\n（當前遊戲賬戶未綁定。切換後將遺失）")
                                .setPositiveButton("確定", (dialog, which) -> ch_google())
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .show();
                    }
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void openUrl(String url) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        mIntent.setComponent(null);
        mIntent.setSelector(null);
        mIntent.setData(Uri.parse(url));
        activity.startActivity(mIntent);
    }

    /**
     * Replaces the SDK's bind callback. The callback captures `accountID`, so only the requested
     * account type is checked. Example: after a successful Google bind, the page receives
     * `{account_name, account_type:"google", account_google:true}` through `sendJs`. A failed bind
     * shows a toast instead.
     */
    private void gameInfoChanged(String accountID) {
        sdkInstance.setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String accountName, boolean result, QGUserBindInfo userBindInfo) {
                super.onBindInfoChanged(accountName, result, userBindInfo);
                JSONObject object = new JSONObject();
                try {
                    switch (accountID) {
                        case "facebook": {
                            if (userBindInfo.isBindFacebook()) {
                                object.put("account_name", userBindInfo.getFbAccountName());
                                object.put("account_type", "facebook");
                                object.put("account_facebook", true);
                                gameModule.sendJs(object);
                            } else {
                                Toast.makeText(activity, "綁定Facebook賬戶失敗", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        case "google": {
                            if (userBindInfo.isBindGoogle()) {
                                object.put("account_name", userBindInfo.getGoogleAccountName());
                                object.put("account_type", "google");
                                object.put("account_google", true);
                                gameModule.sendJs(object);
                            } else {
                                Toast.makeText(activity, "綁定Google賬戶失敗", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the SDK whether the chosen Google login is the current account. If it is, a toast is
     * shown. If it is another account, the app logs out and then starts Google login. Cancel and
     * error are ignored.
     */
    public void ch_google() {
        sdkInstance.checkThirdLogin("8", new CheckThirdLoginListener() {
            @Override
            public void onSameAccount() {
                Toast.makeText(activity, "當前賬戶已綁定", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnotherAccount() {
                sdkInstance.logout(activity);
                sdkInstance.googleLogin(activity);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * Works the same way as `ch_google`, but with the code used for Facebook and with Facebook
     * login.
     */
    private void ch_facebook() {
        sdkInstance.checkThirdLogin("6", new CheckThirdLoginListener() {
            @Override
            public void onSameAccount() {
                Toast.makeText(activity, "當前帳號已綁定", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnotherAccount() {
                sdkInstance.logout(activity);
                sdkInstance.facebookLogin(activity);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        // Delegates the page's close request to `KeyDownTool.clickOnce`.
        System.out.println("--------------->看看是否执行2222");
        new KeyDownTool(activity).clickOnce();
    }

    @JavascriptInterface
    public void score() {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                launchReview(manager, reviewInfo);
                System.out.println("--------------->111111111111");
            } else {
                System.out.println("--------------->There was some problem, log or handle the error code.");
            }
        });
    }

    private void launchReview(ReviewManager manager, ReviewInfo reviewInfo) {
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        // The launch listener only prints. It gives no sign of whether a review was shown.
        flow.addOnCompleteListener(task -> {
            System.out.println("--------------->2222222222222");
        });
    }

    @JavascriptInterface
    public void sendMessage(String message) {
        Log.d("Game", "------------>sendMessage---" + message);
        try {
            JSONObject object = new JSONObject(message);
            String identify = "";
            if (object.has("identify")) {
                identify = object.getString("identify");
            }
            if (identify.length() == 0) {
                return;
            }
            switch (identify) {
                case "tutorial": {
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_success", "Tutorial");
                    sdkInstance.appsFlyerEvent("Tutorial", null);
                    break;
                }
            }
        } catch (JSONException e) {
            Log.e("Game", "----------------->" + e);
        }
    }
}
