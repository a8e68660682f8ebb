package com.vivo.ic;

import android.content.Context;

/**
 * Holds the application context that the common libraries (network, download, IM) read.
 */
public class BaseLib {

    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
