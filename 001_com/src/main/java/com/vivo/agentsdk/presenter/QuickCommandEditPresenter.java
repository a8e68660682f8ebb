/*
 * Loads a quick command by id for the edit view and passes the first match to getCommand, or null
 * when none is found or the load fails.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.IQuickCommandEditView;
import com.vivo.agentsdk.view.IView;

import java.util.List;

public class QuickCommandEditPresenter extends AbsPresenter {
    private String TAG = "QuickCommandEditPresenter";
    private IQuickCommandEditView mCommandView;

    public QuickCommandEditPresenter(IView commandView) {
        // The view must implement IQuickCommandEditView, or the cast throws.
        mCommandView = (IQuickCommandEditView) commandView;
    }
    public void getData(int id) {
        DataManager.getInstance().getQuickCommandById(id, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T t) {
                if (t != null) {
                    // If several commands share the id, only the first is shown; a null or empty
                    // result gives getCommand(null).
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
}
