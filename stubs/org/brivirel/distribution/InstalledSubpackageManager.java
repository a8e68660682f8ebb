package org.brivirel.distribution;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the quick-app engine's record of installed subpackages (the engine is not in the
 * tree and no registry serves it): per app, the version and the names of its installed
 * subpackages, kept in preferences.
 */
public class InstalledSubpackageManager {
    private static final String PREFS = "installed_subpackages";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The subpackages installed for this version of the app; empty for another version. */
    public static List<String> queryInstallList(Context context, String pkg, int version) {
        SharedPreferences sp = prefs(context);
        if (sp.getInt(pkg + ".version", -1) != version) {
            return new ArrayList<>();
        }
        return new ArrayList<>(sp.getStringSet(pkg, new HashSet<String>()));
    }

    public static boolean checkInstalled(Context context, String pkg, String subpackage, int version) {
        return queryInstallList(context, pkg, version).contains(subpackage);
    }

    public static void clearSubpackages(Context context, String pkg) {
        prefs(context).edit().remove(pkg).remove(pkg + ".version").apply();
    }
}
