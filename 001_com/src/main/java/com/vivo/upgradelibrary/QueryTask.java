/*
 * Runnable that starts an upgrade query once the helper is initialized and the static context is
 * set; otherwise it only logs. The steps run in a fixed order: dialog state is reset first, then a
 * non-null exit callback replaces the stored one, the configure is applied to the helper, and only
 * then does doQueryProgressWork run with the query listener.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.log.LogPrinter;

final class QueryTask
  implements Runnable
{
  final UpgrageModleHelper helper;
  final UpgrageModleHelper.OnExitApplicationCallback exitCallback;
  final UpgradeConfigure configure;
  final UpgrageModleHelper.OnUpgradeQueryListener queryListener;

  QueryTask(UpgrageModleHelper paramUpgrageModleHelper, UpgrageModleHelper.OnExitApplicationCallback paramExitApplicationCallback, UpgradeConfigure paramUpgradeConfigure, UpgrageModleHelper.OnUpgradeQueryListener paramOnUpgradeQueryListener)
  {
    this.helper = paramUpgrageModleHelper; this.exitCallback = paramExitApplicationCallback; this.configure = paramUpgradeConfigure; this.queryListener = paramOnUpgradeQueryListener;
  }

  public final void run()
  {
    if ((this.helper.mInitialized) && (UpgrageModleHelper.sContext != null)) {
      LogPrinter.print("UpgrageModleHelper", "doQueryProgress main thread");
      UpgrageModleHelper.resetDialogState();
      // A null callback leaves the previously stored one in place.
      if (this.exitCallback != null) {
        this.helper.mExitApplicationCallback = this.exitCallback;
      }
      UpgrageModleHelper.applyConfigure(this.helper, this.configure);
      UpgrageModleHelper.doQueryProgressWork(this.helper, this.queryListener); return;
    }
    LogPrinter.print("UpgrageModleHelper", "doQueryProgress", new Object[] { "can not Query before init" });
  }
}
