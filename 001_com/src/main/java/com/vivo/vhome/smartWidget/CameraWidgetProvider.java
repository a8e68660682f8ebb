/*
 * Runs a home-screen widget that shows one camera from a per-widget device list and lets the user
 * switch cameras, turn power on or off, refresh a snapshot and save it to photos. Clicks on the
 * widget come back as broadcasts to onReceive. onReceive checks the network and whether the widget
 * has a device, updates the per-widget cache in WidgetCacheUtils and starts RequestHelper calls.
 * Their callbacks pick a state sub-layout through getRemoteViews and push it with
 * AppWidgetManager. A snapshot refresh runs a token request, delayed URL polling, a download and a
 * crop, and a cached done flag lets only one refresh per widget run at a time. A boolean in each
 * widget's options bundle decides whether the no-screenshot hint may be shown.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.nfc.command.DateFormatUtils;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetConstant;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DateUtils2;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智慧卡片-摄像头
 */
public class CameraWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "CameraWidgetProvider";

    /**
     * Per-widget offsets that getRequestCode adds to widgetId times 100. Each clickable target has
     * its own code, so one target's PendingIntent never replaces another's on the same widget. New
     * codes must stay below 100, or they run into the next widget id's block.
     */
    private static final int REQUEST_CODE_NOT_AUTHORIZED = 1;
    private static final int REQUEST_CODE_GOTO_LOGIN_PAGE = 2;
    private static final int REQUEST_CODE_GOTO_DEVICE_MANAGER_PAGE = 3;
    private static final int REQUEST_CODE_DEVICE_UNAUTHORIZED = 4;
    private static final int REQUEST_CODE_DEVICE_UNCONFIRMED_AUTHORIZATION = 5;
    private static final int REQUEST_CODE_CLICK_IT_REFRESH = 6;
    private static final int REQUEST_CODE_SWITCH_DEVICE = 7;
    private static final int REQUEST_CODE_POWER = 8;
    private static final int REQUEST_CODE_SCREENSHOT = 9;
    private static final int REQUEST_CODE_REFRESH_PICTURE = 10;
    private static final int REQUEST_CODE_GOTO_DEVICE_CONTROL_PAGE = 11;

    //当无障碍服务开启时需要将卡片的TalkBack开启
    private final boolean mIsTalkBackServiceEnable = AccessibilityUtils.isScreenReaderEnabled();

    /**
     * Counts screenshot URL queries for the current token. It is reset to 0 when a token arrives,
     * raised to 1 before the first query, and compared with REQUEST_MAX_COUNT after each failure.
     * As an instance field, it is shared by every refresh started through this receiver instance.
     */
    private int mRequestCount = 0;//请求摄像头截图的次数

    /**
     * Delay in milliseconds before the first URL query after a token arrives, and before each
     * retry after a failed query.
     */
    private static final int TIME_INTERVAL = 200;//毫秒
    /**
     * Failure limit for URL polling. The counter is 1 at the first query. Failures raise it to 2,
     * 3, 4 and 5 and each schedules a retry; the fifth failure raises it to 6 and ends polling. So
     * at most five queries run for one token.
     */
    private static final int REQUEST_MAX_COUNT = 5;

    /**
     * Outer layout used by every full redraw. Its container layout_app_widget is emptied and
     * refilled with one state sub-layout (two during a change animation). The partial pushes set
     * only a few views on it.
     */
    private static final int REMOTE_VIEW_LAYOUT_ID = R.layout.app_widget_remote_layout_camera;

    /**
     * Entry point for every broadcast, including the click intents this class builds below. An
     * empty action and any unknown action go to the base class. The update action is handled on
     * its own and returns. The custom actions share one block: it reads widget_id (default -1) and
     * device_id, applies the network guard and then the device guard, runs the action's branch,
     * and reports a click only when that branch set a label.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            VHomeLog.logDebug(TAG, "onReceive action is empty");
            super.onReceive(context, intent);
            return;
        }
        VHomeLog.logDebug(TAG, String.format("onReceive action = %s", action));
        // A plain update broadcast goes to the base class, which dispatches to onUpdate. One
        // carrying the WIDGET_STATUS_CHANGE key hands its id array straight to onUpdate, and a
        // missing or empty array draws nothing. Both paths return here without reaching the
        // switch.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            Bundle bundle = intent.getExtras();
            //携带WIDGET_STATUS_CHANGE时直接刷新对应的卡片，否则交给系统处理
            if (null == bundle || !bundle.containsKey("WIDGET_STATUS_CHANGE")) {
                super.onReceive(context, intent);
            } else {
                int[] widgetId = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (widgetId != null && widgetId.length > 0) {
                    onUpdate(context, AppWidgetManager.getInstance(context), widgetId);
                }
            }
            return;
        }

        switch (action) {
            case "vivo.vhome.appwidget.action.CLICK_IT_REFRESH":
            case "vivo.vhome.appwidget.action.SWITCH_DEVICE":
            case "vivo.vhome.appwidget.action.UPDATE_WIDGET_NOT_LOGIN":
            case "vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE":
            case "vivo.vhome.appwidget.action.DELETE_DEVICE":
            case "vivo.vhome.appwidget.action.DELETE_DEVICE_DONE":
            case "vivo.vhome.appwidget.action.ADD_DEVICE_DONE":
            case "vivo.vhome.appwidget.action.POWER":
            case "vivo.vhome.appwidget.action.SCREENSHOT":
            case "vivo.vhome.appwidget.action.REFRESH_SCREENSHOT":
                int widgetId = IntentUtils2.getIntExtraSafe(intent, "widget_id", -1);
                String deviceId = IntentUtils2.getStringExtraSafe(intent, "device_id");
                VHomeLog.logInfo(TAG, String.format("[onReceive] widgetId=%s, did=%s", widgetId, deviceId));
                // Actions that start a server request need a connection. Without one, a toast is
                // shown and nothing else changes. SCREENSHOT only copies a local file, and the
                // delete and login actions start no request from here, so they pass. This check
                // runs before the device check, so an offline tap on a widget without a device
                // only shows the toast.
                if (!NetworkUtils2.isNetworkConnected()
                        && (TextUtils.equals("vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.CLICK_IT_REFRESH", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.POWER", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.REFRESH_SCREENSHOT", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.SWITCH_DEVICE", action))) {
                    VHomeLog.logErrorWithTag(TAG, "[onReceive] network is unavailable");
                    ToastUtils.showToast(context, context.getString(R.string.network_error_tips));
                    return;
                }
                // Actions that act on a shown device are dropped when the widget has no device
                // yet. The widget is then redrawn with isReportExposure false, which sends it back
                // to its setup, login or unauthorized view without an exposure report.
                // DELETE_DEVICE, ADD_DEVICE_DONE and the not-login and add-device updates pass,
                // because they are how a device list is set or cleared.
                if (!WidgetCacheUtils.isWidgetAddDevice(widgetId)
                        && (TextUtils.equals("vivo.vhome.appwidget.action.CLICK_IT_REFRESH", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.POWER", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.SCREENSHOT", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.REFRESH_SCREENSHOT", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.SWITCH_DEVICE", action)
                        || TextUtils.equals("vivo.vhome.appwidget.action.DELETE_DEVICE_DONE", action))) {
                    VHomeLog.logErrorWithTag(TAG, "[onReceive] widget is not add device");
                    updateRemoteViews(context, widgetId, false);
                    return;
                }
                // Only the switch, offline refresh, power and screenshot-save branches set a
                // label, and the snapshot-refresh branch sets one only when its done flag allowed
                // it to run. A null label skips the click report at the end.
                String reportAction = null;
                if ("vivo.vhome.appwidget.action.DELETE_DEVICE".equals(action)) {
                    // Hands the id to the device manager with class id 2. This branch redraws
                    // nothing; the widget's own list is only changed later by DELETE_DEVICE_DONE.
                    WidgetDeviceManager.deleteCacheDeviceId(context, deviceId, 2);
                } else if ("vivo.vhome.appwidget.action.DELETE_DEVICE_DONE".equals(action)) {
                    deleteDeviceDone(context, widgetId, deviceId);
                } else if ("vivo.vhome.appwidget.action.UPDATE_WIDGET_NOT_LOGIN".equals(action)) {
                    updateWidgetNotLogin(context, widgetId);
                } else if ("vivo.vhome.appwidget.action.UPDATE_WIDGET_ADD_DEVICE".equals(action)) {
                    updateWidgetAddDevice(context, widgetId);
                } else if ("vivo.vhome.appwidget.action.ADD_DEVICE_DONE".equals(action)) {
                    // The cached device list is replaced by the list in the intent. The shown
                    // device switches to device_id when nothing was shown before, or when the old
                    // id is missing from the new list. Example: old A with list [B, C] and
                    // device_id B makes B shown; old A with list [A, B] keeps A. An empty list
                    // resets the widget to the add-device view. Otherwise every listed device is
                    // queried, with a snapshot refresh.
                    String oldDid = WidgetCacheUtils.getCacheDeviceId(widgetId);
                    List<String> deviceList = IntentUtils2.getStringArrayListExtraSafe(intent, "device_id_list");
                    WidgetCacheUtils.setCacheDeviceIdList(widgetId, deviceList);
                    if ((TextUtils.isEmpty(oldDid) && !TextUtils.isEmpty(deviceId))
                            || (!TextUtils.isEmpty(oldDid) && !TextUtils.isEmpty(deviceId) && !deviceList.contains(oldDid))) {
                        WidgetCacheUtils.setCacheDeviceAndOpenId(widgetId, deviceId);
                    }
                    if (CollectionUtils.isCollectionEmpty(deviceList)) {
                        WidgetCacheUtils.clearCacheSpDataForCamera(widgetId, true);
                        updateWidgetAddDevice(context, widgetId);
                    } else {
                        requestWidgetDeviceListStatus(context, widgetId, deviceList, true);
                    }
                } else if ("vivo.vhome.appwidget.action.SWITCH_DEVICE".equals(action)) {
                    // The tapped id is stored as the last device before switchDeviceShowCache
                    // returns the next cached status, so updateUIContainsAnim can compare the two
                    // and animate. The hint flag is set first, so a powered-on camera without a
                    // snapshot shows the no-screenshot text. Then the cached view is drawn at
                    // once, and a fresh query for the new device follows, which may start a
                    // snapshot refresh.
                    WidgetCacheUtils.setCacheLastDeviceId(widgetId, deviceId);
                    DeviceStatus deviceStatus = WidgetDeviceManager.switchDeviceShowCache(widgetId, deviceId);
                    if (deviceStatus != null) {
                        setWidgetBundleShowNoScreenshotTip(context, widgetId);
                        updateUIContainsAnim(context, widgetId, deviceStatus);
                        requestWidgetDeviceStatus(context, widgetId, String.valueOf(deviceStatus.getDeviceId()), true);
                    } else {
                        VHomeLog.logErrorWithTag(TAG, "[onReceive] deviceStatus is null");
                    }
                    reportAction = "切换";
                } else if ("vivo.vhome.appwidget.action.CLICK_IT_REFRESH".equals(action)) {
                    // Replaces the refresh link with a refreshing text and clears the hint flag
                    // right away, before any answer arrives. The query that follows redraws the
                    // whole view through updateUIContainsAnim, or shows a toast on failure,
                    // because this overload turns toasts on.
                    RemoteViews views = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
                    views.setViewVisibility(R.id.tv_click_it_refresh, View.GONE);
                    views.setTextViewText(R.id.tv_offline, context.getString(R.string.app_widget_refreshing));
                    if (mIsTalkBackServiceEnable) {
                        DeviceStatus device = WidgetCacheUtils.getCacheDeviceStatus(widgetId);
                        if (device != null) {
                            views.setContentDescription(R.id.layout_device_info, device.getDeviceName() + "," + device.getRoomName()
                                    + "," + context.getString(R.string.talkback_widget_refreshing) + "," + context.getString(R.string.talkback_widget_click_enter_control_page));
                        }
                    }
                    AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
                    removeWidgetBundle(context, widgetId);
                    requestWidgetDeviceStatus(context, widgetId, deviceId, true);
                    reportAction = "离线刷新";
                } else if ("vivo.vhome.appwidget.action.POWER".equals(action)) {
                    // The power extra holds the target state written by the power-on or power-off
                    // view. Any value other than on sends off. The request starts first and the
                    // loading spinner is shown after it; the response later redraws the widget or
                    // queries its status again.
                    String power = IntentUtils2.getStringExtraSafe(intent, "power");
                    controlCameraPower(context, widgetId, deviceId, "on".equals(power));
                    RemoteViews views = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
                    views.setViewVisibility(R.id.progressbar_loading, View.VISIBLE);
                    AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
                    removeWidgetBundle(context, widgetId);
                    reportAction = "开关";
                } else if ("vivo.vhome.appwidget.action.SCREENSHOT".equals(action)) {
                    // Copies the device's cached snapshot file into the photo library without any
                    // network request. The toast text follows the boolean result.
                    boolean isSuccess = FileUtils2.saveCameraSnapshotToPhotos(context, WidgetCacheUtils.getCameraSnapshotFilepath(deviceId));
                    ToastUtils.showToast(context, context.getString(isSuccess ? R.string.app_widget_save_image_to_photo : R.string.app_widget_operation_fail));
                    reportAction = "截图";
                } else if ("vivo.vhome.appwidget.action.REFRESH_SCREENSHOT".equals(action)) {
                    // The done flag works as a lock: taps while a refresh is running fall through
                    // with no action and no report. A camera that cannot take screenshots only
                    // gets a firmware toast, and the flag stays set. Otherwise the flag is cleared
                    // here, and every end path of refreshCameraScreenshot sets it again.
                    boolean isCacheClickRefreshDone = WidgetCacheUtils.isClickCacheCameraScreenshotRefreshDone(widgetId);
                    if (isCacheClickRefreshDone) {
                        VHomeLog.logDebug(TAG, "[onReceive] click refresh screenshot");
                        if (WidgetDeviceManager.isCameraNotSupportScreenshot(widgetId)) {
                            ToastUtils.showToast(context, context.getString(R.string.app_widget_upgrade_the_camera_firmware));
                        } else {
                            WidgetCacheUtils.setClickCacheCameraScreenshotRefreshDone(widgetId, false);
                            refreshCameraScreenshot(context, widgetId, deviceId);
                        }
                        reportAction = "摄像头刷新";
                    }
                }
                if (!TextUtils.isEmpty(reportAction)) {
                    WidgetDeviceManager.reportWidgetClick(widgetId, 2, reportAction);
                }
                break;
            default:
                super.onReceive(context, intent);
                break;
        }
    }

    /**
     * Redraws each id through the default overload, which reports exposure. The ids come from the
     * system update broadcast or from the WIDGET_STATUS_CHANGE path in onReceive.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        VHomeLog.logDebug(TAG, String.format("onUpdate appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));
        for (int widgetId : appWidgetIds) {
            updateRemoteViews(context, widgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    /**
     * Clears each removed card's cached data, then sends a single deleted report per call, however
     * many ids the call carries.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        VHomeLog.logDebug(TAG, String.format("onDeleted appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));
        for (int cardId : appWidgetIds) {
            WidgetCacheUtils.clearCacheSpDataForCamera(cardId);
        }
        DataReportHelper.reportWidgetDeleted(WidgetDeviceManager.getReportFrom(2));
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
    }

    /**
     * updateAppWidgetOptions in the hint-flag helpers makes the system send an options-changed
     * broadcast. This empty override lets those broadcasts pass without a redraw.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {}

    /**
     * Default redraw, used by onUpdate; it always reports exposure.
     */
    private void updateRemoteViews(Context context, int widgetId) {
        updateRemoteViews(context, widgetId, true);
    }

    /**
     * Chooses the view for one widget. For a widget with a device: logged out clears its cache and
     * shows the login view; an open list request skips drawing; a changed account shows
     * add-device; otherwise the cached state is drawn and then the list is queried again. For a
     * widget without a device, the view is drawn from the user-instructions callback.
     * isReportExposure false, passed by the device guard in onReceive, suppresses all reports.
     */
    private void updateRemoteViews(Context context, int widgetId, boolean isReportExposure) {
        VHomeLog.logDebug(TAG, "[updateRemoteViews] start widgetId=" + widgetId);
        if (WidgetCacheUtils.isWidgetAddDevice(widgetId)) {
            boolean isLogin = AccountManager2.getInstance().isLoggedIn();
            VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] isLogin=%s", isLogin));
            if (isLogin) {
                // requestWidgetDeviceListStatus raises this flag and its callback clears it.
                // Returning here keeps an update broadcast from drawing old cache over a request
                // that is still running.
                boolean isRequestingData = WidgetCacheUtils.getCacheWidgetRequestingData(widgetId);
                if (isRequestingData) {
                    //正在刷新，此时不做任何处理
                    VHomeLog.logWarn(TAG, "[updateRemoteViews] widget is requesting data");
                    return;
                }
                boolean isAccountChanged = WidgetCacheUtils.isAccountChanged(widgetId);
                if (isAccountChanged) {
                    VHomeLog.logDebug(TAG, "[updateRemoteViews] widget no cache data");
                    updateWidgetAddDevice(context, widgetId);
                } else {
                    VHomeLog.logDebug(TAG, "[updateRemoteViews] widget show cache data");
                    // The hint flag is set before the cache is drawn, so a powered-on camera
                    // without a cached snapshot shows the no-screenshot text. The list query that
                    // follows has no snapshot refresh and no failure toast.
                    setWidgetBundleShowNoScreenshotTip(context, widgetId);
                    updateShowCacheData(context, widgetId);
                    requestWidgetDeviceListStatus(context, widgetId);
                }
            } else {
                WidgetCacheUtils.clearCacheSpDataForCamera(widgetId, true);
                updateWidgetNotLogin(context, widgetId);
            }
            if (isReportExposure) {
                WidgetDeviceManager.reportWidgetExposure(widgetId, 2);
            }
        } else {
            // On the first exposure the widget is marked as exposed, its id is registered, and the
            // add-device view is drawn at once, before the asynchronous query below. The callback
            // then skips that redraw for a logged-in user, and it reports the widget as added
            // instead of exposed.
            boolean isFirstExpose = WidgetCacheUtils.isWidgetFirstExpose(widgetId);
            if (isFirstExpose) {
                WidgetCacheUtils.setWidgetFirstExposed(widgetId);
                WidgetCacheUtils.setAppWidgetId(widgetId);
                updateWidgetAddDevice(context, widgetId);
            }
            // When user instructions are still needed, the callback draws the unauthorized view
            // and sends no report. Otherwise it draws by login state and then sends the added or
            // exposure report.
            VHomeUtils.queryNeedShowUserInstructions(new WidgetConstant.CallBack() {
                @Override
                public void getWidgetCacheData(boolean userInstruction) {
                    VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] isNeedUserInstruction=%s", userInstruction));
                    if (userInstruction) {
                        //需要用户须知时显示未授权界面
                        updateWidgetUnauthorized(context, widgetId);
                    } else {
                        boolean isLogin = AccountManager2.getInstance().isLoggedIn();
                        VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] isLogin=%s", isLogin));
                        if (isLogin) {
                            if (!isFirstExpose) {
                                updateWidgetAddDevice(context, widgetId);
                            }
                        } else {
                            updateWidgetNotLogin(context, widgetId);
                        }
                        if (isReportExposure) {
                            if (isFirstExpose) {
                                DataReportHelper.reportWidgetAdded(WidgetDeviceManager.getReportFrom(2));
                            } else {
                                WidgetDeviceManager.reportWidgetExposure(widgetId, 2);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles a finished deletion. If the deleted id is the shown one, a list of one entry or
     * fewer resets the widget to add-device. A longer list has its next id chosen from the list
     * while it still holds the deleted id; that id is stored as shown, and then the deleted id is
     * removed. Example: shown A in [A, B, C] saves [B, C]. An id only in the list is removed and
     * the shown device stays. An id in neither place changes nothing.
     */
    private void deleteDeviceDone(Context context, int widgetId, String did) {
        String showDid = WidgetCacheUtils.getCacheDeviceId(widgetId);
        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
        VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] deleteDid=%s, showDid=%s, didList=%s", did, showDid, deviceIdList));
        if (TextUtils.equals(did, showDid)) {//包含没有设备则恢复到添加设备
            if (deviceIdList.size() <= 1) {
                WidgetCacheUtils.clearCacheSpDataForCamera(widgetId, true);
                updateWidgetAddDevice(context, widgetId);
            } else {
                String nextDid = WidgetDeviceManager.findNextDeviceId(showDid, deviceIdList);
                WidgetCacheUtils.setCacheDeviceAndOpenId(widgetId, nextDid);//有新设备，则展示新设备
                VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] nextDid=%s", nextDid));
                deviceIdList.remove(did);
                WidgetCacheUtils.setCacheDeviceIdList(widgetId, deviceIdList);
                VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] deviceIdList=%s", deviceIdList));
                // Both removal paths query the remaining list with a snapshot refresh and without
                // a failure toast.
                requestWidgetDeviceListStatus(context, widgetId, deviceIdList, true);
            }
        } else if (deviceIdList.contains(did)) {//无需更新UI，刷新新的设备列表即可
            deviceIdList.remove(did);
            WidgetCacheUtils.setCacheDeviceIdList(widgetId, deviceIdList);
            VHomeLog.logDebug(TAG, String.format("[deleteDeviceDone] deviceIdList=%s", deviceIdList));
            requestWidgetDeviceListStatus(context, widgetId, deviceIdList, true);
        }
    }


    /**
     * Background refresh used by updateRemoteViews: no snapshot refresh and no toast. A cache with
     * no ids returns before any request, so the requesting flag is never raised in that case.
     */
    private void requestWidgetDeviceListStatus(Context context, int widgetId) {
        VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceListStatus] widgetId=%s", widgetId));
        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
        if (CollectionUtils.isCollectionEmpty(deviceIdList)) {
            VHomeLog.logErrorWithTag(TAG, "[requestWidgetDeviceListStatus] deviceIdList is empty");
            return;
        }
        requestWidgetDeviceListStatus(context, widgetId, deviceIdList, false, false);
    }

    /**
     * Overload for list changes from onReceive and deleteDeviceDone; failures stay silent.
     */
    private void requestWidgetDeviceListStatus(Context context, int widgetId, List<String> deviceIdList, boolean isScreenshot) {
        requestWidgetDeviceListStatus(context, widgetId, deviceIdList, isScreenshot, false);
    }

    /**
     * Queries all listed devices in one request. The requesting flag is raised before the call and
     * cleared first in the callback, whatever the code, so updateRemoteViews skips drawing only
     * while the request is open. A DeviceStatusResponse goes to the device manager before the code
     * is checked, so the manager gets the data even when the code is not 200.
     */
    private void requestWidgetDeviceListStatus(Context context, int widgetId, List<String> deviceIdList, boolean isScreenshot, boolean isToast) {
        WidgetCacheUtils.setCacheWidgetRequestingData(widgetId, true);
        VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceListStatus], widgetId=%s, deviceIdList=%s, isQueryScreenshot=%s, isShowToastException=%s", widgetId, deviceIdList, isScreenshot, isToast));
        RequestHelper.queryWidgetDeviceListStatus(deviceIdList, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object o) {
                WidgetCacheUtils.setCacheWidgetRequestingData(widgetId, false);
                if (o instanceof DeviceStatusResponse) {
                    DeviceStatusResponse response = (DeviceStatusResponse) o;
                    WidgetDeviceManager.dealRequestWidgetDeviceListStatusResponseData(widgetId, 2, deviceIdList, response);
                }
                if (code == 200) {
                    // findWidgetDeviceByResponse picks this widget's status from the response.
                    // Result 100000 means no displayable device and resets the widget to
                    // add-device. Any other result is drawn. A 200 result with isScreenshot also
                    // starts a snapshot refresh, but only for a device that is online (1), has
                    // power on and supports screenshots. An unsupported camera gets a toast only
                    // when isToast is true.
                    DeviceStatus deviceStatus = WidgetDeviceManager.findWidgetDeviceByResponse(widgetId, (DeviceStatusResponse) o);
                    int resultCode = deviceStatus.getResult();
                    VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceListStatus] widgetId=%s, did=%s, resultCode=%s", widgetId, deviceStatus.getDeviceId(), resultCode));
                    if (resultCode == 100000) {
                        VHomeLog.logWarn(TAG, String.format("[requestWidgetDeviceListStatus] no displayable device"));
                        updateWidgetAddDevice(context, widgetId);
                    } else {
                        if (resultCode == 200 && isScreenshot) {
                            if (deviceStatus.getOnline() == 1 && TextUtils.equals("on", deviceStatus.getStatus().getPower())) {
                                if (WidgetDeviceManager.isCameraNotSupportScreenshot(widgetId)) {
                                    //不支持截图
                                    if (isToast) {
                                        ToastUtils.showToast(context, context.getString(R.string.app_widget_upgrade_the_camera_firmware));
                                    }
                                } else {
                                    refreshCameraScreenshot(context, widgetId, String.valueOf(deviceStatus.getDeviceId()));
                                }
                            }
                        }
                        updateUIContainsAnim(context, widgetId, deviceStatus);
                    }
                } else {
                    VHomeLog.logErrorWithTag(TAG, "[requestWidgetDeviceStatus] query fail");
                    showToast(context, isToast);
                }
            }
        });
    }

    /**
     * Single-device overload with isToast true, so its callers in onReceive and controlCameraPower
     * show a toast when the query fails.
     */
    private void requestWidgetDeviceStatus(Context context, int widgetId, String did, boolean isScreenshot) {
        requestWidgetDeviceStatus(context, widgetId, did, isScreenshot, true);
    }

    /**
     * Queries one device. On 200, the answer is dropped when the widget's shown device changed
     * after the call was made, for example after a switch tap during the request; only the cache's
     * last-device record is updated then. Otherwise the first status in the data is drawn. The
     * same online, power-on and screenshot-support checks as the list query decide whether a
     * snapshot refresh starts.
     */
    private void requestWidgetDeviceStatus(Context context, int widgetId, String did, boolean isScreenshot, boolean isToast) {
        VHomeLog.logDebug(TAG, String.format("[requestWidgetDeviceStatus] widgetId=%s, did=%s, isQueryScreenshot=%s", widgetId, did, isScreenshot));
        RequestHelper.queryWidgetDeviceStatus(widgetId, 2, did, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object o) {
                if (code == 200) {
                    boolean isChange = WidgetCacheUtils.isWidgetDeviceIdChanged(widgetId, did);//查询数据时widget显示的设备已变化
                    if (isChange) {
                        WidgetCacheUtils.setCacheLastDeviceJson(widgetId);
                        VHomeLog.logWarn(TAG, "[queryWidgetDeviceStatus] widget show device has changed");
                        return;
                    }
                    // Only the first entry is read, because the request named one device.
                    DeviceStatus deviceStatus = ((DeviceStatusResponse) o).getData().get(0);
                    if (deviceStatus.getResult() == 200 && isScreenshot) {
                        if (deviceStatus.getOnline() == 1 && TextUtils.equals("on", deviceStatus.getStatus().getPower())) {
                            if (WidgetDeviceManager.isCameraNotSupportScreenshot(widgetId)) {
                                //不支持截图
                                if (isToast) {
                                    ToastUtils.showToast(context, context.getString(R.string.app_widget_upgrade_the_camera_firmware));
                                }
                            } else {
                                refreshCameraScreenshot(context, widgetId, did);
                            }
                        }
                    }
                    updateUIContainsAnim(context, widgetId, deviceStatus);
                } else {
                    VHomeLog.logErrorWithTag(TAG, "[requestWidgetDeviceStatus] query fail");
                    showToast(context, isToast);
                }
            }
        });
    }

    /**
     * Shared failure toast for both status queries. Background list refreshes pass false and stay
     * silent.
     */
    private void showToast(Context context, boolean isToast) {
        if (isToast) {
            ToastUtils.showToast(context, R.string.app_widget_operation_fail);
        }
    }

    /**
     * Sends one power command whose value is on or off. A 200 code with result 200 queries the
     * device again with a snapshot refresh, so a camera that was just turned on gets a fresh
     * picture. Any other result is drawn directly; for example 401 gives the offline view. A
     * failed request only shows a toast.
     */
    private void controlCameraPower(Context context, int widgetId, String did, boolean isPowerOn) {
        Map<String, Object> params = new HashMap<>();
        params.put("vivo_std_power", isPowerOn ? "on" : "off");
        VHomeLog.logDebug(TAG, String.format("[controlCameraPower], widgetId=%s, did=%s, params=%s", widgetId, did, params));
        RequestHelper.controlWidgetDevice(did, params, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object o) {
                if (code == 200) {
                    DeviceStatusResponse deviceStatusResponse = (DeviceStatusResponse) o;
                    DeviceStatus deviceStatus = deviceStatusResponse.getData().get(0);
                    int resultCode = deviceStatus.getResult();
                    if (resultCode == 200) {
                        requestWidgetDeviceStatus(context, widgetId, did, true);
                    } else {
                        updateUIContainsAnim(context, widgetId, deviceStatus);
                    }
                } else {
                    VHomeLog.logErrorWithTag(TAG, "[controlCameraPower] control device fail");
                    ToastUtils.showToast(context, context.getString(R.string.app_widget_operation_fail));
                }
            }
        });
    }

    /**
     * Refreshes a snapshot in three steps: get a token, wait TIME_INTERVAL, then poll for the
     * image URL with that token until a query succeeds or REQUEST_MAX_COUNT is passed. Every end
     * path sets the done flag back to true, which reopens REFRESH_SCREENSHOT. Each end path also
     * reports a timestamp with its own code: 10000 after success, 10001 after a token failure, and
     * 10002 after the last retry.
     */
    private void refreshCameraScreenshot(Context context, int widgetId, String did) {
        VHomeLog.logDebug(TAG, "[refreshCameraScreenshot]");
        RequestHelper.queryCameraScreenshotToken(did, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object o) {
                VHomeLog.logDebug(TAG, String.format("[queryCameraScreenshotToken] code=%s", code));
                if (code == 200) {
                    mRequestCount = 0;
                    // A handler on the main looper runs each URL query after the delay. Retries
                    // post back to this same handler with the token in msg.obj, so every attempt
                    // uses the one token from the first response.
                    Handler mHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            String token = (String) msg.obj;
                            VHomeLog.logDebug(TAG, "[queryCameraScreenshot] query screenshot by token");
                            RequestHelper.queryCameraScreenshot(token, new RequestHelper.ResultCallback() {
                                @Override
                                public void onResponse(int code, Object o) {
                                    if (code == 200) {
                                        // On success the image is downloaded and drawn first; the
                                        // server copy is then deleted by token, and the delete
                                        // result is only logged.
                                        String url = (String) o;
                                        updateUIShowImage(context, widgetId, did, url);
                                        RequestHelper.deleteCameraScreenshot(token, new RequestHelper.ResultCallback() {
                                            @Override
                                            public void onResponse(int code, Object o) {
                                                VHomeLog.logDebug(TAG, String.format("[deleteCameraScreenshot] code=%s", code));
                                            }
                                        });
                                        WidgetDeviceManager.reportException(2, 10000, DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                        WidgetCacheUtils.setClickCacheCameraScreenshotRefreshDone(widgetId, true);
                                    } else {
                                        VHomeLog.logErrorWithTag(TAG, String.format("[queryCameraScreenshot] query camera screenshot url fail, requestCount=%s", mRequestCount));
                                        // Counter trace: it is 1 at the first query. Failures
                                        // raise it to 2, 3, 4 and 5, each with a retry 200 ms
                                        // later. The fifth failure raises it to 6, which shows an
                                        // error toast and the no-screenshot text.
                                        mRequestCount++;
                                        if (mRequestCount <= REQUEST_MAX_COUNT) {
                                            Message message = obtainMessage();
                                            message.obj = token;
                                            sendMessageDelayed(message, TIME_INTERVAL);
                                        } else {
                                            ToastUtils.showToast(context, R.string.app_widget_screenshot_refresh_error);
                                            WidgetDeviceManager.reportException(2, 10002, DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                            WidgetCacheUtils.setClickCacheCameraScreenshotRefreshDone(widgetId, true);
                                            updateUINotImage(context, widgetId);
                                        }
                                    }
                                }
                            });
                        }
                    };
                    // The first message carries the token response. The counter goes to 1 before
                    // sending, and the retry limit counts from that value.
                    Message message = mHandler.obtainMessage();
                    message.obj = o;
                    mRequestCount++;
                    mHandler.sendMessageDelayed(message, TIME_INTERVAL);
                } else {
                    // A token failure ends the refresh at once without polling and shows the
                    // no-screenshot text.
                    VHomeLog.logErrorWithTag(TAG, "[queryCameraScreenshotToken] query camera screenshot token fail");
                    ToastUtils.showToast(context, R.string.app_widget_screenshot_refresh_error);
                    WidgetDeviceManager.reportException(2, 10001, DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    WidgetCacheUtils.setClickCacheCameraScreenshotRefreshDone(widgetId, true);
                    updateUINotImage(context, widgetId);
                }
            }
        });
    }

    /**
     * Shown while user instructions are pending. The whole card opens the in-app jump screen with
     * the widget id and class id 2, and without the report_action extra that the login and
     * add-device views add. FLAG_IMMUTABLE is enough here because the extras depend only on the
     * widget id, which the request code already fixes.
     */
    private void updateWidgetUnauthorized(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        remoteViews.addView(R.id.layout_app_widget, new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_unauthorized_view));
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, InnerJumpActivity.class);
        intent.putExtra("iot_app_from", "camera_widget");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 2);
        remoteViews.setOnClickPendingIntent(R.id.layout_unauthorized, PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_NOT_AUTHORIZED), intent, PendingIntent.FLAG_IMMUTABLE));
        if (mIsTalkBackServiceEnable) {
            remoteViews.setContentDescription(R.id.layout_unauthorized, context.getString(R.string.talkback_widget_user_unauthorized));
        }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetUnauthorized] widgetId=%s", widgetId));
    }

    /**
     * Login prompt. The card opens the jump screen with action_goto_login_page as report_action.
     */
    private void updateWidgetNotLogin(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        remoteViews.addView(R.id.layout_app_widget, new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_not_login_view));
        remoteViews.setTextViewText(R.id.tv_widget_name, context.getString(R.string.app_widget_camera));
        Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("iot_app_from", "camera_widget");
        intent.putExtra("report_action", "action_goto_login_page");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 2);
        remoteViews.setOnClickPendingIntent(R.id.layout_no_login, PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_GOTO_LOGIN_PAGE), intent, PendingIntent.FLAG_IMMUTABLE));
        if (mIsTalkBackServiceEnable) {
            remoteViews.setContentDescription(R.id.layout_no_login, context.getString(R.string.talkback_widget_not_login));
        }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetNotLogin] widgetId=%s", widgetId));
    }

    /**
     * Full redraw to the add-device sub-layout with its click enabled.
     */
    private void updateWidgetAddDevice(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        remoteViews.addView(R.id.layout_app_widget, updateWidgetAddDevice1(context, widgetId, true));
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetAddDevice] widgetId=%s", widgetId));
    }

    /**
     * Builds the add-device sub-layout. With isGotoManagerPage false, only the title is set and no
     * click is attached. This happens when getRemoteViews builds a 404 or 405 status for the
     * outgoing half of an animation.
     */
    private RemoteViews updateWidgetAddDevice1(Context context, int widgetId, boolean isGotoManagerPage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_add_device_view);
        remoteViews.setTextViewText(R.id.tv_widget_name, context.getString(R.string.app_widget_camera));
        if (isGotoManagerPage) {
            Intent intent = new Intent(context, InnerJumpActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("iot_app_from", "camera_widget");
            intent.putExtra("report_action", "action_goto_device_manage_page");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("widget_class_id", 2);
            remoteViews.setOnClickPendingIntent(R.id.layout_no_device, PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_GOTO_DEVICE_MANAGER_PAGE), intent, PendingIntent.FLAG_IMMUTABLE));
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_no_device, context.getString(R.string.talkback_widget_add_device));
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetAddDevice1] widgetId=%s", widgetId));
        return remoteViews;
    }

    /**
     * Builds the view for result 302. The reauthorize link and the device info area share one
     * PendingIntent carrying the device id. Extras do not count when PendingIntents are matched,
     * so FLAG_UPDATE_CURRENT lets a later build for another device overwrite the extras of the
     * intent already held under this request code.
     */
    private RemoteViews updateWidgetDeviceUnauthorized(Context context, int widgetId, DeviceStatus deviceStatus, boolean isGotoDeviceControlPage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_device_unauthorized_view);
        // The power button is hidden in this state, as it is in the unconfirmed, offline and
        // failure views.
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        String did = String.valueOf(deviceStatus.getDeviceId());
        isShowSwitchDevice(context, widgetId, did, remoteViews, isGotoDeviceControlPage);
        if (isGotoDeviceControlPage) {
            Intent intent = new Intent(context, InnerJumpActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("iot_app_from", "camera_widget");
            intent.putExtra("report_action", "action_device_unauthorized");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", did);
            intent.putExtra("widget_class_id", 2);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_DEVICE_UNAUTHORIZED), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_device_reauthorize, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.layout_device_info, pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_device_reauthorize, context.getString(R.string.app_widget_device_reauthorize) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_device_info, deviceStatus.getDeviceName() + "," + deviceStatus.getRoomName()
                        + "," + context.getString(R.string.app_widget_device_unauthorized) + "," + context.getString(R.string.talkback_widget_click_enter_authorized_page));
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetDeviceUnauthorized] widgetId=%s, did=%s", widgetId, did));
        return remoteViews;
    }

    /**
     * Result 301 view, built like the 302 view. Its link and info area open the confirmation step
     * with action_unconfirmed_authorized.
     */
    private RemoteViews updateWidgetDeviceNotConfirmAuthorization(Context context, int widgetId, DeviceStatus deviceStatus, boolean isGotoDeviceControlPage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_device_unconfirmed_authorized_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        String did = String.valueOf(deviceStatus.getDeviceId());
        isShowSwitchDevice(context, widgetId, did, remoteViews, isGotoDeviceControlPage);
        if (isGotoDeviceControlPage) {
            Intent intent = new Intent(context, InnerJumpActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("iot_app_from", "camera_widget");
            intent.putExtra("report_action", "action_unconfirmed_authorized");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", did);
            intent.putExtra("widget_class_id", 2);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_DEVICE_UNCONFIRMED_AUTHORIZATION), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_device_goto_authorization, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.layout_device_info, pendingIntent);
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_device_goto_authorization, context.getString(R.string.app_widget_device_goto_verify) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_device_info, deviceStatus.getDeviceName() + "," + deviceStatus.getRoomName()
                        + "," + context.getString(R.string.app_widget_device_be_verified) + "," + context.getString(R.string.talkback_widget_click_enter_confirm_authorization_page));
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetDeviceNotConfirmAuthorization] widgetId=%s, did=%s", widgetId, did));
        return remoteViews;
    }

    /**
     * Draws the cached status without animation. A cached result of 100000 gives the add-device
     * view, as in the list query.
     */
    private void updateShowCacheData(Context context, int widgetId) {
        VHomeLog.logDebug(TAG, "[updateShowCacheData]");
        DeviceStatus deviceStatus = WidgetCacheUtils.getCacheDeviceStatus(widgetId);
        if (deviceStatus.getResult() == 100000) {
            VHomeLog.logDebug(TAG, "[updateShowCacheData] device cache data is exception");
            updateWidgetAddDevice(context, widgetId);
            return;
        }
        updateUI(context, widgetId, deviceStatus);
    }

    /**
     * 按设备状态刷新卡片界面
     */
    private void updateUI(Context context, int widgetId, DeviceStatus deviceStatus) {
        // Unlike updateUIContainsAnim, this neither compares with nor records the last device, and
        // it keeps the snapshot files of powered-off devices.
        if (deviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUI] device info is empty");
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        RemoteViews subRemoteViews = getRemoteViews(context, widgetId, deviceStatus, true);
        if (subRemoteViews == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUI] subRemoteViews is null");
            return;
        }
        remoteViews.addView(R.id.layout_app_widget, subRemoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateUI] widgetId=%s, did=%s", widgetId, deviceStatus.getDeviceId()));
    }

    /**
     * Draws a status and animates from the one drawn before. Both halves come from getRemoteViews:
     * the incoming half has clicks and the outgoing half, built with false, has none. With no last
     * status, or when isCameraDeviceStatusChanged reports no change, only the new view is added.
     */
    private void updateUIContainsAnim(Context context, int widgetId, DeviceStatus deviceStatus) {
        if (deviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUIContainsAnim] device info is empty");
            return;
        }
        String did = String.valueOf(deviceStatus.getDeviceId());
        VHomeLog.logDebug(TAG, "[updateUIContainsAnim] start");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.removeAllViews(R.id.layout_app_widget);
        RemoteViews currentDeviceRemoteViews = getRemoteViews(context, widgetId, deviceStatus, true);
        if (currentDeviceRemoteViews == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateUIContainsAnim] currentDeviceRemoteViews is null");
            return;
        }
        DeviceStatus lastDeviceStatus = WidgetCacheUtils.getCacheLastDeviceStatus(widgetId);
        VHomeLog.logDebug(TAG, String.format("[updateUIContainsAnim] lastDevice is null? %s", lastDeviceStatus == null));
        if (lastDeviceStatus == null || !WidgetDeviceManager.isCameraDeviceStatusChanged(deviceStatus, lastDeviceStatus)) {
            remoteViews.addView(R.id.layout_app_widget, currentDeviceRemoteViews);
        } else {
            RemoteViews lastDeviceRemoteViews = getRemoteViews(context, widgetId, lastDeviceStatus, false);
            if (lastDeviceRemoteViews == null) {
                VHomeLog.logErrorWithTag(TAG, "[updateUIContainsAnim] lastDeviceRemoteViews is null");
                return;
            }
            RemoteViews animInRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_remote_layout_anim_in);
            RemoteViews animOutRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_remote_layout_anim_out);
            animInRemoteViews.addView(R.id.layout_app_widget_anim_in, currentDeviceRemoteViews);
            animOutRemoteViews.addView(R.id.layout_app_widget_anim_out, lastDeviceRemoteViews);
            remoteViews.addView(R.id.layout_app_widget, animInRemoteViews);
            remoteViews.addView(R.id.layout_app_widget, animOutRemoteViews);
            VHomeLog.logDebug(TAG, String.format("[updateUIContainsAnim] widgetId=%s, lastDid=%s", widgetId, lastDeviceStatus.getDeviceId()));
            // The incoming half is backed by the cached snapshot when the new state has power on
            // and a snapshot file exists; otherwise it gets a black background. A powered-off
            // device never shows an old image during the animation.
            if (TextUtils.equals("on", deviceStatus.getStatus().getPower())) {
                if (WidgetCacheUtils.isCacheExistsCameraSnapshot(did)) {
                    animInRemoteViews.setImageViewBitmap(R.id.iv_app_widget_anim_in, BitmapUtil.loadScaledBitmap(WidgetCacheUtils.getCameraSnapshotFilepath(did)));
                    animInRemoteViews.setViewVisibility(R.id.iv_app_widget_anim_in, View.VISIBLE);
                } else {
                    animInRemoteViews.setInt(R.id.layout_app_widget_anim_in, "setBackgroundColor", context.getColor(R.color.black));
                }
            } else {
                animInRemoteViews.setInt(R.id.layout_app_widget_anim_in, "setBackgroundColor", context.getColor(R.color.black));
            }
        }
        // After the push, this device is stored as the last one for the next comparison. A device
        // reported off loses its snapshot file and time, so its next power-on view shows no old
        // picture until a new refresh succeeds.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateUIContainsAnim] widgetId=%s, did=%s, end", widgetId, did));
        WidgetCacheUtils.setCacheLastDevice(widgetId, did);
        if (TextUtils.equals("off", deviceStatus.getStatus().getPower())) {
            FileUtils2.deleteFile(WidgetCacheUtils.getCameraSnapshotFilepath(did));
            WidgetCacheUtils.removeCacheCameraScreenshotTime(did);
            VHomeLog.logDebug(TAG, "[updateUIContainsAnim] device power off, delete cache camera snapshot file");
        }
    }

    /**
     * Maps result codes to sub-layouts. 200 with power off gives the off view; any other power
     * value, including none, gives the on view. 401 gives offline, 302 unauthorized, 301
     * unconfirmed, 404 and 405 add-device, and 400 or any other code the failure view.
     * isGoToDeviceControlPage is passed through and turns all clicks on or off. Null is returned
     * only for a null status.
     */
    private RemoteViews getRemoteViews(Context context, int widgetId, DeviceStatus deviceStatus, boolean isGoToDeviceControlPage) {
        if (deviceStatus == null) {
            VHomeLog.logErrorWithTag(TAG, "[getRemoteViews] device info is empty");
            return null;
        }
        RemoteViews subRemoteViews;
        int resultCode = deviceStatus.getResult();
        VHomeLog.logDebug(TAG, String.format("[getRemoteViews] widgetId=%s, did=%s, result=%s", widgetId, deviceStatus.getDeviceId(), resultCode));
        if (resultCode == 200) {//查询成功
            if (TextUtils.equals("off", deviceStatus.getStatus().getPower())) {//开关状态为关
                subRemoteViews = updateWidgetPowerOff(context, widgetId, deviceStatus, isGoToDeviceControlPage);
            } else {//为开
                subRemoteViews = updateWidgetPowerOn(context, widgetId, deviceStatus, isGoToDeviceControlPage);
            }
        } else if (resultCode == 401) {//已离线
            subRemoteViews = updateWidgetOffline(context, widgetId, deviceStatus, isGoToDeviceControlPage);
        } else if (resultCode == 302) {//未授权
            VHomeLog.logErrorWithTag(TAG, "[getRemoteViews] device unauthorized");
            subRemoteViews = updateWidgetDeviceUnauthorized(context, widgetId, deviceStatus, isGoToDeviceControlPage);
        } else if (resultCode == 301) {//未确认授权
            VHomeLog.logErrorWithTag(TAG, "[getRemoteViews] device unconfirmed authorization");
            subRemoteViews = updateWidgetDeviceNotConfirmAuthorization(context, widgetId, deviceStatus, isGoToDeviceControlPage);
        } else if (resultCode == 404
                || resultCode == 405) {//设备不存在或者没有此设备
            VHomeLog.logErrorWithTag(TAG, "[getRemoteViews] device is not exist");
            subRemoteViews = updateWidgetAddDevice1(context, widgetId, isGoToDeviceControlPage);
        } else if (resultCode == 400) {
            VHomeLog.logErrorWithTag(TAG, "[getRemoteViews] query device fail");
            subRemoteViews = updateWidgetFail1(context, widgetId, deviceStatus, isGoToDeviceControlPage);
        } else {
            VHomeLog.logErrorWithTag(TAG, "[getRemoteViews] query device exception");
            subRemoteViews = updateWidgetFail1(context, widgetId, deviceStatus, isGoToDeviceControlPage);
        }
        return subRemoteViews;
    }

    /**
     * The failure view uses the offline layout and differs from it only in the not-connected text.
     * Its refresh link sends CLICK_IT_REFRESH back to this provider, and the device info area
     * opens the control page.
     */
    private RemoteViews updateWidgetFail1(Context context, int widgetId, DeviceStatus deviceStatus, boolean isGotoControlPage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_offline_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        remoteViews.setTextViewText(R.id.tv_offline, context.getString(R.string.app_widget_device_not_connect));
        String did = String.valueOf(deviceStatus.getDeviceId());
        isShowSwitchDevice(context, widgetId, did, remoteViews, isGotoControlPage);
        if (isGotoControlPage) {
            clickViewToControlPage(context, widgetId, did, remoteViews, R.id.layout_device_info);
            Intent intent = new Intent(context, CameraWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.CLICK_IT_REFRESH");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", did);
            remoteViews.setOnClickPendingIntent(R.id.tv_click_it_refresh, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_CLICK_IT_REFRESH), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_click_it_refresh, context.getString(R.string.talkback_widget_refresh_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_device_info, deviceStatus.getDeviceName() + "," + deviceStatus.getRoomName()
                        + "," + context.getString(R.string.app_widget_device_not_connect) + "," + context.getString(R.string.talkback_widget_click_enter_control_page));
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetFail1] widgetId=%s, did=%s", widgetId, did));
        return remoteViews;
    }

    /**
     * Result 401 view: the same build as the failure view, with the offline text.
     */
    private RemoteViews updateWidgetOffline(Context context, int widgetId, DeviceStatus deviceStatus, boolean isGotoControlPage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_offline_view);
        remoteViews.setViewVisibility(R.id.iv_power, View.GONE);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        remoteViews.setTextViewText(R.id.tv_offline, context.getString(R.string.app_widget_device_offline));
        String did = String.valueOf(deviceStatus.getDeviceId());
        isShowSwitchDevice(context, widgetId, did, remoteViews, isGotoControlPage);
        if (isGotoControlPage) {
            clickViewToControlPage(context, widgetId, did, remoteViews, R.id.layout_device_info);
            Intent intent = new Intent(context, CameraWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.CLICK_IT_REFRESH");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", did);
            remoteViews.setOnClickPendingIntent(R.id.tv_click_it_refresh, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_CLICK_IT_REFRESH), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.tv_click_it_refresh, context.getString(R.string.talkback_widget_refresh_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_device_info, deviceStatus.getDeviceName() + "," + deviceStatus.getRoomName()
                        + "," + context.getString(R.string.app_widget_device_offline) + "," + context.getString(R.string.talkback_widget_click_enter_control_page));
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetOffline] widgetId=%s, did=%s", widgetId, did));
        return remoteViews;
    }

    /**
     * Power-off view. The power button sends POWER with power on, so a tap always asks for the
     * opposite of the shown state.
     */
    private RemoteViews updateWidgetPowerOff(Context context, int widgetId, DeviceStatus deviceStatus, boolean isGotoControlPage) {
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOff], isShowPage=%s", isGotoControlPage));
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_online_power_off_view);
        remoteViews.setImageViewResource(R.id.iv_power, R.drawable.ic_widget_camera_power_off);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        String did = String.valueOf(deviceStatus.getDeviceId());
        isShowSwitchDevice(context, widgetId, did, remoteViews, isGotoControlPage);
        if (isGotoControlPage) {
            clickViewToControlPage(context, widgetId, did, remoteViews, R.id.layout_camera_power_off);
            Intent intent = new Intent(context, CameraWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.POWER");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", did);
            intent.putExtra("power", "on");
            remoteViews.setOnClickPendingIntent(R.id.iv_power, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_POWER), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.iv_power, context.getString(R.string.talkback_widget_device_power_on));
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_camera_power_off, deviceStatus.getDeviceName() + "," + deviceStatus.getRoomName()
                        + "," + context.getString(R.string.talkback_switch_has_turn_off) + "," + context.getString(R.string.talkback_widget_click_enter_control_page));
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOff] widgetId=%s, did=%s", widgetId, did));
        return remoteViews;
    }

    /**
     * Power-on view. A cached snapshot is shown with its formatTimeAgo age, and when clicks are
     * enabled it can be saved through SCREENSHOT; a stored time of 0 leaves the layout's time text
     * as it is. Building the clickable version clears the hint flag. Without a snapshot the image
     * area is hidden, and the no-screenshot text appears only when the hint flag is set. The power
     * button sends off and the refresh area sends REFRESH_SCREENSHOT.
     */
    private RemoteViews updateWidgetPowerOn(Context context, int widgetId, DeviceStatus deviceStatus, boolean isGotoControlPage) {
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOn], isShowPage=%s", isGotoControlPage));
        String did = String.valueOf(deviceStatus.getDeviceId());
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_camera_online_power_on_view);
        if (WidgetCacheUtils.isCacheExistsCameraSnapshot(did)) {
            long refreshTime = WidgetCacheUtils.getCacheCameraScreenshotTime(did);
            if (refreshTime != 0) {
                remoteViews.setTextViewText(R.id.tv_time, DateFormatUtils.formatTimeAgo(refreshTime));
            }
            remoteViews.setImageViewBitmap(R.id.iv_camera_snapshot, BitmapUtil.loadScaledBitmap(WidgetCacheUtils.getCameraSnapshotFilepath(did)));
            remoteViews.setViewVisibility(R.id.layout_screenshot, View.VISIBLE);
            if (isGotoControlPage) {
                removeWidgetBundle(context, widgetId);
                Intent intent = new Intent(context, CameraWidgetProvider.class);
                intent.setPackage(context.getPackageName());
                intent.setAction("vivo.vhome.appwidget.action.SCREENSHOT");
                intent.putExtra("widget_id", widgetId);
                intent.putExtra("device_id", did);
                remoteViews.setOnClickPendingIntent(R.id.layout_screenshot, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_SCREENSHOT), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        } else {
            remoteViews.setViewVisibility(R.id.layout_screenshot, View.GONE);
            if (isBundleShowNoScreenshotTip(context, widgetId)) {
                remoteViews.setTextViewText(R.id.tv_time, context.getString(R.string.app_widget_no_screenshot_and_refresh));
            }
        }
        remoteViews.setImageViewResource(R.id.iv_power, R.drawable.ic_widget_camera_power_on);
        remoteViews.setTextViewText(R.id.tv_brand_name, deviceStatus.getDeviceName());
        remoteViews.setTextViewText(R.id.tv_room_position, deviceStatus.getRoomName());
        isShowSwitchDevice(context, widgetId, did, remoteViews, isGotoControlPage);
        if (isGotoControlPage) {
            clickViewToControlPage(context, widgetId, did, remoteViews, R.id.layout_camera_power_on);
            Intent intent = new Intent(context, CameraWidgetProvider.class);
            intent.setPackage(context.getPackageName());
            intent.setAction("vivo.vhome.appwidget.action.POWER");
            intent.putExtra("widget_id", widgetId);
            intent.putExtra("device_id", did);
            intent.putExtra("power", "off");
            remoteViews.setOnClickPendingIntent(R.id.iv_power, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_POWER), intent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent deviceCamera = new Intent(context, CameraWidgetProvider.class);
            deviceCamera.setPackage(context.getPackageName());
            deviceCamera.setAction("vivo.vhome.appwidget.action.REFRESH_SCREENSHOT");
            deviceCamera.putExtra("widget_id", widgetId);
            deviceCamera.putExtra("device_id", did);
            remoteViews.setOnClickPendingIntent(R.id.layout_refresh, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_REFRESH_PICTURE), deviceCamera, PendingIntent.FLAG_UPDATE_CURRENT));
            if (mIsTalkBackServiceEnable) {
                remoteViews.setContentDescription(R.id.iv_power, context.getString(R.string.talkback_widget_device_power_off));
                remoteViews.setContentDescription(R.id.layout_switch_device, context.getString(R.string.talkback_widget_switch_device) + "," + context.getString(R.string.talkback_button));
                remoteViews.setContentDescription(R.id.layout_screenshot, context.getString(R.string.talkback_widget_screenshot) + "," + context.getString(R.string.talkback_button));
                // The refresh area's spoken label gives the age of the last refresh, or the
                // no-screenshot text when no time is stored.
                long time = WidgetCacheUtils.getCacheCameraScreenshotTime(did);
                if (time != 0) {
                    remoteViews.setContentDescription(R.id.layout_refresh, context.getString(R.string.talkback_widget_last_refresh, DateFormatUtils.formatTimeAgo(time)) + "," + context.getString(R.string.talkback_widget_refresh) + "," + context.getString(R.string.talkback_button));
                } else {
                    remoteViews.setContentDescription(R.id.layout_refresh, context.getString(R.string.app_widget_no_screenshot_and_refresh) + "," + context.getString(R.string.talkback_widget_refresh) + "," + context.getString(R.string.talkback_button));
                }
                remoteViews.setContentDescription(R.id.layout_camera_power_on, deviceStatus.getDeviceName() + "," + deviceStatus.getRoomName()
                        + "," + context.getString(R.string.talkback_switch_has_turn_on) + "," + context.getString(R.string.talkback_widget_click_enter_control_page));
            }
        }
        VHomeLog.logDebug(TAG, String.format("[updateWidgetPowerOn] widgetId=%s, did=%s", widgetId, did));
        return remoteViews;
    }

    /**
     * 只更新图片、其他内容不变，主要用于查询或者刷新图片失败、或者截图失败的情况
     *
     * @param context     上下文
     * @param widgetId    cardId
     */
    private void updateUINotImage(Context context, int widgetId) {
        // Sets only the time text on a new base-layout RemoteViews, then raises the hint flag so
        // later power-on redraws keep showing the no-screenshot text.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        remoteViews.setTextViewText(R.id.tv_time, context.getString(R.string.app_widget_no_screenshot_and_refresh));
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        setWidgetBundleShowNoScreenshotTip(context, widgetId);
        VHomeLog.logDebug(TAG, String.format("[updateUINotImage] widgetId=%s", widgetId));
    }

    /**
     * Downloads the URL with Glide at the snapshot size plus 6 dp each way, and get blocks until
     * the bitmap is ready. The middle 80 percent is cut out: for 1000 by 500 px that gives x 100,
     * y 50, width 800, height 400. The crop is saved as the device's snapshot file and marked as
     * cached, and the uncropped bitmap is recycled.
     */
    private void updateUIShowImage(Context context, int widgetId, String did, String url) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), REMOTE_VIEW_LAYOUT_ID);
        try {
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit(ScreenUtils2.dpToPx(302 + 6), ScreenUtils2.dpToPx(138 + 6))
                    .get();
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // For an image under 2 px wide or high, the cut size truncates to 0 and createBitmap
            // throws; the catch below handles that like a download failure.
            Bitmap bit = Bitmap.createBitmap(bitmap, (int) (width * 0.1), (int) (height * 0.1),
                    (int) (width * 0.8), (int) (height * 0.8));
            FileUtils2.saveCameraSnapshot(bit, WidgetCacheUtils.getCameraSnapshotFilepath(did));
            WidgetCacheUtils.setIsCacheExistsCameraSnapshot(did);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            remoteViews.setImageViewBitmap(R.id.iv_camera_snapshot, bit);
            remoteViews.setViewVisibility(R.id.iv_camera_snapshot, View.VISIBLE);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, String.format("[updateUIShowImage] load image error : %s", e));
            ToastUtils.showToast(context, context.getString(R.string.app_widget_screenshot_refresh_error));
            remoteViews.setViewVisibility(R.id.iv_camera_snapshot, View.GONE);
            remoteViews.setTextViewText(R.id.tv_time, context.getString(R.string.app_widget_no_screenshot_and_refresh));
            remoteViews.setViewVisibility(R.id.tv_time, View.VISIBLE);
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
            return;
        }
        remoteViews.setViewVisibility(R.id.layout_screenshot, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.tv_time, View.VISIBLE);
        // The refresh time is the moment the image was saved. It is stored per device so later
        // redraws can show its age.
        long currentTime = System.currentTimeMillis();
        remoteViews.setTextViewText(R.id.tv_time, DateFormatUtils.formatTimeAgo(currentTime));
        WidgetCacheUtils.setCacheCameraScreenshotTime(did, currentTime);
        if (mIsTalkBackServiceEnable) {
            remoteViews.setContentDescription(R.id.layout_refresh, context.getString(R.string.talkback_widget_last_refresh, DateFormatUtils.formatTimeAgo(currentTime)) + "," + context.getString(R.string.talkback_widget_refresh) + "," + context.getString(R.string.talkback_button));
        }

        Intent intent = new Intent(context, CameraWidgetProvider.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("vivo.vhome.appwidget.action.SCREENSHOT");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("device_id", did);
        remoteViews.setOnClickPendingIntent(R.id.layout_screenshot, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_SCREENSHOT), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The file and time are stored for this device even when the widget moved to another
        // device during the download; only the drawing is skipped then. The hint flag is cleared
        // in both cases.
        boolean isChange = WidgetCacheUtils.isWidgetDeviceIdChanged(widgetId, did);
        if (isChange) {
            VHomeLog.logErrorWithTag(TAG, "[updateUIShowImage] widget device has changed");
        } else {
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
        }
        removeWidgetBundle(context, widgetId);
        VHomeLog.logDebug(TAG, String.format("[updateUIShowImage] widgetId=%s, did=%s", widgetId, did));
    }

    /**
     * The switch icon is shown only when more than one device is cached for the widget. With
     * isShowPage false the icon is visible but has no click. SWITCH_DEVICE carries the currently
     * shown id, which onReceive stores as the last device before switching.
     */
    private void isShowSwitchDevice(Context context, int widgetId, String did, RemoteViews remoteViews, boolean isShowPage) {
        List<String> deviceIdList = WidgetCacheUtils.getCacheDeviceIdList(widgetId);
        VHomeLog.logDebug(TAG, String.format("[isShowSwitchDevice] widgetId=%s, did=%s, didList=%s", widgetId, did, deviceIdList));
        if (CollectionUtils.getCollectionSize(deviceIdList) > 1) {
            remoteViews.setViewVisibility(R.id.iv_switch_device, View.VISIBLE);
            if (isShowPage) {
                Intent intent = new Intent(context, CameraWidgetProvider.class);
                intent.setPackage(context.getPackageName());
                intent.setAction("vivo.vhome.appwidget.action.SWITCH_DEVICE");
                intent.putExtra("widget_id", widgetId);
                intent.putExtra("device_id", did);
                remoteViews.setOnClickPendingIntent(R.id.layout_switch_device, PendingIntent.getBroadcast(context, getRequestCode(widgetId, REQUEST_CODE_SWITCH_DEVICE), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /**
     * Opens the device control page for did from the given view. Every view of a widget uses the
     * same request code here, so FLAG_UPDATE_CURRENT keeps the newest device id in the intent.
     */
    private void clickViewToControlPage(Context context, int widgetId, String did, RemoteViews remoteViews, int clickViewId) {
        Intent deviceInfoIntent = new Intent(context, InnerJumpActivity.class);
        deviceInfoIntent.setPackage(context.getPackageName());
        deviceInfoIntent.putExtra("iot_app_from", "camera_widget");
        deviceInfoIntent.putExtra("report_action", "action_goto_device_control_page");
        deviceInfoIntent.putExtra("widget_id", widgetId);
        deviceInfoIntent.putExtra("widget_class_id", 2);
        deviceInfoIntent.putExtra("device_id", did);
        PendingIntent deviceInfoPendingIntent = PendingIntent.getActivity(context, getRequestCode(widgetId, REQUEST_CODE_GOTO_DEVICE_CONTROL_PAGE), deviceInfoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(clickViewId, deviceInfoPendingIntent);
    }

    /**
     * 检测卡片是否显示摄像头刷新后无图片提示
     */
    private boolean isBundleShowNoScreenshotTip(Context context, int cardId) {
        // Reads the flag from the widget's options bundle. A missing key reads as false, so a new
        // widget shows no hint until something sets the flag.
        Bundle bundle = AppWidgetManager.getInstance(context).getAppWidgetOptions(cardId);
        boolean isShow = bundle.getBoolean("widget_is_show_no_screenshot_tip");
        VHomeLog.logDebug(TAG, String.format("[isBundleShowNoScreenshotTip]=%s", isShow));
        return isShow;
    }

    /**
     * 给widget打上显示tip的标志
     */
    private void setWidgetBundleShowNoScreenshotTip(Context context, int cardId) {
        // Stores the flag with updateAppWidgetOptions, so it lives in the widget's options rather
        // than in a field of this receiver.
        VHomeLog.logDebug(TAG, "[setWidgetBundleShowNoScreenshotTip]");
        Bundle appWidgetOption = AppWidgetManager.getInstance(context).getAppWidgetOptions(cardId);
        appWidgetOption.putBoolean("widget_is_show_no_screenshot_tip", true);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(cardId, appWidgetOption);
    }

    /**
     * Clears the same flag. It runs when a refresh or power action starts, when the clickable
     * power-on view shows a cached snapshot, and after a snapshot download.
     */
    private void removeWidgetBundle(Context context, int cardId) {
        VHomeLog.logDebug(TAG, "[removeWidgetBundle]");
        Bundle appWidgetOption = AppWidgetManager.getInstance(context).getAppWidgetOptions(cardId);
        appWidgetOption.putBoolean("widget_is_show_no_screenshot_tip", false);
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(cardId, appWidgetOption);
    }

    /**
     * Request code for one widget and target: widgetId times 100 plus a code from 1 to 11.
     * Example: widget 37 with REQUEST_CODE_POWER gives 3708, and with REQUEST_CODE_SWITCH_DEVICE
     * gives 3707. Each widget gets its own block of 100, which keeps the PendingIntents of
     * different widgets and targets apart.
     */
    private int getRequestCode(int widgetId, int requestCode) {
        return widgetId * 100 + requestCode;
    }
}
