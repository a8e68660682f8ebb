package org.brivirel.vcard.cache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the card engine's PackageInstaller (the engine is not in the tree and no registry
 * serves it): the base of the card installer, with only the members that it uses.
 */
public abstract class PackageInstaller {
    protected final Context mContext;
    protected final String mPackageName;

    public PackageInstaller(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
    }

    public abstract int getVersionCode();

    /** Installs into the package's cache; the outcome goes to the installer's listener. */
    public abstract void install(File resourceDir, File signatureFile);

    /** Where the archive is unpacked before its parts are moved into place. */
    protected File getTempResourceDir1(Context context, String path) {
        return new File(context.getCacheDir(), "card_install_temp/" + path);
    }

    /** A second scratch dir, cleared with the first. */
    protected File getTempResourceDir2(Context context, String path) {
        return new File(context.getCacheDir(), "card_install_temp2/" + path);
    }
}
