/*
 * Sends one HTTP request per connect call and reports the outcome to an HttpResponed callback as a
 * status number with optional body text. connect checks connectivity and SecurityWrap, then stores
 * url, params, headers and callback in fields. It adds device and version fields to the params and
 * dispatches by connect type to a GET, a multipart POST or a form POST method that reads those
 * fields. Everything runs on the calling thread, so connect returns only after the request has
 * finished or failed. The callback gets 300 with the body after a 200 response; 202 on no network,
 * other status codes or I/O errors; 201 when params cannot be encoded or SecurityWrap is unusable.
 */
package com.evmerel.account.base;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.IdentifierManagerHelper;
import com.evmerel.account.base.utils.SecurityWrap;
import com.evmerel.account.base.utils.Utils;
import com.evmerel.account.base.manager.CryptoUtils;
import com.vivo.log.LogUtils;
import com.vivo.md5.Wave;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

/**
 * Every connect call overwrites the request fields, and canceled is never reset, so requests on
 * one instance run one at a time, and after cancelConnect none of its later requests report back.
 */
public class HttpConnect {

    public static final int RESULT_TYPE_STRING = 0;
    /**
     * Values matched by the switch in connect; any other type is only logged, and no request or
     * callback follows.
     */
    public static final int CONNECT_TYPE_HTTPCONNECTION_GET = 2;
    public static final int CONNECT_TYPE_HTTPCONNECTION_FILE_POST = 3;
    public static final int CONNECT_TYPE_HTTPCONNECTION_PARAM_POST = 4;
    /**
     * Suffix of the "from" param, which becomes the package name, an underscore and this value,
     * e.g. "com.example.app_SysAccountSDK".
     */
    public static final String FROM = "SysAccountSDK";
    private static final String TAG = "HttpConnect";
    /**
     * Milliseconds, used as both connect and read timeout, so each phase may wait up to 20
     * seconds.
     */
    private static int TIMEOUT_IN_MILLIONS = 20000;
    /**
     * Multipart delimiters: each part opens with "--", the boundary and CRLF, and the body ends
     * with "--", the boundary, "--" and CRLF.
     */
    private static final String PREFFIX = "--";
    private static final String LINEND = "\r\n";
    private Context mContext = null;
    /**
     * Passed back unchanged to every callback made by the request methods.
     */
    private Object mConnectionId = null;
    /**
     * Cleared after a 300 or a status-code 202 is reported, which makes any later respond call on
     * this instance skip.
     */
    private HttpResponed mResponedCallback = null;
    private String mUrlAddress = null;
    private HashMap<String, String> mRequestParams = null;
    private int mConnectType = -1;
    /**
     * Checked before every callback; it does not stop a request already in flight, only silences
     * its report.
     */
    private boolean canceled = false;
    private Configuration mConfig = null;
    /**
     * Only the form POST path applies these as HTTP request headers; the GET and multipart paths
     * ignore them.
     */
    private HashMap<String, String> mHeaderParams;

    /**
     * Becomes true once connect has dispatched, even for a failed request or an unknown type; the
     * early returns for no network or an unusable SecurityWrap leave it false.
     */
    public boolean isFinished() {
        return mFinished;
    }

    private boolean mFinished;
    /**
     * When true, connect adds device and version fields to the params before sending.
     */
    private boolean appendGreneralInfomation = true;

    /**
     * Reads the resource configuration once, so the locale sent later is the one current at
     * construction; SecurityWrap is initialised with the application context.
     */
    public HttpConnect(final Context context, final String id, final String key) {
        mContext = context;
        mConfig = mContext.getResources().getConfiguration();
        SecurityWrap.init(mContext.getApplicationContext());
    }

    /**
     * Only sets the flag; the connection is not closed, so an ongoing connect still finishes its
     * I/O but reports nothing.
     */
    public void cancelConnect() {
        LogUtils.debug(TAG, "Cancel Connect");
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void connect(final String url, final HashMap<String, String> headerParams, final HashMap<String, String> params, final int connectType, final int resultType,
                        final Object connectionId, final HttpResponed httpResponedCallback) {
        // With no active network nothing is sent, and the callback gets 202 with the connectionId
        // argument.
        ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectionManager.getActiveNetworkInfo() == null) {
            mResponedCallback = httpResponedCallback;
            if (mResponedCallback != null && canceled == false) {
                mResponedCallback.respond(this, connectionId, 202, (String) null);
            }
            return;
        }
        mResponedCallback = httpResponedCallback;
        // When SecurityWrap is enabled but failed to initialise, nothing is sent and 201 is
        // reported.
        if (SecurityWrap.isEnable() && !SecurityWrap.isInitSuccess()) {
            if (mResponedCallback != null && canceled == false) {
                LogUtils.error(TAG, "SecurityWrap is not work");
                mResponedCallback.respond(this, mConnectionId, 201, (String) null);
            }
            return;
        }
        mConnectionId = connectionId;
        // With the system property vhome.server set (the servers' stand-in, see the README), the
        // host moves to that address, as ApiUrls does for the app's own requests.
        String host = System.getProperty("vhome.server");
        mUrlAddress = host != null ? url.replaceFirst("^https?://[^/]+/", host) : url;
        // A non-null map is used as is, so the caller's map gains the general fields added below.
        if (params == null) {
            mRequestParams = new HashMap<>();
        } else {
            mRequestParams = params;
        }
        mHeaderParams = headerParams;
        // Must be set before appendGreneralInfomation runs, because that method adds the signature
        // field only for the multipart type.
        mConnectType = connectType;
        if (appendGreneralInfomation) {
            appendGreneralInfomation(mRequestParams);
        }
        switch (connectType) {
            case 2:
                LogUtils.debug(TAG, "connect get");
                doHttpConnectionGet(mUrlAddress, connectType);
                break;
            case 3:
                LogUtils.debug(TAG, "connect post multipart");
                doHttpConnectionFilePost(mUrlAddress, connectType);
                break;
            case 4:
                LogUtils.debug(TAG, "connect post param");
                doHttpConnectionParamPost(mUrlAddress);
                break;
            default: {
                LogUtils.error(TAG, "connect, unsupport connect type: " + connectType);
                break;
            }
        }
        mFinished = true;
    }

    public void disconnect() {

    }

    /**
     * Must be called before connect to take effect; false sends only the caller's params, and for
     * multipart also omits the "s" signature.
     */
    public void setappendGreneralInfomation(boolean b) {
        this.appendGreneralInfomation = b;
    }

    /**
     * Add general information to params
     *
     * @param headerParamsArg to add general information
     */
    private void appendGreneralInfomation(HashMap<String, String> headerParamsArg) {
        if (headerParamsArg == null) {
            return;
        }

        // These use put, so they replace any caller value for the same key, unlike the checkPut
        // fields below.
        if (IdentifierManagerHelper.isSupported(mContext)) {
            headerParamsArg.put("oaid", IdentifierManagerHelper.getOAID(mContext));
            headerParamsArg.put("vaid", IdentifierManagerHelper.getVAID(mContext));
            headerParamsArg.put("aaid", IdentifierManagerHelper.getAAID(mContext));
        }

        // Put whenever this method runs, whatever value the helper returns.
        headerParamsArg.put("imei", IdentifierManagerHelper.getImei(mContext));

        // checkPut keeps a value the caller already set, so callers can override any of these
        // fields.
        checkPut(headerParamsArg, "model", android.os.Build.MODEL);
        checkPut(headerParamsArg, "from", getPackageName() + "_" + FROM);
        checkPut(headerParamsArg, "locale", mConfig.locale.toString());
        checkPut(headerParamsArg, "verCode", "SysAccountSDK_2.0.1.3");
        checkPut(headerParamsArg, "verCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(headerParamsArg, "countryCode", AccountSystemProperties.getInstance().getCountryCode());
        checkPut(headerParamsArg, "apkVerCode", Utils.getAccountVersionName());
        checkPut(headerParamsArg, "apkVerCodeInt", String.valueOf(Utils.getAccountVersion()));
        checkPut(headerParamsArg, "sdkVerCode", "2.0.1.3");
        checkPut(headerParamsArg, "sdkVerCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(headerParamsArg, "cs", String.valueOf(0));
        // Only multipart requests get the "s" field here; GET appends its own signature to the
        // URL, and form POST adds none in this method.
        if (mConnectType == CONNECT_TYPE_HTTPCONNECTION_FILE_POST) {
            try {
                // Computed over the values of every field put so far, so it must stay after all
                // other fields; a field added later would not be covered.
                String sign = Wave.getM2(mContext, getParamsList(headerParamsArg));

                // Stored URL-decoded; doHttpConnectionFilePost URL-encodes every value again
                // before writing it. A failure here is only logged, and the request goes out
                // without "s".
                sign = URLDecoder.decode(sign, "utf-8");
                checkPut(headerParamsArg, "s", sign);
            } catch (Throwable e) {
                LogUtils.exception(TAG, "", e);
            }
        }
    }

    /**
     * Adds only when the key is absent and both key and value are non-empty. For example, "locale"
     * already set to "en_US" keeps that value, and an empty country code is left out.
     */
    private static void checkPut(HashMap<String, String> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && !params.containsKey(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Collects only the values, in the map's iteration order, with null turned into ""; e.g. {a=1,
     * b=null} gives "1" and "" in whatever order the map yields them.
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> params) {
        ArrayList<String> paramsList = new ArrayList<>();
        Set<Entry<String, String>> entrys = params.entrySet();
        for (Entry<String, String> entry : entrys) {
            String tempVal = entry.getValue();
            if (tempVal == null) {
                tempVal = "";
            }
            paramsList.add(tempVal);
        }
        return paramsList;
    }

    /**
     * Sends the params as a URL query; the url is expected to carry no query of its own, since the
     * first "&" of the built string becomes "?".
     */
    private void doHttpConnectionGet(final String url, final int connectType) {
        String result;
        HttpURLConnection client = null;
        String param = "";
        for (Entry<String, String> entry : mRequestParams.entrySet()) {
            try {
                // Each pair gets a leading "&"; e.g. {a=1, b=x y} builds "&a=1&b=x+y", and the
                // replaceFirst below gives url + "?a=1&b=x+y". An encoding failure aborts with 201
                // before any connection opens.
                param += "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
            } catch (Exception e) {
                LogUtils.exception(TAG, "", e);
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 201, (String) null);
                }
                return;
            }
        }
        String urlGetAddress = url;
        if (!param.equals("")) {
            urlGetAddress += param.replaceFirst("&", "?");
        }
        // the signature covers the full url including its query
        urlGetAddress += (urlGetAddress.contains("?") ? "&s=" : "?s=") + Wave.getM2(mContext, urlGetAddress);

        try {
            client = (HttpURLConnection) new URL(urlGetAddress).openConnection();
            client.setReadTimeout(TIMEOUT_IN_MILLIONS);
            client.setConnectTimeout(TIMEOUT_IN_MILLIONS);

            client.setRequestMethod("GET");
            client.setUseCaches(false);
            client.setRequestProperty("Charset", "UTF-8");
            client.setRequestProperty("accept", "text/html");
            // Asks the server for an uncompressed body, so the stream is read as sent.
            client.setRequestProperty("Accept-Encoding", "identity");
            client.setRequestProperty("accept-charset", "UTF-8");
            client.setRequestProperty("connection", "Keep-Alive");
            client.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

            // This is a static setting and applies to every HttpURLConnection in the process, not
            // just this one.
            HttpURLConnection.setFollowRedirects(true);
            int code = client.getResponseCode();

            if (client.getResponseCode() == 200) {
                // The whole body is read as text and passed to the callback unchanged.
                result = CryptoUtils.readStream(client.getInputStream());
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 300, result);
                    mResponedCallback = null;
                }
            } else {
                LogUtils.error(TAG, "doHttpClientConnect, status code error, status code is " + code);
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 202, (String) null);
                    mResponedCallback = null;
                }
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, "", e);
            if (mResponedCallback != null && canceled == false) {
                mResponedCallback.respond(this, mConnectionId, 202, (String) null);
            }
        } finally {
            try {
                if (client != null) {
                    client.disconnect();
                }
            } catch (Exception e) {
                LogUtils.exception(TAG, "", e);
            }
        }
    }

    /**
     * Writes each param as a text/plain multipart form field; no file content is written here.
     */
    private void doHttpConnectionFilePost(final String url, final int connectType) {
        String name;
        String value;
        HashMap<String, String> params = mRequestParams;
        if (params == null) {
            params = new HashMap<>();
        }
        HashMap<String, String> paramsTemp = new HashMap<>();
        Set<Entry<String, String>> entrySet = params.entrySet();
        for (Entry<String, String> entry : entrySet) {
            name = entry.getKey();
            value = entry.getValue();
            // Pairs with an empty key or value are dropped, and the rest are URL-encoded, so a
            // value "a b" is sent as the text "a+b".
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }

            try {
                paramsTemp.put(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                LogUtils.exception(TAG, "", e);
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 201, (String) null);
                }
                return;
            }
        }
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;

        try {
            // A fresh random boundary per request, also declared in the Content-Type header below.
            String BOUNDARY = UUID.randomUUID().toString();
            String headerName = "Content-Disposition: form-data; name=";
            byte[] end_data = (PREFFIX + BOUNDARY + PREFFIX + LINEND).getBytes();

            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept", "text/html");
            conn.setRequestProperty("accept-charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            outStream = new DataOutputStream(conn.getOutputStream());
            // Each part is "--", the boundary, CRLF, the Content-Disposition line with the quoted
            // name, the Content-Type and transfer-encoding lines, an empty line, the value and
            // CRLF; an empty map writes only the closing line.
            if (!paramsTemp.isEmpty()) {
                StringBuilder sb;
                Set<Entry<String, String>> entrySets = paramsTemp.entrySet();
                for (Entry<String, String> entry : entrySets) {
                    sb = new StringBuilder();
                    name = entry.getKey();
                    value = entry.getValue();
                    sb.append(PREFFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINEND);
                    sb.append(headerName + "\"" + name + "\"" + LINEND);
                    sb.append("Content-Type: text/plain; charset=" + "UTF-8" + LINEND);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
                    sb.append(LINEND);
                    sb.append(value);
                    sb.append(LINEND);
                    outStream.write(sb.toString().getBytes());
                }
            }
            outStream.write(end_data);
            outStream.flush();
            outStream.close();
            String result;

            int code = conn.getResponseCode();
            if (conn.getResponseCode() == 200) {
                result = CryptoUtils.readStream(conn.getInputStream());
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 300, result);
                    mResponedCallback = null;
                }
            } else {
                LogUtils.error(TAG, "doHttpClientConnect, status code error, status code is " + code);
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 202, (String) null);
                    mResponedCallback = null;
                }
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, "", e);
            if (mResponedCallback != null && canceled == false) {
                mResponedCallback.respond(this, mConnectionId, 202, (String) null);
            }
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                LogUtils.exception(TAG, "", e);
            }
        }
    }

    /**
     * setDoOutput makes HttpURLConnection send this as a POST whose body is the query string built
     * from SecurityWrap's mapping of the encoded params; the response is decrypted through
     * SecurityWrap before it is reported.
     */
    private void doHttpConnectionParamPost(final String url) {
        HashMap<String, String> params = mRequestParams;
        if (params == null) {
            params = new HashMap<>();
        }
        HashMap<String, String> tmpParams = new HashMap<>();
        String name;
        String value;
        Set<Entry<String, String>> entrySet = params.entrySet();
        for (Entry<String, String> entry : entrySet) {
            name = entry.getKey();
            value = entry.getValue();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                tmpParams.put(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                LogUtils.exception(TAG, "", e);
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 201, (String) null);
                }
                return;
            }
        }
        Uri.Builder encodeParams = new Uri.Builder();
        try {
            // Any Throwable from the SecurityWrap mapping aborts with 201 before a connection is
            // opened.
            Set<Entry<String, String>> entrySets = SecurityWrap.toSecurityMap(tmpParams).entrySet();
            for (Entry<String, String> entry : entrySets) {
                name = entry.getKey();
                value = entry.getValue();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                    continue;
                }
                encodeParams.appendQueryParameter(name, value);
            }
        } catch (Throwable e) {
            LogUtils.exception(TAG, "", e);
            if (mResponedCallback != null && canceled == false) {
                LogUtils.error(TAG, "SecurityWrap error");
                mResponedCallback.respond(this, mConnectionId, 201, (String) null);
            }
            return;
        }
        // Joins the pairs as "name=value&name=value", with Uri's own encoding applied to each
        // appended name and value.
        String encodeParam = encodeParams.build().getEncodedQuery();
        HttpURLConnection client = null;
        DataOutputStream out = null;
        try {
            client = (HttpURLConnection) new URL(url).openConnection();
            client.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            client.setReadTimeout(TIMEOUT_IN_MILLIONS);
            client.setUseCaches(false);
            client.setDoOutput(true);
            client.setDoInput(true);
            client.setRequestProperty("Charset", "UTF-8");
            client.setRequestProperty("accept-charset", "UTF-8");
            client.setRequestProperty("connection", "Keep-Alive");
            client.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            // Entries with an empty name or value are skipped; the rest are set as request
            // headers, replacing any same-named header set above.
            if (mHeaderParams != null) {
                entrySet = mHeaderParams.entrySet();
                for (Entry<String, String> entry : entrySet) {
                    name = entry.getKey();
                    value = entry.getValue();
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    client.setRequestProperty(name, value);
                }
            }
            out = new DataOutputStream(client.getOutputStream());
            // When no param survived filtering, the body stays empty, but the POST is still sent.
            if (!tmpParams.isEmpty() && Utils.isNotEmpty(encodeParam)) {
                out.write(encodeParam.getBytes(Charset.forName("UTF-8")));
            }
            out.flush();
            out.close();
            String result;
            int code = client.getResponseCode();
            if (client.getResponseCode() == 200) {
                result = CryptoUtils.readStream(client.getInputStream());
                // Decrypted before the callback sees it; a failure there is caught below and
                // reported as 202.
                result = SecurityWrap.decryptResponse(result);
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 300, result);
                    mResponedCallback = null;
                }
            } else {
                LogUtils.error(TAG, "doHttpClientConnect, status code error, status code is " + code);
                if (mResponedCallback != null && canceled == false) {
                    mResponedCallback.respond(this, mConnectionId, 202, (String) null);
                    mResponedCallback = null;
                }
            }
        } catch (Throwable e) {
            LogUtils.exception(TAG, "", e);
            if (mResponedCallback != null && canceled == false) {
                mResponedCallback.respond(this, mConnectionId, 202, (String) null);
            }
        } finally {
            try {
                if (client != null) {
                    client.disconnect();
                }
            } catch (Exception e) {
                LogUtils.exception(TAG, "", e);
            }
        }
    }

    /**
     * Used for the "from" param and logged at debug level.
     */
    private String getPackageName() {
        String packageNames = mContext.getPackageName();
        LogUtils.debug(TAG, "packageNames=" + packageNames);
        return packageNames;
    }
}
