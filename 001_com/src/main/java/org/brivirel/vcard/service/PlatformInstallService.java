/*
 * Runs card package installs that bound clients request through a Messenger: each command arrives
 * on a shared handler thread, becomes a PackageTask on a foreground or background thread pool, and
 * is answered with a result message to the client's replyTo. A task either copies a
 * client-supplied file descriptor into a temporary archive or asks the distribution provider to
 * fetch one, then hands the archive to CardPackageInstaller. The task list, the client messenger
 * map and a timeout message per item are shared state; notifyInstallResult, guarded by sLock,
 * removes a finished task, clears its timeout and replies. Installs that fail with code 114 or 110
 * are recorded, and the same package is not fetched again for eight hours.
 */
package org.brivirel.vcard.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.HybridPerformanceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.card.api.InstallListener;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.card.support.InstallItem;
import org.brivirel.vcard.cache.Cache;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.cache.CardCache;
import org.brivirel.vcard.cache.CardPackageInstaller;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.distribution.CardDistributionProvider;
import org.brivirel.vcard.runtime.CardProviderManager;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.utils.PreferenceUtils;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

public class PlatformInstallService extends Service  {
    private static final String TAG = "PlatformInstallService";
    private static final Object sLock = new Object();

    /**
     * Values of Message.what that MyHandler accepts; COMMAND_INSTALL_TIMEOUT is only posted
     * internally by addTimeoutEvent.
     */
    public static final int COMMAND_INSTALL_FROM_LOCAL = 0;
    public static final int COMMAND_INSTALL_FROM_DISTRIBUTION = 1;
    private static final int COMMAND_INSTALL_TIMEOUT = 2;
    public static final int COMMAND_CANCEL_INSTALL = 3;
    public static final int COMMAND_UNINSTALL = 4;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps CPUs minus one to at most 4, with a floor of 3: 8 CPUs give min(7,4)=4, and 2 CPUs
     * give max(3,1)=3.
     */
    private static final int CORE_POOL_SIZE = Math.max(3, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this is 17; threads beyond the core size start only once the 50-slot foreground
     * queue is full.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE_SECONDS = 30;
    private static final int MESSAGE_INSTALL_RESULT = 0;
    /**
     * Chosen in PackageTask.run from whether the item carries a pfd.
     */
    public static final int INSTALL_MODE_FROM_LOCAL = 0;
    public static final int INSTALL_MODE_FROM_DISTRIBUTION = 1;
    // install timeout in milliseconds
    public static final int INSTALL_TIMEOUT = 29000;
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms, the eight hours during which fetchFile skips a package
     * whose last recorded failure was 114 or 110.
     */
    public static final int INGNOR_CHECK_INTEVAL = 8 * 60 * 60 * 1000;
    /**
     * Separates the error code from the millisecond timestamp in a recorded failure, e.g.
     * "110-5000"; fetchFile expects exactly two parts.
     */
    public static final String FAILED_INFO_SEPARATION_CHAR = "-";

    /**
     * Bounded to 50 entries; when both this queue and the maximum pool are full,
     * DiscardOldestPolicy drops the oldest queued task to make room for the new one.
     */
    private static BlockingQueue<Runnable> sForgroundWorkQueue = new LinkedBlockingQueue<>(50);
    /**
     * Unbounded, so the background pool never grows past the worker it starts when none is alive,
     * and background installs run one at a time.
     */
    private static BlockingQueue<Runnable> sBackgroundWorkQueue = new LinkedBlockingQueue<>(
            Integer.MAX_VALUE);
    /**
     * Shared by both pools, so worker numbers are unique across foreground and background threads.
     */
    private static ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "PackageServiceWorker #" + count.getAndIncrement());
        }
    };
    // executor service in foreground
    private static ExecutorService sExecutorService = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            sForgroundWorkQueue,
            sThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private static final int BACKGROUND_CORE_POOL_SIZE = 0;

    private static final int BACKGROUND_MAXIMUM_POOL_SIZE = 2;

    // exector service for install request in background
    private static ExecutorService sBackgroundExecutorService =
            new ThreadPoolExecutor(
                    BACKGROUND_CORE_POOL_SIZE,
                    BACKGROUND_MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    sBackgroundWorkQueue,
                    sThreadFactory);

    /**
     * Queued and running tasks; copy-on-write, so getTask can iterate while worker threads remove
     * finished tasks.
     */
    private CopyOnWriteArrayList<PackageTask> mTasks;
    private PowerManager.WakeLock mWakeLock;
    private Messenger mMessenger;
    /**
     * Reply Messenger per taskId; the entry is removed when its result is sent, so each client
     * gets at most one reply per task.
     */
    private Map<String, Messenger> mClientMessengers;
    private CardDistributionProvider mDistributionProvider;
    /**
     * Started once per process by the static initializer; every MyHandler message, for any service
     * instance, runs on it in order.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("PlatformInstallService");

    static {
        sHandlerThread.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mTasks = new CopyOnWriteArrayList<>();
        mClientMessengers = new ConcurrentHashMap<>();
        // May be null; fetchFile then reports 997.
        mDistributionProvider = (CardDistributionProvider)
                CardProviderManager.getDefault().getProvider("card_provider");
        mHandler = new MyHandler(sHandlerThread.getLooper());
        mMessenger = new Messenger(mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        // Drops pending commands and timeout messages, since the static handler thread outlives
        // the service.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the handler thread under sLock, so finding, adding and re-queuing a task cannot
     * interleave with notifyInstallResult removing one.
     */
    private void requestInstall(Message message) {
        Bundle obj = (Bundle) message.obj;
        if (obj == null) {
            LogUtils.d(TAG, "bundle is null.");
            return;
        }
        String pkg = obj.getString("package");
        // The "background" flag selects the pool and is stored as InstallItem.isBackground.
        boolean handleProgress = obj.getBoolean("background", false);
        String downloadUrl = obj.getString("downloadUrl");
        int versionCode = obj.getInt("versionCode");
        final InstallItem item = new InstallItem(pkg, downloadUrl, versionCode, handleProgress, null);
        item.pfd = (ParcelFileDescriptor) obj.getParcelable("pfd");
        // Joins the app id, nanoTime and a random int into an id for this request; it keys the
        // reply messenger and the temp or archive file, and lets notifyInstallResult ignore
        // results meant for another request.
        item.taskId = VivoPackageUtils.virtualPkgToAppId(pkg) + System.nanoTime() + new Random().nextInt();
        // Matches queued tasks via InstallItem.equals, so a duplicate request attaches to the
        // existing task instead of starting another.
        final PackageTask task = getTask(item);
        if (message.replyTo == null) {
            mClientMessengers.remove(item.taskId);
        } else {
            // For a duplicate, the newest replyTo replaces the earlier one under the existing
            // task's id, so only the latest requester receives the result.
            mClientMessengers.put(task == null ? item.taskId : task.item.taskId, message.replyTo);
        }
        if (task == null) {
            // create new task if not existed
            LogUtils.d(TAG, "create install task,pkg = " + pkg);
            PackageTask t = new PackageTask(item);
            mTasks.add(t);
            // Background requests go to the background pool, all others to the foreground pool.
            t.future = handleProgress ? sBackgroundExecutorService.submit(t) :
                    sExecutorService.submit(t);
            // Arms a 29,000 ms timeout that reports code 1000 if no result arrives first.
            addTimeoutEvent(item);
        } else {
            LogUtils.d(TAG, "task is in queue");
            // The queued task keeps its own pfd, so this request's pfd is closed here.
            if (item.pfd != null) {
                try {
                    item.pfd.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "close failed", e);
                }
            }

            // task from background changes to foreground
            if (task.item.isBackground && !handleProgress) {
                LogUtils.d(TAG, "changed task from background to foreground,pkg = " + pkg);
                Future<?> future = task.future;
                // future.cancel(false) succeeds only if the task had not started, and the
                // isRunning check covers a run that began just after, so a started install is left
                // where it is.
                if (future != null && future.cancel(false) && !task.isRunning.get()) {
                    task.item.isBackground = false;
                    task.future = sExecutorService.submit(task);
                }
            }
        }
    }

    /**
     * Called on the handler thread for COMMAND_CANCEL_INSTALL; packageName must not be null.
     * cancel(true) interrupts the task and reports code 999 to its client.
     */
    public void cancelInstall(String packageName) {
        LogUtils.d(TAG, "cancel install card = " + packageName);
        PackageTask item = getTask(packageName);
        if (item != null) {
            item.cancel(true);
        }
    }

    /**
     * Returns the first queued task whose item equals the given one, or null.
     */
    private PackageTask getTask(InstallItem installItem) {
        for (PackageTask item : mTasks) {
            if (installItem.equals(item.item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches by package name only and returns the first task found for that package.
     */
    private PackageTask getTask(String pkg) {
        for (PackageTask item : mTasks) {
            if (pkg.equals(item.item.pkg)) {
                return item;
            }
        }
        return null;
    }

    // service bindservice
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    MyHandler mHandler;

    /**
     * Dispatches client commands; each one runs on sHandlerThread, one at a time.
     */
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMAND_INSTALL_FROM_LOCAL:
                case COMMAND_INSTALL_FROM_DISTRIBUTION:
                    synchronized (sLock) {
                        requestInstall(msg);
                    }
                    break;
                case COMMAND_INSTALL_TIMEOUT: {
                    // Posted by addTimeoutEvent; if the task has already finished,
                    // notifyInstallResult finds no task and does nothing.
                    InstallItem item = (InstallItem) msg.obj;
                    if (item != null) {
                        notifyInstallResult(item, 1000);
                    }
                }
                break;
                case COMMAND_CANCEL_INSTALL:
                    Bundle obj = (Bundle) msg.obj;
                    String pkg = obj.getString("package");
                    cancelInstall(pkg);
                    break;
                case COMMAND_UNINSTALL:
                    obj = (Bundle) msg.obj;
                    String pkgName = obj.getString("package");
                    // Uninstall runs directly on the handler thread and sends no reply.
                    CacheStorage.getInstance(getApplicationContext()).uninstallCard(pkgName);
                    break;
                default:
            }
        }
    }

    /**
     * Removing messages for the same item object first keeps at most one timeout pending per item.
     */
    private void addTimeoutEvent(InstallItem item) {
        Message msg = Message.obtain();
        msg.what = COMMAND_INSTALL_TIMEOUT;
        msg.obj = item;
        mHandler.removeMessages(COMMAND_INSTALL_TIMEOUT, item);
        mHandler.sendMessageDelayed(msg, INSTALL_TIMEOUT);
    }

    /**
     * Copies the client's descriptor into a temp archive in the cache dir and installs it; each
     * failure before installRpk reports 997 and deletes any temp file.
     */
    private void installFromLocalFile(InstallItem item) {
        if (item.pfd == null) {
            LogUtils.d(TAG, "Memory file is null = " + item.pkg);
            notifyInstallResult(item, 997);
            return;
        }
        InputStream in = null;
        File tempFile = null;
        try {
            in = new FileInputStream(item.pfd.getFileDescriptor());
            // The file name is "temp" + taskId, a suffix that File.createTempFile adds, and
            // ".rpk".
            tempFile = createTempFile(item.taskId);
            if (tempFile == null) {
                LogUtils.d(TAG, "Cannot create temp file.");
                notifyInstallResult(item, 997);
                return;
            }
            if (FileUtils.saveToFile(in, tempFile)) {
                // On this path installRpk's callback deletes the temp file.
                installRpk(item, tempFile);
            } else {
                LogUtils.d(TAG, "Save to temp file failed.");
                tempFile.delete();
                notifyInstallResult(item, 997);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "install failed", e);
            if (tempFile != null) {
                tempFile.delete();
            }
            notifyInstallResult(item, 997);
        } finally {
            try {
                // The descriptor is closed on every path after the null check, including success,
                // because its contents are already copied.
                item.pfd.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "close failed", e);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "close failed", e);
                }
            }
        }
    }

    /**
     * Skips the fetch when the last recorded failure for this package, uri and version was 114 or
     * 110 within eight hours; otherwise downloads the archive through the distribution provider
     * and installs it.
     */
    private void fetchFile(final InstallItem item) {
        try {
            String pkgInfo = item.pkg + item.uri + item.versionCode;
            HapEngine engine = HapEngine.getInstance(VivoPackageUtils.getHostIdFromVirtualPkg(
                    item.pkg), VivoPackageUtils.virtualPkgToAppId(item.pkg),
                    VivoPackageUtils.getPathFromFullPackage(item.pkg));
            String lastInstallFailedInfo = PreferenceUtils.getInstallFailedInfo(engine, pkgInfo);
            if (!TextUtils.isEmpty(lastInstallFailedInfo)) {
                String[] split = lastInstallFailedInfo.split(FAILED_INFO_SEPARATION_CHAR);
                if (split != null && split.length == 2) {
                    // A record "110-5000" read at time 9000 gives 9000 - 5000 = 4000 < 28,800,000,
                    // so 114 is reported without fetching; any parse error falls through to a
                    // normal fetch.
                    int errCode = Integer.parseInt(split[0]);
                    long currentTime = System.currentTimeMillis();
                    long lastInstallFailedTime = Long.parseLong(split[1]);
                    boolean isDuringCheckTime = (currentTime - lastInstallFailedTime) < INGNOR_CHECK_INTEVAL;
                    if ((errCode == 114 || errCode == 110) && isDuringCheckTime) {
                        notifyInstallResult(item, 114);
                        LogUtils.d(TAG, "not fetch card , last time install failed." + item.toString());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "check error info failed", e);
        }
        final File rpkFile = Cache.getArchiveFile(this, item.taskId);
        if (mDistributionProvider != null) {
            // The listener runs when the provider reports back; a non-zero code is passed to the
            // client and the archive file is deleted.
            mDistributionProvider.fetch(item.pkg, rpkFile.getAbsolutePath(), item,
                    new InstallListener() {
                        @Override
                        public void onInstallResult(String pkgName, int code) {
                            LogUtils.i(TAG, "fetch card result pkg = " + pkgName +
                                    ", resultCode =" + code);
                            if (code != 0) {
                                notifyInstallResult(item, code);
                                rpkFile.delete();
                            } else if (rpkFile.exists()) {
                                installRpk(item, rpkFile);
                            } else {
                                LogUtils.i(TAG, "Install failed," +
                                        "Cannot find rpk file");
                                notifyInstallResult(item, 997);
                            }
                        }
                    });
        } else {
            LogUtils.d(TAG, "Cannot find CardDistributionProvider.");
            notifyInstallResult(item, 997);
        }
    }

    /**
     * Installs the archive into the package's card cache and reports the installer's result code;
     * the archive is deleted whatever the result.
     */
    private void installRpk(final InstallItem item, final File archive) {
        LogUtils.i(TAG, "installRpk pkg =" + item.toString() + " archive = " +
                archive.getPath());
        CardCache cache = (CardCache) CacheStorage.getInstance(this).getCache(item.pkg);
        // Read before installing: an existing manifest marks this install as an update, and that
        // flag is passed to dispatchPackageInstalled.
        final boolean update = cache.getManifestFile().exists();
        final HybridPerformance hybridPerformance = HybridPerformanceManager.getDefault()
                .getHybridPerformanceByPkgName(item.pkg);
        // The start time is reset to 0 on failure, so only successful installs keep a start and
        // end pair.
        hybridPerformance.fsRPKInstallTimeStart = System.currentTimeMillis();
        CardPackageInstaller installer = new CardPackageInstaller(this, item.pkg,
                item.versionCode, archive, new InstallListener() {
            @Override
            public void onInstallResult(String pkg, int code) {
                LogUtils.i(TAG, "installRpk result pkg =" + pkg + ", resultCode = " + code);
                archive.delete();
                if (code == 0) {
                    // rpk installed successfully, record the install end time
                    hybridPerformance.fsRPKInstallTimeEnd = System.currentTimeMillis();
                    CardCache cache = (CardCache) CacheStorage.
                            getInstance(PlatformInstallService.this.getApplicationContext())
                            .getCache(pkg);
                    CacheStorage.getInstance(PlatformInstallService.this.getApplicationContext()).
                            dispatchPackageInstalled(pkg, cache.getAppInfo(), update);
                } else {
                    hybridPerformance.fsRPKInstallTimeStart = 0;
                }
                // These two codes are recorded as "code-millis" under the key pkg + uri +
                // versionCode, the same key fetchFile reads.
                if (code == 114 || code == 110) {
                    LogUtils.d(TAG, "record install falied info,resultCode = " + code);
                    try {
                        String pkgInfo = item.pkg + item.uri + item.versionCode;
                        String curReocrd = "" + code + FAILED_INFO_SEPARATION_CHAR + System
                                .currentTimeMillis();
                        HapEngine engine = HapEngine.getInstance(VivoPackageUtils
                                .getHostIdFromVirtualPkg(item.pkg), VivoPackageUtils
                                .virtualPkgToAppId(item.pkg), VivoPackageUtils
                                .getPathFromFullPackage(item.pkg));
                        PreferenceUtils.recordInstallFailedInfo(engine, pkgInfo, curReocrd);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "record info failed", e);
                    }
                }
                // Reported after the failure record is written.
                notifyInstallResult(item, code);
            }
        });
        // install receives the cache's resource dir and signature file; its result comes back
        // through the listener above.
        installer.install(cache.getResourceDir(), cache.getSignatureFile());
    }

    /**
     * Returns null when the file cannot be created; the caller then reports 997.
     */
    private File createTempFile(String prefix) {
        try {
            File ret = File.createTempFile("temp" + prefix, ".rpk", getCacheDir());
            return ret;
        } catch (IOException e) {
            LogUtils.e(TAG, "Fail to create temp file", e);
        }
        return null;
    }

    /**
     * Drops results for a task no longer in mTasks, or for a request whose taskId differs from the
     * queued task's, so a late timeout or an old callback cannot send a second reply.
     */
    private void notifyInstallResult(InstallItem item, int resultCode) {
        LogUtils.i(TAG, "notifyInstallResult:pkg = " + item.pkg + ", resultCode = " +
                resultCode);
        synchronized (sLock) {
            PackageTask task = getTask(item);
            if (task != null) {
                if (!TextUtils.equals(item.taskId, task.item.taskId)) {
                    return;
                }
                // Cancels the timeout, stops the task without reporting again, and unregisters it
                // before replying.
                mHandler.removeMessages(COMMAND_INSTALL_TIMEOUT, item);
                task.cancel(false);
                mTasks.remove(task);
                Messenger messenger = mClientMessengers.remove(item.taskId);
                if (messenger != null) {
                    Bundle data = new Bundle();
                    data.putString("package", item.pkg);
                    data.putInt("statusCode", resultCode);

                    try {
                        // The reply has what 0 and a Bundle with "package" and "statusCode".
                        Message msg = new Message();
                        msg.what = MESSAGE_INSTALL_RESULT;
                        msg.obj = data;
                        messenger.send(msg);
                    } catch (RemoteException e) {
                        LogUtils.d(TAG, "send result RemoteException", e);
                    }
                }
            }
        }
    }

    /**
     * Cancels every task without sending results and forgets all clients; pending timeout messages
     * stay queued but find no task.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG, "onUnbind");
        for (PackageTask task : mTasks) {
            if (task != null) {
                task.cancel(false);
            }
        }
        mTasks.clear();
        mClientMessengers.clear();
        return super.onUnbind(intent);
    }

    /**
     * Wraps one InstallItem; future is the handle from whichever pool the task was last submitted
     * to.
     */
    private class PackageTask implements Runnable {
        InstallItem item;
        Future<?> future;
        AtomicBoolean isRunning = new AtomicBoolean();

        public PackageTask(InstallItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            // The wake lock is acquired with a 29,000 ms timeout, the same as INSTALL_TIMEOUT.
            mWakeLock.acquire(INSTALL_TIMEOUT);
            // compareAndSet lets only one run proceed; another run of the same task while the flag
            // is set only logs a warning.
            if (isRunning.compareAndSet(false, true)) {
                if (!item.isBackground) {
                    try {
                        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    } catch (Exception e) {
                        LogUtils.d(TAG, "set prioryty failed", e);
                    }
                }
                int installMode;
                // A descriptor means the client supplied the archive; without one it is fetched.
                if (item.pfd != null) {
                    installMode = INSTALL_MODE_FROM_LOCAL;
                } else {
                    installMode = INSTALL_MODE_FROM_DISTRIBUTION;
                }
                switch (installMode) {
                    case INSTALL_MODE_FROM_LOCAL:
                        installFromLocalFile(item);
                        break;
                    case INSTALL_MODE_FROM_DISTRIBUTION:
                        fetchFile(item);
                        break;
                }

                try {
                    // Priority is restored because pool threads are reused by later tasks.
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                } catch (Exception e) {
                    LogUtils.i(TAG, "set prioryty failed", e);
                }
            } else {
                LogUtils.w(TAG, "run task for: " + item.pkg + " (do nothing cause is " +
                        "running )");
            }
        }

        /**
         * Clears isRunning, interrupts the future and drops it; with canceled true it also reports
         * 999, which calls cancel(false) again, and that call finds future already null.
         */
        public void cancel(boolean canceled) {
            isRunning.set(false);
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
                future = null;
            }
            if (canceled) {
                notifyInstallResult(item, 999);
            }
        }
    }
}
