package com.vivo.connect;

/**
 * 账号登录结果的回调
 */
public interface AccountLoginCallback {
    void onAccountLogin(int loginResult);
}
