/*
 * Receives two separate QuickCommandBean lists, through getCommandList and getRecomendList.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.QuickCommandBean;

import java.util.List;

public interface IAllQuickCommandView extends IView {
    void getCommandList(List<QuickCommandBean> quickCommandBeans);
    void getRecomendList(List<QuickCommandBean> quickCommandBeans);
}
