package com.torviria.core.blur;

import android.graphics.RectF;

import com.torviria.core.utils.VLogUtils;

/**
 * Blur Config.
 */
public class BlurConfig {

    /**
     * -1 until setBlurAlpha is called.
     */
    private float blurAlpha = -1f;

    /**
     * The blur radius.
     */
    private float blurRadius = -1f;
    /**
     * The downsampling scale factor for blur.
     */
    private float downsampleScale = -1f;

    /**
     * Stored by reference; later changes to the passed object are visible through the getter.
     */
    private BlurCornerParams blurTarget;

    private RectF bounds;

    private float edgeInset;
    /**
     * The color of the shadow.
     */
    private int shadowColor = -1;
    /**
     * The alpha of the shadow.
     */
    private float shadowAlpha = -1f;
    /**
     * The blur color.
     */
    private int tintColor;
    /**
     * The blur color alpha.
     */
    private float tintAlpha;
    /**
     * Blur mode.
     */
    private int blurMode;
    /**
     * The blur level.
     */
    private int blurLevel;

    private float saturation;

    private int maskColor;

    private float brightness;

    private int overlayColor;

    /**
     * These int fields default to -1, which keeps them distinct from the valid value 0.
     */
    private int overlayGravity = -1;

    private int blurType = -1;
    /**
     * The content type that needs to be blurred.
     */
    private int contentType = -1;

    private int materialType = -1;

    private boolean clipToBounds;
    /**
     * Whether clipToBounds has been set.
     */
    private boolean clipSet = false;
    /**
     * The crop Width.
     */
    private int cropWidth = -1;
    /**
     * The crop Height.
     */
    private int cropHeight = -1;
    /**
     * The invert colors.
     */
    private boolean invertColors = false;
    /**
     * The grayscale colors.
     */
    private boolean grayscale = false;
    /**
     * The dither mode for the blur.
     */
    private int ditherMode = -1;

    /**
     * get blur radius.
     */
    public float getBlurRadius() {
        return blurRadius;
    }

    /**
     * get downsample scale.
     */
    public float getDownsampleScale() {
        return downsampleScale;
    }


    /**
     * get tint color.
     */
    public int getTintColor() {
        return tintColor;
    }

    /**
     * get tint color alpha.
     */
    public float getTintAlpha() {
        return tintAlpha;
    }

    /**
     * get blur mode.
     */
    public int getBlurMode() {
        return blurMode;
    }

    /**
     * get blur level.
     */
    public int getBlurLevel() {
        return blurLevel;
    }

    /**
     * get saturation.
     */
    public float getSaturation() {
        return saturation;
    }


    /**
     * get mask color.
     */
    public int getMaskColor() {
        return maskColor;
    }

    /**
     * get brightness.
     */
    public float getBrightness() {
        return brightness;
    }

    /**
     * get overlay color.
     */
    public int getOverlayColor() {
        return overlayColor;
    }

    /**
     * get blur corner params.
     */
    public BlurCornerParams getBlurTarget() {
        return blurTarget;
    }

    /**
     * set blur corner params.
     */
    public BlurConfig setBlurTarget(BlurCornerParams blurTarget) {
        this.blurTarget = blurTarget;
        return this;
    }

    /**
     * get bounds.
     */
    public RectF getBounds() {
        // Returns the stored RectF itself, not a copy, so mutating it changes this config.
        return bounds;
    }

    /**
     * get edge inset.
     */
    public float getEdgeInset() {
        return edgeInset;
    }

    /**
     * get shadow color.
     */
    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * get shadow alpha.
     */
    public float getShadowAlpha() {
        return shadowAlpha;
    }

    /**
     * get content type.
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * set content type.
     */
    public BlurConfig setContentType(int contentType) {
        this.contentType = contentType;
        if (VLogUtils.sIsDebugOn) VLogUtils.e("VBlurUtils", "setContentType：" + contentType);
        return this;
    }

    /**
     * get blur alpha.
     */
    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * get material type.
     */
    public int getMaterialType() {
        return materialType;
    }

    /**
     * set blur alpha.
     */
    public BlurConfig setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        if (VLogUtils.sIsDebugOn) VLogUtils.d("VBlurUtils", "setBlurAlpha:" + blurAlpha);
        return this;
    }

    /**
     * get blur type.
     */
    public int getBlurType() {
        return blurType;
    }

    /**
     * set blur type.
     */
    public BlurConfig setBlurType(int blurType) {
        this.blurType = blurType;
        if (VLogUtils.sIsDebugOn) VLogUtils.d("VBlurUtils", "setBlurType");
        return this;
    }

    /**
     * get overlay gravity.
     */
    public int getOverlayGravity() {
        return overlayGravity;
    }

    /**
     * set material type.
     */
    public BlurConfig setMaterialType(int materialType) {
        this.materialType = materialType;
        if (VLogUtils.sIsDebugOn) VLogUtils.d("VBlurUtils", "setMaterialType");
        return this;
    }

    /**
     * get clip set.
     */
    public boolean isClipSet() {
        return clipSet;
    }

    /**
     * set clip to bounds.
     */
    public BlurConfig setClipToBounds(boolean clip) {
        // Marks the value as explicitly chosen, even when clip is false.
        clipSet = true;
        this.clipToBounds = clip;
        return this;
    }

    /**
     * get clip to bounds.
     */
    public boolean isClipToBounds() {
        return clipToBounds;
    }


    /**
     * get crop width.
     */
    public int getCropWidth() {
        return cropWidth;
    }

    /**
     * get crop height.
     */
    public int getCropHeight() {
        return cropHeight;
    }

    /**
     * get invert colors.
     */
    public boolean isInvertColors() {
        return invertColors;
    }

    /**
     * get gray colors.
     */
    public boolean isGrayscale() {
        return grayscale;
    }


    /**
     * get dither mode.
     */
    public int getDitherMode() {
        return ditherMode;
    }

    /**
     * set dither mode.
     */
    public BlurConfig setDitherMode(int ditherMode) {
        this.ditherMode = ditherMode;
        return this;
    }
}
