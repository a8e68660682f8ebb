/*
 * Queries the logged-in user's current point total from the server and hands it to a
 * DurationListener, or -1 on failure. queryPoints first checks for a callback, an initialized
 * context and stored credentials. It then applies a throttle kept in static fields shared by every
 * instance, and only then sends openid, token and package name through NetDataLoader2. The parser
 * turns the JSON body into a PointsQueryBean with Gson. onSuccess checks that the result belongs
 * to the current openId before posting the total to the main thread. onFailure reports the failure
 * and, for code 1010, notifies registered token listeners.
 */
package com.vivo.pointsdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.PointsQueryBean;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.listener.DurationListener;
import com.vivo.pointsdk.listener.KeyValueListener;
import com.vivo.pointsdk.net.NetDataLoader2;
import com.vivo.pointsdk.net.base.ApiRequest;
import com.vivo.pointsdk.net.base.RequestResult;
import com.vivo.pointsdk.net.base.ResponseParser;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsRequest {

    private static final String TAG = "PointsRequest";

    /**
     * Serializes the reset or increment of requestCount together with the timestamp write.
     */
    private static final Object LOCK = new Object();
    // 防呆时间范围，和最大次数
    private static volatile int requestCount = 0;
    /**
     * Wall-clock time in milliseconds of the most recent accepted or rejected call.
     */
    private static volatile long lastRequestTime = 0L;

    public void queryPoints(DurationListener callback) {

        if (callback == null) {
            PointLog.warn(TAG, "callback is null. cancel request.");
            return;
        }

        Context context = PointSdk.getInstance().getContext();
        if (context == null) {
            PointLog.warn(TAG, "points request canceled. reason: context is null." +
                    " please make sure PointSDK was initialized.");
            return;
        }

        if (!PointManager.getInstance().getConfigManager().hasCredentials()) {
            PointLog.warn(TAG, "points request canceled. reason: user not login or " +
                    "no login info given to PointSDK.");
            return;
        }

        // 短时间内请求次数控制，快速连续请求直接取消
        long currentTimes = System.currentTimeMillis();
        // True once at least 1000 ms have passed since lastRequestTime, which starts a new
        // counting window.
        boolean isMoreThanTwoSec = (currentTimes - lastRequestTime) >= 1000;
        if (!isMoreThanTwoSec) { // 1秒区间内才做防呆
            // Within a window, a call is dropped once the count already exceeds 10. The first call
            // sets it to 1, and each later call passes and increments it up to 11, so 11 calls get
            // through and the 12th is rejected. A rejection also moves lastRequestTime, so calls
            // that keep arriving less than a second apart stay rejected.
            if (requestCount > 10) {
                PointLog.warn(TAG, "trigger fool proof, cancel request. " +
                        "too many request in a short time. please call after 1 second.");
                // 更新防呆时间
                lastRequestTime = currentTimes;
                return;
            }
        }

        synchronized (LOCK) {
            // 更新防呆信息
            if (isMoreThanTwoSec) {
                requestCount = 1;
            } else {
                requestCount++;
            }
            // Stamped after the count update, so the next call measures its gap from this accepted
            // request.
            lastRequestTime = System.currentTimeMillis();
        }

        // Read once here and captured by the listeners, so the 1010 branch hands listeners the
        // same credentials that were sent, even if the holder changes meanwhile.
        String openId = PointManager.getInstance().getConfigManager().getOpenId();
        String token = PointManager.getInstance().getConfigManager().getToken();
        ApiRequest request = new NetDataLoader2<PointsQueryBean>(context);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("openid", openId);
        params.put("token", token);
        params.put("pkgName", PointManager.getInstance().getContext2().getPackageName());
        request.doRequest("https://api.example/sdk/point/query", params,
                new ResponseParser() {

                    // Gson maps the whole JSON object onto PointsQueryBean; a malformed body
                    // throws JsonSyntaxException out of parsing.
                    public PointsQueryBean parseBean(JSONObject data) throws JsonSyntaxException {
                        return new Gson().fromJson(data.toString(), PointsQueryBean.class);
                    }

                    @Override
                    public Object parseData(JSONObject data) throws JSONException {
                        return parseBean(data);
                    }
                }, new ApiRequest.ResponseListener<PointsQueryBean>() {
                    @Override
                    public void onSuccess(RequestResult<PointsQueryBean> result) {
                        // Every problem (a missing bean, missing data, or a user mismatch) is
                        // thrown and lands in the catch, which calls back with -1.
                        try {
                            PointsQueryBean bean = result.getData();
                            if (bean == null) {
                                throw new Exception("null query result");
                            }
                            PointsQueryBean.PointsQueryData data = bean.getData();
                            if (data == null) {
                                throw new Exception("null points in query data");
                            }
                            // 当前用户的积分
                            final long totalPoints = data.getTotalPoints();

                            // 返回结果用户必须与当前用户一致
                            String openid = data.getOpenid();
                            // Drops a reply for a different user than the one now stored, covering
                            // a logout or account switch between sending and receiving;
                            // TextUtils.equals treats two nulls as equal.
                            if (!TextUtils.equals(openid, PointManager.getInstance().getConfigManager().getOpenId())) {
                                throw new Exception("current user is not same as request user. result user: " + CommUtils.maskSensitive(openid));
                            }

                            PointLog.debug(TAG, "user current points: " + totalPoints + "; for user: " + CommUtils.maskSensitive(openid));

                            // Only the success value is posted to the main thread; the -1 paths
                            // call the listener directly on the thread that delivers the response.
                            PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                                @Override
                                public void execute() {
                                    callback.onDuration(totalPoints);
                                }
                            });
                        } catch (Exception e) {
                            PointLog.error(TAG, "query points failed. " + e.getMessage());
                            callback.onDuration(-1);
                        } finally {
                            PointLog.debug(TAG, "request points done.");
                        }
                    }

                    @Override
                    public void onFailure(RequestResult<PointsQueryBean> result) {
                        // -1 请求错误
                        int resultCode = -1;
                        // resultCode stays -1 when the loader passes no result object; otherwise
                        // the loader's code replaces it.
                        if (result != null) {
                            // 请求错误，或返回数据错误
                            resultCode = result.getCode();
                        }
                        DataReporter.reportRequestFailed(-1, resultCode, 6, null, null);
                        // 错误码1010时通知已注册的用户token回调
                        if (resultCode == 1010) {
                            // Token listeners receive the openId and token captured before the
                            // request, on the main thread; an empty or null set means nobody is
                            // notified.
                            PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                                @Override
                                public void execute() {
                                    Set<KeyValueListener> set = PointManager.getInstance().getUserTokenCallbacks();
                                    if (CollectionUtils.isNotEmpty(set)) {
                                        for (KeyValueListener listener : set) {
                                            listener.onKeyValue(openId, token);
                                        }
                                    }
                                }
                            });
                        }

                        // Runs for every failure code, including 1010, so the caller still gets
                        // its -1 after any token listeners are scheduled.
                        callback.onDuration(-1);
                    }
                }, 5);
    }
}
