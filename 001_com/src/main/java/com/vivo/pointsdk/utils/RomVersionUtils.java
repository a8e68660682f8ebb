/*
 * Finds the ROM's OS version number and name. On Android Q and later it first asks a build class
 * by reflection, and otherwise, or when that fails, it reads system properties. getOsVersion and
 * getOsName cache their results in static fields, and isFuntouchOs combines them with the overseas
 * flag from SystemPropertiesUtils2. isRomVersionAtLeast reads the properties again on each call
 * and backs ROM_VERSION_3_OR_LATER, which is computed once at class load.
 */
package com.vivo.pointsdk.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomVersionUtils {
    private static float cachedOsVersion = -1.0F;

    private static String cachedOsName;
    private static final String logTag = "RomVersionUtils";

    public static final boolean ROM_VERSION_3_OR_LATER = isRomVersionAtLeast(3.0F);

    /**
     * getDeclaredMethod finds only methods declared on clazz itself, of any visibility, and
     * setAccessible lifts the access checks; lookup failures propagate to the caller.
     */
    public static Method getAccessibleMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws Exception {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    public static float getOsVersion() {
        // -1 means the cache is empty; only a positive version is cached, so a failed or zero
        // reading is tried again on each call.
        if (cachedOsVersion > 0.0F)
            return cachedOsVersion;
        if (VersionUtils.isAndroidQ())
            try {
                cachedOsVersion = Float.parseFloat((String)Class.forName("android.os.FtBuild")
                        .getMethod("getOsVersion", new Class[0])
                        .invoke(null, new Object[0]));
            } catch (Exception exception) {
                PointLog.info(logTag, "getOsVersion error :" + exception);
            }
        // Still negative when the Q+ path was skipped or threw, so the property is read instead.
        if (cachedOsVersion < 0.0F)
            cachedOsVersion = readOsVersionProperty();
        return cachedOsVersion;
    }

    private static float readOsVersionProperty() {
        try {
            Class<?> clz=Class.forName("android.os.SystemProperties");
            Method methodInfo=getAccessibleMethod(clz,"get",String.class, String.class);
            String value=(String)methodInfo.invoke(null,"ro.vivo.rom.version","@><@");

            // The first four characters of the value are dropped before parsing; a value that is
            // too short or not numeric lands in the catch and gives -1.
            return Float.parseFloat(value.substring(4));
        } catch (Exception e) {
            PointLog.info(logTag,"getOsVersionBelowArdQ error :"+e);
        }
        return -1.0F;
    }

    private static float readOsVersionPropertyFallback() {
        try {
            Class<?> clz=Class.forName("android.os.SystemProperties");
            Method methodInfo=getAccessibleMethod(clz,"get",String.class, String.class);
            String romVersion=(String)methodInfo.invoke(null,"ro.vivo.rom.version","@><@");

            return Float.parseFloat(romVersion.substring(4));
        } catch (Exception e) {
            PointLog.info(logTag,"getOsVersionBelowArdQ error :"+e);
        }
        return -1.0F;
    }


    /**
     * The overseas check runs first, so on overseas devices no version or name lookup happens.
     */
    public static boolean isFuntouchOs() {
        return !SystemPropertiesUtils2.isOverseas() && getOsVersion() >= 13.0F && "Funtouch".equals(getOsName());
    }

    /**
     * Only a non-empty name is cached; a null or empty result leaves the cache open for another
     * attempt.
     */
    private static String getOsName() {
        if (!TextUtils.isEmpty(cachedOsName))
            return cachedOsName;
        if (VersionUtils.isAndroidQ())
            try {
                cachedOsName = (String) Class.forName("android.os.FtBuild")
                        .getMethod("getOsName", new Class[0])
                        .invoke(null, new Object[0]);
            } catch (Exception exception) {
                PointLog.info(logTag, "getOsVersion error :" + exception);
            }
        if (TextUtils.isEmpty(cachedOsName))
            cachedOsName = getOsNameFromProperties();
        return cachedOsName;
    }

    private static String getOsNameFromProperties() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method methodInfo = getAccessibleMethod(clz, "get", String.class, String.class);
            return (String)methodInfo.invoke(null, "ro.vivo.os.name", "");
        } catch (Exception e) {
            PointLog.info(logTag,"getOsVersionBelowArdQ error :"+e);
            // null here, like an empty property, makes getOsName try again next time.
            return null;
        }
    }

    /**
     * On Q+ one property is parsed; below Q two properties are parsed after their first four
     * characters, and either one reaching version is enough. Failed readings stay 0 or -1, so with
     * a threshold of 3.0, readings of 2.5 and 3.0 return true, while two failures return false.
     */
    public static boolean isRomVersionAtLeast(float version) {
        float romV3 = 0.0F;
        float f1 = 0.0F;
        try {
            if (VersionUtils.isAndroidQ()) {
                romV3 = readOsVersionPropertyFallback();
            } else {
                Class<?> clz=Class.forName("android.os.SystemProperties");
                Method methodInfo=getAccessibleMethod(clz,"get",String.class, String.class);
                String romName=(String)methodInfo.invoke(null,"ro.vivo.rom","@><@");
                String romVal=(String)methodInfo.invoke(null,"ro.vivo.rom.version","@><@");

                if (!TextUtils.isEmpty("rom_")) {
                    // If this parse throws, ro.vivo.rom.version is still consulted.
                    try {
                        romV3 = Float.parseFloat(romName.substring(4));
                    } catch (Exception e) {
                        PointLog.info(logTag, "parse ro.vivo.rom error :" + e);
                    }
                    f1 = Float.parseFloat(romVal.substring(4));
                }
            }
        } catch (Exception e) {
            PointLog.error(logTag, "get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.");
        }

        if (romV3 >= version || f1 >= version) {
            return true;
        } else {
            return false;
        }
    }
}
