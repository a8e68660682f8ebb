/*
 * Static helpers for the SDK's UI and logging. They find the foreground Activity (lifecycle
 * tracker first, then reflection into the framework), query night mode and the navigation bar to
 * offset a snack bar, mask strings before logging, and close resources quietly. Several methods
 * read PointSdk.getInstance().getContext(), so that context must be set first.
 */
package com.vivo.pointsdk.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.listener.ActivityLifecycleTracker;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 工具类
 */
public class CommUtils {
    private static final String TAG = "CommUtils";

    /**
     * Returns defaultVal when resolver or name is missing or the read throws, so callers never see
     * an exception.
     */
    private static int getSettingInt(ContentResolver resolver, String name, int defaultVal) {
        int value = defaultVal;
        if (resolver != null && !TextUtils.isEmpty(name)) {
            try {
                value = Settings.System.getInt(resolver, name, defaultVal);
            } catch (Exception ignore) {
            }
        }
        return value;
    }

    public static boolean isNightModeOn() {
        ContentResolver cr = PointSdk.getInstance().getContext().getContentResolver();
        // -2 is the fallback when the setting is absent; only a stored value of exactly 1 means
        // on, so 0, 2 or a missing setting all give false.
        return getSettingInt(cr, "vivo_nightmode_used", -2) == 1;
    }

    public static String getNightModeValue() {
        return String.valueOf(isNightModeOn() ? 1 : 0);
    }

    public static boolean isAppInForeground() {
        String topActivity = getTopActivityName();
        // Foreground is inferred only from whether an unpaused Activity can be found; a null or
        // empty name means background.
        boolean isForeground = !TextUtils.isEmpty(topActivity);
        PointLog.debug(TAG, "app is running in " + (isForeground ? "foreground" : "background") + ": " + topActivity);
        return isForeground;
    }

    public static String getTopActivityName() {
        String topActivityName = null;
        Activity topActivity = findTopActivity();
        if (topActivity != null) {
            topActivityName = topActivity.toString();
        }
        return topActivityName;
    }

    public static Activity findTopActivity() {
        // The reflective scan below runs only when the lifecycle tracker has no current Activity.
        Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (topActivity != null) {
            return topActivity;
        }
        long start = System.currentTimeMillis();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities;

            // The activity table is a HashMap before API 19 and an ArrayMap from 19 on; both are
            // Maps, so the loop below works either way.
            if (Build.VERSION.SDK_INT < 19) {
                activities = (HashMap) activitiesField.get(activityThread);
            } else {
                activities = (ArrayMap) activitiesField.get(activityThread);
            }
            if (activities.size() < 1) {
                return null;
            }
            // 取第一个未处于 paused 状态的 Activity
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // The first record whose paused flag is false wins; if several are unpaused, map
                // iteration order decides which.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    topActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }

        } catch (Exception e) {
            // Any reflection failure, such as a field missing on some platform build, is logged
            // and the method returns null instead of throwing.
            PointLog.debug(TAG, "error happened when get top activity name", e);
        } finally {
            // Timing is logged in finally so the scan's cost is recorded on success, early return
            // and failure alike.
            long end = System.currentTimeMillis();
            PointLog.debug(TAG, "get top activity name cost:" + (end - start));
        }
        return topActivity;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static String maskSensitive(String originStr) {
        if (!TextUtils.isEmpty(originStr)) {
            // Longer strings keep more visible: 16 or more characters keep 4 at each end
            // (abcdefghijklmnop becomes abcd********mnop), 8 to 15 keep 2, 4 to 7 keep 1 (abcde
            // becomes a**e), and shorter ones become ***; null and empty are returned unchanged.
            if (originStr.length() >= 16) {
                originStr = originStr.substring(0, 4) + "********" + originStr.substring(originStr.length() - 4);
            } else if (originStr.length() >= 8) {
                originStr = originStr.substring(0, 2) + "*****" + originStr.substring(originStr.length() - 2);
            } else if (originStr.length() >= 4) {
                originStr = originStr.substring(0, 1) + "**" + originStr.substring(originStr.length() - 1);
            } else {
                originStr = "***";
            }
        }
        return originStr;
    }

    public static String maskedMapToString(Map<String, String> map) {
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            int index = 0;
            Set<String> keys = map.keySet();
            // Keys and values are both masked; a null value comes back from maskSensitive as null
            // and is appended as the text null.
            for (String k : keys) {
                sb.append(CommUtils.maskSensitive(k));
                sb.append("=");
                sb.append(CommUtils.maskSensitive(map.get(k)));
                // Comparing the running index with size minus one leaves the separator off after
                // the last pair, giving {k=v, k=v}.
                if (index != keys.size() - 1) {
                    sb.append(", ");
                }
                index++;
            }
            sb.append("}");
            return sb.toString();
        }
        // A null map gives null, not {}.
        return null;
    }

    public static long elapsedSince(long startTime) {
        // startTime must come from SystemClock.elapsedRealtime; a System.currentTimeMillis value
        // would give a meaningless difference.
        return SystemClock.elapsedRealtime() - startTime;
    }

    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            PointLog.warn(TAG, "checkDeviceHasNavigationBar failed. context is null.");
            return false;
        }
        boolean hasNavigationBar = false;
        final Resources rs = context.getResources();
        // The framework's config_showNavigationBar resource gives the default answer; the result
        // stays false if the resource is absent.
        final int resourceId = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            hasNavigationBar = rs.getBoolean(resourceId);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String)method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys system property overrides the resource: 1 means no bar, 0
            // forces a bar, and any other value or a failed lookup keeps the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar= false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar= true;
            }
        } catch (Throwable e) {
            PointLog.error(TAG, "checkDeviceHasNavigationBar failed. exception found during reflecting.");
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            PointLog.warn(TAG, "getNavigationBarHeight failed, context is null.");
            return 0;
        }
        int navigationBarHeight = 0;
        final Resources rs = context.getResources();
        // Height in pixels from the framework dimension; 0 when the resource id is not found.
        final int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = rs.getDimensionPixelSize(resourceId);
        }
        PointLog.debug(TAG, "bottom navigation bar height: " + navigationBarHeight);
        return navigationBarHeight;
    }

    public static boolean isPortrait(Context context) {
        // Anything not reported as landscape counts as portrait, including a null context or an
        // undefined orientation.
        return !isLandscape(context);
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            PointLog.warn(TAG, "isDisplayLandscape acquire failed, context is null.");
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        PointLog.debug(TAG, "display orientation: " + (isLandscape ? "landscape" : "portrait"));
        return isLandscape;
    }

    public static int getSnackBarHeightOffset(View dependentView) {
        int bottomNavigationHeight = 0;
        if (dependentView != null) {
            final Context context = dependentView.getContext();
            // The offset applies only in portrait with a navigation bar; landscape, no bar or a
            // null view all give 0.
            if (isPortrait(context) && hasNavigationBar(context)) {
                bottomNavigationHeight = getNavigationBarHeight(context);
            }
        } else {
            PointLog.warn(TAG, "getSnackBarHeightOffset failed. dependentView is null");
        }
        return bottomNavigationHeight;
    }

    public static Resources getCurrentResources() {
        if (PointSdk.getInstance().getContext() != null) {
            // Prefers the top Activity's resources, which follow that Activity's configuration,
            // and falls back to the SDK context's resources when no Activity is found.
            Activity activity = getTopActivity();
            return activity != null ? activity.getResources() : PointSdk.getInstance().getContext().getResources();
        } else {
            return null;
        }
    }

    /**
     * Ignores null and swallows any Throwable from close, so it can be called in a finally block
     * without hiding the original exception.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable throwable) {
            }
        }

    }

    /**
     * Same contract as closeCursor, for any Closeable.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }

    }

    public static Activity getTopActivity() {
        return findTopActivity();
    }

    public static View getDecorView() {
        Activity activity = getTopActivity();
        if (activity == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * Cached font; it stays null after a failed load, so the next call tries the asset again.
     */
    private static Typeface sRom9MediumTypeface;
    public static Typeface getRom9MediumTypeface() {
        if (sRom9MediumTypeface != null) {
            return sRom9MediumTypeface;
        }
        try {
            // If the SDK context or the asset is missing, the exception is caught and logged and
            // null is returned.
            sRom9MediumTypeface = Typeface.createFromAsset(PointSdk.getInstance().getContext().getAssets(), "fonts/PointSDK_Rom9_Medium.ttf");
        } catch (Exception e) {
            PointLog.debug(TAG, "get Rom9_Medium font error: ", e);
        }

        return sRom9MediumTypeface;
    }
}
