/*
 * Carries thirteen device fields, ten strings and three ints, between processes as a Parcelable.
 * DeviceCardPlugin receives it in setup, getWidgetView and onCardExpendChange. writeToParcel and
 * the Parcel constructor must agree on field order, because a Parcel is read back position by
 * position. CREATOR is the hook the platform uses to rebuild an instance on the receiving side.
 */
package com.vivo.connect.center.plugins.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.connectcenter.bean.DeviceAddStateInt;
import com.vivo.connectcenter.bean.DeviceTypeStr;
import com.vivo.connectcenter.bean.LoadingTypeStr;
import com.vivo.connectcenter.bean.UsingStateInt;

public class DeviceParameters implements Parcelable {
    private String deviceId;
    private String deviceName;  //设备名字
    @DeviceTypeStr
    private String deviceType;  //设备
    private String secondaryType;
    private String tertiaryType;
    private String packageName; //包名
    @LoadingTypeStr
    private String loadingType;  //加载类型
    @UsingStateInt
    private int usingState; //使用状态
    private String manufacturer;//品牌
    private String model;       //产品型号
    private int state;          //连接状态
    @DeviceAddStateInt
    private int addState;       //添加状态
    /**
     * Stored and parceled as plain text; nothing in this class parses or checks the JSON.
     */
    private String functionsJson;   //功能

    /**
     * Leaves every string null and every int 0 until setters fill them.
     */
    public DeviceParameters() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later value into the wrong field, or reads
     * an int where a string was written. Null strings come back as null.
     */
    protected DeviceParameters(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        secondaryType = in.readString();
        tertiaryType = in.readString();
        packageName = in.readString();
        loadingType = in.readString();
        usingState = in.readInt();
        manufacturer = in.readString();
        model = in.readString();
        state = in.readInt();
        addState = in.readInt();
        functionsJson = in.readString();
    }

    /**
     * The platform finds this field by the name CREATOR when unmarshalling, so it must keep that
     * name and stay public static final. newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DeviceParameters> CREATOR = new Creator<DeviceParameters>() {
        @Override
        public DeviceParameters createFromParcel(Parcel in) {
            return new DeviceParameters(in);
        }

        @Override
        public DeviceParameters[] newArray(int size) {
            return new DeviceParameters[size];
        }
    };

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @DeviceTypeStr
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(@DeviceTypeStr String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSecondaryType() {
        return secondaryType;
    }

    public void setSecondaryType(String secondaryType) {
        this.secondaryType = secondaryType;
    }

    public String getTertiaryType() {
        return tertiaryType;
    }

    public void setTertiaryType(String tertiaryType) {
        this.tertiaryType = tertiaryType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public int getUsingState() {
        return usingState;
    }

    public void setUsingState(int usingState) {
        this.usingState = usingState;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * No setter exists for addState, so outside a Parcel round trip it stays 0.
     */
    public int getAddState() {
        return addState;
    }

    public String getFunctionsJson() {
        return functionsJson;
    }

    public void setFunctionsJson(String functionsJson) {
        this.functionsJson = functionsJson;
    }

    /**
     * This order is the wire format. usingState follows loadingType, and state and addState follow
     * model; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(secondaryType);
        dest.writeString(tertiaryType);
        dest.writeString(packageName);
        dest.writeString(loadingType);
        dest.writeInt(usingState);
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeInt(state);
        dest.writeInt(addState);
        dest.writeString(functionsJson);
    }


    /**
     * Wraps each value, ints included, in single quotes; null strings print as null.
     */
    @Override
    public String toString() {
        return "DeviceParameters{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", secondaryType='" + secondaryType + '\'' +
                ", tertiaryType='" + tertiaryType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", loadingType='" + loadingType + '\'' +
                ", usingState='" + usingState + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", state='" + state + '\'' +
                ", addState='" + addState + '\'' +
                ", functionsJson='" + functionsJson + '\'' +
                '}';
    }
    /**
     * Zero tells the platform the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
