/*
 * Builds analytics event maps for device card clicks and sends them through
 * ConnCenterCardSdk.onEventTracker. Both report methods read a BaseDevice. getDeviceType turns its
 * numeric device type into a Chinese label, and getDeviceStatus turns its connect state into a
 * short status word. The methods then add optional fun and operate_fun entries. A null device
 * makes either report return without sending anything.
 */
package com.vivo.connect.center.helper;

import android.text.TextUtils;

import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.common.bean.BaseDevice;
import com.vivo.connectcenter.common.utils.VLog;
import com.vivo.connectcenter.utils.CardStateUtils;

import java.util.HashMap;

public class DataReportHelper {

    private static final String TAG = "DataReportHelper";

    // 设备类型
    public static final String DEVICE_TYPE_IOT_AIR = "1";

    public static final String DEVICE_TYPE_IOT_CAMERA = "2";

    public static final String DEVICE_TYPE_IOT_LAMP = "27";

    public static final String DEVICE_TYPE_IOT_SOCKET = "18";

    public static final String DEVICE_TYPE_IOT_SWITCH = "39";

    /**
     * This code and DEVICE_TYPE_IOT_SOCKET both map to the same socket label in getDeviceType.
     */
    public static final String DEVICE_TYPE_IOT_MULTI_DEVICE = "115";

    /**
     * Reports a click on the home card. Unlike reportSecondPageClick, it records the open flag as
     * dv_fold and sends under its own event id.
     */
    public static void reportHomeDeviceClick(boolean open, String fun, int operateFun, BaseDevice deviceInfo, DeviceParameters deviceParameters) {
        if (deviceInfo == null) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("dv_ty", getDeviceType(deviceInfo, deviceParameters));
        eventMap.put("dv_bd", deviceInfo.getManufacturer());
        eventMap.put("dv_model", deviceInfo.getModel());
        eventMap.put("dv_id", deviceInfo.getId());
        eventMap.put("dv_status", getDeviceStatus(deviceInfo));
        eventMap.put("dv_fold", open ? "open" : "close");
        // is becomes yes only when the add state is 0; any other add state gives no.
        eventMap.put("is", deviceInfo.getAddState() == 0 ? "yes" : "no");
        // fun is left out when it is null or empty. operate_fun is added only when operateFun is
        // above zero, so callers pass 0 or less to leave it out.
        if (!TextUtils.isEmpty(fun)) {
            eventMap.put("fun", fun);
        }
        if (operateFun > 0) {
            eventMap.put("operate_fun", String.valueOf(operateFun));
        }
        VLog.v(TAG, "[reportHomeDeviceClick] " + eventMap);
        ConnCenterCardSdk.onEventTracker("A797|10004", eventMap);
    }

    public static void reportSecondPageClick(String fun, int operateFun, BaseDevice deviceInfo, DeviceParameters deviceParameters) {
        if (deviceInfo == null) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("dv_ty", getDeviceType(deviceInfo, deviceParameters));
        eventMap.put("dv_bd", deviceInfo.getManufacturer());
        eventMap.put("dv_model", deviceInfo.getModel());
        eventMap.put("dv_id", deviceInfo.getId());
        eventMap.put("dv_status", getDeviceStatus(deviceInfo));
        eventMap.put("is", deviceInfo.getAddState() == 0 ? "yes" : "no");
        if (!TextUtils.isEmpty(fun)) {
            eventMap.put("fun", fun);
        }
        if (operateFun > 0) {
            eventMap.put("operate_fun", String.valueOf(operateFun));
        }
        VLog.v(TAG, "[reportHomeDeviceClick] " + eventMap);
        ConnCenterCardSdk.onEventTracker("A797|10023", eventMap);
    }

    /**
     * Maps the device type code to a label and returns an empty string for a null device or any
     * code without a case. Only type 10 looks further, at the tertiary type in deviceParameters.
     * With no parameters, or with an unknown tertiary type, type 10 falls back to the general
     * smart-home label.
     */
    public static String getDeviceType(BaseDevice device, DeviceParameters deviceParameters) {
        if (device == null) {
            return "";
        }
        String str;
        switch (device.getDeviceType()) {
            case 10:
                if (deviceParameters != null) {
                    String tertiaryType = deviceParameters.getTertiaryType();
                    // A null tertiary type is switched as an empty string, because switching on a
                    // null String throws; it then lands in the default branch.
                    switch (tertiaryType == null ? "" : tertiaryType) {
                        case DEVICE_TYPE_IOT_AIR:
                            str = "空调";
                            break;
                        case DEVICE_TYPE_IOT_CAMERA:
                            str = "摄像头";
                            break;
                        case DEVICE_TYPE_IOT_LAMP:
                            str = "灯";
                            break;
                        case DEVICE_TYPE_IOT_SOCKET:
                        case DEVICE_TYPE_IOT_MULTI_DEVICE:
                            str = "插座";
                            break;
                        case DEVICE_TYPE_IOT_SWITCH:
                            str = "开关";
                            break;
                        default:
                            str = "智能家居";
                            break;
                    }
                } else {
                    str = "智能家居";
                }
                break;
            case 11:
                str = "车钥匙";
                break;
            case 3:
                str = "PC";
                break;
            case 5:
                str = "耳机";
                break;
            case 7:
                str = "手机";
                break;
            case 4:
                str = "手表";
                break;
            case 1:
                str = "电视";
                break;
            case 6:
                str = "车机";
                break;
            case 12:
                str = "打印机";
                break;
            case 2:
                str = "PAD";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Returns null only for a null device, which the report methods never pass because they return
     * early. Type 12 reads the raw connect state through getPrintDeviceStatus. Every other type
     * first goes through CardStateUtils.judgeHighLightState, whose result 0, 1 or 2 becomes no, ok
     * or on; any other result also counts as ok.
     */
    static String getDeviceStatus(BaseDevice device) {
        if (device == null) {
            return null;
        }
        String str;
        int status = device.getConnectState();
        if (device.getDeviceType() == 12) {
            str = getPrintDeviceStatus(status);
        } else {
            int i = CardStateUtils.judgeHighLightState(status);
            switch (i) {
                case 0:
                    str = "no";
                    break;
                case 1:
                    str = "ok";
                    break;
                case 2:
                    str = "on";
                    break;
                default:
                    str = "ok";
            }
        }

        return str;
    }

    /**
     * Starts from no and overrides it only for states 3 to 7. For example, status 4 gives ok_not,
     * 6 gives ok_use and 7 gives on, while 2 or 8 stays no.
     */
    private static String getPrintDeviceStatus(int status){
        String str ="no";
        switch (status){
            case 3:
            case 4:
            case 5:
                str = "ok_not";
                break;
            case 6:
                str ="ok_use";
                break;
            case 7:
                str ="on";
                break;
        }
        return str;
    }
}
