/*
 * A toolbar edit button: a TextView that can also paint one image drawable over its text, and
 * normally shows one or the other. Setting non-empty text drops the image, and setting an image
 * blanks the text. The animated setters keep both on screen while a shared FadeAnimator
 * cross-fades text color and background alpha against the drawable's alpha. updateDrawableMatrix
 * sizes and places the image inside the content box, using the horizontal paddingRect, the
 * vertical view padding and a ScaleType, and onDraw paints it. Color comes from theme lookups at
 * construction and from the ISystemColorRom14 callbacks, which retint the text, the mode 2 and
 * mode 3 backgrounds and two named paths of an animated vector.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;

/**
 * viewMode 1, 2 or 3 selects the background style. Modes 2 and 3 use lazily built inset drawables,
 * and mode 3 also switches to a solid text color resource.
 */
public class VEditLayoutButton extends TextView implements VThemeIconUtils.ISystemColorRom14 {


    /**
     * The image painted over the text. When it is null, onDraw paints only the text and the image
     * hooks do nothing.
     */
    private Drawable imageDrawable = null;
    /*图片源生的宽和高*/
    private int intrinsicWidth;
    private int intrinsicHeight;
    /*用于设置图片固定宽*/
    private int imageWidthOverride = 0;
    /*用于设置图片固定高*/
    private int imageHeightOverride = 0;
    /**
     * Computed once in initColors. setViewDefaultColor and setSystemColorRom13AndLess copy them
     * back into circleColor and pointColor.
     */
    private int defaultCircleColor;
    private int defaultPointColor;

    /**
     * Built on first use by initAnimators. The image-show and text-show fades share it.
     */
    private FadeAnimator fadeAnimator;
    /**
     * The single easing curve passed for every fade in initAnimators.
     */
    private static final Interpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * Each of these four callbacks is created on the first animated call and reused afterwards.
     * They read fields such as animText and savedAlpha when they fire, not when they are created.
     */
    private FadeAnimator.AnimatorCallback imageShowListener;
    private FadeAnimator.AnimatorCallback imageAlphaListener;
    private FadeAnimator.AnimatorCallback textShowListener;
    private FadeAnimator.AnimatorCallback textAlphaListener;
    // 动画中要显示的文字
    private CharSequence animText;


    /**
     * Base text colors for modes 1 and 2, applied by refreshTintColors. onConfigurationChanged
     * rebuilds them on a night-mode change while the button follows system color.
     */
    private ColorStateList textColorStates;
    /**
     * Color resource used for the text in mode 3, read from the style with a default resource.
     */
    private int solidTextColorRes;
    /**
     * Created on the first setButtonViewUIMode call and shared by both mode backgrounds as their
     * tint.
     */
    private ColorStateList backgroundColorStates;
    /**
     * Cached so that switching modes back and forth reuses one drawable per mode.
     */
    private androidx.appcompat.widget.drawable.VToolbarInsetDrwable modeTwoBackground;
    private androidx.appcompat.widget.drawable.VToolbarInsetDrwable modeThreeBackground;
    private boolean isTargetSdkBelow24 = false;                     //是targetSDKBelow24
    private boolean boundsInitialized = false;                      //是否手动初始化bounds
    /**
     * Null means the image is drawn at its bounds with no transform. Otherwise it aliases
     * imageMatrix.
     */
    private Matrix drawMatrix = null;                               //drawable矩阵
    /**
     * Reused buffer that updateDrawableMatrix overwrites for every scaling type except FIT_XY.
     */
    private Matrix imageMatrix;
    private ScaleType imageScaleType;
    /**
     * Scratch rectangles for setRectToRect in the FIT_* branch, kept as fields so layout does not
     * allocate.
     */
    private final RectF drawRect = new RectF();
    private final RectF viewRect = new RectF();
    /**
     * Starting value of savedAlpha, the full 0–255 drawable alpha.
     */
    private final int fullAlpha = 255;
    private final boolean autoMirrored = false;
    private final int maxAlphaValue = 256;
    private final ColorFilter colorFilter = null;
    private final boolean dither = false;
    private boolean hasTint = false;
    private boolean hasTintMode = false;
    private final ColorStateList tintList = null;
    private final PorterDuff.Mode tintMode = null;
    /**
     * Always null, so onCreateDrawableState always falls through to TextView.
     */
    private final int[] stateSet = null;
    private final boolean filterBitmap = false;
    /**
     * The drawable's own alpha, captured before a fade. setDrawableAlpha scales it by the fade
     * fraction and restores it when the image is removed.
     */
    private int savedAlpha = fullAlpha;  // 用于存储图片alpha
    /**
     * When false, the system color callbacks and refreshTintColors leave text and background
     * colors alone. setTextColorAndFollow and setButtonAppearance change it.
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Cleared by setButtonBackground so that setButtonViewUIMode does not replace a caller's
     * background.
     */
    private boolean useBackground = true;
    /**
     * Snapshot of the colors last set through setTextColor. setTextAlpha fades from it and
     * restores it.
     */
    private ColorStateList defaultTextColors;
    /**
     * Copied from the toolbar's global-theme flag. It picks direct resource colors over theme
     * lookups in initColors and initTextColor.
     */
    private boolean isRom14 = false;
    private final Context context;
    private final VToolbar toolbar;
    private final float romVersion;
    /**
     * Horizontal padding only: start and end both get the style's start padding, and top and
     * bottom stay 0. onDraw, onMeasure and updateDrawableMatrix use it instead of the view's live
     * left and right padding.
     */
    private final Rect paddingRect = new Rect();
    /**
     * Inset for the mode backgrounds, stored with left and top negated, then passed to
     * createModeBackground.
     */
    private final Rect backgroundPaddingRect = new Rect();
    private final Rect tempRect = new Rect();
    /**
     * Starts at 1. setButtonViewUIMode returns early for an unchanged mode, so a first call with 1
     * builds no background.
     */
    private int viewMode = 1;
    /**
     * Path names inside an animated vector that updateVectorColors recolors with circleColor and
     * pointColor.
     */
    private String circlePathName = "_R_G_L_1_G_D_0_P_0";
    private String pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    // 是否attachedToWindow
    private boolean attachedToWindow = false;
    /**
     * Last value reported by setVisibility, onVisibilityChanged or onWindowVisibilityChanged,
     * whichever ran most recently.
     */
    private int visibility = GONE;
    /**
     * The combined result of attachment and visibility, last pushed to the drawable by
     * setVisibleState.
     */
    private boolean visibleState = false;
    /**
     * Only the night-mode bits of the configuration, so that other uiMode changes do not trigger a
     * refresh.
     */
    private int uiMode;
    /**
     * Marks that the image animation should be running. setVisibleState uses it to resume the
     * animation when the button becomes visible again.
     */
    private boolean animating = false; // 是否在播放动画
    /**
     * Current colors applied to the vector paths. The system-color callbacks override them per
     * theme.
     */
    private int circleColor;
    private int pointColor;

    /**
     * The steps run in order because later ones read earlier state: toolbar and isRom14 must be
     * set before initColors, and the style attributes load before the text color is applied.
     */
    public VEditLayoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.isRom14 = toolbar.isApplyGlobalTheme();
        this.toolbar = toolbar;
        this.romVersion = toolbar.getRomVersion();
        // Masked so that onConfigurationChanged can compare only the day or night state.
        uiMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        initColors();
        loadAttributes(attrs);
        initImageDefaults();
        initTextColor();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.2");
    }

    /**
     * The helper returns two color resource ids: index 0 for the circle, 1 for the point. Under
     * the global theme those resources are used directly. Otherwise a named theme color may
     * replace them, with the resource color as the fallback.
     */
    private void initColors() {
        int[] circle_point_color_array = EditLayoutHelper.getLoadingColorResIds(context, toolbar.getRomVersion(), toolbar.getMaterialUIMode());
        int circleColorId = VGlobalThemeUtils.getGlobalIdentifier(context, circle_point_color_array[0], isRom14, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        int pointColorId = VGlobalThemeUtils.getGlobalIdentifier(context, circle_point_color_array[1], isRom14, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        if (isRom14) {
            defaultCircleColor = circleColor = VResUtils.getColor(context, circleColorId);
            defaultPointColor = pointColor = VResUtils.getColor(context, pointColorId);
        } else {
            defaultCircleColor = circleColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_circle_color", VResUtils.getColor(context, circleColorId));
            defaultPointColor = pointColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_point_color", VResUtils.getColor(context, pointColorId));
        }
    }

    /**
     * A resolved color of 0 is treated as "not found" and falls back to the theme main color,
     * passed through an optional theme override. The single color is then expanded into a state
     * list, and the view is centered, weighted and given a touch-click animation.
     */
    private void initTextColor() {
        int editButtonTextColor = 0;
        if (isRom14) {
            int titleDefaultNormalLight = VGlobalThemeUtils.getGlobalIdentifier(context, -1, true, "title_btn_text_defualt_normal_light");
            editButtonTextColor = VResUtils.getColor(context, titleDefaultNormalLight);
        }
        if (editButtonTextColor == 0) {
            int defaultEditButtonTextColor = VThemeIconUtils.getThemeMainColor(context);
            editButtonTextColor = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", defaultEditButtonTextColor);
        }
        textColorStates = VViewUtils.generateStateListColorsByColor(editButtonTextColor);
        VViewUtils.setTextColor(this, textColorStates);
        setGravity(Gravity.CENTER);
        VTextWeightUtils.setTextWeight75(this);
        VViewUtils.setClickAnimByTouchListener(this);
    }

    /**
     * The start-padding attribute is used for both start and end, so the horizontal padding is
     * symmetric. The background inset comes from fixed dimensions, not from the style.
     */
    private void loadAttributes(AttributeSet attrs) {
        final TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.VEditLayoutButton, R.attr.vToolBarEditButtonStyle, 0);
        solidTextColorRes = styleAttributes.getResourceId(R.styleable.VEditLayoutButton_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        int startEnd = VResUtils.getDimensionPixelSize(context, styleAttributes.getResourceId(R.styleable.VEditLayoutButton_android_paddingStart, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5));
        paddingRect.set(startEnd, 0, startEnd, 0);
        int startEndOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        int topOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0);
        int bottomOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0);
        backgroundPaddingRect.set(-startEndOffset, -topOffset, startEndOffset, bottomOffset);
        // TypedArray must be recycled after use, and every value needed has been copied out by
        // this point.
        styleAttributes.recycle();
    }

    /**
     * Mode 2 or 3 installs its cached inset background, building it on first use. Any other mode
     * sets a null background, unless useBackground was cleared. Padding is then recomputed from
     * the new background, with vertical padding forced to 0. For example, switching 1→2 builds
     * modeTwoBackground, 2→3 builds modeThreeBackground, and 3→2 reuses the cached one.
     */
    public void setButtonViewUIMode(int viewMode) {
        if (this.viewMode == viewMode) {
            return;
        }
        this.viewMode = viewMode;
        if (backgroundColorStates == null) {
            backgroundColorStates = VViewUtils.generateStateListColorsByColor(ButtonColorHelper.getMenuBackgroundColor(context, isRom14));
        }
        androidx.appcompat.widget.drawable.VToolbarInsetDrwable backgroundDrawable = null;
        if (this.viewMode == 2) {
            if (modeTwoBackground == null) {
                modeTwoBackground = EditLayoutHelper.createModeBackground(context, romVersion, isRom14, toolbar.getResponsiveState(), this.viewMode, backgroundColorStates, backgroundPaddingRect);
                modeTwoBackground.setViewGropOriginPadding(paddingRect);
            }
            backgroundDrawable = modeTwoBackground;
        } else if (this.viewMode == 3) {
            if (modeThreeBackground == null) {
                modeThreeBackground = EditLayoutHelper.createModeBackground(context, romVersion, isRom14, toolbar.getResponsiveState(), this.viewMode, backgroundColorStates, backgroundPaddingRect);
                modeThreeBackground.setViewGropOriginPadding(paddingRect);
            }
            backgroundDrawable = modeThreeBackground;
        }
        if (useBackground) {
            VViewUtils.setBackground(this, backgroundDrawable);
        }
        Rect finalPadding = getFinalPadding();
        VViewUtils.setPadding(this, finalPadding.left, 0, finalPadding.right, 0);
        EditLayoutHelper.updateEditButtonLayout(context, toolbar, this);
    }

    /**
     * Total horizontal padding. onMeasure adds it to the image width for an image-only button.
     */
    public int getViewPaddingLeftRight() {
        return paddingRect.left + paddingRect.right;
    }

    /**
     * Starts from a copy so paddingRect is never changed. When the background is an inset
     * drawable, that drawable's getPadding overwrites the copy, so its padding wins. Any other
     * background returns paddingRect unchanged.
     */
    public Rect getFinalPadding() {
        Rect rect = new Rect(paddingRect);
        Drawable backgroundDrawable = getBackground();
        if (!(backgroundDrawable instanceof androidx.appcompat.widget.drawable.VToolbarInsetDrwable)) {
            return rect;
        }
        backgroundDrawable.getPadding(rect);
        return rect;
    }

    public int getCurEditButtonViewMode() {
        return this.viewMode;
    }

    /*初始化图像默认值*/
    private void initImageDefaults() {
        imageMatrix = new Matrix();
        imageScaleType = ScaleType.FIT_CENTER;
        // Apps targeting below API 24 get the older drawable visibility handling in
        // setDrawableInternal and setVisibleState.
        isTargetSdkBelow24 = getContext().getApplicationInfo().targetSdkVersion < 24;
    }

    /**
     * Restores the default text color for the current mode and the default circle and point
     * colors, then recolors the current image.
     */
    @Override
    public void setViewDefaultColor() {
        refreshTintColors();
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        Drawable drawable = getImageDrawable();
        updateVectorColors(drawable);
    }

    /**
     * The float argument is not used. Text and backgrounds take the system primary color, and the
     * vector goes back to its default colors.
     */
    @Override
    public void setSystemColorRom13AndLess(float systemColor) {
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VThemeIconUtils.getSystemPrimaryColor()));
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        Drawable drawable = getImageDrawable();
        updateVectorColors(drawable);
    }

    /**
     * Day palette: index 2 drives both the text and the point, and index 0 the circle. A missing
     * index yields -1.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VCollectionUtils.getItem(systemColor, 2, -1)));
        circleColor = VCollectionUtils.getItem(systemColor, 0, -1);
        pointColor = VCollectionUtils.getItem(systemColor, 2, -1);
        Drawable drawable = getImageDrawable();
        updateVectorColors(drawable);
    }

    /**
     * Night palette: index 1 drives both the text and the point, and index 3 the circle.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VCollectionUtils.getItem(systemColor, 1, -1)));
        circleColor = VCollectionUtils.getItem(systemColor, 3, -1);
        pointColor = VCollectionUtils.getItem(systemColor, 1, -1);
        Drawable drawable = getImageDrawable();
        updateVectorColors(drawable);
    }

    /**
     * Only text and backgrounds change here. The vector paths keep their current colors, and the
     * night-mode variant below does the same.
     */
    @Override
    public void setMyDynamicColor() {
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)));
    }


    @Override
    public void setMyDynamicColorNightMode() {
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)));
    }

    /**
     * Modes 1 and 2, and any unknown mode, use textColorStates. Mode 3 uses the solid color
     * resource. Both cached backgrounds are retinted with backgroundColorStates, whichever mode is
     * active.
     */
    private void refreshTintColors() {
        if (!followSystemColor) {
            return;
        }
        ColorStateList textColorStates = viewMode == 1 ? this.textColorStates :
                (viewMode == 2 ? this.textColorStates :
                        (viewMode == 3 ? VViewUtils.generateStateListColorsByColorResId(context, solidTextColorRes) : this.textColorStates));
        VViewUtils.setTextColor(this, textColorStates);
        androidx.appcompat.widget.drawable.VToolbarInsetDrwable.tintViewModeBg(modeThreeBackground, backgroundColorStates);
        androidx.appcompat.widget.drawable.VToolbarInsetDrwable.tintViewModeBg(modeTwoBackground, backgroundColorStates);
    }

    /**
     * An unknown viewMode leaves the text color untouched, but both backgrounds are still tinted
     * with the given colors.
     */
    public void setTextColorByFollowSystemColor(ColorStateList mColorStates) {
        if (!followSystemColor) {
            return;
        }
        if (viewMode == 1) {
            VViewUtils.setTextColor(this, mColorStates);
        } else if (viewMode == 2) {
            VViewUtils.setTextColor(this, mColorStates);
        } else if (viewMode == 3) {
            VViewUtils.setTextColor(this, VViewUtils.generateStateListColorsByColorResId(context, solidTextColorRes));
        }
        androidx.appcompat.widget.drawable.VToolbarInsetDrwable.tintViewModeBg(modeThreeBackground, mColorStates);
        androidx.appcompat.widget.drawable.VToolbarInsetDrwable.tintViewModeBg(modeTwoBackground, mColorStates);
    }


    /**
     * Acts only when the toolbar follows night mode and the night bits actually changed. The
     * rebuilt textColorStates is not applied here; refreshTintColors applies it later.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (toolbar.isFollowNightModeChange() && uiMode != currentUIMode) {
            uiMode = currentUIMode;
            if (followSystemColor) {
                int orginEditBtnTextColor = VThemeIconUtils.getThemeMainColor(context);
                textColorStates = VViewUtils.generateStateListColorsByColor(VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", orginEditBtnTextColor));
            }
            EditLayoutHelper.updateEditButtonLayout(context, toolbar, this);
        }
    }

    /**
     * textColorStates takes the new colors only when following system color. Otherwise it keeps
     * the old base, which later theme refreshes do not apply anyway.
     */
    public void setTextColorAndFollow(ColorStateList textColor, boolean followSystemColor) {
        setTextColor(textColor);
        this.followSystemColor = followSystemColor;
        this.textColorStates = !followSystemColor ? this.textColorStates : textColor;
    }

    /**
     * Turns off following first so that theme callbacks do not overwrite the appearance's colors.
     */
    public void setButtonAppearance(int resId) {
        this.followSystemColor = false;
        setTextAppearance(context, resId);
    }

    /**
     * Turns off useBackground first so that later mode changes keep this resource.
     */
    public void setButtonBackground(int resId) {
        this.useBackground = false;
        setBackgroundResource(resId);
    }

    /**
     * The image is drawn after super, so it sits on top of any text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageDrawable == null) {
            return;
        }
        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            return; // nothing to draw (empty bounds)
        }
        // Fast path: with no matrix and no top or left padding, the bounds set in
        // updateDrawableMatrix already place the image.
        if (drawMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            imageDrawable.draw(canvas);
        } else {
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            // Uses paddingRect.left rather than the live left padding, matching how
            // updateDrawableMatrix computes the content width.
            canvas.translate(paddingRect.left, getPaddingTop());
            if (drawMatrix != null) {
                canvas.concat(drawMatrix);
            }
            imageDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * The first frame marks the size as known. updateDrawableMatrix does nothing before that and
     * runs again on every layout.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        final boolean changed = super.setFrame(l, t, r, b);
        boundsInitialized = true;
        updateDrawableMatrix();
        return changed;
    }

    /**
     * Reports overlapping rendering only when a background with a current drawable exists, so
     * alpha on a text-only view needs no offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        //noinspection SimplifiableIfStatement
        if (getBackground() != null)
            if (getBackground().getCurrent() != null) {
                return true;
            }
        return false;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) imageDrawable.jumpToCurrentState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (stateSet == null) {
            return super.onCreateDrawableState(extraSpace);
        }
        return stateSet;
    }

    /**
     * Layout direction is forwarded through reflection so the image mirrors with the view.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (imageDrawable != null)
            VReflectionUtils.invokeMethod(imageDrawable, "setLayoutDirection", new Class[]{int.class}, new Object[]{layoutDirection});
    }

    /**
     * The image follows the view's pressed and other states, and is redrawn only when its state
     * actually changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = imageDrawable;
        if (d != null && d.isStateful()) {
            if (d.setState(getDrawableState())) {
                // Drawable changed
                invalidateDrawable(d);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (imageDrawable != null) {
            imageDrawable.setHotspot(x, y);
        }
    }

    /**
     * Accessibility services see this view as a Button.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * changedView may be an ancestor, but its visibility is still stored as this view's. The null
     * check protects any call that arrives before the constructor assigns toolbar, since that
     * happens only after super returns.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
        updateVisibility();
        if (toolbar != null) {
            EditLayoutHelper.updateEditButtonLayout(context, toolbar, this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        updateVisibility();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateVisibility();
    }

    @RemotableViewMethod
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = visibility;
        updateVisibility();
    }

    /**
     * Attaching can make the button visible. The font size is then capped, using the lower limit
     * when isMaxDisplay reports true.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        updateVisibility();
        boolean maxDisplay = VFontSizeLimitUtils.isMaxDisplay(context, 6);
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, this, maxDisplay ? 5 : 6);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        updateVisibility();
    }

    /**
     * Lets the image drawable schedule and invalidate itself through this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable dr) {
        return imageDrawable == dr || super.verifyDrawable(dr);
    }

    /**
     * Image-only case: the width becomes the image width plus horizontal padding. For example, a
     * 24 px image with 16+16 padding wants 56. Under AT_MOST 40 that gives 40, and under
     * UNSPECIFIED 56. EXACTLY specs are never changed, and the view is re-measured only when the
     * first pass came out narrower.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TextUtils.isEmpty(getText()) && intrinsicWidth > 0) {
            final int desiredWidth = intrinsicWidth + getViewPaddingLeftRight();
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int measuredWidth = getMeasuredWidth();
            final int widthSize;
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSpecSize, desiredWidth);
            } else {
                widthSize = desiredWidth;
            }
            if (widthSpecMode != MeasureSpec.EXACTLY) {
                if (desiredWidth > 0 && measuredWidth < widthSize) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }
        }
    }

    /**
     * Other drawables, such as the background, go to TextView. When the image reports a new size,
     * for example a frame of an animation, the sizes are refreshed and the matrix is recomputed
     * before redrawing.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (drawable != imageDrawable) {
            super.invalidateDrawable(drawable);
            return;
        }
        if (drawable != null) {
            int[] size = getDrawableSize(drawable);
            int w = size[0];
            int h = size[1];
            if (w != intrinsicWidth || h != intrinsicHeight) {
                intrinsicWidth = w;
                intrinsicHeight = h;

                updateDrawableMatrix();
            }
        }
        invalidate();
    }

    /**
     * Each axis is handled on its own: a positive override wins, otherwise the drawable's
     * intrinsic value is used. For example, width override 20 and height override 0 on a 48×48
     * drawable gives {20, 48}.
     */
    private int[] getDrawableSize(Drawable drawable) {
        int[] wAndH = new int[2];
        if (imageWidthOverride > 0) {
            wAndH[0] = imageWidthOverride;
        } else {
            wAndH[0] = drawable.getIntrinsicWidth();
        }
        if (imageHeightOverride > 0) {
            wAndH[1] = imageHeightOverride;
        } else {
            wAndH[1] = drawable.getIntrinsicHeight();
        }
        return wAndH;
    }

    /**
     * Detaches the old image by clearing its callback and unscheduling it. For API 24+ targets it
     * also hides a replaced image while attached. It then wires up the new image's callback,
     * layout direction, state and visibility.
     */
    private void setDrawableInternal(Drawable d) {
        boolean sameDrawable = false;

        if (imageDrawable != null) {
            sameDrawable = (imageDrawable == d);
            imageDrawable.setCallback(null);
            unscheduleDrawable(imageDrawable);
            if (!isTargetSdkBelow24 && !sameDrawable && isAttachedToWindow()) {
                imageDrawable.setVisible(false, false);
            }
        }
        imageDrawable = d;
        if (d != null) {
            d.setCallback(this);

            VReflectionUtils.invokeMethod(d, "setLayoutDirection", new Class[]{int.class}, new Object[]{getLayoutDirection()});
            if (d.isStateful()) {
                d.setState(getDrawableState());
            }
            // Passing the same drawable again skips the visibility reset on newer targets. Older
            // targets always reset it from getVisibility alone.
            if (!sameDrawable || isTargetSdkBelow24) {
                final boolean visible = isTargetSdkBelow24 ? getVisibility() == VISIBLE
                        : isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
                d.setVisible(visible, true);
            }
            final int[] size = getDrawableSize(d);
            intrinsicWidth = size[0];
            intrinsicHeight = size[1];
            // mutateDrawable may replace imageDrawable with a mutated copy, so the calls after it
            // must read the field, not d.
            mutateDrawable();
            onDrawableSizeChanged();
            onDrawableChanged();
            updateDrawableMatrix();
        } else {
            intrinsicWidth = intrinsicHeight = -1;
        }
    }

    /**
     * The content box is the width minus paddingRect and the height minus the view's top and
     * bottom padding. A non-positive image size, or FIT_XY, stretches the bounds over the box with
     * no matrix. Otherwise the image keeps its own size as bounds and a matrix places it.
     */
    private void updateDrawableMatrix() {
        if (imageDrawable == null || !boundsInitialized) {
            return;
        }
        final int dWidth = intrinsicWidth;
        final int dHeight = intrinsicHeight;
        final int vWidth = getWidth() - (paddingRect.left + paddingRect.right);
        final int vHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean fits;
        // The image fits when each axis matches the box exactly, or the image reports no size on
        // that axis. Fitting images need no matrix.
        fits = (dWidth < 0 || vWidth == dWidth) && (dHeight < 0 || vHeight == dHeight);
        if (dWidth <= 0 || dHeight <= 0 || ScaleType.FIT_XY == imageScaleType) {
            imageDrawable.setBounds(0, 0, vWidth, vHeight);
            drawMatrix = null;
        } else {
            imageDrawable.setBounds(0, 0, dWidth, dHeight);
            if (ScaleType.MATRIX == imageScaleType) {
                if (imageMatrix.isIdentity()) {
                    drawMatrix = null;
                } else {
                    drawMatrix = imageMatrix;
                }
            } else if (fits) {
                drawMatrix = null;
            } else if (ScaleType.CENTER_NOSCALE == imageScaleType) {
                drawMatrix = imageMatrix;
                // For example, a 24×24 image in a 40×40 box is translated by (8, 8).
                drawMatrix.setTranslate(Math.round((vWidth - dWidth) * 0.5f), Math.round((vHeight - dHeight) * 0.5f));
            } else if (ScaleType.CENTER_CROP == imageScaleType) {
                drawMatrix = imageMatrix;

                float scale;
                float dx = 0, dy = 0;

                // Compares aspect ratios by cross-multiplying. For example, a 100×50 image in a
                // 40×40 box: 4000 > 2000, so scale = 40/50 = 0.8 and dx = (40 − 80)/2 = −20, which
                // crops the sides.
                if (dWidth * vHeight > vWidth * dHeight) {
                    scale = (float) vHeight / (float) dHeight;
                    dx = (vWidth - dWidth * scale) * 0.5f;
                } else {
                    scale = (float) vWidth / (float) dWidth;
                    dy = (vHeight - dHeight * scale) * 0.5f;
                }
                drawMatrix.setScale(scale, scale);
                drawMatrix.postTranslate(Math.round(dx), Math.round(dy));
            } else if (ScaleType.CENTER_INSIDE == imageScaleType) {
                drawMatrix = imageMatrix;
                float scale;
                float dx;
                float dy;

                // An image that already fits keeps scale 1. Otherwise the smaller ratio wins. For
                // example, an 80×40 image in a 40×40 box gets scale 0.5, dx = 0 and dy = 10.
                if (dWidth <= vWidth && dHeight <= vHeight) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((float) vWidth / (float) dWidth, (float) vHeight / (float) dHeight);
                }

                dx = Math.round((vWidth - dWidth * scale) * 0.5f);
                dy = Math.round((vHeight - dHeight * scale) * 0.5f);

                drawMatrix.setScale(scale, scale);
                drawMatrix.postTranslate(dx, dy);
            } else {
                drawMatrix = imageMatrix;
                // Generate the required transform.
                Matrix.ScaleToFit scaleToFit = imageScaleType == ScaleType.FIT_XY
                        ? Matrix.ScaleToFit.FILL
                        :
                        ((imageScaleType == ScaleType.FIT_START || imageScaleType == ScaleType.FIT_START_CENTER_NOSCALE)
                                ? Matrix.ScaleToFit.START
                                : (imageScaleType == ScaleType.FIT_CENTER
                                ? Matrix.ScaleToFit.CENTER
                                :
                                ((imageScaleType == ScaleType.FIT_END || imageScaleType == ScaleType.FIT_END_CENTER_NOSCALE)
                                        ? Matrix.ScaleToFit.END
                                        : Matrix.ScaleToFit.FILL)));
                drawRect.set(0, 0, dWidth, dHeight);
                viewRect.set(0, 0, vWidth, vHeight);
                // The no-scale variants target a rectangle of the image's own size, so
                // setRectToRect only translates. For example, a 40 px box and a 24 px image give
                // top 8 and bottom 32.
                if (imageScaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                    viewRect.set(0, (int) ((vHeight - dHeight) * 0.5f), dWidth, (int) ((vHeight + dHeight) * 0.5f));
                } else if (imageScaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                    viewRect.set(vWidth - dWidth, (int) ((vHeight - dHeight) * 0.5f), vWidth, (int) ((vHeight + dHeight) * 0.5f));
                }
                drawMatrix.setRectToRect(drawRect, viewRect, scaleToFit);
            }
        }
    }

    private void onDrawableChanged() {
        Drawable drawable = imageDrawable;
    }

    private void onDrawableSizeChanged() {
        Drawable drawable = imageDrawable;
    }

    /**
     * Runs only after setImageTint has been called. Mutating gives this view its own drawable
     * state before the tint fields are applied again, and the state is reapplied because mutate
     * can yield a fresh drawable.
     */
    private void mutateDrawable() {
        if (imageDrawable != null && (hasTint || hasTintMode)) {
            imageDrawable = imageDrawable.mutate();
            setImageTint(tintList, tintMode);
            if (imageDrawable.isStateful()) {
                imageDrawable.setState(getDrawableState());
            }
        }
    }

    /**
     * The image counts as visible only while attached and the last reported visibility is VISIBLE.
     */
    protected void updateVisibility() {
        setVisibleState(attachedToWindow && visibility == VISIBLE);
    }

    /**
     * 定义图片缩放方式
     */
    public enum ScaleType {
        /**
         * Scale using a matrix, without aspect ratio preservation.
         */
        MATRIX(0),
        /**
         * Scale each the image within its available bounds, without aspect ratio preservation.
         */
        FIT_XY(MATRIX.nativeInt + 1),
        /**
         * Scale the image to be fully contained within its available bounds. Aspect ratio is
         * preserved and the image is aligned to the top-left.
         */
        FIT_START(FIT_XY.nativeInt + 1),
        /**
         * Keep the image at its own size, aligned to the start and centered vertically.
         */
        FIT_START_CENTER_NOSCALE(FIT_START.nativeInt + 1),
        /**
         * Scale the image to be fully contained within its available bounds. Aspect ratio is
         * preserved and the image is centered.
         */
        FIT_CENTER(FIT_START_CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image to be fully contained within its available bounds. Aspect ratio is
         * preserved and the image is aligned to the bottom-right.
         */
        FIT_END(FIT_CENTER.nativeInt + 1),
        /**
         * Keep the image at its own size, aligned to the end and centered vertically.
         */
        FIT_END_CENTER_NOSCALE(FIT_END.nativeInt + 1),
        /**
         * Center the image in the view, but perform no scaling.
         */
        CENTER_NOSCALE(FIT_END_CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image uniformly (maintain the image's aspect ratio) so
         * that both dimensions (width and height) of the image will be equal
         * to or larger than the corresponding dimension of the view
         * (minus padding). The image is then centered in the view.
         */
        CENTER_CROP(CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image uniformly (maintain the image's aspect ratio) so
         * that both dimensions (width and height) of the image will be equal
         * to or less than the corresponding dimension of the view
         * (minus padding). The image is then centered in the view.
         */
        CENTER_INSIDE(CENTER_CROP.nativeInt + 1);
        /**
         * Sequential values from 0 (MATRIX) to 9 (CENTER_INSIDE), in declaration order.
         */
        final int nativeInt;

        ScaleType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * Set how to scale the view bounds into the image view.
     */
    public void setScaleType(ScaleType scaleType) {
        // A null type throws, and an unchanged type does nothing. The new matrix takes effect
        // through the layout pass, whose setFrame calls updateDrawableMatrix.
        if (scaleType == null) {
            throw new NullPointerException();
        }
        if (this.imageScaleType != scaleType) {
            this.imageScaleType = scaleType;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Setting Tint Method of Drawable
     */
    public void setImageTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        // Sets both flags so that each drawable installed later is mutated and retinted in
        // mutateDrawable.
        hasTint = true;
        hasTintMode = true;
        VViewUtils.tintDrawableColor(imageDrawable, tintList, tintMode);
    }

    /**
     * Set Visibility Status 设置可视化
     */
    protected synchronized void setVisibleState(boolean visible) {
        if (visibleState == visible)
            return;
        visibleState = visible;
        if (imageDrawable != null && !isTargetSdkBelow24) {
            imageDrawable.setVisible(visible, false);
        }

        // A running animation follows the visibility: resumed when visible, stopped when hidden
        if (animating && imageDrawable instanceof Animatable) {
            if (visible) {
                startDrawableAnimation();
            } else {
                stopDrawableAnimation();
            }
            animating = true;
        }
    }

    /**
     * Sets animating before starting, so setVisibleState can resume the animation later. Animated
     * vector drawables go through the VViewUtils helper, and other Animatable drawables use
     * start().
     */
    public void startDrawableAnimation() {
        if (isDrawableAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        animating = true;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.startAnimatedVectorDrawable(this, imageDrawable, true);
        } else {
            ((Animatable) imageDrawable).start();
        }
    }

    /**
     * Returns early when nothing is running, so animating stays as it was in that case.
     */
    public void stopDrawableAnimation() {
        if (!isDrawableAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        animating = false;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.stopAnimatedVectorDrawable(this, imageDrawable);
        } else {
            ((Animatable) imageDrawable).stop();
        }
    }

    /**
     * Non-animatable images, and a null image, always report false.
     */
    public boolean isDrawableAnimating() {
        if (!(imageDrawable instanceof Animatable)) {
            return false;
        }
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            return VViewUtils.isAnimatedVectorDrawableRunning(this, imageDrawable, true);
        } else {
            return ((Animatable) imageDrawable).isRunning();
        }
    }

    /**
     * A value of 0 or less means the drawable's own width is used, as applied in getDrawableSize.
     */
    public void setImageDrawableWidth(int width) {
        if (imageWidthOverride != width) {
            imageWidthOverride = width;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableHeight(int height) {
        if (imageHeightOverride != height) {
            imageHeightOverride = height;
            requestLayout();
            invalidate();
        }
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    /**
     * A non-null image clears the text first. Empty text does not trigger the image clear in
     * setText, so there is no recursion. A null image leaves the text as it is.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            setText(null);
        }
        setImageDrawableOnly(drawable);
    }

    /**
     * Setting the same instance again is ignored. Any running animation of the outgoing image is
     * stopped, and layout is requested only when the size changed, because onMeasure depends on
     * intrinsicWidth.
     */
    private void setImageDrawableOnly(Drawable drawable) {
        if (imageDrawable == drawable) {
            return;
        }
        stopDrawableAnimation();
        int oldWidth = intrinsicWidth;
        int oldHeight = intrinsicHeight;

        setDrawableInternal(drawable);

        if (oldWidth != intrinsicWidth || oldHeight != intrinsicHeight) {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Non-empty text removes the image. setTextInternal bypasses this rule for the text fade,
     * which needs text and image at the same time.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            setImageDrawable(null);
        }
        setTextInternal(text, type);
    }

    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * The new image is recolored, its alpha is remembered, and it is installed at alpha 0 without
     * clearing the text. The fade then drives the text through setTextAlpha, where -1 at the end
     * clears the text. It drives the image through setDrawableAlpha, where fraction 0 starts its
     * animation and 1 restores its full alpha.
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        if (drawable == null) {
            setImageDrawable(null);
            return;
        }
        updateVectorColors(drawable);
        savedAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        setImageDrawableOnly(drawable);
        if (imageShowListener == null) {
            imageShowListener = new FadeAnimator.AnimatorCallback() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue("alpha");
                    setTextAlpha(fraction);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setTextAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextAlpha(-1f);
                }
            };
        }
        if (imageAlphaListener == null) {
            imageAlphaListener = new FadeAnimator.AnimatorCallback() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(fraction);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1f);
                }
            };
        }
        initAnimators();
        fadeAnimator.setImageShowCallbacks(imageShowListener, imageAlphaListener);
        fadeAnimator.startImageShow();
    }

    /**
     * Maps both path names to the current circle and point colors and applies them to the given
     * drawable.
     */
    private void updateVectorColors(Drawable drawable) {
        HashMap<String, Integer> svgColorsMap = new HashMap<>();
        svgColorsMap.put(circlePathName, circleColor);
        svgColorsMap.put(pointPathName, pointColor);
        VSvgColorUtils.updateAnimVectorDrawableColorByPathName(drawable, svgColorsMap, 1);
    }

    public String getCirclePathName() {
        return circlePathName;
    }

    public String getPointPathName() {
        return pointPathName;
    }

    /**
     * When the fade starts, the text is installed at alpha 0 through setTextInternal so the image
     * survives. The image then fades, and -1 at the end stops its animation, removes it and
     * restores its alpha.
     */
    public void setTextByAnim(CharSequence text) {
        animText = text;
        if (textShowListener == null) {
            textShowListener = new FadeAnimator.AnimatorCallback() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue("alpha");
                    setTextAlpha(fraction);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setTextAlpha(0f);
                    setTextInternal(animText, BufferType.NORMAL);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextAlpha(1f);
                }
            };
        }
        if (textAlphaListener == null) {
            textAlphaListener = new FadeAnimator.AnimatorCallback() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(fraction);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(-1f);
                }
            };
        }
        initAnimators();
        fadeAnimator.setTextShowCallbacks(textShowListener, textAlphaListener);
        fadeAnimator.startTextShow();
    }

    /**
     * Built once. The image fade and the text fade get the same timing values and the same
     * interpolator.
     */
    private void initAnimators() {
        if (fadeAnimator != null) {
            return;
        }
        FadeAnimator.AnimatorBuilder builder = new FadeAnimator.AnimatorBuilder();
        builder.setImageShowTiming(0L, 0L, 250L, 250L);
        builder.setImageShowInterpolators(interpolator, interpolator);
        builder.setTextShowTiming(0L, 0L, 250L, 250L);
        builder.setTextShowInterpolators(interpolator, interpolator);
        fadeAnimator = new FadeAnimator(builder);
    }

    /**
     * Each public color change updates defaultTextColors, which the fades use as their target. The
     * fades themselves call super.setTextColor so that this snapshot is not overwritten.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        defaultTextColors = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        defaultTextColors = getTextColors();
    }

    /**
     * Below 0 the text is cleared and its colors restored, and from 1 up the full colors return.
     * In between, only the default color is used with the fraction as alpha, so pressed-state
     * colors are lost while the fade runs. The background alpha follows the same value.
     */
    private void setTextAlpha(float alpha) {
        int defaultTextColor = defaultTextColors.getDefaultColor();
        if (alpha < 0) {
            setText(null);
            super.setTextColor(defaultTextColors);
        } else if (alpha >= 1) {
            super.setTextColor(defaultTextColors);
        } else {
            super.setTextColor(VViewUtils.colorPlusAlpha(defaultTextColor, alpha));
        }
        VViewUtils.setDrawableAlpha(getBackground(), alpha);
    }

    /**
     * Below 0 the image is stopped and removed, and its saved alpha is put back so the drawable
     * looks normal if it is reused. At exactly 0 its animation starts. Otherwise alpha =
     * savedAlpha × fraction; for example, 255 × 0.5 gives 127.
     */
    private void setDrawableAlpha(float alpha) {
        if (imageDrawable == null) {
            return;
        }
        if (alpha < 0) {
            stopDrawableAnimation();
            Drawable d = imageDrawable;
            setImageDrawable(null);
            d.setAlpha(savedAlpha);
            return;
        }
        if (alpha == 0) {
            startDrawableAnimation();
        }
        imageDrawable.setAlpha((int) (savedAlpha * alpha));
    }
}
