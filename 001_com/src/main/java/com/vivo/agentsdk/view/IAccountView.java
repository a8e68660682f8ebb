/*
 * Account view contract: implementers receive an updated AccountBean through onUpdate.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.AccountBean;

public interface IAccountView extends IView {
    void onUpdate(AccountBean accountBean);
}
