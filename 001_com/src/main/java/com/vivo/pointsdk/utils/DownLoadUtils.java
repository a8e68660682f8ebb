package com.vivo.pointsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Caches notify icons in the app's cache dir, one file per url. Runs on the caller's thread.
 */
public class DownLoadUtils {
    private static final String TAG = "DownLoadUtils";
    private static final String CACHE_DIR = "pointsdk_icons";
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private static File cacheFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), CACHE_DIR), Integer.toHexString(url.hashCode()));
    }

    /**
     * The cached file's path, null when the icon isn't cached.
     */
    public static String getCachedFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File file = cacheFile(context, url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public static void downloadIcon(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || getCachedFilePath(context, url) != null) {
            return;
        }
        File file = cacheFile(context, url);
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            temp.renameTo(file);
        } catch (Exception e) {
            PointLog.warn(TAG, "download icon failed: " + url, e);
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Deletes cached icons older than seven days.
     */
    public static void trimCache(Context context) {
        if (context == null) {
            return;
        }
        File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > MAX_AGE_MS) {
                file.delete();
            }
        }
    }
}
