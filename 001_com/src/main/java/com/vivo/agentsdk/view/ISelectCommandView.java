/*
 * Callback contract: getCommandList delivers CommandBean items to the implementing view.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;

import java.util.List;

public interface ISelectCommandView extends IView {
    void getCommandList(List<CommandBean> commandBeanList);
}
