/*
 * Maps the integer keys 1 to 3 to a PluginLoader and a matching ServiceBridge, both filled once in
 * the static initializer. This class does not change the maps afterwards. Keys 1 and 2 both get
 * the component.query ComponentQuery type, while key 3 uses the hook package for both its loader
 * and its bridge.
 */
package com.vivo.iot.sdk.holders.app.plugin;

import com.vivo.iot.sdk.holders.app.ServiceBridge;
import com.vivo.iot.sdk.holders.app.component.query.BasePluginLoader;
import com.vivo.iot.sdk.holders.app.legacy.LegacyPluginLoader;

import java.util.HashMap;
import java.util.Map;

public class PluginLoaderRegistry {
	private static Map<Integer, PluginLoader> loaders = new HashMap<>();
	private static Map<Integer, ServiceBridge> injectors = new HashMap<>();

	static {
		loaders.put(1, new BasePluginLoader());
		loaders.put(2, new LegacyPluginLoader());
		loaders.put(3, new com.vivo.iot.sdk.holders.app.hook.PluginLoader());
		injectors.put(1, new com.vivo.iot.sdk.holders.app.component.query.ComponentQuery());
		injectors.put(2, new com.vivo.iot.sdk.holders.app.component.query.ComponentQuery());
		injectors.put(3, new com.vivo.iot.sdk.holders.app.hook.ComponentQuery());
	}

	// Unknown versions fall back to the entry keyed size() - 1.
	public static PluginLoader getLoader(int i) {
		// With three entries, any other key such as 0 or 7 yields loaders.get(2), which is the
		// LegacyPluginLoader.
		PluginLoader loader = loaders.get(i);
		if (loader == null) {
			return loaders.get(loaders.size()-1);
		}
		return loader;
	}

	public static ServiceBridge getInjector(int i) {
		// Uses the same fallback: an unknown key returns injectors.get(2), which is a
		// component.query ComponentQuery.
		ServiceBridge injector = injectors.get(i);
		if (injector == null) {
			return injectors.get(injectors.size()-1);
		}
		return injector;
	}
}
