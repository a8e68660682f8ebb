package com.iflytek.speechsdk.pro;

import com.iflytek.yd.aitalk.AitalkContent;

import java.util.List;

/**
 * Receives an event code, or a list of AitalkContent items with a boolean flag, from an engine
 * through setCallback.
 */
public interface AitalkCallback {
    void onEvent(int onEventErr);

    void onData(List<AitalkContent> aitalkContents, boolean flag);
}
