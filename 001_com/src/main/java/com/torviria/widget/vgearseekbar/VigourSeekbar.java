/*
 * Implements a horizontal seek bar that draws its own thumb, tick marks and a floating value toast
 * on top of the progress drawable held by the VBaseSeekbar superclass. Touch events go from
 * onTouchEvent into updateProgressFromTouch, which turns the x position into a progress value and
 * may snap it to a tick. During a drag it sets that value directly; after a tap it animates to it.
 * Each change moves the thumb through positionThumb and the toast through updateToastPosition.
 * Pressing runs an animator that grows currentTrackHeight and thumbHeight, layoutThumb re-centres
 * both, and onDraw clips the enlarged track with a rounded mask before drawing the thumb. When
 * savedProgress is 2, public progress values use a display range that starts at realMin and are
 * converted to and from the internal range.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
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

public abstract class VigourSeekbar extends VBaseSeekbar {
    private static final String TAG = "vseekbar_5.0.2.1_Vigour";
    private int shrinkTime;
    private int strengthenTime;
    private int translateTime;
    private int mediumHeight;
    private int largeHeight;
    private Bitmap maskBitmap;
    private Paint maskPaint;
    private ValueAnimator strengthenAnimator;
    private ValueAnimator shrinkAnimator;
    private ValueAnimator translateAnimator;
    /**
     * Track height used for layout and masking, in pixels. It starts at minHeight, the press
     * animation raises it towards maxHeight and the release animation brings it back down.
     */
    private int currentTrackHeight;
    /**
     * Edge length of the square thumb bounds, in pixels. positionThumb uses it as both width and
     * height, drawThumb shifts by half of it, and the press animation grows it from the drawable's
     * intrinsic height towards maxHeight.
     */
    private int thumbHeight;
    /**
     * Heights captured when the release animation starts, so shrinking interpolates from wherever
     * an unfinished press animation left the track and thumb.
     */
    private int startTrackHeight;
    private int startThumbHeight;
    private PathInterpolator strengthenInterpolator;
    private PathInterpolator shrinkInterpolator;
    private PathInterpolator translateInterpolator;
    private int orientation;
    /**
     * Progress units added to the touch-derived progress, but only when the touch lies inside the
     * padded track; touches past either edge ignore it.
     */
    float progressOffset;
    private Drawable userThumb;
    private Drawable userProgressDrawable;
    private OnSeekbarChangeListener seekBarChangeListener;
    private int gradientStartColor;
    private int gradientEndColor;
    private int progressBgColor;
    private int progressMainColor;
    private int progressSecondColor;
    private TextView toastTextView;
    private int toastColorId;
    /**
     * Tick positions in internal progress units. drawTickMarks steps from each tick to the next by
     * their difference, so an ascending array lays them out from the start edge towards the end
     * edge.
     */
    private int[] tickProgresses;
    private Vibrator vibrator;
    /**
     * Recomputed on every snap call as the progress distance matching a fixed number of dp on
     * screen: 10 dp for taps and 2 dp for drags.
     */
    private int snapTolerance;
    /**
     * Floor for touch, accessibility and toast progress, applied only while needMinSlidingValue is
     * set.
     */
    private int minSlidingValue;
    private String broadcastComponentName;
    int gradientOrientation;
    private int toastColor;
    private VProgressSeekbarCompat.ToastTextFormatter toastListener;
    private boolean followRadius;
    private boolean toastDismissing;
    public TalkbackCallback talkbackCallback;
    private Drawable thumbDrawable;
    private Drawable tickMarkDrawable;
    private int thumbOffset;
    private float touchDownX;
    private float touchDownY;
    /**
     * True once a horizontal drag has passed the touch slop, so later MOVE events update progress
     * directly and UP finishes the drag. A tap also sets it briefly around its own update.
     */
    private boolean touchPressed;
    /**
     * True from DOWN until UP or CANCEL; HideToastTask leaves the toast visible while it is set.
     */
    private boolean dragging;

    private boolean allowDispatchTouchEvent = false;
    private int keyStep = 1;
    private float fraction = 0.5f;
    /**
     * Latest x of a drag MOVE. -10000 means no position is recorded, which makes the toast follow
     * the progress value instead of the finger.
     */
    private float lastTouchX = -10000.0f;
    /**
     * Drag x seen by the previous snap call, compared with lastTouchX to tell which way the finger
     * is moving.
     */
    private float previousTouchX = -10000.0f;
    /**
     * Set when a vertical move past the slop hands the gesture to the parent. The next UP or
     * CANCEL clears it and returns false without touching progress.
     */
    private boolean scrollIntercepted = false;
    /**
     * Fraction of the track width added to the relative touch position inside the track, before it
     * is scaled to progress.
     */
    private float fractionOffset = 0.0f;
    private List<Rect> systemExclusionRects = Collections.emptyList();
    private final List<Rect> exclusionRects = new ArrayList<>();
    private final Rect thumbRect = new Rect();
    private boolean mirrorForRtl = false;
    /**
     * -1 means unset; initAnimators replaces any non-positive height with a dimension resource.
     */
    private int maxHeight = -1;
    private int minHeight = -1;
    /**
     * Horizontal thumb offset from the track start in pixels, written by positionThumb and read by
     * onTouchEvent to test whether a DOWN landed on the thumb.
     */
    private int thumbPosition = 0;
    /**
     * When true, a tap animates the thumb to the target through translateAnimator; when false the
     * tap jumps to the target at once.
     */
    private boolean animateToProgress = true;
    private boolean roundedCorners = true;
    private boolean tickMarkDirty = false;
    private boolean hapticEnabled = true;
    private boolean snapToTicks = true;
    private boolean vigourStyle = true;
    private ViewGroup customAnchor = null;
    private int toastLeftPadding = 0;
    private int toastRightPadding = 0;
    private boolean followSystemTalkback = true;
    private boolean enableBackgroundCorner = true;
    private boolean useDisableAlpha = true;
    private boolean needMinSlidingValue = false;
    private boolean useAllCallbackForAccessibility = false;
    private boolean touchable = true;
    /**
     * Decides whether the listener gets the tapped value when the tap animation starts (true) or
     * when it ends (false).
     */
    private boolean progressChangeImmediately = false;
    private boolean allowRefreshColorWhenAttach = true;
    private boolean userThumbSet = false;
    private boolean userProgressSet = false;
    /**
     * Set by startPressAnimation and cleared by startReleaseAnimation even when the theme skips
     * the size animations, so it follows the pressed state rather than the drawn size.
     */
    private boolean thumbEnlarged = false;
    private boolean ignoreTouch = false;
    private boolean followSystemColor = false;
    private boolean thumbColorSet = false;
    private boolean progressColorSet = false;
    /**
     * Result of the latest snapProgressToTicks call; the drag path vibrates only when this is set
     * and the snapped progress differs from the current one.
     */
    private boolean tickSnapped = false;
    private boolean scrollEventActive = false;
    private StringBuilder roleDescriptionBuilder = new StringBuilder();
    private FrameLayout contentFrame = null;
    private PopupWindow toastPopup = null;
    private View toastView = null;
    private boolean toastEnabled = false;
    private boolean toastContentValid = false;
    /**
     * Delay in milliseconds before HideToastTask runs; every show or update of the toast reposts
     * it, so continuous movement keeps the toast up.
     */
    private long toastDurationMillis = 700;
    private int toastVerticalGap = 0;
    private boolean toastColorSet = false;
    /**
     * new Handler() binds to the looper of the thread that builds the view, which is where the
     * delayed hide runs.
     */
    private Handler handler = new Handler();
    private HideToastTask hideToastTask = new HideToastTask();
    /**
     * Read once in the constructor. When true and the theme drawables load, they replace the
     * generated thumb and progress drawables and the press and release size animations are
     * skipped.
     */
    private boolean globalThemeApplied;
    /**
     * Context that colors, dimensions, strings and layouts are read from, resolved by
     * ResMapManager from the view's own context.
     */
    private Context resContext;
    private Context baseContext;
    private StateListDrawable globalThumb;
    private Drawable defaultThumbDrawable;
    private int touchSlop;
    private int thumbExclusionMaxSize;
    private LayerDrawable globalProgressDrawable;
    private Drawable defaultProgressDrawable;

    /**
     * The steps run in a fixed order: the thumb first, then initAnimators, then the progress
     * drawable, ticks, toast and accessibility.
     */
    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d(TAG, "init");
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        this.resContext = ResMapManager.byRomVer(context);
        this.baseContext = context;
        if (this.globalThemeApplied) {
            // The three theme drawables become the normal, pressed and selected states of one
            // StateListDrawable; when the built list is null the generated thumb below takes over.
            int thumbNormal = VGlobalThemeUtils.getGlobalIdentifier(this.resContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int thumbPressed = VGlobalThemeUtils.getGlobalIdentifier(this.resContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int thumbSelected = VGlobalThemeUtils.getGlobalIdentifier(this.resContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            this.globalThumb = SeekbarDrawableUtils.createStateList(VResUtils.getDrawable(this.resContext, thumbNormal), VResUtils.getDrawable(this.resContext, thumbPressed), VResUtils.getDrawable(this.resContext, thumbSelected));
            if (this.globalThumb != null) {
                setThumbInternal(this.globalThumb);
            }
        }
        // A thumb has to exist before initAnimators runs, because it reads thumbDrawable's
        // intrinsic height.
        if (!this.globalThemeApplied || this.globalThumb == null) {
            this.defaultThumbDrawable = SeekbarDrawableUtils.createThumbDrawable(this.resContext, VResUtils.getColor(this.resContext, R.color.torviria_seekbar_track_gradient_endColor_rom13_5));
            setThumbInternal(this.defaultThumbDrawable);
        }
        // With this set, hit testing, thumb placement, ticks, the mask and the toast all mirror
        // when the layout direction is RTL.
        this.mirrorForRtl = true;
        int defaultOffset = context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset);
        setThumbOffset(defaultOffset);
        // The touch slop decides, in onTouchEvent, when a MOVE turns into a horizontal drag or is
        // handed to the parent as a vertical scroll.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        // initAnimators resolves minHeight from -1 to a dimension, and both progress drawable
        // builders below take minHeight, so this call must come before them.
        initAnimators();
        if (this.globalThemeApplied) {
            int trackResId = VGlobalThemeUtils.getGlobalIdentifier(this.resContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int primaryResId = VGlobalThemeUtils.getGlobalIdentifier(this.resContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int secondaryResId = VGlobalThemeUtils.getGlobalIdentifier(this.resContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            this.globalProgressDrawable = SeekbarDrawableUtils.buildProgressLayerDrawable(this.resContext, VResUtils.getDrawable(this.resContext, trackResId), VResUtils.getDrawable(this.resContext, primaryResId), VResUtils.getDrawable(this.resContext, secondaryResId), this.minHeight, true);
            if (this.globalProgressDrawable != null) {
                setProgressDrawableInternal(this.globalProgressDrawable);
            }
        }
        if (!this.globalThemeApplied || this.globalProgressDrawable == null) {
            this.defaultProgressDrawable = SeekbarDrawableUtils.buildProgressLayers(this.resContext, this.resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), this.resContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5), this.resContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), this.minHeight, this.enableBackgroundCorner, this.useDisableAlpha);
            setProgressDrawableInternal(this.defaultProgressDrawable);
        }
        // The tick mark is a gear-width square drawable in the tick color; setTickMark attaches it
        // as a callback target.
        setTickMark(SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), this.resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0.0f));
        setupToast();
        setupAccessibility();
    }

    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar);
    }

    /**
     * Resolves the track heights from dimensions when unset, loads the three interpolators and
     * durations, and creates the animators. The constructor calls it once a thumb is in place.
     */
    public void initAnimators() {
        this.orientation = getResources().getConfiguration().orientation;
        int maxHeightValue = this.maxHeight;
        if (maxHeightValue <= 0) {
            maxHeightValue = this.resContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        }
        this.maxHeight = maxHeightValue;
        int minHeightValue = this.minHeight;
        if (minHeightValue <= 0) {
            minHeightValue = this.resContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        }
        this.currentTrackHeight = minHeightValue;
        this.minHeight = minHeightValue;
        // setMinHeight is overridden below to store minHeight and reset currentTrackHeight, so
        // this call leaves the framework's own minimum height unchanged.
        if (Build.VERSION.SDK_INT >= 29) {
            setMinHeight(this.minHeight);
        }
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the view renders into a software layer.
        setLayerType(1, null);
        this.strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        this.shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        this.translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        this.strengthenTime = this.resContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        this.shrinkTime = this.resContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        this.translateTime = this.resContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        // Strengthen and shrink run from 0 to 1 and act as blend factors. The translate range of 0
        // to 100 is replaced whenever a tap builds a new animator from the current to the target
        // progress.
        this.strengthenAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
        this.strengthenAnimator.setInterpolator(this.strengthenInterpolator);
        this.strengthenAnimator.setDuration(this.strengthenTime);
        this.shrinkAnimator.setInterpolator(this.shrinkInterpolator);
        this.shrinkAnimator.setDuration(this.shrinkTime);
        this.translateAnimator = ValueAnimator.ofFloat(0.0f, 100.0f);
        this.translateAnimator.setInterpolator(this.translateInterpolator);
        this.translateAnimator.setDuration(this.translateTime);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. drawMask later resets this paint and turns
        // anti-aliasing back on itself.
        this.maskPaint = new Paint(1);
    }

    /**
     * Only stores the value, with no layout or redraw. The next press animation, release duration
     * and mask bitmap read it.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Also snaps the current track height to the new minimum, with no layout or redraw requested.
     */
    @Override
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        this.currentTrackHeight = minHeight;
    }

    /**
     * The superclass minimum changes only while savedProgress is 0. In other modes the internal
     * minimum stays put and realMin alone records the lower bound that toDisplayProgress and
     * toInternalProgress map from.
     */
    @Override
    public synchronized void setMin(int min) {
        if (this.savedProgress == 0) {
            super.setMin(min);
        }
        this.realMin = min;
        // With needMinSlidingValue set, the new minimum also becomes the floor for touch and
        // accessibility progress.
        if (this.needMinSlidingValue) {
            this.minSlidingValue = min;
        }
    }

    public void setVigourStyle(boolean vigourStyle) {
        this.vigourStyle = vigourStyle;
    }

    private void setThumbInternal(Drawable thumb) {
        // needUpdate is true only when an existing, different thumb is replaced; the old one is
        // unhooked so its invalidations no longer reach this view.
        boolean needUpdate;
        Drawable d = this.thumbDrawable;
        if (d != null && thumb != d) {
            d.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection() && Build.VERSION.SDK_INT >= 23) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // A size change needs a new measure pass, because onMeasure makes the view at least as
            // tall as the thumb's intrinsic height.
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumbDrawable.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumbDrawable.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        this.thumbDrawable = thumb;
        invalidate();
        // A replaced thumb is repositioned and given the current drawable state at once; a first
        // thumb is positioned by onSizeChanged.
        if (needUpdate) {
            layoutThumb(getWidth(), getHeight());
            if (thumb != null && thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }
        }
    }

    /**
     * Marks the thumb as supplied by the caller and clears any stored thumb colors, so
     * applyDefaultColors puts this drawable back instead of generating a tinted one. thumbHeight
     * becomes the new intrinsic height, or 0 for null.
     */
    public void setThumb(Drawable thumb) {
        this.thumbColorSet = false;
        this.userThumbSet = true;
        this.userThumb = thumb;
        this.thumbHeight = thumb != null ? thumb.getIntrinsicHeight() : 0;
        setThumbInternal(thumb);
    }

    /**
     * Marks the drawable as supplied by the caller and clears any stored progress colors, so
     * applyDefaultColors puts it back on later color refreshes.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        this.progressColorSet = false;
        this.userProgressSet = true;
        this.userProgressDrawable = drawable;
        setProgressDrawableInternal(drawable);
    }

    /**
     * Sets the drawable without touching the user flags; the theme and color paths use this so
     * they do not count as caller choices.
     */
    private void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    public Drawable getThumb() {
        return this.thumbDrawable;
    }

    public int getThumbOffset() {
        return this.thumbOffset;
    }

    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Accepting the thumb here lets its invalidation callbacks redraw this view; without it,
     * animated thumb state changes would not be drawn.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == this.thumbDrawable || super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable d = this.thumbDrawable;
        if (d != null) {
            d.jumpToCurrentState();
        }
        Drawable tickMark = this.tickMarkDrawable;
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    /**
     * With useDisableAlpha, a disabled view dims its drawables and shows the thumb and ticks in a
     * plain not-enabled state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable progressDrawable = getProgressDrawable();
        if (this.useDisableAlpha && progressDrawable != null) {
            // 76 out of 255 is about 30% alpha, the same level setEnabled gives the whole view.
            progressDrawable.setAlpha(isEnabled() ? 255 : 76);
        }
        Drawable thumb = this.thumbDrawable;
        int[] state = getDrawableState();
        if (this.useDisableAlpha && !isEnabled()) {
            // The negative attribute means not enabled; replacing the full state keeps pressed or
            // focused looks off a disabled thumb.
            state = new int[]{-android.R.attr.state_enabled};
        }
        if (thumb != null && thumb.isStateful() && thumb.setState(state)) {
            invalidateDrawable(thumb);
        }
        Drawable tickMarkDrawable = this.tickMarkDrawable;
        if (tickMarkDrawable != null && tickMarkDrawable.isStateful() && tickMarkDrawable.setState(state)) {
            invalidateDrawable(tickMarkDrawable);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.thumbDrawable != null) {
            this.thumbDrawable.setHotspot(x, y);
        }
    }

    /**
     * A size change moves the track and thumb bounds and rebuilds the cached mask bitmap at the
     * new width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutThumb(w, h);
        updateMaskBitmap();
    }

    private void updateMaskBitmap() {
        // Example: minHeight 4 and maxHeight 20 give mediumHeight 12 and largeHeight 16, and the
        // bitmap is the padded width by 16 pixels. drawMask later replaces it with one at the
        // current track height while pressed.
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        if (width > 0 && this.currentTrackHeight > 0) {
            this.mediumHeight = (this.minHeight + this.maxHeight) / 2;
            this.largeHeight = (this.mediumHeight + this.maxHeight) / 2;
            if (this.largeHeight > 0) {
                this.maskBitmap = createTrackBitmap(width, this.largeHeight);
            }
        }
    }

    /**
     * Reapplies theme or system colors, which can differ after a configuration change such as
     * night mode, then lays the thumb out again at the current size.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
        }
        applySystemColor();
        layoutThumb(getWidth(), getHeight());
    }

    private Bitmap createTrackBitmap(int width, int height) {
        Bitmap trackBitmap = Bitmap.createBitmap(this.resContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(trackBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // -65536 is opaque red as an ARGB int. Corners are fully rounded, with radius half the
        // height, when roundedCorners is set.
        this.maskPaint.setColor(-65536);
        canvas.drawRoundRect(0.0f, 0.0f, width, height, this.roundedCorners ? height / 2 : 0.0f, this.roundedCorners ? height / 2 : 0.0f, this.maskPaint);
        return trackBitmap;
    }

    /**
     * Computes the vertical placement of the track and thumb inside the padding and applies both;
     * it runs on size changes, color changes and every frame of the size animations.
     */
    private void layoutThumb(int width, int height) {
        int paddedHeight = (height - getPaddingTop()) - getPaddingBottom();
        Drawable d = getCurrentDrawableCompat();
        Drawable thumb = this.thumbDrawable;
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int trackHeight = this.currentTrackHeight;
        int thumbTop;
        int trackTop;
        // The taller of thumb and track is centered; the other is centered on it.
        if (thumbHeight > trackHeight) {
            thumbTop = (paddedHeight - thumbHeight) / 2;
            trackTop = ((thumbHeight - trackHeight) / 2) + thumbTop;
        } else {
            trackTop = (paddedHeight - trackHeight) / 2;
            thumbTop = ((trackHeight - thumbHeight) / 2) + trackTop;
        }
        if (d != null) {
            // Track bounds are relative to the padded area and always span its full width; only
            // the vertical extent follows the animated height.
            d.setBounds(0, trackTop, (width - getPaddingRight()) - getPaddingLeft(), trackHeight + trackTop);
        }
        if (thumb != null) {
            float scale = getScale();
            positionThumb(width, thumb, scale, thumbTop);
        }
    }

    /**
     * Fraction of the range covered by the internal progress; with min 0, max 100 and progress 25
     * it is 0.25, and an empty or inverted range yields 0.
     */
    private float getScale() {
        int min = getMinCompat();
        int range = getMax() - min;
        return range > 0 ? (float) (getProgressInternal() - min) / range : 0.0f;
    }

    /**
     * Sets thumb bounds from the scale: with scale 0.25 and 400 px of padded width, thumbPosition
     * is 100 and the thumb spans 100 to 100 + thumbHeight. The bounds are in padded coordinates;
     * drawThumb adds the offsets.
     */
    private void positionThumb(int width, Drawable thumb, float scale, int top) {
        int top2;
        int bottom;
        int trackWidth = this.thumbHeight;
        int availableWidth = (width - getPaddingLeft()) - getPaddingRight();
        this.thumbPosition = (int) ((scale * availableWidth) + 0.5f);
        // Integer.MIN_VALUE asks to keep the current vertical bounds, so progress changes move the
        // thumb only sideways without redoing layoutThumb.
        if (top == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top2 = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            // Centres the thumbHeight-sized square in the drawable's intrinsic height: an
            // intrinsic 40 with thumbHeight 60 gives an offset of -10 from top.
            int top3 = ((thumb.getIntrinsicHeight() - this.thumbHeight) / 2) + top;
            top2 = top3;
            bottom = top3 + trackWidth;
        }
        int left;
        if (isLayoutRtl() && this.mirrorForRtl) {
            // In a mirrored RTL layout the position is measured from the end: 400 px wide with
            // thumbPosition 100 puts the thumb at 300.
            left = availableWidth - this.thumbPosition;
        } else {
            left = this.thumbPosition;
        }
        int right = trackWidth + left;
        Drawable bg = getBackground();
        if (bg != null) {
            // The background hotspot bounds follow the thumb, converted from padded coordinates to
            // view coordinates, so a ripple background is confined to the thumb.
            int offsetX = getPaddingLeft() - this.thumbOffset;
            int paddingTop = getPaddingTop();
            bg.setHotspotBounds(left + offsetX, top2 + paddingTop, offsetX + right, paddingTop + bottom);
        }
        thumb.setBounds(left, top2, right, bottom);
        updateExclusionRects();
    }

    public boolean isLayoutRtl() {
        return getLayoutDirection() == 1;
    }

    @Override
    public void setSystemGestureExclusionRects(List<Rect> rects) {
        this.systemExclusionRects = rects;
        updateExclusionRects();
    }

    /**
     * Keeps the system gesture exclusion list equal to the caller's rectangles plus one around the
     * thumb, so edge back gestures do not steal a thumb drag; exclusions are only applied on API
     * 29 and up.
     */
    private void updateExclusionRects() {
        Drawable thumb = this.thumbDrawable;
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= 29) {
                super.setSystemGestureExclusionRects(this.systemExclusionRects);
                return;
            }
            return;
        }
        // The thumb rect is moved into view coordinates, then grown to the smaller of the view
        // height and the max exclusion size: a 40 px thumb in a 100 px view with a 48 px limit
        // becomes 48 px square.
        this.exclusionRects.clear();
        thumb.copyBounds(this.thumbRect);
        this.thumbRect.offset(getPaddingStart() - this.thumbOffset, getPaddingTop());
        expandRectToMinSize(this.thumbRect, Math.min(getHeight(), this.thumbExclusionMaxSize));
        this.exclusionRects.add(this.thumbRect);
        this.exclusionRects.addAll(this.systemExclusionRects);
        if (Build.VERSION.SDK_INT >= 29) {
            super.setSystemGestureExclusionRects(this.exclusionRects);
        }
    }

    /**
     * Grows the rect about its centre until each side reaches minSize, putting the odd pixel on
     * the top or left: height 20 to 47 moves top up 14 and bottom down 13. Sides already long
     * enough are left alone.
     */
    public void expandRectToMinSize(Rect input, int minSize) {
        int minSize2 = input.height();
        int hExpandAmount = minSize - minSize2;
        if (hExpandAmount > 0) {
            input.top -= (hExpandAmount + 1) / 2;
            input.bottom += hExpandAmount / 2;
        }
        int wExpandAmount = minSize - input.width();
        if (wExpandAmount > 0) {
            input.left -= (wExpandAmount + 1) / 2;
            input.right += wExpandAmount / 2;
        }
    }

    /**
     * Draw order matters: the superclass draws the progress drawable, ticks go on top, the mask
     * then clips both to a rounded track, and the thumb comes last so the mask never clips it.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        drawTickMarks(canvas);
        drawMaskLayer(canvas);
        drawThumb(canvas);
    }

    void drawMaskLayer(Canvas canvas) {
        drawMask(canvas);
    }

    // While the track is enlarged, clip what was drawn to a rounded track shape.
    private void drawMask(Canvas canvas) {
        // The mask is thumbOffset wider than the padded track; in RTL it also starts thumbOffset
        // further left.
        int availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight() + this.thumbOffset;
        int minTrackHeight = this.minHeight;
        // At rest the track equals minHeight and nothing is masked; only the press animation
        // pushes currentTrackHeight above it.
        if (minTrackHeight <= 0 || this.currentTrackHeight <= minTrackHeight || availableWidth <= 0) {
            return;
        }
        // Rebuilt on every frame at the current animated height, so the mask always matches the
        // track.
        this.maskBitmap = createMaskBitmap(availableWidth, this.currentTrackHeight);
        // Fallback top when there is no progress drawable; otherwise the mask sits on the track
        // bounds that layoutThumb set.
        int measuredHeight = ((getHeight() - this.currentTrackHeight) - 1) / 2;
        if (getCurrentDrawableCompat() != null) {
            measuredHeight = getCurrentDrawableCompat().getBounds().top;
        }
        // Value 3 sets the anti-alias and bitmap-filter paint flags for every later draw on this
        // canvas, which smooths the mask edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        this.maskPaint.reset();
        this.maskPaint.setAntiAlias(true);
        // DST_IN keeps the pixels already drawn only where the mask bitmap is opaque, cutting
        // square track ends down to the rounded shape.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (isLayoutRtl() && this.mirrorForRtl) {
            canvas.drawBitmap(this.maskBitmap, getPaddingLeft() - this.thumbOffset, measuredHeight, this.maskPaint);
        } else {
            canvas.drawBitmap(this.maskBitmap, getPaddingLeft(), measuredHeight, this.maskPaint);
        }
        // Clearing the xfermode returns the shared paint to normal drawing for the next bitmap
        // build.
        this.maskPaint.setXfermode(null);
    }

    /**
     * Frees the previous bitmap before allocating a new one, since a fresh bitmap is made each
     * masked frame. -1 is opaque white; DST_IN uses only its alpha.
     */
    private Bitmap createMaskBitmap(int width, int height) {
        Bitmap bitmap = this.maskBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.maskBitmap = Bitmap.createBitmap(this.resContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.maskBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        this.maskPaint.setColor(-1);
        canvas.drawRoundRect(0.0f, 0.0f, width, height, this.roundedCorners ? height / 2 : 0.0f, this.roundedCorners ? height / 2 : 0.0f, this.maskPaint);
        return this.maskBitmap;
    }

    void drawThumb(Canvas canvas) {
        Drawable drawable = this.thumbDrawable;
        if (drawable != null) {
            int saveCount = canvas.save();
            // Shifting left by half thumbHeight centres the thumb on thumbPosition instead of
            // starting it there; the top padding moves it into the padded area.
            canvas.translate(getPaddingLeft() - (this.thumbHeight / 2), getPaddingTop());
            this.thumbDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setAllowDispatchTouchEvent(boolean allowedDispatchTouchEvent) {
        this.allowDispatchTouchEvent = allowedDispatchTouchEvent;
    }

    /**
     * Unless allowDispatchTouchEvent is set, DOWN (action 0) stops ancestors from intercepting and
     * UP (action 1) allows it again, so a parent scroller cannot take the gesture in between.
     * Vertical moves hand it back in onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.allowDispatchTouchEvent) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Width is the progress drawable's intrinsic width clamped to the min and max width. Height is
     * the same clamp of its height but never below the thumb's intrinsic height. Example: thumb
     * 40, track drawable height 4, min height 8 gives 40 plus vertical padding. Without a progress
     * drawable only the padding counts.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        int thumbWidth = this.thumbDrawable == null ? 0 : this.thumbDrawable.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbWidth, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        int dw2 = dw + getPaddingLeft() + getPaddingRight();
        int dh2 = dh + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw2, widthMeasureSpec, 0), resolveSizeAndState(dh2, heightMeasureSpec, 0));
    }

    /**
     * Actions 0 to 3 are DOWN, UP, MOVE and CANCEL. A gesture becomes a tap, a drag once x passes
     * the touch slop, or a handoff to the parent once y passes it first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !this.touchable) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            // DOWN always consumes the gesture, but only a touch within thumbHeight pixels of the
            // thumb, either side, starts the press animation and shows the toast.
            case 0:
                this.dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
                Drawable thumb = this.thumbDrawable;
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                if (isLayoutRtl() && this.mirrorForRtl) {
                    // The RTL test compares x with the mirrored thumb position measured from the
                    // end of the track.
                    if (Math.abs(this.touchDownX - getPaddingRight() - width + this.thumbPosition) <= this.thumbHeight) {
                        startPressAnimation();
                        updateToastPosition(-1, -1);
                    }
                } else if (Math.abs((this.touchDownX - getPaddingLeft()) - this.thumbPosition) <= this.thumbHeight) {
                    startPressAnimation();
                    updateToastPosition(-1, -1);
                }
                return true;
            // UP either finishes a drag or turns the gesture into a tap; after a handed-off
            // vertical scroll it only clears scrollIntercepted.
            case 1:
                this.lastTouchX = -10000.0f;
                this.dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!this.scrollIntercepted) {
                    if (this.touchPressed) {
                        // The drag path does the last update without animation, then balances the
                        // earlier start-tracking call with a stop.
                        updateProgressFromTouch(event, false);
                        this.touchPressed = false;
                        notifyStopTracking();
                        setPressed(false);
                    } else {
                        this.touchPressed = true;
                        notifyStartTracking();
                        // A tap that began on the thumb already enlarged it, so it jumps without
                        // animation and is stopped here. A tap elsewhere animates, and
                        // updateProgressFromTouch sends the stop itself at the animation's start
                        // or end, or on cancel.
                        boolean animate = !this.thumbEnlarged;
                        updateProgressFromTouch(event, animate);
                        this.touchPressed = false;
                        if (this.thumbEnlarged) {
                            notifyStopTracking();
                        }
                    }
                    // thumbEnlarged is read before startReleaseAnimation clears it; a gesture that
                    // had grown the thumb ends by hiding the toast.
                    boolean isThumbEnlargedTemp = this.thumbEnlarged;
                    startReleaseAnimation();
                    updateToastPosition(-1, -1);
                    if (isThumbEnlargedTemp) {
                        cancelToastHide();
                    }
                    invalidate();
                    return true;
                }
                this.scrollIntercepted = false;
                return false;
            case 2:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.touchPressed) {
                    this.lastTouchX = event.getX();
                    updateProgressFromTouch(event, false);
                    updateToastPosition(-1, -1);
                    return true;
                }
                float x = event.getX();
                float y = event.getY();
                // A vertical move past the slop, or a finger above the view, before the thumb has
                // grown gives the gesture to the parent; once the thumb is enlarged, vertical
                // movement no longer cancels.
                if ((Math.abs(y - this.touchDownY) > this.touchSlop || y < 0.0f) && !this.thumbEnlarged) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    this.scrollIntercepted = true;
                    return false;
                }
                // The first horizontal move past the slop starts the drag: grow the thumb if the
                // DOWN missed it, show the toast and apply progress from this event.
                if (!this.scrollIntercepted && Math.abs(x - this.touchDownX) > this.touchSlop) {
                    if (!this.thumbEnlarged) {
                        startPressAnimation();
                    }
                    updateToastPosition(-1, -1);
                    beginTouchDrag(event);
                    return true;
                }
                return true;
            // CANCEL ends a drag like UP but never changes progress; it only stops tracking,
            // shrinks the thumb and hides the toast.
            case 3:
                this.lastTouchX = -10000.0f;
                this.dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.scrollIntercepted) {
                    this.scrollIntercepted = false;
                    return false;
                }
                if (this.touchPressed) {
                    this.touchPressed = false;
                    notifyStopTracking();
                    setPressed(false);
                }
                boolean isThumbEnlargedTemp2 = this.thumbEnlarged;
                startReleaseAnimation();
                updateToastPosition(-1, -1);
                if (isThumbEnlargedTemp2) {
                    cancelToastHide();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Shrinks the track and thumb back to rest unless the global theme thumb is in use;
     * thumbEnlarged is cleared in every case.
     */
    private void startReleaseAnimation() {
        this.thumbEnlarged = false;
        boolean useGlobalStyle = this.globalThemeApplied && this.globalThumb != null;
        if (!useGlobalStyle) {
            this.strengthenAnimator.cancel();
            this.startTrackHeight = this.currentTrackHeight;
            this.startThumbHeight = this.thumbHeight;
            // A new animator is made per release so update listeners from earlier releases are not
            // carried over.
            this.shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            ValueAnimator valueAnimator = this.shrinkAnimator;
            int i = this.shrinkTime;
            int i2 = this.currentTrackHeight;
            int i3 = this.minHeight;
            // Duration is scaled by how far the track still has to shrink: shrinkTime 300, current
            // 14, min 4 and max 24 give 300 × 10 / 20 = 150 ms.
            valueAnimator.setDuration((i * (i2 - i3)) / (this.maxHeight - i3));
            this.shrinkAnimator.setInterpolator(this.shrinkInterpolator);
            this.shrinkAnimator.start();
            this.shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = ((Float) animation.getAnimatedValue()).floatValue();
                    // Both sizes are interpolated linearly from the captured start to rest, and
                    // every frame re-runs layoutThumb.
                    VigourSeekbar.this.currentTrackHeight = (int) (VigourSeekbar.this.startTrackHeight + ((VigourSeekbar.this.minHeight - VigourSeekbar.this.startTrackHeight) * factor));
                    VigourSeekbar.this.thumbHeight = (int) (VigourSeekbar.this.startThumbHeight + ((VigourSeekbar.this.thumbDrawable.getIntrinsicHeight() - VigourSeekbar.this.startThumbHeight) * factor));
                    VigourSeekbar vigourSeekbar = VigourSeekbar.this;
                    vigourSeekbar.layoutThumb(vigourSeekbar.getWidth(), VigourSeekbar.this.getHeight());
                }
            });
        }
    }

    /**
     * Grows the track from minHeight to maxHeight and the thumb from its intrinsic height to
     * maxHeight, unless the global theme thumb is used or vigourStyle is off.
     */
    private void startPressAnimation() {
        this.thumbEnlarged = true;
        boolean useGlobalStyle = this.globalThemeApplied && this.globalThumb != null;
        if (!useGlobalStyle && this.vigourStyle) {
            this.shrinkAnimator.cancel();
            this.strengthenAnimator.setInterpolator(this.strengthenInterpolator);
            this.strengthenAnimator.setDuration(this.strengthenTime);
            // The same animator is reused for every press, so its old listeners are removed first;
            // otherwise each press would add another.
            this.strengthenAnimator.removeAllUpdateListeners();
            this.strengthenAnimator.start();
            this.strengthenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = ((Float) animation.getAnimatedValue()).floatValue();
                    // Example: min 4, max 24 and factor 0.5 give a track of 14; an intrinsic thumb
                    // of 40 with max 24 gives 40 + (24 − 40) × 0.5 = 32.
                    VigourSeekbar.this.currentTrackHeight = (int) (VigourSeekbar.this.minHeight + ((VigourSeekbar.this.maxHeight - VigourSeekbar.this.minHeight) * factor));
                    VigourSeekbar.this.thumbHeight = (int) (VigourSeekbar.this.thumbDrawable.getIntrinsicHeight() + ((VigourSeekbar.this.maxHeight - VigourSeekbar.this.thumbDrawable.getIntrinsicHeight()) * factor));
                    VigourSeekbar vigourSeekbar = VigourSeekbar.this;
                    vigourSeekbar.layoutThumb(vigourSeekbar.getWidth(), VigourSeekbar.this.getHeight());
                }
            });
        }
    }

    /**
     * Starts a drag: pressed state, thumb redraw, start-tracking notice, a first progress update
     * from this event, and a request that ancestors not intercept.
     */
    private void beginTouchDrag(MotionEvent event) {
        setPressed(true);
        Drawable thumb = this.thumbDrawable;
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        this.touchPressed = true;
        notifyStartTracking();
        updateProgressFromTouch(event, false);
        requestParentNoIntercept();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    private void setBackgroundHotspot(float x, float y) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setHotspot(x, y);
        }
    }

    /**
     * Moves the progress and the thumb without any listener call; the tap animation uses it on
     * every frame.
     */
    private boolean applyProgress(int requestedProgress, boolean animate) {
        setProgressCompat2(requestedProgress, animate);
        positionThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Sets internal progress, moves the thumb and calls onProgressChanged when the value changed
     * or force is set; force lets the end of a tap animation report a value already reached frame
     * by frame. In mode 2 the listener gets the display value. The result is always true.
     */
    public boolean setProgressFromUser(int requestedProgress, boolean fromUser, boolean animate, boolean force) {
        int oldProgress = getProgressInternal();
        setProgressCompat2(requestedProgress, animate);
        positionThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (this.seekBarChangeListener != null && (requestedProgress != oldProgress || force)) {
            if (this.savedProgress == 2) {
                requestedProgress = toDisplayProgress(requestedProgress);
            }
            this.seekBarChangeListener.onProgressChanged(this, requestedProgress, fromUser);
        }
        return true;
    }

    /**
     * Unlike setProgressFromUser, this goes through the public setProgress, so in mode 2 the
     * requested value is a display value converted to internal units. The listener is then told
     * using the stored internal progress, which notifyProgressChanged converts back.
     */
    public boolean updateProgressAndNotify(int requestedProgress, boolean fromUser, boolean animate, boolean force) {
        int oldProgress = getProgressInternal();
        if (Build.VERSION.SDK_INT >= 24) {
            setProgress(requestedProgress, animate);
        } else {
            setProgress(requestedProgress);
        }
        positionThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        notifyProgressChanged(this.savedProgress == 2 ? getProgressInternal() : requestedProgress, oldProgress, fromUser, force);
        return true;
    }

    /**
     * Calls the superclass directly with internal units, bypassing the conversion in this class's
     * setProgress overrides; the animated overload needs API 24.
     */
    private synchronized void setProgressCompat2(int progress, boolean animate) {
        if (Build.VERSION.SDK_INT >= 24) {
            super.setProgress(progress, animate);
        } else {
            super.setProgress(progress);
        }
    }

    /**
     * In mode 2 callers pass a display value, which is converted to internal units before storing.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (this.savedProgress == 2) {
            super.setProgress(toInternalProgress(progress));
        } else {
            super.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        if (this.savedProgress == 2) {
            super.setProgress(toInternalProgress(progress), animate);
        } else {
            super.setProgress(progress, animate);
        }
    }

    /**
     * Maps the event's x to a progress value. The second argument is true for a tap, which may
     * animate and always ends tracking, and false for a drag step, which updates at once and may
     * vibrate on a tick.
     */
    private void updateProgressFromTouch(MotionEvent event, boolean fromUser) {
        if (this.ignoreTouch) {
            return;
        }
        float xPosition = event.getX();
        float yPosition = event.getY();
        int pbarWidth = getWidth();
        int pbarPadding = (pbarWidth - getPaddingLeft()) - getPaddingRight();
        boolean isRtl = isLayoutRtl();
        float relativePosition = 1.0f;
        float offset = 0.0f;
        // Past the start edge gives 0 and past the end edge keeps 1; only positions inside the
        // track get the fraction and offset added.
        if (isRtl && this.mirrorForRtl) {
            if (xPosition > pbarWidth - getPaddingLeft()) {
                relativePosition = 0.0f;
            } else if (!(xPosition < getPaddingLeft())) {
                relativePosition = ((pbarPadding - xPosition) + getPaddingLeft()) / pbarPadding + this.fractionOffset;
                offset = this.progressOffset;
            }
        } else if (xPosition < getPaddingLeft()) {
            relativePosition = 0.0f;
        } else if (!(xPosition > pbarWidth - getPaddingRight())) {
            // Example: padding 20 on each side of a 520 px view gives 480 px of track; x = 140
            // gives (140 − 20) / 480 = 0.25, which with min 0 and max 100 becomes progress 25.
            relativePosition = ((xPosition - getPaddingLeft()) / pbarPadding) + this.fractionOffset;
            offset = this.progressOffset;
        }
        // Progress stays a float until it is rounded when applied, so tick snapping compares
        // unrounded values.
        float progress = offset + (relativePosition * (getMax() - getMinCompat()) + getMinCompat());
        if (this.needMinSlidingValue) {
            progress = Math.max(this.minSlidingValue, progress);
        }
        setBackgroundHotspot(xPosition, yPosition);
        if (fromUser) {
            if (this.animateToProgress) {
                int[] iArr = this.tickProgresses;
                if (iArr != null && iArr.length > 0) {
                    progress = snapProgressToTicks(progress, true);
                }
                // A new tap replaces a running tap animation. Its listeners are removed before the
                // cancel so its cancel callback does not report the old target. The stop-tracking
                // call it would have made is sent here unless it was already sent at animation
                // start.
                if (this.translateAnimator != null && this.translateAnimator.isRunning()) {
                    this.translateAnimator.removeAllListeners();
                    this.translateAnimator.cancel();
                    if (!this.progressChangeImmediately) {
                        notifyStopTracking();
                    }
                }
                float startProgress = getProgressInternal();
                // Animates from the current progress to the target. Each frame moves the thumb and
                // toast without telling the listener. The listener gets the final value once,
                // forced: at animation start when progressChangeImmediately is set, otherwise at
                // the end. A cancelled animation also delivers it, unless a newer tap replaced it.
                this.translateAnimator = ValueAnimator.ofFloat(startProgress, progress);
                this.translateAnimator.setInterpolator(this.translateInterpolator);
                this.translateAnimator.setDuration(this.translateTime);
                // The target is captured for the listeners, since each tap builds its own
                // animator.
                final float targetFinal = progress;
                this.translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progressFactor = ((Float) animation.getAnimatedValue()).floatValue();
                        VigourSeekbar.this.applyProgress(Math.round(progressFactor), false);
                        VigourSeekbar.this.updateToastPosition(Math.round(targetFinal), Math.round(progressFactor));
                    }
                });
                this.translateAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (VigourSeekbar.this.progressChangeImmediately) {
                            VigourSeekbar vigourSeekbar = VigourSeekbar.this;
                            vigourSeekbar.setProgressFromUser(Math.round(targetFinal), true, false, true);
                            VigourSeekbar.this.notifyStopTracking();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!VigourSeekbar.this.progressChangeImmediately) {
                            VigourSeekbar vigourSeekbar = VigourSeekbar.this;
                            vigourSeekbar.setProgressFromUser(Math.round(targetFinal), true, false, true);
                            VigourSeekbar.this.notifyStopTracking();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        VigourSeekbar vigourSeekbar = VigourSeekbar.this;
                        vigourSeekbar.setProgressFromUser(Math.round(targetFinal), true, false, true);
                        VigourSeekbar.this.notifyStopTracking();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // The toast shows the target value right away while its position starts from the
                // current progress.
                updateToastPosition(Math.round(progress), Math.round(startProgress));
                ValueAnimator valueAnimator = this.translateAnimator;
                if (valueAnimator != null) {
                    valueAnimator.start();
                    return;
                }
                return;
            }
            int[] iArr2 = this.tickProgresses;
            if (iArr2 != null && iArr2.length > 0) {
                progress = snapProgressToTicks(progress, true);
            }
            // Without animation a tap reports its unforced value and ends tracking at once.
            setProgressFromUser(Math.round(progress), true, false, false);
            notifyStopTracking();
            return;
        }
        int[] iArr3 = this.tickProgresses;
        if (iArr3 != null && iArr3.length > 0) {
            progress = snapProgressToTicks(progress, false);
        }
        // Vibration needs a snap onto a tick that changes the value, so resting on a tick while
        // the finger moves does not buzz repeatedly.
        if (this.tickSnapped && progress != getProgressInternal() && this.hapticEnabled && this.vibrator != null) {
            performHapticTick();
        }
        setProgressFromUser(Math.round(progress), true, false, false);
    }

    /**
     * Maps internal progress to the display range: min 0, realMin 20, max 100 and internal 50 give
     * 20 + 80 × 0.5 = 60.
     */
    public int toDisplayProgress(float actualProgress) {
        int max = getMax();
        int realMin = getRealMin();
        return Math.round(realMin + ((max - realMin) * ((actualProgress - getMinCompat()) / (max - getMinCompat()))));
    }

    /**
     * Inverse of toDisplayProgress: with the same numbers, display 60 gives 0 + 100 × (40 / 80) =
     * 50.
     */
    public int toInternalProgress(float realProgress) {
        int max = getMax();
        int realMin = getRealMin();
        int min = getMinCompat();
        return Math.round(min + ((max - min) * ((realProgress - realMin) / (max - realMin))));
    }

    /**
     * In mode 2 callers read the display value; code in this class reads getProgressInternal for
     * the stored one.
     */
    @Override
    public synchronized int getProgress() {
        if (this.savedProgress == 2) {
            return toDisplayProgress(getProgressInternal());
        }
        return getProgressInternal();
    }

    protected synchronized int getProgressInternal() {
        return super.getProgress();
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Skips the call when the value did not change unless forced; in mode 2 the value is converted
     * to the display range first.
     */
    void notifyProgressChanged(int currentProgress, int oldProgress, boolean fromUser, boolean forced) {
        if (this.seekBarChangeListener != null && (currentProgress != oldProgress || forced)) {
            if (this.savedProgress == 2) {
                currentProgress = toDisplayProgress(currentProgress);
            }
            this.seekBarChangeListener.onProgressChanged(this, currentProgress, fromUser);
        }
    }

    void notifyStartTracking() {
        OnSeekbarChangeListener onSeekbarChangeListener = this.seekBarChangeListener;
        if (onSeekbarChangeListener != null) {
            onSeekbarChangeListener.onStartTrackingTouch(this);
        }
    }

    void notifyStopTracking() {
        OnSeekbarChangeListener onSeekbarChangeListener = this.seekBarChangeListener;
        if (onSeekbarChangeListener != null) {
            onSeekbarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Key codes 21 and 69 (left and minus) step down; 22, 70 and 81 (right, equals and plus) step
     * up; others go to the superclass. In RTL the direction is flipped, and each press moves
     * keyStep internal units with animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        int keyStep = this.keyStep;
        switch (keyCode) {
            case 21:
            case 69:
                keyStep = -keyStep;
                break;
            case 22:
            case 70:
            case 81:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        if (isLayoutRtl()) {
            keyStep = -keyStep;
        }
        if (setProgressFromUser(getProgressInternal() + keyStep, true, true, false)) {
            onProgressStepped();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnSeekBarChangeListener(OnSeekbarChangeListener onSeekBarChangeListener) {
        this.seekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Repeating the current value does nothing; a change reapplies colors at once.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        applySystemColor();
    }

    public void setAllowRefreshColorWhenAttach(boolean allowRefreshColorWhenAttach) {
        this.allowRefreshColorWhenAttach = allowRefreshColorWhenAttach;
    }

    /**
     * Becoming GONE (8) or INVISIBLE (4) hides the toast and drops its pending hide.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == 8 || visibility == 4) {
            cancelToastHide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            cancelToastHide();
        }
    }

    /**
     * The helper picks one of the four callbacks from followSystemColor and the system color
     * state; each one rebuilds the thumb, progress drawable and toast colors.
     */
    private void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                VigourSeekbar.this.applyDefaultColors();
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                VigourSeekbar.this.setSeekbarSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorList) {
                VigourSeekbar.this.setSeekbarSystemColorByDayModeRom14(colorList);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorList) {
                VigourSeekbar.this.setSeekbarSystemColorNightModeRom14(colorList);
            }
        });
    }

    /**
     * Priority for the progress drawable is the global theme, then colors from setProgressColors,
     * then the caller's drawable, then the theme main color; a main color of 0 leaves the drawable
     * as it is. The thumb and toast follow the same idea.
     */
    private void applyDefaultColors() {
        VLogUtils.d(TAG, "setSeekbarViewDefaultColor:" + this.globalThemeApplied + ",isSetProgressColor:" + this.progressColorSet + ",isProgressDrawableFromUser:" + this.userProgressSet + ",mUserProgressDrawable:" + this.userProgressDrawable);
        if (this.globalThemeApplied && this.globalProgressDrawable != null) {
            setProgressDrawableInternal(this.globalProgressDrawable);
        } else if (this.progressColorSet) {
            setProgressDrawableInternal(SeekbarDrawableUtils.buildProgressLayers(this.resContext, this.progressBgColor, this.progressMainColor, this.progressSecondColor, this.minHeight, this.enableBackgroundCorner, this.useDisableAlpha));
        } else if (this.userProgressSet && this.userProgressDrawable != null) {
            setProgressDrawableInternal(this.userProgressDrawable);
        } else {
            int mainThemeColor = VThemeIconUtils.getThemeMainColor(this.resContext);
            if (mainThemeColor != 0) {
                VLogUtils.d(TAG, "setSeekbarViewDefaultColor:mainThemeColor:" + Integer.toHexString(mainThemeColor));
                setProgressDrawableInternal(SeekbarDrawableUtils.buildProgressLayers(this.resContext, this.resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), mainThemeColor, this.resContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), this.minHeight, this.enableBackgroundCorner, this.useDisableAlpha));
            }
        }
        if (this.thumbColorSet) {
            applyThumbColors(this.gradientStartColor, this.gradientEndColor, this.gradientOrientation);
        } else if (this.userThumbSet && this.userThumb != null) {
            setThumbInternal(this.userThumb);
        } else {
            int mainThemeColor2 = VThemeIconUtils.getThemeMainColor(this.resContext);
            if (mainThemeColor2 != 0) {
                setThemeColor(mainThemeColor2);
            }
        }
        if (this.toastColorSet) {
            applyToastColor(this.toastColor, false);
            return;
        }
        int mainThemeColor3 = VThemeIconUtils.getThemeMainColor(this.resContext);
        // The toast uses, in order, the explicit color, the theme main color, or a default
        // resource color.
        int res = mainThemeColor3 != 0 ? mainThemeColor3 : this.resContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0);
        applyToastColor(res, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha is dimmed when disabling and restored to full when enabling again.
        if (!enabled && this.useDisableAlpha) {
            setAlpha(0.3f);
        } else if (this.useDisableAlpha) {
            setAlpha(1.0f);
        }
        super.setEnabled(enabled);
    }

    /**
     * Does nothing when getSystemPrimaryColor returns -1; otherwise that color drives the thumb,
     * the progress bar and the toast.
     */
    private void setSeekbarSystemColorRom13AndLess(float alpha) {
        int brandColor = VThemeIconUtils.getSystemPrimaryColor();
        if (brandColor == -1) {
            return;
        }
        setThemeColor(brandColor);
        int bgColor = this.resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        applyProgressColors(bgColor, brandColor);
        applyToastColor(brandColor, false);
    }

    /**
     * Uses fixed entries of colorList for the thumb, track background and tick colors; the track
     * background is a fixed resource color when the system supports blur.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] colorList) {
        VLogUtils.d(TAG, "setSeekbarSystemColorByDayModeRom14");
        final int brandColor = colorList[2];
        final int mixBgColor = colorList[11];
        setThemeColor(brandColor);
        int bgColor = VBlurUtils.isSystemSupportBlur() ? this.resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5) : mixBgColor;
        applyProgressColors(bgColor, brandColor);
        applyToastColor(brandColor, false);
        this.tickMarkDrawable = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), colorList[9], false, 0.0f);
        setTickMark(this.tickMarkDrawable);
    }

    /**
     * Same as the day-mode path with different list entries; the toast text turns black when
     * isBlackSystemColor reports so for this list.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] colorList) {
        VLogUtils.d(TAG, "setSeekbarSystemColorNightModeRom14");
        final int brandColor = colorList[1];
        final int mixBgColor = colorList[7];
        setThemeColor(brandColor);
        int bgColor = VBlurUtils.isSystemSupportBlur() ? this.resContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5) : mixBgColor;
        applyProgressColors(bgColor, brandColor);
        applyToastColor(brandColor, VThemeIconUtils.isBlackSystemColor(colorList));
        this.tickMarkDrawable = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), colorList[9], false, 0.0f);
        setTickMark(this.tickMarkDrawable);
    }

    /**
     * A single color makes a flat thumb: equal start and end colors, with -1 passed as the
     * gradient orientation.
     */
    private void setThemeColor(int themeColor) {
        int colorStart = themeColor;
        int colorEnd = themeColor;
        int gradientOrientation = -1;
        applyThumbColors(colorStart, colorEnd, gradientOrientation);
    }

    /**
     * The global theme thumb, when loaded, always wins over generated colors.
     */
    private void applyThumbColors(int colorStart, int colorEnd, int gradientOrientation) {
        if (this.globalThemeApplied && this.globalThumb != null) {
            setThumbInternal(this.globalThumb);
            return;
        }
        this.defaultThumbDrawable = SeekbarDrawableUtils.createThumbDrawableWithColors(this.resContext, colorStart, colorEnd, gradientOrientation);
        setThumbInternal(this.defaultThumbDrawable);
    }

    public void setThumbGradientColors(int colorStart, int colorEnd) {
        setThumbColors(colorStart, colorEnd, -1);
    }

    /**
     * The colors are stored and marked as set either way. While following an active system color,
     * they are not applied now and are used later by applyDefaultColors.
     */
    public void setThumbColors(int colorStart, int colorEnd, int gradientOrientation) {
        this.userThumbSet = false;
        this.thumbColorSet = true;
        this.gradientStartColor = colorStart;
        this.gradientEndColor = colorEnd;
        this.gradientOrientation = gradientOrientation;
        boolean systemColorApplied = VThemeIconUtils.isSystemColorModeEnable();
        int brandColor = VThemeIconUtils.getSystemPrimaryColor();
        if (this.followSystemColor && systemColorApplied && brandColor != -1) {
            return;
        }
        applyThumbColors(colorStart, colorEnd, gradientOrientation);
    }

    /**
     * The secondary layer is the primary color with its alpha scaled by 0.46.
     */
    private void applyProgressColors(int bgColor, int primaryColor) {
        if (this.globalThemeApplied && this.globalProgressDrawable != null) {
            setProgressDrawableInternal(this.globalProgressDrawable);
            return;
        }
        int secondaryColor = SeekbarDrawableUtils.adjustAlpha(primaryColor, 0.46f);
        this.defaultProgressDrawable = SeekbarDrawableUtils.buildProgressLayers(this.resContext, bgColor, primaryColor, secondaryColor, this.minHeight, this.enableBackgroundCorner, this.useDisableAlpha);
        setProgressDrawableInternal(this.defaultProgressDrawable);
    }

    /**
     * Stores the colors for applyDefaultColors and applies them unless a system color is in force.
     * No colors are stored when the global theme drawable is present.
     */
    public void setProgressColors(int bgColor, int primaryColor, int secondaryColor) {
        if (this.globalThemeApplied && this.globalProgressDrawable != null) {
            setProgressDrawableInternal(this.globalProgressDrawable);
            return;
        }
        this.userProgressSet = false;
        this.progressColorSet = true;
        this.progressBgColor = bgColor;
        this.progressMainColor = primaryColor;
        this.progressSecondColor = secondaryColor;
        boolean systemColorApplied = VThemeIconUtils.isSystemColorModeEnable();
        int brandColor = VThemeIconUtils.getSystemPrimaryColor();
        if (this.followSystemColor && systemColorApplied && brandColor != -1) {
            return;
        }
        setProgressDrawableInternal(SeekbarDrawableUtils.buildProgressLayers(this.resContext, bgColor, primaryColor, secondaryColor, this.minHeight, this.enableBackgroundCorner, this.useDisableAlpha));
        layoutThumb(getWidth(), getHeight());
    }

    /**
     * In mode 2 each tick is converted from display to internal units; there a null or empty array
     * leaves the previous ticks in place. The vibrator is fetched the first time ticks are given,
     * on API 23 and up.
     */
    public void setTickProgress(int[] tickProgresses) {
        if (this.savedProgress == 2) {
            if (tickProgresses != null && tickProgresses.length > 0) {
                this.tickProgresses = new int[tickProgresses.length];
                for (int i = 0; i < tickProgresses.length; i++) {
                    this.tickProgresses[i] = toInternalProgress(tickProgresses[i]);
                }
            }
        } else {
            this.tickProgresses = tickProgresses;
        }
        this.tickMarkDirty = true;
        if (tickProgresses != null && tickProgresses.length > 0) {
            if (this.vibrator == null && Build.VERSION.SDK_INT >= 23) {
                this.vibrator = getContext().getSystemService(Vibrator.class);
            }
        }
        invalidate();
    }

    /**
     * Unhooks the previous drawable and gives the new one this view as callback, the layout
     * direction and the current drawable state.
     */
    public void setTickMark(Drawable tickMark) {
        Drawable previous = this.tickMarkDrawable;
        if (previous != null) {
            previous.setCallback(null);
        }
        this.tickMarkDrawable = tickMark;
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

    /**
     * Draws the tick drawable once per tick by moving the canvas between tick positions rather
     * than computing each x afresh.
     */
    private void drawTickMarks(Canvas canvas) {
        if (this.tickProgresses == null) {
            return;
        }
        if (this.tickMarkDrawable != null) {
            if (this.tickMarkDirty) {
                this.tickMarkDirty = false;
            }
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            int numTicks = this.tickProgresses.length;
            if (numTicks <= 0) {
                return;
            }
            int w = this.tickMarkDrawable.getIntrinsicWidth();
            // Bounds are centred on the origin; a negative intrinsic size, as for a drawable
            // without one, falls back to a half size of 1.
            int halfW = w >= 0 ? w / 2 : 1;
            int halfH = 1;
            int h = this.tickMarkDrawable.getIntrinsicHeight();
            if (h >= 0) {
                halfH = h / 2;
            }
            this.tickMarkDrawable.setBounds(-halfW, -halfH, halfW, halfH);
            int contentWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
            // Pixels per progress unit: 500 px over a range of 100 is 5 px, so a tick at 40 with
            // min 0 is drawn 200 px from the start.
            float spacing = (float) contentWidth / (getMax() - getMinCompat());
            int saveCount = canvas.save();
            if (isLayoutRtl() && this.mirrorForRtl) {
                canvas.translate(contentWidth + getPaddingLeft() - halfW, getHeight() / 2.0f);
                canvas.translate((-spacing) * (this.tickProgresses[0] - getMinCompat()), 0.0f);
                for (int i = 0; i < numTicks; i++) {
                    // A tick exactly at max is pulled back by one tick width so it stays inside
                    // the track end.
                    if (i == numTicks - 1) {
                        if (this.tickProgresses[i] == getMax()) {
                            canvas.translate(w, 0.0f);
                        }
                        this.tickMarkDrawable.draw(canvas);
                    } else {
                        this.tickMarkDrawable.draw(canvas);
                        canvas.translate(-((this.tickProgresses[i + 1] - this.tickProgresses[i]) * spacing), 0.0f);
                    }
                }
            } else {
                canvas.translate(getPaddingLeft() + halfW, getHeight() / 2.0f);
                canvas.translate((this.tickProgresses[0] - getMinCompat()) * spacing, 0.0f);
                for (int i2 = 0; i2 < numTicks; i2++) {
                    if (i2 == numTicks - 1) {
                        if (this.tickProgresses[i2] == getMax()) {
                            canvas.translate(-w, 0.0f);
                        }
                        this.tickMarkDrawable.draw(canvas);
                    } else {
                        this.tickMarkDrawable.draw(canvas);
                        canvas.translate((this.tickProgresses[i2 + 1] - this.tickProgresses[i2]) * spacing, 0.0f);
                    }
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    public void setMinSlidingValue(int minSlidingValue) {
        this.minSlidingValue = minSlidingValue;
    }

    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        this.needMinSlidingValue = needMinSlidingValue;
    }

    /**
     * Vibrates only when a system property reports support and the haptic_feedback_enabled setting
     * is on, with 1 as the default when the setting is missing. The vibrator method is looked up
     * by reflection and any failure is only logged.
     */
    private void performHapticTick() {
        if (!this.hapticEnabled) {
            return;
        }
        boolean hasContactedHW = "1".equals(SeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0"));
        if (this.vibrator != null && hasContactedHW) {
            boolean feedbackEnabled = Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0;
            if (!feedbackEnabled) {
                return;
            }
            Class<?> vibratorClz = this.vibrator.getClass();
            try {
                Method m = vibratorClz.getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                if (m != null) {
                    m.invoke(this.vibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                VLogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Returns the progress moved onto a nearby tick, or unchanged. Taps snap to any tick within
     * tolerance; drags snap only onto a tick ahead in the direction of motion. tickSnapped reports
     * the outcome.
     */
    private float snapProgressToTicks(float internalProgress, boolean fromTouch) {
        this.tickSnapped = false;
        int[] iArr = this.tickProgresses;
        if (iArr == null) {
            return internalProgress;
        }
        if (!this.snapToTicks) {
            return internalProgress;
        }
        int width = getWidth() - getPaddingEnd();
        int paddingStart = getPaddingStart();
        int realWidth = width - paddingStart;
        if (realWidth > 0) {
            int diff = getMax() - getMinCompat();
            // Example: range 100, 600 px of track and 10 dp = 30 px give a tap tolerance of 3000 /
            // 600 = 5 units; the integer division can yield 0, which disables snapping.
            int dp2Px = VResUtils.dp2Px(fromTouch ? 10 : 2);
            this.snapTolerance = (diff * dp2Px) / realWidth;
        } else {
            this.snapTolerance = (getMax() - getMinCompat()) / 100;
        }
        if (fromTouch) {
            for (int tickProgress : this.tickProgresses) {
                if (Math.abs(internalProgress - tickProgress) < this.snapTolerance) {
                    internalProgress = tickProgress;
                    this.tickSnapped = true;
                }
            }
        } else {
            // True when the finger moved towards smaller x. In a left-to-right layout that snaps
            // onto a tick below the progress; otherwise onto a tick above it, and RTL reverses
            // both.
            boolean scrollingForward = this.lastTouchX < this.previousTouchX;
            this.previousTouchX = this.lastTouchX;
            // While dragging, only snap onto a tick the thumb is moving towards.
            for (int tickProgress2 : this.tickProgresses) {
                if (Math.abs(internalProgress - tickProgress2) < this.snapTolerance) {
                    if (isLayoutRtl() && this.mirrorForRtl) {
                        if (scrollingForward) {
                            if (internalProgress < tickProgress2) {
                                this.tickSnapped = true;
                            }
                        } else if (internalProgress > tickProgress2) {
                            this.tickSnapped = true;
                        }
                    } else if (scrollingForward) {
                        if (internalProgress > tickProgress2) {
                            this.tickSnapped = true;
                        }
                    } else if (internalProgress < tickProgress2) {
                        this.tickSnapped = true;
                    }
                    if (this.tickSnapped) {
                        internalProgress = tickProgress2;
                    }
                }
            }
        }
        return internalProgress;
    }

    public void setProgressChangeImmediately(boolean progressChangeImmediately) {
        this.progressChangeImmediately = progressChangeImmediately;
    }

    /**
     * Exposes the view as a SeekBar to accessibility services, with scroll actions available only
     * away from each end.
     */
    public void setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                int progress;
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (VigourSeekbar.this.isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    progress = VigourSeekbar.this.getProgressInternal();
                    // A custom state description is set only when followSystemTalkback is off and
                    // the API is 30 or up; talkbackCallback supplies it, otherwise the raw
                    // internal progress is used.
                    if (!VigourSeekbar.this.followSystemTalkback && Build.VERSION.SDK_INT >= 30) {
                        if (VigourSeekbar.this.talkbackCallback != null) {
                            info.unwrap().setStateDescription(VigourSeekbar.this.talkbackCallback.getTalkbackDescription(progress));
                        } else {
                            info.unwrap().setStateDescription("" + progress);
                        }
                    }
                    // The builder is reused across calls, so it is cleared before the role text is
                    // assembled.
                    VigourSeekbar.this.roleDescriptionBuilder.setLength(0);
                    if (!TextUtils.isEmpty(VigourSeekbar.this.broadcastComponentName)) {
                        VigourSeekbar.this.roleDescriptionBuilder.append(VigourSeekbar.this.broadcastComponentName).append(",");
                    }
                    VigourSeekbar.this.roleDescriptionBuilder.append(VResUtils.getString(VigourSeekbar.this.resContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(VigourSeekbar.this.roleDescriptionBuilder.toString());
                    if (progress > VigourSeekbar.this.getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < VigourSeekbar.this.getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= VigourSeekbar.this.getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= VigourSeekbar.this.getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            boolean isActionAllowed() {
                return !VigourSeekbar.this.isIndeterminate() && VigourSeekbar.this.isEnabled();
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED; scrollEventActive is true only for
                // that event type.
                if (event.getEventType() == 32768) {
                    VigourSeekbar.this.scrollEventActive = true;
                } else {
                    VigourSeekbar.this.scrollEventActive = false;
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!VigourSeekbar.this.isEnabled()) {
                    return false;
                }
                if (VigourSeekbar.this.getProgressInternal() <= VigourSeekbar.this.getMinCompat() && action == 8192) {
                    return false;
                }
                if (VigourSeekbar.this.getProgressInternal() >= VigourSeekbar.this.getMax() && action == 4096) {
                    return false;
                }
                if ((action == 4096 || action == 8192) && isActionAllowed()) {
                    // Each accessibility scroll moves by a twentieth of the range.
                    int increment = Math.max(1, Math.round((VigourSeekbar.this.getMax() - VigourSeekbar.this.getMinCompat()) / 20.0f));
                    if (action == 8192) {
                        increment = -increment;
                    }
                    // Example: range 100 steps by 5; range 4 rounds to 0, which the max of 1 lifts
                    // to a single unit.
                    int target = VigourSeekbar.this.getProgressInternal() + increment;
                    if (VigourSeekbar.this.needMinSlidingValue) {
                        target = Math.max(VigourSeekbar.this.minSlidingValue, VigourSeekbar.this.getProgressInternal() + increment);
                    }
                    if (VigourSeekbar.this.useAllCallbackForAccessibility) {
                        VigourSeekbar.this.notifyStartTracking();
                    }
                    if (VigourSeekbar.this.setProgressFromUser(target, true, true, false)) {
                        if (VigourSeekbar.this.useAllCallbackForAccessibility) {
                            VigourSeekbar.this.notifyStopTracking();
                        }
                        VigourSeekbar.this.onProgressStepped();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    public void setUseAllCallbackForAccessibility(boolean useAllCallbackForAccessibility) {
        this.useAllCallbackForAccessibility = useAllCallbackForAccessibility;
    }

    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        this.followSystemTalkback = followSystemTalkback;
    }

    public void setTalkbackCallback(TalkbackCallback talkbackCallback) {
        this.talkbackCallback = talkbackCallback;
    }

    public void setBroadcastComponentName(String broadcastComponentName) {
        this.broadcastComponentName = broadcastComponentName;
    }

    /**
     * Selects the progress mode held in savedProgress; mode 2 turns on display-range conversion
     * for progress, ticks, listeners and the toast.
     */
    public void setCalculateMode(int calculateMode) {
        this.savedProgress = calculateMode;
    }

    /**
     * Colors are refreshed on attach unless turned off, so theme changes made while detached show
     * up.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.allowRefreshColorWhenAttach) {
            applySystemColor();
        }
    }

    /**
     * With a custom anchor the toast is hidden at once; in the content frame it fades out; a popup
     * is dismissed. Pending hides are removed first.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.handler.removeCallbacks(this.hideToastTask);
        if (this.customAnchor != null) {
            this.toastDismissing = false;
            View view = this.toastView;
            view.setTranslationX(view.getTranslationX());
            View view2 = this.toastView;
            view2.setTranslationY(view2.getTranslationY());
            this.toastView.setVisibility(4);
        } else if (isToastAnchored()) {
            hideToastAnimated();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The toast view is inflated once and moved to its container on each call, so changing the
     * anchor rebuilds only the placement.
     */
    private void setupToast() {
        int defaultToastColor = R.color.torviria_vseekbar_toast_color_rom14_0;
        boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        this.followRadius = followSystemFillet;
        if (this.toastView == null) {
            this.toastView = LayoutInflater.from(this.resContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, (ViewGroup) null);
        }
        View view = this.toastView;
        // A view can have only one parent, so it is detached from the old container before being
        // added to a new one.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) this.toastView.getParent()).removeView(this.toastView);
        }
        this.contentFrame = null;
        this.toastPopup = null;
        // The toast lives in a custom anchor, in the activity content frame, or else in a popup window.
        if (this.customAnchor != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
            this.customAnchor.addView(this.toastView, layoutParams);
            this.toastView.setVisibility(4);
        } else if ((getContext() instanceof Activity) && (((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout)) {
            this.contentFrame = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-2, -2);
            this.contentFrame.addView(this.toastView, layoutParams2);
            this.toastView.setVisibility(4);
        } else {
            this.toastPopup = new PopupWindow(this.toastView, -2, -2);
            this.toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }
        // The vertical gap is 2 dp in pixels; measureToastPosition keeps this space between the
        // toast and the bar.
        this.toastVerticalGap = (int) (this.resContext.getResources().getDisplayMetrics().density * 2.0f);
        this.toastColorId = VGlobalThemeUtils.getGlobalIdentifier(this.resContext, defaultToastColor, this.globalThemeApplied, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        // The text view is set up only on the first call; later anchor changes reuse it with its
        // weight, width and color.
        if (this.toastTextView == null) {
            this.toastTextView = (TextView) this.toastView.findViewById(R.id.torviria_toast_textview);
            VReflectionUtils.setNightMode(this.toastTextView, 0);
            if (VRomVersionUtils.getMergedRomVersion(this.resContext) >= 14.0f) {
                VTextWeightUtils.setTextWeight60(this.toastTextView);
            }
            updateToastWidth();
            if (this.globalThemeApplied && this.toastColorId > 0 && this.toastTextView != null && this.toastTextView.getBackground() != null) {
                this.toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(this.resContext, this.toastColorId), PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    /**
     * Makes the toast wide enough for the text shown at max plus left padding on both sides, so it
     * does not resize while the value changes.
     */
    private void updateToastWidth() {
        int minWidth = VResUtils.getDimensionPixelSize(this.resContext, R.dimen.torviria_abs_seekbar_new_style_toast_min_width);
        int paddingLeft = VResUtils.getDimensionPixelSize(this.resContext, R.dimen.torviria_abs_seekbar_new_style_toast_padding_left);
        int maxWidth = ((int) this.toastTextView.getPaint().measureText(formatProgressText(getMax()))) + (paddingLeft * 2);
        if (this.toastTextView != null) {
            VViewUtils.setMinimumWidth(this.toastTextView, Math.max(minWidth, maxWidth));
        }
    }

    private void hideToastPopup() {
        if (isToastAnchored()) {
            hideToastAnimated();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
    }

    /**
     * Removes any pending delayed hide and hides the toast right away.
     */
    public void cancelToastHide() {
        if (this.handler != null && this.hideToastTask != null) {
            this.handler.removeCallbacks(this.hideToastTask);
        }
        if (isToastAnchored()) {
            hideToastAnimated();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
    }

    /**
     * Converts a position relative to this view into one relative to the toast's container, using
     * both screen locations. Example: a view at x 100 in a container at x 20 turns pos x 50 into
     * 130, less the anchor's start padding.
     */
    private int[] computeToastLocation(int[] pos) {
        int[] toastPos = new int[2];
        if (this.customAnchor != null) {
            this.customAnchor.getLocationOnScreen(toastPos);
        } else {
            this.contentFrame.getLocationOnScreen(toastPos);
        }
        int contentX = toastPos[0];
        int contentY = toastPos[1];
        int[] selfPos = new int[2];
        getLocationOnScreen(selfPos);
        int selfX = selfPos[0];
        int selfY = selfPos[1];
        return new int[]{((pos[0] + selfX) - contentX) - (this.customAnchor == null ? 0 : this.customAnchor.getPaddingStart()), ((pos[1] + selfY) - contentY) - (this.customAnchor == null ? 0 : this.customAnchor.getPaddingTop())};
    }

    /**
     * In RTL the negative x measured from the end is flipped and shifted by thumbOffset into a
     * start margin with no clamping; otherwise x is clamped to stay visible.
     */
    private void placeToastView(int[] position) {
        int posX;
        if (isLayoutRtl() && this.mirrorForRtl) {
            posX = -position[0] - this.thumbOffset;
        } else {
            posX = clampToastX(position[0]);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.toastView.getLayoutParams();
        if (lp != null) {
            lp.setMarginStart(posX);
            lp.topMargin = position[1];
            this.toastView.setLayoutParams(lp);
        }
    }

    /**
     * Example: a 300 px anchor, an 80 px toast and x 250 give 300 − 80 = 220. Without an anchor
     * the screen width less toastRightPadding is the limit, and negative x becomes 0.
     */
    private int clampToastX(int posX) {
        if (posX < 0) {
            return 0;
        }
        if (this.customAnchor != null) {
            if (this.toastView.getMeasuredWidth() + posX > this.customAnchor.getMeasuredWidth()) {
                return this.customAnchor.getMeasuredWidth() - this.toastView.getMeasuredWidth();
            }
            return posX;
        } else if (this.toastView.getMeasuredWidth() + posX + this.toastRightPadding <= VDeviceUtils.getScreenWidth(this.resContext)) {
            return posX;
        } else {
            return (VDeviceUtils.getScreenWidth(this.resContext) - this.toastView.getMeasuredWidth()) - this.toastRightPadding;
        }
    }

    /**
     * Shows the toast if hidden and, in every case, reposts the delayed hide. progressOverride of
     * 0 or more replaces the value shown, which lets a tap show its target early.
     */
    private void showToast(int displayX, int progress, int progressOverride) {
        if (progressOverride >= 0) {
            progress = progressOverride;
        }
        setToastContent(progress);
        int[] position = new int[2];
        measureToastPosition(position, displayX);
        if (!this.toastContentValid) {
            hideToastPopup();
            return;
        }
        if (isAttachedToWindow() && !isToastShowing()) {
            if (isToastAnchored()) {
                showToastAnimated(computeToastLocation(position));
            } else {
                // showAsDropDown is posted to run after the current frame; position holds offsets
                // from the view's bottom-left corner.
                post(new Runnable() {
                    @Override
                    public void run() {
                        VigourSeekbar.this.toastPopup.showAsDropDown(VigourSeekbar.this, position[0], position[1]);
                        if (VigourSeekbar.this.toastView != null) {
                            Animation show_animation = AnimationUtils.loadAnimation(VigourSeekbar.this.resContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                            VigourSeekbar.this.toastView.startAnimation(show_animation);
                        }
                    }
                });
            }
        }
        this.handler.removeCallbacks(this.hideToastTask);
        this.handler.postDelayed(this.hideToastTask, this.toastDurationMillis);
    }

    /**
     * Updates text and position only while the toast is shown, pushing the hide back each time.
     */
    private void updateToast(int displayX, int progress, int progressOverride) {
        if (progressOverride >= 0) {
            progress = progressOverride;
        }
        setToastContent(progress);
        int[] position = new int[2];
        measureToastPosition(position, displayX);
        if (!this.toastContentValid) {
            hideToastPopup();
        } else if (isToastShowing()) {
            if (isToastAnchored()) {
                placeToastView(computeToastLocation(position));
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        VigourSeekbar.this.toastPopup.update(VigourSeekbar.this, position[0], position[1], -1, -1);
                    }
                });
            }
            this.handler.removeCallbacks(this.hideToastTask);
            this.handler.postDelayed(this.hideToastTask, this.toastDurationMillis);
        }
    }

    /**
     * toastContentValid records whether the text was set; callers hide the toast when it was not.
     */
    private void setToastContent(int progress) {
        this.toastContentValid = false;
        if (this.toastTextView != null) {
            this.toastTextView.setText(formatProgressText(progress));
            this.toastContentValid = true;
        }
    }

    /**
     * A formatter gets the display value. Otherwise the text is a percentage: progress 30 of max
     * 200 shows 15. In mode 2 it is progress / max × (max − realMin): 100 of 200 with realMin 50
     * shows 75.
     */
    private String formatProgressText(int progress) {
        if (this.toastListener != null) {
            int displayProgress = this.savedProgress == 2 ? toDisplayProgress(progress) : progress;
            return this.toastListener.format(displayProgress);
        }
        int percent = (progress * 100) / getMax();
        String content = percent + "";
        if (this.savedProgress == 2) {
            int displayProgress3 = (int) (((float) progress / getMax()) * (getMax() - getRealMin()));
            String content2 = displayProgress3 + "";
            return content2;
        }
        return content;
    }

    /**
     * Centres the toast on displayX, so x 200 with an 80 px toast gives 160, and places it above
     * the bar: in a container it sits one gap above, while a popup anchored below the view also
     * subtracts the view height.
     */
    private void measureToastPosition(int[] position, int displayX) {
        if (this.toastView.getMeasuredWidth() == 0 || this.toastView.getMeasuredHeight() == 0) {
            this.toastView.measure(0, 0);
        }
        position[0] = displayX - (this.toastView.getMeasuredWidth() / 2);
        position[1] = (isToastAnchored() ? -this.toastVerticalGap : (-this.toastVerticalGap) - getHeight()) - this.toastView.getMeasuredHeight();
    }

    /**
     * Popups report their own state; in-layout toasts count as shown only while the view is
     * VISIBLE (0).
     */
    private boolean isToastShowing() {
        if ((this.toastPopup != null && this.toastPopup.isShowing()) || ((this.contentFrame != null || this.customAnchor != null) && this.toastView.getVisibility() == 0)) {
            return true;
        }
        return false;
    }

    private boolean isToastAnchored() {
        return this.contentFrame != null || this.customAnchor != null;
    }

    /**
     * Does nothing unless toastEnabled is set. A negative progress means use the current internal
     * progress, which is then raised to minSlidingValue when that floor applies.
     */
    private void updateToastPosition(int progressOverride, int progress) {
        int startX;
        if (!this.toastEnabled) {
            return;
        }
        int internalProgressValue;
        if (progress < 0) {
            internalProgressValue = getProgressInternal();
        } else {
            internalProgressValue = progress;
        }
        if (this.needMinSlidingValue) {
            internalProgressValue = Math.max(internalProgressValue, this.minSlidingValue);
        }
        int pbarWidth = getWidth();
        int pbarPadding = (pbarWidth - getPaddingLeft()) - getPaddingRight();
        float range = getMax() - getMinCompat();
        float progressRatio = (internalProgressValue - getMinCompat()) / range;
        float minRatio = (this.minSlidingValue - getMinCompat()) / range;
        float rawPosition = minRatio * pbarPadding + getPaddingLeft();
        // Only a drag with a recorded x follows the finger; taps and key or animation updates
        // place the toast from the progress ratio.
        if (this.touchPressed && this.lastTouchX != -10000.0f) {
            // Follow the finger, kept inside the track and past the minimum sliding value.
            if (this.needMinSlidingValue) {
                if (this.lastTouchX <= rawPosition) {
                    this.lastTouchX = rawPosition;
                } else if (this.lastTouchX <= getPaddingLeft()) {
                    this.lastTouchX = getPaddingLeft();
                }
            } else if (this.lastTouchX <= getPaddingLeft()) {
                this.lastTouchX = getPaddingLeft();
            }
            if (this.lastTouchX >= pbarWidth - getPaddingRight()) {
                this.lastTouchX = pbarWidth - getPaddingRight();
            }
            if (isLayoutRtl() && this.mirrorForRtl) {
                startX = -pbarWidth + (int) this.lastTouchX;
            } else {
                startX = (int) this.lastTouchX;
            }
        } else if (isLayoutRtl() && this.mirrorForRtl) {
            startX = -((int) (progressRatio * pbarPadding)) - getPaddingRight();
        } else {
            startX = ((int) (progressRatio * pbarPadding)) + getPaddingLeft();
        }
        if (!isToastShowing()) {
            showToast(startX, internalProgressValue, progressOverride);
        } else {
            updateToast(startX, internalProgressValue, progressOverride);
        }
    }

    /**
     * Stores the color for applyDefaultColors; while an active system color is followed it is not
     * applied now.
     */
    public void setToastColor(int color) {
        this.toastColorSet = true;
        this.toastColor = color;
        boolean systemColorApplied = VThemeIconUtils.isSystemColorModeEnable();
        int brandColor = VThemeIconUtils.getSystemPrimaryColor();
        if (this.followSystemColor && systemColorApplied && brandColor != -1) {
            return;
        }
        applyToastColor(color, false);
    }

    /**
     * Builds a fresh rectangle background each time, shape 0 being a rectangle; the global theme
     * color overrides the given one, and black text is set only for the black-system-color case.
     */
    private void applyToastColor(int color, boolean isBlackSystemColor) {
        if (this.toastTextView != null) {
            GradientDrawable toastBg = new GradientDrawable();
            toastBg.setShape(0);
            toastBg.setCornerRadius(VResUtils.dp2Px(0));
            if (this.globalThemeApplied && this.toastColorId > 0) {
                toastBg.setColor(VResUtils.getColor(this.resContext, this.toastColorId));
                this.toastTextView.setBackground(toastBg);
            } else {
                toastBg.setColor(color);
                this.toastTextView.setBackground(toastBg);
                if (isBlackSystemColor) {
                    this.toastTextView.setTextColor(Color.parseColor("#000000"));
                }
            }
            updateToastRadius();
        }
    }

    public void setToastTextColor(int color) {
        if (this.toastTextView != null) {
            this.toastTextView.setTextColor(color);
        }
    }

    public void setToastListener(VProgressSeekbarCompat.ToastTextFormatter toastListener) {
        this.toastListener = toastListener;
        updateToastWidth();
    }

    /**
     * Fillet levels 0 to 3 map to 3, 8, 11 and 15 dp; other levels use 8 dp.
     */
    private void setToastRadius(int radiusLevel) {
        int radius;
        if (this.toastTextView != null && this.toastView != null) {
            switch (radiusLevel) {
                case 0:
                    radius = 3;
                    break;
                case 1:
                default:
                    radius = 8;
                    break;
                case 2:
                    radius = 11;
                    break;
                case 3:
                    radius = 15;
                    break;
            }
            setViewRoundedCorners(this.toastView, VResUtils.dp2Px(radius));
        }
    }

    /**
     * Clips the toast to a rounded outline sized from the view at each outline query, so later
     * size changes keep the same radius.
     */
    private void setViewRoundedCorners(View view, float radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view2, Outline outline) {
                    outline.setRoundRect(0, 0, view2.getWidth(), view2.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    public void setEnableBackgroundCorner(boolean enableBackgroundCorner) {
        this.enableBackgroundCorner = enableBackgroundCorner;
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        this.useDisableAlpha = useDisableAlpha;
    }

    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        updateToastRadius();
    }

    /**
     * Without followRadius the toast uses level 1 (8 dp); with it the system fillet level is used.
     */
    protected void updateToastRadius() {
        if (!this.followRadius) {
            setToastRadius(1);
        } else {
            setToastRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    /**
     * The toast is placed and made visible when the show animation starts, so it never appears at
     * an old position.
     */
    private void showToastAnimated(final int[] position) {
        if (this.toastEnabled && isToastAnchored()) {
            this.toastDismissing = false;
            Animation show_animation = AnimationUtils.loadAnimation(this.resContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
            show_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    VigourSeekbar.this.placeToastView(position);
                    VigourSeekbar.this.toastView.setVisibility(0);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VigourSeekbar.this.toastView.setVisibility(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.toastView.startAnimation(show_animation);
        }
    }

    private void hideToastAnimated() {
        // toastDismissing stops a second fade from starting while one is running; the view turns
        // INVISIBLE only when the fade ends.
        if (this.toastEnabled && isToastAnchored() && this.toastView.getVisibility() == 0 && !this.toastDismissing) {
            this.toastDismissing = true;
            Animation dismiss_animation = AnimationUtils.loadAnimation(this.resContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
            dismiss_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VigourSeekbar.this.toastDismissing = false;
                    VigourSeekbar.this.toastView.setTranslationX(VigourSeekbar.this.toastView.getTranslationX());
                    VigourSeekbar.this.toastView.setTranslationY(VigourSeekbar.this.toastView.getTranslationY());
                    VigourSeekbar.this.toastView.setVisibility(4);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.toastView.startAnimation(dismiss_animation);
        }
    }

    /**
     * With isCurrentView the toast goes into the anchor's root view, otherwise into its parent,
     * falling back to the anchor itself; setupToast then moves the toast there.
     */
    public void setAnchorView(ViewGroup anchorView, boolean isCurrentView) {
        if (isCurrentView) {
            if (anchorView.getRootView() instanceof ViewGroup) {
                this.customAnchor = (ViewGroup) anchorView.getRootView();
            }
        } else if (anchorView.getParent() instanceof ViewGroup) {
            this.customAnchor = (ViewGroup) anchorView.getParent();
        }
        if (this.customAnchor == null) {
            this.customAnchor = anchorView;
        }
        setupToast();
    }

    public void setCustomAnchor(ViewGroup pTextViewAnchor) {
        setAnchorView(pTextViewAnchor, false);
    }

    public void setToastLeftPadding(int toastLeftPadding) {
        this.toastLeftPadding = toastLeftPadding;
    }

    public void setToastRightPadding(int toastRightPadding) {
        this.toastRightPadding = toastRightPadding;
    }

    /**
     * Empty hook that runs after a key press or accessibility scroll changes progress.
     */
    void onProgressStepped() {
    }

    /**
     * Runs after each show or update delay; while a finger is still down the toast stays, and the
     * next update reposts the task.
     */
    private class HideToastTask implements Runnable {
        @Override
        public void run() {
            if (VigourSeekbar.this.isToastAnchored()) {
                if (!VigourSeekbar.this.dragging) {
                    VigourSeekbar.this.hideToastAnimated();
                }
            } else if (VigourSeekbar.this.toastPopup != null && VigourSeekbar.this.toastPopup.isShowing() && !VigourSeekbar.this.dragging) {
                VigourSeekbar.this.toastPopup.dismiss();
            }
        }
    }

    /**
     * The listener receives display values in mode 2; a tap produces start, one forced change and
     * stop, while a drag reports each changed value.
     */
    public interface OnSeekbarChangeListener {
        void onStartTrackingTouch(VigourSeekbar seekBar);

        void onProgressChanged(VigourSeekbar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VigourSeekbar seekBar);
    }
}
