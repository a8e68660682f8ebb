package com.vivo.pointsdk.listener;

/**
 * Receives one elapsed length as a long per call.
 */
public interface DurationListener {

    /**
     * 某段时间回调
     * @param duration 时间长度
     */
    void onDuration(long duration);
}
