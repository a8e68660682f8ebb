package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's session event sender (iFlytek's AIUI engine is not in the tree and no
 * registry serves it): with no AIUI cloud behind it an
 * event is sent nowhere.
 */
public class EventSender {

    public EventSender(AiuiScheduler scheduler) {
    }

    public void sendEvent(String eventType, String wakeType, String txRx, String sub, byte[] data,
            String originalText, String origin) throws AiuiException {
    }
}
