package com.vivo.mediacache.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;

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
}
