/*
 * Runs the account SDK's one-time startup. It stores the application context and fills the shared
 * AppPackageInfo singleton with the host app's package, version, debug and system-signature
 * details plus the SDK's build constants. It then checks the passport SDK version against the
 * version this build requires. Next it registers an account-update listener that empties
 * AccountDataCache once no account is logged in. If CryptoUtils reports support, it also schedules
 * one password-verification task on a background executor.
 */
package com.evmerel.account.base;

import android.accounts.Account;
import android.content.Context;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.data.AccountDataCache;
import com.evmerel.account.base.manager.CryptoUtils;
import com.evmerel.account.base.manager.ThreadPoolManager;
import com.evmerel.account.base.presenter.LegacyVerifyPasswordTask;
import com.evmerel.account.base.presenter.AidlVerifyPasswordTask;
import com.evmerel.account.base.presenter.SdkInitState;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.ExecutorManager;
import com.evmerel.account.base.utils.AccountLog;

import app.ui.AppUtils2;

public class AccountSdkInitHelper {
    public static final String TAG = "AccountSdkInitHelper";

    public static boolean isInited;

    /**
     * App启动时，调用该接口进行Sdk初始化
     *
     * @param appContext
     */
    public static void init(Context appContext) {
        AccountLog.logDebug(TAG, "------ sdk init begin ------");
        // A repeat call stops here, but isInited is set only at the very end, so a call that
        // throws partway (such as the debug version check) leaves it false, and a later call runs
        // the whole sequence again.
        if (isInited) {
            AccountLog.logError(TAG, "sdk has inited!");
            return;
        }
        // This comes before AccountBaseLib.getContext below, which supplies the context used for
        // every AppPackageInfo field.
        AccountBaseLib.init(appContext);
        AppUtils2.initAppContext(appContext);
        AppPackageInfo appInfo = AppPackageInfo.getInstance();
        Context context = AccountBaseLib.getContext();
        // With a null context no AppPackageInfo field is filled, yet the listener, the
        // verification task and isInited still follow.
        if (context != null) {
            appInfo.context = context;
            appInfo.packageName = AccountUtils.getAppPackageName(context);
            appInfo.versionCode = AccountUtils.getAppVersionCode(appInfo.context);
            appInfo.versionName = AccountUtils.getAppVersionName(appInfo.context);
            appInfo.isDebug = AccountUtils.isAppDebuggable(appInfo.context);
            appInfo.sdkVersionName = BuildConfig.VERSION_NAME;
            appInfo.sdkVersionCode = BuildConfig.VERSION_CODE;
            appInfo.isSystemApp = AccountUtils.isSystemSign(context, appInfo.packageName);
            // version of the imported account passport sdk
            try {
                appInfo.passportSdkVersion = 1100;
            } catch (Throwable e) {
                AccountLog.logDebug("AppPackageInfo", "app not import account passport sdk");
            }
            // With passportSdkVersion at 1100 and ACCOUNT_DEPENDS_PASSPORT at 1100, the check 1100
            // > 1100 is false, so nothing is logged or thrown; only a required version above the
            // stored one triggers it, and then a debuggable app throws and aborts init, while a
            // release app only logs.
            if (appInfo.isImportPassportSdk() && BuildConfig.ACCOUNT_DEPENDS_PASSPORT > appInfo.passportSdkVersion) {
                AccountLog.logError("AppPackageInfo", "Account Passport sdk version is lower than require version");
                if (appInfo.isDebug) {
                    throw new RuntimeException("Account Passport sdk version is lower than require version:"
                            + BuildConfig.ACCOUNT_DEPENDS_PASSPORT);
                }
            }
            AccountLog.logInfo("AppPackageInfo",
                    "AccountSDK init packageName:" + appInfo.packageName + ", versionName:" + appInfo.versionName
                    + ", versionCode:" + appInfo.versionCode + ", sdkVersionName:" + appInfo.sdkVersionName
                    + ", sdkVersionCode:" + appInfo.sdkVersionCode + ", isSystemApp:" + appInfo.isSystemApp
                    + ", ImportPassportSdk:" + appInfo.isImportPassportSdk() + ", isDebug:" + appInfo.isDebug);
            AccountLog.logInfo("AppPackageInfo",
                    "BBKAccount app versionName:" + AccountUtils.getAccountVersionName() + ", versionCode:"
                    + AccountUtils.getAccountVersion());
        }

        // This is registered before any verification task and whether or not a context was found.
        registerAccountExitListener();

        // One SdkInitState instance is handed to whichever verification task is started.
        SdkInitState sdkInitState = new SdkInitState();
        // When crypto is unsupported, no verification task is started at all, but init still
        // completes and sets isInited.
        if (CryptoUtils.isSupported(AccountBaseLib.getContext())) {
            // The AIDL-based task on ExecutorManager is chosen when the account app supports it;
            // otherwise the legacy task goes to ThreadPoolManager.
            if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
                ExecutorManager.getInstance().execute(new AidlVerifyPasswordTask(sdkInitState));
            } else {
                ThreadPoolManager.getInstance().execute(new LegacyVerifyPasswordTask(sdkInitState));
            }

        }

        isInited = true;
        AccountLog.logDebug(TAG, "------ sdk init end ------");
    }

    public static void registerAccountExitListener() {
        AccountLog.logDebug(TAG, "registerAccountExitListener");
        BBKAccountManager.getInstance().registBBKAccountsUpdateListener(new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // The cache is kept while an account is logged in and is emptied entirely on the
                // first update after isLogin reports false, so cached data of a signed-out account
                // is not served afterwards.
                if (!BBKAccountManager.getInstance().isLogin()) {
                    //账户退出时清除缓存
                    AccountLog.logInfo("AccountManagerProxy", "clearCache");
                    AccountDataCache.getInstance().cache.evictAll();
                }
            }
        });
    }

}
