package com.vivo.speechsdk.core.vivospeech.asr;

import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.internal.audio.data.IAudioProviderListener;
import com.vivo.speechsdk.core.internal.audio.exception.AudioException;

/**
 * Stand-in for the vivo online ASR engine (the recognizer that streams audio to the vivo speech
 * server over its websocket; served by no registry). It runs the audio side for real (the given
 * provider, or audio fed in) and reports start, recording and end to the listeners; with no server
 * it returns no text.
 */
public class AsrRecognizer {

    public RecognizeAudioListener audioListener;
    public RecognizeResultListener resultListener;

    private final DefaultAudioProvider mAudioProvider;
    private boolean mRunning;

    public static class Config {
        public long reqId;
        public int requestMode;
        public int asrTimeOut;
        public int nluTimeOut;
        public int ttsTimeOut;
        public int vadFrontTime;
        public int vadEndTime;
        public int asrTextOverTime;
        public boolean vadEnable;
        public String host;
        public boolean chineseToDigital;
        public boolean punctuation;
        public String reserved;
        public String reservedExtra;
        public String audioEncode;
        public DefaultAudioProvider audioProvider;
        public boolean opusEnable;
        public String businessInfo;
        public boolean pinyin;
        public String asrMode;
        public boolean vadLogOut;
    }

    public AsrRecognizer(long reqId, boolean vadEnable, int requestMode, int vadFrontTime, int vadEndTime,
            int asrTimeOut, int ttsTimeOut, int nluTimeOut, int asrTextOverTime, String host,
            boolean chineseToDigital, boolean punctuation, String reserved, String reservedExtra,
            String audioEncode, DefaultAudioProvider audioProvider, boolean opusEnable, String businessInfo,
            boolean pinyin, String asrMode, boolean vadLogOut) {
        mAudioProvider = audioProvider;
    }

    public synchronized void start() {
        mRunning = true;
        if (resultListener != null) {
            resultListener.onRecognizeStart();
        }
        if (mAudioProvider != null) {
            mAudioProvider.setProviderListener(new IAudioProviderListener() {
                @Override
                public void onStart() {
                    if (audioListener != null) {
                        audioListener.onRecordStart();
                    }
                }

                @Override
                public void onStop() {
                    if (audioListener != null) {
                        audioListener.onRecordStop();
                    }
                }

                @Override
                public void onAudioDataProcess(byte[] audioData, int length) {
                    if (audioListener != null) {
                        audioListener.onAudioDataProcess(audioData, length);
                    }
                }

                @Override
                public void onError(AudioException exception) {
                    if (audioListener != null) {
                        audioListener.onError(exception.getCode(), exception.getMsg());
                    }
                }
            });
            mAudioProvider.start();
        } else if (audioListener != null) {
            audioListener.onRecordStart();
        }
        if (resultListener != null) {
            resultListener.onRecording();
        }
    }

    public void feedAudioData(byte[] data) {
        if (mRunning && data != null && audioListener != null) {
            audioListener.onAudioDataProcess(data, data.length);
        }
    }

    public void stop() {
        finish();
    }

    public void cancel() {
        finish();
    }

    private void finish() {
        synchronized (this) {
            if (!mRunning) {
                return;
            }
            mRunning = false;
        }
        if (mAudioProvider != null) {
            mAudioProvider.stop();
        } else if (audioListener != null) {
            audioListener.onRecordStop();
        }
        if (resultListener != null) {
            resultListener.onRecognizeEnd();
        }
    }
}
