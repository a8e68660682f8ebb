/*
 * Runnable that installs an APK from a path without user interaction. A static flag on the helper
 * guards it, so a task arriving while another install runs logs and returns instead of starting a
 * second one.
 */
package com.vivo.upgradelibrary;

import android.os.Build;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.PackageUtils2;
import com.vivo.upgradelibrary.utils.SilentInstaller;

final class InstallTask
  implements Runnable
{
  final UpgrageModleHelper helper;
  final String apkPath;

  InstallTask(UpgrageModleHelper paramUpgrageModleHelper, String paramString)
  {
    this.helper = paramUpgrageModleHelper; this.apkPath = paramString;
  }

  public final void run() {
    String result = null;
    if (UpgrageModleHelper.sIsInstalling) {
      LogPrinter.print("UpgrageModleHelper", "already installing, abort this trying");
      return;
    }

    UpgrageModleHelper.sIsInstalling = true;

    try
    {
      // API level 28 and above use SilentInstaller with the app's own package name, while older
      // levels use PackageUtils2. Either result is logged as a string.
      if (Build.VERSION.SDK_INT >= 28)
        result = String.valueOf(SilentInstaller.installApk(UpgrageModleHelper.sContext, this.apkPath, UpgrageModleHelper.sContext.getPackageName()));
      else {
        result = PackageUtils2.installSilently(UpgrageModleHelper.sContext, this.apkPath);
      }
      LogPrinter.print("UpgrageModleHelper", new Object[] { "installing result: ", result });
    }
    catch (Throwable e)
    {
      LogPrinter.print("UpgrageModleHelper", new Object[] { "installing error: ", e.getMessage() });
    } finally {
      UpgrageModleHelper.sIsInstalling = false;
    }
  }
}
