package com.vivo.vhome.utils;

import android.content.Context;

/**
 * Jumps the banners offer.
 */
public class JumpUtils {
    /**
     * "Experience" opens the virtual device experience.
     */
    public static void toExperience(Context context) {
        IntentUtils2.gotoVirtualExperience(context);
    }
}
