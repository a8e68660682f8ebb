/*
 * Static style lookups for the linear menu, inheriting the layout helpers of VLinearMenuUtils.
 * Results are chosen from the responsive state's device value, the layout type, and whether the
 * ROM version is below OS 5.0. Return kinds differ: some methods return resolved pixel sizes or
 * color ints, others return resource ids that the caller still has to resolve, as createBackground
 * does for background and stroke.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.ResponsiveState2;

/**
 * <p>description：CardItemUtils工具类，用于获取样式属性值</p>
 */
public class VLinearMenuStyleUtils extends VLinearMenuUtils{

    /**
     * Returns pixels. Device 2 picks one of two heights by layoutType and ignores isLargeIcon.
     * Otherwise layoutType 1 picks the large-icon or normal immersive height, and any other type
     * gets the standard height. Every branch assigns, so WRAP_CONTENT is never returned.
     */
    public static int getMenuHeight(Context context, ResponsiveState2 stateHolder, int layoutType,boolean isLargeIcon) {
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(stateHolder != null && stateHolder.device == 2){
            if(layoutType == 1){
                height = VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5);
            }else{
                height = VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_tabletpad_height_rom13_5);
            }
            return height;
        }
        if(layoutType == 1){
            height = VResUtils.getDimensionPixelSize(context,isLargeIcon ? R.dimen.torviria_vlinearmenu_height_immesive_landstyle_rom13_5 : R.dimen.torviria_vlinearmenu_height_immesive_rom13_5);
        }else{
            height = VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_height_rom13_5);
        }
        return height;
    }

    /**
     * 设置父布局的顶部内边距
     * @param menuView
     * @param alignTitleLeft 沉浸式向左偏移
     * @param stateHolder
     * @param layoutType
     */
    public static void applyTopPadding(View menuView, boolean alignTitleLeft, ResponsiveState2 stateHolder, int layoutType) {
        // A dimension is chosen only when layoutType is non-zero and alignTitleLeft is true. The
        // padding is applied to the parent, so the menu must already have a View parent.
        int topPadding = layoutType != 0 && alignTitleLeft ? R.dimen.torviria_vlinearmenu_item_top_margin_immersive_rom13_5 : 0;
        VViewUtils.setPaddingTop((View)menuView.getParent(),VResUtils.getDimensionPixelSize(menuView.getContext(),topPadding));
    }

    /**
     * layoutType 0 uses the float margin and every other value keeps the immersive one; the result
     * is in pixels.
     */
    public static int getTitleTopMargin(Context context, ResponsiveState2 stateHolder, int layoutType) {
        int textTopPadding = R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5;//沉浸态
        if(layoutType == 0)
            textTopPadding = R.dimen.torviria_vlinearmenu_item_title_top_margin_float_rom13_5;
        return VResUtils.getDimensionPixelSize(context,textTopPadding);
    }

    public static int getTitleMaxLines(Context context, ResponsiveState2 stateHolder, int layoutType) {
        int maxLines = VResUtils.getInteger(context,R.integer.torviria_vlinearmenu_item_title_maxline_rom13_5);
        return maxLines;
    }

    /**
     * Returns a color resource id, not a color. Device 2 returns its own id directly and skips the
     * global-theme lookup. ROMs below OS 5.0 use the rom13_5 color, and newer ROMs pick the card
     * or plain rom15_0 color from getCardStyle. That id then goes through the global-theme
     * identifier lookup with the menu's theme flag.
     */
    public static int getBackgroundColor(VLinearMenuView menuView) {
        ResponsiveState2 stateHolder = menuView.getResponsiveState();
        float romVersion = menuView.getRomVersion();
        boolean supporGlobalTheme = menuView.isGlobalThemeApplied();
        Context context = menuView.getContext();

        boolean isPad = stateHolder != null && stateHolder.device == 2;
        if(isPad)
            return R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
        boolean isRomSmaller5 = VRomVersionUtils.isRomLessThanOS5_0(romVersion);
        //card style is only for rom15.0
        int color = isRomSmaller5 ? R.color.torviria_vlinearmenu_background_color_rom13_5 :
                menuView.getCardStyle() ? R.color.torviria_vlinearmenu_background_color_card_rom15_0 : R.color.torviria_vlinearmenu_background_color_rom15_0;
        return VGlobalThemeUtils.getGlobalIdentifier(context,color,supporGlobalTheme,"vivo_window_statusbar_bg_color");
    }

    /**
     * Returns a dimension resource id that callers convert to pixels, chosen first by device 2 and
     * then by whether the ROM is below OS 5.0.
     */
    public static int getStrokeWidth(VLinearMenuView menuView) {
        ResponsiveState2 stateHolder = menuView.getResponsiveState();
        float romVersion = menuView.getRomVersion();
        boolean isPad = stateHolder != null && stateHolder.device == 2;
        if(isPad){
            int height = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 : R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0;
            return height;
        }
        int height = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.dimen.torviria_vlinearmenu_background_stroke_width_rom13_5 : R.dimen.torviria_vlinearmenu_background_stroke_width_rom15_0;
        return height;
    }

    /**
     * Returns a color resource id. The checks run in order: device 2 first, then the global-theme
     * flag, which forces the rom13_5 stroke even on newer ROMs, and last the ROM version.
     */
    public static int getStrokeColor(VLinearMenuView menuView) {
        ResponsiveState2 stateHolder = menuView.getResponsiveState();
        float romVersion = menuView.getRomVersion();
        boolean supporGlobalTheme = menuView.isGlobalThemeApplied();
        boolean isPad = stateHolder != null && stateHolder.device == 2;
        if(isPad)
            return VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 : R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
        if(supporGlobalTheme)
            return R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
        boolean isRomSmaller5 = VRomVersionUtils.isRomLessThanOS5_0(romVersion);
        return isRomSmaller5 ? R.color.torviria_vlinearmenu_background_stroke_color_rom13_5 : R.color.torviria_vlinearmenu_background_stroke_color_rom15_0;
    }

    public static int getCornerRadius(Context context) {
        return VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_corner_radius_imersive_rom13_5);
    }

    /**
     * 获取item的水平内边距
     * @param context
     * @return
     */
    public static int getItemPaddingHorizontal(Context context) {
        int paddingStartEnd = R.dimen.torviria_vlinearmenu_item_paddingstartend_rom13_5;
        return VResUtils.getDimensionPixelSize(context,paddingStartEnd);
    }

    /**
     * A positive iconSize from the caller is returned as is. Otherwise stateHolder must be
     * non-null, because its device is read directly. Device 2 gets one size, and other devices
     * pick by layoutMode 0 versus any other value.
     */
    public static int getIconSize(Context context, ResponsiveState2 stateHolder, int layoutMode, int iconSize){
        if(iconSize > 0)
            return iconSize;

        boolean isPad = stateHolder.device == 2;
        if(isPad)
            return VResUtils.getDimensionPixelSize(context,R.dimen.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0);
        return VResUtils.getDimensionPixelSize(context,layoutMode == 0 ? R.dimen.torviria_vlinearmenu_item_icon_size_rom13_5 : R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom13_5);
    }

    /**
     * Reads the dimension as a TypedValue so the size is applied in the resource's own unit rather
     * than as pixels; a null TextView is ignored.
     */
    public static void applyTextSize(TextView title, ResponsiveState2 stateHolder, int layoutMode) {
        if(title == null)
            return;
        int textSize = R.dimen.torviria_vlinearmenu_item_text_size_rom13_5;

        final TypedValue textValue = VResUtils.getDimensionTypeValue(title.getContext(), textSize);
        VViewUtils.setTextSize(title, VResUtils.getTypedValueComplexUnit(textValue), VResUtils.getTypedValueNoMetricsValue(textValue));
    }

    /**
     * Below OS 5.0 one fixed offset is returned for every layout type. From OS 5.0, layoutType 1
     * gets 0 and other types get a second fixed offset.
     */
    public static int getShadowOffset(Context context, float romVersion, int layoutType) {
        boolean isRomSmaller5 = VRomVersionUtils.isRomLessThanOS5_0(romVersion);
        return isRomSmaller5 ? 0x120 : layoutType == 1 ? 0 : 0x148;
    }

    public static int getZero(){
        return 0;
    }

    /**
     * Builds a fresh two-element array on every call, so a caller that changes it affects no one
     * else.
     */
    public static float[] getShadowRange() {
        return new float[]{1000000f,265000f};
    }

    /**
     * Two values in a fresh array: the first is 0 on every ROM, the second is 0.1 below OS 5.0 and
     * 0.28 from OS 5.0.
     */
    public static float[] getShadowAlphas(Context context, float romVersion, int layoutType) {
        boolean isRomSmaller5 = VRomVersionUtils.isRomLessThanOS5_0(romVersion);
        return isRomSmaller5 ? new float[]{0f, 0.1f} : new float[]{0f, 0.28f};
    }

    /**
     * Unlike the background and stroke helpers, this resolves the resource and returns a color
     * int.
     */
    public static int getSpotShadowColor(Context context, float romVersion, int layoutType) {
        int color = VRomVersionUtils.isRomLessThanOS5_0(romVersion)
                ? R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5 : R.color.torviria_vlinearmenu_icon_spot_shadow_rom15_0;
        color = VResUtils.getColor(context,color);
        return color;
    }

    /**
     * Returns true for every context.
     */
    public static boolean isSupported(Context context){
        return true;
    }

    /**
     * Always 4, whatever the context or state.
     */
    public static int getColumnCount(Context context, ResponsiveState2 stateHolder) {
        return 4;
    }

}
