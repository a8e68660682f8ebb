/*
 * Chooses the dialog theme for the device ROM on the first call and caches it in a static field. A
 * free style theme is used when vivo-style dialogs are switched off or no vivo version is found;
 * otherwise the ROM 3.0+, 2.5.1 or 2.5 theme is used. The choice runs under a static lock so
 * concurrent first calls build a single instance. Later calls return that instance whatever
 * Context they pass.
 */
package com.vivo.upgradelibrary.vivostyledialog.theme;

import com.vivo.upgradelibrary.system.rom.theme.FreeStyleTheme;
import com.vivo.upgradelibrary.system.rom.theme.Rom251Theme;
import com.vivo.upgradelibrary.system.rom.theme.Rom25Theme;
import com.vivo.upgradelibrary.system.rom.theme.Rom30Theme;
import com.vivo.upgradelibrary.system.rom.theme.ThemeStyle;
import android.content.Context;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.system.rom.VersionUtil;

/**
 * vivo样式and非vivo样式的判断工具
 */
public final class VivoThemeUtil2 {
    /**
     * Zero-length array used only as the monitor guarding creation of themeUtil.
     */
    private static byte[] lock = new byte[0];
    private static ThemeStyle themeUtil;

    /**
     * 获取主题，所有主题都必须用这个方法来取，不要new
     */
    public static ThemeStyle getInstance(Context context) {
        synchronized (lock) {
            if (null == themeUtil) {
                // A negative version is treated as a non-vivo device below.
                float version = VersionUtil.getVersion();
                LogPrinter.print("VivoThemeUtil", "system version = " + version);

                if (!UpgradeModleBuilder.sIsVivoStyleDialog){
                    VLog.w("VivoThemeUtil","use FreeStyleDialog!!!!!");
                    themeUtil = new FreeStyleTheme(context);
                } else if (version < 0 || !UpgradeModleBuilder.sIsVivoStyleDialog) {
                    VLog.w("VivoThemeUtil", "no vivo phone!!!!!");
                    themeUtil = new FreeStyleTheme(context);
                } else if (VersionUtil.isVersion3OrAbove()) {
                	LogPrinter.print("VivoThemeUtil", "new ThemeUtilForRom30Above()");
					themeUtil = new Rom30Theme(context);
                } else if (VersionUtil.isVersion251()) { // 2.5.1
                    LogPrinter.print("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    themeUtil = new Rom251Theme(context);
                } else { // 2.5.0等
                    // When the version checks have not matched 3.0+ or 2.5.1, probe which vivo
                    // dialog styles exist; getIdentifier returns 0 for a missing resource.
                    int rom25StyleId = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int rom251StyleId = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                    if (0 >= rom25StyleId && 0 < rom251StyleId) {
                        // ROM25的style找不到并且ROM251的style找得到，那就说明2.5.X，X>0
                        VersionUtil.setVersion251();
                        themeUtil = new Rom251Theme(context);
                        LogPrinter.print("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        // Both styles present, both missing, or only the 2.5 style present all
                        // fall back to the 2.5 theme.
                        themeUtil = new Rom25Theme(context);
                        LogPrinter.print("VivoThemeUtil", "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return themeUtil;
    }

}
