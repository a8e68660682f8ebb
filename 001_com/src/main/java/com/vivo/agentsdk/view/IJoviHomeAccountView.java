/*
 * Same shape as IAccountView: onUpdate delivers an AccountBean to the implementer.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.AccountBean;

public interface IJoviHomeAccountView extends IView {
    void onUpdate(AccountBean accountBean);
}
