package com.evmerel.account.base;

public interface OnCustomVerifyListener {
    void onCustomVerifyResult(int code, String msg, String fromcontext);
}
