/*
 * Binds one device to the support data and the list of conditions it contributes to a smart scene
 * trigger. Device name, type, room, uid and id are read through the held DeviceInfo and come back
 * as empty strings when none is set. addConditions keeps conditions one per condition device id,
 * with -1 treated as no id, and getConditionByDeviceId looks them up the same way.
 */
package com.vivo.vhome.db;

import com.vivo.vhome.server.response.SceneSupportData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.vivo.vhome.db
 * @Description: 智能到家触发条件类
 */
public class SmartSceneSupportInfo extends BaseInfo {
    private SceneSupportData supportData;
    private DeviceInfo deviceInfo;
    /*
     * 智能到家触发条件设备信息序列化
     */
    private String deviceInfoJson;
    private List<ConditionDevicesData> conditions;

    public SceneSupportData getSupportData() {
        return supportData;
    }

    public void setSupportData(SceneSupportData supportData) {
        this.supportData = supportData;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceName() {
        return this.deviceInfo != null ? this.deviceInfo.getName() : "";
    }

    public String getDeviceType() {
        return this.deviceInfo != null ? this.deviceInfo.getDeviceTypeName() : "";
    }

    public String getRoomName() {
        return this.deviceInfo != null ? this.deviceInfo.getRoomName() : "";
    }

    public String getDeviceUid() {
        return this.deviceInfo != null ? this.deviceInfo.getDeviceUid() : "";
    }

    public String getDeviceInfoJson() {
        return deviceInfoJson;
    }

    public void setDeviceInfoJson(String deviceInfoJson) {
        this.deviceInfoJson = deviceInfoJson;
    }

    public void setConditions(List<ConditionDevicesData> conditions) {
        this.conditions = conditions;
    }

    /**
     * Empties the existing list in place rather than dropping it, so a list passed to
     * setConditions is cleared as well.
     */
    public void clearConditions() {
        if (this.conditions != null) {
            this.conditions.clear();
        }
    }

    /**
     * A condition whose device id matches an existing entry replaces it at the same index. A
     * condition with id -1 never matches and is always appended, so several -1 conditions can
     * build up in the list.
     */
    public void addConditions(ConditionDevicesData condition) {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }

        for (int i = 0; i < conditions.size(); i ++) {
            ConditionDevicesData data = conditions.get(i);
            if (data.getConditionDeviceId() == condition.getConditionDeviceId() && data.getConditionDeviceId() != -1) {
                conditions.set(i, condition);
                return;
            }
        }

        conditions.add(condition);
    }

    public List<ConditionDevicesData> getConditions() {
        return this.conditions;
    }

    /**
     * Never returns null. A missing list, an id of -1 or no match gives a new empty
     * ConditionDevicesData, which is not stored.
     */
    public ConditionDevicesData getConditionByDeviceId(long deviceId) {
        if (conditions == null) {
            return new ConditionDevicesData();
        }
        for (ConditionDevicesData data : conditions) {
            if (data.getConditionDeviceId() == deviceId && deviceId != -1) {
                return data;
            }
        }
        return new ConditionDevicesData();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SmartSceneSupportInfo{")
                .append("supportData=").append(supportData)
                .append(", deviceInfo='").append(deviceInfo).append('\'')
                .append(", conditions='").append(conditions != null ? conditions.toString() : "null").append('\'')
                .append('}');
        return sb.toString();
    }

    /**
     * Returns an empty string when no device is set.
     */
    public String getDeviceId() {
        return this.deviceInfo != null ? this.deviceInfo.getDeviceId() : "";
    }
}
