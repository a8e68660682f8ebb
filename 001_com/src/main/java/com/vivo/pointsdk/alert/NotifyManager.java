/*
 * Turns a task notification record into on-screen feedback and listener callbacks.
 * prepareNotifyDelayed waits on the config thread, then runs prepareNotify either on that thread
 * or on the main thread. prepareNotify picks the UI through dispatchUi and showUi (pop-up window,
 * snackbar or toast) and, separately, fires PeriodicListener callbacks through dispatchCallbacks.
 * A snackbar that has no jump URL runs collectPoints when its button is pressed. That method posts
 * a network request, and the reply either dismisses the snackbar and reports the points or sets
 * failure text on it. Listener callbacks are posted through runOnMainThread rather than called
 * directly.
 */
package com.vivo.pointsdk.alert;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.bean.NotifyConfigBean;
import com.vivo.pointsdk.bean.ReceivePointsBean;
import com.vivo.pointsdk.bean.SdkTaskNotify;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.listener.ActivityEventListener;
import com.vivo.pointsdk.listener.KeyValueListener;
import com.vivo.pointsdk.listener.PeriodicListener;
import com.vivo.pointsdk.net.NetDataLoader2;
import com.vivo.pointsdk.net.base.ApiRequest;
import com.vivo.pointsdk.net.base.RequestResult;
import com.vivo.pointsdk.net.base.ResponseParser;
import com.vivo.pointsdk.utils.CollectionUtils;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.DownLoadUtils;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyManager {

    private static final String TAG = "NotifyManager";

    /**
     * Lazily created singleton, assigned once inside the class lock in getInstance.
     */
    private static NotifyManager instance = null;

    private NotifyManager() {

    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building their own instance.
     */
    public static NotifyManager getInstance() {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    instance = new NotifyManager();
                }
            }
        }
        return instance;
    }

    // 实际负责UI显示或弹框处理 并调用回调
    public void prepareNotify(SdkTaskNotify taskNotify, final String actionId, final String taskId) {
        final long prepareTime = SystemClock.elapsedRealtime();
        PointLog.debug(TAG, "prepare notify start.");
        boolean isPopWin = taskNotify != null && !TextUtils.isEmpty(taskNotify.getPopWinUrl());
        boolean isContentMissed = taskNotify == null || TextUtils.isEmpty(taskNotify.getNotifyContent());
        if (!isPopWin && isContentMissed) {
            // 弹窗任务不依赖 content 字段
            PointLog.warn(TAG, "skip notify, task notify check null failed.");
            return;
        }
        // Only snackbar and toast depend on this switch. Pop-up windows are shown whatever it
        // says, and dispatchCallbacks below runs whether or not any UI was shown.
        if (!isPopWin && !PointManager.getInstance().isSubThreadEnabled()) {
            PointLog.warn(TAG, "skip show notification. UI switch off.");
        } else {
            dispatchUi(actionId, taskId, taskNotify);
        }
        dispatchCallbacks(taskNotify);
        PointLog.debug(TAG, "prepare notify done. cost: " + CommUtils.elapsedSince(prepareTime));
    }

    /**
     * Maps notifyType to the reportType that later becomes the widget's duration: 0 gives 2, 1
     * gives 4, and 2 gives 3. Any other type shows nothing. For example, notifyType 1 calls showUi
     * with reportType 4, and 4 is then passed to setDuration of the snackbar, toast or pop-up.
     */
    private void dispatchUi(String actionId, String taskId, SdkTaskNotify taskNotify) {
        int notifyType = taskNotify.getNotifyType();
        switch (notifyType) {
            case 0:
                showUi(actionId, taskId, taskNotify, 2);
                break;
            case 1:
                showUi(actionId, taskId, taskNotify, 4);
                break;
            case 2:
                showUi(actionId, taskId, taskNotify, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same notifyType as dispatchUi to choose callbacks: 0 calls onStart, 1 calls onStop,
     * and 2 calls onStop and then onUpdate. points and isSync are captured as finals before
     * posting to the main thread. isSync is true only when syncReceive equals exactly 1.
     */
    private void dispatchCallbacks(SdkTaskNotify taskNotify) {
        final int notifyType = taskNotify.getNotifyType();
        final long points = taskNotify.getPoints();
        final boolean isSync = 1 == taskNotify.getSyncReceive();
        switch (notifyType) {
            case 0:
                PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                    @Override
                    public void execute() {
                        Set<PeriodicListener> listeners = PointManager.getInstance().getPointTaskListeners();
                        for (PeriodicListener listener : listeners) {
                            PointLog.debug(TAG, "give onTaskProgress callback. callback:" + listener);
                            listener.onStart();
                        }
                    }
                });
                break;
            case 1:
                PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                    @Override
                    public void execute() {
                        Set<PeriodicListener> listeners = PointManager.getInstance().getPointTaskListeners();
                        for (PeriodicListener listener : listeners) {
                            PointLog.debug(TAG, "give onTaskComplete callback. callback: " + listener);
                            listener.onStop();
                        }
                    }
                });
                break;
            case 2:
                PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                    @Override
                    public void execute() {
                        Set<PeriodicListener> listeners = PointManager.getInstance().getPointTaskListeners();
                        for (PeriodicListener listener : listeners) {
                            PointLog.debug(TAG, "give onTaskComplete callback. callback: " + listener);
                            listener.onStop();
                            // The check runs per listener. With points 10 and syncReceive 1, each
                            // listener gets onStop and then onUpdate(10, true). With points 0,
                            // listeners get only onStop, and one warning is logged after the loop.
                            if (points > 0) {
                                PointLog.debug(TAG, "give onReceivePoints callback. points: " + points + "; isSync: " + isSync + "; callback: " + listener);
                                listener.onUpdate(points, isSync);
                            }
                        }
                        if (points <= 0) {
                            PointLog.warn(TAG, "task points is not greater than 0, no callback for receiving points");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the widget in a fixed order. A non-empty pop-up URL wins; otherwise non-empty button
     * text gives a snackbar; otherwise a toast is shown. Snackbar and toast share the
     * isSnackbarMuted restriction, and ignoreMute bypasses it. Pop-up windows never consult the
     * mute flag.
     */
    private void showUi(String actionId, String taskId, SdkTaskNotify taskNotify, int reportType) {
        String buttonContent = taskNotify.getButtonContent();
        String popWinUrl = taskNotify.getPopWinUrl();
        boolean ignoreMute = taskNotify.getIgnoreMute();
        if (!TextUtils.isEmpty(popWinUrl)) {
            PointLog.debug(TAG, "ui(" + reportType + ") prepare. use popwin.");
            showPopWin(actionId, taskId, reportType, taskNotify);
        } else if (!TextUtils.isEmpty(buttonContent)) {
            PointLog.debug(TAG, "ui(" + reportType + ") prepare. use Snackbar.");
            if (!ignoreMute && PointManager.getInstance().isSnackbarMuted()) {
                PointLog.warn(TAG, "skip show. snackbar was restricted to be shown. too many negative responses.");
            } else {
                showSnackbar(actionId, taskId, reportType, taskNotify);
            }
        } else {
            PointLog.debug(TAG, "ui(" + reportType + ") prepare. use Toast.");
            if (!ignoreMute && PointManager.getInstance().isSnackbarMuted()) {
                PointLog.warn(TAG, "skip show. toast was restricted to be shown. too many negative responses.");
            } else {
                showToast(actionId, taskId, reportType, taskNotify);
            }
        }
    }

    /**
     * Styles the toast from the config found for this notifyType. When no config exists, the
     * background colour and icon are passed as null. A null toast from create skips the show
     * entirely.
     */
    private void showToast(String actionId, String taskId, int reportType, SdkTaskNotify taskNotify) {
        int notifyType = taskNotify.getNotifyType();
        String notifyContent = taskNotify.getNotifyContent();
        NotifyConfigBean.Toasts toasts = PointManager.getInstance().findToasts(notifyType);
        PointToast pointToast = PointToast.create(notifyContent, reportType, actionId, taskId);

        if (pointToast == null) {
            PointLog.debug(TAG, "point toast check null. skip show.");
            return;
        }

        // The icon is the locally cached file path for the configured icon, resolved through
        // DownLoadUtils, not the configured value itself.
        pointToast.setBackgroundColor(toasts == null ? null : toasts.getNotifyBackColour())
                  .setIconUri(toasts == null ? null : DownLoadUtils.getCachedFilePath(PointManager.getInstance().getContext2(), toasts.getNotifyIcon()))
                  .show();
    }

    /**
     * Builds a snackbar whose button behaviour depends on the jump URL. With no jump URL, the
     * button collects points over the network and the snackbar gets priority 1. With a jump URL,
     * the button forwards to the page-jump callback and the snackbar gets priority 2. Colours and
     * the icon come from the per-type config and are null when that config is missing.
     */
    private void showSnackbar(String actionId, String taskId, int reportType, SdkTaskNotify taskNotify) {
        int notifyType = taskNotify.getNotifyType();
        String notifyContent = taskNotify.getNotifyContent();
        String buttonContent = taskNotify.getButtonContent();
        final long points = taskNotify.getPoints();
        final String jumpUrl = taskNotify.getJumpUrl();
        NotifyConfigBean.Toasts toasts = PointManager.getInstance().findToasts(notifyType);
        final PointSnackBar snackBar = PointSnackBar.create(notifyContent, points, actionId, taskId);

        if (snackBar == null) {
            PointLog.debug(TAG, "point snackbar check null. skip show.");
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either value selects the
        // collect-points callback.
        final boolean isJumpUrlEmpty = TextUtils.isEmpty(jumpUrl);

        PointSnackBar.SnackBarCallback callback = isJumpUrlEmpty ? new PointSnackBar.SnackBarCallback() {
            @Override
            public void onAction() {
                collectPoints(actionId, taskId, snackBar, notifyType, points);
            }
        } : new PointSnackBar.SnackBarCallback() {
            @Override
            public void onAction() {
                snackBar.bindViews();
                PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                    @Override
                    public void execute() {
                        ActivityEventListener pageJumpCallback = PointManager.getInstance().getPageJumpCallback();
                        if (pageJumpCallback != null) {
                            PointLog.debug(TAG, "Snackbar page jump button clicked, dest: " + jumpUrl);
                            // Open mode is 1 for an HTTP URL and 0 otherwise. Nothing happens when
                            // no page-jump callback is registered.
                            pageJumpCallback.onActivityEvent(CommUtils.findTopActivity(),
                                    jumpUrl,
                                    CommUtils.isHttpUrl(jumpUrl) ? 1 : 0);
                        }
                    }
                });
            }
        };

        // reportType (2, 4 or 3 from dispatchUi) is passed as the duration, so the notify type
        // decides how the snackbar is timed.
        snackBar.setDuration(reportType)
                .setPriority(isJumpUrlEmpty ? 1 : 2)
                .setButtonText(buttonContent)
                .setTaskImage(toasts == null ? null : DownLoadUtils.getCachedFilePath(PointManager.getInstance().getContext2(), toasts.getNotifyIcon()))
                .setButtonColor(toasts == null ? null : toasts.getNotifyButtonColour())
                .setBackgroundColor(toasts == null ? null : toasts.getNotifyBackColour())
                .setCallback(callback).show();
    }

    /**
     * Shows a pop-up for the given URL. The listener handles three action codes from the pop-up.
     * Code 2 forwards the URL and open mode supplied by the pop-up to the page-jump callback. Code
     * 1 reports the points to task listeners with isSync true. Code 0 only logs the close. Unlike
     * the snackbar path, points are reported here without any network request.
     */
    private void showPopWin(final String actionId, final String taskId, int reportType, SdkTaskNotify taskNotify) {
        final String popWinUrl = taskNotify.getPopWinUrl();
        final long points = taskNotify.getPoints();
        PopWinNotify popWin = PopWinNotify.create(actionId, taskId, popWinUrl, points);
        if (popWin == null) {
            PointLog.error(TAG, "point popwin check null. skip show.");
            return;
        }
        PopWinNotify.PopWinListener listener = new PopWinNotify.PopWinListener() {
            @Override
            public void onAction(int actionCode, String actionUrl, int openMode) {
                switch (actionCode) {
                    case 2: // Page jump
                        PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                            @Override
                            public void execute() {
                                ActivityEventListener pageJumpCallback = PointManager.getInstance().getPageJumpCallback();
                                if (pageJumpCallback != null) {
                                    PointLog.debug(TAG, "popwin page jump button clicked, dest: " + actionUrl);
                                    pageJumpCallback.onActivityEvent(CommUtils.findTopActivity(), actionUrl, openMode);
                                }
                            }
                        });
                        break;
                    case 1: // Collect Points
                        // Points captured when the pop-up was built are reported. With 0 or fewer
                        // points no listener is called and only a warning is logged.
                        if (points > 0) {
                            PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                                @Override
                                public void execute() {
                                    Set<PeriodicListener> listeners = PointManager.getInstance().getPointTaskListeners();
                                    for (PeriodicListener listener : listeners) {
                                        PointLog.debug(TAG, "give onReceivePoints callback. points: " + points + "; isSync: true; callback: " + listener);
                                        listener.onUpdate(points, true);
                                    }
                                }
                            });
                        } else {
                            PointLog.warn(TAG, "task points is not greater than 0, no callback for receiving points");
                        }
                        break;
                    case 0:
                        PointLog.debug(TAG, "popwin close clicked.");
                        break;
                    default:
                        break;
                }
            }
        };
        // reportType reaches the pop-up through setDuration, the same way it reaches the snackbar.
        popWin.setDuration(reportType).setListener(listener).show();
    }

    /**
     * Posts a receive-points request with the openid, token and package name, and with actionId
     * only when it is non-empty; an empty actionId is logged and left out. The night-mode value is
     * sent as notifyPattern. The response body is parsed with Gson into ReceivePointsBean, and the
     * result is handled on the success or failure listener. A null snackbar makes the call a
     * no-op.
     */
    private void collectPoints(final String actionId, final String taskId,
                               final PointSnackBar snackBar, final int notifyType,
                               final long points) {
        if (snackBar == null) {
            return;
        }
        // 异步调取点接口
        final String openId = PointManager.getInstance().getConfigManager().getOpenId();
        final String token = PointManager.getInstance().getConfigManager().getToken();
        ApiRequest dataLoader = new NetDataLoader2<ReceivePointsBean>(PointManager.getInstance().getContext2());
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("openid", openId);
        params.put("token", token);
        params.put("pkgName", PointManager.getInstance().getContext2().getPackageName());
        if (!TextUtils.isEmpty(actionId)) {
            params.put("actionId", actionId);
        } else {
            PointLog.error(TAG, "try collect points with null actionId.");
        }
        params.put("notifyPattern", CommUtils.getNightModeValue());
        dataLoader.doRequest("https://points.example/sdk/task/receive/point", params, new ResponseParser<ReceivePointsBean>() {
            @Override
            public ReceivePointsBean parseData(JSONObject json) throws JSONException {
                // A JsonSyntaxException from Gson is rethrown to the caller of parseData rather
                // than being turned into a null entity.
                Gson gson = new Gson();
                ReceivePointsBean entity = null;
                try {
                    entity = gson.fromJson(json.toString(), ReceivePointsBean.class);
                } catch (JsonSyntaxException e) {
                    throw e;
                }
                return entity;
            }
        }, new ApiRequest.ResponseListener<ReceivePointsBean>() {
            @Override
            public void onSuccess(RequestResult<ReceivePointsBean> result) {
                // A non-null body counts as success. The after-receive text is stored on the
                // snackbar before dismiss is called, then listeners get onUpdate(points, true)
                // when points > 0. A null body goes down the failure-like branch instead: it sets
                // the per-type toast text and reports code 209.
                ReceivePointsBean receivePoints = result.getData();
                if (receivePoints != null) {
                    ReceivePointsBean.ReceivePointsData pointsData = receivePoints.getData();
                    if (pointsData != null) {
                        // 获得任务完成后显示的文案
                        String afterReceivePointContent = pointsData.getAfterReceivePointContent();
                        snackBar.setExtraData(afterReceivePointContent);
                    }
                    snackBar.dismiss();
                    if (points > 0) {
                        PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                            @Override
                            public void execute() {
                                Set<PeriodicListener> listeners = PointManager.getInstance().getPointTaskListeners();
                                for (PeriodicListener listener : listeners) {
                                    PointLog.debug(TAG, "give onReceivePoints callback. points: " + points + "; isSync: true; callback: " + listener);
                                    listener.onUpdate(points, true);
                                }
                            }
                        });
                    } else {
                        PointLog.warn(TAG, "task points is not greater than 0, no callback for receiving points");
                    }
                } else {
                    // The per-type toast content is passed to setIconUrl, the same call the
                    // failure handler uses for its message text.
                    String debugMsg = PointManager.getInstance().getToastContent(notifyType);
                    snackBar.setIconUrl(debugMsg);
                    DataReporter.reportRequestFailed(-1, 209, 4, actionId, taskId);
                }
            }

            @Override
            public void onFailure(RequestResult<ReceivePointsBean> result) {
                // stateCode stays -1 when no result object arrives. Code 1010 selects the
                // token-expired text and sends the request's openId and token to each registered
                // token callback on the main thread. Code 1018 selects the risk-user text, and any
                // other code falls back to the per-type toast content. For example, code 1018 sets
                // getRiskUserFailedText on the snackbar and reports reportRequestFailed(-1, 1018,
                // 4, actionId, taskId).
                int stateCode = -1;
                if (result != null) {
                    stateCode = result.getCode();
                }
                final String debugMsg;
                switch (stateCode) {
                    case 1010:
                        debugMsg = PointManager.getInstance().getUserTokenExpiredText();
                        PointManager.getInstance().runOnMainThread(new SafeRunnable() {
                            @Override
                            public void execute() {
                                Set<KeyValueListener> listeners = PointManager.getInstance().getUserTokenCallbacks();
                                if (CollectionUtils.isNotEmpty(listeners)) {
                                    for (KeyValueListener callback : listeners) {
                                        callback.onKeyValue(openId, token);
                                    }
                                }
                            }
                        });
                        break;
                    case 1018:
                        debugMsg = PointManager.getInstance().getRiskUserFailedText();
                        break;
                    default:
                        debugMsg = PointManager.getInstance().getToastContent(notifyType);
                        break;
                }
                snackBar.setIconUrl(debugMsg);
                DataReporter.reportRequestFailed(-1, stateCode, 4, actionId, taskId);
                PointLog.error(TAG, "upload action error , code: " + stateCode);
            }
        }, 5);
    }

    // 存在弹窗任务时先确保弹窗初始化
    // 如果开启子线程snackbar初始化选项 需要在子线程尝试初始化UI
    // 子线程初始化失败再回退至主线程
    public void prepareNotifyDelayed(final SdkTaskNotify taskNotify, final String actionId, final String taskId, long delayMills) {
        if (taskNotify != null && taskNotify.getPopWinUrl() != null) {
            PopWinManager.prepare();
        }
        PointManager.getInstance().runOnConfigThreadDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                if (PointManager.getInstance().isSubThreadSnackbarInit()) {
                    try {
                        PointLog.warn(TAG, "sub-thread snackbar init optimization switch on. init notify in sub-thread.");
                        prepareNotify(taskNotify, actionId, taskId);
                    } catch (RuntimeException exception) {
                        PointLog.error(TAG, "try call prepareNotify in sub thread failed. retry in ui thread.");
                        PointManager.getInstance().runOnMainThreadDelayed(new SafeRunnable() {
                            @Override
                            public void execute() {
                                prepareNotify(taskNotify, actionId, taskId);
                            }
                        }, 0L);
                    }
                } else {
                    PointLog.warn(TAG, "sub-thread snackbar init optimization switch off. init notify in ui thread.");
                    PointManager.getInstance().runOnMainThreadDelayed(new SafeRunnable() {
                        @Override
                        public void execute() {
                            prepareNotify(taskNotify, actionId, taskId);
                        }
                    }, 0L);
                }
            }
        }, delayMills);
    }
}
