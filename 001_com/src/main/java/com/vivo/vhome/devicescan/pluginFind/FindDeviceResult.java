/*
 * Carries the list of scanned devices alongside whatever FindBaseResult holds; the setter keeps
 * the given list reference as is.
 */
package com.vivo.vhome.devicescan.pluginFind;

import java.util.List;

/**
 * 扫描设备
 */
public class FindDeviceResult extends FindBaseResult {

    private List<FindDeviceBean> scanDevices;

    public List<FindDeviceBean> getScanDevices() {

        return scanDevices;
    }

    public void setScanDevices(List<FindDeviceBean> scanDevices) {

        this.scanDevices = scanDevices;
    }
}
