/*
 * Collects device identifiers and a display name by probing hidden platform and vendor telephony
 * and device-info APIs through reflection, moving from one source to the next. getImei and
 * getStorageId keep their results in static fields, so the probing chain runs again only while the
 * cached value is empty, or for the IMEI, equal to the default. getSystemProperty supplies the
 * entry flag below and the nested PlatformFlags, whose SIM and platform flags choose which vendor
 * IMEI source getImei tries. Reflection failures are swallowed and treated as an empty result,
 * which lets the next fallback run.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取设备相关系统信息
 */
public final class SystemUtils2 {

    /**
     * The zero-length array serves only as a monitor, so that concurrent readBlockCid calls read
     * the sysfs files one at a time.
     */
    private static final byte[] storageLock = new byte[0];
    
    /**
     * getImei returns this value when every source fails, and both isValidImei and getImei treat
     * it the same as an empty IMEI.
     */
    private static final String DEFAULT_IMEI = "123456789012345";
    /**
     * Evaluated once at class load; with the default "no" it is false unless the property text
     * contains CTCC.
     */
    private static final boolean isCtccEntry = getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");
    
    /**
     * Cached result of getImei, shared by all callers without any lock.
     */
    private static String imei = "";
    
    /**
     * Cached result of getStorageId; only a non-empty value short-circuits later calls.
     */
    private static String storageId = "";

    /**
     * 校验IMEI，是否有效；
     * 兼容部分设备返回默认值的问题。
     * @param currentImei IMEI
     * @return true：有效；反之。
     */
    public static boolean isValidImei(String currentImei) {
        // For example, null, "" and the default value all give false; any other string gives true.
        boolean isValid = !TextUtils.isEmpty(currentImei) && !DEFAULT_IMEI.equals(currentImei);
        return isValid;
    }

    /**
     * Sources are tried in a fixed order and the first non-empty result wins: the Ft adapter on
     * API 22+, then either the CTCC telephony stub or a multi-SIM vendor manager, then
     * TelephonyManager.getImei by reflection, then getDeviceId, then a persisted system property,
     * and last the default. Because the default re-triggers this block, a device where no source
     * answers repeats every probe on each call.
     */
    public static String getImei(Context context) {
        TelephonyManager tmanager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (TextUtils.isEmpty(imei) || DEFAULT_IMEI.equals(imei)) {
            if (Build.VERSION.SDK_INT >= 22) {
                imei = getFtImei(context);
            }

            if (TextUtils.isEmpty(imei)) {
                // The CTCC check comes first; only when it is false does reading PlatformFlags
                // happen, which initializes that nested class on its first use. Single-SIM devices
                // skip straight to the generic path.
                if (isCtccEntry) {
                    imei = getImeiFromTelephonyStub();
                } else if (PlatformFlags.isMulSimCard) {
                    if (PlatformFlags.isMtk) {
                        imei = getMtkImei();
                    } else {
                        imei = getMsimImei();
                    }
                }
            }

            if (TextUtils.isEmpty(imei)) {
                // The value stays -1 if the reflective getPhoneCount call fails, and that sends
                // the next block to the no-argument getImei.
                int nPhoneCount = -1;
                try {
                    Method getPhoneCount = tmanager.getClass().getMethod("getPhoneCount");
                    boolean isOldAccess = getPhoneCount.isAccessible();
                    // Accessibility is forced only for the call and then restored to its previous
                    // flag.
                    getPhoneCount.setAccessible(true);
                    // The result goes through string concatenation and parseInt, so a boxed
                    // Integer becomes an int.
                    nPhoneCount = Integer.parseInt(getPhoneCount.invoke(tmanager) + "");
                    getPhoneCount.setAccessible(isOldAccess);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                try {
                    // A count of 0 or 1, or the -1 failure value, uses getImei(). A count of 2
                    // calls getImei(0) and reads the first slot.
                    if (nPhoneCount <= 1) {
                        Method getImeiMethod = tmanager.getClass().getMethod("getImei");
                        boolean isOldAccess = getImeiMethod.isAccessible();
                        getImeiMethod.setAccessible(true);
                        imei = (String) getImeiMethod.invoke(tmanager);
                        getImeiMethod.setAccessible(isOldAccess);
                    } else {
                        Method getImeiMethod = tmanager.getClass().getMethod("getImei", int.class);
                        boolean isOldAccess = getImeiMethod.isAccessible();
                        getImeiMethod.setAccessible(true);
                        imei = (String) getImeiMethod.invoke(tmanager, 0);
                        getImeiMethod.setAccessible(isOldAccess);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(imei)) {
                try {
                    // A SecurityException here, for example when phone-state permission is
                    // missing, is logged and leaves the IMEI empty for the property fallback.
                    imei = tmanager.getDeviceId();
                } catch (SecurityException e) {
                    LogUtils2.error("SystemUtils", "getDeviceId SecurityException " + e.toString());
                }
            }

            if (TextUtils.isEmpty(imei)) {
                // The helper's default is null here, and the next isEmpty check treats null as
                // empty.
                imei = SystemPropertiesHelper.get("persist.sys.updater.imei", null);
            }

            if (TextUtils.isEmpty(imei)) {
                imei = DEFAULT_IMEI;
            }
        }

        return imei;
    }

    /**
     * Gets the "phone" binder from ServiceManager, wraps it with ITelephony.Stub.asInterface and
     * calls getImei on the resulting interface. It returns "" when the interface is null or when
     * any of the caught reflective steps fails.
     */
    private static String getImeiFromTelephonyStub() {
        try {
            Class<?> serviceManagerCls = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerCls.getMethod("getService", String.class);
            Object phoneBinder = getService.invoke(null, "phone");

            Class<?> telephonyStubCls = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method asInterface = telephonyStubCls.getMethod("asInterface", IBinder.class);
            Object phoneInterface = asInterface.invoke(null, phoneBinder);

            if (null != phoneInterface) {
                Method getDeviceId = phoneInterface.getClass().getMethod("getImei");
                return (String) getDeviceId.invoke(phoneInterface);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Calls getDeviceId(0) on the default TelephonyManagerEx instance; any exception, including a
     * missing class or a non-String result, gives "".
     */
    private static String getMtkImei() {
        String imei = "";
        try {
            Class<?> teleTmEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");

            Method getDefaultMethod = teleTmEx.getMethod("getDefault");
            if (getDefaultMethod != null) {
                Object teleTmEx_Default = getDefaultMethod.invoke(null);

                Method getDeviceIdMethod = teleTmEx.getMethod("getDeviceId", int.class);
                if (getDeviceIdMethod != null) {
                    imei = (String) getDeviceIdMethod.invoke(teleTmEx_Default, 0);
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Same pattern against MSimTelephonyManager, reading slot 0, with "" on any failure.
     */
    private static String getMsimImei() {
        String imeiMsim = "";
        try {
            Class<?> msimTelphoneyMgr = Class.forName("android.telephony.MSimTelephonyManager");
            Method getDefaultMethod = msimTelphoneyMgr.getMethod("getDefault");
            if (getDefaultMethod != null) {
                Object msimTelephoneyMgr_Default = getDefaultMethod.invoke(null);
                Method getDeviceIdMethod = msimTelphoneyMgr.getMethod("getDeviceId", int.class);
                if (getDeviceIdMethod != null) {
                    imeiMsim = (String) getDeviceIdMethod.invoke(msimTelephoneyMgr_Default, 0);
                }
            }
        } catch (Exception e) {
        }

        return imeiMsim;
    }

    /**
     * PlatformFlags uses this on API 21 and above. It calls isMultiSimEnabled on the hidden
     * TelephonyManager.getDefault instance and reports false when anything fails, including a null
     * result that cannot unbox.
     */
    private static boolean isMultiSimEnabled() {
        boolean isMulSimCard = false;
        try {
            Class<?> teleMgr = Class.forName("android.telephony.TelephonyManager");
            Method getDefaultMethod = teleMgr.getMethod("getDefault");
            if (getDefaultMethod != null) {
                Object teleMgrInvokeObj = getDefaultMethod.invoke(null);
                Method isMulSimEnabledMethod = teleMgr.getMethod("isMultiSimEnabled");
                if (isMulSimEnabledMethod != null) {
                    isMulSimCard = (Boolean) isMulSimEnabledMethod.invoke(teleMgrInvokeObj);
                }
            }
        } catch (Exception e) {
        }
        return isMulSimCard;
    }

    /**
     * Obtains the adapter object for this context and calls getImei(0) on it. The method is looked
     * up on the returned object's runtime class, so any object exposing getImei(int) works.
     */
    private static String getFtImei(Context context) {
        String imei = "";

        try {
            Class<?> cls = Class.forName("android.telephony.FtTelephonyAdapter");

            Method getFtTelephony = cls.getMethod("getFtTelephony", Context.class);
            if (null != getFtTelephony) {
                Object teleTmEx_Default = getFtTelephony.invoke(null, context);
                if (null != teleTmEx_Default) {
                    Method m = teleTmEx_Default.getClass().getMethod("getImei", int.class);
                    imei = (String) m.invoke(teleTmEx_Default, 0);
                }
            }
        } catch (Exception e) {
        }

        return imei;
    }


    /**
     * 获取储存ID
     */
    public static String getStorageId() {
        // 此处为了获取真正的emmciD或ufsid，需要对初次获取的ID进行判断
        if (!TextUtils.isEmpty(storageId)) {
            return storageId;
        }

        // Tries the eMMC id, then the UFS id, then the raw CID file, each only if the step before
        // left the value empty. If all three come back empty, the cache stays empty and the next
        // call probes again.
        storageId = readEmmcId();
        if (TextUtils.isEmpty(storageId)) {
            // 再次获取ufsid
            storageId = readUfsId();
        }
        if (TextUtils.isEmpty(storageId)) {
            // 再次改为从文件读取CID
            storageId = readBlockCid();
        }
        return storageId;
    }
    
    
    /**
     * Creates FtDeviceInfo with its no-argument constructor and calls getEmmcId. Any failure is
     * logged and gives ""; a null return passes through, and getStorageId treats it as empty.
     */
    private static String readEmmcId() {
        String emmcId;
        try {
            Class<?> ftDeviceInfoCls = Class.forName("android.util.FtDeviceInfo");
            Method getEmmIdBa = ftDeviceInfoCls.getMethod("getEmmcId");
            Object devInfoObj = ftDeviceInfoCls.newInstance();
            emmcId = (String) getEmmIdBa.invoke(devInfoObj);
        } catch (Exception e) {
            emmcId = "";
            LogUtils2.info("SystemUtils", "getEmmcIdForAndroidP failed");
        }
        return emmcId;
    }


    /**
     * Same as readEmmcId but calls getUFSId.
     */
    private static String readUfsId() {
        String ufsId;
        try {
            Class<?> ftDeviceInfoCls = Class.forName("android.util.FtDeviceInfo");
            Method getUfsIdBa = ftDeviceInfoCls.getMethod("getUFSId");
            Object devInfoObj = ftDeviceInfoCls.newInstance();
            ufsId = (String) getUfsIdBa.invoke(devInfoObj);
        } catch (Exception e) {
            ufsId = "";
            LogUtils2.info("SystemUtils", "getUFSIdForAndroidP failed");
        }
        return ufsId;
    }
    
    /**
     * 读取存贮CID
     */
    private static String readBlockCid() {
        String cid;

        // The lock covers both file attempts, so two callers never read these files at the same
        // time.
        synchronized (storageLock) {
            try {
                // A maxCount of 0 makes readFileContent size its buffer from the file length, and
                // trim removes surrounding whitespace such as a trailing newline.
                cid = readFileContent(new File("/sys/block/mmcblk0/device/cid"), 0).trim();
            } catch (IOException e) {
                try {
                    // Reached only when the first file throws IOException. A readable but empty
                    // first file returns "" without trying this one, and "" is also the result
                    // when both files fail.
                    cid = readFileContent(new File("/sys/ufs/ufsid"), 0).trim();
                } catch (IOException ie) {
                    cid = "";
                }
            }
        }

        return cid;
    }

    /**
     * 获取设备属性
     * @param propertyName 属性名
     * @param defaultValue 默认值
     */
    public static String getSystemProperty(String propertyName, String defaultValue) {
        String value;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The one-argument get is used, so the default is applied in this method: on a
            // reflection failure, or when the property comes back null or empty.
            Method method = cls.getMethod("get", String.class);
            value = (String) method.invoke(null, propertyName);
        } catch (Exception e) {
            e.printStackTrace();
            value = defaultValue;
        }

        if (null == value || 0 == value.length()) {
            value = defaultValue;
        }

        return value;
    }
    
    /**
     * Decodes the bytes with the platform default charset and closes both streams in finally. The
     * maxCount argument only matters as a fallback, since any positive file length replaces it.
     */
    private static String readFileContent(File file, int maxCount) throws IOException {
        int expandSize = 1024;
        InputStream is = new FileInputStream(file);
        BufferedInputStream in = new BufferedInputStream(is);
        
        try {
            long fileSize = file.length();
            // When the reported length is 0, the data is read in 1024-byte chunks, and the loop
            // stops at the first read that does not fill a chunk. For example, 40 bytes give one
            // read of 40 and the loop ends; end of stream (-1) also ends it.
            if (fileSize <= 0) {
                ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
                byte[] ba = new byte[expandSize];
                while (true) {
                    int size = in.read(ba);
                    if (size > 0) {
                        arrayOut.write(ba, 0, size);
                    }
                    if (size != 1024) {
                        break;
                    }
                }
                return arrayOut.toString();
            }
            
            if (fileSize > 0) {
                maxCount = (int) fileSize;
            }
            // The buffer gets one spare byte and a single read is made. With a length of 32, the
            // buffer is 33 bytes, and a read that returns 33 is still cut to 32 characters' worth
            // of bytes.
            byte[] ba = new byte[maxCount + 1];
            int size = in.read(ba);
            // An empty read or end of stream gives "".
            if (size <= 0) {
                return "";
            }
            if (size <= maxCount) {
                return new String(ba, 0, size);
            }
            
            return new String(ba, 0, maxCount);
        } finally {
            in.close();
            is.close();
        }
    }

    public static String getDeviceName() {
        // The internet-name property is preferred, then the market-name property. Either one is
        // prefixed with the brand word from the code and a space unless it already contains that
        // word, ignoring case. If both are unset or "unknown", Build.MODEL is returned without a
        // prefix.
        String deviceName = getSystemProperty("ro.vivo.internet.name", "unknown");
        if (TextUtils.isEmpty(deviceName) || "unknown".equals(deviceName)) {
            deviceName = getSystemProperty("ro.vivo.market.name", "unknown");
            if (!"unknown".equals(deviceName) && !TextUtils.isEmpty(deviceName)) {
                if (!deviceName.toLowerCase().contains("vivo")) {
                    deviceName = "vivo " + deviceName;
                }
            } else {
                deviceName = Build.MODEL;
            }
        } else {
            if (!deviceName.toLowerCase().contains("vivo")) {
                deviceName = "vivo " + deviceName;
            }
        }

        return deviceName;
    }
    
    /**
     * Both flags are computed once, in the static initializer, when either field is first read. On
     * SDK 21+ they come from isMultiSimEnabled; below that, the MTK branch reads a FeatureOption
     * boolean and the QCOM branch asks MSimTelephonyManager. On any other platform both flags stay
     * false.
     */
    final static class PlatformFlags {
        static boolean isMulSimCard;
        static boolean isMtk;
        
        static {
            String vivoSocPlatform = SystemUtils2.getSystemProperty("ro.vivo.product.solution", "");
            boolean isQcPlatform = "QCOM".equals(vivoSocPlatform);
            isMtk = "MTK".equals(vivoSocPlatform);
            if (Build.VERSION.SDK_INT >= 21) {
                isMulSimCard = SystemUtils2.isMultiSimEnabled();
            } else if (isMtk) {
                try {
                    Class<?> clsCfg = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                    Field mtkGeminiSupport = clsCfg.getDeclaredField("MTK_GEMINI_SUPPORT");
                    mtkGeminiSupport.setAccessible(true);
                    // The flag value is read through a fresh instance; a failure is logged and
                    // leaves isMulSimCard false.
                    isMulSimCard = mtkGeminiSupport.getBoolean(clsCfg.newInstance());
                    Field mtkVtSupport = clsCfg.getDeclaredField("MTK_VT3G324M_SUPPORT");
                    mtkVtSupport.setAccessible(true);
                } catch (Exception e) {
                    LogUtils2.error("SystemUtils", "Exception " + e.getMessage());
                }
            } else if (isQcPlatform) {
                // Set before the attempt so that any failure below keeps the flag false.
                isMulSimCard = false;
                try {
                    Class<?> cls = Class.forName("android.telephony.MSimTelephonyManager");
                    Method getDefaultMethod = cls.getMethod("getDefault");
                    if (getDefaultMethod != null) {
                        Object ret = getDefaultMethod.invoke(null);
                        Method isMul = cls.getMethod("isMultiSimEnabled");
                        if (isMul != null) {
                            isMulSimCard = (Boolean) isMul.invoke(ret);
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.error("SystemUtils", "Exception qcom error" + e.getMessage());
                }
            }
            
            LogUtils2.debug("SystemUtils", "isMtk " + isMtk + " isMulSimCard " + isMulSimCard);
        }
    }
}
