package com.evmerel.account.base.utils;

import android.content.Context;

import app.ui.AppUtils2;

/**
 * The application context of the account SDK: the one {@link AccountBaseLib} keeps (set by the SDK's
 * init and by BBKAccountManager.getInstance(context)), else the one registered with
 * {@link AppUtils2#initAppContext}.
 */
public final class BaseLib {
    private BaseLib() {
    }

    /**
     * Throws before the context is registered.
     */
    public static Context getContext() {
        return AccountBaseLib.isContextNull() ? AppUtils2.getAppContext() : AccountBaseLib.getContext();
    }
}
