/*
 * Persists the reporting configuration delivered by the server, one SharedPreferences file per app
 * id, and caches device identifiers in a separate common_params file shared by all apps.
 * saveConfig walks the JSON data object and writes or removes each setting for one app id.
 * synConfig later reads that app's whole file back as strings and passes it to
 * ReportConfigManager.syncConfigToLocal. A single instance is built from the first Context given.
 * prefsByName holds the host app's file from construction and gains other app ids only through
 * synConfig; every read or write helper needs the app id to be registered first.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.vivo.analytics.selfdata.StatsReport;

public final class ConfigStore {
    private static final String prefsTag = "ConfigSharedPrefs";
    private static final String prefsName = "VivoDataReportConfig";
    /**
     * Per-app files are named this prefix followed by the raw app id.
     */
    private static final String prefsNamePrefix = "VivoDataReportConfig_";

    // local key
    private static final String lastRequestTimeKey = "last_request_config_time";
    /**
     * Field names in the server JSON. They match the stored key names below except blacklist,
     * which is stored as blackList.
     */
    private static final String dataKey = "data";
    private static final String eventKey = "event";
    private static final String changeJsonKey = "change";
    private static final String blacklistJsonKey = "blacklist";
    private static final String confKey = "conf";
    private static final String delayJsonKey = "delay";
    private static final String postSizeConfigKey = "postSize";
    private static final String upSizeConfigKey = "upSize";
    private static final String maxSizeConfigKey = "maxSize";
    private static final String netTypeConfigKey = "netType";
    private static final String delayNetTypeConfigKey = "delayNetType";

    public static final String changeKey = "change";
    public static final String blackListKey = "blackList";
    public static final String delayKey = "delay";
    public static final String postSizeKey = "postSize";
    public static final String upSizeKey = "upSize";
    public static final String maxSizeKey = "maxSize";
    public static final String refreshKey = "refresh";
    public static final String netTypeKey = "netType";
    public static final String delayNetTypeKey = "delayNetType";
    public static final String singleImdKey = "singleImd";
    public static final String singleDelayKey = "singleDelay";
    public static final String traceImdKey = "traceImd";
    public static final String forbidKey = "forbid";
    public static final String paramForbidKey = "paramForbid";
    public static final String traceDelayKey = "traceDelay";
    /**
     * Lower and upper bounds used by getRefreshInterval: 3,600,000 ms and 86,400,000 ms.
     */
    private static final int oneHourMillis = 60 * 60 * 1000;
    public static final int oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * Created on the first getInstance call; Context arguments passed to later calls are ignored.
     */
    private static ConfigStore instance;

    private final Context context;
    /**
     * Maps an app id to its open preferences file; it is filled by the constructor and by
     * synConfig.
     */
    private Map<String, SharedPreferences> prefsByName;
    /**
     * Opened lazily by saveCommonParam or getCommonParam.
     */
    private SharedPreferences commonPrefs;

    private ConfigStore(Context context) {
        // Keeps the application context, so the singleton does not hold an Activity or Service.
        // The host app id's file is prepared and opened here, so that app id is always registered.
        this.context = context.getApplicationContext();
        prefsByName = new HashMap<String, SharedPreferences>();
        String configPrefsName = prefsNameFor(AppIdHelper.getAppId());
        StorageUtil.prepare(context, configPrefsName);
        SharedPreferences prefs = StorageUtil.getStorageContext(this.context).getSharedPreferences(configPrefsName,
                Context.MODE_PRIVATE);
        prefsByName.put(AppIdHelper.getAppId(), prefs);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * save config to disk
     *
     * @param appId
     * @param config
     * @param report
     */
    public final void saveConfig(String appId, JSONObject config, StatsReport report) {
        // If data is missing, the failure is recorded on report and nothing stored changes.
        // Otherwise each setting in a present event or conf section is either written or removed,
        // so a new config replaces earlier values of those keys. A section absent from data leaves
        // its keys as they were, while forbid is always rewritten.
        LogUtil.i(prefsTag, "saveConfig");
        JSONObject dataObject = JsonConfigReader.getJsonObject(dataKey, config, report);
        if (dataObject == null) {
            LogUtil.i(prefsTag, "save config data is null");
            report.putException(1, "config_data", "null");
            return;
        }
        if (dataObject.has(eventKey)) {
            JSONObject eventObject = JsonConfigReader.getJsonObject(eventKey, dataObject, report);
            // A present but unreadable event section is only logged; the stored change and
            // blackList values stay as they were.
            if (eventObject == null) {
                LogUtil.i(prefsTag, "save config eventJson is null");
            } else {
                // change
                String change = JsonConfigReader.getString(changeJsonKey, eventObject, report);
                // An empty or missing string removes the key rather than storing "".
                if (TextUtils.isEmpty(change)) {
                    removeKey(appId, changeKey);
                } else {
                    putValue(appId, changeKey, change);
                }
                // blacklist
                String blacklist = JsonConfigReader.getString(blacklistJsonKey, eventObject, report);
                if (TextUtils.isEmpty(blacklist)) {
                    removeKey(appId, blackListKey);
                } else {
                    putValue(appId, blackListKey, blacklist);
                }
            }
        }
        if (dataObject.has(confKey)) {
            JSONObject confObject = JsonConfigReader.getJsonObject(confKey, dataObject, report);
            // delay
            int delay = JsonConfigReader.getInt(delayJsonKey, confObject, report);
            // A value of -1 removes the key, so it is missing from the next synConfig map. Any
            // other value, including 0, is stored as an int.
            if (delay == -1) {
                removeKey(appId, delayKey);
            } else {
                putValue(appId, delayKey, delay);
            }
            // postSize
            int postSize = JsonConfigReader.getInt(postSizeConfigKey, confObject, report);
            if (postSize == -1) {
                removeKey(appId, postSizeKey);
            } else {
                putValue(appId, postSizeKey, postSize);
            }
            // upSize
            int upSize = JsonConfigReader.getInt(upSizeConfigKey, confObject, report);
            if (upSize == -1) {
                removeKey(appId, upSizeKey);
            } else {
                putValue(appId, upSizeKey, upSize);
            }
            // maxSize
            int maxSize = JsonConfigReader.getInt(maxSizeConfigKey, confObject, report);
            if (maxSize == -1) {
                removeKey(appId, maxSizeKey);
            } else {
                putValue(appId, maxSizeKey, maxSize);
            }
            // refresh
            int refresh = JsonConfigReader.getInt(refreshKey, confObject, report);
            // refresh arrives in minutes and is stored in milliseconds; zero or negative removes
            // it. For example, 120 stores 7,200,000. 30 stores 1,800,000, which getRefreshInterval
            // later replaces with one day because it is under an hour.
            if (refresh <= 0) {
                removeKey(appId, refreshKey);
            } else {
                putValue(appId, refreshKey, (long) (refresh * 60 * 1000));
            }
            // network type
            int netType = JsonConfigReader.getInt(netTypeConfigKey, confObject, report);
            if (netType == -1) {
                removeKey(appId, netTypeKey);
            } else {
                putValue(appId, netTypeKey, netType);
            }
            // delay network type
            int delayNetType = JsonConfigReader.getInt(delayNetTypeConfigKey, confObject, report);
            if (delayNetType == -1) {
                removeKey(appId, delayNetTypeKey);
            } else {
                putValue(appId, delayNetTypeKey, delayNetType);
            }
            // singleImd
            String singleImd = JsonConfigReader.getString(singleImdKey, confObject, report);
            if (TextUtils.isEmpty(singleImd)) {
                removeKey(appId, singleImdKey);
            } else {
                putValue(appId, singleImdKey, singleImd);
            }
            // singleDelay
            String singleDelay = JsonConfigReader.getString(singleDelayKey, confObject, report);
            if (TextUtils.isEmpty(singleDelay)) {
                removeKey(appId, singleDelayKey);
            } else {
                putValue(appId, singleDelayKey, singleDelay);
            }
            // traceDelay
            String traceDelay = JsonConfigReader.getString(traceDelayKey, confObject, report);
            if (TextUtils.isEmpty(traceDelay)) {
                removeKey(appId, traceDelayKey);
            } else {
                putValue(appId, traceDelayKey, traceDelay);
            }
            // traceImd
            String traceImd = JsonConfigReader.getString(traceImdKey, confObject, report);
            if (TextUtils.isEmpty(traceImd)) {
                removeKey(appId, traceImdKey);
            } else {
                putValue(appId, traceImdKey, traceImd);
            }
            // paramForbid
            String paramForbid = JsonConfigReader.getString(paramForbidKey, confObject, report);
            if (TextUtils.isEmpty(paramForbid)) {
                removeKey(appId, paramForbidKey);
            } else {
                putValue(appId, paramForbidKey, paramForbid);
            }
        } else {
            // A config without conf records the omission on report but does not clear earlier conf
            // values.
            report.putException(1, "config_conf", "null");
        }
        // forbid is written on every save that gets past the data check. A missing forbid field
        // stores false, clearing any earlier true.
        if (dataObject.has(forbidKey)) {
            boolean isForbid = JsonConfigReader.getBoolean(forbidKey, dataObject, report);
            saveForbid(appId, isForbid);
        } else {
            saveForbid(appId, false);
        }
    }

    /**
     * 获得上次更新时间
     *
     * @param eventName
     * @return
     */
    public final long getLastRequestTime(String eventName) {
        // Returns 0 when no time was stored or it was removed. The argument is used as the app id
        // that selects the preferences file.
        return getLong(eventName, lastRequestTimeKey, 0);
    }

    /**
     * 设置更新时间，lastTime为-1时，删除此key-value
     *
     * @param appId
     * @param lastTime
     */
    public final void setLastRequestTime(String appId, long lastTime) {
        // A value of -1 deletes the entry, after which getLastRequestTime reports 0.
        if (lastTime == -1L) {
            removeKey(appId, lastRequestTimeKey);
        } else {
            putValue(appId, lastRequestTimeKey, lastTime);
        }
    }

    /**
     * 保存字段变更相关配置
     *
     * @param value
     */
    private void saveChange(String appId, String value) {
        // Same write-or-remove rule that saveConfig applies inline: an empty or null value removes
        // the key.
        if (TextUtils.isEmpty(value)) {
            removeKey(appId, changeKey);
        } else {
            putValue(appId, changeKey, value);
        }
    }

    /**
     * 保存事件黑名单
     *
     * @param value
     */
    private void saveBlackList(String appId, String value) {
        if (TextUtils.isEmpty(value)) {
            removeKey(appId, blackListKey);
        } else {
            putValue(appId, blackListKey, value);
        }
    }

    /**
     * 获取事件延迟上报相关配置
     *
     * @return
     */
    private int getDelay(String appId) {
        // Reads through getInt, so an unset delay reads as 0, not -1.
        return getInt(appId, delayKey);
    }

    /**
     * 存储事件延迟上报相关配置
     *
     * @param delay
     */
    private void saveDelay(String appId, int delay) {
        if (delay == -1) {
            removeKey(appId, delayKey);
        } else {
            putValue(appId, delayKey, delay);
        }
    }

    /**
     * 获取单次上报数量上限
     *
     * @return
     */
    private int getPostSize(String appId) {
        return getInt(appId, postSizeKey);
    }

    /**
     * 保存上传大小数量限制
     *
     * @param postCountConfig
     */
    private void savePostSize(String appId, int postCountConfig) {
        if (postCountConfig == -1) {
            removeKey(appId, postSizeKey);
        } else {
            putValue(appId, postSizeKey, postCountConfig);
        }
    }

    /**
     * 获取多次上报数量上限
     *
     * @return
     */
    private int getUpSize(String appId) {
        return getInt(appId, upSizeKey);
    }

    /**
     * 保存多次上传大小数量限制
     *
     * @param upSize
     */
    private void saveUpSize(String appId, int upSize) {
        if (upSize == -1) {
            removeKey(appId, upSizeKey);
        } else {
            putValue(appId, upSizeKey, upSize);
        }
    }

    /**
     * 获取最大存储体积
     *
     * @return
     */
    private int getMaxSize(String appId) {
        return getInt(appId, maxSizeKey);
    }

    /**
     * 保存最大存储体积
     *
     * @param maxSize
     */
    private void saveMaxSize(String appId, int maxSize) {
        if (maxSize == -1) {
            removeKey(appId, maxSizeKey);
        } else {
            putValue(appId, maxSizeKey, maxSize);
        }
    }

    /**
     * 保存配置更新周期（分钟）
     *
     * @param refresh
     */
    private void saveRefresh(String appId, int refresh) {
        if (refresh <= 0) {
            removeKey(appId, refreshKey);
        } else {
            putValue(appId, refreshKey, (long) (refresh * 60 * 1000));
        }
    }

    /**
     * 保存禁止的请求参数
     *
     * @param forbid
     */
    private void saveParamForbid(String appId, String forbid) {
        if (TextUtils.isEmpty(forbid)) {
            removeKey(appId, paramForbidKey);
        } else {
            putValue(appId, paramForbidKey, forbid);
        }
    }

    /**
     * 获取配置更新周期
     *
     * @return
     */
    public final long getRefreshInterval(String appId) {
        // Defaults to one day when unset, and replaces any stored value outside the one-hour to
        // one-day range with one day. For example, 1,800,000 becomes 86,400,000, while 7,200,000
        // is returned unchanged.
        long refresh = getLong(appId, refreshKey, oneDayMillis);
        if (refresh < oneHourMillis || refresh > oneDayMillis) {
            refresh = oneDayMillis;
        }
        return refresh;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    private int getNetType(String appId) {
        return getInt(appId, netTypeKey);
    }

    /**
     * 保存网络类型
     *
     * @param netType
     */
    private void saveNetType(String appId, int netType) {
        if (netType == -1) {
            removeKey(appId, netTypeKey);
        } else {
            putValue(appId, netTypeKey, netType);
        }
    }

    /**
     * 获取延迟上报网络类型
     *
     * @return
     */
    private int getDelayNetType(String appId) {
        return getInt(appId, delayNetTypeKey);
    }

    /**
     * 保存延迟上报网络类型
     *
     * @param delayNetType
     */
    private void saveDelayNetType(String appId, int delayNetType) {
        if (delayNetType == -1) {
            removeKey(appId, delayNetTypeKey);
        } else {
            putValue(appId, delayNetTypeKey, delayNetType);
        }
    }

    /**
     * 保存singleImd配置
     *
     * @param imds
     */
    private void saveSingleImd(String appId, String imds) {
        if (TextUtils.isEmpty(imds)) {
            removeKey(appId, singleImdKey);
        } else {
            putValue(appId, singleImdKey, imds);
        }
    }

    /**
     * 保存singleDelay配置
     *
     * @param delays
     */
    private void saveSingleDelay(String appId, String delays) {
        if (TextUtils.isEmpty(delays)) {
            removeKey(appId, singleDelayKey);
        } else {
            putValue(appId, singleDelayKey, delays);
        }
    }

    /**
     * 保存traceDelay配置
     *
     * @param delays
     */
    private void saveTraceDelay(String appId, String delays) {
        if (TextUtils.isEmpty(delays)) {
            removeKey(appId, traceDelayKey);
        } else {
            putValue(appId, traceDelayKey, delays);
        }
    }

    /**
     * 保存traceImd配置
     *
     * @param delays
     */
    private void saveTraceImd(String appId, String delays) {
        if (TextUtils.isEmpty(delays)) {
            removeKey(appId, traceImdKey);
        } else {
            putValue(appId, traceImdKey, delays);
        }
    }

    /**
     * 保存禁止上报的标识
     *
     * @param forbid
     */
    private void saveForbid(String appId, boolean forbid) {
        // Always writes a boolean; forbid has no removal path.
        putValue(appId, forbidKey, forbid);
    }

    /**
     * @param key
     */
    private void removeKey(String appId, String key) {
        // appId must already be in prefsByName; for an unknown id pref is null and edit() throws
        // NullPointerException. apply() updates memory at once and writes to disk asynchronously.
        SharedPreferences pref = prefsByName.get(appId);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key).apply();
    }

    /**
     * save shared data by shared preferences
     *
     * @param key
     * @param value
     */
    private void putValue(String appId, final String key, final Object value) {
        SharedPreferences pref = prefsByName.get(appId);
        // Chooses the typed setter from the boxed runtime type: an int argument arrives as Integer
        // and a long as Long. Any other type, or null, throws IllegalArgumentException.
        if (value instanceof Integer) {
            pref.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            pref.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof String) {
            pref.edit().putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            pref.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Float) {
            pref.edit().putFloat(key, (Float) value).apply();
        } else {
            throw new IllegalArgumentException("Unknown type! value = " + value);
        }
    }

    /**
     * get string value by key
     *
     * @param key
     * @param defValue
     * @return
     */
    private String getString(String appId, String key, String defValue) {
        SharedPreferences pref = prefsByName.get(appId);
        return pref.getString(key, defValue);
    }

    /**
     * get int value by key
     *
     * @param key
     * @return
     */
    private int getInt(String appId, String key) {
        LogUtil.i(prefsTag, "getInt: " + appId);
        SharedPreferences pref = prefsByName.get(appId);
        // Missing keys read as 0, so callers cannot tell an unset value from a stored 0.
        return pref.getInt(key, 0);
    }

    /**
     * get long value by key
     *
     * @param key
     * @param defValue
     * @return
     */
    private long getLong(String appId, String key, long defValue) {
        SharedPreferences pref = prefsByName.get(appId);
        return pref.getLong(key, defValue);
    }

    /**
     * get boolean value by key
     *
     * @param key
     * @param defValue
     * @return
     */
    private boolean getBoolean(String appId, String key, boolean defValue) {
        SharedPreferences pref = prefsByName.get(appId);
        return pref.getBoolean(key, defValue);
    }

    /**
     * Registers the app id's file on first use, using the same prepare-then-open steps as the
     * constructor. It then turns every stored value into a string with toString; for example, a
     * Long refresh of 7200000 becomes "7200000" and forbid false becomes "false". An empty file
     * only logs and returns, so ReportConfigManager is not called for that app id.
     */
    public final void synConfig(String appId) {
        HashMap<String, String> configMap = new HashMap<String, String>();
        SharedPreferences comprefs = prefsByName.get(appId);
        if (comprefs == null) {
            StorageUtil.prepare(context, prefsNameFor(appId));
            comprefs = StorageUtil.getStorageContext(context).getSharedPreferences(prefsNameFor(appId), Context.MODE_PRIVATE);
            prefsByName.put(appId, comprefs);
        }
        Map<String, ?> map = comprefs.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            configMap.put(entry.getKey(), entry.getValue().toString());
        }
        if (configMap.size() <= 0) {
            LogUtil.i(prefsTag, "synConfig() ,mConfigMap is null ...");
            return;
        }
        ReportConfigManager.getInstance().syncConfigToLocal(appId, configMap);
    }

    private static String prefsNameFor(String appId) {
        // Builds the per-app file name from prefsNamePrefix and the raw app id.
        return prefsNamePrefix + appId;
    }

    public final void saveCommonParam(String key, String value) {
        // Identifier cache that CommonParams uses for oaid, vaid and aaid. It is one file for all
        // app ids, not per app.
        if (commonPrefs == null) {
            commonPrefs = StorageUtil.getStorageContext(context).getSharedPreferences("common_params", Context.MODE_PRIVATE);
        }
        commonPrefs.edit().putString(key, value).apply();
    }

    public final String getCommonParam(String key, String dv) {
        if (commonPrefs == null) {
            commonPrefs = StorageUtil.getStorageContext(context).getSharedPreferences("common_params", Context.MODE_PRIVATE);
        }
        // Returns dv when the key was never saved.
        return commonPrefs.getString(key, dv);
    }
}
