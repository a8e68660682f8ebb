/*
 * Holds fixed SDK settings: the version and branch with their key names, the service configuration
 * address, channel name and id, log tags, the speech component package name and its settings
 * actions.
 */
package com.iflytek.business.speech;

/**
 * SDK设置项
 */
public class UtilityConfig {

	public static final String SDK_TAG = "speech";
	public static final String KEY_SDK_VERSION_CODE = "sdk_version_code"; // 版本号
	public static final String KEY_SDK_BRANCH = "sdk_branch"; // 分支号

	/**
	 * The dotted version string and the integer SDK_VERSION_CODE are two separate constants, kept
	 * side by side.
	 */
	public static final String SDK_VER = "1.0.1001";
	public static final String SDK_BRANCH = "4.1";
	public static final int SDK_VERSION_CODE = 1100;

	// 语音服务配置地址
	public static final String COMPONENT_URL = "http://component.example/s?";

	// 渠道号
	public static final String CHANNEL_NAME = "dev.voicecloud";
	/**
	 * The channel id is stored as a String, not an int.
	 */
	public static final String CHANNEL_ID = "16010000";

	public final static String TAG_SPEECH = "speech";
	public final static String TAG_YUDIAN = "yudian";
	public final static String TAG_LINGXI = "lingxi";

	// 语音云服务的Android组件包名
	public static final String DEFAULT_COMPONENT_NAME = "com.iflytek.speechsuite";

	// 语音设置界面
	public static final String SETTINGS_ACTION_MAIN = "com.iflytek.speechsuite.settings.main";
	/**
	 * Each settings action is the component package name plus ".settings." and a section name.
	 */
	public static final String SETTINGS_ACTION_TTS = "com.iflytek.speechsuite.settings.tts";
	public static final String SETTINGS_ACTION_ASR = "com.iflytek.speechsuite.settings.asr";
}
