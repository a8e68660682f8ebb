package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间与场景数据的数据库读写工具方法
 */
public class DbUtils {
    private static final String SORT_CLASSNAME = "class_name";
    private static final String SORT_LOCAL_DEVICES = "orderid ASC";
    private static final String SORT_NFC_DESC = "date_time DESC";
    private static final String SORT_ORDERID_ASC = "orderid ASC";
    private static final String SORT_ORDERID_DESC = "orderid DESC";
    private static final String SORT_ORDERID_IN_ROOM = "orderid_in_room DESC, orderid DESC";
    private static final String SORT_SUPPORT_DATA = "device_id ASC, function_level ASC";
    private static final String TAG = "DbUtils";


    /**
     * Maps a table code to its content URI. Unmapped codes, including 1 and anything above 33,
     * give null.
     */
    private static Uri getUri(int code) {
        if (code == 2) {
            return DbConstants.URI_ROOM;
        }
        if (code == 3) {
            return DbConstants.URI_DEVICE;
        }
        if (code == 14) {
            return DbConstants.URI_DEVICE_CATEGORY;
        }
        if (code == 5) {
            return DbConstants.URI_SCENE;
        }
        if (code == 6) {
            return DbConstants.URI_SCENE_CONDITION;
        }
        if (code == 7) {
            return DbConstants.URI_SCENE_ACTION;
        }
        if (code == 4) {
            return DbConstants.URI_PLUGIN;
        }
        if (code == 8) {
            return DbConstants.URI_MANUFACTURER;
        }
        if (code == 9) {
            return DbConstants.URI_PRODUCTS_CODE_INFO;
        }
        if (code == 10) {
            return DbConstants.URI_CONFIG_FILE;
        }
        if (code == 11) {
            return DbConstants.URI_SCENE_GEOFENCE;
        }
        if (code == 12) {
            return DbConstants.URI_MSG;
        }
        if (code == 13) {
            return DbConstants.URI_FOUND_DEVICE;
        }
        if (code == 15) {
            return DbConstants.URI_SCENE_DEVICES_SUPPORT;
        }
        if (code == 16) {
            return DbConstants.URI_SMART_DEVICE_SUPPORT;
        }
        if (code == 17) {
            return DbConstants.URI_NEW_SUPPORT;
        }
        if (code == 18) {
            return DbConstants.URI_AUTH_LIST;
        }
        if (code == 19) {
            return DbConstants.URI_DEVICE_NOTICE;
        }
        if (code == 20) {
            return DbConstants.URI_DATA_CACHE;
        }
        if (code == 21) {
            return DbConstants.URI_HEALTH_USER_INFO;
        }
        if (code == 22) {
            return DbConstants.URI_HEALTH_COLLECTOR;
        }
        if (code == 23) {
            return DbConstants.URI_HEALTH_DATA_BASE;
        }
        if (code == 24) {
            return DbConstants.URI_HEALTH_SAMPLE;
        }
        if (code == 25) {
            return DbConstants.URI_HEALTH_DATA_TYPE;
        }
        if (code == 26) {
            return DbConstants.URI_HEALTH_DATA_FIELD;
        }
        if (code == 27) {
            return DbConstants.URI_HEALTH_RECORD;
        }
        if (code == 28) {
            return DbConstants.URI_HEALTH_VALUE_FLOAT;
        }
        if (code == 29) {
            return DbConstants.URI_HEALTH_VALUE_INT;
        }
        if (code == 30) {
            return DbConstants.URI_HEALTH_VALUE_TEXT;
        }
        if (code == 31) {
            return DbConstants.URI_HEALTH_VALUE_BLOB;
        }
        if (code == 32) {
            return DbConstants.URI_HEALTH_WORKOUTS;
        }
        if (code == 33) {
            return DbConstants.URI_WIDGET;
        }
        return null;
    }

    private static Cursor query(int code) {
        return query(code, null, null);
    }

    /**
     * Filtered query sorted by "orderid DESC", so the newest order ids come first.
     */
    public static Cursor query(int code, String where, String[] whereArgs) {
        return query(code, where, whereArgs, SORT_ORDERID_DESC);
    }

    /**
     * An unknown code returns a null cursor rather than throwing. Callers must null-check the
     * result.
     */
    private static Cursor query(int code, String where, String[] whereArgs, String sort) {
        Uri uri = getUri(code);
        if (uri == null) {
            return null;
        }
        return AppContextHolder.activity.getContentResolver().query(uri, null, where, whereArgs, sort);
    }

    /**
     * Returns true only when the query yields at least one row. A query failure is logged and
     * reported as false. The cursor is always closed.
     */
    private static boolean exist(SQLiteDatabase db, String table, String where, String[] whereArgs) {
        Cursor cursor = null;
        try {
            cursor = db.query(table, null, where, whereArgs, null, null, null);
            if (cursor == null) {
                return false;
            }
            if (!cursor.moveToFirst()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[exist] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[exist] er:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Loads the rooms of one account with their devices. An empty openId returns an empty list
     * without touching the database. When the account has no rooms, the shared and default rooms
     * are created first.
     */
    public static ArrayList<RoomInfo> loadRoomList(String openId, boolean excludeShared) {
        String name;
        ArrayList<RoomInfo> roomInfoList = new ArrayList<RoomInfo>();

        if (TextUtils.isEmpty(openId)) {
            return roomInfoList;
        }

        Cursor cursor = null;
        try {
            cursor = query(2, "openid=?", new String[]{openId});

            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int roomIdIndex = cursor.getColumnIndex("room_id");
                int openIdIndex = cursor.getColumnIndex("openid");
                int roomNameIndex = cursor.getColumnIndex("room_name");
                int orderIdIndex = cursor.getColumnIndex("orderid");

                do {
                    RoomInfo roomInfo = new RoomInfo();
                    name = cursor.getString(roomNameIndex);
                    roomInfo.setOpenId(cursor.getString(openIdIndex));
                    roomInfo.setId(cursor.getInt(idIndex));
                    roomInfo.setRoomId(cursor.getInt(roomIdIndex));

                    // Room id 0 (default) and -1 (shared) always show the localized resource name,
                    // whatever name is stored in the row.
                    if (roomInfo.getRoomId() == 0) {
                        name = AppContextHolder.activity.getString(R.string.room_default);
                    }

                    if (roomInfo.getRoomId() == -1) {
                        name = AppContextHolder.activity.getString(R.string.room_shared);
                    }

                    roomInfo.setRoomName(name);
                    roomInfo.setOrderId(cursor.getLong(orderIdIndex));

                    // Skipping here happens after the room is built but before its devices are
                    // loaded, so skipped shared rooms cost no device query.
                    if (excludeShared && roomInfo.getRoomId() == -1) {
                        continue;
                    }
                    ArrayList<DeviceInfo> deviceInfoList = loadDeviceListOfRoom(openId, roomInfo.getRoomId());
                    roomInfo.setDevice(deviceInfoList);
                    roomInfoList.add(roomInfo);
                } while (cursor.moveToNext());
            }

            // 没有房间时先写入共享房间和默认房间，再重新加载
            if (roomInfoList.size() == 0) {
                RoomInfo roomInfoShare = new RoomInfo();
                roomInfoShare.setOpenId(openId);
                roomInfoShare.setRoomId(-1);
                roomInfoShare.setRoomName(AppContextHolder.activity.getString(R.string.room_shared));
                roomInfoShare.setOrderId(System.currentTimeMillis());

                RoomInfo roomInfoDefault = new RoomInfo();
                roomInfoDefault.setOpenId(openId);
                roomInfoDefault.setRoomId(0);
                roomInfoDefault.setRoomName(AppContextHolder.activity.getString(R.string.room_default));
                // The default room gets an order id one above the shared room. Under the default
                // "orderid DESC" sort, the default room therefore lists before the shared room.
                roomInfoDefault.setOrderId(System.currentTimeMillis() + 1);

                ArrayList<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
                roomInfos.add(roomInfoShare);
                roomInfos.add(roomInfoDefault);

                addRooms(roomInfos);

                // Reloads through the normal path so the returned rooms carry the row ids assigned
                // on insert and their device lists. The cursor opened above is still closed by the
                // finally block.
                return loadRoomList(openId, excludeShared);
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[loadRoomList] ex:" + e.getMessage());
            // An Exception discards any rooms read so far and returns an empty list. An Error
            // keeps the partial list.
            roomInfoList.clear();
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[loadRoomList] er:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return roomInfoList;
    }

    /**
     * 新增一条场景，如果已经存在，则会更新
     *
     * @param sceneInfo 场景模型
     * @param openId    openId
     */
    public static void addMySceneV2(SceneData sceneInfo, String openId) {
        if (TextUtils.isEmpty(openId)) {
            VHomeLog.logDebug(TAG, "[addMySceneV2] openId is null, return");
            return;
        }

        if (!SceneManager.isValidScene(sceneInfo)) {
            VHomeLog.logDebug(TAG, "[addMySceneV2] scene is invalid, return");
            return;
        }

        VHomeLog.logDebug(TAG, "[addMySceneV2] " + sceneInfo.getSceneId());

        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (null == dbHelper) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                ContentValues values = new ContentValues();

                values.put("uid", sceneInfo.getSceneId());
                values.put("name", sceneInfo.getSceneName());
                values.put("type", sceneInfo.getSceneType());
                values.put("state", sceneInfo.getEnable());
                // The whole scene is stored as JSON. The uid, name, type and state columns copy
                // fields from it so rows can be filtered without parsing.
                values.put("info_json", new Gson().toJson(sceneInfo));

                values.put("openid", openId);
                // CONFLICT_REPLACE deletes any existing row that breaks a uniqueness constraint
                // and inserts this one. That is how an existing scene gets updated.
                long getRowId = db.insertWithOnConflict("scene", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);

                // A failed insert (-1) is only logged. The transaction is still marked successful.
                if (getRowId == -1) {
                    VHomeLog.logErrorWithTag(TAG, "addSceneV2 insert failed " + sceneInfo.getSceneName());
                }
                // Exceptions jump past this call, so the transaction ends without being marked
                // successful.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[addMySceneV2] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[addMySceneV2] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * 删除一条场景
     *
     * @param sceneInfo 场景模型
     * @param openId    openId
     */
    public static void deleteMyScene(SceneData sceneInfo, String openId) {

        if (TextUtils.isEmpty(openId)) {
            return;
        }

        if (!SceneManager.isValidScene(sceneInfo)) {
            VHomeLog.logDebug(TAG, "[deleteMyScene] scene is invalid, return");
            return;
        }
        VHomeLog.logDebug(TAG, "[deleteMyScene] " + sceneInfo.getSceneId());

        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (null == dbHelper) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                // The scene id is bound as text, so uid matching relies on SQLite's column
                // affinity to compare it with the stored value.
                int rows = db.delete("scene",
                        "openid=? AND uid=?",
                        new String[]{openId, String.valueOf(sceneInfo.getSceneId())});
                // Deleting a scene that is not stored only logs. Nothing is thrown.
                if (rows == 0) {
                    VHomeLog.logErrorWithTag(TAG, "deleteMyScene failed " + sceneInfo.getSceneName());
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[deleteMyScene] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[deleteMyScene] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * 删除多个场景
     *
     * @param scenes 场景列表
     * @param openId openId
     */
    public static void deleteMyScenes(List<SceneData> scenes, String openId) {
        VHomeLog.logDebug(TAG, "[deleteMyScenes]");
        if (TextUtils.isEmpty(openId)) {
            return;
        }

        if (CollectionUtils.isCollectionEmpty(scenes)) {
            return;
        }

        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (null == dbHelper) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null != db) {
                db.beginTransaction();
                int rows = 0;
                for (SceneData sceneInfo : scenes) {
                    // Invalid entries are skipped silently. All valid ones are deleted in a single
                    // transaction.
                    if (SceneManager.isValidScene(sceneInfo)) {
                        rows = db.delete("scene",
                                "openid=? AND uid=?",
                                new String[]{openId, String.valueOf(sceneInfo.getSceneId())});
                        if (rows == 0) {
                            VHomeLog.logErrorWithTag(TAG, "deleteMyScenes failed " + sceneInfo.getSceneName());
                        }
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[deleteMyScenes] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[deleteMyScenes] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * 全量覆盖场景
     *
     * @param scenes scenes
     * @param openId openid
     */
    public static void replaceAllMyScenes(List<SceneData> scenes, String openId) {

        VHomeLog.logDebug(TAG, "[replaceAllMyScenes]");

        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (null == dbHelper) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null != db) {
                db.beginTransaction();

                //全量覆盖，删除当前openId的所有本地数据，执行插入操作
                db.delete("scene", "openid=?",
                        new String[]{String.valueOf(openId)});
                if (scenes != null && scenes.size() > 0) {
                    for (SceneData scene : scenes) {
                        // Invalid scenes are dropped from the rewrite without a log line.
                        if (!SceneManager.isValidScene(scene)) {
                            continue;
                        }

                        ContentValues values = new ContentValues();
                        values.put("info_json", new Gson().toJson(scene));
                        values.put("uid", scene.getSceneId());
                        values.put("name", scene.getSceneName());
                        values.put("type", scene.getSceneType());
                        values.put("state", scene.getEnable());
                        values.put("info_json", new Gson().toJson(scene));
                        values.put("openid", openId);
                        long getRowId = db.insertWithOnConflict("scene", null,
                                values, SQLiteDatabase.CONFLICT_REPLACE);
                        if (getRowId == -1) {
                            VHomeLog.logErrorWithTag(TAG, "replaceAllScenes insert failed " + scene.getSceneName());
                        }
                    }
                }
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[replaceAllMyScenes] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[replaceAllMyScenes] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * 更新单个场景
     *
     * @param sceneInfo 场景模型
     * @param openId    openId
     */
    public static void updateMyScene(SceneData sceneInfo, String openId) {
        VHomeLog.logDebug(TAG, "[updateMyScene]");
        if (!SceneManager.isValidScene(sceneInfo)) {
            VHomeLog.logErrorWithTag(TAG, "sceneInfo invalid");
            return;
        }

        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (null == dbHelper) {
            VHomeLog.logErrorWithTag(TAG, "dbHelper == null");
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null != db) {
                db.beginTransaction();

                // Only info_json and name are rewritten. The type and state columns keep their old
                // values even if the scene changed them.
                ContentValues values = new ContentValues();
                values.put("info_json", new Gson().toJson(sceneInfo));
                values.put("name", sceneInfo.getSceneName());

                int rows = db.update("scene",
                        values,
                        "openid=? AND uid=?",
                        new String[]{openId, String.valueOf(sceneInfo.getSceneId())});
                VHomeLog.logInfo(TAG, "update rows=" + rows);

                // Zero rows means no scene with this openId and uid exists. Update never inserts
                // one.
                if (rows == 0) {
                    VHomeLog.logErrorWithTag(TAG, "updateScenes failed " + sceneInfo.getSceneName());
                }
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[updateMyScene] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[updateMyScene] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * 按 openId 和 uid 加载场景数据
     */
    public static ArrayList<SceneData> loadMyScenesByGeofenceID(String openId, long geofenceID) {
        // The geofence id is matched against the uid column. The result is null when nothing
        // matches.
        return queryMyScenes(
                "openid=? AND uid=?",
                new String[]{openId, String.valueOf(geofenceID)});
    }


    public static List<SceneData> queryMyScenes(String openId) {
        // Returns every scene of the account, or null when there are none.
        return queryMyScenes(
                "openid=?",
                new String[]{openId});
    }


    /**
     * 加载指定类型的场景数据
     */
    public static List<SceneData> queryMyScenes(String openId, int sceneType) {
        // The type is bound as text and compared with the type column.
        return queryMyScenes(
                "openid=? AND type=?",
                new String[]{openId, String.valueOf(sceneType)});
    }

    /**
     * 按条件加载场景数据
     *
     * @return 场景数据，没有数据时为 null
     */
    public static ArrayList<SceneData> queryMyScenes(String selection, String[] selectionArgs) {
        VHomeLog.logDebug(TAG, "[queryMyScenes]");
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (null == dbHelper) {
            return null;
        }

        ArrayList<SceneData> sceneInfoList = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db) {
                return sceneInfoList;
            }
            // Reads run inside a transaction on the writable database, which keeps the cursor's
            // rows consistent with concurrent writers using the same helper.
            db.beginTransaction();
            Cursor cursor = null;
            try {
                String[] columns = new String[]{
                        "info_json",
                        "openid",
                        "geofence_id"
                };
                cursor = db.query("scene", columns, selection,
                        selectionArgs, null, null, null);
                // The list is created only when the cursor has rows. The result is null for no
                // match, a missing helper or database, or an early failure. It is an empty list
                // when every row has empty or malformed JSON.
                if (cursor != null && cursor.getCount() > 0) {
                    sceneInfoList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String infoJson = cursor.getString(cursor.getColumnIndex("info_json"));
                        if (TextUtils.isEmpty(infoJson)) {
                            continue;
                        }
                        try {
                            // A malformed row is logged and skipped, so one bad record does not
                            // drop the rest.
                            SceneData sceneInfo = new Gson().fromJson(infoJson, SceneData.class);
                            // The openid and geofence_id columns override whatever the stored JSON
                            // holds for those fields.
                            sceneInfo.setOpenId(cursor.getString(cursor.getColumnIndex("openid")));
                            sceneInfo.setGeofenceId(cursor.getInt(cursor.getColumnIndex("geofence_id")));
                            sceneInfoList.add(sceneInfo);
                        } catch (JsonSyntaxException e) {
                            VHomeLog.logErrorWithTag(TAG, "queryMyScenes " + e);
                        }
                    }
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception in the middle of the loop keeps the scenes already added, so callers
            // can get a partial list.
            VHomeLog.logErrorWithTag(TAG, "[queryMyScenes] e " + e);
        } catch (Error e) {
            VHomeLog.logVerbose(TAG, "[queryMyScenes] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return sceneInfoList;
    }


}
