/*
 * Adapts the native EsrFrontVad library to VadEngine2, turning native status codes into SDK codes
 * and native events into byte offsets. create registers a callback through which native code opens
 * and reads resource files from an AitalkResGroupRes. That resource is loaded only for type 0 and
 * guarded by a lock on the AitalkResGroupRes class, which is shared by every instance.
 * processAudio feeds audio, while the callback's onMsgProc records speech start and end offsets
 * that processAudio copies into the caller's AudioSegment when the mapped status signals them.
 * create, destroy, reset, setParam, processAudio and flush return 21002 when the native library is
 * not loaded and 22003 when a native call throws.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.yd.vad.EsrFrontVad;

import java.util.HashMap;
import java.util.Map;

public class EsrFrontVadEngine implements VadEngine2 {
    private final String logTag = "EsrFrontVadAccessor";
    /**
     * Native status codes, first reduced modulo 10000 by mapErrorCode, map to SDK codes here.
     * Several native codes share one target: 3, 13 and 14 all become 23102, and 1006 counts as
     * success.
     */
    private final Map<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>() {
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

            put(1001, 22003);
            put(1002, 22003);
            put(1006, 0);
            put(15, 18);
            put(1003, 19);
            put(1004, 20);
            put(1005, 21);
            put(1007, 1025);
        }
    };
    private final String vadWavEnableKey = "vad_wav_enable";
    private final String secretCodecKey = "is_use_secret_codec";
    private final String logLevelKey = "log_lvl";
    /**
     * Public parameter names translated to native ones; the three vad_ timing keys are renamed
     * while the other three pass through unchanged, and setParam rejects any key absent here.
     */
    private final Map<String, String> paramKeyMap = new HashMap<String, String>() {
        {
            put("vad_front_time", "wfront_param_response_timeout");//前端点检测点，语音起点检测超时接口
            put("vad_end_time", "wfront_param_speech_end");
            put("vad_time_out", "wfront_param_speech_timeout");//后端点检测点，语音终点检测超时接口
            put(vadWavEnableKey, vadWavEnableKey);
            put(secretCodecKey, secretCodecKey);
            put(logLevelKey, logLevelKey);
        }
    };

    private String resourcePath = null;
    /**
     * Resource group the native callback reads from; it is created by create(0), released by
     * destroy or by a failed load, and only touched under the AitalkResGroupRes class lock.
     */
    private AitalkResGroupRes resource = null;


    public EsrFrontVadEngine() {
        // -1 marks that no speech start or end has been reported yet.
        speechStartOffset = -1;
        speechEndOffset = -1;
        callback = new EsrFrontVad.Callback2() {
            @Override
            public int onOpenFile(final String fileName) {
                int retVal = 0;
                synchronized (AitalkResGroupRes.class) {
                    if (resource == null) {
                        DebugLog.logError(logTag, "onOpenFile | mRes is null");
                    } else {
                        retVal = resource.openFile(fileName);
                    }
                }
                return retVal;
            }

            @Override
            public int onReadFile(final int handle, final long offset, int pos, int len) {
                int index = 0;
                int readSize;
                int total = 0;
                // read the resource in chunks of at most 1024 bytes
                while (index < len) {
                    // E.g. len 2500 gives chunks of 1024, 1024 and 452 at indexes 0, 1024 and
                    // 2048.
                    readSize = (len - index >= 1024) ? 1024 : (len - index);
                    try {
                        synchronized (AitalkResGroupRes.class) {
                            total += EsrFrontVad.JniOnReadRes(offset, resource.readFile(handle, pos + index, readSize), index, readSize);
                            index += readSize;
                        }
                    } catch (Throwable e) {
                        DebugLog.logErrorWithThrowable(logTag, "onReadFile", e);
                        break;
                    }
                }
                return total;
            }

            @Override
            public int onMsgProc(int i, int i1) {
                // Messages 1025 and 1026 turn the native count i1 into a byte offset at 320 bytes
                // per unit, so i1 = 50 gives 16000; other messages are ignored.
                switch (i) {
                    case 1025://speech start
                        speechStartOffset = i1 * 10 * 16 * 2;
                        break;
                    case 1026://speech end
                        speechEndOffset = i1 * 10 * 16 * 2;
                        // The end offset is pushed 6400 bytes further, so i1 = 50 ends at 22400.
                        speechEndOffset += 16 * 2 * 200;
                        break;
                }
                return 0;
            }
        };
    }

    @Override
    public boolean loadLibrary() {
        return EsrFrontVad.loadLibrary("esrfrontvad", false);
    }

    public boolean isNativeLoaded() {
        return EsrFrontVad.isJniLoaded();
    }

    @Override
    public int setResourcePath(String resPath) {
        // Only stores the path and returns 0; it takes effect at the next create(0) that finds no
        // resource loaded.
        resourcePath = resPath;
        return 0;
    }

    @Override
    public int create(int type) {
        if (!isNativeLoaded()) {
            return 21002;
        }

        int err = 0;
        try {
            // The callback is registered first, so it is in place before resource loading and
            // JniCreate run.
            EsrFrontVad.setCallback(callback);

            // Passes the SDK log level to native code as a string; its status is only logged,
            // never checked.
            String logLevel = "" + SpeechSuiteLog.getLogLevel();
            int retVal = EsrFrontVad.JniSetParam(logLevelKey, logLevel);
            DebugLog.logDebug(logTag, "JniSetParam key = " + logLevelKey + ", value = " + logLevel + ", status = " + retVal);

            // Only type 0 uses a resource; it is loaded once and reused while resource stays
            // non-null, so later create(0) calls skip loading.
            if (type == 0) {
                synchronized (AitalkResGroupRes.class) {
                    if (resource == null) {
                        resource = new AitalkResGroupRes();
                        err = resource.loadResInfo(resourcePath);
                        // A failed load closes and drops the half-built resource and returns the
                        // loader's code unmapped.
                        if (err != 0) {
                            DebugLog.logError(logTag, "create resource error = " + err);
                            resource.close();
                            resource = null;
                            return err;
                        }
                    }
                }
            }

            err = EsrFrontVad.JniCreate(type);
            DebugLog.logDebug(logTag, "JniCreate vadType = " + type + ", status = " + err);
            // Any non-zero mapped status aborts here, before the end margin is set or the offsets
            // are cleared.
            err = mapErrorCode(err);
            if (err != 0)
                return err;

            //后端点检测
            retVal = EsrFrontVad.JniSetParam("wfront_param_end_margin", "20");
            // The end-margin status is only logged; create still returns 0 if that setting fails.
            DebugLog.logDebug(logTag, "JniSetParam paramId = wfront_param_end_margin, value = 20, status = " + retVal);

            // A freshly created engine starts with no reported speech boundaries.
            speechStartOffset = -1;
            speechEndOffset = -1;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
            err = 22003;
        }
        return err;
    }

    @Override
    public int destroy() {
        if (!isNativeLoaded()) {
            return 21002;
        }

        int err = 0;
        try {
            err = EsrFrontVad.JniDestroy();
            DebugLog.logDebug(logTag, "JniDestroy status = " + err);

            err = mapErrorCode(err);

        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
            err = 22003;
        } finally {
            synchronized (AitalkResGroupRes.class) {
                if (resource != null) {
                    resource.close();
                    resource = null;
                }
            }
            EsrFrontVad.setCallback(null);
        }
        return err;
    }

    @Override
    public int reset() {
        if (!isNativeLoaded()) {
            return 21002;
        }

        int err = 0;
        try {
            err = EsrFrontVad.JniReset();
            DebugLog.logDebug(logTag, "JniReset status = " + err);
            err = mapErrorCode(err);

            // Offsets are cleared after JniReset returns, even if its mapped status is an error; a
            // throw leaves them unchanged.
            speechStartOffset = -1;
            speechEndOffset = -1;

        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
            err = 22003;
        }
        return err;
    }

    @Override
    public int setParam(String key, String value) {
        if (!isNativeLoaded()) {
            return 21002;
        }

        int err = 0;
        try {
            // Unknown keys are rejected with 20012 before any native call.
            String inKey = paramKeyMap.get(key);
            if (inKey == null) {
                DebugLog.logError(logTag, "unknow key = " + key);
                return 20012;
            }

            err = EsrFrontVad.JniSetParam(inKey,
                    "true".equalsIgnoreCase(value) ? "1" : ("false".equalsIgnoreCase(value) ? "0" : value));
            DebugLog.logDebug(logTag, "JniSetParam inKey = " + inKey + ", value = " + value + ", status = " + err);
            err = mapErrorCode(err);
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
            err = 22003;
        }
        return err;
    }

    @Override
    public int processAudio(byte[] audio, int len, AudioSegment segment) {
        if (!isNativeLoaded()) {
            return 21002;
        }

        int err = 0;
        try {
            err = EsrFrontVad.JniProcessAudioData(audio, len);
            err = mapErrorCode(err);
            // With a null segment only the status is returned and no boundaries or wav data are
            // handed back.
            if (segment != null) {
                // Mapped 1025 comes from native 1007 and marks speech start; mapped 19 comes from
                // native 1003 and marks speech end, e.g. native 21007 % 10000 = 1007 becomes 1025.
                if (1025 == err)
                    segment.beginMs = speechStartOffset;
                else if (19 == err)
                    segment.endMs = speechEndOffset;
                // Wav data is fetched after every call that has a segment, whatever the status.
                segment.data = EsrFrontVad.JniGetWavData();
            }
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
            err = 22003;
        }
        return err;
    }

    @Override
    public int flush() {
        if (!isNativeLoaded()) {
            return 21002;
        }

        int err = 0;
        try {
            err = EsrFrontVad.JniFlush();
            DebugLog.logDebug(logTag, "JniFlush status = " + err);
            err = mapErrorCode(err);
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
            err = 22003;
        }
        return err;
    }

    @Override
    public int calcVolume(byte[] audio, int len) {
        // Stays 0 when the library is not loaded or the native call throws, so a 0 volume can also
        // mean failure.
        int vol = 0;
        if (isNativeLoaded()) {
            try {
                vol = EsrFrontVad.JniCalcVol(audio, len);
            } catch (Throwable e) {
                DebugLog.logErrorWithThrowable(logTag, "", e);
            }
        }
        return vol;
    }

    @Override
    public String getVersion() {
        if (!isNativeLoaded()) {
            // null covers both an unloaded library and a throwing native call.
            return null;
        }

        String version = null;
        try {
            version = EsrFrontVad.JniGetVersion();
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
        }
        return version;
    }

    private long speechStartOffset;//单位为byte
    private long speechEndOffset;//单位为byte

    /**
     * Built once in the constructor, handed to EsrFrontVad.setCallback by create and cleared from
     * the native side by destroy.
     */
    private final EsrFrontVad.Callback2 callback;

    private int mapErrorCode(int errorCode) {
        // Only the remainder is looked up, so 21007 and 1007 map alike; anything absent from
        // errorCodeMap, including negative remainders such as -5, becomes 20999.
        errorCode = errorCode % 10000;
        Integer mappedCode = errorCodeMap.get(errorCode);
        if (mappedCode == null) {
            mappedCode = 20999;
        }
        return mappedCode;
    }
}
