package com.evmerel.account.base;

public interface OnGetChildAccountInfoListener {
    void onGetChildAccountInfo(AccountSDKRspCode rspCode, String childAccountInfo);
}
