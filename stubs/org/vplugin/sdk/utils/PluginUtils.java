package org.vplugin.sdk.utils;

import org.brivirel.card.sdk.utils.CardConfig;

/**
 * Stand-in for the plugin SDK's PluginUtils (the SDK is not in the tree and no registry serves
 * it): the package of the platform the card engine runs in.
 */
public class PluginUtils {

    private PluginUtils() {
    }

    public static String getPlatformPkg() {
        return CardConfig.getPlatform();
    }
}
