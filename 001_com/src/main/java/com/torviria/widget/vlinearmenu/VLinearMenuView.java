/*
 * Shows a horizontal menu bar that lays out MenuItem2 entries in a RecyclerView inside a
 * width-limited container, and moves items beyond the item limit into a drop-down popup opened
 * from a generated "more" entry. Callers add items with addMenuItem and then call rebuildMenu,
 * which sorts by order, splits the items into visible and overflow lists, feeds the adapter,
 * resizes the container and builds or refreshes the popup. The background lives on the container
 * rather than on this view. Blur, rounded corners, stroke and solid alpha are applied there, and
 * the elevation shadow is recomputed on the frame after each global layout. Window insets and
 * gesture mode add bottom padding, and configuration, night-mode and system-color callbacks
 * refresh tints, corner radius and the item limit. Selection follows menuChoiceMode: 0 none, 1
 * single, 2 multi.
 */
package com.torviria.widget.vlinearmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.BlurCornerParams;
import com.torviria.core.blur.BlurConfig;
import com.torviria.core.blur.BlurResultCallback;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.popup.ListPopupItemResources;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each global layout posts this view as a Choreographer frame callback, and doFrame then refreshes
 * the shadow. ISystemColorRom14 lets the theme utilities call back into setViewDefaultColor,
 * setMyDynamicColor or setMyDynamicColorNightMode.
 */
public class VLinearMenuView extends LinearLayout implements Choreographer.FrameCallback, ViewTreeObserver.OnGlobalLayoutListener, VThemeIconUtils.ISystemColorRom14 {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NestedScrollLayout nestedScrollLayout;
    /**
     * 该RecyclerView容器，动态调整宽度，之后再动态增加圆角
     */
    private VLinearMenuMaxWidthLayout recyclerViewContainer;
    private MenuAdapter menuAdapter;
    /**
     * Gradient overlay at the trailing edge, shown only while items overflow the width and the
     * list can still scroll toward that edge.
     */
    private View dimLayerView;
    /**
     * Zero means no caller override. A positive value is passed to getMinItemWidth and also turns
     * off the one-pixel width correction in calculateMenuWidth.
     */
    private int menuItemMinWidth;
    /**
     * Night-mode bits of the last seen configuration; onConfigurationChanged refreshes colors only
     * when the new bits differ.
     */
    private int uiMode;
    private WindowManager windowManager;
    private VListPopupWindow popupWindow;
    private MenuItemAnimator viewAnimationManager;
    private HoverTargetHelper hoverHelper = new HoverTargetHelper(this);
    /**
     * Last system-bar insets taken from onApplyWindowInsets; only its bottom is read, by
     * getBottomSystemInset.
     */
    private Rect curRect = new Rect();
    private int backgroundResId;
    /**
     * The four popup offsets use zero to mean "not set": a non-zero pop offset is applied as an
     * offset, otherwise a non-zero anchor offset or the style default is applied as an adjust.
     */
    private int popVerticalOffset;
    private int popHorizontalOffset;
    private int popVerticalAnchorOffset;
    private int popHorizontalAnchorOffset;
    private Drawable moreIcon;
    private int maxFontLevel;
    private MenuItemListener menuItemListener;
    private int popMaxWidth;
    private int popMinWidth;
    /**
     * Stays true until setMaxItems is called; after that, configuration changes no longer
     * recompute maxItemCount.
     */
    private boolean autoMaxItems = true;
    /**
     * Item limit for the bar. When allMenus holds more items than this, the bar shows maxItemCount
     * - 1 items plus the "more" entry.
     */
    private int maxItemCount;
    /**
     * Copied from responsiveState.window just before the popup shows.
     */
    public int responsiveLevel;
    protected Context activity = null;
    /**
     * Every added item in order; visibleMenus and overflowMenus are rebuilt from it by
     * sortAndSplitMenus.
     */
    private List<MenuItem2> allMenus = new ArrayList<>();
    private List<MenuItem2> visibleMenus = new ArrayList<>();
    private List<MenuItem2> overflowMenus = new ArrayList<>();
    /**
     * Used as the adapter's single view type: 1 icon only, 2 title on the right, 3 title below;
     * any other value inflates the title-below layout.
     */
    private int itemLayoutUIMode = 3;
    private int iconOnlyLayoutRes = 0;
    private int titleBottomLayoutRes = 0;
    private int titleRightLayoutRes = 0;
    private int iconTintColor;
    private int titleTintColor;
    private ColorStateList iconTint;
    /**
     * Cleared by setMenuIconTint, so later theme, night-mode and dynamic-color refreshes no longer
     * overwrite iconTint; followTitleTint works the same way for titles.
     */
    private boolean followIconTint = true;
    private ColorStateList titleTint;
    private boolean followTitleTint = true;
    private String moreMenuTitle = null;
    /**
     * When false, getBottomSystemInset returns 0 and the bar ignores system-bar insets.
     */
    private boolean fitSystemBarHeight;
    private boolean avoidSystemBar;
    /**
     * Lower bound for the bottom inset of the immersive type in gesture mode, applied when
     * avoidSystemBar and the immersive style are both in effect.
     */
    private int defaultSystemBarHeight;
    /**
     * Gap placed before every visible item except the first; it reaches the adapter only through
     * updateData.
     */
    private int itemSpace = 0;
    /**
     * True when allMenus has more items than maxItemCount; decides whether the "more" entry and
     * the popup exist.
     */
    private boolean overflowEnabled = false;
    private int menuChoiceMode = 0;
    private ResponsiveState2 responsiveState;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean useLandStyleWhenLand = false;
    private boolean showPopItemIcon = true;
    private int popupAnimationStyle = 0;
    private Drawable popupBackground = null;
    private int itemPaddingStart = 0;
    private int itemPaddingEnd = 0;
    private int cornerRadius = 0;
    private int immersiveCornerRadius = 0;
    private boolean filletEnable = true;
    /**
     * 0 is the floating type with all four corners rounded; 1 is the immersive type, with only the
     * top corners rounded and the bottom inset padded inside the container.
     */
    private int linearMenuType = VLinearMenuStyleUtils.getZero();
    private int dimLayerEndColorRes = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;
    /**
     * Set by computeItemWidth when the minimum item widths do not fit; it gates the scroll-driven
     * dim-layer updates and the overscroll on both edges.
     */
    private boolean dimLayerVisible = false;
    private int materialUIMode;
    private boolean applyGlobalTheme = false;
    private boolean supportCustomBackgroundBlur;
    private Drawable customBackground;
    private BlurConfig blurParams = new BlurConfig();
    /**
     * Result of the last blur callback; setVLinearMenuViewBlureAlpha changes the blur alpha only
     * while this is true.
     */
    private boolean blurSuccess = false;
    private boolean viewBlurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext());
    private boolean cardStyle = false;
    /**
     * While both are 0 the themed colors are used; if either is non-zero, both override values
     * replace the solid and stroke colors.
     */
    private int overrideSolidColor = 0, overrideStrokeColor = 0;
    private boolean followConfigurationNightMode = true;
    /**
     * Visibility last delivered to onVisibilityChanged, which can differ from getVisibility when
     * an ancestor is hidden; resetElevationShadow reads it.
     */
    private int dispatchVisibility = View.VISIBLE;

    public VLinearMenuView(Context context) {
        this(context, null);
    }

    /**
     * Order matters here: romVersion, the global-theme flag and responsiveState feed
     * parseAttributes, and parseAttributes supplies backgroundResId and the radii that initViews
     * uses. The hover helper needs the RecyclerView that initViews inflates.
     */
    public VLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.VLinearMenu_Widget);
        VLogUtils.i("VLinearMenuView", "VLinearMenuView: vlinearmenu_5.1.0.4-Mon PM 2024-12-30 20:50:24.038 CST +0800");
        activity = context;
        // Must be set before parseAttributes, which passes it to the icon and text color lookups.
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        applyGlobalTheme = isGlobalThemeApplied();
        responsiveState = ResponsiveUtils.getResponsiveState(activity);
        maxItemCount = VLinearMenuStyleUtils.getMaxItemCount(context,responsiveState);
        avoidSystemBar = VLinearMenuStyleUtils.isSupported(activity);
        defaultSystemBarHeight = VResUtils.getDimensionPixelSize(
                        activity, R.dimen.torviria_vlinearmenu_default_adaptersystembar_height_rom13_5);
        // Runs before initViews because the container background is built from backgroundResId and
        // the dim gradient uses the corner radii read here.
        parseAttributes(attrs, 0, R.style.VLinearMenu_Widget);
        initViews();
        // Seeds the value with this view's own visibility until the first onVisibilityChanged
        // arrives.
        dispatchVisibility = getVisibility();
        hoverHelper.setRecyclerView(recyclerView);
        hoverHelper.bindHoverTarget();
        viewAnimationManager = new MenuItemAnimator(this);
        viewAnimationManager.setHoverHelper(hoverHelper);
        VReflectionUtils.setNightMode(this, 0);
        VThemeIconUtils.setSystemColorOS4(activity, followSystemColor, this);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.4");
        VViewUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件，避免穿透到下层视图
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turns clipping off on the parent, on this view and on the container, so the container's
        // shadow and anything drawn outside a child's bounds are not cut off.
        VViewUtils.setClipChildrenClipToPadding(getParent(), false);
        VViewUtils.setClipChildrenClipToPadding(this,false);
        VViewUtils.setClipChildrenClipToPadding(recyclerViewContainer,false);
        // Recomputes the minimum height and the container's maximum width now that the view is
        // attached.
        updateMaxSize(linearMenuType);
        refreshFitSystemBar();
        // Removed again in onDetachedFromWindow; each attach adds exactly one registration.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        attachHoverEffect();
    }

    @Override
    public void doFrame(long l) {
        resetElevationShadow();
    }

    @Override
    public void onGlobalLayout() {
        // Schedules doFrame after each layout pass. resetElevationShadow skips the work when the
        // container rect has not changed, so repeated layouts cost little. The delay comes from
        // getRefreshShadowDelay, which subclasses may override.
        Choreographer.getInstance().postFrameCallbackDelayed(this,getRefreshShadowDelay());
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        detachHoverEffect();
        super.onDetachedFromWindow();
    }


    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets onWindowInsets = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer();
        sb.append("fitSystemBarHeight  = " + fitSystemBarHeight + ";");
        sb.append("avoidanceBar  = " + avoidSystemBar + ";");
        sb.append("linearMenuType  = " + linearMenuType + ";");
        sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
        sb.append("curRect  = " + curRect + ";");
        Rect toSystemBar = new Rect();
        // From API 30 only navigation-bar insets are taken. On API 29 and below the whole
        // system-window insets are used, so the top can include the status bar; only the bottom is
        // read later.
        if (Build.VERSION.SDK_INT >= 30) {
            Insets systemBar = onWindowInsets.getInsets(WindowInsets.Type.navigationBars());
            toSystemBar.set(systemBar.left, systemBar.top, systemBar.right, systemBar.bottom);
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                Insets systemWindowInsets = onWindowInsets.getSystemWindowInsets();
                toSystemBar.set(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right, systemWindowInsets.bottom);
            } else {
                toSystemBar.set(onWindowInsets.getSystemWindowInsetLeft(), onWindowInsets.getSystemWindowInsetTop(), onWindowInsets.getSystemWindowInsetRight(), onWindowInsets.getSystemWindowInsetBottom());
            }
        }
        sb.append("toRect  = " + toSystemBar + ";");
        VLogUtils.i("VLinearMenuView", "onApplyWindowInsets: sb = " + sb);
        // Relayout is requested only on change, so an unchanged inset dispatch does not start
        // another measure. For example, a 48px gesture bar gives curRect (0,0,0,48) once, and
        // later identical dispatches do nothing.
        if (!curRect.equals(toSystemBar)) {
            curRect.set(toSystemBar);
            requestLayout();
        }
        return onWindowInsets;
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBaselineAligned(false);
        LayoutInflater.from(activity).inflate(R.layout.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);
        recyclerViewContainer = (VLinearMenuMaxWidthLayout) findViewById(R.id.vlinearmenuview_recyclerview_container);
        recyclerView = findViewById(R.id.vlinearmenuview_recyclerview);
        // The list itself reports an empty class name and no click action; each item root is
        // announced as a Button in onBindViewHolder instead.
        recyclerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        });
        setupRecyclerView();
        dimLayerView = findViewById(R.id.vlinearmenuview_dim_layer);
        nestedScrollLayout = findViewById(R.id.vlinearmenuview_nested_scroll_layout);
        // Needs dimLayerView, found just above, because setDimLayerGradient sets the gradient as
        // that view's background.
        setDimLayerEndColor(dimLayerEndColorRes);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Does nothing unless the last item-width pass found that the items overflow the
                // available width.
                if (!dimLayerVisible) {
                    return;
                }
                boolean canScroll;
                // In RTL the trailing edge is on the left, so scroll direction -1 is checked; in
                // LTR it is +1. The overlay stays until no further scroll is possible toward that
                // edge.
                if (VDisplayUtils.isRtl(activity)) {
                    canScroll = VLinearMenuView.this.recyclerView.canScrollHorizontally(-1);
                } else {
                    canScroll = VLinearMenuView.this.recyclerView.canScrollHorizontally(1);
                }
                setDimLayerViewVisiable(canScroll ? View.VISIBLE : View.GONE);
                // Posted so the container relayout runs after this scroll callback returns rather
                // than inside it.
                recyclerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewContainer.requestLayout();
                    }
                });
            }
        });
        uiMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // A change in width only re-binds all items, because each bind recomputes item widths from
        // the container's measured width; height-only changes are ignored.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect oldRect = (new Rect(oldLeft, oldTop, oldRight, oldBottom));
                Rect newRect = (new Rect(left, top, right, bottom));
                if (oldRect.width() == newRect.width()) {
                    return;
                }
                if (menuAdapter == null) {
                    return;
                }
                menuAdapter.notifyDataSetChanged();
            }
        });
        // Goes through setBackgroundFinal, so the drawable lands on the container while this view
        // keeps a null background.
        setBackgroundFinal(VLinearMenuUtils.createBackground(this, backgroundResId));
    }

    private void setDimLayerViewVisiable(int visiable) {
        VViewUtils.setVisibility(dimLayerView, visiable);
        // Overscroll on both edges follows dimLayerVisible, whatever visibility value is passed.
        nestedScrollLayout.setLeftOverScrollEnable(dimLayerVisible);
        nestedScrollLayout.setRightOverScrollEnable(dimLayerVisible);
    }

    private void parseAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Unset attributes fall back to the VLinearMenu_Widget style and then to the dimension and
        // layout defaults named in each lookup.
        TypedArray typedArray = activity.obtainStyledAttributes(attrs, R.styleable.VLinearMenuView, defStyleAttr, defStyleRes);
        useLandStyleWhenLand = typedArray.getBoolean(R.styleable.VLinearMenuView_isUseLandStyleWhenOrientationLand, false);
        fitSystemBarHeight = typedArray.getBoolean(R.styleable.VLinearMenuView_isLinearMenuViewFitSystemBarHeight, false);
        cardStyle = typedArray.getBoolean(R.styleable.VLinearMenuView_vIsCardStyle, false);
        linearMenuType = typedArray.getInt(R.styleable.VLinearMenuView_vLinearMenuType, linearMenuType);
        iconOnlyLayoutRes = typedArray.getResourceId(R.styleable.VLinearMenuView_icon_only_itemLayout, R.layout.torviria_vlinearmenu_icon_only_item_rom13_5);
        titleBottomLayoutRes = typedArray.getResourceId(R.styleable.VLinearMenuView_title_buttom_itemLayout, R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5);
        titleRightLayoutRes = typedArray.getResourceId(R.styleable.VLinearMenuView_title_right_itemLayout, R.layout.torviria_vlinearmenu_title_right_item_rom13_5);
        int defaultBackgroundRes = R.drawable.torviria_vlinearmenu_background_rom13_5;
        backgroundResId = typedArray.getResourceId(R.styleable.VLinearMenuView_android_background, defaultBackgroundRes);
        // Both tint values are color resource ids; resolveIconColorList turns them into state
        // lists and yields null when the id is not usable.
        iconTintColor = VLinearMenuUtils.getIconNormalColor(activity, romVersion, typedArray.getResourceId(R.styleable.VLinearMenuView_menuItemIconTint, 0));
        titleTintColor = VLinearMenuUtils.getTextNormalColor(activity, romVersion, typedArray.getResourceId(R.styleable.VLinearMenuView_menuItemTitleTint, 0));
        iconTint = resolveIconColorList(activity, iconTintColor);
        titleTint = resolveIconColorList(activity, titleTintColor);
        int itemSpaceDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_item_space_rom13_5);
        // getDimension returns float pixels; the cast drops the fraction, so 12.7px becomes 12.
        itemSpace = (int) typedArray.getDimension(R.styleable.VLinearMenuView_vitemSpace, itemSpaceDefault);
        int paddingStartDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        itemPaddingStart = (int) typedArray.getDimension(R.styleable.VLinearMenuView_paddingStart, paddingStartDefault);
        int paddingEndDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);
        itemPaddingEnd = (int) typedArray.getDimension(R.styleable.VLinearMenuView_paddingEnd, paddingEndDefault);
        moreIcon = typedArray.getDrawable(R.styleable.VLinearMenuView_iconmore);
        int popMaxWidthDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5);
        popMaxWidth = (int) typedArray.getDimension(R.styleable.VLinearMenuView_pop_maxPopWidth, popMaxWidthDefault);
        int popMinWidthDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5);
        popMinWidth = (int) typedArray.getDimension(R.styleable.VLinearMenuView_pop_minPopWidth, popMinWidthDefault);
        int popVerticalOffsetDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5);
        popVerticalOffset = (int) typedArray.getDimension(R.styleable.VLinearMenuView_pop_verticalOffset, popVerticalOffsetDefault);
        int popHorizontalOffsetDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5);
        popHorizontalOffset = (int) typedArray.getDimension(R.styleable.VLinearMenuView_pop_horizontalOffset, popHorizontalOffsetDefault);
        popupBackground = typedArray.getDrawable(R.styleable.VLinearMenuView_pop_Background);

        filletEnable = typedArray.getBoolean(R.styleable.VLinearMenuView_filletEnable, true);
        // With fillet enabled, the radius follows the system fillet level among four dimens and
        // the cornerRadius attribute is ignored; otherwise the attribute applies, defaulting to
        // the level-1 dimen.
        if (filletEnable) {
            int padR = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5);
            cornerRadius = VResUtils.getDimensionPixelSize(activity, padR);
        } else {
            int cornerRadiusDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5);
            cornerRadius = (int) typedArray.getDimension(R.styleable.VLinearMenuView_cornerRadius, cornerRadiusDefault);
        }
        immersiveCornerRadius = VLinearMenuStyleUtils.getCornerRadius(activity);

        // The older canSelect flag only chooses the default: true means single choice (1). An
        // explicit menuChoiceMode attribute still wins.
        boolean canSelectMode = typedArray.getBoolean(R.styleable.VLinearMenuView_canSelect, false);
        int defaultMode = canSelectMode ? 1 : 0;
        menuChoiceMode = typedArray.getInt(R.styleable.VLinearMenuView_menuChoiceMode, defaultMode);
        int defaultMaxFontLevel = VLinearMenuStyleUtils.getColumnCount(activity,responsiveState);
        maxFontLevel = typedArray.getInteger(R.styleable.VLinearMenuView_maxFontLevel, defaultMaxFontLevel);

        // Recycled before the global-theme step, which uses only the already resolved resource
        // ids.
        typedArray.recycle();
        // Under a global theme, icons and titles share one state list built from the theme's menu
        // text color, with a 30 percent alpha variant for the other states.
        if (applyGlobalTheme) {
            iconTintColor = VGlobalThemeUtils.getGlobalIdentifier(activity, iconTintColor, true, "text_menu_color");
            titleTintColor = VGlobalThemeUtils.getGlobalIdentifier(activity, this.titleTintColor, true, "text_menu_color");
            int color = VResUtils.getColor(activity, iconTintColor);
            int colorAlpha = VViewUtils.colorPlusAlpha(color, 0.3f);
            iconTint = VViewUtils.generateStateListColors(colorAlpha, colorAlpha, color);
            titleTint = iconTint;
        }
    }

    public void setFitSystemBarHeight(boolean enable) {
        fitSystemBarHeight = enable;
        refreshFitSystemBar();
    }

    public void refreshFitSystemBar() {
        // When disabled, a relayout is enough because getBottomSystemInset then returns 0. When
        // enabled, the root insets are re-dispatched so onApplyWindowInsets refreshes curRect;
        // before attach there are no root insets and nothing happens.
        if (!fitSystemBarHeight) {
            requestLayout();
            return;
        }
        View decorView = getRootView();
        if (decorView == null) {
            return;
        }
        WindowInsetsCompat compat = ViewCompat.getRootWindowInsets(decorView);
        if (compat == null) {
            return;
        }
        ViewCompat.dispatchApplyWindowInsets(decorView, compat);
    }

    public void setUseLandStyleWhenOrientationLand(boolean isUse) {
        if (useLandStyleWhenLand == isUse) {
            return;
        }
        useLandStyleWhenLand = isUse;
        // Rebuilt because the immersive-style decision and the item sizes depend on this flag.
        rebuildMenu();
    }


    private static ColorStateList resolveIconColorList(Context context, int colorRes) {
        if (!VResUtils.isAvailableResId(colorRes)) {
            return null;
        }
        return createStateListColors(VResUtils.getColor(context, colorRes));
    }

    private static ColorStateList createStateListColors(int color) {
        // Builds a five-entry state list that alternates the full color with a 30 percent alpha
        // copy.
        return VViewUtils.generateStateListColors(color
                , VViewUtils.colorPlusAlpha(color, 0.3f)
                , color, VViewUtils.colorPlusAlpha(color, 0.3f), color);
    }

    public void setNightModeFollowConfigurationChange(boolean follow) {
        // When false, onConfigurationChanged no longer refreshes colors on a night-mode change;
        // the system-color and size updates still run.
        followConfigurationNightMode = follow;
    }


    /**
     * 恢复默认颜色
     */
    @Override
    public void setViewDefaultColor() {
        // Reloads the background, the dim gradient and whichever tints still follow the theme from
        // the stored resource ids. Popup icons are retinted in place, and item views pick up the
        // new tints on their next bind.
        applyBackgroundColors();
        setDimLayerEndColor(dimLayerEndColorRes);
        if (followIconTint) {
            iconTint = resolveIconColorList(activity, iconTintColor);
            applyPopupTint(popupWindow, iconTint);
        }
        if (followTitleTint) {
            titleTint = resolveIconColorList(activity, titleTintColor);
        }

    }

    /**
     * 设置我的动态色彩
     */
    @Override
    public void setMyDynamicColor() {
        // Uses the neutral dynamic palette: tone 10 for content, 99 for the background and 95 for
        // the stroke. The dim gradient runs from fully transparent to the background tone so the
        // fade blends into it.
        int onContainerColor = VThemeIconUtils.getMyDynamicColorByType(activity, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int container = VThemeIconUtils.getMyDynamicColorByType(activity, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99);
        int primaryContainer = VThemeIconUtils.getMyDynamicColorByType(activity, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);
        setRoundBackgroundColor(container, primaryContainer);
        setDimLayerGradient(0, container);
        if (followIconTint) {
            iconTint = createStateListColors(onContainerColor);
            applyPopupTint(popupWindow, iconTint);
        }
        if (followTitleTint) {
            titleTint = createStateListColors(onContainerColor);
        }
    }

    /**
     * 设置夜间模式下的动态色彩
     */
    @Override
    public void setMyDynamicColorNightMode() {
        // In night mode the stroke is tone 90 at 20 percent alpha, the background comes from the
        // style utilities, and the dim gradient ends at the configured end color.
        int onContainerColor = VThemeIconUtils.getMyDynamicColorByType(activity, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int backgroundColor = VLinearMenuStyleUtils.getBackgroundColor(this);
        int container = VResUtils.getColor(getContext(),backgroundColor);
        int primaryContainer = VThemeIconUtils.getMyDynamicColorByType(activity, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int primaryContainerWith20AlphaColor = VViewUtils.colorPlusAlpha(primaryContainer,0.2f);
        setRoundBackgroundColor(container, primaryContainerWith20AlphaColor);
        setDimLayerGradient(0, VResUtils.getColor(activity, dimLayerEndColorRes));
        if (followIconTint) {
            iconTint = createStateListColors(onContainerColor);
            applyPopupTint(popupWindow, iconTint);
        }
        if (followTitleTint) {
            titleTint = createStateListColors(onContainerColor);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshed first because the item limit, sizes and radius below all read responsiveState.
        responsiveState = ResponsiveUtils.getResponsiveState(activity);
        int currentMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if (followConfigurationNightMode && uiMode != currentMode) {
            uiMode = currentMode;
            setDimLayerEndColor(dimLayerEndColorRes);
            applyBackgroundColors();
            if (followIconTint) {
                iconTint = resolveIconColorList(activity, iconTintColor);
                applyPopupTint(popupWindow, iconTint);
            }
            if (followTitleTint) {
                titleTint = resolveIconColorList(activity, titleTintColor);
            }
        }
        // Re-evaluates the system color mode after the defaults above, so a dynamic-color callback
        // can override the colors just set.
        VThemeIconUtils.setSystemColorOS4(activity, followSystemColor, this);
        if (useLandStyleWhenLand) {
            updateMaxSize(linearMenuType);
        }
        // Rebuilds only when the responsive limit really changes, for example from 4 to 5 items
        // after a window resize.
        if (autoMaxItems) {
            int newMaxItemCount = VLinearMenuStyleUtils.getMaxItemCount(activity, responsiveState);
            if (newMaxItemCount != maxItemCount) {
                maxItemCount = newMaxItemCount;
                rebuildMenu();
            }
        }
        if (filletEnable) {
            // Only the floating type follows the system fillet level here; the immersive radius is
            // left as set.
            if (linearMenuType == 0) {
                int newCornerRadius = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5);
                int newFinalCornerRadius = VResUtils.getDimensionPixelSize(activity, newCornerRadius);
                if (cornerRadius != newFinalCornerRadius) {
                    cornerRadius = newFinalCornerRadius;
                    updateCornerRadius();
                }
            }
        }
        // Posted so the layout manager and adapter are re-attached after this configuration
        // dispatch, which also re-shows an open popup on a moved anchor.
        post(new Runnable() {
            @Override
            public void run() {
                setupRecyclerView();
            }
        });
    }

    private static void applyPopupTint(VListPopupWindow popup, ColorStateList tint) {
        if (popup == null) {
            return;
        }
        List<VDropDownListItem> items = popup.getItems();
        for (int i = 0; i < VCollectionUtils.size(items); i++) {
            VDropDownListItem item = VCollectionUtils.getItem(items, i);
            // SRC_IN keeps each icon's shape and alpha and replaces its color with the tint.
            VViewUtils.tintDrawableColor(item.getLeftIcon(), tint, PorterDuff.Mode.SRC_IN);
            VViewUtils.tintDrawableColor(item.getRightIcon(), tint, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is raised to cover the minimum height plus the bottom inset before
        // LinearLayout measures, and each measure also schedules a hover-target update.
        int temHeightMeasureSpec = adjustHeightMeasureSpec(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, temHeightMeasureSpec);
        attachHoverEffect();
    }

    /**
     * Padding is set during measure. The immersive type (1) puts the inset at the bottom of the
     * container, so its background reaches under the bar; other types pad this view instead. For
     * example, minimum height 56 plus inset 48 against an AT_MOST 80 spec gives AT_MOST 104.
     */
    private int adjustHeightMeasureSpec(int heightMeasureSpec) {
        int finalHeightSize = getSuggestedMinimumHeight();
        int gestureMode = VNavigationBarUtils.getGestureMode(activity);
        int bottomSystemInset = getBottomSystemInset(gestureMode);
        finalHeightSize += bottomSystemInset;
        if (linearMenuType == 1) {
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            VViewUtils.setPaddingRelative(recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomSystemInset);
        } else {
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomSystemInset);
            VViewUtils.setPaddingRelative(recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(heightMeasureSpec), finalHeightSize), MeasureSpec.getMode(heightMeasureSpec));
    }

    private int getBottomSystemInset(int gestureMode) {
        if (!fitSystemBarHeight) {
            return 0;
        }
        // Every branch yields curRect.bottom except one. For the immersive type in gesture mode,
        // with avoidance and immersive style on, the result is raised to the default height: a
        // bottom inset of 0 and a default of 24 gives 24.
        int bottomInset = curRect.bottom;
        if (linearMenuType == 1) {
            if (gestureMode > 0) {
                if (avoidSystemBar && shouldUseImmersiveStyle()) {
                    bottomInset = Math.max(curRect.bottom, defaultSystemBarHeight);
                }
            } else if (gestureMode == 0) {
                bottomInset = curRect.bottom;
            }
        } else if (linearMenuType == 0) {
            if (gestureMode > 0) {
                bottomInset = curRect.bottom;
            } else if (gestureMode == 0) {
                bottomInset = curRect.bottom;
            }
        }
        return bottomInset;
    }

    public void setAdapterSystemBavigationBar(boolean isWholeAvoid) {
        // Only the immersive-type gesture-mode case in getBottomSystemInset reads this flag.
        avoidSystemBar = isWholeAvoid;
        requestLayout();
    }


    /**
     * 根据菜单类型调整菜单的最小高度和最大宽度
     */
    private void updateMaxSize(int orientation) {
        // The parameter receives linearMenuType. The minimum height goes on the RecyclerView,
        // while the width cap goes on the container, which limits how wide the bar can grow.
        int menuHeight = VLinearMenuStyleUtils.getMenuHeight(activity, responsiveState, orientation, shouldUseImmersiveStyle());
        VViewUtils.setMinimumHeight(recyclerView, menuHeight);
        int itemWidth = calculateMenuWidth(orientation);
        calculateMenuWidth(itemWidth);
        recyclerViewContainer.setMaximumWidth(itemWidth);
        recyclerViewContainer.requestLayout();
    }


    private int calculateMenuWidth(int linearMenuType) {
        // A negative width from the style utilities is passed through unchanged, like every early
        // return below.
        int itemWidth = VLinearMenuStyleUtils.getMenuWidth(activity, responsiveState, linearMenuType, VCollectionUtils.size(visibleMenus));
        if (itemWidth < 0) {
            return itemWidth;
        }
        if (menuItemMinWidth > 0) {
            return itemWidth;
        }

        int paddingStartDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int paddingEndDefault = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);
        int paddingStart = activity.getResources().getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);

        int paddingEnd = activity.getResources().getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);
        int finalPaddingStart = paddingStartDefault;
        int finalPaddingEnd = paddingEndDefault;
        // The correction applies only when the item paddings equal the defaults, read either as
        // pixel size or as pixel offset, and when the limit still matches the responsive default.
        if ((itemPaddingStart != finalPaddingStart || itemPaddingEnd != finalPaddingEnd) && (paddingStart != itemPaddingStart || paddingEnd != itemPaddingEnd)) {
            return itemWidth;
        }
        int maxItemCount = VLinearMenuStyleUtils.getMaxItemCount(activity, responsiveState);
        if (maxItemCount != this.maxItemCount) {
            return itemWidth;
        }
        int itemMinPx = VLinearMenuStyleUtils.getMinItemWidth(activity, menuItemMinWidth, responsiveState);
        int itemCount = this.maxItemCount;
        int itemSize = itemMinPx * itemCount;
        int requiredPx = itemSize + paddingStartDefault + paddingEndDefault;
        // Allows up to one pixel per item of shortfall. With a 72px minimum, 5 items and 12+12
        // padding, 384px is needed, so 381 becomes 384; 370 is 14px short and stays as is.
        int delta = itemWidth - requiredPx;
        // 每项最多容忍1px的误差
        if (delta < 0 && Math.abs(delta) < itemCount * 1) {
            itemWidth -= delta;
        }
        return itemWidth;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Re-applies the corners after inflation, when the container and its background exist.
        updateCornerRadius();
    }

    /**
     * 设置滚动到最左边/最右边后出现的渐变结束色
     *
     * @param dimLayerEndColorRes
     */
    public void setDimLayerEndColor(int dimLayerEndColorRes) {
        this.dimLayerEndColorRes = dimLayerEndColorRes;
        // Starts from transparent white so the gradient fades in toward the end color.
        setDimLayerGradient(0x00ffffff, VResUtils.getColor(activity, dimLayerEndColorRes));
    }


    @Deprecated
    public void setMode(int uiMode) {
        setItemLayoutUIMode(uiMode);
    }


    /**
     * 设置菜单项的布局样式：1 仅图标，2 标题在右，3 标题在下。
     *
     * @param mode 布局样式
     */

    public void setItemLayoutUIMode(int mode) {
        // Only stores the mode; it reaches the adapter on the next rebuildMenu or
        // setLinearMenuType.
        if (itemLayoutUIMode == mode) {
            return;
        }
        this.itemLayoutUIMode = mode;
    }

    @Deprecated
    public void setCornerRadius(int radius) {
        setFloatCornerRadius(radius);
    }
    /**
     * 设置圆角半径
     *
     * @param radius 圆角半径
     */
    public void setFloatCornerRadius(int radius) {
        // Stored for any type, but updateCornerRadius uses it only when linearMenuType is 0.
        if (cornerRadius == radius) {
            return;
        }
        cornerRadius = radius;
        updateCornerRadius();
    }

    /**
     * 设置沉浸式圆角半径
     *
     * @param radius
     */
    public void setImersiveCornerRadius(int radius) {
        if (immersiveCornerRadius == radius) {
            return;
        }
        immersiveCornerRadius = radius;
        updateCornerRadius();
    }

    public void setCardStyle(boolean isCardStyle) {
        if (cardStyle == isCardStyle) {
            return;
        }
        cardStyle = isCardStyle;
        // Card style is read by the style utilities when they choose the background and stroke
        // colors.
        applyBackgroundColors();
    }

    public boolean getCardStyle() {
        return cardStyle;
    }

    /**
     * 背景背景资源ID
     *
     * @param resId drawable id
     */
    @Override
    public void setBackgroundResource(int resId) {
        // Records the id so isDefaultBackground stays accurate; the framework call then passes the
        // drawable through the overridden setBackground into the blur path.
        backgroundResId = resId;
        super.setBackgroundResource(resId);
    }

    /**
     * 设置内容RecyclerView的可见性
     *
     * @param visibilityMode View.VISIBLE or View.GONE or View.INVISIBLE
     */
    public void setContentLayoutVisibility(int visibilityMode) {
        VViewUtils.setVisibility(recyclerView, visibilityMode);
    }

    /**
     * 获取内容RecyclerView的可见性
     *
     * @return 可见性mode
     */
    public int getContentLayoutVisibility() {
        return recyclerView.getVisibility();
    }

    public void setContentLayoutContainerVisibility(int visibilityMode) {
        VViewUtils.setVisibility(recyclerViewContainer, visibilityMode);
    }

    public int getContentLayoutContainerVisibility() {
        return recyclerViewContainer.getVisibility();
    }

    public BlurConfig getBlurParams() {
        // Created lazily because setBackground can run from the super constructor before field
        // initializers have assigned blurParams.
        if (blurParams == null) {
            blurParams = new BlurConfig();
        }
        return blurParams;
    }

    /**
     * 设置自定义背景
     *
     * @param customBackground
     */
    public void setCustomLinearMenuViewBackground(Drawable customBackground) {
        // A non-null custom background makes isDefaultBackground false, which stops the themed
        // color and corner updates; the drawable is then used as the fallback if blur fails.
        this.customBackground = customBackground;
        applyBlurBackground(this.customBackground);
    }

    public void setSuportCustomBackgroundBlur(boolean suportCustomBackgroundBlur) {
        if (suportCustomBackgroundBlur == this.supportCustomBackgroundBlur) {
            return;
        }
        // Applies again because this flag decides whether the themed blur colors are used.
        this.supportCustomBackgroundBlur = suportCustomBackgroundBlur;

        applyBlurBackground(getBackground());
    }

    /**
     * 可以设置VLinearMenuView的模糊透明度
     *
     * @param noBlurAplpha 模糊透明度，浮窗样式下固定为1
     */
    public void setVLinearMenuViewBlureAlpha(float noBlurAplpha) {
        // The floating type always uses alpha 1. The blur parameters and material alpha change
        // only after a successful blur, while the stroke alpha is set in either case; for example,
        // 0.6 on the immersive type sets both to 0.6.
        if (getLinearMenuType() == 0) {
            noBlurAplpha = 1f;
        }
        if (blurParams.getBlurAlpha() == noBlurAplpha) {
            return;
        }
        if (blurSuccess) {
            blurParams.setBlurAlpha(noBlurAplpha);
            VBlurUtils.setMaterialAlpha(recyclerViewContainer, noBlurAplpha);
        }
        logBackgroundState("setVLinearMenuViewBlureAlpha", getBackground());
        setStrokeAlpha(noBlurAplpha);
    }

    public void setVLinearMenuViewBlureContentType(int blurContentType) {
        blurParams.setContentType(blurContentType);
        applyBlurBackground(getBackground());
    }

    protected int getMaterialUIMode() {
        return materialUIMode;
    }

    public void setMaterialUIMode(int materialUIMode) {
        if (this.materialUIMode == materialUIMode) {
            return;
        }
        this.materialUIMode = materialUIMode;
        applyBlurBackground(getBackground());
    }

    private void applyBackgroundColors() {
        // Only the built-in rounded background is recolored; a custom background, a resource
        // change or a missing drawable leaves colors alone.
        if (!isDefaultBackground()) {
            return;
        }
        if (getBackground() == null) {
            return;
        }
        int strokeColorRes = VLinearMenuStyleUtils.getStrokeColor(this);
        setRoundBackgroundColor(VResUtils.getColor(activity, VLinearMenuStyleUtils.getBackgroundColor(this)), VResUtils.getColor(activity, strokeColorRes));
    }

    private void setRoundBackgroundColor(int backgroundColor, int strokeColor) {
        if (!isDefaultBackground()) {
            return;
        }
        VRoundedCornerDrawable drawable = getRoundedCornerDrawable(getBackground());
        if (drawable == null) {
            return;
        }
        // The overrides replace both colors as a pair whenever either one is non-zero.
        backgroundColor = this.overrideSolidColor == 0 && overrideStrokeColor == 0 ? backgroundColor : this.overrideSolidColor;
        strokeColor = this.overrideSolidColor == 0 && overrideStrokeColor == 0 ? strokeColor : this.overrideStrokeColor;
        VViewUtils.setRoundDrawableColor(drawable, backgroundColor, drawable.getStrokeWidth(), strokeColor);
        drawable.setHideStrokeFlag(linearMenuType == 0 ? 0 : 11);
        // The recolored drawable is set back on the container and blur is applied again, because
        // the blur callback may replace or fade the container background.
        setBackgroundFinal(drawable);
        applyBlurBackground(getBackground());
    }

    private void updateCornerRadius() {
        if (!isDefaultBackground()) {
            return;
        }
        VRoundedCornerDrawable drawable = getRoundedCornerDrawable(getBackground());
        if (drawable == null) {
            return;
        }
        float topRealCornerRadius;
        float bottomRealCornerRadius;
        int itemContainerRadius;
        // The floating type rounds all four corners with cornerRadius. The immersive type rounds
        // only the top: a radius of 24 gives 24, 24, 0, 0, and the container's G2 corners follow
        // the same pattern.
        if (linearMenuType == 0) {
            topRealCornerRadius = cornerRadius;
            bottomRealCornerRadius = cornerRadius;
            itemContainerRadius = cornerRadius;
        } else {
            topRealCornerRadius = immersiveCornerRadius;
            bottomRealCornerRadius = 0f;
            itemContainerRadius = immersiveCornerRadius;
        }
        VViewUtils.setCornerRadii(drawable, topRealCornerRadius, topRealCornerRadius, bottomRealCornerRadius, bottomRealCornerRadius);
        drawable.setHideStrokeFlag(linearMenuType == 0 ? 0 : 11);
        setBackgroundFinal(drawable);
        G2CornerUtil.setViewG2Corner(recyclerViewContainer, itemContainerRadius, topRealCornerRadius > 0, topRealCornerRadius > 0, bottomRealCornerRadius > 0, bottomRealCornerRadius > 0);
        applyBlurBackground(getBackground());
    }

    private static VRoundedCornerDrawable getRoundedCornerDrawable(Drawable background) {
        Drawable drawable = VViewUtils.getRoundDrawable(background);
        if (!(drawable instanceof VRoundedCornerDrawable)) {
            return null;
        }
        return (VRoundedCornerDrawable) drawable;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stored before the shadow refresh, which skips its work unless this value is VISIBLE.
        dispatchVisibility = visibility;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.i("VLinearMenuView", hashCode() + "-onVisibilityChanged: " +
                    "changedView = " + changedView + "; dispatchVisibility = " + dispatchVisibility + ";" +
                    "curView = " + getVisibility());
        }
        resetElevationShadow();
    }

    public int getDispatchVisibility() {
        return dispatchVisibility;
    }

    private Rect screenRect = new Rect();

    private Rect getScreenWidhtHeight() {
        // Computed once from the real display metrics, which include the system bars, and then
        // reused.
        if (!screenRect.isEmpty()) {
            return screenRect;
        }
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        return screenRect;
    }


    private Rect lastShadowRect = new Rect();

    /**
     * 刷新阴影
     */
    public void resetElevationShadow() {
        // Bails out while detached, hidden or before the container exists, logging the calling
        // method's name from the stack trace.
        if (recyclerViewContainer == null || !isAttachedToWindow() || getDispatchVisibility() != View.VISIBLE) {
            StringBuffer sb = new StringBuffer();
            sb.append("mRecyclerViewContainer = " + recyclerViewContainer + ";");
            sb.append("isAttachedToWindow = " + isAttachedToWindow() + ";");
            sb.append("getDispatchVisibility = " + getDispatchVisibility() + ";");
            sb.append(new Exception().getStackTrace()[1].getMethodName());
            VLogUtils.i("VLinearMenuView", hashCode() + "-resetElevationShadow: " + sb);
            return;
        }
        View container = recyclerViewContainer;
        Rect curGlobalVisibleRect = new Rect();
        boolean isGlobalVisibleRect = container.getGlobalVisibleRect(curGlobalVisibleRect);
        if (VLogUtils.sIsDebugOn) {
            StringBuffer sb = new StringBuffer();
            sb.append("【" + "curGlobalVisibleRect  = " + curGlobalVisibleRect + ";");
            sb.append("isGlobalVisibleRect  = " + isGlobalVisibleRect + ";");
            sb.append("equals  = " + lastShadowRect.equals(curGlobalVisibleRect) + ";" + "】");
            VLogUtils.e("VLinearMenuView", hashCode() + "-resetElevationShadow: sb = " + sb);
        }
        // When the container has no visible area, half the screen is used as the rect: a 1080x2400
        // display gives (0,0,540,1200).
        if (!isGlobalVisibleRect || curGlobalVisibleRect.width() == 0 || curGlobalVisibleRect.height() == 0) {
            Rect fullRect = getScreenWidhtHeight();
            curGlobalVisibleRect.set(0, 0, fullRect.width() / 2, fullRect.height() / 2);
        }
        if (curGlobalVisibleRect.width() > 0 && curGlobalVisibleRect.height() > 0) {
            // The light source is recomputed only when the rect moves or resizes, so repeated
            // frame callbacks after a layout usually return here.
            if (lastShadowRect.equals(curGlobalVisibleRect)) {
                return;
            }
            lastShadowRect.set(curGlobalVisibleRect);
            int[] lightSource = new int[]{curGlobalVisibleRect.left, curGlobalVisibleRect.top};

            float[] shadowRange = VLinearMenuStyleUtils.getShadowRange();
            boolean setLightSourceGeometry = ShadowUtils.setLightSourceGeometry(container, lightSource[0], lightSource[1], shadowRange[0], shadowRange[1]);
            float[] shadowAlphas = VLinearMenuStyleUtils.getShadowAlphas(activity, romVersion, linearMenuType);
            float ambientAlpha = shadowAlphas[0];
            float diffuseAlpha = shadowAlphas[1];
            boolean setLightSourceAlpha = ShadowUtils.setLightSourceAlpha(container, ambientAlpha, diffuseAlpha);
            // If either light-source call fails, the code falls back to the default elevation and,
            // on API 28 and above, a style-chosen spot shadow color; otherwise the shadow color is
            // reset and the style's shadow offset is used as elevation.
            if (!setLightSourceGeometry || !setLightSourceAlpha) {
                int defaultElevation = VResUtils.getDimensionPixelSize(activity, R.dimen.torviria_vlinearmenu_elevation_rom13_5);
                ShadowUtils.setElevationValue(container, defaultElevation);
                if (Build.VERSION.SDK_INT >= 28) {
                    container.setOutlineSpotShadowColor(VLinearMenuStyleUtils.getSpotShadowColor(activity, romVersion, linearMenuType));
                }
            } else {
                ShadowUtils.resetShadowColor(container);
                int defaultShadow = VLinearMenuStyleUtils.getShadowOffset(activity, romVersion, linearMenuType);
                ShadowUtils.setElevationValue(container, defaultShadow);

                container.invalidate();
            }
        }
    }

    public ViewGroup getRecyclerViewContainer() {
        return recyclerViewContainer;
    }

    private void setBackgroundFinal(Drawable drawable) {
        // Calls super directly so the overridden setBackground, which goes into the blur path, is
        // not entered again. The null check covers calls made before initViews assigns the
        // container.
        super.setBackground(null);// 背景实际绘制在容器上
        if (recyclerViewContainer != null) {
            recyclerViewContainer.setBackground(drawable);
        }
    }


    public void setViewBlurEnabled(boolean blurEnabled) {
        this.viewBlurEnabled = blurEnabled;
        if (!blurEnabled) {
            // A negative solid alpha leaves the fill untouched, so disabling blur only restores an
            // opaque stroke before the colors are re-applied.
            setBlurAlphas(-1f, 1f);
        }
        applyBackgroundColors();
    }


    @Override
    public void setBackground(Drawable background) {
        // Every background change, including the framework's, goes through the blur path, which
        // puts the drawable or its faded form on the container.
        applyBlurBackground(background);
    }

    @Override
    public Drawable getBackground() {
        // Returns the container's drawable, so callers see what is actually drawn; null until
        // initViews has run.
        if (recyclerViewContainer == null) {
            return null;
        }
        return recyclerViewContainer.getBackground();
    }

    private void applyBlurBackground(Drawable background) {
        // Shape 1 for the floating type and 0 otherwise. The blur corners match
        // updateCornerRadius: all corners for the floating type, top corners only for the
        // immersive type.
        int shape = linearMenuType == 0 ? 1 : 0;
        BlurCornerParams blurCornerParams = null;
        if (linearMenuType == 0) {
            blurCornerParams = new BlurCornerParams(cornerRadius);
        } else {
            blurCornerParams = new BlurCornerParams(immersiveCornerRadius, immersiveCornerRadius, 0f, 0f);
        }
        getBlurParams().setBlurTarget(blurCornerParams);
        getBlurParams().setDitherMode(0);
        // The themed blur colors are used for the default background, or for a custom one when
        // custom-background blur is enabled; otherwise the negated flag asks for plain blur.
        boolean useSystemProductColorsBlur = isDefaultBackground() || supportCustomBackgroundBlur;
        VBlurUtils.setBlurEffect(recyclerViewContainer, shape, getBlurParams(),false, viewBlurEnabled, applyGlobalTheme, !useSystemProductColorsBlur, getMaterialUIMode(), new BlurResultCallback() {
            @Override
            public void onBlurResult(boolean isSuccess) {
                logBackgroundState("refreshBlurBackground", background);
                blurSuccess = isSuccess;
                // On failure the given background is shown as is, and it may be null.
                if (!blurSuccess) {
                    // 模糊失败时使用传入的背景
                    setBackgroundFinal(background);
                } else {
                    // On success the fill goes fully transparent so the blur shows through, and
                    // the stroke takes the blur alpha, capped at 1 for the immersive type and
                    // fixed at 1 for the floating type. A negative alpha counts as 1; for example,
                    // an immersive type with 0.8 gives stroke 0.8 and solid 0.
                    float blurAlpha = getBlurParams().getBlurAlpha();
                    blurAlpha = blurAlpha < 0 ? 1f : blurAlpha;
                    float solidAlpha = getLinearMenuType() == 1 ? Math.min(1.0f, blurAlpha) : 1.0f;
                    // If the container background is not a rounded drawable, it is replaced with a
                    // transparent color so only the blur remains visible.
                    if (!setBlurAlphas(solidAlpha, 0f)) {
                        setBackgroundFinal(new ColorDrawable(0));
                    }
                }
            }
        });
    }

    private void logBackgroundState(String tag, Drawable background1) {
        // Builds the state string only when debug logging is on.
        if (!VLogUtils.sIsDebugOn) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("isBlurSuccess  = " + blurSuccess + ";");
        sb.append("isViewBlurEnabled  = " + viewBlurEnabled + ";");
        sb.append("isApplyGlobalTheme  = " + applyGlobalTheme + ";");
        sb.append("isSuportCustomBackgroundBlur  = " + supportCustomBackgroundBlur + ";");
        sb.append("background  = " + VStringUtils.getObjectSimpleName(background1) + ";");
        sb.append("blurAlpha  = " + getBlurParams().getBlurAlpha() + ";");
        if (background1 instanceof VRoundedCornerDrawable) {
            VRoundedCornerDrawable drawable = (VRoundedCornerDrawable) background1;
            sb.append("strokeAlpha  = " + drawable.getStrokeAlphaPlus() + ";");
            sb.append("strokeHideFlag  = " + drawable.getHideStrokeFlag() + ";");
            sb.append("strokeWidth  = " + drawable.getStrokeWidth() + ";");
            sb.append("strokeColor  = " + Integer.toHexString(drawable.getStrokeColor().getDefaultColor()) + ";");
            sb.append("solidColor  = " + Integer.toHexString(drawable.getSolidColor().getDefaultColor()) + ";");
        }
        VLogUtils.d("VLinearMenuView", tag + ": sb = " + sb);
    }


    public boolean setBlurAlphas(float strokeAlpha, float solidAlpha) {
        // The solid alpha is applied first. If the background is not a rounded drawable, both
        // setters fail and the stroke is left alone; a negative alpha keeps the current value but
        // still counts as success.
        if (!setSolidAlpha(solidAlpha)) {
            return false;
        }
        return setStrokeAlpha(strokeAlpha);
    }


    public boolean setStrokeAlpha(float alpha) {
        Drawable drawable = VViewUtils.getRoundDrawable(getBackground());
        if (!(drawable instanceof VRoundedCornerDrawable)) {
            return false;
        }
        VRoundedCornerDrawable realDrawable = (VRoundedCornerDrawable) drawable;
        if (alpha >= 0) {
            realDrawable.setStrokeAlphaPlus(alpha);
        }
        return true;
    }


    public boolean setSolidAlpha(float alpha) {
        Drawable drawable = VViewUtils.getRoundDrawable(getBackground());
        if (!(drawable instanceof VRoundedCornerDrawable)) {
            return false;
        }
        VRoundedCornerDrawable realDrawable = (VRoundedCornerDrawable) drawable;
        if (alpha >= 0) {
            realDrawable.setSolidAlphaPlus(alpha);
        }

        return true;
    }

    boolean isDefaultBackground() {
        // True only for the built-in background resource with no custom drawable set; every color
        // and corner update checks this first.
        return backgroundResId == R.drawable.torviria_vlinearmenu_background_rom13_5 && customBackground == null;
    }


    private void setDimLayerGradient(int startColor, int endColor) {
        GradientDrawable shade = new GradientDrawable();
        // The radii array lists x and y for the top-left, top-right, bottom-right and bottom-left
        // corners. LTR rounds the right (trailing) corners, and RTL rounds the left ones and
        // reverses the gradient direction.
        float redius = linearMenuType == 0 ? cornerRadius : immersiveCornerRadius;
        if (VDisplayUtils.isRtl(activity)) {
            shade.setCornerRadii(new float[]{redius, redius, 0, 0, 0, 0, redius, redius});
            shade.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        } else {
            shade.setCornerRadii(new float[]{0, 0, redius, redius, redius, redius, 0, 0});
            shade.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        shade.setColors(new int[]{startColor, endColor});
        shade.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        dimLayerView.setBackground(shade);
    }

    /**
     * 设置标题文字的最大字号等级
     *
     * @param maxFontLevel
     */
    public void setMaxFontLevel(int maxFontLevel) {
        // The level is kept for every later bind and also applied at once to text views that items
        // already hold.
        this.maxFontLevel = maxFontLevel;
        if (VCollectionUtils.isEmpty(allMenus) || activity == null) {
            return;
        }
        for (int i = 0; i < VCollectionUtils.size(allMenus); i++) {
            MenuItem2 item = VCollectionUtils.getItem(visibleMenus, i);
            if (item == null) {
                continue;
            }
            TextView textView = item.getTextView();
            VFontSizeLimitUtils.resetFontsizeIfneeded(activity, textView, maxFontLevel);
        }
    }


    /**
     * 设置按钮图标的颜色，设置后不再跟随系统颜色。
     *
     * @param color
     */
    public void setMenuIconTint(ColorStateList color) {
        iconTint = color;
        followIconTint = false;
        if (VCollectionUtils.isEmpty(allMenus) || activity == null) {
            return;
        }
        for (int i = 0; i < VCollectionUtils.size(allMenus); i++) {
            MenuItem2 item = VCollectionUtils.getItem(visibleMenus, i);
            // Items that are not clickable are skipped here and get a null tint at bind.
            if (item == null || !item.isClickable()) {
                continue;
            }
            VViewUtils.setImageTintList(item.getButton(), iconTint);
        }
    }

    /**
     * 设置文字颜色的tint，颜色仅作用于文字，设置后不再跟随系统颜色。
     *
     * @param color
     */
    public void setMenuTitleTint(ColorStateList color) {
        titleTint = color;
        followTitleTint = false;
        if (VCollectionUtils.isEmpty(allMenus) || activity == null) {
            return;
        }
        for (int i = 0; i < VCollectionUtils.size(allMenus); i++) {
            MenuItem2 item = VCollectionUtils.getItem(visibleMenus, i);
            if (item == null || !item.isClickable()) {
                continue;
            }
            TextView textView = item.getTextView();
            VViewUtils.setTextColor(textView, titleTint);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int menuItemMinWidth) {
        // Changing it re-binds all items, so each width is recomputed from the new minimum.
        if (this.menuItemMinWidth == menuItemMinWidth) {
            return;
        }
        this.menuItemMinWidth = menuItemMinWidth;
        MenuAdapter adapter = menuAdapter;
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置最多显示几项，设置后不再随屏幕状态自动调整。
     *
     * @param maxItemCount 最多支持几项
     */
    public void setMaxItems(int maxItemCount) {
        // Turns off automatic limits even when the value is unchanged.
        this.autoMaxItems = false;
        if (this.maxItemCount == maxItemCount) {
            return;
        }
        this.maxItemCount = maxItemCount;
        rebuildMenu();

    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void clearMenus() {
        // Only empties the lists; the bar keeps showing the old items until rebuildMenu runs.
        allMenus.clear();
        overflowMenus.clear();
        visibleMenus.clear();
    }

    public VLinearMenuView setMenuItemListener(MenuItemListener menuListener) {
        this.menuItemListener = menuListener;
        return this;
    }


    /**
     * @param checkable 配置是否可选中，true为单选，false为不可选中。
     */
    @Deprecated
    public void setSeletedState(boolean checkable) {
        // Unlike setMenuSelectedChoiceMode, this does not refresh the popup or the bound items.
        menuChoiceMode = checkable ? 1 : 0;
    }

    public int getMenuSelectedChoiceMode() {
        return menuChoiceMode;
    }

    public void setMenuSelectedChoiceMode(int menuChoiceMode) {
        this.menuChoiceMode = menuChoiceMode;
        // The popup and the bound items are refreshed at once, so their selection display follows
        // the new mode.
        if (popupWindow != null) {
            popupWindow.setItemChoiceMode(menuChoiceMode);
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void setItemSpace(int space) {
        // The new gap reaches the adapter only on the next rebuildMenu or setLinearMenuType;
        // requestLayout alone does not pass it on.
        itemSpace = space;
        requestLayout();
    }

    /**
     * 添加按钮
     *
     * @param menuItem2 新增按钮的支持类
     */
    public VLinearMenuView addMenuItem(MenuItem2 menuItem2) {
        // An item already present, by equals, is ignored. Nothing is shown until rebuildMenu runs.
        if (allMenus.contains(menuItem2)) {
            return this;
        }
        allMenus.add(menuItem2);
        return this;
    }

    public void setHoverEffect(Object target) {
        hoverHelper.setHoverTarget(target);
    }

    public void setHoverEffectEnable(boolean hoverEnabled) {
        hoverHelper.setEnabled(hoverEnabled);
    }

    public void attachHoverEffect() {
        hoverHelper.scheduleUpdate();
    }

    public void detachHoverEffect() {
        hoverHelper.clearTargets();
    }


    @Deprecated
    public List<MenuItem2> getListMenu() {
        return allMenus;
    }

    public List<MenuItem2> getListMenuNew() {
        // Returns a new list on each call, so changing it leaves the menu alone.
        List<MenuItem2> list = new ArrayList<>();
        if (allMenus != null) {
            list.addAll(allMenus);
        }
        return list;
    }

    /**
     * 重新构建菜单：拆分显示项与更多项，刷新列表、尺寸和弹窗。
     */
    public void rebuildMenu() {
        // The flag must be computed before the split, and setupRecyclerView guarantees the adapter
        // exists before updateData. Sizing follows the split because the width depends on the
        // visible count. With 7 items and a limit of 5, items 0 to 3 plus "more" are visible and
        // items 4 to 6 overflow.
        visibleMenus.clear();
        overflowMenus.clear();
        overflowEnabled = VCollectionUtils.size(allMenus) > maxItemCount;
        sortAndSplitMenus();
        setupRecyclerView();
        menuAdapter.updateData(visibleMenus, itemLayoutUIMode, itemSpace, linearMenuType);
        updateMaxSize(linearMenuType);
        buildPopupWindow();
    }

    public void setLinearMenuType(int type) {
        // Corner radius, size and adapter style all depend on the type, so each is refreshed in
        // turn.
        linearMenuType = type;
        updateMaxSize(type);
        updateCornerRadius();
        setupRecyclerView();
        menuAdapter.updateData(visibleMenus, itemLayoutUIMode, itemSpace, linearMenuType);
        invalidate();
    }

    private void setupRecyclerView() {
        // The manager and adapter are created once and reused. Setting the adapter again makes the
        // list rebind, which recomputes item widths.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(recyclerView);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(menuAdapter);
        updatePopupAnchor();
    }

    protected void updatePopupAnchor() {
        // Looks for the anchor of the visible "more" entry only while the popup is open; if that
        // entry's view was rebound elsewhere, the popup is shown again there.
        if (popupWindow != null && popupWindow.isShowing()) {
            List<MenuItem2> list = visibleMenus;
            View anchorView = null;
            for (int i = 0; i < VCollectionUtils.size(list); i++) {
                MenuItem2 item2 = VCollectionUtils.getItem(list, i);
                if (item2 == null) {
                    continue;
                }
                if (item2.getMenuType() == 1) {
                    if (item2.getAnchorView() != null) {
                        anchorView = item2.getAnchorView();
                        break;
                    }
                }
            }
            // 仅当更多按钮的锚点变化时才重新显示弹窗
            if (anchorView != null && anchorView != popupWindow.getAnchorView()) {
                popupWindow.setAnchorView(anchorView);
                popupWindow.show();
            }
        }
    }

    /**
     * 沉浸式悬浮样式。
     */
    public boolean shouldUseImmersiveStyle() {
        // Decided by the style utilities from ROM version, landscape setting, responsive state,
        // type, item layout mode and whether a built-in layout is in use.
        return VLinearMenuStyleUtils.shouldUseFloatingLayout(romVersion, useLandStyleWhenLand, responsiveState, linearMenuType, itemLayoutUIMode, isTitleLayoutUsed());
    }

    private boolean isTitleLayoutUsed() {
        // True only when the layout for the current mode is the built-in one; a custom layout
        // gives false, and mode 3 accepts either built-in variant.
        if (itemLayoutUIMode == 1) {
            return iconOnlyLayoutRes == R.layout.torviria_vlinearmenu_icon_only_item_rom13_5;
        } else if (itemLayoutUIMode == 2) {
            return titleRightLayoutRes == R.layout.torviria_vlinearmenu_title_right_item_rom13_5;
        } else {
            if (itemLayoutUIMode == 3) {
                return titleBottomLayoutRes == R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5 || titleBottomLayoutRes == R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5;
            }
            return false;
        }
    }

    /**
     * 获取菜单类型--浮窗样式/沉浸式样式。
     */
    public int getLinearMenuType() {
        return linearMenuType;
    }

    private void sortAndSplitMenus() {
        // Collections.sort is stable, so items with equal order keep their insertion order.
        Collections.sort(allMenus, new Comparator<MenuItem2>() {
            @Override
            public int compare(MenuItem2 o1, MenuItem2 o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        for (int i = 0; i < VCollectionUtils.size(allMenus); i++) {
            MenuItem2 menuItem2 = VCollectionUtils.getItem(allMenus, i);
            if (menuItem2 == null) {
                continue;
            }
            // The offset is the sorted index; null entries are skipped but still use up an index.
            menuItem2.setOffset(i);
            if (!overflowEnabled) {
                visibleMenus.add(menuItem2);
            } else {
                if (i < maxItemCount - 1) {
                    visibleMenus.add(menuItem2);
                    continue;
                }
                if (i == maxItemCount - 1) {
                    // A new "more" entry is created on each rebuild at index maxItemCount - 1, and
                    // the item sorted into that slot goes to the overflow list with all later
                    // ones.
                    MenuItem2 moreItem = new MenuItem2(moreIcon, moreMenuTitle, i);
                    moreItem.setMenuType(1);
                    visibleMenus.add(moreItem);
                }
                overflowMenus.add(menuItem2);
            }
        }
    }


    private void showPopupMenuItems(List<MenuItem2> menuItem2List) {
        // A new row list is built from the given items on each call, so titles, enabled and
        // selected states, and icons reflect the items at that moment.
        List<VDropDownListItem> list = new ArrayList<>();
        for (int i = 0; i < VCollectionUtils.size(menuItem2List); i++) {
            MenuItem2 menuItem2 = VCollectionUtils.getItem(menuItem2List, i);
            if (menuItem2 == null) {
                continue;
            }
            VDropDownListItem item = new VDropDownListItem();
            list.add(item);
            item.setItemEnable(menuItem2.isEnabled());
            item.setTitle(menuItem2.getTitle());
            item.setItemSelected(menuItem2.isSelected());
            item.setLeftIcon(showPopItemIcon ? MenuItem2.loadIcon(menuItem2, getContext()) : null);
        }
        popupWindow.setItems(list);
    }

    public void setShowPopItemIcon(boolean displayIcon) {
        // Takes effect the next time the popup rows are built.
        showPopItemIcon = displayIcon;
    }


    public VListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupMenuBackground(Drawable popupBackground) {
        this.popupBackground = popupBackground;
    }

    public float getRomVersion() {
        return romVersion;
    }

    private float romVersion;

    private int computeItemWidth(int screenWidth, int initialItemWidth, int itemCount, int spaceItemWidth, int paddingStart, int paddingEnd, int linearMenuType) {
        // An empty list hides the overlay and keeps the minimum width.
        if (itemCount <= 0) {
            setDimLayerViewVisiable(View.GONE);
            return initialItemWidth;
        }
        // Spare width is shared among the items. With width 400, a 64px minimum, 5 items, an 8px
        // gap and 12+12 padding, 400 - 352 - 24 = 24, so each item is 68; the immersive type adds
        // the padding back, giving 73. With width 300 the result is negative, so the overlay is
        // flagged and items stay at 64 and scroll.
        int itemTotalWidth = initialItemWidth * itemCount + spaceItemWidth * (itemCount - 1);
        int maxRecyclerViewWidth = screenWidth - itemTotalWidth - paddingStart - paddingEnd;
        if (linearMenuType == 1) {
            maxRecyclerViewWidth += paddingStart + paddingEnd;
        }
        dimLayerVisible = maxRecyclerViewWidth < 0;
        if (maxRecyclerViewWidth <= 0) {
            return initialItemWidth;
        }
        return initialItemWidth + (maxRecyclerViewWidth / itemCount);
    }

    private void buildPopupWindow() {
        // Without overflow, the popup reference is cleared; an existing popup only gets new rows,
        // and the widths, background and animation below are applied only when a popup is created.
        if (!overflowEnabled) {
            popupWindow = null;
            return;
        }
        if (popupWindow != null) {
            showPopupMenuItems(overflowMenus);
            return;
        }
        popupWindow = new VListPopupWindow(activity);
        showPopupMenuItems(overflowMenus);
        if (popupAnimationStyle != 0) {
            popupWindow.setAnimationStyle(popupAnimationStyle);
        } else {
            popupWindow.setAnchorGravity(1);
        }
        popupWindow.setMinWidth(popMinWidth);
        popupWindow.setMaxWidth(popMaxWidth);
        if (popupBackground != null) {
            popupWindow.setBackgroundDrawable(popupBackground);
        }
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.setItemChecked(position, true);

                popupWindow.setItemChecked(position, false);
                // The position indexes overflowMenus, in the same order in which
                // showPopupMenuItems built the rows.
                MenuItem2 menuItem2 = VCollectionUtils.getItem(overflowMenus, position);
                handleItemSelection(menuItem2);
                notifyMenuItemClick(menuItem2);
                popupWindow.dismissWithAnimation();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.addStateListener(new VListPopupWindow.PopupStateListener() {
            @Override
            public void onBeforeShow(VListPopupWindow popupWindow) {
                // Records the window level from the current responsive state just before the popup
                // appears.
                responsiveLevel = responsiveState.window;
            }

            @Override
            public void onAfterShow(VListPopupWindow popupWindow) {

            }
        });
    }

    private void handleItemSelection(MenuItem2 button) {
        // The "more" entry and null never change selection.
        if (button == null || button.getMenuType() == 1) {
            VLogUtils.w("VLinearMenuView", "selectedBottomMenuNotMore: this button is null or moreMenu");
            return;
        }
        boolean mchoiceSingle = (menuChoiceMode == 1);
        boolean mchoiceMulti = (menuChoiceMode == 2);
        // Multi choice toggles only the tapped item and reports its new state.
        if (mchoiceMulti) {
            button.setSelected(!button.isSelected());
            notifyItemChecked(button, button.isSelected());
            return;
        }
        // Single choice selects the tapped item and clears all others, while mode 0 clears
        // everything. Only real changes are reported: if A was selected and B is tapped, A reports
        // false and B reports true.
        for (int i = 0; i < VCollectionUtils.size(allMenus); i++) {
            MenuItem2 item2 = VCollectionUtils.getItem(allMenus, i);
            if (item2 == null) {
                continue;
            }
            if (item2.getMenuType() == 1) {
                continue;
            }
            boolean oldSelectedState = item2.isSelected();
            boolean newSelectedState = false;
            if (mchoiceSingle) {
                if (button == item2) {
                    newSelectedState = true;
                }
            }
            item2.setSelected(newSelectedState);
            if (newSelectedState != oldSelectedState) {
                //如果处于单选模式，此处false状态的项也会通知。
                notifyItemChecked(item2, item2.isSelected());
            }
        }
    }


    private void updateItemSelection(MenuItem2 menuItem2, View itemView) {
        if (menuItem2 == null) {
            VLogUtils.w("VLinearMenuView", "selectedBottomMenuNotMore: this button is null or moreMenu");
            itemView.setSelected(false);
            return;
        }
        boolean menuSelectedChoiceModeNone = menuChoiceMode == 0;
        boolean menuSelectedChoiceModeMulti = menuChoiceMode == 2;
        // The "more" entry shows as selected while its popup is open.
        if (menuItem2.getMenuType() == 1) {
            if (popupWindow.isShowing()) {
                menuItem2.updateSelectedState(true);
            } else {
                menuItem2.updateSelectedState(false);
            }
        } else if (menuSelectedChoiceModeNone) {
            if (itemView.isSelected() != menuItem2.isSelected()) {
                menuItem2.updateSelectedState(menuItem2.isSelected());
            }
        } else if (menuSelectedChoiceModeMulti) {
            if (itemView.isSelected() != menuItem2.isSelected()) {
                menuItem2.updateSelectedState(menuItem2.isSelected());
            }
        } else {
            // In single choice, the last selected item in allMenus wins, and only that item shows
            // as selected even if the model marks several.
            boolean selectedStateOrientation = false;
            MenuItem2 checkedItem = null;
            for (int i = 0; i < VCollectionUtils.size(allMenus); i++) {
                MenuItem2 item2 = VCollectionUtils.getItem(allMenus, i);
                if (item2 == null) {
                    continue;
                }
                if (item2.getMenuType() == 1) {
                    continue;
                }
                if (item2.isSelected()) {
                    checkedItem = item2;
                }
            }
            if (menuItem2 == checkedItem) {
                selectedStateOrientation = true;
            }
            if (itemView.isSelected() != selectedStateOrientation) {
                menuItem2.updateSelectedState(selectedStateOrientation);
            }
        }
    }

    private void notifyMenuItemClick(MenuItem2 menuItem2) {
        if (menuItemListener != null && menuItem2 != null) {
            // The position callback receives the item's order value, not its index in the list.
            menuItemListener.onItemPosition(menuItem2.getOrder());
            menuItemListener.onItemClicked(menuItem2);
        }
    }

    private void notifyItemChecked(MenuItem2 menuItem2, boolean isChecked) {
        if (menuItemListener != null && menuItem2 != null) {
            menuItemListener.onItemChecked(menuItem2, isChecked);
        }
    }


    private boolean updateShadowByAnimation = false;

    /**
     * 设置是否在动画更新过程中刷新阴影。
     *
     * @param shadowEnable true，标识阴影动画开启。false，标识阴影动画结束
     */
    public void setUpdateShadowByAnimationUpdate(boolean shadowEnable) {
        this.updateShadowByAnimation = shadowEnable;
    }

    public MenuItemAnimator getViewAnimationMananger() {
        return viewAnimationManager;
    }


    /**
     * 动画监听
     *
     * @param menuAnimationListener
     */
    public void setShowAnimationListener(MenuItemAnimator.MenuAnimationListener menuAnimationListener) {
        if (viewAnimationManager == null) {
            return;
        }
        viewAnimationManager.setMenuAnimationListener(menuAnimationListener);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ResponsiveState2 getResponsiveState() {
        return responsiveState;
    }

    public boolean isGlobalThemeApplied() {
        return VGlobalThemeUtils.isApplyGlobalTheme(activity);
    }

    /**
     * Delay before a frame callback runs the shadow refresh; 0 runs it on the next frame, and
     * subclasses may return more.
     */
    protected long getRefreshShadowDelay() {
        return 0L;
    }

    /**
     * All methods have empty defaults, so a listener overrides only what it needs.
     */
    public interface MenuItemListener {
        /**
         * 按钮点击时的事件
         *
         * @param item2
         */
        default void onItemClicked(MenuItem2 item2) {

        }

        /**
         * Called for every selection change, including items cleared by a single-choice tap.
         */
        default void onItemChecked(MenuItem2 item2, boolean checked) {

        }

        /**
         * @param position
         */
        @Deprecated
        default void onItemPosition(int position) {

        }

    }

    /**
     * Views are found by id in whichever layout was inflated, so custom item layouts must use the
     * same ids; bind uses the icon view directly.
     */
    private final class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageButton iconView;
        private TextView titleView;
        private View rootView;
        private View itemRoot;
        private View anchorView;

        private MenuViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.title);
            rootView = view;
            itemRoot = view.findViewById(R.id.item_root);
            anchorView = view.findViewById(R.id.item_anchorview);
        }
    }


    /**
     * Every row shares one view type, the item layout mode, and the adapter keeps its own copy of
     * the items.
     */
    private final class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private List<MenuItem2> menuItems = new ArrayList<>();
        private int menuStyle;
        private int startMargin;
        private int itemViewType;
        private RecyclerView recyclerView;
        private int visibleItemCount;

        private MenuAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemViewType(int position) {
            return itemViewType;
        }

        /**
         * Stores the style, gap and items and counts the visible ones; it does not notify, so a
         * later setAdapter or notify call must follow.
         */
        private void updateData(List<MenuItem2> data, int type, int margin, int style) {
            itemViewType = type;
            menuStyle = style;
            startMargin = margin;
            VCollectionUtils.clearAndAddAll(menuItems, data);
            visibleItemCount = countVisibleItems();
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int state) {
            // The view type chooses the layout. For mode 3 with a built-in layout, the immersive
            // or floating variant follows the menu type; custom layouts are used as given.
            int layouRes = titleBottomLayoutRes;
            if (state == 1) {
                layouRes = iconOnlyLayoutRes;
            } else if (state == 2) {
                layouRes = titleRightLayoutRes;
            } else if (state == 3) {
                layouRes = titleBottomLayoutRes;
                boolean titleViewUsed = VLinearMenuView.this.isTitleLayoutUsed();
                if (titleViewUsed) {
                    if (menuStyle == 1) {
                        layouRes = R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5;
                    } else {
                        layouRes = R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
                    }
                }
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layouRes, parent, false);
            MenuViewHolder viewHolder = new MenuViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            MenuItem2 item2 = VCollectionUtils.getItem(menuItems, position);
            // Width comes from the container's measured width. Before the first measure this is 0,
            // so the spare width is negative, items keep their minimum width and the overlay is
            // flagged until a width change re-binds them.
            int totalWidth = ((View) recyclerView.getParent()).getMeasuredWidth();
            int sdkItemWidth = VLinearMenuStyleUtils.getMinItemWidth(activity, menuItemMinWidth, responsiveState);
            int itemCount = getItemCount();

            int endMargin = 0;
            // The spacing count uses only visible items, so hidden ones do not shrink the others.
            int itemWidth = computeItemWidth(totalWidth, sdkItemWidth, visibleItemCount, startMargin, itemPaddingStart, itemPaddingEnd, menuStyle);
            VViewUtils.setWidth(holder.itemRoot, itemWidth);

            setDimLayerViewVisiable(dimLayerVisible ? View.VISIBLE : GONE);
            //此处设置icon大小
            holder.iconView.setImageDrawable(MenuItem2.loadIcon(item2, getContext()));
            int floadIconSize = VLinearMenuStyleUtils.getIconSize(activity, responsiveState, menuStyle, item2.getSpan());
            VViewUtils.setWidthHeight(holder.iconView, floadIconSize, floadIconSize);
            boolean hasText = !TextUtils.isEmpty(item2.getTitle());
            VViewUtils.setVisibility(holder.titleView, hasText ? View.VISIBLE : GONE);
            // The first item gets the start padding in the floating style and none in the
            // immersive style; a later hidden item gets no gap.
            if (position == 0) {
                int firstStartMargin = menuStyle == 1 ? 0 : itemPaddingStart;
                VViewUtils.setMarginStart(holder.rootView, firstStartMargin);
            } else {
                int StartMarginPx = item2.isVisible() ? startMargin : 0;
                VViewUtils.setMarginStart(holder.rootView, StartMarginPx);
            }

            // Margins are set on every bind because holders are recycled and could keep the end
            // padding of a former last item.
            if (position == itemCount - 1) {
                endMargin = menuStyle == 1 ? 0 : itemPaddingEnd;
                VViewUtils.setMarginEnd(holder.rootView, endMargin);
            } else {
                VViewUtils.setMarginEnd(holder.rootView, endMargin);
            }

            int floatItemTopPadding = VLinearMenuStyleUtils.getItemPaddingHorizontal(activity);
            VViewUtils.setPaddingRelativeStartEnd(holder.itemRoot, floatItemTopPadding, floatItemTopPadding);
            VLinearMenuStyleUtils.applyTopPadding(holder.anchorView, VViewUtils.isVisibility(holder.titleView), responsiveState, menuStyle);

            VLinearMenuUtils.setGravity(holder.anchorView, VViewUtils.isVisibility(holder.titleView), menuStyle);
            if (VViewUtils.isVisibility(holder.titleView)) {
                if (Build.VERSION.SDK_INT >= 35) {
                    holder.titleView.setUseBoundsForWidth(true);
                    holder.titleView.setShiftDrawingOffsetForStartOverhang(true);
                    holder.titleView.setElegantTextHeight(true);
                }
                VTextWeightUtils.setTextWeightRom14(holder.titleView, 50);
                VLinearMenuStyleUtils.applyTextSize(holder.titleView, responsiveState, menuStyle);
                holder.titleView.setMaxLines(VLinearMenuStyleUtils.getTitleMaxLines(activity, responsiveState, menuStyle));
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                VFontSizeLimitUtils.resetFontsizeIfneeded(activity, holder.titleView, maxFontLevel);
                // In the immersive style the title sits beside the icon with a start margin;
                // otherwise it sits below with a top margin, and the anchor's orientation follows.
                boolean immersiveStyle = shouldUseImmersiveStyle();

                VViewUtils.setMarginStart(holder.titleView, immersiveStyle ? VLinearMenuStyleUtils.getTitleTopMargin(activity, responsiveState, menuStyle) : 0);
                VViewUtils.setMarginTop(holder.titleView, immersiveStyle ? 0 : VLinearMenuStyleUtils.getTitleTopMargin(activity, responsiveState, menuStyle));
                VLinearMenuUtils.setOrientation(holder.anchorView, immersiveStyle ? 0 : 1);
                holder.titleView.setText(item2.getTitle());
            }
            // Icon and title are hidden from accessibility, so each item is read once as a Button
            // described by its title.
            VViewUtils.setImportantForAccessibility(holder.iconView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            VViewUtils.setImportantForAccessibility(holder.titleView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            VViewUtils.setImportantForAccessibility(holder.itemRoot, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.itemRoot.setContentDescription(item2.getTitle());
            ViewCompat.setAccessibilityDelegate(holder.itemRoot, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    info.setClassName(Button.class.getName());
                }
            });
            // The "more" entry sets up the popup offsets on every click, anchors the popup to this
            // holder, and rebuilds the rows from the overflow items before showing it.
            if (item2.getMenuType() == 1) {
                holder.itemRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow == null) {
                            return;
                        }
                        // Index 0 holds the horizontal default dimen and index 1 the vertical one.
                        final int[] dropdownOffsets = ListPopupItemResources.getDropdownOffsets(activity, romVersion, getLinearMenuType());
                        if (popHorizontalOffset == 0) {
                            VDisplayUtils.isRtl(activity);
                            if (popHorizontalAnchorOffset == 0) {
                                popupWindow.setHorizontalAdjust(VResUtils.getDimensionPixelSize(activity, dropdownOffsets[0]));
                            } else {
                                popupWindow.setHorizontalAdjust(popHorizontalAnchorOffset);
                            }
                        } else {
                            popupWindow.setHorizontalOffset(popHorizontalOffset);
                        }
                        if (popVerticalOffset == 0) {
                            if (popVerticalAnchorOffset == 0) {
                                popupWindow.setVerticalAdjust(VResUtils.getDimensionPixelSize(activity, dropdownOffsets[1]));
                            } else {
                                popupWindow.setVerticalAdjust(popVerticalAnchorOffset);
                            }
                        } else {
                            popupWindow.setVerticalOffset(popVerticalOffset);
                        }
                        popupWindow.setAnchorView(holder.anchorView);
                        popupWindow.setItemChoiceMode(menuChoiceMode);
                        showPopupMenuItems(overflowMenus);
                        popupWindow.show();
                    }
                });
                // If the popup is open but anchored to another view, for example after a re-bind,
                // a posted click shows it again at this holder.
                if (popupWindow != null && popupWindow.isShowing() && holder.anchorView != popupWindow.getAnchorView()) {
                    holder.itemRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemRoot.performClick();
                        }
                    });
                }
            } else {
                holder.itemRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is updated before the listener hears of the click, so the
                        // listener sees the new state.
                        handleItemSelection(item2);
                        notifyMenuItemClick(item2);
                    }
                });
            }
            VViewUtils.setClickAnimByTouchListener(holder.itemRoot);
            // Hidden items stay in the adapter as gone rows, keeping positions aligned with
            // visibleMenus.
            VViewUtils.setVisibility(holder.itemRoot, item2.isVisible() ? View.VISIBLE : View.GONE);
            item2.bindViews(holder.rootView, holder.itemRoot, holder.anchorView, holder.iconView, holder.titleView);
            // Items that are not clickable get no tint.
            if (item2.isClickable()) {
                VViewUtils.setImageTintList(holder.iconView, iconTint);
                VViewUtils.setTextColor(holder.titleView, titleTint);
            } else {
                VViewUtils.setImageTintList(holder.iconView, null);
                VViewUtils.setTextColor(holder.titleView, null);
            }
            // Runs after bindViews so the stored enabled state is applied again with this holder's
            // views bound.
            item2.setEnabled(item2.isEnabled());

            updateItemSelection(item2, holder.rootView);
            VViewUtils.setViewAlpha(holder.itemRoot, item2.getAlpha());
            // The item's own listener is called on every bind, not on click.
            if (item2.getListener() != null) {
                item2.getListener().onItemClick(item2);
            }
        }

        @Override
        public int getItemCount() {
            return VCollectionUtils.size(menuItems);
        }

        private int countVisibleItems() {
            // Null and hidden items are not counted; the count sets how many items share the spare
            // width.
            int visibleCount = 0;
            for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
                MenuItem2 item2 = VCollectionUtils.getItem(menuItems, i);
                if (item2 == null) {
                    continue;
                }
                visibleCount += item2.isVisible() ? 1 : 0;
            }
            return visibleCount;
        }
    }

}
