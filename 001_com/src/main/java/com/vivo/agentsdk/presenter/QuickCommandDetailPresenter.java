/*
 * Fetches one quick command for a detail view, and reports it through getCommand, where null means
 * nothing was found or the load failed. getData reads the local store by command id.
 * getRecommendData asks the server for a recommended command by skill id.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.IQuickCommandDetailView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.List;

public class QuickCommandDetailPresenter extends AbsPresenter {
    private String TAG = "QuickCommandDetailPresenter";
    private IQuickCommandDetailView mCommandView;
    public QuickCommandDetailPresenter(IView commandView) {
        mCommandView = (IQuickCommandDetailView) commandView;
    }
    /**
     * The loaded value is treated as a list and only its first entry is shown; a null or empty
     * list and a failed load each give getCommand(null).
     */
    public void getData(int id) {
        DataManager.getInstance().getQuickCommandById(id, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T t) {
                if (t != null) {
                    List<QuickCommandBean> list = (List<QuickCommandBean>) t;
                    if (!CollectionUtils.isEmpty(list)) {
                        mCommandView.getCommand(list.get(0));
                    } else {
                        mCommandView.getCommand(null);
                    }
                } else {
                    mCommandView.getCommand(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                mCommandView.getCommand(null);
            }
        });
    }

    public void getRecommendData(String skillId) {
        BaseRequest.getRecommendQuickCommandBySkillId(skillId, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T t) {
                // The server result is cast straight to QuickCommandBean, so it must be one or
                // null; a null result reaches the view as null.
                mCommandView.getCommand((QuickCommandBean) t);
            }

            @Override
            public void onDataLoadFail() {
                mCommandView.getCommand(null);
            }
        });
    }
}
