/*
 * Helpers for card packages, recognised by the "_vivo_card_" marker in their name, and for
 * checking this app's signing certificate against a signature file in a private "card_signature"
 * directory. readSignature turns the stored file into Base64 text, and verifySignature encodes the
 * app's own certificate the same way and compares the two strings.
 */
package com.vivo.card.hybridcard.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.hybrid.vlog.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CardUtils2 {
  public static boolean hasPermission(Context context, String str) {
    return androidx.core.content.ContextCompat.checkSelfPermission(context, str) == 0;
  }

  public static boolean isCardPackage(String str) {
    // Null and empty names are rejected before contains, so neither throws.
    return !TextUtils.isEmpty(str) && str.contains("_vivo_card_");
  }

  public static File getSignatureDir(Context context) {
    return context.getDir("card_signature", 0);
  }

  public static File getSignatureFile(Context context, String str) {
    return new File(getSignatureDir(context), str);
  }

  public static String readSignature(Context context, String str) {
    byte[] readFileBytes;
    File signatureFile = getSignatureFile(context, str);
    if (signatureFile == null) {
      LogUtils.d("CardUtils", "signature file is null");
      // Every failure path here returns an empty string, never null.
      return "";
    } else if (!signatureFile.exists()) {
      LogUtils.d("CardUtils", "signature file is not exists");
      return "";
    } else {
      try {
        readFileBytes = readFileBytes(signatureFile);
      } catch (IOException e) {
        LogUtils.e("CardUtils", "fail to getPackageSign", e);
        return "";
      }

      if (readFileBytes != null) {
        // Flag 0 is Base64's default encoding, the same one verifySignature uses, so both strings
        // come out in one format.
        return Base64.encodeToString(readFileBytes, 0);
      }
      LogUtils.d("CardUtils", "no signature cert.");
      return "";
    }
  }

  public static boolean verifySignature(Context context, String str) {
    String signature = readSignature(context, str);
    try {
      // Flag 64 asks the package manager to include signing certificates.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
      // Only an app with exactly one signer is compared; no certificates or several count as
      // failure.
      if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length == 1) {
        return TextUtils.equals(new String(Base64.encode(packageInfo.signatures[0].toByteArray(), 0)), signature);
      }
      LogUtils.e("CardUtils", "can not get package sign info.");
      return false;
    } catch (PackageManager.NameNotFoundException e) {
      LogUtils.e("CardUtils", "can not get package.", e);
      return false;
    }
  }

  public static byte[] readFileBytes(File file) throws IOException {
    FileInputStream fileInputStream = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      byteArrayOutputStream = new ByteArrayOutputStream();
      // Copies in 8 KB chunks until read returns -1, holding the whole file in memory.
      byte[] bArr = new byte[8192];
      while (true) {
        int read = fileInputStream.read(bArr);
        if (read != -1) {
          byteArrayOutputStream.write(bArr, 0, read);
        } else {
          byte[] byteArray = byteArrayOutputStream.toByteArray();
          try {
            fileInputStream.close();
            byteArrayOutputStream.close();
          } catch (IOException e) {
          }
          return byteArray;
        }
      }
    } catch (Throwable th) {
      try {
        if (fileInputStream != null) {
          fileInputStream.close();
        }
        if (byteArrayOutputStream != null) {
          byteArrayOutputStream.close();
        }
      } catch (IOException e) {
      }
      // On any read failure both streams are closed before the original error is rethrown to the
      // caller.
      throw th;
    }
  }

  public static String stripCardSuffix(String str) {
    // Keeps only the text before the first marker, so "app_vivo_card_x" gives "app"; non-card
    // names, including null, come back unchanged.
    return isCardPackage(str) ? str.substring(0, str.indexOf("_vivo_card_")) : str;
  }
}
