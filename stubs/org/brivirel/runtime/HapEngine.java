package org.brivirel.runtime;

import android.content.Context;

import org.brivirel.bridge.ApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the quick-app engine's HapEngine (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class HapEngine {
    private static final Map<String, HapEngine> ENGINES = new ConcurrentHashMap<>();

    /** What the engine runs: a whole app, a card, or an app inset in a host. */
    public enum Mode {
        APP, CARD, INSET
    }

    private final String mPackage;
    private Mode mMode = Mode.APP;
    private ApplicationContext mApplicationContext;

    private HapEngine(String pkg) {
        mPackage = pkg;
    }

    /** The platform was upgraded or its data cleared: every engine is made anew on next ask. */
    public static void onPlatformUpgrade() {
        ENGINES.clear();
    }

    public static HapEngine getInstance(String pkg) {
        HapEngine engine = ENGINES.get(pkg);
        if (engine == null) {
            engine = new HapEngine(pkg);
            HapEngine old = ENGINES.putIfAbsent(pkg, engine);
            if (old != null) {
                engine = old;
            }
        }
        return engine;
    }

    public String getPackage() {
        return mPackage;
    }

    public Context getContext() {
        return Runtime.getInstance().getContext();
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isCardMode() {
        return mMode == Mode.CARD;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public synchronized ApplicationContext getApplicationContext() {
        if (mApplicationContext == null) {
            mApplicationContext = new ApplicationContext(getContext(), mPackage);
        }
        return mApplicationContext;
    }

    /** The page width an app's styles are written for; quick apps default to 750. */
    public int getDesignWidth() {
        return 750;
    }

    public org.brivirel.runtime.resource.ResourceManagerFactory.ResourceManager getResourceManager() {
        return org.brivirel.runtime.resource.ResourceManagerFactory.getResourceManager(getContext(), mPackage);
    }
}
