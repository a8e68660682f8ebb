package com.vivo.vhome.component.account;

/**
 * The account entry that the screens, requests and plugins use: the one AccountManager instance.
 */
public class AccountManager2 extends AccountFacade {

    AccountManager2() {
        super();
    }

    public static AccountManager2 getInstance() {
        return (AccountManager2) AccountManager.getInstance();
    }
}
