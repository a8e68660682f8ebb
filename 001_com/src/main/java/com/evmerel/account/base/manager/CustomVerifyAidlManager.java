package com.evmerel.account.base.manager;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.OnCustomVerifyListener;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account app's custom verification (verify type 11); its result goes to the registered
 * listeners on the main thread.
 */
public class CustomVerifyAidlManager implements AidlListener {
    private static volatile CustomVerifyAidlManager sInstance;
    public final List<OnCustomVerifyListener> listeners = new CopyOnWriteArrayList<OnCustomVerifyListener>();

    protected CustomVerifyAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    public static CustomVerifyAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (CustomVerifyAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new CustomVerifyAidlManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isVersionSupported() {
        return AccountUtils.isAccountAppSupportCustomVerifyPasswordDialog();
    }

    public void callbackResult(final int code, final String msg, final String fromcontext) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (OnCustomVerifyListener listener : listeners) {
                    listener.onCustomVerifyResult(code, msg, fromcontext);
                }
            }
        });
    }

    @Override
    public void onAccountInfoResult(String resultCode, String resultMsg, String accountInfo, boolean isLogin) {
    }

    @Override
    public void onAccountsChange(int infoType, String newValue, String oldValue) {
    }

    @Override
    public void onAccountVerifyResult(int resultCode, String resultMsg, String resultAccount) {
    }

    @Override
    public int getListenerSize() {
        return listeners.size();
    }

    @Override
    public void onServiceDisConnected() {
    }
}
