/*
 * Process-wide singleton that fans system account-change notifications out to its own listeners.
 * It registers itself with AccountManager on the first register call and unregisters once its
 * listener list empties, with mAdd tracking whether that system registration is live. Listeners
 * sit in a copy-on-write list, so the callback can iterate while others add or remove.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.BaseLib;
import com.vivo.log.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class AccountManagerLoginPresenter implements OnAccountsUpdateListener, AccountLoginInterface {
    private final static String TAG = "AMLoginPresenter";
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile AccountManagerLoginPresenter mInstance;
    private CopyOnWriteArrayList<OnBBKAccountsUpdateListener> mListeners = new CopyOnWriteArrayList<OnBBKAccountsUpdateListener>();
    /**
     * True while this object is registered with AccountManager; prevents registering twice.
     */
    private boolean mAdd;

    private AccountManagerLoginPresenter() {
    }

    public static AccountManagerLoginPresenter getInstance() {
        if (mInstance == null) {
            synchronized (AccountManagerLoginPresenter.class) {
                if (mInstance == null)
                    mInstance = new AccountManagerLoginPresenter();
            }
        }
        return mInstance;
    }

    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean immediate) {
        LogUtils.info(TAG, "registBBKAccountsUpdateListener");
        if (null != listener && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        AccountManager accountManager = AccountManager.get(BaseLib.getContext());

        try {
            LogUtils.debug(TAG, "registBBKAccountsUpdateListener is add :" + mAdd);
            // The immediate flag only matters on the call that actually registers; later calls
            // just add their listener and get no immediate callback.
            if (!mAdd) {
                // A null handler makes AccountManager deliver the callbacks on the main thread.
                accountManager.addOnAccountsUpdatedListener(this, null, immediate);
                mAdd = true;
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "", e);
        }
    }

    /**
     * Drops the system registration once no listeners remain. Remaining listeners keep getting
     * updates.
     */
    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        LogUtils.info(TAG, "unRegistBBKAccountsUpdateListener");
        if (null != listener) {
            mListeners.remove(listener);
        }
        AccountManager accountManager = AccountManager.get(BaseLib.getContext());
        try {
            LogUtils.debug(TAG, "unRegistBBKAccountsUpdateListener is add : " + mAdd);
            if (mAdd && mListeners.isEmpty()) {
                accountManager.removeOnAccountsUpdatedListener(this);
                mAdd = false;
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "", e);
        }
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        LogUtils.info(TAG, "onAccountsUpdated ...");
        // Iteration runs over a snapshot, so a listener that removes itself inside its callback
        // does not disturb the loop.
        for (OnBBKAccountsUpdateListener listener : mListeners) {
            listener.onAccountsUpdated(accounts);
        }
    }

}
