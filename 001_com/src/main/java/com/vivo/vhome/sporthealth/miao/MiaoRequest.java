/*
 * Mutable carrier for one MiaoManager call: request kind, target device, serving plugin and the
 * functions to ask for. Data requests need device set, since MiaoManager reads its series and
 * cpDeviceId when building plugin JSON; null functions send an empty array.
 */
package com.vivo.vhome.sporthealth.miao;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;

import java.util.List;

public class MiaoRequest {
    private MiaoEnum type;

    private DeviceInfo device;

    private List<FunctionEntry> functions;

    private PluginInfo plugin;

    public List<FunctionEntry> getFunctions() {
        return functions;
    }

    public void setFunctions(List<FunctionEntry> functions) {
        this.functions = functions;
    }

    public MiaoEnum getType() {
        return type;
    }

    public void setType(MiaoEnum type) {
        this.type = type;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public PluginInfo getPlugin() {
        return plugin;
    }

    public void setPlugin(PluginInfo plugin) {
        this.plugin = plugin;
    }
}
