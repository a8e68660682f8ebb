/*
 * Static layout helpers for the linear menu: sizes and counts that fall back from caller values to
 * device-specific resources, the rule that picks a floating layout, gravity and orientation
 * adjustments, and construction of the default rounded background. createBackground takes color
 * and stroke resource ids from VLinearMenuStyleUtils and resolves them here.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;

/**
 * <p>description：ViewUtils类</p>
 */
public class VLinearMenuUtils {
    /**
     * 设置切圆角Drawable
     *
     * @param menuView
     * @param layBackgroundRes
     * @return
     */
    public static Drawable createBackground(VLinearMenuView menuView, int layBackgroundRes) {
        // An invalid resource id returns null before the default-background check, so the default
        // path also needs a valid id.
        if (!VResUtils.isAvailableResId(layBackgroundRes)) {
            return null;
        }
        Context context = menuView.getContext();
        // A background that is not the default is loaded straight from the given resource. Only
        // the default path builds a drawable from the style ids.
        if (!menuView.isDefaultBackground())
            return VResUtils.getDrawable(context, layBackgroundRes);
        else{
            // The style helpers return resource ids, so each one is resolved to a color or pixel
            // size before the rounded drawable is built.
            final int backgroundColor = VResUtils.getColor(context,
                    VLinearMenuStyleUtils.getBackgroundColor(menuView));
            final int strokeWidthRes = VLinearMenuStyleUtils.getStrokeWidth(menuView);
            final int strokeColorRes = VLinearMenuStyleUtils.getStrokeColor(menuView);

            int strokeWidth = VResUtils.getDimensionPixelSize(context, strokeWidthRes);
            int strokeColor = VResUtils.getColor(context, strokeColorRes);
            final VRoundedCornerDrawable backgroundDrawable = new VRoundedCornerDrawable(0,
                    backgroundColor,
                    strokeColor,
                    strokeWidth);
            return backgroundDrawable;
        }
    }



    /**
     * A positive caller width is returned unchanged. Zero or a negative value falls back to the
     * device-2 or default minimum, in pixels.
     */
    public static int getMinItemWidth(Context context, int minItemWidth,ResponsiveState2 stateHolder){
        if(minItemWidth > 0)
            return minItemWidth;
        if(stateHolder != null && stateHolder.device == 2)
            return VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5);
        return VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_menuitem_minwidth_rom13_5);
    }

    /**
     * Reads the item limit from an integer resource, with a separate resource for device 2.
     */
    public static int getMaxItemCount(Context context, ResponsiveState2 stateHolder){
        if(stateHolder != null && stateHolder.device == 2)
            return VResUtils.getInteger(context,R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5);
        return VResUtils.getInteger(context,R.integer.torviria_vlinearmenu_max_itemcount_rom13_5);
    }

    /**
     * 获取菜单View的宽度
     * @param context
     * @param itemCount
     * @return
     */
    public static int getMenuWidth(Context context,ResponsiveState2 stateHolder,int layoutType,int itemCount){
        // Stays WRAP_CONTENT unless a branch assigns a pixel width. On device 2 with a layoutType
        // other than 1, the width steps with itemCount: 7 or more, 5 to 6, and 1 to 4. Example: 6
        // items use the 5-6 width, while 0 items keep WRAP_CONTENT. Layout type 1 on device 2, and
        // every other device, ignore itemCount.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(stateHolder != null && stateHolder.device == 2){
            if(layoutType == 1){
                width = VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_tabletpad_width_immesive_rom13_5);
            }else{
                if(itemCount >= 7)
                    width = VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5);
                else if(itemCount >= 5)
                    width = VResUtils.getDimensionPixelSize(context,R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
                else if(itemCount >= 1)
                    width = VResUtils.getDimensionPixelSize(context,R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
            }
            return width;
        }
        if(layoutType == 1){
            width = VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_width_immesive_rom13_5);
        }else{
            width = VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_width_rom13_5);
        }
        return width;
    }

    /**
     * True only when every check passes: a responsive state exists, the menu is a child, there are
     * exactly 3 items, layoutType is 1, floating is requested, the device is neither 2 nor 8, it
     * is not device 16 on display id 1, ResponsiveUtils reports no valid window flag, and the
     * rotation maps to landscape. The first failing check returns false.
     */
    public static boolean shouldUseFloatingLayout(float romVersion, boolean useFloating,ResponsiveState2 stateHolder,int layoutType,int itemCount, boolean isChild) {
        if(stateHolder == null)
            return false;
        if(!isChild)
            return false;
        if(itemCount != 3)
            return false;
        if(layoutType != 1)
            return false;
        if(!useFloating)
            return false;
        if(stateHolder.getDevice() == 2)
            return false;
        if(stateHolder.getDevice() == 8)
            return false;
        if(stateHolder.getDevice() == 16 && stateHolder.display.getDisplayId() == 1){
            return false;
        }
        if(ResponsiveUtils.isValidWindowFlag(stateHolder.window))
            return false;
        if(ResponsiveUtils.toRomType(stateHolder.rotation) != Configuration.ORIENTATION_LANDSCAPE)
            return false;
        return true;
    }
    /**
     * Acts only on a LinearLayout whose orientation differs from the one requested; other views
     * are left alone.
     */
    public static void setOrientation(View layoutView, int orientation) {
        if(!(layoutView instanceof LinearLayout))
            return;
        if(((LinearLayout)layoutView).getOrientation() == orientation)
            return;
        ((LinearLayout)layoutView).setOrientation(orientation);
    }


    /**
     * 获取icon 的正常色值
     *
     * @return
     */
    public static int getIconNormalColor(Context context, float romVersion, int iconNormalColor) {
        // Any color other than the default rom13_5 id is returned unchanged. For the default id,
        // OS 4.0 keeps it and every other ROM version gets the rom15_0 color.
        if(iconNormalColor != R.color.torviria_vlinearmenu_icon_normal_rom13_5)
            return iconNormalColor;
        if (VRomVersionUtils.isOS4_0(romVersion)) {
            return R.color.torviria_vlinearmenu_icon_normal_rom13_5;
        }
        return R.color.torviria_vlinearmenu_icon_normal_rom15_0;
    }

    /**
     * 获取文字的正常色值
     *
     * @return
     */
    public static int getTextNormalColor(Context context, float romVersion, int iconTextColor) {
        // Same rule as getIconNormalColor, applied to the text color: ids other than the default
        // pass through, and the default maps to rom15_0 except on OS 4.0.
        if(iconTextColor != R.color.torviria_vlinearmenu_text_normal_rom13_5)
            return iconTextColor;
        if (VRomVersionUtils.isOS4_0(romVersion)) {
            return R.color.torviria_vlinearmenu_text_normal_rom13_5;
        }
        return R.color.torviria_vlinearmenu_text_normal_rom15_0;
    }

    /**
     * 调整
     * @param view title or icon
     * @param alignTitleLeft
     * @param layoutType
     */
    public static void setGravity(View view, boolean alignTitleLeft,int layoutType) {
        // Works only on views whose layout params are FrameLayout params; others are left as they
        // are. Gravity is CENTER unless layoutType is non-zero and alignTitleLeft is set, which
        // gives CENTER_HORIZONTAL. setLayoutParams is skipped when the gravity already matches,
        // which avoids a needless layout request.
        if(view == null || view.getLayoutParams() == null)
            return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(!(layoutParams instanceof FrameLayout.LayoutParams))
            return;
        int gravity = Gravity.CENTER;
        if(layoutType != 0 && alignTitleLeft)
            gravity = Gravity.CENTER_HORIZONTAL;
        if(((FrameLayout.LayoutParams)layoutParams).gravity == gravity)
            return;
        ((FrameLayout.LayoutParams)layoutParams).gravity = gravity;
        view.setLayoutParams(layoutParams);
    }

}
