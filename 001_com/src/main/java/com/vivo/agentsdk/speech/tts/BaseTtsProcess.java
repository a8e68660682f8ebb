/*
 * Wraps an online text-to-speech engine from the speech SDK behind an integer engine type, and
 * only type 1 does anything. createSynthesise must be called first: it fetches the engine and
 * starts its asynchronous init, which reports back through ISynthesiseInitListener. speak converts
 * the caller's Bundle into engine keys and creates a fresh client for each utterance. stop, pause,
 * resume and isSpeaking act on that latest client. One shared ISynthesizeListener passes every
 * engine callback on to the current mSpeekListener, tagged with mProcessType.
 */
package com.vivo.agentsdk.speech.tts;

import android.content.Context;
import android.os.Bundle;

import com.vivo.agentsdk.util.Logit;
import com.vivo.speechsdk.application.client.SpeechSdkClient;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsEngine;
import com.vivo.speechsdk.core.vivospeech.tts.impl.VivoTtsClient;

public class BaseTtsProcess {

    /**
     * Replaced on every accepted speak call and cleared by destroyEngine. Because the engine
     * callback object is shared, callbacks from an earlier client reach whichever listener was
     * stored last, and callbacks arriving after destroyEngine are dropped.
     */
    private ISynthesiseSpeakListener mSpeekListener;
    /**
     * -1 means no engine. It takes the requested type as soon as createSynthesise runs, before
     * init finishes, and goes back to -1 only when init fails.
     */
    private int mProcessType = -1;

    private VivoTtsEngine mVivoOnlineTtsEngine;
    /**
     * Holds only the client from the most recent speak; each new speak overwrites it.
     */
    private VivoTtsClient mVivoOnlineTtsClient;

    private static final String TAG = "BaseTtsProcess";

    /**
     * Any engineType other than 1 is still stored, but nothing is created and the init listener is
     * never called, so every later method falls to its default branch and does nothing.
     */
    public void createSynthesise(Context context, int engineType, ISynthesiseInitListener listener) {
        mProcessType = engineType;
        switch (mProcessType) {
            case 1:
                initVivoOnlineTts(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Releases only the engine. mProcessType and the last client are kept, so stop, pause, resume
     * and isSpeaking still reach that client, while speak does nothing until createSynthesise
     * succeeds again.
     */
    public void destroyEngine() {
        mSpeekListener = null;
        switch (mProcessType) {
            case 1:
                if (mVivoOnlineTtsEngine != null) {
                    mVivoOnlineTtsEngine.destroyEngine();
                    mVivoOnlineTtsEngine = null;
                }
                break;

            default:
                break;
        }
    }

    public boolean isSpeaking(){
        switch (mProcessType){
            case 1:
                if(mVivoOnlineTtsClient != null){
                    return mVivoOnlineTtsClient.isSpeaking();
                }else{
                    return false;
                }
            default:
                return false;
        }
    }
    /**
     * The check is on the engine reference, which is set before init reports back, so a speak made
     * while init is still pending goes through. When there is no engine the call is ignored and
     * the listener is not stored.
     */
    public void speak(final Bundle bundle, final ISynthesiseSpeakListener listener) {
        switch (mProcessType) {
            case 1:
                if (mVivoOnlineTtsEngine != null) {
                    mSpeekListener = listener;
                    vivoOnlineSpeak(bundle, listener);
                }
                break;
            default:
                break;
        }

    }

    private void initVivoOnlineTts(final ISynthesiseInitListener listener) {
        // If the factory returns null for this key, init is never started and the caller's
        // listener never hears back.
        mVivoOnlineTtsEngine = (VivoTtsEngine) SpeechSdkClient.getVivoCoreEngineFactory().getTtsEngine("type_engine_tts_online");
        if (mVivoOnlineTtsEngine != null) {
            mVivoOnlineTtsEngine.init(null, new IInitializeListener() {
                @Override
                public void onInitSuccess() {
                    listener.onInitSuccess(mProcessType);
                }

                @Override
                public void onInitFailed(int errCode, String errMsg) {
                    // Fields are reset before the callback, so onInitFailed always receives -1 as
                    // the process type rather than the type that was requested.
                    mVivoOnlineTtsEngine = null;
                    mProcessType = -1;
                    listener.onInitFailed(mProcessType, errCode, errMsg);
                }
            });
        }
    }

    private void vivoOnlineSpeak(final Bundle bundle, final ISynthesiseSpeakListener listener) {
        SpeechRequest speechRequest = new SpeechRequest();
        speechRequest.putBundle(transformVivoOnlineBundle(bundle));
        // Every utterance gets a new client tied to the shared mOnlineSpeakListener; the previous
        // client is not stopped here.
        mVivoOnlineTtsClient = mVivoOnlineTtsEngine.newTtsClient(speechRequest, mOnlineSpeakListener);
        // The return code of speak is only logged; success and failure are seen through the
        // listener callbacks.
        int result = mVivoOnlineTtsClient.speak();
        Logit.d(TAG, "current tts engine is vivo online , speak result code is " + result);
    }

    /**
     * Copies speaker and text unchanged and renames key_stream to key_audio_stream_type. It also
     * adds a fixed 5000 timeout and turns audio focus off, so a caller's Bundle with key_stream=3
     * yields key_audio_stream_type=3 and key_tts_time_out=5000.
     */
    private Bundle transformVivoOnlineBundle(final Bundle bundle) {
        Bundle engineBundle = new Bundle();
        engineBundle.putString("key_speaker", bundle.getString("key_speaker"));
        engineBundle.putString("key_text", bundle.getString("key_text"));
        engineBundle.putInt("key_tts_time_out", 5000);
        engineBundle.putInt("key_audio_stream_type", bundle.getInt("key_stream"));
        engineBundle.putBoolean("key_audio_focus", false);
        return engineBundle;
    }

    public void stop() {
        switch (mProcessType) {
            case 1:
                if (mVivoOnlineTtsClient != null) {
                    mVivoOnlineTtsClient.stop();
                }
                break;
            default:
                break;
        }
    }

    public void resume() {
        switch (mProcessType) {
            case 1:
                if (mVivoOnlineTtsClient != null) {
                    mVivoOnlineTtsClient.resume();
                }
                break;
            default:
                break;
        }
    }

    public void pause() {
        switch (mProcessType) {
            case 1:
                if (mVivoOnlineTtsClient != null) {
                    mVivoOnlineTtsClient.pause();
                }
                break;
            default:
                break;
        }
    }

    public int getProcessType() {
        return mProcessType;
    }

    /**
     * Each callback reads mSpeekListener and mProcessType at the moment it fires, not at the time
     * of the speak call.
     */
    private ISynthesizeListener mOnlineSpeakListener = new ISynthesizeListener() {

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            if (null != mSpeekListener) {
                mSpeekListener.onBufferProgress(mProcessType, percent, beginPos, endPos, info);
            }
        }

        @Override
        public void onPlayBegin() {
            if (null != mSpeekListener) {
                mSpeekListener.onPlayBegin(mProcessType);
            }
        }

        @Override
        public void onPlayCompleted() {
            if (null != mSpeekListener) {
                mSpeekListener.onPlayCompleted(mProcessType);
            }
        }

        @Override
        public void onPlayProgress(int percent, int beginPos, int endPos) {
            if (null != mSpeekListener) {
                mSpeekListener.onPlayProgress(mProcessType, percent, beginPos, endPos);
            }
        }

        @Override
        public void onSpeakPaused() {
            if (null != mSpeekListener) {
                mSpeekListener.onSpeakPaused(mProcessType);
            }
        }

        @Override
        public void onSpeakResumed() {
            if (null != mSpeekListener) {
                mSpeekListener.onSpeakResumed(mProcessType);
            }
        }

        @Override
        public void onEnd() {
            if (null != mSpeekListener) {
                mSpeekListener.onEnd(mProcessType);
            }
        }

        @Override
        public void onEvent(int what, Bundle args) {
            if (null != mSpeekListener) {
                mSpeekListener.onEvent(mProcessType, what, args);
            }
        }

        @Override
        public void onTtsData(TtsInfo ttsInfo) {
            if (null != mSpeekListener) {
                // Raw SDK data is wrapped in TtsInfomation, so listeners of this package never see
                // the SDK type directly.
                mSpeekListener.onTtsData(mProcessType, new TtsInfomation(ttsInfo));
            }
        }

        @Override
        public void onError(int errorCode, String error) {
            if (null != mSpeekListener) {
                mSpeekListener.onError(mProcessType, errorCode, error);
            }
        }
    };

}
