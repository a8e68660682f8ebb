/*
 * Static helpers for reading a text body that may be gzip-compressed, for finding the device type
 * and other platform hooks through reflection, for hashing an app's signing certificate, for
 * splitting a URL query into a Bundle, and for holding an application context. The device type and
 * the context are cached in static fields, so once set they keep their first value. Reflection
 * failures are caught and turned into false, null or "phone" instead of being thrown.
 */
package app.ui;

import account.util.AccountLog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import vivo.util.VLog;

public class AppUtils2 {
    /**
     * Set once by initAppContext and read by getAppContext.
     */
    public static Context appContext;

    /**
     * Cache for isTabletDevice; empty until its first call.
     */
    public static String deviceType;

    public static String readStreamText(InputStream inputStream) {
        String text = null;
        BufferedInputStream bufferedInputStream = null;
        InputStream contentStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            // mark(2) and reset let the first two bytes be inspected without consuming them, so
            // the gzip decoder or the reader still sees the whole stream.
            bufferedInputStream.mark(2);
            byte[] header = new byte[2];
            int readCount = bufferedInputStream.read(header);
            bufferedInputStream.reset();
            // 8075 is 0x1f8b, the gzip magic number
            if (readCount == -1 || ((header[1] & 255) | (header[0] << 8)) != 8075) {
                // An empty stream (read returns -1) is read as plain text.
                contentStream = bufferedInputStream;
            } else {
                contentStream = new GZIPInputStream(bufferedInputStream);
            }
            char[] chars = new char[100];
            StringBuffer stringBuffer = new StringBuffer();
            // Decoded as UTF-8 in chunks of up to 100 chars until read returns -1.
            InputStreamReader inputStreamReader = new InputStreamReader(contentStream, "utf-8");
            while (true) {
                int charCount = inputStreamReader.read(chars);
                if (charCount > 0) {
                    stringBuffer.append(chars, 0, charCount);
                } else {
                    break;
                }
            }
            text = stringBuffer.toString();
            // Closing the buffered stream also closes the caller's stream.
            bufferedInputStream.close();
            inputStreamReader.close();
            contentStream.close();
            return text;
        } catch (Exception e) {
            // A failure while reading discards the partial text, so null is returned.
            e.printStackTrace();
            closeQuietly(contentStream);
            closeQuietly(bufferedInputStream);
        }
        return text;
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isTabletDevice(){
        // Reflection runs only while deviceType is empty; afterwards the cached value is used.
        if (TextUtils.isEmpty(deviceType)) {
            try {
                Class<?> cls = Class.forName("android.util.FtDeviceInfo");
                Method declaredMethod = cls.getDeclaredMethod("getDeviceType", new Class[0]);
                declaredMethod.setAccessible(true);
                String type = (String) declaredMethod.invoke(null, new Object[0]);
                if (!TextUtils.isEmpty(type)) {
                    deviceType = type;
                } else {
                    // An empty answer is treated like a missing method: the device counts as a
                    // phone.
                    deviceType = "phone";
                }
            } catch (Exception e) {
                AccountLog.debug("Utils", "getDeviceType is not rom ");
                deviceType = "phone";
            }
        }
        // Only "tablet" and "foldable" return true.
        if ("tablet".equals(deviceType) || "foldable".equals(deviceType)) {
            return true;
        }
        return false;
    }

    public static String getPackageAndProcess(Context context) {
        String pkgAndProcess = "";
        if (context != null) {
            String packageName = context.getPackageName();
            int pid = android.os.Process.myPid();
            AccountLog.debug("AppInfoUtils", "PID is: " + pid);
            // Example: package com.example.app in process 1234 gives "com.example.app:1234"; a
            // null context gives "".
            pkgAndProcess = packageName + ":" + String.valueOf(pid);
            AccountLog.debug("AppInfoUtils", "pkgAndProcess is: " + pkgAndProcess);
        }
        return pkgAndProcess;
    }

    public static String getSignatureDigest(Context context, String packageName, String algorithm) {
        try {
            Signature[] signatures;
            try {
                // 64 is PackageManager.GET_SIGNATURES; an unknown package leads to a null return.
                signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                signatures = null;
            }
            if (signatures == null || signatures.length < 1) {
                return null;
            }
            String hexString = null;
            for (Signature signature : signatures) {
                byte[] signatureBytes = signature.toByteArray();
                try {
                    MessageDigest instance = MessageDigest.getInstance(algorithm);
                    if (instance != null) {
                        byte[] digest = instance.digest(signatureBytes);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digest) {
                            // OR-ing 256 forces three hex digits so the substring keeps two: byte
                            // 0x0a gives 0x10a, "10a", then "0a".
                            sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                        }
                        hexString = sb.toString();
                    } else {
                        // An unavailable algorithm yields the text "error!" instead of a digest.
                        hexString = "error!";
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    hexString = "error!";
                }
                // Both outcomes are non-empty for a standard algorithm, so the first signature
                // settles the result.
                if (!TextUtils.isEmpty(hexString)) {
                    break;
                }
            }
            return hexString;
        } catch (Throwable e) {
            // Any throwable from the lookup or the hashing returns null.
            return null;
        }
    }

    public static Bundle parseQueryToBundle(String url) {
        Bundle bundle = new Bundle();
        if (url != null) {
            try {
                // Example: a URL with query x=1&y=2 gives x="1" and y="2"; for a repeated name
                // getQueryParameter keeps the first value. An opaque URI throws here, leaving the
                // Bundle empty.
                Uri uri = Uri.parse(url);
                for (String name : uri.getQueryParameterNames()) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            } catch (Exception e) {
                AccountLog.error("openauth", e.getMessage());
            }
        }
        return bundle;
    }

    // Calls the static getOrCreateInstance(Activity, boolean) of the given class by reflection
    public static Object createVivoInstance(Class mVivoResolutionWrapperClass, Activity activity) {
        // Stays null when the method is missing or the call throws.
        Object ret = null;
        try {
            Method method = mVivoResolutionWrapperClass.getMethod("getOrCreateInstance", new Class[]{Activity.class, Boolean.TYPE});
            ret = method.invoke(null, new Object[]{activity, true});
            AccountLog.debug("Utils", "getOrCreateInstance(), mPerf:" + ret);
        } catch (Exception e) {
            AccountLog.error("Utils", "addVivoFlags error", e);
        }
        return ret;
    }

    public static boolean isActivityBreakable(Activity activity) {
        try {
            Class<?> cls = Class.forName("android.app.Activity");
            // The method is looked up on Activity itself; where it does not exist the lookup
            // throws and the answer is false.
            Method declaredMethod = cls.getDeclaredMethod("canBeBreak", new Class[0]);
            declaredMethod.setAccessible(true);
            return (Boolean) declaredMethod.invoke(activity);
        } catch (Exception e) {
            VLog.d("Utils", "", e);
            return false;
        }
    }

    public static void initAppContext(Context context) {
        if (context != null) {
            // Only the first non-null context is kept, as its application context; later calls
            // change nothing.
            if (appContext == null) {
                appContext = context.getApplicationContext();
                return;
            }
            return;
        }
        // A null context throws instead of leaving the field unset.
        throw new RuntimeException("BaseLib initSdk failed because context null !!!");
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        // Until initAppContext has run, every call throws.
        throw new RuntimeException("you must call BaseLib.initSdk before using libs !!!");
    }

    public static boolean isAccountPassportInstalled() {
        boolean success = true;
        try {
            // Checks only that the named class can be loaded by this app's class loader.
            Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * A page started for the activity takes a task of its own when the activity is in split screen.
     */
    public static boolean shouldStartInNewTask(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }
}
