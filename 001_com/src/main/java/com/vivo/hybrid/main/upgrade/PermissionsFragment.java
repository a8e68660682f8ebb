/*
 * Headless fragment that keeps one pending callback per permission name and delivers runtime
 * permission results to those callbacks. setRetainInstance keeps the instance, and so its pending
 * callbacks, across configuration changes. Results carrying its own request code are turned into
 * Permission objects that hold the grant state and the rationale flag. Each callback is removed
 * from the map before it is called, so it fires once.
 */
package com.vivo.hybrid.main.upgrade;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.vivo.hybrid.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

// 无界面的 Fragment，用于申请权限并分发结果
public class PermissionsFragment extends Fragment {
    /**
     * Identifies this fragment's own requests; results with any other code are ignored.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;
    public static final String TAG = "PermissionsFragment";

    public interface Callback<T> {
        void callback(T t);
    }

    /**
     * Keyed by permission name, so each permission holds at most one callback, and putting a new
     * one replaces the old.
     */
    private Map<String, Callback<Permission>> mSubjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(String[] permissions) {
        // Calls the framework Fragment.requestPermissions, which is available from API 23.
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode
            , String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != PERMISSIONS_REQUEST_CODE) return;
        // Captured per index, so element i matches permissions[i] and grantResults[i].
        final boolean[] shouldShowRequestPermissionRationale =
                new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] =
                    shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults,
                shouldShowRequestPermissionRationale);
    }

    /**
     * 这个方法就是回调方法
     * permissions 权限的数组
     * grantResults代表权限列表，是肯定和permissions的权限列表所对应，
     * 如果grantResults[i] == PackageManager.PERMISSION_GRANTED
     *  代表着权限已经得到了用户的同意了。
     *
     * @param permissions 权限的名称
     * @param grantResults   权限的状态
     * @param shouldShowRequestPermissionRationale  是否应显示申请该权限的理由
     */
    void onRequestPermissionsResult(String[] permissions, int[] grantResults,
                                    boolean[] shouldShowRequestPermissionRationale){
        // Stops at the first permission with no registered callback, so permissions later in the
        // same result are not delivered.
        for (int i = 0, size = permissions.length; i < size; i++) {
            Callback<Permission> subject = mSubjects.get(permissions[i]);
            if (subject == null) {
                LogUtils.e(TAG, "No Subject Found");
                return;
            }
            // Removed before the callback runs, so the callback can register a new one for the
            // same permission.
            mSubjects.remove(permissions[i]);
            // Index i of grantResults corresponds to permissions[i].
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Permission permission
                    = new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale[i]);
            subject.callback(permission);
        }
    }

    public boolean containsByPermission(String permission) {
        return mSubjects.containsKey(permission);
    }

    public Callback<Permission> setSubjectForPermission(
            String permission, Callback<Permission> subject) {
        // Returns the callback that was replaced, or null if none was registered.
        return mSubjects.put(permission, subject);
    }
}
