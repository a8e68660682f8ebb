package com.vivo.vhome.smartWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetConstant;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.widgetext.core.KeyguardWidgetProvider;
import com.vivo.widgetext.template.IconTextPanelRemoteViews;
import com.vivo.widgetext.template.TextPanelRemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空调锁屏小部件
 */
public class AirConditionerKeyguardWidgetProvider extends KeyguardWidgetProvider {

    private boolean isEnabled = false;

    /**
     * Static because a manifest receiver gets a new instance for each broadcast, so the pending
     * power debounce tasks and posted repaints must live outside any one instance. The no-argument
     * constructor ties it to the looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        // An intent without an action goes straight to the base provider, and none of the handling
        // below is applied to it.
        if (TextUtils.isEmpty(action)) {
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[onReceive] action is empty");
            super.onReceive(context, intent);
            return;
        }
        // Stays -1 unless the action is one of the four custom actions matched by the switch
        // below, and -1 sends the intent on to the base provider.
        int actionCode = -1;
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[onReceive] action = %s", action));

        // The standard update action is split by the integer extra type, which defaults to -1.
        // Type 1 is the in-app refresh and type 5 carries the always-on-display state. Any other
        // value, including a missing extra, goes to the base provider. This branch always returns,
        // so the custom-action code below never sees an update intent.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {

            int type = IntentUtils2.getIntExtraSafe(intent, "type", -1);
            if (type == 1) {
                // 应用内更新
                final int exposure = IntentUtils2.getIntExtraSafe(intent, "exposure", 1);
                VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[onReceive] exposure=" + exposure);
                // Only an explicit exposure of 0 passes the in-app refresh on to the base
                // provider. A missing extra defaults to 1, and the intent is then dropped without
                // any redraw.
                if (exposure == 0) {
                    super.onReceive(context, intent);
                }
            } else if (type == 5) {
                // 息屏显
                final boolean isAod = IntentUtils2.getBooleanExtraSafe(intent, "isAod", true);
                // The AOD flag is stored before any widget is repainted because updateUI reads it:
                // while it is true, every status repaint is skipped, so the placeholder drawn
                // below stays on screen.
                KeyguardWidgetCacheUtils.setIsAodForSmartDevice(isAod);
                final ArrayList<Integer> appWidgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForSmartDevice();
                VHomeLog.logInfo(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[isAod] isAod=%s, appWidgetIdList=%s", isAod, CollectionUtils.getCollectionSize(appWidgetIdList)));
                // Each registered widget either gets the AOD placeholder for its cached device or,
                // when AOD ends, a full re-render with exposure reporting. An empty list leaves
                // nothing to draw.
                if (!CollectionUtils.isCollectionEmpty(appWidgetIdList)) {
                    for (final int appWidgetId : appWidgetIdList) {
                        final String did = KeyguardWidgetCacheUtils.getCacheDeviceId(appWidgetId);
                        updateAodDeviceUI(context, appWidgetId, did, isAod);
                    }
                }
            } else {
                super.onReceive(context, intent);
            }
            return;
        }

        // The switch only maps the four custom actions to codes 0 to 3. The codes are used just
        // for the filter below, and each later branch compares the action string again.
        switch (action) {
            case "vivo.vhome.appwidget.action.UPDATE":
                actionCode = 3;
                break;
            case "vivo.vhome.appwidget.action.POWER":
                actionCode = 2;
                break;
            case "vivo.vhome.appwidget.action.ADD_DEVICE_DONE":
                actionCode = 1;
                break;
            case "vivo.vhome.appwidget.action.DELETE_DEVICE":
                actionCode = 0;
                break;
            default:
        }

        // Any action outside the four custom ones keeps -1 and is handed to the base provider
        // unchanged.
        if (actionCode != 2
                && actionCode != 1
                && actionCode != 3
                && actionCode != 0) {
            super.onReceive(context, intent);
            return;
        }
        // widget_id defaults to -1 and device_id may be absent. DELETE_DEVICE and UPDATE walk
        // every registered widget and ignore widget_id, while POWER and ADD_DEVICE_DONE rely on
        // both extras.
        final int appWidgetId = IntentUtils2.getIntExtraSafe(intent, "widget_id", -1);
        final String did = IntentUtils2.getStringExtraSafe(intent, "device_id");
        VHomeLog.logInfo(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[onReceive] widgetId=%s, did=%s", appWidgetId, did));

        // Only a power tap is refused without a network. It shows the network toast and returns
        // before the debounce, so no command, no transitional panel and no click report follow.
        // The other custom actions go ahead offline.
        if (!NetworkUtils2.isNetworkConnected() && TextUtils.equals(action, "vivo.vhome.appwidget.action.POWER")) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[onReceive] network is unavailable");
            ToastUtils.showToast(context, context.getString(R.string.network_error_tips));
            return;
        }

        // A power tap on a widget whose cache holds no device sends no command. The widget is
        // re-rendered without an exposure report, which redraws whatever panel its current state
        // calls for.
        if (!KeyguardWidgetCacheUtils.isWidgetAddDevice(appWidgetId) && TextUtils.equals("vivo.vhome.appwidget.action.POWER", action)) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[onReceive] widget is not add device");
            updateRemoteViews(context, appWidgetId, false);
            return;
        }

        // Set only on the POWER branch, and a non-empty value triggers the click report at the end
        // of onReceive.
        String powerAction = null;

        if ("vivo.vhome.appwidget.action.DELETE_DEVICE".equals(action)) {
            // A removed device can be shown by several widgets, so every registered widget is
            // checked. Each widget whose cached device id equals did is cleared and redrawn with
            // the add-device or not-supported prompt.
            final ArrayList<Integer> widgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForSmartDevice();
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[onReceive] did=%s, widgetIdList=%s", did, widgetIdList));
            for (final int itemWidgetId : widgetIdList) {
                final String cacheDid = KeyguardWidgetCacheUtils.getCacheDeviceId(itemWidgetId);
                VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[onReceive] did=%s, cacheDid=%s", did, cacheDid));
                if (TextUtils.equals(did, cacheDid)) {
                    KeyguardWidgetCacheUtils.clearCacheSpDataForCon(itemWidgetId, true);
                    // The prompt chosen here depends only on whether any supported device is still
                    // known locally, so no server query is made.
                    updateWidgetHasSupportedDevice(context, itemWidgetId);
                }
            }
        } else if ("vivo.vhome.appwidget.action.ADD_DEVICE_DONE".equals(action)) {
            // The chosen device id is stored first because queryWidgetDeviceStatus reads it back
            // from the cache and returns without a request when it is empty.
            KeyguardWidgetCacheUtils.setCacheDeviceAndOpenId(appWidgetId, did);
            queryWidgetDeviceStatus(context, appWidgetId);
        } else if ("vivo.vhome.appwidget.action.POWER".equals(action)) {
            // Handler matches tokens by reference, so intern() gives every tap on the same widget
            // id one shared String instance. For widget 12, taps at 0 ms and 300 ms leave only the
            // second tap, which runs at 800 ms. Different widget ids use different tokens and
            // never cancel each other.
            final String powerToken = String.valueOf(appWidgetId).intern();
            handler.removeCallbacksAndMessages(powerToken);
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    // The power extra is read inside the delayed task, from the intent of the tap
                    // that survived the debounce. The value on means switch on, and any other
                    // value, including a missing extra, counts as off.
                    final String power = IntentUtils2.getStringExtraSafe(intent, "power");
                    final boolean isOpen = "on".equals(power);
                    // setDevicePower only starts the request. The opening or closing panel is
                    // drawn right after it, and the confirmed state arrives later from the polling
                    // inside controlConDevice.
                    setDevicePower(context, appWidgetId, did, isOpen);
                    updateWidgetControllingPower(context, appWidgetId, isOpen);
                }
            }, powerToken, SystemClock.uptimeMillis() + 500);
            powerAction = "开关";
        } else if ("vivo.vhome.appwidget.action.UPDATE".equals(action)) {
            final ArrayList<Integer> appWidgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForSmartDevice();
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[onReceive] widgetIdList=%s", appWidgetIdList));
            for (final int itemWidgetId : appWidgetIdList) {
                updateRemoteViews(context, itemWidgetId, false);
            }
        }
        // The click is reported at once for every accepted tap, even when a later tap cancels this
        // one's delayed command within the 500 ms window.
        if (!TextUtils.isEmpty(powerAction)) {
            WidgetDeviceManager.reportKeyguardWidgetClick(appWidgetId, 1, powerAction);
        }
    }

    /**
     * Each id in the batch gets a full render with exposure reporting, and an empty array draws
     * nothing.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[onUpdate] appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));
        for (final int appWidgetId : appWidgetIds) {
            refreshWidget(context, appWidgetId);
        }
    }

    /**
     * Clears the cached data of each deleted widget, then sends one deletion report per call,
     * however many ids the array holds.
     */
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[onDeleted] appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));
        for (final int appWidgetId : appWidgetIds) {
            KeyguardWidgetCacheUtils.clearCacheSpDataForCon(appWidgetId);
        }
        DataReportHelper.reportWidgetDeleted(WidgetDeviceManager.getKeyguardWidgetReportFrom(1));
    }

    /**
     * Full render with exposure reporting, used by the system update path in onUpdate.
     */
    private void refreshWidget(final Context context, final int appWidgetId) {
        updateRemoteViews(context, appWidgetId, true);
    }

    /**
     * 更新 widget
     *
     * @param context
     * @param appWidgetId        widgetId
     * @param isReportExposureEv 是否上报曝光事件
     */

    private void updateRemoteViews(final Context context, final int appWidgetId, final boolean isReportExposureEv) {
        // There are two paths, depending on whether this widget's cache already holds a device.
        // With a device, the widget repaints from cache and queries again. Without one, it shows
        // the loading panel or a prompt and may pick a device automatically.
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateRemoteViews] start widgetId=%s", appWidgetId));

        if (KeyguardWidgetCacheUtils.isWidgetAddDevice(appWidgetId)) {
            final boolean isLogin = AccountManager2.getInstance().isLoggedIn();
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateRemoteViews] isLogin=%s, isNeedUpdate=%s", isLogin, KeyguardWidgetCacheUtils.isNeedUpdate()));
            if (isLogin) {
                // While an AOD exit refresh is pending (isNeedUpdate true), the in-flight guard is
                // skipped so that refresh always issues a new query. Otherwise a widget with a
                // request outstanding is left alone, and the early return also skips the exposure
                // report. requestWidgetDeviceStatus clears the requesting mark when its response
                // arrives.
                if (!KeyguardWidgetCacheUtils.isNeedUpdate()) {
                    if (KeyguardWidgetCacheUtils.getCacheWidgetRequestingData(appWidgetId)) {
                        VHomeLog.logWarn(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateRemoteViews] widget is requesting data");
                        return;
                    }
                }
                // When the cache reports an account change, the cached device is not shown and no
                // status query is made. The widget gets the add-device or not-supported prompt
                // instead.
                if (KeyguardWidgetCacheUtils.isAccountChanged(appWidgetId)) {
                    updateWidgetHasSupportedDevice(context, appWidgetId);
                } else {
                    // Cached status is painted first so the widget shows something at once. The
                    // query then repaints it when the server answers, unless a power command is
                    // being confirmed.
                    updateShowCacheData(context, appWidgetId);
                    queryWidgetDeviceStatus(context, appWidgetId);
                }
            } else {
                // Not logged in: this widget's cached data is cleared, and the login prompt, whose
                // tap opens the login page, replaces any device panel.
                KeyguardWidgetCacheUtils.clearCacheSpDataForCon(appWidgetId, true);
                updateWidgetNotLogin(context, appWidgetId);
            }
            // For a widget that holds a device, exposure is reported synchronously whichever
            // branch ran above. It is skipped only when the in-flight guard returned early.
            if (isReportExposureEv) {
                WidgetDeviceManager.reportKeyguardWidgetExposure(appWidgetId, 1);
            }
        } else {
            // The first exposure adds the id to the list that DELETE_DEVICE, UPDATE and AOD
            // broadcasts iterate, marks the widget exposed, and paints the loading panel until the
            // asynchronous check below decides the real content.
            final boolean isFirstExpose = KeyguardWidgetCacheUtils.isWidgetFirstExpose(appWidgetId);
            if (isFirstExpose) {
                KeyguardWidgetCacheUtils.setAppWidgetIdForSmartDevice(appWidgetId);
                KeyguardWidgetCacheUtils.setWidgetFirstExposed(appWidgetId);
                updateWidgetFirstExpose(context, appWidgetId);
            }
            // The instruction check answers through a callback, so isFirstExpose is captured as a
            // final local. Inside the callback the decisions are made in this order: pending user
            // instructions, then login, then whether to pick a device automatically.
            VHomeUtils.queryNeedShowUserInstructions(new WidgetConstant.CallBack() {
                @Override
                public void getWidgetCacheData(final boolean isNeedUserInstruction) {
                    VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateRemoteViews] isNeedUserInstruction=%s", isNeedUserInstruction));
                    // Pending user instructions take precedence over login. The widget asks for
                    // authorization, and neither an exposure nor an added event is reported.
                    if (isNeedUserInstruction) {
                        updateWidgetUnauthorized(context, appWidgetId);
                    } else {
                        final boolean isLogin = AccountManager2.getInstance().isLoggedIn();
                        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateRemoteViews] isLogin=%s", isLogin));
                        if (isLogin) {
                            // Only the first exposure picks a device automatically. Later renders
                            // of a widget without a device just show the add-device or
                            // not-supported prompt.
                            if (isFirstExpose) {
                                updateWidgetIsFirstExposeAutoAddDevice(context, appWidgetId);
                            } else {
                                updateWidgetHasSupportedDevice(context, appWidgetId);
                            }
                        } else {
                            updateWidgetNotLogin(context, appWidgetId);
                        }
                        if (isReportExposureEv) {
                            // The first exposure is reported as the widget being added, and later
                            // renders are reported as exposures. A logged-out user still produces
                            // one of these reports.
                            if (isFirstExpose) {
                                DataReportHelper.reportWidgetAdded(WidgetDeviceManager.getKeyguardWidgetReportFrom(1));
                            } else {
                                WidgetDeviceManager.reportKeyguardWidgetExposure(appWidgetId, 1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Plain status refresh that passes false as isPowerOn.
     */
    private void queryWidgetDeviceStatus(final Context context, final int appWidgetId) {
        requestWidgetDeviceStatus(context, appWidgetId, false);
    }

    /**
     * The device id is read from the widget cache, so callers must store it there first. With no
     * id, nothing is requested and the requesting mark is not set.
     */
    private void requestWidgetDeviceStatus(final Context context, final int appWidgetId, final boolean isPowerOn) {
        final String did = KeyguardWidgetCacheUtils.getCacheDeviceId(appWidgetId);
        if (TextUtils.isEmpty(did)) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[requestWidgetDeviceStatus] deviceId is empty");
            return;
        }
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[requestWidgetDeviceStatus] widgetId=%s, did=%s", appWidgetId, did));
        // The widget is marked as requesting before the call, and updateRemoteViews skips widgets
        // with this mark. The response clears the mark for every resultCode, success or failure.
        KeyguardWidgetCacheUtils.setCacheWidgetRequestingData(appWidgetId, true);
        RequestHelper.queryDeviceStatus(did, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(final int resultCode, final Object responseObj) {
                KeyguardWidgetCacheUtils.setCacheWidgetRequestingData(appWidgetId, false);
                if (resultCode == 200) {
                    final DeviceStatusResponse response = (DeviceStatusResponse) responseObj;
                    // WidgetDeviceManager.getDeviceStatus takes the device entry out of the
                    // response. That entry's own result code, not the call's resultCode, decides
                    // what is drawn.
                    final DeviceStatus deviceStatus = WidgetDeviceManager.getDeviceStatus(response);
                    final int result = deviceStatus.getResult();
                    VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(),
                            String.format("[requestWidgetDeviceStatus] widgetId=%s, did=%s, resultCode=%s", appWidgetId, deviceStatus.getDeviceId(), result));

                    // Code 100000 (no displayable device) replaces the panel with the add-device
                    // prompt. The response is neither cached nor drawn as a status panel.
                    if (result == 100000) {
                        // 无可展示设备
                        VHomeLog.logWarn(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[requestWidgetDeviceStatus] no displayable device"));
                        updateWidgetAddDevice(context, appWidgetId);
                    } else {
                        // For an online device, the model data that builds the mode text is
                        // requested if it is not cached. That request completes on its own and
                        // repaints again when it succeeds.
                        if (result == 200) {
                            requestAirConditionModelData(context, appWidgetId, deviceStatus, isPowerOn);
                        }
                        // While a power command is being confirmed, this response is dropped. It
                        // overwrites neither the opening or closing panel nor the cache that the
                        // polling writes once the power matches.
                        if (KeyguardWidgetCacheUtils.getCacheWidgetControlDeviceSwitch(appWidgetId)) {
                            return;
                        }
                        // The whole response is stored as JSON under this widget id in the
                        // keyguard widget storage path before the repaint is posted.
                        final String json = new Gson().toJson(response);
                        WidgetCacheUtils.setCacheDeviceListJson(appWidgetId, json, StorageManagerUtils.getKeyguardWidgetPath());
                        updateUI(context, appWidgetId, deviceStatus);
                    }
                } else {
                    // A failed query leaves the panel as it was. The requesting mark was already
                    // cleared at the top of the callback.
                    VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[requestWidgetDeviceStatus] query fail");
                }
            }
        });
    }


    /**
     * Does nothing when the device's model data is already cached, and the caller's own repaint
     * then covers the panel. Otherwise it fetches the data, caches it and repaints once.
     */
    private void requestAirConditionModelData(final Context context, final int appWidgetId, final DeviceStatus deviceStatus, final boolean isPowerOn) {
        final String did = String.valueOf(deviceStatus.getDeviceId());
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[requestAirConditionModelData] widgetId=%s, did=%s", appWidgetId, did));
        final boolean isCacheModelData = KeyguardWidgetCacheUtils.isCacheModelData(did);
        if (!isCacheModelData) {
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[requestAirConditionModelData] cache data, model data list is empty ");
            RequestHelper.requestDeviceModelData(did, deviceStatus.getManufacturerId(), new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(final int resultCode, final Object responseObj) {
                    // The raw response string is parsed into deviceModelDataList. The parser's
                    // return code, not resultCode, decides whether anything is cached.
                    final String responseData = (String) responseObj;
                    final ArrayList<DeviceModelData> deviceModelDataList = new ArrayList<>();
                    final int code = JsonParser2.parseAirModelPropertyList(responseData, deviceModelDataList);
                    if (code == 200) {
                        final String did = String.valueOf(deviceStatus.getDeviceId());
                        // The raw string and the current time are cached even when the parsed list
                        // is empty. buildOnlineViews later reads the parsed list for this device
                        // from the same keyguard widget path.
                        WidgetCacheUtils.setCacheConModelDataJson(did, responseData, StorageManagerUtils.getKeyguardWidgetPath());
                        KeyguardWidgetCacheUtils.setCacheModelDataTime(did, System.currentTimeMillis());
                        // An empty model list causes no repaint, so the panel keeps whatever the
                        // status response drew, without a mode prefix.
                        if (CollectionUtils.isCollectionEmpty(deviceModelDataList)) {
                            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[requestAirConditionModelData] model data list is empty");
                        } else {
                            updateUI(context, appWidgetId, deviceStatus);
                        }
                    } else {
                        VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[requestAirConditionModelData] code error");
                    }
                }
            });
        }
    }

    /**
     * Builds a single-key command map. controlConDevice later reads the same key back to learn
     * which power value the polling should wait for.
     */
    private void setDevicePower(final Context context, final int appWidgetId, final String did, final boolean isPowerOn) {
        final Map<String, Object> params = new HashMap<>();
        params.put("vivo_std_power", isPowerOn ? "on" : "off");
        controlConDevice(context, appWidgetId, did, params);
    }

    private void controlConDevice(final Context context, final int appWidgetId, final String did, final Map<String, Object> params) {
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[controlConDevice], widgetId=%s, did=%s ,params=%s", appWidgetId, did, params));
        // The controlling flag allows one command per widget at a time. A tap that reaches here
        // while an earlier command is still being confirmed is logged and dropped, although
        // onReceive has already drawn its opening or closing panel.
        final boolean isControlling = KeyguardWidgetCacheUtils.getCacheWidgetControlDeviceSwitch(appWidgetId);
        if (isControlling) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[controlConDevice] is controlling widget device");
        } else {
            // Set before the request. Every final path below clears it again: a failed call, a
            // non-200 device result, a confirmed power value, or the last failed poll.
            KeyguardWidgetCacheUtils.setCacheWidgetControlDeviceSwitch(appWidgetId, true);
            RequestHelper.controlWidgetDevice(did, params, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(final int resultCode, final Object responseObj) {
                    if (resultCode == 200) {
                        final DeviceStatusResponse response = (DeviceStatusResponse) responseObj;
                        // Only the first data entry's result is read, because the command targets
                        // a single device id.
                        final DeviceStatus deviceStatus = response.getData().get(0);
                        final int result = deviceStatus.getResult();
                        if (result == 200) {
                            // The value that was sent, on or off, is what the polling waits to see
                            // in the reported status.
                            final String powerValue = (String) params.get("vivo_std_power");
                            // 轮询设备状态，直到开关状态与控制值一致或达到最大次数
                            final Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(final Message msg) {
                                    // Attempt numbers run from 0 to 5. A mismatch or failed query
                                    // at attempt n schedules attempt n+1 after 400 ms only while
                                    // n+1 is below 6, so at most six queries are made, with five
                                    // 400 ms gaps, before the polling gives up.
                                    final int count = msg.arg1;
                                    VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[controlConDevice] control device power. widgetId=%s, did=%s", appWidgetId, did));
                                    RequestHelper.queryDeviceStatus(did, new RequestHelper.ResultCallback() {
                                        @Override
                                        public void onResponse(final int resultCode, final Object responseObj) {
                                            if (resultCode == 200) {
                                                final DeviceStatusResponse response = (DeviceStatusResponse) responseObj;
                                                final DeviceStatus deviceStatus = WidgetDeviceManager.getDeviceStatus(response);
                                                final String cachePower = deviceStatus.getStatus().getPower();
                                                // Confirmed when the reported power equals the value
                                                // sent. The response is cached, the panel is
                                                // repainted and the flag is released here, and the
                                                // return skips scheduling another attempt.
                                                if (TextUtils.equals(cachePower, powerValue)) {
                                                    final String json = new Gson().toJson(response);
                                                    WidgetCacheUtils.setCacheDeviceListJson(appWidgetId, json, StorageManagerUtils.getKeyguardWidgetPath());
                                                    updateUI(context, appWidgetId, deviceStatus);
                                                    KeyguardWidgetCacheUtils.setCacheWidgetControlDeviceSwitch(appWidgetId, false);
                                                    VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[queryDeviceStatus] control device power=%s", powerValue));
                                                    return;
                                                }
                                            } else {
                                                VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[queryDeviceStatus] control device power, query fail, code=%s", resultCode));
                                            }
                                            // Reached both on a mismatch and on a failed query,
                                            // and each counts as one attempt.
                                            final int number = count + 1;
                                            VHomeLog.logWarn(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[queryDeviceStatus] control device power, request count=%s", number));
                                            if (number < 6) {
                                                final Message msg = obtainMessage();
                                                msg.arg1 = number;
                                                sendMessageDelayed(msg, 400L);
                                            } else {
                                                updateShowCacheData(context, appWidgetId);
                                                KeyguardWidgetCacheUtils.setCacheWidgetControlDeviceSwitch(appWidgetId, false);
                                            }
                                        }
                                    });
                                }
                            };
                            // The first attempt, with arg1 0, is sent at once without delay.
                            final Message msg = handler.obtainMessage();
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        } else {
                            // A non-200 device result from the command is drawn directly through
                            // updateUI, for example 401 gives the offline panel. No polling
                            // starts.
                            updateUI(context, appWidgetId, deviceStatus);
                            KeyguardWidgetCacheUtils.setCacheWidgetControlDeviceSwitch(appWidgetId, false);
                        }
                    } else {
                        // A failed call only releases the flag. The opening or closing panel stays
                        // until the next refresh draws something else.
                        VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[controlConDevice] control device fail");
                        KeyguardWidgetCacheUtils.setCacheWidgetControlDeviceSwitch(appWidgetId, false);
                    }
                }
            });
        }
    }


    /**
     * 更新 widget UI —— 首次曝光, 自动配对设备
     *
     * @param context
     * @param appWidgetId
     */
    private void updateWidgetIsFirstExposeAutoAddDevice(final Context context, final int appWidgetId) {
        // Candidates come from the locally known supported devices. An empty list ends in the
        // not-supported prompt without any server call.
        final List<DeviceInfo> supportedDeviceList = WidgetDeviceManager.getKeyguardWidgetSupportedSmartDeviceList();
        if (CollectionUtils.isCollectionEmpty(supportedDeviceList)) {
            updateWidgetNoSupportDevice(context, appWidgetId);
            VHomeLog.logWarn(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] no supported widget device");
        } else {
            // The batch query sends each device's uid. The same list is later ordered by home-page
            // position to decide which status is shown.
            final ArrayList serverDeviceIdList = new ArrayList();
            for (final DeviceInfo deviceInfo : supportedDeviceList) {
                serverDeviceIdList.add(deviceInfo.getDeviceUid());
            }
            RequestHelper.queryWidgetDeviceListStatus(serverDeviceIdList, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(final int resultCode, final Object responseObj) {
                    // A null response returns without drawing, so the loading panel from the first
                    // exposure stays on screen.
                    if (responseObj == null) {
                        VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] data is null");
                        return;
                    }

                    final DeviceStatusResponse response = (DeviceStatusResponse) responseObj;
                    final List<DeviceStatus> deviceStatusList = response.getData();
                    VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(),
                            String.format("[updateWidgetIsFirstExposeAutoAddDevice] code=%s, listSize=%s", resultCode, CollectionUtils.getCollectionSize(deviceStatusList)));

                    // Both a success code and at least one status are needed. Otherwise only an
                    // error is logged and the loading panel is left in place.
                    if (resultCode == 200 && !CollectionUtils.isCollectionEmpty(deviceStatusList)) {
                        // 按首页设备顺序排序后查找要展示的设备
                        final DeviceStatus deviceStatus = WidgetDeviceManager.findKeyguardWidgetFirstExposeShowDevice(
                                WidgetDeviceManager.getOrderServerList(WidgetDeviceManager.getHomePageOrderDeviceIdList(serverDeviceIdList), deviceStatusList));
                        // setCacheShowDevice stores the response and the chosen status for this
                        // widget before anything is drawn.
                        if (deviceStatus != null) {
                            WidgetDeviceManager.setCacheShowDevice(appWidgetId, response, deviceStatus);
                            if (deviceStatus.getResult() == 200) {
                                VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] device is online");
                                final String did = String.valueOf(deviceStatus.getDeviceId());
                                final boolean isCacheModelData = KeyguardWidgetCacheUtils.isCacheModelData(did);
                                // Without cached model data, the first repaint waits for the model
                                // request, which repaints only if the parsed list is non-empty.
                                // With cached data, the panel is drawn at once.
                                if (!isCacheModelData) {
                                    VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] no cache model data");
                                    requestAirConditionModelData(context, appWidgetId, deviceStatus, false);
                                } else {
                                    VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] has cache model data");
                                    updateUI(context, appWidgetId, deviceStatus);
                                }
                            } else {
                                VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] device is offline");
                                // A device whose result is not 200 is drawn straight away, and
                                // updateUI picks the panel from its result code.
                                updateUI(context, appWidgetId, deviceStatus);
                            }
                        } else {
                            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] is not exist showed device");
                            // No status in the ordered list qualified for display, so the user is
                            // asked to pick an air conditioner.
                            updateWidgetAddDevice(context, appWidgetId);
                        }
                    } else {
                        VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateWidgetIsFirstExposeAutoAddDevice] server response is error");
                    }
                }
            });
        }
    }

    /**
     * 小部件首次曝光时的 UI 展示（加载中）
     *
     * @param context
     * @param appWidgetId
     */
    private void updateWidgetFirstExpose(final Context context, final int appWidgetId) {
        // The title is the air conditioner label and the centre text is the loading string. A tap
        // opens device management with request suffix 3, the same suffix the add-device and
        // not-supported panels use.
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.app_widget_air_conditioner)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.device_status_loading)));

        bindDeviceManagerClick(context, appWidgetId, remoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateWidgetFirstExpose] widgetId=%s", appWidgetId));
    }

    /**
     * Unlike the other update helpers, this one decides between two panels at draw time by reading
     * the supported device list.
     */
    private void updateWidgetHasSupportedDevice(final Context context, final int appWidgetId) {
        final RemoteViews remoteViews = buildHasSupportedDeviceViews(context, appWidgetId);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateWidgetIsHasSupportedDevice] widgetId=%s", appWidgetId));
    }

    /**
     * Drawn while user instructions are pending. Its tap opens InnerJumpActivity without a
     * report_action extra.
     */
    private void updateWidgetUnauthorized(final Context context, final int appWidgetId) {
        final RemoteViews remoteViews = buildUnauthorizedViews(context, appWidgetId);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateWidgetUnauthorized] widgetId=%s", appWidgetId));
    }

    /**
     * The login panel replaces the whole widget, and its tap opens the login page through
     * InnerJumpActivity.
     */
    private void updateWidgetNotLogin(final Context context, final int appWidgetId) {
        final RemoteViews remoteViews = buildNotLoginViews(context, appWidgetId);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateWidgetNotLogin] widgetId=%s", appWidgetId));
    }

    /**
     * 更新 widget UI —— 请添加设备
     *
     * @param context
     * @param appWidgetId
     */
    private void updateWidgetAddDevice(final Context context, final int appWidgetId) {
        // 无可展示设备
        final TextPanelRemoteViews remoteViews = buildAddDeviceViews(context, appWidgetId);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateWidgetAddDevice] widgetId=%s", appWidgetId));
    }

    /**
     * Used when no supported device exists at all. The add-device prompt is used instead when some
     * exist but none is shown.
     */
    private void updateWidgetNoSupportDevice(final Context context, final int appWidgetId) {
        final RemoteViews remoteViews = buildNotSupportedViews(context, appWidgetId);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateWidgetNoSupportDevice] widgetId=%s", appWidgetId));
    }

    /**
     * 更新 widget UI —— 设备开关控制中
     *
     * @param context
     * @param appWidgetId
     * @param isOpen      设备是否打开
     */
    private void updateWidgetControllingPower(Context context, int appWidgetId, boolean isOpen) {
        // The transitional panel takes the device name from the cached status and shows opening or
        // closing, with the icon of the requested state.
        final IconTextPanelRemoteViews remoteViews = new IconTextPanelRemoteViews(context.getPackageName());
        final DeviceStatus deviceStatus = KeyguardWidgetCacheUtils.getCacheDeviceStatus(appWidgetId);
        final String deviceName = WidgetDeviceManager.getDeviceName(deviceStatus);
        final String status = context.getString(isOpen ? R.string.device_is_opening : R.string.device_is_closing);
        final int iconResourceId = isOpen ? R.drawable.ic_keyguard_widget_air_conditioner_power_on : R.drawable.ic_keyguard_widget_air_conditioner_power_off;

        remoteViews.setTopTextVisibility(View.VISIBLE);
        remoteViews.setCenterTextVisibility(View.VISIBLE);
        remoteViews.setIconLeft(false);
        remoteViews.setIconResource(iconResourceId);
        // The spoken description names the action the next tap would perform, the reverse of
        // isOpen, matching how buildOnlineViews labels its icon.
        remoteViews.setIconDescription(context.getString(isOpen ? R.string.talkback_widget_device_power_off : R.string.talkback_widget_device_power_on) + "," + context.getString(R.string.talkback_button));
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(deviceName));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(status));
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateWidgetControllingPower] widgetId=%s, did=%s, isOn=%s", appWidgetId, deviceStatus.getDeviceId(), isOpen));
    }

    /**
     * 根据不同的状态，更新 widget ui
     *
     * @param context
     * @param appWidgetId
     * @param deviceInfo
     */
    private void updateUI(final Context context, final int appWidgetId, final DeviceStatus deviceInfo) {
        // Every status repaint is posted to the static handler, so repaints requested from
        // response callbacks run one after another, in posting order, on that handler's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null status is dropped inside the posted task, so it still takes one turn on
                // the handler.
                if (deviceInfo == null) {
                    VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateUI] device info is empty");
                    return;
                }
                final boolean isAOD = KeyguardWidgetCacheUtils.isAodForSmartDevice();
                // During AOD the placeholder from updateAodDeviceUI must stay. Leaving AOD
                // triggers a full re-render, so a repaint skipped here is redrawn then.
                if (isAOD) {
                    VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateUI] is in aod, no need to change!");
                    return;
                }
                final int deviceResult = deviceInfo.getResult();
                final String did = String.valueOf(deviceInfo.getDeviceId());
                VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(),
                        String.format("[updateUI] widgetId=%s, did=%s, result=%s", appWidgetId, did, deviceResult));

                RemoteViews remoteViews = null;
                // Result 200 with self-clean on takes precedence over the online panel, so no
                // power icon is shown while cleaning.
                if (deviceResult == 200) {
                    final String selfClean = deviceInfo.getStatus().getSelfClean();
                    if (TextUtils.equals(selfClean, "on")) {
                        // 自清洁
                        remoteViews = buildSelfCleanViews(context, appWidgetId, deviceInfo);
                    } else {
                        // 在线
                        remoteViews = buildOnlineViews(context, appWidgetId, deviceInfo);
                    }
                } else if (deviceResult == 401) {
                    // 设备离线
                    remoteViews = buildOfflineViews(context, appWidgetId, deviceInfo);
                } else if (deviceResult == 302) {
                    // 设备未授权
                    remoteViews = buildUnauthorizedDeviceViews(context, appWidgetId, deviceInfo);
                } else if (deviceResult == 301) {
                    // 未确认授权
                    remoteViews = buildNotConfirmAuthViews(context, appWidgetId, deviceInfo);
                } else if (deviceResult == 404
                        || deviceResult == 405) {
                    // 404 and 405 show no device panel and fall back to the add-device or
                    // not-supported prompt, like an account change.
                    remoteViews = buildHasSupportedDeviceViews(context, appWidgetId);
                } else if (deviceResult == 400) {
                    // 未连接
                    remoteViews = buildNotConnectViews(context, appWidgetId, deviceInfo);
                } else {
                    // Any code not listed, for example 500, gets the same not-connected panel as
                    // 400.
                    remoteViews = buildNotConnectViews(context, appWidgetId, deviceInfo);
                }
                // updateAppWidget replaces the whole view for this id, so each build method must
                // set every text and click response it needs.
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
                VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateUI] widgetId=%s, did=%s, end", appWidgetId, did));
            }
        });
    }

    /**
     * 获取需要授权小部件视图
     *
     * @param context
     * @param appWidgetId
     * @return
     */
    private RemoteViews buildUnauthorizedViews(final Context context, final int appWidgetId) {
        // 需要授权显示
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.app_widget_air_conditioner)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.please_authorized)));

        // The root tap opens InnerJumpActivity with from set to keyguard_widget and no
        // report_action, using request suffix 1.
        bindAuthorizedClick(context, appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsUnauthorized] widgetId=%s", appWidgetId));
        return remoteViews;
    }

    /**
     * 获取未登录小部件视图
     *
     * @param context
     * @param appWidgetId
     * @return
     */
    private RemoteViews buildNotLoginViews(final Context context, final int appWidgetId) {
        // 帐号未登录
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.app_widget_air_conditioner)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.please_login_vivo_account)));

        // Request suffix 2 keeps this PendingIntent apart from the other click targets of the same
        // widget.
        bindLoginClick(context, appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsNotLogin] widgetId=%s", appWidgetId));
        return remoteViews;
    }

    /**
     * 获取设备不可展示或未支持显示设备小部件视图
     *
     * @param context
     * @param appWidgetId
     * @return
     */
    private RemoteViews buildNotSupportedViews(final Context context, final int appWidgetId) {
        // 无可展示设备
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.app_widget_air_conditioner)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.keyguard_widget_not_support_air_condition)));

        // The not-supported and add-device panels share the device-management tap and differ only
        // in their centre text.
        bindDeviceManagerClick(context, appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsNotSupportedDevice] widgetId=%s", appWidgetId));
        return remoteViews;
    }

    /**
     * 获取添加设备小部件视图
     *
     * @param context
     * @param appWidgetId
     * @return
     */
    private TextPanelRemoteViews buildAddDeviceViews(final Context context, final int appWidgetId) {
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.app_widget_air_conditioner)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.please_select_air_conditioner)));

        bindDeviceManagerClick(context, appWidgetId, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsAddDevice] widgetId=%s", appWidgetId));
        return remoteViews;
    }

    /**
     * 获取设备处于自清洁状态小部件视图
     *
     * @param context
     * @param appWidgetId
     * @param deviceStatus
     * @return
     */
    private RemoteViews buildSelfCleanViews(final Context context, final int appWidgetId, final DeviceStatus deviceStatus) {
        // The self-clean panel has no power icon, and its only tap target opens the device control
        // page for did.
        final String did = String.valueOf(deviceStatus.getDeviceId());
        final String deviceName = WidgetDeviceManager.getDeviceName(deviceStatus);
        final String content = context.getString(R.string.app_widget_con_self_clean);

        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(deviceName));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(content));

        bindDeviceControlClick(context, appWidgetId, did, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsDeviceSelfClean] widgetId=%s, did=%s", appWidgetId, did));
        return remoteViews;
    }

    /**
     * 获取设备处于在线状态小部件视图
     *
     * @param context
     * @param appWidgetId
     * @param deviceStatus
     * @return
     */
    private RemoteViews buildOnlineViews(final Context context, final int appWidgetId, final DeviceStatus deviceStatus) {
        // Builds the panel for a device with result 200 that is not self-cleaning: the icon
        // toggles power and the text opens device control.
        final String deviceName = WidgetDeviceManager.getDeviceName(deviceStatus);
        final String did = String.valueOf(deviceStatus.getDeviceId());

        // 状态
        String status;
        // 按钮描述
        String description;
        int resId;

        // Explicit broadcast back to this provider. onReceive reads widget_id, device_id and power
        // from it and debounces it as a POWER tap.
        final Intent intent = new Intent(context, AirConditionerKeyguardWidgetProvider.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("vivo.vhome.appwidget.action.POWER");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("device_id", did);

        // Power exactly off shows the off icon and puts on into the intent, so the tap switches
        // the device on. Any other value, including null, is treated as on, and the tap then
        // switches it off.
        if (TextUtils.equals(deviceStatus.getStatus().getPower(), "off")) {
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[getRemoteViewsDeviceOnline] device power on");
            status = context.getString(R.string.talkback_switch_has_turn_off);
            resId = R.drawable.ic_keyguard_widget_air_conditioner_power_off;
            description = context.getString(R.string.talkback_widget_device_power_on);
            intent.putExtra("power", "on");
        } else {
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[getRemoteViewsDeviceOnline] device power off");
            // A whole temperature drops its decimal part: 26.0 becomes 26 and 26.5 stays 26.5,
            // each followed by the degree Celsius sign.
            final float temperature = deviceStatus.getStatus().getTemperature();
            final String tem;
            if (temperature == Math.floor(temperature)) {
                tem = String.valueOf((int) temperature);
            } else {
                tem = String.valueOf(temperature);
            }
            // The mode prefix needs cached model data for this device. Without it, the status is
            // the temperature alone, for example 26℃.
            final ArrayList<DeviceModelData> modelDataList = WidgetCacheUtils.getCacheModelData(did, StorageManagerUtils.getKeyguardWidgetPath());
            if (CollectionUtils.isCollectionEmpty(modelDataList)) {
                VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[getRemoteViewsDeviceOnline] model data is empty");
                status = tem + "\u2103";
            } else {
                VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[getRemoteViewsDeviceOnline] model data is normal");
                // The mode description comes from matching the device status against the model
                // data list, and it is prepended with no separator.
                final String modeDesc = WidgetDeviceManager.getModePropertyValueDescription(deviceStatus, modelDataList);
                status = modeDesc + tem + "\u2103";

            }
            description = context.getString(R.string.talkback_widget_device_power_off);
            resId = R.drawable.ic_keyguard_widget_air_conditioner_power_on;
            intent.putExtra("power", "off");
        }

        final IconTextPanelRemoteViews remoteViews = new IconTextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopTextVisibility(View.VISIBLE);
        remoteViews.setCenterTextVisibility(View.VISIBLE);
        remoteViews.setIconLeft(false);
        remoteViews.setIconResource(resId);
        remoteViews.setIconDescription(description + "," + context.getString(R.string.talkback_button));
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(deviceName));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(status));

        // Suffix 6 with FLAG_UPDATE_CURRENT means widget 12 always uses request code 126. Each
        // rebuild replaces that PendingIntent's power extra, so a tap always asks for the opposite
        // of the state now shown.
        int requestCode = buildRequestCode(appWidgetId, 6);
        final PendingIntent onClickResponse = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setIconOnClickResponse(onClickResponse);

        // Bound after the icon's response. On an IconTextPanelRemoteViews this sets the text
        // click, so the icon and the text keep separate targets.
        bindDeviceControlClick(context, appWidgetId, did, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsDeviceOnline] widgetId=%s, did=%s", appWidgetId, did));
        return remoteViews;
    }

    /**
     * 获取设备处于离线状态小部件视图
     *
     * @param context
     * @param appWidgetId
     * @param deviceStatus
     * @return
     */
    private RemoteViews buildOfflineViews(final Context context, final int appWidgetId, final DeviceStatus deviceStatus) {
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        // The offline panel takes the raw device name from the status, while the online panel goes
        // through WidgetDeviceManager.getDeviceName.
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(deviceStatus.getDeviceName()));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.app_widget_device_offline)));

        final String did = String.valueOf(deviceStatus.getDeviceId());
        bindDeviceControlClick(context, appWidgetId, did, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsDeviceOffline] widgetId=%s, did=%s", appWidgetId, did));
        return remoteViews;
    }

    /**
     * 获取设备未授权小部件视图
     *
     * @param context
     * @param appWidgetId
     * @param deviceStatus
     * @return
     */
    private RemoteViews buildUnauthorizedDeviceViews(final Context context, final int appWidgetId, final DeviceStatus deviceStatus) {
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(deviceStatus.getDeviceName()));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.app_widget_device_unauthorized)));

        // The root tap opens the no-access page for this device, using request suffix 4.
        bindUnauthorizedDeviceClick(context, appWidgetId, remoteViews, deviceStatus);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsDeviceUnauthorized] widgetId=%s", appWidgetId));
        return remoteViews;
    }

    /**
     * 获取确认授权小部件视图
     *
     * @param context
     * @param appWidgetId
     * @param deviceStatus
     * @return
     */
    private RemoteViews buildNotConfirmAuthViews(final Context context, final int appWidgetId, final DeviceStatus deviceStatus) {
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);

        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(deviceStatus.getDeviceName()));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.app_widget_device_goto_verify)));

        // The root tap opens the unconfirmed-authorization page for this device, using request
        // suffix 5.
        bindConfirmAuthClick(context, appWidgetId, remoteViews, deviceStatus);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsDeviceNotConfirmAuthorization] widgetId=%s", appWidgetId));
        return remoteViews;
    }

    /**
     * 根据是否有支持的设备获取小部件视图
     *
     * @param context
     * @param appWidgetId
     * @return
     */
    private RemoteViews buildHasSupportedDeviceViews(final Context context, final int appWidgetId) {
        // Shared by the account-change, DELETE_DEVICE and 404/405 paths. An empty supported list
        // gives the not-supported panel, and otherwise the add-device panel is used.
        RemoteViews remoteViews = null;
        final List<DeviceInfo> supportedDeviceList = WidgetDeviceManager.getKeyguardWidgetSupportedSmartDeviceList();
        if (CollectionUtils.isCollectionEmpty(supportedDeviceList)) {
            remoteViews = buildNotSupportedViews(context, appWidgetId);
        } else {
            remoteViews = buildAddDeviceViews(context, appWidgetId);

        }
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsIsHasSupportedDevice] widgetId=%s, supported device list size=%s", appWidgetId, CollectionUtils.getCollectionSize(supportedDeviceList)));
        return remoteViews;
    }

    /**
     * 获取设备未连接小部件视图
     *
     * @param context
     * @param appWidgetId
     * @param deviceStatus
     * @return
     */
    private RemoteViews buildNotConnectViews(final Context context, final int appWidgetId, final DeviceStatus deviceStatus) {
        // Used for result 400 and for every unlisted code. Its tap opens the device control page,
        // just like the offline panel.
        final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(deviceStatus.getDeviceName()));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.app_widget_device_not_connect)));

        final String did = String.valueOf(deviceStatus.getDeviceId());
        bindDeviceControlClick(context, appWidgetId, did, remoteViews);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[getRemoteViewsDeviceNotConnect] widgetId=%s, did=%s", appWidgetId, did));
        return remoteViews;
    }

    /**
     * 未授权绑定点击响应，用来跳转至授权页面
     *
     * @param context
     * @param appWidgetId
     * @param remoteViews
     */
    private void bindAuthorizedClick(final Context context, final int appWidgetId, final TextPanelRemoteViews remoteViews) {
        // Returns when the context or the views are null or the id is negative, for example the -1
        // default of a missing widget_id extra, so buildRequestCode is never reached with such an
        // id.
        if (context == null || appWidgetId < 0 || remoteViews == null) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[clickViewToAuthorizedPage] params is error");
            return;
        }

        final Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("widget_class_id", 1);
        // Immutable, because the extras stay the same on every rebuild for a given widget.
        final PendingIntent onClickResponse = PendingIntent.getActivity(context, buildRequestCode(appWidgetId, 1), intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setRootOnClickResponse(onClickResponse);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[clickViewToAuthorizedPage] widgetId=%s", appWidgetId));
    }

    /**
     * 帐号未登录绑定点击响应，用来跳转至登录页面
     *
     * @param context
     * @param appWidgetId
     * @param remoteViews
     */
    private void bindLoginClick(final Context context, final int appWidgetId, final TextPanelRemoteViews remoteViews) {
        if (context == null || appWidgetId < 0 || remoteViews == null) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[clickViewToLoginPage] params is error");
            return;
        }

        final Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_action", "action_goto_login_page");
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("widget_class_id", 1);
        final PendingIntent onClickResponse = PendingIntent.getActivity(context, buildRequestCode(appWidgetId, 2), intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setRootOnClickResponse(onClickResponse);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[clickViewToLoginPage] widgetId=%s", appWidgetId));
    }

    /**
     * 设备未授权绑定点击响应，用来跳转至无权访问，去绑定页面
     *
     * @param context
     * @param appWidgetId
     * @param remoteViews
     * @param deviceStatus
     */
    private void bindUnauthorizedDeviceClick(final Context context, final int appWidgetId, final TextPanelRemoteViews remoteViews, final DeviceStatus deviceStatus) {
        // Also requires the status, because the device id is copied into the intent.
        if (context == null || appWidgetId < 0 || remoteViews == null || deviceStatus == null) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[clickViewToDeviceUnauthorizedPage] params is error");
            return;
        }

        final String did = String.valueOf(deviceStatus.getDeviceId());
        final Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_action", "action_device_unauthorized");
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("device_id", String.valueOf(deviceStatus.getDeviceId()));
        intent.putExtra("widget_class_id", 1);
        // FLAG_UPDATE_CURRENT lets a later rebuild for another device, under the same widget and
        // suffix 4, replace the device_id extra.
        final PendingIntent onClickResponse = PendingIntent.getActivity(context, buildRequestCode(appWidgetId, 4), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setRootOnClickResponse(onClickResponse);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[clickViewToDeviceUnauthorizedPage] widgetId=%s, did=%s", appWidgetId, did));
    }

    /**
     * 设备未确认授权绑定点击响应，用来跳转至未确认授权页面
     *
     * @param context
     * @param appWidgetId
     * @param remoteViews
     * @param deviceStatus
     */
    private void bindConfirmAuthClick(final Context context, final int appWidgetId, final TextPanelRemoteViews remoteViews, final DeviceStatus deviceStatus) {
        if (context == null || appWidgetId < 0 || remoteViews == null || deviceStatus == null) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[clickViewToDeviceConfirmAuthorizationPage] params is error");
            return;
        }

        final String did = String.valueOf(deviceStatus.getDeviceId());
        final Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_action", "action_unconfirmed_authorized");
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("device_id", String.valueOf(deviceStatus.getDeviceId()));
        intent.putExtra("widget_class_id", 1);
        final PendingIntent onClickResponse = PendingIntent.getActivity(context, buildRequestCode(appWidgetId, 5), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setRootOnClickResponse(onClickResponse);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[clickViewToDeviceConfirmAuthorizationPage] widgetId=%s, did=%s", appWidgetId, did));
    }

    /**
     * 绑定点击响应跳转到设备管理页面
     *
     * @param context
     * @param appWidgetId
     * @param remoteViews
     */
    private void bindDeviceManagerClick(final Context context, final int appWidgetId, final TextPanelRemoteViews remoteViews) {
        if (context == null || appWidgetId < 0 || remoteViews == null) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[clickViewToDeviceManagerPage] params is error");
            return;
        }

        final Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_action", "action_goto_device_manage_page");
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("widget_class_id", 1);
        // Suffix 3 is shared by the loading, add-device and not-supported panels. Their extras are
        // identical, so they resolve to the same PendingIntent.
        final PendingIntent activity = PendingIntent.getActivity(context, buildRequestCode(appWidgetId, 3), intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setRootOnClickResponse(activity);
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[clickViewToDeviceManagerPage] widgetId=%s", appWidgetId));
    }

    /**
     * 绑定点击响应跳转到设备控制页面
     *
     * @param context
     * @param appWidgetId
     * @param did
     * @param remoteViews
     */
    private void bindDeviceControlClick(final Context context, final int appWidgetId, final String did, final RemoteViews remoteViews) {
        // An empty did also stops the binding, so that panel gets no control tap at all.
        if (context == null || appWidgetId < 0 || TextUtils.isEmpty(did) || remoteViews == null) {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[clickViewToDeviceControlPage] params is error");
            return;

        }
        final Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_action", "action_goto_device_control_page");
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", appWidgetId);
        intent.putExtra("device_id", did);
        intent.putExtra("widget_class_id", 1);
        intent.putExtra("device_id", did);
        // Suffix 7 with FLAG_UPDATE_CURRENT, so the newest device id replaces the one held by an
        // earlier PendingIntent for this widget.
        final PendingIntent onClickResponse = PendingIntent.getActivity(context, buildRequestCode(appWidgetId, 7), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On the icon panel only the text opens device control, leaving the icon to the power
        // toggle. Text panels get a root click, and any other RemoteViews gets no click.
        if (remoteViews instanceof IconTextPanelRemoteViews) {
            IconTextPanelRemoteViews iconTextPanelRemoteViews = (IconTextPanelRemoteViews) remoteViews;
            iconTextPanelRemoteViews.setTextOnClickResponse(onClickResponse);
        } else if (remoteViews instanceof TextPanelRemoteViews) {
            TextPanelRemoteViews textPanelRemoteViews = (TextPanelRemoteViews) remoteViews;
            textPanelRemoteViews.setRootOnClickResponse(onClickResponse);
        } else {
            VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[clickViewToDeviceControlPage] remoteViews type error");
        }
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[clickViewToDeviceControlPage] widgetId=%s, did=%s", appWidgetId, did));
    }

    /**
     * 用缓存的设备状态刷新 widget ui
     */
    private void updateShowCacheData(Context context, final int appWidgetId) {
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateShowCacheData]");
        // Reads this widget's cached status. A result of 100000 means no displayable device, so a
        // prompt is drawn instead of a status panel.
        final DeviceStatus deviceStatus = KeyguardWidgetCacheUtils.getCacheDeviceStatus(appWidgetId);
        final int result = deviceStatus.getResult();
        if (result == 100000) {
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateShowCacheData] device cache data is exception");
            updateWidgetHasSupportedDevice(context, appWidgetId);
        } else {
            updateUI(context, appWidgetId, deviceStatus);
        }
    }

    // 请求码由 widgetId 与类型序号拼接而成
    private int buildRequestCode(final int appWidgetId, final int requestCode) {
        // Decimal concatenation, not arithmetic: widget 12 with suffix 3 gives 123. A
        // concatenation beyond the int range, such as a nine-digit id plus its suffix, makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(appWidgetId + "" + requestCode);
    }

    /**
     * Puts one widget into the AOD view or takes it back out, using the device id cached for that
     * widget.
     */
    private void updateAodDeviceUI(final Context context, final int appWidgetId, final String did, final boolean isAOD) {
        VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateAodDeviceUI] widgetId=%s, deviceId=%s, isAod=%s", appWidgetId, did, isAOD));
        if (isAOD) {
            // In AOD the device info comes from the local device list, looked up by the cached id.
            // An unknown id leaves the previous panel in place.
            final DeviceInfo deviceInfo = WidgetDeviceManager.getKeyguardWidgetShowSmartDevice(did);
            if (deviceInfo == null) {
                VHomeLog.logError(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), "[updateAllDayShowDeviceUI] device is null");
                return;
            }
            final TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
            remoteViews.setTopContentVisibility(View.VISIBLE);
            remoteViews.setCenterContentVisibility(View.VISIBLE);
            remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(WidgetDeviceManager.getDeviceName(deviceInfo)));
            // The placeholder shows only the device name over dashes, so no status or temperature
            // appears during AOD. No click response is set here.
            remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13("----"));
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
            // Records that a placeholder was drawn, which matters for the next exit from AOD.
            KeyguardWidgetCacheUtils.setIsNeedUpdate(true);
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateAodDeviceUI] widgetId=%s, did=%s, mIsNeedUpdate=%s", appWidgetId, did, KeyguardWidgetCacheUtils.isNeedUpdate()));
        } else {
            // Runs before the flag is reset, so updateRemoteViews still reads isNeedUpdate as true
            // and issues a new query even if an earlier request is still marked in flight.
            updateRemoteViews(context, appWidgetId, true);
            KeyguardWidgetCacheUtils.setIsNeedUpdate(false);
            VHomeLog.logDebug(AirConditionerKeyguardWidgetProvider.class.getSimpleName(), String.format("[updateAodDeviceUI] mIsNeedUpdate=%s", KeyguardWidgetCacheUtils.isNeedUpdate()));
        }
    }
}
