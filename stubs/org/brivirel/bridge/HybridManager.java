package org.brivirel.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the quick-app engine's HybridManager (the engine is not in the tree and no registry
 * serves it): the bridge of one running quick app, with the app it runs and the listeners told of
 * its page changes.
 */
public class HybridManager {
    private final ApplicationContext mApplicationContext;
    private final List<LifecycleListener> mLifecycleListeners = new CopyOnWriteArrayList<>();

    public HybridManager(ApplicationContext applicationContext) {
        mApplicationContext = applicationContext;
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        mLifecycleListeners.remove(listener);
    }

    /** Tells the listeners that the app went to another page. */
    public void onPageChange() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onPageChange();
        }
    }
}
