package com.vivo.vcodeimpl.event.alert;

/**
 * Stand-in for the data-report SDK's fuse (its run-time dex, not in the tree): the server never
 * fuses a module.
 */
public class FuseManager {
    private static final FuseManager INSTANCE = new FuseManager();

    public static FuseManager getInstance() {
        return INSTANCE;
    }

    public boolean isFusing(String moduleId) {
        return false;
    }
}
