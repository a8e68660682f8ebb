package com.vivo.mediacache.utils;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.mediacache.model.VideoCacheInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class VideoProxyCacheUtils {

    private VideoProxyCacheUtils() {
    }

    /**
     * A local proxy uri is "/md5/md5.video": the md5 is its first path segment, null if it has none.
     */
    public static String getMd5ByLocalUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String path = uri.startsWith("/") ? uri.substring(1) : uri;
        int slash = path.indexOf('/');
        String md5 = slash >= 0 ? path.substring(0, slash) : null;
        return TextUtils.isEmpty(md5) ? null : md5;
    }

    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }

    public static boolean isFloatEqual(float a, float b) {
        return Math.abs(a - b) < 0.0001f;
    }

    /**
     * Saves the cache info as video.info in the video's folder.
     */
    public static void writeProxyCacheInfo(VideoCacheInfo info, File saveDir) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(saveDir, "video.info")));
            out.writeObject(info);
        } catch (Exception e) {
            LogEx.w("VideoProxyCacheUtils", "writeProxyCacheInfo failed, exception=" + e);
        } finally {
            try {
                close(out);
            } catch (IOException ignored) {
            }
        }
    }
}
