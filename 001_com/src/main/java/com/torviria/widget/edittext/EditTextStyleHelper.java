/*
 * Holds the styling state of one VEditText. applyAttributes reads its styled attributes once,
 * passes each default id through EditTextResourceResolver and stores the results in AttrOverride
 * holders and a BackgroundAttrInfo. It then sets the text color, hint color, size and weight right
 * away. Later calls such as updateAllStyles re-apply colors and background from those stored ids,
 * so applyAttributes must run first. The mark methods set a holder's applied flag, and most
 * background methods forward to BackgroundAttrInfo. animateColors drives the stroke, fill and
 * cursor colors from a first color to a second through one reused ValueAnimator.
 */
package com.torviria.widget.edittext;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

class EditTextStyleHelper {
    private final Context context;
    private final VEditText editText;
    private final BackgroundAttrInfo backgroundHelper;
    private final AttrOverride textColorHelper;
    private final AttrOverride hintColorHelper;
    private final AttrOverride highlightColorHelper;
    private final AttrOverride cursorColorHelper;
    private final AttrOverride focusHelper;
    private ValueAnimator animator;
    /**
     * Shared by every instance and set on the animator once, when the animator is created.
     */
    private static final Interpolator interpolator = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);

    private float getRomVersion() {
        return this.editText.getRomVersion();
    }

    private boolean isThemeEnabled() {
        return this.editText.isGlobalThemeApplied();
    }

    /**
     * Every holder is built from the edit text's context; no attribute is read until
     * applyAttributes runs.
     */
    EditTextStyleHelper(VEditText editText) {
        this.editText = editText;
        this.context = this.editText.getContext();
        this.backgroundHelper = new BackgroundAttrInfo(this.editText.getContext());
        this.textColorHelper = new AttrOverride(this.editText.getContext());
        this.hintColorHelper = new AttrOverride(this.editText.getContext());
        this.highlightColorHelper = new AttrOverride(this.editText.getContext());
        this.cursorColorHelper = new AttrOverride(this.editText.getContext());
        this.focusHelper = new AttrOverride(this.editText.getContext());
    }

    void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Each missing resource attribute reads as -1, so the holders for absent attributes keep
        // -1.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VEditText, defStyleAttr, defStyleRes);
        this.focusHelper.defaultValue = array.getResourceId(R.styleable.VEditText_veditKeyBoardFocusViewResId, -1);
        // Text and hint defaults pass through the resolver, so the library default ids become
        // device, ROM or theme variants. Highlight and cursor ids are stored as read.
        this.textColorHelper.defaultValue = EditTextResourceResolver.getTextColorResId(context, getRomVersion(), isThemeEnabled(), array.getResourceId(R.styleable.VEditText_android_textColor, -1));
        this.hintColorHelper.defaultValue = EditTextResourceResolver.getHintColorResId(this.context, getRomVersion(), isThemeEnabled(), array.getResourceId(R.styleable.VEditText_android_textColorHint, -1));
        this.highlightColorHelper.defaultValue = array.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
        this.cursorColorHelper.defaultValue = array.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);
        // getColorStateListByRes returns null for an id it rejects, so an absent text or hint
        // color passes null here.
        VViewUtils.setTextColor(this.editText, EditTextResourceResolver.getColorStateListByRes(this.context, this.textColorHelper.defaultValue));
        this.editText.setHintTextColor(EditTextResourceResolver.getColorStateListByRes(this.context, this.hintColorHelper.defaultValue));
        // Without a textSize attribute the rom13_5 default is used, and the resolver swaps it for
        // the phone or tablet size; a size id that stays unusable is skipped.
        int textSize = array.getResourceId(R.styleable.VEditText_android_textSize, R.dimen.torviria_vedittext_text_size_rom13_5);
        int sizeResId = EditTextResourceResolver.getTextSizeResId(getRomVersion(), textSize);
        if (VResUtils.isAvailableResId(sizeResId)) {
            VViewUtils.setTextSize(this.editText, sizeResId);
        }
        // The font weight defaults to 0 when absent and is passed on unchanged.
        int fontWeightRank = array.getInteger(R.styleable.VEditText_android_textFontWeight, 0);
        VTextWeightUtils.setTextWeightCustom(this.editText, fontWeightRank);
        this.backgroundHelper.defaultValue = array.getResourceId(R.styleable.VEditText_android_background, -1);
        // The background fields below are read only when the background holder reports a default;
        // otherwise they keep their initial values.
        if (this.backgroundHelper.isDefaultSet()) {
            this.backgroundHelper.colorMode = array.getInt(R.styleable.VEditText_vedittext_warningType, 0);
            this.backgroundHelper.useCustomPadding = array.getBoolean(R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
            this.backgroundHelper.cornerFlags = array.getInt(R.styleable.VEditText_vbackgroundStrokeBoundHide, 0);
            this.backgroundHelper.verticalPadding = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingTop, 0);
            // Bottom padding is read twice, as a resource id (0 if none) and as pixels. The
            // resolver uses the id when it can and the pixel value otherwise, and the result is
            // stored in strokeWidth.
            int bottomPadding = array.getResourceId(R.styleable.VEditText_vbackgroundPaddingBottom, 0);
            this.backgroundHelper.strokeWidth = EditTextResourceResolver.getBottomLinePaddingPx(context, getRomVersion(), bottomPadding, array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingBottom, 0));
            this.backgroundHelper.cornerRadiusAttr = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundCornersRadius, 0);
            this.backgroundHelper.height = array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundSizeHeight, -1);
            // The stroke width attribute follows the same id-then-pixels pattern, and its result
            // is stored in defaultStrokeWidth.
            int strokeHeight = array.getResourceId(R.styleable.VEditText_vbackgroundStrokeWidth, 0);
            this.backgroundHelper.defaultStrokeWidth = EditTextResourceResolver.getStrokeHeightPx(context, getRomVersion(), strokeHeight, array.getDimensionPixelSize(R.styleable.VEditText_vbackgroundStrokeWidth, 0));
            // Absent colors default to android transparent, which the resolver does not recognize
            // and so returns unchanged.
            this.backgroundHelper.strokeColorRes = EditTextResourceResolver.getStrokeColorResId(context, getRomVersion(), isThemeEnabled(), array.getResourceId(R.styleable.VEditText_vbackgroundStrokeColor, android.R.color.transparent));
            this.backgroundHelper.fillColorRes = EditTextResourceResolver.getSolidColorResId(context, getRomVersion(), isThemeEnabled(), array.getResourceId(R.styleable.VEditText_vbackgroundSolidColor, android.R.color.transparent));
            this.backgroundHelper.fillColorEndRes = EditTextResourceResolver.getDisabledSolidColorResId(context, getRomVersion(), isThemeEnabled(), array.getResourceId(R.styleable.VEditText_vbackgroundSolidColorDisenable, android.R.color.transparent));
        }
        // The TypedArray is recycled only after its last read.
        array.recycle();
        // Five holders are handed to clearApplied; focusHelper is not among them.
        AttrOverride.clearApplied(this.backgroundHelper, this.textColorHelper, this.hintColorHelper, this.highlightColorHelper, this.cursorColorHelper);
    }

    boolean hasTextColor() {
        return this.textColorHelper.isDefaultSet();
    }

    boolean hasHintColor() {
        return this.hintColorHelper.isDefaultSet();
    }

    boolean hasHighlightColor() {
        return this.highlightColorHelper.isDefaultSet();
    }

    /**
     * The text and hint steps are skipped when their holder has no default, but both background
     * steps always run. The last step calls the background's updateCornerRadius.
     */
    void updateAllStyles() {
        applyTextColor();
        applyHintColor();
        updateBackground();
        updateBackgroundTint();
    }

    void applyTextColor() {
        if (this.textColorHelper.isDefaultSet()) {
            // The list is built from the stored id through createStateColors, so its second slot
            // is the 30% alpha copy.
            this.editText.setTextColorInternal(EditTextResourceResolver.createStateColors(VResUtils.getColor(this.editText.getContext(), this.textColorHelper.defaultValue)));
        }
    }

    void applyHintColor() {
        if (this.hintColorHelper.isDefaultSet()) {
            this.editText.setHintTextColorInternal(EditTextResourceResolver.createStateColors(VResUtils.getColor(this.editText.getContext(), this.hintColorHelper.defaultValue)));
        }
    }

    /**
     * The mark methods only set applied to true; applyAttributes passes these holders to
     * clearApplied at its end.
     */
    void markHighlightChanged() {
        this.highlightColorHelper.applied = true;
    }

    void markTextColorChanged() {
        this.textColorHelper.applied = true;
    }

    void markHintColorChanged() {
        this.hintColorHelper.applied = true;
    }

    void markCursorColorChanged() {
        this.cursorColorHelper.applied = true;
    }

    int getFocusViewResId() {
        return this.focusHelper.getValue();
    }

    void setFocusViewResId(int resId) {
        this.focusHelper.setValue(resId);
    }

    public void updateBackground() {
        this.backgroundHelper.applyBackground(this.editText);
    }

    void markBackgroundChanged() {
        this.backgroundHelper.applied = true;
    }

    boolean hasBackground() {
        return this.backgroundHelper.isDefaultSet();
    }

    public void setBackgroundSize(int width, int height) {
        this.backgroundHelper.setCustomPadding(this.editText, width, height);
    }

    public void refreshBackgroundState() {
        this.backgroundHelper.updatePadding(this.editText);
    }

    public void refreshBackgroundWithState(boolean isEnable) {
        this.backgroundHelper.setFollowSystemFillet(this.editText, isEnable);
    }

    public void updateBackgroundTint() {
        this.backgroundHelper.updateCornerRadius(this.editText);
    }

    public void applyBackgroundEnabled(boolean isEnable) {
        this.backgroundHelper.setUseCustomPadding(this.editText, isEnable);
    }

    public BackgroundAttrInfo getBackgroundHelper() {
        return this.backgroundHelper;
    }

    public boolean hasStrokeBound() {
        return this.backgroundHelper.hasStroke();
    }

    public boolean hasSolidBound() {
        return this.backgroundHelper.hasFill();
    }

    void setStrokeColor(ColorStateList strokeColor) {
        // Keeps the current stroke width and changes only the color.
        this.backgroundHelper.setStroke(this.backgroundHelper.getStrokeWidth(), strokeColor);
    }

    void setBackgroundRadius(int radius) {
        // Forwards the value to the background's setSolidColor.
        this.backgroundHelper.setSolidColor(radius);
    }

    public int getBackgroundHeight() {
        // Returns the background's colorMode, which applyAttributes reads from the warningType
        // attribute.
        return this.backgroundHelper.getColorMode();
    }

    @SuppressLint({"ObjectAnimatorBinding"})
    public void animateColors(final Integer[] strokeColors, final Integer[] solidColors, final Integer[] cursorColors, boolean animate, final boolean applyTransitions, final EmptyAnimatorListener listener) {
        // The animator is created once and reused. Its duration is set on every call from that
        // call's animate flag.
        if (this.animator == null) {
            this.animator = new ValueAnimator();
            this.animator.setInterpolator(interpolator);
        }
        // A running animation is cancelled while its own listeners are still attached, so they
        // report it with the earlier color arrays.
        if (this.animator.isRunning()) {
            this.animator.cancel();
        }
        this.animator.setDuration(animate ? 250L : 0L);
        // Old listeners are then dropped so callbacks holding earlier color arrays never fire
        // again.
        this.animator.removeAllListeners();
        this.animator.removeAllUpdateListeners();
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both properties run from 1 through 0 to -1, and the 1.0 fallback matches their
                // start value.
                float strokeProgress = VStringUtils.safeUnboxFloat(animation.getAnimatedValue("strokeColor"), 1.0f);
                float solidProgress = VStringUtils.safeUnboxFloat(animation.getAnimatedValue("solidColor"), 1.0f);
                EditTextStyleHelper.this.applyAnimatedColors(applyTransitions, strokeProgress, solidProgress, strokeColors, solidColors, cursorColors);
                if (listener != null) {
                    listener.onAnimationUpdate(animation);
                }
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the first colors are shown at full strength.
                EditTextStyleHelper.this.applyAnimatedColors(applyTransitions, 1.0f, 1.0f, strokeColors, solidColors, cursorColors);
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end progress -1 applies the second colors at full strength. With animate
                // false the duration is 0, so start and end both fire and the second colors apply
                // at once.
                EditTextStyleHelper.this.applyAnimatedColors(applyTransitions, -1.0f, -1.0f, strokeColors, solidColors, cursorColors);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ValueAnimator animator = (ValueAnimator) animation;
                // A cancelled run goes back to the first colors, not forward to the second.
                EditTextStyleHelper.this.applyAnimatedColors(applyTransitions, 1.0f, 1.0f, strokeColors, solidColors, cursorColors);
                if (listener != null) {
                    listener.onAnimationCancel(animator);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        List<PropertyValuesHolder> props = new ArrayList<>();
        // Worked example: at progress 0.5 the first color is passed to colorPlusAlpha with 0.5; at
        // 0 the second color with 0; at -0.5 the second color with 0.5.
        props.add(PropertyValuesHolder.ofFloat("strokeColor", 1.0f, 0.0f, -1.0f));
        props.add(PropertyValuesHolder.ofFloat("solidColor", 1.0f, 0.0f, -1.0f));
        this.animator.setValues(VCollectionUtils.toArray(props, new PropertyValuesHolder[0]));
        // Debug logging only, written at error level, and only for arrays that hold at least two
        // colors.
        if (VLogUtils.sIsDebugOn) {
            StringBuffer msg = new StringBuffer();
            if (VCollectionUtils.size(strokeColors) >= 2) {
                msg.append(" strokeColor = 【" + Integer.toHexString(strokeColors[0].intValue()) + "，" + Integer.toHexString(strokeColors[1].intValue()) + "】;");
            }
            if (VCollectionUtils.size(solidColors) >= 2) {
                msg.append(" solidColor = 【" + Integer.toHexString(solidColors[0].intValue()) + "，" + Integer.toHexString(solidColors[1].intValue()) + "】;");
            }
            VLogUtils.e("VEditTextStyleHelper", "setVbackgroundStrokeSolidColor: sb = " + msg);
        }
        this.animator.start();
    }

    // A positive progress fades the first color, a negative one the second.
    private void applyAnimatedColors(boolean applyTransitions, float strokeProgress, float solidProgress, Integer[] strokeColors, Integer[] solidColors, Integer[] cursorColors) {
        // Each part needs at least two colors; a shorter array leaves that part untouched.
        if (VCollectionUtils.size(strokeColors) >= 2) {
            int strokeColor = blendColors(strokeColors[0].intValue(), strokeColors[1].intValue(), strokeProgress);
            this.backgroundHelper.setStrokeColor(ColorStateList.valueOf(strokeColor), applyTransitions);
        }
        if (VCollectionUtils.size(solidColors) >= 2) {
            int solidColor = blendColors(solidColors[0].intValue(), solidColors[1].intValue(), solidProgress);
            this.backgroundHelper.setFillColor(solidColor, applyTransitions);
        }
        if (VCollectionUtils.size(cursorColors) >= 2) {
            // The cursor follows the stroke progress rather than a property of its own.
            int cursorColor = blendColors(cursorColors[0].intValue(), cursorColors[1].intValue(), strokeProgress);
            this.editText.setEditTextCursorDrawableTint(ColorStateList.valueOf(cursorColor));
        }
    }

    private int blendColors(int color1, int color2, float ratio) {
        // A ratio of exactly 0 takes the second branch, so the midpoint uses color2 with 0 passed
        // to colorPlusAlpha.
        return ratio > 0.0f ? VViewUtils.colorPlusAlpha(color1, ratio) : VViewUtils.colorPlusAlpha(color2, -ratio);
    }

    public ColorStateList getStrokeColorStates() {
        return this.backgroundHelper.getStrokeColor();
    }

    public ColorStateList getSolidColorStates() {
        return this.backgroundHelper.getFillColor();
    }

    public void setCornerRadius(int strokeWidthPx) {
        // Forwards the value as the background's stroke width.
        this.backgroundHelper.setStrokeWidth(strokeWidthPx);
    }

    public int getWarningType() {
        // Returns the background's stroke width.
        return this.backgroundHelper.getStrokeWidth();
    }

    public void setWarningType(int colorMode) {
        // Forwards the value to setFillColor with transitions off.
        this.backgroundHelper.setFillColor(colorMode, false);
    }

    public void setBackgroundPaddingTop(int paddingPx) {
        // Forwards the value, together with the edit text, to the background's setCornerRadius.
        this.backgroundHelper.setCornerRadius(this.editText, paddingPx);
    }

    public float getCornerRadius() {
        return this.backgroundHelper.getCornerRadius();
    }

    public void setStrokeWidth(int bottomPaddingPx) {
        // Forwards the value to the background's setCornerFlags.
        this.backgroundHelper.setCornerFlags(bottomPaddingPx);
    }

    public int getBackgroundSizeHeight() {
        // Returns the background's corner flags, which applyAttributes reads from the
        // stroke-bound-hide attribute.
        return this.backgroundHelper.getCornerFlags();
    }
}
