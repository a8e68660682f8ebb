/*
 * Sends a form-encoded POST built from a subclass's parameters, retries some failures, and passes
 * either a parsed response or a numeric result code to a callback. execute drives the flow:
 * requestWithRetry opens a new connection for each attempt through openConnection2, which calls
 * buildParams and writes the body, then reads a 200 reply through readResponse. Subclasses
 * implement buildParams and must assign responseParser before execute runs. onError is a hook that
 * receives the failure and the last URL tried, and each attempt's connection is disconnected
 * before the next attempt or the return.
 */
package com.vivo.upgrade.library.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import com.vivo.upgrade.library.common.RequestException;
import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.request.http.ResponseParser;

/**
 * 网络请求方式的基类.
 */
public abstract class BaseRequest {
    private final static String TAG = "BaseRequest";
    protected UrlProvider urlProvider;
    protected ResultCallback callback;
    protected ResponseParser responseParser;
    /**
     * Used for both the connect and the read timeout in configureConnection; only a positive
     * constructor argument replaces it.
     */
    private int timeoutMs = 10 * 1000; // http的传输超时时间
    /**
     * Counts retries after the first attempt, so the default of 1 allows at most two attempts.
     */
    private int maxRetries = 1; // 传输失败时候的重试次数

    public BaseRequest(UrlProvider urlProvider, ResultCallback callback) {
        // Passes the same values as the field defaults.
        this(urlProvider, 10 * 1000, 1, callback);
    }

    /**
     * 设置相应参数的构造器，允许外部按需调整.
     * @param urlProvider URL 获取实现提供者
     * @param timeoutMs 超时时间
     * @param maxRetries retry次数
     * @param callback 网络访问结果回调
     */
    public BaseRequest(UrlProvider urlProvider, int timeoutMs, int maxRetries, ResultCallback callback) {
        this.urlProvider = urlProvider;

        // Zero or negative values keep the defaults; for example maxRetries 0 leaves 1, so a
        // failing request is still tried twice.
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        }
        if (maxRetries > 0) {
            this.maxRetries = maxRetries;
        }
        this.callback = callback;
    }

    /**
     * 执行网络请求获取数据.
     */
    public void execute() {
        // 发送请求
        String responseData = null;
        // One-element array lets requestWithRetry hand back the URL of its latest attempt even
        // when it ends by throwing, so onError can receive it; it stays null if no connection was
        // opened.
        final String[] url = new String[1];
        try {
            // Either returns a body or throws; null here comes from readResponse rejecting an
            // oversized body, which gives code 3 without calling onError.
            responseData = requestWithRetry(url);
            if (responseData == null) {
                if (callback != null) {
                    callback.onResult(3);
                }
                return;
            }
            // Relies on responseParser having been set by the subclass constructor; on success the
            // callback receives the parsed object instead of an int code.
            if (callback != null) {
                // 解析结果
                callback.onResult(responseParser.parse(responseData));
            }
        } catch (RequestException e) {
            // onError runs whether or not a callback was supplied.
            onError(e, url[0]);
            // 处理异常
            if (callback != null) {
                callback.onResult(e.getCode());
            }
            return;
        }
    }

    /**
     * Runs maxRetries + 1 attempts. A 200 returns the body at once; a status outside 4xx/5xx, or
     * an SSLException, throws code 3 with no retry; a 4xx/5xx or any other exception moves on to
     * the next attempt, and on the last one it throws code 3. With maxRetries 1: 503 then 503
     * throws; IOException then 200 returns the body.
     */
    private String requestWithRetry(String[] url) {
        for (int i = 0; i <= maxRetries; i++) {
            Logger.debug(TAG, "request retry time: " + i);
            HttpURLConnection connection = null;
            try {
                // A fresh connection per attempt means urlProvider.getUrl and buildParams run
                // again on every retry.
                connection = openConnection2();
                url[0] = connection.getURL().toString();
                int responseCode = connection.getResponseCode();
                Logger.debug(TAG, "request() statusCode =", responseCode, " thread id:", Thread.currentThread().getId());
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String responseData = readResponse(connection);
                    Logger.debug(TAG, "response");
                    return responseData;
                } else if (!((responseCode / 100 == 4) || (responseCode / 100 == 5))) {
                    throw new RequestException(3, "status code: " + responseCode);
                }
            } catch (SSLException e) {
                throw new RequestException(3, e.getMessage());
            } catch (RequestException e) {
                throw e;
            } catch (Exception e) {
                Logger.error(TAG, "doRequest error.", e.getMessage());
                // 已经是最后一次重试，则抛出异常
                if (i == maxRetries) {
                    throw (new RequestException(3, e.getMessage()));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // On the last attempt only a 4xx/5xx reaches this point, and it ends in code 3 with no
            // message.
            if (i >= maxRetries) {
                throw new RequestException(3);
            }
        }
        return null;
    }

    /**
     * Gzip is accepted here and unpacked in readResponse; the form content type matches what
     * RequestParams2.encode writes.
     */
    private void configureConnection(HttpURLConnection connection) {
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setUseCaches(false); // Post请求不能使用缓存
    }

    /**
     * The request body is fully written before returning; the caller reads the response and
     * disconnects. An IOException from here counts as a retryable failure in requestWithRetry.
     */
    protected HttpURLConnection openConnection2() throws IOException {
        String url = urlProvider.getUrl();
        URL got_url;
        HttpURLConnection connection;
        OutputStream os = null;
        got_url = new URL(url);
        connection = (HttpURLConnection) got_url.openConnection();
        connection.setRequestMethod("POST");
        configureConnection(connection);
        connection.setDoOutput(true);

        try {
            os = connection.getOutputStream();
            Map params = this.buildParams();
            String requestData = RequestParams2.encode(params);
            // getBytes uses the platform default charset.
            os.write(requestData.getBytes());
            os.flush();
        }  finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {}
            }
        }

        return connection;
    }

    /**
     * Called once per connection; the returned map is encoded as the request body.
     */
    protected abstract Map buildParams();

    /**
     * 网络请求失败后的处理，如上报、打点等.
     * @param exception 检测时抛出的异常
     * @param url 检测 URL
     */
    protected void onError(RequestException exception, String url) {
    }

    /**
     * Returns null when the declared length is 1 MiB (1048576 bytes) or more. readLine drops line
     * endings, so a body "a\nb" comes back as "ab".
     */
    private String readResponse(HttpURLConnection connection) throws IOException {
        GZIPInputStream gzipInputStream = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        try {
            // An unknown length is -1 and passes the check, so such bodies are read with no cap.
            int size = connection.getContentLength();
            Logger.debug(TAG, "getResponseData, size = ", size);
            if (size >= 1024 * 1024) {
                Logger.debug(TAG, "getResponseData, content length =", size, ", beyond max size", 1024 * 1024, ", illegal size, abort.");
                return null;
            }
            inputStream = connection.getInputStream();
            String encoding = connection.getContentEncoding();
            // Content-Encoding is compared case-insensitively; any other value is read as plain
            // text.
            if ((encoding != null) && (encoding.toLowerCase().equals("gzip"))) {
                gzipInputStream = new GZIPInputStream(inputStream);
                inputStreamReader = new InputStreamReader(gzipInputStream);
            } else {
                inputStreamReader = new InputStreamReader(inputStream);
            }
            reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String theline;
            while ((theline = reader.readLine()) != null) {
                builder.append(theline);
            }
            Logger.debug(TAG, "getResponseData, read size = ", builder.length());
            return builder.toString();
        } finally {
            // Each close is separate so one failure doesn't skip the rest; IOExceptions from
            // closing are ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

        }
    }

    /**
     * Like openConnection2, but the caller gives the URL and separate connect and read timeouts,
     * which override timeoutMs because they are set after configureConnection. The body is built
     * first so its byte count can be sent as Content-Length.
     */
    protected HttpURLConnection openPostConnection(URL url, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        HttpURLConnection connection = null;
        OutputStream os = null;
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        configureConnection(connection);
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        String requestData = RequestParams2.encode(this.buildParams());
        connection.setRequestProperty("Content-Length", String.valueOf(requestData.getBytes().length));
        connection.setUseCaches(false);
        connection.setDoOutput(true);

        try {
            os = connection.getOutputStream();
            os.write(requestData.getBytes());
            os.flush();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }

        return connection;
    }
}
