package org.brivirel.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import org.brivirel.bridge.permission.RuntimePermissionProvider;

/**
 * Stand-in for the quick-app engine's default RuntimePermissionProvider (the engine is not in the
 * tree and no registry serves it): decisions go to the engine's permission store and the dialog is
 * a plain one with allow and deny.
 */
public class RuntimePermissionProviderImpl implements RuntimePermissionProvider {
    private final Context mContext;

    public RuntimePermissionProviderImpl(Context context, boolean systemApp) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void rejectPermissions(String pkg, String[] permissions, boolean isForbid) {
        Permission.rejectPermissions(mContext, pkg, permissions, isForbid);
    }

    @Override
    public void clearRejectPermissionCache() {
    }

    @Override
    public int[] checkPermissions(String pkg, String[] permissions) {
        return Permission.checkPermissions(mContext, pkg, permissions);
    }

    @Override
    public void onPermissionForbidden(Activity activity, String permission) {
    }

    @Override
    public void grantPermissions(String pkg, String[] permissions) {
        Permission.grantPermissions(mContext, pkg, permissions);
    }

    @Override
    public int getPermissionFlag(String pkg, String permission) {
        return 0;
    }

    @Override
    public Dialog createPermissionDialog(Activity activity, String message,
                                         DialogInterface.OnClickListener listener, boolean showCheckbox) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setCancelable(false)
                .create();
    }

    @Override
    public boolean isHidePermissionDialog(Activity activity, Dialog permissionDialog) {
        return false;
    }
}
