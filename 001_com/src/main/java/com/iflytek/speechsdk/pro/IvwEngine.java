/*
 * Declares a wake-word engine with two flows, each with its own create and destroy. Detection
 * feeds audio through processData and closes it with endData. Enrollment feeds enrollment audio,
 * saves the result to a file and reports a threshold. The library must be loaded first. Results,
 * status and enrollment progress go to the IvwCallback given to setCallback.
 */
package com.iflytek.speechsdk.pro;

/**
 * 
 * 唤醒抽象类
 * 
 */
public interface IvwEngine {

	/** 
	 * 加载唤醒引擎库 
	 */
    boolean loadLibrary();

	/**
	 * 设置回调
	 */
	void setCallback(IvwCallback callback);

	/**
	 * 设置参数
	 */
	int setParam(String key, String value);

	/***
	 * 获取唤醒的参数
	 */
	String getParam(String key);

	/**
	 * 创建一路唤醒
	 */
	int create(SpeechParams params);

	/**
	 * 唤醒开始
	 */
	int start();

	/**
	 * 写音频
	 */
	int processData(byte[] data, int lenght);

	/**
	 * 写音频结束
	 */
	int endData();

	/**
	 * 唤醒停止
	 */
    int stop();

	/**
	 * 唤醒销毁
	 */
	int destroy();

	/**
	 * 唤醒注册开始
	 */
	int enrollCreate(SpeechParams params);

	/**
	 * 上传注册音频
	 */
	int enrollProcessData(byte[] data, int length);

	/**
	 * 结束注册
	 */
	int enrollEndData();

	/**
	 * 保存注册音频
	 */
    int enrollSaveRes(int resId, String filePath);

	/**
	 * 注册结束
	 */
	int enrollDestroy();

	/**
	 * 获取门限值
	 */
	int enrollGetThresh();


	int enrollStart();

    int enrollSetParam(String key,String value);

	/**
	 * 获引擎版本号
	 */
	String getVersion();
}
