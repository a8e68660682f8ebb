/*
 * Acts as the application object for the hybrid runtime while wrapping a separate platform
 * Application passed to the constructor. That wrapped application serves as the context for
 * databases, the card provider, web view cache and update checks. attachBaseContext installs
 * multidex and registers the database helpers before onCreate runs. onCreate enables lazy loading
 * on the runtime before the superclass creation, then registers the zip, theme and card providers
 * and starts background game-debug and update work. It then registers receivers and finally
 * reports how long startup took.
 */
package com.vivo.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.multidex.MultiDex;

import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.webview.WebViewCacheManager;
import com.vivo.hybrid.main.apps.update.AppUpdateManager;
import com.vivo.hybrid.main.cache.AppCacheReceiver;
import com.vivo.hybrid.main.impl.CardDistributionProviderImpl;
import com.vivo.hybrid.main.impl.MainThemeProviderImpl;
import com.vivo.hybrid.main.impl.ZipExtractorProviderImpl;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.WebViewUtils;
import org.brivirel.persistence.AbstractDatabase;
import org.brivirel.persistence.HybridDatabaseHelper;
import org.brivirel.persistence.HybridProvider;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.RuntimeApplication;
import org.brivirel.vcard.runtime.CardProviderManager;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;

public class Application extends RuntimeApplication {
    private static final String DOWNLOAD_PRE_TAG = "HYBRID-";
    private static final String FUNTOUCH_OS_VERSION_PREFIX = "Funtouch OS";
    private static final int MSG_LOAD_CONFIG = 1;
    private static final String TAG = "MainApplicationProxy";
    private boolean isUnlockInited;
    private android.app.Application mRealApplication;
    /**
     * Set in the constructor and subtracted at the end of onCreate, so the reported time spans
     * construction through onCreate.
     */
    private long mSpendTime;

    public Application(android.app.Application app) {
        this.mRealApplication = app;
        HybridPerformance.mainApplicationCreateAt = System.currentTimeMillis();
        this.mSpendTime = System.currentTimeMillis();
    }

    @Override // android.app.Application, android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext and before any database class is touched, so classes
        // kept in secondary dex files can load.
        MultiDex.install(base);
        super.attachBaseContext(base);
        // Registered during attach, so the databases are in place before onCreate runs.
        HybridProvider.addDatabases(onCreateDatabase());
    }

    /**
     * Subclasses can override this to register more databases; the default list holds only the
     * hybrid database helper, built on the wrapped application.
     */
    protected List<AbstractDatabase> onCreateDatabase() {
        List<AbstractDatabase> list = new ArrayList<>();
        list.add(new HybridDatabaseHelper(this.mRealApplication));
        return list;
    }

    @Override // org.brivirel.runtime.RuntimeApplication, android.app.Application
    public void onCreate() {
        WebViewUtils.setDataDirectory(getPackageName());
        // Lazy loading is set on the runtime before super.onCreate, so the superclass
        // initialization already sees it; the card runtime delegate gets the same setting just
        // after.
        org.brivirel.runtime.Runtime.getInstance().setLazyLoad(true);
        super.onCreate();
        RuntimeApplicationDelegate.getInstance().setLazyLoad(true);
        RuntimeApplicationDelegate.getInstance().onCreate(this.mRealApplication);
        ProviderManager manager = ProviderManager.getDefault();
        manager.addProvider("ZipExtractorProvider", new ZipExtractorProviderImpl());
        manager.addProvider("ThemeProvider", new MainThemeProviderImpl());
        CardProviderManager.getDefault().addProvider("card_provider", new CardDistributionProviderImpl(this.mRealApplication));
        WebViewCacheManager.getInstance().manageCache(this.mRealApplication);
        // Game-debug setup and the update check run on the shared AsyncTask pool, so onCreate does
        // not wait for them. Each sits in its own try, so a Throwable from the first still lets
        // the second run, and both failures are only logged.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    Application.this.initGameDebugConfig();
                } catch (Throwable e) {
                    LogUtils.e(Application.TAG, "Failed to initGameDebugConfig", e);
                }
                try {
                    AppUpdateManager.getInstance(Application.this.mRealApplication).onMainApplicationCreate();
                } catch (Throwable e2) {
                    LogUtils.e(Application.TAG, "Failed to check hybrid update", e2);
                }
            }
        });
        AppCacheReceiver.registerReceiver(this.mRealApplication, false);
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("com.vivo.hybrid.action.ENGINE_ACTIVE_ALARM");
        // The receiver is registered on this object for the single engine-active alarm action and
        // stays registered for the life of the process.
        registerReceiver(new EngineActiveAlarmReceiver(), alarmFilter);
        LogUtils.i(TAG, "Hybrid Application onCreate finish");
        QuickappAliveService.Utility.setup();
        EngineActiveAlarmReceiver.initReportTimer(this);
        // The second argument is the startup time in milliseconds: constructed at 1000 and
        // finishing here at 1350 gives 350.
        EngineActiveAlarmReceiver.reportEngineActive("1", System.currentTimeMillis() - this.mSpendTime);
    }

    private void sendPackageChangeBroadcast(String packageName, String action) {
        Intent intent = new Intent(action);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("org.brivirel.extra.PACKAGE", packageName);
        intent.putExtra("org.brivirel.extra.PLATFORM", getPackageName());
        sendBroadcast(intent);
    }

    private void initGameDebugConfig() {
    }
}
