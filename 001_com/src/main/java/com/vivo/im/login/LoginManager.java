/*
 * Keeps the list of logged-in accounts and the current user name, and ties login changes to the
 * heartbeat and the connection. addAcct adds an account or replaces one with the same name; when
 * the added name is first in the list, it resets cached failed message tasks and starts the
 * heartbeat. onLoginOut removes an account and, when no first account name is left, stops the
 * heartbeat and closes the connection. reLoginAll sends a fresh login for every account and drops
 * the ones that fail while auto-login is off. The accounts list is guarded by lock, and
 * currentUser is volatile and read without it.
 */
package com.vivo.im.login;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.account.Account2;
import com.vivo.im.callback.MessageSender;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.controller.HeartbeatController;
import com.vivo.im.log.Logger;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.NetTask;
import com.vivo.im.network.receiver.LoginSender;
import com.vivo.im.network.receiver.LogoutSender;
import com.vivo.libnet.core.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标识当前连接的用户相关属性及提供登录后的相关功能
 */
public class LoginManager {
    /**
     * Set by addAcct for a new account and by onLoginOut to the first remaining name; empty when
     * nobody is left.
     */
    public volatile String currentUser = "";

    /**
     * Order matters: the first entry is treated as the default account by addAcct and onLoginOut.
     */
    public List<Account2> accounts = new ArrayList<>();

    public final Object lock = new Object();
    /**
     * 根据账号名查找归属的账号实例
     *
     * @param userName 账号名
     * @return 账号实例
     */
    public Account2 findAcct(String userName) {
        synchronized (lock) {
            for (Account2 tempAcct : accounts) {
                if (tempAcct == null) {
                    continue;
                }
                // userName must be non-null, since equals is called on it. Entries are matched by
                // their info's account name, and the first match wins.
                if (userName.equals(tempAcct.getInfo().account)) {
                    return tempAcct;
                }
            }
        }
        // 此处找不到，返回NULL
        return null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * 判断对应userName用户是否已经登录
     *
     * @param userName 账号名
     * @return true 已登录、false未登录
     */
    public boolean hasLogined(String userName) {
        if (TextUtils.isEmpty(userName)) {
            com.vivo.im.util.Logger.log("LoginImp", "hasLogined: 用户名不能为空");
            return false;
        }
        return findAcct(userName) != null;
    }

    /**
     * 移除用户，即退出账号
     *
     * @param userName 退出的账号
     */
    public final void removeAcct(String userName) {
        if (TextUtils.isEmpty(userName)) {
            Logger.debug("LoginImp", "LoginImp deleteAcct: userName is empty");
            return;
        }
        synchronized (lock) {
            for (Account2 tempAcct : accounts) {
                if (tempAcct == null) {
                    continue;
                }
                // Returning right after remove keeps the for-each from advancing over the modified
                // list, which would throw ConcurrentModificationException. Only the first matching
                // entry is removed.
                if (userName.equals(tempAcct.getInfo().account)) {
                    accounts.remove(tempAcct);
                    return;
                }
            }
        }
    }

    public final String getFirstUserName() {
        synchronized (lock) {
            if (accounts.size() > 0) {
                return accounts.get(0).getInfo().account;
            }
        }
        return "";
    }

    /**
     * 账号退出时的回调
     *
     * @param exitType 账号退出的类型
     * @param userName 退出的账号
     */
    public void onLoginOut(int exitType, String userName) {
        // Only exit type 0 changes state; any other type is ignored.
        if (exitType == 0) {
            Logger.debug("LoginImp", "onLoginOut: delete Acct");
            removeAcct(userName);

            currentUser = getFirstUserName();

            if (TextUtils.isEmpty(currentUser)) {
                //当前登录账号已经退出，不再心跳保活
                Logger.debug("LoginImp", "onLoginOut: stopHB && closeConnect");
                IMContext context = IMManager.getManager().getContext();
                HeartbeatController heartbeatController;
                // The heartbeat controller is read from the shared context under the context's own
                // monitor.
                synchronized (context) {
                    heartbeatController = context.dataStore;
                }
                heartbeatController.stopHeartbeat();
                NetManager.getInstance().closeConnect();
            }
        }
    }

    public synchronized void addAcct(Account2 acct) {
        if (acct == null) {
            Logger.warn("LoginImp", "登录回调对象IAcct为空");
            return;
        }

        // An empty userName is still added below, and currentUser then becomes empty.
        String userName = acct.getInfo().account;
        String token = acct.getInfo().token;

        // 判断当前用户是否已经登陆
        boolean isLogined = !TextUtils.isEmpty(userName) && findAcct(userName) != null;

        if (!isLogined ) {    //账号未登录，直接添加
            Logger.warn("LoginImp", "acct login , addAcct");
            synchronized (lock) {
                accounts.add(acct);
            }
            currentUser = userName;
        } else {    //账号已登录，替换老账号
            // The old entry is removed and the new one is appended, so currentUser is not changed.
            // A replaced account moves to the end: with [a, b], re-adding a gives [b, a], so a is
            // no longer the default.
            removeAcct(userName);
            synchronized (lock) {
                accounts.add(acct);
            }
        }

        // userName 为空时为false，否则判断是否为第一个账号
        boolean isDefaultAccount = !TextUtils.isEmpty(userName) && userName.equals(getFirstUserName());

        if (isDefaultAccount) {

            // 主账号登录后，重发缓存的消息并启动心跳
            List<ImMessage> messages = MessagePool.INSTANCE.getAll();
            if (messages != null && messages.size() > 0) {
                for (ImMessage message : messages) {
                    NetTask task = message.networkInfo;
                    // Only messages with a non-zero code are reset, and login or logout tasks are
                    // skipped.
                    if (task != null && message.getCode() != 0 && !(task instanceof LoginSender) && !(task instanceof LogoutSender)) {
                        Logger.debug("IMNetManager", "reSendCachedMsgs：" + message.toString());
                        task.reset();
                    }
                }
            }

            IMContext context = IMManager.getManager().getContext();
            HeartbeatController heartbeatController;
            synchronized (context) {
                heartbeatController = context.dataStore;
            }
            heartbeatController.startHeartbeat();
        }

    }

    public void reLoginAll(){
        synchronized (lock) {
            // The loop walks a copy, so a callback that calls removeAcct on this thread while the
            // reentrant lock is held cannot disturb the iteration.
            List<Account2> list = new ArrayList<Account2>(accounts);
            for (final Account2 acct : list) {
                if (acct != null) {
                    LoginSender loginSender = new LoginSender(acct, new SendCallback() {
                        @Override
                        public void onSuccess(SessionInfo resultBundle) {
                            Logger.warn("LoginImp", "reLogin  onSuccess: ");
                            MessageSender sendNet = IMNetManager.getInstance().networkConfig;
                            if (sendNet != null) {
                                sendNet.stop();
                            }
                        }

                        @Override
                        public void onFailure(ChannelInfo statusBundle) {
                            try {
                                // When auto-login is on, the account is kept and only a log line
                                // is written. Any exception here is caught and logged as a stack
                                // trace.
                                if (acct != null && !IMManager.getManager().getContext().config.isAutoLogin()) {
                                    Logger.warn("LoginImp", "onFail: reLogin failed:userName:" + acct.getInfo().account);
                                    removeAcct(acct.getInfo().account);
                                    MessageSender sendNet = IMNetManager.getInstance().networkConfig;
                                    if (sendNet != null) {
                                        sendNet.logout(acct.getInfo().account);
                                    } else {
                                        com.vivo.im.util.Logger.log("LoginImp", "onFail: next为空");
                                    }
                                } else {
                                    com.vivo.im.util.Logger.log("LoginImp", "onFail: acct 为空");
                                }
                            } catch (Exception e) {
                                com.vivo.im.util.Logger.log("LoginImp", Log.getStackTraceString(e));
                            }
                        }
                    });
                    loginSender.send();
                }
            }
        }
    }
}
