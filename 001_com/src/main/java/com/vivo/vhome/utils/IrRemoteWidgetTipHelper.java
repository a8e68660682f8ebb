/*
 * Decides whether to prompt the user to add the IR remote home-screen widget, and either shows
 * that prompt or returns the chosen device id. Both public methods load per-device show counters
 * from IrPrefsHelper. If IrDataManager reports a pending sync, or the no-tip preference is set,
 * they clear and save the counters and stop. Otherwise they walk the stored device ids, looking
 * for one that is in the given device list and whose counter permits a tip. The static tipDialog
 * is shared: a newly posted dialog first cancels any one still showing, and both dialog buttons
 * cancel it too.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.model.IrControlPageShowCounter;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogWithNeverTipsLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Ir 桌面小控件进场
 **/
public class IrRemoteWidgetTipHelper {

    /**
     * 桌面小控件弹窗
     */
    private static Dialog tipDialog;

    /**
     * For the first stored counter whose device is in deviceInfoList and whose counter allows it, this
     * updates the counter, reports the tip and posts the dialog to the UI thread. It does nothing
     * for a null or finishing activity or an empty list.
     */
    public static void showAddRemoteWidgetTipIfNeeded(final Activity activity, ArrayList<IrDeviceInfo> deviceInfoList) {
        if (activity == null || activity.isFinishing() || deviceInfoList == null || deviceInfoList.isEmpty()) {
            return;
        }

        Map<String, IrControlPageShowCounter> map = IrPrefsHelper.loadIrControlPageShowCounter();

        // Both early exits below empty the whole counter map and save it, so the stored counts are
        // dropped as soon as either condition holds.
        final boolean hasRemoteWidget = IrDataManager.getInstance().isSyncPending();
        VHomeLog.logDebug("IrDeviceUtils", "[showAddRemoteAppWidgetDialogIfNeeded] hasRemoteWidget=" + hasRemoteWidget);
        if (hasRemoteWidget) {
            if (!map.isEmpty()) {
                map.clear();
                IrPrefsHelper.saveIrControlPageShowCounter(map);
            }
            return;
        }
        // The same key is written by both dialog buttons when the remind box is ticked, which
        // makes every later call take this exit.
        if (SharedPreferencesUtils.getBoolean3("add_remote_app_widget_no_tip", false)) {
            if (!map.isEmpty()) {
                map.clear();
                IrPrefsHelper.saveIrControlPageShowCounter(map);
            }
            return;
        }
        VHomeLog.logDebug("IrDeviceUtils", "[showAddRemoteAppWidgetDialogIfNeeded] map key size=" + map.keySet().size());

        Set<String> keys = map.keySet();
        // Iteration follows the key order of the loaded map, not the order of deviceInfoList. With
        // several eligible devices, the map decides which one is picked.
        for (String deviceId : keys) {
            IrDeviceInfo deviceInfo = null;
            for (IrDeviceInfo irDeviceInfo : deviceInfoList) {
                // Each key is parsed as a long. A key that is not a decimal number throws
                // NumberFormatException out of this method before the map is saved.
                if (Long.valueOf(deviceId).longValue() == irDeviceInfo.getId()) {
                    deviceInfo = irDeviceInfo;
                    break;
                }
            }
            if (deviceInfo == null) {
                VHomeLog.logDebug(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceInfo is null");
                continue;
            }

            IrControlPageShowCounter counter = map.get(deviceId);
            if (counter == null) {
                VHomeLog.logDebug(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceId=" + deviceId + ", counter is null");
                continue;
            }
            // The loop stops at the first eligible device, which posts its own task,
            // and that task cancels the current tipDialog before creating its own.
            if (counter.isShowTipDialog()) {
                // The counter is changed in the loaded map, and that change reaches storage
                // through the save after the loop.
                counter.update(deviceId);
                final String deviceName = deviceInfo.getDeviceName();
                DataReportHelper.reportRemoteWidgetTipShow(deviceInfo);
                VHomeLog.logDebug(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceId=" + deviceId + ", show count=" + counter.getCount() + ", name=" + deviceName);
                final IrDeviceInfo device = deviceInfo;
                // Dialog work is posted to the UI thread. By the time the Runnable runs, the
                // activity may be finishing, and cancelTipDialog checks for that.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelTipDialog(activity);
                        final AlertDialogWithNeverTipsLayout layout = new AlertDialogWithNeverTipsLayout(activity);
                        // The first listener also opens the launcher widget screen and reports 2.
                        // The second only closes the dialog and reports 1. Both store the no-tip
                        // flag first when the box is ticked.
                        tipDialog = DialogHelper2.createRemoteWidgetDialog(activity, layout, deviceName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean isNoTips = false;
                                if (layout.getRemindCheck()) {
                                    SharedPreferencesUtils.putBoolean3("add_remote_app_widget_no_tip", true);
                                    isNoTips = true;
                                }
                                cancelTipDialog(activity);
                                IntentUtils2.gotoLauncherWidget(activity);
                                DataReportHelper.reportRemoteWidgetTipClick(device, 2, isNoTips);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean isNoTips = false;
                                if (layout.getRemindCheck()) {
                                    SharedPreferencesUtils.putBoolean3("add_remote_app_widget_no_tip", true);
                                    isNoTips = true;
                                }
                                cancelTipDialog(activity);
                                DataReportHelper.reportRemoteWidgetTipClick(device, 1, isNoTips);
                            }
                        });
                    }
                });
                break;
            } else {
                VHomeLog.logDebug(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceId=" + deviceId + ", show count=" + counter.getCount());
            }
        }
        // The map is saved on every path that reaches the end, including when no device qualified.
        IrPrefsHelper.saveIrControlPageShowCounter(map);
    }

    /**
     * 关闭桌面小控件弹窗
     */
    private static void cancelTipDialog(Activity activity) {
        // A finishing or destroyed activity is skipped, so no cancel is attempted on a dialog
        // whose window may be gone. Any exception from cancel is only logged.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (tipDialog != null && tipDialog.isShowing()) {
            try {
                tipDialog.cancel();
            } catch (Exception e) {
                VHomeLog.logDebugWithThrowable(TAG, "[cancelDialog] e = ", e);
            }
        }
    }

    /**
     * 获取需要提示添加桌面小控件的设备 id，无则返回 0
     */
    public static long getRemoteWidgetTipDeviceId(ArrayList<IrDeviceInfo> datas, boolean save) {
        // Returns 0 for null or empty datas. 0 is also the "no device" result, so a device whose
        // id is 0 cannot be told apart from none.
        if (CollectionUtils.isCollectionEmpty(datas)) {
            return 0;
        }

        Map<String, IrControlPageShowCounter> map = IrPrefsHelper.loadIrControlPageShowCounter();

        final boolean hasRemoteWidget = IrDataManager.getInstance().isSyncPending();
        VHomeLog.logVerbose("IrDeviceUtils", "[showAddRemoteAppWidgetDialogIfNeeded] hasRemoteWidget=" + hasRemoteWidget);
        if (hasRemoteWidget) {
            if (!map.isEmpty()) {
                map.clear();
                IrPrefsHelper.saveIrControlPageShowCounter(map);
            }
            return 0;
        }
        if (SharedPreferencesUtils.getBoolean3("add_remote_app_widget_no_tip", false)) {
            if (!map.isEmpty()) {
                map.clear();
                IrPrefsHelper.saveIrControlPageShowCounter(map);
            }
            return 0;
        }
        VHomeLog.logVerbose("IrDeviceUtils", "[showAddRemoteAppWidgetDialogIfNeeded] map key size=" + map.keySet().size());

        Set<String> keys = map.keySet();
        for (String deviceId : keys) {
            IrDeviceInfo deviceInfo = null;
            for (IrDeviceInfo irDeviceInfo : datas) {
                if (Long.valueOf(deviceId).longValue() == irDeviceInfo.getId()) {
                    deviceInfo = irDeviceInfo;
                    break;
                }
            }
            if (deviceInfo == null) {
                VHomeLog.logWarn(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceInfo is null");
                continue;
            }

            IrControlPageShowCounter counter = map.get(deviceId);
            if (counter == null) {
                VHomeLog.logWarn(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceId=" + deviceId + ", counter is null");
                continue;
            }
            // Unlike the dialog method, this path does not call counter.update, and it writes the
            // map only when save is true.
            if (counter.isShowTipDialog()) {
                VHomeLog.logVerbose(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceId=" + deviceId + ", show count=" + counter.getCount() + ", name=" + deviceInfo.getDeviceName());
                // isShowTipDialog has just marked this counter as shown; when save is set, the
                // map is written back so the mark is kept.
                if (save) {
                    IrPrefsHelper.saveIrControlPageShowCounter(map);
                }
                return deviceInfo.getId();
            } else {
                VHomeLog.logVerbose(TAG, "[showAddRemoteAppWidgetDialogIfNeeded] deviceId=" + deviceId + ", show count=" + counter.getCount());
            }
        }

        // 0 is returned when no stored id matches datas, or when no matching counter permits a
        // tip.
        return 0;
    }

    /**
     * The value equals the literal used in the other log lines of this class, so all of its log
     * output shares one tag.
     */
    private static final String TAG = "IrDeviceUtils";
}
