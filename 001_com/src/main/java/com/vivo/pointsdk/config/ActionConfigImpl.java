/*
 * Keeps the SDK's action configuration current. At start the cached JSON is read from preferences
 * on the config thread and parsed, then onCacheLoaded on the main thread installs it in the config
 * manager, fetches the remote list and starts a randomized refresh loop. Each remote fetch is
 * skipped while the app is in the background and replayed one second after the next foreground
 * switch through pendingLoad. A fetched config whose version differs from the installed one
 * replaces it, clears the event reporter's action cache and is written back as the cache.
 * requestState tracks the first fetch so that some failures can be retried when the network
 * changes.
 */
package com.vivo.pointsdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.alert.PopWinManager;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.listener.ActivityStateListener2;
import com.vivo.pointsdk.listener.SimpleCallback;
import com.vivo.pointsdk.net.NetDataLoader2;
import com.vivo.pointsdk.net.base.ApiRequest;
import com.vivo.pointsdk.net.base.RequestResult;
import com.vivo.pointsdk.net.base.ResponseParser;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.SdkPreferences;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionConfigImpl extends ConfigLoader {
    private static final String TAG = "ActionConfigImpl";

    private volatile ActionConfigBean actionConfig;
    /**
     * Set when requestRemote is skipped in the background. The lifecycle listener clears it on
     * foreground, so a blocked load is replayed at most once per switch.
     */
    private volatile boolean pendingLoad = false;
    /**
     * Only the initial state 0 and the retry state 3 ever move to 1. Once the first request cycle
     * has ended in 2 or 4, later periodic fetches leave the value unchanged.
     */
    private volatile AtomicInteger requestState = new AtomicInteger(0); // 0：初始状态；1：正在请求；2：请求完成；3：请求失败（切换网络时重试）；4：请求失败（不重试）
    /**
     * Counts network-switch retries of the first request and is changed only by the network
     * callback.
     */
    private int retryCount = 0;

    public ActionConfigImpl(Context context) {
        super(context);

        PointManager.getInstance().addLifecycleListener(new ActivityStateListener2() {
            @Override
            public void onForeground(String s) {
                if (pendingLoad) {
                    PointLog.info(TAG, "app switch to foreground with blocked request, try load remote action config after 1 second.");
                    // Cleared before scheduling, so a second foreground event within the
                    // one-second delay does not queue another load.
                    pendingLoad = false;
                    PointManager.getInstance().runOnMainThreadDelayed(new SafeRunnable() {
                        @Override
                        public void execute() {
                            requestRemote();
                        }
                    }, 1000);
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
                // The atomic move from 3 to 1 lets only one retry start per failure, even when
                // several network events arrive together. The state then stays 1 until the retried
                // request reports back.
                if (requestState.compareAndSet(3, 1)) {
                    // The limit is checked after the state has moved to 1, so once retryCount
                    // reaches 6 the state stays 1 and later network changes no longer match 3.
                    // Counts 0 through 5 pass, which allows six retries in total.
                    if (retryCount > 5) {
                        PointLog.info(TAG, "exceed max retry count for first action config request. stop trying when switch network.");
                        return;
                    }
                    PointLog.info(TAG, "first action config request didn't success. detect network switch, retry request.");
                    ++retryCount;
                    PointManager.getInstance().runOnMainThreadDelayed(new SafeRunnable() {
                        @Override
                        public void execute() {
                            requestRemote();
                        }
                    }, 1000);
                }
            }
        });
    }

    private boolean isNewConfig(ActionConfigBean actionConfigBean) {
        // A response without data is never treated as new, so it is neither installed nor cached.
        if (actionConfigBean.getData() == null) {
            return false;
        }
        // A config is new when nothing is installed yet or when the version differs; with
        // installed version 3, an incoming 3 gives false and an incoming 4 gives true.
        return PointManager.getInstance().getConfigManager().getActionConfig() == null
                || PointManager.getInstance().getConfigManager().getActionConfig().getData() == null
                || actionConfigBean.getData().getVersion() != PointManager.getInstance().getConfigManager().getActionConfig().getData().getVersion();
    }

    private void scheduleRefresh() {
        int periodSecond = PointManager.getInstance().getActionRefreshIntervalMin() * 60;
        // The delay is uniform over 600 to periodSecond minus 1 seconds; a 30-minute interval
        // gives periodSecond 1800 and nextInt(1200)+600, so 600 to 1799 s. Random.nextInt needs a
        // positive bound, so the interval must be longer than 10 minutes.
        long delaySecond = new Random().nextInt(periodSecond - 600) + 600;

        PointManager.getInstance().runOnMainThreadDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                // Each run fetches and then queues the next run with a fresh random delay, and
                // nothing here stops the loop. A fetch skipped in the background still
                // reschedules.
                requestRemote();
                scheduleRefresh();
            }
        }, delaySecond * 1000);
    }

    @Override
    void loadCache() {
        PointManager.getInstance().runOnConfigThread(new SafeRunnable() {
            @Override
            public void execute() {
                PointLog.debug(TAG, "try loading action configs.");
                String str = SdkPreferences.getLocalActionConfig(context);
                try {
                    if (!TextUtils.isEmpty(str)) {
                        // A malformed string throws JsonSyntaxException, and the catch below
                        // erases the stored value so the next start does not fail on it again.
                        actionConfig = new Gson().fromJson(str, ActionConfigBean.class);
                        PointManager.getInstance().onConfigRefresh(actionConfig);

                        // Pre-initializing the webview needs both the remote flag equal to 1 and
                        // debug mode; PopWinManager.prepare is then deferred through runWhenIdle.
                        boolean isPreInit = actionConfig != null && actionConfig.getData() != null
                                && actionConfig.getData().getIsPreInitWebView() == 1;
                        if (PointManager.getInstance().isDebug() && isPreInit) {
                            PointLog.info(TAG, "check allow pre-init webview. preparing...");
                            PointManager.getInstance().runWhenIdle(new SafeRunnable() {
                                @Override
                                public void execute() {
                                    PopWinManager.prepare();
                                }
                            });
                        } else {
                            PointLog.debug(TAG, "check skip pre-init webview. reason: remote - " + isPreInit + "; local - " + PointManager.getInstance().isDebug());
                        }
                    } else {
                        PointLog.debug(TAG, "check skip pre-init webview. reason: remote - config empty, default false; local - " + PointManager.getInstance().isDebug());
                    }
                } catch (JsonSyntaxException e) {
                    PointLog.error(TAG, "action config load cache error");
                    SdkPreferences.setLocalActionConfig(PointSdk.getInstance().getContext(), "");
                }

                // Posted even after an empty or broken cache, so onCacheLoaded, and with it the
                // first remote fetch and the refresh loop, runs once per loadCache.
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
        // A null field means no usable cache, and the config manager keeps whatever it already
        // held.
        if (actionConfig != null) {
            PointManager.getInstance().getConfigManager().setActionConfig(actionConfig);
        }

        requestRemote();
        scheduleRefresh();
    }

    /**
     * 加载远端配置
     */
    @Override
    void requestRemote() {
        // A call from the background only sets pendingLoad and leaves requestState alone, so a
        // skipped first fetch stays at state 0.
        if (!CommUtils.isAppInForeground()) {
            PointLog.info(TAG, "app in background, do not load remote action config");
            pendingLoad = true;
            return;
        }
        PointLog.info(TAG, "load remote action config.");
        ApiRequest request = new NetDataLoader2<>(context);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("pkgName", context.getPackageName());

        // Only the first call moves 0 to 1; after a network retry the state is already 1, and in
        // states 2 and 4 it is left as it is.
        requestState.compareAndSet(0, 1);
        request.doRequest("https://api.example/sdk/config/action/list", params, new ResponseParser() {
            @Override
            public Object parseData(JSONObject jsonObject) throws JSONException {
                return parseBean(jsonObject);
            }

            // Maps the whole JSON object onto ActionConfigBean with Gson.
            public ActionConfigBean parseBean(JSONObject jsonObject) throws JsonSyntaxException {
                Gson gson = new Gson();
                return gson.fromJson(jsonObject.toString(), ActionConfigBean.class);
            }
        }, new ApiRequest.ResponseListener<ActionConfigBean>() {
            @Override
            public void onSuccess(RequestResult<ActionConfigBean> result) {
                // Marks the cycle complete even when the body turns out empty.
                requestState.compareAndSet(1, 2);
                ActionConfigBean bean = result.getData();
                if (bean != null) {
                    // The bean is announced, installed and the action cache cleared before the raw
                    // message is saved; loadCache parses that saved string back into an
                    // ActionConfigBean at the next start.
                    if (isNewConfig(bean)) {
                        PointManager.getInstance().onConfigRefresh(bean);
                        PointManager.getInstance().getConfigManager().setActionConfig(bean);
                        PointManager.getInstance().getEventReporter().clearActionCache();
                        SdkPreferences.setLocalActionConfig(context, result.getMessage());
                    }
                } else {
                    // An empty body is reported with code 209. The third argument is 1 here, while
                    // the notify loader passes 2.
                    DataReporter.reportRequestFailed(-1, 209,
                            1, null, null);
                }
            }

            @Override
            public void onFailure(RequestResult<ActionConfigBean> result) {
                // A null result records nothing and leaves requestState at 1.
                if (result != null) {
                    // Codes 202 and 205 move the state to 3, which the network listener retries;
                    // any other code moves it to 4, which is not retried.
                    if (result.getCode() == 202 || result.getCode() == 205) {
                        requestState.compareAndSet(1, 3);
                    } else {
                        requestState.compareAndSet(1, 4);
                    }
                    DataReporter.reportRequestFailed(-1, result.getCode(), 1, null, null);
                    PointLog.error(TAG, "load action config error, code: " + result.getCode());
                }
            }
        }, 5);
    }
}
