package org.brivirel.vcard.bridge;

import android.content.Context;

import org.brivirel.common.utils.FileUtils;

import java.io.File;

/**
 * Stand-in for the card engine's ApplicationContext (the engine is not in the tree and no registry
 * serves it): a card app's own data; only the members that this program calls.
 */
public class ApplicationContext {
    private final Context mContext;
    private final String mPackage;

    public ApplicationContext(Context context, String pkg) {
        mContext = context;
        mPackage = pkg;
    }

    /** The app's own directory; its files, databases and preferences lie under it. */
    public File getApplicationDir() {
        return new File(mContext.getDir("cards", Context.MODE_PRIVATE), mPackage);
    }

    /** Bytes the app's own data takes. */
    public long getDiskUsage() {
        return FileUtils.getDiskUsage(getApplicationDir());
    }
}
