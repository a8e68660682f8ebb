package com.vivo.vhome.db;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据库工具类
 */
public class DbUtils {

    /**
     * 查询指令名与 cmdName 相同，或为 cmdName 后接 "-数字" 的最新一条 NFC 指令
     * @param openId openId
     * @param cmdName 指令名前缀
     */
    public static NfcInfo queryNfcInfo(String openId, String cmdName) {
        // The "%" is added for LIKE. Any "%" or "_" inside cmdName also acts as a LIKE wildcard.
        String[] args = new String[]{openId, cmdName + "%"};
        VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (DatabaseHelper == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return null;
            }
            // Rows come newest first by date_time, so the first row that passes the suffix check
            // is the latest matching command. Null is returned when no row passes.
            cursor = sqLiteDatabase.query("nfc_command",
                    new String[]{"_id", "openid", "cmd_name", "cmd_desc", "date_time"},
                    "openid=? AND cmd_name LIKE ? ", args, null, null, "date_time DESC");

            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int openIdIndex = cursor.getColumnIndex("openid");
                int cmdNameIndex = cursor.getColumnIndex("cmd_name");
                int cmdDescIndex = cursor.getColumnIndex("cmd_desc");
                int dateTimeIndex = cursor.getColumnIndex("date_time");
                NfcInfo info = new NfcInfo();
                do {
                    String name = cursor.getString(cmdNameIndex);
                    // cmd_name LIKE cmdName% only guarantees the prefix, so the rest of the name
                    // is checked here. With cmdName "light", the names "light" and "light-2"
                    // match, while "lights", "light-x" and "light-2-3" are skipped.
                    String suffix = name.substring(cmdName.length());
                    boolean matches = TextUtils.isEmpty(suffix);
                    if (!matches && suffix.startsWith("-")) {
                        String[] parts = suffix.split("-");
                        // For a suffix like "-2", split gives ["", "2"], so exactly two parts with
                        // an all-digit second part means one dash followed by digits.
                        matches = parts.length == 2 && TextUtils.isDigitsOnly(parts[1]);
                    }
                    if (matches) {
                        info.setId(cursor.getInt(idIndex));
                        info.setOpenId(cursor.getString(openIdIndex));
                        // The full stored name is kept, including any "-digits" suffix, not the
                        // cmdName that was passed in.
                        info.setCmdName(name);
                        info.setCmdDesc(cursor.getString(cmdDescIndex));
                        info.setDateTime(cursor.getLong(dateTimeIndex));
                        return info;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Both exceptions and Errors are caught and only logged, and the method then returns
            // null.
            VHomeLog.logErrorWithTag("DbUtils", "queryNfcInfo " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryNfcInfo] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return null;
    }

    public static boolean deleteNfcInfoByCmdName(String cmdName) {
        boolean success = false;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (DatabaseHelper != null) {
                sqLiteDatabase = DatabaseHelper.getWritableDatabase();
                if (sqLiteDatabase != null
                        && sqLiteDatabase.delete("nfc_command", "cmd_name=?", new String[]{cmdName}) > 0) {
                    // This is true only if at least one row with exactly this cmd_name was
                    // removed. Every row with that name is deleted, across all openids.
                    success = true;
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[deleteNfcInfoByCmdName] ex:" + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[deleteNfcInfoByCmdName] er:" + er);
        } finally {
            // The database obtained here is closed after use, as in insertNfcInfo. The cache and
            // query methods leave it open.
            IoUtils.closeDatabase(sqLiteDatabase);
        }

        return success;
    }

    public static boolean insertNfcInfo(NfcInfo info) {
        boolean success = false;
        if (info == null) {
            return success;
        }

        SQLiteDatabase sqLiteDatabase = null;
        try {
            VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (DatabaseHelper == null) {
                return success;
            }
            sqLiteDatabase = DatabaseHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return success;
            }
            ContentValues values = new ContentValues();
            values.put("openid", info.getOpenId());
            values.put("cmd_name", info.getCmdName());
            values.put("cmd_desc", info.getCmdDesc());
            // The stored time is always the moment of insertion, not the date time carried by
            // info. queryNfcInfo orders by this value to pick the newest command.
            values.put("date_time", System.currentTimeMillis());

            long rowId = sqLiteDatabase.insert("nfc_command", null, values);
            // insert returns -1 on failure, so only a positive row id counts as success.
            success = rowId > 0;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[insertNfcInfo] ex:" + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[insertNfcInfo] er:" + er);
        } finally {
            IoUtils.closeDatabase(sqLiteDatabase);
        }

        return success;
    }

    public static boolean insertCacheData(int cacheType, String data) {
        boolean success = false;
        // Null or empty data is not written, and the method returns false.
        if (TextUtils.isEmpty(data)) {
            return success;
        }

        try {
            VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (DatabaseHelper == null) {
                return success;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return success;
            }
            ContentValues values = new ContentValues();
            values.put("cache_type", cacheType);
            values.put("cache_data", data);
            long rowId = sqLiteDatabase.insert("vhome_data_cache", null, values);
            success = rowId > 0;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[insertCacheData] ex:" + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[insertCacheData] er:" + er);
        }

        return success;
    }

    public static boolean deleteCacheData(int cacheType) {
        boolean success = false;
        try {
            VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (DatabaseHelper == null) {
                return success;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return success;
            }
            long ret = sqLiteDatabase.delete("vhome_data_cache",
                    "cache_type=?", new String[]{String.valueOf(cacheType)});
            // Deleting zero rows counts as failure, so false also means no cache of this type
            // existed.
            success = ret > 0;
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[deleteNfcInfoByCmdName] ex:" + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[deleteNfcInfoByCmdName] er:" + er);
        }

        return success;
    }

    public static String queryCacheData(int cacheType) {
        String result = null;

        VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (DatabaseHelper == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase mDb = DatabaseHelper.getWritableDatabase();
            if (mDb == null) {
                return result;
            }
            cursor = mDb.query("vhome_data_cache",
                    new String[] {"_id", "cache_type", "cache_data"},
                    "cache_type=?", new String[]{String.valueOf(cacheType)},
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Without ORDER BY, the order is undefined when several rows share this cache
                // type, and only the first one is returned.
                result = cursor.getString(cursor.getColumnIndex("cache_data"));
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "queryCacheData " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryCacheData] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return result;
    }

    /**
     * 写入缓存数据，同类型已存在时替换
     */
    public static void replaceOrInsertCacheData(int cacheType, String data) {
        VHomeLog.logDebug("DbUtils", "[replaceCacheData]");
        if (TextUtils.isEmpty(data)) {
            return;
        }

        VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (DatabaseHelper == null) {
            return;
        }

        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DatabaseHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("cache_type", cacheType);
            values.put("cache_data", data);
            // CONFLICT_REPLACE replaces a row only when the new row breaks a unique or primary-key
            // constraint of vhome_data_cache. If cache_type has no such constraint, each call adds
            // another row. A failure gives -1 and is only logged, since the method returns
            // nothing.
            long rowId = sqLiteDatabase.insertWithOnConflict("vhome_data_cache", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                VHomeLog.logErrorWithTag("DbUtils", "replaceCacheData insert failed ");
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[replaceCacheData] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[replaceCacheData] er:" + er);
        }
    }

    /**
     * 获取 widget 基础数据
     */
    public static String queryWidgetData(String key) {
        VHomeLog.logDebug("DbUtils", "[queryWidgetData]");
        VHomeDatabaseHelper DatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (DatabaseHelper == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = DatabaseHelper.getWritableDatabase();
            if (sqLiteDatabase == null) {
                return null;
            }
            cursor = sqLiteDatabase.query("widget",
                    new String[]{
                            "widget_key_name",
                            "widget_key_value"},
                    "widget_key_name=?", new String[]{String.valueOf(key)},
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("widget_key_value"));
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryWidgetData] " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryWidgetData] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return null;
    }

    /**
     * 缓存 widget 基础数据
     */
    public static void replaceOrInsertWidgetData(String key, String value) {
        VHomeLog.logDebug("DbUtils", "[replaceOrInsertWidgetData]");
        // Both key and value must be non-empty, otherwise nothing is written.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // The write goes through the content provider at this URI rather than the helper. The
            // provider's insert therefore decides whether an existing key is replaced.
            Uri uri = Uri.parse("content://com.vivo.vhome.db.info/widget");
            ContentValues values = new ContentValues();
            values.put("widget_key_name", key);
            values.put("widget_key_value", value);
            AppContextHolder.activity.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[replaceOrInsertWidgetData] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[replaceOrInsertWidgetData] er:" + er);
        }
    }

    /**
     * 查询Matter原生协议，包括网关设备及单设备
     *
     * @param openId   openId
     * @param vendorId 表示厂商的Id
     */
    public static ArrayList<DeviceInfo> loadMatterDevice(String openId, String vendorId) {
        // A device counts as top-level when parent_device_id is either NULL or the empty string,
        // so both forms are matched.
        final String whereClause = "openid=? AND manufacturer_id=? AND (parent_device_id IS NULL OR parent_device_id =?)";
        final String[] args = new String[]{openId, vendorId, ""};
        final String orderBy = "orderid DESC";
        return loadDeviceList(whereClause, args, orderBy);
    }

    /**
     * 根据网关id查询子设备列表
     * @param parentCpDeviceId 父设备Id
     */
    public static List<DeviceInfo> querySubDeviceListWithParentCpId(String parentCpDeviceId) {
        if (TextUtils.isEmpty(parentCpDeviceId)) {
            VHomeLog.logErrorWithTag("DbUtils", "[querySubDeviceListWithParentCpId] cpDeviceId is empty");
            // Early exits return Collections.emptyList(), which rejects add. Only the normal path
            // returns a mutable ArrayList.
            return Collections.emptyList();
        }
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (dbHelper == null) {
            VHomeLog.logErrorWithTag("DbUtils", "[querySubDeviceListWithParentCpId] dbHelper is null");
            return Collections.emptyList();
        }
        List<DeviceInfo> deviceList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                String[] args = new String[]{parentCpDeviceId};
                // There is no openid filter here, so children of this parent are returned for
                // every account in the table.
                cursor = db.query("device",
                        new String[]{"cp_device_id", "product_id",
                                "uid", "logo_url", "category",
                                "name", "class_name",
                                "manufacturer_id"},
                        "parent_device_id=?", args, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                    int productIdIndex = cursor.getColumnIndex("product_id");
                    int deviceUidIndex = cursor.getColumnIndex("uid");
                    int logoUrlIndex = cursor.getColumnIndex("logo_url");
                    int categoryIndex = cursor.getColumnIndex("category");
                    int nameIndex = cursor.getColumnIndex("name");
                    int classNameIndex = cursor.getColumnIndex("class_name");
                    int manufactureIndex = cursor.getColumnIndex("manufacturer_id");
                    do {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                        deviceInfo.setProductId(cursor.getString(productIdIndex));
                        deviceInfo.setDeviceUid(cursor.getString(deviceUidIndex));
                        deviceInfo.setLogoUrl(cursor.getString(logoUrlIndex));
                        deviceInfo.setCategory(cursor.getString(categoryIndex));
                        deviceInfo.setName(cursor.getString(nameIndex));
                        deviceInfo.setClassName(cursor.getString(classNameIndex));
                        deviceInfo.setManufacturerId(cursor.getString(manufactureIndex));

                        deviceList.add(deviceInfo);
                    } while (cursor.moveToNext());
                }
                return deviceList;
            } else {
                VHomeLog.logErrorWithTag("DbUtils", "querySubDeviceListWithParentCpId ,but db is null");
                return Collections.emptyList();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "querySubDeviceListWithParentCpId " + e);
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[querySubDeviceListWithParentCpId] er:" + error);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // This line is reached only after an exception or Error. The list then holds whatever rows
        // were read before the failure.
        return deviceList;
    }

    /**
     * 拿到所有属于同一个openId下同属于指定厂商的设备中父设备id为cpDeviceId的设备的cpDeviceId列表
     *
     * @param cpDeviceId 表示父设备的cpDeviceId
     */
    public static List<String> querySubDeviceCpDeviceIdListWithParentCpId(String openId, String cpDeviceId) {
        if (TextUtils.isEmpty(cpDeviceId)) {
            VHomeLog.logErrorWithTag("DbUtils", "[querySubDeviceCpDeviceIdListWithParentCpId] cpDeviceId is empty");
            return Collections.emptyList();
        }
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (dbHelper == null) {
            VHomeLog.logErrorWithTag("DbUtils", "[querySubDeviceCpDeviceIdListWithParentCpId] dbHelper is null");
            return Collections.emptyList();
        }
        List<String> deviceList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                // Results are limited to manufacturer "vivo_matter" and to rows whose class_id is
                // not 53. The number is bound as a string.
                String[] args = new String[]{openId, "vivo_matter", String.valueOf(53), cpDeviceId};
                cursor = db.query("device",
                        new String[]{"cp_device_id"},
                        "openid=? AND manufacturer_id=? AND class_id<>? AND parent_device_id=?",
                        args, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                    do {
                        deviceList.add(cursor.getString(cpDeviceIdIndex));
                    } while (cursor.moveToNext());
                }
                return deviceList;
            } else {
                VHomeLog.logErrorWithTag("DbUtils", "querySubDeviceCpDeviceIdListWithParentCpId ,but db is null");
                return Collections.emptyList();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "querySubDeviceCpDeviceIdListWithParentCpId " + e);
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[querySubDeviceCpDeviceIdListWithParentCpId] er:" + error);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return deviceList;
    }

    /**
     * 根据网关id查询子设备的数量
     * @param parentCpDeviceId 父设备Id
     */
    public static int gatewayCountSubDevice(String openId, String cpPackageName, String manufactureId, String parentCpDeviceId) {
        if (TextUtils.isEmpty(parentCpDeviceId) || TextUtils.isEmpty(openId)) {
            VHomeLog.logErrorWithTag("DbUtils", "[gatewayCountSubDevice] cpDeviceId is empty");
            return 0;
        }
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (dbHelper == null) {
            VHomeLog.logErrorWithTag("DbUtils", "[gatewayCountSubDevice] dbHelper is null");
            return 0;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                // cpPackageName and manufactureId are not checked. Android rejects a null
                // selection argument with IllegalArgumentException, and the catch below turns that
                // into 0.
                String[] args = new String[]{openId, cpPackageName, manufactureId, parentCpDeviceId};
                cursor = db.query("device",
                        new String[]{"COUNT(uid) AS device_count"},
                        "openid=? AND rpk_package_name=? AND manufacturer_id=? AND parent_device_id=?",
                        args, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("device_count");
                    if (index >= 0) {
                        return cursor.getInt(index);
                    } else {
                        VHomeLog.logErrorWithTag("DbUtils", "[gatewayCountSubDevice] query index error " + index);
                    }
                }
            } else {
                VHomeLog.logErrorWithTag("DbUtils", "[gatewayCountSubDevice] ,but db is null");
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "gatewayCountSubDevice " + e);
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[gatewayCountSubDevice] er:" + error);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // Zero is returned both when there are no sub-devices and on any failure, so callers
        // cannot tell these apart.
        return 0;
    }

}
