package com.vivo.responsivecore;

import android.content.Context;

/**
 * 设备窗口发生变化的监听类
 */
public interface DeviceInfoListener {
    /**
     * 窗口发生变化
     * @param deviceInfo2 当前窗口统计信息
     */
    void onDeviceInfoChanged(DeviceInfo2 deviceInfo2);

    /**
     * 获取窗口
     * @param context 当前上下文
     * @return DeviceInfo2
     */
    default DeviceInfo2 getDeviceInfo2(Context context) {
        // For an Activity context this recomputes and may notify every registered listener.
        return DisplayManager2.getInstance().getDeviceInfo(context);
    }
}
