package com.vivo.upgrade.library.core.config;

import android.content.Context;

import com.vivo.upgrade.library.data.Identifier;

/**
 * Settings given at init: the application context and the host's device ids.
 */
public final class UpgradeConfig {
    private static final UpgradeConfig INSTANCE = new UpgradeConfig();

    private Context context;
    private Identifier identifier;

    private UpgradeConfig() {
    }

    public static UpgradeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public Identifier getIdentifier() {
        return identifier;
    }
}
