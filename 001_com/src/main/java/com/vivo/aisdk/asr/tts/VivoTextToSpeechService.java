/*
 * Serves the synthesis backend as an Android TextToSpeechService. For each request,
 * onSynthesizeText checks the caller's signature and records the language. It makes sure a
 * SynthesiseProcess exists, created in onCreate or lazily by polling, and that its init callback
 * has set isInit, then passes the text to speak. The request thread then blocks on mSync until
 * mSpeakDone is set by onPlayCompleted, onError or onStop, and finally completes the framework
 * callback. onStop cancels playback and releases that wait, and onDestroy tears the process down.
 */
package com.vivo.aisdk.asr.tts;

import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;

import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.XunfeiSuite;
import com.vivo.aisdk.asr.synthesise.ISynthesiseInitListener;
import com.vivo.aisdk.asr.synthesise.ISynthesiseListener;
import com.vivo.aisdk.asr.synthesise.SynthesiseProcess;
import com.vivo.aisdk.asr.utils.LogUtil;

public class VivoTextToSpeechService extends TextToSpeechService {
    private static final String TAG = "VivoTextToSpeechService";
    private SynthesiseProcess xunfeisuite = null;
    /**
     * Set by the init callbacks registered in onCreate or onSynthesizeText and polled without a
     * lock in onSynthesizeText, hence volatile.
     */
    private volatile boolean isInit = false;
    private static final int SAMPLING_RATE_HZ = 16000;
    private final Object mSync = new Object();
    /**
     * Replaced as a whole array by onLoadLanguage and returned unchanged by onGetLanguage; the
     * variant slot is always an empty string.
     */
    private volatile String[] mCurrentLanguage = null;
    /**
     * Guarded by mSync: cleared before each speak and set by onPlayCompleted or onStop, which then
     * notify the waiting request thread.
     */
    private boolean mSpeakDone = false;
    /**
     * Passed to speak for every request; only completion and error take part in the wait
     * handshake, the other callbacks just log or do nothing.
     */
    ISynthesiseListener synthesiseListener = new ISynthesiseListener() {

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
        }



        @Override
        public void onEnd() {
        }

        @Override
        public void onPlayBegin() {
            LogUtil.d(TAG, "onPlayBegin");
        }

        @Override
        public void onPlayCompleted() {
            LogUtil.d(TAG, "onPlayCompleted");
            synchronized (mSync) {
                mSpeakDone = true;
                mSync.notify();
            }
        }

        @Override
        public void onPlayProgress(int percent, int beginPos, int endPos) {
            LogUtil.d(TAG, "onProgress percent: " + percent);
        }

        @Override
        public void onSpeakPaused() {
            LogUtil.d(TAG, "onSpeakPaused");
        }

        @Override
        public void onSpeakResumed() {
            LogUtil.d(TAG, "onSpeakResumed");
        }

        @Override
        public void onError(int code, String result) {
            LogUtil.d(TAG, "code: " + code + " result: " + result);
            // An error is handled like a stop: playback halts and the blocked request is released.
            onStop();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Records a default language at creation so onGetLanguage has a value before any request.
        onLoadLanguage("eng", "usa", "");
        LogUtil.i(TAG, XunfeiSuite.getInstance().isInit() + " " +  SdkInit.getInstance().isInit());

        // Created here only when XunfeiSuite is already initialised; otherwise creation is retried
        // by the first request.
        if (XunfeiSuite.getInstance().isInit()) {
            xunfeisuite = new SynthesiseProcess();
            xunfeisuite.createSynthesise(this, 1, new ISynthesiseInitListener() {
                @Override
                public void onInit(int errorCode, String desc) {
                    LogUtil.d(TAG, "code： " + errorCode + " result: " + desc);
                    if (errorCode == 0) {
                        isInit = true;
                    } else {
                        isInit = false;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
        if (xunfeisuite != null) {
            xunfeisuite.destroySynthesise();
        }
    }

    @Override
    protected String[] onGetLanguage() {
        LogUtil.d(TAG, "onGetLanguage");
        return mCurrentLanguage;
    }

    /**
     * Returns 0, the value of TextToSpeech.LANG_AVAILABLE, for every language, country and
     * variant.
     */
    @Override
    protected int onIsLanguageAvailable(String lang, String country, String variant) {
        return 0;
    }

    /**
     * Synchronized on the service like onSynthesizeText, so it waits while a request is blocked on
     * playback; it reports LANG_AVAILABLE for any input.
     */
    @Override
    protected synchronized int onLoadLanguage(String lang, String country, String variant) {
        mCurrentLanguage = new String[]{lang, country, ""};
        return TextToSpeech.LANG_AVAILABLE;
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "onStop run at " + Thread.currentThread().getId());
        // Stops playback, then signals mSync so a thread waiting in onSynthesizeText returns even
        // if no completion callback follows.
        if (xunfeisuite != null) {
            xunfeisuite.stop();
        }
        synchronized (mSync) {
            mSpeakDone = true;
            mSync.notify();
        }
    }

    @Override
    protected synchronized void onSynthesizeText(SynthesisRequest request, final SynthesisCallback callback) {
        LogUtil.d(TAG, "onSynthesizeText");

        // 只接受与本应用签名一致的调用方
        String[] pkgs = getPackageManager().getPackagesForUid(request.getCallerUid());

        // A caller UID with no packages is rejected, since there is nothing to compare signatures
        // with.
        if (pkgs == null || pkgs.length == 0) {
            LogUtil.e(TAG, "pkgs is null.");
            callback.error();
            return;
        } else {
            // The first package reported for the caller's UID is compared with this app; any
            // result but SIGNATURE_MATCH fails the request.
            if (getPackageManager().checkSignatures(pkgs[0], getPackageName()) != PackageManager.SIGNATURE_MATCH) {
                LogUtil.e(TAG, "signature is not match: " + pkgs[0]);
                callback.error();
                return;
            }
        }

        int load = onLoadLanguage(request.getLanguage(), request.getCountry(), request.getVariant());
        LogUtil.d(TAG, "onSynthesizeText run at " + Thread.currentThread().getId() + "  load: " + load);

        if (load == TextToSpeech.LANG_NOT_SUPPORTED) {
            callback.error();
            return;
        }
        // Lazy creation checks readiness every 100 ms on a 2000 ms budget, at most 20 checks and
        // about two seconds of sleep; an interrupt is only logged and the loop goes on.
        int waitTime = 2000;
        if (xunfeisuite == null) {
            while (waitTime > 0) {
                if (XunfeiSuite.getInstance().isInit()) {
                    xunfeisuite = new SynthesiseProcess();
                    xunfeisuite.createSynthesise(this, 1, new ISynthesiseInitListener() {
                        @Override
                        public void onInit(int errorCode, String desc) {
                            LogUtil.d(TAG, "code1： " + errorCode + " result: " + desc);
                            if (errorCode == 0) {
                                isInit = true;
                            } else {
                                isInit = false;
                            }
                        }
                    });
                    break;
                }
                waitTime -= 100;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "wait0", e);
                }
            }
        }

        if (xunfeisuite == null) {
            LogUtil.e(TAG, "TTS初始化未完成");
            callback.error();
            return;
        }
        // Creation does not mean readiness; this waits up to 500 ms more, five 100 ms steps, for
        // the init callback to set isInit.
        if (!isInit) {
            waitTime = 500;
            while (waitTime > 0 && !isInit) {
                waitTime -= 100;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "wait1", e);
                }
            }
            if (!isInit) {
                LogUtil.e(TAG, "TTS初始化未完成1");
                callback.error();
                return;
            }
        }

        // Declares 16000 Hz, 16-bit PCM, mono output to the framework before speaking starts.
        callback.start(16000, AudioFormat.ENCODING_PCM_16BIT, 1);
        String text = request.getCharSequenceText().toString();
        LogUtil.d(TAG, "text: " + text);
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        // Local synthesis is always requested; focus is asked for only when the audio_focus param
        // is the string "1", and the stream comes from streamType (0 if absent, per
        // Bundle.getInt).
        bundle.putBoolean("local", true);
        bundle.putBoolean("audio_focus", "1".equals(request.getParams().getString("audio_focus")));
        bundle.putInt("stream", request.getParams().getInt("streamType"));
        bundle.putString("key_tts_res_path", "synthesise");
        // Reset under the lock right before speaking so a true left from an earlier onStop does
        // not end this wait at once.
        synchronized (mSync) {
            mSpeakDone = false;
        }
        if (xunfeisuite.speak(bundle, synthesiseListener)) {
            // The wait has no timeout and ends only once onPlayCompleted, onError or onStop has
            // signalled. Because this method is synchronized on the service, onLoadLanguage and
            // further requests stay blocked until it returns.
            synchronized (mSync) {
                try {
                    while (!mSpeakDone) {
                        mSync.wait();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "wait", e);
                }
            }
            // Reached after completion, error or stop alike, so the framework is told the request
            // is done in all three cases.
            callback.done();
        } else {
            // speak refused the request, so no wait is entered and the framework gets an error.
            callback.error();
        }
    }

    private void play() {

    }
}
