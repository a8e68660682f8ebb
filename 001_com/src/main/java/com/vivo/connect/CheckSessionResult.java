/*
 * Value object that holds the result of a session check. It is assembled through Builder and read
 * through getters. The SerializedName keys let Gson map it to and from JSON under snake_case
 * names. Service ID, query and self device IDs and the P2P state can be set only through Builder,
 * while connect channel and remote IP also have public setters.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

public class CheckSessionResult {
    @SerializedName("connect_channel")
    private Integer connectChannel;
    @SerializedName("p2p_channel_state")
    private int p2pChannelState;
    @SerializedName("query_device_id")
    private String queryDeviceId;
    @SerializedName("remote_ip")
    private String remoteIpAddress;
    @SerializedName("self_device_id")
    private String selfDeviceId;
    @SerializedName("service_id")
    private String serviceId;

    public @interface P2pChannelState {
        public static final int CONNECT_WITH_OTHERS = 1;
        public static final int CONNECT_WITH_SELF = 0;
        public static final int NONE = -1;
    }

    public String getRemoteIpAddress() {
        return this.remoteIpAddress;
    }

    public void setRemoteIpAddress(String str) {
        this.remoteIpAddress = str;
    }

    public Integer getConnectChannel() {
        return this.connectChannel;
    }

    public void setConnectChannel(Integer num) {
        this.connectChannel = num;
    }

    /**
     * Private, so outside code must go through Builder. Gson can still create instances through
     * this no-argument constructor.
     */
    private CheckSessionResult() {
    }

    private void setServiceId(String str) {
        this.serviceId = str;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    private void setQueryDeviceId(String str) {
        this.queryDeviceId = str;
    }

    public String getQueryDeviceId() {
        return this.queryDeviceId;
    }

    private void setSelfDeviceId(String str) {
        this.selfDeviceId = str;
    }

    public String getSelfDeviceId() {
        return this.selfDeviceId;
    }

    private void setP2pChannelState(int i) {
        this.p2pChannelState = i;
    }

    public int getP2pChannelState() {
        return this.p2pChannelState;
    }

    public String toString() {
        // Leaves out the connect channel and the remote IP.
        return "CheckSessionResult{sdd='" + this.selfDeviceId + "', qd='" + this.queryDeviceId + "', sd='" + this.serviceId + "', p2pChannelState=" + this.p2pChannelState + '}';
    }

    public static class Builder {
        /**
         * build returns this same instance. Calling a setter after build still changes the object
         * already returned, and calling build twice gives the same object.
         */
        private CheckSessionResult result = new CheckSessionResult();

        public Builder setQueryDeviceId(String str) {
            this.result.setQueryDeviceId(str);
            return this;
        }

        public Builder setSelfDeviceId(String str) {
            this.result.setSelfDeviceId(str);
            return this;
        }

        public Builder setServiceId(String str) {
            this.result.setServiceId(str);
            return this;
        }

        public Builder setP2pChannelState(int i) {
            this.result.setP2pChannelState(i);
            return this;
        }

        public Builder setConnectChannel(Integer num) {
            this.result.setConnectChannel(num);
            return this;
        }

        public Builder setRemoteIpAddress(String str) {
            this.result.setRemoteIpAddress(str);
            return this;
        }

        public CheckSessionResult build() {
            return this.result;
        }
    }
}
