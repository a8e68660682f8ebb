package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Debug marks for the widgets: with the debug property on, a view is tagged with the widget
 * version that drew it, texts carry the version and shapes are outlined.
 */
public class TorviRiaDebugUtils {
    private static final String DEBUG_KEY = "com.torviria.debug.widget";
    public static boolean sIsDebugOn = VSystemPropertiesUtils.get(DEBUG_KEY, 0) == 1;

    public static void setTorviRiaDebugUtils(View view, String version) {
        if (sIsDebugOn && view != null) {
            view.setContentDescription(view.getClass().getSimpleName() + " " + version);
        }
    }

    public static void setTorviRiaDebugUtils(View view, boolean isOn, String version) {
        if (isOn) {
            setTorviRiaDebugUtils(view, version);
        }
    }

    public static CharSequence getDebugString(CharSequence text, String version) {
        if (!sIsDebugOn || text == null) {
            return text;
        }
        return text + "(" + version + ")";
    }

    public static Paint getTorviRiaDebugPaint(String version) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (sIsDebugOn) {
            paint.setColor(Color.RED);
        }
        return paint;
    }

    public static void addCanvasAdditional(Canvas canvas, float left, float top, float right, float bottom, float radius, String name) {
        if (!sIsDebugOn || canvas == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(name + " r=" + radius, left, bottom, paint);
    }
}
