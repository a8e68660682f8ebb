package com.vivo.upgrade.library;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.callback.OnInstallListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a downloaded apk: through the system installer screen, or silently through a
 * PackageInstaller session. Success means the installer was started or the session committed;
 * the system's later answer is not awaited. The installed version code is saved first, so that
 * the next check can tell that the new version came in (VivoUpgradeManager.tryReportUpgrade).
 */
final class InstallTask implements Runnable {
  private static final String TAG = "VivoUpgradeManager";
  /** Authority of the FileProvider that hands the apk to the installer: package name + this. */
  static final String AUTHORITY_SUFFIX = ".upgrade.fileprovider";

  private final VivoUpgradeManager manager;
  private final String packageName;
  private final boolean silentInstall;
  private final OnInstallListener listener;
  private final String apkPath;

  InstallTask(VivoUpgradeManager manager, String packageName, boolean silentInstall,
              OnInstallListener listener, String apkPath) {
    this.manager = manager;
    this.packageName = packageName;
    this.silentInstall = silentInstall;
    this.listener = listener;
    this.apkPath = apkPath;
  }

  @Override
  public void run() {
    Context context = manager.context;
    boolean success = false;
    File apk = apkPath == null ? null : new File(apkPath);
    if (apk == null || !apk.isFile()) {
      Logger.error(TAG, "no apk to install:", apkPath);
      manager.notifyInstallResult(listener, packageName, false);
      return;
    }
    try {
      PackageInfo installed = context.getPackageManager().getPackageInfo(packageName, 0);
      manager.saveVersionCode(packageName, installed.versionCode);
    } catch (Exception e) {
      Logger.info(TAG, packageName, "not installed yet");
    }
    try {
      success = silentInstall ? installSilent(context, apk) : installByUser(context, apk);
    } catch (Exception e) {
      Logger.error(TAG, "install failed.", e.getMessage());
    }
    manager.notifyInstallResult(listener, packageName, success);
  }

  private static boolean installByUser(Context context, File apk) {
    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, apk);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.startActivity(intent);
    return true;
  }

  private static boolean installSilent(Context context, File apk) throws Exception {
    PackageInstaller installer = context.getPackageManager().getPackageInstaller();
    PackageInstaller.SessionParams params =
            new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
    int sessionId = installer.createSession(params);
    PackageInstaller.Session session = installer.openSession(sessionId);
    try {
      InputStream in = new FileInputStream(apk);
      OutputStream out;
      try {
        out = session.openWrite("upgrade.apk", 0, apk.length());
      } catch (Exception e) {
        in.close();
        throw e;
      }
      try {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
          out.write(buffer, 0, len);
        }
        session.fsync(out);
      } finally {
        in.close();
        out.close();
      }
      PendingIntent pending = PendingIntent.getBroadcast(context, sessionId,
              new Intent("com.vivo.upgrade.library.INSTALL_RESULT").setPackage(context.getPackageName()),
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      session.commit(pending.getIntentSender());
      return true;
    } catch (Exception e) {
      session.abandon();
      throw e;
    } finally {
      session.close();
    }
  }
}
