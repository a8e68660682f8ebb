package com.evmerel.account.base;

/**
 * Callback that receives account information as one string.
 */
public interface OnAccountInfoRemouteResultListener {
    void onAccountInfoResult(String accountInfo);
}
