/*
 * A horizontal seek bar that draws a rounded progress track, tick marks at the progress values
 * held in tickPositions, and a square thumb that grows while pressed. Touch input flows from
 * onTouchEvent through startDragging and updateProgressFromTouch into setProgressInternal, which
 * snaps progress onto a nearby tick along the direction of movement, fires a light haptic when
 * passing a tick, notifies the OnTickChangeListener and re-lays out the thumb via layoutThumb. Key
 * presses and accessibility scroll actions reuse setProgressInternal. Thumb bounds, thumbPosition
 * and the system gesture exclusion rects are recomputed on size changes and after every progress
 * change. onDraw paints the base drawing first, then the ticks, then a DST_IN rounded mask, then
 * the thumb, and the system-color callbacks rebuild the thumb, progress and tick drawables.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VTickProgressBar extends VBaseSeekbar {
    /**
     * Snap distance of 2dp in pixels; setProgressInternal converts it into progress units, e.g.
     * 6px over a 400px track with a range of 100 gives 6 * 100 / 400 = 1 under integer division.
     */
    private static final int tickGapPx = VResUtils.dp2Px(2);
    /**
     * Duration of the tap-to-position progress animation, read from resources in initDimensions.
     */
    private int translateDuration;
    // 最大值
    private int maxHeight = -1;
    // 3/4的值
    private int threeQuarterHeight;
    // 中间值
    private int midHeight;
    // 最小值
    private int minHeight = -1;
    /**
     * Pill-shaped bitmaps built by createTickBitmaps at the max, mid and three-quarter heights;
     * maskBitmap is replaced again on each masked draw by createMaskBitmap.
     */
    private Bitmap maxHeightBitmap, midHeightBitmap, maskBitmap;
    private Paint bitmapPaint;
    /**
     * Orientation at init, compared in onConfigurationChanged to detect rotation.
     */
    private int lastOrientation;
    /**
     * Current track height; it starts equal to minHeight, and drawProgressMask only draws while it
     * is strictly larger than minHeight.
     */
    private int trackHeight;
    /**
     * Animates progress toward a tapped position; each frame goes through setProgressFromAnimation
     * and the end goes through setProgressInternal.
     */
    private ValueAnimator progressAnimator;
    private PathInterpolator progressInterpolator;
    private int shrinkDuration;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    /**
     * Intrinsic thumb size captured during the press animation; the release animation shrinks
     * thumbWidth and thumbHeight back toward these values.
     */
    private int startThumbHeight;
    private int startThumbWidth;
    /**
     * Offset in progress units added to touch-derived values, but only when the touch lies inside
     * the content span and is not clamped to 0 or 1.
     */
    float thumbBias;
    private OnTickChangeListener seekBarChangeListener;
    private Drawable thumb;
    private int thumbOffset;
    /**
     * When true, dispatchTouchEvent leaves parent interception alone instead of blocking it for
     * the gesture.
     */
    private boolean interceptDisabled = false;
    /**
     * Progress units moved per key press; onKeyDown negates it for left or minus and negates it
     * again in RTL.
     */
    private int keyStep = 1;
    /**
     * Alpha fraction for the progress drawable when disabled, applied only while it is below 1.
     */
    private float disabledAlpha = 0.5f;
    /**
     * Current touch x, with -10000 as the "no active touch" value restored on up and cancel;
     * setProgressInternal uses it for direction and for the edge test that gates haptics.
     */
    private float touchX = -10000.0f;
    /**
     * touchX from the previous setProgressInternal call, used to decide whether movement is
     * leftward.
     */
    private float previousTouchX = -10000.0f;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; it separates a drag from a tap on
     * ACTION_UP.
     */
    private boolean tracking;
    private boolean touchActive = false;
    /**
     * Set once a pending gesture moves vertically past the slop without the thumb pressed; up or
     * cancel then return false and clear it.
     */
    private boolean verticalScroll = false;
    private float downX;
    private float downY;
    /**
     * Fractional gap between the current progress and the down position, kept only when it is
     * within thumbOffset pixels, so that grabbing the thumb slightly off-center does not make it
     * jump.
     */
    private float touchProgressOffset = 0.0f;
    private Drawable tickMark;
    /**
     * Exclusion rects supplied by the app; updateGestureExclusion merges them with the thumb area.
     */
    private List<Rect> gestureExclusionRects = Collections.emptyList();
    /**
     * Reused list holding the thumb rect plus the app rects, rebuilt on every relayout.
     */
    private final List<Rect> combinedExclusionRects = new ArrayList<>();
    private final Rect thumbBounds = new Rect();
    /**
     * Set to true in the constructor; RTL mirroring applies only when this flag and isRtl are both
     * true.
     */
    private boolean useRtlLayout = false;
    /**
     * Animated thumb size; layoutThumb uses thumbHeight for both the width and the height of the
     * thumb bounds.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Tick progress values; empty by default, in which case no ticks are drawn and no snapping or
     * haptics happen.
     */
    private int[] tickPositions = new int[0];
    /**
     * Index into tickPositions that drawTickMarks applies when tickRefreshPending is set; it must
     * be a valid index at that point.
     */
    private int tickIndex;
    /**
     * Snap distance in progress units, recomputed at the start of each setProgressInternal call.
     */
    private int tickThreshold;
    private boolean tickRefreshPending = false;
    /**
     * Thumb offset in pixels from the start of the content area, set by layoutThumb and used for
     * press hit-testing.
     */
    private int thumbPosition = 0;
    /**
     * Haptic bookkeeping: the progress, direction (0 left, 1 right) and tick index of the last
     * haptic; -1 means none yet.
     */
    private int lastSnapValue = -1;
    private int lastSnapDirection = -1;
    private int lastSnapIndex = -1;
    /**
     * Set when progress has moved more than three thresholds from the last haptic value, allowing
     * the next tick reached to vibrate again.
     */
    private boolean snapPending = false;
    private boolean hapticEnabled = true;
    /**
     * When true, restoreDefaultColor rebuilds the thumb from themeColorNormal and
     * themeColorDisabled.
     */
    private boolean hasCustomColor = false;
    private boolean hasCustomThumb = false;
    private boolean hasCustomProgress = false;
    /**
     * True from animateThumbPress until animateThumbRelease; on a tap it decides whether to
     * animate and when tracking stops.
     */
    private boolean thumbPressed = false;
    private Drawable customThumb, customProgressDrawable;
    private boolean followSystemColor = false;
    /**
     * touchSlop separates a drag from a scroll; thumbExclusionMaxSize caps the minimum size of the
     * thumb's gesture exclusion rect.
     */
    private int touchSlop, thumbExclusionMaxSize;
    /**
     * When the global theme supplies globalThumb, that thumb wins over any tinting and the press
     * and release size animations are skipped.
     */
    private boolean globalThemeApplied;
    private StateListDrawable globalThumb;
    private Context context;
    private Vibrator vibrator;
    /**
     * Optional text placed before the accessibility role description, followed by a comma.
     */
    private String broadcastComponentName;
    /**
     * True only while the last initialized accessibility event is an accessibility-focus event.
     */
    private boolean accessibilityScrolling = false;
    /**
     * Reused builder for the role description, cleared on every node-info initialization.
     */
    private StringBuilder accessibilityDescription = new StringBuilder();
    private int themeColorNormal, themeColorDisabled;

    /**
     * Passes the same style resource as both defStyleAttr and defStyleRes.
     */
    public VTickProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * A thumb is installed before initDimensions runs, because initDimensions reads the thumb's
     * intrinsic size.
     */
    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d("vseekbar_5.0.2.1_Tick", "init");
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;
        if (globalThemeApplied) {
            // Looks up the normal, pressed and disabled thumb drawables by name in the global
            // theme and combines them into one state list.
            int thumbNormalId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int thumbPressedId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int thumbDisabledId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            globalThumb = SeekbarDrawableUtils.createStateList(VResUtils.getDrawable(this.context, thumbNormalId), VResUtils.getDrawable(this.context, thumbPressedId), VResUtils.getDrawable(this.context, thumbDisabledId));
            if (globalThumb != null) {
                setThumbInternal(globalThumb);
            }
        }
        // Fallback when there is no global theme or its thumb list could not be built: a vector
        // thumb tinted with the gradient end color when enabled and the start color when disabled.
        if (!globalThemeApplied || globalThumb == null) {
            setThumbInternal(SeekbarDrawableUtils.createThumbStateList(context, SeekbarDrawableUtils.fillVectorTargetColor(this.context, R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5, "SEEKBAR_THUMB_ROM13_5", getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5)), SeekbarDrawableUtils.fillVectorTargetColor(this.context, R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5, "SEEKBAR_THUMB_ROM13_5", getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5))));
        }
        this.useRtlLayout = true;
        // The tick mark is a gradient square one gear width on each side; the progress drawable
        // below is rounded with half that width as its radius.
        setTickMark(SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0.0f));
        setProgressDrawableInternal(SeekbarDrawableUtils.createRoundedDrawable(this.context, getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_offset));
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        initDimensions();
        // Vibrator lookup by class needs API 23; below that vibrator stays null and
        // performLightHaptic returns early.
        if (Build.VERSION.SDK_INT >= 23) {
            this.vibrator = getContext().getSystemService(Vibrator.class);
        }
        setupAccessibility();
    }

    /**
     * Keeps a positive max or min height that is already set and loads the resource defaults
     * otherwise, then reads the durations and the interpolator used by the animations.
     */
    private void initDimensions() {
        lastOrientation = getResources().getConfiguration().orientation; // 记录初始方向
        // 初始化最大高度
        maxHeight = maxHeight <= 0 ? context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight) : maxHeight;
        // 初始化最小高度
        minHeight = minHeight <= 0 ? context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight) : minHeight;
        trackHeight = minHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setMinWidth is only called on API level Q and above.
            setMinWidth(minHeight);
        }
        // Drawing into its own layer lets the DST_IN blend in drawProgressMask act on this view's
        // pixels only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The interpolator resource must be a path interpolator, or this cast throws.
        progressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        this.shrinkDuration = context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        this.translateDuration = context.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        this.thumbHeight = thumb.getIntrinsicHeight();
        this.thumbWidth = thumb.getIntrinsicWidth();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Only stores the value; createTickBitmaps picks it up on the next size change.
     */
    @Override
    public void setMaxHeight(int maxHeightVal) {
        maxHeight = maxHeightVal;
    }

    /**
     * Also resets trackHeight, so drawProgressMask stays inactive until trackHeight grows past
     * minHeight.
     */
    @Override
    public void setMinHeight(int minHeightVal) {
        minHeight = minHeightVal;
        trackHeight = minHeightVal;
    }

    /**
     * The global theme thumb takes priority; otherwise enabled and disabled thumbs are rebuilt
     * from the vector with the given colors.
     */
    private void applyThumbColor(int thumbColor, int thumbSelectedColor) {
        if (globalThemeApplied && globalThumb != null) {
            setThumbInternal(globalThumb);
            return;
        }
        Drawable thumbNormal = SeekbarDrawableUtils.fillVectorTargetColor(context, R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5, "SEEKBAR_THUMB_ROM13_5", thumbColor);
        Drawable thumbDisabled = SeekbarDrawableUtils.fillVectorTargetColor(context, R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5, "SEEKBAR_THUMB_ROM13_5", thumbSelectedColor);
        setThumbInternal(SeekbarDrawableUtils.createThumbStateList(context, thumbNormal, thumbDisabled));
    }

    /**
     * Marks the thumb as custom so restoreDefaultColor reinstalls it instead of a themed one.
     */
    public void setThumb(Drawable thumb) {
        hasCustomThumb = true;
        customThumb = thumb;
        setThumbInternal(thumb);
    }

    /**
     * Counts as an update only when an existing, different thumb is replaced; passing null leaves
     * the current thumb in place.
     */
    public void setThumbInternal(Drawable thumb) {
        boolean needUpdate = false;
        // 移除之前的监听器
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        }
        if (thumb != null) {
            thumb.setCallback(this); // 设置新的监听器
            if (canResolveLayoutDirection() && Build.VERSION.SDK_INT >= 23) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // Relayout is needed only when the intrinsic size changes, since onMeasure sizes the
            // view from the thumb's intrinsic height.
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
            this.thumb = thumb;
            invalidate();
            // A replacement drawable adopts the view's current pressed and enabled state right
            // away rather than waiting for the next state change.
            if (needUpdate && thumb != null && thumb.isStateful()) {
                // 同步新drawable的当前状态
                thumb.setState(getDrawableState());
            }
        }
    }

    /**
     * The public setter flags the drawable as custom; theme code uses setProgressDrawableInternal
     * so that the flag stays untouched.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        hasCustomProgress = true;
        customProgressDrawable = drawable;
        setProgressDrawableInternal(drawable);
    }

    private void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    public Drawable getThumb() {
        return thumb;
    }

    public int getThumbOffset() {
        return thumbOffset;
    }

    /**
     * thumbOffset feeds the hotspot and exclusion offsets, the mask width and position, and the
     * limit on touchProgressOffset.
     */
    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Detaches the old tick drawable's callback, attaches the new one, and syncs its layout
     * direction and state before redrawing.
     */
    public void setTickMark(Drawable tickMark) {
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(this);
            if (Build.VERSION.SDK_INT >= 23) {
                tickMark.setLayoutDirection(getLayoutDirection());
            }
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }
        invalidate();
    }

    public Drawable getTickMark() {
        return tickMark;
    }

    /**
     * Needed so that invalidations raised by the thumb or tick drawables redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == thumb || who == tickMark || super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (thumb != null) {
            thumb.jumpToCurrentState();
        }
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    /**
     * With disabledAlpha 0.5 a disabled progress drawable gets alpha (int) 127.5 = 127 and an
     * enabled one gets 255.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null && disabledAlpha < 1.0f) {
            progressDrawable.setAlpha(isEnabled() ? 255 : (int) (disabledAlpha * 255));
        }
        Drawable tickMark;
        Drawable thumb = this.thumb;
        // setState returns true only when the state actually changed, so a redraw is requested
        // only then.
        if (thumb != null && thumb.isStateful() && thumb.setState(getDrawableState())) {
            invalidateDrawable(thumb);
        }
        if ((tickMark = this.tickMark) != null && tickMark.isStateful() && tickMark.setState(getDrawableState())) {
            invalidateDrawable(tickMark);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    /**
     * Thumb bounds and the tick bitmaps both depend on the view size, so both are rebuilt here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbBounds(w, h);
        createTickBitmaps();
    }

    /**
     * Heights come from the min and max, e.g. min 4 and max 12 give mid 8 and three-quarter 10;
     * nothing is built while the content width or track height is not positive.
     */
    private void createTickBitmaps() {
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (barWidth <= 0 || trackHeight <= 0) return;

        midHeight = (minHeight + maxHeight) / 2;
        threeQuarterHeight = (midHeight + maxHeight) / 2;
        if (maxHeight > 0) maxHeightBitmap = createHighlightBitmap(barWidth, maxHeight);
        if (midHeight > 0) midHeightBitmap = createHighlightBitmap(barWidth, midHeight);
        if (threeQuarterHeight > 0) maskBitmap = createHighlightBitmap(barWidth, threeQuarterHeight);
    }

    /**
     * Draws a filled rounded rectangle whose radius is half the height, so the bitmap is a pill of
     * the given size.
     */
    private Bitmap createHighlightBitmap(int width, int height) {
        Bitmap newBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        bitmapPaint.setColor(Color.RED);
        float cornerRadius = height / 2;
        canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, bitmapPaint);
        return newBitmap;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 仅当方向发生变化时才清空位图
        if (lastOrientation != newConfig.orientation) {
            maxHeightBitmap = null;
            lastOrientation = newConfig.orientation;
        }
    }

    /**
     * Track height is the smaller of the max height and the padded height. A taller thumb is
     * centered in the padded height with the track centered inside it, e.g. dh 40, track 8, thumb
     * 24 gives thumb top 8 and track top 16; otherwise the track is centered and the thumb is
     * centered on it.
     */
    private void updateThumbBounds(int w, int h) {
        int yOffset;
        int trackTop;
        int dh = h - getPaddingTop() - getPaddingBottom();
        Drawable p = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        h = Math.min(getMaxHeightCompat(), dh);
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        if (thumbHeight > h) {
            int progressTop = (dh - thumbHeight) / 2;
            trackTop = progressTop + (thumbHeight - h) / 2;
            yOffset = progressTop;
        } else {
            trackTop = (dh - h) / 2;
            yOffset = trackTop + (h - thumbHeight) / 2;
        }
        if (p != null) {
            // Progress bounds are in padded content coordinates, so the width excludes start and
            // end padding.
            p.setBounds(0, trackTop, w - getPaddingEnd() - getPaddingStart(), trackTop + h);
        }
        if (thumb != null) {
            layoutThumb(w, thumb, getScale(), yOffset);
        }
    }

    /**
     * Fraction of the range, e.g. min 0, max 10, progress 3 gives 0.3; a range of zero or less
     * gives 0.
     */
    private float getScale() {
        int min = getMinCompat();
        int max = getMax() - min;
        return max > 0 ? (float)(getProgress() - min)/max : 0;
    }

    /**
     * thumbPosition is the rounded pixel offset, e.g. scale 0.3 on a 300px content width gives 90.
     * A thumbTop of Integer.MIN_VALUE keeps the current vertical bounds, which progress updates
     * rely on; otherwise the animated height is centered on the intrinsic one.
     */
    private void layoutThumb(int parentWidth, Drawable thumb, float scale, int thumbTop) {
        int thumbTop2, thumbBottom, thumbLeft;
        int tHeight = thumbHeight;
        int effectiveWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        thumbPosition = (int) (scale * effectiveWidth + 0.5f);
        if (thumbTop == Integer.MIN_VALUE) {
            Rect nowBounds = thumb.getBounds();
            thumbTop2 = nowBounds.top;
            thumbBottom = nowBounds.bottom;
        } else {
            // For example, an intrinsic height of 24 with an animated height of 28 moves the top
            // up by 2 so the thumb grows evenly.
            thumbTop2 = thumbTop + (thumb.getIntrinsicHeight() - thumbHeight) / 2;
            thumbBottom = thumbTop2 + tHeight;
        }
        // In RTL the thumb is mirrored across the content width, and its width is set equal to its
        // animated height, which keeps it square.
        thumbLeft = isRtl() && this.useRtlLayout ? effectiveWidth - thumbPosition : thumbPosition;
        int thumbRight = thumbLeft + tHeight;
        // Thumb's touchable region
        Drawable background = getBackground();
        if (background != null) {
            // Hotspot bounds are in view coordinates, so they are shifted by the left padding and
            // back by thumbOffset.
            int offsetX = getPaddingLeft() - thumbOffset;
            int offsetY = getPaddingTop();
            background.setHotspotBounds(thumbLeft + offsetX, thumbTop2 + offsetY,
                    thumbRight + offsetX, thumbBottom + offsetY);
        }

        // Canvas will be translated by the padding, so 0,0 is where we start drawing
        thumb.setBounds(thumbLeft, thumbTop2, thumbRight, thumbBottom);

        // Exclusion rects follow the thumb, so they are refreshed after every relayout.
        updateGestureExclusion();
    }

    public boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Stores the app's rects so they are merged with the thumb area instead of replacing it.
     */
    @Override
    public void setSystemGestureExclusionRects(List<Rect> rects) {
        this.gestureExclusionRects = rects;
        updateGestureExclusion();
    }

    /**
     * Without a thumb only the app rects are applied. Otherwise the thumb bounds are shifted into
     * view coordinates, grown to at least min(view height, thumbExclusionMaxSize) on each side,
     * and combined with the app rects; the system call is made only on Q and above.
     */
    private void updateGestureExclusion() {
        // Exclude the thumb area, together with the rects set by the app, from system gestures.
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(gestureExclusionRects);
            }
            return;
        }
        combinedExclusionRects.clear();
        thumb.copyBounds(thumbBounds);
        thumbBounds.offset(getPaddingStart() - thumbOffset, getPaddingTop());
        expandRect(thumbBounds, Math.min(getHeight(), thumbExclusionMaxSize));
        combinedExclusionRects.add(thumbBounds);
        combinedExclusionRects.addAll(gestureExclusionRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(combinedExclusionRects);
        }
    }

    /**
     * Grows the rect about its center to at least the given size, with the odd pixel going to the
     * top or left, e.g. height 20 to 25 moves the top up by 3 and the bottom down by 2; dimensions
     * already large enough are left as they are.
     */
    public void expandRect(Rect rect, int atLeastSize) {
        int height = rect.height();
        int width = rect.width();

        int verticalExpand = atLeastSize - height;
        if (verticalExpand > 0) {
            rect.top -= (verticalExpand + 1) / 2;
            rect.bottom += verticalExpand / 2;
        }
        int horizontalExpand = atLeastSize - width;
        if (horizontalExpand > 0) {
            rect.left -= (horizontalExpand + 1) / 2;
            rect.right += horizontalExpand / 2;
        }
    }

    /**
     * Order matters: ticks are drawn over the base drawing, the DST_IN mask then clips what is
     * already drawn, and the thumb comes last so the mask never clips it.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        drawTickMarks(canvas);
        drawProgressMask(canvas);
        drawThumb(canvas);
    }

    /**
     * Active only while trackHeight exceeds minHeight. The DST_IN blend keeps existing pixels only
     * where the opaque rounded mask covers them, clipping the track to a pill aligned with the top
     * of the progress drawable, or centered when there is none.
     */
    private void drawProgressMask(Canvas canvas) {
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight() + thumbOffset;
        if (minHeight <= 0 || trackHeight <= minHeight || barWidth <= 0)
            return;
        maskBitmap = createMaskBitmap(barWidth, trackHeight);
        int top = (getHeight() - trackHeight - 1) / 2;
        if (getCurrentDrawableCompat() != null) {
            top = getCurrentDrawableCompat().getBounds().top;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        // bitmapPaint is shared with bitmap creation; it is reset here, and its xfermode is
        // cleared afterwards so later pill fills draw normally.
        bitmapPaint.reset();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // In RTL the mask is shifted left by thumbOffset, matching the extra thumbOffset added to
        // its width.
        if (isRtl() && this.useRtlLayout) {
            canvas.drawBitmap(maskBitmap, getPaddingLeft() - thumbOffset, top, bitmapPaint);
        } else {
            canvas.drawBitmap(maskBitmap, getPaddingLeft(), top, bitmapPaint);
        }
        bitmapPaint.setXfermode(null);
    }

    /**
     * Recycles the previous mask before replacing it, since a new one is created on every masked
     * draw; the result is both stored in the field and returned.
     */
    private Bitmap createMaskBitmap(int width, int height) {
        if (maskBitmap != null) maskBitmap.recycle(); // 回收旧位图
        maskBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        bitmapPaint.setColor(Color.WHITE);
        float cornerRadius = height / 2;
        canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, bitmapPaint);
        return maskBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    /**
     * A pending tick refresh is applied here at draw time. Each tick is centered on the origin,
     * the canvas is moved to the first tick, and then it steps by spacing times the gap between
     * consecutive ticks, e.g. 300px over a range of 10 gives 30px per unit.
     */
    private void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            if (tickRefreshPending) {
                setProgressWithFeedback(tickPositions[tickIndex], true, false);
                tickRefreshPending = false;
            }
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            // tickPositions starts empty until assigned. A zero-length array draws nothing.
            int count = this.tickPositions.length;
            if (count > 0) {
                int w = this.tickMark.getIntrinsicWidth();
                int h = this.tickMark.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none, so a 2px tick is used.
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                this.tickMark.setBounds(-halfW, -halfH, halfW, halfH);
                float spacing = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) (getMax() - getMinCompat());
                int saveCount = canvas.save();
                if (isRtl() && this.useRtlLayout) {
                    // RTL starts half a tick in from the right content edge and steps leftward,
                    // mirroring the left-to-right branch.
                    canvas.translate((float) (getWidth() - getPaddingRight()) - halfW, (float) getHeight() / 2.0F);
                    canvas.translate((-spacing) * (float) (this.tickPositions[0] - getMinCompat()), 0);

                    for (int i = 0; i < count; ++i) {
                        if (i == count - 1) {
                            // A final tick sitting exactly at max is pulled back by one tick width
                            // so it stays inside the track end.
                            if (tickPositions[i] == getMax()) {
                                canvas.translate(w, 0);
                            }
                            this.tickMark.draw(canvas);
                        } else {
                            this.tickMark.draw(canvas);
                            canvas.translate((-spacing) * (float) (this.tickPositions[i + 1] - this.tickPositions[i]), 0);
                        }
                    }
                } else {
                    canvas.translate(getPaddingLeft() + halfW, (float) getHeight() / 2.0F);
                    canvas.translate(spacing * (float) (this.tickPositions[0] - getMinCompat()), 0);

                    for (int i = 0; i < count; ++i) {
                        if (i == count - 1) {
                            if (tickPositions[i] == getMax()) {
                                canvas.translate(-w, 0);
                            }
                            this.tickMark.draw(canvas);
                        } else {
                            this.tickMark.draw(canvas);
                            canvas.translate(spacing * (float) (this.tickPositions[i + 1] - this.tickPositions[i]), 0);
                        }
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * The thumb bounds start at thumbPosition, so shifting left by half the thumb height centers
     * the square thumb on that position.
     */
    void drawThumb(Canvas canvas) {
        if (thumb != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft() - thumbHeight / 2, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Blocks parent interception from down to up unless interceptDisabled is set; other actions
     * leave the parent's setting as it is.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!interceptDisabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 父控件不截取子控件的触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    //父控件可截取触摸事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Size comes from the progress drawable's intrinsic size clamped to the min and max limits,
     * with the height at least the thumb's intrinsic height; with no drawable, only the padding
     * counts.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;
        Drawable d = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the touch is not consumed, so the event can reach other handlers.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        float width;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                //初始化进度条的宽度
                width = getWidth() - getPaddingLeft() - getPaddingRight();
                if (this.thumb != null) {
                    float max = getMax();
                    float min = getMinCompat();
                    // For example, range 0 to 100, progress 50, width 200, no padding and a touch
                    // at x 96 give 0.5 - 0.48 = 0.02, i.e. 4px; this is kept when thumbOffset is
                    // at least 4, so the drag continues from the current progress.
                    touchProgressOffset = (getProgress() - min) / (max - min) - (event.getX() - getPaddingLeft()) / width;
                    if (Math.abs(touchProgressOffset * width) > getThumbOffset()) {
                        touchProgressOffset = 0;
                    }
                }
                downX = event.getX();
                downY = event.getY();
                // The press animation starts only when the down lands within one thumb height of
                // the thumb position, mirrored in RTL.
                if (isRtl() && this.useRtlLayout) {
                    if (Math.abs(downX - getPaddingRight() - width + thumbPosition) <= (float) thumbHeight) {
                        animateThumbPress();
                    }
                } else {
                    if (Math.abs(downX - getPaddingLeft() - thumbPosition) <= (float) thumbHeight) {
                        animateThumbPress();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchX = -10000.0f;
                touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (verticalScroll) {
                    verticalScroll = false;
                    return false;
                } else {
                    // A drag ends with a final unanimated update. A tap runs a one-shot tracking
                    // cycle that animates to the touch point unless the thumb was pressed; in the
                    // animated case onStopTrackingTouch comes from the animator's end or cancel.
                    if (tracking) {
                        updateProgressFromTouch(event, false);
                        tracking = false;
                        onStopTrackingTouch();
                        setPressed(false);
                    } else {
                        tracking = true;
                        onStartTrackingTouch();
                        updateProgressFromTouch(event, !thumbPressed);
                        tracking = false;
                        if (thumbPressed) {
                            onStopTrackingTouch();
                        }
                    }
                    animateThumbRelease();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (tracking) {
                    // touchX is recorded before the update so setProgressInternal can compare it
                    // with previousTouchX to find the direction.
                    touchX = event.getX();
                    updateProgressFromTouch(event, false);
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // Vertical movement past the slop, or a move above the view, hands the gesture
                    // to the parent unless the thumb is pressed.
                    if (Math.abs(y - downY) > touchSlop || y < 0) {
                        if (!thumbPressed) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            verticalScroll = true;
                            return false;
                        }
                    }
                    // Horizontal movement past the slop begins a drag, pressing the thumb first if
                    // the down missed it.
                    if (!verticalScroll && Math.abs(x - downX) > touchSlop) {
                        if (!thumbPressed) {
                            animateThumbPress();
                        }
                        startDragging(event);
                    }
                }
                break;
            // Cancel applies no final progress value; it only ends tracking and shrinks the thumb
            // back.
            case MotionEvent.ACTION_CANCEL:
                touchX = -10000.0f;
                touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (verticalScroll) {
                    verticalScroll = false;
                    return false;
                } else {
                    if (tracking) {
                        tracking = false;
                        onStopTrackingTouch();
                        setPressed(false);
                    }
                    animateThumbRelease();
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Runs only if the thumb was pressed and no global theme thumb is used. Each frame moves the
     * size toward the start size by the animated fraction of the remaining gap, e.g. height 28,
     * start 24, value 0.5 gives 26.
     */
    private void animateThumbRelease() {
        boolean wasPressed = thumbPressed;
        thumbPressed = false;
        boolean customThumb = globalThemeApplied && globalThumb != null;
        if (!customThumb && wasPressed) {
            if (pressAnimator != null && pressAnimator.isRunning()) {
                pressAnimator.cancel();
            }
            releaseAnimator = ValueAnimator.ofFloat(0f, 1f);
            PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(pathInterpolator);
            releaseAnimator.start();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取当前值，值的变化范围是从0到1
                    float value = (float) animation.getAnimatedValue();
                    // 根据当前的动画值和初始尺寸计算新的尺寸
                    if (thumb != null) {
                        thumbWidth = thumbWidth - (int) ((thumbWidth - startThumbWidth) * value);
                        thumbHeight = thumbHeight - (int) ((thumbHeight - startThumbHeight) * value);
                    }
                    // 重新计算thumb边界
                    updateThumbBounds(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * thumbPressed is set even with a global theme thumb, because tap handling depends on it; only
     * the size animation is skipped. The thumb grows by up to 4dp, e.g. 12px at a density of 3,
     * and the duration is re-read on every press.
     */
    private void animateThumbPress() {
        thumbPressed = true;
        boolean customThumb = globalThemeApplied && globalThumb != null;
        if (customThumb) {
            return;
        }
        this.shrinkDuration = context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        pressAnimator = ValueAnimator.ofFloat(0f, 1f);
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        pressAnimator.setInterpolator(pathInterpolator);
        pressAnimator.setDuration(shrinkDuration);
        int shrinkPx = SeekbarDrawableUtils.dpToPx(context, 4);
        pressAnimator.start();
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前值，值的变化范围是从0到1
                float value = (float) animation.getAnimatedValue();
                // 根据当前的动画值计算新的大小
                if (thumb != null) {
                    startThumbWidth = thumb.getIntrinsicWidth();
                    startThumbHeight = thumb.getIntrinsicHeight();
                    thumbWidth = startThumbWidth + (int) (shrinkPx * value);
                    thumbHeight = startThumbHeight + (int) (shrinkPx * value);
                }
                // 重新计算thumb边界
                updateThumbBounds(getWidth(), getHeight());
            }
        });
    }

    /**
     * Marks the view pressed, redraws the thumb area, starts tracking and applies the current
     * touch at once, so the thumb follows from the first move past the slop.
     */
    private void startDragging(MotionEvent event) {
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        tracking = true;
        onStartTrackingTouch();
        updateProgressFromTouch(event, false);
        requestParentDisallowIntercept();
    }

    private void setBackgroundHotspot(float x, float y) {
        Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Sets progress and moves the thumb with its vertical bounds unchanged, skipping snapping,
     * haptics and the listener; it always returns true.
     */
    private boolean setProgressFromAnimation(int progress, boolean fromUser) {
        setProgressCompat(progress, fromUser);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    public boolean setProgressWithFeedback(int progress, boolean fromUser, boolean animate) {
        return setProgressInternal(progress, fromUser, animate, false);
    }

    /**
     * Snaps onto any tick closer than tickThreshold when approaching it along the movement
     * direction. For example, with ticks 0, 50, 100 and threshold 2, moving right in LTR turns 49
     * into 50, while moving left leaves 49. Equal touchX values count as not moving left.
     */
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean updateDrawableOnly) {
        int oldProgress = getProgress();
        int width = getWidth() - getPaddingEnd() - getPaddingStart();
        if (width > 0) {
            tickThreshold = tickGapPx * (getMax() - getMinCompat()) / width; // 刻度吸附阈值：2dp对应的进度值
        } else {
            tickThreshold = (getMax() - getMinCompat()) / 100; // 默认值
        }
        boolean moveLeft = touchX < previousTouchX;
        int length = this.tickPositions.length;
        for (int i = 0; i < length; i++) {
            // 沿移动方向接近刻度点时吸附
            if (Math.abs(progress - this.tickPositions[i]) < tickThreshold
                    && (isRtl() && useRtlLayout
                    ? (moveLeft ? progress < this.tickPositions[i] : progress > this.tickPositions[i])
                    : (moveLeft ? progress > this.tickPositions[i] : progress < this.tickPositions[i]))) {
                progress = this.tickPositions[i];
            }
        }
        previousTouchX = touchX;
        // The animate flag is passed through to setProgressCompat.
        setProgressCompat(progress, animate);
        int halfWidth = getWidth();
        // True when touchX lies outside the content span; the -10000 no-touch value is left of any
        // non-negative padding, so haptics are skipped when no touch is active.
        boolean isMoreThanHalf = isRtl() && useRtlLayout ? touchX > halfWidth - getPaddingLeft() || touchX < getPaddingLeft() : touchX > halfWidth - getPaddingRight() || touchX < getPaddingLeft();
        int curretnIndex = -1;
        // currentIndex is the last tick within three thresholds. A haptic fires there when the
        // direction and tick index differ from the last haptic, or when progress has left the last
        // haptic value by more than three thresholds, unless it is already past that tick in the
        // direction of travel.
        if (!updateDrawableOnly && !isMoreThanHalf) {
            for (int j = 0; j < this.tickPositions.length; j++) {
                if (Math.abs(progress - this.tickPositions[j]) < tickThreshold * 3)
                    curretnIndex = j;
            }
            if (Math.abs(progress - lastSnapValue) > tickThreshold * 3 && lastSnapValue != -1) {
                snapPending = true;
            }
            if (curretnIndex != -1 && moveLeft && progress < this.tickPositions[curretnIndex]) {
                snapPending = false;
            }
            if (curretnIndex != -1 && !moveLeft && progress > this.tickPositions[curretnIndex]) {
                snapPending = false;
            }
            if (curretnIndex != -1 && (lastSnapDirection != (moveLeft ? 0 : 1) && curretnIndex != lastSnapIndex || snapPending)) {
                performLightHaptic();
                lastSnapDirection = moveLeft ? 0 : 1;
                snapPending = false;
                lastSnapValue = progress;
                lastSnapIndex = curretnIndex;
            }
        }
        if (seekBarChangeListener != null) {
            // The listener hears about unchanged values only on the final updateDrawableOnly call,
            // and negative progress is reported as 0.
            if (oldProgress != progress || updateDrawableOnly) {
                seekBarChangeListener.onProgressChanged(this, progress >= 0 ? progress : 0, fromUser);
            }
        }
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        return true;
    }

    /**
     * Outside the content span the fraction clamps to 0 or 1; inside, it is the position across
     * the content plus touchProgressOffset, measured from the right in RTL. For example, padding
     * 20 and width 340 give a 300px content width, so x 170 gives 0.5, which is 5 over a range of
     * 0 to 10, plus thumbBias.
     */
    private void updateProgressFromTouch(MotionEvent event, boolean animate) {
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        int width = getWidth();
        float contentWidth = width - getPaddingLeft() - getPaddingRight();
        float offset = 0.0f;
        float progress;

        if (isRtl() && useRtlLayout) {
            if (x > width - getPaddingLeft()) {
                progress = 0;
            } else if (x < getPaddingLeft()) {
                progress = 1;
            } else {
                progress = contentWidth - x + getPaddingLeft();
                progress = progress / contentWidth;
                progress += touchProgressOffset;
                offset = thumbBias;
            }
        } else {
            if (x < getPaddingLeft()) {
                progress = 0;
            } else if (x > width - getPaddingRight()) {
                progress = 1;
            } else {
                progress = x - getPaddingLeft();
                progress = progress / contentWidth;
                progress += touchProgressOffset;
                offset = thumbBias;
            }
        }
        final float finalProgress = progress * (getMax() - getMinCompat()) + getMinCompat() + offset;
        setBackgroundHotspot(x, y);
        // Animated frames bypass snapping and the listener. End or cancel applies the exact target
        // with updateDrawableOnly set, so the listener fires even if the value is unchanged,
        // haptics are skipped, and tracking then stops.
        if (animate) {
            progressAnimator = ValueAnimator.ofFloat(getProgress(), finalProgress);
            progressAnimator.setInterpolator(progressInterpolator);
            progressAnimator.setDuration(this.translateDuration);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    float progressF = (float) animator.getAnimatedValue();
                    setProgressFromAnimation(Math.round(progressF), false);
                }
            });
            progressAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    setProgressInternal(Math.round(finalProgress), true, false, true);
                    onStopTrackingTouch();
                }

                public void onAnimationCancel(Animator animator) {
                    setProgressInternal(Math.round(finalProgress), true, false, true);
                    onStopTrackingTouch();
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
            if (progressAnimator != null && progressAnimator != null) {
                progressAnimator.start();
            }
        } else if (!touchActive) {
            setProgressInternal(Math.round(finalProgress), true, false, false);
        } else {
            setProgressInternal(Math.round(finalProgress), true, false, false);
        }
    }

    private void requestParentDisallowIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * These two methods keep the tracking flag in step with the listener callbacks for every path:
     * drags, taps, animator ends and cancels.
     */
    void onStartTrackingTouch() {
        tracking = true;
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onTrackingStarted(this);
        }
    }


    void onStopTrackingTouch() {
        tracking = false;
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onTrackingStopped(this);
        }
    }

    /**
     * Left and minus negate the step and then fall through, so all five keys set the flag; RTL
     * reverses the sign. For example, progress 5 with keyStep 1 becomes 4 on LEFT in LTR and 6 in
     * RTL. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int progressChange = keyStep;
            boolean isLeftKey = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    progressChange = -progressChange;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PLUS:
                case KeyEvent.KEYCODE_EQUALS:
                    isLeftKey = true;
                    break;
            }
            if (isLeftKey) {
                if (isRtl()) {
                    progressChange = -progressChange;
                }
                // setProgressInternal always returns true, so a handled key always calls
                // onProgressStep and consumes the event.
                if (setProgressInternal(getProgress() + progressChange, true, true, false)) {
                    onProgressStep();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A callback that notifies clients when the progress level has been
     * changed by a touch gesture, a key or an accessibility action.
     */
    public interface OnTickChangeListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param seekBar  The SeekBar whose progress has changed
         * @param progress The current progress level, never negative.
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onProgressChanged(VTickProgressBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onTrackingStarted(VTickProgressBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onTrackingStopped(VTickProgressBar seekBar);
    }

    public void setOnSeekBarChangeListener(OnTickChangeListener l) {
        seekBarChangeListener = l;
    }

    /**
     * Hook called after each key or accessibility step; it does nothing here.
     */
    void onProgressStep() {
    }

    /**
     * Vibrates only when haptics are enabled here, the system property reads "1", a vibrator
     * exists and the system haptic setting is not 0, with 1 as the default when it is absent.
     */
    private void performLightHaptic() {
        if (!hapticEnabled) return;
        String lraSupportProperty = SeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0");
        boolean hasLra = "1".equals(lraSupportProperty);
        if (vibrator == null || !hasLra)
            return;
        boolean systemHapticEnabled = Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        if (!systemHapticEnabled) return;
        Class<? extends Vibrator> vibratorClass = vibrator.getClass();
        try {
            // getDeclaredMethod looks only at methods declared on the vibrator's runtime class; if
            // the method is missing or the call fails, the exception is caught and logged.
            Method meth = vibratorClass.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
            if (meth != null)
                meth.invoke(vibrator, 113, -1L, -1);
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    /**
     * Does nothing when the value is unchanged; otherwise it reapplies colors at once.
     */
    public void setFollowSystemColor(boolean followSystem) {
        if (this.followSystemColor == followSystem) return;
        this.followSystemColor = followSystem;
        updateSystemColor();
    }

    /**
     * VThemeIconUtils picks which of the four callbacks to run for the current system and mode.
     */
    private void updateSystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setViewDefaultColor() {
                restoreDefaultColor();
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                setSeekbarSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColorByDay) {
                setSeekbarSystemColorByDayModeRom14(systemColorByDay);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColorNight) {
                setSeekbarSystemColorNightModeRom14(systemColorNight);
            }
        });
    }

    /**
     * Priority: explicit custom colors, then a custom thumb, then the theme main color when it is
     * non-zero; otherwise the current thumb stays.
     */
    private void restoreDefaultColor() {
        if (hasCustomColor) {
            applyThumbColor(themeColorNormal, themeColorDisabled);
        } else {
            if (hasCustomThumb && customThumb != null) {
                setThumbInternal(customThumb);
            } else {
                int systemColor = VThemeIconUtils.getThemeMainColor(context);
                if (systemColor != 0) {
                    applyThumbColor(systemColor, systemColor);
                }
            }
        }
    }

    /**
     * A system color of -1 leaves the thumb unchanged; the alpha argument is not used.
     */
    private void setSeekbarSystemColorRom13AndLess(float alpha) {
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemColor == -1) return;
        applyThumbColor(systemColor, systemColor);
    }

    /**
     * Reads entries 2, 11 and 9 of the array, so it must hold at least 12 colors, and rebuilds the
     * thumb, the rounded progress drawable and the tick mark from them.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] systemColorByDay) {
        applyThumbColor(systemColorByDay[2], systemColorByDay[2]);
        Drawable originDrawable = SeekbarDrawableUtils.fillVectorTargetColor(context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", systemColorByDay[11]);
        setProgressDrawableInternal(SeekbarDrawableUtils.createRoundedDrawable(context, originDrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        tickMark = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), systemColorByDay[9], false, 0.0f);
        setTickMark(tickMark);
    }

    /**
     * Reads entries 1, 7 and 9, so the array must hold at least 10 colors.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] systemColorNightMode) {
        applyThumbColor(systemColorNightMode[1], systemColorNightMode[1]);
        Drawable originDrawable = SeekbarDrawableUtils.fillVectorTargetColor(context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", systemColorNightMode[7]);
        setProgressDrawableInternal(SeekbarDrawableUtils.createRoundedDrawable(context, originDrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        tickMark = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), systemColorNightMode[9], false, 0.0f);
        setTickMark(tickMark);
    }

    /**
     * Reports the view as a SeekBar with a role description made of the optional name and a string
     * resource, and offers scroll forward only below max and scroll backward only above min.
     */
    public void setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    final int progress = getProgress();
                    accessibilityDescription.setLength(0);
                    if (!TextUtils.isEmpty(broadcastComponentName))
                        accessibilityDescription.append(broadcastComponentName).append(",");
                    accessibilityDescription.append(VResUtils.getString(context, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(accessibilityDescription.toString());
                    if (progress > getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // The set-progress action is added even when the view is disabled.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            boolean isInteractive() {
                return !isIndeterminate() && isEnabled();
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    accessibilityScrolling = true;
                } else {
                    accessibilityScrolling = false;
                }
            }

            // Scroll actions move by a twentieth of the range, rounded and at least 1, e.g. a
            // range of 100 gives 5 and a range of 30 gives 2; they are refused at the ends, when
            // disabled, or when indeterminate.
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                if (getProgress() <= getMinCompat() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (getProgress() >= getMax() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                    return false;
                }
                switch (action) {
                    case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                    case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                        if (!isInteractive()) {
                            return false;
                        }
                        float increment = Math.max(1, Math.round((float) (getMax() - getMinCompat()) / 20));
                        if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                            increment = -increment;
                        }
                        if (setProgressInternal(getProgress() + (int) increment, true, true, false)) {
                            onProgressStep();
                            return true;
                        }
                        return false;

                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Null or empty names are skipped when the role description is built.
     */
    public void setBroadcastComponentName(String name) {
        broadcastComponentName = name;
    }
}
