/*
 * Carries one device's identity, type, using and add states, display text and layout flags, plus
 * its list of FunctionBean entries, so it can be passed between Android components as a
 * Parcelable. writeToParcel serializes the fields in a fixed order, and the Parcel constructor and
 * readFromParcel read them back in that same order, with the function list nested through
 * FunctionBean.CREATOR. setUsingState is the one setter that touches two fields: it moves the
 * current state into lastUsingState before storing the new one, so callers can see the previous
 * state. The other accessors are plain getters and setters with no validation.
 */
package com.vivo.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.connectcenter.common.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 设备信息
 */
public class DeviceInfo implements Parcelable {
    /**
     * Log tag used by setUsingState when it records a state change.
     */
    private static final String TAG= "DeviceInfo";
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备类型
     */
    @DeviceTypeStr
    private String deviceType;
    /**
     * 设备属性
     */
    private String property;

    /**
     * 当前状态
     */
    @UsingStateInt
    private int usingState;

    /**
     * 上一次状态
     */
    private int lastUsingState;

    /**
     * 设备的扩展信息
     */
    private String extData;

    /**
     * 功能列表
     */
    private List<FunctionBean> functionBeanList=new ArrayList<>();

    /**
     * 判断是否需要增加动画
     */
    private boolean shouldAnim;
    /**
     * 蓝牙设备的 manufacturer
     */
    private String manufacturer;
    /**
     * 蓝牙设备的 model
     */
    private String model;

    /**
     * 添加状态
     */
    @DeviceAddStateInt
    private int addState;

    /**
     * 连接状态文字
     */
    private String connectStateString;

    /**
     * 连接状态文字详细说明
     */
    private String connectStateExplain;

    /**
     * 是否显示自定义Loading布局
     */
    private boolean showCustomLoadingLayout;

    /**
     * 是否显示内部未连接布局
     */
    private boolean showInnerNotConnectedLayout;

    /**
     * Leaves every field at its default: strings null, ints 0 (so addState starts as
     * CARD_ADD_STATE_NOT_ADDED), booleans false, and an empty function list.
     */
    public DeviceInfo() {
    }

    public boolean isShowCustomLoadingLayout() {
        return showCustomLoadingLayout;
    }

    public void setShowCustomLoadingLayout(boolean showCustomLoadingLayout) {
        this.showCustomLoadingLayout = showCustomLoadingLayout;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them;
     * adding, removing or reordering a field here without doing the same in writeToParcel and
     * readFromParcel shifts every later read and corrupts the object.
     */
    protected DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        property = in.readString();
        usingState = in.readInt();
        lastUsingState=in.readInt();
        extData = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        shouldAnim=in.readByte()!=0;
        manufacturer=in.readString();
        model=in.readString();
        addState=in.readInt();
        // The nested list is read through FunctionBean's own creator; if a null list was written,
        // Android's createTypedArrayList returns null here rather than an empty list.
        functionBeanList=in.createTypedArrayList(FunctionBean.CREATOR);
        connectStateString=in.readString();
        connectStateExplain=in.readString();
        showCustomLoadingLayout=in.readByte()!=0;
        showInnerNotConnectedLayout=in.readByte()!=0;
    }

    /**
     * Used by the Android framework to turn a Parcel back into a DeviceInfo and to allocate arrays
     * of them.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor and readFromParcel consume them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(property);
        dest.writeInt(usingState);
        dest.writeInt(lastUsingState);
        dest.writeString(extData);
        dest.writeByte((byte) (shouldAnim ? 1:0));
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeInt(addState);
        // Writes the element count first, then each FunctionBean through its own writeToParcel.
        dest.writeTypedList(functionBeanList);
        dest.writeString(connectStateString);
        dest.writeString(connectStateExplain);
        dest.writeByte((byte) (showCustomLoadingLayout ? 1:0));
        dest.writeByte((byte) (showInnerNotConnectedLayout ? 1:0));
    }

    /**
     * Refills this existing object from a parcel using the same field order as the Parcel
     * constructor, replacing the function list with a newly created one instead of appending to
     * it.
     */
    public void readFromParcel(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        property = in.readString();
        usingState = in.readInt();
        lastUsingState=in.readInt();
        extData = in.readString();
        shouldAnim=in.readByte()!=0;
        manufacturer=in.readString();
        model=in.readString();
        addState=in.readInt();
        functionBeanList=in.createTypedArrayList(FunctionBean.CREATOR);
        connectStateString=in.readString();
        connectStateExplain=in.readString();
        showCustomLoadingLayout=in.readByte()!=0;
        showInnerNotConnectedLayout=in.readByte()!=0;
    }

    public boolean isShowInnerNotConnectedLayout() {
        return showInnerNotConnectedLayout;
    }

    public void setShowInnerNotConnectedLayout(boolean showInnerNotConnectedLayout) {
        this.showInnerNotConnectedLayout = showInnerNotConnectedLayout;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @DeviceTypeStr
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(@DeviceTypeStr String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    @UsingStateInt
    public int getUsingState() {
        return usingState;
    }

    /**
     * Moves the current state into lastUsingState before storing the new value and logging both;
     * for example, with usingState 1, setUsingState(2) leaves lastUsingState 1 and usingState 2.
     * Calling it twice with the same value makes both fields equal, so the earlier state is lost.
     */
    public void setUsingState(@UsingStateInt int usingState) {
        lastUsingState = this.usingState;
        this.usingState = usingState;
        VLog.i(TAG,"lastUsingState="+lastUsingState+", usingState="+usingState);
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this object and are
     * written on the next writeToParcel.
     */
    public List<FunctionBean> getFunctionBeanList() {
        return functionBeanList;
    }

    /**
     * Stores the given list as is; passing null makes writeToParcel write a null list, which reads
     * back as null.
     */
    public void setFunctionBeanList(List<FunctionBean> functionBeanList) {
        this.functionBeanList = functionBeanList;
    }
    /**
     * Has no setter: it changes only through setUsingState or when read from a parcel.
     */
    public int getLastUsingState() {
        return lastUsingState;
    }

    public boolean isShouldAnim() {
        return shouldAnim;
    }
    public void setShouldAnim(boolean shouldAnim) {
        this.shouldAnim = shouldAnim;
    }
    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @DeviceAddStateInt
    public int getAddState() {
        return addState;
    }

    public void setAddState(@DeviceAddStateInt int addState) {
        this.addState = addState;
    }

    public String getConnectStateString() {
        return connectStateString;
    }

    public void setConnectStateString(String connectStateString) {
        this.connectStateString = connectStateString;
    }

    public String getConnectStateExplain() {
        return connectStateExplain;
    }

    public void setConnectStateExplain(String connectStateExplain) {
        this.connectStateExplain = connectStateExplain;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", property='" + property + '\'' +
                ", usingState=" + usingState +
                ", lastUsingState=" + lastUsingState +
                ", extData='" + extData + '\'' +
                ", shouldAnim=" + shouldAnim +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", addState='" + addState + '\'' +
                ", connectStateString='" + connectStateString + '\'' +
                ", connectStateExplain='" + connectStateExplain + '\'' +
                ", showCustomLoadingLayout='" + showCustomLoadingLayout + '\'' +
                ", showInnerNotConnectedLayout='" + showInnerNotConnectedLayout + '\'' +
                '}';
    }
}
