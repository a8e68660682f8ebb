/*
 * One entry of the support range: a vendor id, optional class ids and a required version, matched
 * against local DeviceInfo records.
 */
package com.vivo.vhome.config.bean;

import android.text.TextUtils;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.List;

public class CCSupportRangeBean {

    public String vendor;
    public String iotVendor;
    public String vendorName;
    /**
     * When this is null or empty, deviceIsSupport matches every class of the vendor.
     */
    public List<Integer> classIds;
    public long version;

    /**
     * 当前版本是否支持新CC
     *
     * @return 是否支持
     */
    public boolean isVersionSupport() {
        // 要求的版本不高于51200时才支持
        long CCVersionSupport = 51200;
        return CCVersionSupport >= version;
    }

    /**
     * Applies three checks in turn: the version check, then an exact vendor match with
     * getManufacturerId, then, when classIds is non-empty, a class id match. For example, vendor
     * "a" with classIds [115, 20] accepts a device of vendor "a" and class 20, and rejects class
     * 30.
     */
    public boolean deviceIsSupport(DeviceInfo deviceInfo) {
        if (!isVersionSupport()) {
            return false;
        }

        if (TextUtils.equals(vendor, deviceInfo.getManufacturerId())) {
            if (CollectionUtils.isCollectionEmpty(classIds)) {
                return TextUtils.equals(vendor, deviceInfo.getManufacturerId());
            }
            for (Integer classId : classIds) {
                if (classId == deviceInfo.getClassId()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "SupportRangeItem{"
                + "vendor='" + vendor + '\''
                + "iotVendor='" + iotVendor + '\''
                + ", vendorName=" + vendorName
                + ", classIds=" + classIds
                + ", version='" + version + '\''
                + '}';
    }
}
