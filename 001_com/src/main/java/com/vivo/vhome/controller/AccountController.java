package com.vivo.vhome.controller;

import android.app.Activity;

import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.server.RequestHelper;

/**
 * The vendor-account authorization steps of AuthManager under the names the auth pages call.
 */
public class AccountController {
    private static final AccountController instance = new AccountController();

    public static AccountController getInstance() {
        return instance;
    }

    /**
     * Fetches the vendor list again when logged in and online; the callback may be null.
     */
    public void refreshAuthList(RequestHelper.CodeCallback callback) {
        AuthManager.getInstance().syncIfLoggedIn(callback);
    }

    public void authorize(Activity activity, AuthItemInfo authItemInfo, boolean needFinish) {
        AuthManager.getInstance().doAuth(activity, authItemInfo, needFinish);
    }
}
