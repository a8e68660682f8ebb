package com.evmerel.account.base;

public interface OnUserInfoReceiveListener {
    void userInfoReceive(AccountSDKRspCode rspCode, android.os.Bundle userInfo);
}
