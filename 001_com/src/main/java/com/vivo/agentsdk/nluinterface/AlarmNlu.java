/*
 * Holds the string keys shared with language-understanding results for alarm, timer, stopwatch and
 * world-clock requests. These are the intent names, all in the alarm. namespace, the slot keys
 * looked up in a result, and the fixed values some of those slots can take. Nothing here has state
 * or behaviour; callers compare incoming strings against these constants with exact,
 * case-sensitive equality.
 */
package com.vivo.agentsdk.nluinterface;

public final class AlarmNlu {
    //Intent定义
    public static final String INTENT_CREATE_ALARM = "alarm.create_alarm";
    public static final String INTENT_MODIFY_ALARM = "alarm.modify_alarm";
    public static final String INTENT_OPERATE_ALARM = "alarm.operate_alarm";
    public static final String INTENT_SHUT_ALARM = "alarm.shut_alarm";
    public static final String INTENT_SNOOZE_ALARM = "alarm.snooze";
    public static final String INTENT_TIMER_SETTING = "alarm.timer_setting";

    /**
     * World-clock and time-difference intents share the alarm. prefix, so a prefix check alone
     * does not separate them from the alarm intents above.
     */
    public static final String INTENT_WORLD_CLOCK = "alarm.world_clock";
    public static final String INTENT_ADD_WORLD_CLOCK = "alarm.add_world_clock";
    public static final String INTENT_DELETE_WORLD_CLOCK = "alarm.delete_world_clock";
    public static final String INTENT_TIME_DIFF = "alarm.time_diff";
    public static final String INTENT_TIME_SPAN = "alarm.time_span";

    //Slot定义
    public static final String SLOT_CITY = "city";
    public static final String SLOT_RAW_CITY = "raw_city";
    public static final String SLOT_TARGET_CITY = "target_city";
    public static final String SLOT_CLOCK = "clock";
    public static final String SLOT_ASK = "ask";
    public static final String SLOT_ALL = "all";

    public static final String SLOT_CLOCK_AND_REPEAT = "clock_repeat";
    public static final String SLOT_CLOCK_RET = "c_ret";
    public static final String SLOT_REPEAT_RET = "r_ret";

    public static final String SLOT_CLOCK_START = "clock_start";
    @Deprecated
    public static final String SLOT_CLOCK_START_RET = "cs_ret";
    public static final String SLOT_CLOCK_END = "clock_end";
    @Deprecated
    public static final String SLOT_CLOCK_END_RET = "ce_ret";

    public static final String SLOT_IS_PAST = "is_past";
    public static final String SLOT_IS_COUNTRY = "is_country";

    //中文字符slot
    public static final String SLOT_CLOCK_TEXT = "clock_text";
    public static final String SLOT_CLOCK_TEXT_RAW = "clock_text_raw";

    public static final String SLOT_TIME = "time";
    public static final String SLOT_REPEAT = "repeat";
    public static final String SLOT_REPEAT_RAW = "repeat_raw";
    public static final String SLOT_CLOCK_RAW = "clock_raw";

    /**
     * Values of the control slot are lower-case words; a value such as "start" is compared with
     * SLOT_CONTROL_VALUE_START, not with the key SLOT_CONTROL.
     */
    public static final String SLOT_CONTROL = "control";
    public static final String SLOT_CONTROL_VALUE_COUNT = "count";
    public static final String SLOT_CONTROL_VALUE_START = "start";
    public static final String SLOT_CONTROL_VALUE_STOP = "stop";
    public static final String SLOT_CONTROL_VALUE_RESET = "reset";

    /**
     * The key "operation" and its values "open", "close" and "delete" are the same strings defined
     * in GlobalNlu, so a slot key alone does not reveal which class defined it.
     */
    public static final String SLOT_OPERATION = "operation";
    public static final String SLOT_OPERATION_VALUE_OPEN = "open";
    public static final String SLOT_OPERATION_VALUE_CLOSE = "close";
    public static final String SLOT_OPERATION_VALUE_QUERY = "query";
    public static final String SLOT_OPERATION_VALUE_DELETE = "delete";

    /**
     * The tool slot takes one of three values; "both" is a value of its own, not the other two
     * values joined.
     */
    public static final String SLOT_TOOL = "tool";
    public static final String SLOT_TOOL_VALUE_STOP_WATCH = "stopwatch";
    public static final String SLOT_TOOL_VALUE_TIMER = "timer";
    public static final String SLOT_TOOL_VALUE_BOTH = "both";

    public static final String SLOT_IS_DAY = "is_day";

}
