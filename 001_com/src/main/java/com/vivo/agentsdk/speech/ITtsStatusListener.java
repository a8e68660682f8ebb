package com.vivo.agentsdk.speech;

public interface ITtsStatusListener {

    /**
     * Only 0 and -1 are named here. onCompleted takes a plain int, so other values can still
     * arrive.
     */
    int CODE_SUCCESS = 0;

    int CODE_FAIL = -1;

    /**
     * Speak begin.
     */
    void onSpeakBegin();

    /**
     * Buffer progress.
     *
     * @param progress buffer progress.
     */
    void onBufferProgress(int progress);

    /**
     * Speak paused.
     */
    void onSpeakPaused();

    /**
     * Speak resumed.
     */
    void onSpeakResumed();

    /**
     * Speak completed.
     *
     * @param code completion code.
     */
    void onCompleted(int code);
}
