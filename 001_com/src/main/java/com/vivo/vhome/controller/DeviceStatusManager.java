/*
 * Keeps an app-wide picture of device status and turns it into a per-device StatusInfo for
 * display. Full server syncs replace a cached device list, targeted refreshes patch entries in it,
 * and pushed statuses go to a separate cache that overrides the list. Unread warnings, DLNA
 * devices and watches each have their own collection. getDeviceStatusInfo reads these sources,
 * choosing one by device kind. Updates post RxBus NormalEvent codes so listeners can query again,
 * and most collections are locked on themselves.
 */
package com.vivo.vhome.controller;

import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.bluetooth.BleDeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.UnReadWarnInfo;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.devicescan.upnp.UPnPIntentService;
import com.vivo.vhome.push.PushBean.DeviceProperties;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.vipc.client.watch.WatchListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceStatusManager {

    /**
     * A fresh instance is built for each query by getDeviceStatusInfo, or one arrives as a push
     * through updateStatusInfo; statusText starts null and powerState starts empty.
     */
    public static class StatusInfo {
        /**
         * 在线状态，在线：1，离线：0
         */
        public int state = 1;
        /**
         * 电源状态
         */
        public String powerState = "";
        /**
         * 状态文本字段
         */
        public String statusText;
        /**
         * 未读预警消息数量
         */
        public int unReadCount;

        public int displayStatus;

        public String alarmType;

        /**
         * properties, timestamp and displayStatus are copied from the cached device, and a pushed
         * status never replaces them.
         */
        public List<DeviceProperties> properties;

        public long timestamp;

        @Override
        public String toString() {
            return "StatusInfo{" +
                    "state=" + state +
                    ", powerState='" + powerState + '\'' +
                    ", status='" + statusText + '\'' +
                    ", displayStatus='" + displayStatus + '\'' +
                    ", mProperties='" + properties + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    '}';
        }
    }

    /**
     * Holder idiom: the JVM creates the singleton the first time getInstance touches this class,
     * and class initialization is thread-safe, so no explicit locking is needed.
     */
    public static class InstanceHolder {
        private static DeviceStatusManager instance = new DeviceStatusManager();
    }

    public static DeviceStatusManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The last full device list, in server order. Full syncs replace it whole, refreshDevices
     * patches single entries, and every reader and writer locks on it.
     */
    private final ArrayList<DeviceInfo> deviceStatusList = new ArrayList<>();
    /**
     * Unread warning records; fetchUnReadWarnings replaces them whole and getUnReadCount scans
     * them, both under this list's lock.
     */
    private final ArrayList<UnReadWarnInfo> unReadWarnList = new ArrayList<>();
    /**
     * DLNA devices, unique by MAC, used to mark devices on the general DLNA path online.
     */
    private ArrayList<DeviceInfo> dlnaDeviceList = new ArrayList<>();
    /**
     * Set while a full sync request is outstanding so that syncDeviceStatusIfNeeded does not start
     * a second one.
     */
    private boolean syncing = false;
    //设备状态缓存信息
    private final HashMap<String, StatusInfo> statusCache = new HashMap<>();

    private long lastSyncDuration;

    /**
     * Sends the current account's credentials and hands the result to the callback whatever the
     * response code; there is no network or in-progress check here. The cache is replaced only
     * when isDeviceListChanged finds a difference. The callback runs while the deviceStatusList
     * lock is held, so a callback that waits on a thread needing that lock would deadlock.
     */
    public void fetchDeviceStatus(DeviceStatusCallback callback) {
        String openId = AccountManager2.getInstance().getOpenId();
        String token = AccountManager2.getInstance().getAccessToken();
        ArrayList<DeviceInfo> result = new ArrayList<>();
        RequestHelper.queryDeviceStatus(openId, token, result, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                synchronized (deviceStatusList) {
                    if (isDeviceListChanged(result)) {
                        deviceStatusList.clear();
                        deviceStatusList.addAll(result);
                    }
                    callback.deviceStatusResult(result);
                }
            }
        });
    }

    /**
     * Replaces each cached entry whose UID matches one in devices, keeping the cached order;
     * devices not already cached are not added. If the same UID appears twice, the later one wins.
     * Callers must hold the deviceStatusList lock.
     */
    private void mergeDeviceInfo(ArrayList<DeviceInfo> devices) {
        for (int i = 0; i < deviceStatusList.size(); i++) {
            DeviceInfo localDevice = deviceStatusList.get(i);
            for (int j = 0; j < devices.size(); j++) {
                DeviceInfo remoteDevice = devices.get(j);
                if (remoteDevice.getDeviceUid().equals(localDevice.getDeviceUid())) {
                    deviceStatusList.set(i, remoteDevice);
                }
            }
        }
    }

    /**
     * Status pushed by the message channel, by device id. The home screen refreshes on 4113.
     */
    public void updateStatusInfo(HashMap<String, StatusInfo> status) {
        // A new push for a device id overwrites the earlier one; only a successful full sync
        // empties this cache.
        synchronized (statusCache) {
            statusCache.putAll(status);
        }
        RxBus.getInstance().post(new NormalEvent(4113));
    }

    /**
     * Merges into the cache only on code 200; any other code, or having no network, leaves the
     * cache unchanged.
     */
    public void refreshDevices(ArrayList<String> devices) {
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        ArrayList<DeviceInfo> result = new ArrayList<>();
        RequestHelper.queryDeviceStatusByDevices(result, devices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (code == 200) {
                    synchronized (deviceStatusList) {
                        mergeDeviceInfo(result);
                        RxBus.getInstance().post(new NormalEvent(4113));
                    }
                }
            }
        });
    }

    public void refreshUnReadWarnings(ArrayList<String> devices) {
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        fetchUnReadWarnings();
    }

    /**
     * The hub and BLE refreshes sit before the guards, so they run on every call. A server sync
     * starts only with non-empty credentials, no sync already running, and a network. The warning
     * pull is fired right after the status request, without waiting for its response.
     */
    public void syncDeviceStatusIfNeeded(String openId, String token) {
        HomeHubUtil.getInstance().syncAllHubStatus();
        BleDeviceStatusManager.getInstance().refreshAll();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || syncing) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        // Set before the request so a second call during the round trip stops at the guard above.
        syncing = true;
        ArrayList<DeviceInfo> result = new ArrayList<>();
        long start = System.currentTimeMillis();
        RequestHelper.queryDeviceStatus(openId, token, result, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                // The duration is recorded and 4196 posted for every response, before the code is
                // checked.
                lastSyncDuration = System.currentTimeMillis() - start;
                RxBus.getInstance().post(new NormalEvent(4196));
                if (code == 200) {
                    // The full list supersedes the statuses pushed before it.
                    synchronized (statusCache) {
                        statusCache.clear();
                    }
                    synchronized (deviceStatusList) {
                        // A list that matches entry by entry posts no 4113 and starts no auth
                        // sync. An empty result keeps the old list, because isDeviceListChanged
                        // reports it as unchanged.
                        if (isDeviceListChanged(result)) {
                            deviceStatusList.clear();
                            deviceStatusList.addAll(result);
                            RxBus.getInstance().post(new NormalEvent(4113));
                            AuthManager.getInstance().syncIfLoggedIn(null);
                        }
                    }
                    applySkyworthProperties(openId);
                } else if (code == 5000) {
                    // This code is logged as a failed session check and answered with a login
                    // attempt; the cached data stays as it was.
                    VHomeLog.logVerbose("DeviceStatusManager", "[syncDeviceStatusIfNeeded] session check fail.");
                    // 重新登录
                    AccountManager2.getInstance().loginIfPermitted();
                }
                // Cleared for every response code so the next call can sync again.
                syncing = false;
            }
        });
        fetchUnReadWarnings();
    }

    /**
     * On success the whole list is replaced and 4113 posted; a failed response keeps the previous
     * list.
     */
    private void fetchUnReadWarnings() {
        // 全量拉取告警信息
        RequestHelper.queryUnReadWarnInfo(Collections.emptyList(), new RequestHelper.DataCallback<List<UnReadWarnInfo>>() {
            @Override
            public void onResponse(BaseDataResponse<List<UnReadWarnInfo>> response) {
                if (response.isSuccess()) {
                    synchronized (unReadWarnList) {
                        unReadWarnList.clear();
                        unReadWarnList.addAll(response.getData());
                        RxBus.getInstance().post(new NormalEvent(4113));
                    }
                }
            }
        });
    }

    /**
     * Compares the warning's device id, turned into a string, with the UID and returns the first
     * match's count, or 0 when nothing matches. For example, device id 42 becomes "42" and matches
     * UID "42". Null entries are skipped.
     */
    public int getUnReadCount(DeviceInfo deviceInfo) {
        synchronized (unReadWarnList) {
            for (UnReadWarnInfo item : unReadWarnList) {
                if (item != null && String.valueOf(item.getDeviceId()).equals(deviceInfo.getDeviceUid())) {
                    return item.getUnReadCount();
                }
            }
            return 0;
        }
    }

    /**
     * Does nothing unless one of this account's stored devices has the manufacturer id checked
     * below. When one does, each UUID/host pair from UPnPIntentService.getLocalDeviceList with
     * both parts non-empty is passed to VHomeUtils.saveIp.
     */
    public void applySkyworthProperties(String openId) {
        boolean hasSkyworthDevice = false;
        List<DeviceInfo> list = DbUtils.loadDeviceList(openId);
        for (DeviceInfo info : list) {
            if (TextUtils.equals(info.getManufacturerId(), "skyworth")) {
                hasSkyworthDevice = true;
                break;
            }
        }

        if (!hasSkyworthDevice) {
            return;
        }
        HashMap<String, String> serverInfo = UPnPIntentService.getLocalDeviceList();
        if (serverInfo == null) {
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = serverInfo.entrySet().iterator();
        while (iterator != null && iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            String uuid = entry.getKey();
            String host = entry.getValue();
            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(host)) {
                VHomeUtils.saveIp(uuid, host);
            }
        }
    }

    /**
     * Compares position by position on UID, status text, power state, status, display status,
     * confirm status and properties. Properties differ when only one side is empty, or when both
     * are non-empty with different toString output. Order matters: a cached [A, B] against a new
     * [B, A] differs at index 0. A null or empty new list counts as unchanged, so it never clears
     * the cache. Callers hold the deviceStatusList lock.
     */
    private boolean isDeviceListChanged(ArrayList<DeviceInfo> info) {
        if (info == null || info.size() == 0) {
            return false;
        }
        if (info.size() != deviceStatusList.size()) {
            return true;
        }
        for (int i = 0; i < info.size(); i++) {
            DeviceInfo oldDevice = deviceStatusList.get(i);
            DeviceInfo newDevice = info.get(i);
            if (!TextUtils.equals(oldDevice.getDeviceUid(), newDevice.getDeviceUid())) {
                return true;
            }
            if (!TextUtils.equals(oldDevice.getStatusText(), newDevice.getStatusText())) {
                return true;
            }
            if (!TextUtils.equals(oldDevice.getPowerState(), newDevice.getPowerState())) {
                return true;
            }
            if (oldDevice.getStatus() != newDevice.getStatus()) {
                return true;
            }
            if (oldDevice.getDisplayStatus() != newDevice.getDisplayStatus()) {
                return true;
            }
            if (oldDevice.getConfirmStatus() != newDevice.getConfirmStatus()) {
                return true;
            }
            if ((CollectionUtils.isCollectionEmpty(oldDevice.getProperties()) && !CollectionUtils.isCollectionEmpty(newDevice.getProperties()))
                    || (!CollectionUtils.isCollectionEmpty(oldDevice.getProperties()) && CollectionUtils.isCollectionEmpty(newDevice.getProperties()))
                    || (!CollectionUtils.isCollectionEmpty(oldDevice.getProperties())
                    && !CollectionUtils.isCollectionEmpty(newDevice.getProperties())
                    && !TextUtils.equals(oldDevice.getProperties().toString(), newDevice.getProperties().toString()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 主动从列表中获取设备UID所对应的状态
     */
    private StatusInfo buildStatusInfoByUid(String uid) {
        // These defaults (state 1, null text) are returned as they are for an empty UID, an empty
        // cache or an unknown device.
        StatusInfo info = new StatusInfo();
        if (TextUtils.isEmpty(uid)) {
            return info;
        }
        synchronized (deviceStatusList) {
            // Returning here skips findDeviceByUid, so BLE devices are not looked up either until
            // a full list is cached.
            if (deviceStatusList.size() == 0) {
                return info;
            }
            DeviceInfo device = findDeviceByUid(uid);
            if (device != null) {
                // A confirm status of -1 overrides every other field.
                if (device.getConfirmStatus() == -1) {
                    info.state = 1;
                    info.statusText = AppContextHolder.appContext.getString(R.string.device_confirm);
                    return info;
                }

                info.powerState = device.getPowerState();
                info.displayStatus = device.getDisplayStatus();
                info.alarmType = device.getAlarmType();
                info.properties = device.getProperties();
                info.timestamp = device.getTimestamp();

                String statusInfo = device.getStatusText();
                //设备服务端状态中不为空时默认显示此状态
                if (!TextUtils.isEmpty(statusInfo)) {
                    info.state = device.getStatus();
                    info.statusText = statusInfo;
                    return info;
                }

                //服务端返回的状态
                if (device.getStatus() == 1) {
                    info.state = 1;
                    info.statusText = AppContextHolder.appContext.getString(R.string.dev_online);
                } else if (device.getStatus() == 0) {//设备状态不在线情况
                    info.state = 0;
                    info.statusText = AppContextHolder.appContext.getString(R.string.dev_offline);
                }
                // A status other than 0 or 1 leaves the text null, which getDeviceStatusInfo turns
                // into the loading text unless a push supplies one.
                return info;
            }
        }
        return info;
    }

    /**
     * The BLE manager is checked first, so a BLE device shadows a cached entry with the same UID.
     * Callers hold the deviceStatusList lock.
     */
    private DeviceInfo findDeviceByUid(String uid) {
        DeviceInfo bleDevice = BleDeviceStatusManager.getInstance().findDeviceByUid(uid);
        if (bleDevice != null) {
            return bleDevice;
        }
        for (DeviceInfo item : deviceStatusList) {
            if (TextUtils.equals(uid, item.getDeviceUid())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取设备的状态
     *
     * @param device 设备信息
     * @return 当前状态
     */
    public StatusInfo getDeviceStatusInfo(DeviceInfo device) {
        // Checks run in this order: null input gets the defaults, item type 10 takes the DLNA
        // path, the virtual manufacturer id is always online, and the watch manufacturer id looks
        // up the watch list by MAC. Every other device is built from the cache, with the push, the
        // unread count and the loading fallback applied on top.
        if (device == null) {
            return new StatusInfo();
        }
        if (device.getItemType() == 10) {
            return getDlnaStatusInfo(device);
        }
        if (TextUtils.equals(device.getManufacturerId(), "vivo-virtual")) {
            StatusInfo info = new StatusInfo();
            info.state = 1;
            info.statusText = AppContextHolder.appContext.getString(R.string.dev_online);
            return info;
        }
        if (TextUtils.equals(device.getManufacturerId(), "vivo_watch")) {
            WatchListData.WatchBean watchBean = findWatchBean(device);
            StatusInfo info = new StatusInfo();
            if (watchBean == null || !watchBean.connected) {
                info.state = 0;
                info.statusText = "";
            } else {
                info.state = 1;
                // Integer.toString falls back to base 10 for a radix outside its supported range,
                // so a battery of 85 gives "85".
                info.statusText = Integer.toString(watchBean.battery, -1);
            }
            return info;
        }
        // A push overrides state, power state and text only.
        StatusInfo info = buildStatusInfoByUid(device.getDeviceUid());
        synchronized (statusCache) {
            // A status pushed over MQTT is newer than the last full sync.
            StatusInfo pushed = statusCache.get(device.getDeviceUid());
            if (pushed != null) {
                info.state = pushed.state;
                info.powerState = pushed.powerState;
                info.statusText = pushed.statusText;
                // Example: a push with state 0 and empty text shows the offline string. Any other
                // state keeps the empty text and reaches the loading fallback below.
                if (TextUtils.isEmpty(pushed.statusText) && (pushed.state == 1 || pushed.state == 0)) {
                    info.statusText = AppContextHolder.appContext.getString(pushed.state == 1 ? R.string.dev_online : R.string.dev_offline);
                }
            }
        }
        info.unReadCount = getUnReadCount(device);
        // The state is forced to 1 together with the loading text.
        if (TextUtils.isEmpty(info.statusText)) {
            info.state = 1;
            info.statusText = AppContextHolder.appContext.getString(R.string.device_status_loading);
        }
        // Side effect: the caller's DeviceInfo may get its confirm status from the cache.
        syncConfirmStatus(device);
        return info;
    }

    /**
     * Copies the cached confirm status into the caller's object when DeviceInfo.equals reports
     * them different; an empty cache or an unknown UID changes nothing.
     */
    private void syncConfirmStatus(DeviceInfo thisDevice) {
        if (thisDevice == null) {
            return;
        }
        synchronized (deviceStatusList) {
            if (deviceStatusList.size() > 0) {
                DeviceInfo device = findDeviceByUid(thisDevice.getDeviceUid());
                if (device == null || thisDevice.equals(device)) {
                    return;
                }
                thisDevice.setConfirmStatus(device.getConfirmStatus());
            }
        }
    }

    /**
     * 获取dlna设备信息
     */
    private StatusInfo getDlnaStatusInfo(DeviceInfo deviceInfo) {
        StatusInfo statusInfo = new StatusInfo();
        // This check uses the manufacturer name, not the id. For this maker the cast state comes
        // from ScreenCastDeviceManager, where 0 gives the not-casted text with state 0 and any
        // other value gives the casted text with state 1.
        if (TextUtils.equals(deviceInfo.getManufacturerName(), "skyworth")) {
            int castStatus = ScreenCastDeviceManager.getInstance().getDeviceStatus(deviceInfo);
            if (castStatus == 0) {
                statusInfo.state = 0;
                statusInfo.statusText = AppContextHolder.appContext.getString(R.string.device_nocasted);
            } else {
                statusInfo.state = 1;
                statusInfo.statusText = AppContextHolder.appContext.getString(R.string.device_casted);
            }
            return statusInfo;
        }

        // Other DLNA devices stay offline unless dlnaDeviceList holds one with the same MAC.
        statusInfo.state = 0;
        statusInfo.statusText = AppContextHolder.appContext.getString(R.string.offline);
        if (dlnaDeviceList != null && dlnaDeviceList.size() > 0) {
            for (DeviceInfo info : dlnaDeviceList) {
                if (TextUtils.equals(info.getDeviceMac(), deviceInfo.getDeviceMac())) {
                    statusInfo.state = 1;
                    statusInfo.statusText = AppContextHolder.appContext.getString(R.string.dev_online);
                }
            }
        }
        return statusInfo;
    }

    /**
     * 加载设备信息
     */
    public DeviceInfo loadNewDeviceInfo() {
        DeviceInfo device = null;
        // An absent or empty string returns null without calling Gson.
        String deviceInfo = SharedPreferencesUtils.getString4("new_device_info", "");
        if (!TextUtils.isEmpty(deviceInfo)) {
            device = GsonProvider.getSerializeNullsGson().fromJson(deviceInfo, DeviceInfo.class);
        }
        return device;
    }

    /**
     * 保存设备信息
     */
    public void saveNewDeviceInfo(DeviceInfo device) {
        // A null device stores an empty string; the serialize-nulls Gson writes null fields as
        // explicit JSON nulls.
        if (device != null) {
            String deviceInfo = GsonProvider.getSerializeNullsGson().toJson(device);
            SharedPreferencesUtils.putString3("new_device_info", deviceInfo);
        } else {
            SharedPreferencesUtils.putString3("new_device_info", "");
        }
    }

    /**
     * Adds only when no listed device has the same MAC, and notifies only after an actual add.
     */
    public void addDlnaDevice(DeviceInfo device) {
        boolean exist = false;
        if (dlnaDeviceList.size() > 0) {
            for (DeviceInfo info : dlnaDeviceList) {
                if (TextUtils.equals(info.getDeviceMac(), device.getDeviceMac())) {
                    exist = true;
                }
            }
        }
        if (!exist) {
            dlnaDeviceList.add(device);
            notifyDlnaDeviceChanged();
        }
    }

    public void removeDlnaDevice(DeviceInfo device) {
        if (dlnaDeviceList.size() > 0) {
            for (DeviceInfo info : dlnaDeviceList) {
                if (TextUtils.equals(info.getDeviceMac(), device.getDeviceMac())) {
                    // The break right after remove ends the for-each before its iterator advances
                    // again, which would throw ConcurrentModificationException; only the first MAC
                    // match is removed.
                    dlnaDeviceList.remove(info);
                    notifyDlnaDeviceChanged();
                    break;
                }
            }
        }
    }

    public void clearDlnaDevices() {
        if (dlnaDeviceList.size() > 0) {
            dlnaDeviceList.clear();
            notifyDlnaDeviceChanged();
        }
    }

    /**
     * 4136 is posted only when the account manager returns a non-empty openId; otherwise the
     * change is only logged.
     */
    private void notifyDlnaDeviceChanged() {
        String openId = AccountManager2.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            VHomeLog.logVerbose("DeviceStatusManager", " [notifyDlnaDevice] openId null, return.");
            return;
        }
        RxBus.getInstance().post(new NormalEvent(4136));
    }

    /**
     * Returns null for a null device, an empty list or no MAC match.
     */
    private WatchListData.WatchBean findWatchBean(DeviceInfo device) {
        synchronized (mListWatchs) {
            if (device == null || mListWatchs == null || mListWatchs.size() == 0) {
                VHomeLog.logInfo("DeviceStatusManager", "mListWatchs is null");
                return null;
            }
            for (int i = 0; i < mListWatchs.size(); i++) {
                if (TextUtils.equals(mListWatchs.get(i).mac, device.getDeviceMac())) {
                    return mListWatchs.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Beans from the last updateWatchList call, locked on this list; updateWatchBean patches them
     * in place.
     */
    private List<WatchListData.WatchBean> mListWatchs = new ArrayList<>();

    /**
     * Null data, or a null device list, leaves the list empty; 4113 is posted in every case,
     * outside the lock.
     */
    public void updateWatchList(WatchListData watchListData) {
        synchronized (mListWatchs) {
            mListWatchs.clear();
            if (watchListData != null && watchListData.deviceList != null) {
                VHomeLog.logInfo("DeviceStatusManager", "requestWatchData =" + watchListData.deviceList.size());
                mListWatchs.addAll(watchListData.deviceList);
            }
        }
        RxBus.getInstance().post(new NormalEvent(4113));
    }

    public boolean hasWatchList() {
        synchronized (mListWatchs) {
            return !mListWatchs.isEmpty();
        }
    }

    /**
     * Copies five fields onto the bean with the same MAC. An empty list or an unknown MAC changes
     * nothing and posts nothing.
     */
    public void updateWatchBean(WatchListData.WatchBean watchBean) {
        if (watchBean == null) {
            VHomeLog.logInfo("DeviceStatusManager", "setWatchBean watchBean is null");
            return;
        }
        boolean updated = false;
        synchronized (mListWatchs) {
            if (mListWatchs == null || mListWatchs.size() == 0) {
                VHomeLog.logInfo("DeviceStatusManager", "setWatchBean mListWatchs is null");
                return;
            }
            for (int i = 0; i < mListWatchs.size(); i++) {
                if (TextUtils.equals(mListWatchs.get(i).mac, watchBean.mac)) {
                    mListWatchs.get(i).battery = watchBean.battery;
                    mListWatchs.get(i).connected = watchBean.connected;
                    mListWatchs.get(i).freeStorage = watchBean.freeStorage;
                    mListWatchs.get(i).deviceName = watchBean.deviceName;
                    mListWatchs.get(i).totalStorage = watchBean.totalStorage;
                    updated = true;
                    break;
                }
            }
        }
        if (updated) {
            RxBus.getInstance().post(new NormalEvent(4113));
        }
    }

    public long getLastSyncDuration() {
        return lastSyncDuration;
    }

    public interface DeviceStatusCallback {
        void deviceStatusResult(ArrayList<DeviceInfo> result);
    }
}
