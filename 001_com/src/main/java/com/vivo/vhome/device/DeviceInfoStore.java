/*
 * Holds one process-wide, in-memory set of account and session strings. Setters overwrite single
 * fields, and clear resets them all.
 */
package com.vivo.vhome.device;

public class DeviceInfoStore {

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and only once, without explicit locking.
     */
    private static class InstanceHolder {
        private static DeviceInfoStore instance = new DeviceInfoStore();
    }

    private String sessionId = "";
    private String accountName = "";
    private String token = "";
    private String nickname = "";
    private String avatarUrl = "";
    private String region = "";

    public static DeviceInfoStore getInstance() {
        return DeviceInfoStore.InstanceHolder.instance;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }



    public void setToken(String token) {
        this.token = token;
    }



    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Resets every field to an empty string rather than null, the same state a fresh instance
     * starts in.
     */
    public void clear() {
        sessionId = "";
        accountName = "";
        token = "";
        nickname = "";
        avatarUrl = "";
        region = "";
    }

}
