/*
 * Static helpers for the account SDK that convert nested Maps and ArrayLists into org.json values,
 * read the installed account app's version, and detect the device and bundled modules. Each
 * version feature check compares getAccountVersion against a fixed minimum version code, so every
 * call queries the PackageManager again. A missing app reports -1, which fails all of those
 * checks. isAccountAppSupportAIDLAndUseNewToken also needs a non-empty token from AccountBase.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.vivo.sysreflect.SystemPropertiesProxy2;
import com.vivo.g.AccountSdkLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * 递归组装参数
     */
    public static Object jsonEnclose(Object obj) {
        try {
            // Each value is converted recursively before it is written, so nested maps and lists
            // become nested JSON. A non-String key throws ClassCastException, which the catch
            // below turns into a null result for this level.
            if (obj instanceof Map<?, ?>) {
                // Any Map implementation is accepted here.
                Iterator iterator = ((Map<?, ?>) obj).entrySet().iterator();
                JSONStringer stringer = new JSONStringer().object();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    stringer.key((String) entry.getKey()).value(jsonEnclose(entry.getValue()));
                }
                stringer.endObject();
                // The stringer text is parsed back, so the caller gets a JSONObject rather than a
                // string. For example, a map of a to the list [1,2] yields {"a":[1,2]}.
                return new JSONObject(new JSONTokener(stringer.toString()));
            } else if (obj instanceof ArrayList<?>) {
                ArrayList<?> list = (ArrayList<?>) obj;
                JSONStringer stringer = new JSONStringer().array();
                for (int index = 0; index < list.size(); index++) {
                    stringer.value(jsonEnclose(list.get(index)));
                }
                stringer.endArray();
                return new JSONArray(new JSONTokener(stringer.toString()));
            } else {
                // Scalars and all other objects pass through as they are, and the enclosing
                // JSONStringer decides how to write them.
                return obj;
            }
        } catch (Exception e) {
            AccountSdkLog.logException(TAG, "", e);
        }

        // This is reached only when conversion threw. A failure nested inside a map or list is
        // written as JSON null in its parent, and the parent itself still succeeds.
        return null;
    }

    public static int getAccountVersion() {
        // The value stays -1 when the package is not installed or the lookup fails, which keeps
        // every version threshold below false.
        int versionCode = -1;
        try {
            versionCode = BaseLib.getContext().getPackageManager().getPackageInfo("com.evmerel.account", 0).versionCode;
            AccountSdkLog.logDebug(TAG, "getAccountAPKVersion APK Version=" + versionCode);
        } catch (Exception e) {
            AccountSdkLog.logException(TAG, "", e);
        }
        return versionCode;
    }

    public static String getAccountVersionName() {
        // The value stays an empty string when the package is missing or the lookup fails.
        String versionName = "";
        try {
            versionName = BaseLib.getContext().getPackageManager().getPackageInfo("com.evmerel.account", 0).versionName;
            AccountSdkLog.logDebug(TAG, "getAccountAPKVersion APK VersionName=" + versionName);
        } catch (Exception e) {
            AccountSdkLog.logException(TAG, "", e);
        }
        return versionName;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * True on the maker's own ROM, which carries the system account app.
     */
    public static boolean isVivoPhone() {
        // Any non-empty value of this system property counts as true, and the empty default covers
        // the case where the property is absent.
        return isNotEmpty(SystemPropertiesProxy2.get("ro.vivo.os.version", ""));
    }

    /**
     * True when the passport module (account SDK 3.0), which serves other brands' phones, is in
     * the app.
     */
    public static boolean isImportSDK3() {
        try {
            // The class is loaded by name, so the answer reflects what the app bundles. Only
            // ClassNotFoundException is caught.
            Class.forName("com.evmerel.account.base.passport.AccountPassportInfoImp");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isAccountAppSupportAIDL() {
        // Each check below tests a minimum version code. For example, version 5000 passes the AIDL
        // (24), overseas and global (5000) checks but fails command AIDL (5100).
        return getAccountVersion() >= 24;
    }

    public static boolean isAccountAppCommandAIDL() {
        return getAccountVersion() >= 5100;
    }

    public static boolean isAccountOverSeasupport() {
        return getAccountVersion() >= 5000;
    }

    public static boolean isAccountAppSupportGlobal() {
        return getAccountVersion() >= 5000;
    }

    public static boolean isAccountAppSupportCustomVerifyPasswordDialog() {
        return getAccountVersion() >= 4020;
    }

    public static boolean isAccountAppSupportAIDLAndUseNewToken() {
        // Because && short-circuits, an empty token skips the PackageManager query entirely.
        return isNotEmpty(AccountBase.getInstance().getvivotoken()) && isAccountAppSupportAIDL();
    }

    public static boolean isAccountAppSupportLauncher() {
        return getAccountVersion() >= 5300;
    }

    public static boolean isSupportFillNicknameDialog() {
        return getAccountVersion() >= 5600;
    }
}
