package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.text.TextUtils;

import com.evmerel.account.base.OnVivoTokenUpdateListener;
import com.evmerel.account.base.proxy.AccountManagerProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the system's accounts and tells the listeners when the account's token has changed.
 */
public class ValidateVivoTokenUpdatePresenter implements OnAccountsUpdateListener {
    private static final ValidateVivoTokenUpdatePresenter INSTANCE = new ValidateVivoTokenUpdatePresenter();
    public final List<OnVivoTokenUpdateListener> listeners = new CopyOnWriteArrayList<OnVivoTokenUpdateListener>();
    private String mLastToken;

    public static ValidateVivoTokenUpdatePresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        String token = AccountManagerProxy.getInstance().getvivoToken();
        if (TextUtils.isEmpty(token) || token.equals(mLastToken)) {
            return;
        }
        mLastToken = token;
        for (OnVivoTokenUpdateListener listener : listeners) {
            listener.onVivoTokenUpdate(token);
        }
    }
}
