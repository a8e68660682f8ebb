package org.brivirel.vcard.runtime;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the card engine's ResourceConfig (the engine is not in the tree and no registry
 * serves it): the platform package whose cache holds the cards; they are read from local files
 * when that platform is this app, else through the platform's providers.
 */
public class ResourceConfig {
    private static final ResourceConfig INSTANCE = new ResourceConfig();

    private String mPlatform;
    private boolean mLoadFromLocal = true;

    public static ResourceConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String platform) {
        mPlatform = platform;
        mLoadFromLocal = TextUtils.isEmpty(platform) || TextUtils.equals(platform, context.getPackageName());
    }

    public String getPlatform() {
        return mPlatform;
    }

    public boolean isLoadFromLocal() {
        return mLoadFromLocal;
    }
}
