/*
 * Fetches a skill by id through DataManager and passes the first SkillSlotBean, or null, to an
 * IEditSkillSlotView via getSKill.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.IEditSkillSlotView;
import com.vivo.agentsdk.view.IView;

import java.util.List;

import vivo.a.AgentLog;

public class EditSkillSlotPresenter extends AbsPresenter {
    private String TAG = "SelectCommandPresenter";
    private IEditSkillSlotView mCommandView;

    public EditSkillSlotPresenter(IView iView) {
        mCommandView = (IEditSkillSlotView) iView;
    }

    public void getSkillById(String id) {
        DataManager.getInstance().getSkillById(id, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<SkillSlotBean> bean = (List<SkillSlotBean>) data;
                    // An empty result, null data and a load failure each log an error and give the
                    // view null; otherwise matches beyond the first are ignored.
                    if (CollectionUtils.isEmpty(bean)) {
                        AgentLog.error(TAG, "getSkillById is empty");
                        mCommandView.getSKill(null);
                    } else {
                        mCommandView.getSKill(bean.get(0));
                    }
                } else {
                    mCommandView.getSKill(null);
                    AgentLog.error(TAG, "getSkillById data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                mCommandView.getSKill(null);
                AgentLog.error(TAG, "getSkillById fail");
            }
        });
    }
}
