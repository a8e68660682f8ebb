/*
 * Maps integer API ids to full HTTPS endpoint strings and holds related URL helpers for a
 * home-device client. getApiUrl switches on the id, usually joining getBaseUrl with a relative
 * path. It then rewrites literal production hosts for the test environment and finally passes the
 * result through standIn. isTestEnvironment is the one switch behind getBaseUrl, that rewrite,
 * buildApiUrl and both debug aliases, and this class evaluates it anew on each call with no
 * caching, so the host can change between calls. isHapAppUrl and appendSourceParam classify and
 * decorate links that open apps; the class keeps no mutable state.
 */
package com.vivo.vhome.server;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.utils.ReflectHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static constants and static methods, so callers use it without creating an instance.
 */
public class ApiUrls {

    /**
     * These numbers are ids, not an order: they are declared out of sequence and have gaps. Each
     * must differ from every other, because getApiUrl uses them as case labels and Java refuses to
     * compile a switch with duplicate labels. Pick an unused number when adding one. A number with
     * no case in getApiUrl yields an empty string.
     */
    public static final int API_USERINFO = 1;
    public static final int API_PRODUCT_INFO = 2;
    public static final int API_DEV_LIST_ROOM = 3;
    public static final int API_GET_DEVICE_TOKEN = 7;
    public static final int API_REMOVE_DEVICE = 6;
    public static final int API_DEV_MODIFY = 8;
    public static final int API_GET_ROOM_INFO_LIST = 11;
    public static final int API_DELETE_ROOM = 10;
    public static final int API_ROOM_MANAGE = 9;
    public static final int API_QUERY_SCENE_LIST = 14;
    public static final int API_MANAGE_SCENE_INFO = 12;
    public static final int API_DELETE_SCENE_INFO = 13;
    public static final int API_TRIGGER_SCENE = 24;
    public static final int API_REPORT_CONFIG = 18;
    public static final int API_DEVICE_BIND_NOTIFY = 19;
    public static final int API_MESSAGE_GROUP = 20;
    public static final int API_MESSAGE_DETAIL = 21;
    public static final int API_MESSAGE_REMOVE = 22;
    public static final int API_DEVICE_STATUS = 23;
    public static final int API_GET_PRODUCT_TYPES = 15;
    public static final int API_GET_MANU_BY_TYPES = 17;
    public static final int API_GET_VAILD_VHOME_DOWNLOAD_URL = 16;
    public static final int API_CLIENT_DEVICE_CONTROL = 5;
    public static final int API_DEVIcE_TYPES_BY_PRODUCT = 25;

    /**
     * Distinct from API_GET_PRODUCT_TYPES and API_GET_PRODUCT_TYPES_NEW; each id maps to its own
     * path, so callers choose the endpoint by choosing the id.
     */
    public static final int API_PRODUCT_TYPE_QUERY = 26;

    public static final int API_CARD_OPERATION_CONTENT_QUERY = 27;
    public static final int API_DEVICE_BIND_CODE_REQUEST = 28;
    public static final int API_DEVICE_BIND_CODE_RESULT = 29;
    public static final int API_DEVICE_SHARE_MANAGE = 31;
    public static final int API_DELETE_DEVICE_SHARE = 30;
    public static final int API_AUTHORIZE_CODE_REQUEST = 32;
    public static final int API_DEVICE_SETTING_LIMIT = 33;
    public static final int API_DEVICE_UNBIND = 34;

    public static final int API_DELETE_SCENE_INFO_NAME = 35;

    public static final int API_UPLOAD_ERROR_REPORT = 36;

    //日志上传
    public static final int API_UPLOAD_LOG = 37;

    public static final int API_DEV_LIST_VIRTUAL = 40;
    public static final int API_BIND_RESULT_REQUEST_FOR_HYBRID = 41;

    public static final int API_DEV_BIND_REQUEST = 42;
    public static final int API_GET_CONNECTED_DEVICES = 44;
    public static final int API_HOUSE_LIST = 45;
    public static final int API_HOUSE_SET = 46;

    public static final int API_HOUSE_ENV_GET = 47;

    public static final int API_GET_HOME_BANNER = 48;

    public static final int API_GET_PRODUCT_TYPES_NEW = 49;
    public static final int API_DEVICE_BIND_AUTHROIZE_LIST = 50;

    /**
     * Private, so only this class can refer to it by name; outside code reaches the matching case
     * in getApiUrl only by passing the raw value 51.
     */
    private static final int API_DEVICE_BIND_AUTHROIZE_SETTING = 51;

    //活动入口
    public static final int API_ACTIVITY_MAIN = 52;
    public static final int API_ACTIVITY_REPORT_RESULT = 53;

    public static final int API_BATCH_MERGE_DEVICE = 55;

    public static final int API_BATCH_MODIFY_DEVICES = 56;

    public static final int API_QUERY_TOKEN_OAUTH2_REQUEST=57;

    public static final int API_DAU=58;
    public static final int API_EXTERNAL_ACCOUNT_RELATE=59;
    public static final int API_EXTERNAL_ACCOUNT_UNRELATE=60;
    public static final int API_RECOMMEND_SCENES_QUERY=61;
    public static final int API_V2_SCENES_LIST = 62;
    public static final int API_V2_MANAGE_SCENE= 63;
    public static final int API_ICON_LIST = 64;
    public static final int API_MALL_INFO = 65;
    public static final int API_GET_CARD_INTELLIGENCE = 66;
    //保存红外遥控器的品牌及按键的映射
    public static final int API_INFRARED_KEY_SAVE = 67;
    //删除红外遥控器的品牌及按键的映射
    public static final int API_INFRARED_BRAND_AND_KEY_DELETE = 68;
    //查询用户红外遥控器的品牌及按键的映射
    public static final int API_INFRARED_BRAND_AND_KEY_QUERY = 69;
    public static final int API_MANUFACTURER_USER_AUTH_LIST=70;
    //设备告警
    public static final int API_DEVICE_WARNING_VIEW = 71;
    //更新红外
    public static final int API_INFRARED_UPDATE = 72;

    //快应用获取设备列表
    public static final int API_DEVICE_LIST_REQUEST = 73;
    //查询原子化红外按键映射
    public static final int API_ATOMIC_INFRARED_INFO = 74;
    //保存原子化红外品牌遥控器及按键的映射
    public static final int API_SAVE_ATOMIC_INFRARED_INFO = 75;
    //删除原子化红外遥控器品牌及按键映射
    public static final int API_DELETE_ATOMIC_INFRARED_INFO = 76;
    /**
     * Maps to an H5 page, not an api path, and is the only case whose path segment itself changes
     * in the test environment.
     */
    public static final int API_QUERY_MATTER_LIST = 77;
    //查询是否自定义保养里程
    public static final int API_QUERY_KEY_REPAIR_INFO = 79;
    //自定义保养里程
    public static final int API_SAVE_KEY_REPAIR_INFO = 78;
    //设备收藏
    public static final int API_DEVICE_COLLECT = 80;
    public static final int API_QUERY_DEVICE_COLLECT = 81;

    public static final int API_ATOMIC_DEVICE_QUERY = 82;

    public static final int API_ATOMIC_STATUS_QUERY = 83;
    public static final int API_ATOMIC_DEVICE_CONTROL_QUERY = 84;
    public static final int API_ATOMIC_DEVICE_SAVE = 85;
    public static final int API_ATOMIC_DEVICE_DELETE = 86;

    public static final int API_SERVICE_LIST = 87;

    public static final int API_RECIPES_QUERY = 88;

    public static final int API_RECOMMEND_TAGS_QUERY = 89;
    public static final int API_TAGS_QUERY = 90;
    public static final int API_TAGS_MANAGE= 91;
    public static final int API_USER_TAGS_QUERY= 92;
    //用户行为记录上报
    public static final int API_BEHAVIOUR_REPORT = 93;
    //取消收藏的内容
    public static final int API_CANCEL_COLLECTION=94;

    public static final int API_ACTIVITY_PIONT_CHECK_IN=95;
    public static final int API_DEVICE_SCENE_JUDGE=96;

    //商城关联
    public static final int API_MALL_ASSOCIATED = 97;
    //商城内容查询
    public static final int API_MALL_OPERATE_SEARCH = 98;
    public static final int API_ACCOUNT_RELATION_RECORD = 99;
    public static final int API_COLLECT_RECORD = 114;
    public static final int API_HYBRID_URL_REPORT=115;
    public static final int API_OPERATION_BANNER_LIST=116;
    public static final int API_GET_ISSUED_CFG=117;
    public static final int API_BATCH_SAVE_ATOMIC_INFRARED_INFO=118;
    public static final int API_IS_FIRST_BIND_DEVICE=119;
    public static final int API_EXHIBITION_QUERY_LIST=120;
    public static final int API_QUERY_DEVICES_RESET=121;
    public static final int API_CHECK_UPDATE=122;
    public static final int API_OTA_UPGRADE_VERSIONS=123;
    public static final int API_OTA_UPGRADE=124;
    public static final int API_DEVICE_TAG_QUERY = 125;
    public static final int API_IOT_DEV_ALARM_CLEAR=126;
    public static final int API_PUSH_DEVICE_ID=127;
    //快速设置的用户地址查询
    public static final int API_GET_SCENES_CITY=128;
    //天气查询
    public static final int API_GET_WEATHER=129;
    public static final int API_GET_USER_INFO= 130;
    public static final int API_MANAGE_USER_DISPLAY_INFO= 131;
    public static final int API_GET_USER_DISPLAY_INFO= 132;
    //IOT文件上报
    public static final int API_REPORT_FILE = 133;
    public static final int API_INFRARED_USER_REPORT = 134;
    public static final int API_REPORT_EVENT = 135;
    //健康检测查询
    public static final int API_HEALTH_DETECT_QUERY = 136;
    //用户授权数据查询
    public static final int API_USER_ACCESS_PERMISSION_QUERY = 137;
    //权限项数据查询
    public static final int API_ALL_PERMISSION_QUERY = 138;
    public static final int API_IOT_CURVES_QUERY = 139;
    public static final int API_QUICK_APP_BIND_RESULT_REQUEST = 140;
    public static final int API_QUERY_DEVICE_STATUS = 141;
    public static final int API_CONTROL_DEVICE = 142;
    //快应用截图
    public static final int API_QUICKAPP_SCREENSHOT_REQUEST=143;
    public static final int API_UPLOAD_QUICKAPP_PIC=144;
    public static final int API_DELETE_QUICKAPP_PIC=145;

    public static final int API_YEAR_REPORT = 146;

    //ROOT证书查询
    public static final int API_QUERY_ROOT_CERTS = 147;
    //NOC证书查询
    public static final int API_QUERY_NOC_CERTS = 148;
    //ICA证书查询
    public static final int API_QUERY_ICA_CERTS = 149;
    //DCL型号查询
    public static final int API_DCL_MODEL_CID = 150;
    public static final int API_DCL_CERTS_CID = 151;
    //已通过认证的产品
    public static final int API_DCL_CERTIFIED_MODELS = 152;

    public static final int API_MATTER_CODE_CALLBACK_H5 = 153;

    //分页获取证书列表
    public static final int API_QUERY_DCL_CERTS_CID_PAGE = 154;

    public static final int API_MANUFACTURER_QUERY_AUTH_URL=155;
    //品牌方支持的授权项
    public static final int API_PRODUCT_SUPPORTED_AUTH_URL=156;

    public static final int API_IOT_DEV_SUBDEV_REGIST = 157;
    // 保存用户配置
    public static final int API_SAVE_USER_CFG = 158;
    // 批量查询用户配置
    public static final int API_QUERY_USER_CFG = 159;

    //查询绑定码关联
    public static final int API_QUERY_CODE_RELATE = 160;
    //查询绑定信息结果接口
    public static final int API_QUERY_BIND_RESULT = 161;
    //查询openid接口
    public static final int API_QUERY_OPENID = 162;
    // 推送: MQTT服务器地址、服务器公钥证书
    public static final int API_QUERY_MQTT_SERVER = 163;
    public static final int API_QUERY_MQTT_PUBLIC_CRT = 164;

    // 心理健康: 测验卷列表、详情、提交、分析、我的测验记录; 文章、文章分类、推荐音乐
    public static final int API_EXAM_LIST = 102;
    public static final int API_EXAM_DETAIL = 103;
    public static final int API_EXAM_SUBMIT = 104;
    public static final int API_EXAM_ANALYZE = 105;
    public static final int API_EXAM_RECORDS = 106;
    public static final int API_MENTAL_ARTICLES = 107;
    public static final int API_MENTAL_ARTICLE_TYPES = 108;
    public static final int API_MENTAL_MUSIC = 109;

    /**
     * Returns the endpoint for an id, or an empty string when no case matches. Most cases build
     * from getBaseUrl, which already returns the test host in the test environment. A few use
     * literal production hosts, and the block after the switch rewrites those. Every result passes
     * through standIn last. Example in production with the vhome.server property unset:
     * API_DEV_MODIFY (8) gives the production base followed by "api/v1/device/modify".
     */
    public static String getApiUrl(int type) {
        // Starts empty so an id with no case falls out of the switch unchanged; the test rewrite
        // and standIn both leave "" as it is, so "" is returned.
        String url = "";
        switch (type) {
            case API_USERINFO:
                //不区分测试环境
                return standIn("https://iot.vendor.example/api/v1/user/baseInfo");
            case API_PRODUCT_INFO:
                // Like most cases it relies on getBaseUrl for the host, so in test mode the later
                // production-host replacement finds nothing to change here.
                url = getBaseUrl() + "api/v2/products/productsQuery";
                break;
            case API_DEV_LIST_ROOM://设备列表分房间
                url = getBaseUrl() + "api/v1/devices/listByRoom";
                break;
            case API_REMOVE_DEVICE://移除设备
                url = getBaseUrl() + "api/v1/device/unbind";
                break;
            case API_GET_DEVICE_TOKEN://获取设备token
                url = getBaseUrl() + "api/v1/device/bind";
                break;
            case API_DEV_MODIFY://修改设备
                url = getBaseUrl() + "api/v1/device/modify";
                break;
            case API_ROOM_MANAGE://房间管理
                url = getBaseUrl() + "api/v1/rooms/manage";
                break;
            case API_DELETE_ROOM://删除房间
                url = getBaseUrl() + "api/v1/rooms/delete";
                break;
            case API_GET_ROOM_INFO_LIST://房间列表
                url = getBaseUrl() + "api/v1/rooms/list";
                break;
            case API_MANAGE_SCENE_INFO://场景管理
                url = getBaseUrl() + "api/v1/scenes/manage";
                break;
            case API_DELETE_SCENE_INFO://删除场景
                url = getBaseUrl() + "api/v1/scenes/delete";
                break;
            case API_QUERY_SCENE_LIST://场景列表查询
                url = getBaseUrl() + "api/v1/scenes/listByScense";
                break;
            case API_TRIGGER_SCENE://场景触发
                url = getBaseUrl() + "api/v1/scenes/trigger";
                break;
            case API_REPORT_CONFIG://获取配置
                url = getBaseUrl() + "api/v1/configs/get";
                break;
            case API_DEVICE_BIND_NOTIFY://设备绑定通知
                url = getBaseUrl() + "api/v1/devices/bindNotify";
                break;
            case API_MESSAGE_GROUP://消息分组
                url = getBaseUrl() + "api/v1/message/groupMsg";
                break;
            case API_MESSAGE_DETAIL://消息详情
                url = getBaseUrl() + "api/v1/message/detail";
                break;
            case API_MESSAGE_REMOVE://删除消息
                url = getBaseUrl() + "api/v1/message/remove";
                break;
            case API_DEVICE_STATUS://设备状态
                url = getBaseUrl() + "api/v1/device/deviceStatus";
                break;
            case API_GET_PRODUCT_TYPES:
                url = getBaseUrl() + "api/v1/products/types";
                break;
            case API_DEVIcE_TYPES_BY_PRODUCT://产品类型查询
                url = getBaseUrl() + "api/v1/functions/support";
                break;
            case API_GET_MANU_BY_TYPES://绑定发现接口
                url = getBaseUrl() + "api/v1/manufacturer/queryList";
                break;
            case API_GET_VAILD_VHOME_DOWNLOAD_URL://获取有效的vhome下载地址
                // Sits under an "interfaces" root rather than "api", but still takes its host from
                // getBaseUrl.
                url = getBaseUrl() + "interfaces/apk/download";
                break;
            case API_CLIENT_DEVICE_CONTROL://设备控制接口
                url = getBaseUrl() + "api/v1/device/deviceControl";
                break;
            case API_PRODUCT_TYPE_QUERY:
                url = getBaseUrl() + "api/v1/products/productTypeQuery";
                break;
            case API_CARD_OPERATION_CONTENT_QUERY:
                url = getBaseUrl() + "api/v1/card";
                break;
            case API_DEVICE_BIND_CODE_REQUEST:
                url = getBaseUrl() + "api/v1/devices/share/genCode";
                break;
            case API_DEVICE_BIND_CODE_RESULT:
                url = getBaseUrl() + "api/v1/devices/share/accept";
                break;
            case API_DELETE_DEVICE_SHARE:
                url = getBaseUrl() + "api/v1/devices/share/remove";
                break;
            case API_DEVICE_SHARE_MANAGE:
                url = getBaseUrl() + "api/v1/devices/share/manage";
                break;
            case API_AUTHORIZE_CODE_REQUEST:
                url = getBaseUrl() + "api/v1/user/authrizeCode";
                break;
            case API_DEVICE_SETTING_LIMIT:
                url = getBaseUrl() + "api/v1/device/settings";
                break;
            case API_DEVICE_UNBIND:
                url = getBaseUrl() + "api/v1/device/request";
                break;
            case API_DELETE_SCENE_INFO_NAME:
                url = getBaseUrl() + "api/v1/scenes/deleteByName";
                break;
            case API_UPLOAD_ERROR_REPORT:
                url = getBaseUrl() + "api/v1/error/report";
                break;
            case API_UPLOAD_LOG:
                url = getBaseUrl() + "api/v1/log/upload";
                break;
            case API_DEV_LIST_VIRTUAL:
                //设备列表(包含虚拟设备)
                url = getBaseUrl() + "api/v1/devices/listVirtual";
                break;
            case API_BIND_RESULT_REQUEST_FOR_HYBRID:
                //快应用绑定结果查询接口
                url = getBaseUrl() + "api/quickApp/v1/device/token/request";
                break;
            case API_DEV_BIND_REQUEST:
                //设备绑定结果查询接口
                url = getBaseUrl() + "api/v1/device/bind/request";
                break;
            case API_GET_CONNECTED_DEVICES:
                //查询已连接的account
                url = getBaseUrl() + "api/v1/user/account/request";
                break;
            case API_HOUSE_LIST:
                //查询家庭列表
                url = getBaseUrl() + "api/v1/house/list";
                break;
            case API_HOUSE_SET:
                //设置家庭
                url = getBaseUrl() + "api/v1/house/set";
                break;
            case API_HOUSE_ENV_GET:
                //获取家庭环境
                url = getBaseUrl() + "api/v1/houseEnv/get";
                break;
            case API_GET_HOME_BANNER:
                url = getBaseUrl() + "api/v1/cardByCategory";
                break;
            case API_GET_PRODUCT_TYPES_NEW:
                //新接口品牌绑定发现接口
                url = getBaseUrl() + "api/v1/products/newSupport";
                break;

            case API_DEVICE_BIND_AUTHROIZE_LIST:
                //设备绑定授权列表
                url = getBaseUrl() + "api/v1/houseEnv/device/list";
                break;

            case API_DEVICE_BIND_AUTHROIZE_SETTING:
                //设备绑定授权设置
                url = getBaseUrl() + "api/v1/houseEnv/device/setting";
                break;

            case API_ACTIVITY_MAIN:
                //活动 主界面总控接口
                url = getBaseUrl() + "api/v1/activity/chance";
                break;
            case API_ACTIVITY_REPORT_RESULT://抽奖
                url = getBaseUrl() + "api/v1/activity/result";
                break;
            case API_BATCH_MERGE_DEVICE://设备合并
                url = getBaseUrl() + "api/v1/devices/merge";
                break;
            case API_BATCH_MODIFY_DEVICES://设备批量更新别名
                url = getBaseUrl() + "api/v1/device/batchmodify";
                break;
            case API_QUERY_TOKEN_OAUTH2_REQUEST://绑定oauth2授权码换取token
                url = getBaseUrl() + "api/v1/user/token/oauth2/request";
                break;
            case API_DAU:
                url = getBaseUrl() + "api/v1/DAU";
                break;
            case API_EXTERNAL_ACCOUNT_RELATE:
                //关联 第三方账号关联
                url = getBaseUrl() + "api/v1/user/account/relate";
                break;
            case API_EXTERNAL_ACCOUNT_UNRELATE:
                //取消关联 第三方账号取关联
                url = getBaseUrl() + "api/v1/user/account/unrelate";
                break;

            // The v2 scene list and manage paths exist alongside the v1 ones under
            // API_QUERY_SCENE_LIST and API_MANAGE_SCENE_INFO. Each id fixes one version, so moving
            // a caller to v2 means changing the id it passes.
            case API_V2_SCENES_LIST://场景列表查询
                url = getBaseUrl() + "api/v2/scenes/listByScense";
                break;
            case API_V2_MANAGE_SCENE://场景管理
                url = getBaseUrl() + "api/v2/scenes/manage";
                break;
            case API_RECOMMEND_SCENES_QUERY:
                url = getBaseUrl() + "api/v2/scenes/recommend";
                break;
            case API_ICON_LIST:
                //获取icon列表
                url = getBaseUrl() + "api/v1/icon/list";
                break;
            case API_MALL_INFO:
                //商城信息
                url = getBaseUrl() + "api/v2/mall/search";
                break;
            case API_GET_CARD_INTELLIGENCE:
                //获取智能化的卡片内容
                url = getBaseUrl() + "api/v1/cardByIntelligence";
                break;
            case API_INFRARED_KEY_SAVE:
                url = getBaseUrl() + "api/v1/infrared/save";
                break;
            case API_INFRARED_BRAND_AND_KEY_DELETE:
                url = getBaseUrl() + "api/v1/infrared/delete";
                break;
            case API_INFRARED_BRAND_AND_KEY_QUERY:
                url = getBaseUrl() + "api/v1/infrared/query";
                break;
            case API_MANUFACTURER_USER_AUTH_LIST:
                url = getBaseUrl() + "api/v1/manufacturer/queryAccountRelateList";
                break;
            case API_DEVICE_WARNING_VIEW:
                url = getBaseUrl() + "api/v1/devices/warningView";
                break;
            case API_INFRARED_UPDATE:
                url = getBaseUrl() + "api/v1/infrared/update";
                break;
            case API_DEVICE_LIST_REQUEST:
                //快应用设备列表接口
                url = getBaseUrl() + "api/quickApp/v1/device/list/request";
                break;
            case API_ATOMIC_INFRARED_INFO:
                url = getBaseUrl() + "api/v1/atomicInfrared/query";
                break;
            case API_SAVE_ATOMIC_INFRARED_INFO:
                url = getBaseUrl() + "api/v1/atomicInfrared/save";
                break;
            case API_DELETE_ATOMIC_INFRARED_INFO:
                url = getBaseUrl() + "api/v1/atomicInfrared/delete";
                break;
            case API_QUERY_MATTER_LIST:
                // In the test environment every "43" in this string becomes "151". Then, with the
                // test check still true, the block after the switch swaps the production host for
                // getTestBaseUrl. The digit replacement runs first, so it only ever sees the
                // production URL.
                url = "https://iot.vendor.example/h5/43/#/";
                if (isTestEnvironment()) {
                    url = url.replace("43", "151");
                }
                break;
            case API_QUERY_KEY_REPAIR_INFO:
                url = getBaseUrl() + "api/v1/device/keyRepairInfo/query";
                break;
            case API_SAVE_KEY_REPAIR_INFO:
                url = getBaseUrl() + "api/v1/device/keyRepairInfo/save";
                break;
            case API_DEVICE_COLLECT:
                url = getBaseUrl() + "api/v1/card/collection/manage";
                break;
            case API_QUERY_DEVICE_COLLECT:
                url = getBaseUrl() + "api/v1/user/action/collections/query";
                break;
            case API_ATOMIC_DEVICE_QUERY:
                url = getBaseUrl() + "api/v1/atomicIotDevice/query";
                break;
            case API_ATOMIC_STATUS_QUERY:
                url = getBaseUrl() + "api/v1/atomicIotDevice/status/query";
                break;
            case API_ATOMIC_DEVICE_CONTROL_QUERY:
                url = getBaseUrl() + "api/v1/atomicIotDevice/ControlAndQuery";
                break;
            case API_ATOMIC_DEVICE_SAVE:
                url = getBaseUrl() + "api/v1/atomicIotDevice/save";
                break;
            case API_ATOMIC_DEVICE_DELETE:
                url = getBaseUrl() + "api/v1/atomicIotDevice/delete";
                break;
            case API_SERVICE_LIST:
                url = getBaseUrl() + "api/v1/service/list";
                break;
            case API_RECIPES_QUERY:
                url = getBaseUrl() + "api/v1/recipes";
                break;
            case API_RECOMMEND_TAGS_QUERY:
                url = getBaseUrl() + "api/v1/recommend/tags";
                break;
            case API_TAGS_QUERY:
                url = getBaseUrl() + "api/v1/tags";
                break;
            case API_TAGS_MANAGE:
                url = getBaseUrl() + "api/v1/tags/manage";
                break;
            case API_USER_TAGS_QUERY:
                url = getBaseUrl() + "api/v1/user/tags";
                break;
            case API_BEHAVIOUR_REPORT:
                url = getBaseUrl() + "api/v1/user/action/content/record";
                break;
            case API_CANCEL_COLLECTION:
                url = getBaseUrl() + "api/v1/user/action/collections/cancel";
                break;
            case API_ACTIVITY_PIONT_CHECK_IN:
                url = getBaseUrl() + "api/v1/activity/piontCheckIn";
                break;
            case API_DEVICE_SCENE_JUDGE:
                url = getBaseUrl() + "api/v1/device/scene/judge";
                break;
            case API_MALL_ASSOCIATED:
                url = getBaseUrl() + "api/v1/mall/associate";
                break;
            case API_MALL_OPERATE_SEARCH:
                url = getBaseUrl() + "api/v1/mall/operate/search";
                break;
            case API_ACCOUNT_RELATION_RECORD:
                url = getBaseUrl() + "api/v1/user/account/relationRecord";
                break;
            case API_COLLECT_RECORD:
                url = getBaseUrl() + "api/v1/user/action/content/query";
                break;
            case API_HYBRID_URL_REPORT:
                //hybrid 的url上报
                url = getBaseUrl() + "api/v1/url";
                break;
            case API_OPERATION_BANNER_LIST:
                //根据位置获取配置的信息
                url = getBaseUrl() + "api/v1/operate/banner/list";
                break;
            case API_GET_ISSUED_CFG:
                //获取注册到云端的配置文件
                url = getBaseUrl() + "api/v1/issued/cfg";
                break;
            case API_BATCH_SAVE_ATOMIC_INFRARED_INFO:
                url = getBaseUrl() + "api/v1/infrared/batch/save";
                break;
            case API_IS_FIRST_BIND_DEVICE:
                //判断是否是首次绑定设备
                url = getBaseUrl() + "api/v1/device/record/isFirstBind";
                break;
            case API_EXHIBITION_QUERY_LIST:
                //查询展会设备列表接口
                url = getBaseUrl() + "api/v1/device/exhibition";
                break;
            case API_QUERY_DEVICES_RESET:
                //查询最新的重置设置
                url = getBaseUrl() + "api/v1/device/clear";
                break;
            case API_CHECK_UPDATE:
                //检查更新
                url = getBaseUrl() + "api/v1/ota/check/upgrade";
                break;
            case API_OTA_UPGRADE_VERSIONS:
                //查询升级版本
                url = getBaseUrl() + "api/v1/ota/upgrade/versions";
                break;
            case API_OTA_UPGRADE:
                //升级版本
                url = getBaseUrl() + "api/v1/ota/upgrade";
                break;
            case API_DEVICE_TAG_QUERY:
                //查询标签
                url = getBaseUrl() + "api/v1/device/tag/query";
                break;
            case API_IOT_DEV_ALARM_CLEAR:
                //清除设备告警
                url = getBaseUrl() + "api/v1/device/alarmClear";
                break;
            case API_PUSH_DEVICE_ID:
                //设备跟device id上报
                url = getBaseUrl() + "api/v1/user/push/deviceid";
                break;
            case API_GET_SCENES_CITY:
                //地点查询
                url = getBaseUrl() + "api/v2/scenes/citys";
                break;
            case API_GET_WEATHER:
                //天气查询
                url = getBaseUrl() + "api/v2/scenes/weather";
                break;
            case API_GET_USER_INFO:
                //获取用户信息
                url = getBaseUrl() + "api/v1/user/info";
                break;
            case API_MANAGE_USER_DISPLAY_INFO:
                //上传用户个性化信息
                url = getBaseUrl() + "api/v1/user/displayInfo/manage";
                break;
            case API_GET_USER_DISPLAY_INFO:
                //获取用户个性化数据
                url = getBaseUrl() + "api/v1/user/displayInfo/get";
                break;
            case API_REPORT_FILE:
                url = getBaseUrl() + "api/v1/file/report";
                break;
            case API_INFRARED_USER_REPORT:
                url = getBaseUrl() + "api/v1/infrared/user/record";
                break;
            case API_REPORT_EVENT:
                url = getBaseUrl() + "api/v1/user/report";
                break;
            case API_HEALTH_DETECT_QUERY:
                // A literal health host rather than getBaseUrl. In test mode the block after the
                // switch substitutes the health test host, and the iot-host replacement does not
                // touch it.
                url = "https://health.vendor.example/api/permission/user/query";
                break;
            case API_USER_ACCESS_PERMISSION_QUERY:
                url = "https://health.vendor.example/api/baseInfo/listAppAccessPermission";
                break;
            case API_ALL_PERMISSION_QUERY:
                url = "https://health.vendor.example/api/baseInfo/listAllPermission";
                break;
            case API_IOT_CURVES_QUERY:
                url = getBaseUrl() + "api/v1/curves/list";
                break;
            case API_EXAM_LIST:
                url = getBaseUrl() + "api/v1/mental/papers/list";
                break;
            case API_EXAM_DETAIL:
                url = getBaseUrl() + "api/v1/mental/papers/detail";
                break;
            case API_EXAM_SUBMIT:
                url = getBaseUrl() + "api/v1/mental/papers/submit";
                break;
            case API_EXAM_ANALYZE:
                url = getBaseUrl() + "api/v1/mental/papers/analyze";
                break;
            case API_EXAM_RECORDS:
                url = getBaseUrl() + "api/v1/mental/records/list";
                break;
            case API_MENTAL_ARTICLES:
                url = getBaseUrl() + "api/v1/mental/articles/list";
                break;
            case API_MENTAL_ARTICLE_TYPES:
                url = getBaseUrl() + "api/v1/mental/articleTypes/list";
                break;
            case API_MENTAL_MUSIC:
                url = getBaseUrl() + "api/v1/mental/music/list";
                break;
            case API_QUICK_APP_BIND_RESULT_REQUEST:
                //快应用设备绑定结果接口
                url = getBaseUrl() + "api/quickApp/v1/device/bind/request";
                break;
            case API_QUERY_DEVICE_STATUS:
                //设备属性查询接口
                url = getBaseUrl() + "api/v2/device/status";
                break;
            case API_CONTROL_DEVICE:
                //设备控制使用2.0接口
                url = getBaseUrl() + "api/v2/device/control";
                break;
            case API_QUICKAPP_SCREENSHOT_REQUEST:
                url = getBaseUrl() + "api/v1/users/device/screenshot/token/generate";
                break;
            case API_UPLOAD_QUICKAPP_PIC:
                url = getBaseUrl() + "api/v1/users/device/screenshot";
                break;
            case API_DELETE_QUICKAPP_PIC:
                url = getBaseUrl() + "api/v1/users/device/screenshot/remove";
                break;
            case API_YEAR_REPORT:
                url = getBaseUrl() + "api/v1/year/report/2023";
                break;
            case API_QUERY_ROOT_CERTS:
                url = getBaseUrl() + "api/v1/matter/Certification/getRCA";
                break;
            case API_QUERY_NOC_CERTS:
                url = getBaseUrl() + "api/v1/matter/Certification/getNOC";
                break;
            case API_QUERY_ICA_CERTS:
                url = getBaseUrl() + "api/v1/matter/Certification/getICA";
                break;
            case API_DCL_MODEL_CID:
                //DCL接口不区分测试环境
                url = "https://iot.vendor.example/api/v1/matter/dcl/model/models";
                break;
            case API_DCL_CERTS_CID:
                url = "https://iot.vendor.example/api/v1/matter/dcl/pki/certificates";
                break;
            case API_DCL_CERTIFIED_MODELS:
                url = "https://iot.vendor.example/api/v1/matter/dcl/compliance/certified-models";
                break;
            case API_MATTER_CODE_CALLBACK_H5:
                //H5页面
                url = getBaseUrl() + "h5/211/#/";
                break;
            case API_QUERY_DCL_CERTS_CID_PAGE:
                url = "https://iot.vendor.example/api/v1/matter/dcl/pki/certificates/pageQuery";
                break;
            case API_MANUFACTURER_QUERY_AUTH_URL:
                //品牌方授权查询接口
                url = getBaseUrl() + "api/v1/manufacturer/authUrl";
                break;
            case API_PRODUCT_SUPPORTED_AUTH_URL:
                //获取品牌方支持的授权项接口
                url = getBaseUrl() + "api/v1/products/supported-authorization";
                break;
            case API_IOT_DEV_SUBDEV_REGIST:
                //子设备接入注册接口
                url = getBaseUrl() + "api/v1/subDevices/regist";
                break;
            case API_SAVE_USER_CFG:
                url = getBaseUrl() + "api/v1/user/cfg/save";
                break;
            case API_QUERY_USER_CFG:
                url = getBaseUrl() + "api/v1/user/cfg/query";
                break;
            case API_QUERY_CODE_RELATE:
                //设备绑定关联查询接口
                url = getBaseUrl() + "iotplat/regist/v1/devices/bind/codeRelate";
                break;
            case API_QUERY_BIND_RESULT:
                //设备绑定信息结果接口
                url = getBaseUrl() + "iotplat/regist/v1/devices/bind/result";
                break;
            case API_QUERY_OPENID:
                url = getBaseUrl() + "iotplat/cloud/v1/user/openid/query";
                break;
            case API_QUERY_MQTT_SERVER:
                url = getBaseUrl() + "api/v1/mqtt/queryServer";
                break;
            case API_QUERY_MQTT_PUBLIC_CRT:
                url = getBaseUrl() + "api/v1/mqtt/getPublicCrt";
                break;
        }

        // Rewrites literal production hosts in test mode, except for dcl URLs. Health URLs get the
        // health test host, and everything else has the production iot base replaced with
        // getTestBaseUrl. For URLs built by getBaseUrl, and for "", that replacement changes
        // nothing. Example: in test mode API_QUERY_MATTER_LIST arrives as the production host plus
        // "h5/151/#/" and leaves with the test host instead.
        if (isTestEnvironment() && !url.startsWith("https://iot.vendor.example/api/v1/matter/dcl")) {
            // A prefix test on the scheme and the start of the host. The replace on the next line
            // changes the URL only if it contains the full production health base, trailing slash
            // included.
            if (url.startsWith("https://health")) {
                url = url.replace("https://health.vendor.example/", "https://health-test.vendor.example/");
            } else {
                // String.replace matches the production base only exactly as written; a URL on any
                // other host passes through unchanged.
                url = url.replace("https://iot.vendor.example/", getTestBaseUrl());
            }

        }
        // Applied last, so the property override also covers health, dcl and test-host URLs, not
        // only production ones.
        return standIn(url);
    }

    /**
     * With the system property vhome.server set (the servers' stand-in, see the README), every host
     * moves to that address; unset, the URL stays as built.
     */
    public static String standIn(String url) {
        // Reads the property on every call. When the property is absent, the input comes back
        // unchanged, including "" and non-http strings.
        String host = System.getProperty("vhome.server");
        // The pattern consumes the scheme, the host and the slash after the host, so the property
        // value must end with "/" to keep a separator. Example: with value V, an input whose path
        // is "api/v1/tags" becomes V followed by "api/v1/tags". The "^" anchor limits this to a
        // leading http or https prefix. replaceFirst reads "$" and "\" in the replacement as group
        // references and escapes. url must be non-null when the property is set.
        return host == null ? url : url.replaceFirst("^https?://[^/]+/", host);
    }

    /**
     * True when GlobalConfig.isTestDev() reports a test device, or when the system property read
     * below equals exactly "test".
     */
    public static boolean isTestEnvironment() {
        String vivoVhomeIp = ReflectHelper.SystemPropertiesHelper.get("vivo.vhome.ip");
        // TextUtils.equals compares against a non-null literal, so an absent property counts as
        // not equal and leaves the decision to isTestDev.
        return  GlobalConfig.isTestDev() || TextUtils.equals(vivoVhomeIp, "test");
    }


    /**
     * Returns the root with a trailing slash, so every case path is written without a leading one.
     * In test mode it returns getTestBaseUrl instead.
     */
    public static String getBaseUrl() {
        if (isTestEnvironment()) {
            return getTestBaseUrl();
        }
        return "https://iot.vendor.example/";
    }

    /**
     * Also serves as the replacement text for the production base in getApiUrl and buildApiUrl.
     * Those replacements drop the production base's trailing slash, so this value must keep its
     * own.
     */
    public static String getTestBaseUrl() {
        return "https://iot-test.vendor.example/";
    }
    /**
     * Builds an endpoint from any path relative to the api root, with no dcl exemption. Example:
     * "v1/tags" gives the production base plus "api/v1/tags". In test mode the base becomes
     * getTestBaseUrl, and standIn then applies. A path starting with "/" produces a double slash.
     */
    public static String buildApiUrl(String path) {
        String result = "https://iot.vendor.example/api/" + path;
        if (isTestEnvironment()) {
            result = result.replace("https://iot.vendor.example/", getTestBaseUrl());
        }
        return standIn(result);
    }

    /**
     * True only for a non-empty string that starts with one of five fixed prefixes: the hap
     * scheme's "app/", or an "/app/" path on either of two hosts over http or https. startsWith is
     * case-sensitive, so an upper-case scheme or host gives false.
     */
    public static boolean isHapAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://brivirel.org/app/")
                || url.startsWith("https://brivirel.org/app/")
                || url.startsWith("hap://app/")
                || url.startsWith("http://hybrid.vendor.example/app/")
                || url.startsWith("https://hybrid.vendor.example/app/");
    }

    /**
     * Adds a __SRC__ parameter holding this app's package name and a type label chosen from the
     * card's getFrom(). The url comes back untouched when context or the card is null or the url
     * is empty. The separator is "&" or "?", depending on whether the matched link has content
     * after the app id; links that do not match the pattern get "?". The parameter value is
     * appended raw, with braces and colons not encoded.
     */
    public static String appendSourceParam(Context context, OperationCardInfo operationCardInfo, String url) {
        //跳转到快应用时，给url追加参数__SRC__={packageName:...,type:...}
        if (context == null || operationCardInfo == null || TextUtils.isEmpty(url)) {
            return url;
        }
        // The builder starts with the whole url, so the parameter always lands at the very end,
        // after any fragment the url already has.
        StringBuilder newUrl = new StringBuilder(url);

        // The host part must be absent or exactly brivirel.org. So hybrid.vendor.example URLs, which
        // isHapAppUrl accepts, never match and take the "?" branch. find() looks for the pattern
        // anywhere in the string, not only at its start.
        Pattern pattern = Pattern.compile("(hap|http|https)://(hapjs\\.org/)?app/([^/?#]+)/?(.*)");
        Matcher matcher = pattern.matcher(url);
        // Fails, and so falls back to "?", for links whose host is neither absent nor the one
        // optional host in the pattern. The exception is when a matching link appears later in the
        // string, for example inside a query value.
        if (matcher.find()) {
            String path = matcher.group(3);
            String param = "/" + matcher.group(4);
            // 跳转路径中各组的解释：
            // hap|http|https 对应第1组，协议
            // (brivirel\.org/)? 对应第2组，可选
            // 第3组，匹配 / 和 ? # 外的所有字符，是应用的标识
            // /？(.*) 第4组，之后的所有字符串，没有就是空字符串

            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(param) && param.length() > 1) {
                newUrl.append("&__SRC__={");
            } else {
                newUrl.append("?__SRC__={");
            }
        } else {
            newUrl.append("?__SRC__={");
        }

        // The package name is read from the passed context at call time. For a card whose
        // getFrom() is neither 2 nor 3, the url ends with "{packageName:" plus that name plus
        // ",type:iot_first_banner}".
        newUrl.append("packageName:").append(context.getPackageName()).append(",").append("type:");
        int type = operationCardInfo != null ? operationCardInfo.getFrom() : 0;
        // getFrom() values 2 and 3 select the two food labels; every other value, including 0 and
        // negatives, falls to the banner label.
        if (type == 2) {
            newUrl.append("iot_food_topic");
        } else if (type == 3) {
            newUrl.append("iot_food_info");
        } else {
            newUrl.append("iot_first_banner");
        }
        newUrl.append("}");
        return newUrl.toString();
    }

    /**
     * Alias of isTestEnvironment with no logic of its own, so any change to the test check changes
     * this result too.
     */
    public static boolean isDebug() {
        return isTestEnvironment();
    }

    /**
     * A second alias of isTestEnvironment; it and isDebug always agree, because both return the
     * same call.
     */
    public static boolean isDebugEnvironment() {
        return isTestEnvironment();
    }
}
