package org.brivirel.cache;

import org.brivirel.model.AppInfo;
import org.brivirel.model.SubpackageInfo;

/**
 * Stand-in for the quick-app engine's PackageListener (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface PackageListener {
    void onPackageInstalled(String appId, AppInfo appInfo);

    void onSubpackageInstalled(String appId, SubpackageInfo subpackageInfo, int subpackageIndex);

    void onPackageRemoved(String appId);

    void onPackageUpdated(String appId, AppInfo appInfo);
}
