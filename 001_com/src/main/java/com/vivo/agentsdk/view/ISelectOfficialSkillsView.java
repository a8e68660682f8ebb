package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.SkillSlotBean;

import java.util.List;

public interface ISelectOfficialSkillsView extends IView {
    /**
     * Skills and verticals arrive separately: the skills as command beans, the verticals as skill
     * slot beans.
     */
    void updateSkills(List<CommandBean> skills);

    void updateVerticals(List<SkillSlotBean> skills);
}
