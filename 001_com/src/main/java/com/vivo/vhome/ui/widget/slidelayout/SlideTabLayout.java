/*
 * A horizontal room tab strip kept in step with a ViewPager in both directions. A tab tap reaches
 * onRoomSelected through the adapter listener and moves the pager; a page selected in the pager
 * runs updateSelectedPage, which marks the adapter, scrolls the strip and stores the index. The
 * icon opens room management. The adapter's listener is cleared on detach and set again on attach.
 */
package com.vivo.vhome.ui.widget.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.adapter3.RoomListAdapter;
import com.vivo.vhome.ui.widget.decoration.TabItemDecoration;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeUtils;

/**
 * 房间标签布局
 */
public class SlideTabLayout extends RelativeLayout
    implements RoomListAdapter.RoomSelectListener {

    // 上下文
    private Context context = null;

    // 管理房间图标
    private ImageView iconImage = null;

    // 列表
    private RecyclerView recyclerView = null;

    // 房间列表适配器
    private RoomListAdapter tabAdapter = null;

    // 选择对应的ViewPager
    private ViewPager viewPager = null;

    // 当前页
    private int curPage = 0;

    private String trackKey = "";

    public SlideTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
        initViews();
    }

    /**
     * 设置上下文
     * @param context 上下文
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.slide_tablayout, this);

        recyclerView = findViewById(R.id.recyclerview);

        // Horizontal and not reversed, so adapter position 0 sits at the left edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 添加item装饰器
        recyclerView.addItemDecoration(new TabItemDecoration());

        tabAdapter = new RoomListAdapter();
        // Set here as well as on attach so taps work even before the view is attached to a window.
        tabAdapter.setOnRoomSelectListener(this);
        recyclerView.setAdapter(tabAdapter);

        iconImage = (ImageView) findViewById(R.id.roommanager_view);
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoRoomManager(context);
            }
        });
    }

    /**
     * 更新当前选中页位置
     * @param position item的位置
     */
    private void updateSelectedPage(int position) {
        // curPage is updated before the null checks, so getCurPage reflects the pager even when
        // the adapter or list is missing.
        curPage = position;

        if (tabAdapter != null) {
            tabAdapter.setSelectedPosition(curPage);
        }

        if (recyclerView != null) {
            scrollToTab(curPage);
        }
    }

    /**
     * 滚动到选中页位置
     * @param position 房间列表索引
     */
    private void scrollToTab(int position) {
        // While the list is hidden no scroll is done, but the adapter already holds the new
        // selection.
        if (tabAdapter == null || recyclerView.getVisibility() != VISIBLE) {
            return;
        }

        // Out-of-range positions are ignored; e.g. with 5 rooms, position 5 returns here.
        if (position < 0 || position >= tabAdapter.getItemCount()) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // getChildAt takes an index among attached children, so the first visible adapter position
        // is subtracted; e.g. position 7 with 4 first visible gives child 3, and an off-screen tab
        // yields null.
        View scrollView = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (scrollView == null || scrollView.getVisibility() != VISIBLE) {
            // A tab that is not laid out has no left edge to measure, so the list jumps to it
            // instead of animating.
            recyclerView.scrollToPosition(position);
        } else {
            // Scrolls so the tab's left edge lands at the list's centre; e.g. left 600 in a 1080px
            // list scrolls 600-540 = 60px right, while a negative value scrolls left.
            int scrollWidth = scrollView.getLeft() - recyclerView.getWidth() / 2;
            recyclerView.smoothScrollBy(scrollWidth, 0);
            // Rebinds every row so the newly selected tab and the previous one redraw their state.
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定ViewPager控件
     * @param view ViewPager控件
     */
    public void setViewPager(ViewPager view) {
        viewPager = view;

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only page selection is handled; the scroll callbacks are left empty.
                    updateSelectedPage(position);

                    // 记录当前展示的房间
                    VHomeUtils.saveCurrentRoomIndex(trackKey, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 获取当前选中页
     * @return 选中页
     */
    public int getCurPage() {
        return curPage;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (tabAdapter != null) {
            // Restores the listener cleared on detach, so a reattached strip again drives the
            // pager.
            tabAdapter.setOnRoomSelectListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (tabAdapter != null) {
            // Clearing it stops the adapter from calling back into this view while it is off the
            // window.
            tabAdapter.setOnRoomSelectListener(null);
        }
    }

    @Override
    public void onRoomSelected(int position) {
        if (viewPager != null) {
            // When this changes the page, ViewPager reports it through onPageSelected, which
            // routes back into updateSelectedPage to highlight and scroll the tab.
            viewPager.setCurrentItem(position);
        }
    }
}
