package com.evmerel.account.base.utils;

import android.os.Handler;

import account.util.MainHandler;

/**
 * The handler of the main thread, through which the account SDK answers its listeners.
 */
public final class MainThreadHandler {
    private MainThreadHandler() {
    }

    public static Handler getInstance() {
        return MainHandler.getMainHandler();
    }
}
