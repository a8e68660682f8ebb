/*
 * Static helpers describing the device and the installed apps. Most values come from system
 * properties read by reflection through getSystemProperty, which substitutes the given default on
 * failure or an empty value. getDeviceModel, getOsVersionSuffix and getHardwareName feed
 * getDeviceFingerprint, and getBuildNumber picks among several properties. Other helpers test
 * ApplicationInfo flags, and hasSystemComponent opens an APK's manifest with a private
 * AssetManager to look for certain component declarations.
 */
package com.vivo.ic.crashcollector.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class SystemInfoUtil {
    private static final String LOG_TAG = "CurrentVersionUtil";

    private static final String VERSION_PROP = "ro.build.version.bbk";

    public static final int SDK_LEVEL_CODE = 15;
    private static final String HARDWARE_PROP = "ro.hardware.bbk";

    private static final String MODEL_PROP = "ro.product.model.bbk";

    private static final String CUSTOMIZE_PROP = "ro.product.customize.bbk";

    private static final String SIM_OPERATOR_PROP = "gsm.sim.operator.numeric";

    private static final byte[] LOCK = new byte[0];

    private static final int SDK_LEVEL_OTHER = 0x2;

    private static final int SPLIT_LIMIT = 0x3;

    /**
     * Cache for getSdkLevel; -1 means it has not been computed yet.
     */
    private static int SDK_LEVEL = -0x1;

    private static final String BOOT_HARDWARE_PROP = "ro.boot.hardware";

    private static final String QCOM_PLATFORM = "qcom";

    private static final String INSTALL_POLICY_PROP = "persist.sys.new.install.policy";

    private static final String OP_ENTRY_PROP = "ro.vivo.op.entry";

    private static final String INPUT_METHOD_ACTION = "android.view.InputMethod";

    private static final String WALLPAPER_ACTION = "android.service.wallpaper.WallpaperService";

    private static final String APPWIDGET_ACTION = "android.appwidget.action.APPWIDGET_UPDATE";

    private static final String HOME_CATEGORY = "android.intent.category.HOME";

    /**
     * True when Build.MODEL contains the checked text; the match is case-sensitive.
     */
    public static boolean isVivoDevice() {
        boolean b = false;
        String model = android.os.Build.MODEL;

        if (model.contains("vivo")) {
            b = true;
        }
        return b;
    }

    /**
     * Returns null, after a warning log, when the package isn't installed.
     */
    public static PackageInfo getPackageInfoOrNull(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;

        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn(LOG_TAG, "get" + packageName + "info from package, catch NameNotFoundException");
        }

        return info;
    }

    /**
     * 通过反射调用隐藏系统API AssetManager.addAssetPath(String path)
     *
     * @param am
     * @return
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static Object invokeAddAssetPath(AssetManager am, String path) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // addAssetPath is hidden, so it is looked up with getDeclaredMethod and made accessible
        // before the call; its return value is handed back unchanged.
        Class<?> cls = Class.forName("android.content.res.AssetManager");
        Object[] args = new Object[1];
        args[0] = path;
        Method method = cls.getDeclaredMethod("addAssetPath", new Class[]{String.class});
        method.setAccessible(true);
        return method.invoke(am, args);
    }
    
    public static String getPackageName(Context context) {
        return PackageNameUtil.getPackageName(context);
    }

    /**
     * Same digit-prefix stripping as in DeviceUtil2: 'V2.5' gives '2.5'.
     */
    private static String stripNonDigitPrefix(String os) {
        char[] chars = os.trim().toCharArray();
        int i = 0;
        int len = chars.length;
        for (i = 0; i < len; ++i) {
            if (isDigit(chars[i])) {
                break;
            }
        }
        String version = os.substring(i);
        return version;
    }

    /**
     * Calls SystemProperties.get(key) by reflection. Exceptions are printed and, like a null or
     * empty value, yield defaultValue, which may itself be null.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Calls the hidden FileUtils.readTextFile(File, int, String) by reflection, so the array must
     * hold exactly those three arguments in that order. Failure, null or empty text yields
     * defaultValue.
     */
    public static String readTextFile(Object[] paramArrayOfObject, String defaultValue) {
        String value = defaultValue;
        try {
            Method read = Class.forName("android.os.FileUtils").getMethod("readTextFile", new Class[]{File.class, int.class, String.class});
            value = (String) (read.invoke(Class.forName("android.os.FileUtils"), paramArrayOfObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    private static boolean isDigit(char c) {
        boolean b = false;
        if (c >= 0x30 && c <= 0x39) {
            b = true;
        }
        return b;
    }

    /**
     * Loads the APK at appInfo.sourceDir into a new AssetManager and scans its
     * AndroidManifest.xml. True means an input-method, wallpaper or app-widget-update action, or
     * the HOME category, was found; a failure to create the AssetManager or to parse gives false.
     */
    public static boolean hasSystemComponent(Context context, ApplicationInfo appInfo) {
        String intent = appInfo.sourceDir;
        AssetManager localAssetManager;
        try {
            localAssetManager = AssetManager.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        // 添加失败时使用 cookie 0 继续解析
        int i = 0;
        try {
            // The returned object is converted to text and parsed as an int; each listed exception
            // is only printed.
            i = Integer.parseInt(String.valueOf(invokeAddAssetPath(localAssetManager, intent)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        XmlResourceParser parser = null;
        try {
            parser = localAssetManager.openXmlResourceParser(i, "AndroidManifest.xml");
            String attribute = null;
            String category = null;
            int type = parser.getEventType();
            // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG, so the loop runs over
            // the whole file and reads names only at start tags.
            while (type != 1) {
                if (type == 2) {
                    // Depth 5 is a tag inside an intent-filter: manifest, application, component,
                    // intent-filter, then action or category.
                    if (parser.getDepth() == 5 && parser.getName().compareToIgnoreCase("action") == 0)
                        attribute = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                    if (parser.getDepth() == 5 && parser.getName().compareToIgnoreCase("category") == 0) {
                        category = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                    }
                }
                // The last action and the last category seen are kept across events, and the check
                // returns on the first match, skipping later tags.
                if ((attribute != null && (attribute.equals(INPUT_METHOD_ACTION) || attribute.equals(WALLPAPER_ACTION) || attribute.equals(APPWIDGET_ACTION)))
                        || (category != null && category.equals(HOME_CATEGORY))) {
                    return true;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The parser and the private AssetManager are both closed on every exit, including the
            // early return of true.
            if (parser != null) {
                parser.close();
            }
            if (localAssetManager != null) {
                localAssetManager.close();
            }
        }

        return false;
    }

    public static boolean isSystemApp(ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static final String[] BBK_MODELS = {"PD1124", "PD1121", "PD1007C", "PD1007", "PD1115", "PD1110",
            "PD1203", "PD1206", "PD1207W", "PD1007B", "PD1208", "PD1209", "PD1203T", "PD1124T"};

    /**
     * Same lookup as DeviceUtil2.getDeviceModel: the listed model codes fall back to Build.MODEL
     * without spaces.
     */
    public static String getDeviceModel() {
        String model = getSystemProperty(MODEL_PROP, "");
        for (String bbk : BBK_MODELS) {
            if (bbk.equals(model)) {
                model = android.os.Build.MODEL.replace(" ", "");
                break;
            }
        }
        return model;
    }

    public static boolean isUpdatedSystemApp(ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public static String getOpEntry() {
        String opEntry = getSystemProperty(OP_ENTRY_PROP, "");
        return opEntry;
    }

    /**
     * An app counts as a user app only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is
     * set.
     */
    public static boolean isUserApp(ApplicationInfo appInfo) {
        return !isSystemApp(appInfo) && !isUpdatedSystemApp(appInfo);
    }

    public static String getLanguage2() {
        String lang = Locale.getDefault().getLanguage();
        return lang;
    }

    /**
     * A null appInfo is logged with a stack trace and gives false; otherwise the result is true
     * unless the source directory path contains '/mnt/'.
     */
    public static boolean isInternalStorage(ApplicationInfo appInfo) {
        if (appInfo == null) {
            String tag = "CurrentVersionUtil";
            String msg = "isInPhone ERROR params null";
            Throwable tr = new Throwable();
            Log.e(tag, msg, tr);
            return false;
        }
        String source = appInfo.sourceDir;
        boolean iis = !source.contains("/mnt/");
        return iis;
    }

    /**
     * 获取当前的运营商定制信息
     *
     * @return
     */
    public static String getCustomizeRegion() {
        // Returns 'N' when the property is unset or empty, the same default that getBuildNumber
        // uses.
        return getSystemProperty(CUSTOMIZE_PROP, "N");
    }

    /**
     * Get hardword code name
     *
     * @return
     */
    public static String getHardwareName() {
        return getSystemProperty(HARDWARE_PROP, "");
    }

    /**
     * Same rule as DeviceUtil2.getOsVersion: with up to three '_' parts the last one is used, with
     * more the third; for example, 'A_B_C3.0_D' gives '3.0'.
     */
    public static String getOsVersionSuffix() {
        String version = getSystemProperty(VERSION_PROP, "");
        if (TextUtils.isEmpty(version)) {
            return "";
        }

        String[] splitPart = version.split("_");
        if (splitPart == null) {
            return "";
        }
        if (splitPart.length <= SPLIT_LIMIT) {
            return stripNonDigitPrefix(splitPart[splitPart.length - 1]);
        } else {
            return stripNonDigitPrefix(splitPart[2]);
        }
    }

    public static String getBbkVersion() {
        String bbkVersion = getSystemProperty(VERSION_PROP, "");
        return bbkVersion;
    }

    /**
     * 获取机型_hardware_osVersion方式，主要用来做校验
     *
     * @return
     */
    public static String getDeviceFingerprint() {
        // Example: model 'X', hardware 'Y' and OS suffix '2.0' give 'X_Y_2.0'; if any part is
        // empty, the whole result is ''.
        String model = getDeviceModel();
        String hardword = getHardwareName();
        String os = getOsVersionSuffix();
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(hardword) || TextUtils.isEmpty(os)) {
            return "";
        }
        return model + "_" + hardword + "_" + os;
    }

    /**
     * 获取SDK版本
     *
     * @return
     */
    public static int getSdkLevel() {
        // Computed on the first call and cached: 4 when SDK_INT equals SDK_LEVEL_CODE, otherwise
        // 0.
        if (SDK_LEVEL < 0) {
            SDK_LEVEL = SDK_LEVEL_CODE == android.os.Build.VERSION.SDK_INT ? 0x4 : 0x0;
        }
        return SDK_LEVEL;
    }

    /**
     * Returns the comma-separated parts of the SIM operator property, or null when it is unset or
     * empty.
     */
    private static String[] splitSimOperator() {
        String operator = getSystemProperty(SIM_OPERATOR_PROP, null);
        if (operator != null && operator.length() > 0) {
            String[] parts = operator.split(",");
            return parts;
        }
        return null;
    }

    /**
     * With the boot-hardware property set, the first comma part of the SIM operator property is
     * returned; for example, 'A,B' gives 'A', and an empty first part gives null. Without that
     * property, the whole raw value, or null, is returned.
     */
    public static String getOperator() {
        String ret = null;
        String hardware = getSystemProperty(BOOT_HARDWARE_PROP, null);

        if (hardware != null) {
            String[] parts = splitSimOperator();
            if (parts != null) {

                if (parts.length > 0) {
                    String s = parts[0];
                    if (s == null || !s.equals("")) {
                        ret = s;
                    }
                }

            }
        } else {
            ret = getSystemProperty(SIM_OPERATOR_PROP, null);
        }

        return ret;
    }

    /**
     * Returns 0 only when boot hardware is exactly 'qcom'; unset or any other value gives 1.
     */
    public static int getPlatformType() {
        String hardware = getSystemProperty(BOOT_HARDWARE_PROP, null);

        if (hardware != null && hardware.equals(QCOM_PLATFORM)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * True only when the property is exactly '1'; an unset property defaults to '0'.
     */
    public static boolean isAppMovedInternal() {
        return getSystemProperty("persist.sys.app.move.internal", "0").equals("1");
    }

    public static String getRadioType() {
        return getSystemProperty("persist.vivo.radio.type.abbr", "");
    }

    /**
     * Checks in order. A network-entry flag of 'yes' returns the net-access version, and an
     * operator entry matching the two checked values returns the operator-entry version. Otherwise
     * the version property is used. Each of these falls back to Build.DISPLAY.
     */
    public static String getBuildNumber() {
        boolean isNet = "yes".equals(getSystemProperty("ro.vivo.net.entry", "no"));
        if (isNet) {
            return getSystemProperty("ro.build.netaccess.version", android.os.Build.DISPLAY);
        }

        String opentry = getSystemProperty(OP_ENTRY_PROP, "no");
        if (opentry.contains("CMCC_RW") || opentry.equals("CMCC")) {
            Log.i(LOG_TAG, "build_number ---ro.cmcc.test");
            return getSystemProperty("ro.vivo.op.entry.version", android.os.Build.DISPLAY);
        }

        String version = getSystemProperty(VERSION_PROP, android.os.Build.DISPLAY);
        String bbk_customize_version = getSystemProperty(CUSTOMIZE_PROP, "N");
        Log.i(LOG_TAG, "getBuildNumber version:" + version + " customize_bbk:" + bbk_customize_version);

        // For a version containing '_', the customize region chooses a replacement for the first
        // match of oneversion, treated as a regex; for example, 'A_B' in region 'CN-DX' becomes
        // 'A-DX_B'. In region 'CN-YD' with one specific model value, a model-code string is
        // swapped instead, and any other region leaves the version as it is.
        if (version.indexOf("_") >= 0) {
            String oneversion = "_";
            String twoversion = "_";
            if (bbk_customize_version.equals("CN-YD")) {
                if ("PD1421".equals(getSystemProperty("ro.vivo.product.model", "unknown"))) {
                    oneversion = "PD1421D";
                    twoversion = "PD1421L";
                } else {
                    oneversion = "_";
                    twoversion = "-YD_";
                }

            } else if (bbk_customize_version.equals("CN-DX")) {
                oneversion = "_";
                twoversion = "-DX_";
            } else if (bbk_customize_version.equals("CN-YD-A")) {
                oneversion = "_";
                twoversion = "-YD-A_";
            } else {
                oneversion = null;
            }

            if (oneversion != null) {
                version = version.replaceFirst(oneversion, twoversion);
            }
        }
        return version;
    }

}
