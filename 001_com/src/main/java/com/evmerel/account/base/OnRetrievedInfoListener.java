package com.evmerel.account.base;

/**
 * Callback that receives retrieved account information as a string.
 */
public interface OnRetrievedInfoListener {
    void onRetrievedInfoResult(String accountInfo);
}
