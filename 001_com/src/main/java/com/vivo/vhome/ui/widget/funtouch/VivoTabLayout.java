/*
 * Tab bar that inflates one equal-weight item per TabItem, each with a Lottie icon and a title,
 * and recolors and animates the items as the selection changes. addTabs builds the items and keeps
 * a holder per item in tabViews. It also stores each TabItem as its title view's tag, so
 * selectTab, getLastTab and updateTabIconAt find tabs by that tag's index rather than by list
 * position. selectTab reads the previous selection from the holders' selected flags before it
 * overwrites them, so the old tab can play its deselect segment. On a configuration change the
 * stored selection is reapplied when the resolved theme color differs from the one last seen.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;

/**
 * Tab栏控件
 */
public class VivoTabLayout extends LinearLayout {
    /**
     * Kept from the constructor and used to inflate items and to read strings and colors.
     */
    private Context context = null;

    private ArrayList<TabViewHolder> tabViews = new ArrayList<>();
    /**
     * Last index passed to selectTab, reapplied without animation when the theme color changes.
     */
    private int selectedTab = 0;

    /**
     * Theme color seen at construction or at the last reapplication, compared in
     * onConfigurationChanged to decide whether to recolor.
     */
    private int lastThemeColor;

    public VivoTabLayout(Context context) {
        this(context, null);
    }

    public VivoTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        lastThemeColor = BackgroundThemeUtils.getResolvedThemeColor();

        setContext(context);

        setMinimumHeight(ScreenUtils2.getDimensionPixelSize2(getContext(), R.dimen.f_tablayout_height));
        setBackgroundResource(R.color.f_tablayout_background);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces all tab views with one per TabItem, in list order; a null or empty list leaves the
     * bar empty. No tab is marked or colored as selected here, so callers follow up with
     * selectTab.
     */
    public void addTabs(ArrayList<TabItem> list) {
        removeAllViewsInLayout();
        tabViews.clear();

        if (list == null || list.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        for (TabItem tabItem : list) {
            // Inflated without a parent, so the layout params set below, full size with weight 1,
            // decide each item's share of the bar.
            View funTouchTabItem = inflater.inflate(R.layout.funtouch_tablayout_item, null);
            TabViewHolder funTouchTabViewHolder = new TabViewHolder();

            funTouchTabViewHolder.rootView = funTouchTabItem;
            funTouchTabViewHolder.titleView = funTouchTabItem.findViewById(R.id.textview);
            funTouchTabViewHolder.iconView = funTouchTabItem.findViewById(R.id.lottie_view);
            bindTabIcon(funTouchTabViewHolder, tabItem);
            funTouchTabViewHolder.titleView.setText(tabItem.title);
            // The TabItem tag is how the other methods find a tab and its index.
            funTouchTabViewHolder.titleView.setTag(tabItem);

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            params.weight = 1;
            funTouchTabItem.setOnClickListener(tabItem.clickListener);
            addView(funTouchTabItem, params);

            ScreenUtils2.setFontWeight(funTouchTabViewHolder.titleView, 600);
            FontSizeUtils.fixFontSize(context, funTouchTabViewHolder.titleView, 4);
            tabViews.add(funTouchTabViewHolder);
        }
    }

    /**
     * Marks the tab whose TabItem index equals index, not the tab at that position. For tabs
     * indexed 0, 1 and 2 with 1 selected, selectTab(2, true) plays frames 1–45 on tab 2, frames
     * 55–84 on tab 1 and only recolors tab 0. With animation false, the new tab jumps to frame 45
     * and the old tab still plays its segment.
     */
    public void selectTab(int index, boolean animation) {
        if (tabViews == null) {
            return;
        }
        selectedTab = index;

        // Must run before the loop resets the selected flags, because it reads the previous
        // selection from them.
        int lastSelected = getLastTab();
        int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        LottieValueCallback<ColorFilter> selectedColorFilter = null;
        LottieValueCallback<ColorFilter> selectedDimColorFilter = null;
        // A resolved color of -1 skips both filters, so icons keep their current coloring and the
        // selected title falls back to app_default_theme_color.
        if (themeColor != -1) {
            SimpleColorFilter simpleColorFilter = new SimpleColorFilter(themeColor);
            selectedColorFilter = new LottieValueCallback<>(simpleColorFilter);

            SimpleColorFilter simpleDimColorFilter = new SimpleColorFilter(context.getResources().getColor(R.color.vtablayout_color, null));
            selectedDimColorFilter = new LottieValueCallback<>(simpleDimColorFilter);
        }

        for (int i = 0; i < tabViews.size(); i++) {
            TabViewHolder holder = tabViews.get(i);
            TextView textView = holder.titleView;
            if (textView == null) continue;
            Object tagObj = textView.getTag();
            if (!(tagObj instanceof TabItem)) continue;
            TabItem tabItem = (TabItem) tagObj;

            holder.selected = (index == tabItem.index);
            if (holder.selected) {
                if (themeColor != -1 && selectedColorFilter != null) {
                    // The ** key path applies the filter to every layer of the animation.
                    holder.iconView.addValueCallback(
                            new KeyPath("**"), LottieProperty.COLOR_FILTER, selectedColorFilter);
                    textView.setTextColor(themeColor);
                } else {
                    textView.setTextColor(context.getResources().getColorStateList(R.color.app_default_theme_color, null));
                }
                if (animation) {
                    holder.iconView.setMinFrame(1);
                    holder.iconView.setMaxFrame(45);
                    holder.iconView.playAnimation();
                } else {
                    holder.iconView.setFrame(45);
                }
                // TalkBack hears the selected prefix plus the title, and the click action is
                // removed from the tab that is already selected.
                holder.rootView.setContentDescription(context.getString(R.string.talkback_has_selected)+","+ tabItem.title);
                AccessibilityUtils.disableClickAction(holder.rootView);
            } else {
                if (tabItem.index == lastSelected) {
                    // Max is set before min so the range never has min above max while switching
                    // from 1–45 to 55–84; the selected branch sets min first for the same reason.
                    holder.iconView.setMaxFrame(84);
                    holder.iconView.setMinFrame(55);
                    holder.iconView.playAnimation();
                }
                holder.rootView.setContentDescription(context.getString(R.string.talkback_not_selected) + "," + tabItem.title);
                AccessibilityUtils.enableClickAction(holder.rootView);
                textView.setTextColor(context.getResources().getColorStateList(R.color.vtablayout_color, null));
                if (themeColor != -1 && selectedDimColorFilter != null) {
                    holder.iconView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                            selectedDimColorFilter);
                }
            }
        }
    }

    /**
     * 获取上一个被选中的Tab
     * @return 上一个被选中的Tab
     */
    private int getLastTab() {
        // Returns the index of the first holder flagged selected. If none is, as on the first
        // selectTab after addTabs, it falls back to the first tab's index, and it returns 0 for an
        // empty list.
        if (CollectionUtils.isCollectionEmpty(tabViews)) {
            return 0;
        }
        int lastSelectTab = 0;
        for (int i = 0; i < tabViews.size(); i++) {
            TabViewHolder holder = tabViews.get(i);
            TextView textView = holder.titleView;
            if (textView == null) {
                continue;
            }
            Object itemObj = textView.getTag();
            if (holder.selected && itemObj instanceof TabItem) {
                TabItem tabItem = (TabItem) itemObj;
                lastSelectTab = tabItem.index;
                return lastSelectTab;
            }
        }
        TabViewHolder firstTabHolder = tabViews.get(0);
        // Relies on addTabs having tagged the first title with its TabItem.
        TabItem firstTabItem = (TabItem) firstTabHolder.titleView.getTag();
        lastSelectTab = firstTabItem.index;
        return lastSelectTab;
    }

    /**
     * With no icon, loads the item's Lottie file and shows frame 0. Otherwise it layers the icon
     * over whatever drawable the view shows now, so each call wraps the previous drawable.
     */
    private void bindTabIcon(TabViewHolder holder, TabItem item) {
        if (item.icon == null) {
            holder.iconView.setAnimation(item.animationFile);
            holder.iconView.setFrame(0);
        } else {
            Drawable[] drawables = new Drawable[2];

            //底层为原先的图标，上层为传入的图标
            drawables[0] = holder.iconView.getDrawable();
            drawables[1] = item.icon;
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            holder.iconView.setImageDrawable(layerDrawable);
        }
    }

    /**
     * 更新指定tab的图标
     * @param index 要更新图标的tab的索引
     * @param tabItem 图标内容信息
     */
    public void updateTabIconAt(int index, TabItem tabItem) {
        // Matches tabs by TabItem index and only swaps the icon; the stored tag, title and click
        // listener stay as addTabs set them.
        if (tabViews == null) {
            return;
        }
        for (TabViewHolder tabHolder : tabViews) {
            if (tabHolder != null) {
                Object object = tabHolder.titleView.getTag();
                if (object instanceof TabItem) {
                    if (index == ((TabItem) object).index) {
                        bindTabIcon(tabHolder, tabItem);
                    }
                }
            }
        }
    }

    /**
     * Empties only the holder list. The inflated views stay in the layout, and selectTab,
     * getLastTab and updateTabIconAt then find no tabs.
     */
    public void clearTabs() {
        if (tabViews != null) {
            tabViews.clear();
        }
    }

    /**
     * Reapplies the stored selection without animation only when the resolved theme color differs
     * from the last one seen, then records the new color.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int themeColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (lastThemeColor != themeColor) {
            selectTab(selectedTab, false);
            lastThemeColor = themeColor;
        }
    }

    /**
     * index is the key that selectTab and updateTabIconAt match against and need not equal the
     * item's position; animationFile is used only when icon is null.
     */
    public static class TabItem {
        public String title;
        public int index;

        public String animationFile;

        public Drawable icon;
        public OnClickListener clickListener;
    }

    /**
     * selected holds the state from the last selectTab pass and is what getLastTab reads.
     */
    private class TabViewHolder {
        View rootView;
        TextView titleView;
        LottieAnimationView iconView;
        boolean selected;
    }
}
