package com.vivo.vipc.databus;

import android.content.Context;

/**
 * Stand-in for the set-up of the ROM's cross-process data bus SDK (com.vivo.vipc.databus; no
 * registry serves it). Its bus here runs inside this process only.
 */
public final class BusConfig {

    private static Context sContext;
    private static String sDefaultStorage;

    private BusConfig() {
    }

    public static void init(Context context, Builder builder) {
        sContext = context != null ? context.getApplicationContext() : null;
        sDefaultStorage = builder != null ? builder.mDefaultStorage : null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getDefaultStorage() {
        return sDefaultStorage;
    }

    public static class Builder {
        private String mDefaultStorage;

        public Builder defaultStorage(String storage) {
            mDefaultStorage = storage;
            return this;
        }
    }
}
