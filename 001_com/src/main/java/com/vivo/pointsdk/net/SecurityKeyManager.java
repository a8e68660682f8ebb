/*
 * Holds one process-wide SecurityKeyCipher and wraps its signing, encryption and decryption calls.
 * init creates the cipher from a client token, and until that succeeds every other helper returns
 * its input unchanged; isInitialized reports whether a cipher exists.
 */
package com.vivo.pointsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.seckeysdk.SecurityKeyCipher;

import java.util.Map;

public class SecurityKeyManager {
  /**
   * Volatile so a cipher set by init on one thread is seen by readers on other threads.
   */
  private static volatile SecurityKeyCipher cipher = null;

  public static String encryptUrl(String url) {
    if (cipher != null && !TextUtils.isEmpty(url)) {
      try {
        return cipher.buildSignedUrl(url, 1);
      } catch (Exception e) {
        PointLog.error("SecurityKeySdkManager", "error found: ", e);
      }
    }
    return url;
  }

  /**
   * Returns the signed map from the cipher, or the original map when there is no cipher, when the
   * call throws, or when it returns null.
   */
  public static Map<String, String> encryptMap(Map<String, String> params) {
    if (cipher != null && params != null) {
      try {
        Map<String, String> encryptedMap = cipher.buildSignedParams(params, 1);
        if (encryptedMap != null) {
          return encryptedMap;
        }
      } catch (Throwable e) {
        PointLog.error("SecurityKeySdkManager", "error found: ", e);
      }
    }
    return params;
  }


  /**
   * An empty token or a failed getInstance is logged and swallowed, which leaves any earlier
   * cipher in place.
   */
  public static synchronized void init(Context context, String securityClientToken) {
    try {
      if (TextUtils.isEmpty(securityClientToken)) {
        throw new IllegalArgumentException("securityClientToken is empty");
      }
      cipher = SecurityKeyCipher.getInstance(context, securityClientToken);
    } catch (Throwable t) {
      PointLog.error("SecurityKeySdkManager", "throwable found while init third party sdk: ", t);
    }
  }

  public static boolean isInitialized() {
    return cipher != null;
  }


  public static String encryptJson(String json) {
    if (cipher != null && !TextUtils.isEmpty(json)) {
      try {
        json = new Gson().toJson(cipher.buildParamsFromString(json, 1));
      } catch (Exception e) {
        PointLog.error("SecurityKeySdkManager", "error found: ", e);
      }
    }
    return json;
  }


  /**
   * Unlike the other helpers, this one lets cipher errors reach the caller; a null decrypt result
   * falls back to the raw data.
   */
  public static String decryptResponse(String retData) throws Exception {
    if (cipher != null && !TextUtils.isEmpty(retData)) {
      String result = cipher.decryptString(retData);
      if (result != null) {
        return result;
      }
    }
    return retData;
  }






}
