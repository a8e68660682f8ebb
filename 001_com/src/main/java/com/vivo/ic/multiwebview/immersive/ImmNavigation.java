package com.vivo.ic.multiwebview.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar mode of an activity: a dark status bar (light icons) or a light one (dark icons).
 */
public class ImmNavigation {

    /**
     * True when the status bar is dark, that is shows light icons. False for a null activity.
     */
    public static boolean isStatusColorDark(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0;
    }

    /**
     * A dark status bar takes light icons, a light one dark icons.
     */
    public static void changeStatusColorMode(Activity activity, boolean isBgDark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isBgDark) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
