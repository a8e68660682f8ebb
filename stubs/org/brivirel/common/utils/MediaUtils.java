package org.brivirel.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the quick-app engine's media helper (the engine is not in the tree and no registry
 * serves it): where an app's temporary images are kept.
 */
public class MediaUtils {

    public static File getImageTempDir(Context context, String pkg) {
        return new File(new File(context.getCacheDir(), "image_temp"), pkg);
    }
}
