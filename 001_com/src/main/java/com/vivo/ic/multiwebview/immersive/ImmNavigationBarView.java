/*
 * Draws an immersive top bar over a CommonWebView: a full-width fill view for the background, a
 * hand-drawn back arrow and a centred one-line title, all pushed below the system status bar.
 * setImmAlpha drives it by easing the fade value and applying it to the fill and to any unpinned
 * arrow or title. It also shows or hides the whole bar and switches the status bar icon mode.
 * Arrow and title colours follow the background's darkness unless pinned, and -1 means "not
 * pinned" for both alphas and colours.
 */
package com.vivo.ic.multiwebview.immersive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.multiwebview.util.AppUtils;

/**
 * StatusbarView，沉浸式的时候状态栏样式
 */
public class ImmNavigationBarView extends FrameLayout implements ImmNavigationBar {

    /**
     * The four Setted fields hold caller-pinned values, and -1 makes the part follow the fill
     * alpha or the background-derived colour. For the colour fields -1 is also the int of opaque
     * white (0xFFFFFFFF), so passing white pins nothing and falls back to the derived colour.
     */
    protected float mBackIconSettedAlpha = -1f;
    protected int mBackIconSettedColor = -1;
    protected float mTitleSettedAlpha = -1f;
    protected int mTitleSettedColor = -1;
    protected int mUiBarBgColor = -1;//ui设置的状态栏背景色 = 0xffffffff;

    /**
     * Captured before the bar changes anything, and restored each time the bar fades fully out.
     */
    protected boolean mInitialStatusDark = false;//标记初始的状态栏颜色

    protected CommonWebView mWebView;


    protected int mAllAlphaOffset = 0;

    protected View mFillView;
    protected BackIconView mBackIconView;
    protected TextView mTitleView;

    protected Interpolator mInterpolator;

    public ImmNavigationBarView(CommonWebView webView) {
        super(webView.getContext());
        mWebView = webView;
        mInitialStatusDark = ImmNavigation.isStatusColorDark(webView.getActivity());

        int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
        mFillView = new View(webView.getContext());
        addView(mFillView, new FrameLayout.LayoutParams(getImmWidth(), getImmHeight()));

        mBackIconView = new BackIconView(webView.getContext());
        // The icon is 39 wide and as tall as the bar, in dp2sp units. Its padding leaves an arrow
        // box from x 22 to 32, running from 16 plus the status bar height down to 16 above the
        // bottom.
        int w = AppUtils.dp2sp(getContext(), 39);
        FrameLayout.LayoutParams lpBackIcon = new FrameLayout.LayoutParams(w, getImmHeight());
        mBackIconView.setPadding(AppUtils.dp2sp(getContext(), 22f),
                AppUtils.dp2sp(getContext(), 16f) + statusBarHeight, AppUtils.dp2sp(getContext(), 7f),
                AppUtils.dp2sp(getContext(), 16f));
        addView(mBackIconView, lpBackIcon);

        mTitleView = new TextView(webView.getContext());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(AppUtils.dp2sp(getContext(), 55), statusBarHeight, AppUtils
                .dp2sp(getContext(), 55), 0);
        FrameLayout.LayoutParams lpTitleView = new FrameLayout.LayoutParams(getImmWidth(), getImmHeight());
        addView(mTitleView, lpTitleView);

        // reset needs all three children and mWebView in place because it writes to each.
        // mInterpolator is still null here, so the first setImmAlpha(0) uses the raw value.
        reset();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 空onclickListener使得此view可以拦截click事件，不让页面点击
            }
        });

        mBackIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At alpha 0 the whole bar is GONE, so this check only matters when
                // setImmBackIconAlpha has pinned the icon to 0 while the bar shows.
                if (mBackIconView.getAlpha() == 0) {//避免点击无效区域
                    return;
                }
                // Goes back in page history first and closes the host activity only when there is
                // none. A null activity makes the tap do nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Activity activity = mWebView.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        mInterpolator = new DecelerateInterpolator(1.6f);
    }

    @Override
    public void setImmAlpha(float alpha) {
        // DecelerateInterpolator(1.6f) maps x to 1-(1-x)^3.2, so a raw 0.5 becomes about 0.89 and
        // the bar is nearly opaque early in the fade, while 0 and 1 stay unchanged.
        if (mInterpolator != null) {
            alpha = mInterpolator.getInterpolation(alpha);
        }
        mFillView.setAlpha(alpha);

        if (mBackIconSettedAlpha == -1) {
            mBackIconView.setAlpha(alpha);
        }

        if (mTitleSettedAlpha == -1) {
            mTitleView.setAlpha(alpha);
        }


        // Any positive eased alpha shows the bar and sets the status bar mode from the current
        // background's darkness. Exactly 0 hides it with GONE and restores the mode captured at
        // construction.
        if (alpha > 0) {
            ImmNavigation.changeStatusColorMode(getCommonWebView().getActivity(),
                    AppUtils.isColorDark(mUiBarBgColor));
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            ImmNavigation.changeStatusColorMode(getCommonWebView().getActivity(), mInitialStatusDark);
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public float getImmAlpha() {
        return getAlpha();
    }

    @Override
    public void setImmBackIconAlpha(float alpha) {
        mBackIconSettedAlpha = alpha;
        // Passing -1 unpins and copies the fill's already-eased alpha, so the icon rejoins the
        // current fade level at once.
        if (mBackIconSettedAlpha != -1) {
            mBackIconView.setAlpha(alpha);
        } else {
            mBackIconView.setAlpha(mFillView.getAlpha());
        }
    }

    @Override
    public float getImmBackIconAlpha() {
        return mBackIconView.getAlpha();
    }

    @Override
    public void setImmBackIconColor(int color) {
        mBackIconSettedColor = color;
        // Passing -1 unpins and picks white on a dark stored background, black on a light one.
        if (mBackIconSettedColor != -1) {
            mBackIconView.setColor(mBackIconSettedColor);
        } else {
            boolean isDark = AppUtils.isColorDark(mUiBarBgColor);
            mBackIconView.setColor(isDark ? Color.WHITE : Color.BLACK);
        }
    }

    @Override
    public int getImmBackIconColor() {
        return mBackIconView.getColor();
    }

    @Override
    public void setImmTitleText(String text) {
        mTitleView.setText(text);
    }

    @Override
    public void setImmTitleAlpha(float alpha) {
        // Same pin-or-follow rule as the back icon alpha.
        mTitleSettedAlpha = alpha;
        if (mTitleSettedAlpha != -1) {
            mTitleView.setAlpha(alpha);
        } else {
            mTitleView.setAlpha(mFillView.getAlpha());
        }
    }

    @Override
    public float getImmTitleAlpha() {
        return mTitleView.getAlpha();
    }

    @Override
    public void setImmTitleColor(int color) {
        mTitleSettedColor = color;
        if (mTitleSettedColor != -1) {
            mTitleView.setTextColor(mTitleSettedColor);
        } else {
            boolean isDark = AppUtils.isColorDark(mUiBarBgColor);
            mTitleView.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        }
    }

    @Override
    public int getImmTitleColor() {
        // Gives the default colour of the title's ColorStateList, or 0 if there is none.
        if (mTitleView.getTextColors() == null) {
            return 0;
        } else {
            return mTitleView.getTextColors().getDefaultColor();
        }
    }

    @Override
    public void setImmColor(int bgColor) {
        // Stored first, so later unpinned colour changes and setImmAlpha read this same
        // background.
        mUiBarBgColor = bgColor;
        mFillView.setBackgroundColor(mUiBarBgColor);

        boolean isDark = AppUtils.isColorDark(bgColor);
        if (mBackIconSettedColor == -1) {
            mBackIconView.setColor(isDark ? Color.WHITE : Color.BLACK);
        }

        if (mTitleSettedColor == -1) {
            mTitleView.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        }

        // Checks the fill view's alpha, which setImmAlpha drives.
        if (mFillView.getAlpha() > 0) {//可见时状态栏改色
            ImmNavigation.changeStatusColorMode(getCommonWebView().getActivity(), isDark);
        }
    }

    @Override
    public int getImmColor(int bgColor) {
        return mUiBarBgColor;
    }

    @Override
    public void setImmAlphaOffset(int offset) {
        mAllAlphaOffset = offset;
    }

    @Override
    public int getImmAlphaOffset() {
        return mAllAlphaOffset;
    }

    public CommonWebView getCommonWebView() {
        return mWebView;
    }

    public void setCommonWebView(CommonWebView webView) {
        this.mWebView = webView;
    }

    @Override
    public int getImmHeight() {
        // 52 in dp2sp units plus the status bar height. The icon's and title's top padding then
        // keeps their content below the system bar.
        return AppUtils.dp2sp(getContext(), 52) + AppUtils.getStatusBarHeight(getContext());
    }

    @Override
    public void reset() {
        // Hides the bar and restores the initial status bar mode, then unpins every alpha and
        // colour and sets a white background with black arrow and title. Because the fill alpha is
        // 0 by then, setImmColor leaves the status bar mode alone.
        setImmAlpha(0);
        setImmTitleAlpha(-1);
        setImmBackIconAlpha(-1);

        setImmColor(Color.WHITE);
        setImmTitleColor(-1);
        setImmBackIconColor(-1);
        setImmBackIconAlpha(-1);
        setImmAlphaOffset(0);
    }

    @Override
    public int getImmWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }


    /**
     * Draws a left-pointing chevron as a round-capped, anti-aliased stroke 2 dp2sp units wide
     * inside its padding box.
     */
    private class BackIconView extends View {
        Paint mPaint;
        Path mArrowPath;

        public BackIconView(Context context) {
            super(context);
            mPaint = new Paint();
            mPaint.setStrokeWidth(AppUtils.dp2sp(getContext(), 2));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAntiAlias(true);
        }


        void setColor(int color) {
            mPaint.setColor(color);
            // postInvalidate allows this call from a non-UI thread.
            postInvalidate();
        }

        int getColor() {
            return mPaint.getColor();
        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(Color.TRANSPARENT);
            // Built once, on the first draw with a non-zero width, and reused after that, so later
            // size or padding changes do not move the arrow. At height 52+s with top padding 16+s
            // and bottom padding 16, centerY is 26+s. The arrow then runs (32,16+s) to (22,26+s)
            // to (32,36+s).
            if (mArrowPath == null && getWidth() > 0) {
                int centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
                int left = getPaddingLeft();
                int right = getWidth() - getPaddingRight();
                int top = getPaddingTop();
                int bottom = getHeight() - getPaddingBottom();
                mArrowPath = new Path();
                mArrowPath.moveTo(right, top);
                mArrowPath.lineTo(left, centerY);
                mArrowPath.lineTo(right, bottom);
            }
            if (mArrowPath != null) {
                canvas.drawPath(mArrowPath, mPaint);
            }
        }
    }
}
