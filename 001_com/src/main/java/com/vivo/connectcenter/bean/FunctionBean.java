/*
 * Describes one function offered by a device: its service and device ids, display name or name
 * resource id, the action to run with its data, the panel it belongs to, and active and enabled
 * flags. It is Parcelable so that DeviceInfo can nest a list of these through CREATOR.
 * writeToParcel, the Parcel constructor and readFromParcel share one field order, which differs
 * from the declaration order.
 */
package com.vivo.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 功能数据
 */
public class FunctionBean implements Parcelable {
    /**
     * 服务id
     */
    private String serviceId;
    /**
     * 功能名字
     */
    private String name;

    /**
     * 功能名字文字ID
     */
    private int nameResId;

    /**
     * 功能跳转URL 或者 执行的值
     */
    private String actionData;
    /**
     * 动作类型: link、invoke、option、none
     */
    @ActionTypeStr
    private String actionType="none";


    /**
     * 功能的面板类型,类型为PanelNameStr
     */
    @PanelNameStr
    private String panelType = "PANEL_CONNECT";

    /**
     * 功能是否激活
     */
    private boolean isActiveFunction;


    /**
     * 功能是否可用, 默认可用
     */
    private boolean functionEnable=true;

    /**
     * Written to the parcel after panelType and before nameResId, like every other field in the
     * fixed order.
     */
    private String deviceId;

    /**
     * Keeps the field defaults: actionType "none", panelType "PANEL_CONNECT", functionEnable true,
     * isActiveFunction false, null strings and nameResId 0.
     */
    public FunctionBean() {
    }

    /**
     * Reads serviceId, name, the two flags, actionData, actionType, panelType, deviceId and
     * finally nameResId, matching writeToParcel; parcel values replace the defaults, so a null
     * actionType that was written out comes back null rather than "none".
     */
    protected FunctionBean(Parcel in) {
        serviceId = in.readString();
        name = in.readString();
        // Flags are stored as one byte each, 1 for true and 0 for false.
        isActiveFunction = in.readByte() != 0;
        functionEnable = in.readByte() != 0;
        actionData = in.readString();
        actionType = in.readString();
        panelType = in.readString();
        deviceId = in.readString();
        nameResId = in.readInt();
    }

    /**
     * Lets the framework and DeviceInfo's createTypedArrayList rebuild instances from a parcel.
     */
    public static final Creator<FunctionBean> CREATOR = new Creator<FunctionBean>() {
        @Override
        public FunctionBean createFromParcel(Parcel in) {
            return new FunctionBean(in);
        }

        @Override
        public FunctionBean[] newArray(int size) {
            return new FunctionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(name);
        dest.writeByte((byte) (isActiveFunction ? 1 : 0));
        dest.writeByte((byte) (functionEnable ? 1 : 0));
        dest.writeString(actionData);
        dest.writeString(actionType);
        dest.writeString(panelType);
        dest.writeString(deviceId);
        dest.writeInt(nameResId);
    }

    /**
     * Refills an existing object with the same read order as the Parcel constructor, overwriting
     * every field.
     */
    public void readFromParcel(Parcel in) {
        serviceId = in.readString();
        name = in.readString();
        isActiveFunction = in.readByte() != 0;
        functionEnable = in.readByte() != 0;
        actionData = in.readString();
        actionType = in.readString();
        panelType = in.readString();
        deviceId = in.readString();
        nameResId = in.readInt();
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    @ActionTypeStr
    public String getActionType() {
        return actionType;
    }

    public void setActionType(@ActionTypeStr String actionType) {
        this.actionType = actionType;
    }

    @PanelNameStr
    public String getPanelType() {
        return panelType;
    }

    public void setPanelType(@PanelNameStr String panelType) {
        this.panelType = panelType;
    }

    public boolean isActiveFunction() {
        return isActiveFunction;
    }

    public void setActiveFunction(boolean activeFunction) {
        isActiveFunction = activeFunction;
    }

    public boolean isFunctionEnable() {
        return functionEnable;
    }

    public void setFunctionEnable(boolean functionEnable) {
        this.functionEnable = functionEnable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
