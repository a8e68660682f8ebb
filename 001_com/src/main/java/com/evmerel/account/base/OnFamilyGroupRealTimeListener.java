package com.evmerel.account.base;

public interface OnFamilyGroupRealTimeListener {
    void onFamilyGroupRealTime(AccountSDKRspCode rspCode, String familyGroup);
}
