/*
 * Base activity that turns each runtime-permission result into an onPermissionResult call, whose
 * default reports the grant status tagged with the page type from getDialogType; subclasses
 * override either hook.
 */
package com.vivo.vhome.permission;

import android.content.pm.PackageManager;

import com.vivo.vhome.ui.BaseActivity;

public abstract class BasePermissionActivity extends BaseActivity {

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive while the activity is closing are dropped, so no report or UI
        // reaction runs.
        if (isFinishing()) {
            return;
        }

        // grantResults can be empty when the request is interrupted, and the loop then does
        // nothing.
        for (int i = 0; i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean showRationalePrompt = PermissionManager.shouldShowRationale(this, permissions[i]);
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

    /**
     * 所属页面类型
     */
    protected int getDialogType() {
        return 0;
    }
}
