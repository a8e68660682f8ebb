/*
 * Describes a device for the quick-app SDK and passes it across processes as a Parcelable: name,
 * UUID, type and vendor info. The vendor info is written as a nested Parcelable, so its own write
 * and read logic runs inside this object's. The field order in writeToParcel and the Parcel
 * constructor must stay identical.
 */
package com.vivo.iot.sdk.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快应用SDK，设备信息
 */
public class SdkDeviceInfo implements Parcelable {
    private String deivceName;
    private String deivceUuid;
    private String type;
    private SdkVendorInfo sdkVendorInfo;

    public SdkDeviceInfo() {

    }

    /**
     * Field order mirrors writeToParcel. The nested vendor object is rebuilt with this class's
     * loader, and a null one written by writeParcelable comes back as null.
     */
    protected SdkDeviceInfo(Parcel in) {
        deivceName = in.readString();
        deivceUuid = in.readString();
        type = in.readString();
        sdkVendorInfo = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deivceName);
        dest.writeString(deivceUuid);
        dest.writeString(type);
        // flags is passed through so the nested object is written with the same flags this object
        // received.
        dest.writeParcelable(sdkVendorInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public SdkVendorInfo getSdkVendorInfo() {
        return sdkVendorInfo;
    }

    public void setSdkVendorInfo(SdkVendorInfo sdkVendorInfo) {
        this.sdkVendorInfo = sdkVendorInfo;
    }

    @Override
    public String toString() {
        // The vendor part is rendered through SdkVendorInfo's own toString, or as "null" when it
        // is unset.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[SdkDeviceInfo]")
                .append(" deivceName = ").append(deivceName)
                .append(", deivceUuid = ").append(deivceUuid)
                .append(", type=").append(type)
                .append(", sdkVendorInfo = ").append(sdkVendorInfo);
        return stringBuilder.toString();
    }
}
