package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.SkillSlotBean;

import java.util.List;

public interface ISelectOfficialSkillsView extends IView {
    /**
     * Skills and verticals arrive separately, both as skill slot bean lists.
     */
    void updateSkills(List<SkillSlotBean> skills);

    void updateVerticals(List<SkillSlotBean> skills);
}
