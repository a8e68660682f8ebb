/*
 * Reports one scan step under the default 4096 type code, carrying a DeviceInfo, a scan type from
 * the SCAN_TYPE constants and a status from the SCAN_STATUS constants.
 */
package com.vivo.vhome.component.rx.event;

import com.vivo.vhome.db.DeviceInfo;

public class DevScanEvent extends NormalEvent {

    /**
     * Scan type values run from 0 to 3, and SCAN_TYPE_PLUGIN further down adds 4.
     */
    public static final int SCAN_TYPE_WIFI = 0;
    public static final int SCAN_TYPE_BLE = 1;
    public static final int SCAN_TYPE_LAN = 2;
    public static final int SCAN_TYPE_DLNA = 3;

    /**
     * The constructor does not check that its arguments fall within these constants.
     */
    public static final int SCAN_STATUS_FOUND_DEV = 0;
    public static final int SCAN_STATUS_TIMEOUT = 1;
    public static final int SCAN_STATUS_DEVICECLOSE = 2;

    // 扫描方式
    private int scanType = -1;
    // 当前状态(超时还是发现有设备)
    private int scanStatus = -1;

    public static final int SCAN_TYPE_PLUGIN = 4;
    private DeviceInfo deviceInfo;

    /**
     * The -1 field defaults are always overwritten, since this is the only constructor.
     */
    public DevScanEvent(DeviceInfo deviceInfo, int scanType,int scanStatus) {
        super(4096);
        this.deviceInfo = deviceInfo;
        this.scanType = scanType;
        this.scanStatus = scanStatus;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public int getScanType() {
        return scanType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
