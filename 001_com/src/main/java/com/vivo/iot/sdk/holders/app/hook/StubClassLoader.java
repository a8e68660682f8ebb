/*
 * Acts as the host LoadedApk's class loader once PluginLoader installs it. For each requested name
 * it asks the ComponentQuery delegate whether the name is a stub and, if so, loads the mapped
 * plugin class from the plugin loader. All other names go to the host loader, and so does any stub
 * whose plugin class fails to load.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.util.Log;

import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.app.ServiceBridge;

class StubClassLoader extends ClassLoader {

	private final ClassLoader pluginClassLoader;
	private final ClassLoader hostClassLoader;

	public StubClassLoader(ClassLoader pluginClassLoader, ClassLoader hostClassLoader) {
		this.pluginClassLoader = pluginClassLoader;
		this.hostClassLoader = hostClassLoader;
	}

	// Stub component names are loaded from the plugin as the classes they stand for; anything else goes to the host loader
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		final ServiceBridge rta = PluginClient.getInstance().getDelegate();
		Class c = null;
		// When the delegate is missing or is not a ComponentQuery, no stub mapping is consulted.
		if(rta != null && rta instanceof ComponentQuery) {
			ComponentQuery componentBridge = (ComponentQuery) rta;
			String n = componentBridge.getStubActivityClass(name);
			if(n != null) {
				if(LogConfig.isLogEnabled()) {
					Log.d("StubClassLoader", "from [" +name+"] to ["+n + "]");
				}
				try {
					// Example: "...StubActivity$A2" mapped to the plugin activity class returns
					// the plugin's class, so the framework creates the plugin activity under the
					// stub's component name.
					c = pluginClassLoader.loadClass(n);
				} catch (Exception e) {
					// A failed plugin load is only printed; c stays null and the host stub class
					// is returned instead.
					e.printStackTrace();
				}
			}

			if(LogConfig.isLogEnabled()) {
				Log.d("StubClassLoader", "class = " + c);
			}

			if(c == null) {
				return hostClassLoader.loadClass(name);
			}
		}
		return c != null ? c : hostClassLoader.loadClass(name);
	}


}
