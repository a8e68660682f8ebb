/*
 * Base IRecognize implementation whose only working behavior is driving a Recorder.
 * createRecognize fetches the recorder, and startRecognize, stopRecognize and cancelRecognize
 * forward to its startRecord, stopRecord and cancelRecord. The other operations have empty bodies
 * and isInit returns false. The recorder reference is set only in createRecognize, so start, stop
 * and cancel do nothing until that method has run.
 */
package com.vivo.aisdk.asr.recognize;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.aisdk.asr.audio.Recorder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 作用：识别实现的基类（当前用于封装录音模块）
 */


public class Recognize implements IRecognize {

    private static final String TAG = "Recognize";
    /**
     * Null until createRecognize assigns it; each use below checks for null first.
     */
    protected Recorder mRecorder;
    protected String mText;
    protected String mTmpText;
    protected IRecognizeListener mCallback;
    protected AtomicBoolean isRecordStart = new AtomicBoolean(false);
    protected volatile boolean isInit = false;
    protected volatile Bundle mBundle;

    protected volatile int mVadFrontTime;
    protected volatile int mVadEndTime;
    protected volatile int mResultScore;
    protected volatile int mSampleRateHZ;
    protected volatile int mChannelConfig;
    protected volatile boolean mDenoise;
    protected volatile int mSessionId;
    protected volatile int mCloudEngine;
    protected volatile String mLocalScene;
    protected volatile boolean mIsOnlyLocal;

    public void createRecognize(@NonNull Context context, @NonNull Bundle bundle,
                                @NonNull IRecognizeInitListener initListener) {
        // Only the recorder is obtained here; the bundle and initListener are not read, and this
        // class makes no init callback.
        mRecorder = Recorder.getInstance();
    }

    public void buildGrammar(@NonNull Bundle bundle, @NonNull IBuildGrammarListener listener) {

    }

    @Override
    public void destroyRecognize() {

    }

    public void startRecognize(@Nullable Bundle bundle, @NonNull IRecognizeListener recognizeListener) {
        if (mRecorder != null) {
            mRecorder.startRecord();
        }
    }

    public void feedAudioData(byte[] audioPackage) {

    }

    public void stopRecognize() {
        if (mRecorder != null) {
            mRecorder.stopRecord();
        }
    }

    public void cancelRecognize() {
        if (mRecorder != null) {
            mRecorder.cancelRecord();
        }
    }

    public void updateSlot(int slotType, @NonNull String[] key, @NonNull String[] value,
                    @NonNull String grammarFileName, @NonNull IUpdateSlotListener updateSlotListener) {

    }

    public void updateHotWord(int hotWordType, @NonNull String[] value, IUpdateHotWordListener listener) {

    }

    /**
     * Always false here, so RecognizeProcess rejects buildGrammar, startRecognize and its other
     * gated calls with code 1003 for an engine that relies on this method.
     */
    @Override
    public boolean isInit() {
        return false;
    }


}
