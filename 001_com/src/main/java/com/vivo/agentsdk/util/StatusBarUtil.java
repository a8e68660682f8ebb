/*
 * Collapses or expands the system status bar panel by calling hidden StatusBarManager methods
 * through reflection on the object returned for the "statusbar" service. The method name depends
 * on the platform level. Any failure, such as a missing method, denied access or a null service,
 * is printed and swallowed, so callers get no signal of it.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StatusBarUtil {
    public static final void collapseStatusBar(Context context) {
        Object localObject = context.getSystemService("statusbar");
        try {
            Class SBManager = Class.forName("android.app.StatusBarManager");
            Method method;
            // Levels 17 and above use collapsePanels; older levels use collapse.
            if (Build.VERSION.SDK_INT >= 17) {
                method = SBManager.getMethod("collapsePanels");
            } else {
                method = SBManager.getMethod("collapse");
            }
            method.invoke(localObject);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public static final void expandStatusBar(Context context) {
        Object localObject = context.getSystemService("statusbar");
        try {
            Class SBManager = Class.forName("android.app.StatusBarManager");
            Method method;
            // Levels 17 and above use expandNotificationsPanel; older levels use expand.
            if (Build.VERSION.SDK_INT >= 17) {
                method = SBManager.getMethod("expandNotificationsPanel");
            } else {
                method = SBManager.getMethod("expand");
            }
            method.invoke(localObject);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
