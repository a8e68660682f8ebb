/*
 * Implements ServiceEngine for speech synthesis by starting the iflytek synthesizer in the
 * background. init creates the synthesizer on the shared IflySpeechCore pool and calls initEngine,
 * then reports the result to the listener through a main-thread handler and records a tracking
 * event. hasInit turns true only when onInit reports success, and it gates both repeat init calls
 * and destroyEngine. Clients made by newSynthesiseClient get this engine and reach the synthesizer
 * and handler through the getters.
 */
package com.vivo.speechsdk.core.iflyspeech.synthesize;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.iflytek.speechsdk.IInitListener;
import com.iflytek.speechsdk.SpeechException;
import com.iflytek.speechsdk.SpeechSynthesizerExt;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.iflyspeech.IflySpeechCore;
import com.vivo.speechsdk.core.iflyspeech.synthesize.impl.IflySynthesizeClient;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ifly合成服务实现
 */
public class IflySynthesizeEngine implements ServiceEngine {

    private static final String TAG = "IflySynthesizeEngine";


    /**
     * Assigned on a pool thread; it is null until creation, after a failed init, and after
     * destroyEngine, so readers of the getter can see null.
     */
    private SpeechSynthesizerExt mSpeechSynthesizerExt;

    /**
     * Bound to the main looper; every asynchronous listener callback from init is posted here, and
     * destroyEngine drops the ones still pending.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Becomes true only inside onInit on success and is never reset, even by destroyEngine.
     */
    private final AtomicBoolean hasInit = new AtomicBoolean(false);

    /**
     * Set once by destroyEngine and never cleared.
     */
    private final AtomicBoolean hasDestroyed = new AtomicBoolean(false);


    @Override
    public ServiceEngine init(Bundle bundle, final IInitializeListener listener) {
        // Only a finished, successful init short-circuits here, without calling the listener
        // again. A second call while the first is still pending passes this check and starts
        // another creation.
        if (hasInit.get()) {
            return this;
        }
        // The core SDK must be initialized first. This failure reaches the listener synchronously
        // on the caller's thread, unlike the posted callbacks below.
        if (!IflySpeechCore.isInit()) {
            if (listener != null) {
                listener.onInitFailed(40001, "ifly SDk没有初始化");
            }
            dataTrackTtsInitFailed(40001);
            return this;
        }
        IflySpeechCore.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mSpeechSynthesizerExt = SpeechSynthesizerExt.createInstance(IflySpeechCore.getContext());
                if (mSpeechSynthesizerExt == null) {
                    LogUtil.d(TAG, "语音合成初始化失败，获取不到mSpeechSynthesizerExt对象。");
                    if (listener != null) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onInitFailed(40030, "ifly语音合成初始化失败，获取不到mSpeechSynthesizerExt对象。");
                            }
                        });
                    }
                    dataTrackTtsInitFailed(40030);
                    return;
                }
                // Start time for the init duration. For example, a start at 1000 ms and onInit at
                // 1350 ms gives an initTime of 350, which is uploaded as "duration".
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                // Local copy so the failure branch destroys exactly the instance this init
                // created, even if the field has been reassigned meanwhile.
                final SpeechSynthesizerExt synthesizerExt = mSpeechSynthesizerExt;
                // initEngine is given a null parameter bundle; its result arrives asynchronously
                // in onInit.
                mSpeechSynthesizerExt.initEngine(null, new IInitListener() {
                    @Override
                    public void onInit(final SpeechException se) {
                        long initTime = SystemClock.elapsedRealtime() - elapsedRealtime;
                        LogUtil.d(TAG, "createSynthesise init time: " + initTime + " se: " + se);

                        if (se == null) {
                            // Set before the success callback is posted, so isInit() is already
                            // true when the listener runs.
                            hasInit.set(true);
                            LogUtil.d(TAG, "语音合成初始化成功");
                            dataTrackTtsInitSuccess(initTime);
                            if (listener != null) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onInitSuccess();
                                    }
                                });
                            }
                        } else {
                            LogUtil.d(TAG, "语音合成初始化失败： " + se);
                            synthesizerExt.destroy();
                            // The field is cleared only if it still points at the failed instance,
                            // so a newer instance from a later init is kept.
                            if (mSpeechSynthesizerExt == synthesizerExt) {
                                mSpeechSynthesizerExt = null;
                            }
                            if (listener != null) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onInitFailed(40002, "ifly语音合成初始化失败");
                                    }
                                });
                            }
                            dataTrackTtsInitFailed(40002);
                        }
                    }
                });
            }
        });
        return this;
    }


    /**
     * 获取ifly 合成对象
     */
    public SpeechSynthesizerExt getSpeechSynthesizerExt() {
        return mSpeechSynthesizerExt;
    }


    /**
     * 获取主线程的handler
     */
    public Handler getUIHandler() {
        return mUIHandler;
    }


    /**
     * Each call makes a new client bound to this engine; whether init has finished is not checked
     * here.
     */
    public IflySynthesizeClient newSynthesiseClient(SpeechRequest mSpeechRequest, ISynthesizeListener mISynthesizeListener) {
        return new IflySynthesizeClient(this, mSpeechRequest, mISynthesizeListener);
    }

    @Override
    public boolean isInit() {
        return hasInit.get();
    }

    @Override
    public boolean isDestroy() {
        return hasDestroyed.get();
    }


    //销毁整个语音合成引擎
    @Override
    public void destroyEngine() {
        // Without a successful init this does nothing, because a failed init has already destroyed
        // its own synthesizer.
        if (!hasInit.get()) {
            return;
        }
        if (hasDestroyed.get()) {
            return;
        }
        // Drops posted init callbacks that have not yet run, so the listener hears nothing after
        // destroy.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mSpeechSynthesizerExt != null) {
            mSpeechSynthesizerExt.destroy();
            mSpeechSynthesizerExt = null;
        }

        // hasInit stays true, so a later init() returns right away and this engine cannot be
        // started again.
        hasDestroyed.set(true);
    }


    /**
     * Records a successful init with its duration in milliseconds as a string.
     */
    private void dataTrackTtsInitSuccess(long duration) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("enginetype", "0");
        paramMap.put("duration", String.valueOf(duration));
        DataTracker.getInstance().upload("S33|10009",paramMap);
    }

    /**
     * Records a failed init with the numeric error code (40001, 40002 or 40030 from init) as a
     * string.
     */
    private void dataTrackTtsInitFailed(int errorCode) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("enginetype", "0");
        paramMap.put("errmsg", String.valueOf(errorCode));
        DataTracker.getInstance().upload("S33|10010",paramMap);
    }


}
