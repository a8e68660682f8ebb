/*
 * Reads device identity and platform facts through reflection on hidden telephony and
 * system-property classes. Static fields initialise in declaration order: the platform system
 * property read through getSystemProperties sets isQcom and isMtk, and the static block then uses
 * those flags with the SDK level to set isMulSimCard. The reflective helpers catch their failures
 * and fall back to an empty string, false or the given default, so a missing hidden class or
 * method does not reach the caller. getImei itself delegates to SettingEngine rather than to these
 * helpers.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppStoreImeiUtils {
    private static final String TAG = "ImeiUtils";

    private static final String IMEI_ZERO = "0";
    private static final String IMEI_NULL = "null";
    /**
     * MTK提供的平台类型
     */
    private static String MTK_PLATFORM = "MTK";

    /**
     * 高通提供的平台类型
     */
    private static String QCOM_PLATFORM = "QCOM";

    /**
     * 平台类型对应的系统属性名
     */
    private static String PLATFORM_TAG = "ro.vivo.product.solution";

    private static final int SDK_21 = Build.VERSION_CODES.LOLLIPOP;

    /**
     * Computed once at class load. It is true when the operator-entry property contains "CTCC";
     * the default "no" makes a missing property give false.
     */
    private static final boolean IS_CDMA_DEVICE = getSystemProperties("ro.vivo.op.entry","no").contains("CTCC");

    /**
     * Relies on PLATFORM_TAG being initialised first, which holds because static fields initialise
     * in textual order. It is empty when the property is absent, so neither isQcom nor isMtk is
     * set.
     */
    private static String PLATFORM_INFO = getSystemProperties(PLATFORM_TAG, "");
    private static boolean isQcom = QCOM_PLATFORM.equals(PLATFORM_INFO);
    private static boolean isMtk = MTK_PLATFORM.equals(PLATFORM_INFO);
    /**
     * Set once by the static block below. It stays false on SDK levels below 21 when the platform
     * matches neither constant.
     */
    private static boolean isMulSimCard = false;

    static {
        if(Build.VERSION.SDK_INT < SDK_21){
            if(isMtk){//mtk平台
                Class<?> featureOptionClass;
                try {
                    featureOptionClass = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                    Field f = featureOptionClass.getDeclaredField("MTK_GEMINI_SUPPORT");
                    f.setAccessible(true);
                    // The field is read from a new instance of the feature-option class, so that
                    // class needs a usable no-argument constructor. Otherwise the catch logs the
                    // error and isMulSimCard stays false.
                    isMulSimCard = f.getBoolean(featureOptionClass.newInstance());

                    f = featureOptionClass.getDeclaredField("MTK_VT3G324M_SUPPORT");
                    f.setAccessible(true);

                } catch (Exception e) {
                    Logit.e(TAG, "Exception ", e);
                }
            }else if(isQcom){//qcom平台
                // Reset first so that a failure in the reflective calls below leaves the flag
                // false.
                isMulSimCard = false;
                try {
                    Class<?> clas = Class.forName("android.telephony.MSimTelephonyManager");
                    Method method = clas.getMethod("getDefault");
                    if(method != null) {
                        Object manager = method.invoke(null);
                        method = clas.getMethod("isMultiSimEnabled");
                        if(method != null) {
                            // The invoked method returns a boxed Boolean. Unboxing a null result
                            // throws, and the catch leaves the flag false.
                            isMulSimCard = (Boolean) method.invoke(manager);
                        }
                    }
                } catch (Exception ex) {
                    Logit.e(TAG,"Exception qcom error",ex);
                }
            }
        }
        else{//SDK 21及以上
            isMulSimCard = isMultiSimEnabled();
        }
        Logit.d(TAG,"isMtk "+ isMtk + " isMulSimCard " + isMulSimCard);
    }

    /**
     * Returns whatever the SettingEngine singleton reports; none of the reflective lookups in this
     * class are used here.
     */
    public static String getImei()
    {
        String imei  = SettingEngine.getInstance().getIMEI();
        return imei;
    }

    /**
     * Fetches the "phone" binder from ServiceManager, wraps it with ITelephony$Stub.asInterface
     * and calls its no-argument getImei. It returns "" when the proxy is null or when one of the
     * caught reflection exceptions occurs, and a caught exception prints a stack trace.
     */
    private static String getImei1OfCdma() {
        String imei = "";
        try {
            Class<?> clas = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = clas.getMethod("getService", String.class);
            if(getServiceMethod != null) {
                Object service = getServiceMethod.invoke(null, "phone");
                clas = Class.forName("com.android.internal.telephony.ITelephony$Stub");
                Method method = clas.getMethod("asInterface", IBinder.class);
                if(method != null) {
                    Object ITelephony = method.invoke(null, service);
                    if(ITelephony != null) {
                        method = ITelephony.getClass().getMethod("getImei");
                        imei = (String) method.invoke(ITelephony);
                    }
                }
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
        return imei;
    }

    /**
     * Asks the TelephonyManagerEx singleton for the device ID of the given slot. Any exception is
     * swallowed silently and yields "", while a null result from the call is returned as it is.
     */
    private static String getDeviceIdOfMtk(int soltID) {
        String imei = "";
        try {
            Class<?> clas = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method method = clas.getMethod("getDefault");
            if(method != null) {
                Object manager = method.invoke(null);
                method = clas.getMethod("getDeviceId", new Class[] {int.class});
                if(method != null){
                    imei = (String) method.invoke(manager, soltID);
                }
            }
        } catch (Exception ex) {
        }
        return imei;
    }

    /**
     * Same lookup as getDeviceIdOfMtk but through MSimTelephonyManager; errors again give ""
     * without logging.
     */
    private static String getDeviceIdOfQcom(int soltID) {
        String imei = "";
        try {
            Class<?> clas = Class.forName("android.telephony.MSimTelephonyManager");
            Method method = clas.getMethod("getDefault");
            if(method != null) {
                Object manager = method.invoke(null);
                method = clas.getMethod("getDeviceId",new Class[] {int.class});
                if(method != null){
                    imei = (String) method.invoke(manager, soltID);
                }
            }
        } catch (Exception ex) {
        }
        return imei;
    }

    /**
     * Calls TelephonyManager.getDefault() and then isMultiSimEnabled() reflectively. Any failure,
     * including a missing method or a null result, gives false.
     */
    private static boolean isMultiSimEnabled() {
        boolean isMultiSim = false;
        try {
            Class<?> clas = Class.forName("android.telephony.TelephonyManager");
            Method method = clas.getMethod("getDefault");
            if(method != null) {
                Object manager = method.invoke(null);
                method = clas.getMethod("isMultiSimEnabled");
                if(method != null) {
                    isMultiSim = (Boolean) method.invoke(manager);
                }
            }
        } catch (Exception ex) {
            isMultiSim = false;
        }
        return isMultiSim;
    }

    /**
     * Gets a telephony object from FtTelephonyAdapter.getFtTelephony(context) and reads its
     * getImei for slot 0. It returns "" if the adapter class is missing, if the adapter returns
     * null, or if any call throws.
     */
    public static String funtouchSDKImei(Context context) {
        String imei = "";
        try {
            Class<?> adapterClass = Class.forName("android.telephony.FtTelephonyAdapter");
            Method getFtTelephonyMethod = adapterClass.getMethod("getFtTelephony", new Class[]{Context.class});
            if (getFtTelephonyMethod != null) {
                Object ftTelephony = getFtTelephonyMethod.invoke(null, new Object[]{context});
                if (ftTelephony != null) {
                    Method getImeiMethod= ftTelephony.getClass().getMethod("getImei", new Class[]{int.class});
                    imei = (String) getImeiMethod.invoke(ftTelephony, new Object[]{Integer.valueOf(0)});
                }
            }

        } catch (Exception ex) {
        }
        return imei;
    }

    /**
     * Calls SystemProperties.get(String) through reflection. A null or empty result is replaced by
     * defaultValue, so callers cannot tell an unset property from one set to "". On any exception
     * the default is returned and the stack trace printed. For example,
     * getSystemProperties(PLATFORM_TAG, "") yields "" on a device without that property.
     */
    public static String getSystemProperties(String key, String defaultValue)
    {
        Object value = defaultValue;
        try
        {
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = String.class;
            Method getMethod = propertiesClass.getMethod("get", parameterTypes);
            Object[] arguments = new Object[1];
            arguments[0] = key;
            value = (String)getMethod.invoke(null, arguments);
            if ((value == null) || (((String)value).length() == 0)) {
                value = defaultValue;
            }
        }
        catch (Exception e)
        {
            value = defaultValue;
            e.printStackTrace();
        }
        return (String) value;
    }
}
