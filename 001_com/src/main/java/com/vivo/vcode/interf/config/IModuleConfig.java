package com.vivo.vcode.interf.config;

import java.util.List;

/**
 * Module settings from the server, implemented by the report implementation that DexLoader loads.
 */
public interface IModuleConfig {
    boolean hasUpdatedConfigOrIllegal(String moduleId);

    List<String> getPermittedEventIds(String moduleId);

    List<String> getPermittedApps();
}
