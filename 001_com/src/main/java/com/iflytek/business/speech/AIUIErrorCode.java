/*
 * Gives names to the integer status codes of the speech layer, one constant field per code,
 * grouped into numeric ranges by subsystem. SDK-side network, recording and engine failures sit
 * around 20001–21022. General, network, message, result, synthesis and recognition codes fill
 * blocks from 10100 to 10710. Login, license and biometric codes lie between 11000 and 11712,
 * base-derived blocks run from 12000 to 18000, and engine-level codes span 22001 to 25121. The
 * class has no methods or state, and several blocks are a base plus an offset, so they depend on
 * MSP_ERROR_GENERAL or on a block base declared before them. Every field is a compile-time
 * constant, so its value is copied into code that uses it, and a change reaches that code only
 * when it is recompiled.
 */
package com.iflytek.business.speech;

/**
 * 错误码类型
 */
public final class AIUIErrorCode {

    /******************************error list for data***************************/
    /*************************网络部分16**************************/
    /**
     * 网络异常连接被拒绝
     */
    public static final int ERROR_NO_NETWORK = 20001;

    /**
     * 网络异常连接超时
     */
    public static final int ERROR_NETWORK_TIMEOUT = 20002;

    /**
     * 网络异常
     */
    public static final int ERROR_NET_EXCEPTION = 20003;


    /***********************识别错误16*************************************/
    /**
     * 服务返回结果字段解析错误
     */
    public static final int ERROR_INVALID_RESULT = 20004;

    /**
     * 识别匹配错误连接被拒绝
     */
    public static final int ERROR_NO_MATCH = 20005;

    /**
     * 录音机错误
     */
    public static final int ERROR_AUDIO_RECORD = 20006;

    /**
     * 没有录音权限
     */
    public static final int ERROR_PERMISSION_DENIED = 20016;

    /**
     * 音频为空
     */
    public static final int ERROR_NO_SPEECH = 20007;

    /**
     * 语音输入超时连接超时
     */
    public static final int ERROR_SPEECH_TIMEOUT = 20008;

    /**
     * 音频为空
     */
    public static final int ERROR_EMPTY_UTTERANCE = 20009;


    /********************************其他错误或者sdk内部使用*********************************/
    public static final int ERROR_UNKNOWN = 20999;

    /**
     * 参数无效
     */
    public static final int ERROR_INVALID_PARAM = 20012;

    /**
     * 文本太长
     */
    public static final int ERROR_TEXT_OVERFLOW = 20013;

    /**
     * 启动播放文件出错，SDK 内部使用
     */
    public static final int ERROR_PLAY_MEDIA = 20011;

    /**
     * 没有正确安装离线引擎
     */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;

    /**
     * 不支持
     */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21002;

    /**
     * 引擎初始化失败
     */
    public static final int ERROR_ENGINE_INIT_FAIL = 21003;

    /**
     * 调用引擎失败, SDK 内部使用
     */
    public static final int ERROR_ENGINE_CALL_FAIL = 21004;
    /**
     * 引擎正忙
     */
    public static final int ERROR_ENGINE_BUSY = 21005;

    /**
     * IO 异常，SDK 内部使用
     */
    public static final int ERROR_IO_EXCEPTION = 21021;

    /**
     * 异常，service 进程异常
     */
    public static final int ERROR_SERVICE_BINDER_DIED = 21020;

    /**
     * 代理未初始化
     */
    public static final int ERROR_NOT_WORKING = 21022;

    /**
     * 数据或者文件无效
     */
    public static final int ERROR_INVALID_DATA = 20014;

    /**
     * 版本不兼容
     */
    public static final int ERROR_VERSION_LOWER = 20018;

    /**
     * 客户操作被中断
     */
    public static final int ERROR_INTERRUPT = 20017;

    /**
     * 登录失败
     */
    public static final int ERROR_LOGIN = 20015;

    /**
     * 打开文件失败
     */
    public static final int ERROR_FILE_ACCESS = 20010;


    /**
     * 系统预安装的apk
     */
    public static final int ERROR_SYSTEM_PREINSTALL = 20020;

    /**
     * library没有正确加载
     */
    public static final int ERROR_UNSATISFIED_LINK = 20021;

    /**************************************错误结果码 缺省200 **************************************/

    /**
     * ISS和MSC部分错误码
     */
    public static final int SUCCESS = 0;

    /**
     * Value 23000 sits directly below the recognition-engine block 23001–23011 declared near the
     * end of the class, so a new code added there has to avoid it; only the literal keeps the
     * values apart.
     */
    public static final int ERROR_ASR_CLIENT = 23000;

    /**
     * Negative values fall outside every positive range in this class, so a test like code > 0
     * misses them; SUCCESS is the only field whose value is zero.
     */
    public static final int MSP_ERROR_FAIL = -1;

    public static final int MSP_ERROR_EXCEPTION = -2;

    /**
     * Base for most derived blocks below: login adds 900 (11000), DB 300 (10400), EP 700 (10800),
     * TUV 800 (10900), HCR 1000 (11100), HTTP 1900 (12000), ISV 2900 (13000), MMP 4900 (15000),
     * LMOD 5900 (16000), business 6900 (17000) and ngx log 7900 (18000). Changing this literal
     * shifts all of them at once, while literal-valued blocks such as the license, device and LUA
     * codes stay where they are.
     */
    public static final int MSP_ERROR_GENERAL = 10100;

    /**
     * The general block runs from 10101 to 10133 without gaps; two fields with the same value
     * cannot both be case labels in one switch, so a new code needs a value not yet used anywhere
     * in the class.
     */
    public static final int MSP_ERROR_OUT_OF_MEMORY = 10101;

    public static final int MSP_ERROR_FILE_NOT_FOUND = 10102;

    public static final int MSP_ERROR_NOT_SUPPORT = 10103;

    public static final int MSP_ERROR_NOT_IMPLEMENT = 10104;

    public static final int MSP_ERROR_ACCESS = 10105;

    public static final int MSP_ERROR_INVALID_PARA = 10106;

    public static final int MSP_ERROR_INVALID_PARA_VALUE = 10107;

    public static final int MSP_ERROR_INVALID_HANDLE = 10108;

    public static final int MSP_ERROR_INVALID_DATA = 10109;

    public static final int MSP_ERROR_NO_LICENSE = 10110;

    public static final int MSP_ERROR_NOT_INIT = 10111;

    public static final int MSP_ERROR_NULL_HANDLE = 10112;

    public static final int MSP_ERROR_OVERFLOW = 10113;

    /**
     * Generic timeout at 10114; the more specific timeouts (10140, 10146, 10217, 10218, 20002,
     * 20008, 23008, 25113) are separate literals, none derived from another, so code reacting to
     * every timeout must list each value.
     */
    public static final int MSP_ERROR_TIME_OUT = 10114;

    public static final int MSP_ERROR_OPEN_FILE = 10115;

    public static final int MSP_ERROR_NOT_FOUND = 10116;

    public static final int MSP_ERROR_NO_ENOUGH_BUFFER = 10117;

    public static final int MSP_ERROR_NO_DATA = 10118;

    public static final int MSP_ERROR_NO_MORE_DATA = 10119;

    public static final int MSP_ERROR_NO_RESPONSE_DATA = 10120;

    public static final int MSP_ERROR_ALREADY_EXIST = 10121;

    public static final int MSP_ERROR_LOAD_MODULE = 10122;

    public static final int MSP_ERROR_BUSY = 10123;

    public static final int MSP_ERROR_INVALID_CONFIG = 10124;

    public static final int MSP_ERROR_VERSION_CHECK = 10125;


    /**
     * Three cancellation-style codes are kept apart by value: 10126 here, MSP_ERROR_USER_CANCELLED
     * at 10131 and MSP_ERROR_USER_ACTIVE_ABORT at 10136.
     */
    public static final int MSP_ERROR_CANCELED = 10126;


    public static final int MSP_ERROR_INVALID_MEDIA_TYPE = 10127;


    public static final int MSP_ERROR_CONFIG_INITIALIZE = 10128;


    public static final int MSP_ERROR_CREATE_HANDLE = 10129;


    public static final int MSP_ERROR_CODING_LIB_NOT_LOAD = 10130;


    public static final int MSP_ERROR_USER_CANCELLED = 10131;


    public static final int MSP_ERROR_INVALID_OPERATION = 10132;

    public static final int MSP_ERROR_MESSAGE_NOT_COMPLETE = 10133;

    /**
     * Numbering jumps from 10133 to 10136 and later skips 10139 and 10145; no field in this class
     * holds those values.
     */
    public static final int MSP_ERROR_USER_ACTIVE_ABORT = 10136;


    public static final int MSP_ERROR_BUSY_GRMBUILDING = 10137;


    public static final int MSP_ERROR_BUSY_LEXUPDATING = 10138;

    public static final int MSP_ERROR_BOS_TIMEOUT = 10140;

    // SDK Individual Error
    public static final int MSP_ERROR_NO_USER = 10142;
    /**
     * Declared out of numeric order, with 10142 above 10141; declaration order has no effect
     * because each field carries its own literal.
     */
    public static final int MSP_ERROR_GROUP_EMPTY = 10141;
    public static final int MSP_ERROR_NO_GROUP = 10143;
    public static final int MSP_ERROR_OVERFLOW_IN_GROUP = 10144;

    public static final int MSP_ERROR_NLP_TIMEOUT = 10146;

    /**
     * net module error
     */

    public static final int MSP_ERROR_NET_GENERAL = 10200;

    /**
     * Network codes run from 10200 through 10225 without gaps, and no other field lands in that
     * span, so the test 10200 <= code && code <= 10225 selects exactly this block.
     */
    public static final int MSP_ERROR_NET_OPENSOCK = 10201;

    public static final int MSP_ERROR_NET_CONNECTSOCK = 10202;

    public static final int MSP_ERROR_NET_ACCEPTSOCK = 10203;

    public static final int MSP_ERROR_NET_SENDSOCK = 10204;

    public static final int MSP_ERROR_NET_RECVSOCK = 10205;

    public static final int MSP_ERROR_NET_INVALIDSOCK = 10206;

    public static final int MSP_ERROR_NET_BADADDRESS = 10207;

    public static final int MSP_ERROR_NET_BINDSEQUENCE = 10208;

    public static final int MSP_ERROR_NET_NOTOPENSOCK = 10209;

    public static final int MSP_ERROR_NET_NOTBIND = 10210;

    public static final int MSP_ERROR_NET_NOTLISTEN = 10211;

    public static final int MSP_ERROR_NET_CONNECTCLOSE = 10212;

    public static final int MSP_ERROR_NET_NOTDGRAMSOCK = 10213;

    public static final int MSP_ERROR_NET_DNS = 10214;

    public static final int MSP_ERROR_NET_INIT = 10215;

    public static final int MSP_ERROR_NFL_INNER_ERROR = 10216;

    public static final int MSP_ERROR_MSS_TIME_OUT = 10217;

    public static final int MSP_ERROT_CLIENT_TIME_OUT = 10218;

    public static final int MSP_ERROR_CLIENT_CLOSE = 10219;

    public static final int MSP_ERROR_CLIENT_AREA_CHANGE = 10220;

    public static final int MSP_ERROR_NET_SSL_HANDSHAKE = 10221;

    public static final int MSP_ERROR_NET_INVALID_ROOT_CERT = 10222;

    public static final int MSP_ERROR_NET_INVALID_CLIENT_CERT = 10223;

    public static final int MSP_ERROR_NET_INVALID_SERVER_CERT = 10224;

    /**
     * 10225 closes the network block; MSP_MODEL_NEED_UPDATE just below is 10031, which is less
     * than MSP_ERROR_GENERAL (10100) and falls in no other range here.
     */
    public static final int MSP_ERROR_NET_INVALID_KEY = 10225;

    /** 更新模型
     */
    public static final int MSP_MODEL_NEED_UPDATE = 10031;
    /**
     * msg module error
     */

    public static final int MSP_ERROR_MSG_GENERAL = 10300;

    /**
     * Message codes span 10300 through 10325 contiguously, so a range test over those bounds picks
     * out this block alone.
     */
    public static final int MSP_ERROR_MSG_PARSE_ERROR = 10301;

    public static final int MSP_ERROR_MSG_BUILD_ERROR = 10302;

    public static final int MSP_ERROR_MSG_PARAM_ERROR = 10303;

    public static final int MSP_ERROR_MSG_CONTENT_EMPTY = 10304;

    public static final int MSP_ERROR_MSG_INVALID_CONTENT_TYPE = 10305;

    public static final int MSP_ERROR_MSG_INVALID_CONTENT_LENGTH = 10306;

    public static final int MSP_ERROR_MSG_INVALID_CONTENT_ENCODE = 10307;

    public static final int MSP_ERROR_MSG_INVALID_KEY = 10308;

    public static final int MSP_ERROR_MSG_KEY_EMPTY = 10309;

    public static final int MSP_ERROR_MSG_SESSION_ID_EMPTY = 10310;

    public static final int MSP_ERROR_MSG_LOGIN_ID_EMPTY = 10311;

    public static final int MSP_ERROR_MSG_SYNC_ID_EMPTY = 10312;

    public static final int MSP_ERROR_MSG_APP_ID_EMPTY = 10313;

    public static final int MSP_ERROR_MSG_EXTERN_ID_EMPTY = 10314;

    public static final int MSP_ERROR_MSG_INVALID_CMD = 10315;

    public static final int MSP_ERROR_MSG_INVALID_SUBJECT = 10316;

    public static final int MSP_ERROR_MSG_INVALID_VERSION = 10317;

    public static final int MSP_ERROR_MSG_NO_CMD = 10318;

    public static final int MSP_ERROR_MSG_NO_SUBJECT = 10319;

    public static final int MSP_ERROR_MSG_NO_VERSION = 10320;

    public static final int MSP_ERROR_MSG_MSSP_EMPTY = 10321;

    public static final int MSP_ERROR_MSG_NEW_RESPONSE = 10322;

    public static final int MSP_ERROR_MSG_NEW_CONTENT = 10323;

    public static final int MSP_ERROR_MSG_INVALID_SESSION_ID = 10324;

    /**
     * 10325 ends the message block; the next values in use are 10400 and up, from the derived DB
     * block.
     */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT = 10325;


    /**
     * result tag error
     */

    public static final int MSP_ERROR_RES_GENERAL = 10500;

    /**
     * Result codes cover 10500–10511. The span 10400–10408 just below belongs to the DB block
     * (10100 + 300), so a wider range test starting at 10400 would also catch database errors.
     */
    public static final int MSP_ERROR_RES_LOAD = 10501;

    public static final int MSP_ERROR_RES_FREE = 10502;

    public static final int MSP_ERROR_RES_MISSING = 10503;

    public static final int MSP_ERROR_RES_INVALID_NAME = 10504;

    public static final int MSP_ERROR_RES_INVALID_ID = 10505;

    public static final int MSP_ERROR_RES_INVALID_IMG = 10506;

    public static final int MSP_ERROR_RES_WRITE = 10507;

    public static final int MSP_ERROR_RES_LEAK = 10508;

    public static final int MSP_ERROR_RES_HEAD = 10509;

    public static final int MSP_ERROR_RES_DATA = 10510;

    public static final int MSP_ERROR_RES_SKIP = 10511;


    /**
     * notice error
     */

    public static final int MSP_ERROR_TTS_GENERAL = 10600;

    /**
     * Synthesis codes 10600–10603 and the recognition codes 10700–10710 further down sit between
     * the result block and the derived EP block at 10800.
     */
    public static final int MSP_ERROR_TTS_TEXTEND = 10601;

    public static final int MSP_ERROR_TTS_TEXT_EMPTY = 10602;

    /**
     * 10603 ends the synthesis block; 10604 through 10699 are not defined in this class.
     */
    public static final int MSP_ERROR_TTS_LTTS_ERROR = 10603;


    /**
     * grammar dictation error
     */

    public static final int MSP_ERROR_REC_GENERAL = 10700;

    public static final int MSP_ERROR_REC_INACTIVE = 10701;

    public static final int MSP_ERROR_REC_GRAMMAR_ERROR = 10702;

    public static final int MSP_ERROR_REC_NO_ACTIVE_GRAMMARS = 10703;

    public static final int MSP_ERROR_REC_DUPLICATE_GRAMMAR = 10704;

    public static final int MSP_ERROR_REC_INVALID_MEDIA_TYPE = 10705;

    public static final int MSP_ERROR_REC_INVALID_LANGUAGE = 10706;

    public static final int MSP_ERROR_REC_URI_NOT_FOUND = 10707;

    public static final int MSP_ERROR_REC_URI_TIMEOUT = 10708;

    public static final int MSP_ERROR_REC_URI_FETCH_ERROR = 10709;

    public static final int MSP_ERROR_REC_PROC_MOD = 10710;


    /**
     * login error
     */
    public static final int MSP_ERROR_LOGIN_SUCCESS = MSP_ERROR_GENERAL + 900;

    /**
     * Evaluates to 10100 + 901 = 11001. MSP_ERROR_LOGIN_SUCCESS just above is 11000, not SUCCESS
     * (0), so a zero test alone counts it as a failure.
     */
    public static final int MSP_ERROR_LOGIN_NO_LICENSE = MSP_ERROR_GENERAL + 901;

    public static final int MSP_ERROR_LOGIN_SESSIONID_INVALID = MSP_ERROR_GENERAL + 902;

    public static final int MSP_ERROR_LOGIN_SESSIONID_ERROR = MSP_ERROR_GENERAL + 903;

    public static final int MSP_ERROR_LOGIN_UNLOGIN = MSP_ERROR_GENERAL + 904;

    public static final int MSP_ERROR_LOGIN_INVALID_USER = MSP_ERROR_GENERAL + 905;

    public static final int MSP_ERROR_LOGIN_INVALID_PWD = MSP_ERROR_GENERAL + 906;

    /**
     * 10100 + 999 = 11099, the top of the login block; MSP_ERROR_HCR_GENERAL at 11100 follows
     * immediately after it.
     */
    public static final int MSP_ERROR_LOGIN_SYSTEM_ERROR = MSP_ERROR_GENERAL + 999;

    /**
     * 11250 is a literal, not derived; it lies above every license code in this class
     * (11200–11216) and below the device block at 11300.
     */
    public static final int MSP_ERROR_AUTH_ERROR_END = 11250;


    /**
     * db error
     */
    public static final int MSP_ERROR_DB_GENERAL = MSP_ERROR_GENERAL + 300;

    /**
     * MSP_ERROR_DB_GENERAL is itself 10100 + 300 = 10400, so this field is 10401; the block ends
     * at 10408 with MSP_ERROR_DB_NO_UID.
     */
    public static final int MSP_ERROR_DB_EXCEPTION = MSP_ERROR_DB_GENERAL + 1;

    public static final int MSP_ERROR_DB_NO_RESULT = MSP_ERROR_DB_GENERAL + 2;

    public static final int MSP_ERROR_DB_INVALID_USER = MSP_ERROR_DB_GENERAL + 3;

    public static final int MSP_ERROR_DB_INVALID_PWD = MSP_ERROR_DB_GENERAL + 4;

    public static final int MSP_ERROR_DB_CONNECT = MSP_ERROR_DB_GENERAL + 5;

    public static final int MSP_ERROR_DB_INVALID_SQL = MSP_ERROR_DB_GENERAL + 6;

    public static final int MSP_ERROR_DB_INVALID_APPID = MSP_ERROR_DB_GENERAL + 7;

    public static final int MSP_ERROR_DB_NO_UID = MSP_ERROR_DB_GENERAL + 8;


    /**
     * video stub process latest error start
     */
    public static final int MSP_ERROR_EP_GENERAL = MSP_ERROR_GENERAL + 700;

    /**
     * MSP_ERROR_EP_GENERAL is 10100 + 700 = 10800, so the three entries take 10801 to 10803.
     */
    public static final int MSP_ERROR_EP_NO_SESSION_NAME = MSP_ERROR_EP_GENERAL + 1;

    public static final int MSP_ERROR_EP_INACTIVE = MSP_ERROR_EP_GENERAL + 2;

    /**
     * 10803 is the last EP code; the TUV block starts at 10900.
     */
    public static final int MSP_ERROR_EP_INITIALIZED = MSP_ERROR_EP_GENERAL + 3;

    /**
     * video stub process latest error end
     */


    /**
     * user toke verifier tool error
     */
    public static final int MSP_ERROR_TUV_GENERAL = MSP_ERROR_GENERAL + 800;

    /**
     * MSP_ERROR_TUV_GENERAL is 10900. Offsets are declared as +1, +3, +2, +5, +4, giving 10901,
     * 10903, 10902, 10905 and 10904, so the offset and not the line order fixes each value.
     */
    public static final int MSP_ERROR_TUV_GETHIDPARAM = MSP_ERROR_TUV_GENERAL + 1;

    public static final int MSP_ERROR_TUV_CFGFILE = MSP_ERROR_TUV_GENERAL + 3;

    public static final int MSP_ERROR_TUV_TOKEN = MSP_ERROR_TUV_GENERAL + 2;

    public static final int MSP_ERROR_TUV_VERFAIL = MSP_ERROR_TUV_GENERAL + 5;

    public static final int MSP_ERROR_TUV_RECV_CONTENT = MSP_ERROR_TUV_GENERAL + 4;


    /**
     * message process module error
     */

    public static final int MSP_ERROR_MMP_MYSQL_INITFAIL = MSP_ERROR_GENERAL + 4900 + 1;  /* MySQL初始化失败*/

    /**
     * Each MMP code spells out MSP_ERROR_GENERAL + 4900 instead of naming MSP_ERROR_MMP_BASE,
     * which is declared further down. Using that field by simple name above its declaration would
     * be a forward reference the compiler rejects in a static field initializer. Here 10100 + 4900
     * + 2 = 15002.
     */
    public static final int MSP_ERROR_MMP_REDIS_INITFAIL = MSP_ERROR_GENERAL + 4900 + 2;    /* Redis初始化失败*/

    public static final int MSP_ERROR_MMP_NETDSS_INITFAIL = MSP_ERROR_GENERAL + 4900 + 3; /* NetDss初始化失败*/

    public static final int MSP_ERROR_MMP_TAIR_INITFAIL = MSP_ERROR_GENERAL + 4900 + 4;    /* Tair初始化失败*/

    /**
     * Offset 5 is not used: the list jumps from +4 (15004) to +6 (15006).
     */
    public static final int MSP_ERROR_MMP_MAIL_SESSION_FAIL = MSP_ERROR_GENERAL + 4900 + 6;    /* mail会话创建失败 */

    public static final int MSP_ERROR_MMP_MAIL_LOGON_FAIL = MSP_ERROR_GENERAL + 4900 + 7;  /* mail用户登陆失败 */

    public static final int MSP_ERROR_MMP_MAIL_USER_ILLEGAL = MSP_ERROR_GENERAL + 4900 + 8; /* mail用户非法 */

    public static final int MSP_ERROR_MMP_MAIL_PWD_ERR = MSP_ERROR_GENERAL + 4900 + 9;    /* mail用户密码错 */

    public static final int MSP_ERROR_MMP_MAIL_SOCKET_ERR = MSP_ERROR_GENERAL + 4900 + 10;   /* mail 连接断开 */

    public static final int MSP_ERROR_MMP_MAIL_INIT_FAIL = MSP_ERROR_GENERAL + 4900 + 11;   /* mail init失败 */

    public static final int MSP_ERROR_MMP_STORE_MNR_NO_INIT = MSP_ERROR_GENERAL + 4900 + 12;   /* 存储管理器没有初始化 */

    public static final int MSP_ERROR_MMP_STORE_MNR_POOL_FULL = MSP_ERROR_GENERAL + 4900 + 13;  /* 存储池满了 */

    public static final int MSP_ERROR_MMP_STRATGY_PARAM_ILLEGAL = MSP_ERROR_GENERAL + 4900 + 14; /* 策略参数非法 */

    public static final int MSP_ERROR_MMP_STRATGY_PARAM_TOOLOOG = MSP_ERROR_GENERAL + 4900 + 15;   /* 策略参数过长 */

    public static final int MSP_ERROR_MMP_PARAM_NULL = MSP_ERROR_GENERAL + 4900 + 16; /* 参数为空 */

    public static final int MSP_ERROR_MMP_ERR_MORE_TOTAL = MSP_ERROR_GENERAL + 4900 + 17;    /* 大于总共的策略数 */

    /**
     * Offsets +19 and +18 are declared in reverse, and +28 and +29 come before +20 through +27.
     * Each value still comes from its own offset, for example 10100 + 4900 + 19 = 15019.
     */
    public static final int MSP_ERROR_MMP_SERVER_THRESHOLD = MSP_ERROR_GENERAL + 4900 + 19;  /* 服务器资源不足或过载*/

    public static final int MSP_ERROR_MMP_PROC_THRESHOLD = MSP_ERROR_GENERAL + 4900 + 18; /* 某个服务例如ASR、TTS、IVW等资源不足或过载*/

    public static final int MSP_ERROR_MMP_ALARM_GROUP_NULL = MSP_ERROR_GENERAL + 4900 + 28; /* 报警策略组为空 */

    public static final int MSP_ERROR_MMP_ALARM_CONTXT_NULL = MSP_ERROR_GENERAL + 4900 + 29;   /* 报警内容为空 */

    public static final int MSP_ERROR_MMP_PYTHON_NO_EXIST = MSP_ERROR_GENERAL + 4900 + 20; /* Python库不存在*/

    public static final int MSP_ERROR_MMP_PYTHON_IMPORT_FAILED = MSP_ERROR_GENERAL + 4900 + 21;    /* py文件错误*/

    public static final int MSP_ERROR_MMP_PYTHON_BAD_FUNC = MSP_ERROR_GENERAL + 4900 + 22;  /* 函数不存在或参数错误*/

    public static final int MSP_ERROR_MMP_DB_DATA_ILLEGAL = MSP_ERROR_GENERAL + 4900 + 23;  /* redis: 取数据错误*/

    public static final int MSP_ERROR_MMP_REDIS_NOT_CONN = MSP_ERROR_GENERAL + 4900 + 24;    /* redis：重连*/

    public static final int MSP_ERROR_MMP_PMA_NOT_FOUND_STRATEGY = MSP_ERROR_GENERAL + 4900 + 25;   /* 处理动作解析错误或为空*/

    public static final int MSP_ERROR_MMP_TAIR_CONNECT = MSP_ERROR_GENERAL + 4900 + 26; /* 不支持的大对象存储*/

    public static final int MSP_ERROR_MMP_PMC_SERVINFO_INVALID = MSP_ERROR_GENERAL + 4900 + 27;    /* 元终物服务信息无效*/

    /**
     * Equals 10100 + 4900 = 15000, the same base the entries above write out by hand. Changing
     * this field alone does not move them, so they have to be edited together.
     */
    public static final int MSP_ERROR_MMP_BASE = MSP_ERROR_GENERAL + 4900;

    /**
     * 18000 ngx log error
     */
    public static final int MSP_ERROR_NGX_LOG_MORE_TOTEL_SIZE = MSP_ERROR_GENERAL + 7900; /* ngxlog过大*/

    /**
     * 12000 http call error
     */
    public static final int MSP_ERROR_HTTP_BASE = MSP_ERROR_GENERAL + 1900;

    /**
     * 17000 biz error
     */
    public static final int MSP_ERROR_BIZ_BASE = MSP_ERROR_GENERAL + 6900;


    /**
     * 13000 isv无此用户或记录
     */
    public static final int MSP_ERROR_ISV_NO_USER = MSP_ERROR_GENERAL + 2900; /* isv无此用户或记录*/


    /**
     * license相关错误码(直接是响应码，没加错误码起始值base)
     */
    public static final int MSP_ERROR_AUTH_NO_LICENSE = 11200;    /* 无此license记录*/

    /**
     * License codes from 11200 upward are plain literals and stay fixed if MSP_ERROR_GENERAL
     * changes; the joint code at 11216 extends the range past 11213–11215, which nothing here
     * defines.
     */
    public static final int MSP_ERROR_AUTH_NO_ENOUGH_LICENSE = 11201;    /* license字段不足*/

    public static final int MSP_ERROR_AUTH_INVALID_LICENSE = 11202;  /* 非法的服务授权记录*/

    public static final int MSP_ERROR_AUTH_LICENSE_EXPIRED = 11203;  /* 服务授权时间失效*/

    public static final int MSP_ERROR_AUTH_NEED_MORE_DATA = 11204; /* 服务授权次数用尽需要添加*/

    /**
     * 11205 is nonzero like every license code, so a branch on SUCCESS alone files this
     * near-expiry notice among the failures.
     */
    public static final int MSP_ERROR_AUTH_LICENSE_TO_BE_EXPIRED = 11205;    /* 最后12小时用户访问提醒*/

    public static final int MSP_ERROR_AUTH_INVALID_MACHINE_ID = 11206;   /* 非法的服务授权机器*/

    public static final int MSP_ERROR_AUTH_LOCAL_ASR_FORBIDDEN = 11207; /* 暂时不允许使用离线识别*/

    public static final int MSP_ERROR_AUTH_LOCAL_TTS_FORBIDDEN = 11208; /* 暂时不允许使用离线合成*/

    public static final int MSP_ERROR_AUTH_LOCAL_IVW_FORBIDDEN = 11209; /* 暂时不允许使用离线唤醒*/

    /**
     * 11210 to 11212 close the contiguous license run that began at 11200.
     */
    public static final int MSP_ERROR_AUTH_APPID_NOT_MATCH = 11210;
    public static final int MSP_ERROR_AUTH_UID_NOT_MATCH = 11211;
    public static final int MSP_ERROR_AUTH_TRIAL_EXPIRED = 11212;

    /**
     * AIUI MSC joint
     */
    public static final int MSP_ERROR_AIUI_NO_ENOUGH_LICENSE = 11216;

    /**
     * 设备授权相关11300-11399
     */
    public static final int MSP_ERROR_AUTH_DVC_NO_LICENSE = 11300;  /* 设备第一次上传license*/
    /**
     * The names of 11300–11305 repeat those of 11200–11205 with DVC inserted, 100 higher each; the
     * values are literals, so that offset of 100 is kept by hand.
     */
    public static final int MSP_ERROR_AUTH_DVC_NO_ENOUGH_LICENSE = 11301;    /* 设备上传的字段不足*/
    public static final int MSP_ERROR_AUTH_DVC_INVALID_LICENSE = 11302; /* 设备非法记录*/
    public static final int MSP_ERROR_AUTH_DVC_LICENSE_EXPIRED = 11303; /* 设备过期license*/
    public static final int MSP_ERROR_AUTH_DVC_NEED_MORE_DATA = 11304;  /* 需要更多授权*/
    public static final int MSP_ERROR_AUTH_DVC_LICENSE_TO_BE_EXPIRED = 11305;   /* 即将过期*/
    public static final int MSP_ERROR_AUTH_DVC_EXCEED_LICENSE = 11306; /* 超过当天license限制 */


    /**
     * ASE error
     */
    public static final int MSP_ERROR_ASE_EXCEP_SILENCE = 11401;
    /**
     * ASE codes 11401–11408 are contiguous literals, and no field defines 11400.
     */
    public static final int MSP_ERROR_ASE_EXCEP_SNRATIO = 11402;
    public static final int MSP_ERROR_ASE_EXCEP_PAPERDATA = 11403;
    public static final int MSP_ERROR_ASE_EXCEP_PAPERCONTENTS = 11404;
    public static final int MSP_ERROR_ASE_EXCEP_NOTMONO = 11405;
    public static final int MSP_ERROR_ASE_EXCEP_OTHERS = 11406;
    public static final int MSP_ERROR_ASE_EXCEP_PAPERFMT = 11407;
    public static final int MSP_ERROR_ASE_EXCEP_ULISTWORD = 11408;


    /**
     * 11500-11699语音识别,性别识别等错误码
     */
    /* IVW错误码*/
    public static final int MSP_ERROR_IVW_MODEL_TRAINING = 11501;    /* 唤醒词模型正在训练*/
    /**
     * These wake-word codes (11501–11503) and the 25000-range IVW codes further down share the IVW
     * prefix but are unrelated numbers, so a handler for one range does not cover the other.
     */
    public static final int MSP_ERROR_IVW_MODEL_NO_FOUND = 11502;    /* 唤醒词请先创建模型*/
    public static final int MSP_ERROR_IVW_BUSY = 11503; /* 繁忙*/

    /* IVP错误码*/
    public static final int MSP_ERROR_IVP_GENERAL = 11600;
    /**
     * IVP codes run 11600–11608 and then 11610; 11609 is not defined in this class.
     */
    public static final int MSP_ERROR_IVP_EXTRA_RGN_SOPPORT = 11601;
    public static final int MSP_ERROR_IVP_TRUNCATED = 11602;
    public static final int MSP_ERROR_IVP_MUCH_NOISE = 11603;
    public static final int MSP_ERROR_IVP_TOO_LOW = 11604;
    public static final int MSP_ERROR_IVP_ZERO_AUDIO = 11605;
    public static final int MSP_ERROR_IVP_UTTER_TOO_SHORT = 11606;
    public static final int MSP_ERROR_IVP_TEXT_NOT_MATCH = 11607;
    public static final int MSP_ERROR_IVP_NO_ENOUGH_AUDIO = 11608;
    public static final int MSP_ERROR_IVP_MODEL_NOT_FOUND_IN_HBASE = 11610;

    /**
     * Face codes 11701–11712 share the 117xx span with MSP_ERROR_IFR_NOT_FACE_IMAGE, which is
     * declared after them but holds the lowest value, 11700.
     */
    public static final int MSP_ERROR_FACE_IMAGE_FULL_LEFT = 11701;
    public static final int MSP_ERROR_FACE_IMAGE_FULL_RIGHT = 11702;
    public static final int MSP_ERROR_IMAGE_CLOCKWISE_WHIRL = 11703;
    public static final int MSP_ERROR_IMAGE_COUNTET_CLOCKWISE_WHIRL = 11704;
    public static final int MSP_ERROR_VALID_IMAGE_SIZE = 11705;
    public static final int MSP_ERROR_ILLUMINATION = 11706;
    public static final int MSP_ERROR_FACE_OCCULTATION = 11707;
    public static final int MSP_ERROR_FACE_INVALID_MODEL = 11708; // 无效数据
    public static final int MSP_ERROR_FUSION_INVALID_INPUT_TYPE = 11709; // 无效数据
    public static final int MSP_ERROR_FUSION_NO_ENOUGH_DATA = 11710; // 数据不足
    public static final int MSP_ERROR_FUSION_ENOUGH_DATA = 11711; // 不接受新数据
    public static final int MSP_ERROR_FACE_MODEL_NOT_FOUND_IN_HBASE = 11712; // hbase中模型数据不存在

    public static final int MSP_ERROR_IFR_NOT_FACE_IMAGE = 11700;


    /**
     * 声纹错误码
     */
    public static final int SPEECH_ERROR_IVW_INVALID_RESTYPE = 25002;   /* 资源类型不匹配*/
    /**
     * The block opens with 25002 declared before 25000 and 25001; the order is only textual. 25003
     * through 25100 are unused here, and the runtime codes start at 25101.
     */
    public static final int ERROR_IVW_ENGINE_UNINI = 25000; /* 引擎未初始化*/
    public static final int ERROR_IVW_RESVER_NOMATCH = 25001;   /* 资源版本不匹配*/
    public static final int ERROR_IVW_INVALID_CALL = 25101; /* 调用顺序非法*/
    public static final int ERROR_IVW_INVALID_ARG = 25102;  /* 参数错误*/
    public static final int ERROR_IVW_TELL_SIZE = 25103;    /* 数据尺寸不足*/
    public static final int ERROR_IVW_OUT_OF_MEMORY = 25104;    /* 内存不足*/
    public static final int ERROR_IVW_OUT_BUFFER_FULL = 25105;  /* 外部BUF已满*/
    public static final int ERROR_IVW_OUT_BUFFER_EMPTY = 25106; /* 没有可用数据*/
    public static final int ERROR_IVW_INVALID_RESOURCE = 25107; /* 无效资源文件*/
    public static final int ERROR_IVW_REPETITIOPN_ENTER = 25108;    /* 重复进出验证*/
    public static final int ERROR_IVW_NOT_SUPPORT = 25109;  /* 不支持*/
    public static final int ERROR_IVW_NOT_FOUND = 25110;    /* 没有发现录音内容*/
    public static final int ERROR_IVW_INVALID_SN = 25111;   /* 非法序列号*/
    public static final int ERROR_IVW_LIMITTED = 25112; /* 授权期限已期，不予授权*/
    public static final int ERROR_IVW_TIME_OUT = 25113; /* 注册超时*/
    /**
     * The ENROLL*_SUCESS codes (25114, 25116, 25118) report a completed step yet are nonzero, so a
     * check against SUCCESS alone sorts them with the failures. Each success code is followed by
     * its failure code, for example 25116 then 25117.
     */
    public static final int ERROR_IVW_ENROLL1_SUCESS = 25114;   /* 注册成功，录音数据不足3次*/
    public static final int ERROR_IVW_ENROLL1_FAILED = 25115;   /* 注册失败，录音数据不足3次*/
    public static final int ERROR_IVW_ENROLL2_SUCESS = 25116;   /* 注册成功，录音数据不足6次*/
    public static final int ERROR_IVW_ENROLL2_FAILED = 25117;   /* 注册失败，录音数据不足6次*/
    public static final int ERROR_IVW_ENROLL3_SUCESS = 25118;   /* 注册成功，录音数据6次*/
    public static final int ERROR_IVW_ENROLL3_FAILED = 25119;   /* 注册失败，录音数据6次*/
    public static final int ERROR_IVW_SPEECH_TOO_SHORT = 25120; /* 录音数据过短*/
    /**
     * 25121 is the largest value declared anywhere in this class.
     */
    public static final int ERROR_IVW_SPEECH_STOP = 25121;  /* 录音停止*/


    /**
     * 20-25科大讯飞语音云错误码总结
     */
    /* 资源问题*/
    public static final int ERROR_LOCAL_NO_INIT = 22001;   /* 本地引擎未初始化*/
    /**
     * Local-engine codes 22001–22004 fall between the SDK codes (20001–21022) and the
     * recognition-engine codes starting at 23000.
     */
    public static final int ERROR_LOCAL_RESOURCE = 22002;   /* 本地资源错误*/
    public static final int ERROR_LOCAL_ENGINE = 22003; /* 本地引擎调用失败*/
    public static final int ERROR_IVW_INTERRUPT = 22004;    /* 唤醒过程中启动录音导致中断结束*/

    /* 引擎问题*/
    public static final int ERROR_ASR_INVALID_PARA = 23001; /* 参数错误*/
    /**
     * 23002 is missing from this run of lines because ERROR_ASR_INVALID_PARA_VALUE, declared after
     * 23011, holds it; the block 23001–23011 is complete only when read as a whole.
     */
    public static final int ERROR_ASR_OUT_OF_MEMORY = 23003;    /* 内存不足*/
    public static final int ERROR_ASR_CREATE_HANDLE_FAILED = 23004; /* 创建句柄失败*/
    public static final int ERROR_ASR_ENGINE_INIT_FAILED = 23005;   /* 引擎初始化失败*/
    public static final int ERROR_ASR_ENGINE_STARTED = 23006;   /* 引擎已经被启动*/
    public static final int ERROR_ASR_ENGINE_UNINIT = 23007;    /* 引擎未被初始化*/
    public static final int ERROR_ASR_SPEECH_TIMEOUT = 23008;   /* 语音输入超时*/
    public static final int ERROR_ASR_NO_RECOGNIZED_RESULT = 23009; /* 无法识别请重新输入*/
    public static final int ERROR_ASR_INVALID_HANDLE = 23010;   /* 句柄无效*/
    public static final int ERROR_ASR_FILE_ACCESS = 23011;  /* 音频读取错误*/
    public static final int ERROR_ASR_INVALID_PARA_VALUE = 23002;
    /**
     * Synthesis-engine codes run contiguously from 24000 to 24009. The AISOUND block from 24100 is
     * a separate range, not a continuation of this one.
     */
    public static final int ERROR_TTS_INVALID_PARA = 24000; /* 参数错误*/
    public static final int ERROR_TTS_INVALID_PARA_VALUE = 24001;
    public static final int ERROR_TTS_OUT_OF_MEMORY = 24002;    /* 内存错误*/
    public static final int ERROR_TTS_INVALID_HANDLE = 24003;   /* 无效句柄*/
    public static final int ERROR_TTS_CREATE_HANDLE_FAILED = 24004;     /* 创建句柄连接失败*/
    public static final int ERROR_TTS_INVALID_RESOURCE = 24005; /* 资源未初始化*/
    public static final int ERROR_TTS_INVALID_VOICE_NAME = 24006;   /* 发音人参数设置有误*/
    public static final int ERROR_TTS_ENGINE_UNINIT = 24007;    /* 引擎未初始化*/
    public static final int ERROR_TTS_ENGINE_INIT_FAILED = 24008;   /* 引擎初始化失败*/
    public static final int ERROR_TTS_ENGINE_BUSY = 24009;  /* 上一次混合合成未结束*/


    /**
     * aitalk
     */
    public static final int ERROR_AITALK_FALSE = 23100; /* 引擎出错*/
    /**
     * AITALK codes run 23100–23135 without gaps, though 23107 and 23108 are declared in swapped
     * order.
     */
    public static final int ERROR_AITALK_PERMISSION_DENIED = 23101; /* 没权限*/
    public static final int ERROR_AITALK_INVALID_PARA = 23102;  /* 参数错*/
    public static final int ERROR_AITALK_BUFFER_OVERFLOW = 23103;  /* 存放错误参数buffer过小*/
    public static final int ERROR_AITALK_FAILED = 23104;    /* 操作失败*/
    public static final int ERROR_AITALK_NOT_SUPPORTED = 23105;    /* 操作不支持*/
    public static final int ERROR_AITALK_OUT_OF_MEMORY = 23106;    /* 内存不足*/
    public static final int ERROR_AITALK_NOT_FOUND = 23108; /* 没找到相关信息*/
    public static final int ERROR_AITALK_INVALID_RESOURCE = 23107; /* 初始化资源错*/
    public static final int ERROR_AITALK_INVALID_GRAMMAR = 23109;  /* 语法文件错*/
    public static final int ERROR_AITALK_INVALID_CALL = 23110; /* 引擎调用顺序非法*/
    public static final int ERROR_AITALK_SYNTAX_ERROR = 23111; /* 语法错*/
    public static final int ERROR_AITALK_RESET = 23112; /* Reset failed*/
    public static final int ERROR_AITALK_ENDED = 23113; /* 结束引擎*/

    public static final int ERROR_AITALK_IDLE = 23114; /* Idle状态*/
    public static final int ERROR_AITALK_CANNOT_SAVE_FILE = 23115;    /* 无法存放音频文件*/
    public static final int ERROR_AITALK_INVALID_GRAMMAR_NAME = 23116; /* 语法名字出错*/
    public static final int ERROR_AITALK_BUFFER_EMPTY = 23117; /* 驱动没数据*/
    public static final int ERROR_AITALK_GET_RESULT = 23118; /* 得到客户端需要的序列化内容*/

    public static final int ERROR_AITALK_REACT_OUT_TIME = 23119;    /* 短路反应时间太长*/

    public static final int ERROR_AITALK_SPEECH_OUT_TIME = 23120;   /* 一句话时间太长*/

    public static final int ERROR_AITALK_AUDIO_CUT = 23121; /* 录音被中断*/

    public static final int ERROR_AITALK_AUDIO_LOWER = 23122;   /* 声音太小*/

    public static final int ERROR_AITALK_INSUFFICIENT_PERMISSIONS = 23123;    /* 许可不足*/
    public static final int ERROR_AITALK_RESULT_ERROR = 23124;   /* 录音错*/

    public static final int ERROR_AITALK_SHORT_PAUSE = 23125;   /* 时间太短*/

    public static final int ERROR_AITALK_BUSY = 23126;   /* 远程语法注册未完成*/

    public static final int ERROR_AITALK_GRM_NOT_UPDATE = 23127; /* 跨句柄更新语法未完成*/

    public static final int ERROR_AITALK_STARTED = 23128; /* 正在录音*/

    public static final int ERROR_AITALK_STOPPED = 23129; /* 录音停止*/

    public static final int ERROR_AITALK_ALREADY_STARTED = 23130;    /* 已启动，不能重复启动*/

    public static final int ERROR_AITALK_ALREADY_STOPPED = 23131;    /* 已终止，不能重复终止*/

    public static final int ERROR_AITALK_TOO_MANY_COMMAND = 23132; /* 调用过于频繁*/

    public static final int ERROR_AITALK_WAIT = 23133; /* 需要等待*/

    public static final int ERROR_AITALK_MAE_RIGHT = 23134; /* 拥有自定义唤醒权限*/

    public static final int ERROR_AITALK_MAE_WRONG = 23135; /* 引擎创建错误*/

    /**
     * 23300 stands 165 above the previous AITALK value 23135; 23136 to 23299 are not defined here.
     */
    public static final int ERROR_AITALK_GRM_ERR = 23300;


    /**
     * for utils
     */
    public static final int MSP_ERROR_HCR_GENERAL = MSP_ERROR_GENERAL + 1000;

    /**
     * MSP_ERROR_HCR_GENERAL is 10100 + 1000 = 11100, so these ten codes occupy 11101 to 11110,
     * between the login block (up to 11099) and the license block (from 11200).
     */
    public static final int MSP_ERROR_HCR_RESOURCE_NOT_EXIST = MSP_ERROR_HCR_GENERAL + 1;

    public static final int MSP_ERROR_HCR_CREATE = MSP_ERROR_HCR_GENERAL + 2;

    public static final int MSP_ERROR_HCR_DESTROY = MSP_ERROR_HCR_GENERAL + 3;

    public static final int MSP_ERROR_HCR_START = MSP_ERROR_HCR_GENERAL + 4;

    public static final int MSP_ERROR_HCR_APPEND_STROKES = MSP_ERROR_HCR_GENERAL + 5;

    public static final int MSP_ERROR_HCR_INIT = MSP_ERROR_HCR_GENERAL + 6;

    public static final int MSP_ERROR_HCR_POINT_DECODE = MSP_ERROR_HCR_GENERAL + 7;

    public static final int MSP_ERROR_HCR_DISPATCH = MSP_ERROR_HCR_GENERAL + 8;

    public static final int MSP_ERROR_HCR_GETRESULT = MSP_ERROR_HCR_GENERAL + 9;

    /**
     * Top of the HCR block: 10100 + 1000 + 10 = 11110.
     */
    public static final int MSP_ERROR_HCR_RESOURCE = MSP_ERROR_HCR_GENERAL + 10;


    /**
     * LUA error
     */
    public static final int MSP_ERROR_LUA_BASE = 14000;

    /**
     * LUA codes are literals rather than offsets from MSP_ERROR_LUA_BASE, so changing that base
     * would leave 14001–14006 where they are.
     */
    public static final int MSP_ERROR_LUA_YIELD = 14001;

    public static final int MSP_ERROR_LUA_ERRRUN = 14002;

    public static final int MSP_ERROR_LUA_ERRSYNTAX = 14003;

    public static final int MSP_ERROR_LUA_ERRMEM = 14004;

    public static final int MSP_ERROR_LUA_ERRERR = 14005;

    public static final int MSP_ERROR_LUA_INVALID_PARAM = 14006;


    /**
     * LMOD error*
     **/

    public static final int MSP_ERROR_LMOD_BASE = MSP_ERROR_GENERAL + 5900;

    /**
     * MSP_ERROR_LMOD_BASE is 10100 + 5900 = 16000, so the six entries evaluate to 16001 through
     * 16006 and move with MSP_ERROR_GENERAL.
     */
    public static final int MSP_ERROR_LMOD_NOT_FOUND = MSP_ERROR_LMOD_BASE + 1;

    public static final int MSP_ERROR_LMOD_UNEXPECTED_BIN = MSP_ERROR_LMOD_BASE + 2;

    public static final int MSP_ERROR_LMOD_LOADCODE = MSP_ERROR_LMOD_BASE + 3;

    public static final int MSP_ERROR_LMOD_PRECALL = MSP_ERROR_LMOD_BASE + 4;

    public static final int MSP_ERROR_LMOD_RUNTIME_EXCEPTION = MSP_ERROR_LMOD_BASE + 5;

    /**
     * 16006 is the top of the LMOD block; the business base at 17000 comes from MSP_ERROR_GENERAL
     * + 6900.
     */
    public static final int MSP_ERROR_LMOD_ALREADY_LOADED = MSP_ERROR_LMOD_BASE + 6;

    /**
     * aisound
     */
    public static final int ERROR_AISOUND_BASE = 24100;
    /**
     * Shares the value 24100 with ERROR_AISOUND_BASE, so a received 24100 cannot tell the two
     * apart, and one switch cannot use both as case labels.
     */
    public static final int ERROR_AISOUND_UNIMPEMENTED = 24100; /* 未实现*/
    /**
     * The remaining AISOUND codes 24101–24114 are literals; they do not follow ERROR_AISOUND_BASE
     * if that field changes.
     */
    public static final int ERROR_AISOUND_UNSUPPORTED = 24101; /* 不支持*/
    public static final int ERROR_AISOUND_INVALID_HANDLE = 24102; /* 句柄错误*/
    public static final int ERROR_AISOUND_INVALID_PARA = 24103; /* 参数错误*/
    public static final int ERROR_AISOUND_INSUFFICIENT_HEAP = 24104;    /* 自定义内存空间不足*/
    public static final int ERROR_AISOUND_STATE_REFUSE = 24105; /* 状态拒绝*/
    public static final int ERROR_AISOUND_INVALID_PARA_ID = 24106;  /* 参数ID不存在*/
    public static final int ERROR_AISOUND_INVALID_PARA_VALUE = 24107;   /* 参数值不合法*/
    public static final int ERROR_AISOUND_RESOURCE = 24108; /* 资源为初始化*/
    public static final int ERROR_AISOUND_RESOURCE_READ = 24109;    /* 资源读取失败*/
    public static final int ERROR_AISOUND_LBENDIAN = 24110; /* 大小端字节序不匹配*/
    public static final int ERROR_AISOUND_HEADFILE = 24111; /* 文件错误*/
    public static final int ERROR_AISOUND_BUFFER_OVERFLOW = 24112; /* 存放错误参数buffer过小*/
    public static final int ERROR_AISOUND_INVALID_ISAMPA = 24113;   /* ISAMPA错误*/
    /**
     * 24114 is the top of the AISOUND block, which lies between the synthesis-engine codes
     * (24000–24009) and the voiceprint codes from 25000.
     */
    public static final int ERROR_AISOUND_INVALID_CSSML = 24114;    /* CSSML错误*/


}
