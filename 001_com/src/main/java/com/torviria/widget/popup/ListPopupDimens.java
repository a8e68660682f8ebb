/*
 * Static helpers that turn a ResponsiveState2 and flags into list-popup sizes by reading dimension
 * resources through VResUtils. A device code of 2 on the state switches several lookups to the
 * tabletpad resources. A null state is always handled: it takes the non-tablet branch, or returns
 * false for the compact check. getMaxShowItemCount and getLimitedHeight read the same item-count
 * resources, so the count one returns is the value the other compares against.
 */
package com.torviria.widget.popup;

import android.content.Context;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.responsive.ResponsiveUtils;
import com.torviria.widget.responsive.ResponsiveState2;

public class ListPopupDimens {
    /**
     * 获取最大显示item数
     * @param context Context.
     * @param state ResponsiveState2.
     * @return float.
     */
    public static float getMaxShowItemCount(Context context, ResponsiveState2 state) {
        // Device code 2 reads the tabletpad item count. A null state or any other code reads the
        // default resource. The value is a float taken without display-metric scaling.
        if (state != null && state.device == 2) {
            return VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
        }
        return VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
    }

    /**
     * 获取popupwindow最大宽度
     * @param context Context.
     * @param state ResponsiveState2.
     * @return int.
     */
    public static int getItemMaxWidth(Context context, ResponsiveState2 state) {
        // The state argument does not affect the result, so every device gets the same pixel
        // width.
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
    }

    /**
     * 获取Popupwindow限制后的高度
     * @param context Context.
     * @param maxShowItemCount 最大可显示的item数.
     * @param height Popupwindow原始高度.
     * @param state ResponsiveState2.
     * @return int.
     */
    public static int getLimitedHeight(Context context, float maxShowItemCount, int height, ResponsiveState2 state) {
        int maxheight = height;
        // The branch is chosen by the same device test as getMaxShowItemCount, so the count that
        // method returned is the one compared here.
        if (state != null && state.device == 2) {
            // The cap applies only on an exact float match with the resource count. For example,
            // with a max height of 500px, a height of 700 yields 500 and a height of 300 yields
            // 300. A count that differs from the resource returns the original height unchanged.
            if (maxShowItemCount == VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
                int maxHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
                maxheight = Math.min(maxHeight, height);
            }
        } else {
            // Same exact-match rule for the non-tablet path: only when the count equals the
            // default resource value is the height reduced to the max-height dimension.
            if (maxShowItemCount ==  VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
                int maxHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
                maxheight = Math.min(maxHeight, height);
            }
        }
        return maxheight;
    }

    /**
     * 获取是否展示为紧凑布局
     * @param systemVersion systemVersion.
     * @param globalTheme globalTheme.
     * @param state ResponsiveState2.
     * @return boolean.
     */
    public static boolean isCompactLayout(float systemVersion, boolean globalTheme, ResponsiveState2 state) {
        // A null state never yields a compact layout, and neither does a false globalTheme.
        if (state == null) {
            return false;
        }
        if (globalTheme) {
            // Device codes 2 and 8 are never compact, and neither is code 16 on display id 1.
            // Every other device with globalTheme set is compact only when the window flag is not
            // valid and the rotation maps to rom type 2.
            if (state.getDevice() == 2) {
                return false;
            }
            if (state.getDevice() == 8) {
                return false;
            }
            if ((state.getDevice() == 16) && state.display.getDisplayId() == 1){
                return false;
            }
            return !ResponsiveUtils.isValidWindowFlag(state.window) && (ResponsiveUtils.toRomType(state.rotation) == 2);
        } else {
            return false;
        }
    }

    /**
     * 获取item分隔线的上下margin
     * @param context Context.
     * @param systemVersion systemVersion.
     * @param state ResponsiveState2.
     * @param isLandscape 是否为横版状态.
     * @param globalTheme globalTheme.
     * @return int.
     */
    public static int getItemDividerMargin(Context context, float systemVersion, ResponsiveState2 state, boolean isLandscape, boolean globalTheme) {
        int margin;
        // The orientation picks the base resource first. The version check below may then replace
        // it.
        if (isLandscape) {
            margin =  R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5;
        } else {
            margin =  R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
        }
        // At version 15.0 or above without a global theme, the rom15 margin overrides both
        // orientation choices. For example, version 15.0, globalTheme false and landscape true
        // gives the rom15_0 margin. With globalTheme true, the orientation choice stands.
        if ((systemVersion >= 15.0) && !globalTheme) {
            margin = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
        }
        return VResUtils.getDimensionPixelSize(context, margin);
    }

}
