package org.brivirel.permission;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's permission store (the engine is not in the tree and no
 * registry serves it): what the user decided for each permission of each quick app, kept in one
 * preferences file per app. A permission not decided yet is asked for.
 */
public class Permission {
    public static final int MODE_ACCEPT = 0;
    public static final int MODE_PROMPT = 1;
    public static final int MODE_REJECT = 2;

    private Permission() {
    }

    private static SharedPreferences store(Context context, String pkg) {
        return context.getSharedPreferences("permission_" + pkg, Context.MODE_PRIVATE);
    }

    public static void grantPermissions(Context context, String pkg, String[] permissions) {
        save(context, pkg, permissions, MODE_ACCEPT);
    }

    /** Forbidden permissions are refused from then on; the others are asked for again. */
    public static void rejectPermissions(Context context, String pkg, String[] permissions, boolean forbidden) {
        save(context, pkg, permissions, forbidden ? MODE_REJECT : MODE_PROMPT);
    }

    private static void save(Context context, String pkg, String[] permissions, int mode) {
        SharedPreferences.Editor editor = store(context, pkg).edit();
        for (String permission : permissions) {
            editor.putInt(permission, mode);
        }
        editor.apply();
    }

    /** One mode a permission, in the order asked. */
    public static int[] checkPermissions(Context context, String pkg, String[] permissions) {
        SharedPreferences sp = store(context, pkg);
        int[] modes = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            modes[i] = sp.getInt(permissions[i], MODE_PROMPT);
        }
        return modes;
    }

    /** Every permission decided for the app, with its mode. */
    public static Map<String, Integer> queryPermissions(Context context, String pkg) {
        Map<String, Integer> modes = new HashMap<>();
        for (Map.Entry<String, ?> entry : store(context, pkg).getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                modes.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        return modes;
    }
}
