/*
 * A Gson-mapped record of one discovered device. Its private fields are read or written only
 * through the SerializedName keys. getIpAddress is the one accessor, and toString uses it to mask
 * the IP address.
 */
package com.vivo.connect.scan;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.util.AddressUtils;

import java.util.Arrays;

public class ScanInfo {

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("service_id")
    private String serviceId;

    @SerializedName("device_type")
    private int deviceType;

    @SerializedName("open_id")
    private String openId;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * Gson maps a byte[] to a JSON array of numbers, not a Base64 string.
     */
    @SerializedName("customized_data")
    private byte[] customizedData;

    /**
     * This key is "is_same_openid", while the connection classes use "is_same_open_id". JSON
     * written with the other spelling leaves this field false.
     */
    @SerializedName("is_same_openid")
    private boolean isSameOpenId;

    @SerializedName("self_avatar_url")
    private String selfAvatarUrl;

    @SerializedName("remote_avatar_url")
    private String remoteAvatarUrl;

    @SerializedName("self_vivo_nick_name")
    private String selfVivoNickName;

    @SerializedName("ip_address")
    private String ipAddress;

    @SerializedName("account")
    private String account;

    @SerializedName("p2p_ip_address")
    private String p2pIpAddress;

    @SerializedName("pc_token")
    private String pcToken;

    @SerializedName("rssi")
    private int rssi;

    /**
     * This key and "business_id" differ in style: "isFullName" is camelCase, the rest snake_case.
     */
    @SerializedName("isFullName")
    private boolean isFullName;

    @SerializedName("business_id")
    private int businessId;

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * customizedData prints through Arrays.toString as signed decimal bytes, for example [1, -2],
     * or as "null" when it is absent.
     */
    @Override
    public String toString() {
        // openId, account and pcToken are shown only as hash codes, or empty when null or empty. The MAC keeps its
        // first and last byte pairs, and ipAddress keeps its last two octets. Other fields print
        // unchanged.
        return "ScanInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", sd='" + serviceId + '\'' +
                ", deviceType=" + deviceType +
                ", od='" + (TextUtils.isEmpty(openId)?"":openId.hashCode()) + '\'' +
                ", mac='" + AddressUtils.encryptMac(macAddress) + '\'' +
                ", dd='" + deviceId + '\'' +
                ", customizedData=" + Arrays.toString(customizedData) +
                ", sd:" + isSameOpenId +
                ", selfAvatar" + selfAvatarUrl +
                ", remoteAvatar=" + remoteAvatarUrl +
                ", selfVivoNickName=" + selfVivoNickName +
                ", account='" + (TextUtils.isEmpty(account)?"":account.hashCode()) + '\'' +
                ", mRemoteP2pIp='" + p2pIpAddress + '\'' +
                ", tk='" + (TextUtils.isEmpty(pcToken)?"":pcToken.hashCode()) + '\'' +
                ", rssi='" + rssi + '\'' +
                ", isFullName='" + isFullName + '\'' +
                ", bi='" + businessId + '\'' +
                ", rp='" + AddressUtils.encryptIp(getIpAddress()) + '\'' +
                '}';
    }
}
