/*
 * Checks a server for a newer implementation package, downloads it over Wi-Fi, checks its
 * signature, copies it to a shared location, and reports the outcome through UpgradeFailNotifier.
 * A connectivity receiver schedules checkUpgrade on a background handler at a random delay once
 * Wi-Fi connects. Each run claims mState and takes an exclusive lock on a shared config file that
 * holds the last check and update times. It then asks UpgradeRequest for the latest info, reuses
 * or downloads the package file, and verifies it while locking the target apk. onUpgradeFinish
 * ends most paths by reporting the code, resetting the state and releasing the config lock.
 */
package com.vivo.vcode.impl.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.TimeRecord;
import com.vivo.vcode.bean.UpgradeInfo;
import com.vivo.vcode.fuse.FuseUtil;
import com.vivo.vcode.impl.upgrade.download.DownloadListener;
import com.vivo.vcode.impl.upgrade.download.Downloader;
import com.vivo.vcode.impl.upgrade.download.Downloader.DownloaderBuilder;
import com.vivo.vcode.impl.upgrade.request.UpgradeRequest;
import com.vivo.vcode.impl.upgrade.request.UpgradeResponseParser;
import com.vivo.vcodecommon.DelayUtil;
import com.vivo.vcodecommon.Md5Utils;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetListener;
import com.vivo.vcodecommon.net.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UpgradeManager implements Handler.Callback {

    private static final String TAG = RuleUtil.genTag(UpgradeManager.class);
    private static final int MSG_CHECK_UPGRADE = 0x01;
    private static final int STATE_NONE = 0;
    private static final int STATE_UPGRADING = 1;
    private static final int PERMISSION_SYSTEM = 1;
    private static final int PERMISSION_OTHER = 2;
    /**
     * Upper bound of the random delay before a check after Wi-Fi connects: 20 * 60 * 1000 =
     * 1,200,000 ms, twenty minutes.
     */
    private static final int DELAY_CHECK_UPGRADE = 20 * 60 * 1000;
    private ConnectivityReceiver mReceiver;
    private Handler mHandler;
    /**
     * Last check and update times, read from and written back to the locked config file during a
     * run.
     */
    private TimeRecord mConfigInfo;
    /**
     * Server reply of the current run; the download and reuse steps read its URL, MD5 and size.
     */
    private UpgradeInfo mUpgradeInfo;
    private Context mContext;
    private LockedFile mConfigFile;
    private LockedFile mImplFile;
    /**
     * Cached result of checkWritePermission: -1 until first tested, then PERMISSION_SYSTEM or
     * PERMISSION_OTHER for the rest of the process.
     */
    private int mWritePermission = -1;
    private HandlerThread mThread;
    /**
     * Holds STATE_UPGRADING while a check, download or install is in progress in this process.
     * checkUpgrade sets it and onUpgradeFinish resets it.
     */
    private AtomicInteger mState;

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static UpgradeManager INSTANCE = new UpgradeManager();
    }

    private UpgradeManager() {
        mState = new AtomicInteger(STATE_NONE);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only MSG_CHECK_UPGRADE does any work, yet every message is reported as handled.
        switch (message.what) {
            case MSG_CHECK_UPGRADE:
                checkUpgrade();
                break;
        }

        return true;
    }

    public static UpgradeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before checkUpgrade, since it sets mContext and both locked files. Without network
     * permission or a writable shared directory, it stops before creating the thread and receiver,
     * so no automatic checks get scheduled.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mConfigFile = new LockedFile("/data/bbkcore/vcode/config");
        mImplFile = new LockedFile("/data/bbkcore/vcode/VCodeImpl.apk");
        if (!PackageUtil.checkBasicNetworkPermission(mContext)) {
            return;
        }
        if (!checkWritePermission()) {
            return;
        }
        // Scheduled checks run on this background thread rather than on the thread that calls
        // init.
        mThread = new HandlerThread("VCodeUpgradeThread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), this);
        IntentFilter mFilter = new IntentFilter();
        mReceiver = new ConnectivityReceiver();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered only after mHandler exists, because the receiver posts check
        // messages to it.
        context.registerReceiver(mReceiver, mFilter);
        LogUtil.i(TAG, "registerReceiver");
    }

    /**
     * Unregisters the receiver, drops pending checks and stops the thread. The locked files and
     * the cached permission result are kept.
     */
    public void deinit() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
    }

    /**
     * Common end of most upgrade paths: reportable codes go to the listener, the state returns to
     * STATE_NONE, and the config lock is released. NOT_EXECUTE leaves the state alone because it
     * is used when another run owns STATE_UPGRADING or when the caller resets the state itself.
     */
    private void onUpgradeFinish(final int code) {
        LogUtil.i(TAG, "notify status code = " + code);
        if (UpgradeCodes.isReportableCode(code)) {
            UpgradeFailNotifier.notifyFail(code);
        }
        if (code != UpgradeCodes.NOT_EXECUTE) {
            updateState(STATE_NONE);
        }
        mConfigFile.release();
    }

    /**
     * Skips the write and the log when the state is already the requested one.
     */
    private void updateState(int state) {
        if (mState.get() == state) {
            return;
        }
        LogUtil.i(TAG, "update state from " + mState + " to " + state);
        mState.set(state);
    }

    /**
     * Runs one check through these gates in order: upgrading allowed, permissions, claim the
     * state, lock the config file, and skip if the last check is recent. Only then does it ask the
     * server. Being synchronized, calls from the handler and from direct callers do not overlap up
     * to the request.
     */
    public synchronized void checkUpgrade() {
        if (!canUpgrade()) {
            return;
        }
        if (!PackageUtil.checkBasicNetworkPermission(mContext)) {
            onUpgradeFinish(UpgradeCodes.UPGRADE_PERMISSION_FAIL);
            return;
        }
        if (!checkWritePermission()) {
            onUpgradeFinish(UpgradeCodes.UPGRADE_PERMISSION_FAIL);
            return;
        }
        // getAndSet claims the run in one atomic step. If a run was already in progress, the value
        // stays STATE_UPGRADING for that run.
        if (mState.getAndSet(STATE_UPGRADING) != STATE_NONE) {
            onUpgradeFinish(UpgradeCodes.NOT_EXECUTE);
            return;
        }
        // Exclusive lock, creating the config file if needed. It guards the config across
        // processes for the whole run and is released in onUpgradeFinish.
        mConfigFile.open(false, true);
        if (null == mConfigFile.getLock()) {
            // Reset explicitly here because onUpgradeFinish does not reset the state for
            // NOT_EXECUTE.
            updateState(STATE_NONE);
            onUpgradeFinish(UpgradeCodes.NOT_EXECUTE);
            return;
        }
        mConfigInfo = readConfig();
        LogUtil.d(TAG, "config = " + (mConfigInfo == null ? null : mConfigInfo.toJsonString()));
        // A missing or unparsable config means a check is due.
        if ((mConfigInfo != null) && (!mConfigInfo.isCheckDue())) {
            LogUtil.d(TAG, "check upgrade not long ago, don't check again.");
            updateState(STATE_NONE);
            // A skipped check ends without any report, so the listener hears nothing for it.
            mConfigFile.release();
            return;
        }
        UpgradeRequest request = new UpgradeRequest(mContext, new UpgradeResponseParser(), new NetListener() {
            @Override
            public void onSuccess(Object raw) {
                final UpgradeInfo info = (UpgradeInfo) raw;
                handleUpgradeInfo(info);
            }

            public void handleUpgradeInfo(UpgradeInfo info) {
                mUpgradeInfo = info;
                // A null reply and stat 300 are both treated as a request failure; stat 301 is a
                // parse failure.
                if (info == null || info.stat == 300) {
                    LogUtil.i(TAG, "check upgrade server fail 300");
                    onUpgradeFinish(UpgradeCodes.UPGRADE_REQ_FAIL);
                    return;
                }

                if (info.stat == 301) {
                    LogUtil.i(TAG, "check upgrade server fail 301");
                    onUpgradeFinish(UpgradeCodes.UPGRADE_PARSE_FAIL);
                    return;
                }
                if (mConfigInfo == null) {
                    mConfigInfo = new TimeRecord();
                    mConfigInfo.lastCheckTime = System.currentTimeMillis();
                }
                // lastUpdateTime is stamped only after a reply that passed the checks above,
                // whether or not a new version follows.
                mConfigInfo.lastUpdateTime = System.currentTimeMillis();
                writeConfig();

                // Stat 200 means no newer package and is not reported; any other stat goes on to
                // the download.
                if (mUpgradeInfo.stat == 200) {
                    LogUtil.i(TAG, "check upgrade already latest ");
                    onUpgradeFinish(UpgradeCodes.UPGRADE_ALREADY_LATEST);
                } else {
                    downloadApk();
                }
            }

            @Override
            public void onFailed(int code) {
                LogUtil.i(TAG, "check upgrade fail " + code);
                onUpgradeFinish(UpgradeCodes.UPGRADE_REQ_FAIL);
            }
        });
        LogUtil.i(TAG, "check upgrade begin");
        // lastCheckTime is stamped and saved before the request is sent, so the time is kept even
        // when the request fails.
        if (mConfigInfo == null) {
            mConfigInfo = new TimeRecord();
        }
        mConfigInfo.lastCheckTime = System.currentTimeMillis();
        writeConfig();
        request.request();
    }

    /**
     * Returns the byte length of the download file for the URL, which is 0 when the file does not
     * exist.
     */
    private long getDownloadedSize(String downloadUrl) {
        if (downloadUrl == null) {
            return 0L;
        }
        File file = getDownloadTargetFile(downloadUrl);
        return file.length();
    }

    private String getDownloadTargetFilePath(String downloadUrl) {
        final File f = getDownloadTargetFile(downloadUrl);
        if (f == null) {
            return null;
        }
        return f.getPath();
    }

    /**
     * Maps a URL to a fixed file in the shared directory by its hash, so the same URL always finds
     * the same file. For example, a hashCode of -12345 gives vcode-12345.dlfull. Math.abs leaves
     * Integer.MIN_VALUE negative, so that one hash keeps its minus sign.
     */
    private File getDownloadTargetFile(String downloadUrl) {
        if (downloadUrl == null) {
            return null;
        }
        String name = "/data/bbkcore/vcode/vcode-" + String.valueOf(Math.abs(downloadUrl.hashCode())) + ".dlfull";
        final File file = new File(name);
        return file;
    }

    /**
     * Translates download codes into reported status codes. DOWNLOAD_IO_ERR (3) becomes 2,
     * DOWNLOAD_NET_FAIL (5) becomes 7, and any other code, such as DOWNLOAD_UNEXPECTED_ERR (6),
     * becomes NETWORK_DOWNLOAD_FAIL (8).
     */
    private void onDownloadFail(int code) {
        if (code == UpgradeCodes.DOWNLOAD_IO_ERR) {
            onUpgradeFinish(UpgradeCodes.NETWORK_DOWNLOAD_PROTOLERR);
        } else if (code == UpgradeCodes.DOWNLOAD_NET_FAIL) {
            onUpgradeFinish(UpgradeCodes.NETWORK_DOWNLOAD_NEED_FAIL);
        } else {
            onUpgradeFinish(UpgradeCodes.NETWORK_DOWNLOAD_FAIL);
        }
    }

    private void onDownloadSuccess(File fullPackageFile) {
        LogUtil.d(TAG, "onDownloadSuccess");
        // Defaults to install failure so that, if verify throws, the finally block still ends the
        // run with that code.
        int finishCode = UpgradeCodes.SYSTEM_INSTALL_FAIL;
        try {
            finishCode = verify(fullPackageFile);
            LogUtil.d(TAG, "verify code = " + finishCode);
            // Only an install failure deletes the package. On SYSTEM_DOWNLOAD_FILE_EXIST the file
            // is kept, so a later run can reuse it once its MD5 and size match.
            if (finishCode == UpgradeCodes.SYSTEM_INSTALL_FAIL) {
                fullPackageFile.delete();
            }
        } finally {
            onUpgradeFinish(finishCode);
        }
    }

    private void doDownloadApk() {
        LogUtil.d(TAG, "doDownloadApk");
        // Downloads only while on Wi-Fi and with upgrading allowed; otherwise it reports
        // DOWNLOAD_NET_FAIL, which becomes status 7.
        if (!canUpgrade() || !checkNetworkOk()) {
            onDownloadFail(UpgradeCodes.DOWNLOAD_NET_FAIL);
            return;
        }
        final DownloadListener listener = new DownloadListener() {
            private boolean canceled;

            @Override
            public void onResult(int code, String targetFile) {
                // Code 0 is treated as success, with targetFile naming the downloaded file; every
                // other code goes through onDownloadFail.
                if (code == 0) {
                    final File file = new File(targetFile);
                    onDownloadSuccess(file);
                    return;
                }
                onDownloadFail(code);
            }

            // Cancel the download once upgrading is disabled or Wi-Fi is lost
            @Override
            public void onProgress(long downloaded, long total) {
                // Overwritten on each progress report rather than latched, so it reflects only the
                // conditions at the latest report.
                canceled = !canUpgrade() || !checkNetworkOk();
            }

            @Override
            public boolean isCancelled() {
                return canceled;
            }
        };
        try {
            final Downloader downloader = new DownloaderBuilder(mContext, mUpgradeInfo.downloadUrl)
                    .setUpgradeInfo(mUpgradeInfo)
                    .setTargetPath(getDownloadTargetFilePath(mUpgradeInfo.downloadUrl))
                    .setListener(listener)
                    .build();
            LogUtil.i(TAG, "start download");
            // An UpgradeException from start keeps its own download code. Any other exception,
            // including one from building the downloader, reaches the outer catch as
            // DOWNLOAD_UNEXPECTED_ERR.
            try {
                downloader.start();
            } catch (UpgradeException e) {
                LogUtil.e(TAG, "download failed. ", e);
                onDownloadFail(e.getErrorCode());
            } finally {
                LogUtil.i(TAG, "download end");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "download unexpected error .", e);
            onDownloadFail(UpgradeCodes.DOWNLOAD_UNEXPECTED_ERR);
        }
    }

    private void downloadApk() {
        LogUtil.d(TAG, "downloadApk app vercode = " + mUpgradeInfo.versionCode + ", app vername = " + mUpgradeInfo.versionName
                + ", download url = " + mUpgradeInfo.downloadUrl);
        // A null URL gives no target file and is reported as a parse failure.
        File file = getDownloadTargetFile(mUpgradeInfo.downloadUrl);
        if (file == null) {
            onUpgradeFinish(UpgradeCodes.UPGRADE_PARSE_FAIL);
            return;
        }
        if (file.exists()) {
            LogUtil.d(TAG, "targetFile exist!");
            String md5 = Md5Utils.calculateMdFive(file);
            LogUtil.d(TAG, "md5 = " + md5);
            // An existing file is reused only when both its MD5 and its byte length match the
            // server's values; otherwise it is deleted and fetched again. For example, a
            // 5,000,000-byte file with the right MD5 but an apkSize of 5,000,100 is discarded.
            if ((mUpgradeInfo.apkMd5.equals(md5)) && (mUpgradeInfo.apkSize == getDownloadedSize(mUpgradeInfo.downloadUrl))) {
                onDownloadSuccess(file);
                return;
            } else {
                file.delete();
            }
        }
        doDownloadApk();
    }

    /**
     * Returns the status for a downloaded package: install failure if the signatures differ or the
     * copy fails. It returns SYSTEM_DOWNLOAD_FILE_EXIST if the implementation file stays locked
     * elsewhere, and success after copying the package into place and deleting the download.
     */
    private int verify(File downloadFile) {
        LogUtil.d(TAG, "verify");
        // The downloaded apk must be signed like the daemon service package
        String apkSignatureMd5 = PackageUtil.getApkSignatureMd5(mContext, downloadFile.getPath());
        String signatureMd5 = PackageUtil.getSignatureMd5(mContext, "com.vivo.daemonService");
        // A null installed signature counts as a mismatch, and the comparison ignores letter case.
        boolean signInconsistent = !(signatureMd5 != null && signatureMd5.equalsIgnoreCase(apkSignatureMd5));
        if (!signInconsistent) {
            mImplFile.open(false, true);
            int waitTimeInMs = 0;
            try {
                // Poll for the lock on the implementation apk every 2 seconds, for up to a minute
                while (mImplFile.getLock() == null) {
                    // The limit is checked before each wait, so waits start at 0, 2000, … 60000
                    // ms: 31 waits of 2 s, about 62 s in total. Retries pass false and skip the
                    // create step.
                    if (waitTimeInMs <= 60000) {
                        DelayUtil.delayMs(TAG, 2000);
                        waitTimeInMs += 2000;
                        mImplFile.open(false, false);
                    } else {
                        break;
                    }
                }
                if (mImplFile.getLock() == null) {
                    return UpgradeCodes.SYSTEM_DOWNLOAD_FILE_EXIST;
                }
                File dstFile = new File("/data/bbkcore/vcode/VCodeImpl.apk");
                // The copy runs while this process holds the exclusive lock on the implementation
                // file.
                if (FileUtil.copyFileByChannel(downloadFile, dstFile)) {
                    FileUtil.chmod777(dstFile);
                    downloadFile.delete();
                    return UpgradeCodes.SYSTEM_VERIFY_SUCCESS;
                } else {
                    return UpgradeCodes.SYSTEM_INSTALL_FAIL;
                }
            } finally {
                // The finally block runs on every return path of the try, so the lock is released
                // whether the copy succeeds, fails or is never reached.
                if (mImplFile.getLock() != null) {
                    mImplFile.release();
                }
            }
        }
        return UpgradeCodes.SYSTEM_INSTALL_FAIL;
    }

    private boolean checkNetworkOk() {
        // Only Wi-Fi counts as usable. Any other connection blocks or cancels downloads and
        // cancels scheduled checks.
        return NetworkUtils.isWifi(mContext);
    }

    /**
     * Tests once whether this process can write the shared directory and caches the answer. If the
     * directory is missing, creating it counts as writable. Otherwise a temp file named with the
     * current time is created and then removed in finally. An IOException counts as not writable.
     */
    private boolean checkWritePermission() {
        if (mWritePermission != -1) {
            return mWritePermission == PERMISSION_SYSTEM;
        }
        String tempTestFilePath = "/data/bbkcore/vcode/temp" + System.currentTimeMillis();
        File tempFile = new File(tempTestFilePath);
        File parentFile = tempFile.getParentFile();
        boolean writeable = false;
        try {
            if (!parentFile.exists()) {
                boolean created = parentFile.mkdirs();
                if (created) {
                    FileUtil.chmod777(parentFile);
                }
                writeable = created;
            } else {
                writeable = tempFile.createNewFile();
            }
        } catch (IOException e) {
            LogUtil.i(TAG, mContext.getPackageName() + " create file error " + e.getMessage());
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        if (writeable) {
            mWritePermission = PERMISSION_SYSTEM;
        } else {
            mWritePermission = PERMISSION_OTHER;
        }
        return writeable;
    }

    /**
     * Overwrites the config with the current record, but only while the lock and an open channel
     * are held.
     */
    private void writeConfig() {
        if ((mConfigFile.getLock() == null) || (mConfigFile.getChannel2() == null)) {
            return;
        }
        String text = mConfigInfo == null ? "" : mConfigInfo.toJsonString();
        final FileChannel channel = mConfigFile.getChannel2();
        if (channel == null || !channel.isOpen()) {
            return;
        }
        try {
            byte[] bufText = text.getBytes("UTF-8");
            final ByteBuffer buf = ByteBuffer.wrap(bufText);
            LogUtil.d(TAG, "buf position" + buf.position() + ", limit = " + buf.limit() + ", size = " + bufText.length);
            // read leaves the position after the old content, so it is moved back to 0. Truncating
            // to the new length drops leftover bytes from a longer earlier record: 80 old bytes
            // and 60 new bytes leave a 60-byte file. A null record leaves an empty file.
            channel.position(0);
            channel.truncate(bufText.length);
            channel.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the lock is not held, the file is missing or empty, or its contents are
     * not valid JSON. The caller treats null as meaning a check is due.
     */
    private TimeRecord readConfig() {
        if ((mConfigFile.getLock() == null) || (mConfigFile.getChannel2() == null)) {
            return null;
        }
        final File file = mConfigFile.getFile();
        if (!file.exists()) {
            return null;
        }
        final String jsonString = read(mConfigFile.getChannel2());
        TimeRecord config;
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            config = new TimeRecord(json);
        } catch (JSONException e) {
            config = null;
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Makes a single read of at most 1024 bytes from the current position, so only that much of
     * the config is seen. Returns null at end of file, when nothing was read, or on an
     * IOException.
     */
    private String read(FileChannel channel) {
        if (channel == null || !channel.isOpen()) {
            return null;
        }
        final ByteBuffer buf = ByteBuffer.allocate(1024);
        try {
            final int max = channel.read(buf);
            if (max > 0) {
                List<Byte> byteList = new ArrayList<>(max + 1);
                // flip switches the buffer from filling to draining, so only the bytes just read
                // are copied.
                buf.flip();
                while (buf.hasRemaining()) {
                    byteList.add(buf.get());
                }
                LogUtil.d(TAG, "read size = " + byteList.size());
                byte[] text = new byte[byteList.size()];
                for (int i = 0; i < byteList.size(); i++) {
                    text[i] = byteList.get(i);
                }
                return new String(text,"UTF-8");
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requires tracking to be enabled and FuseUtil not to report fused. It is checked again before
     * downloading and on each progress report.
     */
    private boolean canUpgrade() {
        if (!TrackerConfig.isTrackerEnabled()) {
            LogUtil.d(TAG, "can't upgrade tracker not enable");
            return false;
        }
        if (FuseUtil.isFused()) {
            LogUtil.d(TAG, "can't upgrade, is Fused!");
            return false;
        }
        return true;
    }

    /**
     * The class is static, so it reaches the manager through getInstance. It relies on init having
     * created mHandler before registering it.
     */
    private static class ConnectivityReceiver extends BroadcastReceiver {

        // On Wi-Fi, schedule an upgrade check at a random delay; otherwise cancel a pending one
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (UpgradeManager.getInstance().checkNetworkOk()) {
                    // nextInt gives a delay from 0 up to 1,199,999 ms.
                    int delay = new Random().nextInt(DELAY_CHECK_UPGRADE);
                    LogUtil.i(TAG, "schedule upgrade task in " + delay);
                    // Removing any pending check first keeps at most one scheduled, and each new
                    // Wi-Fi broadcast restarts the wait with a fresh delay.
                    if (UpgradeManager.getInstance().mHandler.hasMessages(MSG_CHECK_UPGRADE)) {
                        UpgradeManager.getInstance().mHandler.removeMessages(MSG_CHECK_UPGRADE);
                    }
                    UpgradeManager.getInstance().mHandler.sendEmptyMessageDelayed(MSG_CHECK_UPGRADE, delay);
                } else {
                    LogUtil.i(TAG, "cancel upgrade task");
                    if (UpgradeManager.getInstance().mHandler.hasMessages(MSG_CHECK_UPGRADE)) {
                        UpgradeManager.getInstance().mHandler.removeMessages(MSG_CHECK_UPGRADE);
                    }
                }
            }
        }
    }
}
