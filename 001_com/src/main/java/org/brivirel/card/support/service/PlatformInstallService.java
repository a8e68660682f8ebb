/*
 * Runs card package installs requested over a bound Messenger, keeping one task per package and
 * replying to the requester's reply Messenger. Incoming messages are handled on a shared
 * HandlerThread, which dedups requests in the tasks map and submits InstallTask runnables to a
 * foreground or background pool. A task either copies a passed file descriptor to a temp archive
 * or fetches one through the distribution provider, then hands the archive to
 * CardPackageInstaller. Every install outcome (success, failure 997, cancel 999, timeout 1000)
 * goes through notifyInstallResult, which removes the task, its timeout and its reply Messenger,
 * so a task is answered at most once.
 */
package org.brivirel.card.support.service;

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
import android.support.annotation.Nullable;

import com.vivo.hybrid.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.cache.CardCache;
import org.brivirel.cache.CardPackageInstaller;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.support.InstallItem;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.vcard.distribution.CardDistributionProvider;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.vivo.common.utils.VivoPackageUtils;

public class PlatformInstallService extends Service {
    public static final int INSTALL_MODE_FROM_LOCAL = 0;
    public static final int INSTALL_MODE_FROM_DISTRIBUTION = 1;
    public static final int COMMAND_INSTALL_FROM_LOCAL = 0;
    public static final int COMMAND_INSTALL_FROM_DISTRIBUTION = 1;
    public static final int COMMAND_CANCEL_INSTALL = 3;
    public static final int COMMAND_UNINSTALL = 4;
    private static final String TAG = "PackageInstallService";
    private static final int MSG_INSTALL = 0;
    private static final int MSG_TIMEOUT = 2;
    private static final int MSG_RESULT = 0;
    private static final int MSG_TIMEOUT_CHECK = 2;
    /**
     * Both the per-package result deadline and the longest time a task holds the wake lock.
     */
    private static final int TIMEOUT_MS = 19000;
    private static final long KEEP_ALIVE_SECONDS = 30;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs: min(7, 4) = 4, max(3, 4) = 4 core threads; with 2 CPUs: min(1, 4) = 1, raised
     * to 3.
     */
    private static final int CORE_POOL_SIZE = Math.max(3, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this allows 17 threads.
     */
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    private static BlockingQueue<Runnable> FOREGROUND_QUEUE = new LinkedBlockingQueue<>(50);
    private static BlockingQueue<Runnable> BACKGROUND_QUEUE = new LinkedBlockingQueue<>(Integer.MAX_VALUE);
    private static ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "PackageServiceWorker #" + this.threadCount.getAndIncrement());
        }
    };
    /**
     * Threads above the core size are created only when the 50-slot queue is full; when the queue
     * and the pool are both full, the oldest queued task is dropped, and since its future never
     * runs, its request ends only through the timeout.
     */
    private static ExecutorService FOREGROUND_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, FOREGROUND_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * With zero core threads and an effectively unbounded queue, ThreadPoolExecutor starts a
     * single worker when none exists and never needs a second, so background installs in effect
     * run one at a time.
     */
    private static ExecutorService BACKGROUND_EXECUTOR = new ThreadPoolExecutor(0, 2, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, BACKGROUND_QUEUE, THREAD_FACTORY);
    /**
     * Static and started in the static block, so its looper exists before onCreate asks for it and
     * is shared by every instance of the service.
     */
    private static HandlerThread WORKER_THREAD = new HandlerThread("PlatformInstallService");
    InstallHandler handler;
    private Messenger messenger;
    private android.os.PowerManager.WakeLock wakeLock;
    /**
     * One live task per package name; an entry is removed when its result is reported, on unbind,
     * and nowhere else.
     */
    private Map<String, InstallTask> tasks;
    /**
     * Keyed by package, so a later request for the same package replaces the earlier requester and
     * only the latest one is answered.
     */
    private Map<String, Messenger> replyMessengers;
    private CardDistributionProvider distributionProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) this.getSystemService("power");
        // Type 1 is a partial wake lock, keeping the CPU on while the screen may turn off.
        this.wakeLock = pm.newWakeLock(1, "PackageInstallService");
        this.tasks = new ConcurrentHashMap<>();
        this.replyMessengers = new ConcurrentHashMap<>();
        this.distributionProvider = ProviderManager.getDefault().getProvider("card_provider");
        this.handler = new InstallHandler(WORKER_THREAD.getLooper());
        this.messenger = new Messenger(this.handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("PackageInstallService", "onDestroy");
        // Drops pending timeouts and queued commands; the thread itself is left running because
        // other instances share it.
        this.handler.removeCallbacksAndMessages(null);
    }

    private void scheduleInstallTask(Bundle bundle) {
        String pkg = bundle.getString("package");
        boolean background = bundle.getBoolean("background", false);

        LogUtils.i("PackageInstallService", "add to schedule install task, pkg = " + pkg);
        InstallTask task = this.tasks.get(pkg);
        if (task == null) {
            LogUtils.i("PackageInstallService", "create install task,pkg = " + pkg);
            task = new InstallTask(bundle, background);
            this.tasks.put(pkg, task);
            task.future = background ? BACKGROUND_EXECUTOR.submit(task) : FOREGROUND_EXECUTOR.submit(task);
        } else if (task.background && !background) {
            this.closeBundlePfd(bundle);
            LogUtils.i("PackageInstallService", "changed task from background to foreground,pkg = " + pkg);
            // cancel(false) succeeds only if the future has not completed, and the running flag
            // confirms run has not begun, so the task body is never started twice; the
            // compareAndSet in run guards the same case.
            if (task.future != null && task.future.cancel(false) && !task.running.get()) {
                task.background = false;
                task.future = FOREGROUND_EXECUTOR.submit(task);
            }
        } else {
            // Duplicate request: its descriptor is closed since only the queued task's bundle is
            // used.
            this.closeBundlePfd(bundle);
            LogUtils.i("PackageInstallService", "task is in queue,pkg = " + pkg);
        }

        // Every request, duplicates included, pushes the deadline back by TIMEOUT_MS from now.
        this.scheduleTimeout(pkg);

    }

    private void closeBundlePfd(Bundle bundle) {
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) bundle.getParcelable("pfd");
        if (pfd != null) {
            try {
                pfd.close();
            } catch (IOException e) {
                LogUtils.e("PackageInstallService", "close failed", e);
            }
        }
    }

    public void cancelInstall(String pkg) {
        LogUtils.i("PackageInstallService", "cancel install card = " + pkg);
        InstallTask task = this.tasks.get(pkg);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    // Restarts the timeout that reports the task as timed out if no result arrives in time.
    private void scheduleTimeout(String pkg) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = this.tasks.get(pkg);
        // removeMessages matches obj by reference, so only this task's pending timeout is cleared.
        this.handler.removeMessages(2, this.tasks.get(pkg));
        this.handler.sendMessageDelayed(msg, (long) TIMEOUT_MS);
    }

    private void installFromPfd(final InstallItem installItem) {
        if (installItem.pfd == null) {
            LogUtils.i("PackageInstallService", "Memory file is null = " + installItem.pkg);
            this.notifyInstallResult(installItem.pkg, 997);
        } else {
            InputStream in = null;

            try {
                in = new FileInputStream(installItem.pfd.getFileDescriptor());
                File tempFile = this.createTempRpkFile();
                if (tempFile != null) {
                    if (FileUtils.saveToFile(in, tempFile)) {
                        // The return still runs the finally block; the temp archive is then
                        // deleted by installRpk's listener.
                        this.installRpk(installItem, tempFile);
                        return;
                    }

                    LogUtils.i("PackageInstallService", "Save to temp file failed.");
                    tempFile.delete();
                } else {
                    LogUtils.i("PackageInstallService", "Cannot create temp file.");
                }

                this.notifyInstallResult(installItem.pkg, 997);
            } catch (Exception e) {
                LogUtils.e("PackageInstallService", "install failed", e);
                this.notifyInstallResult(installItem.pkg, 997);
            } finally {
                // Runs on every path, so the descriptor and stream are closed whether the copy
                // succeeded, failed or threw.
                try {
                    installItem.pfd.close();
                } catch (IOException e) {
                    LogUtils.e("PackageInstallService", "close failed", e);
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        LogUtils.e("PackageInstallService", "close failed", e);
                    }
                }

            }
        }
    }

    private void installFromDistribution(final InstallItem installItem) {
        // The archive name combines the item's hashCode with the virtual package name derived from
        // the full package.
        final File tmpFile = Cache.getArchiveFile(this, installItem.hashCode() + VivoPackageUtils.getVirtualPkgFromFullPkg(installItem.pkg));
        if (this.distributionProvider != null) {
            this.distributionProvider.fetch(installItem.pkg, tmpFile.getAbsolutePath(), installItem, new InstallListener() {
                @Override
                public void onInstallResult(String pkg, int resultCode) {
                    LogUtils.i("PackageInstallService", "fetch card result pkg = " + pkg + ", resultCode =" + resultCode);
                    // A non-zero fetch code is passed through unchanged as the install result and
                    // the partial archive is discarded.
                    if (resultCode != 0) {
                        PlatformInstallService.this.notifyInstallResult(pkg, resultCode);
                        tmpFile.delete();
                    } else if (tmpFile.exists()) {
                        PlatformInstallService.this.installRpk(installItem, tmpFile);
                    } else {
                        LogUtils.i("PackageInstallService", "Install failed,Cannot find rpk file");
                        PlatformInstallService.this.notifyInstallResult(pkg, 997);
                    }

                }
            });
        } else {
            LogUtils.i("PackageInstallService", "Cannot find CardDistributionProvider.");
            this.notifyInstallResult(installItem.pkg, 997);
        }

    }

    private void installRpk(final InstallItem installItem, final File archive) {
        LogUtils.i("PackageInstallService", "installRpk pkg =" + installItem.toString() + " archive = " + archive.getPath());
        final CardCache cardCache = (CardCache) CacheStorage.getInstance(this).getCache(installItem.pkg);
        // Read before installing: an existing manifest means the card was already present, so the
        // installed event reports an update.
        final boolean isUpdated = cardCache.getManifestFile().exists();
        CardPackageInstaller installer = new CardPackageInstaller(this, installItem.pkg, installItem.versionCode, archive, new InstallListener() {
            @Override
            public void onInstallResult(String pkg, int resultCode) {
                LogUtils.i("PackageInstallService", "installRpk result pkg =" + pkg + ", resultCode = " + resultCode);
                // The archive is deleted whatever the result, covering both the temp copy and the
                // fetched file.
                archive.delete();
                if (resultCode == 0) {
                    CardCache cache = (CardCache) CacheStorage.getInstance(PlatformInstallService.this.getApplicationContext()).getCache(pkg);
                    CacheStorage.getInstance(PlatformInstallService.this.getApplicationContext()).dispatchPackageInstalled(pkg, cache.getAppInfo(), isUpdated);
                }

                PlatformInstallService.this.notifyInstallResult(pkg, resultCode);
            }
        });
        installer.install(cardCache.getResourceDir(), cardCache.getSignatureFile());
    }

    private File createTempRpkFile() {
        try {
            return File.createTempFile("temp" + System.currentTimeMillis(), ".rpk", this.getCacheDir());
        } catch (IOException e) {
            LogUtils.e("PackageInstallService", "Fail to create temp file", e);
            return null;
        }
    }

    private void notifyInstallResult(String pkg, int resultCode) {
        LogUtils.i("PackageInstallService", "notifyInstallResult:pkg = " + pkg + ", resultCode = " + resultCode);
        // Removing first makes later reports for the same task no-ops, e.g. a timeout arriving
        // after success finds nothing to report.
        InstallTask task = this.tasks.remove(pkg);
        if (task != null) {
            this.handler.removeMessages(2, task);
            Messenger msger = this.replyMessengers.remove(pkg);
            if (msger != null) {
                Bundle resultBundle = new Bundle();
                resultBundle.putString("package", pkg);
                resultBundle.putInt("statusCode", resultCode);

                try {
                    // The reply carries what 0 with a Bundle of "package" and "statusCode"; a
                    // Bundle is Parcelable, so it can cross processes as obj.
                    Message resultMsg = new Message();
                    resultMsg.what = 0;
                    resultMsg.obj = resultBundle;
                    msger.send(resultMsg);
                } catch (RemoteException e) {
                    LogUtils.d("PackageInstallService", "send result RemoteException", e);
                }
            }

            // Clears the future so a later cancel() on this task finds nothing and does not report
            // 999 as well.
            Future<?> f = task.future;
            if (f != null) {
                f.cancel(true);
                task.future = null;
            }
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i("PackageInstallService", "onUnbind");

        // Each cancel may report 999 to its requester before the map is emptied.
        for (InstallTask task : this.tasks.values()) {
            if (task != null) {
                task.cancel();
            }
        }

        this.tasks.clear();
        return super.onUnbind(intent);
    }

    static {
        WORKER_THREAD.start();
    }

    private class InstallTask implements Runnable {
        Bundle args;
        /**
         * Set once by the first run; any later run of the same task logs and returns.
         */
        AtomicBoolean running = new AtomicBoolean();
        Future<?> future;
        boolean background;

        public InstallTask(Bundle args, boolean background) {
            this.args = args;
            this.background = background;
        }

        @Override
        public void run() {
            // The timeout form releases the lock by itself after TIMEOUT_MS even if no result
            // comes.
            PlatformInstallService.this.wakeLock.acquire((long) PlatformInstallService.TIMEOUT_MS);
            if (this.running.compareAndSet(false, true)) {
                if (!this.background) {
                    try {
                        // 10 is Thread.MAX_PRIORITY, giving foreground installs precedence.
                        Thread.currentThread().setPriority(10);
                    } catch (Exception e) {
                        LogUtils.i("PackageInstallService", "set prioryty failed", e);
                    }
                }

                int installMode = this.args.getInt("installMode", -1);
                String pkg = this.args.getString("package");
                String downloadUrl = this.args.getString("downloadUrl");
                int versionCode = this.args.getInt("versionCode");
                boolean background = this.args.getBoolean("background", false);
                InstallItem item = new InstallItem(pkg, downloadUrl, versionCode, background, (InstallListener) null);
                // Mode 0 installs from the passed descriptor and mode 1 from the distribution
                // provider; any other value, including the default -1, starts nothing, so the
                // request ends only by timeout.
                switch (installMode) {
                    case 0:
                        item.pfd = (ParcelFileDescriptor) this.args.getParcelable("pfd");
                        PlatformInstallService.this.installFromPfd(item);
                        break;
                    case 1:
                        PlatformInstallService.this.installFromDistribution(item);
                }

                try {
                    // Pool threads are reused, so the priority is put back to 5 (NORM_PRIORITY)
                    // before the thread takes another task.
                    Thread.currentThread().setPriority(5);
                } catch (Exception e) {
                    LogUtils.i("PackageInstallService", "set prioryty failed", e);
                }

                LogUtils.i("PackageInstallService", "get prioryty2 = :" + Thread.currentThread().getPriority());
            } else {
                LogUtils.w("PackageInstallService", "run task for: " + this.args.getString("package") + " (do nothing cause is running )");
            }

        }

        /**
         * cancel(true) returns false once the future has completed, so 999 is reported only for a
         * task still queued or running; the future is cleared either way.
         */
        public void cancel() {
            Future<?> f = this.future;
            if (f != null) {
                if (f.cancel(true)) {
                    String pkg = this.args.getString("package");
                    PlatformInstallService.this.notifyInstallResult(pkg, 999);
                }

                this.future = null;
            }

        }

        public String getPackageName() {
            return this.args.getString("package");
        }
    }

    private class InstallHandler extends Handler {
        public InstallHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Local and distribution commands share one path; the install mode is read from
                // the bundle when the task runs.
                case 0:
                case 1: {
                    Bundle args = (Bundle) msg.obj;
                    if (args == null) {
                        LogUtils.i("PackageInstallService", "bundle is null.");
                        return;
                    }

                    String pkg = args.getString("package");
                    // A request without replyTo also drops any earlier requester's messenger, so
                    // no one is answered for this package.
                    if (msg.replyTo == null) {
                        PlatformInstallService.this.replyMessengers.remove(pkg);
                    } else {
                        PlatformInstallService.this.replyMessengers.put(pkg, msg.replyTo);
                    }

                    PlatformInstallService.this.scheduleInstallTask(args);
                }
                break;
                // Posted by scheduleTimeout; reports 1000 unless the task's result already removed
                // it.
                case 2: {
                    InstallTask task = (InstallTask) msg.obj;
                    if (task != null) {
                        PlatformInstallService.this.notifyInstallResult(task.getPackageName(), 1000);
                    }
                }
                break;
                // Cancel goes through the task's own cancel, which reports 999 only if the future
                // could still be stopped.
                case 3: {
                    Bundle args = (Bundle) msg.obj;
                    String pkg = args.getString("package");
                    PlatformInstallService.this.cancelInstall(pkg);
                }
                break;
                // Uninstall runs directly on the handler thread and sends no reply.
                case 4: {
                    Bundle args = (Bundle) msg.obj;
                    String pkg = args.getString("package");
                    CacheStorage.getInstance(PlatformInstallService.this.getApplicationContext()).uninstallCard(pkg);
                }
                break;
            }

        }
    }
}
