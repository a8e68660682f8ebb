package org.brivirel.common.utils;

import android.content.Context;
import android.net.Uri;

import org.brivirel.statistics.Source;
import org.brivirel.utils.ShortcutUtils;

/**
 * Stand-in for the quick-app engine's ShortcutManager (the engine is not in the tree and no
 * registry serves it): a quick app's home-screen shortcut, pinned under the app's package name
 * through the engine's ShortcutUtils stand-in.
 */
public class ShortcutManager {

    /** No app here turns the platform's shortcut prompt off. */
    public static boolean isSystemPromptEnabledByApp(String pkg) {
        return true;
    }

    public static boolean hasShortcutInstalled(Context context, String pkg) {
        return ShortcutUtils.hasShortcutInstalled(context, pkg);
    }

    public static String getShortcutId(String pkg, String appName) {
        return pkg;
    }

    public static boolean install(Context context, String pkg, String appName, Uri iconUri, Source source) {
        return ShortcutUtils.installShortcut(context, pkg, source);
    }

    public static void update(Context context, String pkg, String appName, Uri iconUri) {
        ShortcutUtils.updateShortcutAsync(context, pkg);
    }
}
