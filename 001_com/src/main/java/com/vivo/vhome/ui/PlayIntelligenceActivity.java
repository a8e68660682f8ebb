/*
 * Hosts two swipeable pages, an article list and an activity list, in a ViewPager2 whose tabs are
 * linked through VTabLayoutMediator. A TabAlphaAnimator fades the divider of the blurred top bar.
 * onCreate must parse the intent before building views, because the pager adapter is created with
 * the point market flag. It must also build views before adding status bar padding, because that
 * step uses titleView. An RxBus event of type 4217 refreshes the adapter until onDestroy
 * unregisters it, and a card report that gets a 200 response while a lottery task came with the
 * intent makes the next back press also open the main tab with the current lottery state.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.TabAlphaAnimator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.VTabLayoutMediator;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.IntelligenceCardInfo;
import com.vivo.vhome.lottery.LotteryState;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.fragment.IntelligenceActivityFragment;
import com.vivo.vhome.ui.fragment.IntelligenceArticleFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayIntelligenceActivity extends BasePermissionFragmentActivity {

    private VivoTitleView titleView = null;
    private VTabLayout tabLayout = null;
    private ViewPager2 viewPager;
    private IntelligencePagerAdapter pagerAdapter;
    private NestedScrollLayout3 nestedScrollLayout;
    private TabAlphaAnimator tabController;
    private VBlurLinearLayout topBar;
    private RelativeLayout contentLayout;
    private LotteryTaskBean lotteryTask;
    private boolean hasLotteryResult;
    //标记是否从积分商城跳转
    private boolean  isFromPointMarket = false;
    private int currentPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_intelligence);

        // 解析Intent中的抽奖任务
        parseIntent();
        // 初始化视图
        initViews();
        // 应用状态栏适配
        applyStatusBarPadding();
        // Registers this activity for its @RxBus.Subscribe methods such as normalEvent; onDestroy
        // removes the registration.
        RxBus.getInstance().register(this);

        // Needs contentLayout, which is assigned only inside initViews.
        updateLayoutWithTaskBar(contentLayout);
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent event){
        // Only this event type refreshes the pages; every other event is ignored.
        if(event.getEventType() == 4217){
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public TabAlphaAnimator getTabController(){
        return tabController;
    }

    /**
     * 解析Intent中传入的数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            Serializable taskInfo = IntentUtils2.getSerializableExtraSafe(intent, "lottery");
            // The instanceof check drops any extra that is not a LotteryTaskBean and leaves
            // lotteryTask null, so a later card report never sets hasLotteryResult.
            if (taskInfo instanceof LotteryTaskBean) {
                lotteryTask = (LotteryTaskBean) taskInfo;
            }
        }
        // Read before initViews, since the adapter and both fragments are created with this flag.
        isFromPointMarket = IntentUtils2.getBooleanExtraSafe(intent,"is_from_point_market",false);

    }

    /**
     * 初始化所有UI组件
     */
    private void initViews() {
        // 初始化标题栏
        initTitleView();

        // 初始化ViewPager
        viewPager = findViewById(R.id.viewpager);
        // 设置预加载页数
        viewPager.setOffscreenPageLimit(1);
        tabLayout = findViewById(R.id.play_tablayout);

        contentLayout = findViewById(R.id.content_layout);

        topBar = findViewById(R.id.top_bar);
        // Brought to the front so pager content scrolls beneath the blurred bar instead of over
        // it.
        topBar.bringToFront();
        topBar.setBackgroundColor(getResources().getColor(R.color.page_bg,null));
        topBar.setDividerBottom(true);
        topBar.setBlurEnabled(true);

        // 配置Tab样式
        tabLayout.setMoveType(0);
        tabLayout.setFollowSystemColor(true);
        tabLayout.setScroll(false);
        tabLayout.setTabItemColors(getResources().getColorStateList(R.color.f_slide_tablayout_item_textcolor,null));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.app_default_theme_color,null));

        // 应用嵌套滚动
        NestedScrollUtils.setupNestedScroll(this, tabLayout, true);

        pagerAdapter = new IntelligencePagerAdapter(this,isFromPointMarket);

        viewPager.setAdapter(pagerAdapter);

        nestedScrollLayout = findViewById(R.id.nestedlayout);
        nestedScrollLayout.setIsViewPager(true);
        // The first child of a ViewPager2 is its internal RecyclerView; when it is found, a snap
        // helper is attached to it and shared with the nested scroll layout.
        View currentPageView = viewPager.getChildAt(0);
        if (currentPageView instanceof RecyclerView) {
            VivoPagerSnapHelper snapHelper = new VivoPagerSnapHelper();
            snapHelper.attachToRecyclerView((RecyclerView) currentPageView);
            nestedScrollLayout.setVivoPagerSnapHelper(snapHelper);
        }

        // 设置TabLayout与ViewPager2联动
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.intelligence_article));
        titles.add(getString(R.string.intelligence_activity));
        new VTabLayoutMediator(tabLayout, viewPager, new VTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                // Runs once per tab: each TextView in the tab view is ellipsized at the end and
                // has its font scaling capped at level 7, then the title at the same position is
                // set, so titles needs one entry for every adapter item.
                int childCount = tab.view.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (tab.view.getChildAt(i) instanceof TextView) {
                        TextView textView2 = (TextView) tab.view.getChildAt(i);
                        textView2.setEllipsize(TextUtils.TruncateAt.END);
                        FontSizeUtils.fixFontSize(PlayIntelligenceActivity.this, textView2, 7);//字体放大临界值限制
                    }
                }
                tabLayout.setTabText(tab, titles.get(position));
            }
        }).attach();

        tabController = new TabAlphaAnimator(this);
        List<Float> triggerAlphaList = new ArrayList<>();
        // Adds one trigger value of 0 per tab, which keeps this list the same size as titles.
        for (int i = 0; i < titles.size(); i++){
            triggerAlphaList.add(0f);
        }

        // 挂载顶栏、TabLayout 与 ViewPager
        tabController.bind(topBar, tabLayout, viewPager, triggerAlphaList);
        tabController.setAlphaListener(new TabAlphaAnimator.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(Float alpha) {
                // The animator's alpha sets the alpha of the top bar's bottom divider.
                topBar.setDividerAlpha(alpha);

            }
        });
        refreshCurrentPage();
        registerPageListener();
    }

    private void registerPageListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                VHomeLog.logDebug("PlayIntelligenceActivity", "onPageSelected item " + position);
                // refreshCurrentPage runs before currentPage is updated; onConfigurationChanged
                // relies on currentPage holding the last selected position.
                refreshCurrentPage();
                currentPage = position;
            }
        });
    }

    /*
     * 初始化标题
     */
    private void initTitleView() {
        titleView = (VivoTitleView) findViewById(R.id.title_view);
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView,0,null,0,getResources().getColorStateList(R.color.page_bg,null)));
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            public void onLeftClick() {
                exitPage();
            }

            public void onTitleClick() {
                // A title tap scrolls only the visible page's fragment back to its top.
                pagerAdapter.refreshPage(viewPager.getCurrentItem());
            }
        });
        titleView.setTitle(getString(R.string.local_play_intelligence));
    }

    private void refreshCurrentPage() {
        if (viewPager != null && pagerAdapter != null) {
            int position = viewPager.getCurrentItem();
            // Selects again the item the pager already shows.
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        onBackPressed();
    }

    public void reportIntelligenceCard(IntelligenceCardInfo intelligenceCardInfo){
        if (intelligenceCardInfo == null){
            return;
        }
        // Reports the card id as an operation of type 6 with an empty second argument; the
        // callback acts only on code 200.
        RequestHelper.addOperationActivity(6, "", String.valueOf(intelligenceCardInfo.getCardId()), new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (code == 200) {
                    if (null != lotteryTask) {
                        hasLotteryResult = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the animator from the pager and drops the RxBus registration made in onCreate.
        tabController.unbind(viewPager);
        RxBus.getInstance().unregister(this);
    }

    /**
     * 自定义返回键行为
     */
    @Override
    public void onBackPressed() {
        // Default back handling runs first; afterwards the main tab is opened with the current
        // lottery state and "-1", but only when a card report succeeded while a lottery task was
        // present.
        super.onBackPressed();
        if (hasLotteryResult){
            IntentUtils2.gotoMainTabWithLottery(this, LotteryState.getCurrentState(), "-1");
        }
    }

    /**
     * Builds at most one fragment per position and keeps it in a field and in the fragments array,
     * so repeated createFragment calls for the same position return the same instance.
     */
    private class IntelligencePagerAdapter extends FragmentStateAdapter {
        private SparseArray<Fragment> fragments = new SparseArray<>();
        private IntelligenceArticleFragment articleFragment;
        private IntelligenceActivityFragment activityFragment;

        public IntelligencePagerAdapter(FragmentActivity fragmentActivity,boolean fromPointMarket) {
            super(fragmentActivity);
            // The field below is declared after this constructor, but field initializers run
            // before the constructor body, so the value assigned here is the one that stays.
            this.fromPointMarket = fromPointMarket;
        }
        private boolean fromPointMarket = false;
        @Override
        public Fragment createFragment(int position) {

            if (position == 0) {
                if (articleFragment == null) {
                    articleFragment = new IntelligenceArticleFragment(fromPointMarket);
                    fragments.put(position, articleFragment);
                }
                return articleFragment;
            } else if (position == 1) {
                if (activityFragment == null) {
                    activityFragment = new IntelligenceActivityFragment(fromPointMarket);
                    fragments.put(position, activityFragment);
                }
                return activityFragment;
            } else {
                // ViewPager2 requests only positions below getItemCount, here 0 and 1, so the
                // pager does not reach this branch.
                return null;
            }
        }

        // 回到页面顶部
        public void refreshPage(int position) {
            // Skips a fragment that has not been created yet, so tapping the title before that
            // page is built does nothing.
            if (position == 0 && articleFragment != null) {
                articleFragment.scrollToTop();
            }else if (position == 1 && activityFragment != null) {
                activityFragment.scrollToTop();
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    public VBlurLinearLayout getTopBar() {
        return topBar;
    }

    private void applyStatusBarPadding() {

        int statusHeight = ScreenUtils2.getStatusBarHeight();

        // Replaces only the top padding with the status bar height and keeps the left, right and
        // bottom padding.
        titleView.setPadding(titleView.getPaddingLeft(), statusHeight, titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(viewPager != null) {
                int currentItem = currentPage;
                // Steps to the previous page and back without animation so the pager settles on
                // currentPage again; for example currentPage 1 selects 0 and then 1, while
                // currentPage 0 gives max(-1, 0) = 0 and selects 0 twice.
                int lastItem = Math.max(currentItem - 1, 0);
                viewPager.setCurrentItem(lastItem,false);
                viewPager.setCurrentItem(currentItem, false);
            }
        }
    }
}
