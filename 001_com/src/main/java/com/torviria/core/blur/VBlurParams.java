/*
 * Mutable holder for blur settings: radius, saturation, two tinted mask layers, a final opacity
 * and blend mode, corner clipping, an optional blur region, a group id, and content and material
 * types. Every setter stores its argument and returns this, so calls chain in one expression.
 * Getters hand back the stored values, including the same RectF and BlurCornerParams objects.
 * Nothing is validated or derived here; whatever reads the object interprets the values.
 */
package com.torviria.core.blur;

import android.graphics.RectF;

/**
 * <p>
 * 模糊效果参数设置
 */
public class VBlurParams {

    // 模糊半径，单位px
    private float blurRadius = -1;

    // 模糊饱和度
    private float saturation = -1;

    // 蒙层1颜色，要求带alpha
    private int maskColor1;

    // 蒙层1透明度
    private float maskOpacity1;

    // 蒙层1混合模式
    private int maskFusion1;

    // 蒙层2颜色，要求带alpha
    private int maskColor2;

    // 蒙层2透明度
    private float maskOpacity2;

    // 蒙层2混合模式
    private int maskFusion2;

    // 最终效果透明度
    private int finalOpacity;

    // 最终效果混合模式
    private int finalFusion;

    // 裁剪圆角
    private BlurCornerParams cornerRadius;

    // 模糊区域大小，用于区域模糊
    private RectF blurRegion;

    // 模糊区域圆角，用于区域模糊
    private float blurRegionRadius;

    // 组id， 多视图合成一个模糊
    private int groupId = -1;

    // 暗化百分比
    private float darkenPercent = -1f;

    /*
    窗口层面控制蒙层状态，底部内容类型 普通状态、软键盘状态、文字菜单弹出状态、软键盘和文字菜单弹出状态
     */
    private int materialType = -1;

    /*
    内容类型
     */
    private int contentType = -1;

    /*
    设置贴纸边界模糊透明度渐变，原透明度
     */
    private float blurAlpha = -1;

    // 是否强制更新背景刷新模糊
    private boolean forceUpdateBg;

    private boolean clipOutline;
    /**
     * Flipped by setWindowBlurAutoClipToOutline so callers can tell whether a clip choice was ever
     * made.
     */
    private boolean hasSetClipOutline = false;

    /**
     * All fields keep their declared defaults. Blurradius, saturation, groupId, darkenPercent,
     * materialType, contentType and blurAlpha start at -1; the other numbers start at 0, the
     * objects at null and the booleans at false.
     */
    public VBlurParams() {

    }

    public float getBlurRadius() {
        return blurRadius;
    }

    /**
     * Any value is stored as given, so getBlurRadius returns -1 until this is called.
     */
    public VBlurParams setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }


    public float getSaturation() {
        return saturation;
    }

    public VBlurParams setSaturation(float saturation) {
        this.saturation = saturation;
        return this;
    }

    public int getMaskColor1() {
        return maskColor1;
    }

    public VBlurParams setMaskColor1(int maskColor1) {
        this.maskColor1 = maskColor1;
        return this;
    }

    public float getMaskOpacity1() {
        return maskOpacity1;
    }

    public VBlurParams setMaskOpacity1(float maskOpacity1) {
        this.maskOpacity1 = maskOpacity1;
        return this;
    }

    public int getMaskFusion1() {
        return maskFusion1;
    }

    public VBlurParams setMaskFusion1(int maskFusion1) {
        this.maskFusion1 = maskFusion1;
        return this;
    }

    public int getMaskColor2() {
        return maskColor2;
    }

    public VBlurParams setMaskColor2(int maskColor2) {
        this.maskColor2 = maskColor2;
        return this;
    }

    public float getMaskOpacity2() {
        return maskOpacity2;
    }

    public VBlurParams setMaskOpacity2(float maskOpacity2) {
        this.maskOpacity2 = maskOpacity2;
        return this;
    }

    public int getMaskFusion2() {
        return maskFusion2;
    }

    public VBlurParams setMaskFusion2(int maskFusion2) {
        this.maskFusion2 = maskFusion2;
        return this;
    }

    public int getFinalOpacity() {
        return finalOpacity;
    }

    /**
     * Unlike the two mask opacities, which are floats, the final opacity is stored as an int.
     */
    public VBlurParams setFinalOpacity(int finalOpacity) {
        this.finalOpacity = finalOpacity;
        return this;
    }

    public int getFinalFusion() {
        return finalFusion;
    }

    public VBlurParams setFinalFusion(int finalFusion) {
        this.finalFusion = finalFusion;
        return this;
    }

    public BlurCornerParams getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Keeps the caller's BlurCornerParams object itself, so changing it after this call changes
     * what getCornerRadius returns.
     */
    public VBlurParams setCornerRadius(BlurCornerParams cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public RectF getBlurRegion() {
        return blurRegion;
    }

    /**
     * Stores the RectF reference as given, so later edits to that rectangle by the caller show
     * through getBlurRegion.
     */
    public VBlurParams setBlurRegion(RectF blurRegion) {
        this.blurRegion = blurRegion;
        return this;
    }

    public float getBlurRegionRadius() {
        return blurRegionRadius;
    }

    public VBlurParams setBlurRegionRadius(float blurRegionRadius) {
        this.blurRegionRadius = blurRegionRadius;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    public VBlurParams setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public float getDarkenPercent() {
        return darkenPercent;
    }

    public VBlurParams setDarkenPercent(float darkenPercent) {
        this.darkenPercent = darkenPercent;
        return this;
    }

    public int getContentType() {
        return contentType;
    }

    public VBlurParams setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public VBlurParams setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        return this;
    }

    public int getMaterialType() {
        return materialType;
    }

    public VBlurParams setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public boolean isForceUpdateBg() {
        return forceUpdateBg;
    }

    public VBlurParams setForceUpdateBg(boolean forceUpdateBg) {
        this.forceUpdateBg = forceUpdateBg;
        return this;
    }

    /**
     * 是否需要剪裁边缘防止模糊出窗口
     * @param clipOutline true-剪切 false-不剪切
     */
    public VBlurParams setWindowBlurAutoClipToOutline(boolean clipOutline) {
        // Marked on every call, including when false is passed, so isSetClipOutline can tell an
        // explicit false from the default.
        this.hasSetClipOutline = true;
        this.clipOutline = clipOutline;
        return this;
    }

    public boolean isSetClipOutline(){
        return this.hasSetClipOutline;
    }

    /**
     * Returns false both when clipping was turned off and when it was never set; check
     * isSetClipOutline first to tell these apart.
     */
    public boolean isClipOutline(){
        return this.clipOutline;
    }
}
