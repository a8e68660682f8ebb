/*
 * Base application initializer that turns the runtime's lifecycle into overridable steps.
 * attachBaseContext and onCreate are final. The first stores the context through
 * RuntimeAppInitializer and then calls onAttachBaseContext. The second turns on runtime lazy
 * loading before the runtime's onCreate and installs a default file-not-found handler. The
 * remaining protected methods register launcher clients, providers, databases and a
 * shortcut-refreshing package listener, and subclasses extend them by calling super.
 */
package com.vivo.hybrid.iot.proxy;

import android.content.Context;

import com.vivo.hybrid.LauncherActivity;
import com.vivo.hybrid.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.cache.DefaultFileNotFoundHandler;
import org.brivirel.cache.PackageListener;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.injection.DefaultInjectionProviderImpl;
import org.brivirel.launch.DeepLinkClient;
import org.brivirel.launch.LauncherManager;
import org.brivirel.model.AppInfo;
import org.brivirel.model.SubpackageInfo;
import org.brivirel.permission.RuntimePermissionProviderImpl;
import org.brivirel.persistence.AbstractDatabase;
import org.brivirel.persistence.HybridDatabaseHelper;
import org.brivirel.persistence.HybridProvider;
import org.brivirel.persistence.Table;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.utils.CrashHandler;
import org.brivirel.utils.ShortcutUtils;

public class PlatformAppInitializer extends RuntimeAppInitializer {
    private static final String TAG = "PlatformAppInitializer";

    @Override
    public final void attachBaseContext(Context base) {
        // mContext is set only by this call, so onAttachBaseContext must run after it.
        super.attachBaseContext(base);
        this.onAttachBaseContext();
    }

    protected void onAttachBaseContext() {
        // Databases are registered only in the main process; other processes skip the
        // HybridProvider setup.
        if (ProcessUtils.isMainProcess(mContext)) {
            HybridProvider.addDatabases(onCreateDatabase());
        }
    }

    @Override
    public final void onCreate() {
        // Lazy loading is switched on before super.onCreate() passes the context to Runtime;
        // onAppProcessInit later calls ensureLoad().
        org.brivirel.runtime.Runtime.getInstance().setLazyLoad(true);
        super.onCreate();
        LogUtils.i(TAG, "Hybrid Application onCreate");
        Cache.setDefaultFileNotFoundHandler(new DefaultFileNotFoundHandler());
    }

    protected List<AbstractDatabase> onCreateDatabase() {
        List<AbstractDatabase> databases = new ArrayList<>();
        HybridDatabaseHelper databaseHelper = new HybridDatabaseHelper(mContext);
        // Tables come from onCreateTable, which returns null here unless a subclass overrides it.
        databaseHelper.addTables(onCreateTable());
        databases.add(databaseHelper);
        return databases;
    }

    protected void onAllProcessInit() {
        LauncherManager.addClient(LauncherActivity.getLauncherClient());
        LauncherManager.addClient(DeepLinkClient.getInstance());

        ProviderManager providerManager = ProviderManager.getDefault();
        providerManager.addProvider(
                "permission", new RuntimePermissionProviderImpl(mContext, false));
        providerManager.addProvider("injection", new DefaultInjectionProviderImpl());
    }

    protected void onMainProcessInit() {
    }

    protected void requestAppUpdate() {
        // When a package is installed or updated, the listener refreshes that package's shortcut
        // through updateShortcutAsync; subpackage installs and removals are ignored. After the
        // listener is registered, all shortcuts are refreshed once.
        CacheStorage.getInstance(mContext)
                .addPackageListener(
                        new PackageListener() {
                            @Override
                            public void onPackageInstalled(String packageName, AppInfo appInfo) {
                                ShortcutUtils.updateShortcutAsync(mContext
                                        .getApplicationContext(), packageName);

                            }

                            @Override
                            public void onSubpackageInstalled(
                                    String packageName, SubpackageInfo subpackageInfo, int errorCode) {
                            }

                            @Override
                            public void onPackageUpdated(String packageName, AppInfo appInfo) {
                                ShortcutUtils.updateShortcutAsync(mContext
                                        .getApplicationContext(), packageName);
                            }

                            @Override
                            public void onPackageRemoved(String packageName) {
                            }
                        });
        ShortcutUtils.updateAllShortcutsAsync(mContext);
    }

    protected void onAppProcessInit() {
        // Calls ensureLoad() on the runtime that was set to lazy loading in onCreate, then
        // installs CrashHandler as the default uncaught-exception handler for threads without
        // their own.
        org.brivirel.runtime.Runtime.getInstance().ensureLoad();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    protected List<Table> onCreateTable() {
        return null;
    }
}
