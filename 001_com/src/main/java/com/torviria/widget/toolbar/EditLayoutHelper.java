package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.drawable.VToolbarInsetDrwable;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState2;

/**
 * Colours of the toolbar's buttons by rom version and system colour.
 */
public class EditLayoutHelper {

    /**
     * From rom 15 the default menu icon colour is the rom 15 one; a colour of the caller's own
     * style stays.
     */
    public static int resolveColorResId(Context context, float romVersion, int colorResId) {
        if (romVersion >= 15.0f && colorResId == R.color.torviria_vtoolbar_menu_icon_color_rom13_5) {
            return R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
        }
        return colorResId;
    }

    /**
     * Gives the view the system colours while the toolbar follows them, else its default colours.
     */
    public static void refreshSystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 view) {
        VThemeIconUtils.setSystemColorOS4(context, toolbar.isFollowSystemColor(), view);
    }

    /**
     * {circle colour, point colour} of the edit button's loading drawable for the rom version.
     */
    public static int[] getLoadingColorResIds(Context context, float romVersion, int materialUIMode) {
        if (romVersion >= 15.0f) {
            return new int[]{R.color.torviria_progressbar_circle_color_rom15_0, R.color.torviria_progressbar_point_color_rom15_0};
        }
        return new int[]{R.color.torviria_progressbar_circle_color_rom14_0, R.color.torviria_progressbar_point_color_rom14_0};
    }

    /**
     * Text size of the edit mode's centre title: the second-level title's.
     */
    public static int getCenterTitleTextSizeRes(VToolbar toolbar) {
        return toolbar.getRomVersion() >= 14.0f ? R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
    }

    /**
     * The edit layout places its title and buttons again (after a configuration change or attach).
     */
    public static void refreshEditLayout(VToolbar toolbar) {
        toolbar.requestLayout();
    }

    /**
     * An edit button whose mode, padding or visibility changed is measured and placed again.
     */
    public static void updateEditButtonLayout(Context context, VToolbar toolbar, VEditLayoutButton button) {
        button.requestLayout();
    }

    /**
     * Background of an edit button in view mode 2 or 3: the menu item's, for every device.
     */
    public static VToolbarInsetDrwable createModeBackground(Context context, float romVersion, boolean applyGlobalTheme, ResponsiveState2 responsiveState, int viewMode, ColorStateList color, Rect padding) {
        return createMenuItemBackground(context, romVersion, applyGlobalTheme, 0, viewMode, color, padding);
    }

    public static int getMenuIconColorResId(Context context, float romVersion, int colorResId) {
        return resolveColorResId(context, romVersion, colorResId);
    }

    /**
     * The menu text colour has one resource for every rom version.
     */
    public static int getMenuTextColorResId(int colorResId) {
        return colorResId;
    }

    /**
     * A menu item not yet under a toolbar follows the system colour as the toolbar would by default.
     */
    public static void updateMenuItemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 view) {
        boolean follow = toolbar != null ? toolbar.isFollowSystemColor() : VThemeIconUtils.getFollowSystemColor();
        VThemeIconUtils.setSystemColorOS4(context, follow, view);
    }

    /**
     * {min width, min height} of a menu item.
     */
    public static int[] getMenuItemMinSize(float romVersion, Context context) {
        return new int[]{VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5),
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5)};
    }

    /**
     * Padding around a text menu item's text: the start/end of its mode background, none above and below.
     */
    public static Rect getMenuItemContentPadding(float romVersion, Context context) {
        int startEnd = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        return new Rect(startEnd, 0, startEnd, 0);
    }

    public static int getMenuTextSize(float romVersion) {
        return R.dimen.torviria_vtoolbar_menu_text_size_rom13_5;
    }

    public static void applyMenuItemTextStyle(TextView view, float romVersion) {
        if (romVersion >= 14.0f) {
            VTextWeightUtils.setTextWeight65(view);
        } else {
            VTextWeightUtils.setTextWeight60(view);
        }
    }

    /**
     * A bitmap's size at the display's density, else the intrinsic size (-1 when it has none).
     */
    public static int getDrawableWidth(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
    }

    public static int getDrawableHeight(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
    }

    /**
     * From rom 14 a plain text menu item takes the system colour, unless the toolbar has a ui style.
     */
    public static boolean isTextFollowSystemColor(float romVersion, int uiStyle) {
        return romVersion >= 14.0f && uiStyle == 0;
    }

    public static int getMenuTextColor(Context context, float romVersion, boolean applyGlobalTheme, int uiStyle, int colorResId) {
        return VResUtils.getColor(context, colorResId);
    }

    public static int getMenuTextColorBgSolid(Context context, float romVersion, boolean applyGlobalTheme, int uiStyle, int colorResId) {
        return VResUtils.getColor(context, colorResId);
    }

    /**
     * Text on a stroked background takes the theme's main colour, as the stroke does.
     */
    public static int getMenuTextColorWithBackground(Context context, float romVersion, boolean applyGlobalTheme, int uiStyle) {
        return VThemeIconUtils.getThemeMainColor(context);
    }

    /**
     * Background of view mode 2 (a stroke) or 3 (a fill), in fully rounded ends; null for any other mode.
     */
    public static VToolbarInsetDrwable createMenuItemBackground(Context context, float romVersion, boolean applyGlobalTheme, int uiStyle, int viewMode, ColorStateList color, Rect padding) {
        if (viewMode != 2 && viewMode != 3) {
            return null;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(VResUtils.dp2Px(100));
        if (viewMode == 2) {
            bg.setStroke(VResUtils.dp2Px(context, 1.8f), color);
        } else {
            bg.setColor(color);
        }
        return new VToolbarInsetDrwable(bg, padding, viewMode);
    }
}
