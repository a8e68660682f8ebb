/*
 * Defines the contract a device-card plugin implements, published under the ACTION string and
 * VERSION number carried by its ProvidesInterface annotation. Only setup and getWidgetView must be
 * implemented. Every other call has a default body that does nothing, except fromConnectCenter,
 * which returns null. The plugin reports back through IPluginCallback objects registered with
 * addPluginCallback and removed with removePluginCallback. fromConnectCenter and toConnectCenter
 * form a matching pair; in each direction they pass a numeric what code, a Bundle and an IResult.
 */
package com.vivo.connect.center.plugins;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.vivo.connect.center.plugins.annotations.ProvidesInterface;
import com.vivo.connect.center.plugins.model.DeviceParameters;

import java.util.HashMap;
import java.util.List;

@ProvidesInterface(action = DeviceCardPlugin.ACTION, version = DeviceCardPlugin.VERSION)
public interface DeviceCardPlugin extends Plugin {
    String ACTION = "com.vivo.connbase.connectcenter.action.PLUGIN_DEVICE_CARD";
    int VERSION = 4;

    /**
     * 初始化
     */
    void setup(DeviceParameters deviceParameters);

    /**
     * 设置布局
     */
    ViewGroup getWidgetView(DeviceParameters deviceParameters);

    default void onGetPropertyInfo(String propertyKey){};
    default void startScan(IResult result) { }
    default void stopScan(IResult result) { }
    default void addPluginCallback(IPluginCallback callback) { }
    default void removePluginCallback(IPluginCallback callback) { }
    default void onRequestDeviceConnection(List<String> deviceIdList) { }
    default Bundle fromConnectCenter(int what, Bundle params, IResult result) { return null; }
    default void onThemeSystemColorChanged(Bundle params) {};
    default void onCardExpendChange(DeviceParameters deviceParameters, boolean expend) {};
    default void onConfigChanged(Configuration newConfig) {}

    interface IPluginCallback {
        default Bundle toConnectCenter(int what, Bundle params, IResult result) { return null; }
        default void onScanResult(String deviceId, String deviceName) { };
        default void onPropertyCallback(String deviceId, String propertyJson) { };
        default void onBinderDied(String packageName) { };
        default void onClosePluginView(IResult result) { }
        default void onBindDeviceResult(String ssid, String packageName, boolean result) {}
        default void onAuthResult(String deviceId, int authStatus, String authJson) {}
        default void onDeviceCardAnimEnd(String packageName) { }
        default void onEventTracker(String type, HashMap<String, String> infoMap) { }
        default void onDataUpdate() {}
    }
}
