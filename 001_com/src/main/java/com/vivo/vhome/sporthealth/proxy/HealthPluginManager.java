/*
 * Keeps at most one device proxy per vendor string in a static map and routes heart-data, status
 * and disconnect requests to it. `requestHeartData` creates the proxy on first use for the two
 * vendors it knows, then starts a connect. `queryDeviceStatus` and `disconnectDevice` look the
 * proxy up and answer -12 when none exists. `disconnectDevice` also drops the entry, so the next
 * request builds a fresh proxy with its own thread and callback. All map access is synchronized on
 * the map itself.
 */
package com.vivo.vhome.sporthealth.proxy;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.SportStatusCallback;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

/**
 * for link device and maintain the plugin server
 */
public class HealthPluginManager {
    private static final String TAG = "HealthPluginManager";

    /**
     * Keyed by vendor alone, so two devices of one vendor share the proxy built from the first
     * one's DeviceInfo.
     */
    private static final Map<String, DeviceProxy> proxies = new HashMap<>();

    /* ASYNC */
    public static boolean requestHeartData(int deviceStatus, final DeviceInfo deviceInfo, final PluginInfo pluginInfo,
                                        final SportStatusCallback callback) {
        // Rejects a missing plugin, device or vendor before touching the map, reporting status
        // code 0.
        if (null == pluginInfo || null == deviceInfo || null == deviceInfo.getVendor()) {
            VHomeLog.logDebug(TAG, "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            callback.onStatus(0, "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            return false;
        }

        DeviceProxy deviceProxy;
        synchronized(proxies) {
            deviceProxy = proxies.get(deviceInfo.getVendor());
            if (null == deviceProxy) {
                DeviceProxy p = null;
                switch (deviceInfo.getVendor()) {
                    case "lifesense":
                        p = new LifesenseProxy(deviceInfo, callback, pluginInfo);
                        break;
                    case "miaoplus":
                        p = new MiaoplusProxy(deviceInfo, callback, pluginInfo);
                        break;
                    default:
                        break;
                }
                // Vendors other than the two listed store null, so the call returns false, and the
                // next request for that vendor runs the switch again because `get` yields null.
                proxies.put(deviceInfo.getVendor(), p);
                deviceProxy = p;
            }
        }

        if (null != deviceProxy) {
            // The callback given here is kept only when this call created the proxy, since
            // `connect` ignores its callback argument.
            deviceProxy.connect(deviceStatus, callback);
        } else {
            return false;
        }

        return true;
    }

    /* ASYNC */
    public static void queryDeviceStatus(DeviceInfo deviceInfo, SportStatusCallback callback) {
        if (null == deviceInfo) {
            return;
        }

        synchronized(proxies) {
            final DeviceProxy deviceProxy = proxies.get(deviceInfo.getVendor());
            if (null != deviceProxy) {
                // `queryStatus` runs while the map lock is held.
                deviceProxy.queryStatus(callback);
            } else {
                callback.onStatus(-12, "sdk unload, disconnected");
            }
        }
    }

    public static void disconnectDevice(DeviceInfo deviceInfo, SportStatusCallback callback) {
        if (null == deviceInfo) {
            return;
        }

        synchronized(proxies) {
            final DeviceProxy deviceProxy = proxies.get(deviceInfo.getVendor());
            if (null != deviceProxy) {
                deviceProxy.disconnect(callback);
            } else {
                callback.onStatus(-12, "sdk unload, disconnected");
            }
            // The entry is removed even when no proxy existed or the proxy skipped the disconnect.
            proxies.remove(deviceInfo.getVendor());
        }

    }
}
