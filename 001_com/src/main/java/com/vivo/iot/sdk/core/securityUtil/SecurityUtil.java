/*
 * Reads the first signing certificate of an APK file through reflection on the hidden
 * android.content.pm.PackageParser class. It picks the constructor and parsePackage signature for
 * the running SDK level. It then calls collectCertificates and reads the parsed package's
 * mSignatures field. Any failure is printed and yields null.
 */
package com.vivo.iot.sdk.core.securityUtil;

import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SecurityUtil {
    private static final String TAG = "SecurityUtil";


    public static byte[] getPackageArchiveInfo(String sourceDir, int flags) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        Class packageParserClass = null;
        try {
            packageParserClass = Class.forName("android.content.pm.PackageParser");
            Object packageParser = null;
            Object pkg = null;
            Method openApkMethod;

            // 64 = PackageManager.GET_SIGNATURES
            if (Build.VERSION.SDK_INT > 20) {
                // Above API 20 the parser is built with no arguments, and parsePackage takes a
                // File and flags.
                Constructor constructor_packageParser = packageParserClass.getDeclaredConstructor();
                packageParser = constructor_packageParser.newInstance();
                constructor_packageParser.setAccessible(true);
                openApkMethod = packageParserClass.getDeclaredMethod("parsePackage", new Class[]{File.class, int.class});
                openApkMethod.setAccessible(true);
                pkg = openApkMethod.invoke(packageParser, new Object[]{new File(sourceDir), 64});

            } else {

                // At API 20 and below, the constructor takes the archive path. parsePackage also
                // needs that path again, plus the default metrics set at the top.
                Constructor constructor_packageParser = packageParserClass.getDeclaredConstructor(new Class[]{String.class});
                packageParser = constructor_packageParser.newInstance(new Object[]{sourceDir});
                constructor_packageParser.setAccessible(true);

                openApkMethod = packageParserClass.getDeclaredMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, int.class});
                openApkMethod.setAccessible(true);
                pkg = openApkMethod.invoke(packageParser, new Object[]{new File(sourceDir), sourceDir, metrics, 64});
            }

            // The lookup uses the parsed object's runtime class, because that nested type cannot
            // be named at compile time.
            Method method_collectCertificates = packageParserClass.getDeclaredMethod("collectCertificates", new Class[]{pkg.getClass(), Integer.TYPE});
            method_collectCertificates.invoke(packageParser, new Object[]{pkg, 64});

            // Index 0 is the first signer, and its encoded bytes are returned.
            Field f = pkg.getClass().getDeclaredField("mSignatures");
            Signature[] mSignatures = (Signature[]) f.get(pkg);
            return mSignatures[0].toByteArray();
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
