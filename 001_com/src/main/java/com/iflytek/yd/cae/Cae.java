/*
 * Wraps a native audio-processing engine: loadLibrary loads one or more semicolon-separated
 * libraries once, and the static native methods create, start, feed, stop and destroy the engine.
 * The engine pushes processed audio and end-of-audio notices back through two private static
 * hooks. Both hooks forward to the one CaeListener set with setListener and are dropped while none
 * is set.
 */
package com.iflytek.yd.cae;

import android.text.TextUtils;

import com.iflytek.speechsdk.pro.DebugLog;

public final class Cae {

    private static final String TAG = Cae.class.getSimpleName();

    private static boolean mIsJniLoaded = false;

    public static void setListener(CaeListener listener) {
        mListener = listener;
    }

    /**
     * 输出音频及结束音频数据的回调
     */
    public interface CaeListener {
        /**
         * 处理后的音频结果
         *
         * @param data 输出的音频数据
         * @param len  输出的音频长度
         */
        void onOutputAudio(byte[] data, int len);

        /**
         * 音频结束
         */
        void onEndAudio();
    }

    /**
     * Static, so one listener serves the whole process and every setListener call replaces the
     * previous one.
     */
    private static CaeListener mListener;

    public static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

    public static boolean loadLibrary(String libfiles, boolean isAbsoluate) {

        if (mIsJniLoaded) {
            return mIsJniLoaded;
        }

        try {
            if(TextUtils.isEmpty(libfiles)){
                DebugLog.logError(TAG, "loadLibrary name is empty");
            }else {
                // Names are loaded in listed order, e.g. "a;b" loads a then b; if b fails, the
                // error is caught and the flag stays false even though a is already loaded.
                String[] names = libfiles.split(";");
                if(names != null && names.length != 0){
                    for (String name : names) {
                        if (isAbsoluate) {
                            System.load(name);
                        } else {
                            System.loadLibrary(name);
                        }
                    }
                }else{
                    DebugLog.logError(TAG, "loadLibrary names is empty, name = " + libfiles);
                }
            }
            mIsJniLoaded = true;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
        }
        return mIsJniLoaded;
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private Cae() {
    }

    /**
     * 音频结束的回调
     */
    private static void onNativeEndAudio() {
        if (mListener != null) {
            mListener.onEndAudio();
        }
    }

    /**
     * 输出处理后的音频数据
     */
    private static void onNativeOutputAudio(byte[] outData, int outLen) {
        // outLen is forwarded as given next to the array; nothing here checks it against the
        // length of outData.
        if (mListener != null) {
            mListener.onOutputAudio(outData, outLen);
        }
    }

    /**
     * 创建引擎
     *
     * @param paramStr 引擎的参数
     */
    public static native int nativeCreate(String paramStr);

    /**
     * 销毁引擎
     */
    public static native int nativeDestroy();

    /**
     * 开始引擎
     */
    public static native int nativeStart();

    /**
     * 停止引擎
     */
    public static native int nativeStop();

    /**
     * 写入录音的音频数据
     *
     * @param buf 录音的音频数据
     * @param len 录音的音频长度
     */
    public static native int nativeWriteAudio(byte[] buf, int len);

    /**
     * 结束写入音频数据
     */
    public static native int nativeEndAudio();

    /**
     * 设置引擎参数
     *
     * @param paramStr 参数名
     * @param outStr   参数值
     */
    public static native int nativeSetParam(String paramStr, String outStr);

    /**
     * 获取引擎的版本
     *
     * @return 引擎的版本
     */
    public static native String nativeGetVersion();


}
