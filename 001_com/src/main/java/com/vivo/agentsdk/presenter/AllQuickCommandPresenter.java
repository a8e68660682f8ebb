/*
 * Feeds an IAllQuickCommandView two lists: all quick commands from local DataManager storage, and
 * recommendations fetched from the server with stored local recommendations as fallback.
 * getRecommendList tries the request first and calls updateLocal when it fails, returns null or
 * returns an empty list.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.IAllQuickCommandView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.List;

import vivo.a.AgentLog;

public class AllQuickCommandPresenter extends AbsPresenter {
    private String TAG = "AllQuickCommandPresenter";
    private IAllQuickCommandView mCommandView;

    public AllQuickCommandPresenter(IView iView) {
        mCommandView = (IAllQuickCommandView) iView;
    }

    public void getAllQuickCommands() {
        DataManager.getInstance().getAllQuickCommand(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<QuickCommandBean> bean = (List<QuickCommandBean>) data;
                    // An empty list is only logged and still passed to the view; null data or a
                    // failure send null instead.
                    if (CollectionUtils.isEmpty(bean)) {
                        AgentLog.error(TAG, "getAllQuickCommands getLearnedCommands is empty");
                    }
                    mCommandView.getCommandList(bean);
                } else {
                    mCommandView.getCommandList(null);
                }

            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getAllQuickCommands getLearnedCommands fail");
                mCommandView.getCommandList(null);
            }
        });
    }

    public void getRecommendList() {
        BaseRequest.getRecommendQuickCommandList(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<QuickCommandBean> commandBeans = (List<QuickCommandBean>) data;
                    // An empty server result counts as failure, e.g. a list of size 0 triggers
                    // updateLocal rather than showing nothing.
                    if (CollectionUtils.isEmpty(commandBeans)) {
                        updateLocal();
                    } else {
                        mCommandView.getRecomendList(commandBeans);
                    }
                } else {
                    updateLocal();
                }

            }

            @Override
            public void onDataLoadFail() {
                updateLocal();
            }
        });
    }

    /**
     * The local fallback passes the stored list as is, even when empty, and null on failure.
     */
    private void updateLocal() {
        DataManager.getInstance().getAllRecommendQuickCommand(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<QuickCommandBean> defaultRecommendCommands = (List<QuickCommandBean>) data;
                    mCommandView.getRecomendList(defaultRecommendCommands);
                } else {
                    mCommandView.getRecomendList(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                mCommandView.getRecomendList(null);
            }
        });
    }

}
