/*
 * Serializable bean for one device inside a scene, holding its ids, display data, a map of control
 * properties and a list of condition properties. It is what SceneData hands out when a caller asks
 * for condition or control devices. Two flags record whether the device can be checked and whether
 * it is checked. The nested ConditionPropertiesBean describes one property key and value with two
 * int markers.
 */
package com.vivo.vhome.scene.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 设备bean
 */
public class DevicesBean implements Serializable {

    /**
     * Fixed at 1 so Java serialization accepts saved forms as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    //设备id
    private String deviceId;

    //场景设备标识
    private int sceneDeviceId;

    // 启动标记
    private int enable;

    //设备属性
    private Map<String, String> controlProperties;

    // 设备名称
    private String deviceName;

    // 设备图片
    private String productImg;

    // 设备所在房间名称
    private String roomName;

    // 设备关联
    private int deviceRelation;

    // 属性集合
    private List<ConditionPropertiesBean> conditionProperties;

    //是否可以勾选
    private boolean isCanCheck;
    //是否勾选
    private boolean isChecked;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSceneDeviceId() {
        return sceneDeviceId;
    }

    public void setSceneDeviceId(int sceneDeviceId) {
        this.sceneDeviceId = sceneDeviceId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this bean.
     */
    public Map<String, String> getControlProperties() {
        return controlProperties;
    }

    /**
     * Keeps the caller's map reference as given, without copying it; null is accepted and stays
     * null.
     */
    public void setControlProperties(Map<String, String> controlProperties) {
        this.controlProperties = controlProperties;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getDeviceRelation() {
        return deviceRelation;
    }

    public void setDeviceRelation(int deviceRelation) {
        this.deviceRelation = deviceRelation;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this bean's
     * conditions.
     */
    public List<ConditionPropertiesBean> getConditionProperties() {
        return conditionProperties;
    }

    public void setConditionProperties(List<ConditionPropertiesBean> conditionProperties) {
        this.conditionProperties = conditionProperties;
    }

    /**
     * The field is isCanCheck, but the accessor pair is isCanCheck and setCanCheck, so bean tools
     * see a boolean property named canCheck.
     */
    public boolean isCanCheck() {
        return isCanCheck;
    }

    public void setCanCheck(boolean canCheck) {
        isCanCheck = canCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter drops the "is" prefix, so the assignment needs no this qualifier to reach the
     * field.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // Lists isChecked but not isCanCheck, and prints the map and the condition list through
        // their own toString.
        return "DevicesBean{" +
                "deviceId='" + deviceId + '\'' +
                ", sceneDeviceId=" + sceneDeviceId +
                ", enable=" + enable +
                ", isChecked=" + isChecked +
                ", controlProperties=" + controlProperties +
                ", deviceName='" + deviceName + '\'' +
                ", productImg='" + productImg + '\'' +
                ", roomName='" + roomName + '\'' +
                ", deviceRelation=" + deviceRelation +
                ", conditionProperties=" + conditionProperties +
                '}';
    }

    /**
     * One condition property: a key and string value plus two int markers, propertyRelation and
     * conditionVal, whose meanings the shown code does not set.
     */
    public static class ConditionPropertiesBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int propertyRelation;

        /**
         * Starts at 0 unless a setter or a deserializer gives another value.
         */
        private int conditionVal = 0;
        private String propertyKey;
        private String propertyValue;

        public int getConditionVal() {
            return conditionVal;
        }

        public void setConditionVal(int conditionVal) {
            this.conditionVal = conditionVal;
        }

        public String getPropertyKey() {
            return propertyKey;
        }

        public void setPropertyKey(String propertyKey) {
            this.propertyKey = propertyKey;
        }

        public int getPropertyRelation() {
            return propertyRelation;
        }

        public void setPropertyRelation(int propertyRelation) {
            this.propertyRelation = propertyRelation;
        }

        public String getPropertyValue() {
            return propertyValue;
        }

        public void setPropertyValue(String propertyValue) {
            this.propertyValue = propertyValue;
        }

        @Override
        public String toString() {
            // Prints all four fields, so the text can be read back next to the device that holds
            // the list.
            return "ConditionPropertiesBean{" +
                    "propertyRelation=" + propertyRelation +
                    ", conditionVal=" + conditionVal +
                    ", propertyKey='" + propertyKey + '\'' +
                    ", propertyValue='" + propertyValue + '\'' +
                    '}';
        }
    }
}
