/*
 * Stand-in for the account SDK's account service: the accounts that sign in here (one guest
 * account per device; a Google or Facebook identity belongs to the one account that it is bound
 * to), the signed-in one, their bindings, and the SDK server's settings for the account center.
 */
package com.torrora.android.sdk.callbacks;

import android.util.Base64;

import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.innerbean.ThirdInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountManager {
    public static final int FACEBOOK = 6;
    public static final int GOOGLE = 8;
    private static final AccountManager instance = new AccountManager();
    private final Random random = new SecureRandom();
    /**
     * The guest account (open type "0") and the account that each bound identity (its type)
     * signs in to.
     */
    private final Map<String, QGUserData> accounts = new HashMap<>();
    private final Config config = new Config();
    private QGUserData userData;
    private String productCode;
    private boolean bindChanged;

    public static class Config {
        private final Features features = new Features();
        private final Session session = new Session();

        public Features getFeatures() {
            return features;
        }

        public Session getSession() {
            return session;
        }
    }

    public static class Features {
        public boolean guestShowBind = true;
        public boolean giftEnabled = true;
        public boolean customerServiceEnabled;

        public boolean isGuestShowBind() {
            return guestShowBind;
        }

        public boolean isGiftEnabled() {
            return giftEnabled;
        }

        public boolean isCustomerServiceEnabled() {
            return customerServiceEnabled;
        }
    }

    public static class Session {
        public boolean isSinglePlayer() {
            return false;
        }
    }

    public static class UserInfo {
        private final String nikeName;

        UserInfo(String nikeName) {
            this.nikeName = nikeName;
        }

        public boolean showWallet() {
            return false;
        }

        public String getNikeName() {
            return nikeName;
        }

        public String getCurrency() {
            return "";
        }

        public String getAccountBalance() {
            return "0";
        }
    }

    public static class BindInfo {
        private final Map<Integer, String> bound;

        BindInfo(Map<Integer, String> bound) {
            this.bound = bound;
        }

        private ThirdInfo info(int bid) {
            String name = bound.get(bid);
            return new ThirdInfo(bid, name != null, name == null ? "" : name);
        }

        public ThirdInfo getBindEmail() {
            return info(13);
        }

        public ThirdInfo getBindGoogle() {
            return info(GOOGLE);
        }

        public ThirdInfo getBindFB() {
            return info(FACEBOOK);
        }

        public ThirdInfo getSignApple() {
            return info(16);
        }

        public ThirdInfo getBindTwitter() {
            return info(10);
        }

        public ThirdInfo getBindLine() {
            return info(11);
        }

        public ThirdInfo getBdTapTap() {
            return info(21);
        }

        // Naver, VK and Play Games sign-in are not offered here.
        public ThirdInfo getBindNaver() {
            return null;
        }

        public ThirdInfo getBindVK() {
            return null;
        }

        public ThirdInfo getBindPlay() {
            return null;
        }
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * Signs in to the account of that identity; one that belongs to no account makes a new
     * account, bound to it.
     */
    public QGUserData signIn(String openType) {
        userData = accounts.get(openType);
        if (userData == null) {
            String uid = String.valueOf(10000000 + random.nextInt(90000000));
            byte[] token = new byte[24];
            random.nextBytes(token);
            userData = new QGUserData(uid, "player" + uid, Base64.encodeToString(token, Base64.NO_WRAP), openType);
            accounts.put(openType, userData);
        }
        return userData;
    }

    public void signOut() {
        userData = null;
    }

    /**
     * Deletes the signed-in account and frees its identities, so that their next sign-in makes a
     * new account.
     */
    public void deleteAccount() {
        String uid = userData.getUid();
        accounts.values().removeIf(account -> account.getUid().equals(uid));
    }

    /**
     * Binds (or unbinds) the identity of that type to the signed-in account, which it then signs
     * in to.
     */
    public void bind(int bid, boolean bind) {
        if (bind) {
            accounts.put(String.valueOf(bid), new QGUserData(userData.getUid(), userData.getUserName(), userData.getToken(), String.valueOf(bid)));
        } else {
            accounts.remove(String.valueOf(bid));
        }
        bindChanged = true;
    }

    /**
     * Whether the identity of that open type belongs to the signed-in account.
     */
    public boolean isBound(String openType) {
        QGUserData account = accounts.get(openType);
        return account != null && userData != null && account.getUid().equals(userData.getUid());
    }

    public QGUserData getUserData() {
        return userData;
    }

    public Config getConfig() {
        return config;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public UserInfo getUserInfo() {
        return userData == null ? null : new UserInfo(userData.getUserName());
    }

    public BindInfo getBindInfo() {
        if (userData == null) {
            return null;
        }
        Map<Integer, String> bound = new HashMap<>();
        for (String type : accounts.keySet()) {
            if (!QGUserData.GUEST.equals(type) && isBound(type)) {
                bound.put(Integer.parseInt(type), "user" + type + "_" + userData.getUid());
            }
        }
        return new BindInfo(bound);
    }

    public boolean isBindChanged() {
        return bindChanged;
    }

    public QGUserBindInfo getUserBindInfo() {
        BindInfo info = getBindInfo();
        if (info == null) {
            return null;
        }
        return new QGUserBindInfo(info.getBindFB().isBind() == 1, info.getBindGoogle().isBind() == 1,
                info.getBindFB().getOtherAccountName(), info.getBindGoogle().getOtherAccountName());
    }
}
