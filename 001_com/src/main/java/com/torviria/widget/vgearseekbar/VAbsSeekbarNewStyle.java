/*
 * Implements a horizontal gear-style seek bar whose thumb moves between evenly spaced ticks. Touch
 * input is turned into progress by xToProgress and computeTargetProgress, pulled onto a tick by
 * applySnappedProgress, and settled with a short stick or translate animation before the thumb is
 * laid out again and redrawn. Touch state shared across these steps (touching, tracking,
 * reverseDirection, dragDistance, velocity) decides how far and which way progress may move. While
 * pressed, the track and thumb grow, a rounded mask clips the track, a haptic pulse can fire near
 * a tick, and a toast bubble shows the current tick's text. Colors follow the system theme or
 * caller-set values, and an accessibility delegate steps one tick at a time.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the drawable, animation, touch and toast state for one gear seek bar; the progress value
 * is set through setProgressCompat or setProgress and read back with getProgress and the compat
 * getters.
 */
public class VAbsSeekbarNewStyle extends VBaseSeekbar {
    private static final String TAG = "vseekbar_5.0.2.1_VAbsNew";
    /**
     * Five dp in pixels; handleTickCrossing turns it into a progress window around each tick
     * inside which a haptic pulse may fire.
     */
    private static final int tickSnapDp = VResUtils.dp2Px(5);
    /**
     * When true, a snapped touch keeps its computed value instead of being replaced by the tick
     * value; being static, the flag is shared by every instance.
     */
    private static boolean snapToNearestTick = false;

    private Drawable thumb;
    private int thumbOffset;
    /**
     * While false, dispatchTouchEvent asks the parent to stop intercepting on ACTION_DOWN and
     * allows it again on ACTION_UP.
     */
    private boolean disallowIntercept = false;
    /**
     * Added to or taken from the progress on each arrow or plus/minus key, before the result is
     * rounded to a tick.
     */
    private int keyStep = 1;//按键步进
    /**
     * The value -10000 marks that no finger is down; computeTargetProgress reads the last X during
     * a drag.
     */
    private float touchX = -10000.0f;
    private float previousTouchX = -10000.0f;
    /**
     * Set once a gesture moves vertically past the touch slop before dragging starts; the rest of
     * that gesture then returns false so the parent can scroll.
     */
    private boolean verticalScroll = false;
    /**
     * Fraction added to the position ratio in xToProgress and pixelDeltaToProgress; at zero the
     * ratio is unchanged.
     */
    private float progressBias = 0.0f;

    /**
     * Exclusion rectangles supplied by callers; they are merged with the thumb's rectangle rather
     * than replaced by it.
     */
    private List<Rect> gestureExclusion = Collections.emptyList();
    /**
     * Cleared and refilled on every thumb layout; holds the grown thumb rectangle followed by the
     * caller's rectangles.
     */
    private final List<Rect> exclusionRects = new ArrayList<>();
    private final Rect thumbBounds = new Rect();
    private int thumbWidth;

    /**
     * Set true in the constructor; the thumb, mask, hit test and toast are mirrored only when this
     * flag and an RTL layout direction are both true.
     */
    private boolean rtlLayout = false;

    /**
     * Number of ticks, so there are tickCount - 1 intervals; marks are drawn only from three ticks
     * up, and position math needs at least two.
     */
    private int tickCount = 0;
    private Drawable tickMark;//刻度样式

    /**
     * Progress value at each tick, indexed by tick level; filled by computeTickPositions.
     */
    private int[] tickPositions;
    private float touchStartX;
    private float touchStartY;
    /**
     * Thumb offset in pixels from the left content edge, round(fraction * content width), kept by
     * layoutThumb for the ACTION_DOWN hit test.
     */
    private int thumbPosition = 0;

    private VelocityTracker velocityTracker;//速度追踪和监测

    /**
     * Short 50 ms animation that pulls progress from the finger's value onto the tick it snapped
     * to; rebuilt on each snap.
     */
    private ValueAnimator stickAnimator;
    private Vibrator vibrator;//震动类

    /**
     * Progress at which the last tick haptic fired, -1 before any; moving more than snapRange away
     * from it lets the same tick fire again.
     */
    private int lastSnapProgress = -1;//上一次的吸附进度
    private int shrinkDuration;
    private int strengthenDuration;
    private int translateDuration;
    /**
     * Chosen from finger displacement and velocity sign; while true, computeTargetProgress only
     * lets progress fall, and snapping looks for ticks at or below the target.
     */
    private boolean reverseDirection = false;//是否向进度减小的方向拖动
    private boolean animationEnabled = true;//默认开启动画效果

    /**
     * When true, the listener gets the new value and stop tracking as soon as a translate
     * animation starts, and a running animation is cancelled before the next one starts.
     */
    private boolean progressImmediate = false;
    /**
     * End value of the last translate animation, -1 when none; in immediate mode a new tap
     * animates from it instead of from the drawn progress while the animation still runs.
     */
    private float pendingProgress = -1.0f;
    private boolean changeAnimEnabled = true;
    private boolean roundedCorners = true;
    /**
     * True while the translate animation runs; ACTION_UP then leaves the stop-tracking callback to
     * that animation's end listener.
     */
    private boolean animating = false;
    /**
     * True until the first horizontal move past the slop, which jumps to the finger and expands
     * the bar; later moves start dragging.
     */
    private boolean firstMove = true;
    /**
     * True from ACTION_DOWN until UP or CANCEL; decides whether a progress update is treated as a
     * drag or as a settle onto a tick.
     */
    private boolean touching;
    /**
     * Snap window in pixels, set to a third of one tick interval once computeTickPositions runs;
     * applySnappedProgress converts it to progress units.
     */
    private int tickSpacing = VResUtils.dp2Px(30);
    private boolean touchEnabled = true;

    private PathInterpolator strengthenInterpolator;
    private PathInterpolator shrinkInterpolator;
    private PathInterpolator translateInterpolator;
    private Drawable thumbDrawable;//通过setThumb设置的thumb
    /**
     * Added to the progress from xToProgress only when the touch lies inside the content area.
     */
    float progressOffset;
    /**
     * customThumbSet and thumbDrawableSet are set as opposites by the color and drawable setters;
     * applyDefaultColors uses them to decide which thumb to restore.
     */
    private boolean customThumbSet = false;

    private boolean thumbDrawableSet = false;
    /**
     * Set by the public setProgressDrawable; applyDefaultColors then restores that drawable
     * instead of a theme color.
     */
    private boolean progressDrawableSet = false;
    private boolean customProgressSet = false;
    private Drawable progressDrawable;
    private int progressStartColor;
    private int progressMidColor;
    private int progressEndColor;
    /**
     * Derived in updateMaskBitmap: mid is the average of the min and max bar heights, large the
     * average of mid and max.
     */
    private int midBarHeight;
    private int largeBarHeight;
    private int thumbNormalColor;
    private int thumbPressedColor;
    private int thumbSelectedColor;
    private StateListDrawable thumbStateDrawable;
    private LayerDrawable progressLayerDrawable;
    /**
     * Track height bounds from resources; the bar animates between them while pressed, and the
     * thumb grows up to maxBarHeight.
     */
    private int maxBarHeight;
    private int minBarHeight;
    private boolean globalThemeApplied;
    /**
     * Track height drawn now, from minBarHeight at rest to maxBarHeight when pressed;
     * layoutDrawables centers the track by it.
     */
    private int currentBarHeight;
    private ValueAnimator translateAnimator;
    private Paint maskPaint;
    private Bitmap maskBitmap;
    /**
     * Horizontal finger travel used by computeTargetProgress: the step since the previous move
     * while tracking, or the distance from the down point on the move that starts the drag.
     */
    private float dragDistance;
    public SeekbarOptions customLogic;
    /**
     * True while the bar is grown by a press; a grown bar keeps vertical moves from being handed
     * to the parent.
     */
    private boolean thumbExpanded = false;
    private ValueAnimator shrinkAnimator;
    private ProgressChangeListener listener;
    /**
     * Tick level last resolved by tickLevelToProgress or setCurrentTickLevel; it drives listener
     * calls, accessibility text and the tick that refreshTicks moves to.
     */
    private int currentTickLevel = 0;
    /**
     * Set by setTickCount and onMeasure; the next refreshTicks or tickLevelToProgress call
     * rebuilds tickPositions.
     */
    private boolean tickPositionsDirty = false;
    /**
     * Set by setCurrentTickLevel so the next draw moves progress to that level's tick.
     */
    private boolean levelDirty = false;
    private float levelValue;
    /**
     * Side of the square thumb in pixels; starts at the thumb's intrinsic height and animates with
     * the bar.
     */
    private int currentThumbHeight;
    /**
     * Heights captured when shrinking starts, so shrinkBar interpolates from wherever growth had
     * reached.
     */
    private int startBarHeight;
    private int startThumbHeight;
    private boolean followSystemTalkback = true;
    private TalkbackCallback seekBarTalkCallback;
    /**
     * Tick level of the last haptic pulse, -1 before any; a pulse fires on reaching a different
     * level.
     */
    private int lastTickLevel = -1;
    /**
     * Set when progress moved more than snapRange from the last pulse point, allowing a repeat
     * pulse on the same level.
     */
    private boolean tickLevelChanged = false;
    private ValueAnimator strengthenAnimator;
    private int tickHitRange;
    private Animator.AnimatorListener progressAnimListener;
    private boolean hapticEnabled = true;
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener;
    /**
     * Snap window in progress units, recomputed on every applySnappedProgress call;
     * handleTickCrossing also uses it to detect leaving a tick.
     */
    private int snapRange;
    private boolean legacyRom;
    private boolean refreshColorOnAttach = true;
    private TextView toastTextView;
    private boolean tracking;
    private boolean pendingDismiss;
    /**
     * Level passed with the last listener call, -1 before any; notifyProgressListener only calls
     * through when the level differs.
     */
    private int lastNotifiedLevel = -1;
    /**
     * Finger X of the previous move while tracking, -10000 when no drag is in progress.
     */
    private float touchDownX = -10000.0f;
    private int orientation;
    private boolean enableStick = true;
    /**
     * Upper bound on the side of the thumb's gesture exclusion rectangle.
     */
    private int thumbExclusionMaxSize;
    private boolean enableHighlight = true;
    private Drawable highlightDrawable = null;
    private int touchSlop;

    /**
     * True while stickAnimator runs; it blocks a second stick animation and defers the tick haptic
     * to the animation's end.
     */
    private boolean stickAnimating = false;
    private boolean followSystemColor = false;
    /**
     * Index of the one tick drawn with highlightDrawable, -1 for none; highlightColor holds the
     * color that drawable was tinted with.
     */
    private int highlightIndex = -1;
    private int highlightColor = -1;

    /**
     * Context resolved for the running system version; resources, colors and the toast layout are
     * loaded from it rather than from the raw context.
     */
    private Context themedContext;
    private float romVersion;
    private boolean romVersionAtLeast135;
    private boolean accessibilityScrolling = false;
    private AccessibilityManager accessibilityManager;

    /**
     * Text per tick level for the toast and the accessibility state; it must have at least
     * tickCount entries when set through setTickContentDes.
     */
    private List<String> tickContentDescriptions = new ArrayList<>();
    private String broadcastComponentName;
    private boolean followSystemFillet;
    private int toastLeftPadding = 0;
    private int toastRightPadding = 0;
    /**
     * Toast host chosen by setToastAnchor; when null the toast goes into the Activity's content
     * FrameLayout (toastParent) or into a PopupWindow (toastPopup).
     */
    private ViewGroup anchorView = null;
    private Context baseContext;
    private StringBuilder roleDescriptionBuilder = new StringBuilder();
    private FrameLayout toastParent = null;

    private PopupWindow toastPopup = null;
    private View toastView = null;
    /**
     * True while the dismiss animation runs, so dismissToastAnimated does not restart it.
     */
    private boolean popupDismissing;

    /**
     * Gate for all toast updates; while false, updateToastForProgress returns at once.
     */
    private boolean toastEnabled = false;
    private boolean toastContentReady = false;

    /**
     * Delay in ms after the last show or update before DismissToastTask hides the toast.
     */
    private long toastDelayMillis = 700L;

    /**
     * When false, accessibility state descriptions come from seekBarTalkCallback or the tick
     * description list, on Android R and later.
     */
    public void setFollowSystemTalkback(boolean b) {
        this.followSystemTalkback = b;
    }

    /**
     * Takes priority over tickContentDescriptions for the accessibility state text when system
     * talkback is not followed.
     */
    public void setSeekBarTalkCallback(TalkbackCallback talkCallback) {
        this.seekBarTalkCallback = talkCallback;
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs) {
        // Uses the same style resource as both the default style attribute and the default style.
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * Order matters here: the thumb is set before initAnimators because initAnimators reads the
     * thumb's intrinsic height, and initAnimators runs before the global progress drawable is
     * built because that drawable uses minBarHeight. The toast is built last, once the themed
     * context and theme flag are known.
     */
    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d(TAG, "init");
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        themedContext = ResMapManager.byRomVer(context);
        baseContext = context;
        accessibilityManager = (AccessibilityManager) themedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With a global theme, a state list of normal, pressed and selected thumbs from the theme
        // is used; if it cannot be built, the plain colored thumb below is used instead.
        if (globalThemeApplied) {//状态选择器
            int normalResId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressedResId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedResId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            thumbStateDrawable = SeekbarDrawableUtils.createStateList(VResUtils.getDrawable(themedContext, normalResId), VResUtils.getDrawable(themedContext, pressedResId), VResUtils.getDrawable(themedContext, selectedResId));
            if (thumbStateDrawable != null) {
                setThumbInternal(thumbStateDrawable);
            }
        }
        if (!globalThemeApplied || thumbStateDrawable == null) {
            int thumbColor = themedContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
            setThumbInternal(SeekbarDrawableUtils.createThumbDrawable(themedContext, thumbColor));
        }
        rtlLayout = true;
        // Default tick mark: a square gradient drawable whose side is the gear width dimension.
        setTickMark(SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), themedContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0f));//默认刻度样式
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));
        // The touch slop separates taps from drags, and horizontal drags from vertical scrolls, in
        // onTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        initAnimators();
        // The vibrator is only fetched on M and later; performTickHaptic skips when it is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vibrator = getContext().getSystemService(Vibrator.class);
        }
        romVersion = VRomVersionUtils.getMergedRomVersion(themedContext);
        // romVersionAtLeast135 and legacyRom are complements of the same 13.5 threshold.
        romVersionAtLeast135 = romVersion >= 13.5f;
        legacyRom = romVersion < 13.5f;
        // Built after initAnimators, so minBarHeight already holds its resource value.
        if (globalThemeApplied) {//进度条选择器
            int backgroundResId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressResId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int secondaryResId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            progressLayerDrawable = SeekbarDrawableUtils.buildProgressLayerDrawable(themedContext, VResUtils.getDrawable(themedContext, backgroundResId), VResUtils.getDrawable(themedContext, progressResId), VResUtils.getDrawable(themedContext, secondaryResId), minBarHeight, true);
            if (progressLayerDrawable != null) {
                setProgressDrawableInternal(progressLayerDrawable);
            }
        }
        if (!globalThemeApplied || progressLayerDrawable == null) {
            // With highlight off, 0 is passed for both progress colors, leaving only the
            // background track color.
            setProgressDrawableInternal(SeekbarDrawableUtils.createProgressDrawable(themedContext, themedContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), enableHighlight ? themedContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5) : 0, enableHighlight ? themedContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : 0));
        }
        initToast();
    }

    private void initAnimators() {
        // Orientation is recorded for onConfigurationChanged; the bar height starts at the
        // minimum.
        orientation = getResources().getConfiguration().orientation;
        maxBarHeight = themedContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        minBarHeight = themedContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        currentBarHeight = minBarHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMinWidth(minBarHeight);
        }
        // A software layer renders the view into its own bitmap, so the DST_IN mask in
        // drawProgressMask clips only this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        strengthenDuration = themedContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrinkDuration = themedContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translateDuration = themedContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        // strengthenAnimator runs from 0 to 1 and is reused; growBar replaces its update listener
        // on every start.
        strengthenAnimator = ValueAnimator.ofFloat(0f, 1f);
        currentThumbHeight = thumb.getIntrinsicHeight();//thumb初始高度
        strengthenAnimator.setInterpolator(strengthenInterpolator);
        strengthenAnimator.setDuration(strengthenDuration);
        initTranslateAnimator();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Same color for the normal and pressed states, with -1 passed for the selected state.
     */
    private void applyThumbColor(int fillColor) {
        applyThumbColorStates(fillColor, fillColor, -1);
    }

    private void applyThumbColorStates(int normalColor, int pressedColor, int selectedColor) {
        // A theme-supplied state list thumb takes precedence over any requested colors.
        if (globalThemeApplied && thumbStateDrawable != null) {
            setThumbInternal(thumbStateDrawable);
            return;
        }
        setThumbInternal(SeekbarDrawableUtils.createThumbDrawableWithColors(themedContext, normalColor, pressedColor, selectedColor));
    }

    /**
     * 单独修改普通+按压状态的thumb填充色
     */
    public void setThumbColors(int normalColor, int pressedColor) {
        // Delegates with -1 as the selected color.
        setThumbColorStates(normalColor, pressedColor, -1);
    }

    /**
     * 单独修改普通+按压+选择状态的thumb填充色
     */
    public void setThumbColorStates(int normalColor, int pressedColor, int selectedColor) {
        // The colors are stored before the early return, so applyDefaultColors can apply them
        // later when system colors stop being used.
        thumbDrawableSet = false;
        customThumbSet = true;
        thumbNormalColor = normalColor;
        thumbPressedColor = pressedColor;
        thumbSelectedColor = selectedColor;
        boolean colorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && colorModeEnable && systemPrimaryColor != -1) {
            return;//跟随系统色，不设置自定义颜色
        }
        applyThumbColorStates(normalColor, pressedColor, selectedColor);
        // Relayout so the newly built thumb gets bounds; a fresh drawable has empty bounds until
        // then.
        layoutDrawables(getWidth(), getHeight());
    }

    public void setThumb(Drawable thumb) {
        // Marks the caller drawable as the one applyDefaultColors restores; the thumb side used in
        // layout becomes its intrinsic height, or 0 for null.
        customThumbSet = false;
        thumbDrawableSet = true;
        thumbDrawable = thumb;
        this.currentThumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        setThumbInternal(thumb);
    }

    private void setThumbInternal(Drawable thumb) {
        // Swaps the drawable: the old one loses its callback, a size change requests layout, and
        // the new one receives the current drawable state only when it replaces another thumb. A
        // null argument detaches the current thumb's callback but keeps it as the thumb.
        boolean needUpdate;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
            this.thumb = thumb;
            invalidate();
            if (needUpdate) {
                if (thumb != null) {
                    if (thumb.isStateful()) {
                        thumb.setState(getDrawableState());
                    }
                }
            }
        }
    }

    /**
     * Public setter: marks the caller drawable as the one applyDefaultColors restores; internal
     * color changes go through setProgressDrawableInternal and leave these flags alone.
     */
    @Override
    public void setProgressDrawable(Drawable progressDrawable) {
        customProgressSet = false;
        progressDrawableSet = true;
        this.progressDrawable = progressDrawable;
        setProgressDrawableInternal(progressDrawable);
    }

    private void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    /**
     * 设置进度条颜色
     *
     * @param backgroundColor 进度条背景颜色
     * @param progressColor   进度颜色（启用高亮时使用）
     */
    private void applyProgressColors(int backgroundColor, int progressColor) {
        if (globalThemeApplied && progressLayerDrawable != null) {
            setProgressDrawableInternal(progressLayerDrawable);
            return;
        }
        // The secondary progress color is the progress color with its alpha scaled by 0.46; with
        // highlight off both progress colors are 0.
        setProgressDrawableInternal(SeekbarDrawableUtils.createProgressDrawable(themedContext, backgroundColor, enableHighlight ? progressColor : 0, enableHighlight ? SeekbarDrawableUtils.adjustAlpha(progressColor, 0.46f) : 0));
    }

    public Drawable getThumb() {
        return thumb;
    }

    public int getThumbOffset() {
        return thumbOffset;
    }

    public void setThumbOffset(int thumbOffset) {
        // Only redraws; the offset is read by gesture exclusion, the background hotspot, the mask
        // and the toast placement.
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    // 设置刻度数
    public void setTickCount(int tickCount) {
        // Positions are computed at once and rebuilt after measure marks them dirty; a count of at
        // least 2 is needed because computeTickPositions divides by tickCount - 1. The
        // accessibility delegate is reinstalled on each call.
        this.tickCount = tickCount;
        tickPositionsDirty = true;
        computeTickPositions();
        setupAccessibility();
    }

    public int getCurrentTickLevel() {
        return currentTickLevel;
    }

    public void setCurrentTickLevel(int level) {
        // Clamps to 0..tickCount - 1 (7 with 5 ticks becomes 4) and does nothing with fewer than 2
        // ticks. Setting lastTickLevel to the new level keeps this move from firing a haptic
        // pulse; progress itself moves on the next draw through refreshTicks.
        if (tickCount > 1) {
            if (level >= tickCount - 1) {
                level = tickCount - 1;
            } else if (level < 0) {
                level = 0;
            }
            if (currentTickLevel != level || lastTickLevel == -1) {
                currentTickLevel = level;
                lastTickLevel = level;
                tickLevelChanged = false;
                lastSnapProgress = -1;
                levelDirty = true;
                invalidate();
            }
        }
    }

    // 设置tickMark，即刻度的图标
    public void setTickMark(Drawable tickMark) {
        // The old drawable's callback is cleared before the new one is attached, so only the
        // current tick mark can invalidate this view.
        Drawable old = this.tickMark;
        if (old != null) {
            old.setCallback(null);
        }
        this.tickMark = tickMark;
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

    public Drawable getTickMark() {
        return tickMark;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidations from the thumb and tick mark drawables redraw this view.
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

    @Override
    protected void drawableStateChanged() {
        // Pushes pressed and other states to the stateful thumb and tick mark, redrawing only when
        // a drawable reports a change.
        super.drawableStateChanged();
        if (thumb != null && thumb.isStateful()) {
            if (thumb.setState(getDrawableState())) {
                invalidateDrawable(thumb);
            }
        }
        if (tickMark != null && tickMark.isStateful()) {
            if (tickMark.setState(getDrawableState())) {
                invalidateDrawable(tickMark);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Forwards the touch hotspot to the thumb so its hotspot follows the finger.
        super.drawableHotspotChanged(x, y);
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {//大小改变
        // Track and thumb bounds both depend on size, and the mask bitmap width equals the content
        // width.
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDrawables(w, h);
        updateMaskBitmap();
    }

    private void updateMaskBitmap() {
        // Skips before layout, when the content width or bar height is not positive. Example: min
        // 4 and max 12 give mid 8 and large 10, so the bitmap is the content width by 10.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (contentWidth <= 0 || currentBarHeight <= 0) {
            return;
        }
        midBarHeight = (minBarHeight + maxBarHeight) / 2;
        largeBarHeight = (midBarHeight + maxBarHeight) / 2;
        if (largeBarHeight > 0) {
            maskBitmap = createTrackBitmap(contentWidth, largeBarHeight);
        }
    }

    private Bitmap createTrackBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(themedContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        VReflectionUtils.setCanvasNightMode(bitmapCanvas, 0);
        maskPaint.setColor(Color.RED);
        // The corner radius is half the height when roundedCorners is set, making the ends fully
        // round.
        int radius = roundedCorners ? height / 2 : 0;
        bitmapCanvas.drawRoundRect(0, 0, width, height, radius, radius, maskPaint);
        return bitmap;
    }

    @Override  //配置变化，如横竖屏切换
    protected void onConfigurationChanged(Configuration newConfig) {
        // Reapplies system colors and relayouts so configuration-dependent colors and sizes are
        // picked up.
        super.onConfigurationChanged(newConfig);

        // 检测屏幕方向变化
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
        refreshSystemColor();
        layoutDrawables(getWidth(), getHeight());
    }

    private void layoutDrawables(int w, int h) {
        // Centers track and thumb vertically in the content height using the taller of the two.
        // Example: content 40, thumb 20, track 6: thumb top 10, track top 10 + 7 = 17, track
        // bottom 23. The thumb's horizontal place then comes from the current progress fraction.
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        Drawable d = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

        int trackHeight = currentBarHeight;
        int top;
        int trackTop, trackBottom;
        if (thumbHeight > trackHeight) {
            top = (contentHeight - thumbHeight) / 2;
            trackTop = top + (thumbHeight - trackHeight) / 2;
            trackBottom = trackTop + trackHeight;
        } else {
            trackTop = (contentHeight - trackHeight) / 2;
            trackBottom = trackTop + trackHeight;
            top = trackTop + (trackHeight - thumbHeight) / 2;
        }
        // Bounds are relative to the content origin, so the right edge is the content width.
        int trackRight = w - getPaddingEnd() - getPaddingStart();
        int trackLeft = 0;

        if (d != null) {
            d.setBounds(trackLeft, trackTop, trackRight, trackBottom);
        }
        if (thumb != null) {
            float scale = getScale();
            layoutThumb(w, thumb, scale, top);
        }

    }

    /**
     * Maps progress to 0..1 of the min..max range: min 0, max 100 and progress 25 give 0.25. An
     * empty range gives 0 instead of dividing by zero.
     */
    private float toFraction(float progress) {
        int min = getMinCompat();
        int range = getMax() - min;
        return range > 0 ? (progress - min) / range : 0.0f;
    }

    private float getScale() {
        return toFraction(getProgress());
    }

    /**
     * Places the square thumb of side currentThumbHeight at round(scale * content width): width
     * 600 and scale 0.25 put its left edge at 150. Passing Integer.MIN_VALUE as gap keeps the
     * current top and bottom, which animation frames rely on; otherwise the top is centered on the
     * intrinsic height so a resized thumb stays centered. In RTL the offset is measured from the
     * right. The background hotspot and gesture exclusion follow the new bounds.
     */
    private void layoutThumb(int w, Drawable thumb, float scale, int gap) {
        int available = w;
        int thumbWidth = currentThumbHeight;
        available -= getPaddingLeft();
        available -= getPaddingRight();
        int thumbTop, thumbBottom;
        int thumbRight;
        int thumbLeft;
        int value = (int) (scale * available + 0.5f);
        thumbPosition = value; //保存 可用宽度*scale的偏移值
        if (gap == Integer.MIN_VALUE) { //保持当前的上下边界
            Rect oldBounds = thumb.getBounds();
            thumbTop = oldBounds.top;
            thumbBottom = oldBounds.bottom;
        } else {
            thumbTop = gap + (thumb.getIntrinsicHeight() - currentThumbHeight) / 2;
            thumbBottom = thumbTop + thumbWidth;
        }
        if (isRtl() && rtlLayout) {
            thumbLeft = (available - value);
        } else {
            thumbLeft = value;
        }
        thumbRight = (thumbLeft + thumbWidth);
        final Drawable background = getBackground();
        if (background != null) {
            final int offsetX = getPaddingLeft() - thumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(offsetX + thumbLeft, offsetY + thumbTop, offsetX + thumbRight, offsetY + thumbBottom);
        }
        thumb.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
        updateExclusionRects();
    }

    public boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setSystemGestureExclusionRects(List<Rect> rects) {
        gestureExclusion = rects;
        updateExclusionRects();
    }

    /**
     * On Android Q and later, publishes the thumb bounds moved into view coordinates and grown to
     * at least min(view height, thumbExclusionMaxSize) per side, followed by the caller's
     * rectangles. Without a thumb only the caller's list is sent.
     */
    private void updateExclusionRects() {
        // Exclude the region occupied by the thumb.
        final Drawable thumb = this.thumb;
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(gestureExclusion);
            }
            return;
        }

        exclusionRects.clear();
        thumb.copyBounds(thumbBounds);
        thumbBounds.offset(getPaddingStart() - thumbOffset, getPaddingTop());
        final int margin = Math.min(getHeight(), thumbExclusionMaxSize);
        expandRectTo(thumbBounds, margin);
        exclusionRects.add(thumbBounds);

        exclusionRects.addAll(gestureExclusion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(exclusionRects);
        }
    }

    /**
     * Grows the rectangle evenly until both sides reach minHeight, giving the extra odd pixel to
     * the top or left. Example: height 20 and minHeight 48 give inc 28, so top moves up 14 and
     * bottom down 14; with inc 27, top moves 14 and bottom 13. Sides already large enough are
     * untouched.
     */
    public void expandRectTo(Rect rect, int minHeight) {
        final int inc = minHeight - rect.height();
        if (inc > 0) {
            rect.top -= (inc + 1) / 2;
            rect.bottom += inc / 2;
        }
        final int incx = minHeight - rect.width();
        if (incx > 0) {
            rect.left -= (incx + 1) / 2;
            rect.right += incx / 2;
        }
    }

    /**
     * Order matters: the base class draws the progress drawable, ticks and the rounded mask go
     * over it, and the thumb is drawn last so it stays on top and escapes the mask.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);//绘制Progress
        drawLayers(canvas);
        drawThumb(canvas);
    }

    void drawLayers(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        drawTickLayer(canvas);
        drawProgressMask(canvas);
    }

    /**
     * Runs only while the bar is taller than its resting height. A white rounded rectangle drawn
     * with DST_IN keeps what is already drawn where the mask is opaque and clears its transparent
     * corners, rounding the ends of the grown track and of any ticks under them; pixels outside
     * the bitmap are untouched. Its top is the progress drawable's top edge, and it is thumbOffset
     * wider than the content, shifted left by that amount in RTL.
     */
    private void drawProgressMask(Canvas canvas) {
        int thumbRadius = thumbOffset;
        // Fallback top when there is no progress drawable: centered on the view height.
        int barHeight = (getHeight() - currentBarHeight - 1) / 2;
        Drawable drawable = getCurrentDrawableCompat();
        if (drawable != null) {
            barHeight = drawable.getBounds().top;
        }
        int maxWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) + thumbRadius;
        if (minBarHeight <= 0 || currentBarHeight <= minBarHeight || maxWidth <= 0) {
            return;
        }
        maskBitmap = createProgressBitmap(maxWidth, currentBarHeight);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        maskPaint.reset();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (isRtl() && rtlLayout) {
            canvas.drawBitmap(maskBitmap, getPaddingLeft() - thumbRadius, barHeight, maskPaint);
        } else {
            canvas.drawBitmap(maskBitmap, getPaddingLeft(), barHeight, maskPaint);
        }
        maskPaint.setXfermode(null);
    }

    private Bitmap createProgressBitmap(int width, int height) {
        // The previous mask is recycled before a new one is allocated, so a new bitmap replaces it
        // on every masked draw.
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        maskBitmap = Bitmap.createBitmap(themedContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(maskBitmap);
        VReflectionUtils.setCanvasNightMode(bitmapCanvas, 0);
        maskPaint.setColor(Color.WHITE);
        int radius = roundedCorners ? height / 2 : 0;
        bitmapCanvas.drawRoundRect(0, 0, width, height, radius, radius, maskPaint);
        return maskBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);//绘制子view
    }

    /**
     * Overridable hook for the tick layer, drawn between the progress drawable and the mask.
     */
    protected void drawTickLayer(Canvas canvas) {
        drawTickMarks(canvas);
    }

    /**
     * Draws tickCount marks at equal spacing, only when there are at least 3. Each mark is
     * centered at x = 0 and on the view's vertical middle; the canvas starts at paddingLeft plus
     * half a mark, and the step is (content width - mark width) / (tickCount - 1). Example: width
     * 620, padding 10 per side, mark 8, 5 ticks: step (600 - 8) / 4 = 148. refreshTicks runs
     * first, so a pending level change moves progress before the marks are drawn.
     */
    private void drawTickMarks(Canvas canvas) {//绘制刻度，间距均等
        if (tickMark != null) {
            refreshTicks();
            int count = tickCount - 1;
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            if (count > 1) {
                int tickWidth = tickMark.getIntrinsicWidth();
                int tickHeight = tickMark.getIntrinsicHeight();
                // A negative intrinsic size means none, so a half size of 1 is used.
                int w1 = tickWidth >= 0 ? tickWidth / 2 : 1;
                int h = tickHeight >= 0 ? tickHeight / 2 : 1;
                int height = getHeight() / 2;//控件高度中间值，所有tickMark居中
                tickMark.setBounds(-w1, height - h, w1, height + h);
                float spacing = (float) (getWidth() - getPaddingLeft() - getPaddingRight() - tickWidth) / (float) count;//刻度间距
                int saveCount = canvas.save();
                canvas.translate(getPaddingLeft() + w1, 0);
                for (int i = 0; i < tickCount; ++i) {
                    // The highlighted index draws highlightDrawable with the same bounds instead
                    // of the normal mark.
                    if (highlightIndex != -1 && i == highlightIndex && highlightDrawable != null) {
                        highlightDrawable.setBounds(tickMark.getBounds());
                        highlightDrawable.draw(canvas);
                        if (i != tickCount - 1) {
                            canvas.translate(spacing, 0);
                        }
                    } else if (i == tickCount - 1) {
                        tickMark.draw(canvas); // 绘制最后一个tickMark，不移动画布
                    } else {
                        tickMark.draw(canvas);
                        canvas.translate(spacing, 0);
                    }
                }
                canvas.restoreToCount(saveCount);//还原画布
            }
        }
    }

    private void refreshTicks() {
        // Runs during draw: when either flag is set, it rebuilds positions if needed and moves
        // progress to the tick of currentTickLevel without animation, on Android N and later only,
        // though levelDirty is cleared either way.
        if (levelDirty || tickPositionsDirty) {
            if (tickPositions == null || tickPositionsDirty) {
                computeTickPositions();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setProgressWithSnap(tickPositions[currentTickLevel], true, false, true, false);
            }
            levelDirty = false;
        }
    }

    /**
     * Each entry ends as i times the integer step (max - min) / (tickCount - 1), since the
     * pixel-based value in the loop is replaced whenever it differs, so positions depend on the
     * progress range rather than the width. Example: range 0..100 with 4 ticks gives step 33 and
     * ticks 0, 33, 66, 99. tickSpacing becomes a third of one interval in pixels, the snap window
     * for applySnappedProgress.
     */
    private void computeTickPositions() {
        int numIncrements = tickCount - 1;
        thumbWidth = thumb.getIntrinsicWidth();
        float incrementWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numIncrements;
        tickSpacing = (int) ((incrementWidth * 1f) / 3f);
        int range = getWidth() - getPaddingLeft() - getPaddingRight();//进度总范围
        int total = getMax() - getMinCompat();//当前滑块的最大最小进度值差值
        tickPositions = new int[tickCount];
        tickPositions[0] = getMinCompat();
        int i;
        int increment = total / numIncrements;
        for (i = 0; i < tickCount; ++i) {
            tickPositions[i] = (int) (i * incrementWidth * ((float) total / range));
            if (tickPositions[i] != i * increment) {
                tickPositions[i] = i * increment;
            }
        }
        tickPositionsDirty = false;
    }

    void drawThumb(Canvas canvas) {//绘制thumb
        // Shifts left by half the thumb side, so the thumb, whose bounds start at the progress
        // offset, is centered on it.
        if (thumb != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft() - (currentThumbHeight / 2), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Keeps the parent from taking the gesture between down and up; skipped when disallowIntercept
     * is true.
     */
    @Override //在dispatchTouchEvent里面对父组件请求拦截事件
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!disallowIntercept) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);//向父控件申请，不能拦截事件了，把事件交给自己处理
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);//开启事件拦截，交给父类处理
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Width is the progress drawable's intrinsic width clamped to the min and max widths, and
     * height is at least the thumb's intrinsic height; both add padding. Tick positions are marked
     * dirty because tickSpacing depends on the width.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//测量视图大小
        Drawable d = getCurrentDrawableCompat();//获取进度条Progress属性view
        int dw = 0;
        int dh = 0;
        int thumbH = thumb == null ? 0 : thumb.getIntrinsicHeight();
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));//Progress属性width
            dh = Math.max(thumbH, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));//Progress属性height
        }
        dw += getPaddingLeft() + getPaddingRight();//进度条长，+左右间距
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));//保存测量的尺寸
        tickPositionsDirty = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//触摸事件相当于滑动
        // Returns false when disabled or not touchable, so the parent gets the events.
        if (!isEnabled() || !touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            // Down only records the start and, when the finger lands within one thumb side of the
            // thumb, grows the bar and shows the toast; progress does not change until a move or
            // up.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                firstMove = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                ensureVelocityTracker();
                int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();//进度可移动范围
                touchStartX = event.getX();//按下事件坐标
                touchStartY = event.getY();
                touchX = event.getX();
                // In RTL the hit test measures from the right content edge. In LTR the thumb sits
                // at paddingLeft + thumbPosition, so with padding 20, thumb offset 150 and thumb
                // 24, a down between x 146 and 194 counts.
                if (isRtl() && rtlLayout) {
                    if (Math.abs(touchStartX - getPaddingRight() - availableWidth + thumbPosition) <= currentThumbHeight) {
                        growBar();
                        updateToastForProgress(-1, -1);
                    }
                } else {
                    if (Math.abs(touchStartX - getPaddingLeft() - thumbPosition) <= currentThumbHeight) {
                        growBar();
                        updateToastForProgress(-1, -1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                velocityTracker.addMovement(event);
                // Velocity is in pixels per second, compared against the 2000 fling threshold in
                // the snapping code.
                velocityTracker.computeCurrentVelocity(1000);
                // During a drag the direction flips only when displacement and velocity agree and
                // the step exceeds 1 px; dragDistance becomes this step, which
                // computeTargetProgress converts to progress.
                if (tracking) {
                    if (touchDownX != -10000.0f) {
                        if (Math.abs(event.getX() - touchDownX) > 1.0f) {
                            if (isRtl() && rtlLayout) {
                                reverseDirection = event.getX() - touchDownX > 0 && velocityTracker.getXVelocity() > 0;
                            } else {
                                reverseDirection = event.getX() - touchDownX < 0 && velocityTracker.getXVelocity() < 0;
                            }
                        }
                        dragDistance = Math.abs(event.getX() - touchDownX);
                    }
                    touchDownX = event.getX();
                    touchX = event.getX();
                    updateProgressFromTouch(event, false, true);
                    updateToastForProgress(-1, -1);
                } else {
                    final float x = event.getX();
                    final float y = event.getY();
                    // Before a drag starts, vertical travel past the slop or leaving above the
                    // view hands the gesture to the parent, unless the bar is already grown by a
                    // press on the thumb.
                    if ((Math.abs(y - touchStartY) > touchSlop || y < 0) && !thumbExpanded) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        verticalScroll = true;
                        return false;
                    }
                    if (!verticalScroll) {
                        if (Math.abs(x - touchStartX) > touchSlop) {
                            // The first move past the slop jumps progress straight to the finger
                            // and expands the bar without animation.
                            if (firstMove) {
                                firstMove = false;
                                setProgressWithSnap(Math.round(xToProgress(x)), false, false, false, false);
                                updateToastForProgress(-1, -1);
                                if (animationEnabled) {
                                    expandBar();
                                }
                            } else {
                                if (!thumbExpanded) {
                                    growBar();
                                }
                                if (isRtl() && rtlLayout) {
                                    reverseDirection = x > touchStartX && velocityTracker.getXVelocity() > 0;
                                } else {
                                    reverseDirection = x < touchStartX && velocityTracker.getXVelocity() < 0;
                                }
                                dragDistance = Math.abs(event.getX() - touchStartX);
                                updateToastForProgress(-1, -1);
                                startDragging(event);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // touching is cleared before progress is updated, so updateProgressFromTouch takes
                // its settling branch and animates to the tick nearest the current progress.
                touchDownX = -10000.0f;
                touchX = -10000.0f;
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (verticalScroll) {
                    verticalScroll = false;
                    return false;
                }
                if (tracking) {
                    if (enableStick) {
                        updateProgressFromTouch(event, false, false);
                    }
                    tracking = false;
                    // When the translate animation is running, its end listener reports stop
                    // tracking instead.
                    if (!animating) {
                        notifyStopTracking();//通知停止滑动
                    }
                    setPressed(false);//取消按下状态
                } else {
                    // A tap without a drag: tracking is set around the update so start and stop
                    // callbacks pair up. If the bar was not grown, progress animates to the tick
                    // nearest the tap; if the tap landed on the thumb, it settles on the tick
                    // nearest the current progress.
                    tracking = true;
                    notifyStartTracking();//手指UP 通知开始滑动操作
                    updateProgressFromTouch(event, !thumbExpanded, false);//更新进度
                    tracking = false;
                    if (thumbExpanded && !animating) {
                        notifyStopTracking();//通知停止滑动
                    }
                }
                shrinkBar();
                updateToastForProgress(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;
            // Cancel leaves progress where it is, clears tracking and shrinks the bar.
            case MotionEvent.ACTION_CANCEL://取消事件
                touchDownX = -10000.0f;
                touchX = -10000.0f;
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (verticalScroll) {
                    verticalScroll = false;
                    return false;
                }
                if (tracking) {
                    tracking = false;
                    pendingDismiss = false;
                    if (!animating) {
                        notifyStopTracking();//通知停止滑动
                    }
                    setPressed(false);//取消按下状态
                }
                shrinkBar();
                updateToastForProgress(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;
        }
        return true;//表示 已经消费了这个事件
    }

    public void setTouchable(boolean touchable) {
        this.touchEnabled = touchable;
    }

    private void expandBar() {//拖拽扩大
        // Jumps straight to the grown size with no animation; the thumb becomes as tall as the
        // grown bar.
        thumbExpanded = true;
        currentBarHeight = maxBarHeight;
        currentThumbHeight = currentBarHeight;
        layoutDrawables(getWidth(), getHeight());
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Builds a 50 ms animation from the finger value to the tick, which the caller then starts.
     * Each frame sets progress and moves the toast; the end sets the exact tick and checks for a
     * haptic pulse, while a cancel sets the tick without one.
     */
    private void animateStick(int from, int to) {
        stickAnimator = ValueAnimator.ofFloat(from, to);
        stickAnimator.setInterpolator(translateInterpolator);
        stickAnimator.setDuration(50L);
        stickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setProgressAndLayout(Math.round(value), false);
                updateToastForProgress(Math.round(to), Math.round(value));
            }
        });
        stickAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                stickAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stickAnimating = false;
                setProgressAndLayout(Math.round(to), false);
                handleTickCrossing(Math.round(to));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                stickAnimating = false;
                setProgressAndLayout(Math.round(to), false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (stickAnimator.isRunning()) {
            stickAnimator.cancel();
        }
    }

    public void setEnableStick(boolean enableStick) {
        // When false, dragging follows the finger with no tick snapping or haptic pulses, and
        // release does not settle the drag onto a tick.
        this.enableStick = enableStick;
    }

    public void setEnableHighlightProgress(boolean enableHighlight) {
        // Read when progress drawables are rebuilt, with both progress colors 0 when off; it takes
        // effect on the next color refresh.
        this.enableHighlight = enableHighlight;
    }

    /**
     * Cancels growth and shrinks from the current heights, with duration scaled by how far the bar
     * is from its minimum: shrinkDuration 300, current 10, min 4, max 12 give 300 * 6 / 8 = 225
     * ms. The thumb returns to its intrinsic height over the same run.
     */
    private void shrinkBar() {
        if (!animationEnabled) return;
        thumbExpanded = false;
        strengthenAnimator.cancel();
        startBarHeight = currentBarHeight;
        startThumbHeight = currentThumbHeight;
        shrinkAnimator = ValueAnimator.ofFloat(0f, 1f);
        shrinkAnimator.setInterpolator(shrinkInterpolator);
        shrinkAnimator.setDuration(shrinkDuration * (currentBarHeight - minBarHeight) / (maxBarHeight - minBarHeight));
        shrinkAnimator.start();
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                currentBarHeight = (int) (startBarHeight + (minBarHeight - startBarHeight) * animatedValue);
                currentThumbHeight = (int) (startThumbHeight + (thumb.getIntrinsicHeight() - startThumbHeight) * animatedValue);
                layoutDrawables(getWidth(), getHeight());
            }
        });
    }

    /**
     * Animates bar and thumb from rest size up to maxBarHeight; apart from setting the flag it is
     * skipped when a theme state list thumb is in use. The shared animator's old listeners are
     * removed first so only one frame handler runs.
     */
    private void growBar() {
        if (!animationEnabled) {
            return;
        }
        thumbExpanded = true;
        boolean useStateDrawable = globalThemeApplied && thumbStateDrawable != null;
        if (!useStateDrawable) {
            if (shrinkAnimator != null) {
                shrinkAnimator.cancel();
            }
            strengthenAnimator.removeAllUpdateListeners();
            strengthenAnimator.setInterpolator(strengthenInterpolator);
            strengthenAnimator.setDuration(strengthenDuration);
            strengthenAnimator.start();
            strengthenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    currentBarHeight = (int) (minBarHeight + (maxBarHeight - minBarHeight) * animatedValue);
                    currentThumbHeight = (int) (thumb.getIntrinsicHeight() + (maxBarHeight - thumb.getIntrinsicHeight()) * animatedValue);
                    layoutDrawables(getWidth(), getHeight());
                }
            });
        }
    }

    private void startDragging(MotionEvent event) {
        // Enters tracking: pressed state, start callback, a first progress update and a request
        // that the parent keep out. pendingDismiss lets the next translate animation's end hide
        // the toast.
        setPressed(true);// 设置按压效果
        if (thumb != null) {
            invalidate(thumb.getBounds()); // 限制刷新范围，提高效率
        }
        tracking = true;
        pendingDismiss = true;
        touchDownX = event.getX();
        notifyStartTracking();
        updateProgressFromTouch(event, false, false);
        requestDisallowIntercept();
    }

    private void setBackgroundHotspot(float x, float y) {
        final Drawable bg = getBackground();
        if (bg != null) {
            bg.setHotspot(x, y);
        }
    }

    private boolean setProgressAndLayout(int progress, boolean fromUser) {
        // Sets progress and moves the thumb horizontally while keeping its top and bottom.
        setProgressCompat(progress, fromUser);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    public boolean setProgressWithSnap(int progress, boolean fromUser, boolean animate, boolean immediate, boolean stop) {
        // Same as applySnappedProgress with the listener notified.
        return applySnappedProgress(progress, fromUser, animate, immediate, stop, true);
    }

    /**
     * Turns a raw progress into the value to show. snapRange is tickSpacing pixels in progress
     * units: range 100, tickSpacing 50 and width 600 give 8, and before layout it is 1% of the
     * range. The first tick within that window at or ahead of the target in the drag direction
     * replaces progress when the speed is at most 2000 px/s; a faster fling cancels the snap. A
     * snap during a drag starts the stick animation from the target to the tick.
     */
    public boolean applySnappedProgress(int progress, boolean fromUser, boolean animate, boolean immediate, boolean stop, boolean notifyChange) {
        int diff = getWidth() - getPaddingEnd() - getPaddingStart();
        if (diff > 0) {
            snapRange = ((getMax() - getMinCompat()) * tickSpacing) / diff;
        } else {
            snapRange = (getMax() - getMinCompat()) / 100;
        }
        int targetProgress = computeTargetProgress(diff, progress);
        int[] ticks = tickPositions;
        boolean snapped = false;
        for (int tick : ticks) {
            if (Math.abs(targetProgress - tick) < snapRange) {
                if (reverseDirection ? targetProgress >= tick : targetProgress <= tick) {
                    snapped = true;
                }
                if (snapped && enableStick) {
                    if (getXVelocity() <= 2000.0f) {
                        if (!snapToNearestTick) {
                            progress = tick;
                        }
                    } else {
                        snapped = false;
                    }
                    break;
                }
            }
        }
        if (snapped || !touching) {
            // The stick animation starts only for a slow drag that snapped to a different value
            // while no other stick animation runs.
            if (enableStick && snapped && touching && targetProgress != progress && !stickAnimating && getXVelocity() <= 2000.0f) {
                animateStick(targetProgress, progress);
                stickAnimator.start();
            }
            targetProgress = progress;
        }
        previousTouchX = touchX;
        // With immediate set, the value is rounded to the nearest tick and currentTickLevel
        // updated; otherwise it is set as is. The haptic check waits for the stick animation's end
        // when one runs.
        if (immediate && enableStick) {
            setSnappedProgress(targetProgress, animate);
        } else {
            setProgressCompat(targetProgress, animate);
        }
        if (!stickAnimating && enableStick) {
            handleTickCrossing(targetProgress);
        }
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (notifyChange) {
            notifyProgressListener(targetProgress, fromUser);
        }
        return true;
    }

    private float getXVelocity() {
        // Absolute horizontal speed in px/s from the last computeCurrentVelocity call, or 0 with
        // no tracker.
        return velocityTracker != null ? Math.abs(velocityTracker.getXVelocity()) : 0.0f;
    }

    /**
     * Fires a pulse when progress is within tickHitRange of its nearest tick and either that tick
     * differs from the last pulsed one or progress left the last pulse point by more than
     * snapRange in between, so a drag back and forth over one tick pulses each time it returns.
     */
    private void handleTickCrossing(int progress) {
        if (Math.abs(progress - lastSnapProgress) > snapRange && lastSnapProgress != -1) {
            tickLevelChanged = true;
        }
        int tickLevel = progressToTickLevel(Math.round(progress));
        int diff = getWidth() - getPaddingEnd() - getPaddingStart();
        // Hit range is 5 dp in progress units. Example: if 5 dp is 15 px, range 100 and width 600
        // give 100 * 15 / 600 = 2. Before layout the content width is 0, so the range is 0 and
        // no haptic fires.
        tickHitRange = diff > 0 ? ((getMax() - getMinCompat()) * tickSnapDp) / diff : 0;
        if (tickLevel != -1 && Math.abs(progress - tickPositions[tickLevel]) < tickHitRange && (lastTickLevel != tickLevel || tickLevelChanged)) {
            performTickHaptic();
            lastTickLevel = tickLevel;
            tickLevelChanged = false;
            lastSnapProgress = progress;
        }
    }

    /**
     * Outside a touch the value passes through. During a drag a move against the chosen direction
     * keeps the current progress; otherwise progress advances by dragDistance in progress units
     * times 9 / (r + 10), where r is the scaled finger position's fraction through its tick
     * interval: 0.9 at the interval start, about 0.857 halfway. A fling of at least 2000 px/s uses
     * factor 1. Example: 30 px drag, width 600, range 100: 5 units times 0.9 gives 4.
     */
    private int computeTargetProgress(int diff, int progress) {
        if (!touching) {
            return progress;
        }
        int currentProgress = getProgress();
        if (reverseDirection) {
            if (progress > currentProgress) {
                return currentProgress;
            }
        } else if (progress < currentProgress) {
            return currentProgress;
        }
        int tickWidth = diff / (tickPositions.length - 1);
        // Finger X is scaled from screen width to content width, minus start padding, and never
        // goes below 0.
        float touchOffset = Math.max(((1f * diff / VDeviceUtils.getScreenWidth(themedContext)) * touchX) - getPaddingStart(), 0);
        float remainder = touchOffset % tickWidth;
        VelocityTracker tracker = velocityTracker;
        boolean fastFling = tracker != null && Math.abs(tracker.getXVelocity()) >= 2000.0f;
        float fadeFactor = fastFling ? 1.0f : (9.0f / (remainder / tickWidth + 10.0f));
        int progressDelta = (int) (pixelDeltaToProgress(dragDistance) * fadeFactor);
        return reverseDirection ? currentProgress - progressDelta : currentProgress + progressDelta;
    }

    /**
     * Rounds progress to the nearest level: range 100 with 5 ticks gives 25 per level, so 37 maps
     * to 1 and 38 to 2; results are clamped to 0..tickCount - 1.
     */
    private int progressToTickLevel(int progress) {
        float range = getMax() - getMinCompat();
        float increment = range / (tickCount - 1);
        int level = (int) ((progress / increment) + 0.5f);
        if (level >= tickCount - 1) {
            level = tickCount - 1;
        } else if (level < 0) {
            level = 0;
        }
        return level;
    }

    private int tickLevelToProgress(int progress) {
        // Returns the tick value nearest the given progress, rebuilding positions if dirty, and
        // records that level as currentTickLevel as a side effect.
        if (tickPositions == null || tickPositionsDirty) {
            computeTickPositions();
        }
        int level = progressToTickLevel(progress);
        if (level != currentTickLevel) {
            currentTickLevel = level;
        }
        return tickPositions[level];
    }

    private void setSnappedProgress(int progress, boolean animate) {
        int target = tickLevelToProgress(progress);
        // Uses the animated setProgress overload on N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setProgress(target, animate);
        } else {
            setProgress(target);
        }
    }

    private float xToProgress(float x) {
        // Maps a touch X to progress, clamping outside the content to min or max. Example: width
        // 640, padding 20 per side, x 320: fraction 300 / 600 = 0.5, giving 50 for range 0..100.
        // RTL measures from the right edge; progressOffset and progressBias apply only inside the
        // content.
        int width = getWidth();
        int span = width - getPaddingLeft() - getPaddingRight();
        boolean inside = false;
        float scale;
        if (!isRtl() || !rtlLayout) {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (x > width - getPaddingRight()) {
                scale = 1.0f;
            } else {
                inside = true;
                scale = (x - getPaddingLeft()) / span + progressBias;
            }
        } else {
            if (x > width - getPaddingLeft()) {
                scale = 0.0f;
            } else if (x < getPaddingLeft()) {
                scale = 1.0f;
            } else {
                inside = true;
                scale = (span - x + getPaddingLeft()) / span + progressBias;
            }
        }
        float offset = inside ? (progressOffset + (scale * (getMax() - getMinCompat()) + getMinCompat())) : (scale * (getMax() - getMinCompat()) + getMinCompat());
        return offset;
    }

    private float pixelDeltaToProgress(float dx) {
        // Converts a pixel distance to progress units: 30 px over 600 px of content with range 100
        // gives 5.
        int width = getWidth();
        int available = width - getPaddingLeft() - getPaddingRight();
        float ratio = dx / available + progressBias;
        return ratio * (getMax() - getMinCompat());
    }

    /**
     * Three paths: an animated tap moves to the tick nearest the finger; after the finger lifts,
     * progress settles from its current value to the nearest tick; during a drag the level is
     * updated and progress snaps directly. Without stick, the two animated paths target the raw
     * finger value instead. The background hotspot follows the touch in all cases.
     */
    private void updateProgressFromTouch(MotionEvent event, boolean animate, boolean stop) {//拖拽事件坐标转化为进度值，更新进度显示
        float x = Math.round(event.getX());//拖拽事件坐标
        float y = Math.round(event.getY());//拖拽事件坐标
        float progress = xToProgress(x);//计算进度值
        setBackgroundHotspot(x, y);
        if (animate && changeAnimEnabled) {
            float oldProgress = getProgress();
            // In immediate mode, a new tap during a running animation starts from the previous
            // target rather than from the partly drawn value.
            if (progressImmediate && pendingProgress != -1f && translateAnimator.isRunning()) {
                oldProgress = pendingProgress;
            }
            float snappedProgress = tickLevelToProgress(Math.round(progress));
            animateProgressChange(oldProgress, !enableStick ? Math.round(progress) : snappedProgress);
        } else if (!touching) {
            float oldProgress = getProgress();
            float snappedProgress = tickLevelToProgress(Math.round(oldProgress));
            animateProgressChange(oldProgress, !enableStick ? Math.round(progress) : snappedProgress);
        } else {
            tickLevelToProgress(Math.round(progress)); //更新当前刻度
            setProgressWithSnap(Math.round(progress), true, false, false, false);
        }
    }

    private void initTranslateAnimator() {
        // One reusable animator; its values and listeners are replaced for each animation.
        translateAnimator = ValueAnimator.ofFloat();
        translateAnimator.setInterpolator(translateInterpolator);
        translateAnimator.setDuration(translateDuration);
    }

    private void animateProgressChange(float oldProgress, float progress) {
        // Does nothing when start and end match; the toast is moved to the target before the
        // animation starts.
        if (oldProgress == progress) {
            return;
        }
        animateProgressTo(oldProgress, progress);
        updateToastForProgress(Math.round(progress), Math.round(oldProgress));
        if (translateAnimator != null) {
            if (translateAnimator.isRunning() && progressImmediate) {
                translateAnimator.cancel();
            }
            translateAnimator.start();
        }
    }

    private void animateProgressTo(float oldProgress, float progress) {
        // Replaces the previous listeners so only the latest target is applied. With accessibility
        // on, frames only set the progress layer level and thumb position; the real progress is
        // set on end or cancel through applySnappedProgress, which also reports the value unless
        // progressImmediate already reported it at the start.
        pendingProgress = progress;
        translateAnimator.setFloatValues(oldProgress, progress);
        if (progressUpdateListener != null) {
            translateAnimator.removeUpdateListener(progressUpdateListener);
        }
        if (progressAnimListener != null) {
            translateAnimator.removeListener(progressAnimListener);
        }
        progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (accessibilityManager.isEnabled()) {
                    setLayerLevel(android.R.id.progress, value);
                } else {
                    setProgressAndLayout(Math.round(value), false);
                }
                updateToastForProgress(Math.round(progress), Math.round(value));
            }
        };
        translateAnimator.addUpdateListener(progressUpdateListener);
        progressAnimListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (progressImmediate) {
                    notifyProgressListener(progress, true);
                    notifyStopTracking();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Immediate mode here lands exactly on a tick; notification is skipped when
                // progressImmediate already notified at the start.
                applySnappedProgress(Math.round(progress), true, false, true, true, !progressImmediate);
                if (!progressImmediate) {
                    notifyStopTracking();
                }
                if (pendingDismiss) {
                    dismissToast();
                }
                pendingDismiss = false;
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                applySnappedProgress(Math.round(progress), true, false, true, true, !progressImmediate);
                if (!progressImmediate) {
                    notifyStopTracking();
                }
                if (pendingDismiss) {
                    dismissToast();
                }
                pendingDismiss = false;
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        translateAnimator.addListener(progressAnimListener);
    }

    private void requestDisallowIntercept() {//请求不拦截事件
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void notifyProgressListener(float progress, boolean fromUser) {//通知进度监听者
        // Called for every progress change but reports only when currentTickLevel differs from the
        // last reported level, so dragging within one tick yields one callback; the value is
        // truncated to int.
        ProgressChangeListener listener = this.listener;
        if (listener != null) {//刻度改变时通知
            int level = currentTickLevel;
            if (lastNotifiedLevel != level) {
                lastNotifiedLevel = level;
                listener.onProgressChanged(this, (int) progress, fromUser);
            }
        }
    }

    void notifyStartTracking() {//通知开始跟踪触摸操作
        // Also sets tracking, which onTouchEvent uses to tell drags from taps.
        tracking = true;
        if (listener != null) {
            listener.onStartTracking(this);
        }
    }

    void notifyStopTracking() {//通知停止跟踪触摸操作
        tracking = false;
        if (listener != null) {
            listener.onStopTracking(this);
        }
    }

    /**
     * Hook run after a key or accessibility step; empty here.
     */
    void onProgressStepped() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Arrow and plus/minus keys add or subtract keyStep (reversed in RTL) and round to the
        // nearest tick: with ticks 25 apart at progress 25, a step of 1 gives 26, which rounds
        // back to 25, so the thumb reaches the next tick only when keyStep is at least half an
        // interval.
        if (isEnabled()) {
            int progress = keyStep;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    progress = -progress;
                    //fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    if (isRtl()) progress = -progress;//获取控件RTL方向布局
                    if (setProgressWithSnap(tickLevelToProgress(getProgress() + progress), true, true, true, false)) {
                        onProgressStepped();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void setOnSeekBarChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    private void performTickHaptic() {
        // Pulses only when haptics are on, a vibrator exists, a system property reports support,
        // the system haptic setting is not 0 and no custom logic is enabled. The vibration method
        // is found by reflection, and any failure is only logged.
        if (!hapticEnabled) {
            return;
        }
        boolean supportLra = "1".equals(SeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0"));
        if (vibrator != null && supportLra) {
            if (Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) == 0) {
                return;
            }
            if (customLogic != null && customLogic.isEnabled()) {
                return;
            }
            Class<?> clazz = vibrator.getClass();
            try {
                Method checkMethod = clazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (checkMethod != null) {
                    checkMethod.invoke(vibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                VLogUtils.d(TAG, "trigger vibrate error");
            }
        }
    }


    /**
     * 设置attach到窗口时是否刷新跟随系统颜色
     *
     * @param refreshColorOnAttach 是否刷新
     */
    public void setAllowRefreshColorWhenAttach(boolean refreshColorOnAttach) {
        // Read in onAttachedToWindow.
        this.refreshColorOnAttach = refreshColorOnAttach;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Ignores repeats; a change reapplies colors at once.
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        refreshSystemColor();
    }

    /**
     * Alpha is dimmed when disabling and restored to full when enabling again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disabled views draw at 30% alpha.
        if (!enabled) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
        super.setEnabled(enabled);
    }

    private void refreshSystemColor() {
        // The theme utility decides which callback runs: defaults, an older-system primary color,
        // or a day or night system color set.
        VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                applyDefaultColors();
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorByDayModeRom14(systemColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorNightModeRom14(systemColor);
            }
        });
    }

    private void applyDefaultColors() {
        // Restores colors in priority order: progress from the theme state drawable, caller
        // colors, caller drawable, then theme main color; thumb from caller colors, caller
        // drawable, then theme main color; toast from caller color, theme main color, then the
        // resource default. A theme main color of 0 leaves the current drawable.
        VLogUtils.i("vseekbar_5.0.2.1_VAbsNew setSeekbarViewDefaultColor");
        if (globalThemeApplied && progressLayerDrawable != null) {
            setProgressDrawableInternal(progressLayerDrawable);
        } else if (customProgressSet) {
            setProgressDrawableInternal(SeekbarDrawableUtils.createProgressDrawable(themedContext, progressStartColor, progressMidColor, progressEndColor));
        } else if (progressDrawableSet && progressDrawable != null) {
            setProgressDrawableInternal(progressDrawable);
        } else { //使用系统主题色
            int mainColor = VThemeIconUtils.getThemeMainColor(themedContext);
            if (mainColor != 0) {
                setProgressDrawableInternal(SeekbarDrawableUtils.createProgressDrawable(themedContext, themedContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), enableHighlight ? mainColor : 0, enableHighlight ? themedContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : 0));
            }
        }
        if (customThumbSet) {
            applyThumbColorStates(thumbNormalColor, thumbPressedColor, thumbSelectedColor);
        } else if (thumbDrawableSet && thumbDrawable != null) {
            setThumbInternal(thumbDrawable);
        } else {//使用系统主题色
            int mainColor = VThemeIconUtils.getThemeMainColor(themedContext);
            if (mainColor != 0) {
                applyThumbColor(mainColor);
            }
        }
        if (toastColorSet) {
            applyToastBackground(toastColor, false);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(themedContext);
            if (mainColor == 0) {
                int defaultColor = themedContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0);
                applyToastBackground(defaultColor, false);
            } else {
                applyToastBackground(mainColor, false);
            }
        }
    }

    private void setSeekbarSystemColorRom13AndLess(float alpha) {
        // -1 means there is no system primary color, so nothing changes.
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemPrimaryColor == -1) {
            return;
        }
        applyThumbColor(systemPrimaryColor);
        int bg = themedContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        applyProgressColors(bg, systemPrimaryColor);
        applyToastBackground(systemPrimaryColor, false);
    }

    private void setSeekbarSystemColorByDayModeRom14(int[] systemColor) {//浅色系统色
        // Thumb, progress, toast and tick mark take entries of the system color array; when blur
        // is supported, the track background keeps the default resource color.
        applyThumbColor(systemColor[2]);
        int backgroundColor = systemColor[11];
        int progressColor = systemColor[2];
        if (VBlurUtils.isSystemSupportBlur()) {
            backgroundColor = themedContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        }
        applyProgressColors(backgroundColor, progressColor);
        applyToastBackground(systemColor[2], false);
        tickMark = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), systemColor[9], false, 0f);
        setTickMark(tickMark);
    }

    private void setSeekbarSystemColorNightModeRom14(int[] systemColor) {//深色系统色
        // Same as the day variant with other entries; the toast text turns black when the utility
        // reports a black system color.
        applyThumbColor(systemColor[1]);
        int backgroundColor = systemColor[7];
        int progressColor = systemColor[1];
        if (VBlurUtils.isSystemSupportBlur()) {
            backgroundColor = themedContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        }
        applyProgressColors(backgroundColor, progressColor);
        applyToastBackground(systemColor[1], VThemeIconUtils.isBlackSystemColor(systemColor));
        tickMark = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), systemColor[9], false, 0f);
        setTickMark(tickMark);
    }

    public void setCustomLogicListener(SeekbarOptions customLogic) {
        this.customLogic = customLogic;
    }

    boolean isInteractive() {
        return !isIndeterminate() && isEnabled();
    }

    public void setTickContentDes(List<String> tickContentDes) {
        // Throws IllegalArgumentException when there are fewer texts than ticks, so every level
        // has a description.
        if (tickContentDes.size() < tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        this.tickContentDescriptions = tickContentDes;
    }

    private void setLayerLevel(int idLayer, float value) {
        // Shows a progress value without changing the real progress: the layer with the given id,
        // or the whole drawable if absent, gets level fraction * 10000 (0.4 gives 4000), and the
        // thumb follows for the progress layer.
        levelValue = value;
        Drawable progressDrawable = getCurrentDrawableCompat();
        if (progressDrawable instanceof LayerDrawable) {
            progressDrawable = ((LayerDrawable) progressDrawable).findDrawableByLayerId(idLayer);
            if (progressDrawable == null) {
                progressDrawable = getCurrentDrawableCompat();
            }
        }
        float scale = toFraction(value);
        if (progressDrawable != null) {
            progressDrawable.setLevel((int) (scale * 10000f));
        } else {
            invalidate();
        }
        layoutThumbForLayer(idLayer, scale);
    }

    private void layoutThumbForLayer(int idLayer, float scale) {
        if (idLayer != android.R.id.progress) {
            return;
        }
        Drawable thumb = this.thumb;
        if (thumb != null) {
            layoutThumb(getWidth(), thumb, scale, Integer.MIN_VALUE);// 保持当前的上下边界
            invalidate();
        }
    }

    public void setProgressChangeImmediately(boolean immediate) {
        this.progressImmediate = immediate;
    }

    private void setupAccessibility() {
        // Installs a delegate that reports the view as a SeekBar, offers scroll actions only when
        // progress can move that way, and steps one tick interval per scroll action.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    if (!followSystemTalkback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // State text prefers the callback, then the description list; a list too
                        // short for the level only logs a warning.
                        if (seekBarTalkCallback != null) {
                            info.unwrap().setStateDescription(seekBarTalkCallback.getTalkbackDescription(currentTickLevel));
                        } else if (tickContentDescriptions == null || tickContentDescriptions.size() <= currentTickLevel) {
                            VLogUtils.w(TAG, "mTickContentDes is null or mTickContentDes Array out of bounds");
                        } else {
                            info.unwrap().setStateDescription(tickContentDescriptions.get(currentTickLevel));
                        }
                    }
                    // Role text is the broadcast name and a comma, if set, followed by the sliding
                    // bar string; the builder is reused across calls.
                    roleDescriptionBuilder.setLength(0);
                    if (!TextUtils.isEmpty(broadcastComponentName)) {
                        roleDescriptionBuilder.append(broadcastComponentName).append(",");
                    }
                    roleDescriptionBuilder.append(VResUtils.getString(themedContext, R.string.torviria_seekbar_string_sliding_bar_rom_13_5));
                    info.setRoleDescription(roleDescriptionBuilder.toString());
                    int progress = getProgress();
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
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // Records whether the latest event is accessibility focus.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    accessibilityScrolling = true;
                } else {
                    accessibilityScrolling = false;
                }
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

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
                if (action != AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD && action != AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                    return false;
                }
                if (!isInteractive()) {
                    return false;
                }
                // The step is the tick interval, at least 1: range 100 with 5 ticks gives 25; the
                // move is animated.
                int increment = Math.max(1, Math.round((getMax() - getMinCompat()) / (float) (tickCount - 1)));//步进大小，根据刻度数计算
                if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    increment = -increment;
                }
                int performKey = getProgress();
                int key = getProgress() + increment;
                if (key == performKey) {
                    return false;
                }
                animateProgressChange(performKey, key);//动画过渡到新进度
                onProgressStepped();
                return true;
            }
        });
    }

    public void setBroadcastComponentName(String broadcastComponentName) {
        this.broadcastComponentName = broadcastComponentName;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hides the toast once the view is no longer visible.
        if (visibility == GONE || visibility == INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) { //窗口没有获得焦点时消失自定义toast
            dismissToast();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshColorOnAttach) {
            refreshSystemColor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending hide first so it cannot run after detach. An explicitly anchored
        // toast is hidden at once without animation, a content-frame toast animates out, and a
        // popup is dismissed.
        handler.removeCallbacks(hideToastTask);
        if (anchorView != null) {
            popupDismissing = false;
            toastView.setTranslationX(toastView.getTranslationX());
            toastView.setTranslationY(toastView.getTranslationY());
            toastView.setVisibility(View.INVISIBLE);
        } else if (usesCustomAnchor()) {
            dismissToastAnimated();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    private int toastColor;
    private boolean toastColorSet = false;
    private int toastColorResId;
    /**
     * Bound to the constructing thread's looper; the delayed toast hide is posted here.
     */
    private Handler handler = new Handler();
    private DismissToastTask hideToastTask = new DismissToastTask();
    /**
     * Gap between the toast and the bar, 2 dp in pixels, set in initToast.
     */
    private int toastOffsetPx = 0;


    private void initToast() {
        // Inflates the toast once, detaches it from any earlier host and picks a new one: the
        // explicit anchor, else the Activity's content FrameLayout, else a PopupWindow. Runs from
        // the constructor and again from setToastAnchor; a hosted toast is added invisible and
        // shown later by showToastAnimated.
        followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        if (toastView == null) {
            toastView = LayoutInflater.from(themedContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);//toast气泡
        }
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
        toastParent = null;
        toastPopup = null;
        if (anchorView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            anchorView.addView(toastView, params);
            toastView.setVisibility(View.INVISIBLE);
        } else {
            if (getContext() instanceof Activity) {
                View contentView = ((Activity) getContext()).findViewById(android.R.id.content);
                if (contentView instanceof FrameLayout) {
                    toastParent = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    toastParent.addView(toastView, params);
                    toastView.setVisibility(View.INVISIBLE);
                } else {
                    toastPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
                }
            } else {
                toastPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
            }
        }
        float density = themedContext.getResources().getDisplayMetrics().density;
        toastOffsetPx = (int) (density * 2.0f);
        toastColorResId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, R.color.torviria_vseekbar_toast_color_rom14_0, globalThemeApplied, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        if (toastTextView == null) {
            toastTextView = (TextView) toastView.findViewById(R.id.torviria_toast_textview);
            if (VRomVersionUtils.getMergedRomVersion(themedContext) >= 14.0f) {
                VTextWeightUtils.setTextWeight60(toastTextView);
            }
            // With a global theme, the bubble background is tinted with the theme's toast color.
            if (globalThemeApplied && toastColorResId > 0 && toastTextView != null && toastTextView.getBackground() != null) {
                toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(themedContext, toastColorResId), PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    private void hideToastImmediately() {
        // Hides without cancelling the pending hide task; used when there is no text to show.
        if (usesCustomAnchor()) {
            dismissToastAnimated();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
    }

    /**
     * 取消延时任务并隐藏toast
     */
    public void dismissToast() {
        // Cancels the delayed hide and hides now; an in-frame toast animates out.
        if (handler != null && hideToastTask != null) {
            handler.removeCallbacks(hideToastTask);
        }
        if (usesCustomAnchor()) {
            dismissToastAnimated();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
    }

    private int[] convertToAnchorCoordinates(int[] anchorCoords) {
        // Converts an offset relative to this view into host coordinates: this view's screen
        // position is added, the host's subtracted, and for an explicit anchor its start and top
        // padding too. Example: view at (100, 500), host at (0, 80), offset (40, -70) give (140,
        // 350).
        int[] anchorLoc = new int[2];
        int anchorLeft = 0, anchorTop = 0, posLeft = 0, posTop = 0;
        if (anchorView != null) {
            anchorView.getLocationOnScreen(anchorLoc);
        } else {
            toastParent.getLocationOnScreen(anchorLoc);
        }
        anchorLeft = anchorLoc[0];
        anchorTop = anchorLoc[1];
        int[] selfLoc = new int[2];
        getLocationOnScreen(selfLoc);
        posLeft = selfLoc[0];
        posTop = selfLoc[1];
        int[] coords = new int[2];
        coords[0] = anchorCoords[0] + posLeft - anchorLeft - (anchorView != null ? anchorView.getPaddingStart() : 0);
        coords[1] = anchorCoords[1] + posTop - anchorTop - (anchorView != null ? anchorView.getPaddingTop() : 0);
        return coords;
    }

    private void updateToastMargins(int[] coords) {
        // LTR clamps the start margin inside the host; RTL negates the X offset and subtracts
        // thumbOffset, since a start margin then counts from the right side.
        int marginStart = coords[0];
        if (isRtl() && rtlLayout) {
            marginStart = -coords[0] - thumbOffset;
        } else {
            marginStart = clampToastX(marginStart);
        }
        ViewGroup.MarginLayoutParams customLayoutParams = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();
        if (customLayoutParams != null) {
            customLayoutParams.setMarginStart(marginStart);
            customLayoutParams.topMargin = coords[1];
            toastView.setLayoutParams(customLayoutParams);
        }
    }

    private int clampToastX(int left) {
        // Keeps the bubble inside the anchor, minus its right padding, or inside the screen.
        // Example: left 500, toast 120 wide, anchor 600, right padding 0: 620 exceeds 600, so left
        // becomes 480.
        if (left < toastLeftPadding) {
            return toastLeftPadding;
        }
        if (anchorView != null) {
            if (left + toastView.getMeasuredWidth() + toastRightPadding <= anchorView.getMeasuredWidth()) {
                return left;
            }
            return anchorView.getMeasuredWidth() - toastView.getMeasuredWidth() - toastRightPadding;
        } else if (left + toastView.getMeasuredWidth() <= VDeviceUtils.getScreenWidth(themedContext)) {
            return left;
        }
        return VDeviceUtils.getScreenWidth(themedContext) - toastView.getMeasuredWidth();
    }

    private void showToastAt(int centerX, int level, int tickProgress) {
        // Fills the text and offsets; if the toast is not visible yet, it is shown animated in its
        // host or as a popup posted to the view's queue. The hide task is then rescheduled
        // toastDelayMillis later.
        setToastContent(tickProgress >= 0 ? tickProgress : level);
        int[] loc = new int[2];
        computeToastOffsets(loc, centerX);
        if (!toastContentReady) {
            hideToastImmediately();
            return;
        }
        if (!isToastShowing() && isAttachedToWindow()) {
            if (usesCustomAnchor()) {
                showToastAnimated(convertToAnchorCoordinates(loc));
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        toastPopup.showAsDropDown(VAbsSeekbarNewStyle.this, loc[0], loc[1]);
                        if (toastView != null) {
                            Animation animation = AnimationUtils.loadAnimation(themedContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                            toastView.startAnimation(animation);
                        }
                    }
                });
            }
        }
        handler.removeCallbacks(this.hideToastTask);
        this.handler.postDelayed(hideToastTask, toastDelayMillis);
    }

    private void updateToastAt(int centerX, int level, int tickProgress) {
        // Like showToastAt but only moves a toast that is already visible and pushes its hide
        // back.
        setToastContent(tickProgress >= 0 ? tickProgress : level);
        int[] offsets = new int[2];
        computeToastOffsets(offsets, centerX);
        if (!toastContentReady) {
            hideToastImmediately();
            return;
        }
        if (isToastShowing()) {
            if (usesCustomAnchor()) {
                updateToastMargins(convertToAnchorCoordinates(offsets));
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        toastPopup.update(VAbsSeekbarNewStyle.this, offsets[0], offsets[1], -1, -1);
                    }
                });
            }
            this.handler.removeCallbacks(this.hideToastTask);
            this.handler.postDelayed(this.hideToastTask, toastDelayMillis);
        }
    }

    private void setToastContent(int tickProgress) {
        // The argument is a progress value mapped to a level; text comes from the provider, or
        // from the description list when it has that level. The ready flag is set whenever the
        // text view exists, even if neither source applied.
        toastContentReady = false;
        if (toastTextView == null) {
            return;
        }
        int level = progressToTickLevel(tickProgress);
        if (toastListener != null) {
            toastTextView.setText(toastListener.formatToastText(tickProgress, level));
        } else if (tickContentDescriptions != null && tickContentDescriptions.size() > level) {
            String des = tickContentDescriptions.get(level);
            toastTextView.setText(des);
        }
        toastContentReady = true;
    }

    private void computeToastOffsets(int[] outOffset, int centerX) {
        // Measures unconstrained if not yet measured, centers the bubble on centerX and puts its
        // bottom 2 dp above the reference. A popup drops below this view, so the view height is
        // subtracted too. Example: bubble 80 x 30, centerX 200, view height 40, gap 2: x 160, y
        // -72 for a popup or -32 in a host.
        if (toastView.getMeasuredWidth() == 0 || toastView.getMeasuredHeight() == 0) {
            toastView.measure(0, 0);
        }
        outOffset[0] = centerX - (toastView.getMeasuredWidth()) / 2;
        int offsetY = -toastOffsetPx;
        if (!usesCustomAnchor()) {
            offsetY -= getHeight();
        }
        outOffset[1] = offsetY - (toastView.getMeasuredHeight());
    }

    private boolean isToastShowing() {
        // Visible means a showing popup, or a hosted bubble whose visibility is VISIBLE.
        return toastPopup != null && toastPopup.isShowing() || ((toastParent != null || anchorView != null) && toastView.getVisibility() == View.VISIBLE);
    }

    private boolean usesCustomAnchor() {
        return toastParent != null || anchorView != null;
    }

    private void updateToastForProgress(int tickProgress, int progress) {
        // Returns unless the toast is on and tick texts exist; tickProgress -1 means use the
        // progress. centerX is progress / (max - min) of the content width from the left padding:
        // progress 50, range 100, width 600, padding 20 give 320; in RTL it is negative and
        // measured from the right.
        if (!toastEnabled || tickContentDescriptions == null || tickContentDescriptions.size() == 0) {
            return;
        }
        if (progress < 0) {
            progress = getProgress();
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float ratio = (float) progress / (getMax() - getMinCompat());
        int centerX;
        if (isRtl() && rtlLayout) {
            centerX = -(int) (ratio * width) - getPaddingRight();
        } else {
            centerX = (int) (ratio * width) + getPaddingLeft();
        }
        if (!isToastShowing()) {
            showToastAt(centerX, progress, tickProgress);
        } else {
            updateToastAt(centerX, progress, tickProgress);
        }
    }

    public void setToastColor(int color) {
        // Stored even when the system color wins, so applyDefaultColors can apply it later.
        toastColorSet = true;
        toastColor = color;
        boolean colorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && colorModeEnable && systemPrimaryColor != -1) {
            return;//跟随系统色，不设置自定义颜色
        }
        applyToastBackground(color, false);
    }

    private void applyToastBackground(int color, boolean blackText) {
        // A new rectangle background on each call; a global theme toast color overrides the
        // argument, and the text color is then left alone.
        if (toastTextView == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(VResUtils.dp2Px(0));
        if (globalThemeApplied && toastColorResId > 0) {
            background.setColor(VResUtils.getColor(themedContext, toastColorResId));
            toastTextView.setBackground(background);
        } else {
            background.setColor(color);
            toastTextView.setBackground(background);
            if (blackText) {
                toastTextView.setTextColor(Color.parseColor("#000000"));
            }
        }
        updateToastRadius();
    }

    public void setToastTextColor(int textColor) {
        if (toastTextView != null && textColor != -1) {
            toastTextView.setTextColor(textColor);
        }
    }

    private VGearSeekbarCompat.ToastTextProvider toastListener;

    public void setToastListener(VGearSeekbarCompat.ToastTextProvider toastListener) {
        this.toastListener = toastListener;
    }

    private void setToastRadius(int level) {
        // Maps the system fillet level to a corner radius: 0 gives 3 dp, 2 gives 11 dp, 3 gives 15
        // dp and anything else 8 dp; the bubble is clipped to that outline.
        if (toastTextView == null || toastView == null) {
            return;
        }
        switch (level) {
            case 0:
                setRoundOutline(toastView, VResUtils.dp2Px(3));
                break;
            case 2:
                setRoundOutline(toastView, VResUtils.dp2Px(11));
                break;
            case 3:
                setRoundOutline(toastView, VResUtils.dp2Px(15));
                break;
            default:
                setRoundOutline(toastView, VResUtils.dp2Px(8));
        }
    }

    private void setRoundOutline(View view, float radius) {
        if (view == null) {
            return;
        }
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
        view.setOutlineProvider(provider);
        view.setClipToOutline(true);
    }

    public void setFollowRadius(boolean follow) {
        // When false, updateToastRadius uses the 8 dp default.
        this.followSystemFillet = follow;
        updateToastRadius();
    }

    protected void updateToastRadius() {
        if (!followSystemFillet) {
            setToastRadius(1);
            return;
        }
        int level = VThemeIconUtils.getSystemFilletLevel();
        setToastRadius(level);
    }

    /**
     * Runs toastDelayMillis after the last show or update, and leaves the toast up while a finger
     * is down.
     */
    private class DismissToastTask implements Runnable {
        @Override
        public void run() {
            if (usesCustomAnchor()) {
                if (!touching) {
                    dismissToastAnimated();
                }
            } else if (toastPopup != null && toastPopup.isShowing() && !touching) {
                toastPopup.dismiss();
            }
        }
    }

    private void showToastAnimated(int[] loc) {
        // Margins are applied as the animation starts, so the bubble appears in place.
        if (toastEnabled && usesCustomAnchor()) {
            popupDismissing = false;
            Animation animation = AnimationUtils.loadAnimation(themedContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    updateToastMargins(loc);
                    toastView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toastView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            toastView.startAnimation(animation);
        }
    }

    private void dismissToastAnimated() {
        // Starts only when the bubble is visible and not already dismissing; the view ends
        // INVISIBLE rather than removed.
        if (toastEnabled && usesCustomAnchor() && toastView.getVisibility() == View.VISIBLE && !popupDismissing) {
            popupDismissing = true;
            Animation animation = AnimationUtils.loadAnimation(themedContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupDismissing = false;
                    toastView.setTranslationX(toastView.getTranslationX());
                    toastView.setTranslationY(toastView.getTranslationY());
                    toastView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            toastView.startAnimation(animation);
        }
    }


    public void setTickMarkColor(int tickMarkColor) {
        // Without an index, every tick takes the new color.
        setTickMarkColorAt(tickMarkColor, -1);
    }

    public void setTickMarkColorAt(int tickMarkColor, int tickMarkIndex) {
        // Ignores -1. Tints a mutated copy of the tick mark so the original drawable is untouched;
        // with an index only that tick draws the copy, and with index -1 the copy replaces
        // tickMark for all ticks.
        if (tickMarkColor == -1) {
            return;
        }
        highlightColor = tickMarkColor;
        highlightIndex = tickMarkIndex;
        if (tickMark != null) {
            highlightDrawable = tickMark.getConstantState().newDrawable().mutate();
            ColorStateList csl = ColorStateList.valueOf(highlightColor);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            highlightDrawable = VViewUtils.tintDrawableColor(highlightDrawable, csl, mode);
        }
        if (highlightIndex != -1 || highlightColor == -1) {
            return;
        }
        tickMark = highlightDrawable;
    }

    public void setToastLeftPadding(int padding) {
        this.toastLeftPadding = padding;
    }

    public void setToastRightPadding(int padding) {
        this.toastRightPadding = padding;
    }

    public void setToastAnchor(ViewGroup anchor, boolean max) {
        // With max the anchor's root view hosts the toast, otherwise its direct parent; the anchor
        // itself is used when anchorView is still null. initToast then moves the bubble into the
        // host.
        if (max) {
            if (anchor.getRootView() instanceof ViewGroup) {
                anchorView = (ViewGroup) anchor.getRootView();
            }
        } else {
            //找直接父容器
            if (anchor.getParent() instanceof ViewGroup) {
                anchorView = (ViewGroup) anchor.getParent();
            }
        }
        if (anchorView == null) {
            anchorView = anchor;
        }
        initToast();
    }

    public void setCustomAnchor(ViewGroup anchorView) {
        // Hosts the toast in the given view's parent.
        setToastAnchor(anchorView, false);
    }

    /**
     * This Class define the callback for handling progress change event.
     *
     */
    public interface ProgressChangeListener {
        /**
         * 通知开始滑动
         *
         * @param seekBar
         */
        void onStartTracking(VAbsSeekbarNewStyle seekBar);

        /**
         * @param progress 当前滑块所在的进度值
         * @param fromUser 表示进度值的改变是否由用户的操作引起
         */
        void onProgressChanged(VAbsSeekbarNewStyle seekBar, int progress, boolean fromUser);

        /**
         * 通知停止滑动
         *
         * @param seekBar
         */
        void onStopTracking(VAbsSeekbarNewStyle seekBar);
    }
}
