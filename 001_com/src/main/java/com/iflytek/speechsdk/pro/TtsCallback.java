package com.iflytek.speechsdk.pro;

/**
 * Tts回调
 */
public interface TtsCallback {

	/**
	 * audio 数据回调
	 */
	public void onAudioData(byte[] audio, int len);

	/** 事件回调 */
	public void onEvent(int id, String message);
}
