package com.iflytek.msc;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for iFlytek's MSC native speech engine (libmsc's JNI class {@code com.iflytek.msc.MSC},
 * served by no registry). Sessions live in memory: synthesis hands back silent 16 kHz 16-bit PCM,
 * 100 ms a character, in one block; recognition takes the audio and completes with an empty result
 * once the last block is written; login, upload, search and AIUI calls succeed with no data.
 */
public final class MSC {

    private static final int AUDIO_SAMPLE_LAST = 4;
    private static final int SYNTH_COMPLETED = 2;
    private static final int REC_STATUS_SUCCESS = 0;
    private static final int REC_STATUS_INCOMPLETE = 2;
    private static final int REC_STATUS_COMPLETE = 5;
    private static final int BYTES_PER_CHAR = 3200;

    private static final AtomicInteger sNextId = new AtomicInteger();
    /** Session id to the text not yet synthesized (TTS) or to whether the last audio came (ISR). */
    private static final Map<String, Object> sSessions = new HashMap<>();

    private MSC() {
    }

    public static boolean isJniLoaded() {
        return true;
    }

    public static int DebugLog(boolean enable) {
        return 0;
    }

    // ---- MSP: login, data and search ----

    public static int QMSPLogin(byte[] user, byte[] password, byte[] params) {
        return 0;
    }

    public static int QMSPLogOut() {
        return 0;
    }

    public static byte[] QMSPUploadData(byte[] dataName, byte[] data, int dataLen, byte[] params, MSCSessionInfo info) {
        info.errorcode = 0;
        return dataName;
    }

    public static int QMSPSetParam(byte[] name, byte[] value) {
        return 0;
    }

    public static int QMSPGetParam(byte[] name, MSCSessionInfo info) {
        info.errorcode = 0;
        return 0;
    }

    public static byte[] QMSPGetVersion(byte[] name, MSCSessionInfo info) {
        info.errorcode = 0;
        return "5.0".getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] QMSPDownloadData(byte[] params, MSCSessionInfo info) {
        info.errorcode = 0;
        return new byte[0];
    }

    public static byte[] QMSPSearch(byte[] params, byte[] text, MSCSessionInfo info) {
        info.errorcode = 0;
        return new byte[0];
    }

    // ---- TTS ----

    public static char[] QTTSSessionBegin(byte[] params, MSCSessionInfo info) {
        info.errorcode = 0;
        return newSession("");
    }

    public static synchronized int QTTSTextPut(char[] sessionId, byte[] text) {
        sSessions.put(new String(sessionId), text == null ? "" : new String(text, StandardCharsets.UTF_8));
        return 0;
    }

    public static synchronized byte[] QTTSAudioGet(char[] sessionId, MSCSessionInfo info) {
        info.errorcode = 0;
        Object text = sSessions.put(new String(sessionId), "");
        info.sesstatus = SYNTH_COMPLETED;
        int chars = text instanceof String ? ((String) text).length() : 0;
        return chars == 0 ? null : new byte[chars * BYTES_PER_CHAR];
    }

    /** Fills the value buffer with "0" for every parameter (for "ced", the text position). */
    public static int QTTSGetParam(char[] sessionId, byte[] name, MSCSessionInfo info) {
        info.errorcode = 0;
        fill(info, "0");
        return 0;
    }

    public static synchronized int QTTSSessionEnd(char[] sessionId, byte[] hints) {
        sSessions.remove(new String(sessionId));
        return 0;
    }

    // ---- ISR ----

    public static char[] QISRSessionBegin(byte[] grammar, byte[] params, MSCSessionInfo info) {
        info.errorcode = 0;
        return newSession(Boolean.FALSE);
    }

    public static int QISRGetParam(char[] sessionId, byte[] name, MSCSessionInfo info) {
        info.errorcode = 0;
        fill(info, "0");
        return 0;
    }

    public static int QISRSetParam(char[] sessionId, byte[] name, byte[] value) {
        return 0;
    }

    public static synchronized int QISRAudioWrite(char[] sessionId, byte[] audio, int len, int audioStatus,
                                                  MSCSessionInfo info) {
        boolean last = audioStatus == AUDIO_SAMPLE_LAST;
        sSessions.put(new String(sessionId), last);
        info.errorcode = 0;
        info.epstatues = 0;
        info.sesstatus = last ? REC_STATUS_SUCCESS : REC_STATUS_INCOMPLETE;
        return 0;
    }

    public static synchronized byte[] QISRGetResult(char[] sessionId, MSCSessionInfo info) {
        info.errorcode = 0;
        info.rsltstatus = Boolean.TRUE.equals(sSessions.get(new String(sessionId)))
                ? REC_STATUS_COMPLETE : REC_STATUS_INCOMPLETE;
        return null;
    }

    public static synchronized int QISRSessionEnd(char[] sessionId, byte[] hints) {
        sSessions.remove(new String(sessionId));
        return 0;
    }

    // ---- AIUI ----

    public static char[] AIUISessionBegin(byte[] params, MSCSessionInfo info) {
        info.errorcode = 0;
        return newSession(Boolean.FALSE);
    }

    public static int AIUIDataWrite(char[] sessionId, byte[] params, byte[] dataType, byte[] data, int len,
                                    MSCSessionInfo info) {
        info.errorcode = 0;
        return 0;
    }

    public static int AIUISendLog(char[] sessionId, byte[] params, byte[] log, int len, MSCSessionInfo info) {
        info.errorcode = 0;
        return 0;
    }

    public static int AIUISyncData(char[] sessionId, byte[] params, byte[] data, int len, int dataType,
                                   MSCSessionInfo info) {
        info.errorcode = 0;
        return 0;
    }

    public static int AIUIGetParam(char[] sessionId, byte[] name, MSCSessionInfo info) {
        info.errorcode = 0;
        fill(info, "");
        return 0;
    }

    public static int AIUISetParam(char[] sessionId, byte[] name, byte[] value) {
        return 0;
    }

    public static synchronized int AIUISessionEnd(char[] sessionId, byte[] hints) {
        sSessions.remove(new String(sessionId));
        return 0;
    }

    public static int AIUIRegisterNotify(char[] sessionId, String resultCb, String statusCb, String errorCb,
                                         String syncDataCb, String pushCb, Object callbacks) {
        return 0;
    }

    public static int AIUIClear(char[] sessionId) {
        return 0;
    }

    private static synchronized char[] newSession(Object state) {
        String id = "sid" + sNextId.incrementAndGet();
        sSessions.put(id, state);
        return id.toCharArray();
    }

    private static void fill(MSCSessionInfo info, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (info.buffer == null || info.buffer.length < bytes.length) {
            info.buffer = new byte[bytes.length];
        }
        java.util.Arrays.fill(info.buffer, (byte) ' ');
        System.arraycopy(bytes, 0, info.buffer, 0, bytes.length);
        info.buflen = bytes.length;
    }
}
