/*
 * FrameLayout that inflates banner_view, keeps the Banners widget inside it, and drives the
 * widget's looping pages. On the first call, bindData builds the adapter, dots, click listener and
 * loop settings. Later calls only swap items when isDataChanged finds a difference. Touches,
 * attach, detach and window visibility all go through setPlaying, which does nothing until
 * initialized is true and never starts the loop while autoPlaying is false. reset discards the
 * widget and adapter, then rebinds the last cards through the first-bind path.
 */
package com.vivo.vhome.ui.widget.recyclerbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.rxui.view.banner.BannerAdapter;
import com.vivo.rxui.view.banner.Banners;
import com.vivo.rxui.view.banner.BannerListener;
import com.vivo.rxui.view.banner.DefaultBannerTypeStrategy;
import com.vivo.vhome.R;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 基于RecyclerView的banner轮播图
 * 
 */
public abstract class VivoCommonBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter> extends FrameLayout {

    protected BannerAdapter adapter;
    protected Banners banners;
    protected boolean showIndicator;
    protected boolean autoPlaying; // 当前的播放状态
    private BannerClickListener clickListener;

    public static String TAG = "VivoCommonBannerBase";
    public interface BannerClickListener {
        /**
         * callback function
         * 
         * @param position click position
         */
        void onClick(int position);
    }

    protected int startPosition = 1000;

    // 是否进行过初始化
    protected boolean initialized;

    protected int defaultPage = 1;
    protected int currentItem = 0;
    /**
     * The last list bound. It is compared against by isDataChanged, checked by setShowIndicator
     * and rebound by reset.
     */
    protected List<OperationCardInfo> cards = new ArrayList<>();

    public VivoCommonBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBannerView(context, attrs);
    }

    public VivoCommonBannerBase(Context context) {
        this(context, null);
    }

    public VivoCommonBannerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initBannerView(Context context, AttributeSet attr) {
        // Inflated without a parent and then added, so the layout's root becomes this view's only
        // child.
        View root = LayoutInflater.from(context).inflate(R.layout.banner_view, null);
        banners = root.findViewById(R.id.banner);
        ViewPager2 viewPager2 = banners.findViewById(R.id.banners_content);
        ViewGroup.LayoutParams layoutParams = viewPager2.getLayoutParams();
        // The page height is dp_94_dp in compact layout and dp_86_dp otherwise; bindData applies
        // the same rule to the banner itself.
        layoutParams.height = viewPager2.getResources().getDimensionPixelOffset(ScreenUtils2.isCompactLayout(viewPager2.getContext()) ? R.dimen.dp_94_dp : R.dimen.dp_86_dp);
        AccessibilityUtils.hideFromAccessibility(viewPager2);
        addView(root);
    }

    /**
     * 设置是否显示indicator
     * 
     * @param show 是否显示indicator
     */
    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
        // Dots need more than one card; with a single card they stay hidden even when show is
        // true.
        if (show && !CollectionUtils.isCollectionEmpty(cards) && cards.size() > 1) {
            banners.setDotsVisible(true);
        } else {
            banners.setDotsVisible(false);
        }
    }

    public void setData(List<?> items, BannerClickListener listener) {
        this.clickListener= listener;
        bindData(items, listener, true);
    }

    /**
     * items must not be null, since items.size() is read on every path.
     */
    public void bindData(List<?> items, final BannerClickListener listener, boolean autoPlay) {
        // Cleared first so setPlaying ignores calls made during setup. It is set back to true once
        // the adapter exists and the items are in place.
        initialized = false;
        this.setVisibility(View.VISIBLE);

        boolean isCompactLayout = ScreenUtils2.isCompactLayout(getContext());
        if (adapter == null) {
            // First-bind path: it runs only while adapter is null, which is at first use and after
            // reset.
            adapter = createAdapter(getContext(), items);
            banners.setAdapterWithLoop(adapter, true).setBannerWidth(
                    getResources().getDimensionPixelOffset(R.dimen.scene_card_width));
            banners.setSmallType(0) // 卡片比较窄的样式
                    .setBigType(2) // 卡片比较宽的样式
                    .setPatternListener(new DefaultBannerTypeStrategy()).postLayoutRunnable();
            banners.setAutoLoopDelay(4000L);
            // Here initialized is still false, so setPlaying returns early and only the loop flag
            // in Banners is applied.
            setAutoPlaying(autoPlay);

            ViewGroup.LayoutParams layoutParams = banners.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(isCompactLayout ? R.dimen.dp_94_dp : R.dimen.dp_86_dp);
            // The dot count is fixed from the first list; the refresh path below does not add
            // dots.
            banners.setItemLayoutParams(ScreenUtils2.dpToPx(6), ScreenUtils2.dpToPx(6), ScreenUtils2.dpToPx(5),
                    ScreenUtils2.dpToPx(5), 0, 0).addDots(items.size());
            banners.setDotDrawables(R.drawable.ir_indicator_point_select_light, R.drawable.ir_indicator_point_unselect_light);
            
            // The click listener is captured only on the first bind, so later bindData calls with
            // another listener do not change click handling.
            banners.setStateListener(new BannerListener() {
                @Override
                public void onItemClick(int pos) {
                    VHomeLog.logInfo(TAG, "click banner ,position = "+pos);
                    listener.onClick(pos);
                }
            });

            initialized = true;
            cards = (List<OperationCardInfo>) items;
        } else if (isDataChanged(items, cards)) {
            // 只刷新图片内容
            if (adapter instanceof CardBannerAdapter && banners != null) {
                // The current page is saved before the swap and scrolled back to afterwards, so a
                // refresh does not jump the user to another card.
                currentItem = banners.getCurrentItem();
                ((CardBannerAdapter) adapter).setItems2((List) items);
                ((CardBannerAdapter) adapter).notifyDataSetChanged();
                banners.smoothScrollTo(currentItem);
            }
            cards = (List<OperationCardInfo>) items;
        }
        // Set on every path, including when the data did not change, so playback control resumes
        // after any bind.
        initialized = true;

        // A lone card in non-compact layout is forced to the wide card type.
        if(items.size() == 1 && !isCompactLayout){
            banners.setBigType(2);
        }

        // This overwrites any earlier setShowIndicator value, so dots show only in compact layout
        // with more than one item.
        showIndicator = isCompactLayout;
        if (showIndicator && !CollectionUtils.isCollectionEmpty(items) && items.size() > 1) {
            banners.setDotsVisible(true);
        } else {
            banners.setDotsVisible(false);
        }
    }

    public void setType(int type) {
        if (banners != null) {
            banners.setDefaultType(type);
        }
    }

    public void setItemPaddingLeft(int dp) {
        if (banners != null) {
            banners.setItemPaddingLeft(ScreenUtils2.dpToPx(dp));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Pressing pauses the loop; lifting or cancelling resumes it.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPlaying(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPlaying(true);
                break;
        }
        boolean dispatchTouchEvent = false;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return dispatchTouchEvent;
    }

    /**
     * Synchronized so calls from touch and lifecycle callbacks apply one at a time.
     */
    protected synchronized void setPlaying(boolean playing) {
        if (!initialized) {
            return;
        }

        // With auto-play off, every call stops the loop, whatever the playing argument says.
        if (!autoPlaying) {
            banners.stopAutoLoop();
            return;
        }

        if (playing) {
            banners.startAutoLoop();
        } else {
            banners.stopAutoLoop();
        }
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        boolean screenReaderEnabled = AccessibilityUtils.isScreenReaderEnabled();
        // While a screen reader is on, Banners is never told to loop, even when autoPlaying is
        // true.
        banners.setAutoLoop(autoPlaying && !screenReaderEnabled);
        setPlaying(autoPlaying);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlaying(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            setPlaying(true);
        } else {
            setPlaying(false);
        }
    }

    /**
     * Returns true when the old list is null or empty, the sizes differ, or any new element is
     * null or not equal to its counterpart. For example, [a, b] against [a, c] differs at index 1,
     * while the same elements in the same order give false.
     */
    protected boolean isDataChanged(List<?> newItems, List<?> oldItems) {
        if (oldItems == null || oldItems.isEmpty()) {
            return true;
        } else {
            if (newItems.size() != oldItems.size()) {
                return true;
            } else {
                for (int i = 0; i < newItems.size(); i++) {
                    if (newItems.get(i) == null) {
                        return true;
                    } else if (!newItems.get(i).equals(oldItems.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setReport(boolean report) {
        // Before the first bindData there is no adapter, so this call has no effect and the
        // adapter later starts with reporting on.
        BannerAdapter bannerAdapter = adapter;
        if (bannerAdapter != null && bannerAdapter instanceof CardBannerAdapter) {
            ((CardBannerAdapter) bannerAdapter).setReportEnabled(report);
        }
    }

    protected abstract BannerAdapter createAdapter(Context context, List<?> items);

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public void reset() {
        // Clearing adapter makes the bindData call below take the first-bind path and build
        // everything again.
        adapter = null;
        banners = null;
        removeAllViews();
        initBannerView(getContext(), null);
        // Rebinds the last cards with the listener stored by setData, with auto-play on.
        bindData(cards, clickListener, true);
    }
}
