/*
 * Carries a device's name, identifier, type, category, series, source code and vendor info, and
 * moves them across process boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same seven fields in the same order, with the vendor info placed between type and
 * category. CREATOR rebuilds instances from that stream, and the rest of the class is plain
 * accessors plus a toString for logging.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**设备信息**/
public class SdkDeviceInfo implements Parcelable {
    public SdkDeviceInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either order alone
     * would shift every later value. The vendor info is read with this class's class loader and
     * comes back null if null was written.
     */
    protected SdkDeviceInfo(Parcel in) {
        deivceName = in.readString();
        deivceUuid = in.readString();
        type = in.readString();
        sdkVendorInfo = in.readParcelable(getClass().getClassLoader());
        deviceCategory = in.readString();
        deviceSeries = in.readString();
        from = in.readInt();
    }

    public static final Creator<SdkDeviceInfo> CREATOR = new Creator<SdkDeviceInfo>() {
        @Override
        public SdkDeviceInfo createFromParcel(Parcel in) {
            return new SdkDeviceInfo(in);
        }

        @Override
        public SdkDeviceInfo[] newArray(int size) {
            return new SdkDeviceInfo[size];
        }
    };

    private String deivceName;
    /**
     * 设备标识,多个设备唯一
     **/
    private String deivceUuid;
    /**
     * 设备类型
     **/
    private String type;

    /**
     * 设备分类
     **/
    private String deviceCategory;

    /**
     * 设备系列
     **/
    private String deviceSeries;

    /**
     * 设备信息来源
     */
    private int from;

    /**
     * A nested Parcelable; writeParcelable stores its class name along with it, so the reader can
     * rebuild the right type.
     */
    private SdkVendorInfo sdkVendorInfo;

    public String getDeivceName() {
        return deivceName;
    }

    public void setDeivceName(String deivceName) {
        this.deivceName = deivceName;
    }

    public String getDeivceUuid() {
        return deivceUuid;
    }

    public void setDeivceUuid(String deivceUuid) {
        this.deivceUuid = deivceUuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceSeries() {
        return deviceSeries;
    }

    public void setDeviceSeries(String deviceSeries) {
        this.deviceSeries = deviceSeries;
    }

    public SdkVendorInfo getSdkVendorInfo() {
        return sdkVendorInfo;
    }

    public void setSdkVendorInfo(SdkVendorInfo sdkVendorInfo) {
        this.sdkVendorInfo = sdkVendorInfo;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * sdkVendorInfo is appended through its own toString, or as null when it is unset.
     */
    @Override
    public String toString() {
        return "[SdkDeviceInfo] deivceName = " + deivceName + ", deivceUuid = " + deivceUuid + ", type=" + type
                + ", deviceCategory=" + deviceCategory + ", deviceSeries=" + deviceSeries + ", from=" + from
                + ", sdkVendorInfo = " + sdkVendorInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deivceName);
        dest.writeString(deivceUuid);
        dest.writeString(type);
        // The flags are passed on unchanged to the nested vendor info.
        dest.writeParcelable(sdkVendorInfo, flags);
        dest.writeString(deviceCategory);
        dest.writeString(deviceSeries);
        dest.writeInt(from);
    }
}
