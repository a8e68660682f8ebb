/*
 * Wraps one SpeechRecognizerExt behind the ServiceEngine interface. init checks that
 * IflySpeechCore is initialised and that params are present, then creates and initialises the
 * recognizer on the shared thread pool and reports the result to the listener; hasInit becomes
 * true only inside the library's init callback. Clients made by newAsrClient, and the lazily
 * created IflyAsrAssitClient, get the recognizer, the main-thread handler and a one-slot pool
 * through the getters. destroyEngine clears pending main-thread callbacks, releases the recognizer
 * and empties the pool, after which hasDestroyed stays true.
 */
package com.vivo.speechsdk.core.iflyspeech.recognize;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.Pools;

import com.iflytek.speechsdk.IInitListener;
import com.iflytek.speechsdk.SpeechException;
import com.iflytek.speechsdk.SpeechRecognizerExt;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.iflyspeech.IflySpeechCore;
import com.vivo.speechsdk.core.iflyspeech.recognize.impl.IflyAsrAssitClient;
import com.vivo.speechsdk.core.iflyspeech.recognize.impl.IflyAsrClient;
import com.vivo.speechsdk.core.iflyspeech.recognize.impl.IflyAsrServiceImpl;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.portinglayer.request.RecognizeRequest;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.portinglayer.service.IUpdateHotWordListener;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class IflyRecognizeEngine implements ServiceEngine {

    private static final String TAG = "IflyRecognizeEngine";

    /**
     * Main-looper handler that carries failures found inside the background task back to the main
     * thread; destroyEngine removes anything still queued on it.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean hasDestroyed = new AtomicBoolean(false);
    private final AtomicBoolean hasInit = new AtomicBoolean(false);
    /**
     * Read and written by clients through hasJobRunning and setJobRunning; after destroy it reads
     * false and setJobRunning has no effect.
     */
    private final AtomicBoolean hasJobRunning = new AtomicBoolean(false);

    private SpeechRecognizerExt mSpeechRecognizerExt;
    /**
     * One-slot pool of IflyAsrServiceImpl, created at the end of init and cleared in
     * destroyEngine.
     */
    private Pools.SynchronizedPool<IflyAsrServiceImpl> sIflyRecognizeImplPool;

    private IflyAsrAssitClient mIflyAsrAssitClient;

    public IflyRecognizeEngine() {

    }

    /**
     * params 须包含 KEY_VAD_FILE_PATH
     */
    @Override
    public synchronized ServiceEngine init(final Bundle params, final IInitializeListener listener) {

        // Only an init that the library callback reported as successful returns early here.
        if (hasInit.get()) {
            return this;
        }

        final long initStartTime = SystemClock.elapsedRealtime();

        // These early failures are reported on the caller's thread, and they are tracked only when
        // a listener is supplied, because dataTrackAsrInitFailed is called inside the null check.
        if (!IflySpeechCore.isInit()) {
            if (null != listener) {
                listener.onInitFailed(20003,
                        "讯飞sdk没有初始化或者没有初始化成功");
                dataTrackAsrInitFailed(0, 20003);
            }

            return this;
        }

        if (null == params) {
            if (null != listener) {
                listener.onInitFailed(30003,
                        "ifly 识别引擎初始化Bundle数据为空");
                dataTrackAsrInitFailed(0, 30003);
            }

            return this;
        }

        // The recognizer is created off the caller's thread, so init returns this at once and the
        // outcome arrives later through the listener.
        IflySpeechCore.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!params.containsKey(IflyRecognizeConstants.KEY_VAD_FILE_PATH)) {
                    LogUtil.e(TAG, "语音识别初始化KEY_VAD_FILE_PATH参数不正确");
                    if (null != listener) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onInitFailed(30033,
                                        "语音识别初始化参数，缺少KEY_VAD_FILE_PATH");
                                dataTrackAsrInitFailed(0, 30033);
                            }
                        });
                    }
                    return;
                }

                // Destroys any recognizer left from an earlier init before replacing it, so the
                // engine holds only one instance.
                if (null != mSpeechRecognizerExt) {
                    mSpeechRecognizerExt.destroy();
                }
                mSpeechRecognizerExt = SpeechRecognizerExt.createInstance(IflySpeechCore.getContext());
                if (null == mSpeechRecognizerExt) {

                    LogUtil.e(TAG, "mSpeechRecognizerExt is null!!");

                    hasInit.set(false);

                    if (null != listener) {

                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onInitFailed(30032,
                                        "语音识别初始化失败，mSpeechRecognizerExt为空");
                                dataTrackAsrInitFailed(0, 30032);

                            }
                        });

                    }
                    return;
                }

                LogUtil.d(TAG, "initEngine start.");
                final long startTime = SystemClock.elapsedRealtime();
                Bundle bundle = new Bundle();
                boolean isVadEnable = true;
                bundle.putBoolean("is_vad_enable", isVadEnable);
                bundle.putString("vad_model_res_type", "assets");
                // The VAD model is loaded from assets at KEY_VAD_FILE_PATH plus "/mvad_16k.jet";
                // for example, a path of "vad" gives "vad/mvad_16k.jet".
                bundle.putString("vad_model_res_path", params.getString(IflyRecognizeConstants.KEY_VAD_FILE_PATH) + "/mvad_16k.jet");
                bundle.putString("engine_type", "cloud");
                // onInit receives null on success; this callback calls the listener directly
                // instead of posting to mUIHandler.
                mSpeechRecognizerExt.initEngine(bundle, new IInitListener() {
                    @Override
                    public void onInit(SpeechException speechException) {
                        LogUtil.d(TAG, "createRecognize init time: " + (SystemClock.elapsedRealtime() - startTime) +
                                " se: " + speechException);
                        if (null == speechException) {
                            hasInit.set(true);
                            if (null != listener) {
                                listener.onInitSuccess();
                            }

                        } else {
                            hasInit.set(false);
                            if (null != listener) {
                                listener.onInitFailed(30031,
                                        "语音识别初始化失败，讯飞回调失败: " + speechException.getErrorDescription());
                                dataTrackAsrInitFailed(0, 30031);
                            }
                        }
                    }
                });

            }
        });

        // Runs right after the task is queued, so the pool exists even if the asynchronous init
        // later fails.
        sIflyRecognizeImplPool = new Pools.SynchronizedPool<IflyAsrServiceImpl>(1);

        return this;
    }

    @Override
    public boolean isInit() {
        return hasInit.get();
    }

    @Override
    public boolean isDestroy() {
        return hasDestroyed.get();
    }

    public boolean hasJobRunning() {
        if (isDestroy()) {
            return false;
        } else {
            return hasJobRunning.get();
        }

    }

    public void setJobRunning(boolean isRunning) {
        if (isDestroy()) {
            return;
        }

        hasJobRunning.set(isRunning);
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    public SpeechRecognizerExt getSpeechRecognizerExt() {
        return mSpeechRecognizerExt;
    }

    public Pools.SynchronizedPool<IflyAsrServiceImpl> getsIflyRecognizePool() {
        return sIflyRecognizeImplPool;
    }

    public IflyAsrClient newAsrClient(RecognizeRequest recognizeRequest, IRecognizeListener recognizeListener) {
        return new IflyAsrClient(this, recognizeRequest, recognizeListener);
    }

    private IflyAsrAssitClient newAsrAssitClient() {
        return new IflyAsrAssitClient(this);
    }

    /**
     * Does nothing until init has succeeded; the assist client is created on first use and reused
     * for later hot-word updates.
     */
    public void updateHotWord(Bundle params, IUpdateHotWordListener hwListener) {
        if (!hasInit.get()) {
            return;
        }

        if (null == mIflyAsrAssitClient) {
            mIflyAsrAssitClient = newAsrAssitClient();
        }

        mIflyAsrAssitClient.updateHotWord(params, hwListener);
    }

    @Override
    public synchronized void destroyEngine() {

        // Does nothing if no recognizer was created or the engine is already destroyed.
        if ((!hasInit.get() && null == mSpeechRecognizerExt) || hasDestroyed.get()) {
            return;
        }

        // Clearing queued callbacks first keeps failure runnables posted by init from reaching the
        // listener after teardown.
        mUIHandler.removeCallbacksAndMessages(null);

        hasJobRunning.set(false);

        if (null != mSpeechRecognizerExt) {
            mSpeechRecognizerExt.destroy();
            mSpeechRecognizerExt = null;
        }

        if (null != sIflyRecognizeImplPool) {
            // drain the pool
            while (sIflyRecognizeImplPool.acquire() != null) ;
            sIflyRecognizeImplPool = null;
        }

        // Set last; from here on, destroyEngine returns immediately and hasJobRunning reports
        // false.
        hasDestroyed.set(true);
    }

    /**
     * Same shape as the failure tracking in IflySpeechCore, but under its own event ID; every call
     * site passes engine type 0.
     */
    private void dataTrackAsrInitFailed(int engineType, int errCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("enginetype", String.valueOf(engineType));
        params.put("errmsg", String.valueOf(errCode));
        DataTracker.getInstance().upload("S33|10004", params);
    }
}
