/*
 * Static helpers for Android runtime permissions of three kinds: grant checks against a Context,
 * requests issued through an Activity or Fragment, and predicates that test whether a permission
 * string is a given one so results can be read. Every check goes through one private method that
 * treats a null Context as not granted. Single requests go through requestPermission, which picks
 * the API by the target's type. Every request uses request code 1, so results are told apart by
 * permission string, not by code.
 */
package com.vivo.vhome.matter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限管理
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";

    /**
     * Returns false for a null context instead of calling ContextCompat, so callers may pass a
     * missing context and simply get not granted.
     */
    private static boolean checkSelfPermission(Context context, String permission) {
        if (context == null) {
            return false;
        } else {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 检查是否允许相机权限
     */
    private boolean hasCameraPermission(Context context) {
        // Performs the same camera check as the static cameraGranted.
        return checkSelfPermission(context, Manifest.permission.CAMERA);
    }

    /**
     * 检查是否允许存储设备的权限
     */
    public static boolean externalStorageGranted(Context context) {
        return checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 检查联系人权限
     */
    public static boolean contactsGranted(Context context) {
        return checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Nfc读取联系人权限
     */
    public static boolean contactsGrantedByNfc(Context context) {
        // Checks the same READ_CONTACTS permission as contactsGranted, so the two always agree.
        return checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 检查电话权限
     */
    public static boolean phoneGranted(Context context) {
        return checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 检查相机权限
     */
    public static boolean cameraGranted(Context context) {
        return checkSelfPermission(context, Manifest.permission.CAMERA);
    }

    /**
     * 检查位置权限
     */
    public static boolean locationGranted(Context context) {
        // Only fine location is checked, so a grant of coarse location alone returns false.
        return checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 请求存储的权限
     */
    public static void requestStoragePermission(Object object) {
        requestPermission(object, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求联系人权限
     */
    public static void requestContactsPermission(Object object) {
        requestPermission(object, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 请求电话权限
     */
    public static void requestPhonePermission(Object object) {
        requestPermission(object, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 请求打电话权限
     */
    public static void requestCallPhonePermission(Object object) {
        requestPermission(object, Manifest.permission.CALL_PHONE);
    }

    /**
     * 请求相机权限
     */
    public static void requestCameraPermission(Object object) {
        requestPermission(object, Manifest.permission.CAMERA);
    }

    /**
     * 请求位置信息权限
     */
    public static void requestLocationPermission(Object object) {
        requestPermission(object, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 请求权限
     */
    private static void requestPermission(Object target, String permission) {
        // Tests Activity first, then the platform Fragment, then the androidx Fragment; a target
        // of any other type, or null, makes no request and gives no sign of it.
        if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, new String[]{permission}, 1);
        } else if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).requestPermissions(new String[]{permission}, 1);
        } else if (target instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) target).requestPermissions(new String[]{permission}, 1);
        }
    }

    /**
     * 请求多项权限
     */
    public static void requestPermissions(Object target, String[] permissions) {
        // Unlike requestPermission, this handles only an Activity or a platform Fragment; an
        // androidx Fragment or any other object makes no request.
        if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, permissions, 1);
        } else if (target instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) target;
            fragment.requestPermissions(permissions, 1);
        }
    }

    public static boolean storagePermission(String permission) {
        // TextUtils.equals tolerates null, so a null permission yields false rather than an
        // exception.
        return TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean contactsPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.READ_CONTACTS);
    }

    public static boolean phonePermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean callPhonePermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.CALL_PHONE);
    }

    public static boolean cameraPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.CAMERA);
    }

    public static boolean locationPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 检查是否允许打电话
     */
    public static boolean callPhoneGranted(Context context) {
        // Checks CALL_PHONE, the permission that requestCallPhonePermission asks for and
        // callPhonePermission recognizes.
        return checkSelfPermission(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean bluetoothScanPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.BLUETOOTH_SCAN);
    }

    public static void requestBluetoothScanPermission(Object object) {
        requestPermission(object, Manifest.permission.BLUETOOTH_SCAN);
    }

    public static boolean bluetoothScanGranted(Context context) {
        return checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
    }

    public static boolean bluetoothConnectPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static void requestBluetoothConnectPermission(Object object) {
        requestPermission(object, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static boolean bluetoothConnectGranted(Context context) {
        return checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }
}
