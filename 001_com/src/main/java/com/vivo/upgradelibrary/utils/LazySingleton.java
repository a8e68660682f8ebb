package com.vivo.upgradelibrary.utils;

/**
 * Holds one instance, made by create() on the first get(); thread safe.
 */
public abstract class LazySingleton {
    private volatile Object instance;

    protected abstract Object create();

    public final Object get() {
        Object result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }

    public final synchronized void clear() {
        instance = null;
    }
}
