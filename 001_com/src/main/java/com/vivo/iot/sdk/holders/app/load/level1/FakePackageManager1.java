/*
 * Wraps the real PackageManager so that a plugin gets the host's answer for almost every query,
 * with a few changes. getPackageInfo(String, int) is the only method that builds its own result.
 * When the real lookup throws for the plugin's package name, or for a name with the fixed prefix
 * it checks, it returns a PackageInfo built from the plugin context and SdkPluginInfo.
 * removePermission, clearInstantAppCookie and updateInstantAppCookie do nothing, and the two
 * enabled-state setters only log. Every other method, hidden ones included, passes its arguments
 * to the real manager and returns its result or exception unchanged.
 */
package com.vivo.iot.sdk.holders.app.load.level1;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.Signature;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.text.TextUtils;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;

import java.util.List;

public class FakePackageManager1 extends PackageManager {

    /**
     * Every forwarding method dereferences this, so the constructor's first argument must not be
     * null.
     */
    private PackageManager mRealPackageManager;
    /**
     * Read only in the getPackageInfo fallback, where it supplies applicationInfo.
     */
    private PluginContext1 mPluginContext;
    /**
     * When null, the fallback is off and getPackageInfo acts as a plain pass-through.
     */
    private SdkPluginInfo mSdkPluginInfo;

    /**
     * Stores the three collaborators without checks and calls none of them, so a bad argument
     * shows up only on first use.
     */
    public FakePackageManager1(PackageManager realPackageManager,
                              PluginContext1 pluginContext,
                              SdkPluginInfo sdkPluginInfo) {
        mRealPackageManager = realPackageManager;
        mPluginContext = pluginContext;
        mSdkPluginInfo = sdkPluginInfo;
    }

    /**
     * Asks the real manager first and catches any Throwable. It builds a result only if
     * mSdkPluginInfo is set, packageName is non-null, and the name equals the plugin's package
     * name or starts with the checked prefix. Otherwise the same throwable is rethrown. Example:
     * if the real lookup throws for the plugin's own package name, the caller gets a PackageInfo
     * instead of the exception.
     */
    @Override
    public PackageInfo getPackageInfo(String packageName,
                                      int flags) throws NameNotFoundException {
        try {
            return mRealPackageManager.getPackageInfo(packageName, flags);
        } catch (Throwable e) {
            // fall back to the plugin's own package info
            if (mSdkPluginInfo != null && packageName != null &&
                    (TextUtils.equals(packageName, mSdkPluginInfo.getPkgName())
                            || packageName.startsWith("com.vivo.vhome:"))) {
                // Only the fields below are set, and the rest keep the no-arg constructor's
                // values. The package name echoes the requested one, so a prefixed name comes back
                // as asked rather than as the plugin's name.
                PackageInfo packageInfo = new PackageInfo();
                packageInfo.applicationInfo = mPluginContext.getApplicationInfo();
                packageInfo.versionCode = mSdkPluginInfo.getVersionCode();
                packageInfo.versionName = mSdkPluginInfo.getVersionName();
                packageInfo.packageName = packageName;
                // A one-element array built from the plugin info's signature string. An exception
                // from the Signature constructor is not caught here and leaves the method.
                packageInfo.signatures = new Signature[1];
                packageInfo.signatures[0] = new Signature(mSdkPluginInfo.getSignature());
                return packageInfo;
            } else {
                // Rethrown as is, so callers see the real manager's exception, checked or
                // unchecked.
                throw e;
            }
        }
    }

    /**
     * No fallback here: a VersionedPackage lookup for the plugin package gets exactly what the
     * real manager returns or throws.
     */
    @Override
    public PackageInfo getPackageInfo(VersionedPackage versionedPackage,
                                      int flags) throws NameNotFoundException {
        return mRealPackageManager.getPackageInfo(versionedPackage, flags);
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        return mRealPackageManager.currentToCanonicalPackageNames(names);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        return mRealPackageManager.canonicalToCurrentPackageNames(names);
    }

    /**
     * Launch intents come only from the real manager, so none is built for the plugin package,
     * even when getPackageInfo would build a PackageInfo for it.
     */
    @Override
    public Intent getLaunchIntentForPackage(String packageName) {
        return mRealPackageManager.getLaunchIntentForPackage(packageName);
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String packageName) {
        return mRealPackageManager.getLeanbackLaunchIntentForPackage(packageName);
    }

    @Override
    public int[] getPackageGids(String packageName) throws NameNotFoundException {
        return mRealPackageManager.getPackageGids(packageName);
    }

    @Override
    public int[] getPackageGids(String packageName,
                                int flags) throws NameNotFoundException {
        return mRealPackageManager.getPackageGids(packageName, flags);
    }

    @Override
    public int getPackageUid(String packageName, int flags) throws NameNotFoundException {
        return mRealPackageManager.getPackageUid(packageName, flags);
    }

    @Override
    public PermissionInfo getPermissionInfo(String name,
                                            int flags) throws NameNotFoundException {
        return mRealPackageManager.getPermissionInfo(name, flags);
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String group,
            int flags) throws NameNotFoundException {
        return mRealPackageManager.queryPermissionsByGroup(group, flags);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name,
                                                      int flags) throws NameNotFoundException {
        return mRealPackageManager.getPermissionGroupInfo(name, flags);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
        return mRealPackageManager.getAllPermissionGroups(flags);
    }

    /**
     * Unlike getPackageInfo, there is no fallback here. The plugin's application info is reachable
     * only through the applicationInfo field of a faked PackageInfo.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String packageName,
                                              int flags) throws NameNotFoundException {
        return mRealPackageManager.getApplicationInfo(packageName, flags);
    }

    /**
     * Component lookups for activities, receivers, services and providers are not mapped to stubs
     * or plugin classes; a plugin class name gets the real manager's answer.
     */
    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags)
            throws NameNotFoundException {
        return mRealPackageManager.getActivityInfo(component, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags)
            throws NameNotFoundException {
        return mRealPackageManager.getReceiverInfo(component, flags);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags)
            throws NameNotFoundException {
        return mRealPackageManager.getServiceInfo(component, flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component,
                                        int flags) throws NameNotFoundException {
        return mRealPackageManager.getProviderInfo(component, flags);
    }

    /**
     * The list is the real manager's, and the PackageInfo built by the getPackageInfo fallback is
     * never added to it.
     */
    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        return mRealPackageManager.getInstalledPackages(flags);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
        return mRealPackageManager.getPackagesHoldingPermissions(permissions, flags);
    }

    /**
     * The package name is passed through unchanged, so permission state is whatever the real
     * manager holds for that name.
     */
    @Override
    public int checkPermission(String permName, String pkgName) {
        return mRealPackageManager.checkPermission(permName, pkgName);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(String permName, String pkgName) {
        return mRealPackageManager.isPermissionRevokedByPolicy(permName, pkgName);
    }

    /**
     * Adding a permission is forwarded but removePermission below is dropped, so a permission
     * added through this wrapper cannot be removed through it.
     */
    @Override
    public boolean addPermission(PermissionInfo info) {
        return mRealPackageManager.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return mRealPackageManager.addPermissionAsync(info);
    }

    @Override
    public void removePermission(String name) {
        // no-op
    }

    /**
     * The real manager compares the signatures, and the signature placed in a faked PackageInfo
     * plays no part.
     */
    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        return mRealPackageManager.checkSignatures(pkg1, pkg2);
    }

    @Override
    public int checkSignatures(int uid1, int uid2) {
        return mRealPackageManager.checkSignatures(uid1, uid2);
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        return mRealPackageManager.getPackagesForUid(uid);
    }

    @Override
    public String getNameForUid(int uid) {
        return mRealPackageManager.getNameForUid(uid);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        return mRealPackageManager.getInstalledApplications(flags);
    }

    @Override
    public boolean isInstantApp() {
        return mRealPackageManager.isInstantApp();
    }

    @Override
    public boolean isInstantApp(String packageName) {
        return mRealPackageManager.isInstantApp(packageName);
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return mRealPackageManager.getInstantAppCookieMaxBytes();
    }

    /**
     * Reads go to the real manager while clearInstantAppCookie and updateInstantAppCookie drop
     * their calls. A read after an update therefore returns the real manager's cookie, not the
     * bytes passed to update.
     */
    @Override
    public byte[] getInstantAppCookie() {
        return mRealPackageManager.getInstantAppCookie();
    }

    @Override
    public void clearInstantAppCookie() {
        // no-op
    }

    @Override
    public void updateInstantAppCookie(byte[] cookie) {
        // no-op
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return mRealPackageManager.getSystemSharedLibraryNames();
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibraries(int flags) {
        return mRealPackageManager.getSharedLibraries(flags);
    }

    @Override
    public ChangedPackages getChangedPackages(int sequenceNumber) {
        return mRealPackageManager.getChangedPackages(sequenceNumber);
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return mRealPackageManager.getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(String name) {
        return mRealPackageManager.hasSystemFeature(name);
    }

    @Override
    public boolean hasSystemFeature(String name, int version) {
        return mRealPackageManager.hasSystemFeature(name, version);
    }

    /**
     * The intent is resolved as given; nothing from the plugin is added, so an intent naming a
     * plugin-only class resolves only if the real manager knows it.
     */
    @Override
    public ResolveInfo resolveActivity(Intent intent,
                                       int flags) {
        return mRealPackageManager.resolveActivity(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent,
                                                   int flags) {
        return mRealPackageManager.queryIntentActivities(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, Intent[] specifics,
                                                        Intent intent, int flags) {
        return mRealPackageManager.queryIntentActivityOptions(
                caller, specifics, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent,
                                                     int flags) {
        return mRealPackageManager.queryBroadcastReceivers(intent, flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        return mRealPackageManager.resolveService(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent,
                                                 int flags) {
        return mRealPackageManager.queryIntentServices(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent,
                                                         int flags) {
        return mRealPackageManager.queryIntentContentProviders(intent, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String name,
                                               int flags) {
        return mRealPackageManager.resolveContentProvider(name, flags);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName,
                                                    int uid, int flags) {
        return mRealPackageManager.queryContentProviders(processName, uid, flags);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className,
                                                      int flags) throws NameNotFoundException {
        return mRealPackageManager.getInstrumentationInfo(className, flags);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String targetPackage,
                                                          int flags) {
        return mRealPackageManager.queryInstrumentation(targetPackage, flags);
    }

    /**
     * The caller's ApplicationInfo is passed on unchanged. Passing the applicationInfo from a
     * faked PackageInfo hands the plugin context's info to the real manager.
     */
    @Override
    public Drawable getDrawable(String packageName, int resid,
                                ApplicationInfo appInfo) {
        return mRealPackageManager.getDrawable(packageName, resid, appInfo);
    }

    @Override
    public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException {
        return mRealPackageManager.getActivityIcon(activityName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return mRealPackageManager.getActivityIcon(intent);
    }

    @Override
    public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException {
        return mRealPackageManager.getActivityBanner(activityName);
    }

    @Override
    public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
        return mRealPackageManager.getActivityBanner(intent);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return mRealPackageManager.getDefaultActivityIcon();
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        return mRealPackageManager.getApplicationIcon(info);
    }

    @Override
    public Drawable getApplicationIcon(String packageName) throws NameNotFoundException {
        return mRealPackageManager.getApplicationIcon(packageName);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo info) {
        return mRealPackageManager.getApplicationBanner(info);
    }

    @Override
    public Drawable getApplicationBanner(String packageName) throws NameNotFoundException {
        return mRealPackageManager.getApplicationBanner(packageName);
    }

    @Override
    public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException {
        return mRealPackageManager.getActivityLogo(activityName);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        return mRealPackageManager.getActivityLogo(intent);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        return mRealPackageManager.getApplicationLogo(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
        return mRealPackageManager.getApplicationLogo(packageName);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable icon, UserHandle user) {
        return mRealPackageManager.getUserBadgedIcon(icon, user);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle user,
                                                    Rect badgeLocation, int badgeDensity) {
        return mRealPackageManager.getUserBadgedDrawableForDensity(drawable, user,
                badgeLocation, badgeDensity);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
        return mRealPackageManager.getUserBadgedLabel(label, user);
    }

    @Override
    public CharSequence getText(String packageName, int resid,
                                ApplicationInfo appInfo) {
        return mRealPackageManager.getText(packageName, resid, appInfo);
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resid,
                                    ApplicationInfo appInfo) {
        return mRealPackageManager.getXml(packageName, resid, appInfo);
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        return mRealPackageManager.getApplicationLabel(info);
    }

    @Override
    public Resources getResourcesForActivity(
            ComponentName activityName) throws NameNotFoundException {
        return mRealPackageManager.getResourcesForActivity(activityName);
    }

    @Override
    public Resources getResourcesForApplication(
            ApplicationInfo app) throws NameNotFoundException {
        return mRealPackageManager.getResourcesForApplication(app);
    }

    /**
     * Lookup by name has no fallback, unlike getPackageInfo, so the plugin's package name is
     * resolved only by the real manager.
     */
    @Override
    public Resources getResourcesForApplication(
            String appPackageName) throws NameNotFoundException {
        return mRealPackageManager.getResourcesForApplication(appPackageName);
    }

    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        mRealPackageManager.verifyPendingInstall(id, verificationCode);
    }

    @Override
    public void extendVerificationTimeout(int id,
                                          int verificationCodeAtTimeout, long millisecondsToDelay) {
        mRealPackageManager.extendVerificationTimeout(id, verificationCodeAtTimeout,
                millisecondsToDelay);
    }

    @Override
    public void setInstallerPackageName(String targetPackage,
                                        String installerPackageName) {
        mRealPackageManager.setInstallerPackageName(targetPackage, installerPackageName);
    }

    @Override
    public String getInstallerPackageName(String packageName) {
        return mRealPackageManager.getInstallerPackageName(packageName);
    }

    @Override
    public void addPackageToPreferred(String packageName) {
        mRealPackageManager.addPackageToPreferred(packageName);
    }

    @Override
    public void removePackageFromPreferred(String packageName) {
        mRealPackageManager.removePackageFromPreferred(packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        return mRealPackageManager.getPreferredPackages(flags);
    }

    @Override
    public void addPreferredActivity(IntentFilter filter, int match,
                                     ComponentName[] set, ComponentName activity) {
        mRealPackageManager.addPreferredActivity(filter, match, set, activity);
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        mRealPackageManager.clearPackagePreferredActivities(packageName);
    }

    @Override
    public int getPreferredActivities(List<IntentFilter> outFilters,
                                      List<ComponentName> outActivities, String packageName) {
        return mRealPackageManager.getPreferredActivities(outFilters, outActivities, packageName);
    }

    /**
     * Only logs the request and never calls the real manager, so getComponentEnabledSetting keeps
     * reporting the real state. Example: disabling a component and reading it back gives the real
     * manager's value, not the disabled state.
     */
    @Override
    public void setComponentEnabledSetting(ComponentName componentName,
                                           int newState, int flags) {
        LocalLog.d("setComponentEnabledSetting " + componentName + " , " + newState + ", " + flags);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return mRealPackageManager.getComponentEnabledSetting(componentName);
    }

    /**
     * Works like the component variant: the call is logged and not forwarded, and
     * getApplicationEnabledSetting still reports the real manager's value.
     */
    @Override
    public void setApplicationEnabledSetting(String packageName,
                                             int newState, int flags) {
        LocalLog.d("setApplicationEnabledSetting " + packageName + " , " + newState + ", " + flags);
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        return mRealPackageManager.getApplicationEnabledSetting(packageName);
    }

    @Override
    public boolean isSafeMode() {
        return mRealPackageManager.isSafeMode();
    }

    @Override
    public void setApplicationCategoryHint(String packageName, int categoryHint) {
        mRealPackageManager.setApplicationCategoryHint( packageName, categoryHint);
    }

    @Override
    public PackageInstaller getPackageInstaller() {
        return mRealPackageManager.getPackageInstaller();
    }

    @Override
    public boolean canRequestPackageInstalls() {
        return mRealPackageManager.canRequestPackageInstalls();
    }

    @Override
    public void registerDexModule(String dexModulePath, DexModuleRegisterCallback callback) {
        mRealPackageManager.registerDexModule(dexModulePath, callback);
    }


    // Hidden methods that PackageManager declares abstract; each goes to the real package manager.
    @Override
    public android.content.pm.PackageInfo getPackageInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        // No fallback for the per-user variant; only getPackageInfo(String, int) builds a result
        // for the plugin package.
        return mRealPackageManager.getPackageInfoAsUser(p0, p1, p2);
    }

    @Override
    public android.content.Intent getCarLaunchIntentForPackage(java.lang.String p0) {
        return mRealPackageManager.getCarLaunchIntentForPackage(p0);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.getPackageUidAsUser(p0, p1);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.getPackageUidAsUser(p0, p1, p2);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return mRealPackageManager.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return mRealPackageManager.isWirelessConsentModeEnabled();
    }

    @Override
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.getApplicationInfoAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int p0, int p1) {
        return mRealPackageManager.getInstalledPackagesAsUser(p0, p1);
    }

    /**
     * Runtime permission grants and revokes are forwarded, unlike removePermission and the
     * enabled-state setters, so these writes reach the real manager.
     */
    @Override
    public void grantRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        mRealPackageManager.grantRuntimePermission(p0, p1, p2);
    }

    @Override
    public void revokeRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        mRealPackageManager.revokeRuntimePermission(p0, p1, p2);
    }

    @Override
    public int getPermissionFlags(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        return mRealPackageManager.getPermissionFlags(p0, p1, p2);
    }

    @Override
    public void updatePermissionFlags(java.lang.String p0, java.lang.String p1, int p2, int p3, android.os.UserHandle p4) {
        mRealPackageManager.updatePermissionFlags(p0, p1, p2, p3, p4);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(java.lang.String p0) {
        return mRealPackageManager.shouldShowRequestPermissionRationale(p0);
    }

    @Override
    public java.lang.String[] getNamesForUids(int[] p0) {
        return mRealPackageManager.getNamesForUids(p0);
    }

    @Override
    public int getUidForSharedUser(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.getUidForSharedUser(p0);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int p0, int p1) {
        return mRealPackageManager.getInstalledApplicationsAsUser(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return mRealPackageManager.getInstantApps();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(java.lang.String p0) {
        return mRealPackageManager.getInstantAppIcon(p0);
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return mRealPackageManager.getInstantAppCookieMaxSize();
    }

    /**
     * This hidden setter does reach the real manager, unlike updateInstantAppCookie, so it is the
     * only cookie write this wrapper passes on.
     */
    @Override
    public boolean setInstantAppCookie(byte[] p0) {
        return mRealPackageManager.setInstantAppCookie(p0);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int p0, int p1) {
        return mRealPackageManager.getSharedLibrariesAsUser(p0, p1);
    }

    @Override
    public java.lang.String getServicesSystemSharedLibraryPackageName() {
        return mRealPackageManager.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public java.lang.String getSharedSystemSharedLibraryPackageName() {
        return mRealPackageManager.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent p0, int p1, int p2) {
        return mRealPackageManager.resolveActivityAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent p0, int p1, int p2) {
        return mRealPackageManager.queryIntentActivitiesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent p0, int p1, int p2) {
        return mRealPackageManager.queryBroadcastReceiversAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent p0, int p1, int p2) {
        return mRealPackageManager.resolveServiceAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent p0, int p1, int p2) {
        return mRealPackageManager.queryIntentServicesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent p0, int p1, int p2) {
        return mRealPackageManager.queryIntentContentProvidersAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(java.lang.String p0, int p1, int p2) {
        return mRealPackageManager.resolveContentProviderAsUser(p0, p1, p2);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensity(android.os.UserHandle p0, int p1) {
        return mRealPackageManager.getUserBadgeForDensity(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle p0, int p1) {
        return mRealPackageManager.getUserBadgeForDensityNoBackground(p0, p1);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.getResourcesForApplicationAsUser(p0, p1);
    }

    @Override
    public int installExistingPackage(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.installExistingPackage(p0);
    }

    @Override
    public int installExistingPackage(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.installExistingPackage(p0, p1);
    }

    @Override
    public int installExistingPackageAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return mRealPackageManager.installExistingPackageAsUser(p0, p1);
    }

    @Override
    public void verifyIntentFilter(int p0, int p1, java.util.List<java.lang.String> p2) {
        mRealPackageManager.verifyIntentFilter(p0, p1, p2);
    }

    @Override
    public int getIntentVerificationStatusAsUser(java.lang.String p0, int p1) {
        return mRealPackageManager.getIntentVerificationStatusAsUser(p0, p1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(java.lang.String p0, int p1, int p2) {
        return mRealPackageManager.updateIntentVerificationStatusAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(java.lang.String p0) {
        return mRealPackageManager.getIntentFilterVerifications(p0);
    }

    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(java.lang.String p0) {
        return mRealPackageManager.getAllIntentFilters(p0);
    }

    @Override
    public java.lang.String getDefaultBrowserPackageNameAsUser(int p0) {
        return mRealPackageManager.getDefaultBrowserPackageNameAsUser(p0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(java.lang.String p0, int p1) {
        return mRealPackageManager.setDefaultBrowserPackageNameAsUser(p0, p1);
    }

    @Override
    public void setUpdateAvailable(java.lang.String p0, boolean p1) {
        mRealPackageManager.setUpdateAvailable(p0, p1);
    }

    /**
     * Package deletion, data clearing and cache removal are forwarded with their observers
     * unchanged; the wrapper neither blocks nor rewrites them.
     */
    @Override
    public void deletePackage(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2) {
        mRealPackageManager.deletePackage(p0, p1, p2);
    }

    @Override
    public void deletePackageAsUser(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2, int p3) {
        mRealPackageManager.deletePackageAsUser(p0, p1, p2, p3);
    }

    @Override
    public void clearApplicationUserData(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        mRealPackageManager.clearApplicationUserData(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFiles(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        mRealPackageManager.deleteApplicationCacheFiles(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(java.lang.String p0, int p1, android.content.pm.IPackageDataObserver p2) {
        mRealPackageManager.deleteApplicationCacheFilesAsUser(p0, p1, p2);
    }

    @Override
    public void freeStorageAndNotify(java.lang.String p0, long p1, android.content.pm.IPackageDataObserver p2) {
        mRealPackageManager.freeStorageAndNotify(p0, p1, p2);
    }

    @Override
    public void freeStorage(java.lang.String p0, long p1, android.content.IntentSender p2) {
        mRealPackageManager.freeStorage(p0, p1, p2);
    }

    @Override
    public void getPackageSizeInfoAsUser(java.lang.String p0, int p1, android.content.pm.IPackageStatsObserver p2) {
        mRealPackageManager.getPackageSizeInfoAsUser(p0, p1, p2);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter p0, int p1, android.content.ComponentName[] p2, android.content.ComponentName p3) {
        mRealPackageManager.replacePreferredActivity(p0, p1, p2, p3);
    }

    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> p0) {
        return mRealPackageManager.getHomeActivities(p0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int p0) {
        mRealPackageManager.flushPackageRestrictionsAsUser(p0);
    }

    /**
     * Hidden-state writes are forwarded even though the public enabled-state setters are only
     * logged.
     */
    @Override
    public boolean setApplicationHiddenSettingAsUser(java.lang.String p0, boolean p1, android.os.UserHandle p2) {
        return mRealPackageManager.setApplicationHiddenSettingAsUser(p0, p1, p2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(java.lang.String p0, android.os.UserHandle p1) {
        return mRealPackageManager.getApplicationHiddenSettingAsUser(p0, p1);
    }

    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        mRealPackageManager.addOnPermissionsChangeListener(p0);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        mRealPackageManager.removeOnPermissionsChangeListener(p0);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(java.lang.String p0, java.lang.String p1) {
        return mRealPackageManager.getKeySetByAlias(p0, p1);
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(java.lang.String p0) {
        return mRealPackageManager.getSigningKeySet(p0);
    }

    /**
     * Key-set checks use the real manager's records; the signature in a faked PackageInfo is not
     * consulted.
     */
    @Override
    public boolean isSignedBy(java.lang.String p0, android.content.pm.KeySet p1) {
        return mRealPackageManager.isSignedBy(p0, p1);
    }

    @Override
    public boolean isSignedByExactly(java.lang.String p0, android.content.pm.KeySet p1) {
        return mRealPackageManager.isSignedByExactly(p0, p1);
    }

    @Override
    public boolean isPackageSuspendedForUser(java.lang.String p0, int p1) {
        return mRealPackageManager.isPackageSuspendedForUser(p0, p1);
    }

    @Override
    public int getMoveStatus(int p0) {
        return mRealPackageManager.getMoveStatus(p0);
    }

    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback p0, android.os.Handler p1) {
        mRealPackageManager.registerMoveCallback(p0, p1);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback p0) {
        mRealPackageManager.unregisterMoveCallback(p0);
    }

    @Override
    public int movePackage(java.lang.String p0, android.os.storage.VolumeInfo p1) {
        return mRealPackageManager.movePackage(p0, p1);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo p0) {
        return mRealPackageManager.getPackageCurrentVolume(p0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo p0) {
        return mRealPackageManager.getPackageCandidateVolumes(p0);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo p0) {
        return mRealPackageManager.movePrimaryStorage(p0);
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return mRealPackageManager.getPrimaryStorageCurrentVolume();
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return mRealPackageManager.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return mRealPackageManager.getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return mRealPackageManager.isUpgrade();
    }

    @Override
    public void addCrossProfileIntentFilter(android.content.IntentFilter p0, int p1, int p2, int p3) {
        mRealPackageManager.addCrossProfileIntentFilter(p0, p1, p2, p3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int p0) {
        mRealPackageManager.clearCrossProfileIntentFilters(p0);
    }

    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return mRealPackageManager.loadItemIcon(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return mRealPackageManager.loadUnbadgedItemIcon(p0, p1);
    }

    /**
     * Only the real manager decides whether the plugin package is available; the getPackageInfo
     * fallback does not apply here.
     */
    @Override
    public boolean isPackageAvailable(java.lang.String p0) {
        return mRealPackageManager.isPackageAvailable(p0);
    }

    @Override
    public int getInstallReason(java.lang.String p0, android.os.UserHandle p1) {
        return mRealPackageManager.getInstallReason(p0, p1);
    }

    @Override
    public android.content.ComponentName getInstantAppResolverSettingsComponent() {
        return mRealPackageManager.getInstantAppResolverSettingsComponent();
    }

    @Override
    public android.content.ComponentName getInstantAppInstallerComponent() {
        return mRealPackageManager.getInstantAppInstallerComponent();
    }

    @Override
    public java.lang.String getInstantAppAndroidId(java.lang.String p0, android.os.UserHandle p1) {
        return mRealPackageManager.getInstantAppAndroidId(p0, p1);
    }
}
