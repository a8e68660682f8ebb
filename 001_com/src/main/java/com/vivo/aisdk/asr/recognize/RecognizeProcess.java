/*
 * Synchronized front end for speech recognition that holds one IRecognize engine and checks
 * preconditions before forwarding each call. createRecognize picks XunfeiSdkRecog, VivoRecognize
 * or XunfeiSuiteRecognize by engine type and hands it the bundle and init listener. Most other
 * calls check, in order, that the SDK is initialized (1001), an engine exists (1002), the engine
 * reports init (1003) and the listener is non-null (1004 to 1008). The first failure goes through
 * the SDK's ASR listener rather than the call's own listener. updateSlot and updateHotWord run the
 * engine work on LocalThreadPool, and destroyRecognize drops the engine, so createRecognize must
 * run again.
 */
package com.vivo.aisdk.asr.recognize;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.recognize.impl.vivo.VivoRecognize;
import com.vivo.aisdk.asr.recognize.impl.xunfeisdk.XunfeiSdkRecog;
import com.vivo.aisdk.asr.recognize.impl.xunfeisuite.XunfeiSuiteRecognize;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.NetworkUtil;

/**
 * 作用：语音识别对外接口类（当前负责已经初始化和运行时相关参数及功能的判断）（同步）
 */


public class RecognizeProcess {

    private static final String TAG = "RecognizeProcess";
    /**
     * The single engine used by all calls; set by createRecognize, cleared only by
     * destroyRecognize, and read under this object's lock.
     */
    private IRecognize mRecognize;

    /**
     * Errors go to the SDK-level ASR listener; when the SDK is not initialized the error is only
     * logged, so the caller receives no callback at all.
     */
    private void onError(int code, String msg) {
        if (SdkInit.getInstance().isInit()) {
           SdkInit.getInstance().getASRListener().onError(code, msg);
        } else {
            LogUtil.e(TAG, "SDK is not init.");
        }
    }

    public synchronized void createRecognize(@NonNull Context context, @RecognizeConstants.ASR_ENGINE_TYPE int type,
                                @NonNull Bundle bundle, @NonNull IRecognizeInitListener initListener) {
        LogUtil.d(TAG, "createRecognize | " + SdkInit.getInstance().isInit());
        // Gate order matters: without SDK init the initListener is never called, even for a bad
        // engine type.
        if (SdkInit.getInstance().isInit()) {
            if (initListener == null) {
                onError(1004, "识别初始化结果的回调listener不能为空");
                return;
            }
            // Type 0 selects XunfeiSdkRecog, 1 VivoRecognize and 2 XunfeiSuiteRecognize; type 5,
            // for example, falls to the else branch, reports InitCode.BUNDLE_INVALID (2) on the
            // init listener and returns before assignment, leaving any previous engine in place.
            if (type == RecognizeConstants.ASR_ENGINE_XUNFEI_SDK) {
                mRecognize = new XunfeiSdkRecog();
            } else if (type == RecognizeConstants.ASR_ENGINE_VIVO){
                mRecognize = new VivoRecognize();
            } else if (type == RecognizeConstants.ASR_ENGINE_XUNFEI_SUITE) {
                mRecognize = new XunfeiSuiteRecognize();
            } else {
                initListener.onInit(RecognizeConstants.InitCode.BUNDLE_INVALID, "语音识别初始化ASR_ENGINE_TYPE参数不正确");
                return;
            }
            // The field already holds the new engine, so later calls are rejected with 1003 until
            // its isInit returns true.
            mRecognize.createRecognize(context, bundle, initListener);
        } else {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        }
    }

    public synchronized void buildGrammar(@NonNull Bundle bundle, @NonNull IBuildGrammarListener listener) {
        LogUtil.d(TAG, "buildGrammar | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else if (!mRecognize.isInit()){
            onError(1003, "语音识别模块未初始化完成，请确保调用createRecognize并成功");
        } else if (listener == null){
            onError(1005, "构建语法的回调结果不能为空");
        } else {
            mRecognize.buildGrammar(bundle, listener);
        }
    }

    public synchronized void startRecognize(@NonNull Bundle bundle, @NonNull IRecognizeListener listener) {
        LogUtil.d(TAG, "startRecognize | " + SdkInit.getInstance().isInit() + " bundle: "+ bundle);
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else if (!mRecognize.isInit()){
            onError(1003, "语音识别模块未初始化完成，请确保调用createRecognize并成功");
        } else if (listener == null){
            onError(1006, "识别的回调listener不能为空");
        } else {
            // The bundle and listener go to the engine unchanged, synchronously on the caller's
            // thread while this lock is held.
            mRecognize.startRecognize(bundle, listener);
        }

    }

    public synchronized void feedAudioData(byte[] audioPackage) {
        LogUtil.d(TAG, "feedAudioData | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else if (!mRecognize.isInit()){
            onError(1003, "语音识别模块未初始化完成，请确保调用createRecognize并成功");
        } else {
            // No listener takes part here, so a failed gate for audio data shows up only through
            // the SDK ASR listener or the log.
            mRecognize.feedAudioData(audioPackage);
        }
    }

    public synchronized void stopRecognize() {
        LogUtil.d(TAG, "stopRecognize | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else if (!mRecognize.isInit()){
            onError(1003, "语音识别模块未初始化完成，请确保调用createRecognize并成功");
        } else {
            mRecognize.stopRecognize();
        }
    }

    public synchronized void cancelRecognize() {
        LogUtil.d(TAG, "cancelRecognize | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else if (!mRecognize.isInit()){
            onError(1003, "语音识别模块未初始化完成，请确保调用createRecognize并成功");
        } else {
            mRecognize.cancelRecognize();
        }
    }

    public synchronized void destroyRecognize() {
        LogUtil.d(TAG, "destroyRecognize | " + SdkInit.getInstance().isInit());
        // Unlike the other calls, this checks neither SDK init nor engine isInit, so an engine can
        // be released even before its init has completed.
        if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else {
            mRecognize.destroyRecognize();
            // Clearing the reference makes every later call except createRecognize fail with 1002.
            mRecognize = null;
        }
    }

    public synchronized void updateSlot(int slotType, @NonNull final String[] key, @NonNull final String[] value,
                                        @NonNull final String grammarName, @NonNull final IUpdateSlotListener updateSlotListener) {
        LogUtil.d(TAG, "updateSlot | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else if (!mRecognize.isInit()){
            onError(1003, "语音识别模块未初始化完成，请确保调用createRecognize并成功");
        } else if (updateSlotListener == null){
            onError(1007, "更新词典的回调listener不能为空");
        } else {
            // The engine is copied to a final local, so the pool task keeps this engine even if
            // destroyRecognize clears the field before the task runs; the task itself runs outside
            // this lock.
            final IRecognize recognize = mRecognize;
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    recognize.updateSlot(slotType, key, value, grammarName, updateSlotListener);
                }
            });
        }
    }

    public synchronized void updateHotWord(final int hotWordType, final String[] value, final IUpdateHotWordListener updateHotWordListener) {
        LogUtil.d(TAG, "updateHotWord | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else if (!mRecognize.isInit()){
            onError(1003, "语音识别模块未初始化完成，请确保调用createRecognize并成功");
        } else if (updateHotWordListener == null){
            onError(1008, "更新热词的回调listener不能为空");
        } else if (value == null || value.length == 0){
            updateHotWordListener.onUpdateHotWord(hotWordType, RecognizeConstants.UpdateHotWordCode.BUNDLE_INVALID, "参数不正确");
        } else if (!NetworkUtil.getInstance().isNetWorkAvailable()){ // 热词更新需要网络可用
            updateHotWordListener.onUpdateHotWord(hotWordType, RecognizeConstants.UpdateHotWordCode.NETWORK_UNAVAILABLE, "网络不可用");
        } else {
            final IRecognize recognize = mRecognize;
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    recognize.updateHotWord(hotWordType, value, updateHotWordListener);
                }
            });
        }
    }

    public synchronized boolean isInit() {
        LogUtil.d(TAG, "isInit | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        } else if (mRecognize == null) {
            onError(1002, "需要调用createRecognize方法创建对象");
        } else {
            // Only this path returns the engine's state; each failed gate also fires onError as a
            // side effect before false is returned.
            return mRecognize.isInit();
        }
        return false;
    }
}
