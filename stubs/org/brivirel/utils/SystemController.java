package org.brivirel.utils;

/**
 * Stand-in for the quick-app engine's SystemController (the engine is not in the tree and no
 * registry serves it): the platform's controls for quick apps. The platform sets no lowest app
 * version here, so any version may run.
 */
public class SystemController {
    private static final SystemController INSTANCE = new SystemController();

    public static SystemController getInstance() {
        return INSTANCE;
    }

    public int getMinAppVersion(String pkg) {
        return 0;
    }

    /** The platform here does not turn the shortcut prompt off for all apps. */
    public boolean isDisableSystemPrompt() {
        return false;
    }
}
