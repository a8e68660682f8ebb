package com.vivo.vhome.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * Static helpers over the app database and the message content provider. Failures are logged and
 * turned into a fallback value (null, false, -1 or an empty list) instead of being thrown.
 */
public class DbUtils {
    // ------- product table ------- //

    public static long[] addProductCodeInfos(final ArrayList<ProductCodeInfo> productCodeInfos) {
        // Null or empty input returns null and leaves the table untouched. A missing helper
        // returns an all-zero array instead.
        if (CollectionUtils.isCollectionEmpty(productCodeInfos)) {
            return null;
        }
        // ids[i] holds the row id of productCodeInfos[i], so the result has the same length and
        // order as the input.
        long[] ids = new long[productCodeInfos.size()];
        SQLiteDatabase database = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (null == dbHelper) {
                return ids;
            }
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                database.beginTransaction();
                // The table is cleared first, so it ends up holding exactly the given list. The
                // clear only sticks if every insert succeeds, because it runs inside the same
                // transaction.
                database.delete("products_code_info", null, null);
                for (int i = 0; i < productCodeInfos.size(); i++) {
                    ProductCodeInfo pInfo = productCodeInfos.get(i);
                    ContentValues productCodeInfo = new ContentValues();
                    productCodeInfo.put("vendor_id", pInfo.getVendorId());
                    productCodeInfo.put("vendor_code", pInfo.getVendorCode());
                    productCodeInfo.put("vendor_name", pInfo.getVendorName());
                    productCodeInfo.put("main_product_code", pInfo.getMainProductCode());
                    productCodeInfo.put("main_code", pInfo.getMainCode());
                    productCodeInfo.put("main_name", pInfo.getMainName());
                    productCodeInfo.put("sub_product_code", pInfo.getSubProductCode());
                    productCodeInfo.put("sub_code", pInfo.getSubCode());
                    productCodeInfo.put("sub_name", pInfo.getSubName());
                    productCodeInfo.put("category", pInfo.getmCategory());
                    ids[i] = database.insert("products_code_info", null, productCodeInfo);
                    if (ids[i] == -1) {    // -1 means the insert failed
                        // Returning here skips setTransactionSuccessful, so endTransactionQuietly
                        // in the finally block rolls back every insert and the earlier delete,
                        // leaving the table as it was.
                        return null;
                    }
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[addProductCodeInfos] ex:"+e.getMessage());
            ids = null;
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addProductCodeInfos] er:"+er);
            ids = null;
        } finally {
            IoUtils.endTransactionQuietly(database);
        }
        return ids;
    }

    public static ProductCodeInfo queryProductCodeInfo(final String vendorCode, final String mainProductCode) {
        if (TextUtils.isEmpty(vendorCode) || TextUtils.isEmpty(mainProductCode)) {
            return null;
        }
        // Both codes are required here. Passing null for the sub code makes the other overload
        // match on vendor and main code only.
        return queryProductCodeInfo(vendorCode, mainProductCode, null);
    }

    public static ProductCodeInfo queryProductCodeInfo(final String vendorCode, final String mainProductCode, final String subProductCode) {
        if (TextUtils.isEmpty(vendorCode)) {
            return null;
        }
        ProductCodeInfo productCodeInfo = null;
        Cursor cursor = null;
        try {
            String selection;
            String[] selectionArgs;
            // The sub code is used only together with the main code. A sub code without a main
            // code falls through to a vendor-only match.
            if (!TextUtils.isEmpty(mainProductCode) && !TextUtils.isEmpty(subProductCode)) {
                // COLLATE NOCASE applies only to the product codes. vendor_code is compared with
                // the column's own collation.
                selection = "vendor_code=? AND main_product_code=? COLLATE NOCASE AND sub_product_code=? COLLATE NOCASE ";
                selectionArgs = new String[]{vendorCode, mainProductCode, subProductCode};
            } else if (!TextUtils.isEmpty(mainProductCode)) {
                selection = "vendor_code=? AND main_product_code=? COLLATE NOCASE ";
                selectionArgs = new String[]{vendorCode, mainProductCode};
            } else {
                selection = "vendor_code=?";
                selectionArgs = new String[]{vendorCode};
            }
            cursor = DbUtils.query(9, selection, selectionArgs);
            // Only the first matching row is read. No match or any error gives null.
            if (null != cursor && cursor.moveToFirst()) {
                int vendorId = cursor.getColumnIndex("vendor_id");
                int code = cursor.getColumnIndex("vendor_code");
                int name = cursor.getColumnIndex("vendor_name");
                int mainProductCodeCursor = cursor.getColumnIndex("main_product_code");
                int mainCode = cursor.getColumnIndex("main_code");
                int mainName = cursor.getColumnIndex("main_name");
                int subProductCodeCursor = cursor.getColumnIndex("sub_product_code");
                int subCode = cursor.getColumnIndex("sub_code");
                int subName = cursor.getColumnIndex("sub_name");
                int category = cursor.getColumnIndex("category");
                productCodeInfo = new ProductCodeInfo();
                productCodeInfo.setVendorId(cursor.getString(vendorId));
                productCodeInfo.setVendorCode(cursor.getString(code));
                productCodeInfo.setVendorName(cursor.getString(name));
                productCodeInfo.setMainProductCode(cursor.getString(mainProductCodeCursor));
                productCodeInfo.setMainCode(cursor.getLong(mainCode));
                productCodeInfo.setMainName(cursor.getString(mainName));
                productCodeInfo.setSubProductCode(cursor.getString(subProductCodeCursor));
                productCodeInfo.setSubCode(cursor.getLong(subCode));
                productCodeInfo.setSubName(cursor.getString(subName));
                productCodeInfo.setmCategory(cursor.getString(category));
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[queryProductCodeInfo] ex:"+e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryProductCodeInfo] er:"+er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return productCodeInfo;
    }

    public static ConfigFileInfo queryConfigFileInfo(final String configFileType) {
        ConfigFileInfo configFileInfo = null;
        Cursor cursor = null;
        try {
            // The type matches case-insensitively, so "Foo" and "foo" find the same row. Only the
            // first row is returned.
            String selection = "type=? COLLATE NOCASE";
            cursor = query(10, selection, new String[]{configFileType});
            if (null != cursor && cursor.moveToFirst()) {
                int type = cursor.getColumnIndex("type");
                int md5 = cursor.getColumnIndex("md5");
                int version = cursor.getColumnIndex("version");
                int fileName = cursor.getColumnIndex("file_name");
                int downLoadUrl = cursor.getColumnIndex("download_url");
                int updateTime = cursor.getColumnIndex("update_time");
                configFileInfo = new ConfigFileInfo();
                configFileInfo.setType(cursor.getString(type));
                configFileInfo.setMd5(cursor.getString(md5));
                configFileInfo.setVersion(cursor.getInt(version));
                configFileInfo.setFileName(cursor.getString(fileName));
                configFileInfo.setDownloadUrl(cursor.getString(downLoadUrl));
                configFileInfo.setUpdateTime(cursor.getLong(updateTime));
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[queryConfigFileInfo] ex:"+e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryConfigFileInfo] er:"+er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return configFileInfo;
    }

    public static boolean updateConfigFileInfo(ConfigFileInfo info) {
        if (info == null) {
            return false;
        }
        boolean result = false;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (null == dbHelper) {
                return false;
            }
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database != null) {
                ContentValues cv = new ContentValues();
                cv.put("type", info.getType());
                cv.put("md5", info.getMd5());
                cv.put("file_name", info.getFileName());
                cv.put("version", info.getVersion());
                cv.put("download_url", info.getDownloadUrl());
                cv.put("update_time", info.getUpdateTime());
                String selection = "type=? COLLATE NOCASE";
                // update returns the number of rows changed, not -1, so this is true even when no
                // row has this type. Nothing here inserts a missing row; addConfigFileInfo does
                // that.
                long ret = database.update("config_file", cv, selection, new String[]{info.getType()});
                if (ret != -1) {
                    result = true;
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[updateConfigFileInfo] ex:"+e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[updateConfigFileInfo] er:"+er);
        }
        return result;
    }

    public static boolean addConfigFileInfo(ConfigFileInfo info) {
        if (info == null) {
            return false;
        }
        boolean result = false;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (null == dbHelper) {
                return false;
            }
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database != null) {
                ContentValues cv = new ContentValues();
                cv.put("type", info.getType());
                cv.put("md5", info.getMd5());
                cv.put("file_name", info.getFileName());
                cv.put("version", info.getVersion());
                cv.put("download_url", info.getDownloadUrl());
                cv.put("update_time", info.getUpdateTime());
                // Nothing here checks for an existing row with the same type. insert returns -1 on
                // failure, so any row id of 0 or more counts as success.
                long ret = database.insert("config_file", null, cv);
                if (ret >= 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[addConfigFileInfo] ex:"+e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addConfigFileInfo] er:"+er);
        }
        return result;
    }

    // ------------------------------
    // ------- 围栏 (geofence)
    // ------------------------------

    public static LocationInfo getGeofenceBySceneId(long sceneId) {
        // The scene id is stored in the uid column. With the "_id DESC" order, the first entry is
        // the matching row with the highest _id.
        ArrayList<LocationInfo> list = getGeofences("uid=?",
                new String[]{String.valueOf(sceneId)});
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static ArrayList<LocationInfo> getGeofences() {
        return getGeofences(null, null);
    }

    private static ArrayList<LocationInfo> getGeofences(String selection, String[] whereArg) {
        // This method never returns null. No rows, or any failure, gives an empty list.
        ArrayList<LocationInfo> geofenceList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DbUtils.query(11,
                    selection, whereArg, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                int indexId = cursor.getColumnIndex("_id");
                int indexUid = cursor.getColumnIndex("uid");
                int indexType = cursor.getColumnIndex("type");
                int indexCity = cursor.getColumnIndex("city");
                int indexName = cursor.getColumnIndex("name");
                int indexAddr = cursor.getColumnIndex("address");
                int indexLat = cursor.getColumnIndex("latitude");
                int indexLng = cursor.getColumnIndex("longitude");
                int indexState = cursor.getColumnIndex("state");

                do {
                    LocationInfo geofence = new LocationInfo();
                    geofence.setId(cursor.getInt(indexId));
                    geofence.setSceneId(cursor.getLong(indexUid));
                    geofence.setType(cursor.getInt(indexType));
                    geofence.setCity(cursor.getString(indexCity));
                    geofence.setName(cursor.getString(indexName));
                    geofence.setAddress(cursor.getString(indexAddr));
                    geofence.setLatitude(cursor.getDouble(indexLat));
                    geofence.setLongitude(cursor.getDouble(indexLng));
                    geofence.setState(cursor.getInt(indexState));
                    geofenceList.add(geofence);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[getGeofences] ex:", e);
            geofenceList.clear(); // drop partial results on failure
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[getGeofences] er:"+er);
            geofenceList.clear(); // drop partial results on failure
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return geofenceList;
    }

    public static long addGeofence(LocationInfo geofence) {
        if (geofence == null) {
            return -1;
        }
        long ret = -1;
        SQLiteDatabase database = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (null == dbHelper) {
                return -1;
            }
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                database.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("uid", geofence.getSceneId());
                cv.put("type", geofence.getType());
                cv.put("city", geofence.getCity());
                cv.put("name", geofence.getName());
                cv.put("address", geofence.getAddress());
                cv.put("latitude", geofence.getLatitude());
                cv.put("longitude", geofence.getLongitude());
                cv.put("state", geofence.getState());
                // Returns the new row id, or -1 if the insert fails or the input is null.
                ret = database.insert("scene_geofence", null, cv);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[addGeofence] ex:", e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addGeofence] er:"+er);
        } finally {
            IoUtils.endTransactionQuietly(database);
        }
        return ret;
    }

    public static void delGeofence(long sceneId) {
        SQLiteDatabase database = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (null != dbHelper) {
                database = dbHelper.getWritableDatabase();
                if (database != null) {
                    database.beginTransaction();
                    // Removes every row for this scene, not just one.
                    database.delete("scene_geofence",
                            "uid=?",
                            new String[]{String.valueOf(sceneId)});
                    database.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[delGeofence] ex:", e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[delGeofence] er:"+er);
        } finally {
            IoUtils.endTransactionQuietly(database);
        }
    }

    public static void updateGeofence(LocationInfo info) {
        if (info == null) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (null != dbHelper) {
                database = dbHelper.getWritableDatabase();
                if (database != null) {
                    database.beginTransaction();
                    ContentValues cv = new ContentValues();
                    cv.put("type", info.getType());
                    cv.put("city", info.getCity());
                    cv.put("name", info.getName());
                    cv.put("address", info.getAddress());
                    cv.put("latitude", info.getLatitude());
                    cv.put("longitude", info.getLongitude());
                    cv.put("state", info.getState());
                    // uid is the match key and is left out of the values, so a geofence cannot be
                    // moved to another scene this way. Every row with this uid gets the same
                    // values.
                    database.update("scene_geofence", cv,
                            "uid=?",
                            new String[]{String.valueOf(info.getSceneId())});
                    database.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[updateGeofence] ex:", e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[updateGeofence] er:"+er);
        } finally {
            IoUtils.endTransactionQuietly(database);
        }
    }

    // ------------------------------
    // ------- messages
    // ------------------------------

    public static ArrayList<MsgInfo> loadMsgList(String openId, int type) {
        ArrayList<MsgInfo> msgList = new ArrayList<>();
        String[] projection = {"_id", "recv_time", "type", "net_id", "image_url", "main_text", "sub_text", "detail_url",
                "is_body_loaded"};
        Cursor cursor = null;
        try {
            cursor = queryMsgs(projection, openId, type);
            // Reset to before the first row so the loop below visits every row, including the
            // first.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                MsgInfo msg = new MsgInfo();
                // Columns are read by position, so these indexes must stay in the same order as
                // the projection array above.
                msg.mDatabaseId = cursor.getLong(0);
                msg.mRecvTime = cursor.getLong(1);
                msg.mType = cursor.getInt(2);
                msg.mNetId = cursor.getLong(3);
                msg.mImageUrl = cursor.getString(4);
                msg.mMainText = cursor.getString(5);
                msg.mSubText = cursor.getString(6);
                msg.mDetailUrl = cursor.getString(7);
                msg.mBodyLoadState = cursor.getInt(8);
                msgList.add(msg);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[loadMsgList] ex:", e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[loadMsgList] er:"+er);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This runs even after a failure, on whatever rows were collected.
        MsgInfo.updateTimeText(msgList);
        return msgList;
    }

    public static Cursor queryMsgs(String[] projection, String openId) {
        // -1 selects messages of every type.
        return queryMsgs(projection, openId, -1);
    }

    // a negative type selects messages of every type
    public static Cursor queryMsgs(String[] projection, String openId, int type) {
        String[] selectionArgs;
        String selection;
        if (type >= 0) {
            // is_del "0" limits the result to messages not deleted. The sort order below puts the
            // newest received first.
            selectionArgs = new String[]{openId, String.valueOf(type), "0"};
            selection = "openid=? and type=? and is_del=?";
        } else {
            selectionArgs = new String[]{openId, "0"};
            selection = "openid=? and is_del=?";
        }
        return AppContextHolder.appContext.getContentResolver()
                .query(DbConstants.URI_MSG, projection, selection, selectionArgs,
                        "recv_time desc, update_time desc, net_id desc");
    }

    public static boolean hasUnreadMsg(String openId) {
        // Unread and not deleted, with type 0 or 1 only.
        String selection = new StringBuilder().append("openid=? and is_read=? and is_del=?")
                .append(" and type >=0 and type <2").toString();
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
            Uri uri = DbConstants.URI_MSG;
            String[] projection = {"_id"};
            String[] selectionArgs = new String[]{openId, "0", "0"};
            cursor = resolver.query(uri, projection, selection, selectionArgs, null);
            // The count is taken before the finally block closes the cursor. A null cursor counts
            // as no unread messages.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[hasUnreadMsg] ex:", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Applies to every message of this type for the user, not to single ids.
     */
    public static void markMsgRead(String openId, int type) {
        try {
            ContentValues cv = new ContentValues(1);
            cv.put("is_read", 1);
            // This filter has no is_del check, so deleted messages are marked read too. A negative
            // type matches only rows with that exact type, not every type as in queryMsgs.
            AppContextHolder.appContext.getContentResolver()
                    .update(DbConstants.URI_MSG, cv, "openid=? and type=?", new String[]{openId, String.valueOf(type)});
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[markMsgRead] ex:", e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[markMsgRead] er:"+er);
        }
    }

    public static void deleteMsgByDbId(String openId, ArrayList<Long> dbIds, int delState) {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            ContentValues cv = new ContentValues(1);
            // This is a soft delete: rows stay and only is_del changes. The message queries here
            // show only is_del = 0, so passing 0 makes the rows visible again.
            cv.put("is_del", delState);
            for (Long dbId : dbIds) {
                // Unboxing a null element throws, which drops the whole batch.
                long id = dbId;
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(DbConstants.URI_MSG);
                builder.withValues(cv);
                builder.withSelection("openid=? and _id=?", new String[]{openId, String.valueOf(id)});
                operations.add(builder.build());
            }
            // All updates go in one batch. A null list or a null id throws before this call, so
            // nothing is applied in that case. The authority must be the one serving
            // DbConstants.URI_MSG.
            AppContextHolder.appContext.getContentResolver().applyBatch("com.vivo.vhome.db.info", operations);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[deleteMsgByDbId] ex:", e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[deleteMsgByDbId] er:"+er);
        }
    }
}
