/*
 * Base for the recognizer engines a speech module drives. It keeps the session name, the owning
 * module, that module's callback handler and an injected recognizer. Its default bodies do
 * nothing, with startSession returning 0 and isActive returning false. Errors go straight to the
 * callback handler, and other messages go through the module's scheduler.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;
import android.os.Message;

public abstract class SpeechEngineBase {

    protected String sessionName = "";//会话名[String]
    protected DialogSession handler;//结果回调
    protected SpeechRecognizer recognizer;//asr sdk
    protected SpeechModule2 module;
    protected boolean initialized;

    /**
     * Puts the text under "info" in a Bundle and posts a type-2 ResultEvent carrying the code as
     * message 6.
     */
    protected void notifyError(int errorCode, String errorInfo) {
        Bundle data = new Bundle();
        data.putString("info", errorInfo);
        ResultEvent resultEvent = new ResultEvent(2,
                errorCode, 0, data);
        handler.obtainMessage(6, resultEvent).sendToTarget();
    }

    protected void sendMessage(Message msg) {
        AiuiScheduler options = module.getOptions();
        if (options != null) {
            options.sendMessage(msg);
        }
    }

    /**
     * The handler is read only once, here, so the module's callback handler must be set before the
     * engine is built.
     */
    public SpeechEngineBase(String sessionName, SpeechModule2 module) {
        this.sessionName = sessionName;
        this.module = module;
        this.handler = module.getCallbackHandler();
    }

    public void setRecognizer(SpeechRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    public int startSession(String sessionParams) {
        return 0;
    }

    public void handleEvent(AudioData event) {
    }

    public void writeAudioData(byte[] data, String additionInfo,
                               int audioStatus, int encoding, int microphoneId) {

    }

    public boolean isActive() {
        return false;
    }

    public void stop() {
    }

    public void cancel() {
    }

}
