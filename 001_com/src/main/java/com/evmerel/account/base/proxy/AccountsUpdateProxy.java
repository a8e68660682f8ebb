package com.evmerel.account.base.proxy;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the system's account updates to the app's listeners; with receiveInvalidBroadcast, the
 * account app's token-invalid broadcast too.
 */
public class AccountsUpdateProxy {
    private static final String TAG = "AccountsUpdateProxy";
    static final String ACTION_TOKEN_INVALID = "BBKAccount.Token.Invalid";
    private static final AccountsUpdateProxy INSTANCE = new AccountsUpdateProxy();
    private final Map<OnBBKAccountsUpdateListener, OnAccountsUpdateListener> mListeners = new HashMap<>();
    private final Map<OnBBKAccountsUpdateListener, BroadcastReceiver> mReceivers = new HashMap<>();

    public static AccountsUpdateProxy getInstance() {
        return INSTANCE;
    }

    public synchronized void registBBKAccountsUpdateListener(final OnBBKAccountsUpdateListener listener, boolean receiveInvalidBroadcast) {
        if (listener == null || mListeners.containsKey(listener)) {
            return;
        }
        Context context = AccountBaseLib.getContext();
        OnAccountsUpdateListener updateListener = new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                listener.onAccountsUpdated(accounts);
            }
        };
        try {
            AccountManager.get(context).addOnAccountsUpdatedListener(updateListener, null, false);
            mListeners.put(listener, updateListener);
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "", e);
        }
        if (receiveInvalidBroadcast) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    listener.onAccountsUpdated(AccountManager.get(c).getAccountsByType("BBKOnLineService"));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ACTION_TOKEN_INVALID));
            mReceivers.put(listener, receiver);
        }
    }

    public synchronized void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        Context context = AccountBaseLib.getContext();
        OnAccountsUpdateListener updateListener = mListeners.remove(listener);
        if (updateListener != null) {
            try {
                AccountManager.get(context).removeOnAccountsUpdatedListener(updateListener);
            } catch (Exception e) {
                AccountLog.logDebug(TAG, "", e);
            }
        }
        BroadcastReceiver receiver = mReceivers.remove(listener);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
