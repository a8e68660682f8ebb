/*
 * Declares registration and removal of OnBBKAccountsUpdateListener, where registering also takes a
 * caller-chosen isDirectCallback flag.
 */
package com.evmerel.account.base.absinterface;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;

public interface AccountLoginInterface {
    void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean isDirectCallback);

    void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener);
}
