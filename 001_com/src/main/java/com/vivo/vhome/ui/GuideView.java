/*
 * Overlays a two-page first-run guide on an activity's window. The constructor reports an
 * exposure, inflates the layout and fills a ViewPager with a share page and an AI page, and two
 * indicator dots track the selected page. show() hides the decor view's first child and adds this
 * view in its place. dismiss() reverses that, notifies the listener, clears the settings flag and
 * drops the activity, so show() must come first and later calls do nothing.
 */
package com.vivo.vhome.ui;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.ui.widget.GuideAiLayout;
import com.vivo.vhome.ui.widget.GuideShareLayout;
import com.vivo.vhome.utils.HomeSettings;
import com.vivo.vhome.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 初次引导页
 */
public class GuideView extends RelativeLayout {

    public static boolean guideEnabled = true;
    private View pointOne, pointTwo;
    private Activity activity;
    /**
     * Holds exactly two pages; adapter positions 0 and 1 match the two indicator dots.
     */
    private List<View> pages = new ArrayList<>();
    private ViewPager viewPager;
    private OnDismissListener dismissListener;

    public GuideView(Activity activity) {
        super(activity);

        // With a null activity nothing is inflated and activity stays null, so show() and
        // dismiss() become no-ops.
        if (activity == null) {
            return;
        }

        this.activity = activity;

        DataReportHelper.reportGuideExposure();

        initView();
    }

    private void initView() {

        ScreenUtils.setNavigationBarWhite(activity.getWindow());

        // Attaching to this layout makes the inflated children its own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(activity).inflate(R.layout.activity_guide, GuideView.this, true);

        pointOne = findViewById(R.id.guideone_point_view);
        pointTwo = findViewById(R.id.guidetwo_redpoint_view);
        pointOne.setBackgroundResource(R.drawable.splash_seleced);
        pointTwo.setBackgroundResource(R.drawable.splash_normal);

        pages.add(new GuideShareLayout(activity));
        pages.add(new GuideAiLayout(this, activity));

        viewPager = findViewById(R.id.guide_viewpager);

        // Each page is its own key: instantiateItem returns the page view, and isViewFromObject
        // checks identity against it.
        PagerAdapter adp = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }
        };
        viewPager.setAdapter(adp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled because the list holds two pages; any other
                // position would leave the dots as they were.
                switch (position) {
                    case 0:
                        pointOne.setBackgroundResource(R.drawable.splash_seleced);
                        pointTwo.setBackgroundResource(R.drawable.splash_normal);
                        break;

                    case 1:
                        pointOne.setBackgroundResource(R.drawable.splash_normal);
                        pointTwo.setBackgroundResource(R.drawable.splash_seleced);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public GuideView show() {
        if (activity != null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            // The decor view's first child holds the activity's current content; hiding it and
            // reusing its layout params gives the guide the same area.
            View preBottomView = rootView.getChildAt(0);

            preBottomView.setVisibility(INVISIBLE);
            ViewGroup.LayoutParams lp = preBottomView.getLayoutParams();
            setLayoutParams(lp);
            rootView.addView(GuideView.this);
        }
        return this;
    }

    public GuideView setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return this;
    }

    public void dismiss() {
        if (activity != null) {
            // The listener runs before the guide is removed and before the flag is cleared.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }

            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            rootView.removeView(GuideView.this);

            View preBottomView = rootView.getChildAt(0);
            preBottomView.setVisibility(View.VISIBLE);

            //更新标识
            HomeSettings.setShowUserInstructions(false);

            // Nulling the activity makes any repeated dismiss() or show() do nothing.
            activity = null;
        }
    }


    public interface OnDismissListener {
        void onDismiss();
    }
}
