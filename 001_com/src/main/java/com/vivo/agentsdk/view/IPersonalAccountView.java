/*
 * Another AccountBean receiver: onUpdate delivers the bean to the implementing view.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.AccountBean;

public interface IPersonalAccountView extends IView {
    void onUpdate(AccountBean accountBean);
}
