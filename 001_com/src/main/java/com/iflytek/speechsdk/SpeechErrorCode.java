package com.iflytek.speechsdk;

/*
 * Error codes
 */
public final class SpeechErrorCode {

    /*************
     * Common
     *************/
    /**
     * Succeeded.
     */
    public static final int SUCCESS = 0x0;

    /**
     * Unknown errors.
     */
    public static final int ERROR_UNKNOWN = 20999;

    /**
     * The network is unavailable.
     */
    public static final int ERROR_NO_NETWORK = 20001;

    /**
     * Network timeout.
     */
    public static final int ERROR_NETWORK_TIMEOUT = 20002;

    /**
     * Network exceptions.
     */
    public static final int ERROR_NET_EXCEPTION = 20003;
    
    /**
     * Invalid result.
     */
    public static final int ERROR_INVALID_RESULT = 20004;

    /**
     * No matching results.
     */
    public static final int ERROR_NO_MATCH = 20005;
    
    /**
     * Cannot start recording or no recording permission.
     */
    public static final int ERROR_AUDIO_RECORD = 20006;

    /**
     * No voice input, or the voice input is too short.
     */
    public static final int ERROR_NO_SPEECH = 20007;

    /**
     * Speech input timed out.
     */
    public static final int ERROR_SPEECH_TIMEOUT = 20008;

    /**
     * Empty input.
     */
    public static final int ERROR_EMPTY_UTTERANCE = 20009;

    /**
     * File access or write errors.
     */
    public static final int ERROR_FILE_ACCESS = 20010;

    /**
     * Media playback error.
     */
    public static final int ERROR_PLAY_MEDIA = 20011;

    /**
     * Invalid input.
     */
    public static final int ERROR_INVALID_PARAM = 20012;

    /**
     * Too much data input to the synthesis interface.
     */
    public static final int ERROR_TEXT_OVERFLOW = 20013;

    /**
     * Invalid types of data input.
     */
    public static final int ERROR_INVALID_DATA = 20014;

    /**
     * Login failure.
     */
    public static final int ERROR_LOGIN = 20015;

    /**
     * No permissions (for example, the android.permission.RECORD_AUDIO permission is missing).
     */
    public static final int ERROR_PERMISSION_DENIED = 20016;

    /**
     * Interrupted.
     */
    public static final int ERROR_INTERRUPT = 20017;

    /**
     * The version is too low.
     */
    public static final int ERROR_VERSION_LOWER = 20018;

    /**
     * No system component is installed, or the current version cannot support the service.
     */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;

    /**
     * The engine does not support.
     */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21002;

    /**
     * Engine initialization failed.
     */
    public static final int ERROR_ENGINE_INIT_FAIL = 21003;

    /**
     * Engine calling failed.
     */
    public static final int ERROR_ENGINE_CALL_FAIL = 21004;

    /**
     * The engine is busy.
     */
    public static final int ERROR_ENGINE_BUSY = 21005;

    /**
     * Failed to load native libraries.
     */
    public static final int ERROR_UNSATISFIED_LINK = 20021;

    /**
     * The SDK version used here does not include the capability for voice synthesis/recognition.
     */
    public static final int ERROR_SYSTEM_PREINSTALL = 20020;

    /**
     * Local engine not initialized.
     */
    public static final int ERROR_LOCAL_NO_INIT = 22001;

    /**
     * Local resource error.
     */
    public static final int ERROR_LOCAL_RESOURCE = 22002;

    /**
     * Local engine error.
     */
    public static final int ERROR_LOCAL_ENGINE = 22003;

    /**
     * IVW interrupted.
     */
    public static final int ERROR_IVW_INTERRUPT = 22004;

    
    /*****************
     *  MSP common error
     * **************/
    
    /**
     * Common error.
     */
    public static final int MSP_ERROR_FAIL = -1;
    
    /**
     * Abnormal error occurred in MSP.
     */
    public static final int MSP_ERROR_EXCEPTION = -2;
    
    /**
     * Common error.
     */
    public static final int MSP_ERROR_GENERAL = 10100;
    
    /**
     * Out of memory.
     */
    public static final int MSP_ERROR_OUT_OF_MEMORY = 10101;

    /**
     * No such file.
     */
    public static final int MSP_ERROR_FILE_NOT_FOUND = 10102;
    
    /**
     * Un-supported operation.
     */
    public static final int MSP_ERROR_NOT_SUPPORT = 10103;

    /**
     * Un-Implemented operation .
     */
    public static final int MSP_ERROR_NOT_IMPLEMENT = 10104;

    /**
     * Access denied.
     */
    public static final int MSP_ERROR_ACCESS = 10105;

    /**
     * Invalid parameters.
     */
    public static final int MSP_ERROR_INVALID_PARA = 10106;

    /**
     * Invalid parameter values.
     */
    public static final int MSP_ERROR_INVALID_PARA_VALUE = 10107;

    /**
     * Invalid handle.
     */
    public static final int MSP_ERROR_INVALID_HANDLE = 10108;

    /**
     * Invalid data.
     */
    public static final int MSP_ERROR_INVALID_DATA = 10109;   

    /**
     * No license.
     */
    public static final int MSP_ERROR_NO_LICENSE = 10110;

    /**
     * Un-Initialized.
     */
    public static final int MSP_ERROR_NOT_INIT = 10111;

    /**
     * NULL handle.
     */
    public static final int MSP_ERROR_NULL_HANDLE = 10112;
    
    /**
     * Overflow.
     */
    public static final int MSP_ERROR_OVERFLOW = 10113;

    /**
     * Time out.
     */
    public static final int MSP_ERROR_TIME_OUT = 10114;

    /**
     * Open file failed.
     */
    public static final int MSP_ERROR_OPEN_FILE = 10115;
    
    /**
     * Not found.
     */
    public static final int MSP_ERROR_NOT_FOUND = 10116;

    /**
     * Not enough buffer.
     */
    public static final int MSP_ERROR_NO_ENOUGH_BUFFER = 10117;

    /**
     * No data available.
     */
    public static final int MSP_ERROR_NO_DATA = 10118;

    /**
     * No more data.
     */
    public static final int MSP_ERROR_NO_MORE_DATA = 10119;
    
    /**
     * No result data.
     */
    public static final int MSP_ERROR_NO_RESPONSE_DATA = 10120;

    /**
     * Already exist.
     */
    public static final int MSP_ERROR_ALREADY_EXIST = 10121;
    
    /**
     * Failed in loading module.
     */
    public static final int MSP_ERROR_LOAD_MODULE = 10122;
    
    /**
     * System busy.
     */
    public static final int MSP_ERROR_BUSY = 10123;

    /**
     * Invalid configuration.
     */
    public static final int MSP_ERROR_INVALID_CONFIG = 10124;

    /**
     * Version check failed.
     */
    public static final int MSP_ERROR_VERSION_CHECK = 10125;

    /**
     * Canceled.
     */
    public static final int MSP_ERROR_CANCELED = 10126;

    /**
     * Invalid media type setting..
     */
    public static final int MSP_ERROR_INVALID_MEDIA_TYPE = 10127;

    /**
     * Failed in the initialization of CFG module.
     */
    public static final int MSP_ERROR_CONFIG_INITIALIZE = 10128;

    /**
     * Failed in creating HANDLE of MSP.
     */
    public static final int MSP_ERROR_CREATE_HANDLE = 10129;

    /**
     * Codec library is not loaded.
     */
    public static final int MSP_ERROR_CODING_LIB_NOT_LOAD = 10130;
    
    /**
     * Operation canceled by user.
     */
    public static final int MSP_ERROR_USER_CANCELLED = 10131;

    /**
     * Invalid operation.
     */
    public static final int MSP_ERROR_INVALID_OPERATION = 10132;

    /**
     * Content of the message is not complete.
     */
    public static final int MSP_ERROR_MESSAGE_NOT_COMPLETE = 10133;
    
    /**
     * Cancalled by user activity.
     */
    public static final int MSP_ERROR_USER_ACTIVE_ABORT = 10136;
    
    /**
     * Busy building grammar.
     */
    public static final int MSP_ERROR_BUSY_GRMBUILDING = 10137;
    
    /**
     * Busy updating lexicon.
     */
    public static final int MSP_ERROR_BUSY_LEXUPDATING = 10138;

    /**
     * Timed out in BOS.
     */
    public static final int MSP_ERROR_BOS_TIMEOUT = 10140;
    
    /**
     * NLP timeout.
     */
    public static final int MSP_ERROR_NLP_TIMEOUT = 10146;

    /*****************
     *  MSP net error
     * **************/

    /**
     * Network I/O error.
     */
    public static final int MSP_ERROR_NET_GENERAL = 10200;
    
    /**
     * Failed to open socket.
     */
    public static final int MSP_ERROR_NET_OPENSOCK = 10201;

    /**
     * Socket connection failure.
     */
    public static final int MSP_ERROR_NET_CONNECTSOCK = 10202;
    
    /**
     * Socket accept failure.
     */
    public static final int MSP_ERROR_NET_ACCEPTSOCK = 10203;
    
    /**
     * Socket sending error.
     */
    public static final int MSP_ERROR_NET_SENDSOCK = 10204;
    
    /**
     * Socket receive error.
     */
    public static final int MSP_ERROR_NET_RECVSOCK = 10205;
    
    /**
     * Invalid socket.
     */
    public static final int MSP_ERROR_NET_INVALIDSOCK = 10206;

    /**
     * Incorrect socket address.
     */
    public static final int MSP_ERROR_NET_BADADDRESS = 10207;
    
    /**
     * Bind error.
     */
    public static final int MSP_ERROR_NET_BINDSEQUENCE = 10208;
    
    /**
     * Socket not opened.
     */
    public static final int MSP_ERROR_NET_NOTOPENSOCK = 10209;

    /**
     * Unbounded socket.
     */
    public static final int MSP_ERROR_NET_NOTBIND = 10210;
    
    /**
     * Socket is not in Listen state.
     */
    public static final int MSP_ERROR_NET_NOTLISTEN = 10211;
    
    /**
     * Connection has been disconnected.
     */
    public static final int MSP_ERROR_NET_CONNECTCLOSE = 10212;
    
    /**
     * The current socket is not UDP type.
     */
    public static final int MSP_ERROR_NET_NOTDGRAMSOCK = 10213;
    
    /**
     * DNS resolution error.
     */
    public static final int MSP_ERROR_NET_DNS = 10214;
    
    /**
     * Initialization of socket failed.
     */
    public static final int MSP_ERROR_NET_INIT = 10215;

    /**
     * Internal error of TCP stack.
     */
    public static final int MSP_ERROR_NFL_INNER_ERROR = 10216;

    /**
     * Timeout in waiting result feedback.
     */
    public static final int MSP_ERROR_MSS_TIME_OUT = 10217;

    /**
     * The socket timed out.
     */
    public static final int MSP_ERROT_CLIENT_TIME_OUT = 10218;
    
    /**
     * The socket is disconnected.
     */
    public static final int MSP_ERROR_CLIENT_CLOSE = 10219;

    /**
     * Changes in client IP segment resulting in socket reconnection failure.
     */
    public static final int MSP_ERROR_CLIENT_AREA_CHANGE = 10220;

    /**
     * SSL handshake failed.
     */
    public static final int MSP_ERROR_NET_SSL_HANDSHAKE = 10221;
    
    /**
     * Certificate loading error.
     */
    public static final int MSP_ERROR_NET_INVALID_ROOT_CERT = 10222;
    
    /**
     * Certificate loading error.
     */
    public static final int MSP_ERROR_NET_INVALID_CLIENT_CERT = 10223;
    
    /**
     * Certificate loading error.
     */
    public static final int MSP_ERROR_NET_INVALID_SERVER_CERT = 10224;

    /**
     * Invalid key.
     */
    public static final int MSP_ERROR_NET_INVALID_KEY = 10225;

    
    /*****************
     *  MSP DB error
     * **************/
    /**
     * DB general error.
     */
    public static final int MSP_ERROR_DB_GENERAL = 10400;

    /**
     * Failed to get access to DB.
     */
    public static final int MSP_ERROR_DB_EXCEPTION = 10401;

    /**
     * No result from DB.
     */
    public static final int MSP_ERROR_DB_NO_RESULT = 10402;

    /**
     * Incorrect DB login name.
     */
    public static final int MSP_ERROR_DB_INVALID_USER = 10403;

    /**
     * Incorrect DB login password.
     */
    public static final int MSP_ERROR_DB_INVALID_PWD = 10404;

    /**
     * Error in connecting DB.
     */
    public static final int MSP_ERROR_DB_CONNECT = 10405;

    /**
     * Invalid SQL statement during query.
     */
    public static final int MSP_ERROR_DB_INVALID_SQL = 10406;
    
    /**
     * Invalid appid used.
     */
    public static final int MSP_ERROR_DB_INVALID_APPID = 10407;
    
    /**
     * Failed to get UID.
     */
    public static final int MSP_ERROR_DB_NO_UID = 10408;

    
    /*****************
     *  MSP SSB error
     * **************/
    /**
     * SSB general error.
     */
    public static final int MSP_ERROR_MSG_GENERAL = 10300;

    /**
     * SSB failed to parse message string.
     */
    public static final int MSP_ERROR_MSG_PARSE_ERROR = 10301;

    /**
     * SSB failed to construct message string.
     */
    public static final int MSP_ERROR_MSG_BUILD_ERROR = 10302;

    /**
     * Invalid parameters.
     */
    public static final int MSP_ERROR_MSG_PARAM_ERROR = 10303;

    /**
     * Operation type: Not content.
     */
    public static final int MSP_ERROR_MSG_CONTENT_EMPTY = 10304;

    /**
     * Operation type: Invalid content type.
     */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_TYPE = 10305;

    /**
     * Operation type: Invalid content length.
     */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_LENGTH = 10306;

    /**
     * Operation type: Invalid content encoding format.
     */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_ENCODE = 10307;

    /**
     * Operation type: Invalid key value.
     */
    public static final int MSP_ERROR_MSG_INVALID_KEY = 10308;

    /**
     * Operation type: No keys.
     */
    public static final int MSP_ERROR_MSG_KEY_EMPTY = 10309;

    /**
     * Operation type: Empty session id.
     */
    public static final int MSP_ERROR_MSG_SESSION_ID_EMPTY = 10310;

    /**
     * Operation type: Empty login id.
     */
    public static final int MSP_ERROR_MSG_LOGIN_ID_EMPTY = 10311;

    /**
     * Operation type: Empty sync id.
     */
    public static final int MSP_ERROR_MSG_SYNC_ID_EMPTY = 10312;

    /**
     * Operation type: Empty app id.
     */
    public static final int MSP_ERROR_MSG_APP_ID_EMPTY = 10313;

    /**
     * Operation type: Empty external id.
     */
    public static final int MSP_ERROR_MSG_EXTERN_ID_EMPTY = 10314;

    /**
     * Operation type: Invalid cmd value.
     */
    public static final int MSP_ERROR_MSG_INVALID_CMD = 10315;

    /**
     * Operation type: Invalid subject value.
     */
    public static final int MSP_ERROR_MSG_INVALID_SUBJECT = 10316;

    /**
     * Operation type: Invalid version value.
     */
    public static final int MSP_ERROR_MSG_INVALID_VERSION = 10317;

    /**
     * Operation type: Empty cmd.
     */
    public static final int MSP_ERROR_MSG_NO_CMD = 10318;

    /**
     * Operation type: Empty subject.
     */
    public static final int MSP_ERROR_MSG_NO_SUBJECT = 10319;

    /**
     * Operation type: Empty version.
     */
    public static final int MSP_ERROR_MSG_NO_VERSION = 10320;

    /**
     * Operation type: Empty MSSPMsg body, incorrect serializing.
     */
    public static final int MSP_ERROR_MSG_MSSP_EMPTY = 10321;

    /**
     * Operation type: Response data must be new, expired data cannot be used as new response.
     */
    public static final int MSP_ERROR_MSG_NEW_RESPONSE = 10322;

    /**
     * Operation type: Content data must be new, expired data cannot be used as new content.
     */
    public static final int MSP_ERROR_MSG_NEW_CONTENT = 10323;

    /**
     * Operation type: Invalid session_id.
     */
    public static final int MSP_ERROR_MSG_INVALID_SESSION_ID = 10324;

    /**
     * Operation type: Invalid content data.
     */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT = 10325;

    /*****************
     *  MSP resource error
     * **************/
    /**
     * Resource general error.
     */
    public static final int MSP_ERROR_RES_GENERAL = 10500;

    /**
     * Failed to load resources.
     */
    public static final int MSP_ERROR_RES_LOAD = 10501;

    /**
     * Failed to release resources.
     */
    public static final int MSP_ERROR_RES_FREE = 10502;

    /**
     * Missing resources.
     */
    public static final int MSP_ERROR_RES_MISSING = 10503;

    /**
     * Invalid resource name.
     */
    public static final int MSP_ERROR_RES_INVALID_NAME = 10504;

    /**
     * Invalid resource ID.
     */
    public static final int MSP_ERROR_RES_INVALID_ID = 10505;

    /**
     * Invalid resource data.
     */
    public static final int MSP_ERROR_RES_INVALID_IMG = 10506;

    /**
     * Failed to write resources.
     */
    public static final int MSP_ERROR_RES_WRITE = 10507;

    /**
     * Resource leak.
     */
    public static final int MSP_ERROR_RES_LEAK = 10508;

    /**
     * Incorrect resource file header.
     */
    public static final int MSP_ERROR_RES_HEAD = 10509;

    /**
     * Invalid resource data.
     */
    public static final int MSP_ERROR_RES_DATA = 10510;

    /**
     * Resources skipped.
     */
    public static final int MSP_ERROR_RES_SKIP = 10511;

    /* Speech recognition errors */
    /**
     * Speech recognition error.
     */
    public static final int MSP_ERROR_REC_GENERAL = 10700;

    /**
     * Component not enabled yet.
     */
    public static final int MSP_ERROR_REC_INACTIVE = 10701;

    /**
     * Error in grammer compilation.
     */
    public static final int MSP_ERROR_REC_GRAMMAR_ERROR = 10702;

    /**
     * No active GRAM available.
     */
    public static final int MSP_ERROR_REC_NO_ACTIVE_GRAMMARS = 10703;

    /**
     * Identical grammar list content.
     */
    public static final int MSP_ERROR_REC_DUPLICATE_GRAMMAR = 10704;

    /**
     * MIME encoding type not supported.
     */
    public static final int MSP_ERROR_REC_INVALID_MEDIA_TYPE = 10705;

    /**
     * Language not supported.
     */
    public static final int MSP_ERROR_REC_INVALID_LANGUAGE = 10706;

    /**
     * URI not found.
     */
    public static final int MSP_ERROR_REC_URI_NOT_FOUND = 10707;

    /**
     * URI timed out.
     */
    public static final int MSP_ERROR_REC_URI_TIMEOUT = 10708;

    /**
     * Failed to fetch URI.
     */
    public static final int MSP_ERROR_REC_URI_FETCH_ERROR = 10709;

    /**
     * Error in loading process module.
     */
    public static final int MSP_ERROR_REC_PROC_MOD = 10710;

    /* Speech synthesis errors */
    /**
     * Speech synthesis error.
     */
    public static final int MSP_ERROR_TTS_GENERAL = 10600;

    /**
     * Text too long.
     */
    public static final int MSP_ERROR_TTS_TEXTEND = 10601;

    /**
     * Text empty.
     */
    public static final int MSP_ERROR_TTS_TEXT_EMPTY = 10602;

    /**
     * Internal error in TTS module.
     */
    public static final int MSP_ERROR_TTS_LTTS_ERROR = 10603;

    /* Audio quality inspection errors */
    /**
     * Mute speech.
     */
    public static final int MSP_ERROR_ASE_EXCEP_SILENCE = 11401;

    /**
     * Signal-to-noise ratio too low.
     */
    public static final int MSP_ERROR_ASE_EXCEP_SNRATIO = 11402;

    /**
     * Incorrect paper data format.
     */
    public static final int MSP_ERROR_ASE_EXCEP_PAPERDATA = 11403;

    /**
     * Incorrect content of recording paper.
     */
    public static final int MSP_ERROR_ASE_EXCEP_PAPERCONTENTS = 11404;

    /**
     * Speech must be single-channel.
     */
    public static final int MSP_ERROR_ASE_EXCEP_NOTMONO = 11405;

    /**
     * Other audio abnormalities.
     */
    public static final int MSP_ERROR_ASE_EXCEP_OTHERS = 11406;

    /**
     * Incorrect paper format.
     */
    public static final int MSP_ERROR_ASE_EXCEP_PAPERFMT = 11407;

    /**
     * User's dictionary thesaurus failed to load.
     */
    public static final int MSP_ERROR_ASE_EXCEP_ULISTWORD = 11408;
    
    /* Set basic authentication error codes */
    /**
     * Login succeeded.
     */
    public static final int MSP_ERROR_LOGIN_SUCCESS = 11000;

    /**
     * No license.
     */
    public static final int MSP_ERROR_LOGIN_NO_LICENSE = 11001;

    /**
     * Invalid ID.
     */
    public static final int MSP_ERROR_LOGIN_SESSIONID_INVALID = 11002;

    /**
     * Incorrect id type.
     */
    public static final int MSP_ERROR_LOGIN_SESSIONID_ERROR = 11003;

    /**
     * Operation type: Failed to login.
     */
    public static final int MSP_ERROR_LOGIN_UNLOGIN = 11004;

    /**
     * Error credentials.
     */
    public static final int MSP_ERROR_LOGIN_INVALID_USER = 11005;

    /**
     * Wrong password.
     */
    public static final int MSP_ERROR_LOGIN_INVALID_PWD = 11006;

    /**
     * DB error.
     */
    public static final int MSP_ERROR_LOGIN_SYSTEM_ERROR = 11099;

    /* HCR */
    /**
     * Error_hcr error.
     */
    public static final int MSP_ERROR_HCR_GENERAL = 11100;

    /**
     * Missing error_hcr resource.
     */
    public static final int MSP_ERROR_HCR_RESOURCE_NOT_EXIST = 11101;

    /**
     * error_hcr creating failed.
     */
    public static final int MSP_ERROR_HCR_CREATE = 11102;

    /**
     * error_hcr destroying failed.
     */
    public static final int MSP_ERROR_HCR_DESTROY = 11103;

    /**
     * Operation type: Failed to request error_hcr session.
     */
    public static final int MSP_ERROR_HCR_START = 11104;

    /**
     * Operation type: Failed to append data.
     */
    public static final int MSP_ERROR_HCR_APPEND_STROKES = 11105;

    /**
     * Operation type: Failed to initialize error_hcr case.
     */
    public static final int MSP_ERROR_HCR_INIT = 11106;

    /**
     * Operation type: Failed to decode the error_hcr point.
     */
    public static final int MSP_ERROR_HCR_POINT_DECODE = 11107;

    /**
     * Operation type: Failed to trigger error_hcr command.
     */
    public static final int MSP_ERROR_HCR_DISPATCH = 11108;

    /**
     * Operation type: Failed to get error_hcr result.
     */
    public static final int MSP_ERROR_HCR_GETRESULT = 11109;

    /**
     * error_hcr resources not found.
     */
    public static final int MSP_ERROR_HCR_RESOURCE = 11110;

    /* TUV */
    /**
     * TUV operation general error.
     */
    public static final int MSP_ERROR_TUV_GENERAL = 10900;

    /**
     * TUV GETHIDPARAM error.
     */
    public static final int MSP_ERROR_TUV_GETHIDPARAM = 10901;

    /**
     * TUV failed to get token.
     */
    public static final int MSP_ERROR_TUV_TOKEN = 10902;

    /**
     * TUV CFG file parsing failed.
     */
    public static final int MSP_ERROR_TUV_CFGFILE = 10903;

    /**
     * TUV failed to parse return data.
     */
    public static final int MSP_ERROR_TUV_RECV_CONTENT = 10904;

    /**
     * TUV verification failed.
     */
    public static final int MSP_ERROR_TUV_VERFAIL = 10905;

    /* EP  */
    /**
     * General EP operation errors.
     */
    public static final int MSP_ERROR_EP_GENERAL = 10800;

    /**
     * Name of sesion unspecified.
     */
    public static final int MSP_ERROR_EP_NO_SESSION_NAME = 10801;

    /** EP inactive */
    public static final int MSP_ERROR_EP_INACTIVE = 10802;

    /** EP already initialized */
    public static final int MSP_ERROR_EP_INITIALIZED = 10803;

    /* Errors in authentication module 11200 ~ 11250  */

    /** No license */
    public static final int MSP_ERROR_AUTH_NO_LICENSE = 11200;
    
    /** Not enough license */
    public static final int MSP_ERROR_AUTH_NO_ENOUGH_LICENSE = 11201;

    /** Invalid license */
    public static final int MSP_ERROR_AUTH_INVALID_LICENSE = 11202;

    /** License expired */
    public static final int MSP_ERROR_AUTH_LICENSE_EXPIRED = 11203;

    /** More data required for licenses */
    public static final int MSP_ERROR_AUTH_NEED_MORE_DATA = 11204;

    /** License is expiring */
    public static final int MSP_ERROR_AUTH_LICENSE_TO_BE_EXPIRED = 11205;

    /** Invalid machine ID */
    public static final int MSP_ERROR_AUTH_INVALID_MACHINE_ID = 11206;

    /** No offline ASR service permission */
    public static final int MSP_ERROR_AUTH_LOCAL_ASR_FORBIDDEN = 11207;

    /** No offline TTS service permission */
    public static final int MSP_ERROR_AUTH_LOCAL_TTS_FORBIDDEN = 11208;

    /** No offlie IVW service permission */
    public static final int MSP_ERROR_AUTH_LOCAL_IVW_FORBIDDEN = 11209;

    /** appid mismatch */
    public static final int MSP_ERROR_AUTH_APPID_NOT_MATCH     = 11210;

    /** uid mismatch */
    public static final int MSP_ERROR_AUTH_UID_NOT_MATCH     = 11211;

    /** Trial expiration date*/
    public static final int MSP_ERROR_AUTH_TRIAL_EXPIRED    = 11212;

    /** No license for AIUI service*/
    public static final int MSP_ERROR_AIUI_NO_ENOUGH_LICENSE = 11216;

    /** End of authentication error codes */
    public static final int MSP_ERROR_AUTH_ERROR_END = 11250;

    
    /* Errors about license module */
    /** No license */
    public static final int MSP_ERROR_AUTH_DVC_NO_LICENSE = 11300;
    
    /** No enough license */
    public static final int MSP_ERROR_AUTH_DVC_NO_ENOUGH_LICENSE = 11301;

    /** Invalid license provided */
    public static final int MSP_ERROR_AUTH_DVC_INVALID_LICENSE = 11302;

    /** License expired */
    public static final int MSP_ERROR_AUTH_DVC_LICENSE_EXPIRED = 11303;

    /** More license data required */
    public static final int MSP_ERROR_AUTH_DVC_NEED_MORE_DATA = 11304;

    /** License is expiring */
    public static final int MSP_ERROR_AUTH_DVC_LICENSE_TO_BE_EXPIRED = 11305;

    /** Too many authorized devices (exceeded licensed quota) */
    public static final int MSP_ERROR_AUTH_DVC_EXCEED_LICENSE = 11306;

    /* Errors in IVP module */
    
    /** IVP model not found in HBase. */
    public static final int MSP_ERROR_IVP_MODEL_NOT_FOUND_IN_HBASE = 11610;

    /**
     * HTTP base error.
     */
    public static final int MSP_ERROR_HTTP_BASE = 12000;

    
    /* ISV */
    /**
     * ISV user not found.
     */
    public static final int MSP_ERROR_ISV_NO_USER = 13000;

    /**
     * Base error in business module.
     */
    public static final int MSP_ERROR_BIZ_BASE = 17000;

    
    
    /**
     * Base error in LUA module.
     */
    public static final int MSP_ERROR_LUA_BASE = 14000;

    /**
     * Lua yield.
     */
    public static final int MSP_ERROR_LUA_YIELD = 14001;

    /**
     * Lua runtime error.
     */
    public static final int MSP_ERROR_LUA_ERRRUN = 14002;

    /**
     * Grammar errors.
     */
    public static final int MSP_ERROR_LUA_ERRSYNTAX = 14003;

    /**
     * Running out of space
     */
    public static final int MSP_ERROR_LUA_ERRMEM = 14004;

    /**
     * Error in handling error
     */
    public static final int MSP_ERROR_LUA_ERRERR = 14005;

    /**
     * Invalid Params
     */
    public static final int MSP_ERROR_LUA_INVALID_PARAM = 14006;

    /* LMOD errors */
    /**
     * LMOD base error.
     */
    public static final int MSP_ERROR_LMOD_BASE = 16000;

    /**
     * The module does not exitst.
     */
    public static final int MSP_ERROR_LMOD_NOT_FOUND = 16001;

    /**
     * Unexpected binary.
     */
    public static final int MSP_ERROR_LMOD_UNEXPECTED_BIN = 16002;

    /**
     * Code load failed
     */
    public static final int MSP_ERROR_LMOD_LOADCODE = 16003;

    /**
     * Precall failed
     */
    public static final int MSP_ERROR_LMOD_PRECALL = 16004;

    /**
     * Runtime exceptions
     */
    public static final int MSP_ERROR_LMOD_RUNTIME_EXCEPTION = 16005;

    /**
     * Module already loaded
     */
    public static final int MSP_ERROR_LMOD_ALREADY_LOADED = 16006;

    
    /* Nginx log errors */
    /**
     * Nginx log exceeds the total size.
     */
    public static final int MSP_ERROR_NGX_LOG_MORE_TOTEL_SIZE = 18000;

    
    /* MMP related errors  */
    /**
     * MMP base error
     */
    public static final int MSP_ERROR_MMP_BASE = 15000;

    /**
     * Mysql init failed
     */
    public static final int MSP_ERROR_MMP_MYSQL_INITFAIL = 15001;

    /**
     * Redis init failed
     */
    public static final int MSP_ERROR_MMP_REDIS_INITFAIL = 15002;

    /**
     * Netdss init failed
     */
    public static final int MSP_ERROR_MMP_NETDSS_INITFAIL = 15003;

    /**
     * Tair init failed
     */
    public static final int MSP_ERROR_MMP_TAIR_INITFAIL = 15004;
    
    /**
     * Mail session failed
     */
    public static final int MSP_ERROR_MMP_MAIL_SESSION_FAIL = 15006;

    /**
     * Mail logon failed
     */
    public static final int MSP_ERROR_MMP_MAIL_LOGON_FAIL = 15007;
    
    /**
     * Illegal mail user
     */
    public static final int MSP_ERROR_MMP_MAIL_USER_ILLEGAL = 15008;
    
    /**
     * Mail password error
     */
    public static final int MSP_ERROR_MMP_MAIL_PWD_ERR = 15009;
    
    /**
     * Mail socket error
     */
    public static final int MSP_ERROR_MMP_MAIL_SOCKET_ERR = 15010;
    
    /**
     * Mail init failed
     */
    public static final int MSP_ERROR_MMP_MAIL_INIT_FAIL = 15011;
 
    /**
     * Store manager not initialized
     */
    public static final int MSP_ERROR_MMP_STORE_MNR_NO_INIT = 15012;
    
    /**
     * Store manager pool full
     */
    public static final int MSP_ERROR_MMP_STORE_MNR_POOL_FULL = 15013;
    
    /**
     * Illegal strategy parameter
     */
    public static final int MSP_ERROR_MMP_STRATGY_PARAM_ILLEGAL = 15014;
    
    /**
     * Strategy parameter too long
     */
    public static final int MSP_ERROR_MMP_STRATGY_PARAM_TOOLOOG = 15015;
    
    /**
     * Null parameter
     */
    public static final int MSP_ERROR_MMP_PARAM_NULL  = 15016;

    /**
     * Errors exceed the total
     */
    public static final int MSP_ERROR_MMP_ERR_MORE_TOTAL  = 15017;    
    
    /**
     * Process threshold reached
     */
    public static final int MSP_ERROR_MMP_PROC_THRESHOLD  = 15018;
    
    /**
     * Server threshold reached
     */
    public static final int MSP_ERROR_MMP_SERVER_THRESHOLD = 15019;
    
    /**
     * Python does not exist
     */
    public static final int MSP_ERROR_MMP_PYTHON_NO_EXIST = 15020;
    
    /**
     * Python import failed
     */
    public static final int MSP_ERROR_MMP_PYTHON_IMPORT_FAILED  = 15021;

    /**
     * Bad python function
     */
    public static final int MSP_ERROR_MMP_PYTHON_BAD_FUNC  = 15022;
    
    /**
     * Illegal DB data
     */
    public static final int MSP_ERROR_MMP_DB_DATA_ILLEGAL = 15023;
    
    /**
     * The MMP codes continue here one apart, from 15024 up to 15029, so every MSP_ERROR_MMP
     * constant lies between MSP_ERROR_MMP_BASE (15000) and 15029. 15024 differs from
     * MSP_ERROR_MMP_REDIS_INITFAIL (15002), so a check for one does not match the other.
     */
    public static final int MSP_ERROR_MMP_REDIS_NOT_CONN  = 15024;
    
    public static final int MSP_ERROR_MMP_PMA_NOT_FOUND_STRATEGY = 15025;
    
    /**
     * 15026 differs from MSP_ERROR_MMP_TAIR_INITFAIL (15004), so each needs its own comparison.
     */
    public static final int MSP_ERROR_MMP_TAIR_CONNECT  = 15026;
    
    public static final int MSP_ERROR_MMP_PMC_SERVINFO_INVALID  = 15027;
    
    /**
     * 15028 and the next constant, 15029, are distinct from each other and from
     * MSP_ERROR_MMP_PARAM_NULL (15016). A handler for the general null-parameter code does not
     * catch either of them.
     */
    public static final int MSP_ERROR_MMP_ALARM_GROUP_NULL  = 15028;
    
    public static final int MSP_ERROR_MMP_ALARM_CONTXT_NULL  = 15029;
    
    
    /*****
     * 
     * Local engine error codes.
     * 
     * *****/
    /**
     * Version confusion between library and data
     */
    public static final int ERROR_IVW_RESVER_NOMATCH = 25001;
    
    /**
     * IVW engine uninitialiezed
     */
    public static final int ERROR_IVW_ENGINE_UNINIT = 25000;
    
    /**
     * Invalid call
     */
    public static final int ERROR_IVW_INVALID_CALL = 25101;

    /**
     * Invalid parameter used
     */
    public static final int ERROR_IVW_INVALID_ARG = 25102;

    /**
     * Matching voice length too long
     */
    public static final int ERROR_IVW_TELL_SIZE = 25103;

    /**
     * Out of memory
     */
    public static final int ERROR_IVW_OUT_OF_MEMORY = 25104;

    /**
     * Output buffer full
     */
    public static final int ERROR_IVW_OUT_BUFFER_FULL = 25105;

    /**
     * Output buffer empty
     */
    public static final int ERROR_IVW_OUT_BUFFER_EMPTY = 25106;

    /**
     * Invalid resources
     */
    public static final int ERROR_IVW_INVALID_RESOURCE = 25107;

    
    /**
     * Repeated entry
     */
    public static final int ERROR_IVW_REPETITIOPN_ENTER = 25108;

    /**
     * Not supported
     */
    public static final int ERROR_IVW_NOT_SUPPORT = 25109;

    /**
     * Not found
     */
    public static final int ERROR_IVW_NOT_FOUND = 25110;

    /**
     * Invalid SN
     */
    public static final int ERROR_IVW_INVALID_SN = 25111;
    
    /**
     * Limit exceeded
     */
    public static final int ERROR_IVW_LIMITTED = 25112;

    /**
     * Timeout
     */
    public static final int ERROR_IVW_TIME_OUT = 25113;
    
    
    /**
     * Registered successfully for the first time
     */
    public static final int ERROR_IVW_ENROLL1_SUCESS = 25114;
    
    /**
     * Registration failed for the first time
     */
    public static final int ERROR_IVW_ENROLL1_FAILED = 25115;
    
    /**
     * Registered successfully for the second time
     */
    public static final int ERROR_IVW_ENROLL2_SUCESS = 25116;
    
    /**
     * Registration failed for the second time
     */
    public static final int ERROR_IVW_ENROLL2_FAILED = 25117;
    
    /**
     * Registered successfully for the third time
     */
    public static final int ERROR_IVW_ENROLL3_SUCESS = 25118;
    
    /**
     * Registration failed for the third time
     */
    public static final int ERROR_IVW_ENROLL3_FAILED = 25119;
    
    /**
     * Too short recording
     */
    public static final int ERROR_IVW_SPEECH_TOO_SHORT = 25120;
    
    /**
     * End of recording
     */
    public static final int ERROR_IVW_SPEECH_STOP = 25121;

    
    
    
    /**
     * ASR General error.
     */
    public static final int ERROR_ASR_CLIENT = 23000;

    /**
     * ASR Invalid parameter.
     */
    public static final int ERROR_ASR_INVALID_PARA = 23001;
    
    /**
     * ASR Invalid parameter values.
     */
    public static final int ERROR_ASR_INVALID_PARA_VALUE = 23002;

    /**
     * ASR Out of memory.
     */
    public static final int ERROR_ASR_OUT_OF_MEMORY = 23003;

    /**
     * ASR Failed to create handle.
     */
    public static final int ERROR_ASR_CREATE_HANDLE_FAILED = 23004;

    /**
     * ASR Init failed.
     */
    public static final int ERROR_ASR_ENGINE_INIT_FAILED = 23005;

    /**
     * There is already a running task.
     */
    public static final int ERROR_ASR_ENGINE_STARTED = 23006;

    /**
     * Engine un-init.
     */
    public static final int ERROR_ASR_ENGINE_UNINIT = 23007;

    /**
     * Voice input timed out
     */
    public static final int ERROR_ASR_SPEECH_TIMEOUT = 23008;

    /**
     * Without recognition result.
     */
    public static final int ERROR_ASR_NO_RECOGNIZED_RESULT = 23009;

    /**
     * Invalid handle.
     */
    public static final int ERROR_ASR_INVALID_HANDLE = 23010;

    /**
     * File access error
     */
    public static final int ERROR_ASR_FILE_ACCESS = 23011;

    
    /**
     * The AITALK codes start at 23100, above the ERROR_ASR codes at 23000 to 23011. They run one
     * apart up to ERROR_AITALK_MAE_WRONG at 23135. A test by range over 23100 to 23135 covers all
     * of them except ERROR_AITALK_GRM_ERR.
     */
    public static final int ERROR_AITALK_FALSE = 23100;
    
    /**
     * 23101 differs from ERROR_AITALK_INSUFFICIENT_PERMISSIONS (23123), ERROR_PERMISSION_DENIED
     * (20016) and MSP_ERROR_ACCESS (10105). A handler that checks one of these does not catch the
     * others.
     */
    public static final int ERROR_AITALK_PERMISSION_DENIED = 23101;
    
    /**
     * 23102 differs from ERROR_ASR_INVALID_PARA (23001), ERROR_INVALID_PARAM (20012) and
     * MSP_ERROR_INVALID_PARA (10106), so each must be checked separately.
     */
    public static final int ERROR_AITALK_INVALID_PARA = 23102;
    
    public static final int ERROR_AITALK_BUFFER_OVERFLOW = 23103;
    
    public static final int ERROR_AITALK_FAILED = 23104;

    public static final int ERROR_AITALK_NOT_SUPPORTED = 23105;

    /**
     * 23106 differs from ERROR_ASR_OUT_OF_MEMORY (23003), ERROR_TTS_OUT_OF_MEMORY (24002),
     * ERROR_IVW_OUT_OF_MEMORY (25104) and MSP_ERROR_OUT_OF_MEMORY (10101). Each of these values
     * must be compared separately.
     */
    public static final int ERROR_AITALK_OUT_OF_MEMORY = 23106;

    public static final int ERROR_AITALK_INVALID_RESOURCE = 23107;

    public static final int ERROR_AITALK_NOT_FOUND = 23108;

    public static final int ERROR_AITALK_INVALID_GRAMMAR = 23109;

    public static final int ERROR_AITALK_INVALID_CALL = 23110;
    
    public static final int ERROR_AITALK_SYNTAX_ERROR = 23111;
    
    public static final int ERROR_AITALK_RESET = 23112;

    public static final int ERROR_AITALK_ENDED = 23113;
    
    public static final int ERROR_AITALK_IDLE = 23114;
    
    public static final int ERROR_AITALK_CANNOT_SAVE_FILE = 23115;
    
    public static final int ERROR_AITALK_INVALID_GRAMMAR_NAME = 23116;

    public static final int ERROR_AITALK_BUFFER_EMPTY = 23117;
    
    public static final int ERROR_AITALK_GET_RESULT = 23118;
    
    public static final int ERROR_AITALK_REACT_OUT_TIME = 23119;

    public static final int ERROR_AITALK_SPEECH_OUT_TIME = 23120;
    
    public static final int ERROR_AITALK_AUDIO_CUT = 23121;
    
    public static final int ERROR_AITALK_AUDIO_LOWER = 23122;
    
    // Insufficient permissions
    public static final int ERROR_AITALK_INSUFFICIENT_PERMISSIONS = 23123;
    
    public static final int ERROR_AITALK_RESULT_ERROR = 23124;
    
    public static final int ERROR_AITALK_SHORT_PAUSE = 23125;
    
    /**
     * 23126 differs from ERROR_ENGINE_BUSY (21005), ERROR_TTS_ENGINE_BUSY (24009) and
     * MSP_ERROR_BUSY (10123), so a check for one busy code does not cover the others.
     */
    public static final int ERROR_AITALK_BUSY = 23126;
    
    public static final int ERROR_AITALK_GRM_NOT_UPDATE = 23127;
        
    /**
     * ERROR_AITALK_STARTED (23128) and ERROR_AITALK_ALREADY_STARTED (23130) are separate values,
     * and both differ from ERROR_ASR_ENGINE_STARTED (23006). A check for one does not match the
     * others.
     */
    public static final int ERROR_AITALK_STARTED = 23128;
    
    /**
     * ERROR_AITALK_STOPPED (23129) and ERROR_AITALK_ALREADY_STOPPED (23131) are separate values
     * and are compared one by one.
     */
    public static final int ERROR_AITALK_STOPPED = 23129;
    
    public static final int ERROR_AITALK_ALREADY_STARTED = 23130;
    
    public static final int ERROR_AITALK_ALREADY_STOPPED = 23131;
    
    public static final int ERROR_AITALK_TOO_MANY_COMMAND = 23132;
    
    public static final int ERROR_AITALK_WAIT = 23133;
    
    public static final int ERROR_AITALK_MAE_RIGHT = 23134;
    
    public static final int ERROR_AITALK_MAE_WRONG = 23135;

    /**
     * 23300 lies 165 above ERROR_AITALK_MAE_WRONG (23135), outside the run of AITALK codes, so
     * only an exact match picks it out.
     */
    public static final int ERROR_AITALK_GRM_ERR = 23300;


    /**
     * Failed to create handle.
     */
    public static final int ERROR_TTS_CREATE_HANDLE_FAILED = 24004;
    
    /**
     * Invalid parameter.
     */
    public static final int ERROR_TTS_INVALID_PARA = 24000;
    
    /**
     * Invalid parameter values.
     */
    public static final int ERROR_TTS_INVALID_PARA_VALUE = 24001;
    
    /**
     * Out of memory.
     */
    public static final int ERROR_TTS_OUT_OF_MEMORY = 24002;

    /**
     * Invalid handle.
     */
    public static final int ERROR_TTS_INVALID_HANDLE = 24003;

    /**
     * TTS invalid resources.
     */
    public static final int ERROR_TTS_INVALID_RESOURCE = 24005;

    /**
     * Invalid voice name.
     */
    public static final int ERROR_TTS_INVALID_VOICE_NAME = 24006;

    /**
     * Engine is un-initialized
     */
    public static final int ERROR_TTS_ENGINE_UNINIT = 24007;

    /**
     * Engine initilized failed.
     */
    public static final int ERROR_TTS_ENGINE_INIT_FAILED = 24008;

    /**
     * Busy.
     */
    public static final int ERROR_TTS_ENGINE_BUSY = 24009;

    /**
     * TTS unimplemented interface.
     */
    public static final int ERROR_AISOUND_UNIMPEMENTED        = 24100;     //Unimplemented error
    /**
     * This constant has the same value, 24100, as ERROR_AISOUND_UNIMPEMENTED. A switch can use
     * only one of the two as a case label, or it fails to compile with a duplicate case. Mapping
     * 24100 back to a name cannot tell them apart, and a comparison against either constant
     * matches the same code.
     */
    public static final int ERROR_AISOUND_BASE                 = 24100;     // TTS general error
    /**
     * The AISOUND codes run one apart from 24101 to 24114 above ERROR_AISOUND_BASE. They stay
     * clear of the ERROR_TTS codes at 24000 to 24009. A new code here must take a value no other
     * constant uses; otherwise callers that compare or switch on it cannot tell the two apart.
     */
    public static final int ERROR_AISOUND_UNSUPPORTED          = 24101;     //Unsupported functions
    public static final int ERROR_AISOUND_INVALID_HANDLE       = 24102;     //Invalid handle
    public static final int ERROR_AISOUND_INVALID_PARA         = 24103;     //Invalid parameter
    public static final int ERROR_AISOUND_INSUFFICIENT_HEAP    = 24104;     // Insufficient memory
    public static final int ERROR_AISOUND_STATE_REFUSE         = 24105;     //Status error
    public static final int ERROR_AISOUND_INVALID_PARA_ID      = 24106;     //Invalid parameter ID
    public static final int ERROR_AISOUND_INVALID_PARA_VALUE   = 24107;     //Invalid parameter values
    public static final int ERROR_AISOUND_RESOURCE             = 24108;     // Invalid resource
    public static final int ERROR_AISOUND_RESOURCE_READ        = 24109;     //Resource read error
    public static final int ERROR_AISOUND_LBENDIAN             = 24110;     // Wrong CPU byte order
    public static final int ERROR_AISOUND_HEADFILE             = 24111;     // Header file error
    public static final int ERROR_AISOUND_BUFFER_OVERFLOW      = 24112;     //Buffer overflow
    public static final int ERROR_AISOUND_INVALID_ISAMPA       = 24113;     //Invalid ISAMPA
    public static final int ERROR_AISOUND_INVALID_CSSML        = 24114;     //Invalid CSSML text

    /* Suite errors */
    public static final int SUITE_ERROR_VPR_NOT_MATCH = 100601;

    /**
     * The suite codes have six digits: 100601 to 100606 and 100701. They lie far above every other
     * value in this class. 100602 is a different code from ERROR_NO_SPEECH (20007) and
     * MSP_ERROR_ASE_EXCEP_SILENCE (11401), so a handler written for either of those does not catch
     * this one.
     */
    public static final int SUITE_ERROR_VPR_NO_SPEECH = 100602;

    /**
     * 100603 and the next constant, 100604, are separate codes, as are 100605 and 100606 below.
     */
    public static final int SUITE_ERROR_VPR_VOL_TOO_HIGH = 100603;

    public static final int SUITE_ERROR_VPR_VOL_TOO_LOW = 100604;

    public static final int SUITE_ERROR_VPR_TOO_FAST = 100605;

    public static final int SUITE_ERROR_VPR_TOO_SLOW = 100606;

    /**
     * 100701 begins a separate hundred from the VPR codes (100601 to 100606). It is distinct from
     * ERROR_VERSION_LOWER (20018) and MSP_ERROR_VERSION_CHECK (10125), so each must be checked on
     * its own.
     */
    public static final int SUITE_ERROR_ASR_LOCAL_VERSION_CHANGED = 100701;

    /**
     * The class is final and its only constructor is private, so it can be neither instantiated
     * nor subclassed; it holds static int constants only. Each constant is a compile-time
     * constant, so Java copies its value into every class that uses it. Changing a value here
     * reaches those callers only after they are recompiled. SUCCESS is the only zero value, and
     * only MSP_ERROR_FAIL (-1) and MSP_ERROR_EXCEPTION (-2) are negative. MSP_ERROR_LOGIN_SUCCESS
     * (11000) and the ERROR_IVW_ENROLL*_SUCESS values are nonzero, so a test of code != SUCCESS
     * counts them as failures.
     */
    private SpeechErrorCode() {}
}
