package com.iflytek.speechsdk.pro;

/**
 * Tts 引擎的抽像类
 */
public interface TtsEngine {

	/**
	 * 合成
	 */
	public int speak(String text, TtsParams prams, TtsCallback callback);

	/** 停止 */
	public int stop();

	/** 设置 */
	public int setParam(String key, String value);

	/**
	 * 库是否已经加载
	 */
	public boolean isLibraryLoaded();

	/**
	 * 是否是Idle状态
	 */
	public boolean isIdle();

}
