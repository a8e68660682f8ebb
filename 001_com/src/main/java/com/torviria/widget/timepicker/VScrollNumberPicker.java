/*
 * Draws a vertical wheel of strings, usually numbers, around a highlighted middle band, and moves
 * it by drag, fling, tap or accessibility action. Touch input in onTouchEvent changes
 * scrollOffsetY directly or starts the scroller, then posts run(), which re-posts itself each
 * frame, copies the scroller's position into scrollOffsetY and invalidates. onDraw maps
 * scrollOffsetY and the base index selectedItemPosition to the visible items, bending them onto a
 * cylinder when curved is set. When the scroller has stopped, updateSelectedPosition turns the
 * offset into currentItemPosition and notifies the listeners. itemHeight comes from onSizeChanged,
 * so layout must run before any scrolling has an effect. Haptic and sound feedback run on a
 * background HandlerThread that is created on attach, or lazily from onDraw, and released on
 * detach.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.timepicker.scroll.DisplayUtils;
import com.torviria.widget.timepicker.scroll.ScrollerWrapper;
import com.vivo.springkit.utils.DeviceUtils2;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数字滚动选择器。
 */
public class VScrollNumberPicker extends View implements Runnable {
    /**
     * Thresholds compared with romVersion, which DisplayUtils reads once in the constructor. They
     * choose the default style, the typeface, the scroller type, the item colors and whether
     * tapping an item scrolls to it.
     */
    private static final float ROM_VERSION_14 = 14.0F;
    private static final float ROM_VERSION_13 = 13.0F;
    private static final float ROM_VERSION_15 = 15.0F;
    /**
     * Static, so setDebug on any one picker turns logging on or off for every instance.
     */
    private static boolean debugEnabled = VLogUtils.sIsDebugOn;
    /**
     * Read once when the class loads, from a system property. Only the exact value "1" turns on
     * the reflective vibration call in playVibration.
     */
    private static final boolean lraSupported = "1".equals(VSystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
    //数字可见的个数
    private int drawnItemCount;
    //半个数字可见的个数
    private int halfDrawnItemCount;
    //控件宽度
    private int itemWidth;
    //数字高度
    private int textMaxHeight;
    //每个数字高度
    private int itemHeight;
    //一半数字高度
    private int halfItemHeight;
    //控件半径
    private int wheelRadius;
    /**
     * Index into data of the item most recently settled in the middle, written only by
     * updateSelectedPosition, setSelectedItemPosition and setData. selectedItemPosition is instead
     * the base index from which scrollOffsetY is counted.
     */
    private int currentItemPosition;//当前选中的item的位置
    private OnSelectChangedListener selectChangedListener;
    /**
     * Filled by updateBoundaryTexts. onDraw compares the centered text with these strings to fire
     * OnIndexBoundaryListener when the wheel wraps past boundaryIndex.
     */
    private String boundaryStartText, boundaryEndText;
    private int unitTextWidth;
    /**
     * Custom color, or the resource default when the custom value is 0, as worked out by
     * refreshItemColors. They are used unless the global theme replaces them.
     */
    private int resolvedSelectedColor, resolvedItemColor, resolvedUnitColor;
    /**
     * Colors set by the caller, 0 means the default color is used.
     */
    private int customSelectedColor, customItemColor, customUnitColor;
    //最小滚动Y
    private int minFlingY;
    //最大滚动Y
    private int maxFlingY;
    //滚动基线center x，y
    private int centerX, centerY;
    //绘制文字center x，y
    private int drawnCenterX, drawnCenterY;
    //滚动y偏移
    private int scrollOffsetY;
    /**
     * lastTouchY is the reference for incremental drag deltas. downY and downX are fixed at
     * ACTION_DOWN; downY decides tap detection and the final scroll direction.
     */
    private int lastTouchY;
    private int downY, downX;
    //判断为点击的最大滑动距离
    private int clickSlop = 1;
    //是否设置等宽
    private boolean sameWidth;
    private boolean indicator;
    private boolean curtain;
    private boolean atmospheric;
    private boolean cyclic;//是否可循环滚动
    //是否绘制弧形文字
    private boolean curved;
    /**
     * When true, onDraw scales each item's text size between itemTextSizeMin and itemTextSize
     * according to its distance from the center.
     */
    private boolean textSizeChanged;
    /**
     * Set when a touch or stopScrolling aborts a running scroll, so run() does not commit a
     * selection. ACTION_UP and ACTION_CANCEL clear it again.
     */
    private boolean stopRequested;//是否停止滑动
    /**
     * Zero keeps onDraw from sending feedback messages when the centered text changes. Any other
     * value enables them.
     */
    private int vibrateNumber = 0;
    private Vibrator vibrator;
    /**
     * Feedback runs on this thread's looper so the reflective vibrator call and sound playback
     * stay off the UI thread.
     */
    private HandlerThread vibrateThread;
    private Handler vibrateHandler;
    private Method vibrateProMethod;
    private Context context;
    private float density;
    private float romVersion;
    /**
     * The index reported as the old value in the next notifySelectChanged call.
     * updateSelectedPosition clamps it if the data has since shrunk.
     */
    private int previousPosition;
    /**
     * True after an ACTION_UP whose velocity passed minFlingVelocity. computeFlingOffset reads it
     * for the 60-item snapping rule, and run() reads it to abort at targetPosition.
     */
    private boolean flinging = false;
    /**
     * True when the finger, or the fling target, moves toward smaller y. onDraw uses it to choose
     * which boundary text to test, and run() uses it for the direction of the one-pixel creep.
     */
    private boolean scrollingUp;
    private int unitTextGap;
    private int boundaryIndex = 0;
    /**
     * Text last drawn in the middle band. Comparing against it makes the boundary callback fire
     * once on entering the boundary text rather than on every frame.
     */
    private String lastDrawnText = "";
    private boolean showUnitText = false;
    /**
     * Smallest text size as a fraction of itemTextSize. For example, 36 px gives (int)(36 × 0.65)
     * = 23 px.
     */
    private float minTextRatio = 0.65f;
    private int soundStreamId = 0;
    /**
     * Time of the last sound playback. playVibration measures the gap from it to choose vibration
     * strength and sound volume.
     */
    private long lastVibrateTime = 0;
    /**
     * Guards soundPool between playback on the feedback thread and stop and release in
     * onDetachedFromWindow.
     */
    private final Object soundLock = new Object();
    /**
     * Amount by which text is shifted left when the space right of the text anchor cannot fit the
     * unit text. onDraw recomputes it per item when the unit is shown.
     */
    private int unitTextOffset = 0;
    /**
     * When true, run() reports the selection on every scroll frame instead of only when the
     * scroller stops.
     */
    private boolean scrollCallback = false;
    /**
     * The dash string last drawn for an empty start or end item. updateSelectedPosition reports it
     * in place of the real text of that item.
     */
    private String emptyPlaceholder = "--";
    /**
     * With cyclic off, these make the first or last item draw as dashes and be reported as
     * emptyPlaceholder.
     */
    private boolean startEmptyStatus = false;
    private boolean endEmptyStatus = false;
    /**
     * When true, every item is drawn with unitText appended, except empty or all-dash items, and
     * the separate unit label is hidden.
     */
    private boolean wholeUnitText = false;
    private boolean globalThemeEnabled;
    /**
     * Created lazily by getCurrentNumberFormat and replaced in onConfigurationChanged. It renders
     * numbers in locale digits for the languages listed in usesLocalNumerals.
     */
    private NumberFormat numberFormat;
    private Locale locale;
    /**
     * In numeric mode storageNumberList keeps the original digit strings by index, so
     * notifySelectChanged can report them even when data holds locale digits.
     */
    private boolean numericMode;
    private List<String> storageNumberList = new ArrayList<>();
    /**
     * Tap targets of the visible items, keyed by each item's offset from the middle (negative
     * above, positive below). onDraw fills them only while the scroller is idle, and onTouchEvent
     * reads them on a tap. A concurrent map lets the touch loop iterate while a draw may be adding
     * entries.
     */
    private ConcurrentHashMap<RectF, Integer> itemRects = new ConcurrentHashMap<>();
    /**
     * Cleared when an ACTION_DOWN stops a running scroll, so that gesture cannot count as a tap.
     */
    private boolean clickEnabled = true;
    /**
     * Enables tap-to-scroll in onTouchEvent. Both the constructor and setSlidePosition keep it
     * false below version 15.
     */
    private boolean slidePosition;
    /**
     * Keeps soundEnabled in step with the global ringer setting. The Handler binds to the looper
     * of the thread that constructs the view, and the observer is registered only between attach
     * and detach.
     */
    private ContentObserver ringerObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // A missing setting reads as 0. The flag is true whenever the ringer mode is anything
            // other than normal, and playVibration plays sound only while it is false.
            soundEnabled = Settings.Global.getInt(context.getContentResolver(), "mode_ringer", 0) != AudioManager.RINGER_MODE_NORMAL;
        }
    };
    private ContentObserver hapticObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // A missing setting reads as 1, which counts as enabled.
            hapticEnabled = Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        }
    };
    /**
     * Paint object for drawing text.
     */
    private Paint textPaint;

    /**
     * Paint object for drawing the unit of text.
     */
    private Paint unitPaint;
    //最大文字宽度
    private int maxTextWidth = 0;
    //数字"0"的宽度
    private int digitWidth;

    /**
     * textWidth = 4 digit widths × this rate. For example, a digit width of 20 gives 8 px, used as
     * the rotation pivot shift for alignment 0.
     */
    private float textWidthRate = 0.1f;
    /**
     * Set curtain rate ,default value is 0.4F
     */
    private float curtainRate = 0.4f;


    /**
     * setScrollItemPositionByIndex设置的基准下标
     */
    private int baseIndex = 0;


    /**
     * Visible rect of scroll view.
     */
    private Rect visibleRect;
    /**
     * Top indicator rect of scroll view.
     */
    private Rect topIndicatorRect;
    /**
     * Bottom indicator rect of scroll view.
     */
    private Rect bottomIndicatorRect;
    /**
     * Curtain rect of scroll view.
     */
    private Rect curtainRect;
    /**
     * The camera used to transform things in 3D.
     * 绘制3D变换的camera
     */
    private Camera camera;
    /**
     * The matrix for 3D transformation.
     * 变换使用的matrix
     */
    private Matrix rotationMatrix;
    /**
     * The matrix for 3D transformation.
     * 距离变换使用的matrix
     */
    private Matrix depthMatrix;
    //滚动值停滞时逐像素移动
    boolean boundaryFlag = false;
    //是否为程序触发的滚动
    boolean programScroll = false;
    /**
     * Last value computed in computeCheckOffset, kept only for logging.
     */
    private int stepDiff;//步进差值
    /**
     * Duration in ms of programmatic item scrolls. scrollByItems raises it to 300 from version 14.
     */
    private int scrollDuration = 200;
    /**
     * Delay in ms between run() frames. ACTION_UP and ACTION_CANCEL reset it from the display
     * refresh rate, e.g. 1000 / 60 = 16 or 1000 / 120 = 8.
     */
    private int frameInterval = 16;
    /**
     * Scroller y seen on the previous frame. Zero marks the first frame of a fling, when run()
     * takes the scroller position directly.
     */
    private int lastScrollY;
    /**
     * Snapped end position of the current fling. run() aborts the spring scroller once
     * scrollOffsetY reaches it.
     */
    private int targetPosition;
    /**
     * From version 13.5 a spring scroller (type 2) replaces the decelerating one (type 1), which
     * changes how flings, snaps and overscroll are started in onTouchEvent and scrollByItems.
     */
    private boolean useNewScroller;
    private final ScrollerWrapper scroller;
    private boolean touchActive;
    private SoundPool soundPool = null;
    private int soundId;
    private OnItemSelectedListener itemSelectedListener;
    private OnIndexBoundaryListener boundaryListener;
    private OnWheelChangeListener wheelChangeListener;
    /**
     * Handler for auto-scrolling task.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Minimum velocity for a fling.
     */
    private int minFlingVelocity = 150;
    /**
     * Velocity cap in px/s passed to computeCurrentVelocity.
     */
    private int maxFlingVelocity = 6500;//纵向极限速度
    private VelocityTracker velocityTracker;
    private int curtainWidth;
    private int textWidth;
    private boolean hapticEnabled = false;
    private boolean soundEnabled = false;
    private String lastItemText = "";
    //所有文本内容
    private List<String> data;
    //文字大小
    private int itemTextSize;
    private int itemTextSizeMin;
    //可见item数量
    private int visibleItemCount;
    //选中第几个
    private int selectedItemPosition;
    //最大宽度者
    private String maximumWidthText;
    //行间距
    private int itemSpace;
    private int indicatorColor;
    private int indicatorSize;
    private int curtainColor;
    private int itemAlign;
    //最大宽度者
    private int maxWidthTextPosition;
    //是否使用全局主题颜色
    private boolean useGlobalColor;
    private int uiMode;
    //单位文字
    protected String unitText = "";
    private int selectedItemTextColor;
    private int itemTextColor;
    private int unitTextColor;
    private int unitTextSize;
    private int stringTextSize;
    private int itemTextSpace;

    /**
     * Delegates with defStyle 0.
     */
    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle reaches only obtainStyledAttributes. The super call passes just context and attrs.
     */
    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        romVersion = DisplayUtils.getClampedRomVersion(context);
        // With no matching attribute in the theme, the default style falls back by version: one
        // style from 14 onward, the light style before.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VScrollNumberPicker, defStyle, romVersion >= ROM_VERSION_14 ? R.style.Vigour_Widget_VScrollNumberPicker_ROM14_0 : R.style.Vigour_Widget_VScrollNumberPicker_Light);
        int dataResId = array.getResourceId(R.styleable.VScrollNumberPicker_scroll_data, 0);
        // Without a scroll_data attribute the wheel shows the default array resource.
        data = Arrays.asList(getResources().getStringArray(dataResId == 0 ? R.array.VScrollArrayDefault : dataResId));
        //The text size
        itemTextSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_selectedItemSize, 36);
        itemTextSizeMin = (int) (itemTextSize * minTextRatio);
        //Get visible item count
        visibleItemCount = array.getInt(R.styleable.VScrollNumberPicker_scroll_visible_item_count, 5);
        selectedItemPosition = array.getInt(R.styleable.VScrollNumberPicker_scroll_selected_item_position, 0);
        sameWidth = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_same_width, false);
        maxWidthTextPosition = array.getInt(R.styleable.VScrollNumberPicker_scroll_maximum_width_text_position, -1);
        maximumWidthText = array.getString(R.styleable.VScrollNumberPicker_scroll_maximum_width_text);
        selectedItemTextColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_selected_item_text_color, -16776961);
        itemTextColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_item_text_color, -7829368);
        unitTextColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_unit_text_color, -12226561);
        unitTextSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_unit_text_size, 42);
        // Item space
        itemSpace = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_space, getResources().getDimensionPixelSize(R.dimen.scroll_item_space));
        cyclic = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_cyclic, true);
        indicator = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_indicator, false);
        indicatorColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_indicator_color, -1166541);
        indicatorSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_indicator_size, getResources().getDimensionPixelSize(R.dimen.scroll_indicator_size));
        curtain = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_curtain, false);
        curtainColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_curtain_color, 0x88FFFFFF);
        atmospheric = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_atmospheric, false);
        curved = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_curved, true);
        textSizeChanged = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_textSize_changed, false);
        itemAlign = array.getInt(R.styleable.VScrollNumberPicker_vigour_scroll_item_align, 0);
        unitTextGap = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_unit_text_gap, getResources().getDimensionPixelSize(R.dimen.scroll_unit_text_gap));
        itemTextSpace = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_text_space, getResources().getDimensionPixelSize(R.dimen.scroll_item_text_space));
        stringTextSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_string_size, 18);
        useGlobalColor = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_globaltheme_color, true);
        array.recycle();
        // Rounds the visible count up to odd before measuring, so one item can sit exactly in the
        // middle.
        normalizeVisibleCount();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setTextSize(itemTextSize);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        unitPaint.setColor(unitTextColor);
        unitPaint.setTextSize(unitTextSize);
        // From version 13 both paints use a weighted typeface supplied by the text-weight utility.
        // This has to happen before measureTextWidths, because widths depend on the typeface.
        if (romVersion >= ROM_VERSION_13) {
            Typeface typeface = VTextWeightUtils.getHanYiTypeface(70);
            textPaint.setTypeface(typeface);
            unitPaint.setTypeface(typeface);
        }
        applyTextAlignment();
        // Needs the paints, data and unitText already set, since it measures real strings.
        measureTextWidths();
        useNewScroller = romVersion >= 13.5F;
        if (useNewScroller) {
            scroller = new ScrollerWrapper(2, context);
        } else {
            scroller = new ScrollerWrapper(1, context, new DecelerateInterpolator(3f));
        }
        visibleRect = new Rect();
        topIndicatorRect = new Rect();
        bottomIndicatorRect = new Rect();
        curtainRect = new Rect();
        camera = new Camera();
        rotationMatrix = new Matrix();
        depthMatrix = new Matrix();
        // currentItemPosition is still 0 at this point, so the first selection change is reported
        // against index 0.
        previousPosition = getCurrentItemPosition();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        hapticEnabled = Settings.System.getInt(this.context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        soundEnabled = Settings.Global.getInt(this.context.getContentResolver(), "mode_ringer", 0) != AudioManager.RINGER_MODE_NORMAL;
        // Works out the boundary strings for the initial boundaryIndex 0.
        updateBoundaryTexts();
        setFocusable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        globalThemeEnabled = VGlobalThemeUtils.isApplyGlobalTheme(context);
        refreshItemColors();
        VLogUtils.d("VScrollNumberPicker", "vtimepicker_5.1.0.1 mRomVersion=" + romVersion);
        uiMode = context.getResources().getConfiguration().uiMode;
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.1");
        // Both assignments override attribute values. atmospheric, read from XML above, is
        // replaced by the version rule, but a later setAtmospheric call still wins.
        slidePosition = romVersion >= ROM_VERSION_15;
        atmospheric = romVersion >= ROM_VERSION_15 ? false : true;
    }

    public VScrollNumberPicker(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initVibrate();
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("haptic_feedback_enabled"), false, hapticObserver);
        this.context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mode_ringer"), false, ringerObserver);
    }

    /**
     * Quits the looper, dropping queued feedback messages, and nulls both fields so initVibrate or
     * onDraw build fresh ones the next time they are needed.
     */
    private void releaseVibrateThread() {
        if (vibrateThread != null) {
            vibrateThread.quit();
            vibrateThread = null;
        }
        if (vibrateHandler != null) {
            vibrateHandler.removeCallbacksAndMessages(null);
            vibrateHandler = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hapticObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(hapticObserver);
        }
        if (ringerObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(ringerObserver);
        }
        releaseVibrateThread();
        synchronized (soundLock) {
            if (soundPool != null) {
                soundPool.stop(soundStreamId);
                soundPool.release();
                soundPool = null;
            }
        }
    }

    /**
     * Safe to call repeatedly: the thread and handler are created only when null. Message 0 is the
     * only one handled; it calls playVibration on the feedback thread.
     */
    private void initVibrate() {
        if (vibrateThread == null) {
            vibrateThread = new HandlerThread("vibrate");
            vibrateThread.start();
        }
        loadVibrateSound();
        if (vibrateHandler == null) {
            vibrateHandler = new Handler(vibrateThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        playVibration();
                    }
                }
            };
        }
    }

    /**
     * A pool with up to 10 streams, using notification usage from Lollipop and the ring stream
     * before. The sound file is loaded again on every call, even when the pool already exists.
     */
    private void loadVibrateSound() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_RING, 0);
            }
        }
        soundId = soundPool.load("/system/media/audio/ui/scroll.ogg", 1);
    }

    /**
     * Make the visible item count an odd number, and calculate the count of items to draw.
     */
    private void normalizeVisibleCount() {
        // For example, 4 becomes 5, giving 7 drawn items (one extra above and below) and a half
        // count of 3.
        if (visibleItemCount % 2 == 0) {
            visibleItemCount++;
        }
        drawnItemCount = visibleItemCount + 2;
        halfDrawnItemCount = drawnItemCount / 2;
    }

    /**
     * Changes only the drawing gap. Widths are not remeasured until measureTextWidths runs again.
     */
    public void setUnitTextGap(int unitTextGap) {
        this.unitTextGap = unitTextGap;
        invalidate();
    }

    public int getUnitTextGap() {
        return unitTextGap;
    }

    /**
     * Returns the text size in pixel.
     *
     * @return the text size in pixel.
     */
    public int getUnitTextSize() {
        return unitTextSize;
    }

    /**
     * Changes only the paint. The cached unitTextWidth stays as it was until the next
     * measureTextWidths call.
     */
    public void setUnitTextSize(int unitTextSize) {
        this.unitTextSize = unitTextSize;
        unitPaint.setTextSize(unitTextSize);
        invalidate();
    }

    /**
     * Returns the color of the unit text.
     *
     * @return the color of the unit text.
     */
    public int getUnitTextColor() {
        return unitTextColor;
    }

    /**
     * Set the color of the unit text.
     *
     * @param color Color to use
     */
    public void setUnitTextColor(int color) {
        // Stores the override (0 restores the default) and recomputes all colors. Under the global
        // theme the override has no visible effect.
        this.customUnitColor = color;
        refreshItemColors();
        invalidate();
        logDebug("-->setUnitTextColor(): mCusUnitTextColor=" + Integer.toHexString(customUnitColor));
    }

    /**
     * Get curtain rate
     *
     * @return curtain rate
     */
    public float getCurtainRate() {
        return curtainRate;
    }

    /**
     * Set curtain rate
     *
     * @param curtainRate rate
     */
    public void setCurtainRate(float curtainRate) {
        this.curtainRate = curtainRate;
    }

    //边界下标，用于越界回调
    public int getBoundaryIndex() {
        return boundaryIndex;
    }

    public void setBoundaryIndex(int boundaryIndex) {
        // Recomputes the boundary strings at once. An index outside data leaves the old strings in
        // place.
        this.boundaryIndex = boundaryIndex;
        updateBoundaryTexts();
    }

    private void updateBoundaryTexts() {
        // The end text is the item just before the boundary, wrapping to the last item. For
        // example, with 60 items, index 0 gives end = data[59] and index 5 gives end = data[4].
        if (data != null && boundaryIndex >= 0 && boundaryIndex < data.size()) {
            boundaryStartText = data.get(boundaryIndex);
            int endIndex;
            if ((boundaryIndex - 1) < 0) {
                endIndex = data.size();
            } else {
                endIndex = boundaryIndex;
            }
            endIndex = endIndex - 1;
            boundaryEndText = data.get(endIndex);
        }
    }

    /**
     * Width comes from the first of these that applies: data[0] when sameWidth is set,
     * data[maxWidthTextPosition], maximumWidthText, or else the widest item. Only that last branch
     * updates maxTextWidth, which positions the drawn text.
     */
    private void measureTextWidths() {
        textMaxHeight = 0;
        itemWidth = 0;
        if (sameWidth) {
            itemWidth = (int) textPaint.measureText(String.valueOf(data.get(0)));
        } else if (isIndexValid(maxWidthTextPosition)) {
            itemWidth = (int) textPaint.measureText(String.valueOf(data.get(maxWidthTextPosition)));
        } else if (!TextUtils.isEmpty(maximumWidthText)) {
            itemWidth = (int) textPaint.measureText(maximumWidthText);
        } else {
            for (Object obj : data) {
                String text = String.valueOf(obj);
                int width = (int) textPaint.measureText(text);
                itemWidth = Math.max(itemWidth, width);
            }
            maxTextWidth = itemWidth;
            logDebug(this + "   tempTextMaxWidth: " + maxTextWidth);
        }
        digitWidth = (int) textPaint.measureText(String.valueOf(0));
        curtainWidth = (int) (curtainRate * (digitWidth * 4));
        textWidth = (int) ((digitWidth * 4) * textWidthRate);
        unitTextWidth = (int) unitPaint.measureText(unitText);
        // At least two digits wide, plus gaps on both sides of the unit. For example, a widest
        // text of 40, a digit of 20, a gap of 10 and a unit of 30 give max(40, 40) + 20 + 30 = 90.
        itemWidth = Math.max(itemWidth, digitWidth * 2) + unitTextGap * 2 + unitTextWidth;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full font height from top to bottom, used by onMeasure for each item slot.
        textMaxHeight = (int) (fm.bottom - fm.top);
    }

    private void applyTextAlignment() {
        // Alignments 0, 1 and 2 all right-align, so drawnCenterX acts as the right edge of every
        // item. Any other value centers the text.
        switch (itemAlign) {
            case 0:
                textPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 1:
                textPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 2:
                textPaint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                textPaint.setTextAlign(Paint.Align.CENTER);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width and height of the content
        int contentWidth = itemWidth;
        // For example, a height of 50, 5 items and a space of 10 give 5 × 50 + 4 × 10 = 290, which
        // curved mode reduces to 223.
        int contentHeight = textMaxHeight * visibleItemCount + itemSpace * (visibleItemCount - 1);
        if (curved) {
            // Correct the content height
            contentHeight = (int) (contentHeight / 1.3f);
        }
        logDebug("Wheel's content size is (" + contentWidth + ":" + contentHeight + ")");
        // Correct the size of this wheel with padding and content.
        int widthSizeCorrected = contentWidth + getPaddingLeft() + getPaddingRight();
        int heightSizeCorrected = contentHeight + getPaddingTop() + getPaddingBottom();
        logDebug("Wheel's size is (" + widthSizeCorrected + ":" + heightSizeCorrected + ")");
        widthSize = resolveMeasureSize(widthMode, widthSize, widthSizeCorrected);
        heightSize = resolveMeasureSize(heightMode, heightSize, heightSizeCorrected);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps the wanted size at the limit, and UNSPECIFIED
     * takes the wanted size.
     */
    private int resolveMeasureSize(int mode, int size, int expect) {
        int result = size;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(expect, size);
        } else {
            result = expect;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        visibleRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        logDebug("Wheel's drawn rect size is (" + visibleRect.width() + ":" + visibleRect.height() + ") and location is (" + visibleRect.left + ":" + visibleRect.top + ")");
        centerX = visibleRect.centerX();
        centerY = visibleRect.centerY();
        updateDrawnCenter();
        wheelRadius = visibleRect.height() / 2;
        // For example, a 300 px area with 5 visible items gives 60 px slots, and halfItemHeight
        // 30. The result is raised to at least (int) density.
        itemHeight = visibleRect.height() / visibleItemCount;
        itemHeight = itemHeight <= (int) density ? (int) density : itemHeight;
        halfItemHeight = itemHeight / 2;
        updateScrollRange();
        updateIndicatorRects();
        updateCurtainRect();
    }

    /**
     * For the right-aligned cases the anchor lies half the widest text right of center, so right
     * edges line up around the middle.
     */
    private void updateDrawnCenter() {
        switch (itemAlign) {
            case 0:
                drawnCenterX = centerX + maxTextWidth / 2;
                break;
            case 1:
                drawnCenterX = centerX + maxTextWidth / 2;
                break;
            case 2:
                drawnCenterX = centerX + maxTextWidth / 2;
                break;
            default:
                drawnCenterX = centerX;
                break;
        }
        // ascent is negative, so this moves the baseline down by half the text's ink height and
        // centers the glyphs on centerY.
        drawnCenterY = (int) (centerY - ((textPaint.ascent() + textPaint.descent()) / 2));
    }

    /**
     * Cyclic wheels are unbounded. Otherwise, with 10 items, selection 3 and itemHeight 60, the
     * range is -360..180: offset 180 centers item 0 (3 − 180/60) and -360 centers item 9.
     */
    private void updateScrollRange() {
        int initial = selectedItemPosition * itemHeight;
        minFlingY = cyclic ? Integer.MIN_VALUE : -itemHeight * (data.size() - 1) + initial;
        maxFlingY = cyclic ? Integer.MAX_VALUE : initial;
    }

    /**
     * Each bar is indicatorSize thick and spans the full width. One is centered half an item below
     * centerY and the other half an item above.
     */
    private void updateIndicatorRects() {
        if (!indicator) {
            return;
        }
        int indicatorHalfSize = indicatorSize / 2;
        int indicatorTop = centerY + halfItemHeight;
        int indicatorBottom = centerY - halfItemHeight;
        topIndicatorRect.set(visibleRect.left, indicatorTop - indicatorHalfSize, visibleRect.right, indicatorTop + indicatorHalfSize);
        bottomIndicatorRect.set(visibleRect.left, indicatorBottom - indicatorHalfSize, visibleRect.right, indicatorBottom + indicatorHalfSize);

    }

    /**
     * The band is also used as the clip for the two-color text, so it is kept even with the
     * curtain off, unless the selected color is -1 as well.
     */
    private void updateCurtainRect() {
        if (!curtain && selectedItemTextColor == -1) {
            return;
        }
        curtainRect.set(visibleRect.left, centerY - halfItemHeight, visibleRect.right, centerY + halfItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Tap rectangles are rebuilt on every draw made while idle. During scrolling the last idle
        // set is kept unchanged.
        if (scroller.isFinished2()) {
            itemRects.clear();
        }
        if (wheelChangeListener != null) {
            wheelChangeListener.onScrollOffset(scrollOffsetY);
        }
        // Whole items scrolled, minus the half drawn count. For example, offset -130 and
        // itemHeight 60 give 2 − 3 = -1, so with selection 3 the loop draws data 2..8 at offsets
        // -3..3, with data 5 in the middle.
        int drawnDataStartPos = -scrollOffsetY / itemHeight - halfDrawnItemCount;
        int gap = showUnitText ? unitTextGap : 0;
        for (int drawnDataPos = selectedItemPosition + drawnDataStartPos, drawnOffsetPos = -halfDrawnItemCount; drawnDataPos < selectedItemPosition + drawnDataStartPos + drawnItemCount; drawnDataPos++, drawnOffsetPos++) {
            String data = "";
            if (cyclic) {
                int itemCount = this.data.size();
                // Java's % keeps the sign, so -2 % 60 = -2, which is moved to 58.
                int actualPos = drawnDataPos % itemCount;
                actualPos = actualPos < 0 ? (actualPos + itemCount) : actualPos;
                data = String.valueOf(this.data.get(actualPos));
            } else {
                // In a non-cyclic wheel, positions past either end draw as empty strings.
                if (isIndexValid(drawnDataPos)) {
                    data = String.valueOf(this.data.get(drawnDataPos));
                }

                // Four dashes when the widest item is wider than two digits, two otherwise. The
                // chosen string is remembered for reporting.
                if (startEmptyStatus && drawnDataPos == 0) {
                    data = maxTextWidth > digitWidth * 2 ? "----" : "--";
                    emptyPlaceholder = data;
                } else if (endEmptyStatus && drawnDataPos == this.data.size() - 1) {
                    data = maxTextWidth > digitWidth * 2 ? "----" : "--";
                    emptyPlaceholder = data;
                }
            }
            // Colors are reset for every item because the selected pass and the curtain drawing
            // change textPaint.
            textPaint.setColor(itemTextColor);
            textPaint.setStyle(Paint.Style.FILL);
            unitPaint.setColor(unitTextColor);
            logDebug("data:" + data + "  drawnDataStartPos:" + drawnDataStartPos + "  mScrollOffsetY:" + scrollOffsetY + "   mItemHeight:" + itemHeight + "  mHalfDrawnItemCount:" + halfDrawnItemCount + "  drawnDataPos+" + drawnDataPos + "   mSelectedItemPosition:" + selectedItemPosition + "   drawnOffsetPos:" + drawnOffsetPos + "   mDrawnItemCount:" + drawnItemCount);
            // initialize item position
            int mDrawnItemCenterY = drawnCenterY + drawnOffsetPos * itemHeight + scrollOffsetY % itemHeight;
            float distanceToCenter = 0;
            if (curved) {
                // Correct ratio of item's drawn center to wheel center
                float ratio = (drawnCenterY - Math.abs(drawnCenterY - mDrawnItemCenterY) - visibleRect.top) * 1.0F / (drawnCenterY - visibleRect.top);
                // Correct unit
                int unit = 0;
                if (mDrawnItemCenterY > drawnCenterY) {
                    unit = 1;
                } else if (mDrawnItemCenterY < drawnCenterY) {
                    unit = -1;
                }
                // Item draw rotate
                float degree = -(1 - ratio) * 90 * unit;
                if (degree < -90) {
                    degree = -90;
                }
                if (degree > 90) {
                    degree = 90;
                }
                // Calculate item distance to center
                distanceToCenter = computeSpace(degree);
                // Calculate item draw distance to 3D center
                int transX = centerX;
                switch (itemAlign) {
                    case 0:
                        transX = drawnCenterX - (maxTextWidth + textWidth) / 2 - gap;
                        break;
                    case 1:
                        transX = drawnCenterX - (maxTextWidth + curtainWidth) / 2 - gap;
                        break;
                    case 2:
                        transX = drawnCenterX - (maxTextWidth - curtainWidth) / 2 - gap;
                        break;
                    default:
                        transX = centerX;
                        break;
                }
                float transY = centerY - distanceToCenter;
                // Do 3D transformation
                camera.save();
                camera.rotateX(degree);
                camera.getMatrix(rotationMatrix);
                camera.restore();
                rotationMatrix.preTranslate(-transX, -transY);
                rotationMatrix.postTranslate(transX, transY);
                camera.save();
                camera.translate(0, 0, computeDepth(degree));
                camera.getMatrix(depthMatrix);
                camera.restore();
                depthMatrix.preTranslate(-transX, -transY);
                depthMatrix.postTranslate(transX, transY);
                rotationMatrix.postConcat(depthMatrix);
            }
            if (atmospheric) {
                // Fades items by distance from the center. For example, center 150 and item 90
                // give (150 − 60) / 150 × 255 = 153. Values below 0 are clamped to 0.
                int alpha = (int) ((drawnCenterY - Math.abs(drawnCenterY - mDrawnItemCenterY)) * 1.0F / drawnCenterY * 255);
                alpha = alpha < 0 ? 0 : alpha;
                textPaint.setAlpha(alpha);
            }

            int Y = (int) (curved ? (drawnCenterY - distanceToCenter) : mDrawnItemCenterY);
            logDebug("data: " + data + "   =====drawnCenterY: " + Y + "   mDrawnCenterY: " + drawnCenterY + "  distanceToCenter: " + distanceToCenter + "   mDrawnItemCenterY: " + mDrawnItemCenterY);
            // Judge item whether or not in wheel center
            if (Math.abs(Y - drawnCenterY) < itemHeight / 2) {
                // Boundary events fire only while the scroller runs or a touch is being tracked,
                // and only on the frame the boundary text first reaches the middle.
                if (boundaryListener != null && (!scroller.isFinished2() || velocityTracker != null)) {
                    if (scrollingUp && data.equals(boundaryStartText)) {
                        if (!lastDrawnText.equals(boundaryStartText)) {
                            boundaryListener.onBoundaryReached(scrollingUp);
                        }
                    } else if (!scrollingUp && data.equals(boundaryEndText)) {
                        if (!lastDrawnText.equals(boundaryEndText)) {
                            boundaryListener.onBoundaryReached(scrollingUp);
                        }
                    }
                }
                lastDrawnText = data;
                // Feedback fires once per change of centered text, skips empty strings, and
                // rebuilds the thread if it was released. The work is queued, not run here.
                if (!data.equals(lastItemText) && !TextUtils.isEmpty(data) && vibrateNumber != 0) {
                    lastItemText = data;
                    if (vibrateHandler == null || vibrateThread == null) {
                        initVibrate();
                    }
                    vibrateHandler.sendEmptyMessage(0);
                }
            }

            if (showUnitText) {
                int rightOffset = 0;
                if (itemAlign == 3) {
                    rightOffset = maxTextWidth / 2;
                }
                // Space right of the text anchor. For example, a width of 200 and an anchor of 170
                // leave 30. With a gap of 10 and a unit of 40, the text shifts left by 20.
                int unitWidth = getWidth() - (drawnCenterX - gap + rightOffset);

                if (unitWidth < unitTextGap + unitTextWidth) {
                    unitTextOffset = unitTextGap + unitTextWidth - (getWidth() - (drawnCenterX - gap + rightOffset));
                } else {
                    unitTextOffset = 0;
                }
            }
            // Judges need to draw different color for item based on visible position
            if (selectedItemTextColor != -1) {
                canvas.save();
                if (curved) {
                    canvas.concat(rotationMatrix);
                }
                // Need to clip it because we draw text twice
                canvas.clipRect(curtainRect, Region.Op.DIFFERENCE);
                if (textSizeChanged) {
                    float textSize = 0;
                    // Grows linearly toward the center. For example, sizes 36 and 23 with
                    // drawnCenterY 150 and Y 75 give 23 + 13 × 0.5 = 29.5, drawn at 29. Below the
                    // center it shrinks by the mirror rule.
                    if (Y <= drawnCenterY) {
                        textSize = itemTextSizeMin + (itemTextSize - itemTextSizeMin) * ((float) Math.abs(Math.max(Y, 0)) / drawnCenterY);
                    } else {
                        textSize = itemTextSize - (itemTextSize - itemTextSizeMin) * ((float) (Y - drawnCenterY) / drawnCenterY);
                    }
                    textPaint.setTextSize((int) textSize);
                    logDebug("dataA:" + data + "  mDrawnCenterX:" + drawnCenterX + "  drawnCenterY: " + Y + "   textSize:" + textSize + "  mHalfItemHeight:" + halfItemHeight + "  mItemTextSizeMin: " + itemTextSizeMin + "  mItemTextSize:" + itemTextSize);
                }
                // Per-item unit text is skipped for empty and all-dash items.
                String harvestData = wholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+") ? data + unitText : data;
                float destDrawnX = drawnCenterX - gap - unitTextOffset;
                canvas.drawText(harvestData, destDrawnX, Y, textPaint);
                // Rectangles are recorded only while idle, and the outermost extra items (offset
                // ±halfDrawnItemCount) are left out.
                if (scroller.isFinished2() && Math.abs(drawnOffsetPos) != Math.abs(halfDrawnItemCount)) {
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    float top = Y + fm.top;
                    float bottom = Y + fm.bottom;
                    // Half the item width plus a quarter of the spare width. For example, a width
                    // of 300 and itemWidth 100 give 100 on each side of center, the same band
                    // ACTION_DOWN accepts.
                    int textRange = itemWidth / 2 + (getWidth() - itemWidth) / 4;
                    int destLeft = centerX - textRange;
                    int destRight = centerX + textRange;
                    // In curved mode the corners are mapped through the rotation, so a rectangle
                    // covers where the text actually appears. The two outermost recorded items
                    // stretch to the view's top and bottom.
                    if (curved) {
                        float[] mapPoints = new float[2];
                        mapPoints[0] = destLeft;
                        mapPoints[1] = top;
                        rotationMatrix.mapPoints(mapPoints);
                        float[] mapPoints2 = new float[2];
                        mapPoints2[0] = destRight;
                        mapPoints2[1] = bottom;
                        rotationMatrix.mapPoints(mapPoints2);
                        if (drawnOffsetPos == -(halfDrawnItemCount - 1)) {
                            itemRects.put(new RectF(destLeft, 0, destRight, mapPoints2[1]), drawnOffsetPos);
                        } else if (drawnOffsetPos == halfDrawnItemCount - 1) {
                            itemRects.put(new RectF(destLeft, mapPoints[1], destRight, getHeight()), drawnOffsetPos);
                        } else {
                            itemRects.put(new RectF(destLeft, mapPoints[1], destRight, mapPoints2[1]), drawnOffsetPos);
                        }
                    } else {
                        itemRects.put(new RectF(destLeft, top, destRight, bottom), drawnOffsetPos);
                    }
                }
                canvas.restore();
                textPaint.setColor(selectedItemTextColor);
                canvas.save();
                if (curved) {
                    canvas.concat(rotationMatrix);
                }
                // Need to clip it because we draw text twice
                canvas.clipRect(curtainRect);
                logDebug("dataB:" + data + "  mDrawnCenterX: " + drawnCenterX + "  drawnCenterY: " + Y);
                String harvestData2 = wholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+") ? data + unitText : data;
                float destDrawnX2 = drawnCenterX - gap - unitTextOffset;
                canvas.drawText(harvestData2, destDrawnX2, Y, textPaint);
                canvas.restore();
            } else {
                canvas.save();
                canvas.clipRect(visibleRect);
                if (curved) {
                    canvas.concat(rotationMatrix);
                }
                // Draw default text
                String harvestData3 = wholeUnitText && !TextUtils.isEmpty(data) && !data.matches("[-]+") ? data + unitText : data;
                float destDrawnX3 = drawnCenterX - gap - unitTextOffset;//文字绘制起始点X
                canvas.drawText(harvestData3, destDrawnX3, Y, textPaint);
                canvas.restore();
            }
        }
        int osUnitDownOffset = 0;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            osUnitDownOffset = (int) getContext().getResources().getDisplayMetrics().density * 2;
        }
        if (showUnitText) {
            // The unit label is drawn once at the middle line, not per item, so it stays still
            // while the numbers scroll.
            canvas.drawText(unitText, centerX + maxTextWidth / 2 - unitTextOffset, drawnCenterY - osUnitDownOffset, unitPaint);
        }
        // Curtain and indicators are filled with textPaint after the text, so they draw over it.
        if (curtain) {
            textPaint.setColor(curtainColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(curtainRect, textPaint);
        }
        if (indicator) {
            textPaint.setColor(indicatorColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(topIndicatorRect, textPaint);
            canvas.drawRect(bottomIndicatorRect, textPaint);
        }
        // Restores the base size changed by textSizeChanged, since measureTextWidths and the next
        // frame read textPaint's size.
        textPaint.setTextSize(itemTextSize);

    }

    private boolean isIndexValid(int index) {
        return index >= 0 && index < data.size();
    }

    /**
     * Vertical offset on a cylinder of radius wheelRadius. For example, 30° with radius 150 gives
     * 75.
     */
    private float computeSpace(float x) {
        return (float) (Math.sin(Math.toRadians(x)) * wheelRadius);
    }

    /**
     * How far an item recedes: 0 at 0° and the full radius at ±90°. For example, 60° with radius
     * 150 gives 75.
     */
    private float computeDepth(float degree) {
        return (float) (wheelRadius - Math.cos(Math.toRadians(degree)) * wheelRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // One tracker serves the whole gesture and is recycled on ACTION_UP or
                // ACTION_CANCEL.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                int touchArea = itemWidth / 2 + (getWidth() - itemWidth) / 4;
                // Touches outside the text band return false, so the rest of that gesture is not
                // delivered to this view.
                if (event.getX() < centerX - touchArea || event.getX() > centerX + touchArea) {
                    return false;
                }
                flinging = false;
                scrollingUp = false;
                // The old item text is stored so feedback fires only once a different text reaches
                // the middle.
                previousPosition = currentItemPosition;
                lastItemText = data.get(previousPosition);
                if ((startEmptyStatus || endEmptyStatus) && !cyclic) {
                    if (currentItemPosition == 0 || currentItemPosition == data.size() - 1) {
                        lastItemText = maxTextWidth > digitWidth * 2 ? "----" : "--";
                    }
                }
                // Stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                clickEnabled = true;
                // A touch during a running scroll stops it in place. stopRequested keeps run()
                // from committing a selection, and clickEnabled keeps the touch from acting as a
                // tap.
                if (!scroller.isFinished2() && !touchActive) {
                    scroller.abort();
                    // prevent fling
                    stopRequested = true;
                    clickEnabled = false;
                }
                lastTouchY = (int) event.getY();
                downY = lastTouchY;
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                if (wheelChangeListener != null) {
                    wheelChangeListener.onScrollStateChanged(OnWheelChangeListener.SCROLL_STATE_DRAGGING);
                }
                // scrollingUp is true when the finger did not move down since the last event.
                float offsetY = event.getY() - lastTouchY;
                scrollingUp = event.getY() > lastTouchY ? false : true;
                // prevent scrolling without user's notice
                if (Math.abs(offsetY) < 1.f) {
                    break;
                }
                // The compound assignment truncates. For example, 10 + 2.7 stores 12.
                scrollOffsetY += offsetY;
                lastTouchY = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchActive = false;
                scrollingUp = event.getY() > downY ? false : true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                velocityTracker.addMovement(event);
                if (Build.VERSION.SDK_INT >= 4) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                }
                stopRequested = false;
                // Judges the WheelView is scrolling or not
                int velocity = (int) velocityTracker.getYVelocity();
                frameInterval = 1000 / DeviceUtils2.getRefreshRate(context);
                if (Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    if (useNewScroller) {
                        scroller.setVelocity(90, 38);
                        // Despite its name, duration holds the final offset: the current offset
                        // plus the scroller's predicted travel, snapped to an item edge. For
                        // example, 0 + 1000 with itemHeight 60 has remainder 40, so it is rounded
                        // up to 1020, 17 items.
                        int duration = scrollOffsetY + scroller.getDurationFor(velocity);
                        int adjust = computeFlingOffset(duration % itemHeight, duration / itemHeight, velocity);
                        duration += adjust;
                        targetPosition = duration;
                        lastScrollY = 0;
                        programScroll = false;
                        // The direction follows the fling target rather than the finger, so
                        // boundary checks during the fling test the matching text.
                        scrollingUp = scrollOffsetY > duration ? true : false;
                        VLogUtils.d("mScrollOffsetY=" + scrollOffsetY + ",finalPosition=" + duration + ",mMinFlingY=" + minFlingY + ",mMaxFlingY=" + maxFlingY + ",mItemHeight=" + itemHeight);
                        scroller.springWithBounds(scrollOffsetY, duration, velocity, minFlingY, maxFlingY, itemHeight);
                    } else {
                        // The decelerating scroller works out its own end, which is then shifted
                        // to the nearest item edge.
                        scroller.fling2(0, scrollOffsetY, 0, velocity, 0, 0, minFlingY, maxFlingY);
                        int adjust = computeFlingOffset(scroller.getFinalY2() % itemHeight, scroller.getFinalY2() / itemHeight, velocity);
                        scroller.setFinalY2(scroller.getFinalY2() + adjust);
                    }
                } else {
                    // Processes the single tap
                    if ((int) Math.abs(event.getY() - downY) <= clickSlop && clickEnabled && slidePosition) {
                        for (Map.Entry<RectF, Integer> entry : itemRects.entrySet()) {
                            if (entry.getKey().contains(event.getX(), event.getY())) {
                                Number itemKey = entry.getValue();
                                scrollByItems(itemKey.intValue() >= 0, Math.abs(itemKey.intValue()));
                                return true;
                            }
                        }
                        return true;
                    }
                    // Snaps a slow release to the nearest item. The spring scroller skips this
                    // while overscrolled and when already aligned.
                    if (!useNewScroller) {
                        scroller.startScroll2(0, scrollOffsetY, 0, computeFlingOffset(scrollOffsetY % itemHeight, 0, 0));
                    } else if (!scroller.isOverScrolled()) {
                        programScroll = true;
                        int adjust = computeFlingOffset(scrollOffsetY % itemHeight, 0, 0);
                        if (adjust != 0) {
                            scroller.startScroll2(0, scrollOffsetY, 0, adjust);
                        }
                    }
                    // A non-cyclic wheel dragged past either end springs back into range.
                    if (useNewScroller && !cyclic && (scrollOffsetY > maxFlingY || scrollOffsetY < minFlingY)) {
                        scroller.springTo(scrollOffsetY, minFlingY, maxFlingY);
                    }
                }
                // The decelerating scroller's end is clamped to the allowed range, since a snap
                // can push it past the first or last item.
                if (!useNewScroller) {
                    if (!cyclic) {
                        if (scroller.getFinalY2() > maxFlingY) {
                            scroller.setFinalY2(maxFlingY);
                        } else if (scroller.getFinalY2() < minFlingY) {
                            scroller.setFinalY2(minFlingY);
                        }
                    }
                }
                // Starts the frame loop that follows the scroller and commits the selection.
                uiHandler.post(this);
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                scrollingUp = event.getY() > downY ? false : true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                stopRequested = false;
                // Same settling as a slow ACTION_UP, but without fling or tap handling.
                frameInterval = 1000 / DeviceUtils2.getRefreshRate(context);
                if (useNewScroller) {
                    if (!scroller.isOverScrolled()) {
                        programScroll = true;
                        scroller.startScroll2(0, scrollOffsetY, 0, computeFlingOffset(scrollOffsetY % itemHeight, 0, 0));
                    }
                    if (!cyclic && (scrollOffsetY > maxFlingY || scrollOffsetY < minFlingY)) {
                        scroller.springTo(scrollOffsetY, minFlingY, maxFlingY);
                    }
                } else {
                    scroller.startScroll2(0, scrollOffsetY, 0, computeFlingOffset(scrollOffsetY % itemHeight, 0, 0));
                }
                if (!useNewScroller) {
                    if (!cyclic) {
                        if (scroller.getFinalY2() > maxFlingY) {
                            scroller.setFinalY2(maxFlingY);
                        } else if (scroller.getFinalY2() < minFlingY) {
                            scroller.setFinalY2(minFlingY);
                        }
                    }
                }
                uiHandler.post(this);
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        return true;
    }

    public void nudgeSelection() {
        // Only for two-item data, and only when idle: it toggles the selection, forward from index
        // 0 and back from index 1.
        if (data.size() == 2) {
            boolean positive = currentItemPosition == 0;
            if (isScrollerFinished()) {
                scrollByItems(positive, 1);
            }
        }
    }

    /**
     * Scrolls the items on the wheel.
     *
     * @param positive true for next, false for previous
     * @param items    items count to scroll
     */
    public void scrollByItems(boolean positive, int items) {
        int size = data.size();
        // Non-cyclic lists no longer than the visible count cannot run past their ends. For
        // example, 5 items with current 3 moving forward by 4 are limited to 1.
        if (!cyclic && size <= visibleItemCount) {
            if ((currentItemPosition == 0 && !positive) ||
                    (currentItemPosition == data.size() - 1 && positive)) {
                return;
            }
            int maxItems = Math.max(positive ? size - 1 - currentItemPosition : currentItemPosition, 0);
            items = Math.min(items, maxItems);
        }
        if (items <= 0 || itemHeight == 0) {
            return;
        }
        programScroll = true;
        flinging = false;
        // Forward means a negative offset, which brings higher indices to the middle.
        int dY = positive ? -itemHeight : itemHeight;
        int distance = dY * items;
        if (romVersion >= ROM_VERSION_14) {
            scrollDuration = 300;
        }
        // Index that would end up in the middle. For example, selection 0, offset 0 and distance
        // -120 give 0 − (−2) = 2. Out-of-range targets on a non-cyclic wheel make the call do
        // nothing.
        int targetPositon = selectedItemPosition - (scrollOffsetY + distance) / itemHeight;
        if (cyclic || (targetPositon >= 0 && targetPositon < data.size())) {
            scroller.startScrollDuration(0, scrollOffsetY, 0, distance, scrollDuration);
            // Fixes the end exactly on the item edge the distance targets.
            scroller.setFinalY2(scrollOffsetY + distance);
            if (useNewScroller && (scrollOffsetY > maxFlingY || scrollOffsetY < minFlingY)) {
                scroller.springTo(scrollOffsetY, minFlingY, maxFlingY);
            }
            uiHandler.post(this);
        }
    }

    /**
     * Gives a whole-item correction from the last digit of position+side relative to baseIndex.
     * With baseIndex 0, a last digit of 2 gives stepDiff 8 and returns -2, a digit of 3 gives 7
     * and returns 2, and a digit of 5 gives 5 and returns 0.
     */
    private int computeCheckOffset(int position, int side) {
        int checkValue = position + side;
        stepDiff = Math.abs((checkValue % 10 - (baseIndex + 10)) % 10);
        int offsetStep = stepDiff;
        if (offsetStep < 8 && offsetStep > 2) {
            if (offsetStep >= 3 && offsetStep <= 7) {
                offsetStep -= 5;
            } else {
                offsetStep = 0;
            }
        } else if (offsetStep >= 8) {
            offsetStep -= 10;
        }
        return offsetStep;
    }

    /**
     * Computes the offset needed to align the scroll position to an item.
     */
    private int computeFlingOffset(int remainder, int position, int velocity) {
        int offsetStep = 0;
        if (Math.abs(remainder) > halfItemHeight) {
            if (scrollOffsetY < 0) {
                if (data.size() == 60 && flinging && Math.abs(velocity) > 2000) {
                    offsetStep = computeCheckOffset(position, -1);
                    logDebug("@@@ flingStep:" + position + "   checkStep:" + stepDiff + "  offsetStep:" + offsetStep);
                    return -itemHeight - remainder + offsetStep * itemHeight;
                } else {
                    remainder = -itemHeight - remainder;
                }
            } else if (data.size() == 60 && flinging && Math.abs(velocity) > 2000) {
                offsetStep = computeCheckOffset(position, 1);
                logDebug("*** flingStep:" + position + "   checkStep:" + stepDiff + "  offsetStep:" + offsetStep);
                return itemHeight - remainder + offsetStep * itemHeight;
            } else {
                remainder = itemHeight - remainder;
            }
        } else if (data.size() == 60 && flinging && Math.abs(velocity) > 2000) {
            offsetStep = computeCheckOffset(position, 0);
            logDebug("### flingStep:" + position + "   checkStep:" + stepDiff + "  offsetStep:" + offsetStep);
            return -remainder + offsetStep * itemHeight;
        } else {
            remainder = -remainder;
        }
        return remainder;
    }

    @Override
    public void run() {
        if (data == null || data.size() == 0) {
            return;
        }
        // When the scroller is finished and the user did not stop it, the final offset becomes the
        // committed selection.
        if (scroller.isFinished2() && !stopRequested) {
            updateSelectedPosition();
        }
        if (scroller.computeScrollOffset2()) {
            if (wheelChangeListener != null) {
                wheelChangeListener.onScrollStateChanged(OnWheelChangeListener.SCROLL_STATE_FLING);
            }
            // Follows the scroller directly on the first frame, for programmatic scrolls and while
            // overscrolled.
            if (lastScrollY == 0 || programScroll || scroller.isOverScrolled()) {
                scrollOffsetY = lastScrollY = scroller.getCurrY2();
                boundaryFlag = false;
            } else {
                // If the spring scroller gives the same nonzero y twice, the offset creeps 1 px
                // per frame in the scroll direction. It jumps back to the scroller once that moves
                // more than 2 px in a frame.
                if (Math.abs(lastScrollY - scroller.getCurrY2()) == 0 &&
                        scroller.getCurrY2() != 0) {
                    if (useNewScroller) {
                        boundaryFlag = true;
                    }
                }
                if (boundaryFlag) {
                    if (scrollingUp) {
                        scrollOffsetY--;
                    } else {
                        scrollOffsetY++;
                    }
                    if (Math.abs(lastScrollY - scroller.getCurrY2()) > 2) {
                        scrollOffsetY = scroller.getCurrY2();
                    }
                } else {
                    scrollOffsetY = scroller.getCurrY2();
                }
                lastScrollY = scroller.getCurrY2();
            }
            VLogUtils.d("mScrollOffsetY = " + scrollOffsetY + ",mScroller.getCurrY()=" + scroller.getCurrY2() + ",mTargetPosition=" + targetPosition + ",mScroller.isOverScrolled()=" + scroller.isOverScrolled());
            // Ends a spring fling as soon as the snapped target is reached.
            if (useNewScroller && scrollOffsetY == targetPosition && flinging) {
                scroller.abort();
            }
            if (scrollCallback) {
                updateSelectedPosition();
            }
            // postInvalidate is used because the same runnable may also be started from other
            // posts.
            postInvalidate();
            uiHandler.postDelayed(this, frameInterval);
        }
    }

    private void updateSelectedPosition() {
        if (itemHeight == 0) {
            return;
        }
        // For example, selection 3, offset -130, itemHeight 60 and 10 items give 3 − (−2) = 5.
        // Offset 300 gives 3 − 5 = −2, wrapped to 8.
        int currentItemPosition = (selectedItemPosition - scrollOffsetY / itemHeight) % data.size();
        currentItemPosition = currentItemPosition < 0 ? currentItemPosition + data.size() : currentItemPosition;
        logDebug(currentItemPosition + " :" + data.get(currentItemPosition) + " : " + scrollOffsetY);
        this.currentItemPosition = currentItemPosition;
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(this, data.get(currentItemPosition), currentItemPosition);
        }
        if (wheelChangeListener != null) {
            wheelChangeListener.onItemPositionChanged(currentItemPosition);
            wheelChangeListener.onScrollStateChanged(OnWheelChangeListener.SCROLL_STATE_IDLE);
        }
        // The data may have shrunk since previousPosition was stored, so it is clamped to the last
        // index.
        if (previousPosition >= data.size()) {
            previousPosition = data.size() - 1;
        }
        String curText = data.get(currentItemPosition);
        String selectItem = data.get(previousPosition);
        // Ends shown as dashes are reported as emptyPlaceholder for both the new and the old item.
        notifySelectChanged(currentItemPosition, (startEmptyStatus && currentItemPosition == 0) ||
                (endEmptyStatus && currentItemPosition == data.size() - 1) ? emptyPlaceholder : curText, (startEmptyStatus && previousPosition == 0) ||
                (endEmptyStatus && previousPosition == data.size() - 1) ? emptyPlaceholder : selectItem);
        previousPosition = currentItemPosition;
    }

    protected void notifySelectChanged(int currentItemPosition, String curText, String selectItem) {
        // Nothing is reported when the text did not change, e.g. a tap that scrolls back onto the
        // same item.
        if (curText != null && selectItem != null && curText.equals(selectItem)) {
            return;
        }
        if (selectChangedListener != null) {
            try {
                // Turns displayed local digits back into the original digit strings by index. A
                // text not in data gives index -1 and throws, and the catch keeps whatever had
                // been translated before the failure.
                if (numericMode && usesLocalNumerals()) {
                    int position = data.indexOf(curText);
                    curText = storageNumberList.get(position);
                    position = data.indexOf(selectItem);
                    selectItem = storageNumberList.get(position);
                }
            } catch (Exception e) {
                if (curText != null) {
                    logDebug("onSelectChanged, curStr:" + curText + " mStorageNumberListSize:" + storageNumberList.size() + " mSelectListSize:" + data.size());
                }
            }
            if (curText != null && selectItem != null) {
                logDebug("onSelectChanged, isNumFlag:" + numericMode + " isLocalNumChanged:" + usesLocalNumerals() + " curStr:" + curText + "  selectItem:" + selectItem + "   mItemTextSize:" + itemTextSize + "  mItemSpace:" + itemSpace + "  mItemHeight:" + itemHeight + "  stringTextSize:" + stringTextSize + "  mItemTextSizeMin:" + itemTextSizeMin + "  mTextMaxHeight:" + textMaxHeight + "  stringTextGap:" + itemTextSpace);
                // The spoken text uses the displayed item plus unit, not the translated strings.
                String scrollAccessibilityText = data.get(this.currentItemPosition) + unitText;
                announceForAccessibility(scrollAccessibilityText);
                // The previous text is passed first and the current text second.
                selectChangedListener.onSelectChanged(selectItem, curText);
            }
        }
    }

    private void playVibration() {
        // Runs on the feedback thread. The interval since the last sound sets both the vibration
        // level and the sound volume.
        long nowVibrateTime = System.currentTimeMillis();
        long interval = nowVibrateTime - lastVibrateTime;
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (this.vibrator != null && hapticEnabled) {
            if (lraSupported) {
                try {
                    if (vibrateProMethod == null) {
                        // The method is looked up once by reflection and cached. Any failure is
                        // logged and the vibration is skipped.
                        vibrateProMethod = vibrator.getClass().getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                    }
                    if (interval < 60) {//0~60ms
                        vibrateProMethod.invoke(vibrator, 108, -1, -1);
                    } else if (interval < 100) {//60~100ms
                        vibrateProMethod.invoke(vibrator, 109, -1, -1);
                    } else {//100ms~
                        vibrateProMethod.invoke(vibrator, 110, -1, -1);
                    }
                } catch (Exception e) {
                    VLogUtils.e(e.getMessage());
                }
            }
        }
        // Sound plays only while soundEnabled is false, and with touchActive false at least 15 ms
        // must pass since the last play. Volume is full within 60 ms of the last play and 0.8
        // after. The timestamp moves only when this branch runs.
        if (!soundEnabled && interval >= (!touchActive ? 15 : 0)) {
            synchronized (soundLock) {
                if (soundPool != null) {
                    if (interval <= 60) {
                        soundStreamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
                    } else {
                        soundStreamId = soundPool.play(soundId, 0.8F, 0.8F, 1, 0, 1);
                    }
                }
            }
            lastVibrateTime = System.currentTimeMillis();
        }
    }

    /**
     * Log the message if debug model is on.
     *
     * @param message message to log
     */
    private void logDebug(String message) {
        if (debugEnabled) {
            VLogUtils.d("VScrollNumberPicker", message);
        }
    }

    /**
     * Set enable or disable debug model.
     *
     * @param isDebug enable debug model when true
     */
    public void setDebug(boolean isDebug) {
        // Changes the static flag, so it affects every picker.
        debugEnabled = isDebug;
    }

    /**
     * Set whether the text size changes with the item position.
     */
    @Deprecated
    public void setChangeTextSize(boolean change) {
        this.textSizeChanged = change;
        invalidate();
    }

    /**
     * Get the count of items visible.
     *
     * @return the count of items visible.
     */
    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /**
     * Set the count of items visible.
     *
     * @param count items count to visible
     */
    public void setVisibleItemCount(int count) {
        // Layout then recomputes itemHeight from the new count in onSizeChanged.
        visibleItemCount = count;
        normalizeVisibleCount();
        requestLayout();
    }

    /**
     * Set the wheel scroller whether it's cyclic or not.
     *
     * @param cyclic true to enable cyclic
     */
    public void setCyclic(boolean cyclic) {
        // Only the scroll bounds change. The current offset is not wrapped or clamped.
        this.cyclic = cyclic;
        updateScrollRange();
        invalidate();
    }

    /**
     * Set the listener for item selected event.
     *
     * @param listener listener to set
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Get the selected item position
     *
     * @return selected item position
     */
    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Set the selected item position
     *
     * @param position position selected
     */
    public void setSelectedItemPosition(int position) {
        // The position is clamped: with 10 items, 12 becomes 9 and −1 becomes 0. The offset resets
        // to 0 so the new base is centered. No listener is called.
        this.selectedItemPosition = Math.max(Math.min(position, this.data.size() - 1), 0);
        currentItemPosition = selectedItemPosition;
        lastItemText = data.get(currentItemPosition);
        if ((startEmptyStatus || endEmptyStatus) && !cyclic) {
            if (currentItemPosition == 0 || currentItemPosition == data.size() - 1) {
                lastItemText = maxTextWidth > digitWidth * 2 ? "----" : "--";
            }
        }
        scrollOffsetY = 0;
        updateScrollRange();
        invalidate();
    }

    /**
     * Gets the position of current item
     * Mainly for avoid the duplication of values returned when scrolling manually
     *
     * @return the position of current item
     */
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public List getData() {
        return data;
    }

    /**
     * Set the data of the picker.
     *
     * @param data list to set
     */
    public void setData(List data) {
        //判断滚动器是否停止
        if (!isScrollerFinished()) {
            stopScrolling();
        }
        if (data == null) {
            throw new NullPointerException("ScrollNumberPicker's data can not be null!");
        }
        this.data = data;
        //当前选择过大修改成最后一个元素
        if (selectedItemPosition > data.size() - 1 || currentItemPosition > data.size() - 1) {
            currentItemPosition = data.size() - 1;
            selectedItemPosition = currentItemPosition;
        } else {
            selectedItemPosition = currentItemPosition;
        }
        lastItemText = this.data.get(currentItemPosition);
        if ((startEmptyStatus || endEmptyStatus) && !cyclic) {
            if (currentItemPosition == 0 || currentItemPosition == this.data.size() - 1) {
                lastItemText = maxTextWidth > digitWidth * 2 ? "----" : "--";
            }
        }
        scrollOffsetY = 0;
        // Widths, scroll bounds, layout and boundary strings all depend on the list, so each is
        // redone.
        measureTextWidths();
        updateScrollRange();
        requestLayout();
        updateBoundaryTexts();
        invalidate();
    }

    /**
     * Set same width for items
     *
     * @param sameWidth true for same width
     */
    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        measureTextWidths();
        requestLayout();
        invalidate();
    }

    /**
     * Set the listener for WheelView scrolling event
     *
     * @param listener listener to set
     */
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.wheelChangeListener = listener;
    }

    /**
     * Get the text which have the maximum width
     *
     * @return the string of maximum width text
     */
    public String getMaximumWidthText() {
        return maximumWidthText;
    }

    /**
     * Set the text which will be measured while calculating the max width & height
     *
     * @param text the text to measure
     */
    public void setMaximumWidthText(String text) {
        if (text == null) {
            throw new NullPointerException("Maximum width text can not be null!");
        }
        maximumWidthText = text;
        measureTextWidths();
        requestLayout();
        invalidate();
    }

    /**
     * Get the text position which have the maximum width
     *
     * @return the string position of maximum width text in the source
     */
    public int getMaximumWidthTextPosition() {
        return maxWidthTextPosition;
    }

    /**
     * Set the text position which will be measured while calculating the max
     * width&height
     *
     * @param position the position of text to measure
     */
    public void setMaximumWidthTextPosition(int position) {
        // Throws for an index outside the current data.
        if (!isIndexValid(position)) {
            throw new ArrayIndexOutOfBoundsException("Maximum width text Position must in [0, " + data.size() + "), but current is " + position);
        }
        this.maxWidthTextPosition = position;
        measureTextWidths();
        requestLayout();
        invalidate();
    }

    /**
     * Gets the color of the selected item
     *
     * @return the color
     */
    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    /**
     * Set the color of the selected item
     *
     * @param color to set
     */
    public void setSelectedItemTextColor(int color) {
        // Sets the unit color as well. 0 restores the default colors, and the global theme
        // overrides both.
        customSelectedColor = color;
        customUnitColor = color;
        refreshItemColors();
        updateCurtainRect();
        invalidate();
        logDebug("-->setSelectedItemTextColor(): mCusSelectedItemTextColor=" + Integer.toHexString(customSelectedColor));
    }

    /**
     * Gets the color of the item
     *
     * @return the color
     */
    public int getItemTextColor() {
        return itemTextColor;
    }

    /**
     * Set the color of the item
     *
     * @param color to set
     */
    public void setItemTextColor(int color) {
        customItemColor = color;
        refreshItemColors();
        invalidate();
        logDebug("-->setItemTextColor(): mCusItemTextColor=" + Integer.toHexString(customItemColor));
    }

    /**
     * Get the text size of the item
     *
     * @return text size
     */
    public int getItemTextSize() {
        return itemTextSize;
    }

    /**
     * Set text size for the views
     *
     * @param size text size
     */
    public void setItemTextSize(int size) {
        // The minimum size used by textSizeChanged scaling follows the new size.
        itemTextSize = size;
        itemTextSizeMin = (int) (itemTextSize * minTextRatio);
        textPaint.setTextSize(itemTextSize);
        measureTextWidths();
        requestLayout();
        invalidate();
    }

    public void setStringTextSize(int size) {
        // Also stores stringTextSize, which setDisplayValues reuses for non-numeric lists.
        stringTextSize = size;
        setItemTextSize(size);
    }

    /**
     * Gets the space between each item
     *
     * @return item space
     */
    public int getItemSpace() {
        return itemSpace;
    }

    /**
     * Sets the space between each item
     *
     * @param space item space
     */
    public void setItemSpace(int space) {
        // Affects only the measured height. Slot height comes from the laid-out height.
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    /**
     * Set the shown state of the indicators
     *
     * @param show true for show
     */
    public void setIndicator(boolean show) {
        indicator = show;
        updateIndicatorRects();
        invalidate();
    }

    /**
     * Get the size of indicators
     *
     * @return size in pixel
     */
    public int getIndicatorSize() {
        return indicatorSize;
    }

    /**
     * Set the size of indicators
     *
     * @param size size in pixel
     */
    public void setIndicatorSize(int size) {
        indicatorSize = size;
        updateIndicatorRects();
        invalidate();
    }

    /**
     * Get the color of indicators
     *
     * @return the color
     */
    public int getIndicatorColor() {
        return indicatorColor;
    }

    /**
     * Set the color of indicators
     *
     * @param color to set
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /**
     * Set the drawing state of curtain of the picker
     *
     * @param draw true for draw
     */
    public void setCurtain(boolean draw) {
        curtain = draw;
        updateCurtainRect();
        invalidate();
    }

    /**
     * Get the curtain color
     *
     * @return the color
     */
    public int getCurtainColor() {
        return curtainColor;
    }

    /**
     * Set the color of curtain
     *
     * @param color to set
     */
    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    /**
     * Set if the atmospheric is enabled
     *
     * @param enabled true for enabled
     */
    public void setAtmospheric(boolean enabled) {
        this.atmospheric = enabled;
        invalidate();
    }

    /**
     * Set if the data is curved
     *
     * @param curved true for curved
     */
    public void setCurved(boolean curved) {
        // Remeasure is needed because curved mode divides the content height by 1.3.
        this.curved = curved;
        requestLayout();
        invalidate();
    }

    /**
     * Get item align
     *
     * @return the item align
     */
    public int getItemAlign() {
        return itemAlign;
    }

    /**
     * Set the align type of items
     *
     * @param align item align
     */
    public void setItemAlign(int align) {
        // Both the paint alignment and the x anchor depend on the alignment value.
        itemAlign = align;
        applyTextAlignment();
        updateDrawnCenter();
        invalidate();
    }

    /**
     * Gets the typeface
     *
     * @return the typeface of the text paint
     */
    public Typeface getTypeface() {
        if (textPaint != null) {
            return textPaint.getTypeface();
        }
        return null;
    }

    /**
     * Sets the typeface
     *
     * @param tf typeface to set
     */
    public void setTypeface(final Typeface tf) {
        if (textPaint != null) {
            textPaint.setTypeface(tf);
            measureTextWidths();
            requestLayout();
            invalidate();
        }
    }

    /**
     * Set VarFont style.
     *
     * @param varFont
     */
    public void setPaintFontVariationSettings(String varFont) {
        if (textPaint != null) {
            // Font variation settings need API 26. On older versions only the remeasure happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textPaint.setFontVariationSettings(varFont);
            }
            measureTextWidths();
            requestLayout();
        }
    }

    /**
     * Set VarFont style.
     *
     * @param varFont
     */
    public void setUnitPaintFontVariationSettings(String varFont) {
        if (unitPaint != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                unitPaint.setFontVariationSettings(varFont);
            }
            invalidate();
        }
    }

    public Paint getPaint() {
        return textPaint;
    }

    public Paint getUnitPaint() {
        return unitPaint;
    }

    /**
     * Set the listener for WheelView index boundary event
     *
     * @param listener listener to set
     */
    public void setOnIndexBoundaryListener(OnIndexBoundaryListener listener) {
        this.boundaryListener = listener;
        updateBoundaryTexts();
    }

    /**
     * Get selected item text when the item of picker selected
     *
     * @return the string
     * @deprecated 该属性弃用
     */
    @Deprecated
    public String getSelectItemText() {
        logDebug("object:" + this + "   getSelectItemText:" + data.get(getCurrentItemPosition()).toString());
        return data.get(getCurrentItemPosition()).toString();
    }

    /**
     * @return the text position selected
     */
    @Deprecated
    public int getSelectPosition() {
        logDebug("object: " + this + "   getSelectPosition:" + getCurrentItemPosition());
        return getCurrentItemPosition();
    }

    /**
     * Set the value for items height
     *
     * @param height item's height
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setItemHeight(int height) {
        logDebug("object: " + this + "  setItemHeight: " + height);
        // Replaced by the next onSizeChanged.
        itemHeight = height;
        invalidate();
    }

    /**
     * Set the value for items width
     *
     * @param width set items width
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setItemWidth(int width) {
        itemWidth = width;
        invalidate();
    }

    /**
     * Set the listener for ScrollNumberPicker select event
     *
     * @param listener listener to set
     */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectChangedListener = listener;
    }

    /**
     * Gets the unitText
     *
     * @return unitText
     */
    public String getmUnitText() {
        return unitText;
    }

    /**
     * Set the string behind the numbers
     *
     * @param text pick text to set
     */
    public void setPickText(String text) {
        this.unitText = text;
        // Non-empty text turns the unit label on. Empty text leaves showUnitText as it was.
        unitTextWidth = (int) unitPaint.measureText(unitText);
        if (unitText != null && !unitText.equals("")) {
            showUnitText = true;
        }
        measureTextWidths();
        requestLayout();
        invalidate();
    }

    /**
     * Set the color of picker
     *
     * @param color set color of picker
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setPickerTextColor(int color) {
        setSelectedItemTextColor(color);
        unitPaint.setColor(color);
        invalidate();
    }

    @Deprecated
    public void setPickerTextLeftPadding(int stringTextGap) {
        setItemSpace(stringTextGap);
    }

    /**
     * Sets the text size of the picker
     *
     * @param size set text size
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setPickerTextSize(int size) {
        setItemTextSize(size);
        logDebug("object:" + this + "   setPickerTextSize:" + size);
    }

    /**
     * 数字滚动
     *
     * @param start      起始值
     * @param end        结束值
     * @param maxVisible 最大显示个数
     *                   start > end 逆序
     */
    public void setNumberRange(int start, int end, int maxVisible) {
        // Counts both ends. Values 1..9 get a leading zero. For example, 1..12 gives "01".."12",
        // and 5 down to 0 gives "05".."01","0". Equal ends give a single item.
        int size = start <= end ? (end - start + 1) : (start - end + 1);
        String[] item = new String[size];
        int baseNumText = (start < end) ? 1 : -1;
        for (int index = 0; index < item.length; index++) {
            int n = (index * baseNumText) + start;
            item[index] = n < 10 && n > 0 ? "0" + n : String.valueOf(n);
        }
        logDebug("object: " + this + "  setRange  start: " + start + "   end: " + end + "   maxLines:" + maxVisible);
        setDisplayValues(item, maxVisible);
    }

    /**
     * Set the display values and the visible item count.
     */
    public void setDisplayValues(String[] item, int start) {
        // start is the visible item count. Empty or null arrays are ignored.
        if (item == null || item.length < 1) {
            return;
        }
        logDebug("object:" + this + "   setRange  isNum:" + isNumericString(item[0]) + "  list0:" + item[0] + "   isLocalNumChanged()" + usesLocalNumerals() + "  Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage() + " listSize:" + item.length);
        // Only the first entry decides numeric mode. The original strings are kept for reporting,
        // and for local-digit languages each non-dash entry is reformatted in place.
        if (isNumericString(item[0])) {
            storageNumberList.clear();
            for (int index = 0; index < item.length; index++) {
                storageNumberList.add(item[index]);
            }
            numericMode = true;
            try {
                if (usesLocalNumerals()) {
                    getCurrentNumberFormat();
                    for (int index = 0; index < item.length; index++) {
                        if (!item[index].matches("[-]+")) {
                            item[index] = numberFormat.format(Integer.parseInt(item[index]));
                        }
                    }
                }
            } catch (Exception e) {
                logDebug("setRange: change language exception: " + e);
            }
        } else {
            // Non-numeric lists switch to the string text size and spacing.
            setItemTextSize(stringTextSize);//default item text Size
            setItemSpace(itemTextSpace);//default  item text space
        }
        // Too few items to fill the wheel turn cycling off.
        if (item.length < start) {
            setCyclic(false);
        }
        // The list is backed by the array, including any reformatted entries. It is set before the
        // visible count changes.
        setData(Arrays.asList(item));
        setVisibleItemCount(start);
    }

    /**
     * Sets the position of the picker
     *
     * @param index 下标
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setScrollItemPositionByIndex(int index) {
        // Also makes the index the base for 60-item fling snapping and for the next reported old
        // value.
        setSelectedItemPosition(index);
        this.previousPosition = index;
        baseIndex = index;
        logDebug("object:" + this + "   setScrollItemPositionByIndex:" + index);
    }

    private boolean usesLocalNumerals() {
        // Languages whose displayed digits are produced by NumberFormat, so displayed and stored
        // strings differ.
        return "ar".equals(Locale.getDefault().getLanguage()) || "bn".equals(Locale.getDefault().getLanguage()) || "ne".equals(Locale.getDefault().getLanguage()) || "as".equals(Locale.getDefault().getLanguage()) || "mr".equals(Locale.getDefault().getLanguage());
    }

    private boolean isNumericString(String str) {
        if (str == null) {
            return false;
        }
        // True for all ASCII digits or all dashes. The empty string matches neither.
        return str.matches("[0-9]+") || str.matches("[-]+");
    }

    private void getCurrentNumberFormat() {
        // Built lazily from the system locale. onConfigurationChanged may replace both.
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance(locale);
        }
    }

    /**
     * Scrolls to the item whose number equals num.
     *
     * @param num number to select
     */
    public void setScrollItemPositionByRange(int num) {
        logDebug("object: " + this + "  setScrollItemPositionByRange:" + num);
        // Ignored while scrolling. Otherwise it selects the matching item without animation.
        if (!scroller.isFinished2()) {
            return;
        }
        int position;
        boolean usesNumerals = usesLocalNumerals();
        if (usesNumerals) {
            getCurrentNumberFormat();
            String harvestNum = numberFormat.format(num);
            // A number missing from the list in local digits falls back to the last item.
            if (!data.contains(harvestNum)) {
                harvestNum = data.get(data.size() - 1);
            }
            for (position = 0; position < data.size(); position++) {
                if (harvestNum.equals(data.get(position))) {
                    break;
                }
            }
        } else {
            for (position = 0; position < data.size(); position++) {
                // Each item is parsed as an integer, so a non-numeric item such as dashes throws
                // NumberFormatException.
                if (num == Integer.valueOf(data.get(position)).intValue()) {
                    break;
                }
            }
        }
        // A value that is not found leaves position at data.size(), which the selection clamps to
        // the last index.
        setScrollItemPositionByIndex(position);
    }

    /**
     * Scrolls to the item whose text equals content.
     *
     * @param content content
     */
    public void setScrollItemPositionByRange(String content) {
        if (!scroller.isFinished2()) {
            return;
        }
        int position;
        // No match leaves position at data.size(), clamped the same way.
        for (position = 0; position < data.size(); position++) {
            if (data.get(position).equals(content)) {
                break;
            }
        }
        logDebug("object:" + this + "   name:" + content + "  position:" + position);
        setScrollItemPositionByIndex(position);
    }

    /**
     * Set the text color for all the items
     *
     * @param textColor set color for items
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setScrollItemTextColor(int textColor) {
        setItemTextColor(textColor);
    }

    /**
     * Set the text size of all the items
     *
     * @param size set items text size
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setScrollItemTextSize(float size) {
        setItemTextSize((int) size);
    }

    /**
     * Set the text size of the selected item
     *
     * @param size set selected items text size
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void setSelectedItemTextSize(float size) {
        setItemTextSize((int) size);
    }

    /**
     * Stops scrolling
     *
     * @deprecated 该属性弃用
     */
    @Deprecated
    public void stopScrolling() {
        // stopRequested keeps run() from committing the stopped offset.
        stopRequested = true;
        scroller.abort();
        invalidate();
    }

    /**
     * vibrateNumber为0时选中项变化不震动
     */
    public void setVibrateNumber(int vibrateNumber) {
        this.vibrateNumber = vibrateNumber;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (!isEnabled()) {
            return;
        }
        // The current item and unit, with the ideographic zero character written as a plain 0.
        CharSequence scroll = (data.get(currentItemPosition) + unitText).toString().replace("\u3007", "0");
        CharSequence content = info.getText();
        if (TextUtils.isEmpty(content)) {
            info.setText(scroll);
        } else {
            info.setText(content + " " + scroll);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop a role description is added, and both scroll actions are offered.
            info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", context.getText(R.string.torviria_timepicker_classname));
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (action) {
            // Forward means the next index. Both actions report success even when skipped because
            // a scroll is running.
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                if (isScrollerFinished()) {
                    scrollByItems(true, 1);
                }
                return true;
            }
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                if (isScrollerFinished()) {
                    scrollByItems(false, 1);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported as a SeekBar so accessibility services treat it as an adjustable control.
        return SeekBar.class.getName();
    }

    /**
     * 判断滚动器是否停止
     */
    public boolean isScrollerFinished() {
        return scroller.isFinished2();
    }

    /**
     * 设置滚动时是否回调选中项
     */
    public void setScrollCallBack(boolean callFlag) {
        scrollCallback = callFlag;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colors are refreshed only on a uiMode change. The locale is updated inside the same
        // check, so a locale change alone is not applied here.
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            refreshItemColors();
            invalidate();
            if (locale != newConfig.locale) {
                locale = newConfig.locale;
                numberFormat = NumberFormat.getInstance(locale);
            }
        }
    }

    private void refreshItemColors() {
        // Custom 0 means the resource default. Unselected items use a different default from
        // version 15.
        resolvedSelectedColor = customSelectedColor == 0 ? context.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom13_5) : customSelectedColor;
        if (customItemColor == 0) {
            if (romVersion >= ROM_VERSION_15) {
                resolvedItemColor = context.getResources().getColor(R.color.torviria_vtimepicker_item_text_color_rom15_0);
            } else {
                resolvedItemColor = context.getResources().getColor(R.color.torviria_vtimepicker_item_text_color_rom13_5);
            }
        } else {
            resolvedItemColor = customItemColor;
        }
        resolvedUnitColor = customUnitColor == 0 ? context.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom13_5) : customUnitColor;
        // When both flags are on, the global theme colors replace all three colors, whatever the
        // custom values are.
        if (useGlobalColor && globalThemeEnabled) {
            selectedItemTextColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "selected_item_color_light", "color", "vivo"));
        } else {
            selectedItemTextColor = resolvedSelectedColor;
        }
        if (useGlobalColor && globalThemeEnabled) {
            itemTextColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "scroll_item_color_light", "color", "vivo"));
        } else {
            itemTextColor = resolvedItemColor;
        }
        if (useGlobalColor && globalThemeEnabled) {
            unitTextColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "picker_text_color_light", "color", "vivo"));
        } else {
            unitTextColor = resolvedUnitColor;
        }
        logDebug("-->refreshItemColor(): mIsDefaultGlobalColor=" + useGlobalColor + " mIsGlobalTheme=" + globalThemeEnabled + " mSelectedItemTextColor=" + Integer.toHexString(selectedItemTextColor) + " mItemTextColor=" + Integer.toHexString(itemTextColor) + " mUnitTextColor=" + Integer.toHexString(unitTextColor));
    }

    /**
     * Neither setter redraws. The change shows on the next draw.
     */
    public void setStartEmptyStatus(boolean start) {
        this.startEmptyStatus = start;
    }

    public void setEndEmptyStatus(boolean end) {
        this.endEmptyStatus = end;
    }

    public boolean getStartEmptyStatus() {
        return this.startEmptyStatus;
    }

    public boolean getEndEmptyStatus() {
        return this.endEmptyStatus;
    }

    public void setWholeUnitText(boolean isTimeZone) {
        // Switches between the unit appended to each item and a single unit label in the middle.
        wholeUnitText = isTimeZone;
        showUnitText = !wholeUnitText;
        invalidate();
    }

    public void setSlidePosition(boolean slidePosition) {
        // Has no effect below version 15.
        this.slidePosition = slidePosition && romVersion >= ROM_VERSION_15;
    }

    /**
     * Empty, because scrolling is driven by run() on uiHandler rather than by the View's
     * computeScroll pass.
     */
    @Override
    public void computeScroll() {
    }

    @Deprecated
    public void setInitialOffset(int offset) {
    }

    @Deprecated
    public void setLeftPadding(int padding) {
    }

    @Deprecated
    public void setListItemTextRightPadding(int padding) {
    }

    @Deprecated
    public void setNumberText(String text) {
    }

    @Deprecated
    public void setScrollItemBackground(int background) {
    }

    @Deprecated
    public void setWrapWheel(boolean wrap) {
    }

    /**
     * Interface for scroll event.
     */
    @Deprecated
    public interface OnSelectChangedListener {
        /**
         * Called when scroll change occur
         *
         * @param curStr     the previously selected string
         * @param selectItem the currently selected string
         */
        void onSelectChanged(String curStr, String selectItem);
    }

    /**
     * Interface for WheelView index boundary event. Implement this to get notified when scrolling is reached index boundary.
     */
    public interface OnIndexBoundaryListener {
        /**
         * Callback method to be invoked when OutBound check.
         *
         * @param upReach if upReach
         */
        void onBoundaryReached(boolean upReach);
    }

    /**
     * Interface for wheel change event. Implement this to get notified when scrolling state is changed,such as idle change scrolling.
     */
    public interface OnWheelChangeListener {
        /**
         * DRAGGING is sent on every move, FLING on each run() frame while the scroller runs, and
         * IDLE whenever a selection is committed.
         */
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_DRAGGING = 1;
        int SCROLL_STATE_FLING = 2;

        /**
         * Scroll state changed listener.
         *
         * @param scrollState Current scroll state
         */
        void onScrollStateChanged(int scrollState);

        /**
         * WheelView onScroll.
         *
         * @param scrollOffsetY Current scroll offset
         */
        void onScrollOffset(int scrollOffsetY);

        /**
         * WheelView onItemPositionChanged.
         *
         * @param position Current scroll position
         */
        void onItemPositionChanged(int position);
    }

    /**
     * Interface for scroll event.
     */
    public interface OnItemSelectedListener {
        /**
         * Called when item selected
         *
         * @param picker   current selected picker, see : {@link VScrollNumberPicker}
         * @param data     the data bound to current position
         * @param position the position of selected item
         */
        void onItemSelected(VScrollNumberPicker picker, Object data, int position);
    }
}
