/*
 * Holds the dictation intent names, all sharing one prefix, and the slot keys carried with them.
 */
package com.vivo.agentsdk.nluinterface;

/**
 * 听写语音识别
 */
public class DictationNlu {
    public static final String INTENT_DICTATION = "jovi_dictation.dictation";
    public static final String INTENT_EXIT_DICTATION = "jovi_dictation.exit_dictation";
    public static final String INTENT_DICTATION_CHECK_INPUT = "jovi_dictation.dictation_check_input";
    public static final String INTENT_DICTATION_MODE = "jovi_dictation.dictation_mode";
    public static final String INTENT_DICTATION_MODE_AUTO = "jovi_dictation.dictation_mode_auto";

    public static final String SLOT_CONTENT = "content";
    /**
     * 点击听写模式没有vui，此字段说明是否关闭悬浮框
     */
    public static final String SLOT_CLOSE_FLOAT_WINDOW = "close_float_window";
    /**
     * Its name lacks the SLOT_ prefix, but it is a key string of the same form as SLOT_CONTENT.
     */
    public static final String CLOSE_REASON = "close_reason";
}
