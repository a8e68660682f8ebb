/*
 * Groups eight string constants naming scan and entry modes. The class has no methods or state, so
 * callers compare these values as plain, case-sensitive strings such as "QRCode_SCAN".
 */
package com.vivo.vhome.iot;

public class ScanType {
    public static final String AP_SCAN = "AP_SCAN";
    public static final String LAN_SCAN = "LAN_SCAN";
    public static final String QRCODE_SCAN = "QRCode_SCAN";
    public static final String BLE_SCAN = "BLE_SCAN";
    public static final String SMART_SCAN = "SMART_SCAN";
    public static final String MANUAL = "MANUAL";
    public static final String MANUAL_SELECT = "MANUAL_SELECT";
    public static final String LAUNCH_DIRECT = "LAUNCH_DIRECT";
}
