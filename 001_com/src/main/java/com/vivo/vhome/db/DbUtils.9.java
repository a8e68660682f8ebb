package com.vivo.vhome.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    /**
     * 去Tag表中删除所有的数据
     */
    public static void clearAllDeviceTag() {
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return;
            }
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return;
            }
            // Deleting with no where clause removes every row of device_tag.
            db.beginTransaction();

            long rowId = db.delete("device_tag", null, null);

            if (rowId != -1) {
                VHomeLog.logDebug("DbUtils", "Success in clear tag");
            } else {
                VHomeLog.logDebug("DbUtils", "Fail in clear tag");
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[clearAllDeviceTag] ex:", e);
        } catch (Error e) {
            // Errors are logged and swallowed like exceptions. The finally block still ends the
            // transaction.
            VHomeLog.logVerbose("DbUtils", "[clearAllDeviceTag] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * 查询tag表中的所有的tag
     */
    public static List<DeviceTag> queryAllDeviceTag() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<DeviceTag> list = new ArrayList<>();
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return list;
            }
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return list;
            }
            db.beginTransaction();

            cursor = db.query("device_tag", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DeviceTag deviceTag = new DeviceTag();
                    deviceTag.setTagType(cursor.getInt(cursor.getColumnIndex("tag_type")));
                    deviceTag.setTagTypeRefId(cursor.getString(cursor.getColumnIndex("tag_type_ref_id")));
                    deviceTag.setTagName(cursor.getString(cursor.getColumnIndex("tag_name")));
                    deviceTag.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    deviceTag.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    list.add(deviceTag);
                }

                // This is only reached when at least one row was read. For a plain query there is
                // nothing to commit either way.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceTag] ex:" + e);
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceTag] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
            IoUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Inserts each tag that has no identical row yet and returns one row id per input position.
     * Null or empty input returns null. Skipped duplicates leave their slot at 0, and a missing
     * database helper returns that all-zero array rather than null.
     */
    public static long[] addDeviceTagToDb(List<DeviceTag> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int bound = list.size();
        long[] rowIds = new long[bound];

        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return rowIds;
            }
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();

                for (int i = 0; i < bound; i++) {
                    DeviceTag deviceTag = list.get(i);
                    // A row counts as a duplicate only when all five columns match. A tag that
                    // differs only in update_time is inserted as a new row.
                    String selection = "tag_type=? AND tag_type_ref_id=? AND tag_name=? AND create_time=? AND update_time=?";
                    // The int tag type is turned into a string because selection arguments are
                    // bound as strings.
                    String[] selectionArgs = {deviceTag.getTagType() + "", deviceTag.getTagTypeRefId(),
                            deviceTag.getTagName(), deviceTag.getCreateTime(), deviceTag.getUpdateTime()};

                    if (!exist(db, "device_tag", selection, selectionArgs)) {
                        ContentValues tagValues = new ContentValues();
                        tagValues.put("tag_type", deviceTag.getTagType());
                        tagValues.put("tag_type_ref_id", deviceTag.getTagTypeRefId());
                        tagValues.put("tag_name", deviceTag.getTagName());
                        tagValues.put("create_time", deviceTag.getCreateTime());
                        tagValues.put("update_time", deviceTag.getUpdateTime());
                        rowIds[i] = db.insert("device_tag", null, tagValues);
                        VHomeLog.logDebug("DbUtils", "rowIds[" + i + "]——————>" +
                                ((rowIds[i] != -1) ? "Success in insert " + selectionArgs : "Fail in insert " + selectionArgs));
                        if (rowIds[i] == -1L) {
                            // Returning before setTransactionSuccessful means the transaction is
                            // rolled back when it ends. Tags already inserted earlier in this call
                            // are undone too, and the caller gets null.
                            return null;
                        }
                    }
                }

                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // Any exception or Error also returns null, after the rollback in finally.
            VHomeLog.logVerbose("DbUtils", "[addDeviceTagToDb] ex:" + e.getMessage());
            return null;
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[addDeviceTagToDb] er:" + e);
            return null;
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return rowIds;
    }

    /**
     * Returns null, not an empty list, when either argument is empty. Results are ordered by
     * orderid, highest first.
     */
    public static ArrayList<DeviceInfo> loadDevicesWithManufacturerId(String manufacturerId, String openId) {
        if (TextUtils.isEmpty(manufacturerId) || TextUtils.isEmpty(openId)) {
            return null;
        }
        return loadDeviceList("manufacturer_id=? AND openid=?",
                new String[]{manufacturerId, openId}, "orderid DESC");
    }

    /**
     * Null or invalid plugins return -1 without touching the database. Only the manufacturer id of
     * the plugin is used.
     */
    public static long replacePlugin(PluginInfo plugin) {
        if (plugin == null || !plugin.isValid()) {
            return -1L;
        }
        long rowId = -1L;
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return rowId;
            }
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                rowId = replacePlugin(db, plugin.getManufacturerId());
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[replacePlugin] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[replacePlugin] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return rowId;
    }

    /**
     * Returns -1 both when the insert fails and when a row for this manufacturer already exists.
     * Existing rows are left unchanged, so this acts as insert-if-absent.
     */
    private static long replacePlugin(SQLiteDatabase db, String manufactureId) {
        long rowId = -1L;
        String selection = "manufacturer_id=?";
        String[] selectionArgs = {manufactureId};
        if (!exist(db, "plugin", selection, selectionArgs)) {
            ContentValues cv = new ContentValues();
            cv.put("manufacturer_id", manufactureId);
            // The file name is the manufacturer id itself.
            cv.put("file_name", manufactureId);
            cv.put("path", SdkHelper.getSdkPath(manufactureId));
            rowId = db.insert("plugin", null, cv);
        }
        return rowId;
    }

    /**
     * The result of updatePlugin is ignored. A null plugin is a no-op.
     */
    public static void updatePluginVersion(PluginInfo plugin) {
        if (plugin == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The version code is stored as its decimal string.
        values.put("version_code", String.valueOf(plugin.getVersionCode()));
        updatePlugin(plugin.getManufacturerId(), values);
    }

    public static boolean updatePlugin(String manufacturerId, ContentValues values) {
        if (values == null || TextUtils.isEmpty(manufacturerId)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return false;
            }
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return false;
            }
            db.beginTransaction();
            String whereClause = "manufacturer_id=?";
            // A count of 0 (no plugin row for this id) still commits and returns true. True does
            // not mean a row was changed.
            int retNum = db.update("plugin", values, whereClause,
                    new String[]{manufacturerId});
            if (retNum != -1) {
                db.setTransactionSuccessful();
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[updatePlugin] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[updatePlugin] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return false;
    }

    public static void replaceManufacturers(ArrayList<ManufacturerInfo> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        try {
            Uri uri = getUri(8);
            if (uri == null) {
                return;
            }
            ContentResolver resolver = AppContextHolder.context.getContentResolver();
            // 先全部删除，然后再全部插入。
            resolver.delete(uri, null, null);

            ContentValues[] contentValues = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ManufacturerInfo manufacturer = list.get(i);
                ContentValues values = new ContentValues();
                values.put("manufacturer_name", manufacturer.getManufacturerName());
                values.put("manufacturer_short_name", manufacturer.getManufacturerShortName());
                values.put("manufacturer_id", manufacturer.getManufacturerId());
                values.put("manufacturer_code", manufacturer.getManufacturerCode());
                values.put("best_sdk_vercode", manufacturer.getBestSdkVerCode());
                values.put("rpk_vercode", manufacturer.getRpkVerCode());
                values.put("rpk_package", manufacturer.getRpkPackage());
                values.put("logo", manufacturer.getLogo());
                // Side effect on the cached plugin: it only takes the manufacturer's rpk package
                // when it has none yet. An existing package name is never overwritten.
                PluginInfo pluginInfo = PluginSdkManager.getInstance().getPluginInfo(manufacturer.getManufacturerId());
                if (pluginInfo != null && TextUtils.isEmpty(pluginInfo.getRpkPackageName())) {
                    pluginInfo.setRpkPackageName(manufacturer.getRpkPackage());
                }
                contentValues[i] = values;
            }
            // The count logged here is whatever the provider reports as inserted.
            int insertCount = resolver.bulkInsert(uri, contentValues);
            VHomeLog.logVerbose("DbUtils", "[replaceManufacturers] length:" + insertCount);
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[replaceManufacturers] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[replaceManufacturers] er:" + e);
        }
    }

    /**
     * Only the first matching row is used if several share the code. Returns null for an empty
     * code, no match or any failure.
     */
    public static ManufacturerInfo queryManufacturerWithCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        ManufacturerInfo infoItem = null;
        Cursor cursor = null;
        try {
            cursor = query(8, "manufacturer_code=?", new String[]{String.valueOf(code)});
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("manufacturer_id");
                int nameIndex = cursor.getColumnIndex("manufacturer_name");
                // Only this lookup fills the short name. queryManufacturerWithId and
                // queryManufacturers leave it unset.
                int shortNameIndex = cursor.getColumnIndex("manufacturer_short_name");
                int manuCodeIndex = cursor.getColumnIndex("manufacturer_code");
                int bestVercodeIndex = cursor.getColumnIndex("best_sdk_vercode");
                int rpkVercodeIndex = cursor.getColumnIndex("rpk_vercode");
                int rpkPackageIndex = cursor.getColumnIndex("rpk_package");
                int logoIndex = cursor.getColumnIndex("logo");
                infoItem = new ManufacturerInfo();
                infoItem.setManufacturerId(cursor.getString(idIndex));
                infoItem.setManufacturerName(cursor.getString(nameIndex));
                infoItem.setManufacturerShortName(cursor.getString(shortNameIndex));
                infoItem.setManufacturerCode(cursor.getString(manuCodeIndex));
                infoItem.setBestSdkVerCode(cursor.getInt(bestVercodeIndex));
                infoItem.setRpkVerCode(cursor.getInt(rpkVercodeIndex));
                infoItem.setRpkPackage(cursor.getString(rpkPackageIndex));
                infoItem.setLogo(cursor.getString(logoIndex));
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[queryManufacturerWithCode] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryManufacturerWithCode] er:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return infoItem;
    }

    /**
     * Only the first matching row is used. Returns null for an empty id, no match or any failure.
     */
    public static ManufacturerInfo queryManufacturerWithId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ManufacturerInfo infoItem = null;
        Cursor cursor = null;
        try {
            cursor = query(8, "manufacturer_id=?", new String[]{String.valueOf(id)});
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("manufacturer_id");
                int nameIndex = cursor.getColumnIndex("manufacturer_name");
                int manuCodeIndex = cursor.getColumnIndex("manufacturer_code");
                int bestVercodeIndex = cursor.getColumnIndex("best_sdk_vercode");
                int rpkVercodeIndex = cursor.getColumnIndex("rpk_vercode");
                int rpkPackageIndex = cursor.getColumnIndex("rpk_package");
                int logoIndex = cursor.getColumnIndex("logo");

                infoItem = new ManufacturerInfo();
                infoItem.setManufacturerId(cursor.getString(idIndex));
                infoItem.setManufacturerName(cursor.getString(nameIndex));
                infoItem.setManufacturerCode(cursor.getString(manuCodeIndex));
                infoItem.setBestSdkVerCode(cursor.getInt(bestVercodeIndex));
                infoItem.setRpkVerCode(cursor.getInt(rpkVercodeIndex));
                infoItem.setRpkPackage(cursor.getString(rpkPackageIndex));
                infoItem.setLogo(cursor.getString(logoIndex));
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[queryManufacturerWithId] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryManufacturerWithId] er:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return infoItem;
    }

    /**
     * Always returns a list, empty when nothing is stored or reading fails.
     */
    public static List<ManufacturerInfo> queryManufacturers() {
        List<ManufacturerInfo> retList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(8, null, null);
            if (cursor != null) {
                // Rewinds to before the first row so that the moveToNext loop starts at row 0.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    int idIndex = cursor.getColumnIndex("manufacturer_id");
                    int nameIndex = cursor.getColumnIndex("manufacturer_name");
                    int manuCodeIndex = cursor.getColumnIndex("manufacturer_code");
                    int bestVercodeIndex = cursor.getColumnIndex("best_sdk_vercode");
                    int rpkVercodeIndex = cursor.getColumnIndex("rpk_vercode");
                    int rpkPackageIndex = cursor.getColumnIndex("rpk_package");
                    int logoIndex = cursor.getColumnIndex("logo");

                    ManufacturerInfo infoItem = new ManufacturerInfo();
                    infoItem.setManufacturerId(cursor.getString(idIndex));
                    infoItem.setManufacturerName(cursor.getString(nameIndex));
                    infoItem.setManufacturerCode(cursor.getString(manuCodeIndex));
                    infoItem.setBestSdkVerCode(cursor.getInt(bestVercodeIndex));
                    infoItem.setRpkVerCode(cursor.getInt(rpkVercodeIndex));
                    infoItem.setRpkPackage(cursor.getString(rpkPackageIndex));
                    infoItem.setLogo(cursor.getString(logoIndex));
                    retList.add(infoItem);
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[queryManufacturers] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[queryManufacturers] er:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return retList;
    }
}
