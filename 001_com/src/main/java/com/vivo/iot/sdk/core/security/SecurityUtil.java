/*
 * getSignatureBytes parses the APK through the platform's PackageParser, choosing the constructor
 * and parsePackage overload by SDK level. It then runs collectCertificates and returns the first
 * signature's bytes, or null on any failure. getSignatureFingerprint turns those bytes into
 * upper-case hex, and verifySignature chains the two and compares the result with an exact,
 * case-sensitive match.
 */
package com.vivo.iot.sdk.core.security;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 Uses Java reflection to read the signature of an APK file and computes its SHA1 fingerprint.
 */
public class SecurityUtil {

    private static final String TAG = "SecurityUtil";

    public static byte[] getSignatureBytes(String filePath, int flag) {
        byte[] rawSign = null;
        try {
            Object pkgParser = null;
            Object pkgParserPkg = null;
            // The display metrics are passed only to the pre-Lollipop parsePackage overload.
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            mDisplayMetrics.setToDefaults();
            final File sourceFile = new File(filePath);
            // Get package object from filePath
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            // Android 5.0 and later use the no-argument constructor
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Constructor<?> pkgParserCt = pkgParserCls.getDeclaredConstructor();
                pkgParser = pkgParserCt.newInstance();
                pkgParserCt.setAccessible(true);
                Method pkgParser_parsePackageMtd;
                pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", File.class, int.class);
                pkgParser_parsePackageMtd.setAccessible(true);

                // Call pkgParser_parsePackageMtd method to read it
                pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, sourceFile, PackageManager.GET_SIGNATURES);
            }else{
                Constructor<?> pkgParserCt = pkgParserCls.getDeclaredConstructor(String.class);
                pkgParser = pkgParserCt.newInstance(filePath);
                pkgParserCt.setAccessible(true);
                Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", File.class, String.class,
                        DisplayMetrics.class, int.class);
                pkgParser_parsePackageMtd.setAccessible(true);
                // Call pkgParser_parsePackageMtd method to read it
                pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, sourceFile, filePath,
                        mDisplayMetrics, PackageManager.GET_SIGNATURES);
            }
            // The parameter type is the runtime class of the parsed package; if parsePackage
            // returned null, getClass throws and the method returns null.
            Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates",
                    pkgParserPkg.getClass(), int.class);
            pkgParser_collectCertificatesMtd.invoke(pkgParser, pkgParserPkg, PackageManager.GET_SIGNATURES);
            // Parse the package fetch signature
            Field packageInfoFld = pkgParserPkg.getClass().getDeclaredField("mSignatures");
            Signature[] info = (Signature[]) packageInfoFld.get(pkgParserPkg);
            // Only the first signature is used; a null or empty array throws, is caught below, and
            // yields null.
            rawSign = info[0].toByteArray();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawSign;
    }

    public static String getSignatureFingerprint(byte[] rawSign) throws NoSuchAlgorithmException {
        // A null from getSignatureBytes returns null here without hashing, so verifySignature
        // reports no match.
        if (rawSign == null) {
            Log.d(TAG, "getFingerPrintFromSignature: get signature failed");
            return null;
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        byte[] sum = sha1.digest(rawSign);
        // BigInteger(1, sum) reads the 20-byte digest as positive, and %040x pads to 40 digits so
        // leading zero bytes are kept. A digest starting 0x0A 0x3F yields "0a3f..." and then
        // "0A3F...".
        final String hexString = String.format("%040x", new BigInteger(1, sum));
        return hexString.toUpperCase();
    }

    public static boolean verifySignature(String filePath, String expFingerPrint) {
        final byte[] rawSign = getSignatureBytes(filePath, PackageManager.GET_SIGNATURES|1);
        boolean isMatched = false;
        try {
            // The expected value must be 40 upper-case hex digits without separators. A null
            // expFingerPrint throws NullPointerException, which this catch does not handle.
            isMatched = expFingerPrint.equals(getSignatureFingerprint(rawSign));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return isMatched;
    }
}
