/*
 * Callback contract: getSKill delivers one SkillSlotBean to the implementing view.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.SkillSlotBean;

public interface IEditSkillSlotView extends IView {
    void getSKill(SkillSlotBean skillSlotBean);
}
