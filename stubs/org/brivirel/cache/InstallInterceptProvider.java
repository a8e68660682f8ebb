package org.brivirel.cache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the quick-app engine's InstallInterceptProvider (the engine is not in the tree and
 * no registry serves it): the host's hooks around installing a package: verifying its signature,
 * and before and after the install.
 */
public interface InstallInterceptProvider {
    String NAME = "InstallInterceptProvider";

    void onSignatureVerify(Context context, File jsEngineRoot, File signatureFile, String packagerName)
            throws CacheException;

    void onPreInstall(Context context, String packagerName);

    void onPostInstall(Context context, String packagerName, boolean isFirstInstalled, boolean buildInApp);
}
