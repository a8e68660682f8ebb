package com.evmerel.account.oauth.b;

import android.content.Context;

import app.ui.AppUtils2;

/**
 * The application context of the account SDK.
 */
public final class b {
    private b() {
    }

    public static Context a() {
        return AppUtils2.getAppContext();
    }
}
