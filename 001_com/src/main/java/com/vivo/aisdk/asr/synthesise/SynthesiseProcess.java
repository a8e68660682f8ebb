/*
 * Text-to-speech front end that checks each call against SDK and engine state, then hands it to
 * the ISynthesise engine chosen in createSynthesise. createSynthesise picks the implementation
 * from engineType and starts its initialisation, whose result reaches the caller through
 * ISynthesiseInitListener. speak, stop, pause, resume and isSpeaking run the same checks in the
 * same order: SDK initialised, engine created, engine ready. The first failing check is reported
 * through the SDK-wide ASR listener. destroySynthesise tears the engine down and clears it, so
 * createSynthesise must run again before any other call works. Every public method is synchronized
 * on the instance, so mSynthesise cannot be replaced while another call is using it.
 */
package com.vivo.aisdk.asr.synthesise;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.synthesise.impl.xunfeisdk.XunfeiSdkSynthesise;
import com.vivo.aisdk.asr.synthesise.impl.xunfeisuite.XunfeiSuiteSynthesise;
import com.vivo.aisdk.asr.utils.LogUtil;

public class SynthesiseProcess {
    private static final String TAG = "SynthesiseProcess";

    private static SynthesiseProcess sInstance;
    private ISynthesise mSynthesise;

    /**
     * Failures go to the ASR listener held by SdkInit. Before the SDK is initialised there is no
     * listener to reach, so the error is only logged.
     */
    private void onError(int errorCode, String errorMessage) {
        if (SdkInit.getInstance().isInit()) {
            SdkInit.getInstance().getASRListener().onError(errorCode, errorMessage);
        } else {
            LogUtil.e(TAG, "SDK is not init.");
        }
    }

    /**
     * engineType 0 selects XunfeiSdkSynthesise and 1 selects XunfeiSuiteSynthesise. Any other
     * value, for example 2, is reported as code 2 on the passed listener's onInit, not through
     * onError. The SDK-not-initialised check and the null-listener check report through onError
     * instead.
     */
    public synchronized void createSynthesise(@NonNull Context context, int engineType,
            @NonNull final ISynthesiseInitListener listener) {
        LogUtil.i(TAG, "createSynthesise | " + SdkInit.getInstance().isInit());
        if (SdkInit.getInstance().isInit()) {
            if (listener == null) {
                onError(1012, "合成初始化结果的回调listener不能为空");
                return;
            }

            mSynthesise = new XunfeiSdkSynthesise();
            switch (engineType) {
                case 0:
                    mSynthesise = new XunfeiSdkSynthesise();
                    break;

                case 1:
                    mSynthesise = new XunfeiSuiteSynthesise();
                    break;

                default:
                    // Clearing the engine here means a later speak fails with 1010 instead of
                    // reusing an engine created earlier.
                    mSynthesise = null;
                    listener.onInit(2,
                            "语音合成初始化TTS_ENGINE_TYPE参数不正确");
                    return;
            }

            // Initialisation can finish later, in a callback. Until the engine's isInit returns
            // true, the other calls fail with 1011.
            mSynthesise.createSynthesise(context, listener);

        } else {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
        }
    }

    /**
     * The checks run in order: 1001, then 1010, then 1011, then 1013, and the first failure wins.
     * Failures are reported to the global ASR listener, not the listener passed in, and return
     * false. A true result only means the engine accepted the request.
     */
    public synchronized boolean speak(@NonNull Bundle bundle, @NonNull ISynthesiseListener listener) {
        LogUtil.i(TAG, "speak | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
            return false;
        }

        if (mSynthesise == null) {
            onError(1010, "需要调用createSynthesise方法创建对象");
            return false;
        }

        if (!mSynthesise.isInit()) {
            onError(1011, "语音合成模块未初始化完成，请确保调用createSynthesise并成功");
            return false;
        }

        if (listener == null) {
            onError(1013, "合成的回调listener不能为空");
            return false;
        }

        return mSynthesise.speak(bundle, listener);
    }

    /**
     * Runs the same guard chain as speak, without the listener check. Failures are reported and
     * the method returns quietly; nothing is thrown.
     */
    public synchronized void stop() {
        LogUtil.i(TAG, "stop | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
            return;
        }

        if (mSynthesise == null) {
            onError(1010, "需要调用createSynthesise方法创建对象");
            return;
        }

        if (!mSynthesise.isInit()) {
            onError(1011, "语音合成模块未初始化完成，请确保调用createSynthesise并成功");
            return;
        }

        mSynthesise.stop();
    }

    public synchronized void pause() {
        LogUtil.i(TAG, "pause | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
            return;
        }

        if (mSynthesise == null) {
            onError(1010, "需要调用createSynthesise方法创建对象");
            return;
        }

        if (!mSynthesise.isInit()) {
            onError(1011, "语音合成模块未初始化完成，请确保调用createSynthesise并成功");
            return;
        }

        mSynthesise.pause();
    }

    public synchronized void resume() {
        LogUtil.i(TAG, "resume | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
            return;
        }

        if (mSynthesise == null) {
            onError(1010, "需要调用createSynthesise方法创建对象");
            return;
        }

        if (!mSynthesise.isInit()) {
            onError(1011, "语音合成模块未初始化完成，请确保调用createSynthesise并成功");
            return;
        }

        mSynthesise.resume();
    }

    /**
     * A false result can mean either that nothing is playing or that one of the guards failed.
     */
    public synchronized boolean isSpeaking() {
        LogUtil.i(TAG, "isSpeaking | " + SdkInit.getInstance().isInit());
        if (!SdkInit.getInstance().isInit()) {
            onError(1001, "SDK未初始化，需要初始化SdkManager并成功");
            return false;
        }

        if (mSynthesise == null) {
            onError(1010, "需要调用createSynthesise方法创建对象");
            return false;
        }

        if (!mSynthesise.isInit()) {
            onError(1011, "语音合成模块未初始化完成，请确保调用createSynthesise并成功");
            return false;
        }

        return mSynthesise.isSpeaking();
    }

    /**
     * Does not check SDK initialisation. A second call in a row reports 1010, because the first
     * call cleared the engine.
     */
    public synchronized void destroySynthesise() {
        if (mSynthesise == null) {
            onError(1010, "需要调用createSynthesise方法创建对象");
            return;
        }

        mSynthesise.destroySynthesise();
        // With the reference cleared, every other method reports 1010 until createSynthesise
        // builds a new engine.
        mSynthesise = null;
    }
}
