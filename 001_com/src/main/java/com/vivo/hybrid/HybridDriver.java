/*
 * Singleton entry point through which a host app starts and drives the embedded quick-app engine.
 * It stores the application context, registers databases with HybridProvider, hands process
 * start-up and update checks to an AppInitializer, schedules or loads package installs, clears a
 * package's local storage and points the shared request URLs at one of two servers.
 * initBaseContext must run first, because the database helper, the initializer, local installs and
 * storage clearing all use the context it stores. useDebugServer only records a choice, and
 * initServerConfig applies it by writing static fields in RequestParams.
 */
package com.vivo.hybrid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.hybrid.common.GlobalHolder;
import com.vivo.hybrid.common.loader.RequestParams;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.iot.debug.LoadAppTask;
import com.vivo.hybrid.iot.proxy.AppInitializer;
import com.vivo.hybrid.sdk.HybridPlatformInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.distribution.PreviewInfo;
import org.brivirel.features.storage.data.internal.LocalStorage;
import org.brivirel.persistence.AbstractDatabase;
import org.brivirel.persistence.HybridDatabaseHelper;
import org.brivirel.persistence.HybridProvider;
import org.brivirel.statistics.Source;

public class HybridDriver {

    private static final String TAG = "HybridDriver";

    private static final String SERVER_URL = "https://service.example";
    private static final String DEBUG_SERVER_URL = "https://service-test.example";

    private static final String UPDATE_INTERFACE = "/interfaces/rpk/versions";
    private static final String DOWNLOAD_INTERFACE = "/interfaces/rpk/download";
    private static final String CONFIG_INTERFACE = "/interfaces/rpk/config";

    /**
     * Built eagerly when the class loads, so getInstance never returns null and never creates a
     * second driver.
     */
    private static volatile HybridDriver instance = new HybridDriver();

    /**
     * Static and starts true; setIsVivo is the only writer and isVivo the only reader.
     */
    private static boolean mIsVivo = true;

    private Context mContext;
    /**
     * False by default, so initServerConfig picks the production base unless useDebugServer(true)
     * ran first.
     */
    private boolean useDebugServer = false;
    private final AppInitializer mAppInitializer = new AppInitializer();
    /**
     * compareAndSet makes the check and the flip one atomic step, so concurrent first calls still
     * add a single listener.
     */
    private final AtomicBoolean mInstallListenerAdded = new AtomicBoolean(false);

    public static HybridDriver getInstance() {
        return instance;
    }

    /**
     * Hook that subclasses can override to supply other databases; it reads mContext, so it is
     * meaningful only once initBaseContext has stored it.
     */
    protected List<AbstractDatabase> onCreateDatabase() {
        List<AbstractDatabase> databases = new ArrayList<>();
        databases.add(new HybridDatabaseHelper(mContext));
        return databases;
    }

    public final void initBaseContext(Context context) {
        mContext = context;
        // The context is stored before the databases are built because HybridDatabaseHelper is
        // created with mContext.
        HybridProvider.addDatabases(onCreateDatabase());
    }

    /**
     * Main process start, through the engine's initializer: starts the engine's runtime, registers
     * the platform's providers, marks the process and loads the installed quick apps.
     */
    public void onMainProcessInit() {
        // attachBaseContext must come before the start-up stages so they see the context; it
        // passes null unless initBaseContext ran earlier.
        mAppInitializer.attachBaseContext(mContext);
        mAppInitializer.onCreate();
        mAppInitializer.onAllProcessInit();
        mAppInitializer.onMainProcessInit();
    }

    /**
     * Refreshes the shortcuts of installed quick apps and checks them for updates, as often as the
     * server's interval allows.
     */
    public void requestAppUpdate() {
        mAppInitializer.requestAppUpdate();
    }

    /**
     * Quick-app process start: the engine loads now instead of on first use.
     */
    public void onAppProcessInit() {
        org.brivirel.runtime.Runtime.getInstance().ensureLoad();
    }

    public void rpkDownloadAndInstall(String packageName) {
        // Only the first call registers a listener, and it only logs the results.
        if (mInstallListenerAdded.compareAndSet(false, true)) {
            DistributionManager.getInstance().addInstallStatusListener(new DistributionManager.InstallStatusListener() {

                @Override
                public void onInstallResult(String pkg, int statusCode, int arg2) {
                    LogUtils.i(TAG, "onInstallResult rpk=" + pkg + ",statusCode=" + statusCode);
                }

                @Override
                public void onPreviewInfo(String pkg, PreviewInfo previewInfo) {
                    LogUtils.i(TAG, "onPreviewInfo rpk=" + pkg);
                }
            });
        }

        // Every scheduled install carries the same fixed source, a package name with type
        // deeplink, whatever package is requested.
        Source source = new Source();
        source.setPackageName("com.vivo.vhome");
        source.setType("deeplink");
        DistributionManager.getInstance().scheduleInstall(packageName, source, false);

    }

    public void localInstall(String rpkPath) {
        // Uses the stored context, so initBaseContext must already have run.
        new LoadAppTask(mContext, rpkPath, false).execute();
    }

    public boolean clearLocalStorage(String rpkPackage) {
        // A null or empty package name is rejected with false before any storage object is built.
        if (TextUtils.isEmpty(rpkPackage)) {
            LogUtils.e(TAG, "rpk package from plugin is " + rpkPackage);
            return false;
        }
        ApplicationContext applicationContext = new ApplicationContext(mContext, rpkPackage);
        LocalStorage localStorage = new LocalStorage(applicationContext);
        boolean result = false;
        // An exception while clearing is logged and reported as false, so callers get true only
        // when clear itself returns true.
        try {
            result = localStorage.clear();

        } catch (Exception e) {
            LogUtils.e(TAG, "clear local storage failed.rpk package is " + rpkPackage);
        }
        return result;
    }

    public void useDebugServer(boolean useDebugServer) {
        // Only records the choice; the request URLs change when initServerConfig runs afterwards.
        this.useDebugServer = useDebugServer;
    }

    public void loadConfig() {
        AppUtils.loadConfig(mContext);
    }

    public void initServerConfig() {
        LogUtils.i(TAG, "useDebugServer=" + useDebugServer);
        // Each URL is a base plus an interface path: with the flag set, URL_CHECK_UPDATE becomes
        // the test base followed by /interfaces/rpk/versions. The fields are static, so the choice
        // applies to the whole process.
        if (useDebugServer) {
            RequestParams.URL_DETAIL = DEBUG_SERVER_URL + DOWNLOAD_INTERFACE;
            RequestParams.URL_CHECK_UPDATE = DEBUG_SERVER_URL + UPDATE_INTERFACE;
            RequestParams.URL_CONFIG = DEBUG_SERVER_URL + CONFIG_INTERFACE;
        } else {
            RequestParams.URL_DETAIL = SERVER_URL + DOWNLOAD_INTERFACE;
            RequestParams.URL_CHECK_UPDATE = SERVER_URL + UPDATE_INTERFACE;
            RequestParams.URL_CONFIG = SERVER_URL + CONFIG_INTERFACE;
        }
    }


    public static boolean isVivo() {
        return mIsVivo;
    }

    public static void setIsVivo(Context context, boolean isVivo) {
        mIsVivo = isVivo;
        // Only clearing the flag has a side effect: the host app's own version code and name are
        // copied into the shared platform info, and setting it back to true leaves those values in
        // place.
        if (!mIsVivo) {
            HybridPlatformInfo hybridInfo = GlobalHolder.getHybridInfo(context);
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                hybridInfo.setPkgVersionCode(packageInfo.versionCode);
                hybridInfo.setPkgVersionName(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

}
