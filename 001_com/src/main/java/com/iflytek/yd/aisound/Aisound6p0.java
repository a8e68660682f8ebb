/*
 * Binds Java to a native speech-synthesis library through static methods: loadLibrary loads the
 * library once and records success, after which the native Jni calls can be used. The library
 * reports output audio, resource reads, progress and watch messages back through the static onJni
 * callbacks. Each callback forwards to the single AisoundCallback set with setCallback, which
 * replaces any earlier one; with none set, events are dropped and resource reads answer false.
 */
package com.iflytek.yd.aisound;

import com.iflytek.speechsdk.pro.DebugLog;

public class Aisound6p0 {
    private static final String TAG = Aisound6p0.class.getSimpleName();

    private static final String LIB_NAME = "aisound5_yd_v3";

    /**
     * Set only after a load succeeds, so a failed load leaves it false and a later call can retry,
     * while a successful load makes every further call return at once.
     */
    private static boolean mIsJniLoaded = false;

    private static AisoundCallback mCallback;

    public interface AisoundCallback {
        /**
         * 合成出来的音频流
         *
         * @param msgType
         * @param msgValue
         */
        void onOutput(int msgType, byte[] msgValue);

        boolean onReadRes(long jniValue, int msgType, int msgValue, int value);

        /**
         * 合成进度
         *
         * @param progress
         * @param value
         */
        void onProgress(int progress, int value);

        /**
         * @param msgType  消息类型
         * @param msgValue 消息内容，按gbk解码
         */
        void onWatch(int msgType, String msgValue);
    }

    Aisound6p0() {
    }

    public static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

    /**
     * 手动加载jni so文件
     *
     * @param libfile      so文件路径或库名
     * @param isAbsoluate  true - 绝对路径加载，false - 相对路径加载
     * @return 是否已加载
     */
    public static boolean loadLibrary(String libfile, boolean isAbsoluate) {

        if (mIsJniLoaded) {
            return mIsJniLoaded;
        }

        try {
            if (isAbsoluate) {
                // System.load needs a full file path, whereas System.loadLibrary takes a bare
                // library name that the platform maps to a file name and searches for.
                System.load(libfile);
            } else {
                System.loadLibrary(libfile);
            }
            mIsJniLoaded = true;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "loadLibrary error", e);
        }
        return mIsJniLoaded;
    }

    public static native String JniGetVersion();

    /**
     * 创建合成实例
     */
    public static native int JniCreate();

    /**
     * 销毁合成实例
     */
    public static native int JniDestroy();

    /**
     * 开始合成
     */
    public static native int JniSpeak(String configstr, int type, int bufAddr, int wavAddr, int param1, int param2, int param3);

    /**
     * 结束合成
     */
    public static native int JniStop();

    /**
     * 设置整型参数
     *
     * @param key
     * @param value
     */
    public static native int JniSetParam(int key, int value);

    /**
     * 读取整型参数
     *
     * @param key
     */
    static native int JniGetParam(int key);

    public static native void JniReadResCopy(long resId, byte[] value, int index);


    public static void setCallback(AisoundCallback callback) {
        mCallback = callback;
    }

    // 供native调用的回调函数
    static void onJniOutputCB(int msgType, byte[] msgValue) {
        if (mCallback != null) {
            mCallback.onOutput(msgType, msgValue);
        }
    }

    /**
     * The boolean goes straight back to the native caller, so it is false whenever no callback is
     * registered.
     */
    static boolean onJniReadResCB(long jniValue, int msgType, int msgValue, int value) {
        if (mCallback != null) {
            return mCallback.onReadRes(jniValue, msgType, msgValue, value);
        }
        return false;
    }

    static void onJniProgressCB(int progress, int value) {
        if (mCallback != null) {
            mCallback.onProgress(progress, value);
        }
    }

    static void onJniWatchCB(int msgType, byte[] msgValue) {
        String value = null;
        // Null or empty messages skip decoding and reach the callback as null; a decoding failure
        // is logged and also passes null.
        if (msgValue != null && msgValue.length > 0) {
            try {
                value = new String(msgValue, "gbk");
            } catch (Throwable e) {
                DebugLog.logErrorWithThrowable(TAG, "", e);
            }
        }
        if (mCallback != null) {
            mCallback.onWatch(msgType, value);
        }
    }

}
