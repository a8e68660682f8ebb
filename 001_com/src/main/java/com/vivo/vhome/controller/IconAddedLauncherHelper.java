/*
 * Checks a secure system setting to report whether the app icon is hidden, and announces a
 * successful add-to-launcher with a toast, a broadcast and a data report.
 */
package com.vivo.vhome.controller;

import android.content.Intent;
import android.provider.Settings;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

public class IconAddedLauncherHelper {
    /**
     * The setting defaults to 1 when absent, and only 0 counts as hidden. A failed read is logged
     * and treated as not hidden.
     */
    public static boolean isVhomeIconHidden() {
        try {
            return Settings.Secure.getInt(AppContextHolder.appContext.getContentResolver(), "com_vivo_vhome_show", 1) == 0;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("IconAddedLauncherHelper", "[vhomeIconHide] e:" + e);
        }
        return false;
    }

    public static void onAddLauncherSuccess() {
        ToastUtils.showToast(R.string.vhome_add_launcher_success_toast);
        sendIconShowBroadcast();
        DataReportHelper.reportIconAddLauncherBtnClick(0);
    }

    /**
     * The broadcast is limited to one target package and carries this app's package name.
     */
    private static void sendIconShowBroadcast() {
        Intent iconShowIntent = new Intent("com.vivo.vhome.action.VHOME_ICON_SHOW");
        iconShowIntent.putExtra("packageName", AppContextHolder.appContext.getPackageName());
        iconShowIntent.setPackage("com.vivo.assistant");
        AppContextHolder.appContext.sendBroadcast(iconShowIntent);
    }
}
