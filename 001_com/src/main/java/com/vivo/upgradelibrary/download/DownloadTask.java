/*
 * Downloads an upgrade package in the background as an AsyncTask, retries after network failures,
 * checks free external storage while bytes arrive, and turns the outcome into callback events. A
 * Builder collects the settings, and the constructor takes the expected size from the UpgradeInfo
 * and clears the shared idle flag. start() must be called on the main thread: it registers the URL
 * in a shared map and runs doInBackground, which calls downloadOnce again for as long as the
 * result is NET_FAILED and attempts remain. The inner listener receives byte counts from
 * FileDownloader, re-checks disk space and publishes progress fractions, which onProgressUpdate
 * passes to the callback or the notifier. cancelTask or onPostExecute hands the final state to
 * handleState, which restores the idle flag, notifies the listeners and then drops them.
 */
package com.vivo.upgradelibrary.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModelBuilder;
import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.report.ReportData;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance holds the settings copied from its Builder and, as with any AsyncTask, can be
 * executed only once.
 */
public final class DownloadTask extends AsyncTask {
    /**
     * Maps upgradeInfo.downloadUrl (not the downloadUrl field) to the id of the thread that called
     * start(). isTaskRunning only tests whether a key is present, and onPostExecute and
     * onCancelled remove it.
     */
    private static final Map sThreadMaps = new ConcurrentHashMap();
    /**
     * Static, so it is shared by all tasks: it is cleared when any task is constructed and set
     * again in handleState, and isIdle reads it.
     */
    public static AtomicBoolean sIdle = new AtomicBoolean(true);
    /**
     * Last fraction in 0..1 that onProgressUpdate received; handleState resets it to 0.
     */
    public static float progress = 0.0f;
    private String apkDir;
    private long apkSize;
    /**
     * Filled from the first StatFs created in isDiskEnough2 and reused on later checks, which only
     * restat.
     */
    private int blockSize = 0;
    /**
     * Set only by cancelTask. It is read on the download thread by the listener and the retry
     * loop, and on the main thread by onPostExecute.
     */
    boolean cancelled = false;
    private DownloadCallback callback;
    private int connectTimeout = 0;
    private Context context;
    /**
     * 1-based count of the attempts made by doInBackground.
     */
    private int currentNetTurn = 0;
    private String downloadUrl;
    Executor executor;
    private int minNotifyBytes;
    private int netTryTimes;
    /**
     * Number of progress publishes the download is split into. Zero or less leaves only the
     * completion publish (see DownloadProgressListener).
     */
    private int notifyUpdateTimes;
    private boolean progressEnabled = false;
    private DownloadListener2 progressCallback = null;
    /**
     * Bytes received between two free-space checks in onProgress.
     */
    private int sizeCheckBytes;
    private StatFs statFs = null;
    private UpgradeInfo upgradeInfo;

    /**
     * Throttles FileDownloader progress into publishProgress calls. downloadOnce creates a new one
     * per attempt, so both counters start at zero and a notifyUpdateTimes change takes effect on
     * the next attempt.
     */
    private final class DownloadProgressListener implements FileDownloader.ProgressListener {
        long notifyBytes;
        int pendingBytes;
        int pendingChunks;

        /**
         * Example: apkSize 10,000,000 with 500 updates gives 20,000 bytes per publish. apkSize
         * 500,000 gives 1,000, which is raised to the 2,048 floor. An unknown size (0 or less)
         * uses the floor directly.
         */
        DownloadProgressListener() {
            if (DownloadTask.this.apkSize <= 0) {
                this.notifyBytes = (long) DownloadTask.this.minNotifyBytes;
            } else if (DownloadTask.this.notifyUpdateTimes <= 0) {
                // With no update count, pendingBytes reaches this only after twice the expected
                // size arrives, so in practice only the completion test in onProgress publishes.
                this.notifyBytes = DownloadTask.this.apkSize * 2;
            } else {
                int updateBytes = (int) (((float) DownloadTask.this.apkSize) / ((float) DownloadTask.this.notifyUpdateTimes));
                if (updateBytes < DownloadTask.this.minNotifyBytes) {
                    updateBytes = DownloadTask.this.minNotifyBytes;
                }
                this.notifyBytes = (long) updateBytes;
            }
            Logger.log("DownloadAsyncTask", "begin download", "mNotifyBytes: " + this.notifyBytes, "mSizeCheck:" + DownloadTask.this.sizeCheckBytes, "mNotifyUpdateTimes:" + DownloadTask.this.notifyUpdateTimes);
        }

        @Override
        public final boolean isCancelled() {
            return DownloadTask.this.cancelled;
        }

        @Override
        public final void onProgress(long downloadedSize, int diff) throws StorageLowException {
            if (diff > 0 && !DownloadTask.this.cancelled) {
                this.pendingBytes += diff;
                this.pendingChunks += diff;
                if (this.pendingChunks >= DownloadTask.this.sizeCheckBytes) {
                    // Checks only the space still needed for the rest of the file. The exception
                    // propagates out of FileDownloader.download, and downloadOnce maps it to
                    // SD_LOW_SIZE.
                    if (!DownloadTask.this.isDiskEnough2(DownloadTask.this.apkSize - downloadedSize)) {
                        throw new StorageLowException("storage not enough.");
                    }
                    this.pendingChunks = 0;
                }
                // Publishes when the threshold is reached or the file is complete; apkSize != 0
                // avoids a division by zero. Example: threshold 20,000 with 8,192-byte chunks
                // publishes on the third chunk (24,576), and the counter restarts at 0 without
                // carrying the surplus.
                if ((this.pendingBytes >= this.notifyBytes || downloadedSize >= DownloadTask.this.apkSize) && !DownloadTask.this.cancelled && DownloadTask.this.apkSize != 0) {
                    float progress = ((float) downloadedSize) / ((float) DownloadTask.this.apkSize);
                    Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "publishProgress: " + progress);
                    DownloadTask.this.publishProgress(new Float[]{Float.valueOf(progress)});
                    this.pendingBytes = 0;
                }
            }
        }
    }

    /**
     * Defaults: 4 network attempts, 500 progress updates, a 2,048-byte minimum between updates, a
     * disk check every 1 MiB and a 45,000 ms connect timeout. Of these, only notifyUpdateTimes has
     * a setter here.
     */
    public static final class Builder {
        private boolean progressEnabled = false;
        Executor executor;
        private Context context;
        private DownloadCallback downloaderCallback = null;
        private int netTryTimes = 4;
        private int notifyUpdateTimes = 500;
        private int minNotifyBytes = 2048;
        private int sizeCheckBytes = 1048576;
        private int connectTimeout = 45000;
        private String downloadUrl = null;
        /**
         * Read when the Builder is created. handleState passes apkDir + fileName to onDone without
         * adding a separator.
         */
        private String apkDir = UpgradeModelBuilder.downloadPath;
        private UpgradeInfo upgradeInfo;


        public Builder(Context context, String url, UpgradeInfo upgradeInfo) {
            this.executor = AsyncTask.THREAD_POOL_EXECUTOR;
            this.context = context;
            this.downloadUrl = url;
            this.upgradeInfo = upgradeInfo;
        }

        /** For the modes of UpgradeModeBase, which carry the server's answer as an AppUpdateInfo. */
        public Builder(Context context, String url, AppUpdateInfo appUpdateInfo) {
            this(context, url, toUpgradeInfo(appUpdateInfo));
        }

        /**
         * Copies the fields one by one. patchInfo is set only when patchProperties is non-null,
         * and otherwise keeps UpgradeInfo's own default.
         */
        private static UpgradeInfo toUpgradeInfo(AppUpdateInfo info) {
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.status = info.stat;
            upgradeInfo.message = info.msg;
            upgradeInfo.fileName = info.filename;
            upgradeInfo.versionCode = info.vercode;
            upgradeInfo.versionName = info.vername;
            upgradeInfo.downloadUrl = info.durl;
            upgradeInfo.patchName = info.patch;
            upgradeInfo.size = info.size;
            upgradeInfo.md5 = info.md5;
            upgradeInfo.patchSize = info.patchSize;
            upgradeInfo.patchMd5 = info.patchMd5;
            upgradeInfo.level = info.level;
            upgradeInfo.description = info.description;
            upgradeInfo.silent = info.isSlient;
            if (info.patchProperties != null) {
                UpgradeInfo.PatchInfo patchInfo = new UpgradeInfo.PatchInfo();
                patchInfo.newVersionCode = info.patchProperties.newVersionCode;
                patchInfo.oldVersionCode = info.patchProperties.oldVersionCode;
                patchInfo.patchSize = info.patchProperties.patchSize;
                patchInfo.patchMd5Hash = info.patchProperties.patchMd5Hash;
                patchInfo.oldMd5Hash = info.patchProperties.oldMd5Hash;
                upgradeInfo.patchInfo = patchInfo;
            }
            return upgradeInfo;
        }

        public final Builder setNotifyUpdateTimes(int notifyUpdateTimes) {
            this.notifyUpdateTimes = notifyUpdateTimes;
            return this;
        }

        public final DownloadTask build() {
            return new DownloadTask(this);
        }
    }

    static final class ServerException2 extends Exception {
        public ServerException2(String detailMessage) {
            super(detailMessage);
        }
    }

    static final class StorageLowException extends Exception {
        public StorageLowException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * The idle flag is cleared here, at construction rather than in start(), so it stays false
     * until handleState runs for this or another task.
     */
    private DownloadTask(Builder builder) {
        this.context = builder.context;
        this.upgradeInfo = builder.upgradeInfo;
        this.downloadUrl = builder.downloadUrl;
        this.apkSize = builder.upgradeInfo.getEffectiveSize();
        this.notifyUpdateTimes = builder.notifyUpdateTimes;
        this.minNotifyBytes = builder.minNotifyBytes;
        this.sizeCheckBytes = builder.sizeCheckBytes;
        this.apkDir = builder.apkDir;
        this.executor = builder.executor;
        this.netTryTimes = builder.netTryTimes;
        this.callback = builder.downloaderCallback;
        this.connectTimeout = builder.connectTimeout;
        this.progressEnabled = builder.progressEnabled;
        Logger.log("DownloadAsyncTask", "mApkDir:", this.apkDir);
        Logger.log("DownloadAsyncTask", "ApkName:", this.upgradeInfo.fileName);
        Logger.log("DownloadAsyncTask", "apk size:", Long.valueOf(this.apkSize));
        sIdle.set(false);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        DownloadState state = (DownloadState) obj;
        Logger.log("DownloadAsyncTask", "onPostExecute result>>", state);
        if (this.cancelled) {
            Logger.log("DownloadAsyncTask", "user cancelled this thread ");
        } else {
            handleState(state);
        }
        Logger.log("DownloadAsyncTask", "onPostExecute() remove", this.upgradeInfo.downloadUrl, "from sThreadMaps");
        sThreadMaps.remove(this.upgradeInfo.downloadUrl);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Float[] progress = (Float[]) values;
        DownloadTask.progress = progress[0];
        if (VivoUpgradeBaseActivity.isFlagActive() && this.callback != null) {
            this.callback.onProgress(progress[0].floatValue());
            return;
        }
        notifyProgress((int) (progress[0].floatValue() * 100.0f));
    }

    public static float getProgress() {
        return progress;
    }

    /**
     * Returns null and starts nothing when called off the main thread. Before API 14 it uses plain
     * execute(); later it uses the thread pool so this download can run alongside other tasks.
     */
    public final AsyncTask start() {
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            return null;
        }
        sThreadMaps.put(this.upgradeInfo.downloadUrl, Integer.valueOf(Process.myTid()));
        if (Build.VERSION.SDK_INT < 14) {
            return execute(new Void[0]);
        }
        return executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * A null or empty URL always gives false.
     */
    public static boolean isTaskRunning(String downloadUrl) {
        boolean result = false;
        if (!(TextUtils.isEmpty(downloadUrl) || sThreadMaps.get(downloadUrl) == null)) {
            result = true;
        }
        return result;
    }

    /**
     * Only listeners created afterwards see this, meaning the next attempt in doInBackground; the
     * running listener keeps its threshold.
     */
    public final void resetNotifyTimes() {
        this.notifyUpdateTimes = 0;
    }

    @Override
    protected final void onPreExecute() {
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        Logger.log("DownloadAsyncTask", "onCancelled() remove", this.upgradeInfo.downloadUrl, "from sThreadMaps");
        sThreadMaps.remove(this.upgradeInfo.downloadUrl);
    }

    /**
     * Makes one attempt. START means no failure was recorded, and it becomes DONE at the end.
     * First the whole apkSize must fit on disk, even when part of the file is already present. The
     * specific catches must stay ahead of IOException, because FileNotFoundException and
     * SocketException are subclasses of it.
     */
    private DownloadState downloadOnce() {
        DownloadState state = DownloadState.START;
        String reason = null;
        if (isDiskEnough2(this.apkSize)) {
            long timePassed = System.currentTimeMillis();
            FileDownloader downloader = new FileDownloader(this.context, this.downloadUrl, this.upgradeInfo, this.connectTimeout, new DownloadProgressListener());
            try {
                downloader.download();
                reason = null;
            } catch (StorageLowException e2) {
                state = DownloadState.SD_LOW_SIZE;
                Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "download SDLowSizeException, storage not enough");
                reason = e2.getMessage();
            } catch (FileNotFoundException e3) {
                Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "download FileNotFoundException, network or file error");
                state = DownloadState.NET_FAILED;
                reason = e3.getMessage();
            } catch (SocketException e4) {
                state = DownloadState.NET_FAILED;
                Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "download SocketException, network socket");
                reason = e4.getMessage();
            } catch (IOException e5) {
                Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "exception: ", e5);
                // An IOException whose message contains ENOSPC (no space left on device) counts as
                // low storage. One with no message or any other message counts as a network
                // failure and can be retried.
                if (TextUtils.isEmpty(e5.getMessage()) || !e5.getMessage().contains("ENOSPC")) {
                    state = DownloadState.NET_FAILED;
                    Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "download IOException, network or file error", e5);
                } else {
                    state = DownloadState.SD_LOW_SIZE;
                    Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "download, storage not enough");
                }
                reason = e5.getMessage();
            } catch (ServerException2 e6) {
                Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "download Exception, " + e6.getMessage());
                state = DownloadState.SERVER_ERROR;
                reason = e6.getMessage();
            } catch (Exception e7) {
                e7.printStackTrace();
                Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "DownloadTaskState", "download Exception, not network");
                state = DownloadState.SERVER_ERROR;
                reason = e7.getMessage();
            }
            Logger.log("DownloadAsyncTask", Integer.valueOf(Process.myTid()), "download actual time passed:", Long.valueOf(System.currentTimeMillis() - timePassed));
        } else {
            reason = "SD_LOW_SIZE";
            state = DownloadState.SD_LOW_SIZE;
        }
        // A non-null reason marks a failure, which is reported with origin 106 and the state name.
        // The 30,000 ms delay is used only when the network is down. An exception with a null
        // message leaves reason null, so that failure is not reported.
        if (reason != null) {
            UpgradeModelHelper.getInstance().getReportHandler().report(this.context, new ReportData.Builder().setOrigin(106).fromUpgradeInfo(UpgradeModelHelper.getInstance().getUpgradeInfo()).setDownloadUrl(this.downloadUrl).setFailedType(state.name()).setReason(reason).build(), 30000);
            Logger.log("DownloadAsyncTask", "download file fail, error is " + state.name() + ",error detail " + reason + ", mDownloadUrl " + this.downloadUrl);
        }
        // Cancellation overrides any state with CANCEL_TASK. A START state with no cancellation
        // means the attempt finished, so it becomes DONE.
        if (this.cancelled || DownloadState.START != state) {
            if (this.cancelled) {
                state = DownloadState.CANCEL_TASK;
            }
            return state;
        }
        state = DownloadState.DONE;
        return state;
    }

    public static boolean isIdle() {
        return sIdle.get();
    }

    /**
     * Called on the main thread from onPostExecute, or on the caller's thread from cancelTask. The
     * notifier receives status codes instead of percents: 2000 for DONE and SERVER_ERROR, -1 for
     * NET_FAILED, -2 for SD_LOW_SIZE and 1500 for CANCEL_TASK.
     */
    private void handleState(DownloadState state) {
        if (state == null) {
            Logger.log("DownloadAsyncTask", "download state is null");
        } else {
            Logger.log("DownloadAsyncTask", "download state:", state.toString());
        }
        sIdle.set(true);
        if (state == DownloadState.DONE || state == DownloadState.SERVER_ERROR) {
            notifyProgress(2000);
        }
        if (this.callback == null) {
            return;
        }
        switch (state) {
            case START:
                Logger.log("DownloadAsyncTask", "strange download state:" + DownloadState.START.toString());
                break;
            case DONE:
                this.callback.onDone(this.apkDir + this.upgradeInfo.fileName);
                break;
            case SERVER_ERROR:
                this.callback.onError("server error");
                break;
            case NET_FAILED:
                notifyProgress(-1);
                // Passes the configured attempt count, not the number of attempts actually made.
                this.callback.onNetRetry(this.netTryTimes);
                break;
            case SD_LOW_SIZE:
                notifyProgress(-2);
                this.callback.onNoSpace(this.apkSize);
                break;
            case CANCEL_TASK:
                notifyProgress(1500);
                this.callback.onCancel();
                break;
            default:
                break;
        }
        // Dropping both listeners means nothing that happens later in this task reaches them.
        this.callback = null;
        this.progressCallback = null;
        progress = 0.0f;
    }

    /**
     * Acts only after addProgressNotifier has been called. The value is either a 0–100 percent or
     * one of the status codes from handleState.
     */
    private void notifyProgress(int progress) {
        if (this.progressEnabled && this.progressCallback != null) {
            this.progressCallback.onStatusChanged(progress);
        }
    }

    public final void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /** Percent and state codes of this download go to the notifier from now on. */
    public final void addProgressNotifier(DownloadListener2 notifier) {
        this.progressCallback = notifier;
        this.progressEnabled = true;
    }

    /**
     * Measures the primary external storage. Needed space must be strictly less than available
     * space. Example: 1,000 free blocks of 4,096 bytes give 4,096,000 bytes, so a check of exactly
     * 4,096,000 fails. Unmounted storage, a missing root directory or an IllegalArgumentException
     * all give false.
     */
    private boolean isDiskEnough2(long checkSize) {
        Logger.log("DownloadAsyncTask", "isDiskEnough() check size:", Long.valueOf(checkSize));
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return false;
        }
        boolean isDiskEnough;
        File pathFile = Environment.getExternalStorageDirectory();
        long availableSize = 0;
        try {
            String path = pathFile.getPath();
            if (!new File(path).exists()) {
                isDiskEnough = false;
            } else {
                if (this.statFs == null) {
                    this.statFs = new StatFs(path);
                    // The block size is read once. restat only refreshes the free-block count.
                    this.blockSize = this.statFs.getBlockSize();
                } else {
                    this.statFs.restat(path);
                }
                int availableBlocks = this.statFs.getAvailableBlocks();
                availableSize = ((long) availableBlocks) * ((long) this.blockSize);
            }
            Logger.log("DownloadAsyncTask", "availableSize: ", Long.valueOf(availableSize));
            if (availableSize <= checkSize) {
                Logger.log("DownloadAsyncTask", "disk not enough.");
                return false;
            }
            Logger.log("DownloadAsyncTask", "disk enough.");
            return true;
        } catch (IllegalArgumentException e) {
            isDiskEnough = false;
            e.printStackTrace(System.out);
        }
        return isDiskEnough;
    }

    /**
     * The flag is set first so the listener and the retry loop stop. cancel(true) interrupts the
     * worker and leads to onCancelled instead of onPostExecute. handleState then runs immediately
     * on this thread, so the callback gets onCancel without waiting for the worker.
     */
    public final void cancelTask() {
        Logger.log("DownloadAsyncTask", "cancelTask");
        this.cancelled = true;
        cancel(true);
        handleState(DownloadState.CANCEL_TASK);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        DownloadState state = null;
        long alreadyDownload = FileDownloader.getTempFileLength(this.context, this.upgradeInfo.downloadUrl);
        if (alreadyDownload > 0 && this.apkSize != 0) {
            float progress = ((float) alreadyDownload) / ((float) this.apkSize);
            Logger.log("DownloadAsyncTask", "publishProgress: already download: " + progress);
            publishProgress(new Float[]{Float.valueOf(progress)});
        }
        this.currentNetTurn = 0;
        do {
            this.currentNetTurn++;
            state = downloadOnce();
            Logger.log("DownloadAsyncTask", "tryToDownload mNetCurTurn>>" + this.currentNetTurn, " state>>" + state, "mNetTryTimes>>" + this.netTryTimes);
            if (this.cancelled) {
                break;
            }
        } while (state == DownloadState.NET_FAILED && this.currentNetTurn < this.netTryTimes);
        return state;
    }
}
