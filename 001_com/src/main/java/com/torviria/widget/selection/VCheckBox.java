/*
 * Draws a CheckBox in one of two modes, fixed once during construction by shouldUseSystemCheckBox:
 * a drawable looked up from platform resources, or a vector box whose background, frame and tick
 * layers are filled with colors. In the vector mode, initCheckBox resolves default colors from XML
 * attributes and theme keys. It then loads the static drawables for the current type id through
 * the RadioStyleProvider, fills them with the current colors and combines them into an
 * AnimatedStateListDrawable. The transition animations load lazily on setChecked. VThemeIconUtils
 * calls back through the ISystemColorRom14 methods to overwrite the current colors and rebuild the
 * drawable. setCheckMultiStatus maps status codes to type-id and checked changes, and it stops
 * toggle() from working.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class represents a vcheckbox. VCheckBox has system rom version adaptation capability.
 *
 */
public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14, RadioListeners {

    /**
     * Read once when the class loads, so changing VLogUtils.sIsDebugOn afterwards does not change
     * logging from this class.
     */
    private static final boolean DEBUG = VLogUtils.sIsDebugOn;

    /**
     * Style resource handed to VSvgColorUtils when loading vector and animation drawables;
     * setChecked loads animations only while it is non-zero.
     */
    private int mDefStyle;
    /**
     * Used as an index into every per-type array from colorStrategy (style indexes and flag
     * arrays), so it must stay inside their length; setCheckMultiStatus moves it among 0 to 5.
     */
    private int mTypeId = 0;
    /**
     * Starts from the global VThemeIconUtils setting; the checkbox_follow_sys_color attribute can
     * override it in initCheckBox.
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Text that the cached textLayout was built from; onDraw rebuilds the layout when getText() no
     * longer equals it.
     */
    private CharSequence mLastText;
    /**
     * Built and used only for multi-line text with vertical-center gravity in onDraw.
     */
    private StaticLayout textLayout;
    /**
     * The drawable onMeasure clamps the height to and applyFollowSystemColor returns; it is set in
     * both the system and the vector mode.
     */
    private Drawable checkDrawable;
    /**
     * Fixed in initCheckBox; while true, the type and color setters below return without changing
     * anything.
     */
    private boolean useSystemCheckBox = false;
    /**
     * One of the COMPAT_* values, taken from the constructor argument and possibly replaced by the
     * checkbox_compat_type attribute.
     */
    private int checkboxCompatType = VCheckBox.COMPAT_AUTO;
    private boolean hasPendingFlag = false;
    /**
     * Set by setVButtonDrawable; while true, onVisibilityChanged does not reapply system colors.
     */
    private boolean hasVButtonDrawable;
    /**
     * Set by setVBackgroundDrawable; while true, setAnimatedButtonDrawable leaves the view
     * background in place instead of clearing it.
     */
    private boolean hasVBackgroundDrawable;
    /**
     * Chosen by initStrategy from the ROM version and compat type; supplies the style indexes and
     * layer flag arrays, each indexed by mTypeId.
     */
    private RadioStyleProvider colorStrategy;
    /**
     * When true, shouldUseSystemCheckBox selects the system mode regardless of the compat type.
     */
    private boolean mGlobalTheme = false;
    /**
     * The four static state drawables below feed createAnimatedStateList; both disabled ones are
     * copies derived from the matching enabled one in loadVectorDrawables.
     */
    private Drawable mCheckedVectorDrawable = null;
    private Drawable mCheckedDisabledDrawable = null;
    private Drawable mUncheckedVectorDrawable = null;
    private Drawable mUncheckedDisabledDrawable = null;
    /**
     * Transition animations stay null until loadAnimIfNeeded runs; setTypeId resets them to null
     * so they are reloaded for the new type.
     */
    private Drawable mCheckToUncheckAnimDrawable = null;
    private Drawable mUncheckToCheckAnimDrawable = null;
    /**
     * ORed into hasWindowFocus, so when true setChecked loads animations even without window
     * focus.
     */
    private boolean mAllowLoadAnimWithoutFocus = false;

    /**
     * These resource ids are recorded only when the XML color differs from the built-in default;
     * resetDefaultColor re-reads colors from them, and a zero id means the theme key is used
     * instead.
     */
    private int mBackgroundResId;
    private int mFrameResId;
    private int mTickResId;
    /**
     * Default colors are what setViewDefaultColor restores and the setters change.
     */
    private int mDefaultCheckBackgroundColor;
    private int mDefaultCheckFrameColor;
    private int mDefaultCheckTickColor;
    /**
     * Current colors are the values actually filled into the drawables by the fill methods.
     */
    private int mCurrentCheckBackgroundColor;
    private int mCurrentCheckFrameColor;
    private int mCurrentCheckTickColor;

    /**
     * Stays -1 until setCheckMultiStatus stores the last requested status, whether or not it
     * caused a change.
     */
    private int mCheckStatus = -1;
    /**
     * Once set it is never cleared, so toggle() stays disabled for the rest of the view's life.
     */
    private boolean mToggleBlock;
    private CheckMultiStatus.OnRadioCheckedListener mStatusChangeListener;
    /**
     * Context from ResMapManager.byRomVer; every resource, theme and drawable lookup in this class
     * goes through it rather than the constructor context.
     */
    private Context mNightContext;

    /**
     * Compared by shouldUseSystemCheckBox and initStrategy; COMPAT_AUTO decides from the merged
     * ROM version.
     */
    public static int COMPAT_AUTO = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;


    /**
     * Goes through the attribute constructors with null attrs, defStyleAttr 0 and the
     * VCheckBox_Default style.
     */
    public VCheckBox(Context context) {
        this(context, null);
    }

    /**
     * Constructor to use when creating a VCheckBox from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param typeId  The vcheckBox type id.
     */
    public VCheckBox(Context context, int typeId) {
        // Uses COMPAT_AUTO, so the ROM version decides the mode unless the default style sets a
        // compat attribute.
        this(context, typeId, COMPAT_AUTO);
    }

    /**
     * Constructor to use when creating a VCheckBox from code.
     *
     * @param context           The Context the view is running in, through which it can
     *                          access the current theme, resources, etc.
     * @param typeId            The vcheckBox type id.
     * @param checkBoxCompatType {@link #COMPAT_AUTO}、{@link #COMPAT_TO_ROM11} 、 {@link #COMPAT_LATEST}
     */
    public VCheckBox(Context context,
                     int typeId,
                     int checkBoxCompatType) {
        // There are no attrs here, so the type id comes only from the argument; the default style
        // can still supply checkbox_compat_type, which initCheckBox prefers when present.
        super(context, null, 0, R.style.VCheckBox_Default);
        // Must be assigned before the typed array is obtained, because the attributes are resolved
        // through this context.
        mNightContext = ResMapManager.byRomVer(context);
        // Assigned before initCheckBox because shouldUseSystemCheckBox reads it.
        checkboxCompatType = checkBoxCompatType;
        // initCheckBox recycles this array on both branches, so it must not be used after that
        // call.
        TypedArray a = ResMapManager.obtainTypedArray(mNightContext, null, R.styleable.VCheckBox_Style, 0, R.style.VCheckBox_Default);
        initCheckBox(mNightContext, typeId, R.style.VCheckBox_Default, a);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.VCheckBox_Default);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mNightContext = ResMapManager.byRomVer(context);
        // Attributes resolve through mNightContext with the caller's defStyleAttr and defStyleRes.
        TypedArray a = ResMapManager.obtainTypedArray(mNightContext, attrs, R.styleable.VCheckBox_Style, defStyleAttr, defStyleRes);
        // Type id comes from the type_id attribute, defaulting to 0 when absent.
        initCheckBox(mNightContext, a.getInt(R.styleable.VCheckBox_Style_type_id, 0), defStyleRes, a);
    }

    /**
     * Works in a fixed order: the compat attribute, the global-theme flag, then the mode decision
     * that needs both. In vector mode it picks the strategy, resolves the three colors, adjusts
     * padding, recycles the array, loads the drawables, fills and composes them, and registers for
     * system colors. Both modes end by setting night mode 0 on the view.
     */
    private void initCheckBox(Context context, int typeId, int defStyleRes, TypedArray a) {
        mDefStyle = defStyleRes;
        mTypeId = typeId;
        // Only overrides when the attribute exists, so a compat type passed to the code
        // constructor survives when XML says nothing.
        if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_compat_type)) {
            checkboxCompatType = a.getInt(R.styleable.VCheckBox_Style_checkbox_compat_type, COMPAT_AUTO);
        }
        mGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mNightContext);
        // Must follow the mGlobalTheme and checkboxCompatType assignments, since the decision
        // reads both.
        useSystemCheckBox = shouldUseSystemCheckBox();
        if (!useSystemCheckBox) {
            VLogUtils.d("VCheckBox", "show VCheckBox_vcheckbox_5.1.0.1");
            // Must run before loadStyleDrawables and refreshColors, which dereference
            // colorStrategy.
            initStrategy();
            // Overrides the global follow setting only when the attribute is present.
            if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_follow_sys_color)) {
                followSystemColor = a.getBoolean(R.styleable.VCheckBox_Style_checkbox_follow_sys_color, followSystemColor);
            }

            int backgroundDefault = VResUtils.getColor(mNightContext, R.color.torviria_selection_checkbox_background_color_rom13_5);
            mDefaultCheckBackgroundColor = backgroundDefault;
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, backgroundDefault);
            }
            // An absent attribute, or one equal to the built-in color, counts as not customized.
            // The theme key is then used with the theme main color as fallback, and
            // mBackgroundResId stays 0. Any other value keeps its resource id for
            // resetDefaultColor.
            if (mDefaultCheckBackgroundColor == backgroundDefault) {
                mDefaultCheckBackgroundColor = VThemeIconUtils.getThemeColor(mNightContext, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(mNightContext));
            } else {
                mBackgroundResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;

            int frameDefault = VResUtils.getColor(mNightContext, R.color.torviria_selection_checkbox_frame_color_rom13_5);
            mDefaultCheckFrameColor = frameDefault;
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, frameDefault);
            }
            // Same rule as the background, except the fallback for the theme key is the built-in
            // frame color itself.
            if (mDefaultCheckFrameColor == frameDefault) {
                mDefaultCheckFrameColor = VThemeIconUtils.getThemeColor(mNightContext, "torviria.checkbox.frame_color", frameDefault);
            } else {
                mFrameResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            mCurrentCheckFrameColor = mDefaultCheckFrameColor;

            int tickDefault = VResUtils.getColor(mNightContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
            mDefaultCheckTickColor = tickDefault;
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, tickDefault);
            }
            // Same rule again; the theme key for the tick falls back to the built-in tick color.
            if (mDefaultCheckTickColor == tickDefault) {
                mDefaultCheckTickColor = VThemeIconUtils.getThemeColor(mNightContext, "torviria.checkbox.tick_color", tickDefault);
            } else {
                mTickResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            mCurrentCheckTickColor = mDefaultCheckTickColor;

            // refreshPadding only acts when text is already set, so views created with empty text
            // keep their padding.
            if (!a.hasValue(R.styleable.VCheckBox_Style_android_paddingStart)) {
                refreshPadding();
            }
            // Recycled here because the array is not read after this point.
            a.recycle();
            // Order matters: vectors must exist before refreshColors fills and composes them.
            // setSystemColorOS4 may then call one of the color callbacks, which overwrite the
            // current colors and compose again.
            loadStyleDrawables();
            refreshColors();
            VThemeIconUtils.setSystemColorOS4(mNightContext, followSystemColor, this);
            // Seeds the onDraw layout cache with the initial text.
            mLastText = getText();
            logState("after initOrFillCheckBoxDrawable");
        } else {
            VLogUtils.d("VCheckBox", "ShowSysCheckBox_vcheckbox_5.1.0.1");
            a.recycle();
            // System mode: the returned drawable may be null, in which case the button drawable
            // from the style stays in use.
            Drawable drawable = getSysCheckDrawable();
            if (drawable != null) {
                setButtonDrawable(drawable);
            }
            // Tint cleared so the looked-up drawable shows its own colors.
            setButtonTintList(null);
            setBackground(null);
            // Stored even when null, which turns off the height clamp in onMeasure.
            checkDrawable = drawable;
        }
        // Applies night mode 0 to the view itself; onDraw does the same for each canvas.
        VReflectionUtils.setNightMode(this, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.1");
    }

    /**
     * Only shrinks: with no text and no background, a measured height larger than the drawable's
     * intrinsic height is cut down to it. For example, a measured height of 48 px with a 24 px
     * drawable becomes 24 px, while 20 px stays 20 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != checkDrawable) {
            int mheight = checkDrawable.getIntrinsicHeight();
            if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                if (getMeasuredHeight() > mheight) {
                    setMeasuredDimension(getMeasuredWidth(), checkDrawable.getIntrinsicHeight());
                }
            }
        }
    }

    /**
     * Positions the box by vertical gravity. For centered multi-line text it draws the box at the
     * first line and lays out the text itself; for other text it lets super draw both, and with no
     * text it draws only the box.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable checkBoxDrawable = null;
        // getButtonDrawable() exists only from API 23, so older versions read the CompoundButton
        // field by reflection. If that fails, the drawable stays null and super draws the text.
        if (Build.VERSION.SDK_INT < 23) {
            try {
                Field mDrawable = Class.forName("android.widget.CompoundButton").getDeclaredField("mButtonDrawable");
                mDrawable.setAccessible(true);
                checkBoxDrawable = (Drawable) mDrawable.get(this);
            } catch (Exception e) {

            }
        } else {
            checkBoxDrawable = getButtonDrawable();
        }

        if (null != checkBoxDrawable) {
            int gravity = getGravity();
            int drawableHeight = checkBoxDrawable.getIntrinsicHeight();
            int drawableWidth = checkBoxDrawable.getIntrinsicWidth();
            int top = 0;
            // Top and any other vertical gravity leave top at 0. For example, a height of 60 with
            // a 24 px drawable gives 36 for bottom and 18 for center.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM:
                    top = getHeight() - drawableHeight;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - drawableHeight) / 2;
                    if (!TextUtils.isEmpty(getText()) && getHeight() > drawableHeight && getLineCount() > 1) {
                        // multi-line text: draw the box at the first line and lay out the text beside it
                        TextPaint textPaint = getPaint();
                        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
                        // FontMetrics top is never below ascent, so this offset is at least
                        // paddingTop. For example, ascent -28 and top -32 give 4 plus paddingTop.
                        top = fontMetricsInt.ascent - fontMetricsInt.top + getPaddingTop();
                        drawCheckDrawable(canvas, checkBoxDrawable, drawableHeight, drawableWidth, top);
                        // Text width after both paddings and the box; it can go negative on narrow
                        // views, hence the Math.max(…, 0) in both layout paths.
                        int measureWidth = getWidth() - getPaddingStart() - getPaddingEnd() - drawableWidth;
                        // The layout is rebuilt when the text differs from mLastText or the width changed.
                        if (null == textLayout || !getText().equals(mLastText) || textLayout.getWidth() != Math.max(measureWidth, 0)) {
                            // Older APIs use the constructor, which passes multiplier then extra.
                            // The builder takes extra then multiplier, and also copies break
                            // strategy, hyphenation, justification, max lines and fallback line
                            // spacing from the TextView.
                            if (Build.VERSION.SDK_INT < 28) {
                                textLayout = new StaticLayout(getText(), textPaint, Math.max(measureWidth, 0), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
                            } else {
                                textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(measureWidth, 0))
                                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                                        .setIncludePad(getIncludeFontPadding())
                                        .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                                        .setBreakStrategy(getBreakStrategy())
                                        .setHyphenationFrequency(getHyphenationFrequency())
                                        .setJustificationMode(getJustificationMode())
                                        .setMaxLines(getMaxLines())
                                        .build();
                            }
                            // Cache key for the next frame; it is updated only when the layout is
                            // rebuilt.
                            mLastText = getText();
                        }
                        if (textLayout != null) {
                            // The layout shares the view's paint, so color and size are refreshed
                            // before each draw to follow state changes.
                            textPaint.setColor(getCurrentTextColor());
                            textPaint.setTextSize(getTextSize());
                            int start;
                            // In RTL drawCheckDrawable places the box at the right edge, so the
                            // text starts from the left at paddingEnd.
                            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                                start = getPaddingEnd();
                            } else {
                                start = drawableWidth + getPaddingStart();
                            }
                            canvas.save();
                            canvas.translate(start, getPaddingTop());
                            textLayout.draw(canvas);
                            canvas.restore();
                        }
                        // Returns without super.onDraw so the text is not drawn a second time by
                        // TextView.
                        return;
                    }
                    break;
            }

            // With text present, super draws both the button and the text; the top computed above
            // is not used on this path.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            // No text: the box is drawn alone at the gravity-derived top.
            drawCheckDrawable(canvas, checkBoxDrawable, drawableHeight, drawableWidth, top);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Sets the horizontal bounds for the box and gives the background the same bounds. A negative
     * top, as from bottom gravity with a drawable taller than the view, is raised to 0 first.
     */
    private void drawCheckDrawable(Canvas canvas, Drawable checkBoxDrawable, int drawableHeight, int drawableWidth, int top) {
        top = Math.max(top, 0);
        int bottom = top + drawableHeight;
        int widthLeft = 0;
        int widthRight = 0;
        // Exact equality, so combined values such as CENTER with START fall to the edge branch.
        // For example, width 200, drawable 24 and text 76 give left (200-24-76)/2 = 50 and right
        // 74.
        if (getGravity() == Gravity.CENTER) {
            Float textWidth = getPaint().measureText(getText().toString());
            widthLeft = (int)(getWidth() - checkBoxDrawable.getIntrinsicWidth() - textWidth) / 2;
            widthRight = widthLeft + checkBoxDrawable.getIntrinsicWidth();
        }else {
            int layoutDirection = getLayoutDirection();
            // Edge branch: the box sits at the right edge in RTL and at the left edge otherwise.
            widthLeft = layoutDirection == View.LAYOUT_DIRECTION_RTL ? getWidth() - drawableWidth : 0;
            widthRight = layoutDirection == View.LAYOUT_DIRECTION_RTL ? getWidth() : drawableWidth;
        }
        checkBoxDrawable.setBounds(widthLeft, top, widthRight, bottom);
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(widthLeft, top, widthRight, bottom);
        }
        checkBoxDrawable.draw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged visibility:" + visibility);
        // Reapplies system colors when the view becomes visible, but only in vector mode, when
        // following system color, and with no drawable from setVButtonDrawable.
        if (!useSystemCheckBox && visibility == View.VISIBLE && followSystemColor && !hasVButtonDrawable) {
            VThemeIconUtils.setSystemColorOS4(mNightContext, true, this);
        }
    }

    /**
     * Passes the new flag and this view to setSystemColorOS4, which may call back into the color
     * methods below to update the drawable.
     */
    public void setFollowSystemColor(boolean flag) {
        logState("setFollowSystemColor");
        if (!useSystemCheckBox) {
            followSystemColor = flag;
            VThemeIconUtils.setSystemColorOS4(mNightContext, followSystemColor, this);
        }
    }

    /**
     * Fills the static vectors, then any loaded animations, before composing, because
     * setAnimatedButtonDrawable puts whatever objects it receives into the state list.
     */
    private void refreshColors() {
        if (!useSystemCheckBox) {
            fillVectorColors(colorStrategy.getCheckedStateFlags()[mTypeId], colorStrategy.getUncheckedStateFlags()[mTypeId]);
            fillAnimColors(colorStrategy.getUncheckToCheckPathFlags()[mTypeId], colorStrategy.getUncheckToCheckTargetFlags()[mTypeId], colorStrategy.getCheckToUncheckPathFlags()[mTypeId], colorStrategy.getCheckToUncheckTargetFlags()[mTypeId]);
            updateComposite(mTypeId);
        }
    }

    /**
     * 更新typeId.
     *
     * @param typeId The vcheckBox type id.
     */
    public void setTypeId(int typeId) {
        // Only a real change in vector mode reloads. The animations are cleared so that the next
        // setChecked reloads them for the new type, and until then the composite has no
        // transitions.
        if (!useSystemCheckBox && mTypeId != typeId) {
            mTypeId = typeId;
            loadStyleDrawables();
            mUncheckToCheckAnimDrawable = null;
            mCheckToUncheckAnimDrawable = null;
            refreshColors();
        }
    }

    private void updateComposite(int typeId) {
        // Passes all six drawable fields; null animations yield a state list without transitions.
        setAnimatedButtonDrawable(mCheckedVectorDrawable, mUncheckedVectorDrawable, mCheckedDisabledDrawable, mUncheckedDisabledDrawable, mUncheckToCheckAnimDrawable, mCheckToUncheckAnimDrawable);
    }

    /**
     * Needs at least four flag entries; each true entry maps a layer name to a current color, and
     * both tick names receive the tick color.
     */
    private void fillVectorColor(final Drawable drawable, boolean[] flag) {
        final HashMap<String, Integer> colorMap = new HashMap<>();
        if (flag[0]) {
            colorMap.put("CHECK_BOX_BACKGROUND", mCurrentCheckBackgroundColor);
        }
        if (flag[1]) {
            colorMap.put("CHECK_BOX_FRAME", mCurrentCheckFrameColor);
        }
        if (flag[2]) {
            colorMap.put("CHECK_BOX_TICK", mCurrentCheckTickColor);
        }
        if (flag[3]) {
            colorMap.put("CHECK_BOX_TICK_1", mCurrentCheckTickColor);
        }
        VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, colorMap);
        colorMap.clear();
    }

    private void fillAnimColors(boolean[] uncheckToCheckPathFlag, boolean[] uncheckToCheckTargetFlag,
                                boolean[] checkToUncheckPathFlag, boolean[] checkToUncheckTargetFlag) {
        // Each direction is colored only when its flag array is non-null and its animation is
        // already loaded, so before the first setChecked this does nothing.
        if (uncheckToCheckPathFlag != null) {
            if (mUncheckToCheckAnimDrawable != null) {
                fillAnimColorByPath(mUncheckToCheckAnimDrawable, uncheckToCheckPathFlag);
            }
        }
        if (uncheckToCheckTargetFlag != null) {
            if (mUncheckToCheckAnimDrawable != null) {
                fillAnimColorByTarget(mUncheckToCheckAnimDrawable, uncheckToCheckTargetFlag);
            }
        }
        if (checkToUncheckPathFlag != null) {
            if (mCheckToUncheckAnimDrawable != null) {
                fillAnimColorByPath(mCheckToUncheckAnimDrawable, checkToUncheckPathFlag);
            }
        }
        if (checkToUncheckTargetFlag != null) {
            if (mCheckToUncheckAnimDrawable != null) {
                fillAnimColorByTarget(mCheckToUncheckAnimDrawable, checkToUncheckTargetFlag);
            }
        }
    }

    /**
     * Same name-to-color mapping as fillVectorColor, applied to animation paths; a null flag array
     * is ignored.
     */
    private void fillAnimColorByPath(final Drawable drawable, boolean[] flag) {
        if (flag == null) {
            return;
        }
        final HashMap<String, Integer> colorMap = new HashMap<>();
        if (flag[0]) {
            colorMap.put("CHECK_BOX_BACKGROUND", mCurrentCheckBackgroundColor);
        }
        if (flag[1]) {
            colorMap.put("CHECK_BOX_FRAME", mCurrentCheckFrameColor);
        }
        if (flag[2]) {
            colorMap.put("CHECK_BOX_TICK", mCurrentCheckTickColor);
        }
        if (flag[3]) {
            colorMap.put("CHECK_BOX_TICK_1", mCurrentCheckTickColor);
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(drawable, colorMap);
        colorMap.clear();
    }

    private void fillAnimColorByTarget(final Drawable drawable, boolean[] flag) {
        // Each target name maps to a pair of current colors: background pairs with frame, frame
        // with background, and tick with itself.
        final HashMap<String, Pair<Integer, Integer>> colorMap = new HashMap<>();
        if (flag[0]) {
            colorMap.put("CHECK_BOX_BACKGROUND", new Pair<>(mCurrentCheckBackgroundColor, mCurrentCheckFrameColor));
        }
        if (flag[1]) {
            colorMap.put("CHECK_BOX_FRAME", new Pair<>(mCurrentCheckFrameColor, mCurrentCheckBackgroundColor));
        }
        if (flag[2]) {
            colorMap.put("CHECK_BOX_TICK", new Pair<>(mCurrentCheckTickColor, mCurrentCheckTickColor));
        }
        // CHECK_BOX_TICK_1 is not filled by target name
        boolean tickOneFlag = flag[3];
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByTargetName(drawable, colorMap);
        colorMap.clear();
    }

    /**
     * Animation style indexes sit at positions 2 and 3 of the per-type array, after the two static
     * ones.
     */
    private void loadAnimDrawables(int[] styleIndexes) {
        mUncheckToCheckAnimDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(mNightContext, mDefStyle, styleIndexes[2]);
        mCheckToUncheckAnimDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(mNightContext, mDefStyle, styleIndexes[3]);
    }

    /**
     * Disabled copies get the same flags as their enabled drawable and are filled only when that
     * enabled drawable exists.
     */
    private void fillVectorColors(boolean[] checkedFlag, boolean[] uncheckedFlag) {
        if (checkedFlag != null) {
            if (mCheckedVectorDrawable != null) {
                fillVectorColor(mCheckedVectorDrawable, checkedFlag);
                fillVectorColor(mCheckedDisabledDrawable, checkedFlag);
            }
        }
        if (uncheckedFlag != null) {
            if (mUncheckedVectorDrawable != null) {
                fillVectorColor(mUncheckedVectorDrawable, uncheckedFlag);
                fillVectorColor(mUncheckedDisabledDrawable, uncheckedFlag);
            }
        }
    }

    /**
     * Disabled copies are made from the enabled drawables loaded just before them, so these steps
     * cannot be reordered.
     */
    private void loadVectorDrawables(int[] styleIndexes) {
        mCheckedVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(mNightContext, mDefStyle, styleIndexes[0]);
        mCheckedDisabledDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(mCheckedVectorDrawable, 77);
        mUncheckedVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(mNightContext, mDefStyle, styleIndexes[1]);
        mUncheckedDisabledDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(mUncheckedVectorDrawable, 77);
    }

    /**
     * Loads only the static vectors; animations wait for loadAnimIfNeeded.
     */
    private void loadStyleDrawables() {
        loadVectorDrawables(colorStrategy.getStyleIndexes()[mTypeId]);
    }

    /**
     * @param status 状态
     * @return 是否 支持Multiple status
     */
    public boolean setCheckMultiStatus(int status) {
        // Stored before the switch, so getCurrentCheckMultiStatus returns the status even when
        // nothing changed.
        mCheckStatus = status;
        // Permanently disables toggle(), so a click no longer flips the box and only calls like
        // this change it.
        mToggleBlock = true;
        boolean isChange = true;
        if (DEBUG){
            VLogUtils.i("VCheckBox", "setCheckMultiStatus mCurrentTypeId:" + mTypeId + " ischeck:" + isChecked() + " checkStatus:" + status);
        }
        // Types pair as 0 with 3, 1 with 4, and 2 with 5; each case moves only within its own row
        // of three. For example, type 0 checked with status 20 becomes type 1, unchecked.
        // setTypeId runs before setChecked so the animation comes from the new type.
        switch (mTypeId) {
            case 0:
            case 3:
                if (isChecked()) {
                    if (status == 20) {
                        setTypeId(mTypeId == 0 ? 1 : 4);
                        setChecked(false);
                    } else if (status == 30) {
                        setChecked(false);
                    } else {
                        isChange = false;
                    }
                } else {
                    if (status == 10) {
                        setChecked(true);
                    } else if (status == 20) {
                        setTypeId(mTypeId == 0 ? 2 : 5);
                        setChecked(true);
                    } else {
                        isChange = false;
                    }
                }
                break;
            case 1:
            case 4:
                if (isChecked()) {
                    if (status == 20) {
                        setChecked(false);
                    } else if (status == 30) {
                        setTypeId(mTypeId == 1 ? 0 : 3);
                        setChecked(false);
                    } else {
                        isChange = false;
                    }
                } else {
                    if (status == 10) {
                        setChecked(true);
                    } else if (status == 30) {
                        setTypeId(mTypeId == 1 ? 2 : 5);
                        setChecked(true);
                        // Net result is type 2 or 5, unchecked; setChecked(true) runs first.
                        setChecked(false);
                    } else {
                        isChange = false;
                    }
                }
                break;
            case 2:
            case 5:
                if (isChecked()) {
                    if (status == 10) {
                        setTypeId(mTypeId == 2 ? 1 : 4);
                        setChecked(false);
                        // Net result is type 1 or 4, checked; setChecked(false) runs first.
                        setChecked(true);
                    } else if (status == 30) {
                        setChecked(false);
                    } else {
                        isChange = false;
                    }
                } else {
                    if (status == 10) {
                        setTypeId(mTypeId == 2 ? 0 : 3);
                        setChecked(true);
                    } else if (status == 20) {
                        setChecked(true);
                    } else {
                        isChange = false;
                    }
                }
                break;
            default:
                isChange = false;
                break;
        }

        // The listener hears only requests that changed type or state, with the stored status.
        if (mStatusChangeListener != null && isChange) {
            mStatusChangeListener.onCheckedStatusChanged(this, mCheckStatus);
        }
        return isChange;
    }

    /**
     * 获取当前状态标记
     *
     * @return 当前状态标记
     * @see #setCheckMultiStatus(int)
     */
    public int getCurrentCheckMultiStatus() {
        return mCheckStatus;
    }

    /**
     * @param l listener.
     * @see #setCheckMultiStatus(int)
     */
    public void setCheckMultiStatusChangeListener(CheckMultiStatus.OnRadioCheckedListener l) {
        // Registering a listener also disables toggle(), even before any status is set.
        mToggleBlock = true;
        mStatusChangeListener = l;
    }

    /**
     * 使用多状态机制后不再响应 toggle()，状态切换交给 setCheckMultiStatus 完成。
     */
    @Override
    public void toggle() {
        // Only the unblocked path reaches the normal flip.
        if (!mToggleBlock) {
            super.toggle();
        }
    }

    /**
     * Gets the typeId
     *
     * @return The giving CheckBox type id.
     * @see #setTypeId(int)
     */
    public int getCurrentTypeId() {
        // System mode reports -1 whatever type id was stored.
        if (useSystemCheckBox) {
            return -1;
        } else {
            return mTypeId;
        }

    }

    /**
     * 是否使用系统定义的CheckBox
     *
     * @return true-false
     */
    public boolean isUsingSystemCheckBox() {
        return useSystemCheckBox;
    }

    /**
     * 设置图层图片,避免跟followSystemColor冲突
     *
     * @param drawable
     */
    public void setVButtonDrawable(Drawable drawable) {
        // CompoundButton's setButtonDrawable is not overridden here, so this differs from it only
        // by the flag. A later refreshColors call still installs the composed drawable over it.
        super.setButtonDrawable(drawable);
        hasVButtonDrawable = drawable != null;
    }

    /**
     * 设置背景图片,设置后不会被清空
     *
     * @param drawable
     */
    public void setVBackgroundDrawable(Drawable drawable) {
        // The flag stops setAnimatedButtonDrawable from clearing this background when the drawable
        // is rebuilt.
        super.setBackgroundDrawable(drawable);
        hasVBackgroundDrawable = drawable != null;
    }

    @Override
    public void setViewDefaultColor() {
        // Only rebuilds when some current color differs from its default; the frame still passes
        // through adjustFrameColor.
        if (mCurrentCheckBackgroundColor != mDefaultCheckBackgroundColor ||
                mCurrentCheckFrameColor != mDefaultCheckFrameColor ||
                mCurrentCheckTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            mCurrentCheckFrameColor = adjustFrameColor(mDefaultCheckFrameColor);
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            refreshColors();
        }
        logState("setViewDefaultColor");
    }

    @Override
    public void setSystemColorRom13AndLess(float parentAlphaValue) {
        // Background takes the system primary color and the frame goes back to its default through
        // adjustFrameColor.
        int defaultColor = VThemeIconUtils.getSystemPrimaryColor();
        mCurrentCheckTickColor = VResUtils.getColor(mNightContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        if (mCurrentCheckBackgroundColor != defaultColor ||
                mCurrentCheckFrameColor != mDefaultCheckFrameColor ||
                mCurrentCheckTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = defaultColor;
            mCurrentCheckFrameColor = adjustFrameColor(mDefaultCheckFrameColor);
            refreshColors();
        }
        logState("setSystemColorRom13AndLess");
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // Background comes from slot 2 and frame from slot 11 of the array supplied by
        // VThemeIconUtils.
        int defaultColor = systemColor[2];
        int frameColor = systemColor[11];
        mCurrentCheckTickColor = VResUtils.getColor(mNightContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        if (mCurrentCheckBackgroundColor != defaultColor ||
                mCurrentCheckFrameColor != frameColor ||
                mCurrentCheckTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = defaultColor;
            // On merged ROM 15 or later the frame becomes -1 here. If adjustFrameColor returns -1
            // unchanged, the current frame color is kept.
            frameColor = VRomVersionUtils.getMergedRomVersion(mNightContext) >= 15.0F ? -1 : frameColor;
            frameColor = adjustFrameColor(frameColor);
            if (frameColor != -1) {
                mCurrentCheckFrameColor = frameColor;
            }
            refreshColors();
        }
        logState("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        // Night palette reads slots 1 and 7; the tick color depends on isBlackSystemColor for this
        // array.
        int defaultColor = systemColor[1];
        int frameColor = systemColor[7];
        mCurrentCheckTickColor = VResUtils.getColor(mNightContext, VThemeIconUtils.isBlackSystemColor(systemColor) ? R.color.torviria_selection_checkbox_tick_color_night_rom14_0 : R.color.torviria_selection_checkbox_tick_color_rom13_5);
        if (mCurrentCheckBackgroundColor != defaultColor ||
                mCurrentCheckFrameColor != frameColor ||
                mCurrentCheckTickColor != mDefaultCheckTickColor) {
            mCurrentCheckBackgroundColor = defaultColor;
            // Same ROM 15 rule as the day callback.
            frameColor = VRomVersionUtils.getMergedRomVersion(mNightContext) >= 15.0F ? -1 : frameColor;
            frameColor = adjustFrameColor(frameColor);
            if (frameColor != -1) {
                mCurrentCheckFrameColor = frameColor;
            }
            refreshColors();
        }
        logState("setSystemColorNightModeRom14");
    }

    /**
     * 设置Background
     *
     * @param iDefaultCheckBackgroundColor 背景图色值
     */
    public void setCheckBackgroundColor(int iDefaultCheckBackgroundColor) {
        // Only the default changes here; the current color follows through whichever callback
        // setSystemColorOS4 invokes.
        logState("setCheckBackgroundColor");
        if (!useSystemCheckBox) {
            mDefaultCheckBackgroundColor = iDefaultCheckBackgroundColor;
            VThemeIconUtils.setSystemColorOS4(mNightContext, followSystemColor, this);
        }
    }

    /**
     * 设置框的颜色
     *
     * @param iDefaultCheckFrameColor 框体色值
     */
    public void setCheckFrameColor(int iDefaultCheckFrameColor) {
        // Like the background setter, this updates only the default and lets setSystemColorOS4
        // decide the current value.
        if (!useSystemCheckBox) {
            mDefaultCheckFrameColor = iDefaultCheckFrameColor;
            VThemeIconUtils.setSystemColorOS4(mNightContext, followSystemColor, this);
        }
    }

    /**
     * 设置钩子的颜色
     *
     * @param iDefaultCheckTickColor 钩体色值
     */
    public void setCheckTickColor(int iDefaultCheckTickColor) {
        // Like the other two setters, it updates the default, then re-runs the system color
        // selection.
        if (!useSystemCheckBox) {
            mDefaultCheckTickColor = iDefaultCheckTickColor;
            VThemeIconUtils.setSystemColorOS4(mNightContext, followSystemColor, this);
        }
    }

    /**
     * 获取系统资源的checkbox
     *
     * @return Drawable.
     */
    private Drawable getSysCheckDrawable() {
        // Global theme with type 6 tries the four-bitmap list first; any exception or null result
        // falls back to two named drawables in the resource package named in the calls.
        Drawable drawable = null;
        if (mGlobalTheme && mTypeId == 6) {
            try {
                drawable = createDefaultStateList();
            } catch (Exception e) {
                VLogUtils.e("VCheckBox", "getSysCheckDrawable error = " + e.toString());
                drawable = null;
            }
        }
        if (drawable == null) {
            int checkResId = mNightContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
            // getIdentifier returns 0 when a name is missing, which is why the second name is
            // tried.
            if (checkResId == 0) {
                checkResId = mNightContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
            }
            // With neither name found, this returns null and initCheckBox keeps the styled button
            // drawable.
            if (checkResId > 0) {
                drawable = mNightContext.getDrawable(checkResId);
            }
        }
        return drawable;
    }


    /**
     * 建立drawable
     *
     * @return StateListDrawable
     */
    private StateListDrawable createDefaultStateList() {
        // Four drawable ids are resolved through VGlobalThemeUtils. The ids and bitmaps are in the
        // order createAnimatedStateList expects: checked, unchecked, checked-disabled,
        // unchecked-disabled.
        int checkOn = VGlobalThemeUtils.getGlobalIdentifier(mNightContext, "vigour_btn_check_on_normal_light", "drawable", "vivo");
        int checkOff = VGlobalThemeUtils.getGlobalIdentifier(mNightContext, "vigour_btn_check_off_normal_light", "drawable", "vivo");
        int checkOnDisabled = VGlobalThemeUtils.getGlobalIdentifier(mNightContext, "vigour_btn_check_on_disable_light", "drawable", "vivo");
        int checkOffDisabled = VGlobalThemeUtils.getGlobalIdentifier(mNightContext, "vigour_btn_check_off_disable_light", "drawable", "vivo");
        Drawable checkOnDrawable = loadScaledDrawable(checkOn);
        Drawable checkOffDrawable = loadScaledDrawable(checkOff);
        Drawable checkOnDisabledDrawable = loadScaledDrawable(checkOnDisabled);
        Drawable checkOffDisabledDrawable = loadScaledDrawable(checkOffDisabled);
        StateListDrawable stateListDrawable = null;
        // Any missing bitmap makes this return null, so getSysCheckDrawable falls back to the
        // named drawables.
        if (checkOnDrawable != null && checkOffDrawable != null && checkOnDisabledDrawable != null && checkOffDisabledDrawable != null) {
            ArrayList<Drawable> images = new ArrayList<>();
            images.add(checkOnDrawable);
            images.add(checkOffDrawable);
            images.add(checkOnDisabledDrawable);
            images.add(checkOffDisabledDrawable);
            stateListDrawable = createAnimatedStateList(images, null);
        }
        return stateListDrawable;
    }

    /**
     * 加载的图片
     *
     * @param id 图片id
     * @return 大小合适的图片
     */
    public Drawable loadScaledDrawable(int id) {
        // 设置您想要的宽度和高度（以像素为单位）
        int desiredWidth = VPixelUtils.dp2Px(24.0F);
        // Both sides use the same target, so the result is a 24 dp square.
        int desiredHeight = desiredWidth;

        // 加载原始Drawable资源
        Bitmap bitmap = BitmapFactory.decodeResource(mNightContext.getResources(), id);

        // 创建一个Matrix以设置缩放比例
        Matrix matrix = new Matrix();
        // The axes scale separately, so aspect ratio is not kept. For example, a 96×48 bitmap at a
        // 48 px target gets scaleX 0.5 and scaleY 1.0. A null bitmap throws here, which the try
        // block in getSysCheckDrawable catches on that path.
        float scaleX = (float) desiredWidth / bitmap.getWidth();
        float scaleY = (float) desiredHeight / bitmap.getHeight();
        matrix.postScale(scaleX, scaleY);

        // 应用缩放矩阵创建新的缩放后的Bitmap
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // 创建一个新的Drawable并返回
        return new BitmapDrawable(mNightContext.getResources(), scaledBitmap);
    }

    /**
     * Global theme always selects the system mode. COMPAT_LATEST always selects the vector mode,
     * and COMPAT_TO_ROM11 selects the system mode only when the current ROM is below 13.
     * COMPAT_AUTO and any other value select it when the merged ROM is below 13. For example,
     * COMPAT_TO_ROM11 on ROM 12 returns true.
     */
    private boolean shouldUseSystemCheckBox() {
        if (mGlobalTheme) {
            VLogUtils.d("VCheckBox", "user has set GlobalTheme flag");
            return true;
        }
        if (checkboxCompatType == COMPAT_TO_ROM11 || checkboxCompatType == COMPAT_LATEST) {
            if (checkboxCompatType == COMPAT_LATEST) {
                VLogUtils.d("VCheckBox", "user set COMPAT_LATEST");
                return false;
            }
            if (VRomVersionUtils.getCurrentRomVersion() < 13.0F) {
                VLogUtils.d("VCheckBox", "user set COMPAT_TO_ROM11");
                return true;
            }
        } else {
            if (VRomVersionUtils.getMergedRomVersion(mNightContext) < 13.0F) {
                VLogUtils.d("VCheckBox", "compat to mergedRom");
                return true;
            }
        }
        return false;
    }

    public void resetDefaultColor(Context context, boolean isResetBackgroundColor, boolean isResetFrameColor, boolean isResetTickColor, boolean isResetTextColor) {
        // isNightModeActive exists only from API 30, hence the version check; the context
        // parameter is used only in this log line.
        if (DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VLogUtils.i("VCheckBox", "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        // Each flag re-resolves one default with the same sources as initCheckBox: the stored
        // resource id if any, or else the theme key with its fallback.
        if (isResetBackgroundColor) {
            if (mBackgroundResId != 0) {
                mDefaultCheckBackgroundColor = VResUtils.getColor(mNightContext, mBackgroundResId);
            } else {
                mDefaultCheckBackgroundColor = VThemeIconUtils.getThemeColor(mNightContext, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(mNightContext));
            }
        }
        if (isResetFrameColor) {
            if (mFrameResId != 0) {
                mDefaultCheckFrameColor = VResUtils.getColor(mNightContext, mFrameResId);
            } else {
                mDefaultCheckFrameColor = VThemeIconUtils.getThemeColor(mNightContext, "torviria.checkbox.frame_color", VResUtils.getColor(mNightContext, R.color.torviria_selection_checkbox_frame_color_rom13_5));
            }
        }
        if (isResetTickColor) {
            if (mTickResId != 0) {
                mDefaultCheckTickColor = VResUtils.getColor(mNightContext, mTickResId);
            } else {
                mDefaultCheckTickColor = VThemeIconUtils.getThemeColor(mNightContext, "torviria.checkbox.tick_color", VResUtils.getColor(mNightContext, R.color.torviria_selection_checkbox_tick_color_rom13_5));
            }
        }

        // The text color is set directly; the other colors are applied through the
        // setSystemColorOS4 call that follows.
        if (isResetTextColor) {
            setTextColor(VResUtils.getColor(mNightContext, R.color.torviria_selection_text_color_rom13_5));
        }
        VThemeIconUtils.setSystemColorOS4(mNightContext, followSystemColor, this);
    }

    @Override
    public void setChecked(boolean checked) {
        // The mNightContext and mDefStyle checks skip the load if this runs while the superclass
        // constructor is still running and those fields are unset. The load also needs the view
        // enabled and focused.
        if (mNightContext != null && mDefStyle != 0
                && isEnabled() && hasWindowFocus()) {
            // Runs before super.setChecked so the transitions exist when the state change happens.
            loadAnimIfNeeded();
        }
        if (DEBUG) {
            VLogUtils.i("VCheckBox", "setChecked:" + checked + " type:" + mTypeId + " text:" + getText()
                    + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:"
                    + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    @Override
    public boolean hasWindowFocus() {
        // Overrides focus for all callers, not only setChecked, when mAllowLoadAnimWithoutFocus is
        // set.
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    private void loadAnimIfNeeded() {
        // Requires API 23 for getButtonDrawable. The button must also be the composed
        // AnimatedStateListDrawable, so system mode and setVButtonDrawable drawables are skipped.
        if (!useSystemCheckBox && Build.VERSION.SDK_INT >= 23) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                final AnimatedStateListDrawable drawable = (AnimatedStateListDrawable) getButtonDrawable();
                // Loads only once per type: the null check is cleared again by setTypeId.
                if (mUncheckToCheckAnimDrawable == null) {
                    loadAnimDrawables(colorStrategy.getStyleIndexes()[mTypeId]);
                    // Colors are filled before the transitions are added, matching what the
                    // composite holds.
                    fillAnimColors(colorStrategy.getUncheckToCheckPathFlags()[mTypeId], colorStrategy.getUncheckToCheckTargetFlags()[mTypeId], colorStrategy.getCheckToUncheckPathFlags()[mTypeId], colorStrategy.getCheckToUncheckTargetFlags()[mTypeId]);
                    // state ids: 1 = checked, 2 = unchecked
                    drawable.addTransition(2, 1, (AnimatedVectorDrawable) mUncheckToCheckAnimDrawable, false);
                    drawable.addTransition(1, 2, (AnimatedVectorDrawable) mCheckToUncheckAnimDrawable, false);
                }
            }
            if (DEBUG) {
                VLogUtils.i("VCheckBox", "loadAnimRes end type id:" + mTypeId);
            }
        }
    }

    private void initStrategy() {
        // ROM 14 and above, or COMPAT_LATEST, selects ButtonIconResolver; everything else gets
        // LegacyColorStrategy.
        if (VRomVersionUtils.getMergedRomVersion(mNightContext) >= 14.0F || checkboxCompatType == COMPAT_LATEST) {
            colorStrategy = new ButtonIconResolver();
        } else {
            colorStrategy = new LegacyColorStrategy();
        }
    }

    private void logState(String tag) {
        // Prints the three current and default colors in hex together with the follow flag, text
        // and type.
        if (DEBUG) {
            VLogUtils.i("VCheckBox", tag + " mCurrentCheckBackgroundColor:" + Integer.toHexString(mCurrentCheckBackgroundColor)
                    + " mDefaultCheckBackgroundColor:" + Integer.toHexString(mDefaultCheckBackgroundColor)
                    + " mCurrentCheckFrameColor:" + Integer.toHexString(mCurrentCheckFrameColor)
                    + " mDefaultCheckFrameColor:" + Integer.toHexString(mDefaultCheckFrameColor)
                    + " mCurrentCheckTickColor:" + Integer.toHexString(mCurrentCheckTickColor)
                    + " mDefaultCheckTickColor:" + Integer.toHexString(mDefaultCheckTickColor)
                    + " mFollowSystemColor:" + followSystemColor + " text:" + getText() + " hash:" + hashCode() + " typeId:" + mTypeId);
        }
    }

    @SuppressLint("RestrictedApi")
    public void setAnimatedButtonDrawable(Drawable checked, Drawable unchecked, Drawable checkedDisabled, Drawable uncheckedDisabled, Drawable mUncheckToCheckAnimDrawable, Drawable mCheckToUncheckAnimDrawable) {
        // Parameter names shadow the animation fields; only the arguments are used here.
        ArrayList<Drawable> checkStateDrawables = new ArrayList<>();
        ArrayList<Drawable> checkStateAnims = new ArrayList<>();
        AnimatedStateListDrawable checkBoxDrawable = null;
        // Animations go in only as a pair, the uncheck animation first, because
        // createAnimatedStateList uses index 0 for state 1 to 2 and index 1 for 2 to 1.
        if (mCheckToUncheckAnimDrawable != null && mUncheckToCheckAnimDrawable != null) {
            checkStateAnims.add(mCheckToUncheckAnimDrawable);
            checkStateAnims.add(mUncheckToCheckAnimDrawable);
        }
        // If any static drawable is missing, nothing is installed and the current button drawable
        // stays.
        if (checked != null && unchecked != null && checkedDisabled != null && uncheckedDisabled != null) {
            checkStateDrawables.add(checked);
            checkStateDrawables.add(unchecked);
            checkStateDrawables.add(checkedDisabled);
            checkStateDrawables.add(uncheckedDisabled);

            if (checkStateAnims.isEmpty()) {
                checkBoxDrawable = createAnimatedStateList(checkStateDrawables, null);
            } else {
                // Below API 24 the transitions are left out and the box switches states without
                // animation.
                if (Build.VERSION.SDK_INT < 24) {
                    checkBoxDrawable = createAnimatedStateList(checkStateDrawables, null);
                } else {
                    checkBoxDrawable = createAnimatedStateList(checkStateDrawables, checkStateAnims);
                }
            }
        }
        if (checkBoxDrawable != null) {
            setButtonDrawable(checkBoxDrawable);
            setButtonTintList(null);
            // The background is cleared unless setVBackgroundDrawable set one.
            if (!hasVBackgroundDrawable) {
                setBackground(null);
            }
            // Updated only on success, so onMeasure and applyFollowSystemColor keep the previous
            // drawable otherwise.
            checkDrawable = checkBoxDrawable;
        }
        checkStateDrawables.clear();
        checkStateAnims.clear();
    }

    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createAnimatedStateList(ArrayList<Drawable> checkStateDrawables, ArrayList<Drawable> checkStateAnims) {
        // States are matched in the order added and the first match wins, so enabled entries come
        // first. Ids 1 and 2 go only to the enabled checked and unchecked states, and the
        // transitions refer to them.
        AnimatedStateListDrawable checkBoxDrawable = new AnimatedStateListDrawable();
        if (checkStateDrawables != null && !checkStateDrawables.isEmpty()) {
            // state ids: 1 = checked, 2 = unchecked
            checkBoxDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, checkStateDrawables.get(0), 1);
            checkBoxDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, checkStateDrawables.get(1), 2);
            // Disabled entries reuse indexes 2 and 3. For example, disabled and checked with
            // window focus but no view focus skips the earlier entries and matches the final
            // checked rule.
            checkBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, checkStateDrawables.get(2));
            checkBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, checkStateDrawables.get(3));
            checkBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, checkStateDrawables.get(2));
            checkBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, checkStateDrawables.get(3));
            checkBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, checkStateDrawables.get(3));
            checkBoxDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, checkStateDrawables.get(2));
        }
        if (checkStateAnims != null && !checkStateAnims.isEmpty()) {
            // Both transitions are cast to AnimatedVectorDrawable, so the list must hold only that
            // type.
            checkBoxDrawable.addTransition(1, 2, (AnimatedVectorDrawable) checkStateAnims.get(0), false);
            checkBoxDrawable.addTransition(2, 1, (AnimatedVectorDrawable) checkStateAnims.get(1), false);
        }
        return checkBoxDrawable;
    }

    /**
     * Returns checkDrawable even in system mode, where it may be null.
     */
    public Drawable applyFollowSystemColor(boolean flag) {
        if (!useSystemCheckBox) {
            setFollowSystemColor(flag);
            // The load still depends on the enabled, API and drawable-type checks inside
            // loadAnimIfNeeded, but skips the focus condition that setChecked adds.
            if (mUncheckToCheckAnimDrawable == null) {
                loadAnimIfNeeded();
            }
        }
        return checkDrawable;
    }

    /**
     * Identity here. Subclasses can change the frame color used by the default and system
     * callbacks; in the ROM 14 callbacks, returning -1 keeps the current frame color.
     */
    protected int adjustFrameColor(int color) {
        return color;
    }

    private void refreshPadding() {
        if (!TextUtils.isEmpty(getText())) {
            // Picks the pad or phone start padding and keeps the other three paddings unchanged.
            setPaddingRelative(VResUtils.getDimensionPixelSize(mNightContext, VDeviceUtils.isPad() ?
                    R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0 :
                    R.dimen.torviria_vcheckbox_text_padding_start_rom13_0), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

}
