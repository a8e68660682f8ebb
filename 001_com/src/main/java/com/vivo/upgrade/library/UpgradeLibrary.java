package com.vivo.upgrade.library;

import android.content.Context;

import com.vivo.upgrade.library.core.config.UpgradeConfig;

/**
 * The library's shared state: the context given to VivoUpgradeClient.init.
 */
public final class UpgradeLibrary {
    private static final UpgradeLibrary INSTANCE = new UpgradeLibrary();

    private UpgradeLibrary() {
    }

    public static UpgradeLibrary getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return UpgradeConfig.getInstance().getContext();
    }
}
