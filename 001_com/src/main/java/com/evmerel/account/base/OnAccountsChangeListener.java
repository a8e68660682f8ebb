package com.evmerel.account.base;

/**
 * Notified of an account change and given a type string.
 */
public interface OnAccountsChangeListener {

    public void onAccountsChanged(String type);
}
