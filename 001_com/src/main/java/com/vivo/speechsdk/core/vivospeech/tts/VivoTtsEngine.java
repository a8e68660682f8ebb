/*
 * Adapts the TTS service engine interface onto one replaceable VivoTtsClient and gates work on
 * init flags. init requires VivoTtsSpeechCore.init to have succeeded first, optionally starts the
 * Opus module and sets hasInit; destroyEngine clears it so init can run again. speak builds a new
 * client for each request, and pause, resume, stop and isSpeaking forward to whichever client is
 * current, returning -1 or false when there is none. startTtsWsConnection opens a websocket ahead
 * of use when the pool reports no available connection.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.audio.opus.OpusManager;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;
import com.vivo.speechsdk.core.portinglayer.service.TtsServiceEngineImpl;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;
import com.vivo.speechsdk.core.vivospeech.tts.impl.VivoTtsClient;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.TtsWsConnection;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.TtsWsParams;

import java.util.concurrent.atomic.AtomicBoolean;

public class VivoTtsEngine extends TtsServiceEngineImpl {

    private static final String TAG = "VivoTtsEngine";
    /**
     * init and destroyEngine always set the two flags as a pair: after init, hasInit is true and
     * hasDestroyed is false, and after destroyEngine the reverse.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);
    private AtomicBoolean hasDestroyed = new AtomicBoolean(false);
    private static final int MAX_PRE_CONN_NUM = 1;

    /**
     * Handler bound to the main looper and handed to clients through getUIHandler; destroyEngine
     * clears every callback and message posted to it.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Tts Client
     */
    private VivoTtsClient mVivoTtsClient;

    @Override
    public synchronized ServiceEngine init(Bundle param, IInitializeListener listener) {
        // A repeated init returns this engine without calling the listener again or reading the
        // Opus flag.
        if (hasInit.get()) {
            return this;
        }
        // Returns null rather than this when the core is not set up, after reporting code 20002 to
        // any listener.
        if (!VivoTtsSpeechCore.isInit()) {
            if (listener != null) {
                listener.onInitFailed(20002, "sdk没有初始化或者没有初始化成功");
            }
            return null;
        }
        boolean opusEnable;
        // Opus defaults to enabled both when no Bundle is given and when the Bundle lacks the key,
        // so only an explicit false skips OpusManager init.
        if(param != null) {
            opusEnable = param.getBoolean(VivoTtsConstants.KEY_OPUS_MODULE_ENABLE,true);
        }else {
            opusEnable = true;
        }
        if(opusEnable) {
            OpusManager.getInstance().init();
        }
        hasInit.set(true);
        hasDestroyed.set(false);

        if (listener != null) {
            listener.onInitSuccess();
        }

        return this;
    }

    @Override
    public int speak(SpeechRequest request, ISynthesizeListener listener) {
        // Only a client that is still speaking is destroyed; an idle one is dropped when the field
        // is replaced by the new client.
        if (mVivoTtsClient != null && mVivoTtsClient.isSpeaking()) {
            mVivoTtsClient.destroy();
        }
        mVivoTtsClient = new VivoTtsClient(this, request, listener);
        return mVivoTtsClient.speak();
    }

    @Override
    public int pause() {
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.pause();
        }
        return -1;
    }

    @Override
    public int resume() {
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.resume();
        }
        return -1;
    }

    @Override
    public int stop() {
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.stop();
        }
        return -1;
    }

    @Override
    public boolean isSpeaking() {
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.isSpeaking();
        }
        return false;
    }

    /**
     * 已弃用
     */
    @Deprecated
    public VivoTtsClient newTtsClient(SpeechRequest request, ISynthesizeListener listener) {
        if (mVivoTtsClient != null && mVivoTtsClient.isSpeaking()) {
            mVivoTtsClient.destroy();
        }
        mVivoTtsClient = new VivoTtsClient(this, request, listener);
        return mVivoTtsClient;
    }

    /**
     * 预加载 tts websocket 连接
     * @param url 为空时使用默认地址
     */
    public synchronized void startTtsWsConnection(String url) {
        // Does nothing before init or after destroyEngine, so no connection is made on an engine
        // that is not set up.
        if (!hasInit.get()) {
            return;
        }
        LogUtil.i(TAG, "startTtsWsConnection ");
        StringBuilder urls = new StringBuilder();
        String reg = TtsWsParams.buildQuery();

        // The query from TtsWsParams.buildQuery is appended in both branches, so an empty url
        // becomes the default address plus that query string.
        if (TextUtils.isEmpty(url)) {
            urls.append("wss://tts.speech-service.example/tts");
            urls.append(reg);
        } else {
            urls.append(url);
            urls.append(reg);
        }
        int poolAvailableCon = OkHttpWsUtils.getInstance().getPoolAvailableConnNum(url);
        // A new connection is opened only when the pool reports zero or fewer available
        // connections, so repeated calls do not stack connections while one is ready.
        if (poolAvailableCon <= 0) {
            LogUtil.i(TAG, "tts 预加载链接");
            new TtsWsConnection(urls.toString()).connect();
        }
    }

    /**
     * 使用默认地址预加载 tts websocket 连接
     */
    public synchronized void startTtsWsConnection() {
        startTtsWsConnection("");
    }

    public Handler getUIHandler() {
        return mUIHandler;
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
        // Runs once per init; calls before init or after an earlier destroy do nothing.
        if (hasInit.get() && !hasDestroyed.get()) {
            if (mVivoTtsClient != null && mVivoTtsClient.isSpeaking()) {
                mVivoTtsClient.destroy();
            }
            mUIHandler.removeCallbacksAndMessages(null);
            hasDestroyed.set(true);
            hasInit.set(false);
        }
    }
}
