/*
 * Holds the APK path, md5 and context for one downloaded update and offers three ways to install
 * it. installNow starts a normal install at once. doInstall(true) spawns InstallRunnable on a new
 * thread, and doInstall(false), which installOnAppExit uses, only records static flags in
 * UpgradeModeNormal for a later install.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpgradeModeNormal;
import com.vivo.upgradelibrary.utils.PackageUtils2;

public final class InstallToolsImpl implements InstallTools {
    boolean installing;
    Context context;
    String apkPath;
    Handler handler;
    String md5;
    
    public InstallToolsImpl(Context ctx, String apkPath, String md5) {
        this.apkPath = apkPath;
        this.context = ctx;
        this.md5 = md5;
        // Bound to the main looper so that callbacks InstallRunnable posts from its worker thread
        // run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final boolean installNow() {
        LogPrinter.print("InstallToolsImp", "install now");
        // This returns true as soon as installApk is called and does not check its outcome. Only
        // an empty or null path gives false.
        if (!TextUtils.isEmpty(apkPath)) {
            PackageUtils2.installApk(context, apkPath);
            return true;
        }

        return false;
    }

    @Override
    public final void installOnAppExit() {
        LogPrinter.print("InstallToolsImp", "install on app exit");
        doInstall(false);
    }

    public final void doInstall(boolean isGoBackground) {
        if (TextUtils.isEmpty(apkPath)) {
            LogPrinter.print("InstallToolsImp", "empty apk path");
            return;
        }

        // true runs the silent install now in the background. false defers it by setting the
        // static sNeedInstall and sInstallPath fields in UpgradeModeNormal.
        if (isGoBackground) {
            new Thread(new InstallRunnable(this)).start();
        } else {
            UpgradeModeNormal.sNeedInstall = true;
            UpgradeModeNormal.sInstallPath = apkPath;
        }
    }
}
