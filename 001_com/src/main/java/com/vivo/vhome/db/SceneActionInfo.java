/*
 * Holds one device action of a scene: the scene and device it belongs to, its on/off state and a
 * JSON string of device properties. Properties stay as raw text and are parsed with fastjson only
 * when getPropertiesObj is called. isValid requires the scene uid, device id and device name to be
 * non-empty. equals compares device id, rule uid, name, properties and state, treating null and
 * empty strings alike. The scene uid, device type and control state take no part in the
 * comparison.
 */
package com.vivo.vhome.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vivo.vhome.utils.VHomeLog;

import java.util.Map;

/**
 * @Package com.vivo.vhome.db
 * @Description: 情景执行信息
 */
public class SceneActionInfo extends BaseInfo {
    private static final String TAG = "SceneActionInfo";
    private String sceneUid = ""; // 情景uid
    private String deviceId = ""; // 设备id
    private String sceneDeviceId = ""; // 执行规则uid
    private String deviceName = ""; // 设备名称
    private int state = 1; // 是否开启，0关，1开
    private String properties = "";
    private String deviceType = "";
    private String controlState = "";// 控制情景需要保存状态数据

    public String getSceneUid() {
        return sceneUid;
    }

    public void setSceneUid(String sceneUid) {
        this.sceneUid = sceneUid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Parses the string device id as a long. Any parse failure, such as an empty or non-numeric
     * id, is printed with printStackTrace and yields 0.
     */
    public long getDeviceIdLong() {
        long id = 0;
        try {
            id = Long.parseLong(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSceneDeviceId() {
        return sceneDeviceId;
    }

    public void setSceneDeviceId(String sceneDeviceId) {
        this.sceneDeviceId = sceneDeviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProperties() {
        return properties;
    }

    /**
     * Parses the properties text anew on each call, so the returned map is a separate object and
     * editing it leaves the stored string unchanged.
     */
    public Map<String, Object> getPropertiesObj() {
        return JSON.parseObject(properties);
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    /**
     * The on/off state of the action.
     */
    public int getActionValue() {
        return state;
    }

    public String getControlState() {
        return controlState;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setControlState(String controlState) {
        this.controlState = controlState;
    }

    public boolean isValid() {
        // A failing action is logged at verbose level with its full toString before false is
        // returned.
        if (TextUtils.isEmpty(sceneUid) || TextUtils.isEmpty(deviceId) ||TextUtils.isEmpty(deviceName)) {
            VHomeLog.logVerbose(TAG, "[isValid] not valid:" + toString());
            return false;
        }
        return true;
    }

    /**
     * Treats null and empty as the same value, so stringEquals(null, "") is true. stringEquals("",
     * "a") is false because only one side is empty.
     */
    private boolean stringEquals(String str1, String str2) {
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        } else if (TextUtils.isEmpty(str1)) {
            return false;
        } else if (TextUtils.isEmpty(str2)) {
            return false;
        }
        return str1.equals(str2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SceneActionInfo) {
            SceneActionInfo info = (SceneActionInfo) obj;
            // State is compared on the field directly, so two actions for the same device and rule
            // with states 0 and 1 are not equal.
            if (stringEquals(deviceId, info.getDeviceId()) &&
                    stringEquals(sceneDeviceId, info.getSceneDeviceId()) &&
                    stringEquals(deviceName, info.getDeviceName()) &&
                    stringEquals(properties, info.getProperties()) &&
                    (state == info.state)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SceneActionInfo{").append("sceneUid='").append(sceneUid)
                .append('\'').append(", deviceId='").append(deviceId)
                .append('\'').append(", sceneDeviceId='").append(sceneDeviceId)
                .append('\'').append(", deviceName='").append(deviceName)
                .append('\'').append(", state=").append(state)
                .append(", properties='").append(properties).append('\'')
                .append(", controlState='").append(controlState).append('\'')
                .append(", isChecked=").append(isChecked)
                .append('}');
        return sb.toString();
    }
}
