package com.evmerel.account.oauth.b;

import android.os.Handler;

import account.util.MainHandler;

/**
 * The main-thread handler on which command results are delivered.
 */
public final class OauthMainHandler {
    private OauthMainHandler() {
    }

    public static Handler getInstance() {
        return MainHandler.getMainHandler();
    }
}
