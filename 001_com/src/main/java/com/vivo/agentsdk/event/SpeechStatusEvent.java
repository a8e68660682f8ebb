/*
 * Speech event that reports one step of the recognition, understanding or TTS lifecycle as a
 * status code. It can also carry an integer value and a flag saying whether listeners should be
 * notified. The status is fixed at construction, while the value and the flag may change later.
 * Handling the event also writes a verbose log line with its source class, ID, status and value.
 */
package com.vivo.agentsdk.event;

import com.vivo.agentsdk.util.LogUtils2;

public class SpeechStatusEvent extends AbsSpeechEvent {
    /**
     * Status codes are consecutive offsets from a private base of 0, running from 1 to 20;
     * constructors accept any int without checking it against them.
     */
    private static final int STATUS_BASE = 0;
    public static final int STATUS_RECOGNIZE_START = STATUS_BASE + 1;
    public static final int STATUS_VOLUME_CHANGED = STATUS_BASE + 2;
    public static final int STATUS_PARALLEL_RESULT = STATUS_BASE + 3;
    public static final int STATUS_RECOGNIZE_END = STATUS_BASE + 4;
    public static final int STATUS_TTS_RESULT = STATUS_BASE + 5;
    public static final int STATUS_NLU_RESULT = STATUS_BASE + 6;
    public static final int STATUS_RECOGNIZE_ERROR_DONT_SPEAK = STATUS_BASE + 7;
    public static final int STATUS_RECOGNIZE_ERROR_OFFLINE_UNRECOGNIZE = STATUS_BASE + 8;
    public static final int STATUS_RECOGNIZE_INTERRUPTED = STATUS_BASE + 9;
    public static final int STATUS_ASR_MSP_TIMEOUT = STATUS_BASE + 10; //asr 接口超时，简述就是语音识别在规定时间内没有完成返回
    public static final int STATUS_RECOGNIZE_ERROR = STATUS_BASE + 11; //语音识别错误
    public static final int STATUS_RECOGNIZE_CANCEL = STATUS_BASE + 12; //取消了语音识别
    public static final int STATUS_NLU_TIMEOUT = STATUS_BASE + 13; //请求云端指令超时
    public static final int STATUS_SERVER_CHANGED = STATUS_BASE + 14; //切换环境
    public static final int STATUS_TTS_START = STATUS_BASE + 15; //开始播放TTS
    public static final int STATUS_TTS_PAUSE = STATUS_BASE + 16; //暂停TTS
    public static final int STATUS_TTS_RESUME = STATUS_BASE + 17; //恢复TTS
    public static final int STATUS_TTS_COMPLETED = STATUS_BASE + 18; //完成TTS
    public static final int STATUS_SDK_INIT = STATUS_BASE + 19; // 初始化完成
    public static final int STATUS_TTS_ERROR = STATUS_BASE + 20; //TTS错误

    /**
     * Extra number attached to some statuses; it reads -1 until setValue is called.
     */
    private int mValue = -1;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public boolean getNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    /**
     * Defaults to true, so listeners are notified unless the sender turns this off.
     */
    private boolean needNotify = true;

    /**
     * Every other constructor delegates here; when not given, the source class defaults to
     * SpeechStatusEvent and real-time defaults to true.
     */
    public SpeechStatusEvent(int status, boolean isRealTime, Class fromClass) {
        super(isRealTime, fromClass);
        mSpeechStatus = status;
    }

    public SpeechStatusEvent(int status, boolean isRealTime) {
        this(status, isRealTime, SpeechStatusEvent.class);
    }

    public SpeechStatusEvent(int status, Class fromClass) {
        this(status, true, fromClass);
    }

    public SpeechStatusEvent(int status) {
        this(status, true, SpeechStatusEvent.class);
    }

    private int mSpeechStatus;

    public int getStatus() {
        return mSpeechStatus;
    }

    @Override
    public void handle() {
        super.handle();
        // Marks the event handled before logging. The log tag comes from getClass, so a subclass
        // logs under its own name.
        LogUtils2.v(getClass().getSimpleName(), "Events have been processing from " + fromClass + ", eventId is " + getEventID() + " status = " + mSpeechStatus + ", value = " + getValue());
    }

}
