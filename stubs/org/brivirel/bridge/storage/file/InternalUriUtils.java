package org.brivirel.bridge.storage.file;

import android.net.Uri;

import org.brivirel.bridge.InternalFileProvider;

/**
 * Stand-in for the quick-app engine's InternalUriUtils (the engine is not in the tree and no
 * registry serves it): whether a uri names an app's own file ("internal://").
 */
public class InternalUriUtils {
    public static boolean isInternalUri(Uri uri) {
        return InternalFileProvider.isInternalUri(uri);
    }
}
