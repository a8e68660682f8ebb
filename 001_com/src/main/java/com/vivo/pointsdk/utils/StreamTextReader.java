/*
 * Reads a whole stream as UTF-8 text, decompressing it when it begins with the gzip header. The
 * stream is wrapped once in a BufferedInputStream so that the header can be peeked and rewound.
 * Any exception is printed and yields null, and the finally block closes the wrappers, which also
 * closes the caller's stream.
 */
package com.vivo.pointsdk.utils;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class StreamTextReader {
    private static int toUnsignedShort(byte[] bytes) {
        // Joins two bytes big-endian with only the low byte masked, e.g. 0x1F and 0x8B give 0x1F00
        // | 0x8B = 0x1F8B.
        return bytes[0] << 8 | 0xFF & bytes[1];
    }

    public static String readStreamText(InputStream inputStream) {
        String result = null;
        BufferedInputStream bufferedStream = null;
        InputStreamReader reader = null;
        FilterInputStream dataStream = null;
        try {
            bufferedStream = new BufferedInputStream(inputStream);
            // peek at the first two bytes to detect gzip content
            bufferedStream.mark(2);
            byte[] header = new byte[2];
            int read = bufferedStream.read(header);
            // reset rewinds to the mark, so the decoder, or GZIPInputStream, still sees the two
            // header bytes.
            bufferedStream.reset();
            int magic = toUnsignedShort(header);
            // 8075 == 0x1F8B, the gzip magic number
            if (read != -1 && magic == 8075) {
                dataStream = new GZIPInputStream(bufferedStream);
            } else {
                dataStream = bufferedStream;
            }
            reader = new InputStreamReader(dataStream, "utf-8");
            char[] chars = new char[100];
            StringBuffer buffer = new StringBuffer();
            while (true) {
                int count = reader.read(chars);
                // read returns -1 at the end of input, which ends the loop.
                if (count <= 0) {
                    break;
                }
                buffer.append(chars, 0, count);
            }
            result = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
