package com.evmerel.account.base;

/**
 * Callback that receives the opentoken result as a string.
 */
public interface OnOpentokenResultListener {
    void onOpentokenResult(String opentokenResult);
}
