package com.evmerel.account.base;

public interface OnChildAutoLoginListener {
    void onChildAutoLogin(AccountSDKRspCode rspCode);
}
