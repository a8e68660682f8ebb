/*
 * Fetches the user's smart-device list for the card and sends power commands, each as a chain of
 * asynchronous server calls. requestIotDeviceList confirms scene support and collects the IDs of
 * devices that have a power function. It then queries the device list, syncs it into the local
 * database, fetches live statuses and merges them into the locally stored devices before calling
 * back. handlePowerIotDevice checks scene support again, picks the power value from the device's
 * power function and sends a control request. Every failure path shown calls back with null, so
 * callers must treat null as an error and an empty list as success with no devices.
 */
package com.vivo.vhome.hiboard;

import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HiboardCardDevicePresenter {
    private static final String TAG = "HiboardCardDevicePresenter";

    public static void requestIotDeviceList(RequestHelper.ResultCallback2<ArrayList<DeviceInfo>> callback) {
        RequestHelper.querySceneSupport(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(),
                new RequestHelper.ResultCallback2<ResponseSceneSupport>() {
            @Override
            public void onResponse(ResponseSceneSupport response) {
                if (response == null || !response.isSuccess()) {
                    callback.onResponse(null);
                    VHomeLog.logDebug(TAG, "[querySceneSupport] onResponse fail");
                    return;
                }

                // The response object is only checked for success; the support data is then read
                // from the local store.
                ArrayList<SceneSupportData> supportDataList = DbUtils.loadSceneSupportDatas();
                // Used as a set: keys are device IDs as strings and the value is always true.
                // Example: a support item with device ID 42 whose functions include a property
                // named "power" adds the key "42".
                Map<String, Boolean> scenePowerMap = new HashMap<>();
                for (SceneSupportData item : supportDataList) {
                    ArrayList<FunctionData> functionDataList = item.getFunctions();
                    if (CollectionUtils.isCollectionEmpty(functionDataList)) {
                        continue;
                    }

                    for (FunctionData functionData : functionDataList) {
                        if (TextUtils.equals(functionData.getPropertyName(), "power")) {
                            scenePowerMap.put(String.valueOf(item.getDeviceId()), true);
                            // One power function is enough to mark a device, so its remaining
                            // functions are skipped.
                            break;
                        }
                    }
                }

                // Keys are strings so they can be matched against DeviceInfo UIDs in the final
                // step.
                requestDeviceList(scenePowerMap, callback);
            }
        });
    }

    /**
     * Second step: serverDeviceList is handed to queryDevices to be filled and is read only inside
     * the callback.
     */
    private static void requestDeviceList(Map<String, Boolean> scenePowerMap,
                                          RequestHelper.ResultCallback2<ArrayList<DeviceInfo>> callback) {
        final ArrayList<DeviceInfo> serverDeviceList = new ArrayList<>();
        RequestHelper.queryDevices(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(),
                0, serverDeviceList, new RequestHelper.CodeCallback() {

            @Override
            public void onResponse(int code) {
                // Only 200 counts as success; any other code ends the chain with null.
                if (code != 200) {
                    // 请求失败
                    callback.onResponse(null);
                    VHomeLog.logDebug(TAG, "[requestDeviceList] onResponse fail");
                    return;
                }

                // 本地数据直接同步刷新
                DbUtils.syncAddedDevice(AccountManager2.getInstance().getOpenId(), serverDeviceList);

                // 请求成功，但是列表为空
                if (CollectionUtils.isCollectionEmpty(serverDeviceList)) {
                    // Success with no devices returns the empty list itself rather than null, so
                    // callers can tell it apart from failure.
                    callback.onResponse(serverDeviceList);
                    VHomeLog.logDebug(TAG, "[requestDeviceList] device null");
                    return;
                }

                // The final list is built from the local store, not from serverDeviceList, which
                // is why the sync above has to run first.
                queryIotDeviceStatus(scenePowerMap, callback);
            }

        });
    }

    /**
     * Final step: merges live statuses into the locally stored devices and decides the power state
     * each device reports.
     */
    private static void queryIotDeviceStatus(Map<String, Boolean> scenePowerMap,
                                             RequestHelper.ResultCallback2<ArrayList<DeviceInfo>> callback) {
        DeviceStatusManager.getInstance().fetchDeviceStatus(
                new DeviceStatusManager.DeviceStatusCallback() {
            @Override
            public void deviceStatusResult(ArrayList<DeviceInfo> deviceList) {
                // 请求失败
                if (CollectionUtils.isCollectionEmpty(deviceList)) {
                    // An empty status result counts as failure, even though an empty device list
                    // was accepted as success in the step before.
                    callback.onResponse(null);
                    VHomeLog.logDebug(TAG, "[queryIotDeviceStatus] onResponse fail");
                    return;
                }

                // Maps each UID to its local entry, so status updates land on the same objects
                // held in sortDevices. If two local entries share a UID, only the later one is
                // updated.
                Map<String, DeviceInfo> cacheMap = new LinkedHashMap<>();
                ArrayList<DeviceInfo> localDeviceList = DbUtils.loadDeviceList(AccountManager2.getInstance().getOpenId());
                // Result list in local database order, without the filtered manufacturer IDs.
                ArrayList<DeviceInfo> sortDevices = new ArrayList<>();
                if (!CollectionUtils.isCollectionEmpty(localDeviceList)) {
                    for (DeviceInfo item : localDeviceList) {
                        // 查询设备状态时，过滤手表和耳机
                        if (TextUtils.equals(item.getManufacturerId(), "vivo_watch")
                                || TextUtils.equals(item.getManufacturerId(), "vivo_tws")) {
                            continue;
                        }

                        sortDevices.add(item);

                        cacheMap.put(item.getDeviceUid(), item);
                    }
                }


                // Status entries with no local match, including the filtered devices, are ignored.
                for (DeviceInfo item : deviceList) {
                    DeviceInfo cacheDevice = cacheMap.get(item.getDeviceUid());
                    if (cacheDevice == null) {
                        continue;
                    }
                    cacheDevice.setStatus(item.getStatus());
                    cacheDevice.setPowerState(item.getPowerState());

                    // 判断设备是否有开关能力
                    if (scenePowerMap.containsKey(cacheDevice.getDeviceUid())) {
                        // 如果powerState为空，或离线状态，则powerState为关
                        if (TextUtils.isEmpty(cacheDevice.getPowerState()) || cacheDevice.getStatus() == 0) {
                            // Example: device "42" is in scenePowerMap with status 0 and
                            // powerState "on", so it is reported as "off". With a nonzero status
                            // it stays "on".
                            cacheDevice.setPowerState("off");
                        }
                    } else {
                        // 不支持开关功能，powerState设置为空字符串
                        cacheDevice.setPowerState("");
                    }
                }

                // Devices that got no status entry keep the status and power state the local store
                // held.
                callback.onResponse(sortDevices);
            }

        });
    }

    /**
     * Toggles power for one card device. The command sent depends on the device's current
     * powerState, and on success the same unchanged object is passed back.
     */
    public static void handlePowerIotDevice(HiboardCardDevice hiboardCardDevice,
                                            RequestHelper.ResultCallback2<HiboardCardDevice> callback) {
        RequestHelper.querySceneSupport(AccountManager2.getInstance().getOpenId(),
                AccountManager2.getInstance().getAccessToken(),
                new RequestHelper.ResultCallback2<ResponseSceneSupport>() {
            @Override
            public void onResponse(ResponseSceneSupport response) {
                if (response == null || !response.isSuccess()) {
                    VHomeLog.logDebug(TAG, "[handlePowerIotDevice] querySceneSupport net error");
                    callback.onResponse(null);
                    return;
                }

                SceneSupportData supportData = null;
                ArrayList<SceneSupportData> supportDataList = DbUtils.loadSceneSupportDatas();
                for (SceneSupportData item : supportDataList) {
                    // The card's UID is parsed as a long to compare it with the numeric device ID
                    // of the support data; the first match wins.
                    if (item.getDeviceId() == Long.valueOf(hiboardCardDevice.getDeviceUid()).longValue()) {
                        supportData = item;
                        break;
                    }
                }

                // Without a support entry for this device, no control request is sent.
                if (supportData == null) {
                    VHomeLog.logDebug(TAG, "[handlePowerIotDevice] supportData null");
                    callback.onResponse(null);
                    return;
                }

                // The current state decides the target: anything other than "on", including null
                // or empty, counts as off.
                boolean powerOn = TextUtils.equals(hiboardCardDevice.getPowerState(), "on");
                String powerValue = "";
                ArrayList<FunctionData> functionDataList = supportData.getFunctions();
                if (functionDataList != null) {
                    for (FunctionData functionData : functionDataList) {
                        if (TextUtils.equals(functionData.getPropertyName(), "power")) {
                            ValueData valueData = functionData.getValueData();
                            if (valueData == null) {
                                break;
                            }
                            ArrayList<ValueInfo> valueInfoList = valueData.getEnumValue();
                            // At least two enum values are needed; with one or none the defaults
                            // below apply.
                            if (valueInfoList == null || valueInfoList.size() <= 1) {
                                break;
                            }
                            ValueInfo valueInfo = null;
                            // Index 1 is chosen when the device is on and index 0 otherwise.
                            // Example: with enum values [v0, v1] and powerState "on", the value of
                            // v1 is sent.
                            if (powerOn) {
                                valueInfo = valueInfoList.get(1);
                            } else {
                                valueInfo = valueInfoList.get(0);
                            }
                            if (valueInfo != null) {
                                powerValue = valueInfo.getVal();
                            }
                            break;
                        }
                    }
                }

                // 没有获取到具体开关属性值，使用默认值
                if (TextUtils.isEmpty(powerValue)) {
                    // The fallback inverts the current state: "on" sends "off", and anything else
                    // sends "on".
                    powerValue = powerOn ? "off" : "on";
                }

                Map<String, Object> mapValue = new HashMap<>();
                mapValue.put("power", powerValue);

                ArrayList<DeviceInfo> deviceList = new ArrayList<>();
                // A bare DeviceInfo with only the UID and the wanted power property is what the
                // control call receives.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceUid(hiboardCardDevice.getDeviceUid());
                HashMap<String, Object> deviceMap = new HashMap<>();
                deviceMap.put("power", powerValue);
                deviceInfo.setDeviceStatus(deviceMap);
                deviceList.add(deviceInfo);

                RequestHelper.controlDevice(deviceList, new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int result) {
                        // Non-200 results report null; the device's powerState is not changed here
                        // on either path.
                        if (result != 200) {
                            VHomeLog.logDebug(TAG, "[handlePowerIotDevice] controlDevice fail");
                            callback.onResponse(null);
                            return;
                        }

                        callback.onResponse(hiboardCardDevice);
                    }
                });
            }
        });
    }
}
