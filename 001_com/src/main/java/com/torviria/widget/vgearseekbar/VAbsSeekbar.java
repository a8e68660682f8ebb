/*
 * Provides an abstract seek bar whose progress snaps to evenly spaced tick levels. Touch, key and
 * accessibility input all end in setProgressAndTick, which maps a progress value to the nearest
 * tick, pushes that tick's stored progress to the base class, repositions the thumb and notifies
 * the change listener when the tick changes. Drawing layers the base track, then the tick marks,
 * then the thumb. Thumb bounds are recomputed from the progress fraction, enlarged by press and
 * release animations, and mirrored into a system gesture exclusion rect. Thumb, track and tick
 * colors come from a global theme thumb, caller colors or drawables, or system color callbacks.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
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
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Seekbar whose progress snaps to a fixed number of tick marks.
 */
public abstract class VAbsSeekbar extends VBaseSeekbar {
    /**
     * Current thumb drawable; its bounds are relative to the content start, and drawThumb shifts
     * the canvas by padding minus thumbOffsetValue before drawing it.
     */
    private Drawable thumb;
    private Drawable tickMark;
    /**
     * Distance the thumb may extend past each end of the track; positionThumb adds it twice to the
     * travel, and drawing and hit areas subtract it again.
     */
    private int thumbOffsetValue;

    /**
     * Recorded on ACTION_DOWN and compared with touchSlop on each move to tell a tap, a horizontal
     * drag and a vertical scroll apart.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * True between notifyStartTracking and notifyStopTracking; while set, every move updates
     * progress directly.
     */
    private boolean tracking;
    /**
     * True while a finger is down; positionThumb never starts a slide animation while it is set.
     */
    private boolean touchDown;
    private boolean allowDispatchTouch = false;
    private OnSeekBarChangeListener changeListener;
    /**
     * Base thumb size recorded by the press animation (and by computeTickPositions and
     * animateThumbTo for the width); the expanded sizes below are grown from it.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Enlarged thumb size while pressed; positionThumb clamps it to at least the base size and
     * centers the growth around the unexpanded bounds.
     */
    private int thumbExpandedWidth;
    private int thumbExpandedHeight;
    /**
     * Left edge of the thumb after the last jump or finished slide; animateThumbTo slides from
     * here.
     */
    private int thumbLeft;
    /**
     * Unexpanded thumb bounds from the last positionThumb call, restored onto the drawable at the
     * start of the next call.
     */
    private Rect thumbBounds = new Rect();
    private String broadcastComponentName;
    /**
     * Set on ACTION_DOWN when the touch lands within touchExpandPx of the thumb; gates both press
     * animations.
     */
    private boolean touchOnThumb = false;
    /**
     * When true and no finger is down, a position change slides the thumb instead of jumping it.
     */
    private boolean animateMove = false;
    /**
     * Horizontal margin in px on each side of the thumb that still counts as touching the thumb.
     */
    private int touchExpandPx = 80;

    private ValueAnimator thumbAnimator;
    private ValueAnimator shrinkAnimator;
    private ValueAnimator restoreAnimator;
    private Interpolator interpolator;

    /**
     * Minimum step for key presses; the actual step is the larger of this and one tick of
     * progress.
     */
    private int keyIncrement = 1;
    /**
     * Alpha factor for the progress drawable while disabled: 255 * 0.5 gives 127.
     */
    private float disabledAlpha = 0.5f;

    //gesture interception variables
    private boolean interceptedTouch = false;

    // fraction between the current progress and the touch position when the touch starts
    private float touchOffset = 0f;

    // 触摸换算进度时额外叠加的进度偏移
    float progressOffset;

    /**
     * Caller-supplied exclusion rects; the thumb rect is merged in front of them on every update.
     */
    private List<Rect> gestureExclusionRects = Collections.emptyList();
    private final List<Rect> mergedExclusionRects = new ArrayList<>();
    private final Rect thumbExclusionRect = new Rect();
    /**
     * Set true in the constructor, so thumb placement and touch mapping both mirror in RTL
     * layouts.
     */
    private boolean mirrorForRtl = false;
    /**
     * Number of tick levels; most tick logic only acts when it is above one.
     */
    private int tickCount = 0;
    /**
     * Index of the current tick, from 0 to tickCount - 1.
     */
    private int currentTick = 0;
    /**
     * Progress value for each tick index, rebuilt by computeTickPositions.
     */
    private int[] tickProgresses;
    /**
     * Marks the tick progress table stale; set by setTickCount and every onMeasure, cleared by
     * computeTickPositions.
     */
    private boolean tickDirty = false;
    /**
     * Set by setTickLevel when the level changes without a user push; the next draw pushes that
     * tick's progress through syncTickProgress.
     */
    private boolean tickPositionDirty = false;

    /**
     * When false, performTickHaptic returns before any system check.
     */
    private boolean hapticsEnabled = true; // 默认开启

    /**
     * True after setThumbColors; resetThumbColor then reapplies the saved colors before any other
     * choice.
     */
    private boolean useCustomColor = false;
    private int savedThumbColor;
    private int savedThumbSecondaryColor;
    /**
     * -1 means no tick tint has been set.
     */
    private int tickColor = -1;
    /**
     * One-based index of the tick drawn with highlightTickDrawable; -1 draws every tick with
     * tickMark.
     */
    private int highlightTickIndex = -1;
    private Drawable highlightTickDrawable = null;
    /**
     * True while the slide animation runs.
     */
    private boolean thumbAnimating = false;
    /**
     * Set when the press animation starts and cleared only when the release animation ends or is
     * cancelled, so slide animations cannot start in between.
     */
    private boolean thumbShrinking = false;
    private boolean touchable = true;
    /**
     * When false on API 30 and above, the accessibility state description comes from talkCallback
     * or tickContentDescriptions for the current tick.
     */
    private boolean followSystemTalkback = true;
    private boolean customThumbSet = false;
    private Drawable customThumb;
    private boolean customProgressSet = false;
    private Drawable customProgressDrawable;
    /**
     * True from press on the thumb until release; while set, a vertical move does not hand the
     * gesture to the parent.
     */
    private boolean pressHeld = false;
    private boolean followSystemColor = false;

    private TalkbackCallback talkCallback;
    private List<String> tickContentDescriptions = new ArrayList<>();
    private boolean talkbackFocused = false;
    /**
     * Reused for each role description so node info building does not allocate a new builder.
     */
    private StringBuilder roleDescriptionBuilder = new StringBuilder();
    /**
     * Thumb built from the global theme's three state drawables; when present it replaces every
     * color choice in updateThumbColors.
     */
    private StateListDrawable globalThumb;
    private Context context;
    /**
     * When it reports enabled, performTickHaptic skips its own vibration.
     */
    private SeekbarOptions customLogicListener;
    private boolean globalThemeApplied = false;
    private int touchSlop;
    private int shrinkDuration;
    private int thumbExclusionMaxSize;
    /**
     * Only obtained on API 23 and above; otherwise stays null and no tick haptics play.
     */
    private Vibrator vibrator;
    private float romVersion;
    private boolean isRom13_5Plus;
    private boolean isRomBelow13_5;

    // ==================== Constructors ====================

    public VAbsSeekbar(Context context, AttributeSet attrs) {
        // Chains to the three-argument form, which passes the same style resource on as
        // defStyleRes.
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VAbsSeekbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VAbsSeekbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The order below matters: the thumb must exist before tick positions or layout read its
        // size, and setupAccessibility runs last once all drawables and flags are set.
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d("vseekbar_5.0.2.1_AbsSeekBar", "init");

        // 关闭夜间模式适配
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;

        // 全局化主题适配
        if (globalThemeApplied) {
            // The three state drawables are looked up by name in the global theme resources and
            // combined into a state list; if that yields null, the default thumb below is used
            // instead.
            int thumbGlobalNormalId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int thumbGlobalPressedId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int thumbGlobalSelectedId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            this.globalThumb = SeekbarDrawableUtils.createStateList(VResUtils.getDrawable(this.context, thumbGlobalNormalId),
                    VResUtils.getDrawable(this.context, thumbGlobalPressedId),
                    VResUtils.getDrawable(this.context, thumbGlobalSelectedId));
            if (this.globalThumb != null) {
                setThumbInternal(this.globalThumb);
            }
        }

        //初始化默认样式
        if (!globalThemeApplied || globalThumb == null) {
            // Default thumb: the vector's named target path gets its stroke color and then its
            // fill color from resources before it is installed.
            Drawable drawable = VResUtils.getDrawable(this.context, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            HashMap<String, Integer> strokeMaps = new HashMap<>();
            strokeMaps.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(this.context, R.color.torviria_seekbar_strokecolor_seekbar_thumb_rom13_5));
            SeekbarDrawableUtils.applyStrokeColors(drawable, strokeMaps);
            HashMap<String, Integer> fillMaps = new HashMap<>();
            fillMaps.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(this.context, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5));
            SeekbarDrawableUtils.applyFillColors(drawable, fillMaps);

            setThumbInternal(drawable);
        }
        // Enables RTL mirroring for thumb placement in positionThumb and touch mapping in
        // updateProgressFromTouch.
        mirrorForRtl = true;

        // Each tick mark is a square gearWidth on each side, and the track below is rounded with a
        // radius of half that width.
        int gearWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        Drawable seekbar_tick_mark_normal = SeekbarDrawableUtils.createGradientDrawable(gearWidth,
                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5),
                false, 0f);
        setTickMark(seekbar_tick_mark_normal);

        //初始化进度条
        Resources resources = getResources();
        Drawable originalDrawable = resources.getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5);
        Drawable touchableDrawable = SeekbarDrawableUtils.createRoundedDrawable(this.context, originalDrawable, gearWidth / 2);
        // Goes through the internal setter so the theme track is not recorded as a caller-supplied
        // progress drawable.
        setProgressDrawableInternal(touchableDrawable);

        //更新相应属性值
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_offset));
        // Platform touch slop in px, used to tell taps from drags and horizontal from vertical
        // moves.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vibrator = getContext().getSystemService(Vibrator.class);
        }
        romVersion = VRomVersionUtils.getMergedRomVersion(this.context);
        // The ROM version is read once here; 13.5 splits the two flags.
        isRom13_5Plus = romVersion >= 13.5f;
        isRomBelow13_5 = romVersion < 13.5f;

        setupAccessibility();
    }

    // ==================== Local Functions ====================

    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        this.followSystemTalkback = followSystemTalkback;
    }

    //设置自定义无障碍回调接口
    public void setSeekBarTalkCallback(TalkbackCallback callback) {
        talkCallback = callback;
    }

    /**
     * 切换拖动条颜色状态，优先使用全局主题色，
     */
    private void applyThumbColor(@ColorInt int color) {
        // Passing -1 as the second color makes updateThumbColors use the resource fill color.
        updateThumbColors(color, -1);
    }

    /**
     * Rebuilds the thumb unless a global theme thumb exists, in which case both colors are
     * ignored. A fresh drawable is loaded on each call, so colors never accumulate on a shared
     * instance: the first color becomes the stroke and the second the fill, with -1 falling back
     * to the resource fill. Because -1 is the sentinel, an opaque white fill (0xFFFFFFFF equals
     * -1) also falls back.
     */
    private void updateThumbColors(int thumbColor, int thumbStrokeColor) {
        if (globalThemeApplied && globalThumb != null) {
            thumb = globalThumb;
        } else {
            // 1. 加载滑块 Drawable
            thumb = VResUtils.getDrawable(context, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            // 2. 替换描边
            HashMap<String, Integer> strokeMap = new HashMap<>();
            strokeMap.put("GEARSEEKBAR_THUMB_ROM13_5", thumbColor);
            SeekbarDrawableUtils.applyStrokeColors(thumb, strokeMap);
            // 3. 替换填充色
            HashMap<String, Integer> fillMap = new HashMap<>();
            if (thumbStrokeColor != -1) {
                fillMap.put("GEARSEEKBAR_THUMB_ROM13_5", thumbStrokeColor);
            } else {
                fillMap.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5));

            }
            SeekbarDrawableUtils.applyFillColors(thumb, fillMap);
        }

        setThumbInternal(thumb);
    }

    public void setThumbColor(int thumbColor) {
        setThumbColors(thumbColor, -1);
    }

    /**
     * Saves the colors so resetThumbColor can reapply them later. If system color following is on,
     * the system color mode is enabled and a system primary color exists (not -1), it returns
     * without repainting, leaving the system color in charge. Otherwise it repaints and relays out
     * the thumb at the current view size.
     */
    public void setThumbColors(int thumbColor, int thumbSecondaryColor) {
        customThumbSet = false;
        useCustomColor = true;
        savedThumbColor = thumbColor;
        savedThumbSecondaryColor = thumbSecondaryColor;
        boolean systemModeEnable = VThemeIconUtils.isSystemColorModeEnable();
        boolean shouldUse1 = (followSystemColor && systemModeEnable);
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        // 1. 是否也使用系统色功能
        if (shouldUse1) {
            if (systemColor != -1) {
                return;
            }
        }
        updateThumbColors(thumbColor, thumbSecondaryColor);
        layoutThumb(getWidth(), getHeight());
    }

    /**
     * Swaps the thumb drawable. Replacing an existing thumb detaches the old callback, copies the
     * current drawable state to the new one and requests layout only when the intrinsic size
     * differs. A null argument only detaches the current thumb's callback; the field keeps the old
     * drawable.
     */
    public void setThumbInternal(@Nullable Drawable thumb) {
        boolean needsLayout = false;
        // Clean up the old thumb drawable
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needsLayout = true;
        }
        // Set the new thumb drawable
        if (thumb != null) {
            thumb.setCallback(this);
            // Set layout direction for RTL support
            if (canResolveLayoutDirection() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // 只有当所有条件都满足时才需要布局：
            // 1. 不是首次设置（needsLayout为true）
            // 2. 新drawable的尺寸与旧drawable不同
            if (needsLayout &&
                    (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth()
                            || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                // The size check compares against the old drawable, which is why the field is only
                // reassigned after it.
                requestLayout();
            }
            this.thumb = thumb;
            invalidate();
            if (needsLayout && thumb != null && thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }
        }
    }

    /**
     * A caller thumb overrides saved custom colors and is kept so resetThumbColor can restore it
     * when system coloring is dropped.
     */
    public void setThumb(@Nullable Drawable thumb) {
        useCustomColor = false;
        customThumbSet = true;
        customThumb = thumb;
        setThumbInternal(thumb);
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        customProgressSet = true;
        customProgressDrawable = d;
        setProgressDrawableInternal(d);
    }

    private void setProgressDrawableInternal(Drawable d) {
        super.setProgressDrawable(d);
    }

    @Nullable
    public Drawable getThumb() {
        return thumb;
    }

    public int getThumbOffset() {
        return thumbOffsetValue;
    }

    /**
     * Only redraws; thumb bounds pick up the new offset at the next layoutThumb or positionThumb.
     */
    public void setThumbOffset(int thumbOffset) {
        thumbOffsetValue = thumbOffset;
        invalidate(); // 触发重绘
    }

    // ==================== Extend Functions ====================

    // use with deliberate
    public void setTickCount(int tickCount) {
        // Rebuilds the tick table at once from the current width and thumb, so the thumb must
        // already be set. Any tickContentDescriptions set earlier must still hold at least this
        // many entries.
        this.tickCount = tickCount;

        tickDirty = true;
        computeTickPositions();
    }

    public int getCurrentTickLevel() {
        return currentTick;
    }

    /**
     * Clamps the level into 0..tickCount-1 and acts only when the count is above one and the level
     * changes. With fromUser it pushes the tick's progress without animation and notifies the
     * listener with fromUser false. Without it, only the index and tickPositionDirty change, and
     * the next draw pushes the progress through syncTickProgress.
     */
    public void setTickLevel(int tick, boolean fromUser) {
        int maxTick = tickCount - 1;
        if (tickCount > 1) {
            if (tick >= maxTick) {
                tick = maxTick;
            } else if (tick < 0) {
                tick = 0;
            }
            if (currentTick != tick) {
                if (fromUser) {
                    if (tickProgresses == null) {
                        computeTickPositions();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        setProgress(tickProgresses[tick], false);
                    } else {
                        setProgress(tickProgresses[tick]);
                    }
                }
                currentTick = tick;
                tickPositionDirty = true;
                invalidate();
                if (fromUser) {
                    if (changeListener != null) {
                        changeListener.onProgressChanged(this, getProgress(), false);
                    }
                }
            }
        }
    }

    /**
     * 设置刻度线的Drawable。
     * <p>
     *
     * @param drawable 等效于{@link Drawable}
     */
    public void setTickMark(Drawable drawable) {
        // Moves the drawable callback from the old tick mark to the new one and gives it the
        // view's layout direction and drawable state before redrawing.
        if (tickMark != null) {
            tickMark.setCallback(null);
        }
        tickMark = drawable;
        if (tickMark != null) {
            tickMark.setCallback(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tickMark.setLayoutDirection(getLayoutDirection());
            }
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }
        invalidate();
    }

    /**
     * Returns the drawable used for the tick marks.
     */
    public Drawable getTickMark() {
        return tickMark;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Lets invalidations raised by the thumb and tick mark callbacks redraw this view.
        return who == thumb || (who == tickMark) || super.verifyDrawable(who);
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
     * {@inheritDoc}
     */
    @Override
    protected void drawableStateChanged() {
        // Applies the disabled alpha to the progress drawable, then passes the view state to the
        // thumb and tick mark.
        super.drawableStateChanged();
        int[] state = getDrawableState();
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null && disabledAlpha < 1.0F) {
            progressDrawable.setAlpha(isEnabled() ? 255 : (int) (255 * disabledAlpha));
        }
        // Drawable state changed. Attempt to manually invalidate.
        if (thumb != null && thumb.isStateful()) {
            // setState returns true only when the drawable's look changed, so redraws happen only
            // then.
            if (thumb.setState(state)) {
                invalidateDrawable(thumb);
            }
        }
        if (tickMark != null && tickMark.isStateful()) {
            if (tickMark.setState(getDrawableState())) {
                invalidateDrawable(tickMark);
            }
        }
    }

    /**
     * Propagates the hotspot position to the thumb drawable.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (thumb != null) {
            // Explicitly set the new hotspot position for the thumb
            thumb.setHotspot(x, y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The thumb's horizontal position depends on width and its vertical position on height, so
        // both are recomputed here.
        layoutThumb(w, h);
    }

    /**
     * Centers the taller of track and thumb in the content height and centers the shorter one
     * inside it. For a content height of 40, a track of 4 and a thumb of 20, the thumb top is 10
     * and the track top is 10 + 8 = 18. The track spans the full content width, relative to the
     * padding.
     */
    private void layoutThumb(int w, int h) {
        int heightMeasure = h - getPaddingTop() - getPaddingBottom();
        int trackHeight = Math.min(getMaxHeightCompat(), heightMeasure);
        int trackBaseline = (heightMeasure - trackHeight) / 2;
        int thumbHeight = (thumb == null) ? 0 : thumb.getIntrinsicHeight();
        int thumbBaseline = (heightMeasure - thumbHeight) / 2;
        Drawable track = getCurrentDrawableCompat();
        if (thumbHeight > trackHeight) {
            thumbBaseline = (heightMeasure - thumbHeight) / 2;
            trackBaseline = thumbBaseline + (thumbHeight - trackHeight) / 2;
        } else {
            trackBaseline = (heightMeasure - trackHeight) / 2;
            thumbBaseline = trackBaseline + (trackHeight - thumbHeight) / 2;
        }
        if (track != null) {
            track.setBounds(0, trackBaseline, w - getPaddingEnd() - getPaddingStart(), trackBaseline + trackHeight);
        }
        if (thumb != null) {
            positionThumb(w, thumb, getScale(), thumbBaseline);
        }
    }

    /**
     * Fraction of the range the progress covers, or 0 when max is not above min. With min 0, max
     * 100 and progress 25 it returns 0.25.
     */
    private float getScale() {
        final float scale;
        int min = getMinCompat();
        int max = getMax();
        int range = max - min;
        scale = range > 0 ? (float) (getProgress() - min) / (float) range : 0;
        return scale;
    }

    /**
     * Sets unexpanded thumb bounds from the scale, then applies the press enlargement and either
     * jumps or slides the drawable there. A thumbTop of Integer.MIN_VALUE keeps the previous
     * unexpanded top and bottom, which the first line restores onto the drawable before they are
     * read.
     */
    private void positionThumb(int width, Drawable thumb, float scale, int thumbTop) {
        thumb.setBounds(thumbBounds.left, thumbBounds.top, thumbBounds.right, thumbBounds.bottom);
        Drawable thumbDrawable = thumb;
        int available = width - getPaddingStart() - getPaddingEnd();
        int thumbWidth = thumbDrawable.getIntrinsicWidth();
        int thumbHeight = thumbDrawable.getIntrinsicHeight();
        available -= thumbWidth;
        // The extra space for the thumb to move on the track
        available += thumbOffsetValue * 2;
        // Travel is the content width minus the thumb width plus twice the offset. For width 300,
        // padding 20 each side, thumb 24 and offset 12: 260 - 24 + 24 = 260, and scale 0.25 gives
        // (int)(65 + 0.5) = 65.
        int thumbPosition = (int) (scale * available + 0.5f);
        final int top, bottom;
        if (thumbTop == Integer.MIN_VALUE) {
            final Rect oldBounds = thumbDrawable.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = thumbTop;
            bottom = thumbTop + thumbHeight;
        }
        final int left;
        int right;
        // In RTL the same distance is measured from the far end of the travel.
        if (isLayoutRtl() && mirrorForRtl) {
            left = available - thumbPosition;
            right = left + thumbWidth;
        } else {
            left = thumbPosition;
            right = left + thumbWidth;
        }
        thumbBounds.left = left;
        thumbBounds.right = right;
        thumbBounds.bottom = bottom;
        thumbBounds.top = top;
        // 放大后的尺寸不小于滑块原始尺寸
        thumbExpandedWidth = thumbExpandedWidth < this.thumbWidth ? this.thumbWidth : thumbExpandedWidth;
        thumbExpandedHeight = thumbExpandedHeight < this.thumbHeight ? this.thumbHeight : thumbExpandedHeight;
        int left2 = thumbBounds.left - (thumbExpandedWidth - this.thumbWidth) / 2;
        int right2 = thumbBounds.right + (thumbExpandedWidth - this.thumbWidth) / 2;
        int top2, bottom2;
        top2 = top - (thumbExpandedHeight - this.thumbHeight) / 2;
        bottom2 = bottom + (thumbExpandedHeight - this.thumbHeight) / 2;
        // 背景热区与滑块区域保持一致
        final Drawable background = getBackground();
        // Moves the ripple hotspot bounds by the same shift drawThumb applies, so the ripple
        // follows the drawn thumb.
        if (background != null) {
            final int offsetX = getPaddingStart() - this.thumbOffsetValue;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left2 + offsetX, top2 + offsetY, right2 + offsetX, bottom2 + offsetY);
        }
        // Slides only when the left edge changes, a slide was requested and no finger is down;
        // otherwise the thumb jumps and the new left edge is recorded as the next slide's start.
        if (left2 != thumbLeft && animateMove && !touchDown) {
            animateThumbTo(left2);
        } else {
            thumbDrawable.setBounds(left2, top2, right2, bottom2);
            thumbLeft = thumbDrawable.getBounds().left;
        }
        // The exclusion rect is refreshed after every reposition so it follows the thumb.
        updateExclusionRects();
    }

    /**
     * Slides the thumb's left edge from thumbLeft to the target over 300 ms, keeping the current
     * top and bottom and the intrinsic width, so any press enlargement is dropped while sliding.
     * thumbLeft only advances when the final frame reports 1. A new animator is built on each
     * call, and it is started only while no press animation holds thumbShrinking.
     */
    private void animateThumbTo(int i) {
        interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
        thumbAnimator = ValueAnimator.ofFloat(0, 1);
        thumbAnimator.setInterpolator(interpolator);
        thumbAnimator.setDuration(300L);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Rect rect = thumb.getBounds();
                thumbWidth = thumb.getIntrinsicWidth();
                int thumbLeft1;
                if (i > thumbLeft) {
                    int i1 = i - thumbLeft;
                    thumbLeft1 = thumbLeft + (int) (i1 * value);
                } else {
                    int i1 = thumbLeft - i;
                    thumbLeft1 = thumbLeft - (int) (i1 * value);
                }
                thumb.setBounds(thumbLeft1, rect.top, thumbLeft1 + thumbWidth, rect.bottom);
                updateExclusionRects();
                if (value == 1) {
                    thumbLeft = thumb.getBounds().left;
                }
            }
        });
        thumbAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                thumbAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // A slide takes over from any running press or release animation so the two do not
                // fight over the bounds.
                if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
                    shrinkAnimator.cancel();
                }
                if (restoreAnimator != null && restoreAnimator.isRunning()) {
                    restoreAnimator.cancel();
                }
                thumbAnimating = true;
            }

        });
        if (!thumbShrinking)
            thumbAnimator.start();
    }

    /**
     * Returns whether or not the view layout direction is Right-to-Left.
     *
     * @return {@code true} if the view layout direction is RTL.
     */
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Stores the caller rects so they are merged with the thumb rect rather than replaced by it.
     */
    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        gestureExclusionRects = rects;
        updateExclusionRects();
    }

    /**
     * Without a thumb only the caller rects are passed on. Otherwise the thumb bounds are shifted
     * into view coordinates the way drawThumb shifts the canvas, grown to at least the smaller of
     * the view height and the max size resource, and placed in front of the caller rects. The
     * platform call exists only on API 29 and above.
     */
    private void updateExclusionRects() {
        final Drawable thumb = this.thumb;
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(gestureExclusionRects);
            }
            return;
        }
        mergedExclusionRects.clear();
        thumb.copyBounds(thumbExclusionRect);
        thumbExclusionRect.offset(getPaddingStart() - thumbOffsetValue, getPaddingTop());
        expandRectToMinSize(thumbExclusionRect, Math.min(getHeight(), thumbExclusionMaxSize));
        mergedExclusionRects.add(thumbExclusionRect);
        mergedExclusionRects.addAll(gestureExclusionRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(mergedExclusionRects);
        }
    }

    /**
     * Grows the rect symmetrically to at least minSize in each dimension, giving any odd pixel to
     * the top or left. Height 20 with minSize 48 moves top up 14 and bottom down 14; an extra of 5
     * moves top by 3 and bottom by 2.
     */
    public void expandRectToMinSize(Rect rect, int minSize) {
        final int extraHeight = minSize - rect.height();
        if (extraHeight > 0) {
            rect.top -= (extraHeight + 1) / 2;
            rect.bottom += extraHeight / 2;
        }
        final int extraWidth = minSize - rect.width();
        if (extraWidth > 0) {
            rect.left -= (extraWidth + 1) / 2;
            rect.right += extraWidth / 2;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        //先绘制进度条，再绘制刻度，最后drawThumb
        super.onDraw(canvas);
        // Tick marks are drawn after the base track so they sit above the progress fill and below
        // the thumb.
        drawSeekbarLayers(canvas);

        // Draw the thumb for a track (last on this layer to sit on top)
        drawThumb(canvas);
    }
    void drawSeekbarLayers(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // Draw the tick marks
        drawTickLayer(canvas);
    }

    @Override
    protected void dispatchDraw(@NonNull final Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    /**
     * Draws the tick marks.
     *
     * @param canvas    must be non-null
     */
    protected void drawTickLayer(@NonNull final Canvas canvas) {
        drawTickMarks(canvas);
    }

    /**
     * Runs syncTickProgress first so a pending tick change or rebuilt table reaches the progress
     * before drawing. Marks are drawn only when there are at least three ticks. Each mark is
     * centered on the canvas origin, which starts half a mark in from the left padding at mid
     * height and steps by an equal spacing.
     */
    private void drawTickMarks(Canvas canvas) {

        if (tickMark == null) {
            return;
        }
        syncTickProgress();
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        int count = tickCount - 1;
        if (count > 1) {
            final int w = tickMark.getIntrinsicWidth();
            final int h = tickMark.getIntrinsicHeight();
            // A drawable with no intrinsic size reports -1, so its half size falls back to 1 px.
            final int halfW = w >= 0 ? w / 2 : 1;
            final int halfH = h >= 0 ? h / 2 : 1;
            tickMark.setBounds(-halfW, -halfH, halfW, halfH);

            // Subtracting the mark width keeps the first and last mark fully inside the content.
            // Content width 260, mark width 8 and five ticks give (260 - 8) / 4 = 63 px between
            // centers.
            final float spacing = (getWidth() - getPaddingLeft() - getPaddingRight() - w) / (float) count;
            final int saveCount = canvas.save();
            canvas.translate(getPaddingLeft() + halfW, getHeight() / 2f);
            for (int i = 0; i < tickCount; i++) {
                // The highlight index is one-based, so an index of 2 draws the second mark with
                // the highlight drawable.
                if (highlightTickIndex != -1 && ((i + 1) == highlightTickIndex)
                        && highlightTickDrawable != null) {
                    highlightTickDrawable.setBounds(tickMark.getBounds());
                    highlightTickDrawable.draw(canvas);
                    // Each mark except the last moves the canvas one spacing to the right.
                    if (i != tickCount - 1) {
                        canvas.translate(spacing, 0);
                    }
                } else if (i == tickCount - 1) {
                    tickMark.draw(canvas);
                } else {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Runs when the table or the tick position is stale and at least one tick exists: rebuilds the
     * table if needed, then pushes the current tick's progress without animation. Because
     * onMeasure marks the table stale, each measure pass causes a rebuild and progress push on the
     * next draw.
     */
    private void syncTickProgress() {
        if ((tickPositionDirty || tickDirty) && tickCount > 0) {
            if (tickProgresses == null || tickDirty) {
                computeTickPositions();
            }

            // Pushes the progress of the current tick.
            setProgressAndTick(tickProgresses[currentTick], true, false);

            tickPositionDirty = false;
        }

    }

    /**
     * Tick i gets min + (int)(i * range / (tickCount - 1)); the width-based first guess is
     * replaced whenever it differs from that value. With min 0, max 100 and five ticks the table
     * is 0, 25, 50, 75, 100. It also refreshes the base thumbWidth from the thumb.
     */
    private void computeTickPositions() {
        int offset = tickCount - 1;
        thumbWidth = thumb.getIntrinsicWidth();
        float itPx = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) offset;
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float range = getMax() - getMinCompat();
        tickProgresses = new int[tickCount];
        tickProgresses[0] = getMinCompat();
        float progressTemp = range / (float) offset;
        for (int i = 0; i < tickCount; i++) {
            tickProgresses[i] = (int) (i * itPx * (range / availableWidth));
            if (tickProgresses[i] != progressTemp * i) {
                tickProgresses[i] = (int) (progressTemp * i);
            }
            tickProgresses[i] += getMinCompat();
        }
        tickDirty = false;
    }

    /**
     * Draw the Thumb for the Seekbar
     *
     * @param canvas      this must be non-null
     */
    void drawThumb(@NonNull final Canvas canvas) {
        if (thumb != null) {
            final int count = canvas.save();
            // Translate the padding. For the x, we need to allow the thumb to
            // draw in its extra space
            canvas.translate(getPaddingLeft() - thumbOffsetValue, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(count);
        }
    }


    /**
     * 为false时，按下时禁止parent拦截touch事件，抬起时恢复；
     * 为true时，不修改parent的拦截状态
     *
     * @param allowDispatchTouch
     */
    public void setAllowDispatchTouchEvent(boolean allowDispatchTouch) {
        this.allowDispatchTouch = allowDispatchTouch;
    }

    /**
     * The request is made before the event reaches onTouchEvent, so it applies even when this view
     * is disabled or not touchable.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!allowDispatchTouch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        int thumbHeight = (thumb == null) ? 0 : thumb.getIntrinsicHeight() + SeekbarDrawableUtils.dpToPx(context, 4);

        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
        tickDirty = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()  || !touchable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // Hit area example: thumb bounds 65..89, left padding 20 and the 80 px margin make
                // x from 5 to 189 count as on the thumb. A touch there starts the press animation;
                // elsewhere a slide is requested instead.
                if (thumb != null && tickCount > 1) {
                    float x = event.getX();
                    Rect bounds = thumb.getBounds();
                    int thumbLeft1 = bounds.left + getPaddingLeft() - touchExpandPx;
                    int thumbRight = bounds.right + getPaddingLeft() + touchExpandPx;
                    if (x >= thumbLeft1 && x <= thumbRight) {
                        touchOnThumb = true;
                        animateMove = false;
                        startShrinkAnimation();
                    } else {
                        touchOnThumb = false;
                        animateMove = true;
                    }
                }

                // 记录按下位置与当前进度的偏移
                if (thumb != null) {
                    // Offset example: content width 260 and progress 0.5 with a touch at x = 145
                    // give 0.5 - 125/260 ≈ 0.019, about 5 px, which is kept when the thumb offset
                    // is 12.
                    int width = getWidth() - getPaddingLeft() - getPaddingRight();
                    float progress = ((float) (getProgress() - getMinCompat())) / ((float) (getMax() - getMinCompat()));
                    float diff = (event.getX() - getPaddingLeft());
                    touchOffset = progress - diff / width;
                    // you get here when you touch on anything other than Thumb
                    // The difference would be more than the ThumbOffset
                    // Reset to default
                    if (Math.abs(touchOffset * width) > getThumbOffset()) {
                        touchOffset = 0;
                    }
                }

                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Moves are ignored while the thumb is sliding, so the slide is not cut off
                // halfway.
                if (thumbAnimator != null && thumbAnimator.isRunning()) {
                    break;
                }
                // A move still inside the slop keeps the slide request, so releasing now animates
                // like a tap.
                if (Math.abs(event.getX() - touchDownX) < touchSlop) {
                    animateMove = true;
                } else {
                    animateMove = false;
                }
                if (tracking) {
                    updateProgressFromTouch(event);
                } else {
                    float y = event.getY();
                    // A vertical move past the slop, or above the top edge, hands the gesture back
                    // to the parent unless the thumb is being pressed.
                    if ((Math.abs(y - touchDownY) > touchSlop || y < 0) && !pressHeld) {
                        // Greater than mTouchSlop vertical distance, so not likely
                        // a horizontal scroll intent
                        getParent().requestDisallowInterceptTouchEvent(false);
                        interceptedTouch = true;
                        return false;
                    }
                    // Dragging only starts after a horizontal move past the slop and when the
                    // gesture has not already gone to the parent.
                    if (!interceptedTouch && Math.abs(event.getX() - touchDownX) > touchSlop) {
                        beginDrag(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                touchDown = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // This gesture already belongs to the parent; clearing the flag readies the next
                // gesture.
                if (interceptedTouch) {
                    interceptedTouch = false;
                    return false;
                }
                // If a slide is running, the release only ends tracking and the slide finishes to
                // its target.
                if (thumbAnimator != null && thumbAnimator.isRunning()) {
                    notifyStopTracking();
                } else {
                    if (tracking) {
                        updateProgressFromTouch(event);
                        notifyStopTracking();
                        setPressed(false);
                    } else {
                        // Touch up when we never crossed the touch slop threshold
                        // should be interpreted as a tap-seek to that location.
                        notifyStartTracking();
                        // touchDown was cleared above, so a tap off the thumb with animateMove set
                        // slides the thumb to the tapped tick.
                        updateProgressFromTouch(event);
                        notifyStopTracking();
                    }
                    invalidate();
                }
                // Runs on every release; it only shrinks the thumb back when the press started on
                // it.
                startRestoreAnimation();
                break;

            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (interceptedTouch) {
                    interceptedTouch = false;
                    return false;
                }
                if (tracking) {
                    notifyStopTracking();
                    setPressed(false);
                }
                invalidate();
                startRestoreAnimation();
                break;
        }
        return true;
    }

    // 按键或无障碍操作调整进度后调用，供子类处理
    void onProgressSettled() {
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * pressHeld is set even when no animator is built. The animator is only built for a press on
     * the thumb without a global theme thumb; it grows the thumb by up to 4 dp over the resource
     * duration and relays out each frame. Since onAnimationEnd does nothing, thumbShrinking stays
     * set until the release animation clears it.
     */
    private void startShrinkAnimation() {
        pressHeld = true;
        final boolean hasCustomFillColor = globalThemeApplied && globalThumb != null;
        if (touchOnThumb && !hasCustomFillColor) {
            shrinkDuration = context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
            shrinkAnimator = ValueAnimator.ofFloat(0, 1);
            PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
            shrinkAnimator.setInterpolator(interpolator);
            shrinkAnimator.setDuration(shrinkDuration);
            int expandPx = SeekbarDrawableUtils.dpToPx(context, 4);
            shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (thumb != null) {
                        thumbWidth = thumb.getIntrinsicWidth();
                        thumbHeight = thumb.getIntrinsicHeight();
                        thumbExpandedWidth = thumbWidth + (int) (expandPx * value);
                        thumbExpandedHeight = thumbHeight + (int) (value * expandPx);
                    }
                    layoutThumb(getWidth(), getHeight());
                }
            });
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    thumbShrinking = true;
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {

                }
            });
            shrinkAnimator.start();
        }
    }

    /**
     * Only acts after a press that began on the thumb, with more than one tick and no global theme
     * thumb. It cancels the grow animation and clears the touch and slide flags. Each frame
     * removes a fraction of the remaining gap, not the starting gap: a gap of 4 at value 0.5
     * leaves 2, at 0.75 leaves 1, and value 1 reaches the base size.
     */
    private void startRestoreAnimation() {
        pressHeld = false;
        final boolean hasCustomFillColor = globalThemeApplied && globalThumb != null;
        if (tickCount > 1 && touchOnThumb && !hasCustomFillColor) {
            if (shrinkAnimator != null) {
                shrinkAnimator.cancel();
            }
            touchOnThumb = false;
            animateMove = false;
            restoreAnimator = ValueAnimator.ofFloat(0, 1);
            PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
            restoreAnimator.setDuration(250);
            restoreAnimator.setInterpolator(interpolator);
            restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (thumb != null) {
                        thumbExpandedWidth = thumbExpandedWidth - (int) ((thumbExpandedWidth - thumbWidth) * value);
                        thumbExpandedHeight = thumbExpandedHeight - (int) (value * (thumbExpandedHeight - thumbHeight));
                    }
                    layoutThumb(getWidth(), getHeight());
                }
            });
            restoreAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    thumbShrinking = false;
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    thumbShrinking = false;
                }
            });
            restoreAnimator.start();
        }
    }

    /**
     * Starting a drag marks the view pressed, redraws the thumb area, notifies the listener and
     * applies the touch position at once so the thumb follows from the first move.
     */
    private void beginDrag(MotionEvent event) {
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        notifyStartTracking();
        updateProgressFromTouch(event);
        disallowParentIntercept();
    }

    private void setBackgroundHotspot(final float x, final float y) {
        final Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Snaps the value to a tick, repositions the thumb keeping its vertical position, redraws, and
     * calls the listener only when the tick index changed. The listener gets the requested value,
     * not the snapped one, with updateThumb as its fromUser flag. The third argument becomes
     * setProgress's animate flag, so touch and draw pushes jump and key and accessibility steps
     * animate. Always returns true.
     */
    public boolean setProgressAndTick(int progress, boolean updateThumb, boolean fromUser) {
        final int oldProgress = getProgress();
        int oldTick = currentTick;
        applyTickProgress(progress, updateThumb, fromUser);
        positionThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (changeListener != null && oldTick != currentTick) {
            changeListener.onProgressChanged(this, progress, updateThumb);
        }
        return true;
    }

    /**
     * Rounds the progress to the nearest tick: with min 0, max 100 and five ticks each tick is 25,
     * so 37 gives (int)(1.48 + 0.5) = 1 and 38 gives (int)(1.52 + 0.5) = 2, snapping to 50.
     * Out-of-range levels clamp to the ends. A haptic plays only when the tick index changes.
     */
    private void applyTickProgress(int progress, boolean fromUser, boolean animate) {
        if (tickProgresses == null || tickDirty) {
            computeTickPositions();
        }
        final int level = (int) (((progress - getMinCompat()) / ((float) (getMax() - getMinCompat()) / (float) (tickCount - 1))) + 0.5f);
        int targetTick;
        if (level >= tickCount - 1) {
            targetTick = tickCount - 1;
        } else if (level < 0) {
            targetTick = 0;
        } else {
            targetTick = level;
        }
        if (targetTick != currentTick) {
            performTickHaptic();
            currentTick = targetTick;
        }
        int targetProgress = tickProgresses[targetTick];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setProgress(targetProgress, animate);
        } else {
            setProgress(targetProgress);
        }

    }

    /**
     * Plays a tick haptic only if enabled, a system property reports support, a vibrator exists,
     * the system haptic setting is on (1 when unset) and no custom logic listener is enabled. The
     * vibration uses a method looked up by reflection on the vibrator; any failure, including the
     * method not existing, is logged and ignored.
     */
    private void performTickHaptic() {
        if (!hapticsEnabled) return; // 禁用时直接返回
        final String defValue = "0";
        final boolean hasLinearMotorSupport = "1".equals(SeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", defValue));
        if (vibrator != null && hasLinearMotorSupport) {
            // 检查系统震动开关
            final boolean systemTouchEnabled = Settings.System.getInt(
                    getContext().getContentResolver(),
                    "haptic_feedback_enabled", 1) != 0;
            if (!systemTouchEnabled) return;
            // 检查自定义逻辑开关，自定义逻辑启用时SDK不震动
            final boolean isCustomEnabled = customLogicListener != null && customLogicListener.isEnabled();
            boolean useCustom = isCustomEnabled;
            // 实现触感反馈
            if (!useCustom) {
                Class<?> cls = vibrator.getClass();
                try {
                    Method method = cls.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                    if (method != null) {
                        method.invoke(vibrator, 0x71, -1, -1);
                    }
                } catch (Exception e) {
                    VLogUtils.e(e.getMessage());
                }
            }
        }
    }

    public interface OnSeekBarChangeListener {

        void onProgressChanged(VAbsSeekbar seekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(VAbsSeekbar seekbar);

        void onStopTrackingTouch(VAbsSeekbar seekbar);

    }

    /**
     * Maps the touch to progress: touches before the content start give 0, past its end give 1,
     * and inside give the position fraction plus touchOffset and progressOffset; RTL mirrors this.
     * With padding 20, content 260, x = 150 and no offsets the scale is 0.5, which is 50 on a
     * 0..100 range and snaps to tick 2 of five.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        final float mouseX = Math.round(event.getX());
        final float mouseY = Math.round(event.getY());
        float scale;
        float touchProgress = 0.0f;

        final int width = getWidth();
        final int availableWidth = width - getPaddingLeft() - getPaddingRight();
        if (isLayoutRtl() && mirrorForRtl) {
            if (mouseX > width - getPaddingLeft()) {
                scale = 0.0f;
            } else if (mouseX < getPaddingLeft()) {
                scale = 1.0f;
            } else {
                scale = (availableWidth - mouseX + getPaddingLeft()) / availableWidth;
                touchProgress = progressOffset;
                scale += touchOffset;
            }
        } else {
            if (mouseX < getPaddingLeft()) {
                scale = 0.0f;
            } else if (mouseX > width - getPaddingRight()) {
                scale = 1.0f;
            } else {
                scale = (mouseX - getPaddingLeft()) / availableWidth;
                touchProgress = progressOffset;
                scale += touchOffset;
            }
        }
        touchProgress += scale * (getMax() - getMinCompat()) + getMinCompat();
        setBackgroundHotspot(mouseX, mouseY);
        setProgressAndTick(Math.round(touchProgress), true, false);
    }

    /**
     * Null-checked, unlike the direct parent calls in the touch handlers.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 触发“开始跟踪触摸”状态
     */
    void notifyStartTracking() {
        tracking = true;
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(this);
        }
    }

    /**
     * 触发“结束跟踪触摸”状态
     */
    void notifyStopTracking() {
        tracking = false;
        animateMove = false;
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int progress = getProgress();
            // Division by tickCount - 1 means this step only makes sense with more than one tick.
            int increment = Math.max(keyIncrement, Math.round((float) (getMax() - getMinCompat()) / (tickCount - 1)));
            boolean handled = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    handled = true;
                    break;
            }
            if (handled) {
                if (isLayoutRtl()) {
                    increment = -increment;
                }
                if (setProgressAndTick(progress + increment, true, true)) {
                    onProgressSettled();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    // ==================== TalkBack Functions ====================

    private void setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    if (!followSystemTalkback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (talkCallback != null) {
                            info.unwrap().setStateDescription(talkCallback.getTalkbackDescription(currentTick));
                        } else if (tickContentDescriptions != null && tickContentDescriptions.size() > currentTick) {
                            info.unwrap().setStateDescription(tickContentDescriptions.get(currentTick));
                        } else {
                            VLogUtils.w(TAG, "mTickContentDes is null or mTickContentDes Array out of bounds");
                        }
                    }
                    // The role description is the optional component name, a comma, then the
                    // localized sliding bar label.
                    roleDescriptionBuilder.setLength(0);
                    if (!TextUtils.isEmpty(broadcastComponentName)) {
                        roleDescriptionBuilder.append(broadcastComponentName).append(",");
                    }
                    roleDescriptionBuilder.append(VResUtils.getString(context, R.string.torviria_seekbar_string_sliding_bar_rom_13_5));
                    info.setRoleDescription(roleDescriptionBuilder.toString());
                    int mProgress = getProgress();
                    // Scroll actions are offered only toward a direction that still has room, and
                    // removed at the matching end.
                    if (mProgress > getMinCompat()) info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    if (mProgress < getMax()) info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    if (mProgress >= getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (mProgress <= getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Records whether the most recently initialized event was an accessibility focus
                // event.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    talkbackFocused = true;
                } else {
                    talkbackFocused = false;
                }
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            // Stepping matches the key handler but is at least 1 and does not flip in RTL. Actions
            // already at the matching end, and actions while not seekable, return false.
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (super.performAccessibilityAction(host, action, args)) return true;
                if (!isEnabled()) return false;
                if (getProgress() <= getMinCompat() && action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) return false;
                if (getProgress() >= getMax() && action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) return false;
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                        || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    if (!isSeekable()) return false;
                    final int range = getMax() - getMinCompat();
                    final int step = Math.max(1, Math.round((float) range / (tickCount - 1)));
                    final int newProgress = getProgress() + (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ? -step : step);
                    if (setProgressAndTick(newProgress, true, true)) {
                        onProgressSettled();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    public void setBroadcastComponentName(String componentName) {
        broadcastComponentName = componentName;
    }

    boolean isSeekable() {
        return !isIndeterminate()
                && isEnabled();
    }

    /**
     * Throws unless there is one description per tick or more, so set the tick count first; the
     * list itself is stored, not copied.
     */
    public void setTickContentDes(List<String> contentDes) {
        if (contentDes.size() >= tickCount) {
            tickContentDescriptions = contentDes;
        } else {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
    }

    /**
     * 设置按下时判定为触碰滑块的左右扩展距离（px）
     */
    public void setAnimDistance(int distance) {
        touchExpandPx = distance;
    }

    public void setCustomLogicListener(SeekbarOptions option) {
        this.customLogicListener = option;
    }

    /**
     * Does nothing when the flag is unchanged; otherwise hands the coloring to the theme utility,
     * whose results arrive through the callbacks below.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        applySystemColor();
    }

    private void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            //跟随系统取色失效-设置为自带颜色
            @Override
            public void setViewDefaultColor() {
                resetThumbColor();
            }
            //rom13及以下 通过该方法拿到取色结果
            @Override
            public void setSystemColorRom13AndLess(float v) {
                setSeekbarSystemColorRom13AndLess(v);
            }
            //rom14 白天模式下 通过该方法拿到取色结果
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                setSeekbarSystemColorByDayModeRom14(colors);
            }
            //rom14 黑夜模式下 通过该方法拿到取色结果
            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                setSeekbarSystemColorNightModeRom14(colors);
            }
        });
    }

    /**
     * Falls back in order: the saved caller colors, then the caller thumb, then the theme main
     * color, which is skipped when it is 0.
     */
    private void resetThumbColor() {
        if (useCustomColor) {
            updateThumbColors(savedThumbColor, savedThumbSecondaryColor);
        } else if (customThumbSet && customThumb != null) {
            setThumbInternal(customThumb);
        } else {
            int thumbColor = VThemeIconUtils.getThemeMainColor(context);
            if (thumbColor != 0) {
                applyThumbColor(thumbColor);
            }
        }

    }

    /**
     * Ignores its argument and reads the system primary color directly; -1 means none, and the
     * thumb keeps its current look.
     */
    private void setSeekbarSystemColorRom13AndLess(float v) {
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemColor == -1) {
            return;
        }
        applyThumbColor(systemColor);
    }

    /**
     * Recolors the thumb, track and tick marks from fixed palette entries, rebuilding the track
     * and tick drawables from scratch. The track is replaced even when a caller progress drawable
     * was set.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] colorsDay) {
        applyThumbColor(colorsDay[2]);
        Drawable ret = SeekbarDrawableUtils.fillVectorTargetColor(context,
                R.drawable.torviria_seekbar_level_horizontal_light_rom13_5,
                "GEARSEEKBAR_PROGRESS_ROM13_5", colorsDay[11]);
        Drawable touchableDrawable = SeekbarDrawableUtils.createRoundedDrawable(context, ret, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2);
        setProgressDrawableInternal(touchableDrawable);

        tickMark = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                colorsDay[9], false, 0f);
        setTickMark(tickMark);
    }

    /**
     * Same as the day variant but with the night palette entries for the thumb and track.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] colorsNight) {
        applyThumbColor(colorsNight[1]);
        Drawable ret = SeekbarDrawableUtils.fillVectorTargetColor(context,
                R.drawable.torviria_seekbar_level_horizontal_light_rom13_5,
                "GEARSEEKBAR_PROGRESS_ROM13_5", colorsNight[7]);
        Drawable touchableDrawable = SeekbarDrawableUtils.createRoundedDrawable(context, ret, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2);
        setProgressDrawableInternal(touchableDrawable);

        tickMark = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                colorsNight[9], false, 0f);
        setTickMark(tickMark);
    }

    public void setTickMarkColor(@ColorInt int color) {
        setTickMarkTint(color, -1);
    }

    /**
     * A color of -1 is ignored, so opaque white cannot be set this way. The tinted copy is built
     * from the drawable's constant state so the original is not recolored. Without a highlight
     * position it becomes the tick drawable for every mark; the field is swapped directly, without
     * the callback and redraw that setTickMark performs.
     */
    public void setTickMarkTint(@ColorInt int color, int highlightPosition) {
        if (color == -1) {
            return;
        }
        tickColor = color;
        highlightTickIndex = highlightPosition;
        if (tickMark != null) {
            Drawable newDrawable = tickMark.getConstantState().newDrawable().mutate();
            ColorStateList colorState = ColorStateList.valueOf(tickColor);
            highlightTickDrawable = VViewUtils.tintDrawableColor(newDrawable, colorState, PorterDuff.Mode.SRC_IN);
        }
        if (highlightTickIndex == -1 && tickColor != -1) {
            tickMark = highlightTickDrawable;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applySystemColor();
        layoutThumb(getWidth(), getHeight());
    }

    /**
     * Also used as the tag for the constructor's init log.
     */
    private static final String TAG = "vseekbar_5.0.2.1_AbsSeekBar";
}
