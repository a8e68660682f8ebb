package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;

public class DbUtils {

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
                db.setTransactionSuccessful();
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

}
