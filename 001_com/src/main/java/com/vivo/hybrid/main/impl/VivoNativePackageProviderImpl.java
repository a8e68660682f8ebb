/*
 * Sends installs of native apps to an app market, and answers whether a jump from a quick app to a
 * native app is forbidden or needs a dialog, using JSON arrays read from ConfigManager.
 * installPackage opens a market details page and then reports the outcome through
 * recordRouterNativeApp on both success and failure. The two router checks share one matching rule
 * over entries that hold an rpk string and an app array, with "all" as a wildcard. A match makes
 * the forbidden check return true and the dialog check return false. inAlipayForbiddenList is a
 * URL prefix test against another config array.
 */
package com.vivo.hybrid.main.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.utils.PackageUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.pm.DefaultNativePackageProviderImpl;
import org.brivirel.runtime.Runtime;
import org.brivirel.statistics.Source;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoNativePackageProviderImpl extends DefaultNativePackageProviderImpl {

    private static final String TAG = "VivoNativePackageProviderImpl";

    /**
     * Wildcard for both the rpk field and app entries; it is compared with the lowercased config
     * value, so "ALL" or "All" also match.
     */
    public static final String VALUE_APP_BLACKLIST_ALL = "all";
    public static final String PARAM_APP_BLACKLIST_RPK = "rpk";
    public static final String PARAM_APP_BLACKLIST_APP = "app";
    /**
     * recordRouterNativeApp sends this as routerAppFrom, marking the report as coming from the
     * install path.
     */
    public static final String PARAM_ROUTER_APP_FROM_INSTALL = "5";
    private static final String PARAM_URI = "uri";

    private static final String VIVO_APPSTORE = "com.evmerel.appstore";
    private static final String VIVO_HYBRID_PACKAGE = "com.vivo.hybrid";

    // 跳转应用市场安装，已安装 vivo 应用市场时附带来源参数
    @Override
    public boolean installPackage(Context context, String pkg, String sourcePkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // When the store named by VIVO_APPSTORE is installed, the intent is pinned to it and gets
        // source parameters carrying sourcePkg; otherwise no extras are added.
        if (PackageUtils.isPackageInstalled(context, VIVO_APPSTORE)) {
            intent.setPackage(VIVO_APPSTORE);
            NavigationUtils.addVivoMarketParam(intent, VIVO_HYBRID_PACKAGE, sourcePkg, "");
        }

        boolean result = false;
        // A missing handler is caught and turned into a false result instead of an exception, and
        // the report below runs on both paths.
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "install package fail,", e);
        }
        // The arguments are swapped relative to this method: sourcePkg becomes the reported
        // package and pkg becomes the target native app.
        recordRouterNativeApp(sourcePkg, pkg, result);
        return result;
    }

    /**
     * Builds one report event for an install attempt: package is the source quick app, nativeApp
     * is the target, and result maps to success or fail.
     */
    public void recordRouterNativeApp(String pkg, String nativeApp, boolean result) {
        Map<String, String> params = new HashMap<>();
        params.put("package", pkg);
        CacheStorage mCacheStorage = CacheStorage.getInstance(Runtime.getInstance().getContext());

        // rpk_version comes from the source package's cached app info; when there is none, the key
        // is left out.
        AppInfo appInfo = mCacheStorage.getCache(pkg).getAppInfo();
        if (appInfo != null) {
            params.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }


        // This path has no uri and no target activity, so both keys are sent as empty strings.
        params.put("uri", "");

        params.put("nativeApp", nativeApp);


        params.put("nativeActivity", "");

        params.put("routerAppFrom", PARAM_ROUTER_APP_FROM_INSTALL);
        params.put("routerAppResult", result ? "success" : "fail");
        // source_pkg is added only when a current launch source is set.
        if (Source.currentSource() != null) {
            params.put("source_pkg", Source.currentSource().getPackageName());
        }

        HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), "00119|022", params, true);
    }

    @Override
    public boolean inRouterForbiddenList(Context context, String nativeApp,
            String rkpPackage) {
        // Expected shape: an array of objects, each with an rpk string and an app array of
        // strings.
        JSONArray jsonArray = ConfigManager.getInstance(context)
                .getJSONArray("routerAppBlacklist");
        // A missing config, a null nativeApp or a null rkpPackage gives false without reading any
        // entries.
        if (jsonArray != null && nativeApp != null && rkpPackage != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String rpk = jsonObj.getString(PARAM_APP_BLACKLIST_RPK);
                    // Example: an entry {rpk:"all", app:["x"]} with rkpPackage "x" returns true
                    // for every nativeApp; an entry {rpk:nativeApp, app:["ALL"]} returns true for
                    // every rkpPackage.
                    if (VALUE_APP_BLACKLIST_ALL.equals(rpk.toLowerCase()) || nativeApp
                            .equals(rpk)) {
                        JSONArray subJsonArray = jsonObj.getJSONArray(PARAM_APP_BLACKLIST_APP);
                        for (int j = 0; j < subJsonArray.length(); j++) {
                            String app = subJsonArray.getString(j);
                            if (rkpPackage.equals(app) || VALUE_APP_BLACKLIST_ALL
                                    .equals(app.toLowerCase())) {
                                return true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "get router app blacklist fail,", e);
                }
            }
        }
        return false;
    }

    @Override
    public boolean inRouterDialogList(Context context, String nativeApp, String rkpPackage) {

        // When rkpPackage is VIVO_HYBRID_PACKAGE, no dialog is shown, and the config is never
        // read.
        if (VIVO_HYBRID_PACKAGE.equals(rkpPackage)) {
            return false;
        }

        JSONArray jsonArray = ConfigManager.getInstance(context)
                .getJSONArray("openAppDialogWhitelist");
        // Uses the same matching as inRouterForbiddenList with the result inverted: a missing
        // config or a null argument means a dialog is shown (true), and a matching entry
        // suppresses it (false).
        if (jsonArray != null && nativeApp != null && rkpPackage != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String rpk = jsonObj.getString(PARAM_APP_BLACKLIST_RPK);
                    if (VALUE_APP_BLACKLIST_ALL.equals(rpk.toLowerCase()) || nativeApp
                            .equals(rpk)) {
                        JSONArray subJsonArray = jsonObj.getJSONArray(PARAM_APP_BLACKLIST_APP);
                        for (int j = 0; j < subJsonArray.length(); j++) {
                            String app = subJsonArray.getString(j);
                            if (rkpPackage.equals(app) || VALUE_APP_BLACKLIST_ALL
                                    .equals(app.toLowerCase())) {
                                return false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "get router dialog whitelist fail,", e);
                }
            }
        }
        return true;
    }

    @Override
    public boolean inAlipayForbiddenList(Context context, String url) {
        boolean inForbiddenList = false;
        JSONArray jsonArray = ConfigManager.getInstance(context)
                .getJSONArray("webAlipayBlacklist");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    inForbiddenList = url.startsWith(jsonArray.getString(i));
                    if (inForbiddenList) {
                        break;
                    }
                } catch (JSONException e) {
                    // The loop stops here, and inForbiddenList can only be false at this point,
                    // because a true value would already have broken out.
                    LogUtils.e(TAG, "get alipay blaklist fail ", e);
                    break;
                }
            }
        }
        return inForbiddenList;
    }
}
