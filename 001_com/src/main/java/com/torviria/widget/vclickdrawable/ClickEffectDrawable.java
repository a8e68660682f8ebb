/*
 * Paints a card background as a two-layer LayerDrawable and draws a press or selection highlight
 * over it that fades in and out. onStateChange reduces the view's drawable state to a single
 * active flag. setSelectorActive starts an OpacityClickEffect when that flag turns on; when it
 * turns off, the effect moves into the effects array, where it keeps fading out until it reports
 * finished. draw paints the layers, drops finished effects, then paints the fading effects and the
 * current effect with one shared Paint colored from pressColor, as a rounded-corner path or a
 * plain rectangle. The press color is set by the callback that updateSystemColor hands to
 * VThemeIconUtils, and the layers are rebuilt by updateDrawables whenever the radius, corners or
 * background change.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickEffectDrawable extends LayerDrawable {
    /**
     * Copied once when the class loads, so a later change to VLogUtils.sIsDebugOn is not seen
     * here; setSelectorActive reads that flag directly instead.
     */
    private static final boolean DEBUG = VLogUtils.sIsDebugOn;
    protected boolean globalTheme;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long defaultEnterMs = 350L; // 标准进入时长
    private final long defaultExitMs = 350L; // 标准退出时长
    // 自定义进入时长
    private int enterDuration = 0;

    // 自定义退出时长（单位为毫秒）
    private int exitDuration = 0;

    // 自定义进入插值器
    private PathInterpolator enterInterpolator;

    // 自定义退出插值器
    private PathInterpolator exitInterpolator;
    /**
     * Alpha of pressColor's pressed-state color, recomputed in setPressColor; each
     * OpacityClickEffect fades in from 0 to this value, so a fully transparent pressed color gives
     * no visible highlight.
     */
    private int pressAlpha = 0;
    /**
     * Corner radius in pixels for both layers and for corner-path effects; the mode constructor
     * reads it from a dimension resource, while the color constructors leave it at 0 until
     * setRadiusAndCorners is called.
     */
    private int radius;
    protected boolean colorFromResource;
    /**
     * Forwarded to the effect on every start and stop; this private field has no setter in the
     * class, so it stays 0, and OpacityClickEffect falls back to its duration and interpolator
     * rules (enterDuration, exitDuration and the interpolators are likewise never assigned here).
     */
    private int customType = 0;

    // 背景色（默认透明）
    private ColorStateList defaultBackground = ColorStateList.valueOf(Color.TRANSPARENT);

    private VRoundedCornerDrawable roundedCornerDrawable = new VRoundedCornerDrawable(0, 0);
    /**
     * Static because it runs inside the super(...) call, before any instance field exists. Mode 1
     * rounds all corners, 2 the top pair and 3 the bottom pair; any other mode gets radius 0.
     * Every layer starts filled with the card default background color.
     */
    private static Drawable createCornerDrawable(Context context, int mode) {
        int radius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        int backgroundColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        VRoundedCornerDrawable dra;
        if(mode==1) {
            // 全圆角
            dra = new VRoundedCornerDrawable(radius, backgroundColor);
        }else if(mode==2) {
            // 上圆角
            dra = new VRoundedCornerDrawable(radius, backgroundColor);
            dra.setCorner(true, true, false, false);
        }else if(mode==3) {
            // 下圆角
            dra = new VRoundedCornerDrawable(radius, backgroundColor);
            dra.setCorner(false, false, true, true);
        }else{
            // 无圆角
            dra = new VRoundedCornerDrawable(0, backgroundColor);
            dra.setCorner(false, false, true, true);
        }
        return dra;
    }
    /**
     * These flags drive both the layer rebuild and the drawing path in draw: when all four are
     * false, hasNoCorners is true and effects are drawn as plain rectangles.
     */
    private boolean roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight;

    private Context context;

    // 基础构造：自动创建默认底层 Drawable
    public ClickEffectDrawable(Context context, int mode, boolean useStateSelector) {
        // Layer index 0 (the background, called the press layer) and index 1 (the top layer) are
        // both built for the same mode; createPressLayer and createBaseLayer later reuse them by
        // index.
        super(new Drawable[]{
                createCornerDrawable(context, mode),
                createCornerDrawable(context, mode)
        });
        this.context = context;
        this.useStateSelector = useStateSelector;
        // Read again because the static helper's local radius is not stored anywhere.
        this.radius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        // Only sets the flags; the layers already carry matching corners from
        // createCornerDrawable, so no rebuild is needed here.
        setCornerMode(mode);
        // When true, draw always uses the rectangle effect even if corners are rounded.
        this.rom4Style = VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(context));
        globalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        clickColorRes = R.color.torviria_vclickdrawable_card_click_background;
        int pressMaskColor = VResUtils.getColor(context, clickColorRes);
        //拿到卡片默认背景色
        int defaultBackgroundColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        // Under a global theme the card background comes from a theme color; if that resolves to
        // 0, CardColorUtils derives it from the theme's primary text color.
        if (globalTheme) {
            defaultBackgroundColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_click_background_global_theme);
            //全局主题下颜色为空时，通过主文字颜色计算卡片默认色
            if(defaultBackgroundColor==0){
                defaultBackgroundColor = CardColorUtils.getCardColor(context, VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_text_color_primary_light", "color", "vivo")));
            }
        }
        // Stored but not applied to the layers yet; it takes effect on the next updateDrawables
        // call (setBackgroundColor, setRadiusAndCorners or setCornerStyle).
        defaultBackground = ColorStateList.valueOf(defaultBackgroundColor);
        clickColor = ColorStateList.valueOf(pressMaskColor);
        this.colorFromResource = true;
        // Called last because its callback reads clickColorRes, clickColor and rom4Style, all
        // assigned above.
        updateSystemColor(context);

        VLogUtils.d("vclickdrawable_5.0.1.3", "vclickdrawable_5.0.1.3");
    }
    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    /**
     * Sets radius and rounded corners for the layers and the press effect
     * @param radius Desired radius for all corners
     * @param topLeft Enable top-left corner rounding
     * @param topRight Enable top-right corner rounding
     * @param bottomLeft Enable bottom-left corner rounding
     * @param bottomRight Enable bottom-right corner rounding
     */
    public void setRadiusAndCorners(int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // Replaces the corner flags chosen by the constructor's mode, then rebuilds the layers,
        // reusing the existing VRoundedCornerDrawable instances when present.
        this.radius = radius;
        this.roundTopLeft = topLeft;
        this.roundTopRight = topRight;
        this.roundBottomLeft = bottomLeft;
        this.roundBottomRight = bottomRight;
        updateDrawables();
    }

    /**
     * Sets the base background color (bottom layer)
     * @param color ColorStateList for background normal state
     */
    public void setBackgroundColor(ColorStateList color) {
        this.defaultBackground = color;
        updateDrawables();
    }

    /**
     * Rebuilds both layer drawables
     */
    private void updateDrawables() {
        // Branches on API level because LayerDrawable.setDrawable(int, Drawable) exists only from
        // API 23.
        if(Build.VERSION.SDK_INT >= 23){
            setDrawable(0, createPressLayer());
            setDrawable(1, createBaseLayer());
        }else{
            setDrawableByLayerId(0, createPressLayer());
            setDrawableByLayerId(1, createBaseLayer());
        }
        // Routes through invalidateNow, so the callback is asked to redraw.
        invalidateSelf();
    }

    /**
     * Configures corner rounding flags based on style mode
     * @param mode 1 全圆角, 2 上圆角, 3 下圆角, 其他值无圆角
     */
    private void setCornerMode(int mode) {
        switch (mode) {
            case 1:
                this.roundTopLeft = true; 
                this.roundTopRight = true; 
                this.roundBottomLeft = true; 
                this.roundBottomRight = true; 
                break;
            case 2:
                this.roundTopLeft = true; 
                this.roundTopRight = true; 
                this.roundBottomLeft = false; 
                this.roundBottomRight = false; 
                break;
            case 3:
                this.roundTopLeft = false; 
                this.roundTopRight = false; 
                this.roundBottomLeft = true; 
                this.roundBottomRight = true; 
                break;
            default:
                this.roundTopLeft = false; 
                this.roundTopRight = false; 
                this.roundBottomLeft = false; 
                this.roundBottomRight = false; 
                break;
        }
    }

    /**
     * Creates the background layer (bottom layer)
     * @return Drawable filled with the background color, or null for a transparent background on API 29+
     */
    private Drawable createPressLayer() {
        // With a transparent default color on API 29 or later, null is returned, so layer 0 holds
        // no drawable; on older APIs a transparent rounded drawable is kept instead.
        if(defaultBackground.getDefaultColor() == Color.TRANSPARENT && Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        // The existing layer is mutated in place; a layer that is not a VRoundedCornerDrawable
        // (such as the ColorDrawable mask from the three-argument constructor) is replaced by a
        // new one. Only the default color of defaultBackground is used, and its other states are
        // ignored.
        VRoundedCornerDrawable drawable = getPressLayer();
        if(drawable == null){
            drawable = new VRoundedCornerDrawable(radius, defaultBackground.getDefaultColor());
            drawable.setCorner(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }else{
            drawable.setRadius(radius);
            drawable.setColor(defaultBackground.getDefaultColor());
            drawable.setCorner(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }
        return drawable;
    }
    /**
     * Creates the top layer
     * @return Transparent Drawable with matching corner radius
     */
    private Drawable createBaseLayer() {
        // The top layer always ends up transparent and carries only the corner shape.
        VRoundedCornerDrawable drawable = getBaseLayer();
        if(drawable == null){
            drawable = new VRoundedCornerDrawable(this.radius, Color.TRANSPARENT);
            drawable.setCorner(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }else{
            drawable.setRadius(radius);
            drawable.setColor(Color.TRANSPARENT);
            drawable.setCorner(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }
        return drawable;
    }

    /**
     * Whether use checked and pressed  state to trigger selector value
     * <p>
     * Default value is  true;
     * </p>
     *
     * @param use whether use state
     */
    public void setUseStateSelector(boolean use) {
        this.useStateSelector = use;
    }

    // Whether use checked and pressed state to trigger selector value
    private boolean useStateSelector = true;


    /**
     * Whether the device runs the OS 4.0 style
     */

    private  boolean rom4Style= true;


    /**
     * cancel2 ends the current effect's animators at once, so a running fade-in jumps to its end
     * value (the full press alpha) while the effect stays current; after that, every fading-out
     * effect is cancelled and cleared.
     */
    @Override
    public void jumpToCurrentState() {
        super.jumpToCurrentState();
        if (mOpacityClickEffects != null) {
            mOpacityClickEffects.cancel2();
        }
        clearEffects();
    }

    private  int  reservedFirst = 0 ;
    private  int  reservedSecond= 0  ;

    public void setPressColor(ColorStateList color) {
        // Rejects null. The pressed color is looked up for a state set holding only the constant
        // that onStateChange treats as pressed. For example, an alpha of 0x33 gives pressAlpha 51.
        // A running fade-in keeps its old target; the next start uses the new one.
        if (color == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        pressColor = color;
        int pressed = this.pressColor.getColorForState(new int[]{16842919}, this.pressColor.getDefaultColor());
        pressAlpha = Color.alpha(pressed);
        if (DEBUG) {
            VLogUtils.d("vclickdrawable_5.0.1.3", "pressColor:" + Integer.toHexString(pressed) + "  mPressAlpha:" + pressAlpha + " this:" + this);
        }
        invalidateSelf();
    }

    // Pressed State
    ColorStateList pressColor = ColorStateList.valueOf(-855310);

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray a = obtainAttributes(r, theme, attrs, R.styleable.ColorDrawable);
        setPaddingMode(1);
        super.inflate(r, parser, attrs, theme);
        readAttributes(a);
        a.recycle();
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    /**
     * Replaces pressColor only when the attribute is present and does not recompute pressAlpha, so
     * the fade-in target stays at the value from the last setPressColor call.
     */
    private void readAttributes(TypedArray state) throws XmlPullParserException {
        ColorStateList pressedColorState = state.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (pressedColorState != null) {
            pressColor = pressedColorState;
        }
    }

    /**
     * The layers are painted first, so the highlight sits above them. Finished effects are
     * compacted away before counting. The fading-out effects are drawn before the current one, so
     * the current effect ends up on top. Corner paths are used only when a corner is rounded and
     * rom4Style is false.
     */
    public void draw(Canvas canvas) {
        super.draw(canvas);
        removeFinishedEffects();
        int count = effectCount;
        if (mOpacityClickEffects == null && count <= 0) {
            return;
        }
        // getPaint recolors the shared Paint from the current state; each effect then sets its own
        // alpha on it before drawing, so no alpha carries over from one effect to the next.
        Paint p = getPaint();
        if (count > 0) {
            ClickEffect[] effects = this.effects;
            for (int i = 0; i < count; i++) {
                if (!this.hasNoCorners() && !rom4Style) {
                    effects[i].drawCornerEffect(canvas, p, radius,  roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
                } else {
                    effects[i].drawEffect(canvas, p);
                }
            }
        }
        if (mOpacityClickEffects != null) {
            if (!hasNoCorners() && !rom4Style) {
                mOpacityClickEffects.drawCornerEffect(canvas, p, radius,  roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
            } else {
                mOpacityClickEffects.drawEffect(canvas, p);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter goes only to the highlight Paint; super is not called, so the layers are not
        // filtered.
        getPaint().setColorFilter(colorFilter);
        invalidateSelf();
    }

    // 选中、激活状态是否触发点击效果
    private boolean selectorEnabled = true;
    /**
     * Last combined active state; only a change in it starts or stops an effect.
     */
    private boolean selectorActive = false;
    private boolean enterAnimated = false;
    /**
     * Decoded once on the first global-theme color lookup and reused on later calls.
     */
    private Bitmap centralBitmap; // 中心点颜色缓存


    public void setSelectorActive(boolean active) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vclickdrawable_5.0.1.3", this + " setSelectorActive active=" + active + ",mSelectorActive=" + selectorActive);
        }
        // Acting only on a transition means repeated state updates with the same result do not
        // restart the fade.
        if (selectorActive != active) {
            selectorActive = active;
            if (active) {
                startSelectorEffect();
            } else {
                stopSelectorEffect();
            }
        }
    }

    /**
     * Starts the enter click effect
     */
    private void startSelectorEffect() {
        // Limit number of clicking effects
        int maxClickEffectCount = 10;
        // While 10 effects are still fading out, a new activation shows nothing; 10 is also the
        // size of the array that stopSelectorEffect allocates.
        if (effectCount >= maxClickEffectCount) {
            return;
        }
        // An existing current effect is reused: restart invalidates the owner, then start resets
        // its start time and fades in again from 0.
        if (mOpacityClickEffects == null) {
            mOpacityClickEffects = new OpacityClickEffect(this, enterAnimated);
        }
        mOpacityClickEffects.setEnterDuration(enterDuration);
        mOpacityClickEffects.setEnterInterpolator(enterInterpolator);
        mOpacityClickEffects.setCustomType(customType);
        mOpacityClickEffects.restart();
        mOpacityClickEffects.start();
    }

    /**
     * exit click effect
     */
    private void stopSelectorEffect() {
        // Hands the current effect to the effects array so draw keeps painting it while it fades
        // out, then drops the reference so the next activation creates a new effect. The exit
        // settings are applied before finish because finish builds the fade-out animator from
        // them.
        if (mOpacityClickEffects != null) {
            if (effects == null) {
                effects = new ClickEffect[10];
            }
            effects[effectCount++] = mOpacityClickEffects;
            if (mOpacityClickEffects != null) {
                mOpacityClickEffects.setExitDuration(exitDuration);
                mOpacityClickEffects.setExitInterpolator(exitInterpolator);
                mOpacityClickEffects.setCustomType(customType);
            }
            mOpacityClickEffects.finish();
            mOpacityClickEffects = null;
        }
    }
    /**
     * Compacts in place and keeps order; for example [A finished, B, C finished] with N=3 becomes
     * [B, null, null] with effectCount 1. When the array is still null, effectCount is 0 and
     * neither loop runs.
     */
    private void removeFinishedEffects() {
        final ClickEffect[] effects = this.effects;
        final int N = effectCount;
        int copyTo = 0;
        for (int i = 0; i < N; i++) {
            if (!effects[i].isFinished()) {
                effects[copyTo++] = effects[i];
            }
        }
        for (int i = copyTo; i < N; i++) {
            effects[i] = null;
        }
        effectCount = copyTo;
    }
    private boolean hasNoCorners() {
        return !this.roundTopLeft && !this.roundTopRight && !this.roundBottomLeft && !this.roundBottomRight;
    }
    /**
     * cancel2 ends each effect's animators; ending a fade-out runs its end listener, which marks
     * the effect finished. The slots are then nulled and a redraw is requested without them. A
     * null array is safe because count is then 0.
     */
    private void clearEffects() {
        final int count = effectCount;
        final ClickEffect[] effects = this.effects;
        for (int i = 0; i < count; i++) {
            effects[i].cancel2();
        }
        if (effects != null) {
            Arrays.fill(effects, 0, count, null);
        }
        effectCount = 0;
        invalidateNow(false);
    }

    /**
     * Without a theme, attributes are resolved from resources only, so theme attributes are not
     * applied.
     */
    protected static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Each state constant sets one flag, and two constants both set selected. With
     * useStateSelector on: enabled with pressed or hovered activates; selected or activated also
     * activate only when selectorEnabled is true; nothing activates without enabled. With
     * useStateSelector off, the current highlight is left untouched.
     */
    protected boolean onStateChange(int[] state) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;
        for (int state2 : state) {
            if (state2 == 16842910) {
                enabled = true;
            } else if (state2 == 16842908) {
                focused = true;
            } else if (state2 == 16842919) {
                pressed = true;
            } else if (state2 == 16843623) {
                hovered = true;
            } else if (state2 == 16842913 || state2 == 16842914) {
                selected = true;
            } else if (state2 == 16843518) {
                activated = true;
            }
        }
        if (DEBUG) {
            int defaultColor = -855310;
            StringBuilder sb = new StringBuilder();
            sb.append("enabled:").append(enabled).append(" focused:").append(focused).append(" pressed:").append(pressed).append(" hovered:").append(hovered).append(" selected:").append(selected).append(" activated:").append(activated).append(" color:").append(Integer.toHexString(pressColor.getColorForState(getState(), defaultColor)));
            VLogUtils.d("vclickdrawable_5.0.1.3", sb.toString());
        }
        boolean isActive = false;
        if (this.useStateSelector) {
            if ((enabled && pressed) || ((enabled && hovered) || ((enabled && selected && selectorEnabled) || (enabled && activated && selectorEnabled)))) {
                isActive = true;
            }
            setSelectorActive(isActive);
        }
        return super.onStateChange(state);
    }


    /**
     * Hiding cancels all effects and clears selectorActive. Becoming visible while still active
     * restarts the effect, then jumpToCurrentState ends its fade-in at once, so the full press
     * alpha shows without animating.
     */
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            resetSelector();
        } else if (changed) {
            if (this.selectorActive) {
                startSelectorEffect();
            }
            jumpToCurrentState();
        }
        return changed;
    }

    /**
     * Effects read the owner's bounds when they draw, so refresh only needs to trigger a redraw.
     */
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (mOpacityClickEffects != null) {
            mOpacityClickEffects.refresh();
        }
        final int count = effectCount;
        if (count > 0) {
            final ClickEffect[] effects = this.effects;
            for (int i = 0; i < count; i++) {
                effects[i].refresh();
            }
        }
        invalidateSelf();
    }

    /**
     * Created lazily and shared by every effect; its color is reset on each call from the current
     * state, using a fixed default when pressColor has no match.
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        int defaultColor = -855310;
        int pressed = pressColor.getColorForState(getState(), defaultColor);
        Paint p = paint;
        p.setColor(pressed);
        return p;
    }

    /**
     * selectorActive is cleared only when a current effect exists; the fading-out effects are
     * cleared either way.
     */
    private void resetSelector() {
        OpacityClickEffect opacityClickEffect = mOpacityClickEffects;
        if (opacityClickEffect != null) {
            opacityClickEffect.cancel2();
            mOpacityClickEffects = null;
            selectorActive = false;
        }
        clearEffects();
    }

    @Override
    public void setAlpha(int alpha) {
        return;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the drawable receive state changes, which onStateChange needs to
        // drive the highlight.
        return true;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    //多重点击效果管理器
    private ClickEffect[] effects;
    //点击效果数量
    private int effectCount = 0;
    //渐隐消失点击效果管理器
    private OpacityClickEffect mOpacityClickEffects;
    private Paint paint;
    private ColorStateList clickColor;//点击要设置的颜色
    /**
     * Starts from VThemeIconUtils' global follow setting; setFollowSystemColor changes it for this
     * drawable only.
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();//是否跟随系统色
    /**
     * Non-zero only in the mode constructor; when set, setViewDefaultColor takes the press color
     * from this resource instead of clickColor.
     */
    private int clickColorRes;//点击传进来的颜色res

    public ClickEffectDrawable(Context context, int defaultColor) {
        // The given color becomes clickColor, and an empty ColorDrawable becomes the mask at layer
        // index 0.
        this(context, ColorStateList.valueOf(defaultColor), (Drawable)(new ColorDrawable()));
    }

    public ClickEffectDrawable(Context context) {
        // Chooses the default color resource according to whether the device runs the OS 4.0
        // style.
        this(context, VResUtils.getColor(context, VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(context)) ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0));
    }

    public ClickEffectDrawable(Context context, ColorStateList color, Drawable mask) {
        // Here rom4Style keeps its default of true and radius stays 0, so draw uses rectangle
        // effects until setRadiusAndCorners changes the radius.
        super(new Drawable[]{mask,new VRoundedCornerDrawable(0, 0)});
        this.context = context;
        if (color == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        } else {
            this.clickColor = color;
            this.colorFromResource = false;
            updateSystemColor(context);//更新系统色
            VLogUtils.d("vclickdrawable_5.0.1.3", "vclickdrawable_5.0.1.3");
        }
    }


    /**
     * Passes a callback whose methods each end in setPressColor, so whichever one runs recomputes
     * pressAlpha and invalidates the drawable.
     */
    public void updateSystemColor(Context context) {
        VThemeIconUtils.setSystemColorOS4(context, this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {

            public void setSystemColorRom13AndLess(float systemValue) {
                // In this branch the press color is the stored clickColor.
                ClickEffectDrawable.this.setPressColor(clickColor);
            }

            public void setViewDefaultColor() {
                //判断是否开启全局换肤
                if(VGlobalThemeUtils.isApplyGlobalTheme(context)){
                    int key = rom4Style ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0;
                    try {
                        if(centralBitmap==null){
                            centralBitmap = BitmapFactory.decodeResource(ClickEffectDrawable.this.context.getResources(),
                                    VGlobalThemeUtils.getGlobalIdentifier(ClickEffectDrawable.this.context, R.color.torviria_vclickdrawable_background_rom13_5,
                                            true, "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                        }
                        setPressColor(ColorStateList.valueOf(getCentralPixelColor(centralBitmap)));
                        return;
                    } catch (Exception e) {
                        VLogUtils.e("vclickdrawable_5.0.1.3", "vigour_preference_unround_light not found:", e);
                    }
                    setPressColor(VResUtils.getColorStateList(context,VGlobalThemeUtils.getGlobalIdentifier(context,key, true,"vigour_color_list_selector_background")));
                }else {
                    if (clickColorRes != 0) {
                        setPressColor(ColorStateList.valueOf(VResUtils.getColor(context, clickColorRes)));
                    } else {
                        setPressColor(clickColor);
                    }
                }
            }

            public void setSystemColorByDayModeRom14(int[] systemColors) {
                // Uses the entry at a fixed index of the system color array supplied for day mode.
                setPressColor(ColorStateList.valueOf(systemColors[12]));
            }

            public void setSystemColorNightModeRom14(int[] systemColors) {
                // Uses the entry at a fixed index of the system color array supplied for night
                // mode.
                setPressColor(ColorStateList.valueOf(systemColors[6]));
            }
        });
    }

    private int getCentralPixelColor(Bitmap bitmap) {
        // Samples the rounded center; for a 10×7 bitmap, round(5.0)=5 and round(3.5)=4, so pixel
        // (5, 4) is read.
        int pixelValue = getPixelColor(bitmap, Math.round((bitmap.getWidth() / 2.0f)), Math.round((bitmap.getHeight() / 2.0f)));
        VLogUtils.i("vclickdrawable_5.0.1.3", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));
        return pixelValue;
    }

    private int getPixelColor(Bitmap bitmap, int row, int column) {
        // The first coordinate goes to getPixel as x and the second as y; any failure is rethrown
        // as a RuntimeException, which setViewDefaultColor's catch handles.
        try {
            return bitmap.getPixel(row, column);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
    }

    /**
     * 是否跟随系统色
     */
    public void setFollowSystemColor(Context context, boolean follow) {
        // Recomputes the press color only when the setting actually changes.
        if (followSystemColor != follow) {
            followSystemColor = follow;
            updateSystemColor(context);
        }
    }

    public int getPressAlpha() {
        return pressAlpha;
    }

    void invalidateNow(boolean fullyTransparent) {
        // Calls super directly because invalidateSelf is overridden to call this method; calling
        // invalidateSelf here would recurse forever.
        super.invalidateSelf();

    }

    @Override
    public void invalidateSelf() {
        invalidateNow(true);
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline always covers the full bounds rectangle and ignores the corner radius.
        Rect bounds = getBounds();
        outline.setRect(bounds);
        outline.setAlpha(getAlpha() / 255.0f);
    }

    public void setCornerStyle(int mode) {
        // Uses the same mode numbers as the constructor and keeps the current radius, so with the
        // color constructors' radius of 0 the layers stay square.
        setCornerMode(mode);
        updateDrawables();
    }

    public void setSelectorEnabled(boolean enabled) {
        // Affects only the selected and activated states, and takes effect on the next state
        // change.
        this.selectorEnabled = enabled;
    }

    private VRoundedCornerDrawable getPressLayer() {
        // Returns null when layer 0 is missing or is some other drawable, which makes
        // createPressLayer build a new one.
        Drawable layer = getDrawable(0);
        if (layer instanceof VRoundedCornerDrawable) {
            return (VRoundedCornerDrawable) layer;
        }
        return null;
    }
    private VRoundedCornerDrawable getBaseLayer() {
        Drawable layer = getDrawable(1);
        if (layer instanceof VRoundedCornerDrawable) {
            return (VRoundedCornerDrawable) layer;
        }
        return null;
    }
}
