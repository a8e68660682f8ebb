/*
 * Runs one recognition session on a VivoAsrServiceImpl, reusing one from the engine's pool when it
 * can and otherwise creating a fresh one. The constructor picks the instance and calls init with
 * the engine, request and listener, after which start, stop, cancel and audio feeding all delegate
 * straight to it and return its codes unchanged.
 */
package com.vivo.speechsdk.core.vivospeech.asr.impl;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;

/**
 * @Description: 单个语音请求client实例，该实例中封装了识别的多项操作;
 */
public class VivoAsrClient {

    private static final String TAG = "VivoAsrClient";

    /**
     * Never null after construction, since a new instance is created whenever the pool gives none
     * or an unusable one.
     */
    private VivoAsrServiceImpl mVivoAsrServiceImpl;

    public VivoAsrClient(VivoRecognizeEngine engine,
                         VivoAsrRequest request, IRecognizeListener listener) {
        if (engine != null && engine.getsAsrImplPool() != null) {
            mVivoAsrServiceImpl = engine.getsAsrImplPool().acquire();
            if (mVivoAsrServiceImpl != null) {
                int state = mVivoAsrServiceImpl.getState();
                // A pooled instance is reused only in state 0 or 7; any other state discards it in
                // favour of a new one.
                if (state != 0 && state != 7) {
                    LogUtil.w(TAG, " AsrImplPool object state = " + state);
                    mVivoAsrServiceImpl = null; //请求标记为空，重新new;
                }
            }
        } else {
            if (engine == null) {
                LogUtil.w(TAG, "engine is null");
            } else {
                LogUtil.w(TAG, "engine.getsAsrImplPool() is null");
            }
        }

        if (mVivoAsrServiceImpl == null) {
            mVivoAsrServiceImpl = new VivoAsrServiceImpl();
        } else {
            LogUtil.i(TAG, "缓存对象 VivoAsrServiceImpl = " + mVivoAsrServiceImpl);
        }

        // init runs for pooled and new instances alike, binding this session's request and
        // listener before any start call.
        mVivoAsrServiceImpl.init(engine, request, listener);
    }

    /**
     * 启动语音识别;
     */
    public int startRecognize() {
        LogUtil.d(TAG, "startRecognize");
        return mVivoAsrServiceImpl.startRecognize();
    }


    /**
     * 停止识别;
     */
    public int stopRecognize() {
        LogUtil.d(TAG, "stopRecognize");
        return mVivoAsrServiceImpl.stopRecognize();
    }

    /**
     * 取消识别;
     */
    public int cancelRecognize() {
        LogUtil.d(TAG, "cancelRecognize");
        return mVivoAsrServiceImpl.cancelRecognize();
    }


    /**
     * 送入音频数据;
     *
     * @param src 音频数据
     * @param len 音频长度
     */
    public void feedAudioData(byte[] src, int len) {
        LogUtil.d(TAG, "feedAudioData");
        mVivoAsrServiceImpl.onFeedAudioData(src, len);
    }

}
