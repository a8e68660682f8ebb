/*
 * Wraps the static native Cae wake-word engine calls. Each operation after loading first checks
 * that the JNI library is loaded and returns 21002 if not. It then returns the native result
 * unchanged and turns any Throwable into 22003; getVersion returns null in both failure cases.
 * Native trigger and audio callbacks reach the CaeListener through nativeListener, which
 * setListener registers only for a non-null listener. start refuses with 20012 until a listener is
 * set, and setParam accepts only the public keys in paramKeyMap.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.yd.cae.Cae;

import java.util.HashMap;
import java.util.Map;

/** Cae引擎访问器 */
public class CaeAccessor {
    /** 日志标识 */
    private final String tag = "CaeAccessor";
    
    /** CAE库名称 */
    private final String libName = "cae";
    
    private final String keyLogEnable = "log_enable";
    
    private final String keySampleRate = "sample_rate";
    
    private final String keyLogLevel = "log_lvl";
    
    /**
     * Maps public parameter names to native ones: ext_recorder_samplerate becomes sample_rate and
     * log_lvl keeps its name; setParam rejects every other key with 20012.
     */
    private final Map<String, String> paramKeyMap = new HashMap<String, String>() {
        {
            put("ext_recorder_samplerate", keySampleRate);
            put("log_lvl", keyLogLevel);
        }
    };
    
    /** CAE引擎监听器 */
    private CaeListener listener;
    
    /** 访问内部引擎监听器 */
    private final Cae.CaeListener nativeListener = new Cae.CaeListener() {
        
        // There is no null check on listener here; this object is registered with Cae only while
        // setListener receives a non-null listener.
        @Override
        public void onEndAudio() {
            listener.onTrigger();
        }
        
        @Override
        public void onOutputAudio(byte[] data, int len) {
            listener.onAudioData(data, len);
        }
    };
    
    public void setListener(CaeListener listener) {
        if (listener != null) {
            // Passing null unregisters the native listener before the field is cleared.
            Cae.setListener(nativeListener);
        }
        else {
            Cae.setListener(null);
        }
        this.listener = listener;
    }
    
    // 装载CAE JNI库
    public boolean loadLibrary() {
        boolean status = Cae.loadLibrary(libName, false);
        
        // The log level is sent only after a successful load; the native call takes it as a
        // decimal string.
        if (status) {
            int iLogLevel = SpeechSuiteLog.getLogLevel();
            String sLogLevel = "" + iLogLevel;
            // 设置CAE库在内部向Logcat输出日志的log等级。
            int ret = Cae.nativeSetParam(keyLogLevel, sLogLevel);
            String logSetting = "nativeSetParam key = " + keyLogLevel + ", value = " + sLogLevel + ", status = "
                    + ret;
            DebugLog.logDebug(tag, logSetting);
        }
        return status;
    }
    
    /** 判断CAE JNI库是否已经装载 */
    public boolean isJniLoaded() {
        return Cae.isJniLoaded();
    }
    
    /** 创建CAE引擎 */
    public int create() {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "create | jni not loaded");
            }
            return 21002;
        }
        
        try {
            // The native result is returned as is, with no mapping to SDK codes.
            return Cae.nativeCreate(null);
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return 22003;
        }
    }
    
    /** 销毁CAE引擎 */
    public int destroy() {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "destroy | jni not loaded");
            }
            return 21002;
        }
        
        try {
            return Cae.nativeDestroy();
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return 22003;
        }
    }
    
    /** 获取CAE库版本号 */
    public String getVersion() {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "getVersion | jni not loaded");
            }
            return null;
        }
        
        try {
            // Null here means either that the library is not loaded or that the native call threw;
            // callers cannot tell which.
            return Cae.nativeGetVersion();
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return null;
        }
    }
    
    /** 设置CAE引擎参数 */
    public int setParam(String key, String value) {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "setParam | jni not loaded");
            }
            return 21002;
        }
        
        String nativeKey = paramKeyMap.get(key);
        if (nativeKey == null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "unknown key = " + key);
            }
            return 20012;
        }
        
        // Boolean words in any letter case become 1 or 0, and other values pass unchanged; for
        // example, setParam("log_lvl", "TRUE") sends ("log_lvl", "1").
        if ("true".equalsIgnoreCase(value)) {
            value = "1";
        }
        else if ("false".equalsIgnoreCase(value)) {
            value = "0";
        }
        
        try {
            return Cae.nativeSetParam(nativeKey, value);
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return 22003;
        }
    }
    
    /** 启动CAE唤醒引擎 */
    public int start() {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "start | jni not loaded");
            }
            return 21002;
        }
        
        // start is the only method that requires a listener, because the native callbacks call it
        // without a null check.
        if (listener == null) {
            DebugLog.logError(tag, "start | AccessorListener = null");
            return 20012;
        }
        
        try {
            return Cae.nativeStart();
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return 22003;
        }
    }
    
    /** 停止CAE唤醒引擎 */
    public int stop() {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "stop | jni not loaded");
            }
            return 21002;
        }
        
        try {
            return Cae.nativeStop();
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return 22003;
        }
    }
    
    /** 发送音频结束信号给CAE引擎 */
    public int endAudio() {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "endAudio | jni not loaded");
            }
            return 21002;
        }
        
        try {
            return Cae.nativeEndAudio();
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return 22003;
        }
    }
    
    /** 写音频数据给CAE引擎 */
    public int writeAudio(byte[] audioBuffer, int audioLen) {
        if (!isJniLoaded()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(tag, "audioWrite | jni not loaded");
            }
            return 21002;
        }
        
        try {
            // The buffer and length go to the native side unchanged.
            return Cae.nativeWriteAudio(audioBuffer, audioLen);
        }
        catch (Throwable e) {
            DebugLog.logErrorWithThrowable(tag, "", e);
            return 22003;
        }
    }
    
    /** CAE关键词唤醒事件监听器 */
    public interface CaeListener {
        /** 检测到关键词 */
        public void onTrigger();
        
        /** CAE输出音频 */
        public void onAudioData(byte[] data, int len);
    }
}
