/*
 * Holds int event codes, all in the hexadecimal range 0x1000 to 0x1084 and all distinct, starting
 * from EVENT_NULL at 0x1000. Declaration order does not follow numeric order; several blocks are
 * listed in descending or mixed order. A new code must be checked against the whole list, not just
 * its neighbours. The values are hex literals whose digits look decimal, which matters when
 * comparing or logging them.
 */
package com.vivo.vhome.component.rx;

/**
 * 与Rx相关的常量
 */
public class RxConstants {

    /**
     * None.
     */
    public static final int EVENT_NULL = 0x1000;
    /**
     * Account register/login/logout.
     */
    public static final int EVENT_ACCOUNT = 0x1001;
    /**
     * Account token expired.
     */
    public static final int EVENT_ACCOUNT_EXPIRED = 0x1002;
    /**
     * Room
     */
    public static final int EVENT_ROOM = 0x1003;
    /**
     * Device
     */
    public static final int EVENT_DEVICE = 0x1004;
    /**
     * Scene
     */
    public static final int EVENT_SCENE = 0x1005;
    /**
     * Add house or device.
     */
    public static final int EVENT_ADD_DEVICE_CLICK = 0x1006;
    /**
     * vhome app long press
     */
    public static final int EVENT_VHOME_LONGPRESS = 0x1007;
    /**
     * local item select click
     */
    public static final int EVENT_ITEM_CHECK_CHANGE = 0x1008;
    /**
     * network change
     */
    public static final int EVENT_NETWORK_CHANGE = 0x1009;
    /**
     * 自定义权限请求
     */
    public static final int EVENT_PERMISSION = 0x1013;

    /**
     * Worked example of the hex digits: 0x1016 is 4118 in decimal, not 1016.
     */
    public static final int EVENT_JUMP_MAINPAGE = 0x1016;

    public static final int EVENT_JUMP_STOREPAGE = 0x1017;
    /**
     * 信息消息
     */
    public static final int EVENT_MSG = 0x1018;

    public static final int EVENT_NETWORK_ON = 0x1019;

    /**
     * 0x1010 to 0x1012 are declared after 0x1019 but sit below it numerically. Sorting by value
     * puts this block before EVENT_PERMISSION (0x1013).
     */
    public static final int EVENT_QRCODE_SCAN_RESULT = 0x1010;

    public static final int EVENT_DEVICE_STATUS = 0x1011;

    /**
     * 运营插件SDK更新状态
     */
    public static final int EVENT_PLUGIN_SDK_DOWNLOAD_END = 0x1012;

    /**
     * 设备删除
     */
    public static final int EVENT_DEVICE_DELETE = 0x1014;

    /**
     * 0x1062 stands apart from its neighbours here; the rest of the 0x106x block is declared much
     * further down.
     */
    public static final int EVENT_ACCOUNT_CANCEL = 0x1062;
    /**
     * 场景界面设备和情景项更新
     */
    public static final int EVENT_SCENE_UPDATE = 0x1023;

    /**
     * 分享管理和多人共享后刷新房间设备信息
     */
    public static final int EVENT_SHARE_MANAGER = 0x1021;

    /**
     * 接收多人分享邀请后刷新房间设备信息
     */
    public static final int EVENT_SHARE_ACCEPT = 0x1022;

    /**
     * 产品列表被下载更新
     */
    public static final int EVENT_PRODUCTS_UPDATED = 0x1020;

    /**
     * 分享码输入界面上方引导语点击了继续
     */
    public static final int EVENT_GUIDE_CONTINUE = 0x1025;
    /**
     * 分享码输入界面上方引导语点击了不再显示
     */
    public static final int EVENT_GUIDE_NOT = 0x1026;
    /**
     * 分享码输入界面上方引导语点击了大按钮事件
     */
    public static final int EVENT_SHOW_ADD_DIALOG = 0x1027;

    /**
     * After 0x1019 the next code in the file is 0x1020, so 0x101A to 0x101F are skipped. The same
     * pattern repeats after 0x1029 and every later ...9.
     */
    public static final int EVENT_LOCAL_DEVICE = 0x1028;

    public static final int EVENT_VIRTUAL_DEVICE = 0x1029;

    public static final int EVENT_FINISH_INNER_ACTIVITY = 0x1030;

    public static final int EVENT_BOTTOM_OPERATION_ENABLE = 0x1034;
    /**
     * 设备转发
     */
    public static final int EVENT_DEVICE_FORWARD = 0x1039;

    /**
     * Within 0x1040 to 0x1046 the lines appear as 0x1042, 0x1043, 0x1040, 0x1046, 0x1045, 0x1044.
     * 0x1041 is not assigned anywhere in the class.
     */
    public static final int EVENT_SCENE_UPDATE_NEW = 0x1042;
    public static final int EVENT_SCENE_TIME_DELETE_UPDATE = 0x1043;
    public static final int EVENT_DEVICE_TWS = 0x1040;
    //情景编排设备状态更新
    public static final int EVENT_SCENE_DATA_CHANGE = 0x1046;
    public static final int EVENT_SCENE_TIME_DELETE_CLICK = 0x1045;
    /**
     * 清除掉场景名称框的焦点
     */
    public static final int EVENT_SCENE_CLEAR_EDITTEXT_FOCUS = 0x1044;
    /**
     * 登录账号
     */
    public static final int EVENT_LOGIN = 0x1049;

    //用户切换或者登录账号后更新首页
    public static final int EVENT_OPE_ACCOUNT = 0x1036;
    /**
     * 0x1036 to 0x1038 are listed here, while 0x1039 appears earlier as EVENT_DEVICE_FORWARD.
     */
    public static final int EVENT_USER_BIND = 0x1037;
    public static final int EVENT_USER_BIND_FINISHED = 0x1038;
    /**
     * 底部操作栏相关信息更新
     */
    public static final int EVENT_UPDATE_OPERATION = 0x1033;

    /**
     * 0x1031 to 0x1035 are spread over this area in descending and mixed order.
     */
    public static final int EVENT_HOUSE_NAME = 0x1032;

    public static final int EVENT_DISCONNECT_DEVICE = 0x1031;

    /**
     * 0x1072 sits among the 0x103x codes; 0x1070 to 0x1079 are scattered through the lines that
     * follow.
     */
    public static final int EVENT_FINISH_VHOME_ACTIVITY = 0x1072;

    // 更新虚拟设备数据
    public static final int EVENT_UPDATE_VIRTUAL_DATA = 0x1035;
    //刷新车联卡片
    public static final int EVENT_UPDATE_CAR_CARD_VIEW = 0x1073;

    //刷新遥控器卡片
    public static final int EVENT_UPDATE_IR_CARD_VIEW = 0x1074;

    //关闭添加拍一拍添加设备页面
    public static final int EVENT_CLOSE_PHOTO_ADD_PAGE = 0x1071;

    //关闭手机查看书籍等选择状态
    public static final int EVENT_FINISH_OPERDETAIL = 0x1075;

    //服务端信息发给IOT刷新首页设备
    public static final int EVENT_UPDATE_HOME_DEVICE_STATE = 0x1076;

    public static final int EVENT_SYSTEM_FILLET_CHANGED = 0x1079;

    public static final int EVENT_LIST_IS_EMPTY = 0x1078;

    public static final int EVENT_LOGOUT = 0x1077;

    public static final int EVENT_ACCOUNT_INIT_FINISHED = 0x1070;

    /**
     * 0x1063 to 0x1069 run upward from here, while 0x1060 to 0x1062 come later or earlier in the
     * file.
     */
    public static final int EVENT_DEVICE_STATUS_REPORT = 0x1064;

    public static final int EVENT_TO_AUTH = 0x1063;

    /**
     * 更新虚拟设备
     */
    public static final int EVENT_UPDATE_VIRTUAL_DEVICE = 0x1065;

    public static final int EVENT_MENTAL_UPDATE_TEST_STATUS = 0x1066;

    /**
     * 获取nfc数据回调
     */
    public static final int EVENT_READ_NFC_DATA_CALLBACK = 0x1067;
    public static final int EVENT_HAVE_OPEN_SPLASH_ACTIVITY = 0x1068;
    public static final int EVENT_HAVE_CLOSE_SPLASH_ACTIVITY = 0x1069;

    /**
     * 0x1047, 0x1048 and 0x1058 have no constant in this class, along with 0x1015 and 0x1024.
     */
    public static final int EVENT_RECIPE_FILTER_TAG = 0x1060;

    public static final int EVENT_UPDATE_OTHER_SERVICE = 0x1061;
    /**
     * 点击账号过期弹窗的确认按钮后
     */
    public static final int EVENT_AFTER_CONFIRM = 0x1055;
    /**
     * 点击首页下拉刷新
     */
    public static final int EVENT_HOME_PAGE_MANUAL_REFRESH = 0x1054;
    /**
     * 更新首页前后台状态
     */
    public static final int EVENT_HOMEPAGE_UPDATE = 0x1057;
    /**
     * 收藏更新
     */
    public static final int EVENT_UPDATE_COLLECTION = 0x1056;
    /**
     * 网络异常
     */
    public static final int EVENT_ACCOUNT_NET_ERROR = 0x1050;
    /**
     * 场景编排更新场景名称
     */
    public static final int EVENT_SCENE_NAME_UPDATE = 0x1053;
    /**
     * 场景编排删除场景
     */
    public static final int EVENT_SCENE_DELETE = 0x1052;

    /**
     * 0x1050 to 0x1057 are declared in descending, mixed order above, and 0x1059 follows below.
     */
    public static final int EVENT_UNBIND_CP_ACCOUNT = 0x1051;

    public static final int EVENT_RECOMMEND_TAG = 0x1059;

    /**
     * 0x1080 to 0x1084 are the highest codes. A value above 0x1084 cannot collide with any code in
     * this class.
     */
    public static final int EVENT_JUMP_ADD_DEVICE_PAGE = 0x1081;

    public static final int EVENT_KEYGUARD_WIDGET_CONTROL_IR_POWER = 0x1083;

    public static final int EVENT_SYSTEM_COLOR_CHANGED = 0x1080;

    /**
     * 0x1082 is listed before 0x1084, and 0x1083 appears two constants earlier.
     */
    public static final int EVENT_ADD_MATTER_DEVICE_SUCCESS = 0x1082;

    /**
     * 因为有新设备加网，刷新Matter信息，更新卡片布局内容
     * */
    public static final int EVENT_MATTER_CHANGE = 0x1084;


}
