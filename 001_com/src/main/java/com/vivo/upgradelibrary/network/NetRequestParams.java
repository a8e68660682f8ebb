/*
 * Builds the query-parameter maps sent with update requests. Each RequestType gets its own set of
 * keys from package, device, locale and network data. initPackageInfo must run first on every
 * path, because it stores the application context and the package's name, version and APK path in
 * static fields that the builders read. Device-specific parts are cached in static maps, but only
 * before Android Q and when a valid IMEI was read. Per-request values such as elapsed time and
 * network type are added after the cache copy, so they are fresh on each call.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.prefs.PrefsEditor;
import com.vivo.upgradelibrary.prefs.SharedPreferencesManager;
import com.vivo.upgradelibrary.utils.DeviceInfo2;
import com.vivo.upgradelibrary.utils.DeviceUtils2;
import com.vivo.upgradelibrary.utils.DeviceUtils3;
import com.vivo.upgradelibrary.utils.CountryUtil;
import com.vivo.upgradelibrary.utils.Md5Utils2;
import com.vivo.upgradelibrary.utils.NetworkUtil;
import com.vivo.upgradelibrary.utils.VaidUtil;
import com.vivo.upgradelibrary.utils.VersionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public final class NetRequestParams {
   /**
    * Set once by the first initPackageInfo call and reused afterwards, so a later context argument
    * only matters while this is still null.
    */
   private static Context appContext = null;
   /**
    * These package fields are public, and initPackageInfo fills a field only when it is empty or
    * non-positive, so values set from outside are kept.
    */
   public static String packageName = null;
   public static int versionCode = -1;
   public static String versionName = null;
   public static String apkPath = null;
   /**
    * Each buildParams call overwrites this, and the field holds the most recent call's value. The app
    * and download branches send the call's own origin argument as the origin parameter.
    */
   private static int origin = -1;
   /**
    * A snapshot of the system-query map, taken only before Android Q and only when the IMEI is
    * valid. cachedParams below holds the common params under the same rule. Neither is ever
    * cleared here.
    */
   private static Map cachedSystemParams = null;
   private static Map cachedParams = null;

   /**
    * Fixes origin at 0, 1 or 2 per type and always disables patch support and manual mode.
    */
   public static Map getRequestParams(NetRequestParams.RequestType type, Context context) {
      Object result;
      switch(type) {
      case QuerySystemUpdateServer:
         result = buildParams(type, context, 0, false, false);
         break;
      case QueryAppUpdateServer:
         result = buildParams(type, context, 1, false, false);
         break;
      case DownloadApk:
         result = buildParams(type, context, 2, false, false);
         break;
      default:
         result = null;
      }

      return (Map)result;
   }

   public static Map buildParams(RequestType type, Context context, int origin1, boolean supportPatch, boolean isManualQuery) {
      origin = origin1;
      Map resultParams = null;
      switch(type) {
      case QuerySystemUpdateServer:
         initPackageInfo(context);
         // A fresh map is made even when the cache is used; in that case it is simply dropped.
         Map signedParams = copyMap(null);
         if (cachedSystemParams != null) {
            resultParams = copyMap(cachedSystemParams);
         }

         if (resultParams == null) {
            signedParams.put("an", Build.VERSION.RELEASE);
            signedParams.put("av", Integer.toString(Build.VERSION.SDK_INT));
            signedParams.put("appName", packageName);
            signedParams.put("app_version", Integer.toString(versionCode));
            signedParams.put("verCode", Integer.toString(versionCode));
            signedParams.put("verName", versionName);
            signedParams.put("model", DeviceUtils3.getModel());
            signedParams.put("public_model", DeviceUtils3.getModel());
            signedParams.put("cs", "0");
            signedParams.put("pictype", "webp");
            signedParams.put("pflag", Integer.toString(1));
            signedParams.put("density", DeviceInfo2.getDisplayDensity(appContext));
            signedParams.put("proName", DeviceInfo2.getDeviceModel());
            // Gives a string such as "1080_2340" for width 1080 and height 2340, or the literal
            // text "null" without a context.
            String wh = null;
            if (appContext == null) {
               wh = "null";
            } else {
               int width = appContext.getResources().getDisplayMetrics().widthPixels;
               int height = appContext.getResources().getDisplayMetrics().heightPixels;
               wh = String.format("%d_%d", new Object[]{width, height});
            }

            signedParams.put("screensize", wh);
            signedParams.put("sdkVer", Integer.toString(519));
            StringBuilder sysVersion = new StringBuilder(40);
            sysVersion.append(DeviceInfo2.getDeviceModel()).append("_").append(DeviceInfo2.getRomVersion()).append("_").append(DeviceInfo2.getBbkVersionNumber()).append("_").append(DeviceInfo2.getHardwareVersion());
            signedParams.put("sysVersion", sysVersion.toString());
            signedParams.put("radiotype", DeviceInfo2.getRadioTypeAbbr());
            // From Android Q on, a vaid replaces the IMEI, which is sent empty, and nothing is
            // cached, so the map is rebuilt on each call. If the Q adapter is missing, neither
            // vaid nor imei is added.
            if (VersionUtils.isAndroidQOrLater()) {
               if (UpgrageModleHelper.getInstance().mAdapterAndroidQ != null) {
                  signedParams = VaidUtil.putVaid(signedParams, "vaid");
                  signedParams.put("imei", "");
               } else {
                  LogPrinter.print("mAdapterAndroidQ is null ");
               }
            } else {
               signedParams.put("imei", DeviceUtils3.getImei(appContext));
               if (DeviceUtils3.isValidImei((String)signedParams.get("imei"))) {
                  // The copy is taken before the per-call keys below are added, so the cached
                  // snapshot never holds stale locale, network or time values.
                  cachedSystemParams = copyMap(signedParams);
               }
            }

            resultParams = signedParams;
         }

         // These keys are overwritten on each call, whether the base map came from the cache or
         // was just built.
         resultParams.put("language", Locale.getDefault().getLanguage());
         resultParams.put("nt", Integer.toString(NetworkUtil.getNetworkType(appContext)));
         resultParams.put("sf", Integer.toString(DeviceInfo2.getSystemInt(appContext, "sf")));
         if (!DeviceUtils2.isInitialized(appContext)) {
            DeviceUtils2.initialize(appContext);
         }

         resultParams.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
         resultParams.put("country", Locale.getDefault().getCountry());
         break;
      case QueryAppUpdateServer:
         initPackageInfo(context);
         Map appParams = copyMap(null);
         // A single-key request to fillSharedProperties, which computes the APK's own MD5, stores
         // it in preferences and writes it back into this map.
         Map<String, String> propertiesMap = new HashMap();
         propertiesMap.put("vivo_upgrade_pref_app_self_md5", (String)null);
         fillSharedProperties(propertiesMap);
         // When cachedParams exists, a copy of it is returned and appParams is ignored.
         Map oParams = buildCommonParams(appParams);
         if (!DeviceUtils2.isInitialized(appContext)) {
            DeviceUtils2.initialize(appContext);
         }

         oParams.put("pkgName", packageName);
         // The argument is used here, not the static origin field.
         oParams.put("origin", Integer.toString(origin1));
         oParams.put("supPatch", supportPatch ? "1" : "0");
         oParams.put("appMd5", propertiesMap.get("vivo_upgrade_pref_app_self_md5"));
         oParams.put("manual", isManualQuery ? "1" : "0");
         oParams.put("locale", Locale.getDefault().getLanguage());
         oParams.put("country", Locale.getDefault().getCountry());
         oParams.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
         oParams.put("nt", Integer.toString(NetworkUtil.getNetworkType(appContext)));
         oParams.put("countrycode", CountryUtil.getCountryCode());
         resultParams = oParams;
         break;
      case DownloadApk:
         initPackageInfo(context);
         Map downloadParams = copyMap(null);
         downloadParams = buildCommonParams(downloadParams);
         downloadParams.put("origin", Integer.toString(origin1));
         downloadParams.put("locale", Locale.getDefault().getLanguage());
         downloadParams.put("country", Locale.getDefault().getCountry());
         downloadParams.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
         downloadParams.put("nt", Integer.toString(NetworkUtil.getNetworkType(appContext)));
         downloadParams.put("countrycode", CountryUtil.getCountryCode());
         resultParams = downloadParams;
         break;
      default:
         resultParams = null;
      }

      return resultParams;
   }

   private static Map copyMap(Map origin) {
      return origin == null ? new HashMap() : new HashMap(origin);
   }

   /**
    * Synchronized, so concurrent first calls fill the static fields only once. It throws only when
    * no context has ever been supplied. If getPackageInfo fails, the fields stay unset and the
    * next call retries the lookup.
    */
   private static synchronized void initPackageInfo(Context context) {
      if (context == null && appContext == null) {
         throw new IllegalArgumentException("context can't be null");
      } else {
         if (appContext == null) {
            appContext = context.getApplicationContext();
         }

         // All four values must be present; one missing field triggers a new package lookup.
         boolean hasInited = versionCode > 0 && !TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(apkPath);
         if (!hasInited) {
            LogPrinter.print("CollectNetRequestParams", "getInputParams");
            PackageInfo info = null;

            try {
               info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (Throwable e) {
               VLog.e("CollectNetRequestParams", "getInputParams info error ", e);
            }

            if (info != null) {
               if (TextUtils.isEmpty(packageName)) {
                  packageName = info.packageName;
               }

               if (versionCode <= 0) {
                  versionCode = info.versionCode;
               }

               if (TextUtils.isEmpty(versionName)) {
                  versionName = info.versionName;
               }

               if (info.applicationInfo != null && TextUtils.isEmpty(apkPath)) {
                  apkPath = info.applicationInfo.sourceDir;
               }
            }

         }
      }
   }

   /**
    * Replaces each entry's value with the result of getParamValue and saves each pair under
    * "vivo_upgrade_prefs" with a single commit at the end. An empty map touches no preferences.
    */
   private static void fillSharedProperties(Map properties) {
      if (!properties.isEmpty()) {
         PrefsEditor preferences = SharedPreferencesManager.getInstance().getPrefs("vivo_upgrade_prefs");
         Iterator iterator = properties.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            String key = (String)entry.getKey();
            String value = null;
            // value is always null at this point, so every key is recomputed and rewritten.
            if (TextUtils.isEmpty(value)) {
               value = getParamValue(key);
               preferences.putString(key, value);
            }

            LogPrinter.print("CollectNetRequestParams", "getSharedProperties", "key:", key, "value:", value);
            entry.setValue(value);
         }

         preferences.commit();
      }
   }

   /**
    * Builds the device and package part shared by the app-query and download maps, or returns a
    * copy of cachedParams when one exists.
    */
   private static Map buildCommonParams(Map baseParams) {
      Map params = null;
      if (cachedParams != null) {
         params = copyMap(cachedParams);
      }

      if (params != null) {
         return params;
      } else {
         if (baseParams == null) {
            baseParams = copyMap(null);
         }

         // ssv is a long derived from the APK file's digest, or "000000" when no APK path is
         // known.
         String ssv = TextUtils.isEmpty(apkPath) ? "000000" : Long.toString(Md5Utils2.hashToLong(Md5Utils2.digestFile(new File(apkPath))));
         baseParams.put("model", DeviceUtils3.getModel());
         baseParams.put("av", Integer.toString(Build.VERSION.SDK_INT));
         baseParams.put("an", Build.VERSION.RELEASE);
         baseParams.put("versionName", versionName);
         baseParams.put("sdkVersion", Integer.toString(519));
         baseParams.put("versionCode", Integer.toString(versionCode));
         baseParams.put("ssv", ssv);
         if (VersionUtils.isAndroidQOrLater()) {
            if (UpgrageModleHelper.getInstance().mAdapterAndroidQ != null) {
               baseParams = VaidUtil.putVaid(baseParams, "vaid");
               baseParams.put("imei", "");
            } else {
               LogPrinter.print("mAdapterAndroidQ is null ");
            }
         } else {
            baseParams.put("imei", DeviceUtils3.getImei(appContext));
            if (DeviceUtils3.isValidImei((String)baseParams.get("imei"))) {
               // baseParams is non-null here, so this branch always takes the copy.
               if (baseParams == null) {
                  cachedParams = null;
               } else {
                  cachedParams = copyMap(baseParams);
               }
            }
         }

         return baseParams;
      }
   }

   /**
    * Recognises four preference keys and returns null for any other. The two APK-based keys give
    * different forms: a decimal long from the digest for the signature key, and an MD5 string for
    * the self key.
    */
   public static String getParamValue(String paramName) {
      LogPrinter.print("CollectNetRequestParams", "getTimeCostParam", "paramName:", paramName);
      String valueString = null;
      if ("vivo_upgrade_pref_emmc_id".equals(paramName)) {
         valueString = DeviceUtils3.getEmmcId();
      } else if ("vivo_upgrade_pref_apk_signature_md5".equals(paramName)) {
         valueString = TextUtils.isEmpty(apkPath) ? "000000" : Long.toString(Md5Utils2.hashToLong(Md5Utils2.digestFile(new File(apkPath))));
      } else if ("vivo_upgrade_pref_model_imei".equals(paramName)) {
         valueString = DeviceUtils3.getImei(appContext);
      } else if ("vivo_upgrade_pref_app_self_md5".equals(paramName)) {
         valueString = TextUtils.isEmpty(apkPath) ? "000000" : Md5Utils2.getFileMd5(apkPath);
      }

      return valueString;
   }

   public static enum RequestType {
      QuerySystemUpdateServer,
      QueryAppUpdateServer,
      DownloadApk;
   }
}
