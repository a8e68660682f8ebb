/*
 * Carries one text-to-speech request as a speech event: the text, a start or stop action, and a
 * forceLocal flag that can be set after construction. The shorter constructors default realTime to
 * true, the action to start and the event class to this one.
 */
package com.vivo.agentsdk.event;

import android.text.TextUtils;

public class TtsRequestEvent extends AbsSpeechEvent {
    public final static int ACTION_TTS_START = 0;
    public final static int ACTION_TTS_STOP = 1;
    private String mTtsContent;
    private int mAction = ACTION_TTS_START;
    private boolean forceLocal = false;

    public TtsRequestEvent(String content){
        this(content,true);
    }

    public TtsRequestEvent(String content, int action) {
        this(content, true, action, TtsRequestEvent.class);
    }

    public TtsRequestEvent(String content, boolean realTime) {
        this(content, realTime, ACTION_TTS_START, TtsRequestEvent.class);
    }

    public TtsRequestEvent(String content, boolean realTime, int action, Class klass) {
        super(realTime, klass);
        this.mTtsContent = content;
        this.isRealTime = realTime;
        this.mAction = action;
    }

    public String getContent() {
        return mTtsContent;
    }

    public int getAction() {
        return mAction;
    }

    public void setForceLocal(boolean forceLocal) {
        this.forceLocal = forceLocal;
    }

    public boolean isForceLocal() {
        return forceLocal;
    }

    /**
     * Needs the base check plus either text or a non-start action, so a stop with null text passes
     * and a start with empty text fails.
     */
    @Override
    public boolean checkValid() {
        return super.checkValid() && (!TextUtils.isEmpty(mTtsContent)
                || mAction != ACTION_TTS_START);
    }
}
