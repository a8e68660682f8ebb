package com.vivo.ic.crashcollector.utils;

import android.content.Context;

/**
 * Holds the application context for the SDK's stores.
 */
public final class ContextRegistrar {
    private static final ContextRegistrar INSTANCE = new ContextRegistrar();
    private Context mContext;

    public static ContextRegistrar getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }
}
