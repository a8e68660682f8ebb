/*
 * Carries the IM SDK settings that IMManager.init reads. Builder starts from defaults: cache, file
 * log, heartbeat and compress are on, auto login and encryption are off, and device type is 1.
 * Setters override a few of these. build() fills downloadPath with DEFAULT_DOWNLOAD_DIR when it is
 * empty, then copies every builder field into a new IMConfig.
 */
package com.vivo.im;

import android.os.Environment;
import android.text.TextUtils;

public class IMConfig {

    public String clientId;

    public int appId;

    public String downloadPath;

    public boolean cacheEnabled;

    public boolean autoLogin;

    public int deviceType;

    public boolean encryptEnabled;

    public boolean compressEnabled;

    public boolean fileLogEnabled;

    public boolean heartbeatEnabled;

    public int logLevel;

    /**
     * Resolves under the shared storage directory returned by Environment.getExternalStorageDirectory().
     */
    public static final String DEFAULT_DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/IMDownload";

    public boolean deprecatedFlag;

    /**
     * Builder has no setters for downloadPath, logLevel, cacheEnabled, fileLogEnabled, autoLogin,
     * deviceType or encryptEnabled, so these come from its public fields as they stand.
     */
    public IMConfig(Builder builder) {
        this.clientId = builder.clientId;
        this.appId = builder.appId;
        this.deprecatedFlag = builder.deprecatedFlag;
        this.logLevel = builder.logLevel;
        this.downloadPath = builder.downloadPath;
        this.cacheEnabled = builder.cacheEnabled;
        this.fileLogEnabled = builder.fileLogEnabled;
        this.heartbeatEnabled = builder.heartbeatEnabled;
        this.autoLogin = builder.autoLogin;
        this.deviceType = builder.deviceType;
        this.encryptEnabled = builder.encryptEnabled;
        this.compressEnabled = builder.compressEnabled;
    }

    /**
     * 是否自动登录
     */
    public boolean isAutoLogin() {
        return this.autoLogin;
    }

    /**
     * 获取设备类型
     */
    public int getDeviceType() {
        return this.deviceType;
    }

    /**
     * 是否加密传输
     */
    public boolean isEncryptEnabled() {
        return this.encryptEnabled;
    }

    /**
     * 是否开启数据上报
     */
    public boolean isCompressEnabled() {
        // IMManager.init reads this flag to decide whether to start data reporting.
        return this.compressEnabled;
    }

    @Override
    public String toString() {
        // Covers only client id, app id, download path, auto login and device type; the other
        // flags are not printed.
        return "IMConfig==>"
                +"mClientId:"+this.clientId+" mAppId:"+ this.appId
                +", mDownloadPath:"+this.downloadPath
                +", mAutoLogin:"+this.autoLogin
                +", mDeviceType:"+this.deviceType;
    }

    public static class Builder {

        public String clientId;

        public int appId;

        public boolean deprecatedFlag;

        public String downloadPath;

        public boolean cacheEnabled = true;

        public boolean fileLogEnabled = true;

        public boolean heartbeatEnabled = true;

        public int logLevel;

        public boolean autoLogin = false;

        public int deviceType = 1;

        public boolean encryptEnabled = false;

        public boolean compressEnabled = true;

        /**
         * clientId is not checked here; IMManager.init rejects an empty one with code 1007.
         */
        public Builder(String clientId) {
            this.clientId = clientId;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        @Deprecated
        public Builder setDeprecatedFlag(boolean flag) {
            this.deprecatedFlag = flag;
            return this;
        }

        public Builder setHeartbeatEnabled(boolean enabled) {
            this.heartbeatEnabled = enabled;
            return this;
        }

        public Builder setCompressEnabled(boolean compressEnabled) {
            this.compressEnabled = compressEnabled;
            return this;
        }

        public IMConfig build() {
            // A builder whose path was never set ends up with the shared-storage directory
            // followed by "/IMDownload".
            if (TextUtils.isEmpty(this.downloadPath)) {
                this.downloadPath = DEFAULT_DOWNLOAD_DIR;
            }
            return new IMConfig(this);
        }
    }

}
