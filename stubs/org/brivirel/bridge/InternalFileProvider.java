package org.brivirel.bridge;

import android.net.Uri;

/**
 * Stand-in for the quick-app engine's InternalFileProvider (the engine is not in the tree and no
 * registry serves it): an app's own files are named by "internal://" uris.
 */
public class InternalFileProvider {
    public static final String SCHEME = "internal";

    public static boolean isInternalUri(Uri uri) {
        return uri != null && SCHEME.equals(uri.getScheme());
    }
}
