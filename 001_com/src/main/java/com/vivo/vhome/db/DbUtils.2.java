package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.scene.model.RecommendSceneInfo;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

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
                        new String[]{"info_json"},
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
}
