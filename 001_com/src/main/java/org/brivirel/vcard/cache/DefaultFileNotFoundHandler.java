/*
 * Resolves a path missing from a card's local cache to a Uri built by CacheProviderContracts from
 * the host app's package name, the card package and the requested path.
 */
package org.brivirel.vcard.cache;

import android.content.Context;
import android.net.Uri;

import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.brivirel.vcard.runtime.resource.CacheProviderContracts;

public class DefaultFileNotFoundHandler implements Cache.FileNotFoundHandler {
    @Override
    public Uri handleFileNotFound(String appPkg, String uriPath) {
        Context context = RuntimeApplicationDelegate.getInstance().getContext();
        return CacheProviderContracts.getResource(context.getPackageName(), appPkg, uriPath);
    }
}
