/*
 * Groups the constants that response handling uses: action types, UX page types, event results,
 * failure reasons and extras keys. Each group is an annotation type that serves only as a
 * namespace, and its members are implicitly public static final fields. Response.actionType and
 * Response.uxType hold values from ActionType and UxType.
 */
package com.vivo.agent.actions.resp;

public class ResponseEvent {

    /**
     * None of these annotations declares a retention, so they are only name groups; ActionType's
     * three values are 1, 2 and 4.
     */
    public @interface ActionType {
        /**
         * 视图控制
         */
        int ACTION_TYPE_VIEW = 1;
        /**
         * 拉起app
         */
        int ACTION_OPEN_APP = 2;
        /*
         * 端侧行为
         */
        int ACTION_LOCAL_ACTION = 4;
    }

    /**
     * 页面间的交互类型
     */
    public @interface UxType {

        /**
         * 0 is also what an unset int such as Response.uxType holds, so a response that never got
         * a UX type reads as default.
         */
        int UX_TYPE_DEFAULT = 0;
        /**
         * 主动询问
         */
        int UX_TYPE_ASK = 1;
        /**
         * 直接返回语义结果
         */
        int UX_TYPE_ANSWER = 2;
        /**
         * 会话反问式
         */
        int UX_TYPE_DIALOG = 3;
        /**
         * 信息展示页
         */
        int UX_TYPE_LIST = 4;
        /**
         * 次级功能开关页面
         */
        int UX_TYPE_SWITCH = 5;

        /**
         * tts合成
         */
        int UX_TYPE_TTS = 6;


        /**
         * 日程
         */
        int UX_TYPE_CALENDAR = 7;

        /**
         * 天气
         */
        int UX_TYPE_WEATHER = 8;

    }

    /**
     * Result strings for events. When the result is a failure, the Reason strings below give its
     * cause.
     */
    public @interface Event {
        /**
         * tts, 结果成功, 打开成功
         */
        String EVENT_RES_SUCCESS = "success";

        /**
         * tts, 结果失败, 打开失败
         */
        String EVENT_RES_FAILURE = "failure";

        /**
         * tts, 超时时间
         */
        String EVENT_RES_TIMEOUT = "timeout";

        /**
         * 次级功能状态重置
         */
        String EVENT_RES_RESET = "reset";

        /**
         * 执行中
         */
        String EVENT_RES_PROGRESS = "progress";

        /**
         * 交互
         */
        String EVENT_RES_USER = "userinteraction";


        /**
         * These three have no doc comment, and their values are used exactly as written, including
         * the spelling of the first constant's name.
         */
        String  EVENT_RES_FIALCONNECT = "failconnect";
        String  EVENT_RES_REQUESTSLOT = "requestslot";
        String  EVENT_RES_NOSUPPORT = "nosupport";
    }

    /**
     * Failure-cause strings, kept separate from the Event result names. Several failure causes use
     * a different spelling from the Event values, for example "time_out" here against "timeout"
     * there.
     */
    public @interface Reason {
        /**
         * event失败原因，超时
         */
        String EVENT_RES_FAILURE_TIMEOUT = "time_out";
        /**
         * event失败原因，挂起超时
         */
        String EVENT_RES_FAILURE_HANG_UP = "hang_up_time_out";
        /**
         * event失败原因，处理异常
         */
        String EVENT_RES_FAILURE_HANDLER_ERROR = "handle_error";
        /**
         * event失败原因，反问数据异常
         */
        String EVENT_RES_FAILURE_ASK_DATA_ERROR = "ask_data_error";
        /**
         * event失败原因，搜索数据异常
         */
        String EVENT_RES_FAILURE_SEARCH_DATA_ERROR = "search_data_error";

        /**
         * The last five causes have no doc comments; their string values are their only
         * definition.
         */
        String EVENT_RES_FAILURE_BOOT_PAGE = "boot_page";
        String EVENT_RES_FAILURE_NO_LOGIN = "no_login";
        String EVENT_RES_FAILURE_NO_SUPPORT = "no_support";
        String EVENT_RES_FAILURE_LINK_ERROR = "jump_link_error";
        String EVENT_RES_FAILURE_PERMISSION_BOX = "permission_box";

    }

    /**
     * Key names for entries in a map such as Response.extras. These constants fix only the key
     * strings, not the types of the values stored under them.
     */
    public @interface Extras {
        /**
         * 前端本次显示的dismiss时长
         */
        String KEY_FLOAT_DIS_DUR_MS = "float_dismiss_duration_ms";
        /**
         * 前端需要等待TTS播报完成后，再去执行其意图
         */
        String KEY_FLOAT_DIS_WAIT_TTS = "float_dis_wait_tts";
        /**
         * session id
         */
        String KEY_EXTRA_SESSION_ID = "extra_session_id";

        /**
         * 指定intent
         */
        String KEY_EXTRA_START_TYPE = "extra_intent_type";

        /**
         * intent的target
         */
        String KEY_EXTRA_START_TARGET = "extra_intent_target";
        /**
         * start intent
         */
        String KEY_EXTRA_START_INTENT = "extra_intent";

    }

}
