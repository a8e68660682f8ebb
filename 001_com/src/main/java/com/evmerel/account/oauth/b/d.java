package com.evmerel.account.oauth.b;

import android.os.Handler;

import account.util.MainHandler;

/**
 * The main-thread handler on which command results are delivered.
 */
public final class d {
    private d() {
    }

    public static Handler a() {
        return MainHandler.getMainHandler();
    }
}
