/*
 * Collects small helpers for the home app. They cover flags and values kept through
 * SharedPreferencesUtils, time and locale formatting, package, signature and metadata checks
 * through PackageManager, and server calls for IR remote sort info. The user-instruction flag
 * lives in three places (a static cache, a preference and a database row), and the methods that
 * touch it update them in a set order. Lists are stored as delimited strings: vendor names each
 * followed by "##", widget ids joined with "_". Database writes, the instruction query and the
 * suggestion broadcast run on HeavyWorkerThread.
 */
package com.vivo.vhome.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.ColorStateList;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.GetIrRemoteSortInfoCallBack;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.smartWidget.utils.WidgetConstant;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VHomeUtils {
    /**
     * Cache of the user-instruction flag; it starts true so the first read goes to preferences.
     * Once it is false, isShowUserInstructions stops reloading it, and only
     * setShowUserInstructions or the database query change it again.
     */
    private static boolean showUserInstructions = true;
    private static Float cachedFloat;
    /**
     * Written by recordLastTick and compared in isWithinOneSecond; stays 0 until the first tick.
     */
    private static long lastTickTime;
    private static boolean sentinelFlag;

    public static boolean isShowUserInstructions() {
        // Preferences are re-read only while the cache is still true, so after it turns false no
        // further reads happen.
        if (showUserInstructions) {
            showUserInstructions = SharedPreferencesUtils.getBoolean3("show_user_instructions_new", true);
        }
        return showUserInstructions;
    }

    public static void setShowUserInstructions(boolean showUserInstructions) {
        VHomeUtils.showUserInstructions = showUserInstructions;
        SharedPreferencesUtils.putBoolean3("show_user_instructions_new", showUserInstructions);
        // Turning the flag off also writes "1" to the database row, which
        // queryNeedShowUserInstructions reads as "do not show". Turning it on writes no database
        // value, so an earlier "1" stays in the row.
        if (!showUserInstructions) {
            saveUserInstructionsValue("1");
        }
    }

    public static void saveUserInstructionsValue(final String value) {
        // The database write runs on the worker thread, so the caller returns before the value is
        // stored.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                DbUtils.replaceOrInsertWidgetData("show_user_instructions_new", value);
            }
        });
    }

    public static void queryNeedShowUserInstructions(final WidgetConstant.CallBack callback) {
        if (callback == null) {
            VHomeLog.logErrorWithTag("VHomeUtils", "[needShowUserInstructions] callback is null");
            return;
        }
        VHomeLog.logDebug("VHomeUtils", "[needShowUserInstructions]");
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                String dbValue = DbUtils.queryWidgetData("show_user_instructions_new");
                VHomeLog.logDebug("VHomeUtils", String.format("[needShowUserInstructions] value=%s", dbValue));
                // Only the exact value "1" hides the instructions; a missing row or any other
                // value shows them. The static cache is overwritten with the result.
                showUserInstructions = !TextUtils.equals("1", dbValue);
                WidgetConstant.CallBack callBack = callback;
                // The callback is invoked on the worker thread, not on the caller's thread.
                callBack.getWidgetCacheData(showUserInstructions);
            }
        });
    }

    public static boolean shouldShowUserInstructions() {
        // Widget provider processes never show the instructions, whatever the stored flag says.
        return !OsUtils2.isWidgetProviderProcess() && !OsUtils2.isKeyguardWidgetProviderProcess() && isShowUserInstructions();
    }

    public static boolean isAutoDeviceFind(String uuid) {
        // The per-device switch is keyed by uuid under "auto_device_find" and defaults to true for
        // a device that was never set.
        return SharedPreferencesUtils.getBoolean2(uuid, true, "auto_device_find");
    }

    public static boolean isAutoDeviceFindSeries(String productId) {
        return SharedPreferencesUtils.getBoolean2(productId, true, "auto_device_find_series");
    }

    public static void setAutoDeviceFind(String uuid, boolean state) {
        SharedPreferencesUtils.putBoolean2(uuid, state, "auto_device_find");
    }

    public static void setAutoDeviceFindSeries(String productId, boolean state) {
        SharedPreferencesUtils.putBoolean2(productId, state, "auto_device_find_series");
    }

    public static void setAutoAddIconDialog(boolean state) {
        SharedPreferencesUtils.putBoolean3("auto_addIcon_dialog", state);
    }

    public static boolean isAutoAddIconDialog() {
        return SharedPreferencesUtils.getBoolean3("auto_addIcon_dialog", true);
    }

    public static void saveCurrentRoomIndex(String mAccount, int currentRoomIndex) {
        // An empty account or a negative index is ignored and the previous value is kept; the key
        // is "current_room_index" followed by the account.
        if (TextUtils.isEmpty(mAccount) || currentRoomIndex < 0) {
            return;
        }
        SharedPreferencesUtils.putInt3("current_room_index" + mAccount, currentRoomIndex);
    }

    public static void saveIp(String mac, String ip) {
        // Empty mac or ip is ignored, so a stored ip can't be cleared through this method.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(ip)) {
            return;
        }
        SharedPreferencesUtils.putString2(mac, ip, "ip");
    }

    public static String getIp(String mac) {
        // Returns "" for a mac with no saved ip.
        return SharedPreferencesUtils.getString3(mac, "", "ip");
    }

    public static void setAieDeviceNoticeTime(long time) {
        SharedPreferencesUtils.putLong3("aie_device_notice_time", time);
    }

    public static long getAieDeviceNoticeTime() {
        return SharedPreferencesUtils.getLong3("aie_device_notice_time", 0L);
    }

    public static void markAiScanTipsShown() {
        SharedPreferencesUtils.putBoolean3("first_time_show_ai_scan_tips", false);
    }

    public static boolean isFirstTimeShowAiScanTips() {
        return SharedPreferencesUtils.getBoolean3("first_time_show_ai_scan_tips", true);
    }

    public static void saveWifiPwd(String bssid, String pwd) {
        if (TextUtils.isEmpty(bssid) || TextUtils.isEmpty(pwd)) {
            return;
        }
        SharedPreferencesUtils.putString2(bssid, pwd, "wifi_pwd");
    }

    public static String getWifiPwd(String bssid) {
        return SharedPreferencesUtils.getString3(bssid, "", "wifi_pwd");
    }

    public static List<String> getAuthedVendorList() {
        List<String> emptyList = new ArrayList<>();
        // Stored as names each followed by "##", e.g. "a##b##"; split drops the trailing empty
        // piece, giving [a, b]. Arrays.asList returns a fixed-size list, so callers cannot add to
        // or remove from the result.
        String vendorList = SharedPreferencesUtils.getString4("authed_vendor_list", "");
        if (!TextUtils.isEmpty(vendorList)) {
            return Arrays.asList(vendorList.split("##"));
        }
        return emptyList;
    }

    public static void addAuthedVendor(String vendorName) {
        List<String> vendors = getAuthedVendorList();
        // The whole string is rebuilt with the new name at the end; with no stored vendors, only
        // the new name plus "##" is written.
        if (CollectionUtils.isCollectionEmpty(vendors)) {
            SharedPreferencesUtils.putString3("authed_vendor_list", vendorName + "##");
        } else {
            StringBuilder builder = new StringBuilder();
            for (String vendor : vendors) {
                builder.append(vendor).append("##");
            }
            builder.append(vendorName).append("##");
            SharedPreferencesUtils.putString3("authed_vendor_list", builder.toString());
        }
    }

    public static String formatRelativeTime(Context context, long millis) {
        long now = System.currentTimeMillis();
        // Under a minute ago gives the "just now" string, and under an hour gives whole minutes:
        // 150000 ms ago gives 2. A millis in the future fails both checks and falls through to the
        // day comparison.
        if (now >= millis && now < 60000 + millis) {
            return context.getString(R.string.time_just);
        }
        if (now >= millis && now < 3600000 + millis) {
            return context.getString(R.string.time_less_one_hour, String.valueOf((now - millis) / 60000));
        }
        // Same calendar day shows only the time (DateUtils flag 1, FORMAT_SHOW_TIME); another day
        // in the same year shows the date (16, FORMAT_SHOW_DATE); otherwise the date plus year (20
        // = 16 + FORMAT_SHOW_YEAR 4).
        int relation = getDayRelation(now, millis);
        if (relation == 0) {
            return DateUtils.formatDateTime(context, millis, 1);
        }
        if (relation == 1) {
            return DateUtils.formatDateTime(context, millis, 16);
        }
        return DateUtils.formatDateTime(context, millis, 20);
    }

    private static int getDayRelation(long currentTime, long eventTime) {
        GregorianCalendar currentCal = new GregorianCalendar();
        currentCal.setTimeInMillis(currentTime);
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentDay = currentCal.get(Calendar.DAY_OF_YEAR);

        GregorianCalendar eventCal = new GregorianCalendar();
        eventCal.setTimeInMillis(eventTime);
        int eventYear = eventCal.get(Calendar.YEAR);
        int eventDay = eventCal.get(Calendar.DAY_OF_YEAR);

        // Compares year and day-of-year in the default time zone: 0 for the same day, 1 for
        // another day in the same year, 2 for another year. The last day of one year and the first
        // of the next give 2, though they are only a day apart.
        if (currentYear == eventYear) {
            return currentDay == eventDay ? 0 : 1;
        }
        return 2;
    }

    public static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        // matches() requires the whole string to be a URL, not just a part of it.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static void closeSuggestion(final Context context) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Skipped unless that package is installed with version code 10200 or higher.
                if (!isPackageVersionAtLeast("com.vivo.vhomeguide", 10200)) {
                    VHomeLog.logVerbose("VHomeUtils", "[closeSuggestIfNeeded] vhomeguide not support.");
                    return;
                }
                // The preference is set only after the broadcast is sent, so the close broadcast
                // goes out once and later calls stop here.
                boolean isClose = SharedPreferencesUtils.getBoolean2("suggest_close", false, "setting_suggestion");
                if (isClose) {
                    return;
                }
                Intent intent = new Intent("com.vivo.vhome.ACTION_CLOSE_SUGGESTION");
                intent.setPackage("com.vivo.vhomeguide");
                intent.putExtra("callingPkg", context.getPackageName());
                context.sendBroadcast(intent);
                SharedPreferencesUtils.putBoolean2("suggest_close", true, "setting_suggestion");
            }
        });
    }

    private static boolean isPackageVersionAtLeast(String pkg, int minVersion) {
        // Uses the shared application context rather than a passed one; a missing package prints
        // the stack trace and counts as too old.
        PackageManager pm = AppContextHolder.context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            if (info != null && info.versionCode >= minVersion) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAndroidQOrLater() {
        // SDK 27 or lower is rejected outright; otherwise the release string decides. A leading
        // "Q" passes; else the number before the first dot must be 10 or more. "10.0" becomes "10"
        // and passes, "9" fails, and a non-numeric release parses as 0 and fails.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 27) {
            return false;
        }
        String release = Build.VERSION.RELEASE;
        if (release.startsWith("Q")) {
            return true;
        }
        // Keep only the major part of a dotted release such as "10.0"
        if (release.contains(".")) {
            String[] parts = release.split("\\.");
            if (parts != null && parts.length > 0) {
                release = parts[0];
            }
        }
        int version = 0;
        try {
            version = Integer.parseInt(release);
        } catch (NumberFormatException e) {
        }
        return version >= 10;
    }

    public static boolean isWifiPwdSupported(Context context) {
        ComponentName component = new ComponentName("com.vivo.daemonService", "com.vivo.vhome.VHomeService");
        ServiceInfo info = null;
        try {
            // 128 is PackageManager.GET_META_DATA, needed for metaData to be filled in.
            info = context.getPackageManager().getServiceInfo(component, 128);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing service, missing metadata or missing key all give false.
        if (info != null && info.metaData != null) {
            return info.metaData.getBoolean("wifi.pwd.support", false);
        }
        return false;
    }

    public static int getImageCacheLimit() {
        // A positive test version code from GlobalConfig replaces the default 51200.
        if (GlobalConfig.getTestVersionCode() > 0) {
            return GlobalConfig.getTestVersionCode();
        }
        return 51200;
    }

    public static String formatTime(long millis, String pattern) {
        // Builds a new formatter on each call, with the default locale and time zone; an invalid
        // pattern makes SimpleDateFormat throw IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static boolean isOverseas() {
        return "yes".equalsIgnoreCase(ReflectHelper.SystemPropertiesHelper.get("ro.vivo.product.overseas"));
    }

    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isChineseLocale() {
        // Uses endsWith, so any language code ending in "zh" matches.
        return Locale.getDefault().getLanguage().endsWith("zh");
    }

    public static boolean isStatusZero(String status) {
        return TextUtils.equals("0", status);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isNfcSupported(Context context) {
        // Both an NFC adapter and the NfcTagUtils feature check are required.
        return NfcAdapter.getDefaultAdapter(context) != null && NfcTagUtils.isNfcFeatureSupported();
    }

    public static void markSentinelFlag() {
        sentinelFlag = true;
    }

    public static boolean consumeSentinelFlag() {
        // Reads and clears the flag, so only the first call after markSentinelFlag sees true.
        boolean result = sentinelFlag;
        sentinelFlag = false;
        return result;
    }

    public static boolean isLandscape() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return AppContextHolder.context.getResources().getConfiguration().orientation == 2;
    }

    public static boolean is64BitUpgradeNeeded() {
        return SharedPreferencesUtils.getBoolean3("64bit_upgradle_1", true);
    }

    public static void set64BitUpgradeFlag(boolean value) {
        SharedPreferencesUtils.putBoolean3("64bit_upgradle_1", value);
    }

    public static void setAskSyncIrData(boolean value) {
        SharedPreferencesUtils.putBoolean3("ask_sync_ir_data", value);
    }

    public static boolean isAskSyncIrData() {
        return SharedPreferencesUtils.getBoolean3("ask_sync_ir_data", false);
    }

    public static boolean isWidgetFirstExpose(int widgetId) {
        return SharedPreferencesUtils.getBoolean3("is_widget_first_expose_" + widgetId, true);
    }

    public static void setWidgetExposed(int widgetId) {
        SharedPreferencesUtils.putBoolean3("is_widget_first_expose_" + widgetId, false);
    }

    public static void restoreAutoAddWidgets() {
        // Marks every widget id recorded by saveAppWidgetId for auto-add; with none stored,
        // nothing changes.
        List<Integer> widgetIds = getAllAppWidgetIds();
        for (Integer widgetId : widgetIds) {
            setWidgetExposeAutoAdd(widgetId, true);
        }
    }

    public static void setWidgetExposeAutoAdd(int widgetId, boolean value) {
        SharedPreferencesUtils.putBoolean3("authorization_widget_expose_auto_add_" + widgetId, value);
    }

    public static boolean isWidgetExposeAutoAdd(int widgetId) {
        return SharedPreferencesUtils.getBoolean3("authorization_widget_expose_auto_add_" + widgetId, false);
    }

    public static void saveAppWidgetId(int appWidgetId) {
        // Ids are kept as one "_"-joined string, e.g. "12_15"; saving 20 gives "12_15_20", while
        // saving 15 again returns early. A non-numeric entry throws NumberFormatException, which
        // is logged, and the stored string stays unchanged.
        String allAppWidgetId = SharedPreferencesUtils.getString4("all_app_widget_id", "");
        try {
            String saved;
            if (allAppWidgetId.isEmpty()) {
                saved = "" + appWidgetId;
            } else {
                String[] widgetIds = allAppWidgetId.split("_");
                for (int i = 0; i < widgetIds.length; i++) {
                    if (Integer.parseInt(widgetIds[i]) == appWidgetId) {
                        VHomeLog.logInfo("VHomeUtils", "setAppWidgetId, appWidgetId=" + appWidgetId + " is exist");
                        return;
                    }
                }
                saved = allAppWidgetId + "_" + appWidgetId;
            }
            SharedPreferencesUtils.putString3("all_app_widget_id", saved);
            VHomeLog.logInfo("VHomeUtils", "setAppWidgetId, allAppWidgetId=" + saved);
        } catch (NumberFormatException e) {
            VHomeLog.logErrorWithTag("VHomeUtils", "setAppWidgetId, nfex=" + e);
        }
    }

    private static ArrayList<Integer> getAllAppWidgetIds() {
        String allAppWidgetId = SharedPreferencesUtils.getString4("all_app_widget_id", "");
        ArrayList<Integer> result = new ArrayList<>();
        if (allAppWidgetId.isEmpty()) {
            return result;
        }
        try {
            // If any entry fails to parse, the ids parsed before it are returned and the rest are
            // dropped.
            String[] widgetIds = allAppWidgetId.split("_");
            for (int i = 0; i < widgetIds.length; i++) {
                result.add(Integer.parseInt(widgetIds[i]));
            }
        } catch (NumberFormatException e) {
            VHomeLog.logErrorWithTag("VHomeUtils", "getAllAppWidgetId, nfex=" + e);
        }
        return result;
    }

    public static int getNewestAppWidgetId() {
        ArrayList<Integer> widgetIds = getAllAppWidgetIds();
        // Returns 0 when nothing is stored; otherwise the largest id, which need not be the last
        // one added.
        if (widgetIds.isEmpty()) {
            return 0;
        }
        return Collections.max(widgetIds);
    }

    public static void removeNewestAppWidgetId(int appWidgetId) {
        ArrayList<Integer> widgetIds = getAllAppWidgetIds();
        if (widgetIds.isEmpty()) {
            // Also reached when the stored text is empty or its first entry does not parse, and
            // either way the key is removed.
            SharedPreferencesUtils.remove2("all_app_widget_id");
            return;
        }
        // Removes by value (a boxed Integer), not by index. An id not in the list changes nothing,
        // but the string is still rewritten from the parsed ids. "12_15_20" minus 15 becomes
        // "12_20".
        widgetIds.remove(Integer.valueOf(appWidgetId));
        if (widgetIds.isEmpty()) {
            SharedPreferencesUtils.remove2("all_app_widget_id");
            VHomeLog.logInfo("VHomeUtils", "removeNewestAppWidgetId, remove data");
        } else {
            StringBuilder builder = new StringBuilder();
            // index marks the first element so no "_" is written before it.
            int index = -1;
            for (Integer id : widgetIds) {
                index++;
                if (index == 0) {
                    builder.append(id);
                } else {
                    builder.append("_").append(id);
                }
            }
            SharedPreferencesUtils.putString3("all_app_widget_id", builder.toString());
            VHomeLog.logInfo("VHomeUtils", "removeNewestAppWidgetId, allAppWidgetId=" + builder);
        }
    }

    public static boolean isIrWidgetNewVersion(Context context) {
        long versionCode = PackageUtils2.getPackageVersionCode(context, "com.vivo.widget.vhome");
        VHomeLog.logInfo("VHomeUtils", "ir widget versionCode=" + versionCode);
        // Version code 20100 or higher counts as the new widget.
        return versionCode >= 20100L;
    }

    public static String intArrayToString(int[] array) {
        // Null gives "[]"; {1, 2} gives "[1, 2]".
        ArrayList<Integer> list = new ArrayList<>();
        if (array != null) {
            for (int value : array) {
                list.add(value);
            }
        }
        return list.toString();
    }

    public static boolean isSystemSignature(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            int uid = getPackageUid(pm, packageName);
            // Compares the package's signature with that of uid 1000, the Android system uid. An
            // unknown package reaches this check with uid -1, and any exception is logged and
            // gives false.
            if (pm.checkSignatures(uid, 1000) == PackageManager.SIGNATURE_MATCH) {
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logDebugWithThrowable("VHomeUtils", "[isSystemSign], e = ", e);
        }
        return false;
    }

    public static int getPackageUid(PackageManager pm, String name) {
        try {
            return pm.getApplicationInfo(name, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logDebugWithThrowable("VHomeUtils", "[getPackagesForUid], e = ", e);
            // -1 stands for a package that is not installed; isSystemSignature passes it on to
            // checkSignatures.
            return -1;
        }
    }

    public static boolean isBannerWhenIrNotSupported() {
        return SharedPreferencesUtils.getBoolean3("key_need_show_banner_when_ir_not_support", true);
    }

    public static void clearBannerWhenIrNotSupported() {
        SharedPreferencesUtils.putBoolean3("key_need_show_banner_when_ir_not_support", false);
    }

    public static boolean isUpdateAcStateWhenRestore() {
        VHomeLog.logInfo("VHomeUtils", "needUpdateAcStateWhenRestore");
        return SharedPreferencesUtils.getBoolean3("key_need_update_ac_state_when_restore", false);
    }

    public static void setUpdateAcStateWhenRestore() {
        VHomeLog.logInfo("VHomeUtils", "setUpdateAcStateWhenRestore");
        SharedPreferencesUtils.putBoolean3("key_need_update_ac_state_when_restore", true);
    }

    public static void removeUpdateAcStateWhenRestore() {
        VHomeLog.logInfo("VHomeUtils", "removeUpdateAcStateWhenRestore");
        SharedPreferencesUtils.remove2("key_need_update_ac_state_when_restore");
    }

    public static int getMetaDataInt(Context context, String packageName, String key) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(key)) {
            return 0;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 128 (GET_META_DATA) loads the metadata bundle; a missing key reads as 0, the
            // same value every failure path returns.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 128);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData.getInt(key);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("VHomeUtils", "getMetaByPackage, e = ", e);
        }
        return 0;
    }

    /**
     * Independent of VHomeLog's switch; only the two methods below read or write it.
     */
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void recordLastTick() {
        lastTickTime = System.currentTimeMillis();
    }

    public static boolean isWithinOneSecond() {
        // abs makes a tick up to a second in the future count too; before any tick, lastTickTime
        // is 0, so this is false for any current clock.
        return Math.abs(System.currentTimeMillis() - lastTickTime) <= 1000L;
    }

    public static boolean isDivisible(int dividend, int divisor) {
        // A divisor of 0 throws ArithmeticException.
        return dividend % divisor == 0;
    }

    public static boolean isLastIndexOfGroup(int index, int groupSize) {
        // With groupSize 4, indexes 3, 7 and 11 are last in their group.
        return index % groupSize == groupSize - 1;
    }

    // True when the item at currentIndex lies on the last page of totalCount items
    public static boolean isSamePageAsNext(int currentIndex, int pageSize, int totalCount) {
        // Both sides are ceilings of a division by pageSize. With pageSize 10 and totalCount 25
        // there are 3 pages: currentIndex 20 gives nextIndex 21, page 3, so true; currentIndex 19
        // gives nextIndex 20, page 2, so false.
        int totalPages = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        int nextIndex = currentIndex + 1;
        return nextIndex / pageSize + (nextIndex % pageSize == 0 ? 0 : 1) == totalPages;
    }

    public static void applyDarkModeTint(ImageView iv, Context context) {
        ColorStateList tint = context.getResources().getColorStateList(R.color.color_FFF7F7F7_1FFFFFFF, null);
        // The same tint goes to fill and border with 6dp corners, and the image is dimmed to 0.9
        // alpha in dark mode.
        BackgroundThemeUtils.setFilletBackgroundRaw(iv, ScreenUtils2.dpToPx(6), tint, 0, tint);
        iv.setAlpha(context.getResources().getBoolean(R.bool.isDarkMode) ? 0.9f : 1.0f);
    }

    public static void saveDeviceOrderJson(String json) {
        SharedPreferencesUtils.putString3("key_common_tab_sort_info", json);
        // An empty json is still written to preferences, and the keyguard cache file is deleted;
        // otherwise the cache receives the same json.
        if (TextUtils.isEmpty(json)) {
            FileUtils2.deleteFile(KeyguardWidgetCacheUtils.getCacheDeviceOrderJsonFilepath());
        } else {
            KeyguardWidgetCacheUtils.setCacheDeviceOrderJson(json);
        }
        VHomeLog.logInfo("VHomeUtils", String.format("[saveDeviceOrderJson] sortInfoJson=%s", json));
    }

    public static void setViewNightMode(View view, int mode) {
        if (view == null) {
            return;
        }
        // The setNightMode method is looked up by reflection on a class chosen by SDK level; a
        // missing class or method is logged and the call does nothing.
        String className = Build.VERSION.SDK_INT >= 29 ? "android.view.View" : "android.view.VivoBaseView";
        Method method = null;
        try {
            Class<?> clazz = Class.forName(className);
            method = clazz.getMethod("setNightMode", int.class);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("VHomeUtils", "[setNightMode], e = " + e);
        }
        if (method != null) {
            try {
                method.invoke(view, mode);
            } catch (Exception e) {
                VHomeLog.logErrorWithTag("VHomeUtils", "setNightMode,invoke e: " + e.getMessage());
            }
        }
    }

    public static boolean hasSmartComponent(DeviceInfo device) {
        if (device == null) {
            return false;
        }
        // A null device gives false; otherwise either support flag is enough.
        return device.isIntelligentComponentSupport() || device.isLockScreenComponentSupport();
    }

    public static void saveSmartRemoteSortInfo(String deviceId, String sortInfo, final GetIrRemoteSortInfoCallBack callback) {
        String openId = AccountManager2.getInstance().getOpenId();
        String accessToken = AccountManager2.getInstance().getAccessToken();
        Map<String, Object> sortMap = new HashMap<>();
        // Sends a single-entry map from deviceId to sortInfo, with the signed-in account's openId
        // and access token.
        sortMap.put(deviceId, sortInfo);
        RequestHelper.saveIrSmartRemoteSortInfo(openId, accessToken, sortMap, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int result, Object data) {
                try {
                    VHomeLog.logInfo("VHomeUtils", "saveIrSmartRemoteSortInfo, code = " + result);
                    // The callback gets the server result code and an empty string; a
                    // RemoteException from it is only logged.
                    callback.onSortInfo(result, "");
                } catch (RemoteException e) {
                    VHomeLog.logInfo("VHomeUtils", "saveIrSmartRemoteSortInfo, e = " + e);
                }
            }
        });
    }

    public static void getSmartRemoteSortInfo(String[] deviceIds, final GetIrRemoteSortInfoCallBack callback) {
        String openId = AccountManager2.getInstance().getOpenId();
        String accessToken = AccountManager2.getInstance().getAccessToken();
        VHomeLog.logInfo("VHomeUtils", "getIrSmartRemoteSortInfo begain");
        RequestHelper.getIrSmartRemoteSortInfo(openId, accessToken, deviceIds, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int result, Object data) {
                try {
                    // The response payload is passed to the callback as the sort info string,
                    // together with the result code.
                    callback.onSortInfo(result, (String) data);
                } catch (RemoteException e) {
                    VHomeLog.logInfo("VHomeUtils", "getIrSmartRemoteSortInfo, e = " + e);
                }
            }
        });
    }

    public static boolean isCodeInRange(int code) {
        // Bounds are exclusive, so 4901 through 5899 pass and 4900 and 5900 do not.
        return code > 4900 && code < 5900;
    }

    public static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

    public static String getDefaultString() {
        return "";
    }

    /**
     * True for a 5 GHz Wi-Fi channel frequency (MHz), between 4900 and 5900 exclusive.
     */
    public static boolean isInRangeExclusive(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * The privacy terms are pending while the user instructions still have to be shown.
     */
    public static boolean needShowPrivacy() {
        return HomeSettings.isShowUserInstructions();
    }

    public static boolean isPrivacyNotAgreed() {
        // Same check as needShowPrivacy, through HomeSettings rather than this class's cached
        // flag.
        return HomeSettings.isShowUserInstructions();
    }
}
