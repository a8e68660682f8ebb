package com.evmerel.account.base;

/**
 * Reports a login outcome: error code, whether an account was just created, and the name.
 */
public interface OnAccountsLoginListener {

    void onAccountLogin(int errorCode, boolean afterCreateAccount, String name);
}
