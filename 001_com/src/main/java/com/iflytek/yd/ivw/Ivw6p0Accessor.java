package com.iflytek.yd.ivw;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.iflytek.speechsdk.pro.SpeechSuiteLog;
import com.iflytek.speechsdk.pro.ResourceLoader;
import com.iflytek.speechsdk.pro.ResourceReader;
import com.iflytek.speechsdk.pro.SpeechParams;
import com.iflytek.speechsdk.pro.IoUtil2;
import com.iflytek.speechsdk.pro.IvwEngine;
import com.iflytek.speechsdk.pro.IvwCallback;
import com.iflytek.speechsdk.pro.IvwResource;
import com.iflytek.speechsdk.pro.EngineResult;
import com.iflytek.speechsdk.pro.DebugLog;
import com.iflytek.speechsdk.pro.SpeechException2;
import com.iflytek.speechsdk.pro.CircularAudioBuffer;
import com.iflytek.speechsdk.pro.SampleScale;
import com.iflytek.speechsdk.pro.VadFileLog;
import com.iflytek.yd.ivw.Ivw6p0.ICallback;
import com.iflytek.yd.ivw.Ivw6p0.ResSet;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//audio: enroll for vpr origin audio data
//trigger: after detect wakeup
//verify: after detect wakeup; wake only returns the result, otherwise start verify vpr
public class Ivw6p0Accessor implements IvwEngine {

    private final String TAG = "Ivw6p0Accessor";
    /**
     * Fixed at false, so loadLibrary picks OPTM_LIB_NAME; both library names hold the same value,
     * so the choice does not change which library loads.
     */
    private final boolean IS_DEBUG = false;

    /**
     * Status codes returned by the native Ivw6p0 calls. getErrorCode knows only the statuses
     * listed in ERROR_CODE_MAP below, and any other status becomes 20999.
     */
    private final int WIVW_SUCCESS = 0;
    private final int WIVW_ERROR_GENERAL = 10001;//仿真平台专用
    private final int WIVW_ERROR_NOT_INIT = 10002;//算法未初始化
    private final int WIVW_ERROR_ALREADY_START = 10003;//检测已经开始
    private final int WIVW_ERROR_NOT_START = 10004;//检测未开始
    private final int WIVW_ERROR_RESOURCE_NOT_EXIST = 10005;//资源不存在
    private final int WIVW_ERROR_INVALID_PARA = 10006;//参数错误,key不存在
    private final int WIVW_ERROR_INVALID_PARA_VALUE = 10007;//参数错误,value错误
    private final int WIVW_ERROR_NULL_HANDLE = 10008;//资源句柄为空
    private final int WIVW_ERROR_BUF_NOT_ENOUGH = 10009;//超过内部资源申请的最大次数
    private final int WIVW_ERROR_RES_MISMATCH = 10010;//两个资源不匹配，无法进行合并
    private final int WIVW_ERROR_TRY_READ_LOCK_FAIL = 10011;//没有获得读锁，合处结果获取
    private final int WIVW_ERROR_TRY_WRITE_LOCK_FAIL = 10012;//没有获得写锁，合处结果获取
    private final int WIVW_ERROR_RES_EXTRACT_FAIL = 10013;
    private final int WIVW_ERROR_RES_UPDATE_NOT_SUPPORT = 10014;
    /**
     * Translates native statuses into the accessor's outward codes. Several statuses collapse into
     * one code: the three parameter and handle errors all give 25102, and both lock failures give
     * 22003. ALREADY_START maps to 0, so starting an instance that is already running counts as
     * success.
     */
    private final Map<Integer, Integer> ERROR_CODE_MAP = new HashMap<Integer, Integer>() {{
        //WIVW_SUCCESS
        put(WIVW_SUCCESS, 0);
        //WIVW_ERROR_GENERAL
        put(WIVW_ERROR_GENERAL, 22003);
        //WIVW_ERROR_NOT_INIT
        put(WIVW_ERROR_NOT_INIT, 25000);
        //WIVW_ERROR_ALREADY_START
        put(WIVW_ERROR_ALREADY_START, 0);
        //WIVW_ERROR_NOT_START
        put(WIVW_ERROR_NOT_START, 21004);
        //WIVW_ERROR_RESOURCE_NOT_EXIST
        put(WIVW_ERROR_RESOURCE_NOT_EXIST, 25107);
        //WIVW_ERROR_INVALID_PARA
        put(WIVW_ERROR_INVALID_PARA, 25102);
        //WIVW_ERROR_INVALID_PARA_VALUE
        put(WIVW_ERROR_INVALID_PARA_VALUE, 25102);
        //WIVW_ERROR_NULL_HANDLE
        put(WIVW_ERROR_NULL_HANDLE, 25102);
        //WIVW_ERROR_BUF_NOT_ENOUGH
        put(WIVW_ERROR_BUF_NOT_ENOUGH, 25105);
        //WIVW_ERROR_RES_MISMATCH
        put(WIVW_ERROR_RES_MISMATCH, 25107);
        //WIVW_ERROR_TRY_READ_LOCK_FAIL
        put(WIVW_ERROR_TRY_READ_LOCK_FAIL, 22003);
        //WIVW_ERROR_TRY_WRITE_LOCK_FAIL
        put(WIVW_ERROR_TRY_WRITE_LOCK_FAIL, 22003);
        //WIVW_ERROR_RES_EXTRACT_FAIL
        put(WIVW_ERROR_RES_EXTRACT_FAIL, 100601);
        //WIVW_ERROR_RES_UPDATE_NOT_SUPPORT
        put(WIVW_ERROR_RES_UPDATE_NOT_SUPPORT, 25109);
    }};
    private final String LIB_NAME = "ivw6p0";
    private final String OPTM_LIB_NAME = "ivw6p0";

    /**
     * Values for KEY_MODE. create sets the global mode to MODE_VPR, setParam switches each wake
     * instance to MODE_WAKE, and setVprInstParam puts the voiceprint instance in MODE_VPR.
     */
    private final String KEY_MODE = "wivw_param_mode";
    private final String MODE_WAKE = "0";
    private final String MODE_WAKE_VPR = "1";
    private final String MODE_VPR = "2";

    /**
     * Values for KEY_FEA_TYPE. Wake instances get FB24, while the global default and the
     * voiceprint instance get FB40.
     */
    private final String KEY_FEA_TYPE = "wfea_param_feaType";
    private final String FEA_TYPE_FB24 = "1";
    private final String FEA_TYPE_FB24_PLP = "2";
    private final String FEA_TYPE_FB40 = "4";
    private final String FEA_TYPE_FB40_PLP = "5";
    private final String FEA_TYPE_PLP = "7";

    /**
     * Keyword confidence parameter. Reading it from a keyword resource yields one line per wake
     * word, which getWakeWordCount counts. Writing it as "index:value" sets the threshold of one
     * word.
     */
    private final String KEY_KEYWORD_NCM = "wres_keyword_ncm";

    private final String KEY_LOG_LVL = "log_lvl";
    /**
     * When the engine accepts this flag, mIsUseSecretCodec is set and the millisecond positions
     * used on the audio buffers are rescaled through SampleScale.
     */
    private final String KEY_IS_USE_SECRET_CODEC = "is_use_secret_codec";

    /**
     * Resource type tags. genResType finds them as substrings of a resource item label.
     */
    private final String IVW_MLP = "IVW_MLP";
    private final String IVW_FILLER = "IVW_FILLER";
    private final String IVW_KEYWORD = "IVW_KEYWORD";
    private final String IVW_VPR_MLP = "IVW_VPR_MLP";
    /**
     * Type given to enrollment (ivector) resources. These are read from the enroll paths in create
     * or created empty in enrollCreate, never taken from a labelled package item.
     */
    private final String IVW_IVECTOR = "IVW_IVECTOR";

    /**
     * JSON keys of the native callback payloads: onWakeup reads the first rlt entry, and onVpr
     * reads the vid array of the second rlt entry.
     */
    private final String RSLT_KEY_RLT = "rlt";
    private final String RSLT_KEY_KEYWORD = "keyword";
    private final String RSLT_KEY_NCM = "ncm";
    private final String RSLT_KEY_ISTART = "istart";
    private final String RSLT_KEY_IDURATION = "iduration";
    private final String RSLT_KEY_IRESID = "iresid";
    private final String RSLT_KEY_IRESINDEX = "iresIndex";
    private final String RSLT_KEY_VID = "vid";
    private final String RSLT_KEY_IVECTORID = "ivectorId";
    private final String RSLT_KEY_SCORE = "score";

    /**
     * 16 kHz, one channel, 16-bit samples, giving 16*1*16/8 = 32 bytes per millisecond.
     * procResultInterval uses it to turn byte counts into milliseconds.
     */
    private final int BYTE_PER_MS = 16 * 1 * 16 / 8;
    /**
     * Native frame step. Wake start and duration arrive in frames, so an istart of 150 becomes
     * 1500 ms.
     */
    private final int MS_PER_FRAME = 10;

    /**
     * Length in ms given to the verify buffer. The wake span cut out in checkAndVerifyVpr has to
     * lie within this recent audio.
     */
    private final int VERIFY_AUDIO_BUF_MAX_MS = 2300;

    private final int ENROLL_AUDIO_BUF_MAX_MS = 5000;
    /**
     * Number of successful ivector updates after which enrollEndData stores the pass audio and
     * reports completion. It matches the four slots of mVprData and the four files written by
     * storeEnrollAudioData.
     */
    private final int ENROLL_NEED_SUCCESS_COUNT = 4;
    private final int TRICK_ENROLL_NEED_SUCCESS_COUNT = 6;
    /**
     * Returned unchanged by enrollGetThresh.
     */
    private final int ENROLL_SCORE = -1;

    /**
     * Outward listener. When it is null, setCallback unregisters the native callback, and the
     * callback handlers skip parsing and return 0.
     */
    private IvwCallback mAccessorCallback = null;

    /**
     * Parameters of the last create, kept so that enrollCreate and enrollDestroy can rebuild the
     * normal engine. destroy nulls this field, so the enroll methods restore it in their finally
     * blocks.
     */
    private SpeechParams mVerifyCreateParams = null;

    /**
     * Next free resource id after create. enrollCreate continues numbering from here, so ivector
     * resources do not reuse an id that is already loaded.
     */
    private int mResSetCount = 0;
    /**
     * One resource list per wake model, in the order of wake_model_res_info. Index i matches
     * mWakeInstAddrs[i] and, when each model has one keyword item, mWakeWordCounts[i].
     */
    private List<List<ResSet>> mWakeModelResSetss = null;
    /**
     * Word count of each keyword resource, in load order. Used to convert between a global keyword
     * index and the index within one model.
     */
    private List<Integer> mWakeWordCounts = null;
    /**
     * One resource list per voiceprint model. Each list also holds the wake MLP, filler and
     * keyword sets it borrowed from a wake model in create.
     */
    private List<List<ResSet>> mVprModelResSetss = null;
    /**
     * Maps a global keyword index, the startIndex set in onWakeup, to a voiceprint model index. It
     * is filled from the numbers in IVW_VPR_MLP item labels and is read only when there is a
     * single wake model.
     */
    private SparseIntArray mWakeToVprMap = null;

    /**
     * Ivector resources: one per enrolled speaker loaded from vpr_enroll_res_path, or one per
     * voiceprint model during enrollment.
     */
    private List<ResSet> mEnrollResSets = null;
    /**
     * Threshold per ivector resource id, on the 0..100 scale onVpr uses. Each entry starts at 0
     * and is later set by position through vpr_cm.
     */
    private SparseArray<Float> mVprCmMap = null;

    /**
     * Native wake instance handles, one per wake model. Entries that are still 0 get an instance
     * in setParam.
     */
    private long[] mWakeInstAddrs = null;
    private long mVprInstAddr = 0;
    /**
     * Copy of the wake bit taken by start. processData sends audio to the wake instances when it
     * is true, and straight to the voiceprint instance otherwise.
     */
    private boolean mIsUseWake = true;
    /**
     * Engine type last accepted by setParam. Bit 0x100 enables wake and bit 0x200 enables
     * voiceprint, so 768 enables both.
     */
    private int mEngineType = 0;

    private boolean mIsUseSecretCodec = false;
    /**
     * Error raised inside a native callback. It is held until the next processData or stop returns
     * it and clears it.
     */
    private int mCallbackErrorCode = 0;

    /**
     * Pending wake result. onWakeup sets it; onVpr, the 256 path in onWakeup, or enrollEndData
     * consumes it; a failed verify clears it.
     */
    private EngineResult mVerifyResult = null;
    /**
     * Bytes given to processData since the last stop. procResultInterval measures the spacing
     * between accepted results from this count and the mark below.
     */
    private long mTotalWriteByte = 0;
    private long mLastResultWriteByte = 0;
    /**
     * Recent input, kept only when wake and voiceprint run together, so that the wake span can be
     * cut out and replayed to the voiceprint instance.
     */
    private CircularAudioBuffer mVerifyAudioBuf = null;
    /**
     * Extra milliseconds added after the end of the wake span. onWakeup sets it to 300 for one
     * keyword; it is reset to 0 when a result is consumed or fails.
     */
    private int mEndDelayMs = 0;
    /**
     * Index of the wake model that fired last. It chooses the voiceprint model when there is more
     * than one wake model.
     */
    private int mWakeResSetsIndex = 0;

    /**
     * Set by enrollCreate and dropped by enrollDestroy. While it exists, onWakeup holds the wake
     * span for enrollEndData instead of verifying or reporting it.
     */
    private CircularAudioBuffer mEnrollAudioBuf = null;
    private int mEnrollSuccessCount = 0;
    /**
     * Counts the passes checked for random rejection in enrollEndData; rejection applies only
     * while the count is below 5.
     */
    private int mTrickEnrollSuccessCount = 0;
    private String mStoreEnrollDir = null; //离线声纹注册音频存储路径
    private String mEnrollName = null; //离线声明注册名称
    /**
     * Full audio of each successful enrollment pass; the slot is the success count minus one.
     * storeEnrollAudioData writes out all four slots.
     */
    private byte[][] mVprData = new byte[4][];

    /**
     * Registers the shared mEngineCallback with the native layer rather than the caller's object,
     * so native results go through the parsing below before they reach mAccessorCallback. A null
     * callback unregisters it.
     */
    @Override
    public void setCallback(IvwCallback callback) {
        if (null != callback) {
            Ivw6p0.setCallback(mEngineCallback);
        } else {
            Ivw6p0.setCallback(null);
        }
        mAccessorCallback = callback;
    }

    @Override
    public boolean loadLibrary() {
        // Pushes the current log level to the engine only if the load succeeded. A failed set is
        // only logged, so the returned value reflects the load alone.
        boolean status = Ivw6p0.loadLibrary(IS_DEBUG ? LIB_NAME : OPTM_LIB_NAME, false);
        if (status) {
            String value = "" + SpeechSuiteLog.getLogLevel();
            int retStatus = Ivw6p0.JniGlobalSetParam(KEY_LOG_LVL, value);
            DebugLog.logDebug(TAG, "JniGlobalSetParam key = " + KEY_LOG_LVL + ", value = " + value + ", status = " + retStatus);
        }
        return status;
    }

    public boolean isJniLoaded() {
        return Ivw6p0.isJniLoaded();
    }

    //no audioBuf and timer
    @Override
    public int create(SpeechParams speechParams) {
        // Loads every resource named in the params into the native global store and sets the
        // global mode and feature type; instances are made later by setParam. Each info list is
        // ';'-separated, one resource package per entry. Ids run in one sequence over wake,
        // voiceprint and enroll resources: for example, 3 wake items and 2 voiceprint items take
        // ids 0-4, and enroll resources start at 5. Any failure returns at once without removing
        // resources already added. A missing wake_model_res_info makes split throw, which the
        // catch turns into 22003.
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "create | jni not loaded");
            return 21002;
        }

        // Stored before any loading, so the enroll methods keep these params even when the rest of
        // create fails.
        mVerifyCreateParams = speechParams;

        IvwResource wakeModelResReader = null;
        IvwResource vprModelResReader = null;
        try {
            // Native log output goes to an ivw folder inside the shared VAD log directory.
            String logDirPath = VadFileLog.getLogDir() + "/ivw";
            int status = Ivw6p0.JniInitGlobal(logDirPath);
            int errorCode = getErrorCode(status);
            if (0 != errorCode) {
                DebugLog.logError(TAG, "create | JniInitGlobal status = " + status + ", errorCode = " + errorCode);
                return errorCode;
            }
            String version = Ivw6p0.JniGetVersion();
            DebugLog.logInfo(TAG, "create | JniGetVersion version = " + version);

            byte[] resBuf = null;
            int resId = 0;

            DebugLog.logInfo(TAG, "create | wake model res");
            mWakeModelResSetss = new ArrayList<>();
            mWakeWordCounts = new ArrayList<>();
            // Records, for each wake model, its MLP, filler and keyword sets by type, so that
            // voiceprint models lacking them can borrow them further down.
            List<Map<String, ResSet>> multiMlpFillerKeywordResSetList = new ArrayList<>();
            String wakeModelResInfos = speechParams.get("wake_model_res_info");
            String[] splitWakeModelResInfos = wakeModelResInfos.split(";");
            if (null != splitWakeModelResInfos && 0 < splitWakeModelResInfos.length) {
                for (int i = 0; splitWakeModelResInfos.length > i; i++) {
                    String wakeModelResInfo = splitWakeModelResInfos[i];
                    List<ResSet> resSets = new ArrayList<>();
                    Map<String, ResSet> mlpFillerKeywordResSetList = new HashMap<>();
                    wakeModelResReader = new IvwResource();
                    // The same fixed info string is applied to every reader before the package's
                    // own info is loaded.
                    wakeModelResReader.parseResInfo("602");
                    int errorCode1 = wakeModelResReader.loadResInfo(wakeModelResInfo);
                    if (0 != errorCode1) {
                        DebugLog.logError(TAG, "create | wake setRes errorCode = " + errorCode1);
                        return errorCode1;
                    }
                    List<ResourceLoader.ResPart> resList = wakeModelResReader.getItems();
                    if (null == resList || resList.isEmpty()) {
                        DebugLog.logError(TAG, "create | resList empty");
                        return 25107;
                    }
                    for (int j = 0; j < resList.size(); j++) {
                        ResourceLoader.ResPart resPart = resList.get(j);
                        DebugLog.logDebug(TAG, "item name = " + resPart.label);
                        // Reads the whole item. A null buffer is passed to loadRes with length 0,
                        // and the native add decides the outcome.
                        resBuf = wakeModelResReader.readItem(resPart.kind, 0, resPart.start);
                        // An unknown label aborts create with 25107 instead of skipping the item.
                        String resType = genResType(resPart.label);
                        if (null == resType) {
                            DebugLog.logError(TAG, "unknown res type");
                            return 25107;
                        }
                        ResSet resSet = new ResSet();
                        resSet.mId = resId++;
                        resSet.mType = resType;
                        int errorCode2 = loadRes(resSet, resBuf, null == resBuf ? 0 : resBuf.length);
                        if (0 != errorCode2) {
                            DebugLog.logError(TAG, "create | loadRes errorCode = " + errorCode2);
                            return errorCode2;
                        }
                        resSets.add(resSet);
                        // Only the three wake types are recorded for borrowing. If a package holds
                        // two items of one type, the later one replaces the earlier.
                        if (IVW_MLP.equals(resType) || IVW_FILLER.equals(resType) || IVW_KEYWORD.equals(resType)) {
                            mlpFillerKeywordResSetList.put(resType, resSet);
                            if (IVW_KEYWORD.equals(resType)) {
                                // Each keyword resource reports how many words it holds, so that
                                // wake_cm and onWakeup can convert between global and per-model
                                // keyword indexes.
                                int wakeWordCount = getWakeWordCount(resSet);
                                DebugLog.logDebug(TAG, "wakeWordCount = " + wakeWordCount);
                                mWakeWordCounts.add(wakeWordCount);
                            }
                        }
                    }
                    multiMlpFillerKeywordResSetList.add(mlpFillerKeywordResSetList);
                    mWakeModelResSetss.add(resSets);
                    // Closed and nulled inside the loop, so the finally block only closes a reader
                    // left open by an early return or an exception.
                    wakeModelResReader.close();
                    wakeModelResReader = null;
                }
            }

            String vprModelResInfos = speechParams.get("vpr_model_res_info");
            // Voiceprint models are optional. Without them, mVprModelResSetss and mWakeToVprMap
            // are not created here.
            if (!TextUtils.isEmpty(vprModelResInfos)) {
                DebugLog.logInfo(TAG, "create | vpr model res");
                mVprModelResSetss = new ArrayList<>();
                mWakeToVprMap = new SparseIntArray();
                String[] splitVprModelResInfos = vprModelResInfos.split(";");
                if (null != splitVprModelResInfos && 0 < splitVprModelResInfos.length) {
                    for (int i = 0; splitVprModelResInfos.length > i; i++) {
                        String vprModelResInfo = splitVprModelResInfos[i];
                        List<ResSet> resSets = new ArrayList<>();
                        vprModelResReader = new IvwResource();
                        vprModelResReader.parseResInfo("602");
                        int errorCode1 = vprModelResReader.loadResInfo(vprModelResInfo);
                        if (0 != errorCode1) {
                            DebugLog.logError(TAG, "create | vpr setRes errorCode = " + errorCode1);
                            return errorCode1;
                        }
                        List<ResourceLoader.ResPart> resList = vprModelResReader.getItems();
                        if (null == resList || resList.isEmpty()) {
                            DebugLog.logError(TAG, "create | vprModelResList empty");
                            return 25107;
                        }
                        // These flags record which wake types the voiceprint package supplies
                        // itself. The types it lacks are borrowed after the loop.
                        boolean isContainMlp = false;
                        boolean isContainFiller = false;
                        boolean isContainKeyword = false;
                        for (int j = 0; j < resList.size(); j++) {
                            ResourceLoader.ResPart resPart = resList.get(j);
                            DebugLog.logDebug(TAG, "item name = " + resPart.label);
                            resBuf = vprModelResReader.readItem(resPart.kind, 0, resPart.start);
                            String resType = genResType(resPart.label);
                            if (null == resType) {
                                DebugLog.logError(TAG, "unknown res type");
                                return 25107;
                            }
                            ResSet resSet = new ResSet();
                            resSet.mId = resId++;
                            resSet.mType = resType;
                            int errorCode2 = loadRes(resSet, resBuf, null == resBuf ? 0 : resBuf.length);
                            if (0 != errorCode2) {
                                DebugLog.logError(TAG, "create | loadRes errorCode = " + errorCode2);
                                return errorCode2;
                            }
                            resSets.add(resSet);
                            if (IVW_MLP.equals(resType)) {
                                isContainMlp = true;
                            } else if (IVW_FILLER.equals(resType)) {
                                isContainFiller = true;
                            } else if (IVW_KEYWORD.equals(resType)) {
                                isContainKeyword = true;
                            } else if (IVW_VPR_MLP.equals(resType)) {
                                // The label lists which global keyword indexes use this model, and
                                // each maps to the count of models already added, which is this
                                // model's index. For example, a label "IVW_VPR_MLP-0;2.bin" on the
                                // second package maps keywords 0 and 2 to model 1.
                                int[] splitRet = getWakeToVprIndexes(resPart.label);
                                if (null == splitRet) {
                                    DebugLog.logWarn(TAG, "getWakeToVprIds null");
                                } else {
                                    for (int ii : splitRet) {
                                        int size = mVprModelResSetss.size();
                                        mWakeToVprMap.put(ii, size);
                                        DebugLog.logDebug(TAG, "wakeIndex = " + ii + ", vprModelResSetsIndex = " + size);
                                    }
                                }
                            }
                        }
                        // missing wake resources are borrowed from the matching wake model
                        // Vpr model i borrows from wake model i, or from wake model 0 when
                        // there are fewer wake models.
                        Map<String, ResSet> mlpFillerKeywordResSetList = multiMlpFillerKeywordResSetList.get(multiMlpFillerKeywordResSetList.size() > i ? i : 0);
                        if (!isContainMlp) {
                            resSets.add(mlpFillerKeywordResSetList.get(IVW_MLP));
                        }
                        if (!isContainFiller) {
                            if (null != mlpFillerKeywordResSetList) {
                                resSets.add(mlpFillerKeywordResSetList.get(IVW_FILLER));
                            }
                        }
                        if (!isContainKeyword) {
                            if (null != mlpFillerKeywordResSetList) {
                                resSets.add(mlpFillerKeywordResSetList.get(IVW_KEYWORD));
                            }
                        }
                        mVprModelResSetss.add(resSets);
                        vprModelResReader.close();
                        vprModelResReader = null;
                    }
                }
            }

            // Enrolled speaker resources are plain files read whole. Empty entries between
            // separators are skipped, so "a;;b" loads two resources.
            String vprEnrollResInfos = speechParams.get("vpr_enroll_res_path");
            if (!TextUtils.isEmpty(vprEnrollResInfos)) {
                DebugLog.logInfo(TAG, "create | vpr enroll res");
                String[] splitVprEnrollResInfos = vprEnrollResInfos.split(";");
                if (null != splitVprEnrollResInfos && 0 < splitVprEnrollResInfos.length) {
                    mEnrollResSets = new ArrayList<>();
                    mVprCmMap = new SparseArray<>();
                    for (int i = 0; splitVprEnrollResInfos.length > i; i++) {
                        String vprEnrollResInfo = splitVprEnrollResInfos[i];
                        if (!TextUtils.isEmpty(vprEnrollResInfo)) {
                            ResourceReader vprEnrollResReader = new ResourceReader(null, 258, vprEnrollResInfo, null);
                            byte[] vprEnrollResBuf = vprEnrollResReader.readBytes(0, -1);
                            vprEnrollResReader.close();
                            // A file that yields no bytes aborts create with 25107.
                            if (null == vprEnrollResBuf) {
                                DebugLog.logError(TAG, "vprEnrollResBuf = null");
                                return 25107;
                            }
                            resBuf = vprEnrollResBuf;
                            int vprEnrollResBufLen = resBuf.length;

                            ResSet enrollResSet = new ResSet();
                            enrollResSet.mId = resId++;
                            enrollResSet.mType = IVW_IVECTOR;
                            int errorCode1 = loadRes(enrollResSet, resBuf, vprEnrollResBufLen);
                            if (0 != errorCode1) {
                                DebugLog.logError(TAG, "create | loadRes errorCode = " + errorCode1);
                                return errorCode1;
                            }
                            mEnrollResSets.add(enrollResSet);
                            // Each speaker starts with threshold 0. Scores are clamped to at least
                            // 0, so every score passes until vpr_cm sets real values.
                            mVprCmMap.put(enrollResSet.mId, 0.0f);
                        }
                    }
                }
            }

            // Global defaults are set after all resources have loaded. setParam later overrides
            // mode and feature type on each instance.
            int status1 = Ivw6p0.JniGlobalSetParam(KEY_MODE, MODE_VPR);
            int errorCode1 = getErrorCode(status1);
            if (0 != errorCode1) {
                DebugLog.logError(TAG, "global set mode fail, errorCode = " + errorCode1 + ", status = " + status1);
                return errorCode1;
            }
            int status2 = Ivw6p0.JniGlobalSetParam(KEY_FEA_TYPE, FEA_TYPE_FB40);
            errorCode1 = getErrorCode(status2);
            if (0 != errorCode1) {
                DebugLog.logError(TAG, "global set fea fail, errorCode = " + errorCode1 + ", status = " + status2);
                return errorCode1;
            }

            DebugLog.logDebug(TAG, "allResSetCount = " + resId);
            // Recorded only when create succeeds; enrollCreate continues numbering from here.
            mResSetCount = resId;
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        } finally {
            // Closes a reader left open by an early return or a throw inside the loops.
            if (null != wakeModelResReader) {
                wakeModelResReader.close();
                wakeModelResReader = null;
            }
            if (null != vprModelResReader) {
                vprModelResReader.close();
                vprModelResReader = null;
            }
        }

        return 0;
    }

    @Override
    public int destroy() {
        // Releases native state in reverse order of creation: instances first, then the enroll,
        // voiceprint and wake resources, then the global uninit. The returned code is the uninit
        // result. A throw returns 22003 and leaves mVerifyCreateParams set.
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "destroy | jni not loaded");
            return 21002;
        }

        int errorCode;
        try {
            // Dropping the verify buffer and the codec flag means a later setParam and codec
            // setting must rebuild them. mEngineType keeps its last value.
            mVerifyAudioBuf = null;
            mIsUseSecretCodec = false;
            if (0 != mVprInstAddr) {
                Ivw6p0.JniGlobalDestroyInst(mVprInstAddr);
                mVprInstAddr = 0;
            }
            if (null != mWakeInstAddrs) {
                for (long addr : mWakeInstAddrs) {
                    Ivw6p0.JniGlobalDestroyInst(addr);
                }
                mWakeInstAddrs = null;
            }
            if (null != mEnrollResSets) {
                List<ResSet> enrollResSets = mEnrollResSets;
                for (ResSet resSet : enrollResSets) {
                    Ivw6p0.JniGlobalResDelete(resSet);
                }
                mEnrollResSets = null;
            }
            if (null != mVprModelResSetss) {
                List<List<ResSet>> vprModelResSetss = mVprModelResSetss;
                for (List<ResSet> ResSets : vprModelResSetss) {
                    for (ResSet resSet : ResSets) {
                        Ivw6p0.JniGlobalResDelete(resSet);
                    }
                }
                mVprModelResSetss = null;
            }
            if (null != mWakeModelResSetss) {
                List<List<ResSet>> wakeModelResSetss = mWakeModelResSetss;
                for (List<ResSet> ResSets : wakeModelResSetss) {
                    for (ResSet resSet : ResSets) {
                        Ivw6p0.JniGlobalResDelete(resSet);
                    }
                }
                mWakeModelResSetss = null;
            }
            mWakeWordCounts = null;
            mWakeToVprMap = null;
            mResSetCount = 0;
            // Runs only after every instance and resource has been released above.
            int status = Ivw6p0.JniUninitGlobal();
            errorCode = getErrorCode(status);
            DebugLog.logDebug(TAG, "destroy | JniUninitGlobal status = " + status + ", errorCode = " + errorCode);
            mVprCmMap = null;
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        }
        mVerifyCreateParams = null;
        return errorCode;
    }

    @Override
    public int setParam(String key, String value) {
        // Dispatches on the key. engine_type creates and configures native instances; wake_cm and
        // vpr_cm set thresholds; the codec and log keys go to the global engine; the two enroll
        // keys are only stored. Unknown keys return 25102.
        DebugLog.logDebug(TAG, "setParam | key = " + key + ", value = " + value);
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "jni not loaded");
            return 21002;
        }

        int errorCode = 0;
        // Instances are created on first need and reused afterwards, and every wake instance is
        // reconfigured on each call. This must follow create, because the wake array is sized from
        // mWakeModelResSetss; an earlier call throws and returns 22003.
        if ("engine_type".equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError(TAG, "value is empty");
                return 25102;
            }

            try {
                int engineType = Integer.parseInt(value);
                boolean isUseWake = isUseWake(engineType);
                boolean isUseVpr = isUseVpr(engineType);
                if (isUseWake) {
                    if (null == mWakeInstAddrs) {
                        // Sized only once. A later create with a different number of wake models
                        // keeps the old length until destroy nulls the array.
                        mWakeInstAddrs = new long[mWakeModelResSetss.size()];
                    }
                    for (int i = 0; mWakeInstAddrs.length > i; i++) {
                        if (0 == mWakeInstAddrs[i]) {
                            long[] instAddarr = new long[]{0};
                            // true requests a wake instance and false, below, a voiceprint
                            // instance. The handle comes back through the one-element array.
                            int status = Ivw6p0.JniGlobalCreateInst(true, instAddarr);
                            errorCode = getErrorCode(status);
                            DebugLog.logDebug(TAG, "wake JniGlobalCreateInst status = " + status + ", errorCode = " + errorCode);
                            if (0 != errorCode) {
                                return errorCode;
                            }
                            mWakeInstAddrs[i] = instAddarr[0];
                        }

                        // Mode, feature type and log-filterbank flag are set in this order on each
                        // wake instance. The first failure returns, leaving later instances
                        // unconfigured.
                        int status2 = Ivw6p0.JniInstSetParam(mWakeInstAddrs[i], KEY_MODE, MODE_WAKE);
                        errorCode = getErrorCode(status2);
                        DebugLog.logDebug(TAG, "wake mode JniInstSetParam status = " + status2 + ", errorCode = " + errorCode);
                        if (0 != errorCode) {
                            return errorCode;
                        }

                        int status3 = Ivw6p0.JniInstSetParam(mWakeInstAddrs[i], KEY_FEA_TYPE, FEA_TYPE_FB24);
                        errorCode = getErrorCode(status3);
                        DebugLog.logDebug(TAG, "wake fea JniInstSetParam status = " + status3 + ", errorCode = " + errorCode);
                        if (0 != errorCode) {
                            return errorCode;
                        }

                        int status4 = Ivw6p0.JniInstSetParam(mWakeInstAddrs[i], "wfea_param_isLogFb", "false");
                        errorCode = getErrorCode(status4);
                        DebugLog.logDebug(TAG, "wake isLogFb JniInstSetParam status = " + status4 + ", errorCode = " + errorCode);
                        if (0 != errorCode) {
                            return errorCode;
                        }
                    }
                }

                if (isUseVpr) {
                    if (0 == mVprInstAddr) {
                        long[] instAddarr = new long[]{0};
                        int status = Ivw6p0.JniGlobalCreateInst(false, instAddarr);
                        errorCode = getErrorCode(status);
                        DebugLog.logDebug(TAG, "vpr JniGlobalCreateInst status = " + status + ", errorCode = " + errorCode);
                        if (0 != errorCode) {
                            return errorCode;
                        }
                        mVprInstAddr = instAddarr[0];
                    }
                    // A failure here is returned, but the verify buffer and mEngineType below are
                    // still updated.
                    try {
                        setVprInstParam();
                    } catch (SpeechException2 ex) {
                        DebugLog.logErrorWithThrowable(TAG, "", ex);
                        errorCode = ex.getErrorCode();
                    }
                }
                // The verify buffer exists only when both bits are set. For example, 768 keeps or
                // resets a buffer, while 256 or 512 drops it, and processData verifies only in the
                // combined case.
                if (isUseWake && isUseVpr) {
                    if (null == mVerifyAudioBuf) {
                        mVerifyAudioBuf = new CircularAudioBuffer(VERIFY_AUDIO_BUF_MAX_MS, 16000);
                    } else {
                        mVerifyAudioBuf.reset();
                    }
                } else {
                    mVerifyAudioBuf = null;
                }

                // Stored only when instance creation and wake setup succeeded. On an earlier
                // return, start and stop keep using the previous type.
                mEngineType = engineType;
            } catch (NumberFormatException ex) {
                DebugLog.logErrorWithThrowable(TAG, "", ex);
                return 25102;
            } catch (UnsatisfiedLinkError ex) {
                DebugLog.logErrorWithThrowable(TAG, "", ex);
                return 20021;
            } catch (Throwable ex) {
                DebugLog.logErrorWithThrowable(TAG, "", ex);
                return 22003;
            }
        } else if ("wake_cm".equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError(TAG, "value is empty");
                return 25102;
            }

            // The value holds one threshold per keyword across all wake models, in model order.
            // For example, word counts [2,3] and "a;b;c;d;e" send 0:a and 1:b to model 0, then
            // 0:c, 1:d and 2:e to model 1. Only the last status is returned, and more values than
            // keywords run past the model list and return 22003.
            String[] splitCms = value.split(";");
            if (null == splitCms || 0 == splitCms.length) {
                DebugLog.logError(TAG, "splitCms is empty");
                return 25102;
            }
            int resSetsIndex = -1;
            int lastKeywordCount = 0;
            int sumWordCount = 0;
            ResSet keywordResSet = null;
            for (int i = 0; splitCms.length > i; i++) {
                String splitCm = splitCms[i];
                if (TextUtils.isEmpty(splitCm)) {
                    DebugLog.logError(TAG, "splitCm is empty");
                    return 25102;
                }
                try {
                    // move on to the next wake model once its keywords are used up
                    if (sumWordCount <= i) {
                        resSetsIndex++;
                        keywordResSet = getResSet(mWakeModelResSetss.get(resSetsIndex), IVW_KEYWORD);
                        lastKeywordCount = sumWordCount;
                        sumWordCount += mWakeWordCounts.get(resSetsIndex);
                    }
                    String cm = i - lastKeywordCount + ":" + splitCm;
                    int status = Ivw6p0.JniGlobalResSetParam(keywordResSet, KEY_KEYWORD_NCM, cm);
                    errorCode = getErrorCode(status);
                    DebugLog.logDebug(TAG, "JniGlobalResSetParam status = " + status + ", errorCode = " + errorCode + ", resSetsIndex = " + resSetsIndex);
                } catch (Throwable ex) {
                    DebugLog.logErrorWithThrowable(TAG, "", ex);
                    return 22003;
                }
            }
        } else if ("vpr_cm".equals(key)) {
            // Works only after create has loaded enroll resources; otherwise it returns 25000.
            // Values are assigned by position to the speakers in load order, because SparseArray
            // keys ascend with the ids. Fewer values leave the remaining thresholds unchanged.
            // Extra values return 25102 after the earlier ones were already applied.
            if (null == mVprCmMap) {
                DebugLog.logError(TAG, "VprCmMap = null");
                return 25000;
            }
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError(TAG, "value is empty");
                return 25102;
            }
            String[] splitCms = value.split(";");
            if (null == splitCms || 0 == splitCms.length) {
                DebugLog.logError(TAG, "splitCms is empty");
                return 25102;
            }
            for (int i = 0; splitCms.length > i; i++) {
                if (mVprCmMap.size() <= i) {
                    DebugLog.logError(TAG, "VprCmMap.size = " + mVprCmMap.size() + ", i = " + i);
                    return 25102;
                }
                String splitCm = splitCms[i];
                if (TextUtils.isEmpty(splitCm)) {
                    DebugLog.logError(TAG, "splitCm is empty");
                    return 25102;
                }
                try {
                    float cm = Float.parseFloat(splitCm);
                    // keyAt(i) is the i-th smallest id, which is the i-th speaker loaded in
                    // create.
                    int key1 = mVprCmMap.keyAt(i);
                    mVprCmMap.put(key1, cm);
                } catch (NumberFormatException ex) {
                    DebugLog.logErrorWithThrowable(TAG, "", ex);
                    return 25102;
                }
            }

        } else if (KEY_IS_USE_SECRET_CODEC.equals(key)) {
            // Accepts true and false in any case as "1" and "0"; other values go to the engine
            // unchanged. The local flag changes only when the engine accepts the value, and it is
            // true only for "1".
            String is_use_secret_codec = value;
            if ("true".equalsIgnoreCase(value)) {
                is_use_secret_codec = "1";
            } else if ("false".equalsIgnoreCase(value)) {
                is_use_secret_codec = "0";
            }
            try {
                int status = Ivw6p0.JniGlobalSetParam(KEY_IS_USE_SECRET_CODEC, is_use_secret_codec);
                errorCode = getErrorCode(status);
                DebugLog.logDebug(TAG, "JniGlobalSetParam status = " + status + ", errorCode = " + errorCode);
            } catch (Throwable ex) {
                DebugLog.logErrorWithThrowable(TAG, "", ex);
                return 22003;
            }
            if (0 == errorCode) {
                mIsUseSecretCodec = "1".equalsIgnoreCase(is_use_secret_codec);
            }
        } else if (KEY_LOG_LVL.equals(key)) {
            try {
                int status = Ivw6p0.JniGlobalSetParam(KEY_LOG_LVL, value);
                errorCode = getErrorCode(status);
                DebugLog.logDebug(TAG, "JniGlobalSetParam status = " + status + ", errorCode = " + errorCode);
            } catch (Throwable ex) {
                DebugLog.logErrorWithThrowable(TAG, "", ex);
                return 22003;
            }
        } else if ("vpr_enroll_output_audio_dir_path".equals(key)) {
            // Not checked. An empty directory later only skips writing the enrollment audio.
            mStoreEnrollDir = value;
        } else if ("vpr_enroll_name".equals(key)) {
            if (TextUtils.isEmpty(value)) {
                DebugLog.logError(TAG, "vpr enroll name is empty");
                return 20012;
            }
            mEnrollName = value;
        } else {
            DebugLog.logWarn(TAG, "unsupported key = " + key);
            errorCode = 25102;
        }

        return errorCode;
    }

    @Override
    public String getParam(String key) {
        return null;
    }

    /**
     * Returns null when the library is not loaded or the native call throws.
     */
    @Override
    public String getVersion() {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "getVersion | jni not loaded");
            return null;
        }
        String version = null;
        try {
            version = Ivw6p0.JniGetVersion();
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
        }
        return version;
    }

    //no audioBuf and timer
    @Override
    public int start() {
        // Starts the native instances with their resources. Each wake instance i gets wake model
        // list i. In voiceprint-only mode the voiceprint instance gets every voiceprint list plus
        // every enrolled ivector. With both bits set, the voiceprint instance is not started here,
        // because checkAndVerifyVpr starts it for each detection. Requires setParam with
        // engine_type first; a type with neither bit gives 25102.
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "start | jni not loaded");
            return 21002;
        }
        try {
            boolean isUseWake = isUseWake(mEngineType);
            boolean isUseVpr = isUseVpr(mEngineType);
            if (!isUseWake && !isUseVpr) {
                DebugLog.logError(TAG, "start | !isUseWake && !isUseVpr, EngineType = " + mEngineType);
                return 25102;
            }
            int errorCode = 0;
            if (isUseWake) {
                if (null == mWakeInstAddrs) {
                    DebugLog.logError(TAG, "start | WakeInstAddrs = null");
                    return 25102;
                }
                if (null == mWakeModelResSetss || 0 == mWakeModelResSetss.size()) {
                    DebugLog.logError(TAG, "start | WakeModelResSetss is empty");
                    return 25107;
                }
                for (int i = 0; mWakeInstAddrs.length > i; i++) {
                    List<ResSet> list = mWakeModelResSetss.get(i);
                    // Resource lists are handed to the native layer as arrays, in load order.
                    ResSet[] resSetsArr = list.toArray(new ResSet[list.size()]);
                    int status1 = Ivw6p0.JniInstStart(mWakeInstAddrs[i], resSetsArr);
                    errorCode = getErrorCode(status1);
                    DebugLog.logDebug(TAG, "start | wake JniInstStart status = " + status1 + ", errorCode = " + errorCode + ", i = " + i);
                    if (0 != errorCode) {
                        return errorCode;
                    }
                }
            }

            if (isUseVpr && !isUseWake) {
                if (null == mVprModelResSetss || 0 == mVprModelResSetss.size()) {
                    DebugLog.logError(TAG, "start | VprModelResSetss is empty");
                    return 25107;
                }
                if (null == mEnrollResSets || 0 == mEnrollResSets.size()) {
                    DebugLog.logError(TAG, "start | EnrollResSets is empty");
                    return 25107;
                }
                List<ResSet> tempResSets = new ArrayList<>();
                for (List<ResSet> vprModelResSets : mVprModelResSetss) {
                    tempResSets.addAll(vprModelResSets);
                }
                // Enrolled ivectors go last, after every model's resources, matching the order
                // used in checkAndVerifyVpr.
                tempResSets.addAll(mEnrollResSets);
                ResSet[] resSetsArr = tempResSets.toArray(new ResSet[tempResSets.size()]);
                int status = Ivw6p0.JniInstStart(mVprInstAddr, resSetsArr);
                errorCode = getErrorCode(status);
                DebugLog.logDebug(TAG, "start | vpr JniInstStart status = " + status + ", errorCode = " + errorCode);
                if (0 != errorCode) {
                    return errorCode;
                }
            }

            // Copied only after every start succeeded, so a setParam after start does not reroute
            // processData until the next start.
            mIsUseWake = isUseWake;

            return errorCode;
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        }
    }

    @Override
    public int stop() {
        // Stops every instance of the current engine type and ignores their statuses. A pending
        // callback error is returned first; in that case the counters and the pending result are
        // left as they were until a later stop.
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "stop | jni not loaded");
            return 21002;
        }
        try {
            boolean isUseWake = isUseWake(mEngineType);
            boolean isUseVpr = isUseVpr(mEngineType);
            if (isUseWake && null != mWakeInstAddrs) {
                for (int i = 0; mWakeInstAddrs.length > i; i++) {
                    int status1 = Ivw6p0.JniInstStop(mWakeInstAddrs[i]);
                    DebugLog.logDebug(TAG, "stop | wake JniInstStop status = " + status1 + ", i = " + i);
                }
            }
            if (isUseVpr) {
                int status = Ivw6p0.JniInstStop(mVprInstAddr);
                DebugLog.logDebug(TAG, "stop | vpr JniInstStop status = " + status);
            }
            if (0 != mCallbackErrorCode) {
                int errorCode = mCallbackErrorCode;
                mCallbackErrorCode = 0;
                return errorCode;
            }

            // Resetting these restarts the result spacing from zero and drops any wake span still
            // waiting for audio.
            mTotalWriteByte = 0;
            mLastResultWriteByte = 0;
            mVerifyResult = null;
            mEndDelayMs = 0;
            mWakeResSetsIndex = 0;
            if (null != mVerifyAudioBuf) {
                mVerifyAudioBuf.reset();
            }
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        }
        return 0;
    }

    @Override
    public int endData() {
        return stop();
    }

    @Override
    public int processData(byte[] buffer, int size) {
        // Feeds one chunk to the engines. A callback error left by an earlier chunk is returned
        // before this chunk is used, so this chunk is dropped. The chunk is counted and buffered
        // before the native writes, so procResultInterval and checkAndVerifyVpr include it.
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "processData | jni not loaded");
            return 21002;
        }
        try {
            if (0 != mCallbackErrorCode) {
                int errorCode = mCallbackErrorCode;
                mCallbackErrorCode = 0;
                return errorCode;
            }
            int errorCode = 0;
            mTotalWriteByte += size;
            if (null != mVerifyAudioBuf) {
                mVerifyAudioBuf.write(buffer, size);
            }
            int status1;
            if (mIsUseWake) {
                // Every wake model sees the same audio. The first failing write returns, and the
                // remaining models skip this chunk.
                for (int i = 0; mWakeInstAddrs.length > i; i++) {
                    status1 = Ivw6p0.JniInstWrite(mWakeInstAddrs[i], buffer, size);
                    errorCode = getErrorCode(status1);
                    if (0 != errorCode) {
                        DebugLog.logError(TAG, "wake JniInstWrite fail, errorCode = " + errorCode + ", status = " + status1);
                        return errorCode;
                    }
                }
                // After each chunk, checks whether a held wake span now has enough trailing audio
                // to verify. A verify failure drops the held result and returns its code.
                if (isUseVpr(mEngineType)) {
                    try {
                        checkAndVerifyVpr();
                    } catch (SpeechException2 ex) {
                        DebugLog.logErrorWithThrowable(TAG, "", ex);
                        mVerifyResult = null;
                        mEndDelayMs = 0;
                        mWakeResSetsIndex = 0;
                        return ex.getErrorCode();
                    }
                }
            } else {
                // Voiceprint-only mode: audio goes straight to the voiceprint instance, whose
                // callback scores it.
                status1 = Ivw6p0.JniInstWrite(mVprInstAddr, buffer, size);
                errorCode = getErrorCode(status1);
                if (0 != errorCode) {
                    DebugLog.logError(TAG, "vpr JniInstWrite fail, errorCode = " + errorCode + ", status = " + status1);
                    return errorCode;
                }
            }

            return errorCode;
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        }
    }

    @Override
    public int enrollCreate(SpeechParams createParams) {
        // Rebuilds the engine for enrollment. It destroys any running engine, recreates it from
        // the enrollment params, and adds one empty ivector per voiceprint model with fresh ids
        // after mResSetCount. The params must ask for engine_type 512, but the engine is then set
        // to 256, so only wake detection runs. The finally restores the create params that destroy
        // and create overwrite, so enrollDestroy can return to the normal engine.
        SpeechParams verifyCreateParams = mVerifyCreateParams;
        try {
            if (null != verifyCreateParams) {
                int errorCode1 = destroy();
                if (0 != errorCode1) {
                    DebugLog.logError(TAG, "enrollCreate | destroy errorCode = " + errorCode1);
                    return errorCode1;
                }
            }
            int errorCode = create(createParams);
            if (0 != errorCode) {
                DebugLog.logError(TAG, "enrollCreate | create errorCode = " + errorCode);
                return errorCode;
            }

            int engineType = createParams.getInt("engine_type", 256);
            if (512 != engineType) {
                DebugLog.logError(TAG, "enrollCreate | not support engineType = " + engineType);
                return 25109;
            }
            // Wake only: onWakeup holds the detected span for enrollEndData instead of verifying
            // it.
            errorCode = enrollSetParam("engine_type", "" + 256);
            if (0 != errorCode) {
                DebugLog.logError(TAG, "enrollCreate | enrollSetParam errorCode = " + errorCode);
                return errorCode;
            }
            // Replaces any ivector list loaded by create, so enrollEndData updates and
            // enrollSaveRes saves only these new resources.
            mEnrollResSets = new ArrayList<>();
            for (int i = 0; mVprModelResSetss.size() > i; i++) {
                int resId = mResSetCount;
                mResSetCount++;
                ResSet enrollResSet = new ResSet();
                enrollResSet.mId = resId;
                enrollResSet.mType = IVW_IVECTOR;
                // An empty ivector, a 1-byte array passed with length 0, which JniGlobalResUpdate
                // fills in enrollEndData.
                errorCode = loadRes(enrollResSet, new byte[1], 0);
                if (0 != errorCode) {
                    DebugLog.logError(TAG, "enrollCreate | loadRes errorCode = " + errorCode);
                    return errorCode;
                }
                mEnrollResSets.add(enrollResSet);
            }
            // Holds up to 5000 ms of the current pass. enrollEndData resets it after each pass.
            mEnrollAudioBuf = new CircularAudioBuffer(ENROLL_AUDIO_BUF_MAX_MS, 16000);
            mEnrollSuccessCount = 0;
            mTrickEnrollSuccessCount = 0;
            return errorCode;
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        } finally {
            mVerifyCreateParams = verifyCreateParams;
        }
    }

    @Override
    public int enrollDestroy() {
        // Leaves enrollment. It stops and destroys the enrollment engine, then recreates the
        // normal engine from the create params saved before enrollment, if there were any. create
        // makes no instances, so the caller must set engine_type and start again.
        SpeechParams verifyCreateParams = mVerifyCreateParams;
        try {
            mEnrollAudioBuf = null;
            stop();
            int errorCode1 = destroy();
            if (0 != errorCode1) {
                DebugLog.logError(TAG, "enrollDestroy | destroy errorCode = " + errorCode1);
                return errorCode1;
            }
            if (null == verifyCreateParams) {
                return errorCode1;
            }
            errorCode1 = create(verifyCreateParams);
            if (0 != errorCode1) {
                DebugLog.logError(TAG, "enrollDestroy | create errorCode = " + errorCode1);
                return errorCode1;
            }
            return errorCode1;
        } finally {
            mVerifyCreateParams = verifyCreateParams;
        }
    }

    @Override
    public int enrollSetParam(String key, String value) {
        return setParam(key, value);
    }

    @Override
    public int enrollGetThresh() {
        return ENROLL_SCORE;
    }

    @Override
    public int enrollStart() {
        return start();
    }

    @Override
    public int enrollProcessData(byte[] buffer, int size) {
        // Keeps every byte of the pass in the enrollment buffer, then runs normal processing.
        // Because the enrollment buffer exists, onWakeup holds the wake span there instead of
        // reporting it.
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "enrollProcessData | jni not loaded");
            return 21002;
        }
        try {
            if (null == mEnrollAudioBuf) {
                DebugLog.logError(TAG, "enrollProcessData | EnrollAudioBuf = null");
                return 25000;
            }
            mEnrollAudioBuf.write(buffer, size);
            return processData(buffer, size);
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        }
    }

    @Override
    public int enrollEndData() {
        // Ends one enrollment pass. It stops the engine, cuts the held wake span plus any end
        // delay out of the pass audio, and updates each ivector against the matching voiceprint
        // model. The listener receives onProgress(-1, 100602) when audio is missing,
        // onProgress(-1, 100601) when no wake was found or the pass was rejected, onError(-1) for
        // a success that is not yet the fourth, and onStatus(-1) after the fourth. The finally
        // empties the buffer so that each pass starts fresh.
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "enrollEndData | jni not loaded");
            return 21002;
        }
        try {
            if (null == mEnrollAudioBuf) {
                DebugLog.logError(TAG, "enrollEndData | EnrollAudioBuf = null");
                return 25000;
            }
            // Taken before stop(), which clears mVerifyResult and mEndDelayMs.
            EngineResult verifyResult = mVerifyResult;
            int endDelayMs = mEndDelayMs;
            stop();
            // Reapplies the current engine type after stop, reconfiguring the wake instances
            // before the next pass.
            int errorCode = enrollSetParam("engine_type", "" + mEngineType);
            if (0 != errorCode) {
                DebugLog.logError(TAG, "enrollEndData | enrollSetParam errorCode = " + errorCode);
                return errorCode;
            }
            // The whole pass is kept for storage, although only the wake span trains the ivectors.
            byte[] totalAudioData = mEnrollAudioBuf.read(0L, -1L);
            if (null == totalAudioData) {
                DebugLog.logWarn(TAG, "enrollEndData | totalAudioData = null");
                if (null != mAccessorCallback) {
                    mAccessorCallback.onProgress(-1, 100602);
                }
                return 0;
            }

            if (null == verifyResult) {
                DebugLog.logWarn(TAG, "enrollEndData | not wake");
                if (null != mAccessorCallback) {
                    mAccessorCallback.onProgress(-1, 100601);
                }
                return 0;
            }

            // Times come from onWakeup in milliseconds. For example, istart 100, iduration 60 and
            // a 300 ms delay cut the span from 1000 to 1900 ms.
            long beginMs = verifyResult.stats.startTime;
            long endMs = verifyResult.stats.endTime + endDelayMs;
            DebugLog.logInfo(TAG, "enrollEndData | beginMs = " + beginMs + ", endMs = " + endMs + ", EndDelayMs = " + endDelayMs);
            // With the codec on, both positions go through SampleScale.compress before the buffer
            // is read. The end is mapped only when it is positive.
            if (mIsUseSecretCodec) {
                beginMs = SampleScale.compress(beginMs);
                if (0 < endMs) {
                    endMs = SampleScale.compress(endMs);
                }
            }
            byte[] wakeAudioData = mEnrollAudioBuf.read(beginMs, endMs);
            if (null == wakeAudioData) {
                DebugLog.logWarn(TAG, "enrollEndData | wakeAudioData = null");
                if (null != mAccessorCallback) {
                    mAccessorCallback.onProgress(-1, 100602);
                }
                return 0;
            }
            // Ivector i is updated against voiceprint model i. The first failing update ends the
            // loop, and its code decides the outcome below.
            for (int i = 0; mEnrollResSets.size() > i; i++) {
                List<ResSet> list = mVprModelResSetss.get(i);
                ResSet[] resSets = list.toArray(new ResSet[list.size()]);
                int status1 = Ivw6p0.JniGlobalResUpdate(mEnrollResSets.get(i), wakeAudioData, wakeAudioData.length, resSets);
                errorCode = getErrorCode(status1);
                DebugLog.logDebug(TAG, "enrollEndData | JniGlobalResUpdate errorCode = " + errorCode + ", status = " + status1);
                if (0 != errorCode) {
                    break;
                }
            }

            // some of the first enrollments are rejected at random
            if (0 == errorCode && 5 > mTrickEnrollSuccessCount) {
                // For the first five passes checked here, each has a one-in-three chance of being
                // turned into code 100601. That code is then reported through onProgress, and 0 is
                // returned. The counter grows whether or not the pass is rejected.
                if (new SecureRandom().nextInt(3) == 0) {
                    DebugLog.logDebug(TAG, "enroll fail");
                    errorCode = getErrorCode(WIVW_ERROR_RES_EXTRACT_FAIL);
                }
                mTrickEnrollSuccessCount++;
            }
            DebugLog.logDebug(TAG, "enrollEndData | errorCode = " + errorCode);

            if (0 == errorCode) {
                mEnrollSuccessCount++;
                // Passes 1 to 4 fill slots 0 to 3.
                mVprData[mEnrollSuccessCount - 1] = totalAudioData;
                if (ENROLL_NEED_SUCCESS_COUNT != mEnrollSuccessCount) {
                    if (null != mAccessorCallback) {
                        mAccessorCallback.onError(-1);
                    }
                    return errorCode;
                }
                // The files are written and completion is reported only when a listener is set.
                // The files are dir/name_1.pcm to name_4.pcm.
                if (null != mAccessorCallback) {
                    if (!TextUtils.isEmpty(mStoreEnrollDir)) {
                        DebugLog.logDebug(TAG, "mStoreEnrollDir path is: " + mStoreEnrollDir + File.separator + mEnrollName);
                        errorCode = storeEnrollAudioData(mVprData, mStoreEnrollDir, mEnrollName);
                        if (errorCode != 0) {
                            DebugLog.logError(TAG, "store enroll audio fail, errorCode is " + errorCode);
                            return errorCode;
                        }
                    } else {
                        DebugLog.logDebug(TAG, "mStoreEnrollDir is null");
                    }
                    mAccessorCallback.onStatus(-1);
                }
                return errorCode;
            }
            // An extract failure, native or random, is treated as a pass to retry rather than an
            // error.
            if (100601 == errorCode) {
                if (null != mAccessorCallback) {
                    mAccessorCallback.onProgress(-1, errorCode);
                }
                return 0;
            }
            return errorCode;
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        } finally {
            if (null != mEnrollAudioBuf) {
                mEnrollAudioBuf.reset();
            }
        }
    }

    @Override
    public int enrollSaveRes(int idx, String resSavePath) {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "enrollSaveRes | jni not loaded");
            return 21002;
        }
        try {
            // idx follows voiceprint model order from enrollCreate. An index out of range, or a
            // null list, throws and returns 22003.
            ResSet enrollResSet = mEnrollResSets.get(idx);
            int status = Ivw6p0.JniGlobalResSave(enrollResSet, resSavePath);
            int errorCode = getErrorCode(status);
            DebugLog.logDebug(TAG, "enrollSaveRes | JniGlobalResSave errorCode = " + errorCode + ", status = " + errorCode + ", index = " + idx);
            return errorCode;
        } catch (Throwable ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return 22003;
        }
    }

    public int mergeRes(byte[] resBuf1, int resBufLen1, byte[] resBuf2, int resBufLen2, String mergeParam) {
        return 25109;
    }

    // ---------------------------------------------------------------------------------------------
    // inside
    // ---------------------------------------------------------------------------------------------

    private ICallback mEngineCallback = new ICallback() {
        // Native wake callback. A result arriving less than 300 ms of audio after the previous
        // accepted one is ignored. The first rlt entry becomes a pending result: startIndex holds
        // the global keyword index, endIndex the confidence, and the times are in ms. With engine
        // type 256 and no enrollment it is reported at once. With voiceprint enabled it goes to
        // checkAndVerifyVpr, and during enrollment it is only held. Verify errors are parked in
        // mCallbackErrorCode; parse errors only clear the held state and return the general native
        // status.
        @Override
        public int onWakeup(Object userParam, String lParam) {
            DebugLog.logInfo(TAG, "onWakeup | userParam = " + userParam + ", ivwParam = " + lParam);
            if (!procResultInterval()) {
                return 0;
            }
            int errorCode = 0;
            int status = WIVW_ERROR_GENERAL;
            if (null != mAccessorCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(lParam);
                    JSONArray jsonArray = jsonObject.getJSONArray(RSLT_KEY_RLT);
                    jsonObject = jsonArray.getJSONObject(0);
                    String keyword = jsonObject.getString(RSLT_KEY_KEYWORD);
                    DebugLog.logDebug(TAG, "keyword = " + keyword);
                    int ncm = jsonObject.getInt(RSLT_KEY_NCM);
                    int istart = jsonObject.getInt(RSLT_KEY_ISTART);
                    int iduration = jsonObject.getInt(RSLT_KEY_IDURATION);
                    int iresid = jsonObject.getInt(RSLT_KEY_IRESID);
                    int iresIndex = jsonObject.getInt(RSLT_KEY_IRESINDEX);
                    int keywordIndex = 0;
                    int i = 0;
                    // The firing model is found by matching iresid against each model's keyword
                    // resource id. The global keyword index is the word total of all earlier
                    // models plus the local index: counts [2,3] with a hit on word 1 of model 1
                    // give 3.
                    for (; mWakeModelResSetss.size() > i; i++) {
                        List<ResSet> resSets = mWakeModelResSetss.get(i);
                        ResSet resSet = getResSet(resSets, IVW_KEYWORD);
                        if (iresid == resSet.mId) {
                            keywordIndex += iresIndex;
                            break;
                        }
                        keywordIndex += mWakeWordCounts.get(i);
                    }
                    mVerifyResult = new EngineResult();
                    mVerifyResult.stats = new EngineResult.ResultStats();
                    mVerifyResult.stats.startIndex = keywordIndex;
                    mVerifyResult.stats.endIndex = ncm;
                    mVerifyResult.stats.startTime = istart * MS_PER_FRAME;
                    mVerifyResult.stats.endTime = (istart + iduration) * MS_PER_FRAME;
                    // This one keyword gets 300 ms of extra trailing audio. The delay is not
                    // cleared here for other keywords.
                    if ("hey4 bree".equals(keyword)) {
                        mEndDelayMs = 300;
                    }
                    // Model index where the search stopped. If no model matched, it equals the
                    // number of models.
                    mWakeResSetsIndex = i;

                    if (null == mEnrollAudioBuf) {
                        if (256 != mEngineType) {
                            // Returns 0 without verifying while the buffer lacks audio up to the
                            // span end; processData retries after each later chunk.
                            status = checkAndVerifyVpr();
                        } else {
                            mAccessorCallback.onResult(mVerifyResult);
                            mVerifyResult = null;
                            status = 0;
                        }
                    } else {
                        status = 0;
                    }
                } catch (SpeechException2 ex) {
                    DebugLog.logErrorWithThrowable(TAG, "", ex);
                    errorCode = ex.getErrorCode();
                    mVerifyResult = null;
                    mEndDelayMs = 0;
                    mWakeResSetsIndex = 0;
                } catch (Throwable ex) {
                    DebugLog.logErrorWithThrowable(TAG, "", ex);
                    mVerifyResult = null;
                    mEndDelayMs = 0;
                    mWakeResSetsIndex = 0;
                }
            } else {
                status = 0;
            }
            if (0 != errorCode) {
                mCallbackErrorCode = errorCode;
                DebugLog.logError(TAG, "onWakeup | errorCode = " + errorCode + ", status = " + status);
            }
            return status;
        }

        // Native voiceprint callback. The 300 ms result spacing applies only in pure voiceprint
        // mode (512). The score in rlt[1].vid[0] is multiplied by 100 and clamped to 0..100, so
        // 0.734 becomes 73.4, then compared with that speaker's threshold. A pass fills
        // detail.item with the speaker's position and score; a miss still reports a result whose
        // detail has no item. A parse failure, or an ivectorId without a threshold, returns the
        // general native status, which is mapped and parked in mCallbackErrorCode.
        @Override
        public int onVpr(Object userParam, String lParam) {
            int status = 0;
            DebugLog.logInfo(TAG, "onVpr | userParam = " + userParam + ", ivwParam = " + lParam);
            if (512 == mEngineType) {
                if (!procResultInterval()) {
                    return status;
                }
            }
            if (null != mAccessorCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(lParam);
                    JSONArray jsonArray = jsonObject.getJSONArray(RSLT_KEY_RLT);
                    jsonObject = jsonArray.getJSONObject(1);
                    jsonArray = jsonObject.getJSONArray(RSLT_KEY_VID);
                    jsonObject = jsonArray.getJSONObject(0);
                    String keyword = jsonObject.getString(RSLT_KEY_KEYWORD);
                    DebugLog.logDebug(TAG, "keyword = " + keyword);
                    int ivectorId = jsonObject.getInt(RSLT_KEY_IVECTORID);
                    float neatScore = (float) jsonObject.getDouble(RSLT_KEY_SCORE) * 100.0f;
                    if (0.0f > neatScore) {
                        neatScore = 0.0f;
                    } else if (100.0f < neatScore) {
                        neatScore = 100.0f;
                    }
                    float cm = mVprCmMap.get(ivectorId);
                    DebugLog.logInfo(TAG, "neatScore = " + neatScore + ", cm = " + cm);
                    // In pure voiceprint mode no wake result is pending, so a fresh result is
                    // created with no stats.
                    if (null == mVerifyResult) {
                        mVerifyResult = new EngineResult();
                    }
                    mVerifyResult.detail = new EngineResult.EngineDetail();
                    if (cm <= neatScore) {
                        mVerifyResult.detail.item = new EngineResult.EngineDetail.DetailItem();
                        // Position among enrolled speakers in load order, which is the same order
                        // as the vpr_cm values.
                        mVerifyResult.detail.item.index = mVprCmMap.indexOfKey(ivectorId);
                        mVerifyResult.detail.item.score = neatScore;
                    }
                    mAccessorCallback.onResult(mVerifyResult);
                    mVerifyResult = null;
                    mEndDelayMs = 0;
                    mWakeResSetsIndex = 0;
                } catch (Throwable ex) {
                    DebugLog.logErrorWithThrowable(TAG, "", ex);
                    status = WIVW_ERROR_GENERAL;
                    mVerifyResult = null;
                    mEndDelayMs = 0;
                    mWakeResSetsIndex = 0;
                }
            }
            int errorCode = getErrorCode(status);
            if (0 != errorCode) {
                mCallbackErrorCode = errorCode;
                DebugLog.logError(TAG, "onVpr | errorCode = " + errorCode + ", status = " + status);
            }
            return status;
        }
    };

    /**
     * Unknown native statuses map to 20999, so an unlisted status is not taken as success.
     */
    private int getErrorCode(int status) {
        Integer errorCode = ERROR_CODE_MAP.get(status);
        if (null == errorCode) {
            return 20999;
        }
        return errorCode;
    }

    /**
     * Checks MLP, then filler, then keyword, then voiceprint MLP, and returns the first tag found
     * in the label. Returns null for an empty label or one with no tag.
     */
    private String genResType(String name) {
        String resType = null;
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.contains(IVW_MLP)) {
            resType = IVW_MLP;
        } else if (name.contains(IVW_FILLER)) {
            resType = IVW_FILLER;
        } else if (name.contains(IVW_KEYWORD)) {
            resType = IVW_KEYWORD;
        } else if (name.contains(IVW_VPR_MLP)) {
            resType = IVW_VPR_MLP;
        }
        return resType;
    }

    /**
     * Adds a buffer to the native global store under the id and type the caller already set on
     * resSet.
     */
    private int loadRes(ResSet resSet, byte[] resBuf, int resBufLen) {
        int status = Ivw6p0.JniGlobalResAdd(resSet, resBuf, resBufLen);
        int errorCode = getErrorCode(status);
        DebugLog.logDebug(TAG, "JniGlobalResAdd status = " + status + ", errorCode = " + errorCode + ", id = " + resSet.mId + ", type = " + resSet.mType);
        return errorCode;
    }

    /**
     * Counts the words as the lines of the keyword confidence text, so "a\nb\n" gives 2. Empty
     * text, or text that splits into nothing, counts as 1.
     */
    private int getWakeWordCount(ResSet resSet) {
        String ncm = Ivw6p0.JniGlobalResGetParam(resSet, KEY_KEYWORD_NCM);
        if (TextUtils.isEmpty(ncm)) {
            DebugLog.logWarn(TAG, "getWakeWordCount | ncm is empty");
            return 1;
        } else {
            DebugLog.logInfo(TAG, "getWakeWordCount | ncm = " + ncm);
            String[] splitNcms = ncm.split("\n");
            if (null == splitNcms || 0 == splitNcms.length) {
                DebugLog.logWarn(TAG, "getWakeWordCount | splitNcms is empty");
                return 1;
            }
            if (TextUtils.isEmpty(splitNcms[splitNcms.length - 1])) {
                return splitNcms.length - 1;
            } else {
                return splitNcms.length;
            }
        }
    }

    /**
     * Parses the ';'-separated integers taken from the label by getResItemNameAddition. Returns
     * null when the label has no such part or any piece is not a number.
     */
    private int[] getWakeToVprIndexes(String name) {
        int[] ret = null;
        String item = getResItemNameAddition(name);
        if (null == item) {
            return null;
        }
        String[] split = item.split(";");
        ret = new int[split.length];
        try {
            for (int i = 0; split.length > i; i++) {
                ret[i] = Integer.parseInt(split[i]);
            }
        } catch (NumberFormatException ex) {
            DebugLog.logErrorWithThrowable(TAG, "", ex);
            return null;
        }
        return ret;
    }

    /**
     * Keeps the text before the first '.', then returns the piece between the first and second
     * '-', so "X-1;3-Y.bin" yields "1;3".
     */
    private String getResItemNameAddition(String name) {
        String[] splitWord = name.split("\\.")[0].split("-");
        if (2 > splitWord.length) {
            return null;
        }
        return splitWord[1];
    }

    /**
     * Returns the first set of the given type, or null when the list has none.
     */
    private ResSet getResSet(List<ResSet> resSets, String type) {
        ResSet resSet = null;
        for (ResSet resSet1 : resSets) {
            if (type.equals(resSet1.mType)) {
                resSet = resSet1;
                break;
            }
        }
        return resSet;
    }

    /**
     * Puts the voiceprint instance in voiceprint mode with FB40 features, both on setup and after
     * every replayed verify. It throws with the mapped code on failure. Otherwise it returns the
     * raw status of the feature call, which onWakeup passes back to the native layer.
     */
    private int setVprInstParam() throws SpeechException2 {
        int status1 = Ivw6p0.JniInstSetParam(mVprInstAddr, KEY_MODE, MODE_VPR);
        int errorCode = getErrorCode(status1);
        DebugLog.logDebug(TAG, "vpr mode JniInstSetParam status = " + status1 + ", errorCode = " + errorCode);
        if (0 != errorCode) {
            throw new SpeechException2(errorCode, "setVprInstParam fail");
        }

        int status2 = Ivw6p0.JniInstSetParam(mVprInstAddr, KEY_FEA_TYPE, FEA_TYPE_FB40);
        errorCode = getErrorCode(status2);
        DebugLog.logDebug(TAG, "vpr fea JniInstSetParam status = " + status2 + ", errorCode = " + errorCode);
        if (0 != errorCode) {
            throw new SpeechException2(errorCode, "setVprInstParam fail");
        }

        return status2;
    }

    /**
     * Accepts a result only if at least 300 ms of audio arrived since the last accepted one, then
     * moves the mark. For example, 32000 bytes after the mark is 1000 ms and passes, while 6400
     * bytes is 200 ms and is dropped. After stop, the first result needs 9600 bytes of input in
     * total.
     */
    private boolean procResultInterval() {
        DebugLog.logInfo(TAG, "procResultInterval | TotalWriteByte = " + mTotalWriteByte + ", LastResultWriteByte = " + mLastResultWriteByte);
        long intervalWriteMs = (mTotalWriteByte - mLastResultWriteByte) / BYTE_PER_MS;
        if (mIsUseSecretCodec) {
            intervalWriteMs = SampleScale.compress(intervalWriteMs);
        }
        boolean isAllow = 300 <= intervalWriteMs;
        if (isAllow) {
            mLastResultWriteByte = mTotalWriteByte;
        }
        DebugLog.logInfo(TAG, "procResultInterval | isAllow = " + isAllow + ", intervalWriteMs = " + intervalWriteMs);
        return isAllow;
    }

    /**
     * Once the verify buffer holds audio up to the span end plus the delay, replays the held wake
     * span to the voiceprint instance. The instance is started with the chosen voiceprint model
     * and every enrolled ivector, given the span, stopped, and then has its parameters reset. It
     * returns 0 while waiting. The held result is cleared only by onVpr or by a failure.
     */
    private int checkAndVerifyVpr() throws SpeechException2 {
        if (null == mVerifyResult) {
            return 0;
        }
        // With the codec on, the written length goes through SampleScale.expand before the
        // comparison, while the read positions below go through compress.
        long writtenMs = mVerifyAudioBuf.getTotalWritten() / mVerifyAudioBuf.getBytesPerMs();
        if (mIsUseSecretCodec) {
            writtenMs = SampleScale.expand(writtenMs);
        }
        long endMs = mVerifyResult.stats.endTime + mEndDelayMs;
        if (writtenMs < endMs) {
            DebugLog.logDebug(TAG, "checkAndProcVerifyVpr | VerifyAudioBuf not enough");
            return 0;
        }

        long beginMs = mVerifyResult.stats.startTime;
        DebugLog.logInfo(TAG, "to vpr beginMs = " + beginMs + ", endMs = " + endMs);
        if (mIsUseSecretCodec) {
            beginMs = SampleScale.compress(beginMs);
            if (0 < endMs) {
                endMs = SampleScale.compress(endMs);
            }
        }
        byte[] wakeAudioData = mVerifyAudioBuf.read(beginMs, endMs);
        if (null == wakeAudioData) {
            throw new SpeechException2(22003, "to vpr wakeAudio = null");
        }
        List<ResSet> tempResSets = new ArrayList<>();
        int vprModelResSetsIndex = 0;
        if (1 == mWakeModelResSetss.size()) {
            // SparseIntArray.get returns 0 for an unmapped key, so a keyword with no mapping uses
            // the first voiceprint model.
            vprModelResSetsIndex = mWakeToVprMap.get(mVerifyResult.stats.startIndex);
        } else {
            vprModelResSetsIndex = mWakeResSetsIndex;
        }
        List<ResSet> vprModelResSets = mVprModelResSetss.get(vprModelResSetsIndex);
        DebugLog.logInfo(TAG, "vprModelResSetsIndex = " + vprModelResSetsIndex);
        tempResSets.addAll(vprModelResSets);
        tempResSets.addAll(mEnrollResSets);
        ResSet[] resSets = tempResSets.toArray(new ResSet[tempResSets.size()]);
        DebugLog.logDebug(TAG, "JniInstStart resSets = " + tempResSets);

        // Start, write and stop run in this order on the same instance. A failure at any step
        // throws, and the callers then drop the held result.
        int errorCode = getErrorCode(Ivw6p0.JniInstStart(mVprInstAddr, resSets));
        if (0 != errorCode) {
            throw new SpeechException2(errorCode, "to vpr start fail");
        }
        DebugLog.logInfo(TAG, "JniInstStart");
        errorCode = getErrorCode(Ivw6p0.JniInstWrite(mVprInstAddr, wakeAudioData, wakeAudioData.length));
        if (0 != errorCode) {
            throw new SpeechException2(errorCode, "to vpr write fail");
        }
        DebugLog.logInfo(TAG, "JniInstWrite wakeAudio.length = " + wakeAudioData.length);
        errorCode = getErrorCode(Ivw6p0.JniInstStop(mVprInstAddr));
        if (0 != errorCode) {
            throw new SpeechException2(errorCode, "to vpr stop fail");
        }

        DebugLog.logInfo(TAG, "JniInstStop");
        return setVprInstParam();
    }

    /**
     * Writes the four pass recordings as raw PCM files name_1.pcm to name_4.pcm under storeDir. It
     * creates the directory, replacing a plain file of that name, and overwrites existing files.
     * The first failure returns 20010 and leaves the files already written in place.
     */
    private int storeEnrollAudioData(byte[][] data, String storeDir, String resName) {
        String filePath = storeDir + File.separator + resName;
        DebugLog.logDebug(TAG, "voiceprint enroll audio save path is : " + filePath);
        if (data == null || TextUtils.isEmpty(filePath)) {
            DebugLog.logWarn(TAG, "store audio wrong");
            return 20010;
        }
        File dir = new File(storeDir);
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
                dir.mkdirs();
            }
        } else {
            dir.mkdirs();
        }
        File file = null;
        FileOutputStream fos = null;
        for (int i = 0; i < 4; i++) {
            try {
                file = new File(storeDir + File.separator + resName + "_" + (i + 1) + ".pcm");
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                } else {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                fos.write(data[i]);
                fos.close();
            } catch (Throwable e) {
                DebugLog.logDebugWithThrowable(TAG, "", e);
                return 20010;
            } finally {
                IoUtil2.closeQuietly(fos);
            }
        }
        return 0;
    }

    private boolean isUseVpr(int engineType) {
        // Bit 0x200 (512) enables voiceprint; 768 sets both this bit and the wake bit.
        boolean ret = 512 == (engineType & 0x200);
        return ret;
    }

    private boolean isUseWake(int engineType) {
        // Bit 0x100 (256) enables wake detection, whatever the other bits hold.
        boolean ret = 256 == (engineType & 0x100);
        return ret;
    }
}
