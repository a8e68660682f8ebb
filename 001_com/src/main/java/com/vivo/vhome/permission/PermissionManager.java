/*
 * Static helpers for runtime permissions: grant checks, requests routed to an Activity or
 * Fragment, predicates that classify a permission string, dialog text, and navigation to settings.
 * The request helpers ask the system and then log a denial for analytics, while
 * reportPermissionStatus logs the results that the base activities and fragment forward from
 * onRequestPermissionsResult. Storage, contacts, phone state, camera and location map to report
 * codes 4, 1, 3, 5 and 2; other permissions, including call phone, are not reported.
 */
package com.vivo.vhome.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.AppContextHolder;

public class PermissionManager {

    public static final Uri FAVORITES_URI = Uri
            .parse("content://com.evmerel.launcher2.settings/favorites");

    private static boolean checkPermission(Context context,String permission){
        if(context == null){
            return false;
        }
        // A null context counts as not granted instead of throwing, and any status other than
        // PERMISSION_GRANTED returns false.
        return ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasContactsPermissionCompat(Context context) {
        // When the account manager reports that no refresh is required, contacts count as granted
        // without a check, so the contacts branch of logDeniedPermission then sends nothing.
        if(!AccountManager2.getInstance().isRefreshRequired()){
            return true;
        }
        return checkPermission(context,Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasContactsPermission(Context context) {
        return checkPermission(context,Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return checkPermission(context,Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasCallPhonePermission(Context context) {
        return checkPermission(context,Manifest.permission.CALL_PHONE);
    }

    public static boolean hasCameraPermission(Context context) {
        return checkPermission(context,Manifest.permission.CAMERA);
    }

    public static boolean hasLocationPermission(Context context) {
        return checkPermission(context,Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12 (API 31);
     * before that they count as granted.
     */
    public static boolean hasBluetoothPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        // Both permissions must be granted on Android 12 and later; holding only one of them gives
        // false.
        return checkPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                && checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Because this negates hasBluetoothPermission, it is false below Android 12 and true when
     * either Bluetooth permission is missing.
     */
    public static boolean needRequestBluetoothPermission(Context context) {
        return !hasBluetoothPermission(context);
    }

    public static void requestBluetoothPermission(Object obj, int dialogType) {
        // Both Bluetooth permissions go into one system request with request code 1.
        requestPermissions2(obj, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
    }

    /**
     * TextUtils.equals returns false for a null permission, so null matches neither string.
     */
    public static boolean isBluetoothPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.BLUETOOTH_SCAN)
                || TextUtils.equals(permission, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Only an Activity or an android.app.Fragment is checked; any other object, androidx fragments
     * included, yields false.
     */
    private static boolean shouldShowRationaleForTarget(Object obj, String permission) {
        boolean result = false;
        if (obj instanceof Activity) {
            result = shouldShowRationale((Activity) obj, permission);
        } else if (obj instanceof Fragment) {
            result = shouldShowRationale(((Fragment) obj).getActivity(), permission);
        }
        return result;
    }

    public static void requestPermissionResult(Object obj, int dialogType, String permission) {
        // Runs only the denial logging and makes no request.
        logDeniedPermission(obj, dialogType, permission);
    }

    public static void requestStoragePermission(Object obj, int dialogType) {
        // The system request is asynchronous, so the check in logDeniedPermission sees the state
        // at the moment of the request, before the user answers the dialog.
        requestPermission(obj, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logDeniedPermission(obj, dialogType, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestContactsPermission(Object obj, int dialogType) {
        // When OsUtils2.isVendorDevice() is false, nothing is requested or logged.
        if (!OsUtils2.isVendorDevice()) {
            return;
        }
        requestPermission(obj, Manifest.permission.READ_CONTACTS);
        logDeniedPermission(obj, dialogType, Manifest.permission.READ_CONTACTS);
    }

    public static void requestPhoneStatePermission(Object obj, int dialogType) {
        requestPermission(obj, Manifest.permission.READ_PHONE_STATE);
        logDeniedPermission(obj, dialogType, Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestCallPhonePermission(Object obj, int dialogType) {
        requestPermission(obj, Manifest.permission.CALL_PHONE);
        logDeniedPermission(obj, dialogType, Manifest.permission.CALL_PHONE);
    }

    public static void requestCameraPermission(Object obj, int dialogType) {
        requestPermission(obj, Manifest.permission.CAMERA);
        logDeniedPermission(obj, dialogType, Manifest.permission.CAMERA);
    }

    public static void requestLocationPermission(Object obj, int dialogType) {
        requestPermission(obj, Manifest.permission.ACCESS_FINE_LOCATION);
        logDeniedPermission(obj, dialogType, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Every single-permission request uses request code 1, so result handlers cannot tell requests
     * apart by code; objects of any other type get no request.
     */
    private static void requestPermission(Object obj, String permission) {
        if (obj instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) obj, new String[]{permission}, 1);
        } else if (obj instanceof Fragment) {
            ((Fragment) obj).requestPermissions(new String[]{permission}, 1);
        } else if (obj instanceof androidx.fragment.app.Fragment) { //兼容androidx的fragment
            ((androidx.fragment.app.Fragment) obj).requestPermissions(new String[]{permission}, 1);
        }
    }

    /**
     * Only an Activity or an android.app.Fragment gets a request; any other object gets none.
     */
    public static void requestPermissions2(Object obj, String[] permissions) {
        if (obj instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) obj, permissions, 1);
        } else if (obj instanceof Fragment) {
            ((Fragment) obj).requestPermissions(permissions, 1);
        }
    }

    /**
     * The is* predicates all use TextUtils.equals, so a null permission matches none of them and
     * falls to the unreported branch of both report methods.
     */
    public static boolean isStoragePermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isContactsPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.READ_CONTACTS);
    }

    public static boolean isPhoneStatePermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isCallPhonePermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.CALL_PHONE);
    }

    public static boolean isCameraPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.CAMERA);
    }

    public static boolean isLocationPermission(String permission) {
        return TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns the same number as each permission's report code, so CAMERA gives 5; unlisted
     * permissions, including CALL_PHONE, give 0.
     */
    public static int getPermissionRequestCode(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return 4;
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            return 1;
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return 3;
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return 5;
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return 2;
        }
        return 0;
    }

    public static String getPermissionDialogMessage(String permission) {
        // Each message is filled in with the app name; read and write storage share one text, and
        // an unlisted permission gives an empty string.
        String appName = AppContextHolder.appContext.getString(R.string.app_name);
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return AppContextHolder.appContext.getString(R.string.dialog_storage_permission_msg, appName);
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            return AppContextHolder.appContext.getString(R.string.dialog_contact_permission_msg, appName);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return AppContextHolder.appContext.getString(R.string.dialog_phone_permission_read_phone_state_msg, appName);
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return AppContextHolder.appContext.getString(R.string.dialog_camera_permission_msg, appName);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return AppContextHolder.appContext.getString(R.string.dialog_location_permission_msg, appName);
        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
            return AppContextHolder.appContext.getString(R.string.dialog_phone_permission_call_phone_msg, appName);
        }
        return "";
    }

    /**
     * LOCATION_MODE 0 is the off mode, so any other mode counts as enabled; a missing setting is
     * logged and treated as off.
     */
    public static boolean isLocationServiceEnabled() {
        try {
            int mode = Settings.Secure.getInt(AppContextHolder.appContext
                    .getContentResolver(), Settings.Secure.LOCATION_MODE);
            return mode != 0;
        } catch (Settings.SettingNotFoundException e) {
            VHomeLog.logErrorWithThrowable("PermissionManager", "[isLocServiceEnable] e: ", e);
            return false;
        }
    }

    private static void logDeniedPermission(Object obj, int dialogType, String permission) {
        // The rationale state is read first, and a denial is reported only when the permission is
        // not granted and no rationale should be shown. For example, camera not granted with
        // rationale false sends reportPermissionDenied(dialogType, 5), while camera not granted
        // with rationale true sends nothing.
        boolean showRationale = shouldShowRationaleForTarget(obj, permission);
        final int reportType;
        boolean granted = true;
        // Each branch pairs a report code with its matching has* check, run against the
        // application context rather than the object passed in.
        if (isStoragePermission(permission)) {
            reportType = 4;
            granted = PermissionManager.hasStoragePermission(AppContextHolder.appContext);
        } else if (isContactsPermission(permission)) {
            reportType = 1;
            granted = PermissionManager.hasContactsPermissionCompat(AppContextHolder.appContext);
        } else if (isPhoneStatePermission(permission)) {
            reportType = 3;
            granted = PermissionManager.hasPhoneStatePermission(AppContextHolder.appContext);
        } else if (isCameraPermission(permission)) {
            reportType = 5;
            granted = PermissionManager.hasCameraPermission(AppContextHolder.appContext);
        } else if (isLocationPermission(permission)) {
            reportType = 2;
            granted = PermissionManager.hasLocationPermission(AppContextHolder.appContext);
        } else {
            // 其他权限（含拨打电话）不上报
            return;
        }
        if (!granted && !showRationale) {
            DataReportHelper.reportPermissionDenied(dialogType, reportType);
        }
    }

    /**
     * On vendor devices an explicit activity in another package opens: above SDK 27 a detail page
     * reached through a custom action, otherwise a tab page with tabId "1". On other devices the
     * standard app-details screen for this package opens. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start any of them.
     */
    public static void openAppPermissionSettings(Context context) {
        if (OsUtils2.isVendorDevice()) {
            if (Build.VERSION.SDK_INT > 27) {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                intent.putExtra("packagename", context.getPackageName());
                intent.putExtra("tabId", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static void reportPermissionStatus(int dialogType, String permission, boolean granted) {
        final int reportType;
        if (isStoragePermission(permission)) {
            reportType = 4;
        } else if (isContactsPermission(permission)) {
            reportType = 1;
        } else if (isPhoneStatePermission(permission)) {
            reportType = 3;
        } else if (isCameraPermission(permission)) {
            reportType = 5;
        } else if (isLocationPermission(permission)) {
            reportType = 2;
        } else {
            // 其他权限（含拨打电话）不上报
            return;
        }
        // Unlike logDeniedPermission, this reports both granted and denied results and applies no
        // rationale check.
        DataReportHelper.reportPermissionResult(dialogType, reportType, granted);
    }

    /**
     * 未授予读取电话状态权限时返回 true（VHomeUtils.isAndroidQOrLater() 为 true 时除外）
     */
    public static boolean isPermissionBlocked(Activity activity) {
        if (hasPhoneStatePermission(activity) || VHomeUtils.isAndroidQOrLater()) {
            return false;
        }
        return true;
    }

    /**
     * 位置服务已开启且已授予定位权限
     */
    public static boolean isLocationGranted() {
        if (isLocationServiceEnabled() && hasLocationPermission(com.vivo.vhome.utils.AppContextHolder.appContext)) {
            return true;
        }
        return false;
    }
}
