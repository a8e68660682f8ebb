package org.brivirel.cache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the quick-app engine's PackageInstaller (the engine is not in the tree and no
 * registry serves it): the base of the installers that CacheStorage runs, with only the members
 * that this program's installers use.
 */
public abstract class PackageInstaller {
    protected final Context mContext;
    protected final String mPackageName;

    public PackageInstaller(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
    }

    public String getPackage() {
        return mPackageName;
    }

    public abstract String getInstallerType();

    public abstract int getVersionCode();

    /** Installs into the package's cache; a failure is thrown or reported to the installer's listener. */
    public abstract void install(File resourceDir, File signatureFile) throws CacheException;

    /** Where the archive is unpacked before its parts are moved into place. */
    protected File getTempResourceDir1(Context context, String path) {
        return new File(context.getCacheDir(), "install_temp/" + path);
    }

    /** A second scratch dir, cleared with the first. */
    protected File getTempResourceDir2(Context context, String path) {
        return new File(context.getCacheDir(), "install_temp_card/" + path);
    }
}
