/*
 * Collects shared constants for the command package: integer command codes passed to each
 * command's constructor, integer VALUE_ parameters, string param keys and two jump URIs. The
 * command classes take their code from here; for example, PaySuccessCommand uses CMD_PAY_SUCCESS
 * (30001) and LogoutCommand uses CMD_LOGOUT (20002). Each CMD_ constant has a distinct value, but
 * VALUE_ constants share numbers with some CMD_ ones (VALUE_1 and CMD_1 are both 1), so the two
 * groups must not be mixed.
 */
package com.vivo.unionsdk.command;

/**
 * Holds only static final fields and no methods, so every member is read directly as
 * UnionConstants.NAME.
 */
public class UnionConstants {

    /**
     * SCHEME, HOST, OPEN_JUMP_PATH and the URIs built from them are compile-time constants, so
     * other classes inline their values and must be recompiled after a change.
     */
    public static final String SCHEME = "appunion";

    public static final String HOST = "union.app.example";

    public static final String OPEN_JUMP_PATH = "/openjump";

    /** 联运命令-1 */
    public static final int CMD_1 = 1;
    /** 联运命令-2 */
    public static final int CMD_2 = 2;
    /** 联运命令-3 */
    public static final int CMD_3 = 3;
    /** 联运命令-4 */
    public static final int CMD_4 = 4;
    /** 联运命令-6 */
    public static final int CMD_6 = 6;
    /** 联运命令-7 */
    public static final int CMD_7 = 7;
    /** 联运命令-8 */
    public static final int CMD_8 = 8;
    /** 联运命令-9 */
    public static final int CMD_9 = 9;
    /** 联运命令-10 */
    public static final int CMD_10 = 10;
    /** 联运命令-11 */
    public static final int CMD_11 = 11;
    /** 联运命令-12 */
    public static final int CMD_12 = 12;
    /** 联运命令-13 */
    public static final int CMD_13 = 13;
    /** 联运命令-14 */
    public static final int CMD_14 = 14;
    /** 联运命令-15 */
    public static final int CMD_15 = 15;
    /** 联运命令-16 */
    public static final int CMD_16 = 16;
    /** 联运命令-17 */
    public static final int CMD_17 = 17;
    /** 联运命令-18 */
    public static final int CMD_18 = 18;
    /** 联运命令-10001 */
    public static final int CMD_ASSIT_STATUS = 10001;
    /** 联运命令-10002 */
    public static final int CMD_10002 = 10002;
    /** 联运命令-10003 */
    public static final int CMD_10003 = 10003;
    /** 联运命令-10004 */
    public static final int CMD_ASSIT_POINT = 10004;
    /** 联运命令-10005 */
    public static final int CMD_SERVICE = 10005;
    /** 联运命令-10006 */
    public static final int CMD_WINDOW_CLOSE = 10006;
    /** 联运命令-10007 */
    public static final int CMD_10007 = 10007;
    /** 联运命令-20003 */
    public static final int CMD_LOGIN_CANCEL = 20003;
    /** 联运命令-20002 */
    public static final int CMD_LOGOUT = 20002;
    /** 联运命令-20001 */
    public static final int CMD_20001 = 20001;
    /** 联运命令-20004 */
    public static final int CMD_20004 = 20004;
    /** 联运命令-20005 */
    public static final int CMD_EXIT_CONFIRM = 20005;
    /** 联运命令-20006 */
    public static final int CMD_20006 = 20006;
    /** 联运命令-20007 */
    public static final int CMD_20007 = 20007;

    /** 联运命令- 40001 */
    public static final int CMD_40001 = 40001;

    /** 联运命令- 30001 */
    public static final int CMD_PAY_SUCCESS = 30001;
    /** 联运命令- 30002 */
    public static final int CMD_PAY_CANCEL = 30002;
    /** 联运命令- 30003 */
    public static final int CMD_PAY_FAILED = 30003;

    /** 功能性参数0 */
    public static final int VALUE_0 = 0;
    /** 功能性参数1 */
    public static final int VALUE_1 = 1;
    /** 功能性参数2 */
    public static final int VALUE_2 = 2;
    /** 功能性参数3 */
    public static final int VALUE_3 = 3;
    /** 功能性参数13 */
    public static final int VALUE_13 = 13;
    /** 功能性参数14 */
    public static final int VALUE_14 = 14;
    /** 功能性参数25 */
    public static final int VALUE_25 = 25;
    /** 功能性参数26 */
    public static final int VALUE_26 = 26;
    /** 功能性参数27 */
    public static final int VALUE_27 = 27;
    /** 功能性参数30 */
    public static final int VALUE_30 = 30;
    /** 功能性参数31 */
    public static final int VALUE_31 = 31;
    /** 功能性参数39 */
    public static final int VALUE_39 = 39;
    /** 功能性参数40 */
    public static final int VALUE_40 = 40;
    /** 功能性参数1000 */
    public static final int VALUE_1000 = 1000;

    /**
     * Joins SCHEME, then "://", then HOST, then OPEN_JUMP_PATH, so changing any of those three
     * constants changes this URI.
     */
    public static final String OPEN_JUMP_URI = SCHEME + "://" + HOST + OPEN_JUMP_PATH;

    /**
     * Uses its own literal scheme and host but shares OPEN_JUMP_PATH with OPEN_JUMP_URI.
     */
    public static final String OPEN_GAME_JUMP_URI = "appgame" + "://" + "game.app.example" + OPEN_JUMP_PATH;

    /**
     * Keys from here down name params by their literal, case-sensitive spelling. For example,
     * FULLSCREEN_KEY is "fullscreen", a different key from the "fullScreen" that
     * AssistStatusCommand writes.
     */
    public static final String JUMP_TYPE_KEY = "j_type";
    /** 跳转的uri key */
    public static final String JUMP_URI_KEY = "jumpuri";
    /** 方向 */
    public static final String ORIENTATION_KEY = "orientation";
    /** 关联包名 */
    public static final String CLIENT_PKG_KEY = "clientPkg";

    /** 是否是全屏 */
    public static final String FULLSCREEN_KEY = "fullscreen";

    public static final String SDK_VERSION_KEY = "sdkVersion";

    public static final String PAGE_SIZE_KEY = "pageSize";
    /** 登录是否从悬浮球登录 */
    public static final String LOGIN_FROM_ASSIST_KEY = "loginFromAssist";
    /** 激活 */
    public static final String IS_ACTIVATE_KEY = "isActivate";
    /** 隐藏navbar */
    public static final String HIDE_NAV_BAR_KEY = "hideNavBar";
    /**
     * 上一个登录用户的openId key
     */
    public static final String LAST_LOGIN_OPEN_ID_KEY = "lastLoginOpenId";

}
