package com.vivo.vcode.impl.upgrade.download;

import android.content.Context;

import com.vivo.vcode.bean.UpgradeInfo;
import com.vivo.vcode.impl.upgrade.UpgradeCodes;
import com.vivo.vcode.impl.upgrade.UpgradeException;
import com.vivo.vcodecommon.Md5Utils;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the upgrade apk into the target path on the caller's thread, resuming a partial file
 * with a Range request, and checks the finished file against the upgrade info's md5.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private final String mUrl;
    private final String mTargetPath;
    private final UpgradeInfo mUpgradeInfo;
    private final DownloadListener mListener;

    private Downloader(DownloaderBuilder builder) {
        mUrl = builder.url;
        mTargetPath = builder.targetPath;
        mUpgradeInfo = builder.upgradeInfo;
        mListener = builder.listener;
    }

    /**
     * @throws UpgradeException with the failing step's code; the listener then hears nothing
     */
    public void start() throws UpgradeException {
        File target = new File(mTargetPath);
        long downloaded = target.exists() ? target.length() : 0L;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                downloaded = 0L;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new UpgradeException(UpgradeCodes.NETWORK_DOWNLOAD_PROTOLERR, "http " + code);
            }
            long total = downloaded + connection.getContentLength();
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                out.setLength(downloaded);
                out.seek(downloaded);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    if (mListener != null) {
                        mListener.onProgress(downloaded, total);
                        if (mListener.isCancelled()) {
                            throw new UpgradeException(UpgradeCodes.DOWNLOAD_NET_FAIL, "cancelled");
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "download io error", e);
            throw new UpgradeException(UpgradeCodes.DOWNLOAD_IO_ERR, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (mUpgradeInfo != null && mUpgradeInfo.apkMd5 != null
                && !mUpgradeInfo.apkMd5.equalsIgnoreCase(Md5Utils.calculateMdFive(target))) {
            target.delete();
            throw new UpgradeException(UpgradeCodes.NETWORK_DOWNLOAD_PROTOLERR, "md5 mismatch");
        }
        if (mListener != null) {
            mListener.onResult(0, target.getAbsolutePath());
        }
    }

    public static class DownloaderBuilder {
        private final String url;
        private String targetPath;
        private UpgradeInfo upgradeInfo;
        private DownloadListener listener;

        public DownloaderBuilder(Context context, String url) {
            this.url = url;
        }

        public DownloaderBuilder setUpgradeInfo(UpgradeInfo upgradeInfo) {
            this.upgradeInfo = upgradeInfo;
            return this;
        }

        public DownloaderBuilder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public DownloaderBuilder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public Downloader build() {
            if (url == null || targetPath == null) {
                throw new IllegalArgumentException("url and target path are required");
            }
            return new Downloader(this);
        }
    }
}
