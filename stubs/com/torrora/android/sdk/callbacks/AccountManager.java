/*
 * Stand-in for the account SDK's account service: the accounts that sign in here (one per open
 * type, made at the first sign-in and kept), the signed-in one, their bindings, and the SDK
 * server's settings for the account center.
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
    private final Map<String, QGUserData> accounts = new HashMap<>();
    /**
     * uid to the bound account types and their account names.
     */
    private final Map<String, Map<Integer, String>> bindings = new HashMap<>();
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
        public boolean giftEnabled;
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

    public QGUserData signIn(String openType) {
        userData = accounts.computeIfAbsent(openType, type -> {
            String uid = String.valueOf(10000000 + random.nextInt(90000000));
            byte[] token = new byte[24];
            random.nextBytes(token);
            return new QGUserData(uid, "player" + uid, Base64.encodeToString(token, Base64.NO_WRAP), type);
        });
        return userData;
    }

    public void signOut() {
        userData = null;
    }

    /**
     * Deletes the signed-in account, so that the next sign-in of its type makes a new one.
     */
    public void deleteAccount() {
        accounts.remove(userData.getOpenType());
        bindings.remove(userData.getUid());
    }

    /**
     * Binds (or unbinds) the account of that type to the signed-in account.
     */
    public void bind(int bid, boolean bind) {
        Map<Integer, String> bound = bindings.computeIfAbsent(userData.getUid(), uid -> new HashMap<>());
        if (bind) {
            bound.put(bid, "user" + bid + "_" + userData.getUid());
        } else {
            bound.remove(bid);
        }
        bindChanged = true;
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
        return userData == null ? null : new BindInfo(bindings.getOrDefault(userData.getUid(), new HashMap<>()));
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
                info.getBindFB().getOtherAccountName());
    }
}
