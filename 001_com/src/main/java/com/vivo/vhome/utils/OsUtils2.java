/*
 * Answers device and OS questions for the app. Brand and model come from system properties and are
 * kept in shared preferences after the first non-empty read. Other methods read feature flags from
 * other packages' meta-data or version codes, tell which process is running and report the Android
 * release. Several brand-check aliases all end in isVivoDevice.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.FtBuild;
import android.text.TextUtils;
import android.util.FtFeature;

import com.vivo.iot.sdk.utils.AmHelper;

/**
 * OS工具类
 *
 */
public class OsUtils2 {
  /**
   * In-memory cache for getProductModel. Empty means not yet read, so an empty property is read
   * again on every call.
   */
  private static String cachedModel = "";

  /**
   * 获取品牌
   *
   * @return 品牌
   */
  public static String getBrand() {
    // Preferences are checked first, so once a non-empty brand is stored the system property is
    // not read again, even after a restart. An empty property value is never stored.
    String brand = SharedPreferencesUtils.getString4("brand", "");
    if (TextUtils.isEmpty(brand)) {
      brand = ReflectHelper.SystemPropertiesHelper.get("ro.product.brand");
      if (!TextUtils.isEmpty(brand)) {
        SharedPreferencesUtils.putString3("brand", brand);
      }
    }
    return brand;
  }

  /**
   * 获取机型
   *
   * @return 机型
   */
  public static String getModel() {
    String model = SharedPreferencesUtils.getString4("model", "");
    if (TextUtils.isEmpty(model)) {
      model = ReflectHelper.SystemPropertiesHelper.get("ro.product.model");
      if (!TextUtils.isEmpty(model)) {
        SharedPreferencesUtils.putString3("model", model);
      }
    }
    return model;
  }

  /**
   * 判断是不是vivo手机
   *
   * @return true:vivo手机，false:非vivo手机
   */
  public static boolean isVivoDevice() {
    // Exact, case-sensitive match against the stored brand.
    return TextUtils.equals("vivo", getBrand());
  }

  /**
   * The phone is of the app maker's own brand.
   */
  public static boolean isOwnBrandPhone() {
    return isVivoDevice();
  }

  /**
   * 判断是不是华为手机
   *
   * @return true:华为手机，false:非华为手机
   */
  public static boolean isHuaweiDevice() {
    // Reads Build.BRAND directly instead of the cached brand, and needs the exact uppercase text.
    return TextUtils.equals("HUAWEI", Build.BRAND);
  }


  /**
   * 是否支持展示申请的权限的原因（读取权限控制器的 meta-data）
   */
  public static boolean isSupportPermissionReason(Context context) {
    boolean isSupportShowPermReason = false;
    try {
      // A missing package, a missing meta-data bundle or an absent key all end in false: the first
      // two throw and are caught, and the last makes getInt return 0.
      ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.android.permissioncontroller", PackageManager.GET_META_DATA);
      int value = info.metaData.getInt("vivo.support.show.permission.reason");
      VHomeLog.logInfo("OsUtils", "[isSupportShowPermReason], value = " + value);
      isSupportShowPermReason = (1 == value);
    } catch (Exception e) {
      VHomeLog.logErrorWithThrowable("OsUtils", "[isSupportShowPermReason], e = ", e);
    }
    return isSupportShowPermReason;
  }


  /**
   * 获取去取系统版本号
   *
   * @return 版本号，如9、10等
   */
  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getBlankValue() {
    return "";
  }

  public static String getBlankName() {
    return "";
  }

  /**
   * 是否支持时钟版本
   *
   * @param context context
   * @return 是否支持
   */
  public static boolean isSupportClockVersion(Context context) {
    // getMetaDataInt returns 0 when the clock package or key is missing, so only a value of 1 or
    // more counts as supported.
    int vivoClockVersion = PackageUtils2.getMetaDataInt(context, "com.android.BBKClock", "is_support_vhome");
    boolean isSupportVivoClock = vivoClockVersion >= 1;
    if (VHomeLog.debugBuild) {
      VHomeLog.logDebug("OsUtils", "[isSupportClockVersion] vivoClockVersion = " + vivoClockVersion + ", isSupportVivoClock = " + isSupportVivoClock);
    }
    return isSupportVivoClock;
  }

  /**
   * 是否支持新型睡眠版本
   *
   * @param context context
   * @return 是否支持
   */
  public static boolean isSupportSleepMode(Context context) {
    int vivoDaemonVersion = PackageUtils2.getMetaDataInt(context, "com.vivo.daemonService", "daemonservice_vhome_sleepmode_version");
    boolean isSupportVivoDaemonVersion = vivoDaemonVersion >= 1;
    //ft适配专注模式
    boolean isSupportFocusMode;
    try {
      // Catching Throwable rather than Exception means errors such as a missing class or method
      // also end as false.
      isSupportFocusMode = FtFeature.isFeatureSupport("vivo.opt.notification.focusmode") && !FtBuild.isOverSeas();
    } catch (Throwable e) {
      VHomeLog.logErrorWithTag("OsUtils", "ex = " + e);
      isSupportFocusMode = false;
    }
    if (VHomeLog.debugBuild) {
      VHomeLog.logDebug("OsUtils", "[isSupportSleepVersion] vivoDaemonVersion = " + vivoDaemonVersion + ", isSupportVivoDaemonVersion = " + isSupportVivoDaemonVersion + ", isSupportFocusMode = " + isSupportFocusMode);
    }
    // Both must hold: a daemon version of 1 or more, and focus mode available on a build that is
    // not the overseas one.
    return isSupportVivoDaemonVersion && isSupportFocusMode;
  }


  /**
   * 是否支持车机
   */
  public static boolean isCarLauncherSupported() {
    // A package that is not installed reads as version 0 and fails. Version 18300 and above
    // passes.
    return PackageUtils2.getPackageVersionCode(AppContextHolder.appContext, "com.vivo.carlauncher") >= 18300;
  }

  /**
   * 判断是否非主进程
   *
   * @return 是否非主进程
   */
  public static boolean isWidgetProviderProcess() {
    String curProcName = AmHelper.getCurProcessName();
    // This is a substring match. ":keyguardWidgetProvider" does not contain ":widgetProvider"
    // because its colon is followed by "keyguard", so this check and the next one do not overlap.
    if (!TextUtils.isEmpty(curProcName) && curProcName.contains(":widgetProvider")) {
      VHomeLog.logInfo("OsUtils", "[isWidgetProviderProcess] is not in main process. curProc:" + curProcName);
      return true;
    }
    return false;
  }

  /**
   * 判断是否是 keyguardWidgetProvider 进程
   *
   * @return 是否是 keyguardWidgetProvider 进程
   */
  public static boolean isKeyguardWidgetProviderProcess() {
    String curProcName = AmHelper.getCurProcessName();
    if (!TextUtils.isEmpty(curProcName) && curProcName.contains(":keyguardWidgetProvider")) {
      VHomeLog.logInfo("OsUtils", "[isKeyguardWidgetProviderProcess] is not in main process. curProc:" + curProcName);
      return true;
    }
    return false;
  }

  /**
   * 获取设备产品型号
   */
  public static String getProductModel(){
    if (TextUtils.isEmpty(cachedModel)){
      cachedModel = ReflectHelper.SystemPropertiesHelper.get("ro.vivo.product.model", "");
    }
    return cachedModel;
  }

  /**
   * 是否新系统版本(Android 12及以上，蓝牙扫描连接需单独授权)
   */
  public static boolean isNewOsVersion() {
    return Build.VERSION.SDK_INT >= 31;
  }

  // The other names the callers use for the phone-brand checks above.

  public static boolean isVendorDevice() {
    // Each alias below resolves to isVivoDevice, either directly or through isOwnBrandPhone.
    return isVivoDevice();
  }

  public static boolean isNativeDevice() {
    return isOwnBrandPhone();
  }

  public static boolean isSupportedOs() {
    return isVivoDevice();
  }
}
