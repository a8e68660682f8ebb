package org.brivirel.vcard.runtime.resource;

import android.net.Uri;

/**
 * Stand-in for the card engine's cache provider contract (the engine is not in the tree and no
 * registry serves it): the content uri of a card's file in the platform's cache provider.
 */
public class CacheProviderContracts {
    public static Uri getUri(String platform) {
        return Uri.parse("content://" + platform + ".cache");
    }

    public static Uri getResource(String platform, String pkg, String path) {
        return getUri(platform).buildUpon().appendPath(pkg).appendEncodedPath(
                path.startsWith("/") ? path.substring(1) : path).build();
    }
}
