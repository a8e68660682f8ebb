package com.evmerel.account.oauth;

/**
 * Receives the user information asked for by {@link Oauth#requestUserInfo}, on the main thread.
 */
public interface UserInfoCallback {
    void onUseInfoResult(UserInfoResult result);
}
