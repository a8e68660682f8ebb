/*
 * Singleton entry point of the IM SDK. init validates the config and builds an IMContext with
 * heartbeat, sender, receiver and task-queue objects. It then optionally starts data reporting and
 * sets up networking, the message pool, a connectivity receiver and the download center. Only
 * after that does it mark the manager initialized and, when auto login is on, queue a tourist
 * login. Every login goes through loginInternal, which requires init, rejects an already logged-in
 * id, builds an account from the shared AccountFactory and sends it with a LoginSender using the
 * caller's timeout.
 */
package com.vivo.im;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.im.account.Account2;
import com.vivo.im.account.AccountFactory;
import com.vivo.im.callback.MessageSender;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.callback.SendCallbackWrapper;
import com.vivo.im.channel.ChannelCallback;
import com.vivo.im.controller.HeartbeatController;
import com.vivo.im.controller.ServiceBundle;
import com.vivo.im.controller.SessionHolder;
import com.vivo.im.dispatch.IpManager;
import com.vivo.im.holder.ClientHolder;
import com.vivo.im.listener.ResultCallback;
import com.vivo.im.log.ImLog;
import com.vivo.im.login.LoginManager;
import com.vivo.im.message.ImMessage;
import com.vivo.im.message.MessagePool;
import com.vivo.im.message.MessageResult;
import com.vivo.im.network.BaseSender;
import com.vivo.im.network.IMNetManager;
import com.vivo.im.network.NetworkConnectChangedReceiver;
import com.vivo.im.network.receiver.LoginSender;
import com.vivo.im.network.retry.RetryListener;
import com.vivo.im.report.event.ReportHelper;
import com.vivo.im.channel.download.DownloadCenter;
import com.vivo.im.channel.impl.DefaultReceiver;
import com.vivo.im.channel.impl.DefaultSender;
import com.vivo.im.channel.queue.TaskQueue;
import com.vivo.im.util.Logger;
import com.vivo.libnet.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * IM 管理者
 */
public class IMManager implements ChannelCallback {

    /**
     * Set to true only at the end of a successful init; nothing here sets it back to false.
     */
    public boolean initialized = false;

    public IMContext context;

    public static IMManager getManager() {
        return INSTANCE;
    }

    public static ChannelCallback getInstance() {
        return INSTANCE;
    }

    /**
     * Created eagerly; getManager and getInstance return this same object under two types.
     */
    public static final IMManager INSTANCE = new IMManager();

    public ResultCallback sessionManager;

    public RetryListener networkManager;

    public LoginManager userInfo = null;

    public MessageSender listener;

    /**
     * Registered for CONNECTIVITY_ACTION during init.
     */
    public NetworkConnectChangedReceiver networkReceiver = new NetworkConnectChangedReceiver();

    public SessionHolder controllerManager = new SessionHolder();

    @Override
    public synchronized boolean isReady() {
        return initialized;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param config  配置
     * @return 0成功
     */
    public synchronized int init(Context context, IMConfig config) {
        // Null context, negative appId or empty clientId returns 1007 before any state is created.
        if (context == null || config.appId < 0 || TextUtils.isEmpty(config.clientId)) {
            Logger.log("IMManager", "init: 参数异常，初始化失败！！！");
            return 1007;
        }

        // A second init after success returns 1010 and leaves the existing context untouched.
        if (initialized)
        {
            Logger.log("IMManager", "请不要重复注册");
            return 1010;
        }

        this.context = new IMContext();
        this.context.context = context;
        this.context.clientId = config.clientId;
        this.context.sdkVersion = getSdkVersion();
        this.context.appId = config.appId;
        this.context.deprecatedFlag = config.deprecatedFlag;
        // this.context is already assigned above, so the rest of the fields are filled while
        // holding the new context's monitor.
        IMContext imContext = this.context;
        synchronized (imContext) {
            imContext.config = config;
            imContext.connectionConfig = new ClientHolder(config);
            imContext.deviceType = config.getDeviceType();
            ImLog.debug("IMContext", "初始化心跳资源");
            imContext.dataStore = new HeartbeatController();
            imContext.dataStore.setup();
            ServiceBundle bundle = new ServiceBundle();
            imContext.channelHolder = bundle;
            DefaultReceiver receiver = new DefaultReceiver();
            bundle.chatCache = receiver;
            DefaultSender sender = new DefaultSender();
            bundle.messageQueue = sender;
            // The task queue is built on the same sender and receiver stored in the bundle.
            bundle.messageRecord = new TaskQueue(sender, receiver);
            ImLog.info("IMContext", "enable report : " + imContext.config.isCompressEnabled());
            // Reporting starts only when compressEnabled is true, which is the Builder default.
            if (imContext.config.isCompressEnabled()) {
                Context reportContext = ReportHelper.getImContext().context;
                IMContext reportImContext = ReportHelper.getImContext();
                String sdkVersion = reportImContext == null ? "" : String.valueOf(reportImContext.sdkVersion);
                VivoDataReport.getInstance().setIdentifiers(0);
                VivoDataReport.getInstance().initBySDK(reportContext, "YOUR_REPORT_APP_ID", sdkVersion);
            }
        }

        IMNetManager.getInstance().initNetwork(config.appId, 1);
        MessagePool pool = MessagePool.INSTANCE;
        // Existing pool collections are kept; only missing ones are created.
        if (pool.messageMap == null) {
            pool.messageMap = new HashMap<>();
        }
        if (pool.recycledList == null) {
            pool.recycledList = new ArrayList<>();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it;
        // older levels use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            context.registerReceiver(networkReceiver, intentFilter);
        }
        DownloadCenter.getInstance().init2(config);
        // Set only after every setup step above has run without throwing.
        initialized = true;
        //利用游客账号id号作为登录id
        if (config.isAutoLogin()) ThreadPoolManager.getInstance().execute(new TouristLoginTask(this));
        return 0;
    }

    /**
     * 日志级别(android.util.Log 的级别): DEBUG 及以下打开 SDK 的详细日志
     */
    public void setLogLevel(int level) {
        // Log.VERBOSE (2) and Log.DEBUG (3) turn verbose logging on and Log.INFO (4) and above
        // turn it off; config.logLevel is not touched.
        com.vivo.im.util.Logger.verbose = level <= android.util.Log.DEBUG;
    }

    // 兼容老版本
    @Deprecated
    public int initLegacy(int appId, String clientId, Context context) {
        // Only appId and clientId are set, so autoLogin stays false and no tourist login is
        // queued.
        IMConfig config = new IMConfig.Builder(clientId)
                .setAppId(appId)
                .setDeprecatedFlag(false)
                .build();
        return init(context, config);
    }

    /**
     * 切换线路
     */
    @Override
    public void onStateChanged(int flag) {
        IpManager.getInstance().switchServer(flag);
    }

    /**
     * 设置回调
     *
     * @param listener 接收消息回调
     */
    @Override
    public void setListener(MessageSender listener) {
        this.listener = listener;
        IMNetManager.getInstance().networkConfig = listener;
    }

    @Override
    public void loginAccount(String userName, String password, String token, int deviceType, String model, SendCallback callback) {
        // Arguments pass by position: userName fills loginInternal's clientId and password its
        // userName; the timeout comes from BaseSender.getStatus().
        loginInternal(userName, password, token, deviceType, model, callback, BaseSender.getStatus());
    }

    public ResultCallback getSessionManager() {
        return sessionManager;
    }

    public RetryListener getNetworkManager() {
        return this.networkManager;
    }

    public IMContext getContext() {
        return this.context;
    }

    /**
     * Fixed value stored in IMContext.sdkVersion during init.
     */
    public int getSdkVersion() {
        return 1076;
    }

    /**
     * Created lazily under the instance lock, so concurrent callers get the same LoginManager.
     */
    public synchronized LoginManager getUserInfo() {
        if (userInfo == null) {
            userInfo = new LoginManager();
        }
        return userInfo;

    }

    /**
     * When not initialized, fails the callback with 1009 and prints the stack of a locally thrown
     * exception that never leaves this method; callers rely only on the returned false.
     */
    public final synchronized boolean checkInitialized(SendCallback callback) {
        try {
            if (!initialized) {
                if (callback != null) {
                    callback.onFailure(MessageResult.create(1009, "im sdk not init"));
                }
                throw new Exception("im sdk not init, please init first");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return initialized;
    }

    public void loginInternal(String clientId, String userName, String token, int deviceType, String model, final SendCallback callback, int timeout) {
        if (!this.checkInitialized(callback)) {
            return;
        }
        final SendCallbackWrapper callbackWrapper = new SendCallbackWrapper(callback);

        // An ImMessage is used as the MessageResult whose code is reported on each failure path
        // below.
        final MessageResult response = new ImMessage();

        // A missing context fails with 1004.
        if (this.initialized && context != null) {
            // A client id that LoginManager already reports as logged in fails with 1006 without
            // sending anything.
            if (getUserInfo() != null && getUserInfo().hasLogined(clientId)) {
                response.code = 1006;
                ImLog.info("IMManager", "login failed 1006");
                callbackWrapper.onFailure(response);
                return;
            }

            AccountFactory factory;
            // The factory is created lazily under the class lock, the same pattern
            // TouristLoginTask uses.
            synchronized (AccountFactory.class) {
                if (AccountFactory.instance == null) {
                    AccountFactory.instance = new AccountFactory();
                }
                factory = AccountFactory.instance;
            }
            Account2 account = factory.create(clientId, userName, token, deviceType);
            // Fails the callback with the parameter error code when no account can be built.
            if (account == null) {
                ImLog.info("IMManager", "account info is null");
                response.code = 1007;
                callbackWrapper.onFailure(response);
                return;
            }

            // The token argument is replaced by account.resolveKey(userName), and model is stored
            // as the account's extra.
            account.getInfo().token = account.resolveKey(userName);
            account.getInfo().extra = model;

            BaseSender sender = new LoginSender(account, callbackWrapper);
            // The timeout is the caller's value, for example 3000 from TouristLoginTask.
            sender.timeoutMs = timeout;
            sender.send();
        } else {
            response.code = 1004;
            ImLog.info("IMManager", "login failed 1004");
            callbackWrapper.onFailure(response);
        }

    }


}
