/*
 * Reads and writes per-user and per-device preferences through PrefsUtils, and also formats times
 * and dates and checks platform facts such as installed package versions, the Android release and
 * manifest metadata. Flags that start out true, such as the user-instruction and AI-scan tips, are
 * switched off once their content has been shown. Per-device values are keyed by a uuid.
 * closeSuggestIfNeeded posts its work to a background worker and writes a flag, so the close
 * broadcast is not sent again after it has gone out once.
 */
package com.vivo.vhome.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;

import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HomeSettings {
    private static final String TAG = "aj";

    private static final String KEY_SHOW_USER_INSTRUCTIONS = "show_user_instructions_new";
    private static final String KEY_AUTO_DEVICE_FIND_NOT_SHOW = "auto_device_find_not_show";
    private static final String KEY_CURRENT_ROOM_INDEX = "current_room_index";
    private static final String KEY_FIRST_TIME_AI_SCAN_TIPS = "first_time_show_ai_scan_tips";

    private static final String KEY_SUGGEST_CLOSE = "suggest_close";
    // suggest
    private static final String SUGGESTION_URI = "content://com.vivo.settings.suggestionprovider/set_suggestions";
    private static final String KEY_SUGGESTION_COMPONENT = "suggestion_componentName";
    private static final String KEY_IS_SHOW = "isShow";
    private static final String VHOME_GUIDE_COMPONENT = "com.vivo.vhomeguide/com.vivo.vhomeguide.VHomeGuideActivity";

    private static final int ZERO_VALUE = 0;
    private static final int ONE_VALUE = 1;
    private static final int TWO_VALUE = 2;


    /**
     * If nothing has been stored yet, the guide is shown.
     */
    public static boolean isShowUserInstructions() {
        //默认需要显示用户指导页
        return PrefsUtils.getBoolean(KEY_SHOW_USER_INSTRUCTIONS, true);
    }

    public static void setShowUserInstructions(boolean show) {
        PrefsUtils.setBoolean(KEY_SHOW_USER_INSTRUCTIONS, show);
    }

    /**
     * Keyed by uuid under the "auto_device_find" name. It defaults to enabled.
     */
    public static boolean isAutoDeviceFind(String uuid) {
        return PrefsUtils.getBooleanFromPrefs(uuid, true, "auto_device_find");
    }

    public static void setAutoDeviceFind(String uuid, boolean enable) {
        PrefsUtils.setBooleanInPrefs(uuid, enable, "auto_device_find");
    }

    /**
     * The key is the prefix with the uuid appended, for example "current_room_index" plus "abc"
     * gives "current_room_indexabc". It defaults to 0.
     */
    public static int getCurrentRoomIndex(String uuid) {
        return PrefsUtils.getInt(KEY_CURRENT_ROOM_INDEX + uuid, 0);
    }

    public static void setCurrentRoomIndex(String uuid, int index) {
        // Empty uuids and negative indexes are ignored, so a stored index is never negative.
        if (TextUtils.isEmpty(uuid) || index < 0) return;
        PrefsUtils.setInt(KEY_CURRENT_ROOM_INDEX + uuid, index);
    }

    /**
     * An empty ip is ignored, so this setter cannot clear a stored value. getIp returns "" when
     * nothing is stored.
     */
    public static void setIp(String uuid, String ip) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(ip)) {
            return;
        }
        PrefsUtils.setStringInPrefs(uuid, ip, "ip");
    }

    public static String getIp(String uuid) {
        return PrefsUtils.getStringFromPrefs(uuid, "", "ip");
    }

    /**
     * This is a one-way switch: once the tips have been shown, isFirstTimeAiScanTips keeps
     * returning false.
     */
    public static void setFirstTimeAiScanTipsShown() {
        PrefsUtils.setBoolean(KEY_FIRST_TIME_AI_SCAN_TIPS, false);
    }

    public static boolean isFirstTimeAiScanTips() {
        return PrefsUtils.getBoolean(KEY_FIRST_TIME_AI_SCAN_TIPS, true);
    }

    /**
     * Like setIp, an empty password is ignored. The getter returns "" when nothing is stored.
     */
    public static void setWifiPassword(String uuid, String pwd) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(pwd)) {
            return;
        }
        PrefsUtils.setStringInPrefs(uuid, pwd, "wifi_pwd");
    }

    public static String getWifiPassword(String uuid) {
        return PrefsUtils.getStringFromPrefs(uuid, "", "wifi_pwd");
    }

    public static String formatTimeAgo(Context context, long time) {
        long current = System.currentTimeMillis();
        // Both relative branches need time to be at or before now, so future timestamps skip
        // straight to the day comparison. For example, 125 s ago yields the "less than one hour"
        // string with "2" minutes.
        if (current >= time && current < time + DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.time_just);
        } else if (current >= time && current < time + DateUtils.HOUR_IN_MILLIS) {
            return context.getString(R.string.time_less_one_hour, String.valueOf((current - time) / DateUtils.MINUTE_IN_MILLIS));
        }
        // Outside the last hour the result is the time for today, the date for another day in the
        // same year, and the date with the year for any other year.
        int diff = getDayDifferenceType(current, time);
        if (diff == 0) {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
        } else if (diff == 1) {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE);
        } else {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
    }

    /**
     * Returns 0 for the same calendar day, 1 for another day in the same year, and 2 for a
     * different year. It uses the default time zone and reuses one calendar for both readings.
     */
    private static int getDayDifferenceType(long current, long time) {
        Calendar currentCalendar = new GregorianCalendar();
        currentCalendar.setTimeInMillis(current);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        currentCalendar.setTimeInMillis(time);
        int year = currentCalendar.get(Calendar.YEAR);
        int day = currentCalendar.get(Calendar.DAY_OF_YEAR);
        if (currentYear == year) {
            if (currentDay == day) {
                return 0;
            } else {
                return 1;
            }
        }
        return 2;
    }

    public static boolean isValidUrl(String url) {
        // Null gives false. matches() requires the whole string to be a web URL, not just a part
        // of it.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static void closeSuggestIfNeeded(@NonNull final Context context) {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // If the guide app is missing or older than 10200, the method returns before the
                // flag is written, so a later call checks again.
                if (!isPackageInstalledWithVersion("com.vivo.vhomeguide", 10200)) {
                    VHomeLog.logInfo(TAG, "[closeSuggestIfNeeded] vhomeguide not support.");
                    return;
                }

                // 关闭
                boolean suggestClosed = PrefsUtils.getBooleanFromPrefs(KEY_SUGGEST_CLOSE, false, "setting_suggestion");
                if (suggestClosed) {
                    return;
                }

                Intent intent = new Intent("com.vivo.vhome.ACTION_CLOSE_SUGGESTION");
                intent.setPackage("com.vivo.vhomeguide");
                intent.putExtra("callingPkg", context.getPackageName());
                context.sendBroadcast(intent);
                // The flag is written only after the broadcast is sent, and it stops every later
                // call at the check above.
                PrefsUtils.setBooleanInPrefs(KEY_SUGGEST_CLOSE, true, "setting_suggestion");
            }
        });
    }

    private static boolean isPackageInstalledWithVersion(String pkg, int version) {
        PackageManager pm = AppContext.context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            if (packageInfo != null && packageInfo.versionCode >= version) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    public static boolean isAndroidTenOrAbove() {
        // API 27 and below is always treated as older than Android 10.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            return false;
        }

        String sysType = Build.VERSION.RELEASE;
        // A release name that starts with "Q" is treated as Android 10.
        if (sysType.startsWith("Q")) {
            return true;
        }

        // '\\.'是过滤‘.’的正则表达式
        if (sysType.contains(".")) {
            // Only the major part is kept, so "11.0" becomes "11" and "9" stays "9".
            String[] split = sysType.split("\\.");
            if (split != null && split.length > 0) {
                sysType = split[0];
            }
        }
        int sysVersion = 0;
        try {
            // A release that cannot be parsed stays at 0 and yields false.
            sysVersion = Integer.parseInt(sysType);
        } catch (NumberFormatException e) {}
        return sysVersion >= 10;
    }

    public static boolean isWifiPwdSupported(Context context) {
        // The answer comes from a boolean in another package's service metadata. A missing service
        // or missing key gives false.
        ComponentName cn = new ComponentName("com.vivo.daemonService", "com.vivo.vhome.VHomeService");
        ServiceInfo info = null;
        try {
            info = context.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null && info.metaData != null) {
            return info.metaData.getBoolean("wifi.pwd.support", false);
        }

        return false;
    }

    public static int getTimeoutMs() {
        // A positive test version code is used as the timeout in milliseconds; otherwise the
        // timeout is 24000.
        return GlobalConfig.getTestVersionCode() > 0 ? GlobalConfig.getTestVersionCode() : 24000;
    }

    public static String getManufacturerFilter() {
        String manufacturer = "";
        try {
            ApplicationInfo info = VHomeApplication.getInstance().getPackageManager()
                    .getApplicationInfo(VHomeApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // This gives null if the metadata has no such key. Any exception, including missing
            // metadata, leaves the result as "".
            manufacturer = info.metaData.getString("vhome.manufacturer.filter");
        } catch (Exception exp) {
            VHomeLog.logError(TAG, "loadLocalDeviceList exp=" + exp);
        }
        return manufacturer;
    }

    public static String formatDate(long timeStamp, String format) {
        // A new formatter is made on each call, using the default locale and time zone. An invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }
}
