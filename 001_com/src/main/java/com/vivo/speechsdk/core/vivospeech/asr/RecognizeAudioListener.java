package com.vivo.speechsdk.core.vivospeech.asr;

/**
 * Audio side of one recognition: the recorder's start and stop, the audio it reads, its errors
 * and volume.
 */
public interface RecognizeAudioListener {

    void onRecordStart();

    void onRecordStop();

    void onAudioDataProcess(byte[] data, int dataLength);

    void onError(int code, String msg);

    void onVolume(int volume);
}
