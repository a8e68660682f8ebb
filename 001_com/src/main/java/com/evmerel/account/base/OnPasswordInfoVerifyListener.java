package com.evmerel.account.base;

/**
 * Callback that receives a password verification result as a string.
 */
public interface OnPasswordInfoVerifyListener {
    void onPasswordInfoVerifyResult(String passwordVerifyResult);
}
