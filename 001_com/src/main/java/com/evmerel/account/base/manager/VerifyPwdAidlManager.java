package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.constant.Constants;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Password verification through the account app's verify page; the result comes back through
 * the account app's AIDL service and goes to the registered listeners as JSON
 * ({"stat", "msg", "fromcontext"}).
 */
public class VerifyPwdAidlManager implements AidlListener {
    private static final String TAG = "VerifyPwdAidlManager";
    private static volatile VerifyPwdAidlManager sInstance;
    private final CopyOnWriteArrayList<OnPasswordInfoVerifyListener> mListeners = new CopyOnWriteArrayList<OnPasswordInfoVerifyListener>();

    protected VerifyPwdAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    public static VerifyPwdAidlManager getInstance() {
        if (sInstance == null) {
            synchronized (VerifyPwdAidlManager.class) {
                if (sInstance == null) {
                    sInstance = new VerifyPwdAidlManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isVersionSupported() {
        return AccountUtils.isAccountAppSupportAIDL();
    }

    /**
     * Whether the account app verifies passwords of overseas accounts; the domestic manager does not.
     */
    public boolean isSupportedGlobal() {
        return false;
    }

    public void registerListener(OnPasswordInfoVerifyListener listener) {
        AIDLManager.getInstance().bindService();
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
        AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

    public void verifyPassword(Activity activity, String fromcontext, int requestCode, Boolean noHistory, String verifyTips,
                               String verifyContent, String verifyHint) {
        if (!isVersionSupported()) {
            callbackResult(-4, "帐户版本不支持", fromcontext);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constants.Aidl.KEY_VERIFY_PWD_PKG_NAME, activity.getPackageName());
        intent.putExtra("fromcontext", fromcontext);
        intent.putExtra(Constants.Aidl.KEY_VERIFY_TYPE, 2);
        intent.putExtra(Constants.Aidl.KEY_VERIFY_TIPS, verifyTips);
        intent.putExtra(Constants.Aidl.KEY_VERIFY_CONTENT, verifyContent);
        intent.putExtra(Constants.Aidl.KEY_VERIFY_HINT, verifyHint);
        if (noHistory != null && noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        start(activity, intent, requestCode, fromcontext);
    }

    public void verifyPassword(int requestCode, String fromcontext, Activity activity, CharSequence features) {
        if (!isVersionSupported()) {
            callbackResult(-4, "帐户版本不支持", fromcontext);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constants.Aidl.KEY_VERIFY_PWD_PKG_NAME, activity != null ? activity.getPackageName() : null);
        intent.putExtra("fromcontext", fromcontext);
        intent.putExtra(Constants.Aidl.KEY_VERIFY_TYPE, 2);
        intent.putExtra("features", features);
        start(activity, intent, requestCode, fromcontext);
    }

    private void start(Activity activity, Intent intent, int requestCode, String fromcontext) {
        if (activity == null) {
            AccountLog.logError(TAG, "verifyPassword error, activity is null");
            return;
        }
        intent.setClassName("com.evmerel.account", Constants.VERIFY_ACTIVITY);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "", e);
            callbackResult(-4, "帐户版本不支持", fromcontext);
            return;
        }
        AIDLManager.getInstance().bindService();
    }

    public void callbackResult(int stat, String msg, String fromcontext) {
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("stat", String.valueOf(stat));
        result.put("msg", msg);
        result.put("fromcontext", fromcontext);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (OnPasswordInfoVerifyListener listener : mListeners) {
                    listener.onPasswordInfoVerifyResult(Utils.jsonEnclose(result).toString());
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
        callbackResult(resultCode, resultMsg, resultAccount);
    }

    @Override
    public int getListenerSize() {
        return mListeners.size();
    }

    @Override
    public void onServiceDisConnected() {
        callbackResult(-2, "service_disconnected", "service_disconnected");
    }
}
