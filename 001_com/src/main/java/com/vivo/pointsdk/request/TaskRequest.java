/*
 * Asks the server whether a task notification should be shown for a given action key, and hands
 * any returned notification to NotifyManager along with the server's delay. checkTaskInteraction
 * rejects an empty key, a missing context or absent credentials. It then applies a throttle kept
 * in static fields shared across instances and measured with SystemClock.elapsedRealtime. It sends
 * openid, token, package name, key and the night-mode value through NetDataLoader2, and the parser
 * maps the body to NotifyDetailBean with Gson. onSuccess extracts the delay and calls
 * handleNotify, while onFailure only reports the failed request together with the key.
 */
package com.vivo.pointsdk.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.alert.NotifyManager;
import com.vivo.pointsdk.bean.NotifyDetailBean;
import com.vivo.pointsdk.bean.SdkTaskNotify;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.net.NetDataLoader2;
import com.vivo.pointsdk.net.base.ApiRequest;
import com.vivo.pointsdk.net.base.RequestResult;
import com.vivo.pointsdk.net.base.ResponseParser;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRequest {

    private static final String TAG = "TaskRequest";

    /**
     * Serializes the counter update and the timestamp write below.
     */
    private static final Object LOCK = new Object();
    // 防呆时间范围，和最大次数
    private static volatile int requestCount = 0;
    /**
     * Holds elapsedRealtime milliseconds, not wall-clock time, so it only compares with values
     * from the same clock.
     */
    private static volatile long lastRequestTime = 0L;

    public void checkTaskInteraction(final String key) {

        PointLog.debug(TAG, "check task interaction, key: " + key);
        if (TextUtils.isEmpty(key)) {
            PointLog.warn(TAG, "task interaction request canceled. reason: key is null.");
            return;
        }

        final Context context = PointSdk.getInstance().getContext();
        if (context == null) {
            PointLog.warn(TAG, "key interaction request canceled. reason: context is null." +
                    " please make sure PointSDK was initialized.");
            return;
        }

        if (!PointManager.getInstance().getConfigManager().hasCredentials()) {
            PointLog.warn(TAG, "key interaction request canceled. reason: user not login or " +
                    "no login info given to PointSDK.");
            return;
        }

        // 限制短时间内的请求次数，快速连续请求直接取消
        long currentTimes = SystemClock.elapsedRealtime();
        // elapsedRealtime does not move when the wall clock is changed, so a clock change cannot
        // open or close a window; a gap of 1000 ms or more starts a new one.
        boolean isMoreThanSec = (currentTimes - lastRequestTime) >= 1000;
        if (!isMoreThanSec) { // 1秒区间内才做防呆
            // The limit here is 20: counts 1 through 21 are accepted within one window and the
            // next call is dropped. A drop also moves lastRequestTime, which keeps a steady burst
            // blocked.
            if (requestCount > 20) {
                PointLog.warn(TAG, "trigger fool proof, cancel request. " +
                        "too many request in a short time. please call after 1 second.");
                // 更新防呆时间
                lastRequestTime = currentTimes;
                return;
            }
        }

        synchronized (LOCK) {
            // 更新防呆信息
            if (isMoreThanSec) {
                requestCount = 1;
            } else {
                requestCount++;
            }
            // Stamped after the count update, so the next call measures its gap from this accepted
            // request.
            lastRequestTime = SystemClock.elapsedRealtime();
        }

        ApiRequest request = new NetDataLoader2<>(context);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // Credentials are read after the throttle, so the ones current at send time are used.
        String openId = PointManager.getInstance().getConfigManager().getOpenId();
        String token = PointManager.getInstance().getConfigManager().getToken();
        params.put("openid", openId);
        params.put("token", token);
        params.put("pkgName", PointManager.getInstance().getContext2().getPackageName());
        params.put("key", key);
        params.put("notifyPattern", CommUtils.getNightModeValue());
        request.doRequest("https://api.example/sdk/notify/detail",
                params, new ResponseParser() {

                    // 解析通知详情返回的请求结果
                    public NotifyDetailBean parseBean(JSONObject json) throws JsonSyntaxException {
                        return new Gson().fromJson(json.toString(), NotifyDetailBean.class);
                    }

                    @Override
                    public Object parseData(JSONObject json) throws JSONException {
                        return parseBean(json);
                    }
                }, new ApiRequest.ResponseListener<NotifyDetailBean>() {

                    // Returns without notifying when the body carries no data. Otherwise it passes
                    // the data, its actionId, the captured key and the delay to
                    // NotifyManager.prepareNotifyDelayed.
                    private void handleNotify(NotifyDetailBean bean, long delay) {

                        if ((bean == null || bean.getData() == null)) {
                            PointLog.debug(TAG, "skip notify, response does not require notification.");
                            return;
                        }

                        SdkTaskNotify interaction = bean.getData();
                        String actionId = bean.getData().getActionId();
                        // 管理类准备通知
                        NotifyManager.getInstance().prepareNotifyDelayed(interaction, actionId, key, delay);
                    }

                    @Override
                    public void onSuccess(RequestResult<NotifyDetailBean> result) {

                        try {
                            if (result == null) {
                                throw new Exception("query result null");
                            }
                            // Start time for the cost logged after handling, taken from the same
                            // clock as CommUtils.elapsedSince expects.
                            long start = SystemClock.elapsedRealtime();
                            PointLog.debug(TAG, "action response start");
                            NotifyDetailBean actionBean = result.getData();
                            // A null bean skips handling without a log entry. The delay falls back
                            // to 0 when data is absent, and handleNotify then returns before using
                            // it.
                            if (actionBean != null) {
                                // 交互查询结果处理
                                long delay = (actionBean.getData() != null &&
                                        actionBean.getData() != null) ?
                                        actionBean.getData().getDelay() : 0;
                                handleNotify(actionBean, delay);
                            }
                            PointLog.debug(TAG, "action response done. " +
                                    "cost: " + CommUtils.elapsedSince(start));
                        } catch (Exception exp) {
                            // Failures are only logged; unlike the points query, no callback
                            // follows.
                            PointLog.error(TAG, "task interaction failed. " + exp.getMessage());
                        } finally {
                            PointLog.debug(TAG, "request task interaction done.");
                        }
                    }

                    @Override
                    public void onFailure(RequestResult<NotifyDetailBean> result) {
                        // Reports the result code together with the key; no notification is
                        // prepared for a failed request.
                        DataReporter.reportRequestFailed(-1, result.getCode(),
                                5, null, key);
                    }
                }, 5);
    }

}
