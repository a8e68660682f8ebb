package com.evmerel.account.oauth.b;

import android.content.Context;

import app.ui.AppUtils2;

/**
 * Names this process for the account app's command service.
 */
public final class CommandProcess {
    private CommandProcess() {
    }

    /**
     * "package:pid" of this process.
     */
    public static String getPackageAndProcess(Context context) {
        return AppUtils2.getPackageAndProcess(context);
    }
}
