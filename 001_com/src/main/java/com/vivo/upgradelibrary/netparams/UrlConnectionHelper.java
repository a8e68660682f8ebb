/*
 * Opens HTTP connections with fixed timeouts, fixed headers and caching off, and reads a text
 * response from them, decompressing gzip bodies. A caller gets a connection from openConnection3,
 * uses it, then passes it to readResponseData, which returns the whole body as one string. Both
 * methods log and swallow failures and report them only by returning null.
 */
package com.vivo.upgradelibrary.netparams;

import com.vivo.upgradelibrary.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * URLConnection相关操作
 *
 */
public final class UrlConnectionHelper {

    /**
     * @return 配置好的URLConnection，创建失败时为null
     */
    public static HttpURLConnection openConnection3(String url) {
        return createConnection(url);
    }

    /**
     * Only configures the request; openConnection does not contact the server, so network errors
     * show up later, when the connection is read. A malformed URL, or a scheme whose connection is
     * not an HttpURLConnection (the cast throws), is caught and yields null.
     */
    private static HttpURLConnection createConnection(String url) {
        HttpURLConnection conn;
        try {
            URL serverUrl = new URL(url);
            conn = (HttpURLConnection) serverUrl.openConnection();
            // Both limits are in milliseconds, so connecting and each read may block for up to 10
            // seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            //请求压缩
            conn.setRequestProperty("Accept-Encoding", "gzip");
            //不使用缓存
            conn.setUseCaches(false);
        } catch (Exception e) {
            Logger.log("DefaultUrlConnectionHelper", "getURLConnection error.", e);
            return null;
        }
        return conn;
    }

    public static String readResponseData(HttpURLConnection conn) {
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            // This is -1 when the server sends no Content-Length, and -1 passes the size check
            // below.
            int length = conn.getContentLength();
            Logger.log("DefaultUrlConnectionHelper", "getResponseData, size = ", length);
            // Only the declared length is checked: a declared 2097152 bytes is refused and null is
            // returned, while a body with no declared length is read.
            if (length < 1048576) {
                in = conn.getInputStream();
                String encoding = conn.getContentEncoding();
                // Decompresses only when the server reports gzip, compared case-insensitively;
                // both readers decode with the platform default charset.
                if (encoding != null && encoding.toLowerCase().equals("gzip")) {
                    reader = new InputStreamReader(new GZIPInputStream(in));
                } else {
                    reader = new InputStreamReader(in);
                }
                br = new BufferedReader(reader);
                StringBuilder response = new StringBuilder();
                String s;
                // readLine drops line terminators, so lines are joined with nothing between them:
                // a body "a\nb" comes back as "ab".
                while ((s = br.readLine()) != null) {
                    response.append(s);
                }
                Logger.log("DefaultUrlConnectionHelper", "getResponseData, read size = ", response.length());
                return response.toString();
            } else {
                Logger.log("DefaultUrlConnectionHelper", "getResponseData, content length =", length,
                        ", beyond max size", 1048576, ", illegal size, abort.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("DefaultUrlConnectionHelper", "readResponseData error.", e);
        } finally {
            // Closing br also closes the readers it wraps; any close error is ignored, so it
            // cannot replace the value already being returned.
            try {
                if (br != null) {
                    br.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        // Reached for a declared length of 1048576 or more, and after any exception.
        return null;
    }
}
