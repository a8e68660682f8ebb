/*
 * Builds themed rounded backgrounds and resolves the app's theme color from the system theme. Thin
 * wrappers over VThemeIconUtils supply the system fillet level, color mode and palette.
 * getFilletRadius maps a base dp size through the current fillet level to pixels, and the
 * background setters hand that radius, or a style-keyed one, to DrawableUtils before installing
 * the result on the view. Theme color lookup returns -1 when no system color applies, and callers
 * treat that as "keep the default". Every method that takes a view or image view returns at once
 * on null.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.vhome.R;

public class BackgroundThemeUtils {

    /**
     * selectFilletByLevel and selectFilletByLevelThreeWay read this level on each call; any value
     * other than 0, 2 or 3 gets the default size, the same as level 1.
     */
    public static int getSystemFilletLevel() {
        return VThemeIconUtils.getSystemFilletLevel();
    }

    public static int getSystemFillet() {
        return VThemeIconUtils.getSystemFillet();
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
     * fillet is a base size in dp, normally 12, 18, 24 or 32, turned into a pixel radius for the
     * current fillet level and used as one uniform radius; isStaticFillet picks
     * createRoundedDrawable, otherwise createGradientDrawable.
     */
    public static void setFilletBackground(View view, ColorStateList fillColorList, int fillet,
                                            int borderColor, boolean isStaticFillet) {
        if (view == null) {
            return;
        }

        int cornerRadius = getFilletRadius(fillet, 4);
        Drawable background = isStaticFillet
                ? DrawableUtils.createRoundedDrawable(view,
                        cornerRadius, null,
                        borderColor, fillColorList)
                : DrawableUtils.createGradientDrawable(view,
                cornerRadius, null,
                        borderColor, fillColorList);
        view.setBackground(background);
    }

    /**
     * Same radius and drawable choice as setFilletBackground, with one fill color instead of a
     * ColorStateList.
     */
    public static void setFilletBackgroundColor(View view, int fillColor,
                                                int fillet, int borderColor,
                                                boolean isStaticFillet) {
        if (view == null) {
            return;
        }

        int cornerRadius = getFilletRadius(fillet, 4);
        Drawable background = isStaticFillet
                ? DrawableUtils.createRoundedDrawable(view,
                        cornerRadius, null,
                        borderColor, fillColor)
                : DrawableUtils.createGradientDrawable(view,
                cornerRadius, null,
                        borderColor, fillColor);
        view.setBackground(background);
    }

    // 按系统圆角等级将基准圆角(dp)换算为像素
    public static int getFilletRadius(int baseFillet, int systemFillet) {
        // With systemFillet 4, each known base size has its own size for levels 0, 2 and 3; for
        // example base 18 gives dpToPx(25) at level 2, dpToPx(35) at level 3, and 18 dp at level 1
        // or an unknown level. Every caller in this class passes 4.
        if (systemFillet == 4) {
            if (baseFillet == 12) {
                return selectFilletByLevel(4, 17, 24, 12);
            }
            if (baseFillet == 18) {
                return selectFilletByLevel(6, 25, 35, 18);
            }
            if (baseFillet == 24) {
                return selectFilletByLevel(8, 34, 47, 24);
            }
            if (baseFillet == 32) {
                return selectFilletByLevel(11, 45, 63, 32);
            }
            // A base size outside 12, 18, 24 and 32 uses the table for 12, here and in the
            // three-way branch below, so base 16 at level 0 yields 4 dp.
            return selectFilletByLevel(4, 17, 24, 12);
        }
        // Any other systemFillet gives levels 2 and 3 one shared size, the level 2 size of the
        // table above, so base 24 gives 34 dp at either level.
        if (baseFillet == 12) {
            return selectFilletByLevelThreeWay(4, 17, 12);
        }
        if (baseFillet == 18) {
            return selectFilletByLevelThreeWay(6, 25, 18);
        }
        if (baseFillet == 24) {
            return selectFilletByLevelThreeWay(8, 34, 24);
        }
        if (baseFillet == 32) {
            return selectFilletByLevelThreeWay(11, 45, 32);
        }
        return selectFilletByLevelThreeWay(4, 17, 12);
    }

    /**
     * Arguments are in dp and the result is in pixels; defaultFillet covers level 1 and any level
     * outside 0 to 3.
     */
    private static int selectFilletByLevel(int level0Fillet, int level2Fillet,
                                            int level3Fillet, int defaultFillet) {
        switch (getSystemFilletLevel()) {
            case 0:
                return ScreenUtils2.dpToPx(level0Fillet);
            case 1:
            default:
                return ScreenUtils2.dpToPx(defaultFillet);
            case 2:
                return ScreenUtils2.dpToPx(level2Fillet);
            case 3:
                return ScreenUtils2.dpToPx(level3Fillet);
        }
    }

    private static int selectFilletByLevelThreeWay(int level0Fillet, int otherLevelFillet,
                                                    int defaultFillet) {
        switch (getSystemFilletLevel()) {
            case 0:
                return ScreenUtils2.dpToPx(level0Fillet);
            case 2:
            case 3:
                return ScreenUtils2.dpToPx(otherLevelFillet);
            case 1:
            default:
                return ScreenUtils2.dpToPx(defaultFillet);
        }
    }

    /**
     * Falls back to the app_default_theme_color resource when getResolvedThemeColor reports -1;
     * AppContextHolder.appContext must be set before the first call.
     */
    public static int getThemeColor() {
        int themeColor = getResolvedThemeColor();
        return themeColor == -1
                ? AppContextHolder.appContext.getColor(R.color.app_default_theme_color)
                : themeColor;
    }

    /**
     * Resolves in order: -1 when system color mode is off; the system primary color when the
     * merged ROM version is below 14.0 or the palette has fewer than 15 entries; otherwise a
     * palette entry chosen by night mode.
     */
    public static int getResolvedThemeColor() {
        if (!isSystemColorModeEnable()) {
            return -1;
        }

        if (VRomVersionUtils.getMergedRomVersion(AppContextHolder.appContext) < 14.0F) {
            return getSystemPrimaryColor();
        }

        int[] colorList = getSystemColorList();
        if (!isColorListValid(colorList)) {
            return getSystemPrimaryColor();
        }

        // Night mode takes palette index 2; day mode takes index 1, replaced by opaque black when
        // that entry is -1.
        return isDarkMode(AppContextHolder.appContext)
                ? colorList[2]
                : (colorList[1] == -1 ? Color.parseColor("#000000") : colorList[1]);
    }

    public static boolean isColorListValid(int[] colorList) {
        return colorList != null && colorList.length >= 15;
    }

    /**
     * 48 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES, so this is true only
     * when the night bits say yes, not when they are undefined or no.
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * When no system theme color resolves, any color filter already on the image is left in place.
     */
    public static void applyThemeColorFilter(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        int themeColor = getResolvedThemeColor();
        if (themeColor == -1) {
            return;
        }

        imageView.setColorFilter(themeColor);
    }

    /**
     * The first four radius entries carry the converted fillet and the last four are zero;
     * createBottomFilletStateDrawable sets the other four instead. The idle state, neither
     * focused, selected nor pressed, uses unselectedColor, and the five further state sets
     * together cover every other mix of focused, selected and pressed with selectedColor.
     */
    public static Drawable createFilletStateDrawable(View targetView, int fillet,
                                                      ColorStateList unselectedColor,
                                                      ColorStateList selectedColor) {
        if (targetView == null) {
            return null;
        }

        int cornerRadius = getFilletRadius(fillet, 4);
        StateListDrawable stateDrawable = new StateListDrawable();
        float[] radii = { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f };
        float[] fixedRadii = { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f };

        // StateListDrawable uses the first state set that matches, so the idle entry goes first;
        // pressed with or without focus falls through to the last entry.
        stateDrawable.addState(new int[] {
                -android.R.attr.state_focused,
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed
        }, DrawableUtils.createRoundedDrawable(targetView, 0f, fixedRadii, 0, unselectedColor));

        int[][] selectedStates = {
                { -android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
                { android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed },
                { android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected, android.R.attr.state_pressed },
                new int[] { android.R.attr.state_pressed }
        };

        for (int[] states : selectedStates) {
            stateDrawable.addState(states,
                    DrawableUtils.createRoundedDrawable(targetView, 0f, radii, 0, selectedColor));
        }

        return stateDrawable;
    }

    /**
     * Same state layout as createFilletStateDrawable, but the radius sits in the last four entries
     * of one radii array that every state shares.
     */
    public static Drawable createBottomFilletStateDrawable(View targetView, int fillet,
                                                             ColorStateList unselectedColor,
                                                             ColorStateList selectedColor) {
        if (targetView == null) {
            return null;
        }

        int cornerRadius = getFilletRadius(fillet, 4);
        StateListDrawable stateDrawable = new StateListDrawable();
        float[] radii = { 0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius };

        stateDrawable.addState(new int[] {
                -android.R.attr.state_focused,
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed
        }, DrawableUtils.createRoundedDrawable(targetView, 0f, radii, 0, unselectedColor));

        int[][] selectedStates = {
                { -android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
                { android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed },
                { android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected, android.R.attr.state_pressed },
                new int[] { android.R.attr.state_pressed }
        };

        for (int[] states : selectedStates) {
            stateDrawable.addState(states,
                    DrawableUtils.createRoundedDrawable(targetView, 0f, radii, 0, selectedColor));
        }

        return stateDrawable;
    }

    public static void setCardBackgroundDefault(View view) {
        if (view == null) {
            return;
        }
        setCardBackgroundColor(view, view.getContext().getColor(R.color.device_card_bg));
    }

    /**
     * Regular card setters pass style key 100 and large card setters key 101 to
     * setFilletBackgroundWithRadius; a single color is wrapped with ColorStateList.valueOf.
     */
    public static void setCardBackgroundColor(View view, int color) {
        if (view == null) {
            return;
        }
        setFilletBackgroundWithRadius(view, 100, ColorStateList.valueOf(color));
    }

    public static void setCardBackground(View view, ColorStateList colorStateList) {
        if (view == null) {
            return;
        }
        setFilletBackgroundWithRadius(view, 100, colorStateList);
    }

    public static void setLargeCardBackgroundColor(View view, int color) {
        if (view == null) {
            return;
        }
        setFilletBackgroundWithRadius(view, 101, ColorStateList.valueOf(color));
    }

    public static void setLargeCardBackground(View view, ColorStateList colorStateList) {
        if (view == null) {
            return;
        }
        setFilletBackgroundWithRadius(view, 101, colorStateList);
    }

    /**
     * fillColorList serves as both the fill and the theme color list, with border color 0.
     */
    public static void setFilletBackgroundWithRadius(View view, int radiusKey,
                                                      ColorStateList fillColorList) {
        if (view == null) {
            return;
        }
        setThemedFilletBackground(view, radiusKey, fillColorList, 0, fillColorList);
    }

    /**
     * The radius is not run through getFilletRadius; VThemeIconUtils.getFilletByStyle resolves
     * radiusKey against the view's context.
     */
    public static void setThemedFilletBackground(View view, int radiusKey,
                                                  ColorStateList fillColorList, int borderColor,
                                                  ColorStateList themeColorList) {
        if (view == null) {
            return;
        }
        Drawable drawable = DrawableUtils.createRoundedDrawableWithStroke(
                view, VThemeIconUtils.getFilletByStyle(view.getContext(), radiusKey, true),
                null, borderColor, fillColorList, themeColorList);
        view.setBackground(drawable);
    }

    /**
     * cornerRadius goes straight to DrawableUtils with no fillet-level conversion or style lookup.
     */
    public static void setFilletBackgroundRaw(View view, int cornerRadius,
                                               ColorStateList fillColorList, int borderColor,
                                               ColorStateList themeColorList) {
        if (view == null) {
            return;
        }
        Drawable drawable = DrawableUtils.createRoundedDrawableWithStroke(
                view, cornerRadius, null, borderColor, fillColorList, themeColorList);
        view.setBackground(drawable);
    }
}
