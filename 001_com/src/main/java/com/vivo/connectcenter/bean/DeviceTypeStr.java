/*
 * String names for device kinds, applied to DeviceInfo's deviceType field, getter and setter
 * through this annotation. The values are uppercase words; the virtual devices join words without
 * a separator, as in VIRTUALPAD, while CAR_KEY uses an underscore.
 */
package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Nothing checks the stored value, so setDeviceType accepts any string, including ones outside
 * this list.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface DeviceTypeStr {

    /**
     * 电视
     */
    String DEVICE_TYPE_NAME_TV = "TV";
    /**
     * 平板
     */
    String DEVICE_TYPE_NAME_PAD = "PAD";
    /**
     * 电脑
     */
    String DEVICE_TYPE_NAME_PC = "PC";
    /**
     * 蓝牙手表
     */
    String DEVICE_TYPE_NAME_WATCH = "WATCH";
    /**
     * 蓝牙耳机
     */
    String DEVICE_TYPE_NAME_HEADSET = "HEADSET";
    /**
     * 车机
     */
    String DEVICE_TYPE_NAME_CAR = "CAR";
    /**
     * 未知设备
     */
    String DEVICE_TYPE_NAME_OTHER = "OTHER";
    /**
     * 手机
     */
    String DEVICE_TYPE_NAME_PHONE = "PHONE";

    /**
     * 虚拟设备:平板
     */
    String DEVICE_TYPE_NAME_VIRTUAL_PAD = "VIRTUALPAD";
    /**
     * 虚拟设备:手机
     */
    String DEVICE_TYPE_NAME_VIRTUAL_PHONE = "VIRTUALPHONE";

    /**
     * IOT设备分组
     */
    String DEVICE_TYPE_NAME_IOT = "IOT";

    /**
     * CAR KEY 设备分组
     */
    String DEVICE_TYPE_NAME_CAR_KEY = "CAR_KEY";

    /**
     * PRINTER 设备分组
     */
    String DEVICE_TYPE_NAME_PRINTER = "PRINTER";

    /**
     * IPHONE 设备分组
     */
    String DEVICE_TYPE_NAME_IPHONE = "IPHONE";

}
