/*
 * Picks the dialog theme for the upgrade UI once per process and caches it. The choice depends on
 * UpgradeModelBuilder.autoDownloadFlag and on the ROM version from VersionUtil. Below 3.0, and
 * other than 2.51, it also depends on which of two system dialog styles exist. That resource check
 * can overwrite VersionUtil's cached version with 2.51.
 */
package com.vivo.upgradelibrary.system.rom.theme;

import android.content.Context;

import com.vivo.upgradelibrary.UpgradeModelBuilder;
import com.vivo.upgradelibrary.log.LogUtils2;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.system.rom.VersionUtil;

/**
 * 获取可用样式
 */
public final class ThemeUtil {
    private static ThemeStyle instance;
    /**
     * Empty array used only as the monitor that lets a single call make the first selection.
     */
    private static byte[] lock = new byte[0];

    public static ThemeStyle getTheme(Context context) {
        synchronized (lock) {
            // The theme is chosen on the first call only; later calls return it and ignore their
            // context and any later change to the flag or version.
            if (instance == null) {
                float systemVersion = VersionUtil.getVersion();

                Logger.log("VivoThemeUtil", "system version = " + systemVersion);

                if (!UpgradeModelBuilder.autoDownloadFlag) {
                    //使用自定义DIALOG样式
                    LogUtils2.warn("VivoThemeUtil", "use FreeStyleDialog!!!!!");
                    instance = new FreeStyleTheme(context);
                } else {
                    // A negative version means no ROM version was read or parsed, so the custom
                    // style is used.
                    if (systemVersion < 0 || !UpgradeModelBuilder.autoDownloadFlag) {
                        //为空或不是VIVO手机,强制使用自定义DIALOG样式
                        LogUtils2.warn("VivoThemeUtil", "no vivo phone!!!!!");
                        instance = new FreeStyleTheme(context);
                    } else {
                        if (VersionUtil.isVersion3OrAbove()) {
                            Logger.log("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                            instance = new Rom30Theme(context);
                        } else if (VersionUtil.isVersion251()) {
                            Logger.log("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                            instance = new Rom251Theme(context);
                        } else {
                            // getIdentifier returns 0 for a missing style, so these ids test
                            // whether each style exists.
                            int isSuccess = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                            int isSuccess30 = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                            // E.g. a 2.5 ROM without the bbk style but with the Vigour style gets
                            // Rom251Theme, and later getVersion calls return 2.51.
                            if (isSuccess <= 0 && isSuccess30 > 0) {
                                //缺少2.5样式而存在3.0样式时，按ROM 2.5.1处理
                                VersionUtil.setVersion251();
                                instance = new Rom251Theme(context);
                                Logger.log("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                            } else {
                                instance = new Rom25Theme(context);
                                Logger.log("VivoThemeUtil", "new ThemeUtilForRom25()");
                            }
                        }
                    }
                }

            }
        }
        return instance;
    }
}
