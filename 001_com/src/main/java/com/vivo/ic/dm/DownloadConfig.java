package com.vivo.ic.dm;

/**
 * Settings the download manager is started with; built through {@link Builder}.
 */
public class DownloadConfig {
    public final String downloadDir;
    public final int concurrentNum;
    public final boolean allowDownloadInMobile;
    public final boolean autoStartDownload;
    public final Object downloadNotification;

    private DownloadConfig(Builder builder) {
        this.downloadDir = builder.downloadDir;
        this.concurrentNum = builder.concurrentNum;
        this.allowDownloadInMobile = builder.allowDownloadInMobile;
        this.autoStartDownload = builder.autoStartDownload;
        this.downloadNotification = builder.downloadNotification;
    }

    public static class Builder {
        private final String downloadDir;
        private int concurrentNum = 1;
        private boolean allowDownloadInMobile;
        private boolean autoStartDownload = true;
        private Object downloadNotification;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setConcurrentNum(int num) {
            this.concurrentNum = num;
            return this;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            this.allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            this.autoStartDownload = autoStart;
            return this;
        }

        public Builder setDownloadNotification(Object notification) {
            this.downloadNotification = notification;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
