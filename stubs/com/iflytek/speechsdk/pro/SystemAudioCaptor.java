package com.iflytek.speechsdk.pro;

/**
 * Stand-in for the AIUI dialog engine's system recorder (iFlytek's AIUI engine is not in the tree
 * and no registry serves it): starting tells the listener capture started, stopping that it
 * stopped; no audio is recorded.
 */
public class SystemAudioCaptor extends AbstractHandler {

    public SystemAudioCaptor(EventListener listener) {
        super(listener);
    }

    @Override
    public int handleData(SpeechParams params) {
        started = true;
        listener.onStart();
        return 0;
    }

    @Override
    public void setStarted(boolean isCancel) {
        if (started) {
            started = false;
            listener.onStateChanged(isCancel);
        }
    }
}
