/*
 * Integer codes for device kinds, virtual devices and non-device list entries such as title, tips
 * and demo cards. The annotation declares no elements, so it only marks fields, methods and
 * parameters that hold one of these codes.
 */
package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Codes must stay distinct: DEVICE_TYPE_VIRTUAL_PHONE is 9 while DEVICE_ITEM_TYPE_DYNA is 9999999,
 * and DEVICE_TYPE_DEMO uses 99 next to title 100 and tips 101.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface DeviceTypeInt {

    /**
     * 未知设备
     */
    int DEVICE_TYPE_UNKNOWN = -1;

    /**
     * 电视
     */
    int DEVICE_TYPE_TV = 1;
    /**
     * 平板
     */
    int DEVICE_TYPE_PAD = 2;
    /**
     * 电脑
     */
    int DEVICE_TYPE_PC = 3;
    /**
     * 蓝牙手表
     */
    int DEVICE_TYPE_WATCH = 4;
    /**
     * 蓝牙耳机
     */
    int DEVICE_TYPE_HEADSET = 5;
    /**
     * 车机
     */
    int DEVICE_TYPE_CAR = 6;
    /**
     * 手机
     */
    int DEVICE_TYPE_PHONE = 7;

    /**
     * 虚拟设备:平板
     */
    int DEVICE_TYPE_VIRTUAL_PAD = 8;
    /**
     * 虚拟设备:手机
     */
    int DEVICE_TYPE_VIRTUAL_PHONE = 9;

    /**
     * 分离动态设备
     */
    int DEVICE_ITEM_TYPE_DYNA=9999999;

    /**
     * IOT组
     */
    int DEVICE_TYPE_IOT = 10;

    /**
     * CarKey
     */
    int DEVICE_TYPE_CAR_KEY = 11;

    /**
     * DEVICE PRINT
     */
    int DEVICE_TYPE_PRINT = 12;

    /**
     * DEVICE iPhone
     */
    int DEVICE_TYPE_IPHONE = 13;

    /**
     * Title
     */
    int DEVICE_TYPE_TITLE = 100;


    /**
     * Tips
     */
    int DEVICE_TYPE_TIPS = 101;

    /**
     * DemoCard
     */
    int DEVICE_TYPE_DEMO = 99;
}
