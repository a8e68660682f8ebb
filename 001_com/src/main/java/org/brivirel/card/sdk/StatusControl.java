/*
 * Tracks whether the host app may use the card engine and keeps that flag current while the app
 * runs. setCloudControlFlag stores the app id, app version and application context, then sets
 * isSupportCard from isEngineAvailable, which needs a resolvable engine service and an installed
 * platform package at or above CARD_SUPPORT_MIN_VERSION. registerStatusChangeReceiver must run
 * after setCloudControlFlag, because it needs the stored context and builds its action names from
 * the stored app id. The receiver then updates the flag on enable or disable broadcasts, notifies
 * the listener given to setEngineStatusListener, and tears down CardClient on disable or when the
 * platform package is replaced. All state is static and shared by every caller in the process.
 */
package org.brivirel.card.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.List;

import org.brivirel.card.api.EngineStatusListener;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;

public class StatusControl {

    private static final String TAG = "StatusControl";

    /**
     * Service action names. isPlatformSupport resolves exactly one of them, chosen by
     * isUseNewEngine.
     */
    private static final String V8_SERVICES =
            "org.brivirel.render.jsruntime.multiprocess.CardV8Service";

    private static final String V8_SERVICES_NEW =
            "org.brivirel.vcard.render.jsruntime.multiprocess.NewCardV8Service";

    // 通过广播实时更新Card Sdk状态，启用
    private static final String ENABLE = "enabled";
    // 禁用
    private static final String DISABLE = "disabled";

    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;

    /**
     * Application context saved by setCloudControlFlag. It stays null until a call with a non-null
     * context, and the register and availability methods return early while it is null.
     */
    private static Context mContext;
    private static StatusChangeReceiver mReceiver;
    private static EngineStatusListener mListener;

    /**
     * Kept only so that the enable broadcast can re-run setCloudControlFlag with the same
     * arguments.
     */
    private static int mAppVersion = 0;
    /**
     * Appended to both cloud-control action prefixes, so each host app matches only broadcasts
     * carrying its own id. For example, id "123" gives the prefix followed by "123".
     */
    private static String mAppId;

    // 是否支持接入方使用vCard能力标志位
    public static boolean isSupportCard = false;

    private static Uri CONTENT_URI = Uri.parse("content://brivirel.card.provider/");
    private static Uri NEW_CONTENT_URI = Uri.parse("content://brivirel.vivo.card.provider/");

    private static String CLOUD_CONTROL_CHANGED_ACTION =
            "com.vivo.hybrid.cloudcontrol.change"; // + appid
    private static String CLOUD_CONTROL_CHANGED_ACTION_NEW =
            "com.vivo.card.hybrid.cloudcontrol.change"; // + appid

    // 支持Card的平台最低versionCode
    private static final int CARD_SUPPORT_MIN_VERSION = 10320186;

    /**
     * appId and appVersion are stored for the cloud-control broadcasts. A null context forces
     * isSupportCard to false.
     */
    public static void setCloudControlFlag(String appId, int appVersion, Context context) {
        LogUtils.d(TAG, "setCloudControlFlag  : " + context);
        // Id and version are stored before the null check, so a null context still updates the
        // values that the broadcast actions and re-checks use.
        mAppId = appId;
        mAppVersion = appVersion;
        if (context == null) {
            isSupportCard = false;
            LogUtils.w(TAG, "setCloudControlFlag context is null");
            return;
        }
        // Only the application context is kept in this static field, so no Activity is held beyond
        // its lifetime.
        mContext = context.getApplicationContext();
        // The flag is recomputed in full on every call. The enable broadcast relies on this to
        // re-check the platform.
        isSupportCard = isEngineAvailable();
    }

    /**
     * Single slot: a later call replaces the earlier listener, and null stops notifications.
     */
    public static void setEngineStatusListener(EngineStatusListener listener) {
        mListener = listener;
    }

    /**
     * Synchronized with unRegisterStatusChangeReceiver, so the null check and the assignment of
     * mReceiver cannot interleave. One receiver instance serves both filters.
     */
    public static synchronized void registerStatusChangeReceiver() {
        if (null == mContext) {
            LogUtils.w(TAG, "registerStatusChangeReceiver context is null");
            return;
        }
        if (null == mReceiver) {
            mReceiver = new StatusChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package-replaced broadcasts carry a package: URI, and an intent with data only
            // matches a filter that declares its scheme.
            intentFilter.addDataScheme("package");
            mContext.registerReceiver(mReceiver, intentFilter);
            IntentFilter cloudFilter = new IntentFilter();
            // Action names are fixed here from the current mAppId, so the app id must already be
            // set when this runs.
            cloudFilter.addAction(CLOUD_CONTROL_CHANGED_ACTION + mAppId);
            cloudFilter.addAction(CLOUD_CONTROL_CHANGED_ACTION_NEW + mAppId);
            // The platform app sends these, so the receiver is exported (required from Android 14).
            mContext.registerReceiver(mReceiver, cloudFilter, Context.RECEIVER_EXPORTED);
        }
    }

    public static synchronized void unRegisterStatusChangeReceiver() {
        // mContext is kept after unregistering, so a later register call creates a fresh receiver.
        if (null != mContext && null != mReceiver) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    static class StatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Card Sdk状态改变的广播
            // card启用
            if ((CLOUD_CONTROL_CHANGED_ACTION + mAppId).equals(action) || (
                    CLOUD_CONTROL_CHANGED_ACTION_NEW + mAppId).equals(action)) {
                // Only the exact values "enabled" and "disabled" act. A missing or different flag
                // is ignored.
                String str = intent.getStringExtra("flag");
                if (ENABLE.equals(str)) {
                    // Enabling re-runs the full availability check, so isSupportCard can stay
                    // false (for example, on an old platform) even though onSdkEnabled is still
                    // called.
                    setCloudControlFlag(mAppId, mAppVersion, mContext);
                    if (null != mListener) {
                        mListener.onSdkEnabled();
                    }
                    // card禁用
                } else if (DISABLE.equals(str)) {
                    // The flag is cleared before the listener hears of it, and the client is
                    // destroyed last.
                    isSupportCard = false;
                    if (null != mListener) {
                        mListener.onSdkDisabled();
                    }
                    CardClient.getInstance().destroy();
                }
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                if (intent.getData() != null) {
                    final String pkgName = intent.getData().getSchemeSpecificPart();
                    // Only a replacement of the configured platform package triggers a teardown.
                    // The current listener is handed to destroyForUpdate.
                    if (CardConfig.getPlatform().equals(pkgName)) {
                        LogUtils.d(TAG, "onReceive: ACTION_PACKAGE_REPLACED: " + pkgName);
                        EngineStatusListener listener = mListener;
                        CardClient.getInstance().destroyForUpdate(listener);
                    }
                }
            }
        }
    }

    /**
     * Uses the cached class loader from CardUtils.getClassLoader(), which is null until
     * getClassLoader(Context) has succeeded. Returns true only if the engine's CardService class
     * declares a no-argument destroyForUpdate; a missing loader, class or method gives false.
     */
    static boolean isSupportUpdate() {
        ClassLoader classLoader = CardUtils.getClassLoader();
        if (classLoader != null) {
            try {
                Class<?> clazz = classLoader.loadClass("org.brivirel.card.api.CardService");
                Method method = clazz.getDeclaredMethod("destroyForUpdate");
                return true;
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                LogUtils.e(TAG, "isSupportUpdate: NoSuchMethodException, return false");
            }
        }
        return false;
    }

    /**
     * Checks run in order: context, resolvable service, package info, then version. For example,
     * versionCode 10320185 gives false and 10320186 gives true.
     */
    private static boolean isEngineAvailable() {
        if (mContext == null) {
            LogUtils.d(TAG, "isEngineAvailable context is null");
            return false;
        }
        if (!isPlatformSupport(mContext)) {
            LogUtils.d(TAG, "Platform does not support");
            return false;
        }
        int platformVersionCode;
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(CardUtils.getPlatformName(), 0);
            if (packageInfo == null) {
                LogUtils.w(TAG, "Get package information fail");
                return false;
            }
            platformVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtils.e(TAG, "Get package information error", e);
            return false;
        }
        LogUtils.d(TAG, "Platform versionCode is :" + platformVersionCode);
        return platformVersionCode >= CARD_SUPPORT_MIN_VERSION;
    }

    /**
     * Builds an implicit intent whose action is the service name. MATCH_ALL asks for every match
     * without extra filtering, and any match counts as support.
     */
    private static boolean isPlatformSupport(Context context) {
        final Intent intent = new Intent(
                isUseNewEngine ? V8_SERVICES_NEW : V8_SERVICES);
        List<ResolveInfo> resolveInfos =
                context.getPackageManager().queryIntentServices(intent,
                        PackageManager.MATCH_ALL);
        return resolveInfos.size() > 0;
    }

    /**
     * Read only inside isPlatformSupport, so it must be set before setCloudControlFlag runs to
     * affect the result.
     */
    public static boolean isUseNewEngine = false;

    private static boolean isNewEngineInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException leaves packageInfo null, which makes the method return false.
            packageInfo = context.getPackageManager().getPackageInfo("com.vivo.card.hybrid", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null; // true : 已安装; false : 未安装
    }
}
