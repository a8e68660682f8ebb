package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's session event sender (iFlytek's AIUI engine is not in the tree and no
 * registry serves it); the scheduler only builds it.
 */
public class EventSender {

    public EventSender(AiuiScheduler scheduler) {
    }
}
