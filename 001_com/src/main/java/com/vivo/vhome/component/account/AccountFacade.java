package com.vivo.vhome.component.account;

/**
 * The account entry under the name the scene pages use: the one AccountManager instance.
 */
public class AccountFacade extends AccountManager {

    AccountFacade() {
        super();
    }

    public static AccountFacade getInstance() {
        return (AccountFacade) AccountManager.getInstance();
    }
}
