/*
 * Wraps vivo.util.VLog so that every tag carries the "CC-Plugin-" prefix. The d, v and i methods
 * split a message longer than bufferSize into consecutive pieces and log each piece under the tag
 * plus that piece's start offset. The e, w and notify methods pass the message through whole. The
 * remaining helpers log the current call stack, or whether the caller runs on the main thread, at
 * verbose level.
 */
package com.vivo.connectcenter.common.utils;

import android.os.Looper;
import android.text.TextUtils;

/**
 * 打印日志工具类
 */
public class VLog {

    private static final String TAG = "CC-Plugin-";

    /**
     * Largest piece logged in one call; a message of exactly 3420 characters is still logged
     * whole.
     */
    private static final int bufferSize = 3420;

    public static final boolean LOG_OPEN = true;

    public static void d(String tag, String msg) {

        // msg must not be null, because its length is read before anything is logged.
        if (msg.length() > bufferSize) {

            int _tipCount = msg.length();
            int _start = 0;
            int _end = 0;

            while (_start < _tipCount) {

                // Example: an 8000-character message yields pieces [0,3420), [3420,6840) and
                // [6840,8000), tagged with suffixes 0, 3420 and 6840.
                _end = _start + bufferSize;

                // The last piece ends at the message length so that substring stays in bounds.
                if (_end < _tipCount) {
                    vivo.util.VLog.d(TAG + tag + _start, msg.substring(_start, _end));
                } else {
                    vivo.util.VLog.d(TAG + tag + _start, msg.substring(_start, _tipCount));
                }

                // Advancing by the full piece size ends the loop once _end reaches or passes the
                // length.
                _start = _end;
            }
        } else {
            vivo.util.VLog.d(TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {

        if (msg.length() > bufferSize) {

            int _tipCount = msg.length();
            int _start = 0;
            int _end = 0;

            while (_start < _tipCount) {

                _end = _start + bufferSize;

                if (_end < _tipCount) {
                    // The same throwable is passed with every piece, so its trace is logged once
                    // per piece.
                    vivo.util.VLog.d(TAG + tag + _start, msg.substring(_start, _end), throwable);
                } else {
                    vivo.util.VLog.d(TAG + tag + _start, msg.substring(_start, _tipCount), throwable);
                }

                _start = _end;
            }
        } else {
            vivo.util.VLog.d(TAG + tag, msg, throwable);
        }
    }

    public static void v(String tag, String msg) {

        if (msg.length() > bufferSize) {

            int _tipCount = msg.length();
            int _start = 0;
            int _end = 0;

            while (_start < _tipCount) {

                _end = _start + bufferSize;

                if (_end < _tipCount) {
                    vivo.util.VLog.v(TAG + tag + _start, msg.substring(_start, _end));
                } else {
                    vivo.util.VLog.v(TAG + tag + _start, msg.substring(_start, _tipCount));
                }

                _start = _end;
            }
        } else {
            vivo.util.VLog.v(TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {

        if (msg.length() > bufferSize) {

            int _tipCount = msg.length();
            int _start = 0;
            int _end = 0;

            while (_start < _tipCount) {

                _end = _start + bufferSize;

                if (_end < _tipCount) {
                    vivo.util.VLog.v(TAG + tag + _start, msg.substring(_start, _end), throwable);
                } else {
                    vivo.util.VLog.v(TAG + tag + _start, msg.substring(_start, _tipCount), throwable);
                }

                _start = _end;
            }
        } else {
            vivo.util.VLog.v(TAG + tag, msg, throwable);
        }
    }

    /**
     * Errors are never split, and here the bare prefix serves as the whole tag.
     */
    public static void e(String msg) {
        vivo.util.VLog.e(TAG , msg);
    }

    public static void e(String tag, String msg) {
        vivo.util.VLog.e(TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        vivo.util.VLog.e(TAG + tag, msg, throwable);
    }

    public static void i(String tag, String msg) {

        if (msg.length() > bufferSize) {

            int _tipCount = msg.length();
            int _start = 0;
            int _end = 0;

            while (_start < _tipCount) {

                _end = _start + bufferSize;

                if (_end < _tipCount) {
                    vivo.util.VLog.i(TAG + tag + _start, msg.substring(_start, _end));
                } else {
                    vivo.util.VLog.i(TAG + tag + _start, msg.substring(_start, _tipCount));
                }

                _start = _end;
            }
        } else {
            vivo.util.VLog.i(TAG + tag, msg);
        }
    }

    /**
     * Warnings are not split, whatever their length.
     */
    public static void w(String tag , String msg) {
        vivo.util.VLog.w(TAG + tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        vivo.util.VLog.w(TAG + tag, msg, throwable);
    }

    /**
     * 记录方法调用
     *
     */
    public static void printStackTrace() {
        // A fresh Throwable records the stack at this point, so the logged trace starts with this
        // method and continues through its callers.
        vivo.util.VLog.v(TAG, vivo.util.VLog.getStackTraceString(new Throwable()));
    }

    public static void printIsUiThread(String tag) {
        // Looper.myLooper() is null on a thread without a looper, and that case also reads as not
        // the UI thread.
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        vivo.util.VLog.v(TAG + tag, "isUiThread:" + isUiThread);
    }

    /**
     * 以 "-notify-" 标签打印警告级别日志
     *
     * @param tag
     * @param msg
     */
    public static void notify(String tag, String msg) {
        // The resulting tag has a double dash, "CC-Plugin--notify-" followed by tag.
        vivo.util.VLog.w(TAG + "-notify-" + tag, msg);
    }

    /**
     * 打印调用类和方法名和行号
     * @param tag
     */
    public static void getClassAndMethodNameLineNumber(String tag) {

        // A null or empty tag disables the dump.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        StackTraceElement[] stacks = new Throwable().getStackTrace();

        // Frame 0 is this method, frame 1 is its caller, and so on outward.
        for (int index = 0; index < stacks.length; index++) {
            StackTraceElement element = stacks[index];
            // Each frame goes through v, so the tag gets the prefix; the fields are tab-separated
            // as index, class, method and line.
            VLog.v(tag, index + "\t" + element.getClassName() + "\t" + element.getMethodName() + "\t" +  element.getLineNumber());
        }
    }
}
