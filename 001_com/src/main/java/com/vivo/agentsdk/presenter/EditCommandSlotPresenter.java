/*
 * Looks up a learned command by id through DataManager and hands the first match, or null, to an
 * IEditCommandSlotView.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.IEditCommandSlotView;
import com.vivo.agentsdk.view.IView;

import java.util.List;

import vivo.a.AgentLog;

public class EditCommandSlotPresenter extends AbsPresenter {
    private String TAG = "SelectCommandPresenter";
    private IEditCommandSlotView mCommandView;

    public EditCommandSlotPresenter(IView iView) {
        mCommandView = (IEditCommandSlotView) iView;
    }

    public void getCommandById(String id) {
        DataManager.getInstance().getLearnedCommandByCommandId(id,new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> beans = (List<CommandBean>) data;
                    // Only the first bean is used when several come back; an empty list, null data
                    // and a failed load all give the view null, and only the last two are logged.
                    if (!CollectionUtils.isEmpty(beans)) {
                        mCommandView.getCommand(beans.get(0));
                    }else {
                        mCommandView.getCommand(null);
                    }
                } else {
                    mCommandView.getCommand(null);
                    AgentLog.error(TAG, "getSkillById data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                mCommandView.getCommand(null);
                AgentLog.error(TAG, "getSkillById fail");
            }
        });
    }
}
