/*
 * Builds, in code, a RelativeLayout holding a VTabLayout, two optional end-side icon buttons and a
 * gradient mask view. initViews creates all the children: the tab layout spans the width, the
 * first icon sits at the parent's end, the second icon sits at the start of the first, and all
 * share a height derived from the tab layout. Visibility changes go through setFirstIconVisible
 * and setSecondIconVisible, which re-anchor the mask, reset the tab layout's end padding and
 * update hover targets. The icon and tab accessibility delegates share accessibilityEventTime to
 * move focus to the tab layout's end after a quick hop from an icon.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

/**
 * 带icon的tablayout
 */
public class  VTabLayoutWithIcon extends RelativeLayout {
    private VTabLayout tabLayout;
    /**
     * Read once in the constructor and used when choosing the icon background color.
     */
    private boolean applyGlobalTheme = false;
    private Context context;
    /**
     * Portrait paddings come first and landscape ones after; the second-icon values copy the first
     * icon's resources.
     */
    private int firstIconPadding;
    private int secondIconPadding;
    private int firstIconPaddingEnd;
    private int iconPaddingLandscape;
    private int secondIconPaddingLandscape;
    private int firstIconPaddingEndLandscape;
    private ImageView secondIconView;
    private ImageView firstIconView;
    private View maskView;
    private int orientation;
    private HoverEffect hoverEffect;
    /**
     * Elapsed-realtime stamp of the last icon focus loss; 0 means no hop is pending.
     */
    private long accessibilityEventTime = 0;

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every child view is created with this wrapped context, not the raw one.
        this.context = ResMapManager.byRomVer(context);
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        // Children are built only when attrs is non-null; otherwise initViews must be called
        // before other methods, since most of them dereference the children.
        if (attrs != null) {
            // Reads a "style" attribute with no namespace, falling back to the title style.
            int styleResId = attrs.getAttributeResourceValue(null, "style", R.style.Vigour_Widget_VTabLayout_Title);
            initViews(styleResId);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compared against the orientation captured in initViews, so heights are recomputed only
        // on a real rotation.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            updateIconHeights();
        }
    }

    /**
     * 更新右区icon高度，使其能随上排tab的高度变化
     */
    private void updateIconHeights() {
        // Only tab layout type 10 has its icon heights adjusted; other types keep the heights set
        // in initViews.
        if (tabLayout.getTabLayoutType() == 10) {
            // Tab height for the current orientation in pixels, plus its top and bottom padding,
            // minus 0.66dp. For example, 156 px plus 12 px of padding gives 168 px less that small
            // offset.
            int iconHeight = VPixelUtils.dp2Px(tabLayout.getTabLayoutHeight(orientation))
                    + tabLayout.getPaddingTop()
                    + tabLayout.getPaddingBottom() - VResUtils.dp2Px(0.66f);
            int paddingTop = tabLayout.getPaddingTop();
            int paddingBottom = tabLayout.getPaddingBottom();
            // Copying the tab's vertical padding keeps the icon glyphs centered on the same band
            // as the tab text.
            if (firstIconView != null) {
                firstIconView.setPaddingRelative(firstIconView.getPaddingStart(), paddingTop, firstIconView.getPaddingEnd(), paddingBottom);
                ViewGroup.LayoutParams params1 = firstIconView.getLayoutParams();
                params1.height = iconHeight;
                firstIconView.setLayoutParams(params1);
            }
            if (secondIconView != null) {
                secondIconView.setPaddingRelative(secondIconView.getPaddingStart(), paddingTop, secondIconView.getPaddingEnd(), paddingBottom);
                ViewGroup.LayoutParams params1 = secondIconView.getLayoutParams();
                params1.height = iconHeight;
                secondIconView.setLayoutParams(params1);
            }
            if (maskView != null) {
                maskView.setPaddingRelative(maskView.getPaddingStart(), paddingTop, maskView.getPaddingEnd(), paddingBottom);
                ViewGroup.LayoutParams params1 = maskView.getLayoutParams();
                params1.height=iconHeight;
                maskView.setLayoutParams(params1);
            }
        }
    }

    /**
     * A null effect is allowed; updateHoverTarget returns early on it.
     */
    public void setHoverEffect(HoverEffect hoverEffect) {
        this.hoverEffect = hoverEffect;
        if (tabLayout != null) {
            tabLayout.setHoverEffect(this.hoverEffect);
        }
        updateHoverTarget(firstIconView);
        updateHoverTarget(secondIconView);
    }

    private int pxToDp(int px) {
        // Uses the system display density rather than the context's; at density 3, 144 px becomes
        // 48 dp.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(px / density);
    }

    private void updateHoverTarget(View iconView) {
        // Hover targets are managed only on pad devices with an effect set.
        if (!VDeviceUtils.isPad() || hoverEffect == null) {
            return;
        }
        if (iconView == null) {
            return;
        }
        if (iconView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
            int hoverW = iconView.getWidth();
            // Before layout the width reads 0, so a positive params width is used instead;
            // MATCH_PARENT and WRAP_CONTENT are negative and are skipped.
            if (hoverW < 1 && iconParams.width > 0) {
                hoverW = iconParams.width;
            }
            int hoverH = iconView.getHeight();
            if (hoverH < 1 && iconParams.height > 0) {
                hoverH = iconParams.height;
            }
            hoverW = pxToDp(hoverW);
            hoverH = pxToDp(hoverH);
            // If the size is still unknown, the method returns without registering or updating
            // positions.
            if (hoverW < 1 || hoverH < 1) {
                return;
            }
            // The hover area is a square sized to the smaller side.
            int hoverRela = Math.min(hoverW, hoverH);
            hoverEffect.addHoverTarget(iconView, new SingleScene(), hoverRela, hoverRela, 8);
        } else {
            hoverEffect.clearTargetsByParent(iconView);
        }
        hoverEffect.updateTargetsPosition(iconView);
    }

    public void initViews(int tabLayoutStyleType) {
        orientation = this.context.getResources().getConfiguration().orientation;
        tabLayout = new VTabLayout(context, null, 0, tabLayoutStyleType);
        tabLayout.setId(R.id.vigour_tabLayout);
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabParams.addRule(ALIGN_PARENT_START);
        addView(tabLayout, tabParams);

        // Same height formula as updateIconHeights, computed before the icons exist so they can be
        // sized on creation.
        int iconBarHeight = VResUtils.dp2Px(tabLayout.getTabLayoutHeight(orientation)) + tabLayout.getPaddingTop() + tabLayout.getPaddingBottom() - VResUtils.dp2Px(0.66f);

        firstIconPadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_icon_padding);
        secondIconPadding = firstIconPadding;
        iconPaddingLandscape = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
        secondIconPaddingLandscape = iconPaddingLandscape;
        firstIconPaddingEnd = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_first_icon_padding_end);
        firstIconPaddingEndLandscape = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_first_icon_padding_end_landscape);

        // Landscape uses its own start and end paddings for the first icon.
        int paddingStart = orientation == Configuration.ORIENTATION_LANDSCAPE ? iconPaddingLandscape : firstIconPadding;
        int paddingEnd = orientation == Configuration.ORIENTATION_LANDSCAPE ? firstIconPaddingEndLandscape : firstIconPaddingEnd;
        firstIconView = new ImageView(context);
        VViewUtils.setClickAnimByTouchListener(firstIconView);
        firstIconView.setScaleType(ImageView.ScaleType.CENTER);
        firstIconView.setId(R.id.vigour_first_icon);

        int iconMaskColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vtablayout_icon_bg_color_rom13_0, applyGlobalTheme, "vivo_window_statusbar_bg_color");
        int iconCenterMaskColor = VResUtils.getColor(context, iconMaskColorResId);
        // The icons and the opaque end of the mask share this background color.
        firstIconView.setBackgroundColor(iconCenterMaskColor);
        firstIconView.setPaddingRelative(paddingStart, tabLayout.getPaddingTop(), paddingEnd, tabLayout.getPaddingBottom());
        firstIconView.setVisibility(View.GONE); // 默认隐藏
        LayoutParams firstIconParams = new LayoutParams(
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_first_icon_width), iconBarHeight);
        firstIconParams.addRule(ALIGN_PARENT_END);
        firstIconParams.addRule(CENTER_VERTICAL);
        addView(firstIconView, firstIconParams);

        // 创建右副按钮（默认隐藏）
        secondIconView = new ImageView(context);
        VViewUtils.setClickAnimByTouchListener(secondIconView);
        secondIconView.setId(R.id.vigour_second_icon);
        secondIconView.setScaleType(ImageView.ScaleType.CENTER);
        secondIconView.setBackgroundColor(iconCenterMaskColor);
        int secondPaddingEnd = orientation == Configuration.ORIENTATION_LANDSCAPE ? secondIconPaddingLandscape : secondIconPadding;
        // The start padding is always the portrait value; only the end padding switches with
        // orientation.
        secondIconView.setPaddingRelative(firstIconPadding, tabLayout.getPaddingTop(), secondPaddingEnd, tabLayout.getPaddingBottom());
        secondIconView.setVisibility(View.GONE); // 默认隐藏

        LayoutParams secondButtonParams = new LayoutParams(
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_second_icon_width), iconBarHeight);
        // Anchoring to the first icon puts the second one just before it in layout direction.
        secondButtonParams.addRule(START_OF, R.id.vigour_first_icon);
        secondButtonParams.addRule(CENTER_VERTICAL);
        addView(secondIconView, secondButtonParams);

        setTimingAccessibilityDelegate(firstIconView);
        setTimingAccessibilityDelegate(secondIconView);
        setTabAccessibilityDelegate(tabLayout);

        maskView = new View(context);
        maskView.setId(R.id.vigour_icon_mask);
        // mutate() gives this view its own drawable state, so setColors does not change other
        // users of the same resource.
        GradientDrawable maskDrawable = (GradientDrawable) VResUtils.getDrawable(context, R.drawable.torviria_vtablayout_icon_mask_bg_rom13_0).mutate();
        // Runs from the opaque mask color to the same color at alpha 0, letting tabs fade out
        // under the icons.
        int[] maskDrawableColors = {iconCenterMaskColor, VResUtils.setAlphaComponent(iconCenterMaskColor, 0)};
        maskDrawable.setColors(maskDrawableColors);
        maskView.setBackground(maskDrawable);
        // The mask gets no horizontal rule yet; updateTabPaddingEnd adds START_OF once an icon is
        // shown.
        LayoutParams maskParams = new LayoutParams(
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_mask_view_width), iconBarHeight);
        maskView.setVisibility(View.GONE);
        addView(maskView, maskParams);
        updateIconHeights();
        // When called from the constructor, hoverEffect is still null here.
        tabLayout.setHoverEffect(hoverEffect);
    }

    private void setTimingAccessibilityDelegate(View view) {
        // Stamps the time when focus leaves an icon and clears it when an icon gains focus, so the
        // tab delegate can spot an immediate hop.
        view.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                super.sendAccessibilityEventUnchecked(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    accessibilityEventTime = SystemClock.elapsedRealtime();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    accessibilityEventTime = 0;
                }
            }
        });
    }

    private void setTabAccessibilityDelegate(VTabLayout tabLayout) {
        tabLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                final boolean result = super.onRequestSendAccessibilityEvent(host, child, event);
                //此VTabLayout的结束焦点逻辑只针对icon按钮点击事件
                if ((AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType())) {
                    // If no stamp is pending, the gap is the whole uptime and no jump happens. A
                    // gap under 20 ms, such as focus cleared at 1000 and tab focused at 1012,
                    // moves focus to the end. The stamp is reset either way.
                    long eventTimeConsume = SystemClock.elapsedRealtime() - accessibilityEventTime;
                    accessibilityEventTime = 0;
                    if (eventTimeConsume < 20) {
                        tabLayout.requestEndFocus();
                    }
                    VLogUtils.i("VTabLayoutWithIcon", "onRequestSendAccessibilityEvent(), time gap:" + eventTimeConsume);
                }
                return result;
            }
        });
    }

    /**
     * The mask is anchored to the second icon when it is visible, otherwise to the first, and
     * hidden when neither shows. The end-padding resource depends on how many icons are visible.
     */
    private void updateTabPaddingEnd() {
        boolean firstVisible = (firstIconView.getVisibility() == View.VISIBLE);
        boolean secondVisible = (secondIconView.getVisibility() == View.VISIBLE);

        int paddingEndResId;
        // The cast holds because every child was added with RelativeLayout params.
        RelativeLayout.LayoutParams maskViewParams = (LayoutParams) maskView.getLayoutParams();
        maskViewParams.addRule(START_OF, secondVisible ? R.id.vigour_second_icon : R.id.vigour_first_icon);
        maskView.setLayoutParams(maskViewParams);
        maskView.setVisibility(View.VISIBLE);

        if (firstVisible && secondVisible) {
            paddingEndResId = R.dimen.torviria_vtablayout_padding_end_two_icon;
        } else if ((firstVisible || secondVisible)) {
            paddingEndResId = R.dimen.torviria_vtablayout_padding_one_icon;
        } else {
            paddingEndResId = R.dimen.torviria_vtablayout_padding_no_icon;
            maskView.setVisibility(View.GONE);
        }

        int width = 0;
        // The mask width is added to the end padding only when a hover effect is set.
        if (hoverEffect != null) {
            width = maskViewParams.width;
        }
        getVTabLayout().setTabLayoutPaddingEnd(VResUtils.getDimensionPixelSize(context, paddingEndResId)+width);
    }

    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    public void setFirstIconListener(OnClickListener listener) {
        firstIconView.setOnClickListener(listener);
    }

    public void setFirstIconVisible(int visible) {
        // Setting the same visibility again skips the padding and hover updates.
        if (firstIconView.getVisibility() != visible) {
            firstIconView.setVisibility(visible);
            updateTabPaddingEnd();
            updateHoverTarget(firstIconView);
        }
    }

    public void setSecondIconVisible(int visible) {
        if (secondIconView.getVisibility() != visible) {
            secondIconView.setVisibility(visible);
            updateTabPaddingEnd();
            updateHoverTarget(secondIconView);
        }
    }

    public void setSecondIconListener(OnClickListener listener) {
        secondIconView.setOnClickListener(listener);
    }

    public View getMaskView() {
        return maskView;
    }

    public ImageView getFirstIconView() {
        return firstIconView;
    }

    public ImageView getSecondIconView() {
        return secondIconView;
    }

    /**
     * 改变tab的top padding，并更新右区icon高度
     *
     * @param paddingTop top
     */
    public void setTabLayoutPaddingTop(int paddingTop) {
        // Only the top padding changes; the icon heights are then recomputed, for type 10 only, to
        // match.
        tabLayout.setPadding(tabLayout.getPaddingStart(), paddingTop, tabLayout.getPaddingEnd(), tabLayout.getPaddingBottom());
        updateIconHeights();
    }
}
