package com.vivo.vhome.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.aiefinddevice.NoticeDevice;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbUtils {

    /**
     * Writes each device's fields back to ir_device inside one transaction and returns the total
     * number of rows changed. Returns 0 when the helper or the database is null; a null or empty
     * list commits an empty transaction and also returns 0.
     */
    public static int updateIrDevices(List<IrDeviceInfo> irDeviceInfos, String openId) {
        VHomeLog.logInfo("DbUtils", "[updateIrDevices]");
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
        if (dbHelper == null) {
            VHomeLog.logErrorWithTag("DbUtils", "dbHelper is null");
            return 0;
        }
        int updateCount = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                if (irDeviceInfos != null && irDeviceInfos.size() > 0) {
                    for (IrDeviceInfo irDeviceInfo : irDeviceInfos) {
                        ContentValues values = new ContentValues();
                        values.put("device_name", irDeviceInfo.getDeviceName());
                        values.put("room_id", irDeviceInfo.getRoomId());
                        values.put("room_name", irDeviceInfo.getRoomName());
                        values.put("device_id", irDeviceInfo.getDeviceId());
                        values.put("update_time", irDeviceInfo.getUpdateTime());
                        values.put("deleted", irDeviceInfo.getDeleted());
                        values.put("version_code", irDeviceInfo.getVersionCode());
                        values.put("cp_device_id", irDeviceInfo.getCpDeviceId());
                        values.put("brand_id", irDeviceInfo.getBrandId());
                        values.put("area_id", irDeviceInfo.getAreaId());
                        values.put("sp_id", irDeviceInfo.getSpId());
                        values.put("manufacturer_name", irDeviceInfo.getManufacturerName());

                        // Rows without a local id are matched by their device id instead
                        String selection = "_id=?";
                        // By default the row is addressed by its local _id. When the id is below 1
                        // and the device id is empty, this _id lookup still runs, and a miss is
                        // logged below.
                        String[] selectionArgs = new String[]{String.valueOf(irDeviceInfo.getId())};
                        if (irDeviceInfo.getId() < 1 && !TextUtils.isEmpty(irDeviceInfo.getDeviceId())) {
                            selection = "device_id=?";
                            selectionArgs = new String[]{irDeviceInfo.getDeviceId()};
                        }
                        int row = db.update("ir_device", values, selection, selectionArgs);

                        // A miss is only logged; the loop goes on, and the count covers just the
                        // rows that matched.
                        if (row == 0) {
                            VHomeLog.logErrorWithTag("DbUtils", "updateIrDevices failed " + irDeviceInfo.getDeviceId());
                        }
                        updateCount += row;
                    }
                }
                // Reached only when every update in the loop ran without throwing; otherwise the
                // transaction is never marked successful.
                db.setTransactionSuccessful();
            } else {
                VHomeLog.logErrorWithTag("DbUtils", "db is null");
                return 0;
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "updateIrDevices e " + e);
        } catch (Error e) {
            VHomeLog.logErrorWithTag("DbUtils", "[updateIrDevices] er:" + e);
        } finally {
            // Runs in finally so the transaction is ended even when an update throws.
            IoUtils.endTransactionQuietly(db);
        }
        VHomeLog.logInfo("DbUtils", "[updateIrDevices] updateCount:" + updateCount);
        return updateCount;
    }

    public static List<IrDeviceInfo> queryIrDevices() {
        // The ORDER BY rides inside the selection text. getQueryIrDevicesCursor passes no orderBy,
        // so the SQL becomes "... WHERE deleted=? order by _id desc", newest rows first. Passing
        // an orderBy as well would produce two ORDER BY clauses.
        return queryIrDevices("deleted=? order by _id desc ", new String[]{String.valueOf(0)});
    }

    /**
     * No filter and no ordering, so rows marked deleted are included.
     */
    public static List<IrDeviceInfo> queryAllIrDevices() {
        return queryIrDevices(null, null);
    }

    /**
     * Returns null for an empty name, but an empty list when nothing matches, so callers must
     * handle both.
     */
    public static List<IrDeviceInfo> queryIrDevicesByName(String deviceName) {
        VHomeLog.logDebug("DbUtils", "[queryIrDevicesByName]");
        List<IrDeviceInfo> irDeviceInfos = null;
        if (TextUtils.isEmpty(deviceName)) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryIrDevicesByName] deviceName is empty");
            return null;
        }
        irDeviceInfos = queryIrDevices("device_name=? AND deleted=?", new String[]{deviceName, String.valueOf(0)});
        return irDeviceInfos;
    }

    /**
     * Same null-versus-empty contract as queryIrDevicesByName.
     */
    public static List<IrDeviceInfo> queryIrDevicesByCpDeviceId(String cpDeviceId) {
        List<IrDeviceInfo> irDeviceInfos = null;
        if (TextUtils.isEmpty(cpDeviceId)) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryIrDevicesByCpDeviceId] cpDeviceId is empty");
            return null;
        }
        irDeviceInfos = queryIrDevices("cp_device_id=? AND deleted=?", new String[]{cpDeviceId, String.valueOf(0)});
        return irDeviceInfos;
    }

    /**
     * Builds one placeholder per name. For example, three names give "device_name in (?, ?, ?) AND
     * deleted=?" with args [n1, n2, n3, "0"]. An empty array returns an immutable empty list.
     */
    public static List<IrDeviceInfo> queryIrDevicesByNames(String[] deviceNames) {
        List<IrDeviceInfo> irDeviceInfos = null;
        if (deviceNames.length < 1) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryIrDevicesByNames] deviceName is empty");
            return Collections.emptyList();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("device_name in (");
        for (int i = 0; i < deviceNames.length; i++) {
            if (i < deviceNames.length - 1) {
                sb.append("?, ");
            } else {
                sb.append("?)");
                sb.append(" AND deleted=?");
            }
        }

        // The last slot binds the trailing deleted=? placeholder, so it must stay after all the
        // names.
        String[] params = new String[deviceNames.length + 1];
        System.arraycopy(deviceNames, 0, params, 0, deviceNames.length);
        params[params.length - 1] = String.valueOf(0);
        irDeviceInfos = queryIrDevices(sb.toString(), params);
        return irDeviceInfos;
    }

    /**
     * One placeholder per id. For example, three ids give "_id in (?,?,?)". There is no deleted
     * filter here, so deleted rows are returned too.
     */
    public static List<IrDeviceInfo> queryIrDevicesByIds(String[] ids) {
        List<IrDeviceInfo> irDeviceInfos = null;
        if (ids == null || ids.length < 1) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryIrDevicesByIds] ids is empty");
            return Collections.emptyList();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("_id in (");
        sb.append("?");
        for (int i = 1; i < ids.length; i++) {
            sb.append(",?");
        }
        sb.append(")");

        irDeviceInfos = queryIrDevices(sb.toString(), ids);
        return irDeviceInfos;
    }
    /**
     * The caller owns the returned cursor and must close it. Returns null when the helper is
     * missing or the query throws. Every column read in parseIrDeviceInfoFromCursor must stay in
     * this projection.
     */
    public static Cursor getQueryIrDevicesCursor(String selection, String[] selectionArgs) {
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
        if (dbHelper == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("ir_device",
                    new String[]{"device_id", "cp_device_id", "manufacturer_name", "class_id", "class_name",
                            "device_name", "room_id", "room_name",
                            "_id", "update_time", "deleted", "openid", "version_code",
                            "brand_id", "area_id", "sp_id"}, selection, selectionArgs, null, null, null);

            if (cursor != null) {
                VHomeLog.logInfo("DbUtils", "cursor count: " + cursor.getCount());
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "getQueryIrDevicesCursor fail!");
        }

        return cursor;
    }

    /**
     * Range is suppressed because getColumnIndex can return -1. The projection in
     * getQueryIrDevicesCursor supplies every column read here. The caller must already have moved
     * the cursor onto a row.
     */
    @SuppressLint("Range")
    private static IrDeviceInfo parseIrDeviceInfoFromCursor(Cursor cursor) {
        IrDeviceInfo irDeviceInfo = new IrDeviceInfo();
        irDeviceInfo.setDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
        irDeviceInfo.setCpDeviceId(cursor.getString(cursor.getColumnIndex("cp_device_id")));
        irDeviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("device_name")));
        irDeviceInfo.setManufacturerName(cursor.getString(cursor.getColumnIndex("manufacturer_name")));
        irDeviceInfo.setClassId(cursor.getInt(cursor.getColumnIndex("class_id")));
        irDeviceInfo.setClassName(cursor.getString(cursor.getColumnIndex("class_name")));
        irDeviceInfo.setRoomId(cursor.getInt(cursor.getColumnIndex("room_id")));
        irDeviceInfo.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
        irDeviceInfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        irDeviceInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        irDeviceInfo.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
        irDeviceInfo.setOpenid(cursor.getString(cursor.getColumnIndex("openid")));
        irDeviceInfo.setVersionCode(cursor.getInt(cursor.getColumnIndex("version_code")));
        irDeviceInfo.setBrandId(cursor.getInt(cursor.getColumnIndex("brand_id")));
        irDeviceInfo.setAreaId(cursor.getInt(cursor.getColumnIndex("area_id")));
        irDeviceInfo.setSpId(cursor.getInt(cursor.getColumnIndex("sp_id")));
        return irDeviceInfo;
    }

    /**
     * Never returns null. It returns an immutable empty list when the helper is missing or no rows
     * come back, and an ArrayList otherwise.
     */
    private static List<IrDeviceInfo> queryIrDevices(String selection, String[] selectionArgs) {
        VHomeLog.logInfo("DbUtils", "[queryIrDevices]");
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
        if (dbHelper == null) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        List<IrDeviceInfo> irDeviceInfos = Collections.emptyList();
        try {
            cursor = getQueryIrDevicesCursor(selection, selectionArgs);

            if (cursor != null && cursor.getCount() > 0) {
                irDeviceInfos = new ArrayList<>();
                while (cursor.moveToNext()) {
                    IrDeviceInfo irDeviceInfo = parseIrDeviceInfoFromCursor(cursor);

                    irDeviceInfos.add(irDeviceInfo);
                }
            }
            IoUtils.closeCursor(cursor);
            printIrInfo(irDeviceInfos);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryIrDevices] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryIrDevices] er:" + e);
        }

        return irDeviceInfos;
    }

    static void printIrInfo(List<IrDeviceInfo> irDeviceInfos) {
        if (irDeviceInfos == null) {
            VHomeLog.logWarn("DbUtils", "[queryIrDevices] irDeviceInfos is null");
        } else {
            VHomeLog.logInfo("DbUtils", "[queryIrDevices] irDeviceInfos size " + irDeviceInfos.size());
            VHomeLog.logDebug("DbUtils", "[queryIrDevices] irDeviceInfos: " + irDeviceInfos.toString());
        }
    }

    /**
     * Replaces the whole auth_list table with the given list in one transaction; an empty list
     * leaves the table empty. A null list throws inside the try, so the transaction is not marked
     * successful.
     */
    public static void syncCpAuthList(List<AuthItemInfo> cpAuthList) {
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (dbHelper == null) {
                return;
            }
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                // Clearing first makes the table mirror the list exactly, with no stale
                // manufacturers left behind.
                db.delete("auth_list", null, null);
                for (int i = 0; i < cpAuthList.size(); i++) {
                    AuthItemInfo temp = cpAuthList.get(i);
                    ContentValues values = new ContentValues();
                    values.put("manufacturerId", temp.manufacturerId);
                    values.put("tip", temp.tip);
                    values.put("popAuthorizeText", temp.popAuthorizeText);
                    values.put("accountSharedType", temp.accountSharedType);
                    values.put("bindStatus", temp.bindStatus);
                    // The short name is stored under show_name; loadCpAuthList reads it back from
                    // the same column.
                    values.put("show_name", temp.manufacturerShortName);
                    db.insert("auth_list", null, values);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerboseWithThrowable("DbUtils", "[syncCpAuthList] e:", e);
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[syncCpAuthList] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * Never returns null. On any exception or error the list is cleared, so callers get either
     * every row or none.
     */
    public static List<AuthItemInfo> loadCpAuthList() {
        List<AuthItemInfo> localCpAuthList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(18);
            if (cursor != null && cursor.moveToFirst()) {
                // Indexes are resolved once, before the loop, rather than per row.
                int manufacturerIdIndex = cursor.getColumnIndex("manufacturerId");
                int tipIndex = cursor.getColumnIndex("tip");
                int popAuthorizeTextIndex = cursor.getColumnIndex("popAuthorizeText");
                int accountSharedTypeIndex = cursor.getColumnIndex("accountSharedType");
                int bindStatusIndex = cursor.getColumnIndex("bindStatus");
                int manufacturerShortNameIndex = cursor.getColumnIndex("show_name");
                do {
                    AuthItemInfo temp = new AuthItemInfo();
                    temp.manufacturerId = cursor.getString(manufacturerIdIndex);
                    temp.tip = cursor.getString(tipIndex);
                    temp.popAuthorizeText = cursor.getString(popAuthorizeTextIndex);
                    temp.accountSharedType = cursor.getInt(accountSharedTypeIndex);
                    temp.bindStatus = cursor.getInt(bindStatusIndex);
                    temp.manufacturerShortName = cursor.getString(manufacturerShortNameIndex);

                    localCpAuthList.add(temp);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VHomeLog.logVerboseWithThrowable("DbUtils", "[loadCpAuthList] e:", e);
            localCpAuthList.clear();
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[loadCpAuthList] er:" + e);
            localCpAuthList.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return localCpAuthList;
    }

    /**
     * A device that is null or has an empty MAC is ignored.
     */
    public static void addNoticeDevice(NoticeDevice device) {
        if (device == null) {
            return;
        }
        if (TextUtils.isEmpty(device.getDeviceMac())) {
            return;
        }
        VHomeLog.logDebug("DbUtils", "[addNoticeDevice] " + device.getDeviceMac());
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
        if (dbHelper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("device_mac", device.getDeviceMac());
                values.put("device_name", device.getDeviceName());
                // Always stored as 1, whatever count the device carries. If the insert conflicts
                // with a uniqueness constraint, CONFLICT_REPLACE swaps out the existing row, so
                // its count restarts at 1.
                values.put("notice_count", 1);
                values.put("notice_time", device.getTime());
                long result = db.insertWithOnConflict("device_notice", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // insertWithOnConflict signals failure with -1 rather than throwing.
                if (result == -1L) {
                    VHomeLog.logErrorWithTag("DbUtils", "addNoticeDevice insert failed " + device.getDeviceMac());
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[addNoticeDevice] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[addNoticeDevice] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    public static List<NoticeDevice> queryNoticeDevicesOfMac(String deviceMac) {
        return queryNoticeDevices("device_mac=?", new String[]{deviceMac});
    }

    /**
     * Returns null when the helper is missing, when no row matches, or on failure. It never
     * returns an empty list, so callers check for null and size.
     */
    private static ArrayList<NoticeDevice> queryNoticeDevices(String selection, String[] selectionArgs) {
        VHomeLog.logDebug("DbUtils", "[queryNoticeDevices]");
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
        if (dbHelper == null) {
            return null;
        }

        ArrayList<NoticeDevice>  noticeDevices = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                cursor = db.query("device_notice",
                        new String[]{"device_mac", "device_name", "notice_count", "notice_time"}, selection, selectionArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    noticeDevices = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        NoticeDevice noticeDevice = new NoticeDevice();
                        noticeDevice.setDeviceMac(cursor.getString(cursor.getColumnIndex("device_mac")));
                        noticeDevice.setDeviceName(cursor.getString(cursor.getColumnIndex("device_name")));
                        noticeDevice.setNoticeCount(cursor.getInt(cursor.getColumnIndex("notice_count")));
                        noticeDevice.setTime(cursor.getLong(cursor.getColumnIndex("notice_time")));

                        noticeDevices.add(noticeDevice);
                    }
                }
                IoUtils.closeCursor(cursor);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryNoticeDevices] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryNoticeDevices] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }

        return noticeDevices;
    }

    /**
     * Only updates rows whose device_mac matches; a missing row is logged and nothing is inserted.
     */
    public static void updateNoticeDevice(NoticeDevice device) {
        VHomeLog.logDebug("DbUtils", "[updateNoticeDevice]");
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
        if (dbHelper == null) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("device_mac", device.getDeviceMac());
                values.put("notice_time", device.getTime());
                values.put("notice_count", device.getNoticeCount());
                values.put("device_name", device.getDeviceName());
                int row = db.update("device_notice", values, "device_mac=?", new String[]{device.getDeviceMac()});
                if (row == 0) {
                    VHomeLog.logErrorWithTag("DbUtils", "updateNoticeDevice failed " + device.getDeviceMac());
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[updateNoticeDevice] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryNoticeDevices] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * For each device, an existing notice has its count raised by one and its time set to now. A
     * new device gets a fresh notice with count 1. The lookup and the write run in separate
     * transactions.
     */
    public static void updateAndInsterNoticeDevice(List<DeviceInfo> deviceInfos) {
        for (DeviceInfo deviceInfo : deviceInfos) {
           List<NoticeDevice> noticeDeviceList = queryNoticeDevicesOfMac(deviceInfo.getDeviceMac());
           if (noticeDeviceList != null && noticeDeviceList.size() > 0) {
               // Only the first match supplies the count, but the update by MAC rewrites every row
               // with that MAC.
               NoticeDevice noticeDevice = noticeDeviceList.get(0);
               noticeDevice.setNoticeCount(noticeDevice.getNoticeCount() + 1);
               noticeDevice.setTime(System.currentTimeMillis());
               updateNoticeDevice(noticeDevice);
           } else {
               NoticeDevice noticeDevice = new NoticeDevice();
               noticeDevice.setDeviceMac(deviceInfo.getDeviceMac());
               noticeDevice.setDeviceName(deviceInfo.getName());
               noticeDevice.setNoticeCount(1);
               noticeDevice.setTime(System.currentTimeMillis());
               addNoticeDevice(noticeDevice);
           }
        }
    }

    /**
     * Returns NFC commands for the openid, newest date_time first. Returns null when the helper or
     * database is missing, and an empty list when no rows match.
     */
    public static  List<NfcInfo> queryNfcInfo(String openid) {
        String[] selectionArgs = new String[] {openid};
        List<NfcInfo> nfcInfos = new ArrayList<>();
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
        if (dbHelper == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                cursor = db.query("nfc_command", new String[]{"_id",  "openid", "cmd_name",
                        "cmd_desc", "date_time"}, "openid=?", selectionArgs, null, null, "date_time DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_id");
                    int openidIndex = cursor.getColumnIndex("openid");
                    int cmdNameIndex = cursor.getColumnIndex("cmd_name");
                    int cmdDescIndex = cursor.getColumnIndex("cmd_desc");
                    int dateTimeIndex = cursor.getColumnIndex("date_time");
                    do {
                        NfcInfo nfcInfo = new NfcInfo();
                        nfcInfo.setId(cursor.getInt(index));
                        nfcInfo.setOpenId(cursor.getString(openidIndex));
                        nfcInfo.setCmdName(cursor.getString(cmdNameIndex));
                        nfcInfo.setCmdDesc(cursor.getString(cmdDescIndex));
                        nfcInfo.setDateTime(cursor.getLong(dateTimeIndex));

                        nfcInfos.add(nfcInfo);
                    } while(cursor.moveToNext());
                }

            } else {
                return null;
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "queryNfcInfo " + e);
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryNfcInfo] er:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return nfcInfos;
    }

}
