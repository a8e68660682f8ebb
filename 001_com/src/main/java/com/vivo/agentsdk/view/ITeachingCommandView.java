/*
 * Callback contract covering save progress, delete and update results, command, app-command and
 * search lists, and existence checks. isCommandExist reports a status plus the CommandBean
 * checked, while isOfficeCommandExist reports only a status. Duplicates arrive as a list of
 * ContentBean items.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.AppCommandBean;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.CommandSearchBean;
import com.vivo.agentsdk.model.bean.ContentBean;

import java.util.List;

public interface ITeachingCommandView extends IView {
    void showSaveProgress(boolean typeAdd);

    void onDeleteCommand(CommandBean data);

    void onUpdateCommand(CommandBean data);

    void getCommandList(List<CommandBean> commandBeanList);

    void getAppCommandList(List<AppCommandBean> commandBeanList);

    void getCommand(CommandBean commandBean);

    void getSearchList(List<CommandSearchBean> commandSearchBeanList);

    void isCommandExist(boolean status, CommandBean commandBean);

    void isOfficeCommandExist(boolean status);

    void onQueryDuplicateCommandBean(List<ContentBean> duplicateCommandBeans);
}
