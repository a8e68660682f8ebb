/*
 * Keeps actor plugin APKs in the app's private "actor" directory current, and checks whether a
 * stored plugin fits the installed target app and this agent. initActor copies bundled asset
 * plugins into that directory on a background handler. updateActors is rate-limited by a saved
 * timestamp; it builds one request entry per installed whitelisted app and passes batches to
 * updatePlugins, which asks the server for updates and downloads each returned file that has a URL
 * and md5. sPluginUpdateMap holds the names of plugins with a download in flight, so a plugin is
 * not fetched twice at once and isPluginUpdating can report it. checkVersion reads version-range
 * strings from the plugin APK's metadata, parses them with getVersionRange and tests them with
 * compareVersionRange, while private SharedPreferences helpers store timestamps and version names.
 */
package com.vivo.agentsdk.executor.actor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.HeavyworkThread;
import com.vivo.agentsdk.util.HttpUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.agentsdk.web.json.PluginUpdateJsonBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorPluginManager {

    public static final String PREF_FILE_NAME = "plugin_update_pref";
    public static final String PREF_LAST_UPDATE_TIME = "plugin_update_time";
    public static final String PREF_ACTOR_VERSION_NAME = "actor_version_name";
    public static final String PREF_AGENT_VERSION_NAME = "agent_version_name";

    private static final String TAG = "ActorPluginManager";
    public static final String ACTOR_ASSETS_PATH = "actor";
    public static final String ACTOR_UNZIP_PATH = "actor";
    public static final String SUFFIX_ACTOR_PLUGIN = ".apk";
    /**
     * Twelve hours in milliseconds: 12*60*60*1000 = 43,200,000. This fits in an int before the
     * multiplication by 1L widens it to long.
     */
    public static final long TIME_UPDATE_GAP = 12 * 60 * 60 * 1000 * 1L;
    /**
     * updateActors sends at most this many entries per updatePlugins request and starts a new
     * JSONArray after each full batch.
     */
    public static final int ACTOR_UPDATE_MAX_SIZE = 20;

    /**
     * Values for CheckVersionRes.res: 0 means both ranges fit, 1 or 2 mean the target app is below
     * or above its range, 3 or 4 mean the same for the agent, and -1 means the APK could not be
     * read or checking threw.
     */
    public static final int VERSION_CHECK_SUPPORT = 0;
    public static final int VERSION_CHECK_LOWER = 1;
    public static final int VERSION_CHECK_HIGHER = 2;
    public static final int VERSION_CHECK_AGENT_LOWER = 3;
    public static final int VERSION_CHECK_AGENT_HIGHER = 4;
    public static final int VERSION_CHECK_TARGET_APP_LOWER = 1;
    public static final int VERSION_CHECK_TARGET_APP_HIGHER = 2;
    public static final int VERSION_PLUGIN_BROKEN = -1;

    /**
     * Metadata keys inside a plugin APK. Both range keys hold strings in the "min,max;min,max"
     * form, and the version key holds an int.
     */
    public static final String META_TARGET_APP_VERSION_RANGE = "target_app_version_range";
    public static final String META_AGENT_VERSION_RANGE = "agent_app_version_range";
    public static final String META_PLUGIN_VERSION = "version";

    /**
     * updatePlugins calls this with false when the server request fails or returns null, and once
     * per started download with that download's outcome. It may therefore fire several times for
     * one batch, or not at all when no item is downloaded.
     */
    public interface ActorUpdateListener {
        void onUpdate(boolean success);
    }

    /**
     * Bounds are inclusive: compareVersionRange treats a version equal to minVersion or maxVersion
     * as inside.
     */
    public static class VersionRange {
        public int minVersion;
        public int maxVersion;

        public VersionRange(int min, int max) {
            minVersion = min;
            maxVersion = max;
        }
    }

    /**
     * pluginVersion is the plugin's metadata "version" int as text. It is null when the APK is
     * unreadable or has no metadata.
     */
    public static class CheckVersionRes {
        public int res;
        public String pluginVersion;

        public CheckVersionRes(int res, String pluginVersion) {
            this.res = res;
            this.pluginVersion = pluginVersion;
        }
    }

    /**
     * Used as a set, with each plugin name as both key and value. updatePlugins adds a name before
     * starting its download and removes it in both download callbacks.
     */
    public static ConcurrentHashMap<String, String> sPluginUpdateMap = new ConcurrentHashMap<>();

    /**
     * True only between the start of a download for this name and the end of its download
     * callback.
     */
    public static boolean isPluginUpdating(String appName) {
        return sPluginUpdateMap != null && sPluginUpdateMap.containsKey(appName);
    }

    /**
     * 初始化本地版本用最新的
     */
    public static void initActor() {
        // Listing and copying run on the HeavyworkThread handler, so the caller's thread does not
        // wait on asset I/O.
        HeavyworkThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String[] assetsFiles = null;
                try {
                    // Names of the entries under assets/actor. On IOException the array stays null
                    // and nothing is copied.
                    assetsFiles = AgentApplication.getAppContext().getAssets().list(ACTOR_ASSETS_PATH);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (assetsFiles != null) {
                    String currentVersion = HttpUtils.getVersionName(AgentApplication.getAppContext());
                    // On the first run nothing is stored, so this writes currentVersion as the
                    // default but returns null. The equality check then sees null versus, say,
                    // "3.1", and versionChange comes out true.
                    String oldVersion = ActorPluginManager.getAgentVersionName(AgentApplication.getAppContext(),
                            currentVersion);
                    boolean versionChange = !TextUtils.equals(currentVersion, oldVersion);
                    // 第一次应该是现在的版本号
                    if (versionChange) {
                        ActorPluginManager.setAgentAppVersionName(AgentApplication.getAppContext(), currentVersion);
                    }
                    Logit.i(TAG, "currentVersion : " + currentVersion + " ; versionChange : " + versionChange);
                    // Every asset entry is copied whether or not the version changed;
                    // versionChange only affects the stored name and the log.
                    for (String zipFile : assetsFiles) {
                        Logit.i(TAG, "zipFile : " + zipFile);
                        FileUtil.copyActorFromAssets(AgentApplication.getAppContext(), ACTOR_UNZIP_PATH, ACTOR_ASSETS_PATH
                                + "/" + zipFile, zipFile);
                    }
                }
            }
        });
    }

    /**
     * 更新指定的actor
     */
    public static void updateActor(String appName, int targetVersion, String pluginVersion, final ActorUpdateListener listener) {
        Logit.i(TAG, "updateActor : " + appName + " ; targetVersion : " + targetVersion + " ; pluginVersion : " + pluginVersion);
        // A one-element array for a single plugin. Here targetV and agentV are put as ints, while
        // updateActors puts them as strings.
        final JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", appName);
            jsonObject.put("targetV", targetVersion);
            jsonObject.put("agentV", HttpUtils.getVersionCode(AgentApplication.getAppContext()));
            // pluginV is sent only when pluginVersion parses as an integer. A non-numeric value is
            // dropped silently, so the request carries no plugin version.
            if (!TextUtils.isEmpty(pluginVersion)) {
                try {
                    jsonObject.put("pluginV", Integer.parseInt(pluginVersion));
                } catch (NumberFormatException e) {
                }
            }
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array is built on the caller's thread, and only the network request is posted to the
        // background handler.
        HeavyworkThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                updatePlugins(jsonArray, listener);
            }
        });
    }

    /**
     * 更新actor
     */
    public static void updateActors() {
        // 更新时间判定，每隔TIME_UPDATE_GAP更新一次
        long lastUpdateTime = ActorPluginManager.getLastUpdateTime(AgentApplication.getAppContext());
        long currentUpdateTime = System.currentTimeMillis();

        // Example: a last update three hours ago gives 10,800,000 < 43,200,000, so nothing
        // happens. On the very first call getLastUpdateTime returns -1, the difference is larger
        // than the gap, and an update runs.
        if (currentUpdateTime - lastUpdateTime < ActorPluginManager.TIME_UPDATE_GAP) {
            Logit.i(TAG, "no update");
        } else {
            Logit.i(TAG, "need update");
            // The timestamp is saved before the whitelist loads, so a later failure to load still
            // counts as an update for the gap check.
            ActorPluginManager.setCurrentUpdateTime(AgentApplication.getAppContext());

            // 获取白名单后更新插件
            DataManager.getInstance().getActorWhiteList(false, new DataManager.LoadedCallBack() {
                @Override
                public <T> void onDataLoaded(T data) {
                    Logit.i(TAG, "updateAllActor : " + data);
                    if (data != null) {
                        // Unchecked raw cast: the callback's data is taken to be a list of
                        // AppWhiteListBean.
                        List<AppWhiteListBean> appWhiteListBeans = (List) data;
                        JSONArray jsonArray = new JSONArray();
                        if (appWhiteListBeans != null && appWhiteListBeans.size() > 0) {
                            PackageManager pm = AgentApplication.getAppContext().getPackageManager();
                            int updateNum = 0;
                            for (AppWhiteListBean appWhiteListBean : appWhiteListBeans) {
                                PackageInfo pInfo = null;
                                try {
                                    // Apps not installed throw NameNotFoundException and are
                                    // skipped below. They do not count toward the batch size.
                                    pInfo = pm.getPackageInfo(appWhiteListBean.getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (pInfo == null) {
                                    continue;
                                }
                                // The installed target app's versionCode is what the server
                                // receives as targetV.
                                int targetVersion = pInfo.versionCode;
                                String pluginVersion = null;
                                // 检查本地插件是否存在
                                if (isActorFileExisted(appWhiteListBean.getPluginName() + SUFFIX_ACTOR_PLUGIN)) {
                                    PackageInfo pInfoCallPlugin = pm.getPackageArchiveInfo(getActorPathByAppName(appWhiteListBean.getPluginName()),
                                            PackageManager.GET_META_DATA);
                                    if (pInfoCallPlugin != null && pInfoCallPlugin.applicationInfo != null &&
                                            pInfoCallPlugin.applicationInfo.metaData != null) {
                                        // Bundle.getInt returns 0 for a missing key, so a plugin
                                        // without the version entry reports "0".
                                        pluginVersion = pInfoCallPlugin.applicationInfo.metaData.getInt(META_PLUGIN_VERSION)
                                                + "";
                                    }
                                    Logit.i(TAG, "check pInfo : " + pInfoCallPlugin + " ; pluginVersion : " + pluginVersion);
                                }

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The request identifies each entry by plugin name, not by the
                                    // target package name.
                                    jsonObject.put("name", appWhiteListBean.getPluginName());
                                    jsonObject.put("targetV", targetVersion + "");
                                    jsonObject.put("agentV", HttpUtils.getVersionCode(AgentApplication.getAppContext()) + "");
                                    if (!TextUtils.isEmpty(pluginVersion)) {
                                        try {
                                            jsonObject.put("pluginV", Integer.parseInt(pluginVersion));
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Example: 45 installed whitelisted apps produce requests of 20
                                // and 20 inside the loop, then 5 after it.
                                updateNum++;
                                if (updateNum >= ACTOR_UPDATE_MAX_SIZE) {
                                    Logit.i(TAG, "update actors one by one");
                                    // Called directly on the callback's thread with no listener,
                                    // so batch results are not reported to anyone.
                                    updatePlugins(jsonArray, null);
                                    updateNum = 0;
                                    jsonArray = new JSONArray();
                                }
                            }
                            if (updateNum > 0) {
                                Logit.i(TAG, "update actors last");
                                updatePlugins(jsonArray, null);
                            }
                        }
                    }
                }

                @Override
                public void onDataLoadFail() {

                }
            });
        }
    }

    /**
     * 更新plugin
     */
    public static void updatePlugins(JSONArray jsonArray, final ActorUpdateListener listener) {
        // Returns early on a null array.
        if (jsonArray == null || TextUtils.isEmpty(jsonArray.toString())) {
            Logit.i(TAG, "jsonArray is null");
            return;
        }

        Logit.i(TAG, "updatePlugins : " + jsonArray.toString());
        BaseRequest.updatePlugins(jsonArray, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    // Unchecked cast. Each item carries the plugin name, a download URL and an
                    // md5.
                    List<PluginUpdateJsonBean.PluginItem> plugins = (List<PluginUpdateJsonBean.PluginItem>) data;
                    Logit.i(TAG, "updateActor : " + plugins);
                    if (plugins != null && plugins.size() > 0) {
                        for (PluginUpdateJsonBean.PluginItem plugin : plugins) {
                            final String actorName = plugin.getName();
                            final String downloadUrl = plugin.getFileUrl();
                            final String md5 = plugin.getMd5();
                            Logit.i(TAG, "actorName");
                            // Items without a URL or md5, or with a download already in flight,
                            // are skipped without any listener call.
                            if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(md5) && !sPluginUpdateMap.containsKey(actorName)) {
                                // The name is marked before the download starts, so a second
                                // request arriving meanwhile skips it.
                                sPluginUpdateMap.put(actorName, actorName);
                                // Saves as name + ".apk" in the private "actor" directory, the
                                // same place getActorPathByAppName and isActorFileExisted look.
                                // The md5 is passed along with the URL.
                                BaseRequest.downloadFile(downloadUrl, md5, actorName, ActorPluginManager.SUFFIX_ACTOR_PLUGIN,
                                        AgentApplication.getAppContext().getDir(ActorPluginManager.ACTOR_UNZIP_PATH, Context.MODE_PRIVATE),
                                        new DataManager.LoadedCallBack() {
                                            @Override
                                            public <T> void onDataLoaded(T data) {
                                                Logit.i(TAG, "downloadFile : " + data);
                                                // Any non-empty string counts as success; null or
                                                // empty counts as failure.
                                                if (!TextUtils.isEmpty((String) data)) {
                                                    Logit.i(TAG, "update success");
                                                    if (listener != null) {
                                                        listener.onUpdate(true);
                                                    }
                                                } else {
                                                    Logit.i(TAG, "update fail");
                                                    if (listener != null) {
                                                        listener.onUpdate(false);
                                                    }
                                                    // 防止状况：下载失败，但是本地无actor，用assets里的
                                                    FileUtil.copyActorFromAssets(AgentApplication.getAppContext(),
                                                            ACTOR_UNZIP_PATH, ACTOR_ASSETS_PATH + "/" + actorName + SUFFIX_ACTOR_PLUGIN,
                                                            actorName + SUFFIX_ACTOR_PLUGIN);
                                                }
                                                // The name is released only after the listener and
                                                // the fallback copy have run.
                                                sPluginUpdateMap.remove(actorName);
                                            }

                                            @Override
                                            public void onDataLoadFail() {
                                                Logit.i(TAG, "downloadFile fail");
                                                // 防止状况：下载失败，但是本地无actor，用assets里的
                                                FileUtil.copyActorFromAssets(AgentApplication.getAppContext(),
                                                        ACTOR_UNZIP_PATH, ACTOR_ASSETS_PATH + "/" + actorName + SUFFIX_ACTOR_PLUGIN,
                                                        actorName + SUFFIX_ACTOR_PLUGIN);
                                                // On this path the name is released before the
                                                // listener runs, unlike the success path above.
                                                sPluginUpdateMap.remove(actorName);
                                                if (listener != null) {
                                                    listener.onUpdate(false);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                } else {
                    // Null data fails the whole batch with one false callback.
                    if (listener != null) {
                        listener.onUpdate(false);
                    }
                }
            }

            @Override
            public void onDataLoadFail() {
                if (listener != null) {
                    listener.onUpdate(false);
                }
            }
        });
    }

    /**
     * 获取上次更新时间
     */
    public static synchronized long getLastUpdateTime(Context context) {
        // Returns -1 on the first call when nothing is stored; that call also stores the current
        // time.
        return getLongSharedPreference(context, PREF_LAST_UPDATE_TIME);
    }

    /**
     * set当前更新时间
     */
    public static synchronized void setCurrentUpdateTime(Context context) {
        setLongSharedPreference(context, PREF_LAST_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * setLongSharedPreference
     */
    private static void setLongSharedPreference(Context context, String pref, long value) {
        // Every long value lives in the PREF_FILE_NAME file. apply updates the in-memory copy at
        // once and writes to disk asynchronously.
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PREF_FILE_NAME, android.content.Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(pref, value);
            editor.apply();
        }
    }

    /**
     * getLongSharedPreference
     */
    private static long getLongSharedPreference(Context context, String pref) {
        // -1 marks a missing value. On a miss the current time is stored, but this call still
        // returns -1; the stored time is seen only by later calls.
        long result = -1;
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PREF_FILE_NAME, android.content.Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            result = sharedPrefs.getLong(pref, -1);
            if (result == -1) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong(pref, System.currentTimeMillis());
                editor.apply();
            }
        }
        return result;
    }

    /**
     * 获取目标应用的版本号
     */
    public static synchronized String getTargetAppVersionName(Context context, String targetAppPackageName, String defaultVersion) {
        // Stored in the PREF_ACTOR_VERSION_NAME file, keyed by the target package name, so each
        // target app has its own entry.
        return getStringSharedPreference(context, PREF_ACTOR_VERSION_NAME, targetAppPackageName, defaultVersion);
    }

    /**
     * 设置目标应用的版本号
     */
    public static synchronized void setTargetAppVersionName(Context context, String targetAppPackageName, String version) {
        setStringSharedPreference(context, PREF_ACTOR_VERSION_NAME, targetAppPackageName, version);
    }

    /**
     * 获取assistant的版本号
     */
    public static synchronized String getAgentVersionName(Context context, String defaultAgentVersion) {
        // Uses a fixed key in its own file, separate from the per-target-app names.
        return getStringSharedPreference(context, PREF_AGENT_VERSION_NAME, "agent_version", defaultAgentVersion);
    }

    /**
     * 更新assistant的版本号
     */
    public static synchronized void setAgentAppVersionName(Context context, String version) {
        setStringSharedPreference(context, PREF_AGENT_VERSION_NAME, "agent_version", version);
    }

    /**
     * setStringSharedPreference
     */
    private static void setStringSharedPreference(Context context, String pref, String key, String value) {
        // Here pref names the preferences file, unlike the long helpers, which always use
        // PREF_FILE_NAME.
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                pref, android.content.Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * getStringSharedPreference
     */
    private static String getStringSharedPreference(Context context, String pref, String key, String defaultValue) {
        // Example: a first call with default "2.0" stores "2.0" but returns null; the next call
        // returns "2.0". Callers must handle null on the first read.
        String result = null;
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                pref, android.content.Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            result = sharedPrefs.getString(key, null);
            if (result == null) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(key, defaultValue);
                editor.apply();
            }
        }
        return result;
    }

    /**
     * 获取actor插件路径
     */
    public static String getActorPathByAppName(String appName) {
        // Example: "foo" gives the directory returned by getDir("actor"), which Android names
        // app_actor, followed by "/foo.apk". A null name returns null.
        return appName != null ? AgentApplication.getAppContext().getDir(ACTOR_UNZIP_PATH, Context.MODE_PRIVATE) + "/" + appName + SUFFIX_ACTOR_PLUGIN : appName;
    }

    /**
     * actor插件文件是否存在
     */
    public static boolean isActorFileExisted(String fileName) {
        // fileName must already include ".apk", whereas getActorPathByAppName appends the suffix
        // itself.
        File file = new File(AgentApplication.getAppContext().getDir(ACTOR_UNZIP_PATH, Context.MODE_PRIVATE), fileName);
        return file.exists();
    }

    /**
     * 检查target和assistant的版本，是否支持
     */
    public static CheckVersionRes checkVersion(String pluginName, int targetVersion, PackageManager packageManager) {
        try {
            // Reads the plugin APK's manifest and metadata from the file without installing it.
            PackageInfo pInfoCallPlugin = packageManager.getPackageArchiveInfo(getActorPathByAppName(pluginName),
                    PackageManager.GET_META_DATA);
            Logit.i(TAG, "check pInfo : " + pInfoCallPlugin);
            if (pInfoCallPlugin == null || pInfoCallPlugin.applicationInfo == null) {
                return new CheckVersionRes(VERSION_PLUGIN_BROKEN, null);
            }

            // A readable plugin with no metadata counts as supported, with a null plugin version.
            if (pInfoCallPlugin.applicationInfo.metaData == null) {
                // 默认得metadata
                return new CheckVersionRes(VERSION_CHECK_SUPPORT, null);
            }

            String targetAppVersionRangeValue = pInfoCallPlugin.applicationInfo.metaData.getString(META_TARGET_APP_VERSION_RANGE);
            String agentVersionRangeValue = pInfoCallPlugin.applicationInfo.metaData.getString(META_AGENT_VERSION_RANGE);
            // A missing version key yields "0", because getInt defaults to 0.
            String pluginVersion = pInfoCallPlugin.applicationInfo.metaData.getInt(META_PLUGIN_VERSION) + "";
            // The agent's own versionCode is checked against the agent range.
            PackageInfo pInfo = packageManager.getPackageInfo(AgentApplication.getAppContext().getPackageName(), 0);
            int agentVersion = pInfo.versionCode;
            Logit.i(TAG, "targetAppVersion : " + targetVersion + " ; targetAppVersionRange : " + targetAppVersionRangeValue);
            Logit.i(TAG, "agentVersion : " + agentVersion + " ; agentVersionRange : " + agentVersionRangeValue);
            Logit.i(TAG, "pluginVersion : " + pluginVersion);
            // An empty range string leaves its result at 0, so that side counts as fitting.
            int checkTargetRes = 0;
            int checkAgentRes = 0;
            if (!TextUtils.isEmpty(targetAppVersionRangeValue)) {
                checkTargetRes = ActorPluginManager.compareVersionRange(getVersionRange(targetAppVersionRangeValue), targetVersion);
            }
            if (!TextUtils.isEmpty(agentVersionRangeValue)) {
                checkAgentRes = ActorPluginManager.compareVersionRange(getVersionRange(agentVersionRangeValue), agentVersion);
            }
            // The target result is checked first. Example: target result 1 and agent result 2
            // return VERSION_CHECK_LOWER, not an agent code.
            if (checkAgentRes == 0 && checkTargetRes == 0) {
                return new CheckVersionRes(VERSION_CHECK_SUPPORT, pluginVersion);
            } else {
                if (checkTargetRes == 1) {
                    return new CheckVersionRes(VERSION_CHECK_LOWER, pluginVersion);
                } else if (checkTargetRes == 2) {
                    return new CheckVersionRes(VERSION_CHECK_HIGHER, pluginVersion);
                } else if (checkAgentRes == 1) {
                    return new CheckVersionRes(VERSION_CHECK_AGENT_LOWER, pluginVersion);
                } else if (checkAgentRes == 2) {
                    return new CheckVersionRes(VERSION_CHECK_AGENT_HIGHER, pluginVersion);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed range string or a missing own package, falls
            // through to VERSION_PLUGIN_BROKEN.
            e.printStackTrace();
        }
        return new CheckVersionRes(VERSION_PLUGIN_BROKEN, null);
    }

    /**
     * 比较targetVersion是否在rangeList内，返回值为0，1，2
     */
    public static int compareVersionRange(List<VersionRange> rangeList, int targetVersion) {
        // Returns 0 at the first range containing the version. Otherwise it returns 2 if the
        // version exceeds the highest max and 1 if not, which includes gaps between ranges.
        // Example: ranges 100-200 and 300-400 give 1 for 250 and 2 for 500. An empty list gives 2
        // for any positive version.
        int rangeMax = 0;
        for (VersionRange range : rangeList) {
            if (range.maxVersion > rangeMax) {
                rangeMax = range.maxVersion;
            }
            if (targetVersion >= range.minVersion && targetVersion <= range.maxVersion) {
                return 0;
            }
        }
        return targetVersion > rangeMax ? 2 : 1;
    }

    /**
     * 解析rangeStr，格式为"min,max;min,max"
     */
    public static List<VersionRange> getVersionRange(String rangeStr) {
        List<VersionRange> result = new ArrayList<>();
        if (!TextUtils.isEmpty(rangeStr)) {
            // Example: "100,200;300,400" yields two ranges. A segment without a comma throws
            // ArrayIndexOutOfBoundsException, and text that is not a number, including numbers
            // with spaces, throws NumberFormatException.
            String[] splitRange = rangeStr.split(";");
            if (splitRange != null) {
                for (String range : splitRange) {
                    String[] minAndMax = range.split(",");
                    result.add(new VersionRange(Integer.parseInt(minAndMax[0]), Integer.parseInt(minAndMax[1])));
                }
            }
        }
        return result;
    }
}
