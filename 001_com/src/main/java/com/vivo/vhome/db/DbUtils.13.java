package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;

/**
 * Database helpers for the "device" table and the order values kept in DebugPreferences.
 */
public class DbUtils {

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
                VHomeApplication application = AppContextHolder.application;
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

}
