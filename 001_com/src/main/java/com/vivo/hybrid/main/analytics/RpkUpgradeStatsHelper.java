/*
 * Tracks each mini-app package upgrade as a session and reports its stages as event "00095|022".
 * upgradeStart opens a session with a fresh UUID, keyed by package in a shared static map.
 * onPreviewInfo and onUpgradeComplete look that session up, reuse its id and source, and do
 * nothing when none exists; onUpgradeComplete then drops it. The singleton's constructor registers
 * an install listener, so a successful install result closes the session by itself. Each report is
 * built on the calling thread and posted to the main looper.
 */
package com.vivo.hybrid.main.analytics;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.distribution.PreviewInfo;
import org.brivirel.model.AppInfo;

public class RpkUpgradeStatsHelper {
    private static final String TAG = "RpkUpgradeStatsHelper";

    private static final String KEY_APP_PACKAGE = "app_package";
    private static final String KEY_RPK_UPGRADE_FLAG = "rpk_upgrade";
    private static final String KEY_SESSION = "rpk_upgrade_session";
    private static final String KEY_SOURCE_VERSION = "source_version";
    private static final String KEY_UPGRADE_SOURCE = "rpk_upgrade_source";
    private static final String KEY_UPGRADE_LEVEL = "rpk_upgrade_level";

    public enum UpgradeSource{
        launch,
        joviPreUpgrade,
        whiteListPreUpgrade,
        cachePreUpgrade,
        delayUpgrade
    }

    public enum UpgradeLevel {
        /**
         * 预加载启动时上报
         */
        start,
        /**
         * 获取到预加载包信息时上报
         */
        requestComplate,
        /**
         * 最终安装完成时上报
         */
        upgradeComplete
    }

    /**
     * One live session per package; a second upgradeStart for the same package replaces the first
     * session and its id. A concurrent map, as it is read and written from whatever threads call
     * the public methods.
     */
    private static Map<String, UpgradeSession> sSessionMap = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper; every report is posted through it.
     */
    private Handler mMainHandler;

    /**
     * Holder idiom: INSTANCE is built on the first getDefault call, so the listener below is
     * registered once.
     */
    private static class Holder {
        final static RpkUpgradeStatsHelper INSTANCE = new RpkUpgradeStatsHelper();
    }

    public static RpkUpgradeStatsHelper getDefault() {
        return Holder.INSTANCE;
    }

    private RpkUpgradeStatsHelper() {
        mMainHandler = new Handler(Looper.getMainLooper());

        // The listener is not removed anywhere in this class.
        DistributionManager.getInstance().addInstallStatusListener(new DistributionManager.InstallStatusListener() {
            @Override
            public void onPreviewInfo(final String appPackage, final PreviewInfo info) {
            }

            @Override
            public void onInstallResult(String pkg, int resultCode, int errorCode) {
                LogUtils.d(TAG, "HYBRID_PERF RpkUpgradeStatsHelper onInstallResult pkg:" + pkg);
                handleInstallResult(pkg,resultCode,errorCode);
            }
        });
    }

    /**
     * 预加载启动
     */
    public void upgradeStart(String appPackage, UpgradeSource source) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }

        // The source is kept with the session so the later stages report the same value.
        final UpgradeSession session = new UpgradeSession(createSessionId(), source);
        addPackage(appPackage, session);
        final Map<String, String> params = new HashMap<>();
        params.put(KEY_RPK_UPGRADE_FLAG, "1");
        params.put(KEY_APP_PACKAGE, appPackage);
        params.put(KEY_SESSION, session.sessionId);
        params.put(KEY_UPGRADE_SOURCE, source.toString());
        params.put(KEY_UPGRADE_LEVEL, UpgradeLevel.start.toString());

        // source_version is only added when the package has a cache holding app info.
        addVersionName(appPackage,params);

        LogUtils.d(TAG, "HYBRID_PERF upgrade upgradeStart " + params);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread with the params map captured above.
                ReportHelper.reportSingleImmediateEvent("00095|022", params);
            }
        });

    }

    /**
     * 预下载信息已获取
     */
    public void onPreviewInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        final UpgradeSession session = sSessionMap.get(packageName);
        if (null == session) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put(KEY_RPK_UPGRADE_FLAG, "1");
        params.put(KEY_APP_PACKAGE, packageName);
        params.put(KEY_SESSION, session.sessionId);
        params.put(KEY_UPGRADE_SOURCE, session.upgradeSource.toString());
        // Unlike the start and complete stages, no source_version is added at this stage.
        params.put(KEY_UPGRADE_LEVEL, UpgradeLevel.requestComplate.toString());

        LogUtils.d(TAG, "HYBRID_PERF upgrade onPreviewInfo " + params);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReportHelper.reportSingleImmediateEvent("00095|022", params);
            }
        });

    }

    /**
     * 升级完成
     */
    public void onUpgradeComplete(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        final UpgradeSession session = sSessionMap.get(appPackage);
        if (null == session) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put(KEY_RPK_UPGRADE_FLAG, "1");
        params.put(KEY_APP_PACKAGE, appPackage);
        params.put(KEY_SESSION, session.sessionId);
        params.put(KEY_UPGRADE_SOURCE, session.upgradeSource.toString());
        params.put(KEY_UPGRADE_LEVEL, UpgradeLevel.upgradeComplete.toString());

        addVersionName(appPackage,params);

        LogUtils.d(TAG, "HYBRID_PERF upgrade onUpgradeComplete " + params);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReportHelper.reportSingleImmediateEvent("00095|022", params);
            }
        });

        // Removed after the report is queued; the posted runnable holds its own params map, so the
        // removal does not change it. A second install result for the package then finds no
        // session and reports nothing.
        sSessionMap.remove(appPackage);
    }

    /**
     * 安装成功（结果码为0）时上报升级完成
     */
    public void handleInstallResult(String pkg, int installRet, int errorCode){
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // Result code 0 is success; any other code, and the errorCode, is ignored and the session
        // stays open.
        if(installRet == 0){
            onUpgradeComplete(pkg);
        }
    }

    private String createSessionId() {
        return UUID.randomUUID().toString();
    }

    private void addPackage(String appPackage, UpgradeSession session) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        sSessionMap.put(appPackage, session);
    }

    /**
     * 添加versionName
     */
    private void addVersionName(String packageName, Map<String, String> params){
        // The version is read from the runtime's cache storage for the package, as it stands at
        // the moment of the call.
        CacheStorage storage = CacheStorage.getInstance(org.brivirel.runtime.Runtime.getInstance().getContext());
        Cache cache = storage.getCache(packageName);
        if (null != cache) {
            AppInfo appInfo = cache.getAppInfo();
            if (appInfo != null) {
                params.put(KEY_SOURCE_VERSION, appInfo.getVersionName());
            }
        }
    }

    public static class UpgradeSession {

        public String sessionId;

        public UpgradeSource upgradeSource;

        public UpgradeSession(String sessionId, UpgradeSource upgradeSource) {
            this.sessionId = sessionId;
            this.upgradeSource = upgradeSource;
        }
    }
}
