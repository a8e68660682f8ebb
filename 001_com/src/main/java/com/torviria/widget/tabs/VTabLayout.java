/*
 * Extends the internal tab strip with styling, text-scale animation and two display modes: a
 * sliding indicator (moveType 0), or start-over item views attached to the tabs and kept in
 * startOverItems (moveType 1). The constructor reads XML attributes, device type and ROM version
 * into text sizes, weights, heights and colours. It then registers a selection listener that
 * animates text colour and scale between normalTextSize and selectTextSize, or jumps straight to
 * the end state when animation is off. Indicator, colour and duration setters route either to the
 * base class or to each existing start-over item, depending on moveType, so items created later do
 * not receive earlier values. Background fill and divider stroke share one LayerDrawable whose
 * GradientDrawable layer is repainted, with blur, global theme and card style deciding whether a
 * solid fill is shown. Configuration changes recheck night mode, orientation and screen layout,
 * then reapply colours, heights, padding and scroll position.
 */
package com.torviria.widget.tabs;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.blur.BlurResultCallback;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VTabLayout extends VTabLayoutInternal {
    private static final String TAG = "vtablayout_5.1.0.1";

    private final Context context;
    /**
     * Night-mode bits of uiMode, stored at construction and on each change; onConfigurationChanged
     * compares against this value to detect a day/night switch.
     */
    private int uiModeType;
    /**
     * Long-screen bits of screenLayout, refreshed by isScreenLayoutChanged whenever it reports a
     * change.
     */
    private int screenLayoutSize;
    /**
     * Layered background inflated when the view has no LayerDrawable yet; it must contain a
     * GradientDrawable layer with id vtablayout_background_drawable.
     */
    private int backgroundDrawableRes;
    /**
     * Divider stroke width in pixels, truncated to int when applied.
     */
    private float dividerHeight;
    private int dividerColorRes;
    private int backgroundColorRes;
    /**
     * Cleared by setScroll(false) and set to the enabled flag by setEnabled; when false,
     * onTouchEvent swallows every touch.
     */
    private boolean scrollable = true;
    private int moveType = 0; //0 - sliding，1 - start_over
    //TabItem的动画类型
    private int animationType = 0;
    /**
     * Start-over item views created by setMoveType(1), so that mode-1 setters can reach each item;
     * entries leave when the mode switches back and the list is emptied by removeAllTabs.
     */
    private final List<TabItemStyle> startOverItems = new ArrayList<>();
    private int animationDuration = 250;//默认动画250ms
    //字体缩放等级，默认7
    private int fontScaleLevel = 7;
    //tab文本的字体缩放限制等级,默认6
    private int fontScaleLimitLevel = 6;
    //tab主标题字重值
    private int tabTextWeight = -1;
    private VTabLayoutInternal.TabSelectedListener tabSelectedListener;
    /**
     * -1 means no height was configured; the landscape height falls back to this value when its
     * own attribute is absent.
     */
    private int layoutHeight = -1;
    private int layoutHeightLandscape = -1;
    /**
     * Vertical indicator offset, reapplied after every addTabWithAnimation and
     * setTabTextWithAnimation call.
     */
    private int customIndicatorOffset;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private ScrollDurationListener scrollDurationListener = null;
    private static final Interpolator animInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
    /**
     * Starts from the global blur settings and is later replaced by whatever setBlurEnable
     * receives.
     */
    private boolean blurEnable = VBlurUtils.getGlobalBlurEnabled(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
    private boolean ignoreConfigChange = false;
    /**
     * Becomes false when the blur callback reports that blur is in use; the divider update then
     * paints the fill transparent, and setCardStyle stops reacting.
     */
    private boolean showBackground = true;
    private boolean cardStyle;
    /**
     * True only when card style is requested and the merged ROM version is at least 15; it selects
     * the card background colour.
     */
    private boolean cardStyleActive;

    /**
     * 构造函数
     */
    public VTabLayout(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 构造函数
     */
    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.1");
        final Configuration configuration = this.context.getResources().getConfiguration();
        // Orientation and the masked screenLayout and uiMode values are stored so later
        // configuration changes can be compared against them.
        this.orientation = configuration.orientation;
        this.screenLayoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        this.uiModeType = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The array is recycled further down, so every typedArray read must stay above that
        // recycle call.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.VTabLayout, 0, defStyleRes);
        tabLayoutType = typedArray.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        tabLayoutArea = typedArray.getInt(R.styleable.VTabLayout_vArea, 100);
        backgroundDrawableRes = R.drawable.torviria_vtablayout_background_rom13_0;

        // Card style is read only when the attribute is present; otherwise both card flags stay
        // false.
        if (typedArray.hasValue(R.styleable.VTabLayout_vIsCardStyle)) {
            cardStyle = typedArray.getBoolean(R.styleable.VTabLayout_vIsCardStyle, false);
            cardStyleActive = cardStyle && VRomVersionUtils.getMergedRomVersion(this.context) >= 15.0f;
        }

        // 获取分割线高度
        if (VDeviceUtils.isPad()) {
            dividerHeight = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_divider_height_pad_rom15_0);
        } else {
            dividerHeight = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_divider_height_rom13_5);
        }
        // Resolved through the global theme lookup, with the library colour as the default; it is
        // kept as a resource id so setDividerAlpha can read it again.
        dividerColorRes = VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vtablayout_divider_color_rom13_0, globalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        backgroundColorRes = cardStyleActive ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        // 更新背景颜色
        if (globalTheme) {
            updateBackgroundColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }
        customIndicatorOffset = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset, VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_item_indicator_offset));
        // 获取tab主标题字号
        normalTextSize = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize, VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_item_normal_text_size));
        selectTextSize = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize, VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_item_select_text_size));
        final boolean isNewVersionRom = VRomVersionUtils.getMergedRomVersion(this.context) >= 14.0f;
        // rom14及以上的主标题tab使用rom14的字号
        if (isNewVersionRom && tabLayoutType == 10) {
            selectTextSize = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
            normalTextSize = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
        }

        // 获取tab主标题字重值
        tabTextWeight = typedArray.getInt(R.styleable.VTabLayout_tabTextWeight, -1);
        // The weight is replaced only when the attribute references exactly the rom13 main weight
        // resource; a literal value or any other resource keeps what was read above.
        if (isNewVersionRom && tabLayoutType == 10 && typedArray.getResourceId(R.styleable.VTabLayout_tabTextWeight, 0) == R.integer.tab_main_text_weight_rom13_0) {
            tabTextWeight = getResources().getInteger(R.integer.tab_main_text_weight_rom14_0);
        }
        // End content inset in pixels, -1 when absent; the same value is reused as the end padding
        // in portrait by updateTabLayoutSize.
        shareType = typedArray.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1);
        setContentInsetEnd(shareType);
        layoutHeight = typedArray.getInt(R.styleable.VTabLayout_layoutHeight, -1);
        // On a pad, type 10 ignores the XML height in favour of a resource integer, which then
        // also becomes the landscape default two lines below.
        if (VDeviceUtils.isPad() && tabLayoutType == 10) {
            layoutHeight = VResUtils.getInteger(this.context, R.integer.tab_main_height_pad);
        }
        boolean showButtonStyle = typedArray.getBoolean(R.styleable.VTabLayout_showButtonStyleForRom15, false);
        layoutHeightLandscape = typedArray.getInt(R.styleable.VTabLayout_layoutHeight_landscape, layoutHeight);
        typedArray.recycle();
        // The default height is applied only when a height is known; -1 leaves the base class
        // value.
        if (layoutHeight != -1) {
            setDefaultHeight(layoutHeight);
        }
        // Button style needs all three conditions: the attribute, type 11 and ROM 15 or later;
        // setFollowNightSystemColor later reads buttonStyleEnabled.
        if (showButtonStyle && tabLayoutType == 11 && VRomVersionUtils.getMergedRomVersion(this.context) >= 15.0f) {
            buttonStyleEnabled = true;
            TabButtonStyles.applySubButtonStyle(this.context, this);
        } else {
            buttonStyleEnabled = false;
        }
        tabSelectedListener = new TabSelectedListener() {
            @Override
            public void onTabSelected(final Tab tab) {
                // A tab flagged to skip animation consumes the flag once and keeps its current
                // look, so its next selection change is handled normally.
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                } else {
                    // With animation on, colour and scale animate over animationDuration;
                    // otherwise a TextView custom view jumps straight to the selected size and
                    // colour.
                    if (isTabAnimationEnabled() && !ignoreTabAnimation) {
                        animateTabColor(tab.getCustomView(), true);
                        animateTabTextScale(tab.getCustomView(), true);
                    } else {
                        if (tab.getCustomView() instanceof TextView) {
                            updateTabTextState((TextView) tab.getCustomView(), true);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // Same one-shot skip rule as onTabSelected, with the work running toward the
                // unselected state.
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                } else {
                    if (isTabAnimationEnabled() && !ignoreTabAnimation) {
                        animateTabColor(tab.getCustomView(), false);
                        animateTabTextScale(tab.getCustomView(), false);
                    } else {
                        if (tab.getCustomView() instanceof TextView) {
                            updateTabTextState((TextView) tab.getCustomView(), false);
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                // nothing to do
            }
        };
        addOnTabSelectedListener(tabSelectedListener);
        // Applies the initial blur setting; its callback sets showBackground and may repaint the
        // fill from backgroundColorRes.
        setBlurEnable(blurEnable);
        // 初始化样式
        updateDividerStroke(1f, VResUtils.getColor(this.context, backgroundColorRes));
        VReflectionUtils.setNightMode(this, 0);
        VLogUtils.d(TAG, "init end");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Heights and paddings depend on orientation, so they are applied once the view is
        // attached.
        updateTabLayoutSize();
    }

    /**
     * 设置滚动类型
     *
     * @param type 0 - sliding，1 - start_over
     */
    public void setMoveType(int type) {
        // Repeating the current type does nothing, which also keeps items from being inflated
        // twice for the same tabs.
        if (this.moveType == type) {
            return;
        }
        moveType = type;
        int count = getTabCount();
        // Each existing tab gets a freshly inflated start-over item carrying its text, layout
        // direction, the current animationType and tabLayoutArea, and the sliding indicator is
        // hidden by giving it zero height; only tabs present at this call are converted.
        if (moveType == 1) {
            //只显示item
            setSelectedTabIndicatorHeight(0);
            for (int i = 0; i < count; i++) {
                Tab tab = getTabAt(i);
                if (tab != null) {
                    VTabItemStartOverImpl startOverItem = (VTabItemStartOverImpl) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_start_over_tab_item, null);
                    startOverItem.setLayoutDirection(getLayoutDirection());
                    startOverItem.setText(tab.getText());
                    startOverItem.setAnimType(animationType);
                    startOverItem.setTabLayoutArea(tabLayoutArea);
                    tab.setCustomView(startOverItem);
                    startOverItems.add(startOverItem);
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                Tab tab = getTabAt(i);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    // Only start-over items are undone: the text is copied back to the tab before
                    // its custom view is cleared, and the item leaves startOverItems.
                    if (customView instanceof VTabItemStartOverImpl) {
                        VTabItemStartOverImpl startOverItem = (VTabItemStartOverImpl) customView;
                        tab.setText(startOverItem.getTextView().getText());
                        tab.setCustomView(null);
                        startOverItems.remove(startOverItem);
                    }
                }
            }
        }
    }

    /**
     * 设置起始页动画
     *
     * @param type 动画类型
     */
    public void setAnimationType(int type) {
        // In start-over mode, existing items get the type at once; the stored animationType is
        // used for items created by a later setMoveType(1).
        if (moveType != 0) {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setAnimType(type);
                startOverItem.setTabLayoutArea(tabLayoutArea);
            }
        }
        animationType = type;
    }


    /**
     * 设置选中tab
     *
     * @param position tab索引
     */
    public void setSelectTab(int position) {
        selectTab(position, true);
    }

    /**
     * 设置选中tab
     *
     * @param position tab索引
     * @param animated 是否需要动画缩放
     */
    public void selectTab(int position, boolean animated) {
        int tabCount = getTabCount();
        // Out-of-range positions are ignored, including every position when there are no tabs.
        if (position < 0 || position >= tabCount) {
            return;
        }
        final Tab tab = getTabAt(position);
        if (tab != null) {
            // Without animation and past the first tab, selection happens now, but scrolling and
            // the enlarged text wait for the next global layout, when tab widths are known; the
            // scale runs with zero duration so it lands at once, and tab animation is re-enabled
            // afterwards.
            if (!animated && position != 0) {
                selectTab(tab);
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The listener removes itself first, then stops if the tab list changed
                        // before layout so that this tab is no longer at the position.
                        if (tab != getTabAt(position)) {
                            return;
                        }
                        // 布局完成后直接定位到选中tab
                        setScrollPosition(position, 0f, false, false);
                        if (tab.getCustomView() != null) {
                            runTabTextScaleAnimation(tab.getCustomView(), true, 0, position);
                        }
                        setTabAnimationEnabled(true);
                    }
                });
            } else {
                // Animated selections, and position 0 even without animation, go through this
                // branch with tab animation enabled.
                selectTab(tab);
                setTabAnimationEnabled(true);
                // 当 position == 0 的特殊处理
                if (position == 0) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (tab != getTabAt(position)) {
                                return;
                            }
                            // 布局完成后更新选中tab的颜色和字号
                            animateTabColorWithDuration(tab.getCustomView(), true, 0);
                            animateTabTextScaleWithDuration(tab.getCustomView(), true, 0);
                        }
                    });
                }
            }
        }
        // Non-animated selections also reset every other TextView tab to the unselected size and
        // colour, so only the chosen position keeps the selected look.
        if (!animated) {
            deselectOtherTabs(position);
        }
    }

    /**
     * Tabs whose custom view is not a TextView are left untouched.
     */
    private void deselectOtherTabs(int selectedTabPos) {
        for (int i = 0; i < getTabCount(); i++) {
            if (i != selectedTabPos) {
                final Tab otherTab = getTabAt(i);
                TextView textView = null;
                if (otherTab.getCustomView() instanceof TextView) {
                    textView = (TextView) otherTab.getCustomView();
                }
                if (textView != null) {
                    updateTabTextState(textView, false);
                }
            }
        }
    }


    void requestEndFocus() {
        // Index of the last tab; it is -1 when the strip is empty, which ends the call.
        final int childCount = getTabCount() - 1;
        if (childCount < 0) {
            return;
        }
        final Tab lastTab = getTabAt(childCount);
        final TabView view = (lastTab != null) ? lastTab.view : null;
        if (view == null) {
            return;
        }
        // The last tab is scrolled into view first, and the accessibility action is posted to its
        // view 10 ms later so it runs after the scroll request.
        scrollToTab(childCount);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.performAccessibilityAction(64, null);
            }
        }, 10);
        VLogUtils.d(TAG, "requestEndFocus()");
    }

    /**
     * On a pad each laid-out tab becomes a hover target of the effect, sized in dp like the tab.
     */
    public void setHoverEffect(HoverEffect hoverEffect) {
        if (hoverEffect == null || !VDeviceUtils.isPad()) {
            return;
        }
        // Tab sizes are in pixels and are divided by density to get dp; for example, a 270×120 px
        // tab at density 3 registers as 90×40. Tabs not yet laid out (width or height below 1) are
        // skipped, so this belongs after layout.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getTabCount(); i++) {
            final Tab tab = getTabAt(i);
            if (tab == null || tab.view == null || tab.view.getWidth() < 1 || tab.view.getHeight() < 1) {
                continue;
            }
            hoverEffect.addHoverTarget(tab.view, new SingleScene(), Math.round(tab.view.getWidth() / density),
                    Math.round(tab.view.getHeight() / density), 8);
            hoverEffect.updateTargetsPosition(tab.view);
        }
    }

    public void addTab(CharSequence tabText) {
        addTabWithAnimation(tabText, true);
    }

    /**
     * The animation flag is set before the tab is created, and weight and font scaling are applied
     * to its TextView before it is added; the second addTab argument is true only when this is the
     * first tab and animation was requested.
     */
    public void addTabWithAnimation(CharSequence tabText, boolean isAnimation) {
        setTabAnimationEnabled(isAnimation);
        final Tab newTab = newTab().setText(tabText);
        TextView textView = newTab.view.getTextView();
        setTextWeightAndFontScaleLevel(textView);
        addTab(newTab, (getTabCount() == 0) && isAnimation);
        // Reapplying the offset requests a layout in sliding mode, or pushes the offset to each
        // start-over item otherwise.
        setIndicatorOffsetY(customIndicatorOffset);
    }

    /**
     * 根据文本的位置动态设置字号以及偏移
     *
     * @param textView   文本view
     * @param startSize  开始宽度
     * @param endSize    结束宽度
     * @param percentage 字号变化的百分比（0-1）
     */
    private void applyTextScale(final TextView textView, final float startSize, final float endSize, final float percentage) {
        // The factor grows linearly from 1 at percentage 0 to selectTextSize/normalTextSize at 1;
        // for example, normal 16 and selected 20 at 0.5 give 4/16*0.5+1 = 1.125. A NaN factor
        // leaves the view unchanged.
        final float scaleFactor = ((selectTextSize - normalTextSize) / normalTextSize) * percentage + 1;
        if (Float.isNaN(scaleFactor)) {
            return;
        }
        // The width interpolates the same way; for example, start 100 and end 125 at 0.5 give
        // 112.5, which setWidth truncates to 112.
        final float currentSize = startSize + percentage * (endSize - startSize);
        // Pivot X sits on the start edge (0 in LTR, the current width in RTL), so enlarged text
        // grows away from where it begins; pivot Y on the baseline keeps the text on its line.
        textView.setPivotX(isLayoutRtl(textView) ? currentSize : 0);
        int baseline = textView.getBaseline();
        // Before layout the baseline is not positive, so the pivot waits for a pre-draw; returning
        // false there cancels that frame so the next one draws with the new pivot.
        if (baseline > 0) {
            textView.setPivotY(baseline);
        } else {
            VViewUtils.watchPreDrawOnce(textView, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int baseline = textView.getBaseline();
                    if (baseline > 0) {
                        textView.setPivotY(baseline);
                    }
                    return false;
                }
            });
        }
        // Only scale and width change here; the text size stays at normalTextSize, so the selected
        // look comes from scaling alone.
        textView.setScaleX(scaleFactor);
        textView.setScaleY(scaleFactor);
        textView.setWidth((int) currentSize);
    }

    private void updateTabTextState(TextView textView, boolean selected) {
        // With equal sizes no scaling is needed, and the colour is left as it is.
        if (normalTextSize == selectTextSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        } else {
            // Otherwise the size is reset to normal, the text is scaled fully (1) or not at all
            // (0), and the colour comes back from the tab text colour list.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            float[] floats = measureTextWidths(textView, normalTextSize, selectTextSize);
            applyTextScale(textView, floats[1], floats[0], selected ? 1f : 0f);
            textView.setTextColor(getTabTextColors());
        }
    }

    public void setTabText(Tab tab, CharSequence tabText) {
        setTabTextWithAnimation(tab, tabText, true);
    }

    /**
     * Sets the animation flag and replaces the text, then reapplies weight, font scaling and
     * indicator offset, as for a newly added tab; tab.view is dereferenced, so it must exist.
     */
    public void setTabTextWithAnimation(Tab tab, CharSequence tabText, boolean isAnimation) {
        setTabAnimationEnabled(isAnimation);
        tab.setText(tabText);
        TextView textView = tab.view.getTextView();
        setTextWeightAndFontScaleLevel(textView);
        setIndicatorOffsetY(customIndicatorOffset);
    }

    /**
     * 设置TabItem的颜色
     *
     * @param colorList 颜色列表
     */
    public void setTabItemColors(ColorStateList colorList) {
        // Sliding mode hands the list to the base text colours; start-over mode gives it to each
        // existing item instead.
        if (moveType == 0) {
            setTabTextColors(colorList);
        } else {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setColors(colorList);
            }
        }
        //更新可能动画的两个颜色
        selectedColor = colorList.getColorForState(ENABLED_SELECTED_STATE_SET, ContextCompat.getColor(context, R.color.torviria_vtablayout_item_select_color_rom13_0));
        normalColor = colorList.getColorForState(ENABLED_STATE_SET, ContextCompat.getColor(context, R.color.torviria_vtablayout_item_normal_color_rom13_0));
    }


    /**
     * 设置是否跟随夜间跟随系统
     *
     * @param followNightSystemColor 是否跟随夜间系统色彩
     */
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        // Only start-over items in button style take this setting; in any other case the call has
        // no effect.
        if (moveType == 1 && buttonStyleEnabled) {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setFollowNightSystemColor(followNightSystemColor);
            }
        }
    }

    /**
     * 设置纯文本Indicator高度
     *
     * @param px 像素
     */
    public void setIndicatorHeight(int px) {
        // Sliding mode sets the base indicator, and start-over mode sets each existing item.
        if (moveType == 0) {
            setSelectedTabIndicatorHeight(px);
        } else {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setIndicatorHeight(px);
            }
        }
    }

    /**
     * 设置滑动指示器颜色
     *
     * @param color 颜色
     */
    public void setIndicatorColor(int color) {
        // Stored so that updateSystemColor can restore it when system colours are not followed.
        indicatorColor = color;
        updateIndicatorColor(indicatorColor);
    }

    /**
     * 更新指示器颜色
     *
     * @param color 颜色
     */
    private void updateIndicatorColor(int color) {
        // The base indicator is set in both modes; start-over items are updated as well when
        // moveType is 1.
        setSelectedTabIndicatorColor(color);
        if (moveType == 1) {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setIndicatorColor(color);
            }
        }
    }

    /**
     * 设置纯文本Indicator的竖向偏移位置
     *
     * @param px 像素
     */
    public void setIndicatorOffsetY(int px) {
        if (moveType == 0) {
            // Sliding mode stores the offset in refreshLayout and requests a layout, so the offset
            // takes effect on the next pass.
            refreshLayout = px;
            requestLayout();
        } else {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setIndicatorOffsetY(px);
            }
        }
    }

    /**
     * 设置切换动画时间
     *
     * @param duration 毫秒
     */
    public void setAnimationDuration(int duration) {
        // In sliding mode the duration goes to qrShown for the base class; animationDuration is
        // updated in both modes and drives the colour and scale animators in this class.
        if (moveType == 0) {
            qrShown = duration;
        } else {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setAnimationDuration(duration);
            }
        }
        animationDuration = duration;
    }

    private void animateTabColor(final View tabView, boolean selected) {
        animateTabColorWithDuration(tabView, selected, animationDuration);
    }

    private void animateTabColorWithDuration(final View tabView, boolean selected, long duration) {
        // Equal colours leave nothing to animate, so the text keeps its current colour.
        if (normalColor == selectedColor) {
            return;
        }
        if (tabView instanceof TextView) {
            // ofInt drives setTextColor from the opposite state's colour to the target, and
            // ArgbEvaluator blends each channel instead of interpolating the packed int.
            ValueAnimator colorAnimator = ObjectAnimator.ofInt(((TextView) tabView), "textColor", selected ? normalColor : selectedColor, selected ? selectedColor : normalColor);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(duration);
            colorAnimator.setInterpolator(animInterpolator);
            colorAnimator.start();
        }
    }

    /**
     * 切换动画
     *
     * @param tabView  选中tabview
     * @param selected 是否选中
     */
    public void animateTabTextScale(final View tabView, boolean selected) {
        animateTabTextScaleWithDuration(tabView, selected, animationDuration);
    }

    private void animateTabTextScaleWithDuration(final View tabView, boolean selected, long duration) {
        runTabTextScaleAnimation(tabView, selected, duration, -1);
    }

    private void runTabTextScaleAnimation(final View tabView, boolean selected, long duration, final int position) {
        if (tabView instanceof TextView) {
            // Tells the base class that a scale animation has begun; the flag is set even when the
            // two sizes are equal.
            textScaleAnimationStarted = true;
            final TextView textView = (TextView) tabView;
            if (normalTextSize != selectTextSize) {
                // The animated value is the percentage passed to applyTextScale, running 0→1 when
                // selecting and 1→0 when deselecting; widths are measured once, before the
                // animation starts.
                final float startSize = selected ? 0f : 1f;
                final float endSize = selected ? 1f : 0f;
                float[] floats = measureTextWidths(textView, normalTextSize, selectTextSize);
                ValueAnimator fontSizeAnimator = ValueAnimator.ofFloat(startSize, endSize);
                fontSizeAnimator.setDuration(duration);
                fontSizeAnimator.setInterpolator(animInterpolator);
                fontSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        applyTextScale(textView, floats[1], floats[0], (float) animation.getAnimatedValue());
                    }
                });
                fontSizeAnimator.start();
            } else {
                // With equal sizes the plain size is set without any animation.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }

        }
    }

    /**
     * 设置tab的滚动效果
     *
     * @param scroll 是否响应触摸滚动
     */
    public void setScroll(boolean scroll) {
        // Read only by onTouchEvent; setEnabled overwrites it.
        this.scrollable = scroll;
    }

    /**
     * 设置跟随系统色彩
     *
     * @param followSystemColor true
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // An unchanged value returns early, so the system colour is not recomputed.
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        if (moveType == 1) {
            for (TabItemStyle startOverItem : startOverItems) {
                startOverItem.setFollowSystemColor(followSystemColor);
            }
        }
        updateSystemColor();
    }

    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        // Drops the references to the removed tabs' start-over items.
        startOverItems.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, every touch is reported as handled and the base class never sees
        // it; an exception from the base handling is caught, and the event is likewise reported as
        // handled.
        if (scrollable) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // System colours are reapplied each time this view becomes visible.
        if (visibility == VISIBLE) {
            updateSystemColor();
        }
    }

    @Override
    protected void updateScrollDuration() {
        // The listener receives the new duration after the base class has updated it.
        super.updateScrollDuration();
        if (scrollDurationListener != null) {
            scrollDurationListener.onScrollDurationChanged(getScrollDuration());
        }
    }


    public void setScrollDurationChangeListener(ScrollDurationListener scrollDurationListener) {
        this.scrollDurationListener = scrollDurationListener;
        // A new listener is told the current duration at once, instead of waiting for the next
        // change.
        if (this.scrollDurationListener != null) {
            this.scrollDurationListener.onScrollDurationChanged(getScrollDuration());
        }
    }


    public interface ScrollDurationListener {
        /**
         * tab滚动时长变化时回调
         *
         * @param scrollDuration 滚动时长
         */
        void onScrollDurationChanged(long scrollDuration);
    }

    private void updateSystemColor() {
        // Chooses the indicator colour by theme state: the stored indicatorColor by default,
        // colors[1] at night and colors[2] by day on ROM 14 or later, and the system primary
        // colour on older ROMs unless it is -1.
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                updateIndicatorColor(indicatorColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                updateIndicatorColor(colors[1]);

            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                updateIndicatorColor(colors[2]);
            }

            @Override
            public void setSystemColorRom13AndLess(float currentAlpha) {
                int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
                if (systemPrimaryColor != -1) {
                    updateIndicatorColor(systemPrimaryColor);
                }
            }
        });
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        // Each existing tab also receives the new direction.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setLayoutDirection(layoutDirection);
            }
        }
    }

    public void setFontScaleLevel(int fontScaleLevel) {
        this.fontScaleLevel = fontScaleLevel;
        // Levels 1 to 6 recompute both stored sizes through the font-size limiter, while 0,
        // negative values and 7 or more leave them; only later sizing uses the new values.
        if (this.fontScaleLevel > 0 && this.fontScaleLevel < 7) {
            selectTextSize = VFontSizeLimitUtils.resetFontsizeIfneeded(context, selectTextSize, this.fontScaleLevel);
            normalTextSize = VFontSizeLimitUtils.resetFontsizeIfneeded(context, normalTextSize, this.fontScaleLevel);
        }
    }

    private void setTextWeightAndFontScaleLevel(TextView textView) {
        if (textView == null) {
            VLogUtils.e(TAG, "textView is null");
            return;
        }
        // Weight and font limiting apply only above API 23; on older devices the text keeps its
        // defaults.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //字重设置
            final boolean newVersionRom = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
            // Type 10 on ROM 14 or later uses the ROM 14 weight helper; every other case uses the
            // custom one.
            if (newVersionRom && tabLayoutType == 10) {
                VTextWeightUtils.setTextWeightRom14(textView, tabTextWeight);
            } else {
                VTextWeightUtils.setTextWeightCustom(textView, tabTextWeight);
            }
            // Levels at or below fontScaleLimitLevel apply directly. Above the limit, only RTL
            // text of type 11 on ROM 14 or later is capped; for example, the default level 7 with
            // limit 6 becomes 6 for such a tab and stays 7 for the others.
            if (fontScaleLevel <= fontScaleLimitLevel) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, textView, fontScaleLevel);
            } else {
                if (VRomVersionUtils.getMergedRomVersion(context) >= 14f && tabLayoutType == 11 && isLayoutRtl(textView)) {
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, textView, fontScaleLimitLevel);
                } else {
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, textView, fontScaleLevel);
                }
            }
        }
    }

    @Override
    public void setTabLayoutPaddingEnd(int px) {
        super.setTabLayoutPaddingEnd(px);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int count = getTabCount();
        // Each tab view follows the enabled state; the loop returns at the first missing tab.
        for (int i = 0; i < count; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.view.setEnabled(enabled);
        }
        // Scrolling follows the enabled state, so re-enabling undoes an earlier setScroll(false).
        scrollable = enabled;
        // A disabled strip is dimmed to 0.4 alpha at night and 0.3 by day.
        if (VThemeIconUtils.isNightMode(context)) {
            setAlpha(enabled ? 1f : 0.4f);
        } else {
            setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public int getIndicatorHeight() {
        return deviceLayout;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits are compared, so other uiMode changes do not trigger recolouring.
        int newUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiModeType != newUIMode) {
            uiModeType = newUIMode;
            if (!ignoreConfigChange) {
                setBlurEnable(blurEnable);
                // Without a global theme, the default colours are reloaded for the new mode,
                // replacing any colours set earlier through setTabItemColors.
                if (!globalTheme) {
                    selectedColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
                    normalColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
                    setTabItemColors(createColorStateList(normalColor, selectedColor));
                }
            }
        }
        // Because of ||, isScreenLayoutChanged, which also updates screenLayoutSize, runs only
        // when the orientation is unchanged.
        if (this.orientation != newConfig.orientation || isScreenLayoutChanged(newConfig)) {
            Tab selectedTab = getTabAt(getSelectedTabPosition());
            if (selectedTab != null) {
                final TabView tabView = selectedTab.view;
                if (tabView != null) {
                    // The scroll reset waits for the selected tab's next layout, so it uses the
                    // new sizes and the selected position current at that moment.
                    tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            setScrollPosition(getSelectedTabPosition(), 0, false, false);
                        }
                    });
                }
            }
            // Only an orientation change updates the heights and padding.
            if (this.orientation != newConfig.orientation) {
                this.orientation = newConfig.orientation;
                updateTabLayoutSize();
            }
        }
    }

    /**
     * Cached on the first successful lookup and shared by all later calls and instances.
     */
    private static Method setEnableFLayoutMethod;

    /**
     * On ROM 14 or later, the declared setEnableFLayout(boolean) of the text view's runtime class
     * is invoked with false through reflection. The method is looked up on the first text view
     * passed and reused after that. Any failure, including a missing method, is logged and
     * otherwise ignored.
     */
    static void disableFLayout2(Context context, TextView textView) {
        if (VRomVersionUtils.getMergedRomVersion(context) >= 14f) {
            try {
                if (setEnableFLayoutMethod == null) {
                    setEnableFLayoutMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    setEnableFLayoutMethod.setAccessible(true);
                }
                setEnableFLayoutMethod.invoke(textView, false);
            } catch (Exception e) {
                VLogUtils.e(TAG, "disableFLayout() error:" + e.getMessage());
            }
        }
    }

    private boolean isScreenLayoutChanged(Configuration newConfig) {
        // Returns true once per change, storing the new value so the next call compares against
        // it.
        final int newScreenLayout = newConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        if (newScreenLayout != screenLayoutSize) {
            screenLayoutSize = newScreenLayout;
            return true;
        }
        return false;
    }

    /**
     * 设置tab模糊效果
     *
     * @param isBlur 是否开启模糊
     */
    public void setBlurEnable(boolean isBlur) {
        blurEnable = isBlur;
        // The callback reports whether blur ended up in use; without blur and without a global
        // theme, the solid backgroundColorRes fill is restored.
        VBlurUtils.setBlurEffect(this, 2, false
                , blurEnable, globalTheme, false, new BlurResultCallback() {
                    @Override
                    public void onBlurResult(boolean isUseBlur) {
                        showBackground = !isUseBlur;
                        if (!isUseBlur && !globalTheme) {
                            updateBackgroundColor(VResUtils.getColor(context, backgroundColorRes));
                        }
                    }

                });
    }

    public int getTabLayoutType() {
        return tabLayoutType;
    }

    /**
     * 返回tab高度
     */
    public int getLayoutHeight(int orientation) {
        // Any value other than landscape gets the portrait height; either height may be -1 when
        // none was configured.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return layoutHeightLandscape;
        }
        return layoutHeight;
    }

    /**
     * 更新tab文本尺寸
     */
    private void updateTabLayoutSize() {
        // Only type 10 or tab mode 0 is resized; other layouts keep their size.
        if (tabLayoutType == 10 || getTabMode() == 0) {
            for (int i = 0; i < getTabCount(); i++) {
                updateTabView(getTabAt(i));
            }
            // Phones in landscape get the landscape height (type 10 only) and the same landscape
            // padding at both ends; pads and portrait use layoutHeight and the stored paddings
            // qrBitmap and shareType.
            if (!VDeviceUtils.isPad() && this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (tabLayoutType == 10) {
                    setDefaultHeight(layoutHeightLandscape);
                }
                final int endPadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_4_content_padding_landscape);
                updateContentPadding(endPadding, endPadding);
            } else {
                if (tabLayoutType == 10) {
                    setDefaultHeight(layoutHeight);
                }
                updateContentPadding(qrBitmap, shareType);
            }
        }
    }

    public void setBackgroundColorResId(int resId) {
        // The id is stored even when it is not applied, so the blur callback can use it later.
        backgroundColorRes = resId;
        // Under a global theme or blur, the current background is kept.
        if (globalTheme || blurEnable) {
            VLogUtils.d(TAG, "setBackgroundColorResId mIsBlurEnable:" + blurEnable + " mIsGlobalTheme:" + globalTheme);
            return;
        }
        updateBackgroundColor(VResUtils.getColor(context, backgroundColorRes));
    }

    private void updateBackgroundColor(int color) {
        if (VLogUtils.sIsDebugOn)
            VLogUtils.d(TAG, "updateBackgroundDrawableColor:" + Integer.toHexString(color));
        LayerDrawable layerDrawable;
        // An existing LayerDrawable background is reused so that fill and divider stroke stay on
        // one drawable; otherwise a new one is inflated.
        if (getBackground() instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) getBackground();
        } else {
            layerDrawable = (LayerDrawable) VResUtils.getDrawable(context, backgroundDrawableRes);
        }
        // The layer with id vtablayout_background_drawable must be a GradientDrawable, or this
        // cast fails.
        GradientDrawable backgroundDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        backgroundDrawable.setColor(color);
        setBackground(layerDrawable);
    }

    /**
     * Replaces the accessibility action of every tab, e.g. to give its click a spoken label.
     */
    public void replaceTabsAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat action, CharSequence label, AccessibilityViewCommand command) {
        // Only tabs that exist now and have a view are updated; tabs added later keep their
        // default action.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.view != null) {
                ViewCompat.replaceAccessibilityAction(tab.view, action, label, command);
            }
        }
    }

    /**
     * The alpha is combined with the divider colour through colorPlusAlpha; for example, 0.5 gives
     * a half-transparent stroke.
     */
    public void setDividerAlpha(float alpha) {
        updateDividerStroke(alpha, VResUtils.getColor(context, dividerColorRes));
    }

    private void updateDividerStroke(float alpha, final int dividerColor) {

        LayerDrawable layerDrawable;
        if (getBackground() instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) getBackground();
        } else {
            layerDrawable = (LayerDrawable) VResUtils.getDrawable(context, backgroundDrawableRes);
        }
        GradientDrawable backgroundDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        // With blur in use, the fill is cleared and the background tint removed, so only the
        // stroke remains visible.
        if (!showBackground) {
            backgroundDrawable.setColor(Color.TRANSPARENT);
            setBackgroundTintList(null);
        }
        // The stroke width is dividerHeight truncated to int.
        backgroundDrawable.setStroke((int) dividerHeight, VViewUtils.colorPlusAlpha(dividerColor, alpha));
        setBackground(layerDrawable);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setDividerAlpha:" + alpha + " mNeedShowBackground:" + showBackground + " dividerColor:"
                    + Integer.toHexString(VViewUtils.colorPlusAlpha(dividerColor, alpha)) + " mDividerHeight:" + dividerHeight);
        }
    }

    public void setCardStyle(boolean isCard) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setCardStyle:" + isCard + " mNeedShowBackground:" + showBackground);
        }
        // Ignored while blur hides the background, and when the value is unchanged.
        if (showBackground && this.cardStyle != isCard) {
            this.cardStyle = isCard;
            // Card style takes effect only on ROM 15 or later; below that, the normal colour is
            // chosen even when isCard is true.
            this.cardStyleActive = isCard && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f;
            backgroundColorRes = cardStyleActive ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            // Applying the colour may still be skipped under a global theme or blur.
            setBackgroundColorResId(backgroundColorRes);
        }
    }

}
