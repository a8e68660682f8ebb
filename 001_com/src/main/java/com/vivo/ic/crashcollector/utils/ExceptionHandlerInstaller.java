package com.vivo.ic.crashcollector.utils;

import android.content.Context;

import com.vivo.ic.crashcollector.crash.java.JavaCrashHandler;

/**
 * Installs the SDK's handler of uncaught Java exceptions, once.
 */
public final class ExceptionHandlerInstaller {
    private static final ExceptionHandlerInstaller INSTANCE = new ExceptionHandlerInstaller();
    private boolean mInstalled;

    public static ExceptionHandlerInstaller getInstance() {
        return INSTANCE;
    }

    public synchronized void install(Context context) {
        if (mInstalled) {
            return;
        }
        mInstalled = true;
        JavaCrashHandler.getInstance().init(context);
    }
}
