/*
 * Keeps a process-wide, per-device cache of function ID lists behind a lazily created singleton.
 * Entries are written once: the first save for a device ID wins, and later saves are ignored until
 * uninstall or uninstallAll removes it. Each of those removals also calls MatterFunctionUtils with
 * the application instance.
 */
package com.vivo.vhome.matter.manager;

import android.os.Build;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.matter.bean.function.FunctionId;
import com.vivo.vhome.matter.utils.MatterFunctionUtils;
import com.vivo.vhome.matter.utils.MatterUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class MatterDeviceManager {
    private static volatile MatterDeviceManager sInstance;

    private final ConcurrentHashMap<String, List<FunctionId>> mDeviceFunctionMap =
            new ConcurrentHashMap<>();

    private MatterDeviceManager() {
    }
    
    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * threads that skip the lock.
     */
    public static MatterDeviceManager getInstance(){
        if (sInstance == null) {
            synchronized (MatterDeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new MatterDeviceManager();
                }
            }
        }
        return sInstance;
    }

    private void saveFunction(String deviceId, String function) {
        // From API level N, computeIfAbsent decodes only when the ID is absent; the older path
        // decodes on every call and then discards the result if an entry already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mDeviceFunctionMap.computeIfAbsent(deviceId, new Function<String, List<FunctionId>>() {
                @Override
                public List<FunctionId> apply(String s) {
                    return MatterUtils.decode(function);
                }
            });
        } else {
            List<FunctionId> functionIdList = MatterUtils.decode(function);
            mDeviceFunctionMap.putIfAbsent(deviceId, functionIdList);
        }
    }

    public List<FunctionId> saveFunctionAndGet(String deviceId, String function) {
        saveFunction(deviceId, function);
        return getFunctionIdList(deviceId);
    }

    public void saveFunction(String deviceId, List<FunctionId> functionList) {
        // ConcurrentHashMap rejects null keys and values, so a null device ID or list throws
        // NullPointerException here.
        mDeviceFunctionMap.putIfAbsent(deviceId, functionList);
    }

    public List<FunctionId> getFunctionIdList(String deviceId) {
        return mDeviceFunctionMap.get(deviceId);
    }

    public void uninstall(String deviceId) {
        mDeviceFunctionMap.remove(deviceId);
        MatterFunctionUtils.deleteFunction(VHomeApplication.getInstance(), deviceId);
    }

    public void uninstallAll() {
        mDeviceFunctionMap.clear();
        MatterFunctionUtils.deleteLocal(VHomeApplication.getInstance());
    }
}
