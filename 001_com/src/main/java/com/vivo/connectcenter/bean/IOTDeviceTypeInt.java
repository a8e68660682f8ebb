/*
 * Integer classes for IOT devices; the annotation has no elements and only marks fields, methods
 * or parameters holding them.
 */
package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * @Description: IOT 设备类型
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface IOTDeviceTypeInt {
    /**
     * 控制设备
     */
    int DEVICE_CLASS_CON = 1;
    /**
     * 摄像头设备
     */
    int DEVICE_CLASS_CMR = 2;
    int DEVICE_CLASS_LG = 27;

}
