/*
 * Renders a vertical index strip of header bitmaps, text entries and footer bitmaps into an
 * offscreen bitmap and shows it as this ImageView's image, with a rounded marker behind the
 * selected row and a second marker for a hovered row. Touch, hover and accessibility scroll input
 * is turned into a row, then into an index in the full entry list, and changes are reported to a
 * ThumbSlideListener, with optional vibration. On each measure the view may switch into a
 * condensed "simpled" mode, where changeMode folds runs of ordinary entries into "." placeholder
 * rows and records in mPosition the full-list index at which those rows begin. mAlphabetbackup
 * holds the full list, mAlphabet the rows drawn, and mAlphabetPrePos/mAlphabetPreRealPos the
 * selection. Setting isNeedUpdate makes createIfNeed, called from onLayout and onDraw, rebuild the
 * bitmap.
 */
package com.torviria.widget.components.indexbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 拇指定位条
 *
 */

public class VThumbSelector extends ImageView {
    private static final String TAG = "vindexbar_5.1.0.1_VThumbSelector";

    /**
     * 指向视图顶部
     */
    public static final int GRAVITY_TOP = 0;

    /**
     * 指向视图中间
     */
    public static final int GRAVITY_CENTER = 1;

    /**
     * 指向视图底部
     */
    public static final int GRAVITY_BOTTOM = 2;

    /**
     * Draws the entry text and is also passed to drawBitmap for header and footer images; its font
     * metrics feed mFontHeight and the text baselines.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills the marker behind the selected row; mHoverPaint fills the hover marker, which
     * drawHoverActive paints on top of it.
     */
    private Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//悬浮的画笔
    /**
     * Height in pixels of one row, set by calculateFontAndTextHeight; every mapping from a y
     * coordinate to a row divides by it, so the touch and hover code first checks that it is above
     * zero.
     */
    protected float mTextHeight = 0;
    /**
     * Available width (view width minus horizontal padding), set in createIfNeed and used to
     * centre text and bitmaps horizontally.
     */
    private float mTextWidth = 0;
    /**
     * Last size seen by createIfNeed; when the size differs from it, a full rebuild is forced.
     */
    private float mLastWidth = 0;
    private float mLastHeight = 0;
    /**
     * Whole-pixel text height (|leading + ascent| + descent, truncated); the row height is never
     * allowed below it.
     */
    private float mFontHeight = 0;
    /**
     * Marker size and corner radius in pixels, truncated to whole pixels in the constructor.
     */
    private float mActiveWidth = 0;
    private float mActiveHeight = 0;
    private float mActiveRadius = 0;
    /**
     * Rows actually drawn between header and footer; in simpled mode this list is rebuilt by
     * changeMode and can hold "." placeholder rows.
     */
    private List<VIndexBarContent> mAlphabet = new ArrayList<>();
    /**
     * Used only in simpled mode: the mAlphabetbackup indices at which shown rows begin, read by
     * row index in getSimpledModePosition and searched by value in getActiveCenterY and
     * changeActivePosition.
     */
    private List<Integer> mPosition = new ArrayList<>();
    /**
     * The full entry list as last passed to setAlphabet or setAlphabetContent; changeMode rebuilds
     * mAlphabet from it, and accessibility reads entries from it by real index.
     */
    private List<VIndexBarContent> mAlphabetbackup = new ArrayList<VIndexBarContent>();
    /**
     * Images drawn as one row each, header rows before the text rows and footer rows after them.
     */
    private List<Bitmap> mHeader = new ArrayList<>();
    private List<Bitmap> mFooter = new ArrayList<>();
    /**
     * Set by any change that alters the picture; createIfNeed rebuilds the bitmap while it is true
     * and then clears it.
     */
    private boolean isNeedUpdate = true;
    /**
     * Set by hover enter and move; createIfNeed makes one extra pass that draws the hover marker
     * and then clears it.
     */
    private boolean isHover = false;
    private boolean isSimpledMode = false;
    private boolean enableAutoSwitch = false;
    /**
     * Selected position: a row index in normal mode, and in simpled mode the mPosition value
     * (group start) of the selected row. -1 means nothing is selected yet.
     */
    private int mAlphabetPrePos = -1;
    /**
     * Index into mAlphabetbackup reported to listeners and spoken by accessibility; in simpled
     * mode it can point inside a placeholder group while mAlphabetPrePos stays on the group start.
     */
    private int mAlphabetPreRealPos = -1;
    private int mAlphabetHoverPos = -1;//悬浮的字母位置
    /**
     * Gap between the top padding and the first row, chosen from mGravity in createIfNeed and
     * clamped to zero or more; all hit-testing adds it to the top padding.
     */
    protected float mAlphabetOffset = 0;
    /**
     * Returned by getSimpledModePosition when the touch lies beyond the view height or a lookup
     * fails; onTouchEvent then takes no action for that event.
     */
    private static final int INVALID_POSITION = -1000;
    /**
     * Entries with these texts count as special in isSpecial, so in simpled mode they keep their
     * own row unless there is no room for them.
     */
    private static final List<String> DEFAULT_SPECIAL = Arrays.asList("#", "#", "A", "a", "Z", "z");
    /**
     * Text drawn and measured for a null entry or one with empty content.
     */
    private static final String DEFAULT_CONTENT = "";
    /**
     * Text of the group rows created by changeMode; createAlphabetBitmap lifts it by a quarter of
     * the font height.
     */
    private static final String DEFAULT_PLACEHOLDER = ".";
    private Context mContext = null;
    /**
     * Read from the system haptic setting on each accepted ACTION_DOWN; until the first touch it
     * stays false, so accessibility steps do not vibrate before that.
     */
    private boolean hapticEnabled = false;
    private ThumbSlideListener mListener = null;
    /**
     * Measured height that put the view into simpled mode, or 0; changeMode divides it by the row
     * height to find how many rows fit.
     */
    private float mLimitedHeight = 0;
    protected boolean isToastFixed = true; //吐司是否一直显示在中间
    /**
     * True from the first ACTION_MOVE until ACTION_UP or ACTION_CANCEL; while it is set,
     * setActivePostion calls are ignored.
     */
    protected boolean isTouching = false;
    protected float mTouchY = 0;
    protected int mToastBgColor = 0;
    protected boolean isToastBgColorSet = false;
    protected boolean isAutoAdaptNightMode = true; //判断是否自适应暗黑模式

    /**
     * Any value other than GRAVITY_TOP or GRAVITY_BOTTOM falls into the centring branch of
     * createIfNeed.
     */
    private int mGravity = GRAVITY_CENTER;
    /**
     * Offscreen bitmap and its canvas, reused between rebuilds as long as the size stays the same
     * and no orientation change has been flagged.
     */
    private Bitmap drawableBitmap;
    private Canvas alphabetCanvas;
    private int bitmapHeight;
    private int bitmapWidth;
    private boolean isFullDisplayMode = false;
    protected boolean isApplyGlobalTheme;
    /**
     * Set by onConfigurationChanged on an orientation change so that createAlphabetBitmap
     * allocates a new bitmap.
     */
    private boolean isConfigChanged;
    /**
     * Static, so it is shared by every instance and overwritten by each constructor from the
     * system property it reads.
     */
    private static boolean isSupportAmplitudeMotor = false;//设备是否支持线性马达

    private boolean isFollowSystemScaling = true; //指示条是否跟随系统缩放，默认跟随系统缩放
    private OnSimpleChangedListener mOnSimpleChangedListener = null;

    /**
     * Custom accessibility role description; when it is null or empty, a default string resource
     * is used.
     */
    private String mRoleDes;
    private boolean isTalkback;

    /**
     * Presents the view to accessibility services as a scrollable SeekBar-class node. Its
     * description is the selected entry of the full list, with "#" replaced by a localized word
     * for special symbols.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        String curContent = "";
        if (mAlphabetbackup != null && mAlphabetbackup.size() > 0) {
            // Clamps the stored real position into the list range, and writes it back to the
            // field. For example, -1 before any selection becomes 0, so the first scroll action
            // starts from entry 0.
            mAlphabetPreRealPos = mAlphabetPreRealPos < 0 ? 0 : mAlphabetPreRealPos;
            mAlphabetPreRealPos = mAlphabetPreRealPos >= mAlphabetbackup.size() ? mAlphabetbackup.size() - 1 : mAlphabetPreRealPos;
            curContent = mAlphabetbackup.get(mAlphabetPreRealPos).getContent();
            if ("#".equals(curContent)) {
                curContent = VResUtils.getString(mContext, R.string.torviria_vindex_selected_special_symbols);
            }
        }

        info.setContentDescription(curContent);
        // The role description travels in the node extras under the key shown, falling back to a
        // string resource when no custom text was set.
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription",
                TextUtils.isEmpty(mRoleDes) ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : mRoleDes);
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        // These two scroll actions are handled in performAccessibilityAction.
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
    }

    /**
     * Steps the selection one entry through the full list. ACTION_SCROLL_BACKWARD moves to index +
     * 1 and ACTION_SCROLL_FORWARD moves to index - 1. At either end nothing changes, but true is
     * still returned so the action counts as handled. A disabled view refuses every action.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (!isEnabled()) {
            return false;
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            if (mAlphabetPreRealPos < mAlphabetbackup.size() - 1) {
                int curPos = mAlphabetPreRealPos + 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "ACTION_SCROLL_BACKWARD");
                }
                // setActivePostion returns without moving the marker while a finger is dragging
                // (isTouching).
                setActivePostion(curPos);//根据位置设置响应选中

                accessibilityAction(curPos);
                // Assigned after setActivePostion because changeActivePosition may have stored a
                // snapped group-start index in simpled mode. Writing the unsnapped curPos back
                // lets the next step go entry by entry; for example, from 5 inside a group
                // starting at 4, the next step goes to 6.
                mAlphabetPreRealPos = curPos;
            }
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            // Same bookkeeping as the backward case, in the other direction; index 0 is the lower
            // bound.
            if (mAlphabetPreRealPos > 0) {
                int curPos = mAlphabetPreRealPos - 1;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "ACTION_SCROLL_FORWARD");
                }
                setActivePostion(curPos);//根据位置设置响应选中

                accessibilityAction(curPos);
                mAlphabetPreRealPos = curPos;
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * Speaks the newly selected entry, then notifies the listener and vibrates if allowed. These
     * last two steps run even when the speech part throws, for example when curPos is outside the
     * full list.
     */
    private void accessibilityAction(int curPos) {
        try {
            //口播插队，打断正在播报的所有内容
            AccessibilityManager am = (AccessibilityManager) mContext
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Interrupts speech in progress so the new selection is announced at once instead of
            // being queued behind older output.
            am.interrupt();
            String curText = getAlphabetBackup().get(curPos).getContent();
            if ("#".equals(curText)) {
                curText = VResUtils.getString(mContext, R.string.torviria_vindex_selected_special_symbols);
            }
            announceForAccessibility(VResUtils.getString(mContext, R.string.torviria_vindex_selected, curText));

        } catch (Exception e) {
            VLogUtils.e(TAG, "accessibilityAction exception = " + e.getMessage());
        }

        if (mListener != null) {
            mListener.onSlidePositionChanged(this, curPos);
        }

        // Vibration needs both the device property read in the constructor and the haptic setting
        // captured at the last ACTION_DOWN.
        if (isSupportAmplitudeMotor && hapticEnabled) {
            vibrate();
        }
    }

    /**
     * Read when the accessibility node is built; pass null or an empty string to return to the
     * default role text.
     */
    public void setCusRolDes(String roleDess) {
        mRoleDes = roleDess;
    }

    /**
     * Read by checkFollowColor and checkFollowRadius; defaults come from the layout attributes or
     * the system theme.
     */
    private boolean isFollowColor, isFollowRadius;
    private Vibrator mVibrator;
    /**
     * In pixels. With auto switch enabled, any measured height below this forces simpled mode; a
     * value of 0 or less turns that test off.
     */
    private int autoSwitchHeight;
    /**
     * Orientation when last seen, compared in onConfigurationChanged to detect rotation.
     */
    private int oldOrientation;
    /**
     * Merged version number from VRomVersionUtils, used to choose default colors and the typeface.
     */
    protected float mRomVersion;

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads sizes and colors from attributes or from density-based defaults, records device
     * capabilities, and computes the first row height. It also makes the view focusable so it can
     * receive key focus and accessibility focus.
     */
    @SuppressWarnings("deprecation")
    public VThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VReflectionUtils.setNightMode(this, 0);//字母绘制不跟随系统黑暗模式
        mContext = context;
        VLogUtils.i(TAG, "init");
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        oldOrientation = getResources().getConfiguration().orientation;

        // isFollowSystemScaling still holds its field default (true) here, so the defaults below
        // use the system density; changing scaling later does not redo them.
        float density = getCurrentDensity();

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.VThumbSelector,
                defStyleAttr, R.style.Vigour_Widget_VThumbSelector);

        // Default of 1000 dp; at density 3 that is 3000 px, so with auto switch on, nearly any
        // real height triggers simpled mode unless the attribute lowers it.
        autoSwitchHeight = (int) arr.getDimension(R.styleable.VThumbSelector_autoSwitchHeight, 1000 * density);

        // Default text size of 12 dp (36 px at density 3).
        final float baseTextSize = arr.getDimension(R.styleable.VThumbSelector_thumbSelectorTextSize, 12 * density);
        mPaint.setTextSize(baseTextSize);
        mRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // The default text color resource depends on whether the version is below the threshold
        // checked by isRomLessThanOS5_0.
        if (VRomVersionUtils.isRomLessThanOS5_0(mRomVersion)) {
            mPaint.setColor(VResUtils.getColor(context,
                    arr.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor, R.color.torviria_vindexbar_text_color)));
        } else {
            mPaint.setColor(VResUtils.getColor(context,
                    arr.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor, R.color.torviria_vindexbar_text_color_rom15_0)));
        }

        // From version 13 a system typeface is set; the newer weight path passes the text size
        // converted back to dp, for example 36 px at density 3 gives 12.
        if (mRomVersion >= 13f) {
            if (VTextWeightUtils.isNewTextWeight()) {
                mPaint.setTypeface(VTextWeightUtils.getHanYiTypefaceRom14(50, (int) ((baseTextSize / density))));
            } else {
                mPaint.setTypeface(VTextWeightUtils.getHanYiTypeface(60));
            }
        }
        mPaint.setAntiAlias(true);
        mActiveHeight = (int) (arr.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveHeight,
                16 * density));
        mActiveWidth = (int) (arr.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveWidth,
                16 * density));
        mActiveRadius = (int) (arr.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveRadius,
                3 * density));
        //暗黑模式的默认色值有变化
        int activeColor = arr.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, R.color.torviria_vindexbar_hover_color_rom14_0);
        // Both color variables read the same attribute, so a color given in the layout applies to
        // the active and hover markers alike; only the defaults differ.
        int activeColor2;
        if (VRomVersionUtils.isRomLessThanOS5_0(mRomVersion)) {
            activeColor2 = arr.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, R.color.torviria_vindexbar_active_color_rom14_0);
        } else {
            activeColor2 = arr.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, VDeviceUtils.isPad() ? R.color.torviria_vindexbar_active_color_pad_rom15_0 : R.color.torviria_vindexbar_active_color_rom15_0);
        }


        mActivePaint.setColor(VResUtils.getColor(context, activeColor2));//根据样式获取设置的颜色或默认颜色
        mHoverPaint.setColor(VResUtils.getColor(context, activeColor));


        isFollowColor = arr.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowColor, VThemeIconUtils.getFollowSystemColor());
        isFollowRadius = arr.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowRadius, VThemeIconUtils.getFollowSystemFillet());
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Reads a system property through reflection; only the value "1" enables vibration. Any
        // failure yields the fallback "0".
        isSupportAmplitudeMotor = "1".equals(getSystemPropString("persist.vivo.support.lra", "0"));
        // Recycled only after the last attribute read, since a TypedArray must not be used after
        // recycle.
        arr.recycle();

        // Computes the row height before the first measure so that early hit-testing and
        // getDrawHeight have a value.
        calculateFontAndTextHeight();

        setFocusableInTouchMode(true);
        setFocusable(true);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.1");
    }

    public int getAutoSwitchHeight() {
        return autoSwitchHeight;
    }

    /**
     * Takes effect at the next onMeasure with auto switch enabled; no layout is requested here.
     */
    public void setAutoSwitchHeight(int autoSwitchHeight) {
        this.autoSwitchHeight = autoSwitchHeight;
    }

    /**
     * 设置是否自适应暗黑模式。默认自动适配暗黑模式。
     *
     * @param enable true 需要自适应暗黑模式
     */
    public void setAutoAdaptNightMode(boolean enable) {
        // Only getThemeColor reads this flag.
        isAutoAdaptNightMode = enable;
    }

    /**
     * Reflective lookup cached across all instances after the first successful lookup.
     */
    private static Method getStringPropMethod = null;

    /**
     * @param key 属性键
     * @param def 默认值
     * @return 返回传入的键指定的 SystemProperties 中的 String 值
     */
    public static String getSystemPropString(String key, String def) {
        // Calls the hidden SystemProperties.get(key, def) through reflection. Any failure (class
        // missing, access denied, invoke error) is swallowed and def is returned.
        try {
            if (getStringPropMethod == null) {
                getStringPropMethod = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class, String.class);
            }
            return (String) getStringPropMethod.invoke(null, key, def);
        } catch (Exception e) {

        }
        return def;
    }

    /**
     * Rows if every entry were shown; used for the natural height in onMeasure and getDrawHeight.
     */
    private int itemCount() {
        return mAlphabetbackup.size() + mHeader.size() + mFooter.size();
    }

    /**
     * Rows actually drawn; used for hit-testing, the gravity offset and the bitmap layout.
     */
    protected int showItemCount() {
        return mAlphabet.size() + mHeader.size() + mFooter.size();
    }

    /**
     * Renders the drawable at its intrinsic size. A non-opaque drawable gets ARGB_8888 so
     * transparency is kept; an opaque one gets the smaller RGB_565. The drawable must report a
     * positive intrinsic width and height, since createBitmap rejects sizes of zero or less.
     */
    protected Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Looks up a vendor method named vibratorPro declared on the runtime Vibrator class;
     * getDeclaredMethod does not see inherited methods. Where it is missing, the exception is
     * logged and nothing vibrates.
     */
    private void vibrate() {
        if (mVibrator == null) return;
        Class clz = mVibrator.getClass();
        try {
            Method vibratorProMethod = clz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (vibratorProMethod != null) {
                ((Long) vibratorProMethod.invoke(mVibrator, 112, -1, -1)).longValue();
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "vibrate exception = " + e.getMessage());
        }
    }

    /**
     * On ACTION_DOWN, asks the parent chain not to intercept, so a scrolling container cannot take
     * over the drag on the strip; this is released on ACTION_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hover input moves only the hover marker; it never changes the selection or notifies
     * listeners. With touch exploration on, hover events go straight to the framework so
     * accessibility can explore the view.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        isTalkback = isTalkBackOpen();
        if (isTalkback) {
            VLogUtils.d(TAG, "In talkback mode, custom hover events are not executed");
            return super.dispatchHoverEvent(event);
        }

        float allHeight = mAlphabetOffset
                + getPaddingTop();
        if (showItemCount() > 0 && mTextHeight > 0) {
            // Row = (y - offset - paddingTop) / rowHeight, clamped to [0, rows - 1]. For example,
            // offset 20, padding 10, row 54 and y 200 give 170 / 54 = 3.1, so row 3.
            int position = (int) ((event.getY() - allHeight) / mTextHeight);
            if (position < 0) {
                position = 0;
            }
            if (position >= showItemCount()) {
                position = showItemCount() - 1;
            }
            // In simpled mode this becomes a group-start index, or INVALID_POSITION, which the
            // position >= 0 checks below then ignore.
            position = getSimpledModePosition(event, position, allHeight)[0];
            boolean isChanged = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    if (position >= 0 && position != mAlphabetHoverPos) {
                        mAlphabetHoverPos = position;
                        isHover = true;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_HOVER_MOVE://悬浮事件
                    // invalidate only schedules a draw, so storing the new hover position right
                    // after it still reaches the next draw.
                    isChanged = position >= 0 && position != mAlphabetHoverPos;
                    if (isChanged) {
                        isHover = true;
                        invalidate();
                        mAlphabetHoverPos = position;
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    /*触摸结束后记得还原背景*/
                    isNeedUpdate = true;
                    isHover = false;
                    mAlphabetHoverPos = -1;
                    invalidate();
                    break;
                default:
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "event.getAction() nothing");
                    }
                    break;
            }
        }
        return super.dispatchHoverEvent(event);
    }

    /**
     * Turns a press and drag into selection changes and listener calls, and always returns true.
     * Once a press is accepted, the rest of its gesture comes here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the drawn letters is not handled
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float allHeight = mAlphabetOffset
                    + getPaddingTop();
            // Rejects a press above the first row or below the bottom of the last row. For
            // example, with offset plus padding 30 and five rows of 54 px, only y from 30 to 300
            // starts a gesture.
            if (event.getY() < allHeight) {
                return false;
            }
            if (event.getY() > (allHeight
                    + (showItemCount() - 1) * mTextHeight + mTextHeight)) {
                return false;
            }
        }

        // Recomputed for every action, because move and up events are not range-checked and can
        // lie outside the rows.
        float allHeight = mAlphabetOffset
                + getPaddingTop();
        if (showItemCount() > 0 && mTextHeight > 0) {
            int position = (int) ((event.getY() - allHeight) / mTextHeight);
            if (position < 0) {
                position = 0;
            }
            if (position >= showItemCount()) {
                position = showItemCount() - 1;
            }
            // Centre y of the clamped row, passed to the setOnTouchEvent hook; the position <= 0
            // branch gives the same value as the general formula at row 0.
            float curY = 0;
            if (position <= 0) {
                curY = allHeight + mTextHeight / 2;
            } else {
                curY = allHeight + position * mTextHeight + mTextHeight / 2;
            }

            int[] positions = getSimpledModePosition(event, position, allHeight);
            int newPosition = positions[0];
            int realPosition = positions[1];
            mTouchY = event.getY();
            // INVALID_POSITION drops the event; a negative position is rejected only for
            // ACTION_DOWN.
            boolean isLegalAction = newPosition != INVALID_POSITION && (newPosition >= 0 || event.getAction() != MotionEvent.ACTION_DOWN);
            if (isLegalAction) {
                boolean isChanged = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The haptic setting is read fresh at every press, with 1 (enabled) as the
                        // default when it is unset.
                        hapticEnabled = Settings.System.getInt(mContext.getContentResolver(),
                                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
                        if (isSupportAmplitudeMotor && hapticEnabled) {
                            vibrate();
                        }

                        if (mListener != null) {
                            // onSlideStart receives the real index even when the row is unchanged;
                            // ACTION_DOWN never calls onSlidePositionChanged.
                            mListener.onSlideStart(this, realPosition);
                        }
                        if (newPosition >= 0 && newPosition != mAlphabetPrePos) {
                            mAlphabetPrePos = newPosition;
                            mAlphabetPreRealPos = realPosition;
                            isNeedUpdate = true;
                            invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Set only on a move, so a press and release without movement never blocks
                        // setActivePostion.
                        isTouching = true;
                        // Either the shown row or the real index changing counts as a change. In
                        // simpled mode, moving inside one placeholder group changes only the real
                        // index: the listener is told, but the marker is not redrawn.
                        isChanged = (newPosition >= 0 && newPosition != mAlphabetPrePos)
                                || (realPosition >= 0 && realPosition != mAlphabetPreRealPos);
                        if (newPosition >= 0 && newPosition != mAlphabetPrePos) {
                            isNeedUpdate = true;
                            invalidate();
                        }
                        if (mListener != null && isChanged) {
                            // With TalkBack on and the view important for accessibility,
                            // accessibilityAction speaks the entry and then does the listener call
                            // and vibration itself; otherwise they are done here directly.
                            if (getImportantForAccessibility() != IMPORTANT_FOR_ACCESSIBILITY_NO &&
                                    isTalkBackOpen()) {
                                accessibilityAction(realPosition);
                            } else {
                                mListener.onSlidePositionChanged(this, realPosition);
                                if (isSupportAmplitudeMotor && hapticEnabled) {
                                    vibrate();
                                }
                            }
                        }
                        // Stored after the listener call; a listener that reads the selection
                        // fields during the callback still sees the previous values.
                        if (isChanged) {
                            mAlphabetPrePos = newPosition;
                            mAlphabetPreRealPos = realPosition;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Clears the drag flag and forces a redraw; mAlphabetPrePos is kept, so
                        // the marker stays on the last row.
                        isTouching = false;
                        isNeedUpdate = true;
                        invalidate();
                        if (mListener != null) {
                            mListener.onSlideEnd(this);
                        }
                        break;
                    default:
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(TAG, "event.getAction() nothing");
                        }
                        break;
                }
            }
            // Called for every event with a usable row height and at least one row, including
            // events rejected by isLegalAction, so the hook also sees INVALID_POSITION values.
            setOnTouchEvent(event, newPosition, realPosition, curY);
        }

        return true;
    }

    /**
     * Hook run after each handled touch event with the shown position, the real position and the
     * centre y of the touched row; it does nothing in this class.
     */
    protected void setOnTouchEvent(MotionEvent event, int position, int realPosition, float curY) {
    }

    /**
     * Turns off night-mode color forcing on the canvas and draws the current image, then lets
     * createIfNeed rebuild if needed; a bitmap rebuilt here appears on a later frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        createIfNeed(canvas.getWidth(), canvas.getHeight(), 1);
    }

    /**
     * Decides between normal and simpled mode from the measured height and resolves both
     * dimensions to EXACTLY specs. Every branch calls setSimpledMode, so the mode chosen here
     * overrides any earlier public setSimpledMode call.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        float measuredWidth = getMeasuredWidth();
        float measuredHeight = getMeasuredHeight();
        // Brings the row height up to date for the current mode and rotation; textHeight is the
        // normal-mode row height, used to test whether the full list fits.
        calculateFontAndTextHeight();
        float textHeight = getTextHeight(false);

        // Auto switch: a zero height leaves normal mode; a height below autoSwitchHeight, or below
        // rows times row height plus padding, selects simpled mode. For example, 25 entries of 54
        // px need 1350 px, so 1200 px turns simpled mode on.
        if (enableAutoSwitch) {
            if (measuredHeight <= 0) {
                mLimitedHeight = 0;
                setSimpledMode(false);
            } else if (autoSwitchHeight > 0 && measuredHeight < autoSwitchHeight) {
                // forceChange makes changeMode regroup when the height changes while already in
                // simpled mode, because the number of rows that fit depends on it.
                boolean forceChange = measuredHeight != mLimitedHeight;
                mLimitedHeight = measuredHeight;
                setSimpledMode(true, forceChange);
            } else if (measuredHeight < textHeight * (itemCount()) + getPaddingTop() + getPaddingBottom()) {
                boolean forceChange = measuredHeight != mLimitedHeight;
                mLimitedHeight = measuredHeight;
                setSimpledMode(true, forceChange);
            } else {
                mLimitedHeight = 0;
                setSimpledMode(false);
            }
        } else {
            mLimitedHeight = 0;
            setSimpledMode(false);
            if (measuredHeight < textHeight * (itemCount()) + getPaddingTop() + getPaddingBottom()) {
                measuredHeight = textHeight * (itemCount()) + getPaddingTop() + getPaddingBottom();
            }
        }
        // When the width is not fixed, it grows to the widest shown text or the marker width,
        // whichever is larger, plus horizontal padding; it never shrinks below what super
        // measured.
        if (widthMode != MeasureSpec.EXACTLY) {
            int textWidth = 0;
            for (VIndexBarContent content : mAlphabet) {
                String str = DEFAULT_CONTENT;
                if (content != null && !TextUtils.isEmpty(content.getContent())) {
                    str = content.getContent();
                }
                if (textWidth < (int) mPaint.measureText(str)) {
                    textWidth = (int) mPaint.measureText(str);
                }
            }
            if (textWidth < mActiveWidth) {
                textWidth = (int) mActiveWidth;
            }
            float contentWidth = textWidth + paddingLeft + paddingRight;
            if (contentWidth > measuredWidth) {
                measuredWidth = contentWidth;
            }
        }
        // A free height that came out as 0 becomes the natural height, clamped between
        // getMinimumHeight and getMaxHeight.
        if (heightMode != MeasureSpec.EXACTLY && measuredHeight == 0) {
            measuredHeight = (int) (mTextHeight * (itemCount()) + paddingTop + paddingBottom);
            if (measuredHeight > getMaxHeight()) {
                measuredHeight = getMaxHeight();
            } else if (measuredHeight < getMinimumHeight()) {
                measuredHeight = getMinimumHeight();
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) measuredHeight, MeasureSpec.EXACTLY));
    }

    /**
     * type 2 tells createIfNeed to use the layout box size as given.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        createIfNeed(right - left, bottom - top, 2);
    }

    /**
     * Keeps the bitmap in step with the size and content. type 1 (from onDraw) swaps in the
     * measured size where it is positive and differs from the canvas size. Nothing is built when
     * padding leaves no room.
     */
    private void createIfNeed(int width, int height, int type) {
        if (type == 1) {
            if (getMeasuredHeight() > 0 && getMeasuredHeight() != height) {
                height = getMeasuredHeight();
            }
            if (getMeasuredWidth() > 0 && getMeasuredWidth() != width) {
                width = getMeasuredWidth();
            }
        }
        int availWidth = width - getPaddingLeft() - getPaddingRight();
        int availHeight = height - getPaddingTop() - getPaddingBottom();
        if (availWidth <= 0 || availHeight <= 0) {
            return;
        }
        if (mLastWidth != width || mLastHeight != height) {
            mLastWidth = width;
            mLastHeight = height;
            isNeedUpdate = true;
        }
        if (isNeedUpdate && showItemCount() > 0) {
            mTextWidth = availWidth;

            // Vertical placement of the rows: top, bottom or centred. For example, 1000 px
            // available and 10 rows of 54 px gives 460 px of slack, so the centred offset is 230.
            // When the rows overflow, the offset is clamped to 0 so they start at the top padding.
            if (mGravity == GRAVITY_TOP) {
                mAlphabetOffset = 0;
            } else if (mGravity == GRAVITY_BOTTOM) {
                mAlphabetOffset = availHeight - showItemCount() * mTextHeight;
            } else {
                mAlphabetOffset = (availHeight - showItemCount() * mTextHeight) / 2;
            }
            mAlphabetOffset = mAlphabetOffset > 0 ? mAlphabetOffset : 0;

            setImageBitmap(createAlphabetBitmap(availWidth, availHeight));
            isNeedUpdate = false;
        }
        // Second pass for hover: it rebuilds with the hover marker and clears isHover, so the next
        // rebuild without hover shows only the active marker. When both passes run, this one
        // replaces the image.
        if (isHover && showItemCount() > 0) {//悬停
            mTextWidth = availWidth;
            if (mGravity == GRAVITY_TOP) {
                mAlphabetOffset = 0;
            } else if (mGravity == GRAVITY_BOTTOM) {
                mAlphabetOffset = availHeight - showItemCount() * mTextHeight;
            } else {
                mAlphabetOffset = (availHeight - showItemCount() * mTextHeight) / 2;
            }
            mAlphabetOffset = mAlphabetOffset > 0 ? mAlphabetOffset : 0;

            setImageBitmap(createAlphabetBitmap(availWidth, availHeight));
            isHover = false;
        }
        // Called on every createIfNeed run, that is on each layout and draw, with the current
        // mode, not only when the mode changes.
        if (mOnSimpleChangedListener != null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "changeMode isSimpledMode = " + isSimpledMode);
            }
            mOnSimpleChangedListener.onSimpleModeChanged(this, isSimpledMode);
        }
    }

    /**
     * Row height, in dp times density: 18 (normal) or 16 (simpled) when the default display is at
     * 0 or 180 degrees; 15 or 16 when it is rotated 90 or 270. Full display mode uses
     * mCustomHeight for normal rows. The result is never below the font height; at density 3,
     * normal and unrotated, it is 54 px.
     */
    private void calculateFontAndTextHeight() {
        float density = getCurrentDensity();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mFontHeight = (int) (Math.abs(fm.leading + fm.ascent) + fm.descent);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        //固定字母块高度
        float height;
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            height = isSimpledMode ? 16 * density : 18 * density;
        } else {
            height = isSimpledMode ? 16 * density : 15 * density;
        }
        mTextHeight = Math.max(isFullDisplayMode() ? (isSimpledMode ? 16 * density : getCustomHeight()) : height, mFontHeight);
    }

    /**
     * Same formula as calculateFontAndTextHeight for the mode given, without touching any fields;
     * onMeasure asks for the normal-mode height.
     */
    private float getTextHeight(boolean isSimple) {
        float density = getCurrentDensity();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float fontHeight = (int) (Math.abs(fm.leading + fm.ascent) + fm.descent);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        //固定字母块高度
        float height;
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            height = isSimple ? 16 * density : 18 * density;
        } else {
            height = isSimple ? 16 * density : 15 * density;
        }
        return Math.max(isFullDisplayMode() ? (isSimple ? 16 * density : getCustomHeight()) : height, fontHeight);
    }

    /**
     * Uses the initial (unscaled) display density when system scaling is not followed. If that
     * lookup fails it returns 0, all dp sizes collapse to 0, and the row height falls back to the
     * font height.
     */
    protected float getCurrentDensity() {
        float density = mContext.getResources().getDisplayMetrics().density;
        if (!isFollowSystemScaling) {
            density = getDefaultDisplayDensity();
            VLogUtils.d(TAG, "default density = " + density);
        }
        return density;
    }

    /**
     * Reads the initial density of display 0 through hidden window manager calls and divides the
     * dpi by 160, so 480 dpi gives 3.0. It returns 0 if any step fails or the dpi is 0.
     */
    private float getDefaultDisplayDensity() {
        float defaultDensity = 0;
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method methodgetGB = wmgClass.getMethod("getWindowManagerService");
            methodgetGB.setAccessible(true);
            Object wmgGB = methodgetGB.invoke(wmgClass);
            Class<?> iwmClass = wmgGB.getClass();
            Method method = iwmClass.getMethod("getInitialDisplayDensity", int.class);
            method.setAccessible(true);
            int density = (int) method.invoke(wmgGB, 0);
            if (density != 0) {
                defaultDensity = density / 160f;
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getDefaultDisplayDensity," + e.getMessage());
        }
        return defaultDensity;
    }

    /**
     * Redraws the whole strip into the reusable bitmap: marker first, then header images, text
     * rows and footer images, one row each from the top offset. A new bitmap is allocated only
     * when there is none yet, the size changed or the orientation changed.
     */
    private Bitmap createAlphabetBitmap(int width, int height) {
        if (drawableBitmap == null || bitmapHeight != height || bitmapWidth != width || isConfigChanged) {
            VLogUtils.d(TAG, "create drawableBitmap");
            isConfigChanged = false;
            drawableBitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), width,
                    height, Bitmap.Config.ARGB_8888);
            bitmapHeight = height;
            bitmapWidth = width;
            alphabetCanvas = new Canvas(drawableBitmap);
            VReflectionUtils.setCanvasNightMode(alphabetCanvas, 0);//字母绘制不跟随系统黑暗模式
        }
        // Clears the previous picture to transparent, because the bitmap is reused.
        alphabetCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // By name these locals look swapped: textHeight holds the available width and textWidth
        // holds the row height, and they are used that way below.
        float textHeight = mTextWidth;
        float textWidth = mTextHeight;
        calculateFontAndTextHeight();
        int centerX = width / 2;


        // The marker is drawn before the text so that the letters show on top of it.
        if (isHover) {
            drawHoverActive(centerX, alphabetCanvas);//绘制悬停的背景
        } else {
            drawActive(centerX, alphabetCanvas);//绘制手指接触的背景
        }

        int yPos = (int) (mAlphabetOffset + getPaddingTop());
        int i = 0;
        // Each header image is scaled into a box one row tall, starting at xPos, where xPos
        // centres images narrower than the strip, and running to the available width.
        for (Bitmap value : mHeader) {
            Rect rect = new Rect(0, 0, value.getWidth(), value.getHeight());
            float xPos = 0;
            if (textHeight > value.getWidth()) {
                xPos = (textHeight - value.getWidth()) / 2;
            }
            Rect targetRect = new Rect((int) (xPos), (int) (i * textWidth + yPos),
                    (int) (textHeight), (int) (((i + 1) * textWidth) + yPos));
            alphabetCanvas.drawBitmap(value, rect, targetRect, mPaint);
            i++;
        }
        for (int j = 0; j < mAlphabet.size(); j++) {
            VIndexBarContent content = mAlphabet.get(j);
            String value = DEFAULT_CONTENT;
            if (content != null && !TextUtils.isEmpty(content.getContent())) {
                value = content.getContent();
            }
            float xPos = 0;
            if (textHeight > mPaint.measureText(value)) {
                xPos = (textHeight - mPaint.measureText(value)) / 2;
            }
            float height1;

            if (DEFAULT_PLACEHOLDER.equals(value)) {
                // Baseline that centres the text block in its row: rowTop + (row - font) / 2 +
                // font - |descent|. For example, row 54, font 42 and descent 9 give rowTop + 39. A
                // placeholder is then raised by font / 4 (10.5 px here).
                height1 = i * textWidth + (textWidth - mFontHeight) / 2 + mFontHeight - Math.abs(fm.descent);
                height1 -= mFontHeight / 4;
            } else {
                height1 = i * textWidth + (textWidth - mFontHeight) / 2 + mFontHeight - Math.abs(fm.descent);
            }
            height1 = yPos + height1;
            alphabetCanvas.drawText(value, xPos, height1, mPaint);
            i++;
        }
        // Footer images continue the row count i after the text rows.
        for (Bitmap value : mFooter) {
            Rect rect = new Rect(0, 0, value.getWidth(), value.getHeight());
            float xPos = 0;
            if (textHeight > value.getWidth()) {
                xPos = (textHeight - value.getWidth()) / 2;
            }
            Rect targetRect = new Rect((int) (xPos), (int) (i * textWidth + yPos),
                    (int) (textHeight), (int) (((i + 1) * textWidth) + yPos));
            alphabetCanvas.drawBitmap(value, rect, targetRect, mPaint);
            i++;
        }
        return drawableBitmap;
    }

    /**
     * Rounded marker of mActiveWidth by mActiveHeight, centred on the strip's centre x and the
     * selected row's centre y.
     */
    private void drawActive(int centerX, Canvas bitmapCanvas) {
        int centerY = getActiveCenterY();

        RectF rectF = new RectF(
                centerX - mActiveWidth / 2,
                centerY - mActiveHeight / 2,
                centerX + mActiveWidth / 2,
                centerY + mActiveHeight / 2);
        bitmapCanvas.drawRoundRect(rectF, mActiveRadius, mActiveRadius, mActivePaint);
    }

    /**
     * Draws the selected marker and then the hover marker over it, so where they overlap the hover
     * color shows.
     */
    private void drawHoverActive(int centerX, Canvas bitmapCanvas) {
        int centerY = getActiveCenterY();
        int centerY2 = getActiveHoverCenterY();

        RectF rectF = new RectF(
                centerX - mActiveWidth / 2,
                centerY - mActiveHeight / 2,
                centerX + mActiveWidth / 2,
                centerY + mActiveHeight / 2);
        bitmapCanvas.drawRoundRect(rectF, mActiveRadius, mActiveRadius, mActivePaint);

        RectF rectF2 = new RectF(centerX - mActiveWidth / 2, centerY2 - mActiveHeight / 2, centerX + mActiveWidth / 2, centerY2 + mActiveHeight / 2);
        bitmapCanvas.drawRoundRect(rectF2, mActiveRadius, mActiveRadius, mHoverPaint);
    }

    /**
     * Centre y of the selected row. In simpled mode the group-start value is looked up in
     * mPosition to get its row. A value not found (-1), row 0 or a negative selection all place
     * the marker on the first row; for example offset plus padding 30, row 54 and row 3 give 30 +
     * 162 + 27 = 219.
     */
    protected int getActiveCenterY() {
        int yPos = (int) (mAlphabetOffset + getPaddingTop());
        float curY = 0;
        if (isSimpledMode) {
            int curIndex = 0;
            try {
                curIndex = mPosition.indexOf(mAlphabetPrePos);
            } catch (Exception e) {

            }
            if (curIndex > 0) {
                curY = yPos + curIndex * mTextHeight + mTextHeight / 2;
            } else {
                curY = yPos + mTextHeight / 2;
            }
        } else {
            if (mAlphabetPrePos > 0) {
                curY = yPos + mAlphabetPrePos * mTextHeight + mTextHeight / 2;
            } else {
                curY = yPos + mTextHeight / 2;
            }
        }
        return (int) curY;
    }

    /**
     * Same mapping as getActiveCenterY, applied to the hover position.
     */
    protected int getActiveHoverCenterY() {
        int yPos = (int) (mAlphabetOffset + getPaddingTop());
        float curY = 0;
        if (isSimpledMode) {
            int curIndex = 0;
            try {
                curIndex = mPosition.indexOf(mAlphabetHoverPos);
            } catch (Exception e) {

            }
            if (curIndex > 0) {
                curY = yPos + curIndex * mTextHeight + mTextHeight / 2;
            } else {
                curY = yPos + mTextHeight / 2;
            }
        } else {
            if (mAlphabetHoverPos > 0) {
                curY = yPos + mAlphabetHoverPos * mTextHeight + mTextHeight / 2;
            } else {
                curY = yPos + mTextHeight / 2;
            }
        }
        return (int) curY;
    }

    /**
     * Holds one listener; a new call replaces the previous one, and null stops notifications.
     */
    public void setSlideListener(ThumbSlideListener listener) {
        mListener = listener;
    }

    /**
     * Requests a rebuild only while visible; when changeMode has made the view INVISIBLE, nothing
     * is rebuilt until it is visible again.
     */
    public void updateThumbSelector() {
        if (getVisibility() == View.VISIBLE) {
            isNeedUpdate = true;
            requestLayout();
        }
    }

    /**
     * @return 判断当前是否处于简单显示模式
     */
    public boolean isSimpledMode() {
        return isSimpledMode;
    }

    /**
     * isForceChange regroups even when the mode is unchanged, which is needed when the limited
     * height changes. The row height is recomputed first because changeMode divides by it.
     */
    private void setSimpledMode(boolean isSimpledMode, boolean isForceChange) {
        if (mAlphabetbackup == null) {
            return;
        }
        if (this.isSimpledMode != isSimpledMode || isForceChange) {
            this.isSimpledMode = isSimpledMode;
            calculateFontAndTextHeight();
            changeMode(isSimpledMode);
        }
    }

    /**
     * 设置IndexBar是否根据高度自适应简单模式和正常模式。
     *
     * @param isSimpledMode 简单模式/正常两种模式
     */
    public void setSimpledMode(boolean isSimpledMode) {
        // Acts only on a real change of mode; onMeasure calls setSimpledMode again on every
        // measure, so without auto switch the mode returns to normal at the next layout.
        if (mAlphabetbackup == null) {
            return;
        }
        if (this.isSimpledMode != isSimpledMode) {
            this.isSimpledMode = isSimpledMode;
            calculateFontAndTextHeight();
            changeMode(isSimpledMode);
        }
    }

    public boolean isEnableAutoSwitchMode() {
        return enableAutoSwitch;
    }

    /**
     * 设置IndexBar是否能根据高度自适应简单模式
     *
     * @param isEnable 是否自适应
     */
    public void setEnableAutoSwitchMode(boolean isEnable) {
        // Read by onMeasure; no new layout is requested, so the change applies at the next
        // measure.
        enableAutoSwitch = isEnable;
    }

    /**
     * Returns {shown position, real index}. Outside simpled mode both equal the row. In simpled
     * mode, a point above the rows gives {0, 0}, and a point at or beyond the view height gives
     * INVALID_POSITION. Any lookup failure gives INVALID_POSITION as well.
     */
    private int[] getSimpledModePosition(MotionEvent event, int position, float allHeight) {
        int[] positions = new int[]{0, 0};
        if (!isSimpledMode) {
            positions[0] = position;
            positions[1] = position;
            return positions;
        }

        float distY = event.getY() - allHeight;
        if (distY <= 0) {
            positions[0] = 0;
            positions[1] = 0;
            return positions;
        }

        if (distY >= this.getHeight()) {
            positions[0] = INVALID_POSITION;
            positions[1] = INVALID_POSITION;
            return positions;
        }

        try {
            // A group row is split into equal slices, one per grouped entry, and the slice under
            // the finger adds to the start index. For example, row 54 with three entries, group
            // start 5 and distY 148 at row 2 gives (148 - 108) / 18 = 2, so real index 7.
            positions[0] = mPosition.get(position);
            positions[1] = positions[0];
            try {
                List<VIndexBarContent> sectionContents = mAlphabet.get(position).getSectionContents();
                if (sectionContents != null && sectionContents.size() > 0) {
                    int sectionSize = sectionContents.size();
                    float sectionItemHeight = mTextHeight / sectionSize;
                    positions[1] += (int) ((distY - mTextHeight * position) / sectionItemHeight);
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "getSimpledModePosition ex, ex=", e);
            }
        } catch (Exception e) {
            positions[0] = INVALID_POSITION;
            positions[1] = INVALID_POSITION;
            return positions;
        }

        return positions;
    }

    /**
     * Rebuilds the shown rows from the full list. In simpled mode with a limited height, it keeps
     * special entries as single rows and folds ordinary entries into "." placeholder rows so that
     * everything fits in limitedCount rows. Otherwise it shows every entry.
     */
    private void changeMode(boolean isSimple) {
        int length = mAlphabetbackup.size();
        for (int i = 0; i < length; i++) {
            VIndexBarContent content1 = mAlphabetbackup.get(i);
            // Special flags are marked again for the current list length before grouping.
            content1.setSpecial(isSpecial(i, length, content1));
        }
        List<VIndexBarContent> list = new ArrayList<>(mAlphabetbackup);

        mAlphabet.clear();
        mPosition.clear();
        if (isSimple && mLimitedHeight > 0) {
            // Number of rows that fit; for example, 1200 px at 48 px per simpled row gives 25. At
            // 3 rows or fewer the strip is hidden.
            int limitedCount = (int) (mLimitedHeight / mTextHeight);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "limitedCount=" + limitedCount);
            }
            if (limitedCount <= 3) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
            int specialNumber = mHeader.size() + mFooter.size();
            // Header and footer rows count first. Special entries that would reach limitedCount
            // lose their special flag, and that change persists on the shared entry objects.
            for (VIndexBarContent item : list) {
                if (item.isSpecial()) {
                    if (specialNumber >= limitedCount) {
                        //重要字母超过 棒子 的高度
                        item.setSpecial(false);
                    } else {
                        specialNumber++;
                    }
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "specialNumber=" + specialNumber);
            }
            if (specialNumber < limitedCount) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.INVISIBLE);
            }
            // specialNumber already includes the header and footer count, so contentNumber works
            // out to the number of ordinary entries in the list.
            int contentNumber = list.size() - specialNumber + mHeader.size() + mFooter.size();
            // step is the run length folded into one placeholder. For A to Z with A and Z special
            // and 12 rows: free = 12 - 2 - 1 = 9, half is 4, step = (24 - 4) / 5 = 4. Since (2 + 5
            // * 2 - 1) rows fit, step stays 4.
            int step = (contentNumber - (limitedCount - specialNumber - 1) / 2) / ((limitedCount - specialNumber - 1) / 2 + 1);
            int count = 0;
            int remain = (contentNumber - step) / (step + 1);
            if ((specialNumber + (remain + 1) * 2 - 1) * mTextHeight > mLimitedHeight) {
                step += 1;
            }
            // A step of 1 would make a placeholder stand for a single entry, so the minimum run is
            // raised to 2.
            if (step == 1) {
                step = 2;
            }
            List<VIndexBarContent> sectionContents = new ArrayList<>();
            // Walk: the first ordinary entry of a run records its index in mPosition; the step-th
            // entry closes the run with a placeholder; the next entry becomes its own row and
            // resets the count. A to Z with step 4 gives A . F . K . P . U . Z, with mPosition
            // 0,1,5,6,11,12,16,17,21,22,25.
            for (int i = 0; i < list.size(); i++) {
                VIndexBarContent content = list.get(i);
                if (!content.isSpecial() && count != step) {
                    if (count == 0) {
                        mPosition.add(i);
                    }
                    sectionContents.add(content);
                    if (count == step - 1) {
                        VIndexBarContent sign = new VIndexBarContent(DEFAULT_PLACEHOLDER, false);
                        sign.setPlaceholder(true);
                        sign.setSectionContents(sectionContents, true);
                        mAlphabet.add(sign);
                    }
                    count++;
                } else if (count == step && i < list.size() - 1 &&
                        list.get(i + 1).isSpecial() && !content.isSpecial()) {
                    if (content.isSpecial()) {
                        mAlphabet.add(content);
                        mPosition.add(i);
                    } else {
                        int size = mAlphabet.size();
                        sectionContents.add(content);
                        mAlphabet.get(size - 1).setSectionContents(sectionContents, true);
                    }
                } else {
                    // When the last entry arrives while a run is still short, the last two starts
                    // and the last row are removed, and the run's entries are added to the section
                    // of the row that is now last; any failure there is only logged.
                    if (count < step && i == list.size() - 1 &&
                            !list.get(i - 1).isSpecial()) {
                        try {
                            mPosition.remove(mPosition.size() - 1);
                            mPosition.remove(mPosition.size() - 1);
                            mAlphabet.remove(mAlphabet.size() - 1);
                            int lastIndex = i - 1;
                            for (int j = lastIndex - count; j < i; j++) {
                                mAlphabet.get(mAlphabet.size() - 1).getSectionContents().add(list.get(j));
                            }
                        } catch (Exception e) {
                            VLogUtils.e(TAG, e.getMessage());
                        }
                    }
                    sectionContents.clear();
                    mAlphabet.add(content);
                    mPosition.add(i);
                    count = 0;
                }
            }
        } else {
            // Normal mode shows every entry and makes the strip visible again.
            mAlphabet.addAll(list);
            setVisibility(View.VISIBLE);
        }
        updateThumbSelector();
    }

    /**
     * 设置IndexBar的列表字符
     *
     * @param array 字母数组
     */
    public void setAlphabet(List<String> array) {
        // Wraps each string as a new entry and marks specials. Both lists hold the same objects;
        // null clears everything. The mode is reset to normal without running changeMode, and the
        // next measure decides the mode again.
        mAlphabet.clear();
        mAlphabetbackup.clear();
        if (array != null) {
            int length = array.size();
            for (int i = 0; i < length; i++) {
                VIndexBarContent sectionContent = new VIndexBarContent(array.get(i), false);
                sectionContent.setSpecial(isSpecial(i, length, sectionContent));
                mAlphabet.add(sectionContent);
                mAlphabetbackup.add(sectionContent);
            }
        }
        isSimpledMode = false;
        updateThumbSelector();
    }


    /**
     * Stores the caller's objects directly and overwrites their special flag in place, so the
     * caller sees the flags set here.
     */
    public void setAlphabetContent(List<VIndexBarContent> contents) {
        mAlphabet.clear();
        mAlphabetbackup.clear();
        if (contents != null) {
            int length = contents.size();
            for (int i = 0; i < length; i++) {
                VIndexBarContent content = contents.get(i);
                content.setSpecial(isSpecial(i, length, content));
                mAlphabet.add(content);
                mAlphabetbackup.add(content);
            }
        }
        isSimpledMode = false;
        updateThumbSelector();
    }

    /**
     * Null or empty content is never special, even at the ends. Otherwise the first and last
     * entries, the DEFAULT_SPECIAL texts and entries already flagged are special, so a flag
     * cleared by changeMode stays cleared on the next call.
     */
    private boolean isSpecial(int position, int sectionSize, VIndexBarContent sectionContent) {
        if (sectionContent == null || TextUtils.isEmpty(sectionContent.getContent())) {
            return false;
        }
        if (position == 0 || position == sectionSize - 1) {
            return true;
        }
        if (DEFAULT_SPECIAL.contains(sectionContent.getContent())) {
            return true;
        }
        return sectionContent.isSpecial();
    }

    /**
     * Start and sync the position selected by the slide bar
     *
     * @param position Scroll the corresponding position
     */
    public void setActivePostion(int position) {
        // Moves the marker to a full-list index, for example to follow an external list scroll.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setActivePostion=" + position + ", isTouching=" + isTouching);
        }
        // While the finger controls the thumb, external calls do not move the marked position
        if (isTouching) {
            return;
        }
        changeActivePosition(position);
    }

    /**
     * Start and sync the position selected by the slide bar
     *
     * @param position        position
     * @param isModuleScroll Whether the call is driven by a list of other modules, that is, isModuleScroll == true can set the index bar position to synchronize the position selected by the module list scroll
     */
    public void setActivePostion(int position, boolean isModuleScroll) {
        // Calls with isModuleScroll false are logged and dropped.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setActivePostion2=" + position + ", isModuleScroll="+isModuleScroll+", isTouching=" + isTouching);
        }
        // While the finger controls the thumb, external calls do not move the marked position
        if (isTouching) {
            return;
        }
        // Only a scroll driven by the module list updates the selected position
        if (!isModuleScroll) {
            VLogUtils.d(TAG, "The index bar drives the module list to slide");
            return;
        }
        changeActivePosition(position);
    }

    /**
     * Indices outside 0 to itemCount - 1 become -1 and leave the selection alone. In simpled mode
     * an index that starts no row snaps to the start of the row covering it: with starts
     * 0,1,5,6,11, index 8 becomes 6, and anything past the last start becomes the last start.
     */
    protected void changeActivePosition(int position) {
        int curPos = position;
        if (curPos >= itemCount() || curPos < 0) {
            // Beyond the index is not allowed to drive the sliding position
            curPos = -1;
        }
        if (isSimpledMode && !mPosition.contains(curPos)) {
            int length = mPosition.size();
            for (int i = 0; i < length; i++) {
                if (curPos > mPosition.get(i)) {
                    if (i != length - 1) {
                        if (curPos < mPosition.get(i + 1)) {
                            curPos = mPosition.get(i);
                        }
                    } else {
                        curPos = mPosition.get(i);
                    }
                }
            }
        }
        // Both selection fields take the snapped value, and a layout pass redraws the marker.
        if (curPos >= 0 && curPos != mAlphabetPrePos) {
            mAlphabetPrePos = curPos;
            mAlphabetPreRealPos = mAlphabetPrePos;
            isNeedUpdate = true;
            requestLayout();
        }
    }

    /**
     * Returns the list field itself; changeMode clears and refills it whenever the mode is
     * applied.
     */
    public List<VIndexBarContent> getAlphabet() {
        return mAlphabet;
    }

    public List<VIndexBarContent> getAlphabetBackup() {
        return mAlphabetbackup;
    }

    /**
     * Add a picture to the header of the list
     *
     * @param bitmap Insert the picture
     */
    public void addHeader(Bitmap bitmap) {
        // Null is ignored and the same bitmap can be added more than once; each addition takes a
        // row.
        if (bitmap != null) {
            mHeader.add(bitmap);
            updateThumbSelector();
        }
    }

    /**
     * Add a Drawable to the header of the list
     *
     * @param drawable Drawable
     */
    public Bitmap addHeader(Drawable drawable) {
        // Returns the converted bitmap so the caller can later pass it to delHeader; null input
        // adds nothing and returns null.
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = drawableToBitmap(drawable);
            addHeader(bitmap);
        }
        return bitmap;
    }

    /**
     * Removes the first matching bitmap, compared with equals, then requests a rebuild.
     */
    public void delHeader(Bitmap bitmap) {
        if (bitmap != null) {
            mHeader.remove(bitmap);
            updateThumbSelector();
        }
    }

    public List<Bitmap> getHeader() {
        return mHeader;
    }

    /**
     * Add a picture to the footer of the list
     *
     * @param bitmap Insert the picture
     */
    public void addFooter(Bitmap bitmap) {
        // Same rules as addHeader(Bitmap), for rows drawn after the text.
        if (bitmap != null) {
            mFooter.add(bitmap);
            updateThumbSelector();
        }
    }

    /**
     * Add a Drawable to the footer of the list
     *
     * @param drawable Drawable
     */
    public Bitmap addFooter(Drawable drawable) {
        // Returns the converted bitmap so the caller can later pass it to delFooter; null input
        // returns null.
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = drawableToBitmap(drawable);
            addFooter(bitmap);
        }
        return bitmap;
    }

    /**
     * Removes the first matching bitmap, then requests a rebuild.
     */
    public void delFooter(Bitmap bitmap) {
        if (bitmap != null) {
            mFooter.remove(bitmap);
            updateThumbSelector();
        }
    }

    public List<Bitmap> getFooter() {
        return mFooter;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        updateThumbSelector();
    }

    public int getTextColor() {
        return mPaint.getColor();
    }

    /**
     * A new size can change the font height and therefore the row height, so it is recomputed
     * before the rebuild.
     */
    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        calculateFontAndTextHeight();
        updateThumbSelector();
    }

    /**
     * Recomputes the row height for the same reason as setTextSize.
     */
    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        calculateFontAndTextHeight();
        updateThumbSelector();
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.isNeedUpdate = needUpdate;
    }

    /**
     * Natural height in pixels: rows times row height plus vertical padding. In simpled mode only
     * shown rows count; for example 26 entries at 54 px need 1404 px, while 11 group rows need 594
     * px.
     */
    public float getDrawHeight() {
        float height = mTextHeight * itemCount() + getPaddingTop() + getPaddingBottom();
        return isSimpledMode ? mTextHeight * showItemCount() + getPaddingTop() + getPaddingBottom() : height;
    }

    /**
     * Sizes are in pixels and take effect at the next rebuild, which is requested only while the
     * view is visible.
     */
    public void setActiveWidth(int activeWidth) {
        mActiveWidth = activeWidth;
        updateThumbSelector();
    }

    public void setActiveHeight(int activeHeight) {
        mActiveHeight = activeHeight;
        updateThumbSelector();
    }

    public void setActiveRadius(int activeRadius) {
        mActiveRadius = activeRadius;
        updateThumbSelector();
    }

    /**
     * Changes only the selected marker's color; the hover marker keeps its own paint.
     */
    public void setActiveColor(int activeColor) {
        mActivePaint.setColor(activeColor);
        updateThumbSelector();
    }

    /**
     * 设置吐司的背景颜色，优先级最大
     *
     * @param color 色值
     */
    public void setToastBgColor(int color) {
        // Records the color and marks it as explicitly set, then applies the color callbacks
        // again.
        mToastBgColor = color;
        isToastBgColorSet = true;
        checkFollowColor();
    }

    /**
     * 设置是否跟随系统着色，默认跟随
     *
     * @param enable true 跟随系统着色
     */
    public void setFollowColor(boolean enable) {
        // Applies the color callbacks again with the new setting.
        isFollowColor = enable;
        checkFollowColor();
    }

    /**
     * VThemeIconUtils chooses which callback to run; each one forwards to a protected hook. Three
     * of those hooks are empty here, and only setThumbViewDefaultColor changes anything in this
     * class.
     */
    protected void checkFollowColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), isFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                setThumbSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setSystemColorByDayModeRom14(int mSystemColor[]) {
                setThumbSystemColorByDayModeRom14(mSystemColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int mSystemColor[]) {
                setThumbSystemColorNightModeRom14(mSystemColor);
            }

            @Override
            public void setViewDefaultColor() {
                setThumbViewDefaultColor();
            }
        });
    }

    /**
     * Empty hooks here; they receive the system colors for day mode, night mode or older versions.
     */
    protected void setThumbSystemColorByDayModeRom14(int[] mSystemColor) {
    }

    protected void setThumbSystemColorNightModeRom14(int[] mSystemColor) {
    }

    protected void setThumbSystemColorRom13AndLess(float mAlpha) {

    }

    /**
     * With a global theme applied, resets the text and both marker paints to their default
     * resources. It does not request a rebuild, so the bitmap shows the new colors only after the
     * next rebuild.
     */
    protected void setThumbViewDefaultColor() {
        if (isApplyGlobalTheme) {
            int textColor = R.color.torviria_vindexbar_text_color;
            int activeColor = R.color.torviria_vindexbar_active_color_rom14_0;
            mPaint.setColor(VResUtils.getColor(mContext, textColor));
            mActivePaint.setColor(VResUtils.getColor(mContext, activeColor));
            mHoverPaint.setColor(VResUtils.getColor(mContext, activeColor));
        }
    }

    /**
     * 设置是否跟随系统圆角大小，setThumbRadius不生效，默认跟随
     *
     * @param enable true 跟随系统圆角大小
     */
    public void setFollowRadius(boolean enable) {
        // Applies the radius again with the new setting.
        isFollowRadius = enable;
        checkFollowRadius();
    }

    /**
     * Passes level 1 when not following the system, otherwise the system fillet level;
     * setThumbRadius is an empty hook in this class.
     */
    protected void checkFollowRadius() {
        if (!isFollowRadius) {
            setThumbRadius(1);
        } else {
            setThumbRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    protected void setThumbRadius(int mRadius) {
    }

    /**
     * Converts the color for night mode only when auto adaptation is on and the system is in night
     * mode; otherwise the color is returned unchanged.
     */
    protected int getThemeColor(Context context, int color) {
        return isAutoAdaptNightMode && VThemeIconUtils.isNightMode(context) ? VThemeIconUtils.changeToNightModeColor(color) : color;
    }

    /**
     * Only an orientation change forces a new bitmap and a rebuild on the next draw. Colors and
     * radius are applied again on every configuration change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (oldOrientation != newConfig.orientation) {
            isConfigChanged = true;
            isNeedUpdate = true;
            this.invalidate();
            oldOrientation = newConfig.orientation;
        }
        checkFollowColor();
        checkFollowRadius();
    }

    /**
     * 设置IndexBar字母居中方向，三种模式可选择
     *
     * @param mode 显示方向
     */
    public void setGravity(int mode) {
        // Unknown modes end up centred; a relayout is requested only while visible.
        mGravity = mode;
        if (getVisibility() == View.VISIBLE) {
            isNeedUpdate = true;
            requestLayout();
        }
    }

    /**
     * 设置IndexBar字母列表全部显示，字母高度固定
     *
     * @param isFullDisplayMode 是否使用全部显示模式
     * @param itemHeight        每个字母高度
     */
    public void setFullDisplayMode(boolean isFullDisplayMode, float itemHeight) {
        // Neither recomputes nor relays out; itemHeight takes effect for normal rows at the next
        // row-height calculation, as happens at every measure.
        this.isFullDisplayMode = isFullDisplayMode;
        mCustomHeight = itemHeight;
    }

    private float mCustomHeight;

    public float getCustomHeight() {
        return mCustomHeight;
    }

    public boolean isFullDisplayMode() {
        return isFullDisplayMode;
    }

    public boolean isFollowSystemScaling() {
        return isFollowSystemScaling;
    }

    /**
     * 设置控件是否跟随系统进行缩放，默认跟随
     */
    public void setFollowSystemScaling(boolean followSystemScaling) {
        // Affects only later density reads; sizes computed in the constructor keep the earlier
        // density.
        isFollowSystemScaling = followSystemScaling;
    }

    public void setOnSimpleChangedListener(OnSimpleChangedListener onSimpleChangedListener) {
        mOnSimpleChangedListener = onSimpleChangedListener;
    }

    /**
     * onSlideStart comes from an accepted press with the real index, onSlidePositionChanged from
     * changes while dragging or from accessibility steps, and onSlideEnd from an up or cancel
     * event that passes the position check.
     */
    public interface ThumbSlideListener {
        void onSlideEnd(View v);

        void onSlideStart(View v, int position);

        void onSlidePositionChanged(View v, int position);
    }

    /**
     * Run from createIfNeed on every layout and draw pass with the current mode, so it can repeat
     * the same value.
     */
    public interface OnSimpleChangedListener {
        void onSimpleModeChanged(View v, boolean isSimpleMode);
    }

    /**
     * 是否开启talkback
     * @return true 开启
     */
    boolean isTalkBackOpen() {
        // Counts as on only when accessibility is enabled and touch exploration is active.
        AccessibilityManager mAccessibilityManager =
                ((AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE));
        boolean isTalkBackOpen = mAccessibilityManager != null && mAccessibilityManager.isEnabled() && mAccessibilityManager.isTouchExplorationEnabled();
        return isTalkBackOpen;
    }


    /**
     * Reads the component names in a colon separated string of component
     * names.
     *
     * @param prefString The colon separated string of component names.
     * @param outComponentNames The output set in which to add the
     *                          component names.
     * @param append Whether to keep the names already in the set.
     */
    private static void readComponentNamesFromStringLocked(String prefString,
                                                           Set<ComponentName> outComponentNames, boolean append) {
        // Splits on ':'; empty pieces and names that ComponentName cannot parse are skipped. With
        // append false the set is cleared first, even when the string is null.
        if (!append) outComponentNames.clear();
        if (prefString != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(prefString);
            while (splitter.hasNext()) {
                String string = splitter.next();
                if (string == null || string.length() <= 0) {
                    continue;
                }
                ComponentName enabledService = ComponentName.unflattenFromString(string);
                if (enabledService != null) {
                    outComponentNames.add(enabledService);
                }
            }
        }
    }
}
