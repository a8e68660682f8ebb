package org.brivirel.common.utils;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Stand-in for the quick-app engine's UriUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class UriUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private UriUtils() {
    }

    public static boolean isWebUri(String uri) {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    public static boolean isAssetUri(String uri) {
        return uri != null && uri.startsWith(ASSET_PREFIX);
    }

    /** The path inside the assets of an asset uri. */
    public static String getAssetPath(String uri) {
        return isAssetUri(uri) ? uri.substring(ASSET_PREFIX.length()) : null;
    }

    /** The uri parsed, or null when it is empty or has no scheme. */
    public static Uri computeUri(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        Uri result = Uri.parse(uri);
        return result.getScheme() == null ? null : result;
    }
}
