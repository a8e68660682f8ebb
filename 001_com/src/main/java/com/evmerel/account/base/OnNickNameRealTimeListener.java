package com.evmerel.account.base;

public interface OnNickNameRealTimeListener {
    void onNickNameRealTime(AccountSDKRspCode rspCode, String nickName);
}
