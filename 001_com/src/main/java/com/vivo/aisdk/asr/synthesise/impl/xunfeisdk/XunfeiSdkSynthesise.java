/*
 * Connects the speech SDK's SpeechSynthesizerExt to the Synthesise contract. createSynthesise
 * creates the synthesizer and starts engine initialisation; a callback sets isInit. speak reads
 * text, speaker and playback options from a Bundle and picks the local or cloud engine, forcing
 * local when no network is available. It then sets the SDK parameters and starts playback with
 * mTtsListener, which forwards SDK callbacks to the listener saved by the most recent speak. stop,
 * pause, resume and isSpeaking pass straight through to the SDK. destroySynthesise releases the
 * SDK object and reports code 1014.
 */
package com.vivo.aisdk.asr.synthesise.impl.xunfeisdk;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.speechsdk.IInitListener;
import com.iflytek.speechsdk.ITtsListener;
import com.iflytek.speechsdk.SpeechException;
import com.iflytek.speechsdk.SpeechSynthesizerExt;
import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.synthesise.ISynthesiseInitListener;
import com.vivo.aisdk.asr.synthesise.ISynthesiseListener;
import com.vivo.aisdk.asr.synthesise.Synthesise;
import com.vivo.aisdk.asr.utils.BbklogReceiver;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.NetworkUtil;

public class XunfeiSdkSynthesise extends Synthesise {
    private static final String TAG = "XunfeiSdkSynthesise";
    /**
     * Marked volatile because the SDK's init callback writes it and callers read it through
     * isInit() on other threads.
     */
    private volatile boolean isInit = false;
    private SpeechSynthesizerExt mSpeechSynthesizerExt;
    /**
     * Replaced by each speak that passes validation. Callbacks read this field when they fire, so
     * they go to whichever listener was stored last.
     */
    private ISynthesiseListener listener;

    /**
     * One callback object is shared by all speak calls. It renames SDK events to
     * ISynthesiseListener methods, for example onSpeakBegin becomes onPlayBegin and
     * onSpeakProgress becomes onPlayProgress.
     */
    private final ITtsListener mTtsListener = new ITtsListener() {

        @Override
        public void onSpeakBegin() {
            LogUtil.i(TAG, "onSpeakBegin");
            listener.onPlayBegin();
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
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            LogUtil.d(TAG, "onBufferProgress | percent = " + percent + ", beginPos = " + beginPos + ", endPos = " + endPos +
                    ", info = " + info);
            listener.onBufferProgress(percent, beginPos, endPos, info);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            LogUtil.d(TAG, "onSpeakProgress | percent = " + percent + ", beginPos = " + beginPos + ", endPos = " + endPos);
            listener.onPlayProgress(percent, beginPos, endPos);
        }

        @Override
        public void onCompleted(SpeechException error) {
            LogUtil.d(TAG, "onCompleted | " + error);
            // A null error means success. Otherwise SDK code 20002 becomes 4004 and any other code
            // becomes 4000. The raw SDK code then follows as event 5002 under
            // key_xunfei_error_code, so a failure produces onError followed by onEvent.
            if (error == null) {
                listener.onPlayCompleted();

            } else {
                if (error.getErrorCode() == 20002) {
                    listener.onError(4004,
                            "语音合成网络超时");
                } else {
                    listener.onError(4000,
                            "未知错误");
                }

                Bundle bundle = new Bundle();
                bundle.putInt("key_xunfei_error_code", error.getErrorCode());
                listener.onEvent(5002, bundle);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            LogUtil.i(TAG, "onEvent | eventType = " + eventType + ", arg1 = " + arg1 + ", arg2 = " + arg2 + ", bundle = " + obj);
            // Only event type 10101 is forwarded. Its "sid" string, or null when absent, is sent
            // as key_tts_sid in event 5001; every other event type is only logged.
            if (eventType == 10101) {   //会话id
                Bundle bundle = new Bundle();
                bundle.putString("key_tts_sid", obj.getString("sid", null));
                listener.onEvent(5001, bundle);
            }
        }

        @Override
        public void onEnd() {
            LogUtil.i(TAG, "onEnd");
            listener.onEnd();
        }
    };

    /**
     * If the engine is already initialised, the method returns without calling the listener at
     * all. A null context reports code 2 and a null SDK instance reports code 1. Otherwise the
     * result arrives later in the IInitListener callback: 0 for success, 1 for failure.
     */
    @Override
    public void createSynthesise(Context context, final ISynthesiseInitListener listener) {
        LogUtil.i(TAG, "createSynthesise | " + isInit);
        if (isInit) {
            return;
        }

        if (context == null) {
            isInit = false;
            listener.onInit(2,
                    "语音合成初始化参数不正确,context不能为null");
            return;
        }

        mSpeechSynthesizerExt = SpeechSynthesizerExt.createInstance(context);
        if (mSpeechSynthesizerExt == null) {
            isInit = false;
            listener.onInit(1, "语音合成初始化失败");
            return;
        }

        // Start time, used only to log how long engine initialisation took.
        final long start = SystemClock.elapsedRealtime();
        mSpeechSynthesizerExt.initEngine(null, new IInitListener() {

            @Override
            public void onInit(SpeechException se) {
                LogUtil.d(TAG, "createSynthesise init time: " + (SystemClock.elapsedRealtime() - start) + " se: " + se);
                if (se == null) {
                    isInit = true;
                    listener.onInit(0, "语音合成初始化成功");
                } else {
                    isInit = false;
                    listener.onInit(1, "语音合成初始化失败");
                }
            }
        });
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    /**
     * A null bundle reports 4003 and empty or missing text reports 4001. Both go to the passed
     * listener before it is stored, and both return false. Defaults are speaker "vivoHelper",
     * local false, stream 3 and audio_focus true.
     */
    @Override
    public boolean speak(Bundle bundle, ISynthesiseListener listener) {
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
        this.listener = listener;
        // With no network, local mode is forced even if the caller asked for cloud. The bundle
        // must then contain key_tts_res_path. For example, local=false while offline with no path
        // gives error 4002 and false.
        if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
            local = true;
        }
        // Narrows the requested speaker to the two role names that parseSpeaker returns.
        speaker = parseSpeaker(speaker);
        LogUtil.i(TAG, "parseSpeaker: " + speaker + " local: " + local);
        if (local) {
            if (bundle.containsKey("key_tts_res_path")) {
                mSpeechSynthesizerExt.setParameter("engine_type", "local"); //引擎类型
                mSpeechSynthesizerExt.setParameter("tts_model_res_type", "assets");
                mSpeechSynthesizerExt.setParameter("tts_model_res_dir_path", bundle.getString("key_tts_res_path"));
            } else {
                listener.onError(4002,
                        "离线合成的资源路径不正确");
                return false;
            }

        } else {
            mSpeechSynthesizerExt.setParameter("engine_type", "cloud"); //引擎类型
        }

        mSpeechSynthesizerExt.setParameter("role_name", "" + speaker); //设置发音人
        mSpeechSynthesizerExt.setParameter("ent", "x");

        mSpeechSynthesizerExt.setParameter("stream_type", "" + bundle.getInt("stream",
                3)); //def 播放音乐通道
        mSpeechSynthesizerExt.setParameter("is_request_audio_focus", "" + bundle.getBoolean("audio_focus",
                true)); //请求音频焦点
        // Both audio logging and MSC log saving follow the current BbklogReceiver state.
        mSpeechSynthesizerExt.setParameter("is_log_audio", "" + BbklogReceiver.getInstance().isBbklogOn()); //保存合成音频

        mSpeechSynthesizerExt.setParameter("audio_log_max_count", "100"); //合成音频日志个数
        mSpeechSynthesizerExt.setParameter("log_msc_ctrl", BbklogReceiver.getInstance().isBbklogOn() ? "1" : "0"); //保存MSC日志
        mSpeechSynthesizerExt.setParameter("msc_log_max_count", "10"); //MSC日志个数
        mSpeechSynthesizerExt.setParameter("session_timeout", "5000");

        // Playback results come back through mTtsListener. Returning true only means the request
        // was handed to the SDK.
        mSpeechSynthesizerExt.startSpeaking(text, mTtsListener);

        return true;
    }

    /**
     * Assumes mSpeechSynthesizerExt is set. SynthesiseProcess only calls this after isInit() has
     * returned true.
     */
    @Override
    public void stop() {
        LogUtil.i(TAG, "stop");
        mSpeechSynthesizerExt.stopSpeaking();
    }

    @Override
    public void pause() {
        LogUtil.i(TAG, "pause");
        mSpeechSynthesizerExt.pauseSpeaking();
    }

    @Override
    public void resume() {
        LogUtil.i(TAG, "resume");
        mSpeechSynthesizerExt.resumeSpeaking();
    }

    @Override
    public boolean isSpeaking() {
        LogUtil.i(TAG, "isSpeaking");
        return mSpeechSynthesizerExt.isSpeaking();
    }

    @Override
    public void destroySynthesise() {
        LogUtil.i(TAG, "destroySynthesise");
        isInit = false;
        if (mSpeechSynthesizerExt != null) {
            mSpeechSynthesizerExt.destroy();
        }

        if (SdkInit.getInstance().isInit()) {
            SdkInit.getInstance().getASRListener().onError(1014,
                    "合成对象被销毁，需要重新初始化");
        } else {
            LogUtil.e(TAG, "SDK is not init.");
        }
    }

    /**
     * "xiaoliang" maps to "xiaoguan". Every other value, including the "vivoHelper" default and
     * unknown names, becomes "vivoHelper".
     */
    private String parseSpeaker(String speaker) {
        if (speaker.equals("xiaoliang")) {
            return "xiaoguan";
        }

        return "vivoHelper";
    }


}
