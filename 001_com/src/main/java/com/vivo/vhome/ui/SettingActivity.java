/*
 * Hosts SettingFragment below a title bar that is drawn over it. The title's blur, background and
 * divider fade in as the list scrolls. onCreate commits the fragment into the settings container,
 * then initViews styles the title. About 100 ms later it pads the fragment's list so the first
 * item starts below the title. Normal content scrolling and spring overscroll of the
 * NestedScrollLayout both feed one RecyclerViewScrollBlurHelper, whose ScrollBlurListener writes
 * the computed fraction back to the title.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.RecyclerViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.ui.fragment.SettingFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.ScreenUtils2;

/**
 * 设置
 */
public class SettingActivity extends BasePermissionFragmentActivity {
    private FrameLayout settingsContainer;
    private NestedScrollLayout scrollLayout;
    private SettingFragment settingsFragment;
    private VivoTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        settingsFragment = new SettingFragment();
        // commit() runs the transaction asynchronously, so the fragment's list does not exist yet
        // when initViews returns; the delayed task below reads it later.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, settingsFragment).commit();
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.vivo_title_view);
        // Raised above its siblings so the list can scroll underneath it.
        titleView.bringToFront();
        // The title starts fully transparent, and the scroll callback raises its alpha as content
        // moves under it.
        titleView.setVToolbarBlureAlpha(0);
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(true);
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0, null, 0,
                getResources().getColorStateList(R.color.page_bg, null)));
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        titleView.setTitleDividerVisibility(true);
        // The top padding equals the status bar height, which keeps the title content clear of the
        // status bar.
        titleView.setPadding(titleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                titleView.getPaddingRight(), titleView.getPaddingBottom());
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onTitleClick() {

            }
        });
        titleView.setTitle(getString(R.string.setting));
        settingsContainer = findViewById(R.id.settings);
        scrollLayout = findViewById(R.id.setting_scroll_view);
        // The 100 ms delay gives the committed fragment time to create its list and the title time
        // to be measured before getListView and getMeasuredHeight are read.
        settingsContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                VRecyclerView recyclerView = (VRecyclerView) settingsFragment.getListView();
                // The top padding equals the title's measured height. For example, a 56 px title
                // makes the first row start 56 px down, clear of the overlay.
                recyclerView.setPadding(recyclerView.getPaddingStart(), titleView.getMeasuredHeight(), recyclerView.getPaddingEnd(), recyclerView.getPaddingBottom());
                // With clipping off, rows still draw inside the padding area, so they appear
                // behind the title while scrolling.
                recyclerView.setClipToPadding(false);
                ScrollBlurListener scrollCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float v) {
                        // One fraction drives the blur alpha, material alpha and divider alpha, so
                        // all three change together.
                        titleView.setVToolbarBlureAlpha(v);
                        VBlurUtils.setMaterialAlpha(titleView, v);
                        titleView.setTitleDividerAlpha(v);
                    }

                    @Override
                    public void onScrollBottomCalculated(float v) {

                    }
                };
                RecyclerViewScrollBlurHelper blur = new RecyclerViewScrollBlurHelper();
                scrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {
                    }

                    @Override
                    public void onOverScrollTranslated(float animatorProgress) {
                        int bottomPadding = scrollLayout.getChildBottomPadding();
                        // During spring overscroll the helper works from the animator progress and
                        // the child's bottom padding instead of the list position.
                        blur.calculateScroll(animatorProgress, bottomPadding, scrollCallback);
                    }

                    @Override
                    public void onOverScrollEnded() {
                    }

                    @Override
                    public void onOverScrollCancelled() {
                    }

                    @Override
                    public void onContentScrollChanged(View scrollingView, int originX, int originY, int offsetX, int offsetY) {
                        // Normal scrolling recomputes the fraction from the list's position
                        // relative to the title.
                        blur.calculateScroll(recyclerView, titleView, null, scrollCallback);
                    }
                });
            }
        }, 100);

        updateLayoutWithTaskBar(scrollLayout);
    }
}
