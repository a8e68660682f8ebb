/*
 * Holds the flags of one speech recognition round, on top of the start time kept by
 * ActivityTracker. Apart from setRecording, each setter only turns its flag on, so flags pile up
 * during a round until reset clears all of them, the ASR payload and the start time together. The
 * ASR text arrives through setAsrResult and is read back with getPayload.
 */
package com.vivo.agentsdk.speech.state;

import com.vivo.aisdk.net.payload.impl.TextPayload;

public class RecognitionState extends ActivityTracker {
    //是否有错误发生
    private boolean error;
    //是否录音完成
    private boolean recording;
    //asr识别成功返回语音识别文本
    private boolean asrReturn;
    //nlu解析返回语义结果
    private boolean nluReturn;
    //初始化默认为false，点击停止
    private boolean stop = false;
    //初始化默认为false，点击取消
    private boolean cancel = false;
    //初始化默认为false，asr结束后为true
    private boolean asrEnd = false;
    /**
     * Set by setAborted and setResponded; like the other flags they stay true until reset.
     */
    private boolean aborted = false;
    private boolean responded = false;

    private TextPayload payload;

    /**
     * Clears every flag and the payload after the base sets startTime back to -1, so isActive is
     * false right after this call.
     */
    @Override
    public void reset() {
        super.reset();
        error = false;
        recording = false;
        asrReturn = false;
        nluReturn = false;
        stop = false;
        cancel = false;
        asrEnd = false;
        payload = null;
        aborted = false;
        responded = false;
    }

    //错误发生
    public void setError() {
        error = true;
    }

    public boolean isError() {
        return error;
    }

    //设置是否录音完成状态
    public void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    public boolean isRecording() {
        return recording;
    }

    //设置返回内容
    public void setAsrResult(TextPayload p) {
        // A null payload is ignored: asrReturn and the previous payload stay as they were, so
        // isAsrReturn being true always goes with a non-null payload.
        if (p != null) {
            asrReturn = true;
            payload = p;
        }
    }

    public void setAborted() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }

    //是否获取asr返回文本
    public boolean isAsrReturn() {
        return asrReturn;
    }

    public void setResponded() {
        responded = true;
    }

    public boolean isResponded() {
        return responded;
    }

    //获取语义返回
    public void setNluReturn() {
        nluReturn = true;
    }

    public boolean isNluReturn() {
        return nluReturn;
    }

    public void setStop() {
        stop = true;
    }

    public boolean isStop() {
        return stop;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel() {
        cancel = true;
    }

    public void setAsrEnd() {
        asrEnd = true;
    }

    public boolean isAsrEnd() {
        return asrEnd;
    }

    //获取asr文本
    public TextPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // aborted, responded and the payload are left out of this string; the activite part shows
        // isActive, that is startTime > 0.
        return "activite=" + isActive() + "|error=" + error + "|recording=" + recording + "|asrReturn="
                + asrReturn + "|nluReturn=" + nluReturn + "|stop=" + stop
                + "|cancel=" + cancel + "|asrEnd=" + asrEnd;
    }
}
