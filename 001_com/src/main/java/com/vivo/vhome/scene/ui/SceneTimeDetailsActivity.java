/*
 * Shows the details of a time-triggered scene. It finds the scene by the "scene_id" intent extra
 * through SceneManager, then fills the title, the repeat-days text, the enable switch, the time
 * tabs backed by a ViewPager2, and the icon. onCreate must find the title bar and views before
 * loadScene binds data; scroll blur setup runs last and waits 100 ms so the title height has been
 * measured. The enable switch flips the scene's enable flag before the network request, flips it
 * back on failure, and always posts a list-refresh event and reports the state. The single "edit"
 * menu item opens the scene editor and closes this page.
 */
package com.vivo.vhome.scene.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.VTabLayoutMediator;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.adapter.SceneFragmentAdapter;
import com.vivo.vhome.scene.ui.condition.TimeDetailsFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动化 时间条件详情页
 */
public class SceneTimeDetailsActivity extends BasePermissionFragmentActivity {

    /**
     * Stays null when the intent has no positive id or the manager returns nothing; bindSceneData
     * is then skipped and deleteScene does nothing.
     */
    private SceneData scene;

    /**
     * Holds only the non-null time conditions, in list order, so a position here can differ from
     * the condition index given to TimeDetailsFragment.newInstance.
     */
    private List<SceneCondition.TimeBean> timeBeans;

    private VFastNestedScrollView scrollView;

    private LinearLayout timingLayout;

    private TextView timeText;

    private VivoMoveBoolButton timeSwitch;

    private TextView timeTextView;

    private TextView repeatTimeText;

    /**
     * Created only in bindSceneData, which is why refreshPager checks it for null.
     */
    private ViewPager2 scenePager = null;

    private SceneFragmentAdapter sceneAdapter = null;

    private VTabLayout timeTabLayout = null;

    private LinearLayout repeatTimeLayout = null;

    private NestedScrollLayout3 nestedLayout = null;

    private VivoTitleView titleView = null;

    private VListHeading ifHeading;
    private VListHeading executeTimeHeading;
    private LinearLayout contentLayout;
    private NestedScrollLayout contentScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logVerbose("SceneTimeDetailsActivity", "onCreate");
        setContentView(R.layout.activity_scene_time_details);
        initTitleBar();
        initTimingViews();
        loadScene();
        setupScrollEffects();
    }

    /**
     * Makes the title bar draw its own rounded background in vhome_fragment_bg and fades its blur
     * and divider with the scroll position.
     */
    private void setupScrollEffects() {
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0, null, 0, getResources().getColorStateList(R.color.vhome_fragment_bg, null)));
        contentLayout = findViewById(R.id.content_layout);
        // Deferred so titleView.getMeasuredHeight() returns a real height; if it ran at once, the
        // height could be 0 and content would start under the title.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The top padding equals the title height, so the first content sits just below
                // the overlaid title bar. setClipToPadding(false) then lets rows scroll up into
                // that padding behind the title.
                contentLayout.setPadding(contentLayout.getPaddingStart(), titleView.getMeasuredHeight(),
                        contentLayout.getPaddingEnd(), contentLayout.getPaddingBottom());
                scrollView.setClipToPadding(false);
                // 实现滚动模糊回调
                final ScrollBlurListener callback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        titleView.setVToolbarBlureAlpha(alpha);
                        // 同步设置标题栏分割线透明度
                        titleView.setTitleDividerAlpha(alpha);
                    }
                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                    }
                };
                final NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                contentScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {

                    }

                    @Override
                    public void onOverScrollTranslated(float v) {
                        // An overscroll passes its translation v, so the blur follows the spring
                        // offset as well as the scroll position.
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, v, callback);
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }

                    @Override
                    public void onContentScrollChanged(View target, int scrollX, int scrollY, int distanceX, int distanceY) {
                        // Both content scroll paths run the same calculation with a 12 dp offset,
                        // keeping the title state the same however the page moves.
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, callback);
                    }
                });
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, titleView, null, callback);
                    }
                });
            }
        }, 100); // 延迟100ms
    }

    private void initTitleBar() {
        ifHeading = findViewById(R.id.heading_if);
        ifHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        executeTimeHeading = findViewById(R.id.heading_execute_time);
        executeTimeHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        titleView = findViewById(R.id.title_view);

        // Navigation icon id as the title view expects it.
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        titleView.setVToolbarBlureAlpha(0);
        //标题提前到当前图层，避免模糊图覆盖在后面
        titleView.bringToFront();
        titleView.setTitleDividerVisibility(true);
        // Pads the title's top by the status bar height so the toolbar content starts below the
        // status bar.
        int statusHeight = ScreenUtils2.getStatusBarHeight();
        titleView.setPadding(titleView.getPaddingLeft(), statusHeight, titleView.getPaddingRight(), titleView.getPaddingBottom());
        final ArrayList<MenuItemInfo> mMenuItemInfoList = new ArrayList<>();
        MenuItemInfo item2 = new MenuItemInfo();
        item2.setButtonName(this.getString(R.string.edit));
        mMenuItemInfoList.add(item2);
        // Only one right-side item, labelled with the edit string; onRightClick is its handler.
        titleView.setRightMenuItems(mMenuItemInfoList);
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                closePage();
            }

            @Override
            public void onRightClick() {
                deleteScene();
            }

            @Override
            public void onViewClick() {
                // Tapping the title body scrolls the content back to the top.
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    private void initTimingViews() {
        scrollView = findViewById(R.id.nested_scroll_layout);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        contentScrollLayout = findViewById(R.id.nsl_content);
        repeatTimeText = findViewById(R.id.repeat_time_textview);
        timeSwitch = findViewById(R.id.time_switch);
        timeTextView = findViewById(R.id.scene_name_textview);
        timingLayout = (LinearLayout) findViewById(R.id.timingLayout);
        timeText = (TextView) timingLayout.findViewById(R.id.timeTextView);
        // The time label is pinned to the end only when its parent lays it out as a
        // RelativeLayout; other layout params are left alone.
        if (timeText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            timeText.setLayoutParams(params);
        }
        repeatTimeLayout = findViewById(R.id.repeat_time_layout);
        BackgroundThemeUtils.setCardBackgroundDefault(repeatTimeLayout);
        timingLayout.findViewById(R.id.next_imageView).setVisibility(View.GONE);
        timeTabLayout = timingLayout.findViewById(R.id.time_tablayout);
        timeTabLayout.setMoveType(0);
        timeTabLayout.setFollowSystemColor(true);
        timeTabLayout.setScroll(false);
        timeTabLayout.setBlurEnable(false);
        timeTabLayout.setBackgroundColor(getColor(R.color.vhome_fragment_bg));
        // 设置默认文字色和选中色
        timeTabLayout.setTabItemColors(getResources().getColorStateList(R.color.f_slide_tablayout_item_textcolor, null));
        // 设置选中的下边框颜色
        timeTabLayout.setIndicatorColor(getResources().getColor(R.color.app_default_theme_color, null));
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, timeTabLayout, true);
        TextView scene_con_textview = findViewById(R.id.sceneConTextView);
        // The scene name, condition caption and repeat text go through FontSizeUtils together so
        // they scale by one rule.
        List<TextView> mBigTextViews = new ArrayList<>();
        mBigTextViews.add(timeTextView);
        mBigTextViews.add(scene_con_textview);
        mBigTextViews.add(repeatTimeText);
        FontSizeUtils.fixFontSize(this, mBigTextViews, 5);
        updateLayoutWithTaskBar(scrollView);
    }

    /**
     * 获取传入的场景信息
     */
    private void loadScene() {
        if (getIntent() != null) {
            // A missing extra gives 0, so only a positive id triggers the lookup.
            long sceneId = IntentUtils2.getLongExtraSafe(getIntent(), "scene_id", 0L);
            if (sceneId > 0) {
                scene = SceneManager.getInstance().getSceneById(sceneId);
            }
        }
        if (null != scene) {
            titleView.setTitle(scene.getSceneName());
            bindSceneData();
        }
    }

    private void bindSceneData() {
        // Assumes the scene always has effective-time data; the days are turned into readable
        // repeat text.
        String repeatStr = SceneUtils.getRepeatDescription(this, scene.getEffectiveTimeData().getDays());
        repeatTimeText.setText(repeatStr);

        // Enable values other than 0 or 1 leave the switch in its layout default.
        if (scene.getEnable() == 0) {
            timeSwitch.setChecked(false);
        } else if (scene.getEnable() == 1) {
            timeSwitch.setChecked(true);
        }

        timeSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedAdapter() {
            @Override
            public void onCompatCheckedChanged(VLoadingMoveBoolButton compoundButton, boolean checked) {
                // When offline, the user's toggle is undone: isOn() already shows the new state,
                // so setting its negation restores the old one.
                if (!NetworkUtils2.isNetworkConnected()) { // 没网
                    ToastUtils.showToast(SceneTimeDetailsActivity.this, R.string.network_error_tips);
                    // 恢复开关状态
                    timeSwitch.setChecked(!timeSwitch.isOn());
                } else {
                    // 设置启用状态
                    scene.setEnable(Math.abs(scene.getEnable() - 1));
                    SceneManager.getInstance().enableScene(scene, checked, new SceneManager.ResultCallback() {
                        @Override
                        public void onResponse(boolean success, String failReason) {
                            // On success, the reported state is the switch's current state. On
                            // failure it is the negation, computed before the revert posted below
                            // runs, so it is the state the scene keeps.
                            boolean enable;
                            if (success) {
                                enable = timeSwitch.isOn();
                            } else {
                                enable = !timeSwitch.isOn();
                                scene.setEnable(Math.abs(scene.getEnable() - 1));
                                // The revert goes through runOnUiThread because the callback may
                                // not arrive on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        timeSwitch.setChecked(!checked);
                                    }
                                });
                            }
                            // 发送RxBus，通知场景列表界面更新ui
                            RxBus.getInstance().post(new NormalEvent(4131));
                            // 上报启用/停用场景
                            DataReportHelper.reportSceneItemAutoRun(enable, scene, AccountManager2.getInstance().getOpenId());
                        }
                    });
                }
            }
        });

        timeTextView.setText(scene.getSceneName());
        List<String> cachedTabName = new ArrayList<>();
        List<TimeDetailsFragment> timeFragments = new ArrayList<>();
        // Each condition adds a tab and fragment only if it has a time part, so tabCount can
        // exceed the number of pages.
        int tabCount = scene.getConditionAndControlList().size();
        timeBeans = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            SceneCondition.TimeBean tempTimeBean = scene.getConditionAndControlList().get(i).getCondition().getTime();
            if (tempTimeBean != null) {
                timeBeans.add(tempTimeBean);
                timeFragments.add(TimeDetailsFragment.newInstance(i));
            }
        }
        // Labels are prepared only for one or two times. With two, when
        // SceneUtils.isEndAfterStart(first, second) is true, the second label gets the
        // scene_time_second prefix; otherwise both are plain formatted times. With three or more,
        // cachedTabName stays empty.
        if (timeBeans.size() == 1) {
            cachedTabName.add(timeBeans.get(0).format());
        } else if (timeBeans.size() == 2) {
            cachedTabName.add(timeBeans.get(0).format());
            // 判断第二个时间是否需加上次日前缀
            if (SceneUtils.isEndAfterStart(timeBeans.get(0), timeBeans.get(1))) {
                cachedTabName.add(getString(R.string.scene_time_second) + timeBeans.get(1).format());
            } else {
                cachedTabName.add(timeBeans.get(1).format());
            }
        }
        // The header joins the labels with one space, for example two labels give "first second".
        // It stays empty when no time condition exists or when there are more than two.
        String tempString = "";
        if (cachedTabName.size() == 1) {
            tempString = cachedTabName.get(0);
        } else if (cachedTabName.size() == 2) {
            tempString = cachedTabName.get(0) + " " + cachedTabName.get(1);
        }
        timeText.setText(tempString);

        //设置Fragment
        sceneAdapter = new SceneFragmentAdapter(this, timeFragments);
        scenePager = timingLayout.findViewById(R.id.scene_auto_viewpager);
        scenePager.setAdapter(sceneAdapter);
        sceneAdapter.refresh();
        scenePager.setOffscreenPageLimit(1);
        // 页面切换时更新各标签的读屏描述
        scenePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                refreshPager();
                for (int i = 0; i < cachedTabName.size(); i++) {
                    if (timeTabLayout.getTabAt(i).isSelected()) {
                        timeTabLayout.getTabAt(i).setContentDescription(cachedTabName.get(i));
                    } else {
                        timeTabLayout.getTabAt(i).setContentDescription(getResources().getString(R.string.talkback_not_selected)+","+cachedTabName.get(i));
                    }
                }
            }
        });

        nestedLayout = (NestedScrollLayout3) findViewById(R.id.nestedlayout);
        // Marks the nested layout as holding a pager so it can work with the horizontal paging.
        nestedLayout.setIsViewPager(true);

        // 获取RecyclerView实例
        View childView = scenePager.getChildAt(0);
        if (childView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) childView;
            VivoPagerSnapHelper pagerSnapHelper = new VivoPagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
            nestedLayout.setVivoPagerSnapHelper(pagerSnapHelper);
        }
        VTabLayoutMediator tabLayoutMediator =
                new VTabLayoutMediator(timeTabLayout, scenePager, new VTabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                        // Uses the prepared label when one exists, else formats the bean directly,
                        // which covers the three-or-more case where cachedTabName is empty.
                        timeTabLayout.setTabText(tab, position < cachedTabName.size()
                                ? cachedTabName.get(position) : timeBeans.get(position).format());
                    }
                });

        // Links the tab layout to the pager so the tabs follow the pager's pages and selection.
        tabLayoutMediator.attach();

        // 加载图片
        int timeImageRes = 0;
        if (TextUtils.isEmpty(scene.getIconUrl()) || !scene.getIconUrl().startsWith("http")) {
            timeImageRes = R.drawable.ic_scene_timing_big;
        }
        ImageView icon = (ImageView) timingLayout.findViewById(R.id.timingImageView);
        if (timeImageRes == 0) {
            ImageLoadUtils.loadDefaultImage(scene.getIconUrl(), icon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            icon.setImageResource(timeImageRes);
        }

    }

    // 重新定位到当前页
    private void refreshPager() {
        if (scenePager == null) {
            return;
        }
        int currentItem = scenePager.getCurrentItem();
        scenePager.setCurrentItem(currentItem);
    }


    /**
     * Returns null until loadScene finds the scene.
     */
    public SceneData getScene() {
        return scene;
    }

    /**
     * 关闭页面
     */
    private void closePage() {
        finish();
    }

    /**
     * Despite the name, this opens the scene editor for the current id and then finishes, taking
     * this page off the back stack.
     */
    private void deleteScene() {
        if (scene == null) {
            return;
        }
        // 跳转到场景编辑页
        IntentUtils2.gotoSceneCreateById(this, scene.getSceneId());
        finish();
    }

    /**
     * The same color is used for the title bar background and the tab layout, so the page reads as
     * one surface.
     */
    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
