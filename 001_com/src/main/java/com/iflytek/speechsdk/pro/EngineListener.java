package com.iflytek.speechsdk.pro;

/**
 * 本地引擎事件监听器。
 */
public interface EngineListener {
	/**
	 * 引擎事件回调。
	 * @param what 事件类型。
	 */
	public void onEvent(int what);
	
	/**
	 * 音量回调。
	 * @param volume 音量值。
	 * @param dB 分贝值。
	 */
	public void onVolume(int volume, int dB);
	
	/**
	 * 结果回调。
	 * @param spResult 结果
	 */
	public void onResult(EngineResult spResult);
	
	/**
	 * 进度回调。
	 * @param progress 进度。
	 * @param durationMs 总时长。
	 */
	public void onProgress(int progress, int durationMs);
}
