/*
 * Runs a silent APK install on a worker thread started by InstallToolsImpl.doInstall, reading the
 * path, md5, context and handler from its owner. It uses the owner's installing flag to refuse
 * overlapping runs, and it posts any configured InstallOptimal hook to the main thread.
 */
package com.vivo.upgradelibrary.upmode;

import android.os.Build;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.PackageUtils2;
import com.vivo.upgradelibrary.utils.SilentInstaller;

final class InstallRunnable implements Runnable {
    final InstallToolsImpl owner;

    InstallRunnable(InstallToolsImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The flag is cleared in finally, so a thrown error does not block later attempts.
        if (owner.installing) {
            LogPrinter.print("InstallToolsImp", "already installing, abort this trying");
            return;
        }

        owner.installing = true;
        InstallOptimal installOptimal = UpgrageModleHelper.getInstance().getInstallOptimal();
        if (installOptimal != null) {
            // This is posted before the install call starts, so the hook's timing on the main
            // thread does not wait for the install result.
            owner.handler.post(new OptimalCallback(this, installOptimal));
        }

        try {
            Object result;
            // From API 28 on, SilentInstaller is used and also receives the md5. Older releases go
            // through PackageUtils2 with the path only.
            if (Build.VERSION.SDK_INT >= 28) {
                result = SilentInstaller.installApk(owner.context, owner.apkPath, owner.md5);
            } else {
                result = PackageUtils2.installSilently(owner.context, owner.apkPath);
            }

            LogPrinter.print("InstallToolsImp", "installing result: ", result);
        } catch (Throwable t) {
            LogPrinter.print("InstallToolsImp", "installing error: ", t.getMessage());
        } finally {
            owner.installing = false;
        }
    }
}
