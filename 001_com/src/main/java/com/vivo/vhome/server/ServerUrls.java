/*
 * Maps a request-type number from ApiConstants to its server endpoint URL and points that URL at a
 * test host when the device runs in test mode. getUrl picks the URL in one switch. On every call
 * it then asks isTestEnv whether to rewrite the production base into the test base, and passes the
 * result to ApiUrls.standIn. isTestEnv reads a system property and a global config flag each time
 * and caches nothing, so a change to either takes effect on the next getUrl call.
 */
package com.vivo.vhome.server;

import android.text.TextUtils;

import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.utils.ReflectHelper.SystemPropertiesHelper;

public class ServerUrls {
    /**
     * isTestEnv reads this system property. When its value equals testEnvValue, the test host is
     * used even if GlobalConfig does not report a test device.
     */
    private static final String ipConfigKey = "vivo.vhome.ip";
    private static final String testEnvValue = "test";

    private static final String prodBaseUrl = "https://iot.example/";
    private static final String testBaseUrl = "http://iot-test.example/";
    private static final boolean debugEnabled = false;

    /**
     * getUrl
     *
     * @param type type
     * @return url
     */
    public static String getUrl(int type) {
        // url starts empty so that an unknown type, which falls to the default branch, leaves it
        // as an empty string. The replace leaves that empty string unchanged, and it is then
        // passed to ApiUrls.standIn.
        String url = "";
        switch (type) {
            // The user-info case returns at once, skipping both the test-host rewrite and the
            // ApiUrls.standIn step. Its URL is on the user-center host, which the rewrite would
            // not match anyway.
            case ApiConstants.typeUserInfoUpdate:
                return ApiConstants.userInfoUpdateUrl;
            case ApiConstants.typeProductsQuery:
                url = ApiConstants.productsQueryUrl;
                break;
            case ApiConstants.typeDevicesByRoom:
                url = ApiConstants.roomDevicesListUrl;
                break;
            case ApiConstants.typeDeviceStatus:
                url = ApiConstants.deviceStatusUrl;
                break;
            case ApiConstants.typeDeviceControl:
                url = ApiConstants.deviceControlUrl;
                break;
            case ApiConstants.typeDeviceUnbind:
                url = ApiConstants.deviceUnbindUrl;
                break;
            case ApiConstants.typeDeviceBind:
                url = ApiConstants.deviceBindUrl;
                break;
            case ApiConstants.typeDeviceModify:
                url = ApiConstants.deviceModifyUrl;
                break;
            case ApiConstants.typeRoomManage:
                url = ApiConstants.roomManageUrl;
                break;
            case ApiConstants.typeRoomDelete:
                url = ApiConstants.roomDeleteUrl;
                break;
            case ApiConstants.typeRoomList:
                url = ApiConstants.roomListUrl;
                break;
            case ApiConstants.typeSceneManage:
                url = ApiConstants.sceneManageUrl;
                break;
            case ApiConstants.typeSceneDelete:
                url = ApiConstants.sceneDeleteUrl;
                break;
            case ApiConstants.typeSceneList:
                url = ApiConstants.sceneListUrl;
                break;
            case ApiConstants.typeProductTypes:
                url = ApiConstants.productTypesUrl;
                break;
            case ApiConstants.typeApkDownload:
                url = ApiConstants.apkDownloadUrl;
                break;
            case ApiConstants.typeManufacturerList:
                url = ApiConstants.manufacturerListUrl;
                break;
            case ApiConstants.typeConfigGet:
                url = ApiConstants.configGetUrl;
                break;
            case ApiConstants.typeBindNotify:
                url = ApiConstants.bindNotifyUrl;
                break;
            case ApiConstants.typeGroupMsg:
                url = ApiConstants.groupMsgUrl;
                break;
            case ApiConstants.typeMessageDetail:
                url = ApiConstants.messageDetailUrl;
                break;
            // Cases need not follow the numeric order of the types. Each type constant from 1 to
            // 39 has exactly one case in this switch.
            case ApiConstants.typePushRealm:
                url = ApiConstants.pushRealmUrl;
                break;
            case ApiConstants.typePushTlsCert:
                url = ApiConstants.pushTlsCertUrl;
                break;
            case ApiConstants.typeMessageRemove:
                url = ApiConstants.messageRemoveUrl;
                break;
            case ApiConstants.typeNegativeDeviceStatus:
                url = ApiConstants.negativeDeviceStatusUrl;
                break;
            case ApiConstants.typeSceneTrigger:
                url = ApiConstants.sceneTriggerUrl;
                break;
            case ApiConstants.typeFunctionSupport:
                url = ApiConstants.functionSupportUrl;
                break;
            case ApiConstants.typeProductTypeQuery:
                url = ApiConstants.productTypeQueryUrl;
                break;
            case ApiConstants.typeCard:
                url = ApiConstants.cardUrl;
                break;
            case ApiConstants.typeShareGenCode:
                url = ApiConstants.shareGenCodeUrl;
                break;
            case ApiConstants.typeShareAccept:
                url = ApiConstants.shareAcceptUrl;
                break;
            case ApiConstants.typeShareRemove:
                url = ApiConstants.shareRemoveUrl;
                break;
            case ApiConstants.typeShareManage:
                url = ApiConstants.shareManageUrl;
                break;
            case ApiConstants.typeAuthorizeCode:
                url = ApiConstants.authorizeCodeUrl;
                break;
            case ApiConstants.typeHybridControl:
                url = ApiConstants.hybridDeviceControlUrl;
                break;
            case ApiConstants.typeHybridStatus:
                url = ApiConstants.hybridDeviceStatusUrl;
                break;
            case ApiConstants.typeSceneDeleteByName:
                url = ApiConstants.sceneDeleteByNameUrl;
                break;
            case ApiConstants.typeErrorReport:
                url = ApiConstants.errorReportUrl;
                break;
            case ApiConstants.typeLogUpload:
                url = ApiConstants.logUploadUrl;
                break;
            default:
                break;
        }
        // The environment check runs after the switch on every call, so it reflects the current
        // system property and config flag rather than a value stored earlier.
        if (isTestEnv()) {
            // String.replace swaps every occurrence of the production base. A URL that does not
            // contain it, such as the empty string from an unknown type, comes back unchanged.
            url = url.replace(prodBaseUrl, testBaseUrl);
        }
        // Every case except user-info reaches this call, including unknown types that carry an
        // empty url.
        return ApiUrls.standIn(url);
    }

    /**
     * isTestEnv
     *
     * @return test return true while noraml return false
     */
    public static boolean isTestEnv() {
        // The property is read on every call, and nothing in this class keeps the result between
        // calls.
        String ip = SystemPropertiesHelper.get(ipConfigKey);
        // Either source is enough to select test mode. GlobalConfig.isTestDev() is checked first
        // and short-circuits. TextUtils.equals returns false when ip is null, so a missing
        // property yields normal mode unless the global flag is set.
        return GlobalConfig.isTestDev() || TextUtils.equals(ip, testEnvValue);
    }
}
