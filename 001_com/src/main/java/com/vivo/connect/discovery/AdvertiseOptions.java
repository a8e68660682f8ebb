package com.vivo.connect.discovery;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.utils.Preconditions;

import java.util.Arrays;

/**
 * AdvertiseOptions use to define the parameters during Advertising.
 */
public final class AdvertiseOptions {

    private static final String TAG = "AdvertiseOptionsTAG";
    /**
     * 15 * 60 * 1000 = 900000 ms, which is 15 minutes. The product fits in an int before it is
     * widened to long.
     */
    private static final long DEFAULT_ADVERTISE_TIMEOUT = 15 * 60 * 1000;

    // 自定义广播数据最大长度
    private static final int MAX_CUSTOMIZED_DATA_LEN = 16;

    /**
     * Gson reads and writes these fields under the keys given. Renaming a Java field changes
     * nothing, but changing a key changes the JSON form.
     */
    @SerializedName("strategy")
    private int strategy;

    @SerializedName("device_type")
    private int deviceType;

    @SerializedName("advertise_interval")
    private int advertiseInterval = 1600;

    @SerializedName("need_wake_up")
    private boolean needWakeUp = false;

    @SerializedName("advertise_type")
    private int advertiseType = 0;

    @SerializedName("customized_data")
    private byte[] customizedData;

    @SerializedName("time_out")
    private long advertiseTimeOut = DEFAULT_ADVERTISE_TIMEOUT;

    @SerializedName("screen_off_enable")
    private boolean screenOffEnable;

    @SerializedName("pcCustomizedData")
    private String pcCustomizedData;

    @SerializedName("changeData")
    private boolean changeData;

    @SerializedName("advertise_channel")
    private int advertiseChannel = 0;

    /**
     * Get connecting strategy.
     *
     * @return the type of the strategy
     */
    public int getStrategy() {
        return strategy;
    }

    private void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getDeviceType() {
        return deviceType;
    }

    private void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Get advertising interval. Its default is 1600.
     *
     * @return advertising interval
     */
    public int getAdvertiseInterval() {
        return advertiseInterval;
    }

    private void setAdvertiseInterval(int advertiseInterval) {
        this.advertiseInterval = advertiseInterval;
    }

    private void setNeedWakeUp(boolean needWakeUp) {
        this.needWakeUp = needWakeUp;
    }

    public boolean isNeedWakeUp() {
        return needWakeUp;
    }

    private void setAdvertiseType(int advertiseType) {
        this.advertiseType = advertiseType;
    }

    /**
     * Get current advertising type.
     *
     * @return The type of advertising
     */
    public int getAdvertiseType() {
        return advertiseType;
    }

    private void setCustomizedData(byte[] customizedData) {
        this.customizedData = customizedData;
    }

    /**
     * Get the customized data to be advertised.
     *
     * @return The customized data to advertised
     */
    public byte[] getCustomizedData() {
        return customizedData;
    }

    public long getAdvertiseTimeOut() {
        return advertiseTimeOut;
    }

    private void setScreenOffEnable(boolean screenOffEnable) {
        this.screenOffEnable = screenOffEnable;
    }

    public String getPcCustomizedData() {
        return pcCustomizedData;
    }

    /**
     * pcCustomizedData and changeData have public setters, so they can still change after build().
     * The other fields are set only through Builder or Gson.
     */
    public void setPcCustomizedData(String pcCustomizedData) {
        this.pcCustomizedData = pcCustomizedData;
    }

    public boolean getChangeData() {
        return changeData;
    }

    public void setChangeData(boolean change) {
        changeData = change;
    }

    public boolean isScreenOffEnable() {
        return screenOffEnable;
    }

    public int getAdvertiseChannel() {
        return advertiseChannel;
    }

    private void setAdvertiseChannel(int advertiseChannel) {
        this.advertiseChannel = advertiseChannel;
    }

    @Override
    public String toString() {
        return "AdvertiseOptions{" +
                "strategy=" + strategy +
                ", deviceType=" + deviceType +
                ", advertiseInterval=" + advertiseInterval +
                ", needWakeUp=" + needWakeUp +
                ", advertiseType=" + advertiseType +
                ", customizedData=" + Arrays.toString(customizedData) +
                ", advertiseTimeOut=" + advertiseTimeOut +
                ", screenOffEnable=" + screenOffEnable +
                ", advertiseChannel=" + advertiseChannel +
                ", pcCustomizedData=" + pcCustomizedData +
                ", changeData=" + changeData +
                '}';
    }

    /**
     * Instances come only from Builder or from Gson.
     */
    private AdvertiseOptions() {
    }

    /**
     * Builder for {@link AdvertiseOptions}.
     */
    public static final class Builder {
        private AdvertiseOptions advertiseOptions;

        public Builder() {
            this.advertiseOptions = new AdvertiseOptions();
        }

        /**
         * Copies only deviceType and strategy. Interval, wake-up, advertise type, customized data,
         * timeout, screen-off, channel and the PC fields all start from their defaults again.
         */
        public Builder(AdvertiseOptions options) {
            this.advertiseOptions = new AdvertiseOptions();
            this.advertiseOptions.deviceType = options.deviceType;
            this.advertiseOptions.strategy = options.strategy;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called after build() change
         * the object already handed out.
         */
        public AdvertiseOptions build() {
            return advertiseOptions;
        }

        /**
         * Set connecting strategy.
         *
         * @param strategy The type of the strategy
         * @return the reference of the {@link Builder}
         */
        public Builder setStrategy(int strategy) {
            advertiseOptions.strategy = strategy;
            return this;
        }

        /**
         * Set device type for advertising.
         *
         * @param deviceType The device type
         * @return the reference of the {@link Builder}
         */
        public Builder setDeviceType(int deviceType) {
            advertiseOptions.deviceType = deviceType;
            return this;
        }

        /**
         * Set advertising interval. Its default is 1600.
         *
         * @param advertiseInterval advertising interval ranges from 160 to 16777215
         * @return the reference of the {@link Builder}
         */
        public Builder setAdvertiseInterval(int advertiseInterval) {
            // The upper bound 16777215 is 2^24 - 1, the largest 24-bit value. The check runs
            // before the field is written.
            Preconditions.checkArgumentInRange(advertiseInterval,
                    160,
                    16777215,
                    "Advertise interval");
            advertiseOptions.setAdvertiseInterval(advertiseInterval);
            return this;
        }

        /**
         * Set whether to wake up the devices during advertising. Its default is false.
         *
         * @param needWakeUp whether to wake up the devices during advertising
         * @return the reference of the {@link Builder}
         */
        public Builder setNeedWakeUp(boolean needWakeUp) {
            advertiseOptions.needWakeUp = needWakeUp;
            return this;
        }

        /**
         * Set the advertising type and the custom advertising data to be broadcasted. When the advertising
         * type is 1 (customized), the data must be 1-16 bytes.
         *
         * @param advertiseType The type of advertising
         * @param customizedData The custom advertising data to be advertised
         * @return the reference of the {@link Builder}
         */
        public Builder setCustomizedData(int advertiseType, byte[] customizedData) {
            // Validation applies only to type 1. Any other type accepts null, empty or
            // longer-than-16-byte data unchanged.
            if (advertiseType == 1) {
                if (customizedData == null || customizedData.length == 0) {
                    throw new IllegalArgumentException(
                            "customized data cannot be empty when advertising type is customized");
                }
                if (customizedData.length > MAX_CUSTOMIZED_DATA_LEN) {
                    throw new IllegalArgumentException("Custom data cannot exceed " + MAX_CUSTOMIZED_DATA_LEN + " bytes");
                }
            }
            advertiseOptions.advertiseType = advertiseType;
            // The caller's array is stored by reference, so later changes to it change these
            // options. getCustomizedData returns the same array.
            advertiseOptions.customizedData = customizedData;
            return this;
        }

        /**
         * Set the advertising time out.
         *
         * @param timeOut in millis second, must not be negative
         * @return the reference of the {@link Builder}
         */
        public Builder setAdvertiseTimeOut(long timeOut) {
            // Zero passes the check. A negative value never reaches the field.
            Preconditions.checkArgument(timeOut >= 0, "Time out value should not be negative.");
            advertiseOptions.advertiseTimeOut = timeOut;
            return this;
        }

        public Builder setScreenOffEnable(boolean screenOffEnable) {
            advertiseOptions.setScreenOffEnable(screenOffEnable);
            return this;
        }

        /**
         * Set the broadcast channel.
         *
         * @param channel set AdvertiseChannel
         * @return the reference of the {@link Builder}
         */
        public Builder setAdvertiseChannel(int channel) {
            advertiseOptions.setAdvertiseChannel(channel);
            return this;
        }
    }
}
