/*
 * Defines the numeric result codes that the speech layer uses, with 0 for success and every error
 * as a positive int. Some codes are written as offsets from ERROR_BASE, so ERROR_NOT_SID is 800000
 * + 2 = 800002. Others are plain literals grouped by range: 100xx–13000 for MSP, 200xx–22xxx for
 * client-side failures, 240xx for TTS, 241xx for Aisound, and 8000xx/8101xx for server, AiTalk,
 * IVW and facade codes. All members are compile-time constants, so any class that uses them copies
 * the values in at build time, and changing a number means rebuilding every user.
 */
package com.iflytek.business.speech;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written below add
 * nothing. A class can implement this interface to use the names without a prefix.
 */
public interface SpeechError {
    /**
     * Every other code here is at least 10100, so testing a result against SUCCESS is enough to
     * separate success from any listed error.
     */
    public final static int SUCCESS = 0;

    // 服务器通用错误码
    public static final int ERROR_BASE = 800000;
    // 无效的SID
    public static final int ERROR_NOT_SID = ERROR_BASE + 2;
    // 无匹配，没有获取到有效的识别结果
    public static final int ERROR_NO_MATCH = ERROR_BASE + 3;
    // SDK初始化失败
    public static final int ERROR_SPEECH_INIT = ERROR_BASE + 5;
    // 服务器授权失败
    // authority fail
    public static final int ERROR_SERVER_AUTHO = ERROR_BASE + 6;
    // 服务器状态错误
    public static final int ERROR_STATUS = ERROR_BASE + 7;
    // 网络受限内部错误代码
    public static final int ERROR_NETWORK = ERROR_BASE + 8;
    // 服务器异常
    public static final int ERROR_SERVER_EXPECTION = ERROR_BASE + 9;
    // 没有获取到数据
    public static final int ERROR_NO_DATA = ERROR_BASE + 10;
    // 网络超时
    public static final int ERROR_RESPONSE_TIMEOUT = ERROR_BASE + 13;
    // 内容过长
    public static final int ERROR_TOO_LONG = ERROR_BASE + 15;
    // 查询联系人失败
    public static final int ERROR_QUERY_CONTACT = ERROR_BASE + 17;
    // 识别参数错误
    public static final int ERROR_RECO_PARAM = ERROR_BASE + 18;
    // api调用错误，消息层没有准备好
    public static final int ERROR_MSC_PARAM = ERROR_BASE + 19;
    // asr没有定义
    public static final int ASRRECOGNIZER_IS_NULL = ERROR_BASE + 1005;
    // 消息处理器为空
    public static final int MESSAGE_PROCESS_NULL = ERROR_BASE + 1008;
    // 网络不可用
    public static final int NETWORK_NOT_AVAILABLE = ERROR_BASE + 1009;

    /**
     * ERROR_BASE offsets are not declared in numeric order. This one resolves to 800022, between
     * ERROR_MSC_RESULT (+21) and ERROR_CONTACT_NOT_EXIST (+23), which are declared further down.
     * Before choosing a new offset, check the whole file, including the literal 8000xx values.
     */
    public static final int ERROR_MSC_NO_RESULT = ERROR_BASE + 22;
    // 联系人不存在
    public static final int ERROR_CONTACT_NOT_EXIST = ERROR_BASE + 23;

    // 不支持的语法
    public static final int ERROR_AITALK_GRAMMAR = ERROR_BASE + 24;
    // MSC 内部错误（异常）
    public static final int ERROR_MSC_RESULT = ERROR_BASE + 21;
    // AiTalk ERROR CODE
    public static final int ERROR_AITALK = 800014;

    // 上传的联系人为空
    public static final int ERROR_MSC_CONTACTS_EMPTY = 800033;
    // AiTalk参数错误
    public static final int ERROR_AITALK_PARAM = ERROR_BASE + 20;
    // AiTalk资源错误
    public static final int ERROR_AITALK_RES = ERROR_BASE + 16;
    // 服务器跟客户端版本不一致
    public static final int ERROR_SDK_INCOMPATIBLE = 810101;
    // AiTalk忙
    public static final int ERROR_AITALK_BUSY = ERROR_BASE + 11;
    // 缺少录音权限
    public static final int ERROR_NO_PERMISSIONS_RECORD_AUDIO = 810011;
    // 没有SD卡权限
    public static final int ERROR_NO_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 810012;
    // 没有读电话状态权限
    public static final int ERROR_NO_PERMISSIONS_READ_PHONE_STATE = 810013;
    // engine_init fail
    public static final int ERROR_ENGINE_INIT_FAIL = 800037;

    /**
     * This starts a run of AiTalk codes written as literals in the 8100xx range, not as ERROR_BASE
     * offsets. 810010 equals ERROR_BASE + 10010, so a new offset that large would collide with
     * them.
     */
    public static final int ERROR_AITALK_INVALID_GRAMMAR = 810010;

    /**
     * 810009 comes just below ERROR_AITALK_INVALID_GRAMMAR (810010). Nearby numbers in this range
     * are scattered over several declarations.
     */
    public static final int ERROR_AITALK_RES_NOTFOUND = 810009;

    public static final int ERROR_AITALK_RES_NOTREFRESH = 810028;

    /**
     * 810006 falls between ERROR_AITALK_BUFFER_OVERFLOW (810004) and ERROR_AITALK_OUT_OF_MEMORY
     * (810007), which are declared below.
     */
    public static final int ERROR_AITALK_NOT_SUPPORTED = 810006;
    // 资源不存在
    public static final int ERROR_AITALK_INVALID_RESOURCE = 810008;
    // 结果是空
    public static final int ERROR_EMPTY_UTTERANCE = 20009;

    // 缓冲区溢出
    public static final int ERROR_AITALK_BUFFER_OVERFLOW = 810004;
    // 内存分配失败
    public static final int ERROR_AITALK_OUT_OF_MEMORY = 810007;

    /**
     * 810016 is the highest of the 8100xx AiTalk codes except ERROR_AITALK_RES_NOTREFRESH
     * (810028).
     */
    public static final int ERROR_AITALK_CANNOT_SAVE_FILE = 810016;

    // 组件正在进行删除
    public static final int ERROR_COMPONENT_DELETION = 800027;

    // 客户端被抢占
    public static final int ERROR_CLIENT_PREEMPTED = 800028;
    // 没有网络
    public static final int ERROR_NO_NETWORK = 20001;

    // 引擎不支持
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21002;

    // 网络超时
    public static final int ERROR_NETWORK_TIMEOUT = 20002;
    // 没有录音设备
    public static final int ERROR_AUDIO_RECORD = 20006;
    // 没有获取到有效的语音
    public static final int ERROR_NO_SPPECH = 20007;
    // 用户没有说话或停顿超时
    public static final int ERROR_SPEECH_TIMEOUT = 20008;
    // 播放媒体失败(包括读取失败)
    public static final int ERROR_PLAY_MEDIA = 20011;
    // 非法参数
    public static final int ERROR_INVALID_PARAM = 20012;
    // 文本长度不在有效范围内
    public static final int ERROR_TEXT_OVERFLOW = 20013;
    // 非法结果
    public static final int ERROR_INVALID_RESULT = 20004;
    // 合成文本不能为空
    public static final int ERROR_INVALID_DATA = 20014;

    // 未知错误
    public static final int OTHER_TYPE_ERROR = 801999;

    // 登录权限被拒绝
    public static final int ERROR_PERMISSION_DENIED = 20016;
    // 用户主动取消
    public static final int ERROR_INTERRUPT = 20017;
    // 网络异常
    public static final int ERROR_NET_EXPECTION = 20003;
    //未登录导致没有合成权限
    public static final int ERROR_LOGIN = 20015;
    // 初始失败
    public static final int ERROR_LOCAL_NO_INIT = 22001;
    /**
     * ERROR_LOCAL_ENGINE and ERROR_LOCAL_NO_INIT (22001) are the only 22xxx codes. 22002 is not
     * defined here.
     */
    public static final int ERROR_LOCAL_ENGINE = 22003;
    // 文件操作错误
    public static final int ERROR_FILE_ACCESS = 20010;
    // 版本过低或不存在
    public static final int ERROR_VERSION_LOWER = 20018;

    /**
     * 270020 fits none of the other ranges. It is six digits but below ERROR_BASE, so a check such
     * as code >= ERROR_BASE does not treat it as a server code.
     */
    public static final int ERROR_SPEECH_NOTENOUGH = 270020;

    // TTS通用错误码
    public static final int ERROR_TTS_INVALID_PARA = 24000;
    // 错误的取值
    public static final int ERROR_TTS_INVALID_PARA_VALUE = 24001;
    // 内存不足
    public static final int ERROR_TTS_OUT_OF_MEMORY = 24002;
    // 无效的合成句柄
    public static final int ERROR_TTS_INVALID_HANDLE = 24003;
    // 创建合成句柄失败
    public static final int ERROR_TTS_CREATE_HANDLE_FAILED = 24004;
    // 无效的资源
    public static final int ERROR_TTS_INVALID_RESOURCE = 24005;
    // 无效的音库（即发音人资源）
    public static final int ERROR_TTS_INVALID_VOICE_NAME = 24006;
    // 合成引擎未初始化
    public static final int ERROR_TTS_ENGINE_UNINIT = 24007;
    // 合成引擎初始化失败
    public static final int ERROR_TTS_ENGINE_INIT_FAILED = 24008;
    // 合成引擎繁忙,请稍后调用
    public static final int ERROR_TTS_ENGINE_BUSY = 24009;

    // Aisound错误码
    public static final int ERROR_AISOUND_BASE = 24100;
    // 未实现
    public static final int ERROR_AISOUND_UNIMPEMENTED = 24100;
    // 不支持的功能
    public static final int ERROR_AISOUND_UNSUPPORTED = 24101;
    // 无效的句柄
    public static final int ERROR_AISOUND_INVALID_HANDLE = 24102;
    // 无效的参数
    public static final int ERROR_AISOUND_INVALID_PARA = 24103;
    // 内存不足
    public static final int ERROR_AISOUND_INSUFFICIENT_HEAP = 24104;
    // 状态转换错误
    public static final int ERROR_AISOUND_STATE_REFUSE = 24105;
    // 无效的参数Id
    public static final int ERROR_AISOUND_INVALID_PARA_ID = 24106;
    // 无效的参数值
    public static final int ERROR_AISOUND_INVALID_PARA_VALUE = 24107;
    // 资源错误
    public static final int ERROR_AISOUND_RESOURCE = 24108;
    // 读资源失败
    public static final int ERROR_AISOUND_RESOURCE_READ = 24109;
    // 大小端不符
    public static final int ERROR_AISOUND_LBENDIAN = 24110;
    // Api的头文件错误
    public static final int ERROR_AISOUND_HEADFILE = 24111;
    // 输出缓存不足
    public static final int ERROR_AISOUND_BUFFER_OVERFLOW = 24112;
    // 无效的发音
    public static final int ERROR_AISOUND_INVALID_ISAMPA = 24113;
    // 无效的xmlFormat
    public static final int ERROR_AISOUND_INVALID_CSSML = 24114;

    // MSP错误码
    public static final int ERROR_MSP_BASE = 10100;
    // BOS 超时
    public static final int ERROR_MSP_BOS_TIMEOUT = 10140;
    // 超时错误码。
    public static final int ERROR_MSP_TIMEOUT = 10114;
    // DNS错误码。
    public static final int ERROR_MSP_DNS = 10214;
    // HTTP错误码基数。
    public static final int ERROR_MSP_HTTP_BASE = 12000;
    // 用户不存在错误码。
    public static final int ERROR_MSP_NO_USER = 13000;
    // 没有返回结果。
    public static final int ERROR_MSP_NO_DATA = 10118;

    // IVW错误码
    // 未初始化
    public static final int ERROR_IVW_UNINIT = 800031;
    /**
     * These IVW and facade codes are literals inside the ERROR_BASE range. 800025–800033, 800037
     * and 800038 are therefore taken, and a new ERROR_BASE offset must avoid 25–33, 37 and 38.
     */
    public static final int ERROR_IVW_BUSY = 800030;
    /**
     * 800026 sits between ERROR_FACADE_NOTINIT (800025) and ERROR_COMPONENT_DELETION (800027),
     * which is declared earlier.
     */
    public static final int ERROR_FACADE_BUSY = 800026;
    public static final int ERROR_FACADE_STATE_ERR = 800029;
    public static final int ERROR_FACADE_NOTINIT = 800025;
    /**
     * 800032 is followed directly by ERROR_MSC_CONTACTS_EMPTY (800033), declared higher up.
     */
    public static final int ERROR_IVW_INTERRUPT = 800032;
    /**
     * 800038 is next to ERROR_ENGINE_INIT_FAIL (800037), so the free ERROR_BASE offsets in the 30s
     * are 34–36.
     */
    public static final int ERROR_IVW_RES = 800038;

    // ASR错误码
    public static final int ASRRECOGNIZER_STATES_WRONG = ERROR_BASE + 1007;
    // 添加消息失败
    public static final int ADD_MESSAGE_FAILE = ERROR_BASE + 1006;
    /**
     * The ASR offsets just above resolve to 801007 and 801006. This literal lies in the separate
     * 8100xx range, so a range check on 801xxx does not include it.
     */
    public static final int ERROR_GRAMMAR_NO_NEED_REBUILD = 810030;


}
