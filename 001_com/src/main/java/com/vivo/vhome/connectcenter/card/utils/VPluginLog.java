package com.vivo.vhome.connectcenter.card.utils;

import com.vivo.connectcenter.common.utils.VLog;

/**
 * Every tag gets the "VHomePlugin-" prefix before it is passed to VLog.
 */
public class VPluginLog {
    private static final String TAG = "VHomePlugin-";
    /** 当前日志开关 */
    public static final boolean LOG_OPEN = true;
    /**
     * Maximum characters per v or i log call. Longer messages are split into chunks of this size.
     */
    private static final int bufferSize = 3584;

    /**
     * log d
     * @param tag 标签
     * @param msg 信息
     */
    public static void d(String tag, String msg) {
        // d, e and w pass the message through whole, unlike v and i.
        VLog.d(TAG + tag, msg);
    }

    /**
     * log d
     * @param tag 标签
     * @param msg 信息
     * @param e 异常
     */
    public static void d(String tag, String msg, Throwable e) {
        VLog.d(TAG + tag, msg, e);
    }

    /**
     * log v
     * @param tag 标签
     * @param msg 信息
     */
    public static void v(String tag, String msg) {
        // msg must not be null. Chunks are tagged with their start offset: an 8000-char message
        // logs under tag0, tag3584 and tag7168, the last chunk holding 832 chars.
        if (msg.length() > bufferSize) {
            int length = msg.length();
            for (int i = 0; i < length; i += bufferSize) {
                // The last chunk ends at length so that substring stays in range.
                if (i + bufferSize < length) {
                    VLog.v(TAG + tag + i, msg.substring(i, i + bufferSize));
                } else {
                    VLog.v(TAG + tag + i, msg.substring(i, length));
                }
            }
        } else {
            VLog.v(TAG + tag, msg);
        }
    }

    /**
     * log v
     * @param tag 标签
     * @param msg 信息
     * @param e 异常
     */
    public static void v(String tag, String msg, Throwable e) {
        // Each chunk repeats the throwable, so the stack trace is logged once per chunk.
        if (msg.length() > bufferSize) {
            int length = msg.length();
            for (int i = 0; i < length; i += bufferSize) {
                if (i + bufferSize < length) {
                    VLog.v(TAG + tag + i, msg.substring(i, i + bufferSize), e);
                } else {
                    VLog.v(TAG + tag + i, msg.substring(i, length), e);
                }
            }
        } else {
            VLog.v(TAG + tag, msg, e);
        }
    }

    /**
     * log e
     * @param msg 信息
     */
    public static void e(String msg) {
        VLog.e(TAG, msg);
    }

    /**
     * log e
     * @param tag 标签
     * @param msg 信息
     */
    public static void e(String tag, String msg) {
        VLog.e(TAG + tag, msg);
    }

    /**
     * log e
     * @param tag 标签
     * @param msg 信息
     * @param e 异常
     */
    public static void e(String tag, String msg, Throwable e) {
        VLog.e(TAG + tag, msg, e);
    }

    /**
     * log i
     * @param tag 标签
     * @param msg 信息
     */
    public static void i(String tag, String msg) {
        if (msg.length() > bufferSize) {
            int length = msg.length();
            for (int i = 0; i < length; i += bufferSize) {
                if (i + bufferSize < length) {
                    VLog.i(TAG + tag + i, msg.substring(i, i + bufferSize));
                } else {
                    VLog.i(TAG + tag + i, msg.substring(i, length));
                }
            }
        } else {
            VLog.i(TAG + tag, msg);
        }
    }

    /**
     * log w
     * @param tag 标签
     * @param msg 信息
     */
    public static void w(String tag, String msg) {
        VLog.w(TAG + tag, msg);
    }

    /**
     * log w
     * @param tag 标签
     * @param msg 信息
     * @param ex 异常
     */
    public static void w(String tag, String msg, Throwable ex) {
        VLog.w(TAG + tag, msg, ex);
    }

}
