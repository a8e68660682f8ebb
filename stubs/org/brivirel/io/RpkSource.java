package org.brivirel.io;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.brivirel.runtime.resource.ResourceManagerFactory;

/**
 * Stand-in for the quick-app engine's RpkSource (the engine is not in the tree and no registry
 * serves it): a file of an installed app package, read from the package's cache.
 */
public class RpkSource extends Source {
    private final Context mContext;
    private final String mPackage;
    private final String mPath;

    public RpkSource(Context context, String pkg, String path) {
        mContext = context;
        mPackage = pkg;
        mPath = path;
    }

    @Override
    public InputStream open() throws IOException {
        Uri uri = ResourceManagerFactory.getResourceManager(mContext, mPackage).getResource(mPath);
        if (uri == null) {
            throw new FileNotFoundException(mPackage + ": " + mPath);
        }
        return new FileInputStream(uri.getPath());
    }

    @Override
    public String toString() {
        return "RpkSource(" + mPackage + ", " + mPath + ")";
    }
}
