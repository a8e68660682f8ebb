package com.vivo.ic.webkit;

/**
 * Answers an HTTP authentication request of a page.
 */
public abstract class HttpAuthHandler {
    public abstract boolean useHttpAuthUsernamePassword();

    public abstract void cancel();

    public abstract void proceed(String username, String password);
}
