/*
 * Adapts the native speech recognizer exposed through Esr's static methods to the AitalkEngine
 * interface, and translates native status codes into the engine's public codes through
 * getErrorCode. Callers are expected to run loadLibrary, then initEngine to register the XN, VAD,
 * WFST and LM parts of the resource package, then startTalk, repeated appendData calls, endData or
 * stopTalk, and finally destroy. startTalk loads the compiled grammar files named by the scene
 * string and picks the decoder network type. It recreates the native instance only when the scene,
 * slot or network type changed, then starts it with every registered resource. Results arrive as
 * GBK-encoded JSON in one reused ResultContent and are parsed into lists of AitalkContent for the
 * AitalkCallback. buildGrammar and addLexicon compile or rewrite grammar files against the WFST
 * resource held in the static sDependResource, and paths registered in the static mHasUpdate are
 * reloaded by the next startTalk.
 */
package com.iflytek.yd.aitalk;

import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.speechsdk.pro.AitalkEngine;
import com.iflytek.speechsdk.pro.AitalkCallback;
import com.iflytek.speechsdk.pro.AitalkResGroupRes;
import com.iflytek.speechsdk.pro.DebugLog;
import com.iflytek.speechsdk.pro.IoUtil2;
import com.iflytek.speechsdk.pro.ResourceLoader;
import com.iflytek.speechsdk.pro.SpeechException2;
import com.iflytek.speechsdk.pro.SpeechSuiteLog;
import com.iflytek.speechsdk.pro.VadFileLog;
import com.iflytek.yd.aitalk.Esr.RecResult;
import com.iflytek.yd.aitalk.Esr.ResourceMessage;
import com.iflytek.yd.aitalk.Esr.ResultContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all engine state per object except sDependResource and mHasUpdate, which are static and so
 * shared by every EsrAccessor in the process. Only initEngine, buildGrammar and addLexicon lock
 * mSynObject; the talk methods run without it.
 */
public class EsrAccessor implements AitalkEngine {

    /**
     * Native status codes returned by Esr calls, where zero means success. Codes listed in
     * ERROR_CODE_MAP are translated one by one, and getErrorCode classifies the rest by their
     * ten-thousands block.
     */
    private static final int ESR_SUCCESS = 0; // 正常
    private static final int ESR_ERROR_GENERAL = 10001; // 通用异常
    private static final int ESR_ERROR_NOT_INIT = 10002; // instance
                                                         // 未初始化或者已经destroy
    private static final int ESR_ERROR_ALREADY_START = 10003; // instance
                                                              // 已经start
    private static final int ESR_ERROR_NOT_START = 10004; // instance 尚未start
    private static final int ESR_ERROR_RESOURCE_NOT_EXIST = 10005; // 资源不存在错误
    private static final int ESR_ERROR_INVALID_PARA = 10006; // 无效参数错误
    private static final int ESR_ERROR_INVALID_PARA_VALUE = 10007; // 无效参数值
    private static final int ESR_ERROR_NULL_HANDLE = 10008; // 无效handle
    private static final int ESR_ERROR_BUF_NOT_ENOUGH = 10009; // 分配内存不够错误
    private static final int ESR_ERROR_RES_MISMATCH = 100010; // 资源不匹配错误

    /**
     * Each group below occupies one block of ten thousand: 2xxxx for FEA, 3xxxx for DEC, 4xxxx for
     * VAD, 5xxxx for MLP and 6xxxx for RES_MGR. getErrorCode divides by 10000 to find the block,
     * so within these groups a value matters only through its block.
     */
    private static final int FEA_ERROR_GENERAL = 20001;
    private static final int FEA_ERROR_ALREADY_START = 20002;
    private static final int FEA_ERROR_INVALID_PARA = 20003;
    private static final int FEA_ERROR_INVALID_PARA_VALUE = 20004;
    private static final int FEA_ERROR_NULL_HANDLE = 20005;
    private static final int FEA_ERROR_NO_ENOUGH_BUFFER = 20006;

    private static final int DEC_ERR_OUT_OF_MEMORY = 30001; // 内存不足
    private static final int DEC_BUSY = 30002; // 解码器忙
    private static final int DEC_NOT_STARTED = 30003; // 解码未开始
    private static final int DEC_FAIL = 30004; // 失败
    private static final int DEC_OUT_RANGE = 30005; // 数据越界
    private static final int DEC_DECTYPE_NOT_FOUND = 30006; // 解码器类型未找到
    private static final int DEC_ERR_NOT_ALLOW_UPDATE_RES = 30007; // 不允许更新资源
    private static final int DEC_ERR_NULL_HANDLE = 30008;

    private static final int VAD_ERROR_GENERAL = 40001; // 通用异常
    private static final int VAD_ERROR_ALREADY_INIT = 40002; // 已经初始化
    private static final int VAD_ERROR_NOT_INIT = 40003; // 尚未初始化或者destroyed
    private static final int VAD_ERROR_ALREADY_START = 40004; // 已经start
    private static final int VAD_ERROR_NOT_START = 40005; // 尚未开始
    private static final int VAD_ERROR_INVALID_PARA = 40006; // 无效参数
    private static final int VAD_ERROR_INVALID_PARA_VALUE = 40007; // 无效参数值
    private static final int VAD_ERROR_NULL_HANDLE = 40008; // 不合法handle
    private static final int VAD_ERROR_INVALID_HANDLE = 40009; // 无效handle,用于多实例
    private static final int VAD_ERROR_NO_ENOUGH_BUFFER = 40010; // 内存不足
    private static final int VAD_ERROR_CONTINUE_WRITE_REDAD_WHEN_FINISH = 40011;
    private static final int MLP_ERROR = 50001; // 通用错误
    private static final int MLP_ERROR_ALREADY_INIT = 50002; // Handle已经初始化
    private static final int MLP_ERROR_NOT_INIT = 50003; // Handle尚未初始化或者destroyed
    private static final int MLP_ERROR_ALREADY_START = 50004; // 已经开始
    private static final int MLP_ERROR_NOT_START = 50005; // 尚未开始
    private static final int MLP_ERROR_RESOURCE_NOT_EXIST = 50006; // 需要的资源不存在
    private static final int MLP_ERROR_LOAD_FILE = 50007; // 装载文件失败
    private static final int MLP_ERROR_INVALID_PARA = 50008; // 无效参数
    private static final int MLP_ERROR_INVALID_PARA_VALUE = 50009; // 无效参数值
    private static final int MLP_ERROR_NULL_HANDLE = 50010; // handle不符合要求
    private static final int MLP_ERROR_INVALID_HANDLE = 50011; // 无效handle,用于多实例
    private static final int MLP_ERROR_INST_NULL = 50012; // 实例获取为空
    private static final int MLP_ERROR_DONNT_SUPPORT = 50013; // 当前不支持
    private static final int MLP_ERROR_NO_ENOUGH_BUFFER = 50014; // 内存不足

    private static final int RES_MGR_ERROR_RESOURCE_NOT_EXIST = 60000; // 指定资源不存在
    private static final int RES_MGR_ERROR_RESOURCE_ALREADY_EXIST = 60001; // 指定资源已经存在
    private static final int RES_MGR_ERROR_LOAD_FILE = 60002; // 装载文件错误，例如文件不存在
    private static final int RES_MGR_ERROR_INVALID_PARA_VALUE = 60003; // 输入参数不合法
    private static final int RES_MGR_ERROR_NULL_HANDLE = 60004; // Handle不合法
    private static final int RES_MGR_ERROR_DONNT_SUPPORT = 60005; // 不支持
    private static final int RES_MGR_ERROR_RESOURCE_TOO_OLD = 60006; // 资源包超过要求支持的最低版本
    private static final int RES_MGR_ERROR_RESOURCE_ADD = 60007; // 资源添加失败
    private static final int RES_MGR_ERROR_RESOURCE_DELETE = 60008; // 资源删除失败
    private static final int RES_MGR_ERROR_MD5MATCH_DATA = 60009; // 资源md5匹配错误
    private static final int RES_MGR_ERROR_RES_TYPE = 60010; // 匹配资源的类型
    private static final int RES_MGR_ERROR_BUILD_WFST_FAILED = 60011; // 编译WFST失败
    private static final int RES_MGR_ERROR_RES_DAMAGED = 60012; // 资源文件被破坏
    private static final int RES_MGR_ERROR_WRITE_LOCK_FAIL = 60013; // 加写锁失败
    private static final int RES_MGR_ERROR_READ_LOCK_FAIL = 60014; // 加读锁失败
    private static final int RES_MGR_ERROR_UPDATE_FAIL = 60015;                         //资源更新失败 
    private static final int RES_MGR_ERROR_SAVE_FAIL = 60016;							//保存用户资源失败  
    
    /**
     * Small status codes from the JNI bridge. All eight are listed in ERROR_CODE_MAP, so they
     * never reach the block classification in getErrorCode.
     */
    private static final int CUSTOM_ERROR_INSTANCE_NOT_CREATE = 1001;
    private static final int CUSTOM_ERROR_FIELD_ID = 1002; // jni
                                                           // FindFieldId出现的异常
    private static final int CUSTOM_ERROR_METHOD_ID = 1003; // jni FindMethodId
                                                            // 出现的异常
    private static final int CUSTOM_ERROR_CLASS_ID = 1004; // jni FindClassId
                                                           // 出现的异常
    private static final int CUSTOM_ERROR_OUT_OF_MEMORY = 1005; // jni
                                                                // 内存分配出现问题
    private static final int CUSTOM_ERROR_NOT_SUPPORT = 1006; // 不支持
    private static final int CUSTOM_ERROR_CREATE_DECODER = 1007; // 创建解码器失败
    private static final int CUSTOM_ERROR_DECODE_AUDIO = 1008; // 解码失败

    /**
     * Translation table from native status to public code, filled by the instance initializer of
     * an anonymous HashMap subclass. Several native codes share one public code: both
     * invalid-parameter statuses become 23102, and the three JNI lookup failures become 21003.
     */
    private static final Map<Integer, Integer> ERROR_CODE_MAP = new HashMap<Integer, Integer>() {
        {
            put(ESR_SUCCESS, 0);
            put(ESR_ERROR_NOT_INIT, 23007);
            // Because an already-started status maps to 0, a method that returns
            // getErrorCode(error) for it reports success to its caller.
            put(ESR_ERROR_ALREADY_START, 0);
            put(ESR_ERROR_NOT_START, 23110);
            put(ESR_ERROR_RESOURCE_NOT_EXIST,
                    23108);
            put(ESR_ERROR_INVALID_PARA, 23102);
            put(ESR_ERROR_INVALID_PARA_VALUE,
                    23102);
            put(ESR_ERROR_NULL_HANDLE,
                    23110);
            put(ESR_ERROR_BUF_NOT_ENOUGH,
                    23103);
            put(ESR_ERROR_RES_MISMATCH, 23107);
            put(ESR_ERROR_GENERAL,
                    22003);

            put(CUSTOM_ERROR_INSTANCE_NOT_CREATE,
                    23110);
            put(CUSTOM_ERROR_FIELD_ID, 21003);
            put(CUSTOM_ERROR_METHOD_ID, 21003);
            put(CUSTOM_ERROR_CLASS_ID, 21003);
            put(CUSTOM_ERROR_OUT_OF_MEMORY,
                    23106);
            put(CUSTOM_ERROR_NOT_SUPPORT, 23105);
            put(CUSTOM_ERROR_CREATE_DECODER,
                    22003);
            put(CUSTOM_ERROR_DECODE_AUDIO,
                    22003);
        }
    };

    /**
     * Looks the status up in ERROR_CODE_MAP first. On a miss, integer division by 10000 gives the
     * block: blocks 2 to 6 log the block name and become 22003, and anything else becomes 20999.
     * For example, DEC_FAIL 30004 is block 3, logs "DEC_ERR" and returns 22003. A status of 70001
     * is block 7 and returns 20999, and a small unknown status such as 500 is block 0 and also
     * returns 20999. Every call logs its outcome, so several callers use it only for logging and
     * drop the value.
     */
    private int getErrorCode(int engineStatus) {
        Integer errorCode = ERROR_CODE_MAP.get(engineStatus);
        if (null == errorCode) {
            int retStatus = engineStatus / 10000;
            // The bounds come from the constants, 20002 / 10000 = 2 and 60016 / 10000 = 6, so
            // blocks 2 through 6 inclusive pass.
            if (FEA_ERROR_ALREADY_START / 10000 <= retStatus
                    && RES_MGR_ERROR_SAVE_FAIL / 10000 >= retStatus) {
                errorCode = 22003;
                switch (retStatus) {
                    case FEA_ERROR_ALREADY_START / 10000:
                        DebugLog.logError(TAG, "FEA_ERROR");
                        break;
                    case DEC_ERR_OUT_OF_MEMORY / 10000:
                        DebugLog.logError(TAG, "DEC_ERR");
                        break;
                    case VAD_ERROR_ALREADY_INIT / 10000:
                        DebugLog.logError(TAG, "VAD_ERROR");
                        break;
                    case MLP_ERROR_ALREADY_INIT / 10000:
                        DebugLog.logError(TAG, "MLP_ERROR");
                        break;
                    case RES_MGR_ERROR_RESOURCE_NOT_EXIST / 10000:
                        DebugLog.logError(TAG, "RES_MGR_ERROR");
                        break;
                }
            } else {
                errorCode = 20999;
            }
        }
        DebugLog.logError(TAG,
                "error code is " + errorCode + ", engine status is "
                        + engineStatus);
        return errorCode;
    }

    /**
     * Keys are sent GBK-encoded through nativeGlobalSetParam or nativeInstSetParam.
     * KEY_DECODER_NET_TYPE takes one of the three DECODER_NET_TYPE values that startTalk chooses.
     */
    private final String KEY_NEED_ADD_FSA = "wres_param_need_add_fsa";
    private final String KEY_DECODER_NET_TYPE = "wdec_param_decoderNetType";
    private final String DECODER_NET_TYPE_WFST = "wfst";
    private final String DECODER_NET_TYPE_FSA = "fsa";
    private final String DECODER_NET_TYPE_WFST_FSA = "wfst_fsa";
    private final String KEY_SLOT_NAME = "slot_name";
    private final String KEY_VAD_ON = "wesr_param_bVadOn";
    private final String KEY_VAD_LINK_ON = "wesr_param_bVadLinkOn";
    private final String KEY_VAD_RESPONSE_TIMEOUT = "wvad_param_vad_responsetimeout";
    private final String KEY_VAD_SPEECH_END = "wvad_param_vad_speechend";
    private final String KEY_VAD_SPEECH_TIMEOUT = "wvad_param_vad_speechtimeout";
    private final String KEY_SID = "wesr_param_sid";
    private final String KEY_WFST_NBEST = "wrescore_param_nbest";
    private final String KEY_FSA_NBEST = "wdec_param_fsa_nbest";
    private final String KEY_FSA_SCALE = "wdec_param_fsaScale";
    private final String KEY_LOG_LVL = "log_lvl";
    private final String KEY_IS_USE_SECRET_CODEC = "is_use_secret_codec";

    // 识别结果json的字段
    private final String SC = "sc";
    private final String WS = "ws";
    private final String W = "w";
    private final String SLOT = "slot";
    /**
     * Separates alternative words inside one "w" field. String.split treats it as a regex, but "%"
     * is not a metacharacter, so it splits literally. parseResult keeps at most mWbest pieces.
     */
    private final String W_SPLITTER = "%%";
    /**
     * Separates alternative sentences in one result value, again split literally. parseResult
     * keeps at most mNbest of them.
     */
    private final String SENTENCE_SPLITTER = "`";

    /**
     * Groups and parts parsed from the resource package in initEngine. Each part's end field
     * indexes mResGroup to find the file path and base offset.
     */
    private ResourceLoader.ResGroup[] mResGroup;
    private com.iflytek.speechsdk.pro.AitalkResGroupRes mResource;
    private ArrayList<ResourceLoader.ResPart> mResList;
    private static final String TAG = "EsrAccessor";
    /**
     * Fixed id of the temporary FSABIN resource that subAdd adds, updates, saves and deletes for
     * each grammar. The resource is deleted before the next iteration, so the same id can be
     * reused.
     */
    private int sUpdateFsaId = 1001;
    /**
     * Fixed id of the temporary FSA resource in buildGrammar, which is deleted after the compiled
     * grammar has been saved.
     */
    private int sFsaIdTwo = 1002; // 用于编译新的grammar
    /**
     * Scene string, slot prefix and decoder network type of the instance that startTalk created
     * last. When all three match, the next startTalk reuses the native instance. startTalk rejects
     * an empty slot, so its first call never matches these empty initial values and always creates
     * an instance.
     */
    private String mSceneName = "";
    private String mGrammarPath = "";
    private String mGrammarNet = "";
    /**
     * Global resources added by initEngine. They are passed to every nativeInstStart and deleted
     * in destroy.
     */
    private final ArrayList<ResourceMessage> mLocalResources = new ArrayList<ResourceMessage>();
    public static final String SEMICOLON = ";";
    /**
     * Static, so paths registered through addUpdateFile are visible to every instance and cleared
     * by any instance's destroy. startTalk removes a path once it has unloaded it for reloading.
     */
    private static ArrayList<String> mHasUpdate = new ArrayList<String>();
    private Object mSynObject = new Object();
    /**
     * Static one-element array holding the WFST resource from initEngine, passed as the dependency
     * when grammars are compiled or loaded. It stays null when the package has no wfst.irf part,
     * and buildGrammar and subAdd then return 23108.
     */
    private static ResourceMessage[] sDependResource = null;
    private AitalkCallback mCallback = null;
    /**
     * A single ResultContent that nativeInstProcess fills in place on every call. resetResult
     * clears it first, so stale status and elements from the previous call are never parsed twice.
     */
    private ResultContent mResult = new ResultContent();
    /**
     * Set to true after a successful native start. It is cleared by stopTalk and by parseResult on
     * a finished result, and while it is false appendData refuses audio with 21004.
     */
    private boolean mCanAppendData = false;
    /**
     * True once initEngine has registered an lm.irf part. Without it, startTalk rejects the
     * "sms.irf" scene with 23108.
     */
    private boolean mIsHaveLmRes = false;
    /**
     * Maximum sentences kept per result element, from 1 to 3 through setParam "nbest"; the default
     * is 1.
     */
    private int mNbest = 1;
    /**
     * Maximum alternative words kept per slot, from 1 to 10 through setParam "local_wbest"; the
     * default is 5.
     */
    private int mWbest = 5;

    /** 通过两层list传递结果，每个识别结果对应外层list的一项。 */
    private final List<List<AitalkContent>> mResults = new ArrayList<List<AitalkContent>>();

    /**
     * Grammar files currently registered as native resources, keyed by the full path (slot prefix
     * plus scene name) that startTalk built.
     */
    private final Map<String, ResourceMessage> mLoadedFsaMap = new HashMap<String, ResourceMessage>();
    /**
     * Ids of the resources in mLoadedFsaMap. load and unload update both collections together, and
     * getResourceMessage picks an id not in this list, so two loaded grammars never share an id.
     */
    private final ArrayList<Integer> mIdList = new ArrayList<Integer>();

    private final String XN_NAME = "xn.irf";
    private final String WFST_NAME = "wfst.irf";
    private final String VAD_NAME = "vad.irf";
    private final String LM_NAME = "lm.irf";

    /**
     * Load modes. FromMemory messages carry the bytes themselves; FromFile and FromFileNonLoad
     * messages carry a file path with start and length. initEngine uses FromFileNonLoad for WFST
     * and LM, and FromFile for the two MLP parts.
     */
    private final String LOAD_FROM_MEMORY = "FromMemory";
    private final String LOAD_FROM_FILE = "FromFile";
    private final String LOAD_FROM_FILE_NON_LOAD = "FromFileNonLoad";
    private final String RES_MLP_XN = "MLP_XN";
    private final String RES_MLP_VAD = "MLP_VAD";
    private final String RES_WFST = "WFST";
    private final String RES_LM = "LM";
    private final String RES_FSA = "FSA";
    private final String RES_FSA_BIN = "FSABIN";

    private final String GBK = "GBK";

    /**
     * Stage flag for nativeInstProcess. startTalk sends BEGIN with an empty buffer, appendData
     * sends CONTINUE with audio, and endData sends END with an empty buffer.
     */
    private int ESR_AUDIO_BEGIN = 0;
    private int ESR_AUDIO_CONTINUE = 1;
    private int ESR_AUDIO_END = 2;
    /**
     * Values of ResultContent.status. NONE means nothing to report, and FINISH marks the last
     * result of the utterance, which stops further audio.
     */
    private final int ESR_RESULT_NONE = 0;
    private final int ESR_RESULT_CONTINUE = 1;
    private final int ESR_RESULT_FINISH = 2;

    /**
     * Returns null when the library is not loaded or when the native call throws. Any Throwable,
     * including a linkage error, is caught and logged.
     */
    @Override
    public String getVersion() {
        String version = null;
        if (isJniLoaded()) {
            try {
                version = Esr.nativeGetVersion();
            } catch (Throwable e) {
                // don't care
                DebugLog.logInfoWithThrowable(TAG, "", e);
            }
        } else {
            DebugLog.logError(TAG, "getVersion | jni not loaded");
        }
        return version;
    }

    @Override
    public boolean loadLibrary() {
        // Loads the "esr" native library, then pushes the current SpeechSuiteLog level as the
        // global log_lvl parameter. A failure to set the level is only logged and does not change
        // the returned load result.
        boolean load = Esr.loadLibrary("esr", false);
        if (load) {
            String logLevel = "" + SpeechSuiteLog.getLogLevel();
            try {
                int error = Esr.nativeGlobalSetParam(KEY_LOG_LVL.getBytes(GBK),
                        logLevel.getBytes(GBK));
                DebugLog.logDebug(TAG,
                        "nativeGlobalSetParam key = " + KEY_LOG_LVL
                                + ", value = " + logLevel + ", status = "
                                + error);
            } catch (UnsupportedEncodingException e) {
                // don't care
                DebugLog.logInfoWithThrowable(TAG, "", e);
            }
        }
        return load;
    }

    @Override
    public boolean isJniLoaded() {
        return Esr.isJniLoaded();
    }

    @Override
    public int initEngine(String modelPath, String resourcePath, int nMaxThreadNum, String extWkDirPath, int flag) {
        // The whole initialization runs under mSynObject, which buildGrammar and addLexicon also
        // lock, so grammar work cannot interleave with resource registration.
        synchronized (mSynObject) {
            DebugLog.logDebug(TAG, "initEngine");
            if (!isJniLoaded()) {
                DebugLog.logError(TAG, "initEngine | initEngine not found library");
                return 21002;
            }

            // Resource info is parsed and resources are added only on the first successful call.
            // Later calls return 0 without touching the engine, until destroy clears mResource.
            if(this.mResource==null){// 资源只在首次初始化时加载
                
            //资源组信息
            mResource = new  com.iflytek.speechsdk.pro.AitalkResGroupRes();
            mResource.parseResInfo("630");
            // On a load failure the raw status is returned without translation, and mResource is
            // reset so that a later initEngine starts over.
            int error=mResource.loadResInfo(resourcePath);

            if (error != 0) {
                DebugLog.logError(TAG, "creatAitalk resource ERROR, error code: "
                        + error);
                mResource = null;
                return error;
            }
            
            // An empty part list returns 23107, again resetting mResource so the next call
            // retries.
            mResGroup = mResource.getResGroups();
            mResList = mResource.getResList();
            if (mResList == null || mResList.isEmpty()) {
                mResource = null;
                return 23107;
            }
            
            // Global native initialization must precede every nativeGlobalResAdd below. A failure
            // resets mResource for the same retry reason.
            error = init();
            if (error != 0) {
                DebugLog.logDebug(TAG, "initEngine | init engine error");
                mResource = null;
                return error;
            }
                
            // load esr resource
                mIsHaveLmRes = false;
                // Registers each part as a global resource. The first native failure ends the loop
                // with the translated code, and the parts added before it stay in mLocalResources.
                for (ResourceLoader.ResPart resPart : mResList) {
                    String label = resPart.label;
                    
                    ResourceMessage dependResource = null;
                    try {
                        // 目前默认使用loadPath进行资源加载
                        byte[] loadPath = mResGroup[resPart.end].path.getBytes(GBK);
                        // The native start is the group's base offset plus resPart.length,
                        // narrowed to int, and the native length is resPart.start. For example,
                        // offset 4096 with resPart.length 128 gives start 4224.
                        int start = (int) (mResGroup[resPart.end].offset+ resPart.length);
                        int length = resPart.start;

                        // The WFST part is also stored in sDependResource, because grammar
                        // compilation and grammar loading pass it as a dependency.
                        if (WFST_NAME.equals(label)) {
                            dependResource = new ResourceMessage(
                                    99,
                                    RES_WFST.getBytes(GBK),
                                    loadPath,
                                    LOAD_FROM_FILE_NON_LOAD.getBytes(GBK),
                                    start, length);
                            sDependResource = new ResourceMessage[] { dependResource };
                        } else if (LM_NAME.equals(label)) {
                            // Recording the LM part is what allows the "sms.irf" scene in
                            // startTalk.
                            mIsHaveLmRes = true;
                            dependResource = new ResourceMessage(
                                    99,
                                    RES_LM.getBytes(GBK),
                                    loadPath,
                                    LOAD_FROM_FILE_NON_LOAD.getBytes(GBK),
                                    start, length);
                        } else if (XN_NAME.equals(label)) {
                            // Both MLP parts use FromFile, while WFST and LM use FromFileNonLoad.
                            dependResource = new ResourceMessage(
                                    99,
                                    RES_MLP_XN.getBytes(GBK),
                                    loadPath,
                                    LOAD_FROM_FILE.getBytes(GBK),
                                    start, length);
                        } else if (VAD_NAME.equals(label)) {
                            dependResource = new ResourceMessage(
                                    99,
                                    RES_MLP_VAD.getBytes(GBK),
                                    loadPath,
                                    LOAD_FROM_FILE.getBytes(GBK),
                                    start, length);
                        }

                        // Added with no dependency list. On success the message is kept so that
                        // startTalk can pass it to nativeInstStart and destroy can delete it.
                        error = Esr.nativeGlobalResAdd(dependResource, null);
                        if (error != 0) {
                            DebugLog.logError(TAG, "initEngine | load resource error");
                            return getErrorCode(error);
                        } else {
                            mLocalResources.add(dependResource);
                            DebugLog.logDebug(TAG, "resource type : "
                                    + label);
                        }
                    } catch (UnsupportedEncodingException e) {
                        DebugLog.logInfoWithThrowable(TAG,
                                "UnsupportedEncodingException error", e);
                        // Public code for a GBK encoding failure, used the same way throughout the
                        // class.
                        return 10103;
                    }

                }
            }

        }
        // Also reached when mResource was already set, so repeated calls after a successful init
        // do nothing and report success.
        return 0;
    }


    /**
     * Validates input, brings the loaded grammar files in line with the scene list, selects the
     * decoder network type, then creates or reuses the native instance. It then applies instance
     * parameters, starts with all resources and sends the BEGIN stage. sceneName is a
     * semicolon-separated list of grammar file names relative to slot, and "sms.irf" stands for
     * the WFST network. The first failing step returns at once with a public code.
     */
    @Override
    public int startTalk(String sceneName, AitalkCallback callback,
            String slot, int sampleRate) {
        DebugLog.logDebug(TAG, "startTalk");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "startTalk | not found library");
            return 21002;
        }

        // Only 16000 now
        if (16000 != sampleRate) {
            DebugLog.logError(TAG, "startTalk | sampleRate is not 16000");
            return 23002;
        }

        if (null == callback) {
            DebugLog.logError(TAG, "startTalk | IAitalkListener object is null");
            return 23002;
        }

        // 判断slot是否存在
        if (TextUtils.isEmpty(slot)) {
            DebugLog.logError(TAG,
                    "startTalk | IAitalkListener object is null");
            return 23002;
        }

        // A missing WFST dependency is only logged here; the grammar loading below then passes
        // null as the dependency.
        if (null == sDependResource) {
            DebugLog.logError(TAG, "startTalk | depend resource is null");
        }

        // 初始化监听器
        mCallback = callback;

        int error = 0;
        // Drops results left from an earlier session before new ones can be collected.
        mResults.clear();
        // Example: sceneName "a.bin;;sms.irf" with slot "/g/" gives isWfst true, loadSet
        // {"/g/a.bin"} and isFsa true. Empty pieces between semicolons are skipped.
        String[] names = sceneName.split(SEMICOLON);
        int length = names.length;
        boolean isWfst = false;
        boolean isFsa = false;
        String decoderNetType = "";
        Set<String> loadSet = new HashSet<String>();
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(names[i])) {
                // This name selects the WFST network and is not loaded as a file; it needs the LM
                // part registered by initEngine.
                if ("sms.irf".equals(names[i])) {
                    isWfst = true;
                    if (!mIsHaveLmRes) {
                        DebugLog.logError(TAG,
                                "not have lm, can't wfst");
                        return 23108;
                    }
                } else {
                    DebugLog.logDebug(TAG, "scene is " + names[i]);
                    loadSet.add(slot + names[i]);
                    isFsa = true;
                }
            }
        }
        // keySet is a live view of mLoadedFsaMap. After unload removes an entry, set no longer
        // contains it, so the load loop below treats that path as not loaded.
        Set<String> set = mLoadedFsaMap.keySet();
        // Iterating over a copy lets unload remove entries from mLoadedFsaMap without a
        // ConcurrentModificationException.
        Set<String> intersection = new HashSet<String>(set);

        for (String path : intersection) {
            // If a loaded grammar's file has disappeared, the whole start aborts with 23108, even
            // when the new scene no longer uses that grammar.
            if (judgmentFileLegality(path)) {
                if (!loadSet.contains(path)) {
                    DebugLog.logDebug(TAG, "unload");
                    unload(path);
                }
            } else {
                DebugLog.logError(TAG, "gammar files do not exist");
                return 23108;
            }
        }

        // Loads each requested grammar that is not yet registered. A loaded path that is also
        // listed in mHasUpdate is unloaded first, so the rewritten file is read again.
        for (String path : loadSet) {
            DebugLog.logDebug(TAG, "scene: " + path);
            if (judgmentFileLegality(path)) {
                // Both conditions are required. A path that is marked as updated but not yet
                // loaded simply loads below, and its mark stays in mHasUpdate.
                if (mHasUpdate.contains(path) && set.contains(path)) {
                    DebugLog.logDebug(TAG, "into update: " + path);

                    unload(path);
                    mHasUpdate.remove(path);
                }

                DebugLog.logDebug(TAG, "mHasUpdate length: "
                        + mHasUpdate.size());
                if (!set.contains(path)) {
                    DebugLog.logDebug(TAG, "load");
                    error = load(path);
                }

                // error starts at 0 and holds the result of the last load call, so paths that were
                // already loaded pass this check.
                if (error != 0) {
                    return error;
                }
            } else {
                DebugLog.logError(TAG, "gammar files do not exist");
                return 23108;
            }
        }

        try {
            // Scenes containing both "sms.irf" and a grammar file select "wfst_fsa", "sms.irf"
            // alone selects "wfst", and grammar files alone select "fsa". With no usable names no
            // net type is set and decoderNetType stays empty.
            if (isWfst && isFsa) {
                DebugLog.logDebug(TAG, "startTalk | wfst + fsa");
                decoderNetType = DECODER_NET_TYPE_WFST_FSA;
                error = Esr.nativeGlobalSetParam(
                        KEY_DECODER_NET_TYPE.getBytes(GBK),
                        DECODER_NET_TYPE_WFST_FSA.getBytes(GBK));
            } else if (isWfst && !isFsa) {
                DebugLog.logDebug(TAG, "startTalk | wfst");
                decoderNetType = DECODER_NET_TYPE_WFST;
                error = Esr.nativeGlobalSetParam(
                        KEY_DECODER_NET_TYPE.getBytes(GBK),
                        DECODER_NET_TYPE_WFST.getBytes(GBK));
            } else if (!isWfst && isFsa) {
                DebugLog.logDebug(TAG, "startTalk | fsa");
                decoderNetType = DECODER_NET_TYPE_FSA;
                error = Esr.nativeGlobalSetParam(
                        KEY_DECODER_NET_TYPE.getBytes(GBK),
                        DECODER_NET_TYPE_FSA.getBytes(GBK));
            } else {
                // none
            }
            if (error != 0) {
                DebugLog.logError(TAG,
                        "startTalk | set net type fail");
                return getErrorCode(error);
            } else {
                DebugLog.logDebug(TAG,
                        "startTalk | set net type success");
            }
        } catch (IOException ioe) {
            // UnsupportedEncodingException extends IOException, so a GBK failure in this block
            // returns 20010 rather than the 10103 used elsewhere.
            DebugLog.logInfoWithThrowable(TAG, "IOException", ioe);
            return 20010;
        }

        // The native instance is kept when scene string, slot and net type all equal those of the
        // last created instance. setInstanceParam and nativeInstStart still run on every call.
        if (this.mSceneName.equals(sceneName)
                && this.mGrammarPath.equals(slot)
                && mGrammarNet.equals(decoderNetType)) {
            DebugLog.logDebug(TAG, "startTalk | no need to create a new instance");
        } else {
            DebugLog.logDebug(TAG, "startTalk | need to create a new instance");

            // A failure to destroy the previous instance is only logged, and creation continues.
            error = Esr.nativeGlobalDestroyInst();
            if (error != 0) {
                DebugLog.logError(TAG, "startTalk | jniDestory error");
                getErrorCode(error);
            } else {
                DebugLog.logDebug(TAG, "startTalk | jniDestory success");
            }

            // If creation fails the method returns before the remembered scene fields change, so
            // the next call tries to create again.
            error = Esr.nativeGlobalCreateInst();
            if (error != 0) {
                DebugLog.logError(TAG, "startTalk | jniCreateIntence error");
                return getErrorCode(error);
            } else {
                DebugLog.logDebug(TAG, "startTalk | jniCreateIntence success");
            }
            if (error != 0) {
                DebugLog.logError(TAG, "startTalk | nativeInstSetParam error");
                return getErrorCode(error);
            } else {
                DebugLog.logDebug(TAG, "startTalk | nativeInstSetParam success");
            }
            // These are recorded only after a successful create, so a failed attempt is never
            // mistaken for a reusable instance.
            this.mSceneName = sceneName;
            this.mGrammarPath = slot;
            this.mGrammarNet = decoderNetType;
        }

        // Instance parameters are set after creation and before start. WFST-only sessions get the
        // VAD-on settings; every other combination gets the VAD-off ones.
        error = setInstanceParam(isWfst && !isFsa);
        if (error != 0) {
            return error;
        }

        // The start list holds the global resources from initEngine followed by every loaded
        // grammar; its size is logged.
        ArrayList<ResourceMessage> allResourceList = new ArrayList<ResourceMessage>();
        allResourceList.addAll(mLocalResources);
        allResourceList.addAll(mLoadedFsaMap.values());
        ResourceMessage[] array = new ResourceMessage[allResourceList.size()];
        array = allResourceList.toArray(array);
        DebugLog.logDebug(TAG, "start use resources : " + array.length);
        error = Esr.nativeInstStart(array);
        if (error != 0) {
            DebugLog.logError(TAG, "startTalk | jniStart fail");
            return getErrorCode(error);
        }
        DebugLog.logDebug(TAG, "startTalk | jniStart sucess");
        // Audio is accepted only from here on, after a successful native start.
        mCanAppendData = true;
        resetResult();
        // BEGIN is sent with an empty buffer and its result is not parsed; resetResult only clears
        // the shared container first.
        error = Esr.nativeInstProcess(new byte[0], ESR_AUDIO_BEGIN, mResult);
        if (error != 0) {
            return getErrorCode(error);
        }
        return 0;
    }

    /**
     * Does nothing beyond writing a log line.
     */
    public void runService() {
        DebugLog.logInfo(TAG, "runService begin do nothing");
    }

    /**
     * Stops accepting audio before stopping the native instance, and discards pending results
     * without calling the callback.
     */
    @Override
    public void stopTalk() {
        DebugLog.logDebug(TAG, "stopTalk");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "stopTalk not found library");
            return;
        }
        mCanAppendData = false;
        int error = Esr.nativeInstStop();
        mResults.clear();
        // A NOT_START status means no session was running and is not treated as an error. Other
        // failures are only logged, since the method returns nothing.
        if (error != 0
                && ESR_ERROR_NOT_START != error) {
            DebugLog.logDebug(TAG, "nativeInstStop fail, status = " + error);
            getErrorCode(error);
        }
    }

    /**
     * Sends one chunk of audio to the started instance, parses whatever result comes back and
     * forwards it to the callback before returning. It returns 21002 without the library, 23002
     * for invalid input and 21004 when no session is accepting audio.
     */
    @Override
    public int appendData(byte[] audio, int length) {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG,
                    "appendData | not found library");
            return 21002;
        }
        // Null buffers, and buffers or lengths under 2 bytes, are rejected.
        if (audio == null || 2 > audio.length || 2 > length) {
            DebugLog.logError(TAG, "appendData | invaild data");
            return 23002;
        }
        if (!mCanAppendData) {
            // 当出现最后一次识别结果时，不能在继续接收音频，如果继续则直接返回
            DebugLog.logError(TAG,
                    "appendData | now can not appendData");
            return 21004;
        }
        // Only the first length bytes are sent. For example, a 3200-byte buffer with length 1600
        // sends a 1600-byte copy; a length larger than audio.length makes System.arraycopy throw
        // IndexOutOfBoundsException.
        if (length != audio.length) {
            byte[] dataTemp = new byte[length];
            System.arraycopy(audio, 0, dataTemp, 0, length);
            audio = dataTemp;
        }

        resetResult();
        // only work on audio continue type
        int error = Esr.nativeInstProcess(audio, ESR_AUDIO_CONTINUE, mResult);
        if (error != 0) {
            DebugLog.logError(TAG,
                    "appendData | nativeInstProcess failed, status = " + error);
            return getErrorCode(error);
        }

        if (error == 0) {
            try {
                // A finish status clears mCanAppendData inside parseResult, so later chunks get
                // 21004.
                error = parseResult(mResult);
                if (error == 0) {
                    callbackResult();
                } else {
                    DebugLog.logError(TAG,
                            "appendData | parse result error in appendData");
                    return error;
                }
            } finally {
                // Clearing in finally stops a failed parse from leaving partial lists that a later
                // callback would deliver.
                mResults.clear();
            }
        }

        return 0;
    }

    /**
     * Sends the END stage with an empty buffer and delivers the resulting lists. Unlike
     * appendData, it does not check mCanAppendData first.
     */
    @Override
    public int endData() {
        DebugLog.logDebug(TAG, "endData");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "endData not found library");
            return 21002;
        }

        resetResult();
        int error = Esr.nativeInstProcess(new byte[0], ESR_AUDIO_END, mResult);
        if (error != 0) {
            DebugLog.logDebug(TAG, "endData | jniGetResult error");
            return getErrorCode(error);
        }
        if (error == 0) {
            error = parseResult(mResult);
        }
        if (error == 0) {
            DebugLog.logDebug(TAG, "mResult length is : " + mResults.size());
            // If the engine reports finish with no usable sentences, callbackResult still sends
            // one empty final list.
            callbackResult();
            mResults.clear();
        } else {
            DebugLog.logError(TAG, "endData | parseResult error");
            return error;
        }
        return 0;
    }

    /**
     * Tears down in order: the native instance, then the global resources from initEngine, then
     * the loaded grammars, then the global engine. Each failure is logged and the teardown
     * continues.
     */
    @Override
    public void destroy() {
        DebugLog.logDebug(TAG, "destory");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "destory | not found library");
            return;
        }

        int error = Esr.nativeGlobalDestroyInst();
        if (error != 0) {
            DebugLog.logError(TAG,
                    "destory | nativeGlobalDestroyInst error, error code is "
                            + getErrorCode(error) + ", status is " + error);
        } else {
            DebugLog.logDebug(TAG, "nativeGlobalDestroyInst success");
        }

        for (ResourceMessage mLocalResource : mLocalResources) {
            error = Esr.nativeGlobalResDelete(mLocalResource);
            if (error != 0) {
                DebugLog.logError(TAG,
                        "destory | nativeGlobalResDelete error, error code is "
                                + getErrorCode(error) + ", status is " + error);
            } else {
                DebugLog.logDebug(TAG, "nativeGlobalResDelete success");
            }
        }

        for (Map.Entry<String, ResourceMessage> entry : mLoadedFsaMap
                .entrySet()) {
            error = Esr.nativeGlobalResDelete(entry.getValue());
            if (error != 0) {
                DebugLog.logError(
                        TAG,
                        "destory | unload fsa resource error, error code is "
                                + getErrorCode(error) + ", status is " + error);
            } else {
                DebugLog.logDebug(TAG,
                        "unLoad fsa resource success");
            }
        }

        // Clearing mResource lets the next initEngine parse and register the resource package
        // again. The static mHasUpdate is cleared for all instances.
        mLocalResources.clear();
        mResource = null;
        mResults.clear();
        mLoadedFsaMap.clear();
        mHasUpdate.clear();

        // The global uninit comes last, after every resource registered with the engine has been
        // deleted.
        error = Esr.nativeUninitGlobal();
        if (error != 0) {
            DebugLog.logError(TAG,
                    "destory | nativeUninitGlobal error, error code is "
                            + getErrorCode(error) + ", status is " + error);
        } else {
            DebugLog.logDebug(TAG, "destory success");
        }
    }

    /**
     * Instance parameters collected by setParam. setInstanceParam sends them on every startTalk,
     * so a change takes effect only at the next session start.
     */
    private volatile Map<String, String> mCacheValue = new HashMap<String, String>();

    /**
     * 外部参数名与实例参数名匹配的Map
     */
    private final Map<String, String> mParamMatchMap = new HashMap<String, String>() {
    };

    /**
     * log_lvl and is_use_secret_codec go to the engine globally at once, while "nbest" and
     * "local_wbest" are range-checked and stored. Other keys are cached only when mParamMatchMap
     * has an entry for them. A range or number error returns 23002 and keeps the old value.
     */
    @Override
    public int setParam(String key, String value) {
        DebugLog.logDebug(TAG, "setParam | key = " + key + ", value = "
                + value);
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "setParam not found library");
            return 21002;
        }
        int error = 0;
        try {
            if (KEY_LOG_LVL.equals(key)) {
                int status = Esr.nativeGlobalSetParam(KEY_LOG_LVL.getBytes(GBK),
                        value.getBytes(GBK));
                if (status != 0) {
                    error = getErrorCode(status);
                    DebugLog.logError(TAG, "setParam | fail");
                }
            } else if (KEY_IS_USE_SECRET_CODEC.equals(key)) {
                // The native status of this call is not checked, so this branch returns 0.
                Esr.nativeGlobalSetParam(KEY_IS_USE_SECRET_CODEC.getBytes(GBK),
                        value.getBytes(GBK));
            } else if ("nbest".equals(key)) {
                int temp = mNbest;

                try {
                    int nbest = Integer.parseInt(value);
                    // Accepts 1 to 3; values such as "0", "4" or "x" return 23002 before anything
                    // changes.
                    if (1 > nbest || 3 < nbest) {
                        DebugLog.logError(TAG, nbest + "out of range");
                        return 23002;
                    }
                    temp = nbest;
                } catch (NumberFormatException e) {
                    // don't care
                    DebugLog.logInfoWithThrowable(TAG, "", e);
                    return 23002;
                }
                mNbest = temp;
                error = 0;

                // Example: nbest "3" caches the rescore nbest "3" and the fsa nbest flag "1",
                // while nbest "1" caches "1" and "0".
                mCacheValue.put(KEY_WFST_NBEST, "" + mNbest);
                mCacheValue.put(KEY_FSA_NBEST, (1 >= mNbest ? 0 : 1)
                        + "");
            } else if ("local_wbest".equals(key)) {
                int temp = mWbest;

                try {
                    int wbest = Integer.parseInt(value);
                    // Accepts 1 to 10. The value only limits parsing on the Java side and is not
                    // sent to the engine.
                    if (1 > wbest || 10 < wbest) {
                        DebugLog.logError(TAG, wbest + "out of range");
                        return 23002;
                    }
                    temp = wbest;
                } catch (NumberFormatException e) {
                    // don't care
                    DebugLog.logInfoWithThrowable(TAG, "", e);
                    return 23002;
                }
                mWbest = temp;
                error = 0;
            } else {
                String tempKey = mParamMatchMap.get(key);
                if (null != tempKey) {
                    mCacheValue.put(tempKey, value);
                } else {
                    DebugLog.logError(
                            TAG,
                            "setParam | no instance paprameter " + tempKey
                                    + " in ESR");
                }
            }
        } catch (UnsupportedEncodingException e) {
            DebugLog.logInfoWithThrowable(TAG, "", e);
            return 10103;
        }
        return error;
    }

    /**
     * Compiles a grammar buffer in memory against the WFST dependency under the temporary id
     * sFsaIdTwo, saves the compiled FSA to grammarPath, then deletes the temporary resource. The
     * full buffer length is used as the resource length.
     */
    @Override
    public int buildGrammar(byte[] buffer, String grammarPath, int size) {
        DebugLog.logDebug(TAG, "buildGrammar");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG,
                    "buildGrammar not found library");
            return 21002;
        }
        if (null == buffer || TextUtils.isEmpty(grammarPath)) {
            DebugLog.logError(TAG, "buildGrammar NULL grammar ");
            return 23002;
        }
        DebugLog.logDebug(TAG,
                "buildGrammar | buffer length is : " + buffer.length);
        try {
            ResourceMessage fsaResource = new ResourceMessage(
                    sFsaIdTwo, RES_FSA.getBytes(GBK), buffer,
                    LOAD_FROM_MEMORY.getBytes(GBK), 0,
                    buffer.length);
            synchronized (mSynObject) {
                // Without the WFST part from initEngine nothing can be compiled, and 23108 is
                // returned.
                if (sDependResource != null) {
                    int error = Esr.nativeGlobalResAdd(fsaResource, sDependResource);
                    if (error != 0) {
                        DebugLog.logError(
                                TAG,
                                "buildGrammar | nativeGlobalResAdd fail");
                        return getErrorCode(error);
                    }
                    error = Esr.nativeGlobalResSave(RES_FSA.getBytes(GBK),
                            sFsaIdTwo, grammarPath.getBytes(GBK));
                    if (error != 0) {
                        DebugLog.logError(
                                TAG,
                                "buildGrammar | nativeGlobalResSave fail");
                        // A failed save still deletes the temporary resource before returning, so
                        // sFsaIdTwo is free for the next build.
                        Esr.nativeGlobalResDelete(fsaResource);
                        return getErrorCode(error);
                    }
                    error = Esr.nativeGlobalResDelete(fsaResource);
                    if (error != 0) {
                        DebugLog.logError(
                                TAG,
                                "buildGrammar | nativeGlobalResDelete fail");
                        return getErrorCode(error);
                    }
                    DebugLog.logDebug(TAG, "buildGrammar | success");
                    return 0;
                } else {
                    DebugLog.logError(TAG,
                            "depend wfst resource is null");
                    return 23108;
                }
            }
        } catch (UnsupportedEncodingException e) {
            DebugLog.logInfoWithThrowable(TAG,
                    "UnsupportedEncodingException", e);
            return 10103;
        }
    }

    /**
     * Reads a compiled grammar file fully into memory and wraps it as an FSABIN resource with an
     * id not already in use. An empty path throws SpeechException2 with 23108, and I/O failures
     * throw it with 20010.
     */
    private ResourceMessage getResourceMessage(String grammarPath)
            throws SpeechException2 {
        if (TextUtils.isEmpty(grammarPath)) {
            DebugLog.logError(TAG,
                    "grammar path is empty");
            throw new SpeechException2(
                    23108,
                    "grammar path is empty");
        }
        ResourceMessage result = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(grammarPath);
            // The buffer size comes from available(), and one read call fills it.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);

            // 取一个未被占用的资源id
            int fsaId = 0;
            // The first candidate is 0; only when 0 is taken does the loop draw random ids from 0
            // to 999 until one is free. With mIdList [0, 17], for example, it keeps drawing until
            // it gets neither 0 nor 17.
            while (mIdList.contains(fsaId)) {
                fsaId = (int) (Math.random() * 1000);
            }

            result = new ResourceMessage(fsaId, RES_FSA_BIN.getBytes(GBK),
                    buffer, LOAD_FROM_MEMORY.getBytes(GBK), 0, length);
        } catch (IOException e) {
            DebugLog.logInfoWithThrowable(TAG,
                    "IOException", e);
            throw new SpeechException2(
                    20010, e.getMessage());
        } finally {
            // The stream is closed on every path, including when the read fails.
            IoUtil2.closeQuietly(fis);
        }

        return result;
    }

    /**
     * Sends the cached setParam values first, then the fixed VAD and scale values, so a fixed
     * value wins for any key present in both. The first failing native call stops the sequence and
     * returns its translated code.
     */
    private int setInstanceParam(boolean isWfstOnly) {
        int error = 0;
        Set<Map.Entry<String, String>> entries = mCacheValue.entrySet();
        try {
            for (Map.Entry<String, String> entry : entries) {
                error = Esr.nativeInstSetParam(entry.getKey().getBytes(GBK),
                        entry.getValue().getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "startTalk | nativeInstSetParam " + entry.getKey()
                                    + " error");
                    return getErrorCode(error);
                }
            }

            // WFST-only sessions switch VAD on and set the response, speech-end and speech
            // timeouts all to 6000.
            if (isWfstOnly) {
                error = Esr.nativeInstSetParam(KEY_VAD_ON.getBytes(GBK),
                        "1".getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "startTalk | nativeInstSetParam " + KEY_VAD_ON
                                    + " error");
                    return getErrorCode(error);
                }
                error = Esr.nativeInstSetParam(
                        KEY_VAD_RESPONSE_TIMEOUT.getBytes(GBK),
                        "6000".getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(
                            TAG,
                            "startTalk | nativeInstSetParam "
                                    + KEY_VAD_RESPONSE_TIMEOUT + " error");
                    return getErrorCode(error);
                }
                error = Esr.nativeInstSetParam(KEY_VAD_SPEECH_END.getBytes(GBK),
                        "6000".getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "startTalk | nativeInstSetParam " + KEY_VAD_SPEECH_END
                                    + " error");
                    return getErrorCode(error);
                }
                error = Esr.nativeInstSetParam(
                        KEY_VAD_SPEECH_TIMEOUT.getBytes(GBK),
                        "6000".getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(
                            TAG,
                            "startTalk | nativeInstSetParam "
                                    + KEY_VAD_SPEECH_TIMEOUT + " error");
                    return getErrorCode(error);
                }
            } else {
                // Sessions with grammar files, or with no scene at all, switch VAD off and set
                // only the speech timeout, to 2000.
                error = Esr.nativeInstSetParam(KEY_VAD_ON.getBytes(GBK),
                        "0".getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "startTalk | nativeInstSetParam " + KEY_VAD_ON
                                    + " error");
                    return getErrorCode(error);
                }
                error = Esr.nativeInstSetParam(
                        KEY_VAD_SPEECH_TIMEOUT.getBytes(GBK),
                        "2000".getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(
                            TAG,
                            "startTalk | nativeInstSetParam "
                                    + KEY_VAD_SPEECH_TIMEOUT + " error");
                    return getErrorCode(error);
                }
            }

            // Applied to every session after the branch: VAD link off and FSA scale 1.3.
            error = Esr.nativeInstSetParam(KEY_VAD_LINK_ON.getBytes(GBK),
                    "0".getBytes(GBK));
            if (error != 0) {
                DebugLog.logError(TAG,
                        "startTalk | nativeInstSetParam " + KEY_VAD_LINK_ON
                                + " error");
                return getErrorCode(error);
            }
            error = Esr.nativeInstSetParam(KEY_FSA_SCALE.getBytes(GBK),
                    "1.3".getBytes(GBK));
            if (error != 0) {
                DebugLog.logError(TAG,
                        "startTalk | nativeInstSetParam " + KEY_FSA_SCALE
                                + " error");
                return getErrorCode(error);
            }

        } catch (UnsupportedEncodingException e) {
            DebugLog.logInfoWithThrowable(TAG,
                    "UnsupportedEncodingException", e);
            return 10103;
        }
        return 0;
    }

    /**
     * Returns 0 without doing anything, as do createGrmObj and setHotWords; getBuiltGrmName
     * likewise returns an empty string.
     */
    @Override
    public int commitNetwork(String dictBuffer, String slot, int bufLength) {
        // nothing
        return 0;
    }

    @Override
    public int createGrmObj(String s, int errorRetry) {
        // nothing
        return 0;
    }

    @Override
    public String getBuiltGrmName() {
        // nothing
        return "";
    }

    public int setHotWords(String hotWord, String[] slot) {
        // nothing
        return 0;
    }

    /**
     * Adds word items to each grammar file slot + grmNames[i], setting the slot_name parameter to
     * grammarPath, and rewrites those files. It returns a pair: the public code, and the index of
     * the last grammar updated, or -1 if none. Argument and file checks run outside the lock; the
     * update itself runs under mSynObject.
     */
    @Override
    public int[] addLexicon(String grammarPath, String[] items, int size,
            String[] grmNames, String slot, int grmNum) {
        DebugLog.logDebug(TAG, "addLexicon");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG,
                    "addLexicon | addLexicon not found library");
            return new int[] { 21002, -1 };
        }

        if (TextUtils.isEmpty(grammarPath) || grmNames == null || grmNames.length < 1) {
            DebugLog.logError(TAG,
                    "addLexicon | lexiconName or dependGrammars error");
            return new int[] { 23002,
                    -1 };
        }
        if (TextUtils.isEmpty(slot) || items == null || items.length < 1) {
            DebugLog.logError(TAG,
                    "addLexicon | grammarPath or items error");
            return new int[] { 23002,
                    -1 };
        }

        String updateBuffer = "";
        // Items are joined with "|" and the list ends with ";". For example, {"tom", "ann"} gives
        // "tom|ann;" and a single "tom" gives "tom;".
        for (int i = 0; i < items.length; i++) {
            if (i < items.length - 1) {
                updateBuffer += items[i] + "|";
            } else {
                updateBuffer += items[i] + SEMICOLON;
            }
        }

        // Every grammar file must exist before any is touched, so a bad name returns 23108 with no
        // file changed.
        for (int i = 0; i < grmNames.length; i++) {
            if (!judgmentFileLegality(slot + grmNames[i])) {
                DebugLog.logDebug(TAG, "addLexicon | Grammar files do not exist");
                return new int[] { 23108,
                        -1 };
            }
        }

        synchronized (mSynObject) {
            return subAdd(slot, grammarPath, updateBuffer, grmNames);
        }
    }

    /**
     * For each grammar it reads the compiled file, adds it against the WFST dependency under
     * sUpdateFsaId and sets its slot_name. It then passes the item buffer to
     * nativeGlobalResUpdate, saves the result back to the same file and deletes the temporary
     * resource. A failure stops at that grammar, and files updated before it stay rewritten.
     */
    private int[] subAdd(String slotPrefix, String grammarPath,
            String updateBuffer, String[] dependGrammars) {
        // result[1] starts at -1 and rises after each finished grammar. With three grammars where
        // the third fails, the method returns {code, 1}.
        int[] result = { 0, -1 };
        if (TextUtils.isEmpty(slotPrefix) || dependGrammars == null
                || dependGrammars.length < 1) {
            result[0] = 23002;
            return result;
        }

        // Both the array and its single entry must exist, because the native add needs the WFST
        // resource as its dependency.
        if (null == sDependResource || null == sDependResource[0]) {
            DebugLog.logError(TAG,
                    "addLexicon | depend wfst resource is null");
            result[0] = 23108;
            return result;
        }

        FileInputStream inputStream = null;
        byte[] buffer = null;
        int error;
        try {
            for (String grammarName : dependGrammars) {
                String realPath = slotPrefix + grammarName;
                if (!judgmentFileLegality(realPath)) {
                    DebugLog.logError(TAG,
                            "subAdd | the grammar files to be updated do not exist");
                    return new int[] { 23108, -1 };
                }

                // The stream is closed right after the read; the finally block closes it as well,
                // which covers an exception thrown before that close.
                inputStream = new FileInputStream(realPath);
                int length = inputStream.available();
                buffer = new byte[length];
                inputStream.read(buffer);
                IoUtil2.closeQuietly(inputStream);

                ResourceMessage dependResource = new ResourceMessage(
                        sUpdateFsaId, RES_FSA_BIN.getBytes(GBK), buffer,
                        LOAD_FROM_MEMORY.getBytes(GBK), 0, buffer.length);
                // Carries the item text as a second message under the same id. It goes to
                // nativeGlobalResUpdate after the grammar itself has been added under that id.
                ResourceMessage userTagReource = new ResourceMessage(
                        sUpdateFsaId, RES_FSA_BIN.getBytes(GBK),
                        updateBuffer.getBytes(GBK),
                        LOAD_FROM_MEMORY.getBytes(GBK), 0,
                        updateBuffer.getBytes(GBK).length);
                // length() counts characters of the string, not the GBK bytes actually sent.
                String logTemp = "update buffer length is : "
                        + updateBuffer.length() + ", content is : "
                        + updateBuffer;
                DebugLog.logDebug(TAG, logTemp);
                error = Esr.nativeGlobalResAdd(dependResource, sDependResource);
                if (error != 0) {
                    DebugLog.logError(TAG, "addLexicon | nativeGlobalResAdd fail");
                    return new int[] { getErrorCode(error), result[1] };
                }
                DebugLog.logDebug(TAG, "addLexicon | nativeGlobalResAdd success");
                // After each failure from here on, the added resource is deleted before returning,
                // so sUpdateFsaId is free for the next grammar or call.
                error = Esr.nativeGlobalResSetParam(dependResource,
                        KEY_SLOT_NAME.getBytes(GBK), grammarPath.getBytes(GBK));
                DebugLog.logDebug(TAG, "update lexicon name is : "
                        + grammarPath);
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "addLexicon | nativeGlobalResSetParam fail");
                    Esr.nativeGlobalResDelete(dependResource);
                    return new int[] { getErrorCode(error), result[1] };
                }
                DebugLog.logDebug(TAG,
                        "addLexicon | nativeGlobalResSetParam success");
                error = Esr.nativeGlobalResUpdate(userTagReource);
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "addLexicon | nativeGlobalResUpdate fail");
                    Esr.nativeGlobalResDelete(dependResource);
                    return new int[] { getErrorCode(error), result[1] };
                }
                DebugLog.logDebug(TAG,
                        "addLexicon | nativeGlobalResUpdate success");

                // Saving over realPath replaces the grammar file read above. If that path is
                // already loaded, startTalk reloads it only after the path has been passed to
                // addUpdateFile.
                error = Esr.nativeGlobalResSave(RES_FSA_BIN.getBytes(GBK),
                        sUpdateFsaId, realPath.getBytes(GBK));
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "addLexicon | nativeGlobalResSave error");
                    Esr.nativeGlobalResDelete(dependResource);
                    return new int[] { getErrorCode(error), result[1] };
                }
                DebugLog.logDebug(TAG,
                        "addLexicon | nativeGlobalResSave success");

                error = Esr.nativeGlobalResDelete(dependResource);
                if (error != 0) {
                    DebugLog.logError(TAG,
                            "addLexicon | nativeGlobalResDelete error");
                    return new int[] { getErrorCode(error), result[1] };
                }
                DebugLog.logDebug(TAG,
                        "addLexicon | nativeGlobalResDelete success");

                // Incremented only after the temporary resource has been deleted successfully, so
                // the index counts only fully finished grammars.
                result[1] += 1;
                DebugLog.logDebug(TAG,
                        "addLexicon | update " + grammarName + " success");
            }
        } catch (UnsupportedEncodingException e) {
            DebugLog.logInfoWithThrowable(TAG,
                    "UnsupportedEncodingException", e);
            result[0] = 10103;
            return result;
        } catch (FileNotFoundException e) {
            DebugLog.logInfoWithThrowable(TAG, "FileNotFoundException", e);
            result[0] = 20010;
            return result;
        } catch (IOException e) {
            DebugLog.logInfoWithThrowable(TAG, "IOException", e);
            result[0] = 20010;
            return result;
        } finally {
            IoUtil2.closeQuietly(inputStream);
        }
        result[0] = 0;
        return result;
    }

    /**
     * Chooses the engine work directory: the esr subfolder of the VAD log directory when external
     * storage is mounted and that folder holds esr.cfg, otherwise "/". It then initializes the
     * global engine and logs its version.
     */
    private int init() {
        // 设置用户信息保存路径地址
        String filePath = null;
        String sdcardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            filePath = VadFileLog.getLogDir() + "/esr/";
        } else {
            DebugLog.logError(TAG, "sd card can not to use");
            DebugLog.logDebug(TAG, "sdcard state is : "
                    + Environment.getExternalStorageState());
        }
        DebugLog.logDebug(TAG, "workPath is : " + filePath);

        int ret = 0;
        try {
            // Falls back to "/" both when storage is unavailable (filePath is null) and when
            // esr.cfg is missing from the folder.
            if (filePath != null && judgmentFileLegality(filePath + "esr.cfg")) {
                ret = Esr.nativeInitGlobal(filePath.getBytes(GBK));
            } else {
                ret = Esr.nativeInitGlobal("/".getBytes(GBK));
            }
            if (ret != 0) {
                DebugLog.logError(TAG, "init | nativeInitGlobal error");
                return getErrorCode(ret);
            }
            String sdkVersion = Esr.nativeGetVersion();
            DebugLog.logInfo(TAG, "init | nativeGetVersion version = "
                    + sdkVersion);
        } catch (UnsupportedEncodingException e) {
            DebugLog.logInfoWithThrowable(TAG, "UnsupportedEncodingException errir", e);
            return 10103;
        }

        return 0;
    }

    /**
     * Clears the shared container before each nativeInstProcess, so status, count and elements
     * from the last call are not parsed again.
     */
    private void resetResult() {
        mResult.status = ESR_RESULT_NONE;
        mResult.elemCount = 0;
        mResult.elemSeg = null;
    }

    /**
     * Turns the native result into entries of mResults. Each RecResult value is GBK text holding
     * backtick-separated JSON sentences, of which up to mNbest are kept. Each sentence becomes one
     * AitalkContent with its confidence and slots, and each non-empty list of sentences becomes
     * one entry. It returns 22003 on malformed JSON and 10103 on an encoding failure; a NONE or
     * empty result returns 0 and adds nothing.
     */
    private int parseResult(ResultContent resultContent) {
        int error = 0;

        if (resultContent.status == ESR_RESULT_NONE) {
            return error;
        }
        // A finish status ends the audio phase even when the result carries no elements.
        if (ESR_RESULT_FINISH == resultContent.status) {
            mCanAppendData = false;
            DebugLog.logDebug(TAG, "parseResult | result finish");
        }

        if (resultContent.elemCount <= 0) {
            DebugLog.logDebug(TAG, "parseResult | resultContent.elemCount = "
                    + resultContent.elemCount);
            return error;
        }
        // WFST-only applies only when the whole scene string is "sms.irf"; in mixed scenes,
        // slot-less words are dropped below.
        boolean isWfst = "sms.irf".equals(mSceneName);
        DebugLog.logDebug(TAG, "elemCount = "
                + resultContent.elemCount);
        for (RecResult res : resultContent.elemSeg) {
            List<AitalkContent> contents = new ArrayList<AitalkContent>();

            try {
                String value = new String(res.value, "GBK");
                DebugLog.logDebug(TAG, "value = " + value);
                String[] sentenceStrings = value.split(SENTENCE_SPLITTER);
                int sentenceCount = sentenceStrings.length;
                DebugLog.logDebug(TAG,
                        "sentenceCount = " + sentenceCount);
                // Example: with three sentences and mNbest 2, only the first two are parsed.
                if (mNbest < sentenceCount) {
                    DebugLog.logDebug(TAG, "Nbest = " + mNbest
                            + ", restrict");
                    sentenceCount = mNbest;
                }

                for (int i = 0; sentenceCount > i; i++) {
                    String sentence = sentenceStrings[i];
                    AitalkContent aitalkContent = new AitalkContent(
                            0, 0, 0);
                    JSONObject object = new JSONObject(sentence);
                    // Scores map onto 0 to 100. sc 6000 gives (6000 - 5000) / 20 = 50, sc 4000
                    // gives -50 and is raised to 0, and sc 8000 gives 150 and is capped at 100.
                    int confidence = (object.getInt(SC) - 5000) / 20;
                    if (0 > confidence) {
                        // dont care
                        confidence = 0;
                    } else if (100 < confidence) {
                        confidence = 100;
                    }

                    JSONArray ws = object.getJSONArray(WS);
                    int wsNum = ws.length();
                    DebugLog.logDebug(
                            TAG,
                            "wsSize = " + wsNum);
                    int slotNum = 0;
                    for (int j = 0; wsNum > j; j++) {
                        JSONObject wsJson = ws.getJSONObject(j);
                        // optString with a null default distinguishes an absent "slot" key (null)
                        // from an empty one ("").
                        String slot = wsJson.optString(SLOT, null);

                        String slotName;
                        int slotType;

                        // A word with no slot key counts as WFST only in a pure "sms.irf" session;
                        // otherwise it is skipped and not counted.
                        if (null == slot) {
                            if (isWfst) {
                                // wfst
                                slotName = RES_WFST;
                                slotType = 0;
                            } else {
                                DebugLog.logDebug(TAG,
                                        "not only wfst, ignore punctuation");
                                continue;
                            }
                        } else if (!"".equals(slot)) {
                            // fsa
                            slotName = "<" + slot + ">";
                            slotType = 1;
                        } else {
                            // wfst
                            slotName = RES_WFST;
                            slotType = 0;
                        }

                        // Counts only slots actually added, so a sentence that ends with zero
                        // slots is dropped below.
                        slotNum++;

                        // Example: w "A%%B%%C%%D%%E%%F" with mWbest 5 keeps A through E.
                        String[] words = wsJson.getString(W).split(
                                W_SPLITTER);
                        int wordsLength = words.length;
                        if (mWbest < wordsLength) {
                            DebugLog.logDebug(TAG,
                                    "wordCount = " + wordsLength + ", Wbest = "
                                            + mWbest + ", restrict");
                            wordsLength = mWbest;
                            String[] wordsRestrict = new String[wordsLength];
                            System.arraycopy(words, 0, wordsRestrict, 0,
                                    wordsLength);
                            words = wordsRestrict;
                        }

                        // Indexes are left at zero; the array only matches the number of kept
                        // words.
                        int[] wordIndex = new int[wordsLength];
                        int wordLen = words.length;
                        for (int k = 0; wordLen > k; k++) {
                            DebugLog.logDebug(TAG, "word: "
                                    + words[k]);
                        }

                        DebugLog.logDebug(TAG, "slotName = "
                                + slotName + ", slotType = " + slotType
                                + ", itemCount = " + wordsLength
                                + ", slotConfidence = " + 0);
                        aitalkContent.addSlot(slotName, slotType, wordsLength,
                                wordIndex, words, 0);
                    }

                    aitalkContent.confidence = confidence;
                    aitalkContent.slotCount = slotNum;
                    DebugLog.logDebug(TAG,
                            "confidence = " + confidence + ", slotCount = "
                                    + slotNum);
                    if (slotNum > 0) {
                        contents.add(aitalkContent);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // NEVER HAPPEN
                DebugLog.logInfoWithThrowable(TAG,
                        "UnsupportedEncodingException error", e);
                return 10103;
            } catch (JSONException e) {
                DebugLog.logInfoWithThrowable(TAG, "JSONException error", e);
                return 22003;
            }

            // Elements with no kept sentence add nothing, so callbackResult only sees lists with
            // content.
            if (contents.size() > 0) {
                mResults.add(contents);
            }

        }
        return error;
    }

    /**
     * Delivers each entry of mResults in its own onData call, with a copy of the list. The end
     * flag is true only for the last entry of a finished result. For example, a finish with two
     * entries gives onData(first, false) and then onData(second, true). A finished result with no
     * entries still sends one empty list with true, so the listener learns that the session ended.
     */
    private void callbackResult() {
        if (mResult.status == ESR_RESULT_NONE) {
            return;
        }
        boolean isEndData = false;
        if (ESR_RESULT_FINISH == mResult.status) {
            isEndData = true;
        }
        int size = mResults.size();
        if (size > 0) {
            for (int i = 0; size > i; i++) {
                List<AitalkContent> onceData = mResults.get(i);
                mCallback.onData(new ArrayList<AitalkContent>(onceData),
                        isEndData && size == i + 1);
            }
        } else if (isEndData) {
            mCallback.onData(new ArrayList<AitalkContent>(),
                    true);
        }
    }

    /**
     * Reads the grammar file, registers it with the WFST dependency and records its path and id. A
     * native add failure is logged under its translated code but reported as 23108.
     */
    private int load(String path) {
        if (TextUtils.isEmpty(path)) {
            DebugLog.logError(TAG, "load | param invalid");
            return 23108;
        }
        DebugLog.logDebug(TAG, "load | " + path);
        ResourceMessage fsaResource;
        try {
            fsaResource = getResourceMessage(path);
        } catch (SpeechException2 se) {
            DebugLog.logInfoWithThrowable(TAG, "", se);
            return se.getErrorCode();
        }

        int errorCode = Esr.nativeGlobalResAdd(fsaResource, sDependResource);

        if (errorCode != 0) {
            DebugLog.logError(TAG, "load | nativeGlobalResAdd error");
            getErrorCode(errorCode);
            return 23108;
        } else {
            DebugLog.logDebug(TAG,
                    "load | nativeGlobalResAdd success");
            this.mLoadedFsaMap.put(path, fsaResource);
            this.mIdList.add(fsaResource.id);
            return 0;
        }
    }

    /**
     * Deletes the native resource for a loaded path and forgets it. On a native failure the entry
     * stays in the map and 23108 is returned.
     */
    private int unload(String path) {
        if (TextUtils.isEmpty(path)) {
            DebugLog.logError(TAG, "unload | param invalid");
            return 23108;
        }

        ResourceMessage resource = mLoadedFsaMap.get(path);
        int errorCode = Esr.nativeGlobalResDelete(resource);
        if (errorCode != 0) {
            DebugLog.logError(TAG,
                    "unload | nativeGlobalResDelete error");
            getErrorCode(errorCode);
            return 23108;
        } else {
            this.mLoadedFsaMap.remove(path);
            // Boxing the id selects ArrayList.remove(Object), which removes the id value; an int
            // argument would remove by index instead.
            this.mIdList.remove(new Integer(resource.id));
        }

        return 0;
    }

    /**
     * Marks a grammar path as rewritten, so the next startTalk that has it loaded unloads and
     * reloads it. The name must equal the slot prefix plus scene name that startTalk builds; empty
     * names are ignored.
     */
    public static void addUpdateFile(String grammarName) {
        if (TextUtils.isEmpty(grammarName)) {
            DebugLog.logError(TAG, "add update grammar name fail");
            return;
        }
        mHasUpdate.add(grammarName);
    }

    /**
     * True only for an existing regular file. Directories, missing paths and empty strings give
     * false and are logged.
     */
    public static boolean judgmentFileLegality(String path) {
        File file;
        if (TextUtils.isEmpty(path)) {
            DebugLog.logError(TAG,
                    "judgmentFileLegality | Grammar files " + path
                            + " not exist");
            return false;
        } else {
            file = new File(path);
            if (file.exists() && file.isFile()) {
                return true;
            } else {
                DebugLog.logError(TAG,
                        "judgmentFileLegality | Grammar files " + path
                                + " not exist");
                return false;
            }
        }

    }

}
