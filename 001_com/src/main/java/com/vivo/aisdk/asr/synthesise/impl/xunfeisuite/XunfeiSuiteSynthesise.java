/*
 * Drives text-to-speech through the speech service held by XunfeiSuite. createSynthesise fetches
 * that service and starts engine initialisation on LocalThreadPool, and the engine reports back
 * through the shared SynthesizerListener stub, whose onInit sets isInit and informs the stored
 * init listener. speak turns Bundle options into an Intent of engine extras and stores the
 * caller's ISynthesiseListener, so later playback callbacks reach it. stop, pause, resume and
 * isSpeaking rely on the service stored by createSynthesise, and destroySynthesise clears isInit
 * so initialisation can run again.
 */
package com.vivo.aisdk.asr.synthesise.impl.xunfeisuite;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.business.speech.SynthesizerListener;
import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.XunfeiSuite;
import com.vivo.aisdk.asr.synthesise.ISynthesiseInitListener;
import com.vivo.aisdk.asr.synthesise.ISynthesiseListener;
import com.vivo.aisdk.asr.synthesise.Synthesise;
import com.vivo.aisdk.asr.utils.BbklogReceiver;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.NetworkUtil;

/**
 * 讯飞语音合成功能
 */
public class XunfeiSuiteSynthesise extends Synthesise {
    private static final String TAG = "XunfeiSuiteSynthesise";
    /**
     * Written from the engine's onInit callback and from destroySynthesise, and read by callers of
     * isInit(), hence volatile.
     */
    private volatile boolean isInit = false;
    private SpeechServiceUtil mSpeechService;
    /**
     * Assigned inside the pooled task before the engine is asked to initialise, so it is in place
     * when onInit fires.
     */
    private ISynthesiseInitListener synthesiseInitListener;
    /**
     * Replaced by each accepted speak call; every playback callback below forwards to whichever
     * listener is current.
     */
    private ISynthesiseListener listener;
    private SynthesizerListener synthesizerListener = new SynthesizerListener.Stub() {
        @Override
        public void onProgressCallBack(final int percent) {
            LogUtil.d(TAG, "onProgressCallBack | percent: " + percent);
            // The engine supplies only a percentage, so begin and end positions are passed on as
            // -1.
            listener.onPlayProgress(percent, -1, -1);
        }

        @Override
        public void onPlayBeginCallBack() {
            LogUtil.i(TAG, "onPlayBeginCallBack");
            listener.onPlayBegin();
        }

        @Override
        public void onPlayCompletedCallBack(int i) {
            LogUtil.i(TAG, "onPlayCompletedCallBack | i: " + i);
            listener.onPlayCompleted();
        }

        @Override
        public void onInterruptedCallback() {
            // Interruption is only logged; the client listener is not told.
            LogUtil.i(TAG, "onInterruptedCallback");
        }

        @Override
        public void onSpeakPaused() {
            LogUtil.i(TAG, "onSpeakPaused");
            listener.onSpeakPaused();
        }

        @Override
        public void onSpeakResumed() {
            LogUtil.i(TAG, "onSpeakResumed");
            listener.onSpeakResumed();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        @Override
        public void onInit(int i) {
            LogUtil.i(TAG, "onInit | code: " + i);
            // Engine code 0 is reported as 0; any other engine code is reported as 1, so the
            // engine's own code appears only in the log.
            if (i == 0) {
                isInit = true;
                synthesiseInitListener.onInit(0, "语音合成初始化成功");
            } else {
                isInit = false;
                synthesiseInitListener.onInit(1, "语音合成初始化失败");
            }
        }
    };


    @Override
    public void createSynthesise(final Context context, final ISynthesiseInitListener listener) {
        LogUtil.i(TAG, "createSynthesise | " + isInit);
        // A repeat call after success returns without calling the listener, so no second onInit
        // arrives.
        if (isInit) {
            return;
        }
        if (context == null) {
            isInit = false;
            // A null context is reported with code 2, apart from code 1 used for a missing service
            // or a failed engine init.
            listener.onInit(2, "语音合成初始化参数不正确,context不能为null");
            return;
        }
        mSpeechService = XunfeiSuite.getInstance().getSpeechService();
        if (mSpeechService == null) {
            isInit = false;
            listener.onInit(1, "语音合成初始化失败");
            return;
        }
        // Runs on the pool so the caller is not blocked; the outcome comes later through
        // synthesizerListener.onInit, not as a return value.
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                synthesiseInitListener = listener;
                Intent intent = new Intent();
                intent.putExtra("engine_res_type", 0x101);
                mSpeechService.initSynthesizerEngine(synthesizerListener, intent);
            }
        });

    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public boolean speak(final Bundle bundle, final ISynthesiseListener listener) {
        // Input errors go to the listener and also return false: 4003 for a missing bundle, 4001
        // for empty text.
        if (bundle == null) {
            listener.onError(4003, "合成参数不正确");
            return false;
        }
        String text = bundle.getString("text", "");
        String speaker = bundle.getString("speaker", "vivoHelper");
        boolean local = bundle.getBoolean("local", false);
        LogUtil.i(TAG, "speaker: " + speaker + "   local: " + local + " text: " + text + " bundle: " + bundle);
        if (TextUtils.isEmpty(text)) {
            listener.onError(4001, "没有要合成的内容");
            return false;
        }
        // Stored only after validation, so a rejected request leaves the previous listener
        // receiving callbacks.
        this.listener = listener;
        if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
            local = true;
        }
        // Stream defaults to STREAM_MUSIC and audio focus to true when the bundle omits them.
        int stream = bundle.getInt("stream", AudioManager.STREAM_MUSIC);
        boolean audioFocus = bundle.getBoolean("audio_focus", true);
        String temp = parseSpeaker(speaker);
        LogUtil.i(TAG, "parseSpeaker: " + temp + " local: " + local);

        Intent intent = new Intent();
        intent.putExtra("type", 0x1001);
        // Only "xiaoliang", mapped to "xiaoguan" by parseSpeaker, selects the second role value;
        // every other speaker selects the first.
        if (temp.equals("vivoHelper")  || !temp.equals("xiaoguan")) {
            intent.putExtra("role_cn", "52160");
        } else {
            intent.putExtra("role_cn", "51250");
        }

        intent.putExtra("stream", stream);
        intent.putExtra("audiofocus", audioFocus);

        // Both logging extras follow BbklogReceiver's current state, so they are re-read on every
        // request.
        intent.putExtra("pcm_log", BbklogReceiver.getInstance().isBbklogOn());
        intent.putExtra("audio_log_max_count", 100);
        intent.putExtra("log_msc_ctrl", BbklogReceiver.getInstance().isBbklogOn() ? 1 :0);
        intent.putExtra("msc_log_max_count", 10);
        intent.putExtra("timeout", 5000);

        // Returning true means the request was handed over; completion arrives later through
        // synthesizerListener.
        mSpeechService.speak(text, intent);
        return true;
    }

    @Override
    public void stop() {
        LogUtil.i(TAG, "stop");
        mSpeechService.stopSpeak();
    }

    @Override
    public void pause() {
        LogUtil.i(TAG, "pause");
        mSpeechService.pauseSpeaking();
    }

    @Override
    public void resume() {
        LogUtil.i(TAG, "resume");
        mSpeechService.resumeSpeaking();
    }

    @Override
    public boolean isSpeaking() {
        LogUtil.i(TAG, "isSpeaking");
        return mSpeechService.isSpeaking();
    }

    @Override
    public void destroySynthesise() {
        LogUtil.i(TAG, "destroySynthesise");
        // Cleared first so the next createSynthesise passes its isInit guard and initialises the
        // engine again.
        isInit = false;
        if (mSpeechService != null) {
            mSpeechService.stopSpeak();
        }
        // The destruction is reported as 1014 to the SDK-wide ASR listener only when SdkInit is
        // initialised; otherwise it is just logged.
        if (SdkInit.getInstance().isInit()) {
            SdkInit.getInstance().getASRListener().onError(1014, "合成对象被销毁，需要重新初始化");
        } else {
            LogUtil.e(TAG, "SDK is not init.");
        }
    }


    /**
     * "xiaoliang" gives "xiaoguan"; any other name, e.g. "vivoHelper" or an unknown one, gives
     * "vivoHelper". A null argument throws, since equals is called on it.
     */
    private String parseSpeaker(final String vivoSpeaker) {
        if (vivoSpeaker.equals("xiaoliang")) {
            return "xiaoguan";
        } else {
            return "vivoHelper";
        }
    }


}
