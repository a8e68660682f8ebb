/*
 * Holds the details of one connected device as public fields that Gson fills from, or writes to,
 * the snake_case JSON keys set by each SerializedName. The only logic is toString, which builds a
 * log line. In it authToken, selfOpenId and qrCodeToken appear only as hash codes, and remoteIp is
 * passed through AddressUtils.encryptIp.
 */
package com.vivo.connect;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.util.AddressUtils;

/**
 * 连接设备的信息
 */
public class ConnectionInfo {

    @SerializedName("auth_token")
    public String authToken;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("self_open_id")
    public String selfOpenId;

    @SerializedName("self_avatar_url")
    public String selfAvatarUrl;

    @SerializedName("is_incoming_connection")
    public boolean isIncomingConnection;

    @SerializedName("extra_info")
    public String extraInfo;

    @SerializedName("is_same_open_id")
    public boolean isSameOpenId;

    @SerializedName("remote_avatar_url")
    public String remoteAvatarUrl;

    @SerializedName("is_group_owner")
    public boolean isGroupOwner;

    @SerializedName("qr_code_token")
    public String qrCodeToken;

    @SerializedName("remote_ip")
    public String remoteIp;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        // A null or empty token prints as an empty string instead of a hash. String.hashCode is
        // fixed for equal text, so two log lines about the same token still match. deviceName is
        // labelled endPointName and deviceId is labelled dd.
        return "ConnectionInfo{"
                + "authToken='" + (TextUtils.isEmpty(authToken) ? "" : authToken.hashCode()) + '\''
                + ", endPointName='" + deviceName + '\''
                + ", isIncomingConnection=" + isIncomingConnection
                + ", dd='" + deviceId + '\''
                + ", od='" + (TextUtils.isEmpty(selfOpenId) ? "" : selfOpenId.hashCode()) + '\''
                + ", selfAvatar='" + selfAvatarUrl + '\''
                + ", remoteAvatar='" + remoteAvatarUrl + '\''
                + ", extraInfo='" + extraInfo + '\''
                + ", isOd=" + isSameOpenId
                + ", p2pGroupOwner=" + isGroupOwner
                + ", qrCodeToken=" + (TextUtils.isEmpty(qrCodeToken) ? "" : qrCodeToken.hashCode())
                + ", remoteIp=" + AddressUtils.encryptIp(remoteIp)
                + '}';
    }
}
