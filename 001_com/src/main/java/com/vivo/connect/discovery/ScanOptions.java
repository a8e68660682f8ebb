package com.vivo.connect.discovery;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.utils.Preconditions;

/**
 * ScanOptions use to define the parameters during Scanning.
 */
public final class ScanOptions {

    /**
     * The cast makes the product long: 15 * 60 * 1000 = 900000 ms, which is 15 minutes. This is
     * the timeout unless setScanTimeOut is called.
     */
    private static final long DEFAULT_SCAN_TIMEOUT = (long) 15 * 60 * 1000;

    @SerializedName("strategy")
    private int strategy;

    @SerializedName("device_type")
    private int deviceType;

    /**
     * Defaults to 0, and setScanMode applies no range check.
     */
    @SerializedName("scan_mode")
    private int scanMode;

    @SerializedName("time_out")
    private long scanTimeOut = DEFAULT_SCAN_TIMEOUT;

    @SerializedName("check_account")
    private boolean checkVivoAccount = false;

    @SerializedName("scan_channel")
    private int scanChannel = 0;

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
     * Get current scanning mode.
     *
     * @return The type of scanning
     */
    public int getScanMode() {
        return scanMode;
    }

    private void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    private void setScanTimeOut(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    public boolean isCheckVivoAccount() {
        return checkVivoAccount;
    }

    private void setCheckVivoAccount(boolean checkVivoAccount) {
        this.checkVivoAccount = checkVivoAccount;
    }

    public int getScanChannel() {
        return scanChannel;
    }

    private void setScanChannel(int scanChannel) {
        this.scanChannel = scanChannel;
    }

    /**
     * Instances come only from Builder or from Gson.
     */
    private ScanOptions() {
    }

    /**
     * Builder for {@link ScanOptions}
     */
    public static final class Builder {

        private ScanOptions scanOptions;

        public Builder() {
            this.scanOptions = new ScanOptions();
        }

        /**
         * Copies all six fields, unlike AdvertiseOptions.Builder, which carries over only strategy
         * and deviceType.
         */
        public Builder(ScanOptions options) {
            this.scanOptions = new ScanOptions();
            this.scanOptions.strategy = options.strategy;
            this.scanOptions.deviceType = options.deviceType;
            this.scanOptions.scanMode = options.scanMode;
            this.scanOptions.checkVivoAccount = options.checkVivoAccount;
            this.scanOptions.scanTimeOut  = options.scanTimeOut;
            this.scanOptions.scanChannel = options.scanChannel;
        }

        /**
         * Returns the builder's own instance, not a copy, so later setter calls change the object
         * already handed out.
         */
        public ScanOptions build() {
            return scanOptions;
        }

        /**
         * Set connecting strategy
         *
         * @param strategy The type of the strategy
         * @return the reference of the {@link Builder}
         */
        public Builder setStrategy(int strategy) {
            scanOptions.strategy = strategy;
            return this;
        }

        /**
         * Set device types to be scanned.
         *
         * @param deviceType The device type
         * @return the reference of the {@link Builder}
         */
        public Builder setDeviceType(int deviceType) {
            scanOptions.deviceType = deviceType;
            return this;
        }

        /**
         * Set current scanning type during scanning.
         *
         * @param scanMode The type of scanning
         * @return the reference of the {@link Builder}
         */
        public Builder setScanMode(int scanMode) {
            scanOptions.setScanMode(scanMode);
            return this;
        }

        /**
         * Set the scanning time out.
         *
         * @param timeOut in millis second, must not be negative
         * @return the reference of the {@link Builder}
         */
        public Builder setScanTimeOut(long timeOut) {
            // Zero is accepted. A negative value never reaches scanTimeOut.
            Preconditions.checkArgument(timeOut >= 0, "Time out value should not be negative.");
            scanOptions.scanTimeOut = timeOut;
            return this;
        }

        /**
         * Set whether to check vivo account during scanning or advertising is same.
         *
         * @param check Whether to check vivo accounts
         * @return the reference of the {@link Builder}
         */
        public Builder setCheckVivoAccount(boolean check) {
            scanOptions.checkVivoAccount = check;
            return this;
        }

        /**
         * Set the scan channel
         *
         * @param channel The scan channel
         * @return the reference of the {@link Builder}
         */
        public Builder setScanChannel(int channel) {
            scanOptions.scanChannel = channel;
            return this;
        }
    }
}
