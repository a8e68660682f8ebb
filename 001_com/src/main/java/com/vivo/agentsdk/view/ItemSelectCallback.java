/*
 * Callback telling its implementer which SkillSlotBean the user selected.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.SkillSlotBean;

/**
 * 选项卡片选择回调.
 */

public interface ItemSelectCallback extends ViewCallback {
    void onItemSelected(SkillSlotBean bean);
}
