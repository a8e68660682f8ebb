/*
 * Runs an app self-upgrade check and hands the result either to an upgrade mode or back to the
 * caller. A lazily built singleton keeps the application context, a request flag word, the current
 * UpgradeModeBase and a short-lived cache of the last query result. The public entry points post
 * tasks to the main-thread handler. A query can first ask the system-update server (flag 4,
 * skipped overseas) and then asks the app-update server through QueryNetThreadFactory.
 * QueryListenerImpl checks the reply, rewrites its level for the network type, and then either
 * passes it to doUpdate, which runs a mode built by UpgradeModeFactory, or returns it to the
 * listener. initialize must set the shared context first, and mFlag returns to mDefaultFlag on
 * several end paths and in doClearWork.
 */
package com.vivo.upgradelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.upgradelibrary.config.ConfigManager;
import com.vivo.upgradelibrary.report.ReportDispatcher;
import com.vivo.upgradelibrary.report.ReportImpl;
import com.vivo.upgradelibrary.report.ReportParams2;
import com.vivo.upgradelibrary.prefs.PrefsEditor;
import com.vivo.upgradelibrary.prefs.SharedPreferencesManager;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.network.NetRequestParams;
import com.vivo.upgradelibrary.network.QueryNetThreadFactory;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeNotifier;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeBase;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeFactory;
import com.vivo.upgradelibrary.upmode.UpgradeModeForce;
import com.vivo.upgradelibrary.upmode.UpgradeModeNormal;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeSlientDownloadAndInstall;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeSlientDownloadExitSetup;
import com.vivo.upgradelibrary.upmode.UpgradeModeSlientDownloadNotifySetup;
import com.vivo.upgradelibrary.upmode.DefaultNotifyDealer;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import com.vivo.upgradelibrary.upmode.systemdialog.SystemUpdateInfo;
import com.vivo.upgradelibrary.upmode.systemdialog.VivoSystemUpgradeDialog;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.LazyValue;
import com.vivo.upgradelibrary.utils.Md5Utils2;
import com.vivo.upgradelibrary.utils.NetworkException;
import com.vivo.upgradelibrary.utils.NetworkUtil;
import com.vivo.upgradelibrary.utils.VersionUtils;

/**
 * Singleton upgrade helper; obtain it through getInstance, since its constructors are not public.
 */
public class UpgrageModleHelper
{
  /**
   * Flag bits, each a single power of two, so they combine with | and are tested with containsFlag
   * or hasFlag; this one (1 << 26) makes isUserMode true, which turns on toasts, turns off the
   * result cache and forces level 1.
   */
  public static final int FLAG_CHECK_BY_USER = 67108864;
  public static final int FLAG_DIALOG_BACKGROUND_COLOR_WHITE = 512;
  public static final int FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN = 33554432;
  /**
   * When set, adjustDoRealQueryInfo raises a level that came out as -1 to 1, so the server's "not
   * handled" level still yields a normal-mode update.
   */
  public static final int FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL = 8;
  /**
   * Cleared from mFlag when a patch reply fails validation, so the retry asks for a full package.
   */
  public static final int FLAG_SUPPORT_PATCH_UPDATE = 2;
  /**
   * When set (and not overseas), doQuery asks the system-update server before the app-update
   * server.
   */
  public static final int FLAG_SUPPORT_SYSTEM_UPDATE = 4;
  /**
   * Application context shared by all instances; initialize sets it only while it is null, so a
   * helper rebuilt after doClearWork keeps the old context.
   */
  static Context sContext;
  /**
   * Default request flags: 33554432 | 512 | 2 = 33554946, that is the background-button,
   * white-dialog and patch-support bits; being static, removePatchUpdate changes it for every
   * later reset.
   */
  static int mDefaultFlag = 33554946;
  /**
   * Set by doClearWork and never reset in this class; QuerySystemUpdateListenerImpl checks it
   * before showing the system dialog.
   */
  private static boolean sIsCleared;
  /**
   * When true, onMainActivityDestroy returns without starting another install.
   */
  static boolean sIsInstalling;
  public static boolean sIsSupportPatch = true;
  public static boolean isSecurityInit;
  /**
   * Holder of the singleton; doClearWork clears it, so the next getInstance builds a new helper
   * with fresh instance fields.
   */
  private static final LazyValue sSingletonInstance;
  private NotifyDealer mNotifyDealer;
  public AdapterAndroidQ mAdapterAndroidQ;
  private UpgradeStateCallBack mUpgradeStateCallBack;
  private InstallOptimal mInstallOptimal;
  /**
   * Cache of the last non-user query result; doQueryAppUpdate reuses it only within 60 seconds of
   * mQueryTime and only on the same network type as mNetworkType.
   */
  private AppUpdateInfo mAppUpdateInfo = null;
  private long mQueryTime = 0L;
  private int mNetworkType = -1;
  /**
   * Guards the single retry without patch support; doRealQuery and doQueryProgressWork reset it
   * for each new request.
   */
  boolean mRetryWithAllMode = false;
  /**
   * Mode currently handling an update, or null; getProgressState, isForceMode, tryStopDownload and
   * the cancel path in doQueryProgressWork read it.
   */
  UpgradeModeBase mUpgradeModeBase = null;
  /**
   * Listener saved for later callbacks, such as the re-query after a silent download is cancelled
   * and the retry without patch support.
   */
  OnUpgradeQueryListener mQueryListener = null;
  OnUpgradeButtonOnClickListener mUpgradeButtonOnClickListener = null;
  public OnExitApplicationCallback mExitApplicationCallback = null;
  public ToastListener mToastListener = null;
  OnActivityMultiWindowChangedCallback mActivityMultiWindowChangedCallback = null;
  /**
   * Flags for the current request, set by applyConfigure and returned to mDefaultFlag when a
   * request ends or fails in most paths.
   */
  int mFlag = mDefaultFlag;
  /**
   * Becomes true only once package info has been read; until then initialize repeats its setup on
   * each call.
   */
  boolean mInitialized = false;
  /**
   * Installed package info; reportUpgradeSuccess and the patch check read its versionCode.
   */
  PackageInfo mPackageInfo = null;
  private ReportDispatcher mReportImpl = new ReportImpl();
  /**
   * Handler on the main looper, so every posted task runs on the UI thread whichever thread calls
   * the entry point.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private LazyValue mBuilderHolder = new BuilderValue(this);
  
  static
  {
    // The security library is optional; remember whether it is on the classpath.
    try
    {
      Class.forName("com.vivo.security.SecurityCipher");
      isSecurityInit = true;
    }
    catch (ClassNotFoundException ex)
    {
      isSecurityInit = false;
    }
    LogPrinter.print("UpgrageModleHelper", "isSecurityInit is " + isSecurityInit);
    sSingletonInstance = new InstanceValue();
  }
  
  /**
   * Constructor used by InstanceValue; the byte argument is ignored and the call goes straight to
   * the private constructor.
   */
  UpgrageModleHelper(byte ignored)
  {
    this();
  }
  
  private UpgrageModleHelper()
  {
    LogPrinter.print("UpgrageModleHelper", "UpgrageModleHelper", "constuctor");
  }
  
  /**
   * Static bridges onto instance members; each takes the helper explicitly, and the returned
   * values are constants rather than results.
   */
  static boolean startUpdate(UpgrageModleHelper helper, AppUpdateInfo info)
  {
    return helper.doUpdate(info);
  }
  
  static void queryWithoutUpdate(UpgrageModleHelper helper, OnUpgradeQueryListener listener)
  {
    helper.doRealQuery(false, listener);
  }
  
  /**
   * Always returns null after clearing the listener.
   */
  static OnUpgradeQueryListener clearQueryListener(UpgrageModleHelper helper)
  {
    helper.mQueryListener = null;
    return null;
  }
  
  static OnActivityMultiWindowChangedCallback clearMultiWindowCallback(UpgrageModleHelper helper)
  {
    helper.mActivityMultiWindowChangedCallback = null;
    return null;
  }
  
  /**
   * Always returns true after setting the flag.
   */
  static boolean markRetriedWithAllMode(UpgrageModleHelper helper)
  {
    helper.mRetryWithAllMode = true;
    return true;
  }
  
  /**
   * Builds the helper on first call through InstanceValue; after doClearWork this returns a new
   * instance whose mode, cache and listeners are empty.
   */
  public static UpgrageModleHelper getInstance()
  {
    return (UpgrageModleHelper)sSingletonInstance.getValue();
  }
  
  public static Context getContext()
  {
    return sContext;
  }
  
  /**
   * Throws when initialize has not set the context; otherwise the work runs later on the main
   * thread, after this call has returned.
   */
  @Deprecated
  public void doUpdateProgress(UpgradeConfigure configure, OnExitApplicationCallback exitApplicationCallback)
  {
    if (sContext == null) {
      throw new UpgradeContextNullException("please call initialize() first!!!");
    }
    this.mHandler.post(new UpdateProgressTask(this, configure, exitApplicationCallback));
  }
  
  /**
   * Same precondition as doUpdateProgress; QueryTask carries the configure, listener and exit
   * callback to the main thread.
   */
  public void doQueryProgress(UpgradeConfigure configure, OnUpgradeQueryListener queryListener, OnExitApplicationCallback exitApplicationCallback)
  {
    if (sContext == null) {
      throw new UpgradeContextNullException("please call initialize() first!!!");
    }
    LogPrinter.print("UpgrageModleHelper", "doQueryProgress");
    this.mHandler.post(new QueryTask(this, exitApplicationCallback, configure, queryListener));
  }
  
  public int getFlags()
  {
    return this.mFlag;
  }
  
  public void setUpgradeStateCallBack(UpgradeStateCallBack upgradeStateCallBack)
  {
    this.mUpgradeStateCallBack = upgradeStateCallBack;
  }
  
  public InstallOptimal getInstallOptimal()
  {
    return this.mInstallOptimal;
  }
  
  public void registerBackInstaller(InstallOptimal installOptimal)
  {
    this.mInstallOptimal = installOptimal;
  }
  
  public void doDownloadProgress(AppUpdateInfo appUpdateInfo)
  {
    doDownloadProgress(appUpdateInfo, null, null);
  }
  
  public void doDownloadProgress(AppUpdateInfo appUpdateInfo, OnExitApplicationCallback exitApplicationCallback)
  {
    doDownloadProgress(appUpdateInfo, exitApplicationCallback, null);
  }
  
  public void doDownloadProgress(AppUpdateInfo appUpdateInfo, OnUpgradeButtonOnClickListener onClickListener)
  {
    doDownloadProgress(appUpdateInfo, null, onClickListener);
  }
  
  /**
   * All three shorter overloads end here with null for the missing callbacks; the task is posted,
   * not run inline.
   */
  public void doDownloadProgress(AppUpdateInfo appUpdateInfo, OnExitApplicationCallback exitApplicationCallback, OnUpgradeButtonOnClickListener onClickListener)
  {
    if (sContext == null) {
      throw new UpgradeContextNullException("please call initialize() first!!!");
    }
    LogPrinter.print("UpgrageModleHelper", "doDownloadProgress", "requestFlag mFlag is >>", String.format("0x%08x", Integer.valueOf(this.mFlag)), "mFlag should be reset if doClearWork is called");
    this.mHandler.post(new DownloadTask(this, appUpdateInfo, exitApplicationCallback, onClickListener));
  }
  
  /**
   * Posted like the other entry points, so the stop happens after any task already queued on the
   * main thread.
   */
  public void doStopQuery()
  {
    this.mHandler.post(new StopQueryTask(this));
  }
  
  /**
   * Does nothing when no mode is active, for example before the first update or after doClearWork
   * built a new helper.
   */
  public void tryStopDownload()
  {
    if (this.mUpgradeModeBase != null) {
      this.mUpgradeModeBase.cancelDownload();
    }
  }
  
  public AppUpdateInfo getAppUpdateInfo()
  {
    return this.mAppUpdateInfo;
  }
  
  public void setOnActivityMultiWindowChangedCallback(OnActivityMultiWindowChangedCallback callback)
  {
    this.mActivityMultiWindowChangedCallback = callback;
  }
  
  public OnActivityMultiWindowChangedCallback getOnActivityMultiWindowChangedCallback()
  {
    return this.mActivityMultiWindowChangedCallback;
  }
  
  /**
   * Saves nothing itself; it only reports VivoUpgradeBaseActivity's active flag, and it logs that
   * same value before returning it.
   */
  public static boolean tryToSaveUpgradeState()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "tryToSaveUpgradeState", "VivoUpgradeActivityDialog.isActive()>>", Boolean.valueOf(VivoUpgradeBaseActivity.isFlagActive()) });
    return VivoUpgradeBaseActivity.isFlagActive();
  }
  
  /**
   * Goes through getInstance, so after doClearWork the new helper has no mode and this returns
   * false.
   */
  public static boolean tryToRecoveryForForceUpgrade()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "tryToRecoveryForForceUpgrade()" });
    if (getInstance().isForceMode()) {
      return tryToRecoveryUpgrade();
    }
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "not force upgrade mode, stop." });
    return false;
  }
  
  /**
   * Message 4 is sent on every call; message 3 is sent only when a context and stored dialog info
   * exist, no upgrade notification is showing and the install-start flag is false. All query
   * threads are stopped first, so no query result arrives while the dialog is restored. Returns
   * true only on that path.
   */
  public static boolean tryToRecoveryUpgrade()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "tryToRecoveryUpgrade", "VivoUpgradeActivityDialog.isActive()>>", Boolean.valueOf(VivoUpgradeBaseActivity.isFlagActive()), "VivoUpgradeActivityDialog.hasDialogInfo()>>", Boolean.valueOf(VivoUpgradeActivityDialog.hasDialogInfo()), "UpgradeWorkingBack.isNotificationShowing()>>", Boolean.valueOf(UpgradeNotifier.isNotificationShowing()) });
    VivoUpgradeActivityDialog.getHandler().obtainMessage(4).sendToTarget();
    if ((sContext != null) && (VivoUpgradeActivityDialog.hasDialogInfo()))
    {
      if (UpgradeNotifier.isNotificationShowing()) {
        return false;
      }
      // Reads the preference file directly in MODE_PRIVATE (0) rather than through
      // SharedPreferencesManager; a missing key counts as not installed.
      boolean haveInstalled = sContext.getSharedPreferences("vivo_upgrade_prefs", 0).getBoolean("vivo_upgrade_install_start_flag", false);
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "tryToRecoveryUpgrade", "haveInstalled>>", Boolean.valueOf(haveInstalled) });
      if (haveInstalled) {
        return false;
      }
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "tryToRecoveryUpgrade", "stopAllQueryThread" });
      QueryNetThreadFactory.getInstance().stopAllThreads();
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "tryToRecoveryUpgrade", "recovery mDialog" });
      VivoUpgradeActivityDialog.getHandler().obtainMessage(3).sendToTarget();
      return true;
    }
    return false;
  }
  
  /**
   * Order matters: the flag is reset and the shared factories are released before the singleton is
   * dropped. sIsCleared stays true afterwards and sContext is kept.
   */
  public void doClearWork()
  {
    this.mFlag = mDefaultFlag;
    QueryNetThreadFactory.destroy();
    UpgradeModelConfig.release();
    UpgradeModeFactory.release();
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "setClearedFlag" });
    sIsCleared = true;
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "releaseInstance", "sSingletonInstance" });
    sSingletonInstance.clear();
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "doClearWork over" });
  }
  
  /**
   * Resets the retry guard so this new request may retry once without patch support, then queries
   * the app's own upgrade URL.
   */
  private void doRealQuery(boolean needDoUpdate, OnUpgradeQueryListener queryListener)
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "doRealdoUpdateProgress" });
    this.mRetryWithAllMode = false;
    doQuery(UpgradeModelConfig.getInstance().appSelfUpgradeUrl, needDoUpdate, queryListener);
  }
  
  /**
   * Changes only the static default, not the current mFlag; for example 33554946 becomes 33554944,
   * which later resets and applyConfigure's default merge then use.
   */
  public static void removePatchUpdate()
  {
    if (containsFlag(mDefaultFlag, 2))
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "removePatchUpdate", "remove FLAG_SUPPORT_PATCH_UPDATE" });
      mDefaultFlag = removeFlag(mDefaultFlag, 2);
    }
  }
  
  public static boolean isCleared()
  {
    return sIsCleared;
  }
  
  public void initialize(Context context)
  {
    initialize(context, null);
  }
  
  /**
   * On Android Q and above a null adapter stops the call before anything is set. The adapter is
   * stored even when already initialized, so a later call can replace it. Only the application
   * context is kept. A failed package lookup leaves mInitialized false, so the next call runs the
   * whole setup again.
   */
  public void initialize(Context context, AdapterAndroidQ adapterAndroidQ)
  {
    if ((VersionUtils.isAndroidQOrAbove()) && (adapterAndroidQ == null))
    {
      LogPrinter.print("your AndroidSdkVersion is upper than Q ,please call setVidInter() first!!");
      return;
    }
    this.mAdapterAndroidQ = adapterAndroidQ;
    if (this.mInitialized) {
      return;
    }
    if ((sContext == null) && (context != null)) {
      sContext = context.getApplicationContext();
    }
    ConfigManager.getInstance().init(sContext);
    ActivityUtils.register(sContext);
    UpgradeModelConfig.getInstance().initUrls();
    SharedPreferencesManager.getInstance().init(sContext);
    try
    {
      // Flags 0 ask only for basic package info, enough for versionCode.
      this.mPackageInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      LogPrinter.print("UpgrageModleHelper", "initialize fail , exception when getPackageInfo");
    }
    if (this.mPackageInfo == null) {
      return;
    }
    this.mInitialized = true;
  }
  
  // Returns 1 if a notification progress is running, 2 if a silent mode progress is running, 3 if none.
  final int getProgressState()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "UpgradeWorkingBack.isNotificationShowing()", Boolean.valueOf(UpgradeNotifier.isNotificationShowing()) });
    UpgradeNotifier.NotifyState state = UpgradeNotifier.getNotifyState();
    boolean alive;
    // A shown notification counts as a running progress only in the downloading, checking or
    // install states.
    if ((UpgradeNotifier.isNotificationShowing()) && ((state == UpgradeNotifier.NotifyState.DOWNLOADING) || (state == UpgradeNotifier.NotifyState.CHECKING) || (state == UpgradeNotifier.NotifyState.INSTALL))) {
      alive = true;
    } else {
      alive = false;
    }
    if ((UpgradeNotifier.isNotificationShowing()) && ((state == UpgradeNotifier.NotifyState.DOWNLOAD_FAILED) || (state == UpgradeNotifier.NotifyState.CHECK_FAILED))) {
      alive = false;
    }
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "isFormerNormalProgressAlive", "state:", state, "former normal progress isAlive:", Boolean.valueOf(alive) });
    if (alive)
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "currentUpdateProgress", "notification exists, continue former update progress" });
      return 1;
    }
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "isFormerSlientProgressAlive", "mUpgradeModeBase:", this.mUpgradeModeBase });
    if (!UpgradeModeSlientDownloadNotifySetup.isSilentDownloading())
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "currentUpdateProgress", "former silent download still exists" });
      return 2;
    }
    // A running silent download-and-install also counts as a silent progress (2), which blocks
    // doUpdate and turns doUpdateProgressWork into a no-op.
    if (UpgradeModeSlientDownloadAndInstall.isRunning())
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "currentUpdateProgress", " silent download and install still exists" });
      return 2;
    }
    return 3;
  }
  
  /**
   * Chooses the route: overseas goes straight to the app query; flag 4 checks the network and then
   * starts a system-update query whose callback always goes on to the app query unless it shows
   * the system dialog; otherwise it goes straight to the app query. A NetworkException from thread
   * creation is only printed, and no listener is notified.
   */
  final void doQuery(String url, boolean needDoUpdate, OnUpgradeQueryListener queryListener)
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQuery", "urlIp\uff1a", url, "needDoUpdate:", Boolean.valueOf(needDoUpdate), "queryListener:", queryListener, "supportPatch:", Boolean.valueOf(hasFlag(2)) });
    UpgradeModelConfig.getInstance();
    if (UpgradeModelConfig.isOverseas())
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "ex project abort system update" });
      doQueryAppUpdate(url, needDoUpdate, queryListener);
      return;
    }
    if (hasFlag(4))
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQuerySystemUpdate" });
      if (checkNetwork(needDoUpdate, queryListener))
      {
        try
        {
          // The system query uses checkAppUrl; the url passed in is kept in the callback for the
          // app query that follows.
          QueryNetThreadFactory.createQueryThread(sContext, UpgradeModelConfig.getInstance().checkAppUrl, NetRequestParams.RequestType.QuerySystemUpdateServer, this.mFlag, new QuerySystemUpdateListenerImpl(url, needDoUpdate, queryListener));
        }
        catch (NetworkException ex)
        {
          ex.printStackTrace();
        }
      }
      return;
    }
    doQueryAppUpdate(url, needDoUpdate, queryListener);
  }
  
  /**
   * The cache is used only when every condition holds: a cached result, a listener, not user mode,
   * under 60000 ms old and the same network type. Example: a result cached at t=0 on Wi-Fi is
   * returned to a query at t=30000 on Wi-Fi, but a query at t=60000, or on mobile data, fetches
   * again. Calls with a null listener, such as doUpdateProgressWork's, never use the cache.
   */
  private void doQueryAppUpdate(String url, boolean needDoUpdate, OnUpgradeQueryListener queryListener)
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQueryAppUpdate" });
    if (!checkNetwork(needDoUpdate, queryListener)) {
      return;
    }
    if ((this.mAppUpdateInfo != null) && (queryListener != null) && (!isUserMode()) && (System.currentTimeMillis() - this.mQueryTime < 60000L) && (this.mNetworkType == NetworkUtil.getNetworkType(sContext)))
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "shouldUseCache:", this.mAppUpdateInfo.toString() });
      // The cached object is the same instance that was adjusted earlier (level, filename,
      // isSlient), so the listener gets it unchanged, not as a copy.
      queryListener.onUpgradeQueryResult(this.mAppUpdateInfo);
      return;
    }
    // The cache is cleared before the fetch, so a failed or ignored reply leaves no stale entry
    // behind.
    this.mAppUpdateInfo = null;
    this.mQueryTime = 0L;
    this.mNetworkType = -1;
    try
    {
      QueryNetThreadFactory.createQueryThread(sContext, url, NetRequestParams.RequestType.QueryAppUpdateServer, this.mFlag, new QueryListenerImpl(needDoUpdate, queryListener));
    }
    catch (NetworkException ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Returns false with no network. It builds a stat 302 info, toasts it only in user mode, resets
   * mFlag, and notifies the listener only for a pure query (needDoUpdate false).
   */
  private boolean checkNetwork(boolean needDoUpdate, OnUpgradeQueryListener queryListener)
  {
    if (!NetworkUtil.isNetworkConnected(sContext))
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "checkNetwork", "<<<<<<<<network unconnected>>>>>>>>" });
      AppUpdateInfo appUpdateInfo = new AppUpdateInfo(302);
      showToastIfNeeded("vivo_upgrade_network_unconnected", appUpdateInfo);
      this.mFlag = mDefaultFlag;
      if ((!needDoUpdate) && (queryListener != null)) {
        queryListener.onUpgradeQueryResult(appUpdateInfo);
      }
      return false;
    }
    return true;
  }
  
  /**
   * Returns true on every path, so startUpdate's result never varies. A null info or a running
   * progress does nothing. Stat 200 toasts, deletes downloaded files and resets mFlag. Stats 300,
   * 301 and 303 only toast. Stat 210 runs a mode. Any other stat does nothing.
   */
  private boolean doUpdate(AppUpdateInfo appUpdateInfo)
  {
    if (appUpdateInfo == null) {
      return true;
    }
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdate", "current update is", appUpdateInfo.patchProperties == null ? "all mode" : "patch mode" });
    if (getProgressState() != 3)
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdate, background progress is running, return." });
      return true;
    }
    if (appUpdateInfo.stat == 200)
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "LatestVersion over" });
      showToastIfNeeded("vivo_upgrade_msg_latest_version", appUpdateInfo);
      // File deletion runs on its own thread, off the main thread that usually calls doUpdate.
      new Thread(new DeleteDownloadedFilesTask(this)).start();
      this.mFlag = mDefaultFlag;
      return true;
    }
    // Unlike the other branches, this failure path leaves mFlag as it is.
    if ((appUpdateInfo.stat == 300) || (appUpdateInfo.stat == 301) || (appUpdateInfo.stat == 303))
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdate server return code failed" });
      showToastIfNeeded("vivo_upgrade_query_failed", appUpdateInfo);
      return true;
    }
    if (appUpdateInfo.stat == 210)
    {
      // The upgrade dialog is flagged active but its activity has not started, so the existing
      // dialog is recovered instead of a second mode being started.
      if ((VivoUpgradeBaseActivity.isFlagActive()) && (!VivoUpgradeActivityDialog.isActivityStarted()))
      {
        tryToRecoveryUpgrade();
        LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdate, upgrade mDialog is active, but is not at foreground, recovery." });
        return true;
      }
      if (appUpdateInfo == null)
      {
        LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdateWork", "appinfo is null, return" });
        return true;
      }
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdateWork", "level:" + appUpdateInfo.level });
      // Level -1 is the result adjustDoRealQueryInfo gives for levels with no mode on the current
      // network; no report and no mode follow.
      if (-1 == appUpdateInfo.level)
      {
        LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdateWork", "appinfo level is NOT_HANDLE, return" });
        return true;
      }
      // Reported before the mode is built, so the report is sent even when the factory rejects the
      // level.
      getReportImpl().report(sContext, new ReportParams2.ReportParamsBuilder().setOrigin(10).fromUpdateInfo(appUpdateInfo).setManual(isUserMode()).build());
      SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs").put("vivo_upgrade_pref_normal_mode_ignore_days", UpgradeModleBuilder.sIgnoreDays);
      try
      {
        // An unknown level throws UnsupportedModeException; the mode stays null and nothing runs,
        // but mFlag is still reset below.
        this.mUpgradeModeBase = UpgradeModeFactory.createUpgradeMode(sContext, appUpdateInfo);
      }
      catch (UpgradeModeFactory.UnsupportedModeException ex)
      {
        VLog.e("UpgrageModleHelper", "new mode!!! add it to the UpgradeManager. Mode code is :" + appUpdateInfo.level);
        this.mUpgradeModeBase = null;
        ex.printStackTrace();
      }
      if (this.mUpgradeModeBase != null) {
        this.mUpgradeModeBase.performUpdate(this.mUpgradeButtonOnClickListener, this.mExitApplicationCallback, this.mUpgradeStateCallBack);
      }
      this.mFlag = mDefaultFlag;
      return true;
    }
    return true;
  }
  
  /**
   * True only when every bit of flag is set; for example containsFlag(33554946, 2) is true because
   * 33554946 & 2 == 2, while containsFlag(33554946, 6) is false because bit 4 is clear.
   */
  public static boolean containsFlag(int flags, int flag)
  {
    return (flags & flag) == flag;
  }
  
  /**
   * Same test as containsFlag, applied to this request's mFlag.
   */
  private boolean hasFlag(int flag)
  {
    return (this.mFlag & flag) == flag;
  }
  
  /**
   * Clears the given bits; for example removeFlag(33554946, 2) gives 33554944, and removing a bit
   * that is not set leaves the value unchanged.
   */
  public static int removeFlag(int flags, int flag)
  {
    return flags & ~flag;
  }
  
  public boolean isUserMode()
  {
    return hasFlag(67108864);
  }
  
  /**
   * True only while the current mode is an UpgradeModeForce; false when no mode is set.
   */
  public boolean isForceMode()
  {
    return this.mUpgradeModeBase instanceof UpgradeModeForce;
  }
  
  /**
   * Toasts only in user mode, only for a non-empty key, and at most once per info object, since
   * haveToasted is set after the first toast.
   */
  private void showToastIfNeeded(String message, AppUpdateInfo appUpdateInfo)
  {
    if (!isUserMode()) {
      return;
    }
    if ((!TextUtils.isEmpty(message)) && (appUpdateInfo != null) && (!appUpdateInfo.haveToasted))
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "toastControl", "toast show" });
      VivoUpgradeBaseActivity.showToast(sContext, message);
      appUpdateInfo.haveToasted = true;
    }
  }
  
  public ToastListener getmToastListener()
  {
    return this.mToastListener;
  }
  
  public void setmToastListener(ToastListener toastListener)
  {
    this.mToastListener = toastListener;
  }
  
  public void setNotifyDealer(NotifyDealer notifyDealer)
  {
    this.mNotifyDealer = notifyDealer;
  }
  
  /** Dialogs sit at the screen's centre, not at its bottom (ROM 4.0 style); see UpgradeModleBuilder. */
  public boolean isDialogGravityCenter()
  {
    return UpgradeModleBuilder.sIsDialogGravityCenter;
  }

  /** The system is in night mode and the app lets the dialogs follow it. */
  public static boolean isNightMode()
  {
    // False when the builder does not allow night mode or the context is still null; otherwise it
    // compares the night bits of the current uiMode.
    return UpgradeModleBuilder.isSupportNightMode && sContext != null
        && (sContext.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
        == android.content.res.Configuration.UI_MODE_NIGHT_YES;
  }

  /**
   * Builds a DefaultNotifyDealer from the shared context on first use when none was set; a later
   * setNotifyDealer replaces it.
   */
  public NotifyDealer getNotifyDealer()
  {
    if (this.mNotifyDealer == null) {
      this.mNotifyDealer = new DefaultNotifyDealer(sContext);
    }
    return this.mNotifyDealer;
  }
  
  public UpgradeModleBuilder.Builder getBuilder()
  {
    return (UpgradeModleBuilder.Builder)this.mBuilderHolder.getValue();
  }
  
  /**
   * Three sources are checked in order and a later match overwrites the path: normal mode wins
   * over silent download-and-install, which wins over silent download-exit-setup. The install runs
   * on a new thread and only when a match gave a non-empty path.
   */
  public void onMainActivityDestroy()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "onMainActivityDestroy" });
    if (sIsInstalling)
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "onMainActivityDestroy installing... abort this trying" });
      return;
    }
    if (sContext == null)
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "onMainActivityDestroy null context, abort this silent install" });
      return;
    }
    String path = null;
    boolean needInstall = UpgradeModeSlientDownloadExitSetup.needInstall();
    if (needInstall)
    {
      path = UpgradeModeSlientDownloadExitSetup.getInstallPath();
      LogPrinter.print(new Object[] { "UpgrageModleHelper", " SilentDownloadExitSetup need install, path is :", path });
    }
    if (UpgradeModeSlientDownloadAndInstall.needInstall(sContext))
    {
      path = UpgradeModeSlientDownloadAndInstall.getInstallPath();
      LogPrinter.print(new Object[] { "UpgrageModleHelper", " SilentDownloadAndInstall need install, path is :", path });
      needInstall = true;
    }
    if (UpgradeModeNormal.sNeedInstall)
    {
      path = UpgradeModeNormal.sInstallPath;
      LogPrinter.print(new Object[] { "UpgrageModleHelper", " UpgradeModeNormal need install, path is :", path });
      needInstall = true;
    }
    if ((needInstall) && (!TextUtils.isEmpty(path))) {
      new Thread(new InstallTask(this, path)).start();
    }
  }
  
  public void hideDialog()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "removeDialog" });
    // Sends message 7 to the dialog activity's handler; the handler decides what the message does.
    VivoUpgradeActivityDialog.getHandler().obtainMessage(7).sendToTarget();
  }
  
  public void showDialog()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "removeDialog" });
    // Sends message 8 to the same handler.
    VivoUpgradeActivityDialog.getHandler().obtainMessage(8).sendToTarget();
  }
  
  public void removeDialog()
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "removeDialog" });
    // Sends message 5 to the same handler.
    VivoUpgradeActivityDialog.getHandler().obtainMessage(5).sendToTarget();
  }
  
  public ReportDispatcher getReportImpl()
  {
    return this.mReportImpl;
  }
  
  /**
   * A null configure is replaced by one built from mDefaultFlag. With useDefultFlags the given
   * flags are ORed onto the default; otherwise they replace it. Example: flags 4 with
   * useDefultFlags gives 33554946 | 4 = 33554950; without it mFlag is just 4, which drops patch
   * support.
   */
  static void applyConfigure(UpgrageModleHelper helper, UpgradeConfigure configure)
  {
    if (configure == null) {
      configure = UpgradeConfigure.getConfigure(mDefaultFlag);
    }
    int flag = configure.flags;
    if (configure.useDefultFlags)
    {
      helper.mFlag = mDefaultFlag | flag;
      return;
    }
    helper.mFlag = flag;
  }
  
  /**
   * The exit callback is stored before the progress check, so it is updated even when a running
   * progress makes this return early. The query runs with needDoUpdate true and no listener, so
   * its result goes only to doUpdate.
   */
  static void doUpdateProgressWork(UpgrageModleHelper helper, OnExitApplicationCallback exitApplicationCallback)
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdateProgress", "requestFlag mFlag is:", String.format("0x%08x", Integer.valueOf(helper.mFlag)) });
    helper.mExitApplicationCallback = exitApplicationCallback;
    switch (helper.getProgressState())
    {
    case 1: 
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdateProgress", "EXISTS_NOTIFICATION_PROGRESS, return " });
      return;
    case 2: 
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doUpdateProgress", "EXISTS_SLIENT_MODE_PROGRESS, return " });
      return;
    case 3: 
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQueryProgress", "EXISTS_NONE_PROGRESS" });
      break;
    default: 
      break;
    }
    helper.doRealQuery(true, null);
  }
  
  static void resetDialogState()
  {
    VivoUpgradeActivityDialog.clearDialogInfo();
  }
  
  /**
   * With a notification progress the listener gets a stat 400 info at once. With a silent progress
   * in user mode, the running silent work is cancelled and DownloadCanceledCallbackImpl queries
   * again using the saved listener; if there is nothing to cancel, the query runs now. Outside
   * user mode a silent progress returns without a result. With no progress, and in the default
   * case, the query runs at once.
   */
  static void doQueryProgressWork(UpgrageModleHelper helper, OnUpgradeQueryListener queryListener)
  {
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQueryProgress", "requestFlag mFlag is:", String.format("0x%08x", Integer.valueOf(helper.mFlag)) });
    switch (helper.getProgressState())
    {
    case 1: 
      {
        AppUpdateInfo appUpdateInfo = new AppUpdateInfo(400);
        helper.showToastIfNeeded("vivo_upgrade_is_updating", appUpdateInfo);
        if (queryListener != null) {
          queryListener.onUpgradeQueryResult(appUpdateInfo);
        }
        LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQueryProgress", "EXISTS_NOTIFICATION_PROGRESS" });
        return;
      }
    case 2: 
      helper.mQueryListener = queryListener;
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQueryProgress", "EXISTS_SLIENT_MODE_PROGRESS" });
      if (helper.isUserMode())
      {
        boolean nothingCanceled = true;
        if ((helper.mUpgradeModeBase != null) && ((helper.mUpgradeModeBase instanceof UpgradeModeSlientDownloadNotifySetup)))
        {
          if (!UpgradeModeSlientDownloadNotifySetup.isSilentDownloading())
          {
            // The callback is created bound to this helper, so its re-query reads mQueryListener
            // as set just above.
            helper.mUpgradeModeBase.cancelSilentDownloadMode(helper.new DownloadCanceledCallbackImpl());
            // Cleared at once, so isForceMode, tryStopDownload and a second query do not act on
            // the mode being cancelled.
            helper.mUpgradeModeBase = null;
            LogPrinter.print(new Object[] { "UpgrageModleHelper", "cancelUpgradeWork", "SlientDownload is canceled, wait for callback" });
            nothingCanceled = false;
          }
        }
        else if ((helper.mUpgradeModeBase == null) || (!(helper.mUpgradeModeBase instanceof UpgradeModeSlientDownloadAndInstall)) || (!UpgradeModeSlientDownloadAndInstall.isRunning()))
        {
          LogPrinter.print(new Object[] { "UpgrageModleHelper", "cancelUpgradeWork", "no work to cancel" });
        }
        else
        {
          helper.mUpgradeModeBase.cancelSilentDownloadMode(helper.new DownloadCanceledCallbackImpl());
          helper.mUpgradeModeBase = null;
          LogPrinter.print(new Object[] { "UpgrageModleHelper", "cancelUpgradeWork", "SilentInstallDownload is canceled, wait for callback" });
          nothingCanceled = false;
        }
        if (nothingCanceled) {
          break;
        }
      }
      return;
    case 3: 
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQueryProgress", "EXISTS_NONE_PROGRESS" });
      break;
    default: 
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "doQueryProgress", "ERROR" });
      break;
    }
    // The listener is stored on the helper as well as passed on, so a retry without patch support
    // can reach it.
    helper.mQueryListener = queryListener;
    helper.mRetryWithAllMode = false;
    helper.doQuery(UpgradeModelConfig.getInstance().appSelfUpgradeUrl, false, helper.mQueryListener);
  }
  
  static void resetFlag(UpgrageModleHelper helper)
  {
    helper.mFlag = mDefaultFlag;
  }
  
  /**
   * Acts only on stat 200 replies. If the installed versionCode is above the stored one, it
   * reports origin 14, with "0" when the version equals the stored target, and stores the new code
   * so each version is reported once. Example: stored 100, installed 101, target 101 reports with
   * "0" and stores 101; the next query finds 101 not below 101 and reports nothing.
   */
  static void reportUpgradeSuccess(UpgrageModleHelper helper, AppUpdateInfo appUpdateInfo)
  {
    if (appUpdateInfo.stat == 200)
    {
      int versionCode = helper.mPackageInfo.versionCode;
      PrefsEditor prefs = SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs");
      int oldVersionCode = prefs.getInt("vivo_upgrade_pref_version_code");
      int targetVersionCode = prefs.getInt("vivo_upgrade_new_version_code");
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "old version:", Integer.valueOf(oldVersionCode), ", new version:", Integer.valueOf(versionCode), "target version:", Integer.valueOf(targetVersionCode) });
      if (oldVersionCode < versionCode)
      {
        getInstance().getReportImpl().report(sContext, new ReportParams2.ReportParamsBuilder().setOrigin(14).setTargetVerCode(versionCode).setLevel(appUpdateInfo.level).setWlanUpgrade(versionCode == targetVersionCode ? "0" : null).build());
        if (versionCode == targetVersionCode) {
          VLog.d("UpgrageModleHelper", "upgrade success from sdk");
        }
        prefs.put("vivo_upgrade_pref_version_code", versionCode);
        LogPrinter.print(new Object[] { "UpgrageModleHelper", "old version:", Integer.valueOf(oldVersionCode), "new version:", Integer.valueOf(versionCode), "update success" });
      }
    }
  }
  
  /**
   * Converts the stored MD5 string of the current package with Md5Utils2.getHashLong, for
   * comparison with patchProperties.oldMd5Hash.
   */
  static long getOldApkMd5Hash()
  {
    return Md5Utils2.getHashLong(SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs").getString("vivo_upgrade_pref_app_self_md5", ""));
  }
  
  static boolean showSystemUpdateDialog(SystemUpdateInfo systemUpdateInfo)
  {
    LogPrinter.print("showSystemUpdateDialog");
    Intent intent = new Intent(getContext(), VivoSystemUpgradeDialog.class);
    intent.putExtra("instruction", systemUpdateInfo.instruction);
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the activity is started from the
    // application context rather than from an activity.
    intent.addFlags(268435456);
    getContext().startActivity(intent);
    LogPrinter.print(new Object[] { "UpgrageModleHelper", "system update", systemUpdateInfo });
    return true;
  }
  
  /**
   * Unchecked, so callers of the entry points are not forced to catch it; it is thrown when
   * initialize has not set the context.
   */
  public static class UpgradeContextNullException
    extends RuntimeException
  {
    public UpgradeContextNullException(String message)
    {
      super(message);
    }
  }
  
  /**
   * Inner class bound to its helper; when the silent mode reports the cancel, it starts a fresh
   * pure query with the listener saved at cancel time.
   */
  public class DownloadCanceledCallbackImpl
    implements UpgrageModleHelper.OnSlientDownloadModeCanceledCallback
  {
    public DownloadCanceledCallbackImpl() {}
    
    @Override
    public void onSlientDownloadModeCanceled()
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "onSlientDownloadModeCanceled" });
      UpgrageModleHelper.this.doRealQuery(false, UpgrageModleHelper.this.mQueryListener);
    }
  }
  
  /**
   * Carries the original app-query arguments, so every outcome except a shown system dialog goes
   * on to the app-update query.
   */
  private final class QuerySystemUpdateListenerImpl
    implements QueryNetThreadFactory.QueryCallback
  {
    public String queryUrl = null;
    public boolean needDoUpdate = false;
    public OnUpgradeQueryListener queryListener = null;
    
    public QuerySystemUpdateListenerImpl(String queryUrl, boolean needDoUpdate, OnUpgradeQueryListener queryListener)
    {
      this.queryUrl = queryUrl;
      this.needDoUpdate = needDoUpdate;
      this.queryListener = queryListener;
    }
    
    @Override
    public final void onSuccess(Object result)
    {
      LogPrinter.print(new Object[] { "QuerySystemUpdateListenerImpl", "onQueryDoneListener", result });
      boolean showDialog = false;
      // The dialog is shown only when the helper was not cleared and the reply is a
      // SystemUpdateInfo with stat 201 or 202. In that case the app query is skipped and the
      // listener gets no result.
      if ((!UpgrageModleHelper.isCleared()) && (result != null) && ((result instanceof SystemUpdateInfo)))
      {
        SystemUpdateInfo systemUpdateInfo = (SystemUpdateInfo)result;
        if ((systemUpdateInfo.stat == 201) || (systemUpdateInfo.stat == 202)) {
          showDialog = true;
        }
      }
      if (showDialog)
      {
        UpgrageModleHelper.showSystemUpdateDialog((SystemUpdateInfo)result);
        return;
      }
      UpgrageModleHelper.this.doQueryAppUpdate(this.queryUrl, this.needDoUpdate, this.queryListener);
    }
    
    @Override
    public final void onFailed()
    {
      UpgrageModleHelper.this.doQueryAppUpdate(this.queryUrl, this.needDoUpdate, this.queryListener);
    }
  }
  
  /**
   * Handles the app-update reply. Order: type check, user-mode filter, patch validation, then
   * either handling a valid reply or retrying once without patch support.
   */
  private final class QueryListenerImpl
    implements QueryNetThreadFactory.QueryCallback
  {
    private boolean needDoUpdate = false;
    private OnUpgradeQueryListener queryListener = null;
    
    public QueryListenerImpl(boolean needDoUpdate, OnUpgradeQueryListener queryListener)
    {
      this.needDoUpdate = needDoUpdate;
      this.queryListener = queryListener;
    }
    
    @Override
    public final void onSuccess(Object result)
    {
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "onQueryDoneListener", "start", "isCleared():", Boolean.valueOf(UpgrageModleHelper.isCleared()) });
      // A missing or wrongly typed reply is treated as a failure, giving the listener a stat 303
      // info.
      if ((result == null) || (!(result instanceof AppUpdateInfo)))
      {
        LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "onQueryDoneListener", "info is not instance of AppUpdateInfo, return." });
        onFailed();
        return;
      }
      AppUpdateInfo appUpdateInfo = (AppUpdateInfo)result;
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "onQueryDoneListener", "appinfo.userMode:", Boolean.valueOf(appUpdateInfo.userMode) });
      // A user-started request ignores replies not marked userMode; the listener is not called and
      // mFlag is not reset.
      if ((UpgrageModleHelper.this.isUserMode()) && (!appUpdateInfo.userMode))
      {
        LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "onQueryDoneListener", "now is usermode, return" });
        return;
      }
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "isUpdateInfoRight" });
      boolean infoRight;
      // Patch replies are valid only when all seven checks pass. Example: installed 100, patch
      // from 100 to 101, vercode 101, equal sizes and matching MD5 hashes is valid; installed 99,
      // or a stored MD5 hash that differs, gives stat 301. Replies with no patch string skip the
      // checks.
      if ((appUpdateInfo != null) && (!TextUtils.isEmpty(appUpdateInfo.patch)))
      {
        int versionCode = UpgrageModleHelper.this.mPackageInfo.versionCode;
        if ((appUpdateInfo.patchProperties == null) || (appUpdateInfo.patchProperties.oldVersionCode != versionCode) || (appUpdateInfo.patchProperties.newVersionCode <= versionCode) || (appUpdateInfo.patchProperties.newVersionCode != appUpdateInfo.vercode) || (appUpdateInfo.patchProperties.patchSize != appUpdateInfo.patchSize) || (appUpdateInfo.patchProperties.patchMd5Hash != Md5Utils2.getHashLong(appUpdateInfo.patchMd5)) || (UpgrageModleHelper.getOldApkMd5Hash() != appUpdateInfo.patchProperties.oldMd5Hash))
        {
          appUpdateInfo.stat = 301;
          LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "checkUpdateInfo", appUpdateInfo });
          LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "checkUpdateInfo", "versionCode:", Integer.valueOf(versionCode), "appinfo.vercode:", Integer.valueOf(appUpdateInfo.vercode), "appinfo.patchSize:", appUpdateInfo.patchSize, "Md5Utils.hashMd5(appinfo.patchMd5):", Long.valueOf(Md5Utils2.getHashLong(appUpdateInfo.patchMd5)), "getOldApkMd5Hash():", Long.valueOf(UpgrageModleHelper.getOldApkMd5Hash()) });
          infoRight = false;
        }
        else
        {
          infoRight = true;
        }
      }
      else
      {
        infoRight = true;
      }
      if (infoRight)
      {
        LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "onQueryDoneListener", "isUpdateInfoRight: yes" });
        LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "handleUpdateInfoRight" });
        if (appUpdateInfo != null)
        {
          // User-mode results are not cached, so the next user check fetches fresh data.
          if (!UpgrageModleHelper.this.isUserMode())
          {
            UpgrageModleHelper.this.mAppUpdateInfo = appUpdateInfo;
            UpgrageModleHelper.this.mQueryTime = System.currentTimeMillis();
            UpgrageModleHelper.this.mNetworkType = NetworkUtil.getNetworkType(UpgrageModleHelper.sContext);
          }
          // The level is rewritten before the filename and silent flag, because adjustDownloadMode
          // reads the rewritten level.
          adjustDoRealQueryInfo(appUpdateInfo);
          if (appUpdateInfo != null)
          {
            LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "original doDownload filename is ", appUpdateInfo.filename });
            // The suffix follows whether patch properties exist; appendSuffix leaves a name that
            // already ends with the suffix unchanged.
            if (appUpdateInfo.patchProperties != null) {
              appUpdateInfo.filename = appendSuffix(appUpdateInfo.filename, ".patch");
            } else {
              appUpdateInfo.filename = appendSuffix(appUpdateInfo.filename, ".apk");
            }
            LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "adjust doDownload filename is ", appUpdateInfo.filename });
          }
          adjustDownloadMode(appUpdateInfo);
          // Runs on every valid reply, but reportUpgradeSuccess acts only on stat 200.
          UpgrageModleHelper.reportUpgradeSuccess(UpgrageModleHelper.this, appUpdateInfo);
          // An update request goes to doUpdate and never reaches the listener; a pure query gets
          // dialog hints and then the result.
          if (this.needDoUpdate)
          {
            UpgrageModleHelper.this.doUpdate(appUpdateInfo);
            return;
          }
          doBeforeUpdate(appUpdateInfo);
          sendResultToCaller(appUpdateInfo);
        }
        return;
      }
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "onQueryDoneListener", "isUpdateInfoRight: no" });
      if (appUpdateInfo != null)
      {
        // The first invalid reply clears the patch bit and queries again, passing the helper's
        // mQueryListener rather than this callback's listener. The guard is set after doQuery,
        // which only starts a thread, so the second reply sees it set and returns the stat 301
        // info instead of retrying again.
        if (!UpgrageModleHelper.this.mRetryWithAllMode)
        {
          LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "doUpdate retry query server with all mode" });
          UpgrageModleHelper.this.mFlag = UpgrageModleHelper.removeFlag(UpgrageModleHelper.this.mFlag, 2);
          UpgrageModleHelper.this.doQuery(UpgradeModelConfig.getInstance().appSelfUpgradeUrl, this.needDoUpdate, UpgrageModleHelper.this.mQueryListener);
          UpgrageModleHelper.this.mRetryWithAllMode = true;
          return;
        }
        sendResultToCaller(appUpdateInfo);
      }
    }
    
    /**
     * Returns a stat 303 info to the listener, but only for pure queries, toasts in user mode,
     * then resets mFlag.
     */
    @Override
    public final void onFailed()
    {
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "onQueryFailedListener" });
      AppUpdateInfo appUpdateInfo = new AppUpdateInfo(303);
      UpgrageModleHelper.this.showToastIfNeeded("vivo_upgrade_query_failed", appUpdateInfo);
      sendResultToCaller(appUpdateInfo);
      UpgrageModleHelper.this.mFlag = UpgrageModleHelper.mDefaultFlag;
    }
    
    /**
     * A user check forces level 1. Otherwise the level is mapped by network type: 1 (Wi-Fi) uses
     * wifiLevelAdjust, 0 (mobile) uses mobileNetWorkLevelAdjust, and any other type gives -1. Flag
     * 8 then turns -1 into 1. Example: server level 6 becomes 3 on Wi-Fi and 1 on mobile; level 5
     * becomes -1 on both, or 1 with flag 8.
     */
    private void adjustDoRealQueryInfo(AppUpdateInfo appUpdateInfo)
    {
      if (appUpdateInfo == null) {
        return;
      }
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "original upgrade level is", getModeName(appUpdateInfo.level) });
      int level = appUpdateInfo.level;
      int adjustedLevel;
      if (UpgrageModleHelper.this.hasFlag(67108864))
      {
        LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "check by user" });
        adjustedLevel = 1;
      }
      else
      {
        int networkType = NetworkUtil.getNetworkType(UpgrageModleHelper.sContext);
        if (networkType == 1)
        {
          LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "network is", "TYPE_WIFI" });
          adjustedLevel = wifiLevelAdjust(level);
        }
        else if (networkType == 0)
        {
          LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "network is", "TYPE_MOBILE" });
          adjustedLevel = mobileNetWorkLevelAdjust(level);
        }
        else
        {
          adjustedLevel = -1;
        }
      }
      appUpdateInfo.level = adjustedLevel;
      if ((UpgrageModleHelper.this.hasFlag(8)) && (appUpdateInfo.level == -1)) {
        appUpdateInfo.level = 1;
      }
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "adjust upgrade level is", getModeName(appUpdateInfo.level), "level:", Integer.valueOf(appUpdateInfo.level) });
    }
    
    /**
     * Wi-Fi mapping: 6 and 3 become 3, while 1, 2, 7 and 8 keep their values; 5 and anything else
     * become -1.
     */
    private int wifiLevelAdjust(int level)
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "wifiLevelAdjust:", Integer.valueOf(level) });
      if ((level == 6) || (level == 3)) {
        return 3;
      }
      if (1 == level) {
        return 1;
      }
      if (2 == level) {
        return 2;
      }
      if (5 == level) {
        return -1;
      }
      if (7 == level) {
        return 7;
      }
      if (8 == level) {
        return 8;
      }
      return -1;
    }
    
    /**
     * Mobile mapping: 1, 6 and 2 become 1, while 3 and 8 keep their values; 5, 7 and anything else
     * become -1, so a level-7 update is dropped on mobile data.
     */
    private int mobileNetWorkLevelAdjust(int level)
    {
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "mobileNetWorkLevelAdjust:", Integer.valueOf(level) });
      if ((level == 1) || (level == 6)) {
        return 1;
      }
      if (2 == level) {
        return 1;
      }
      if (3 == level) {
        return 3;
      }
      if (5 == level) {
        return -1;
      }
      if (8 == level) {
        return 8;
      }
      return -1;
    }
    
    /**
     * Marks the download as silent exactly for levels 2, 7 and 8, whatever the server sent in
     * isSlient.
     */
    private void adjustDownloadMode(AppUpdateInfo appUpdateInfo)
    {
      if (appUpdateInfo == null) {
        return;
      }
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "original doDownload is isSlient ", Boolean.valueOf(appUpdateInfo.isSlient) });
      if ((appUpdateInfo.level != 7) && (appUpdateInfo.level != 2) && (appUpdateInfo.level != 8)) {
        appUpdateInfo.isSlient = false;
      } else {
        appUpdateInfo.isSlient = true;
      }
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "adjustUpdateLevel", "adjust doDownload is isSlient ", Boolean.valueOf(appUpdateInfo.isSlient) });
    }
    
    /**
     * Sets the hints returned with a pure query. Failure stats only toast. Stat 210 sets
     * needUpdate; for silent levels 2, 7 and 8 a dialog is expected only when the download already
     * exists under sDownloadPath, as .apk or as .patch, while other levels always expect one. Any
     * other stat clears both hints.
     */
    private void doBeforeUpdate(AppUpdateInfo appUpdateInfo)
    {
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "doBeforeUpdate" });
      if (appUpdateInfo == null) {
        return;
      }
      if ((appUpdateInfo.stat == 300) || (appUpdateInfo.stat == 301) || (appUpdateInfo.stat == 303))
      {
        UpgrageModleHelper.this.showToastIfNeeded("vivo_upgrade_query_failed", appUpdateInfo);
        return;
      }
      boolean willShowDialog;
      if (appUpdateInfo.stat == 210)
      {
        appUpdateInfo.needUpdate = true;
        if ((appUpdateInfo.level == 2) || (appUpdateInfo.level == 7) || (appUpdateInfo.level == 8))
        {
          String path = UpgradeModleBuilder.sDownloadPath + appUpdateInfo.filename;
          willShowDialog = (FileHelperUtils.isLocalFileExists(path)) || (FileHelperUtils.isLocalFileExists(path.replace(".apk", ".patch")));
        }
        else
        {
          willShowDialog = true;
        }
      }
      else
      {
        appUpdateInfo.needUpdate = false;
        willShowDialog = false;
      }
      appUpdateInfo.willShowDialog = willShowDialog;
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "doBeforeUpdate", "appinfo.needUpdate:", Boolean.valueOf(appUpdateInfo.needUpdate), "appinfo.willShowDialog", Boolean.valueOf(appUpdateInfo.willShowDialog) });
    }
    
    /**
     * Adds the suffix only when it is missing: "app" with ".apk" gives "app.apk", "app.apk" stays
     * as it is, and an empty or null origin is returned unchanged.
     */
    private String appendSuffix(String origin, String suffix)
    {
      LogPrinter.print(new Object[] { "UpgrageModleHelper", "origin:", origin, "suffix:", suffix });
      if ((!TextUtils.isEmpty(origin)) && (!TextUtils.isEmpty(suffix)))
      {
        if (origin.endsWith(suffix)) {
          return origin;
        }
        return origin + suffix;
      }
      return origin;
    }
    
    /**
     * Delivers only for pure queries that have a listener; the result is cast to AppUpdateInfo, so
     * callers pass only that type or null.
     */
    private void sendResultToCaller(Object result)
    {
      if ((!this.needDoUpdate) && (this.queryListener != null))
      {
        this.queryListener.onUpgradeQueryResult((AppUpdateInfo)result);
        LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "doQuery sendResultToCaller", "appinfo is", result == null ? "null" : "not null" });
        return;
      }
      LogPrinter.print(new Object[] { "QueryListenerImpl." + UpgrageModleHelper.class.getSimpleName(), "doQuery sendResultToCaller", "no listener, not send" });
    }
    
    /**
     * Names levels for log lines only; any unlisted level, including -1, is shown as NOT_HANDLE.
     */
    private String getModeName(int level)
    {
      if (1 == level) {
        return "NORMAL_MODE";
      }
      if (2 == level) {
        return "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE";
      }
      if (3 == level) {
        return "FORCE_MODE";
      }
      if (5 == level) {
        return "HAND_MODE";
      }
      if (6 == level) {
        return "WIFI_FORCE_MODE";
      }
      if (7 == level) {
        return "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE";
      }
      if (8 == level) {
        return "SLIENT_DOWLOAD_SLIENT_INSTALL";
      }
      return "NOT_HANDLE";
    }
  }
  
  /**
   * Receives query results: cached, failed, no-network, busy or adjusted replies, each as an
   * AppUpdateInfo whose stat tells them apart.
   */
  public static abstract interface OnUpgradeQueryListener
  {
    public abstract void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo);
  }
  
  public static abstract interface OnUpgradeButtonOnClickListener
  {
    public abstract boolean onUpgradeButtonOnClick(int first, int second, View view, View.OnClickListener onClickListener);
  }
  
  public static abstract interface ToastListener
  {
    public abstract boolean onShowToast(String message);
  }
  
  public static abstract interface OnExitApplicationCallback
  {
    public abstract void onExitApplication();
  }
  
  public static abstract interface OnActivityMultiWindowChangedCallback
  {
    public abstract void onActivityMultiWindowChanged(Activity activity, boolean isInMultiWindowMode);
  }
  
  /**
   * Implemented by DownloadCanceledCallbackImpl, which restarts the query once the silent mode has
   * been cancelled.
   */
  public static abstract interface OnSlientDownloadModeCanceledCallback
  {
    public abstract void onSlientDownloadModeCanceled();
  }

  /** Makes the singleton on first use. */
  static final class InstanceValue extends LazyValue
  {
    protected final Object compute()
    {
      // Called again after doClearWork clears the holder, so each clear leads to a new helper.
      return new UpgrageModleHelper((byte) 0);
    }
  }

  /** Makes the helper's dialog and download settings builder on first use. */
  static final class BuilderValue extends LazyValue
  {
    final UpgrageModleHelper helper;

    BuilderValue(UpgrageModleHelper helper)
    {
      this.helper = helper;
    }

    protected final Object compute()
    {
      // Returns a new builder each time it is called; the helper field is not read here.
      return new UpgradeModleBuilder.Builder();
    }
  }
}
