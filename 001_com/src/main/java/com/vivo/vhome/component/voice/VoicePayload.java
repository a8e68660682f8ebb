/*
 * Data holder that Gson fills from the payload object of a voice command, as returned by
 * VoiceControlBean.getPayload. With no serialized-name annotations, each JSON key maps to the
 * field of the same name, so keys such as iot_command and command_data keep their underscores.
 * VoiceLocalManger reads intent, iot_command and command_data, and parses the last two again from
 * JSON text.
 */
package com.vivo.vhome.component.voice;

public class VoicePayload {
    private String app;
    private String supportType;
    /**
     * Holds JSON as text, not as an object; the select-list path parses it into
     * VoiceIotCommandBean.
     */
    private String iot_command;
    /**
     * In the select-list path this sub-intent must equal the screen-cast intent, or nothing is
     * cast.
     */
    private String intent;
    private String msgId;
    private String isDoubleApp;
    /**
     * JSON array text of rooms; the single-device path parses it into a List of VoiceRoom and uses
     * the first device of the first room.
     */
    private String command_data;
    private String room;
    /**
     * A primitive int, so a missing key leaves 0 rather than null.
     */
    private int number;
    private String local;
    private String app_name;
    private String device_name;
    private String executable_status;
    private String device;
    private String properties;
    private String appisalive;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public String getIot_command() {
        return iot_command;
    }

    public void setIot_command(String iot_command) {
        this.iot_command = iot_command;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getIsDoubleApp() {
        return isDoubleApp;
    }

    public void setIsDoubleApp(String isDoubleApp) {
        this.isDoubleApp = isDoubleApp;
    }

    public String getCommand_data() {
        return command_data;
    }

    public void setCommand_data(String command_data) {
        this.command_data = command_data;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    /**
     * Declared after its accessors, but Gson still maps it by name like the other fields.
     */
    private String house;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getExecutable_status() {
        return executable_status;
    }

    public void setExecutable_status(String executable_status) {
        this.executable_status = executable_status;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getAppisalive() {
        return appisalive;
    }

    public void setAppisalive(String appisalive) {
        this.appisalive = appisalive;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
