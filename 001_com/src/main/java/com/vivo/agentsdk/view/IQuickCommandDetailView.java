/*
 * Callback contract: getCommand delivers one QuickCommandBean to the implementing view.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.QuickCommandBean;

public interface IQuickCommandDetailView extends IView {
    void getCommand(QuickCommandBean quickCommandBean);
}
