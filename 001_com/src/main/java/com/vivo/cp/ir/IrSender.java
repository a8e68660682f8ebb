/*
 * Turns a pulse string into an int pattern and transmits it at the given frequency on
 * HeavyWorkerThread. It uses a PatternTransmitter when one is set and the system ConsumerIrManager
 * otherwise. A pulse containing "&" holds two patterns, and a static toggle shared by all
 * instances picks forward, then reverse, on successive sends. send builds the pattern on the
 * caller's thread first, updating the static duration, then hands the array to the worker. Parsed
 * arrays are cached per instance.
 */
package com.vivo.cp.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;
import com.vivo.cp.ir.utils.HeavyWorkerThread;
import com.vivo.cp.ir.utils.IntUtils;
import com.vivo.cp.ir.utils.VHomeLog;

import java.util.Arrays;

/**
 * 红外发射相关工具
 */
public class IrSender {

    // 发射pulse数据需要时间
    private static long sTransmitDuration;

    // &分割 时上一次使用的是哪个
    private static boolean sToggle;
    private int mFrequency;
    private String mPulse;
    private int[] mCurPattern;

    // pulse 是否用 & 分割为正反两组
    private boolean mDualPattern;

    private int[] mPatternForward;
    private int[] mPatternReverse;

    private PatternTransmitter mSender;

    /**
     * 构造函数
     */
    public IrSender(int frequency, String pattern) {
        mFrequency = frequency;
        mPulse = pattern;
        // pulse 不应该为空
        if (TextUtils.isEmpty(pattern)) {
            throw new RuntimeException("pulse can not be null.");
        }
        // Any "&" marks the pulse as dual; parsing later uses only the first two parts of the
        // split.
        mDualPattern = pattern.contains("&");
    }

    /**
     * 构建pulse
     */
    public void buildPattern() {
        // Example: with pulse "9000,4500&9000,2250", the first send on any instance uses
        // "9000,4500" and flips sToggle to true, so the next send uses "9000,2250".
        mCurPattern = resolvePattern(sToggle);
        // 如果 & 分割，那么调整 sToggle
        if (mDualPattern) {
            sToggle = !sToggle;
        }
        // 记录 pulse 时间
        sTransmitDuration = 0;
        if (mCurPattern != null) {
            for (int value: mCurPattern) {
                sTransmitDuration += value;
            }
            log("[buildIr] transmitDuring:" + sTransmitDuration);
        } else {
            log("[buildIr] curPattern == null");
        }
    }

    public static long getTransmitDurationMs() {
        // ConsumerIrManager patterns are in microseconds, so dividing by 1000 gives milliseconds.
        // For example, 9000 + 4500 + 560 = 14060 becomes 14 after integer truncation.
        return sTransmitDuration / 1000;
    }

    public static void resetDuration(){
        sTransmitDuration = 0;
    }

    /**
     * 发射pulse
     */
    public void send(final IrSendCallback callback) {
        // The pattern is built before the hand-off, so the toggle and duration are already updated
        // when send returns, and the chosen array is captured for the worker.
        buildPattern();
        final int[] pattern = mCurPattern;
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                transmitPattern(mFrequency, pattern, callback);
            }
        });
    }

    private int[] resolvePattern(boolean isReverse) {
        int[] ret = null;
        if (mDualPattern) {
            // 对正反 pattern 分开缓存
            if ((isReverse && mPatternReverse == null) || (!isReverse && mPatternForward == null)) {
                log("Does not exist: resolve");
                parsePattern(isReverse);
            } else {
                log("Cached：isReverse:" + isReverse);
            }
            ret = isReverse ? mPatternReverse : mPatternForward;
        } else {
            // Without "&" the toggle is ignored and the forward array is always used.
            if (mPatternForward == null) {
                log("Does not exist: resolve");
                parsePattern(isReverse);
            } else {
                log("Cached：isReverse:" + isReverse);
            }
            ret = mPatternForward;
        }
        return ret;
    }

    private void log(String msg){
        VHomeLog.debug("IrSender", msg);
    }

    private void parsePattern(boolean isReverse) {
        String[] patternStrs;
        int patternIndex = 0;
        String patternStr = null;
        if (mDualPattern) {
            patternStrs = mPulse.split("&");
            if (patternStrs.length > 1) {
                if (isReverse) {
                    patternIndex = 1;
                }
                patternStr = patternStrs[patternIndex];
            } else {
                // 失败直接不发射
                patternIndex = -1;
            }
        } else {
            patternStr = mPulse;
        }

        // Index 0 fills the forward cache and index 1 fills the reverse cache.
        if (patternIndex == 0) {
            mPatternForward = IntUtils.splitToIntsByComma(patternStr);
        } else {
            mPatternReverse = IntUtils.splitToIntsByComma(patternStr);
        }
    }
    
    private void transmitPattern(int frequency, int[] patternInts, IrSendCallback callback) {
        // A null pattern reports a failure with a message and transmits nothing.
        if (patternInts == null) {
            log("[transmit] pattern == null, skip");
            if (callback != null) {
                callback.onSendResult(false, "pattern is null");
            }
            return;
        }
        if (mSender != null) {
            mSender.transmit(frequency, patternInts);
            log("==sender send pulse==");
        } else {
            // Without a transmitter, the system IR service is taken from the context KookongSDK
            // holds.
            ConsumerIrManager consumerIrManager = (ConsumerIrManager) KookongSDK.getContext().getSystemService(Context.CONSUMER_IR_SERVICE);
            if (consumerIrManager == null) {
                return;
            }
            consumerIrManager.transmit(frequency, patternInts);
            log("==ConsumerIrManager send pulse==");
        }
        // Success is reported once transmit returns; no IR service or an exception from transmit
        // skips both callbacks.
        if (callback != null) {
            // 返回结果
            callback.onSendResult(true, "");
            // The frequency is reported as a string and the pattern in its Arrays.toString form,
            // for example "[9000, 4500, 560]".
            callback.onPatternSent(String.valueOf(frequency), Arrays.toString(patternInts));
        }
        log("frequency: " + frequency + ", intpatterns hash: " + Arrays.hashCode(patternInts) + ", len: " + (patternInts == null ? 0 : patternInts.length));
    }

    /**
     * When mSender holds a PatternTransmitter, it receives the frequency and pattern in place of
     * ConsumerIrManager.
     */
    public interface PatternTransmitter {
        void transmit(int frequency, int[] patternInts);
    }
}
