/*
 * Shows and removes a full-screen loading view for an activity. showCommonLoading inflates one of
 * two layouts and either replaces the activity's content with it or lays it over the existing
 * content. setAppName and setAppIcon fill in the view that is currently shown.
 * removeCommonLoading, or the fading removeCommonLoadingWithAnim, detaches it again. The current
 * view lives in mCommonLoadingView, which both removal paths reset to null, so the setters only do
 * anything between a show and a removal.
 */
package com.vivo.hybrid;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.common.utils.ScreenUtils;
import com.vivo.hybrid.platform.adapter.R;

import org.brivirel.common.utils.FrescoUtils;

public class CommonLoadingPresenter {
    private static final String TAG = "CommonLoadingPresenter";
    /**
     * Non-null from showCommonLoading until one of the removal paths runs; null means nothing is
     * shown.
     */
    private View mCommonLoadingView;
    /**
     * Looked up lazily by setAppIcon and reused for later calls until the next show resets it.
     */
    private SimpleDraweeView mAppIcon;
    private LinearLayout mAppName;
    private Activity mActivity;

    public CommonLoadingPresenter(Activity activity) {
        mActivity = activity;
    }

    public void showCommonLoading(boolean transparentTheme) {
        // A repeat call while the view is visible is a no-op, so the activity never gets a second
        // loading view stacked on the first.
        if (isShowing()) {
            return;
        }
        // The icon view belongs to the previous loading view, if any.
        mAppIcon = null;
        // The transparent branch replaces the activity's whole content tree, while the other
        // branch adds an overlay above whatever content is already set.
        if (transparentTheme) {
            mCommonLoadingView = LayoutInflater.from(mActivity).inflate(
                    R.layout.vivo_loading_progress_layout, null);
            mActivity.setContentView(mCommonLoadingView);
        } else {
            // Runs before inflation because the layout holds drawee views, which Fresco needs set
            // up before they are created.
            FrescoUtils.initialize(mActivity);
            mCommonLoadingView = LayoutInflater.from(mActivity).inflate(
                    R.layout.common_loading, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ScreenUtils.checkHasNavigationBar()) {
                // 有导航栏时, slogan 的底部边距减去导航栏高度
                View viewLogo = mCommonLoadingView.findViewById(R.id.vivo_hybrid_slogan);
                // The cast relies on the slogan's parent in common_loading being a RelativeLayout.
                // For example, a 100px dimension with a 48px navigation bar gives a 52px bottom
                // margin; the int cast truncates any fraction.
                RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) viewLogo.getLayoutParams();
                logoParams.setMargins(0, 0, 0,
                        (int) (mActivity.getResources().getDimension(R.dimen.loading_slogan_margin_bottom_value)
                                - ScreenUtils.getNavigationBarHeight(mActivity)));
                viewLogo.setLayoutParams(logoParams);
            }
            // MATCH_PARENT on both axes makes the overlay cover the full content area.
            mActivity.addContentView(mCommonLoadingView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Applied in both branches, so the window behind the loading view is white whichever
        // layout was used.
        mActivity.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
    }

    public boolean isShowing() {
        // A view that is still referenced but no longer VISIBLE counts as not showing, so
        // showCommonLoading would inflate a new one.
        return mCommonLoadingView != null && mCommonLoadingView.getVisibility() == View.VISIBLE;
    }

    public View getLoadingView() {
        return mCommonLoadingView;
    }

    public void bringToFront() {
        if (mCommonLoadingView != null) {
            mCommonLoadingView.bringToFront();
        }
    }

    public void removeCommonLoading() {
        if (mCommonLoadingView == null) {
            return;
        }
        // Hides, detaches and drops the view; a second call returns early because the field is
        // then null.
        mCommonLoadingView.setVisibility(View.GONE);
        ViewParent parent = mCommonLoadingView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mCommonLoadingView);
        }
        mCommonLoadingView = null;
    }

    public void removeCommonLoadingWithAnim() {
        if (mCommonLoadingView == null) {
            return;
        }
        // Captured so the end callback can tell whether the field still points at the view this
        // fade started on.
        final View loadingView = mCommonLoadingView;
        // Fades alpha from 1 to 0 over 250 ms; during the fade the field stays set and isShowing
        // still reports true.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCommonLoadingView, "alpha", 1f, 0f);
        animator.setDuration(250);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // removeCommonLoading may already have run during the fade, and a new view may
                // have been shown since.
                if (mCommonLoadingView != loadingView) {
                    return;
                }
                // Repeats the steps of removeCommonLoading once the fade finishes; Android also
                // calls onAnimationEnd after a cancel, so a cancelled fade still removes the view.
                mCommonLoadingView.setVisibility(View.GONE);
                ViewParent parent = mCommonLoadingView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mCommonLoadingView);
                }
                mCommonLoadingView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public void setAppName(String appName) {
        // A missing view or a null name leaves the label unchanged.
        if (mCommonLoadingView == null || appName == null) {
            return;
        }
        TextView textView = mCommonLoadingView.findViewById(R.id.text_app_name);
        if (textView != null) {
            textView.setText(appName);
        }
    }

    public void setAppIcon(String filePath) {
        if (mCommonLoadingView == null || filePath == null) {
            return;
        }
        // Only the first successful lookup after a show is cached; a failed lookup logs and is
        // retried on the next call.
        if (mAppIcon == null) {
            mAppIcon = mCommonLoadingView.findViewById(R.id.quick_app_icon);
            if (mAppIcon == null) {
                LogUtils.e(TAG, "AppIcon is null");
                return;
            }
        }
        // The string is passed to the drawee view as its image URI.
        mAppIcon.setImageURI(filePath);
    }
}
