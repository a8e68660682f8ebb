/*
 * Runnable that applies the given configure to the helper and then runs doUpdateProgressWork with
 * the exit callback. Unlike the query and download tasks, it checks neither initialization nor the
 * context first.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.log.LogPrinter;

final class UpdateProgressTask
  implements Runnable
{
  final UpgrageModleHelper helper;
  final UpgradeConfigure configure;
  final UpgrageModleHelper.OnExitApplicationCallback exitCallback;

  UpdateProgressTask(UpgrageModleHelper paramUpgrageModleHelper, UpgradeConfigure paramUpgradeConfigure, UpgrageModleHelper.OnExitApplicationCallback paramExitApplicationCallback)
  {
    this.helper = paramUpgrageModleHelper; this.configure = paramUpgradeConfigure; this.exitCallback = paramExitApplicationCallback;
  }

  public final void run()
  {
    LogPrinter.print("UpgrageModleHelper", "doUpdateProgress main thread");
    UpgrageModleHelper.applyConfigure(this.helper, this.configure);
    UpgrageModleHelper.doUpdateProgressWork(this.helper, this.exitCallback);
  }
}
