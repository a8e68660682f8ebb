package org.brivirel.runtime;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

/**
 * Stand-in for the quick-app engine's DarkThemeUtil (the engine is not in the tree and no registry
 * serves it): only the members that this program calls, answered from the system configuration.
 */
public class DarkThemeUtil {

    public static boolean isDarkMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean allowNightModeInAndroidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
