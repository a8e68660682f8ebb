/*
 * Fetches plaza commands as the search list's default content and passes them to ISearchListView.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.view.ISearchListView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchListPresenter extends AbsPresenter {

    private ISearchListView mSearchListView;

    public SearchListPresenter(IView view) {
        mSearchListView = (ISearchListView) view;
    }

    public void startSearchResult(String word) {
        List<CommandBean> list = new ArrayList<>();
    }

    public void getDefaultList() {
        // The listener is registered with DataManager before BaseRequest.getPlazaCommands(0, 6)
        // sends the request; a null result leaves the view untouched, while a failure hands it
        // null, so the view must accept a null list.
        DataManager.getInstance().getPlazaCommands(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T msg) {
                if (msg != null) {
                    List<CommandBean> list = (List<CommandBean>) msg;
                    mSearchListView.getDefalutList(list);
                }
            }

            @Override
            public void onDataLoadFail() {
                mSearchListView.getDefalutList(null);
            }
        });
        BaseRequest.getPlazaCommands(0, 6);
    }
}
