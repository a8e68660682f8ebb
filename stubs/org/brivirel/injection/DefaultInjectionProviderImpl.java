package org.brivirel.injection;

import android.content.pm.PackageInfo;

/**
 * Stand-in for the quick-app engine's DefaultInjectionProviderImpl (the engine is not in the tree
 * and no registry serves it): the default provider, which takes no injected package info or rules.
 */
public class DefaultInjectionProviderImpl implements InjectionProvider {
    @Override
    public boolean canInjectPackageInfo() {
        return false;
    }

    @Override
    public boolean injectPackageInfo(PackageInfo packageInfo) {
        return false;
    }

    @Override
    public boolean deletePackageInfo(String pkg) {
        return false;
    }

    @Override
    public boolean canInjectRedirectRule() {
        return false;
    }

    @Override
    public boolean injectRedirectRule(String pkg, String path, String caller, String action, String extra) {
        return false;
    }

    @Override
    public boolean deleteRedirectRule(String pkg, String path, String action) {
        return false;
    }

    @Override
    public boolean canInjectCallingPackageRule() {
        return false;
    }

    @Override
    public boolean injectCallingPackageRule(String pkg, String path, String caller, String action) {
        return false;
    }

    @Override
    public boolean deleteCallingPackageRule(String pkg, String path, String action) {
        return false;
    }
}
