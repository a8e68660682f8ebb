/*
 * Mutable bean describing a device targeted by a voice command, with its room, house, app and
 * control settings. Apart from properties every field is a String, including all, iot_command and
 * supportSelectAll, so flags and nested command data arrive here as text and must be parsed by the
 * reader. Nothing is validated or defaulted.
 */
package com.vivo.vhome.component.voice;

import java.util.Map;

public class VoiceDeviceBean {
    private String device_name;
    private String controlMode;
    private String deviceSetting;
    /**
     * Held as raw text, unlike LocalVoiceBean and VoiceIotCommandBean, which model the command as
     * objects.
     */
    private String iot_command;
    /**
     * String here, while VoiceIotCommandBean keeps its all as an int, so values must be converted
     * when moving between them.
     */
    private String all;
    private String device;
    private String room;
    private String house;
    private String app_name;
    private String supportSelectAll;
    private String app;
    // 可执行状态
    private String executable_status;
    private Map<String, Object> properties;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getDeviceSetting() {
        return deviceSetting;
    }

    public void setDeviceSetting(String deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    public String getSupportSelectAll() {
        return supportSelectAll;
    }

    public void setSupportSelectAll(String supportSelectAll) {
        this.supportSelectAll = supportSelectAll;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getIot_command() {
        return iot_command;
    }

    public void setIot_command(String iot_command) {
        this.iot_command = iot_command;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    /**
     * Returns Object although the field and setter use Map<String, Object>, so callers must cast
     * back, and the result may be null.
     */
    public Object getProperties() {
        return properties;
    }

    /**
     * Stores the caller's map reference without copying.
     */
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getExecutable_status() {
        return executable_status;
    }

    public void setExecutable_status(String executable_status) {
        this.executable_status = executable_status;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
