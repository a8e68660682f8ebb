package com.iflytek.speechsdk.pro;

/**
 * Tts Engine
 * supply params and speak text
 *
 */
public interface TtsEngine2 {

	/**
	 * synth text
	 * @param text
	 * @param listener 
	 * @param ssm ssm params
	 * @param params SpeechParams
	 * @return result code
	 */
	public int speak(String text, TtsAudioListener listener, int ssm, SpeechParams params);
	
	/**
	 * stop synth text
	 */
	public void stop();
	
	/**
	 * is free
	 * @return free
	 */
	public boolean isIdle();
	
}
