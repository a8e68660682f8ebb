package org.brivirel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import java.util.Collections;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.IconUtils;
import org.brivirel.common.utils.IntentUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.statistics.Source;

/**
 * Stand-in for the quick-app engine's ShortcutUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ShortcutUtils {

    private ShortcutUtils() {
    }

    public static boolean hasShortcutInstalled(Context context, String pkg) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (pkg.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Asks the launcher to pin a shortcut that opens the app; false when it can't. */
    public static boolean installShortcut(Context context, String pkg, Source source) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        Cache cache = CacheStorage.getInstance(context).getCache(pkg);
        AppInfo info = cache == null ? null : cache.getAppInfo();
        if (manager == null || info == null || !manager.isRequestPinShortcutSupported()) {
            return false;
        }
        Intent intent = new Intent(IntentUtils.getLaunchAction(context)).setPackage(context.getPackageName())
                .putExtra("EXTRA_APP", pkg)
                .putExtra("EXTRA_SOURCE", source == null ? null : source.toJson().toString());
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, pkg)
                .setShortLabel(info.getName() == null ? pkg : info.getName())
                .setIntent(intent);
        android.graphics.Bitmap icon = IconUtils.getIconBitmap(context, cache.getIconUri());
        if (icon != null) {
            builder.setIcon(Icon.createWithBitmap(icon));
        }
        return manager.requestPinShortcut(builder.build(), null);
    }

    /** Brings the app's pinned shortcut up to its installed name and icon, off the calling thread. */
    public static void updateShortcutAsync(final Context context, final String pkg) {
        new Thread(() -> updateShortcut(context, pkg)).start();
    }

    public static void updateAllShortcutsAsync(final Context context) {
        new Thread(() -> {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                    updateShortcut(context, info.getId());
                }
            }
        }).start();
    }

    private static void updateShortcut(Context context, String pkg) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        Cache cache = CacheStorage.getInstance(context).getCache(pkg);
        AppInfo info = cache == null ? null : cache.getAppInfo();
        if (manager == null || info == null || !hasShortcutInstalled(context, pkg)) {
            return;
        }
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, pkg)
                .setShortLabel(info.getName() == null ? pkg : info.getName());
        android.graphics.Bitmap icon = IconUtils.getIconBitmap(context, cache.getIconUri());
        if (icon != null) {
            builder.setIcon(Icon.createWithBitmap(icon));
        }
        manager.updateShortcuts(Collections.singletonList(builder.build()));
    }
}
