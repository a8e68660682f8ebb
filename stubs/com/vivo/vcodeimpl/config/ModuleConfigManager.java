package com.vivo.vcodeimpl.config;

import com.vivo.vcode.interf.config.IModuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-report SDK's module settings from its server (its run-time dex, not in
 * the tree): no module has settings, so no event is permitted.
 */
public class ModuleConfigManager implements IModuleConfig {
    private static final ModuleConfigManager INSTANCE = new ModuleConfigManager();

    public static ModuleConfigManager getInstance() {
        return INSTANCE;
    }

    public ModuleConfig getModuleConfig(String moduleId) {
        return null;
    }

    @Override
    public boolean hasUpdatedConfigOrIllegal(String moduleId) {
        return false;
    }

    @Override
    public List<String> getPermittedEventIds(String moduleId) {
        return new ArrayList<>();
    }

    @Override
    public List<String> getPermittedApps() {
        return new ArrayList<>();
    }
}
