/*
 * A DeviceProxy with no overrides, so it runs the base lifecycle and base request methods
 * unchanged.
 */
package com.vivo.vhome.sporthealth.a;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.SportCallback;

public class MiaoplusProxy extends DeviceProxy {
    public MiaoplusProxy(DeviceInfo deviceInfo, SportCallback callback, PluginInfo pluginInfo) {
        super(deviceInfo, callback, pluginInfo);
    }

}
