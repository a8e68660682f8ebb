/*
 * Sends a report to a server with HTTP POST and hands the outcome to a subclass through the
 * onSuccess and onFailure hooks. When the parameters carry a "data" value, post turns it into
 * UTF-8 bytes, compresses and/or encrypts them according to the flags, and sends the bytes as an
 * octet-stream body. The other parameters go into the URL's query string. Without data, postForm
 * sends every parameter as a url-encoded form body instead. Both paths share readStream for the
 * response and the same timeouts, and unusual sizes, bad responses and network errors are recorded
 * through SelfDataReport.
 */
package com.vivo.analytics.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.analytics.selfdata.HttpEvent;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.CompressUtils;
import com.vivo.analytics.util.DataEncoder;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.NetworkStatus;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.util.ReportConfigManager;
import com.vivo.security.JVQException;
import com.vivo.security.VivoSecurityCipher;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseHttpService implements HttpRequester {

    private final static String TAG = "HttpService";

    /**
     * Used only for the network availability and network type checks made on each post call.
     */
    private final Context context;
    //encrypt
    private VivoSecurityCipher cipher;

    /**
     * Bit flags for post's flags argument, tested with a bitwise AND, so a value of 3 asks for
     * both; compression is always applied before encryption.
     */
    public static final int FLAG_COMPRESS = 0x01;
    public static final int FLAG_ENCRYPT = 0x02;

    private final static int CONNECT_TIMEOUT = 20 * 1000;//20s
    private final static int READ_TIMEOUT = 10 * 1000;//10s

    /**
     * Chunk size for each read in readStream, not a limit on the response length.
     */
    private final static int BUFFER_SIZE = 8192;

    /**
     * 2048 * 1024 = 2,097,152 bytes of UTF-8 data; going over it only records a size event, and
     * the request is still sent.
     */
    private final static long MAX_DATA_SIZE = 2048 * 1024;

    /**
     * Builds one cipher per service instance from the same context, and every encrypted post on
     * this instance reuses it.
     */
    BaseHttpService(Context context) {
        this.context = context;
        // encrypt
        this.cipher = new VivoSecurityCipher(context);
    }

    /**
     * Calls exactly one of onFailure or onSuccess for each call. The do/while(false) block lets
     * each failure path call onFailure and then break, which skips the result handling at the end.
     * The wifiLimit argument only takes effect when the app's config also has net type 1.
     */
    @Override
    public final void post(final String appId,
        final String url,
        final Map<String, String> params,
        final int flags,
        boolean wifiLimit) {
        do {
            if (!NetworkStatus.isNetworkAvailable(context)) {
                onFailure(new ErrorCode(0));
                LogUtil.e(TAG, "request url : " + url + " error reason by net is unavailable");
                break;
            }
            ReportConfig mConfig = ReportConfigManager.getInstance().getConfig(appId);
            // 网络类型配置为 1 时仅允许 wifi 上报
            if (wifiLimit && mConfig.getNetType() == 1 && NetworkStatus.getNetworkType(context)
                != ConnectivityManager.TYPE_WIFI) {
                onFailure(new ErrorCode(0));
                LogUtil.e(TAG, "wifi limit and current nettype is not wifi !!!!!!!!");
                break;
            }
            byte[] valueBytes = null;

            String value = null;
            String count_str = null;
            String result;
            Map<String, String> paramsMap = params;
            long originSize = 0;
            long compressSize = 0;
            long encryptSize = 0;
            int reportCount = 0;
            long timer;
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }
            timer = System.currentTimeMillis();
            // Removing "data" and "data_count" from the map keeps them out of the query string
            // built below; note this changes the caller's map when one was passed in.
            value = paramsMap.remove("data");
            count_str = paramsMap.remove("data_count");
            // A count that does not parse, such as "12a", falls back to 0 rather than failing the
            // request, so reportCount is always a valid int for the query and events.
            if (!TextUtils.isEmpty(count_str)) {
                try {
                    reportCount = Integer.valueOf(count_str);
                } catch (Exception e) {
                    reportCount = 0;
                }
            }
            if (!TextUtils.isEmpty(value)) {
                // 处理数据内容部分：压缩、加密。
                try {
                    valueBytes = value.getBytes("UTF-8");

                    originSize = valueBytes == null ? 0 : valueBytes.length;
                    LogUtil.i(TAG, "origin size: " + (value == null ? 0 : value.length())
                        + " ;byte size = " + originSize
                        + "; data ; " + value);
                    if (originSize > MAX_DATA_SIZE) {
                        SelfDataReport.getInstance().recordSingleEvent(HttpEvent.create(appId, url, reportCount).withSize(originSize));
                    }
                    // The timer is reset before each stage so that the compress and encrypt log
                    // lines report only that stage's cost.
                    timer = System.currentTimeMillis();
                    if ((flags & FLAG_COMPRESS) != 0) {
                        // 压缩
                        valueBytes = CompressUtils.compress(valueBytes);
                    }
                    // When compression is off this is just the raw byte length, so the encryption
                    // check below still has a baseline to compare against.
                    compressSize = valueBytes == null ? 0 : valueBytes.length;
                    LogUtil.i(TAG, "compress size = " + compressSize
                        + " ;cost = " + (System.currentTimeMillis() - timer));
                    timer = System.currentTimeMillis();
                    if ((flags & FLAG_ENCRYPT) != 0) {
                        // 加密
                        valueBytes = cipher.aesEncryptBinary(valueBytes);
                        encryptSize = valueBytes == null ? 0 : valueBytes.length;
                        // Encrypted output is treated as broken if it is empty or shorter than its
                        // input. For example, 500 compressed bytes encrypting to 0 or 480 bytes
                        // records an event and fails with code 3, while 512 bytes passes.
                        if (compressSize > 0 && (encryptSize <= 0 || encryptSize < compressSize)) {
                            SelfDataReport.getInstance().recordSingleEvent(HttpEvent.create(appId, url, reportCount).withSizes(compressSize, encryptSize));

                            LogUtil.e(TAG, "handle data error of encrypt failed!!");
                            onFailure(new ErrorCode(3));
                            break;
                        }
                    }
                    LogUtil.i(TAG, "encrypt byte size = " + (valueBytes == null ? 0 : valueBytes.length)
                        + " ;cost = " + (System.currentTimeMillis() - timer));
                } catch (IOException | JVQException e) {

                    SelfDataReport.getInstance().recordSingleEvent(HttpEvent.create(appId, url, reportCount).withException(e));
                    e.printStackTrace();
                    LogUtil.e(TAG, "handle data error");
                    onFailure(new ErrorCode(-1));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "handle data error");
                    onFailure(new ErrorCode(-1));
                    break;
                }
                if (valueBytes == null) {
                    LogUtil.e(TAG, "valueBytes is null");
                    onFailure(new ErrorCode(-1));
                    break;
                }
                Uri.Builder uriBuilder = new Uri.Builder();

                // idList is added to the builder first, and is removed so the loop below does not
                // add it a second time; an empty idList is dropped.
                if (paramsMap.containsKey("idList")) {
                    String idListVal = paramsMap.get("idList");
                    if (!TextUtils.isEmpty(idListVal)) {
                        uriBuilder.appendQueryParameter("idList", idListVal);
                    }
                    paramsMap.remove("idList");
                }

                // 遍历请求参数表。
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();

                    // Pairs with an empty key or value are left out of the query.
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)){
                        uriBuilder.appendQueryParameter(key, val);
                    }
                }

                // 追加report count参数
                uriBuilder.appendQueryParameter("reportCount", String.valueOf(reportCount));

                // 追加len字段，记录数据数据请求的实际长度
                uriBuilder.appendQueryParameter("len", String.valueOf(valueBytes.length));

                // Uri.Builder percent-encodes each key and value, so the encoded query can be
                // appended to the URL as it is.
                String queryString = uriBuilder.build().getEncodedQuery();
                // 服务器请求地址。
                String spliceUrl;
                if (url.contains("?")) {
                    spliceUrl = url + "&" + queryString;
                } else {
                    spliceUrl = url + "?" + queryString;
                }
                LogUtil.i(TAG, "url: " + spliceUrl);
                LogUtil.i(TAG, "queryString: " + queryString);

                long requestTime = System.currentTimeMillis();
                // elapsedRealtime measures the request duration without being affected by
                // wall-clock changes, while requestTime keeps the wall-clock start for the event.
                final long requestElapsedTime = SystemClock.elapsedRealtime();
                HttpURLConnection connection = null;
                OutputStream outputStream = null;
                BufferedOutputStream out = null;
                InputStream inputStream = null;
                // Starts at 200 so that an IOException thrown before getResponseCode returns
                // counts as a timeout in the catch below, not as an HTTP error.
                int responseCode = HttpURLConnection.HTTP_OK;
                result = "";
                try {
                    connection = (HttpURLConnection) new URL(spliceUrl).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Cache-Control", "no-cache");
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    outputStream = connection.getOutputStream();
                    out = new BufferedOutputStream(outputStream);
                    out.write(valueBytes);
                    out.flush();

                    responseCode = connection.getResponseCode();
                    inputStream = connection.getInputStream();
                    result = readStream(inputStream);
                    LogUtil.i(TAG, "result : " + result);

                    // A body other than "1" is recorded as an unexpected response. If it is not
                    // empty, it still reaches onSuccess below.
                    if (!"1".equals(result)) {
                        int nettype = NetworkStatus.getNetworkType(context);
                        SelfDataReport.getInstance().recordSingleEvent(HttpEvent.create(appId, url, reportCount).withResponse(nettype, responseCode, result));

                    }
                } catch (IOException e) {
                    int nettype = NetworkStatus.getNetworkType(context);
                    long requestElapsedUseTime = SystemClock.elapsedRealtime() - requestElapsedTime;
                    // A 2xx code, the initial 200, or -1 (no valid HTTP status from
                    // getResponseCode) is recorded as a timeout. Any other code, such as 500
                    // raised from getInputStream, is recorded as a network error with that code.
                    // In both cases result stays "" and the request ends in onFailure(0).
                    if(isSuccessCode(responseCode) || responseCode == -1) {
                        SelfDataReport.getInstance().recordSingleEvent(HttpEvent.create(appId, url, reportCount).withTimeout(nettype, e, requestTime, requestElapsedUseTime));
                    }else{
                        SelfDataReport.getInstance().recordSingleEvent(HttpEvent.create(appId, url, reportCount).withNetError(nettype, responseCode, e, requestTime, requestElapsedUseTime));

                    }
                    e.printStackTrace();
                } catch (AssertionError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The streams and the connection are closed one by one, each in its own try,
                    // so a failure to close one does not stop the rest from being closed.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }else{
                // 入口参数没有data时，请求表单数据。
                result = postForm(url, paramsMap);
            }
            // 上报请求返回结果处理。
            if (TextUtils.isEmpty(result)) {
                onFailure(new ErrorCode(0));
            } else {
                // valueBytes is still null only on the form path. On mobile networks the response
                // is built with the sent body length as well.
                if(valueBytes == null || NetworkStatus.getNetworkType(context) == ConnectivityManager.TYPE_WIFI){
                    //直接表单提交 或者 走wifi ,原响应内容不做修改
                    onSuccess(new HttpResponse2(result));
                }else{
                    onSuccess(new HttpResponse2(result, valueBytes.length));
                }
            }
        } while (false);
    }

    /**
     * 读取输入流，组成字符串返回。
     *
     * @param inputStream 输入流
     * @return java.lang.String
     */
    private static String readStream(InputStream inputStream) {
        // Stays "" if reading or decoding fails, including on OutOfMemoryError, so callers get an
        // empty string rather than null or an exception.
        String resultStr = "";
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            // Reads until end of stream, appending only the len bytes actually filled in each
            // read; the whole body is buffered before being decoded as UTF-8.
            while ((len = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bout.write(buffer, 0, len);
            }
            bout.flush();
            // Decoding happens once at the end, so a multi-byte character split across two reads
            // is still decoded correctly.
            resultStr = new String(bout.toByteArray(), "utf-8");
        } catch (OutOfMemoryError oomE) {
            oomE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭缓冲区。
            try {
                bout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultStr;
    }

    private static HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * 以表单方式提交参数，data 字段编码后再进行 URL 编码。
     *
     * @param postUrl post 方式请求地址。
     * @param params 表单参数列表。
     * @return 响应内容，参数为空或编码失败时为 null
     */
    @javax.annotation.Nullable
    private static String postForm(String postUrl, Map<String, String> params) {
        // 创建存放请求参数的字符串构造器。
        Uri.Builder uriBuilder = new Uri.Builder();
        LogUtil.i(TAG, "getResponseByHttp: " + params);
        // A null map gives null at once, without opening a connection.
        if (params == null) {
            return null;
        } else {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();

                // Only the "data" value goes through DataEncoder and then URLEncoder.
                // appendQueryParameter percent-encodes that result once more when the query is
                // built, while other values are encoded only by the builder.
                if("data".equals(key)){
                    LogUtil.i(TAG, "orignal data: "+" lenght: "+val.length() + " value： "+ val);
                    // 对参数进行编码
                    String encodeData = DataEncoder.encode(val);

                    // URLEncoder 参数值编码。UTF-8
                    try {
                        encodeData = URLEncoder.encode(encodeData, "UTF-8");
                        LogUtil.i(TAG, "utf encode data: "+" lenght: "+encodeData.length());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    uriBuilder.appendQueryParameter(key,encodeData);
                }else{
                    uriBuilder.appendQueryParameter(key,val);
                }
            }
        }

        InputStream is = null;
        String result = null;
        OutputStream os = null;
        BufferedOutputStream out = null;
        HttpURLConnection conn = null;
        // Uri.Builder's encoded query is made of ASCII characters, so the default-charset length
        // used for fixed-length streaming equals the length of the ISO-8859-1 bytes written.
        String queryString = uriBuilder.build().getEncodedQuery();
        LogUtil.i(TAG, "queryLength: " + ((TextUtils.isEmpty(queryString))?0:queryString.length())+ " query: " + queryString );
        LogUtil.i(TAG, "url: " + postUrl);
        LogUtil.i(TAG, "queryString: " + queryString);
        try {

            URL url = new URL(postUrl);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);

            // Fixed-length streaming sends a Content-Length header, and the byte count written
            // must match it exactly.
            conn.setFixedLengthStreamingMode(queryString.getBytes().length);
            conn.setRequestMethod("POST");
            os = conn.getOutputStream();

            out = new BufferedOutputStream(os);
            out.write(queryString.getBytes("ISO-8859-1"));

            out.flush();
            is = conn.getInputStream();

            result = readStream(is);

            LogUtil.i(TAG, "response: " + result);

            is.close();

        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        } finally {
            // 关闭各个流
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * True only for 200 through 299: 204 passes, 300 does not.
     */
    private static boolean isSuccessCode(int code) {
        return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
    }

    /**
     * Receives the error for a post that failed before sending, or that got an empty or failed
     * response.
     */
    protected abstract void onFailure(ErrorCode errorCode);

    /**
     * Receives any non-empty response, including bodies other than "1".
     */
    protected abstract void onSuccess(HttpResponse2 response);
}
