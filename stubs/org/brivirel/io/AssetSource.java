package org.brivirel.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the quick-app engine's AssetSource (the engine is not in the tree and no registry serves
 * it): a file of the app's assets, read by path.
 */
public class AssetSource extends Source {
    private final Context mContext;
    private final String mPath;

    public AssetSource(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    public InputStream open() throws IOException {
        return mContext.getAssets().open(mPath);
    }

    @Override
    public String toString() {
        return "AssetSource(" + mPath + ")";
    }
}
