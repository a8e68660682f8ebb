package com.vivo.springkit.core;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Drives a relay of springs and tells its listeners of their steps.
 */
public class SpringController {
    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();

    public void removeAllListeners() {
        mListeners.clear();
    }
}
