package com.vivo.vcodecommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compression and decompression of string or byte arrays.
 */
public final class ZipUtil {

    private static final int ZIP_LENGTH = 256;

    private ZipUtil() {
    }

    /**
     * Compress data with GZIPOutputStream.
     *
     * @param data the input data needs to compress
     * @return compressed data
     */
    public static byte[] compress(byte[] data) throws IOException {
        // Null or empty input yields null, not an empty GZIP stream.
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // Closing writes the GZIP trailer, and the bytes are taken only after this.
        gzip.close();
        gzip.finish();
        return out.toByteArray();
    }

    /**
     * uncompress data with GZIPInputStream.
     *
     * @param data the data compressed with the compress method
     * @return decompressed data
     */
    public static byte[] uncompress(String data) throws IOException {
        // Each char must carry one compressed byte. ISO-8859-1 maps chars 0-255 one-to-one back to
        // bytes, so the string must have been built with the same charset.
        if (data == null || data.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        try {
            byte[] buffer = new byte[ZIP_LENGTH];
            int n;
            // Reads in 256-byte chunks until end of stream.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            gunzip.close();
        }
        return out.toByteArray();
    }
}
