/*
 * Runs API requests off the main thread with immediate retries and delivers the outcome to a
 * listener on the main thread. doRequest hands off to loadSecured, which sends nothing until
 * SecurityKeyManager has a cipher. On a TaskExecutor thread, loadSecured then adds device and app
 * fields to the parameters and calls requestWithRetry. Each attempt sends once through
 * HttpConnect: a non-200 reply fails the attempt and is reported only on the last one, while a 200
 * reply is parsed and reported at once. notifyResult posts the final RequestResult to a Handler
 * bound to the context's main looper.
 */
package com.vivo.pointsdk.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.net.base.ApiRequest;
import com.vivo.pointsdk.net.base.HttpConnect;
import com.vivo.pointsdk.net.base.RequestResult;
import com.vivo.pointsdk.net.base.ResponseParser;
import com.vivo.pointsdk.net.base.ResultCallback;
import com.vivo.pointsdk.net.base.ServerException;
import com.vivo.pointsdk.utils.DeviceUtils2;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.SystemPropertiesUtils2;
import com.vivo.pointsdk.utils.TaskExecutor;

import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetDataLoader2<T> extends ApiRequest<T> {

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever worker thread
     * produced the result.
     */
    private final Handler mainHandler;

    public NetDataLoader2(Context contxt) {
        super(contxt);
        mainHandler = new Handler(contxt.getMainLooper());
    }

    /**
     * One try of a request; last is true only for the final allowed try, which lets the action
     * decide whether to report a failure.
     */
    interface RetryAction {

        /**
         * 尝试重试操作
         * @param last 是否最后一次重试？
         * @return 是否重试成功？
         */
        boolean attempt(final boolean last);

    }

    /**
     * Posts the listener call and returns the same result at once, without waiting for delivery;
     * code 200 goes to onSuccess, any other code goes to onFailure, and with a null listener the
     * posted task does nothing.
     */
    final RequestResult<T> notifyResult(final String tag, final ResponseListener<T> listener, final RequestResult<T> result) {
        final int code = result.getCode();
        mainHandler.post(new SafeRunnable() {
            @Override
            public void execute() {
                if (listener != null) {
                    if (code != 200) {
                        listener.onFailure(result);
                    } else {
                        listener.onSuccess(result);
                    }
                }
            }
        });
        return result;
    }

    /**
     * Writes device and app fields into the given map in place and ignores a null map; oaid and
     * vaid are added only on API level 29 and above, per the SDK_INT check.
     */
    public static void addCommonParams(Context context, Map<String, String> map) {
        if (map == null) {
            return;
        }
        String imei = DeviceUtils2.getImei();
        String connector = SystemPropertiesUtils2.getDeviceName();
        map.put("imei", imei);
        if (Build.VERSION.SDK_INT > 28) {
            map.put("oaid", DeviceUtils2.getOaid());
            map.put("vaid", DeviceUtils2.getVaid());
        }
        map.put("appVersion", SystemPropertiesUtils2.getVersionCode(context));
        map.put("appVersionName", SystemPropertiesUtils2.getVersionName(context));
        map.put("sdkVerName", "1.3.5.0");
        map.put("sdkVerCode", String.valueOf(1350));
        map.put("adrVerName", String.valueOf(Build.VERSION.SDK_INT));
        map.put("av", Build.VERSION.RELEASE);
        map.put("e", DeviceUtils2.getEmmcId());
        map.put("model", connector);
    }

    /**
     * Calls the action until it returns true or the tries run out, and a count below 1 still gives
     * one try. With retryCount 3, tries run at i 0, 1 and 2, with last true only at 2, and a
     * success at i 1 stops the loop. A thrown error counts as a failed try and the loop goes on,
     * with no delay between tries.
     */
    private void requestWithRetry(final RetryAction action, final int retryCount) {
        if (action == null) {
            return;
        }
        int i = 0;
        int retry = retryCount;
        boolean rpResult = false;
        if (retry < 1) {
            retry = 1;
        }
        while (i < retry && !rpResult) {
            final boolean last = (i == (retry - 1));
            try {
                rpResult = action.attempt(last);
                if (!rpResult && i < retry - 1) {
                    PointLog.warn("NetDataLoader",  "network request failed. retry immediately");
                }
            } catch (final Throwable e) {
                PointLog.error("NetDataLoader",  "requestWithRetry: throwable caught", e);
            }
            i++;
        }
    }


    private void loadSecured(final String tag, final ConcurrentHashMap<String, String> params_,
                            final ResponseParser<T> pParser, final ResponseListener<T> listener,
                            final int timeoutMillis, final int retryCount) {
        // An empty tag ends the call without notifying the listener.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // A null map is replaced by an empty one, so addCommonParams and HttpConnect always get a
        // map; a map that is passed in is used as is and so gains the common fields.
        final ConcurrentHashMap<String, String> requestParams = (params_ == null ? new ConcurrentHashMap<String, String>() : params_);
        // Without a cipher the request is not sent, and the listener gets code 211 with a
        // "security no init" exception.
        if (!SecurityKeyManager.isInitialized()) {
            RequestResult<T> result = new RequestResult<>();
            result.setDetail(tag);
            result.setException(new Exception("security no init"));
            result.setCode(211);
            notifyResult(tag, listener, result);
            return;
        }
        final HttpConnect httpConnect = new HttpConnect(context, null, null, requestParams, tag, timeoutMillis);
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void execute() {
                // Runs on the executor thread, after HttpConnect was already built with this same
                // map object.
                addCommonParams(context, requestParams);
                requestWithRetry(new RetryAction() {
                    @Override
                    public boolean attempt(final boolean last) {
                        // An array so the anonymous callback can write the outcome; it starts
                        // true, so the attempt counts as a success unless the callback or a throw
                        // sets it to false before send returns.
                        final boolean[] result = {true};
                        try {
                        httpConnect.send(new ResultCallback() {
                            @Override
                            public void onResult(HttpConnect http, Object pExtra, int code, String jsonResult) {
                                RequestResult<T> requestResult = new RequestResult<T>();
                                requestResult.setDetail(tag);
                                requestResult.setCode(code);
                                // Non-200 replies fail the attempt, and earlier tries stay silent,
                                // so the listener hears only about the last try's failure.
                                if (code != 200) {
                                    result[0] = false;
                                    if (last) {
                                        notifyResult(tag, listener, requestResult);
                                    }
                                    return;
                                }
                                // A 200 reply ends the retries even when parsing fails: a
                                // ServerException supplies its own code, JSON errors from org.json
                                // and from Gson both become code 209, and the result is still
                                // reported.
                                try {
                                    requestResult.setMessage(jsonResult);
                                    if (pParser != null) {
                                        T data = pParser.parse(jsonResult);
                                        requestResult.setData(data);
                                    }
                                    requestResult.setCode(200);
                                } catch (ServerException e) {
                                    requestResult.setException(e);
                                    requestResult.setCode(e.getCode());
                                } catch (JSONException e) {
                                    requestResult.setException(e);
                                    requestResult.setCode(209);
                                } catch (JsonSyntaxException e) {
                                    requestResult.setException(e);
                                    requestResult.setCode(209);
                                }
                                notifyResult(tag, listener, requestResult);
                            }
                        });
                        } catch (final Throwable e) {
                            PointLog.error("NetDataLoader", "attempt: throwable caught", e);
                            result[0] = false;
                            // Only the final try reports a thrown error; that result carries the
                            // tag and the wrapped exception, but no code is set here.
                            if (last) {
                                RequestResult<T> failResult = new RequestResult<T>();
                                failResult.setDetail(tag);
                                failResult.setException(new Exception(e));
                                notifyResult(tag, listener, failResult);
                            }
                        }
                        return result[0];
                    }
                }, retryCount);
            }
        });
    }

    @Override
    protected void doRequest(String tag, ConcurrentHashMap<String, String> params, ResponseParser<T> parser, ResponseListener<T> listener, int timeoutMillis, int retryCount) {
        loadSecured(tag, params, parser, listener, timeoutMillis, retryCount);
    }
}
