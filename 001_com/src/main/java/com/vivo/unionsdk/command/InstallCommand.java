/*
 * Reports an install result under CMD_4 by reading the code, forceInstall and apkPath params and
 * passing them to the CallbackDispatcher's onInstallResult.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

public class InstallCommand extends CallbackCommand {

    private static final String CODE_KEY = "code";
    private static final String FORCE_INSTALL_KEY = "forceInstall";
    private static final String APK_PATH_KEY = "apkPath";

    public InstallCommand() {
        super(UnionConstants.CMD_4);
    }

    @Override
    protected void execute(Context context, boolean withoutBroadcast) {
        int code = Integer.parseInt(getParam(CODE_KEY));
        // Boolean.valueOf yields true only for "true", ignoring case; null or any other text gives
        // false.
        boolean forceInstall = Boolean.valueOf(getParam(FORCE_INSTALL_KEY));
        String apkPath = getParam(APK_PATH_KEY);
        com.vivo.unionsdk.CallbackDispatcher.getInstance().onInstallResult(code,forceInstall,apkPath);
    }
}
