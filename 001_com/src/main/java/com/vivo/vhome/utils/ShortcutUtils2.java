/*
 * Manages home-screen pin shortcuts for devices, IR devices and phone casting. To create one, it
 * wraps an internal jump Intent, tagged with the target id and a shortcut origin, in a
 * ShortcutInfoCompat and requests a pin. The shortcut id is the device id or, for casting, a
 * package name. Lookups and label updates filter the pinned shortcuts by this app's package and by
 * id, so the id chosen at creation is the key later updates depend on. getShortcutPermission reads
 * a value from a launcher content provider and keeps its low four bits.
 */
package com.vivo.vhome.utils;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.model.IrDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Description:桌面快捷方式工具类
 */
public class ShortcutUtils2 {

    /**
     * 根据给定的ids获取已创建的桌面快捷方式
     */
    public static List<ShortcutInfoCompat> getShortcutsByIds(Context context, String... ids) {
        // Returns null for a null context or no ids. Otherwise it returns a list, possibly empty,
        // of pinned shortcuts whose id is in ids. Callers need API 25 or later, as
        // getPinnedShortcuts does.
        if (context == null || ids == null || ids.length == 0) {
            return null;
        }
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>(ids.length);
        List<String> idList = Arrays.asList(ids);
        String packageName = context.getPackageName();

        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        for (ShortcutInfo var : shortcutManager.getPinnedShortcuts()) {
            if (Objects.equals(var.getPackage(), packageName)
                    && idList.contains(var.getId())) {
                //如果idList包含该var的id，则说明已创建了该快捷方式
                VHomeLog.logInfo(TAG, "shortcutInfo found! id: " + var.getId());
                shortcuts.add(new ShortcutInfoCompat.Builder(context, var).build());
            }
        }

        if (shortcuts.isEmpty()) {
            VHomeLog.logInfo(TAG, "shortcutInfo not found! ids: " + Arrays.asList(ids).toString());
        }

        return shortcuts;
    }

    /**
     * 判断指定Shortcut是否已创建
     */
    public static boolean hasPinnedShortcut(Context context, String pinnedShortcutId) {
        // ShortcutManager exists only from API 25, so older versions answer false. The id must
        // match exactly.
        if (Build.VERSION.SDK_INT < 25) {
            return false;
        }
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager == null) {
            VHomeLog.logErrorWithTag(TAG, "can not get shortcut manager, return");
            return false;
        }
        List<ShortcutInfo> allShortcuts = shortcutManager.getPinnedShortcuts();
        String packageName = context.getPackageName();
        for (ShortcutInfo info : allShortcuts) {
            if (Objects.equals(info.getPackage(), packageName) // 包名
                    && TextUtils.equals(pinnedShortcutId, info.getId())) { // id一致
                VHomeLog.logDebug(TAG, "shortcut has been created " + pinnedShortcutId);
                return true;
            }
        }
        VHomeLog.logDebug(TAG, "shortcut not existed");
        return false;
    }

    /**
     * 获取Shortcut权限
     *
     * @param packageName 不传默认获取vHome权限
     */
    public static int getShortcutPermission(Context context, String packageName) {
        // Returns the low four bits of the launcher's shortcutPermission value; for example, 0x23
        // gives 3. With no context, cursor, row or column, the default of 1 is kept, which also
        // gives 1. An empty packageName means this app's own package.
        if (context == null) {
            return 1;
        }
        int shortcutPermission = 1;
        String pkgToQuery = packageName;
        if (TextUtils.isEmpty(pkgToQuery)) {
            pkgToQuery = context.getPackageName();
        }
        ContentResolver contentResolver = context.getContentResolver();
        // The LIKE pattern pkg/% matches rows whose intent column starts with pkg/. Only the first
        // matching row is read.
        String[] params = {pkgToQuery + "/%"};
        Uri uri = Uri.parse("content://com.evmerel.launcher2.settings/attribute");
        Cursor cursor = contentResolver.query(uri, null, " intent like ? ", params, null);
        VHomeLog.logInfo(TAG, "cursor = null? " + (cursor == null));
        logCursor(cursor);
        // logCursor leaves the cursor past its last row, so this moveToFirst is needed to read the
        // first row again.
        if (cursor != null && cursor.moveToFirst()) {
            int colIdx = cursor.getColumnIndex("shortcutPermission");
            if (colIdx != -1) {
                VHomeLog.logInfo(TAG, "colIdx=" + colIdx);
                shortcutPermission = cursor.getInt(colIdx);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        VHomeLog.logInfo(TAG, "shortcutPermission=" + shortcutPermission);
        int permissionMode = getPermissionMode(shortcutPermission);
        VHomeLog.logInfo(TAG, "permissionMode=" + permissionMode);
        return permissionMode;
    }

    /**
     * 清单打印
     */
    private static void logCursor(Cursor cursor) {
        // Debug dump of every row, with columns joined by ||. It moves the cursor, so callers must
        // reposition it afterwards.
        if (cursor != null) {
            VHomeLog.logDebug(TAG, "cursor count:" + cursor.getCount() + ", getColumnCount:" + cursor.getColumnCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int colCount = cursor.getColumnCount();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < colCount; i++) {
                    sb.append("||").append(cursor.getString(i));
                }
                sb.append("\n");
                VHomeLog.logDebug(TAG, sb.toString());
                cursor.moveToNext();
            }
        }
    }

    /**
     * 添加设备快捷方式
     *
     * @param deviceId   唯一id
     */
    public static void createDeviceShortcut(Context context, String deviceName, String deviceId, Bitmap icon) {
        // The watermark resource is composed onto the icon. If the result is null, the method
        // stops before building anything, so no pin is requested.
        Bitmap shortcutBitmap = icon;
        Resources res = context.getResources();
        shortcutBitmap = BitmapUtils.composeWatermark(shortcutBitmap, BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_watermark));

        if (shortcutBitmap == null) {
            VHomeLog.logDebug(TAG, "shortcutBitmap = null,can't create device shortcut");
            return;
        }
        VHomeLog.logDebug(TAG, "createDeviceShortcut " + deviceName + ", id " + deviceId);

        // The launch intent carries the device id as device_uid, names the launcher package as the
        // caller and marks the origin as shortcut. NEW_TASK together with CLEAR_TASK starts a
        // fresh task.
        Intent deviceIntent = new Intent("vivo.intent.action.VHOME_INNER_JUMP");
        deviceIntent.putExtra("device_uid", deviceId);
        deviceIntent.putExtra("callingPkg", "com.evmerel.launcher2");
        deviceIntent.putExtra("iot_app_from", "shortcut");
        deviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, deviceId)
                .setIcon(IconCompat.createWithBitmap(shortcutBitmap))
                .setShortLabel(deviceName)
                .setIntent(deviceIntent)
                .build();

        // The broadcast fires when the pin succeeds. Extras play no part in PendingIntent
        // matching, so with request code 0 every call maps to one PendingIntent, and
        // FLAG_UPDATE_CURRENT rewrites its device_uid to the latest id.
        Intent pinnedShortcutCallbackIntent = new Intent();
        pinnedShortcutCallbackIntent.setPackage("com.vivo.vhome");
        pinnedShortcutCallbackIntent.putExtra("device_uid", deviceId);
        PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, successCallback.getIntentSender());
    }

    /**
     * 添加Matter设备快捷方式
     *
     * @param deviceId   唯一id
     */
    public static void createMatterDeviceShortcut(Context context, String deviceName, String deviceId, Bitmap icon) {
        // Same flow as createDeviceShortcut, except the launch intent uses the matter_device_uid
        // extra. The success broadcast still carries device_uid, so both kinds report their id
        // under the same key.
        Bitmap shortcutBitmap = icon;
        Resources res = context.getResources();
        shortcutBitmap = BitmapUtils.composeWatermark(shortcutBitmap, BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_watermark));

        if (shortcutBitmap == null) {
            VHomeLog.logDebug(TAG, "shortcutBitmap = null,can't create device shortcut");
            return;
        }
        VHomeLog.logDebug(TAG, "createDeviceShortcut " + deviceName + ", id " + deviceId);

        Intent deviceIntent = new Intent("vivo.intent.action.VHOME_INNER_JUMP");
        deviceIntent.putExtra("matter_device_uid", deviceId);
        deviceIntent.putExtra("callingPkg", "com.evmerel.launcher2");
        deviceIntent.putExtra("iot_app_from", "shortcut");
        deviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, deviceId)
                .setIcon(IconCompat.createWithBitmap(shortcutBitmap))
                .setShortLabel(deviceName)
                .setIntent(deviceIntent)
                .build();

        Intent pinnedShortcutCallbackIntent = new Intent();
        pinnedShortcutCallbackIntent.putExtra("device_uid", deviceId);
        pinnedShortcutCallbackIntent.setPackage("com.vivo.vhome");
        PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, successCallback.getIntentSender());
    }

    /**
     * 添加手机投屏快捷方式
     *
     * @param packageName 唯一id
     */
    public static void createPhoneCastShortcut(Context context, String name, String packageName, Bitmap icon) {
        // The package name doubles as the shortcut id, giving one id per package. The intent is
        // limited to a fixed package and flags the casting entry with phone_cast set to 1, and no
        // success callback is requested.
        Bitmap shortcutBitmap = icon;
        Resources res = context.getResources();
        shortcutBitmap = BitmapUtils.composeWatermark(shortcutBitmap, BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_watermark));

        // Like the device variants, nothing is pinned if the watermark step returns null.
        if (shortcutBitmap == null) {
            VHomeLog.logDebug(TAG, "shortcutBitmap = null,can't create phone cast shortcut");
            return;
        }
        VHomeLog.logDebug(TAG, "createPhoneCastShortcut " + name + ", id " + packageName);

        Intent deviceIntent = new Intent("vivo.intent.action.VHOME_INNER_JUMP");
        deviceIntent.setPackage("com.vivo.vhome");
        deviceIntent.putExtra("phone_cast", "1");
        deviceIntent.putExtra("callingPkg", "com.evmerel.launcher2");
        deviceIntent.putExtra("iot_app_from", "shortcut");
        deviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, packageName)
                .setIcon(IconCompat.createWithBitmap(shortcutBitmap))
                .setShortLabel(name)
                .setIntent(deviceIntent)
                .build();

        ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, null);
    }

    /**
     * 更新快捷方式设备名称
     */
    public static void updateShortcutLabel(Context context, String shortCutId, String label) {
        // Empty labels are ignored. Only the first pinned match for the id is used, and nothing is
        // written when its short label already equals the new one; for example, renaming Lamp to
        // Lamp does nothing. The builder starts from the existing shortcut, so only the label
        // changes.
        VHomeLog.logInfo(TAG, "updateShortcut");
        if (TextUtils.isEmpty(label)) {
            return;
        }
        List<ShortcutInfoCompat> pinnedShortcuts = getShortcutsByIds(context, shortCutId);
        if (pinnedShortcuts != null && !pinnedShortcuts.isEmpty()) {
            ShortcutInfoCompat shortcutInfo = pinnedShortcuts.get(0);

            //如果新的跟老的一样则不用更新
            if (TextUtils.equals(shortcutInfo.getShortLabel(), label)) {
                return;
            }
            ShortcutInfoCompat newShortcutInfo = new ShortcutInfoCompat.Builder(shortcutInfo)
                    .setShortLabel(label)
                    .build();
            List<ShortcutInfoCompat> shortcutInfos = new ArrayList<>(1);
            shortcutInfos.add(newShortcutInfo);
            ShortcutManagerCompat.updateShortcuts(context, shortcutInfos);
        }
    }

    /**
     * 红外设备刷新时更新对应快捷方式
     */
    public static void refreshIrDeviceShortcut(Context context, IrDeviceInfo deviceInfo) {
        // The id is String.valueOf(getId()), the same format createIrDeviceShortcut uses, so the
        // lookup finds the shortcuts made there. A null device is ignored.
        if (deviceInfo == null) {
            return;
        }
        updateShortcutLabel(context, String.valueOf(deviceInfo.getId()), deviceInfo.getDeviceName());
    }

    /**
     * 根据shortcutPermission获取permissionMode
     */
    private static int getPermissionMode(int shortcutPermission) {
        // Keeps bits 0 to 3; for example, 0x1F gives 0xF and 0x10 gives 0.
        return shortcutPermission & 0x0000000F;
    }

    private static final String TAG = "ShortcutUtils";

    /**
     * 为红外设备创建桌面快捷方式
     */
    public static void createIrDeviceShortcut(Context context, Bitmap img, IrDeviceInfo deviceInfo) {
        // Unlike the other creators, this one uses img as given, with no watermark step. The whole
        // device is serialized to JSON, nulls included, into the ir_device_info extra.
        String deviceName = deviceInfo.getDeviceName();
        String deviceId = String.valueOf(deviceInfo.getId());
        String infoJson = GsonProvider.getSerializeNullsGson().toJson(deviceInfo);

        VHomeLog.logDebug(TAG, "createIrDeviceShortcut " + deviceName + ", id " + deviceId);

        Intent intent = new Intent("vivo.intent.action.VHOME_INNER_JUMP");
        intent.setPackage("com.vivo.vhome");
        intent.putExtra("ir_device_uid", deviceId);
        intent.putExtra("ir_device_info", infoJson);
        intent.putExtra("callingPkg", "com.evmerel.launcher2");
        intent.putExtra("iot_app_from", "shortcut");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, deviceId)
                .setIcon(IconCompat.createWithBitmap(img))
                .setShortLabel(deviceName)
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null);
    }
}
