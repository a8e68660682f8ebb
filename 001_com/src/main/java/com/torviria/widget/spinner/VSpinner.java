/*
 * Shows a single-line text view with an arrow icon that opens a ListPopupWindow of choices and
 * writes the chosen item back as its own text and content description. A tap reaches onClick,
 * which builds the popup once through ensurePopupWindow and then calls showPopup. showPopup
 * measures every item to set the popup width and height, and lets layoutPopup choose between above
 * and below the anchor and work out the offsets. After the window is shown, it styles the list
 * colours, corners, blur and shadow. The current choice is kept both in selectedIndex and in the
 * PopupSpinnerAdapter's selected position, and every selection path updates the two together. Most
 * setters only store a field that the next showPopup reads; onConfigurationChanged either reopens
 * the popup after a screen-size change or reapplies colours and styles.
 */
package com.torviria.widget.spinner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * init registers the view as its own click listener, so any tap on the text goes through onClick
 * and toggles the popup.
 */
public class VSpinner extends TextView implements View.OnClickListener {
    /**
     * Constructor context; every use in this class is a VResUtils.getColor lookup of a
     * global-theme colour id, while drawables, dimensions and the popup window come from
     * resMapContext.
     */
    private Context context;
    /**
     * Context returned by ResMapManager.byRomVer; drawables, dimensions, colours, the popup
     * window, the fake parents used for measuring and the RTL checks all read from it.
     */
    private Context resMapContext;
    private Drawable arrowDrawable;
    private ListPopupWindow popupWindow;
    private PopupSpinnerAdapter adapter;
    /**
     * Index of the current choice, which must match the adapter's selected position; the item
     * click handler, setSelection and setSelectedIndex write both. It starts at 0, so
     * createAdapter selects the first entry.
     */
    private int selectedIndex = 0;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; the dismiss listener and the
     * delayed reshow in onConfigurationChanged check it so that a detached view runs no animations
     * or state callbacks.
     */
    private boolean attached = false;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private PopupStateListener popupStateListener;
    /**
     * Every branch of layoutPopup writes this, and showPopup reads it right after show() to turn
     * the list's spring effect on or off.
     */
    private boolean needsScroll = false; // 是否需要滚动
    private boolean hideArrow;
    private int textTint = 0;

    /**
     * -1 tells setArrowDrawableOrHide to use the default padding dimension; any other value is
     * used as the drawable padding in pixels.
     */
    private int arrowPadding = -1;
    private int arrowDrawableRes;

    private int tickHighlightColor = 0;
    private int arrowTint = 0;

    private int dropDownListPaddingBottom = 0;
    /**
     * The adapter receives this formatter when createAdapter builds it, so assigning a new one
     * later affects only adapters created afterwards.
     */
    private SpannableConverter spinnerTextFormatter = new DefaultSpannableConverter();

    /**
     * Used by setTextInternal for both the text and the content description of the selected item;
     * when null, the item's toString() is used instead.
     */
    private SpannableConverter selectedTextFormatter = new DefaultSpannableConverter();

    private int popupWidth; // popup宽度
    private ObjectAnimator arrowAnimator = null;
    private boolean followSystemColor = true;
    private boolean followSystemSelectorColor = true;
    private boolean followSystemFillet = true;

    /**
     * Optional view that the popup hangs from. When null, the spinner itself is the anchor, the
     * view that layoutPopup measures and the view that the alpha animation fades.
     */
    private View anchorView = null;
    /**
     * 0 means no custom colour. A non-zero value replaces the themed list background in most
     * applyListStyle callbacks, but the two dynamic-colour callbacks set their own background, and
     * a resolved statusbarBgColorRes overrides everything afterwards.
     */
    private int customBackgroundColor = 0;

    // popup水平偏移量（px）
    private int horizontalOffset = -1;
    // popup垂直偏移量（px）
    private int verticalOffset = -1;
    // popup水平位置（gravity）
    private int dropDownGravity = -1;

    /**
     * Read only while horizontalOffset is -1. true lines the popup up with the start padding and
     * false with the end padding, mirrored for RTL. It is also passed, negated, to
     * getPopupAnimationStyle.
     */
    private boolean alignStart = true;

    /**
     * Passed to adapter.setMode on every showPopup, so a change takes effect the next time the
     * popup opens.
     */
    private int highlightStyle = 0;

    /**
     * Forwarded unchanged to VBlurUtils.setBlurEffect in applyBlur.
     */
    private int materialNightMode = 0;

    /**
     * A single animator serves both fade directions; animateAnchor sets its start and end values
     * before each start.
     */
    private ValueAnimator alphaAnimator;
    private ValueAnimator.AnimatorUpdateListener arrowAnimatorListener;
    // popup最大宽度（px）
    private int maxPopupWidth = - 1;

    /**
     * -1 means no limit on item count. Otherwise measureLimitedHeight caps the popup height at
     * this many items, and a fractional value such as 3.5 shows half of the fourth item.
     */
    private float maxHeightItemCount = -1f;

    /**
     * 0, or any value other than Gravity.TOP and Gravity.BOTTOM, lets layoutPopup pick the side
     * from the free space; the two gravities force a direction.
     */
    private int popupGravity = 0;

    /**
     * Read once in init and used both to resolve the global colour ids below and as a flag for
     * applyBlur.
     */
    private boolean applyGlobalTheme = false;

    /**
     * These ids are resolved in init, and each one is compared with 0 before use, so an id left at
     * 0 simply skips its override in init, onConfigurationChanged, setAdapter and applyListStyle.
     */
    private int statusbarBgColorRes = 0;
    private int textMenuColorRes = 0;
    private int arrowColorRes = 0;
    private int titleBtnTextColorRes = 0;
    private int searchLineColorRes = 0;
    /**
     * Set by setTextTintColor. onConfigurationChanged applies it after the default colour choice,
     * so when non-zero it wins over textTint and the theme colour.
     */
    private int textTintColor = 0;

    /**
     * When true, the anchor fades to 0.3 alpha when the popup shows and back to 1.0 when it is
     * dismissed.
     */
    private boolean needAnchorAnim = false;

    /**
     * Screen size in dp at the last check. onConfigurationChanged compares the new size with these
     * values to tell a resize, which reopens the popup, from any other change, which only restyles
     * it.
     */
    private int screenWidthDpCache = 0;
    private int screenHeightDpCache = 0;

    /**
     * 0 stands for the default strength chosen in layoutChangeListener; any other value is passed
     * straight to setLightSourceAlpha.
     */
    private float lightSourceAlpha = 0f;

    /**
     * Applied with setInputMethodMode on every showPopup, so a change takes effect at the next
     * opening.
     */
    private int inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED;

    /**
     * Read only when ensurePopupWindow creates the popup, so setModal has no effect once the popup
     * exists.
     */
    private boolean modal = true;

    /**
     * Only matters when layoutPopup falls back to root-view heights: then the full display height
     * is used instead of the root view's height.
     */
    private boolean inDialog = false;

    /**
     * Radius last chosen by applyListFillet, reused by setBlurEnable so that toggling blur keeps
     * the same corner size; it stays 0 until the popup has been styled once.
     */
    private float filletRadius;
    /**
     * Field initialisers run after the TextView constructor returns, so getContext() already
     * returns a valid context here.
     */
    private boolean blurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext());

    /**
     * Only used in layoutPopup's fallback path, where the larger of the measured and the
     * inset-derived navigation bar height is taken off spaceBelow.
     */
    private boolean avoidNavigationBar = false;
    /**
     * Updated by onApplyWindowInsets on API 30 and later; it stays 0 on older systems.
     */
    private int navigationBarHeight = 0;
    /**
     * Called first in the item click handler, with the spinner itself rather than the list as the
     * first argument.
     */
    private OnItemClickListener onSpinnerItemSelectedListener;
    /**
     * All three constructors hand off to init, which reads the VSpinner styleable attributes;
     * attrs is null here, so every attribute takes its default.
     */
    public VSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public VSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters here. The global-theme ids are resolved before the text colour is chosen,
     * because a non-zero textMenuColorRes beats both textTint and the default colour. The arrow
     * drawable is built before setArrowDrawableOrHide places it. The entries attribute builds the
     * adapter through createAdapter, which selects index 0.
     */
    private void init(Context context, AttributeSet attrs) {
        VLogUtils.d("vspinner_5.0.2.2", "init");

        //是否应用全局主题
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);

        this.context = context;
        this.resMapContext = ResMapManager.byRomVer(context);

        statusbarBgColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, statusbarBgColorRes, applyGlobalTheme, "vivo_window_statusbar_bg_color", "color", "vivo");
        textMenuColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, textMenuColorRes, applyGlobalTheme, "text_menu_color", "color", "vivo");
        arrowColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, textMenuColorRes, applyGlobalTheme, "text_menu_color", "color", "vivo");
        titleBtnTextColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, titleBtnTextColorRes, applyGlobalTheme, "title_btn_text_defualt_normal_light", "color", "vivo");
        searchLineColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, searchLineColorRes, applyGlobalTheme, "vigour_searchview_search_line", "color", "vivo");

        screenWidthDpCache = context.getResources().getConfiguration().screenWidthDp;
        screenHeightDpCache = context.getResources().getConfiguration().screenHeightDp;

        // The width cap must be known before any popup is measured, because measureItemView reads
        // it for every item.
        maxPopupWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_spinner_popup_maxwidth_rom13_0);

        initAlphaAnimator();
        // One line with an end ellipsis keeps a long selection from growing the view vertically.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        getResources();
        // Attributes are read from this array until recycle() below; every read from it has to
        // stay above that call.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VSpinner);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setClickable(true);
        textTint = array.getColor(R.styleable.VSpinner_textTint, 0);
        // Text colour priority: a resolved global menu colour first, then the textTint attribute,
        // and finally the default item colour when textTint is 0.
        if(textMenuColorRes != 0){
            //设置文本颜色
            this.setTextColor(VResUtils.getColor(this.context, textMenuColorRes));
        }else if(textTint == 0){
            //获取默认颜色
            this.setTextColor(getNormalTextColor(resMapContext));
        }
        else{
            this.setTextColor(textTint);
        }
        hideArrow = array.getBoolean(R.styleable.VSpinner_hideArrow, false);

        arrowTint = array.getColor(R.styleable.VSpinner_arrowTint, 0);
        // The arrowDrawable attribute may override the resource id; getTintedArrowDrawable and
        // every later rebuild load from arrowDrawableRes.
        arrowDrawableRes = array.getResourceId(R.styleable.VSpinner_arrowDrawable, R.drawable.torviria_vspinner_arrow_rotation_rom13_0);
        if(arrowTint == 0){
            arrowDrawable = getTintedArrowDrawable(getArrowColor(resMapContext));
        }else{
            arrowDrawable = getTintedArrowDrawable(arrowTint);
        }

        dropDownListPaddingBottom = array.getDimensionPixelSize(R.styleable.VSpinner_dropDownListPaddingBottom, 0);

        // When the adapter built from these entries reports zero items, createAdapter's call to
        // setSelectedIndex(0) throws IllegalArgumentException, because 0 is not below a count of
        // 0.
        CharSequence[] entries = array.getTextArray(R.styleable.VSpinner_entries);
        if (entries != null) {
            createAdapter(Arrays.asList(entries));
            // Passes the bottom padding through adapter.onItemHighlight, the same call that
            // setDropDownListPaddingBottom makes later.
            adapter.onItemHighlight(dropDownListPaddingBottom);
        }
        array.recycle();
        setOnClickListener(this);
        setArrowDrawableOrHide(arrowDrawable);
        VTextWeightUtils.setTextWeight65(this);

        // isSystemStyleDisabled always returns false, so the text size is set to 13.
        setTextSize(isSystemStyleDisabled() ? 15.0f : 13.0f);

        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.2.2");
    }

    /**
     * Creates the popup at most once and reuses it after that. onClick, showPopup and dismissPopup
     * all call this before touching popupWindow. The listeners set here read fields when the event
     * fires, so later setter changes still reach them; modal, by contrast, is fixed at this point.
     */
    private void ensurePopupWindow(Context context) {
        if (popupWindow != null) {
            return;
        }
        popupWindow = new ListPopupWindow(context, null, 0, R.style.Vigour_Widget_SpinnerPopup);
        popupWindow.setAnimationStyle(R.style.Vigour_SpinnerPopup_Animation_DOWN);
        // Popup animations are turned off on API 23 and lower. showPopup repeats this because
        // layoutPopup sets an animation style on every show.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popupWindow.setAnimationStyle(0);
        }
        // On a selectable item, the index, the adapter's selected position and the text are
        // updated first; then the three listeners run in a fixed order (spinner listener, item
        // click, item selected); and only then is the popup closed.
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 不可选择的菜单项不响应点击
                Object item = adapter.getItem(position);
                // An item wrapped as a SelectableItem that reports itself not selectable is
                // ignored entirely, and the popup stays open.
                if (item instanceof SelectableItem && !((SelectableItem) item).isSelectable()) {
                    return;
                }

                selectedIndex = position;

                adapter.setSelectedPosition(position);
                setTextInternal(getDisplayItem(position));
                if (onSpinnerItemSelectedListener != null) {
                    onSpinnerItemSelectedListener.onItemClick(VSpinner.this, view, position, id);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                // Dismissing here also fires the dismiss listener below, which reports state 0 to
                // popupStateListener.
                dismissPopup();
            }
        });

        popupWindow.setModal(modal);
        // Runs for every dismissal of the popup, whether it comes from dismissPopup, a tap outside
        // or an item choice.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Skipped while detached: onDetachedFromWindow clears attached before it
                // dismisses, so that path reports state 2 instead of 0.
                if (attached) {
                    if (!hideArrow) {
                        animateArrow(false);
                    }
                    if (popupStateListener != null) {
                        // 0：菜单已关闭
                        popupStateListener.onPopupStateChanged(0);
                    }
                    if (needAnchorAnim) {
                        animateAnchor(anchorView == null ? VSpinner.this : anchorView, false);
                    }
                }
            }
        });
    }

    /**
     * Fades whichever view is the anchor; anchorView is read on every frame, so the animation
     * follows the anchor as it is at that moment.
     */
    private void initAlphaAnimator() {
        PathInterpolator alphaInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1f);
        alphaAnimator = ValueAnimator.ofFloat();
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(alphaInterpolator);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                View anchorViewTemp = anchorView == null ? VSpinner.this : anchorView;
                anchorViewTemp.setAlpha(alpha);
            }
        });
    }
    /**
     * attached gates the dismiss listener and the delayed reshow after a resize.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }
    /**
     * attached is cleared first so that the dismiss listener does nothing. The arrow is reset
     * straight to level 0 without animation, and the listener receives state 2.
     */
    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        if (arrowAnimator != null && arrowAnimator.isRunning()) {
            arrowAnimator.cancel();
        }
        if (arrowDrawable != null) {
            arrowDrawable.setLevel(0);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (popupStateListener != null) {
                // 2：视图移除时关闭菜单
                popupStateListener.onPopupStateChanged(2);
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * A change in screen size reopens a showing popup so that it is measured and placed again. Any
     * other change, such as night mode, keeps the popup in place and reapplies list style,
     * corners, dividers, text colour and arrow.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.screenWidthDp != screenWidthDpCache || newConfig.screenHeightDp != screenHeightDpCache) {
            if (popupWindow != null && popupWindow.isShowing()) {
                // Runs 100 ms later. showPopup recomputes the size and position, and the attached
                // check drops the reshow if the view has left the window in the meantime.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (attached) {
                            showPopup();
                        }
                    }
                }, 100);
            }

            // The cache is updated even when no popup is showing, so the next change is compared
            // with the current size.
            screenWidthDpCache = newConfig.screenWidthDp;
            screenHeightDpCache = newConfig.screenHeightDp;
        } else {
            applyListStyle();
            applyListFillet();
            applyDividerStyle();

            // Same priority as in init; textTintColor, set by setTextTintColor, is applied
            // afterwards and overrides all three.
            if(textMenuColorRes != 0){
                //设置文本颜色
                this.setTextColor(VResUtils.getColor(this.context, textMenuColorRes));
            }else if(textTint == 0){
                //获取默认颜色
                this.setTextColor(getNormalTextColor(resMapContext));
            }
            else{
                this.setTextColor(textTint);
            }
            if(textTintColor != 0){
                this.setTextColor(textTintColor);
            }
            // The arrow is rebuilt from its resource so that it picks up colours for the new
            // configuration; a drawable passed to setArrowDrawable(Drawable) is replaced here.
            if(arrowTint == 0){
                arrowDrawable = getTintedArrowDrawable(getArrowColor(resMapContext));
            }else{
                arrowDrawable = getTintedArrowDrawable(arrowTint);
            }
            setArrowDrawableOrHide(arrowDrawable);
            // A new drawable starts at level 0, which is the closed state; while the popup is open
            // it is set straight to 10000 so it matches the arrow's open state.
            if (popupWindow != null && popupWindow.isShowing()) {
                arrowDrawable.setLevel(10000);
            }


            // 通知adapter更新
            PopupSpinnerAdapter adapterTemp = adapter;
            if (adapterTemp != null) {
                adapterTemp.notifyDataSetChanged();
            }

        }
    }

    /**
     * When a global arrow colour id resolved (arrowColorRes non-zero), the color argument is
     * ignored and that resource colour is used. A colour of 0 or Integer.MAX_VALUE means no tint,
     * and the drawable keeps its own colours.
     */
    private Drawable getTintedArrowDrawable(int color) {
        if(arrowColorRes != 0){
            int nColor = VResUtils.getColor(context, arrowColorRes);
            Drawable drawable = resMapContext.getDrawable(arrowDrawableRes);
            if (drawable != null) {
                // mutate() gives this drawable its own state, so that tinting it and changing its
                // level do not affect other drawables loaded from the same resource.
                drawable.mutate();
                if(nColor != Integer.MAX_VALUE && nColor != 0) {
                    tintDrawable(drawable, nColor);
                }
            }
            return drawable;
        }else {
            // A resource id of 0 means there is no arrow; setArrowDrawableOrHide then clears the
            // compound drawables.
            if (arrowDrawableRes == 0) return null;
            Drawable drawable = resMapContext.getDrawable(arrowDrawableRes);
            if (drawable != null) {
                drawable.mutate();
                if(color != Integer.MAX_VALUE && color != 0) {
                    tintDrawable(drawable, color);
                }
            }
            return drawable;
        }
    }

    /**
     * Puts the arrow in the trailing compound slot, or removes every compound drawable when
     * hideArrow is set or the drawable is null.
     */
    private void setArrowDrawableOrHide(Drawable drawable) {
        if(!hideArrow && drawable != null){
            // In RTL the text runs from the right, so the left slot is the trailing side.
            if (isLayoutRtl(resMapContext)) {
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            if(arrowPadding == -1)
               setCompoundDrawablePadding(resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_drawable_padding_rom13_0));
            else
                setCompoundDrawablePadding(arrowPadding);
        }
        else{
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private int getNormalTextColor(Context context) {
        return context.getResources().getColor(R.color.torviria_vspinner_item_normal_text_color_rom13_0);
    }

    private int getArrowColor(Context context) {
        return context.getResources().getColor(R.color.torviria_vspinner_arrow_color_rom13_0);
    }


    /**
     * Only read when the popup container's layout changes, so a new value shows up at the next
     * layout pass of the popup.
     */
    public void setLightSourceAlpha(float lightSourceAlpha) {
        this.lightSourceAlpha = lightSourceAlpha;
    }

    /**
     * Stored as well as applied, so that onConfigurationChanged can apply it again after resetting
     * the default text colour.
     */
    public void setTextTintColor(int color) {
        textTintColor = color;
        setTextColor(color);
    }

    /**
     * Does nothing without an adapter, and an adapter created or set later does not receive this
     * colour.
     */
    public void setItemTextColor(int color){
        PopupSpinnerAdapter adapterTemp = adapter;
        if(adapterTemp != null)
            adapterTemp.setNormalTextColor(color);
    }

    /**
     * 自定义poup背景
     * @param color
     */
    public void setCustomBackgroundColor(int color){
        // Read in applyListStyle, so the new background shows the next time the popup is styled.
        customBackgroundColor = color;
    }

    /**
     * 设置箭头icon和文字的间距
     * @param padding
     */
    public void setArrowPadding(int padding) {
        // Stored so that later calls to setArrowDrawableOrHide keep this value rather than the
        // default dimension.
        arrowPadding = padding;
        this.setCompoundDrawablePadding(arrowPadding);
    }

    /**
     * Reads the adapter directly, so an adapter must be set before calling this.
     */
    public Object getSelectedItem() {
        return adapter.getItem(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * Rebuilds and tints the arrow from the new resource id, with the same colour rules as init.
     */
    public void setArrowDrawable(int resId) {
        arrowDrawableRes = resId;
        if(arrowTint == 0){
            arrowDrawable = getTintedArrowDrawable(getArrowColor(resMapContext));
        }else{
            arrowDrawable = getTintedArrowDrawable(arrowTint);
        }
        setArrowDrawableOrHide(arrowDrawable);
    }

    /**
     * Used as given, with no tinting or mutate(). The next configuration change replaces it with a
     * drawable loaded from arrowDrawableRes.
     */
    public void setArrowDrawable(Drawable drawable) {
        arrowDrawable = drawable;
        setArrowDrawableOrHide(arrowDrawable);
    }


    public Adapter getAdapter() {
        return adapter;
    }

    public ListPopupWindow getListPopupWindow() {
        return popupWindow;
    }

    /**
     * Leaves selectedIndex and the displayed text as they are; the popup picks up this adapter
     * through setAdapterInternal on the next showPopup. The selected text colour is read from
     * textMenuColorRes.
     */
    public void setAdapter(PopupSpinnerAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setTextColor(this.textTint);
        this.adapter.setSelectedTextColor(VResUtils.getColor(this.context, textMenuColorRes));
    }

    /**
     * Same behaviour as setSelectedIndex: nothing happens without an adapter, and an index outside
     * 0 to count minus 1 throws IllegalArgumentException.
     */
    public void setSelection(int index) {
        if (adapter == null) {
            return;
        }
        if (index < 0 || index >= adapter.getCount()) {
            throw new IllegalArgumentException("Position must be lower than adapter count!");
        }
        adapter.setSelectedPosition(index);
        selectedIndex = index;
        setTextInternal(getDisplayItem(index));
    }

    /**
     * Returns the same value as getSelectedIndex.
     */
    public int getSelectedItemPosition() {
        return selectedIndex;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * A SelectableItem is unwrapped to its data, so the spinner shows the payload rather than the
     * wrapper.
     */
    private Object getDisplayItem(int position) {
        Object item = adapter.getItem(position);
        if (item instanceof SelectableItem) {
            return ((SelectableItem) item).getData();
        }
        return item;
    }

    /**
     * The item is formatted twice, once for the text and once for the content description, so a
     * formatter must return the same result for the same item.
     */
    private void setTextInternal(Object item) {
        if (selectedTextFormatter != null) {
            setText(selectedTextFormatter.convert(item));
            setContentDescription(selectedTextFormatter.convert(item));
        } else {
            setText(item.toString());
            setContentDescription(item.toString());
        }
    }

    /**
     * setTextInternal overwrites this description on the next selection.
     */
    public void setContentDescriptionNewly(CharSequence description) {
        setContentDescription(description);
    }

    /**
     * For example, with three items, index 3 throws and index 2 updates the adapter, selectedIndex
     * and the text; with no adapter, the call does nothing at all.
     */
    public void setSelectedIndex(int index) {
        if (adapter == null) {
            return;
        }
        if (index < 0 || index >= adapter.getCount()) {
            throw new IllegalArgumentException("Position must be lower than adapter count!");
        }
        adapter.setSelectedPosition(index);
        selectedIndex = index;
        setTextInternal(getDisplayItem(index));
    }

    /**
     * 设置菜单项高亮显示样式。
     */
    public void setHighlightStyle(int highlightStyle) {
        this.highlightStyle = highlightStyle;
    }

    public void setTickHighlightColor(int highlightColor) {
        this.tickHighlightColor = highlightColor;
    }



    @Deprecated
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Replaces any existing adapter, then reselects the current selectedIndex. That call throws if
     * the index is not below the new adapter's count; with an empty list it throws even for index
     * 0.
     */
    public PopupSpinnerAdapter createAdapter(List entries) {
        adapter = new PopupSpinnerAdapter<>(resMapContext, entries, textTint, spinnerTextFormatter);
        setSelectedIndex(selectedIndex);
        return adapter;
    }


    /**
     * Attaches the adapter to the popup again on every show, so an adapter replaced through
     * setAdapter is the one shown next time.
     */
    private void setAdapterInternal(PopupSpinnerAdapter adapter) {
        if (adapter.getCount() >= 0) {
            popupWindow.setAdapter(adapter);
        }
        adapter.setSelectedTextColor(VResUtils.getColor(this.context, textMenuColorRes));
    }

    /**
     * Toggles the popup when enabled: it closes it if it is showing, or if the adapter is empty;
     * otherwise it opens it. Without an adapter a tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if (adapter == null) {
            return;
        }
        if (isEnabled()) {
            ensurePopupWindow(resMapContext);
            if (popupWindow.isShowing() || adapter.getCount() <= 0) {
                dismissPopup();
            } else {
                showPopup();
            }
        }
    }

    /**
     * Drives the drawable's level from 0 (closed) to 10000 (open), or the reverse. A new animator
     * is created on each call and stored, so that onDetachedFromWindow can cancel a running one.
     */
    private void animateArrow(boolean isShow) {
        String propertyName = "level";
        int start = isShow ? 0 : 10000, end = isShow ? 10000 : 0;
        arrowAnimator = ObjectAnimator.ofInt(arrowDrawable, propertyName, start, end);
        arrowAnimator.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
        if (arrowAnimatorListener != null) {
            arrowAnimator.addUpdateListener(arrowAnimatorListener);
        }
        arrowAnimator.start();
    }
    /**
     * Creates the popup if needed, then returns at once when it is not showing, so repeated calls
     * do nothing.
     */
    public void dismissPopup() {
        ensurePopupWindow(resMapContext);
        if (!popupWindow.isShowing()) {
            return;
        }
        if (!hideArrow) {
            animateArrow(false);
        }
        popupWindow.dismiss();
    }

    /**
     * Receives 0 when the popup closes while attached, 1 after every successful show, and 2 when
     * detaching closes it.
     */
    public void setPopupStateListener(PopupStateListener onPopupStateListener) {
        this.popupStateListener = onPopupStateListener;
    }

    /**
     * 设置菜单锚点view
     * @param targetView 指定菜单锚点view
     */
    public void setAnchorView(View targetView){
        // Takes effect at the next showPopup. It also changes the root view used by layoutPopup
        // and the view the alpha animation fades.
        anchorView = targetView;
    }

    /**
     * 设置菜单垂直方向偏移量
     * @param verticalOffset 垂直方向偏移量，单位为像素（px）
     */
    public void setVerticalOffset(int verticalOffset) {
        // -1 means no offset: layoutPopup then derives the offset from padding and margin, so an
        // offset of exactly -1 px cannot be requested.
        this.verticalOffset = verticalOffset;
    }

    /**
     * 设置菜单水平方向偏移量
     * @param horizontalOffset 水平方向偏移量，单位为像素（px）
     */
    public void setHorizontalOffset(int horizontalOffset) {
        // -1 means automatic: showPopup then computes the offset from padding, popup width and
        // layout direction, so an offset of exactly -1 px cannot be requested.
        this.horizontalOffset = horizontalOffset;
    }

    /**
     * 设置菜单最大宽度
     * @param maxWidth 菜单最大宽度，单位为像素（px）
     */
    public void setMaxPopupWidth(int maxWidth) {
        // Applies to both the re-measure in measureItemView and the final Math.min in showPopup at
        // the next opening.
        maxPopupWidth = maxWidth;
    }

    /**
     * -1 turns the item limit off again; other values are read by layoutPopup and
     * measureLimitedHeight on the next show.
     */
    public void setMaxHeightItemCount(float height) {
        this.maxHeightItemCount = height;
    }

    /**
     * 设置菜单显示方向
     * @param gravity
     * 可以是 Gravity.TOP 或者 Gravity.BOTTOM，其他值时按上下可用空间自动选择
     */
    public void setPopupGravity(int gravity) {
        this.popupGravity = gravity;
    }

    /**
     * 设置菜单的水平对齐方式
     * @param gravity
     * 可以是 Gravity.START 或者 Gravity.END
     */
    public void setDropDownGravity(int gravity) {
        // -1 leaves the ListPopupWindow's own gravity as it is; any other value is applied on
        // every showPopup.
        this.dropDownGravity = gravity;
    }

    /**
     * 设置菜单的水平对齐方式
     * @param windowAlignStart 若为true：则水平起始对齐(基本与菜单触发者起始对齐)；若为false：则水平结尾对齐(基本与菜单触发者结尾对齐)
     */
    public void setPopupWindowAlignStart(boolean windowAlignStart) {
        this.alignStart = windowAlignStart;
    }
    /**
     * 显示菜单
     */
    public void showPopup() {
        // Order matters. The window must exist and hold the adapter before items are measured, and
        // width and height must be set before show(). List styling, corners, blur and shadow come
        // after show(), because the ListView and its container only exist once the window is
        // shown.
        if (adapter == null) {
            return;
        }

        ensurePopupWindow(resMapContext);
        if (adapter.getCount() == 0) {
            return;
        }

        // Re-applied on every show, so setInputMethodMode takes effect at the next opening.
        popupWindow.setInputMethodMode(this.inputMethodMode);
        if (!hideArrow) {
            animateArrow(true);
        }
        setAdapterInternal(adapter);
        adapter.setMode(highlightStyle);

        // For example, a widest item of 420 px with a cap of 360 px gives a popup width of 360;
        // items wider than the cap were already re-measured down to it.
        popupWidth = measureMaxWidth(adapter);
        // 使用基础宽度和最大宽度之间的较小值
        popupWidth = Math.min(popupWidth,maxPopupWidth);
        popupWindow.setWidth(popupWidth);

        // Divider sizes are pushed to the adapter before the heights are measured, so that the
        // measurement includes them.
        applyDividerStyle();

        // 高度适配
        int maxHeight = measureTotalHeight(adapter);
        // Sets the height, the vertical offset, the animation style and needsScroll from the
        // summed item heights.
        layoutPopup(maxHeight);

        // For example, with the spinner 300 px wide, a popup 500 px wide and 16 px padding, LTR
        // align-start gives 16. RTL align-start gives -500 + 300 - 16 = -216, which puts the
        // popup's right edge at 284 px, one padding in from the spinner's right edge.
        if (horizontalOffset == -1) {
            if (alignStart) {
                if (isLayoutRtl(resMapContext)) {
                    popupWindow.setHorizontalOffset( - popupWidth + getWidth() - getPaddingStart() );
                }else {
                    popupWindow.setHorizontalOffset(getPaddingStart());
                }

            } else {
                if (isLayoutRtl(resMapContext)) {
                    popupWindow.setHorizontalOffset(getPaddingStart());
                }else {
                    popupWindow.setHorizontalOffset(getWidth() - getPaddingEnd() - popupWidth);
                }

            }
        } else {
            popupWindow.setHorizontalOffset(horizontalOffset);
        }

        if (dropDownGravity != -1) {
            popupWindow.setDropDownGravity(dropDownGravity);
        }

        // 设置菜单锚点
        if (anchorView == null) {
            // The anchor is set on every show, so a changed anchorView takes effect at the next
            // opening.
            popupWindow.setAnchorView(this);
        } else {
            popupWindow.setAnchorView(anchorView);
        }

        // 低版本系统关闭弹出动画
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // layoutPopup has just set an animation style, so it is turned off again here for API
            // 23 and lower.
            popupWindow.setAnimationStyle(0);
        }
        popupWindow.show();

        ListView listView = popupWindow.getListView();
        if (listView != null) {
            // Each opening starts at the top of the list, with scroll bars and fading edges turned
            // off.
            listView.scrollTo(0, 0);
            listView.setHorizontalScrollBarEnabled(false);
            //去除菜单边缘的渐变效果阴影
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setHorizontalFadingEdgeEnabled(false);
            // 关闭自动深色模式
            VReflectionUtils.setNightMode(listView, 0);
            // On API 29 and later, force-dark is also turned off for the list, in addition to the
            // night-mode call above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                listView.setForceDarkAllowed(false);
            }

            // The ListView's own divider and selector are removed; divider sizes and colours go to
            // the adapter through applyDividerStyle and applyListStyle instead.
            listView.setDividerHeight(0);

            listView.setDivider(null);

            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            //菜单需要滚动时开启回弹效果
            if (needsScroll) {
                // setSpringEffect is looked up by name at run time through VReflectionUtils and
                // switched to match needsScroll.
                VReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class},
                        new Object[]{true});

            }else{
                VReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class},
                        new Object[]{false});
            }
        }

        // The styling needs the container around the list, which only exists after show(); the
        // shadow listener is attached to that same container.
        if (listView != null) {
            if( listView.getParent() != null){
                View listViewParent = (View) listView.getParent();
                if (listViewParent != null) {
                    addLayoutListener(listViewParent);
                }
                applyListStyle();
                applyListFillet();
            }
        }
        if (popupStateListener != null) {
            // 1：菜单已显示
            popupStateListener.onPopupStateChanged(1);
        }
        // Fades the anchor to 0.3 alpha; the dismiss listener fades it back.
        if (needAnchorAnim) {
            View anchorViewTemp = anchorView == null ? VSpinner.this : anchorView;
            animateAnchor(anchorViewTemp, true);
        }
    }

    /**
     * Available only on API 29 and later. The thumb is tinted unless the colour is 0 or
     * Integer.MAX_VALUE. Each call replaces the list's touch listener.
     */
    private void setVerticalScrollBarThumbDrawable(int NColor){

        ListView listView = popupWindow.getListView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && listView != null) {
            Drawable mVerticalScrollBarDrawable = resMapContext.getDrawable(R.drawable.torviria_vspinner_scroller_bar_vertical_rom13_0);
            if(mVerticalScrollBarDrawable != null && NColor != Integer.MAX_VALUE && NColor != 0){
                tintDrawable(mVerticalScrollBarDrawable, NColor);
            }

            listView.setVerticalScrollbarThumbDrawable(mVerticalScrollBarDrawable);
            // The scroll bar is hidden on every touch-down and only shown once the finger has
            // moved more than 50 px vertically. Returning false lets the list still handle the
            // touch.
            listView.setOnTouchListener(new OnTouchListener() {
                int oldY = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        oldY = (int) event.getY();
                        //初始时先设置不显示滚动条
                        v.setVerticalScrollBarEnabled(false);
                    }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                        //移动超过50像素时，才设置显示
                        if(Math.abs((int) event.getY()-oldY) > 50){
                            v.setVerticalScrollBarEnabled(true);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Applies the container's elevation and light-source shadow after each layout of the popup
     * container; showPopup attaches it through addLayoutListener.
     */
    private final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {

            Class<?> clazz = null;
            try {
                clazz = Class.forName("android.view.View");
                // Both light-source methods are looked up on View by reflection. If either one is
                // missing or the call fails, the catch block falls back to a resource elevation
                // and, on API 28 and later, a spot shadow colour.
                Method setLightSourceGeometryMethod = clazz.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
                Method setLightSourceAlphaMethod = clazz.getMethod("setLightSourceAlpha", float.class, float.class);
                view.setElevation(208.0f);
                setLightSourceGeometryMethod.setAccessible(true);
                setLightSourceGeometryMethod.invoke(view, 0.0f, 0.0f, 10000.0f, 2650.0f);
                setLightSourceAlphaMethod.setAccessible(true);
                // When lightSourceAlpha is 0, the default is 0.13 if VRomVersionUtils reports a
                // merged version below 5.0, and 0.2 otherwise; any non-zero value is passed
                // through as given.
                setLightSourceAlphaMethod.invoke(view, 0f,
                        lightSourceAlpha == 0f ?
                                (VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getMergedRomVersion(resMapContext)) ? 0.13f : 0.2f) :
                                lightSourceAlpha
                );
                view.invalidate();
            } catch (Exception e) {
                //反射设置灯光失败时，使用默认的popup阴影
                view.setElevation(VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_spinner_popup_elevation_rom13_0));
                int viewRootShadowColor = resMapContext.getResources().getColor(R.color.torviria_vspinner_popup_shadow_color_rom13_0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    view.setOutlineSpotShadowColor(viewRootShadowColor);
                }
                VLogUtils.e("VSpinner", "setLightSourceGeometry: ", e);
            }

        }
    };

    /**
     * Called on every showPopup with the same listener instance.
     */
    private void addLayoutListener(View view) {
        view.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Returns early until the popup has been shown and its list has a parent container.
     * VThemeIconUtils.setSystemColorOS4 picks one of the callbacks below to set the tick,
     * background, divider and scroll bar colours; the global-theme overrides run after it and win.
     */
    private void applyListStyle() {
        if (popupWindow == null) {
            return;
        }
        ListView listView = popupWindow.getListView();
        if(listView == null || listView.getParent() == null)return;
        View listViewContainer = (View) listView.getParent();

        listView.setBackground(null);

        // Every callback writes to adapter without a null check; applyListStyle is only reached
        // once the popup has been shown, and showPopup needs an adapter for that.
        VThemeIconUtils.setSystemColorOS4(resMapContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                // A tick colour set with setTickHighlightColor beats the theme colour; since
                // isSystemStyleDisabled is false, the fallback is the theme's main colour.
                if (tickHighlightColor != 0) {
                    adapter.setTickColor(tickHighlightColor);
                } else {
                    if (isSystemStyleDisabled()) {
                        int defaultFollowColor = resMapContext.getResources()
                                .getColor(R.color.torviria_vspinner_highlight_color_rom13_0);
                        adapter.setTickColor(defaultFollowColor);
                    } else {
                        adapter.setTickColor(VThemeIconUtils.getThemeMainColor(getContext()));
                    }
                }
                if(customBackgroundColor != 0){
                    listViewContainer.setBackgroundColor(customBackgroundColor);
                }else{
                    listViewContainer.setBackgroundColor(resMapContext.getResources().getColor(R.color.torviria_vspinner_menu_background_rom13_0));
                }
                adapter.setDividerColor(resMapContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
                adapter.onItemSelect(resMapContext.getResources()
                        .getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
                setVerticalScrollBarThumbDrawable(resMapContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
            }

            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                if (tickHighlightColor != 0) {
                    adapter.setTickColor(tickHighlightColor);
                } else {
                    adapter.setTickColor(resMapContext.getResources()
                            .getColor(R.color.torviria_vspinner_highlight_color_rom13_0));
                }
                if(customBackgroundColor != 0){
                    listViewContainer.setBackgroundColor(customBackgroundColor);
                }else{
                    listViewContainer.setBackgroundColor(resMapContext.getResources()
                            .getColor(R.color.torviria_vspinner_menu_background_rom13_0));
                }
                // From version 13 on, a system primary colour replaces the tick colour set above,
                // but only when system colour mode is on and the value is not -1; this replaces
                // even a custom tickHighlightColor.
                if(systemVersion >= 13.0f){
                    boolean enable = VThemeIconUtils.isSystemColorModeEnable();
                    int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
                    if(enable && primaryColor != -1)
                        adapter.setTickColor(primaryColor);
                }
                adapter.setDividerColor(resMapContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
                adapter.onItemSelect(resMapContext.getResources()
                        .getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
                setVerticalScrollBarThumbDrawable(resMapContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] dayModeColors) {
                // Takes the tick colour from a fixed slot of the array supplied by
                // VThemeIconUtils; the background is white unless a custom colour is set.
                int colorPrimaryColor = dayModeColors[2];
                adapter.setTickColor(colorPrimaryColor);
                if(customBackgroundColor != 0){
                    listViewContainer.setBackgroundColor(customBackgroundColor);
                }else {
                    listViewContainer.setBackgroundColor(Color.WHITE);
                }
                adapter.setDividerColor(resMapContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
                adapter.onItemSelect(resMapContext.getResources()
                        .getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
                setVerticalScrollBarThumbDrawable(resMapContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] nightModeColors) {
                // Background and tick colours come from fixed slots of the night-mode array, and a
                // custom background colour still takes priority.
                int listViewBackgroundColor = nightModeColors[5];
                int colorPrimaryColor = nightModeColors[1];
                adapter.setTickColor(colorPrimaryColor);
                if(customBackgroundColor != 0){
                    listViewContainer.setBackgroundColor(customBackgroundColor);
                }else {
                    listViewContainer.setBackgroundColor(listViewBackgroundColor);
                }
                adapter.setDividerColor(resMapContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
                adapter.onItemSelect(resMapContext.getResources()
                        .getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
                setVerticalScrollBarThumbDrawable(resMapContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
            }

            @Override
            public void setMyDynamicColor() {
                // Dynamic colours ignore customBackgroundColor. The scroll thumb is neutral10 at
                // alpha 64; for example, 0xFF1B1B1F would become 0x401B1B1F.
                int neutral99Color = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99);
                int neutral95Color = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);
                int neutral10Color = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                int primary40Color = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                listViewContainer.setBackgroundColor(neutral99Color);
                adapter.setTickColor(primary40Color);
                adapter.setTextColor(neutral10Color);
                adapter.setDividerColor(neutral95Color);
                setVerticalScrollBarThumbDrawable(withAlpha(neutral10Color, 64));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // The divider uses neutral90 at alpha 51 and the scroll thumb the same colour at
                // alpha 77.
                int neutral90Color = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                int primary80Color = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                listViewContainer.setBackgroundColor(resMapContext.getResources().getColor(R.color.torviria_vspinner_menu_background_rom13_0));
                adapter.setTickColor(primary80Color);
                adapter.setTextColor(neutral90Color);
                adapter.setDividerColor(withAlpha(neutral90Color, 51));
                setVerticalScrollBarThumbDrawable(withAlpha(neutral90Color, 77));
            }
        });

        // These global-theme overrides run after the callback, so when their ids are resolved they
        // beat whatever the callback chose.
        if(statusbarBgColorRes != 0){
            listViewContainer.setBackgroundColor(VResUtils.getColor(this.context, statusbarBgColorRes));
        }

        if(textMenuColorRes != 0){
            adapter.setSelectedTextColor(VResUtils.getColor(this.context, textMenuColorRes));
        }
        if(titleBtnTextColorRes != 0){
            adapter.setTickColor(VResUtils.getColor(this.context, titleBtnTextColorRes));
        }
        // Replaces the thumb that the callback set, tinted with the global search-line colour;
        // only the drawable is replaced, and the touch listener stays.
        if(searchLineColorRes != 0){
            int searchLineColor = VResUtils.getColor(this.context, searchLineColorRes);
            Drawable mVerticalScrollBarDrawable = resMapContext.getDrawable(R.drawable.torviria_vspinner_scroller_bar_vertical_rom13_0);
            if(mVerticalScrollBarDrawable != null && searchLineColor != Integer.MAX_VALUE && searchLineColor != 0){
                tintDrawable(mVerticalScrollBarDrawable, searchLineColor);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                listView.setVerticalScrollbarThumbDrawable(mVerticalScrollBarDrawable);
            }
        }
    }
    /**
     * Chooses the corner radius for the list container, rounds it through applyG2Corner, remembers
     * it in filletRadius, and re-applies blur with the same radius.
     */
    private void applyListFillet() {
        if (popupWindow == null) {
            return;
        }
        ListView listView = popupWindow.getListView();
        if(listView == null || listView.getParent() == null){
            return;
        }
        View listViewParent = (View) listView.getParent();
        float targetFillet = VResUtils.dp2Px(17);

        // isSystemStyleDisabled always returns false, so this branch is never taken and the radius
        // depends on followSystemFillet.
        if(isSystemStyleDisabled()){
            float systemVersion = VRomVersionUtils.getMergedRomVersion(resMapContext);

            targetFillet = VResUtils.dp2Px(systemVersion < 6 ? 8 : 17);

            applyG2Corner(listViewParent, targetFillet);

        }else if (followSystemFillet) {
            // Fillet level 0 gives 6 dp, 2 gives 24 dp and 3 gives 34 dp; 1, and any other value,
            // gives 17 dp.
            int level = VThemeIconUtils.getSystemFilletLevel();
            switch (level) {
                case 0:
                    targetFillet = VResUtils.dp2Px(6);
                    applyG2Corner(listViewParent, VResUtils.dp2Px(6));
                    break;
                case 2:
                    targetFillet = VResUtils.dp2Px(24);
                    applyG2Corner(listViewParent, VResUtils.dp2Px(24));
                    break;
                case 3:
                    targetFillet = VResUtils.dp2Px(34);
                    applyG2Corner(listViewParent, VResUtils.dp2Px(34));
                    break;
                default:
                    targetFillet = VResUtils.dp2Px(17);
                    applyG2Corner(listViewParent, VResUtils.dp2Px(17));
                    break;
            }
        } else {
            targetFillet = VResUtils.dp2Px(17);
            applyG2Corner(listViewParent, VResUtils.dp2Px(17));
        }
        
        // The float radius is kept for setBlurEnable and truncated to int for applyBlur.
        filletRadius = targetFillet;
        applyBlur((int) targetFillet);
    }
    /**
     * Passes the divider and spacing dimensions to the adapter; showPopup calls it before
     * measuring heights, and onConfigurationChanged calls it again after a restyle.
     */
    private void applyDividerStyle() {
        if (adapter == null) {
            return;
        }
        // 分组菜单分割线粗细
        adapter.onItemDismiss(resMapContext.getResources()
                .getDimensionPixelSize(R.dimen.torviria_spinner_divider_height_rom13_0));
        // Only a pad whose merged version is 15.0 or higher uses the pad divider thickness.
        if (VDeviceUtils.isPad() && VRomVersionUtils.getMergedRomVersion(resMapContext) >= 15.0f) {
            //平板普通菜单项分割线粗细
            adapter.onScrollStart(resMapContext.getResources()
                    .getDimensionPixelSize(R.dimen.torviria_spinner_pad_normal_divider_height_rom15_0));
        } else {
            // 普通菜单项分割线粗细
            adapter.onScrollStart(resMapContext.getResources()
                    .getDimensionPixelSize(R.dimen.torviria_spinner_normal_divider_height_rom15_0));
        }
        // 菜单分割线左侧边距
        adapter.onScrollEnd(resMapContext.getResources()
                .getDimensionPixelSize(R.dimen.torviria_spinner_divider_margin_start_rom13_0));
        // 菜单分割线上边距
        adapter.onLayoutChange(resMapContext.getResources()
                .getDimensionPixelSize(R.dimen.torviria_spinner_divider_margin_top_rom13_0));
        // 菜单item上下间距
        adapter.onSelectionChange(resMapContext.getResources()
                .getDimensionPixelSize(R.dimen.torviria_spinner_menu_item_padding_top_bottom_rom13_0));
    }

    /**
     * The root of the anchor's view tree, which layoutPopup uses both for the position offset and
     * for the visible display frame.
     */
    private View getAppRootView() {
        final View rootView;
        if (anchorView == null) {
            rootView = getRootView();
        } else {
            rootView = anchorView.getRootView();
        }
        return rootView;
    }

    /**
     * showPopup's callers pass !alignStart as isCenterPopup. RTL swaps the LEFT and plain styles,
     * so, for example, an upward, start-aligned popup uses UP in LTR and UP_LEFT in RTL.
     */
    private int getPopupAnimationStyle(boolean isTopStyle, boolean isCenterPopup) {
        if (isTopStyle) {
            if (isCenterPopup) {
                return isLayoutRtl(resMapContext) ? R.style.Vigour_SpinnerPopup_Animation_UP : R.style.Vigour_SpinnerPopup_Animation_UP_LEFT;
            } else {
                return isLayoutRtl(resMapContext) ? R.style.Vigour_SpinnerPopup_Animation_UP_LEFT : R.style.Vigour_SpinnerPopup_Animation_UP;
            }
        } else {
            if (isCenterPopup) {
                return isLayoutRtl(resMapContext) ? R.style.Vigour_SpinnerPopup_Animation_DOWN : R.style.Vigour_SpinnerPopup_Animation_DOWN_LEFT;
            } else {
                return isLayoutRtl(resMapContext) ? R.style.Vigour_SpinnerPopup_Animation_DOWN_LEFT : R.style.Vigour_SpinnerPopup_Animation_DOWN;
            }
        }
    }

    /**
     * Real size of the default display, including system bars, through Display.getRealSize; only
     * the height is returned.
     */
    private int getFullScreenHeight() {
        WindowManager mWindowManager = (WindowManager) resMapContext.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        Rect mOutRect = new Rect();
        Point mPoint = new Point();
        mDisplay.getRealSize(mPoint);
        mOutRect.set(0, 0, mPoint.x, mPoint.y);
        return mOutRect.height();
    }



    /**
     * 菜单高度适配弹出逻辑，菜单显示规则如下：
     * 1、设置了菜单方向（Gravity.TOP或Gravity.BOTTOM）时，按该方向弹出；
     * 2、没设置菜单方向时，若上方空间不小于下方空间且下方放不下菜单，则向上弹出，否则向下弹出；
     * 3、设置了垂直方向偏移量时，按偏移量计算菜单位置和高度；
     * @param maxHeight 菜单内容总高度，单位为像素（px）
     */
    private void layoutPopup(final int maxHeight) {

        // Fills the anchor's position, measured size and top and bottom padding from either this
        // view or anchorView, then computes the free space above and below it.
        int[] anchorLocation = new int[2];
        int[] anchorViewSize = new int[2];
        int[] anchorViewPadding = new int[2];

        // The spinner's position comes from getLocationOnScreen, while a custom anchor uses
        // getLocationInWindow.
        if (anchorView == null) {
            anchorViewSize[0] = getMeasuredWidth();
            anchorViewSize[1] = getMeasuredHeight();
            anchorViewPadding[0] = getPaddingTop();
            anchorViewPadding[1] = getPaddingBottom();
            getLocationOnScreen(anchorLocation);
        } else {
            anchorView.getLocationInWindow(anchorLocation);
            anchorViewSize[0] = anchorView.getMeasuredWidth();
            anchorViewSize[1] = anchorView.getMeasuredHeight();
            anchorViewPadding[0] = anchorView.getPaddingTop();
            anchorViewPadding[1] = anchorView.getPaddingBottom();
        }

        final Rect displayFrame = new Rect();

        int[] rootViewLocation = new int[2];
        getAppRootView().getLocationOnScreen(rootViewLocation);
        int offsetX = anchorLocation[0] - rootViewLocation[0];
        int offsetY = anchorLocation[1] - rootViewLocation[1];

        // Top reduces to the root's screen y, and bottom to anchor y plus anchor height; for
        // example, an anchor at y 1000 that is 120 px tall gives a bottom of 1120.
        int realAnchorViewInScreenTop = anchorLocation[1] - offsetY;
        int realAnchorViewInScreenBottom = realAnchorViewInScreenTop + offsetY + anchorViewSize[1];

        getAppRootView().getWindowVisibleDisplayFrame(displayFrame);

        int spaceAbove; // 菜单view上方的可用空间
        int spaceBelow; // 菜单view下方的可用空间

        // The display frame is used unless its top is -100000 or its bottom is 100000. For
        // example, with a frame from 80 to 2400 and the anchor from 1000 to 1120, spaceBelow is
        // 2400 - 1120 = 1280 and spaceAbove is 1000 - 80 = 920.
        if (displayFrame.top != -100000 && displayFrame.bottom != 100000) {
            spaceBelow = displayFrame.bottom - realAnchorViewInScreenBottom;
            spaceAbove = realAnchorViewInScreenBottom - anchorViewSize[1] - displayFrame.top;
        } else { // 可见区域无效时按根View高度计算
            // Fallback: the space below is the root height, or the real display height in a
            // dialog, minus the anchor's height and y; the space above is the anchor's y.
            int rootViewHeight = getAppRootView().getHeight();
            int canAvailableHeight = (inDialog ? getFullScreenHeight() : rootViewHeight) - anchorViewSize[1] - anchorLocation[1];
            if (avoidNavigationBar) {
                spaceBelow = canAvailableHeight - Math.max(VNavigationBarUtils.getNavigationBarHeight(VViewUtils.getActivityFromContext(resMapContext)), navigationBarHeight);
            } else {
                spaceBelow = canAvailableHeight;
            }
            spaceAbove = anchorLocation[1];
        }

        // 上下可用空间各预留28dp
        spaceAbove = anchorViewPadding[1] + spaceAbove - VResUtils.dp2Px(28);
        // Each side loses 28 dp and gains padding: spaceAbove gains bottom padding and spaceBelow
        // gains top padding. For example, at 3x density with 10 px padding, 920 becomes 10 + 920 -
        // 84 = 846 and 1280 becomes 1206.
        spaceBelow = anchorViewPadding[0] + spaceBelow - VResUtils.dp2Px(28);
        VLogUtils.d("VSpinner", "displayFrame:" + displayFrame.toString());
        VLogUtils.d("VSpinner", "anchorInScreenTop:" + anchorLocation[1] + "anchorInScreenLeft:" + anchorLocation[0]);
        VLogUtils.d("VSpinner", "anchorRootInScreenTop:" + rootViewLocation[1] + "anchorRootInScreenLeft:" + rootViewLocation[0]);
        VLogUtils.d("VSpinner", "spaceAbove:" + spaceAbove + "spaceBelow:" + spaceBelow);

        // Forced upward. Each sub-branch computes a height, an offset below the anchor's bottom
        // edge, and needsScroll.
        if (popupGravity == Gravity.TOP) {
            // With an item limit, the content height is the smaller of the limited height and the
            // full height; needsScroll is also true when the limit cuts items off.
            if (maxHeightItemCount != -1) {
                // 设定菜单个数
                int constraintHeight = measureLimitedHeight(adapter);
                // 高度受限于设定菜单个数的高度
                int curHeight = Math.min(constraintHeight,maxHeight);
                popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !alignStart));
                if (verticalOffset == -1) {
                    // The height is the content height capped by spaceAbove minus the top margin;
                    // if the result is 0 or less, WRAP_CONTENT is used instead.
                    int popupHeight = Math.min(curHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    // A negative offset lifts the popup above the anchor. For example, 10 px top
                    // padding, a 24 px margin, a 600 px popup and a 120 px anchor give 10 - 24 -
                    // 600 - 120 = -734.
                    popupWindow.setVerticalOffset(anchorViewPadding[0] - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
                            - Math.min(curHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                    boolean needScroll = curHeight > spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0) || maxHeight > constraintHeight;
                    this.needsScroll = needScroll;
                } else {
                    // A custom offset caps the height by the space above minus the anchor height
                    // and the offset, and the offset itself is added to the lift.
                    int popupHeight = Math.min(curHeight, spaceAbove - anchorViewSize[1] - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset - Math.min(curHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                    boolean needScroll = curHeight > spaceAbove - anchorViewSize[1] - verticalOffset || maxHeight > constraintHeight;
                    this.needsScroll = needScroll;
                }
            } else {
                // Without an item limit, the full summed height is the content height, and
                // scrolling is only needed when it does not fit above.
                popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !alignStart));
                if (verticalOffset == -1) {
                    int popupHeight = Math.min(maxHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(anchorViewPadding[0] - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
                            - Math.min(maxHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                    this.needsScroll = maxHeight > spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0);
                } else {
                    int popupHeight = Math.min(maxHeight, spaceAbove - anchorViewSize[1] - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset - Math.min(maxHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                    this.needsScroll = maxHeight > spaceAbove - anchorViewSize[1] - verticalOffset;
                }
            }
        } else if (popupGravity == Gravity.BOTTOM) {
            // Forced downward. The offset is measured from the anchor's bottom edge, so no height
            // needs to be subtracted.
            if (maxHeightItemCount != -1) {
                // 设定菜单个数
                int constraintHeight = measureLimitedHeight(adapter);
                // 高度受限于设定菜单个数的高度
                int curHeight = Math.min(constraintHeight,maxHeight);
                popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !alignStart));
                if (verticalOffset == -1) {
                    int popupHeight = Math.min(curHeight, spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    // Pulls the popup up by the bottom padding, then down by the margin; for
                    // example, 10 px padding and a 24 px margin give an offset of 14.
                    popupWindow.setVerticalOffset(-anchorViewPadding[1] + resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                    boolean needScroll = curHeight > spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0) || maxHeight > constraintHeight;
                    this.needsScroll = needScroll;
                } else {
                    // A custom offset reduces the space below, and the offset is passed through
                    // unchanged.
                    int popupHeight = Math.min(curHeight, spaceBelow - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset);
                    boolean needScroll = curHeight > spaceBelow - verticalOffset || maxHeight > constraintHeight;
                    this.needsScroll = needScroll;
                }
            } else {
                // Without an item limit, the full summed height is capped by spaceBelow minus the
                // margin.
                popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !alignStart));
                if (verticalOffset == -1) {
                    int popupHeight = Math.min(maxHeight, spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(-anchorViewPadding[1] + resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                    this.needsScroll = maxHeight > spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0);
                } else {
                    int popupHeight = Math.min(maxHeight, spaceBelow - verticalOffset);
                    if (popupHeight <= 0) {
                        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                    } else {
                        popupWindow.setHeight(popupHeight);
                    }
                    popupWindow.setVerticalOffset(verticalOffset);
                    this.needsScroll = maxHeight > spaceBelow - verticalOffset;
                }
            }
        } else {
            // 上方空间不小于下方空间且下方放不下菜单时，向上展开
            if (spaceAbove >= spaceBelow &&
                    maxHeight >= spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) {
                // Reached when there is at least as much room above and the content does not fit
                // below. For example, spaceAbove 846, spaceBelow 500, a margin of 24 and content
                // of 700: since 700 >= 476, the popup opens upward.
                if (maxHeightItemCount != -1) {
                    // 设定菜单个数
                    int constraintHeight = measureLimitedHeight(adapter);
                    // 高度受限于设定菜单个数的高度
                    int curHeight = Math.min(constraintHeight,maxHeight);
                    popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !alignStart));
                    if (verticalOffset == -1) {
                        int popupHeight = Math.min(curHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(anchorViewPadding[0] - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
                                - Math.min(curHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                        boolean needScroll = curHeight > spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0) || maxHeight > constraintHeight;
                        this.needsScroll = needScroll;
                    } else {
                        int popupHeight = Math.min(curHeight, spaceAbove - anchorViewSize[1] - verticalOffset);
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset - Math.min(curHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                        boolean needScroll = curHeight > spaceAbove - anchorViewSize[1] - verticalOffset || maxHeight > constraintHeight;
                        this.needsScroll = needScroll;
                    }
                } else {
                    // Same height and offset rules as the forced upward branch without an item
                    // limit.
                    popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !alignStart));
                    if (verticalOffset == -1) {
                        int curHeight = Math.min(maxHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                        if (curHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(curHeight);
                        }
                        popupWindow.setVerticalOffset(anchorViewPadding[0] - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
                                - Math.min(maxHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                        this.needsScroll = maxHeight > spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0);
                    } else {
                        int curHeight = Math.min(maxHeight, spaceAbove - anchorViewSize[1] - verticalOffset);
                        if (curHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(curHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset - Math.min(maxHeight, spaceAbove - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorViewSize[1]);
                        this.needsScroll = maxHeight > spaceAbove - anchorViewSize[1] - verticalOffset;
                    }
                }
            } else {
                // Downward, which is the default whenever the upward test fails; for example, 300
                // px of content with 1206 px below always opens downward.
                if (maxHeightItemCount != -1) {
                    // 设定菜单个数
                    int constraintHeight = measureLimitedHeight(adapter);
                    // 高度受限于设定菜单个数的高度
                    int curHeight = Math.min(constraintHeight,maxHeight);
                    popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !alignStart));
                    if (verticalOffset == -1) {
                        int popupHeight = Math.min(curHeight, spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(-anchorViewPadding[1] + resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                        boolean needScroll = curHeight > spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0) || maxHeight > constraintHeight;
                        this.needsScroll = needScroll;
                    } else {
                        int popupHeight = Math.min(curHeight, spaceBelow - verticalOffset);
                        if (popupHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(popupHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset);
                        boolean needScroll = curHeight > spaceBelow - verticalOffset || maxHeight > constraintHeight;
                        this.needsScroll = needScroll;
                    }
                } else {
                    popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !alignStart));
                    if (verticalOffset == -1) {
                        int curHeight = Math.min(maxHeight, spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                        if (curHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(curHeight);
                        }
                        popupWindow.setVerticalOffset(-anchorViewPadding[1] + resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
                        this.needsScroll = maxHeight > spaceBelow - resMapContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0);
                    } else {
                        int curHeight = Math.min(maxHeight, spaceBelow - verticalOffset);
                        if (curHeight <= 0) {
                            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                        } else {
                            popupWindow.setHeight(curHeight);
                        }
                        popupWindow.setVerticalOffset(verticalOffset);
                        this.needsScroll = maxHeight > spaceBelow - verticalOffset;
                    }
                }
            }
        }
    }

    /**
     * 设置菜单颜色是否跟随系统，默认为true
     * @param followSystemColor
     */
    public void setFollowSystemColor(boolean followSystemColor){
        // Also updates the flag on the current adapter; an adapter set later through setAdapter
        // does not get the flag from here.
        this.followSystemColor = followSystemColor;
        if (adapter != null) {
            adapter.enabledFlag = this.followSystemColor;
        }
    }

    /**
     * 设置选中效果颜色是否跟随系统，默认为true
     * @param followSystemSelectorColor
     */
    public void setFollowSystemSelectorColor(boolean followSystemSelectorColor) {
        // Stored, and copied to the current adapter's dividerEnabledFlag; an adapter set later
        // does not get it from here.
        this.followSystemSelectorColor = followSystemSelectorColor;
        if (adapter != null) {
            adapter.dividerEnabledFlag = this.followSystemSelectorColor;
        }
    }

    /**
     * 设置设置跟随系统圆角 默认跟随
     * @param followSystemFillet
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        // Read by applyListFillet, so it takes effect the next time the popup is styled.
        this.followSystemFillet = followSystemFillet;
    }
    /**
     * 设置支持跟随系统，默认为true
     * @deprecated 建议使用setFollowSystemColor
     * @param followSystemColor
     */
    @Deprecated
    public void setFollowColor(boolean followSystemColor){
        // Same effect as setFollowSystemColor.
        this.followSystemColor = followSystemColor;
        if (adapter != null) {
            adapter.enabledFlag = followSystemColor;
        }
    }

    /**
     * 设置设置跟随系统圆角 默认跟随
     * @deprecated 建议使用setFollowSystemFillet
     * @param followRadius
     */
    @Deprecated
    public void setFollowRadius(boolean followRadius) {
        // Same effect as setFollowSystemFillet.
        this.followSystemFillet = followRadius;
    }

    @Deprecated
    public void setTintColor(int colorIntColor){
        // Takes a colour resource id, resolved through resMapContext. The colour is not stored, so
        // an arrow rebuilt by onConfigurationChanged or setArrowDrawable(int) loses it.
        if (arrowDrawable != null && !hideArrow) {
            tintDrawable(arrowDrawable, resMapContext.getResources().getColor(colorIntColor));
        }
    }
    /**
     * 自定义右侧图标
     * @param arrowTintColor 自定义图标颜色
     */
    public void setArrowTintColor(int arrowTintColor){
        // Stored in arrowTint, so that later rebuilds of the arrow from its resource use this
        // colour too.
        this.arrowTint = arrowTintColor;
        if (arrowDrawable != null && !hideArrow) {
            tintDrawable(arrowDrawable, arrowTintColor);
        }
    }

    /**
     * Stored, and pushed to the current adapter through onItemHighlight.
     */
    public void setDropDownListPaddingBottom(int paddingBottom) {
        this.dropDownListPaddingBottom = paddingBottom;
        PopupSpinnerAdapter adapterTemp = adapter;
        if (adapterTemp != null) {
            adapterTemp.onItemHighlight(dropDownListPaddingBottom);
        }
    }

    public int getDropDownListPaddingBottom() {
        return dropDownListPaddingBottom;
    }

    /**
     * Only adapters created afterwards by createAdapter use the new formatter.
     */
    public void setSpinnerTextFormatter(SpannableConverter formatter) {
        spinnerTextFormatter = formatter;
    }

    /**
     * Takes effect at the next selection; the text already shown is not reformatted. null switches
     * to toString().
     */
    public void setSelectedTextFormatter(SpannableConverter formatter) {
        selectedTextFormatter = formatter;
    }


    /**
     * Applied at the next showPopup.
     */
    public void setInputMethodMode(int inputMethodMode) {
        this.inputMethodMode = inputMethodMode;
    }

    /**
     * Has no effect once ensurePopupWindow has created the popup.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public OnItemClickListener getOnSpinnerItemSelectedListener() {
        return onSpinnerItemSelectedListener;
    }

    public void setOnSpinnerItemSelectedListener(OnItemClickListener onSpinnerItemSelectedListener) {
        this.onSpinnerItemSelectedListener = onSpinnerItemSelectedListener;
    }

    /**
     * 菜单状态回调：0 已关闭，1 已显示，2 视图移除时关闭
     */
    public interface PopupStateListener {
        /**
         * state is 0 when the popup closes, 1 when it is shown and 2 when detaching closes it.
         */
        void onPopupStateChanged(int state);
    }

    /**
     * Posted to the view, so the corner is applied in a later message on the view's thread rather
     * than during the current call.
     */
    private void applyG2Corner(final View view,final float filletRadius) {
        view.post(new Runnable() {
            @Override
            public void run() {
                G2CornerUtil.setViewG2Corner(view,filletRadius);
            }
        });
    }

    /**
     * On API 21 and later every drawable is tinted; below that, only a GradientDrawable gets the
     * colour and other types are left untouched.
     */
    private void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(color);
        } else {
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                gradientDrawable.setColor(color);
            }
        }
    }

    /**
     * Measures every item and returns the widest; a view is reused while the view type stays the
     * same. The first fake parent gives getView a parent for inflation and is shared by all items.
     */
    private int measureMaxWidth(PopupSpinnerAdapter adapter) {
        int maxWidth = 0;
        FrameLayout fakeParent = null;
        View itemView = null;
        int itemType = 0;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (fakeParent == null) {
                fakeParent = new FrameLayout(resMapContext);
            }
            itemView = adapter.getView(i, itemView, fakeParent);
            int itemWidth = measureItemView(itemView)[0];

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }
    /**
     * 测量菜单项的宽高
     * @param itemView
     * @return [宽, 高]
     */
    private int[] measureItemView(View itemView){
        // Measures with no limits first; an item wider than maxPopupWidth is measured again with
        // AT_MOST so it wraps within the cap. For example, 500 px becomes at most 360 px.
        int[] size = new int[2];
        // 确保itemView有LayoutParams
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // LayoutParams are set when missing, so that measuring an item built without a parent does
        // not fail on null params.
        itemView.setLayoutParams(params);
        final int itemWidthSpec = MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.UNSPECIFIED);
        final int itemHeightSpec = MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.UNSPECIFIED);
        itemView.measure(itemWidthSpec, itemHeightSpec);
        // 宽度超过菜单最大宽度时，按最大宽度重新测量
        final int totalWidth = itemView.getMeasuredWidth();
        if (totalWidth > maxPopupWidth) {
            final int itemPartialWidth = MeasureSpec.makeMeasureSpec(
                    maxPopupWidth, MeasureSpec.AT_MOST);
            itemView.measure(itemPartialWidth, itemHeightSpec);
        }
        size[0] = itemView.getMeasuredWidth();
        size[1] = itemView.getMeasuredHeight();
        return size;
    }

    /**
     * Sums the measured heights of every item, reusing views of the same type; a new fake parent
     * is created for each item.
     */
    private int measureTotalHeight(PopupSpinnerAdapter adapter) {
        int height = 0;
        View itemView = null;
        int itemType = 0;

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);

            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            FrameLayout fakeParent = new FrameLayout(resMapContext);
            itemView = adapter.getView(i, itemView, fakeParent);
            int itemHeight = measureItemView(itemView)[1];
            height += itemHeight;
        }
        return height;
    }

    /**
     * With a limit of 3.5 and items 100 px tall, items 0 to 2 add 300 px, item 3 adds 100 * 0.5 =
     * 50 px and the loop stops, giving 350. With fewer items than the limit, all of them are
     * summed.
     */
    private int measureLimitedHeight(PopupSpinnerAdapter adapter){
        // 设定高度
        int height = 0;
        // 计算元素
        View itemView = null;
        // 元素类型
        int itemType = 0;
        // 控制高度
        boolean controlHeight = false;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            FrameLayout fakeParent = new FrameLayout(resMapContext);
            itemView = adapter.getView(i, itemView, fakeParent);
            final int itemHeight = measureItemView(itemView)[1];

            //未达到设定个数时累计高度；否则按剩余比例加上最后一项的部分高度，累计结束
            if (i < maxHeightItemCount - 1){
                height += itemHeight;
            }else{
                // The compound assignment truncates the float: 303 + 50.5 = 353.5 gives 353.
                height += itemHeight*(maxHeightItemCount - i);
                controlHeight = true;
            }
            if (controlHeight){
                break;
            }
        }
        return height;
    }



    /**
     * 设置颜色透明度
     * @param color 需要透明的颜色，如Color.RED
     * @param alpha 不透明度 int类型 0~255
     * @return int
     */
    private int withAlpha(int color, int alpha) {
        // Replaces the alpha byte and keeps RGB; for example, 0xFF112233 with alpha 64 gives
        // 0x40112233. An alpha outside 0 to 255 throws.
        if (alpha < 0 || alpha > 255)
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Checks the context's configuration, not the view's resolved layout direction; a null context
     * counts as LTR.
     */
    private boolean isLayoutRtl(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 为无障碍服务提供展开操作描述和列表角色描述
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // The click action is given a description read as the expand action, and a role
        // description extra is added for the list role.
        super.onInitializeAccessibilityNodeInfo(info);
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                    getResources().getString(R.string.torviria_spinner_expand_rom_13_0)));
            info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(R.string.torviria_spinner_list_rom_13_0));
    }

    /**
     * Re-applies blur straight away with the last fillet radius; before the popup is first shown,
     * applyBlur finds no list and does nothing.
     */
    public void setBlurEnable(boolean enable) {
        blurEnabled = enable;
        applyBlur((int)filletRadius);
    }

    /**
     * Blurs the list's container with the given corner radius; the result callback is ignored.
     */
    private void applyBlur(int radius){
        com.torviria.core.blur.BlurCornerParams params = new com.torviria.core.blur.BlurCornerParams(radius);
        com.torviria.core.blur.BlurConfig materialBlurOptions = new com.torviria.core.blur.BlurConfig();
        materialBlurOptions.setBlurTarget(params);
        // The config's tint color is transparent (0) by default.
        if(popupWindow != null && popupWindow.getListView() != null)
        VBlurUtils.setBlurEffect((View) popupWindow.getListView().getParent(), 3,materialBlurOptions,true,
                blurEnabled, applyGlobalTheme, false, materialNightMode, new com.torviria.core.blur.BlurResultCallback() {
                    @Override
                    public void onBlurResult(boolean status) {
                    }
                });
    }

    /**
     * 锚点view的透明度渐变动画
     */
    private void animateAnchor(View targetView, boolean isPopupForward){
        // Fades the target from 1.0 to 0.3 when the popup opens, and from 0.3 back to 1.0 when it
        // closes, over 200 ms.
        if(targetView == null){
            return;
        }
        if(isPopupForward){
            alphaAnimator.setFloatValues(1.0f, 0.3f);
        }else{
            alphaAnimator.setFloatValues(0.3f, 1.0f);
        }
        alphaAnimator.start();
    }

    /**
     * Read by applyBlur when the popup is next styled.
     */
    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    public void setNeedAnchorAnim(boolean needAnchorAnim) {
        this.needAnchorAnim = needAnchorAnim;
    }

    /**
     * Forwarded to the current adapter's setBackgroundColor; nothing happens without an adapter.
     */
    public void setCustomSelectorDrawableColor(int color) {
        PopupSpinnerAdapter adapterTemp = adapter;
        if (adapterTemp != null) {
            adapterTemp.setBackgroundColor(color);
        }
    }

    /**
     * Read by layoutPopup's fallback, which uses the full display height instead of the root
     * view's height.
     */
    public void setIsInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }

    /**
     * Only read when the visible display frame is rejected in layoutPopup.
     */
    public void setAvoidNavigationBar(boolean avoid) {
        this.avoidNavigationBar = avoid;
    }

    public void setCustomDividerColor(int color) {
        PopupSpinnerAdapter viewAdapter = adapter;
        if(viewAdapter != null) {
            // Passed through onPopupShow; an adapter set later does not get this colour.
            viewAdapter.onPopupShow(color);
        }
    }

    public void setCustomGroupDividerColor(int color) {
        PopupSpinnerAdapter viewAdapter = adapter;
        if(viewAdapter != null) {
            // Passed through onPopupDismiss; an adapter set later does not get this colour.
            viewAdapter.onPopupDismiss(color);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // On API 30 and later, stores bottom minus top of the navigation bar insets; for example,
        // a 126 px bottom inset and a 0 top inset give 126.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
            navigationBarHeight = navigationBarInsets.bottom - navigationBarInsets.top;
        }
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Returns false, so text size, corner choice and tick colour always take the system-style
     * path.
     */
    private boolean isSystemStyleDisabled(){
        return false;
    }
}
