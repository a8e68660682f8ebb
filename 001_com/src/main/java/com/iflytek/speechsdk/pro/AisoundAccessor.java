/*
 * Adapts the native Aisound6p0 text-to-speech library to the AisoundEngine interface. create,
 * destroy, speak and stop each return 21002 when the JNI library is not loaded; otherwise they
 * translate the native status through statusMap, and a status missing from the map becomes 20999.
 * setConfig caches scaled speed, pitch and volume plus effect and role values, and speak later
 * hands these to JniSpeak, so setConfig must run first for those settings to apply. The shared
 * callback forwards native events to the listener and keeps three position counters. speak resets
 * these counters, and onOutput reports one of them as the base offset of each audio chunk.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.yd.aisound.Aisound6p0;

import java.util.HashMap;
import java.util.Map;

class AisoundAccessor implements AisoundEngine {
    private final int defaultMode = 0;
    
    private final int invalidValue = -1;
    
    private final int modeOne = 1;
    
    private final int modeTwo = 2;
    
    private final int sampleBufferSize = 256;
    
    private final int frameSize = 256;
    
    private final int eventSpeakBegin = 257;
    
    private final int eventSpeakEnd = 258;
    
    //----------------------------------------------------------------------------------------------
    // 状态码
    //----------------------------------------------------------------------------------------------
    
    private final int statusCode32768 = 0x8000;
    
    private final int statusInit = 0x8000;
    
    private final int statusLoad = 0x8001;
    
    private final int statusCode32770 = 0x8002;
    
    private final int statusCode32771 = 0x8003;
    
    private final int statusCode32772 = 0x8004;
    
    private final int statusCode32773 = 0x8005;
    
    private final int statusCode32774 = 0x8006;
    
    private final int statusCode32775 = 0x8007;
    
    private final int statusCode32776 = 0x8008;
    
    private final int statusCode32777 = 0x8009;
    
    private final int statusCode32778 = 0x800a;
    
    private final int statusCode32779 = 0x800b;
    
    private final int statusCode32780 = 0x800c;
    
    private final int statusCode32781 = 0x800d;
    
    private final int statusCode32782 = 0x800e;
    
    private final int statusCode32783 = 0x800f;
    
    /** 数字读法参数id */
    private final int rdnParamId = 0x302;
    
    private final int formatNone = 0x0;
    
    private final int formatPcm16 = 0x1;
    
    private final int formatPcm8 = 0x2;
    
    private final int formatOther = 0x3;
    
    private final int maskAll = 0xffff;
    
    private final int errorCodeFrame = 0xfffd;
    
    private final int errorCodeSkip = 0xfffb;
    
    private final int paramPcmFormat = 0x3001;
    
    private final int pcmFormat8k = 0x208;
    
    private final int pcmFormat16k = 0x210;
    
    /**
     * Read as a signed int this is -101, the id shown in the log text of loadLibrary; both
     * loadLibrary and setParam send the log level under this id.
     */
    private final int paramLogLevel = 0xffffff9b;
    
    /** 引擎状态码到SDK错误码的映射 */
    private final Map<Integer, Integer> statusMap = new HashMap<Integer, Integer>() {
        {
            // Looked up by create, destroy, setParam and speak and stop; statuses 0, 1 and 2 all
            // count as success, while -1 maps to 24100.
            put(0, 0);
            put(-1, 24100);
            put(1, 0);
            put(2, 0);
            // API返回参数
            put(statusCode32768, 24100);
            // Same key as the previous line, so this put replaces that entry with the same value
            // 24100.
            put(statusInit, 24100);
            put(statusLoad, 24101);
            put(statusCode32770, 24102);
            put(statusCode32771, 24103);
            put(statusCode32772, 24104);
            // 0x8005 is mapped to 0, so callers see it as success.
            put(statusCode32773, 0);
            put(statusCode32774, 24106);
            put(statusCode32775, 24107);
            put(statusCode32776, 24108);
            put(statusCode32777, 24109);
            put(statusCode32778, 24110);
            put(statusCode32779, 24111);
            put(statusCode32780, 24112);
            put(statusCode32781, 24113);
            put(statusCode32782, 24002);
            put(statusCode32783, 24114);
        }
    };
    
    /**
     * Speed, pitch and volume hold values already scaled by scaleVolume; they stay 0 until
     * setConfig runs.
     */
    private int speedParam = 0;
    
    private int pitchParam = 0;
    
    private int volumeParam = 0;
    
    /**
     * P takes the effect, and both Q and R take the role index; speak passes them to JniSpeak in
     * the order Q, R, P.
     */
    private int speakParamP = 0;
    
    private int speakParamQ = 0;
    
    private int speakParamR = 0;
    
    /**
     * speakBytesBase is the offset sent with each audio chunk, and speakPosition and
     * speakLastIndex track progress reports; the callback updates all three and speak zeroes them.
     */
    private int speakBytesBase = 0;
    
    private int speakPosition = 0;
    
    private int speakLastIndex = 0;
    
    /** 引擎回调，转发给监听器并维护合成位置 */
    private Aisound6p0.AisoundCallback callback = new Aisound6p0.AisoundCallback() {
        
        @Override
        public void onWatch(int digit, String text) {
            if (listener != null) {
                listener.onEvent(digit, text);
            }
            // Event 0 only raises speakPosition to at least speakBytesBase; events 0xfffd and
            // 0xfffb are forwarded but change nothing.
            if (digit == 0) {
                // 调整speakPosition
                speakPosition = (speakPosition < speakBytesBase) ? speakBytesBase : speakPosition;
            }
            else if (errorCodeFrame == digit || errorCodeSkip == digit)
            {
                // 这两种事件不改变合成位置
            }
            else
            {
                // Any other event moves the base forward to the last progress end, never backward.
                // For example, base 10, speakLastIndex 40 and position 25 give base 40 and
                // position 40.
                if (speakBytesBase <= speakLastIndex) {
                    speakBytesBase = speakLastIndex;
                    speakPosition = (speakPosition < speakBytesBase) ? speakBytesBase : speakPosition;
                }
            }
        }
        
        @Override
        public boolean onReadRes(long requestId, int pos, int len, int encoderId) {
            // Without a listener, the read request is answered with false.
            if (listener != null) {
                return listener.onAudioRequest(requestId, pos, len, encoderId);
            }
            return false;
        }
        
        @Override
        public void onProgress(int speakIndex, int speakedLength) {
            if (listener != null) {
                listener.onProgress(speakIndex, speakedLength);
            }
            // index is the end of the reported span; progress advances only when index - 1 exceeds
            // speakLastIndex and speakPosition has not passed speakLastIndex.
            int index = speakIndex + speakedLength;
            if (index - 1 > speakLastIndex && speakLastIndex >= speakPosition) // lagged
            {
                // Trace from a reset: report (0, 5) gives index 5, so position and last index both
                // become 5. The next report (5, 3) gives index 8, so position becomes 5 and last
                // index 8, leaving position one report behind.
                if (0 == speakPosition) // first round
                {
                    speakPosition = index;
                    speakLastIndex = index;
                }
                else// not first round
                {
                    speakPosition = speakLastIndex;
                    speakLastIndex = index;
                }
            }
        }
        
        @Override
        public void onOutput(int format, byte[] data) {
            if (listener != null) {
                // The third argument is speakBytesBase, the base offset kept by onWatch, not the
                // chunk length.
                listener.onAudioData(format, data, speakBytesBase);
            }
        }
    };
    
    /** 访问内部引擎监听器 */
    private AisoundListener listener;
    
    @Override
    public void setListener(AisoundListener listener) {
        // The same callback instance is registered each time; passing null detaches it from the
        // native engine before the field is cleared.
        if (listener != null) {
            Aisound6p0.setCallback(callback);
        }
        else {
            Aisound6p0.setCallback(null);
        }
        this.listener = listener;
    }
    
    /** 装载aisound引擎JNI库 */
    @Override
    public boolean loadLibrary() {
        // 向本地库中设置log等级与安卓SDK走
        boolean status = Aisound6p0.loadLibrary("aisound6p0", false);
        // The log level is pushed only after a successful load, because JniSetParam calls into the
        // native library.
        if (status) {
            int logLevel = SpeechSuiteLog.getLogLevel();
            int ret = Aisound6p0.JniSetParam(paramLogLevel, logLevel);
            String logSetting = "JniSetParam paramId = -101, value = " + logLevel + ", status = " + ret;
            DebugLog.logDebug("Aisound6p0Accessor", logSetting);
        }
        return status;
    }
    
    /* 判断aisound引擎JNI库是否已经装载 */
    @Override
    public boolean isJniLoaded() {
        return Aisound6p0.isJniLoaded();
    }
    
    /**
     * 创建aisound引擎
     */
    @Override
    public int create() {
        int ret;
        if (!isJniLoaded()) {
            ret = 21002;
        }
        else {
            int status = Aisound6p0.JniCreate();
            Integer errorCode = statusMap.get(status);
            ret = (errorCode == null) ? 20999 : errorCode;
            String logCreate = "create | status = " + status + ", ret = " + ret;
            DebugLog.logDebug("Aisound6p0Accessor", logCreate);
        }
        
        return ret;
    }
    
    /**
     * 销毁aisound引擎
     */
    @Override
    public int destroy() {
        int ret;
        if (!isJniLoaded()) {
            ret = 21002;
        }
        else {
            int status = Aisound6p0.JniDestroy();
            Integer errorCode = statusMap.get(status);
            ret = (errorCode == null) ? 20999 : errorCode;
            String logCreate = "destroy | status = " + status + ", ret = " + ret;
            DebugLog.logDebug("Aisound6p0Accessor", logCreate);
        }
        
        return ret;
    }
    
    @Override
    public int setParam(final String key, String value) {
        // Only log_lvl is supported: a non-numeric value returns 24001 and any other key returns
        // 24000; otherwise the native status is translated through statusMap.
        if ("log_lvl".equals(key)) {
            int logLevel;
            try {
                logLevel = Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
                DebugLog.logErrorWithThrowable("Aisound6p0Accessor", "", e);
                return 24001;
            }
            int status = Aisound6p0.JniSetParam(paramLogLevel, logLevel);
            Integer errorCode = statusMap.get(status);
            return (errorCode == null) ? 20999 : errorCode;
        }
        
        else {
            DebugLog.logWarn("Aisound6p0Accessor", "unsupported key = " + key);
            return 24000;
        }
        
    }
    
    /**
     * 设置合成参数
     */
    @Override
    public int setConfig(TtsParams ttsParams) {
        // Every sample rate other than 8000 selects the 16k format value.
        int pcmFormatValue = pcmFormat16k;
        int sampleRate = ttsParams.getSampleRate();
        if (8000 == sampleRate) {
            pcmFormatValue = this.pcmFormat8k;
        }
        
        int status = Aisound6p0.JniSetParam(this.paramPcmFormat, pcmFormatValue);
        DebugLog.logDebug("Aisound6p0Accessor", "sampleRate = " + sampleRate + ", setParam pcmFormat = " + pcmFormatValue
                + ", status = " + status);
        
        int numberReadMode = 0;
        try {
            numberReadMode = Integer.parseInt(ttsParams.getNumberReadMode());
            // The SDK and Aisound use swapped numbers for modes 1 and 2, so 1 becomes 2 and 2
            // becomes 1. Other numbers pass unchanged, and a value that fails to parse, null
            // included, leaves 0.
            if (1 == numberReadMode) // "按数读出"
            {
                numberReadMode = 2; // Aisound，2代表按数读出
            }
            else if (2 == numberReadMode) // "按值读出"
            {
                numberReadMode = 1; // Aisound，1代表按值读出
            }
        }
        catch (Exception e) {
            DebugLog.logWarnThrowable("Aisound6p0Accessor", e);
        }
        // The statuses of both JniSetParam calls are only logged; setConfig returns 0 regardless.
        status = Aisound6p0.JniSetParam(this.rdnParamId, numberReadMode);
        DebugLog.logDebug("Aisound6p0Accessor", "setParam rdn = " + numberReadMode + ", status = " + status);
        
        // 将语速，音调，音量等参数从0~100区间映射到Aisound区间。[0,100]->[-32767,32767]
        speedParam = scaleVolume(ttsParams.getSpeed());
        pitchParam = scaleVolume(ttsParams.getPitch());
        volumeParam = scaleVolume(ttsParams.getVolume());
        speakParamP = ttsParams.getEffect();
        speakParamQ = ttsParams.getRoleIndex();
        speakParamR = ttsParams.getRoleIndex();
        
        return 0;
    }
    
    /**
     * 开始合成
     */
    @Override
    public int speak(String text) {
        int ret;
        if (!isJniLoaded()) {
            ret = 21002;
        }
        else {
            // The counters are reset before JniSpeak so that progress and offsets for this text
            // start from zero.
            speakBytesBase = 0;
            speakPosition = 0;
            speakLastIndex = 0;
            int status = Aisound6p0.JniSpeak(text, speakParamQ, speakParamR, speakParamP, speedParam, pitchParam,
                    volumeParam);
            Integer errorCode = statusMap.get(status);
            ret = (errorCode == null) ? 20999 : errorCode;
            String logSpeak = "speak" + " | status = " + status + ", ret = " + ret;
            DebugLog.logDebug("Aisound6p0Accessor", logSpeak);
        }
        
        return ret;
    }
    
    /**
     * 停止合成
     */
    @Override
    public int stop() {
        int ret;
        if (!isJniLoaded()) {
            ret = 21002;
        }
        else {
            int status = Aisound6p0.JniStop();
            Integer errorCode = statusMap.get(status);
            ret = (errorCode == null) ? 20999 : errorCode;
            String logStop = "stop" + " | status = " + status + ", ret = " + ret;
            DebugLog.logDebug("Aisound6p0Accessor", logStop);
        }
        
        return ret;
    }
    
    @Override
    public void readResCopy(long requestId, byte[] bytes, int encoderId) {
        // Passes straight through with no JNI-loaded check, unlike create, destroy, speak and
        // stop.
        Aisound6p0.JniReadResCopy(requestId, bytes, encoderId);
    }
    
    @Override
    public String getVersion() {
        return Aisound6p0.JniGetVersion();
    }
    
    /**
     * 将值从0~100缩放到-32767~32767，超出范围时返回0
     */
    private int scaleVolume(int paramValue) {
        int ret = 0;
        if (paramValue >= 0 && paramValue <= 100) {
            // Integer division truncates: 0 gives -32767, 50 gives 0, 100 gives 32767, and 75
            // gives 25 * 32767 / 50 = 16383.
            ret = (paramValue - 50) * 32767 / 50;
        }
        
        return ret;
    }
}
