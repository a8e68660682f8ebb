/*
 * Looks up a device identifier (IMEI) and a storage identifier, and caches each in a static field
 * so that only the first non-empty result is kept. At class load, a system property picks the
 * platform, and the static block uses it to decide whether the multi-SIM path applies. getImei
 * tries its sources in a fixed order and stops at the first non-empty value: an FtTelephonyAdapter
 * lookup, then a CDMA or vendor multi-SIM lookup for slot 0, then TelephonyManager.getImei by
 * reflection, then getDeviceId. getUfsid reads one of two sysfs files through readTextFile. Most
 * lookups use reflection and swallow exceptions, so a failure shows up as an empty string rather
 * than a thrown error.
 */
package com.vivo.hybrid.utils;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class ImeiUtis {
    public static final String TAG = "ImeiUtis";
    public static final int ANDROID_VER21 = 21;
    public static final int ANDROID_VER22 = 22;
    public static final int ANDROID_VER23 = 23;
    /**
     * PLATFORM_INFO is read from this property; an empty default leaves both isQcom and isMtk
     * false.
     */
    private static String PLATFORM_TAG = "ro.vivo.product.solution";
    private static String QCOM_PLATFORM = "QCOM";
    private static String MTK_PLATFORM = "MTK";
    /**
     * Static fields initialize in textual order, so these values are ready before the static block
     * below reads isMtk and isQcom.
     */
    private static String PLATFORM_INFO = SystemUtils.getSystemProperties(PLATFORM_TAG, "");
    private static boolean isQcom = QCOM_PLATFORM.equals(PLATFORM_INFO);
    private static boolean isMtk = MTK_PLATFORM.equals(PLATFORM_INFO);
    /**
     * Set only by the static block; getImei uses it to choose the vendor multi-SIM lookup.
     */
    private static boolean isMulSimCard = false;
    /**
     * An empty value means not found yet. getImei reruns its lookups while this is empty or null,
     * so only a non-empty result sticks.
     */
    private static String mImei = "";
    private static String mUfsid = "";
    /**
     * A zero-length array used only as the monitor for getUfsid.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * True when the operator property contains "CTCC"; getImei then takes the CDMA lookup ahead of
     * the multi-SIM one.
     */
    private static final boolean IS_CDMA_DEVICE = SystemUtils.getSystemProperties("ro.vivo.op.entry","no").contains("CTCC");
    static {
        // Below API 21, detection depends on the platform flags; if neither flag is set,
        // isMulSimCard stays false.
        if (Build.VERSION.SDK_INT < 21) {
            if (isMtk) {
                try {
                    Class cls = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                    Field declaredField = cls.getDeclaredField("MTK_GEMINI_SUPPORT");
                    declaredField.setAccessible(true);
                    // Reads the flag through a new instance, which needs a public no-arg
                    // constructor; any failure is logged and leaves the flag false.
                    isMulSimCard = declaredField.getBoolean(cls.newInstance());
                    Field declaredField2 = cls.getDeclaredField("MTK_VT3G324M_SUPPORT");
                    declaredField2.setAccessible(true);
                } catch (Exception e) {
                    LogUtils.e(TAG,"Exception " + e.getMessage());
                }
            } else if (isQcom) {
                // Reset before the reflective calls so that any failure leaves false.
                isMulSimCard = false;
                try {
                    Class cls = Class.forName("android.telephony.MSimTelephonyManager");
                    Method method = cls.getMethod("getDefault");
                    if (method != null) {
                        Object msimTelephonyManager = method.invoke(null);
                        Method method2 = cls.getMethod("isMultiSimEnabled");
                        if (method2 != null) {
                            // A null return would throw on unboxing, and the catch below turns
                            // that into false.
                            isMulSimCard = ((Boolean) method2.invoke(msimTelephonyManager)).booleanValue();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG,"Exception qcom error" + e.getMessage());
                }
            }
        } else {
            // API 21 and above use the hidden TelephonyManager check instead.
            isMulSimCard = isMultiSimEnabled();
        }
        LogUtils.d(TAG,"isMtk " + isMtk + " isMulSimCard " + isMulSimCard);
    }

    public static String getImei(Context context) {
        if (TextUtils.isEmpty(mImei)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The FtTelephonyAdapter source is tried first, but only on API 22 and above.
            if (Build.VERSION.SDK_INT >= ANDROID_VER22) {
                mImei = funtouchSDKImei(context);
            }
            if (TextUtils.isEmpty(mImei)) {
                // CDMA takes precedence over multi-SIM; a multi-SIM device whose platform is not
                // "MTK" goes to the MSimTelephonyManager lookup.
                if (IS_CDMA_DEVICE) {
                    mImei = getImei1OfCdma();
                }
                else if (isMulSimCard) {
                    if (isMtk) {
                        mImei = getDeviceIdOfMtk(0);
                    } else {
                        mImei = getDeviceIdOfQcom(0);
                    }
                }
            }
            if (TextUtils.isEmpty(mImei)) {
                // -1 stays when getPhoneCount is missing or fails, which sends the next step to
                // the no-arg getImei.
                int phoneCount = -1;
                try {
                    Method method = telephonyManager.getClass().getMethod("getPhoneCount");
                    boolean isAccess = method.isAccessible();
                    method.setAccessible(true);
                    phoneCount = (int) (Integer) method.invoke(telephonyManager);
                    // Restores the previous accessibility flag; the same pattern is repeated for
                    // getImei below.
                    method.setAccessible(isAccess);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                } catch (NoSuchMethodException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } catch (IllegalArgumentException e4) {
                    e4.printStackTrace();
                } catch (InvocationTargetException e5) {
                    e5.printStackTrace();
                }
                try {
                    // Example: phoneCount 2 calls getImei(0) for slot 0, while 1 or -1 calls
                    // getImei(). A SecurityException raised inside the call reaches here wrapped
                    // in InvocationTargetException.
                    if (phoneCount <= 1) {
                        Method getImei = telephonyManager.getClass().getMethod("getImei");
                        boolean isAccess = getImei.isAccessible();
                        getImei.setAccessible(true);
                        mImei = ((String) getImei.invoke(telephonyManager));
                        getImei.setAccessible(isAccess);
                    } else {
                        Method getImei = telephonyManager.getClass().getMethod("getImei", int.class);
                        boolean isAccess = getImei.isAccessible();
                        getImei.setAccessible(true);
                        mImei = ((String) getImei.invoke(telephonyManager, 0));
                        getImei.setAccessible(isAccess);
                    }
                } catch (NoSuchMethodException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } catch (IllegalArgumentException e4) {
                    e4.printStackTrace();
                } catch (InvocationTargetException e5) {
                    e5.printStackTrace();
                }
            }
            // Last resort; without phone-state permission getDeviceId throws SecurityException,
            // which is logged and leaves mImei empty.
            if (TextUtils.isEmpty(mImei)) {
                try {
                    mImei = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    LogUtils.e(TAG,"getDeviceId SecurityException " + e.toString());
                }
            }
            // This fixed value is returned without being cached, so later calls retry the
            // lookups.
            if (TextUtils.isEmpty(mImei))
                return "123456789012345";
        }
        // A cached non-empty value returns at once, without touching context.
        return mImei;
    }

    /**
     * Fetches the "phone" binder from ServiceManager, wraps it with ITelephony.Stub.asInterface
     * and calls its no-arg getImei. Returns "" when asInterface gives null or a listed reflective
     * exception occurs. A null result is possible, and getImei treats it as missing.
     */
    private static String getImei1OfCdma() {
        @SuppressWarnings("rawtypes")
        Class serviceManager;
        @SuppressWarnings("rawtypes")
        Class iTelephonyStub;
        try {
            serviceManager = Class.forName("android.os.ServiceManager");
            Method getServiceMthod = serviceManager.getMethod("getService",
                    String.class);
            Object phoneObj = getServiceMthod.invoke(null, "phone");
            iTelephonyStub = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method asInterfaceMthod = iTelephonyStub.getMethod("asInterface",
                    android.os.IBinder.class);
            Object iTelephonyObj = asInterfaceMthod.invoke(null, phoneObj);
            if (null != iTelephonyObj) {
                Method initMethod6 = iTelephonyObj.getClass().getMethod("getImei");
                return (String) initMethod6.invoke(iTelephonyObj);
            }
            return "";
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

    @SuppressWarnings("rawtypes")
    private static String getDeviceIdOfMtk(int simId) {
        Class teleManagerExCls = null;
        String dataId = "";
        try {
            teleManagerExCls = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method initMethod = teleManagerExCls.getMethod("getDefault");
            if (initMethod != null) {
                Object teleManagerExing = initMethod.invoke(null);
                Method initMethod2 = teleManagerExCls.getMethod("getDeviceId", int.class);
                if (initMethod2 != null) {
                    dataId = (String) initMethod2.invoke(teleManagerExing, simId);
                }
            }
        } catch (Exception e) {
        }
        return dataId;
    }

    @SuppressWarnings("rawtypes")
    private static String getDeviceIdOfQcom(int simId) {
        Class msimTelephonyManagerCls = null;
        String dataId = "";
        try {
            msimTelephonyManagerCls = Class.forName("android.telephony.MSimTelephonyManager");
            Method initMethod = msimTelephonyManagerCls.getMethod("getDefault");
            if (initMethod != null) {
                Object msimTelephonyManaging = initMethod.invoke(null);
                Method initMethod2 = msimTelephonyManagerCls.getMethod("getDeviceId", int.class);
                if (initMethod2 != null) {
                    dataId = (String) initMethod2.invoke(msimTelephonyManaging, simId);
                }
            }
        } catch (Exception e) {
        }
        return dataId;
    }

    @SuppressWarnings("rawtypes")
    private static boolean isMultiSimEnabled() {
        Class telephoneManager = null;
        boolean isMultiSimEnabled = false;
        try {
            telephoneManager = Class.forName("android.telephony.TelephonyManager");
            Method initMethod = telephoneManager.getMethod("getDefault");
            if (initMethod != null) {
                Object teleManaging = initMethod.invoke(null);
                Method initMethod2 = telephoneManager.getMethod("isMultiSimEnabled");
                if (initMethod2 != null) {
                    isMultiSimEnabled = (boolean) ((Boolean) initMethod2.invoke(teleManaging));
                }
            }
        } catch (Exception e) {
        }
        return isMultiSimEnabled;
    }

    @SuppressWarnings("rawtypes")
    private static String funtouchSDKImei(Context context) {
        Class cls = null;
        String imei = "";
        try {
            cls = Class.forName("android.telephony.FtTelephonyAdapter");
            Method m = cls.getMethod("getFtTelephony", Context.class);
            if (m != null) {
                Object obj = m.invoke(null, context);
                if (obj != null) {
                    Method m2 = obj.getClass().getMethod("getImei", int.class);
                    imei = (String) m2.invoke(obj, 0);
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    @SuppressWarnings("rawtypes")
    public static String getUFSIdForAndroidP(){
        String ufsid = "";
        try {
            Class clazz = Class.forName("android.util.FtDeviceInfo");
            Method m = clazz.getMethod("getUFSId");
            Object obj = clazz.newInstance();
            ufsid = (String) m.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ufsid;
    }

    /**
     * Tries the eMMC CID file first and the UFS id file only when the first read throws
     * IOException, for example when the file is absent. If both fail, mUfsid stays "" and the next
     * call retries.
     */
    public static String getUfsid(){
        if (TextUtils.isEmpty(mUfsid)) {
            synchronized (LOCK) {
                try {
                    // max 0 with no ellipsis reads the whole reported size; trim removes the
                    // trailing newline that sysfs values carry.
                    mUfsid = readTextFile(new File("/sys/block/mmcblk0/device/cid"), 0, null).trim();
                } catch (IOException e) {
                    try {
                        mUfsid = readTextFile(new File("/sys/ufs/ufsid"), 0, null).trim();
                    } catch (IOException el) {
                        el.printStackTrace();
                    }
                }
            }
        }
        return mUfsid;
    }

    /**
     * Reads a text file into a String.  Optionally limits the length.
     *
     * @param file The file to read.
     * @param max The maximum number of bytes to return.
     * @param ellipsis The ellipsis string to append if the file was
     * truncated; may be null.
     * @return a String with the contents of the file.
     */
    private static String readTextFile(File file, int max, String ellipsis)
            throws IOException {
        // Opened before the try, so a FileNotFoundException leaves nothing to close and propagates
        // as IOException to the caller.
        InputStream input = new FileInputStream(file);
        BufferedInputStream bis = new BufferedInputStream(input);
        try {
            long size = file.length();
            // Mode choice: max > 0 is head; max 0 with a known size is head capped at that size;
            // max < 0 is tail; max 0 with size 0 falls to cat.
            if (max > 0 || (size > 0 && max == 0)) {  // "head" mode: read the first N bytes
                // Example: max 0 and size 36 give max 36 and a 37-byte buffer; max 10 and size 36
                // keep max 10. If 11 bytes arrive, length 11 > 10, so the result is 10 bytes plus
                // the ellipsis. The spare byte is what detects truncation.
                if (size > 0 && (max == 0 || size < max)) max = (int) size;
                byte[] data = new byte[max + 1];
                int length = bis.read(data);
                if (length <= 0) return "";
                if (length <= max) return new String(data, 0, length);
                if (ellipsis == null) return new String(data, 0, max);
                return new String(data, 0, max) + ellipsis;
            } else if (max < 0) {  // "tail" mode: keep the last N
                int len;
                boolean rolled = false;
                byte[] last = null;
                byte[] data = null;
                // Two -max-byte buffers swap roles each pass: the last full chunk moves into last,
                // and the loop ends at the first short read.
                do {
                    if (last != null) rolled = true;
                    byte[] tmp = last; last = data; data = tmp;
                    if (data == null) data = new byte[-max];
                    len = bis.read(data);
                } while (len == data.length);
                // Example: max -4 on a 10-byte file reads bytes 1-4, then 5-8 (last = 5..8), then
                // 9-10 (len 2). The shift gives 7,8,7,8, and the copy gives 7,8,9,10, the final
                // four bytes.
                if (last == null && len <= 0) return "";
                if (last == null) return new String(data, 0, len);
                if (len > 0) {
                    rolled = true;
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(data, 0, last, last.length - len, len);
                }
                // rolled is set only when earlier bytes were dropped, so a file of exactly 4 bytes
                // with max -4 returns whole, with no ellipsis.
                if (ellipsis == null || !rolled) return new String(last);
                return ellipsis + new String(last);
            } else {  // "cat" mode: size unknown, read it all in streaming fashion
                // Appends 1024-byte chunks until a read comes back short of a full chunk, then
                // decodes with the platform default charset, as the other modes do.
                ByteArrayOutputStream contents = new ByteArrayOutputStream();
                int len;
                byte[] data = new byte[1024];
                do {
                    len = bis.read(data);
                    if (len > 0) contents.write(data, 0, len);
                } while (len == data.length);
                return contents.toString();
            }
        } finally {
            bis.close();
            input.close();
        }
    }
}
