package com.vivo.connect;

/**
 * 授权结果的回调
 */
public interface CheckAuthorizationCallback {
    void onResult(boolean authorized);
}
