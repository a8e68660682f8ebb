/*
 * Serializable record of one device search entry, with device type, category, manufacturer ID,
 * product ID and an update timestamp. All five are kept as strings and exposed by getters and
 * setters whose names drop the m prefix.
 */
package com.vivo.vhome.db;

import java.io.Serializable;

public class DeviceSearchHistory implements Serializable {
    private String mDeviceType;
    private String mDeviceCategory;
    private String mManufacturerId;
    private String mProductId;
    /**
     * Kept as a String, not a number, so comparing two values as strings orders them by
     * characters, e.g. "9" after "10", unless they share one width.
     */
    private String mUpdateTimeStamp;
    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public String getDeviceCategory() {
        return mDeviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.mDeviceCategory = deviceCategory;
    }

    public String getManufacturerId() {
        return mManufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.mManufacturerId = manufacturerId;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public String getUpdateTimeStamp() {
        return mUpdateTimeStamp;
    }

    public void setUpdateTimeStamp(String updateTimeStamp) {
        this.mUpdateTimeStamp = updateTimeStamp;
    }

    @Override
    public String toString() {
        // The timestamp is printed without quotes, unlike the other four fields.
        return "DeviceSearchHistory" + "{"
                + "mDeviceType='" + mDeviceType + '\''
                + ", mDeviceCategory='" + mDeviceCategory + '\''
                + ", mManufacturerId='" + mManufacturerId + '\''
                + ", mProductId='" + mProductId + '\''
                + ", mUpdateTimeStamp=" + mUpdateTimeStamp + '}';
    }
}
