/*
 * Holds integer device class codes and the manufacturer id string that marks Matter devices; the
 * class has only compile-time constants and no behavior.
 */
package com.vivo.vhome.connectcenter.card.utils;

/**
 * 设备常量类
 */
public class DeviceConstants {
    public static final int DEVICE_CLASS_CON = 1;

    public static final int DEVICE_CLASS_CMR = 2;

    public static final int DEVICE_CLASS_LG = 27;

    /**
     * wifi开关
     */
    public static final int DEVICE_CLASS_SWITCH = 39;

    public static final int DEVICE_CLASS_SC = 18;

    public static final int DEVICE_CLASS_MULTI_SC = 115;

    /**
     * matter设备的厂商id
     */
    public static final String DEVICE_MANUFACTURER_ID_MATTER = "vivo_matter";
}
