/*
 * Resolves values that depend on the theme: corner radii scaled to the system fillet level, and an
 * accent color taken either from a control-center theme bundle or from the system color mode. A
 * radius type maps to four dp candidates, one is chosen by the current fillet level, and it is
 * converted to pixels. Color lookups return -1 when no system color applies, and every
 * setViewSystemColor overload then leaves the view unchanged. A static map and flag record whether
 * any keyed color has changed until the flag is cleared.
 */
package com.vivo.connect.center.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.vivo.connectcenter.card.R;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.utils.DeviceUtils;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.Map;

public class ThemeIconManagerUtils {
    /**
     * Fillet levels 0 to 3, matching the cases used to pick one of the four dp candidates.
     */
    public static final int FIRST_RADIUS_LEVEL = 0;
    public static final int SECOND_RADIUS_LEVEL = 1;
    public static final int THIRD_RADIUS_LEVEL = 2;
    public static final int FOURTH_RADIUS_LEVEL = 3;
    /**
     * The negative types are the card radii, -1 for tablets and -2 otherwise. Each positive type
     * equals the dp value used at level 1 and at any unknown level.
     */
    public static final int RADIUS_TYPE_DEFAULT_EXPECIAL_30 = -2;
    public static final int RADIUS_TYPE_DEFAULT_SPECIAL_35 = -1;
    public static final int RADIUS_TYPE_DEFAULT_10 = 10;
    public static final int RADIUS_TYPE_DEFAULT_12 = 12;
    public static final int RADIUS_TYPE_DEFAULT_14 = 14;
    public static final int RADIUS_TYPE_DEFAULT_15 = 15;
    public static final int RADIUS_TYPE_DEFAULT_16 = 16;
    public static final int RADIUS_TYPE_DEFAULT_17 = 17;
    public static final int RADIUS_TYPE_DEFAULT_23 = 23;
    public static final int RADIUS_TYPE_DEFAULT_30 = 30;
    /**
     * Sentinel meaning that no system color applies.
     */
    public static final int SYSTEM_DEFAULT_COLOR = -1;
    public static final String TAG = "ThemeIconManagerUtils";
    /**
     * Holds the last color stored per key. Once set, mIsSystemColorChanged stays true until
     * setSystemColorNotChanged is called.
     */
    private static Map<String, Integer> mSystemColorMap = new ArrayMap<>();
    private static boolean mIsSystemColorChanged;

    /**
     * Set through setControlTheme and read only when the lookup source is the control-center
     * string.
     */
    private static Bundle sControlTheme;

    public static int getSystemFilletLevel() {
        return VThemeIconUtils.getSystemFilletLevel();
    }

    public static int getSystemFillet()
    {
        return VThemeIconUtils.getSystemFillet();
    }

    public static int getSystemColorMode() {
        return VThemeIconUtils.getSystemColorMode();
    }

    public static boolean isSystemColorModeEnable() {
        return VThemeIconUtils.isSystemColorModeEnable();
    }

    public static int getSystemPrimaryColor() {
        return VThemeIconUtils.getSystemPrimaryColor();
    }

    public static int[] getSystemColorList() {
        return VThemeIconUtils.getSystemColorList();
    }

    /**
     * Tablets get type -1, which is 35 dp at levels 1–3. Other devices get -2, which is 30 dp.
     * Both use 10 dp at level 0.
     */
    public static int getCardRadiusType() {
        return DeviceUtils.isTabletDevice() ? -1 : -2;
    }

    /**
     * Unknown types fall back to the same candidates as type 17. For example, type 14 at fillet
     * level 2 returns dp2px(20).
     */
    public static int getRealRadius(int radiusType) {
        if (radiusType == -1) {
            return getRealRadius(10, 35, 35, 35);
        } else if (radiusType == -2) {
            return getRealRadius(10, 30, 30, 30);
        } else if (radiusType == 10) {
            return getRealRadius(3, 10, 14, 20);
        } else if (radiusType == 12) {
            return getRealRadius(4, 12, 17, 24);
        } else if (radiusType == 14) {
            return getRealRadius(5, 14, 20, 27);
        } else if (radiusType == 15) {
            return getRealRadius(5, 15, 21, 24);
        } else if (radiusType == 16) {
            return getRealRadius(5, 16, 22, 31);
        } else if (radiusType == 17) {
            return getRealRadius(6, 17, 24, 34);
        } else if (radiusType == 23) {
            return getRealRadius(7, 23, 32, 45);
        } else {
            return radiusType == 30 ? getRealRadius(10, 30, 42, 59) : getRealRadius(6, 17, 24, 34);
        }
    }

    /**
     * A level outside 0–3 falls to the default branch and uses dp2.
     */
    private static int getRealRadius(int dp1, int dp2, int dp3, int dp4) {
        int level = getSystemFilletLevel();
        switch (level) {
            case 0:
                return ScreenUtils.dp2px(dp1);
            case 1:
            default:
                return ScreenUtils.dp2px(dp2);
            case 2:
                return ScreenUtils.dp2px(dp3);
            case 3:
                return ScreenUtils.dp2px(dp4);
        }
    }

    public static void setControlTheme(Bundle bundle){
        sControlTheme = bundle;
    }
    public static int getSystemColor() {
       return getSystemColor(null);
    }
    /**
     * The control-center bundle wins when the source matches and its value is not -1. Otherwise
     * the method returns -1 if color mode is off. It returns the primary color below ROM 14 or
     * when the list has fewer than 15 entries. With a full list it returns entry 2 at night, and
     * entry 1 by day, with -1 replaced by black.
     */
    public static int getSystemColor(String from) {
        int color = -1;
         if(TextUtils.equals(from,"LOADING_FROM_CONTROL_CENTER") && (sControlTheme != null)){
             color = sControlTheme.getInt("active_icon_color", -1);
         }
         if(color != -1){
             return  color;
         }
        if (!isSystemColorModeEnable()) {
            return -1;
        } else if (VRomVersionUtils.getMergedRomVersion(CommonConstant.CONTEXT) < 14.0F) {
            return getSystemPrimaryColor();
        } else {
            int[] systemColorList = getSystemColorList();
            if (!isSystemColorValid(systemColorList)) {
                return getSystemPrimaryColor();
            } else {
                return isNightMode(CommonConstant.CONTEXT) ? systemColorList[2] : (systemColorList[1] == -1 ? Color.parseColor("#000000") : systemColorList[1]);
            }
        }
    }

    /**
     * Returns the cumulative flag, not whether this call made a change. If the flag has not been
     * cleared, storing an unchanged color still returns true after any earlier change. A missing
     * key always counts as a change.
     */
    public static boolean putSystemColor(String key, int color) {
        Integer index = mSystemColorMap.get(key);
        if (index == null || index != color) {
            mSystemColorMap.put(key, color);
            mIsSystemColorChanged = true;
        }
        return mIsSystemColorChanged;
    }

    public static boolean isSystemColorChanged() {
        return mIsSystemColorChanged;
    }

    public static void setSystemColorNotChanged() {
        mIsSystemColorChanged = false;
    }

    private static boolean isSystemColorValid(int[] systemColorList) {
        return systemColorList != null && systemColorList.length >= 15;
    }

    public static boolean isNightMode(Context context) {
        // 48 is the night-mode mask (0x30) and 32 is the night-yes value (0x20).
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    public static int getHighColor() {
        return getHighColor(null);
    }

    public static int getHighColor(String from) {
        int color = getSystemColor(from);
        // When no system color applies, falls back to the text_high color resource.
        return color != -1 ? color : CommonConstant.CONTEXT.getResources().getColor(R.color.text_high, null);
    }

    public static void setViewSystemColor(ImageView view) {
        setViewSystemColor(view, null);
    }

    public static void setViewSystemColor(ImageView view, String from) {
        if (view == null) {
            return;
        }
        int color = getSystemColor(from);
        if (color == -1) {
            return;
        }
        view.setColorFilter(color);
    }

    public static void setViewSystemColor(TextView view) {
        setViewSystemColor(view, null);
    }

    public static void setViewSystemColor(TextView view, String from) {
        if (view == null) {
            return;
        }
        int color = getSystemColor(from);
        if (color == -1) {
            return;
        }
        view.setTextColor(color);
    }

    public static void setViewSystemColor(VButton btn) {
        setViewSystemColor(btn, null);
    }

    public static void setViewSystemColor(VButton btn, String from) {
        if (btn == null) {
            return;
        }
        int color = getSystemColor(from);
        if (color == -1) {
            return;
        }
        btn.setTextColor(color);
    }

    /**
     * Logs and returns for a null view or a negative radius. A radius of zero is passed through.
     */
    public static void setViewOutLineG2RoundRect(View view, int radius) {
        if (view == null) {
            VLog.e(TAG, "view is null");
        } else if (radius < 0) {
            VLog.e(TAG, "radius value is exception");
        } else {
            G2CornerUtil.setViewOutLineG2RoundRect(view, radius);
        }
    }
}
