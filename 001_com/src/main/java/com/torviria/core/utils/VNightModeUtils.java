/*
 * Keeps one process-wide night-mode value and passes it, or an explicit mode, to reflective
 * setters on views and canvases. isNightMode separately checks whether the context's resource
 * configuration is in night UI mode.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.View;

public class VNightModeUtils {

    private static final String TAG = "VNightModeUtils";

    /**
     * Stays -1 until setNightMode(int) is called. The single-argument view and canvas overloads
     * pass whatever value is stored here.
     */
    private static int sNightMode = -1;

    public static void setNightMode(int mode){
        sNightMode = mode;
    }

    public static int getNightMode(){
        return sNightMode;
    }

    public static boolean isNightMode(Context context){
        boolean isNightMode = false;
        Configuration mConfiguration = context.getResources().getConfiguration();
        int mConfigNightMode = mConfiguration.uiMode;
        // Masking uiMode keeps only the night bits, so other UI-mode flags do not affect the
        // result.
        if ((mConfigNightMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            isNightMode = true;
        }
        return isNightMode;
    }

    public static void setNightMode(View view){
        setNightMode(view,sNightMode);
    }

    public static void setNightMode(View view, int mode) {
        VReflectionUtils.setNightMode(view, mode);
    }

    public static void setCanvasNightMode(Canvas canvas){
        setCanvasNightMode(canvas,sNightMode);
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        VReflectionUtils.setCanvasNightMode(canvas, mode);
    }
}
