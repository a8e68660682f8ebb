/*
 * Signature verification passes its arguments unchanged to the shared package verification, and
 * any CacheException from it reaches the caller; the pre-install and post-install callbacks are
 * empty, so they add no work to an install.
 */
package org.brivirel.cache;

import android.content.Context;

import java.io.File;

import org.brivirel.cache.utils.PackageUtils;

public class DefaultInstallInterceptProviderImpl implements InstallInterceptProvider {
    @Override
    public void onSignatureVerify(Context context, File jsEngineRoot, File signatureFile, String packagerName) throws CacheException {
        PackageUtils.verify(context, jsEngineRoot, signatureFile, packagerName);
    }

    @Override
    public void onPreInstall(Context context, String packagerName) {
    }

    @Override
    public void onPostInstall(Context context, String packagerName, boolean isFirstInstalled, boolean buildInApp) {
    }
}
