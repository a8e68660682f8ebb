package com.evmerel.account.base;

public interface OnUserInfoUpdateListener {
    void userInfoUpdate(AccountSDKRspCode rspCode, String result);
}
