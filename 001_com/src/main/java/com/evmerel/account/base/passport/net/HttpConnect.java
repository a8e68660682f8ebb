/*
 * Sends form-style HTTPS GET or POST requests, optionally with device and account fields, retrying
 * and following redirects, and reports the result through an HttpCallback. connect stores the
 * callback, URL, retry count and parameters in instance fields, adds the common fields when asked,
 * attaches an "s" value computed from all parameter values, then dispatches to the GET or POST
 * path. Each path wraps a single-attempt inner method in a retry loop and turns the outcome into
 * onRequestSuccess with mRawData or onRequestFailed. Each connect call overwrites the request
 * fields, and cancelConnect takes effect only at the checks between attempts and before the
 * callback.
 */
package com.evmerel.account.base.passport.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.constant.PassportRequestParams;
import com.evmerel.account.base.passport.utils.AccountGzipUtils;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;
import com.vivo.md5.Wave;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnect<T> {
    /**
     * Holds the application context taken from the constructor's argument; it is used for the
     * connectivity check, the "s" computation and the package name.
     */
    public Context mContext = null;
    public HttpCallback<T> mResponedCallback = null;
    public String mRawData; //返回服务端数据
    public String mUrl = null;
    public HashMap<String, String> mRequestParams = null;
    /**
     * Set by cancelConnect and read between retry attempts and before the callback; once true, a
     * finished request is reported as failure -3 instead of success.
     */
    public boolean mCanceled = false;
    /**
     * Maximum number of attempts for the retry loops; 0 or 1 still gives exactly one attempt
     * because the loops are do-while.
     */
    public int mRetryTimes = 0;
    public boolean mEncodeSuc;

    public static final String TAG = "HttpConnect";
    public static final String FROM = "SysAccountSDK";
    /**
     * Used as both the connect and the read timeout in milliseconds, so one attempt can wait up to
     * a minute for each.
     */
    public static int TIMEOUT = 60 * 1000;
    /**
     * Caps GET connection passes inside doHttpGetInner, counting the first request: with 4, at
     * most three redirects are followed.
     */
    public static final int MAX_REDIRECTS = 4;

    public HttpConnect(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public HttpResponseData<T> connect(Method method, String url, HashMap<String, String> params,
            HttpCallback<T> callback, boolean needGeneralInfo, int retryTimes) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            VPLog.w(TAG, "", e);
        }
        // With no active network, a present and not canceled callback receives code -2 and its
        // result is returned; otherwise only a warning is logged and the method goes on to build
        // and send the request.
        if (networkInfo == null) {
            mResponedCallback = callback;
            if (mResponedCallback != null && !mCanceled) {
                return mResponedCallback.onRequestFailed(this, -2, null);
            } else {
                VPLog.w(TAG, "no network error");
            }
        }

        mResponedCallback = callback;
        mUrl = url;
        mRetryTimes = retryTimes;
        // A null map is replaced so later puts and iteration never meet null; a passed map is used
        // and modified in place.
        mRequestParams = (params == null ? new HashMap<String, String>() : params);

        if (needGeneralInfo) {
            // Common fields are added before the "s" value is computed, so that value covers them
            // too.
            mRequestParams = appendGreneralInfomation(mRequestParams);
        }

        try {
            // getParamsList passes only the values, in the map's iteration order; "s" is added
            // afterwards, so it is not part of its own input. Any exception is logged and the
            // request goes out without "s", and checkPut also skips it when the decoded value is
            // empty.
            checkPut(mRequestParams, "s",
                    URLDecoder.decode(Wave.getM2ForPost(mContext, getParamsList(mRequestParams)), "utf-8"));
        } catch (Throwable e) {
            VPLog.e(TAG, "", e);
        }


        switch (method) {
            case GET:
                return doHttpConnectionGet();
            case POST:
                return doHttpConnectionPost();
            default:
                VPLog.e(TAG, "connect, unsupport connect type: " + method);
                return mResponedCallback.onRequestFailed(this, -3, null);
        }
    }

    /**
     * Null values become empty strings, so the list has one element per entry; keys are dropped.
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> params) {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            list.add(value);
        }
        return list;
    }

    public HashMap<String, String> appendGreneralInfomation(HashMap<String, String> params) {
        if (null == params) {
            params = new HashMap<>();
        }

        // deviceOrigin is "1" when PassportUtils.isVivoPhone returns true and "2" otherwise.
        if (PassportUtils.isVivoPhone()) {
            checkPut(params, "deviceOrigin", "1");
        } else {
            checkPut(params, "deviceOrigin", "2");
        }
        String imeiStr = PassportUtils.getImei();
        if (PassportUtils.isAboveAndroidP()){
            String mOaid  = "";
            if(!TextUtils.isEmpty(mOaid)){
                imeiStr = "";
            }
            // These keys, along with imei and ec, use put rather than checkPut, so they are
            // written even when the value is empty.
            params.put("oaid", "");
            params.put("vaid","");
            params.put("aaid","");
        }
        params.put("imei", imeiStr);
        params.put("ec", "0123456789012345678901234567890123456789012345678901");
        checkPut(params, "model", Build.MODEL);
        checkPut(params, "timeStamp", String.valueOf(System.currentTimeMillis()));
        checkPut(params, "androidVer", Build.VERSION.RELEASE);

        // from joins this app's package name and FROM; a package a.b gives "a.b_SysAccountSDK".
        checkPut(params, "from", getPackageName() + "_" + FROM);
        // nounce and timeStamp change on every call, so two requests with otherwise equal fields
        // still differ.
        checkPut(params, "nounce", UUID.randomUUID().toString());
        checkPut(params, "locale", PassportUtils.getLanguage());
        checkPut(params, "countryCode", CountryConfigManager.getRegionCode());
        checkPut(params, "verCode", "sysapk_5.4.0.0");
        checkPut(params, "verCodeInt", String.valueOf(5400));
        checkPut(params, "apkVerCode", PassportUtils.getAccountVersionName());
        checkPut(params, "apkVerCodeInt", String.valueOf(PassportUtils.getAccountVersion()));
        checkPut(params, "sdkVerCode", "SysAccountSDK_1.1.0.2");
        checkPut(params, "sdkVerCodeInt", PassportRequestParams.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(params, "cs", String.valueOf(0));

        // Token and openid are added only for a logged-in user and only when non-empty; the
        // emptiness test for openid reads getAccountInfo("openid"), while the value written comes
        // from getOpenid().
        if (PassportInfoPresenter.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(PassportInfoPresenter.getInstance().getvivoToken()))
                checkPut(params, "vivotoken", PassportInfoPresenter.getInstance().getvivoToken());
            if (!TextUtils.isEmpty(PassportInfoPresenter.getInstance().getAccountInfo("openid"))) {
                checkPut(params, "openid", PassportInfoPresenter.getInstance().getOpenid());
            }
        }
        return params;
    }

    /**
     * Skips a null map, an empty key or an empty value, so an existing entry is overwritten only
     * by a non-empty value.
     */
    public static void checkPut(HashMap<String, String> params, String key, String val) {
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }
    }

    public void cancelConnect() {
        VPLog.d(TAG, "Cancel Connect");
        // Only sets the flag: an attempt already in progress is not interrupted, and the retry
        // loops and result checks see it afterwards.
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    private String getPackageName() {
        // 获取当前应用包名
        String packNames = mContext.getPackageName();
        VPLog.d(TAG, "packageNames=" + packNames);
        return packNames;
    }

    /**
     * GET请求
     */
    private HttpResponseData<T> doHttpConnectionGet() {

        VPLog.d(TAG, "doHttpConnectionGet ,url : " + mUrl);
        String paramStr = "";
        try {
            //组合参数
            Iterator iterator = mRequestParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> temp = (Map.Entry<String, String>) iterator.next();
                paramStr += "&" + URLEncoder.encode(temp.getKey(), "UTF-8") + "=" + URLEncoder.encode(temp.getValue(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mResponedCallback != null && !mCanceled) {
                return mResponedCallback.onRequestFailed(this, -1, e);
            }
            return mResponedCallback != null ? mResponedCallback.onRequestFailed(this, -3, null) : null;
        }

        if (!TextUtils.isEmpty(paramStr)) {
            // Only the first & becomes ?; entries a=1 and b=2 build "&a=1&b=2", which is appended
            // as "?a=1&b=2". Every retry reuses this extended mUrl.
            paramStr = paramStr.replaceFirst("&", "?");
            mUrl += paramStr;
        }

        int retryCount = 0;
        boolean result = false;
        // With mRetryTimes 3 and repeated failures, attempts 1, 2 and 3 run and the loop stops; a
        // success or a cancel ends it earlier.
        do {
            retryCount++;
            if (retryCount > 1) {
                VPLog.w(TAG, "request retry times:" + retryCount);
            }
            result = doHttpGetInner();
        } while (!result && retryCount < mRetryTimes && !mCanceled);

        //解析返回的数据
        if (mResponedCallback != null && !mCanceled) {

            if (result) {
                return mResponedCallback.onRequestSuccess(this, mRawData);
            } else {
                return mResponedCallback.onRequestFailed(this, -3, null);
            }
        } else {
            // When canceled or without a callback, a present callback gets -3 even if the request
            // succeeded; otherwise null is returned.
            return mResponedCallback != null ? mResponedCallback.onRequestFailed(this, -3, null) : null;
        }
    }

    /**
     * POST请求
     */
    private HttpResponseData<T> doHttpConnectionPost() {

        VPLog.i(TAG, "doHttpConnectionPost start");
        VPLog.d(TAG, "----------doHttpConnectionPost_PARAM:" + mUrl);
        HashMap<String, String> parameters = (mRequestParams == null) ? new HashMap<String, String>() : mRequestParams;

        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Uri.Builder form-encodes each key and value, and getEncodedQuery yields the body, such
        // as a=1&b=2, without a leading ?.
        String params = builder.build().getEncodedQuery();

        int retryCount = 0;
        boolean result = false;
        do {
            retryCount++;
            if (retryCount > 1) {
                VPLog.w(TAG, "request retry times:" + retryCount);
            }
            result = doHttpPostInner(params);
        } while (!result && retryCount < mRetryTimes && !mCanceled);

        //解析返回的数据
        if (mResponedCallback != null && !mCanceled) {
            if (result) {
                // Unlike the GET path, a throw from the success callback is caught and turned into
                // failure -3.
                try {
                    return mResponedCallback.onRequestSuccess(this, mRawData);
                } catch (Throwable throwable) {
                    VPLog.e(TAG, "", throwable);
                    return mResponedCallback.onRequestFailed(this, -3, null);
                }
            } else {
                return mResponedCallback.onRequestFailed(this, -3, null);
            }
        } else {
            return mResponedCallback != null ? mResponedCallback.onRequestFailed(this, -3, null) : null;
        }

    }

    public boolean doHttpGetInner() {
        URL url;
        int redirects = 0;
        HttpsURLConnection urlConnection = null;
        // The static setter changes the default for all HttpURLConnection instances in the
        // process; the instance setter below sets it again for this connection.
        HttpsURLConnection.setFollowRedirects(true);


        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            url = null;
        }
        // Each pass opens one connection. A handled redirect replaces url and loops, and any
        // exception ends the loop so the method returns false.
        while (true) {
            try {
                redirects++;
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setReadTimeout(TIMEOUT);
                urlConnection.setConnectTimeout(TIMEOUT);
                urlConnection.setRequestMethod("GET");
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Charset", "UTF-8");
                urlConnection.setRequestProperty("accept-charset", "UTF-8");
                urlConnection.setRequestProperty("connection", "Keep-Alive");
                urlConnection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

                // With instance redirects on, the connection follows the redirects it can by
                // itself, so the redirect cases below see only those it leaves to the caller, such
                // as a change of protocol.
                urlConnection.setInstanceFollowRedirects(true); //允许重定向
                int status = urlConnection.getResponseCode();
                VPLog.e(TAG, "###################, status code error, status code is " + status);

                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                        // 正常返回数据
                        mRawData = AccountGzipUtils.getJsonStringFromGZIPInputStream(urlConnection.getInputStream());
                        return true;
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        // Read the Location from the response headers and follow the redirection.
                        //获取响应头名字为Location的下一个请求路径
                        String location = urlConnection.getHeaderField("Location");
                        // Resolving against the current url lets a relative Location such as /next
                        // keep the current host. mUrl is not changed, so a retry starts again from
                        // the original address.
                        url = new URL(url, location);
                        break;
                    default:
                        VPLog.e(TAG, "doHttpClientConnect, status code error, status code is " + status);
                        return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } finally {
                // disconnect runs on every exit from a pass, including the returns; any exception
                // from it, such as when no connection was opened, is ignored.
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    // Empty
                }
            }
            // redirects counts every pass, so when the fourth pass ends in a redirect the method
            // gives up with false.
            if (redirects >= MAX_REDIRECTS){
                return false;
            }
        }
        return false;
    }

    public boolean doHttpPostInner(String params) {

        HttpsURLConnection urlConnection = null;
        boolean isRedirection = false;
        boolean result = false;
        // Each pass writes the full body again to the current mUrl; the loop repeats only after a
        // redirect status.
        do {
            try {
                URL url = new URL(mUrl);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(TIMEOUT);
                urlConnection.setReadTimeout(TIMEOUT);
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Charset", "UTF-8");
                urlConnection.setRequestProperty("accept-charset", "UTF-8");
                urlConnection.setRequestProperty("connection", "Keep-Alive");
                urlConnection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
                // The body is sent as UTF-8 bytes, matching the charset declared in Content-Type.
                out.write(params.getBytes(Charset.forName("UTF-8")));
                out.flush();
                out.close();
                int status = urlConnection.getResponseCode();
                VPLog.d(TAG, "###################, status code error, status code is " + status);
                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                        mRawData = AccountGzipUtils.getJsonStringFromGZIPInputStream(urlConnection.getInputStream());
                        result = true;
                        isRedirection = false;
                        break;
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        // Read the Location from the response headers and follow the redirection.
                        String location = urlConnection.getHeaderField("Location");
                        // Unlike GET, the redirect target is stored in mUrl, so the next pass and
                        // any later retry from doHttpConnectionPost post to the new address.
                        mUrl = new URL(url, location).toString();
                        result = false;
                        isRedirection = true;
                        break;
                    default:
                        result = false;
                        isRedirection = false;
                        VPLog.e(TAG, "doHttpClientConnect, status code error, status code is " + status);
                        break;
                }
            } catch (Exception e) {
                VPLog.w(TAG, e.getMessage());
                e.printStackTrace();
                // Breaking leaves result as the earlier pass set it, which is false, because
                // passes repeat only after a redirect and a redirect sets it false.
                break;
            } finally {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    // Empty
                }
            }
        } while (isRedirection);
        return result;
    }

}
