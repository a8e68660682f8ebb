package com.evmerel.account.oauth;

/**
 * Receives the outcome of an authorization started through {@link Oauth}: loading starts, the
 * result arrives (status 200 means success), loading ends.
 */
public interface OauthCallback {
    void onStartLoading();

    void onResult(OauthResult result);

    default void onEndLoading() {
    }
}
