package com.vivo.speechsdk.core.vivospeech.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pools;

import com.vivo.speechsdk.core.internal.audio.opus.OpusManager;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.portinglayer.service.IUpdateHotWordListener;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngineImpl;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrAssistClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrServiceImpl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * vivo 在线识别引擎：持有识别实例池、任务列表和回调所用的主线程 Handler
 */
public class VivoRecognizeEngine extends ServiceEngineImpl {

    private static final String TAG = "VivoRecognizeEngine";

    private static volatile boolean sVadModuleEnable = true;
    private static volatile boolean sOpusModuleEnable = true;

    private final AtomicBoolean hasInit = new AtomicBoolean(false);
    private final AtomicBoolean hasDestroyed = new AtomicBoolean(false);
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final JobManager mJobManager = new JobManager();
    private Pools.SynchronizedPool<VivoAsrServiceImpl> sAsrImplPool;
    private VivoAsrAssistClient mAssistClient;

    @Override
    public synchronized ServiceEngine init(Bundle param, IInitializeListener listener) {
        if (hasInit.get()) {
            return this;
        }
        if (!VivoAsrSpeechCore.isInit()) {
            if (listener != null) {
                listener.onInitFailed(20002, "sdk没有初始化或者没有初始化成功");
            }
            return null;
        }
        // Both modules default to on when param is null or lacks the key.
        sVadModuleEnable = param == null || param.getBoolean(VivoRecognizeConstants.KEY_VAD_MODULE_ENABLE, true);
        sOpusModuleEnable = param == null || param.getBoolean(VivoRecognizeConstants.KEY_OPUS_MODULE_ENABLE, true);
        if (sOpusModuleEnable) {
            OpusManager.getInstance().init();
        }
        sAsrImplPool = new Pools.SynchronizedPool<>(1);
        hasInit.set(true);
        hasDestroyed.set(false);
        if (listener != null) {
            listener.onInitSuccess();
        }
        return this;
    }

    public static boolean getVadModuleEnable() {
        return sVadModuleEnable;
    }

    public static boolean getOpusModuleEnable() {
        return sOpusModuleEnable;
    }

    public VivoAsrClient newAsrClient(VivoAsrRequest request, IRecognizeListener listener) {
        return new VivoAsrClient(this, request, listener);
    }

    /**
     * Does nothing until init has succeeded.
     */
    public void updateHotWord(Bundle params, IUpdateHotWordListener listener) {
        if (!hasInit.get()) {
            return;
        }
        getAssistClient().updateHotWord(params, listener);
    }

    /**
     * 预加载 asr websocket 连接，url 为空时使用默认地址
     */
    public void startAsrWsConnection(String url) {
        if (!hasInit.get()) {
            return;
        }
        getAssistClient().startAsrWsConnection(url);
    }

    private synchronized VivoAsrAssistClient getAssistClient() {
        if (mAssistClient == null) {
            mAssistClient = new VivoAsrAssistClient(this);
        }
        return mAssistClient;
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public Pools.SynchronizedPool<VivoAsrServiceImpl> getsAsrImplPool() {
        return sAsrImplPool;
    }

    @Override
    public boolean isInit() {
        return hasInit.get();
    }

    @Override
    public boolean isDestroy() {
        return hasDestroyed.get();
    }

    @Override
    public synchronized void destroyEngine() {
        if (!hasInit.get() || hasDestroyed.get()) {
            return;
        }
        hasDestroyed.set(true);
        hasInit.set(false);
        mJobManager.destroyAllJobs();
        mUIHandler.removeCallbacksAndMessages(null);
        sAsrImplPool = null;
    }
}
