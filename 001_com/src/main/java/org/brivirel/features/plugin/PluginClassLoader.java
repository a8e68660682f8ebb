/*
 * Loads plugin classes from dex files through one process-wide DexClassLoader. getInstance builds
 * it on the first call, and every later call returns that same loader while ignoring the paths and
 * parent it is given.
 */
package org.brivirel.features.plugin;

import dalvik.system.DexClassLoader;

/**
 * 自定义classloader
 */
public class PluginClassLoader extends DexClassLoader {

    private static PluginClassLoader ins;

    private PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public static PluginClassLoader getInstance(String dexPath, String optimizedDirectory,
            String librarySearchPath, ClassLoader parent) {
        // Locking on the class object keeps two first callers from each building a loader.
        synchronized (PluginClassLoader.class) {
            if (ins == null) {
                ins = new PluginClassLoader(dexPath, optimizedDirectory, librarySearchPath, parent);
            }
            return ins;
        }
    }

}
