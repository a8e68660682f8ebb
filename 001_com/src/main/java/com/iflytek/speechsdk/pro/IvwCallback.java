package com.iflytek.speechsdk.pro;

/**
 * 
 * 唤醒回调方法
 */
public interface IvwCallback {

	/**
	 * 错误回调
	 * 
	 * @param err
	 *            错误码
	 */
	void onError(int err);

	/**
	 * 结果回调
	 */
	void onResult(EngineResult result);

	/**
	 * 
	 * 唤醒状态回调
	 * 
	 * @param status
	 *            状态码
	 */
	void onStatus(int status);

	/**
	 * 训练进度回调
	 * 
	 * @param progress
	 *            当前训练次数
	 * @param total
	 *            总训练次数
	 */
	void onProgress(int progress, int total);

}
