package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling tab strip under VTabLayout: a row of TabViews with a sliding indicator, selection
 * listeners, and the size and style state that VTabLayout reads and writes.
 */
public class VTabLayoutInternal extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    protected int orientation;
    protected int tabLayoutType;
    protected int tabLayoutArea;
    protected boolean globalTheme;
    protected float normalTextSize;
    protected float selectTextSize;
    /** End padding of the tab content, or -1 when unset. */
    protected int shareType = -1;
    protected boolean buttonStyleEnabled;
    protected boolean ignoreTabAnimation;
    protected int selectedColor;
    protected int normalColor;
    protected int indicatorColor;
    /** Vertical offset of the indicator from the bottom edge. */
    protected int refreshLayout;
    /** Duration of the indicator slide, in ms. */
    protected int qrShown = 250;
    /** Start padding of the tab content. */
    protected int qrBitmap;
    /** Height of the indicator. */
    protected int deviceLayout;
    protected boolean textScaleAnimationStarted;

    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<TabSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Tab selectedTab;
    private ColorStateList tabTextColors;
    private boolean tabAnimationEnabled = true;
    private int tabMode = MODE_SCROLLABLE;
    private int tabGravity;
    private int tabPaddingStart;
    private int tabPaddingEnd;
    private int defaultHeight = -1;
    private long scrollDuration;

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(tabStrip, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        deviceLayout = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        updateScrollDuration();
    }

    public interface TabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        public VTabLayoutInternal parent;
        public TabView view;
        private CharSequence text;
        private CharSequence contentDescription;
        private View customView;
        private int position = -1;
        private boolean skipAnimation;

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View view) {
            customView = view;
            updateView();
            return this;
        }

        public Tab setContentDescription(CharSequence description) {
            contentDescription = description;
            updateView();
            return this;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }

        public boolean isSkipAnimation() {
            return skipAnimation;
        }

        public void setSkipAnimation(boolean skipAnimation) {
            this.skipAnimation = skipAnimation;
        }

        public void setLayoutDirection(int layoutDirection) {
            if (view != null) {
                view.setLayoutDirection(layoutDirection);
            }
        }

        void updateView() {
            if (view != null) {
                view.update();
            }
        }
    }

    public class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;
        private View customView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            if (normalTextSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            if (tabTextColors != null) {
                textView.setTextColor(tabTextColors);
            }
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabView.this.tab.select();
                }
            });
        }

        public TextView getTextView() {
            return textView;
        }

        void update() {
            View custom = tab.getCustomView();
            if (custom != customView) {
                if (customView != null) {
                    removeView(customView);
                }
                if (custom != null) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom);
                }
                customView = custom;
            }
            textView.setVisibility(custom == null ? VISIBLE : GONE);
            textView.setText(tab.getText());
            setContentDescription(tab.contentDescription != null ? tab.contentDescription : tab.getText());
            setSelected(tab.isSelected());
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            textView.setSelected(selected);
            if (customView != null) {
                customView.setSelected(selected);
            }
        }
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.parent = this;
        tab.position = tabs.size();
        tabs.add(tab);
        LinearLayout.LayoutParams lp = tabMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabStrip.addView(tab.view, lp);
        tab.updateView();
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return (index < 0 || index >= tabs.size()) ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        if (listener != null && !selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(TabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void selectTab(Tab tab) {
        Tab current = selectedTab;
        if (current == tab) {
            if (current != null) {
                for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                    selectedListeners.get(i).onTabReselected(current);
                }
                scrollToTab(tab.getPosition());
            }
            return;
        }
        selectedTab = tab;
        if (current != null) {
            current.updateView();
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            tab.updateView();
            scrollToTab(tab.getPosition());
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabSelected(tab);
            }
        }
        invalidate();
    }

    public boolean isTabAnimationEnabled() {
        return tabAnimationEnabled;
    }

    public void setTabAnimationEnabled(boolean enabled) {
        tabAnimationEnabled = enabled;
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicator) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        scrollTo(calculateScrollX(position, positionOffset), 0);
        invalidate();
    }

    public void scrollToTab(int position) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        smoothScrollTo(calculateScrollX(position, 0f), 0);
    }

    private int calculateScrollX(int position, float positionOffset) {
        View selected = tabStrip.getChildAt(position);
        View next = position + 1 < tabStrip.getChildCount() ? tabStrip.getChildAt(position + 1) : null;
        int selectedWidth = selected != null ? selected.getWidth() : 0;
        int nextWidth = next != null ? next.getWidth() : 0;
        int scrollBase = (selected != null ? selected.getLeft() : 0) + selectedWidth / 2 - getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? scrollBase - scrollOffset : scrollBase + scrollOffset;
    }

    protected void updateScrollDuration() {
        scrollDuration = qrShown;
    }

    public long getScrollDuration() {
        return scrollDuration;
    }

    public void setTabTextColors(ColorStateList colors) {
        tabTextColors = colors;
        for (Tab tab : tabs) {
            tab.view.getTextView().setTextColor(colors);
        }
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setSelectedTabIndicatorHeight(int height) {
        deviceLayout = height;
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public int getTabMode() {
        return tabMode;
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        setFillViewport(mode == MODE_FIXED);
    }

    public void setTabGravity(int gravity) {
        tabGravity = gravity;
        tabStrip.setGravity(gravity == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    public void setTabPaddingStart(int px) {
        tabPaddingStart = px;
        for (Tab tab : tabs) {
            updateTabView(tab);
        }
    }

    public void setTabPaddingEnd(int px) {
        tabPaddingEnd = px;
        for (Tab tab : tabs) {
            updateTabView(tab);
        }
    }

    /** Height of the tab row in dp; -1 keeps the measured height. */
    public void setDefaultHeight(int heightDp) {
        defaultHeight = heightDp;
        requestLayout();
    }

    public int getTabLayoutHeight(int orientation) {
        return defaultHeight;
    }

    public void setContentInsetEnd(int px) {
        if (px >= 0) {
            updateContentPadding(qrBitmap, px);
        }
    }

    public void setTabLayoutPaddingEnd(int px) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), px, getPaddingBottom());
    }

    protected void updateContentPadding(int start, int end) {
        tabStrip.setPaddingRelative(Math.max(start, 0), 0, Math.max(end, 0), 0);
    }

    protected void updateTabView(Tab tab) {
        if (tab != null && tab.view != null) {
            tab.view.setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
            tab.updateView();
        }
    }

    protected boolean isLayoutRtl(TextView textView) {
        return textView.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** Width of the text at the selected size, then at the normal size. */
    protected float[] measureTextWidths(TextView textView, float normalSize, float selectSize) {
        Paint paint = new Paint(textView.getPaint());
        String text = textView.getText() == null ? "" : textView.getText().toString();
        paint.setTextSize(selectSize);
        float selectWidth = paint.measureText(text);
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(text);
        return new float[]{selectWidth, normalWidth};
    }

    protected static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET}, new int[]{selectedColor, defaultColor});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (defaultHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight, getResources().getDisplayMetrics())
                    + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab == null || deviceLayout <= 0 || selectedTab.view == null) {
            return;
        }
        View tabView = selectedTab.view;
        View content = selectedTab.getCustomView() != null ? selectedTab.getCustomView() : selectedTab.view.getTextView();
        int left = tabStrip.getLeft() + tabView.getLeft() + content.getLeft();
        int right = left + content.getWidth();
        int bottom = getHeight() - getPaddingBottom() - refreshLayout;
        canvas.drawRect(left, bottom - deviceLayout, right, bottom, indicatorPaint);
    }
}
