/*
 * Contract for plugin factories: create a connection from plugin info and ability IDs, set its int
 * state, bind named connections to a quick-app record, and check permissions.
 */
package com.vivo.iot.sdk.core;

import android.content.Context;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;

import java.util.List;
import java.util.Map;

public interface PluginFactory {

	void setPluginState(PluginConnection pluginConnection, int state);

    PluginConnection createPlugin(Context context, List<PluginConnection> connections,
            SdkPluginInfo sdkPluginInfo, List<Integer> abilities);

	void bindPlugins(Map<String, PluginConnection> connections, QuickAppRecord quickAppRecord);

	boolean checkPermissions(List<String> requestedPermissions);
}
