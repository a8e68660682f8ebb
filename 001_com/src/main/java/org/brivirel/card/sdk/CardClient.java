/*
 * Runs a card engine for a host app by turning public calls into messages for one background
 * HandlerThread, which loads the CardService, binds and unbinds it, and forwards card creation,
 * install and uninstall to it. State is shared through static fields: the context, the host app id
 * and version, the loaded mService, and the volatile mInitStatus and mResumeStatus. mLock guards
 * creating and replacing mThread. init must succeed first: the work handlers check hasInit and
 * StatusControl.isSupportCard. Destroy and update tear the service down and quit the thread once
 * nothing is queued, so the next public call builds a new one.
 */
package org.brivirel.card.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardListener;
import org.brivirel.card.api.CardService;
import org.brivirel.card.api.EngineStatusListener;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.KeyguardListener;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.CardServiceLoader;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;

public class CardClient {
    private static final String TAG = "CardClient";
    private static final String PARAMS_PKG = "pkg";
    private static final String PARAMS_PATH = "path";
    private static final String INSTALL_URI = "uri";
    private static final String INSTALL_VERSION = "versionCode";
    /**
     * Delay in milliseconds before a queued update runs: 3 * 1000 = 3000 ms.
     */
    private static final int UPDATE_DELAY_TIME = 3 * 1000;
    /**
     * The single worker thread. Public calls replace it under mLock when it is null or dead, and
     * doDestroy and doUpdate set it to null after quitting it.
     */
    private static CardSdkTaskThread mThread;
    /**
     * Only init assigns this, and only to SUCCESS. hasInit reads it on the worker thread, which is
     * why it is volatile.
     */
    private static volatile Status mInitStatus = Status.NONE;
    /**
     * NONE means not bound, or reset by pause, destroy or update. SUCCESS is set after
     * bindService. FAIL is set when loading or binding fails. doResume only acts on NONE, so a
     * FAIL stays until pause, destroy or update resets it.
     */
    private static volatile Status mResumeStatus = Status.NONE;
    private static final Object mLock = new Object();
    private static Context mContext;
    private static String mAppId;
    private static int mAppVersion = -1;
    private static String mTheme;
    private static CardService mService;
    private static boolean mUseProxyV8 = true;
    /**
     * Starts at 1 and each createCard takes the next value. That value appears only in the create
     * log line.
     */
    private static AtomicInteger counter = new AtomicInteger(1);
    /**
     * Written on the worker thread and kept, so checkServiceStatus can hand it to a service loaded
     * later.
     */
    private KeyguardListener mKeyguardListener;
    /**
     * Turns false the first time the engine throws IncompatibleClassChangeError. After that,
     * setStatisticsListenerOrThrow throws at once without calling the service.
     */
    private boolean mMethodSetStatisticsListenerSupported = true;

    private CardClient() {
    }

    /**
     * Only the first call with a non-null context takes effect. A null context returns with the
     * status still NONE, so a later call can retry. The queued cloud-control message is the first
     * work on a new thread, so StatusControl's flags are set before any create, resume or install
     * queued afterwards.
     */
    public static void init(Context context, String hostAppId, int hostAppVersion) {
        synchronized (mLock) {
            if (mInitStatus == Status.SUCCESS) {
                LogUtils.i(TAG, "Initialized !");
                return;
            }
            LogUtils.i(TAG, "hybrid card sdk version is: 2.1.3");
            LogUtils.i(TAG, "init context:" + context);
            if (context == null) {
                LogUtils.i(TAG, "Parameter context is null");
                return;
            }

            mContext = context;
            mAppId = hostAppId;
            mAppVersion = hostAppVersion;
            // Keeps a live thread. A new one is needed only on the first call or after the old one
            // quit.
            if (mThread == null || !mThread.isAlive()) {
                mThread = new CardSdkTaskThread();
            }
            mThread.postCloudControl();
            mInitStatus = Status.SUCCESS;
        }
    }

    private static volatile CardClient sInstance;

    /**
     * 获取Card SDK实例
     */
    public static CardClient getInstance() {
        // Double-checked locking on the volatile sInstance. It locks CardClient.class, not mLock,
        // and every caller gets the same instance.
        if (sInstance == null) {
            synchronized (CardClient.class) {
                /**
                 * double check locking
                 */
                if (sInstance == null) {
                    sInstance = new CardClient();
                } else {
                    LogUtils.d(TAG, "CardClient instance has been created by another thread");
                }
            }
        } else {
            LogUtils.d(TAG, "CardClient instance already exists");
        }
        return sInstance;
    }

    /**
     * Only queues MSG_RESUME. Loading and binding the engine happen later in doResume on the
     * worker thread.
     */
    public void resume() {
        synchronized (mLock) {
            // Like every public entry point here, this rebuilds the thread when doDestroy or
            // doUpdate has quit it and set mThread to null.
            if (mThread == null || !mThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when resume, recreate it");
                mThread = new CardSdkTaskThread();
            }
            mThread.postResume();
        }
    }

    /**
     * 创建一个Card的View视图，创建结果通过CardListener异步返回。
     *
     * @param cardData 卡片描述信息
     * @param params   业务参数
     * @param theme    主题JSON串，为空时使用setTheme设置的主题
     * @param listener 回调接口，创建成功后返回Card的视图
     */
    public void createCard(String cardData, String params, String theme, CardListener listener) {
        synchronized (mLock) {
            if (mThread == null || !mThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when createCard, recreate it");
                mThread = new CardSdkTaskThread();
            }
            int index = counter.getAndIncrement();
            // A null or empty theme falls back to mTheme as read right now. setTheme therefore has
            // to be called before createCard to affect that card.
            CardData data = new CardData(index, cardData, params,
                    theme == null || "".equals(theme) ? mTheme : theme, listener);
            mThread.postCreateCard(data);
        }
    }

    /**
     * Cards are destroyed at once on the caller's thread. Tearing down the service is queued after
     * that.
     */
    public void destroy() {
        removeAllCards();
        synchronized (mLock) {
            if (mThread == null || !mThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when destroy, recreate it");
                mThread = new CardSdkTaskThread();
            }
            mThread.postDestroy();
        }
    }

    /**
     * Destroys each card while holding the CardManager class lock, so addCard and removeCard wait
     * for it. The list is emptied afterwards, outside that lock.
     */
    public static void removeAllCards() {
        synchronized (CardManager.class) {
            for (Card card : CardManager.getAllCards()) {
                card.destroy();
            }
        }
        CardManager.clear();
    }

    /**
     * doPause unbinds the service and resets mResumeStatus to NONE, so the next resume or
     * createCard binds again.
     */
    public void pause() {
        synchronized (mLock) {
            if (mThread == null || !mThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when pause, recreate it");
                mThread = new CardSdkTaskThread();
            }
            mThread.postPause();
        }
    }

    /**
     * 设置主题信息，直接设置，不需要经过异步，后续调用的接口才能使用这个参数
     *
     * @param theme 主题JSON串
     */
    public void setTheme(String theme) {
        // A plain static write with no lock and no queued message. Only createCard calls made
        // after it see the value.
        mTheme = theme;
    }

    /**
     * 宿主向引擎发起安装请求
     *
     * @param pkg         app的包名
     * @param uri         rpk文件路径
     * @param versionCode 版本号
     * @param listener    install请求回调
     */
    public void install(final String pkg, final String uri, final int versionCode,
                        final InstallListener listener) {
        synchronized (mLock) {
            if (mThread == null || !mThread.isAlive()) {
                LogUtils.i(TAG, "Thread does not exist or has died when install, recreate it");
                mThread = new CardSdkTaskThread();
            }

            // The listener travels in message.obj. The other arguments go in a Bundle under the
            // keys that doInstall reads back.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(PARAMS_PKG, pkg);
            bundle.putString(INSTALL_URI, uri);
            bundle.putInt(INSTALL_VERSION, versionCode);
            message.setData(bundle);
            message.obj = listener;

            mThread.postInstall(message);
        }
    }

    /**
     * 宿主向引擎发起卸载请求
     *
     * @param pkg  app的包名
     * @param path 要卸载的文件路径
     */
    public void uninstall(String pkg, String path) {
        synchronized (mLock) {
            if (mThread == null || !mThread.isAlive()) {
                LogUtils.i(TAG, "Thread does not exist or has died when uninstall, recreate it");
                mThread = new CardSdkTaskThread();
            }

            // The Bundle carries the package and path that doUninstall reads. This request has no
            // listener.
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(PARAMS_PKG, pkg);
            bundle.putString(PARAMS_PATH, path);
            message.setData(bundle);

            mThread.postUnInstall(message);
        }
    }

    /**
     * 是否使用代理v8服务，默认true
     *
     * @param use 是否使用代理v8服务
     */
    public void setUseProxyV8(boolean use) {
        LogUtils.i(TAG, "Set use proxy v8Service = " + use);
        // doResume reads this just before bindService, so a change applies at the next resume from
        // NONE.
        mUseProxyV8 = use;
    }

    /**
     * 是否支持卡片
     *
     * @return true表示支持，false表示不支持
     */
    public boolean isSupportCard() {
        // Reads StatusControl's current flag directly, without waiting for a cloud-control message
        // still in the queue.
        return StatusControl.isSupportCard;
    }

    /**
     * 设置引擎状态回调监听
     *
     * @param listener 回调接口
     */
    public void setEngineStatusListener(EngineStatusListener listener) {
        StatusControl.setEngineStatusListener(listener);
    }


    /**
     * 注册Keyguard界面事件监听
     *
     * @param listener KeyguardListener 监听接口
     * @see KeyguardListener
     */
    public void setKeyguardListener(final KeyguardListener listener) {
        // Reads mThread once without the lock. If no live thread exists, the listener is dropped
        // and not stored. If one exists, the worker stores it, and transferKeyguardListener queues
        // a second task, so the service receives it after any tasks queued in the meantime.
        final CardSdkTaskThread thread = mThread;
        if (thread == null || !thread.isAlive()) {
            LogUtils.e(TAG, "setKeyguardListener  mThread null ");
            return;
        }
        thread.post(new Runnable() {
            @Override
            public void run() {
                mKeyguardListener = listener;
                transferKeyguardListener(mService);
            }
        });
    }

    /**
     * 通知 keyguard 界面请求结果
     *
     * @param result keyguard request result
     * @see KeyguardListener
     */
    public void notifyKeyguardResult(final int result) {
        // Dropped when no live thread exists. On the worker it is forwarded only if a service is
        // already loaded.
        final CardSdkTaskThread thread = mThread;
        if (thread == null || !thread.isAlive()) {
            LogUtils.e(TAG, "notifyKeyguardResult  mThread null ");
            return;
        }
        thread.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.w(TAG, "notifyKeyguardResult :" + result);
                if (mService != null) {
                    mService.notifyKeyguardResult(result);
                }
            }
        });
    }

    /**
     * Uses the service passed in, but reads mKeyguardListener when the task runs, so the most
     * recent listener is the one handed over. A null service is skipped.
     */
    private void transferKeyguardListener(final CardService service) {
        if (mThread == null || !mThread.isAlive()) {
            LogUtils.e(TAG, "transferKeyguardListener  mThread null ");
            return;
        }
        mThread.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.w(TAG, "transferKeyguardListener  service:" + service + " mKeyguardListener:" + mKeyguardListener);
                if (service != null) {
                    service.setKeyguardListener(mKeyguardListener);
                }
            }
        });
    }

    /**
     * Like destroy, but queues a delayed MSG_UPDATE that carries the listener instead of
     * MSG_DESTROY.
     */
    void destroyForUpdate(EngineStatusListener listener) {
        removeAllCards();
        synchronized (mLock) {
            if (mThread == null || !mThread.isAlive()) {
                LogUtils.w(TAG, "Thread does not exist or has died when destroyForUpdate, recreate it");
                mThread = new CardSdkTaskThread();
            }
            mThread.postUpdate(listener);
        }
    }

    private static boolean hasInit() {
        if (mInitStatus != Status.SUCCESS) {
            LogUtils.e(TAG, "Initialization failed");
            return false;
        }
        return true;
    }

    /**
     * Runs on the worker thread from doResume and locks CardClient.class, not mLock. It returns
     * early once resume has succeeded. A null application context marks the resume FAIL, and the
     * engine is loaded with the application context, not the one passed in.
     */
    private void initInternal(Context context) {
        if (context == null) {
            return;
        }
        synchronized (CardClient.class) {
            if (mResumeStatus == Status.SUCCESS) {
                LogUtils.w(TAG, "client has init");
                return;
            }
            LogUtils.d(TAG, "Init client");
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                mResumeStatus = Status.FAIL;
                LogUtils.e(TAG, "InitInternal failed! context's applicationContext is null");
                return;
            }

            if (!checkServiceStatus(appContext)) {
                LogUtils.e(TAG, "InitInternal failed! cardService loaded is null");
                return;
            }
            LogUtils.d(TAG, "InitInternal success!");
        }
    }

    /**
     * Loads the engine only while mService is null and pushes the host id, version and platform
     * into it before init. A null load sets mResumeStatus to FAIL and returns false. doInstall and
     * doUninstall also call this, so they can load the engine without binding it.
     */
    private static boolean checkServiceStatus(Context context) {
        if (mService == null) {
            mService = CardServiceLoader.load(context);
            if (mService != null) {
                mService.setHostAppId(mAppId);
                mService.setHostVersion(mAppVersion);
                mService.init(context, CardConfig.getPlatform());
            }
            // Runs even when the load returned null. transferKeyguardListener then skips the
            // hand-off because the service is null.
            getInstance().transferKeyguardListener(mService);
        }

        if (mService == null) {
            mResumeStatus = Status.FAIL;
            return false;
        }
        return true;
    }

    /**
     * 为快应用卡片设置应用内事件统计监听。
     *
     * @param listener 统计信息监听
     * @see StatisticsListener
     * @see IncompatibleException
     */
    public void setStatisticsListener(StatisticsListener listener) {
        // Same as the throwing variant, but an unsupported engine is only logged.
        try {
            setStatisticsListenerOrThrow(listener);
        } catch (IncompatibleException e) {
            LogUtils.w(TAG, "setStatisticsListener: ", e);
        }
    }

    /**
     * 为快应用卡片设置应用内事件统计监听。
     *
     * @param listener 统计信息监听
     * @throws IncompatibleException 当引擎不支持本接口时抛出本异常
     * @see StatisticsListener
     */
    public void setStatisticsListenerOrThrow(StatisticsListener listener)
            throws IncompatibleException {
        // Stays null when the method is already known to be unsupported, so the exception thrown
        // on those later calls has no cause.
        IncompatibleClassChangeError error = null;
        if (mMethodSetStatisticsListenerSupported) {
            CardService service = mService;
            // With no service loaded this returns quietly. No exception is thrown and the support
            // flag is unchanged.
            if (service == null) {
                LogUtils.w(TAG, "CardService is null when setStatisticsListener");
                return;
            }
            try {
                service.setStatisticsListener(listener);
                return;
            } catch (IncompatibleClassChangeError e) {
                error = e;
                mMethodSetStatisticsListenerSupported = false;
            }
        }
        throw new IncompatibleException("setStatisticsListener not supported", error);
    }

    /**
     * Wraps the host's CardListener. In onCreated the card is recorded in CardManager before the
     * host hears of it, so removeAllCards can reach every card handed out. The other callbacks
     * pass straight through.
     */
    static class VirtualCardListenerImpl implements VirtualCardListener {
        CardListener mCardListener;

        public VirtualCardListenerImpl(CardListener listener) {
            mCardListener = listener;
        }

        @Override
        public void onCreated(Card card) {
            CardManager.addCard(card);
            mCardListener.onCreated(card);
        }

        @Override
        public boolean onUpdate() {
            return mCardListener.onUpdate();
        }

        @Override
        public void onFailed(int errorCode) {
            mCardListener.onFailed(errorCode);
        }

        @Override
        public void onReloadStart() {
            mCardListener.onReloadStart();
        }

        @Override
        public void onReloadEnd() {
            mCardListener.onReloadEnd();
        }
    }

    /**
     * Holds the createCard arguments, with the theme already resolved, until the worker thread
     * handles them.
     */
    private class CardData {
        int mIndex;
        String mCardData;
        String mParams;
        String mTheme;
        CardListener mListener;

        public CardData(int index, String cardData, String params, String theme,
                        CardListener listener) {
            mIndex = index;
            mCardData = cardData;
            mParams = params;
            mTheme = theme;
            mListener = listener;
        }
    }

    /**
     * start() runs before getLooper(). getLooper blocks until the thread's looper exists, so the
     * handler is ready when the constructor returns. The thread name uses mAppId as it is at
     * construction.
     */
    private static class CardSdkTaskThread extends HandlerThread {
        private TaskHandler mHandler;

        public CardSdkTaskThread() {
            super("CardSdkTaskThread-" + mAppId);
            start();
            mHandler = new TaskHandler(this.getLooper());
        }

        /**
         * 在sdk任务线程中排队执行任务
         *
         * @param r 要执行的任务
         */
        public void post(Runnable r) {
            // A null Runnable is ignored.
            if (r != null) {
                mHandler.post(r);
            }
        }

        /**
         * Reuses the caller's Message and only sets its what code.
         */
        public void postInstall(Message message) {
            message.what = TaskHandler.MSG_INSTALL;
            mHandler.sendMessage(message);
        }

        public void postUnInstall(Message message) {
            message.what = TaskHandler.MSG_UNINSTALL;
            mHandler.sendMessage(message);
        }

        public void postCloudControl() {
            Message.obtain(mHandler, TaskHandler.MSG_CLOUD_CONTROL).sendToTarget();
        }

        public void postCreateCard(CardData data) {
            Message.obtain(mHandler, TaskHandler.MSG_CREATE_CARD, data).sendToTarget();
        }

        public void postResume() {
            Message.obtain(mHandler, TaskHandler.MSG_RESUME).sendToTarget();
        }

        public void postPause() {
            Message.obtain(mHandler, TaskHandler.MSG_PAUSE).sendToTarget();
        }

        public void postDestroy() {
            Message.obtain(mHandler, TaskHandler.MSG_DESTROY).sendToTarget();
        }

        /**
         * Drops any pending update first. For example, calls at 0 s and 2 s leave a single update
         * that runs at 5 s with the second listener.
         */
        public void postUpdate(EngineStatusListener listener) {
            mHandler.removeMessages(TaskHandler.MSG_UPDATE);
            Message message = Message.obtain(mHandler, TaskHandler.MSG_UPDATE, listener);
            mHandler.sendMessageDelayed(message, UPDATE_DELAY_TIME);
        }

        /**
         * Error code 3 means init has not succeeded and 0 means cards are unsupported, both
         * reported through the host listener. With mResumeStatus NONE, a resume is queued and then
         * this request again. The queue runs in order, so on the second pass the status is SUCCESS
         * or FAIL.
         */
        private void doCreateCard(CardData data) {
            LogUtils.d(TAG, "doCreateCard  :" + StatusControl.isSupportCard);
            if (!hasInit()) {
                LogUtils.e(TAG, "Check init failed when createCard");
                data.mListener.onFailed(3);
                return;
            }
            LogUtils.d(TAG, "Check init succeeded when createCard");
            if (!StatusControl.isSupportCard) {
                LogUtils.e(TAG, "Card not supported");
                data.mListener.onFailed(0);
                return;
            }
            if (mResumeStatus == Status.NONE) {
                postResume();
                postCreateCard(data);
                return;
            } else if (mResumeStatus == Status.SUCCESS) {
                LogUtils.d(TAG, "Try to create No." + data.mIndex + " card");
                mService.createCard(data.mCardData, data.mParams, data.mTheme,
                        new VirtualCardListenerImpl(data.mListener));
            } else {
                LogUtils.e(TAG, "Check resume failed when createCard");
                return;
            }
        }

        /**
         * If init has not succeeded or cards are unsupported, the status is forced back to NONE.
         * Otherwise the status-change receiver is registered on every call before the NONE check.
         */
        private void doResume() {
            LogUtils.d(TAG, "doResume  :" + StatusControl.isSupportCard);
            if (!hasInit() || !StatusControl.isSupportCard) {
                mResumeStatus = Status.NONE;
                LogUtils.e(TAG, "Check init failed or not support card.");
                return;
            }
            StatusControl.registerStatusChangeReceiver();
            if (mResumeStatus == Status.NONE) {
                try {
                    // initInternal loads the service if needed. A null service or any exception
                    // during load or bind leaves mResumeStatus at FAIL.
                    CardClient.getInstance().initInternal(mContext);
                    if (mService != null) {
                        mService.useProxyV8(mUseProxyV8);
                        mService.bindService();
                        mResumeStatus = Status.SUCCESS;
                    } else {
                        mResumeStatus = Status.FAIL;
                        LogUtils.e(TAG, "CardService is null when resume");
                    }
                } catch (Exception e) {
                    mResumeStatus = Status.FAIL;
                    LogUtils.e(TAG, "An exception occurred while executing resume!" + e);
                }
            } else if (mResumeStatus == Status.SUCCESS) {
                LogUtils.i(TAG, "Resume has been successfully executed");
            }
        }

        /**
         * Resets to NONE even with no service loaded, so a later resume retries the load.
         */
        private void doPause() {
            LogUtils.d(TAG, "doPause  :" + mService);
            if (mService != null) {
                mService.unbindService();
            } else {
                LogUtils.w(TAG, "CardService is null when pause");
            }
            mResumeStatus = Status.NONE;
        }

        /**
         * Besides destroying the service, this clears the class loader and the cached service so
         * the next resume loads the engine afresh.
         */
        private void doDestroy() {
            LogUtils.d(TAG, "doDestroy  :" + mService);
            if (mService != null) {
                mService.destroy();
                mService = null;
            } else {
                LogUtils.w(TAG, "Service is empty!");
            }
            CardUtils.clearClassLoader();
            CardServiceLoader.clearsService();
            mResumeStatus = Status.NONE;
            // Ends this thread unless more tasks are queued, and clears mThread under the lock so
            // the next public call builds a new one.
            synchronized (mLock) {
                if (!hasPendingTasks()) {
                    quit();
                    mThread = null;
                }
            }
        }

        /**
         * Scans every code from MSG_INIT to MSG_UPDATE. Runnables queued by post() carry what 0,
         * so the MSG_INIT check also finds pending keyguard tasks.
         */
        private boolean hasPendingTasks() {
            for (int what = TaskHandler.MSG_INIT; what <= TaskHandler.MSG_UPDATE; what++) {
                if (mHandler.hasMessages(what)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Uses destroyForUpdate when StatusControl reports update support and a full destroy
         * otherwise. It then clears the loaders, resets the resume status, recomputes the
         * cloud-control flags and notifies the listener on the main looper.
         */
        private void doUpdate(final EngineStatusListener listener) {
            if (mService != null) {
                boolean isSupportUpdate = StatusControl.isSupportUpdate();
                LogUtils.i(TAG, "doUpdate: isSupportUpdate: " + isSupportUpdate);
                if (isSupportUpdate) {
                    mService.destroyForUpdate();
                } else {
                    mService.destroy();
                }
                mService = null;
            } else {
                LogUtils.w(TAG, "doUpdate: Service is empty!");
            }
            CardUtils.clearClassLoader();
            CardServiceLoader.clearsService();
            mResumeStatus = Status.NONE;
            StatusControl.setCloudControlFlag(mAppId, mAppVersion, mContext);
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "doUpdate: onEngineUpdated");
                        listener.onEngineUpdated();
                    }
                });
            }
            // Cleared under the lock, unless more tasks are queued, so the next public call builds
            // a new thread instead of posting to one that has quit.
            synchronized (mLock) {
                if (!hasPendingTasks()) {
                    quit();
                    mThread = null;
                }
            }
        }

        /**
         * Every rejection made before reaching the engine reports 997 to the listener, with an
         * empty package name when there is no bundle. The listener is called without a null check.
         */
        private void doInstall(Bundle bundle, InstallListener listener) {
            if (bundle == null) {
                LogUtils.i(TAG, "install failed ! bundle is empty");
                listener.onInstallResult("", 997);
                return;
            }
            String pkg = bundle.getString(PARAMS_PKG);
            String fileUri = bundle.getString(INSTALL_URI);
            int versionCode = bundle.getInt(INSTALL_VERSION);
            if (!hasInit()) {
                LogUtils.i(TAG, "Check init failed when doInstall");
                listener.onInstallResult(pkg, 997);
                return;
            }
            if (!StatusControl.isSupportCard) {
                LogUtils.i(TAG, "Card not supported");
                listener.onInstallResult(pkg, 997);
                return;
            }
            LogUtils.i(TAG, "install for host request ! pkg = " + pkg + " uri = " + fileUri);
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(fileUri)) {
                // Loads the engine if needed but does not bind it. If the load fails, only a
                // warning is logged.
                if (checkServiceStatus(mContext)) {
                    mService.install(pkg, versionCode, fileUri, listener);
                } else {
                    LogUtils.w(TAG, "Service is empty!");
                }
            } else {
                LogUtils.e(TAG, "install failed ! param pkg and fileUri must not be null.");
                listener.onInstallResult(pkg, 997);
            }
        }

        /**
         * Like doInstall but with no listener, so each rejection is only logged.
         */
        private void doUninstall(Bundle bundle) {
            if (bundle == null) {
                LogUtils.i(TAG, "uninstall failed ! bundle is empty");
                return;
            }
            String pkg = bundle.getString(PARAMS_PKG);
            String path = bundle.getString(PARAMS_PATH);
            if (!hasInit()) {
                LogUtils.i(TAG, "Check init failed when doUninstall");
                return;
            }
            if (!StatusControl.isSupportCard) {
                LogUtils.i(TAG, "Card not supported");
                return;
            }
            LogUtils.i(TAG, "uninstall for host request ! pkg = " + pkg + " path = " + path);
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(path)) {
                if (checkServiceStatus(mContext)) {
                    mService.uninstall(pkg, path);
                } else {
                    LogUtils.w(TAG, "Service is empty!");
                }
            } else {
                LogUtils.e(TAG, "uninstall failed ! param pkg and path must not be null.");
            }
        }

        /**
         * Computes the StatusControl flags for this host, then registers the status-change
         * receiver. doResume registers it again later.
         */
        private void setCloudControl() {
            StatusControl.setCloudControlFlag(mAppId, mAppVersion, mContext);
            StatusControl.registerStatusChangeReceiver();
        }

        /**
         * Codes must stay contiguous from MSG_INIT to MSG_UPDATE, because hasPendingTasks loops
         * over exactly that range.
         */
        class TaskHandler extends Handler {
            private static final int MSG_INIT = 0;
            private static final int MSG_CREATE_CARD = 1;
            private static final int MSG_RESUME = 2;
            private static final int MSG_PAUSE = 3;
            private static final int MSG_DESTROY = 4;
            private static final int MSG_INSTALL = 5;
            private static final int MSG_CLOUD_CONTROL = 6;
            private static final int MSG_UNINSTALL = 7;
            private static final int MSG_UPDATE = 8;

            public TaskHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CREATE_CARD:
                        doCreateCard((CardData) msg.obj);
                        break;
                    case MSG_RESUME:
                        doResume();
                        break;
                    case MSG_PAUSE:
                        doPause();
                        break;
                    case MSG_DESTROY:
                        doDestroy();
                        break;
                    case MSG_UPDATE:
                        doUpdate((EngineStatusListener) msg.obj);
                        break;
                    // Does nothing. Posted Runnables also have this what code, but the Handler
                    // runs their callback and does not reach handleMessage.
                    case MSG_INIT:
                        break;
                    case MSG_CLOUD_CONTROL:
                        setCloudControl();
                        break;
                    case MSG_INSTALL:
                        doInstall(msg.getData(), (InstallListener) msg.obj);
                        break;
                    case MSG_UNINSTALL:
                        doUninstall(msg.getData());
                        break;
                    default:
                        LogUtils.w(TAG, "Undefined message");
                        break;
                }
            }
        }

    }

    /**
     * States shared by mInitStatus and mResumeStatus.
     */
    private enum Status {
        NONE, PROCESSING, DONE, FAIL, SUCCESS
    }
}
