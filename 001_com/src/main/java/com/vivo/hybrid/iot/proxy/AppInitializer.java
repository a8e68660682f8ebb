/*
 * Application-level setup for the hybrid platform, layered on PlatformAppInitializer.
 * onAllProcessInit registers runtime providers and the account activity hook. onMainProcessInit
 * marks the main process, logs version info, initializes AppManager and runs the once-only unlock
 * step. On devices with credential-protected storage, that step waits for user unlock through a
 * registered receiver or an immediate check, and isUnlockInited guards it. getHybridInfo caches
 * platform info statically for all callers.
 */
package com.vivo.hybrid.iot.proxy;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.os.UserManagerCompat;
import androidx.multidex.MultiDex;

import com.vivo.hybrid.ActivityHookChain;
import com.vivo.hybrid.AppUtils;
import com.vivo.hybrid.common.GlobalHolder;
import com.vivo.hybrid.common.VivoProviderManager;
import com.vivo.hybrid.common.loader.SecuritySdkManager;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.apps.update.AppUpdateManager;
import com.vivo.hybrid.main.impl.DistributionProviderImpl;
import com.vivo.hybrid.main.impl.MapProviderImpl;
import com.vivo.hybrid.main.impl.MenuDialogProviderImpl;
import com.vivo.hybrid.main.impl.StatisticsProviderImpl;
import com.vivo.hybrid.main.impl.SysOpProviderImpl;
import com.vivo.hybrid.main.impl.VivoNativePackageProviderImpl;
import com.vivo.hybrid.permission.VivoRuntimePermissionProviderImpl;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.HybridPlatformInfo;

import org.brivirel.ActivityHookManager;
import org.brivirel.hook.account.AccountDispatcher;
import org.brivirel.launch.LauncherManager;
import org.brivirel.runtime.ProviderManager;

public class AppInitializer extends PlatformAppInitializer {
    private static final String TAG = "Application";
    private static final String DOWNLOAD_PRE_TAG = "HYBRID-";

    /**
     * Set to true by onMainProcessInit and mirrored into AppUtils.sMainProcess; nothing here
     * resets it.
     */
    private static boolean sMainProcess;

    private static HybridPlatformInfo sHybridPlatformInfo;
    /**
     * Guards onUserUnlockedInit so it runs once even when both the receiver and the immediate
     * unlock check fire.
     */
    private boolean isUnlockInited = false;

    /**
     * Forwards ACTION_USER_UNLOCKED broadcasts to onUserUnlockedInit with the Application captured
     * at registration; other actions are only logged.
     */
    private class BootUnlockReceiver extends BroadcastReceiver {
        private static final String ACTION_USER_UNLOCKED = Intent.ACTION_USER_UNLOCKED;
        private Application application;

        private BootUnlockReceiver(Application application) {
            this.application = application;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.i(TAG, "hybrid BootUnlockReceiver: " + action);
            if (ACTION_USER_UNLOCKED.equals(action)) {
                onUserUnlockedInit(application);
            }
        }
    }

    @Override
    public void onAttachBaseContext() {
        super.onAttachBaseContext();
        // Runs after super.onAttachBaseContext(), which registers the databases from
        // onCreateDatabase when this is the main process.
        MultiDex.install(mContext);
    }

    @Override
    public void onAllProcessInit() {
        // Upslide support and the security SDK are set up before super.onAllProcessInit()
        // registers the launcher clients and the base providers.
        initUpslideSupport();
        SecuritySdkManager.initSdk(mContext);
        super.onAllProcessInit();
        ProviderManager providerManager = ProviderManager.getDefault();
        providerManager.addProvider(
                "package",
                new DistributionProviderImpl(mContext)
        );
        providerManager.addProvider("statistics", new StatisticsProviderImpl());
        providerManager.addProvider("sysop", new SysOpProviderImpl());
        providerManager.addProvider(
                "nativePackageProvider",
                new VivoNativePackageProviderImpl()
        );
        providerManager.addProvider("map", new MapProviderImpl());
        // super.onAllProcessInit() already added a provider under "permission"; this one is added
        // afterwards under the same key.
        providerManager.addProvider("permission", new VivoRuntimePermissionProviderImpl(this.mContext));
        VivoProviderManager.getDefault().addProvider("menuDialogProvider", new MenuDialogProviderImpl());

        ActivityHookChain activityHookChain = new ActivityHookChain();
        LauncherManager.addClient(AccountDispatcher.getLauncherClient());
        activityHookChain.addActivityHook(new AccountDispatcher());
        // The chain holds the AccountDispatcher hook when it is handed to ActivityHookManager, and
        // that dispatcher's launcher client joins the ones super registered.
        ActivityHookManager.init(activityHookChain);
        GlobalHolder.setApplication(this.mApplication);
    }

    @Override
    public void onMainProcessInit() {
        super.onMainProcessInit();
        sMainProcess = true;
        AppUtils.sMainProcess = true;

        // Goes through the synchronized cache, so the first call fetches the platform info and
        // later calls reuse that object.
        HybridPlatformInfo pkgInfo = getHybridInfo(mContext);
        LogUtils.i(TAG, "pkgVersionName = " + pkgInfo.getPkgVersionName() +
                ", pkgVersion = " + pkgInfo.getPkgVersionCode() +
                ", platformVersionName = " + pkgInfo.getPlatformVersionName() +
                ", platformVersion = " + pkgInfo.getPlatformVersionCode());
        AppManager.getInstance().init();
        initAdapterFBE();
    }

    @Override
    public void requestAppUpdate() {
        super.requestAppUpdate();
        // Runs after super has registered the package listener and started refreshing all
        // shortcuts.
        AppUpdateManager.getInstance(this.mContext).onMainApplicationCreate();
    }

    private void debugConfig(){

    }
    private void initPush() {
    }


    private void initAdapterFBE() {
        // With credential-protected storage, the receiver is registered before the unlock check,
        // so an unlock that happens between the two steps is still caught by one of them;
        // otherwise the unlock step runs at once.
        if (DeviceUtils.isCredentialProtectedStorage()) {
            initBootUnlockReceiver();
            if (UserManagerCompat.isUserUnlocked(mContext)) {
                onUserUnlockedInit(this.mApplication);
            }
        } else {
            onUserUnlockedInit(this.mApplication);
        }

    }

    private void onUserUnlockedInit(Application application) {
        if (!isUnlockInited) {
            LogUtils.i(TAG, "hybrid onUserUnlockedInit");
            isUnlockInited = true;
            initPush();
        }
    }

    private void initBootUnlockReceiver() {
        BootUnlockReceiver bootUnlockReceiver = new BootUnlockReceiver(this.mApplication);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_UNLOCKED);
        mContext.registerReceiver(bootUnlockReceiver, filter);
    }


    /**
     * Fetches platform info on the first call and returns the same object afterwards; synchronized
     * so that concurrent first calls fetch it only once.
     */
    public static synchronized HybridPlatformInfo getHybridInfo(Context context) {
        if (sHybridPlatformInfo == null) {
            sHybridPlatformInfo = Hybrid.getHybridPlatformInfo(context);
        }
        return sHybridPlatformInfo;
    }

    private void initUpslideSupport() {
        AppUtils.initUpslideSupport(mContext);
    }

}
