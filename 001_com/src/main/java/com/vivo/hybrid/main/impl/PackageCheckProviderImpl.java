/*
 * Answers two package checks for the cache layer: whether an app's script is present, delegated to
 * PackageUtils, and whether a package's certificate matches the SHA-256 hex stored in the JSON
 * sign of its app item.
 */
package com.vivo.hybrid.main.impl;

import android.text.TextUtils;

import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.vlog.LogUtils;

import java.security.MessageDigest;

import org.brivirel.cache.PackageCheckProvider;
import org.brivirel.cache.utils.PackageUtils;
import org.brivirel.common.utils.StringUtils;
import org.json.JSONObject;

/**
 * Checks a package's certificate against the SHA-256 recorded in the sign of its app item.
 * Returns true when no sign is recorded or the digests match.
 */
public class PackageCheckProviderImpl implements PackageCheckProvider {
    private final static String TAG                = "PackageCheckProvider";
    private final static String APP_ITEM_SHA256_KEY = "sha256";
    private final static String MESSAGE_DIGEST_SHA_256 = "SHA-256";

    @Override
    public boolean hasAppJs(String appKey) {
        return PackageUtils.hasAppJs(appKey);
    }

    @Override
    public boolean isValidCertificate(String pkg, byte[] publicKey) {
        // Starts as true, so an unknown package or an empty sign passes without any hashing.
        boolean result = true;
        AppItem item = AppManager.getInstance().getAppItem(pkg);
        String sign  = "";
        if( item != null ) sign = item.getSign();
        if (!TextUtils.isEmpty(sign)) {
            try {
                JSONObject signJson = new JSONObject(sign);
                // optString returns "" when the key is missing, and "" never equals a non-empty
                // hex digest, so a sign without the sha256 key fails the check.
                String sha256 = signJson.optString(APP_ITEM_SHA256_KEY);
                String appSha256 = StringUtils.byte2HexString(
                        MessageDigest.getInstance(MESSAGE_DIGEST_SHA_256).digest(publicKey));
                // Compared ignoring case, so upper- and lower-case hex in the stored sign both
                // match.
                result = sha256.equalsIgnoreCase(appSha256);
            } catch (Exception e) {
                LogUtils.e(TAG, "verify certificate get error", e);
                result = false;
            }
        }
        return result;
    }
}
