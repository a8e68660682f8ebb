/*
 * Extends the base application module so that the script-side getInfo action returns app metadata
 * plus a normalized launch source, and so that the exit action records how the app left the
 * foreground. attach must run first, because getInfo and the exit branch read the AppInfo and
 * Context stored there. getInfo reads the raw source JSON from the runtime.source system property.
 * It passes that JSON through buildCustomSource, which rewrites its type field before
 * Source.fromJson parses it.
 */
package com.vivo.hybrid.main.module;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Arrays;
import java.util.List;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.InheritedAnnotation;
import org.brivirel.common.utils.PackageUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.render.PageManager;
import org.brivirel.render.RootView;
import org.brivirel.statistics.Source;
import org.brivirel.vivo.common.utils.VivoPackageUtils;
import org.json.JSONException;
import org.json.JSONObject;

@InheritedAnnotation
public class ApplicationModule extends org.brivirel.render.jsruntime.module.ApplicationModule {
    protected static final String ACTION_GET_INFO = "getInfo";
    private static final String TAG = "ApplicationModule";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String RESULT_ICON = "icon";
    private static final String RESULT_NAME = "name";
    private static final String RESULT_PACKAGENAME = "packageName";
    private static final String RESULT_VERSION_NAME = "versionName";
    private static final String RESULT_VERSION_CODE = "versionCode";
    private static final String RESULT_LOG_LEVEL = "logLevel";
    private static final String RESULT_SOURCE = "source";
    private static final String KEY_TYPE = "type";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_DEFINE_PKG = "define_pkg";
    public static final String INTERNAL_CHANNEL = "channel";
    private static final String KEY_INTERNAL = "internal";
    public static final String LAUNCHER_PKG = "com.evmerel.launcher2";
    public static final String HIBOARD_PKG = "com.vivo.hiboard";
    public static final String QUICKAPP_CENTER_PKG = "com.quickapp.center";
    private static final String SOURCE_TYPE_OTHER = "other";
    /**
     * Types that buildCustomSource leaves unchanged when the earlier rules have not matched; any
     * other type is replaced by the channel or by "other".
     */
    public static final List<String> DEFAULT_TYPE =
            Arrays.asList("shortcut", "push",
                    "url", "barcode",
                    "nfc", "bluetooth",
                    "deeplink", "sdk",
                    "quickApp", "quickGame",
                    "history", "card",
                    "notification", "ad", SOURCE_TYPE_OTHER);

    /**
     * Types kept as given before any other rule is tried, so "feed_ads" and "launch_ads" survive
     * even though DEFAULT_TYPE lacks them.
     */
    public static final List<String> USE_ORIGIN_TYPE =
            Arrays.asList("ad", "shortcut",
                    "push", "notification",
                    "feed_ads", "launch_ads");

    private Context mContext;
    private AppInfo mAppInfo;

    @Override
    public void attach(RootView rootView, PageManager pageManager, AppInfo appInfo) {
        // Both fields stay null until attach runs, so attach has to precede any invokeInner call
        // that reaches getInfo.
        mAppInfo = appInfo;
        mContext = rootView.getContext();
        super.attach(rootView, pageManager, appInfo);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_GET_INFO.equals(action)) {
            return getInfo(request);
        }
        // Exit only records the value 4 here and still passes the request on to the base class;
        // every action other than getInfo goes straight to the base class.
        if ("exit".equals(action)) {
            SharedPrefUtils.saveAppOutOfFrontWay(mContext, 4);
        }
        return super.invokeInner(request);
    }

    public Response getInfo(Request request) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RESULT_NAME, mAppInfo.getName());
        jsonObject.put(RESULT_ICON, mAppInfo.getIcon());
        // In card mode the package is converted with virtualPkgToAppId; otherwise it is returned
        // as stored.
        if (request.getHapEngine().isCardMode()) {
            jsonObject.put(RESULT_PACKAGENAME,
                    VivoPackageUtils.virtualPkgToAppId(mAppInfo.getPackage()));
        } else {
            jsonObject.put(RESULT_PACKAGENAME, mAppInfo.getPackage());
        }
        jsonObject.put(RESULT_VERSION_NAME, mAppInfo.getVersionName());
        jsonObject.put(RESULT_VERSION_CODE, mAppInfo.getVersionCode());
        jsonObject.put(RESULT_LOG_LEVEL, mAppInfo.getConfigInfo().getString(RESULT_LOG_LEVEL));

        // An unset property passes through buildCustomSource unchanged, and the source key is
        // added only when Source.fromJson yields an object.
        String sourceJson = buildCustomSource(System.getProperty("runtime.source"));
        Source source = Source.fromJson(sourceJson);
        if (source != null) {
            jsonObject.put(RESULT_SOURCE, source.toSafeJson());
        }
        return (new Response(jsonObject));
    }

    /**
     * Returns the source JSON with its type rewritten and extra.define_pkg removed. Empty input is
     * returned as is. Any exception abandons the rewrite and returns the input unchanged: a
     * missing packageName or type key, an internal object without channel, or an extra that is not
     * an object.
     */
    public String buildCustomSource(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            JSONObject sourceJson = new JSONObject(json);
            String packageName = sourceJson.getString(KEY_PACKAGE_NAME);
            String type = sourceJson.getString(KEY_TYPE);
            String channel = null;
            JSONObject internalJson = sourceJson.optJSONObject(KEY_INTERNAL);
            if (internalJson != null) {
                channel = internalJson.getString(INTERNAL_CHANNEL);
            }
            // Example: type "unknown" with internal.channel "push" becomes "push"; with no channel
            // it becomes "other".
            if (type == null || "unknown".equals(type)) {
                if (TextUtils.isEmpty(channel)) {
                    type = SOURCE_TYPE_OTHER;
                } else {
                    type = channel;
                }
            } else if (!USE_ORIGIN_TYPE.contains(type)) {
                // Types containing wk_h5 take the channel, or "deeplink" when there is none, so
                // "wk_h5_x" with no internal object becomes "deeplink".
                if (type.contains("wk_h5")) {
                    if (TextUtils.isEmpty(channel)) {
                        type = "deeplink";
                    } else {
                        type = channel;
                    }
                } else if (QUICKAPP_CENTER_PKG.equals(packageName)
                        || "rpk".equals(type)) {
                    type = "quickApp";
                } else if (!DEFAULT_TYPE.contains(type)) {
                    // Reached only for types in neither list. Without a channel the type becomes
                    // "other". A hiboard_card from HIBOARD_PKG or LAUNCHER_PKG becomes "card". A
                    // deeplink channel from a non-system package keeps its type. Anything else
                    // takes the channel, so type "banner" with channel "feed" from a system
                    // package becomes "feed".
                    if (TextUtils.isEmpty(channel)) {
                        type = SOURCE_TYPE_OTHER;
                    } else if ((HIBOARD_PKG.equals(packageName) || LAUNCHER_PKG.equals(packageName))
                            && "hiboard_card".equals(type)) {
                        type = "card";
                    } else if ("deeplink".equals(channel) && mContext != null
                            && !PackageUtils.isSystemPackage(mContext, packageName)) {
                        // 第三方应用带入的deeplink保留原type
                    } else {
                        LogUtils.i(TAG, "ApplicationModuleAdapter,use channel as type");
                        type = channel;
                    }
                }
            }
            sourceJson.put(KEY_TYPE, type);
            // define_pkg is dropped from extra so it is not part of the string handed to
            // Source.fromJson.
            if (sourceJson.has(KEY_EXTRA)) {
                JSONObject extraJson = sourceJson.getJSONObject(KEY_EXTRA);
                if (extraJson != null) {
                    extraJson.remove(KEY_DEFINE_PKG);
                }
            }
            LogUtils.i(TAG, "ApplicationModuleAdapter,result rpk source = " + sourceJson.toString());
            return sourceJson.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "Fail from Json to Source", e);
        }
        return json;
    }

}
