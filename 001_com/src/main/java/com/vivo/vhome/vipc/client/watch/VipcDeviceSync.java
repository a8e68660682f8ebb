/*
 * Mirrors the watches reported by the health app into the local device database and announces the
 * change. syncWatchDeviceData first checks that the provider is installed with metadata version 1
 * or higher. It then asks WatchVipcClient for the watch list and passes the result to
 * syncListDevice, DeviceStatusManager and the battery query, in that order. Both syncListDevice
 * overloads build DeviceInfo records from a stored template row per productId (getDeviceInfo).
 * syncDataToDatabase then diffs those records by MAC against the stored "vivo_watch" devices.
 * Every path that changes or reconciles the database ends in updateDevices, which sets a
 * preference flag and posts an RxBus event.
 */
package com.vivo.vhome.vipc.client.watch;

import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.tws.TwsManager;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.vipc.client.VipcClientConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipcDeviceSync {

    private final static String TAG = VipcDeviceSync.class.getSimpleName();
    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile VipcDeviceSync mVipcDeviceSync;

    /**
     * The second null test inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static VipcDeviceSync getInstance() {
        if (mVipcDeviceSync == null) {
            synchronized (TwsManager.class) {
                if (mVipcDeviceSync == null) {
                    mVipcDeviceSync = new VipcDeviceSync();
                }
            }
        }
        return mVipcDeviceSync;
    }

    /**
     * JSON variant that runs on HeavyWorkerThread and reads entries from the "deviceList" array of
     * object, using each entry's productId, deviceName and mac. The action string is passed
     * through only to be logged in updateDevices.
     */
    public void syncListDevice(String action,JSONObject object) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is synced while VHomeUtils.isShowUserInstructions() is true, and nothing
                // is synced without a logged-in openId to own the rows.
                if (VHomeUtils.isShowUserInstructions()) {
                    return;
                }
                String openId = AccountManager2.getInstance().getOpenId();
                if (TextUtils.isEmpty(openId)) {
                    VHomeLog.logInfo(TAG, "openId is null");
                    return;
                }
                JSONArray listWatch = object.optJSONArray("deviceList");
                // An absent or empty list deletes every stored vivo_watch device of this account.
                // If none are stored, the method returns without posting any event.
                if (listWatch == null || listWatch.length() == 0) {
                    VHomeLog.logInfo(TAG, "syncListDevice listWatch is null ");
                    ArrayList<DeviceInfo> watchDevice = DbUtils.loadDeviceListByManufacturerId(openId, "vivo_watch");
                    if (watchDevice == null || watchDevice.size() == 0) {
                        VHomeLog.logInfo(TAG, "syncListDevice watchDevice or listWatch is null");
                        return;
                    }
                    //delete
                    DbUtils.delDevices(watchDevice);
                    updateDevices(action);
                    return;
                }
                ArrayList<DeviceInfo> newDeviceInfos = new ArrayList<>();
                ArrayList<String> newDeviceMacs = new ArrayList<>();
                for (int i = 0; i < listWatch.length(); i++) {
                    JSONObject watchBean = listWatch.optJSONObject(i);
                    // productId is read as an int, which is 0 when missing, and turned back into a
                    // string for the template lookup. Entries whose productId has no template row
                    // are skipped.
                    int productId = watchBean.optInt("productId");
                    DeviceInfo deviceInfo = getDeviceInfo(String.valueOf(productId));
                    if (deviceInfo != null) {
                        deviceInfo.setOpenId(AccountManager2.getInstance().getOpenId());
                        deviceInfo.setName(watchBean.optString("deviceName"));
                        // The MAC serves as cp device id, device MAC and device uid, and it is the
                        // key syncDataToDatabase diffs on.
                        deviceInfo.setCpDeviceId(watchBean.optString("mac"));
                        deviceInfo.setDeviceMac(watchBean.optString("mac"));
                        deviceInfo.setLocal(false);
                        deviceInfo.setRoomId(-3);
                        deviceInfo.setRoomName("");
                        deviceInfo.setDeviceUid(watchBean.optString("mac"));
                        newDeviceInfos.add(deviceInfo);
                        newDeviceMacs.add(watchBean.optString("mac"));
                    }
                }
                syncDataToDatabase(action, openId, newDeviceInfos, newDeviceMacs);
            }
        });
    }

    /**
     * Typed variant that runs synchronously on the calling thread. A null argument clears all
     * stored watches, the same as an empty list, which is how syncWatchDeviceData handles a
     * missing or too-old provider.
     */
    public void syncListDevice(WatchListData watchListData) {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        VHomeLog.logInfo(TAG, "syncListDevice  WatchListData ");
        String openId = AccountManager2.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            VHomeLog.logInfo(TAG, "openId is null");
            return;
        }
        if (watchListData == null || watchListData.deviceList == null || watchListData.deviceList.size() == 0) {
            VHomeLog.logInfo(TAG, "syncListDevice listWatch is null ");
            ArrayList<DeviceInfo> watchDevice = DbUtils.loadDeviceListByManufacturerId(openId, "vivo_watch");
            if (watchDevice == null || watchDevice.size() == 0) {
                VHomeLog.logInfo(TAG, "syncListDevice watchDevice or listWatch is null");
                return;
            }
            //delete
            DbUtils.delDevices(watchDevice);
            updateDevices(VipcClientConstant.WATCH.ACTION_DEVICE_LIST);
            return;
        }
        List<WatchListData.WatchBean> listWatch = watchListData.deviceList;
        ArrayList<DeviceInfo> newDeviceInfos = new ArrayList<>();
        ArrayList<String> newDeviceMacs = new ArrayList<>();
        for (int i = 0; i < listWatch.size(); i++) {
            WatchListData.WatchBean watchBean = listWatch.get(i);
            // productId is already a string in WatchBean, so it goes straight to getDeviceInfo.
            DeviceInfo deviceInfo = getDeviceInfo(watchBean.productId);
            if (deviceInfo != null) {
                deviceInfo.setOpenId(AccountManager2.getInstance().getOpenId());
                deviceInfo.setName(watchBean.deviceName);
                deviceInfo.setCpDeviceId(watchBean.mac);
                deviceInfo.setDeviceMac(watchBean.mac);
                deviceInfo.setLocal(false);
                deviceInfo.setRoomId(-3);
                deviceInfo.setRoomName("");
                deviceInfo.setDeviceUid(watchBean.mac);
                newDeviceInfos.add(deviceInfo);
                newDeviceMacs.add(watchBean.mac);
                VHomeLog.logDebug(TAG, "[syncListDevice] productId = " + watchBean.productId + " deviceInfo = " + deviceInfo);
            }
        }
        syncDataToDatabase(VipcClientConstant.WATCH.ACTION_DEVICE_LIST, openId, newDeviceInfos, newDeviceMacs);
    }

    /**
     * Diffs by MAC. A stored row whose MAC is absent from newDeviceMacs is deleted, and a new
     * record whose MAC matches no stored row is added. Matching watches are left as stored, so
     * their names are not refreshed. Example: stored A,B and reported B,C deletes A, adds C and
     * keeps B.
     */
    private void syncDataToDatabase(String action,String openId, ArrayList<DeviceInfo> newDeviceInfos, ArrayList<String> newDeviceMacs) {
        ArrayList<DeviceInfo> localDeviceInfos = DbUtils.loadDeviceListByManufacturerId(openId, "vivo_watch");

        ArrayList<DeviceInfo> delDevices = new ArrayList<>();
        ArrayList<DeviceInfo> addDevices = new ArrayList<>();

        for (int i = 0; i < localDeviceInfos.size(); i++) {
            DeviceInfo deviceInfo = localDeviceInfos.get(i);
            if (!newDeviceMacs.contains(deviceInfo.getDeviceMac())) {
                delDevices.add(deviceInfo);
            }
        }

        for (int i = 0; i < newDeviceInfos.size(); i++) {
            // isNew is set to true when the MAC is already stored; only records for which it stays
            // false are added.
            boolean isNew = false;
            DeviceInfo newDeviceInfo = newDeviceInfos.get(i);
            for (int j = 0; j < localDeviceInfos.size(); j++) {
                if (TextUtils.equals(newDeviceInfo.getDeviceMac(), localDeviceInfos.get(j).getDeviceMac())) {
                    isNew = true;
                    break;
                }
            }
            if (!isNew) {
                addDevices.add(newDeviceInfo);
            }
        }
        // Deletion runs before insertion, and updateDevices is called even when both lists are
        // empty.
        if (delDevices.size() > 0) {
            VHomeLog.logInfo(TAG, "syncListDevice delDevices is not null");
            DbUtils.delDevices(delDevices);
        }
        if (addDevices.size() > 0) {
            VHomeLog.logInfo(TAG, "syncListDevice addDevices is not null ");
            DbUtils.addDevices(addDevices);
        }
        updateDevices(action);
        VHomeLog.logInfo(TAG, "syncListDevice end ");
    }

    /**
     * Sets the watch-info-updated preference flag and posts NormalEvent(4136) on RxBus for its
     * subscribers; the action string is only logged.
     */
    private void updateDevices(String action) {
        VHomeLog.logInfo(TAG, "postUpdateDevices action =" + action);
        SharedPreferencesUtils.putBoolean3("key_vhome_watch_info_has_updated", true);
        RxBus.getInstance().post(new NormalEvent(4136));
    }

    /**
     * On success the list goes to the database first, then to DeviceStatusManager, then to the
     * battery query; errors are only logged.
     */
    public void syncWatchDeviceData() {
        if (PackageUtils2.isPackageInstalled(VipcClientConstant.WATCH.PACKAGE, 1) && WatchVipcClient.getInstance().getHealthSupportVersion() >= 1) {
            WatchVipcClient.getInstance().requestWatchList(new WatchVipcClient.WatchListener() {
                @Override
                public void onScucess(WatchListData watchListData) {
                    syncListDevice(watchListData);

                    DeviceStatusManager.getInstance().updateWatchList(watchListData);

                    syncWatchBattery(watchListData);
                }

                @Override
                public void onError(WatchResponseData watchResponseData) {
                    VHomeLog.logInfo(TAG, "syncWatchDeviceData onError " + watchResponseData);
                }
            });
            return;
        }
        VHomeLog.logInfo(TAG, "com.vivo.health is not isInstalled or version not supported");
        syncListDevice(null);
    }

    /**
     * Requests dynamic data only for the first connected watch, because the loop returns after
     * sending one request. The status manager is updated only when the returned battery differs
     * from the listed one. Example: listed 80 and returned 75 updates it; returned 80 just logs.
     */
    private void syncWatchBattery(WatchListData listData) {
        if (listData == null || listData.deviceList == null || listData.deviceList.size() == 0) {
            return;
        }
        for (int i = 0; i < listData.deviceList.size(); i++) {
            WatchListData.WatchBean watchBean = listData.deviceList.get(i);
            if (watchBean != null && watchBean.connected) {
                WatchVipcClient.getInstance().requestWatchBattery(new WatchVipcClient.WatchListener() {
                    @Override
                    public void onScucess(WatchListData listData) {
                        if (listData != null && listData.device != null) {
                            if (listData.device.battery == watchBean.battery) {
                                VHomeLog.logInfo(TAG, "syncWatchBattery battery equals ");
                                return;
                            }
                            VHomeLog.logInfo(TAG, "syncWatchBattery update battery = " + listData.device.battery);
                            DeviceStatusManager.getInstance().updateWatchBean(listData.device);
                        } else {
                            VHomeLog.logInfo(TAG, "syncWatchBattery watchListData is null");
                        }
                    }

                    @Override
                    public void onError(WatchResponseData errorData) {
                        VHomeLog.logInfo(TAG, "syncWatchBattery onError = ");
                    }
                }, watchBean.mac);
                return;
            }
        }
    }

    /**
     * Copies product-level fields from the first stored vivo_watch row for productId into a fresh
     * DeviceInfo and leaves name, MAC, owner and room to the caller. Returns null when no such row
     * exists.
     */
    private DeviceInfo getDeviceInfo(String productId) {
        List<DeviceInfo> deviceInfoList = DbUtils.loadDevicesWithCategory("vivo_watch", productId);
        DeviceInfo deviceTypeInfo = null;
        if (!CollectionUtils.isCollectionEmpty(deviceInfoList)) {
            deviceTypeInfo = deviceInfoList.get(0);
            deviceInfoList.clear();
        }
        if (deviceTypeInfo == null) {
            return null;
        } else {
            DeviceInfo addInfo = new DeviceInfo();
            addInfo.setManufacturerId(deviceTypeInfo.getManufacturerId());
            addInfo.setManufacturerName(deviceTypeInfo.getManufacturerName());

            addInfo.setFeatureSupport(deviceTypeInfo.getFeatureSupport());
            addInfo.setControlPath(deviceTypeInfo.getControlPath());
            addInfo.setNetConfigPath(deviceTypeInfo.getNetConfigPath());
            addInfo.setRpkFromType(deviceTypeInfo.getRpkFromType());

            addInfo.setCustomProductName(deviceTypeInfo.getCustomProductName());
            addInfo.setParentDeviceId(deviceTypeInfo.getParentDeviceId());
            addInfo.setRpkFromType(deviceTypeInfo.getRpkFromType());
            addInfo.setNetConfigPath(deviceTypeInfo.getNetConfigPath());
            addInfo.setControlPath(deviceTypeInfo.getControlPath());

            addInfo.setLogoUrl(deviceTypeInfo.getLogoUrl());
            addInfo.setKind(deviceTypeInfo.getKind());
            addInfo.setClassId(deviceTypeInfo.getClassId());
            addInfo.setClassName(deviceTypeInfo.getClassName());

            addInfo.setManufacturerId(deviceTypeInfo.getManufacturerId());
            addInfo.setManufacturerName(deviceTypeInfo.getManufacturerName());
            addInfo.setManufacturerShortName(deviceTypeInfo.getManufacturerShortName());

            //扩展
            addInfo.setProductMall(deviceTypeInfo.getProductMall());
            addInfo.setProductDesc(deviceTypeInfo.getProductDesc());
            addInfo.setProductCardImg(deviceTypeInfo.getProductCardImg());

            //手表特有
            addInfo.setNetworkConfigMode(deviceTypeInfo.getNetworkConfigMode());
            addInfo.setFeatureSupport(deviceTypeInfo.getFeatureSupport());
            addInfo.setNameEn(deviceTypeInfo.getNameEn());

            return addInfo;
        }
    }

}
