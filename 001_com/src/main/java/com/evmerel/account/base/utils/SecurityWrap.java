/*
 * Wraps one process-wide SecurityKeyCipher so that request parameters can be encrypted and
 * responses decrypted, with a pass-through fallback. init must run with a Context before
 * toSecurityMap or decryptResponse do any cipher work. Until it succeeds, or after
 * setEnable(false), both methods return their input unchanged. All state is static and shared by
 * every caller.
 */
package com.evmerel.account.base.utils;

import android.content.Context;

import com.vivo.g.AccountSdkLog;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.HashMap;

public class SecurityWrap {
    private static final String TAG = "SecurityMDSDK";
    private static boolean mEnableSecuritySDK = true;
    private static boolean mInitSuccess = false;
    private static SecurityKeyCipher mSecurityKeyCipher;

    public static void init(Context context) {
        if (mEnableSecuritySDK) {
            try {
                // The cipher is created only once, so a repeated init reuses it and only sets the
                // success flag again.
                if (mSecurityKeyCipher == null) {
                    mSecurityKeyCipher = SecurityKeyCipher.getInstance(context.getApplicationContext());
                    mSecurityKeyCipher.setCipherMode(4);
                }
                // This is reached only when no exception was thrown, so a failed getInstance
                // leaves the wrapper in pass-through mode.
                mInitSuccess = true;
            } catch (Throwable th) {
                AccountSdkLog.logException(TAG, "", th);
            }
        }
        AccountSdkLog.logDebug(TAG, "init security sdk mEnableSecuritySDK : " + mEnableSecuritySDK + ", mInitSuccess" + mInitSuccess);
    }

    /**
     * The flag is read on every later call, and setting it to false before init also skips
     * creating the cipher.
     */
    public static void setEnable(boolean enable) {
        mEnableSecuritySDK = enable;
    }

    public static boolean isEnable() {
        return mEnableSecuritySDK;
    }

    public static boolean isInitSuccess() {
        return mInitSuccess;
    }

    public static HashMap<String, String> toSecurityMap(HashMap<String, String> map) throws SecurityKeyException {
        AccountSdkLog.logDebug(TAG, "toSecurityMap");
        if (!mEnableSecuritySDK || !mInitSuccess) {
            return map;
        }
        AccountSdkLog.logDebug(TAG, "toSecurityMap yes");
        // The cipher's Map result is cast to HashMap, so any other Map type would throw
        // ClassCastException here.
        return (HashMap) mSecurityKeyCipher.buildParams(map, 1);
    }

    public static String decryptResponse(String str) throws SecurityKeyException {
        AccountSdkLog.logDebug(TAG, "decryptResponse");
        if (!mEnableSecuritySDK || !mInitSuccess) {
            return str;
        }
        AccountSdkLog.logDebug(TAG, "decryptResponse yes");
        return mSecurityKeyCipher.decryptString(str);
    }
}
