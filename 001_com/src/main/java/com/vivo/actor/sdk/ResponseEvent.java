/*
 * Result object an actor reports back; ResponseEventUtil fills one in and turns it into JSON with
 * Gson. res carries one of the EVENT_RES_* results, with the EVENT_RES_FAILURE_* strings as finer
 * failure reasons, uxType says which UX_TYPE_* kind of data contents holds, and payload carries
 * extra key-value data. The nlg text and type are set through the setters inherited from NlgEvent.
 */
package com.vivo.actor.sdk;

import java.util.Map;

/**
 * Actor回复的Response事件
 */

public class ResponseEvent extends NlgEvent {

    // 回复结果
    public static final String EVENT_RES_SUCCESS = "success"; // 成功
    public static final String EVENT_RES_FAILURE = "failure"; // 失败
    public static final String EVENT_RES_REQUESTSLOT = "requestslot"; // 需要补槽后再执行任务
    /**
     * This is the string ActionHandler sends when an action times out.
     */
    public static final String EVENT_RES_TIMEOUT = "timeout"; // 超时
    public static final String EVENT_RES_USER = "userinteraction"; // 需要用户交互
    public static final String EVENT_RES_NOSUPPORT = "nosupport";
    public static final String EVENT_RES_RESET = "reset"; // 等待用户的批复
    public final static String EVENT_RES_FIALCONNECT = "failconnect"; // 网络中断


    // 自定义的失败标识
    public static final String EVENT_RES_FAILURE_TIMEOUT = "time_out"; // 超时
    public static final String EVENT_RES_FAILURE_HANDLER_ERROR = "handle_error"; // 操作错误（异常弹窗）
    public static final String EVENT_RES_FAILURE_LINK_ERROR = "jump_link_error"; // 跳转失败
    public static final String EVENT_RES_FAILURE_BOOT_PAGE = "boot_page"; // 开机引导页拦截
    public static final String EVENT_RES_FAILURE_PERMISSION_BOX = "permission_box"; // 权限弹窗拦截
    public static final String EVENT_RES_FAILURE_SEARCH_DATA_ERROR = "search_data_error"; // 查询内容错误
    public static final String EVENT_RES_FAILURE_ASK_DATA_ERROR = "ask_data_error"; // 问答数据错误
    public static final String EVENT_RES_FAILURE_NO_LOGIN = "no_login"; // 应用未登录
    public final static String EVENT_RES_FAILURE_HANG_UP = "hang_up_time_out"; //挂起超时
    public final static String EVENT_RES_FAILURE_NO_SUPPORT = "no_support"; //设备不支持该功能

    // 播报给用户的数据类型
    public static final int UX_TYPE_DEFAULT = 0; // 默认值
    public static final int UX_TYPE_ASK = 1; // 播报资讯类信息
    public static final int UX_TYPE_DIALOG = 2; // 对话框信息
    public static final int UX_TYPE_LIST = 3; // 搜索类资讯信息
    public static final int UX_TYPE_REQUEST = 4; // 状态外抛

    // 通知类型
    public static final int NOTIFY_TYPE_GOTO = 0;
    public static final int NOTIFY_TYPE_HANG_UP = 1;    //挂起

    /**
     * Gson names JSON keys after these fields, so renaming a field changes the JSON the receiver
     * sees.
     */
    private String res;// 结果,用以区别本次处理的回调的结果
    private int uxType; // 要播报给用户的数据类型，提供给NLG回复使用

    private String intent;
    private String appName;

    private String[] contents; // 根据uxType返回相应的数据，dialog类需要返回选项字段

    // 扩展内容
    private Map<String, String> payload; // 要传递给三方或者nlg的data信息，如dualList、htmlSearchList等


    /**
     * Leaves intent, appName and payload null; by default Gson leaves null fields out of the JSON.
     */
    public ResponseEvent(String res) {
        this.res = res;
        this.uxType = UX_TYPE_DEFAULT;
        this.contents = null;
    }

    /**
     * Stores the array and map as given, so later changes the caller makes to them appear in this
     * event.
     */
    public ResponseEvent(String res, int uxType, String[] contents, Map<String, String> payload) {
        this.res = res;
        this.uxType = uxType;
        this.contents = contents;
        this.payload = payload;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getUxType() {
        return uxType;
    }

    public void setUxType(int uxType) {
        this.uxType = uxType;
    }

    public String[] getContents() {
        return contents;
    }

    public void setContents(String[] contents) {
        this.contents = contents;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }
}
