package com.iflytek.speechsdk.pro;

/**
 * 引擎顶层接口。
 */
public interface SpeechEngine {
	/**
     * 检查本地资源。
     * @param resource 本地资源。
     * @return 资源是否正确。
     */
	public abstract boolean checkResource(String resource);
		
	/**
	 * 加载引擎配置。
	 * @param config 配置信息对象引用。
	 */
	public abstract int loadConfig(SpeechParams config);
	
	/**
	 * 设置引擎配置信息对象。
	 * @param config 配置信息对象引用。
	 */
	public abstract int setConfig(SpeechParams config);
	
	
	/**
	 * 设置引擎事件监听器。
	 * @param listener 监听器接口。
	 */
	public abstract void setListener(EngineListener listener);	
	
	/**
	 * 设置配置参数。
	 * @param key Key名称。
	 * @param value Value.
	 * @return 0为成功。
	 */
	public abstract int setParameter(String key, String value);

	/**
	 * 获取配置参数。
	 * @param key Key名称。
	 * @return Value
	 */
	public abstract String getParameter(String key);	
	
	/**
	 * 创建引擎。
	 * @return 0为成功。
	 */
	public abstract int create();
	
	/**
	 * 销毁引擎。
	 */
	public abstract void release();

	/**
	 * 获取引擎状态。
	 * @return 状态整型值。
	 */
	public abstract int getStatus();
	
	/**
	 * 启动引擎。
	 * @return 0为成功。
	 */
	public abstract int start();
	
	/**
	 * 写入音频。
	 * @param audio 音频数据。
	 * @param length 有效数据长度。
	 * @return 0为成功。
	 */
	public abstract int writeAudio(byte[] audio, int length);
	
	/**
	 * 指示结束音频。
	 * @return 0为成功。
	 */
	public abstract int endAudio();
	
	/**
	 * 停止引擎。
	 * @return 0为成功。
	 */
	public abstract int stop();
	
	/**
	 * 获取结果集。
	 * @param id 结果ID。
	 * @return 结果字符串表示的数组。
	 */
	public abstract String[] getResults(String id);		
}
