package org.brivirel.injection;

import android.content.pm.PackageInfo;

/**
 * Stand-in for the quick-app engine's InjectionProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program implements.
 */
public interface InjectionProvider {
    boolean canInjectPackageInfo();

    boolean injectPackageInfo(PackageInfo packageInfo);

    boolean deletePackageInfo(String pkg);

    boolean canInjectRedirectRule();

    boolean injectRedirectRule(String pkg, String path, String caller, String action, String extra);

    boolean deleteRedirectRule(String pkg, String path, String action);

    boolean canInjectCallingPackageRule();

    boolean injectCallingPackageRule(String pkg, String path, String caller, String action);

    boolean deleteCallingPackageRule(String pkg, String path, String action);
}
