package com.vivo.iot.pluginsdk.ipc.entity;

/**
 * A Bluetooth device as a plugin knows it: its uuid (the cp device id), series and category.
 */
public class BluetoothDeviceInfo {
    private String uuid;
    private String series;
    private String category;

    private BluetoothDeviceInfo(Builder builder) {
        this.uuid = builder.uuid;
        this.series = builder.series;
        this.category = builder.category;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String uuid;
        private String series;
        private String category;

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder series(String series) {
            this.series = series;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public BluetoothDeviceInfo build() {
            return new BluetoothDeviceInfo(this);
        }
    }
}
