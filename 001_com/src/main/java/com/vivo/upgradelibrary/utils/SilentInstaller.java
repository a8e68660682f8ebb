/*
 * Installs an APK through a PackageInstaller session and blocks the calling thread until a result
 * broadcast arrives or 20 minutes pass. installFile copies the file into a new session, then
 * registers a holder keyed by package name and a random token with one shared SilentReceiver. It
 * commits the session with a PendingIntent that carries the token back, and the receiver matches
 * the broadcast, fills in the result and releases the latch. Receiver state is touched only under
 * the static lock, and the receiver is unregistered once nothing is pending.
 */
package com.vivo.upgradelibrary.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.report.ReportParams2;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SilentInstaller {
    /**
     * Intent extra that carries the per-install UUID token from commit to the result broadcast, so
     * concurrent installs of the same package can be told apart.
     */
    private static final String EXTRA_INSTALL_TOKEN = "com.vivo.upgradelibrary.extra.INSTALL_TOKEN";
    /**
     * Created and registered by the first install that reaches commit, then unregistered and set
     * to null when the pending count drops to zero. It is read and changed only while holding
     * lock.
     */
    private static SilentReceiver receiver;
    private static final Object lock = new Object();

    private static final class SilentReceiver extends BroadcastReceiver {
        /**
         * Maps each package name to an inner map of token to InstallResultHolder. The maps are not
         * synchronized, so every access depends on SilentInstaller.lock.
         */
        private HashMap pendingCallbacks = new HashMap();

        private SilentReceiver() {
        }

        /**
         * Creates the inner map for a package's first pending install. A repeated token replaces
         * the earlier holder.
         */
        final void register(String packageName, String token, InstallResultHolder holder) {
            HashMap holders = (HashMap) this.pendingCallbacks.get(packageName);
            if (holders == null) {
                holders = new HashMap();
                holders.put(token, holder);
                this.pendingCallbacks.put(packageName, holders);
                return;
            }
            holders.put(token, holder);
        }

        /**
         * Removes the package entry once its inner map is empty, so countPending sees only live
         * installs. An unknown package or token is ignored.
         */
        final void unregister(String packageName, String token) {
            HashMap holders = (HashMap) this.pendingCallbacks.get(packageName);
            if (holders != null) {
                holders.remove(token);
                if (holders.isEmpty()) {
                    this.pendingCallbacks.remove(packageName);
                }
            }
        }

        /**
         * Sums the inner map sizes across packages: two installs of one package plus one of
         * another gives 3.
         */
        final int countPending() {
            if (this.pendingCallbacks.isEmpty()) {
                return 0;
            }
            int count = 0;
            Iterator iterator = this.pendingCallbacks.values().iterator();
            while (true) {
                int count2 = count;
                if (iterator.hasNext()) {
                    HashMap holders = (HashMap) iterator.next();
                    if (!(holders == null || holders.isEmpty())) {
                        count2 += holders.size();
                    }
                    count = count2;
                } else {
                    return count2;
                }
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            synchronized (SilentInstaller.lock) {
                String packageName = intent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
                String token = intent.getStringExtra(EXTRA_INSTALL_TOKEN);
                VLog.d("PackageInstallManager", "packageName SilentReceiver " + toString());
                HashMap holders = (HashMap) this.pendingCallbacks.get(packageName);
                if (token != null && !(holders == null || holders.isEmpty())) {
                    InstallResultHolder installResultHolder = (InstallResultHolder) holders.get(token);
                    if (installResultHolder != null) {
                        installResultHolder.result.packageName = packageName;
                        // When the status extra is absent it defaults to 1,
                        // PackageInstaller.STATUS_FAILURE, so such a broadcast counts as a
                        // failure. Only 0, STATUS_SUCCESS, becomes success in resultCode.
                        installResultHolder.result.stateCode = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
                        installResultHolder.result.extraMessage = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
                        VLog.d("PackageInstallManager", "packageName SilentReceiver " + installResultHolder.result.toString());
                        // Releases the thread waiting in installFile, which then reads this result
                        // object.
                        installResultHolder.latch.countDown();
                    }
                }
            }
        }
    }

    /**
     * Pairs the result object shared with the waiting thread and a one-count latch that the
     * receiver opens.
     */
    static final class InstallResultHolder {
        InstallResult result;
        CountDownLatch latch;

        public InstallResultHolder(InstallResult result2, CountDownLatch latch2) {
            this.result = result2;
            this.latch = latch2;
        }

        static final class InstallResult {
            String extraMessage;
            String packageName;
            /**
             * Stays -1 until a broadcast fills it in, so a timed-out wait reports failure.
             */
            int stateCode = -1;

            InstallResult() {
            }

            /**
             * Only status 0 maps to 1; every other status, including the initial -1, maps to -1.
             */
            final int resultCode() {
                switch (this.stateCode) {
                    case 0:
                        return 1;
                    default:
                        return -1;
                }
            }

            @Override
            public final String toString() {
                return "packageName = " + this.packageName + " stateCode = " + this.stateCode + " extraMessage = " + this.extraMessage;
            }
        }
    }

    /**
     * Returns -3 for an empty path or a file that is missing, empty or not a regular file.
     * Otherwise the result comes from installFile.
     */
    public static int installApk(Context context, String filePath, String packageName) {
        if (TextUtils.isEmpty(filePath)) {
            return -3;
        }
        LogPrinter.print("PackageInstallManager", "filePath", filePath);
        File file = new File(filePath);
        if (file.length() <= 0 || !file.exists() || !file.isFile()) {
            return -3;
        }
        return installFile(context, file, packageName);
    }

    private static int installFile(Context context, File file, String packageName) {
        // Mode 1 is SessionParams.MODE_FULL_INSTALL, so the session must receive the whole APK.
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        InstallResultHolder.InstallResult installResult = new InstallResultHolder.InstallResult();
        // The random token ties this call's holder to its own result broadcast, even when another
        // install of the same package is pending.
        String token = UUID.randomUUID().toString();
        PackageInstaller.Session session = null;
        // Stays false when copying the APK into the session fails
        boolean written = false;
        try {
            int sessionId = packageInstaller.createSession(params);
            VLog.d("PackageInstallManager", "sessionId is : " + sessionId);
            // 64 KiB copy buffer.
            byte[] buffer = new byte[65536];
            session = packageInstaller.openSession(sessionId);
            InputStream apkInputStream = new FileInputStream(file);
            OutputStream out;
            try {
                // The write is sized to the file length. If opening it fails, the input stream is
                // closed here before rethrowing, because the finally block below has not been
                // entered yet.
                out = session.openWrite("PackageInstaller", 0, file.length());
            } catch (Exception e) {
                apkInputStream.close();
                throw e;
            }
            try {
                while (true) {
                    int read = apkInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                // fsync flushes the copied bytes into the session before commit, and written
                // becomes true only after it succeeds.
                session.fsync(out);
                written = true;
            } catch (IOException e) {
                LogPrinter.print("PackageInstallManager", "doPackageStage ioException : " + e.getMessage(), e);
            } finally {
                apkInputStream.close();
                out.close();
            }
            if (written) {
                CountDownLatch latch = new CountDownLatch(1);
                InstallResultHolder holder = new InstallResultHolder(installResult, latch);
                // The receiver is created lazily and the holder is registered before commit, so a
                // result that arrives right after commit finds its holder.
                synchronized (lock) {
                    if (receiver == null) {
                        receiver = new SilentReceiver();
                        context.registerReceiver(receiver, new IntentFilter("com.vivo.packageinstaller.ACTION_INSTALL"));
                    }
                    receiver.register(packageName, token, holder);
                    VLog.d("PackageInstallManager", "silent install num " + receiver.countPending());
                }
                VLog.d("PackageInstallManager", "doPackageStage start session commit");
                Intent resultIntent = new Intent("com.vivo.packageinstaller.ACTION_INSTALL");
                // Restricts the result broadcast to this app.
                resultIntent.setPackage(context.getPackageName());
                resultIntent.putExtra(EXTRA_INSTALL_TOKEN, token);
                // The session id is the request code, and 134217728 is
                // PendingIntent.FLAG_UPDATE_CURRENT, so each session gets its own PendingIntent
                // carrying its current token.
                session.commit(PendingIntent.getBroadcast(context, sessionId, resultIntent, 134217728).getIntentSender());
                // Waits for the install result broadcast
                latch.await(20, TimeUnit.MINUTES);
            }
        } catch (Exception se) {
            // Any exception while creating, writing or committing the session closes the session,
            // removes this install's holder and returns -200.
            LogPrinter.print("PackageInstallManager", "doPackageStage Exception : " + se.getMessage(), se);
            if (session != null) {
                session.close();
            }
            synchronized (lock) {
                if (!(receiver == null)) {
                    receiver.unregister(packageName, token);
                    int remain2 = receiver.countPending();
                    // This was the last pending install, so the receiver is unregistered and
                    // cleared and the next install registers a fresh one. Unregister errors are
                    // only logged.
                    if (remain2 == 0) {
                        VLog.d("PackageInstallManager", "silent install all is ok");
                        try {
                            context.unregisterReceiver(receiver);
                        } catch (Exception e3) {
                            VLog.e("PackageInstallManager", e3.getMessage());
                        }
                        receiver = null;
                    } else {
                        VLog.d("PackageInstallManager", "silent install remain " + remain2);
                    }
                }
            }
            return -200;
        } catch (Throwable th) {
            if (session != null) {
                session.close();
            }
            synchronized (lock) {
                if (!(receiver == null)) {
                    receiver.unregister(packageName, token);
                    int remain3 = receiver.countPending();
                    if (remain3 == 0) {
                        VLog.d("PackageInstallManager", "silent install all is ok");
                        try {
                            context.unregisterReceiver(receiver);
                        } catch (Exception e4) {
                            VLog.e("PackageInstallManager", e4.getMessage());
                        }
                        receiver = null;
                    } else {
                        VLog.d("PackageInstallManager", "silent install remain " + remain3);
                    }
                }
            }
            throw th;
        }
        // Normal path: the session is closed and the holder removed, whether the wait ended with a
        // broadcast or a timeout.
        if (session != null) {
            session.close();
        }
        synchronized (lock) {
            if (!(receiver == null)) {
                receiver.unregister(packageName, token);
                int remain = receiver.countPending();
                if (remain == 0) {
                    VLog.d("PackageInstallManager", "silent install all is ok");
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (Exception e2) {
                        VLog.e("PackageInstallManager", e2.getMessage());
                    }
                    receiver = null;
                } else {
                    VLog.d("PackageInstallManager", "silent install remain " + remain);
                }
            }
        }
        // written is false only when the copy failed; that case returns -200, the same code as an
        // exception.
        if (!written) {
            return -200;
        }
        // Any non-success, including a timeout with stateCode still -1, is reported with origin
        // 107, the status as failure type and the status message as reason, sent after a 30000 ms
        // delay.
        if (installResult.resultCode() != 1) {
            UpgrageModleHelper.getInstance().getReportImpl().reportWithDelay(context, new ReportParams2.ReportParamsBuilder().setOrigin(107).fromUpdateInfo(UpgrageModleHelper.getInstance().getAppUpdateInfo()).setFailedType(String.valueOf(installResult.stateCode)).setReason(installResult.extraMessage).build(), 30000L);
        }
        // 1 on success, -1 otherwise.
        return installResult.resultCode();
    }
}
