/*
 * Describes and builds the rounded, stroked background of the edit text, but only while
 * isDefaultSet holds: no explicit value applied and the style default is the default background
 * drawable resource named there. applyBackground wraps a VRoundedCornerDrawable in a
 * RoundRectStrokeDrawable and installs it on the view. Later setters reach that pair through
 * getActiveLayer and getRoundedDrawable and change it in place. Fields set before applyBackground
 * (colors, stroke, radius, corner flags, size) shape the first drawing, and each setter afterwards
 * repeats its change on the live drawables. The corner radius either follows the system fillet
 * size or uses cornerRadiusAttr.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/** 背景的属性集合对象 **/
public class BackgroundAttrInfo extends AttrOverride{

    /**
     * Optional overrides: when null, getFillColor falls back to the resource colors and
     * getStrokeWidth to defaultStrokeWidth.
     */
    public Integer fillColorOverride;
    public Integer strokeWidthOverride;
    public ColorStateList strokeColor;
    /**
     * Value 2 switches the stroke to the red line color and a nonzero fill to the default red
     * color; no other value is handled specially here.
     */
    public int colorMode = 0;
    public int width = -1;
    public int height = -1;
    /**
     * Bit mask read by the is...Rounded methods: 8 top start, 4 top end, 2 bottom start, 1 bottom
     * end.
     */
    public int cornerFlags = 0;
    public int cornerRadiusAttr; //角度值
    public int defaultStrokeWidth;
    public int horizontalPadding;
    /**
     * Color resources default to transparent; a resolved color of 0 makes hasStroke and hasFill
     * report false.
     */
    public int strokeColorRes = android.R.color.transparent;
    public int fillColorRes = android.R.color.transparent;
    /**
     * When this resolves to a nonzero color, getFillColor builds a three-entry state list instead
     * of a single color.
     */
    public int fillColorEndRes = android.R.color.transparent;
    public RoundRectStrokeDrawable background;
    /**
     * Integer.MIN_VALUE means no override: resolvePadding then uses the view's own start or end
     * padding.
     */
    public int paddingStartOverride = Integer.MIN_VALUE;
    public int paddingEndOverride = Integer.MIN_VALUE;
    /**
     * Custom padding takes effect only when this is true; otherwise both horizontal insets are 0.
     */
    public boolean useCustomPadding = false;
    /**是否跟随系统圆角角度大小*/
    public boolean followSystemFillet;
    public BackgroundAttrInfo(Context context) {
        super(context);
        // Starts from the global follow setting; setFollowSystemFillet and setCornerRadius change
        // it per instance.
        followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
    }

    /**
     * Used as both the top and the bottom inset of the background.
     */
    public int verticalPadding;
    /** The bottom line's padding (px) that the style sets. */
    public int strokeWidth;

    /**
     * Stricter than the base check: the style default must be this particular drawable resource,
     * and every drawable operation below is gated on it.
     */
    @Override
    public boolean isDefaultSet() {
        //如果没有被设属性，并且样式为默认背景
        return !isApplied() && defaultValue == R.drawable.torviria_vedittext_default_background_rom13_5;
    }

    /**
     * Does nothing unless isDefaultSet holds; otherwise rebuilds the whole background from the
     * current fields and replaces any earlier one.
     */
    public synchronized void applyBackground(View view) {
        if(!isDefaultSet()) return;
        int radius = resolveCornerRadius();
        float cornerRadius = radius;
        VRoundedCornerDrawable vRoundedBGDrawable = new VRoundedCornerDrawable();
        vRoundedBGDrawable.setCornerRadius(cornerRadius);
        vRoundedBGDrawable.setSize( width, height);
        vRoundedBGDrawable.setStroke(getStrokeWidth(), getStrokeColor());
        vRoundedBGDrawable.setColor(getFillColor());

        //生成VEditText的背景
        background = new RoundRectStrokeDrawable(vRoundedBGDrawable);
        background.setGravity(3);

        // The four corner bits go to setHiddenSides in top start, top end, bottom start, bottom
        // end order; setCornerFlags repeats the same call later.
        background.setHiddenSides(isTopStartRounded(),
                isTopEndRounded(),
                isBottomStartRounded(),
                isBottomEndRounded());

        background.setCornerRadius(cornerRadius);
        background.setStrokeWidth(getStrokeWidth());
        //添加背景到编辑框控件
        view.setBackground(background);

        // Clearing applied makes isDefaultSet depend only on defaultValue, so updatePadding, which
        // checks it again, can set the insets; the flag is cleared once more afterwards.
        AttrOverride.clearApplied(this);
        updatePadding(view);
        AttrOverride.clearApplied(this);
    }

    /**
     * Needs applyBackground to have created the drawable first. Example: useCustomPadding true,
     * start override unset with view paddingStart 24, end override 16, verticalPadding 8 gives
     * insets (24, 8, 16, 8).
     */
    public void updatePadding(View view) {
        if(background == null) return;
        if(!isDefaultSet()) return;
        int[] resolvedPadding = resolvePadding(view);
        background.setInsets(new Rect(resolvedPadding[0], verticalPadding, resolvedPadding[1], verticalPadding));
    }

    public void setUseCustomPadding(View view, boolean useCustomPadding){
        this.useCustomPadding = useCustomPadding;
        updatePadding(view);
    }

    public void setCustomPadding(View view, int start, int end){
        paddingStartOverride = start;
        paddingEndOverride = end;
        updatePadding(view);
    }

    public void setFollowSystemFillet(View view, boolean followSystemFillet){
        // Returns early on an unchanged value, so nothing is redrawn.
        if(this.followSystemFillet == followSystemFillet) return;
        this.followSystemFillet = followSystemFillet;
        updateCornerRadius(view);
        // updateCornerRadius acts only while following, so ending it puts the attribute radius back here.
        if(!followSystemFillet && cornerRadiusAttr > 0) applyCornerRadius(view, cornerRadiusAttr);
    }

    /**
     * Re-resolves the radius only while following the system fillet, with the default background
     * built and a positive cornerRadiusAttr; a zero or negative attribute leaves the current
     * radius.
     */
    public void updateCornerRadius(View view) {
        if(view == null)  return;
        if(!followSystemFillet) return;
        if(!isDefaultSet()) return;
        RoundRectStrokeDrawable layer = getActiveLayer();
        if(layer == null) return;
        Drawable drawable = layer.getDrawable();
        if(!(drawable instanceof VRoundedCornerDrawable)) return;
        //未设置radius
        if(cornerRadiusAttr <= 0)  return;
        int radius = resolveCornerRadius();
        applyCornerRadius(view, radius);
    }

    /**
     * Example: cornerRadiusAttr 12 and not following gives 12; following gives the system fillet
     * dimension instead; cornerRadiusAttr 0 gives 0 either way.
     */
    private int resolveCornerRadius(){
        //未设置radius
        if(cornerRadiusAttr <= 0){
            return 0;
        }
        if(!followSystemFillet)  return cornerRadiusAttr;//自定义的一定不为0

        int resId = EditTextResourceBase.getFilletRadiusResId(context);
        return VResUtils.getDimensionPixelSize(context, resId);
    }

    public void setCornerRadius(View view, int radius) {
        // A custom radius ends system fillet following, so updateCornerRadius leaves it alone.
        applyCornerRadius(view, radius);
        followSystemFillet = false;
    }

    /**
     * Each drawable is mutated before it changes so the change stays on this instance rather than
     * on constant state shared with other drawables; the wrapper, the inner drawable and the view
     * all receive the same radius.
     */
    public void applyCornerRadius(View view, int radius) {
        if(view == null)  return;
        if(!isDefaultSet()) return;
        RoundRectStrokeDrawable layer = getActiveLayer();
        if(layer == null) return;
        Drawable drawable = layer.getDrawable();
        if(!(drawable instanceof VRoundedCornerDrawable)) return;
        VRoundedCornerDrawable vRoundedCornerDrawable = (VRoundedCornerDrawable) drawable;
        vRoundedCornerDrawable.mutate();
        float cornerRadius = radius;
        vRoundedCornerDrawable.setCornerRadius(cornerRadius);
        layer.mutate();
        layer.setCornerRadius(cornerRadius);
        //设置背景圆角角度
        VViewUtils.setViewRadius(view, cornerRadius);
    }

    /**
     * Reads the first entry of the wrapper's radii as the radius; returns 0 when no background is
     * active.
     */
    public float getCornerRadius(){
        if(!isDefaultSet())  return 0.0f;
        RoundRectStrokeDrawable layer = getActiveLayer();
        if(layer == null) return 0.0f;
        return layer.getRadii()[0];
    }

    /**
     * Order: an explicit strokeColor wins; without a stroke the resource color becomes plain state
     * colors; colorMode 2 uses the red line color; otherwise hint color states are built from the
     * resource color. Because hasStroke is false for the red resource itself, that resource takes
     * the plain branch.
     */
    public ColorStateList getStrokeColor() {
        if(strokeColor != null)  return strokeColor;
        if(!hasStroke()) return EditTextColorUtils.createStateColors(VResUtils.getColor(context, strokeColorRes));
        if(colorMode == 2) return EditTextColorUtils.createStateColors(VResUtils.getColor(context, R.color.torviria_vedittext_line_color_red_rom13_5));
        return EditTextColorUtils.createHintColorStates(VResUtils.getColor(context, strokeColorRes));
    }

    /**
     * Example: fill resolves to a nonzero C and end to a nonzero E with colorMode 0, giving
     * createStateListColors(C, E, C); with E 0 it is a single-color list of C; with colorMode 2
     * and C nonzero the default red replaces both.
     */
    public ColorStateList getFillColor() {
        if(fillColorOverride != null)  return EditTextColorUtils.createStateColors(fillColorOverride.intValue());
        int color = VResUtils.getColor(context, fillColorRes);
        int endColor = VResUtils.getColor(context, fillColorEndRes);
        if(color != 0 && colorMode == 2) return EditTextColorUtils.createStateColors(EditTextColorUtils.getDefaultRedColor(context));
        return endColor != 0 ? EditTextColorUtils.createStateListColors(color, endColor, color) : EditTextColorUtils.createStateColors(color);
    }

    public int getColorMode() {
        return colorMode;
    }

    public int getStrokeWidth(){
        return strokeWidthOverride!=null ? strokeWidthOverride : defaultStrokeWidth;
    }

    /**
     * True only when the stroke resource is not the red line color, resolves to a nonzero color
     * and the default background is in effect.
     */
    public boolean hasStroke() {
        if(strokeColorRes == R.color.torviria_vedittext_line_color_red_rom13_5) return false;

        if(VResUtils.getColor(context, strokeColorRes) != 0) return isDefaultSet();
        return false;
    }

    public boolean hasFill(){
        if(VResUtils.getColor(context, fillColorRes) == 0)  return false;
        return isDefaultSet();
    }

    /**
     * With onlyFlag true the colors are drawn but not kept, so a later getStrokeColor rebuilds
     * them from resources.
     */
    public void setStrokeColor(ColorStateList colors, boolean onlyFlag) {
        if(!onlyFlag) strokeColor = colors;
        setStroke(getStrokeWidth(), colors);
    }

    /**
     * Stores the override first so getStrokeWidth returns it, then redraws with the current stroke
     * color.
     */
    public void setStrokeWidth(int strokeWidth) {
        strokeWidthOverride = strokeWidth;
        setStroke(getStrokeWidth(), getStrokeColor());
    }

    /**
     * With onlyFlag true the color is painted without being stored as fillColorOverride.
     */
    public void setFillColor(int color, boolean onlyFlag){
        if(!onlyFlag) {
            fillColorOverride = color;
        }
        setSolidColor(color);
    }

    /**
     * Without an active background the call returns before storing flags, so the mask stays
     * unchanged. Example: flags 12 sets top start and top end and leaves both bottom bits off.
     */
    public void setCornerFlags(int flags) {
        RoundRectStrokeDrawable layer = getActiveLayer();
        if(layer == null) return;
        cornerFlags = flags;
        layer.setHiddenSides(isTopStartRounded(),
                isTopEndRounded(),
                isBottomStartRounded(),
                isBottomEndRounded());
        layer.setStrokeWidth(getStrokeWidth());
    }

    public int getCornerFlags() {
        return cornerFlags;
    }

    public boolean isTopStartRounded() {
        return (cornerFlags & 8) != 0;
    }

    public boolean isTopEndRounded() {
        return (cornerFlags & 4) != 0;
    }

    public boolean isBottomStartRounded() {
        return (cornerFlags & 2) != 0;
    }

    public boolean isBottomEndRounded() {
        return (cornerFlags & 1) != 0;
    }

    /**
     * Returns {start, end}; both stay 0 unless the background exists, the default is in effect and
     * custom padding is on.
     */
    private int[] resolvePadding(View view){
        int[] result = new int[]{0,0};
        if(background == null) return result;
        if(!isDefaultSet()) return result;
        if(!useCustomPadding) return result;
        result[0] = paddingStartOverride == Integer.MIN_VALUE ? view.getPaddingStart() : paddingStartOverride;
        result[1] = paddingEndOverride == Integer.MIN_VALUE ? view.getPaddingEnd() : paddingEndOverride;
        return result;
    }

    //////////////////////////////////////drawable相关操作//////////////////////////////////////
    private RoundRectStrokeDrawable getActiveLayer() {
        // Yields null once an explicit value is applied or the style default differs, which turns
        // every caller into a no-op.
        return isDefaultSet()? background : null;
    }

    private VRoundedCornerDrawable getRoundedDrawable() {
        RoundRectStrokeDrawable layer = getActiveLayer();
        return layer != null && layer.getDrawable() instanceof VRoundedCornerDrawable? (VRoundedCornerDrawable) layer.getDrawable() : null;
    }

    /**
     * Width is set on both the inner drawable and the wrapper so they stay consistent; nothing
     * happens unless both exist.
     */
    public void setStroke(int width, ColorStateList color) {
        VRoundedCornerDrawable drawable = getRoundedDrawable();
        RoundRectStrokeDrawable layer = getActiveLayer();
        if(drawable == null || layer == null) return;
        drawable.mutate();
        drawable.setStroke(width, color);
        layer.setStrokeWidth(width);
    }

    /**
     * The int is wrapped as state colors; fillColorOverride is not touched here.
     */
    public void setSolidColor(int color) {
        VRoundedCornerDrawable drawable = getRoundedDrawable();
        if(drawable == null) return;
        drawable.mutate();
        drawable.setColor(EditTextColorUtils.createStateColors(color));
    }

}
