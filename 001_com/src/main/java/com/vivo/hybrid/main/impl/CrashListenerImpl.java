/*
 * Writes an info log identifying a quick app that has crashed, using the app details stored in
 * that package's cache. When the "inspector" provider is an InspectorProviderImpl whose current
 * page path is known to the app's router, the current page name, path and route info are added. An
 * empty package name, a missing cache or missing app info ends the method with nothing logged.
 * Every throwable is caught and printed, so the listener never throws back into the crash handler.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.utils.CrashHandler;

public class CrashListenerImpl implements CrashHandler.AppCrashListener {
    private static final String TAG = "CrashListenerImpl";
    /**
     * Used only to reach CacheStorage for the crashed package.
     */
    private Context mContext;

    public CrashListenerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void onAppCrashed(String pkg, Throwable throwable) {
        try {
            if (TextUtils.isEmpty(pkg)) {
                return;
            }

            Cache cache = CacheStorage.getInstance(mContext).getCache(pkg);
            if (cache == null) {
                return;
            }

            AppInfo appInfo = cache.getAppInfo();
            if (appInfo == null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("appname = ").append(appInfo.getName())
                    .append(" , pkgname = ").append(appInfo.getPackage())
                    .append(" , versionCode = ").append(appInfo.getVersionCode())
                    .append(" , versionName = ").append(appInfo.getVersionName());
            // With no InspectorProviderImpl registered under "inspector", only the app details are
            // logged.
            Object inspectorProvider = ProviderManager.getDefault().getProvider("inspector");
            if (!(inspectorProvider instanceof InspectorProviderImpl)) {
                LogUtils.i(TAG, builder.toString());
                return;
            }
            InspectorProviderImpl impl = (InspectorProviderImpl) inspectorProvider;
            // Page details are added only when the current path maps to a page of this app, so
            // data from another page never goes into the log.
            if (!verifyPage(appInfo, impl)) {
                LogUtils.i(TAG, builder.toString());
                return;
            }
            builder.append(" , currentPageName = ").append(impl.getCurrentPageName())
                    .append(" , currentPagePath = ").append(impl.getCurrentPagePath())
                    .append(" , currentPageRouteInfo = ").append(impl.getCurrentPageRouterInfo());
            LogUtils.i(TAG, builder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the path is unknown to the router and when the lookup throws, for
     * example on missing router info.
     */
    private boolean verifyPage(AppInfo appInfo, InspectorProviderImpl impl) {
        try {
            return appInfo.getRouterInfo().getPageInfoByPath(impl.getCurrentPagePath()) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
