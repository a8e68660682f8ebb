/*
 * Supplies the SharedPreferencesManager that getInstance receives from LazySingleton.get, using
 * the package-visible constructor.
 */
package com.vivo.upgradelibrary.prefs;

import com.vivo.upgradelibrary.utils.LazySingleton;

/**
 * LazySingleton实现,用于创建SharedPreferencesManager
 */
final class SharedPreferencesManagerFactory extends LazySingleton {
    @Override
    protected final Object create() {
        return new SharedPreferencesManager((byte) 0);
    }
}
