/*
 * Drives a lock-screen widget that shows one infrared remote and lets the user toggle its power
 * from the keyguard. Broadcasts enter through onReceive and onUpdate, and both lead to
 * updateRemoteViews or updateUI. Those read per-widget state from KeyguardWidgetCacheUtils and
 * pick one panel: loading, unauthorized, no supported device, select a device, or device with
 * power button. The panel is then pushed through AppWidgetManager. The power button sends a POWER
 * broadcast back to this provider, which forwards the command through WidgetAidlServiceManager and
 * rebuilds the button with the opposite power value. A shared AOD flag, set by update type 5,
 * stops asynchronous panel changes while it is on.
 */
package com.vivo.vhome.smartWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetAidlServiceManager;
import com.vivo.vhome.smartWidget.utils.WidgetConstant;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.widgetext.core.KeyguardWidgetProvider;
import com.vivo.widgetext.template.IconTextPanelRemoteViews;
import com.vivo.widgetext.template.TextPanelRemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyguard widget provider whose state is keyed by appWidgetId, so several widget instances can
 * each show a different remote.
 */
public class IrRemoteKeyguardWidgetProvider extends KeyguardWidgetProvider {
    private static final String TAG = "IrRemoteKeyguardWidgetProvider";
    /**
     * Static Handler built with the no-argument constructor, so it is bound to the looper of the
     * thread that first initializes this class; every Runnable posted from service or query
     * callbacks runs back on that thread.
     */
    private static final Handler mHandler = new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action goes straight to the superclass, so none of the branches below
        // has to handle a null action string.
        if (TextUtils.isEmpty(action)) {
            VHomeLog.logDebug(TAG, "[onReceive] action is empty");
            super.onReceive(context, intent);
            return;
        }
        VHomeLog.logDebug(TAG, String.format("[onReceive] action = %s", action));
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            int type = IntentUtils2.getIntExtraSafe(intent,"type", -1);
            // Type 1 is forwarded to the superclass only when the exposure extra is 0; any other
            // value, including the default 1 when the extra is absent, makes the broadcast a no-op
            // here.
            if (type == 1) {
                int exposure = IntentUtils2.getIntExtraSafe(intent,"exposure", 1);
                VHomeLog.logDebug(TAG, "[onReceive] exposure=" + exposure);
                if (exposure == 0) {
                    super.onReceive(context, intent);
                }
            } else if (type == 5) {
                //切换aod/非aod状态
                boolean isAod = IntentUtils2.getBooleanExtraSafe(intent,"isAod", true);
                // The flag is stored before any redraw, because updateRemoteViews and updateUI
                // check it again later inside their posted Runnables.
                KeyguardWidgetCacheUtils.setIsAodForIrDevice(isAod);
                ArrayList<Integer> appWidgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForIrDevice();
                VHomeLog.logDebug(TAG, String.format("[isAod] isAod=%s, appWidgetIdList=%s", isAod, CollectionUtils.getCollectionSize(appWidgetIdList)));
                if (!CollectionUtils.isCollectionEmpty(appWidgetIdList)) {
                    for (int appWidgetId : appWidgetIdList) {
                        // Each widget is redrawn with its own cached device id; with isAod true
                        // this becomes the text-only panel, with false a full refresh that also
                        // reports exposure.
                        updateAodDeviceUI(context, appWidgetId, KeyguardWidgetCacheUtils.getCacheDeviceId(appWidgetId), isAod);
                    }
                }
            } else {
                super.onReceive(context, intent);
            }
        } else if (TextUtils.equals("vivo.vhome.appwidget.action.DELETE_DEVICE", action)
                || TextUtils.equals("vivo.vhome.appwidget.action.ADD_DEVICE_DONE", action)
                || TextUtils.equals("vivo.vhome.appwidget.action.POWER", action)
                || TextUtils.equals("vivo.vhome.appwidget.action.UPDATE", action)) {
            // A missing widget_id extra yields -1; the click binders later skip binding for a
            // negative id, so such a panel gets no click actions.
            int widgetId = IntentUtils2.getIntExtraSafe(intent,"widget_id", -1);
            String deviceId = IntentUtils2.getStringExtraSafe(intent,"device_id");
            VHomeLog.logInfo(TAG, String.format("[onReceive] widgetId=%s, did=%s", widgetId, deviceId));
            // A POWER tap on a widget that has no device attached only redraws the widget, without
            // reporting, and returns before any control command or click report.
            if (!KeyguardWidgetCacheUtils.isWidgetAddDevice(widgetId) && TextUtils.equals("vivo.vhome.appwidget.action.POWER", action)) {
                VHomeLog.logError(TAG, "[onReceive] widget is not add device");
                updateRemoteViews(context, widgetId, false);
                return;
            }
            String clickEventLabel = null;
            if (TextUtils.equals("vivo.vhome.appwidget.action.DELETE_DEVICE", action)) {
                ArrayList<Integer> widgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForIrDevice();
                VHomeLog.logDebug(TAG, String.format("[onReceive] did=%s, widgetIdList=%s", deviceId, widgetIdList));
                // Every widget whose cached device id equals the deleted id is cleared and falls
                // back to the "select device" or "not supported" panel; widgets showing other
                // remotes keep their state.
                for (int id : widgetIdList) {
                    String cacheDeviceId = KeyguardWidgetCacheUtils.getCacheDeviceId(id);
                    VHomeLog.logDebug(TAG, String.format("[onReceive] did=%s, cacheDid=%s", deviceId, cacheDeviceId));
                    if (TextUtils.equals(deviceId, cacheDeviceId)) {
                        KeyguardWidgetCacheUtils.clearCacheSpDataForRemote(id, true);
                        updateWidgetIsHasSupportedDevice(context, id);
                    }
                }
            } else if (TextUtils.equals("vivo.vhome.appwidget.action.ADD_DEVICE_DONE", action)) {
                // The device id is cached before the lookup, so it stays stored even when the
                // lookup returns null and only the error is logged.
                KeyguardWidgetCacheUtils.setCacheDeviceId(widgetId, deviceId);
                IrDeviceInfo deviceInfo = WidgetDeviceManager.getKeyguardWidgetShowIrDevice(deviceId);
                if (deviceInfo != null) {
                    KeyguardWidgetCacheUtils.setCacheIrDevice(widgetId, deviceInfo);
                    updateUI(context, widgetId, deviceInfo);
                } else {
                    VHomeLog.logError(TAG, "[onReceive] add device done error");
                }
            } else if (TextUtils.equals("vivo.vhome.appwidget.action.POWER", action)) {
                boolean hasState = IntentUtils2.getBooleanExtraSafe(intent,"is_has_state", true);
                String powerType = IntentUtils2.getStringExtraSafe(intent,"power");
                // Only the exact string "on" counts as open; a missing or different power extra
                // gives isOpen false.
                boolean isOpen = TextUtils.equals("on", powerType);
                controlDevicePower(context, widgetId, deviceId, isOpen, hasState);
                // Only the POWER branch sets a label, so only power taps are reported as clicks
                // below.
                clickEventLabel = "开关";
            } else if (TextUtils.equals("vivo.vhome.appwidget.action.UPDATE", action)) {
                ArrayList<Integer> widgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForIrDevice();
                VHomeLog.logDebug(TAG, String.format("[onReceive] widgetIdList=%s", widgetIdList));
                for (int id : widgetIdList) {
                    //刷新显示，不上报曝光
                    updateRemoteViews(context, id, false);
                }
            }
            // The click report uses the widget id from the intent and widget class 50, the same
            // class id attached to every jump intent in this provider.
            if (!TextUtils.isEmpty(clickEventLabel)) {
                WidgetDeviceManager.reportKeyguardWidgetClick(widgetId, 50, clickEventLabel);
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        VHomeLog.logDebug(TAG, String.format("[onUpdate] appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));
        // Each id is refreshed with reporting on, so a system-driven update also records an
        // exposure or an added-widget event.
        for (int appWidgetId : appWidgetIds) {
            refreshWidget(context, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        VHomeLog.logDebug(TAG, String.format("[onDeleted] appWidgetIds=%s", VHomeUtils.intArrayToString(appWidgetIds)));
        // 上报删除，清除缓存并断开服务
        for (int appWidgetId : appWidgetIds) {
            // For each deleted id, the report is sent first, then the cached data is cleared and
            // the service connection dropped, so nothing stays stored for an id the host no longer
            // uses.
            DataReportHelper.reportWidgetDeleted(WidgetDeviceManager.getKeyguardWidgetReportFromForIrRemote(appWidgetId));
            KeyguardWidgetCacheUtils.clearCacheSpDataForRemote(appWidgetId);
            WidgetAidlServiceManager.disconnectService(appWidgetId);
        }

    }

    private void refreshWidget(final Context context, final int widgetId) {
        // Thin wrapper that always asks for exposure reporting; the silent redraws in onReceive
        // call updateRemoteViews directly with false.
        updateRemoteViews(context, widgetId, true);
    }

    //刷新remoteViews的UI
    private void updateRemoteViews(final Context context, final int widgetId, final boolean isReport) {
        VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] start widgetId=%s", widgetId));
        // A widget that already has a device redraws synchronously from cache and skips the
        // privacy query and first-exposure handling.
        if (KeyguardWidgetCacheUtils.isWidgetAddDevice(widgetId)) {
            VHomeLog.logDebug(TAG, "[updateRemoteViews] widget show cache data");
            updateWidgetShowCacheData(context, widgetId);
            if (isReport) {
                WidgetDeviceManager.reportKeyguardWidgetExposure(widgetId, 50);
            }
            return;
        }
        // Read once and captured by the callback, because setWidgetFirstExposed below changes what
        // a later call would return.
        final boolean isFirstExpose = KeyguardWidgetCacheUtils.isWidgetFirstExpose(widgetId);
        if (isFirstExpose) {
            //设置widget已经首次展示
            KeyguardWidgetCacheUtils.setWidgetFirstExposed(widgetId);
            //若是首次展示，需要将appWidgetId存储到对应遥控器的sp中
            KeyguardWidgetCacheUtils.setAppWidgetIdForIrDevice(widgetId);
            //遥控器首次暴露，显示加载中蒙版
            updateWidgetFirstExpose(context, widgetId);
        }
        // The privacy query returns through a callback, and its result is posted to mHandler so
        // the panel is built on the handler thread.
        VHomeUtils.queryNeedShowUserInstructions(new WidgetConstant.CallBack() {
            @Override
            public void getWidgetCacheData(final boolean isNeedUserInstruction) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //aod状态下不变更蒙板状态
                        if (KeyguardWidgetCacheUtils.isAodForIrDevice()) {
                            VHomeLog.logError(TAG, "[updateRemoteViews] is in aod, no need to change!");
                            return;
                        }
                        VHomeLog.logDebug(TAG, String.format("[updateRemoteViews] isNeedUserInstruction=%s", isNeedUserInstruction));
                        if (isNeedUserInstruction) {
                            //隐私条款未授权
                            updateWidgetUnauthorized(context, widgetId);
                        } else {
                            // First exposure auto-selects a remote; on later calls with no device
                            // the widget only shows a prompt, so removing a device never silently
                            // picks another one.
                            if (isFirstExpose) {
                                updateWidgetIsFirstExposeAutoAddDevice(context, widgetId);
                            } else {
                                //没有选中设备时，需要判断有没有支持的设备
                                updateWidgetIsHasSupportedDevice(context, widgetId);
                            }
                            if (isReport) {
                                // A brand-new widget is reported as added and not as exposed. With
                                // the unauthorized panel nothing is reported, because reporting
                                // sits in the else branch.
                                if (isFirstExpose) {
                                    DataReportHelper.reportWidgetAdded(WidgetDeviceManager.getKeyguardWidgetReportFrom(50));
                                } else {
                                    WidgetDeviceManager.reportKeyguardWidgetExposure(widgetId, 50);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * aod状态切换时更新遥控器显示
     */
    private void updateAodDeviceUI(Context context, int widgetId, String did, boolean isAod) {
        VHomeLog.logDebug(TAG, String.format("[updateAodDeviceUI] widgetId=%s, deviceId=%s, isAod=%s", widgetId, did, isAod));
        // In AOD the panel is text only, remote label and device name, with no click responses,
        // and it ignores the AOD guard that blocks updateUI.
        if (isAod) {
            IrDeviceInfo irDeviceInfo = WidgetDeviceManager.getKeyguardWidgetShowIrDevice(did);
            // The AOD panel needs the device name, so a widget whose cached id no longer resolves
            // keeps whatever it showed before.
            if (irDeviceInfo == null) {
                VHomeLog.logError(TAG, "[updateAllDayShowDeviceUI] device is null");
                return;
            }
            TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
            remoteViews.setTopContentVisibility(View.VISIBLE);
            remoteViews.setCenterContentVisibility(View.VISIBLE);
            remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.ir_remote)));
            remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(irDeviceInfo.getDeviceName()));

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(widgetId, remoteViews);
            VHomeLog.logDebug(TAG, String.format("[updateAodDeviceUI] widgetId=%s, did=%s", widgetId, did));
        } else {
            // Leaving AOD runs the full refresh with reporting, which rebuilds the click handlers
            // the AOD panel lacked.
            updateRemoteViews(context, widgetId, true);
        }
    }

    /**
     * isOpen is the state just requested by the tap; the control call itself gets only the device
     * info, and isOpen is used to choose the next value the power button will send.
     */
    private void controlDevicePower(Context context, int widgetId, String did, boolean isOpen, boolean isHasState) {
        IrDeviceInfo deviceInfo = WidgetDeviceManager.getKeyguardWidgetShowIrDevice(did);
        if (deviceInfo == null) {
            VHomeLog.logError(TAG, "[controlDevicePower] device is null");
            return;
        }
        WidgetAidlServiceManager.controlDevicePower(widgetId, deviceInfo); //发送开关控制
        // 蒙板更换图片
        IconTextPanelRemoteViews remoteViews = new IconTextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopTextVisibility(View.VISIBLE);
        remoteViews.setCenterTextVisibility(View.VISIBLE);
        remoteViews.setIconLeft(false);
        remoteViews.setIconResource(R.drawable.ic_keyguard_widget_ir_remote_power);
        remoteViews.setIconDescription(context.getString(R.string.talkback_switch) + "," + context.getString(R.string.talkback_button));
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.ir_remote)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(deviceInfo.getDeviceName()));

        clickViewToDeviceControlPage(context, widgetId, did, remoteViews);
        // Because clickViewToPower stores the opposite of isOpen, each tap flips the request. If
        // the device is on, the button holds "off"; a tap gives isOpen false, and the rebuilt
        // button holds "on".
        clickViewToPower(context, widgetId, did, isOpen, isHasState, remoteViews);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[controlDevicePower] widgetId=%s, did=%s, isOpen=%s, isHasState=%s",
                widgetId, did, isOpen, isHasState));
    }

    /**
     * 更新显示缓存数据
     */
    private void updateWidgetShowCacheData(final Context context, final int widgetId) {
        //相关遥控器
        String did = KeyguardWidgetCacheUtils.getCacheDeviceId(widgetId);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetShowCacheData] widgetId=%s, did=%s", widgetId, did));
        // A cached id that no longer resolves to a shown device falls back to the prompt panel
        // instead of an empty device panel.
        IrDeviceInfo deviceInfo = WidgetDeviceManager.getKeyguardWidgetShowIrDevice(did);
        if (deviceInfo == null) {
            updateWidgetIsHasSupportedDevice(context, widgetId);
            VHomeLog.logError(TAG, "[updateWidgetShowCacheData] device is null");
            return;
        }
        updateUI(context, widgetId, deviceInfo);
    }

    /**
     * 首次展示，自动添加设备
     * 从支持的遥控器列表中，选择第一个未被其他widget选择的遥控器
     */
    private void updateWidgetIsFirstExposeAutoAddDevice(Context context, int widgetId) {
        // With no supported remotes, the widget shows the "not supported" panel and nothing is
        // cached, so it stays without a device.
        List<IrDeviceInfo> supportedDeviceList = WidgetDeviceManager.getKeyguardWidgetSupportedIrDeviceList();
        if (CollectionUtils.isCollectionEmpty(supportedDeviceList)) {
            //没有支持的设备
            updateWidgetNoSupportDevice(context, widgetId);
            VHomeLog.logWarn(TAG, "[updateWidgetIsFirstExposeAutoAddDevice] no supported widget device");
            return;
        }
        IrDeviceInfo selectedDevice = null; //用户可选择，但是没被其他widget选择的遥控器设备
        // This list already holds the current widget, added during first exposure in
        // updateRemoteViews, so its own cached id, if any, is among the excluded ids too.
        ArrayList<Integer> selectedWidgetIdList = KeyguardWidgetCacheUtils.getAllAppWidgetIdListForIrDevice();
        VHomeLog.logDebug(TAG, String.format("[updateWidgetIsFirstExposeAutoAddDevice] supportedDeviceList=%s", CollectionUtils.getCollectionSize(supportedDeviceList)));
        if (!CollectionUtils.isCollectionEmpty(selectedWidgetIdList)) {
            List<String> selectedDeviceIdList = new ArrayList<>();
            for (int id : selectedWidgetIdList) {
                String did = KeyguardWidgetCacheUtils.getCacheDeviceId(id);
                selectedDeviceIdList.add(did);
            }
            if (!CollectionUtils.isCollectionEmpty(selectedDeviceIdList)) {
                for (IrDeviceInfo info : supportedDeviceList) {
                    // The first supported device whose id no other listed widget holds is chosen.
                    // For example, with supported A, B, C and other widgets holding A and C, B is
                    // picked.
                    if (!selectedDeviceIdList.contains(KeyguardWidgetCacheUtils.getIrDeviceId(info))) {
                        selectedDevice = info;
                        break;
                    }
                }
            }
        }
        // Reached when no widget ids are listed or every supported device is taken; duplicates are
        // then allowed and the first supported device is used.
        if (selectedDevice == null) {
            //选择第一个设备
            selectedDevice = supportedDeviceList.get(0);
        }
        String selectedDeviceId = KeyguardWidgetCacheUtils.getIrDeviceId(selectedDevice);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetIsFirstExposeAutoAddDevice] did=%s", selectedDeviceId));
        // The id and the device object are both cached, so later refreshes take the cached-data
        // path in updateRemoteViews.
        KeyguardWidgetCacheUtils.setCacheDeviceId(widgetId, selectedDeviceId);
        KeyguardWidgetCacheUtils.setCacheIrDevice(widgetId, selectedDevice);
        updateUI(context, widgetId, selectedDevice);
    }

    /**
     * 第一次展示
     */
    private void updateWidgetFirstExpose(Context context, int widgetId) {
        // Loading placeholder shown right away on first exposure, while the asynchronous privacy
        // query runs; tapping it opens the device management page.
        TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.ir_remote)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.device_status_loading)));
        clickViewToDeviceManagerPage(context, widgetId, remoteViews);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetFirstExpose] widgetId=%s", widgetId));
    }

    /**
     * 没有选择设备时，根据是否有支持的设备展示蒙板
     */
    private void updateWidgetIsHasSupportedDevice(Context context, int widgetId) {
        // Used whenever a widget has no device; the helper decides between the "select remote" and
        // "not supported" panels.
        RemoteViews remoteViews = getRemoteViewsIsHasSupportedDevice(context, widgetId);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetIsHasSupportedDevice] widgetId=%s", widgetId));
    }

    private void updateWidgetUnauthorized(Context context, int widgetId) {
        RemoteViews remoteViews = getRemoteViewsUnauthorized(context, widgetId);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetUnauthorized] widgetId=%s", widgetId));
    }

    /**
     * 没有支持的设备时展示的蒙板
     */
    private void updateWidgetNoSupportDevice(Context context, int widgetId) {
        RemoteViews remoteViews = getRemoteViewsNotSupportedDevice(context, widgetId);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[updateWidgetNoSupportDevice] widgetId=%s", widgetId));
    }

    /**
     * Builds the device panel in two stages: text and control-page click first, then the power
     * button once the device status returns. Nothing reaches the host until that callback runs.
     */
    private void updateUI(final Context context, final int widgetId, final IrDeviceInfo deviceInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check sits inside the Runnable, so a null device still posts once and
                // only logs.
                if (deviceInfo == null) {
                    VHomeLog.logError(TAG, "[updateUI] device info is empty");
                    return;
                }
                //aod状态下不变更蒙板状态
                if (KeyguardWidgetCacheUtils.isAodForIrDevice()) {
                    VHomeLog.logError(TAG, "[updateUI] is in aod, no need to change!");
                    return;
                }
                //更新遥控器开关的图片
                final IconTextPanelRemoteViews remoteViews = new IconTextPanelRemoteViews(context.getPackageName());
                remoteViews.setTopTextVisibility(View.VISIBLE);
                remoteViews.setCenterTextVisibility(View.VISIBLE);
                remoteViews.setIconLeft(false);
                remoteViews.setIconResource(R.drawable.ic_keyguard_widget_ir_remote_power);
                remoteViews.setIconDescription(context.getString(R.string.talkback_switch) + "," + context.getString(R.string.talkback_button));
                remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.ir_remote)));
                remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(deviceInfo.getDeviceName()));
                final String did = KeyguardWidgetCacheUtils.getIrDeviceId(deviceInfo);
                clickViewToDeviceControlPage(context, widgetId, did, remoteViews);
                // The status callback may come on another thread; its work is posted back to
                // mHandler before the shared remoteViews object is touched.
                WidgetAidlServiceManager.getDeviceStatus(widgetId, deviceInfo, new WidgetAidlServiceManager.AidlServiceCallback() {
                    @Override
                    public void callback(final boolean isOpen, final boolean isHasState) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //aod状态下不变更蒙板状态
                                if (KeyguardWidgetCacheUtils.isAodForIrDevice()) {
                                    VHomeLog.logError(TAG, "[getDeviceStatus] is in aod, no need to change!");
                                    return;
                                }
                                // The power button is bound from the reported state, so its next
                                // tap asks for the opposite of what the device reports.
                                clickViewToPower(context, widgetId, did, isOpen, isHasState, remoteViews);
                                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                                manager.updateAppWidget(widgetId, remoteViews);
                                VHomeLog.logDebug(TAG, String.format("[updateUI] widgetId=%s, did=%s, end", widgetId, did));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Panel shown when the privacy query says user instructions are still needed; a tap opens
     * InnerJumpActivity without a report_action extra.
     */
    private RemoteViews getRemoteViewsUnauthorized(Context context, int widgetId) {
        TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.ir_remote)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.please_authorized)));
        clickViewToAuthorizedPage(context, widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[getRemoteViewsUnauthorized] widgetId=%s", widgetId));
        return remoteViews;
    }

    private RemoteViews getRemoteViewsNotSupportedDevice(Context context, int widgetId) {
        TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.ir_remote)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.keyguard_widget_not_support_ir_remote)));
        clickViewToDeviceManagerPage(context, widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[getRemoteViewsNotSupportedDevice] widgetId=%s", widgetId));
        return remoteViews;
    }

    private RemoteViews getRemoteViewsAddDevice(Context context, int widgetId) {
        TextPanelRemoteViews remoteViews = new TextPanelRemoteViews(context.getPackageName());
        remoteViews.setTopContentVisibility(View.VISIBLE);
        remoteViews.setCenterContentVisibility(View.VISIBLE);
        remoteViews.setTopText(WidgetDeviceManager.getSmallTextSize11(context.getString(R.string.ir_remote)));
        remoteViews.setCenterText(WidgetDeviceManager.getSmallTextSize13(context.getString(R.string.please_select_ir_remote)));
        clickViewToDeviceManagerPage(context, widgetId, remoteViews);
        VHomeLog.logDebug(TAG, String.format("[getRemoteViewsAddDevice] widgetId=%s", widgetId));
        return remoteViews;
    }

    /**
     * Queries the supported list at build time, so the same widget can switch between the two
     * prompts as remotes are added or removed.
     */
    private RemoteViews getRemoteViewsIsHasSupportedDevice(Context context, int widgetId) {
        RemoteViews remoteViews;
        List<IrDeviceInfo> supportedDeviceList = WidgetDeviceManager.getKeyguardWidgetSupportedIrDeviceList();
        if (CollectionUtils.isCollectionEmpty(supportedDeviceList)) {
            //没有支持的设备
            remoteViews = getRemoteViewsNotSupportedDevice(context, widgetId);
        } else {
            remoteViews = getRemoteViewsAddDevice(context, widgetId);
        }
        VHomeLog.logDebug(TAG, String.format("[getRemoteViewsIsHasSupportedDevice] widgetId=%s, supported device list size=%s", widgetId, CollectionUtils.getCollectionSize(supportedDeviceList)));
        return remoteViews;
    }

    private void clickViewToAuthorizedPage(final Context context, final int widgetId, TextPanelRemoteViews remoteViews) {
        // A null context or views, or a negative widget id, means the panel is returned without
        // any root click response.
        if (context == null || widgetId < 0 || remoteViews == null) {
            VHomeLog.logError(TAG, "[clickViewToAuthorizedPage] params is error");
            return;
        }
        Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 50);
        // Request code type 1 keeps this PendingIntent apart from the other three kinds made for
        // the same widget.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, makeRequestCode(widgetId, 1),
                intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setRootOnClickResponse(pendingIntent);
        VHomeLog.logDebug(TAG, String.format("[clickViewToAuthorizedPage] widgetId=%s", widgetId));
    }

    /**
     * 遥控器的开关点击
     */
    private void clickViewToPower(Context context, int widgetId, String did, boolean isOpen, boolean isHasState, IconTextPanelRemoteViews remoteViews) {
        // The explicit component and package send the broadcast only to this provider, whose
        // onReceive handles the POWER action.
        Intent intent = new Intent(context, IrRemoteKeyguardWidgetProvider.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("vivo.vhome.appwidget.action.POWER");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("device_id", did);
        intent.putExtra("is_has_state", isHasState);
        // The stored power value is the opposite of the current state, so a tap always requests a
        // toggle.
        if (isOpen) {
            intent.putExtra("power", "off");
        } else {
            intent.putExtra("power", "on");
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a rebuilt button sends the new power value and not the one from an
        // earlier panel.
        PendingIntent intent2 = PendingIntent.getBroadcast(context, makeRequestCode(widgetId, 3),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setIconOnClickResponse(intent2);
        VHomeLog.logDebug(TAG, String.format("[clickViewToPower] widgetId=%s, did=%s, isOpen=%s, isHasSate=%s",
                widgetId, did, isOpen, isHasState));
    }

    /**
     * 点击跳转到设备管理页面
     */
    private void clickViewToDeviceManagerPage(Context context, int widgetId, TextPanelRemoteViews remoteViews) {
        // Same guard as the authorization binder: on bad input the panel keeps no root click
        // response.
        if (context == null || widgetId < 0 || remoteViews == null) {
            VHomeLog.logError(TAG, "[clickViewToDeviceManagerPage] params is error");
            return;
        }
        Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_action", "action_goto_device_manage_page");
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 50);
        // Request code type 2; the report_action extra marks the tap as going to the device
        // management page.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, makeRequestCode(widgetId, 2),
                intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setRootOnClickResponse(pendingIntent);
        VHomeLog.logDebug(TAG, String.format("[clickViewToDeviceManagerPage] widgetId=%s", widgetId));
    }

    /**
     * 点击跳转到设备控制页面
     */
    private void clickViewToDeviceControlPage(Context context, int widgetId, String did, IconTextPanelRemoteViews remoteViews) {
        // An empty device id also skips binding, since the control page needs a device to open.
        if (context == null || widgetId < 0 || TextUtils.isEmpty(did) || remoteViews == null) {
            VHomeLog.logError(TAG, "[clickViewToDeviceControlPage] params is error");
            return;
        }
        Intent intent = new Intent(context, InnerJumpActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_action", "action_goto_device_control_page");
        intent.putExtra("from", "keyguard_widget");
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("widget_class_id", 50);
        intent.putExtra("device_id", did);
        // Type 4 with FLAG_UPDATE_CURRENT, so when a widget switches remotes the existing
        // PendingIntent gets the new device_id extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, makeRequestCode(widgetId, 4),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Bound to the text area only; the icon gets the power broadcast, so the two taps on a
        // device panel do different things.
        remoteViews.setTextOnClickResponse(pendingIntent);
        VHomeLog.logDebug(TAG, String.format("[clickViewToDeviceControlPage] widgetId=%s, did=%s", widgetId, did));
    }

    private int makeRequestCode(int widgetId, int type) {
        // Joins the decimal digits of the widget id and the one-digit type, for example widget 12
        // and type 3 give 123. Since the type is always the last digit, codes differ per widget
        // and type. A negative id gives a negative code, for example -13. Digits beyond int range
        // make Integer.valueOf throw NumberFormatException.
        return Integer.valueOf("" + widgetId + type);
    }
}
