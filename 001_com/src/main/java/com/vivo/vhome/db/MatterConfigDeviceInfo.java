/*
 * Extends DeviceInfo with a Matter CHIPDeviceInfo and a scan type string; the two constants name
 * the QR code and PIN code cases. setScanType stores any string without checking it against those
 * constants, and scanType is also public.
 */
package com.vivo.vhome.db;

import com.vivo.vhome.matter.bean.CHIPDeviceInfo;

public class MatterConfigDeviceInfo extends DeviceInfo {

    public static final String  SCAN_TYPE_QRCODE = "1";
    public static final String  SCAN_TYPE_PIN_CODE = "2";

    private CHIPDeviceInfo chipDeviceInfo;
    public String scanType;

    public CHIPDeviceInfo getChipDeviceInfo() {
        return chipDeviceInfo;
    }

    public void setChipDeviceInfo(CHIPDeviceInfo chipDeviceInfo) {
        this.chipDeviceInfo = chipDeviceInfo;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
}
