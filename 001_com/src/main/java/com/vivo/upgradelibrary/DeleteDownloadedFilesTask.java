/*
 * Deletes the files left by a download for the helper's package, as a Runnable. It builds a path
 * prefix from the download directory plus the package name, then appends each suffix to that
 * prefix and passes the result to the file deleter.
 */
package com.vivo.upgradelibrary;

import android.text.TextUtils;

import com.vivo.upgradelibrary.utils.FileHelperUtils;

final class DeleteDownloadedFilesTask
  implements Runnable
{
  final UpgrageModleHelper helper;

  DeleteDownloadedFilesTask(UpgrageModleHelper paramUpgrageModleHelper)
  {
    this.helper = paramUpgrageModleHelper;
  }

  public final void run()
  {
    String filePath = UpgradeModleBuilder.sDownloadPath + this.helper.mPackageInfo.packageName;
    deleteDownloadFiles(filePath, new String[] { ".apk", ".patch" });
    String patchResultFilePath = UpgradeModleBuilder.sDownloadPath + this.helper.mPackageInfo.packageName;
    if ((!TextUtils.isEmpty(patchResultFilePath)) && (!patchResultFilePath.equals(filePath)))
      deleteDownloadFiles(patchResultFilePath, new String[] { ".apk", ".patch" });
  }

  /**
   * A null or empty prefix returns at once. Otherwise each suffix gives one full path in order:
   * prefix P with ".apk" and ".patch" deletes P.apk, then P.patch.
   */
  private static void deleteDownloadFiles(String filePrefix, String[] filePostfixes)
  {
    if (TextUtils.isEmpty(filePrefix)) {
      return;
    }

    for (int i = 0; i < filePostfixes.length; i++) {
      FileHelperUtils.deleteFile(filePrefix + filePostfixes[i]);
    }
  }
}
