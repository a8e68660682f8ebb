/*
 * Holds constants for text-to-speech: result codes, default parameter values, engine type ids,
 * parameter key strings, size limits, a service event code and two preset speaker strings.
 */
package com.iflytek.business.speech;

/**
 * 合成常量类。
 * 
 * <p>
 * <strong>说明：</strong>该类定义了语音合成相关常量。
 * 
 */
public class TextToSpeech {
	/**
	 * 合成错误码。
	 */
	public static final int SUCCESS = 0;
	/**
	 * Paired with SUCCESS above as the synthesis result codes.
	 */
	public static final int ERROR = -1;

	/**
	 * 合成常量定义
	 */
	public final static int DEFAULT_STREAM = 3;
	/**
	 * Speed, volume, tone and the generic default share the value 50, with PERCENT defined below
	 * as 100.
	 */
	public final static int DEFAULT_SPEED = 50;
	public final static int DEFAULT_VOLUME = 50;
	public final static int DEFAULT_TONE = 50;
	public final static int DEFAULT_ROLE_EN = 20;
	public final static int DEFAULT_ROLE_CN = 3;
	public final static int DEFAULT_NORMAL = 50;
	public final static int DEFAULT_EFFECT = 0;

	/**
	 * 引擎类型。
	 */
	public static final int TTS_ENGINE_LOCAL = 4097;
	/**
	 * Engine type ids are consecutive, 4097 for local and 4098 for online.
	 */
	public static final int TTS_ENGINE_ONLINE = 4098;

	/**
	 * Key值定义 合成相关参数
	 */
	public static final String KEY_PARAM_ENGINE_TYPE = "type";
	public static final String KEY_PARAM_DEST_LOG = "dest_pcm"; // 合成保存路径。
	public static final String KEY_PARAM_PCM_LOG = "pcm_log"; // 设置是否保存合成语音的pcm。

	/**
	 * TTS音量
	 */
	public static final String KEY_PARAM_VOLUME = "volume";
	/** TTS音调 */
	public static final String KEY_PARAM_PITCH = "pitch";
	/** TTS语速 */
	public static final String KEY_PARAM_SPEED = "speed";
	public static final String KEY_PARAM_RDN = "rdn";
	/**
	 * 中文发音人声音
	 */
	public static final String KEY_PARAM_ROLE_CN = "role_cn";
	/**
	 * 英文发音人声音
	 */
	public static final String KEY_PARAM_ROLE_EN = "role_en";
	/**
	 * MSC TTS 的发音人
	 */
	public static final String KEY_PARAM_MSC_ROLE = "msc_role";
	/**
	 * 音效
	 */
	public static final String KEY_PARAM_EFFECT = "effect";
	/**
	 * 音频流类型
	 */
	public static final String KEY_PARAM_STREAM = "stream";
	/**
	 * 超时设置
	 */
	public static final String KEY_PARAM_MSC_TIMEOUT = "timeout";
	/**
	 * 是否使用 Audio Focus
	 */
	public static final String KEY_PARAM_AUDIOFOCUS = "audiofocus";

	public static final int PERCENT = 100;
	/**
	 * 32768 is 2 to the 15th and 65535 is 2 to the 16th minus one.
	 */
	public static final int INT_16_MAX_POSITIVE_SIZE = 32768;
	public static final int INT_16_MAX_SIZE = 65535;

	/**
	 * TTS服务事件码
	 */
	public final static int EVENT_TTS_BUFFER_END = 100001;

	/**
	 * Each preset is a comma-separated list of key=value pairs, with an ent entry and a vcn entry.
	 */
	public static final String MSC_ROLE_XIAOYAN = "ent=intp65,vcn=xiaoyan";
	public static final String MSC_ROLE_CATHERINE = "ent=intp65_en,vcn=catherine";

}
