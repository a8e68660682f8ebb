/*
 * Reads the device IMEI from a chain of telephony sources, most reached by reflection on hidden
 * platform or vendor classes, and caches the first non-empty answer for the process. The static
 * initializer runs once and reads system properties to classify the platform and to decide whether
 * the device has several SIMs. getImei uses those flags to choose which platform-specific lookup
 * to try for the first slot. Each private lookup catches its own exceptions, logs them and returns
 * an empty string, so getImei falls through to the next source until one yields a value or the
 * fixed default is returned.
 */
package com.vivo.hybrid.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ImeiUtis {
    public static final String TAG = "ImeiUtis";

    public static final int ANDROID_VER21 = 21;

    public static final int ANDROID_VER22 = 22;

    public static final int ANDROID_VER23 = 23;

    /**
     * IMEI_DEFAULT for default value for IMEI
     */
    public static final String IMEI_DEFAULT = "123456789012345";

    /**
     * CDMA platform
     */
    private static final boolean IS_CDMA_DEVICE = DeviceUtils.getSystemProperties(
            "ro.vivo.op.entry", "no").contains("CTCC");

    /**
     * The value of this system property is compared exactly with QCOM_PLATFORM and MTK_PLATFORM;
     * any other value leaves both platform flags false.
     */
    private static String PLATFORM_TAG = "ro.vivo.product.solution";

    /**
     * Process-wide cache filled by getImei; an empty string means no source has answered yet.
     */
    private static String mImei = "";

    private static String mUfsid = "";

    private static final byte[] LOCK = new byte[0];
    /**
     * QCOM platform
     */
    private static String QCOM_PLATFORM = "QCOM";
    /**
     * MediaTek platform
     */
    private static String MTK_PLATFORM = "MTK";

    /**
     * Both flags are set only in the static initializer, and at most one can be true because one
     * property value is compared with two different strings.
     */
    private static boolean isQcom = false;
    private static boolean isMtk = false;

    /**
     * Decides in getImei whether a platform-specific lookup of slot 0 is tried; it stays false
     * whenever the reflective probing fails.
     */
    private static boolean isMulSimCard = false;

    static {
        // An empty default makes both platform comparisons fail when the property is unset.
        String platform = DeviceUtils.getSystemProperties(PLATFORM_TAG, "");

        isQcom = QCOM_PLATFORM.equals(platform);
        isMtk = MTK_PLATFORM.equals(platform);

        // Before Lollipop (API 21) multi-SIM support is read from platform-specific classes; from
        // Lollipop on it comes from the hidden TelephonyManager.isMultiSimEnabled through
        // isMultiSimEnabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (isMtk) {
                try {
                    Class<?> featureOptionClz = Class
                            .forName("com.mediatek.common.featureoption.FeatureOption");

                    Field fieldGemini = featureOptionClz
                            .getDeclaredField("MTK_GEMINI_SUPPORT");
                    // The flag is read from a fresh instance of the class; a missing class, field
                    // or constructor lands in the catch and leaves isMulSimCard false.
                    fieldGemini.setAccessible(true);
                    isMulSimCard = fieldGemini.getBoolean(featureOptionClz
                            .newInstance());

                    Field fieldVt3g324M = featureOptionClz
                            .getDeclaredField("MTK_VT3G324M_SUPPORT");
                    fieldVt3g324M.setAccessible(true);

                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception " + e.getMessage());
                }
            } else if (isQcom) {
                // Reset before the reflection, so a failure anywhere below leaves the single-SIM
                // answer in place.
                isMulSimCard = false;
                try {
                    Class<?> mSimTelephonyManager = Class
                            .forName("android.telephony.MSimTelephonyManager");

                    Method getDefaultMethod = mSimTelephonyManager
                            .getMethod("getDefault");
                    if (null != getDefaultMethod) {
                        Object mObject = getDefaultMethod.invoke(null);
                        Method isMultiSimEnabledMethod = mSimTelephonyManager
                                .getMethod("isMultiSimEnabled");
                        if (null != isMultiSimEnabledMethod) {
                            // The Boolean result is unboxed, so a null return would throw and be
                            // caught below, keeping false.
                            isMulSimCard = (Boolean) isMultiSimEnabledMethod
                                    .invoke(mObject);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception qcom error" + e.getMessage());
                }
            }
        } else {
            isMulSimCard = isMultiSimEnabled();
        }

        LogUtils.d(TAG, "isMtk " + isMtk + " isMulSimCard " + isMulSimCard);
    }

    /**
     * The result is cached in a static field for the process. Once any source has filled it, later
     * calls return it without querying again; the default is not cached.
     */
    public static String getImei(Context context) {
        // With an empty cache the sources are tried in a fixed order, each only while mImei is
        // still empty: the adapter lookup on API 22 and later, then the CDMA or multi-SIM lookup,
        // then TelephonyManager.getImei by reflection, and last getDeviceId.
        if (TextUtils.isEmpty(mImei)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // LOLLIPOP_MR1 is API 22, so the adapter lookup is skipped on API 21 and earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                mImei = funtouchSDKImei(context);
            }
            if (TextUtils.isEmpty(mImei)) {
                // A CDMA device takes this path before the multi-SIM check; a single-SIM device
                // that is not CDMA skips the block.
                if (IS_CDMA_DEVICE) {
                    mImei = getImei1OfCdma();
                } else if (isMulSimCard) {
                    if (isMtk) {
                        mImei = getDeviceIdOfMtk(0);
                    } else {
                        // Any multi-SIM device that is not MTK, including one whose platform
                        // matched neither string, uses the MSimTelephonyManager lookup.
                        mImei = getDeviceIdOfQcom(0);
                    }
                }
            }
            if (TextUtils.isEmpty(mImei)) {
                try {
                    Method getPhoneCount = tm.getClass().getMethod(
                            "getPhoneCount");
                    // The accessibility flag is saved before each reflective call and restored
                    // after it.
                    boolean flagPhoneCount = getPhoneCount.isAccessible();
                    getPhoneCount.setAccessible(true);
                    int phoneCount = ((Integer) getPhoneCount.invoke(tm))
                            .intValue();
                    getPhoneCount.setAccessible(flagPhoneCount);
                    // A reported count of 0 or 1 uses the no-argument getImei; a count of 2 or
                    // more reads the first slot, e.g. a count of 2 calls getImei(0).
                    if (phoneCount <= 1) {
                        Method getImei = tm.getClass().getMethod("getImei");
                        boolean flagImei = getImei.isAccessible();
                        getImei.setAccessible(true);
                        mImei = (String) getImei.invoke(tm);
                        getImei.setAccessible(flagImei);
                    } else {
                        Method getImei = tm.getClass().getMethod("getImei",
                                int.class);
                        boolean flagImei = getImei.isAccessible();
                        getImei.setAccessible(true);
                        mImei = (String) getImei.invoke(tm, 0);
                        getImei.setAccessible(flagImei);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "getImei form tm failed!", e);
                }
            }
            if (TextUtils.isEmpty(mImei)) {
                try {
                    // A SecurityException, thrown for example without the phone-state permission,
                    // is logged and leaves mImei empty.
                    mImei = tm.getDeviceId();
                } catch (SecurityException e) {
                    LogUtils.e(TAG, "getDeviceId SecurityException " + e.toString());
                }
            }
            // The fixed default is returned without being cached, so later calls retry the
            // lookups.
            if (TextUtils.isEmpty(mImei)) {
                return IMEI_DEFAULT;
            }
        }
        // Reached directly when the cache was already filled, or after a lookup in this call
        // succeeded.
        return mImei;
    }

    /**
     * Gets the "phone" service binder from the hidden ServiceManager, wraps it with
     * ITelephony.Stub.asInterface and calls getImei on the result. Returns an empty string when
     * the interface is null or any reflective step fails.
     */
    private static String getImei1OfCdma() {
        String str = "";

        try {
            Class<?> svmClass = Class.forName("android.os.ServiceManager");
            Method localMethod = svmClass.getMethod("getService",
                    new Class[]{String.class});
            Object[] arrayOfObject1 = new Object[]{"phone"};
            Object obj = localMethod.invoke(null, arrayOfObject1);
            Class<?> stubClass = Class
                    .forName("com.android.internal.telephony.ITelephony$Stub");
            localMethod = stubClass.getMethod("asInterface",
                    new Class[]{IBinder.class});
            arrayOfObject1 = new Object[]{obj};
            obj = localMethod.invoke(null, arrayOfObject1);
            if (obj != null) {
                localMethod = obj.getClass().getMethod("getImei");
                str = (String) localMethod.invoke(obj);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "get imei from cdma failed! ", e);
        }
        return str;
    }

    /**
     * Calls getDeviceId(simId) on the default TelephonyManagerEx instance; getImei passes 0 for
     * the first slot. Any failure gives an empty string.
     */
    private static String getDeviceIdOfMtk(int simId) {
        String deviceId = "";

        try {
            Class<?> telephonyManagerEx = Class
                    .forName("com.mediatek.telephony.TelephonyManagerEx");

            Method getDefaultMethod = telephonyManagerEx
                    .getMethod("getDefault");
            if (null != getDefaultMethod) {
                Object mObject = getDefaultMethod.invoke(null);
                Method getDeviceIdMethodEx = telephonyManagerEx.getMethod(
                        "getDeviceId", int.class);
                if (null != getDeviceIdMethodEx) {
                    deviceId = (String) getDeviceIdMethodEx.invoke(mObject, simId);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "get imei from mtk failed! ", e);
        }

        return deviceId;
    }

    /**
     * Same pattern as getDeviceIdOfMtk, but through MSimTelephonyManager.getDefault and its
     * getDeviceId(simId); any failure gives an empty string.
     */
    private static String getDeviceIdOfQcom(int simId) {
        String deviceId = "";

        try {
            Class<?> mSimTelephonyManager = Class
                    .forName("android.telephony.MSimTelephonyManager");
            Method getDefaultMethod = mSimTelephonyManager
                    .getMethod("getDefault");
            if (null != getDefaultMethod) {
                Object mObject = getDefaultMethod.invoke(null);
                Method getDeviceIdMethodEx = mSimTelephonyManager.getMethod(
                        "getDeviceId", int.class);
                if (null != getDeviceIdMethodEx) {
                    deviceId = (String) getDeviceIdMethodEx.invoke(mObject,
                            simId);
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "get imei from qcom failed! ", e);
        }

        return deviceId;
    }

    /**
     * Calls the static getDefault and then isMultiSimEnabled on TelephonyManager by reflection;
     * any failure yields false, which the caller treats as a single SIM.
     */
    private static boolean isMultiSimEnabled() {
        boolean isDoubleSim = false;

        try {
            Class<?> telephonyManager = Class
                    .forName("android.telephony.TelephonyManager");
            Method getDefaultMethod = telephonyManager.getMethod("getDefault");
            if (null != getDefaultMethod) {
                Object mObject = getDefaultMethod.invoke(null);
                Method isMultiSimMethod = telephonyManager
                        .getMethod("isMultiSimEnabled");
                if (null != isMultiSimMethod) {
                    isDoubleSim = (Boolean) isMultiSimMethod.invoke(mObject);
                }
            }
        } catch (Exception localException) {
            // ignored, falls back to single SIM
        }

        return isDoubleSim;
    }

    /**
     * Asks FtTelephonyAdapter for its telephony object bound to the context and reads getImei(0).
     * A missing class, a null object or a failed call gives an empty string, and a null result is
     * also treated as empty by getImei's TextUtils.isEmpty check.
     */
    private static String funtouchSDKImei(Context context) {
        String str = "";

        try {
            Class<?> adapterClass = Class
                    .forName("android.telephony.FtTelephonyAdapter");

            Method getTelephonyMethod = adapterClass.getMethod("getFtTelephony",
                    new Class[]{Context.class});
            if (getTelephonyMethod != null) {
                Object mObject = getTelephonyMethod.invoke(null, context);
                if (mObject != null) {
                    Method getImeiMethod = mObject.getClass()
                            .getMethod("getImei", int.class);
                    str = (String) getImeiMethod.invoke(mObject, 0);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "get imei from funtouch failed! ", e);
        }
        return str;
    }

    private static String readTextFile(File file, int max, String ellipsis)
            throws IOException {
        InputStream input = new FileInputStream(file);

        BufferedInputStream streamBuilder = new BufferedInputStream(input);
        try {
            long length = file.length();
            if (max > 0 || (length > 0 && max == 0)) {
                if (length > 0 && (max == 0 || length < max)) {
                    max = (int) length;
                }

                byte data[] = new byte[max + 1];
                int n = streamBuilder.read(data);
                if (n <= 0) {
                    return "";
                } else if (n <= max) {
                    return new String(data, 0, n);
                } else if (ellipsis == null) {
                    return new String(data, 0, max);
                } else {
                    return new String(data, 0, max) + ellipsis;
                }
            } else if (max < 0) {
                // keep only the last -max bytes, rotating between two buffers
                int len;
                boolean rolled = false;
                byte last[] = null;
                byte data[] = null;
                do {
                    if (last != null)
                        rolled = true;
                    byte tmp[] = last;
                    last = data;
                    data = tmp;
                    if (data == null)
                        data = new byte[-max];
                    len = streamBuilder.read(data);
                } while (len == data.length);

                if (last == null && len <= 0)
                    return "";
                if (last == null)
                    return new String(data, 0, len);
                if (len > 0) {
                    rolled = true;
                    System.arraycopy(last, len, last, 0, last.length
                            - len);
                    System.arraycopy(data, 0, last, last.length - len,
                            len);
                }
                if (ellipsis == null || !rolled) {
                    return new String(last);
                }
                return ellipsis + new String(last);
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte line[] = new byte[1024];
            int n;
            do {
                n = streamBuilder.read(line);
                if (n > 0) {
                    os.write(line, 0, n);
                }
            } while (n == line.length);
            return os.toString();
        } finally {

            streamBuilder.close();

            input.close();

        }
    }

    public static String getUfsId() {
        return "";
    }

    public static String getUFSIdForAndroidP() {
        return "";
    }
}
