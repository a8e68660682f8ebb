/*
 * Builds one shared ThemeUtil on first use, chosen by ROM version, and holds a lock so that
 * concurrent first calls create only one instance. The instance is built with the context from the
 * first call, and every later call returns the same object whatever context it passes.
 */
package com.vivo.frameworksupportLib.theme;

import android.content.Context;

import com.vivo.frameworksupportLib.SupportLog;
import com.vivo.frameworksupportLib.rom.RomVersion;

public class ThemeUtilProvider {

    private static final String TAG = "VivoThemeUtil";

    private static ThemeUtil instance;

    /**
     * An empty array used only as the lock for building the instance.
     */
    private static byte[] LOCK = new byte[0];

    public static ThemeUtil getInstance(Context context) {
        synchronized (LOCK) {
            if (null == instance) {
                float version = RomVersion.getVersion();
                SupportLog.warn(TAG, "system version = " + version);
                // A negative version means no version property could be read or parsed, and this
                // case gets the older resource names.
                if (version < 0) {
                    //非vivo机
                    SupportLog.verbose(TAG, "no vivo phone!!!!!");
                    instance = new ThemeUtilForRom25(context);
                } else if (RomVersion.isAtLeast30()) {
                    SupportLog.warn(TAG, "new ThemeUtilForRom30Above()");
                    instance = new ThemeUtilForRom30Above(context);
                } else if (RomVersion.is251()) {
                    SupportLog.warn(TAG, "ROM2.5.1, new ThemeUtilForRom251()");
                    instance = new ThemeUtilForRom251(context);
                } else {
                    // For any other version below 3.0, probe the resource names, since
                    // getIdentifier returns 0 when a name is missing; if only the newer alert
                    // style exists, the version is cached as 2.51 so that later is251 checks
                    // agree.
                    boolean is25Rom = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null) > 0;
                    boolean is251Rom = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null) > 0;

                    if (!is25Rom && is251Rom) {
                        RomVersion.setVersion(RomVersion.VERSION_2_51);
                        instance = new ThemeUtilForRom251(context);
                        SupportLog.warn(TAG, "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        instance = new ThemeUtilForRom25(context);
                        SupportLog.warn(TAG, "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return instance;
    }

    private ThemeUtilProvider() {
    }
}
