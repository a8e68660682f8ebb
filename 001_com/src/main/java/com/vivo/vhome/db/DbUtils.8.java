package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DateUtils2;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * Static helpers over the device table and the device_search_history table. Every method catches
 * both Exception and Error, logs them and returns a fallback value (null, -1 or an empty list), so
 * callers never see a database failure as a throw.
 */
public class DbUtils {

    /**
     * Returns the first row for this manufacturer and category whose cp_openid is empty, or null.
     * It also returns null when either argument is empty, when no row qualifies, or when reading
     * any row fails.
     */
    public static DeviceInfo queryDeviceWithCategory(String manufacturerId, String category) {
        if (TextUtils.isEmpty(manufacturerId) || TextUtils.isEmpty(category)) {
            return null;
        }

        DeviceInfo deviceInfo = null;

        Cursor cursor = null;
        try {
            cursor = query(3, "manufacturer_id=? AND category=? ", new String[]{manufacturerId, category});

            if (null == cursor) {
                return null;
            }

            // Rewinds to before the first row so the moveToNext loop starts at row 0 whatever
            // position the cursor was handed back in.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Column indexes are looked up again for every row. A missing column gives -1, the
                // getter then throws, and the catch below turns the whole result into null.
                int id_idx = cursor.getColumnIndex("_id");
                int openId_idx = cursor.getColumnIndex("openid");
                int cpOpenId_idx = cursor.getColumnIndex("cp_openid");
                int cpDeviceId_idx = cursor.getColumnIndex("cp_device_id");
                int cpDeviceType_idx = cursor.getColumnIndex("cp_device_type");
                int productId_idx = cursor.getColumnIndex("product_id");
                int deveiceUid_idx = cursor.getColumnIndex("uid");
                int parentDeviceId_idx = cursor.getColumnIndex("parent_device_id");
                int status_idx = cursor.getColumnIndex("status");
                int logoUrl_idx = cursor.getColumnIndex("logo_url");
                int category_idx = cursor.getColumnIndex("category");
                int series_idx = cursor.getColumnIndex("series");
                int kind_idx = cursor.getColumnIndex("device_kind");
                int classId_idx = cursor.getColumnIndex("class_id");
                int className_idx = cursor.getColumnIndex("class_name");
                int name_idx = cursor.getColumnIndex("name");
                int nameEn_idx = cursor.getColumnIndex("name_en");
                int manufacturerId_idx = cursor.getColumnIndex("manufacturer_id");
                int manufacturerName_idx = cursor.getColumnIndex("manufacturer_name");
                int manufacturerShortName_idx = cursor.getColumnIndex("manufacturer_short_name");
                int manufacturerNameEn_idx = cursor.getColumnIndex("manufacturer_name_en");
                int roomId_idx = cursor.getColumnIndex("room_id");
                int roomName_idx = cursor.getColumnIndex("room_name");
                int mac_idx = cursor.getColumnIndex("mac");
                int featureSupport_idx = cursor.getColumnIndex("feature_support");
                int networkConfigMode_idx = cursor.getColumnIndex("network_config_type");
                int local_idx = cursor.getColumnIndex("local");
                int orderId_idx = cursor.getColumnIndex("orderid");
                int orderIdInRoom_idx = cursor.getColumnIndex("orderid_in_room");
                int extra_idx = cursor.getColumnIndex("extra_json");
                int isShared_idx = cursor.getColumnIndex("is_shared");
                int productMall_idx = cursor.getColumnIndex("device_product_mall");
                int productCopyWriting_idx = cursor.getColumnIndex("device_copywriting");
                int productCardImg_idx = cursor.getColumnIndex("product_card_img");
                int productDesc_idx = cursor.getColumnIndex("product_desc");
                int customProductName_idx = cursor.getColumnIndex("custom_product_name");
                int rpkFromType_idx = cursor.getColumnIndex("rpk_from_type");
                int netConfigPath_idx = cursor.getColumnIndex("netconfig_path");
                int controlPath_idx = cursor.getColumnIndex("control_path");
                int rpkPackageName_idx = cursor.getColumnIndex("rpk_package_name");
                int supportExpand_idx = cursor.getColumnIndex("support_expand");
                int tagId_idx = cursor.getColumnIndex("tag_id");
                int expandPluginManufacturerId_idx = cursor.getColumnIndex("plugin_manufacturer_id");
                int expandRpkNetworkPackageName_idx = cursor.getColumnIndex("rpk_network_package_name");

                // Only rows without a cp open id are taken; the first such row wins
                String cpOpenID = cursor.getString(cpOpenId_idx);
                if (!TextUtils.isEmpty(cpOpenID)) {
                    continue;
                }

                // The object is built only after the cp_openid filter, so rows that are skipped
                // leave no partial DeviceInfo behind.
                deviceInfo = new DeviceInfo();
                deviceInfo.setId(cursor.getInt(id_idx));
                deviceInfo.setOpenId(cursor.getString(openId_idx));
                deviceInfo.setCpOpenId(cpOpenID);
                deviceInfo.setCpDeviceType(cursor.getString(cpDeviceType_idx));
                deviceInfo.setProductId(cursor.getString(productId_idx));
                deviceInfo.setCpDeviceId(cursor.getString(cpDeviceId_idx));
                deviceInfo.setDeviceUid(cursor.getString(deveiceUid_idx));
                deviceInfo.setParentDeviceId(cursor.getString(parentDeviceId_idx));
                deviceInfo.setStatus(cursor.getInt(status_idx));
                deviceInfo.setLogoUrl(cursor.getString(logoUrl_idx));
                deviceInfo.setCategory(cursor.getString(category_idx));
                deviceInfo.setSeries(cursor.getString(series_idx));
                deviceInfo.setKind(cursor.getString(kind_idx));
                deviceInfo.setClassId(cursor.getLong(classId_idx));
                deviceInfo.setClassName(cursor.getString(className_idx));
                deviceInfo.setName(cursor.getString(name_idx));
                deviceInfo.setNameEn(cursor.getString(nameEn_idx));
                deviceInfo.setManufacturerId(cursor.getString(manufacturerId_idx));
                deviceInfo.setManufacturerName(cursor.getString(manufacturerName_idx));
                deviceInfo.setManufacturerShortName(cursor.getString(manufacturerShortName_idx));
                deviceInfo.setManufacturerNameEn(cursor.getString(manufacturerNameEn_idx));
                deviceInfo.setRoomId(cursor.getInt(roomId_idx));
                deviceInfo.setRoomName(cursor.getString(roomName_idx));
                deviceInfo.setDeviceMac(cursor.getString(mac_idx));
                deviceInfo.setRoomName(cursor.getString(roomName_idx));
                deviceInfo.setNetworkConfigMode(cursor.getInt(networkConfigMode_idx));
                deviceInfo.setFeatureSupport(cursor.getInt(featureSupport_idx));
                deviceInfo.setExtraJson(cursor.getString(extra_idx));
                // The local column holds text; only the exact string "local" counts as true.
                deviceInfo.setLocal("local".equals(cursor.getString(local_idx)));
                deviceInfo.setOrderId(cursor.getLong(orderId_idx));
                deviceInfo.setOrderIdInRoom(cursor.getLong(orderIdInRoom_idx));
                // Any value other than 1, including 0 and NULL read as 0, means not shared.
                deviceInfo.setShared(cursor.getInt(isShared_idx) == 1 ? true : false);
                deviceInfo.setProductMall(cursor.getString(productMall_idx));
                deviceInfo.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(productCopyWriting_idx)));
                deviceInfo.setProductCardImg(cursor.getString(productCardImg_idx));
                deviceInfo.setProductDesc(cursor.getString(productDesc_idx));
                deviceInfo.setCustomProductName(cursor.getString(customProductName_idx));
                deviceInfo.setRpkFromType(cursor.getString(rpkFromType_idx));
                deviceInfo.setNetConfigPath(cursor.getString(netConfigPath_idx));
                deviceInfo.setControlPath(cursor.getString(controlPath_idx));
                deviceInfo.setRpkPackageName(cursor.getString(rpkPackageName_idx));
                deviceInfo.setSupportExpand(cursor.getInt(supportExpand_idx));
                deviceInfo.setNfcTagId(cursor.getString(tagId_idx));
                deviceInfo.setExpandPluginManufacturerId(cursor.getString(expandPluginManufacturerId_idx));
                deviceInfo.setExpandRpkNetworkPackageName(cursor.getString(expandRpkNetworkPackageName_idx));
                break;
            }
        } catch (Exception ex) {
            // Discards a half-filled DeviceInfo, so a failure partway through mapping never
            // returns a partly read row.
            deviceInfo = null;
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithCategory] ex:" + ex.getMessage());
        } catch (Error er) {
            deviceInfo = null;
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithCategory] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return deviceInfo;
    }

    /**
     * Never returns null. On failure the list keeps whatever rows were read before the error,
     * which may be none.
     */
    public static ArrayList<DeviceSearchHistory> queryAllDeviceSearchHistory() {
        ArrayList<DeviceSearchHistory> list = new ArrayList<DeviceSearchHistory>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            VHomeDatabaseHelper instance = VHomeDatabaseHelper.getInstance(AppContextHolder.sAppContext);
            if (instance != null) {
                db = instance.getWritableDatabase();
                if (db != null) {
                    // The transaction only wraps a read. It is ended in the finally block, before
                    // the cursor is closed.
                    db.beginTransaction();

                    // Newest first, at most 20 entries
                    cursor = db.query("device_search_history",
                            new String[]{"_id", "device_type", "device_category", "manufacturer_id",
                                    "product_id", "update_time_stamp"},
                            null, null, null, null, "update_time_stamp desc", "0,20");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            DeviceSearchHistory deviceSearchHistory = new DeviceSearchHistory();
                            deviceSearchHistory.setDeviceType(
                                    cursor.getString(cursor.getColumnIndex("device_type")));
                            deviceSearchHistory.setDeviceCategory(
                                    cursor.getString(cursor.getColumnIndex("device_category")));
                            deviceSearchHistory.setManufacturerId(
                                    cursor.getString(cursor.getColumnIndex("manufacturer_id")));
                            deviceSearchHistory.setProductId(
                                    cursor.getString(cursor.getColumnIndex("product_id")));
                            deviceSearchHistory.setUpdateTimeStamp(
                                    cursor.getString(cursor.getColumnIndex("update_time_stamp")));
                            list.add(deviceSearchHistory);
                        }
                    }
                    // Without this the finally block would roll back. That has no effect on a pure
                    // read, but the begin and end calls must stay paired.
                    db.setTransactionSuccessful();
                }
            }

        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceSearchHistory] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceSearchHistory] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
            IoUtils.closeCursor(cursor);
        }

        return list;
    }

    /**
     * All four keys must be non-empty, otherwise the method returns null without a query. It also
     * returns null when nothing matches.
     */
    public static DeviceSearchHistory queryPointerDeviceSearchHistory(String productId, String manufacturerId, String deviceType, String deviceCategory) {
        DeviceSearchHistory deviceInfo = null;

        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(manufacturerId)
                || TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(deviceCategory)) {
            return deviceInfo;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            VHomeDatabaseHelper instance = VHomeDatabaseHelper.getInstance(AppContextHolder.sAppContext);
            if (instance != null) {
                db = instance.getWritableDatabase();
                if (db != null) {
                    db.beginTransaction();

                    cursor = db.query("device_search_history",
                            new String[]{"device_type", "device_category", "manufacturer_id",
                                    "product_id", "update_time_stamp"},
                            "device_type=? AND device_category=? AND manufacturer_id=? AND product_id=?",
                            new String[]{deviceType, deviceCategory, manufacturerId, productId},
                            null, null, null);
                    if (cursor != null) {
                        // Each matching row replaces the previous object, so if duplicates exist
                        // the last row the cursor returns wins.
                        while (cursor.moveToNext()) {
                            deviceInfo = new DeviceSearchHistory();
                            deviceInfo.setDeviceType(
                                    cursor.getString(cursor.getColumnIndex("device_type")));
                            deviceInfo.setDeviceCategory(
                                    cursor.getString(cursor.getColumnIndex("device_category")));
                            deviceInfo.setManufacturerId(
                                    cursor.getString(cursor.getColumnIndex("manufacturer_id")));
                            deviceInfo.setProductId(
                                    cursor.getString(cursor.getColumnIndex("product_id")));
                            deviceInfo.setUpdateTimeStamp(
                                    cursor.getString(cursor.getColumnIndex("update_time_stamp")));
                        }
                    }
                    db.setTransactionSuccessful();
                }
            }

        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryPointerDeviceSearchHistory] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryPointerDeviceSearchHistory] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
            IoUtils.closeCursor(cursor);
        }

        return deviceInfo;
    }

    /**
     * Inserts only when no row has the same type, category, manufacturer and product. Returns the
     * new row id, or -1 for null input, an existing row, a failed insert or an exception. An
     * existing row keeps its old timestamp; use replaceDeviceSearchHistoryTime to refresh it.
     */
    public static long addSingleDeviceSearchHistory(DeviceSearchHistory deviceSearchHistory) {
        if (null == deviceSearchHistory) {
            return -1;
        }

        long lastId = -1;
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper vHomeDatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.sAppContext);
                if (null != vHomeDatabaseHelper) {
                    db = vHomeDatabaseHelper.getWritableDatabase();
                    if (db != null) {
                        db.beginTransaction();

                        String deviceType = deviceSearchHistory.getDeviceType();
                        String deviceCategory = deviceSearchHistory.getDeviceCategory();
                        String manufacturerId = deviceSearchHistory.getManufacturerId();
                        String productId = deviceSearchHistory.getProductId();
                        String updateTimeStamp = deviceSearchHistory.getUpdateTimeStamp();

                        // The existence check and the insert share one transaction, so the
                        // duplicate test and the write happen together on this connection.
                        boolean isExist = exist(db, "device_search_history",
                                "device_type=? AND device_category=? AND manufacturer_id=? AND product_id=?",
                                new String[]{deviceType, deviceCategory, manufacturerId, productId});
                        if (!isExist) {
                            ContentValues values = new ContentValues();
                            values.put("device_type", deviceType);
                            values.put("device_category", deviceCategory);
                            values.put("manufacturer_id", manufacturerId);
                            values.put("product_id", productId);
                            // The timestamp is stored as the caller gives it.
                            // queryAllDeviceSearchHistory sorts this column as text, so
                            // newest-first only holds when every writer uses the same zero-padded
                            // "yyyy-MM-dd HH:mm:ss" form that replaceDeviceSearchHistoryTime
                            // writes.
                            values.put("update_time_stamp", updateTimeStamp);
                            long insertId = db.insert("device_search_history", null,  values);
                            if (insertId == -1) {
                                VHomeLog.logDebug("DbUtils", "Fail in add single deviceSearchHistory");
                            }
                            // This commits even when insert returned -1, because nothing else was
                            // written. When the row already exists the transaction ends
                            // uncommitted, which changes nothing either.
                            db.setTransactionSuccessful();
                            lastId = insertId;
                        }
                    }
                }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[addSingleDeviceSearchHistory] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addSingleDeviceSearchHistory] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return lastId;
    }

    /**
     * Deletes every search-history row. Errors are logged, not rethrown, so the caller cannot tell
     * whether anything was removed.
     */
    public static void clearAllDeviceSearchHistory() {
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper vHomeDatabaseHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.sAppContext);
            if (null != vHomeDatabaseHelper) {
                db = vHomeDatabaseHelper.getWritableDatabase();
                if (db != null) {
                    db.beginTransaction();
                    db.delete("device_search_history", null, null);
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception ex) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[clearAllDeviceSearchHistory] ex:", ex);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[clearAllDeviceSearchHistory] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * Returns the number of rows updated: 0 when no row matches all four keys, or -1 when the
     * database is unavailable or the update throws.
     */
    public static long replaceDeviceSearchHistoryTime(String productId, String manufacturerId, String deviceType, String deviceCategory, long updateTimeStamp) {
        if (TextUtils.isEmpty(productId) && TextUtils.isEmpty(manufacturerId)
                && TextUtils.isEmpty(deviceType) && TextUtils.isEmpty(deviceCategory) && updateTimeStamp > 0) {
            return -1;
        }

        long result = -1;

        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper instance = VHomeDatabaseHelper.getInstance(AppContextHolder.sAppContext);
            if (instance != null && ((db = instance.getWritableDatabase()) != null)) {
                db.beginTransaction();

                ContentValues values = new ContentValues();
                // Fixed-width "yyyy-MM-dd HH:mm:ss" text keeps lexical order equal to time order,
                // which the "update_time_stamp desc" sort in queryAllDeviceSearchHistory depends
                // on.
                values.put("update_time_stamp", DateUtils2.formatDate(updateTimeStamp, "yyyy-MM-dd HH:mm:ss"));

                result = db.update("device_search_history", values,
                        "product_id=? AND manufacturer_id=? AND device_type=? AND device_category=?",
                        new String[]{productId, manufacturerId, deviceType, deviceCategory});

                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[replaceDeviceSearchHistoryTime] ex:" + ex);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[replaceDeviceSearchHistoryTime] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }

        return result;
    }
}
