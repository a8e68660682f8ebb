package com.vivo.vhome.controller;

/**
 * The plugin list under the name the device pages use: the one PluginSdkManager.
 */
public class PluginInfoManager {
    public static PluginSdkManager getInstance() {
        return PluginSdkManager.getInstance();
    }
}
