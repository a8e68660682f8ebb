/*
 * Drives the app detail screen inside a given root view. load asks the presenter to fetch info for
 * the package, and update either shows the error layout with retry or binds the info into the
 * detail views. The detail layout is inflated lazily from a ViewStub on the first bind, and its
 * views are found only once. The retry callback reruns load. destroy sets a flag that turns load
 * and update into no-ops, then releases the presenter. The complaint button opens the feedback
 * screen for the last bound info and then notifies an optional provider.
 */
package com.vivo.hybrid.main.company.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.R;
import com.vivo.hybrid.common.VivoProviderManager;
import com.vivo.hybrid.common.provider.DetailJumpFeedbackProvider;
import com.vivo.hybrid.common.view.LoadErrorRetryView;
import com.vivo.hybrid.main.company.feedback.FeedbackActivity;

/**
 * 应用详情页面
 */
class DetailView implements LoadErrorRetryView.RetryCallBack {
    private static final String TAG = "DetailView";

    private ViewGroup mRootView;
    private String mPkgName;
    private boolean mGame;

    private Activity mRootActivity;
    private LoadErrorRetryView mErrorLayout;

    /**
     * 表示DetailView是否已经destroy掉了
     */
    private boolean mDestroyed;

    DetailView(ViewGroup rootView, String pkgName, boolean game) {
        mRootView = rootView;
        // The root view's context must be an Activity or the cast throws; the activity is kept for
        // the provider hook.
        mRootActivity = (Activity)mRootView.getContext();
        mPkgName = pkgName;
        mGame = game;

        initView();

        // The presenter gets the application context rather than the activity.
        mDetailPresenter = new DetailPresenter(this, mRootActivity.getApplicationContext());
    }

    /**
     * 加载详情页
     */
    void load() {
        // Checked first so a retry click or a late result after destroy does nothing.
        if(mDestroyed) return;

        if (mDetailPresenter != null) {
            mDetailPresenter.load(mPkgName);
        }
    }

    /**
     * 更新详情页
     */
    void update(DetailInfo appInfo) {
        if(mDestroyed) return;

        // A null info, for example when offline or when a result has no data, shows the retry view
        // instead of the detail layout.
        if (appInfo == null) {
            showLoadFiledView();
            return;
        }

        bindData(appInfo);
    }

    void destroy() {
        mDestroyed = true;

        if(mDetailPresenter != null) {
            mDetailPresenter.destroy();
        }

        mDetailPresenter = null;
    }

    @Override
    public void onRetry() {
        load();
    }

    private void initView() {
        mStubDetailInfo = (ViewStub)mRootView.findViewById(R.id.viewstub_detail_info);
        mErrorLayout = (LoadErrorRetryView)mRootView.findViewById(R.id.layout_error_retry);
    }

    private void showLoadFiledView() {
        // The callback is registered each time the error is shown, so tapping retry calls onRetry,
        // which reruns load.
        mErrorLayout.setRetryCallback(this);
        mErrorLayout.error();
    }

    private DetailPresenter mDetailPresenter;
    private ViewStub mStubDetailInfo;
    private ViewGroup mDetailLayout;
    private SimpleDraweeView mAppIconView;
    private TextView mAppNameView;
    private TextView mAppDescView;
    private TextView mAppCompanyView;
    private View mAppCompalinView;
    private TextView mAppTypeView;
    private ViewGroup mTypeLayout;
    private DetailInfo mDetailInfo;

    private void bindData(DetailInfo app) {
        // Inflates the stub on the first bind only; later binds reuse the same views.
        installDetaiViews();

        // The detail content replaces the error view, which may still be visible from an earlier
        // failed load.
        mDetailLayout.setVisibility(View.VISIBLE);
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }

        mAppNameView.setText(app.getAppName());

        // A null or empty type hides the whole type row instead of showing an empty label.
        if (TextUtils.isEmpty(app.getAppType())) {
            mTypeLayout.setVisibility(View.GONE);
        } else {
            mAppTypeView.setText(app.getAppType());
        }
        mAppDescView.setText(app.getAppDesc());
        mAppCompanyView.setText(app.getAppCompany());
        mAppIconView.setImageURI(app.getAppIconUrl());

        // Kept so the complaint button reads the ID, package name and icon from it at click time.
        mDetailInfo = app;
    }

    private void installDetaiViews() {
        // A non-null layout means the views were already found, so the lookups are skipped.
        if (mDetailLayout != null) return;

        // Making the stub visible inflates its layout, and only after that can the views below be
        // found under the root.
        mStubDetailInfo.setVisibility(View.VISIBLE);

        mDetailLayout = (ViewGroup)mRootView.findViewById(R.id.layout_detail_info);
        mAppIconView = (SimpleDraweeView)mRootView.findViewById(R.id.image_app_icon);
        mAppNameView = (TextView)mRootView.findViewById(R.id.text_app_name);
        mAppDescView = (TextView)mRootView.findViewById(R.id.text_app_desc);
        mTypeLayout=(ViewGroup)mRootView.findViewById(R.id.layout_type);
        mAppTypeView = (TextView)mRootView.findViewById(R.id.app_type);
        mAppCompanyView = (TextView)mRootView.findViewById(R.id.app_company);
        mAppCompalinView = mRootView.findViewById(R.id.app_complain);

        mAppCompalinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailInfo == null) {
                    return;
                }

                FeedbackActivity.launch(v.getContext(),
                    mDetailInfo.getAppId(),
                    mDetailInfo.getPkgName(),
                    mDetailInfo.getAppIconUrl(),
                    mGame);

                // The provider is looked up by name and may be absent; the hook gets the package
                // name this view was built with, not the one from the bound info.
                DetailJumpFeedbackProvider provider = (DetailJumpFeedbackProvider) VivoProviderManager.getDefault()
                    .getProvider("detailJumpFeedbackProvider");
                if (provider != null) {
                    provider.afterJumpToFeedback(mRootActivity, mPkgName);
                }
            }
        });
    }
}
