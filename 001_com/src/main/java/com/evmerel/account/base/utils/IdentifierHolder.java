package com.evmerel.account.base.utils;

import com.evmerel.account.base.listener.IAccountIdentifierCallback;

/**
 * Holds the identifier callback that the app registers.
 */
public class IdentifierHolder {
    private static final IdentifierHolder INSTANCE = new IdentifierHolder();
    public volatile IAccountIdentifierCallback callback;

    public static IdentifierHolder getInstance() {
        return INSTANCE;
    }
}
