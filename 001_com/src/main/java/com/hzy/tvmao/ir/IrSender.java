/*
 * Turns a pulse-pattern string into an int array and sends it at a carrier frequency, through a
 * custom IrTransmitter if one is set or else Android's ConsumerIrManager. A pattern containing '&'
 * holds two halves, and buildIr picks one by a static flag shared by all instances, then flips it,
 * so successive sends alternate halves. Each parsed half is cached in patterns0 or patterns1.
 * getCurrentPattern returns null until buildIr has run.
 */
package com.hzy.tvmao.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.utils.StringUtil;

public class IrSender {

    private int freqence;
    private int[] curPattern;
    private boolean isReverseCode;
    private int[] patterns0;
    private int[] patterns1;
    private String strPattern;
    /**
     * Static, so one reverse-code sender's send changes which half the next reverse-code sender
     * starts with.
     */
    private static boolean isReverse;
    private IrTransmitter sender;

    public IrSender(int freq, String pattern) {
        this.freqence = freq;
        this.strPattern = pattern;
        if (TextUtils.isEmpty(pattern)) {
            throw new RuntimeException("pulse can not be null.");
        }
        isReverseCode = strPattern.contains("&");
    }

    public int getFreqence() {
        return freqence;
    }

    public int[] getCurrentPattern() {
        return curPattern;
    }

    /**
     * 在未调用该方法前，不能调用{@link #getCurrentPattern()}
     */
    public void buildIr() {
        // The half is chosen with the current flag and only then flipped: starting from false,
        // sends use s[0], then s[1], then s[0] again.
        curPattern = getPattern(isReverse);
        if (isReverseCode) {
            isReverse = !isReverse;
        }
    }

    public void sendIr() {
        buildIr();
        sendIrInner(freqence, curPattern);
    }

    private int[] getPattern(boolean isReverse) {
        int[] pattern;
        if (isReverseCode) {
            // Only the half that has no cached array yet is parsed.
            if ((isReverse && patterns1 == null) || (!isReverse && patterns0 == null)) {
                log("不存在：解析");
                parseIntArrayByPulse(isReverse);
            } else {
                log("有缓存：isReverse:" + isReverse);
            }
            pattern = isReverse ? patterns1 : patterns0;
        } else {
            // Non-reverse codes always use patterns0, whatever the flag says.
            if (patterns0 == null) {
                log("不存在：解析");
                parseIntArrayByPulse(isReverse);
            } else {
                log("有缓存：isReverse:" + isReverse);
            }
            pattern = patterns0;
        }
        return pattern;
    }

    private void log(String msg) {
        Log.d("IrSender", msg);
    }

    private void parseIntArrayByPulse(boolean isReverse) {
        String sPattern = null;
        int pulseFlag = -1;
        if (isReverseCode) {
            String[] s = strPattern.split("&");
            // When split yields one piece, pulseFlag stays -1, so the else branch below parses a
            // null sPattern into patterns1.
            if (s.length > 1) {
                pulseFlag = isReverse ? 1 : 0;
                sPattern = isReverse ? s[1] : s[0];
            }
        } else {
            pulseFlag = 0;
            sPattern = strPattern;
        }

        if (pulseFlag == 0) {
            patterns0 = StringUtil.parseIntArray(sPattern);
        } else {
            patterns1 = StringUtil.parseIntArray(sPattern);
        }
    }

    public IrSender setSender(IrTransmitter sender) {
        this.sender = sender;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    private void sendIrInner(int freq, int[] pattern) {
        if (sender != null) { // 允许自定义发射红外的方式
            sender.transmit2(freq, pattern);
            return;
        }
        // ConsumerIrManager exists only from API 19; on older versions, or when the service is
        // null, nothing is sent and no error is raised.
        if (Build.VERSION.SDK_INT >= 19) {
            ConsumerIrManager ir = (ConsumerIrManager) KookongSDK.getContext().getSystemService(Context.CONSUMER_IR_SERVICE);
            if (ir != null) {
                ir.transmit(freq, pattern);
            }
        }
    }

    /**
     * Lets callers route the frequency and pattern to other hardware; once set, the system service
     * is not used at all.
     */
    public interface IrTransmitter {
        void transmit2(int freq, int[] pattern);
    }
}
