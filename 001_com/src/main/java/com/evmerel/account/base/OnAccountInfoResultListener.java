package com.evmerel.account.base;

/**
 * Single-method callback that receives account information as a string.
 */
public interface OnAccountInfoResultListener {
    public void onAccountInfoResult(String accountInfo);
}
