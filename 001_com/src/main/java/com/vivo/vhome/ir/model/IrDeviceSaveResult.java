package com.vivo.vhome.ir.model;

import java.util.List;

/**
 * The server's answer to saving IR devices: the ids and names it gave them, in the order sent.
 */
public class IrDeviceSaveResult {
    private List<String> deviceIds;
    private List<String> deviceNames;

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public List<String> getDeviceNames() {
        return deviceNames;
    }

    @Override
    public String toString() {
        return "IrDeviceSaveResult{deviceIds=" + deviceIds + ", deviceNames=" + deviceNames + "}";
    }
}
