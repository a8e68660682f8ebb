package com.vivo.vhome.permission;

/**
 * 权限回调类，用于请求完权限后返回申请结果
 */
public interface PermissionCallback {

    /**
     * 申请权限的回调
     * @param permission 权限，如 Manifest.permission.CAMERA
     * @param isGranted 是否授予了权限
     * @param showRationale 是否应向用户说明申请原因
     */
    void onPermissionResult(String permission, boolean isGranted, boolean showRationale);
}
