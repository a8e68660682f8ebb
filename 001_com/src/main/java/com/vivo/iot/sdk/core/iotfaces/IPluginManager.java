/*
 * Declares one accessor listing running plugins as PluginManager.RunningPlugin entries.
 */
package com.vivo.iot.sdk.core.iotfaces;

import com.vivo.iot.sdk.core.PluginManager;

import java.util.List;

public interface IPluginManager {
    List<PluginManager.RunningPlugin> getRunningPlugins();
}
