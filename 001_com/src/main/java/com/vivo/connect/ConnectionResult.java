/*
 * Holds the outcome of a connection attempt as public fields that Gson maps to the listed JSON
 * keys. The isPair, isSecConn and asServer keys are camelCase, while the rest are snake_case.
 * toString reduces selfOpenId to its hash code and prints the other fields as they are.
 */
package com.vivo.connect;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 连接的具体结果
 */
public class ConnectionResult {

    @SerializedName("status")
    public int status;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("remote_ip")
    public String remoteIp;

    @SerializedName("device_type")
    public int deviceType;

    @SerializedName("self_open_id")
    public String selfOpenId;

    @SerializedName("self_avatar_url")
    public String selfAvatarUrl;

    @SerializedName("is_same_open_id")
    public boolean isSameOpenId;

    @SerializedName("is_group_owner")
    public boolean isGroupOwner;

    /**
     * This is a boxed Integer, unlike status and deviceType. When the key is missing it stays null
     * and prints as "null", where the int fields would default to 0.
     */
    @SerializedName("connect_channel")
    public Integer connectChannel;

    @SerializedName("service_id")
    public String serviceId;

    @SerializedName("extra_info")
    public String extraInfo;

    @SerializedName("isPair")
    public boolean isPair;

    @SerializedName("isSecConn")
    public boolean isSecConn;

    @SerializedName("asServer")
    public boolean asServer;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "ConnectionResult{"
                + "remoteIpAddress='" + remoteIp + '\''
                + ", status=" + status
                + ", dd='" + deviceId + '\''
                + ", endPointName='" + deviceName + '\''
                + ", selfOpenId='" + (TextUtils.isEmpty(selfOpenId) ? "" : selfOpenId.hashCode()) + '\''
                + ", selfAvatarUrl='" + selfAvatarUrl + '\''
                + ", isSameOpenId=" + isSameOpenId
                + ", p2pGroupOwner=" + isGroupOwner
                + ", connectChannel=" + connectChannel
                + ", serviceId='" + serviceId + '\''
                + ", extra_info='" + extraInfo + '\''
                + ", dt='" + deviceType + '\''
                + ", dt='" + deviceType + '\''
                + ", isPair='" + isPair + '\''
                + ", isSecConn='" + isSecConn + '\''
                + ", asServer='" + asServer + '\''
                + '}';
    }
}
