/*
 * Extends ListPopupDimens with static lookups for list-popup items: sizes, paddings, divider sizes
 * and colors, corner radius, offsets and shadow values. Most methods choose a resource id from the
 * system version (15.0 as the threshold, or VRomVersionUtils.isOS4_0), the global-theme flag, or
 * the device code 2 on ResponsiveState2. They then resolve that id through VResUtils. Some methods
 * resolve the id into a pixel size or a color value. getItemNormalTextColor, getCornerRadius,
 * getDropdownOffsets and getMenuBackgroundColor instead return raw resource ids that the caller
 * must resolve. No method keeps any state between calls.
 */
package com.torviria.widget.popup;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState2;

public class ListPopupItemResources extends ListPopupDimens{

    /**
     * 获取item最小宽度
     * @param context Context.
     * @param systemVersion 系统版本号.
     * @param state ResponsiveState2.
     * @return int.
     */
    public static int getItemMinWidth(final Context context, float systemVersion, ResponsiveState2 state) {
        // Device code 2 selects the tabletpad minimum width. A null state falls through to the
        // default resource.
        if (state != null && state.device == 2) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5);
        }
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5);
    }

    /**
     * 获取NormalItem的左侧Icon大小
     * @param context Context.
     * @return int.
     */
    public static int getLeftIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5);
    }

    /**
     * 获取NormalItem的左侧Icon文本margin
     * @param context Context.
     * @return int.
     */
    public static int getLeftIconMarginEnd(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5);
    }

    /**
     * 获取NormalItem的右侧Icon大小
     * @param context Context.
     * @return int.
     */
    public static int getRightIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5);
    }

    /**
     * 获取item文本大小
     * @param context Context.
     * @return int.
     */
    public static int getItemTextSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5);
    }

    /**
     * 获取item标题的底部margin
     * @param context Context.
     * @param systemVersion 系统版本号.
     * @return int.
     */
    public static int getItemTitleMarginBottom(final Context context, float systemVersion) {
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5);
    }

    /**
     * 获取item的分隔线高度
     * @param context Context.
     * @param systemVersion 系统版本号.
     * @return int.
     */
    public static int getItemDividerHeight(final Context context, float systemVersion) {
        // Versions 15.0 and above use the rom15_0 height; anything lower keeps the rom13_5
        // resource.
        int dimen = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
        if (systemVersion >= 15.0) {
            dimen = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0;
        }
        return VResUtils.getDimensionPixelSize(context, dimen);
    }

    /**
     * 获取Normal的分隔线高度
     * @param context Context.
     * @param systemVersion 系统版本号.
     * @return int.
     */
    public static int getNormalItemDividerHeight(final Context context, float systemVersion) {
        int dimen = R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
        // The pad test comes from VDeviceUtils.isPad(), not from a ResponsiveState2, and both it
        // and version 15.0 or above are needed. A pad on version 14 keeps the default rom15_0
        // resource.
        if (VDeviceUtils.isPad() && systemVersion >= 15.0f) {
            dimen = R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0;
        }
        return VResUtils.getDimensionPixelSize(context, dimen);
    }

    /**
     * 获取分隔线两侧的margin值
     * @param context Context.
     * @param version 系统版本号.
     * @return int[].
     */
    public static int[] getItemDividerMargins(Context context, float version) {
        int marginStart = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int marginEnd = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        // Start and end are switched together, so both margins always come from the same version's
        // resources.
        if (version >= 15.0) {
            marginStart = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            marginEnd = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        }
        // The result has a fixed order: index 0 is the start margin and index 1 is the end margin,
        // both in pixels.
        return new int[]{VResUtils.getDimensionPixelSize(context, marginStart), VResUtils.getDimensionPixelSize(context, marginEnd)};
    }


    /**
     * 获取PopupWindow的normal状态下文本颜色
     * @param context Context.
     * @param systemVersion 系统版本号.
     * @param state ResponsiveState2.
     * @return int.
     */
    public static int getItemNormalTextColor(final Context context, float systemVersion, ResponsiveState2 state) {
        // This returns a color resource id, not a resolved color. Device code 2 wins at any
        // version. Otherwise, version 14.0 or lower picks the rom13_0 color and anything higher
        // picks rom15_0, so 14.5 already gets the rom15_0 color.
        if (state != null && state.device == 2) {
            return R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        }
        return systemVersion <= 14.0f ? R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 : R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
    }

    /**
     * 获取Item单项的整体Paddings
     * @param context Context.
     * @param systemVersion 系统版本号.
     * @param state ResponsiveState2.
     * @param isLandscape 是否为横版状态.
     * @param preFourType Item的位置类型，此属性只在isLandscape为false时生效，
     *                    0和2为组的首尾项，3为组的唯一一项，其他值为中间项
     * @return int[].
     */
    public static int[] getItemPaddings(final Context context, float systemVersion, ResponsiveState2 state, boolean isLandscape, int preFourType) {
        int minHeight;
        int paddingTop;
        int paddingBottom;
        // Landscape ignores preFourType and the device code. It uses one resource for both
        // paddings, which the version check can swap for the rom15_0 value.
        if (isLandscape) {
            minHeight = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            paddingTop = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            paddingBottom = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            if (systemVersion >= 15.0) {
                paddingTop = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
                paddingBottom = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            }
        } else {
            minHeight = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            // Type 3, a lone item, has its own padding resource, swapped for the rom15_0 value on
            // version 15.0 and above.
            if (preFourType == 3) {
                paddingTop = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                paddingBottom = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                if (systemVersion >= 15.0) {
                    paddingTop = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                    paddingBottom = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                }
            } else {
                if (preFourType == 0 || preFourType == 2) {
                    paddingTop = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                    paddingBottom = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                    // The tabletpad padding is an else branch, so it applies only below version
                    // 15.0. For example, version 14.0, preFourType 0 and device 2 gives the
                    // tabletpad padding, but version 15.0 with device 2 gives the rom15_0 padding.
                    if (systemVersion >= 15.0) {
                        paddingTop = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                        paddingBottom = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                    } else if (state != null && state.device == 2) {
                        paddingTop = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                        paddingBottom = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                    }
                } else {
                    // Any type other than 0, 2 or 3, including negative values, is treated as a
                    // middle item.
                    paddingTop = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                    paddingBottom = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                    // On version 15.0 and above, middle items use the same topbottom rom15_0
                    // padding as first and last items.
                    if (systemVersion >= 15.0) {
                        paddingTop = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                        paddingBottom = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                    }
                }
            }
        }
        // The array order is fixed: index 0 is the minimum height, index 1 the top padding and
        // index 2 the bottom padding, all in pixels. Top and bottom always come from the same
        // resource.
        return new int[]{VResUtils.getDimensionPixelSize(context, minHeight),
                VResUtils.getDimensionPixelSize(context, paddingTop),
                VResUtils.getDimensionPixelSize(context, paddingBottom)};
    }

    /**
     * getElevation
     * @param context
     * @param version
     * @return float 阴影高度（像素）
     */
    public static float getElevation(Context context, float version) {
        // The pixel size is an int and is widened to float on return. The version does not change
        // it.
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_elevation_rom13_5);
    }

    /**
     * 获取按系统圆角等级选择的圆角尺寸资源id
     * @param context
     * @param version
     * @return int
     */
    public static int getCornerRadius(Context context, float version) {
        // VThemeIconUtils chooses among four ids given in level order 0 to 3. The chosen id is
        // returned unresolved, so callers must turn it into a size themselves.
        int resId = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5,
                R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5);
        return resId;
    }

    /**
     * getDropdownOffsets
     * @param context
     * @param version
     * @param itemCount
     * @return int[] 水平和垂直偏移的资源id
     */
    public static int[] getDropdownOffsets(Context context, float version, int itemCount) {
        // The ids are returned in [horizontal, vertical] order and are the same for any version
        // and item count.
        int xOffsetId = R.dimen.torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5;
        int yOffsetId = R.dimen.torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5;
        return new int[]{xOffsetId, yOffsetId};
    }

    /**
     * isEnabled
     * @param context
     * @param version
     * @return boolean
     */
    public static boolean isEnabled(Context context, float version) {
        // This returns true for every context and version.
        return true;
    }

    /**
     * getItemBackgroundSelectorColor
     * @param context
     * @param globalTheme
     * @return int
     */
    public static int getItemBackgroundSelectorColor(Context context, float version, boolean globalTheme) {
        int colorId;
        // OS 4.0 or a global theme uses the rom13_0 selector color; only a non-OS-4.0 version
        // without a global theme uses rom15_0. The id is then resolved to a color value.
        if (VRomVersionUtils.isOS4_0(version) || globalTheme) {
            colorId = R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0;
        } else {
            colorId = R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0;
        }
        return VResUtils.getColor(context, colorId);
    }

    /**
     * getGroupDividerColor
     * @param context
     * @param globalTheme
     * @return int
     */
    public static int getGroupDividerColor(Context context, float version, boolean globalTheme) {
        int colorId;
        // This uses the same OS 4.0 or global-theme rule as the selector color, applied to the
        // group divider color.
        if (VRomVersionUtils.isOS4_0(version) || globalTheme) {
            colorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        } else {
            colorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        }
        return VResUtils.getColor(context, colorId);
    }

    /**
     * getNormalGroupDividerColor
     * @param context
     * @param globalTheme
     * @return int
     */
    public static int getNormalGroupDividerColor(Context context, float version, boolean globalTheme) {
        int colorId;
        // Only the global-theme flag decides here; the version plays no part, unlike
        // getGroupDividerColor.
        if (globalTheme) {
            colorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        } else {
            colorId = R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        }
        return VResUtils.getColor(context, colorId);
    }

    /**
     * getMenuBackgroundColor
     * @param context
     * @return int
     */
    public static int getMenuBackgroundColor(Context context, float version) {
        int colorId;
        // The chosen color id is returned without going through VResUtils.getColor, so callers get
        // a resource id, not a color value.
        if (VRomVersionUtils.isOS4_0(version)) {
            colorId = R.color.torviria_vlistpopupwindow_menu_background_rom13_0;
        } else {
            colorId = R.color.torviria_vlistpopupwindow_menu_background_rom15_0;
        }
        return colorId;
    }

    /**
     * getPopupShadowColor
     * @param context
     * @return int
     */
    public static int getPopupShadowColor(Context context, float version) {
        int colorId;
        // This uses the same OS 4.0 split as the menu background, but the id is resolved to a
        // color value before returning.
        if (VRomVersionUtils.isOS4_0(version)) {
            colorId = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0;
        } else {
            colorId = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0;
        }
        return VResUtils.getColor(context, colorId);
    }

    /**
     * getShadowAlpha
     * @param context
     * @return int
     */
    public static int getShadowAlpha(Context context, float version) {
        // This returns one of two fixed alpha constants, chosen only by the isOS4_0 check.
        return VRomVersionUtils.isOS4_0(version) ? 0xD0 : 0x120;
    }

    /**
     * getShadowRatios
     * @param context
     * @return float[]
     */
    public static float[] getShadowRatios(Context context, float version) {
        // A new two-element array is built on each call, so callers may change it without
        // affecting later calls. OS 4.0 replaces the second entry with 0.13 in place of 0.2.
        float[] ratios = new float[] { 0.0f, 0.2f };
        if (VRomVersionUtils.isOS4_0(version)) {
            ratios = new float[] { 0.0f, 0.13f};
        }
        return ratios;
    }

}
