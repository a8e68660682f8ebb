/*
 * Resolves card resources and metadata through content providers instead of reading files.
 * getResource builds a content URI whose authority is the configured platform plus ".card.res" and
 * whose path is the engine's card resource package followed by the cache-relative path. size asks
 * a cache provider for the package's size. getManifestContent and getSignatureInfo send the same
 * three extras to a fixed provider URI and read back its "content" string.
 */
package org.brivirel.vcard.runtime.resource;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.cache.CacheUtils;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.ResourceConfig;

public class RemoteResourceManager implements ResourceManager {

    public static final String METHOD_GET_MANIFEST_CONTENT = "getManifestContent";
    public static final String EXTRA_CARD_HOST_ID = "hostId";
    public static final String EXTRA_CARD_APP_ID = "appId";
    public static final String EXTRA_CARD_PATH = "path";
    public static final String METHOD_GET_SIGNATURE_CONTENT = "getSignatureInfo";
    public static final String EXTRA_CONTENT = "content";

    private static final String TAG = "RemoteResourceManager";
    private HapEngine mHapEngine;
    /**
     * Only the manifest and signature calls use this authority; getResource and size build theirs
     * from the platform.
     */
    private Uri CONTENT_URI = Uri.parse("content://brivirel.card.provider");

    public RemoteResourceManager(HapEngine hapEngine) {
        mHapEngine = hapEngine;
    }

    @Override
    public Uri getResource(String name) {
        return getResource(name, null);
    }

    @Override
    public Uri getResource(String name, String pkg) {
        String authority = ResourceConfig.getInstance().getPlatform() + ".card.res";
        String filePath = mHapEngine.getCardResourcePkg() + "/" + CacheUtils.getResourcePath(name, pkg);
        return new Uri.Builder().scheme("content").authority(authority).path(filePath).build();
    }

    @Override
    public long size(Context context) {
        // -1 is returned when the provider gives no bundle or no "size" entry; a provider
        // exception is not caught here, unlike in the two methods below.
        long size = -1;
        Bundle bundle = null;
        bundle = context.getContentResolver()
                .call(CacheProviderContracts.getUri(getPlatform()),
                        "getSize", mHapEngine.getPackage(), null);

        if (bundle != null) {
            size = bundle.getLong("size", -1);
        }
        return size;
    }

    private static String getPlatform() {
        return ResourceConfig.getInstance().getPlatform();
    }

    public String getManifestContent() {
        String content = "";
        Bundle args = new Bundle();
        args.putString(EXTRA_CARD_APP_ID, mHapEngine.getPackage());
        args.putString(EXTRA_CARD_PATH, mHapEngine.getPath());
        args.putString(EXTRA_CARD_HOST_ID, mHapEngine.getHostId());
        Bundle bundle = null;
        try {
            ContentResolver resolver = mHapEngine.getContext().getContentResolver();
            // The method name is passed again as the string argument. Any failure, such as an
            // unknown authority, is logged and leaves the result as "".
            bundle = resolver.call(CONTENT_URI, METHOD_GET_MANIFEST_CONTENT,
                    METHOD_GET_MANIFEST_CONTENT, args);
        } catch (Exception e) {
            LogUtils.e(TAG, "uri is not known", e);
        }
        if (bundle != null) {
            // A reply bundle without "content" yields null, not "".
            content = bundle.getString(EXTRA_CONTENT);
        }
        return content;
    }

    public String getSignatureInfo() {
        String content = "";
        Bundle args = new Bundle();
        args.putString(EXTRA_CARD_APP_ID, mHapEngine.getPackage());
        args.putString(EXTRA_CARD_PATH, mHapEngine.getPath());
        args.putString(EXTRA_CARD_HOST_ID, mHapEngine.getHostId());
        Bundle bundle = null;
        try {
            ContentResolver resolver = mHapEngine.getContext().getContentResolver();
            bundle = resolver.call(CONTENT_URI, METHOD_GET_SIGNATURE_CONTENT,
                    METHOD_GET_SIGNATURE_CONTENT, args);
        } catch (Exception e) {
            LogUtils.e(TAG, "uri is not known", e);
        }
        if (bundle != null) {
            content = bundle.getString(EXTRA_CONTENT);
        }
        return content;
    }

}
