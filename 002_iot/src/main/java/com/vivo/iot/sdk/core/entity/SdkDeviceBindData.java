/*
 * Holds the result of binding a device from a quick app: package, device name, category, series,
 * UUID, an extra JSON string and a result code. Instances can only be made through the nested
 * Builder, because the constructor is private and the class has no setters, so fields stay fixed
 * once built. newBuilder(copy) seeds a builder from an existing instance, which is how a changed
 * copy is derived. The class is not Parcelable, so it cannot go into a Parcel the way the other
 * entities do.
 */
package com.vivo.iot.sdk.core.entity;

public class SdkDeviceBindData  {
    /**
     * 快应用包名
     */
    private String quickAppPackage;
    /**
     * 快应用绑定设备名称
     */
    private String deviceName;
    /**
     * 快应用绑定设备品类
     */
    private String deviceCategory;
    /**
     * 快应用绑定设备系列
     */
    private String deviceSeries;
    /**
     * deviceUuid
     */
    private String deviceUuid;
    /**
     * 扩展字段，JSON格式
     */
    private String extraJson;
    /**
     * 绑定操作结果码
     */
    private int resultCode;

    /**
     * Copies every builder field at build time, so later calls on the same builder do not affect
     * instances that were already built.
     */
    private SdkDeviceBindData(Builder builder) {
        quickAppPackage = builder.quickAppPackage;
        deviceName = builder.deviceName;
        deviceCategory = builder.deviceCategory;
        deviceSeries = builder.deviceSeries;
        deviceUuid = builder.deviceUuid;
        extraJson = builder.extraJson;
        resultCode = builder.resultCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reads all seven fields through the getters, and passing null throws a NullPointerException
     * at the first getter. For example, newBuilder(data).resultCode(-1).build() yields a new
     * object that matches data in every field except the result code.
     */
    public static Builder newBuilder(SdkDeviceBindData copy) {
        Builder builder = new Builder();
        builder.quickAppPackage = copy.getQuickAppPackage();
        builder.deviceName = copy.getDeviceName();
        builder.deviceCategory = copy.getDeviceCategory();
        builder.deviceSeries = copy.getDeviceSeries();
        builder.deviceUuid = copy.getDeviceUuid();
        builder.extraJson = copy.getExtraJson();
        builder.resultCode = copy.getResultCode();
        return builder;
    }

    public String getQuickAppPackage() {
        return quickAppPackage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceSeries() {
        return deviceSeries;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // Prints every field except deviceUuid, with the package labelled "rpk".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[SdkDeviceBindData]")
                .append("resultCode=").append(resultCode)
                .append(",rpk=").append(quickAppPackage)
                .append(",deviceName=").append(deviceName)
                .append(",deviceCategory=").append(deviceCategory)
                .append(",deviceSeries=").append(deviceSeries)
                .append(",extraJson=").append(extraJson);
        return stringBuilder.toString();
    }

    /**
     * Any string field left unset stays null and resultCode stays 0 when build is called.
     */
    public final static class Builder {
        private String quickAppPackage;
        private String deviceName;
        private String deviceCategory;
        private String deviceSeries;
        private String deviceUuid;
        private String extraJson;
        private int resultCode;

        /**
         * Private, so the two newBuilder methods are the only way to obtain a builder.
         */
        private Builder() {
        }

        public Builder quickAppPackage(String val) {
            quickAppPackage = val;
            return this;
        }

        public Builder deviceName(String val) {
            deviceName = val;
            return this;
        }

        public Builder deviceCategory(String val) {
            deviceCategory = val;
            return this;
        }

        public Builder deviceSeries(String val) {
            deviceSeries = val;
            return this;
        }

        public Builder deviceUuid(String val) {
            deviceUuid = val;
            return this;
        }

        public Builder extraJson(String val) {
            extraJson = val;
            return this;
        }

        public Builder resultCode(int val) {
            resultCode = val;
            return this;
        }

        public SdkDeviceBindData build() {
            return new SdkDeviceBindData(this);
        }
    }
}
