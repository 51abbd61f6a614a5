/*
 * Stand-in for the account SDK's account center presenter, which asks the SDK server for the
 * account's user info and CD key; here the account service answers.
 */
package com.torrora.android.sdk.mvp.presenter;

import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.callbacks.AccountManager;
import com.torrora.android.sdk.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class UserCenterPresenter {
    private final UserCenterView view;

    public interface UserCenterView {
        void showError(String message);

        void showTip(String message);

        void showCdKeyDialog(JSONObject dataJson);

        void refreshWallet();
    }

    public UserCenterPresenter(UserCenterView view) {
        this.view = view;
    }

    public void loadData() {
        if (AccountManager.getInstance().getUserInfo() == null) {
            view.showError("no user info");
            return;
        }
        view.refreshWallet();
    }

    /**
     * The CD key of the signed-in account, made from its uid and the product code.
     */
    public void requestCdKey() {
        AccountManager accounts = AccountManager.getInstance();
        QGUserData user = accounts.getUserData();
        try {
            JSONObject data = new JSONObject();
            data.put("cdkey", Md5Util.getMD5Str(user.getUid() + accounts.getProductCode()).substring(0, 12).toUpperCase(Locale.ROOT));
            data.put("uid", user.getUid());
            view.showCdKeyDialog(data);
        } catch (JSONException e) {
            view.showError(e.getMessage());
        }
    }
}
