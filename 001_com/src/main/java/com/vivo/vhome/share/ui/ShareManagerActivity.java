/*
 * Hosts a two-page pager, with shared devices at position 0 and accepted devices at position 1,
 * under a blurred top bar that holds a title view and a tab strip. onCreate finishes the activity
 * at once when the account's open id or access token is empty; otherwise it asks for a device
 * refresh and wires the pager, tabs, snapping and divider fading. One editMode flag, set by
 * enterEditMode and cleared by onBackPressed, drives the tab lock, the swipe lock and the title
 * edit bar. currentPage, updated on page selection, routes title-button clicks and device reads to
 * that page's fragment through the inner adapter.
 */
package com.vivo.vhome.share.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.TabAlphaAnimator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.VTabLayoutMediator;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.ui.fragment.ShareManagerAcceptFragment;
import com.vivo.vhome.ui.fragment.ShareManagerShareFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class ShareManagerActivity extends BasePermissionFragmentActivity {
    private static final String TAG = "ShareManagerActivity";
    
    // 标题栏
    private VivoTitleView titleView = null;
    
    // 工具栏状态相关变量
    private boolean editMode = false;
    /**
     * Index of the page last read by reportPageSelected (0 shared, 1 accepted); title clicks, back
     * handling and edit-bar counting all act on this page.
     */
    private int currentPage = 0;
    /**
     * Makes the first reportPageSelected call skip reporting, so only later page changes send a
     * report.
     */
    private boolean firstSelect = true;

    private VBlurLinearLayout topBar;
    private ShareManagerPagerAdapter pagerAdapter;
    private ViewPager2 viewPager;
    private VTabLayout tabLayout = null;
    /**
     * Created only in initContent, so it stays null when onCreate finishes early; onDestroy relies
     * on that null check.
     */
    private TabAlphaAnimator dividerHelper;
    private NestedScrollLayout3 nestedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_manager);
        // The layout is set before the check, but an early finish skips initContent, so every view
        // field and the adapter stay null for the rest of the lifecycle.
        if (!checkShareReady()) {
            finish();
            return;
        }
        AccessibilityUtils.clearActivityTitle(this);
        initContent();
    }

    public TabAlphaAnimator getDividerHelper() {
        return dividerHelper;
    }

    /**
     * 检查账号信息是否就绪，就绪时刷新分享设备
     *
     * @return true-准备就绪，false-未登录
     */
    private boolean checkShareReady() {
        String openId = AccountManager2.getInstance().getOpenId();
        String authToken = AccountManager2.getInstance().getAccessToken();
        // Both the open id and the access token must be non-empty; either one empty counts as not
        // logged in.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(authToken)) {
            return false;
        }
        // The refresh is started with a null callback, so its result is not waited for here.
        ShareDeviceManager.getInstance().refreshDevices((RequestHelper.CodeCallback) null);
        return true;
    }

    private void initContent() {
        initTitleView();
        initTopBar();

        viewPager = findViewById(R.id.viewpager);
        // With only two pages, a limit of one keeps the neighbour page's fragment alive whichever
        // page is showing.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new ShareManagerPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Each page change goes through reportPageSelected, which is also where currentPage gets
        // updated.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                VHomeLog.logDebug(TAG, "onPageSelected item " + position);
                reportPageSelected();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setMoveType(0);
        tabLayout.setFollowSystemColor(true);
        tabLayout.setScroll(false);
        tabLayout.setBackgroundColorResId(R.color.page_bg);
        tabLayout.setTabItemColors(getResources().getColorStateList(R.color.f_slide_tablayout_item_textcolor, null));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.app_default_theme_color, null));
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, tabLayout, true);

        nestedLayout = findViewById(R.id.nestedlayout);
        nestedLayout.setIsViewPager(true);
        // ViewPager2's first child is its internal RecyclerView; the snap helper is attached to it
        // and handed to the nested layout, and this step is skipped if that child is anything
        // else.
        View viewGroup = viewPager.getChildAt(0);
        if (viewGroup instanceof RecyclerView) {
            RecyclerView pagerList = (RecyclerView) viewGroup;
            VivoPagerSnapHelper pagerSnapHelper = new VivoPagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(pagerList);
            nestedLayout.setVivoPagerSnapHelper(pagerSnapHelper);
        }

        // The order must match the adapter positions: index 0 names the shared page, index 1 the
        // accepted page.
        List<CharSequence> tabNames = new ArrayList<>();
        tabNames.add(getString(R.string.shared));
        tabNames.add(getString(R.string.accepted));

        // The mediator calls onConfigureTab once per adapter position and the position indexes
        // tabNames, so getItemCount and the size of tabNames must stay equal or tabNames.get
        // throws.
        VTabLayoutMediator tabMediator = new VTabLayoutMediator(tabLayout, viewPager, new VTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull VTabLayoutInternal.Tab tab, int position) {
                int childCount = tab.view.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (tab.view.getChildAt(i) instanceof TextView) {
                        TextView tabItemTitle = ((TextView) tab.view.getChildAt(i));
                        tabItemTitle.setEllipsize(TextUtils.TruncateAt.END);
                        FontSizeUtils.fixFontSize(ShareManagerActivity.this, tabItemTitle, 7);
                    }
                }
                tabLayout.setTabText(tab, tabNames.get(position));
            }
        });
        tabMediator.attach();
        // Runs after attach so the tabs whose click action is replaced already exist.
        tabLayout.replaceTabsAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, getString(R.string.talkback_selected), null);

        dividerHelper = new TabAlphaAnimator(this);
        // One zero weight per tab, so the list size follows tabNames.
        List<Float> tabWeightList = new ArrayList<>();
        for (int i = 0; i < tabNames.size(); i++) {
            tabWeightList.add(0f);
        }
        dividerHelper.bind(topBar, tabLayout, viewPager, tabWeightList);
        // The animator's alpha is applied straight to the top bar divider.
        dividerHelper.setAlphaListener(new TabAlphaAnimator.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(@NonNull Float alpha) {
                topBar.setDividerAlpha(alpha);
            }
        });

        // This first call sets currentPage from the pager's current item and uses up firstSelect
        // without reporting; updateTabStyles below also needs the tabs created by attach.
        reportPageSelected();
        updateTabStyles();
        updateEditState();
        updateLayoutWithTaskBar(nestedLayout);
    }

    private void initTitleView() {
        titleView = findViewById(R.id.titleview);
        titleView.setBlurEnabled(2, true);
        // The title string is formatted with an empty argument.
        titleView.setTitle(getString(R.string.shared_manager, ""));
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // 编辑状态时，左按钮点击：全选/取消全选
                handleLeftClick();
            }

            @Override
            public void onRightClick() {
                // 编辑状态时，右按钮点击：取消（退出多选）
                handleRightClick();
            }

            @Override
            public void onTitleClick() {
                // 点击标题返回列表顶部，由 Adapter 提供滑动能力
                pagerAdapter.scrollToTop(currentPage);
            }
        });
    }

    /**
     * Does nothing until both the pager and the adapter exist, which guards calls made before
     * initContent has finished.
     */
    private void reportPageSelected() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        currentPage = viewPager.getCurrentItem();
        // Page 1 maps to type 2 and any other page to type 1; e.g. switching to the accepted page
        // with four devices reports type 2 and count 4, while a null or non-ArrayList device list
        // reports 0.
        int fromType = currentPage == 1 ? 2 : 1;
        if (!firstSelect) {
            Object devices = pagerAdapter.getDevicesAt(currentPage);
            DataReportHelper.reportSharePageSelected(fromType, devices instanceof ArrayList ? ((ArrayList<?>) devices).size() : 0);
        }
        firstSelect = false;
    }

    private void updateTabStyles() {
        updateUserInput();
        // Expects the tab layout's first child to be a LinearLayout holding the tab views; in edit
        // mode each one is disabled and drawn at half alpha so tapping cannot change page.
        LinearLayout sliptTabParent = (LinearLayout) tabLayout.getChildAt(0);
        tabLayout.setBlurEnable(true);
        for (int i = 0; i < sliptTabParent.getChildCount(); i++) {
            sliptTabParent.getChildAt(i).setEnabled(!editMode);
            sliptTabParent.getChildAt(i).setAlpha(editMode ? 0.5f : 1f);
        }
        // Font sizing is reapplied to both the tab's text children and any custom text view.
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.getTabAt(i);
            int childCount = tab.view.getChildCount();
            for (int j = 0; j < childCount; j++) {
                if (tab.view.getChildAt(j) instanceof TextView) {
                    FontSizeUtils.fixFontSize(this, (TextView) tab.view.getChildAt(j), 7);
                }
            }
            View view = tab.getCustomView();
            if (view instanceof TextView) {
                FontSizeUtils.fixFontSize(this, (TextView) view, 7);
            }
        }
    }

    /**
     * Skips work while finishing or before the adapter exists; titleView is set earlier in
     * initContent than the adapter, so it is non-null past these checks.
     */
    private void updateEditState() {
        if (isFinishing()) {
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        titleView.setEditMode(editMode);
        // 设置标题
        if (editMode) {
            // Counts checked BaseInfo entries and ignores other types; e.g. three entries with two
            // checked show 2 selected and a select-all button, all three checked show
            // unselect-all, and an empty list shows 0 with unselect-all. If the devices are not an
            // ArrayList the texts keep their old values but the edit bar is still shown.
            Object devices = pagerAdapter.getDevicesAt(currentPage);
            if (devices instanceof ArrayList) {
                boolean hasNonChecked = false;
                int targetCount = 0;
                for (Object entry : (ArrayList<?>) devices) {
                    if (entry instanceof BaseInfo) {
                        BaseInfo baseInfo = (BaseInfo) entry;
                        if (baseInfo.isChecked()) {
                            targetCount++;
                        } else {
                            hasNonChecked = true;
                        }
                    }
                }
                titleView.setCenterTitleText(getString(R.string.selected_count,targetCount));
                titleView.setLeftButtonText(hasNonChecked ? getString(R.string.select_all) : getString(R.string.unselect_all));
                titleView.setRightButtonText(getString(R.string.cancel));
            }
            // 显示编辑栏
            titleView.setEditBarVisible(true);
        } else {
            // 隐藏编辑栏
            titleView.setEditBarVisible(false);
        }
    }
    
    /**
     * Swiping between pages is blocked while in edit mode so the selection stays on one page.
     */
    private void updateUserInput() {
        if (viewPager != null) {
            viewPager.setUserInputEnabled(!editMode);
        }
    }
    
    /**
     * In edit mode this toggles selection on the current page; outside edit mode onBackPressed
     * falls through to the normal back action.
     */
    private void handleLeftClick() {
        if (editMode) {
            // 编辑状态下，左按钮：全选/取消全选
            if (pagerAdapter != null) {
                pagerAdapter.handleLeftClick(currentPage);
            }
        } else {
            // 非编辑状态下，左按钮：返回
            onBackPressed();
        }
    }
    
    /**
     * Outside edit mode the right button does nothing.
     */
    private void handleRightClick() {
        if (editMode) {
            // 编辑状态下，右按钮：取消（退出编辑模式）
            onBackPressed();
        }
    }
    
    /**
     * 进入多选模式
     */
    public void enterEditMode() {
        // The flag is set first because updateTabStyles, updateEditState and updateUserInput all
        // read it.
        editMode = true;
        updateTabStyles();
        updateEditState();
        updateUserInput();
        tabLayout.setBackgroundColorResId(R.color.page_bg);
    }

    public void refreshEditBar() {
        updateEditState();
    }

    /**
     * Back first leaves edit mode, telling the current page's fragment to exit before the tabs,
     * title and swiping are restored; only a back press outside edit mode reaches the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            editMode = false;
            if (pagerAdapter != null) {
                pagerAdapter.exitEditMode(currentPage);
            }
            updateTabStyles();
            updateEditState();
            updateUserInput();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the accepted page's fragment gets this listener; it acts only while the first visible
     * row is row 0, hiding the divider when that row's top is at 0 and showing it otherwise, so
     * further scrolling leaves the last alpha in place.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                View firstVisibleItemView = view.getChildAt(0);
                if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                    VHomeLog.logInfo(TAG, "滚动到顶部");
                    topBar.setDividerAlpha(0f);
                } else {
                    topBar.setDividerAlpha(1f);
                }
            }
        }
    };

    /**
     * Keeps one fragment per position, 0 for shared and 1 for accepted, with the SparseArray
     * mirroring the two fields.
     */
    private class ShareManagerPagerAdapter extends FragmentStateAdapter {
        private ShareManagerShareFragment shareFragment;
        private ShareManagerAcceptFragment acceptFragment;
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public ShareManagerPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            restoreFragments();
        }

        /**
         * Fragments the manager already holds, such as those restored after recreation, are
         * adopted into the empty fields instead of being replaced; the first instance of each type
         * wins, and the accepted fragment gets the scroll listener again.
         */
        private void restoreFragments() {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (shareFragment == null && fragment instanceof ShareManagerShareFragment) {
                    shareFragment = (ShareManagerShareFragment) fragment;
                    fragments.put(0, shareFragment);
                } else if (acceptFragment == null && fragment instanceof ShareManagerAcceptFragment) {
                    acceptFragment = (ShareManagerAcceptFragment) fragment;
                    fragments.put(1, acceptFragment);
                    acceptFragment.setOnScrollListener(scrollListener);
                }
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Reuses the cached or restored instance, so each position has at most one fragment in
            // this adapter.
            if (position == 0) {
                if (shareFragment == null) {
                    shareFragment = new ShareManagerShareFragment();
                    fragments.put(position, shareFragment);
                }
                return shareFragment;
            } else if (position == 1) {
                if (acceptFragment == null) {
                    acceptFragment = new ShareManagerAcceptFragment();
                    fragments.put(position, acceptFragment);
                    acceptFragment.setOnScrollListener(scrollListener);
                }
                return acceptFragment;
            }
            return null;
        }

        /**
         * restoreFragments runs first so a fragment restored by the manager is reached even when
         * createFragment was never called; a missing fragment is skipped silently.
         */
        public void exitEditMode(int position) {
            restoreFragments();
            if (position == 0 && shareFragment != null) {
                shareFragment.exitEdit();
            } else if (position == 1 && acceptFragment != null) {
                acceptFragment.exitEdit();
            }
        }

        public void handleLeftClick(int position) {
            restoreFragments();
            if (position == 0 && shareFragment != null) {
                shareFragment.leftBtnClickWhenEdit();
            } else if (position == 1 && acceptFragment != null) {
                acceptFragment.leftBtnClickWhenEdit();
            }
        }

        /**
         * Returns null when the page's fragment does not exist yet; callers test the result with
         * instanceof ArrayList, so null reads as no devices.
         */
        public Object getDevicesAt(int position) {
            restoreFragments();
            if (position == 0 && shareFragment != null) {
                return shareFragment.getDevices();
            }
            if (position == 1 && acceptFragment != null) {
                return acceptFragment.getDevices();
            }
            return null;
        }

        /**
         * Only the fragment at the given position is scrolled; the other page keeps its position.
         */
        public void scrollToTop(int position) {
            restoreFragments();
            if (position == 0 && shareFragment != null) {
                shareFragment.scrollToTop();
                return;
            }
            if (position == 1 && acceptFragment != null) {
                acceptFragment.scrollToTop();
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 未登录时 onCreate 提前结束，dividerHelper 未初始化
        if (dividerHelper != null) {
            dividerHelper.unbind(viewPager);
        }
    }

    /**
     * Must run after initTitleView because it pads titleView; bringToFront keeps the bar drawn
     * above the pager content.
     */
    private void initTopBar() {
        topBar = findViewById(R.id.top_bar);
        topBar.bringToFront();
        topBar.setDividerBottom(true);
        topBar.setBlurEnabled(true);
        topBar.setBackgroundColor(getResources().getColor(R.color.page_bg, null));

        // Only the top padding changes, set to the status bar height so the title sits below it;
        // the other paddings are kept.
        titleView.setPadding(titleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    /**
     * Null when onCreate finished early or before initContent has run.
     */
    public VBlurLinearLayout getTopBar() {
        return topBar;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

}
