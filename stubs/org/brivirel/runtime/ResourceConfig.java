package org.brivirel.runtime;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the quick-app engine's ResourceConfig (the engine is not in the tree and no
 * registry serves it): the platform package whose cache holds the cards, as CardConfig names it;
 * they are read from local files when that platform is this app (or none is named).
 */
public class ResourceConfig {
    private static final ResourceConfig INSTANCE = new ResourceConfig();

    public static ResourceConfig getInstance() {
        return INSTANCE;
    }

    public String getPlatform() {
        return CardConfig.getInstance().getPlatform();
    }

    public boolean isLoadFromLocal() {
        String platform = getPlatform();
        Context context = Runtime.getInstance().getContext();
        return TextUtils.isEmpty(platform) || context == null
                || TextUtils.equals(platform, context.getPackageName());
    }
}
