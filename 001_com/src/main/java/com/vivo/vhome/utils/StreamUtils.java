/*
 * Reads a whole input stream into one string line by line, then closes the stream, logging errors
 * from reading or closing instead of throwing them.
 */
package com.vivo.vhome.utils;

import com.vivo.vhome.matter.MatterLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

    /**
     * 将输入流转换成字符串
     * @param inputStream 输入流对象
     * @return 经过转换的字符串对象
     * @throws IOException
     */
    public static String streamToString(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        String line;
        // Uses the default charset; a null stream throws NullPointerException here, before the try
        // block.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, so "a\nb" gives "ab". After a read error, the lines
                // read so far are returned.
                builder.append(line);
            }
        } catch (IOException e) {
            MatterLog.e("ByteUtils", "[streamConvertToString] " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex) {
                MatterLog.e("ByteUtils", "[streamConvertToString] close inputStream :" + ex.getMessage());
            }
        }
        return builder.toString();
    }
}
