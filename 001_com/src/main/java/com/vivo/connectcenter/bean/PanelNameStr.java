package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * @Description: 面板类型名称
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface PanelNameStr {

    /**
     * 设备连接面板
     */
    String PANEL_CONNECT = "PANEL_CONNECT";
    /**
     * 未连接面板
     */
    String PANEL_NOT_CONNECT = "PANEL_NOT_CONNECT";
    /**
     * 未设置面板
     */
    String PANEL_UNSET = "PANEL_UNSET";
}
