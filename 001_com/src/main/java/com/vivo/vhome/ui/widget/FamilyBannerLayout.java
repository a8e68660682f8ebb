/*
 * Shows a dismissible permission banner built from a FamilyBannerInfo. updateView inflates one of
 * two layouts, fills the tip and button texts, shows up to three partner logos and fires the
 * exposure callback. Clicks on the no-tip, open and close views go to the listener held by the
 * banner info. The banner then usually shrinks and fades out; at the end it is set GONE and the
 * OnAnimListener is told. updateView must run before onClick, adjustMargins or resetHeight can
 * act, because it is the only path that inflates the child views and sets bannerView.
 */
package com.vivo.vhome.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.FamilyBannerInfo;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.LogUtils2;

import java.util.List;

public class FamilyBannerLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * Starts as the default layout; once updateView switches it to the new-auth layout for banner
     * type 1, the field keeps that value for later updates.
     */
    private int layoutResId = R.layout.family_banner_layout;
    private TextView noTipTextView;  //不再提示
    private TextView openTextView;  //开启权限
    private TextView tipTextView;
    private ImageView vendor1Icon;
    private ImageView vendor2Icon;
    private ImageView vendor3Icon;
    private ImageView closeButton;  //关闭按钮

    private FamilyBannerInfo bannerInfo;  //广告banner信息
    private Activity activity;

    /**
     * inflate is given this layout as its root, so it returns the root itself; this field
     * therefore points at the banner layout, and animateHide and resetHeight change this view's
     * own size and alpha.
     */
    private View bannerView;

    private OnAnimListener listener;

    public FamilyBannerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The cast means the banner must be created with an Activity context; adjustMargins passes
        // it to DimenUtils.isPad.
        this.activity = (Activity) context;
    }

    public FamilyBannerLayout(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflating into this attaches the children directly; updateView removes the old children
        // first so repeated updates do not stack copies.
        bannerView = LayoutInflater.from(getContext()).inflate(layoutResId, this);
        tipTextView = (TextView) findViewById(R.id.auth_desc_tv);
        noTipTextView = (TextView) findViewById(R.id.auth_no_tip_textView);
        openTextView = (TextView) findViewById(R.id.auth_open_textView);
        closeButton = (ImageView) findViewById(R.id.commonly_close);
        vendor1Icon = findViewById(R.id.vendor1_iv);
        vendor2Icon = findViewById(R.id.vendor2_iv);
        vendor3Icon = findViewById(R.id.vendor3_iv);

        noTipTextView.setOnClickListener(this);
        openTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Each of the three clickable views first notifies the banner info's listener. The banner then
     * plays the hide animation, except when the open button was clicked and exactly one partner is
     * listed; in that case it stays, or stays hidden if onOpenClick returned true.
     */
    @Override
    public void onClick(View v) {
        if (v == noTipTextView) {
            if (bannerInfo != null && bannerInfo.getListener() != null) {
                bannerInfo.getListener().onNoTipClick();
            }
        } else if (v == openTextView) {
            boolean gestureOnceHide = false;
            if (bannerInfo != null && bannerInfo.getListener() != null) {
                gestureOnceHide = bannerInfo.getListener().onOpenClick();
            }
            // A true result from onOpenClick hides the banner at once, without the animation.
            if (gestureOnceHide) {
                setVisibility(GONE);
            }
        } else if (v == closeButton) {
            if (bannerInfo != null && bannerInfo.getListener() != null) {
                bannerInfo.getListener().onCloseClick();
            }
        }
        if (bannerInfo != null) {
            List<String> vendors = bannerInfo.getAuthVendors();
            // Example: a vendor list of one entry plus the open button returns here with no
            // animation; a list of two entries lets the banner animate out.
            if (v == openTextView && vendors != null && vendors.size() == 1) {
                return;
            }
        }
        // The current height is captured now so the animation can shrink from it down to zero.
        animateHide(bannerView, getHeight());
    }

    /**
     * 更新视图
     */
    public void updateView(FamilyBannerInfo familyBannerInfo) {
        // A null info leaves the current banner untouched.
        if (familyBannerInfo == null) {
            return;
        }
        LogUtils2.i("FamilyBannerLayout", "[updateView] bannerInfo=" + familyBannerInfo);
        if (familyBannerInfo.getBannerType() == 1) {
            this.layoutResId = R.layout.family_new_auth_banner_layout;
        }
        if (bannerView != null) {
            removeAllViews();
        }
        initViews();
        // bannerInfo is set before the texts and icons are filled because updateVendorIcons reads
        // it.
        bannerInfo = familyBannerInfo;

        tipTextView.setText(familyBannerInfo.getBannerTipText());
        openTextView.setText(familyBannerInfo.getOpenText());
        closeButton.setVisibility(familyBannerInfo.isShowCloseBtn() ? VISIBLE : GONE);
        // A finished hide animation leaves the banner GONE, so each update shows it again.
        setVisibility(VISIBLE);
        bannerView.setVisibility(VISIBLE);
        if (familyBannerInfo.getListener() != null) {
            // The exposure report fires on every updateView call that has a listener, including
            // repeated updates of the same banner.
            familyBannerInfo.getListener().onExposureReport();
        }
        updateVendorIcons();
    }

    /**
     * 调整间距
     */
    public void adjustMargins() {
        // The new-auth layout keeps its own spacing, so only the default layout is adjusted.
        if (layoutResId == R.layout.family_new_auth_banner_layout) {
            return;
        }
        if (tipTextView == null || openTextView == null) {
            return;
        }
        RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) tipTextView.getLayoutParams();
        RelativeLayout.LayoutParams openLayoutParams = (RelativeLayout.LayoutParams) openTextView.getLayoutParams();
        // Tablets get 14 dp on both sides of the tip and on the open button's right, phones 28 dp;
        // the values are written into the views' existing layout params objects.
        if (DimenUtils.isPad(activity)) {
            int margin = DimenUtils.dp(14);
            tipLayoutParams.leftMargin = margin;
            tipLayoutParams.rightMargin = margin;
            openLayoutParams.rightMargin = margin;
        } else {
            int margin = DimenUtils.dp(28);
            tipLayoutParams.leftMargin = margin;
            tipLayoutParams.rightMargin = margin;
            openLayoutParams.rightMargin = margin;
        }
    }

    /**
     * Scales the view from 1.0 to 0.8 and fades it to transparent over 350 ms while the update
     * listener shrinks its height in step. At the end both this layout and the target are set GONE
     * and the OnAnimListener, if set, is called.
     */
    private void animateHide(View targetView, int targetHeight) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.80f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.80f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleXHolder, scaleYHolder, alphaHolder);
        //  0.25, 0.1, 0.25, 1   非线性
        animator.setInterpolator(new PathInterpolator(0.25f,0.1f,0.25f,1f));
        animator.setDuration(350);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils2.i("FamilyBannerLayout", "onAnimationEnd");
                setVisibility(View.GONE);
                targetView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimFinished();
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LogUtils2.i("FamilyBannerLayout", "onAnimationUpdate");
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
                // Height follows the remaining fraction: with targetHeight 300 and fraction 0.5
                // the height becomes 150, reaching 0 at the end.
                lp.height =  (int)(targetHeight * (1f - animation.getAnimatedFraction()));
                targetView.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * 重置高度
     */
    public void resetHeight() {
        // Collapses the banner to zero height without animation; bannerView is only set through
        // updateView, so that must have run first.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
        lp.height = 0;
        bannerView.setLayoutParams(lp);
    }

    public void setOnAnimListener(OnAnimListener listener) {
        this.listener = listener;
    }

    /**
     * 更新合作商icon
     */
    private void updateVendorIcons() {
        // A null or empty vendor list leaves all three icons as the layout defines them.
        List<String> vendors = bannerInfo.getAuthVendors();
        if(CollectionUtils.isEmpty(vendors)) {
            return;
        }

        int size = vendors.size();
        // Slots beyond the list size are hidden: two vendors hide only the third icon, one vendor
        // hides the second and third.
        if (size < 3) {
            vendor3Icon.setVisibility(GONE);
        }
        if (size < 2) {
            vendor2Icon.setVisibility(GONE);
        }
        if (size < 1) {
            vendor1Icon.setVisibility(GONE);
        }

        for (int i = 0; i < size; i++) {
            String vendor = vendors.get(i);
            AuthItemInfo authItemInfo = AuthManager.getInstance().getAuthItem(vendor);
            LogUtils2.i("FamilyBannerLayout", "[updateVendorIcon] " + authItemInfo);
            // An icon is shown and loaded only when AuthManager returns an item for the vendor;
            // vendors past the third are ignored.
            if (authItemInfo != null) {
                if (i == 0) {
                    vendor1Icon.setVisibility(VISIBLE);
                    ImageLoader2.load(authItemInfo.manufacturerLogo, vendor1Icon, null);
                } else if(i == 1) {
                    vendor2Icon.setVisibility(VISIBLE);
                    ImageLoader2.load(authItemInfo.manufacturerLogo, vendor2Icon, null);
                } else if(i == 2) {
                    vendor3Icon.setVisibility(VISIBLE);
                    ImageLoader2.load(authItemInfo.manufacturerLogo, vendor3Icon, null);
                }
            }
        }
    }

    /**
     * Callback for the end of the hide animation, registered through setOnAnimListener.
     */
    public interface OnAnimListener {
        void onAnimFinished();
    }
}
