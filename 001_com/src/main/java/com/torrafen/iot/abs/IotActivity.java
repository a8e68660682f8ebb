package com.torrafen.iot.abs;

import android.os.Bundle;

/**
 * Every operation returns void. Results and failures reach the caller only through the
 * IOperationCallback passed in.
 */
public interface IotActivity {

    /**
     * iot切换wifi框控制
     *
     * @param orgCode 用于标识平台号
     * @param ifName wifi接口名，例如wlan1、eth0等。
     * @param ssid 当前连接wifi的ssid
     * @param bssid 当前连接wifi的bssid
     * @param enteractivitycallback 操作回调
     */
    void changeWifi(String orgCode, String ifName, String ssid, String bssid, IOperationCallback enteractivitycallback);

    /**
     * 进入iot主页面
     * @param callback 跳转完成回调
     */
    void jumpMainPage(IOperationCallback callback);

    /**
     *  UI A推数据到 UI B
     * @param jsonData 数据
     * @param callback 操作回调
     */
    void pushDeviceData(String jsonData, IOperationCallback callback);

    /**
     * 配网完成后，对结果处理的回调函数。
     * @param bundle 结果数据
     * @param callback 操作回调
     */
    void configNetworkFinish(Bundle bundle, IOperationCallback callback);

}
