/*
 * Holds the shared constants for talking to the home-device server: integer request types, an
 * endpoint URL for each type, parameter key strings, scene time-rule tokens, flags, and numeric
 * status and error codes. ServerUrls.getUrl switches on the request-type integers to pick one of
 * the URL strings declared here. In test mode it then rewrites the production host inside that
 * string. The class keeps no state. Every member is a static final primitive or String with a
 * constant initializer, so the compiler copies its value into each caller, and changing a value
 * means rebuilding the code that uses it.
 */
package com.vivo.vhome.server;

/**
 * api constants
 */
public class ApiConstants {
    /**
     * Request types run from 1 to 39 with no gaps, and each value is a case label in the switch of
     * ServerUrls.getUrl. Two types sharing a number would stop that switch from compiling. A new
     * type that has no matching case there falls to the default branch and yields an empty url.
     */
    public static final int typeUserInfoUpdate = 1;
    public static final int typeProductsQuery = 2;
    public static final int typeDevicesByRoom = 3;
    public static final int typeDeviceStatus = 4;
    public static final int typeDeviceControl = 5;
    public static final int typeDeviceUnbind = 6;
    public static final int typeDeviceBind = 7;
    public static final int typeDeviceModify = 8;
    public static final int typeRoomManage = 9;
    public static final int typeRoomDelete = 10;
    public static final int typeRoomList = 11;
    public static final int typeSceneManage = 12;
    public static final int typeSceneDelete = 13;
    public static final int typeSceneList = 14;
    public static final int typeProductTypes = 15;
    public static final int typeApkDownload = 16;
    public static final int typeManufacturerList = 17;
    public static final int typeConfigGet = 18;
    public static final int typeBindNotify = 19;
    public static final int typeGroupMsg = 20;
    public static final int typeMessageDetail = 21;
    public static final int typeMessageRemove = 22;
    public static final int typeNegativeDeviceStatus = 23;
    public static final int typeSceneTrigger = 24;
    public static final int typeFunctionSupport = 25;
    public static final int typeProductTypeQuery = 26;
    public static final int typeCard = 27;
    public static final int typeShareGenCode = 28;
    public static final int typeShareAccept = 29;
    public static final int typeShareRemove = 30;
    public static final int typeShareManage = 31;
    public static final int typeAuthorizeCode = 32;
    public static final int typeHybridControl = 33;
    public static final int typeHybridStatus = 34;
    public static final int typeSceneDeleteByName = 35;
    public static final int typeErrorReport = 36;
    public static final int typeLogUpload = 37;
    /**
     * The push types are numbered last but appear in the middle of the getUrl switch, since case
     * order there has no effect on the result.
     */
    public static final int typePushRealm = 38;
    public static final int typePushTlsCert = 39;

    /**
     * server urls
     */

    public static final String shareGenCodeUrl = "https://iot.example/api/v1/devices/share/genCode";
    public static final String shareAcceptUrl = "https://iot.example/api/v1/devices/share/accept";
    public static final String shareRemoveUrl = "https://iot.example/api/v1/devices/share/remove";
    public static final String shareManageUrl = "https://iot.example/api/v1/devices/share/manage";
    public static final String cardUrl = "https://iot.example/api/v1/card";
    public static final String messageRemoveUrl = "https://iot.example/api/v1/message/remove";

    public static final String authorizeCodeUrl = "https://iot.example/api/v1/user/authrizeCode";
    public static final String hybridDeviceStatusUrl = "https://iot.example/api/v1/hybrid/deviceStatus";
    public static final String hybridDeviceControlUrl = "https://iot.example/api/v1/hybrid/deviceControl";

    public static final String errorReportUrl = "https://iot.example/api/v1/error/report";
    public static final String logUploadUrl = "https://iot.example/api/v1/log/upload";
    public static final String pushRealmUrl = "https://iot.example/api/v1/pushRealm";
    public static final String pushTlsCertUrl = "https://iot.example/api/v1/pushTLSCert";

    /**
     * userInfoUpdateUrl sits on a separate user-center host. getUrl returns it directly from its
     * case, so neither the test-host rewrite nor the ApiUrls.standIn step is applied to it.
     */
    public static final String userInfoUpdateUrl = "https://usercenter.example/user/info/base/update.do";
    /**
     * The products query uses a v2 path while the other iot endpoints here use v1, so a bulk
     * version change must treat it separately.
     */
    public static final String productsQueryUrl = "https://iot.example/api/v2/products/productsQuery";
    public static final String productTypeQueryUrl = "https://iot.example/api/v1/products/productTypeQuery";

    public static final String sceneTriggerUrl = "https://iot.example/api/v1/scenes/trigger";
    public static final String functionSupportUrl = "https://iot.example/api/v1/functions/support";
    public static final String productTypesUrl = "https://iot.example/api/v1/products/types";
    public static final String apkDownloadUrl = "https://iot.example/interfaces/apk/download";
    public static final String manufacturerListUrl = "https://iot.example/api/v1/manufacturer/queryList";
    public static final String configGetUrl = "https://iot.example/api/v1/configs/get";

    public static final String bindNotifyUrl = "https://iot.example/api/v1/devices/bindNotify";
    public static final String groupMsgUrl = "https://iot.example/api/v1/message/groupMsg";
    public static final String messageDetailUrl = "https://iot.example/api/v1/message/detail";

    /**
     * For each param constant, the string value is the literal key and the Java name is only a
     * label. The two can differ in case or spelling; for example, paramUserId holds the lower-case
     * text "userid".
     */
    public static final String paramImei = "imei";
    public static final String paramRoomId = "roomId";
    public static final String paramRoomName = "roomName";
    public static final String paramManufacturerId = "manufacturerId";
    public static final String paramDeviceName = "deviceName";
    public static final String paramDevices = "devices";
    public static final String paramIp = "ip";
    public static final String paramSsid24 = "ssid24";
    public static final String paramSsid5 = "ssid5";
    public static final String paramDeviceId = "deviceId";
    public static final String paramDeviceUuid = "deviceUuid";
    public static final String paramSceneId = "sceneId";
    public static final String paramSceneIds = "sceneIds";
    public static final String paramDeviceSetting = "deviceSetting";
    public static final String paramSceneSetting = "sceneSetting";
    public static final String paramSceneName = "sceneName";
    public static final String paramSceneType = "sceneType";
    public static final String paramSceneValue = "sceneValue";
    public static final String paramIcon = "icon";
    public static final String paramTypeId = "typeId";
    public static final String paramSort = "sort";

    public static final String paramNickname = "nickname";
    public static final String paramAvatar = "avatar";

    public static final String paramShareCode = "shareCode";
    public static final String paramShareDevices = "shareDevices";
    /**
     * This holds the same text, "deviceId", as paramDeviceId, so the two constants name one key
     * and can be swapped without any change in the resulting string.
     */
    public static final String paramDeviceId2 = "deviceId";
    public static final String paramAccepterVivoOpenId = "accepterVivoOpenId";
    public static final String paramErrorMessage = "errorMessage";
    public static final String paramPackageName = "packageName";
    public static final String paramDescription = "description";
    public static final String paramEmail = "email";
    public static final String paramDtoStr = "dtoStr";
    public static final String paramFile = "file";
    public static final String paramVersion = "version";


    public static final String paramPhoneBrand = "phoneBrand";
    public static final String paramModel = "model";
    public static final String paramVivoToken = "vivoToken";
    public static final String paramVivoOpenId = "vivoOpenId";
    public static final String paramUserId = "userid";
    public static final String paramCookie = "Cookie";
    public static final String paramType = "type";

    public static final String paramTimestamp = "timestamp";
    public static final String paramVersionCode = "versionCode";
    public static final String paramEm = "em";
    public static final String paramQrcode = "qrcode";
    public static final String paramBle = "ble";
    public static final String paramWifi = "wifi";
    public static final String paramProducts = "products";
    public static final String paramLan = "lan";
    /**
     * valueZero and valueOne, together with valueTwo to valueFive further down, are plain integers
     * 0 to 5. This class gives them no further meaning.
     */
    public static final int valueZero = 0;
    public static final int valueOne = 1;
    public static final String paramProductTypeId = "productTypeId";
    public static final String paramLastPullTime = "lastPullTime";
    public static final String paramMsgIds = "msgIds";

    public static final String paramCurPlatformVerCode = "curPlatformVerCode";
    public static final String paramLastMsgId = "lastMsgId";
    public static final String paramPosition = "position";

    public static final String paramProductId = "productId";
    public static final String paramSceneDeviceId = "sceneDeviceId";
    public static final String paramEnable = "enable";
    public static final String paramHour = "hour";
    public static final String paramMinute = "minute";
    public static final String paramTimeRule = "timeRule";
    public static final String paramLatitude = "latitude";
    public static final String paramLongitude = "longitude";
    public static final String paramVendorId = "vendorId";

    /**
     * server type params
     */
    public static final String valueWorkday = "WORKDAY";
    /**
     * The time-rule tokens from WORKDAY to WEEKDAY are upper-case words joined by underscores.
     * Because they are plain String constants, any change of case or spelling produces a different
     * value for every caller.
     */
    public static final String valueOnce = "ONCE";
    public static final String valueEveryday = "EVERYDAY";
    public static final String valueCustomSunday = "CUSTOM_SUNDAY";
    public static final String valueCustomSaturday = "CUSTOM_SATURDAY";
    public static final String valueCustom = "CUSTOM";
    public static final String valueWeekday = "WEEKDAY";
    /**
     * bussiness params
     */

    public static final String paramConditions = "conditions";
    public static final String paramConditionType = "conditionType";


    /**
     * product prop type
     */
    public static final String paramProperties = "properties";
    public static final String paramConditionVal = "conditionVal";
    public static final String paramConditionProperties = "conditionProperties";

    /**
     * These result codes are numbered but not named. errorCode6010Alt repeats the value 6010 of
     * errorCode6010 further down, so one switch statement cannot use both as case labels.
     */
    public static final int errorCode6013 = 6013;
    public static final int errorCode6020 = 6020;
    public static final int errorCode6021 = 6021;
    public static final int errorCode9999 = 9999;
    public static final int errorCode6010Alt = 6010;
    public static final int errorCode6041 = 6041;
    public static final int errorCode6042 = 6042;
    public static final int errorCode6043 = 6043;
    public static final int errorCode6044 = 6044;
    public static final int errorCode6045 = 6045;
    /**
     * flag
     */
    public static final int flagTrue = 1;
    /**
     * flagTrue and flagFalse encode a boolean as 1 and 0. These are the same numbers as valueOne
     * and valueZero, so the two pairs compare equal.
     */
    public static final int flagFalse = 0;

    public static final int valueTwo = 2;
    public static final int valueThree = 3;
    public static final int valueFour = 4;
    public static final int valueFive = 5;
    public static final String keyOperation = "operation";
    public static final String keyIntroduction = "introduction";

    /**
     * http code
     */
    public static final int httpOk = 200;
    /**
     * httpOk, httpRequestTimeout and httpServerError are the standard HTTP status codes 200 OK,
     * 408 Request Timeout and 500 Internal Server Error.
     */
    public static final int httpRequestTimeout = 408;
    public static final int httpServerError = 500;
    /**
     * vhome error code
     */
    public static final int errorCode1001 = 1001;
    /**
     * These application codes span the 1000s, 5000 and the 6000s, and the numbering has gaps, for
     * example no 1003, 1004 or 1011. Only the listed numbers have a named constant.
     */
    public static final int errorCode1002 = 1002;
    public static final int errorCode1005 = 1005;
    public static final int errorCode1006 = 1006;
    public static final int errorCode1007 = 1007;
    public static final int errorCode1008 = 1008;
    public static final int errorCode1009 = 1009;
    public static final int errorCode1010 = 1010;
    public static final int errorCode1012 = 1012;
    public static final int errorCode1013 = 1013;
    public static final int errorCode1014 = 1014;
    public static final int errorCode1015 = 1015;
    public static final int errorCode5000 = 5000;
    public static final int errorCode6001 = 6001;
    public static final int errorCode6002 = 6002;
    public static final int errorCode6010 = 6010;
    public static final int errorCode6012 = 6012;

    /**
     * These device, room and scene endpoints are declared after the codes but are resolved by
     * getUrl like the URLs above. Each contains the iot base prefix, so each is rewritten in test
     * mode.
     */
    public static final String roomDevicesListUrl = "https://iot.example/api/v1/devices/listByRoom";
    public static final String deviceStatusUrl = "https://iot.example/api/v1/device/deviceStatus";
    public static final String negativeDeviceStatusUrl = "https://iot.example/api/v1/negative/deviceStatus";
    public static final String deviceControlUrl = "https://iot.example/api/v1/device/deviceControl";
    public static final String deviceUnbindUrl = "https://iot.example/api/v1/device/unbind";
    public static final String deviceBindUrl = "https://iot.example/api/v1/device/bind";
    public static final String deviceModifyUrl = "https://iot.example/api/v1/device/modify";
    public static final String roomManageUrl = "https://iot.example/api/v1/rooms/manage";
    public static final String roomDeleteUrl = "https://iot.example/api/v1/rooms/delete";
    public static final String roomListUrl = "https://iot.example/api/v1/rooms/list";
    public static final String sceneManageUrl = "https://iot.example/api/v1/scenes/manage";
    public static final String sceneDeleteUrl = "https://iot.example/api/v1/scenes/delete";
    public static final String sceneDeleteByNameUrl = "https://iot.example/api/v1/scenes/deleteByName";
    public static final String sceneListUrl = "https://iot.example/api/v1/scenes/listByScense";
}
