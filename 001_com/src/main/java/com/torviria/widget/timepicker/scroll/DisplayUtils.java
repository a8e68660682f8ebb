/*
 * Converts dp to pixels by display density, and reports a ROM version floored at 13.0 that becomes
 * Float.MAX_VALUE when VDeviceUtils.isVivoPhone() is false.
 */
package com.torviria.widget.timepicker.scroll;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class DisplayUtils {

    public static int dpToPx(Context context, int dpValue) {
        float dpScale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dpValue * dpScale) + 0.5f);
    }

    // ROM version, at least 13.0; non-vivo devices report Float.MAX_VALUE
    public static float getClampedRomVersion(Context context) {
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        float clampedRomVersion = romVersion <= 13.0f ? 13.0f : romVersion;
        boolean isVivo = VDeviceUtils.isVivoPhone();
        return !isVivo ? Float.MAX_VALUE : clampedRomVersion;
    }
}
