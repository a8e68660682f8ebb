/*
 * Answers a missing cache file with a resource URI from the cache provider contracts, built from
 * the host app's package name (read through the runtime singleton's context) plus the requested
 * package and file path.
 */
package org.brivirel.cache;

import android.net.Uri;

import org.brivirel.runtime.resource.CacheProviderContracts;

public class DefaultFileNotFoundHandler implements Cache.FileNotFoundHandler {
    @Override
    public Uri handleFileNotFound(String packageName, String filePath) {
        String srcPackage = org.brivirel.runtime.Runtime.getInstance().getContext().getPackageName();
        return CacheProviderContracts.getResource(srcPackage, packageName, filePath);
    }
}
