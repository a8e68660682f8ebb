package com.vivo.vhome.callback;

import com.vivo.vhome.controller.MatterStatusManager;

/**
 * Receives controller state changes, each with the time of the event.
 */
public interface OnControllerEventListener {
    /**
     * 当控制器状态发生变化时的回调
     *
     * @param newState 新的状态信息
     * @param timestamp 事件发生的时间戳
     */
    void onStateChanged(MatterStatusManager.MatterStatusInfo newState, long timestamp);
}
