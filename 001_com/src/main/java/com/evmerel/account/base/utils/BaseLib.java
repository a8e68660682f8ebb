package com.evmerel.account.base.utils;

import android.content.Context;

import app.ui.AppUtils2;

/**
 * The application context of the account SDK, as registered with {@link AppUtils2#initAppContext}.
 */
public final class BaseLib {
    private BaseLib() {
    }

    /**
     * Throws before the context is registered.
     */
    public static Context getContext() {
        return AppUtils2.getAppContext();
    }
}
