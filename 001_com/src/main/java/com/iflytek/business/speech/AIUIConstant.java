/*
 * Holds the integer codes and string keys exchanged with the AIUI service. Command codes go in
 * AIUIMessage.msgType, event codes arrive in AIUIEvent.eventType, and the string keys name entries
 * in their Bundles. In this document AIUIAgent compares against CMD_SET_PARAMS to add caller info,
 * against EVENT_AUDIO to route events to its audio thread, and uses EVENT_ERROR with KEY_INFO to
 * report a failed send. Numbers repeat across groups (VAD_BOS, RESET_RIGHT_NOW and SUCCESS are all
 * 0), so a code only has meaning together with the field it is read from.
 */
package com.iflytek.business.speech;

/**
 * Only static final fields. The int codes travel as plain ints through the parcels, so changing a
 * number changes what the other side receives.
 */
public class AIUIConstant {
	// 运行状态
	/** 成功onEvent回调错误码 **/
	public static final int SUCCESS = 0;
	/** 操作失败返回错误码 **/
	public static final int FAIL = -1;

	/** 空闲状态 **/
	public static final int STATE_IDLE = 1;

	/** 准备就绪状态 **/
	public static final int STATE_READY = 2;

	/** 工作状态 **/
	public static final int STATE_WORKING = 3;

	// 复位方式
	/** 立刻复位 **/
	public static final int RESET_RIGHT_NOW = 0;
	/** 稍后复位 **/
	public static final int RESET_LATER = 1;
	// 标签类型
	/** 自动类型 **/
	public static final int TYPE_AUTO = 0;
	/** 强制类型 **/
	public static final int TYPE_COMPEL = 1;
	// VAD截取策略
	/** 音量 **/
	public static final int VAD_VOL = 1;
	/** 截取前端最大静音时间 **/
	public static final int VAD_BOS = 0;
	/** 截取前端超时 **/
	public static final int VAD_BOS_TIMEOUT = 3;

	/** 截取后端最大静音时间 **/
	public static final int VAD_EOS = 2;

	// 命令编码
	/** 获取引擎状态 **/
	public static final int CMD_GET_STATE = 1;
	/** 写音频 **/
	public static final int CMD_WRITE = 2;
	/** 停止写音频 **/
	public static final int CMD_STOP_WRITE = 3;
	/** 重置引擎 **/
	public static final int CMD_RESET = 4;
	/** 开始 **/
	public static final int CMD_START = 5;
	/** 停止 **/
	public static final int CMD_STOP = 6;
	/** 打开唤醒 **/
	public static final int CMD_WAKEUP = 7;
	/** 重置唤醒**/
	public static final int CMD_RESET_WAKEUP = 8;
	/** 设置参数 **/
	public static final int CMD_SET_PARAMS = 10;
	/** 上传用户词表 **/
	public static final int CMD_UPLOAD_LEXICON = 11;
	/** 发送日志 **/
	public static final int CMD_SEND_LOG = 12;
	/** 发送数据到服务器 **/
	public static final int CMD_SYNC = 13;
	/** 构建语法 **/
	public static final int CMD_BUILD_GRAMMAR = 16;
	/** 更新本地词表 **/
	public static final int CMD_UPDATE_LOCAL_LEXICON = 17;
	/** 开启全双工录音并传音频  **/
	public static final int CMD_START_THROW_AUDIO = 18;
	/** 关闭全双工录音并停止传音频  **/
	public static final int CMD_STOP_THROW_AUDIO = 19;
	/** 结果校验结束的ACK命令  **/
	public static final int CMD_RESULT_VALIDATION_ACK = 20;
	/** 清除对话历史  **/
	public static final int CMD_CLEAN_DIALOG_HISTORY = 21;
	/** 开启录音  **/
	public static final int CMD_START_RECORD = 22;
	/** 关闭录音  **/
	public static final int CMD_STOP_RECORD = 23;
    /** 查询同步状态  **/
    public static final int CMD_QUERY_SYNC_STATUS = 24;

	// 结果状态码
	/** 语义成功 收到结果 **/
	public static final int NLP_SUCCESS = 0;
	/** 数据格式错误 **/
	public static final int NLP_ILLEGAL = 1;
	/** 分发器失败 **/
	public static final int NLP_SCHEDULER_FAILED = 2;
	/** 成功无数据 **/
	public static final int NLP_SUCCESS_NO_DATA = 3;
	/** 未知错误 **/
	public static final int NLP_UNKNOWN = 4;
	// 事件类型
	/** 绑定成功事件 **/
	public static final int EVENT_BIND_SUCCESS = 7;
	/** 唤醒事件 **/
	public static final int EVENT_WAKEUP = 4;
	/** 休眠事件 **/
	public static final int EVENT_SLEEP = 5;
	/** Vad事件 **/
	public static final int EVENT_VAD = 6;
	/** 状态事件 **/
	public static final int EVENT_STATE = 3;
	/** 结果事件 **/
	public static final int EVENT_RESULT = 1;
	/** 错误事件 **/
	public static final int EVENT_ERROR = 2;
	/** 命令完成事件 **/
	public static final int EVENT_CMD_RETURN = 8;
	/** 音频事件 **/
	public static final int EVENT_AUDIO = 9;
	/** 即将休眠事件 **/
	public static final int EVENT_PRE_SLEEP = 10;
	/** 开始录音 **/
	public static final int EVENT_START_RECORD = 11;
	/** 结束录音 **/
	public static final int EVENT_STOP_RECORD = 12;
	/** 已连接服务器 **/
	public static final int EVENT_CONNECTED_TO_SERVER= 13;
    /** 与服务器断连 **/
    public static final int EVENT_SERVER_DISCONNECTED = 14;
	/** CAE文本事件 **/
	public static final int EVENT_CAE_PLAIN_TEXT = 1000;
	/** PUSH服务消息事件 **/
	public static final int EVENT_PUSH_MESSAGE = 1001;

	// 工作方式类型
	/** 连续 **/
	public static final String INTERACT_MODE_CONTINUOUS = "continuous";
	/** 一次一唤醒 **/
	public static final String INTERACT_MODE_ONESHOT = "oneshot";
	/** "仅听写" **/
	public static final String WORK_MODE_REC_ONLY = "rec_only";
	/** "语义听写" **/
	public static final String WORK_MODE_INTENT = "intent";
	// 引擎类型
	/** 自动选择引擎 **/
	public static final String AUTO = "auto";
	/** 云端引擎 **/
	public static final String ENGINE_TYPE_CLOUD = "cloud";
	/** 本地引擎 **/
	public static final String ENGINE_TYPE_LOCAL = "local";
	/** 混合引擎 **/
	public static final String ENGINE_TYPE_MIXED = "mixed";
	// 路径类型
	/** assets路径 **/
	public static final String RES_TYPE_ASSETS = "assets";
	/** 绝对路径 **/
	public static final String RES_TYPE_PATH = "path";
	// 录音编码方式
	/** 传ico格式音频 **/
	public static final String AUDIO_ICO_ENCODE = "ico;-1";
	// 数据同步--同步类型
	/** 数据同步-终端状态同步 **/
	public static final int SYNC_DATA_STATUS = 0;
	/** 数据同步-个性化数据同步 **/
	public static final int SYNC_DATA_INDIVIDUAL = 1;
	/** 数据同步-帐号相关数据同步 **/
	public static final int SYNC_DATA_ACCOUNT = 2;
	/** 数据同步-schema数据同步 **/
	public static final int SYNC_DATA_SCHEMA = 3;
	/** 数据同步-数据查询 **/
	public static final int SYNC_DATA_QUERY = 4;
	/** 可说出的 **/
	public static final int SYNC_DATA_SPEAKABLE = 5;

	// 参数键
	public static final String KEY_APPID="appid";
	/**
	 * From here on, the string value, not the field name, is what goes into a Bundle. Renaming a
	 * field keeps the key, but editing its value changes it.
	 */
	public static final String KEY_LANGUAGE="language";
	public static final String KEY_ACCENT="accent";
	public static final String KEY_INTENT_ENGINE_TYPE="intent_engine_type";
	public static final String KEY_CARD_SAMPLE_RATE="card_sample_rate";
	public static final String KEY_INTERACT_MODE="interact_mode";
	public static final String KEY_WORK_MODE="work_mode";
	public static final String KEY_ENGINE_TYPE="engine_type";
	public static final String KEY_AUDIO_ENCODE="data_encoding";
	public static final String KEY_DATA_TYPE="data_type";
	public static final String KEY_SCENE="scene";
	public static final String KEY_SAMPLE_RATE="sample_rate";
	public static final String KEY_RES_PATH="res_path";
	public static final String KEY_SERVER_URL="server_url";
	public static final String KEY_TAG="tag";
	public static final String KEY_DATA_SOURCE="data_source";
	public static final String KEY_DATA="data";
	public static final String KEY_VAD_ENABLE="vad_enable";
	/**
	 * Distinct from the int VAD_BOS above: this is the key string, while VAD_BOS is a numeric
	 * code.
	 */
	public static final String KEY_VAD_BOS="vad_bos";
	/**
	 * Likewise separate from the int VAD_EOS code.
	 */
	public static final String KEY_VAD_EOS="vad_eos";
	public static final String KEY_VAD_TYPE="vad_type";
	public static final String KEY_RESULT_TIMEOUT="result_timeout";
	public static final String KEY_THRESHOLD="threshold";
	public static final String KEY_LEXICON_ID="lexicon_id";
	public static final String KEY_GRAMMAR_ID="grammar_id";
	public static final String KEY_AUDIO_CAPTOR="audio_captor";
	public static final String USER="user";
	/**
	 * AIUIAgent.sendMessage stores the exception message under this key in the error event it
	 * builds, so a listener reads the failure text here.
	 */
	public static final String KEY_INFO="info";
	public static final String KEY_PARAMS="params";
	public static final String KEY_SOUND_CARD="sound_card";
	/**
	 * This value and the one below contain a dot, unlike the other keys; keep them exactly as
	 * written.
	 */
	public static final String KEY_LONGITUDE="msc.lng";
	public static final String KEY_LATITUDE="msc.lat";
	public static final String KEY_NETWORK_TIMEOUT="network_timeout";
	public static final String KEY_CONTENT="content";
	public static final String KEY_NAME="name";
	/**
	 * Like the other keys, matched by exact string, so case and spelling must agree on both sides.
	 */
	public static final String KEY_UID="uid";
	
	public static final String KEY_AIUI_PUSHNODE_URL="aiui_pushnode_url";
	/***
	 * 上传自定义日志的服务地址
	 */
	public static final String KEY_AIUI_UP_URL="aiui_up_url";
	/***
	 * AIUI服务校验节点下发服务地址
	 */
	public static final String KEY_AIUI_CHID_URL="aiui_chid_url";
	
	/**
	 * CAE库
	 */
	public static final String KEY_LIB_CAE ="lib_cae";
	/**
	 * 唤醒库
	 */
	public static final String KEY_LIB_IVW ="lib_ivw";
	/**
	 * nlp结果输入用户数据
	 */
	public static final String KEY_NLP_USER_DATA="nlp_user_data";
	/**
	 * 构建路径
	 */
	public static final String KEY_BUILD_PATH= "build_path";
	/**
	 * 配置PTT数据
	 */
	public static final String KEY_ASR_PTT = "asr_ptt";
	/**
	 * 设置CAE相关参数
	 */
	public static final String KEY_CAE_PARAMS = "cae_params";
	/**
	 * 音频输入设备
	 */
	public static final String AUDIO_CAPTOR_SYSTEM = "system";
	/**
	 * A second audio captor value beside AUDIO_CAPTOR_SYSTEM; the two strings must stay different
	 * for a receiver to tell them apart.
	 */
	public static final String AUDIO_CAPTOR_ALSA = "alsa";
	
	/**
	 * 语音唤醒相关参数
	 */
	public static final String KEY_IVW_PARAMS = "ivw_params";
	/**
	 * 交互超时时间
	 */
	public static final String KEY_INTERACT_TIMEOUT="interact_timeout";
	/**
	 * 是否清除历史
	 */
	public static final String KEY_CLEAN_DIALOG_HISTORY="clean_dialog_history";
	/**
	 * 全双工录音IAT结果TAG
	 */
	public static final String KEY_IAT_USER_DATA  = "iat_user_data";
	/**
	 * 唤醒模式
	 */
	public static final String KEY_WAKEUP_MODE = "wakeup_mode";

}
