/*
 * Fragment version of the permission-result routing. Each result becomes an onPermissionResult
 * call that reports the grant state tagged with getDialogType, and results are ignored while the
 * fragment is detached or its host activity is finishing.
 */
package com.vivo.vhome.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionFragment extends RxBusFragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, and the rationale check needs a
        // host activity, so the results are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean showRationalePrompt = PermissionManager.shouldShowRationale(activity, permissions[i]);
            onPermissionResult(permissions[i], granted, showRationalePrompt);
        }
    }

    /**
     * 请求权限回调统一处理，不区分结果
     *
     * @param showRationalePrompt 是否需要展示权限必要性弹窗
     */
    public void onPermissionResult(String permission, boolean granted, boolean showRationalePrompt) {
        PermissionManager.reportPermissionStatus(getDialogType(), permission, granted);
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }

    /**
     * 所属页面类型
     */
    protected int getDialogType() {
        return 0;
    }
}
