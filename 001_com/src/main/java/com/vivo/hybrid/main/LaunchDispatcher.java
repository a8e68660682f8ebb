/*
 * Turns launch requests from push notification clicks, deeplinks and explicit intents into an
 * intent for one of several numbered launcher activities. Each entry point reads the target app id
 * and page path, fills in a Source describing who asked and through which channel, and calls
 * launch. launch builds the intent with createIntent, asks AppManager to install or update the app
 * when needed, chooses the opening animation, starts the activity and then starts a reporting
 * thread. The static mActivityToAppId table records which app id was last sent to each launcher
 * activity; createIntent writes it, and getAppIdFromActivity and getRunningApp read it.
 */
package com.vivo.hybrid.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;

import com.vivo.hybrid.AppUtils;
import com.vivo.hybrid.R;
import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.analytics.ReportLaunchThread;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.IntentUtils;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.launch.Launcher;
import org.brivirel.model.AppInfo;
import org.brivirel.statistics.Source;
import org.brivirel.utils.ActivityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * RPK快应用入口
 * 1. 提供通过桌面、打开Activity来启动快应用的功能
 * 2. 提供通过Activity的dialog形式来启动快应用的功能
 */
public class LaunchDispatcher {
    private static final String TAG = "LaunchDispatcher";
    /**
     * Indexed by the launcher number appended to LAUNCHER_CLASS; slot n holds the app id last
     * launched into launcher n, or null if none. Only createIntent writes it, and only when
     * up-slide is supported, so ids 0 to 4 are tracked.
     */
    private static final String[] mActivityToAppId = new String[5];

    public static final String EXTRA_APP_TYPE = "app_type";
    public static final String EXTRA_NEED_LAUNCH = "need_launch";
    public static final String EXTRA_CACHE_TASK_TYPE = "cache_task_type";
    public static final String EXTRA_CACHE_DEADLINE = "cache_deadline";

    private static final String HOST_HAP = "brivirel.org";
    /**
     * Besides being accepted for http and https deeplinks, this host selects the new URI format in
     * splitUri.
     */
    private static final String HOST_VIVO = "hybrid.vendor.example";
    private static final String HOST_APP = "app";

    private static final String PARAM_PATH = "path";
    private static final String PARAM_SOURCE = "__SRC__";
    private static final String PARAM_RPK_VERSION_NONE = "-1";

    private static final String SCHEME_HAP = "hap";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    /**
     * Class name prefix; the launcher number is appended, so id 2 names the nested class ending in
     * Launcher2.
     */
    private static final String LAUNCHER_CLASS = "com.vivo.hybrid.LauncherActivity$Launcher";

    /**
     * Handles only the push client's click action and returns false for anything else, so the
     * caller can try another route. The Source names this app's own package with type push, and
     * the app id and path are taken from the push extras without checks.
     */
    static boolean launchByNotification(Activity activity, Intent intent) {
        LogUtils.d(TAG, "launchByNotification");
        if (intent == null) {
            LogUtils.w(TAG, "launchByReceiver error, intent is null, intent = " + intent);
            return false;
        }
        String action = intent.getAction();
        if (action == null) {
            LogUtils.w(TAG, "launchByReceiver error, action is null, action = " + action);
            return false;
        }
        if (action.equals("com.vivo.pushclient.react.action.CLICK")) {
            String appId = intent.getStringExtra("msg_client_package_name");
            String path = intent.getStringExtra("msg_client_path");
            Source source;
            source = new Source();
            source.setPackageName(activity.getPackageName());
            source.setType("push");
            boolean halfScreen = intent.getBooleanExtra("half_screen", false);
            launch(activity, appId, path, source, null, halfScreen);
            return true;
        }
        return false;
    }

    /**
     * 通过Deeplink Intent打开快应用时调用（可以是非快应用Activity调用）
     *
     * @param activity Activity instance
     * @param intent   Intent instance
     */
    static boolean launchByDeeplink(Activity activity, Intent intent) {
        LogUtils.i(TAG, "launchByDeeplink");
        if (intent == null || intent.getData() == null) {
            LogUtils.w(TAG, "startByDeeplink error, intent or data is null, intent = " + intent);
            return false;
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        String host, appId, path;
        {
            // splitUri yields host, app id and path in that order. A URI that matches neither
            // format comes back with an empty app id, which the validity check below rejects.
            String[] ret = splitUri(data);
            host = ret[0];
            appId = ret[1];
            path = ret[2];
        }

        if (checkDeeplinkValidity(action, host, appId, data.getScheme())) {
            // Source JSON supplied in the __SRC__ query parameter takes precedence. The defaults
            // below only fill fields it left empty, except for the daemon service package, whose
            // type is forced to url.
            Source source = Source.fromJson(data.getQueryParameter(PARAM_SOURCE));
            if (source == null) {
                source = new Source();
            }
            source.putInternal("channel", "deeplink");
            if (TextUtils.isEmpty(source.getPackageName())) {
                source.setPackageName(ActivityUtils.getCallingPackage(activity));
            }
            if (TextUtils.isEmpty(source.getType())) {
                source.setType("deeplink");
            }
            if("com.vivo.daemonService".equals(source.getPackageName())) {
                source.setType("url");
            }
            boolean halfScreen = intent.getBooleanExtra("half_screen", false);
            launch(activity, appId, path, source, intent.getExtras(), halfScreen);
            return true;
        }
        LogUtils.w(TAG, "startByDeeplink error, action = " + action + ", host = " + host + ", appId = "
                + appId);
        return false;
    }

    /**
     * 通过Intent ACTION打开快应用时调用
     *
     * @param activity Activity instance
     * @param intent   Intent instance
     */
    static void launchByAction(Activity activity, Intent intent) {
        LogUtils.i(TAG, "launchByAction");
        String appId = intent.getStringExtra("EXTRA_APP");
        String path = intent.getStringExtra("EXTRA_PATH");

        if (TextUtils.isEmpty(appId)) {
            LogUtils.e(TAG, "launchByAction err, appId is null!");
            return;
        }

        Source source = Source.fromJson(intent.getStringExtra("EXTRA_SOURCE"));
        if (source == null) {
            source = new Source();
        }

        if (TextUtils.isEmpty(source.getPackageName())) {
            source.setPackageName(ActivityUtils.getCallingPackage(activity));
        }

        // A call from the home screen package counts as a shortcut launch: the dialog scene is
        // marked, and the type becomes shortcut when none was given.
        boolean isShortcutPkg = !TextUtils.isEmpty(source.getPackageName()) &&
                ActivityUtils.isHomePackage(activity, source.getPackageName());

        if (isShortcutPkg) {
            source.putExtra("scene", "dialog");
        }

        source.putInternal("channel", "intent");
        if (TextUtils.isEmpty(source.getType())) {
            source.setType(isShortcutPkg ? "shortcut" : "unknown");
        }

        boolean halfScreen = intent.getBooleanExtra("half_screen", false);
        launch(activity, appId, path, source, intent.getExtras(), halfScreen);
    }

    /**
     * @param context   context
     * @param appId     产品包名
     * @param path      跳转页面路径
     * @param source    来源信息
     * @param appExtras 其他参数
     */
    public static void launch(Context context, String appId, String path, Source source, Bundle
            appExtras) {
        // An empty newAppId means the launched app is appId itself.
        launch(context, appId, "", path, source, appExtras, false);
    }


    /**
     * @param context    context
     * @param appId      产品包名
     * @param path       跳转页面路径
     * @param source     来源信息
     * @param appExtras  其他参数
     * @param halfScreen 标识是否支持半屏
     */
    public static void launch(Context context, String appId, String path, Source source, Bundle
            appExtras, boolean halfScreen) {
        launch(context, appId, "", path, source, appExtras, halfScreen);
    }

    /**
     * @param context    context
     * @param appId      产品包名
     * @param newAppId   跳转目标应用AppId
     * @param path       跳转页面路径
     * @param source     来源信息
     * @param appExtras  其他参数
     * @param halfScreen 标识是否支持半屏
     */
    public static void launch(Context context, String appId, String newAppId, String path, Source
            source, Bundle appExtras, boolean halfScreen) {
        if (source == null) {
            source = new Source();
        }
        // For an Activity context the calling package fills an empty source package, so entry
        // points that already set it keep their value.
        if (context instanceof Activity && TextUtils.isEmpty(source.getPackageName())) {
            source.setPackageName(ActivityUtils.getCallingPackage((Activity) context));
        }
        LogUtils.i(TAG, "launch, appId = " + appId + ", newPkgName = " + newAppId + ((LogUtils.isDebug()) ?  (", path = " + path) : "")
                + ", source = " + source);
        Intent intent = createIntent(context, appId, newAppId, path, source, appExtras);
        // createIntent returns null only when no launcher could be selected, and nothing is
        // started then.
        if (intent == null) {
            com.vivo.hybrid.vlog.LogUtils.i(TAG, "launch intent is null, impossible");
            return;
        }
        String realAppId = TextUtils.isEmpty(newAppId) ? appId : newAppId;

        AppManager appManager = AppManager.getInstance();
        // The cache is consulted only for a nonzero distribution status. Its AppInfo supplies the
        // version name reported after the launch, which otherwise stays -1.
        int status = DistributionManager.getInstance().getAppStatus(realAppId);
        AppInfo cacheAppInfo = status != 0
                ? CacheStorage.getInstance(context).getCache(realAppId).getAppInfo() : null;
        //打开Pkg时的项目版本
        String pkgVersion = "-1";

        if (appManager.isAppReady(realAppId)) {
            LogUtils.i(TAG, realAppId + " isAppReady");
            if (cacheAppInfo != null) {
                pkgVersion = cacheAppInfo.getVersionName();
            }

            AppItem item = appManager.getAppItem(realAppId);
            // A ready app without an AppItem ends the launch without starting any activity.
            if (item == null){
                return;
            }
            // Bundle.getInt returns 0 for a missing key, so extras without rpkVersionCode give
            // newVer 0 and never trigger an update. With curVer 10 and rpkVersionCode 12, the item
            // is marked for update, an install is scheduled and the launch then proceeds.
            int newVer = item.getVersion();
            if (appExtras != null) {
                newVer = appExtras.getInt("rpkVersionCode");
            }
            int curVer = item.getVersion();
            LogUtils.i(TAG, "newVer=" + newVer + ",curVer=" + curVer);

            if (curVer < newVer) {
                appManager.updateAppItem(realAppId, true);
                appManager.scheduleInstall(realAppId, source);
            } else {
                LogUtils.i(TAG, "appId:" + realAppId + " is ready.");
            }
        } else {
            // An app that is not ready is queued for install, but the launcher activity is still
            // started below.
            appManager.scheduleInstall(realAppId, source);
            LogUtils.i(TAG, "appId:" + realAppId + " is not ready.");
        }

        intent.putExtra("FLOAT_BUTTON_STYLE", appManager.getFloatButtonStyle(realAppId));

        Bundle opts = null;
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and
        // such launches also get the standard open animation.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            opts = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.activity_open_enter, R.anim.activity_open_exit).toBundle();
        }

        LogUtils.i(TAG, "halfScreen: " + halfScreen);
        // Half-screen mode replaces any options chosen above with the bottom enter and exit
        // animations, for Activity contexts as well.
        if (halfScreen) {
            opts = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.activity_open_enter_bottom, R.anim.activity_open_exit_bottom).toBundle();
        }

        intent.putExtra("half_screen", halfScreen);
        context.startActivity(intent, opts);

        // Reporting runs on its own thread after startActivity, so it does not delay the launch.
        new ReportLaunchThread(context, realAppId, pkgVersion, source, appManager).start();
    }

    private static Intent createIntent(Context context, String appId, String newPkgName, String path,
                                       Source source, Bundle appExtras) {
        // Launcher.select chooses which numbered launcher activity hosts appId. Its id becomes the
        // class name suffix and the index into mActivityToAppId.
        Launcher.LauncherInfo info = Launcher.select(context, appId);
        if (info == null) {
            LogUtils.i(TAG, "createIntent info is null, impossible");
            return null;
        }

        int id = info.id;

        Intent intent = new Intent(IntentUtils.getLaunchAction(context));
        if (appExtras != null) {
            // Extras are copied first, so the EXTRA_APP, EXTRA_PATH and EXTRA_SOURCE values set
            // below replace same-named entries from appExtras.
            intent.putExtras(appExtras);
        }

        LogUtils.i(TAG, "createIntent appId = " + appId + ", newPkgName = " + newPkgName);
        appId = TextUtils.isEmpty(newPkgName) ? appId : newPkgName;

        intent.setClassName(context, LAUNCHER_CLASS + id);
        intent.putExtra("EXTRA_APP", appId);
        // A null path leaves EXTRA_PATH unset, as happens for new-format deeplinks without a path
        // query parameter.
        if (path != null) {
            intent.putExtra("EXTRA_PATH", path);
        }
        intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
        // Without up-slide support the launcher is kept out of recents. With it, when an in-range
        // launcher's app id changes, a content change naming the launcher class and the new app id
        // is published and the id is recorded. Relaunching the same app into the same launcher
        // sends nothing.
        if (!AppUtils.isUpslideSupport()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else if (id < mActivityToAppId.length && id > -1 && appId != null && !appId.equals(mActivityToAppId[id])) {
            Uri uri = Uri.parse("content://com.vivo.vhome.hybridData/appIdChange/" + LAUNCHER_CLASS + id + "/" + appId);
            context.getContentResolver().notifyChange(uri, null);
            mActivityToAppId[id] = appId;
        }

        return intent;
    }

    /**
     * Takes the last character of the activity name as the slot number, so a name ending in
     * Launcher3 yields slot 3. A name that is null, empty or ends in a non-digit returns an empty
     * string. Digits 5 to 9 do too, since they lie outside the five slots, and an unused slot
     * returns null.
     */
    public static String getAppIdFromActivity(String activityName) {
        int index = 0;
        try {
            String key = activityName.substring(activityName.length() - 1);
            index = Integer.parseInt(key);
        } catch (Exception e) {
            LogUtils.e(TAG, "getAppIdFromActivity e:" + e + "  " + activityName);
            return "";
        }

        if (index < 0 || index >= mActivityToAppId.length) {
            LogUtils.e(TAG, "getAppIdFromActivity error index:" + index + "  "+ activityName);
            return "";
        }

        return mActivityToAppId[index];
    }

    /**
     * Adds one entry to result for each occupied slot, keyed by the full launcher class name with
     * its number and valued with the app id. Empty slots are skipped.
     */
    public static void getRunningApp(Bundle result) {
        for (int i = 0; i < mActivityToAppId.length; i++) {
            if (!TextUtils.isEmpty(mActivityToAppId[i])) {
                result.putString(LAUNCHER_CLASS + i, mActivityToAppId[i]);
                LogUtils.e(TAG, "getRunningApp:" + mActivityToAppId[i]);
            }
        }
    }

    private static boolean checkDeeplinkValidity(String action, String host, String appId, String
            scheme) {
        if (!Intent.ACTION_VIEW.equals(action) && !TextUtils.isEmpty(action)) {
            return false;
        }
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (SCHEME_HAP.equals(scheme) && HOST_APP.equals(host)) {
            return true;
        }
        if ((SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme))
                && (HOST_HAP.equals(host) || HOST_VIVO.equals(host))) {
            return true;
        }
        return false;
    }

    /**
     * Blocks callers listed in the local_url_black_List config array, and every caller passes when
     * no array is configured. Otherwise the calling package of an Activity context, or else the
     * source package, is compared with each element, and a match returns false. Elements that
     * cannot be read are skipped.
     */
    private static boolean checkSourceValidity(Context context, Source source) {
        final String KEY_BLACK_LIST = "local_url_black_List";
        JSONArray array = ConfigManager.getInstance(context).getJSONArray(KEY_BLACK_LIST);
        if (array == null) {
            return true;
        }

        String packageName;
        if (context instanceof Activity) {
            packageName = ActivityUtils.getCallingPackage((Activity) context);
        } else {
            packageName = source.getPackageName();
        }

        if (packageName != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    if (packageName.equals(array.get(i))) {
                        LogUtils.d(TAG, "checkSourceValidity:" + "fale, realCallingPackage" +
                                " = " + packageName);
                        return false;
                    }
                } catch (JSONException e) {

                }
            }
        }

        return true;
    }

    /**
     * Always returns three entries: host, app id and path. The new-format host takes the app id
     * from the last path segment and the path from the path query parameter, and either may be
     * null.
     */
    public static String[] splitUri(Uri uri) {
        String host = uri.getHost();
        String appId = "";
        String path = "";
        if (HOST_VIVO.equals(host)) {
            //新格式
            appId = uri.getLastPathSegment();
            path = uri.getQueryParameter(PARAM_PATH);
        } else {
            //老格式
            uri = removeParamsFromUri(uri, PARAM_SOURCE);
            Pattern pattern = Pattern.compile("(" + SCHEME_HAP + "|" + SCHEME_HTTP + "|"
                    + SCHEME_HTTPS + ")://(hapjs\\.org/)?" + HOST_APP + "/([^/?#]+)/?(.*)");
            String uriContent = uri.toString();
            Matcher matcher = pattern.matcher(uriContent);
            if (!matcher.find()) {
                // The failure message takes the host slot and the app id is empty, so
                // checkDeeplinkValidity rejects it.
                return new String[]{"String Pattern Matching is failed." , "", ""};
            }
            appId = matcher.group(3);
            path = "/" + matcher.group(4);
        }
        LogUtils.i(TAG, "splitUri host:" + host + " appId:" + appId + ((LogUtils.isDebug()) ? (" path:"  + path) : ""));
        return new String[]{host, appId,path};
    }

    /**
     * Rebuilds the URI from its scheme, authority, path, fragment and every query parameter not
     * named in params. Since getQueryParameter returns the first value, a parameter repeated in
     * the query keeps only its first value.
     */
    private static Uri removeParamsFromUri(Uri uri, String... params) {
        Set<String> paramsSet = new HashSet<>(params.length);
        Collections.addAll(paramsSet, params);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath());
        for (String name : uri.getQueryParameterNames()) {
            if (!paramsSet.contains(name)) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        return builder.fragment(uri.getFragment()).build();
    }
}
