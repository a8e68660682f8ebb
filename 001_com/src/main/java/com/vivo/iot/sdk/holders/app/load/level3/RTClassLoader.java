/*
 * Resolves classes for plugin code. With a ComponentQuery3 querier, a name bound to a real class
 * is loaded from the plugin loader under that real name, and an unbound name is loaded from the
 * plugin loader as it is. A miss falls back to the app loader and then the client's vhome loader.
 * Exceptions from the first two loaders are swallowed, while the vhome loader's escape to the
 * caller. Any other querier sends every lookup to the app loader.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.IComponentQuery;

class RTClassLoader extends ClassLoader {

    private final ClassLoader mPluginLoader;
    private final ClassLoader mAppLoader;

    public RTClassLoader(ClassLoader pluginLoader, ClassLoader appLoader) {
        this.mPluginLoader = pluginLoader;
        this.mAppLoader = appLoader;
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        IComponentQuery componentQueier = Client.getsInstance().getComponentQueier();
        if (componentQueier != null && componentQueier instanceof ComponentQuery3) {
            String realClassName = ((ComponentQuery3)componentQueier).getClassBinding(className);
            Class<?> clazz = null;
            // For example, a name bound to another class is never itself requested from the plugin
            // loader.
            if (realClassName != null) {
                try {
                    clazz = mPluginLoader.loadClass(realClassName);
                } catch (Exception e) {
                    LocalLog.e("RTClassLoader", "[quickAppInvokeInner], e = ", e);
                }
            } else {
                try {
                    clazz = mPluginLoader.loadClass(className);
                } catch (Exception e) {

                }
            }
            // Both fallbacks use the original name, not the bound one.
            if (clazz == null) {
                try {
                    clazz = mAppLoader.loadClass(className);
                } catch (Exception e) {

                }
            }
            if (clazz == null) {
                clazz = Client.getsInstance().getVhomeClassloader().loadClass(className);
            }
            return clazz;
        }
        // Without a ComponentQuery3 querier, the app loader answers.
        return mAppLoader.loadClass(className);
    }
}
