/*
 * Bit flags for the enabled, unsupported and disabled states, plus the setter and query each IR
 * widget implements.
 */
package com.vivo.vhome.ir.widget;

/**
 * 添加状态管理的Widget
 */
public interface IrStatefulView {

    //启用状态
    int STATE_FLAG_ENABLED = 1 << 0;
    //不支持状态
    int STATE_FLAG_UNSUPPORTED = 1 << 1;
    //禁用状态
    int STATE_FLAG_DISABLED = 1 << 2;

    void setStateEnabled(boolean isEnabled);

    boolean isStateEnabled();
}
