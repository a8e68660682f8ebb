/*
 * Static helpers for two jobs: reporting quick-app events to a system content provider, and
 * deciding whether a package must be force-updated. setAieData checks its input, lazily starts one
 * shared background HandlerThread and posts a task that reads the package's cached AppInfo, fills
 * a Bundle with package, event, channel, time, name and version fields, adds page path and URL
 * hash for page events, and calls the provider. An exit event shuts the thread down after its own
 * task runs. sLock guards the handler and thread, while sPrePathInfo, written only inside posted
 * tasks, suppresses repeated reports of the same page. The force-update checks merge a server
 * config string with a built-in JSON entry and compare the installed version against each entry's
 * minimum.
 */
package com.vivo.hybrid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.utils.NetworkUtils;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoHybridUtils {

    private static final String TAG = "VivoHybridUtils";

    // AIE相关常量
    private static final String AIE_CALL_URI = "content://com.vivo.awarecontext.awareeventprovider";
    /**
     * Values of eventType: 0 and 1 go to the quickApp provider method, 2 and 3 carry page info and
     * go to the page-changed method, and 1 also stops the background thread after its task.
     */
    public static final int AIE_CALL_EVENT_IN = 0;
    public static final int AIE_CALL_EVENT_OUT = 1;
    public static final int AIE_CALL_EVENT_PAGE_CHANGE = 2;
    public static final int AIE_CALL_EVENT_WEBVIEW = 3;
    private static final int AIE_CALL_APP_TYPE = 1;
    private static final String AIE_CALL_PARAM_HYBRID_VERSION = "hybridVersion";
    private static final String AIE_CALL_PARAM_QUICK_RPK_VERSION = "quickRpkVersion";
    private static final String AIE_CALL_PARAM_PKG = "packageName";
    private static final String AIE_CALL_PARAM_CHANNEL = "channel";
    private static final String AIE_CALL_PARAM_TRIGGER_TIME = "triggerTime";
    private static final String AIE_CALL_PARAM_APP_NAME = "appName";
    private static final String AIE_CALL_PARAM_PATH = "path";
    private static final String AIE_CALL_PARAM_URL_SHA_256 = "url";
    private static final String AIE_CALL_PARAM_URL_ORIGINAL = "plaintext_url";
    private static final String AIE_CALL_PARAM_TAPP_TYPE = "appType";
    private static final String AIE_CALL_PARAM_EVENT_TYPE = "eventType";
    private static final String AIE_CALL_METHOD_QUICK_APP = "quickApp";
    private static final String AIE_CALL_METHOD_PAGE_CHANGED = "quickAppPageChanged";

    /**
     * Created by initHandler and cleared by quitHandler, both under sLock, so a later event after
     * an exit starts a fresh thread.
     */
    private static Handler sScheduleHandler;
    private static HandlerThread sHandlerThread;
    private static final Object sLock = new Object();
    /**
     * Key of the last page reported, the path alone or path/url; a page event with the same key is
     * dropped, and any non-page event resets it to null.
     */
    private static String sPrePathInfo = null;

    private static final String PARAM_KEY_PACKAGE_NAME = "packageName";
    /**
     * The entry value is read with optInt, so a string such as "9" counts as the number 9 and a
     * missing or non-numeric value as 0.
     */
    private static final String PARAM_KEY_MIN_AVAILABLE_VERSION_CODE = "minAvailableVersionName";

    // 本地内置的强制升级配置
    private static final String LOCAL_CONFIG_FORCE_UPDATE_APP_LIST = "[{packageName: \"zjx.quick.app\", minAvailableVersionName: \"9\"}]";

    /**
     * Values for forceUpdateType, which isNeedForceUpdate only passes through to its report and
     * log.
     */
    public static final int FORCE_UPDATE_TYPE_NORMAL_LAUNCH = 0;
    public static final int FORCE_UPDATE_TYPE_RECENT_TASK_LAUNCH = 1;
    public static final int FORCE_UPDATE_TYPE_PRE_CACHE = 2;

    private static final String CLASS_NAME_REPORT_MANAGER = "com.vivo.hybrid.main.traffic.ueip.VivoUEIPManager";
    private static final String METHOD_NAME_GET_INSTANCE = "getInstance";
    private static final String METHOD_NAME_GET_IS_UEIP_OPEN = "getIsUEIPOpen";

    private static void initHandler() {
        // The lock keeps two callers from each starting a thread; once created, the pair is reused
        // until quitHandler clears it.
        synchronized (sLock) {
            if (sScheduleHandler == null) {
                sHandlerThread = new HandlerThread("AIengine-Thread");
                sHandlerThread.start();
                sScheduleHandler = new Handler(sHandlerThread.getLooper());
            }
        }
    }

    private static void quitHandler() {
        synchronized (sLock) {
            if (sScheduleHandler != null) {
                try {
                    // Runs on the handler thread from an exit event's finally block; tasks queued
                    // behind that exit event are removed and never run.
                    sScheduleHandler.removeCallbacksAndMessages(null);
                    sScheduleHandler = null;
                    sHandlerThread.quitSafely();
                    sHandlerThread = null;
                } catch (Exception ex) {
                    LogUtils.e(TAG, "Failed quit.", ex);
                }
            }
        }
    }

    public static void setAieData(Context context, String pkg, int eventType) {
        setAieData(context, pkg, eventType, null, null);
    }

    public static void setAieData(Context ctx, String pkg, int eventType, String path, String url) {
        LogUtils.d(TAG, "pkg: " + pkg + ", eventType: " + eventType + ", path: " + path + ", url: " + url);
        // Below API 24, with no context or with an empty package, the event is only logged and
        // nothing is posted.
        if (Build.VERSION.SDK_INT > 23 && ctx != null && !TextUtils.isEmpty(pkg)) {
            initHandler();
            // Everything in this task runs on the background thread, keeping the cache read and
            // the provider call off the caller's thread.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = ctx;
                        // Only packages with a cached AppInfo are reported; a missing cache or
                        // info ends with a log line.
                        if (CacheStorage.getInstance(context).hasCache(pkg)) {
                            AppInfo appInfo = CacheStorage.getInstance(context).getCache(pkg).getAppInfo();
                            if (appInfo != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString(AIE_CALL_PARAM_PKG, pkg);
                                bundle.putInt(AIE_CALL_PARAM_EVENT_TYPE, eventType);
                                bundle.putString(AIE_CALL_PARAM_CHANNEL,
                                        System.getProperty("runtime.source"));
                                bundle.putLong(AIE_CALL_PARAM_TRIGGER_TIME, System.currentTimeMillis());
                                bundle.putString(AIE_CALL_PARAM_APP_NAME, appInfo.getName());
                                // The engine version sent is this fixed number, not a value read
                                // from the package.
                                bundle.putInt(AIE_CALL_PARAM_HYBRID_VERSION, 51101);
                                bundle.putInt(AIE_CALL_PARAM_QUICK_RPK_VERSION, appInfo.getVersionCode());
                                bundle.putInt(AIE_CALL_PARAM_TAPP_TYPE, AIE_CALL_APP_TYPE);
                                // 当前交互页面,根据path和url生成相关字段
                                if (eventType == AIE_CALL_EVENT_PAGE_CHANGE || eventType == AIE_CALL_EVENT_WEBVIEW) {
                                    String curInfo = "";
                                    if (!TextUtils.isEmpty(path)) {
                                        curInfo = path.startsWith("/") ? path : "/" + path;
                                        bundle.putString(AIE_CALL_PARAM_PATH, curInfo);
                                        if (!TextUtils.isEmpty(url)) {
                                            bundle.putString(AIE_CALL_PARAM_URL_ORIGINAL, url);
                                            String sha256 = null;
                                            try {
                                                sha256 = SecurityKeyCipher.sha256Hex(url.getBytes(StandardCharsets.UTF_8));
                                            } catch (Exception e) {
                                                LogUtils.e(TAG, "sec fail,", e);
                                            }
                                            // This is put even when hashing failed, in which case
                                            // the value is empty.
                                            bundle.putString(AIE_CALL_PARAM_URL_SHA_256, sha256);
                                            curInfo = path + "/" + url;
                                        }
                                        // A page event whose key matches the last one returns
                                        // before the provider call, but the outer finally still
                                        // runs.
                                        if (TextUtils.equals(sPrePathInfo, curInfo)) {
                                            LogUtils.d(TAG, "repeate path");
                                            return;
                                        }
                                    } else {
                                        // With no path an empty key is stored, and the repeat
                                        // check is skipped, so two path-less page events in a row
                                        // are both sent.
                                        bundle.putString(AIE_CALL_PARAM_PATH, "");
                                    }
                                    sPrePathInfo = curInfo;
                                } else {
                                    // Clearing the key lets the same page be reported again after
                                    // any app-level event, such as leaving and coming back.
                                    sPrePathInfo = null;
                                }

                                ContentProviderClient client = null;
                                try {
                                    // An unstable client lets a crash in the provider's process
                                    // surface as an exception caught below instead of ending this
                                    // process; it is released in finally.
                                    client = context.getContentResolver()
                                            .acquireUnstableContentProviderClient(Uri.parse(AIE_CALL_URI));
                                    if (client != null) {
                                        if (eventType == AIE_CALL_EVENT_PAGE_CHANGE
                                                || eventType == AIE_CALL_EVENT_WEBVIEW) {
                                            // Page and webview events reach the provider only when
                                            // isUEIPSwitchOpen allows it; events 0 and 1 go
                                            // straight to the quickApp method.
                                            if (isUEIPSwitchOpen()) {
                                                client.call(AIE_CALL_METHOD_PAGE_CHANGED, null, bundle);
                                            } else {
                                                LogUtils.d(TAG, "UEIP switch closed.");
                                            }
                                        } else {
                                            client.call(AIE_CALL_METHOD_QUICK_APP, null, bundle);
                                        }
                                    } else {
                                        LogUtils.e(TAG, "client is null");
                                    }
                                } catch (Exception e) {
                                    LogUtils.e(TAG, "set AIE data fail,", e);
                                } finally {
                                    if (client != null) {
                                        client.close();
                                    }
                                }
                            } else {
                                LogUtils.i(TAG, "setAieData fail,appInfo is null");
                            }
                        } else {
                            LogUtils.i(TAG, "setAieData fail，cache is null");
                        }
                    } finally {
                        // The finally block runs even when the task returns early or throws, so an
                        // exit event shuts the thread down in every case.
                        if (eventType == AIE_CALL_EVENT_OUT) {
                            quitHandler();
                        }
                    }
                }
            };
            // The handler may already be gone if an exit task quit it between initHandler and
            // here; the task is then dropped.
            synchronized (sLock) {
                if (sScheduleHandler != null) {
                    sScheduleHandler.post(task);
                }
            }
        } else {
            LogUtils.e(TAG, "setAieData fail, pkg = " + pkg);
        }
    }

    private static boolean isUEIPSwitchOpen(){
        return false;
    }

    /**
     * 判断包名是否在强制升级配置列表中
     */
    public static boolean containsForceUpdateAppList(Context context, String packageName) {
        // Matches on package name alone, ignoring versions, and stops at the first matching entry.
        JSONArray array = getForceUpdateConfig(context);
        if (array != null && array.length() > 0) {
            for (int index = 0; index < array.length(); index++) {
                JSONObject checkInfo = array.optJSONObject(index);
                if (checkInfo != null && checkInfo.optString(PARAM_KEY_PACKAGE_NAME).equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否需要强制升级
     */
    public static boolean isNeedForceUpdate(Context context, String packageName, int versionCode, int forceUpdateType) {
        if (!NetworkUtils.isNetworkAvailabe(context)) {
            // 无网络不需要升级
            return false;
        }
        JSONArray array = getForceUpdateConfig(context);
        if (array != null && array.length() > 0) {
            for (int index = 0; index < array.length(); index++) {
                JSONObject checkInfo = array.optJSONObject(index);
                // An entry matches when its package equals the name and its minimum exceeds the
                // installed version. Example: minimum 9 with version 8 forces an update and is
                // reported, while version 9 does not. A minimum read as 0 never exceeds a
                // non-negative version.
                if (checkInfo != null && checkInfo.optString(PARAM_KEY_PACKAGE_NAME).equals(packageName) &&
                        checkInfo.optInt(PARAM_KEY_MIN_AVAILABLE_VERSION_CODE) > versionCode) {
                    // One report goes out per positive check, carrying the first matching entry's
                    // minimum.
                    Map<String, String> params = new HashMap<>();
                    params.put("rpk_package", packageName);
                    params.put("rpk_package_version", String.valueOf(versionCode));
                    params.put("force_update_type", String.valueOf(forceUpdateType));
                    params.put("min_available_version", String.valueOf(checkInfo.optInt(PARAM_KEY_MIN_AVAILABLE_VERSION_CODE)));
                    HybridProcessReportHepler.reportSingle(context, "00088|022", params, false);
                    LogUtils.i(TAG, "isNeedForceUpdate true pkg:" + packageName + " versionCode:" + versionCode + " forceUpdateType:" + forceUpdateType);
                    return true;
                }
            }
        }
        return false;
    }


    public static JSONArray getForceUpdateConfig(Context context) {
        JSONArray forceUpdateConfig = null;
        // The server value under forceUpdateAppList is read first; if it fails to parse, the error
        // is logged and it counts as absent.
        String configStr = ConfigManager.getInstance(context).getString("forceUpdateAppList");
        if (!TextUtils.isEmpty(configStr)) {
            try {
                forceUpdateConfig = new JSONArray(configStr);
            } catch (JSONException e) {
                LogUtils.e(TAG, "forceUpdateConfig parse error", e);
            }
        }
        try {
            // Built-in entries go after the server ones, so a server list of two entries becomes
            // three, and a package can appear twice; both checks above stop at its first match.
            JSONArray tempLocalArray = new JSONArray(LOCAL_CONFIG_FORCE_UPDATE_APP_LIST);
            if (forceUpdateConfig != null) {
                for (int index = 0; index < tempLocalArray.length(); index++) {
                    forceUpdateConfig.put(tempLocalArray.optJSONObject(index));
                }
            } else {
                forceUpdateConfig = tempLocalArray;
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "local forceUpdateConfig parse error", e);
        }
        // Null only when neither the server string nor the built-in string parses.
        return forceUpdateConfig;
    }
}
