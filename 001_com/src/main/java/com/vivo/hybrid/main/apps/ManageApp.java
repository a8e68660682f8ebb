package com.vivo.hybrid.main.apps;

import com.vivo.hybrid.main.apps.update.UpdateAppItem;

import java.util.List;

/**
 * Lookup and update-flag access to the apps tracked by the app manager.
 */
public interface ManageApp {

    /**
     * Get list of manageable apps
     */
    List<AppItem> getAppItems();

    /**
     * Looks up one managed app by its package name.
     */
    AppItem getAppItem(String pkgName);

    /**
     * Update a existed app item's info
     */
    void updateAppItem(UpdateAppItem updateAppItem);

    /**
     * Update a existed app item's info
     */
    void updateAppItem(String pkgName, boolean hasUpdate);

    /**
     * Update a existed app item's info for new package name
     */
    void updateAppItem(String pkgName, UpdateAppItem newPkgName);
}
