/*
 * Turns MQTT message text into MqttMessage2 objects and extracts parts of their payloads: device
 * status lists pushed to DeviceStatusManager, a trigger list, or a device id. Each method catches
 * its parsing exceptions and logs them. Instead of throwing, it returns null, an empty list or an
 * empty string, or applies nothing.
 */
package com.vivo.vhome.push;

import android.text.TextUtils;

import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttParser {
    private static final String TAG = "MqttParser";

    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_HOME_PAGE_DEVICES = "homePageDevices";
    public static final String SERVICE_QUICK_APP = "quickApp";
    public static final String EVENT_HOME_PAGE_REFRESH = "HomePageRefresh";

    public static final String METHOD_NEW = "new";
    public static final String METHOD_UPDATE = "update";
    public static final String METHOD_DEVICE_STATUS = "deviceStatus";

    public static MqttMessage2 parseMessage(String json) {
        MqttMessage2 msg = null;
        try {
            // Missing keys become empty strings through optString, and a nested object value comes
            // back as its JSON text, so payload can be parsed again by the methods below.
            JSONObject jsonObject = new JSONObject(json);
            msg = new MqttMessage2();
            msg.service = jsonObject.optString("service");
            msg.method = jsonObject.optString("method");
            msg.seq = jsonObject.optString("seq");
            msg.payload = jsonObject.optString("payload");
        } catch (JSONException e) {
            VHomeLog.logError(TAG, "[parseMsg] error: " + e);
            msg = null;
        }
        return msg;
    }

    public static void parseDeviceStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            // A missing devices array throws inside this try, and then no status from the
            // message is applied.
            JSONObject msgJSONObj = new JSONObject(json);
            JSONArray devicesArray = msgJSONObj.optJSONArray("devices");
            // Every device is collected before a single updateStatusInfo call, so a bad element
            // anywhere cancels the whole update.
            HashMap<String, DeviceStatusManager.StatusInfo> status = new HashMap();
            for (int index = 0; index < devicesArray.length(); ++index) {
                JSONObject device = devicesArray.getJSONObject(index);
                DeviceStatusManager.StatusInfo deviceStatus = new DeviceStatusManager.StatusInfo();
                String deviceId = device.optString("deviceId");
                // Entries without a deviceId are skipped; a repeated id replaces the earlier entry
                // in the map.
                if (!TextUtils.isEmpty(deviceId)) {
                    JSONObject property = device.optJSONObject("properties");
                    if (property == null) {
                        property = new JSONObject();
                    }
                    // A missing online value yields -1 and a missing power value yields an empty
                    // string.
                    deviceStatus.state = property.optInt("online", -1);
                    deviceStatus.powerState = property.optString("power", "");
                    JSONArray propertyArray = device.optJSONArray("states");
                    if (propertyArray != null && propertyArray.length() > 0) {
                        // Only the first state is shown, e.g. stateName "Temp" and stateValue "26"
                        // give "Temp 26"; when one side is empty, the other is used alone.
                        JSONObject statusObj = propertyArray.getJSONObject(0);
                        String stateName = statusObj.optString("stateName");
                        String stateValue = statusObj.optString("stateValue");
                        if (!TextUtils.isEmpty(stateName) && !TextUtils.isEmpty(stateValue)) {
                            deviceStatus.statusText = stateName + " " + stateValue;
                        } else if (!TextUtils.isEmpty(stateName)) {
                            deviceStatus.statusText = stateName;
                        } else if (!TextUtils.isEmpty(stateValue)) {
                            deviceStatus.statusText = stateValue;
                        } else {
                            deviceStatus.statusText = "";
                        }
                    } else {
                        deviceStatus.statusText = "";
                    }

                    status.put(deviceId, deviceStatus);
                }
            }
            // An empty devices array still reaches this call, with an empty map.
            DeviceStatusManager.getInstance().updateStatusInfo(status);
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[parseDeviceStatus] error: " + e);
        }
    }

    /**
     * 解析消息中的 triggers 列表
     */
    public static ArrayList<String> parseTriggers(String payload) {
        ArrayList<String> triggers = new ArrayList<>();
        if (TextUtils.isEmpty(payload)) {
            return triggers;
        }
        try {
            JSONObject json = new JSONObject(payload);
            JSONArray triggersArr = json.optJSONArray("triggers");
            // A missing triggers array throws here and the empty list is returned; entries that
            // are not strings are added in their string form.
            for (int i = 0; i < triggersArr.length(); i++) {
                triggers.add(triggersArr.optString(i));
            }
        } catch (Exception e) {
            VHomeLog.logError(TAG, "[parseMsgNew] error: " + e);
        }
        return triggers;
    }

    /**
     * 获取消息中包含的设备id
     */
    public static String parseDeviceId(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                // Returns "" when the key is absent; invalid JSON or an empty payload also give
                // "".
                return json.optString("deviceId");
            } catch (Exception e) {
                VHomeLog.logError(TAG, "[parseDeviceId] error: " + e);
            }
        }
        return "";
    }
}
