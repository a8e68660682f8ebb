/*
 * Relays account-change events from the AIDL service to app listeners. The lazily created
 * singleton adds itself to AIDLManager's listener list in its constructor, so service disconnects
 * and account changes arrive through onServiceDisConnected and onAccountsChange. Both of these,
 * and the unsupported-version path of accountLoginForExternalApp, funnel into callBack, which
 * packs stat, msg and fromcontext into a JSON string and posts its delivery to the main thread.
 * Registering a listener also asks AIDLManager to bind the service, unregistering asks it to
 * unbind when needed, and getListenerSize reports the current count back through the AidlListener
 * interface.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.log.LogUtil;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @功能：帐号变化触发器功能管理类
 */
public class AccountChangeAidlManager implements AidlListener {

    protected static final String TAG = "AccountChangeAidlManager";
    protected static AccountChangeAidlManager mInstance;

    /**
     * Copy-on-write, so the main-thread loop in callBack iterates a snapshot while other threads
     * register or unregister.
     */
    private CopyOnWriteArrayList<OnAccountsChangeListener> mOnAccountsChangeListeners = new CopyOnWriteArrayList<OnAccountsChangeListener>();

    protected AccountChangeAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    public static AccountChangeAidlManager getInstance() {
        if (mInstance == null) {
            synchronized (AccountChangeAidlManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountChangeAidlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 外部应用登录帐号，帐户版本不支持时回调失败
     */
    public void accountLoginForExternalApp(String username, String password, String appId, Activity callingActivity) {
        if (isSupport()) {
            AccountBase.getInstance().login(username,
                                            password,
                                            appId,
                                            callingActivity);
        } else {
            // Reports stat -4 to listeners instead of logging in; callingActivity must be non-null
            // here because its toString() becomes fromcontext.
            callBack(-4, "帐户版本不支持", callingActivity.toString());
        }
    }

    /**
     * @function:注册帐号更新监听器
     */
    public void registerOnAccountsChangeListeners(OnAccountsChangeListener onAccountsChangeListener) {
        // Binding is requested before the null check, so even a null listener triggers it.
        AIDLManager.getInstance().bindService();
        if (onAccountsChangeListener != null) {
            // The contains check keeps each listener at most once, so no listener is notified
            // twice for one event.
            if (!mOnAccountsChangeListeners.contains(onAccountsChangeListener)) {
                mOnAccountsChangeListeners.add(onAccountsChangeListener);
            }
        }
        LogUtil.info(TAG, "----- registerOnAccountsChangeListeners size ：" + mOnAccountsChangeListeners.size() + " -----");

    }

    /**
     * @function:解除帐号更新监听器
     */
    public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener onAccountsChangeListener) {
        LogUtil.info(TAG, "----- unRegisterOnAccountsChangeListeners -----");
        if (onAccountsChangeListener != null) {
            mOnAccountsChangeListeners.remove(onAccountsChangeListener);
        }
        // Called after removal, so any count read through getListenerSize already excludes this
        // listener.
        AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

    /**
     * @function:回调
     */
    private void callBack(final int stat, final String msg, final String fromcontext) {
        final HashMap<String, String> result = new HashMap<>();
        LogUtil.info(TAG, "----- onAccountsChange stat:" + stat + ", msg: " + msg + ", fromcontext: " + fromcontext + " -----");
        result.put("stat", String.valueOf(stat));
        result.put("msg", msg);
        result.put("fromcontext", fromcontext);
        LogUtil.info(TAG, "----- onAccountsChange mOnAccountsChangeListeners size: " + mOnAccountsChangeListeners.size() + " -----");
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the Runnable runs, not when it is posted, so one added
                // in between still receives this event; each listener gets its own freshly
                // serialized string.
                if (mOnAccountsChangeListeners.size() > 0) {
                    for (OnAccountsChangeListener onAccountsChangeListener : mOnAccountsChangeListeners) {
                        onAccountsChangeListener.onAccountsChanged(Utils.jsonEnclose(result).toString());
                        LogUtil.info(TAG, "--------onAccountsChange callBack----------");
                    }
                }

            }
        });
    }

    @Override
    public int getListenerSize() {
        return mOnAccountsChangeListeners.size();
    }

    @Override
    public void onServiceDisConnected() {
        LogUtil.debug(TAG, "----- onServiceDisConnected -----");
        callBack(-2, "service_disconnected", "service_disconnected");
    }

    @Override
    public void onAccountsChange(int stat, String msg, String fromDescri) {
        LogUtil.debug(TAG, "----- onAccountsChange stat : " + stat + ", msg : " + msg + " -----");
        callBack(stat, msg, fromDescri);
    }

    @Override
    public void onAccountInfoResult(String uuId, String openId, String vivoToken, boolean isForAuthToken) {

    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String extra) {

    }

    /**
     * Delegates to Utils.isAccountAppSupportAIDL; it is protected, so a subclass may replace the
     * check.
     */
    protected boolean isSupport() {
        boolean isSupport = Utils.isAccountAppSupportAIDL();
        LogUtil.debug(TAG, "support AIDL :" + isSupport);
        return isSupport;
    }
}
