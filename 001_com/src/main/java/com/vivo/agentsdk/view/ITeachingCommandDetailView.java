/*
 * The view is told of a command's deletion or change, each with its CommandBean.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.CommandBean;

public interface ITeachingCommandDetailView extends IView {
    void deleteUpdate(CommandBean commandBean);

    void changeUpdate(CommandBean commandBean);
}
