/*
 * Installs and uninstalls card packages by handing the work to a separate installer service, which
 * is bound on demand and reached through Messenger objects. install() checks the request against
 * the installed version, the package format and the URI, then queues it per package in
 * mRequestInstallItems; only the first request for a package starts a timeout and a remote
 * request, and later ones wait for that result. Web URIs are sent as download URLs, while local
 * packages are read into a MemoryFile on a background task and passed to the service as a file
 * descriptor. Replies, timeouts and delayed bind or unbind commands all arrive on a main-thread
 * handler. notifyInstallResult retries a failed request once, then tells every queued listener the
 * outcome and schedules an unbind once nothing is pending. A death recipient rebinds the service
 * unless it has died five times within a minute.
 */
package org.brivirel.card.support;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.hybrid.common.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.card.api.InstallListener;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.cache.Cache;
import org.brivirel.vcard.cache.CacheException;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.common.utils.MemoryFileHelper;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.brivirel.vcard.statistics.RuntimeStatisticsManager;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

/**
 * Process-wide singleton; its state is shared by caller threads, the main-thread handler, the
 * service connection and the binder death callback.
 */
@Keep
public class CardInstaller {
    private static final String TAG = "CardInstaller";

    /**
     * Bundle keys used in requests to the installer service; statusCode and package are also read
     * back from the service's result bundles in MyHandler.
     */
    public static final String KEY_INSTALL_STATUS = "statusCode";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_PFD = "pfd";
    public static final String KEY_BACKGROUND = "background";

    // 安装方式。
    public static final String KEY_INSTALL_MODE = "installMode";
    // 从本地安装。
    public static final int INSTALL_MODE_FROM_LOCAL = 0;
    // 从平台安装。
    public static final int INSTALL_MODE_FROM_DISTRIBUTION = 1;

    // 服务端命令定义
    public static final int SERVER_COMMAND_INSTALL_FROM_LOCAL_RPK = 0;
    public static final int SERVER_COMMAND_INSTALL_FROM_DISTRIBUTION = 1;
    public static final int SERVER_COMMAND_CANCEL_INSTALL = 3;
    public static final int SERVER_COMMAND_UNINSTALL = 4;

    /**
     * Codes for the local handler only. 0 is the what of replies from the service, and the
     * internal commands are negative so they can never clash with it.
     */
    static final int MESSAGE_INSTALL_RESULT = 0;
    static final int COMMAND_INSTALL_TIMEOUT = -1;
    static final int COMMAND_UNBIND_SERVICE = -2;
    static final int COMMAND_BIND_SERVICE = -3;

    /**
     * Restarted on every attempt, so a request that is retried once may wait up to 60 seconds in
     * total before its listeners hear back.
     */
    public static final int INSTALL_TIMEOUT = 30 * 1000;
    private static final int UNBIND_DELAY = 5 * 1000;

    /**
     * Crash window: five binder deaths within this interval stop automatic rebinding.
     */
    private static final int SERVICE_CYCLE_CRASH_INTERVAL = 1 * 60 * 1000;
    private static final int SERVICE_MAX_CRASH_COUNT = 5;

    /**
     * Created on the first bind and reused afterwards, so unbindService gets the same connection
     * object that was bound.
     */
    private RemoteServiceConn mRemoteServiceConn = null;
    /**
     * Counts consecutive failed bindService calls. It is reset only when bindService returns true.
     */
    private AtomicInteger mReConnectCount = new AtomicInteger(0);
    private Context mContext;
    private MyHandler mHandler;
    /**
     * Kept so unbindRemoteService can unlink the death recipient from the binder it was linked to.
     */
    private IBinder mIBinder = null;

    /**
     * Points at the main-thread handler and is attached as replyTo, so the service's results come
     * back as MESSAGE_INSTALL_RESULT.
     */
    private Messenger mLocalMessenger;
    /**
     * Set in onServiceConnected. While it is null or its binder is dead, sendMessage drops
     * commands.
     */
    private Messenger mServiceMessenger;

    // 若此值为true，说明和远端服务解绑，或未绑定过。
    private AtomicBoolean mIsUnbind = new AtomicBoolean(true);

    /**
     * Sliding window holding at most the last five death timestamps, oldest first.
     */
    private List<Long> mCrashTimes = new ArrayList<>();

    // mRequestInstallItems 记录发出了安装的请求的card item
    private final ConcurrentSkipListMap<String, CopyOnWriteArrayList<InstallItem>> mRequestInstallItems = new ConcurrentSkipListMap<>();
    /**
     * Memory files that are currently shared with the service, keyed by package. They stay open
     * until the result arrives or the binder dies.
     */
    private Map<String, MemoryFile> mMemoryFiles = new ConcurrentHashMap<>();
    /**
     * Packages whose uninstall was asked for while unbound. Each is stored once and replayed after
     * the next connect.
     */
    private final CopyOnWriteArrayList<String> mUninstallItems = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees it is built once.
     */
    private static class Holder {
        static CardInstaller INSTANCE = new CardInstaller();
    }

    public static CardInstaller getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The handler runs on the main looper, so replies, timeouts, rebinds and listener callbacks
     * all run on the main thread.
     */
    private CardInstaller() {
        mContext = RuntimeApplicationDelegate.getInstance().getContext();
        mHandler = new MyHandler(Looper.getMainLooper());
        mLocalMessenger = new Messenger(mHandler);
    }

    /**
     * Convenience overload for foreground installs. Any exception thrown while setting up the
     * request is reported to the listener as code 997.
     */
    public void install(String pkg, int versionCode, int hostVersion, String uri, InstallListener listener) {
        try {
            install(pkg, versionCode, hostVersion, uri, false, listener);
        } catch (Exception e) {
            LogUtils.e(TAG, "install failed", e);
            if (listener != null) {
                listener.onInstallResult(pkg, 997);
            }
        }
    }

    /**
     * Each rejection below both tells the listener and records a statistics event before
     * returning. Only requests that pass every check reach the queue.
     */
    public void install(String pkg, int versionCode, int hostVersion, String uri, boolean background, InstallListener listener) {
        InstallItem installItem = new InstallItem(pkg, uri, versionCode, hostVersion, background, listener);
        // Looks up the installed card using the host id, app id and path derived from the full
        // package name. A null CardInfo means nothing is installed, and the version checks are
        // skipped.
        CardInfo cardInfo = HapEngine.getInstance(VivoPackageUtils.getHostIdFromVirtualPkg(VivoPackageUtils.getVirtualPkgFromFullPkg(pkg)), VivoPackageUtils.virtualPkgToAppId(pkg), VivoPackageUtils.getPathFromFullPackage(pkg)).getCardInfo();
        if (null != cardInfo) {
            // Marks the request as an update only when it is newer than the installed card. The
            // statistics event reports this as type 1 or 0.
            installItem.isUpdate = versionCode > cardInfo.getVersionCode();

            int localVersion = cardInfo.getVersionCode();
            // With installed version 5, a request for 4 gives the listener 0 but records 1006, and
            // a request for 5 gives 0 and records 1007. Neither case contacts the service.
            if (versionCode < localVersion) {
                LogUtils.d(TAG, "Install failed, not allow downgrade."
                        + "localVersion = " + localVersion + ", request versionCode = "
                        + versionCode);
                if (listener != null) {
                    listener.onInstallResult(pkg, 0);
                }
                recordCardInstallEvent(installItem, 1006);
                return;
            } else if (versionCode == localVersion) {
                LogUtils.d(TAG, "The local version is equal with request, local version ="
                        + cardInfo.getVersionCode());
                if (listener != null) {
                    listener.onInstallResult(pkg, 0);
                }
                recordCardInstallEvent(installItem, 1007);
                return;
            }
        }

        // The package format is checked only after the version comparison above.
        if (!VivoPackageUtils.isCardFullPackage(pkg)) {
            LogUtils.d(TAG, "Install failed," + "pkg invalid, pkg = " + pkg);
            if (listener != null) {
                listener.onInstallResult(pkg, 1005);
            }
            recordCardInstallEvent(installItem, 1005);
            return;
        }

        if (TextUtils.isEmpty(uri)) {
            LogUtils.d(TAG, "Install failed," + "uri invalid, uri = " + uri);
            if (listener != null) {
                listener.onInstallResult(pkg, 1004);
            }
            recordCardInstallEvent(installItem, 1004);
            return;
        }

        if (UriUtils.isWebUri(uri)) {
            if (!uri.endsWith(".rpk")) {
                LogUtils.d(TAG, "Install failed," + "uri invalid, uri = " + uri);
                if (listener != null) {
                    listener.onInstallResult(pkg, 1004);
                }
                recordCardInstallEvent(installItem, 1004);
                return;
            }
            // If the network check itself throws, the error is only logged and the install goes
            // ahead.
            try {
                if (!NetworkUtils.isNetworkAvailabe(mContext)) {
                    LogUtils.d(TAG, "Install failed," + "network unavailable.");
                    if (listener != null) {
                        listener.onInstallResult(pkg, 300);
                    }
                    recordCardInstallEvent(installItem, 300);
                    return;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Check network condition failed. ", e);
            }
        } else {
            // 本地安装情况
            Uri uriObj = Uri.parse(uri);
            // Local sources must be file, content or asset URIs; any other scheme is rejected with
            // 1004.
            if (!UriUtils.isFileUri(uriObj) && !UriUtils.isContentUri(uriObj) && !UriUtils.isAssetUri(uri)) {
                LogUtils.d(TAG, "Install failed, uri invalid, uri = " + uri);
                if (listener != null) {
                    listener.onInstallResult(pkg, 1004);
                }
                recordCardInstallEvent(installItem, 1004);
                return;
            }
        }

        // Locking the map makes the check for a first request and the insert atomic with result
        // handling in MyHandler and onServiceConnected. Cancelling any pending unbind keeps the
        // service bound while this request runs.
        synchronized (mRequestInstallItems) {
            mHandler.removeMessages(COMMAND_UNBIND_SERVICE);
            CopyOnWriteArrayList<InstallItem> installItems = mRequestInstallItems.get(pkg);
            // Only the first request for a package starts the timeout and the remote request.
            // Later requests are only appended and get the same result when the list is popped;
            // the timeout is tied to that first item.
            if (installItems == null) {
                installItems = new CopyOnWriteArrayList<>();
                mRequestInstallItems.put(pkg, installItems);
                LogUtils.i(TAG, "Request install, card = " + installItem.toString());
                // 启动安装超时倒计时。
                addTimeoutEvent(installItem);
                //安装入口
                if (UriUtils.isWebUri(installItem.uri)) {
                    requestInstallDistribution(installItem);
                } else {
                    requestInstallFromLocal(installItem);
                }
            } else {
                LogUtils.i(TAG, "Request install, card is installing, card = " + installItem.toString());
            }
            // Appended while still holding the lock that MyHandler takes before it reads replies,
            // so a reply cannot be handled before this item is in the list.
            installItems.add(installItem);
        }
    }

    /**
     * Using the item as the message token lets an earlier timeout for the same item be removed, so
     * each item has at most one pending timeout. When it fires, the handler reports 998.
     */
    private void addTimeoutEvent(InstallItem installItem) {
        mHandler.removeMessages(COMMAND_INSTALL_TIMEOUT, installItem);
        Message msg = Message.obtain();
        msg.obj = installItem;
        msg.what = COMMAND_INSTALL_TIMEOUT;
        mHandler.sendMessageDelayed(msg, INSTALL_TIMEOUT);
    }


    /**
     * Setting the first item's retryCount to 1 makes code 999 final, so the whole list is popped
     * and every listener is told. The cancel command is then sent to the service, and it is
     * dropped if not connected.
     */
    public void cancelInstallCard(String pkg) {
        List<InstallItem> items = mRequestInstallItems.get(pkg);
        if (items != null && !items.isEmpty()) {
            synchronized (items) {
                InstallItem first = items.get(0);
                first.retryCount = 1;
                notifyInstallResult(first, 999);
            }
        }

        Bundle data = new Bundle();
        data.putString(KEY_PACKAGE, pkg);
        sendMessage(SERVER_COMMAND_CANCEL_INSTALL, data, true);
    }

    /**
     * When bound, sends the download request with a reply. Otherwise it only binds, and
     * onServiceConnected later resends the first queued item of each package.
     */
    private synchronized void requestInstallDistribution(InstallItem installItem) {
        if (!mIsUnbind.get()) {
            LogUtils.d(TAG, "requestInstallDistribution:pkg = " + installItem.pkg);
            Bundle data = new Bundle();
            data.putString(KEY_PACKAGE, installItem.pkg);
            data.putString("downloadUrl", installItem.uri);
            data.putInt("versionCode", installItem.versionCode);
            data.putBoolean(KEY_BACKGROUND, installItem.isBackground);
            data.putInt(KEY_INSTALL_MODE, INSTALL_MODE_FROM_DISTRIBUTION);
            //直接发远程安装请求
            sendMessage(SERVER_COMMAND_INSTALL_FROM_DISTRIBUTION, data, true);
        } else {
            //在远端绑定成功后，会发送安装请求
            LogUtils.d(TAG, "service not ready, bind service. pkg " + installItem.pkg);
            bindRemoteService();
        }
    }

    /**
     * Assets are first copied into the cache archive file; other URIs are used by their path. The
     * file is then installed through CacheStorage, and the item gets 0, or 997 on a copy or cache
     * failure.
     */
    private void installFileToLocal(InstallItem item) {
        File file;
        if (UriUtils.isAssetUri(item.uri)) {
            file = Cache.getArchiveFile(mContext, item.pkg);
            if (!copyAssetFile(item.uri, file)) {
                notifyInstallResult(item, 997);
                return;
            }
        } else {
            file = new File(Uri.parse(item.uri).getPath());
        }
        try {
            CacheStorage.getInstance(mContext).install(item.pkg, file.getAbsolutePath());
            notifyInstallResult(item, 0);
        } catch (CacheException e) {
            LogUtils.i(TAG, "install local failed", e);
            notifyInstallResult(item, 997);
        }
    }

    /**
     * Returns true only when saveToFile reports success. A missing asset surfaces as an
     * IOException, and the stream is closed in every case.
     */
    private boolean copyAssetFile(String assetUri, File dest) {
        InputStream is = null;
        try {
            is = mContext.getAssets().open(UriUtils.getAssetPath(assetUri));
            boolean result = FileUtils.saveToFile(is, dest);
            if (!result) {
                LogUtils.e(TAG, "copy to external storage failed for: " + assetUri);
            } else {
                return true;
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "file not exist for: " + assetUri);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "copyAssetFile error: " + e);
                }
            }
        }
        return false;
    }

    /**
     * 安装时，读取rpk包并通过memoryFile分享到服务进行安装
     */
    private synchronized void requestInstallFromLocal(InstallItem installItem) {
        // When bound, reads the rpk into a MemoryFile on an AsyncTask. The lambda runs in
        // onPostExecute on the main thread.
        if (!mIsUnbind.get()) {
            LocalAsyncTask asyncTask = new LocalAsyncTask(mContext, memoryFile -> {
                try {
                    if (memoryFile != null) {
                        // Any earlier memory file for this package, for example from a first
                        // attempt before a retry, is closed before the new one is stored.
                        // Disabling purging keeps its pages from being reclaimed while the service
                        // reads them.
                        releaseMemoryFile(installItem.pkg);
                        mMemoryFiles.put(installItem.pkg, memoryFile);
                        memoryFile.allowPurging(false);
                        ParcelFileDescriptor pfd = MemoryFileHelper.getParcelFileDescriptor(memoryFile);
                        Bundle data = new Bundle();
                        data.putString(KEY_PACKAGE, installItem.pkg);
                        data.putBoolean(KEY_BACKGROUND, installItem.isBackground);
                        data.putInt("versionCode", installItem.versionCode);
                        data.putParcelable(KEY_PFD, pfd);
                        data.putInt(KEY_INSTALL_MODE, INSTALL_MODE_FROM_LOCAL);
                        //直接发送安装消息
                        if (mServiceMessenger != null) {
                            sendMessage(SERVER_COMMAND_INSTALL_FROM_LOCAL_RPK, data, true);
                        } else {
                            //在远端绑定成功后，会发送安装请求
                            LogUtils.i(TAG, "service not ready,add to pendding install list. pkg = " + installItem.pkg);
                            bindRemoteService();
                            releaseMemoryFile(installItem.pkg);
                        }
                    } else {
                        LogUtils.e(TAG, "Install failed," + "Cannot create memoryFile.");
                        // A null memory file means the source was empty, missing or unreadable.
                        // 997 triggers one retry if this was the first attempt.
                        notifyInstallResult(installItem, 997);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "Install failed. ", e);
                    notifyInstallResult(installItem, 997);
                }
            });
            asyncTask.execute(installItem.uri);
        } else {
            LogUtils.i(TAG, "service not ready,add to pendding install list. pkg = " + installItem.pkg);
            bindRemoteService();
        }
    }


    /**
     * Scans the keys to find the package, closes its memory file and removes the entry through the
     * iterator.
     */
    public void releaseMemoryFile(String pkg) {
        Iterator<String> iterator = mMemoryFiles.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.equals(key, pkg)) {
                MemoryFile memoryFile = mMemoryFiles.get(pkg);
                if (memoryFile != null) {
                    LogUtils.d(TAG, "Release memory file for pkg = " + pkg);
                    memoryFile.close();
                }
                iterator.remove();
            }
        }
    }

    /**
     * Closes every shared memory file. It is called on binder death, when no service is reading
     * them any more.
     */
    private void releaseAllMemoryFile() {
        Iterator<String> iterator = mMemoryFiles.keySet().iterator();
        while (iterator.hasNext()) {
            String pkg = iterator.next();
            MemoryFile memoryFile = mMemoryFiles.get(pkg);
            if (memoryFile != null) {
                LogUtils.d(TAG, "Release memory file for pkg = " + pkg);
                memoryFile.close();
            }
            iterator.remove();
        }
    }

    /**
     * Any pending delayed unbind is cancelled first. BIND_AUTO_CREATE starts the service if it is
     * not running, and the connection result arrives later in RemoteServiceConn.
     */
    public synchronized void bindRemoteService() {
        LogUtils.i(TAG, "bindRemoteService");
        mHandler.removeMessages(COMMAND_UNBIND_SERVICE);
        if (mRemoteServiceConn == null) {
            mRemoteServiceConn = new RemoteServiceConn();
        }
        Intent intent = buildRemoteInstallIntent();
        boolean result = false;
        try {
            result = mContext.bindService(intent, mRemoteServiceConn, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        } catch (Exception e) {
            LogUtils.d(TAG, "bind remote service failed.", e);
        }
        //若绑定不成功，尝试几次后，如果还是绑定不成功，就通知请求安装的CallBack; 如果绑定成功，重设计数变量为0
        if (!result) {
            // Retry delays grow with the count: 0 ms, then 200 ms, then 400 ms. A fourth failure
            // in a row fails every pending request instead.
            if (mReConnectCount.get() < 3) {
                mHandler.removeMessages(COMMAND_BIND_SERVICE);
                mHandler.sendEmptyMessageDelayed(COMMAND_BIND_SERVICE, mReConnectCount.get() * 200);
                mReConnectCount.incrementAndGet();
                LogUtils.d(TAG, "bind failed,rebind remote service, count = " + mReConnectCount.get());
            } else {
                LogUtils.d(TAG, "bind failed,notify all padding message.");
                notifyBindFailed();
            }
        } else {
            mReConnectCount.set(0);
        }
    }

    /**
     * Reports 1001, which is never retried, so the first item of each list pops that whole list
     * and notifies all its listeners. Later items of the same list find the package already
     * removed, so no listener hears twice.
     */
    private void notifyBindFailed() {
        for (List<InstallItem> items : mRequestInstallItems.values()) {
            if (items != null) {
                for (InstallItem item : items) {
                    notifyInstallResult(item, 1001);
                }
            } else {
                LogUtils.d(TAG, "items is null");
                return;
            }

        }
        mRequestInstallItems.clear();
    }

    /**
     * Gives new requests five seconds to reuse the binding. install and bindRemoteService cancel
     * this message.
     */
    public void unbindRemoteServiceDelay() {
        mHandler.removeMessages(COMMAND_UNBIND_SERVICE);
        mHandler.sendEmptyMessageDelayed(COMMAND_UNBIND_SERVICE, UNBIND_DELAY);
    }

    /**
     * compareAndSet makes this run only once per binding. Pending requests are dropped without
     * their listeners being called, and every queued handler message and posted callback is
     * removed, including timeouts and delayed binds.
     */
    public synchronized void unbindRemoteService() {
        if (mIsUnbind.compareAndSet(false, true)) {
            LogUtils.i(TAG, "unbind remote service");
            try {
                if (mIBinder != null) {
                    mIBinder.unlinkToDeath(mDeathRecipient, 0);
                    mIBinder = null;
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "unlinkToDeath failed", e);
            }
            //取消端发起的安装请求
            mRequestInstallItems.clear();
            mHandler.removeCallbacksAndMessages(null);
            try {
                mContext.unbindService(mRemoteServiceConn);
            } catch (Exception e) {
                LogUtils.d(TAG, "unbind remote service failed.", e);
            }
        } else {
            LogUtils.i(TAG, "unbindRemoteService,remote service is not bind,ignore.");
        }
    }

    /**
     * Handles the installer service process dying: it frees the shared memory files and schedules
     * a rebind, subject to the crash window.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtils.i(TAG, "binderDied");

            releaseAllMemoryFile();

            //通信接口，需要做重绑服务处理
            long now = System.currentTimeMillis();
            // Example: deaths at 0, 10, 20, 30 and 40 s fill the window with 40 s < 60 s, so the
            // service is given up. If the fifth death is at 70 s instead, it rebinds, and the next
            // death pushes out the oldest entry.
            if (mCrashTimes.size() == SERVICE_MAX_CRASH_COUNT) {
                mCrashTimes.remove(0);
            }
            mCrashTimes.add(now);
            if (mCrashTimes.size() == SERVICE_MAX_CRASH_COUNT) {
                if ((now - mCrashTimes.get(0)) < SERVICE_CYCLE_CRASH_INTERVAL) {
                    // 服务循环异常时不再重启
                    mHandler.sendEmptyMessage(COMMAND_UNBIND_SERVICE);
                    notifyBindFailed();
                    LogUtils.e(TAG, "service cycle crash in 1 min,not rebind it.");
                    return;
                }
            }
            // Unlinks from the dead binder before scheduling a fresh bind 200 ms later. That bind
            // reruns onServiceConnected, which resends the queued requests.
            if (mServiceMessenger != null) {
                IBinder binder = mServiceMessenger.getBinder();
                if (binder != null) {
                    binder.unlinkToDeath(mDeathRecipient, 0);
                }
            }
            //服务死亡后，延迟一段时间手动重新绑定服务
            mHandler.removeMessages(COMMAND_BIND_SERVICE);
            mHandler.sendEmptyMessageDelayed(COMMAND_BIND_SERVICE, 200);
            LogUtils.d(TAG, "rebind remote service");
        }
    };


    /**
     * Dispatches service replies and the internal timeout, bind and unbind commands on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {

        public MyHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A reply is matched only to the first item for its package. notifyInstallResult
                // then decides whether to retry or to notify the whole list.
                case MESSAGE_INSTALL_RESULT:
                    Bundle result = (Bundle) msg.obj;
                    if (result != null) {
                        String pkg = result.getString(KEY_PACKAGE);
                        int code = result.getInt(KEY_INSTALL_STATUS);
                        synchronized (mRequestInstallItems) {
                            CopyOnWriteArrayList<InstallItem> items = mRequestInstallItems.get(pkg);
                            if (items != null && items.size() > 0) {
                                InstallItem item = items.get(0);
                                if (item != null && TextUtils.equals(pkg, item.pkg)) {
                                    notifyInstallResult(item, code);
                                }
                            }
                        }
                    }
                    break;
                // The timeout carries its item, which is reported as 998 and may be retried once.
                case COMMAND_INSTALL_TIMEOUT:
                    if (msg.obj instanceof InstallItem) {
                        InstallItem item = (InstallItem) msg.obj;
                        notifyInstallResult(item, 998);
                    }
                    break;
                case COMMAND_UNBIND_SERVICE:
                    unbindRemoteService();
                    break;
                case COMMAND_BIND_SERVICE:
                    bindRemoteService();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Bridges the service binding to the request queue: on connect it links the death recipient
     * and resends pending work.
     */
    private class RemoteServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.i(TAG, "onServiceConnected");
            // Marked bound before resending, so requestInstall* sends the messages instead of
            // binding again.
            mIsUnbind.set(false);
            try {
                mIBinder = service;
                service.linkToDeath(mDeathRecipient, 0);  // RPC层设置死亡监听
            } catch (RemoteException e) {
                LogUtils.d(TAG, "linkToDeath failed.", e);
            }
            mServiceMessenger = new Messenger(service);

            // Resends only the first item of each package. The remaining items still wait for that
            // item's result.
            synchronized (mRequestInstallItems) {
                for (CopyOnWriteArrayList<InstallItem> items : mRequestInstallItems.values()) {
                    if (items != null && items.size() > 0) {
                        InstallItem item = items.get(0);
                        if (item != null) {
                            //远端重连后，接着处理等待中的install请求，直接处理该card下列表里的第一个
                            if (UriUtils.isWebUri(item.uri)) {
                                requestInstallDistribution(item);
                            } else {
                                requestInstallFromLocal(item);
                            }
                        }
                    }
                }
            }

            // Now that the binding is marked active, each queued uninstall is sent directly
            // instead of being queued again.
            for(String pkg : mUninstallItems){
                unInstallCard(pkg);
            }
            mUninstallItems.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.i(TAG, "onServiceDisconnected");
        }
    }


    /**
     * Copies an asset or file URI into a MemoryFile sized to its byte count: available() for
     * assets, file length for files. It returns null for empty input, a missing file, zero size or
     * an I/O error.
     */
    private static MemoryFile writeRpkToMemoryFile(Context context, String uri) {
        if (TextUtils.isEmpty(uri) || context == null) {
            LogUtils.e(TAG, "write rpk to memory file failed." + "context = "
                    + context + ", fileUri = " + uri);
            return null;
        }

        InputStream is = null;
        OutputStream out = null;
        MemoryFile mf = null;
        try {
            long size;
            if (UriUtils.isAssetUri(uri)) {
                is = context.getAssets().open(UriUtils.getAssetPath(uri));
                if (is != null) {
                    size = is.available();
                } else {
                    LogUtils.e(TAG, "file not exist.");
                    size = 0;
                }
            } else {
                File file = new File(Uri.parse(uri).getPath());
                if (file.exists()) {
                    size = file.length();
                    if (size > 0) {
                        is = new FileInputStream(Uri.parse(uri).getPath());
                    }
                } else {
                    LogUtils.e(TAG, "file not exist.");
                    size = 0;
                }
            }
            if (size > 0) {
                // The name is the current time plus the URI's hash, turned into text; for example
                // 1000 + 42 gives "1042".
                String name = String.valueOf(System.currentTimeMillis() + uri.hashCode());
                mf = new MemoryFile(name, (int) size);
                out = mf.getOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = 0;
                // Copies in 4 KB chunks until end of stream.
                while ((bytesRead = is.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
            } else {
                LogUtils.e(TAG, "rpk size is == 0");
                return null;
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "file not exist.", e);
            // On failure the partly written memory file is closed so it is not left allocated.
            if (mf != null) {
                mf.close();
            }
            return null;
        } catch (IOException e) {
            LogUtils.e(TAG, "IOException.", e);
            if (mf != null) {
                mf.close();
            }
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "close stream failed", e);
            }
        }
        return mf;
    }

    /**
     * Runs writeRpkToMemoryFile off the main thread and hands the result to the listener in
     * onPostExecute on the main thread. Being static, it holds no reference to the installer.
     */
    private static class LocalAsyncTask extends AsyncTask<String, Void, MemoryFile> {

        interface PostExecuteListener {
            void onPostExecute(MemoryFile file);
        }

        private Context context;
        private PostExecuteListener listener;

        LocalAsyncTask(Context context, PostExecuteListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected MemoryFile doInBackground(String... params) {
            return writeRpkToMemoryFile(context, params[0]);
        }

        @Override
        protected void onPostExecute(MemoryFile memoryFile) {
            if (listener != null) {
                listener.onPostExecute(memoryFile);
            } else {
                LogUtils.d(TAG, "listener is null.");
            }
        }
    }

    /**
     * Targets the platform package with the action "<platform>.action.card.INSTALL", so only that
     * package's service can bind.
     */
    private Intent buildRemoteInstallIntent() {
        Intent intent = new Intent();
        intent.setPackage(CardConfig.getPlatform());
        intent.setAction(CardConfig.getPlatform() + ".action.card.INSTALL");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Retry rule: a non-zero code other than 1001 on a first attempt restarts the timeout and
     * resends once. Example: a 998 timeout is retried, and a second 998 pops the list so every
     * listener gets 998.
     */
    private void notifyInstallResult(InstallItem item, int code) {
        if (item == null) {
            LogUtils.d(TAG, "notifyInstallResult, item is null");
            return;
        }
        LogUtils.i(TAG, "notifyInstallResult," + "pkg = " + item.pkg
                + ", resultCode = " + code);
        //不再重试时，移除队列的请求item并通知回调结果
        boolean isPop = false;

        if (code != 0 && item.retryCount < 1 && code != 1001) {
            // 安装失败，重试一次
            item.retryCount++;
            //重新启动安装超时倒计时
            addTimeoutEvent(item);
            LogUtils.i(TAG, "install failed,pkg = " + item.pkg + ", retry = " + item.retryCount);
            //重试，发送安装请求
            if (UriUtils.isWebUri(item.uri)) {
                requestInstallDistribution(item);
            } else {
                requestInstallFromLocal(item);
            }
        } else {
            isPop = true;
        }

        if (isPop) {
            // 向调用者反馈安装结果
            mHandler.removeMessages(COMMAND_INSTALL_TIMEOUT, item);
            releaseMemoryFile(item.pkg);
            // The list is removed before listeners are told, so later replies or timeouts for this
            // package find nothing to match.
            List<InstallItem> items = mRequestInstallItems.remove(item.pkg);
            if (items != null) {
                for (InstallItem list : items) {
                    if (list != null) {
                        if (list.listener != null) {
                            // 切主线程回调
                            mHandler.post(() -> {
                                LogUtils.d(TAG, "notify install result for card = "
                                        + item.pkg + ", resultCode = " + code);
                                list.listener.onInstallResult(item.pkg, code);
                            });
                        }
                        // One statistics event is recorded for each queued request, with the final
                        // code.
                        recordCardInstallEvent(list, code);
                    }
                }
            }
            // Once no package is pending, the service is scheduled for unbinding five seconds
            // later.
            if (mRequestInstallItems.isEmpty()) {
                unbindRemoteServiceDelay();
            }
        }
    }

    /**
     * Sent without a reply. While unbound the package is queued once and a bind is started, and
     * the uninstall is sent on connect.
     */
    public void unInstallCard(String pkg) {
        if (!mIsUnbind.get()) {
            LogUtils.i(TAG, "unInstallCard:pkg = " + pkg);
            Bundle data = new Bundle();
            data.putString(KEY_PACKAGE, pkg);
            sendMessage(SERVER_COMMAND_UNINSTALL, data, false);
        } else {
            LogUtils.i(TAG, "uninstall card,service not ready, bind service. pkg = "  + pkg);
            if(!mUninstallItems.contains(pkg)){
                mUninstallItems.add(pkg);
            }
            bindRemoteService();

        }
    }

    /**
     * Drops the command when not connected or when the service binder is dead. replyTo is set only
     * for commands whose result must come back to MyHandler.
     */
    private void sendMessage(int command, Bundle data, boolean needCallBack) {
        if (mServiceMessenger != null && mServiceMessenger.getBinder().isBinderAlive()) {
            Message msg = Message.obtain();
            msg.what = command;
            msg.obj = data;
            if (needCallBack) {
                msg.replyTo = mLocalMessenger;
            }
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                LogUtils.w(TAG, "sendMessage", e);
            }
        }
    }


    /**
     * Builds the statistics event from parts of the full package name, the version and host
     * version, the URI, the result code and whether it was an update.
     */
    private void recordCardInstallEvent(InstallItem item, int resultCode) {
        Map<String, String> eventMap = new HashMap<>();
        String host = VivoPackageUtils.getHostIdFromVirtualPkg(VivoPackageUtils.getVirtualPkgFromFullPkg(item.pkg));
        eventMap.put("card_host", host);
        eventMap.put("host_version", String.valueOf(item.hostVersion));
        eventMap.put("card_path", VivoPackageUtils.getPathFromFullPackage(item.pkg));
        eventMap.put("card_version", String.valueOf(item.versionCode));
        eventMap.put("result_code", String.valueOf(resultCode));
        eventMap.put("app_package", VivoPackageUtils.virtualPkgToAppId(item.pkg));
        eventMap.put("type", item.isUpdate ? "1" : "0");
        eventMap.put("card_url", item.uri);
        RuntimeStatisticsManager.getDefault().recordCardInstall(eventMap);
    }
}
