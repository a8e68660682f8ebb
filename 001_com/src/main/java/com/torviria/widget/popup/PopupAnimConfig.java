/*
 * Holds the animation and shadow settings for one VListPopupWindow: show, hide and dismiss
 * durations, shadow drawable and sizes, background, theme color and item count. The constructor
 * stores the window, context and starting item count. Two setters then update the item count and
 * theme color.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class PopupAnimConfig {
    /**
     * The durations default to 600 ms for show and 350 ms for hide and dismiss.
     */
    private long showDurationMs = 600;
    private long hideDurationMs = 350;
    private long dismissDurationMs = 350;
    private ColorDrawable shadowDrawable = null;
    private Drawable background = null;
    private Context context;
    private VListPopupWindow popupWindow;
    private int itemCount;
    private int shadowRadius = 0;
    private int shadowOffset = 0;
    private int themeColor;

    public PopupAnimConfig(VListPopupWindow popupWindow, Context context, int itemCount) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.itemCount = itemCount;
    }

    /**
     * 设置菜单项数量
     * @param itemCount 菜单项数量
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * 设置主题色
     * @param themeColor 主题色
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
