package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;

/**
 * Static helpers that keep the local "device" table and its per-device side data (widgets, stored
 * order ids, plugins) in step with device lists.
 */
public class DbUtils {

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

}
