/*
 * Integer add states kept in DeviceInfo.addState: 0 not added, which a new DeviceInfo starts with,
 * 1 added, 2 adding.
 */
package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface DeviceAddStateInt {

    /**
     * 未添加
     */
    int CARD_ADD_STATE_NOT_ADDED=0;
    /**
     *    已经添加
     */
    int CARD_ADD_STATE_ADDED=1;
    /**
     *    正在添加中
     */
    int CARD_ADD_STATE_ADDING=2;

}
