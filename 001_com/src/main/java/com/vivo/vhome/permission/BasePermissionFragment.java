/*
 * Splits the platform's batch permission callback into one onPermissionResult call per permission,
 * and by default reports each outcome under the subclass's dialog type.
 */
package com.vivo.vhome.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

public class BasePermissionFragment extends Fragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Activity activity = getActivity();
        // Detached or finishing activities get no reporting, because the rationale check needs a
        // live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // isReject is true whenever no rationale is due, so it can also be true for granted
            // permissions.
            boolean isReject = !PermissionManager.shouldShowRationale(activity, permissions[i]);
            onPermissionResult(permissions[i], granted, isReject);
        }
    }

    protected int getSpanCount() {
        return 0;
    }

    /**
     * Subclasses override this; 0 is reported otherwise.
     */
    protected int getDialogType() {
        return 0;
    }

    public void onPermissionResult(String permission, boolean granted, boolean isReject) {
        int dialogType = getDialogType();
        PermissionManager.reportPermissionStatus(dialogType, permission, granted);
    }
}
