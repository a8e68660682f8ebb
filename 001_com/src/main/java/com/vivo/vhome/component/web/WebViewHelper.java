/*
 * Fills a WebParamsBuilder with the elapsed time since boot, IMEI, model, SDK level, screen width
 * and height and a fixed app version code, in that order, and returns the built string.
 */
package com.vivo.vhome.component.web;

import android.os.Build;
import android.os.SystemClock;

import com.vivo.vhome.utils.DeviceIdUtils;
import com.vivo.vhome.utils.DeviceInfoUtils;
import com.vivo.vhome.utils.ScreenUtils;

public class WebViewHelper {
    private static final String TAG = "WebViewHelper";

    /**
     * Uses a new builder on each call, so the elapsed time is current and no earlier parameters
     * carry over; the output has the form
     * VHome&elapsedtime=…&imei=…&model=…&android_ver=…&width=…&height=…&app_ver=24000&.
     */
    public static String buildQuery() {
        WebParamsBuilder builder = new WebParamsBuilder();
        builder.appendElapsedTime(SystemClock.elapsedRealtime());
        builder.appendImei(DeviceIdUtils.getImei());
        builder.appendModel(DeviceInfoUtils.getModel());
        builder.appendAndroidVersion(Build.VERSION.SDK_INT);
        builder.appendWidth(ScreenUtils.getScreenWidth());
        builder.appendHeight(ScreenUtils.getScreenHeight());
        builder.appendAppVersion(24000);
        return builder.build();
    }
}
