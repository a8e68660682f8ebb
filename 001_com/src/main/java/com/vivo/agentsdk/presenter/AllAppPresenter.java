/*
 * Loads all app info through DataManager and hands the list to an IAllAppListView, passing null
 * when the load yields no data or fails.
 */
package com.vivo.agentsdk.presenter;

import android.content.Context;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.IAllAppListView;
import com.vivo.agentsdk.view.IView;

import java.util.List;

import vivo.a.AgentLog;

public class AllAppPresenter extends AbsPresenter {
    private String TAG = "AllAppPresenter";
    private IAllAppListView mCommandView;

    public AllAppPresenter(IView iView) {
        mCommandView = (IAllAppListView) iView;
    }

    public void getAllApp(Context context) {
        DataManager.getInstance().getAllAppInfoNotSync(context, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List bean = (List) data;
                    // An empty list is only logged and still passed on; only null data or a
                    // failure give the view null.
                    if (CollectionUtils.isEmpty(bean)) {
                        AgentLog.error(TAG, "data is empty");
                    }
                    mCommandView.getData(bean);
                } else {
                    mCommandView.getData(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                mCommandView.getData(null);
            }
        });
    }
}
