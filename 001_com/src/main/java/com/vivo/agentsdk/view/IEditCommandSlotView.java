/*
 * Callback contract: getCommand delivers one CommandBean to the implementing view.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;

public interface IEditCommandSlotView extends IView {
    void getCommand(CommandBean commandBean);
}
