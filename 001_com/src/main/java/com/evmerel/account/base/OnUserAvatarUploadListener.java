package com.evmerel.account.base;

public interface OnUserAvatarUploadListener {
    void userAvatarUpload(AccountSDKRspCode rspCode, String result);
}
