/*
 * Collects stateless helpers for the game's SDK calls: URL-encoding strings, turning a stored
 * currency into region and language fields, building order and role objects, pulling the "data"
 * field out of a JSON reply, and saving small string values in private SharedPreferences. The
 * setters and getters pair up by file and key, and each getter falls back to "1" when its setter
 * has never run. orderInfo looks up its product id in the private price table.
 */
package com.lantania.soulawakening.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTool {

    //URL 数据转码
    public String token(String url) {
        // Encodes in application/x-www-form-urlencoded form, so "a b&c" becomes "a+b%26c". If
        // UTF-8 were unsupported the input would come back unchanged, though Java always supports
        // UTF-8.
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Maps the stored currency code to region and language; anything other than TWD or HKD,
     * including "USD" or the default "1", falls back to US and simplified. A null currency throws
     * outside the try.
     */
    public JSONObject gAccountData(QGUserBindInfo data, String currency) {
        JSONObject gObject = new JSONObject();
        try {
            String lang;
            String region;
            if (currency.equals("TWD")) {
                region = "TW";
                lang = "traditional";
            } else if (currency.equals("HKD")) {
                region = "HK";
                lang = "traditional";
            } else {
                region = "US";
                lang = "simplified";
            }
            gObject.put("region", region);//地域设置，美国US，台灣TW，香港HK
            gObject.put("lang", lang);//台灣繁体：traditional，香港繁体：traditional，美国简体simplified
        } catch (Exception ignored) {
        }
        return gObject;
    }

    //SDK支付參數
    public QGOrderInfo orderInfo(String aOrderId, String aGoodsName, String aMoney, String aMoneyType) {
        // goodsId stays null when aMoney matches no key. Matching is an exact string comparison,
        // so "30" gives "com.cat.gamepark.0.99" but "30.0" gives nothing. A null aMoney throws
        // NullPointerException at the equals call.
        String goodsId = null;
        Map<String, String> map = googleShop();
        for (String key : map.keySet()) {
            if (aMoney.equals(key)) {
                goodsId = map.get(key);
                break;
            }
        }
        String currency;
        // Objects.equals accepts a null aMoneyType, and every value other than "TWD", including
        // null or "USD", becomes "HKD".
        if (Objects.equals(aMoneyType, "TWD")) {
            currency = "TWD";
        } else {
            currency = "HKD";
        }
        QGOrderInfo orderMessage = new QGOrderInfo();
        orderMessage.setProductOrderId(aOrderId);//訂單ID
        orderMessage.setOrderSubject(aGoodsName);//訂單商品名稱
        orderMessage.setGoodsId(goodsId);//商品ID(GooglePlay後台查詢)
        // Throws NumberFormatException if aMoney is not numeric, so the amount must be a plain
        // number string such as "0.99".
        orderMessage.setAmount(Double.parseDouble(aMoney));//商品金額
        orderMessage.setSuggestCurrency(currency);//支付貨幣 台灣 TWD，香港 HKD
        orderMessage.setExtrasParams(aOrderId);//透傳參數，服務器事件通知回調
        Log.d("Pay", "order------------>" + aOrderId);//訂單ID
        Log.d("Pay", "goodsName------------>" + aGoodsName);//訂單商品名稱
        Log.d("Pay", "money------------>" + aMoney);//商品金額
        Log.d("Pay", "moneyType------------>" + currency);//HKD港币、TWD台币
        Log.d("Pay", "good_id------------>" + goodsId);//商品ID
        return orderMessage;
    }

    //登录上报角色 RoleInfo
    public QGRoleInfo roleInfo(String uName, String serverName, String roleLevel) {
        // Sets only name, level and server; unlike uploadRoleInfo, it fills in no role ID or VIP
        // level.
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleName(uName);        //角色名
        role.setRoleLevel(roleLevel);       //角色等级
        role.setServerName(serverName);      //服务器名
        return role;
    }

    //上传角色上报  RoleInfo
    public QGRoleInfo uploadRoleInfo(String roleLevel, String roleId, String roleName, String serverName) {
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId(roleId);          //角色ID
        role.setRoleName(roleName);        //角色名
        role.setRoleLevel(roleLevel);       //角色等级
        role.setServerName(serverName);      //服务器名
        // The VIP level is reported as "1" whatever role is passed in.
        role.setVipLevel("1");         //VIP等级
        return role;
    }

    /**
     * Builds a fresh table on every call, mapping price strings to store product ids. Most ids
     * have three price keys, "com.cat.gamepark.0.99" has four and "com.cat.gamepark.7.99" has two.
     * Keys must stay unique, because a repeated put would replace the earlier id.
     */
    private Map<String, String> googleShop() {
        Map<String, String> shop = new HashMap<>();
        shop.put("0.99", "com.cat.gamepark.0.99");
        shop.put("6", "com.cat.gamepark.0.99");
        shop.put("8", "com.cat.gamepark.0.99");
        shop.put("30", "com.cat.gamepark.0.99");
        shop.put("18", "com.cat.gamepark.1.99");
        shop.put("1.99", "com.cat.gamepark.1.99");
        shop.put("60", "com.cat.gamepark.1.99");
        shop.put("22", "com.cat.gamepark.2.99");
        shop.put("2.99", "com.cat.gamepark.2.99");
        shop.put("90", "com.cat.gamepark.2.99");
        shop.put("4.99", "com.cat.gamepark.4.99");
        shop.put("38", "com.cat.gamepark.4.99");
        shop.put("120", "com.cat.gamepark.4.99");
        shop.put("5.99", "com.cat.gamepark.5.99");
        shop.put("48", "com.cat.gamepark.5.99");
        shop.put("190", "com.cat.gamepark.5.99");
        shop.put("58", "com.cat.gamepark.7.99");
        shop.put("7.99", "com.cat.gamepark.7.99");
        shop.put("68", "com.cat.gamepark.8.99");
        shop.put("290", "com.cat.gamepark.8.99");
        shop.put("8.99", "com.cat.gamepark.8.99");
        shop.put("88", "com.cat.gamepark.9.99");
        shop.put("320", "com.cat.gamepark.9.99");
        shop.put("9.99", "com.cat.gamepark.9.99");
        shop.put("98", "com.cat.gamepark.12.99");
        shop.put("390", "com.cat.gamepark.12.99");
        shop.put("12.99", "com.cat.gamepark.12.99");
        shop.put("118", "com.cat.gamepark.14.99");
        shop.put("490", "com.cat.gamepark.14.99");
        shop.put("14.99", "com.cat.gamepark.14.99");
        shop.put("148", "com.cat.gamepark.19.99");
        shop.put("690", "com.cat.gamepark.19.99");
        shop.put("19.99", "com.cat.gamepark.19.99");
        shop.put("188", "com.cat.gamepark.25.99");
        shop.put("890", "com.cat.gamepark.25.99");
        shop.put("25.99", "com.cat.gamepark.25.99");
        shop.put("228", "com.cat.gamepark.29.99");
        shop.put("990", "com.cat.gamepark.29.99");
        shop.put("29.99", "com.cat.gamepark.29.99");
        shop.put("388", "com.cat.gamepark.49.99");
        shop.put("1490", "com.cat.gamepark.49.99");
        shop.put("49.99", "com.cat.gamepark.49.99");
        shop.put("488", "com.cat.gamepark.59.99");
        shop.put("1990", "com.cat.gamepark.59.99");
        shop.put("59.99", "com.cat.gamepark.59.99");
        shop.put("588", "com.cat.gamepark.69.99");
        shop.put("2290", "com.cat.gamepark.69.99");
        shop.put("69.99", "com.cat.gamepark.69.99");
        shop.put("788", "com.cat.gamepark.99.99");
        shop.put("2990", "com.cat.gamepark.99.99");
        shop.put("99.99", "com.cat.gamepark.99.99");
        return shop;
    }

    /**
     * Returns the "data" value coerced to a string, so {"data":5} yields "5". Malformed JSON or a
     * missing "data" key returns the JSONException message in its place.
     */
    public String gJsonData(String json) {
        String data;
        try {
            JSONObject jsonObject = new JSONObject(json);
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
            data = e.getMessage();
        }
        return data;
    }

    /**
     * "uid" and the currency ("a") share the preferences file "a"; setLoadState and setB use files
     * "b" and "c", so the same key name in different files does not collide.
     */
    public void setUid(Activity activity, String uid) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getUid call right after sees the new value.
        SharedPreferences.Editor editor = activity.getSharedPreferences("a", Context.MODE_PRIVATE).edit();
        editor.putString("uid", uid);
        editor.apply();
    }

    public String getUid(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("a", Context.MODE_PRIVATE);
        // Gives "1" until setUid has stored a value.
        return preferences.getString("uid", "1");
    }

    public void setCurrency(Activity activity, String currency) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("a", Context.MODE_PRIVATE).edit();
        // Key "a" in file "a" holds the currency, which GameCountry writes as "TWD", "HKD", "USD"
        // or "1".
        editor.putString("a", currency);
        editor.apply();
    }

    public String getCurrency(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("a", Context.MODE_PRIVATE);
        return preferences.getString("a", "1");
    }

    public void setLoadState(Activity activity, String state) {
        // The load state lives under key "a" in file "b", apart from the currency's key "a" in
        // file "a".
        SharedPreferences.Editor editor = activity.getSharedPreferences("b", Context.MODE_PRIVATE).edit();
        editor.putString("a", state);
        editor.apply();
    }

    public String getLoadState(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("b", Context.MODE_PRIVATE);
        return preferences.getString("a", "1");
    }

    public void setB(Activity activity, String value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("c", Context.MODE_PRIVATE).edit();
        // KeyDownTool.clickOnce stores "2" here, and getB returns "1" until a value has been
        // written.
        editor.putString("b", value);
        editor.apply();
    }

    public String getB(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("c", Context.MODE_PRIVATE);
        return preferences.getString("b", "1");
    }
}
