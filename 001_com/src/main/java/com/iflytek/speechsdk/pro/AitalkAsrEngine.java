/*
 * Wraps a native speech recognizer that is reached only through static JNI calls, and turns its
 * integer statuses into this module's error codes through toErrorCode. Setup runs in this order:
 * loadLibrary, then initEngine or createGrmObj, which load shared resources and create the native
 * object. Grammars and lexicons are built and committed through buildGrammar, addLexicon and
 * commitNetwork. A session runs startTalk, then appendData, then endData or stopTalk. The native
 * layer answers through onMessage and onResult, which forward events and slot results to the
 * listener. Per-rate grammar paths, per-rate sets of loaded network names and the session flags
 * are state shared by all of these methods.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.yd.aitalk.AitalkContent;
import com.iflytek.yd.aitalk.AitalkOne2p0v2;
import com.iflytek.yd.aitalk.Slot;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself with the static setCallback in the constructor, so native messages and results
 * arrive in onMessage and onResult; the session fields below describe one recognition at a time.
 */
class AitalkAsrEngine implements AitalkEngine, AitalkOne2p0v2.AitalkCallback {
    private static final String TAG = "AitalkOne2p0v2Accessor";
    /**
     * Appended by commitNetwork and startTalk to any name without a dot, so "menu" becomes
     * "menu.wfst".
     */
    private final String grammarSuffix = ".wfst";
    private final String irfSuffix = ".irf";
    /**
     * Any dot anywhere counts as an existing suffix, so names such as "sms.irf" or "a.b" are left
     * unchanged.
     */
    private final String dotSuffix = ".";
    /**
     * Keyed by the native status after toErrorCode has reduced it modulo 10000. Several statuses
     * share one code (3, 13 and 14 all give 23102), and 1001 and 1010–1013 map to 0, meaning
     * success.
     */
    private final Map<Integer, Integer> resultCodeMap = new HashMap<Integer, Integer>() {
        {
            put(0, 0);
            put(1, 23100);
            put(2, 23101);
            put(3, 23102);
            put(4, 23103);
            put(5, 23104);
            put(6, 23105);
            put(7, 23106);
            put(8, 23107);
            put(9, 23108);
            put(10, 23109);
            put(11, 23110);
            put(12, 23111);
            put(13, 23102);
            put(14, 23102);
            put(15, 23117);

            put(1001, 0);
            put(1002, 23115);
            put(1003, 23116);
            put(1004, 23121);
            put(1005, 23122);
            put(1006, 23123);
            put(1007, 23124);
            put(1008, 23126);
            put(1009, 23127);
            put(1010, 0);
            put(1011, 0);
            put(1012, 0);
            put(1013, 0);
            put(1014, 23132);
            put(1015, 23133);
            put(1016, 23134);
            put(1017, 23135);
            put(1018, 21002);
        }
    };
    /**
     * Created lazily under the AitalkSingleRes.class lock by initEngine or createGrmObj, and set
     * back to null when loading fails so that a later call retries. Its directory path is what the
     * native create calls receive.
     */
    private AitalkSingleRes resources;
    /**
     * Set by startTalk and cleared after an error notification or the last result, so callbacks
     * that arrive later in the same session reach no one.
     */
    private AitalkCallback listener = null;
    private String language = "cn";
    /**
     * Set by endData, stopRecognition or a final result, and cleared by startTalk; while it is
     * true, appendData refuses data with 21004.
     */
    private boolean dataEnded = false;
    /**
     * Set by stopRecognition; notifyResult then drops results instead of delivering them.
     */
    private boolean resultStopped = false;
    /**
     * Holds the raw native status from loading networks and JniStart; it is translated only at the
     * end of startTalk.
     */
    private int lastErrorCode = 0;
    /**
     * Static, so every instance shares it. onResult fills it, and it is cleared at session start
     * and after each delivery; listeners receive a copy.
     */
    private static final List<AitalkContent> results = new ArrayList<>();
    /**
     * Becomes true after the first onResult of a session. onMessage uses it to detect an end with
     * no result, and addPunctuation uses it to prefix later results with a comma.
     */
    private boolean hasResult = false;
    /**
     * True only when the native layer accepted the speech-timeout-result parameter in initEngine;
     * a speech timeout is then not reported as error 20008.
     */
    private boolean speechTimeoutResult = false;
    /**
     * Last recognition grammar path for each rate; setGrammarPath compares against it to decide
     * whether loaded networks must be unloaded.
     */
    private String grammarPath16k = null;
    private String grammarPath8k = null;
    /**
     * Suffixed network names loaded per rate, so startTalk loads each name only once.
     * commitNetwork, setGrammarPath and releaseEngine unload entries and remove them.
     */
    private Set<String> loadedNetworks16k = new HashSet<>();
    private Set<String> loadedNetworks8k = new HashSet<>();
    /**
     * Reset by markStartTime in addLexicon; elapsedMillis measures from it for timing logs only.
     */
    private long startTime = SystemClock.elapsedRealtime();

    /**
     * The callback must be registered before any session so that native results are routed here;
     * destroy unregisters it.
     */
    public AitalkAsrEngine() {
        AitalkOne2p0v2.setCallback(this);
    }

    @Override
    public int buildGrammar(byte[] data, String grmPath, int sampleRate) {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "buildGrammar not found library");
            return 21002;
        }
        setGrmGrammarPath(grmPath, sampleRate);
        int sampleRateCheck;
        // The native calls take a rate code: 8000 becomes 80, and any other value, such as 16000
        // or 44100, becomes 160. The same conversion recurs in the methods below.
        if (8000 == sampleRate) {
            sampleRateCheck = 80;
        } else {
            sampleRateCheck = 160;
        }
        int status = AitalkOne2p0v2.JniBuildGrammar(data, data.length, sampleRateCheck);
        int ret = toErrorCode(status);
        DebugLog.logDebug(TAG, "buildGrammar | status = " + status + ", ret = " + ret);
        return ret;
    }

    @Override
    public String getBuiltGrmName() {
        // Returns the native value directly; unlike the other calls, it does not check
        // isJniLoaded.
        return AitalkOne2p0v2.JniGetBuiltGrmName();
    }

    @Override
    public int[] addLexicon(String lexName, String[] words, int dataSize, String[] depGrm, String grmPath, int sampleRate) {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "addLexicon not found library");
            return new int[]{21002, -1};
        }
        // Restarting the timer here makes both elapsedMillis logs measure this lexicon add plus
        // its grammar updates.
        markStartTime();
        setGrmGrammarPath(grmPath, sampleRate);
        int sampleRateCheck;
        if (8000 == sampleRate) {
            sampleRateCheck = 80;
        } else {
            sampleRateCheck = 160;
        }
        int[] staResult = addLexiconItems(lexName, words, dataSize, sampleRateCheck);
        int errorCode = staResult[0];
        int ret_size = staResult[1];
        DebugLog.logDebug(TAG, "addLexicon errorCode=" + errorCode + " ret_size=" + ret_size + " t=" + elapsedMillis());
        // Example: if no word was accepted, addLexiconItems returns {23002, 0}; that pair is
        // returned here and no grammar is updated.
        if (errorCode != 0) {
            return new int[]{errorCode, ret_size};
        } else if (depGrm != null && 0 != depGrm.length) {
            for (String grmName : depGrm) {
                int updateStatus = AitalkOne2p0v2.JniUpdateGrammar(grmName, sampleRateCheck);

                if (updateStatus != 0) {
                    DebugLog.logError(TAG, "addLexiconItem updateGrammar ERROR:" + grmName + " status=" + updateStatus);
                    return new int[]{toErrorCode(updateStatus), -1};
                }
                DebugLog.logDebug(TAG, "addLexicon updateGrammar OK :" + grmName);
            }

            DebugLog.logDebug(TAG, "addLexicon " + lexName + " time=" + elapsedMillis());
            return new int[]{errorCode, ret_size};
        } else {
            DebugLog.logError(TAG, "addLexicon dependGrammars NULL");
            return new int[]{23002, -1};
        }
    }

    @Override
    public int commitNetwork(String grmName, String grmPath, int sampleRate) {
        int ret;
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "setIsDenoise not found library");
            ret = 21002;
        } else if (TextUtils.isEmpty(grmName)) {
            DebugLog.logError(TAG, "commitNetwork | grmName is empty");
            return 23002;
        } else {
            // Switching to a new path can unload networks from the previous path before the commit
            // runs.
            setGrammarPath(grmPath, sampleRate);
            int sampleRateCheck = 160;
            if (8000 == sampleRate) {
                sampleRateCheck = 80;
            }
            //判断文件后缀是否正确
            if (!grmName.contains(dotSuffix)) {
                String newName = grmName + grammarSuffix;
                DebugLog.logDebug(TAG, "commitNetwork " + grmName + " -> " + newName);
                grmName = newName;
            }
            int status = AitalkOne2p0v2.JniCommitNetwork(grmName, sampleRateCheck);
            ret = toErrorCode(status);
            DebugLog.logDebug(TAG, "commitNetwork | status = " + status + ", ret = " + ret);

            //commit以后将网络unload掉
            Set<String> loadedNetworks;
            if (8000 == sampleRate) {
                loadedNetworks = loadedNetworks8k;
            } else {
                loadedNetworks = loadedNetworks16k;
            }
            // The check uses the suffixed name, so "menu" matches the "menu.wfst" that startTalk
            // stored.
            if (!loadedNetworks.contains(grmName)) {
                DebugLog.logDebug(TAG, "commitNetwork " + grmName + " not loaded");
            } else {
                status = AitalkOne2p0v2.JniUnloadNetwork(grmName, sampleRateCheck);
                if (status != 0) {
                    DebugLog.logError(TAG, "commitNetwork unload " + grmName + " err, status = " + status);
                }
                loadedNetworks.remove(grmName);
            }
        }
        return ret;
    }

    @Override
    public int initEngine(String params, String grmPath, int type, String grmRoot, int sampleRate) {
        DebugLog.logDebug(TAG, "initEngine ");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "initEngine not found library");
            return 21002;
        }
        if (null == grmRoot) {
            DebugLog.logError(TAG, "creatAitalk error Path:" + grmRoot);
            return 23002;
        }
        // This lock is shared with createGrmObj, so resource information is loaded once even when
        // both methods run concurrently.
        synchronized (AitalkSingleRes.class) {
            if (null == resources) {
                resources = new AitalkSingleRes();
                int ret = resources.loadResInfo(grmPath);
                if (0 != ret) {
                    DebugLog.logError(TAG, "creatAitalk resource ERROR ");
                    resources = null;
                    return ret;
                }
            }
        }

        language = params;
        int langCode = 1;

        int sampleRateCheck;
        if (8000 == sampleRate) {
            sampleRateCheck = 80;
        } else {
            sampleRateCheck = 160;
        }
        String sharedResPath = resources.getDirPath();
        int status;
        // An empty directory path skips the native call: status 9 maps through the table to 23108.
        if (TextUtils.isEmpty(sharedResPath)) {
            status = 9;
        } else {
            // The class lock serializes native create, stop and destroy calls across all
            // instances.
            synchronized (AitalkAsrEngine.class) {
                status = AitalkOne2p0v2.JniRecogCreate(langCode, sampleRateCheck, sharedResPath);
            }
        }
        int ret = toErrorCode(status);
        DebugLog.logDebug(TAG, "ASR Create  langCode=" + langCode + " status=" + status + " ret=" + ret + " res=" + grmPath + " lang=" + language + " grm_root=" + grmRoot + " sampleRate=" + sampleRate);
        if (ret != 0) {
            return ret;
        }

        // Defaults applied after creation. Only the speech_timeout_result status is checked; the
        // others are ignored. startTalk later overrides vad, partial_result and speech_timeout for
        // each scene.
        status = AitalkOne2p0v2.JniSetParam("wrec_param_mem_control", "4");
        AitalkOne2p0v2.JniSetParam("wrec_param_vad", "1");
        AitalkOne2p0v2.JniSetParam("wfront_param_speech_end", "60000");
        AitalkOne2p0v2.JniSetParam("wfront_param_response_timeout", "60000");
        AitalkOne2p0v2.JniSetParam("wfront_param_speech_timeout", "20000");
        AitalkOne2p0v2.JniSetParam("wfront_param_partial_result", "1");
        AitalkOne2p0v2.JniSetParam("wfront_param_speech_gap", "400");
        status = AitalkOne2p0v2.JniSetParam("wftr_param_speech_timeout_result", "0");
        if (status == 0) {
            speechTimeoutResult = true;
        }
        AitalkOne2p0v2.JniSetParam("wdec_param_beam_threshold", "150");
        AitalkOne2p0v2.JniSetParam("wdec_param_hist_threshold", "3000");
        AitalkOne2p0v2.JniSetParam("wdec_param_bUseSilDecode", "0");
        return ret;
    }

    @Override
    public int createGrmObj(String grammarPath, int sampleRate) {
        int ret;
        if (!isJniLoaded()) {
            ret = 21002;
        } else {
            int sampleRateCheck;
            synchronized (AitalkSingleRes.class) {
                if (null == resources) {
                    resources = new AitalkSingleRes();
                    int loadResult = resources.loadResInfo(grammarPath);
                    if (0 != loadResult) {
                        DebugLog.logError(TAG, "createGrmObj resource ERROR ");
                        resources = null;
                        return loadResult;
                    }
                }
                if (8000 == sampleRate) {
                    sampleRateCheck = 80;
                } else {
                    sampleRateCheck = 160;
                }
            }
            String sharedResPath = resources.getDirPath();
            int status;
            if (TextUtils.isEmpty(sharedResPath)) {
                status = 9;
            } else {
                synchronized (AitalkAsrEngine.class) {
                    status = AitalkOne2p0v2.JniGrmCreate(1, sampleRateCheck, sharedResPath);
                }
            }
            ret = toErrorCode(status);
            DebugLog.logDebug(TAG, "createGrmObj | status = " + status + ", ret = " + ret);
        }
        return ret;
    }

    @Override
    public int startTalk(String sceName, AitalkCallback listener, String grmPath, int type) {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "startTalk not found library");
            return 21002;
        }
        setGrammarPath(grmPath, type);

        // A missing scene becomes "NONE"; having no dot, it is then loaded and started as
        // "NONE.wfst".
        if (sceName == null || sceName.length() == 0) {
            sceName = "NONE";
        }
        int ret = 0;
        dataEnded = false;
        resultStopped = false;
        hasResult = false;
        this.listener = listener;
        results.clear();
        DebugLog.logInfo(TAG, "start_1_ sceneName=" + sceName);
        lastErrorCode = 0;
        if (dataEnded) {
            DebugLog.logInfo(TAG, "start_2.0_ is stopped.");
        }else {
            //start
            DebugLog.logInfo(TAG, "start_2_ before JniStart");
            AitalkOne2p0v2.JniSetParam("wrec_param_pinyin", "0");

            // The match is exact; a list such as "menu,sms.irf" takes the default branch, with
            // partial results off and a 20000 speech timeout.
            if ("sms.irf".equals(sceName)) {
                AitalkOne2p0v2.JniSetParam("wrec_param_vad", "1");
                AitalkOne2p0v2.JniSetParam("wfront_param_partial_result", "1");
                AitalkOne2p0v2.JniSetParam("wfront_param_speech_timeout", "60000");
            }else {
                AitalkOne2p0v2.JniSetParam("wrec_param_vad", "1");
                AitalkOne2p0v2.JniSetParam("wfront_param_partial_result", "0");
                AitalkOne2p0v2.JniSetParam("wfront_param_speech_timeout", "20000");
            }

            int status = 0;

            int sampleRateCheck;
            Set<String> loadedNetworks;
            if (8000 == type) {
                sampleRateCheck = 80;
                loadedNetworks = loadedNetworks8k;
            } else {
                sampleRateCheck = 160;
                loadedNetworks = loadedNetworks16k;
            }

            // Example: "menu,sms.irf" becomes "menu.wfst,sms.irf". Each name is loaded separately,
            // and JniStart receives the joined string.
            String[] grmArray = sceName.split(",");
            if (grmArray != null && grmArray.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < grmArray.length; i++) {
                    //判断文件后缀是否正确
                    if (!grmArray[i].contains(dotSuffix)) {
                        String newName = grmArray[i] + grammarSuffix;
                        DebugLog.logDebug(TAG, "startTalk " + grmArray[i] + " -> " + newName);
                        grmArray[i] = newName;
                    }
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(grmArray[i]);
                }
                sceName = sb.toString();

                // Loading stops at the first failure, and JniStart is then skipped. Networks
                // loaded before the failure stay in the set, so a retry does not load them again.
                for (int i = 0; i < grmArray.length; i++) {
                    if (loadedNetworks.contains(grmArray[i])) {
                        DebugLog.logDebug(TAG, grmArray[i] + " already loaded");
                    } else {
                        status = AitalkOne2p0v2.JniLoadNetwork(grmArray[i], sampleRateCheck);
                        if (status != 0) {
                            DebugLog.logError(TAG, "load " + grmArray[i] + " err, status = " + status);
                            break;
                        }
                        loadedNetworks.add(grmArray[i]);
                    }
                }
            }
            if (status == 0) {
                status = AitalkOne2p0v2.JniStart(sceName, sampleRateCheck);
            }

            DebugLog.logInfo(TAG, "start_3_ JniStart ret=" + status);
            if (lastErrorCode == 0) {
                lastErrorCode = status;
            }
        }

        // Only a positive native status is translated and reported; zero, a negative status, or a
        // status that maps to 0 (such as 1001) returns 0 without notifying.
        if (lastErrorCode > 0) {
            ret = toErrorCode(lastErrorCode);
            if (ret != 0) {
                notifyError(ret);
            }
        }
        return ret;
    }

    @Override
    public void stopTalk() {
        DebugLog.logInfo(TAG, "stopTalk");
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "stopTalk not found library");
            return;
        }
        stopRecognition();
    }

    @Override
    public int appendData(byte[] data, int size) {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "appendData not found library");
            return 21002;
        }
        if (dataEnded) {
            DebugLog.logError(TAG, "appendData is StopAppendData");
            return 21004;
        }

        int status = AitalkOne2p0v2.JniAppendData(data, size);

        if (status != 0) {
            return toErrorCode(status);
        }
        return 0;
    }

    @Override
    public int endData() {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "endData not found library");
            return 21002;
        }
        DebugLog.logInfo(TAG, "endData begin");
        dataEnded = true;
        int status = AitalkOne2p0v2.JniEndData();
        int ret = toErrorCode(status);

        DebugLog.logInfo(TAG, "endData | status = " + status + ", ret = " + ret);
        return ret;
    }

    @Override
    public int setParam(String key, String value) {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "setParam not found library");
            return 21002;
        }
        try {
            if ("input_type".equals(key)) {
                DebugLog.logWarn(TAG, "not support input_type");
                return 23001;
            }
            if ("pitch_enable".equals(key)) {
                DebugLog.logWarn(TAG, "not support pitch");
                return 23001;
            }
            if ("is_denoise".equals(key)) {
                // Null or unrecognized values fall back to "0", so denoise is turned off.
                String valueInner = "0";
                if (value != null) {
                    if (value.equals("true") || value.equals("1")) {
                        valueInner = "1";
                    } else if (value.equals("false") || value.equals("0")) {
                        valueInner = "0";
                    }
                }
                return toErrorCode(AitalkOne2p0v2.JniSetParam("wrec_param_denoise", valueInner));
            }
            if ("nbest".equals(key)) {
                int nbest = 0;
                try {
                    nbest = Integer.parseInt(value);
                } catch (Throwable e) {
                    DebugLog.logInfoWithThrowable(TAG, "nbest parse error", e);
                    return 23002;
                }
                // Clamped to 1–3: "0" becomes 1, "5" becomes 3, and "abc" returns 23002 before any
                // native call.
                if (1 > nbest) {
                    nbest = 1;
                } else if (3 < nbest) {
                    nbest = 3;
                }
                return toErrorCode(AitalkOne2p0v2.JniSetParam("wrec_param_nbest", "" + nbest));
            }
            if ("vad_on".equals(key)) {
                // Unlike is_denoise, a null or unrecognized value falls back to "1", so VAD stays
                // on.
                String valueInner = "1";
                if (value != null) {
                    if (value.equals("true") || value.equals("1")) {
                        valueInner = "1";
                    } else if (value.equals("false") || value.equals("0")) {
                        valueInner = "0";
                    }
                }
                return toErrorCode(AitalkOne2p0v2.JniSetParam("wrec_param_vad", valueInner));
            }
            if ("pk_bnf_factor".equals(key)) {
                return toErrorCode(AitalkOne2p0v2.JniSetParam("wdec_param_pkBnfFactor", value));
            }
            if ("is_use_secret_codec".equals(key)) {
                // Case-insensitive; any other value, including null, is passed through unchanged.
                if ("true".equalsIgnoreCase(value)) value = "1";
                else if ("false".equalsIgnoreCase(value)) value = "0";
                return toErrorCode(AitalkOne2p0v2.JniSetParam("is_use_secret_codec", value));
            }
            if ("log_lvl".equals(key)) {
                return toErrorCode(AitalkOne2p0v2.JniSetParam("log_lvl", value));
            } else {
                DebugLog.logWarn(TAG, "unsupported key = " + key);
                return 23001;
            }
        } catch (Throwable e) {
            DebugLog.logInfoWithThrowable(TAG, "", e);
            return 21003;
        }
    }

    @Override
    public String getVersion() {
        // Returns null instead of calling native code when the library is not loaded.
        return !isJniLoaded() ? null : AitalkOne2p0v2.JniGetVersion();
    }

    @Override
    public void destroy() {
        AitalkOne2p0v2.setCallback(null);
        releaseEngine();
    }

    @Override
    public boolean loadLibrary() {
        boolean ret = AitalkOne2p0v2.loadLibrary("kernel;aitalkone2p0v2jni" , false);
        if (ret) {
            String logLvl = "" + SpeechSuiteLog.getLogLevel();
            int status = AitalkOne2p0v2.JniSetParam("log_lvl", logLvl);
            DebugLog.logDebug(TAG, "JniSetParam key = log_lvl, value = " + logLvl + ", status = " + status);
        }
        return ret;
    }

    @Override
    public boolean isJniLoaded() {
        return AitalkOne2p0v2.isJniLoaded();
    }

    //回掉监听接口
    private void notifyError(int error) {
        if (listener == null) {
            DebugLog.logVerbose(TAG, "IRecognitionListener cb is null");
        } else {
            try {
                listener.onEvent(error);
            } catch (Exception e) {
                DebugLog.logInfoWithThrowable(TAG, "", e);
            }
            listener = null;
            DebugLog.logVerbose(TAG, "IRecognitionListener : hava error");
        }
    }

    /**
     * The listener receives a copy, because results is cleared right after. Results are cleared
     * even when delivery is stopped. The listener is kept after a partial result and dropped after
     * the last one.
     */
    private void notifyResult(boolean isLast) {
        if (listener == null) {
            DebugLog.logVerbose(TAG, "IRecognitionListener cb is null");
        } else {
            if (resultStopped) {
                DebugLog.logWarn(TAG, "resultCallback stopped");
            } else {
                listener.onData(new ArrayList<>(results), isLast);
            }
            results.clear();
            if (isLast) {
                listener = null;
            }
            DebugLog.logVerbose(TAG, "IRecognitionListener : have result");
        }
    }

    /**
     * Returns {error code, words added}. It begins the lexicon, adds each word, continues past
     * failed words, then ends the lexicon. dataSize grows by one per word whether or not the word
     * was accepted: with 10 and three words, the native calls receive 10, 11 and 12.
     */
    private int[] addLexiconItems(String lexName, String[] words, int dataSize, int sampleRate) {
        if (null == lexName) {
            DebugLog.logError(TAG, "addLexiconItem lexiconName null.");
            return new int[]{23002, -1};
        }
        if (words == null || 0 == words.length) {
            DebugLog.logError(TAG, "addLexiconItem words size 0.");
            return new int[]{23002, -1};
        }
        int status = AitalkOne2p0v2.JniBeginLexicon(lexName, sampleRate);
        DebugLog.logDebug(TAG, "addLexiconItem begin = " + lexName + ", sampleRateCheck = " + sampleRate + " status = " + status);

        int ret_size = 0;
        if (status == 0) {
            int iState = status;
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                iState = AitalkOne2p0v2.JniAddLexiconItem(word, dataSize);
                if (iState == 0) {
                    ++ret_size;
                } else {
                    //可以继续添加其余文件
                    DebugLog.logError(TAG, "addLexiconItem ERROR status=" + iState + " I=" + i + " word=" + word);
                }
                ++dataSize;
            }
            status = AitalkOne2p0v2.JniEndLexicon(lexName);
            DebugLog.logDebug(TAG, "addLexiconItem end, status = " + status);
            // 授权不匹配时以最后一个词条的状态为准
            if (23110 == toErrorCode(status)) {
                status = iState;
            }
        } else {
            // The lexicon is ended even when begin failed; ret_size stays 0 and the result is
            // {23002, 0}.
            AitalkOne2p0v2.JniEndLexicon(lexName);
        }

        int errorCode;
        // Every nonzero native status collapses to 23002; the exact value appears only in the log.
        if (status == 0) {
            errorCode = 0;
        } else {
            errorCode = 23002;
        }
        // 没有添加成功任何词条也视为失败
        if (errorCode == 0 && ret_size == 0) {
            errorCode = 23002;
        }
        return new int[]{errorCode, ret_size};
    }

    //内部方法，释放ASR
    private void releaseEngine() {
        if (!isJniLoaded()) {
            DebugLog.logError(TAG, "destroy not found library");
            return;
        }
        synchronized (AitalkAsrEngine.class) {
            stopRecognition();

            for (String grmName : loadedNetworks16k) {
                int status = AitalkOne2p0v2.JniUnloadNetwork(grmName, 160);
                if (status != 0) {
                    DebugLog.logError(TAG, "16k unload " + grmName + " err, status = " + status);
                }
            }
            loadedNetworks16k.clear();
            for (String grmName : loadedNetworks8k) {
                int status = AitalkOne2p0v2.JniUnloadNetwork(grmName, 80);
                if (status != 0) {
                    DebugLog.logError(TAG, "8k unload " + grmName + " err, status = " + status);
                }
            }
            loadedNetworks8k.clear();

            int status = AitalkOne2p0v2.JniDestroy();
            DebugLog.logDebug(TAG, " ASR engine destoryed! status=" + status);
        }
    }

    /**
     * The flags are set after JniStop, so late appendData calls are refused and late results are
     * discarded.
     */
    private void stopRecognition() {
        DebugLog.logDebug(TAG, " ASR stop begin!");
        int status = 0;
        synchronized (AitalkAsrEngine.class) {
            status = AitalkOne2p0v2.JniStop();
        }
        dataEnded = true;
        resultStopped = true;
        DebugLog.logDebug(TAG, " ASR stop end! status=" + status);
    }

    /**
     * A rate of 8000 uses the 8k fields; any other rate uses the 16k fields. When the path differs
     * from the previous one, including a first call with a non-null path, every loaded name except
     * those ending in ".irf" is unloaded. The directories are then created and the native path is
     * set.
     */
    private void setGrammarPath(String path, int sampleRate) {
        int sampleRateCheck = 160;
        Set<String> loadedNetworks;
        String lastPath;
        if (8000 == sampleRate) {
            sampleRateCheck = 80;
            lastPath = grammarPath8k;
            grammarPath8k = path;
            loadedNetworks = loadedNetworks8k;
        } else {
            lastPath = grammarPath16k;
            grammarPath16k = path;
            loadedNetworks = loadedNetworks16k;
        }
        if (!TextUtils.equals(path, lastPath)) {
            DebugLog.logInfo(TAG, "RecogGrammarPath changed");
            Set<String> rmGrms = new HashSet<>();
            for (String grmName : loadedNetworks) {
                if (!grmName.endsWith(".irf")) {
                    int status = AitalkOne2p0v2.JniUnloadNetwork(grmName, sampleRateCheck);
                    if (status != 0) {
                        DebugLog.logError(TAG, "unload " + grmName + " err, status = " + status + ", sampleRateCheck = " + sampleRateCheck);
                    }
                    rmGrms.add(grmName);
                }
            }
            // Names are collected and removed after the loop, because removing them during
            // iteration would throw ConcurrentModificationException.
            loadedNetworks.removeAll(rmGrms);
        }
        new File(path).mkdirs();
        AitalkOne2p0v2.JniSetRecogGrammarPath(path);
    }

    /**
     * Creates the directories for the grammar-building output path and passes that path to the
     * native layer.
     */
    private void setGrmGrammarPath(String path, int type) {
        new File(path).mkdirs();
        AitalkOne2p0v2.JniSetGrmGrammarPath(path);
    }

    private void markStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Milliseconds since markStartTime, narrowed to int for logging.
     */
    private int elapsedMillis() {
        return (int) (SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Reduces the status modulo 10000 and looks it up in the table. Examples: 10005 gives 5, which
     * maps to 23104. 4100 is not in the table but lies within 4097–4163, so it gives 23300. 20000
     * gives 0, which maps to 0. 99 and -3 give 20999.
     */
    private int toErrorCode(int status) {
        status %= 10000;
        Integer errorCode = resultCodeMap.get(status);
        if (errorCode != null) {
            return errorCode;
        } else if (4097 <= status && 4163 >= status) {
            return 23300;
        } else {
            return 20999;
        }
    }

    @Override
    public int onMessage(int msgType) { //jni回调
        switch (msgType) {
            case 1282:
                if (!hasResult) {
                    DebugLog.logWarn(TAG, "MSG_RECOGNIZE_END, engine not callback result, patch callback no result.");
                    notifyError(20005);
                }
                break;
            case 784:
                DebugLog.logDebug(TAG, "MSG_START_RECORD");
                if (listener != null) {
                    listener.onEvent(-201);
                }
                break;
            case 785:
                DebugLog.logDebug(TAG, "MSG_STOP_RECORD");
                break;
            case 1040:
                DebugLog.logDebug(TAG, "MSG_RESPONSE_TIMEOUT");
                notifyError(10140);
                break;
            case 1041:
                DebugLog.logDebug(TAG, "MSG_SPEECH_TIMEOUT");
                if (speechTimeoutResult) {
                    //需要再出个结果
                    DebugLog.logDebug(TAG, "speech timeout result enable");
                } else {
                    notifyError(20008);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public int onResult(boolean isLast) { //jni回调
        results.clear();
        int resCount = AitalkOne2p0v2.JniGetResCount();
        DebugLog.logDebug(TAG, "onCallResult: result count: " + resCount);

        for (int iRes = 0; iRes < resCount; ++iRes) {
            int slotCount = AitalkOne2p0v2.JniGetSlotNumber(iRes);
            int confidence = AitalkOne2p0v2.JniGetConfidence(iRes);
            DebugLog.logDebug(TAG, "onCallResult res:" + (iRes + 1) + " sentenceId:" + 0 + "  confidence:" + confidence + " SlotCount:" + slotCount);

            AitalkContent aitalkContent = new AitalkContent(0, confidence, slotCount);

            for (int jSlot = 0; jSlot < slotCount; ++jSlot) {
                //进行词槽获取相关操作，获取词槽名称以及对应候选内容
                int iItemCount = AitalkOne2p0v2.JniGetItemNumber(iRes, jSlot);
                if (iItemCount <= 0) {
                    DebugLog.logError(TAG, "Error iItemCount < 0");
                    continue;
                }
                int[] imItemId = new int[iItemCount];
                String[] msItemValue = new String[iItemCount];
                String slotName = AitalkOne2p0v2.JniGetSlotName(iRes, jSlot);
                int slotType = AitalkOne2p0v2.JniGetSlotType(iRes, jSlot);
                //flip，引擎类型为1时置0，否则置1
                DebugLog.logDebug(TAG, "flip slotType");
                // Native type 1 becomes 0 and any other value becomes 1; addPunctuation edits text
                // only when every slot has type 0.
                slotType = 1 == slotType ? 0 : 1;

                int slotConfidence = AitalkOne2p0v2.JniGetSlotConfidence(iRes, jSlot);
                DebugLog.logDebug(TAG, "onCallResult slot:" + (jSlot + 1) + " iItemCount:" + iItemCount + " slotConfidence:" + slotConfidence + " slotName:" + slotName + " slotType" + slotType);
                for (int s = 0; s < iItemCount; ++s) {
                    imItemId[s] = AitalkOne2p0v2.JniGetItemId(iRes, jSlot, s);
                    msItemValue[s] = AitalkOne2p0v2.JniGetItemText(iRes, jSlot, s);
                    if (msItemValue[s] == null) {
                        msItemValue[s] = "";
                    }
                    DebugLog.logDebug(TAG, "onCallResult slot item:" + (s + 1) + " itemTexts:" + msItemValue[s] + " itemIds " + imItemId[s]);
                }

                aitalkContent.addSlot(slotName, slotType, iItemCount, imItemId, msItemValue, slotConfidence);
            }

            addPunctuation(aitalkContent, isLast);

            results.add(aitalkContent);
        }

        // Set after addPunctuation has run for every result, so the first batch of a session never
        // gets a leading comma.
        hasResult = true;
        if (isLast) {
            dataEnded = true;
        }
        notifyResult(isLast);

        DebugLog.logDebug(TAG, "nativeResult end");
        return 0;
    }

    /**
     * Edits slot texts only while slots have type 0; it returns at the first slot of another type,
     * and slots already edited keep their changes. "<s>" and "</s>" are skipped. Once the session
     * has a result, each text gets a full-width comma prefix; a final result also gets a "。"
     * suffix. Always returns 0.
     */
    private int addPunctuation(AitalkContent content, boolean isLast) {
        if (!content.slots.isEmpty()) {
            boolean addPunc = true;
            for (Slot slot : content.slots) {
                if (slot.type != 0) {
                    return 0;
                }
                if (slot.texts.length > 0) {
                    for (int i = 0; i < slot.texts.length; i++) {
                        String slotText = slot.texts[i];
                        if ("<s>".equals(slotText) || "</s>".equals(slotText)) {
                            continue;
                        }
                        addPunc = false;
                        //中间结果自动添加，
                        if (hasResult) {
                            // find succeeds when the text ends with a Unicode punctuation
                            // character, so "好！" is left without a comma, while a later result
                            // "打开" becomes "，打开".
                            Matcher m = Pattern.compile("^.*\\p{P}$").matcher(slotText);
                            if (m.find()) {
                                DebugLog.logDebug(TAG, "already has punctuation");
                            } else {
                                //结果前加逗号
                                slot.texts[i] = "，" + slot.texts[i];
                                DebugLog.logDebug(TAG, "checkAndAddPunctuation | " + slotText + " -> " + slot.texts[i]);
                                slotText = slot.texts[i];
                            }
                        }
                        //end，最后一次结果以句号结尾
                        if (isLast) {
                            // Only "。" and "." count as an ending here. Example: the final text
                            // "，打开" becomes "，打开。".
                            if (slotText.endsWith("。") || slotText.endsWith(".")) {
                                DebugLog.logDebug(TAG, "already has punctuation");
                            } else {
                                slot.texts[i] += "。";
                                DebugLog.logDebug(TAG, "checkAndAddPunctuation | " + slotText + " -> " + slot.texts[i]);
                                slotText = slot.texts[i];
                            }
                        }
                    }
                }
            }
            // addPunc stays true only if no slot held a text other than the markers. A final
            // result then gains an extra "WFST" slot holding "。" with id 0 and confidence 0, and
            // slotCount grows by one.
            if (isLast && hasResult && (addPunc)) {
                int confidence = 0;
                int slotCount = 1;
                content.slotCount = (content.slotCount) + slotCount;
                int slotType = 0;
                int slotConfidence = confidence;
                int iItemCount = 1;
                int[] imItemId = new int[1];
                String[] msItemValue = new String[]{"。"};
                String slotName = "WFST";
                content.addSlot(slotName, slotType, iItemCount, imItemId, msItemValue, slotConfidence);
                DebugLog.logDebug(TAG, "checkAndAddPunctuation | " + (null) + " -> " + "。");
            }
        }
        return 0;
    }
}
