package com.vivo.vhome.db;

import android.content.ContentUris;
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
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;
import com.vivo.vhome.scene.model.RecommendSceneInfo;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.VHomeUtils;
import java.util.HashMap;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.utils.DateUtils2;
import android.content.ContentResolver;
import android.content.ContentProviderOperation;
import com.vivo.vhome.controller.ShortCutCenterHelper;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import org.json.JSONArray;
import org.json.JSONObject;
import com.vivo.vhome.debug.core.PackageUtils2;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.tws.TwsManager;
import java.util.Iterator;
import android.annotation.SuppressLint;
import com.vivo.vhome.aiefinddevice.NoticeDevice;
import com.vivo.vhome.nfc.model.NfcInfo;
import java.util.Collections;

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
    /**
     * Deletes the stored row of this scene; true when a row went.
     */
    public static boolean deleteScene(SceneInfo sceneInfo) {
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
        if (null == dbHelper || sceneInfo == null) {
            return false;
        }
        try {
            return dbHelper.getWritableDatabase().delete("scene", "uid=?",
                    new String[]{sceneInfo.getSceneUid()}) > 0;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[deleteScene] e " + e);
            return false;
        }
    }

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

    /**
     * Returns null when the helper is missing, when there is not exactly one row for the
     * openid/uid pair, when info_json is empty, or on any failure. It never throws, because Error
     * is caught as well.
     */
    public static SceneData queryMyScene(String uid, String openId) {
        VHomeLog.logDebug("DbUtils", "[queryMyScene]");
        VHomeDatabaseHelper mOpenHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
        if (mOpenHelper == null) {
            return null;
        }

        SceneData info = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mOpenHelper.getWritableDatabase();
            if (db != null) {
                // The read runs inside a transaction, and the finally block ends it whether or not
                // it was marked successful. That covers a db that was opened and then hit an
                // exception.
                db.beginTransaction();
                cursor = db.query("scene",
                        new String[]{"info_json", "openid", "geofence_id"},
                        "openid=? AND uid=?",
                        new String[]{openId, uid},
                        null, null, null);

                // 查询结果为一例为正常
                if (cursor != null && cursor.getCount() == 1) {
                    // With zero rows or with duplicate rows for the pair, this branch is skipped
                    // and the result stays null, so no row is picked arbitrarily.
                    if (cursor.moveToNext()) {
                        String json = cursor.getString(cursor.getColumnIndex("info_json"));
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                info = new Gson().fromJson(json, SceneData.class);
                                info.setOpenId(cursor.getString(cursor.getColumnIndex("openid")));
                                info.setGeofenceId(cursor.getInt(cursor.getColumnIndex("geofence_id")));
                            } catch (JsonSyntaxException e) {
                                VHomeLog.logErrorWithTag("DbUtils", "[queryMyScene] " + e);
                            }
                        }
                    }
                }
                IoUtils.closeCursor(cursor);
                // The transaction is marked successful only after the cursor is closed. Any
                // exception before this point ends the transaction without that mark.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryMyScene] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryMyScene] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }

        return info;
    }


    /**
     * 获取推荐的场景信息
     */
    public static RecommendSceneInfo queryRecommendSceneInfo(String openId) {
        VHomeLog.logDebug("DbUtils", "[queryRecommendSceneInfo]");
        VHomeDatabaseHelper mOpenHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
        if (mOpenHelper == null) {
            return null;
        }
        RecommendSceneInfo recommendSceneInfo = null;
        SQLiteDatabase db = null;
        try {
            db = mOpenHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                Cursor cursor = db.query("recommend_scene",
                        new String[]{"info_json"},
                        "openid=?", new String[]{openId},
                        null, null, null);
                // Exactly one row per openid is expected. Zero rows or duplicates are logged and
                // yield null instead of picking one.
                if (cursor != null && cursor.getCount() == 1) {
                    if (cursor.moveToNext()) {
                        String infoJson = cursor.getString(cursor.getColumnIndex("info_json"));
                        try {
                            // Gson returns null for a null string, so a stored NULL info_json also
                            // yields null without an exception.
                            recommendSceneInfo = new Gson().fromJson(infoJson, RecommendSceneInfo.class);
                        } catch (JsonSyntaxException e) {
                            VHomeLog.logErrorWithTag("DbUtils", "queryRecommendSceneInfo " + e);
                        }
                    }
                } else {
                    VHomeLog.logErrorWithTag("DbUtils", "queryRecommendSceneInfo error, cursor is null or size is wrong");
                }
                IoUtils.closeCursor(cursor);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[queryRecommendSceneInfo] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryRecommendSceneInfo] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return recommendSceneInfo;
    }

    public static void updateRecommendSceneInfo(String openId, String infoJson) {
        VHomeLog.logDebug("DbUtils", "[updateRecommendSceneInfo]");
        VHomeDatabaseHelper mOpenHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
        if (mOpenHelper == null) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = mOpenHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("info_json", infoJson);
                values.put("openid", openId);
                // REPLACE deletes any existing row that breaks a uniqueness constraint before
                // inserting. This acts as an upsert on whatever key the table declares unique.
                db.insertWithOnConflict("recommend_scene", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[updateRecommendSceneInfo] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[updateRecommendSceneInfo] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * Only the first matching row is read. Returns null when nothing matches or any column read
     * fails.
     */
    public static PluginInfo loadPluginList2(String selection, String[] selectionArgs) {
        Cursor c = null;
        try {
            c = query(4, selection, selectionArgs);
            if (c == null || !c.moveToFirst()) {
                return null;
            }

            int indexID = c.getColumnIndex("manufacturer_id");
            int indexVer = c.getColumnIndex("version_name");
            int indexCode = c.getColumnIndex("version_code");
            int indexPath = c.getColumnIndex("file_name");
            int indexSdk = c.getColumnIndex("sdk_pkg");
            int indexRpk = c.getColumnIndex("rpk_pkg");
            int indexStatus = c.getColumnIndex("status");
            int indexSign = c.getColumnIndex("sign_digest");
            int indexSignature = c.getColumnIndex("signature_md5");
            int indexPath2 = c.getColumnIndex("path");
            int indexClsName = c.getColumnIndex("launcher_class_name");
            int indexMinH5Ver = c.getColumnIndex("min_h5_ver");
            int indexTargetH5Ver = c.getColumnIndex("target_h5_ver");
            int indexDownloadId = c.getColumnIndex("download_id");
            int indexDownloadState = c.getColumnIndex("download_state");
            int indexDownloadPercent = c.getColumnIndex("download_percent");
            int indexDownloadUri = c.getColumnIndex("download_uri");

            PluginInfo p = new PluginInfo();
            p.setDownloadId(c.getInt(indexDownloadId));
            p.setDownloadState(c.getInt(indexDownloadState));
            p.setManufacturerId(c.getString(indexID));
            p.setVersionName(c.getString(indexVer));
            p.setVersionCode(c.getString(indexCode));
            p.setFileName(c.getString(indexPath));
            p.setSdkPackageName(c.getString(indexSdk));
            p.setRpkPackageName(c.getString(indexRpk));
            p.setStatus(c.getInt(indexStatus));
            p.setSignDigest(c.getString(indexSign));
            p.setSignature(c.getString(indexSignature));
            p.setPath(c.getString(indexPath2));
            p.setLauncherClsName(c.getString(indexClsName));
            p.setMinH5Ver(c.getInt(indexMinH5Ver));
            p.setTargetH5Ver(c.getInt(indexTargetH5Ver));
            p.setDownloadPercent(c.getInt(indexDownloadPercent));
            p.setDownloadUri(c.getString(indexDownloadUri));

            // 加载商家策略信息
            ManufacturerInfo m = queryManufacturerWithId(p.getManufacturerId());
            if (m != null) {
                p.setBestSdkVerCode(m.getBestSdkVerCode());
                p.setTargetH5Ver(m.getRpkVerCode());
                if (TextUtils.isEmpty(p.getRpkPackageName())) {
                    p.setRpkPackageName(m.getRpkPackage());
                }
            }

            return p;
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[loadPluginList2] ex:" + e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[loadPluginList2] er:" + er);
        } finally {
            IoUtils.closeCursor(c);
        }

        return null;
    }

    /**
     * Never returns null: no rows, a missing cursor or a failure all give an empty list.
     */
    public static ArrayList<PluginInfo> loadPluginList() {
        ArrayList<PluginInfo> plugins = new ArrayList<PluginInfo>();
        Cursor c = null;
        try {
            c = query(4);

            if ((c == null) || (!c.moveToFirst())) {
                return plugins;
            }
            int indexID = c.getColumnIndex("manufacturer_id");
            int indexVer = c.getColumnIndex("version_name");
            int indexCode = c.getColumnIndex("version_code");
            int indexPath = c.getColumnIndex("file_name");
            int indexSdk = c.getColumnIndex("sdk_pkg");
            int indexRpk = c.getColumnIndex("rpk_pkg");
            int indexStatus = c.getColumnIndex("status");
            int indexSign = c.getColumnIndex("sign_digest");
            int indexSignature = c.getColumnIndex("signature_md5");
            int indexPath2 = c.getColumnIndex("path");
            int indexClsName = c.getColumnIndex("launcher_class_name");
            int indexMinH5Ver = c.getColumnIndex("min_h5_ver");
            int indexTargetH5Ver = c.getColumnIndex("target_h5_ver");
            int indexDownloadId = c.getColumnIndex("download_id");
            int indexDownloadState = c.getColumnIndex("download_state");
            int indexDownloadPercent = c.getColumnIndex("download_percent");
            int indexDownloadUri = c.getColumnIndex("download_uri");

            // A do-while loop is used because moveToFirst has already positioned the cursor on the
            // first row.
            do {
                PluginInfo p = new PluginInfo();
                p.setDownloadId(c.getInt(indexDownloadId));
                p.setDownloadState(c.getInt(indexDownloadState));

                p.setManufacturerId(c.getString(indexID));
                p.setVersionName(c.getString(indexVer));
                p.setVersionCode(c.getString(indexCode));
                p.setFileName(c.getString(indexPath));
                p.setSdkPackageName(c.getString(indexSdk));
                p.setRpkPackageName(c.getString(indexRpk));
                p.setStatus(c.getInt(indexStatus));
                p.setSignDigest(c.getString(indexSign));
                p.setSignature(c.getString(indexSignature));
                p.setPath(c.getString(indexPath2));
                p.setLauncherClsName(c.getString(indexClsName));
                p.setMinH5Ver(c.getInt(indexMinH5Ver));
                p.setTargetH5Ver(c.getInt(indexTargetH5Ver));
                p.setDownloadPercent(c.getInt(indexDownloadPercent));
                p.setDownloadUri(c.getString(indexDownloadUri));
                // 加载商家策略信息
                ManufacturerInfo m = queryManufacturerWithId(p.getManufacturerId());
                if (m != null) {
                    p.setBestSdkVerCode(m.getBestSdkVerCode());
                    p.setTargetH5Ver(m.getRpkVerCode());
                    if (TextUtils.isEmpty(p.getRpkPackageName())) {
                        p.setRpkPackageName(m.getRpkPackage());
                    }
                }
                plugins.add(p);
            } while (c.moveToNext());
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[loadPluginList] ex:" + e.getMessage());
            // The list is cleared on failure so callers never get a partially filled list.
            plugins.clear();
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[loadPluginList] er:" + er);
            plugins.clear();
        } finally {
            IoUtils.closeCursor(c);
        }

        return plugins;
    }
    /**
     * Returns null rather than an empty list when either argument is empty. The last placeholder
     * matches the literal value "local".
     */
    public static ArrayList<DeviceInfo> loadDevicesWithCategory(String id, String category) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(category)) {
            return null;
        }

        return loadDeviceList("manufacturer_id=? AND category=? AND local=?",
                new String[]{id, category, "local"},
                "orderid DESC");
    }

    public static ArrayList<DeviceInfo> loadDeviceList(String openId) {
        // Rows from the vivo-virtual manufacturer are left out of the account's device list.
        return loadDeviceList("openid=? AND manufacturer_id<>? ", new String[]{openId, "vivo-virtual"}, "orderid DESC");
    }

    public static ArrayList<DeviceInfo> loadMatterGatewaySubDeviceList(String openId, String deviceId) {
        // Only vivo_matter rows under the given parent are returned, excluding those whose
        // class_id is 53. The number is bound as a string argument.
        return loadDeviceList("openid=? AND manufacturer_id=? AND class_id<>? AND parent_device_id=?", new String[]{openId, "vivo_matter", String.valueOf(53), deviceId}, "orderid DESC");
    }

    public static ArrayList<DeviceInfo> loadDeviceTagIdList(String openId, String tagId) {
        return loadDeviceList("openid=? AND tag_id=? AND manufacturer_id<>? ", new String[]{openId, tagId, "vivo-virtual"}, "orderid DESC");
    }

    /**
     * This overload matches deviceId against the uid column. Of several matches it returns the one
     * with the highest orderid, or null if there are none.
     */
    public static DeviceInfo loadDeviceList(String openId, String deviceId) {
        ArrayList<DeviceInfo> list = loadDeviceList("openid=? AND uid=? ", new String[]{openId, deviceId}, "orderid DESC");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据mac地址查询设备信息
     */
    public static DeviceInfo loadDeviceInfoForMac(String openId, String mac) {
        // When several devices share a MAC address, the one with the highest orderid wins.
        ArrayList<DeviceInfo> list = loadDeviceList("openid=? AND mac=? ", new String[]{openId, mac}, "orderid DESC");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    public static ArrayList<DeviceInfo> loadDeviceListByManufacturerId(String openId, String manufacturerId) {
        return loadDeviceList("openid=? AND manufacturer_id=? ", new String[]{openId, manufacturerId}, "orderid DESC");
    }

    /**
     * 产品数据库中专用inster的设备
     * openId=""
     */
    public static DeviceInfo loadDeviceListByProductId(String productId) {
        // openid='' matches rows whose openid is the empty string. Rows where openid is NULL do
        // not match.
        List<DeviceInfo> list = loadDeviceList("openid='' AND product_id=? ", new String[]{productId}, "orderid DESC");
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public static DeviceInfo loadDeviceListBySeries(String manufactureId, String series) {
        // The argument order must follow the placeholders: series first, then manufacturer id.
        List<DeviceInfo> list = loadDeviceList("openid='' AND series=? AND manufacturer_id=? ", new String[]{series, manufactureId}, "orderid DESC");
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }


    public static ArrayList<DeviceInfo> loadAllDeviceList() {
        // There is no openid filter, so rows of every account and the rows with an empty openid
        // are all returned.
        return loadDeviceList("", null, "orderid DESC");
    }

    /*
     * Device loaders go through loadDeviceList, which turns read failures into an empty list; the room
     * writers report failure as null, -1 or false.
     */

    /**
     * 加载设备列表。
     *
     * @param order 排序
     * @return 设备列表
     */
    private static ArrayList<DeviceInfo> loadDeviceList(String selection, String[] selectionArgs,
                                                        String order) {
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        Cursor c = null;
        try {
            c = query(3, selection, selectionArgs, order);
            if (c != null && c.moveToFirst()) {
                // Indices are looked up once before the loop because every row shares the same
                // columns; a column absent from the result gives -1.
                final int idColumnIndex = c.getColumnIndex("_id");
                final int openidColumnIndex = c.getColumnIndex("openid");
                final int cpOpenIdColumnIndex = c.getColumnIndex("cp_openid");
                final int cpDeviceIdColumnIndex = c.getColumnIndex("cp_device_id");
                final int cpDeviceTypeColumnIndex = c.getColumnIndex("cp_device_type");
                final int productIdColumnIndex = c.getColumnIndex("product_id");
                final int uidColumnIndex = c.getColumnIndex("uid");
                final int parentDeviceIdColumnIndex = c.getColumnIndex("parent_device_id");
                final int statusColumnIndex = c.getColumnIndex("status");
                final int logoUrlColumnIndex = c.getColumnIndex("logo_url");
                final int categoryColumnIndex = c.getColumnIndex("category");
                final int seriesColumnIndex = c.getColumnIndex("series");
                final int kindColumnIndex = c.getColumnIndex("device_kind");
                final int classIdColumnIndex = c.getColumnIndex("class_id");
                final int classNameColumnIndex = c.getColumnIndex("class_name");
                final int nameColumnIndex = c.getColumnIndex("name");
                final int nameEnColumnIndex = c.getColumnIndex("name_en");
                final int manufacturerIdColumnIndex = c.getColumnIndex("manufacturer_id");
                final int manufacturerNameColumnIndex = c.getColumnIndex("manufacturer_name");
                final int manufacturerShortNameColumnIndex =
                        c.getColumnIndex("manufacturer_short_name");
                final int manufacturerNameEnColumnIndex = c.getColumnIndex("manufacturer_name_en");
                final int roomIdColumnIndex = c.getColumnIndex("room_id");
                final int roomNameColumnIndex = c.getColumnIndex("room_name");
                final int localColumnIndex = c.getColumnIndex("local");
                final int orderIdColumnIndex = c.getColumnIndex("orderid");
                final int orderIdInRoomColumnIndex = c.getColumnIndex("orderid_in_room");
                final int networkConfigTypeColumnIndex = c.getColumnIndex("network_config_type");
                final int featureSupportColumnIndex = c.getColumnIndex("feature_support");
                final int extraJsonColumnIndex = c.getColumnIndex("extra_json");
                final int isSharedColumnIndex = c.getColumnIndex("is_shared");
                final int productMallColumnIndex = c.getColumnIndex("device_product_mall");
                final int deviceFoundInfoColumnIndex = c.getColumnIndex("device_copywriting");
                final int deviceMacIndex = c.getColumnIndex("mac");
                final int productCardImgIndex = c.getColumnIndex("product_card_img");
                final int productDescIndex = c.getColumnIndex("product_desc");
                final int customProductNameIndex = c.getColumnIndex("custom_product_name");
                final int rpkFromTypeIndex = c.getColumnIndex("rpk_from_type");
                final int netConfigPath = c.getColumnIndex("netconfig_path");
                final int controlPath = c.getColumnIndex("control_path");
                final int rpkPackNameIndex = c.getColumnIndex("rpk_package_name");
                final int supportExpandIndex = c.getColumnIndex("support_expand");
                final int nfcTagIdIndex = c.getColumnIndex("tag_id");
                final int iotManufacturerIdIndex = c.getColumnIndex("iot_manufacturer_id");
                final int iotManufacturerShortNameIndex = c.getColumnIndex("iot_manufacturer_short_name");
                final int pluginManufacturerIdIndex = c.getColumnIndex("plugin_manufacturer_id");
                final int pluginManufacturerNetworkIndex = c.getColumnIndex("rpk_network_package_name");
                do {
                    DeviceInfo device = new DeviceInfo();
                    device.setId(c.getInt(idColumnIndex));
                    device.setOpenId(c.getString(openidColumnIndex));
                    device.setCpOpenId(c.getString(cpOpenIdColumnIndex));
                    device.setCpDeviceType(c.getString(cpDeviceTypeColumnIndex));
                    device.setProductId(c.getString(productIdColumnIndex));
                    device.setCpDeviceId(c.getString(cpDeviceIdColumnIndex));
                    device.setDeviceUid(c.getString(uidColumnIndex));
                    device.setParentDeviceId(c.getString(parentDeviceIdColumnIndex));
                    device.setStatus(c.getInt(statusColumnIndex));
                    device.setLogoUrl(c.getString(logoUrlColumnIndex));
                    device.setCategory(c.getString(categoryColumnIndex));
                    device.setSeries(c.getString(seriesColumnIndex));
                    device.setKind(c.getString(kindColumnIndex));
                    device.setClassId(c.getLong(classIdColumnIndex));
                    device.setClassName(c.getString(classNameColumnIndex));
                    device.setName(c.getString(nameColumnIndex));
                    device.setNameEn(c.getString(nameEnColumnIndex));
                    device.setManufacturerId(c.getString(manufacturerIdColumnIndex));
                    device.setManufacturerName(c.getString(manufacturerNameColumnIndex));
                    device.setManufacturerShortName(c.getString(manufacturerShortNameColumnIndex));
                    device.setManufacturerNameEn(c.getString(manufacturerNameEnColumnIndex));
                    device.setRoomId(c.getInt(roomIdColumnIndex));
                    device.setRoomName(c.getString(roomNameColumnIndex));
                    // Only the exact text "local" marks the device as local; null or any other
                    // value gives false.
                    device.setLocal(TextUtils.equals("local", c.getString(localColumnIndex)));
                    device.setOrderId(c.getLong(orderIdColumnIndex));
                    device.setOrderIdInRoom(c.getLong(orderIdInRoomColumnIndex));
                    device.setNetworkConfigMode(c.getInt(networkConfigTypeColumnIndex));
                    device.setFeatureSupport(c.getInt(featureSupportColumnIndex));
                    device.setExtraJson(c.getString(extraJsonColumnIndex));
                    // Only the value 1 counts as shared; any other number gives false.
                    device.setShared(c.getInt(isSharedColumnIndex) == 1);
                    device.setProductMall(c.getString(productMallColumnIndex));
                    device.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(c.getString(deviceFoundInfoColumnIndex)));
                    device.setDeviceMac(c.getString(deviceMacIndex));
                    device.setProductCardImg(c.getString(productCardImgIndex));
                    device.setProductDesc(c.getString(productDescIndex));
                    device.setCustomProductName(c.getString(customProductNameIndex));
                    device.setRpkFromType(c.getString(rpkFromTypeIndex));
                    device.setNetConfigPath(c.getString(netConfigPath));
                    device.setControlPath(c.getString(controlPath));
                    device.setRpkPackageName(c.getString(rpkPackNameIndex));
                    device.setSupportExpand(c.getInt(supportExpandIndex));
                    device.setNfcTagId(c.getString(nfcTagIdIndex));
                    device.setIotManufacturerId(c.getString(iotManufacturerIdIndex));
                    device.setIotManufacturerShortName(c.getString(iotManufacturerShortNameIndex));
                    device.setExpandPluginManufacturerId(c.getString(pluginManufacturerIdIndex));
                    device.setExpandRpkNetworkPackageName(c.getString(pluginManufacturerNetworkIndex));
                    // Devices of manufacturer "kewosi" are tagged MANUAL, and every other
                    // manufacturer is tagged MANUAL_SELECT.
                    if (!TextUtils.equals("kewosi", device.getManufacturerId())) {
                        device.setCallFrom("MANUAL_SELECT");
                    } else {
                        device.setCallFrom("MANUAL");
                    }
                    // Devices with a power function start with a "power" key holding an empty
                    // value in their status map.
                    if (SceneSupportManager.getInstance().hasPowerFunction(device)) {
                        HashMap<String, Object> deviceStatus = new HashMap<>();
                        deviceStatus.put("power", "");
                        device.setDeviceStatus(deviceStatus);
                    }
                    // 房间 ID 为 -1000 且无房间名时使用默认名称。
                    if (TextUtils.isEmpty(device.getRoomName().trim())
                            && device.getRoomId() == -1000) {
                        // Because of the trim, a name made only of whitespace counts as empty. The
                        // default text comes from the common_tab_desc resource through
                        // AppContextHolder.activity.
                        device.setRoomName(AppContextHolder.activity.getString(R.string.common_tab_desc));
                    }
                    deviceList.add(device);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[loadDeviceList] ex:" + e.getMessage());
            // Any failure while reading discards the rows already read, so callers get either
            // every matching device or an empty list, never null and never a partial list.
            deviceList.clear();
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[loadDeviceList] er:" + error);
            deviceList.clear();
        } finally {
            // The cursor is closed on every path, including the failure paths above.
            IoUtils.closeCursor(c);
        }
        return deviceList;
    }

    /**
     * 加载指定房间中的设备列表。
     *
     * @param openid 用户令牌。
     * @param roomId 房间ID。
     * @return 指定房间中的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDeviceListOfRoom(String openid, int roomId) {
        String selection = "openid=? AND room_id=?";
        String[] selectionArgs = {openid, String.valueOf(roomId)};
        // Devices are ordered by their position within the room first, with the overall orderid
        // breaking ties, both highest first.
        String order = "orderid_in_room DESC, orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    /**
     * 加载其他房间的设备列表。
     *
     * @param openid 用户令牌。
     * @param roomId 房间ID。
     * @return 其他房间的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDeviceListOfOtherRoom(String openid, int roomId) {
        // Room -2 is always excluded as well, whatever roomId is passed.
        String selection = "openid=? AND room_id!=? AND room_id!=? ";
        String[] selectionArgs = {openid, String.valueOf(roomId),
                String.valueOf(-2)};
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadLocalDeviceList() {
        String selection = "local=? ";
        String[] selectionArgs = {"local"};
        final boolean isConfigVVirtual = VHomeApplication.getInstance().isDebuggable()
                && ApiUrls.isTestEnvironment();
        // Only in a debug build against the test environment, and only when getEmptyValue returns
        // non-empty text, is the list narrowed to devices whose manufacturer_id equals that text.
        // Otherwise all local devices are returned in ascending orderid.
        if (isConfigVVirtual) {
            String orderId = OsUtils2.getBlankValue();
            if (!TextUtils.isEmpty(orderId)) {
                selection += (" AND manufacturer_id=? ");
                selectionArgs = new String[] {"local", orderId};
            }
        }
        return loadDeviceList(selection, selectionArgs, "orderid ASC");
    }

    public static ArrayList<DeviceInfo> loadLocalRealDeviceList() {
        ArrayList<DeviceInfo> realDevices;
        // The excluded manufacturer id keeps those entries out of the real-device list; the
        // manufacturer_id filter added below narrows the result further rather than replacing this
        // one.
        String selection = "local=? AND manufacturer_id<>? ";
        String[] selectionArgs = {"local", "vivo-virtual"};
        final boolean isConfigVVirtual = VHomeApplication.getInstance().isDebuggable()
                && ApiUrls.isTestEnvironment();
        if (isConfigVVirtual) {
            String orderId = OsUtils2.getBlankValue();
            if (!TextUtils.isEmpty(orderId)) {
                selection += (" AND manufacturer_id=? ");
                selectionArgs = new String[] {"local", "vivo-virtual", orderId};
            }
            // In the debug test setup the result starts empty, so loadNewSupportDeviceList is
            // skipped even when getEmptyValue returns nothing.
            realDevices = new ArrayList<>();
        } else {
            // Otherwise the devices from loadNewSupportDeviceList come first and the local rows
            // are appended after them.
            realDevices = loadNewSupportDeviceList();
        }
        realDevices.addAll(loadDeviceList(selection, selectionArgs,"orderid ASC"));
        return realDevices;
    }


    /**
     * 加载指定分类的设备列表。
     *
     * @param className 设备分类名称。
     * @return 指定分类的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDevicesWithClassName(String className) {
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(className)) {
            // 分类为空时返回所有本地设备。
            selection = "local=? AND manufacturer_id<>? ";
            selectionArgs = new String[] {"local", "vivo-virtual"};
            if (VHomeApplication.getInstance().isDebuggable() && ApiUrls.isTestEnvironment()) {
                String orderId = OsUtils2.getBlankValue();
                if (!TextUtils.isEmpty(orderId)) {
                    selection += (" AND manufacturer_id=? ");
                    selectionArgs = new String[] {"local", "vivo-virtual", orderId};
                }
            }
        } else {
            // The argument order must match the placeholders: local, class name, then the excluded
            // manufacturer id, with the debug filter value appended last.
            selectionArgs = new String[] {"local", className, "vivo-virtual"};
            selection = "local=? AND class_name=? AND manufacturer_id<>? ";
            if (VHomeApplication.getInstance().isDebuggable() && ApiUrls.isTestEnvironment()) {
                String orderId = OsUtils2.getBlankValue();
                if (!TextUtils.isEmpty(orderId)) {
                    selection += (" AND manufacturer_id=? ");
                    selectionArgs = new String[] {"local", className, "vivo-virtual", orderId};
                }
            }
        }
        // Rows are sorted by class name only, so the order within one class is left to the
        // database.
        String order = "class_name";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesWithClassId(String manufacturerId, long classId) {
        if (TextUtils.isEmpty(manufacturerId)) {
            // Returns null, not an empty list, when no manufacturer id is given, so callers must
            // check for it.
            return null;
        }
        if (classId <= 0) {
            // A classId of 0 or less falls back to every local device of the manufacturer, and
            // that path sorts by ascending orderid instead of descending.
            return loadDevicesByManufacturerId(manufacturerId);
        }
        String selection = "manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                "local"
        };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesWithIotVendor(String iotManufacturerId, long classId) {
        if (TextUtils.isEmpty(iotManufacturerId)) {
            return null;
        }
        // classId is not checked here, so 0 or a negative value is bound as is and only matches
        // rows stored with that value.
        String selection = "iot_manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = new String[] { iotManufacturerId, String.valueOf(classId), "local" };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    /**
     * 加载指定分类的设备列表。
     *
     * @param classId 分类 ID。
     * @return 指定分类的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDevicesWithClassId(long classId) {
        if (classId <= 0) {
            // Returns null rather than an empty list for a classId of 0 or less.
            return null;
        }
        String selection = "class_id=? AND local=?";
        String[] selectionArgs = {
                String.valueOf(classId),
                "local"
        };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesByManufacturerId(String manufacturerId) {
        if (TextUtils.isEmpty(manufacturerId)) {
            return null;
        }

        String selection = "manufacturer_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                "local"
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesBySupportScene() {
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();

        ArrayList<DeviceInfo> devices = loadLocalRealDeviceList();
        for (DeviceInfo deviceInfo : devices) {
            // Devices marked as not supporting scenes are dropped; the rest keep the order given
            // by loadLocalRealDeviceList.
            if (deviceInfo.isNotSupportScene()) {
                continue;
            }
            deviceInfos.add(deviceInfo);
        }
        return deviceInfos;
    }

    /**
     * 根据条件获取绑定的设备
     * @param lotteryTaskBean 抽奖任务
     * @return 符合条件的设备列表
     */
    public static ArrayList<DeviceInfo> loadDevicesByLotteryTaskBean(LotteryTaskBean lotteryTaskBean) {
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        // An empty product list returns an empty list without touching the database;
        // lotteryTaskBean itself must not be null.
        if (CollectionUtils.isCollectionEmpty(lotteryTaskBean.getProductList())) {
            return deviceInfos;
        }
        ArrayList<DeviceInfo> devices = loadLocalRealDeviceList();
        for (DeviceInfo deviceInfo : devices) {
            if (lotteryTaskBean.matchesDevice(deviceInfo)) {
                deviceInfos.add(deviceInfo);
            }
        }
        return deviceInfos;
    }

    public static ArrayList<DeviceInfo> loadDevicesWithClassIdSeries(String manufacturerId, long classId, String series) {
        if (TextUtils.isEmpty(manufacturerId) || classId <= 0) {
            return null;
        }

        // Every field must match exactly, including series, and only local devices are returned.
        String selection = "manufacturer_id=? AND class_id=? AND series=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                series,
                "local"
        };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }
    public static ArrayList<DeviceInfo> loadDevicesWithClassIdAsc(String manufacturerId, long classId) {
        if (TextUtils.isEmpty(manufacturerId) || classId <= 0) {
            return null;
        }

        String selection = "manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                "local"
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }
    public static ArrayList<DeviceInfo> loadDevicesWithSortOrder(String manufacturerId,
                                                                 long classId,
                                                                 String sortOrder) {
        if (TextUtils.isEmpty(manufacturerId) || classId <= 0) {
            return null;
        }

        String selection = "manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                "local"
        };
        // sortOrder is handed to the query unchanged as its order clause, not as a bound argument.
        return loadDeviceList(selection, selectionArgs, sortOrder);
    }
    /**
     * 加载指定分类的设备列表。
     *
     * @param classId 分类 ID。
     * @return 指定分类的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDevicesWithClassIdUser(long classId, String openid) {
        if (classId <= 0 || TextUtils.isEmpty(openid)) {
            return null;
        }

        // Unlike the other class lookups, this one does not filter on local, so it covers every
        // device stored for the user.
        String selection = "class_id=? AND openid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(classId),
                openid
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }
    public static ArrayList<DeviceInfo> loadDevicesWithClassNameUser(String className, String openid) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(openid)) {
            return null;
        }

        // There is no local filter here either, so every device of the user in that class is
        // returned.
        String selection = "class_name=? AND openid=?";
        String[] selectionArgs = new String[] {
                className,
                openid
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    /**
     * 新增一个房间。
     *
     * @param room 房间。
     * @return 成功时返回插入结果，失败时返回 -1 。
     */
    public static long addRoom(RoomInfo room) {
        long id = -1;
        if (room != null && room.isValid()) {
            ArrayList<RoomInfo> rooms = new ArrayList<>();
            rooms.add(room);
            long[] ids = addRooms(rooms);
            // A room whose name already exists for the same openid yields 0 here, not -1, because
            // addRooms leaves its slot at the default.
            if (ids != null && ids.length == 1) {
                id = ids[0];
            }
        }
        return id;
    }

    /**
     * 新增多个房间。
     *
     * @param rooms 房间列表。
     * @return 成功时返回房间ID数组，失败时返回 null。
     */
    public static long[] addRooms(ArrayList<RoomInfo> rooms) {
        if (CollectionUtils.isCollectionEmpty(rooms)) {
            return null;
        }

        // Slots for rooms skipped as duplicates keep the default 0, as do all slots when no helper
        // is available, so 0 means nothing was inserted and -1 never appears in a returned array.
        long[] ids = new long[rooms.size()];
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (helper == null) {
                // Returns the all-zero array without writing anything.
                return ids;
            }
            db = helper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (int i = 0; i < rooms.size(); i++) {
                    RoomInfo room = rooms.get(i);
                    // The duplicate check is per openid, so rooms with the same name under
                    // different openids are each inserted.
                    boolean exist = exist(db, "room", "openid=? AND room_name=?",
                            new String[] {
                                    room.getOpenId(),
                                    room.getRoomName()
                            });
                    // 已存在同名房间时跳过。
                    if (!exist) {
                        ContentValues values = new ContentValues();
                        values.put("openid", room.getOpenId());
                        values.put("room_id", room.getRoomId());
                        values.put("room_name", room.getRoomName());
                        // Adding the loop index keeps orderid distinct and increasing within one
                        // batch even when several inserts fall in the same millisecond; for
                        // example, three rooms added at time 1000 get 1000, 1001 and 1002.
                        values.put("orderid", System.currentTimeMillis() + i);
                        ids[i] = db.insert("room", null, values);
                        if (ids[i] == -1) {
                            // Returning before setTransactionSuccessful leaves the transaction
                            // unmarked, so the endTransaction in finally rolls back every room
                            // already inserted in this batch; the call is all-or-nothing and the
                            // caller gets null.
                            return null;
                        }
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[addRooms] ex:" + e.getMessage());
            return null;
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[addRooms] er:" + error);
            return null;
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return ids;
    }

    /**
     * 更新房间。
     *
     * @param room 房间。
     * @return 成功时返回true，失败时返回false。
     */
    public static boolean updateRoom(RoomInfo room, ArrayList<DeviceInfo> devices) {
        if (room != null && room.isValid()) {
            ArrayList<RoomInfo> rooms = new ArrayList<>();
            rooms.add(room);
            return updateRooms(rooms, devices);
        } else {
            // A null or invalid room is rejected without touching the database.
            return false;
        }
    }

    /**
     * 更新房间列表，并更新设备的房间信息和排序
     */
    public static boolean updateRooms(final ArrayList<RoomInfo> roomList, ArrayList<DeviceInfo> deviceList) {
        boolean ret = false;
        if (CollectionUtils.isCollectionEmpty(roomList)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (helper != null) {
                db = helper.getWritableDatabase();
            }
            if (db != null) {
                db.beginTransaction();
                for (RoomInfo room : roomList) {
                    ContentValues values = new ContentValues();
                    values.put("openid", room.getOpenId());
                    values.put("room_id", room.getRoomId());
                    values.put("room_name", room.getRoomName());
                    values.put("orderid", room.getOrderId());
                    long dbRet = db.update("room", values, "_id=?", new String[]{String.valueOf(room.getId())});
                    // Returning here skips setTransactionSuccessful, so the finally block ends the
                    // transaction unmarked and the room updates already made in this call are
                    // rolled back with it.
                    if (dbRet == -1) {
                        return false;
                    }
                }
                if (deviceList != null && deviceList.size() > 0) {
                    for(DeviceInfo item : deviceList) {
                        ContentValues values = new ContentValues();
                        values.put("room_id", item.getRoomId());
                        values.put("room_name", item.getRoomName());
                        values.put("orderid", item.getOrderId());
                        values.put("orderid_in_room", item.getOrderIdInRoom());
                        long dbRet = db.update("device", values, "_id=?", new String[]{String.valueOf(item.getId())});
                        // Same rule as the room loop: leaving early discards every room and device
                        // update of this call, not only this one.
                        if (dbRet == -1) {
                            return false;
                        }
                    }
                }
                db.setTransactionSuccessful();
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[updateRooms] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[updateRooms] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return ret;
    }

    /**
     * 同步房间列表
     */
    public static boolean syncRooms(final ArrayList<RoomInfo> dbList, final ArrayList<RoomInfo> svrList) {
        // An empty server list means every local room with a positive room_id is deleted, and the
        // delete result is returned.
        if (CollectionUtils.isCollectionEmpty(svrList)) {
            return delRooms(dbList);
        }
        if (CollectionUtils.isCollectionEmpty(dbList)) {
            // The result of addRooms is ignored, so this path reports true even if nothing was
            // added.
            addRooms(svrList);
            return true;
        }
        boolean ret = false;
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (helper != null) {
                db = helper.getWritableDatabase();
            }
            if (db != null) {
                db.beginTransaction();
                for (int i = 0; i < dbList.size(); i++) {
                    RoomInfo robject = dbList.get(i);
                    // The match uses room_id only. The update below then targets the server room's
                    // openid, which may differ from the local row's.
                    RoomInfo findRoom = findRoom(robject, svrList);
                    if (findRoom != null) {
                        if (!TextUtils.equals(robject.getRoomName(), findRoom.getRoomName())) {
                            ContentValues values = new ContentValues();
                            values.put("room_name", findRoom.getRoomName());
                            db.update("room", values, "openid=? AND room_id=?", new String[]{findRoom.getOpenId(), String.valueOf(findRoom.getRoomId())});
                            ret = true;
                        }
                    } else {
                        // A local room missing from the server list is deleted only when it has a
                        // positive room_id, so rooms without one survive every sync.
                        if (robject.getRoomId() > 0) {
                            db.delete("room", "openid=? AND room_id=?", new String[]{robject.getOpenId(), String.valueOf(robject.getRoomId())});
                            ret = true;
                        }
                    }
                }
                // This runs after the update and delete loop inside the same transaction, so exist
                // sees those changes and inserts only server rooms that still have no row.
                for (int i = 0; i < svrList.size(); i++) {
                    RoomInfo room = svrList.get(i);
                    if (!exist(db, "room", "openid=? AND room_id=?", new String[]{room.getOpenId(), String.valueOf(room.getRoomId())})) {
                        ContentValues values = new ContentValues();
                        values.put("openid", room.getOpenId());
                        values.put("room_id", room.getRoomId());
                        values.put("room_name", room.getRoomName());
                        // Adding the index keeps the server order within one call even when the
                        // clock has not advanced. With a clock of 1000, three new rooms get 1000,
                        // 1001 and 1002.
                        values.put("orderid", System.currentTimeMillis() + i);
                        db.insert("room", null, values);
                        ret = true;
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[syncRooms] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[syncRooms] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        // true only if at least one row was updated, deleted or inserted, so a sync with nothing
        // to change returns false.
        return ret;
    }

    private static RoomInfo findRoom(RoomInfo room, ArrayList<RoomInfo> svrRooms) {
        for (RoomInfo rinfo : svrRooms) {
            if (room.getRoomId() == rinfo.getRoomId()) {
                return rinfo;
            }
        }
        return null;
    }

    /**
     * 删除房间
     */
    public static boolean delRoom(RoomInfo room) {
        // The guard tests the row _id, but delRooms deletes by room_id. A room with a non-zero _id
        // and a room_id of zero or less passes here and still returns false.
        if (room != null && room.getId() != 0) {
            ArrayList<RoomInfo> rooms = new ArrayList<>();
            rooms.add(room);
            return delRooms(rooms);
        }
        return false;
    }

    /**
     * 删除房间列表
     */
    public static boolean delRooms(ArrayList<RoomInfo> rooms) {
        if (CollectionUtils.isCollectionEmpty(rooms)) {
            return false;
        }
        boolean ret = false;
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (helper != null) {
                db = helper.getWritableDatabase();
            }
            if (db != null) {
                db.beginTransaction();
                for (RoomInfo room : rooms) {
                    // Rooms with a room_id of zero or less are skipped. If every room is skipped,
                    // the method returns false even though nothing failed.
                    if (room.getRoomId() <= 0) {
                        continue;
                    }
                    // Rows are matched by room_id alone, whatever their openid.
                    int operateRet =  db.delete("room", "room_id=?", new String[]{String.valueOf(room.getRoomId())});
                    // One room with no matching row makes the whole batch fail. Returning before
                    // setTransactionSuccessful rolls back the deletes already done.
                    if (operateRet > 0) {
                        ret = true;
                    } else {
                        return false;
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[delRooms] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[delRooms] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return ret;
    }

    /**
     * 添加一个设备
     */
    public static long addDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return -1;
        }
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        deviceInfos.add(deviceInfo);

        long[] rets = addDevices(deviceInfos);

        // The one-element array is unwrapped. A null array, meaning empty input, no database or a
        // failed insert, becomes -1 like a null device.
        if (rets != null && rets.length == 1) {
            return rets[0];
        }
        return -1;
    }

    /**
     * 增加设备列表
     */
    public static long[] addDevices(final ArrayList<DeviceInfo> deviceList) {
        long[] ret = null;
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            return ret;
        }
        SQLiteDatabase db = null;

        ArrayList<PluginInfo> pluginInfoList = new ArrayList<>();

        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
            }
            if (db != null) {
                db.beginTransaction();
                ret = doAddDevices(db, deviceList, pluginInfoList);
                if (ret != null) {
                    db.setTransactionSuccessful();
                } else {
                    pluginInfoList.clear();
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[addDevices] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[addDevices] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }

        // Plugins are registered only after the transaction has ended, so PluginSdkManager work
        // never runs inside the database transaction.
        for (PluginInfo info : pluginInfoList) {
            PluginSdkManager.getInstance().addPlugin(info);
        }

        return ret;
    }

    private static long[] doAddDevices(SQLiteDatabase db, final ArrayList<DeviceInfo> deviceList, ArrayList<PluginInfo> pluginInfoList) {
        long[] ret;
        ret = new long[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfo device = deviceList.get(i);
            ContentValues values = new ContentValues();
            values.put("openid", device.getOpenId());
            values.put("cp_openid", device.getCpOpenId());
            values.put("cp_device_id", device.getCpDeviceId());
            values.put("cp_device_type", device.getCpDeviceType());
            values.put("product_id", device.getProductId());
            values.put("uid", device.getDeviceUid());
            values.put("parent_device_id", device.getParentDeviceId());
            values.put("status", device.getStatus());
            values.put("logo_url", device.getLogoUrl());
            values.put("category", device.getCategory());
            values.put("series", device.getSeries());
            values.put("device_kind", device.getKind());
            values.put("class_id", device.getClassId());
            values.put("class_name", device.getClassName());
            values.put("name", device.getName());
            values.put("name_en", device.getNameEn());
            values.put("manufacturer_id", device.getManufacturerId());
            values.put("manufacturer_name", device.getManufacturerName());
            values.put("manufacturer_short_name", device.getManufacturerShortName());
            values.put("manufacturer_name_en", device.getManufacturerNameEn());
            values.put("room_id", device.getRoomId());
            values.put("room_name", device.getRoomName());
            values.put("mac", device.getDeviceMac());
            values.put("network_config_type", device.getNetworkConfigMode());
            values.put("feature_support", device.getFeatureSupport());
            values.put("extra_json", device.getExtraJson());
            values.put("mac", device.getDeviceMac());
            values.put("local", device.isLocal() ? "local" : "");
            values.put("device_kind", device.getKind());
            values.put("device_product_mall", device.getProductMall());
            values.put("product_card_img", device.getProductCardImg());
            values.put("product_desc", device.getProductDesc());
            values.put("custom_product_name", device.getCustomProductName());
            values.put("rpk_from_type", device.getRpkFromType());
            values.put("netconfig_path", device.getNetConfigPath());
            values.put("control_path", device.getControlPath());
            values.put("rpk_package_name", device.getRpkPackageName());
            values.put("support_expand", device.getSupportExpand());
            values.put("device_copywriting", JsonParser2.toDeviceFoundJson(device));
            values.put("tag_id", device.getNfcTagId());
            values.put("iot_manufacturer_id", device.getIotManufacturerId());
            values.put("iot_manufacturer_short_name", device.getIotManufacturerShortName());
            values.put("plugin_manufacturer_id", device.getExpandPluginManufacturerId());
            values.put("rpk_network_package_name", device.getExpandRpkNetworkPackageName());
            values.put("is_shared", device.isShared() ? 1 : 0);
            long orderId = DebugPreferences.getOrderId(AppContextHolder.appContext, device);
            // An order id of zero or less counts as unset and gets a time-based one. For
            // orderIdInRoom only negative values are replaced, so zero is kept as a real position.
            if (orderId <= 0) {
                // The index keeps devices added in one batch in list order. A clock of 5000 gives
                // 5000, 5001, 5002 for the first three devices.
                orderId = System.currentTimeMillis() + i;
            }
            long orderIdInRoom = DebugPreferences.getOrderIdInRoom(AppContextHolder.appContext, device);
            if (orderIdInRoom < 0) {
                orderIdInRoom = System.currentTimeMillis() + i;
            }
            values.put("orderid", orderId);
            values.put("orderid_in_room", orderIdInRoom);
            // Array slots follow deviceList positions, so rets[i] is the row id of
            // deviceList.get(i).
            ret[i] = db.insert("device", null, values);
            if (ret[i] == -1) {
                return null;
            }

            // The chosen order ids are written back to the object and to DebugPreferences. A
            // device added again later then reads them back above and keeps its earlier position.
            device.setOrderId(orderId);
            device.setOrderIdInRoom(orderIdInRoom);
            DebugPreferences.saveOrderId(AppContextHolder.appContext, device);
            DebugPreferences.saveOrderIdInRoom(AppContextHolder.appContext, device);

            String manufacturerId = device.getManufacturerId();
            // The plugin row is replaced before the plugin is queued, so the database and the
            // later addPlugin call use the same manufacturer id.
            replacePlugin(db, manufacturerId);

            // 保存插件信息
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setManufacturerId(manufacturerId);
            pluginInfo.setFileName(manufacturerId);
            pluginInfo.setPath(SdkHelper.getSdkPath(manufacturerId));
            pluginInfoList.add(pluginInfo);
        }
        return ret;
    }

    /**
     * 更新设备
     */
    public static boolean updateDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        // Devices with this manufacturer name are renamed through ScreenCastDeviceManager and
        // never touch the device table.
        if (TextUtils.equals(deviceInfo.getManufacturerName(), "skyworth")) {
            return ScreenCastDeviceManager.getInstance().renameDevice(deviceInfo);
        }
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        deviceList.add(deviceInfo);
        return updateDevices(deviceList);
    }

    /**
     * 更新设备列表
     */
    public static boolean updateDevices(final ArrayList<DeviceInfo> deviceList) {
        boolean ret = false;
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
            }
            if (db != null) {
                db.beginTransaction();
                // Order columns are not part of this update, so a full device update never moves a
                // device. updateDeviceOrders changes them on their own.
                for (DeviceInfo device : deviceList) {
                    ContentValues values = new ContentValues();
                    values.put("openid", device.getOpenId());
                    values.put("cp_openid", device.getCpOpenId());
                    values.put("cp_device_id", device.getCpDeviceId());
                    values.put("cp_device_type", device.getCpDeviceType());
                    values.put("product_id", device.getProductId());
                    values.put("uid", device.getDeviceUid());
                    values.put("parent_device_id", device.getParentDeviceId());
                    values.put("status", device.getStatus());
                    values.put("logo_url", device.getLogoUrl());
                    values.put("category", device.getCategory());
                    values.put("series", device.getSeries());
                    values.put("device_kind", device.getKind());
                    values.put("class_id", device.getClassId());
                    values.put("class_name", device.getClassName());
                    values.put("name", device.getName());
                    values.put("name_en", device.getNameEn());
                    values.put("manufacturer_id", device.getManufacturerId());
                    values.put("manufacturer_name", device.getManufacturerName());
                    values.put("manufacturer_short_name", device.getManufacturerShortName());
                    values.put("manufacturer_name_en", device.getManufacturerNameEn());
                    values.put("room_id", device.getRoomId());
                    values.put("room_name", device.getRoomName());
                    values.put("network_config_type", device.getNetworkConfigMode());
                    values.put("feature_support", device.getFeatureSupport());
                    values.put("extra_json", device.getExtraJson());
                    values.put("device_product_mall", device.getProductMall());
                    values.put("device_copywriting", JsonParser2.toDeviceFoundJson(device));
                    values.put("product_card_img", device.getProductCardImg());
                    values.put("product_desc", device.getProductDesc());
                    values.put("custom_product_name", device.getCustomProductName());
                    values.put("rpk_from_type", device.getRpkFromType());
                    values.put("netconfig_path", device.getNetConfigPath());
                    values.put("control_path", device.getControlPath());
                    values.put("rpk_package_name", device.getRpkPackageName());
                    values.put("support_expand", device.getSupportExpand());
                    values.put("is_shared", device.isShared() ? 1 : 0);
                    values.put("plugin_manufacturer_id", device.getExpandPluginManufacturerId());
                    values.put("rpk_network_package_name", device.getExpandRpkNetworkPackageName());

                    // The MAC is written only when non-empty, so an update with an empty MAC keeps
                    // the stored one.
                    if (!TextUtils.isEmpty(device.getDeviceMac())) {
                        values.put("mac", device.getDeviceMac());
                    }
                    values.put("local", device.isLocal() ? "local" : "");
                    // The row is found by the local _id, so the object must come from this table,
                    // not straight from a server list.
                    long dbRet = db.update("device", values, "_id=?", new String[]{String.valueOf(device.getId())});
                    if (dbRet == -1) {
                        return false;
                    }
                }
                db.setTransactionSuccessful();
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[updateDevices] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[updateDevices] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return ret;
    }

    /**
     * 更新设备的排序
     */
    public static boolean updateDeviceOrders(final ArrayList<DeviceInfo> deviceList) {
        boolean ret = false;
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.appContext);
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
            }
            if (db != null) {
                db.beginTransaction();
                // Only the two order columns change. Every other column is left as it is.
                for (DeviceInfo device : deviceList) {
                    ContentValues values = new ContentValues();
                    values.put("orderid", device.getOrderId());
                    values.put("orderid_in_room", device.getOrderIdInRoom());
                    long dbRet = db.update("device", values, "_id=?", new String[]{String.valueOf(device.getId())});
                    if (dbRet == -1) {
                        return false;
                    }
                }
                db.setTransactionSuccessful();
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[updateDevices] ex:" + e.getMessage());
        } catch (Error e) {
            VHomeLog.logVerbose("DbUtils", "[updateDevices] er:" + e);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return ret;
    }

    /**
     * 同步本地发现设备：需要更新时删除dblist中的设备并添加svrlist中的设备
     */
    public static boolean syncLocalDevice(ArrayList<DeviceInfo> dblist, ArrayList<DeviceInfo> svrlist) {
        // An empty server list clears all local devices and reports true whatever delDevices
        // returns.
        if (CollectionUtils.isCollectionEmpty(svrlist)) {
            delDevices(dblist);
            return true;
        }
        if (CollectionUtils.isCollectionEmpty(dblist)) {
            addDevices(svrlist);
            return true;
        }

        // Devices are replaced wholesale, not merged: the local list is deleted first, then the
        // server list is added, so old and new rows never exist together.
        boolean needUpdateLocalDevice = localDeviceNeedUpdate(dblist, svrlist);
        if (needUpdateLocalDevice) {
            delDevices(dblist);
            addDevices(svrlist);
            return true;
        }
        // false means the lists were judged equal and the table was left as it was.
        return false;
    }

    /*
     * Static helpers that keep the local "device" table and its per-device side data (widgets, stored
     * order ids, plugins) in step with device lists.
     */

    /**
     * Reconciles the local rows for openId with the remote list, matching devices by uid. Returns
     * false for an empty openId. Otherwise returns true only when a row was updated, deleted or
     * inserted, or when the empty-list or no-local-rows branch ran.
     */
    public static boolean syncAddedDevice(String openId, ArrayList<DeviceInfo> devices) {
        if (TextUtils.isEmpty(openId)) {
            return false;
        }
        if (CollectionUtils.isCollectionEmpty(devices)) {
            // no remote devices: drop every local one except virtual and watch devices
            ArrayList<DeviceInfo> localDevices = loadDeviceList(openId);
            ArrayList<DeviceInfo> deleteDevices = new ArrayList<>();
            for (DeviceInfo localDevice : localDevices) {
                String manufacturerId = localDevice.getManufacturerId();
                boolean flag;
                // Switching on a null String throws NullPointerException, so every local row needs
                // a manufacturer id here.
                switch (manufacturerId) {
                    case "-1":
                    case "vivo-virtual":
                    case "vivo_watch":
                        flag = true;
                        break;
                    default:
                        flag = false;
                        break;
                }
                if (!flag) {
                    deleteDevices.add(localDevice);
                }
            }
            // The result of delDevices is not passed on. This branch reports true whenever openId
            // is non-empty.
            delDevices(deleteDevices);
            return true;
        }
        boolean result = false;
        SQLiteDatabase sqLiteDatabase = null;
        ArrayList<PluginInfo> pluginList = new ArrayList<>();
        try {
            VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(AppContextHolder.sApplication);
            if (helper != null) {
                sqLiteDatabase = helper.getWritableDatabase();
                if (sqLiteDatabase != null) {
                    // Updates, deletes and inserts commit together. Any exception skips
                    // setTransactionSuccessful, and the finally block ends the transaction.
                    sqLiteDatabase.beginTransaction();
                    ArrayList<DeviceInfo> localAddeds = loadDeviceList(openId);
                    if (!CollectionUtils.isCollectionEmpty(localAddeds)) {
                        for (int i = 0; i < localAddeds.size(); i ++) {
                            DeviceInfo localDevice = localAddeds.get(i);
                            DeviceInfo remote = findAddedDevice(localDevice, devices);
                            if (remote != null) {
                                // Unchanged devices are skipped, so a sync with no differences
                                // leaves result false.
                                if (localDevice.addedEquals(remote)) {
                                    continue;
                                }
                                ContentValues values = new ContentValues();
                                values.put("logo_url", remote.getLogoUrl());
                                values.put("category", remote.getCategory());
                                values.put("series", remote.getSeries());
                                values.put("device_kind", remote.getKind());
                                values.put("class_id", remote.getClassId());
                                values.put("class_name", remote.getClassName());
                                values.put("name", remote.getName());
                                values.put("name_en", remote.getNameEn());
                                values.put("manufacturer_id", remote.getManufacturerId());
                                values.put("manufacturer_name", remote.getManufacturerName());
                                values.put("manufacturer_short_name", remote.getManufacturerShortName());
                                values.put("manufacturer_name_en", remote.getManufacturerNameEn());
                                values.put("room_id", remote.getRoomId());
                                values.put("room_name", remote.getRoomName());
                                values.put("status", remote.getStatus());
                                values.put("network_config_type", remote.getNetworkConfigMode());
                                values.put("feature_support", remote.getFeatureSupport());
                                values.put("extra_json", remote.getExtraJson());
                                values.put("parent_device_id", remote.getParentDeviceId());
                                values.put("device_product_mall", remote.getProductMall());
                                values.put("device_copywriting", JsonParser2.toDeviceFoundJson(remote));
                                values.put("product_card_img", remote.getProductCardImg());
                                values.put("product_desc", remote.getProductDesc());
                                values.put("custom_product_name", remote.getCustomProductName());
                                values.put("rpk_from_type", remote.getRpkFromType());
                                values.put("netconfig_path", remote.getNetConfigPath());
                                values.put("control_path", remote.getControlPath());
                                values.put("rpk_package_name", remote.getRpkPackageName());
                                values.put("support_expand", remote.getSupportExpand());
                                values.put("tag_id", remote.getNfcTagId());
                                values.put("plugin_manufacturer_id", remote.getExpandPluginManufacturerId());
                                values.put("rpk_network_package_name", remote.getExpandRpkNetworkPackageName());
                                // A remote device without a MAC leaves the stored MAC in place.
                                // The insert path below writes the MAC whatever its value.
                                if (!TextUtils.isEmpty(remote.getDeviceMac())) {
                                    values.put("mac", remote.getDeviceMac());
                                }
                                values.put("is_shared", remote.isShared() ? 1 : 0);
                                // Rows are keyed by uid and openid, not by _id.
                                sqLiteDatabase.update(
                                        "device",
                                        values,
                                        "uid=? AND openid=?",
                                        new String[]{localDevice.getDeviceUid(), localDevice.getOpenId()});
                                if (!result) {
                                    result = true;
                                }
                            } else {
                                // Local rows missing from the remote list are deleted unless their
                                // manufacturer id is "-1" or "vivo_watch". Unlike the empty-list
                                // branch, "vivo-virtual" rows are not kept here.
                                if (!TextUtils.equals(localDevice.getManufacturerId(), "-1")
                                        && !TextUtils.equals(localDevice.getManufacturerId(), "vivo_watch")) {
                                    // synced device is deleted
                                    // watch device not sync
                                    sqLiteDatabase.delete(
                                            "device",
                                            "uid=? AND openid=?",
                                            new String[]{localDevice.getDeviceUid(), localDevice.getOpenId()});
                                    // Widget and order-id cleanup is not part of the database
                                    // transaction.
                                    WidgetDeviceManager.deleteDevice(localDevice);
                                    DebugPreferences.removeOrderId(AppContextHolder.sApplication, localDevice);
                                    DebugPreferences.removeOrderIdInRoom(AppContextHolder.sApplication, localDevice);
                                    if (!result) {
                                        result = true;
                                    }
                                }
                            }
                        }
                        // Second pass inserts remote devices whose uid has no local row.
                        for (int i = 0; i < devices.size(); i ++) {
                            DeviceInfo device = devices.get(i);
                            if (findAddedDevice(device, localAddeds) != null) {
                                continue;
                            }
                            ContentValues values = new ContentValues();
                            values.put("openid", device.getOpenId());
                            values.put("cp_openid", device.getCpOpenId());
                            values.put("cp_device_id", device.getCpDeviceId());
                            values.put("cp_device_type", device.getCpDeviceType());
                            values.put("product_id", device.getProductId());
                            values.put("uid", device.getDeviceUid());
                            values.put("logo_url", device.getLogoUrl());
                            values.put("category", device.getCategory());
                            values.put("series", device.getSeries());
                            values.put("device_kind", device.getKind());
                            values.put("class_id", device.getClassId());
                            values.put("class_name", device.getClassName());
                            values.put("name", device.getName());
                            values.put("name_en", device.getNameEn());
                            values.put("manufacturer_id", device.getManufacturerId());
                            values.put("manufacturer_name", device.getManufacturerName());
                            values.put("manufacturer_short_name", device.getManufacturerShortName());
                            values.put("manufacturer_name_en", device.getManufacturerNameEn());
                            values.put("room_id", device.getRoomId());
                            values.put("room_name", device.getRoomName());
                            values.put("status", device.getStatus());
                            values.put("network_config_type", device.getNetworkConfigMode());
                            values.put("feature_support", device.getFeatureSupport());
                            values.put("extra_json", device.getExtraJson());
                            values.put("device_product_mall", device.getProductMall());
                            values.put("parent_device_id", device.getParentDeviceId());
                            values.put("device_copywriting", JsonParser2.toDeviceFoundJson(device));
                            values.put("product_card_img", device.getProductCardImg());
                            values.put("product_desc", device.getProductDesc());
                            values.put("custom_product_name", device.getCustomProductName());
                            values.put("rpk_from_type", device.getRpkFromType());
                            values.put("netconfig_path", device.getNetConfigPath());
                            values.put("control_path", device.getControlPath());
                            values.put("rpk_package_name", device.getRpkPackageName());
                            values.put("support_expand", device.getSupportExpand());
                            values.put("is_shared", device.isShared() ? 1 : 0);
                            values.put("plugin_manufacturer_id", device.getExpandPluginManufacturerId());
                            values.put("rpk_network_package_name", device.getExpandRpkNetworkPackageName());
                            long orderId = DebugPreferences.getOrderId(AppContextHolder.sApplication, device);
                            // Stored order ids are reused so a device that comes back keeps its
                            // place. Otherwise the clock plus the list index keeps ids from one
                            // pass distinct when the clock reads the same millisecond, e.g.
                            // 1000000, 1000001, 1000002 for i = 0, 1, 2.
                            if (orderId <= 0) {
                                orderId = System.currentTimeMillis() + i;
                            }
                            long orderIdInRoom = DebugPreferences.getOrderIdInRoom(AppContextHolder.sApplication, device);
                            if (orderIdInRoom <= 0) {
                                orderIdInRoom = System.currentTimeMillis() + i;
                            }
                            values.put("orderid", orderId);
                            values.put("orderid_in_room", orderIdInRoom);
                            values.put("mac", device.getDeviceMac());
                            // insert returns -1 on failure. Only inserted rows get their order ids
                            // saved and a plugin queued.
                            long rid = sqLiteDatabase.insert("device", null, values);
                            if (rid != -1) {
                                device.setOrderId(orderId);
                                device.setOrderIdInRoom(orderIdInRoom);
                                DebugPreferences.saveOrderId(AppContextHolder.sApplication, device);
                                DebugPreferences.saveOrderIdInRoom(AppContextHolder.sApplication, device);
                                String manufacturerId = device.getManufacturerId();
                                replacePlugin(sqLiteDatabase, manufacturerId);
                                PluginInfo pluginInfo = new PluginInfo();
                                pluginInfo.setManufacturerId(manufacturerId);
                                pluginInfo.setFileName(manufacturerId);
                                pluginInfo.setPath(SdkHelper.getSdkPath(manufacturerId));
                                // Plugins are registered only after the transaction has ended.
                                pluginList.add(pluginInfo);
                                if (!result) {
                                    result = true;
                                }
                            }
                        }
                    } else {
                        // With no local rows, every remote device goes through doAddDevices, and
                        // the sync counts as a change.
                        doAddDevices(sqLiteDatabase, devices, pluginList);
                        result = true;
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[syncAddedDevice] ex:" + e.getMessage());
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[syncAddedDevice] er:" + error);
        } finally {
            // Runs on every path, including early failures where sqLiteDatabase is still null.
            IoUtils.endTransactionQuietly(sqLiteDatabase);
        }
        // addPlugin runs outside the transaction, once for each inserted device, so a manufacturer
        // seen on several devices is added more than once.
        for (PluginInfo pluginInfo : pluginList) {
            PluginInfoManager.getInstance().addPlugin(pluginInfo);
        }
        return result;
    }

    /**
     * Compares position by position, so both lists must be in the same order. A size mismatch
     * counts as needing an update.
     */
    private static boolean localDeviceNeedUpdate(ArrayList<DeviceInfo> localAddeds, ArrayList<DeviceInfo> remoteAddeds) {
        if (localAddeds.size() != remoteAddeds.size()) {
            return true;
        }
        for (int i = 0; i < localAddeds.size(); i ++) {
            if (!localAddeds.get(i).localEquals(remoteAddeds.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first device with an equal uid. TextUtils.equals treats two
     * null uids as equal.
     */
    private static DeviceInfo findAddedDevice(DeviceInfo dev, ArrayList<DeviceInfo> deviceInfos) {
        for (DeviceInfo localDevice : deviceInfos) {
            if (TextUtils.equals(dev.getDeviceUid(), localDevice.getDeviceUid())) {
                return localDevice;
            }
        }
        return null;
    }

    /**
     * An id of 0 is treated as a device with no stored row.
     */
    public static boolean delDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.getId() == 0) {
            return false;
        }
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        deviceInfos.add(deviceInfo);
        return delDevices(deviceInfos);
    }

    /**
     * Deletes the devices in one transaction. Returns false for a null or empty list, on any
     * failure, or when a device deletes nothing.
     */
    public static boolean delDevices(ArrayList<DeviceInfo> deviceInfos) {
        if (CollectionUtils.isCollectionEmpty(deviceInfos)) {
            return false;
        }
        boolean result = false;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(AppContextHolder.sApplication);
            if (helper != null) {
                sqLiteDatabase = helper.getWritableDatabase();
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.beginTransaction();
                    for (DeviceInfo deviceInfo : deviceInfos) {
                        int count;
                        // Devices whose manufacturer name is "skyworth" are deleted through
                        // ScreenCastDeviceManager rather than from this table.
                        if (TextUtils.equals(deviceInfo.getManufacturerName(), "skyworth")) {
                            count = ScreenCastDeviceManager.getInstance().deleteDevice(deviceInfo);
                            VHomeLog.logDebug("DbUtils", "[delDevices] device " + deviceInfo.getName() + ", count " + count);
                        } else {
                            count = sqLiteDatabase.delete(
                                    "device",
                                    "_id=?",
                                    new String[]{String.valueOf(deviceInfo.getId())});
                            WidgetDeviceManager.deleteDevice(deviceInfo);
                        }
                        // A zero count also applies to the screen-cast path and aborts the whole
                        // batch.
                        if (count <= 0) {
                            // Returning here skips setTransactionSuccessful, so the finally block
                            // ends the transaction without committing any delete made in this
                            // call.
                            return false;
                        }
                        // Stored order ids are removed only after a delete succeeds, so a device
                        // that failed to delete keeps its position.
                        DebugPreferences.removeOrderId(AppContextHolder.sApplication, deviceInfo);
                        DebugPreferences.removeOrderIdInRoom(AppContextHolder.sApplication, deviceInfo);
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    result = true;
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[delDevices] ex:" + e.getMessage());
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[delDevices] er:" + error);
        } finally {
            IoUtils.endTransactionQuietly(sqLiteDatabase);
        }
        return result;
    }

    /*
     * Static helpers that read rows of the device table into DeviceInfo objects by copying each known
     * column to its matching setter.
     */

    /**
     * 根据cpDeviceId字段查询你关联的设备
     *
     * @return 返回查询到的关联设备的device信息，未查询到或异常时为null
     */
    public static DeviceInfo queryDeviceWithCpDeviceId(String cpDeviceId, String openId) {
        if (TextUtils.isEmpty(cpDeviceId)) {
            // cpDeviceId为空不可能查询到关联设备
            return null;
        }

        Cursor cursor = null;
        DeviceInfo device = null;
        try {
            String selection = "cp_device_id=? AND openid=?";
            // The two arguments bind to the placeholders in order. The lookup is scoped to this
            // openid, so the same cp_device_id stored under another openid is not found.
            cursor = query(3, selection, new String[]{String.valueOf(cpDeviceId), openId});
            // Only the first matching row is read, so if several rows share this cp_device_id and
            // openid the rest are ignored. No matching row leaves device null.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                // throws. A schema missing any of these columns therefore makes the method return
                // null rather than a half-filled device.
                int idIndex = cursor.getColumnIndex("_id");
                int openIdIndex = cursor.getColumnIndex("openid");
                int cpOpenIdIndex = cursor.getColumnIndex("cp_openid");
                int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
                int productIdIndex = cursor.getColumnIndex("product_id");
                int deviceUidIndex = cursor.getColumnIndex("uid");
                int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
                int deviceStatusIndex = cursor.getColumnIndex("status");

                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int deviceCategoryIndex = cursor.getColumnIndex("category");
                int deviceSeriesIndex = cursor.getColumnIndex("series");
                int deviceKindIndex = cursor.getColumnIndex("device_kind");
                int deviceClassIdIndex = cursor.getColumnIndex("class_id");
                int deviceClassNameIndex = cursor.getColumnIndex("class_name");
                int deviceNameIndex = cursor.getColumnIndex("name");
                int deviceNameEnIndex = cursor.getColumnIndex("name_en");
                int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
                int manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                int manufacturerNameEnIndex = cursor.getColumnIndex("manufacturer_name_en");
                int homeIdIndex = cursor.getColumnIndex("room_id");
                int roomNameIndex = cursor.getColumnIndex("room_name");
                int localIndex = cursor.getColumnIndex("local");
                int orderIdIndex = cursor.getColumnIndex("orderid");
                int orderIdInRoomIndex = cursor.getColumnIndex("orderid_in_room");
                int networkConfigModeIndex = cursor.getColumnIndex("network_config_type");
                int featureSupportIndex = cursor.getColumnIndex("feature_support");
                int extraJsonIndex = cursor.getColumnIndex("extra_json");
                int isShareDeviceIndex = cursor.getColumnIndex("is_shared");

                int deviceProductMall = cursor.getColumnIndex("device_product_mall");
                int deviceCopyWriting = cursor.getColumnIndex("device_copywriting");

                int productCardImgIndex = cursor.getColumnIndex("product_card_img");
                int productDescIndex = cursor.getColumnIndex("product_desc");
                int customProductNameIndex = cursor.getColumnIndex("custom_product_name");

                int rpkFromTypeIndex = cursor.getColumnIndex("rpk_from_type");
                int netconfigPathIndex = cursor.getColumnIndex("netconfig_path");
                int controlPathIndex = cursor.getColumnIndex("control_path");
                int rpkPackageNameIndex = cursor.getColumnIndex("rpk_package_name");
                int supportExpandIndex = cursor.getColumnIndex("support_expand");
                int nfcTagIdIndex = cursor.getColumnIndex("tag_id");
                int expandPluginManufactureIdIndex = cursor.getColumnIndex("plugin_manufacturer_id");
                int rpkNetworkPackageNameIndex = cursor.getColumnIndex("rpk_network_package_name");

                // The column-to-setter mapping here matches the one in
                // queryDeviceWithDeviceUidInner, so a column added or renamed must be changed in
                // both places.
                device = new DeviceInfo();
                device.setId(cursor.getInt(idIndex));
                device.setOpenId(cursor.getString(openIdIndex));
                device.setCpOpenId(cursor.getString(cpOpenIdIndex));
                device.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                device.setProductId(cursor.getString(productIdIndex));
                device.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                device.setDeviceUid(cursor.getString(deviceUidIndex));
                device.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                device.setStatus(cursor.getInt(deviceStatusIndex));

                device.setLogoUrl(cursor.getString(logoUrlIndex));
                device.setCategory(cursor.getString(deviceCategoryIndex));
                device.setSeries(cursor.getString(deviceSeriesIndex));
                device.setKind(cursor.getString(deviceKindIndex));
                // class_id, orderid and orderid_in_room are read as long values. The other numeric
                // columns are read as int.
                device.setClassId(cursor.getLong(deviceClassIdIndex));
                device.setClassName(cursor.getString(deviceClassNameIndex));
                device.setName(cursor.getString(deviceNameIndex));
                device.setNameEn(cursor.getString(deviceNameEnIndex));
                device.setManufacturerId(cursor.getString(manufacturerIdIndex));
                device.setManufacturerName(cursor.getString(manufacturerNameIndex));
                device.setManufacturerShortName(cursor.getString(manufacturerShortName));
                device.setManufacturerNameEn(cursor.getString(manufacturerNameEnIndex));
                device.setRoomId(cursor.getInt(homeIdIndex));
                device.setRoomName(cursor.getString(roomNameIndex));
                device.setNetworkConfigMode(cursor.getInt(networkConfigModeIndex));
                device.setFeatureSupport(cursor.getInt(featureSupportIndex));
                device.setExtraJson(cursor.getString(extraJsonIndex));
                // Only the exact text "local" marks the device as local. Null, empty or any other
                // value gives false.
                device.setLocal(TextUtils.equals(cursor.getString(localIndex), "local"));
                device.setOrderId(cursor.getLong(orderIdIndex));
                device.setOrderIdInRoom(cursor.getLong(orderIdInRoomIndex));
                // Only the value 1 counts as shared. 0 or any other number gives false.
                device.setShared(cursor.getInt(isShareDeviceIndex) == 1);

                device.setProductMall(cursor.getString(deviceProductMall));
                // The device_copywriting column holds JSON text. It is handed to JsonParser2
                // exactly as stored, null included.
                device.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(deviceCopyWriting)));

                device.setProductCardImg(cursor.getString(productCardImgIndex));
                device.setProductDesc(cursor.getString(productDescIndex));
                device.setCustomProductName(cursor.getString(customProductNameIndex));

                device.setRpkFromType(cursor.getString(rpkFromTypeIndex));
                device.setNetConfigPath(cursor.getString(netconfigPathIndex));
                device.setControlPath(cursor.getString(controlPathIndex));
                device.setRpkPackageName(cursor.getString(rpkPackageNameIndex));
                device.setSupportExpand(cursor.getInt(supportExpandIndex));
                device.setNfcTagId(cursor.getString(nfcTagIdIndex));
                device.setExpandPluginManufacturerId(cursor.getString(expandPluginManufactureIdIndex));
                device.setExpandRpkNetworkPackageName(cursor.getString(rpkNetworkPackageNameIndex));
            }
        } catch (Exception ex) {
            // Every failure, Error included, ends in null, so the caller never receives a partly
            // populated DeviceInfo.
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithCpDeviceId] ex:" + ex.getMessage());
            device = null;
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithCpDeviceId] er:" + er);
            device = null;
        } finally {
            // Runs on every path once the cursor exists, both catches included, so the cursor is
            // closed even when reading fails.
            IoUtils.closeCursor(cursor);
        }
        return device;
    }

    /**
     * 根据deviceUid字段查询你关联的设备
     *
     * @return 返回查询到的关联设备的device信息，未查询到时为null
     */
    public static DeviceInfo queryDeviceWithDeviceUidInner(String deviceUid) {
        // Looks up by uid alone, with no openid filter, querying the device table directly instead
        // of going through query().
        Cursor cursor = null;
        DeviceInfo device = null;
        SQLiteDatabase db = null;
        try {
            // Both early returns happen before the transaction begins and before a cursor exists.
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (dbHelper == null) {
                return null;
            }
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }

            // The lookup runs inside a transaction on the writable database. It is marked
            // successful only when at least one row was found, and the finally block ends it
            // either way.
            db.beginTransaction();
            String selection = "uid=?";
            // String.valueOf turns a null deviceUid into the text "null", so a null argument
            // matches only rows whose uid is literally that text. Unlike
            // queryDeviceWithCpDeviceId, an empty or null uid is still queried.
            cursor = db.query("device", null, selection, new String[]{String.valueOf(deviceUid)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Every matching row is read, and each one replaces device, so when several rows
                // share the uid the last row returned wins. Column indexes are looked up again per
                // row but come out the same each time.
                while (cursor.moveToNext()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int openIdIndex = cursor.getColumnIndex("openid");
                    int cpOpenIdIndex = cursor.getColumnIndex("cp_openid");
                    int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                    int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
                    int productIdIndex = cursor.getColumnIndex("product_id");
                    int deviceUidIndex = cursor.getColumnIndex("uid");
                    int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
                    int deviceStatusIndex = cursor.getColumnIndex("status");
                    int logoUrlIndex = cursor.getColumnIndex("logo_url");
                    int deviceCategoryIndex = cursor.getColumnIndex("category");
                    int deviceSeriesIndex = cursor.getColumnIndex("series");
                    int deviceKindIndex = cursor.getColumnIndex("device_kind");
                    int deviceClassIdIndex = cursor.getColumnIndex("class_id");
                    int deviceClassNameIndex = cursor.getColumnIndex("class_name");
                    int deviceNameIndex = cursor.getColumnIndex("name");
                    int deviceNameEnIndex = cursor.getColumnIndex("name_en");
                    int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                    int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
                    int manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                    int manufacturerNameEnIndex = cursor.getColumnIndex("manufacturer_name_en");
                    int homeIdIndex = cursor.getColumnIndex("room_id");
                    int roomNameIndex = cursor.getColumnIndex("room_name");
                    int localIndex = cursor.getColumnIndex("local");
                    int orderIdIndex = cursor.getColumnIndex("orderid");
                    int orderIdInRoomIndex = cursor.getColumnIndex("orderid_in_room");
                    int networkConfigModeIndex = cursor.getColumnIndex("network_config_type");
                    int featureSupportIndex = cursor.getColumnIndex("feature_support");
                    int extraJsonIndex = cursor.getColumnIndex("extra_json");
                    int isShareDeviceIndex = cursor.getColumnIndex("is_shared");
                    int deviceProductMall = cursor.getColumnIndex("device_product_mall");
                    int deviceCopyWriting = cursor.getColumnIndex("device_copywriting");
                    int productCardImgIndex = cursor.getColumnIndex("product_card_img");
                    int productDescIndex = cursor.getColumnIndex("product_desc");
                    int customProductNameIndex = cursor.getColumnIndex("custom_product_name");
                    int rpkFromTypeIndex = cursor.getColumnIndex("rpk_from_type");
                    int netconfigPathIndex = cursor.getColumnIndex("netconfig_path");
                    int controlPathIndex = cursor.getColumnIndex("control_path");
                    int rpkPackageNameIndex = cursor.getColumnIndex("rpk_package_name");
                    int supportExpandIndex = cursor.getColumnIndex("support_expand");
                    int nfcTagIdIndex = cursor.getColumnIndex("tag_id");
                    int expandPluginManufactureIdIndex = cursor.getColumnIndex("plugin_manufacturer_id");
                    int rpkNetworkPackageNameIndex = cursor.getColumnIndex("rpk_network_package_name");

                    // A fresh object per row, filled with the same mapping as
                    // queryDeviceWithCpDeviceId. Keep the two in step when columns change.
                    device = new DeviceInfo();
                    device.setId(cursor.getInt(idIndex));
                    device.setOpenId(cursor.getString(openIdIndex));
                    device.setCpOpenId(cursor.getString(cpOpenIdIndex));
                    device.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                    device.setProductId(cursor.getString(productIdIndex));
                    device.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                    device.setDeviceUid(cursor.getString(deviceUidIndex));
                    device.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                    device.setStatus(cursor.getInt(deviceStatusIndex));

                    device.setLogoUrl(cursor.getString(logoUrlIndex));
                    device.setCategory(cursor.getString(deviceCategoryIndex));
                    device.setSeries(cursor.getString(deviceSeriesIndex));
                    device.setKind(cursor.getString(deviceKindIndex));
                    device.setClassId(cursor.getLong(deviceClassIdIndex));
                    device.setClassName(cursor.getString(deviceClassNameIndex));
                    device.setName(cursor.getString(deviceNameIndex));
                    device.setNameEn(cursor.getString(deviceNameEnIndex));
                    device.setManufacturerId(cursor.getString(manufacturerIdIndex));
                    device.setManufacturerName(cursor.getString(manufacturerNameIndex));
                    device.setManufacturerShortName(cursor.getString(manufacturerShortName));
                    device.setManufacturerNameEn(cursor.getString(manufacturerNameEnIndex));
                    device.setRoomId(cursor.getInt(homeIdIndex));
                    device.setRoomName(cursor.getString(roomNameIndex));
                    device.setNetworkConfigMode(cursor.getInt(networkConfigModeIndex));
                    device.setFeatureSupport(cursor.getInt(featureSupportIndex));
                    device.setExtraJson(cursor.getString(extraJsonIndex));
                    device.setLocal(TextUtils.equals(cursor.getString(localIndex), "local"));
                    device.setOrderId(cursor.getLong(orderIdIndex));
                    device.setOrderIdInRoom(cursor.getLong(orderIdInRoomIndex));
                    device.setShared(cursor.getInt(isShareDeviceIndex) == 1);

                    device.setProductMall(cursor.getString(deviceProductMall));
                    device.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(deviceCopyWriting)));

                    device.setProductCardImg(cursor.getString(productCardImgIndex));
                    device.setProductDesc(cursor.getString(productDescIndex));
                    device.setCustomProductName(cursor.getString(customProductNameIndex));

                    device.setRpkFromType(cursor.getString(rpkFromTypeIndex));
                    device.setNetConfigPath(cursor.getString(netconfigPathIndex));
                    device.setControlPath(cursor.getString(controlPathIndex));
                    device.setRpkPackageName(cursor.getString(rpkPackageNameIndex));
                    device.setSupportExpand(cursor.getInt(supportExpandIndex));
                    device.setNfcTagId(cursor.getString(nfcTagIdIndex));
                    device.setExpandPluginManufacturerId(cursor.getString(expandPluginManufactureIdIndex));
                    device.setExpandRpkNetworkPackageName(cursor.getString(rpkNetworkPackageNameIndex));
                }
                // Reached only when rows were found and all of them were read without throwing. An
                // exception skips this, and the transaction ends unmarked.
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceTag] ex:" + ex);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceTag] er:" + er);
        } finally {
            // Ends the transaction before the cursor is closed. The finally block also runs on the
            // early returns above, when db or cursor may still be null.
            IoUtils.endTransactionQuietly(db);
            IoUtils.closeCursor(cursor);
        }
        return device;
    }

    /*
     * Static helpers that turn one matching database row into a DeviceInfo. Each lookup returns null
     * for blank input, for no match and for any failure, so callers cannot tell these cases apart.
     */

    // 通过 {@param deviceUid} 查询设备
    public static DeviceInfo queryDeviceWithDeviceUid(String deviceUid) {
        // A null or empty uid returns null without touching the database.
        if (TextUtils.isEmpty(deviceUid)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The uid is bound as a selection argument, not spliced into the clause. Only the
            // first matching row is read and any further rows are ignored.
            cursor = query(3, "uid=?", new String[]{String.valueOf(deviceUid)});
            // A null cursor or an empty result both return null below, and the finally block still
            // closes the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the result lacks, so every column named
                // here must be present for the lookup to succeed.
                int _id = cursor.getColumnIndex("_id");
                int _openId = cursor.getColumnIndex("openid");
                int _cpOpenId = cursor.getColumnIndex("cp_openid");
                int _cpDeviceId = cursor.getColumnIndex("cp_device_id");
                int _cpDeviceType = cursor.getColumnIndex("cp_device_type");
                int _productId = cursor.getColumnIndex("product_id");
                int _deviceUid = cursor.getColumnIndex("uid");
                int _parentDeviceId = cursor.getColumnIndex("parent_device_id");
                int _status = cursor.getColumnIndex("status");
                int _logoUrl = cursor.getColumnIndex("logo_url");
                int _category = cursor.getColumnIndex("category");
                int _series = cursor.getColumnIndex("series");
                int _kind = cursor.getColumnIndex("device_kind");
                int _classId = cursor.getColumnIndex("class_id");
                int _className = cursor.getColumnIndex("class_name");
                int _name = cursor.getColumnIndex("name");
                int _nameEn = cursor.getColumnIndex("name_en");
                int _manufacturerId = cursor.getColumnIndex("manufacturer_id");
                int _manufacturerName = cursor.getColumnIndex("manufacturer_name");
                int _manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                int _manufacturerNameEn = cursor.getColumnIndex("manufacturer_name_en");
                int _roomId = cursor.getColumnIndex("room_id");
                int _roomName = cursor.getColumnIndex("room_name");
                int _local = cursor.getColumnIndex("local");
                int _orderId = cursor.getColumnIndex("orderid");
                int _orderIdInRoom = cursor.getColumnIndex("orderid_in_room");
                int _networkConfigType = cursor.getColumnIndex("network_config_type");
                int _columnFeatureSupport = cursor.getColumnIndex("feature_support");
                int _columnExtraJson = cursor.getColumnIndex("extra_json");
                int _columnIsShared = cursor.getColumnIndex("is_shared");
                int _columnProductMall = cursor.getColumnIndex("device_product_mall");
                int _device_copywriting = cursor.getColumnIndex("device_copywriting");
                int _product_card_img = cursor.getColumnIndex("product_card_img");
                int _product_desc = cursor.getColumnIndex("product_desc");
                int _custom_product_name = cursor.getColumnIndex("custom_product_name");
                int _rpk_from_type = cursor.getColumnIndex("rpk_from_type");
                int _netconfig_path = cursor.getColumnIndex("netconfig_path");
                int _controlPath = cursor.getColumnIndex("control_path");
                int _rpk_package_name = cursor.getColumnIndex("rpk_package_name");
                int _support_expand = cursor.getColumnIndex("support_expand");
                int _nfc_tag_id = cursor.getColumnIndex("tag_id");
                // This lookup does not read mac, plugin_manufacturer_id or
                // rpk_network_package_name, so those fields keep whatever a new DeviceInfo starts
                // with.
                DeviceInfo temp = new DeviceInfo();
                temp.setId(cursor.getInt(_id));
                temp.setOpenId(cursor.getString(_openId));
                temp.setCpOpenId(cursor.getString(_cpOpenId));
                temp.setCpDeviceType(cursor.getString(_cpDeviceType));
                temp.setProductId(cursor.getString(_productId));
                temp.setCpDeviceId(cursor.getString(_cpDeviceId));
                temp.setDeviceUid(cursor.getString(_deviceUid));
                temp.setParentDeviceId(cursor.getString(_parentDeviceId));
                temp.setStatus(cursor.getInt(_status));
                temp.setLogoUrl(cursor.getString(_logoUrl));

                temp.setCategory(cursor.getString(_category));
                temp.setSeries(cursor.getString(_series));
                temp.setKind(cursor.getString(_kind));
                temp.setClassId(cursor.getLong(_classId));
                temp.setClassName(cursor.getString(_className));
                temp.setName(cursor.getString(_name));
                temp.setNameEn(cursor.getString(_nameEn));

                temp.setManufacturerId(cursor.getString(_manufacturerId));
                temp.setManufacturerName(cursor.getString(_manufacturerName));
                temp.setManufacturerShortName(cursor.getString(_manufacturerShortName));
                temp.setManufacturerNameEn(cursor.getString(_manufacturerNameEn));

                temp.setRoomId(cursor.getInt(_roomId));
                temp.setRoomName(cursor.getString(_roomName));
                temp.setNetworkConfigMode(cursor.getInt(_networkConfigType));
                temp.setFeatureSupport(cursor.getInt(_columnFeatureSupport));
                temp.setExtraJson(cursor.getString(_columnExtraJson));
                // The local column is a text flag. Only the exact string "local" gives true, and
                // null or any other text gives false.
                temp.setLocal(TextUtils.equals(cursor.getString(_local), "local"));
                temp.setOrderId(cursor.getLong(_orderId));
                temp.setOrderIdInRoom(cursor.getLong(_orderIdInRoom));
                // Only the integer 1 marks the device as shared. Any other stored value gives
                // false.
                temp.setShared(cursor.getInt(_columnIsShared) == 1);
                temp.setProductMall(cursor.getString(_columnProductMall));

                // device_copywriting holds JSON that is parsed into the found-info object here.
                // The raw text is not kept on the DeviceInfo.
                temp.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(_device_copywriting)));
                temp.setProductCardImg(cursor.getString(_product_card_img));
                temp.setProductDesc(cursor.getString(_product_desc));
                temp.setCustomProductName(cursor.getString(_custom_product_name));
                temp.setRpkFromType(cursor.getString(_rpk_from_type));
                temp.setNetConfigPath(cursor.getString(_netconfig_path));
                temp.setControlPath(cursor.getString(_controlPath));
                temp.setRpkPackageName(cursor.getString(_rpk_package_name));
                temp.setSupportExpand(cursor.getInt(_support_expand));
                temp.setNfcTagId(cursor.getString(_nfc_tag_id));
                return temp;
            }
            return null;
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceUid] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceUid] er:" + er);
        } finally {
            // Runs on every path, including the returns inside the try, so the cursor is closed
            // before the method returns.
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Finds a device owned by openId whose mac or cp_device_id equals deviceMac. Both arguments
     * must be non-empty, or null is returned without a query.
     */
    public static DeviceInfo queryDeviceWithDeviceMac(String openId, String deviceMac) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(deviceMac)) {
            return null;
        }

        Cursor cursor = null;
        try {
            // deviceMac is passed twice because the clause has two placeholders for it. The
            // arguments must follow the order of the placeholders: openid, mac, cp_device_id. If
            // several rows match, only the first is used, and this clause sets no order among
            // them.
            cursor = query(3, "openid=? AND (mac=? OR cp_device_id=?)",
                    new String[]{openId, deviceMac, deviceMac});
            if (cursor != null && cursor.moveToFirst()) {
                int _id = cursor.getColumnIndex("_id");
                int _openId = cursor.getColumnIndex("openid");
                int _cpOpenId = cursor.getColumnIndex("cp_openid");
                int _cpDeviceId = cursor.getColumnIndex("cp_device_id");
                int _cpDeviceType = cursor.getColumnIndex("cp_device_type");
                int _productId = cursor.getColumnIndex("product_id");
                int _deviceUid = cursor.getColumnIndex("uid");
                int _parentDeviceId = cursor.getColumnIndex("parent_device_id");
                int _status = cursor.getColumnIndex("status");
                int _logoUrl = cursor.getColumnIndex("logo_url");
                int _category = cursor.getColumnIndex("category");
                int _series = cursor.getColumnIndex("series");
                int _kind = cursor.getColumnIndex("device_kind");
                int _classId = cursor.getColumnIndex("class_id");
                int _className = cursor.getColumnIndex("class_name");
                int _name = cursor.getColumnIndex("name");
                int _nameEn = cursor.getColumnIndex("name_en");
                int _manufacturerId = cursor.getColumnIndex("manufacturer_id");
                int _manufacturerName = cursor.getColumnIndex("manufacturer_name");
                int _manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                int _manufacturerNameEn = cursor.getColumnIndex("manufacturer_name_en");
                int _roomId = cursor.getColumnIndex("room_id");
                int _roomName = cursor.getColumnIndex("room_name");
                int _mac = cursor.getColumnIndex("mac");
                int _columnFeatureSupport = cursor.getColumnIndex("feature_support");
                int _networkConfigType = cursor.getColumnIndex("network_config_type");
                int _local = cursor.getColumnIndex("local");
                int _orderId = cursor.getColumnIndex("orderid");
                int _orderIdInRoom = cursor.getColumnIndex("orderid_in_room");
                int _columnExtraJson = cursor.getColumnIndex("extra_json");
                int _columnIsShared = cursor.getColumnIndex("is_shared");
                int _columnProductMall = cursor.getColumnIndex("device_product_mall");

                int _device_copywriting = cursor.getColumnIndex("device_copywriting");
                int _product_card_img = cursor.getColumnIndex("product_card_img");
                int _product_desc = cursor.getColumnIndex("product_desc");
                int _custom_product_name = cursor.getColumnIndex("custom_product_name");
                int _rpk_from_type = cursor.getColumnIndex("rpk_from_type");
                int _netconfig_path = cursor.getColumnIndex("netconfig_path");
                int _controlPath = cursor.getColumnIndex("control_path");
                int _rpk_package_name = cursor.getColumnIndex("rpk_package_name");
                int _support_expand = cursor.getColumnIndex("support_expand");
                int _nfc_tag_id = cursor.getColumnIndex("tag_id");
                // mac and these two columns are read only by this lookup, not by
                // queryDeviceWithDeviceUid.
                int _plugin_manufacturer_id = cursor.getColumnIndex("plugin_manufacturer_id");
                int _rpk_network_package_name = cursor.getColumnIndex("rpk_network_package_name");

                DeviceInfo temp = new DeviceInfo();
                temp.setId(cursor.getInt(_id));
                temp.setOpenId(cursor.getString(_openId));
                temp.setCpOpenId(cursor.getString(_cpOpenId));
                temp.setCpDeviceType(cursor.getString(_cpDeviceType));
                temp.setProductId(cursor.getString(_productId));
                temp.setCpDeviceId(cursor.getString(_cpDeviceId));
                temp.setDeviceUid(cursor.getString(_deviceUid));
                temp.setParentDeviceId(cursor.getString(_parentDeviceId));
                temp.setStatus(cursor.getInt(_status));
                temp.setLogoUrl(cursor.getString(_logoUrl));
                temp.setCategory(cursor.getString(_category));
                temp.setSeries(cursor.getString(_series));
                temp.setKind(cursor.getString(_kind));
                temp.setClassId(cursor.getLong(_classId));
                temp.setClassName(cursor.getString(_className));
                temp.setName(cursor.getString(_name));
                temp.setNameEn(cursor.getString(_nameEn));
                temp.setManufacturerId(cursor.getString(_manufacturerId));
                temp.setManufacturerName(cursor.getString(_manufacturerName));
                temp.setManufacturerShortName(cursor.getString(_manufacturerShortName));
                temp.setManufacturerNameEn(cursor.getString(_manufacturerNameEn));
                temp.setRoomId(cursor.getInt(_roomId));
                temp.setRoomName(cursor.getString(_roomName));
                temp.setDeviceMac(cursor.getString(_mac));
                temp.setRoomName(cursor.getString(_roomName));
                temp.setNetworkConfigMode(cursor.getInt(_networkConfigType));
                temp.setFeatureSupport(cursor.getInt(_columnFeatureSupport));
                temp.setExtraJson(cursor.getString(_columnExtraJson));
                // Same rule as the uid lookup: only the exact string "local" gives true.
                temp.setLocal(TextUtils.equals(cursor.getString(_local), "local"));
                temp.setOrderId(cursor.getLong(_orderId));
                temp.setOrderIdInRoom(cursor.getLong(_orderIdInRoom));
                // As in the uid lookup, only 1 gives true.
                temp.setShared(cursor.getInt(_columnIsShared) == 1);
                temp.setProductMall(cursor.getString(_columnProductMall));
                // The copywriting JSON is parsed here, and only the parsed result is stored on the
                // DeviceInfo.
                temp.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(_device_copywriting)));
                temp.setProductCardImg(cursor.getString(_product_card_img));
                temp.setProductDesc(cursor.getString(_product_desc));
                temp.setCustomProductName(cursor.getString(_custom_product_name));
                temp.setRpkFromType(cursor.getString(_rpk_from_type));
                temp.setNetConfigPath(cursor.getString(_netconfig_path));
                temp.setControlPath(cursor.getString(_controlPath));
                temp.setRpkPackageName(cursor.getString(_rpk_package_name));
                temp.setSupportExpand(cursor.getInt(_support_expand));
                temp.setNfcTagId(cursor.getString(_nfc_tag_id));
                temp.setExpandPluginManufacturerId(cursor.getString(_plugin_manufacturer_id));
                temp.setExpandRpkNetworkPackageName(cursor.getString(_rpk_network_package_name));
                return temp;
            }
            return null;
        } catch (Exception ex) {
            // As in the uid lookup, a failure is only logged and the method falls through to
            // return null.
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceMac] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceMac] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /*
     * Static helpers over the device table and the device_search_history table. Every method catches
     * both Exception and Error, logs them and returns a fallback value (null, -1 or an empty list), so
     * callers never see a database failure as a throw.
     */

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

    /*
     * Static helpers over the app database and the message content provider. Failures are logged and
     * turned into a fallback value (null, false, -1 or an empty list) instead of being thrown.
     */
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

    public static LocationInfo getGeofence(int geofenceId) {
        ArrayList<LocationInfo> list = getGeofences("_id=?", new String[]{String.valueOf(geofenceId)});
        return list.size() > 0 ? list.get(0) : null;
    }

    public static ArrayList<SceneInfo> loadSceneList(String openId) {
        return loadScenes("openid=?", new String[]{openId});
    }

    public static ArrayList<SceneInfo> loadSceneListByUid(String openId, String sceneUid) {
        return loadScenes("openid=? AND uid=?", new String[]{openId, sceneUid});
    }

    public static ArrayList<SceneInfo> loadSceneListByGeofence(String openId, int geofenceId) {
        return loadScenes("openid=? AND geofence_id=?", new String[]{openId, String.valueOf(geofenceId)});
    }

    /**
     * The scene rows as SceneInfo, each with the position of its condition row. Never null.
     */
    private static ArrayList<SceneInfo> loadScenes(String selection, String[] selectionArgs) {
        ArrayList<SceneInfo> scenes = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(5, selection, selectionArgs);
            while (cursor != null && cursor.moveToNext()) {
                SceneInfo scene = new SceneInfo();
                scene.setType(cursor.getInt(cursor.getColumnIndex("type")));
                scene.setSceneUid(cursor.getString(cursor.getColumnIndex("uid")));
                scene.setSceneName(cursor.getString(cursor.getColumnIndex("name")));
                scene.setState(cursor.getInt(cursor.getColumnIndex("state")));
                scene.setCtrlState(cursor.getInt(cursor.getColumnIndex("ctrl_state")));
                scene.setGeofenceId(cursor.getInt(cursor.getColumnIndex("geofence_id")));
                scene.setOpenId(cursor.getString(cursor.getColumnIndex("openid")));
                scene.setIcon(cursor.getString(cursor.getColumnIndex("icon_name")));
                scene.setSort(cursor.getString(cursor.getColumnIndex("sort_name")));
                Cursor condition = query(6, "uid=?", new String[]{scene.getSceneUid()});
                try {
                    if (condition != null && condition.moveToFirst()) {
                        SceneConditionInfo conditionInfo = new SceneConditionInfo();
                        conditionInfo.setSceneUid(scene.getSceneUid());
                        conditionInfo.setLatitude(condition.getDouble(condition.getColumnIndex("latitude")));
                        conditionInfo.setLongitude(condition.getDouble(condition.getColumnIndex("longitude")));
                        scene.setConditionInfo(conditionInfo);
                    }
                } finally {
                    IoUtils.closeCursor(condition);
                }
                scenes.add(scene);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[loadScenes] ex:", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return scenes;
    }

    public static ArrayList<SceneInfo> getScenes(String openId, int type, String name) {
        return loadScenes("openid=? AND type=? AND name=?", new String[]{openId, String.valueOf(type), name});
    }

    /**
     * Inserts the scene row and its condition row; the new row id, or -1.
     */
    public static long addScene(SceneInfo scene) {
        try {
            ContentValues values = sceneValues(scene);
            values.put("uid", scene.getSceneUid());
            values.put("openid", scene.getOpenId());
            Uri uri = AppContextHolder.activity.getContentResolver().insert(getUri(5), values);
            if (uri == null) {
                return -1;
            }
            SceneConditionInfo condition = scene.getConditionInfo();
            if (condition != null) {
                ContentValues conditionValues = new ContentValues();
                conditionValues.put("uid", scene.getSceneUid());
                conditionValues.put("latitude", condition.getLatitude());
                conditionValues.put("longitude", condition.getLongitude());
                AppContextHolder.activity.getContentResolver().insert(getUri(6), conditionValues);
            }
            return ContentUris.parseId(uri);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[addScene] ex:", e);
            return -1;
        }
    }

    public static boolean updateScene(SceneInfo scene) {
        try {
            return AppContextHolder.activity.getContentResolver().update(getUri(5), sceneValues(scene), "uid=?",
                    new String[]{scene.getSceneUid()}) > 0;
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[updateScene] ex:", e);
            return false;
        }
    }

    /**
     * True when every scene's row went.
     */
    public static boolean deleteScenes(ArrayList<SceneInfo> scenes) {
        boolean result = true;
        for (SceneInfo scene : scenes) {
            result &= deleteScene(scene);
        }
        return result;
    }

    /**
     * Writes each scene's order id under its uid.
     */
    public static void updateSceneOrders(ArrayList<SceneInfo> scenes) {
        for (SceneInfo scene : scenes) {
            ContentValues values = new ContentValues();
            values.put("orderid", scene.getOrderId());
            try {
                AppContextHolder.activity.getContentResolver().update(getUri(5), values, "uid=?",
                        new String[]{scene.getSceneUid()});
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable("DbUtils", "[updateSceneOrders] ex:", e);
            }
        }
    }

    private static ContentValues sceneValues(SceneInfo scene) {
        ContentValues values = new ContentValues();
        values.put("type", scene.getType());
        values.put("name", scene.getSceneName());
        values.put("state", scene.getState());
        values.put("ctrl_state", scene.getCtrlState());
        values.put("geofence_id", scene.getGeofenceId());
        values.put("icon_name", scene.getIcon());
        values.put("sort_name", scene.getSort());
        return values;
    }

    /**
     * Writes each scene's row fields back under its uid.
     */
    public static void updateScenes(ArrayList<SceneInfo> scenes) {
        Uri uri = getUri(5);
        for (SceneInfo scene : scenes) {
            ContentValues values = new ContentValues();
            values.put("type", scene.getType());
            values.put("name", scene.getSceneName());
            values.put("state", scene.getState());
            values.put("ctrl_state", scene.getCtrlState());
            values.put("geofence_id", scene.getGeofenceId());
            values.put("icon_name", scene.getIcon());
            values.put("sort_name", scene.getSort());
            try {
                AppContextHolder.activity.getContentResolver().update(uri, values, "uid=?",
                        new String[]{scene.getSceneUid()});
            } catch (Exception e) {
                VHomeLog.logErrorWithThrowable("DbUtils", "[updateScenes] ex:", e);
            }
        }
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

    /*
     * @Description: 数据库操作工具类
     */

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

    /**
     * Turns a support response into one row per function in tables 15 and 16. Failures are logged
     * and not thrown.
     */
    public static void saveSceneDevicesSupport(ResponseSceneSupport mSceneSupport) {
        ArrayList<SceneSupportData> dataList = mSceneSupport.getData();
        // An empty response returns before the deletes, so rows from the previous save stay in
        // place.
        if (CollectionUtils.isCollectionEmpty(dataList)) {
            return;
        }
        try {
            // 15: scene devices support, 16: smart devices support
            Uri uri = DbUtils.getUri(15);
            Uri uri1 = DbUtils.getUri(16);
            // Nothing is deleted unless both URIs resolve.
            if (uri == null || uri1 == null) {
                return;
            }
            // Both tables are cleared before any insert, so each call replaces all stored support
            // data with this response.
            AppContextHolder.appContext.getContentResolver().delete(uri, null, null);
            AppContextHolder.appContext.getContentResolver().delete(uri1, null, null);
            ArrayList<ContentValues> contentValueList = new ArrayList<ContentValues>();
            ArrayList<ContentValues> smartContentValueList = new ArrayList<ContentValues>();
            for (int i = 0; i < dataList.size(); i ++) {
                SceneSupportData supportData = dataList.get(i);
                ArrayList<FunctionData> functions = supportData.getFunctions();

                // Ordinary functions become rows in table 15 and intelligent functions become rows
                // in table 16. Every row repeats the owning device's id, cp id and brand.
                if (functions != null && functions.size() > 0) {
                    for (FunctionData function : functions) {
                        ContentValues values = new ContentValues();
                        values.put("device_id", supportData.getDeviceId());
                        values.put("cp_device_id", supportData.getCpDeviceId());
                        values.put("manufacturer_name", supportData.getBrand());

                        values.put("property_name", function.getPropertyName());
                        values.put("property_title", function.getPropertyTitle());
                        values.put("function_level", function.getFunctionNewLevel());
                        values.put("default_val", function.getDefaultVal());
                        values.put("cur_val", function.getCurVal());
                        values.put("parent_key", function.getParentKey());
                        values.put("parent_val", function.getParentVal());
                        values.put("value_type", function.getValueType());

                        ValueData valueData = function.getValueData();
                        // Without value data the value_data column is left out of the row.
                        if (valueData != null) {
                            values.put("value_data", valueData.toString());
                        }
                        contentValueList.add(values);
                    }
                }

                // 智能控制
                if (!CollectionUtils.isCollectionEmpty(supportData.getIntelligentFunctions())) {
                    for (FunctionData function : supportData.getIntelligentFunctions()) {
                        ContentValues values = new ContentValues();
                        values.put("device_id", supportData.getDeviceId());
                        values.put("cp_device_id", supportData.getCpDeviceId());
                        values.put("manufacturer_name", supportData.getBrand());

                        values.put("property_name", function.getPropertyName());
                        values.put("property_title", function.getPropertyTitle());
                        values.put("function_level", function.getFunctionNewLevel());
                        values.put("default_val", function.getDefaultVal());
                        values.put("cur_val", function.getCurVal());
                        values.put("parent_key", function.getParentKey());
                        values.put("parent_val", function.getParentVal());
                        values.put("value_type", function.getValueType());

                        ValueData valueData = function.getValueData();
                        if (valueData != null) {
                            values.put("value_data", valueData.toString());
                        }
                        smartContentValueList.add(values);
                    }
                }
            }
            if (contentValueList.size() > 0) {
                ContentValues[] arrays = new ContentValues[contentValueList.size()];
                for (int i = 0; i < contentValueList.size(); i ++) {
                    arrays[i] = contentValueList.get(i);
                }
                // The array holds one entry per function row across all devices.
                int length = AppContextHolder.appContext.getContentResolver().bulkInsert(uri, arrays);
                VHomeLog.logVerbose("DbUtils", "[saveSceneDevicesSupport] length:" + length);
            }

            if (smartContentValueList.size() > 0) {
                ContentValues[] arrays = new ContentValues[smartContentValueList.size()];
                for (int i = 0; i < smartContentValueList.size(); i ++) {
                    arrays[i] = smartContentValueList.get(i);
                }
                int length = AppContextHolder.appContext.getContentResolver().bulkInsert(uri1, arrays);
                VHomeLog.logVerbose("DbUtils", "[saveSmartDevicesSupport] length:" + length);
            }
        } catch (Exception ex) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[saveSceneDevicesSupport] ex:", ex);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[saveSceneDevicesSupport] er:" + er);
        }
    }

    /**
     * Rebuilds the support list from table 15, then adds the devices from table 16. Returns an
     * empty list when there is nothing stored or on any failure.
     */
    public static ArrayList<SceneSupportData> loadSceneSupportDatas() {
        ArrayList<SceneSupportData> result = new ArrayList<SceneSupportData>();
        Cursor cursor = null;

        try {
            // The grouping loop below depends on this order. Sorting by device_id keeps each
            // device's rows together, and function_level decides which row survives when a
            // property name repeats.
            cursor = DbUtils.query(15,
                    null, null, "device_id ASC, function_level ASC");
            SceneSupportData supportData = null;
            ArrayList<FunctionData> functions = null;
            if (cursor != null && cursor.moveToFirst()) {
                int deviceidIndex = cursor.getColumnIndex("device_id");
                int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                int brandIndex = cursor.getColumnIndex("manufacturer_name");
                int proNameIndex = cursor.getColumnIndex("property_name");
                int proTitleIndex = cursor.getColumnIndex("property_title");
                int funLevelIndex = cursor.getColumnIndex("function_level");
                int curValIndex = cursor.getColumnIndex("cur_val");
                int defaultValIndex = cursor.getColumnIndex("default_val");
                int parentKeyIndex = cursor.getColumnIndex("parent_key");
                int parentValIndex = cursor.getColumnIndex("parent_val");
                int valueTypeIndex = cursor.getColumnIndex("value_type");
                int valueDataIndex = cursor.getColumnIndex("value_data");

                // Rows for one device arrive next to each other because of the device_id sort, so
                // a device ends when device_id changes from the previous row. For example rows
                // (5,a), (5,b), (7,a) give two entries: device 5 with [a, b] and device 7 with
                // [a].
                do {
                    boolean isNew = false;
                    long deviceIdTemp = cursor.getInt(deviceidIndex);
                    if (supportData == null || deviceIdTemp != supportData.getDeviceId()) {
                        isNew = true;
                        supportData = new SceneSupportData();
                        functions = new ArrayList<FunctionData>();
                    }
                    if (supportData != null && functions != null) {
                        // Brand and cp id are rewritten on every row of the device, so the values
                        // from its last row are the ones kept.
                        supportData.setBrand(cursor.getString(brandIndex));
                        supportData.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                        supportData.setDeviceId(cursor.getInt(deviceidIndex));

                        FunctionData function = new FunctionData();
                        function.setPropertyName(cursor.getString(proNameIndex));
                        function.setPropertyTitle(cursor.getString(proTitleIndex));
                        function.setFunctionNewLevel(cursor.getInt(funLevelIndex));
                        function.setCurVal(cursor.getString(curValIndex));
                        function.setDefaultVal(cursor.getString(defaultValIndex));
                        function.setParentKey(cursor.getString(parentKeyIndex));
                        function.setParentVal(cursor.getString(parentValIndex));
                        function.setValueType(cursor.getInt(valueTypeIndex));
                        function.setValueData(cursor.getString(valueDataIndex));

                        // A property name already taken for this device drops the row, so the
                        // first row wins, which is the one with the lowest function_level.
                        for (FunctionData data: functions) {
                            if (TextUtils.equals(data.getPropertyName(), function.getPropertyName())) {
                                function = null;
                                break;
                            }
                        }
                        if (function != null) {
                            functions.add(function);
                            supportData.setFunctions(functions);
                            // The first row of a device always passes the duplicate check because
                            // its list is empty. So each device is added to the result exactly
                            // once, and later rows only add to its function list.
                            if (isNew) {
                                result.add(supportData);
                            }
                        }
                    }

                } while (cursor.moveToNext());
            }

            // 智能数据
            ArrayList<SceneSupportData> resultTemp = loadSmartSupportData();
            // Smart rows come after scene rows. A device found in both tables shows up twice: once
            // with functions, once with intelligent functions.
            result.addAll(resultTemp);

        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] ex:" + ex.getMessage());
            // Any failure, including one while loading smart data, returns an empty list rather
            // than a partial one.
            result.clear();
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] er:" + error);
            result.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Same grouping as the scene load, but for table 16, and it fills intelligent functions
     * instead of functions.
     */
    private static ArrayList<SceneSupportData> loadSmartSupportData() {
        ArrayList<SceneSupportData> result = new ArrayList<SceneSupportData>();
        Cursor cursor = null;
        try {
            cursor = DbUtils.query(16,
                    null, null, "device_id ASC, function_level ASC");
            SceneSupportData supportData = null;
            ArrayList<FunctionData> functions = null;
            if (cursor != null && cursor.moveToFirst()) {
                int deviceidIndex = cursor.getColumnIndex("device_id");
                int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                int brandIndex = cursor.getColumnIndex("manufacturer_name");
                int proNameIndex = cursor.getColumnIndex("property_name");
                int proTitleIndex = cursor.getColumnIndex("property_title");
                int funLevelIndex = cursor.getColumnIndex("function_level");
                int curValIndex = cursor.getColumnIndex("cur_val");
                int defaultValIndex = cursor.getColumnIndex("default_val");
                int parentKeyIndex = cursor.getColumnIndex("parent_key");
                int parentValIndex = cursor.getColumnIndex("parent_val");
                int valueTypeIndex = cursor.getColumnIndex("value_type");
                int valueDataIndex = cursor.getColumnIndex("value_data");

                do {
                    boolean isNew = false;
                    long deviceIdTemp = cursor.getInt(deviceidIndex);
                    if (supportData == null || deviceIdTemp != supportData.getDeviceId()) {
                        isNew = true;
                        supportData = new SceneSupportData();
                        functions = new ArrayList<FunctionData>();
                    }
                    if (supportData != null && functions != null) {
                        supportData.setBrand(cursor.getString(brandIndex));
                        supportData.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                        supportData.setDeviceId(cursor.getInt(deviceidIndex));

                        FunctionData function = new FunctionData();
                        function.setPropertyName(cursor.getString(proNameIndex));
                        function.setPropertyTitle(cursor.getString(proTitleIndex));
                        function.setFunctionNewLevel(cursor.getInt(funLevelIndex));
                        function.setCurVal(cursor.getString(curValIndex));
                        function.setDefaultVal(cursor.getString(defaultValIndex));
                        function.setParentKey(cursor.getString(parentKeyIndex));
                        function.setParentVal(cursor.getString(parentValIndex));
                        function.setValueType(cursor.getInt(valueTypeIndex));
                        function.setValueData(cursor.getString(valueDataIndex));

                        for (FunctionData data: functions) {
                            if (TextUtils.equals(data.getPropertyName(), function.getPropertyName())) {
                                function = null;
                                break;
                            }
                        }
                        if (function != null) {
                            functions.add(function);
                            supportData.setIntelligentFunctions(functions);
                            if (isNew) {
                                result.add(supportData);
                            }
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] ex:" + ex.getMessage());
            result.clear();
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] er:" + error);
            result.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * The uri argument is not used. Every call triggers the same shortcut refresh.
     */
    private static void notifyChange(Uri uri) {
        ShortCutCenterHelper.onSceneDbChanged();
    }

    /**
     * Returns "" when there is no smart support list. Otherwise it returns a JSON array string,
     * which can be "[]" if no conditions exist.
     */
    private static String getSmartConditonJson(SceneConditionInfo sceneConditionInfo) {
        if (CollectionUtils.isCollectionEmpty(sceneConditionInfo.getSmartSupportList())) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        List<String> list = new ArrayList<>();
        for (SmartSceneSupportInfo smartSceneSupportInfo : sceneConditionInfo.getSmartSupportList()) {
            if (smartSceneSupportInfo == null) {
                continue;
            }
            List<ConditionDevicesData> conditions = smartSceneSupportInfo.getConditions();
            if (CollectionUtils.isCollectionEmpty(conditions)) {
                continue;
            }

            // Each condition is built inside its own try, so a failing condition is skipped and
            // the others are still written.
            for (ConditionDevicesData data : conditions) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("conditionDeviceId", data.getConditionDeviceId());
                    // The condition type comes from the outer info, so every entry in the array
                    // shares it.
                    object.put("conditionType", sceneConditionInfo.getConditionType());
                    object.put("conditionVal", data.getConditionVal());
                    // A non-empty properties string on the condition is used as is. Otherwise an
                    // object is built from the device's intelligent functions. With neither, the
                    // key is left out.
                    if (!TextUtils.isEmpty(data.getConditionProperties())) {
                        object.put("conditionProperties", data.getConditionProperties());
                    } else if (smartSceneSupportInfo.getSupportData() != null) {
                        JSONObject subObject = new JSONObject();
                        List<FunctionData> list1 = smartSceneSupportInfo.getSupportData().getIntelligentFunctions();
                        // A null function list throws here, which drops only this condition. A
                        // repeated property name overwrites the earlier value.
                        for (FunctionData function:list1) {
                            if (!TextUtils.isEmpty(function.getPropertyName())) {
                                // Android's JSONObject removes a key whose value is null, so a
                                // function with no current value adds nothing.
                                subObject.put(function.getPropertyName(), function.getCurVal());
                            }
                        }
                        object.put("conditionProperties", subObject);
                    }
                    object.put("deviceId", smartSceneSupportInfo.getDeviceUid());
                    list.add(object.toString());
                    jsonArray.put(object);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithThrowable("DbUtils", "getSmartConditionJson", ex);
                } catch (Error er) {
                    VHomeLog.logVerbose("DbUtils", "[getSmartConditionJson] er:" + er);
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Walks the same lists in the same order as getSmartConditonJson. When no entry fails, the two
     * arrays line up index by index through conditionDeviceId.
     */
    private static String getSmartDeviceJson(SceneConditionInfo sceneConditionInfo) {
        if (CollectionUtils.isCollectionEmpty(sceneConditionInfo.getSmartSupportList())) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        List<String> list = new ArrayList<>();
        for (SmartSceneSupportInfo smartSceneSupportInfo : sceneConditionInfo.getSmartSupportList()) {
            if (smartSceneSupportInfo == null) {
                continue;
            }
            List<ConditionDevicesData> conditions = smartSceneSupportInfo.getConditions();
            if (CollectionUtils.isCollectionEmpty(conditions)) {
                continue;
            }

            for (ConditionDevicesData data : conditions) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("conditionDeviceId", data.getConditionDeviceId());
                    // Name and room come from the owning device, so every condition of one device
                    // repeats them.
                    object.put("name", smartSceneSupportInfo.getDeviceName());
                    object.put("room_name", smartSceneSupportInfo.getRoomName());
                    list.add(object.toString());
                    jsonArray.put(object);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithThrowable("DbUtils", "getSmartDeviceJson", ex);
                } catch (Error er) {
                    VHomeLog.logVerbose("DbUtils", "[getSmartDeviceJson] er:" + er);
                }
            }
        }
        return jsonArray.toString();
    }

    /*
     * Database helpers for the "device" table and the order values kept in DebugPreferences.
     */

    /**
     * 同步增加的虚拟设备结果
     * @param deviceList deviceList为空代表所有设备删除
     * @return 数据库中的设备是否有变化
     */
    public static boolean syncAddedVirtualDevice(String familyId, ArrayList<DeviceInfo> deviceList) {
        // Null or empty input removes every local "vivo-virtual" device and always returns true,
        // even if none were stored.
        if (CollectionUtils.isCollectionEmpty(deviceList)) {
            ArrayList<DeviceInfo> list = loadDeviceListByManufacturerId(familyId, "vivo-virtual");
            ArrayList<DeviceInfo> removeList = new ArrayList<>();
            for (DeviceInfo deviceInfo : list) {
                removeList.add(deviceInfo);
            }
            delDevices(removeList);
            return true;
        } else {
            boolean isChanged = false;
            ArrayList<PluginInfo> pluginsList = new ArrayList<>();

            SQLiteDatabase db = null;
            try {
                VHomeApplication application = VHomeApplication.getInstance();
                VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(application);
                // With no helper or database nothing is written, and the method returns false.
                if (helper != null) {
                    db = helper.getWritableDatabase();
                }
                if (db != null) {
                    db.beginTransaction();

                    ArrayList<DeviceInfo> originDevices = loadDeviceListByManufacturerId(familyId, "vivo-virtual");
                    if (CollectionUtils.isCollectionEmpty(originDevices)) {
                        // 本地没有虚拟设备时直接全部添加
                        doAddDevices(db, deviceList, pluginsList);
                        isChanged = true;
                    } else {
                        //清理服务器端已删除的设备
                        for (int i = 0, isize = originDevices.size(); i < isize; i++) {
                            DeviceInfo originDevice = originDevices.get(i);
                            DeviceInfo newDevice = findAddedDevice(originDevice, deviceList);
                            if (newDevice == null) {
                                if (!TextUtils.equals(originDevice.getManufacturerId(), "-1")
                                        && !TextUtils.equals(originDevice.getManufacturerId(), "vivo_watch")) {
                                    // Rows are matched on uid and openid together. Devices whose
                                    // manufacturer id is "-1" or "vivo_watch" stay even when the
                                    // server list no longer has them.
                                    db.delete("device", "uid=? AND openid=?", new String[] { originDevice.getDeviceUid(), originDevice.getOpenId() });
                                    // The saved orders are dropped as well, so a later re-add of
                                    // this device gets a fresh order instead of its old one.
                                    DebugPreferences.removeOrderId(AppContextHolder.application, originDevice);
                                    DebugPreferences.removeOrderIdInRoom(AppContextHolder.application, originDevice);
                                    isChanged = true;
                                }
                                continue;
                            }

                            // Devices that are unchanged cause no write and leave isChanged alone.
                            if (originDevice.addedEquals(newDevice)) {
                                continue;
                            }

                            ContentValues deviceValues = new ContentValues();
                            deviceValues.put("logo_url", newDevice.getLogoUrl());
                            deviceValues.put("category", newDevice.getCategory());
                            deviceValues.put("series", newDevice.getSeries());
                            deviceValues.put("device_kind", newDevice.getKind());
                            deviceValues.put("class_id", newDevice.getClassId());
                            deviceValues.put("class_name", newDevice.getClassName());
                            deviceValues.put("name", newDevice.getName());
                            deviceValues.put("name_en", newDevice.getNameEn());
                            deviceValues.put("manufacturer_id", newDevice.getManufacturerId());
                            deviceValues.put("manufacturer_name", newDevice.getManufacturerName());
                            deviceValues.put("manufacturer_short_name", newDevice.getManufacturerShortName());
                            deviceValues.put("manufacturer_name_en", newDevice.getManufacturerNameEn());
                            deviceValues.put("room_id", newDevice.getRoomId());
                            deviceValues.put("room_name", newDevice.getRoomName());
                            deviceValues.put("status", newDevice.getStatus());
                            deviceValues.put("network_config_type", newDevice.getNetworkConfigMode());
                            deviceValues.put("feature_support", newDevice.getFeatureSupport());
                            deviceValues.put("extra_json", newDevice.getExtraJson());
                            deviceValues.put("parent_device_id", newDevice.getParentDeviceId());
                            deviceValues.put("device_product_mall", newDevice.getProductMall());
                            deviceValues.put("device_copywriting", JsonParser2.toDeviceFoundJson(newDevice));
                            deviceValues.put("product_card_img", newDevice.getProductCardImg());
                            deviceValues.put("product_desc", newDevice.getProductDesc());
                            deviceValues.put("custom_product_name", newDevice.getCustomProductName());
                            deviceValues.put("rpk_from_type", newDevice.getRpkFromType());
                            deviceValues.put("netconfig_path", newDevice.getNetConfigPath());
                            deviceValues.put("control_path", newDevice.getControlPath());
                            deviceValues.put("rpk_package_name", newDevice.getRpkPackageName());
                            deviceValues.put("support_expand", newDevice.getSupportExpand());
                            // An empty mac from the server leaves the stored mac as it is. The
                            // insert path below writes mac even when it is empty.
                            if(!TextUtils.isEmpty(newDevice.getDeviceMac())){
                                deviceValues.put("mac", newDevice.getDeviceMac());
                            }
                            deviceValues.put("is_shared",newDevice.isShared()?1:0);

                            // The update is keyed by the stored device's uid and openid, not by
                            // the new one's.
                            db.update("device", deviceValues, "uid=? AND openid=?", new String[] { originDevice.getDeviceUid(), originDevice.getOpenId() });
                            isChanged = true;
                        }

                        long firstOrder;
                        for (int i = 0, isize = deviceList.size(); i < isize; i++) {
                            DeviceInfo device = deviceList.get(i);
                            // Only devices with no local match are inserted; matched ones were
                            // updated in the loop above.
                            DeviceInfo originDevice = findAddedDevice(device, originDevices);
                            if (originDevice != null) {
                                continue;
                            }
                            ContentValues localValue = new ContentValues();
                            localValue.put("openid", device.getOpenId());
                            localValue.put("cp_openid", device.getCpOpenId());
                            localValue.put("cp_device_id", device.getCpDeviceId());
                            localValue.put("cp_device_type", device.getCpDeviceType());
                            localValue.put("product_id", device.getProductId());
                            localValue.put("uid", device.getDeviceUid());
                            localValue.put("logo_url", device.getLogoUrl());
                            localValue.put("category", device.getCategory());
                            localValue.put("series", device.getSeries());
                            localValue.put("device_kind", device.getKind());
                            localValue.put("class_id", device.getClassId());
                            localValue.put("class_name", device.getClassName());
                            localValue.put("name", device.getName());
                            localValue.put("name_en", device.getNameEn());
                            localValue.put("manufacturer_id", device.getManufacturerId());
                            localValue.put("manufacturer_name", device.getManufacturerName());
                            localValue.put("manufacturer_short_name", device.getManufacturerShortName());
                            localValue.put("manufacturer_name_en", device.getManufacturerNameEn());
                            localValue.put("room_id", device.getRoomId());
                            localValue.put("room_name", device.getRoomName());
                            localValue.put("status", device.getStatus());
                            localValue.put("network_config_type", device.getNetworkConfigMode());
                            localValue.put("feature_support", device.getFeatureSupport());
                            localValue.put("extra_json", device.getExtraJson());
                            localValue.put("device_product_mall", device.getProductMall());
                            localValue.put("parent_device_id", device.getParentDeviceId());
                            localValue.put("device_copywriting", JsonParser2.toDeviceFoundJson(device));
                            localValue.put("product_card_img", device.getProductCardImg());
                            localValue.put("product_desc", device.getProductDesc());
                            localValue.put("custom_product_name", device.getCustomProductName());
                            localValue.put("rpk_from_type", device.getRpkFromType());
                            localValue.put("netconfig_path", device.getNetConfigPath());
                            localValue.put("control_path", device.getControlPath());
                            localValue.put("rpk_package_name", device.getRpkPackageName());
                            localValue.put("support_expand",device.getSupportExpand());
                            localValue.put("is_shared", device.isShared()?1:0);

                            // A positive order saved earlier for this device is reused, so a
                            // device that comes back keeps its old position. Zero or negative
                            // means none was saved.
                            firstOrder = DebugPreferences.getOrderId(AppContextHolder.application, device);
                            if (firstOrder <= 0) {
                                // Adding the loop index keeps order values rising within one sync
                                // even when several inserts fall in the same millisecond: at time
                                // T, index 0 gets T and index 2 gets T+2. The index counts skipped
                                // devices too, so gaps are possible.
                                firstOrder = System.currentTimeMillis() + i;//保证每次的order都大于前面的一个
                            }
                            long firstOrderInRoom = DebugPreferences.getOrderIdInRoom(AppContextHolder.application, device);
                            if (firstOrderInRoom <= 0) {
                                firstOrderInRoom = System.currentTimeMillis() + i;//保证每次的order都大于前面的一个
                            }

                            localValue.put("orderid", firstOrder);
                            localValue.put("orderid_in_room", firstOrderInRoom);
                            localValue.put("mac", device.getDeviceMac());

                            long idx = db.insert("device", null, localValue);
                            // A failed insert skips saving the order and registering the plugin,
                            // and does not set isChanged.
                            if (idx == -1) {
                                continue;
                            }
                            device.setOrderId(firstOrder);
                            device.setOrderIdInRoom(firstOrderInRoom);
                            DebugPreferences.saveOrderId(AppContextHolder.application, device);
                            DebugPreferences.saveOrderIdInRoom(AppContextHolder.application, device);

                            String manufacturerId = device.getManufacturerId();
                            // The plugin row is replaced once per inserted device, so a
                            // manufacturer can be handled more than once in one sync.
                            replacePlugin(db, manufacturerId);

                            PluginInfo pluginInfo = new PluginInfo();
                            pluginInfo.setManufacturerId(manufacturerId);
                            // The plugin file name is the manufacturer id itself.
                            pluginInfo.setFileName(manufacturerId);
                            pluginInfo.setPath(SdkHelper.getSdkPath(manufacturerId));

                            isChanged = true;
                            pluginsList.add(pluginInfo);
                        }
                    }

                    // This is reached only if nothing above threw. Without it, every delete,
                    // update and insert is rolled back when the transaction ends.
                    db.setTransactionSuccessful();
                }
            } catch (Exception ex) {
                VHomeLog.logVerbose("DbUtils", "[syncAddedDevice] ex:" + ex.getMessage());
            } catch (Error er) {
                VHomeLog.logVerbose("DbUtils", "[syncAddedDevice] er:" + er);
            } finally {
                IoUtils.endTransactionQuietly(db);
            }

            // Plugins are registered only after the transaction has ended, so this work never runs
            // inside it.
            for (PluginInfo pluginsInfo : pluginsList){
                PluginSdkManager.getInstance().addPlugin(pluginsInfo);
            }
            return isChanged;
        }
    }

    /**
     * Reads every row of the new-support table into DeviceInfo objects, all marked as new-support.
     * Any exception or error during the read clears the list, so callers get either every row or
     * an empty list, never part of one.
     */
    public static ArrayList<DeviceInfo> loadNewSupportDeviceList() {
        Cursor cursor = null;
        ArrayList<DeviceInfo> deviceList = new ArrayList();
        try {
            // 17 selects the new-support device query
            cursor = query(17, null, null, null);
            if (cursor == null) {
                return deviceList;
            }
            if (!(cursor.moveToFirst())) {
                return deviceList;
            }
            DeviceInfo device;
            // Column positions are looked up once before the loop and reused for every row.
            int idIndex = cursor.getColumnIndex("_id");
            int cpOpenIdIndex = cursor.getColumnIndex("cp_openid");
            int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
            int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
            int productIdIndex = cursor.getColumnIndex("product_id");
            int uidIndex = cursor.getColumnIndex("uid");
            int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
            int statusIndex = cursor.getColumnIndex("status");
            int logoUrlIndex = cursor.getColumnIndex("logo_url");
            int nameIndex = cursor.getColumnIndex("name");
            int nameEnIndex = cursor.getColumnIndex("name_en");
            int categoryIndex = cursor.getColumnIndex("category");
            int seriesIndex = cursor.getColumnIndex("series");
            int kindIndex = cursor.getColumnIndex("device_kind");
            int classIdIndex = cursor.getColumnIndex("class_id");
            int classNameIndex = cursor.getColumnIndex("class_name");
            int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
            int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
            int manufacturerShortNameIndex = cursor.getColumnIndex("manufacturer_short_name");
            int manufacturerNameEnIndex = cursor.getColumnIndex("manufacturer_name_en");
            int networkConfigTypeIndex = cursor.getColumnIndex("network_config_type");
            int featureSupportIndex = cursor.getColumnIndex("feature_support");
            int extraJsonIndex = cursor.getColumnIndex("extra_json");
            int isSharedIndex = cursor.getColumnIndex("is_shared");
            int macIndex = cursor.getColumnIndex("mac");
            int productMallIndex = cursor.getColumnIndex("device_product_mall");
            int productCardImgIndex = cursor.getColumnIndex("product_card_img");
            int customProductNameIndex = cursor.getColumnIndex("custom_product_name");
            int productDescIndex = cursor.getColumnIndex("product_desc");
            int rpkFromTypeIndex = cursor.getColumnIndex("rpk_from_type");
            int netconfigPathIndex = cursor.getColumnIndex("netconfig_path");
            int controlPathIndex = cursor.getColumnIndex("control_path");
            int packageNameIndex = cursor.getColumnIndex("rpk_package_name");
            int supportExpandIndex = cursor.getColumnIndex("support_expand");
            int pluginManufacturerIdIndex = cursor.getColumnIndex("plugin_manufacturer_id");
            int rpkNetworkPackageNameIndex = cursor.getColumnIndex("rpk_network_package_name");
            do {
                device = new DeviceInfo();
                device.setId(cursor.getInt(idIndex));
                device.setCpOpenId(cursor.getString(cpOpenIdIndex));
                device.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                device.setProductId(cursor.getString(productIdIndex));
                device.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                device.setDeviceUid(cursor.getString(uidIndex));
                device.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                device.setStatus(cursor.getInt(statusIndex));
                device.setLogoUrl(cursor.getString(logoUrlIndex));
                device.setCategory(cursor.getString(categoryIndex));
                device.setSeries(cursor.getString(seriesIndex));
                device.setKind(cursor.getString(kindIndex));
                device.setClassId(cursor.getLong(classIdIndex));
                device.setClassName(cursor.getString(classNameIndex));
                device.setName(cursor.getString(nameIndex));
                device.setNameEn(cursor.getString(nameEnIndex));
                device.setManufacturerId(cursor.getString(manufacturerIdIndex));
                device.setManufacturerName(cursor.getString(manufacturerNameIndex));
                device.setManufacturerShortName(cursor.getString(manufacturerShortNameIndex));
                device.setManufacturerNameEn(cursor.getString(manufacturerNameEnIndex));
                device.setNetworkConfigMode(cursor.getInt(networkConfigTypeIndex));
                device.setFeatureSupport(cursor.getInt(featureSupportIndex));
                device.setExtraJson(cursor.getString(extraJsonIndex));
                // is_shared is stored as 1 or 0, and only 1 counts as shared.
                device.setShared(cursor.getInt(isSharedIndex) == 1);
                device.setProductMall(cursor.getString(productMallIndex));
                device.setDeviceMac(cursor.getString(macIndex));
                device.setProductCardImg(cursor.getString(productCardImgIndex));
                device.setProductDesc(cursor.getString(productDescIndex));
                device.setCustomProductName(cursor.getString(customProductNameIndex));
                device.setNewSupport(true);

                device.setRpkFromType(cursor.getString(rpkFromTypeIndex));
                device.setNetConfigPath(cursor.getString(netconfigPathIndex));
                device.setControlPath(cursor.getString(controlPathIndex));
                device.setRpkPackageName(cursor.getString(packageNameIndex));
                device.setSupportExpand(cursor.getInt(supportExpandIndex));
                device.setExpandPluginManufacturerId(cursor.getString(pluginManufacturerIdIndex));
                device.setExpandRpkNetworkPackageName(cursor.getString(rpkNetworkPackageNameIndex));

                // Only the "kewosi" manufacturer is tagged MANUAL. Every other device is tagged
                // MANUAL_SELECT.
                if (TextUtils.equals("kewosi", device.getManufacturerId())) {
                    device.setCallFrom("MANUAL");
                } else {
                    device.setCallFrom("MANUAL_SELECT");
                }

                deviceList.add(device);
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[loadNewSupportDeviceList] ex:" + ex.getMessage());
            deviceList.clear();
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[loadNewSupportDeviceList] er:" + er);
            deviceList.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return deviceList;
    }

    /**
     * Returns true only when the table was written to. An empty incoming list clears the local
     * rows. An empty local list takes the incoming list as is. Otherwise localDeviceNeedUpdate
     * decides whether the whole table is replaced.
     */
    public static boolean syncNewSupportDevice(ArrayList<DeviceInfo> localDeviceList, ArrayList<DeviceInfo> newDeviceList) {
        if (CollectionUtils.isCollectionEmpty(newDeviceList)) {
            if (!CollectionUtils.isCollectionEmpty(localDeviceList)) {
                delNewSupportDevices(localDeviceList);
                return true;
            }
            return false;
        } else if (CollectionUtils.isCollectionEmpty(localDeviceList)) {
            addNewSupportDevices(newDeviceList);
            return true;
        } else if (!localDeviceNeedUpdate(localDeviceList, newDeviceList)) {
            return false;
        } else {
            // The replace is wholesale. Every old row is deleted by _id and then every incoming
            // device is inserted, rather than rows being patched one by one.
            delNewSupportDevices(localDeviceList);
            addNewSupportDevices(newDeviceList);
            return true;
        }
    }


    /**
     * Returns true only if every device in the list removed a row. An empty list returns false.
     */
    public static boolean delNewSupportDevices(ArrayList<DeviceInfo> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return false;
            }
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (Iterator<DeviceInfo> it = list.iterator(); it.hasNext();) {
                    // Every listed id must delete at least one row. The first id that matches
                    // nothing returns before setTransactionSuccessful, so the transaction ends
                    // unmarked and none of the earlier deletes in this batch are kept.
                    if (db.delete("device_new_support", "_id=?", new String[]{String.valueOf(it.next().getId())}) <= 0) {
                        return false;
                    }
                }
                db.setTransactionSuccessful();
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[delNewSupportDevices] ex:" + e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[delNewSupportDevices] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return false;
    }

    /**
     * All inserts run inside one transaction. Any exception before setTransactionSuccessful keeps
     * none of them.
     */
    public static void addNewSupportDevices(ArrayList<DeviceInfo> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return;
            }
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (int loop = 0; loop < list.size(); loop++) {
                    DeviceInfo deviceInfo = list.get(loop);
                    // _id is not written, so the inserted rows do not keep the ids held by the
                    // DeviceInfo objects passed in. Ids read by an earlier load stop matching once
                    // the table is replaced.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cp_openid", deviceInfo.getCpOpenId());
                    contentValues.put("cp_device_id", deviceInfo.getCpDeviceId());
                    contentValues.put("cp_device_type", deviceInfo.getCpDeviceType());
                    contentValues.put("product_id", deviceInfo.getProductId());
                    contentValues.put("uid", deviceInfo.getDeviceUid());
                    contentValues.put("parent_device_id", deviceInfo.getParentDeviceId());
                    contentValues.put("status", Integer.valueOf(deviceInfo.getStatus()));
                    contentValues.put("logo_url", deviceInfo.getLogoUrl());
                    contentValues.put("category", deviceInfo.getCategory());
                    contentValues.put("series", deviceInfo.getSeries());
                    contentValues.put("device_kind", deviceInfo.getKind());
                    contentValues.put("class_id", Long.valueOf(deviceInfo.getClassId()));
                    contentValues.put("class_name", deviceInfo.getClassName());
                    contentValues.put("name", deviceInfo.getName());
                    contentValues.put("name_en", deviceInfo.getNameEn());
                    contentValues.put("manufacturer_id", deviceInfo.getManufacturerId());
                    contentValues.put("manufacturer_name", deviceInfo.getManufacturerName());
                    contentValues.put("manufacturer_short_name", deviceInfo.getManufacturerShortName());
                    contentValues.put("manufacturer_name_en", deviceInfo.getManufacturerNameEn());
                    contentValues.put("mac", deviceInfo.getDeviceMac());
                    contentValues.put("network_config_type", Integer.valueOf(deviceInfo.getNetworkConfigMode()));
                    contentValues.put("feature_support", Integer.valueOf(deviceInfo.getFeatureSupport()));
                    contentValues.put("extra_json", deviceInfo.getExtraJson());
                    contentValues.put("mac", deviceInfo.getDeviceMac());
                    contentValues.put("device_kind", deviceInfo.getKind());
                    contentValues.put("device_product_mall", deviceInfo.getProductMall());
                    contentValues.put("product_card_img", deviceInfo.getProductCardImg());
                    contentValues.put("product_desc", deviceInfo.getProductDesc());
                    contentValues.put("custom_product_name", deviceInfo.getCustomProductName());

                    contentValues.put("rpk_from_type", deviceInfo.getRpkFromType());
                    contentValues.put("netconfig_path", deviceInfo.getNetConfigPath());
                    contentValues.put("control_path", deviceInfo.getControlPath());
                    contentValues.put("rpk_package_name", deviceInfo.getRpkPackageName());
                    contentValues.put("support_expand", Integer.valueOf(deviceInfo.getSupportExpand()));
                    contentValues.put("plugin_manufacturer_id", deviceInfo.getExpandPluginManufacturerId());
                    contentValues.put("rpk_network_package_name", deviceInfo.getExpandRpkNetworkPackageName());

                    // Stored as 1 or 0 to match the == 1 check in loadNewSupportDeviceList.
                    contentValues.put("is_shared", Integer.valueOf(deviceInfo.isShared() ? 1 : 0));
                    // A failed insert returns -1 and does not stop the loop. The transaction is
                    // still committed with whatever rows did go in.
                    db.insert("device_new_support", null, contentValues);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[addNewSupportDevices] ex:" + e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addNewSupportDevices] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * Returns true when the device should be left out. manufacturerId must not be null, because
     * switching on a null String throws NullPointerException. TWS devices are kept only when
     * TwsManager reports support. The two listed manufacturer ids are always left out. Every other
     * device is kept only if it supports both 64-bit and Android Q.
     */
    public static boolean skip(DeviceInfo device) {
        String manufacturerId = device.getManufacturerId();
        switch (manufacturerId) {
            case "vivo_tws":
                if (!TwsManager.getInstance().isTwsSupport()) {
                    return true;
                }
                break;
            case "vivo_auth_cp":
            case "vivo_matter":
                return true;
            default:
                break;
        }
        return !device.isSupport64bit() || !device.isSupportAndroidQ();
    }

    /**
     * Returns the new row id, or -1 when the device is null, has an empty name, no database is
     * available, the insert fails or an exception is thrown.
     */
    public static long addIrDevice(IrDeviceInfo irDeviceInfo, String openId) {
        long j = -1;
        if (irDeviceInfo == null || TextUtils.isEmpty(irDeviceInfo.getDeviceName())) {
            VHomeLog.logInfo("DbUtils", "[addIrDevice] irDeviceInfo == null or deviceName is empty, return");
            return -1;
        }
        VHomeLog.logDebug("DbUtils", "[addIrDevice] " + irDeviceInfo.getCpDeviceId());
        SQLiteDatabase db = null;
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
        if (dbHelper == null) {
            return -1;
        }
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return j;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("device_id", irDeviceInfo.getDeviceId());
            values.put("cp_device_id", irDeviceInfo.getCpDeviceId());
            values.put("manufacturer_name", irDeviceInfo.getManufacturerName());
            values.put("class_id", Integer.valueOf(irDeviceInfo.getClassId()));
            values.put("class_name", irDeviceInfo.getClassName());
            values.put("device_name", irDeviceInfo.getDeviceName());
            values.put("room_id", Integer.valueOf(irDeviceInfo.getRoomId()));
            values.put("room_name", irDeviceInfo.getRoomName());
            values.put("openid", openId);
            values.put("update_time", Long.valueOf(irDeviceInfo.getUpdateTime()));
            values.put("cp_device_id", irDeviceInfo.getCpDeviceId());
            values.put("brand_id", Integer.valueOf(irDeviceInfo.getBrandId()));
            values.put("area_id", Integer.valueOf(irDeviceInfo.getAreaId()));
            values.put("sp_id", Integer.valueOf(irDeviceInfo.getSpId()));
            // A version code of zero or below is replaced by the installed version code of the
            // com.vivo.vhome package.
            int versionCode = irDeviceInfo.getVersionCode();
            if (versionCode <= 0) {
                versionCode = PackageUtils2.getVersionCode(AppContextHolder.context, "com.vivo.vhome");
            }
            values.put("version_code", Integer.valueOf(versionCode));
            // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE. A row that clashes on a unique
            // constraint is deleted and a new one inserted, so the id stored on irDeviceInfo is
            // the id of the new row.
            long insertId = db.insertWithOnConflict("ir_device", null, values, 5);
            if (insertId == -1) {
                VHomeLog.logErrorWithTag("DbUtils", "addIrDevice insert failed " + irDeviceInfo.getDeviceId());
            } else {
                irDeviceInfo.setId(insertId);
            }
            // This commits even when insertId is -1. In that case nothing was written and -1 is
            // returned.
            db.setTransactionSuccessful();
            j = insertId;
            return j;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[addIrDevice] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addIrDevice] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return j;
    }

    /**
     * Returns the number of ir_device rows removed. Devices are matched by _id.
     */
    public static int deleteIrDevices(List<IrDeviceInfo> infos, String openId) {
        VHomeLog.logInfo("DbUtils", "[deleteIrDevices]");
        if (CollectionUtils.isCollectionEmpty(infos)) {
            return 0;
        }
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
        if (dbHelper == null) {
            return 0;
        }
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return 0;
            }
            db.beginTransaction();
            for (IrDeviceInfo deviceInfo : infos) {
                int deviceCount = db.delete("ir_device", "_id=?", new String[]{String.valueOf(deviceInfo.getId())});
                // The widget entry is removed for every device, including one whose row was not
                // found in the table.
                WidgetDeviceManager.deleteDevice(deviceInfo);
                if (deviceCount == 0) {
                    VHomeLog.logErrorWithTag("DbUtils", "deleteIrDevices failed deviceInfo:" + deviceInfo);
                }
                count += deviceCount;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[deleteIrDevices] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[deleteIrDevices] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return count;
    }

    /**
     * Wraps the single device in a one-element list so that it follows the same path as a batch
     * update.
     */
    public static int updateIrDevice(IrDeviceInfo deviceInfo, String openId) {
        VHomeLog.logDebug("DbUtils", "[updateIrDevice]");
        List<IrDeviceInfo> devices = new ArrayList<>();
        devices.add(deviceInfo);
        return updateIrDevices(devices, openId);
    }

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

    /*
     * 数据库工具类
     */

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
        }
        // The database obtained here stays open, as in insertNfcInfo and the cache and query
        // methods, because the helper shares it.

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

    // The forms some screens use for the device loads above.

    public static ArrayList<DeviceInfo> getLocalDevices() {
        return loadLocalDeviceList();
    }

    public static ArrayList<DeviceInfo> getOwnerDevices(String openId) {
        return loadDeviceList(openId);
    }

    public static ArrayList<DeviceInfo> queryDevices(String openId) {
        return loadDeviceList(openId);
    }
}
