/*
 * Keeps one process-wide map from a bridge's device id to the ids of its HA sub devices, rebuilt
 * from a device list by update, and uses it to classify a delete selection. getSubDeviceCount
 * reads the map. For each selected bridge, deleteType compares how many sub devices the map knows
 * with how many were selected. The map is a ConcurrentHashMap of plain HashSets that only update
 * fills.
 */
package com.vivo.vhome.ha;

import android.text.TextUtils;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HADeviceManager {
    private static final String TAG = "HADeviceManager";
    /**
     * Double-checked lazy singleton; volatile makes the published instance visible to other
     * threads.
     */
    private volatile static HADeviceManager instance;
    private final ConcurrentHashMap<String, Set<String>> mBridgeSubDeviceCountMap;

    private HADeviceManager() {
        mBridgeSubDeviceCountMap = new ConcurrentHashMap<>();
    }

    public static HADeviceManager getInstance() {
        if (null == instance) {
            synchronized (HADeviceManager.class) {
                if (null == instance) {
                    instance = new HADeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears and rebuilds the whole map on each call, and uuid is only checked for emptiness.
     * Non-HA devices, bridges and devices with an empty parent id are skipped, and a cp device id
     * repeated under one parent counts once.
     */
    public void update(String uuid, ArrayList<DeviceInfo> devices) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        mBridgeSubDeviceCountMap.clear();
        for (DeviceInfo device : devices) {
            if (!HAUtils.isHADevice(device)) {
                continue;
            }
            if (HAUtils.isHABridgeDevice(device)) {
                continue;
            }
            String userId = device.getParentDeviceId();
            if (TextUtils.isEmpty(userId)) {
                continue;
            }
            mBridgeSubDeviceCountMap.computeIfAbsent(userId,
                k -> new HashSet<>())
                .add(device.getCpDeviceId());
        }
    }

    public int getSubDeviceCount(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return 0;
        }
        Set<String> set = mBridgeSubDeviceCountMap.get(uuid);
        return set != null ? set.size() : 0;
    }

    /**
     * Checks in order: nothing selected, only sub devices, only bridges; with both present and an
     * empty map it assumes some sub devices. Otherwise every selected bridge must have all its
     * known sub devices selected. Example: bridge A has 3 in the map, so selecting 3 for A gives
     * BRIDGE_ALL_SUB_DEVICE and selecting 2 gives BRIDGE_SOME_SUB_DEVICE. A bridge with no entry
     * on either side matches at 0.
     */
    public HADeleteType deleteType(ArrayList<String> selectDevices, ConcurrentHashMap<String, Set<String>> selectHASubDevices) {
        if (selectDevices.size() == 0 && selectHASubDevices.size() == 0) {
            return HADeleteType.NO_HA;
        }
        if (selectDevices.size() == 0) {
            return HADeleteType.ONLY_SUB_DEVICE;
        }
        if (selectHASubDevices.size() == 0) {
            return HADeleteType.ONLY_BRIDGE;
        }
        if (mBridgeSubDeviceCountMap.size() == 0) {
            VHomeLog.logDebug(TAG, "deleteType: mBridgeSubDeviceCountMap is empty");
            return HADeleteType.BRIDGE_SOME_SUB_DEVICE;
        }

        for (String uuid : selectDevices) {
            int subDeviceSize = getSubDeviceCount(uuid);
            Set<String> set = selectHASubDevices.get(uuid);
            int selectSubDeviceSize = set == null ? 0 : set.size();
            VHomeLog.logDebug(
                TAG,
                String.format(
                    Locale.CHINESE,
                    "deleteType: current sub devices size is %d, selected sub devices size is %d",
                    subDeviceSize,
                    selectSubDeviceSize
                )
            );

            if (subDeviceSize != selectSubDeviceSize) {
                return HADeleteType.BRIDGE_SOME_SUB_DEVICE;
            }
        }
        return HADeleteType.BRIDGE_ALL_SUB_DEVICE;
    }
}
