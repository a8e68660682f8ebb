/*
 * Looks up the recommendation entries for one skill id through ModelManager and reports a single
 * choice to an ItemSelectCallback view. Each outcome ends in onItemSelected: the first entry of a
 * non-empty list, or null when the list is empty, the data is null or loading fails.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.ItemSelectCallback;
import com.vivo.agentsdk.view.ViewCallback;

import java.util.List;

import vivo.log.VLog2;

public class SkillDetailPresenter extends BasePresenter {
    private String tag = "SelectCommandPresenter";
    private ItemSelectCallback view;

    public SkillDetailPresenter(ViewCallback view) {
        this.view = (ItemSelectCallback) view;
    }

    public void loadSkillById(String skillId) {
        ModelManager.getInstance().queryRecommendsBySkillId(skillId, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    // An unchecked cast of the generic result. Only index 0 is used, e.g. a list
                    // of three beans selects the first and ignores the rest.
                    List<SkillSlotBean> beans = (List<SkillSlotBean>) data;
                    if (ListUtils.isEmpty(beans)) {
                        VLog2.error(tag, "getSkillById is empty");
                        view.onItemSelected(null);
                    } else {
                        view.onItemSelected(beans.get(0));
                    }
                } else {
                    // The view receives null for missing data exactly as for an empty list, so it
                    // cannot tell the two cases apart.
                    view.onItemSelected(null);
                    VLog2.error(tag, "getSkillById data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                view.onItemSelected(null);
                VLog2.error(tag, "getSkillById fail");
            }
        });
    }

}
