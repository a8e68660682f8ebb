/*
 * Turns a server response string into an update-info object: parseData optionally decrypts the
 * text with SecurityCipher, then parseJsonData picks a parser by RequestType. The app parser maps
 * the server's retcode and the presence of a data object onto its own status codes (300, 210, 200)
 * and copies the data fields into an AppUpdateInfo, including five numbers unpacked from the patch
 * string. The system parser copies top-level fields into a SystemUpdateInfo unchanged. Parse
 * failures are logged and leave a partly filled or default object, while a decryption failure
 * yields null.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.NetRequestParams.RequestType;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.systemdialog.SystemUpdateInfo;
import com.vivo.upgradelibrary.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParserManager {
   /**
    * An empty or null result gives null before any parsing. DownloadApk has no parser here and
    * also gives null, so callers must handle null for every type.
    */
   private static Object parseJsonData(RequestType type, String result) {
      LogPrinter.print("JsonPraserManager", "parseData RequestType>>", type);
      if (TextUtils.isEmpty(result)) {
         return null;
      } else {
         Object info = null;
         switch(type) {
         case QuerySystemUpdateServer:
            info = praseSYSUpdateInfo(result);
            break;
         case QueryAppUpdateServer:
            info = praseAppUpdateInfo(result);
            break;
         default:
            info = null;
         }

         return info;
      }
   }

   /**
    * Status mapping: a non-zero retcode becomes 300 and stops parsing; retcode 0 with a data
    * object becomes 210; retcode 0 without one becomes 200. If the text is not valid JSON, the
    * object is returned with the defaults set by the AppUpdateInfo constructor.
    */
   private static Object praseAppUpdateInfo(String result) {
      LogPrinter.print("JsonPraserManager", "parseQueryUpgradeData");
      AppUpdateInfo upgradeInfo = new AppUpdateInfo();

      try {
         JSONObject json = new JSONObject(result);
         upgradeInfo.stat = JsonUtils.optInt("retcode", json);
         String errorMessage = JsonUtils.optString("message", json);
         upgradeInfo.msg = errorMessage;
         LogPrinter.print("JsonPraserManager", "praseAppUpdateInfo", "state>>", upgradeInfo.stat);
         if (upgradeInfo.stat != 0) {
            upgradeInfo.stat = 300;
            LogPrinter.print("JsonPraserManager", "praseAppUpdateInfo", "server failed");
         } else {
            // 210 is set before the data lookup so that the null check below can lower it to 200.
            upgradeInfo.stat = 210;
            JSONObject data = JsonUtils.optJSONObject("data", json);
            if (data == null) {
               upgradeInfo.stat = 200;
            } else {
               upgradeInfo.filename = JsonUtils.optString("pkgName", data);
               upgradeInfo.vercode = JsonUtils.optInt("versionCode", data);
               upgradeInfo.vername = JsonUtils.optString("versionName", data);
               upgradeInfo.durl = JsonUtils.optString("downloadUrl", data);
               upgradeInfo.patch = JsonUtils.optString("patch", data);
               long[] patchData;
               // patchProperties is set only when the patch string matches the expected format. On
               // an empty or malformed string it keeps whatever AppUpdateInfo gives it by default.
               if (!TextUtils.isEmpty(upgradeInfo.patch)) {
                  patchData = parsePatchProperties(upgradeInfo.patch);
                  if (patchData != null) {
                     upgradeInfo.patchProperties = new AppUpdateInfo.PatchProperties();
                     // The two version codes are narrowed to int, while the size and the two hash
                     // values stay long.
                     upgradeInfo.patchProperties.newVersionCode = (int)patchData[0];
                     upgradeInfo.patchProperties.oldVersionCode = (int)patchData[1];
                     upgradeInfo.patchProperties.patchSize = patchData[2];
                     upgradeInfo.patchProperties.patchMd5Hash = patchData[3];
                     upgradeInfo.patchProperties.oldMd5Hash = patchData[4];
                  }
               }

               upgradeInfo.size = JsonUtils.optInt("apkSize", data);
               upgradeInfo.md5 = JsonUtils.optString("apkMd5", data);
               upgradeInfo.patchSize = JsonUtils.optInt("patchSize", data);
               upgradeInfo.patchMd5 = JsonUtils.optString("patchMd5", data);
               upgradeInfo.level = JsonUtils.optInt("level", data);
               upgradeInfo.originalLevel = upgradeInfo.level;
               upgradeInfo.description = JsonUtils.optString("notifyContent", data);
               // Only the exact value 1 enables silent install. A missing key, 0 or any other
               // number leaves it false.
               if (JsonUtils.optInt("silentInstall", data) == 1) {
                  upgradeInfo.isInstallOptimal = true;
               } else {
                  upgradeInfo.isInstallOptimal = false;
               }

               upgradeInfo.appstoreUpdate = JsonUtils.optInt("appstoreUpdate", data);
            }
         }
      } catch (Exception e) {
         LogPrinter.print("JsonPraserManager", "Exception");
         e.printStackTrace();
      }

      return upgradeInfo;
   }

   /**
    * Unlike the app parser, stat is passed through as the server sent it with no remapping. Only
    * JSONException is caught, and fields read before a failure keep their values.
    */
   private static Object praseSYSUpdateInfo(String result) {
      LogPrinter.print("JsonPraserManager", "parseQuerySystemUpgradeData");
      SystemUpdateInfo info = new SystemUpdateInfo();

      try {
         JSONObject json = new JSONObject(result);
         info.stat = JsonUtils.optInt("stat", json);
         info.appName = JsonUtils.optString("appName", json);
         info.versionName = JsonUtils.optString("verName", json);
         info.versionCode = JsonUtils.optInt("verCode", json);
         info.instruction = JsonUtils.optString("instruction", json);
         info.url = JsonUtils.optString("url", json);
      } catch (JSONException e) {
         LogPrinter.print("JsonPraserManager", "praseSYSUpdateInfo error");
         e.printStackTrace();
      }

      return info;
   }

   /**
    * When shouldEncrypt is set, the whole payload is decoded first. Any Throwable during cipher
    * creation, decoding or parsing is logged and gives null. The application context is used so
    * the cipher holds no reference to a short-lived context.
    */
   public static Object parseData(Context context, RequestType type, String result, boolean shouldEncrypt) {
      LogPrinter.print("JsonPraserManager", "parseData RequestType>>", type, ", shouldEncrypt = ", shouldEncrypt);
      Object obj = null;
      if (!shouldEncrypt) {
         obj = parseJsonData(type, result);
      } else {
         try {
            SecurityCipher cipher = new SecurityCipher(context.getApplicationContext());
            String decodeString = cipher.decodeString(result);
            obj = parseJsonData(type, decodeString);
         } catch (Throwable e) {
            LogPrinter.print("JsonPraserManager", "decrypt data error", e);
         }
      }

      return obj;
   }

   // patch format: "n_n:n:n:n", split into five numbers
   private static long[] parsePatchProperties(String patchParam) {
      // The regex guarantees that each indexOf below finds its separator, so the offset is never
      // -1. A digit run too long for a long makes parseLong throw, and null is returned.
      if (patchParam != null && patchParam.matches("[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+")) {
         char[] tokens = new char[]{'_', ':', ':', ':'};
         long[] param = new long[5];
         int index = 0;

         try {
            // Each pass cuts one number off the front at the next separator. For example,
            // "12_11:500:34:56" yields 12, 11, 500 and 34 in turn and leaves "56".
            for(int offset = 0; patchParam.length() > 0 && index < tokens.length; ++index) {
               offset = patchParam.indexOf(tokens[index]);
               param[index] = Long.parseLong(patchParam.substring(0, offset));
               patchParam = patchParam.substring(offset + 1);
            }

            // The remainder after the fourth separator is the fifth number; the regex ensures it
            // is non-empty.
            if (patchParam.length() > 0) {
               param[4] = Long.parseLong(patchParam);
            }

            return param;
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }
}
