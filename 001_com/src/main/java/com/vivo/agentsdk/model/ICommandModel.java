/*
 * Learned-command operations that CommandModel implements. Its search, sync-state and by-id
 * queries are not part of this contract, so callers that hold only this interface cannot reach
 * them. Every method reports through a DataManager callback.
 */
package com.vivo.agentsdk.model;

import com.vivo.agentsdk.model.bean.CommandBean;

import java.util.List;

public interface ICommandModel {

    void updateLearnedCommand(final CommandBean item, final DataManager.UpdatedCallBack callBack);

    void updateAppIconByPckgName(final String updateDrawable, final String pkgName, final DataManager.UpdatedCallBack callBack);

    void removeLearnedCommand(final CommandBean item, final DataManager.DeletedCallBack callBack);

    void addLearnedCommand(final CommandBean item, final DataManager.AddedCallBack callBack);

    void getLearnedCommands(final DataManager.LoadedCallBack callBack);

    void getLearnedCommandsByPackgeName(final String pckgname, final DataManager.LoadedCallBack callBack);

    void addLearnedCommandList(final List<CommandBean> items, final DataManager.AddedCallBack callBack);
}
