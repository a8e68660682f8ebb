/*
 * Callback that reports SkillSlotBean entries added to and removed from a list, as two separate
 * lists.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.SkillSlotBean;

import java.util.List;

/**
 * 多选列表数据更新回调.
 */
public interface ListChangeCallback extends ViewCallback {
    void showAdded(List<SkillSlotBean> addList);

    void showRemoved(List<SkillSlotBean> removeList);
}
