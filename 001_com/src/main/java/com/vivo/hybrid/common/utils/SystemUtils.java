/*
 * Reads device information from Android system properties and from platform classes reached by
 * reflection, and removes launcher shortcuts. Every string lookup goes through get, which calls
 * SystemProperties.get through a Method resolved once in the static initializer.
 * getSystemProperties turns an empty result into the caller's default, and the product name, model
 * and ROM version are built on top of it. getRomVersion and getFoldDisplayWidth cache their first
 * successful result in static fields for the life of the process. clearShortcut scans the
 * launcher's favorites provider and passes the first matching entry to one or both broadcast
 * helpers, chosen by SDK level.
 */
package com.vivo.hybrid.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import com.vivo.hybrid.vlog.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils {

    private final static String TAG = "SystemPropertiesUtils";

    private static final String PROP_VIVO_NAME = "ro.vivo.market.name";

    private static final String PROP_VIVO_IN_NAME = "ro.vivo.internet.name";

    private static final String PRO_VIVO_ROM_VERSION = "ro.vivo.rom.version";

    private static final String PRO_VIVO_OS_VERSION = "ro.vivo.os.version";

    /**
     * Null when the class or method cannot be resolved; get then returns the empty string for
     * every key.
     */
    private static Method METHOD_GET;

    /**
     * -1 means not yet computed or not parseable; getRomVersion keeps retrying while it stays -1,
     * and once a parse succeeds the value is fixed for the process.
     */
    private static double sRomVersion = -1;

    private static final String EXTRA_APP = "EXTRA_APP";

    private static final String SHORTCUT_ID = "shortcut_id";
    public static final String DISPLAY_CATEGORY_ALL_INCLUDING_DISABLED = "android.hardware.display.category.ALL_INCLUDING_DISABLED";

    private static final String SHORTCUT_TYPE_OTHER = "40";
    private static final String SHORTCUT_TYPE_FUNTOUCH = "31";

    /**
     * Cached result of getFoldDisplayWidth, where 0 means not computed yet; being public and
     * static, it can be overwritten or reset from anywhere.
     */
    public static int sFoldDisplayWidth;

    static {
        try {
            // Resolved once per process; a missing class or method is only logged and leaves
            // METHOD_GET null.
            METHOD_GET = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "Fail to init METHOD_GET", e);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "Fail to init METHOD_GET", e);
        }
    }


    /**
     * Returns the invoked result, or the empty string when the Method is unavailable or the invoke
     * throws.
     */
    public static String get(String key) {
        if (METHOD_GET == null) {
            return "";
        }
        String result = "";
        try {
            result = (String) METHOD_GET.invoke(null, key);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "Fail to get property", e);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "Fail to get property", e);
        }
        return result;
    }

    /**
     * Tries the internet name property, then the market name, then Build.MODEL; a property counts
     * as absent when empty or equal to "unknown", which is also the default passed in. A property
     * value that lacks the literal prefix word in any letter case gets that prefix and a space
     * prepended, while Build.MODEL is returned unchanged.
     */
    public static String getProductName() {
        String model = SystemUtils.getSystemProperties(PROP_VIVO_IN_NAME, "unknown");
        if (TextUtils.isEmpty(model) || "unknown".equals(model)) {
            model = SystemUtils.getSystemProperties(PROP_VIVO_NAME, "unknown");
            if ("unknown".equals(model) || TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            } else if (!model.toLowerCase().contains("vivo")) {
                model = "vivo " + model;
            }
        } else if (!model.toLowerCase().contains("vivo")) {
            model = "vivo " + model;
        }
        return model;
    }

    /**
     * getSystemProperties
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return return
     */
    public static String getSystemProperties(String key, String defaultValue) {
        String value = get(key);
        // A null or empty value, including the empty string get returns when reflection fails,
        // yields defaultValue.
        return (value == null || value.length() == 0) ? defaultValue : value;
    }

    public static boolean isSpecialPropInternal() {
        // True only when the property is exactly "1"; an absent or empty property maps to "0".
        return SystemUtils.getSystemProperties("persist.sys.app.move.internal", "0").equals("1");
    }

    /**
     * Returns the property, or the empty string when it is absent, except for the listed model
     * codes, which return Build.MODEL with every space removed, e.g. "a b c" becomes "abc".
     */
    public static String getSystemModel() {
        String model = SystemUtils.getSystemProperties("ro.product.model.bbk", "");
        /*
         * 平板设备/折叠屏手机的ro.product.model中没有空格，特殊处理
         */
        if ("PD1124".equals(model) ||
                "PD1121".equals(model) ||
                "PD1007C".equals(model) ||
                "PD1007".equals(model) ||
                "PD1115".equals(model) ||
                "PD1110".equals(model) ||
                "PD1203".equals(model) ||
                "PD1206".equals(model) ||
                "PD1207W".equals(model) ||
                "PD1007B".equals(model) ||
                "PD1208".equals(model) ||
                "PD1209".equals(model) ||
                "PD1203T".equals(model) ||
                "PD1124T".equals(model)) {
            model = Build.MODEL.replace(" ", "");
        }
        return model;
    }


    /**
     * Computes the version on the first call and caches it; later calls return the cached value
     * unless every earlier attempt ended at -1.
     */
    public static double getRomVersion() {
        if (sRomVersion == -1) {
            /*
             * Android 11以上设备通过FtBuild获取系统版本
             */
            if (Build.VERSION.SDK_INT > 29) {
                String os_version = SystemUtils.getOsVersionByFtBuild();
                try {
                    sRomVersion = Double.parseDouble(os_version);
                } catch (NumberFormatException e) {
                    LogUtils.e(TAG, "NumberFormatException: Invalid double:" + os_version, e);
                }
            }

            if (sRomVersion == -1) {
                String version = SystemUtils.getSystemProperties(PRO_VIVO_ROM_VERSION, "");
                if (TextUtils.isEmpty(version)) {
                    // Falls back to the os version property, read through DeviceUtils rather than
                    // this class.
                    version = DeviceUtils.getSystemProperties(PRO_VIVO_OS_VERSION, "");
                }
                // Every character other than a digit or dot becomes a space and the ends are
                // trimmed, so "rom_3.0" becomes "3.0".
                version = Pattern.compile("[^0-9.]").matcher(version).replaceAll(" ").trim();

                try {
                    // Takes leading digits, a dot and at most one more digit, so "12.5.1" yields
                    // 12.5 and "3.0" yields 3.0. Without a dot nothing matches and the whole
                    // string is parsed, so "11" gives 11.0, while an empty string or one with
                    // inner spaces throws and leaves -1.
                    Pattern pattern = Pattern.compile("^(\\d*)(\\.)(\\d?)");
                    Matcher mathcer = pattern.matcher(version);
                    if  (mathcer.find()) {
                        sRomVersion = Double.parseDouble(mathcer.group());
                    } else {
                        sRomVersion = Double.parseDouble(version);
                    }
                } catch (NumberFormatException e) {
                    LogUtils.e(TAG, "NumberFormatException: Invalid double:" + version, e);
                }
            }

        }
        return sRomVersion;
    }

    public static boolean isFoldableDevice() {
        return DeviceUtils.isFoldableDevice();
    }

    public static boolean isTabletDevice() {
        return DeviceUtils.isTabletDevice();
    }

    /**
     * Returns 0 on devices that are not foldable. Otherwise the first nonzero result is cached. It
     * starts as the current resource width; when the device is not folded, it is replaced by the
     * width of the first display whose long side divided by its short side exceeds 1.67.
     */
    public static int getFoldDisplayWidth(Context context) {
        if (isFoldableDevice()) {
            if (sFoldDisplayWidth != 0) {
                return sFoldDisplayWidth;
            }
            sFoldDisplayWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (!isFoldStatusByDisplay(context)) {
                DisplayManager mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays = null;
                // Above API 32 the category that includes disabled displays is requested, so a
                // display that is currently off is also in the list.
                if (Build.VERSION.SDK_INT > 32) {
                    displays = mDisplayManager.getDisplays(DISPLAY_CATEGORY_ALL_INCLUDING_DISABLED);
                } else {
                    displays = mDisplayManager.getDisplays();
                }
                // The scan needs at least two displays; with only one, the resource width is kept.
                if (displays != null && displays.length > 1) {
                    int length = displays.length;
                    for (int i = 0; i < length; i++) {
                        Display display = displays[i];
                        int width = display.getWidth();
                        int height = display.getHeight();
                        float ratio = 1.00f;
                        if (height > width) {
                            ratio = height * 1.0f / width;

                        } else {
                            ratio = width * 1.0f / height;
                        }
                        // Example: 1080x2520 gives 2.33 and is chosen with width 1080, while a
                        // near-square 1916x2160 gives about 1.13 and is skipped.
                        if (ratio > 1.67f) {
                            sFoldDisplayWidth = width;
                            break;
                        }
                    }
                }
            }
            return sFoldDisplayWidth;
        }
        return 0;
    }

    public static boolean isFoldStatusByDisplay(Context context) {
        boolean result = false;
        // Non-foldable devices return false without consulting ScreenUtils.
        if (isFoldableDevice()) {
            result = ScreenUtils.isFoldState(context);
        }
        return result;
    }

    /**
     * 删除特定的桌面快捷方式
     *
     * @param shortcutPkg  包名
     * @param shortcutName 快捷方式名
     */
    public static void clearShortcut(String shortcutPkg, String shortcutName, Context context) {
        // Queries the launcher favorites provider for the intent column of items whose itemType is
        // either shortcut type constant. It stops at the first entry whose stored intent contains
        // shortcutPkg as a substring.
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.evmerel.launcher2.settings/favorites?notify=true");
            cursor = context.getContentResolver().query(uri, new String[] {
                    "intent"
            }, "itemType IN(?,?)", new String[] {
                    SHORTCUT_TYPE_OTHER, SHORTCUT_TYPE_FUNTOUCH
            }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String value = cursor.getString(0);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }

                    // A malformed entry makes parseUri throw URISyntaxException; the outer catch
                    // logs it, which ends the whole scan rather than skipping that row.
                    Intent intent = Intent.parseUri(value, 0);
                    if (intent == null) {
                        continue;
                    }
                    // Above API 28 the match uses the shortcut_id extra and sends only the
                    // launcher-specific broadcast. At 28 both broadcasts are sent. Below 28
                    // EXTRA_APP is checked first, shortcut_id is its fallback, and only the
                    // standard uninstall broadcast is sent.
                    if (Build.VERSION.SDK_INT > 28) {
                        String vivoShortCutId = intent.getStringExtra(SHORTCUT_ID);
                        if (!TextUtils.isEmpty(vivoShortCutId) && vivoShortCutId.contains(shortcutPkg)) {
                            removeShortcutByVivo(intent, shortcutName, context);
                            return;
                        }
                    } else if (Build.VERSION.SDK_INT == 28) {
                        String vivoShortCutId = intent.getStringExtra(SHORTCUT_ID);
                        if (!TextUtils.isEmpty(vivoShortCutId) && vivoShortCutId.contains(shortcutPkg)) {
                            removeShortcutByOrigin(intent, shortcutName, context);
                            removeShortcutByVivo(intent, shortcutName, context);
                            return;
                        }
                    } else {
                        String pkg = intent.getStringExtra(EXTRA_APP);
                        if (TextUtils.isEmpty(pkg)) {
                            pkg = intent.getStringExtra(SHORTCUT_ID);
                        }
                        if (!TextUtils.isEmpty(pkg) && pkg.contains(shortcutPkg)) {
                            removeShortcutByOrigin(intent, shortcutName, context);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "remove shortcut failed!:", e);
        } finally {
            // Runs on every path, including the early returns after a match and the exception
            // path.
            FileUtils.closeQuietly(cursor);
        }
    }

    /**
     * 移除桌面快捷方式(Android原生)
     *
     * @param shortcutIntent 快捷信息
     * @param shortcutName   快捷方式名
     */
    public static void removeShortcutByOrigin(Intent shortcutIntent, String shortcutName, Context context) {
        // Broadcasts the standard uninstall-shortcut action carrying the name and the stored
        // intent; a null intent is only logged and nothing is sent.
        if (shortcutIntent == null) {
            LogUtils.w(TAG, "shortcutIntent should not be null!");
        } else {
            final Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            context.sendBroadcast(intent);
        }
        return;
    }

    /**
     * 移除桌面快捷方式(vivo扩展)
     *
     * @param shortcutIntent 快捷信息
     * @param shortcutName   快捷方式名
     */
    public static void removeShortcutByVivo(Intent shortcutIntent, String shortcutName, Context context) {
        // Sends the launcher-specific removal action with the same two extras; a null intent is
        // only logged and nothing is sent.
        if (shortcutIntent == null) {
            LogUtils.w(TAG, "shortcutIntent should not be null!");
        } else {
            final Intent intent = new Intent("com.evmerel.launcher2.SHORTCUT_REMOVE");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // The flag value is read reflectively from Intent; if the lookup fails, the default 0
            // is passed and addFlags leaves the flags unchanged.
            intent.addFlags
                    (invokeIntConstants(Intent.class.getCanonicalName(), "FLAG_RECEIVER_INCLUDE_BACKGROUND", 0));
            context.sendBroadcast(intent);
        }
        return;
    }

    /**
     * Reads a public static int field by reflection; the argument given to get is ignored for a
     * static field. Any exception, such as a missing class or field or a value that is not an int,
     * returns def.
     */
    public static int invokeIntConstants(String className, String field, int def) {
        try {
            Class cls = Class.forName(className);
            Field fd = cls.getField(field);
            int value = (int) fd.get(cls);
            return value;
        } catch (Exception e) {
            LogUtils.e(TAG, "invokeIntconstants fail", e);
        }
        return def;
    }

    /**
     * Returns "-1.0" when the reflective call yields null, which getRomVersion reads as its
     * not-computed sentinel.
     */
    private static String getOsVersionByFtBuild() {
        final Object ret = ReflectUtils.invokeStaticMethod("android.os.FtBuild",
                "getOsVersion", new Class<?>[]{},
                new Object[]{});
        if (ret != null) {
            return (String)ret;
        } else {
            return "-1.0";
        }
    }

    /**
     * Empty string when the reflective call yields null.
     */
    public static String getProductSeriesByFtBuild() {
        final Object ret = ReflectUtils.invokeStaticMethod("android.os.FtBuild",
                "getProductSeries", new Class<?>[]{},
                new Object[]{});
        if (ret != null) {
            return (String)ret;
        } else {
            return "";
        }
    }

    /**
     * False when the reflective call yields null; a non-null result is cast to Boolean.
     */
    public static boolean isFtFeatureSupport(String tag) {
        final Object ret = ReflectUtils.invokeStaticMethod("android.util.FtFeature",
                "isFeatureSupport", new Class<?>[]{String.class},
                new Object[]{tag});
        if (ret != null) {
            return (Boolean)ret;
        } else {
            return false;
        }
    }
}
