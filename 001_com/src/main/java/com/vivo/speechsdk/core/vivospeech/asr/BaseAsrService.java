package com.vivo.speechsdk.core.vivospeech.asr;

import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;

/**
 * Holds one recognition's request and its state (0 ready .. 7 destroyed).
 */
public abstract class BaseAsrService {

    protected VivoAsrRequest mRequest;

    private volatile int mState = 7;

    public void init(VivoAsrRequest request) {
        mRequest = request;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public abstract void destroyJob();
}
