/*
 * Singleton that drives the upgrade flow per package: check, download, cancel, install, and
 * reports to the server. Every long step is submitted to ThreadPool, and every listener callback
 * is posted to the main looper. Per-package progress lives in stateMap, and CHECK_UPGRADING or
 * DOWNLOADING blocks new checks and downloads. upgradeInfoMap links the steps:
 * CheckUpgradeCallback fills it, and downloadApk refuses to run without an entry. init must run
 * first, since the no-argument overloads and every request use context.
 */
package com.vivo.upgrade.library;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgrade.library.core.StorageHelper;
import com.vivo.upgrade.library.core.ThreadPool;
import com.vivo.upgrade.library.core.UpgradeState;
import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.core.config.UpgradeConfig;
import com.vivo.upgrade.library.download.DownloadRequest;
import com.vivo.upgrade.library.network.CheckUpgradeRequest;
import com.vivo.upgrade.library.network.ReportRequest;
import com.vivo.upgrade.library.network.ServerUrl;
import com.vivo.upgrade.library.network.UrlBuilder;
import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.util.AppUtils;
import com.vivo.upgrade.library.util.NetworkUtils;
import com.vivo.upgrade.library.util.StorageUtils;
import com.vivo.upgrade.library.data.AppUpgradeInfo;
import com.vivo.upgrade.library.data.UpgradeResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public final class VivoUpgradeManager {
  private static final String TAG = "VivoUpgradeManager";
  private static final String SP_FILE_NAME = "vivo_upgrade_prefs";
  /**
   * Prefix of the stored version key; for example, package com.example.app gives
   * "vivo_upgrade_version_code_com.example.app".
   */
  private static final String KEY_VERSION_CODE = "vivo_upgrade_version_code_";

  /**
   * Application context set by init; it stays null until then.
   */
  Context context;
  private Map<String, UpgradeState> stateMap = new ConcurrentHashMap<>();
  /**
   * Weak references, so a finished download future can be garbage collected; cancelDownload must
   * handle a cleared reference.
   */
  private Map<String, WeakReference<Future>> downloadFutures = new ConcurrentHashMap<>();
  Map<String, UpgradeResponse> upgradeInfoMap = new ConcurrentHashMap<>();
  /**
   * All listener callbacks go through this handler, so they run later on the main thread even when
   * the notify call is made on it.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  private VivoUpgradeManager() {

  }

  public final void init(final Context context) {
    // The application context is kept rather than the caller's, so an Activity passed in is not
    // retained by the singleton.
    this.context = context.getApplicationContext();
    // 初始化配置管理类
    UpgradeConfig.getInstance().init(this.context);
    StorageHelper.init();
  }

  public final void checkUpgrade(final OnCheckUpgradeListener listener) {
    // 默认检查当前app的更新
    final String packageName = context.getPackageName();
    checkUpgrade(packageName, listener);
  }

  /**
   * Synchronized so that reading the state and setting CHECK_UPGRADING act as one step among
   * synchronized callers; the state is set before submitting, so a second call sees it and gets
   * result 5.
   */
  public final synchronized void checkUpgrade(final String packageName, final OnCheckUpgradeListener listener) {
    Logger.info(TAG, "checkUpgrade, packageName: " + packageName + ", listener:" + listener);
    // Checks run in a fixed order: empty name gives 1, no network 3, missing permission 4, then 5
    // or 6 for a check or download in progress.
    if (TextUtils.isEmpty(packageName)) {
      // 参数异常
      notifyCheckResult(listener, 1, null);
      return;
    }
    if (!NetworkUtils.isNetworkAvailable(context)) {
      // 无可用网络
      notifyCheckResult(listener, 3, null);
      return;
    }
    if (!hasNetworkPermission()) {
      // 无网络权限
      notifyCheckResult(listener, 4, null);
      return;
    }

    final UpgradeState currentState = stateMap.get(packageName);
    if (currentState != null) {
      if (UpgradeState.CHECK_UPGRADING.equals(currentState)) {
        // 升级检查过程中不允许重复请求
        notifyCheckResult(listener, 5,
                toUpgradeInfo(upgradeInfoMap.get(packageName)));
        return;
      }
      if (UpgradeState.DOWNLOADING.equals(currentState)) {
        // 下载过程中不允许请求
        notifyCheckResult(listener, 6,
                toUpgradeInfo(upgradeInfoMap.get(packageName)));
        return;
      }
    }

    // 开始检查过程...
    updateState(packageName, UpgradeState.CHECK_UPGRADING);
    // 组装请求
    CheckUpgradeRequest request = new CheckUpgradeRequest(context, packageName, ServerUrl.CHECK,
            new CheckUpgradeCallback(this, packageName, listener));
    // 发起请求
    ThreadPool.submit(new CheckUpgradeTask(this, request));
  }

  public final void downloadApk(final OnDownloadListener listener) {
    // 默认下载当前应用
    final String packageName = context.getPackageName();
    downloadApk(packageName, listener);
  }

  /**
   * Result codes by order: empty name 1, no network 2, missing permission 3, storage unavailable
   * 10, no stored check response 4, check in progress 5, download in progress 6.
   */
  public final synchronized void downloadApk(final String packageName, final OnDownloadListener listener) {
    Logger.info(TAG, "downloadApk, packageName: " + packageName + ", listener:" + listener);
    // 参数检查
    if (TextUtils.isEmpty(packageName)) {
      notifyDownloadResult(listener, 1, null);
      return;
    }
    // 网络连接检查
    if (!NetworkUtils.isNetworkAvailable(context)) {
      notifyDownloadResult(listener, 2, null);
      return;
    }
    // 权限检查
    if (!hasNetworkPermission() || !hasStoragePermission()) {
      notifyDownloadResult(listener, 3, null);
      return;
    }
    // 存储检查
    if (!StorageHelper.isAvailable()) {
      notifyDownloadResult(listener, 10, null);
      return;
    }

    // 获取升级更新
    UpgradeResponse upgradeResponse = upgradeInfoMap.get(packageName);
    // A prior successful check is required; without a response in upgradeInfoMap there is no URL
    // to download.
    if (upgradeResponse == null) {
      notifyDownloadResult(listener, 4, null);
      return;
    }

    UpgradeState state = stateMap.get(packageName);
    if (state != null) {
      if (UpgradeState.CHECK_UPGRADING.equals(state)) {
        // 升级检查过程中不允许下载
        notifyDownloadResult(listener, 5, null);
        return;
      }

      if (UpgradeState.DOWNLOADING.equals(state)) {
        // 升级下载中不允许下载
        notifyDownloadResult(listener, 6, null);
        return;
      }
    }

    // 准备开始下载流程
    updateState(packageName, UpgradeState.DOWNLOADING);

    DownloadCallback callback =
            new DownloadCallback(this, packageName, listener, upgradeResponse);
    String downloadUrl;
    try {
      downloadUrl = upgradeResponse.downloadUrl;
      final UrlBuilder builder = new UrlBuilder(context, packageName);
      // The server's download URL gets the common parameters plus origin "2" and the device
      // locale; for example, an en-US device adds locale "en" and country "US".
      final Map<String, String> params = builder.addCommonParams(new HashMap<String, String>());
      params.put("origin", Integer.toString(2));
      params.put("locale", Locale.getDefault().getLanguage());
      params.put("country", Locale.getDefault().getCountry());
      params.put("countrycode", AppUtils.getCountryCode());
      downloadUrl = UrlBuilder.appendQuery(downloadUrl, builder.buildQuery(params));
    } catch (Exception e) {
      Logger.error(TAG, "build download url failed." + e.getMessage());
      updateState(packageName, UpgradeState.DOWNLOAD_FAILED);
      notifyDownloadResult(listener, 1, null);
      return;
    }

    // 开始下载
    DownloadRequest request = new DownloadRequest.Builder(context, downloadUrl)
            .setUpgradeInfo(upgradeResponse)
            .setFilePath(AppUtils.getApkPath(context, packageName))
            .setCallback(callback)
            .build();
    // Only the latest future per package is kept; it is the handle that cancelDownload uses.
    Future future = ThreadPool.submit(new DownloadTask(this, request, packageName, listener));
    downloadFutures.put(packageName, new WeakReference<>(future));
    // 上报下载行为
    reportUpgrade(context, packageName, upgradeResponse.level, 11,
            upgradeResponse.newVerCode);
  }

  public final boolean cancelDownload() {
    // 默认取消当前应用下载
    final String packageName = context.getPackageName();
    return cancelDownload(packageName);
  }

  /**
   * Not synchronized. It returns false when no download was recorded, when the weak reference was
   * cleared, or when cancel fails because the task already finished.
   */
  public final boolean cancelDownload(final String packageName) {
    final WeakReference<Future> futureRef = downloadFutures.get(packageName);
    final Future future = futureRef != null ? futureRef.get() : null;
    if (future != null) {
      final boolean cancelled = future.cancel(true);
      if (cancelled) {
        // The action-12 report is sent only if the check response is still present in
        // upgradeInfoMap.
        updateState(packageName, UpgradeState.DOWNLOAD_CANCELED);
        UpgradeResponse response = upgradeInfoMap.get(packageName);
        if (response != null) {
          // 上报取消下载
          reportUpgrade(context, packageName, response.level,
                  12, response.newVerCode);
        }
      }
      return cancelled;
    }

    return false;
  }

  // 指定用户手动安装
  public final void installApk(OnInstallListener listener) {
    final String packageName = context.getPackageName();
    // The no-argument installs target the current app and verify package consistency; the
    // package-name overloads skip that check.
    install(packageName, listener, false, true);
  }

  public final void installApk(String packageName, OnInstallListener listener) {
    install(packageName, listener, false, false);
  }

  // 静默安装
  public final void installSilent(OnInstallListener listener) {
    // 默认安装当前应用
    final String packageName = context.getPackageName();
    install(packageName, listener, true, true);
  }

  public final void installSilent(String packageName, OnInstallListener listener) {
    install(packageName, listener, true, false);
  }

  /**
   * Empty names and inconsistent packages are reported as failure without any work; otherwise an
   * InstallTask on the pool does the install.
   */
  private void install(String packageName, final OnInstallListener listener,
                       final boolean silentInstall, final boolean verifyPackage) {
    Logger.info(TAG, "install package name: " + packageName + ", silentInstall: " + silentInstall
            + ", verifyPackage: " + verifyPackage);
    // 参数检查
    if (TextUtils.isEmpty(packageName)) {
      notifyInstallResult(listener, packageName, false);
      return;
    }
    // 校验安装包与当前应用是否一致
    final String apkPath = AppUtils.getApkPath(context, packageName);
    if (verifyPackage && !AppUtils.checkPackageConsistency(context, apkPath)) {
      Logger.error(TAG, apkPath + " 's package not consistent with current app "
              + context.getPackageName());
      notifyInstallResult(listener, packageName, false);
      return;
    }
    // 开始安装...
    ThreadPool.submit(new InstallTask(this, packageName, silentInstall, listener, apkPath));
  }

  /**
   * Overwrites the state with no transition rules; a missing entry is logged as INIT.
   */
  void updateState(String packageName, final UpgradeState state) {
    UpgradeState oldState = stateMap.get(packageName);
    if (oldState == null) {
      oldState = UpgradeState.INIT;
    }
    Logger.info(TAG, "update state from", oldState.name(), "to", state.name());
    stateMap.put(packageName, state);
  }

  /**
   * Any exception during the check is treated as permission not granted.
   */
  private boolean hasStoragePermission() {
    boolean hasPermission = true;
    try {
      int permission = context.getPackageManager().checkPermission(
              Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
      hasPermission = (permission == PackageManager.PERMISSION_GRANTED);
    } catch (Exception e) {
      Logger.error(TAG, "check storage permission failed.");
      hasPermission = false;
    }
    return hasPermission;
  }

  private boolean hasNetworkPermission() {
    boolean hasPermission = true;
    try {
      PackageManager pm = context.getPackageManager();
      // Both INTERNET and ACCESS_NETWORK_STATE must be granted.
      hasPermission = (pm.checkPermission(Manifest.permission.INTERNET, context.getPackageName()) ==
              PackageManager.PERMISSION_GRANTED) && (pm.checkPermission(
              Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) ==
              PackageManager.PERMISSION_GRANTED);
    } catch (Exception e) {
      Logger.error(TAG, "check basic permission failed.");
      hasPermission = false;
    }
    return hasPermission;
  }

  /**
   * Null in gives null out; the copy carries only the six fields shown, leaving out fields such as
   * code, md5 and downloadUrl.
   */
  static AppUpgradeInfo toUpgradeInfo(UpgradeResponse resp) {
    if (resp == null) {
      return null;
    }

    AppUpgradeInfo info = new AppUpgradeInfo();
    info.setLevel(resp.level);
    info.setPackageName(resp.packageName);
    info.setNewVerCode(resp.newVerCode);
    info.setNewVerName(resp.newVerName);
    info.setApkSize(resp.apkSize);
    info.setUpdateContent(resp.updateContent);
    return info;
  }

  void notifyCheckResult(final OnCheckUpgradeListener listener, final int checkRet,
                         final AppUpgradeInfo upgradeInfo) {
    Logger.debug(TAG, "check upgrade result: " + Integer.toString(checkRet));
    // A null listener still gets the log line, but nothing is posted.
    if (listener == null) {
      return;
    }
    mainHandler.post(new CheckResultTask(this, listener, checkRet, upgradeInfo));
  }

  void notifyDownloadResult(final OnDownloadListener listener,
                            final int code, final String apkPath) {
    Logger.debug(TAG, "download result, code: " + code + ", filePath:" + apkPath);
    if (listener == null) {
      return;
    }
    mainHandler.post(new DownloadResultTask(this, listener, code, apkPath));
  }

  void notifyInstallResult(final OnInstallListener listener,
                           final String packageName, final boolean success) {
    if (listener == null) {
      return;
    }
    // 主线程执行
    mainHandler.post(new InstallResultTask(this, listener, packageName, success));
  }

  /**
   * report to server in following cases:
   * 1. check upgrade result
   * 2. download started
   * 3. download canceled
   * 4. download complete
   * 5. new version installed
   */
  public static void reportUpgrade(final Context context, final String packageName,
                                   final int level, final int actionId, final int newVerCode) {

    // Fire-and-forget: each report is a new pool task, and its outcome never reaches the caller.
    ReportRequest request = new ReportRequest(context, packageName, ServerUrl.REPORT,
            level, actionId, newVerCode);
    ThreadPool.submit(new ReportTask(request));
  }

  // 通过升级检查时的版本来判断新旧版本
  void tryReportUpgrade(String packageName, int level) {
    String currentAppPkgName = context.getPackageName();
    // Other packages are ignored, because only this app's own installed version can be compared
    // with the stored one.
    if (!currentAppPkgName.equals(packageName)) {
      // 只处理当前应用检查升级的情况
      return;
    }

    SharedPreferences sp =
            context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    String key = KEY_VERSION_CODE + packageName;

    int oldVerCode;
    int newVerCode;

    // The default of -1 (nothing stored) fails the oldVerCode > 0 test, so nothing is reported
    // until a version code has been saved.
    oldVerCode = sp.getInt(key, -1);

    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      newVerCode = packageInfo.versionCode;
      // 新版本安装后，删除旧的apk
      if (oldVerCode > 0 && oldVerCode < newVerCode) {
        reportUpgrade(context, packageName, level, 14, newVerCode);
        //删除旧的安装包
        final String apkPath = AppUtils.getApkPath(context, packageName);
        if (!TextUtils.isEmpty(apkPath)) {
          File file = new File(apkPath);
          if (StorageUtils.isWritable() && file.exists()) {
            Logger.info("FileHelperUtils", "deleteFile:", apkPath);
            file.delete();
          }
        }
        // 更新sp值
        sp.edit().putInt(key, newVerCode).apply();
      }
    } catch (Exception e) {
      Logger.error(TAG, "tryReportUpgrade error. " + e.getMessage());
    }
  }

  void notifyDownloadProgress(final OnDownloadListener listener, final float progress) {
    Logger.debug(TAG, "download progress: " + progress);
    if (listener != null) {
      mainHandler.post(new DownloadProgressTask(this, listener, progress));
    }
  }

  void saveVersionCode(final String packageName, final int versionCode) {
    SharedPreferences sp =
            context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    String key = KEY_VERSION_CODE + packageName;
    // apply() writes to disk asynchronously; tryReportUpgrade reads this same key.
    sp.edit().putInt(key, versionCode).apply();
  }

  // 单例holder
  static final class SingletonHolder {
    /**
     * Created on first access to SingletonHolder; class initialization makes creation happen once,
     * even with concurrent callers.
     */
    static final VivoUpgradeManager INSTANCE = new VivoUpgradeManager();
  }
}
