/*
 * Keeps an in-memory registry of hybrid packages, keyed by package name and mirrored into the
 * AppsModel database, and answers lookups about them. init runs checkout on a worker thread.
 * checkout loads the stored items, merges in metadata from the available caches, and writes back
 * only the items that are new or changed. Later installs and updates arrive through the
 * PackageListener callbacks registered in the constructor. Each update method changes the
 * in-memory AppItem first, persists the same change, and skips the write when nothing differs.
 * Launch events record a pid and launch time and are passed on to registered listeners, while
 * per-package maps hold visited-page counts and sources until removeOutApp clears them.
 */
package com.vivo.hybrid.main.apps;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.loader.RequestParams;
import com.vivo.hybrid.common.loader.WorkNetDataLoader;
import com.vivo.hybrid.main.apps.update.AppUpdateManager;
import com.vivo.hybrid.main.apps.update.UpdateAppItem;
import com.vivo.hybrid.main.impl.DistributionParser;
import com.vivo.hybrid.main.persistence.AppsModel;
import com.vivo.hybrid.main.persistence.NotifySettingsModel;
import com.vivo.hybrid.main.upgrade.PermissionHelper;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.vhome.device.DeviceInfoStore;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.cache.PackageListener;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.model.AppInfo;
import org.brivirel.model.SubpackageInfo;
import org.brivirel.statistics.Source;
import org.brivirel.vivo.common.utils.VivoPackageUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkout runs on a worker thread while callers and package callbacks read and write the same
 * maps, so the maps are concurrent. Listeners sit in a copy-on-write list, which can be iterated
 * while registrations change.
 */
public class AppManager implements ManageApp, PackageListener {
    private static final String TAG = "AppManager";

    /**
     * Codes returned by getEngineType; TYPE_UNKOWN is returned when the package has no cache or
     * its cache has no AppInfo.
     */
    public static final String TYPE_APP = "0";
    public static final String TYPE_CARD = "1";
    public static final String TYPE_CHIMERA = "2";
    public static final String TYPE_UNKOWN = "-1";
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static AppManager sAppManager;

    /**
     * Receives the id and key loaded by requestVivoId, or two nulls when the request fails or the
     * response lacks either value.
     */
    public interface VivoIdCallback {
        void onVivoIdRequested(String vivoId, String key);
    }

    /**
     * Set before the worker task starts, so repeated init calls schedule checkout only once.
     */
    private boolean mInited = false;
    /**
     * Filled by checkout, updateAppItem(AppItem) and the install and update callbacks; entries are
     * removed only by deleteAppItem.
     */
    private final Map<String, AppItem> mAppItems = new ConcurrentHashMap<>();
    private Context mContext;
    /**
     * Written by onHybridAppLaunched, read by getCurrentHybridAppPid and cleared by removeOutApp.
     */
    private Map<String, Integer> mLaunchedAppPidMap = new ConcurrentHashMap<>();
    /**
     * Holds the latest count reported through onVisitPagesChanged for each package.
     */
    private Map<String, Integer> mAppVisitpagesNum = new ConcurrentHashMap<>();
    private Map<String, Source> mAppSource = new ConcurrentHashMap<>();
    private CopyOnWriteArrayList<AppLaunchAndOutListener> mAppLaunchAndOutListeners = new CopyOnWriteArrayList<>();

    /**
     * Registering as a package listener here means install and update callbacks can arrive before
     * init has run checkout.
     */
    private AppManager() {
        mContext = org.brivirel.runtime.Runtime.getInstance().getContext();
        CacheStorage.getInstance(mContext).addPackageListener(this);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AppManager getInstance() {
        if (sAppManager == null) {
            sAppManager = new AppManager();
        }
        return sAppManager;
    }

    /**
     * The database query runs off the caller's thread, so mAppItems may still be empty for a while
     * after init returns.
     */
    public void init() {
        if (mInited) {
            return;
        }
        mInited = true;
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                checkout();
            }
        });
    }

    @Override
    public List<AppItem> getAppItems() {
        // The list is new, but it holds the same AppItem objects, so changes made through them
        // affect the registry.
        List<AppItem> list = new ArrayList<>();
        list.addAll(mAppItems.values());
        return list;
    }

    /**
     * Only items whose isGame is true are included; an item whose local JSON fails to parse is
     * logged and left out, and the rest of the list is still built.
     */
    public List<JSONObject> getGameItems() {
        List<JSONObject> list = new ArrayList<>();
        if (mAppItems == null) {
            return null;
        }
        for (Map.Entry<String, AppItem> entry : mAppItems.entrySet()) {
            AppItem appItem = entry.getValue();
            if (appItem == null) {
                continue;
            }
            LogUtils.d(TAG, "getGameItemsJson appItem " + appItem.getPackageName()
                    + " isGame " + appItem.isGame());
            if (appItem.isGame()) {
                try {
                    list.add(new JSONObject(appItem.toLocalJson()));
                } catch (JSONException e) {
                    LogUtils.d(TAG, "getGameItemsJson ", e);
                }
            }
        }
        return list;
    }

    /**
     * Unlike getGameItems, this does not check isGame: any registered item's JSON is returned, and
     * null comes back when the item is absent or its JSON cannot be parsed.
     */
    public JSONObject getGameItem(String pkg) {
        if (mAppItems == null) {
            return null;
        }
        AppItem appItem = mAppItems.get(pkg);
        if (appItem == null) {
            return null;
        }
        LogUtils.d(TAG, "getGameItemsJson appItem " + appItem.getPackageName()
                + " isGame " + appItem.isGame());
        try {
            return new JSONObject(appItem.toLocalJson());
        } catch (JSONException e) {
            LogUtils.d(TAG, "getGameItemsJson ", e);
            return null;
        }
    }

    @Override
    public AppItem getAppItem(String packageName) {
        // Null and empty names return here, because ConcurrentHashMap.get throws on a null key.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return mAppItems.get(packageName);
    }

    /**
     * Returns 0 for unknown or not-installed packages.
     */
    public int getFloatButtonStyle(String pkgName) {
        AppItem appItem = getAppItem(pkgName);
        if (appItem != null && appItem.isInstalled()) {
            return appItem.getFloatButtonStyle();
        }
        return 0;
    }

    /**
     * 应用是否准备好了（已安装且不需要更新）
     */
    public boolean isAppReady(String pkgName) {
        AppItem appItem = getAppItem(pkgName);
        // A non-empty new package name also makes the app not ready, even when it is installed and
        // has no update.
        return appItem != null && appItem.isInstalled() && !appItem.hasUpdate()
                && TextUtils.isEmpty(appItem.getNewPackageName());
    }

    /**
     * 应用是否准备好了（已安装且不需要更新）
     */
    public boolean isAppReady(AppItem appItem) {
        // Same test as the name-based overload, for callers that already hold the item.
        return appItem != null && appItem.isInstalled() && !appItem.hasUpdate()
                && TextUtils.isEmpty(appItem.getNewPackageName());
    }

    public void scheduleInstall(String pkgName, Source source) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtils.e(TAG, "scheduleInstall, appId is null!");
            return;
        }

        // Only delegates to DistributionManager; mAppItems is not changed here.
        DistributionManager.getInstance().scheduleInstall(pkgName, source, false);
    }

    /**
     * Example: the database holds A and B, and the caches hold B with changed data plus C. C is
     * generated and added, and B is updated in place. mAppItems then gets A, B and C, and only B
     * and C are written back.
     */
    private void checkout() {
        // 数据库中的items
        Map<String, AppItem> items = AppsModel.queryAllAppsSync(mContext);
        // A null query result is treated as empty, so cached packages are still registered.
        if (items == null) {
            LogUtils.d(TAG, "checkout cacheItems is null!");
            items = new HashMap<>();
        }

        List<AppItem> updateList = new ArrayList<>();

        // 运行中的缓存
        List<Cache> caches = CacheStorage.getInstance(mContext).availableCaches();
        if (caches != null) {
            for (Cache cache : caches) {
                AppInfo appInfo = cache.getAppInfo();
                if (appInfo == null) {
                    continue;
                }

                AppItem appItem = items.get(appInfo.getPackage());
                if (appItem == null) {
                    // 数据库中没有的package
                    appItem = AppItem.generateAppItem(appInfo, true);
                    // generateAppItem may return null; such a cache is skipped.
                    if (appItem != null) {
                        items.put(appItem.getPackageName(), appItem);
                        updateList.add(appItem);
                    }
                } else {
                    // 更新数据
                    boolean changed = appItem.update(appInfo, true);
                    if (changed) {
                        updateList.add(appItem);
                    }
                }

                // Runs for both new and existing items; the icon URL is filled in later by the
                // asynchronous callback in fillServerIcon.
                if (appItem != null && TextUtils.isEmpty(appItem.getServerIconUrl())) {
                    LogUtils.d(TAG, "fill AppItem:" + appItem.getPackageName());
                    fillServerIcon(appItem);
                }
            }
        }

        // putAll replaces entries with the same package name and keeps any other entries already
        // in the map, such as ones added by install callbacks.
        mAppItems.putAll(items);

        int toUpdateSize = updateList.size();
        LogUtils.i(TAG, "checkout, toUpdateSize = " + toUpdateSize);
        if (toUpdateSize > 0) {
            // The database update receives its own copy of the list.
            AppsModel.updateAppItems(mContext, new ArrayList<>(updateList));
        }
    }

    /**
     * Requests detail data for one package with rpkId -1 and the current account name, parsed by
     * DistributionParser. On success with a non-empty icon URL, the passed item is changed and
     * persisted. A failure is only logged, so the URL stays empty and the next checkout asks
     * again.
     */
    private void fillServerIcon(final AppItem appItem) {
        DataLoader<AppItem> loader = new WorkNetDataLoader<>(mContext);
        String url = RequestParams.URL_DETAIL;
        Map<String, String> params = new HashMap<>();
        params.put("rpkPkg", appItem.getPackageName());
        params.put("rpkId", String.valueOf(-1));
        params.put("vivoOpenId", DeviceInfoStore.getInstance().getAccountName());
        DistributionParser parser = new DistributionParser();
        loader.load(url, params, parser, new DataLoader.DataLoadedCallback<AppItem>() {
            @Override
            public void onSuccess(LoadResult<AppItem> result) {
                AppItem data = result.getData();
                if (data != null && !TextUtils.isEmpty(data.getServerIconUrl())) {
                    appItem.setServerIconUrl(data.getServerIconUrl());
                    AppsModel.updateAppItem(mContext, appItem);
                }
            }

            @Override
            public void onFailure(LoadResult<AppItem> result) {
                LogUtils.e(TAG, "fill server icon failed", result.getException());
            }
        });
    }

    private void updateAppLaunchTime(String pkgName, long launchTime) {
        // Empty names and non-positive times are ignored; the database row is updated even when
        // the item is not in memory.
        if (TextUtils.isEmpty(pkgName) || launchTime <= 0) {
            return;
        }
        AppItem appItem = getAppItem(pkgName);
        if (appItem != null) {
            appItem.setLastOpenTime(launchTime);
        }
        AppsModel.updateAppLaunchTime(mContext, pkgName, launchTime);
    }

    /**
     * 更新某个应用为有更新/无更新状态
     *
     * @param pkgName   包名
     * @param hasUpdate 是否有更新
     */
    @Override
    public void updateAppItem(String pkgName, boolean hasUpdate) {
        // Unknown packages are ignored, and an unchanged state returns before any database write.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppItem appItem = getAppItem(pkgName);
        if (appItem == null) {
            return;
        }
        if (hasUpdate == appItem.hasUpdate()) {
            return;
        }
        appItem.setHasUpdate(hasUpdate);
        AppsModel.updateAppUpdateState(mContext, pkgName, hasUpdate, 1);
    }

    /**
     * Same pattern as the update-state method: memory first, then the database, and nothing
     * happens when the style is unchanged.
     */
    public void updateAppFloatStyle(String pkgName, int floatButtonStyle) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppItem appItem = getAppItem(pkgName);
        if (appItem == null) {
            return;
        }
        if (floatButtonStyle == appItem.getFloatButtonStyle()) {
            return;
        }
        appItem.setFloatButtonStyle(floatButtonStyle);
        AppsModel.updateAppFloatStyle(mContext, pkgName, floatButtonStyle);
    }

    /**
     * Same pattern for the screen adaptation type.
     */
    public void updateAppScreenAdapter(String pkgName, int screen_adapter) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppItem appItem = getAppItem(pkgName);
        if (appItem == null) {
            return;
        }
        if (screen_adapter == appItem.getScreenAdaptionType()) {
            return;
        }
        appItem.setScreenAdaptionType(screen_adapter);
        AppsModel.updateAppScreenAdapter(mContext, pkgName, screen_adapter);
    }

    @Override
    public void updateAppItem(UpdateAppItem updateAppItem) {
        // The argument must be non-null, because its packageName field is read before the null
        // check in the overload.
        updateAppItem(updateAppItem.packageName, updateAppItem);
    }

    /**
     * 根据新的更新数据，更新某个应用为有更新/无更新状态
     *
     * @param updateAppItem 新的更新数据
     */
    @Override
    public void updateAppItem(String pkgName, UpdateAppItem updateAppItem) {
        if (updateAppItem == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppItem appItem = getAppItem(pkgName);
        if (appItem == null) {
            return;
        }
        // The item is changed from the JSON form of the update data and persisted only when
        // updateByUpdateAppItem reports a change.
        if (!appItem.updateByUpdateAppItem(updateAppItem.toJson())) {
            return;
        }
        AppsModel.updateAppItem(mContext, appItem);
    }

    /**
     * When no item is registered, the given object itself becomes the registry entry. Otherwise
     * its data is copied into the existing object and that object is returned, so callers should
     * keep using the returned instance. Both paths persist the result.
     */
    public AppItem updateAppItem(AppItem appItem) {
        if (appItem == null || TextUtils.isEmpty(appItem.getPackageName())) {
            return null;
        }
        String pkgName = appItem.getPackageName();
        AppItem oldAppItem = getAppItem(pkgName);
        if (oldAppItem == null) {
            mAppItems.put(pkgName, appItem);
        } else {
            oldAppItem.update(appItem);
            appItem = oldAppItem;
        }
        AppsModel.updateAppItem(mContext, appItem);
        return appItem;
    }

    public void deleteAppItem(AppItem appItem) {
        if (appItem == null) {
            return;
        }
        deleteAppItem(appItem.getPackageName());
    }

    public void deleteAppItem(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppItem appItem = getAppItem(pkgName);
        if (appItem != null) {
            mAppItems.remove(pkgName);
        }
        // Notify settings and the database row are deleted even when the package was not in
        // memory.
        NotifySettingsModel.deleteSettingByPkg(mContext, pkgName);
        // The row is deleted by package name, so an item not in memory needs only that name.
        AppsModel.deleteAppItem(mContext, appItem != null ? appItem : AppItem.create(pkgName, null));
    }

    /**
     * Stores the pair only when both id and key are non-empty, yet still returns the item, or null
     * for an unknown package.
     */
    private AppItem updateVivoId(String pkgName, String vivoId, String key) {
        AppItem appItem = getAppItem(pkgName);
        if (appItem != null && !TextUtils.isEmpty(vivoId) && !TextUtils.isEmpty(key)) {
            appItem.setVivoId(vivoId, key);
            AppsModel.updateAppItem(mContext, appItem);
        }
        return appItem;
    }

    /**
     * Order: an update check for this package with its launch time, then the stored launch time,
     * then a general update check tagged with the caller's name. The pid is stored before
     * listeners run, so they can already read it through getCurrentHybridAppPid.
     */
    public void onHybridAppLaunched(String pkgName, long launchTime, int pidLaunched) {
        AppUpdateManager.getInstance(mContext).checkUpdateSingle(pkgName, launchTime);
        updateAppLaunchTime(pkgName, launchTime);
        AppUpdateManager.getInstance(mContext).checkUpdate("onHybridAppLaunched");
        mLaunchedAppPidMap.put(pkgName, Integer.valueOf(pidLaunched));
        for (AppLaunchAndOutListener l : mAppLaunchAndOutListeners) {
            l.onHybridAppLaunched(pkgName, launchTime, pidLaunched);
        }
    }

    /**
     * The callback, when given, is called once with either the loaded pair or two nulls; the pair
     * is stored on the item only on success.
     */
    public void requestVivoId(final String pkgName, final VivoIdCallback vivoIdCallback) {
        NetDataLoader<String[]> loader = new NetDataLoader<>(mContext);
        String url = "https://api.example/interfaces/rpk/key";
        Map<String, String> params = new HashMap<>();
        params.put("rpkPkg", pkgName);
        loader.load(url, params, new DataParser<String[]>() {
            @Override
            public String[] parse(JSONObject jsonObject) throws JSONException {
                JSONObject obj = jsonObject.getJSONObject("value");
                if (obj != null) {
                    // optString yields an empty string for an absent field. If either value is
                    // empty, parse returns null, which onSuccess reports as two nulls.
                    String vivoId = obj.optString("appId");
                    String key = obj.optString("appKey");
                    if (!TextUtils.isEmpty(vivoId) && !TextUtils.isEmpty(key)) {
                        return new String[] { vivoId, key };
                    }
                }
                return null;
            }
        }, new DataLoader.DataLoadedCallback<String[]>() {
            @Override
            public void onSuccess(LoadResult<String[]> result) {
                if (vivoIdCallback == null) {
                    return;
                }
                if (result == null) {
                    vivoIdCallback.onVivoIdRequested(null, null);
                    return;
                }
                String[] data = result.getData();
                if (data == null || data.length != 2) {
                    vivoIdCallback.onVivoIdRequested(null, null);
                } else {
                    // The pair is persisted before the callback runs, so the callback already
                    // finds it on the registered item.
                    updateVivoId(pkgName, data[0], data[1]);
                    vivoIdCallback.onVivoIdRequested(data[0], data[1]);
                }
            }

            @Override
            public void onFailure(LoadResult<String[]> result) {
                if (vivoIdCallback != null) {
                    vivoIdCallback.onVivoIdRequested(null, null);
                }
            }
        });
    }

    @Override
    public void onPackageInstalled(String appId, AppInfo appInfo) {
        LogUtils.i(TAG, "onPackageInstalled, appId = " + appId);

        if (appId == null) {
            return;
        }

        // The AppInfo is read from CacheStorage rather than from the appInfo argument, and a
        // package without a cached AppInfo is ignored.
        Cache cache = CacheStorage.getInstance(mContext).getCache(appId);
        AppInfo cacheAppInfo = cache == null ? null : cache.getAppInfo();
        if (cacheAppInfo == null) {
            return;
        }

        AppItem appItem = mAppItems.get(appId);
        if (appItem != null) {
            appItem.setHasUpdate(false);
            appItem.update(cacheAppInfo, true);
        } else {
            appItem = AppItem.generateAppItem(cacheAppInfo, true);
        }
        if (appItem != null) {
            // Last open time and install time get the same current time; an existing item also has
            // its update flag cleared.
            long time = System.currentTimeMillis();
            appItem.setLastOpenTime(time); // 将最近使用的APP时间设为当前
            appItem.setInstallTime(time);
            mAppItems.put(appItem.getPackageName(), appItem);
            AppsModel.updateAppItem(mContext, appItem);
        }
    }

    /**
     * Subpackage installs and package removals leave the registry unchanged; entries leave
     * mAppItems only through deleteAppItem.
     */
    @Override
    public void onSubpackageInstalled(String appId, SubpackageInfo subpackageInfo,
                                      int subpackageIndex) {
    }

    @Override
    public void onPackageRemoved(String appId) {
    }

    /**
     * Same merge as onPackageInstalled, but the last open and install times are kept.
     */
    @Override
    public void onPackageUpdated(String appId, AppInfo appInfo) {
        LogUtils.i(TAG, "onPackageUpdated, appId = " + appId);

        if (appId == null) {
            return;
        }

        Cache cache = CacheStorage.getInstance(mContext).getCache(appId);
        AppInfo cacheAppInfo = cache == null ? null : cache.getAppInfo();
        if (cacheAppInfo == null) {
            return;
        }

        AppItem appItem = mAppItems.get(appId);
        if (appItem != null) {
            appItem.setHasUpdate(false);
            appItem.update(cacheAppInfo, true);
        } else {
            appItem = AppItem.generateAppItem(cacheAppInfo, true);
        }
        if (appItem != null) {
            mAppItems.put(appItem.getPackageName(), appItem);
            AppsModel.updateAppItem(mContext, appItem);
        }
    }

    /**
     * Launches reach listeners through onHybridAppLaunched with the same arguments that were
     * passed to the manager.
     */
    public interface AppLaunchAndOutListener {
        void onHybridAppLaunched(String pkg, long launchTime, int pidLaunched);

        void onHybridAppOutOfFront(String pkg, long time, int pid);
    }

    public void registerAppLaunchAndOutListener(AppLaunchAndOutListener l) {
        // The list allows duplicates, so a listener registered twice is called twice per launch,
        // and remove drops one occurrence.
        mAppLaunchAndOutListeners.add(l);
    }

    public void removeAppLaunchAndOutListener(AppLaunchAndOutListener l) {
        mAppLaunchAndOutListeners.remove(l);
    }

    public void onVisitPagesChanged(String packageName, int visitPagesNum) {
        LogUtils.d(TAG, "onVisitPagesChanged visitPagesNum=" + visitPagesNum);
        mAppVisitpagesNum.put(packageName, Integer.valueOf(visitPagesNum));
    }

    /**
     * The stored int pid is widened to long, and -1 is returned when no pid is recorded for the
     * package.
     */
    public long getCurrentHybridAppPid(String pkg) {
        if (mLaunchedAppPidMap != null && mLaunchedAppPidMap.size() > 0) {
            Integer tempPid = mLaunchedAppPidMap.get(pkg);
            if (tempPid != null) {
                return tempPid.longValue();
            }
        }
        LogUtils.d(TAG, "Failed to get the pid of the rpk running foreground.");
        return -1;
    }

    /**
     * Below Android M no runtime permission check is needed. The fix with the newer time is
     * chosen, GPS wins ties, and a missing fix counts as time 0. Example: GPS at 1000 and network
     * at 2000 gives the network fix; if both are missing, the result is null.
     */
    public Location getCacheLocation() {
        Location lastLocation = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionHelper.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location lastGpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location lastNetworkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            long networkTime = lastNetworkLocation == null ? 0 : lastNetworkLocation.getTime();
            long gpsTime = lastGpsLocation == null ? 0 : lastGpsLocation.getTime();
            lastLocation = gpsTime >= networkTime ? lastGpsLocation : lastNetworkLocation;
            if (lastLocation != null) {
                return lastLocation;
            }
        }
        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none or a SocketException occurs.
     */
    public static String getIP() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the per-launch state for one package; mAppItems is not touched.
     */
    private void removeOutApp(String pkg) {
        mAppVisitpagesNum.remove(pkg);
        mAppSource.remove(pkg);
        mLaunchedAppPidMap.remove(pkg);
    }

    public void setAppSource(String packageName, Source source) {
        mAppSource.put(packageName, source);
    }

    /**
     * Returns 0 when no count has been recorded for the package.
     */
    private int getVisitPagesNum(String pkg) {
        if (mAppVisitpagesNum != null && mAppVisitpagesNum.size() > 0) {
            LogUtils.d(TAG, "getVisitPagesNum appId=" + pkg + ",num=" + mAppVisitpagesNum.get(pkg));
            Integer num = mAppVisitpagesNum.get(pkg);
            return num == null ? 0 : num;
        }
        return 0;
    }

    /**
     * Returns null when no source has been set for the package.
     */
    private Source getAppSource(String pkg) {
        if (mAppSource != null && mAppSource.size() > 0) {
            LogUtils.d(TAG, "getAppSource appId=" + pkg + ",source=" + mAppSource.get(pkg));
            return mAppSource.get(pkg);
        }
        return null;
    }

    public String getEngineType(String pkg) {
        if (CacheStorage.getInstance(mContext).hasCache(pkg)) {
            AppInfo appInfo = CacheStorage.getInstance(mContext).getCache(pkg).getAppInfo();
            if (appInfo != null) {
                // The webview test comes before the card test, so a webview card package reports
                // TYPE_CHIMERA.
                if (appInfo.isWebview()) {
                    return TYPE_CHIMERA;
                }
                if (VivoPackageUtils.isCardPackage(pkg)) {
                    return TYPE_CARD;
                } else {
                    return TYPE_APP;
                }
            } else {
                LogUtils.i(TAG, "getAppType, appInfo == null");
            }
        }
        return TYPE_UNKOWN;
    }

    public int getAppItemsSize() {
        // Before checkout finishes, this may count only items added by callbacks or updateAppItem.
        return mAppItems.size();
    }
}
