/*
 * Static helpers for the fast scroller's look: a popup TextView styler, a color darkness test, a
 * horizontal bitmap mirror, builders for rounded-rectangle and popup background drawables, dp
 * conversion, gated debug logging, and a class-name instance check. Apart from the public styler
 * field, the helpers keep no state.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;

public final class ScrollbarUtils {

    /**
     * Public and not final, so any code can replace it; FastScrollerBuilder.useDefaults reads
     * whatever value it holds at call time.
     */
    public static androidx.core.util.Consumer<TextView> POPUP_VIEW_STYLER = new androidx.core.util.Consumer<TextView>() {
        @Override
        public void accept(TextView view) {
            Resources res = view.getResources();
            int minWidth = res.getDimensionPixelSize(R.dimen.vfastscroll_popupview_minwidth_size);
            int minHeight = res.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_minheight_size);
            view.setMinimumWidth(minWidth);
            view.setMinimumHeight(minHeight);

            // The popup must already have FrameLayout layout params; params of any other type make
            // this cast throw.
            FrameLayout.LayoutParams textLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            textLayoutParams.setMarginEnd(res.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_margin_end));
            // Setting the params again after changing the margin makes the view request a new
            // layout.
            view.setLayoutParams(textLayoutParams);

            view.setGravity(Gravity.CENTER);
        }
    };

    /**
     * True only when every channel is at or below target, and alpha is ignored. For example,
     * 0x303030 (48, 48, 48) with target 50 counts as dark, while 0x303040 (blue 64) does not.
     */
    public static boolean isDarkColor(int color, int target) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return g <= target & b <= target && r <= target;
    }

    public static BitmapDrawable mirrorDrawable(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap image = ((BitmapDrawable) drawable).getBitmap();
        Canvas canvas = new Canvas();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // create a new image
        Bitmap newImage = Bitmap.createBitmap(displayMetrics, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(newImage);
        Matrix matrix = new Matrix();

        // scaleX of -1 flips the image horizontally
        float scaleX = -1;
        float scaleY = 1;

        matrix.postScale(scaleX, scaleY);

        // as we have flipped image by scaling it by factor of -1 we have to again
        // shift it so to get it back in canvas
        float translateX = image.getWidth();
        float translateY = 0;
        // Example: for a 100 px wide bitmap the scale maps x to -x, spanning -100..0, and shifting
        // by 100 brings it back to 0..100 in reversed order.
        matrix.postTranslate(translateX, translateY);

        // draw the mirrored image on the canvas
        canvas.drawBitmap(image, matrix, null);

        return new BitmapDrawable(newImage);
    }

    public static GradientDrawable createRoundRectDrawable(int width, int height, int color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(width, height);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static LayerDrawable createPopupBackground(Context context, int labelPosition, int labelBackgroundColor) {
        int arcRadius = dpToPx(context, 10);
        Drawable[] drawables = new Drawable[1];
        boolean onFlipInner = isOnFlipInnerScreen(context);
        int fastScrollerHoverMarginStart = onFlipInner ? dpToPx(context, 3) : dpToPx(context, 2);
        // Height -1 leaves the drawable with no fixed height, so it stretches to its bounds; the
        // width is 2 dp and the corner radius is 10 dp.
        drawables[0] = createRoundRectDrawable(dpToPx(context, 2), -1, labelBackgroundColor, arcRadius);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // labelPosition 1 insets the layer from the start side and any other value from the
            // end side, by 3 dp on the flip inner screen or 2 dp elsewhere. Below API 23 no inset
            // is applied.
            if (labelPosition == 1) {
                layerDrawable.setLayerInsetStart(0, fastScrollerHoverMarginStart);
            } else {
                layerDrawable.setLayerInsetEnd(0, fastScrollerHoverMarginStart);
            }
        }
        return layerDrawable;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void logDebug(String TAG, String message) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, message);
        }
    }

    /**
     * Below Android R, getDisplay is not called and the result is false; an exception from
     * getDisplay is logged and also gives false.
     */
    private static boolean isOnFlipInnerScreen(Context context) {
        Display display = null;
        try {
            display = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? context.getDisplay() : null;
        } catch (Exception e) {
            VLogUtils.d("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }
        if (display == null) {
            return false;
        }
        // Requires both a flip device, as VDeviceUtils reports it, and a display id of 1.
        return VDeviceUtils.isFlip() && display.getDisplayId() == 1;
    }

    /**
     * Loads the class by name, so a class that cannot be loaded gives false instead of throwing; a
     * null view also gives false, because isInstance(null) returns false.
     */
    public static boolean isViewOfClass(View view, String path) {
        try {
            Class<?> class1 = Class.forName(path);
            return class1.isInstance(view);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
