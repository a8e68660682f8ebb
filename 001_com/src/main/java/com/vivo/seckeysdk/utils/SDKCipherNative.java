/*
 * Loads the vivoseckey native library when the class initializes and declares two native entry
 * points: init, and execute, which takes a NativeRequest and returns a NativeResponse. The two
 * enums name the operations and cipher kinds. The static Java helpers catch every Throwable and
 * fall back to null, an empty string or a silent return.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SDKCipherNative {
    public static boolean initClass;
    public static boolean isLoadSoOK ;

    public enum OperateType {
        NONE,
        ENCRYPT,
        DECRYPT,
        SIGN,
        VERIFY,
        UPDATE,
        UPDATE_WITH_NAME,
        GET_UNIQUE_ID,
        WRITE_SFS,
        READ_SFS,
        END
    }

    public enum EncryptType {
        NONE,
        AES,
        RSA,
        AES_FIXED,
        END
    }

    static {
        // A load failure is caught and recorded here rather than thrown, so callers must check
        // isLoadSoOK before calling init or execute, which would otherwise fail with
        // UnsatisfiedLinkError.
        isLoadSoOK = true;
        try {
            System.loadLibrary("vivoseckey");
            isLoadSoOK = true;
        } catch (Throwable t) {
            isLoadSoOK = false;
            t.printStackTrace();
        }
    }

    public static Signature[] collectCert(String path) {
        try {
            return CertificateUtils.getSignatures(path);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static String getSubstrateEntry(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            // A null result means the archive could not be parsed and yields an empty string; a
            // missing metadata bundle throws and also ends as empty, while a bundle without the
            // key returns null.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 128 | 4096);
            if (packageInfo == null) {
                return "";
            } else {
                return packageInfo.applicationInfo.metaData.getString("com.saurik.substrate.main");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static void cData(Context context, int lastIndexOf) {
        try {
            ActionReporter.report(context, 4, 99, 21320, lastIndexOf);
            SecurityLogger.logDebug(SdkConstants2.LOG_TAG, "java cData end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static native boolean init(Context context);

    public static native NativeResponse execute(NativeRequest request);
}
