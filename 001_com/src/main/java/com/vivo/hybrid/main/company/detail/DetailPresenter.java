/*
 * Connects the detail view to its model. load first checks the network and passes null to the view
 * when offline. Otherwise it hands the package name to the model. update passes a LoadResult's
 * data on to the view. After destroy both references are null, so later calls to either method
 * return at their guards.
 */
package com.vivo.hybrid.main.company.detail;

import android.content.Context;

import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.utils.NetworkUtils;

/**
 * Detail页面数据管理
 */
class DetailPresenter {
    private DetailView mDetailView;
    private Context mContext;
    private DetailModel mDetailModel;
    private String mPkgName;

    DetailPresenter(DetailView detailView, Context context) {
        mDetailView = detailView;
        mContext = context;

        // The model receives this presenter together with the context given to the constructor.
        mDetailModel = new DetailModel(this, mContext);
    }

    void load(String pkgName) {
        if (mDetailView == null || mDetailModel == null) {
            return;
        }

        // When offline nothing is requested, and the view gets null, which makes it show its retry
        // layout.
        if (!NetworkUtils.isNetworkAvailabe(mContext)) {
            mDetailView.update(null);
            return;
        }

        mDetailModel.load(pkgName);
    }

    void update(LoadResult<DetailInfo> result) {
        if (mDetailView == null || mDetailModel == null) {
            return;
        }

        mDetailView.update(result.getData());
    }

    void destroy() {
        if (mDetailModel != null) {
            mDetailModel.destroy();
        }

        // Clearing both references makes the null guards in load and update stop any later work.
        mDetailModel = null;
        mDetailView = null;
    }
}
