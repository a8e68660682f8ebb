/*
 * Reads a multipart body and collects each named part into a map. For each part, HeaderParser
 * parses the raw header block, the Content-Disposition header supplies the part name and tells
 * whether a filename parameter is present, and the body bytes are read through MultipartStream.
 * Parts with a filename are stored as byte arrays and other named parts as UTF-8 strings; unnamed
 * parts are read but dropped. The input stream is closed when parsing ends, whether or not it
 * fails.
 */
package com.vivo.aisdk.http.decoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 解析HTTP服务器返回的Multipart数据包
 */
public final class MultipartParser {
    /**
     * 解析HTTP服务器返回的Multipart数据，以<code>Map<String,Object></code> 格式返回
     *
     * @param inputStream MultipartStream
     * @param boundary    分界符
     * @return Map<String,Object>数据
     * @throws IOException IO异常
     */
    public static Map<String, Object> parse(InputStream inputStream,
            byte[] boundary) throws IOException {
        // HashMap keeps one value per name, so a later part with the same name replaces an earlier
        // one.
        Map<String, Object> result = new HashMap<String, Object>();

        MultipartStream multipartStream = new MultipartStream(inputStream, boundary, (byte) 0);
        try {
            boolean nextPart = multipartStream.skipPreamble();
            // The loop runs while the stream reports another part, first after the preamble and
            // then after each boundary.
            while (nextPart) {
                FileItemHeaders headers = HeaderParser.parseHeaders(multipartStream.readHeaders());
                String name = null;
                String contentDisposition = headers.getHeader("Content-disposition");
                String fileName = null;
                // Both form-data and attachment dispositions can mark a part as a file; a filename
                // parameter with no value still yields an empty string, which counts as a file.
                if (contentDisposition != null) {
                    String cdl = contentDisposition.toLowerCase(Locale.ENGLISH);
                    if (cdl.startsWith("form-data") || cdl
                            .startsWith("attachment")) {
                        ContentDispositionParser contentDispositionParser = new ContentDispositionParser();
                        contentDispositionParser.init();
                        Map<String, String> map = contentDispositionParser
                                .parse(contentDisposition);
                        if (map.containsKey("filename")) {
                            fileName = map.get("filename");
                            if (fileName != null) {
                                fileName = fileName.trim();
                            } else {
                                // Even if there is no value, the parameter is present,
                                // so we return an empty file name rather than no file
                                // name.
                                fileName = "";
                            }
                        }
                    }
                }
                // 获取参数名字
                contentDisposition = headers.getHeader("Content-disposition");
                if (contentDisposition != null) {
                    String cdl = contentDisposition.toLowerCase(Locale.ENGLISH);
                    // Only form-data parts get a name, so an attachment part is left out of the
                    // result even when it has a filename.
                    if (cdl.startsWith("form-data")) {
                        ContentDispositionParser contentDispositionParser = new ContentDispositionParser();
                        contentDispositionParser.init();
                        Map<String, String> map = contentDispositionParser.parse(contentDisposition);
                        name = map.get("name");
                        if (name != null) {
                            name = name.trim();
                        }
                    }
                }
                // 读取数据
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Each part's body is read in full, even when the part has no name, before the
                // next boundary is read.
                multipartStream.readBodyData(outputStream);
                if (name != null) {
                    if (fileName == null) {
                        // Example: name="text" with no filename gives a String, while name="img";
                        // filename="a.png" gives a byte[].
                        result.put(name, new String(outputStream.toByteArray(), "UTF-8"));
                    } else {
                        result.put(name, outputStream.toByteArray());
                    }
                }

                nextPart = multipartStream.readBoundary();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
