/*
 * Turns an arrow drawable into a bitmap and sets it as a view's mouse pointer icon. style picks
 * one of nine drawable pairs numbered 1 to 9, and any other value falls back to the style 1 pair.
 * isNight picks the dark or light member of the pair. A new bitmap is drawn on every call.
 */
package com.vivo.widget.hover.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.PointerIcon;
import android.view.View;

import com.vivo.widget.hover.R;

public class PointerIconHelper {
    public static void setPointerIcon(Context context, View target, int style, boolean isNight) {
        Bitmap pointerIconBitmap = createArrowBitmap(context, style, isNight);
        // The pointer's hot spot is the bitmap's top-left pixel (0,0).
        target.setPointerIcon(PointerIcon.create(pointerIconBitmap, 0, 0));
    }

    private static Bitmap createArrowBitmap(Context context, int style, boolean isNight) {
        int mArrowBackgroundResId = 0;
        switch (style) {
            case 1:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_01 : R.drawable.vigour_arrow_light_01;
                break;
            case 2:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_02 : R.drawable.vigour_arrow_light_02;
                break;
            case 3:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_03 : R.drawable.vigour_arrow_light_03;
                break;
            case 4:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_04 : R.drawable.vigour_arrow_light_04;
                break;
            case 5:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_05 : R.drawable.vigour_arrow_light_05;
                break;
            case 6:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_06 : R.drawable.vigour_arrow_light_06;
                break;
            case 7:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_07 : R.drawable.vigour_arrow_light_07;
                break;
            case 8:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_08 : R.drawable.vigour_arrow_light_08;
                break;
            case 9:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_09 : R.drawable.vigour_arrow_light_09;
                break;
            default:
                mArrowBackgroundResId = isNight ? R.drawable.vigour_arrow_dark_01 : R.drawable.vigour_arrow_light_01;
                break;
        }
        Drawable arrowDrawable = context.getDrawable(mArrowBackgroundResId);

        Bitmap bitmap = null;
        if (arrowDrawable != null) {
            try {
                // The drawable is rendered at its intrinsic size. createBitmap throws when either
                // dimension is zero or negative, as for drawables without an intrinsic size. The
                // catch then logs only if debug logging is on, and the bitmap stays null, as it
                // also does when getDrawable returns null.
                bitmap = Bitmap.createBitmap(arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                arrowDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                arrowDrawable.draw(canvas);
            } catch (Exception e) {
                HoverLog.logError(e.toString());
            }
        }
        return bitmap;
    }
}
