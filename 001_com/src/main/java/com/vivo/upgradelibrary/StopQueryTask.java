/*
 * Runnable that tears down an ongoing query. It stops all query network threads and, when a mode
 * object is set, tells both the dialog and that mode to stop. It then closes the activity dialog,
 * cancels silent download, and drops the exit callback, query listener and multi-window callback
 * held by the helper.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.QueryNetThreadFactory;
import com.vivo.upgradelibrary.upmode.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.UpgradeModeSlientDownloadNotifySetup;

final class StopQueryTask
  implements Runnable
{
  final UpgrageModleHelper helper;

  StopQueryTask(UpgrageModleHelper paramUpgrageModleHelper)
  {
    this.helper = paramUpgrageModleHelper;
  }

  public final void run()
  {
    LogPrinter.print("UpgrageModleHelper", "doStopQuery main thread");
    QueryNetThreadFactory.getInstance().stopAllThreads();
    if (this.helper.mUpgradeModeBase != null) {
      VivoUpgradeActivityDialog.setStopQuery();
      this.helper.mUpgradeModeBase.stopQuery();
    }
    VivoUpgradeActivityDialog.finishActivity();
    UpgradeModeSlientDownloadNotifySetup.cancelSilentDownload();
    this.helper.mExitApplicationCallback = null;
    UpgrageModleHelper.clearQueryListener(this.helper);
    UpgrageModleHelper.clearMultiWindowCallback(this.helper);
  }
}
