/*
 * Collects device, SIM, network, screen and build details, reading them through Android system
 * properties, Settings.System keys, ConnectivityManager and reflective calls into hidden platform
 * classes. Many getters cache their first usable result in static fields (IMEI, screen size and
 * density, build number, crypto type, device type), so later calls return that value without
 * querying again. getNetInfo writes SIM timestamps, names, count and the default data slot into
 * Settings.System, and getSimTime1/2, getNetState and getSimMode read those keys back, so their
 * results depend on getNetInfo having run earlier. Many failing lookups are caught and turned into
 * empty, null or fixed default values instead of being thrown.
 */
package com.vivo.hybrid.common.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.os.UserManagerCompat;

import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.identifier.IdentifierManager;
import com.vivo.vhome.device.DeviceIdUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class DeviceUtils {
    private static final String TAG = "Device";
    /**
     * Checked only on API levels above 28, where getAppImei needs it in addition to
     * READ_PHONE_STATE.
     */
    public static final String PERMISSION_GET_IMEI_Q = "android.permission.READ_PRIVILEGED_PHONE_STATE";
    public static final int CONNECTION_TYPE_NULL = 0;
    public static final int CONNECTION_TYPE_MOBILE = 1;
    public static final int CONNECTION_TYPE_WIFI = 2;
    
    private static final int PARAM_INT2 = 2;
    private static final String PROP_HARDWARE = "ro.boot.hardware";
    private static final String PROP_QCOM = "qcom";
    /**
     * An IMEI lookup that returns this value is treated like an empty one and replaced by the
     * fixed fallback in getAppImei.
     */
    private static final String IMEI_ERROR_NONE = "0";

    /**
     * Settings.System keys that getNetInfo writes and that getSimTime1/2, getNetState and
     * getSimMode read back.
     */
    private static final String PARAM_SIM_TIME1 = "st1";
    private static final String PARAM_SIM_TIME2 = "st2";
    private static final String PARAM_SIM_NAME1 = "sn1";
    private static final String PARAM_SIM_NAME2 = "sn2";
    private static final String PARAM_SIM_COUNT = "sf";
    private static final String PARAM_SIM_ID = "ms";

    /**
     * Written by getNetInfo: 1 when only SIM 1 is present, 2 when the single SIM is not SIM 1, 3
     * for two SIMs.
     */
    private static final String PARAM_SIM_STATE = "sim_state";
    /**
     * System properties holding operator numerics; on PROP_QCOM hardware PROP_SIM_ID_SINGLE
     * instead holds a comma-separated list covering both slots.
     */
    private static final String PROP_SIM_ID = "gsm.sim.operator.numeric.2";
    private static final String PROP_SIM_ID_SINGLE = "gsm.sim.operator.numeric";
    private static final String CMCC = "CMCC";
    private static final String CMCC_RW = "CMCC_RW";

    /**
     * Set only by getAppImei, including to the fixed fallback, and never cleared in this class.
     */
    private static String sImei;

    /**
     * Screen metrics are cached on the first call that yields a positive value, so later display
     * changes such as rotation are not picked up.
     */
    private static float sScreenDensity;

    private static int sScreenWidth;

    private static int sScreenHeight;

    /**
     * Cached by getBuildNumber once it holds a non-empty value.
     */
    private static String sProductBuildNumber;

    /**
     * Value of ro.crypto.type, read by isCredentialProtectedStorage on API 24 to 26.
     */
    private static String cryptoType;

    private static String sUfsid = "";

    /**
     * The value() strings are compared with the text returned by FtDeviceInfo.getDeviceType in
     * getDeviceType.
     */
    public enum DeviceType {
        FOLDABLE("foldable"),
        PHONE("phone"),
        TABLET("tablet");

        DeviceType(String type) {
            this.type = type;
        }

        public String value() {
            return this.type;
        }

        String type;
    }

    /**
     * Set on the first getDeviceType call; PHONE is stored before the lookup, so a failed lookup
     * leaves PHONE cached for the rest of the process.
     */
    public static DeviceType sDeviceType;

    // 获取手机IMEI号
    public static String getAppImei(Context context) {
        // Permission checks run before the cache check. A missing permission returns the fixed
        // fallback without storing it in sImei, so a later call after the grant performs the
        // lookup below.
        if (!isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return Build.VERSION.SDK_INT > 28 ? "" : "123456789012345";
        }
        // From API 29 the privileged phone-state permission is needed as well; without it the
        // result is empty and nothing is cached.
        if (Build.VERSION.SDK_INT > 28) {
            if (!isPermissionGranted(context, PERMISSION_GET_IMEI_Q)) {
                return "";
            }
        }
        // Only the first call that passes the permission checks performs the lookup; afterwards
        // sImei is reused even when it holds the fallback, so an IMEI that becomes available later
        // is not seen.
        if (TextUtils.isEmpty(sImei)) {
            sImei = ImeiUtis.getImei(context.getApplicationContext());
            // 处理空值和特殊值
            if (TextUtils.isEmpty(sImei) || sImei.trim().length() == 0 || IMEI_ERROR_NONE.equals(sImei)) {
                sImei = "123456789012345";
            }
        }
        // On API 29 and above the fallback is reported as an empty string: an empty lookup on API
        // 30 stores the fallback but returns "", while on API 28 the fallback itself is returned.
        if (Build.VERSION.SDK_INT > 28 && "123456789012345".equals(sImei)) {
            return "";
        }
        return sImei;
    }

    /**
     * 获取手机OAID号
     */
    public static String getOAID(Context context) {
        // The Android ID is used only when the identifier service returns empty; an exception from
        // either call yields "" instead.
        String oaid = "";
        try {
            oaid = IdentifierManager.getOAID(context);
            if (TextUtils.isEmpty(oaid)) {
                oaid = DeviceIdUtils.getAndroidId(context);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "this device get oaid exception", e);
            return "";
        }

        return oaid;
    }

    /**
     * 获取手机VAID号
     */
    public static String getVAID(Context context) {
        // Same order as getOAID: VAID first, Android ID when that is empty, "" on any exception.
        String vaid = "";
        try {
            vaid = IdentifierManager.getVAID(context);
            if (TextUtils.isEmpty(vaid)) {
                vaid = DeviceIdUtils.getAndroidId(context);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "this device get vaid exception", e);
            return "";
        }

        return vaid;
    }

    /**
     * 获取手机AAID号
     */
    public static String getAAID(Context context) {
        // Same order as getOAID: AAID first, Android ID when that is empty, "" on any exception.
        String AAID = "";
        try {
            AAID = IdentifierManager.getAAID(context);
            if (TextUtils.isEmpty(AAID)) {
                AAID = DeviceIdUtils.getAndroidId(context);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "this device get aaid exception", e);
            return "";
        }

        return AAID;
    }

    public static String getUfsid(Context context) {
        return getEmmcId();
    }


    /**
     * 校验指定权限是否已经授予
     *
     * @param context    The {@link Context}
     * @param permission The permission to check. The permission name defined in AndroidManifest.xml.
     * @return {@code true} if the permission is granted, or the SDK version is less than 23,
     * {@code false} otherwise.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        //权限默认都同意
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Starts at -1 so that a RuntimeException from checkSelfPermission counts as not granted.
        int status = -1;
        try {
            status = ActivityCompat.checkSelfPermission(context, permission);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "checkSelfPermission failed.", e);
        }
        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取SIM卡1的开机时间
     */
    public static long getSimTime1(Context context) {
        // getNetInfo stores SystemClock.elapsedRealtime() under this key, so the result is the
        // milliseconds elapsed since then: a stored 5000 with 65000 now gives 60000. A result of 0
        // means no time was stored.
        long time = getSettingsLong(context, PARAM_SIM_TIME1, 0);
        if (time != 0) {
            time = SystemClock.elapsedRealtime() - time;
        }
        return time;
    }

    /**
     * 获取SIM卡2的开机时间
     */
    public static long getSimTime2(Context context) {
        long time = getSettingsLong(context, PARAM_SIM_TIME2, 0);
        if (time != 0) {
            time = SystemClock.elapsedRealtime() - time;
        }
        return time;
    }

    /**
     * 获取SIM卡1的信息
     */
    public static String getSimId1() {
        String sim1 = null;
        // With a null default, an unset or empty hardware property takes the else branch.
        String device = getSystemProperties(PROP_HARDWARE, null);
        if (device != null && device.equals(PROP_QCOM)) {// 高通平台
            // A list "a,b" gives "a", while an empty first entry such as ",b" gives null.
            String[] sims = getSimListforQcom();
            if (sims != null && sims.length > 0) {
                sim1 = sims[0];//拿到第1个sim卡的信息
                if (sim1 != null && sim1.equals("")) {
                    sim1 = null;
                }
            }
        } else {
            // getSystemProperties maps an empty property to the null default here.
            sim1 = getSystemProperties(PROP_SIM_ID_SINGLE, null);
        }
        return sim1;
    }

    /**
     * 获取SIM卡2的信息
     */
    public static String getSimId2() {
        String sim2 = null;
        String device = getSystemProperties(PROP_HARDWARE, null);
        if (device != null && device.equals(PROP_QCOM)) {// 高通平台
            String[] sims = getSimListforQcom();
            if (sims != null && sims.length > 0) {
                // A single-entry list returns that same entry as SIM 2, and three or more entries
                // give null. String.split drops trailing empty entries, so "a," counts as one
                // entry and also yields "a" here.
                if (sims.length == 1) {
                    sim2 = sims[0];
                } else if (sims.length == 2) {
                    sim2 = sims[1];
                }
                if (sim2 != null && sim2.equals("")) {
                    sim2 = null;
                }
            }
        } else {
            sim2 = getSystemProperties(PROP_SIM_ID, null);
        }
        return sim2;
    }

    /**
     * 获取SIM卡数量
     */
    public static int getSimCount() {
        // On PROP_QCOM hardware: no list gives 0, one entry gives 1, two entries give 2 only when
        // both are non-empty, and more entries give 1. On other hardware, each non-empty operator
        // property counts as one.
        String device = getSystemProperties(PROP_HARDWARE, null);
        if (device != null && device.equals(PROP_QCOM)) {  // 高通平台
            String[] sims = getSimListforQcom();
            if (sims != null && sims.length > 0) {
                if (sims.length == 1) {
                    return 1;
                } else if (sims.length == PARAM_INT2) {
                    String iccId1 = sims[0];
                    String iccId2 = sims[1];
                    if (iccId1 == null || iccId1.equals("") || iccId2 == null || iccId2.equals("")) {
                        return 1;
                    }
                    return PARAM_INT2;
                }
                return 1;
            }
        } else {
            String iccId1 = getSystemProperties(PROP_SIM_ID_SINGLE, null);
            String iccId2 = getSystemProperties(PROP_SIM_ID, null);
            if (iccId1 != null || iccId2 != null) {
                if (iccId1 == null || iccId2 == null) {
                    return 1;
                }
                return PARAM_INT2;
            }
        }
        return 0;
    }

    /**
     * 获取记录的默认数据卡标识
     */
    public static int getSimMode(Context context) {
        // -3 is returned when the key was never stored or its value does not parse as an int.
        return getSettingsInt(context, PARAM_SIM_ID, -3);
    }


    public static int getConnectionTypeInt(Context context) {
        // Unlike getConnectionType, an exception from the system service is not caught here.
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return CONNECTION_TYPE_NULL;
        }
        NetworkInfo.State state = activeNetwork.getState();
        if (state != NetworkInfo.State.CONNECTED) {
            return CONNECTION_TYPE_NULL;
        }
        int nType = activeNetwork.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return CONNECTION_TYPE_WIFI;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            return CONNECTION_TYPE_MOBILE;
        }
        // Any other connected network type is also reported as CONNECTION_TYPE_WIFI.
        return CONNECTION_TYPE_WIFI;
    }

    public static String getConnectionType(Context context) {
        NetworkInfo activeNetwork = null;
        // A RuntimeException from the service lookup yields null, just as no active network or one
        // that is not connected does.
        try {
            ConnectivityManager cManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cManager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "getActiveNetworkInfo fail.", e);
            return null;
        }
        if (activeNetwork == null) {
            return null;
        }
        NetworkInfo.State state = activeNetwork.getState();
        if (state != NetworkInfo.State.CONNECTED) {
            return null;
        }
        int nType = activeNetwork.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return activeNetwork.getTypeName();//获取wifi类型
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            //获取移动网络类型
            String extra = activeNetwork.getExtraInfo();
            // Gives "<extra>_<subtype>"; a null extra info appears as the text "null" through
            // string concatenation.
            return extra + "_" + activeNetwork.getSubtypeName();
        }
        return null;
    }

    public static long getSettingsLong(Context context, String name, long def) {
        ContentResolver contentResolver = context.getContentResolver();
        // Returns def when the key is missing or its value does not parse as a long.
        long state = Settings.System.getLong(contentResolver, name, def);
        return state;
    }

    public static int getSettingsInt(Context context, String name, int def) {
        ContentResolver contentResolver = context.getContentResolver();
        int state = Settings.System.getInt(contentResolver, name, def);
        return state;
    }

    public static String getSettingsString(Context context, String name) {
        ContentResolver contentResolver = context.getContentResolver();
        // Null when the key is absent.
        String state = Settings.System.getString(contentResolver, name);
        return state;
    }

    /**
     * Reads a file as text in the platform default charset, with max choosing the mode: max > 0
     * keeps the first max bytes, max < 0 keeps the last -max bytes, and max == 0 reads the whole
     * file. A non-null ellipsis marks a cut, appended after a head cut and prefixed before a tail
     * cut. Both streams are closed in the finally block whatever the outcome.
     */
    private static String readTextFile(File file, int max, String ellipsis) throws IOException {
        InputStream input = new FileInputStream(file);
        BufferedInputStream bufferedInput = new BufferedInputStream(input);
        try {
            byte[] data = null;
            byte[] tmp = null;
            boolean once = false;
            int actualSize = 0;
            int maxLen = max;
            long fileSize = file.length();

            // Tail mode runs for any negative max. Chunked whole-file reading runs only for max ==
            // 0 when the reported size is 0 or less, while a known positive size goes to the sized
            // single read below.
            if (maxLen <= 0 && (fileSize <= 0 || maxLen != 0)) {
                if (max < 0) {
                    // 只保留文件末尾 -max 个字节
                    int end = -max;
                    // Two buffers of -max bytes alternate: after each full read the filled one
                    // becomes tmp, so tmp holds the most recent complete block.
                    while (true) {
                        // once becomes true from the third pass, or when leftover bytes are merged
                        // below, and it decides whether the ellipsis is added. A file of exactly
                        // -max bytes is therefore returned without the ellipsis.
                        if (data != null) once = true;
                        if (data == null) data = new byte[end];
                        int l = bufferedInput.read(data);
                        // A short read ends the file. With max = -4 over "0123456789", "0123" and
                        // "4567" fill the buffers, the third read returns "89", and tmp shifts to
                        // "67" and appends them, giving ellipsis + "6789". A short first read
                        // returns its bytes directly, and an empty file reaches the break and
                        // returns "".
                        if (l != data.length) {
                            if (tmp != null || l > 0) {
                                if (tmp == null) {
                                    return new String(data, 0, l);
                                }
                                if (l > 0) {
                                    System.arraycopy(tmp, l, tmp, 0, tmp.length - l);
                                    System.arraycopy(data, 0, tmp, tmp.length - l, l);
                                    once = true;
                                }
                                if (ellipsis != null && once)
                                    return ellipsis + new String(tmp);
                                else
                                    return new String(tmp);
                            }
                            break;
                        }
                        byte[] d = data;
                        data = tmp;
                        tmp = d;
                    }
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] tmpData = new byte[1024];
                    // Reads 1024-byte chunks until a read returns any other count, including -1 at
                    // end of file.
                    for (int l; ; ) {
                        l = bufferedInput.read(tmpData);
                        if (l > 0) {
                            bos.write(tmpData, 0, l);
                        }
                        if (l != tmpData.length) {
                            break;
                        }
                    }
                    return bos.toString();
                }
            } else {
                // With max = 100 on a 40-byte file, maxLen shrinks to 40; with max = 0 and a known
                // size, the size itself is used.
                if (fileSize > 0 && (maxLen == 0 || fileSize < maxLen)) {
                    maxLen = (int) fileSize;
                }
                // One extra byte shows whether more data follows: reading maxLen + 1 bytes means
                // the text is cut at maxLen and the ellipsis appended. For example, max = 100 on a
                // 500-byte file returns the first 100 bytes plus the ellipsis.
                data = new byte[maxLen + 1];
                actualSize = bufferedInput.read(data);
                if (actualSize > 0) {
                    if (actualSize <= maxLen) {
                        return new String(data, 0, actualSize);
                    } else if (ellipsis == null) {
                        return new String(data, 0, maxLen);
                    } else {
                        return new String(data, 0, maxLen) + ellipsis;
                    }
                }
            }
        } finally {
            bufferedInput.close();
            input.close();
        }
        // Reached when the sized read returned nothing or the tail loop broke on an empty file.
        return "";
    }

    /**
     * 获取高通平台拼接的sim信息
     */
    private static String[] getSimListforQcom() {
        String sims = getSystemProperties(PROP_SIM_ID_SINGLE, null);
        if (sims != null && sims.length() > 0) {
            return sims.split(",");
        } else {
            return null;
        }
    }

    /**
     * 获取System Properties
     */
    public static String getSystemProperties(String property, String defaultString) {
        // Calls the hidden android.os.SystemProperties.get(String) by reflection. A failure, a
        // null result or an empty string all yield defaultString, so callers passing null treat
        // unset and empty properties alike.
        String value = defaultString;
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", new Class[]{String.class});
            Object oi = method.invoke(null, new Object[]{property});
            value = (String) oi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null || value.length() == 0) {
            value = defaultString;
        }
        return value;
    }

    /**
     * 获取网络联网状态
     */
    public static boolean getNetState(Context context) {
        boolean netState = false;
        ContentResolver contentResolver = context.getContentResolver();
        String sn1 = Settings.System.getString(contentResolver, PARAM_SIM_NAME1);
        String sn2 = Settings.System.getString(contentResolver, PARAM_SIM_NAME2);
        // True when getNetInfo has stored a name for either slot; the live connection is not
        // queried.
        if (sn1 != null || sn2 != null) {
            netState = true;
        }
        return netState;
    }

    public static String getDefaultDataPhoneId() {
        // -99 is returned when either hidden SubscriptionManager method cannot be found or
        // invoked.
        String defaultDataUserId = "-99";
        try {
            Class<?> subscriptionManagerCls = Class.forName("android.telephony.SubscriptionManager");
            Method getDefaultDataSubscriptionId = subscriptionManagerCls.getMethod("getDefaultDataSubId");
            Method getSubId = subscriptionManagerCls.getMethod("getSlotId", int.class);
            // Maps the default data subscription id to its SIM slot index via getSlotId.
            int subId = (int) getDefaultDataSubscriptionId.invoke(null);
            defaultDataUserId = String.valueOf((int) getSubId.invoke(null, subId));
        } catch (Exception e) {
            LogUtils.e(TAG, "getDefaultDataPhoneId , " + e.toString());
        }
        return defaultDataUserId;
    }

    public static void getNetInfo(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // With zero SIMs, only the default data slot below is written.
        int simCount = getSimCount();
        try {
            if (simCount == 1) {     //有卡一张
                String sim1 = getSimId1();
                // With one SIM, a non-null getSimId1 is recorded as slot 1; otherwise the data is
                // stored under the slot 2 keys.
                if (sim1 != null) {     //有卡一张，卡1
                    Settings.System.putLong(contentResolver, PARAM_SIM_TIME1, SystemClock.elapsedRealtime());
                    Settings.System.putString(contentResolver, PARAM_SIM_NAME1, sim1);
                    Settings.System.putInt(contentResolver, PARAM_SIM_COUNT, simCount);
                    Settings.System.putInt(contentResolver, PARAM_SIM_STATE, 1);
                } else {     //有卡一张，卡2
                    Settings.System.putLong(contentResolver, PARAM_SIM_TIME2, SystemClock.elapsedRealtime());
                    Settings.System.putString(contentResolver, PARAM_SIM_NAME2, getSimId2());
                    Settings.System.putInt(contentResolver, PARAM_SIM_COUNT, simCount);
                    Settings.System.putInt(contentResolver, PARAM_SIM_STATE, 2);
                }
            } else if (simCount == PARAM_INT2) {  //有卡两张
                Settings.System.putLong(contentResolver, PARAM_SIM_TIME1, SystemClock.elapsedRealtime());
                Settings.System.putString(contentResolver, PARAM_SIM_NAME1, getSimId1());
                Settings.System.putLong(contentResolver, PARAM_SIM_TIME2, SystemClock.elapsedRealtime());
                Settings.System.putString(contentResolver, PARAM_SIM_NAME2, getSimId2());
                Settings.System.putInt(contentResolver, PARAM_SIM_COUNT, simCount);
                Settings.System.putInt(contentResolver, PARAM_SIM_STATE, 3);
            }
            // Stored as text such as "0" or "-99"; getSimMode parses it back as an int.
            Settings.System.putString(contentResolver, PARAM_SIM_ID, getDefaultDataPhoneId());
        } catch (Exception e) {
            LogUtils.e(TAG, "putSettingsError , " + e.toString());
        }
    }

    /**
     * 获取屏宽度
     */
    public static int getScreenWidth(Context context) {
        if (sScreenWidth > 0) {
            return sScreenWidth;
        }
        sScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return sScreenWidth;
    }

    /**
     * 获取屏高度
     */
    public static int getScreenHeight(Context context) {
        if (sScreenHeight > 0) {
            return sScreenHeight;
        }
        sScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return sScreenHeight;
    }

    /**
     * 获取屏密度
     */
    public static float getScreenDensity(Context context) {
        if (sScreenDensity > 0) {
            return sScreenDensity;
        }
        sScreenDensity = context.getResources().getDisplayMetrics().density;
        return sScreenDensity;
    }

    /***
     * 获取系统的build号
     */
    public static String getBuildNumber() {
        // Cached after the first non-empty result, so property changes during the process lifetime
        // are not seen.
        if (!TextUtils.isEmpty(sProductBuildNumber)) {
            return sProductBuildNumber;
        }
        try {
            // The net-access version wins when the net entry property is "yes"; otherwise the op
            // entry decides below.
            if ("yes".equals(getSystemProperties("ro.vivo.net.entry", "no"))) {
                sProductBuildNumber = getSystemProperties("ro.build.netaccess.version", Build.DISPLAY);
            } else {
                String entry = getSystemProperties("ro.vivo.op.entry", "no");
                // An op entry that contains CMCC_RW or equals CMCC selects the op entry version.
                if ((!TextUtils.isEmpty(entry) && entry.contains(CMCC_RW)) || CMCC.equals(entry)) {
                    sProductBuildNumber = getSystemProperties("ro.vivo.op.entry.version", Build.DISPLAY);
                } else {
                    sProductBuildNumber = getSystemProperties("ro.build.version.bbk", Build.DISPLAY);
                    String area = getSystemProperties("ro.product.customize.bbk", "N");
                    // For the default source, a recognised area code inserts a suffix before the
                    // first underscore: "A_B" with area "CN-DX" becomes "A-DX_B". One model swaps
                    // its model text instead. A value without an underscore, or any other area, is
                    // kept as read.
                    if (sProductBuildNumber.indexOf("_") >= 0) {
                        if ("CN-YD".equals(area)) {
                            String mModel = getSystemProperties("ro.vivo.product.model", "unknown");
                            if ("PD1421".equals(mModel)) {
                                sProductBuildNumber = sProductBuildNumber.replaceFirst("PD1421D", "PD1421L");
                            } else {
                                sProductBuildNumber = sProductBuildNumber.replaceFirst("_", "-YD_");
                            }
                        } else if ("CN-DX".equals(area)) {
                            sProductBuildNumber = sProductBuildNumber.replaceFirst("_", "-DX_");
                        } else if ("CN-YD-A".equals(area)) {
                            sProductBuildNumber = sProductBuildNumber.replaceFirst("_", "-YD-A_");
                        } else if ("CN-YD-B".equals(area)) {
                            sProductBuildNumber = sProductBuildNumber.replaceFirst("_", "-YD-B_");
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getBuildNumber exception: ", e);
        }
        return sProductBuildNumber;
    }

    /** The system's ROM version as text, e.g. "3.5". */
    public static String getRomVersion(Context context) {
        return String.valueOf(SystemUtils.getRomVersion());
    }

    /**
     * 系统版本是否大于等于2.0
     */
    public static boolean isGreaterOrEqualWithRom20() {
        return SystemUtils.getRomVersion() >= 2.0;
    }

    public static boolean isCredentialProtectedStorageNotReady(Context context) {
        // True only when isCredentialProtectedStorage() holds and UserManagerCompat.isUserUnlocked(context) returns false.
        return DeviceUtils.isCredentialProtectedStorage() && !UserManagerCompat.isUserUnlocked(context);
    }

    /**
     * 是否是加密
     */
    public static boolean isCredentialProtectedStorage() {
        boolean needMigrate;
        //P以上消息进行迁移
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            needMigrate = true;
        } else {
            //N以上消息进行迁移
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (TextUtils.isEmpty(cryptoType)) {
                    // The "no" default is cached too, so the property is read at most once.
                    cryptoType = getSystemProperties("ro.crypto.type", "no");
                }
                needMigrate = !TextUtils.equals(cryptoType, "file") ? false : true;
            } else {
                needMigrate = false;
            }
        }
        return needMigrate;
    }

    public static String getEmmcId() {
        String ufsid;
        // From API 28 the UFS id is tried first, and the reflective eMMC id is used when that is
        // empty; earlier levels use ImeiUtis.getUfsId only.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){//android P
            ufsid = ImeiUtis.getUFSIdForAndroidP();
            if (TextUtils.isEmpty(ufsid)){ //android P UFS方法获取为空
                ufsid = getEmmcIdForAndroidP();
            }
        }else  {
            ufsid = ImeiUtis.getUfsId();
        }
        return ufsid;
    }

    private static String getEmmcIdForAndroidP() {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Creates an instance of the hidden FtDeviceInfo class and calls getEmmcId on it;
                // any failure is logged and "" is returned.
                Class<?> FtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
                Object mDeviceInfo = FtDeviceInfo.newInstance();
                Method getEmmcId = FtDeviceInfo.getMethod("getEmmcId");
                result = (String) getEmmcId.invoke(mDeviceInfo);
            } catch (Exception e) {
                LogUtils.e(TAG, "getEmmcIdForAndroidP fail", e);
            }
        }
        return result;
    }

    /**
     * 大屏专用
     * 平板/折叠屏：tablet/foldable
     * 其他：phone
     */
    public static DeviceType getDeviceType() {
        if (sDeviceType != null) {
            return sDeviceType;
        }
        // PHONE is stored first, so API levels below 30, a failed reflective call or an
        // unrecognised type string all end as PHONE.
        sDeviceType = DeviceType.PHONE;
        //R以上DeviceType通过OS接口获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                String type = "";
                Class<?> FtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
                Method getDeviceType = FtDeviceInfo.getMethod("getDeviceType");
                // getDeviceType is invoked as a static method, and its string is matched against
                // the enum values.
                type = (String) getDeviceType.invoke(null);
                if (DeviceType.FOLDABLE.value().equals(type)) {
                    sDeviceType = DeviceType.FOLDABLE;
                } else if (DeviceType.TABLET.value().equals(type)) {
                    sDeviceType = DeviceType.TABLET;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "getDeviceType fail", e);
            }
        }
        return sDeviceType;
    }

    public static boolean isFoldableDevice() {
        return DeviceType.FOLDABLE == getDeviceType();
    }

    public static boolean isTabletDevice() {
        return DeviceType.TABLET == getDeviceType();
    }
}
