/*
 * Shows a timed scene's device states as tabs, one read-only SceneTimingFragment per condition
 * entry that carries a time, titled from those times. onCreateView inflates the views, builds the
 * tabs and then schedules the blur setup. The tabs are rebuilt whenever the fragment is shown
 * again. The base class's header blur follows scrolling: content is padded below the blur layout's
 * height, and scroll and overscroll callbacks feed a blur helper. That helper's progress is stored
 * in scrollAlpha, which onCancel reapplies.
 */
package com.vivo.vhome.scene.ui.condition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.adapter.SceneFragmentAdapter2;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class TimeStatusFragment extends BaseSceneEditFragment {

    private View rootView;
    private Context context;
    private RelativeLayout contentLayout;

    private VFastNestedScrollView scrollView;
    private NestedScrollLayout nestedLayout;
    private ViewPager2 viewPager = null;
    private SceneFragmentAdapter2 pagerAdapter = null;
    private VTabLayout tabLayout = null;
    private NestedScrollLayout3 nestedLayout3;
    private ViewPager2.OnPageChangeCallback pageChangeCallback = null;

    /**
     * Last blur progress, kept so onCancel can restore the header.
     */
    private float scrollAlpha = 0.f;

    public static TimeStatusFragment newInstance() {
        TimeStatusFragment fragment = new TimeStatusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        initView(inflater);
        setupTabs();
        setupScrollBlur();

        return rootView;
    }

    private void setupScrollBlur() {
        // Posted so it runs after layout, when blurLayout has a measured height; read earlier, the
        // height could still be 0.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // Skips the setup if the fragment is detached by the time the post runs.
                if (getActivity() == null) {
                    return;
                }
                if (blurLayout != null && scrollView != null) {
                    //模糊高度设为Toobar高度
                    int height = blurLayout.getMeasuredHeight();
                    contentLayout.setClipToPadding(false);
                    // Top padding equal to the blur height, with clipping to padding off, lets
                    // content start below the header yet scroll underneath it.
                    contentLayout.setPadding(contentLayout.getPaddingLeft(), height, contentLayout.getPaddingRight(), 0);
                    com.torviria.core.blur.ScrollBlurListener scrollBlurCallback = new com.torviria.core.blur.ScrollBlurListener() {

                        @Override
                        public void onScrollTopCalculated(float progress) {
                            // The same progress drives blur, material and divider alike; 0.5 shows
                            // all three at half strength.
                            scrollAlpha = progress;
                            blurLayout.setBlurAlpha(progress);
                            VBlurUtils.setMaterialAlpha(blurLayout, progress);
                            blurLayout.setDividerAlpha(progress);
                        }

                        @Override
                        public void onScrollBottomCalculated(float progress) {

                        }
                    };
                    com.torviria.core.blur.NestedScrollViewScrollBlurHelper nestedScrollViewScrollBlur = new com.torviria.core.blur.NestedScrollViewScrollBlurHelper();
                    nestedLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
                        @Override
                        public void onOverScrollTranslated(float progress) {
                            // The overscroll path passes the translation progress, while both
                            // plain-scroll paths omit it; all three use the same 12dp argument.
                            nestedScrollViewScrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12),
                                    0, blurLayout, null, progress, scrollBlurCallback);
                        }

                        @Override
                        public void onContentScrollChanged(View target, int offsetX, int offsetY, int dx, int dy) {
                            nestedScrollViewScrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                    blurLayout, null, scrollBlurCallback);
                        }

                        @Override
                        public void onOverScrollStarted() {

                        }

                        @Override
                        public void onOverScrollEnded() {

                        }

                        @Override
                        public void onOverScrollCancelled() {

                        }
                    });
                    scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            nestedScrollViewScrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                    blurLayout, null, scrollBlurCallback);
                        }
                    });
                }
            }
        });
    }


    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.scene_device_states_time, null);
        scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        nestedLayout = rootView.findViewById(R.id.nsl_content);
        contentLayout = rootView.findViewById(R.id.content_layout);
        viewPager = (ViewPager2) rootView.findViewById(R.id.scene_status_viewpager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);   //设置缓存数量为1
        tabLayout = (VTabLayout) rootView.findViewById(R.id.time_status_tablayout);
        tabLayout.setMoveType(0);
        tabLayout.setFollowSystemColor(true);
        tabLayout.setScroll(false);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackgroundColor(context.getColor(R.color.vhome_fragment_bg));
        tabLayout.setTabItemColors(getResources().getColorStateList(R.color.f_slide_tablayout_item_textcolor, null));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.app_default_theme_color,null));
        nestedLayout3 = rootView.findViewById(R.id.nestedlayout);
        nestedLayout3.setIsViewPager(true);

        // ViewPager2 holds its pages in an inner RecyclerView at child 0; a snap helper is
        // attached to it and shared with nestedLayout3.
        View childAt = viewPager.getChildAt(0);
        if (childAt != null && childAt instanceof RecyclerView) {
            androidx.recyclerview.widget.VivoPagerSnapHelper pagerSnapHelper = new androidx.recyclerview.widget.VivoPagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView((RecyclerView) childAt);
            nestedLayout3.setVivoPagerSnapHelper(pagerSnapHelper);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            setupTabs();
        }
    }

    private void setupTabs() {

        final List<String> titles = new ArrayList<>();

        List<SceneTimingFragment> fragmentList = new ArrayList<>();
        List<SceneCondition.TimeBean> timeBeanList = new ArrayList<>();

        int length = sceneData.getConditionAndControlList().size();

        for(int i=0; i<length; i++){
            SceneCondition.TimeBean bean = sceneData.getConditionAndControlList().get(i).getCondition().getTime();
            // Entries without a time are skipped, but the listType passed is the entry index i,
            // not the position among timed entries.
            if(bean != null){
                timeBeanList.add(bean);
                // Mode 4 hides the add card and disables long-press selection, giving a
                // listing-only page.
                fragmentList.add(SceneTimingFragment.newInstance(4, i, sceneData));
            }
        }
        // One time gives one title. With two times, the second title gets a string-resource prefix
        // when isEndAfterStart holds. With more than two, titles stays empty and onConfigureTab
        // falls back to format().
        if(timeBeanList.size()==1){
            titles.add(timeBeanList.get(0).format());
        }else if(timeBeanList.size()==2){
            titles.add(timeBeanList.get(0).format());
            if(SceneUtils.isEndAfterStart(timeBeanList.get(0), timeBeanList.get(1))){
                titles.add(context.getString(R.string.scene_time_second) + timeBeanList.get(1).format());
            }else{
                titles.add(timeBeanList.get(1).format());
            }
        }

        pagerAdapter = new SceneFragmentAdapter2(getChildFragmentManager(), getLifecycle(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Drops the previous callback before registering a new one, so repeated setupTabs calls do
        // not stack callbacks.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                refreshCurrentPage();

                // 在这里处理 ViewPager 的滑动事件
                for (int i = 0; i < titles.size(); i++) {
                    if (tabLayout.getTabAt(i).isSelected()) {
                        tabLayout.getTabAt(i).setContentDescription(titles.get(i));
                    } else {
                        tabLayout.getTabAt(i).setContentDescription(getResources().getString(R.string.talkback_not_selected) + "," + titles.get(i));
                    }
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        tabLayout.setIndicatorColor(getResources().getColor(R.color.app_default_theme_color,null));
        // The mediator creates one tab per adapter page and links tab and page selection both
        // ways.
        new com.torviria.widget.tabs.internal.VTabLayoutMediator(
                tabLayout, viewPager, new com.torviria.widget.tabs.internal.VTabLayoutMediator.TabConfigurationStrategy(){
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                tabLayout.setTabText(tab, position < titles.size()
                        ? titles.get(position) : timeBeanList.get(position).format());
            }
        }).attach();

        // Replaces the tabs' click action label with the selected string for accessibility
        // services.
        tabLayout.replaceTabsAccessibilityAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                getString(R.string.talkback_selected),
                null);

    }

    private void refreshCurrentPage() {
        if(viewPager == null){
            return;
        }
        int index = viewPager.getCurrentItem();
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onCancel(){
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(scrollAlpha);
            VBlurUtils.setMaterialAlpha(blurLayout, scrollAlpha);
            blurLayout.setDividerAlpha(scrollAlpha);
        }
    }

}
