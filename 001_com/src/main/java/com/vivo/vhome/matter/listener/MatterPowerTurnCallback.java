package com.vivo.vhome.matter.listener;

/**
 * @Desc: 切换设备开关成功/失败 回调
 */
public interface MatterPowerTurnCallback {

    /**
     * 切换设备开关成功 回调
     */
    void onSuccess();

    /**
     * 切换设备开关失败 回调
     *
     * @param error
     */
    void onError(String error);
}
