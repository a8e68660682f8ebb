package org.brivirel.launch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the quick-app engine's Launcher (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Launcher {
    /** The launcher slots, LauncherActivity$Launcher0 to 4, each its own process. */
    public static final int SLOT_COUNT = 5;
    private static final String PREFS = "launcher_slots";

    /** Which app a slot holds. */
    public static class LauncherInfo {
        public int id;
        public String pkg;
        public boolean isAlive;

        LauncherInfo(int id, String pkg, boolean isAlive) {
            this.id = id;
            this.pkg = pkg;
            this.isAlive = isAlive;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The slot that holds the app, or null. */
    public static synchronized LauncherInfo getLauncherInfo(Context context, String pkg) {
        SharedPreferences prefs = prefs(context);
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (pkg != null && pkg.equals(prefs.getString("pkg" + i, null))) {
                return new LauncherInfo(i, pkg, prefs.getBoolean("alive" + i, false));
            }
        }
        return null;
    }

    /** What the slot holds, or null when it holds no app. */
    public static synchronized LauncherInfo getLauncherInfo(Context context, int id) {
        SharedPreferences prefs = prefs(context);
        String pkg = id < 0 || id >= SLOT_COUNT ? null : prefs.getString("pkg" + id, null);
        return pkg == null ? null : new LauncherInfo(id, pkg, prefs.getBoolean("alive" + id, false));
    }

    /**
     * The slot to launch the app in: the one that holds it, else an empty one, else the one used
     * least recently, which is handed to the app.
     */
    public static synchronized LauncherInfo select(Context context, String pkg) {
        if (pkg == null || pkg.isEmpty()) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        int chosen = -1;
        long oldest = Long.MAX_VALUE;
        for (int i = 0; i < SLOT_COUNT; i++) {
            String slotPkg = prefs.getString("pkg" + i, null);
            if (pkg.equals(slotPkg)) {
                chosen = i;
                break;
            }
            long used = slotPkg == null ? Long.MIN_VALUE : prefs.getLong("time" + i, 0);
            if (used < oldest) {
                oldest = used;
                chosen = i;
            }
        }
        boolean same = pkg.equals(prefs.getString("pkg" + chosen, null));
        boolean alive = same && prefs.getBoolean("alive" + chosen, false);
        prefs.edit().putString("pkg" + chosen, pkg)
                .putLong("time" + chosen, System.currentTimeMillis())
                .putBoolean("alive" + chosen, alive)
                .apply();
        return new LauncherInfo(chosen, pkg, alive);
    }
}
