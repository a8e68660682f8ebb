package com.vivo.hybrid.main.push;

/**
 * 定义推送error code
 */
public class PushCodeConstant {
    /**
     * 没有系统provider
     */
    public static final int CODE_NOTICE_UNSHOW_NO_SYS_PROVIDER = 1;
    /**
     * 没有该应用的快捷方式
     */
    public static final int CODE_NOTICE_UNSHOW_NO_SHORTCUT = 2;
    /**
     * 用户屏蔽显示
     */
    public static final int CODE_NOTICE_UNSHOW_SHIELD_BY_USER = 3;
    /**
     * 解析通知栏对象推送的包名为空
     */
    public static final int CODE_NOTICE_UNSHOW_PACKAGE_NULL = 4;
    /**
     * 显示信息错误（包含不能正常显示、和携带参数信息错误等情况）
     */
    public static final int CODE_NOTICE_UNSHOW_SHOW_ERROR = 5;
    /**
     * 通知栏对象不存在--或消息内容丢失等信息
     */
    public static final int CODE_NOTICE_UNSHOW_MSG_NULL = 6;
    /**
     * 通知栏对象为不接受的app类型（非快应用）等 -拦截
     */
    public static final int CODE_NOTICE_UNSHOW_APP_TYPE_NOT_MATCH = 7;
    /**
     * 无法显示--未知错误信息原因。--出错
     */
    public static final int CODE_NOTICE_UNSHOW_UNKNOW = 8;
}
