/*
 * Carries the device and scene details reported by an NFC touch. The class works as a Gson-mapped
 * object through its SerializedName keys and as a Parcelable. Gson fills fields by the annotated
 * JSON keys, not by the Java field names. The Parcel constructor, readFromParcel and writeToParcel
 * share one fixed order of fifteen values. Each boolean travels as one byte: it is written as 1 or
 * 0, and any nonzero byte reads back as true. The setters let callers adjust a value after it has
 * been built from JSON or a parcel.
 */
package com.vivo.connbase.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * NFC上的设备信息
 */
public class NfcTouchedInfo implements Parcelable {
    /**
     * Each SerializedName value is the JSON key. You can rename the Java field freely, but
     * changing an annotation value changes which JSON key fills the field.
     */
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("service_id")
    private String serviceId;
    @SerializedName("self_avatar_url")
    private String selfAvatarUrl;
    @SerializedName("self_vivo_nick_name")
    private String selfVivoNickName;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("is_transfer_scene")
    private boolean isTransferScene;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("extra")
    private String extra;
    @SerializedName("device_type")
    private int deviceType;
    @SerializedName("sequence_id")
    private long sequenceId;
    @SerializedName("touch_version")
    private long touchVersion;
    @SerializedName("isPassive")
    private boolean isPassive;
    @SerializedName("is_local")
    private boolean isLocal;
    @SerializedName("real_nick_name")
    private String realVivoNickName;
    @SerializedName("remot_device_type")
    private int remotDeviceType;
    @SerializedName("token")
    private String token;

    /**
     * A private no-arg constructor; Gson can create instances reflectively through it before
     * setting fields by key.
     */
    private NfcTouchedInfo() {
    }

    /**
     * Reads values in the same order writeToParcel writes them. Strings, ints and bytes are not
     * interchangeable here, so inserting a field on only one side corrupts every later read.
     */
    public NfcTouchedInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        serviceId = in.readString();
        selfAvatarUrl = in.readString();
        selfVivoNickName = in.readString();
        packageName = in.readString();
        // A byte of 1 becomes true and 0 becomes false; any other nonzero value also reads as
        // true.
        isTransferScene = in.readByte() != 0;
        openId = in.readString();
        extra = in.readString();
        deviceType = in.readInt();
        isPassive = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        realVivoNickName = in.readString();
        remotDeviceType = in.readInt();
        token = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR; it passes each parcel to the Parcel constructor.
     */
    public static final Creator<NfcTouchedInfo> CREATOR = new Creator<NfcTouchedInfo>() {
        @Override
        public NfcTouchedInfo createFromParcel(Parcel in) {
            return new NfcTouchedInfo(in);
        }

        @Override
        public NfcTouchedInfo[] newArray(int size) {
            return new NfcTouchedInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRealVivoNickName() {
        return realVivoNickName;
    }

    public int getRemotDeviceType() {
        return remotDeviceType;
    }

    public String getSelfAvatarUrl() {
        return selfAvatarUrl;
    }

    public String getSelfVivoNickName() {
        return selfVivoNickName;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getToken() {
        return token;
    }

    public long getTouchVersion() {
        return touchVersion;
    }

    public boolean isPassive() {
        return isPassive;
    }

    public boolean isTransferScene() {
        return isTransferScene;
    }

    /**
     * Refills this existing object in place. Its order matches the Parcel constructor line for
     * line, and both must follow writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        deviceId = parcel.readString();
        deviceName = parcel.readString();
        serviceId = parcel.readString();
        selfAvatarUrl = parcel.readString();
        selfVivoNickName = parcel.readString();
        packageName = parcel.readString();
        isTransferScene = parcel.readByte() != 0;
        openId = parcel.readString();
        extra = parcel.readString();
        deviceType = parcel.readInt();
        isPassive = parcel.readByte() != 0;
        isLocal = parcel.readByte() != 0;
        realVivoNickName = parcel.readString();
        remotDeviceType = parcel.readInt();
        token = parcel.readString();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPassive(boolean passive) {
        isPassive = passive;
    }

    public void setRealVivoNickName(String realVivoNickName) {
        this.realVivoNickName = realVivoNickName;
    }

    public void setRemotDeviceType(int remotDeviceType) {
        this.remotDeviceType = remotDeviceType;
    }

    public void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }

    public void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransferScene(boolean transferScene) {
        isTransferScene = transferScene;
    }

    @Override
    public String toString() {
        // Builds a diagnostic string from a subset of the fields; openId and selfVivoNickName do
        // not appear in it.
        return "NfcTouchedInfo{" +
                "dd='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", sd='" + serviceId + '\'' +
                ", selfAvatar='" + selfAvatarUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", extra='" + extra + '\'' +
                ", deviceType=" + deviceType +
                ", isTransferScene=" + isTransferScene +
                ", sequenceId=" + sequenceId +
                ", touchVersion=" + touchVersion +
                ", isPassive=" + isPassive +
                ", realVivoNickName=" + realVivoNickName +
                ", remotDeviceType=" + remotDeviceType +
                ", token=" + token +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeString(serviceId);
        parcel.writeString(selfAvatarUrl);
        parcel.writeString(selfVivoNickName);
        parcel.writeString(packageName);
        // Stores the boolean as a single byte, 1 or 0, which the readers compare with != 0.
        parcel.writeByte((byte) (isTransferScene ? 1 : 0));
        parcel.writeString(openId);
        parcel.writeString(extra);
        parcel.writeInt(deviceType);
        parcel.writeByte((byte) (isPassive ? 1 : 0));
        parcel.writeByte((byte) (isLocal ? 1 : 0));
        parcel.writeString(realVivoNickName);
        parcel.writeInt(remotDeviceType);
        parcel.writeString(token);
    }
}
