/*
 * Carries the description of a device that supplies health data: its id, manufacturer, model,
 * numeric type code, display name, brand, hardware and software versions, and an app package name.
 * Callers create one through the nested Builder, whose build method hands every collected value to
 * the protected constructor, or receive one from a Parcel through CREATOR. writeToParcel, the
 * Parcel constructor and readFromParcel must all walk the nine fields in the same order, because a
 * Parcel is read back by position. Fields are public and have setters, so instances stay mutable,
 * and equals and hashCode look only at deviceId, deviceType and packageName.
 */
package com.vivo.healthservice.kit.bean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.healthservice.kit.utils.CheckHelper;

import java.util.Objects;

/**
 * The TYPE_ constants below are plain int codes from 0 to 18; nothing in the class checks that
 * deviceType holds one of them.
 */
public final class DeviceInfo implements Parcelable {
    /**
     * 设备类别 未知设备
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 设备类别手机
     */
    public static final int TYPE_PHONE = 1;
    /**
     * 设备类别 体脂秤
     */
    public static final int TYPE_SCALES = 2;
    /**
     * 设备类别手表
     */
    public static final int TYPE_WATCH = 3;
    /**
     * 设备类别手环
     */
    public static final int TYPE_BAND = 4;
    /**
     * 设备类别 耳机
     */
    public static final int TYPE_EARPHONE = 5;
    /**
     * 设备类别 血糖仪
     */
    public static final int TYPE_BLOOD_GLUCOSE_MONITOR = 6;
    /**
     * 设备类别 血压计
     */
    public static final int TYPE_BLOOD_PRESSURE_MONITOR = 7;
    /**
     * 设备类别 心率计
     */
    public static final int TYPE_HEART_RATE_MONITOR = 8;
    /**
     * 设备类别 心电设备
     */
    public static final int TYPE_ECG_EQUIPMENT = 9;
    /**
     * 设备类别 体温计
     */
    public static final int TYPE_THERMOMETERS = 10;
    /**
     * 设备类别 血氧仪
     */
    public static final int TYPE_OXIMETER = 11;
    /**
     * 设备类别 跑步机
     */
    public static final int TYPE_TREADMILL = 12;
    /**
     * 设备类别 椭圆机
     */
    public static final int TYPE_ELLIPTICAL_MACHINE = 13;
    /**
     * 设备类别 动感单车
     */
    public static final int TYPE_EXERCISE_BIKE = 14;
    /**
     * 设备类别 划船机
     */
    public static final int TYPE_ROWING_MACHINE = 15;
    /**
     * 设备类别 走步机
     */
    public static final int TYPE_WALKING_MACHINE = 16;
    /**
     * 设备类别 跳绳
     */
    public static final int TYPE_ROPE_SKIPPING = 17;
    /**
     * 设备类别 三方手表
     */
    public static final int TYPE_THIRD_WATCH = 18;

    /**
     * 设备id
     */
    public String deviceId;
    /**
     * 设备制造厂商
     */
    public String deviceManufacturer;
    /**
     * 设备型号
     */
    public String deviceModel;
    /**
     * 设备类别
     */
    public int deviceType;
    /**
     * 设备名称
     */
    public String deviceName;
    /**
     * 设备品牌
     */
    public String deviceBrand;
    /**
     * 硬件版本号
     */
    public String deviceHardwareVersion;
    /**
     * 软件版本号
     */
    public String deviceSoftwareVersion;
    /**
     * 应用包名
     */
    public String packageName;

    /**
     * Copies all nine arguments straight into the fields without checks; Builder.build calls it
     * with the Builder's values in this same order.
     */
    protected DeviceInfo(String deviceId, String deviceManufacturer, String deviceModel, int deviceType, String deviceName, String deviceBrand, String deviceHardwareVersion, String deviceSoftwareVersion, String packageName) {
        this.deviceId = deviceId;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.deviceBrand = deviceBrand;
        this.deviceHardwareVersion = deviceHardwareVersion;
        this.deviceSoftwareVersion = deviceSoftwareVersion;
        this.packageName = packageName;
    }

    /**
     * 获取设备ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取设备生产厂商
     */
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * 获取设备型号
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * 获取设备类型
     *
     * @see #TYPE_PHONE
     * @see #TYPE_SCALES
     * @see #TYPE_WATCH
     * @see #TYPE_BAND
     * @see #TYPE_EARPHONE
     * @see #TYPE_BLOOD_GLUCOSE_MONITOR
     * @see #TYPE_BLOOD_PRESSURE_MONITOR
     * @see #TYPE_HEART_RATE_MONITOR
     * @see #TYPE_ECG_EQUIPMENT
     * @see #TYPE_THERMOMETERS
     * @see #TYPE_OXIMETER
     * @see #TYPE_TREADMILL
     * @see #TYPE_ELLIPTICAL_MACHINE
     * @see #TYPE_EXERCISE_BIKE
     * @see #TYPE_ROWING_MACHINE
     * @see #TYPE_WALKING_MACHINE
     * @see #TYPE_ROPE_SKIPPING
     * @see #TYPE_THIRD_WATCH
     */
    public int getDeviceType() {
        // Returns whatever int was stored, which may lie outside the TYPE_ codes because neither
        // setDeviceType nor the Builder limits the value; an instance from a Builder that never
        // set a type reports 0, which is TYPE_UNKNOWN.
        return deviceType;
    }

    /**
     * 获取设备名称
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取设备品牌
     */
    public String getDeviceBrand() {
        return deviceBrand;
    }

    /**
     * 获取设备硬件版本号
     */
    public String getDeviceHardwareVersion() {
        return deviceHardwareVersion;
    }

    /**
     * 获取设备软件版本号
     */
    public String getDeviceSoftwareVersion() {
        return deviceSoftwareVersion;
    }

    /**
     * 获取应用包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * No setter validates its argument. setDeviceType, setDeviceId and setPackageName change the
     * values used by equals and hashCode, so changing them on an instance already used as a
     * HashMap key or held in a HashSet leaves it in the wrong bucket, and lookups with an equal
     * object miss it.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceHardwareVersion(String deviceHardwareVersion) {
        this.deviceHardwareVersion = deviceHardwareVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
        this.deviceSoftwareVersion = deviceSoftwareVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Writes in a fixed order: deviceId, deviceManufacturer, deviceModel, deviceType as an int,
     * then deviceName, deviceBrand, the two versions and packageName. Parcel.writeString accepts
     * null and readString gives it back as null, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceManufacturer);
        dest.writeString(this.deviceModel);
        // The only int sits in fourth place; adding, removing or reordering a field here needs the
        // same change in readFromParcel and in the Parcel constructor, or every later value is
        // read from the wrong slot.
        dest.writeInt(this.deviceType);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceBrand);
        dest.writeString(this.deviceHardwareVersion);
        dest.writeString(this.deviceSoftwareVersion);
        dest.writeString(this.packageName);
    }

    /**
     * Refills this existing instance from a Parcel in the sequence writeToParcel used, overwriting
     * all nine fields, including the three that equals and hashCode depend on.
     */
    public void readFromParcel(Parcel source) {
        this.deviceId = source.readString();
        this.deviceManufacturer = source.readString();
        this.deviceModel = source.readString();
        this.deviceType = source.readInt();
        this.deviceName = source.readString();
        this.deviceBrand = source.readString();
        this.deviceHardwareVersion = source.readString();
        this.deviceSoftwareVersion = source.readString();
        this.packageName = source.readString();
    }

    /**
     * Used by CREATOR; it repeats the read order of readFromParcel instead of calling it, so both
     * must be kept in step with writeToParcel.
     */
    protected DeviceInfo(Parcel in) {
        this.deviceId = in.readString();
        this.deviceManufacturer = in.readString();
        this.deviceModel = in.readString();
        this.deviceType = in.readInt();
        this.deviceName = in.readString();
        this.deviceBrand = in.readString();
        this.deviceHardwareVersion = in.readString();
        this.deviceSoftwareVersion = in.readString();
        this.packageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild DeviceInfo objects from Parcel
     * data and to allocate arrays of them; newArray returns an array whose entries are all null.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        // Only deviceType, deviceId and packageName decide equality, and Objects.equals treats two
        // nulls as equal. For example, two instances with deviceId "A", deviceType 3 and
        // packageName "p" are equal even if one has deviceName "x" and the other has none.
        return deviceType == deviceInfo.deviceType && Objects.equals(deviceId, deviceInfo.deviceId) && Objects.equals(packageName, deviceInfo.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances always share a
        // hash code.
        return Objects.hash(deviceId, deviceType, packageName);
    }

    @Override
    public String toString() {
        // Lists all nine fields, not only the three used by equals; packageName appears under the
        // label package, and a null String prints as null inside the quotes.
        return "DeviceInfo{" +
                "  deviceId='" + deviceId + '\'' +
                ", deviceManufacturer='" + deviceManufacturer + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceType=" + deviceType +
                ", deviceName='" + deviceName + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", deviceHardwareVersion='" + deviceHardwareVersion + '\'' +
                ", deviceSoftwareVersion='" + deviceSoftwareVersion + '\'' +
                ", package='" + packageName + '\'' +
                '}';
    }

    /**
     * Collects values through chained setters that each return this; its fields are public, so
     * they can also be assigned directly. build may be called more than once, and each call
     * produces a separate DeviceInfo from the values held at that moment.
     */
    public static class Builder {
        public String deviceId;
        public String deviceManufacturer;
        public String deviceModel;
        public int deviceType;
        public String deviceName;
        public String deviceBrand;
        public String deviceHardwareVersion;
        public String deviceSoftwareVersion;
        public String packageName;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceManufacturer(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public Builder setDeviceHardwareVersion(String deviceHardwareVersion) {
            this.deviceHardwareVersion = deviceHardwareVersion;
            return this;
        }

        public Builder setDeviceSoftwareVersion(String deviceSoftwareVersion) {
            this.deviceSoftwareVersion = deviceSoftwareVersion;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Only deviceId is taken up front; every other String stays null and deviceType stays 0
         * (TYPE_UNKNOWN) until set.
         */
        public Builder(String deviceId) {
            this.deviceId = deviceId;
        }

        public DeviceInfo build() {
            // TextUtils.isEmpty treats null and the empty string alike, so the condition is true
            // when any of deviceId, deviceModel or deviceManufacturer was never set or was set to
            // an empty string; what follows from that result is decided by
            // CheckHelper.checkArgument.
            CheckHelper.checkArgument(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceModel)
                    || TextUtils.isEmpty(deviceManufacturer), "the deviceInfo is not invalid");
            // The arguments follow the protected constructor's order with deviceType fourth;
            // swapping two String arguments here would still compile and store values in the wrong
            // fields.
            return new DeviceInfo(deviceId, deviceManufacturer, deviceModel,
                    deviceType, deviceName, deviceBrand, deviceHardwareVersion, deviceSoftwareVersion, packageName);
        }
    }
}
