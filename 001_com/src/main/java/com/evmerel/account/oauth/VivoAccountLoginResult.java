package com.evmerel.account.oauth;

/**
 * Answer of {@link Oauth#isLogin}: whether an account is logged in.
 */
public interface VivoAccountLoginResult {
    void onLoginResult(boolean isLogin);
}
