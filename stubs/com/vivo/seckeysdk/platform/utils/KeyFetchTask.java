/*
 * Stand-in for the security key SDK's key download from the maker's key server. No key server
 * is reachable here: every fetch is refused (code 1000), so the cipher keeps the keys it has.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.concurrent.Callable;

public class KeyFetchTask implements Callable<KeyFetchResult> {
    public KeyFetchTask(SecurityKeyConfig state, int appVersion, String businessServerUrl, boolean forceUpdate,
                        boolean cacheResponse, int cacheMaxMinutes) {
    }

    public static boolean isUpdateAllowed(Context context) {
        return true;
    }

    @Override
    public KeyFetchResult call() {
        return new KeyFetchResult(null, new SecurityKeyException("update key fail", 0x000003e8));
    }
}
