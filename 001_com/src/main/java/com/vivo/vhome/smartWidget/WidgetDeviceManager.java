/*
 * Gathers the static helpers that home-screen and keyguard device widgets use to pick, order,
 * cache and report the devices they show. Server status responses come in through methods such as
 * dealRequestWidgetDeviceListStatusResponseData and getDeviceStatus. They are pruned of devices
 * the server marks deleted, written as Gson JSON through WidgetCacheUtils or
 * KeyguardWidgetCacheUtils, and filled in with room data that DbUtils holds for the current
 * account's openId. Selection helpers such as findKeyguardWidgetFirstExposeShowDevice,
 * switchDeviceShowCache and findNextDeviceId decide which cached device a widget shows, and
 * broadcast helpers send explicit intents to the widget providers to refresh or drop a device. The
 * reporting methods read the same caches on HeavyWorkerThread and turn result codes and button
 * labels into the codes passed to DataReportHelper, so all shared state lives in those caches and
 * the database rather than in fields.
 */
package com.vivo.vhome.smartWidget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.smartWidget.model.ConTemperatureRange;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceProperty;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.smartWidget.model.Status;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and a log tag, so callers never create an instance; every method works
 * through the cache utilities, the device database and the account singleton.
 */
public class WidgetDeviceManager {

    /**
     * Passed to every VHomeLog call here so that widget selection, caching and reporting logs can
     * be filtered under one tag.
     */
    public static final String TAG = "WidgetDeviceManager";

    /**
     * Wraps the whole text in a RelativeSizeSpan of 0.91, which scales it against the TextView's
     * own text size; on a 12sp view that gives about 10.9sp. An empty string gets a span over zero
     * characters.
     */
    public static SpannableString getSmallTextSize11(String text) {
        SpannableString ss = new SpannableString(text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.91f);
        ss.setSpan(sizeSpan, 0, ss.length(), 0);
        return ss;
    }

    /**
     * Same as getSmallTextSize11 but scales by 1.08, so on a 12sp view the text becomes about
     * 12.96sp.
     */
    public static SpannableString getSmallTextSize13(String text) {
        SpannableString ss = new SpannableString(text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.08f);
        ss.setSpan(sizeSpan, 0, ss.length(), 0);
        return ss;
    }

    /**
     * Returns the first status in the response, filled in with the room id and name stored locally
     * for the current openId and that device id. When the response is null or has no data, the
     * caller gets a new DeviceStatus whose result is 100000 instead of null. Other methods here
     * test for that same 100000 marker to tell an empty widget slot from a real device.
     */
    public static DeviceStatus getDeviceStatus(DeviceStatusResponse response) {
        DeviceStatus deviceStatus = new DeviceStatus();
        deviceStatus.setResult(100000);
        if (response != null && !CollectionUtils.isCollectionEmpty(response.getData())) {
            // Only the first element is used; any further statuses in the response are ignored by
            // this method.
            deviceStatus = response.getData().get(0);
            String openId = AccountManager2.getInstance().getOpenId();
            // The lookup is scoped to the logged-in account's openId, and a device missing from
            // the local table keeps whatever room fields the server data already carried.
            DeviceInfo deviceInfo = DbUtils.loadDeviceList(openId, String.valueOf(deviceStatus.getDeviceId()));
            if (deviceInfo != null) {
                deviceStatus.setRoomId(deviceInfo.getRoomId());
                deviceStatus.setRoomName(deviceInfo.getRoomName());
            }
            return deviceStatus;
        } else {
            VHomeLog.logErrorWithTag(TAG, "[getDeviceStatus] response is null, or response.getData() is empty");
            return deviceStatus;
        }
    }

    /**
     * Loads every device of the current account from the database and keeps those whose classId is
     * 1, in database order. Only these devices are candidates for the keyguard smart-device list
     * built by getKeyguardWidgetSupportedSmartDeviceList.
     */
    public static ArrayList<DeviceInfo> getHomePageList() {
        ArrayList<DeviceInfo> homePageList = new ArrayList<>();
        ArrayList<DeviceInfo> databaseDeviceList = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());
        VHomeLog.logDebug(TAG, String.format("[getHomePageList] listSize=%s", CollectionUtils.getCollectionSize(databaseDeviceList)));
        for (DeviceInfo deviceInfo : databaseDeviceList) {
            if (deviceInfo.getClassId() == 1) {
                homePageList.add(deviceInfo);
            }
        }

        return homePageList;
    }

    /**
     * Reorders the given devices to match the home page order cached as a JSON list of SortInfo.
     * Devices whose uid appears in the sort list come first, in sort-list order, and the rest keep
     * their input order at the end. For example, uids [a,b,c] with a cached order [c,x,a] give
     * [c,a,b], and x matches nothing and is skipped. An empty input returns an empty list, and a
     * missing or empty cache returns the input order unchanged.
     */
    public static ArrayList<DeviceInfo> getHomePageOrderDeviceList(ArrayList<DeviceInfo> databaseDeviceIdList) {
        ArrayList<DeviceInfo> orderList = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(databaseDeviceIdList)) {
            VHomeLog.logDebug(TAG, "[getHomePageOrderDeviceList] databaseDeviceIdList is empty");
            return orderList;
        }

        //获取本地缓存-设备首页排序数据
        String sortInfoJson = KeyguardWidgetCacheUtils.getCacheDeviceOrderJson();
        VHomeLog.logInfo(TAG, String.format("[getHomePageOrderDeviceList] sortInfoJson=%s", sortInfoJson));
        ArrayList<SortInfo> sortInfoList = null;
        if (!TextUtils.isEmpty(sortInfoJson)) {
            // The TypeToken keeps the generic element type so that Gson builds SortInfo objects
            // rather than maps; nothing here catches a parse exception from malformed JSON.
            sortInfoList = new Gson().fromJson(sortInfoJson, new TypeToken<List<SortInfo>>() {
            }.getType());
        }

        if (CollectionUtils.isCollectionEmpty(sortInfoList)) {
            //设备首页没有排序
            orderList.addAll(databaseDeviceIdList);
        } else {
            //设备首页存在排序
            ArrayList<DeviceInfo> remainList = new ArrayList<>();
            // remainList starts as a copy of all devices and loses each matched one through
            // remove, which relies on DeviceInfo.equals, so what is left is the unmatched devices
            // in input order.
            remainList.addAll(databaseDeviceIdList);
            for (SortInfo sortInfo : sortInfoList) {
                // Matching is by deviceUid against the SortInfo id, and the break stops at the
                // first device with that uid.
                for (DeviceInfo deviceInfo : databaseDeviceIdList) {
                    if (TextUtils.equals(deviceInfo.getDeviceUid(), sortInfo.getId())) {
                        orderList.add(deviceInfo);
                        remainList.remove(deviceInfo);
                        break;
                    }
                }
            }

            orderList.addAll(remainList);
        }

        return orderList;
    }

    /**
     * Applies the same ordering rule as getHomePageOrderDeviceList to plain id strings, so
     * membership and removal use String equality. With ids [1,2,3] and a cached order [3,1], the
     * result is [3,1,2].
     */
    public static ArrayList<String> getHomePageOrderDeviceIdList(ArrayList<String> databaseDeviceIdList) {
        ArrayList<String> orderList = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(databaseDeviceIdList)) {
            VHomeLog.logDebug(TAG, "[getHomePageOrderDeviceIdList] databaseDeviceIdList is empty");
            return orderList;
        }

        VHomeLog.logDebug(TAG, String.format("[getHomePageOrderDeviceIdList] deviceIdList=%s", databaseDeviceIdList));

        //获取本地缓存-设备首页排序数据
        String sortInfoJson = KeyguardWidgetCacheUtils.getCacheDeviceOrderJson();
        VHomeLog.logInfo(TAG, String.format("[getHomePageOrderDeviceIdList] sortInfoJson=%s", sortInfoJson));
        ArrayList<SortInfo> sortInfoList = null;
        if (!TextUtils.isEmpty(sortInfoJson)) {
            sortInfoList = new Gson().fromJson(sortInfoJson, new TypeToken<List<SortInfo>>() {
            }.getType());
        }

        if (CollectionUtils.isCollectionEmpty(sortInfoList)) {
            //设备首页没有排序
            orderList.addAll(databaseDeviceIdList);
        } else {
            //设备首页存在排序
            ArrayList<String> remainList = new ArrayList<>();
            remainList.addAll(databaseDeviceIdList);
            for (SortInfo sortInfo : sortInfoList) {
                // Sort entries whose id is not among the given ids are ignored, so entries for
                // devices no longer present never reach the output.
                if (databaseDeviceIdList.contains(sortInfo.getId())) {
                    orderList.add(sortInfo.getId());
                    remainList.remove(sortInfo.getId());
                }
            }

            orderList.addAll(remainList);
        }

        VHomeLog.logDebug(TAG, String.format("[getHomePageOrderDeviceIdList] orderList=%s", orderList));

        return orderList;
    }

    /**
     * Orders the statuses by the id list: for each id, the first status whose numeric device id,
     * converted to a string, equals it is appended. Ids with no status are skipped and statuses
     * whose id is absent are dropped, so ids [5,7] with statuses for 7, 5 and 9 give [status 5,
     * status 7]. Both lists are iterated directly, so neither may be null, and the nested scan
     * costs ids times statuses comparisons.
     */
    public static ArrayList<DeviceStatus> getOrderServerList(ArrayList<String> databaseDeviceIdList,
                                                             List<DeviceStatus> deviceStatusList) {
        ArrayList<DeviceStatus> orderList = new ArrayList<>();

        for (String did : databaseDeviceIdList) {
            for (DeviceStatus deviceStatus : deviceStatusList) {
                if (TextUtils.equals(did, String.valueOf(deviceStatus.getDeviceId()))) {
                    VHomeLog.logDebug(TAG, String.format("[getOrderServerList] did=%s, name=%s", did, deviceStatus.getDeviceName()));
                    orderList.add(deviceStatus);
                    break;
                }
            }
        }

        return orderList;
    }

    /**
     * Picks the device a keyguard widget should show first. Statuses with result 200 count as
     * online and all others as offline, keeping input order within each group. When keyguard
     * widgets already exist, devices they show are avoided, trying in turn: the first unshown
     * online device, the first unshown offline device, then the first online and finally the first
     * offline device regardless. With no such widgets, the first online device wins, else the
     * first offline one. Null comes back only for a null or empty input.
     */
    public static DeviceStatus findKeyguardWidgetFirstExposeShowDevice(List<DeviceStatus> deviceStatusList) {
        if (CollectionUtils.isCollectionEmpty(deviceStatusList)) {
            VHomeLog.logErrorWithTag(TAG, "[findKeyguardWidgetFirstExposeShowDevice] list is null");
            return null;
        }
        DeviceStatus showDeviceStatus = null;
        List<DeviceStatus> onlineDeviceList = new ArrayList<>();
        List<DeviceStatus> offlineDeviceList = new ArrayList<>();
        for (DeviceStatus deviceStatus : deviceStatusList) {
            int result = deviceStatus.getResult();
            if (result == 200) {
                onlineDeviceList.add(deviceStatus);
            } else {
                offlineDeviceList.add(deviceStatus);
                VHomeLog.logErrorWithTag(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] device is exception. did=%s deviceName=%s, result=%s",
                        deviceStatus.getDeviceId(), deviceStatus.getDeviceName(), result));
            }
        }

        if (onlineDeviceList.isEmpty() && offlineDeviceList.isEmpty()) {
            VHomeLog.logErrorWithTag(TAG, "[findKeyguardWidgetFirstExposeShowDevice] [1] no showed device");
            return null;
        }

        //优先选择未被其它锁屏原子组件展示的设备，在线设备优先于离线设备
        ArrayList<Integer> keyguardWidgetAppWidgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForSmartDevice();

        VHomeLog.logDebug(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] onlineDeviceListSize=%s, offlineDeviceListSize=%s, appWidgetIdListSize=%s",
                onlineDeviceList.size(), offlineDeviceList.size(), keyguardWidgetAppWidgetIdList.size()));

        if (!CollectionUtils.isCollectionEmpty(keyguardWidgetAppWidgetIdList)) {
            //查找已被原子组件展示的设备列表
            List<DeviceStatus> deviceStatusExceptionList = new ArrayList<>();
            // Collects the cached status of each keyguard smart-device widget. A cached result of
            // 100000 marks a widget without a real device, so that widget is left out and never
            // blocks a candidate.
            for (int appWidgetId : keyguardWidgetAppWidgetIdList) {
                DeviceStatus showDevice = KeyguardWidgetCacheUtils.getCacheDeviceStatus(appWidgetId);
                if (showDevice == null) {
                    continue;
                }
                if (showDevice.getResult() != 100000) {
                    deviceStatusExceptionList.add(showDevice);
                }
            }

            if (!CollectionUtils.isCollectionEmpty(onlineDeviceList)) {
                //先查找未被展示的在线设备
                for (DeviceStatus onlineDeviceStatus : onlineDeviceList) {
                    // contains relies on DeviceStatus.equals to decide whether a server status is
                    // the same device as a cached one.
                    if (!deviceStatusExceptionList.contains(onlineDeviceStatus)) {
                        showDeviceStatus = onlineDeviceStatus;
                        break;
                    }
                }
            }

            if (showDeviceStatus != null) {
                VHomeLog.logDebug(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] onlineDeviceList did=%s, deviceName=%s",
                        showDeviceStatus.getDeviceId(), showDeviceStatus.getDeviceName()));
            }

            // Offline devices are considered only after no unshown online device was found.
            if (showDeviceStatus == null && !CollectionUtils.isCollectionEmpty(offlineDeviceList)) {
                //查找未被展示的离线设备
                for (DeviceStatus offlineDeviceStatus : offlineDeviceList) {
                    if (!deviceStatusExceptionList.contains(offlineDeviceStatus)) {
                        showDeviceStatus = offlineDeviceStatus;
                        break;
                    }
                }
            }

            if (showDeviceStatus != null) {
                VHomeLog.logDebug(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] offlineDeviceList did=%s, deviceName=%s",
                        showDeviceStatus.getDeviceId(), showDeviceStatus.getDeviceName()));
            }

            // Every candidate is already on some widget, so a duplicate is accepted, online still
            // before offline.
            if (showDeviceStatus == null && !CollectionUtils.isCollectionEmpty(onlineDeviceList)) {
                //取第一个在线设备
                showDeviceStatus = onlineDeviceList.get(0);
            }
            if (showDeviceStatus != null) {
                VHomeLog.logDebug(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] onlineDeviceList[0] did=%s, deviceName=%s",
                        showDeviceStatus.getDeviceId(), showDeviceStatus.getDeviceName()));
            }

            if (showDeviceStatus == null && !CollectionUtils.isCollectionEmpty(offlineDeviceList)) {
                //取第一个离线设备
                showDeviceStatus = offlineDeviceList.get(0);
            }
            if (showDeviceStatus != null) {
                VHomeLog.logDebug(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] offlineDeviceList[0] did=%s, deviceName=%s",
                        showDeviceStatus.getDeviceId(), showDeviceStatus.getDeviceName()));
            }
        } else {
            //取第一个在线设备
            if (!CollectionUtils.isCollectionEmpty(onlineDeviceList)) {
                showDeviceStatus = onlineDeviceList.get(0);
                VHomeLog.logDebug(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] onlineDeviceList[0] did=%s, deviceName=%s",
                        showDeviceStatus.getDeviceId(), showDeviceStatus.getDeviceName()));
            } else if (!CollectionUtils.isCollectionEmpty(offlineDeviceList)) {
                //取第一个离线设备
                showDeviceStatus = offlineDeviceList.get(0);
                VHomeLog.logDebug(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] offlineDeviceList[0] did=%s, deviceName=%s",
                        showDeviceStatus.getDeviceId(), showDeviceStatus.getDeviceName()));
            }
        }

        if (showDeviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[findKeyguardWidgetFirstExposeShowDevice] [2] no showed device");
        } else {
            VHomeLog.logInfo(TAG, String.format("[findKeyguardWidgetFirstExposeShowDevice] did=%s, deviceName=%s",
                    showDeviceStatus.getDeviceId(), showDeviceStatus.getDeviceName()));
        }

        return showDeviceStatus;
    }

    /**
     * Makes deviceStatus the device shown by keyguard widget widgetId. It stores the device id as
     * the widget's device, replaces the caller's response data with just this status, and writes
     * that response as JSON under the keyguard widget path. A negative widget id, a null argument
     * or empty response data is logged and ignored. The response object is modified in place, so
     * afterwards the caller's list holds only this device.
     */
    public static void setCacheShowDevice(int widgetId, DeviceStatusResponse response, DeviceStatus deviceStatus) {
        if (widgetId < 0 || response == null || CollectionUtils.isCollectionEmpty(response.getData()) || deviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[setCacheShowDevice] error");
            return;
        }

        //设置默认展示设备的did
        String did = String.valueOf(deviceStatus.getDeviceId());
        KeyguardWidgetCacheUtils.setCacheDeviceAndOpenId(widgetId, did);
        //保存默认展示设备的全部状态数据
        response.getData().clear();
        response.getData().add(deviceStatus);
        WidgetCacheUtils.setCacheDeviceListJson(widgetId, new Gson().toJson(response), StorageManagerUtils.getKeyguardWidgetPath());

        // The room fields are set on deviceStatus after the JSON has been written, so they change
        // the caller's object, not what was just cached.
        String openId = AccountManager2.getInstance().getOpenId();
        DeviceInfo deviceInfo = DbUtils.loadDeviceList(openId, did);
        if (deviceInfo != null) {
            deviceStatus.setRoomId(deviceInfo.getRoomId());
            deviceStatus.setRoomName(deviceInfo.getRoomName());
        }

        VHomeLog.logDebug(TAG, String.format("[setCacheShowDevice] widgetId=%s, did=%s", widgetId, did));
    }

    /**
     * Builds the list of smart devices a keyguard widget may show: home page devices with classId
     * 1, from getHomePageList, that VHomeUtils.hasSmartComponent accepts, in database order. The
     * result is a new list, empty when none qualify.
     */
    public static List<DeviceInfo> getKeyguardWidgetSupportedSmartDeviceList() {
        //获取首页设备列表
        List<DeviceInfo> homePageList = getHomePageList();
        //转换成支持原子组件的设备列表
        List<DeviceInfo> keyguardWidgetSupportedSmartDeviceList = new ArrayList<>();
        if (!CollectionUtils.isCollectionEmpty(homePageList)) {
            for (DeviceInfo deviceInfo : homePageList) {
                if (VHomeUtils.hasSmartComponent(deviceInfo)) {
                    VHomeLog.logDebug(TAG, String.format("[getKeyguardWidgetSupportedSmartDeviceList] did=%s, name=%s",
                            deviceInfo.getDeviceUid(), deviceInfo.getName()));
                    keyguardWidgetSupportedSmartDeviceList.add(deviceInfo);
                }
            }
        } else {
            VHomeLog.logWarn(TAG, "[getKeyguardWidgetSupportedSmartDeviceList] no supported widget device");
        }

        VHomeLog.logDebug(TAG, String.format("[getKeyguardWidgetSupportedSmartDeviceList] supportedList size=%s",
                CollectionUtils.getCollectionSize(keyguardWidgetSupportedSmartDeviceList)));

        return keyguardWidgetSupportedSmartDeviceList;
    }

    /**
     * Filters the IR device list held by IrDataManager down to the devices
     * KeyguardWidgetCacheUtils.isSupportKeyguardWidget accepts, keeping the manager's order; the
     * result is a new list, empty when nothing qualifies.
     */
    public static List<IrDeviceInfo> getKeyguardWidgetSupportedIrDeviceList() {
        List<IrDeviceInfo> deviceList = IrDataManager.getInstance().getDeviceList();
        List<IrDeviceInfo> keyguardWidgetSupportDeviceList = new ArrayList<>();

        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            for (IrDeviceInfo deviceInfo : deviceList) {
                if (KeyguardWidgetCacheUtils.isSupportKeyguardWidget(deviceInfo)) {
                    keyguardWidgetSupportDeviceList.add(deviceInfo);
                }
            }
        } else {
            VHomeLog.logWarn(TAG, "[getKeyguardWidgetSupportedIrDeviceList] no supported widget device");
        }

        return keyguardWidgetSupportDeviceList;
    }

    /**
     * Finds the supported IR device whose keyguard id, as computed by
     * KeyguardWidgetCacheUtils.getIrDeviceId, equals did. The supported list is rebuilt on each
     * call, so every lookup scans the full IR device list. An empty did or no match gives null,
     * which the report-source methods below map to a fallback value.
     */
    public static IrDeviceInfo getKeyguardWidgetShowIrDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetShowIrDevice] deviceId is empty");
            return null;
        }

        List<IrDeviceInfo> keyguardWidgetSupportedIrDeviceList = WidgetDeviceManager.getKeyguardWidgetSupportedIrDeviceList();
        IrDeviceInfo showDevice = null;
        for (IrDeviceInfo deviceInfo : keyguardWidgetSupportedIrDeviceList) {
            String deviceUid = KeyguardWidgetCacheUtils.getIrDeviceId(deviceInfo);
            if (TextUtils.equals(did, deviceUid)) {
                showDevice = deviceInfo;
                break;
            }
        }

        if (showDevice == null) {
            VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetShowIrDevice] device is null");
        }

        return showDevice;
    }

    /**
     * Does the same lookup for smart devices, matching did against deviceUid in the list from
     * getKeyguardWidgetSupportedSmartDeviceList, which reloads the database on each call. Null
     * entries are skipped, and no match or an empty did returns null.
     */
    public static DeviceInfo getKeyguardWidgetShowSmartDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetShowSmartDevice] deviceId is empty");
            return null;
        }
        List<DeviceInfo> deviceInfoList = getKeyguardWidgetSupportedSmartDeviceList();
        DeviceInfo keyguardWidgetShowSmartDevice = null;
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo != null && TextUtils.equals(did, deviceInfo.getDeviceUid())) {
                keyguardWidgetShowSmartDevice = deviceInfo;
                break;
            }

        }
        if (keyguardWidgetShowSmartDevice == null) {
            VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetShowSmartDevice] device is null");
        }

        return keyguardWidgetShowSmartDevice;
    }

    /**
     * Builds the label shown for a device: the room name directly followed by the device name,
     * with no separator, unless the room id is -1, 0 or -1000, in which case only the device name
     * is used. For a room named Bedroom with id 3 and a device named AC, the result is BedroomAC.
     * A null status gives an empty string.
     */
    public static String getDeviceName(DeviceStatus deviceStatus) {
        if (deviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[getDeviceName] deviceInfo is null");
            return "";
        }
        int roomId = deviceStatus.getRoomId();
        String deviceName = "";
        if (roomId != -1 && roomId != 0 && roomId != -1000) {
            deviceName = deviceStatus.getRoomName() + deviceStatus.getDeviceName();
        } else {
            deviceName = deviceStatus.getDeviceName();
        }

        return deviceName;
    }

    /**
     * DeviceInfo counterpart of the method above; it uses getName for the device part and treats
     * the same three room ids as having no room prefix.
     */
    public static String getDeviceName(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[getDeviceName] deviceInfo is null");
            return "";
        }

        int roomId = deviceInfo.getRoomId();
        String deviceName = "";
        if (roomId != -1 && roomId != 0 && roomId != -1000) {
            deviceName = deviceInfo.getRoomName() + deviceInfo.getName();
        } else {
            deviceName = deviceInfo.getName();
        }

        return deviceName;
    }

    /**
     * Asks the air conditioner keyguard widgets to refresh by broadcasting the update action to
     * AirConditionerKeyguardWidgetProvider. The intent names both the provider class and this
     * app's package, so the broadcast is delivered only to that receiver. A null context is logged
     * and nothing is sent.
     */
    public static void sendBroadcastUpdateKeyguardWidgetForAirConditioner(Context context) {
        VHomeLog.logDebug(TAG, "[sendBroadcastUpdateKeyguardWidgetForAirConditioner]");
        if (context == null) {
            VHomeLog.logErrorWithTag(TAG, "[sendBroadcastUpdateKeyguardWidgetForAirConditioner] context is null");
            return;
        }
        //空调原子组件刷新
        Intent airConditionerKeyguardWidgetUpdateIntent = new Intent(context, AirConditionerKeyguardWidgetProvider.class);
        airConditionerKeyguardWidgetUpdateIntent.setPackage(context.getPackageName());
        airConditionerKeyguardWidgetUpdateIntent.setAction("vivo.vhome.appwidget.action.UPDATE");
        context.sendBroadcast(airConditionerKeyguardWidgetUpdateIntent);
    }

    /**
     * Sends the same refresh broadcast to IrRemoteKeyguardWidgetProvider, with the same
     * null-context guard.
     */
    public static void sendBroadcastUpdateKeyguardWidgetForIrRemote(Context context) {
        VHomeLog.logDebug(TAG, "[sendBroadcastUpdateKeyguardWidgetForIrRemote]");
        if (context == null) {
            VHomeLog.logErrorWithTag(TAG, "[sendBroadcastUpdateKeyguardWidgetForIrRemote] context is null");
            return;
        }

        //遥控器原子组件刷新
        Intent irRemoteKeyguardWidgetUpdateIntent = new Intent(context, IrRemoteKeyguardWidgetProvider.class);
        irRemoteKeyguardWidgetUpdateIntent.setPackage(context.getPackageName());
        irRemoteKeyguardWidgetUpdateIntent.setAction("vivo.vhome.appwidget.action.UPDATE");
        context.sendBroadcast(irRemoteKeyguardWidgetUpdateIntent);
    }

    /**
     * Refreshes both keyguard widget kinds, air conditioner first and then IR remote, as two
     * separate broadcasts.
     */
    public static void sendBroadcastUpdateKeyguardWidget(Context context) {
        VHomeLog.logDebug(TAG, "[sendBroadcastUpdateKeyguardWidget]");
        if (context == null) {
            VHomeLog.logErrorWithTag(TAG, "[sendBroadcastUpdateKeyguardWidget] context is null");
            return;
        }

        //空调原子组件刷新
        sendBroadcastUpdateKeyguardWidgetForAirConditioner(context);

        //遥控器原子组件刷新
        sendBroadcastUpdateKeyguardWidgetForIrRemote(context);
    }

    /**
     * Tells the IR remote keyguard widget provider that an IR device was removed, passing the
     * device's keyguard id in the device_id extra with the delete-device action. Devices the
     * keyguard widget does not support, or whose id comes out empty, are logged and produce no
     * broadcast.
     */
    public static void deleteDevice(IrDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[deleteDevice] device is null");
            return;
        }

        if (!KeyguardWidgetCacheUtils.isSupportKeyguardWidget(deviceInfo)) {
            VHomeLog.logWarn(TAG, "[deleteDevice] device is not support keyguard widget");
            return;
        }

        String did = KeyguardWidgetCacheUtils.getIrDeviceId(deviceInfo);
        if (TextUtils.isEmpty(did)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteDevice] device id is error");
            return;
        }

        VHomeLog.logDebug(TAG, String.format("[deleteDevice] did=%s, classId=%s", did, deviceInfo.getClassId()));

        // VHomeApplication.getInstance supplies the context, so callers need not pass one; the
        // intent is explicit to this app's package.
        Context context = VHomeApplication.getInstance();
        //遥控器组件设备删除
        Intent irRemoteKeyguardWidgetDeleteDeviceIntent = new Intent(context, IrRemoteKeyguardWidgetProvider.class);
        irRemoteKeyguardWidgetDeleteDeviceIntent.setPackage(context.getPackageName());
        irRemoteKeyguardWidgetDeleteDeviceIntent.putExtra("device_id", did);
        irRemoteKeyguardWidgetDeleteDeviceIntent.setAction("vivo.vhome.appwidget.action.DELETE_DEVICE");
        context.sendBroadcast(irRemoteKeyguardWidgetDeleteDeviceIntent);
    }

    /**
     * Broadcasts the delete-device action with the device uid to the widget providers for the
     * device's class. Class 1, the air conditioner, reaches both the home-screen and the keyguard
     * provider; class 2, the camera, reaches only the home-screen provider. Any other class gets
     * only an error log. Devices without a smart component, or with an empty uid, are rejected
     * first.
     */
    public static void deleteDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[deleteDevice] device is null");
            return;
        }
        if (!VHomeUtils.hasSmartComponent(deviceInfo)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteDevice] device is not support intelligent component");
            return;
        }
        String did = deviceInfo.getDeviceUid();
        int widgetClassId = (int) deviceInfo.getClassId();
        if (TextUtils.isEmpty(did)) {
            VHomeLog.logErrorWithTag(TAG, "[deleteDevice] device id is empty");
            return;
        }
        VHomeLog.logDebug(TAG, "[deleteDevice] did=" + did + ", widgetClassId=" + widgetClassId);

        Context context = VHomeApplication.getInstance();
        Intent widgetDeleteDeviceIntent = null;
        Intent keyguardWidgetDeleteDeviceIntent = null;
        if (widgetClassId == 1) {
            //空调大组件设备删除
            widgetDeleteDeviceIntent = new Intent(context, AirConditionerWidgetProvider.class);
            //空调原子组件设备删除
            keyguardWidgetDeleteDeviceIntent = new Intent(context, AirConditionerKeyguardWidgetProvider.class);
        } else if (widgetClassId == 2) {
            //摄像头大组件设备删除
            widgetDeleteDeviceIntent = new Intent(VHomeApplication.getInstance(), CameraWidgetProvider.class);
        } else {
            VHomeLog.logErrorWithTag(TAG, "[deleteDevice] device class id is not support");
        }

        // Each intent is sent only if its class selected a provider, so the two blocks run
        // independently; for class 2 only this first one fires.
        if (widgetDeleteDeviceIntent != null) {
            widgetDeleteDeviceIntent.setPackage(context.getPackageName());
            widgetDeleteDeviceIntent.putExtra("device_id", did);
            widgetDeleteDeviceIntent.setAction("vivo.vhome.appwidget.action.DELETE_DEVICE");
            context.sendBroadcast(widgetDeleteDeviceIntent);
        }

        if (keyguardWidgetDeleteDeviceIntent != null) {
            keyguardWidgetDeleteDeviceIntent.setPackage(context.getPackageName());
            keyguardWidgetDeleteDeviceIntent.putExtra("device_id", did);
            keyguardWidgetDeleteDeviceIntent.setAction("vivo.vhome.appwidget.action.DELETE_DEVICE");
            context.sendBroadcast(keyguardWidgetDeleteDeviceIntent);
        }
    }

    /**
     * Sends one delete-done broadcast for each home-screen widget id known to WidgetCacheUtils,
     * each carrying that widget id and the removed device id. It goes to the provider for classId
     * 1 or 2. Every cached widget id receives it regardless of which device that widget shows; the
     * device id extra is what distinguishes them. Other class ids send nothing but still log each
     * widget id.
     */
    public static void deleteCacheDeviceId(Context context, String did, int classId) {
        //获取桌面组件id列表
        ArrayList<Integer> widgetIdList = WidgetCacheUtils.getAllAppWidgetIdList();

        VHomeLog.logDebug(TAG, String.format("[deleteCacheDeviceId] did=%s, widgetClassId=%s, widgetIdList=%s", did, classId, widgetIdList));
        for (int widgetId : widgetIdList) {
            Intent widgetDeleteDeviceIntent = null;
            if (classId == 1) {
                //空调大组件设备删除
                widgetDeleteDeviceIntent = new Intent(context, AirConditionerWidgetProvider.class);
            } else if (classId == 2) {
                //摄像头大组件设备删除
                widgetDeleteDeviceIntent = new Intent(context, CameraWidgetProvider.class);
            }

            if (widgetDeleteDeviceIntent != null) {
                widgetDeleteDeviceIntent.setPackage(context.getPackageName());
                widgetDeleteDeviceIntent.setAction("vivo.vhome.appwidget.action.DELETE_DEVICE_DONE");
                widgetDeleteDeviceIntent.putExtra("widget_id", widgetId);
                widgetDeleteDeviceIntent.putExtra("device_id", did);
                context.sendBroadcast(widgetDeleteDeviceIntent);
            }

            VHomeLog.logDebug(TAG, String.format("[deleteCacheDeviceId] widgetId=%s", widgetId));
        }
    }

    /**
     * Applies server-side deletions to a home-screen widget's cached state. Statuses with result
     * 404 or 405 count as deleted, and their ids are removed from a copy of oldDeviceIdList to
     * give the widget's new displayable list. If nothing remains, the widget's cache is cleared.
     * Otherwise the shown device is moved on if it was deleted, the new id list is cached, and the
     * response without the deleted statuses is written back as JSON. Invalid arguments or an empty
     * status list are logged and ignored.
     */
    public static void dealServerDeleteDevice(int appWidgetId, int widgetClassId, List<String> oldDeviceIdList,
                                              DeviceStatusResponse deviceStatusResponse) {
        if (appWidgetId < 0 || widgetClassId < 0 || oldDeviceIdList == null || deviceStatusResponse == null) {
            VHomeLog.logErrorWithTag(TAG, "[dealServerDeleteDevice] widgetId < 0, or widgetClassId < 0, or deviceIdList is null , or response is null");
            return;
        }

        VHomeLog.logDebug(TAG, "[dealServerDeleteDevice]");
        List<DeviceStatus> deviceStatusList = deviceStatusResponse.getData();
        if (CollectionUtils.isCollectionEmpty(deviceStatusList)) {
            VHomeLog.logErrorWithTag(TAG, "[dealServerDeleteDevice] deviceStatusList is empty");
            return;
        }

        List<DeviceStatus> deleteDeviceStatusList = new ArrayList<>();
        List<String> deleteDeviceIdList = new ArrayList<>();
        for (DeviceStatus deviceStatus : deviceStatusList) {
            if (deviceStatus.getResult() == 404 ||
                    deviceStatus.getResult() == 405) {
                deleteDeviceStatusList.add(deviceStatus);
                deleteDeviceIdList.add(String.valueOf(deviceStatus.getDeviceId()));
                VHomeLog.logDebug(TAG, String.format("[dealServerDeleteDevice] device is deleted，widgetId=%s, did=%s",
                        appWidgetId, deviceStatus.getDeviceId()));
            }
        }

        if (CollectionUtils.isCollectionEmpty(deleteDeviceIdList)) {
            VHomeLog.logDebug(TAG, "[dealServerDeleteDevice] no device is delete in server");
            return;
        }

        //剩余的可显示设备
        List<String> newDeviceIdList = new ArrayList<>(oldDeviceIdList);
        // removeAll uses String equality, so the cached ids must use the same decimal form that
        // String.valueOf gives for the numeric device id.
        newDeviceIdList.removeAll(deleteDeviceIdList);

        if (newDeviceIdList.isEmpty()) {
            // Every id is gone: the response data is replaced with an empty list, which the caller
            // sees, and the class 1 or class 2 cache is cleared; other classes get no cache
            // clearing here.
            VHomeLog.logWarn(TAG, String.format("[dealServerDeleteDevice] widgetId=%s，no displayable device", appWidgetId));
            //删除小组件本地存储的所有数据
            deviceStatusResponse.setData(new ArrayList<>());

            //清除组件缓存数据
            if (widgetClassId == 1) {
                WidgetCacheUtils.clearCacheSpDataForCon(appWidgetId, true);
            } else if (widgetClassId == 2) {
                WidgetCacheUtils.clearCacheSpDataForCamera(appWidgetId, true);
            }
        } else {
            //切换widget的展示设备
            String nextDeviceId = null;
            String showDeviceId = WidgetCacheUtils.getCacheDeviceId(appWidgetId);
            // Chooses the first surviving id after the shown one, in the old order. With old ids
            // [a,b,c,d], shown id b and deleted ids {b,c}: a is passed, b sets find, c is deleted
            // and skipped, and d becomes the next id. find is set only after the check, so the
            // shown id itself is never chosen. If no later id survives, the first id of the new
            // list is used. If the shown device survives, nextDeviceId stays null and the shown
            // device is left alone.
            if (deleteDeviceIdList.contains(showDeviceId)) {
                //删除的设备是展示设备
                boolean find = false;
                for (String did : oldDeviceIdList) {
                    if (find && !deleteDeviceIdList.contains(did)) {
                        nextDeviceId = did;
                        break;
                    }
                    if (TextUtils.equals(showDeviceId, did)) {
                        find = true;
                    }
                }
                //没有下一个可显示设备，显示列表中第一个可显示设备
                if (TextUtils.isEmpty(nextDeviceId)) {
                    nextDeviceId = newDeviceIdList.get(0);
                }
            }

            if (!TextUtils.isEmpty(nextDeviceId)) {
                // The shown id is rewritten only when the shown device was deleted. The id list
                // stored next keeps the old order minus the deleted ids, and switchDeviceShowCache
                // later cycles through it.
                WidgetCacheUtils.setCacheDeviceAndOpenId(appWidgetId, nextDeviceId);
                VHomeLog.logDebug(TAG, String.format("[dealServerDeleteDevice] widgetId=%s, nextShowDid=%s", appWidgetId, nextDeviceId));
            }

            //更新widget缓存的可显示设备列表
            WidgetCacheUtils.setCacheDeviceIdList(appWidgetId, newDeviceIdList);
            VHomeLog.logDebug(TAG, String.format("[dealServerDeleteDevice] widgetId=%s, widgetDisplayableDeviceIdList=%s", appWidgetId, newDeviceIdList));

            //删除已删除设备
            deviceStatusList.removeAll(deleteDeviceStatusList);
            //更新widget缓存的状态数据
            deviceStatusResponse.setData(deviceStatusList);
            // deviceStatusList is the response's own list, so the removeAll above changed it in
            // place before this serialisation.
            WidgetCacheUtils.setCacheDeviceListJson(appWidgetId, new Gson().toJson(deviceStatusResponse), StorageManagerUtils.getWidgetPath());
        }
    }

    /**
     * Compares the fields an air conditioner widget displays: device id, name, result code, power,
     * mode, temperature, self-clean state and product image. Any difference returns true;
     * identical values return false. A missing device or status also returns false, so incomplete
     * data never counts as a change.
     */
    public static boolean isAirConditionerDeviceStatusChanged(DeviceStatus currentDevice, DeviceStatus lastDevice) {
        if (currentDevice == null || lastDevice == null) {
            VHomeLog.logErrorWithTag(TAG, "[isAirConditionerDeviceStatusChanged] currentDevice is null, lastDevice is null");
            return false;
        }

        Status currentStatus = currentDevice.getStatus();
        Status lastStatus = lastDevice.getStatus();
        if (currentStatus == null || lastStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[isAirConditionerDeviceStatusChanged] currentStatus is null, lastStatus is null");
            return false;
        }

        VHomeLog.logDebug(TAG, "current device=" + currentDevice + ", \n last device=" + lastDevice);

        if (currentDevice.getDeviceId() == lastDevice.getDeviceId()
                && TextUtils.equals(currentDevice.getDeviceName(), lastDevice.getDeviceName())
                && currentDevice.getResult() == lastDevice.getResult()
                && TextUtils.equals(currentStatus.getPower(), lastStatus.getPower())
                && TextUtils.equals(currentStatus.getConMode(), lastStatus.getConMode())
                && currentStatus.getTemperature() == lastStatus.getTemperature()
                && TextUtils.equals(currentStatus.getSelfClean(), lastStatus.getSelfClean())
                && TextUtils.equals(currentDevice.getProductImg(), lastDevice.getProductImg())) {
            //设备状态无变化
            VHomeLog.logDebug(TAG, "[isAirConditionerDeviceStatusChanged] device status is not change");
            return false;
        } else {
            VHomeLog.logDebug(TAG, "[isAirConditionerDeviceStatusChanged] device status has changed");
            return true;
        }
    }

    /**
     * Camera counterpart that compares only device id, name, power and result code, so other
     * status fields can change without this reporting a change. A null device or status returns
     * false.
     */
    public static boolean isCameraDeviceStatusChanged(DeviceStatus currentDevice, DeviceStatus lastDevice) {
        if (currentDevice == null || lastDevice == null) {
            VHomeLog.logErrorWithTag(TAG, "[isCameraDeviceStatusChanged] currentDevice is null, lastDevice is null");
            return false;
        }

        Status currentStatus = currentDevice.getStatus();
        Status lastStatus = lastDevice.getStatus();
        if (currentStatus == null || lastStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[isCameraDeviceStatusChanged] currentStatus is null, lastStatus is null");
            return false;
        }

        if (currentDevice.getDeviceId() == lastDevice.getDeviceId()
                && TextUtils.equals(currentDevice.getDeviceName(), lastDevice.getDeviceName())
                && TextUtils.equals(currentStatus.getPower(), lastStatus.getPower())
                && currentDevice.getResult() == lastDevice.getResult()) {
            //设备状态无变化
            VHomeLog.logDebug(TAG, "[isCameraDeviceStatusChanged]  device status is not change");
            return false;
        } else {
            VHomeLog.logDebug(TAG, "[isCameraDeviceStatusChanged] device status has changed");
            return true;
        }
    }

    /**
     * Moves a home-screen widget from device widgetDid to the next one in its cached id list and
     * records that choice as the widget's device. The next id comes from findNextDeviceId, which
     * wraps from the last id back to the first. If that id has no status in the cached response,
     * the first cached status is used instead. Null comes back, with the shown device unchanged,
     * only when either cache is empty.
     */
    public static DeviceStatus switchDeviceShowCache(int appWidgetId, String widgetDid) {
        VHomeLog.logDebug(TAG, String.format("[switchDeviceShowCache] widgetId=%s, widgetDid=%s", appWidgetId, widgetDid));

        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(appWidgetId);
        VHomeLog.logDebug(TAG, String.format("[switchDeviceShowCache] deviceIdList=%s", deviceIdList));
        if (CollectionUtils.isCollectionEmpty(deviceIdList)) {
            VHomeLog.logErrorWithTag(TAG, "[switchDeviceShowCache] deviceIdList is empty");
            return null;
        }

        DeviceStatusResponse response = WidgetCacheUtils.getCacheDeviceStatusResponse(appWidgetId);
        // The id list and the statuses are read from separate cache entries; the loop below
        // handles an id that has no matching status.
        List<DeviceStatus> deviceStatusList = response.getData();
        if (CollectionUtils.isCollectionEmpty(deviceStatusList)) {
            VHomeLog.logErrorWithTag(TAG, "[switchDeviceShowCache] cache data is exception, deviceStatusList is empty");
            return null;
        }
        VHomeLog.logDebug(TAG, String.format("[switchDeviceShowCache] deviceStatusList size=%s", deviceStatusList.size()));

        //查找下一个设备
        String nextDeviceId = findNextDeviceId(widgetDid, deviceIdList);

        DeviceStatus nextDeviceStatus = null;
        for (DeviceStatus device : deviceStatusList) {
            if (TextUtils.equals(nextDeviceId, String.valueOf(device.getDeviceId()))) {
                VHomeLog.logDebug(TAG, "[switchDeviceShowCache] find next device");
                nextDeviceStatus = device;
                break;
            }
        }
        if (nextDeviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[switchDeviceShowCache] Don't find next device, use the first device in deviceStatusList");
            nextDeviceStatus = deviceStatusList.get(0);
        }
        // The chosen status's own id is stored, so even after falling back to the first status the
        // cache names the device actually returned.
        WidgetCacheUtils.setCacheDeviceAndOpenId(appWidgetId, String.valueOf(nextDeviceStatus.getDeviceId()));
        VHomeLog.logDebug(TAG, String.format("[switchDeviceShowCache] nextDid=%s", nextDeviceStatus.getDeviceId()));

        return nextDeviceStatus;
    }

    /**
     * Returns the id that follows currentDeviceId in deviceIdList, wrapping around. With [a,b,c],
     * current a gives b, and current c gives a because the loop ends with find set but no
     * successor. An id not in the list also gives a and logs an error. The list must be non-empty,
     * since get(0) on an empty list throws IndexOutOfBoundsException; switchDeviceShowCache checks
     * this before calling. If an id appears twice, the id after its first occurrence wins.
     */
    public static String findNextDeviceId(String currentDeviceId, List<String> deviceIdList) {
        String nextDeviceId = null;

        boolean find = false;
        for (String tempDid : deviceIdList) {
            // This check comes before the comparison, so the matching element itself is not
            // returned and the next iteration takes its successor.
            if (find) {
                nextDeviceId = tempDid;
                break;
            }

            VHomeLog.logDebug(TAG, String.format("[findNextDeviceId] widgetDid=%s, tempDid=%s", currentDeviceId, tempDid));
            if (TextUtils.equals(currentDeviceId, tempDid)) {
                find = true;
            }
        }

        if (nextDeviceId == null) {
            VHomeLog.logDebug(TAG, String.format("[findNextDeviceId] nextDeviceId is null"));
            if (!find) {
                VHomeLog.logErrorWithTag(TAG, String.format("[findNextDeviceId] before switch device, widgetDeviceId is not in deviceStatusList"));
            }
            nextDeviceId = deviceIdList.get(0);
        }

        VHomeLog.logDebug(TAG, "[findNextDeviceId] = " + nextDeviceId);
        return nextDeviceId;
    }

    /**
     * Finds the status of the device a home-screen widget shows by comparing each status's id
     * string with the widget's cached device id. When the response is empty or no status matches,
     * a new DeviceStatus with result 100000 is returned instead of null, so callers test the
     * result code.
     */
    public static DeviceStatus findWidgetDeviceByResponse(int widgetId, DeviceStatusResponse response) {
        DeviceStatus result = new DeviceStatus();
        result.setResult(100000);

        if (response == null || CollectionUtils.isCollectionEmpty(response.getData())) {
            VHomeLog.logErrorWithTag(TAG, "[findWidgetDeviceByResponse] response is null, or response.getData() is empty");
            return result;
        }
        List<DeviceStatus> deviceStatusList = response.getData();
        String widgetDid = WidgetCacheUtils.getCacheDeviceId(widgetId);
        VHomeLog.logDebug(TAG, String.format("[findWidgetDeviceByResponse] widgetId=%s, widgetDid=%s", widgetId, widgetDid));

        for (DeviceStatus device : deviceStatusList) {
            if (TextUtils.equals(String.valueOf(device.getDeviceId()), widgetDid)) {
                return device;
            }
        }
        VHomeLog.logErrorWithTag(TAG, "[findWidgetDeviceByResponse] Don't find the show device");

        return result;
    }

    /**
     * Handles a status query result for a home-screen widget. After the argument and response
     * checks, it caches the whole response, lets dealServerDeleteDevice prune devices the server
     * reports deleted, and then fills in room id, room name and logo url from the local database
     * for each remaining status. That last step runs after the cache writes, so it affects only
     * the in-memory response the caller holds.
     */
    public static void dealRequestWidgetDeviceListStatusResponseData(int widgetId, int widgetClassId, List<String> deviceList,
                                                                     DeviceStatusResponse response) {
        if (widgetId < 0 || widgetClassId < 0 || CollectionUtils.isCollectionEmpty(deviceList)) {
            VHomeLog.logErrorWithTag(TAG, "[dealRequestWidgetDeviceListStatusResponseData]widgetId < 0, or widgetClassId < 0, or deviceIdList is empty");
            return;
        }

        if (response == null) {
            VHomeLog.logErrorWithTag(TAG, "[dealRequestWidgetDeviceListStatusResponseData] deviceStatusResponse is null");
            return;
        }

        int code = response.getCode();
        List<DeviceStatus> deviceStatusList = response.getData();
        VHomeLog.logDebug(TAG, String.format("[dealRequestWidgetDeviceListStatusResponseData] code=%s, listSize=%s",
                code, CollectionUtils.getCollectionSize(deviceStatusList)));
        // A non-200 code or empty data returns before any cache write, so the widget keeps its
        // previous data. Otherwise the full response is cached before pruning, so when no device
        // is deleted that write is the one that stays.
        if (code != 200 || CollectionUtils.isCollectionEmpty(deviceStatusList)) {
            VHomeLog.logErrorWithTag(TAG, "[queryWidgetDeviceListStatus] response data is error");
            return;
        }

        //本地缓存桌面组件数据
        WidgetCacheUtils.setCacheDeviceListJson(widgetId, new Gson().toJson(response), StorageManagerUtils.getWidgetPath());
        VHomeLog.logDebug(TAG, String.format("[queryWidgetDeviceListStatus] widgetId=%s, save device json data", widgetId));

        //处理服务器删除的设备
        WidgetDeviceManager.dealServerDeleteDevice(widgetId, widgetClassId, deviceList, response);

        // getData may now be shorter, or empty if every device was deleted, so the loop covers
        // only surviving devices.
        List<DeviceStatus> remainDeviceStatusList = response.getData();
        String openId = AccountManager2.getInstance().getOpenId();
        for (DeviceStatus deviceStatus : remainDeviceStatusList) {
            //补充房间信息和产品图片
            String did = String.valueOf(deviceStatus.getDeviceId());
            DeviceInfo deviceInfo = DbUtils.loadDeviceList(openId, did);
            if (deviceInfo != null) {
                deviceStatus.setRoomId(deviceInfo.getRoomId());
                deviceStatus.setRoomName(deviceInfo.getRoomName());
                deviceStatus.setProductImg(deviceInfo.getLogoUrl());
            }

            VHomeLog.logDebug(TAG, String.format("[queryWidgetDeviceListStatus] code2=%s, did=%s", deviceStatus.getResult(), did));
        }
    }

    /**
     * Looks up the description of the device's current air conditioner mode. It scans the model
     * data for the standard mode entry and returns the description of the first value in that
     * entry's value list that equals the status mode. Entries with an empty value list are
     * skipped. No match, or a null device, status or list, returns an empty string.
     */
    public static String getModePropertyValueDescription(DeviceStatus device, ArrayList<DeviceModelData> deviceModelDataList) {
        if (device == null || device.getStatus() == null || deviceModelDataList == null) {
            VHomeLog.logErrorWithTag(TAG, "[getModePropertyValueDescription] device is null, or status is null, or modelDataList is null");
            return "";
        }

        Status status = device.getStatus();
        String mode = status.getConMode();
        VHomeLog.logDebug(TAG, String.format("[getModePropertyValueDescription] air conditioner mode is %s", mode));


        //在设备模型中，查找模式属性的所有值列表
        for (DeviceModelData modelData : deviceModelDataList) {
            if (!TextUtils.equals("vivo_std_mode", modelData.getName())) {
                continue;
            }

            List<DeviceProperty> valueList = modelData.getValueList();
            if (CollectionUtils.isCollectionEmpty(valueList)) {
                VHomeLog.logErrorWithTag(TAG, "[getModePropertyValueDescription] devicePropertyList is empty");
                continue;
            }

            //查找设备状态中当前模式值的描述
            for (DeviceProperty property : valueList) {
                if (TextUtils.equals(mode, property.getValue())) {
                    return property.getDescription();
                }
            }
        }

        VHomeLog.logErrorWithTag(TAG, "[getModePropertyValueDescription] modelDataList is error");
        return "";
    }

    /**
     * Sets min, max and step of the device's temperature range from the first standard temperature
     * entry whose value data type is 1 and whose range list has exactly three numbers, ordered
     * lower bound, upper bound, step. For [16, 30, 1] the range becomes 16 to 30 in steps of 1.
     * Entries with a malformed list are skipped and the scan continues. If none fits, the range is
     * left as it was and an error is logged.
     */
    public static void setConTemperatureRange(DeviceStatus deviceStatus, ArrayList<DeviceModelData> deviceModelDataList) {
        if (deviceStatus == null || deviceModelDataList == null) {
            VHomeLog.logErrorWithTag(TAG, "[setConTemperatureRange] device is null, or modelDataList is null");
            return;
        }

        boolean findTemperature = false;
        for (DeviceModelData modelData : deviceModelDataList) {
            if (TextUtils.equals("vivo_std_temperature", modelData.getName()) &&
                    modelData.getValueDataType() == 1) {
                List<Float> valueRangeList = modelData.getValueRangeList();
                if (CollectionUtils.isCollectionEmpty(valueRangeList) || valueRangeList.size() != 3) {
                    VHomeLog.logErrorWithTag(TAG, "[setConTemperatureRange] valueRangeList is exception");
                    continue;
                }
                //设备模型约定float的格式
                //vivo_std_temperature 下限/上限/步长
                ConTemperatureRange temperatureRange = deviceStatus.getTemperatureRange();
                // For one manufacturer id in auto mode, the bounds are fixed at 23 and 29 instead
                // of the model values. The step still comes from the model, so [16, 30, 0.5]
                // yields 23 to 29 in steps of 0.5.
                if (TextUtils.equals(deviceStatus.getManufacturerId(), "haier")
                        && TextUtils.equals(deviceStatus.getStatus().getConMode(), "auto")) {
                    //自动模式 设定最小温度
                    temperatureRange.setMinValue(23);
                    //自动模式 设定最大温度
                    temperatureRange.setMaxValue(29);
                } else {
                    temperatureRange.setMinValue(valueRangeList.get(0));
                    temperatureRange.setMaxValue(valueRangeList.get(1));
                }

                temperatureRange.setStepLength(valueRangeList.get(2));
                findTemperature = true;
                break;
            }
        }

        if (!findTemperature) {
            VHomeLog.logErrorWithTag(TAG, "[setConTemperatureRange] set air conditioner temperature range fail" +
                    ", there is not temperature property in model data list");
        }
    }

    /**
     * Maps an air conditioner mode value to its background drawable. heat, cool, dry and fan have
     * their own images. auto, any other value and an empty or null value all get the auto image,
     * because modePicId starts as that image and the default case changes nothing.
     */
    public static int getWidgetModelBgIconResId(String functionPropertyValue) {
        if (TextUtils.isEmpty(functionPropertyValue)) {
            VHomeLog.logErrorWithTag(TAG, "[getWidgetModelBgIconResId] functionPropertyValue is empty");
            return R.drawable.ic_widget_con_mode_auto_bg;
        }

        int modePicId = R.drawable.ic_widget_con_mode_auto_bg;
        switch (functionPropertyValue) {
            case "heat":
                modePicId = R.drawable.ic_widget_con_mode_heat_bg;
                break;
            case "cool":
                modePicId = R.drawable.ic_widget_con_mode_cool_bg;
                break;
            case "dry":
                modePicId = R.drawable.ic_widget_con_mode_dry_bg;
                break;
            case "fan":
                modePicId = R.drawable.ic_widget_con_mode_fan_bg;
                break;
            case "auto":
            default:
        }
        return modePicId;
    }

    /**
     * Returns true only when the camera's cached origin status reports exactly one fixed firmware
     * version string, compared case-sensitively. Any other version, or a missing origin status,
     * gives false. reportWidget uses this to flag camera widgets.
     */
    public static boolean isCameraNotSupportScreenshot(int widgetId) {
        DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(widgetId);
        if (deviceStatus.getOriginStatus() == null) {
            VHomeLog.logDebug(TAG, "[isCameraNotSupportScreenshot] camera cache data is exception");
            return false;
        }

        boolean isSameVersion = TextUtils.equals("C-Q3M14_01_TX_CN_IOT_V1.00.005",
                deviceStatus.getOriginStatus().getFirmwareVersion());
        VHomeLog.logDebug(TAG, String.format("[isCameraNotSupportScreenshot] = %s", isSameVersion));

        return isSameVersion;
    }

    /**
     * The exposure and click entry points differ only in btnType. Exposures pass null, which
     * TextUtils.isEmpty treats as empty, so the reporting code sends an exposure report.
     */
    public static void reportWidgetExposure(int appWidgetId, int widgetClassId) {
        reportWidget(appWidgetId, widgetClassId, null);
    }

    public static void reportKeyguardWidgetExposure(int appWidgetId, int widgetClassId) {
        reportKeyguardWidget(appWidgetId, widgetClassId, null);
    }

    public static void reportWidgetClick(int appWidgetId, int widgetClassId, String btnType) {
        reportWidget(appWidgetId, widgetClassId, btnType);
    }

    public static void reportKeyguardWidgetClick(int appWidgetId, int widgetClassId, String btnType) {
        reportKeyguardWidget(appWidgetId, widgetClassId, btnType);
    }

    /**
     * 上报桌面组件的曝光和点击事件
     */
    private static void reportWidget(final int appWidgetId, final int widgetClassId, final String btnType) {
        // The work runs on HeavyWorkerThread, so the cache and database reads stay off the calling
        // thread. The parameters are final because the anonymous Runnable captures them.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logDebug(TAG, String.format("[reportWidgetClick] widgetId=%s, widgetClassId=%s, btnType=%s", appWidgetId, widgetClassId, btnType));
                String state = null;
                String mode = null;
                String temp = null;
                int badTemp = -1;

                //上报功能来源
                int value = WidgetDeviceManager.getReportFrom(widgetClassId);
                //上报设备DeviceInfo
                DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(appWidgetId);
                DeviceInfo deviceInfo = null;
                // A device id of 0 is taken to mean no cached device, so no database lookup is
                // made and deviceInfo stays null in the report.
                if (deviceStatus.getDeviceId() != 0) {
                    deviceInfo = DbUtils.queryDeviceWithDeviceUid(String.valueOf(deviceStatus.getDeviceId()));
                }
                // A result of 200 sets the state, in this order: self-clean on wins over power.
                // Power on adds mode and temperature for class 1. Power off reads as standby for
                // class 1 and as sleep for other classes. Other results set either a state or
                // badTemp: 401 sets the offline state, 302 gives 8, 301 gives 7 and anything else
                // gives 4. badTemp stays -1 when nothing is flagged.
                if (deviceStatus.getResult() == 200) {
                    if (TextUtils.equals(deviceStatus.getStatus().getSelfClean(), "on")) {
                        state = "自清洁中";
                    } else if (TextUtils.equals("on", deviceStatus.getStatus().getPower())) {
                        state = "开机";
                        if (widgetClassId == 1) {
                            // Model data is read from the widget cache keyed by device id. The
                            // description found there becomes both the mode field and the key of
                            // the temperature JSON.
                            ArrayList<DeviceModelData> deviceModelDataList = WidgetCacheUtils.getCacheModelData(String.valueOf(deviceStatus.getDeviceId()),
                                    StorageManagerUtils.getWidgetPath());
                            mode = WidgetDeviceManager.getModePropertyValueDescription(deviceStatus, deviceModelDataList);
                            // Builds a one-pair JSON object keyed by the mode description; with
                            // description D and temperature 26 it reads {"D":"26°C"}.
                            temp = String.format("{\"%s\":\"%s°C\"}", mode, deviceStatus.getStatus().getTemperature());
                        }
                    } else { //关机
                        if (widgetClassId == 1) {
                            state = "待机";
                        } else {
                            state = "休眠";
                        }
                    }

                    //摄像头不支持截图
                    if (widgetClassId == 2 && isCameraNotSupportScreenshot(appWidgetId)) {
                        // Camera widgets get badTemp 9 when the firmware check says screenshots
                        // are unsupported, even for a device that is powered on.
                        badTemp = 9;
                    }
                } else if (deviceStatus.getResult() == 401) {
                    state = "离线";
                } else if (deviceStatus.getResult() == 302) {
                    badTemp = 8;
                } else if (deviceStatus.getResult() == 301) {
                    badTemp = 7;
                } else {
                    badTemp = 4;
                }
                // An empty or null btnType sends an exposure report; otherwise the label is
                // reported as the clicked button.
                if (TextUtils.isEmpty(btnType)) {
                    DataReportHelper.reportWidgetExposure(value, state, mode, temp, badTemp, deviceInfo);
                } else {
                    DataReportHelper.reportWidgetClick(value, btnType, state, mode, temp, badTemp, deviceInfo);
                }
            }
        });
    }

    /**
     * 上报独立组件的曝光和点击事件
     */
    private static void reportKeyguardWidget(final int appWidgetId, final int widgetClassId, final String btnType) {
        // Runs on HeavyWorkerThread like reportWidget. The source value comes from
        // getKeyguardWidgetReportFrom1, and the widget class decides whether the smart-device or
        // the IR caches are read.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logDebug(TAG, String.format("[reportKeyguardWidget] widgetId=%s, widgetClassId=%s, btnType=%s", appWidgetId, widgetClassId, btnType));
                //上报功能来源
                int value = WidgetDeviceManager.getKeyguardWidgetReportFrom1(appWidgetId, widgetClassId);

                // Keyguard reports carry a scene code sce and a function code fun instead of a
                // state. otherFun, declared just below, is set only when the clicked label matches
                // the button the current scene offers, for example the re-authorize label while
                // the result is 302. Any other label leaves it empty, and fun falls back to it.
                String sce;
                String fun;
                //其它按钮上报的功能值
                String otherFun = "";
                DeviceInfo deviceInfo = null;
                IrDeviceInfo irDeviceInfo = null;
                // For class 1, a logged-out user gives scene 1. A cached keyguard result of
                // 100000, meaning no device on the widget, gives 2 or 3 depending on whether any
                // supported device exists. A real status maps 200 to 9 when self-cleaning, 7 when
                // powered on and 8 otherwise; 401, 302 and 301 map to 4, 5 and 6, and any other
                // result to 10.
                if (widgetClassId == 1) {
                    if (AccountManager2.getInstance().isLoggedIn()) {
                        DeviceStatus deviceStatus = KeyguardWidgetCacheUtils.getCacheDeviceStatus(appWidgetId);
                        if (deviceStatus.getResult() != 100000) {
                            deviceInfo = DbUtils.queryDeviceWithDeviceUid(String.valueOf(deviceStatus.getDeviceId()));
                            if (deviceStatus.getResult() == 200) {
                                //正常
                                if (TextUtils.equals(deviceStatus.getStatus().getSelfClean(), "on")) {
                                    //自清洁中
                                    sce = "9";
                                } else {
                                    if (TextUtils.equals("on", deviceStatus.getStatus().getPower())) {
                                        //开机
                                        sce = "7";
                                    } else {
                                        //休眠
                                        sce = "8";
                                    }
                                }
                            } else if (deviceStatus.getResult() == 401) {
                                //离线
                                sce = "4";
                                if (TextUtils.equals(btnType, "进入app区域")) {
                                    otherFun = "4";
                                }
                            } else if (deviceStatus.getResult() == 302) {
                                //鉴权过期
                                sce = "5";
                                if (TextUtils.equals(btnType, "重新授权")) {
                                    otherFun = "5";
                                }
                            } else if (deviceStatus.getResult() == 301) {
                                //需过真人验证
                                sce = "6";
                                if (TextUtils.equals(btnType, "前往验证")) {
                                    otherFun = "6";
                                }
                            } else {
                                //其它异常情况
                                sce = "10";
                            }
                        } else {
                            // The scene depends on the current supported-device list, which
                            // getKeyguardWidgetSupportedSmartDeviceList reloads from the database
                            // on each report.
                            List<DeviceInfo> deviceList = WidgetDeviceManager.getKeyguardWidgetSupportedSmartDeviceList();
                            if (CollectionUtils.isCollectionEmpty(deviceList)) {
                                //没有空调设备
                                sce = "2";
                            } else {
                                //有空调，但没有添加原子组件
                                sce = "3";
                            }

                            if (TextUtils.equals(btnType, "添加")) {
                                if (CollectionUtils.isCollectionEmpty(deviceList)) {
                                    otherFun = "2";
                                } else {
                                    otherFun = "3";
                                }
                            }
                        }
                    } else {
                        //未登录
                        sce = "1";
                    }

                    // The login, switch and enter-app labels have fixed function codes 1, 7 and 8
                    // regardless of the scene; every other label uses otherFun.
                    if (TextUtils.equals(btnType, "登录")) {
                        fun = "1";
                    } else if (TextUtils.equals(btnType, "开关")) {
                        fun = "7";
                    } else if (TextUtils.equals(btnType, "进入app区域")) {
                        fun = "8";
                    } else {
                        fun = otherFun;
                    }
                } else {
                    // For other classes the scene is 2 when there is no supported IR device, 3
                    // when devices exist but this widget has no cached IR device, and null when it
                    // has one. irDeviceInfo is looked up only in the non-empty case and is passed
                    // on to the report. The add label maps to 2 or 3 by the same empty-list test,
                    // so it matches the scene.
                    List<IrDeviceInfo> irDeviceInfoList = WidgetDeviceManager.getKeyguardWidgetSupportedIrDeviceList();
                    if (CollectionUtils.isCollectionEmpty(irDeviceInfoList)) {
                        //没有添加遥控器设备
                        sce = "2";
                    } else {
                        //有遥控器设备，是否添加组件
                        irDeviceInfo = KeyguardWidgetCacheUtils.getCacheIrDevice(appWidgetId);
                        if (irDeviceInfo == null) {
                            //遥控器设备没有添加组件
                            sce = "3";
                        } else {
                            sce = null;
                        }
                    }

                    if (TextUtils.equals(btnType, "开关")) {
                        fun = "7";
                    } else if (TextUtils.equals(btnType, "添加")) {
                        if (CollectionUtils.isCollectionEmpty(irDeviceInfoList)) {
                            fun = "2";
                        } else {
                            fun = "3";
                        }
                    } else if (TextUtils.equals(btnType, "进入app区域")) {
                        fun = "8";
                    } else {
                        fun = otherFun;
                    }
                }
                // As in reportWidget, a null or empty btnType selects the exposure report; sce may
                // be null here for an IR widget that shows a device.
                if (TextUtils.isEmpty(btnType)) {
                    DataReportHelper.reportKeyguardWidgetExposure(value, sce, deviceInfo, irDeviceInfo);
                } else {
                    DataReportHelper.reportKeyguardWidgetClick(value, sce, fun, deviceInfo, irDeviceInfo);
                }
            }
        });
    }


    /**
     * Click-report variant that takes openId explicitly and reads the widget's cached status
     * through the three-argument getCacheDeviceStatus with the home-screen widget path. Unlike
     * reportWidget, it reports a 200 result whose getOnline is 0 as offline, has no self-clean
     * state and no camera screenshot flag, and always sends a click report.
     */
    public static void reportWidgetClickInMainProcess(final int appWidgetId, final int widgetClassId, final String btnType, final String openId) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logDebug(TAG, String.format("[reportWidgetClickInMainProcess] widgetId=%s, widgetClassId=%s, did=%s, btnType=%s",
                        appWidgetId, widgetClassId, openId, btnType));
                String state = null;
                String mode = null;
                String temp = null;
                int badTemp = -1;

                //上报功能来源
                int value = WidgetDeviceManager.getReportFrom(widgetClassId);
                //上报设备DeviceInfo
                DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(appWidgetId, openId, StorageManagerUtils.getWidgetPath());
                // The cache entry is read for this openId under the home-screen widget path,
                // rather than through the single-argument call that reportWidget uses.
                DeviceInfo deviceInfo = null;
                if (deviceStatus.getDeviceId() != 0) {
                    deviceInfo = DbUtils.queryDeviceWithDeviceUid(String.valueOf(deviceStatus.getDeviceId()));
                }
                if (deviceStatus.getResult() == 200) {
                    // A getOnline of 0 overrides the 200 result, so a device the server answered
                    // for but marks as not online gets the offline state.
                    if (deviceStatus.getOnline() != 0) {
                        if (TextUtils.equals("on", deviceStatus.getStatus().getPower())) {
                            state = "开机";
                            if (widgetClassId == 1) {
                                ArrayList<DeviceModelData> deviceModelDataList = WidgetCacheUtils.getCacheModelData(String.valueOf(deviceStatus.getDeviceId()),
                                        StorageManagerUtils.getWidgetPath());
                                mode = WidgetDeviceManager.getModePropertyValueDescription(deviceStatus, deviceModelDataList);
                                temp = String.format("{\"%s\":\"%s°C\"}", mode, deviceStatus.getStatus().getTemperature());
                            }
                        } else { //关机
                            if (widgetClassId == 1) {
                                state = "待机";
                            } else {
                                state = "休眠";
                            }
                        }
                    } else {
                        state = "离线";
                    }
                } else if (deviceStatus.getResult() == 401) {
                    state = "离线";
                } else if (deviceStatus.getResult() == 302) {
                    badTemp = 8;
                } else if (deviceStatus.getResult() == 301) {
                    badTemp = 7;
                } else {
                    badTemp = 4;
                }
                DataReportHelper.reportWidgetClick(value, btnType, state, mode, temp, badTemp, deviceInfo);
            }
        });
    }

    /**
     * Keyguard click variant that mirrors reportKeyguardWidget. Here the class 1 status is read
     * with openId from the keyguard widget path, and the source value comes from
     * getKeyguardWidgetReportFrom1InMainProcess, which receives openId in place of a cached device
     * id. The IR branch still reads KeyguardWidgetCacheUtils directly, and no exposure report is
     * ever sent.
     */
    public static void reportKeyguardWidgetClickInMainProcess(final int appWidgetId, final int widgetClassId, final String btnType, final String openId) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                VHomeLog.logDebug(TAG, String.format("[reportKeyguardWidgetClickInMainProcess] widgetId=%s, widgetClassId=%s, did=%s, btnType=%s",
                        appWidgetId, widgetClassId, openId, btnType));
                //上报功能来源
                int value = WidgetDeviceManager.getKeyguardWidgetReportFrom1InMainProcess(widgetClassId, openId);

                String sce;
                String fun;
                //其它按钮上报的功能值
                String otherFun = "";
                DeviceInfo deviceInfo = null;
                IrDeviceInfo irDeviceInfo = null;
                if (widgetClassId == 1) {
                    if (AccountManager2.getInstance().isLoggedIn()) {
                        DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(appWidgetId,
                                openId, StorageManagerUtils.getKeyguardWidgetPath());
                        // As in reportKeyguardWidget, 100000 marks a widget without a device, so
                        // the scene reflects whether any supported device exists rather than a
                        // device state.
                        if (deviceStatus.getResult() != 100000) {
                            deviceInfo = DbUtils.queryDeviceWithDeviceUid(String.valueOf(deviceStatus.getDeviceId()));
                            if (deviceStatus.getResult() == 200) {
                                //正常
                                if (TextUtils.equals(deviceStatus.getStatus().getSelfClean(), "on")) {
                                    //自清洁中
                                    sce = "9";
                                } else {
                                    if (TextUtils.equals("on", deviceStatus.getStatus().getPower())) {
                                        //开机
                                        sce = "7";
                                    } else {
                                        //休眠
                                        sce = "8";
                                    }
                                }
                            } else if (deviceStatus.getResult() == 401) {
                                //离线
                                sce = "4";
                                if (TextUtils.equals(btnType, "进入app区域")) {
                                    otherFun = "4";
                                }
                            } else if (deviceStatus.getResult() == 302) {
                                //鉴权过期
                                sce = "5";
                                if (TextUtils.equals(btnType, "重新授权")) {
                                    otherFun = "5";
                                }
                            } else if (deviceStatus.getResult() == 301) {
                                //需过真人验证
                                sce = "6";
                                if (TextUtils.equals(btnType, "前往验证")) {
                                    otherFun = "6";
                                }
                            } else {
                                //其它异常情况
                                sce = "10";
                            }
                        } else {
                            List<DeviceInfo> deviceList = WidgetDeviceManager.getKeyguardWidgetSupportedSmartDeviceList();
                            if (CollectionUtils.isCollectionEmpty(deviceList)) {
                                //没有空调设备
                                sce = "2";
                            } else {
                                //有空调，但没有添加原子组件
                                sce = "3";
                            }

                            if (TextUtils.equals(btnType, "添加")) {
                                if (CollectionUtils.isCollectionEmpty(deviceList)) {
                                    otherFun = "2";
                                } else {
                                    otherFun = "3";
                                }
                            }
                        }
                    } else {
                        //未登录
                        sce = "1";
                    }

                    if (TextUtils.equals(btnType, "登录")) {
                        fun = "1";
                    } else if (TextUtils.equals(btnType, "开关")) {
                        fun = "7";
                    } else if (TextUtils.equals(btnType, "进入app区域")) {
                        fun = "8";
                    } else {
                        fun = otherFun;
                    }
                } else {
                    List<IrDeviceInfo> irDeviceInfoList = WidgetDeviceManager.getKeyguardWidgetSupportedIrDeviceList();
                    if (CollectionUtils.isCollectionEmpty(irDeviceInfoList)) {
                        //没有添加遥控器设备
                        sce = "2";
                    } else {
                        //有遥控器设备，是否添加组件
                        irDeviceInfo = KeyguardWidgetCacheUtils.getCacheIrDevice(appWidgetId);
                        if (irDeviceInfo == null) {
                            //遥控器设备没有添加组件
                            sce = "3";
                        } else {
                            sce = null;
                        }
                    }

                    if (TextUtils.equals(btnType, "开关")) {
                        fun = "7";
                    } else if (TextUtils.equals(btnType, "添加")) {
                        if (CollectionUtils.isCollectionEmpty(irDeviceInfoList)) {
                            fun = "2";
                        } else {
                            fun = "3";
                        }
                    } else if (TextUtils.equals(btnType, "进入app区域")) {
                        fun = "8";
                    } else {
                        fun = otherFun;
                    }
                }
                DataReportHelper.reportKeyguardWidgetClick(value, sce, fun, deviceInfo, irDeviceInfo);
            }
        });
    }

    /**
     * Reports a failure for a widget class, translating classId into the source value through
     * getReportFrom; for example, class 2 becomes 4.
     */
    public static void reportException(int classId, int exceptionCode, String reason) {
        DataReportHelper.reportFunctionException(getReportFrom(classId), exceptionCode, reason);
    }

    /**
     * Returns the source value for a keyguard report. Class 1 gives 1. Otherwise it gives 2 when
     * the widget has no cached device id and 4 when its IR device has class 2. It gives 3 for an
     * IR device of class 5, for an unknown class, or for a device that can no longer be found.
     */
    public static int getKeyguardWidgetReportFrom1(int widgetId, int classId) {
        int value;
        if (classId == 1) {
            value = 1;
        } else {
            String showDeviceId = KeyguardWidgetCacheUtils.getCacheDeviceId(widgetId);
            if (TextUtils.isEmpty(showDeviceId)) {
                //没有缓存的展示设备
                value = 2;
            } else {
                IrDeviceInfo irDeviceInfo = WidgetDeviceManager.getKeyguardWidgetShowIrDevice(showDeviceId);
                if (irDeviceInfo == null) {
                    VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetReportFrom1] device is null");
                    value = 3;
                } else if (irDeviceInfo.getClassId() == 5) {
                    value = 3;
                } else if (irDeviceInfo.getClassId() == 2) {
                    value = 4;
                } else {
                    value = 3;
                    VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetReportFrom1] classId is error");
                }
            }
        }
        return value;
    }

    /**
     * Uses the same mapping as getKeyguardWidgetReportFrom1, except that the device id is the
     * openId argument rather than a cached value, so an empty openId yields 2.
     */
    public static int getKeyguardWidgetReportFrom1InMainProcess(int classId, String openId) {
        int value;
        if (classId == 1) {
            value = 1;
        } else {
            String showDeviceId = openId;
            if (TextUtils.isEmpty(showDeviceId)) {
                //没有展示设备
                value = 2;
            } else {
                IrDeviceInfo irDeviceInfo = WidgetDeviceManager.getKeyguardWidgetShowIrDevice(showDeviceId);
                if (irDeviceInfo == null) {
                    VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetReportFrom1InMainProcess] device is null");
                    value = 3;
                } else if (irDeviceInfo.getClassId() == 5) {
                    value = 3;
                } else if (irDeviceInfo.getClassId() == 2) {
                    value = 4;
                } else {
                    value = 3;
                    VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetReportFrom1InMainProcess] classId is error");
                }
            }
        }
        return value;
    }

    /**
     * 红外遥控原子件功能代码来源
     */
    public static int getKeyguardWidgetReportFromForIrRemote(int widgetId) {
        // This method has no separate empty-id branch: an empty cached id makes
        // getKeyguardWidgetShowIrDevice return null, which gives 7. IR class 5 gives 8, class 2
        // gives 9 and anything else gives 7.
        String showDeviceId = KeyguardWidgetCacheUtils.getCacheDeviceId(widgetId);
        IrDeviceInfo irDeviceInfo = WidgetDeviceManager.getKeyguardWidgetShowIrDevice(showDeviceId);
        int value;
        if (irDeviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetReportFromForIrRemote] device is null");
            value = 7;
        } else if (irDeviceInfo.getClassId() == 5) {
            value = 8;
        } else if (irDeviceInfo.getClassId() == 2) {
            value = 9;
        } else {
            value = 7;
            VHomeLog.logErrorWithTag(TAG, "[getKeyguardWidgetReportFromForIrRemote] classId is error");
        }

        return value;
    }

    /**
     * Maps widget id 50 to 7 and every other value to 6.
     */
    public static int getKeyguardWidgetReportFrom(int widgetId) {
        if (widgetId == 50) {
            return 7;
        }

        return 6;
    }

    /**
     * Source value for home-screen widget reports: class 2 gives 4, class 4 gives 5, class 27
     * gives 3 and all others give 2. Callers such as reportWidget pass the widget class id here.
     */
    public static int getReportFrom(int widgetId) {
        if (widgetId == 2) {
            return 4;
        } else if (widgetId == 4) {
            return 5;
        } else if (widgetId == 27) {
            return 3;
        }

        return 2;
    }

    /**
     * Covers the same classes as getReportFrom, but every value is one higher: 2 gives 5, 4 gives
     * 6, 27 gives 4 and all others give 3.
     */
    public static int getReportFromSource(int widgetId) {
        if (widgetId == 2) {
            return 5;
        } else if (widgetId == 4) {
            return 6;
        } else if (widgetId == 27) {
            return 4;
        }

        return 3;
    }
}
