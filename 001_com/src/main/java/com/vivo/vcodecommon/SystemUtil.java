/*
 * Gathers device and app facts: free external storage, system properties read by reflection on the
 * hidden SystemProperties class, process names, first-launch flags, the VAID/OAID/AAID
 * identifiers, the IMEI and a storage chip id. Most lookups go through getSystemProperties, which
 * falls back to a caller-supplied default when the read fails or yields an empty value. Several
 * results are kept in static fields and reused across calls: software version, IMEI, storage id,
 * identifier values and reflected methods. The identifier getters must pass isEnvSupportVms and
 * then isVmsSupport, which loads the identifier class with a bounded number of attempts, before
 * invoking its methods. The storage id falls through platform reflection to sysfs files read by
 * readTextFile.
 */
package com.vivo.vcodecommon;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.vcode.fbe.DirectBootCompat;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.ModuleUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * system util
 */
public class SystemUtil {
    public static final String UNKNOWN = "unknown";
    /**
     * 复用 com.vivo.identifier.IdentifierManager
     */
    private static final String REFLECT_CLASS = "com.vivo.identifier.IdentifierManager";
    /**
     * SIM slot passed to every getImei call, so only the first slot's IMEI is ever read.
     */
    private static final int DEFAULT_SLOT_INDEX = 0;
    /**
     * isVmsSupport allows a class lookup while sReflectCount is at most this value, so up to four
     * lookups happen (counts 0, 1, 2 and 3) before it gives up for good.
     */
    public static final int MAX_REFLECT_COUNT = 3;
    public static final String DEFAULT_IMEI = "123456789012345";
    public static final String DEFAULT_IMEI_Q = "100000000000010";
    private static final String TAG = RuleUtil.genTag(SystemUtil.class);
    /**
     * Shared StatFs created on first use and re-pointed with restat afterwards; mBlockSize is
     * taken only when it is created.
     */
    private static StatFs mStatFs;
    /**
     * Last IMEI read, reused only when it is exactly 15 characters, so a failed or short read is
     * retried on the next call.
     */
    private static String mImei = "";
    private static String mUfsid = "";
    private static long mBlockSize;
    private static String mSoftwareVersion;
    private static Class<?> sIdentifierClass;
    private static Method sGetOaid;
    private static Method sGetVaid;
    private static Method sGetAaid;
    private static Method sIsSupport;
    /**
     * Counts Class.forName attempts for the identifier class; it is never reset.
     */
    private static AtomicInteger sReflectCount = new AtomicInteger(0);
    /**
     * Last non-empty identifier values, starting as "", so a failed lookup returns the previous
     * value rather than nothing.
     */
    private static String sVaid = "";
    private static String sOaid = "";
    private static String sAaid = "";
    /**
     * Monitor used only by getUfsId so two threads do not read the sysfs id files at the same
     * time.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * 300M
     */
    private static final long SDCARD_LIMIT_SPACE = 50 * 1024 * 1024L * 6;

    private SystemUtil() {
    }

    /**
     * Is the sdcard full
     *
     * @return true means that the sdcard has enough space
     */
    public static boolean isCommonDiskEnough() {
        // The limit is 50 × 1024 × 1024 × 6 = 314,572,800 bytes; the result is false whenever free
        // space cannot be measured, because that reads as 0.
        return isDiskEnough(SDCARD_LIMIT_SPACE);
    }

    public static boolean isDiskEnough(long bytes) {
        // Strictly greater, so exactly the requested number of bytes counts as not enough.
        return getAvailableMemorySize() > bytes;
    }

    /**
     * 得到可用内存空间
     *
     * @return 可用内存空间(单位字节)
     */
    public static long getAvailableMemorySize() {
        // Stays 0 when storage is not mounted, the directory is missing or StatFs throws, so
        // callers cannot tell "full" from "unknown".
        long availableMemorySize = 0;
        try {
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                File path = Environment.getExternalStorageDirectory();
                String pathStr = path.getPath();
                File file = new File(pathStr);
                // The StatFs call inside is made only when the directory exists; otherwise 0 is
                // logged and returned.
                if (file.exists()) {
                    // 取得sdcard路径的StatFs
                    StatFs statFs = getStatFs(pathStr);
                    // 获取空闲的数据块的数量
                    long availableAreaCount = statFs.getAvailableBlocksLong();
                    // 乘以单个数据块的大小（byte）
                    availableMemorySize = availableAreaCount * mBlockSize;
                }
                LogUtil.i(TAG, "availableMemorySize = " + availableMemorySize);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "get disk free space error", e);
        }
        return availableMemorySize;
    }

    private static StatFs getStatFs(String pathStr) {
        if (mStatFs == null) {
            // Block size is read once here and reused by getAvailableMemorySize; for example
            // 1,000,000 free blocks × 4096 bytes gives 4,096,000,000 bytes.
            mStatFs = new StatFs(pathStr);
            mBlockSize = mStatFs.getBlockSizeLong();
        } else {
            // Refreshes the cached object's figures for the path instead of allocating a new
            // StatFs on each call.
            mStatFs.restat(pathStr);
        }
        return mStatFs;
    }

    public static String getPDName() {
        return getSystemProperties("ro.vivo.product.model", UNKNOWN);
    }

    public static String getModelName() {
        // Tries the internet name, then the market name, then Build.MODEL; a name from either
        // property gets the brand prefix unless it already contains that word in any case, while
        // Build.MODEL is used as is.
        String model = getSystemProperties("ro.vivo.internet.name", UNKNOWN);
        if (TextUtils.isEmpty(model) || UNKNOWN.equals(model)) {
            model = getSystemProperties("ro.vivo.market.name", UNKNOWN);
            if (UNKNOWN.equals(model) || TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            } else if (!model.toLowerCase().contains("vivo")) {
                model = "vivo " + model;
            }
        } else if (!model.toLowerCase().contains("vivo")) {
            model = "vivo " + model;
        }
        return model;
    }

    //安卓系统版本号
    public static String getAndroidVer() {
        return getSystemProperties("ro.build.version.release", UNKNOWN);
    }

    //开机时间
    public static String getElapsedTime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    public static String getSoftwareVersion() {
        if (mSoftwareVersion == null) {
            // Read once and cached, including when the result is the "unknown" default, so later
            // property changes are not seen.
            mSoftwareVersion = getSystemProperties("ro.vivo.product.version", UNKNOWN);
        }
        return mSoftwareVersion;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionCode(Context context) {
        return String.valueOf(PackageUtil.getAppVersionCode(context));
    }

    public static String getAppVersionName(Context context) {
        return PackageUtil.getAppVersionName(context);
    }

    public static String getRomVersion() {
        return getSystemProperties("ro.vivo.rom.version", UNKNOWN);
    }

    /**
     * The AI engine's own main process (its process name is its package).
     */
    public static boolean isAIEMainProcess(Context context) {
        // Compares this process's name with the module's package, so a process with a ':' suffix
        // of the same app does not match.
        return context != null && ModuleUtil.AIE_PACKAGE.equals(getProcessName(context));
    }

    /**
     * A database file of this process: the main process keeps the name, another process puts its
     * suffix (after ':') in front of it.
     */
    public static String getProcessDBName(Context context, String dbName) {
        // For process "com.app:remote" and "data.db" the result is "remote_data.db"; the main
        // process, a null context or an unknown name (no colon) keeps "data.db".
        String process = context == null ? null : getProcessName(context);
        int colon = process == null ? -1 : process.indexOf(':');
        return colon < 0 ? dbName : process.substring(colon + 1) + "_" + dbName;
    }

    /**
     * True the first time it is asked for an app id (kept in the SDK's preferences), false after.
     */
    public static synchronized boolean isFirstLaunch(String appId) {
        // Synchronized so the check and the write below happen as one step for threads of this
        // process; a null context or app id answers false without touching preferences.
        Context context = DirectBootCompat.getGlobalContext();
        if (context == null || appId == null) {
            return false;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences("vcode_first_launch", Context.MODE_PRIVATE);
        if (sp.getBoolean(appId, false)) {
            return false;
        }
        // apply writes the flag to memory at once and to disk in the background, so a second call
        // in this process already sees true.
        sp.edit().putBoolean(appId, true).apply();
        return true;
    }

    public static String getProcessName(Context context) {
        // Resolves the calling process's own pid through the running-process list.
        return getProcessNameByPID(context, android.os.Process.myPid());
    }

    /**
     * 根据进程的pid获取进程名
     */
    public static String getProcessNameByPID(Context context, int pid) {
        // Any failure, including a null context or a pid absent from the list, ends in "unknown"
        // rather than null.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
                if (appProcessList != null) {
                    for (RunningAppProcessInfo appProcess : appProcessList) {
                        if (appProcess.pid == pid) {
                            return appProcess.processName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getProcessName error", e);
        }
        return UNKNOWN;
    }

    public static String getCountryCode() {
        // Falls back to a second property when the first is empty; the result is "" if neither is
        // set.
        String countryCode = getSystemProperties("ro.product.country.region", "");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getSystemProperties("ro.product.customize.bbk", "");
        }
        return countryCode;
    }

    public static String getCustomName() {
        return getSystemProperties("ro.build.gn.custom", UNKNOWN);
    }

    public static String getSystemProperties(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; its
            // single-argument get returns "" for an unset key, which the check below turns into
            // the default.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            value = (String) clz.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            LogUtil.e(TAG, "getSystemProperties key = " + key + " error ", e);
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    public static boolean isOversea() {
        // Only the exact lowercase value "yes" counts as overseas.
        return "yes".equals(getSystemProperties("ro.vivo.product.overseas", ""));
    }

    public static boolean isVivo() {
        // Treats the device as this brand whenever the market-name property is non-empty.
        return !TextUtils.isEmpty(getSystemProperties("ro.vivo.market.name", ""));
    }

    public static boolean equalOrAboveAndroidQ() {
        // Greater than P means API 29 or later.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    public static boolean isEnvSupportVms() {
        // The three checks run in order and the first failing one is logged and ends the test.
        if (isOversea()) {
            LogUtil.i(TAG, "not support identifier, because is oversea");
            return false;
        }

        if (!equalOrAboveAndroidQ()) {
            LogUtil.i(TAG, "not support identifier, because is not androidQ");
            return false;
        }

        if (!isVivo()) {
            LogUtil.i(TAG, "not support identifier, because is other brands");
            return false;
        }
        return true;
    }

    public static boolean isVmsSupport(Context context) {
        try {
            if (sIdentifierClass == null) {
                // While the class is still unresolved, each call spends one attempt; a missing
                // class throws ClassNotFoundException, caught below, and leaves sIdentifierClass
                // null.
                if (sReflectCount.get() > MAX_REFLECT_COUNT) {
                    // 超过反射最大数，则直接返回不支持vms
                    LogUtil.i(TAG, "not support identifier, because identifier not exsist");
                    return false;
                }
                sReflectCount.getAndIncrement();
                sIdentifierClass = Class.forName(REFLECT_CLASS);
            }
            if (sIdentifierClass != null && sIsSupport == null) {
                // Method handles are resolved once and reused; the identifier class's static
                // isSupported(Context) decides support.
                sIsSupport = sIdentifierClass.getMethod("isSupported", Context.class);
            }
            if (sIsSupport != null) {
                return (boolean) sIsSupport.invoke(null, context);
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getIsSupport failed " + e);
        }
        return false;
    }

    public static String getVaid(Context context) {
        // Returns null when the environment gate fails, but the cached value (possibly "") when
        // only isVmsSupport fails, so callers see two different empty results.
        if (!isEnvSupportVms()) {
            return null;
        }

        if (isVmsSupport(context)) {
            try {
                String vaid = null;
                if (sIdentifierClass != null) {
                    if (sGetVaid == null) {
                        // Resolved once and cached; a lookup failure is caught below and the
                        // previous sVaid is returned.
                        sGetVaid = sIdentifierClass.getMethod("getVAID", Context.class);
                    }
                    if (sGetVaid != null) {
                        vaid = (String) sGetVaid.invoke(null, context);
                    }
                }

                // Only a non-empty result replaces the cache, so an empty answer keeps the last
                // known VAID.
                if (!TextUtils.isEmpty(vaid) && !sVaid.equals(vaid)) {
                    sVaid = vaid;
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "getVaid failed " + e);
            }
        }

        return sVaid;
    }

    public static String getOaid(Context context) {
        // Same flow as getVaid: null if the environment gate fails, otherwise the last non-empty
        // OAID or "".
        if (!isEnvSupportVms()) {
            return null;
        }

        if (isVmsSupport(context)) {
            try {
                String oaid = null;
                if (sIdentifierClass != null) {
                    if (sGetOaid == null) {
                        sGetOaid = sIdentifierClass.getMethod("getOAID", Context.class);
                    }
                    if (sGetOaid != null) {
                        oaid = (String) sGetOaid.invoke(null, context);
                    }
                }

                // An empty OAID from the service leaves the cached value untouched.
                if (!TextUtils.isEmpty(oaid) && !sOaid.equals(oaid)) {
                    sOaid = oaid;
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "getOaid failed " + e);
            }
        }

        return sOaid;
    }

    public static String getAaid(Context context) {
        // Same flow as getVaid: null if the environment gate fails, otherwise the last non-empty
        // AAID or "".
        if (!isEnvSupportVms()) {
            return null;
        }

        if (isVmsSupport(context)) {
            try {
                String aaid = null;
                if (sIdentifierClass != null) {
                    if (sGetAaid == null) {
                        sGetAaid = sIdentifierClass.getMethod("getAAID", Context.class);
                    }
                    if (sGetAaid != null) {
                        aaid = (String) sGetAaid.invoke(null, context);
                    }
                }

                // An empty AAID from the service leaves the cached value untouched.
                if (!TextUtils.isEmpty(aaid) && !sAaid.equals(aaid)) {
                    sAaid = aaid;
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "getAaid failed " + e);
            }
        }
        return sAaid;
    }

    public static String getDefaultImei() {
        // Picks one of two fixed 15-character values according to whether the device is on API 29
        // or later.
        if (equalOrAboveAndroidQ()) {
            return DEFAULT_IMEI_Q;
        } else {
            return DEFAULT_IMEI;
        }
    }

    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        // A cached value is trusted only at exactly 15 characters; anything else goes through the
        // full lookup again.
        if (!TextUtils.isEmpty(mImei) && mImei.length() == 15) {
            LogUtil.d(TAG, "getDid empty");
            return mImei;
        }

        // API 29 and later need the privileged phone-state permission, older levels the ordinary
        // one; without it the placeholder is returned and mImei is not changed.
        if (equalOrAboveAndroidQ()) {
            if (!PackageUtil.checkReadPrivilegedPhoneStatePermission(context)) {
                LogUtil.d(TAG, "getDid no permission on equal or above androidQ");
                return getDefaultImei();
            }
        } else {
            if (!PackageUtil.checkReadPhoneStatePermission(context)) {
                LogUtil.d(TAG, "getDid no permission");
                return getDefaultImei();
            }
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            LogUtil.d(TAG, "getDid tm null");
            return getDefaultImei();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The public getImei(int) exists from API 26; a SecurityException leaves mImei at
                // its previous value.
                mImei = tm.getImei(DEFAULT_SLOT_INDEX);
            } catch (SecurityException e) {
                LogUtil.e(TAG, "getDeviceId SecurityException ", e);
            }
        }

        // mImei 为空或者 IMEI 长度不等于15 则通过反射再次获取
        if (TextUtils.isEmpty(mImei) || mImei.length() != 15) {
            try {
                // Second attempt via reflection on the manager's runtime class, covering API
                // levels below 26 and results that were not 15 characters long.
                Method method = tm.getClass().getDeclaredMethod("getImei", int.class);
                mImei = (String) method.invoke(tm, DEFAULT_SLOT_INDEX);
            } catch (Exception e) {
                LogUtil.i(TAG, "getDid error! ", e);
            }
        }

        // mImei may still hold a bad value here; it is not cleared, but the placeholder is
        // returned instead.
        if (TextUtils.isEmpty(mImei) || mImei.length() != 15) {
            return getDefaultImei();
        }
        return mImei;
    }

    /**
     * 获取ufsid, 即emmcid
     */
    public static String getUfsid() {
        // Only a non-empty id is cached, so a device without any readable id repeats every lookup
        // on each call.
        if (!TextUtils.isEmpty(mUfsid)) {
            return mUfsid;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the platform class is asked for the UFS id first, then the eMMC
            // id; if both are empty the sysfs files are read.
            mUfsid = getUFSIdForAndroidP();
            if (TextUtils.isEmpty(mUfsid)) {
                mUfsid = getEmmcIdForAndroidP();
            }
        }

        if (TextUtils.isEmpty(mUfsid)) {
            mUfsid = getUfsId();
        }
        return mUfsid;
    }

    private static String getEmmcIdForAndroidP() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "";
        }

        String id = "";
        try {
            // The class is loaded and instantiated by reflection; any failure is logged and yields
            // "".
            Class<?> c = Class.forName("android.util.FtDeviceInfo");
            Method method = c.getMethod("getEmmcId");
            Object obj = c.newInstance();
            id = (String) method.invoke(obj);
        } catch (Exception e) {
            LogUtil.i(TAG, "getEmmcIdForAndroidP failed " + e);
        }
        return id;
    }

    private static String getUFSIdForAndroidP() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "";
        }

        String ufsId = "";
        try {
            // Same reflective pattern as getEmmcIdForAndroidP, calling getUFSId instead; failure
            // yields "".
            Class<?> c = Class.forName("android.util.FtDeviceInfo");
            Method method = c.getMethod("getUFSId");
            Object obj = c.newInstance();
            ufsId = (String) method.invoke(obj);
        } catch (Exception e) {
            LogUtil.i(TAG, "getUFSIdForAndroidP failed " + e);
        }
        return ufsId;
    }

    /**
     * Reads a text file: at most max bytes from the start if max > 0, the last -max bytes
     * if max < 0, or the whole file if max == 0. The ellipsis, if not null, marks a truncation.
     * Returns "" on any read error.
     */
    private static String readTextFile(File file, int max, String ellipsis) throws IOException {
        FileInputStream fileInput = null;
        BufferedInputStream input = null;
        try {
            fileInput = new FileInputStream(file);
            input = new BufferedInputStream(fileInput);
            // File.length() is 0 for missing files and for files whose size the filesystem does
            // not report, which sends max == 0 to the full-read loop below.
            long length = file.length();
            // invalid files report length of 0
            if (max > 0 || (length > 0 && max == 0)) {
                // the file has a length and we don't want to read the entire file, so
                // return at most max bytes.
                if (length > 0 && (max == 0 || length < max)) {
                    // Caps the read at the known length; for a 100-byte file with max 10 the cap
                    // stays 10, but with max 0 or 500 it becomes 100.
                    max = (int) length;
                }

                // One extra byte detects truncation: with max 10 on a 100-byte file, 11 bytes are
                // read, so the text is cut to 10 and the ellipsis is appended.
                final byte[] bytes = new byte[max + 1];
                final int readNum = input.read(bytes);
                if (readNum <= 0) {
                    return "";
                } else if (readNum <= max) {
                    return new String(bytes, 0, readNum);
                }
                if (ellipsis == null) {
                    return new String(bytes, 0, max);
                }
                return new String(bytes, 0, max) + ellipsis;
            } else if (max < 0) {
                // keep the last -max bytes, alternating between two buffers
                boolean rolled = false;
                byte[] last = null;
                byte[] data = null;
                int len;
                do {
                    // Being on a third or later pass means bytes before last were discarded, so
                    // the output counts as truncated.
                    if (last != null) {
                        rolled = true;
                    }
                    byte[] tmp = last;
                    last = data;
                    data = tmp;
                    if (data == null) {
                        // With max -4 on a 10-byte file, reads give bytes 0–3, then 4–7, then 8–9
                        // with len 2, which ends the loop.
                        data = new byte[-max];
                    }
                    len = input.read(data);
                } while (len == data.length);

                if (last == null && len <= 0) {
                    return "";
                }
                if (last == null) {
                    return new String(data, 0, len);
                }
                if (len > 0) {
                    rolled = true;
                    // Shifts last left by len and appends the short read; in the example last
                    // becomes bytes 6, 7, 8 and 9.
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(data, 0, last, last.length - len, len);
                }
                if (ellipsis == null || !rolled) {
                    // The ellipsis is prefixed only when earlier bytes were actually dropped.
                    return new String(last);
                }
                return ellipsis + new String(last);
            }

            // the file is of unknown length, so we have to read the entire thing.
            final ByteArrayOutputStream contents = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int len;
            do {
                len = input.read(buffer);
                if (len > 0) {
                    contents.write(buffer, 0, len);
                }
            } while (len == buffer.length);
            return contents.toString();
        } catch (Exception e) {
            // Read errors inside the try come back as "" rather than an exception; the finally
            // block closes both streams either way.
            return "";
        } finally {
            IoUtil.closeQuietly(input);
            IoUtil.closeQuietly(fileInput);
        }
    }

    private static String getUfsId() {
        String id = "";
        // Holding LOCK around both file reads keeps concurrent callers from reading the sysfs
        // files at the same time.
        synchronized (LOCK) {
            try {
                // max 0 with no ellipsis reads the whole file; the trim drops the trailing newline
                // that sysfs text usually ends with.
                id = readTextFile(new File("/sys/ufs/ufsid"), 0, null).trim();
            } catch (IOException e) {
                LogUtil.i(TAG, "getUfsId error " + e.getMessage());
            }

            if (TextUtils.isEmpty(id)) {
                try {
                    // The eMMC CID file is read only when the UFS id file gave nothing.
                    id = readTextFile(new File("/sys/block/mmcblk0/device/cid"), 0, null).trim();
                } catch (IOException e) {
                    LogUtil.i(TAG, "getEmmcId error " + e.getMessage());
                }
            }
        }

        return id;
    }
}
