/*
 * Callbacks the WebSocket client uses to report connection state, errors, recognized text and
 * voice-activity events.
 */
package com.vivo.aisdk.asr.recognize.impl.vivo.ws;

public interface IWsListener {

    void onError(int errorCode, String errorMsg);

    void onText(String result, boolean last, String sid);

    void onClose();

    void onOpen();

    void onVadBegin();

    void onVadEnd();
}
