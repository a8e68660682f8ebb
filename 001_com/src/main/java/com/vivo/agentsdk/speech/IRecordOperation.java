package com.vivo.agentsdk.speech;

/**
 * Recording and speaking controls. textRecoginze takes the same RecognizeParam type as
 * startListening.
 */
public interface IRecordOperation {

    /**
     * 开始录音
     */
    void startListening(boolean useDialog, RecognizeParam param);
    void cancelListening();

    void stopListening();

    /**
     * 开始播报
     */

    void startSpeaking(String content, boolean needPreRead);

    void textRecoginze(String text, RecognizeParam param );

    void stopSpeak();

    void pauseSpeak();

    void resumeSpeak();

    void feedAudioData(byte[] audio);



}
