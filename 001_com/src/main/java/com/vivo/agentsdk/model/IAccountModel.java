/*
 * Account storage contract with add, read, update and remove; every result comes back through
 * DataManager callbacks.
 */
package com.vivo.agentsdk.model;

import com.vivo.agentsdk.model.bean.AccountBean;

public interface IAccountModel {

    void addAccount(final AccountBean item, final DataManager.AddedCallBack callBack);

    void getAccount(final DataManager.LoadedCallBack callBack);

    void updateAccount(final AccountBean item, final DataManager.UpdatedCallBack callBack);

    void removeAccount(final DataManager.DeletedCallBack callBack);
}
