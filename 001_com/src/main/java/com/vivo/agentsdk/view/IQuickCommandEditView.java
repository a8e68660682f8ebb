/*
 * Same callback as the detail contract: getCommand with one QuickCommandBean.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.QuickCommandBean;

public interface IQuickCommandEditView extends IView {
    void getCommand(QuickCommandBean quickCommandBean);
}
