/*
 * Lets the user edit a scene's time condition on two tabs, each a page fragment from
 * SceneTabAdapter inside a ViewPager2. saveSceneData takes the condition list from whichever page
 * is current and passes the scene data to the activity. After layout, the content is padded below
 * the blur header. Scroll and overscroll positions then drive the header's blur, material and
 * divider alpha, and the last value is kept so onCancel can restore it.
 */
package com.vivo.vhome.scene.ui.condition;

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
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.scene.ui.adapter.SceneTabAdapter;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;

public class TimeConditionFragment extends BaseSceneEditFragment {

    private View rootView = null;

    private VTabLayout tabLayout = null;

    private ViewPager2 viewPager = null;

    private SceneTabAdapter pagerAdapter = null;
    private RelativeLayout contentLayout;
    private NestedScrollLayout nestedScrollLayout;
    private NestedScrollLayout3 nestedScrollLayout3;
    private VFastNestedScrollView scrollView;

    /**
     * Last alpha computed from the scroll position; onCancel reapplies it to the header.
     */
    private float blurScrollTop = 0f;

    public static TimeConditionFragment initData() {
        TimeConditionFragment timeConditionFragment = new TimeConditionFragment();
        return timeConditionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        // Must follow initViews, which sets contentLayout, scrollView and nestedScrollLayout for
        // the posted task to use.
        initBlurScroll();
        DataReportHelper.reportSceneConditionTimeVisit();
        return rootView;
    }

    private void initBlurScroll() {
        // Posted so the blur header has been measured; the task gives up if the activity or any
        // needed view is missing.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (blurLayout == null || contentLayout == null || scrollView == null) {
                    return;
                }
                int blurHeight = blurLayout.getMeasuredHeight();
                // Padding the top by the header height with clipping turned off lets content start
                // below the header yet scroll underneath it.
                contentLayout.setClipToPadding(false);
                contentLayout.setPadding(contentLayout.getPaddingLeft(), blurHeight, contentLayout.getPaddingRight(), 0);
                com.torviria.core.blur.ScrollBlurListener scrollBlurCallback = new com.torviria.core.blur.ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float alpha) {
                        blurScrollTop = alpha;
                        blurLayout.setBlurAlpha(alpha);
                        VBlurUtils.setMaterialAlpha(blurLayout, alpha);
                        blurLayout.setDividerAlpha(alpha);
                    }

                    @Override
                    public void onScrollBottomCalculated(float value) {
                    }
                };
                com.torviria.core.blur.NestedScrollViewScrollBlurHelper scrollBlur = new com.torviria.core.blur.NestedScrollViewScrollBlurHelper();
                // Overscroll uses the calculateBlur form that also takes the overscroll progress;
                // plain content scrolling uses the form without it.
                nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollCancelled() {
                    }

                    @Override
                    public void onOverScrollTranslated(float progress) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0,
                                blurLayout, null, progress, scrollBlurCallback);
                    }

                    @Override
                    public void onOverScrollEnded() {
                    }

                    @Override
                    public void onOverScrollStarted() {
                    }

                    @Override
                    public void onContentScrollChanged(View target, int dx, int dy, int consumedX, int consumedY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                    }
                });
                // Scrolling the inner view recomputes the blur with the same 12 dp offset, so the
                // header tracks both scroll sources.
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        scrollBlur.calculateBlur(scrollView, ScreenUtils2.dpToPx(12), 0, blurLayout, null, scrollBlurCallback);
                    }
                });
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitleRight(true);
        }
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_time, null);
        initTabs();
    }

    @Override
    public boolean saveSceneData() {
        // Runs the base save first, then replaces the condition list.
        super.saveSceneData();
        SceneBaseFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        // If the current page has no fragment, the scene data is passed on unchanged.
        if (fragment != null) {
            sceneData.setConditionAndControlList(fragment.getConditionAndControlList());
        }
        createActivity.updateSceneData(sceneData);
        return true;
    }

    private void initTabs() {
        tabLayout = rootView.findViewById(R.id.time_tablayout);
        contentLayout = rootView.findViewById(R.id.content_layout);
        nestedScrollLayout = rootView.findViewById(R.id.nsl_content);
        scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(false);
        tabLayout.setMoveType(0);
        tabLayout.setFollowSystemColor(true);
        tabLayout.setScroll(false);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackgroundColor(createActivity.getColor(R.color.vhome_fragment_bg));
        tabLayout.setTabItemColors(getResources().getColorStateList(R.color.f_slide_tablayout_item_textcolor, null));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.app_default_theme_color, null));

        viewPager = rootView.findViewById(R.id.scene_viewpager);
        // With two pages and a limit of one, both page fragments stay created while the other page
        // is shown.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new SceneTabAdapter(createActivity);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setSceneData(sceneData);

        final ArrayList<String> titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.scene_time_single));
        titles.add(getResources().getString(R.string.scene_time_double));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                refreshCurrentPage();
                // Each selection rewrites every tab's description. The selected tab reads just its
                // title; each other tab reads the not-selected string, a comma, then its title.
                for (int i = 0; i < titles.size(); i++) {
                    if (tabLayout.getTabAt(i).isSelected()) {
                        tabLayout.getTabAt(i).setContentDescription(titles.get(i));
                    } else {
                        tabLayout.getTabAt(i).setContentDescription(getResources().getString(R.string.talkback_not_selected) + "," + titles.get(i));
                    }
                }

            }
        });

        nestedScrollLayout3 = rootView.findViewById(R.id.nestedlayout);
        nestedScrollLayout3.setIsViewPager(true);
        // ViewPager2's first child is its internal RecyclerView. The snap helper is attached to it
        // and also handed to the nested scroll layout.
        View vh = viewPager.getChildAt(0);
        if (vh instanceof RecyclerView) {
            androidx.recyclerview.widget.VivoPagerSnapHelper snapHelper = new androidx.recyclerview.widget.VivoPagerSnapHelper();
            snapHelper.attachToRecyclerView((RecyclerView) vh);
            nestedScrollLayout3.setVivoPagerSnapHelper(snapHelper);
        }

        // Each tab takes its text from titles at the same index, so titles needs an entry for
        // every page the adapter provides.
        new com.torviria.widget.tabs.internal.VTabLayoutMediator(tabLayout, viewPager, new com.torviria.widget.tabs.internal.VTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                tabLayout.setTabText(tab, titles.get(position));
            }
        }).attach();

        // Gives the tabs' click accessibility action the selected label.
        tabLayout.replaceTabsAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, getString(R.string.talkback_selected), null);
    }

    private void refreshCurrentPage() {
        if (viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onCancel() {
        // Restores the header to the alpha last computed from scrolling.
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(blurScrollTop);
            VBlurUtils.setMaterialAlpha(blurLayout, blurScrollTop);
            blurLayout.setDividerAlpha(blurScrollTop);
        }
    }
}
