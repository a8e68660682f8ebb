/*
 * Stand-in for the account SDK's command channel to the system account app (its command
 * service, reached over the app's binder). No account app runs here: every command answers on
 * the main thread from the account stored on this device, and as "not supported" (-4) where the
 * account app itself would have to answer.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.content.Context;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnAccountsLoginListener;
import com.evmerel.account.base.OnChildAutoLoginListener;
import com.evmerel.account.base.OnFamilyGroupRealTimeListener;
import com.evmerel.account.base.OnGetChildAccountInfoListener;
import com.evmerel.account.base.OnNickNameRealTimeListener;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.securityevent.BaseSecurityEvent;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;

public class CommandDispatcher {
    private static final String UNSUPPORTED = "{\"stat\":\"-4\",\"msg\":\"account app not supported\"}";

    private static final class Handle implements UnRegisterble {
        volatile boolean registered = true;

        @Override
        public void unregisterListener() {
            registered = false;
        }
    }

    private static UnRegisterble post(final Handle handle, final Runnable answer) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (handle.registered) {
                    answer.run();
                }
            }
        });
        return handle;
    }

    private static AccountSDKRspCode unsupported() {
        return new AccountSDKRspCode(-4, new Exception("account app not supported"));
    }

    public static UnRegisterble requestUserInfo(String clientId, String fromContext, int sceneId, int extraId, int requestType,
                                                String[] keys, boolean incomplete, final OnUserInfoReceiveListener listener) {
        return post(new Handle(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.userInfoReceive(unsupported(), null);
                }
            }
        });
    }

    public static UnRegisterble getOpenToken(boolean disableHandleError, Activity activity, OnAccountInfoRemouteResultListener listener) {
        return getOpenTokenOversea(disableHandleError, null, activity, listener);
    }

    public static UnRegisterble getOpenTokenOversea(boolean disableHandleError, String countryCode, Activity activity,
                                                    final OnAccountInfoRemouteResultListener listener) {
        return post(new Handle(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAccountInfoResult(UNSUPPORTED);
                }
            }
        });
    }

    public static void getChildAccountInfo(final OnGetChildAccountInfoListener listener) {
        post(new Handle(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetChildAccountInfo(unsupported(), null);
                }
            }
        });
    }

    public static void childAutoLogin(final OnChildAutoLoginListener listener) {
        post(new Handle(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChildAutoLogin(unsupported());
                }
            }
        });
    }

    public static void onSecurityEvent(BaseSecurityEvent event) {
    }

    /**
     * Answers as the account app's isAccountLogin command does (IsAccountLoginCommand): stat 200,
     * whether an account is stored, and "success".
     */
    public static UnRegisterble isLogin(final OnAccountsLoginListener listener) {
        return post(new Handle(), new Runnable() {
            @Override
            public void run() {
                AccountManagerProxy proxy = AccountManagerProxy.getInstance();
                if (listener != null) {
                    listener.onAccountLogin(200, proxy.isLogin(), "success");
                }
            }
        });
    }

    public static UnRegisterble updateUserInfo(String clientId, HashMap<String, String> params, final OnUserInfoUpdateListener listener) {
        return post(new Handle(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.userInfoUpdate(unsupported(), null);
                }
            }
        });
    }

    public static UnRegisterble getNickNameRealTime(final OnNickNameRealTimeListener listener, Context context) {
        return post(new Handle(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNickNameRealTime(unsupported(), null);
                }
            }
        });
    }

    public static UnRegisterble getFamilyGroupRealTime(final OnFamilyGroupRealTimeListener listener, Context context) {
        return post(new Handle(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFamilyGroupRealTime(unsupported(), null);
                }
            }
        });
    }
}
