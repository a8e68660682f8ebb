package com.vivo.vhome.callback;

/**
 * on is the switch state after the toggle.
 */
public interface OnToggleListener {
    /**
     * 开关 switch 状态切换回调
     * @param on
     */
    void onToggled(boolean on);
}
