/*
 * Sends blocking HTTP requests with java.net connections: doGet, doPost and doPostFile each open a
 * connection to url, follow up to four redirect responses by hand, and on status 200 store the
 * body in responseBody and return true. Any other status or any exception returns false and leaves
 * the cause in lastException. buildCommonParams fills a caller's map with device, app, account and
 * locale fields without overwriting keys already there. A caller sets url, and formParams for
 * uploads, on the instance before calling, then reads responseBody or lastException.
 */
package com.evmerel.account.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.constant.AccountConstants;
import com.evmerel.account.base.listener.IAccountIdentifierCallback;
import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.utils.IdentifierHolder;
import com.evmerel.account.base.utils.SystemUtils2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    private static final String TAG = "HttpConnect";
    /**
     * Caps the passes of each request loop; a pass ends the loop early on status 200 or on a
     * non-redirect status, so only redirects use up passes.
     */
    private static final int retryCountLimit = 4;
    public Context context;
    /**
     * Must be set before any do call; a null or malformed value ends up in the catch block, so the
     * call returns false with that exception.
     */
    public String url = null;

    /**
     * With the servers' stand-in set (system property vhome.server), requests go there.
     */
    static String standIn(String url) {
        String host = System.getProperty("vhome.server");
        return host == null ? url : url.replaceFirst("^https?://[^/]+/", host);
    }
    /**
     * Written only on a 200 response; a failed call leaves whatever an earlier call stored.
     */
    public String responseBody;
    public boolean cancelled = false;
    public HashMap<String, String> formParams;
    public int retryCount = 0;
    /**
     * Non-null from the start, so a caller can always read a cause even before any request runs.
     */
    public Exception lastException = new Exception("Initial Exception");

    public HttpClient(Context context) {
        // Keeps the application context, not the one passed in, so the client does not hold on to
        // a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * Puts only when the map is non-null, key and value are non-empty and the key is absent, so
     * values already in the map always win and empty values never reach the request.
     */
    public static void putIfNotEmpty(HashMap<String, String> map, String key, String value) {

        if (null != map && (!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value)) && (
                !map.containsKey(key))) {

            map.put(key, value);
        }
    }
    public boolean doGet() {

        boolean success = false;

        // The static setting applies to every HttpURLConnection in the process, not just this one.
        HttpsURLConnection.setFollowRedirects(true);
        HttpURLConnection conn = null;
        int attempts = 0;

        try {
            int respCode;
            URL urlObj = new URL(standIn(url));

            // Each pass opens a new connection to the current urlObj, which changes only when a
            // redirect is handled below.
            do {
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setReadTimeout(20000);
                conn.setConnectTimeout(20000);
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("accept-charset", "UTF-8");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setInstanceFollowRedirects(true);

                respCode = conn.getResponseCode();
                AccountLog.logError(TAG, "status code is " + respCode);
                if (respCode == HttpsURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    responseBody = CryptoUtils.readStream(is);
                    success = true;
                    break;
                } else {
                    switch (respCode) {

                        // Location is resolved against the current URL, so a relative path such as
                        // "/next" keeps the old host; the old connection is closed and the loop
                        // opens a new one.
                        case 301:
                        case 302:
                        case 303:
                        case 307:
                            String location = conn.getHeaderField("Location");
                            urlObj = new URL(urlObj, location);
                            try {
                                conn.disconnect();
                            } catch (Exception ex) {
                                AccountLog.logException(TAG, "", ex);
                            }
                            AccountLog.logWarn(TAG, "location url:" + urlObj);
                            break;

                        // Returning here still runs the finally block, which closes conn and keeps
                        // this status-code exception, because attempts is below the limit.
                        default:
                            AccountLog.logError(TAG, "doHttpGetInner, status code error, status code is "
                                    + respCode);
                            lastException = new Exception("doHttpGetInner error https" + " responseCode : " + respCode);
                            return false;
                    }
                }
            } while (++attempts < retryCountLimit);

        } catch (Exception e) {
            // A thrown exception leaves the loop at once with attempts below the limit, so this
            // exception stays the reported cause.
            AccountLog.logException(TAG, "", e);
            lastException = e;
        } finally {
            // Only four redirects in a row reach the limit: attempts goes 1, 2, 3, 4, the loop
            // exits without success and the generic exception replaces the last one.
            if (!success) {
                if (attempts >= retryCountLimit) {
                    lastException = new Exception("doHttpGetInner default exception");
                }
            }
            if (null != conn) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    AccountLog.logException(TAG, "", ex);
                }
            }
        }
        return success;

    }

    /**
     * Uploads the file as multipart form data with formParams as extra text parts; timeouts are 60
     * seconds against 20 for the other requests, and the same redirect and error handling applies.
     */
    public boolean doPostFile(File file) {

        boolean success = false;

        HttpURLConnection conn = null;
        // One random boundary is made per call and reused on every pass, in both the header and
        // the body.
        String boundary = UUID.randomUUID().toString();
        int attempts = 0;

        try {
            URL urlObj = new URL(standIn(url));

            do {
                int respCode;
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoOutput(true); //允许输出
                conn.setDoInput(true);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("accept-charset", "UTF-8");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                // In a do-while loop, continue jumps to the condition, so with a null file the
                // loop makes four passes without sending, then returns false with the default
                // exception.
                if (null == file) {
                    // 无文件时继续重试，直至次数用尽
                    continue;
                }

                OutputStream out = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(out);

                StringBuffer sb = new StringBuffer();
                // The body starts with a line break before the first boundary, then one text part
                // per form parameter, then the file part.
                sb.append("\r\n");

                if (null != formParams) {
                    for (Map.Entry<String, String> entry : formParams.entrySet()) {
                        sb.append("--");
                        sb.append(boundary);
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"\r\n");
                        sb.append("Content-Type: text/plain; charset=UTF-8\r\n");
                        sb.append("Content-Transfer-Encoding: 8bit\r\n");
                        sb.append("\r\n");
                        sb.append(entry.getValue());
                        sb.append("\r\n");
                    }
                }

                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
                // The file name goes into the header as it stands; a quote inside it is not
                // escaped.
                sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                        + "\"\r\n");
                sb.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
                sb.append("\r\n");

                // getBytes with no argument uses the platform default charset, while the parts
                // declare UTF-8.
                dos.write(sb.toString().getBytes());

                InputStream is = new FileInputStream(file);
                byte[] cache = new byte[1024];

                int nRead = 0;
                AccountLog.logInfo(TAG, "File total Size = " + file.length());
                try {
                    while ((nRead = is.read(cache)) != -1) {
                        dos.write(cache, 0, nRead);
                    }
                } finally {
                    is.close();
                }

                // The line break after the file bytes, then the boundary followed by two dashes,
                // closes the multipart body.
                dos.write("\r\n".getBytes());

                byte[] end_data = ("--" + boundary + "--\r\n").getBytes();
                dos.write(end_data); //此时才是文本和数据的真正结束处
                dos.flush();

                // getResponseCode completes the request, so the whole body must be written and
                // flushed before this line.
                respCode = conn.getResponseCode();
                AccountLog.logError(TAG, "status code is " + respCode);
                if (respCode == HttpsURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    responseBody = CryptoUtils.readStream(is);
                    success = true;
                    break;
                } else {
                    switch (respCode) {
                        case 301:
                        case 302:
                        case 303:
                        case 307:
                            String location = conn.getHeaderField("Location");
                            urlObj = new URL(urlObj, location);
                            try {
                                conn.disconnect();
                            } catch (Exception ex) {
                                AccountLog.logException(TAG, "", ex);
                            }
                            AccountLog.logWarn(TAG, "location url:" + urlObj);
                            break;

                        default:
                            AccountLog.logError(TAG, "doHttpPostFileInner, status code error, status code is "
                                    + respCode);
                            lastException = new Exception("doHttpPostFileInner error https" + " responseCode : " + respCode);
                            return false;
                    }
                }
            } while (++attempts < retryCountLimit);
        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            lastException = e;
        } finally {
            if (!success) {
                if (attempts >= retryCountLimit) {
                    lastException = new Exception("doHttpPostFileInner default exception");
                }
            }
            if (null != conn) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    AccountLog.logException(TAG, "", ex);
                }
            }
        }
        return success;
    }

    /**
     * Adds fields to the given map and returns that same map, not a copy; a null map skips every
     * put and null is returned.
     */
    public HashMap<String, String> buildCommonParams(HashMap<String, String> params) {

        HashMap<String, String> map = params;

        IAccountIdentifierCallback callback = IdentifierHolder.getInstance().callback;
        String imei = null == callback ? "" : callback.getImei();
        putIfNotEmpty(map, "imei", imei);
        // Reads the same holder callback again; with no callback, both imei and vaid become empty
        // and are left out.
        IAccountIdentifierCallback vaidCallback = IdentifierHolder.getInstance().callback;
        String vaid = null == vaidCallback ? "" : vaidCallback.getVaid();
        putIfNotEmpty(map, "vaid", vaid);

        // 先从属性获取手机名称，获取不到再使用 Build.MODEL
        String phoneName = SystemUtils2.getSystemProperty("ro.vivo.internet.name", "unknown");
        // Worked cases: an internet name "X9" without the brand text gets the prefix, giving the
        // prefix followed by "X9"; when that property is missing or "unknown", the market name
        // goes through the same prefix check; when both are missing, Build.MODEL is used
        // unchanged.
        if (TextUtils.isEmpty(phoneName) || "unknown".equals(phoneName)) {
            String temp = SystemUtils2.getSystemProperty("ro.vivo.market.name", "unknown");
            if ("unknown".equals(temp) || TextUtils.isEmpty(temp)) {
                phoneName = Build.MODEL;
            } else if (!temp.toLowerCase().contains("acme")) {
                phoneName = "acme " + temp;
            } else {
                phoneName = temp;
            }
        } else if (!phoneName.toLowerCase().contains("acme")) {
            phoneName = "acme " + phoneName;
        }

        putIfNotEmpty(map, "model", phoneName);
        // The value is the host app's package name followed by "_SysAccountSDK".
        putIfNotEmpty(map, "from", AppPackageInfo.getInstance().packageName + "_SysAccountSDK");

        String localeStr;
        // The locale comes from the device default on phones that isVivoPhone accepts, and from
        // getPolicyLanguage on others.
        if (AccountUtils.isVivoPhone()) {
            localeStr = Locale.getDefault().toString();
        } else {
            localeStr = AccountUtils.getPolicyLanguage();
        }
        putIfNotEmpty(map, "locale", localeStr);

        // 统一传CN
        putIfNotEmpty(map, "countryCode", "CN");

        // apkVerCode carries the account app's version name and apkVerCodeInt its numeric version,
        // while the sdk fields are fixed strings.
        putIfNotEmpty(map, "apkVerCode", AccountUtils.getAccountVersionName());
        putIfNotEmpty(map, "apkVerCodeInt", String.valueOf(AccountUtils.getAccountVersion()));
        putIfNotEmpty(map, "sdkVerCode", "2.1.1.5");
        putIfNotEmpty(map, "sdkVerCodeInt", AccountConstants.SDK_VER_CODE_INT);
        putIfNotEmpty(map, "appPkgName", AppPackageInfo.getInstance().packageName);
        putIfNotEmpty(map, "appVersionName", AppPackageInfo.getInstance().versionName);
        putIfNotEmpty(map, "appVersionCode", String.valueOf(AppPackageInfo.getInstance().versionCode));

        // 统一加上账号登录的openid和token
        putIfNotEmpty(map, "openid", AccountManagerProxy.getInstance().getOpenid());
        putIfNotEmpty(map, "vivotoken", AccountManagerProxy.getInstance().getvivoToken());
        // Any failure while reading the region code is swallowed, so the map is still returned
        // without regionCode.
        try {
            if (!TextUtils.isEmpty(AccountManagerProxy.getInstance().getAccountRegionCode())) {
                putIfNotEmpty(map, "regionCode", AccountManagerProxy.getInstance().getAccountRegionCode());
            }
        } catch (Exception ignored) {}
        return map;
    }

    /**
     * Sends body as it is under a form-urlencoded content type, so the caller must encode it; each
     * pass writes the body again on the new connection, and a null body throws, which makes the
     * call return false.
     */
    public boolean doPost(String body) {

        boolean success = false;

        HttpURLConnection conn = null;
        int attempts = 0;
        try {
            URL urlObj = new URL(standIn(url));
            do {
                int respCode;

                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setDoOutput(true); //允许输出
                conn.setDoInput(true);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("accept-charset", "UTF-8");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

                // The stream is closed before getResponseCode, which ends the upload and sends the
                // request.
                DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
                outputStream.write(body.getBytes(Charset.forName("UTF-8")));
                outputStream.flush();
                outputStream.close();

                respCode = conn.getResponseCode();
                AccountLog.logError(TAG, "status code is " + respCode);
                if (respCode == HttpsURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    responseBody = CryptoUtils.readStream(is);
                    success = true;
                    break;
                } else {
                    switch (respCode) {
                        case 301:
                        case 302:
                        case 303:
                        case 307:
                            String location = conn.getHeaderField("Location");
                            urlObj = new URL(urlObj, location);
                            try {
                                conn.disconnect();
                            } catch (Exception ex) {
                                AccountLog.logException(TAG, "", ex);
                            }
                            AccountLog.logWarn(TAG, "location url:" + urlObj);
                            break;

                        // Any status other than 200 or one of the four redirect codes ends the
                        // call here with no further passes.
                        default:
                            AccountLog.logError(TAG, "doHttpPostInner, status code error, status code is "
                                    + respCode);
                            lastException = new Exception("doHttpPostInner error https" + " responseCode : " + respCode);
                            return false;
                    }
                }
            } while (++attempts < retryCountLimit);
        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            lastException = e;
        } finally {
            // Only when all four passes were redirects is the cause replaced by the generic
            // exception.
            if (!success) {
                if (attempts >= retryCountLimit) {
                    lastException = new Exception("doHttpPostInner default exception");
                }
            }
            if (null != conn) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    AccountLog.logException(TAG, "", ex);
                }
            }
        }
        return success;
    }
}
