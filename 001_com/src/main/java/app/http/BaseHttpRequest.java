/*
 * Sends one module's POST request on a background task and reports the outcome to a listener.
 * execute() gets params and a parser from the subclass hooks, checks the module id and its tracker
 * switch, then hands doRequest() to TaskExecutor. doRequest() builds the body, may compress and
 * encrypt it, adds query parameters in buildUrl(), posts it and reads the reply. A JSON reply with
 * code 200 is parsed and passed to onSuccess; other failures after the params check reach
 * onFailure with a numeric code. Bytes sent and received are recorded per module through
 * countTraffic() unless the module is fusing.
 */
package app.http;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.ZipUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ServerConfig;
import com.vivo.vcodeimpl.config.TrackerSwitch;
import com.vivo.vcodeimpl.event.alert.FuseManager;
import com.vivo.vcodeimpl.http.NetworkException;
import com.vivo.vcodeimpl.security.SecUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadEncryptor;
import executor.TaskExecutor;
import executor.TaskExecutor.TimeoutCallback;
import payload.EncryptedPayload;
import app.quality.TrafficUtils;

/**
 * Post http request.
 */
public abstract class BaseHttpRequest<T> {
    private static final String TAG = RuleUtil.genTag("PostHttpRequest");
    protected String moduleId;
    protected String eventId;
    protected ResponseListener<T> listener;
    protected ResponseParser<T> parser;
    protected RequestParams2 params;
    /**
     * Both timeouts are in milliseconds; the constructor sets 20 s to connect and 10 s to read.
     */
    protected int connectTimeout;
    protected int readTimeout;
    /**
     * Attempts allowed after the first in doRequest(); the public constructor passes 0, so only
     * one attempt is made.
     */
    protected int maxRetry;
    /**
     * Gets the executor's multiple-choices callback and reports it to the listener as HTTP 300.
     */
    private TimeoutCallback timeoutCallback;

    /**
     * Passes retry 0 to the private constructor, which throws if the listener is null.
     */
    public BaseHttpRequest(String moduleId, String eventId, ResponseListener<T> unetListener) {
        this(moduleId, eventId, unetListener, 0);
    }

    /**
     * A null params result ends the call with a log line and no listener callback. An illegal
     * module id or a disabled tracker reports failure code 3 on the calling thread, before any
     * task is queued.
     */
    public void execute() {
        params = createParams();
        if (params == null) {
            LogUtil.e(TAG, " params illegal! plz check! ");
            return;
        }
        parser = createParser();
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "moduleId illegal!");
            listener.onFailure(3, "moduleId illegal!");
            return;
        }
        if (!TrackerSwitch.isEnabled(moduleId)) {
            LogUtil.e(TAG, "is fusing or tracker not enable");
            listener.onFailure(3, "is fusing or tracker not enable");
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String str = doRequest();
                    // A reply without a "code" field reads as 0, so it is reported as a failure
                    // with code 0.
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code", 0);
                    LogUtil.i(TAG, this + " response code = " + code);
                    if (code != 200) {
                        listener.onFailure(code, "response code is " + code);
                        return;
                    }
                    listener.onSuccess(parser.parse(jsonObject));
                } catch (NetworkException eventAlertException) {
                    LogUtil.e(TAG, "request error: " + eventAlertException.getMessage());
                    listener.onFailure(eventAlertException.getErrorCode(), eventAlertException.getMessage());
                } catch (JSONException e) {
                    LogUtil.e(TAG, "parse response error: ", e);
                    listener.onFailure(1, e.getMessage());
                } catch (Exception e) {
                    LogUtil.e(TAG, "request unexpected error: ", e);
                    listener.onFailure(4, e.getMessage());
                }
            }
        }, timeoutCallback);
    }

    /**
     * A negative retry is ignored and leaves maxRetry at 0.
     */
    private BaseHttpRequest(String moduleId, String eventId, ResponseListener<T> unetListener, int retry) {
        if (unetListener == null) {
            throw new NullPointerException("Request construct unetListener cannot be null!!!");
        }
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.connectTimeout = 20000;
        this.readTimeout = 10000;
        this.maxRetry = 0;
        if (retry >= 0) {
            this.maxRetry = retry;
        }
        this.timeoutCallback = new ResponseCodeListener();
        this.listener = unetListener;
    }

    /**
     * Loops until a 200 response is read. SSL, encoding, timeout and assertion failures and
     * NetworkException end the loop at once, while other exceptions and non-200 statuses fall
     * through to the retry counter. Example: with maxRetry 0, a 500 status makes currentRetry 1,
     * which is greater than 0, so code 1 "retry max error!" is thrown.
     */
    private String doRequest() throws NetworkException {
        int currentRetry = 0;
        while (true) {
            HttpURLConnection urlConnection = null;
            OutputStream outputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                if (currentRetry > 0) {
                    LogUtil.d(TAG, "request retry time: " + currentRetry);
                }
                String url = params.getUrl();
                // Post data is rebuilt on each attempt; null or empty data throws code 6 without a
                // retry.
                byte[] postData = createPostData();
                if (postData == null || postData.length == 0) {
                    throw new NetworkException(6, "GET POST DATA EMPTY!");
                }
                if (this.params.isCompress()) {
                    postData = ZipUtil.compress(postData);
                }
                // A null compression result throws code 7.
                if (postData == null) {
                    LogUtil.e(TAG, "compress error!!!");
                    throw new NetworkException(7, "COMPRESS ERROR!!");
                }

                // Stays null when encryption is off, and buildUrl() gets null in that case.
                EncryptedPayload encryptedPayload = null;
                if (params.isEncrypt()) {
                    encryptedPayload = PayloadEncryptor.encrypt(postData, moduleId);
                    postData = encryptedPayload.getData();
                }
                String realUrl = buildUrl(url, encryptedPayload);
                if (TestUtil.isLogSensitiveTestMode()) {
                    LogUtil.d(TAG, "request: " + realUrl);
                }
                urlConnection = (HttpURLConnection) (new URL(realUrl).openConnection());
                configureSsl(realUrl, urlConnection);

                urlConnection.setRequestMethod("POST");
                applyHeaders(urlConnection);
                // Opening the output stream connects, so the method, headers and timeouts must be
                // set before this call.
                outputStream = urlConnection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(postData);
                bufferedOutputStream.flush();
                LogUtil.i(TAG, "traffic used " + postData.length + " Bytes");
                // Counts the bytes actually written, after compression and encryption.
                countTraffic(postData.length);

                // Any status other than 200 leaves the try without a return, so the loop retries
                // or gives up.
                int responseCode = urlConnection.getResponseCode();
                LogUtil.i(TAG, "response statusCode = " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // 获取相应的结果
                    String result = readResponse(urlConnection);
                    // Response traffic below is counted from the decoded text re-encoded with the
                    // default charset, not from the bytes on the wire, so a gzip reply counts its
                    // uncompressed size.
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "response = " + result);
                    }
                    // 记录流量信息
                    countTraffic(result.getBytes().length);
                    return result;
                }
            } catch (SSLException e) {
                throw new NetworkException(2, e.getMessage());
            } catch (UnsupportedEncodingException e) {
                throw new NetworkException(6, "GET DATA ERROR!!");
            } catch (SocketTimeoutException e) {
                LogUtil.e(TAG, "doRequest timeout." + e.getMessage());
                throw new NetworkException(1, "Http timeout!!");
            } catch (AssertionError e) {
                LogUtil.e(TAG, "doRequest AssertionError.", e);
                throw new NetworkException(8, "Http assertion error");
            } catch (NetworkException e) {
                throw e;
            } catch (Exception e) {
                LogUtil.e(TAG, "doRequest error.", e);
            } finally {
                // Streams and the connection are released after every attempt, including attempts
                // that go on to retry.
                IoUtil.closeQuietly(bufferedOutputStream);
                IoUtil.closeQuietly(outputStream);
                // 释放连接
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            ++currentRetry;
            if (currentRetry > maxRetry) {
                throw new NetworkException(1, "retry max error!");
            }
        }
    }

    protected String buildUrl(String url, EncryptedPayload encryptedPayload) {
        if (url.contains("?")) {
            url = url.concat("&mid=");
        } else {
            url = url.concat("?mid=");
        }
        url = url.concat(moduleId);
        if (eventId != null) {
            url = url.concat("&eid=").concat(URLEncoder.encode(eventId));
        }
        if (params.isFq()) {
            url = url.concat("&fq=1");
        }

        if (url.startsWith(ServerConfig.getV101Url()) || url.startsWith(ServerConfig.getV101AltUrl())) {
            url = url.concat("&ver=").concat("101");
        } else {
            url = appendEncryptParams(url, encryptedPayload);
        }
        return url;
    }

    /**
     * ver=2 marks a plain body and ver=3 an encrypted body without an IV. ver=4 marks an encrypted
     * body and adds the encoded key and the Base64 IV as URL-encoded key and iv parameters. When
     * isEncrypt() is true, encryptedPayload must be non-null.
     */
    private String appendEncryptParams(String url, EncryptedPayload encryptedPayload) {
        if (params.isEncrypt()) {
            // 需要加密，通过ver标识版本
            if (encryptedPayload.getIv() == null) {
                url = url.concat("&ver=3");
            } else {
                url = url.concat("&ver=4");
                try {
                    String keyParam = URLEncoder.encode(SecUtils.getEncodeKey(), "UTF-8");
                    String ivParam = URLEncoder.encode(Base64.encodeToString(encryptedPayload.getIv(),
                            Base64.DEFAULT), "UTF-8");
                    url = url.concat("&key=").concat(keyParam).concat("&iv=").concat(ivParam);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(TAG, "url encode error", e);
                    throw new RuntimeException("url encode error");
                }
            }
        } else {
            // 不需要加密，通过ver=2标识版本
            url = url.concat("&ver=2");
        }
        return url;
    }

    /**
     * 流量统计
     */
    private void countTraffic(int trafficSize) {
        // While a module is fusing, no traffic is recorded for it.
        if (FuseManager.getInstance().isFusing(moduleId)) {
            LogUtil.d(TAG, moduleId + " is fusing, can not countTraffic");
            return;
        }
        int accountType;
        // Maps the subclass request type to a traffic account type: 1 to 1, 2 to 0, 3 to 4 and 4
        // to 5. Any other type records nothing.
        switch (getType()) {
            case 1:
                accountType = 1;
                break;
            case 2:
                accountType = 0;
                break;
            case 3:
                accountType = 4;
                break;
            case 4:
                accountType = 5;
                break;
            default:
                LogUtil.w(TAG, "do not support this type httpRequest yet!");
                return;
        }

        TrafficUtils.recordTraffic(moduleId, trafficSize, accountType);
    }

    /**
     * 读取响应数据
     */
    private String readResponse(HttpURLConnection connection) throws IOException {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        GZIPInputStream gzipInputStream = null;
        StringBuilder responseData = new StringBuilder();
        // Used only for the log line; HttpURLConnection returns -1 when the length is unknown.
        int contentLength = connection.getContentLength();
        try {
            inputStream = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                gzipInputStream = new GZIPInputStream(inputStream);
                inputStreamReader = new InputStreamReader(gzipInputStream);
            } else {
                inputStreamReader = new InputStreamReader(inputStream);
            }
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                responseData.append(line);
            }

            LogUtil.i(TAG, "getResponseData, size = " + contentLength + " read size = " + responseData.length());
            return responseData.toString();
        } finally {
            // Readers close from the outermost wrapper inward, and each close ignores its own
            // failure.
            IoUtil.closeQuietly(bufferedReader);
            IoUtil.closeQuietly(inputStreamReader);
            IoUtil.closeQuietly(gzipInputStream);
            IoUtil.closeQuietly(inputStream);
        }
    }

    /**
     * Config the ssl context.
     *
     * @param url        url
     * @param connection connection
     */
    private void configureSsl(String url, HttpURLConnection connection) {
        // Only URLs starting with "https" get the shared hostname verifier and a socket factory
        // chosen for the host. The cast relies on such URLs opening an HttpsURLConnection.
        if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
            HttpsURLConnection conn = (HttpsURLConnection) connection;
            String host = conn.getURL().getHost();
            conn.setHostnameVerifier(SslHelper.getHostnameVerifier());
            conn.setSSLSocketFactory(SslHelper.getSocketFactory(host));
        }
    }

    private void applyHeaders(HttpURLConnection connection) {
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);

        // 设置请求的类型
        connection.setRequestProperty("Content-Type", params.getContentType());
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");

        // 一些属性设置不使用缓存
        connection.setUseCaches(false);
    }

    /**
     * countTraffic() maps this value; types outside 1 to 4 record no traffic.
     */
    protected abstract int getType();

    /**
     * Returning null stops execute() before any request is made.
     */
    protected abstract RequestParams2 createParams();

    /**
     * Called again on each attempt; null or empty data fails with code 6, and a thrown
     * UnsupportedEncodingException also maps to 6.
     */
    protected abstract byte[] createPostData() throws UnsupportedEncodingException;

    protected abstract ResponseParser<T> createParser();

    /**
     * Inner class, so it reports through whichever listener the enclosing request holds.
     */
    private class ResponseCodeListener implements TimeoutCallback {
        @Override
        public void onMultipleChoices() {
            listener.onFailure(HttpsURLConnection.HTTP_MULT_CHOICE, "response code is " + HttpsURLConnection.HTTP_MULT_CHOICE);
        }
    }
}
