package com.vivo.vhome.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * @Description: 数据库操作工具类
 */
public class DbUtils {

    /**
     * 消息删除，只修改is_del字段
     *
     * @param openId 开放Id
     * @param netIds 消息节点Id列表
     * @param flag 是否删除0：未删除 1、已删除
     */
    public static void deleteMsgByNetId(String openId, long[] netIds, int flag) {
        // Soft delete only: each net_id gets its own update that sets is_del, and all of them go
        // through one applyBatch call. A null netIds array throws inside the try and is only
        // logged. An empty array sends an empty batch.
        try {
            ArrayList<ContentProviderOperation> archiveDiffertentAddressList = new ArrayList<ContentProviderOperation>();
            ContentValues values = new ContentValues(1);
            values.put("is_del", flag);
            for (long netId : netIds) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(DbConstants.URI_MSG);
                builder.withValues(values);
                builder.withSelection("openid=? and net_id=?",
                        new String[] { openId, String.valueOf(netId) });
                archiveDiffertentAddressList.add(builder.build());
            }
            AppContextHolder.activity.getContentResolver().applyBatch("com.vivo.vhome.db.info", archiveDiffertentAddressList);
        } catch (Exception ex) {
            VHomeLog.errord("DbUtils", "[deleteMsgByNetId] ex:", ex);
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[deleteMsgByNetId] er:" + er);
        }
    }

    /**
     * 获取软删除的消息id
     *
     * @param openId 开放Id
     * @return 软删除消息的net_id
     */
    public static long[] querySoftDelMsgNetIds(String openId){
        long[] netIds = null;
        Cursor cursor = null;
        try {
            // Returns null when the query fails or yields no cursor, and an empty array when no
            // row matches. Callers must handle both.
            cursor = AppContextHolder.activity.getContentResolver().query(DbConstants.URI_MSG,
                    new String[] {"_id", "net_id"},
                    "openid=? and is_del=?", new String[] {openId, "1"}, null);
            if (null != cursor) {
                int rows = cursor.getCount();
                netIds = new long[rows];
                for (int i = 0; i < rows; i++) {
                    cursor.moveToPosition(i);
                    // Index 1 is net_id because of the projection order above. Changing the
                    // projection means changing this index too.
                    netIds[i] = cursor.getLong(1);
                }
            }
        } catch (Exception ex) {
            VHomeLog.errord("DbUtils", "[querySoftDelMsgNetIds] ex:", ex);
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[querySoftDelMsgNetIds] er:" + er);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return netIds;
    }

    /**
     * 查询未被删除且正文未加载或部分加载的消息Id
     *
     * @param openId 开放Id
     * @param msgBodyNetIds 未加载消息详情的消息Id
     * @param partmsgBodyNetIds 部分加载消息详情的消息Id
     */
    public static void queryMsgNetIds(String openId, ArrayList<Long> msgBodyNetIds, ArrayList<Long> partmsgBodyNetIds) {
        // Results are appended to the caller's lists, which are never cleared. If the query fails
        // part way, the lists may hold a partial set.
        if (msgBodyNetIds == null || partmsgBodyNetIds == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = AppContextHolder.activity.getContentResolver().query(DbConstants.URI_MSG,
                    new String[] { "_id", "net_id", "is_body_loaded" },
                    "openid=? and is_del=? and (is_body_loaded=0 or is_body_loaded=2)", new String[] { openId, "0" }, null);
            if (null != cursor) {
                int rows = cursor.getCount();
                for (int i = 0; i < rows; i++) {
                    cursor.moveToPosition(i);
                    // Index 2 is is_body_loaded from the projection. Only 0 (not loaded) and 2
                    // (partly loaded) can reach here because of the selection.
                    int isBodyLoaded = cursor.getInt(2);
                    if (isBodyLoaded == 0) {
                        msgBodyNetIds.add(cursor.getLong(1));
                    }
                    if (isBodyLoaded == 2) {
                        partmsgBodyNetIds.add(cursor.getLong(1));
                    }
                }
            }
        } catch (Exception ex) {
            VHomeLog.errord("DbUtils", "[queryMsgNetIds] ex:", ex);
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryMsgNetIds] er:" + er);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 将消息概览中的消息Id写入本地存储
     *
     * @param openId 开放Id
     * @param overView 消息ID母节
     * @return 是否更新的数据
     */
    public static boolean syncNewMsgs(String openId, MsgOverview overView) {
        // Set as soon as an insert is queued, before applyBatch runs. A null overView throws
        // inside the try, and the method returns false.
        boolean flagUpdate = false;
        try {
            ArrayList<ContentProviderOperation> archiveDiffertentAddressList = new ArrayList<>();
            if (overView.mSysMsgIds != null) {
                for (long msgNetId : overView.mSysMsgIds) {
                    ContentValues values = new ContentValues(5);
                    values.put("openid", openId);
                    // Every row from one overview shares the same mRecvTime.
                    values.put("recv_time", overView.mRecvTime);
                    values.put("net_id", msgNetId);
                    values.put("is_body_loaded", 0);
                    // The type code comes from the source list: 0 for mSysMsgIds, 1 for
                    // mDeviceShareMsgIds, 2 for mMallMsgIds. syncMsgContents matches rows on this
                    // type, so the codes must stay in step.
                    values.put("type", 0);
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DbConstants.URI_MSG);
                    builder.withValues(values);
                    archiveDiffertentAddressList.add(builder.build());
                    flagUpdate = true;
                }
            }
            if (overView.mDeviceShareMsgIds != null) {
                for (long msgNetId : overView.mDeviceShareMsgIds) {
                    ContentValues values = new ContentValues(5);
                    values.put("openid", openId);
                    values.put("recv_time", overView.mRecvTime);
                    values.put("net_id", msgNetId);
                    values.put("is_body_loaded", 0);
                    values.put("type", 1);
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DbConstants.URI_MSG);
                    builder.withValues(values);
                    archiveDiffertentAddressList.add(builder.build());
                    flagUpdate = true;
                }
            }
            if (overView.mMallMsgIds != null) {
                for (long msgNetId : overView.mMallMsgIds) {
                    ContentValues values = new ContentValues(5);
                    values.put("openid", openId);
                    values.put("recv_time", overView.mRecvTime);
                    values.put("net_id", msgNetId);
                    values.put("is_body_loaded", 0);
                    values.put("type", 2);
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DbConstants.URI_MSG);
                    builder.withValues(values);
                    archiveDiffertentAddressList.add(builder.build());
                    flagUpdate = true;
                }
            }
            AppContextHolder.activity.getContentResolver().applyBatch("com.vivo.vhome.db.info", archiveDiffertentAddressList);
        } catch (Exception ex) {
            VHomeLog.errord("DbUtils", "[syncNewMsgs] ex:", ex);
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[syncNewMsgs] er:" + er);
        }
        return flagUpdate;
    }

    /**
     * 同步消息正文
     *
     * @param openId 开放Id
     * @param msgInfos 消息列表
     * @param existContentNetIds 节点id集合
     */
    public static void syncMsgContents(String openId, ArrayList<MsgInfo> msgInfos, ArrayList<Long> existContentNetIds) {
        try {
            ArrayList<ContentProviderOperation> archiveDiffertentAddressList = new ArrayList<>();
            for (MsgInfo info : msgInfos) {
                ContentValues values = new ContentValues(7);
                // recv_time and update_time are overwritten only for net ids listed in
                // existContentNetIds. Other rows keep the times written by syncNewMsgs.
                if (existContentNetIds.contains(info.mNetId)) {
                    values.put("recv_time", info.mRecvTime);
                    values.put("update_time", info.mUpdateTime);
                }
                values.put("main_text", info.mMainText);
                values.put("sub_text", info.mSubText);
                values.put("image_url", info.mImageUrl);
                values.put("detail_url", info.mDetailUrl);
                // Marks the body as fully loaded, so queryMsgNetIds stops returning this row.
                values.put("is_body_loaded", 1);
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(DbConstants.URI_MSG);
                builder.withValues(values);
                // The row must match on net_id, openid and type. If info.mType differs from the
                // type stored by syncNewMsgs, no row is updated.
                builder.withSelection("net_id=? and openid=? and type=?",
                        new String[] { String.valueOf(info.mNetId), openId, String.valueOf(info.mType) });
                archiveDiffertentAddressList.add(builder.build());
            }
            AppContextHolder.activity.getContentResolver().applyBatch("com.vivo.vhome.db.info", archiveDiffertentAddressList);
        } catch (Exception ex) {
            VHomeLog.errord("DbUtils", "[syncMsgContents] ex:", ex);
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[syncMsgContents] er:" + er);
        }
    }

    /**
     * 修改发现设备
     *
     * @param info 发现设备
     */
    public static boolean updateFoundDeviceInfo(FoundDeviceInfo info) {
        if (info == null) {
            return false;
        }
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    ContentValues values = new ContentValues();
                    values.put("manufacturer_id", info.getManufacturerId());
                    values.put("device_id", info.getDeviceId());
                    values.put("device_mac", info.getDeviceMac());
                    values.put("device_ip", info.getDeviceIp());
                    values.put("device_router", info.getDeviceRouter());
                    long result = db.update("found_device", values,
                            "device_id=?", new String[] { info.getDeviceId() });
                    if (result == -1) {
                        return false;
                    }
                    return true;
                }
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[updateConfigFileInfo] ex:" + ex.getMessage());
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[updateConfigFileInfo] er:" + er);
        }
        return false;
    }

    /**
     * 添加发现设备
     *
     * @param info  发现设备
     */
    public static boolean addFoundDeviceInfo(FoundDeviceInfo info) {
        if (info == null) {
            return false;
        }
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    ContentValues values = new ContentValues();
                    values.put("manufacturer_id", info.getManufacturerId());
                    values.put("device_id", info.getDeviceId());
                    values.put("device_mac", info.getDeviceMac());
                    values.put("device_ip", info.getDeviceIp());
                    values.put("device_router", info.getDeviceRouter());
                    // insert returns the new row id, or -1 on failure, so any non-negative result
                    // counts as success.
                    long result = db.insert("found_device", null, values);
                    if (result >= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[addFoundDeviceInfo] ex:" + ex.getMessage());
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[addFoundDeviceInfo] er:" + er);
        }
        return false;
    }

    /**
     * 根据设备id获取发现设备的厂商id
     *
     * @param id 设备id
     * @return  厂商id
     */
    public static String queryFoundDeviceByDeviceId(String id) {
        String manufactureId = null;
        Cursor cursor = null;
        try {
            // Only the first matching row is read. Returns null when no row matches or the query
            // fails.
            cursor = query(13, "device_id=?", new String[]{id});
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                manufactureId = cursor.getString(manufacturerIdIndex);
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryFoundDeviceByDeviceId] ex:" + ex.getMessage());
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryFoundDeviceByDeviceId] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return manufactureId;
    }

    /**
     *  根据关键字搜索设备
     *
     * @param deviceCategory 分类
     * @param key 设备查询字
     * @return  设备列表
     */
    public static ArrayList<DeviceInfo> searchDevices(String deviceCategory, String key) {
        // An empty key returns null, not an empty list.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String where;
        String[] whereArgs;
        if (TextUtils.isEmpty(deviceCategory)) {
            where = "local=? AND (name like ? OR name_en like ?)";
            // The key is wrapped in % for a substring match on either name column. Any % or _
            // inside the key also acts as a wildcard. The first argument is the literal "local".
            whereArgs = new String[]{"local", "%" + key + "%", "%" + key + "%"};
        } else {
            where = "local=? AND class_name=? AND (name like ? OR name_en like ?)";
            whereArgs = new String[]{"local", deviceCategory, "%" + key + "%", "%" + key + "%"};
        }
        String orderby = "class_name";
        return loadDeviceList(where, whereArgs, orderby);
    }

    /**
     * 查询设备分类
     *
     * @return 设备分类列表
     */
    public static ArrayList<DeviceCategoryInfo> loadDeviceCategorys() {
        ArrayList<DeviceCategoryInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come back in orderid order, which updateDeviceCategorys assigns from list
            // position.
            cursor = query(14, null, null, "orderid ASC");
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int manufaturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                int classIdIndex = cursor.getColumnIndex("class_id");
                int classNameIndex = cursor.getColumnIndex("class_name");
                int urlIndex = cursor.getColumnIndex("class_url");
                do {
                    String category = cursor.getString(classNameIndex);
                    if (TextUtils.isEmpty(category)) {
                        // Inside a do-while, continue still evaluates moveToNext(), so rows with
                        // an empty class_name are skipped without ending the loop.
                        continue;
                    }
                    DeviceCategoryInfo info = new DeviceCategoryInfo();
                    info.setId(cursor.getInt(idIndex));
                    info.setManufacturerId(cursor.getString(manufaturerIdIndex));
                    info.setClassId(cursor.getLong(classIdIndex));
                    info.setClassName(category);
                    info.setUrl(cursor.getString(urlIndex));
                    list.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[loadDeviceCategorys] ex:" + ex);
            // On failure the list is emptied, so callers never see a partial result.
            list.clear();
        } catch (Error ex) {
            VHomeLog.logVerbose("DbUtils", "[loadDeviceCategorys] er:" + ex);
            list.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * 根据classId查询分类信息
     *
     * @param classId  分类Id
     * @return  分类信息
     */
    public static DeviceCategoryInfo queryDeviceCategoryInfo(long classId) {
        // An empty manufacturer id leaves out the manufacturer filter, so a category from any
        // manufacturer can match.
        return queryDeviceCategoryInfo("", classId);
    }

    /**
     * 根据classId查询分类信息
     *
     * @param manufacturerId 厂商id
     * @param classId 分类Id
     * @return 分类信息
     */
    public static DeviceCategoryInfo queryDeviceCategoryInfo(String manufacturerId, long classId) {
        // A class id of zero or below means unknown or unclassified, and no query is made.
        if (classId <= 0) {
            // 未知未分类
            return null;
        }
        DeviceCategoryInfo info = null;
        Cursor cursor = null;
        try {
            String where = "class_id=?";
            String[] whereArgs = new String[]{String.valueOf(classId)};
            if (!TextUtils.isEmpty(manufacturerId)) {
                where += " AND manufacturer_id=?";
                whereArgs = new String[]{String.valueOf(classId), manufacturerId};
            }
            cursor = query(14, where, whereArgs);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                int classIdIndex = cursor.getColumnIndex("class_id");
                int classNameIndex = cursor.getColumnIndex("class_name");
                int urlIndex = cursor.getColumnIndex("class_url");
                info = new DeviceCategoryInfo();
                info.setId(cursor.getInt(idIndex));
                info.setManufacturerId(cursor.getString(manufacturerIdIndex));
                info.setClassId(cursor.getLong(classIdIndex));
                info.setClassName(cursor.getString(classNameIndex));
                info.setUrl(cursor.getString(urlIndex));
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceCategoryInfo] ex:" + ex.getMessage());
        } catch(Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceCategoryInfo] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return info;
    }

    /**
     * 更新设备某一项分类信息
     *
     * @param info 分类
     */
    public static void updateDeviceCategory(DeviceCategoryInfo info) {
        if (info == null) {
            return;
        }
        // A category without a URL is ignored and never written.
        if (TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        ArrayList<DeviceCategoryInfo> categorys = new ArrayList<>();
        categorys.add(info);
        updateDeviceCategorys(categorys);
    }

    /**
     *  更新设备分类信息
     *
     * @param categorys 设备分类信息
     */
    public static void updateDeviceCategorys(ArrayList<DeviceCategoryInfo> categorys) {
        if (CollectionUtils.isCollectionEmpty(categorys)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
                if (db != null) {
                    // All rows are written in one transaction. Any exception skips
                    // setTransactionSuccessful, so endTransaction in finally rolls the whole batch
                    // back.
                    db.beginTransaction();
                    for (int i = 0; i < categorys.size(); i++) {
                        DeviceCategoryInfo info = categorys.get(i);
                        String classId = String.valueOf(info.getClassId());
                        String manufacturerId = info.getManufacturerId();
                        String[] where = {classId, manufacturerId};
                        ContentValues values = new ContentValues();
                        values.put("manufacturer_id", manufacturerId);
                        values.put("class_id", info.getClassId());
                        values.put("class_name", info.getClassName());
                        values.put("class_url", info.getUrl());
                        // orderid is the current time plus the list index, which keeps the list
                        // order. For example, a time of 1000 gives 1000, 1001 and 1002 for three
                        // entries. Rows written later, including updated ones, sort after earlier
                        // ones.
                        values.put("orderid",
                                System.currentTimeMillis() + i);
                        // The row key is class_id together with manufacturer_id. An existing pair
                        // is updated in place; otherwise a new row is inserted.
                        boolean isExist = exist(db, "device_category",
                                "class_id=? AND manufacturer_id=?", where);
                        if (!isExist) {
                            db.insert("device_category", null, values);
                        } else {
                            db.update("device_category", values,
                                    "class_id=? AND manufacturer_id=?", where);
                        }
                    }
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[updateDeviceCategorys] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[updateDeviceCategorys] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }
}
