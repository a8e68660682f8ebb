/*
 * Reads module identity from installed packages' manifest meta-data and builds ModuleInfo records
 * for them and for three built-in framework, native and kernel entries. getModuleInfo and
 * loadNoNetModuleList go through the private getMetaData, getModuleId and isNetConnect helpers,
 * and they keep a package only when RuleUtil accepts its module id. The deprecated helpers
 * classify an id by its first character. The kernel entry takes its version from the third
 * whitespace token of /proc/version and packs that version into a numeric code. All members are
 * static and no mutable state is kept.
 */
package com.vivo.vcodecommon.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ModuleUtil {

    private static final String TAG = RuleUtil.genTag(ModuleUtil.class);

    /**
     * Layer codes returned by getLayer; they differ from the 3/4/5 type codes used by
     * getFNKModuleType and the init ModuleInfo factories below.
     */
    public static final int UNKNOWN = 0;

    public static final int KERNEL = 1;
    public static final int NATIVE = 2;
    public static final int FRAMEWORK = 3;
    public static final int APP = 4;
    public static final int SDK = 5;

    /**
     * Fixed module ids of the built-in framework, native and kernel entries; getFNKModuleType maps
     * their first letters F, N and K to 3, 4 and 5.
     */
    public static final String INIT_FRAMEWORK_MODULE_ID = "F-----1";
    public static final String INIT_NATIVE_MODULE_ID = "N-----1";
    public static final String INIT_KERNEL_MODULE_ID = "K-----1";

    public static final String AIE_PACKAGE = "com.vivo.aiengine";

    private ModuleUtil() {
    }

    public static String getMyModuleId(Context context) {
        return getModuleId(context, context.getPackageName());
    }

    /**
     * Returns the "com.vivo.vcode.moduleId" meta-data value only when RuleUtil accepts it. A null
     * package name, an unknown package or missing meta-data gives null without logging, and a
     * value RuleUtil rejects is logged and also gives null.
     */
    public static String getModuleId(Context context, String packageName) {
        if (packageName != null) {
            try {
                ApplicationInfo ai = context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    String id = ai.metaData.getString("com.vivo.vcode.moduleId");
                    if (RuleUtil.isLegalModuleId(id)) {
                        return id;
                    } else {
                        LogUtil.e(TAG, "invalid moduleId: " + id);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // unknown package: no module id
            }
        }
        return null;
    }

    /**
     * Maps the first letter K, N, F, A or S to its layer constant. Any other first character
     * counts as APP when parse2Int reads the whole id as a non-zero number, so an accepted
     * all-digit id such as "42" gives APP. Otherwise, and for ids RuleUtil rejects, the id is
     * logged as invalid and UNKNOWN is returned.
     */
    @Deprecated
    public static int getLayer(String moduleId) {
        if (RuleUtil.isLegalModuleId(moduleId)) {
            char fc = moduleId.charAt(0);

            if (fc == 'K') {
                return KERNEL;
            } else if (fc == 'N') {
                return NATIVE;
            } else if (fc == 'F') {
                return FRAMEWORK;
            } else if (fc == 'A') {
                return APP;
            } else if (fc == 'S') {
                return SDK;
            } else {
                if (StringUtil.parse2Int(moduleId, UNKNOWN) != 0) {
                    return APP;
                }
            }
        }
        LogUtil.e(TAG, StringUtil.concat("invalid module id: ", moduleId));
        return UNKNOWN;
    }

    /**
     * Returns the first character as a one-letter string, e.g. "F" for INIT_FRAMEWORK_MODULE_ID,
     * or logs and returns "unknown" when RuleUtil rejects the id.
     */
    @Deprecated
    public static String getLayerName(String moduleId) {
        if (RuleUtil.isLegalModuleId(moduleId)) {
            return moduleId.substring(0, 1);
        }
        LogUtil.e(TAG, StringUtil.concat("invalid module id: ", moduleId));
        return "unknown";
    }

    /**
     * Returns 3, 4 or 5 for ids starting with F, N or K, the same codes the init factories pass to
     * ModuleInfo. Any other id, accepted or not, gives 0 and is not logged.
     */
    @Deprecated
    public static int getFNKModuleType(String moduleId) {
        if (RuleUtil.isLegalModuleId(moduleId)) {
            char fc = moduleId.charAt(0);

            if (fc == 'F') {
                return 3;
            } else if (fc == 'N') {
                return 4;
            } else if (fc == 'K') {
                return 5;
            }
        }

        return 0;
    }

    public static ModuleInfo getMyModuleInfo(Context context) {
        return getModuleInfo(context, context.getPackageName());
    }

    /**
     * The result carries the version code turned into a string, the version name, the module id
     * and a flag that is 1 when networked and 2 when not. Null comes back for a null name, an
     * unknown package, missing package or application info, or a module id RuleUtil rejects.
     */
    public static ModuleInfo getModuleInfo(Context context, String packageName) {
        LogUtil.d(TAG, "getModuleInfo start!");
        if (packageName != null) {
            // Version
            int versionCode;
            String versionName;
            //package
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_META_DATA);
                if (packageInfo == null || packageInfo.applicationInfo == null) {
                    LogUtil.i(TAG, "package info is null!");
                    return null;
                }
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;

                // This private lookup neither validates nor logs, so the isLegalModuleId check
                // below decides whether a record is built.
                String moduleId = getModuleId(packageInfo.applicationInfo);
                boolean netConnect = isNetConnect(packageInfo.applicationInfo);
                LogUtil.d(TAG, "moduleId " + moduleId + ", isNet " + netConnect);
                if (RuleUtil.isLegalModuleId(moduleId)) {
                    ModuleInfo info = new ModuleInfo(moduleId,
                            String.valueOf(versionCode),
                            versionName,
                            packageName,
                            netConnect ? 1 : 2);

                    return info;
                } else {
                    LogUtil.d(TAG, "getModuleInfo end!");
                }
            } catch (PackageManager.NameNotFoundException ex) {
                LogUtil.i(TAG, "error!!! " + ex.getMessage());
            }
        }

        return null;
    }

    /**
     * Bundle.getString with a default also returns defaultValue when the key is missing or its
     * value is not a String. The same fallback applies when the ApplicationInfo or its meta-data
     * is null, or the key is empty.
     */
    private static String getMetaData(ApplicationInfo applicationInfo, String key,
            String defaultValue) {
        if (applicationInfo != null && !TextUtils.isEmpty(key)) {
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key, defaultValue);
            }
        }
        return defaultValue;
    }

    private static String getModuleId(ApplicationInfo applicationInfo) {
        return getMetaData(applicationInfo, "com.vivo.vcode.moduleId", null);
    }

    /**
     * An absent key defaults to "true", so a package counts as networked unless its meta-data
     * holds some other value.
     */
    private static boolean isNetConnect(ApplicationInfo applicationInfo) {
        if (applicationInfo != null && applicationInfo.metaData != null) {
            // The flag is read as an Object because a Boolean value would not come back from
            // getString. String.valueOf turns Boolean false into "false", so it compares the same
            // way as the text "false".
            Object value = applicationInfo.metaData.get("com.vivo.vcode.netConnect");
            if (value != null) {
                return "true".equals(String.valueOf(value));
            }
        }
        return "true".equals(
                getMetaData(applicationInfo, "com.vivo.vcode.netConnect", "true"));
    }

    /**
     * Scans every installed package and lists those whose module id RuleUtil accepts and whose
     * netConnect flag is not "true", each with flag value 2. Returns null when there is no
     * PackageManager or no installed package, and an empty list when no package qualifies.
     */
    public static List<ModuleInfo> loadNoNetModuleList(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        if (packageInfos == null || packageInfos.size() == 0) {
            return null;
        }

        List<ModuleInfo> tmpList = new ArrayList<ModuleInfo>();
        for (PackageInfo pi : packageInfos) {
            ApplicationInfo ai = pi.applicationInfo;
            if (ai != null) {
                String moduleId = getModuleId(ai);
                String packageName = pi.packageName;
                String versionCode = String.valueOf(pi.versionCode);
                String versionName = pi.versionName;

                boolean netConnect = isNetConnect(pi.applicationInfo);
                if (!RuleUtil.isLegalModuleId(moduleId) || netConnect) {
                    continue;
                }

                ModuleInfo info = new ModuleInfo(moduleId,
                        String.valueOf(versionCode),
                        versionName,
                        packageName,
                        2);
                LogUtil.d(TAG, "add module " + info);
                tmpList.add(info);
            }
        }
        return tmpList;
    }

    /**
     * Fixed framework entry with version code "1", version name "1.0.0", no package name and type
     * 3.
     */
    public static ModuleInfo getFWInitModuleInfo() {
        return new ModuleInfo(INIT_FRAMEWORK_MODULE_ID, "1", "1.0.0", null,
                3);
    }

    /**
     * Fixed native entry, identical to the framework one except for its id and type 4.
     */
    public static ModuleInfo getNTInitModuleInfo() {
        return new ModuleInfo(INIT_NATIVE_MODULE_ID, "1", "1.0.0", null,
                4);
    }

    /**
     * Kernel entry whose version name is the parsed kernel version and whose code is packed from
     * it, so "5.17.2" gives 332034.
     */
    public static ModuleInfo getKNInitModuleInfo() {
        String kernelVersion = getKernelVersion();
        long versionCode = getKernelVersionCode(kernelVersion);
        LogUtil.i(TAG, "kernel version = " + kernelVersion + ", " + versionCode);

        return new ModuleInfo(INIT_KERNEL_MODULE_ID, String.valueOf(versionCode),
                kernelVersion, null, 5);
    }

    /**
     * Takes the third whitespace-separated token of /proc/version and cuts it at its first hyphen,
     * so "4.19.157-perf+" becomes "4.19.157". Empty content or fewer than three tokens gives
     * "1.0.0".
     */
    private static String getKernelVersion() {
        final String DEFAULT_VERSION = "1.0.0";
        final String PROC_VERSION_FILE = "/proc/version";
        String content = FileUtil.readFile(new File(PROC_VERSION_FILE));
        if (!TextUtils.isEmpty(content)) {
            // \s,any space char
            String [] arrs = content.split("\\s");
            if (arrs.length >=3) {
                String kernelVersion = arrs[2]; //5.17.2-ab5084584+
                // A token without a hyphen keeps any trailing "+", which getKernelVersionCode
                // strips before parsing.
                if (kernelVersion.contains("-")) {
                    kernelVersion = kernelVersion.split("-")[0];
                }
                return kernelVersion;
            }
        }

        return DEFAULT_VERSION;
    }

    /**
     * Packs the version as major << 16 plus minor << 8 plus patch, so "5.17.2" gives 327680 + 4352
     * + 2 = 332034. An empty version, or one that is not exactly three dot-separated parts, gives
     * 1, and a part that cannot be parsed counts as 0.
     */
    private static long getKernelVersionCode(String kernelVersion) {
        long DEFAULT_VERSION_CODE = 1L;

        if (TextUtils.isEmpty(kernelVersion)) {
            return DEFAULT_VERSION_CODE;
        }

        String []arrs = kernelVersion.split("\\.");
        if (arrs.length == 3) {
            int main = StringUtil.parse2Int(arrs[0], 0);
            int second = StringUtil.parse2Int(arrs[1], 0);
            // Drops the last character when the patch part holds a "+", so "157+" becomes "157"
            // before parsing.
            if (arrs[2].contains("+")) {
                arrs[2] = arrs[2].substring(0, arrs[2].length() - 1);
            }
            int third = StringUtil.parse2Int(arrs[2], 0);
            return (main << 16) + (second << 8) + third;
        }

        return DEFAULT_VERSION_CODE;
    }
}
