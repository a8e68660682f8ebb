/*
 * Requests Android runtime permissions from an Activity and reports one pass or fail result
 * through RequestPermissionResult. Permissions that are already granted are skipped. For each
 * missing one, a callback is registered on a headless PermissionsFragment attached to the
 * activity, and a shared counter tracks how many results are still pending. The missing
 * permissions are then requested in one batch, and the fragment's result dispatch drives the
 * callbacks. Static permission checks and SDK-level helpers sit alongside.
 */
package com.vivo.hybrid.main.upgrade;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionHelper {
    public interface RequestPermissionResult {
        void applyPermission(boolean pass);
    }
    
    /**
     * When every permission is already granted, result is called synchronously before returning;
     * otherwise it is called later from the fragment's result callbacks.
     */
    public static void requestPermission(Activity context, RequestPermissionResult result, String... permissions) {
        if (checkPermissions(context.getApplicationContext(), permissions)) {
            result.applyPermission(true);
            return;
        }

        PermissionsFragment permissionsFragment = null;
        // Counts the permissions for which this call registered a callback. It is an AtomicInteger
        // so the anonymous callbacks can change a shared value that the enclosing method captured.
        final AtomicInteger count = new AtomicInteger();
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context.getApplicationContext(), permission)) {
                permissionList.add(permission);
                if (permissionsFragment == null) {
                    permissionsFragment = getPermissionsFragment(context);
                }

                // If a callback for this permission is still pending from an earlier request, it
                // is kept and not counted here. The permission is still requested, but its result
                // goes to the earlier callback.
                if (!permissionsFragment.containsByPermission(permission)) {
                    count.addAndGet(1);

                    permissionsFragment.setSubjectForPermission(permission,
                        new PermissionsFragment.Callback<Permission>() {
                        @Override
                        public void callback(Permission it) {
                            // Once a denial has set the counter to zero, later results are
                            // ignored, so false is reported at most once.
                            if (count.get() <= 0) return;
                            if (!it.mGranted) {
                                result.applyPermission(false);
                                count.set(0);
                                return;
                            }

                            // True is reported only when the last counted grant arrives. Example:
                            // with two missing permissions both granted, the counter goes 2 to 1
                            // to 0, and then true is reported.
                            if (count.decrementAndGet() == 0) {
                                result.applyPermission(true);
                            }
                        }
                    });
                }
            }
        }

        // Covers the case where the loop found nothing missing; past this point
        // permissionsFragment is non-null.
        if (permissionList.size() == 0) {
            result.applyPermission(true);
            return;
        }

        // 申请权限
        permissionsFragment.requestPermissions(
                permissionList.toArray(new String[permissionList.size()]));
    }

    /**
     * Reuses the fragment found by TAG, or adds a new one without a view to the activity's
     * framework FragmentManager.
     */
    private static PermissionsFragment getPermissionsFragment(Activity activity) {
        PermissionsFragment fragment =
                (PermissionsFragment) activity.getFragmentManager()
                        .findFragmentByTag(PermissionsFragment.TAG);
        boolean isNewInstance = fragment == null;
        if (isNewInstance) {
            fragment = new PermissionsFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(fragment, PermissionsFragment.TAG)
                    .commitAllowingStateLoss();
            // Runs the add transaction right away so the fragment is attached before
            // requestPermissions is called on it in the same pass.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED ;
    }

    /**
     * Returns true for an empty array and stops at the first permission that is not granted.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断SDK版本是否是6.0以上
     */
    public static boolean isSDKUpAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断SDK版本是否是7.0以上
     */
    public static boolean isSDKupAndroid7() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
