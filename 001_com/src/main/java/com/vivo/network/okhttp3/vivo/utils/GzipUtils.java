/*
 * Compresses and decompresses byte arrays in GZIP format entirely in memory; both methods return
 * null for null input.
 */
package com.vivo.network.okhttp3.vivo.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    //压缩字节数组
    public static byte[] compress(byte[] content) {
        if (content == null) {
            return null;
        }
        GZIPOutputStream gzipOut = null;
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            gzipOut = new GZIPOutputStream(outputStream);
            // A write failure is swallowed, so compress still returns whatever bytes reached the
            // buffer instead of throwing.
            gzipOut.write(content);
        } catch (IOException e) {
        } finally {
            if (gzipOut != null) {
                try {
                    // Closing finishes the GZIP stream and writes its trailer, which must happen
                    // before toByteArray reads the output.
                    gzipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outputStream.toByteArray();
    }
    //解压缩字节数组
    public static byte[] decompress(byte[] content) throws IOException {
        if (content == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(content);
        // The constructor reads the GZIP header, so input that is not GZIP throws IOException to
        // the caller here.
        GZIPInputStream gIn = new GZIPInputStream(in);
        try {
            byte[] buffer = new byte[256];
            int n = 0;
            // read returns -1 at end of data; a 0 return writes nothing and the loop reads again.
            while ((n = gIn.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            gIn.close();
        }
        return out.toByteArray();
    }
}
