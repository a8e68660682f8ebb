/*
 * Reports plugin events for analytics, always tagged with one shared device record. The host calls
 * cacheDeviceInfo to fill that record, and reportEvent reads it later. reportEvent parses the
 * optional JSON params and picks a report by propUuid, using code/msg or name fields from the
 * params. Errors about an invalid program go straight to DataReportHelper.
 */
package com.vivo.vhome.iot;

import android.support.annotation.NonNull;

import com.vivo.iot.sdk.core.iotfaces.IPluginDataReport;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * iot数据上报
 */
public class DataReporter implements IPluginDataReport {
    private static final String LOG_TAG = "PluginDataReport";
    private static final String EVENT_GUIDE_PAGE_SHOW = "config_guid_page_show";
    private static final String EVENT_CONFIG_START = "config_start";
    private static final String EVENT_CONFIG_SUCCESS = "config_success";
    private static final String EVENT_CONFIG_FAIL = "config_fail";
    private static final String EVENT_CONFIG_CLICK = "config_click";
    private static final String EVENT_CONTROL_CLICK = "control_click";

    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_NAME = "name";

    /**
     * This one static instance is shared by every DataReporter. Events reported before any
     * cacheDeviceInfo call carry a freshly built DeviceInfo.
     */
    private static DeviceInfo cachedDeviceInfo = new DeviceInfo();

    @Override
    public void reportProgramInvalid(int errorCode, String errorMsg) {
        DataReportHelper.reportProgramInvalid(errorCode, errorMsg);
    }

    @Override
    public void reportEvent(String pluginId, String vendorId, String behaviorName, String time, String propUuid, String params) {
        // json stays null when params is null or is not valid JSON, so each case below falls back
        // to empty strings rather than failing.
        JSONObject json = null;
        try {
            if (params != null) {
                json = new JSONObject(params);
            }
        } catch (JSONException e) {
            //json parse exception
        }
        // propUuid must not be null, because a switch on a null String throws
        // NullPointerException. Unmatched ids fall to default and report nothing.
        switch (propUuid) {
            case EVENT_GUIDE_PAGE_SHOW:

                break;
            case EVENT_CONFIG_START:

                break;
            case EVENT_CONFIG_SUCCESS:

                break;
            case EVENT_CONFIG_FAIL:
                String code = "";
                String msg = "";
                if (json != null) {
                    // optString returns "" for a missing key, so {"code":"5"} reports code "5"
                    // with msg "".
                    code = json.optString(KEY_CODE);
                    msg = json.optString(KEY_MSG);
                }
                DataReportHelper.reportRpkConfigFailExposure(cachedDeviceInfo, code, msg);
                break;
            case EVENT_CONFIG_CLICK:
                String config = "";
                if (json != null) {
                    config = json.optString(KEY_NAME);
                }
                DataReportHelper.reportRpkConfigBtnClick(cachedDeviceInfo, config);
                break;
            case EVENT_CONTROL_CLICK:
                String control = "";
                if (json != null) {
                    control = json.optString(KEY_NAME);
                }
                DataReportHelper.reportRpkControlBtnClick(cachedDeviceInfo, control);
                break;
            default:
                break;
        }
    }

    /**
     * Copies six fields onto the shared instance instead of replacing it, so any other fields keep
     * whatever they held before. Events reported afterwards use these values.
     */
    public static void cacheDeviceInfo(@NonNull DeviceInfo deviceInfo) {
        cachedDeviceInfo.setManufacturerId(deviceInfo.getManufacturerId());
        cachedDeviceInfo.setManufacturerName(deviceInfo.getManufacturerName());

        cachedDeviceInfo.setKind(deviceInfo.getKind());
        cachedDeviceInfo.setClassName(deviceInfo.getClassName());
        cachedDeviceInfo.setProductId(deviceInfo.getProductId());
        cachedDeviceInfo.setCpDeviceId(deviceInfo.getCpDeviceId());
    }
}
