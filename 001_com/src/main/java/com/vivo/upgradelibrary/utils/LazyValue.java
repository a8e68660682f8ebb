/*
 * Caches the result of compute() the first time getValue() runs, using double-checked locking on a
 * volatile field so concurrent callers compute it once; clear() resets it. A null result is not
 * cached and is recomputed on the next call.
 */
package com.vivo.upgradelibrary.utils;

public abstract class LazyValue {
    private volatile Object value;

    protected abstract Object compute();

    public final void clear() {
        if (this.value == null) {
            return;
        }
        synchronized (this) {
            this.value = null;
        }
    }

    public final Object getValue() {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = compute();
                }
            }
        }
        return this.value;
    }
}
