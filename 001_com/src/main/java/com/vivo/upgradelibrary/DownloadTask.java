/*
 * Runnable that starts an update download for the given update info through the shared helper. It
 * first checks that the helper is initialized and the static context is set, then that the info is
 * non-null, logging and returning if either check fails. Only then does it store the callbacks on
 * the helper and hand off to startUpdate.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

final class DownloadTask
  implements Runnable
{
  final UpgrageModleHelper helper;
  final AppUpdateInfo info;
  final UpgrageModleHelper.OnExitApplicationCallback exitCallback;
  final UpgrageModleHelper.OnUpgradeButtonOnClickListener buttonListener;

  DownloadTask(UpgrageModleHelper paramUpgrageModleHelper, AppUpdateInfo paramAppUpdateInfo, UpgrageModleHelper.OnExitApplicationCallback paramExitApplicationCallback, UpgrageModleHelper.OnUpgradeButtonOnClickListener paramOnUpgradeButtonOnClickListener)
  {
    this.helper = paramUpgrageModleHelper; this.info = paramAppUpdateInfo; this.exitCallback = paramExitApplicationCallback; this.buttonListener = paramOnUpgradeButtonOnClickListener;
  }

  public final void run()
  {
    LogPrinter.print("UpgrageModleHelper", "doDownloadProgress main thread");
    if ((!this.helper.mInitialized) || (UpgrageModleHelper.sContext == null)) {
      LogPrinter.print("UpgrageModleHelper", "doDownloadProgress", new Object[] { "can not download before init" });

      return; }
    if (this.info == null) {
      LogPrinter.print("UpgrageModleHelper", "params updateInfo is null", new Object[] { "return directly" });

      return;
    }

    // A null exit callback keeps whatever callback the helper already holds. The button listener
    // below is always overwritten, even with null.
    if (this.exitCallback != null) {
      this.helper.mExitApplicationCallback = this.exitCallback;
    }
    this.helper.mUpgradeButtonOnClickListener = this.buttonListener;
    UpgrageModleHelper.startUpdate(this.helper, this.info);
  }
}
