/*
 * Gives a plugin a PackageManager that answers by forwarding calls to the host's real package
 * manager, with a few exceptions. When the real manager throws, getPackageInfo(String, int) falls
 * back to a PackageInfo built from the plugin's SdkPluginInfo and its PluginContext's
 * ApplicationInfo, for the plugin's own package name or names with a fixed colon-ended prefix.
 * setComponentEnabledSetting and setApplicationEnabledSetting only log, and removePermission,
 * clearInstantAppCookie and updateInstantAppCookie do nothing. Every other override passes its
 * arguments through and returns the real result. The three constructor arguments are kept for the
 * object's lifetime and never replaced.
 */
package com.vivo.iot.sdk.holders.app.component.query;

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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.log.Logger2;

import java.util.List;

public class PackageManagerWrapper extends PackageManager {

    /**
     * Target of every forwarded call. The wrapper adds no caching, so each call reaches it
     * directly.
     */
    private PackageManager basePackageManager;
    /**
     * Read only by the getPackageInfo fallback, which takes its ApplicationInfo.
     */
    private PluginContext context;
    /**
     * Source of the fallback's package name, version code, version name and signature. When it is
     * null the fallback is off, and getPackageInfo errors pass through unchanged.
     */
    private SdkPluginInfo pluginInfo;

    /**
     * No argument is checked here; a null base shows up on the first forwarded call.
     */
    public PackageManagerWrapper(PackageManager base, PluginContext context, SdkPluginInfo pluginInfo) {
        basePackageManager = base;
        this.context = context;
        this.pluginInfo = pluginInfo;
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
        try {
            return basePackageManager.getPackageInfo(packageName, flags);
        }catch (Throwable throwable) {
            // 插件自身的包名无法从系统查询时，用插件信息构造PackageInfo
            if(pluginInfo != null && packageName != null && (TextUtils.equals(packageName,pluginInfo.getPkgName()) || packageName.startsWith("com.vivo.vhome:"))){
                // The synthetic reply fills only applicationInfo, version code and name, the
                // requested package name and one signature. Other fields keep PackageInfo
                // defaults, and signatures has exactly one entry whatever the flags asked for.
                PackageInfo packageInfo = new PackageInfo();
                packageInfo.applicationInfo = context.getApplicationInfo();
                packageInfo.versionCode = pluginInfo.getVersionCode();
                packageInfo.versionName = pluginInfo.getVersionName();
                packageInfo.packageName = packageName;
                packageInfo.signatures = new Signature[1];
                packageInfo.signatures[0] = new Signature(pluginInfo.getSignature());
                return packageInfo;
            }
            // Java's precise rethrow lets this compile against the throws clause: the try body can
            // only throw NameNotFoundException or unchecked types, and that original error is what
            // propagates for every non-matching name.
            throw throwable;
        }

    }

    @Override
    public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) throws NameNotFoundException {
        // This overload has no plugin fallback: a VersionedPackage naming the plugin gets only the
        // system's answer or its NameNotFoundException.
        return basePackageManager.getPackageInfo(versionedPackage, flags);
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        return basePackageManager.currentToCanonicalPackageNames(names);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        return basePackageManager.canonicalToCurrentPackageNames(names);
    }

    @Override
    @Nullable
    public Intent getLaunchIntentForPackage(@NonNull String packageName) {
        // Resolved by the system alone; no plugin data is consulted here.
        return basePackageManager.getLaunchIntentForPackage(packageName);
    }

    @Override
    @Nullable
    public Intent getLeanbackLaunchIntentForPackage(@NonNull String packageName) {
        return basePackageManager.getLeanbackLaunchIntentForPackage(packageName);
    }

    @Override
    public int[] getPackageGids(@NonNull String packageName)
            throws NameNotFoundException {
        // Gids and uids come from the system, and the plugin package gets no synthetic value the
        // way getPackageInfo gives one.
        return basePackageManager.getPackageGids(packageName);
    }

    @Override
    public int[] getPackageGids(String packageName, int flags)
            throws NameNotFoundException {
        return basePackageManager.getPackageGids(packageName,flags);
    }

    @Override
    public int getPackageUid(String packageName, int flags)
            throws NameNotFoundException {
        return basePackageManager.getPackageUid(packageName,flags);
    }

    @Override
    public PermissionInfo getPermissionInfo(String name, int flags)
            throws NameNotFoundException {
        return basePackageManager.getPermissionInfo(name,flags);
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String group, int flags)
            throws NameNotFoundException {
        return basePackageManager.queryPermissionsByGroup(group,flags);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name,
                                                      int flags) throws NameNotFoundException {
        return basePackageManager.getPermissionGroupInfo(name,flags);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
        return basePackageManager.getAllPermissionGroups(flags);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName,
                                              int flags) throws NameNotFoundException {
        // Unlike getPackageInfo, a failure for the plugin's package name is not replaced with the
        // PluginContext's ApplicationInfo, so the NameNotFoundException reaches the caller.
        return basePackageManager.getApplicationInfo(packageName,flags);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags)
            throws NameNotFoundException {
        // Activity, receiver, service and provider lookups all go to the system with no plugin
        // mapping, so a class is found only if the system knows it.
        return basePackageManager.getActivityInfo(component,flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags)
            throws NameNotFoundException {
        return basePackageManager.getReceiverInfo(component,flags);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags)
            throws NameNotFoundException {
        return basePackageManager.getServiceInfo(component,flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags)
            throws NameNotFoundException {
        return basePackageManager.getProviderInfo(component,flags);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        // The list is the system's; the synthetic PackageInfo from getPackageInfo is not added.
        return basePackageManager.getInstalledPackages(flags);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
        return basePackageManager.getPackagesHoldingPermissions(permissions,flags);
    }

    @Override
    public int checkPermission(String permName, String packageName) {
        // Permission checks reflect the grants the system records for the named package.
        return basePackageManager.checkPermission(permName,packageName);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(@NonNull String permission, @NonNull String packageName) {
        return basePackageManager.isPermissionRevokedByPolicy(permission,packageName);
    }

    @Override
    public boolean addPermission(PermissionInfo info) {
        // addPermission and addPermissionAsync reach the system, while removePermission below is a
        // no-op, so a permission added through this wrapper is not removed by a remove call here.
        return basePackageManager.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return basePackageManager.addPermissionAsync(info);
    }

    /**
     * Does nothing: the name is dropped and no error is raised, whatever its value.
     */
    @Override
    public void removePermission(String name) {

    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        // Compares signatures as the system records them; the single signature reported by the
        // getPackageInfo fallback is not consulted.
        return basePackageManager.checkSignatures(pkg1,pkg2);
    }

    @Override
    public int checkSignatures(int uid1, int uid2) {
        return basePackageManager.checkSignatures(uid1,uid2);
    }

    @Override
    @Nullable
    public String[] getPackagesForUid(int uid) {
        return basePackageManager.getPackagesForUid(uid);
    }

    @Override
    @Nullable
    public String getNameForUid(int uid) {
        return basePackageManager.getNameForUid(uid);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        return basePackageManager.getInstalledApplications(flags);
    }

    @Override
    public boolean isInstantApp() {
        return basePackageManager.isInstantApp();
    }

    @Override
    public boolean isInstantApp(String packageName) {
        return basePackageManager.isInstantApp(packageName);
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return basePackageManager.getInstantAppCookieMaxBytes();
    }

    /**
     * Reads the real cookie, while clearInstantAppCookie and updateInstantAppCookie below discard
     * their calls, so a value passed to update is not what this returns afterwards.
     */
    @Override
    public @NonNull byte[] getInstantAppCookie() {
        return basePackageManager.getInstantAppCookie();
    }

    /**
     * Does nothing; the stored cookie is left as it was.
     */
    @Override
    public void clearInstantAppCookie() {

    }

    /**
     * Does nothing; the cookie passed in, null or not, is dropped.
     */
    @Override
    public void updateInstantAppCookie(@Nullable byte[] cookie) {

    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return basePackageManager.getSystemSharedLibraryNames();
    }

    @Override
    public @NonNull List<SharedLibraryInfo> getSharedLibraries(int flags) {
        return basePackageManager.getSharedLibraries(flags);
    }

    @Override
    public @Nullable ChangedPackages getChangedPackages(int sequenceNumber) {
        return basePackageManager.getChangedPackages(sequenceNumber);
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return basePackageManager.getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(String name) {
        return basePackageManager.hasSystemFeature(name);
    }

    @Override
    public boolean hasSystemFeature(String name, int version) {
        return basePackageManager.hasSystemFeature(name,version);
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        // Intent resolution uses the system alone; no stub or plugin mapping like the one
        // ComponentQuery builds is applied here.
        return basePackageManager.resolveActivity(intent,flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        return basePackageManager.queryIntentActivities(intent,flags);
    }

    @Override
    public java.util.List<ResolveInfo> queryIntentActivityOptions(
            @Nullable ComponentName caller, @Nullable Intent[] specifics,
            Intent intent, int flags) {
        return basePackageManager.queryIntentActivityOptions(caller,specifics,intent,flags);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        return basePackageManager.queryBroadcastReceivers(intent,flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        // Service resolution likewise uses only the system's data.
        return basePackageManager.resolveService(intent,flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        return basePackageManager.queryIntentServices(intent,flags);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) {
        return basePackageManager.queryIntentContentProviders(intent,flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        return basePackageManager.resolveContentProvider(name,flags);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        return basePackageManager.queryContentProviders(processName,uid,flags);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className,
                                                      int flags) throws NameNotFoundException {
        return basePackageManager.getInstrumentationInfo(className,flags);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
        return basePackageManager.queryInstrumentation(targetPackage,flags);
    }

    /**
     * Drawables, text, XML and resources are loaded by the system for the given package or info;
     * nothing is redirected to plugin resources.
     */
    @Override
    public @Nullable Drawable getDrawable(String packageName, int resid, ApplicationInfo appInfo) {
        return basePackageManager.getDrawable(packageName,resid,appInfo);
    }

    @Override
    public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException {
        return basePackageManager.getActivityIcon(activityName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return basePackageManager.getActivityIcon(intent);
    }

    @Override
    public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException {
        return basePackageManager.getActivityBanner(activityName);
    }

    @Override
    public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
        return basePackageManager.getActivityBanner(intent);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return basePackageManager.getDefaultActivityIcon();
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        return basePackageManager.getApplicationIcon(info);
    }

    @Override
    public Drawable getApplicationIcon(String packageName) throws NameNotFoundException {
        return basePackageManager.getApplicationIcon(packageName);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo info) {
        return basePackageManager.getApplicationBanner(info);
    }

    @Override
    public Drawable getApplicationBanner(String packageName) throws NameNotFoundException {
        return basePackageManager.getApplicationBanner(packageName);
    }

    @Override
    public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException {
        return basePackageManager.getActivityLogo(activityName);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        return basePackageManager.getActivityLogo(intent);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        return basePackageManager.getApplicationLogo(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
        return basePackageManager.getApplicationLogo(packageName);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable icon, UserHandle user) {
        return basePackageManager.getUserBadgedIcon(icon, user);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable,
                                                    UserHandle user, Rect badgeLocation, int badgeDensity) {
        return basePackageManager.getUserBadgedDrawableForDensity(drawable,user,badgeLocation,badgeDensity);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
        return basePackageManager.getUserBadgedLabel(label,user);
    }

    @Override
    public CharSequence getText(String packageName, int resid,
                                ApplicationInfo appInfo) {
        return basePackageManager.getText(packageName,resid,appInfo);
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resid,
                                    ApplicationInfo appInfo) {
        return basePackageManager.getXml(packageName,resid,appInfo);
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        return basePackageManager.getApplicationLabel(info);
    }

    @Override
    public Resources getResourcesForActivity(ComponentName activityName) throws NameNotFoundException {
        return basePackageManager.getResourcesForActivity(activityName);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app) throws NameNotFoundException {
        return basePackageManager.getResourcesForApplication(app);
    }

    @Override
    public Resources getResourcesForApplication(String appPackageName)
            throws NameNotFoundException {
        return basePackageManager.getResourcesForApplication(appPackageName);
    }

    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        // Verification and installer calls are forwarded as given. As in every method here except
        // getPackageInfo, no exception thrown by the system is caught.
        basePackageManager.verifyPendingInstall(id,verificationCode);
    }

    @Override
    public void extendVerificationTimeout(int id, int verificationCodeAtTimeout,
                                          long millisecondsToDelay) {
        basePackageManager.extendVerificationTimeout(id,verificationCodeAtTimeout,millisecondsToDelay);
    }

    @Override
    public void setInstallerPackageName(String targetPackage,
                                        String installerPackageName) {
        basePackageManager.setInstallerPackageName(targetPackage,installerPackageName);
    }

    @Override
    public String getInstallerPackageName(String packageName) {
        return basePackageManager.getInstallerPackageName(packageName);
    }

    @Override
    public void addPackageToPreferred(String packageName) {
        basePackageManager.addPackageToPreferred(packageName);
    }

    @Override
    public void removePackageFromPreferred(String packageName) {
        basePackageManager.removePackageFromPreferred(packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        return basePackageManager.getPreferredPackages(flags);
    }

    @Override
    public void addPreferredActivity(IntentFilter filter, int match,
                                     ComponentName[] set, ComponentName activity) {
        basePackageManager.addPreferredActivity(filter,match,set,activity);
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        basePackageManager.clearPackagePreferredActivities(packageName);
    }

    @Override
    public int getPreferredActivities(
            @NonNull List<IntentFilter> outFilters,
            @NonNull List<ComponentName> outActivities, String packageName) {
        // Fills the caller's two out lists in place through the real manager and returns its
        // count.
        return basePackageManager.getPreferredActivities(outFilters,outActivities,packageName);
    }

    /**
     * A later getComponentEnabledSetting still returns the system's value, since nothing is stored
     * here.
     */
    @Override
    public void setComponentEnabledSetting(ComponentName componentName,
                                           int newState, int flags) {
        // 只记录，不修改真实的组件状态
        Logger2.log("setComponentEnabledSetting " + componentName
                + " , " + newState + ", " + flags);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return basePackageManager.getComponentEnabledSetting(componentName);
    }

    /**
     * Like setComponentEnabledSetting, this only logs, so getApplicationEnabledSetting below keeps
     * returning the real state.
     */
    @Override
    public void setApplicationEnabledSetting(String packageName,
                                             int newState, int flags) {
        Logger2.log("setApplicationEnabledSetting " + packageName
                + " , " + newState + ", " + flags);
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        return basePackageManager.getApplicationEnabledSetting(packageName);
    }

    @Override
    public boolean isSafeMode() {
        return basePackageManager.isSafeMode();
    }

    @Override
    public void setApplicationCategoryHint(@NonNull String packageName, int categoryHint) {
        // Unlike the enabled-setting setters, this write is forwarded.
        basePackageManager.setApplicationCategoryHint(packageName,categoryHint);
    }


    @Override
    public @NonNull PackageInstaller getPackageInstaller() {
        return basePackageManager.getPackageInstaller();
    }

    @Override
    public boolean canRequestPackageInstalls() {
        return basePackageManager.canRequestPackageInstalls();
    }

    @Override
    public void registerDexModule(String dexModulePath, DexModuleRegisterCallback callback) {
        // The callback is passed through unwrapped; the wrapper keeps no reference to it.
        basePackageManager.registerDexModule(dexModulePath, callback);
    }


    // Hidden methods that PackageManager declares abstract; each goes to the real package manager.
    @Override
    public android.content.pm.PackageInfo getPackageInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        // The per-user variant has no plugin fallback and reports only what the system has.
        return basePackageManager.getPackageInfoAsUser(p0, p1, p2);
    }

    @Override
    public android.content.Intent getCarLaunchIntentForPackage(java.lang.String p0) {
        return basePackageManager.getCarLaunchIntentForPackage(p0);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return basePackageManager.getPackageUidAsUser(p0, p1);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        return basePackageManager.getPackageUidAsUser(p0, p1, p2);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return basePackageManager.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return basePackageManager.isWirelessConsentModeEnabled();
    }

    @Override
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(java.lang.String p0, int p1, int p2) throws android.content.pm.PackageManager.NameNotFoundException {
        // getApplicationInfoAsUser likewise gives no synthetic reply for the plugin package.
        return basePackageManager.getApplicationInfoAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int p0, int p1) {
        return basePackageManager.getInstalledPackagesAsUser(p0, p1);
    }

    @Override
    public void grantRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        // Permission grants, revokes and flag updates are real system changes, unlike the
        // enabled-setting setters, which only log.
        basePackageManager.grantRuntimePermission(p0, p1, p2);
    }

    @Override
    public void revokeRuntimePermission(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        basePackageManager.revokeRuntimePermission(p0, p1, p2);
    }

    @Override
    public int getPermissionFlags(java.lang.String p0, java.lang.String p1, android.os.UserHandle p2) {
        return basePackageManager.getPermissionFlags(p0, p1, p2);
    }

    @Override
    public void updatePermissionFlags(java.lang.String p0, java.lang.String p1, int p2, int p3, android.os.UserHandle p4) {
        basePackageManager.updatePermissionFlags(p0, p1, p2, p3, p4);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(java.lang.String p0) {
        return basePackageManager.shouldShowRequestPermissionRationale(p0);
    }

    @Override
    public java.lang.String[] getNamesForUids(int[] p0) {
        return basePackageManager.getNamesForUids(p0);
    }

    @Override
    public int getUidForSharedUser(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return basePackageManager.getUidForSharedUser(p0);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int p0, int p1) {
        return basePackageManager.getInstalledApplicationsAsUser(p0, p1);
    }

    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return basePackageManager.getInstantApps();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(java.lang.String p0) {
        return basePackageManager.getInstantAppIcon(p0);
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return basePackageManager.getInstantAppCookieMaxSize();
    }

    @Override
    public boolean setInstantAppCookie(byte[] p0) {
        // This hidden setter forwards, while clearInstantAppCookie and updateInstantAppCookie do
        // nothing, so cookie writes reach the system only through this method.
        return basePackageManager.setInstantAppCookie(p0);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int p0, int p1) {
        return basePackageManager.getSharedLibrariesAsUser(p0, p1);
    }

    @Override
    public java.lang.String getServicesSystemSharedLibraryPackageName() {
        return basePackageManager.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public java.lang.String getSharedSystemSharedLibraryPackageName() {
        return basePackageManager.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent p0, int p1, int p2) {
        // The AsUser resolve and query variants, like their public forms, consult only the system.
        return basePackageManager.resolveActivityAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent p0, int p1, int p2) {
        return basePackageManager.queryIntentActivitiesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent p0, int p1, int p2) {
        return basePackageManager.queryBroadcastReceiversAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent p0, int p1, int p2) {
        return basePackageManager.resolveServiceAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent p0, int p1, int p2) {
        return basePackageManager.queryIntentServicesAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent p0, int p1, int p2) {
        return basePackageManager.queryIntentContentProvidersAsUser(p0, p1, p2);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(java.lang.String p0, int p1, int p2) {
        return basePackageManager.resolveContentProviderAsUser(p0, p1, p2);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensity(android.os.UserHandle p0, int p1) {
        return basePackageManager.getUserBadgeForDensity(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle p0, int p1) {
        return basePackageManager.getUserBadgeForDensityNoBackground(p0, p1);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return basePackageManager.getResourcesForApplicationAsUser(p0, p1);
    }

    /**
     * Install, delete, clear-data and storage calls act on the real system; the wrapper neither
     * blocks nor records them.
     */
    @Override
    public int installExistingPackage(java.lang.String p0) throws android.content.pm.PackageManager.NameNotFoundException {
        return basePackageManager.installExistingPackage(p0);
    }

    @Override
    public int installExistingPackage(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return basePackageManager.installExistingPackage(p0, p1);
    }

    @Override
    public int installExistingPackageAsUser(java.lang.String p0, int p1) throws android.content.pm.PackageManager.NameNotFoundException {
        return basePackageManager.installExistingPackageAsUser(p0, p1);
    }

    @Override
    public void verifyIntentFilter(int p0, int p1, java.util.List<java.lang.String> p2) {
        basePackageManager.verifyIntentFilter(p0, p1, p2);
    }

    @Override
    public int getIntentVerificationStatusAsUser(java.lang.String p0, int p1) {
        return basePackageManager.getIntentVerificationStatusAsUser(p0, p1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(java.lang.String p0, int p1, int p2) {
        return basePackageManager.updateIntentVerificationStatusAsUser(p0, p1, p2);
    }

    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(java.lang.String p0) {
        return basePackageManager.getIntentFilterVerifications(p0);
    }

    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(java.lang.String p0) {
        return basePackageManager.getAllIntentFilters(p0);
    }

    @Override
    public java.lang.String getDefaultBrowserPackageNameAsUser(int p0) {
        return basePackageManager.getDefaultBrowserPackageNameAsUser(p0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(java.lang.String p0, int p1) {
        return basePackageManager.setDefaultBrowserPackageNameAsUser(p0, p1);
    }

    @Override
    public void setUpdateAvailable(java.lang.String p0, boolean p1) {
        basePackageManager.setUpdateAvailable(p0, p1);
    }

    @Override
    public void deletePackage(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2) {
        basePackageManager.deletePackage(p0, p1, p2);
    }

    @Override
    public void deletePackageAsUser(java.lang.String p0, android.content.pm.IPackageDeleteObserver p1, int p2, int p3) {
        basePackageManager.deletePackageAsUser(p0, p1, p2, p3);
    }

    @Override
    public void clearApplicationUserData(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        basePackageManager.clearApplicationUserData(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFiles(java.lang.String p0, android.content.pm.IPackageDataObserver p1) {
        basePackageManager.deleteApplicationCacheFiles(p0, p1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(java.lang.String p0, int p1, android.content.pm.IPackageDataObserver p2) {
        basePackageManager.deleteApplicationCacheFilesAsUser(p0, p1, p2);
    }

    @Override
    public void freeStorageAndNotify(java.lang.String p0, long p1, android.content.pm.IPackageDataObserver p2) {
        basePackageManager.freeStorageAndNotify(p0, p1, p2);
    }

    @Override
    public void freeStorage(java.lang.String p0, long p1, android.content.IntentSender p2) {
        basePackageManager.freeStorage(p0, p1, p2);
    }

    @Override
    public void getPackageSizeInfoAsUser(java.lang.String p0, int p1, android.content.pm.IPackageStatsObserver p2) {
        basePackageManager.getPackageSizeInfoAsUser(p0, p1, p2);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter p0, int p1, android.content.ComponentName[] p2, android.content.ComponentName p3) {
        basePackageManager.replacePreferredActivity(p0, p1, p2, p3);
    }

    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> p0) {
        return basePackageManager.getHomeActivities(p0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int p0) {
        basePackageManager.flushPackageRestrictionsAsUser(p0);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(java.lang.String p0, boolean p1, android.os.UserHandle p2) {
        return basePackageManager.setApplicationHiddenSettingAsUser(p0, p1, p2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(java.lang.String p0, android.os.UserHandle p1) {
        return basePackageManager.getApplicationHiddenSettingAsUser(p0, p1);
    }

    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        // Permission-change listeners and move callbacks are passed through unwrapped, and the
        // wrapper keeps no list of them.
        basePackageManager.addOnPermissionsChangeListener(p0);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener p0) {
        basePackageManager.removeOnPermissionsChangeListener(p0);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(java.lang.String p0, java.lang.String p1) {
        // Key-set lookups and signature checks use the system's records; the fallback signature is
        // not involved.
        return basePackageManager.getKeySetByAlias(p0, p1);
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(java.lang.String p0) {
        return basePackageManager.getSigningKeySet(p0);
    }

    @Override
    public boolean isSignedBy(java.lang.String p0, android.content.pm.KeySet p1) {
        return basePackageManager.isSignedBy(p0, p1);
    }

    @Override
    public boolean isSignedByExactly(java.lang.String p0, android.content.pm.KeySet p1) {
        return basePackageManager.isSignedByExactly(p0, p1);
    }

    @Override
    public boolean isPackageSuspendedForUser(java.lang.String p0, int p1) {
        return basePackageManager.isPackageSuspendedForUser(p0, p1);
    }

    @Override
    public int getMoveStatus(int p0) {
        return basePackageManager.getMoveStatus(p0);
    }

    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback p0, android.os.Handler p1) {
        basePackageManager.registerMoveCallback(p0, p1);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback p0) {
        basePackageManager.unregisterMoveCallback(p0);
    }

    @Override
    public int movePackage(java.lang.String p0, android.os.storage.VolumeInfo p1) {
        // Storage moves act on the real package and volume as given.
        return basePackageManager.movePackage(p0, p1);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo p0) {
        return basePackageManager.getPackageCurrentVolume(p0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo p0) {
        return basePackageManager.getPackageCandidateVolumes(p0);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo p0) {
        return basePackageManager.movePrimaryStorage(p0);
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return basePackageManager.getPrimaryStorageCurrentVolume();
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return basePackageManager.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return basePackageManager.getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return basePackageManager.isUpgrade();
    }

    @Override
    public void addCrossProfileIntentFilter(android.content.IntentFilter p0, int p1, int p2, int p3) {
        basePackageManager.addCrossProfileIntentFilter(p0, p1, p2, p3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int p0) {
        basePackageManager.clearCrossProfileIntentFilters(p0);
    }

    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return basePackageManager.loadItemIcon(p0, p1);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo p0, android.content.pm.ApplicationInfo p1) {
        return basePackageManager.loadUnbadgedItemIcon(p0, p1);
    }

    @Override
    public boolean isPackageAvailable(java.lang.String p0) {
        return basePackageManager.isPackageAvailable(p0);
    }

    @Override
    public int getInstallReason(java.lang.String p0, android.os.UserHandle p1) {
        return basePackageManager.getInstallReason(p0, p1);
    }

    @Override
    public android.content.ComponentName getInstantAppResolverSettingsComponent() {
        return basePackageManager.getInstantAppResolverSettingsComponent();
    }

    @Override
    public android.content.ComponentName getInstantAppInstallerComponent() {
        return basePackageManager.getInstantAppInstallerComponent();
    }

    @Override
    public java.lang.String getInstantAppAndroidId(java.lang.String p0, android.os.UserHandle p1) {
        return basePackageManager.getInstantAppAndroidId(p0, p1);
    }
}
