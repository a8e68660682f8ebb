/*
 * Fetches an app's detail info over the network for a presenter. load sends the package name as a
 * request parameter, DetailDataParser turns the response into a DetailInfo, and both success and
 * failure results go to the presenter's update. destroy clears the presenter so that later
 * callbacks are dropped.
 */
package com.vivo.hybrid.main.company.detail;

import android.content.Context;

import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.vhome.server.ApiUrls;

import java.util.HashMap;
import java.util.Map;

class DetailModel {
    DetailPresenter mDetailPresenter;
    private Context mContext;

    DetailModel(DetailPresenter detailPresenter, Context context) {
        mDetailPresenter = detailPresenter;
        mContext = context;
    }

    /**
     * Does nothing after destroy, or when the model was built with a null presenter.
     */
    void load(String pkgName) {
        if (mDetailPresenter == null) {
            return;
        }
        DataLoader<DetailInfo> loader = new NetDataLoader<>(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("rpkPkg", pkgName);
        // The id parameter is always sent as -1; only the package name changes from call to call.
        params.put("rpkId", "-1");
        loader.load(ApiUrls.standIn("https://rpk-info.example/interfaces/rpk/info"), params, new DetailInfo.DetailDataParser(), new DataLoader.DataLoadedCallback<DetailInfo>() {
            @Override
            public void onSuccess(LoadResult<DetailInfo> loadResult) {
                // Checked again because the callback can arrive after destroy has cleared the
                // presenter.
                if (mDetailPresenter != null) {
                    mDetailPresenter.update(loadResult);
                }
            }

            @Override
            public void onFailure(LoadResult<DetailInfo> loadResult) {
                // Failures go through the same update call as successes, with the LoadResult
                // passed on unchanged.
                if (mDetailPresenter != null) {
                    mDetailPresenter.update(loadResult);
                }
            }
        });
    }

    /**
     * Does not cancel a request in flight; it only turns its pending callbacks into no-ops.
     */
    void destroy() {
        mDetailPresenter = null;
    }
}
