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

/**
 * PackageManager handed to a plugin. Every call goes unchanged to the host's base manager, with
 * two kinds of exception. getPackageInfo(String, int) can stand in for the plugin's own package.
 * Writes to component and application enabled state, permission removal and instant-app cookie
 * changes are dropped.
 */
public class PackageManagerWrapper extends PackageManager {

    private PackageManager basePackageManager;
    private PluginContext context;
    private SdkPluginInfo pluginInfo;

    /**
     * context and pluginInfo are read only by the getPackageInfo fallback. A null pluginInfo turns
     * that fallback off.
     */
    public PackageManagerWrapper(PackageManager base, PluginContext context, SdkPluginInfo pluginInfo) {
        basePackageManager = base;
        this.context = context;
        this.pluginInfo = pluginInfo;
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
        // Throwable is caught, so a runtime exception from the base manager also reaches the
        // fallback, not only NameNotFoundException.
        try {
            return basePackageManager.getPackageInfo(packageName, flags);
        }catch (Throwable throwable) {
            // 插件自身的包名无法从系统查询时，用插件信息构造PackageInfo
            if(pluginInfo != null && packageName != null && (TextUtils.equals(packageName,pluginInfo.getPkgName()) || packageName.startsWith("com.vivo.vhome:"))){
                // The built record ignores flags. Only applicationInfo, the version fields, the
                // package name and one signature are filled; activities, services, permissions and
                // the other arrays stay null.
                PackageInfo packageInfo = new PackageInfo();
                packageInfo.applicationInfo = context.getApplicationInfo();
                packageInfo.versionCode = pluginInfo.getVersionCode();
                packageInfo.versionName = pluginInfo.getVersionName();
                // The requested name is echoed back, so a name matched by the prefix keeps its
                // full form.
                packageInfo.packageName = packageName;
                packageInfo.signatures = new Signature[1];
                // The stored signature must be in Signature's hex text form. A null or non-hex
                // value throws here, and that exception reaches the caller in place of the
                // original one.
                packageInfo.signatures[0] = new Signature(pluginInfo.getSignature());
                return packageInfo;
            }
            // Any other name gets the base manager's exception back unchanged. This compiles under
            // Java's precise rethrow because the try can only throw NameNotFoundException or
            // unchecked types.
            throw throwable;
        }

    }

    /**
     * There is no plugin fallback in this overload. Looking up the plugin's package through a
     * VersionedPackage fails the same way it does on the host.
     */
    @Override
    public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) throws NameNotFoundException {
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
        return basePackageManager.getLaunchIntentForPackage(packageName);
    }

    @Override
    @Nullable
    public Intent getLeanbackLaunchIntentForPackage(@NonNull String packageName) {
        return basePackageManager.getLeanbackLaunchIntentForPackage(packageName);
    }

    /**
     * No lookup by name or component from here on substitutes plugin data. A package the host
     * system does not know yields the base manager's NameNotFoundException.
     */
    @Override
    public int[] getPackageGids(@NonNull String packageName)
            throws NameNotFoundException {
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
        return basePackageManager.getApplicationInfo(packageName,flags);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags)
            throws NameNotFoundException {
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
        return basePackageManager.getInstalledPackages(flags);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
        return basePackageManager.getPackagesHoldingPermissions(permissions,flags);
    }

    @Override
    public int checkPermission(String permName, String packageName) {
        return basePackageManager.checkPermission(permName,packageName);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(@NonNull String permission, @NonNull String packageName) {
        return basePackageManager.isPermissionRevokedByPolicy(permission,packageName);
    }

    @Override
    public boolean addPermission(PermissionInfo info) {
        return basePackageManager.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return basePackageManager.addPermissionAsync(info);
    }

    /**
     * Dropped without reaching the host, so permissions added through addPermission above cannot
     * be removed through this wrapper.
     */
    @Override
    public void removePermission(String name) {

    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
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

    /**
     * Answered by the base manager; pluginInfo is not consulted.
     */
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

    @Override
    public @NonNull byte[] getInstantAppCookie() {
        return basePackageManager.getInstantAppCookie();
    }

    /**
     * Cookie writes are dropped while getInstantAppCookie still reads from the base manager. A
     * read after an update therefore returns the earlier cookie.
     */
    @Override
    public void clearInstantAppCookie() {

    }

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

    /**
     * This call and the writes below it are forwarded and change host-side state, unlike the
     * enabled-state setters further down.
     */
    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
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
        return basePackageManager.getPreferredActivities(outFilters,outActivities,packageName);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName componentName,
                                           int newState, int flags) {
        // 只记录，不修改真实的组件状态
        Logger2.log("setComponentEnabledSetting " + componentName
                + " , " + newState + ", " + flags);
    }

    /**
     * Reads the real state, so a value passed to setComponentEnabledSetting never shows up here.
     */
    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return basePackageManager.getComponentEnabledSetting(componentName);
    }

    /**
     * Like setComponentEnabledSetting, this is logged only and never forwarded.
     */
    @Override
    public void setApplicationEnabledSetting(String packageName,
                                             int newState, int flags) {
        Logger2.log("setApplicationEnabledSetting " + packageName
                + " , " + newState + ", " + flags);
    }

    /**
     * Returns the host's real setting; the setter above has no effect on it.
     */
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
        basePackageManager.registerDexModule(dexModulePath, callback);
    }

}
