/*
 * Decides at startup whether debug and internal-debug logging are on, and caches both answers in
 * static flags that the logging helpers read. init must run first; until then both getters return
 * false. Each flag needs two things: a companion package whose signature matches this app's, and
 * its own system property set to "yes".
 */
package com.vivo.iot.sdk.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.aiengine.find.device.sdk.impl.util.SystemPropertiesProxy;

public class DebugUtils {

    private static boolean isDebug = false;

    private static boolean isRootDebug = false;



    public static void init(Context mCntext, boolean internal) {
        // Ordinary debug accepts any signature-matched install of the companion package. A missing
        // property defaults to "no", which turns the flag off.
        isDebug = iotDebugAppExist(mCntext, false);
        boolean get_debug = "yes".equals(SystemPropertiesProxy.get(mCntext, "sys.vivo.iot.vhome.debug", "no"));
        isDebug = (isDebug && get_debug);


        // The internal flag also needs the companion package to be a system or updated system app,
        // and it reads a separate property.
        isRootDebug =iotDebugAppExist(mCntext, true);
        get_debug = "yes".equals(SystemPropertiesProxy.get(mCntext, "sys.vivo.iot.vhome.alldebug", "no"));

        isRootDebug = isRootDebug &&  get_debug;
    }


    public static boolean iotDebugAppExist(Context context, boolean root) {
        PackageManager p = context.getPackageManager();
        try {
            PackageInfo info = p.getPackageInfo("com.vivo.iot.iotframeworks", 0);
            if (info != null
                    && p.checkSignatures("com.vivo.iot.iotframeworks", context.getPackageName()) == PackageManager.SIGNATURE_MATCH) {
                // With root false, a signature match is enough. With root true, the package must
                // also carry FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP.
                if (!root || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                    return true;
                }
            }



        } catch (Exception e) {
            // ignore
        }
        // Reached when the package is absent, when the signatures differ, when the system check
        // fails, or when any exception was caught.
        return false;
    }

    public static boolean isAllowDebug() {
        return isDebug;
    }

    public static boolean isInternalDebug() {
        return isRootDebug;
    }
}
