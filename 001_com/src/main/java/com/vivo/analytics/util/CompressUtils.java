package com.vivo.analytics.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class CompressUtils {
    private CompressUtils() {
    }

    /**
     * GZIP of the bytes; null when they can't be compressed.
     */
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            LogUtil.e("CompressUtils", "compress", e);
            return null;
        }
        return out.toByteArray();
    }
}
