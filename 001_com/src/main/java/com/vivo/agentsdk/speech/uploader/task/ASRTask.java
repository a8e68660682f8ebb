/*
 * Holds the state of one speech-recognition task as one-way flags that callers set as events
 * arrive and query later: recording, error, stop, cancel, end of recognition, whether recognition
 * and understanding results arrived, and whether each was handled. The last non-null recognition
 * payload is kept for later reads. Only reset turns the flags back off, and it also clears the
 * inherited activation time, so one instance can be reused across sessions.
 */
package com.vivo.agentsdk.speech.uploader.task;

import com.vivo.aisdk.net.payload.impl.TextPayload;

public class ASRTask extends Task {
    private boolean isError;
    private boolean isOnRecording;
    private boolean hasASRResult;
    private boolean hasNLUResult;
    private boolean isStop = false;
    private boolean isCancel = false;
    private boolean isAsrEnd = false;
    private TextPayload mCurrentTextPayload;
    /**
     * ASR识别结果是否已经处理过
     **/
    private boolean asrHandled = false;
    /**
     * Nlp结果是否已经处理过
     **/
    private boolean nluHandled = false;

    @Override
    public void reset() {
        // Every field declared here is cleared, including the handled markers that toString leaves
        // out.
        super.reset();
        isError = false;
        isOnRecording = false;
        hasASRResult = false;
        hasNLUResult = false;
        isStop = false;
        isCancel = false;
        isAsrEnd = false;
        mCurrentTextPayload = null;
        asrHandled = false;
        nluHandled = false;
    }

    public void error() {
        isError = true;
    }

    public boolean isError() {
        return isError;
    }

    public void setOnRecording(boolean recording) {
        isOnRecording = recording;
    }

    public boolean isOnRecording() {
        return isOnRecording;
    }

    public void asrReturn(TextPayload textPayload) {
        // A null payload is ignored: neither the flag nor the stored payload changes, so an
        // earlier result stays readable.
        if (textPayload != null) {
            hasASRResult = true;
            mCurrentTextPayload = textPayload;
        }
    }

    /**
     * The arrival flags and the handled flags are independent, and setting one never sets the
     * other, so a caller can see a result that has not yet been handled.
     */
    public void asrHandle() {
        asrHandled = true;
    }

    public boolean hasAsrHandle() {
        return asrHandled;
    }

    public boolean hasASRResult() {
        return hasASRResult;
    }

    public void nluHandle() {
        nluHandled = true;
    }

    public boolean hasNluHandle() {
        return nluHandled;
    }

    public void nluReturn() {
        hasNLUResult = true;
    }

    public boolean hasNLUResult() {
        return hasNLUResult;
    }

    public void stop() {
        isStop = true;
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void cancel() {
        this.isCancel = true;
    }

    public void asrEnd() {
        isAsrEnd = true;
    }

    public boolean isAsrEnd() {
        return isAsrEnd;
    }

    public TextPayload getCurrentTextPayload() {
        return mCurrentTextPayload;
    }

    @Override
    public String toString() {
        // Leaves out the payload and both handled flags.
        return "activite="
                + isActivite()
                + "|error="
                + isError
                + "|recording="
                + isOnRecording
                + "|asrReturn="
                + hasASRResult
                + "|nluReturn="
                + hasNLUResult
                + "|stop="
                + isStop
                + "|cancel="
                + isCancel
                + "|asrEnd="
                + isAsrEnd;
    }
}
