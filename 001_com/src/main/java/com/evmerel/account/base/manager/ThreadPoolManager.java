package com.evmerel.account.base.manager;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.proxy.AccountManagerProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker threads, and the single account-data listener of the old API.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    public volatile OnAccountDataListener dataListener;

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * Keeps the listener and hands it the signed-in account's name and openid at once.
     */
    public void registerDataListener(OnAccountDataListener listener) {
        dataListener = listener;
        AccountManagerProxy proxy = AccountManagerProxy.getInstance();
        if (listener != null && proxy.isLogin()) {
            listener.onAccountInfo(proxy.accountInfo.getUserName(), proxy.getOpenid(), null, false);
        }
    }
}
