/*
 * Keeps the SDK's notify configuration with a time-based expiry. At start the cached JSON is read
 * on the config thread; then, on the main thread, the cache is installed and the server is asked
 * only if there was no cache or the last recorded refresh is older than the UI config valid
 * period. Remote fetches are blocked in the background and replayed on the next foreground switch,
 * and a first fetch that fails with code 202 or 205 is retried on a network change, but both paths
 * fetch only while the cache is expired. Parsing a response also prefetches the toast icons, and a
 * changed version is installed, stamped with a refresh time and cached. There is no periodic
 * refresh loop here.
 */
package com.vivo.pointsdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.NotifyConfigBean;
import com.vivo.pointsdk.bean.NotifyConfigBean.Toasts;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.listener.ActivityStateListener2;
import com.vivo.pointsdk.listener.SimpleCallback;
import com.vivo.pointsdk.net.NetDataLoader2;
import com.vivo.pointsdk.net.base.ApiRequest;
import com.vivo.pointsdk.net.base.RequestResult;
import com.vivo.pointsdk.net.base.ResponseParser;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.DownLoadUtils;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.SdkPreferences;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知配置加载
 *
 */
public class NotifyConfigImpl extends ConfigLoader {
    private static final String TAG = "NotifyConfigImpl";

    private volatile NotifyConfigBean notifyConfig;
    /**
     * Set when requestRemote is skipped in the background and cleared by the next foreground
     * event.
     */
    private volatile boolean pendingLoad = false;
    /**
     * Only the initial state 0 and the retry state 3 ever move to 1, so once the first cycle has
     * ended in 2 or 4, later fetches leave it unchanged.
     */
    private volatile AtomicInteger requestState = new AtomicInteger(0); // 0：初始状态；1：正在请求；2：请求完成；3：请求失败（切换网络时重试）；4：请求失败（不重试）
    private int retryCount = 0;

    public NotifyConfigImpl(Context context) {
        super(context);

        PointManager.getInstance().addLifecycleListener(new ActivityStateListener2() {
            @Override
            public void onForeground(String s) {
                if (pendingLoad) {
                    // Cleared before the expiry check, so a blocked load whose cache has become
                    // valid in the meantime is dropped rather than kept for a later foreground
                    // switch.
                    pendingLoad = false;
                    if (isCacheExpired()) {
                        PointLog.info(TAG, "app switch to foreground with blocked request, try load remote notify config after 1 second.");
                        PointManager.getInstance().runOnMainThreadDelayed(new SafeRunnable() {
                            @Override
                            public void execute() {
                                requestRemote();
                            }
                        }, 1000);
                    } else {
                        PointLog.debug(TAG, "app switch to foreground. but current notify config is still valid. skip request.");
                    }
                }
            }

            @Override
            public void onBackground(String s) {
                // do nothing
            }

            @Override
            public void onResumed(String s) {
                // do nothing
            }
        });

        PointManager.getInstance().addNetworkStateListener(new SimpleCallback() {
            @Override
            public void onCallback() {
                // The atomic move from 3 to 1 lets only one network event act on a given failure.
                if (requestState.compareAndSet(3, 1)) {
                    if (retryCount > 5) {
                        PointLog.info(TAG, "exceed max retry count for first notify config request. stop trying when switch network.");
                        return;
                    }
                    // The counter goes up before the expiry check, so skipped retries still count
                    // toward the limit of six. When the cache is still valid the state stays 1,
                    // and later network changes no longer trigger a retry.
                    ++retryCount;
                    if (isCacheExpired()) {
                        PointLog.info(TAG, "first notify config request didn't success. detect network switch, retry request.");
                        PointManager.getInstance().runOnMainThreadDelayed(new SafeRunnable() {
                            @Override
                            public void execute() {
                                requestRemote();
                            }
                        }, 1000);
                    } else {
                        PointLog.debug(TAG, "first notify config request didn't success. detect network switch, but current notify config is valid. skip request. please check the code.");
                    }
                }
            }
        });
    }

    private boolean isNewConfig(NotifyConfigBean notifyConfigBean) {
        // A config counts as new when nothing is installed or the version differs; with installed
        // version 7, an incoming 7 gives false.
        if (notifyConfigBean.getData() == null) {
            return false;
        }
        return PointManager.getInstance().getConfigManager().getNotifyConfig() == null
                || PointManager.getInstance().getConfigManager().getNotifyConfig().getData() == null
                || notifyConfigBean.getData().getVersion() != PointManager.getInstance().getConfigManager().getNotifyConfig().getData().getVersion();
    }

    /**
     * Trims the icon download cache and then downloads the icon of each non-null toast. It is
     * called from the parser, so it runs for every parsed response, even one whose version matches
     * the installed config.
     */
    private void prefetchIcons(NotifyConfigBean notifyConfigBean) {
        if (notifyConfigBean.getData() == null) {
            return;
        }
        List<Toasts> toastList = notifyConfigBean.getData().getToasts();
        if (toastList == null) {
            return;
        }
        DownLoadUtils.trimCache(PointManager.getInstance().getContext2());
        for (Toasts toasts : toastList) {
            if (toasts == null) {
                continue;
            }
            PointLog.debug(TAG, "try download icon image.");
            DownLoadUtils.downloadIcon(PointManager.getInstance().getContext2(), toasts.getNotifyIcon());
        }
    }

    /**
     * The cache is expired once more than getUiConfigValidPeriodMs has passed since the stored
     * refresh time. With a one-hour period and a refresh 90 minutes ago, 5,400,000 exceeds
     * 3,600,000 and the result is true; a time exactly one period old still counts as valid.
     */
    private boolean isCacheExpired() {
        long lastRefreshTime = SdkPreferences.getLastNotifyConfigRefreshTime(context);
        long notifyCacheValidTime = PointManager.getInstance().getUiConfigValidPeriodMs();
        return System.currentTimeMillis() - lastRefreshTime > notifyCacheValidTime;
    }

    @Override
    void loadCache() {
        PointManager.getInstance().runOnConfigThread(new SafeRunnable() {
            @Override
            public void execute() {
                PointLog.debug(TAG, "try loading notify configs.");
                String str = SdkPreferences.getLocalNotifyConfig(context);
                try {
                    if (!TextUtils.isEmpty(str)) {
                        // The field stays null when the stored string is empty, and onCacheLoaded
                        // treats that as no cache.
                        notifyConfig = new Gson().fromJson(str, NotifyConfigBean.class);
                    }
                } catch (JsonSyntaxException e) {
                    PointLog.error(TAG, "action config load cache error");
                    // Erases a broken cache so it is not parsed again; notifyConfig stays null and
                    // a remote fetch follows.
                    SdkPreferences.setLocalNotifyConfig(PointSdk.getInstance().getContext(), "");
                }

                // Posted in every case, so the cache decision runs once per loadCache.
                PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                    @Override
                    public void execute() {
                        onCacheLoaded();
                    }
                });
            }
        });
    }

    @Override
    void onCacheLoaded() {
        // Without a cache, the fetch happens regardless of the stored refresh time.
        if (notifyConfig == null) {
            requestRemote();
            return;
        }
        PointLog.debug(TAG, "find & use notify config cache.");
        // The cache is installed before the expiry check, so a config is available even while a
        // refresh is in flight.
        PointManager.getInstance().getConfigManager().setNotifyConfig(notifyConfig);

        if (isCacheExpired()) {
            requestRemote();
        } else {
            PointLog.debug(TAG, "notify config cache is still valid. skip request.");
        }
    }

    /**
     * 加载远端配置
     */
    @Override
    void requestRemote() {
        // A call from the background only sets pendingLoad and leaves requestState alone.
        if (!CommUtils.isAppInForeground()) {
            PointLog.info(TAG, "app in background, do not load remote notify config");
            pendingLoad = true;
            return;
        }
        PointLog.info(TAG, "load remote notify config.");
        ApiRequest request = new NetDataLoader2<>(context);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("pkgName", context.getPackageName());

        // Only the first call moves 0 to 1; a retry arrives here with the state already 1.
        requestState.compareAndSet(0, 1);
        request.doRequest("https://api.example/sdk/config/notify/list", params, new ResponseParser() {
            @Override
            public Object parseData(JSONObject jsonObject) throws JSONException {
                return parseBean(jsonObject);
            }

            // The icons are prefetched during parsing, before onSuccess decides whether the
            // version is new.
            public NotifyConfigBean parseBean(JSONObject jsonObject) throws JSONException {
                Gson gson = new Gson();
                NotifyConfigBean bean = gson.fromJson(jsonObject.toString(), NotifyConfigBean.class);
                if (bean != null) {
                    prefetchIcons(bean);
                }
                return bean;
            }
        }, new ApiRequest.ResponseListener<NotifyConfigBean>() {
            @Override
            public void onSuccess(RequestResult<NotifyConfigBean> result) {
                // Marks the cycle complete even when the body turns out empty.
                requestState.compareAndSet(1, 2);
                NotifyConfigBean bean = result.getData();
                if (bean != null) {
                    // The refresh time is recorded only for a changed version. An unchanged
                    // response leaves the stored time as it was, so isCacheExpired keeps returning
                    // true and the next trigger fetches again.
                    if (isNewConfig(bean)) {
                        PointManager.getInstance().getConfigManager().setNotifyConfig(bean);
                        SdkPreferences.markNotifyConfigRefreshed(context);
                        SdkPreferences.setLocalNotifyConfig(context, result.getMessage());
                    }
                } else {
                    // An empty body is reported with code 209. The third argument is 2 here, while
                    // the action loader passes 1.
                    DataReporter.reportRequestFailed(-1, 209,
                            2, null, null);
                }
            }

            @Override
            public void onFailure(RequestResult<NotifyConfigBean> result) {
                // Codes 202 and 205 move the state to 3, which the network listener may retry; any
                // other code moves it to 4, which is never retried.
                if (result.getCode() == 202 || result.getCode() == 205) {
                    requestState.compareAndSet(1, 3);
                } else {
                    requestState.compareAndSet(1, 4);
                }

                DataReporter.reportRequestFailed(-1, result.getCode(), 2, null, null);
                PointLog.error(TAG, "load notify config error , code: " + result.getCode());
            }
        }, 5);
    }
}
