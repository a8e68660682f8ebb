package com.vivo.speechsdk.core.iflyspeech.recognize;

import android.os.Bundle;

import com.iflytek.speechsdk.IAsrListener;
import com.iflytek.speechsdk.SpeechRecognizerExt;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.iflyspeech.recognize.impl.IflyAsrServiceImpl;
import com.vivo.speechsdk.core.internal.audio.data.AudioRecorderDataProvider;
import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.internal.audio.data.IAudioProviderListener;
import com.vivo.speechsdk.core.internal.audio.exception.AudioException;
import com.vivo.speechsdk.core.portinglayer.request.RecognizeRequest;

/**
 * One recognition over SpeechRecognizerExt: sets the request's parameters, runs the audio
 * provider (the caller's, the inner recorder, or audio fed in) and writes its audio to the SDK.
 */
public class IflyRecognizer {

    private static final String TAG = "IflyRecognizer";

    public static final String STATE_IDLE = "state_idle";
    public static final String STATE_RECOGNIZE_START = "state_recognize_start";
    public static final String STATE_RECOGNIZE_STOP = "state_recognize_stop";

    /** VAD end time of the running request in ms; 0 before start. */
    public int vadTimeout;

    private final IflyAsrServiceImpl mService;
    private SpeechRecognizerExt mSpeechRecognizerExt;
    private IAsrListener mAsrListener;
    private IAudioProviderListener mAudioProviderListener;
    private DefaultAudioProvider mAudioProvider;
    private volatile String mState = STATE_IDLE;

    public IflyRecognizer(IflyAsrServiceImpl service, SpeechRecognizerExt speechRecognizerExt) {
        mService = service;
        mSpeechRecognizerExt = speechRecognizerExt;
    }

    public void setAsrListener(IAsrListener listener) {
        mAsrListener = listener;
    }

    public void setAudioProviderListener(IAudioProviderListener listener) {
        mAudioProviderListener = listener;
    }

    public String getState() {
        return mState;
    }

    /**
     * @return 0 when the SDK took the session, else an error code
     */
    public synchronized int start(RecognizeRequest request) {
        if (mSpeechRecognizerExt == null) {
            return 30032;
        }
        Bundle bundle = request.getBundle();
        vadTimeout = bundle.getInt(IflyRecognizeConstants.KEY_VAD_END_TIME, 1000);
        mSpeechRecognizerExt.setParameter("sample_rate",
                String.valueOf(bundle.getInt(IflyRecognizeConstants.KEY_SAMPLE_RATE_HZ, 16000)));
        mSpeechRecognizerExt.setParameter("audio_source", "-1");
        mSpeechRecognizerExt.setParameter("is_use_cae", "" + bundle.getBoolean(IflyRecognizeConstants.KEY_DENOISE, false));
        mSpeechRecognizerExt.setParameter("dwa", "wpgs");
        mSpeechRecognizerExt.setParameter("engine_type", "cloud");
        mSpeechRecognizerExt.setParameter("vad_enable", "" + bundle.getBoolean(IflyRecognizeConstants.KEY_VAD_ENABLE, true));
        mSpeechRecognizerExt.setParameter("vad_bos",
                String.valueOf(bundle.getInt(IflyRecognizeConstants.KEY_VAD_FRONT_TIME, 5000)));
        mSpeechRecognizerExt.setParameter("vad_eos", String.valueOf(vadTimeout));
        mSpeechRecognizerExt.setParameter("ptt", bundle.getBoolean(IflyRecognizeConstants.KEY_PUNCTUATION, true) ? "1" : "0");
        mSpeechRecognizerExt.setParameter("is_request_audio_focus",
                "" + bundle.getBoolean(IflyRecognizeConstants.KEY_REQUEST_AUDIO_FOCUS, true));
        mSpeechRecognizerExt.setParameter("result_type", "json");
        mSpeechRecognizerExt.setParameter("is_log_audio", "" + BbklogReceiver.getInstance().isBbklogOn());
        mSpeechRecognizerExt.setParameter("log_msc_ctrl", BbklogReceiver.getInstance().isBbklogOn() ? "1" : "0");

        int ret = mSpeechRecognizerExt.startListening(mAsrListener);
        if (ret != 0) {
            LogUtil.e(TAG, "startListening ret = " + ret);
            return ret;
        }
        mState = STATE_RECOGNIZE_START;
        // The caller's provider comes first; the inner recorder is used only when asked for.
        mAudioProvider = request.getDefaultAudioProvider();
        if (mAudioProvider == null && bundle.getBoolean(IflyRecognizeConstants.KEY_INNER_RECORDER, false)) {
            mAudioProvider = new AudioRecorderDataProvider(
                    bundle.getInt(IflyRecognizeConstants.KEY_AUDIO_SOURCE, 1),
                    bundle.getInt(IflyRecognizeConstants.KEY_SAMPLE_RATE_HZ, 16000),
                    bundle.getInt(IflyRecognizeConstants.KEY_CHANNEL_CONFIG, 16),
                    bundle.getInt(IflyRecognizeConstants.KEY_AUDIO_FORMAT, 2),
                    bundle.getInt(IflyRecognizeConstants.KEY_SESSION_ID, 0));
        }
        if (mAudioProvider != null) {
            mAudioProvider.setProviderListener(new IAudioProviderListener() {
                @Override
                public void onStart() {
                    if (mAudioProviderListener != null) {
                        mAudioProviderListener.onStart();
                    }
                }

                @Override
                public void onStop() {
                    if (mAudioProviderListener != null) {
                        mAudioProviderListener.onStop();
                    }
                }

                @Override
                public void onAudioDataProcess(byte[] audioData, int length) {
                    writeAudio(audioData, length);
                }

                @Override
                public void onError(AudioException exception) {
                    if (mAudioProviderListener != null) {
                        mAudioProviderListener.onError(exception);
                    }
                }
            });
            mAudioProvider.start();
        }
        return 0;
    }

    public void feedAudioData(byte[] data) {
        if (data != null) {
            writeAudio(data, data.length);
        }
    }

    private void writeAudio(byte[] data, int length) {
        SpeechRecognizerExt ext = mSpeechRecognizerExt;
        if (!STATE_RECOGNIZE_START.equals(mState) || ext == null) {
            return;
        }
        ext.writeAudio(data, 0, length);
        if (mAudioProviderListener != null) {
            mAudioProviderListener.onAudioDataProcess(data, length);
        }
    }

    /**
     * Stops the audio and lets the SDK finish the result of what it has.
     */
    public synchronized void stopRecognize() {
        if (!STATE_RECOGNIZE_START.equals(mState)) {
            return;
        }
        mState = STATE_RECOGNIZE_STOP;
        stopAudio();
        if (mSpeechRecognizerExt != null) {
            mSpeechRecognizerExt.endListening();
        }
    }

    /**
     * Ends the session at once, dropping any pending result.
     */
    public synchronized void endRecognize() {
        if (STATE_IDLE.equals(mState)) {
            return;
        }
        mState = STATE_IDLE;
        stopAudio();
        if (mSpeechRecognizerExt != null) {
            mSpeechRecognizerExt.cancel();
        }
    }

    private void stopAudio() {
        if (mAudioProvider != null) {
            mAudioProvider.stop();
            mAudioProvider = null;
        }
    }

    public synchronized void release() {
        stopAudio();
        mState = STATE_IDLE;
        mAsrListener = null;
        mAudioProviderListener = null;
        mSpeechRecognizerExt = null;
    }
}
