/*
 * Opens the system permission-manager screens through intents, reads and writes per-app runtime
 * permission results through VivoPermissionManager, and reads and writes per-app auto-start,
 * floating-window and locked-screen settings through a content provider. The three device-setting
 * getters and the three setters all go through two private helpers that query or update the
 * provider row whose "pkgname" matches. The pairs differ only in URI and state column. Runtime
 * permission calls fetch the manager with getVPM on every call, so no state is kept between calls.
 * permissMap links command names to Android permission strings and is filled once when the class
 * loads.
 */
package com.vivo.agentsdk.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.services.security.client.VivoPermissionInfo;
import com.vivo.services.security.client.VivoPermissionManager;

import java.util.HashMap;
import java.util.Map;

import vivo.a.AgentLog;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    public static final String PERM_PKG_NAME = "com.vivo.permissionmanager";
    /**
     * Permission type ids in the int form taken by the permId and vpTypeID parameters below; the
     * sequence has gaps, so the values are not contiguous indexes.
     */
    public static final int VALUE_SEND_SMS = 0;
    public static final int VALUE_SEND_MMS = 1;
    public static final int VALUE_CALL_PHONE = 2;
    public static final int VALUE_READ_SMS = 4;
    public static final int VALUE_WRITE_SMS = 5;
    public static final int VALUE_READ_CONTACTS = 8;
    public static final int VALUE_WRITE_CONTACTS = 9;
    public static final int VALUE_READ_CALL_LOG = 10;
    public static final int VALUE_WRITE_CALL_LOG = 11;
    public static final int VALUE_ACCESS_LOCATION = 12;
    public static final int VALUE_READ_PHONE_STATE = 13;
    public static final int VALUE_CAMERA_IMAGE = 14;
    public static final int VALUE_RECORD_AUDIO = 16;
    public static final int VALUE_READ_CALENDAR = 26;
    public static final int VALUE_WRITE_CALENDAR = 27;
    /**
     * Provider tables keyed by a "pkgname" column; each getter/setter pair below reads or writes
     * one state column in one of these tables.
     */
    private static final Uri AUTO_START_URI =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/bg_start_up_apps");
    private static final Uri FLOAT_WINDOW_URI =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
    private static final Uri SCREEN_LOCK_URI =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action");
    private static final Uri READ_APPS_URI =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/read_installed_apps");

    /**
     * Opens the main permission screen on the "soft" tab. The intent sets no
     * FLAG_ACTIVITY_NEW_TASK, so pass an Activity context.
     */
    public static void startPermMainSoftPage(Context context) {
        Intent intent = new Intent("com.iqoo.secure.PERMISSION_MANAGER");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("purviewTab", "soft");
        context.startActivity(intent);
    }

    /**
     * Same action as startPermMainSoftPage but on the "purview" tab. CLEAR_TASK together with
     * NEW_TASK lets any Context start it, and it discards whatever was already stacked in the
     * target task.
     */
    public static void startPermMainPermPage(Context context) {
        Intent intent = new Intent("com.iqoo.secure.PERMISSION_MANAGER");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("purviewTab", "purview");
        context.startActivity(intent);
    }

    /**
     * Opens the permission detail screen for one app, passed in the "packagename" extra, with the
     * same task flags as startPermMainPermPage.
     */
    public static void startAppPermDetailPage(Context context, String packageName) {
        Intent intent = new Intent("permission.intent.action.softPermissionDetail");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("packagename", packageName);
        context.startActivity(intent);
    }

    /**
     * Uses an explicit component with no action; if that activity is absent, startActivity throws
     * ActivityNotFoundException.
     */
    public static void startAutoStartListPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(PERM_PKG_NAME, "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        context.startActivity(intent);
    }

    public static void startFloatWindowListPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(PERM_PKG_NAME, "com.vivo.permissionmanager.activity.FloatWindowManagerActivity");
        context.startActivity(intent);
    }

    public static void startScreenLockListPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(PERM_PKG_NAME, "com.vivo.permissionmanager.activity.ScreenLockedActionControlActivity");
        context.startActivity(intent);
    }

    /**
     * Opens the list of apps for one permission type, passed in the "vpTypeID" extra.
     */
    public static void startRuntimePermPage(Context context, int vpTypeID) {
        Intent intent = new Intent("com.vivo.permission.ACTION_MANAGE_PERMISSION_APPS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("vpTypeID", vpTypeID);
        context.startActivity(intent);
    }

    /**
     * Any result code other than 1 gives false, and so does a null info.
     */
    public static boolean getAppRuntimePermStatus(Context context, String pkgName, int permId) {
        VivoPermissionManager mVivoPermissionManager = VivoPermissionManager.getVPM(context);
        VivoPermissionInfo info = mVivoPermissionManager.getAppPermission(pkgName);
        boolean result = false;
        // 1 means the permission is allowed
        if(info != null && info.getPermissionResult(permId) == 1){
            result = true;
        }
        AgentLog.debug(TAG, "getAppRuntimePermStatus pkgName=" + pkgName + " permId=" + permId + " result:" + result);
        return result;
    }

    /**
     * Checks whether the app declares the permission in its manifest, not whether it is granted.
     * An empty permission, a package that is not installed (NameNotFoundException) or no requested
     * permissions all give false.
     */
    public static boolean hasAppRuntimePermStatus(Context context, String pkgName, String permission) {
        if (TextUtils.isEmpty(permission)) return false;
        PackageManager manager;
        manager = context.getPackageManager();
        try {
            PackageInfo info = manager.
                    getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            final int N = info.requestedPermissions.length;
            for (int i = 0; i < N; i++) {
                if (permission.equals(info.requestedPermissions[i])) {
                    AgentLog.info(TAG, "permission true: " + info.requestedPermissions[i]);
                    return true;
                }
            }
            // Falls back for fine location. For example, asking about ACCESS_FINE_LOCATION for an
            // app that requests only ACCESS_COARSE_LOCATION returns true here.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                for (int i = 0; i < N; i++) {
                    if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(info.requestedPermissions[i])) {
                        AgentLog.info(TAG, "permission true: " + info.requestedPermissions[i]);
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs before the call, so the log line appears even if setAppPermission throws.
     */
    public static  void setAppRuntimePermStatus(Context context, String pkgName, int permId, boolean permStatus) {
        AgentLog.debug(TAG, "setAppRuntimePerm pkgName="+pkgName +" permId="+permId +" permStatus="+permStatus);
        VivoPermissionManager mVivoPermissionManager = VivoPermissionManager.getVPM(context);
        // 1 allows the permission, 3 denies it
        mVivoPermissionManager.setAppPermission(pkgName,permId,permStatus?
                1:
                3);
    }

    /**
     * Auto-start and screen lock use the "currentstate" column, while floating window uses
     * "currentmode".
     */
    public static boolean getAutoStartPermStatus(Context context, String pkgName) {
        return getBaseDevicePermStatus(context, AUTO_START_URI,"currentstate", pkgName);
    }

    public static boolean getFloatWindowPermStatus(Context context, String pkgName) {
        return getBaseDevicePermStatus(context, FLOAT_WINDOW_URI, "currentmode",pkgName);
    }

    public static boolean getScreenLockPermStatus(Context context, String pkgName) {
        return getBaseDevicePermStatus(context, SCREEN_LOCK_URI,"currentstate", pkgName);
    }

    /**
     * Returns the provider's updated-row count, or -1 if the update threw.
     */
    public static int setAutoStartPermStatus(Context context, String pkgName, boolean permStatus) {
        return setBaseDevicePermStatus(context, AUTO_START_URI, "currentstate", pkgName, permStatus);
    }

    public static int setFloatWindowPermStatus(Context context, String pkgName, boolean permStatus) {
        return setBaseDevicePermStatus(context, FLOAT_WINDOW_URI, "currentmode", pkgName,permStatus);
    }

    public static int setScreenLockPermStatus(Context context, String pkgName, boolean permStatus) {
        return setBaseDevicePermStatus(context, SCREEN_LOCK_URI, "currentstate", pkgName,permStatus);
    }

    /**
     * The projection puts the state column at index 1, which is why getInt(1) reads it. Only the
     * first matching row is used. A null cursor, no row or an exception all give false. The cursor
     * is closed in finally on every path.
     */
    private static  boolean getBaseDevicePermStatus(Context context, Uri uri, String columnName, String pkgName) {
        ContentResolver cr = context.getContentResolver();
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[]{"_id", columnName},"pkgname=?", new String[] {pkgName}, null);
            if(cursor != null && cursor.moveToFirst()) {
                int ret = cursor.getInt(1);
                // a column value of 0 means the permission is granted
                result = (ret == 0);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        AgentLog.debug(TAG, "getBaseDevicePermStatus uri="+uri+" pkgname="+pkgName+" result="+result);
        return result;
    }

    /**
     * Writes 0 for granted and 1 for denied, which matches the getter's 0 test. So
     * setAutoStartPermStatus(ctx, p, true) followed by getAutoStartPermStatus(ctx, p) reads true.
     * This only updates and never inserts: with no row for the package it returns 0 and writes
     * nothing. The -1 start value tells an exception apart from that 0.
     */
    private static  int setBaseDevicePermStatus(Context context, Uri uri, String columnName, String pkgName, boolean permStatus) {
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        int result = -1;
        // pkgname is set to the same value the selection matches, so the row key stays unchanged.
        values.put("pkgname", pkgName);
        values.put(columnName, permStatus?0:1);
        try {
            result = cr.update(uri, values, "pkgname=?", new String[] {pkgName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        AgentLog.debug(TAG, "setBaseDevicePermStatus uri="+uri+" pkgName="+pkgName+" permStatus="+permStatus+" ret="+result);
        return result;
    }

    /**
     * A mapping list for commands and permissions
     */
    public static Map<String, String> permissMap = new HashMap<String, String>();
    static {
        // Both send_sms and edit_delete_sms_mms map to SEND_SMS, so looking up a command by its
        // permission is not unique. The map is a public, modifiable HashMap.
        permissMap.put("dial", "android.permission.CALL_PHONE");
        permissMap.put("send_sms", "android.permission.SEND_SMS");
        permissMap.put("read_contacts", "android.permission.READ_CONTACTS");
        permissMap.put("read_call_logs", "android.permission.READ_CALL_LOG");
        permissMap.put("access_sms_mms", "android.permission.READ_SMS");
        permissMap.put("write_delete_contact", "android.permission.WRITE_CONTACTS");
        permissMap.put("write_delete_call_logs", "android.permission.WRITE_CALL_LOG");
        permissMap.put("edit_delete_sms_mms", "android.permission.SEND_SMS");
        permissMap.put("locate_phone", "android.permission.ACCESS_FINE_LOCATION");
        permissMap.put("access_imei", "android.permission.READ_PHONE_STATE");
        permissMap.put("access_schedules", "android.permission.READ_CALENDAR");
        permissMap.put("write_delete_schedules", "android.permission.WRITE_CALENDAR");
        permissMap.put("use_camera", "android.permission.CAMERA");
        permissMap.put("record", "android.permission.RECORD_AUDIO");
    }
}
