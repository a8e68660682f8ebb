/*
 * Drives a home-screen widget that shows and controls one air conditioner at a time, chosen from a
 * per-widget list of devices. Broadcasts enter through onReceive and onUpdate, which pick a screen
 * from login, authorization and device-list state, draw cached data at once and then query the
 * server through RequestHelper. Replies go through getRemoteViews, which maps a device's result
 * code to a sub-layout that updateUI or updateUIContainsAnim places in the shared root layout.
 * Power and temperature taps are debounced on a static handler, sent as control requests, then
 * confirmed by polling the device status. Per-widget state such as the shown device, the device
 * list, the shown temperature and the in-flight flag is shared across broadcasts through
 * WidgetCacheUtils.
 */
package com.vivo.vhome.smartWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetConstant;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空调桌面小组件
 */
public class AirConditionerWidgetProvider extends AppWidgetProvider {
    public static final String TAG = "AirConditionerWidgetProvider";
    /**
     * Button slot numbers that getRequestCode combines with the widget id. Each must stay below
     * 100 and differ from the others, or two buttons could end up with the same PendingIntent
     * request code, on one widget or across widgets.
     */
    static final private int REQUEST_CODE_NOT_AUTHORIZED = 1;
    static final private int REQUEST_CODE_GOTO_LOGIN_PAGE = 2;
    static final private int REQUEST_CODE_GOTO_DEVICE_MANAGER_PAGE = 3;
    static final private int REQUEST_CODE_DEVICE_UNAUTHORIZED = 4;
    static final private int REQUEST_CODE_DEVICE_UNCONFIRMED_AUTHORIZATION = 5;
    static final private int REQUEST_CODE_CLICK_IT_REFRESH = 6;
    static final private int REQUEST_CODE_SWITCH_DEVICE = 7;
    static final private int REQUEST_CODE_POWER = 8;
    static final private int REQUEST_CODE_TEMPERATURE_MINUS = 9;
    static final private int REQUEST_CODE_TEMPERATURE_PLUS = 10;
    static final private int REQUEST_CODE_GOTO_DEVICE_CONTROL_PAGE = 11; //携带设备id,跳转到设备控制页面
    /**
     * Root layout of every full update. Each screen clears its layout_app_widget container and
     * adds one sub-layout, or two layers for the animated device change, then pushes the whole
     * root through AppWidgetManager.updateAppWidget.
     */
    private static final int REMOTE_VIEW_LAYOUT_ID = R.layout.app_widget_remote_layout_air_condition;

    //查询设备状态的最大次数
    private static final int REQUEST_MAX_COUNT = 6;
    //时间间隔
    private static final int TIME_INTERVAL = 400;
    //温度范围的边界值
    private final int mTemperatureBoundaryValue = -100;
    //延迟执行控制请求，快速点击时只执行最后一次
    private static Handler mHandlerControlDevice = new Handler();
    //是否开启了屏幕朗读
    private final boolean mIsTalkBackServiceEnable = AccessibilityUtils.isScreenReaderEnabled();

    /**
     * Routes widget broadcasts. Standard update broadcasts without the status-change marker, and
     * unknown actions, go to the base class. The widget's own actions are checked against network
     * and device state, then handled one by one. Only the switch, power, temperature and refresh
     * actions end with a click report.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action still reaches the base class, so the framework's own handling
        // is unchanged for it.
        if (TextUtils.isEmpty(action)) {
            VHomeLog.logDebug(TAG, "onReceive action is empty");
            super.onReceive(context, intent);
            return;
        }
        VHomeLog.logDebug(TAG, String.format("onReceive action = %s", action));
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            Bundle bundle = intent.getExtras();
            //带有状态变化标记时更新指定小组件
            if (!(bundle != null && bundle.containsKey("WIDGET_STATUS_CHANGE"))) {
                // Without the WIDGET_STATUS_CHANGE extra the base class handles the update;
                // AppWidgetProvider reads EXTRA_APPWIDGET_IDS itself and calls onUpdate, so both
                // routes end in the same per-widget refresh.
                super.onReceive(context, intent);
                return;
            }

            //如果是更新广播
            int[] appWidgetIds = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            // On the marked path the ids come from the extras bundle; an absent or empty array
            // skips the refresh entirely and nothing is drawn.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            }
        } else {
            switch (action) {
                // All nine actions share one block. The two guards below use only the action name
                // and the widget id, and each branch then reads its own extras from the intent.
                case "vivo.vhome.appwidget.action.UPDATE_WIDGET_NOT_LOGIN":
                case "vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE":
                case "vivo.vhome.appwidget.action.ADD_DEVICE_DONE":
                case "vivo.vhome.appwidget.action.CLICK_IT_REFRESH":
                case "vivo.vhome.appwidget.action.SWITCH_DEVICE":
                case "vivo.vhome.appwidget.action.POWER":
                case "vivo.vhome.appwidget.action.TEMPERATURE":
                case "vivo.vhome.appwidget.action.DELETE_DEVICE":
                case "vivo.vhome.appwidget.action.DELETE_DEVICE_DONE": {
                    // The widget id defaults to -1 when the extra is absent; the guards and
                    // branches below receive whatever values were read here.
                    int widgetId = IntentUtils2.getIntExtraSafe(intent, "widget_id", -1);
                    String deviceId = IntentUtils2.getStringExtraSafe(intent, "device_id");
                    VHomeLog.logInfo(TAG, String.format("[onReceive] widgetId=%s, did=%s", widgetId, deviceId));
                    //判断网络可用情况
                    if (!NetworkUtils2.isNetworkConnected() &&
                            (TextUtils.equals("vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE", action) ||
                                    TextUtils.equals("vivo.vhome.appwidget.action.CLICK_IT_REFRESH", action) ||
                                    TextUtils.equals("vivo.vhome.appwidget.action.POWER", action) ||
                                    TextUtils.equals("vivo.vhome.appwidget.action.TEMPERATURE", action) ||
                                    TextUtils.equals("vivo.vhome.appwidget.action.SWITCH_DEVICE", action))) {
                        // Only add-device, refresh, power, temperature and switch stop here when
                        // offline, with a toast. The login, add-device-done and both delete
                        // actions are not blocked by this check.
                        VHomeLog.logErrorWithTag(TAG, "[onReceive] network is unavailable");
                        ToastUtils.showToast(context, context.getString(R.string.network_error_tips));
                        return;
                    }
                    //未添加设备时，直接刷新界面
                    if (!WidgetCacheUtils.isWidgetAddDevice(widgetId)
                            && (TextUtils.equals("vivo.vhome.appwidget.action.CLICK_IT_REFRESH", action) //离线刷新
                                || TextUtils.equals("vivo.vhome.appwidget.action.POWER", action)
                                || TextUtils.equals("vivo.vhome.appwidget.action.TEMPERATURE", action)
                                || TextUtils.equals("vivo.vhome.appwidget.action.SWITCH_DEVICE", action)
                                || TextUtils.equals("vivo.vhome.appwidget.action.DELETE_DEVICE_DONE", action))) {
                        VHomeLog.logErrorWithTag(TAG, "[onReceive] widget is not add device");
                        // A widget with no added device has nothing to act on, so these actions
                        // just redraw it through the normal refresh path. Passing false keeps this
                        // redraw out of the exposure report.
                        this.updateRemoteViews(context, widgetId, false);
                        return;
                    }
                    // Set only by the switch, power, temperature and refresh branches; it stays
                    // null for the others, which therefore send no click report.
                    String reportAction = null;
                    if ("vivo.vhome.appwidget.action.DELETE_DEVICE".equals(action)) {
                        //删除缓存的设备id
                        WidgetDeviceManager.deleteCacheDeviceId(context, deviceId, 1);
                    } else if ("vivo.vhome.appwidget.action.DELETE_DEVICE_DONE".equals(action)) {
                        //设备被删除后更新小组件
                        this.deleteDeviceDone(context, widgetId, deviceId);
                    } else if ("vivo.vhome.appwidget.action.UPDATE_WIDGET_NOT_LOGIN".equals(action)) {
                        // Draws the login prompt only; no server request is made and no click is
                        // reported for this action.
                        this.updateWidgetNotLogin(context, widgetId);
                    } else if ("vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE".equals(action)) {
                        this.updateWidgetAddDevice(context, widgetId);
                    } else if ("vivo.vhome.appwidget.action.ADD_DEVICE_DONE".equals(action)) {
                        //用户添加了设备，需要刷新页面
                        String realOpenDeviceId = WidgetCacheUtils.getCacheDeviceId(widgetId);
                        List<String> deviceIdList = IntentUtils2.getStringArrayListExtraSafe(intent, "device_id_list");
                        // The new list is saved before the shown-device check and the empty check,
                        // so the switch button and later refreshes read the updated list.
                        WidgetCacheUtils.setCacheDeviceIdList(widgetId, deviceIdList);
                        // The shown device moves to the broadcast's deviceId when nothing was
                        // shown yet, or when the shown device is not in the new list. Example:
                        // shown A, new list [B, C], deviceId B makes B the shown device; shown A
                        // with list [A, B] keeps A.
                        if ((TextUtils.isEmpty(realOpenDeviceId) && !TextUtils.isEmpty(deviceId)) || (!TextUtils.isEmpty(realOpenDeviceId) && !TextUtils.isEmpty(deviceId) && !deviceIdList.contains(realOpenDeviceId))) {
                            //显示当前设备id的数据
                            WidgetCacheUtils.setCacheDeviceAndOpenId(widgetId, deviceId);
                        }
                        //为空则直接显示添加设备页面
                        if (CollectionUtils.isCollectionEmpty(deviceIdList)) {
                            //清空本地数据
                            WidgetCacheUtils.clearCacheSpDataForCon(widgetId, true);
                            // An empty list wipes this widget's cached data before the add-device
                            // view is drawn, so a removed device does not come back from the cache
                            // on the next update.
                            this.updateWidgetAddDevice(context, widgetId);
                        } else {
                            // A non-empty list is queried with failure toasts off; the reply
                            // decides which device is drawn and how.
                            this.requestWidgetDeviceListStatus(context, widgetId, deviceIdList);
                        }
                    } else if ("vivo.vhome.appwidget.action.SWITCH_DEVICE".equals(action)) {
                        //记录上一次显示的设备
                        WidgetCacheUtils.setCacheLastDeviceId(widgetId, deviceId);
                        // The status returned here is drawn at once with the switch animation,
                        // before any network reply, and then its own device id, not the tapped
                        // deviceId, is queried again for fresh data.
                        DeviceStatus switchDeviceStatus = WidgetDeviceManager.switchDeviceShowCache(widgetId, deviceId);
                        if (switchDeviceStatus != null) {
                            this.updateUIContainsAnim(context, widgetId, switchDeviceStatus);
                            //重新请求设备最新状态
                            this.requestWidgetDeviceStatus(context, widgetId, String.valueOf(switchDeviceStatus.getDeviceId()));
                        } else {
                            // A null status leaves the widget as it is; the switch click is still
                            // reported below because reportAction is set regardless.
                            VHomeLog.logErrorWithTag(TAG, "[onReceive] deviceStatus is null");
                        }
                        reportAction = "切换";
                    } else if ("vivo.vhome.appwidget.action.POWER".equals(action)) {
                        // The handler is static and shared by every widget. A power tap cancels only
                        // this widget's power control still waiting from an earlier tap within the
                        // last 500 ms, so only its latest one is sent.
                        final String powerToken = String.valueOf(widgetId).intern();
                        mHandlerControlDevice.removeCallbacksAndMessages(powerToken);
                        mHandlerControlDevice.postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                // The power extra is read only when the runnable fires; "on" turns
                                // the device on and any other value, including a missing extra,
                                // sends off.
                                String power = IntentUtils2.getStringExtraSafe(intent, "power");
                                controlConPower(context, widgetId, deviceId, "on".equals(power));
                                // The loading indicator is pushed right after the control request
                                // is dispatched. The control reply and the polling that follows it
                                // push later full updates of the root layout.
                                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
                                remoteViews.setViewVisibility(R.id.progressbar_loading, View.VISIBLE);
                                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
                            }
                        }, powerToken, SystemClock.uptimeMillis() + 500);
                        reportAction = "开关";
                    } else if ("vivo.vhome.appwidget.action.TEMPERATURE".equals(action)) {
                        // Returns true when temperature control is disabled or the tap carries the
                        // range boundary value; in both cases nothing is drawn, nothing is sent
                        // and no click is reported.
                        if (isTemperatureDisabled(context, intent, widgetId, deviceId)) {
                            return;
                        }
                        // con_temperature is the absolute target that setTemperatureUI computed
                        // when it drew the arrow, not a step size; -1 is used when the extra is
                        // absent.
                        float temperature = IntentUtils2.getFloatExtraSafe(intent, "con_temperature", -1.0F);
                        boolean isTempPlus = IntentUtils2.getBooleanExtraSafe(intent, "is_temp_plus", false);
                        reportAction = isTempPlus ? "温度+" : "温度-";
                        //先用缓存数据显示新温度
                        this.updateShowCacheData(context, widgetId, temperature);
                        // The shown temperature stored here is what the polling handler and the
                        // temperature-checking status reply compare against, so an older request
                        // stops as soon as a newer tap changes it.
                        WidgetCacheUtils.setCacheWidgetTemperature(widgetId, temperature);
                        //缓存数据
                        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the shared worker thread, so this write of the
                                // last-device snapshot with the tapped temperature happens off the
                                // broadcast thread and may finish after onReceive returns.
                                WidgetCacheUtils.setCacheLastDevice(widgetId, deviceId, temperature);
                            }
                        });
                        //温度+ 、- 触发设置温度的情况，解决快速点击，温度一直在跳动情况
                        mHandlerControlDevice.removeCallbacksAndMessages(null);
                        // Null passed to removeCallbacksAndMessages on the line above empties the
                        // static handler's queue before this post, so in a burst of taps only the
                        // temperature from the last tap is sent, 500 ms after it.
                        mHandlerControlDevice.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VHomeLog.logDebug(TAG, String.format("[onReceive] handle message, temperature=%s", temperature));
                                controlConTemperature(context, widgetId, deviceId, temperature);
                            }
                        }, 500);
                    } else if ("vivo.vhome.appwidget.action.CLICK_IT_REFRESH".equals(action)) {
                        // A new root layout carrying only the hidden refresh link and the
                        // refreshing text is pushed before the status query, so the tap gets
                        // visible feedback while the request runs.
                        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
                        //隐藏刷新按钮
                        remoteViews.setViewVisibility(R.id.tv_click_it_refresh, View.GONE);
                        //显示正在刷新
                        remoteViews.setTextViewText(R.id.tv_offline, context.getString(R.string.app_widget_refreshing));
                        if (mIsTalkBackServiceEnable) {
                            // With a screen reader on, the description is built from the cached
                            // status of the shown device, so it names the device being refreshed.
                            DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(widgetId);
                            StringBuilder contentDescription = new StringBuilder();
                            contentDescription.append(deviceStatus.getDeviceName()).append(",")
                                    .append(deviceStatus.getRoomName()).append(",")
                                    .append(context.getString(R.string.talkback_widget_refreshing)).append(",")
                                    .append(context.getString(R.string.talkback_widget_click_enter_control_page));
                            remoteViews.setContentDescription(R.id.layout_device_info, contentDescription.toString());
                        }
                        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
                        // The three-argument query shows a toast on failure, unlike the list
                        // refresh; on success the reply redraws the device according to its result
                        // code.
                        this.requestWidgetDeviceStatus(context, widgetId, deviceId);

                        reportAction = "离线刷新";
                    }

                    //上报点击事件
                    if (!TextUtils.isEmpty(reportAction)) {
                        // The second argument is 1, the same widget class id this provider puts
                        // into every jump intent it builds.
                        WidgetDeviceManager.reportWidgetClick(widgetId, 1, reportAction);
                    }
                    break;
                }
                default: {
                    // Other actions, including the framework's deleted, enabled, disabled and
                    // options-changed broadcasts, reach the overridden callbacks through
                    // AppWidgetProvider's dispatch.
                    super.onReceive(context, intent);
                    break;
                }
            }
        }
    }

    /**
     * Each id is refreshed through updateRemoteViews with exposure reporting on. The ids come
     * either from the framework's update broadcast or from the WIDGET_STATUS_CHANGE path in
     * onReceive.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        VHomeLog.logDebug(TAG, String.format("onUpdate appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));

        for (int appWidgetId : appWidgetIds) {
            this.updateRemoteViews(context, appWidgetId);
        }
    }

    /**
     * Clears each removed widget's cached data with the one-argument form, then sends a single
     * deletion report for the whole batch, however many ids it held.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        VHomeLog.logDebug(TAG, String.format("onDeleted appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));

        for (int appWidgetId : appWidgetIds) {
            WidgetCacheUtils.clearCacheSpDataForCon(appWidgetId);
        }

        //删除卡片，上报
        DataReportHelper.reportWidgetDeleted(WidgetDeviceManager.getReportFrom(1));
    }

    private void updateWidgetIsFirstExpose(final Context context, int widgetId) {
    }

    /**
     * Short form with exposure reporting on; onUpdate uses it for every widget id it receives.
     */
    private void updateRemoteViews(Context context, int appWidgetId) {
        this.updateRemoteViews(context, appWidgetId, true);
    }

    /**
     * Chooses the screen for one widget. A widget with an added device shows cached data and
     * refreshes from the server when logged in, or drops its cache and shows the login prompt.
     * Other widgets ask whether the user-instruction screen is needed, then show unauthorized,
     * login or add-device. A false isReportExpose suppresses both the exposure and the added
     * reports.
     */
    private void updateRemoteViews(Context context, int appWidgetId, final boolean isReportExpose) {
        VHomeLog.logDebug(TAG, "[updateRemoteViews] start widgetId=" + appWidgetId);
        //添加过设备，不判定未授权
        if (WidgetCacheUtils.isWidgetAddDevice(appWidgetId)) {
            boolean isLogin = AccountManager2.getInstance().isLoggedIn();
            VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] isLogin=%s", isLogin));
            if (isLogin) {
                //正在请求数据时不再重复请求
                if (WidgetCacheUtils.getCacheWidgetRequestingData(appWidgetId)) {
                    // The flag is set by requestWidgetDeviceListStatus and cleared first in its
                    // reply, so an update arriving meanwhile neither redraws nor queries, and
                    // because it returns here no exposure is reported for it either.
                    VHomeLog.logWarn(TAG, "[updateRemoteViews] widget is requesting data");
                    return;
                }

                //先校验账号有没有变化
                if (WidgetCacheUtils.isAccountChanged(appWidgetId)) {
                    VHomeLog.logDebug(TAG, "[updateRemoteViews] widget no cache data");
                    // When the account no longer matches the cached data, the cached devices are
                    // not shown and the add-device view is drawn instead, without a server
                    // request.
                    this.updateWidgetAddDevice(context, appWidgetId);
                } else {
                    // Passing 0 to updateShowCacheData keeps the cached temperature, so the cached
                    // device appears before the list query answers. The list query that follows
                    // reads the cached id list and does nothing when it is empty.
                    VHomeLog.logDebug(TAG, "[updateRemoteViews] widget show cache data");
                    //显示缓存的当前选定的设备
                    this.updateShowCacheData(context, appWidgetId, 0);
                    //重新查询设备状态
                    this.requestWidgetDeviceListStatus(context, appWidgetId);
                }
            } else {
                //清空此前已保存的数据后，再展示未登录界面。
                WidgetCacheUtils.clearCacheSpDataForCon(appWidgetId, true);
                // The cache was cleared just above, so after logging in again this widget starts
                // without an added device and goes through the not-added branch.
                this.updateWidgetNotLogin(context, appWidgetId);
            }
            //小组件曝光数据埋点
            if (isReportExpose) {
                WidgetDeviceManager.reportWidgetExposure(appWidgetId, 1);
            }
        } else {
            // The first-exposure answer is read once and kept, because setWidgetFirstExposed on
            // the following lines changes what the cache reports and the callback below still
            // needs the original value.
            final boolean isFirstExpose = WidgetCacheUtils.isWidgetFirstExpose(appWidgetId);
            //展示占位图
            if (isFirstExpose) {
                // On first exposure the widget id is recorded and the add-device view is drawn at
                // once as a placeholder, so the widget has content while the instruction query is
                // answered.
                WidgetCacheUtils.setWidgetFirstExposed(appWidgetId);
                WidgetCacheUtils.setAppWidgetId(appWidgetId);
                this.updateWidgetAddDevice(context, appWidgetId);
            }
            // The answer decides between the unauthorized screen and the login-dependent screens;
            // exposure or added reports are sent only in the branch where no instruction is
            // needed.
            VHomeUtils.queryNeedShowUserInstructions(new WidgetConstant.CallBack() {
                @Override
                public void getWidgetCacheData(boolean isNeedUserInstruction) {
                    VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] isNeedUserInstruction=%s", isNeedUserInstruction));
                    //判定是否需要授权
                    if (isNeedUserInstruction) {
                        AirConditionerWidgetProvider.this.updateWidgetUnauthorized(context, appWidgetId);
                    } else {
                        boolean isLogin = AccountManager2.getInstance().isLoggedIn();
                        VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] isLogin=%s", isLogin));
                        if (isLogin) {
                            //首次曝光时已显示过添加设备页面
                            if (!isFirstExpose) {
                                // The add-device view was already drawn above on first exposure,
                                // so it is drawn here only on later updates.
                                AirConditionerWidgetProvider.this.updateWidgetAddDevice(context, appWidgetId);
                            }
                        } else {
                            AirConditionerWidgetProvider.this.updateWidgetNotLogin(context, appWidgetId);
                        }

                        //小组件曝光数据埋点
                        if (isReportExpose) {
                            // A first exposure counts as the widget being added rather than as an
                            // exposure; when the instruction screen is shown, neither report is
                            // sent.
                            if (isFirstExpose) {
                                //添加卡片，上报
                                DataReportHelper.reportWidgetAdded(WidgetDeviceManager.getReportFrom(1));
                            } else {
                                WidgetDeviceManager.reportWidgetExposure(appWidgetId, 1);
                            }
                        }
                    }
                }
            });
        }
    }

    //用于用户删除设备后的操作
    private void deleteDeviceDone(final Context context, final int widgetId, String deleteDeviceId) {
        // Only the cached id list and the shown id decide the outcome. Example: list [A, B, C]
        // showing B; deleting B asks findNextDeviceId for the next id, makes it the shown device,
        // removes B and queries [A, C]; deleting C while showing B removes it and queries [A, B];
        // deleting an id not in the list changes nothing.
        String showDeviceId = WidgetCacheUtils.getCacheDeviceId(widgetId);
        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
        VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] deleteDid=%s, showDid=%s, didList=%s", deleteDeviceId, showDeviceId, deviceIdList));
        //删除的是小组件当前正在显示的
        if (TextUtils.equals(deleteDeviceId, showDeviceId)) {
            //1.删除的设备若为最后一个设备，显示添加设备页面
            if (deviceIdList.size() <= 1) {
                // A list of one or no ids means the shown device was the last one, so the widget's
                // cache is cleared before the add-device view, and no server query is made.
                WidgetCacheUtils.clearCacheSpDataForCon(widgetId, true);
                this.updateWidgetAddDevice(context, widgetId);
            } else {
                //2.不是最后一个设备，设置下一个设备为当前设备，更新
                String nextDid = WidgetDeviceManager.findNextDeviceId(showDeviceId, deviceIdList);
                //设置打开设备
                WidgetCacheUtils.setCacheDeviceAndOpenId(widgetId, nextDid);
                // findNextDeviceId was given the list while it still held the shown id; the
                // removal of the deleted id and the save of the shorter list come after it.
                VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] nextDid=%s", nextDid));
                //移除删除的设备id，重新设置列表id
                deviceIdList.remove(deleteDeviceId);
                // The shortened list is saved before the query so the switch button, which appears
                // only for more than one device, reflects the new count on the next draw.
                WidgetCacheUtils.setCacheDeviceIdList(widgetId, deviceIdList);
                VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] deviceIdList=%s", deviceIdList));
                // Uses the default with failure toasts off; the reply picks the device to draw
                // from the new list.
                this.requestWidgetDeviceListStatus(context, widgetId, deviceIdList);
            }
        } else {
            // A deleted id that this widget never held is ignored, so deletions of other widgets'
            // devices cost no request.
            if (deviceIdList.contains(deleteDeviceId)) {
                //3.非正在显示的设备被删除了，重新请求，更新数据
                //移除删除的设备id，重新设置列表id
                deviceIdList.remove(deleteDeviceId);
                WidgetCacheUtils.setCacheDeviceIdList(widgetId, deviceIdList);
                VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] deviceIdList=%s", deviceIdList));
                this.requestWidgetDeviceListStatus(context, widgetId, deviceIdList);
            }
        }
    }

    //请求缓存的所有设备状态
    private void requestWidgetDeviceListStatus(final Context context, final int widgetId) {
        // Refreshes from the cached list. With an empty list nothing is requested and the
        // requesting flag is left as it is.
        VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceListStatus] widgetId=%s", widgetId));
        final List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
        if (CollectionUtils.isCollectionEmpty(deviceIdList)) {
            VHomeLog.logErrorWithTag(TAG, "[requestWidgetDeviceListStatus] deviceIdList is empty");
            return;
        }
        this.requestWidgetDeviceListStatus(context, widgetId, deviceIdList);
    }

    //请求指定设备列表的状态
    private void requestWidgetDeviceListStatus(final Context context, final int widgetId, final List<String> deviceIdList) {
        // Defaults to no failure toast; used for background refreshes, device additions and
        // deletions.
        this.requestWidgetDeviceListStatus(context, widgetId, deviceIdList, false);
    }

    //请求指定设备列表的状态
    private void requestWidgetDeviceListStatus(final Context context, final int widgetId, final List<String> deviceIdList, final boolean isShowToastException) {
        //设置正在请求数据
        WidgetCacheUtils.setCacheWidgetRequestingData(widgetId, true);
        VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceListStatus], widgetId=%s, deviceIdList=%s, isShowToastException=%s", widgetId, deviceIdList, isShowToastException));

        // The requesting flag set just above is cleared first in the reply, on success and failure
        // alike, so updateRemoteViews can run again for this widget once the reply arrives.
        RequestHelper.queryWidgetDeviceListStatus(deviceIdList, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                //请求结束
                WidgetCacheUtils.setCacheWidgetRequestingData(widgetId, false);
                if (code == 200) {
                    //处理接口返回的数据
                    WidgetDeviceManager.dealRequestWidgetDeviceListStatusResponseData(widgetId, 1, deviceIdList, (DeviceStatusResponse) object);
                    //更新当前展示的设备状态
                    DeviceStatus deviceStatus = WidgetDeviceManager.findWidgetDeviceByResponse(widgetId, (DeviceStatusResponse) object);
                    // findWidgetDeviceByResponse returns the status this widget should show after
                    // the response data was processed on the line above; its result code selects
                    // the screen below.
                    int resultCode = deviceStatus.getResult();
                    VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceListStatus] widgetId=%s, did=%s, resultCode=%s", widgetId, deviceStatus.getDeviceId(), resultCode));
                    //没有可显示的设备，显示添加设备页面
                    if (resultCode == 100000) {
                        VHomeLog.logWarn(TAG, String.format("[requestWidgetDeviceListStatus] no displayable device"));
                        AirConditionerWidgetProvider.this.updateWidgetAddDevice(context, widgetId);
                    } else {
                        //如果当前展示的是200，才继续走model接口，否则view展示异常或没有的状态
                        if (resultCode == 200) {
                            VHomeLog.logDebug(TAG, "[requestWidgetDeviceListStatus] requestAirConditionModelData");
                            // For a reachable device, model data is fetched only if not cached.
                            // The animated redraw below still runs at once; a powered-on device
                            // without cached model data gets null from getRemoteViews there, so
                            // the widget keeps its current view until the model reply calls
                            // updateUI.
                            AirConditionerWidgetProvider.this.requestAirConditionModelData(context, widgetId, deviceStatus, isShowToastException);
                        }
                        AirConditionerWidgetProvider.this.updateUIContainsAnim(context, widgetId, deviceStatus);
                    }
                } else {
                    VHomeLog.logErrorWithTag(TAG, "[requestWidgetDeviceListStatus] query fail");
                    // A failed query leaves the current view in place; a toast appears only when
                    // the caller asked for one.
                    AirConditionerWidgetProvider.this.showToast(context, isShowToastException);
                }
            }
        });
    }

    //请求单个设备状态
    private void requestWidgetDeviceStatus(final Context context, final int widgetId, final String deviceId) {
        // Single-device query with failure toasts on; the switch and refresh paths use it because
        // the user triggered them.
        this.requestWidgetDeviceStatus(context, widgetId, deviceId, true);
    }

    //请求单个设备状态
    private void requestWidgetDeviceStatus(final Context context, final int widgetId, final String deviceId, final boolean isShowToastException) {
        VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceStatus] widgetId=%s, did=%s", widgetId, deviceId));
        RequestHelper.queryWidgetDeviceStatus(widgetId, 1, deviceId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 200) {
                    //显示的设备已切换，不再更新
                    if (WidgetCacheUtils.isWidgetDeviceIdChanged(widgetId, deviceId)) {
                        // When the widget moved to another device while this query was out, the
                        // reply is dropped and the last-device snapshot is rewritten from the
                        // cache instead of being overwritten with this device.
                        WidgetCacheUtils.setCacheLastDeviceJson(widgetId);
                        VHomeLog.logWarn(TAG, "[queryWidgetDeviceStatus] widget show device has changed");
                        return;
                    }

                    DeviceStatusResponse response = (DeviceStatusResponse) object;
                    // Only the first entry of the response data is read, since the query names a
                    // single device.
                    DeviceStatus deviceStatus = response.getData().get(0);
                    int resultCode = deviceStatus.getResult();
                    if (resultCode == 200) {
                        VHomeLog.logDebug(TAG, "[requestWidgetDeviceStatus] requestAirConditionModelData");
                        requestAirConditionModelData(context, widgetId, deviceStatus, isShowToastException);
                    }
                    // Same drawing rule as the list reply: model data is fetched for result 200,
                    // and the animated redraw runs for every result code.
                    AirConditionerWidgetProvider.this.updateUIContainsAnim(context, widgetId, deviceStatus);
                } else {
                    VHomeLog.logErrorWithTag(TAG, "[requestWidgetDeviceStatus] query fail");
                    AirConditionerWidgetProvider.this.showToast(context, isShowToastException);
                }
            }
        });
    }

    //空调获取模型配置数据
    private void requestAirConditionModelData(final Context context, final int widgetId, final DeviceStatus deviceStatus, final boolean isShowToastException) {
        // Nothing is requested when this device's model data is already cached; the caller's
        // redraw then finds what updateWidgetPowerOn needs.
        final String deviceId = String.valueOf(deviceStatus.getDeviceId());
        if (!WidgetCacheUtils.isCacheModelData(deviceId)) {
            VHomeLog.logDebug(TAG, "[requestAirConditionModelData] cache data, model data list is empty ");
            RequestHelper.getAirConditionModelData(deviceStatus, new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int code, Object o) {
                    //显示的设备已切换，不再更新
                    if (WidgetCacheUtils.isWidgetDeviceIdChanged(widgetId, deviceId)) {
                        // The device check runs before the code check, so a reply for a device
                        // that is no longer shown is dropped even on failure, with no toast.
                        VHomeLog.logWarn(TAG, "[getAirConditionModelData] widget show device has changed");
                        return;
                    }

                    if (code == 200) {
                        // The list is only checked for emptiness here; updateUI rebuilds the view
                        // from the passed status and updateWidgetPowerOn reads the model data from
                        // the widget cache, not from this list.
                        ArrayList<DeviceModelData> deviceModelDataList = (ArrayList<DeviceModelData>) o;
                        if (CollectionUtils.isCollectionEmpty(deviceModelDataList)) {
                            VHomeLog.logErrorWithTag(TAG, "[getAirConditionModelData] model data list is empty");
                            AirConditionerWidgetProvider.this.showToast(context, isShowToastException);
                        } else {
                            //更新页面(不显示动画)
                            AirConditionerWidgetProvider.this.updateUI(context, widgetId, deviceStatus);
                        }
                    } else {
                        VHomeLog.logErrorWithTag(TAG, "[getAirConditionModelData] code error");
                        AirConditionerWidgetProvider.this.showToast(context, isShowToastException);
                    }
                }
            });
        }
    }

    //请求设备状态并校验温度
    private void requestWidgetDeviceStatus(final Context context, final int widgetId, final String deviceId, final float temperature) {
        // Unlike the other single-device query, this one checks the shown temperature before the
        // response code, so once the user has picked another value any reply, success or failure,
        // is ignored. On success it draws the reported status without animation and toasts if the
        // device reports a different temperature.
        VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceStatus] widgetId=%s, did=%s, temperature=%s", widgetId, deviceId, temperature));
        RequestHelper.queryWidgetDeviceStatus(widgetId, 1, deviceId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                //如果小组件显示的温度变了，就不再处理
                float widgetShowTemperature = WidgetCacheUtils.getCacheWidgetShowTemperature(widgetId);
                if (temperature != widgetShowTemperature) {
                    return;
                }

                if (code == 200) {
                    //显示的设备已切换，不再更新
                    if (WidgetCacheUtils.isWidgetDeviceIdChanged(widgetId, deviceId)) {
                        WidgetCacheUtils.setCacheLastDeviceJson(widgetId);
                        VHomeLog.logWarn(TAG, "[queryWidgetDeviceStatus] widget show device has changed");
                        return;
                    }

                    DeviceStatusResponse response = (DeviceStatusResponse) object;
                    DeviceStatus deviceStatus = response.getData().get(0);
                    //判断设备温度是否与设置温度一致
                    if (temperature != deviceStatus.getStatus().getTemperature()) {
                        // A device reporting another temperature is still drawn as reported, after
                        // the failure toast, so the widget ends up showing the device's real
                        // value.
                        VHomeLog.logErrorWithTag(TAG, String.format("[requestWidgetDeviceStatus] set temperature is ineffective, set temperature=%s, device temperature=%s",
                                temperature, deviceStatus.getStatus().getTemperature()));
                        AirConditionerWidgetProvider.this.showToast(context, true);
                    }
                    //重新设置设备状态
                    AirConditionerWidgetProvider.this.updateUI(context, widgetId, deviceStatus);
                    // The shown device is saved as the last device after drawing; this is the
                    // snapshot that updateUIContainsAnim later compares with and animates away
                    // from.
                    WidgetCacheUtils.setCacheLastDevice(widgetId, deviceId);
                } else {
                    VHomeLog.logErrorWithTag(TAG, "[requestWidgetDeviceStatus] query fail");
                    AirConditionerWidgetProvider.this.showToast(context, true);
                }
            }
        });
    }

    /**
     * Called from the query and model paths; the flag lets background refreshes fail silently
     * while user-triggered requests report failure.
     */
    private void showToast(final Context context, boolean isShowToastException) {
        if (isShowToastException) {
            //查询失败，Toast
            ToastUtils.showToast(context, R.string.app_widget_operation_fail);
        }
    }

    //--------------------------------------------- start 控制空调设备 -------------------------------------------------------

    //控制空调设备关开
    private void controlConPower(final Context context, final int widgetId, final String deviceId, boolean isPowerOn) {
        // The power change travels as a one-entry map; controlConDevice tells power from
        // temperature by which key the map holds.
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("vivo_std_power", isPowerOn ? "on" : "off");
        this.controlConDevice(context, widgetId, deviceId, updateMap);
    }

    //判断温度是否禁用
    private boolean isTemperatureDisabled(final Context context, final Intent intent, final int widgetId, final String deviceId) {
        // Both extras were put into the arrow's intent by setTemperatureUI when the view was
        // drawn, so they describe the device state at draw time rather than now.
        float temperatureParam = IntentUtils2.getFloatExtraSafe(intent, "con_temperature", -1.0F);
        boolean isTemperatureDisabled = IntentUtils2.getBooleanExtraSafe(intent, "con_temperature_disabled", false);
        VHomeLog.logWarn(TAG, "[isTemperatureDisabled] isTemperatureDisabled = " + isTemperatureDisabled + ", temperature = " + temperatureParam);
        //控温功能禁用时，提示当前模式不可调温
        if (isTemperatureDisabled) {
            // The cached status is read only on the disabled path, to detect a broken cache and to
            // name the current mode in the toast.
            DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(widgetId);
            if (deviceStatus.getResult() == 100000) {
                VHomeLog.logDebug(TAG, "[isTemperatureDisabled] device cache data is exception");
                //当前显示的设备出现问题，显示添加设备
                this.updateWidgetAddDevice(context, widgetId);
                return true;
            }
            ArrayList<DeviceModelData> deviceModelDataList = WidgetCacheUtils.getCacheModelData(deviceId, StorageManagerUtils.getWidgetPath());
            //设置设备控温范围
            WidgetDeviceManager.setConTemperatureRange(deviceStatus, deviceModelDataList);
            // The toast text includes the mode description built from the cached status and this
            // device's cached model data, after the temperature range has been set on that status.
            ToastUtils.showToast(context, context.getString(R.string.toast_temperature_is_disabled,
                    WidgetDeviceManager.getModePropertyValueDescription(deviceStatus, deviceModelDataList)));
            return true;
        }

        //已到温度边界值，不处理
        if (temperatureParam == mTemperatureBoundaryValue) {
            // setTemperatureUI puts exactly -100 into the extra when the value is already at its
            // limit, so the exact float comparison matches it and a tap on a dimmed arrow does
            // nothing.
            return true;
        }
        VHomeLog.logWarn(TAG, "[isTemperatureDisabled] = false");
        return false;
    }

    //更新控制温度
    private void controlConTemperature(final Context context, final int widgetId, final String deviceId, final float temperature) {
        Map<String, Object> updateMap = new HashMap<>();
        if (temperature == Math.floor(temperature)) { //整数温度以int传递
            // Example: 26.0 is sent as the Integer 26, while 26.5 stays the Float 26.5;
            // controlConDevice later unboxes either form back to a float.
            updateMap.put("vivo_std_temperature", (int) temperature);
        } else {
            updateMap.put("vivo_std_temperature", temperature);
        }
        this.controlConDevice(context, widgetId, deviceId, updateMap);
    }

    //空调控制设备请求
    private void controlConDevice(final Context context, final int widgetId, final String deviceId, final Map<String, Object> updateMap) {
        // Sends the map in one control request. A successful reply with result 200 starts polling
        // the device status until the change shows up; any other result draws the returned status
        // directly; a failed request always toasts and, for power only, redraws the cached state.
        VHomeLog.logDebug(TAG, String.format("[controlConDevice], widgetId=%s, did=%s ,params=%s", widgetId, deviceId, updateMap.toString()));
        RequestHelper.controlWidgetDevice(deviceId, updateMap, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 200) {
                    //查询设备状态、更新UI、区分 电源等控制状态 和 温度控制状态
                    DeviceStatusResponse response = (DeviceStatusResponse) object;
                    // Only the first status in the control reply is examined; its result code
                    // decides between polling and drawing it directly.
                    DeviceStatus deviceStatus = response.getData().get(0);
                    int resultCode = deviceStatus.getResult();
                    if (resultCode == 200) {
                        if (updateMap.containsKey("vivo_std_temperature")) {
                            Object tempTemperature = updateMap.get("vivo_std_temperature");
                            // The map holds an Integer or a Float depending on
                            // controlConTemperature, so the value is unboxed by its type; an
                            // Integer 26 becomes 26.0f for the comparisons below.
                            final float temperature = tempTemperature instanceof Integer ? (int) tempTemperature : (float) tempTemperature;
                            // Each message is one poll and arg1 counts polls already done. Retries
                            // are new messages on this main-looper handler, sent 400 ms after the
                            // previous reply. Trace: polls carry counts 0 to 5; when the poll with
                            // count 5 fails, requestCount becomes 6, which is not below
                            // REQUEST_MAX_COUNT, so six polls run before the cached view and a
                            // toast come back.
                            Handler mHandler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    int count = msg.arg1;
                                    VHomeLog.logDebug(TAG, String.format("[controlConDevice] control device temperature. widgetId=%s, did=%s", widgetId, deviceId));
                                    //显示温度已变化则不再查询
                                    float widgetShowTemperature = WidgetCacheUtils.getCacheWidgetShowTemperature(widgetId);
                                    VHomeLog.logDebug(TAG, String.format("[controlConDevice] tempTemperature=%s, temperature=%s, widgetShowTemperature=%s, temperature == widgetShowTemperature ? %s",
                                            tempTemperature, temperature, widgetShowTemperature, temperature == widgetShowTemperature));
                                    // Polling stops without a toast as soon as the shown
                                    // temperature differs, since a newer tap has already drawn its
                                    // own value and sends its own control request.
                                    if (temperature != widgetShowTemperature) {
                                        VHomeLog.logErrorWithTag(TAG, String.format("[controlConDevice] do not query device, set temperature=%s, widget temperature=%s", temperature, widgetShowTemperature));
                                        return;
                                    }
                                    RequestHelper.queryWidgetDeviceStatus(widgetId, 1, deviceId, new RequestHelper.ResultCallback() {
                                        @Override
                                        public void onResponse(int code, Object object) {
                                            if (code == 200) {
                                                //显示的设备已切换，不再更新
                                                if (WidgetCacheUtils.isWidgetDeviceIdChanged(widgetId, deviceId)) {
                                                    WidgetCacheUtils.setCacheLastDeviceJson(widgetId);
                                                    VHomeLog.logWarn(TAG, "[queryWidgetDeviceStatus] widget show device has changed");
                                                    return;
                                                }

                                                DeviceStatusResponse response = (DeviceStatusResponse) object;
                                                DeviceStatus deviceStatus = response.getData().get(0);
                                                //判断设备温度是否与设置温度一致
                                                if (deviceStatus.getStatus().getTemperature() == temperature) {
                                                    //温度一致则更新界面
                                                    AirConditionerWidgetProvider.this.updateUIContainsAnim(context, widgetId, deviceStatus);
                                                    VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceStatus] control device temperature=%s", temperature));
                                                    return;
                                                }
                                            } else {
                                                VHomeLog.logErrorWithTag(TAG, String.format("[queryDeviceStatus] control device temperature, query fail, code=%s", code));
                                            }
                                            // Reached on a failed query and on a reply whose
                                            // temperature does not match yet; a changed device
                                            // returns earlier and ends polling for good.
                                            int requestCount = count + 1;
                                            VHomeLog.logWarn(TAG, String.format("[requestWidgetDeviceStatus] control device temperature, request count=%s", requestCount));
                                            //次数未超过最大查询次数，继续重复查询
                                            if (requestCount < REQUEST_MAX_COUNT) {
                                                // obtainMessage and sendMessageDelayed act on the
                                                // enclosing polling handler, so arg1 carries the
                                                // updated count into the next round.
                                                Message newMsg = obtainMessage();
                                                newMsg.arg1 = requestCount;
                                                sendMessageDelayed(newMsg, TIME_INTERVAL);
                                            } else {
                                                //查询最大次数还查不到，恢复显示缓存状态
                                                AirConditionerWidgetProvider.this.updateShowCacheData(context, widgetId, 0);
                                                // The view was just redrawn from the cache with
                                                // temperature 0, which keeps the cached temperature,
                                                // and this toast reports that the change was not
                                                // confirmed.
                                                AirConditionerWidgetProvider.this.showToast(context, true);
                                            }
                                        }
                                    });
                                }
                            };

                            // The first poll is sent with no delay and a count of 0; every later
                            // poll waits TIME_INTERVAL.
                            Message initMessage = mHandler.obtainMessage();
                            initMessage.arg1 = 0;
                            mHandler.sendMessage(initMessage);
                        } else if (updateMap.containsKey("vivo_std_power")) {
                            // Power polling follows the same count and delay rules but compares
                            // the reported power string with the requested "on" or "off", and it
                            // has no early stop for newer taps.
                            final String power = (String) updateMap.get("vivo_std_power");
                            Handler mHandler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    int count = msg.arg1;
                                    VHomeLog.logDebug(TAG, String.format("[controlConDevice] control device power. widgetId=%s, did=%s", widgetId, deviceId));
                                    RequestHelper.queryWidgetDeviceStatus(widgetId, 1, deviceId, new RequestHelper.ResultCallback() {
                                        @Override
                                        public void onResponse(int code, Object object) {
                                            if (code == 200) {
                                                //显示的设备已切换，不再更新
                                                if (WidgetCacheUtils.isWidgetDeviceIdChanged(widgetId, deviceId)) {
                                                    WidgetCacheUtils.setCacheLastDeviceJson(widgetId);
                                                    VHomeLog.logWarn(TAG, "[queryWidgetDeviceStatus] widget show device has changed");
                                                    return;
                                                }
                                                DeviceStatusResponse response = (DeviceStatusResponse) object;
                                                DeviceStatus deviceStatus = response.getData().get(0);
                                                //开关状态一致则更新界面
                                                if (TextUtils.equals(deviceStatus.getStatus().getPower(), power)) {
                                                    AirConditionerWidgetProvider.this.updateUIContainsAnim(context, widgetId, deviceStatus);
                                                    VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceStatus] control device power=%s", power));
                                                    return;
                                                }
                                            } else {
                                                VHomeLog.logErrorWithTag(TAG, String.format("[queryDeviceStatus] control device power, query fail, code=%s", code));
                                            }
                                            int requestCount = count + 1;
                                            VHomeLog.logWarn(TAG, String.format("[requestWidgetDeviceStatus] control device power, request count=%s", requestCount));
                                            //次数未超过最大查询次数，继续重复查询
                                            if (requestCount < REQUEST_MAX_COUNT) {
                                                Message newMsg = obtainMessage();
                                                newMsg.arg1 = requestCount;
                                                sendMessageDelayed(newMsg, TIME_INTERVAL);
                                            } else {
                                                //查询最大次数还查不到，恢复显示缓存状态
                                                AirConditionerWidgetProvider.this.updateShowCacheData(context, widgetId, 0);
                                                // Six unconfirmed power polls end with the cached
                                                // view redrawn and a failure toast.
                                                AirConditionerWidgetProvider.this.showToast(context, true);
                                            }
                                        }
                                    });
                                }
                            };

                            Message initMessage = mHandler.obtainMessage();
                            initMessage.arg1 = 0;
                            mHandler.sendMessage(initMessage);
                        } else {
                            // A map with neither key gets no polling and no redraw, only the log
                            // entry.
                            VHomeLog.logErrorWithTag(TAG, "[controlConDevice] Invalid operation");
                        }
                    } else {
                        // A result code other than 200 inside a successful reply is drawn
                        // directly, so states such as offline or unauthorized reported by the
                        // control call show at once.
                        AirConditionerWidgetProvider.this.updateUIContainsAnim(context, widgetId, deviceStatus);
                    }
                } else {
                    VHomeLog.logErrorWithTag(TAG, "[controlConDevice] control device fail");
                    //请求失败提示，开关操作恢复缓存显示
                    ToastUtils.showToast(context, context.getString(R.string.app_widget_operation_fail));
                    // Only a power change restores the cached view; a failed temperature control
                    // keeps the value already drawn from the tap.
                    if (updateMap.containsKey("vivo_std_power")) {
                        //缓存恢复
                        AirConditionerWidgetProvider.this.updateShowCacheData(context, widgetId, 0);
                    }
                }
            }
        });
    }
    //--------------------------------------------- end 控制空调设备 -------------------------------------------------------

    //更新未登录界面
    private void updateWidgetNotLogin(Context context, int widgetId) {
        // Replaces the root content with the login prompt. Its click opens InnerJumpActivity with
        // the login report action, the widget id and widget class 1, using this widget's own login
        // request code.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        final RemoteViews subRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_not_login_view);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        remoteViews.addView(R.id.layout_app_widget, subRemoteViews);

        Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("iot_app_from", "air_widget");
        intent.putExtra("report_action", "action_goto_login_page");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_GOTO_LOGIN_PAGE), intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.layout_no_login, pendingIntent);
        //设置描述
        if (mIsTalkBackServiceEnable) {
            remoteViews.setContentDescription(R.id.layout_no_login, context.getString(R.string.talkback_widget_not_login));
        }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetNotLogin] widgetId=%s", widgetId));
    }

    //用户未授权界面
    private void updateWidgetUnauthorized(Context context, int widgetId) {
        // Same layout pattern as the login prompt, but the jump intent carries no report_action
        // extra, only the source, the widget id and the widget class.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        final RemoteViews subRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_unauthorized_view);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        remoteViews.addView(R.id.layout_app_widget, subRemoteViews);

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, InnerJumpActivity.class);
        intent.putExtra("iot_app_from", "air_widget");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_NOT_AUTHORIZED), intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.layout_unauthorized, pendingIntent);
        if (mIsTalkBackServiceEnable) {
            remoteViews.setContentDescription(R.id.layout_unauthorized, context.getString(R.string.talkback_widget_user_unauthorized));
        }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetUnauthorized] widgetId=%s", widgetId));
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
    }

    //添加设备
    private void updateWidgetAddDevice(Context context, int widgetId) {
        // Builds the add-device sub-view with its click target and pushes it as the widget's whole
        // content.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        remoteViews.addView(R.id.layout_app_widget, this.updateWidgetAddDevice1(context, widgetId, true));
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetAddDevice] widgetId=%s", widgetId));
    }

    /**
     * Returns the add-device sub-view. With isShowPage false it gets no click target or
     * description, as used when this view is the outgoing layer of the switch animation.
     */
    private RemoteViews updateWidgetAddDevice1(Context context, int widgetId, boolean isShowPage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_add_device_view);
        //添加设备
        if (isShowPage) {
            Intent intent = new Intent(context, InnerJumpActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("iot_app_from", "air_widget");
            intent.putExtra("report_action", "action_goto_device_manage_page");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("widget_class_id", 1);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_GOTO_DEVICE_MANAGER_PAGE), intent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.layout_no_device, pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_no_device, context.getString(R.string.talkback_widget_add_device));
            }
        }

        VHomeLog.logDebug(TAG, String.format("[updateWidgetAddDevice1] widgetId=%s", widgetId));
        return remoteViews;
    }

    //空调设备未授权界面
    private RemoteViews updateWidgetDeviceUnauthorized(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        // The power icon is hidden on this screen. The reauthorize text and the device info area
        // share one PendingIntent, so both open the authorization jump for this device.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_device_unauthorized_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        String deviceId = String.valueOf(deviceStatus.getDeviceId());
        this.isShowSwitchDevice(context, widgetId, deviceId, remoteViews, isShowPage);
        if (isShowPage) {
            Intent intent = new Intent(context, InnerJumpActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("iot_app_from", "air_widget");
            intent.putExtra("report_action", "action_device_unauthorized");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("widget_class_id", 1);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_DEVICE_UNAUTHORIZED), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_device_reauthorize, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.layout_device_info, pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + ","
                        + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_device_reauthorize, context.getString(R.string.app_widget_device_reauthorize) + ","
                        + context.getString(R.string.talkback_button));
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(deviceStatus.getDeviceName()).append(",")
                        .append(deviceStatus.getRoomName()).append(",")
                        .append(context.getString(R.string.app_widget_device_unauthorized)).append(",")
                        .append(context.getString(R.string.talkback_widget_click_enter_authorized_page));
                remoteViews.setContentDescription(R.id.layout_device_info, contentDescription.toString());
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetDeviceUnauthorized] widgetId=%s, did=%s", widgetId, deviceId));
        return remoteViews;
    }

    //空调设备待确认授权界面
    private RemoteViews updateWidgetDeviceNotConfirmAuthorization(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        // Mirrors the unauthorized-device view with its own layout, report action and request
        // code; the verify text and the info area share one PendingIntent to the confirmation
        // jump.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_device_unconfirmed_authorized_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        String deviceId = String.valueOf(deviceStatus.getDeviceId());
        this.isShowSwitchDevice(context, widgetId, deviceId, remoteViews, isShowPage);
        if (isShowPage) {
            Intent intent = new Intent(context, InnerJumpActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("iot_app_from", "air_widget");
            intent.putExtra("report_action", "action_unconfirmed_authorized");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("widget_class_id", 1);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_DEVICE_UNCONFIRMED_AUTHORIZATION), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_device_goto_authorization, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.layout_device_info, pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + ","
                        + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_device_goto_authorization, context.getString(R.string.app_widget_device_goto_verify) + ","
                        + context.getString(R.string.talkback_button));
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(deviceStatus.getDeviceName()).append(",")
                        .append(deviceStatus.getRoomName()).append(",")
                        .append(context.getString(R.string.app_widget_device_be_verified)).append(",")
                        .append(context.getString(R.string.talkback_widget_click_enter_confirm_authorization_page));
                remoteViews.setContentDescription(R.id.layout_device_info, contentDescription.toString());
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetDeviceNotConfirmAuthorization] widgetId=%s, did=%s", widgetId, deviceId));
        return remoteViews;
    }

    //显示缓存的当前设备，temperature非0时覆盖缓存温度
    private void updateShowCacheData(Context context, int widgetId, float temperature) {
        // Used for the instant redraw after a tap and for restoring after failed controls.
        // Example: a cached status at 26 drawn with temperature 27 shows 27 without a server call,
        // while temperature 0 keeps 26. The override applies only to a result-200 status.
        VHomeLog.logDebug(TAG, "[updateShowCacheData]");

        DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(widgetId);
        //当前显示的设备出现问题，显示添加设备
        if (deviceStatus.getResult() == 100000) {
            VHomeLog.logDebug(TAG, "[updateShowCacheData] device cache data is exception");
            this.updateWidgetAddDevice(context, widgetId);
            return;
        }

        //设置缓存设备温度值
        if (deviceStatus.getResult() == 200 && temperature != 0) {
            deviceStatus.getStatus().setTemperature(temperature);
        }
        //显示
        this.updateUI(context, widgetId, deviceStatus);
    }

    //更新UI界面
    private void updateUI(Context context, int widgetId, DeviceStatus deviceStatus) {
        // Draws without animation and does not touch the last-device snapshot; a null status or a
        // null sub-view leaves the widget as it is.
        if (deviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUI] device info is empty");
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        RemoteViews subRemoteViews = this.getRemoteViews(context, widgetId, deviceStatus, true);
        if (subRemoteViews == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUI] subRemoteViews is null");
            return;
        }
        remoteViews.addView(R.id.layout_app_widget, subRemoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateUI] widgetId=%s, did=%s", widgetId, deviceStatus.getDeviceId()));
    }

    //更新UI界面，带动画效果
    private void updateUIContainsAnim(Context context, int widgetId, DeviceStatus currentDeviceStatus) {
        // Both views are built before anything is pushed, so a null in either returns early with
        // no update and no new last-device snapshot.
        if (currentDeviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUIContainsAnim] device info is empty");
            return;
        }
        String deviceId = String.valueOf(currentDeviceStatus.getDeviceId());
        VHomeLog.logDebug(TAG, "[updateUIContainsAnim] start");
        //1.更新主布局
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        //显示当前页面
        RemoteViews currentDeviceRemoteViews = this.getRemoteViews(context, widgetId, currentDeviceStatus, true);
        if (currentDeviceRemoteViews == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUIContainsAnim] currentDeviceRemoteViews is null");
            return;
        }
        //上一次的页面若为空或状态未变，则不显示动画效果
        DeviceStatus lastDeviceStatus = WidgetCacheUtils.getCacheLastDeviceStatus(widgetId);
        VHomeLog.logDebug(TAG, String.format("[updateUIContainsAnim] lastDevice is null? %s", lastDeviceStatus == null));
        // The two-layer animation appears only when a previous snapshot exists and
        // isAirConditionerDeviceStatusChanged reports a difference. The old view is built with
        // isShowPage false, so it carries no click targets.
        if (lastDeviceStatus != null && WidgetDeviceManager.isAirConditionerDeviceStatusChanged(currentDeviceStatus, lastDeviceStatus)) {
            RemoteViews lastDeviceRemoteViews = this.getRemoteViews(context, widgetId, lastDeviceStatus, false);
            if (lastDeviceRemoteViews == null) {
                VHomeLog.logErrorWithTag(TAG, "[updateUIContainsAnim] lastDeviceRemoteViews is null");
                return;
            }
            //添加两层切换动画
            RemoteViews animInLayout = new RemoteViews(context.getPackageName(), R.layout.app_widget_remote_layout_anim_in);
            RemoteViews animOutLayout = new RemoteViews(context.getPackageName(), R.layout.app_widget_remote_layout_anim_out);
            //动画入层 = 当前页面，动画出层 = 上一次页面
            animInLayout.addView(R.id.layout_app_widget_anim_in, currentDeviceRemoteViews);
            animOutLayout.addView(R.id.layout_app_widget_anim_out, lastDeviceRemoteViews);
            // The incoming layer is added before the outgoing one, so the outgoing layer is the
            // later child in the container.
            remoteViews.addView(R.id.layout_app_widget, animInLayout);
            remoteViews.addView(R.id.layout_app_widget, animOutLayout);
            VHomeLog.logDebug(TAG, String.format("[updateUIContainsAnim] widgetId=%s, lastDid=%s", widgetId, lastDeviceStatus.getDeviceId()));
        } else {
            remoteViews.addView(R.id.layout_app_widget, currentDeviceRemoteViews);
        }

        //2.更新AppWidgetManager
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateUIContainsAnim] widgetId=%s, did=%s, end", widgetId, deviceId));
        //3.完成页面显示后，才将当前设置页面作为上一次页面缓存
        WidgetCacheUtils.setCacheLastDevice(widgetId, deviceId);
    }

    //根据不同的状态，返回不同的RemoteViews
    private RemoteViews getRemoteViews(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        // Maps a status to its sub-view: 200 by self-clean and power state, 404 and 405
        // add-device, 401 offline, 302 unauthorized, 301 awaiting confirmation, and 400 or any
        // other code the not-connected view. The result can be null when updateWidgetPowerOn lacks
        // model data.
        if (deviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[getRemoteViews] device info is empty");
            return null;
        }

        //1.根据状态码判定
        RemoteViews remoteViews;
        int resultCode = deviceStatus.getResult();
        VHomeLog.logDebug(TAG, String.format("[getRemoteViews] widgetId=%s, did=%s, result=%s", widgetId, deviceStatus.getDeviceId(), resultCode));
        if (resultCode == 200) {
            //2.1 判定是否自洁
            boolean isSelfClean = TextUtils.equals(deviceStatus.getStatus().getSelfClean(), "on");
            // Self-clean is tested before power, so a self-cleaning device shows that screen
            // whatever its power value is.
            if (isSelfClean) {
                remoteViews = this.updateWidgetSelfClean(context, widgetId, deviceStatus, isShowPage);
            } else {
                boolean isPowerOff = TextUtils.equals(deviceStatus.getStatus().getPower(), "off");
                //3.1 电源关闭状态
                if (isPowerOff) {
                    remoteViews = this.updateWidgetPowerOff(context, widgetId, deviceStatus, isShowPage);
                } else {//3.5 电源打开状态
                    remoteViews = this.updateWidgetPowerOn(context, widgetId, deviceStatus, isShowPage);
                }
            }
        } else if (resultCode == 404 || resultCode == 405) { //显示添加设备
            remoteViews = this.updateWidgetAddDevice1(context, widgetId, isShowPage);
        } else if (resultCode == 401) {//3.2 设备离线
            remoteViews = this.updateWidgetOffline(context, widgetId, deviceStatus, isShowPage);
        } else if (resultCode == 302) {//3.3 设备未授权
            remoteViews = this.updateWidgetDeviceUnauthorized(context, widgetId, deviceStatus, isShowPage);
        } else if (resultCode == 301) {//3.7 设备未确认授权
            remoteViews = this.updateWidgetDeviceNotConfirmAuthorization(context, widgetId, deviceStatus, isShowPage);
        } else if (resultCode == 400) {
            remoteViews = this.updateWidgetFail1(context, widgetId, deviceStatus, isShowPage);
        } else {//3.4 其他
            remoteViews = this.updateWidgetFail1(context, widgetId, deviceStatus, isShowPage);
        }
        return remoteViews;
    }

    //自洁状态
    private RemoteViews updateWidgetSelfClean(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        // Sets the product image, names and switch button; tapping the self-clean area opens the
        // control page. This screen has no power button.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_online_self_clean_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        //设置产品的图片
        this.updateDeviceImageUI(context, deviceStatus, remoteViews);
        //设置是否显示切换按钮
        this.isShowSwitchDevice(context, widgetId, String.valueOf(deviceStatus.getDeviceId()), remoteViews, isShowPage);
        if (isShowPage) {
            //跳转到设备详情页面
            this.clickViewToControlPage(context, widgetId, String.valueOf(deviceStatus.getDeviceId()), remoteViews, R.id.layout_con_self_clean);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + ","
                        + context.getString(R.string.talkback_button));
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(deviceStatus.getDeviceName()).append(",")
                        .append(deviceStatus.getRoomName()).append(",")
                        .append(context.getString(R.string.app_widget_con_self_clean)).append(",")
                        .append(context.getString(R.string.talkback_widget_click_enter_control_page));
                remoteViews.setContentDescription(R.id.layout_con_self_clean, contentDescription.toString());
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetSelfClean] widgetId=%s, did=%s", widgetId, deviceStatus.getDeviceId()));
        return remoteViews;
    }

    //显示失败界面
    private void updateWidgetFail(Context context, int widgetId, DeviceStatus deviceStatus) {
        // Pushes the not-connected view as the whole widget; updateWidgetPowerOn calls it when the
        // cached model data is empty.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        remoteViews.addView(R.id.layout_app_widget, this.updateWidgetFail1(context, widgetId, deviceStatus, true));
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetFail] widgetId=%s, did=%s", widgetId, deviceStatus.getDeviceId()));
    }

    //设备未连接
    private RemoteViews updateWidgetFail1(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        // Uses the offline layout with the not-connected text. The refresh link sends
        // CLICK_IT_REFRESH back to this provider for the shown device, and the info area opens the
        // control page.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_offline_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        remoteViews.setTextViewText(R.id.tv_offline, context.getString(R.string.app_widget_device_not_connect));
        String deviceId = String.valueOf(deviceStatus.getDeviceId());
        //是否显示切换按钮
        this.isShowSwitchDevice(context, widgetId, deviceId, remoteViews, isShowPage);
        if (isShowPage) {
            //跳转到设备详情页面
            this.clickViewToControlPage(context, widgetId, deviceId, remoteViews, R.id.layout_device_info);
            //点击刷新
            Intent intent = new Intent(context, AirConditionerWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.CLICK_IT_REFRESH");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", deviceId);
            // The refresh request code is fixed per widget; FLAG_UPDATE_CURRENT rewrites its
            // device_id extra to the device being drawn.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_CLICK_IT_REFRESH), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_click_it_refresh,
                    pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + ","
                        + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_click_it_refresh, context.getString(R.string.talkback_widget_refresh_device) + ","
                        + context.getString(R.string.talkback_button));
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(deviceStatus.getDeviceName()).append(",")
                        .append(deviceStatus.getRoomName()).append(",")
                        .append(context.getString(R.string.app_widget_device_not_connect)).append(",")
                        .append(context.getString(R.string.talkback_widget_click_enter_control_page));
                remoteViews.setContentDescription(R.id.layout_device_info, contentDescription.toString());
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetFail1] widgetId=%s, did=%s", widgetId, deviceId));
        return remoteViews;
    }

    //设置离线
    private RemoteViews updateWidgetOffline(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        // Same as updateWidgetFail1 apart from the offline text, including the refresh broadcast
        // and the control-page jump.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_offline_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        remoteViews.setTextViewText(R.id.tv_offline, context.getString(R.string.app_widget_device_offline));
        //是否显示切换按钮
        this.isShowSwitchDevice(context, widgetId, String.valueOf(deviceStatus.getDeviceId()), remoteViews, isShowPage);
        if (isShowPage) {
            //跳转到设备详情页面
            this.clickViewToControlPage(context, widgetId, String.valueOf(deviceStatus.getDeviceId()), remoteViews, R.id.layout_device_info);
            //点击刷新
            Intent intent = new Intent(context, AirConditionerWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.CLICK_IT_REFRESH");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", String.valueOf(deviceStatus.getDeviceId()));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_CLICK_IT_REFRESH), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_click_it_refresh,
                    pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + ","
                        + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_click_it_refresh, context.getString(R.string.talkback_widget_refresh_device) + ","
                        + context.getString(R.string.talkback_button));
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(deviceStatus.getDeviceName()).append(",")
                        .append(deviceStatus.getRoomName()).append(",")
                        .append(context.getString(R.string.app_widget_device_offline)).append(",")
                        .append(context.getString(R.string.talkback_widget_click_enter_control_page));
                remoteViews.setContentDescription(R.id.layout_device_info, contentDescription.toString());
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetOffline] widgetId=%s, did=%s", widgetId, deviceStatus.getDeviceId()));
        return remoteViews;
    }

    //关闭状态
    private RemoteViews updateWidgetPowerOff(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOff], isShowPage=%s", isShowPage));
        // The power button here sends POWER with "on", so a tap turns the device on; the power-off
        // area opens the control page.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_online_power_off_view);
        remoteViews.setImageViewResource(R.id.iv_power, R.drawable.ic_widget_air_conditioner_power_off);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        String deviceId = String.valueOf(deviceStatus.getDeviceId());
        //设置产品的图片
        this.updateDeviceImageUI(context, deviceStatus, remoteViews);
        //是否显示切换按钮
        this.isShowSwitchDevice(context, widgetId, deviceId, remoteViews, isShowPage);
        if (isShowPage) {
            this.clickViewToControlPage(context, widgetId, deviceId, remoteViews, R.id.layout_con_power_off);
            //开关按钮
            Intent intent = new Intent(context, AirConditionerWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.POWER");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("power", "on");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_POWER), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_power,
                    pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + ","
                        + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.iv_power, context.getString(R.string.talkback_widget_device_power_on));
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(deviceStatus.getDeviceName()).append(",")
                        .append(deviceStatus.getRoomName()).append(",")
                        .append(context.getString(R.string.talkback_switch_has_turn_off)).append(",")
                        .append(context.getString(R.string.talkback_widget_click_enter_control_page));
                remoteViews.setContentDescription(R.id.layout_con_power_off, contentDescription.toString());
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOff] widgetId=%s, did=%s", widgetId, deviceId));
        return remoteViews;
    }

    //更新设备图片
    private void updateDeviceImageUI(Context context, DeviceStatus deviceStatus, RemoteViews remoteViews) {
        // The image comes from the per-device cache file when the flag says it exists. Otherwise
        // Glide loads it at 74 dp square, blocking on get(), and it is saved and flagged so later
        // draws skip the download. Any exception is logged and the image view keeps its layout
        // default.
        try {
            String deviceId = String.valueOf(deviceStatus.getDeviceId());
            Bitmap bitmap;
            //已有缓存图片
            if (WidgetCacheUtils.isCacheExistsConProductPicture(deviceId)) {
                String conProductPictureFilepath = WidgetCacheUtils.getCacheConProductPictureFilepath(deviceId);
                bitmap = BitmapUtil.loadScaledBitmap(conProductPictureFilepath);
            } else {
                bitmap = Glide.with(context).asBitmap().load(deviceStatus.getProductImg()).submit(ScreenUtils2.dpToPx(74), ScreenUtils2.dpToPx(74)).get();// Width , Height in pixels
                String conProductPictureFilepath = WidgetCacheUtils.getCacheConProductPictureFilepath(deviceId);
                FileUtils2.saveCameraSnapshot(bitmap, conProductPictureFilepath);
                WidgetCacheUtils.setIsCacheExistsConProductPicture(deviceId);
            }
            remoteViews.setImageViewBitmap(R.id.iv_product_image, bitmap);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, String.format("[updateWidgetPowerOff] load image error : %s", e));
        }
    }

    //开启状态
    private RemoteViews updateWidgetPowerOn(Context context, int widgetId, DeviceStatus deviceStatus, boolean isShowPage) {
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOn], isShowPage=%s", isShowPage));
        String deviceId = String.valueOf(deviceStatus.getDeviceId());
        // Without cached model data this returns null, so the caller draws nothing;
        // requestAirConditionModelData fetches the data and redraws on success.
        if (!WidgetCacheUtils.isCacheModelData(deviceId)) {
            VHomeLog.logInfo(TAG, "[updateWidgetPowerOn] model data is not cache");
            return null;
        }
        //从缓存文件中获取数据
        ArrayList<DeviceModelData> deviceModelDataList = WidgetCacheUtils.getCacheModelData(deviceId, StorageManagerUtils.getWidgetPath());
        if (CollectionUtils.isCollectionEmpty(deviceModelDataList)) {
            VHomeLog.logErrorWithTag(TAG, "[updateWidgetPowerOn] model data is empty");
            // Empty cached model data draws the not-connected view directly and still returns
            // null, so the caller pushes no second update.
            updateWidgetFail(context, widgetId, deviceStatus);
            return null;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_con_online_power_on_view);
        remoteViews.setImageViewResource(R.id.iv_power, R.drawable.ic_widget_air_conditioner_power_on);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        remoteViews.setImageViewResource(R.id.iv_temperature_minus, R.drawable.ic_widget_temperature_minus);
        remoteViews.setImageViewResource(R.id.iv_temperature_plus, R.drawable.ic_widget_temperature_plus);
        // The displayed temperature is truncated to a whole number, so 26.5 appears as 26; the
        // screen-reader text below keeps the full float.
        remoteViews.setTextViewText(R.id.tv_temperature, String.valueOf((int) deviceStatus.getStatus().getTemperature()));
        //是否显示切换按钮
        this.isShowSwitchDevice(context, widgetId, deviceId, remoteViews, isShowPage);
        if (isShowPage) {
            this.clickViewToControlPage(context, widgetId, deviceId, remoteViews, R.id.layout_con_power_on);
            //开关按钮
            Intent intent = new Intent(context, AirConditionerWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.POWER");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", deviceId);
            // On this screen the power button sends "off", so a tap turns the device off.
            intent.putExtra("power", "off");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_POWER), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_power,
                    pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.iv_power, context.getString(R.string.talkback_widget_device_power_off));
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + ","
                        + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_temperature_plus, context.getString(R.string.talkback_widget_temperature_plus) + ","
                        + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_temperature_minus, context.getString(R.string.talkback_widget_temperature_minus) + ","
                        + context.getString(R.string.talkback_button));
                String modePropertyValueDescription = WidgetDeviceManager.getModePropertyValueDescription(deviceStatus, deviceModelDataList);
                StringBuilder contentDescription = new StringBuilder();
                contentDescription.append(deviceStatus.getDeviceName()).append(",")
                        .append(deviceStatus.getRoomName()).append(",")
                        .append(context.getString(R.string.talkback_switch_has_turn_on)).append(",")
                        .append(modePropertyValueDescription).append(",")
                        .append(context.getString(R.string.talkback_widget_target_temperature_count_value, String.valueOf(deviceStatus.getStatus().getTemperature()))).append(",")
                        .append(context.getString(R.string.talkback_widget_click_enter_control_page));
                remoteViews.setContentDescription(R.id.layout_con_power_on, contentDescription.toString());
            }
        }
        //设置设备控温范围
        WidgetDeviceManager.setConTemperatureRange(deviceStatus, deviceModelDataList);
        // setConTemperatureRange on the line above fills the range that setTemperatureUI reads, so
        // the two calls must stay in this order.
        this.setTemperatureUI(context, widgetId, remoteViews, deviceStatus, isShowPage);
        this.setCommonFunctionUI(widgetId, remoteViews, deviceStatus, deviceModelDataList);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOn] widgetId=%s, did=%s", widgetId, deviceId));
        return remoteViews;
    }

    //设置温度UI
    private void setTemperatureUI(Context context, int widgetId, RemoteViews remoteViews, DeviceStatus deviceStatus, boolean isShowPage) {
        String deviceId = String.valueOf(deviceStatus.getDeviceId());
        // The function data map for this device comes from the widget cache. A missing map, or a
        // map without the disabled flag, shows a failure toast and leaves the temperature controls
        // as the layout defines them.
        Map<String, Object> dataMap = WidgetCacheUtils.getCacheFunctionDataMap(widgetId, deviceId);
        if (dataMap == null) {
            ToastUtils.showToast(context, context.getString(R.string.app_widget_operation_fail));
            VHomeLog.logErrorWithTag(TAG, "[setTemperatureUI] dataMap is null");
            return;
        }
        if (dataMap.get("map_key_con_temperature_is_disabled") != null) {
            boolean isTemperatureDisabled = (boolean) dataMap.get("map_key_con_temperature_is_disabled");
            VHomeLog.logDebug(TAG, String.format("[setTemperatureUI] temperature is disabled = %s", isTemperatureDisabled));
            //自动模式且厂商为geli时，由设备自动控温
            if (TextUtils.equals(deviceStatus.getStatus().getConMode(), "auto")
                    && TextUtils.equals(deviceStatus.getManufacturerId(), "geli")) {
                VHomeLog.logWarn(TAG, "[setTemperatureUI] geli air conditioner automatic temperature control");
                // In auto mode on a device whose manufacturer id is geli, the arrows and the value
                // are hidden and an automatic-control note is shown instead; no temperature
                // intents are attached.
                remoteViews.setViewVisibility(R.id.layout_temperature_minus, View.GONE);
                remoteViews.setViewVisibility(R.id.layout_temperature_plus, View.GONE);
                remoteViews.setViewVisibility(R.id.layout_temperature_value, View.GONE);
                remoteViews.setViewVisibility(R.id.tv_auto_control_temperature, View.VISIBLE);
            } else {
                // The outgoing animation layer gets only the dimming, never click intents.
                if (!isShowPage) {
                    if (isTemperatureDisabled) {
                        //禁用时置灰
                        remoteViews.setFloat(R.id.iv_temperature_plus, "setAlpha", (float) 0.4);
                        remoteViews.setFloat(R.id.iv_temperature_minus, "setAlpha", (float) 0.4);
                        remoteViews.setFloat(R.id.tv_temperature, "setAlpha", (float) 0.4);
                        remoteViews.setFloat(R.id.iv_temperature_unit, "setAlpha", (float) 0.4);
                    }
                    return;
                }
                // Example: value 26, range 16 to 30, step 1 gives targets 25 and 27. At 16 the
                // minus target stays -100 and its icon is dimmed; a value of 16.5 gives 15.5,
                // clamped up to 16.
                float temperatureValue = deviceStatus.getStatus().getTemperature();
                float temperatureMinValue = deviceStatus.getTemperatureRange().getMinValue();
                float temperatureMaxValue = deviceStatus.getTemperatureRange().getMaxValue();
                float temperatureStepLength = deviceStatus.getTemperatureRange().getStepLength();
                VHomeLog.logDebug(TAG, String.format("[setTemperatureUI] temperatureValue=%s, temperatureMinValue=%s, temperatureMaxValue=%s" +
                        ", temperatureStepLength=%s", temperatureValue, temperatureMinValue, temperatureMaxValue, temperatureStepLength));
                // -100 stands for no step in that direction; isTemperatureDisabled treats a tap
                // carrying it as a no-op.
                float newTemperatureMinus = mTemperatureBoundaryValue;
                //计算降温后的温度，已到最小值时置灰
                if (temperatureValue > temperatureMinValue) {
                    newTemperatureMinus = temperatureValue - temperatureStepLength;
                    if (newTemperatureMinus < temperatureMinValue) {
                        newTemperatureMinus = temperatureMinValue;
                    }
                } else {
                    remoteViews.setFloat(R.id.iv_temperature_minus, "setAlpha", (float) 0.4);
                }

                Intent intentMinus = new Intent(context, AirConditionerWidgetProvider.class);
                intentMinus.setPackage(context.getPackageName());
                intentMinus.setAction("vivo.vhome.appwidget.action.TEMPERATURE");
                intentMinus.putExtra("widget_id", widgetId);
                intentMinus.putExtra("device_id", deviceId);
                intentMinus.putExtra("con_temperature", newTemperatureMinus);
                intentMinus.putExtra("is_temp_plus", false);
                // The disabled flag travels with the tap so isTemperatureDisabled can show the
                // mode toast instead of sending a control.
                intentMinus.putExtra("con_temperature_disabled", isTemperatureDisabled);
                // Minus and plus use separate request codes. With FLAG_UPDATE_CURRENT each redraw
                // replaces the stored target, so after a tap redraws at the new temperature, the
                // next tap carries the value computed from it.
                PendingIntent pendingIntentMinus = PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_TEMPERATURE_MINUS), intentMinus,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.layout_temperature_minus, pendingIntentMinus);

                float newTemperaturePlus = mTemperatureBoundaryValue;
                //计算升温后的温度，已到最大值时置灰
                if (temperatureValue < temperatureMaxValue) {
                    newTemperaturePlus = temperatureValue + temperatureStepLength;
                    if (newTemperaturePlus > temperatureMaxValue) {
                        newTemperaturePlus = temperatureMaxValue;
                    }
                } else {
                    remoteViews.setFloat(R.id.iv_temperature_plus, "setAlpha", (float) 0.4);
                }
                Intent intentPlus = new Intent(context, AirConditionerWidgetProvider.class);
                intentPlus.setPackage(context.getPackageName());
                intentPlus.setAction("vivo.vhome.appwidget.action.TEMPERATURE");
                intentPlus.putExtra("widget_id", widgetId);
                intentPlus.putExtra("device_id", deviceId);
                intentPlus.putExtra("con_temperature", newTemperaturePlus);
                intentPlus.putExtra("is_temp_plus", true);
                intentPlus.putExtra("con_temperature_disabled", isTemperatureDisabled);
                PendingIntent pendingIntentPlus = PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_TEMPERATURE_PLUS), intentPlus,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.layout_temperature_plus, pendingIntentPlus);
                //禁用时置灰
                if (isTemperatureDisabled) {
                    remoteViews.setFloat(R.id.iv_temperature_plus, "setAlpha", (float) 0.4);
                    remoteViews.setFloat(R.id.iv_temperature_minus, "setAlpha", (float) 0.4);
                    remoteViews.setFloat(R.id.tv_temperature, "setAlpha", (float) 0.4);
                    remoteViews.setFloat(R.id.iv_temperature_unit, "setAlpha", (float) 0.4);
                }
                VHomeLog.logDebug(TAG, String.format("[setTemperatureUI] widgetId=%s, did=%s", widgetId, deviceId));
            }
        } else {
            // Reached when the cached map has no disabled-flag entry.
            ToastUtils.showToast(context, context.getString(R.string.app_widget_operation_fail));
            VHomeLog.logErrorWithTag(TAG, "[setTemperatureUI] dataMap is error");
        }
    }

    //设置公共功能UI
    private void setCommonFunctionUI(int widgetId, RemoteViews remoteViews, DeviceStatus deviceStatus, ArrayList<DeviceModelData> deviceModelDataList) {
        // The mode read here selects the background image; the mode description comes from the
        // status together with the cached model data.
        String mode = deviceStatus.getStatus().getConMode();
        //显示模式描述
        remoteViews.setTextViewText(R.id.tv_common_function, WidgetDeviceManager.getModePropertyValueDescription(deviceStatus, deviceModelDataList));
        //显示背景图
        remoteViews.setImageViewResource(R.id.iv_bg, WidgetDeviceManager.getWidgetModelBgIconResId(mode));
        remoteViews.setViewVisibility(R.id.layout_common_function, View.VISIBLE);
        VHomeLog.logDebug(TAG, String.format("[setCommonFunctionUI] widgetId=%s, did=%s", widgetId, deviceStatus.getDeviceId()));
    }

    //显示切换设备
    private void isShowSwitchDevice(final Context context, final int widgetId, final String deviceId, RemoteViews remoteViews, boolean isShowPage) {
        // Nothing is set for one device or none, so the layout's default visibility applies. The
        // switch broadcast carries the shown device id; onReceive records it as the last device
        // and switchDeviceShowCache picks the next one.
        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
        VHomeLog.logDebug(TAG, String.format("[isShowSwitchDevice] widgetId=%s, did=%s, didList=%s", widgetId, deviceId, deviceIdList));
        //只有添加了的设备超过1个，才显示切换按钮
        if (CollectionUtils.getCollectionSize(deviceIdList) > 1) {
            remoteViews.setViewVisibility(R.id.iv_switch_device, View.VISIBLE);
            //切换设备
            if (isShowPage) {
                Intent intent = new Intent(context, AirConditionerWidgetProvider.class);
                intent.setPackage(context.getPackageName());
                intent.setAction("vivo.vhome.appwidget.action.SWITCH_DEVICE");
                intent.putExtra("widget_id", widgetId);
                intent.putExtra("device_id", deviceId);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_SWITCH_DEVICE), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.layout_switch_device, pendingIntent);
            }
        }
    }

    //跳转到设备详情页面
    private void clickViewToControlPage(Context context, int widgetId, String deviceId, RemoteViews remoteViews, int rId) {
        // Every screen of a widget uses the one control-page request code, so FLAG_UPDATE_CURRENT
        // rewrites the device_id extra of that single PendingIntent to the device just drawn.
        Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("iot_app_from", "air_widget");
        intent.putExtra("report_action", "action_goto_device_control_page");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 1);
        intent.putExtra("device_id", deviceId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_GOTO_DEVICE_CONTROL_PAGE), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(rId, pendingIntent);
    }

    /**
     * 生成RequestCode; 将widgetId和某个按钮的id组成一个新的id, 这样每个widgetId的这个按钮都是唯一的.
     * 不这样做, id相同的PendingIntent会发生覆写, 导致无法控制到正确的设备;
     *
     * @param widgetId 每个桌面控件的id
     * @param confId   每一个控件的点击按钮的ID
     */
    private int getRequestCode(int widgetId, int confId) {
        // Puts confId (below 100) in the last two decimal digits. For example, widgetId 42 with
        // confId 3 gives 4203, and with confId 11 gives 4211.
        // PendingIntents are matched by request code plus intent identity, with extras ignored, so
        // distinct codes keep each widget's buttons from replacing each other.
        return widgetId * 100 + confId;
    }

}
