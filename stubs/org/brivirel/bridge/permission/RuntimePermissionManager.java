package org.brivirel.bridge.permission;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's RuntimePermissionManager (the engine is not in the tree and
 * no registry serves it): only the members that this program calls.
 */
public class RuntimePermissionManager {
    private static final RuntimePermissionManager DEFAULT = new RuntimePermissionManager();

    public static RuntimePermissionManager getDefault() {
        return DEFAULT;
    }

    /** The text added for the permission with HapPermissionManager, or the permission's name. */
    public String getPermissionDescription(Context context, String permission) {
        int id = HapPermissionManager.getPermissionDescriptionId(permission);
        return id == 0 ? permission : context.getString(id);
    }
}
