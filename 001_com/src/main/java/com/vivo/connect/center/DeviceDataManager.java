/*
 * Keeps process-wide UI state for device cards in a lazily created singleton. A map records which
 * device ids have their card expanded. It also fills in a function's Chinese report name by
 * resolving that function's string resource from its own package.
 */
package com.vivo.connect.center;

import com.vivo.connectcenter.common.bean.CommonFunction;
import com.vivo.connectcenter.common.utils.PackageUtils;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理器，可以获取，设置多设备展开数据，设备卡片是否展开，上报埋点数据的设置等
 */
public class DeviceDataManager {
    private static final String TAG = "DeviceDataManager";
    private Map<String, Boolean> mDeviceExpandMap = new HashMap<>();

    /**
     * The holder idiom builds INSTANCE the first time getInstance touches Holder, and JVM class
     * initialization does this once.
     */
    public static class Holder {
        private static final DeviceDataManager INSTANCE = new DeviceDataManager();
    }

    public static DeviceDataManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setDeviceCardExpand(String deviceId) {
        if (mDeviceExpandMap != null) {
            mDeviceExpandMap.put(deviceId, true);
        }
    }

    /**
     * Returns false for any id never set or already removed, because the map then returns null.
     * Only an explicit true entry counts as expanded.
     */
    public boolean isDeviceCardExpand(String deviceId) {
        boolean isExpand = false;
        if (mDeviceExpandMap != null) {
            Boolean expand = mDeviceExpandMap.get(deviceId);
            if (expand != null && expand) {
                isExpand = true;
            }
        }
        return isExpand;
    }

    public void removeDeviceCardExpand(String deviceId) {
        if (mDeviceExpandMap != null) {
            mDeviceExpandMap.remove(deviceId);
        }
    }

    /**
     * A resource id of 0 or below is only logged and leaves the function's report name unchanged.
     * A positive id is looked up inside the package named by getTransPkgName, not this app's
     * package.
     */
    public void setReportDataFunctionNameZH(CommonFunction function) {
        if (function == null) {
            VLog.e(TAG, "setReportDataFunctionNameZH function is null");
            return;
        }

        if (function.getNameResId() > 0) {
            function.setReportDataNameZH(PackageUtils.getPackageStringResourceZH(function.getTransPkgName(), function.getNameResId()));
        } else {
            VLog.e(TAG, "setReportDataFunctionNameZH nameResId is less than zero");
        }
    }
}
