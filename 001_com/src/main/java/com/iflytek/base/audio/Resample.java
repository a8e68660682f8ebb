/*
 * Wraps a native resampling library behind static methods that turn native errors into return
 * values instead of throwing. The library is loaded once when the class initializes. Each public
 * method first checks that load, then catches a missing native symbol or any other throwable. No
 * handle is passed between calls, so init, process and unInit share whatever state the native side
 * keeps.
 */
package com.iflytek.base.audio;

import com.iflytek.speechsdk.pro.DebugLog;

/**
 * 重采样
 */
public class Resample {
    private static final String TAG = Resample.class.getSimpleName();
    /**
     * Written only by the static initializer. It stays false if loading failed, and the calls
     * below check it.
     */
    private static boolean sIsloaded = false;

    static {
        try {
            // The link error is caught so that loading this class still succeeds without the
            // library. Callers find out through isJniLoaded or the returned codes.
            System.loadLibrary("audio_resample");
            sIsloaded = true;
        } catch (UnsatisfiedLinkError e) {
            DebugLog.logErrorWithThrowable(TAG, "", e);
        }
    }

    public static boolean isJniLoaded() {
        return sIsloaded;
    }

    public static int init(int inputRate, int outputRate, int sampleSize) {
        if (!sIsloaded) {
            // 21002 is returned when the library never loaded, 20021 when a native method fails to
            // link, and 22003 for any other throwable. unInit returns the same codes.
            return 21002;
        }
        try {
            return JniInit(inputRate, outputRate, sampleSize);
        } catch (UnsatisfiedLinkError e) {
            DebugLog.logErrorWithThrowable(TAG, "", e);
            return 20021;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "", e);
            return 22003;
        }
    }

    public static int process(byte[] inBuffer, int inBufferOffset, byte[] outBuffer) {
        if (!sIsloaded) {
            // Not being loaded and every failure both return 0, so a 0 result cannot be told apart
            // from an empty output.
            return 0;
        }
        try {
            return JniProcess(inBuffer, inBufferOffset, outBuffer);
        } catch (UnsatisfiedLinkError e) {
            DebugLog.logErrorWithThrowable(TAG, "", e);
            return 0;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "", e);
            return 0;
        }
    }

    public static int unInit() {
        if (!sIsloaded) {
            return 21002;
        }
        try {
            return JniUnInit();
        } catch (UnsatisfiedLinkError e) {
            DebugLog.logErrorWithThrowable(TAG, "", e);
            return 20021;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(TAG, "", e);
            return 22003;
        }
    }

    private native static int JniInit(int inputRate, int outputRate, int sampleSize);

    private native static int JniUnInit();

    private native static int JniProcess(byte[] inBuffer, int inBufferOffset, byte[] outBuffer);
}
