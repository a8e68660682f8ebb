package com.vivo.upgrade.library.download;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgrade.library.core.DownloadException;
import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.data.UpgradeResponse;
import com.vivo.upgrade.library.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the apk of a check response into a file and checks its md5. A cancel interrupts the
 * thread; the request then stops without a result.
 */
public class DownloadRequest {
    private static final String TAG = "DownloadRequest";
    private static final int TIMEOUT_MS = 15 * 1000;

    private final Context context;
    private final String url;
    private final UpgradeResponse upgradeInfo;
    private final String filePath;
    private final DownloadStateListener callback;

    private DownloadRequest(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.upgradeInfo = builder.upgradeInfo;
        this.filePath = builder.filePath;
        this.callback = builder.callback;
    }

    public void execute() throws DownloadException {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            throw new DownloadException(DownloadException.CODE_IO, "no url or file path");
        }
        File file = new File(filePath);
        File tmp = new File(filePath + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new DownloadException(DownloadException.CODE_IO, "status code: " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            if (total <= 0 && upgradeInfo != null) {
                total = upgradeInfo.apkSize;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    Logger.info(TAG, "download cancelled");
                    tmp.delete();
                    return;
                }
                out.write(buffer, 0, len);
                done += len;
                if (total > 0 && callback != null) {
                    callback.onProgress(Math.min(1f, (float) done / total));
                }
            }
        } catch (DownloadException e) {
            tmp.delete();
            throw e;
        } catch (Exception e) {
            tmp.delete();
            throw new DownloadException(DownloadException.CODE_IO, e.getMessage());
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.md5)
                && !upgradeInfo.md5.equalsIgnoreCase(AppUtils.getFileMd5(tmp.getAbsolutePath()))) {
            tmp.delete();
            throw new DownloadException(DownloadException.CODE_MD5, "md5 mismatch");
        }
        if (file.exists()) {
            file.delete();
        }
        if (!tmp.renameTo(file)) {
            throw new DownloadException(DownloadException.CODE_IO, "rename failed");
        }
        if (callback != null) {
            callback.onResult(0, filePath);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final String url;
        private UpgradeResponse upgradeInfo;
        private String filePath;
        private DownloadStateListener callback;

        public Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder setUpgradeInfo(UpgradeResponse upgradeInfo) {
            this.upgradeInfo = upgradeInfo;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setCallback(DownloadStateListener callback) {
            this.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
