/*
 * Verifies downloaded upgrade files on a background AsyncTask thread and passes a String result to
 * an Md5Listener on the main thread. The mode fixed in the constructor picks the check. MD5_ONLY
 * returns the MD5 of one file. ALL returns a long hash of a file as a decimal string. PATCH either
 * confirms a complete apk or rebuilds it from a verified patch, and returns the apk path or null.
 * Callers construct the task, call setListener, then call executeTask. The patch work runs under a
 * static lock, so concurrent tasks never rebuild files at the same time.
 */
package com.vivo.upgradelibrary.upmode;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.appstore.download.BspatchApk;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.Md5Utils2;

import java.io.File;
import java.util.Arrays;

public final class Md5Task extends AsyncTask {

  public Md5Task(int mode) {
    this.mode = mode;
  }

  /**
   * Static, so the lock is shared by every Md5Task instance in the process.
   */
  private static Object lock = new Object();

  // Modes accepted by the constructor.
  public static final class CheckMode {
    public static final int MD5_ONLY = 1, ALL = 2, PATCH = 3;
    private final static int[] modes = new int[]{MD5_ONLY, ALL, PATCH};

    public static int[] values() {
      // Returns a copy, so callers cannot change the internal mode table.
      return modes.clone();
    }
  }

  public final void setListener(Md5Listener onMd5Listener) {
    this.listener = onMd5Listener;
  }

  public final AsyncTask executeTask(String... params) {
    // From SDK 14 on, the task runs explicitly on THREAD_POOL_EXECUTOR, so it can run in parallel
    // instead of queuing on the default serial executor.
    if (Build.VERSION.SDK_INT < 14) {
      return execute(params);
    } else {
      return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
  }

  /**
   * Also usable synchronously. For PATCH, params are: [0] the .apk or .patch path, [1] the
   * expected apk MD5, [2] the expected patch hash (empty selects full-package checking), and [3]
   * the value passed as applyPatch's first argument.
   */
  public final String verify(String... params) {
    switch (mode) {
      case CheckMode.MD5_ONLY:
        // Needs at least one element; an empty array throws here.
        return computeMd5(params[0]);

      case CheckMode.PATCH:
        return strongCheckMd5(params);

      case CheckMode.ALL:
        return computeFileMd5Hash(params);

      default:
        return null;
    }
  }

  @Override
  public final Object doInBackground(Object[] params) {
    // The cast holds because executeTask passes its String varargs array straight through to
    // execute.
    return verify((String[]) params);
  }

  @Override
  protected final void onPostExecute(Object o) {
    // Runs on the main thread; a null result is passed to the listener as-is.
    final String result = (String) o;
    Logger.log("Md5Task", "Md5Task result is:", result, "mOnMd5TaskListener:" + listener);
    if (listener != null) {
      listener.onMd5Result(result);
    }
  }

  @SuppressWarnings("static-access")
  private static String strongCheckMd5(String... objs) {
    Logger.log("Md5Task", "strongCheckMd5:", Arrays.toString(objs));
    if (objs == null || objs.length < 4) {
      // 参数非法;
      return null;
    }

    boolean result = TextUtils.isEmpty(objs[2]) ? handleAllMode(objs) : handlePatchMode(objs);
    // For example, a successful check of "/d/app.patch" returns "/d/app.apk", "/d/app.apk" comes
    // back unchanged, and any failure returns null.
    return result ? objs[0].contains(".patch") ? objs[0].replace(".patch", ".apk") : objs[0] : null;
  }

  private static boolean handleAllMode(String... objs) {
    Logger.log("Md5Task", "handleAllMode:", Arrays.toString(objs));
    // In full-package mode, a .patch path in objs[0] always fails, because checkFileMd5 accepts
    // only .apk paths.
    return objs != null && objs.length >= 2 && !TextUtils.isEmpty(objs[0])
        && !TextUtils.isEmpty(objs[1]) ? checkFileMd5(objs[0], objs[1]) : false;
  }

  private static boolean handlePatchMode(String... objs) {
    Logger.log("Md5Task", "handlePatchMode:", Arrays.toString(objs));
    if (objs == null || objs.length < 4) {
      return false;
    }

    // Rejects the call if any of the four or more entries is null or empty.
    for (String tem : objs) {
      if (TextUtils.isEmpty(tem)) {
        return false;
      }
    }

    String patchFileName = null;
    String apkFileName = null;
    // The sibling name comes from swapping the extension, e.g. "x.apk" becomes "x.patch" and the
    // reverse.
    if (objs[0].endsWith(".apk")) {
      patchFileName = objs[0].replace(".apk", ".patch");
      apkFileName = objs[0];
    } else if (objs[0].endsWith(".patch")) {
      patchFileName = objs[0];
      apkFileName = objs[0].replace(".patch", ".apk");
    }

    Logger.log("Md5Task", "handlePatchMode", "apkFileName:", apkFileName, "patchFileName:",
        patchFileName);
    synchronized (lock) {
      // 判断待升级全量包是否已经完整
      if (FileHelperUtils.isLocalFileExists(apkFileName) && checkFileMd5(apkFileName, objs[1])) {
        Logger.log("Md5Task", "handlePatchMode", "all mode file is right, return");
        return true;
      }

      if (!FileHelperUtils.isLocalFileExists(patchFileName)) {
        Logger.log("Md5Task", "handlePatchMode", "patch file", patchFileName, "not exists");
        return false;
      }

      Logger.log("Md5Task", "handlePatchMode", "patch file", patchFileName, "exists");

      String md5Hash = objs[2];
      // The patch is compared against the decimal long string from computeFileMd5Hash, not against
      // Md5Utils2.getFileMd5 as the apk is, so objs[2] must be in that decimal form.
      String md5HashRight = computeFileMd5Hash(patchFileName);
      Logger.log("Md5Task", "compareFileMd5Hash", "md5Hash:", md5HashRight, "path:",
          patchFileName, "md5Hash:", md5Hash);
      // 判断本地patch升级包是否完整
      if (TextUtils.isEmpty(md5HashRight) || !md5HashRight.equalsIgnoreCase(md5Hash)) {
        Logger.log("Md5Task", "handlePatchMode", "patch file wrong");
        // A patch that does not match is deleted, so it is not applied on a later call.
        FileHelperUtils.deleteFile(patchFileName);
        return false;
      } else {
        Logger.log("Md5Task", "handlePatchMode",
            "patch file md5hash is right, combine all mode file");
        BspatchApk bspatchApk = new BspatchApk();
        bspatchApk.applyPatch(objs[3], patchFileName, apkFileName);
        // The patch is deleted after applying whatever happens; success then depends only on the
        // rebuilt apk matching objs[1].
        FileHelperUtils.deleteFile(patchFileName);
        return checkFileMd5(apkFileName, objs[1]);
      }
    }
  }

  private static boolean checkFileMd5(String path, String md5) {
    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5)) {
      return false;
    }

    // Only paths ending in ".apk" are checked; the comparison below ignores case.
    if (!path.endsWith(".apk")) {
      // 文件后缀非法;
      return false;
    }

    String md5Right = computeMd5(path);
    Logger.log("Md5Task", "compareFileMd5", "md5Right:", md5Right, "path:", path, "md5:", md5);
    if (TextUtils.isEmpty(md5Right)) {
      return false;
    }

    return md5Right.equalsIgnoreCase(md5);
  }

  private static String computeMd5(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    Logger.log("Md5Task", "getMd5", "path:", path);
    return Md5Utils2.getFileMd5(path);
  }

  private static String computeFileMd5Hash(final String... path) {
    if (path == null || path.length == 0) {
      return null;
    }

    // Only the first path is hashed; any extra elements are ignored.
    long result = Md5Utils2.hashToLong(Md5Utils2.digestFile(new File(path[0])));
    return Long.toString(result);
  }

  private Md5Listener listener = null;

  /**
   * Stays 0 unless set by the constructor; verify returns null for any value other than 1, 2 or 3.
   */
  private int mode = 0;

  public interface Md5Listener {
    void onMd5Result(String result);
  }
}
