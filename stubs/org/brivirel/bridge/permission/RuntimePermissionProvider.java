package org.brivirel.bridge.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Stand-in for the quick-app engine's RuntimePermissionProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface RuntimePermissionProvider {
    void rejectPermissions(String pkg, String[] permissions, boolean isForbid);

    void clearRejectPermissionCache();

    int[] checkPermissions(String pkg, String[] permissions);

    void onPermissionForbidden(Activity activity, String permission);

    void grantPermissions(String pkg, String[] permissions);

    int getPermissionFlag(String pkg, String permission);

    Dialog createPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener listener, boolean showCheckbox);

    boolean isHidePermissionDialog(Activity activity, Dialog permissionDialog);
}
