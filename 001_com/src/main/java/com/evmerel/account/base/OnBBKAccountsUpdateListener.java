package com.evmerel.account.base;

import android.accounts.Account;

/**
 * Receives an array of Android Account objects when accounts are updated.
 */
public interface OnBBKAccountsUpdateListener {
    public void onAccountsUpdated(Account[] accounts);
}
