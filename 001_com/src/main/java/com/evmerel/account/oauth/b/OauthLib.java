package com.evmerel.account.oauth.b;

import android.content.Context;

import app.ui.AppUtils2;

/**
 * The application context of the account SDK.
 */
public final class OauthLib {
    private OauthLib() {
    }

    public static Context getContext() {
        return AppUtils2.getAppContext();
    }
}
