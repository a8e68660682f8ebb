/*
 * Converts between dp and pixels using the display density of the shared CommonConstant.CONTEXT,
 * so that context must be set before any of these helpers run. The class also makes a window's
 * navigation bar transparent with content drawn behind the system bars, applies text weights
 * through a helper, and reports right-to-left locales.
 */
package com.vivo.connect.center.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import com.torviria.core.utils.VTextWeightUtils;
import com.vivo.connectcenter.common.CommonConstant;

public class ScreenUtils {

    private static final String TAG = "ScreenUtils";

    private static boolean sNavBarOn;
    private static int sNavBarHeight;
    private static int sStatusBarHeight;

    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dp * CommonConstant.CONTEXT.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(float dp) {
        return (int) (dp * CommonConstant.CONTEXT.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int px2dp(int pxValue) {
        final float scale = CommonConstant.CONTEXT.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 3 gives 33.33 + 0.5, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5F);
    }

    /**
     * Does nothing below API 16. From API 29 it turns off contrast enforcement, from API 21 it
     * sets a transparent color, and on API 19–20 it adds the translucent flag only if it is not
     * already set. The layout flags then let content draw under the navigation and status bars
     * while the insets stay stable.
     */
    public static void transparentNavBar(Window window) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                window.setNavigationBarContrastEnforced(false);
            }
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }

            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Nothing happens unless adapterW is positive. Under the new weight scheme, values of 100 or
     * more are divided by ten, so 650 becomes 65, while smaller values pass through unchanged.
     * Otherwise originW is applied through the custom path, and only when it is positive.
     */
    public static void setFontVariationSettings(TextView textView, int originW,
                                                 int adapterW){
        if (textView == null){
            return;
        }
        if (adapterW>0){
            if (VTextWeightUtils.isNewTextWeight()) {
                if (adapterW>=100){
                    adapterW /= 10;
                }
                VTextWeightUtils.setTextWeightRom14(textView, adapterW);
            } else if (originW > 0) {
                VTextWeightUtils.setTextWeightCustom(textView, originW);
            }
        }
    }

    /**
     * A direction value of 1 is the right-to-left constant.
     */
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(CommonConstant.CONTEXT.getResources().getConfiguration().locale)
                == 1;
    }

    /**
     * Weights on the 400–800 scale. Under the new weight scheme, setFontVariationSettings divides
     * them by ten.
     */
    public static final class FONT_SETTING {
        public static final int WEIGHT400 = 400;
        public static final int WEIGHT500 = 500;
        public static final int WEIGHT550 = 550;
        public static final int WEIGHT600 = 600;
        public static final int WEIGHT650 = 650;
        public static final int WEIGHT700 = 700;
        public static final int WEIGHT750 = 750;
        public static final int WEIGHT800 = 800;
    }
}
