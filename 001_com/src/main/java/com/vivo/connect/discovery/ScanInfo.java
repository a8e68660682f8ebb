package com.vivo.connect.discovery;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.utils.SensitiveLogStringUtils;

import java.util.Arrays;

/**
 * ScanInfo records the information of a discovered device.
 */
public class ScanInfo {

    /**
     * Gson maps these fields by the keys given, so Java names such as ServiceId, mRemoteIp and
     * mRemoteP2pIp never appear in the JSON. Changing a key changes the JSON form.
     */
    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("service_id")
    private String ServiceId;

    @SerializedName("device_type")
    private int deviceType;

    @SerializedName("open_id")
    private String openId;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("customized_data")
    private byte[] customizedData;

    @SerializedName("is_same_openid")
    private boolean sameOpenId;

    @SerializedName("self_avatar_url")
    private String selfAvatarUrl;

    @SerializedName("remote_avatar_url")
    private String remoteAvatarUrl;

    @SerializedName("self_vivo_nick_name")
    private String selfVivoNickName;

    @SerializedName("ip_address")
    private String mRemoteIp;

    @SerializedName("account")
    private String account;

    @SerializedName("p2p_ip_address")
    private String mRemoteP2pIp;

    /**
     * No setter or builder method writes token. In this class it is filled only when Gson reads
     * the pc_token key.
     */
    @SerializedName("pc_token")
    private String token;

    /**
     * Get the account of the device
     *
     * @return account
     */
    public String getAccount() {
        return account;
    }

    /**
     * Set the account of the device
     *
     * @param account Account
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceName() {
        return deviceName;
    }

    private void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getServiceId() {
        return ServiceId;
    }

    private void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    private void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getOpenId() {
        return openId;
    }

    private void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * macAddress, deviceId, account, remote IP and remote P2P IP have public setters, so they can
     * change after build(). The other fields are set only through Builder or Gson.
     */
    public void setMacAddress(String mac) {
        macAddress = mac;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDeviceId(String dd) {
        deviceId = dd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    private void setCustomizedData(byte[] customizedData) {
        this.customizedData = customizedData;
    }

    /**
     * Get customized data which carried by {@link AdvertiseOptions} when advertising.
     *
     * @return Customized data
     */
    public byte[] getCustomizedData() {
        // Returns the stored array itself, so a caller that modifies it changes this ScanInfo.
        return customizedData;
    }

    private void setSameOpenId(boolean sameOpenId) {
        this.sameOpenId = sameOpenId;
    }

    public boolean isSameOpenId() {
        return sameOpenId;
    }

    private void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }

    public String getSelfAvatarUrl() {
        return selfAvatarUrl;
    }

    private void setRemoteAvatarUrl(String remoteAvatarUrl) {
        this.remoteAvatarUrl = remoteAvatarUrl;
    }

    public String getRemoteAvatarUrl() {
        return remoteAvatarUrl;
    }

    private void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }

    public String getSelfVivoNickName() {
        return selfVivoNickName;
    }


    public String getRemoteIp() {
        return mRemoteIp;
    }

    /**
     * Set the remote host ip
     *
     * @param remoteIp Remote Ip
     */
    public void setRemoteIp(String remoteIp) {
        mRemoteIp = remoteIp;
    }

    /**
     * Get the remote host p2p ip
     *
     * @return remote p2p ip
     */
    public String getRemoteP2pIp() {
        return mRemoteP2pIp;
    }

    /**
     * Set the remote host p2p ip
     *
     * @param mRemoteP2pIp p2p ip
     */
    public void setRemoteP2pIp(String mRemoteP2pIp) {
        this.mRemoteP2pIp = mRemoteP2pIp;
    }

    public String getToken() {
        return token;
    }

    /**
     * openId, token and account are printed only as their hashCode, or as blank when null or empty.
     * The MAC goes through macEncrypt. deviceId and the other fields are printed as stored. The
     * remote IP is left out, and the key "sd" labels both serviceId and sameOpenId.
     */
    @Override
    public String toString() {
        return "ScanInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", sd='" + ServiceId + '\'' +
                ", deviceType=" + deviceType +
                ", od='" + (TextUtils.isEmpty(openId) ? "" : openId.hashCode()) + '\'' +
                ", mac='" + SensitiveLogStringUtils.macEncrypt(macAddress) + '\'' +
                ", dd='" + deviceId + '\'' +
                ", customizedData=" + Arrays.toString(customizedData) +
                ", sd:" + sameOpenId +
                ", selfAvatar" + selfAvatarUrl +
                ", remoteAvatar=" + remoteAvatarUrl +
                ", selfVivoNickName=" + selfVivoNickName +
                ", account='" + (TextUtils.isEmpty(account) ? "" : account.hashCode()) + '\'' +
                ", mRemoteP2pIp='" + mRemoteP2pIp + '\'' +
                ", tk='" + (TextUtils.isEmpty(token) ? "" : token.hashCode()) + '\'' +
                '}';
    }

    /**
     * Builder for {@link ScanInfo}
     */
    public static final class Builder {

        /**
         * Package-private, so other classes in com.vivo.connect.discovery can reach the instance
         * under construction.
         */
        ScanInfo scanInfo;

        public Builder() {
            scanInfo = new ScanInfo();
        }

        /**
         * Set the device name of the device which is discovered.
         *
         * @param deviceName The device name
         * @return the reference of the {@link Builder}
         */
        public Builder setDeviceName(String deviceName) {
            scanInfo.setDeviceName(deviceName);
            return this;
        }

        /**
         * Set the service id of the device which is discovered
         *
         * @param serviceId The service id
         * @return the reference of the {@link Builder}
         */
        public Builder setServiceId(String serviceId) {
            scanInfo.setServiceId(serviceId);
            return this;
        }

        /**
         * Set the device type of the device which is discovered.
         *
         * @param deviceType The device type
         * @return the reference of the {@link Builder}
         */
        public Builder setDeviceType(int deviceType) {
            scanInfo.setDeviceType(deviceType);
            return this;
        }

        /**
         * Set the open id of the device which is discovered.
         *
         * @param openId The open id
         * @return the reference of the {@link Builder}
         */
        public Builder setOpenId(String openId) {
            scanInfo.setOpenId(openId);
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            scanInfo.setMacAddress(macAddress);
            return this;
        }

        /**
         * Set the device id of the device which is discovered
         *
         * @param dd The device id
         * @return the reference of the {@link Builder}
         */
        public Builder setDeviceId(String dd) {
            scanInfo.deviceId = dd;
            return this;
        }

        /**
         * Set the customized data carried by {@link AdvertiseOptions} when advertising
         *
         * @param customizedData The customized data
         * @return the reference of the {@link Builder}
         */
        public Builder setCustomizedData(byte[] customizedData) {
            // Stored by reference. The array is neither copied nor checked against the 16-byte
            // limit that AdvertiseOptions enforces for type 1.
            scanInfo.setCustomizedData(customizedData);
            return this;
        }

        /**
         * Set whether the two devices have the same vivo account
         *
         * @param sameOpenId whether the two devices have the same vivo account
         * @return the reference of the {@link Builder}
         */
        public Builder setSameOpenId(boolean sameOpenId) {
            scanInfo.setSameOpenId(sameOpenId);
            return this;
        }

        /**
         * set self avatar
         * @param selfAvatarUrl
         * @return Builder
         */
        public Builder setSelfAvatarUrl(String selfAvatarUrl) {
            scanInfo.setSelfAvatarUrl(selfAvatarUrl);
            return this;
        }

        /**
         *  set remote avatar
         * @param remoteAvatarUrl
         * @return Builder
         */
        public Builder setRemoteAvatarUrl(String remoteAvatarUrl) {
            scanInfo.setRemoteAvatarUrl(remoteAvatarUrl);
            return this;
        }
        /**
         * set self vivo nick name
         * @param selfVivoNickName
         * @return Builder
         */
        public Builder setSelfVivoNickName(String selfVivoNickName) {
            scanInfo.setSelfVivoNickName(selfVivoNickName);
            return this;
        }

        /**
         * set the remote host ip
         * @param remoteIp
         * @return Builder
         */
        public Builder setRemoteIp(String remoteIp) {
            scanInfo.setRemoteIp(remoteIp);
            return this;
        }

        /**
         * Set the account of the device
         *
         * @param account account
         * @return the reference of the {@link Builder}
         */
        public Builder setAccount(String account) {
            scanInfo.setAccount(account);
            return this;
        }

        /**
         * set the remote host p2p ip
         * @param remoteIp
         * @return Builder
         */
        public Builder setRemoteP2pIp(String remoteIp) {
            scanInfo.setRemoteP2pIp(remoteIp);
            return this;
        }

        /**
         * Returns the builder's own instance, so later builder calls keep changing the ScanInfo
         * already returned.
         */
        public ScanInfo build() {
            return scanInfo;
        }
    }
}
