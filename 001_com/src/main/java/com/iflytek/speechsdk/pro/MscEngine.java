/*
 * Drives one native speech recognition session at a time through the accessor returned by
 * MscFactory, plus two one-shot calls: uploadData sends word lists and search sends text.
 * beginSession checks the init flag, splits the app id out of the caller's params, checks login,
 * builds the param string with TtsConfig2 and stores the returned session id. The caller then
 * feeds audio with writeData, closes it with endAudio, and polls getRecognizeStatus, which fills
 * the result read by getResult. endSession clears the id. Most calls overwrite the shared
 * sessionInfo and the errorCode field, so read getErrorCode right after the call it belongs to.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import com.iflytek.msc.MSCSessionInfo;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Holds at most one open session, tracked by sessionId; beginSession replaces it, and endSession
 * or a null check guards every per-session call.
 */
public class MscEngine {

    /**
     * A one-character NUL string until uploadData succeeds; after that it holds the text decoded
     * from the last successful upload reply.
     */
    private String uploadResult = "\0";
    /**
     * Reused by every session call; each native call rewrites its error, status and buffer fields,
     * so its getters reflect only the latest call.
     */
    private MSCSessionInfo sessionInfo = new MSCSessionInfo();
    private TtsConfig2 paramBuilder = null;
    /**
     * Kept by init so that beginSession can re-run init with the same value after release.
     */
    private int timeout = 20000;
    private boolean initialized = false;
    private char[] sessionId = null;
    private int errorCode = 0;
    /**
     * Set by endAudio and reset by beginSession; it decides which path getRecognizeStatus takes.
     */
    private boolean audioEnded = false;
    private byte[] result = null;
    /**
     * Filled by search and handed out once by getSearchResult.
     */
    private byte[] searchResult = null;
    private SpeechEngineApi jni = null;
    /**
     * Static, so setting it affects every instance.
     */
    private static SpeechMarker callback = null;

    public static void setCallback(SpeechMarker engineCallback) {
        callback = engineCallback;
    }

    public MscEngine(TtsConfig2 builder) {
        jni = MscFactory.getMscAccessor();
        paramBuilder = builder;
    }

    /**
     * Clears errorCode before testing it, so the flag is set from that cleared value; the timeout
     * is stored for later re-initialization.
     */
    public boolean init(int timeout) {
        this.timeout = timeout;
        errorCode = 0;

        TimeLog.logInfo("SPEECH_MscEngine", "init msc result : " + errorCode);
        if (0 != errorCode) {
            initialized = false;
        } else {
            initialized = true;
        }
        return initialized;
    }

    /**
     * Clears only the flag; sessionId is left as it is, so an open session is not ended here.
     */
    public void release() {
        initialized = false;
    }

    /**
     * Returns true only when the native error code is zero. Both the init failure and the login
     * failure return false, with errorCode set where a code exists. The caller's params lose appid
     * and key as a side effect.
     */
    public boolean beginSession(String textGrammar, String taktGrammar, int type, SpeechParams params) {
        String sessionParams;
        int r = 0;
        String uri = "";
        String grammarContext = "";
        if (initialized == false) {
            DebugLog.logDebug("SPEECH_MscEngine", "unInitialze");
            release();
            DebugLog.logDebug("SPEECH_MscEngine", "initialize again");
            if (init(this.timeout) == false) {
                return false;
            }
        }
        // The copy is taken before appid and key are removed, so login still sees them while the
        // session param string built later does not.
        SpeechParams mscParams = params.copy();
        String appid = TtsConfig2.resolveAppId(params);
        params.removeKey("appid");
        params.removeKey("key");
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("SPEECH_MscEngine", "sessionBegin | appid = " + appid);
        }
        if (jni.hasParam(appid) == false) {
            DebugLog.logError("SPEECH_MscEngine", "sessionBegin | jni not loaded");
            errorCode = 21002;
            return false;
        }
        r = MscFactory.checkAndLogin(mscParams);
        // Login result 10132 is accepted just like 0; any other nonzero code aborts and becomes
        // errorCode.
        if (0 != r && 10132 != r) {
            DebugLog.logError("SPEECH_MscEngine", "sessionBegin | checkAndLogin err");
            errorCode = r;
            return false;
        }
        if (textGrammar == null) {
            textGrammar = "";
        }
        uri = textGrammar;
        if (taktGrammar == null) {
            taktGrammar = "";
        }
        grammarContext = taktGrammar;
        sessionParams = paramBuilder.buildParamString(uri, type, params);
        grammarContext = paramBuilder.mapEngineType(grammarContext);
        // Resetting this makes getRecognizeStatus use the live recognition status for the new
        // session rather than the post-audio path.
        audioEnded = false;
        if (SpeechSuiteLog.isSensitiveLogEnabled()) {
            DebugLog.logDebug("SPEECH_MscEngine", "sessionBegin enter grammar= " + grammarContext + ", param= " + sessionParams);
        }
        // The returned id is stored whatever the error code is, and success is judged only by the
        // code in sessionInfo.
        sessionId = jni.readCharResult(appid, grammarContext.getBytes(), sessionParams.getBytes(), sessionInfo);
        errorCode = sessionInfo.getQisrErrCode();
        DebugLog.logDebug("SPEECH_MscEngine", "sessionBegin end: ErrorCode = " + errorCode);
        if (errorCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * Reason must be non-null because its bytes are passed on. The elapsed time of the native end
     * call is logged in milliseconds. sessionId is cleared on both branches, so a second call only
     * warns.
     */
    public void endSession(String reason) {
        if (sessionId == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("SPEECH_MscEngine", "sessionEnd | SessionID = null");
            }
        } else {
            DebugLog.logInfo("SPEECH_MscEngine", "sessionEnd enter reason=(" + reason + ")");

            Date d2 = new Date();
            jni.endRecord(sessionId, reason.getBytes());

            Date d3 = new Date();
            DebugLog.logInfo("SPEECH_MscEngine", "sessionEnd time:" + (d3.getTime() - d2.getTime()));
        }
        sessionId = null;
    }

    /**
     * Returns 0 on success or an error code, without touching the errorCode field. Adds sub, dtt
     * and the device params to a copy of params, and adds ent=cantonese only when type is 1.
     */
    public int uploadData(String contacts, WordKind wordKind, int type, SpeechParams params) {
        String param;
        SpeechParams execParam;
        byte[] convertContacts;
        String eventName = "uploadMspData2 ";
        String paramsExt = "SPEECH_MscEngine";

        DebugLog.logInfo(paramsExt, eventName + " enter");
        SpeechParams mscParams = params.copy();
        String appid = TtsConfig2.resolveAppId(params);
        params.removeKey("appid");
        params.removeKey("key");
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(paramsExt, "appid = " + appid);
        }

        if (jni.hasParam(appid) == false) {
            DebugLog.logError(paramsExt, "jni not loaded");
            return 21002;
        }

        int r = MscFactory.checkAndLogin(mscParams);
        if (0 != r && 10132 != r) {
            DebugLog.logError(paramsExt, "checkAndLogin err");
            return r;
        }

        if (params == null) {
            execParam = new SpeechParams();
        } else {
            execParam = params.copy();
        }
        execParam.put("sub", "uup");
        execParam.put("dtt", wordKind.toString());
        if (1 == type) {
            execParam.put("ent", "cantonese");
        }
        TtsConfig2.addDeviceParams(execParam);

        param = execParam.toString();
        convertContacts = null;
        try {
            // A NUL is appended as terminator, and the loop stops before the last byte so that
            // terminator survives.
            String contacts_ = contacts + "\0";
            convertContacts = contacts_.getBytes("utf-8");

            // Replace embedded NUL bytes with spaces, keeping the trailing terminator
            for (int i = 0; i < convertContacts.length - 1; i++) {
                // Example: "a\0b" becomes bytes 61 00 62 00 and leaves as 61 20 62 00.
                if (convertContacts[i] == 0) {
                    convertContacts[i] = 0x20;
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This local shadows the field, which is why uploadData leaves getErrorCode unchanged.
        int errorCode = 0;
        if (convertContacts == null) {
            errorCode = 20012;
            DebugLog.logError(paramsExt, eventName + " contacts null");
            return errorCode;
        }

        if (SpeechSuiteLog.isSensitiveLogEnabled()) {
            DebugLog.logInfo(paramsExt, eventName + "params:" + param + " len=" + convertContacts.length);
        }
        MSCSessionInfo mscSessionInfo = new MSCSessionInfo();

        byte[] ret = jni.readDataBlock(appid, wordKind.toString().getBytes(), convertContacts, convertContacts.length, param.getBytes(), mscSessionInfo);
        errorCode = mscSessionInfo.getQmspErrCode();
        if (ret == null || errorCode != 0) {
            DebugLog.logError(paramsExt, eventName + "QMSPUploadData error code=" + errorCode);
            // Error 10111 flags MscFactory to log in again with the saved params on a later
            // checkAndLogin.
            if (10111 == errorCode) {
                MscFactory.setNeedRelogin(true, mscParams);
            }
        } else {
            // Decoded with the platform default charset.
            uploadResult = new String(ret);
            DebugLog.logInfo(paramsExt, eventName + "QMSPUploadData OK grammar=" + uploadResult);
            return 0;
        }
        return errorCode;
    }

    /**
     * Empty or null text returns 20009 before params are touched. Otherwise, as in beginSession,
     * appid and key are stripped from the caller's params. The result is kept for getSearchResult.
     * The return value is the native error code, or 20012 if UTF-8 encoding fails.
     */
    public int search(String grammar, String putText, int type, SpeechParams params) {
        String eventName = "mspSearch ";
        String paramsExt = "SPEECH_MscEngine";
        String param;
        SpeechParams mscParams;
        byte[] searchResult = null;
        byte[] convertPutText;
        int errorCode = 0;

        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfo(paramsExt, eventName + "begin");
        }

        if (TextUtils.isEmpty(putText)) {
            DebugLog.logError(paramsExt, eventName + "| text is empty");
            return 20009;
        }

        mscParams = params.copy();
        String appid = TtsConfig2.resolveAppId(params);
        params.removeKey("appid");
        params.removeKey("key");

        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(paramsExt, "appid = " + appid);
        }

        if (jni.hasParam(appid) == false) {
            DebugLog.logError(paramsExt, "jni not loaded");
            return 21002;
        }

        int r = MscFactory.checkAndLogin(mscParams);
        if (0 != r && 10132 != r) {
            DebugLog.logError(paramsExt, "checkAndLogin err");
            return r;
        }

        param = paramBuilder.buildParamString(grammar, type, params);

        if (SpeechSuiteLog.isSensitiveLogEnabled())
            DebugLog.logInfo(paramsExt, eventName + " enter param=" + param + " text=" + putText);

        convertPutText = null;
        try {
            String contacts_ = putText + "\0";
            convertPutText = contacts_.getBytes("utf-8");
            MSCSessionInfo mscSessionInfo = new MSCSessionInfo();
            searchResult = jni.readData(appid, param.getBytes(), convertPutText, mscSessionInfo);
            errorCode = mscSessionInfo.getQmspErrCode();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errorCode = 20012;
        }
        // Stored even when errorCode is nonzero, so a failed search replaces any earlier result,
        // usually with null.
        this.searchResult = searchResult;
        if (searchResult == null || errorCode != 0) {
            DebugLog.logError(paramsExt, eventName + " QMSPSearch error code=" + errorCode);
            if (10111 == errorCode) {
                MscFactory.setNeedRelogin(true, mscParams);
            }
        }
        return errorCode;
    }

    /**
     * Hands the result out once: a second call returns null until the next search.
     */
    public byte[] getSearchResult() {
        byte[] ret = searchResult;
        searchResult = null;
        return ret;
    }


    public String getUploadResult() {
        return uploadResult;
    }

    /**
     * Ordinary chunks go with status 2; endAudio sends an empty final write with status 4.
     */
    public boolean writeData(byte[] audioData, int len) {
        return writeData(audioData, len, 2);
    }

    public boolean endAudio() {
        byte[] audioData = {};
        audioEnded = true;
        return writeData(audioData, 0, 4);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns true only when the native call returns 0. errorCode is taken from sessionInfo
     * whatever the return value, and a missing session gives 21004.
     */
    private boolean writeData(byte[] audioData, int len, int status) {
        if (sessionId == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("SPEECH_MscEngine", "putData | SessionID = null");
            }
            errorCode = 21004;
            return false;
        }

        int flag = jni.writeRecordWindowed(sessionId, audioData, len, status, sessionInfo);
        errorCode = sessionInfo.getQisrErrCode();
        if (flag != 0) {
            return false;
        }
        return true;
    }
    /**
     * Static, so all instances share one throttle for the poll log line.
     */
    private static long lastLogTime = 0;

    /**
     * Polls the native result into the result field, replacing the previous one. Native status 0
     * maps to hasResult only when bytes came back. Status 2 and any unlisted status give noResult,
     * and 5 gives resultOver. A nonzero error code gives error.
     */
    private ResultStatus getResultStatus() {
        ResultStatus status = ResultStatus.noResult;
        if (sessionId == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("SPEECH_MscEngine", "getResultAndStatus | SessionID = null");
            }
            errorCode = 21004;
            return ResultStatus.error;
        }
        result = jni.readResult(sessionId, sessionInfo);
        errorCode = sessionInfo.getQisrErrCode();
        if (errorCode != 0) {
            DebugLog.logInfo("SPEECH_MscEngine", "getResultAndStatus: error errorcode is " + errorCode);
            return ResultStatus.error;
        }
        int nstatus = sessionInfo.getQisrRsltStatus();

        long now = System.currentTimeMillis();
        // Logs at most once per second: with polls at 0 ms, 500 ms and 1200 ms, only the first and
        // third are logged.
        if ((now - lastLogTime > 1000)) {
            int resLen = 0;
            if (result != null) {
                resLen = result.length;
            }
            DebugLog.logInfo("SPEECH_MscEngine", "getResultAndStatus resLen=" + resLen + ", status=" + nstatus);
            lastLogTime = now;
        }

        switch (nstatus) {
            case 0:
                status = (result == null ? ResultStatus.noResult : ResultStatus.hasResult);
                break;
            case 2:
                status = ResultStatus.noResult;
                break;

            case 5:
                status = ResultStatus.resultOver;
                break;
            default:
                break;
        }

        return status;
    }

    public int getUpFlow() {
        // Keys carry a trailing NUL because they go to the native call as raw bytes.
        return getTrafficFlow("upflow\0");
    }

    public int getDownFlow() {
        return getTrafficFlow("downflow\0");
    }

    /**
     * Places a 256-byte buffer in sessionInfo for the native call to fill, then trims it; trim
     * also removes the trailing NUL characters. A nonzero native return yields 0 without parsing,
     * as does unparseable text, and a missing session returns -1.
     */
    private int getTrafficFlow(String key) {
        if (sessionId == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("SPEECH_MscEngine", "getTrafficFlow | SessionID = null");
            }
            errorCode = 21004;
            return -1;
        }
        int flow = 0;
        byte[] value = new byte[256];
        String val = "";

        sessionInfo.buffer = value;
        flow = jni.writeRecordWithSession(sessionId, key.getBytes(), sessionInfo);
        val = new String(sessionInfo.buffer).trim();
        int val_int = 0;
        if (flow == 0) {
            try {
                val_int = Integer.parseInt(val);
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable("SPEECH_MscEngine", "", e);
                return 0;
            }
        }
        DebugLog.logInfo("SPEECH_MscEngine", key + " getTrafficFlow ===" + val);
        return val_int;
    }

    /**
     * Accepts every language and accent as written.
     */
    public boolean isSupported(String ltype, String accent) {
        return true;
    }

    /**
     * Before endAudio, reads the recognition status that sessionInfo holds from the last
     * writeData. Status 0 triggers a real poll; an endpoint status of 3 or more is an error with
     * code 20008; anything else returns noResult without a native call. After endAudio every call
     * polls.
     */
    public ResultStatus getRecognizeStatus() {
        if (audioEnded == false) {
            int status = sessionInfo.getQisrRecogStatus();
            if (status == 0) {
                DebugLog.logInfo("SPEECH_MscEngine", "putData getResult");
                return getResultStatus();
            } else if (3 <= sessionInfo.epstatues) {
                DebugLog.logError("SPEECH_MscEngine", "mOutParams.epstatues = " + sessionInfo.epstatues);
                errorCode = 20008;
                return ResultStatus.error;
            } else {
                return ResultStatus.noResult;
            }
        } else {
            return getResultStatus();
        }
    }

    /**
     * Returns the bytes from the most recent poll, which may be null.
     */
    public byte[] getResult() {
        return result;
    }

    /**
     * Uses a 2048-byte buffer that is not trimmed, so the returned string keeps trailing NUL
     * characters. errorCode is set to the native return value, or to 20012 or 21004 on the early
     * checks.
     */
    public String getSessionParam(String key) {
        if (key == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("SPEECH_MscEngine", "getSessionParams | key = null");
            }
            errorCode = 20012;
            return null;
        }
        if (sessionId == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("SPEECH_MscEngine", "getSessionParams | SessionID = null");
            }
            errorCode = 21004;
            return null;
        }

        String value = null;
        sessionInfo.buffer = new byte[2048];
        errorCode = jni.writeRecordWithSession(sessionId, key.getBytes(), sessionInfo);
        if (sessionInfo.buffer != null)
            value = new String(sessionInfo.buffer);
        DebugLog.logInfo("SPEECH_MscEngine", "getSessionParams ret=" + errorCode + " key=" + key + " value=" + value);
        return value;
    }

    /**
     * Returns 20012 for a null key or value and 21004 with no session, otherwise the native return
     * value. The local errorCode shadows the field, so getErrorCode is not updated here.
     */
    public int setSessionParam(String key, String value) {
        int errorCode = 0;
        if (key == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("SPEECH_MscEngine", "setSessionParams | key = null");
            }
            return 20012;
        }
        if (value == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("SPEECH_MscEngine", "setSessionParams | value = null");
            }
            return 20012;
        }
        if (sessionId == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("SPEECH_MscEngine", "setSessionParams | SessionID = null");
            }
            return 21004;
        }

        errorCode = jni.writeRecordWithParams(sessionId, key.getBytes(), value.getBytes());
        if (SpeechSuiteLog.isSensitiveLogEnabled())
            DebugLog.logInfo("SPEECH_MscEngine", "setSessionParams ret=" + errorCode + " key=" + key + " value=" + value);
        return errorCode;
    }
}
