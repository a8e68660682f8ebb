/*
 * Receives CommandBean lists through two callbacks, one for the default list and one for results.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;

import java.util.List;

public interface ISearchListView extends IView {
    void getDefalutList(List<CommandBean> commandList);

    void updateResultList(List<CommandBean> commandList);
}
