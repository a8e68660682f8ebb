/*
 * Routes sport-device requests to a single DeviceProxy per manufacturer id, held in a static map
 * shared by all callers. sendRequest and updateDevice check their inputs, find or create the
 * proxy, then start it or swap its device. queryStatus and queryBattery forward to the proxy or
 * answer -12. stop stops the proxy and drops its entry, so the next request builds a fresh proxy.
 * Only the ids "lifesense" and "miaoplus" produce a proxy.
 */
package com.vivo.vhome.sporthealth.a;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.SportCallback;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

public class HealthPluginManager {

    /**
     * Keyed by manufacturer id, so devices from the same manufacturer share one proxy; every
     * access synchronizes on this map.
     */
    private static final Map<String, DeviceProxy> proxies = new HashMap<>();

    public static boolean sendRequest(int requestType, DeviceInfo deviceInfo, PluginInfo pluginInfo, SportCallback callback) {
        // callback must be non-null here, since it receives code 0 when any input is missing.
        if (pluginInfo == null || deviceInfo == null || deviceInfo.getManufacturerId() == null) {
            VHomeLog.logDebug("HealthPluginManager", "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            callback.onResult(0, "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            return false;
        }

        // This lookup takes the map lock; getOrCreateProxy repeats it under the lock.
        DeviceProxy deviceProxy;
        synchronized (proxies) {
            deviceProxy = proxies.get(deviceInfo.getManufacturerId());
        }
        if (deviceProxy == null) {
            // getOrCreateProxy checks the map again under the lock, so two callers racing past the
            // lookup above get the same proxy.
            deviceProxy = getOrCreateProxy(deviceInfo, callback, pluginInfo);
        }

        if (deviceProxy != null) {
            // Called outside the map lock, so a slow start does not hold up other manager calls.
            deviceProxy.start(requestType, callback);
            return true;
        }
        return false;
    }

    public static DeviceProxy getOrCreateProxy(DeviceInfo deviceInfo, SportCallback callback, PluginInfo pluginInfo) {
        synchronized (proxies) {
            DeviceProxy deviceProxy = proxies.get(deviceInfo.getManufacturerId());
            // The null-id check covers queryStatus and queryBattery, which do not validate the id
            // themselves.
            if (deviceProxy == null && deviceInfo.getManufacturerId() != null) {
                switch (deviceInfo.getManufacturerId()) {
                    case "lifesense":
                        deviceProxy = new LifesenseProxy(deviceInfo, callback, pluginInfo);
                        break;
                    case "miaoplus":
                        deviceProxy = new MiaoplusProxy(deviceInfo, callback, pluginInfo);
                        break;
                    default:
                        deviceProxy = null;
                        break;
                }
                // An unknown id stores null. For example, "acme" puts ("acme", null), returns
                // null, and sendRequest returns false; later calls go through the switch again.
                proxies.put(deviceInfo.getManufacturerId(), deviceProxy);
            }
            return deviceProxy;
        }
    }

    public static boolean updateDevice(DeviceInfo deviceInfo, SportCallback callback, PluginInfo pluginInfo) {

        if (pluginInfo == null || deviceInfo == null || deviceInfo.getManufacturerId() == null) {
            VHomeLog.logDebug("HealthPluginManager", "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            callback.onResult(0, "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            return false;
        }

        DeviceProxy deviceProxy;
        synchronized (proxies) {
            deviceProxy = proxies.get(deviceInfo.getManufacturerId());
        }
        if (deviceProxy == null) {
            deviceProxy = getOrCreateProxy(deviceInfo, callback, pluginInfo);
        }

        if (deviceProxy != null) {
            // As with sendRequest, the proxy is found or created first, and its updateDevice
            // decides whether to reconnect.
            deviceProxy.updateDevice(deviceInfo, callback);
            return true;
        }
        return false;
    }

    public static void queryStatus(DeviceInfo deviceInfo, SportCallback callback, PluginInfo pluginInfo) {
        if (deviceInfo == null) {
            return;
        }
        synchronized (proxies) {
            DeviceProxy deviceProxy = proxies.get(deviceInfo.getManufacturerId());
            if (deviceProxy == null) {
                deviceProxy = getOrCreateProxy(deviceInfo, callback, pluginInfo);
            }
            // Calls run while the map lock is held, so other manager calls wait until the proxy
            // returns.
            if (deviceProxy != null) {
                deviceProxy.queryStatus(callback);
            } else {
                callback.onResult(-12, "sdk unload, disconnected");
            }
        }
    }

    public static void stop(DeviceInfo deviceInfo, SportCallback callback) {
        if (deviceInfo == null) {
            return;
        }
        synchronized (proxies) {
            DeviceProxy deviceProxy = proxies.get(deviceInfo.getManufacturerId());
            if (deviceProxy != null) {
                deviceProxy.stop(callback);
            } else {
                // callback must be non-null here; it is told -12 when no proxy exists for the id.
                callback.onResult(-12, "sdk unload, disconnected");
            }
            // The entry is removed even when none existed; because stop quits the proxy's looper,
            // the next request creates a new proxy with a new thread.
            proxies.remove(deviceInfo.getManufacturerId());
        }
    }

    public static void queryBattery(DeviceInfo deviceInfo, SportCallback callback, PluginInfo pluginInfo) {
        if (deviceInfo == null) {
            return;
        }
        synchronized (proxies) {
            DeviceProxy deviceProxy = proxies.get(deviceInfo.getManufacturerId());
            if (deviceProxy == null) {
                deviceProxy = getOrCreateProxy(deviceInfo, callback, pluginInfo);
            }
            if (deviceProxy != null) {
                deviceProxy.queryBattery(callback);
            } else {
                // Same -12 reply as queryStatus when the manufacturer has no proxy.
                callback.onResult(-12, "sdk unload, disconnected");
            }
        }
    }
}
