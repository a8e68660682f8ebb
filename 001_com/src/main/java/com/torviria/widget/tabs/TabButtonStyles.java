/*
 * Gives VTabLayout a sub-button look and picks corner styles for each tab by its place in the row.
 * applySubButtonStyle sets mode, height, padding and gravity on the layout. applyButtonStyleIcons
 * assigns normalStyle or edgeStyle to fillets 1 to 4 of a tab's button style, choosing among
 * single, first, last and middle cases.
 */
package com.torviria.widget.tabs;

import android.content.Context;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabButtonStyles {
    // 样式值
    static int normalStyle  ;
    /**
     * Package-level statics shared by every tab; both are read on each applyButtonStyleIcons call.
     */
    static int edgeStyle ;

    public static void applySubButtonStyle(Context context, VTabLayout tabLayout) {
        // The numeric mode and gravity values are passed to the layout as they stand.
        tabLayout.setTabMode(1);
        tabLayout.setDefaultHeight(VResUtils.getInteger(context, R.integer.tab_sub_button_style_height));
        tabLayout.setTabPaddingStart(0);
        tabLayout.setTabPaddingEnd(0);
        tabLayout.setTabGravity(1);
    }

    public static void applyButtonStyleIcons(VTabLayoutInternal.Tab tab, TabItemStyle tabItemStyle) {
        // The style must be a VTabItemButtonStyleImpl, or this cast throws ClassCastException.
        VTabItemButtonStyleImpl vTabItemButtonStyle=(VTabItemButtonStyleImpl)tabItemStyle;
        // The single-tab case is checked first, so a lone tab at position 0 gets all normalStyle
        // rather than the first-tab pattern. With 3 tabs, tab 0 gets normal/normal/edge/edge, tab
        // 1 all edge, and tab 2 edge/edge/normal/normal.
        if (tab.parent.getTabCount() == 1) {
            // 单个 tab：四处均使用 normalStyle
            vTabItemButtonStyle.setFillet(1, normalStyle);
            vTabItemButtonStyle.setFillet(2, normalStyle);
            vTabItemButtonStyle.setFillet(3, normalStyle);
            vTabItemButtonStyle.setFillet(4, normalStyle);
        } else if (tab.getPosition() == 0) {
            // 第一个 tab：1、2 使用 normalStyle，3、4 使用 edgeStyle
            vTabItemButtonStyle.setFillet(1, normalStyle);
            vTabItemButtonStyle.setFillet(2, normalStyle);
            vTabItemButtonStyle.setFillet(3, edgeStyle);
            vTabItemButtonStyle.setFillet(4, edgeStyle);
        } else if (tab.getPosition() == tab.parent.getTabCount() - 1) {
            // 最后一个 tab：1、2 使用 edgeStyle，3、4 使用 normalStyle
            vTabItemButtonStyle.setFillet(1, edgeStyle);
            vTabItemButtonStyle.setFillet(2, edgeStyle);
            vTabItemButtonStyle.setFillet(3, normalStyle);
            vTabItemButtonStyle.setFillet(4, normalStyle);
        } else {
            // 中间的 tab：四处均使用 edgeStyle
            vTabItemButtonStyle.setFillet(1, edgeStyle);
            vTabItemButtonStyle.setFillet(2, edgeStyle);
            vTabItemButtonStyle.setFillet(3, edgeStyle);
            vTabItemButtonStyle.setFillet(4, edgeStyle);
        }
    }
}
