package org.brivirel.vcard.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for the card engine's UriUtils (the engine is not in the tree and no registry serves
 * it): only the members that this program calls.
 */
public class UriUtils {

    private UriUtils() {
    }

    /** The uri parsed, or null when it is empty or has no scheme. */
    public static Uri computeUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Uri result = Uri.parse(uri);
        return result.getScheme() == null ? null : result;
    }
}
