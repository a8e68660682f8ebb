package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's HybridManager (the engine is not in the tree and no registry
 * serves it): the bridge of one running quick app, with the app it runs.
 */
public class HybridManager {
    private final ApplicationContext mApplicationContext;

    public HybridManager(ApplicationContext applicationContext) {
        mApplicationContext = applicationContext;
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }
}
