/*
 * Wraps GaidUtils.getAdId in a Callable so an executor thread can run the lookup, which returns an
 * empty string on the main thread.
 */
package com.vivo.analytics.gaid;

import android.content.Context;

import java.util.concurrent.Callable;

public final class GaidCallable implements Callable {
    private Context context;

    public GaidCallable(Context context) {
        this.context = context;
    }

    private String fetchAdId() {
        return GaidUtils.getAdId(context);
    }

    @Override
    public final Object call() {
        return fetchAdId();
    }
}
