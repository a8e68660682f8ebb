/*
 * Extends RadioButton to show either a themed vector radio indicator or a system drawable looked
 * up by name; shouldUseSysRadio picks the system one for global themes and older ROM versions. On
 * the custom path, initFromAttributes resolves the default background and frame colors and loads
 * the enabled state vectors and their disabled copies from row 0 of the style provider.
 * applyThemeColors then fills the current colors into them and installs an
 * AnimatedStateListDrawable, while loadAnimRes adds the check animations later. The
 * VThemeIconUtils.ISystemColorRom14 callbacks set currentBackgroundColor and currentFrameColor and
 * rebuild the drawable only when one of them differs. onMeasure and onDraw reposition the
 * indicator, and onDraw draws multi-line text itself under vertical-center gravity.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Read once at class load; it gates the extra logging in setChecked, loadAnimRes,
     * resetDefaultColor and logColorState.
     */
    private static final boolean DEBUG = VLogUtils.sIsDebugOn;
    /**
     * Created by initStyleProvider only on the custom path and left null for the system radio, so
     * each use of it sits behind a useSysRadio check.
     */
    private RadioStyleProvider styleProvider;

    /**
     * Values for compatType as shouldUseSysRadio reads them: COMPAT_LATEST keeps the custom
     * drawable, COMPAT_TO_ROM11 falls back to the system radio below current ROM version 13, and
     * any other value, COMPAT_AUTO included, applies the 13 limit to the merged ROM version; a
     * global theme overrides all three.
     */
    public static int COMPAT_AUTO = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;

    /**
     * The default colors are the resting values that setViewDefaultColor restores. The current
     * colors are the ones fillVectorColor and the animation fill methods write into the vectors.
     */
    private int defaultBackgroundColor;
    private int defaultFrameColor;
    private int currentFrameColor;
    private int currentBackgroundColor;
    /**
     * Field initializers run after the superclass constructor, so this value is in place before
     * initFromAttributes may replace it from radio_follow_sys_color.
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Last drawable installed as the button: the rebuilt AnimatedStateListDrawable, or the system
     * drawable, which is null if none was found. onMeasure sizes against it and
     * applyFollowSystemColor returns it.
     */
    private Drawable radioDrawable;

    /**
     * buildAnimatedStateDrawable installs nothing unless all four state drawables are non-null;
     * the disabled ones are copies of the enabled ones.
     */
    Drawable enabledCheckedDrawable = null;
    Drawable enabledUncheckedDrawable = null;
    Drawable disabledCheckedDrawable = null;
    Drawable disabledUncheckedDrawable = null;
    /**
     * Null until loadAnimRes loads them; transitions are added only when both are present.
     */
    Drawable uncheckedToCheckedAnim = null;
    Drawable checkedToUncheckedAnim = null;

    private Context context;
    /**
     * Set at the top of initFromAttributes; setChecked treats 0 as not yet initialized.
     */
    private int styleId = 0;
    private boolean useSysRadio = false;
    private int compatType = COMPAT_AUTO;
    private boolean hasCustomBackgroundDrawable;
    private boolean hasCustomButtonDrawable;
    private boolean skipAccessibilityOverride = false;
    private int backgroundResId;
    private int frameResId;
    /**
     * Also makes hasWindowFocus report true, which lets setChecked load the animations while the
     * window has no focus.
     */
    private boolean allowLoadAnimWithoutFocus = false;

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }

    /**
     * compatType is set before initFromAttributes runs, but a radio_compat_type value found in the
     * default style still replaces it there.
     */
    public VRadioButton(Context context, int inputCompatType) {
        super(context, null, 0, R.style.VRadioButton_Default);
        // The context mapped by ResMapManager.byRomVer is kept and used for all later resource and
        // theme lookups; the superclass constructor receives the raw one.
        this.context = ResMapManager.byRomVer(context);
        this.compatType = inputCompatType;
        TypedArray array = ResMapManager.obtainTypedArray(this.context, null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default);
        initFromAttributes(this.context, array);
    }


    /**
     * The three chained constructors all end here; compatType stays COMPAT_AUTO unless the
     * attributes carry radio_compat_type.
     */
    public VRadioButton(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = ResMapManager.byRomVer(context);
        TypedArray array = ResMapManager.obtainTypedArray(this.context, attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes);
        initFromAttributes(this.context, array);
    }

    private void initFromAttributes(Context context, TypedArray a) {
        // Set on both paths, so styleId is non-zero after init even for the system radio;
        // loadAnimRes returns early there instead.
        styleId = R.style.VRadioButton_Default;
        if (a.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)) {
            compatType = a.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_AUTO);
        }
        // Must come after the compatType read, since shouldUseSysRadio branches on it.
        useSysRadio = shouldUseSysRadio();
        if (!useSysRadio) {
            VLogUtils.d("VRadioButton", "show VRadioButton_vcheckbox_5.1.0.1");
            initStyleProvider();

            if (a.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                followSystemColor = a.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, followSystemColor);
            }
            int defaultBackgroundColorValue = VResUtils.getColor(this.context, R.color.torviria_selection_radio_background_color_rom13_5);
            defaultBackgroundColor = defaultBackgroundColorValue;
            if (a.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                defaultBackgroundColor = a.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, defaultBackgroundColorValue);
            }
            // A color equal to the resource default counts as unset, whether it was left out or
            // given explicitly. It is replaced by the theme value, with the theme main color as
            // fallback. Only a differing color keeps its resource id, which resetDefaultColor
            // later re-resolves.
            if (defaultBackgroundColor == defaultBackgroundColorValue) {
                defaultBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.context));
            } else {
                backgroundResId = a.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Background, 0);
            }
            currentBackgroundColor = defaultBackgroundColor;

            int defaultFrameColorValue = VResUtils.getColor(this.context, R.color.torviria_selection_radio_frame_color_rom13_5);
            defaultFrameColor = defaultFrameColorValue;
            if (a.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                defaultFrameColor = a.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, defaultFrameColorValue);
            }
            // Same rule as the background, except that the theme fallback is the resource default
            // itself.
            if (defaultFrameColor == defaultFrameColorValue) {
                defaultFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.frame_color", defaultFrameColorValue);
            } else {
                frameResId = a.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Frame, 0);
            }

            // An explicit paddingStart wins. Otherwise applyTextStartPadding sets one, but only if
            // the button already has text at this point.
            if (!a.hasValue(R.styleable.VRadioButton_Style_android_paddingStart)) {
                applyTextStartPadding();
            }


            currentFrameColor = defaultFrameColor;

            // Recycled once all attribute reads are done; the array must not be touched below this
            // line.
            a.recycle();

            // Only the enabled state vectors and their disabled copies load here. The check
            // animations wait for loadAnimRes, so the first drawable built has no transitions.
            int[] indexes = styleProvider.getStyleIndexes()[0];
            loadStateDrawables(indexes);

            // Fills in the current colors and installs the first AnimatedStateListDrawable before
            // setSystemColorOS4 receives this view as its callback target.
            applyThemeColors();
            VThemeIconUtils.setSystemColorOS4(this.context, followSystemColor, VRadioButton.this);

            // Seeds the text cache that onDraw compares against.
            lastText = getText();
            logColorState("initOrFillRadioBtnDrawable");

        } else {
            //系统样式
            VLogUtils.d("VRadioButton", "show SysRadioButton_vcheckbox_5.1.0.1");
            a.recycle();
            // Null when neither named drawable exists. The superclass button drawable then stays
            // in place, but tint and background are still cleared and radioDrawable becomes null.
            Drawable sysRadioDrawable = getSysRadioDrawable();
            if (sysRadioDrawable != null) {
                setButtonDrawable(sysRadioDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            radioDrawable = sysRadioDrawable;
        }
        VReflectionUtils.setNightMode(this, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.1");
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(radioDrawable != null) {
            int intrinsicHeight = radioDrawable.getIntrinsicHeight();
            // Shrinks only an indicator-only button: no text, no background, and measured height
            // above the drawable's intrinsic height. For example, a measured 48 px with a 24 px
            // drawable becomes 24 px, width unchanged.
            if(TextUtils.isEmpty(getText()) && (getBackground() == null) && getMeasuredHeight() > intrinsicHeight){
                setMeasuredDimension(getMeasuredWidth(), radioDrawable.getIntrinsicHeight());
            }
        }
    }

    private StaticLayout textLayout;
    private CharSequence lastText;

    /**
     * 参考 {@link RadioButton#onDraw(Canvas)}
     * 就是重写onDraw做一个居中处理
     */
    @Override
    protected void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable buttonDrawable = null;
        // getButtonDrawable exists from API 23. Older versions read CompoundButton's
        // mButtonDrawable field by reflection, and any failure leaves buttonDrawable null so
        // super.onDraw draws as usual.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            buttonDrawable = getButtonDrawable();
        }else{
            try {
                //兼容6.0以下版本
                Class<?> cl = Class.forName("android.widget.CompoundButton");
                Field f = cl.getDeclaredField("mButtonDrawable");
                f.setAccessible(true);
                buttonDrawable = (Drawable)f.get(this);
            } catch (Exception ignored) {
            }
        }
        // Only the vertical gravity bits choose the indicator's top; horizontal placement is
        // decided in drawButtonDrawable.
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;

        if (buttonDrawable != null) {
            int intrinsicHeight = buttonDrawable.getIntrinsicHeight();
            int intrinsicWidth = buttonDrawable.getIntrinsicWidth();
            final int top;
            switch (gravity) {
                case Gravity.TOP:
                    top = 0;
                    break;

                case Gravity.CENTER_VERTICAL:
                    // Multi-line text under vertical-center gravity is drawn entirely here. The
                    // indicator is pinned to the first line, the text is laid out again beside it,
                    // and the method returns without calling super.onDraw.
                    if (!TextUtils.isEmpty(getText()) && getHeight() > intrinsicHeight && getLineCount() > 1) {
                        //带文本，多行，文本顶格，指示器居顶显示
                        TextPaint textPaint = getPaint();
                        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
                        // ascent and top are both negative with ascent >= top, so their difference
                        // is the space above the first line's ascent. For example, top -30, ascent
                        // -26 and paddingTop 8 give 12.
                        int buttonDrawableTop = fontMetricsInt.ascent - fontMetricsInt.top + getPaddingTop();
                        drawButtonDrawable(canvas, buttonDrawable, intrinsicHeight, intrinsicWidth, buttonDrawableTop);

                        //获取text 长度
                        int textWidth = getWidth() - getPaddingStart() - getPaddingEnd() - intrinsicWidth;
                        // The layout is cached and rebuilt only when the text differs from
                        // lastText or the width changes. A change in paint or padding alone keeps
                        // the old layout.
                        if (textLayout == null || !getText().equals(lastText) || textLayout.getWidth() != Math.max(textWidth, 0)) {
                            // Below API 28 the older StaticLayout constructor is used. The builder
                            // path also applies fallback line spacing, break strategy,
                            // hyphenation, justification and max lines.
                            if (Build.VERSION.SDK_INT < 28) {
                                textLayout = new StaticLayout(getText(), textPaint, Math.max(textWidth, 0), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
                            } else {
                                textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(textWidth, 0)).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).setUseLineSpacingFromFallbacks(isFallbackLineSpacing()).setBreakStrategy(getBreakStrategy()).setHyphenationFrequency(getHyphenationFrequency()).setJustificationMode(getJustificationMode()).setMaxLines(getMaxLines()).build();
                            }
                            lastText = getText();
                        }
                        if (textLayout != null) {
                            // The layout shares the view's TextPaint, so color and size are set on
                            // it right before each draw to pick up the current values.
                            textPaint.setColor(getCurrentTextColor());
                            textPaint.setTextSize(getTextSize());
                            // A layout direction of 1 is RTL: the text starts paddingEnd from the
                            // left edge, with the indicator on the right. In LTR it starts after
                            // paddingStart plus the indicator width.
                            int textStartX = getLayoutDirection() == 1 ? getPaddingEnd() : getPaddingStart() + intrinsicWidth;
                            canvas.save();
                            canvas.translate(textStartX, getPaddingTop());
                            textLayout.draw(canvas);
                            canvas.restore();
                        }
                        return;
                    } else {
                        // Centers the indicator in the view height; for example, height 48 and
                        // drawable 24 give top 12.
                        top = (getHeight() - intrinsicHeight) / 2;
                    }
                    break;

                case Gravity.BOTTOM:
                    top = getHeight() - intrinsicHeight;
                    break;

                default:
                    top = 0;
                    break;
            }
            // With any text the computed top goes unused, because super.onDraw draws both
            // indicator and text; only an empty button is drawn here at that top.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            } else {
                drawButtonDrawable(canvas, buttonDrawable, intrinsicHeight, intrinsicWidth, top);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int intrinsicHeight, int intrinsicWidth, int paddingTop) {
        final int top;
        // A negative top, as from a drawable taller than the view, is clamped to 0.
        top = Math.max(paddingTop,0);

        int bottom = top + intrinsicHeight;
        int left = 0;
        int right = intrinsicWidth;
        // CENTER_HORIZONTAL plus CENTER_VERTICAL equals Gravity.CENTER. The comparison is exact,
        // so any other gravity bits send the indicator to the edge: left 0 in LTR, flush right in
        // RTL.
        if (getGravity() != Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL) {
            int direction = getLayoutDirection();
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                left = getWidth()  - intrinsicWidth;
            }
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            }
        } else {
            //水平竖直居中布局，根据mButtonDrawable的位置
            left = (int) (getWidth() - buttonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString()))/2;
            right = left + buttonDrawable.getIntrinsicWidth();
        }

        buttonDrawable.setBounds(left,top,right,bottom);
        // The background gets the indicator's bounds, so it draws behind the indicator only.
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(left,top,right,bottom);
        }
        buttonDrawable.draw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logColorState("onVisibilityChanged");
        // Reapplies system colors each time the view becomes visible. This happens only on the
        // custom path, while following system colors, and while no drawable has been set through
        // setVButtonDrawable.
        if (!useSysRadio && visibility == View.VISIBLE && followSystemColor && !hasCustomButtonDrawable) {
            VThemeIconUtils.setSystemColorOS4(context, true, this);
        }
    }


    /**
     * Every color change goes through here. It refills the state and animation vectors from row 0
     * of the provider's flag tables, then replaces the button drawable with a freshly built one.
     */
    private void applyThemeColors() {
        if (!useSysRadio) {
            fillStateDrawablesColor(styleProvider.getCheckedStateFlags()[0], styleProvider.getUncheckedStateFlags()[0]);
            fillAnimDrawablesColor(styleProvider.getUncheckToCheckPathFlags()[0], styleProvider.getUncheckToCheckTargetFlags()[0], styleProvider.getCheckToUncheckPathFlags()[0], styleProvider.getCheckToUncheckTargetFlags()[0]);
            buildAnimatedStateDrawable();
        }
    }

    /**
     * Has no effect on the system radio path.
     */
    public void setFollowSystemColor(boolean enable) {
        if (!useSysRadio) {
            followSystemColor = enable;
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, VRadioButton.this);
        }
    }

    private void buildAnimatedStateDrawable() {
        ArrayList<Drawable> stateDrawables = new ArrayList<>();
        ArrayList<Drawable> animatedDrawables = new ArrayList<>();
        // Transitions need both animations. The list order, checked-to-unchecked first, is what
        // createAnimatedStateDrawable expects.
        if (checkedToUncheckedAnim != null && uncheckedToCheckedAnim != null) {
            animatedDrawables.add(checkedToUncheckedAnim);
            animatedDrawables.add(uncheckedToCheckedAnim);
        }
        boolean canLoadAnim = enabledCheckedDrawable != null && enabledUncheckedDrawable != null && disabledCheckedDrawable != null && disabledUncheckedDrawable != null;
        AnimatedStateListDrawable animatedStateDrawable = null;
        if (canLoadAnim) {
            stateDrawables.add(enabledCheckedDrawable);
            stateDrawables.add(enabledUncheckedDrawable);
            stateDrawables.add(disabledCheckedDrawable);
            stateDrawables.add(disabledUncheckedDrawable);
            if (animatedDrawables.isEmpty()) {
                animatedStateDrawable = createAnimatedStateDrawable(stateDrawables, null);
            } else {
                // Below API 24 the state list is built without transitions even when the
                // animations are loaded.
                animatedStateDrawable = Build.VERSION.SDK_INT < 24 ? createAnimatedStateDrawable(stateDrawables, null) : createAnimatedStateDrawable(stateDrawables, animatedDrawables);
            }
        }
        if (animatedStateDrawable != null) {
            setButtonDrawable(animatedStateDrawable);
            setButtonTintList(null);
            // A background set through setVBackgroundDrawable survives the rebuild; otherwise the
            // background is cleared along with the tint.
            if (!hasCustomBackgroundDrawable) {
                setBackground(null);
            }
            radioDrawable = animatedStateDrawable;
        }
        stateDrawables.clear();
        animatedDrawables.clear();
    }

    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createAnimatedStateDrawable(ArrayList<Drawable> stateDrawables, ArrayList<Drawable> animatedDrawables) {
        AnimatedStateListDrawable animatedDrawable = new AnimatedStateListDrawable();
        if (stateDrawables != null && !stateDrawables.isEmpty()) {
            // Only the two enabled states get ids, 1 for checked and 2 for unchecked, which the
            // transitions here and in loadAnimRes refer to. The first matching state set wins, so
            // the disabled rows for an unfocused window and for a focused view come before the
            // general disabled fallbacks. All disabled rows point at the same two drawables.
            animatedDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(0), 1);
            animatedDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(1), 2);
            animatedDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(2));
            animatedDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, stateDrawables.get(3));
            animatedDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(2));
            animatedDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, stateDrawables.get(3));
            animatedDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, stateDrawables.get(3));
            animatedDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawables.get(2));
        }
        if (animatedDrawables == null || animatedDrawables.isEmpty()) {
            return animatedDrawable;
        } else {
            // Transition 1 to 2 runs checked to unchecked and 2 to 1 runs unchecked to checked;
            // false marks each as not reversible.
            animatedDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animatedDrawables.get(0), false);
            animatedDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animatedDrawables.get(1), false);
            return animatedDrawable;
        }
    }

    /**
     * Also loads the animations if they are still missing, then returns radioDrawable, which can
     * be null on the system path.
     */
    public Drawable applyFollowSystemColor(boolean enable) {
        if (!useSysRadio) {
            setFollowSystemColor(enable);
            if (uncheckedToCheckedAnim == null) {
                loadAnimRes();
            }
        }
        return radioDrawable;
    }

    @Override
    public void setViewDefaultColor() {
        logColorState("setViewDefaultColor");
        // Rebuilds only when a current color differs from its default, so repeated calls do not
        // replace the drawable.
        if (currentBackgroundColor != defaultBackgroundColor || currentFrameColor != defaultFrameColor) {
            currentBackgroundColor = defaultBackgroundColor;
            currentFrameColor = defaultFrameColor;
            applyThemeColors();
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float diff) {
        int tempColor = VThemeIconUtils.getSystemPrimaryColor();
        logColorState("setSystemColorRom13AndLess");
        // The background takes the system primary color while the frame returns to its default.
        if (currentBackgroundColor != tempColor || currentFrameColor != defaultFrameColor) {
            currentBackgroundColor = tempColor;
            currentFrameColor = defaultFrameColor;
            applyThemeColors();
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // The array needs at least 12 entries here and 8 in the night variant. From merged ROM
        // version 15 on, the frame keeps its current color and only the background follows the
        // array.
        int tempRadioButtonBackgroundColor = systemColor[2];
        int tempCurrentRadioFrameColor = systemColor[11];
        logColorState("setSystemColorByDayModeRom14");
        if (currentBackgroundColor != tempRadioButtonBackgroundColor || currentFrameColor != tempCurrentRadioFrameColor) {
            currentBackgroundColor = tempRadioButtonBackgroundColor;
            if (VRomVersionUtils.getMergedRomVersion(context) < 15.0F) {
                currentFrameColor = tempCurrentRadioFrameColor;
            }
            applyThemeColors();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        int tempRadioButtonBackgroundColor = systemColor[1];
        int tempCurrentRadioFrameColor = systemColor[7];
        if (currentBackgroundColor != tempRadioButtonBackgroundColor || currentFrameColor != tempCurrentRadioFrameColor) {
            currentBackgroundColor = tempRadioButtonBackgroundColor;
            if (VRomVersionUtils.getMergedRomVersion(context) < 15.0F) {
                currentFrameColor = tempCurrentRadioFrameColor;
            }
            applyThemeColors();
        }
    }

    /**
     * Changes only the default color. currentBackgroundColor and the drawables change once a
     * callback such as setViewDefaultColor copies the default in.
     */
    public void setRadioBackgroundColor(int color) {
        logColorState("setRadioBackgroundColor");
        if (!useSysRadio) {
            defaultBackgroundColor = color;
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, VRadioButton.this);
        }
    }

    /**
     * Frame counterpart of setRadioBackgroundColor, with the same effect on the current color.
     */
    public void setRadioFrameColor(int color) {
        if (!useSysRadio) {
            defaultFrameColor = color;
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, VRadioButton.this);
        }
    }

    private Drawable getSysRadioDrawable() {
        // Looks up a drawable by name in another package, trying a second name when the first
        // gives id 0; returns null when neither exists.
        @SuppressLint("DiscouragedApi") int resourceId = context.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (resourceId == 0) {
            resourceId = context.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (resourceId > 0) {
            return context.getDrawable(resourceId);
        }
        return null;
    }

    private boolean shouldUseSysRadio() {
        // A global theme forces the system radio whatever compatType says.
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            VLogUtils.d("VRadioButton", "user has set GlobalTheme flag");
            return true;
        }
        if (compatType == COMPAT_TO_ROM11 || compatType == COMPAT_LATEST) {
            if (compatType == COMPAT_LATEST) {
                VLogUtils.d("VRadioButton", "user set COMPAT_LATEST");
                return false;
            }
            // COMPAT_TO_ROM11 checks the current ROM version, while the default branch checks the
            // merged version for this context; at 13 or above both keep the custom drawable.
            if (VRomVersionUtils.getCurrentRomVersion() < 13.0F) {
                VLogUtils.d("VRadioButton", "user set COMPAT_TO_ROM11");
                return true;
            }
        } else {
            if (VRomVersionUtils.getMergedRomVersion(context) < 13.0F) {
                VLogUtils.d("VRadioButton", "user set torviria.version.limit");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // While the button is enabled and checked, the node reports it as neither clickable nor
        // checkable and drops its click and select actions. Accessibility services therefore offer
        // no action on an already checked radio.
        if (!skipAccessibilityOverride && info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    public boolean isUsingSysRadio() {
        return useSysRadio;
    }

    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        // hasCustomButtonDrawable is read only by onVisibilityChanged; a later applyThemeColors on
        // the custom path installs its own drawable over this one.
        hasCustomButtonDrawable = (drawable != null);
    }

    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // Passing null clears the flag, so buildAnimatedStateDrawable clears the background again
        // on its next rebuild.
        hasCustomBackgroundDrawable = (drawable != null);
    }

    private void applyTextStartPadding() {
        if (!TextUtils.isEmpty(getText())) {
            // Replaces only the start padding and keeps top, end and bottom.
            setPaddingRelative(VResUtils.getDimensionPixelSize(context, VDeviceUtils.isPad() ? R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0 : R.dimen.torviria_vcheckbox_text_padding_start_rom13_0), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }
    /**
     * The context argument is used only for the debug log; colors are re-resolved through
     * this.context. Each flag re-reads one default, from the resource id remembered at init or
     * else from the theme as initFromAttributes does. The final setSystemColorOS4 call runs even
     * when all three flags are false.
     */
    public void resetDefaultColor(Context context, boolean updateBackgroundColor, boolean updateFrameColor, boolean updateTextColor) {
        if(DEBUG) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                VLogUtils.i("VRadioButton", "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
            }
        }
        if (updateBackgroundColor) {
            if(backgroundResId != 0) {
                defaultBackgroundColor = VResUtils.getColor(this.context, backgroundResId);
            } else {
                defaultBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.context));
            }
        }
        if (updateFrameColor) {
            if(frameResId != 0) {
                defaultFrameColor = VResUtils.getColor(this.context, frameResId);
            } else {
                defaultFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.frame_color", VResUtils.getColor(this.context, R.color.torviria_selection_radio_frame_color_rom13_5));
            }
        }

        if (updateTextColor) {
            setTextColor(VResUtils.getColor(this.context, R.color.torviria_selection_text_color_rom13_5));
        }
        VThemeIconUtils.setSystemColorOS4(this.context, followSystemColor, VRadioButton.this);
    }

    /**
     * showControlFlag needs at least two entries: [0] adds the background color under
     * RADIO_BOX_BACKGROUND and [1] adds the frame color under RADIO_BOX_FRAME. A name left out of
     * the map gets no color.
     */
    private void fillVectorColor(Drawable targetDrawable, boolean[] showControlFlag) {
        HashMap<String, Integer> colorMap = new HashMap<>();
        if (showControlFlag[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", currentBackgroundColor);
        }
        if (showControlFlag[1]) {
            colorMap.put("RADIO_BOX_FRAME", currentFrameColor);
        }
        VSvgColorUtils.getVectorDrawableAfterFillColor(targetDrawable, colorMap);
        colorMap.clear();
    }

    private void fillAnimVectorByPathName(Drawable animDrawable, boolean[] showControlFlag) {
        // A null flag array leaves the animation untouched.
        if (showControlFlag == null) {
            return;
        }
        HashMap<String, Integer> colorMap = new HashMap<>();
        if (showControlFlag[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", currentBackgroundColor);
        }
        if (showControlFlag[1]) {
            colorMap.put("RADIO_BOX_FRAME", currentFrameColor);
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(animDrawable, colorMap);
        colorMap.clear();
    }

    private void fillAnimVectorByTargetName(Drawable animDrawable, boolean[] showControlFlag) {
        // Each name maps to a pair of its own color followed by the other one: background with
        // frame, and frame with background.
        HashMap<String, Pair<Integer, Integer>> colorMap = new HashMap<>();
        if (showControlFlag[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", new Pair<>(currentBackgroundColor, currentFrameColor));
        }
        if (showControlFlag[1]) {
            colorMap.put("RADIO_BOX_FRAME", new Pair<>(currentFrameColor, currentBackgroundColor));
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByTargetName(animDrawable, colorMap);
        colorMap.clear();
    }

    /**
     * Uses positions 2 and 3 of the style index row; positions 0 and 1 belong to
     * loadStateDrawables.
     */
    private void loadAnimDrawables(int[] indexes) {
        uncheckedToCheckedAnim = VSvgColorUtils.getAnimVectorDrawableByStyle(context, styleId, indexes[2]);
        checkedToUncheckedAnim = VSvgColorUtils.getAnimVectorDrawableByStyle(context, styleId, indexes[3]);
    }

    private void fillAnimDrawablesColor(boolean[] uncheckToCheckPathFlag, boolean[] uncheckToCheckTargetFlag, boolean[] checkToUncheckPathFlag, boolean[] checkToUncheckTargetFlag) {
        if (uncheckToCheckPathFlag != null && uncheckedToCheckedAnim != null) {
            fillAnimVectorByPathName(uncheckedToCheckedAnim, uncheckToCheckPathFlag);
        }
        if (uncheckToCheckTargetFlag != null && uncheckedToCheckedAnim != null) {
            fillAnimVectorByTargetName(uncheckedToCheckedAnim, uncheckToCheckTargetFlag);
        }
        if (checkToUncheckPathFlag != null && checkedToUncheckedAnim != null) {
            fillAnimVectorByPathName(checkedToUncheckedAnim, checkToUncheckPathFlag);
        }
        if (checkToUncheckTargetFlag != null && checkedToUncheckedAnim != null) {
            fillAnimVectorByTargetName(checkedToUncheckedAnim, checkToUncheckTargetFlag);
        }
    }

    private void loadStateDrawables(int[] indexes) {
        enabledCheckedDrawable = VSvgColorUtils.getVectorDrawableByStyle(context, styleId, indexes[0]);
        // The disabled drawables are copies of the enabled ones made through
        // copyDrawableAndSetAlpha with 77. They are copied before any color is filled, so
        // fillStateDrawablesColor must color both copies separately.
        disabledCheckedDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(enabledCheckedDrawable, 77);
        enabledUncheckedDrawable = VSvgColorUtils.getVectorDrawableByStyle(context, styleId, indexes[1]);
        disabledUncheckedDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(enabledUncheckedDrawable, 77);
    }

    private void fillStateDrawablesColor(boolean[] checkedStateFlag, boolean[] uncheckStateFlag) {
        if (checkedStateFlag != null && enabledCheckedDrawable != null) {
            fillVectorColor(enabledCheckedDrawable, checkedStateFlag);
            fillVectorColor(disabledCheckedDrawable, checkedStateFlag);
        }
        if (uncheckStateFlag != null && enabledUncheckedDrawable != null) {
            fillVectorColor(enabledUncheckedDrawable, uncheckStateFlag);
            fillVectorColor(disabledUncheckedDrawable, uncheckStateFlag);
        }
    }

    private void loadAnimRes() {
        if (useSysRadio || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Needs API 23 for getButtonDrawable. It adds transitions to the drawable already
        // installed instead of rebuilding it, and does so once, since later calls skip while
        // uncheckedToCheckedAnim is set.
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable asd = (AnimatedStateListDrawable) getButtonDrawable();
            if (uncheckedToCheckedAnim == null) {
                int[] indexes = styleProvider.getStyleIndexes()[0];
                loadAnimDrawables(indexes);
                fillAnimDrawablesColor(styleProvider.getUncheckToCheckPathFlags()[0], styleProvider.getUncheckToCheckTargetFlags()[0], styleProvider.getCheckToUncheckPathFlags()[0], styleProvider.getCheckToUncheckTargetFlags()[0]);
                // The ids match createAnimatedStateDrawable: 1 is enabled checked and 2 is enabled
                // unchecked.
                asd.addTransition(2, 1, (AnimatedVectorDrawable) uncheckedToCheckedAnim, false);
                asd.addTransition(1, 2, (AnimatedVectorDrawable) checkedToUncheckedAnim, false);
            }
        }

        if (DEBUG) {
            VLogUtils.i("VRadioButton", "loadAnimRes radio end");
        }
    }

    @Override
    public void setChecked(boolean checked){
        // context is null and styleId 0 until initFromAttributes runs, so calls arriving from the
        // superclass constructor skip the animation load. After that, animations load only for an
        // enabled button whose hasWindowFocus reports true.
        if (context != null && styleId != 0 && isEnabled() && hasWindowFocus()){
            loadAnimRes();
        }
        if(DEBUG) {
            VLogUtils.i("VRadioButton", "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:"+allowLoadAnimWithoutFocus);
        }
        // The transitions are added before the state changes, so they are already in place for
        // this change.
        super.setChecked(checked);
    }

    @Override
    public boolean hasWindowFocus() {
        // Overrides the framework query for every caller, not only setChecked.
        return (super.hasWindowFocus() || allowLoadAnimWithoutFocus);
    }

    private void initStyleProvider() {
        styleProvider = new DefaultRadioStyleProvider();
    }

    private void logColorState(String method) {
        if (DEBUG) {
            VLogUtils.i("VRadioButton", method + " mCurrentRadioBackgroundColor:" + Integer.toHexString(currentBackgroundColor) + " mDefaultRadioBackgroundColor:" + Integer.toHexString(defaultBackgroundColor) + " mCurrentRadioFrameColor:" + Integer.toHexString(currentFrameColor) + " mDefaultRadioFrameColor:" + Integer.toHexString(defaultFrameColor) + " mFollowSystemColor:" + followSystemColor + " text:" + getText() + " hash:" + hashCode());
        }
    }
}
