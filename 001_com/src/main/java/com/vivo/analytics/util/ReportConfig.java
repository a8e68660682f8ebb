/*
 * Holds one app's reporting settings: five endpoint URLs, batching limits, network rules,
 * event-type overrides, a blacklist of event ids and a list of forbidden parameter names. The
 * constructor picks built-in hosts by region, lets hosts stored in PreferenceStore replace them,
 * and builds the URLs from them. loadManifestConfig can then override URLs and data expiration
 * from app meta-data, and applyConfig overrides settings from a server key/value map. Getters
 * clamp the numeric fields into valid ranges with defaults, while fillDiagnostics reports the raw
 * out-of-range values to a StatsReport.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.analytics.selfdata.StatsReport;
import com.vivo.unionsdk.ParseUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReportConfig {
    /**
     * Preference keys whose stored values replace the built-in hosts in initHosts: onrt for
     * singleDelayHost, ort for singleImdHost, pnrt for traceDelayHost, prt for traceImdHost and
     * cfg for configHost.
     */
    private static final String PNRT_HOST_KEY = "com.vivo.analytics_pnrt_key";
    private static final String PRT_HOST_KEY = "com.vivo.analytics_prt_key";
    private static final String CFG_HOST_KEY = "com.vivo.analytics_cfg_key";
    private static final String ORT_HOST_KEY = "com.vivo.analytics_ort_key";
    private static final String ONRT_HOST_KEY = "com.vivo.analytics_onrt_key";
    private static final String DOMESTIC_SINGLE_DELAY_HOST = "";
    private static final String DOMESTIC_SINGLE_IMD_HOST = "";
    private static final String DOMESTIC_TRACE_DELAY_HOST = "";
    private static final String DOMESTIC_TRACE_IMD_HOST = "";
    private static final String DOMESTIC_CONFIG_HOST = "";
    private static final String TEST_SINGLE_DELAY_HOST = "";
    private static final String TEST_SINGLE_IMD_HOST = "";

    private static final String ONRT_HOST = "onrt-stsdk.stats.example";
    private static final String TEST_TRACE_DELAY_HOST = "";
    private static final String TEST_TRACE_IMD_HOST = "";
    private static final String TEST_CONFIG_HOST = "";
    private static final String NON_ASIA_SINGLE_IMD_HOST = "";
    private static final String NON_ASIA_TRACE_DELAY_HOST = "";
    private static final String NON_ASIA_TRACE_IMD_HOST = "";
    private static final String NON_ASIA_CONFIG_HOST = "";
    private static final String ASIA_SINGLE_IMD_HOST = "";
    private static final String ASIA_TRACE_DELAY_HOST = "";
    private static final String ASIA_ONRT_HOST = "asia-onrt-stsdk.stats.example";
    private static final String ASIA_TRACE_IMD_HOST = "";

    private static final String ASIA_STSDK_HOST = "asia-stsdk.stats.example";

    public static final String LOG_TAG = "Config";
    private static final String CONFIG_URL_KEY = "com.vivo.analytics.ConfigUrl";
    /**
     * Meta-data keys that loadManifestConfig reads; a non-empty value replaces the URL built in
     * initHosts.
     */
    private static final String DELAY_URL_KEY = "com.vivo.analytics.delayUrl";
    private static final String IMMEDIATE_URL_KEY = "com.vivo.analytics.imediateUrl";
    private static final String TRACE_URL_KEY = "com.vivo.analytics.traceUrl";
    private static final String IMMEDIATE_TRACE_URL_KEY = "com.vivo.analytics.imediatetraceUrl";
    private static final String DATA_EXPIRATION_KEY = "com.vivo.analytics.DataExpiration";
    public static final String SDK_VERSION = "1.0.0";
    public static final String PACKAGE_PREFIX = "com.vivo.analytics.";
    public static final String APP_ID_KEY = "com.vivo.analytics.AppId";
    public static final int MODE_DEFAULT = 0x0;
    public static final int MODE_ALT = 0x1;
    public static final int MODE_THIRD = 0x2;
    public static final String SDK_ID = "1571";
    public static final int DELAY_SHORT_MS = 2000;
    public static final int DELAY_LONG_MS = 3000;
    private static final Object lock = new Object();

    /**
     * Exclusive bounds for maxSize: getMaxSize and fillDiagnostics reject 1000 and 10000
     * themselves as well as anything outside, and getMaxSize falls back to 3000.
     */
    public static final int MIN_MAX_SIZE = 1000;
    public static final int MAX_MAX_SIZE = 10000;
    /**
     * Fifteen days in milliseconds, 15 × 86,400,000 = 1,296,000,000, which still fits an int; it
     * is the manifest default and the fallback in getDataExpiration.
     */
    public static final int DEFAULT_DATA_EXPIRATION = 1000 * 60 * 60 * 24 * 15;
    public static final int ONE_MINUTE_MS = 60 * 1000;
    public static final int DEFAULT_DELAY_MINUTES = 3;
    /**
     * Upper bound for upSize; getUpSize also returns it for zero or negative values.
     */
    public static final int MAX_UP_SIZE = 100;
    public static final String HTTPS_PREFIX = "https://";
    public static final String HTTP_PREFIX = "http://";
    public static boolean sEnabled = SystemEnv.getProperty("", "").equals("yes");

    private String traceDelayHost;
    private String traceImdHost;
    private String singleDelayHost;
    private String singleImdHost;

    private String configHost;

    private String traceDelayUrl;
    private String traceImdUrl;

    private String configUrl;

    private String singleImdUrl;
    private String singleDelayUrl;

    /**
     * Event id mapped to an event-type string, parsed from the server's change entry and rebuilt
     * from scratch on every applyConfig.
     */
    private HashMap<String, String> changedEventTypes = new HashMap<String, String>();

    /**
     * Raw values as set by applyConfig or loadManifestConfig; they may be out of range, so callers
     * read them through the clamping getters.
     */
    private int delayMinutes = DEFAULT_DELAY_MINUTES;
    private int upSize = MAX_UP_SIZE;
    private int maxSize = 3000;
    /**
     * Null when the server sent no blackList, which isBlackListed treats as nothing blocked.
     */
    private String[] blackList;
    private boolean forbidden = false;
    private int dataExpiration = DEFAULT_DATA_EXPIRATION;
    private int netType = 0;
    private int delayNetType = 0;

    private Map<String, String> hostMap;
    /**
     * Null when no paramForbid value was given; otherwise a fixed-size list from Arrays.asList.
     */
    private List<String> paramForbidList;

    /**
     * Only hosts and URLs are set here; the other fields keep their declared defaults until
     * loadManifestConfig or applyConfig runs.
     */
    public ReportConfig() {
        initHosts();
    }

    private void initHosts() {
        // DeviceModel.IS_OVERSEAS selects an overseas host set, which SystemEnv.isNonAsia splits
        // further into non-Asia and Asia hosts; otherwise the domestic set is used.
        if (DeviceModel.IS_OVERSEAS) {
            if (isTestEnv()) {
                singleDelayHost = TEST_SINGLE_DELAY_HOST;
                singleImdHost = TEST_SINGLE_IMD_HOST;
                traceDelayHost = TEST_TRACE_DELAY_HOST;
                traceImdHost = TEST_TRACE_IMD_HOST;
                configHost = TEST_CONFIG_HOST;
            } else if (SystemEnv.isNonAsia) {
                singleDelayHost = ONRT_HOST;
                singleImdHost = NON_ASIA_SINGLE_IMD_HOST;
                traceDelayHost = NON_ASIA_TRACE_DELAY_HOST;
                traceImdHost = NON_ASIA_TRACE_IMD_HOST;
                configHost = NON_ASIA_CONFIG_HOST;
            } else {
                singleDelayHost = ASIA_ONRT_HOST;
                singleImdHost = ASIA_SINGLE_IMD_HOST;
                traceDelayHost = ASIA_TRACE_DELAY_HOST;
                traceImdHost = ASIA_TRACE_IMD_HOST;
                configHost = ASIA_STSDK_HOST;
            }
        } else {
            singleDelayHost = DOMESTIC_SINGLE_DELAY_HOST;
            singleImdHost = DOMESTIC_SINGLE_IMD_HOST;
            traceDelayHost = DOMESTIC_TRACE_DELAY_HOST;
            traceImdHost = DOMESTIC_TRACE_IMD_HOST;
            configHost = DOMESTIC_CONFIG_HOST;
        }

        // stored hosts take precedence over the built-in ones
        singleDelayHost = PreferenceStore.getInstance().getString(ONRT_HOST_KEY, singleDelayHost);
        singleImdHost = PreferenceStore.getInstance().getString(ORT_HOST_KEY, singleImdHost);

        traceDelayHost = PreferenceStore.getInstance().getString(PNRT_HOST_KEY, traceDelayHost);
        traceImdHost = PreferenceStore.getInstance().getString(PRT_HOST_KEY, traceImdHost);

        configHost = PreferenceStore.getInstance().getString(CFG_HOST_KEY, configHost);

        traceDelayUrl = ReportConfig.HTTPS_PREFIX + traceDelayHost
                + "/client/upload/reportTraceDelay";
        traceImdUrl = ReportConfig.HTTPS_PREFIX + traceImdHost
                + "/client/upload/reportTraceImd";
        singleDelayUrl = ReportConfig.HTTPS_PREFIX + singleDelayHost
                + "/client/upload/reportSingleDelay";
        singleImdUrl = ReportConfig.HTTPS_PREFIX + singleImdHost
                + "/client/upload/reportSingleImd";
        configUrl = ReportConfig.HTTPS_PREFIX + configHost
                + "/conf/query";
        // With the servers' setting vhome.server (the servers' stand-in, see the README), every
        // report host moves to that address.
        String server = System.getProperty("vhome.server");
        if (server != null) {
            traceDelayUrl = traceDelayUrl.replaceFirst("^https?://[^/]*/", server);
            traceImdUrl = traceImdUrl.replaceFirst("^https?://[^/]*/", server);
            singleDelayUrl = singleDelayUrl.replaceFirst("^https?://[^/]*/", server);
            singleImdUrl = singleImdUrl.replaceFirst("^https?://[^/]*/", server);
            configUrl = configUrl.replaceFirst("^https?://[^/]*/", server);
        }
    }

    /**
     * Runs after the constructor, so its values win over built-in and stored hosts; a missing
     * meta-data bundle leaves everything unchanged, and an empty or absent URL key keeps the
     * current URL.
     */
    public final void loadManifestConfig(Context context) {
        Bundle bundle = AppInfo2.getMetaData(context);
        if (bundle == null) {
            return;
        }

        String delayUrl = bundle.getString(DELAY_URL_KEY);
        LogUtil.i(LOG_TAG, "manifest, delayReportUrl: " + delayUrl);
        if (!TextUtils.isEmpty(delayUrl)) {
            singleDelayUrl = delayUrl;
        }

        String imediateUrl = bundle.getString(IMMEDIATE_URL_KEY);
        LogUtil.i(LOG_TAG, "manifest, directlyEventsEndpoint: " + imediateUrl);
        if (!TextUtils.isEmpty(imediateUrl)) {
            singleImdUrl = imediateUrl;
        }

        String traceUrl = bundle.getString(TRACE_URL_KEY);
        LogUtil.i(LOG_TAG, "manifest, traceEventsEndpoint: " + traceUrl);
        if (!TextUtils.isEmpty(traceUrl)) {
            traceDelayUrl = traceUrl;
        }

        String traceImdUrl = bundle.getString(IMMEDIATE_TRACE_URL_KEY);
        LogUtil.i(LOG_TAG, "manifest, imediateTraceEventsEndpoint: " + traceImdUrl);
        if (!TextUtils.isEmpty(traceImdUrl)) {
            this.traceImdUrl = traceImdUrl;
        }

        // Unlike the URLs, dataExpiration is always overwritten: an absent key resets it to the
        // 15-day default, and values under three days are later replaced by getDataExpiration.
        this.dataExpiration = bundle.getInt(DATA_EXPIRATION_KEY, DEFAULT_DATA_EXPIRATION);
    }

    /**
     * Layers a server map on top of the current values; config must be non-null. For each key an
     * empty or missing entry keeps the current field, and numbers are parsed with the current
     * value passed as the fallback. configUrl and dataExpiration are not touched here.
     */
    public final void applyConfig(HashMap<String, String> config) {
        singleDelayUrl = TextUtils.isEmpty(config.get("singleDelay")) ?
                singleDelayUrl : config.get("singleDelay");

        singleImdUrl = TextUtils.isEmpty(config.get("singleImd")) ?
                singleImdUrl : config.get("singleImd");

        traceDelayUrl = TextUtils.isEmpty(config.get("traceDelay")) ?
                traceDelayUrl : config.get("traceDelay");

        traceImdUrl = TextUtils.isEmpty(config.get("traceImd")) ?
                traceImdUrl : config.get("traceImd");

        delayMinutes = TextUtils.isEmpty(config.get("delay")) ?
                delayMinutes : ParseUtils.parseInt(config.get("delay"), delayMinutes);
        upSize = TextUtils.isEmpty(config.get("upSize")) ?
                upSize : ParseUtils.parseInt(config.get("upSize"), upSize);
        maxSize = TextUtils.isEmpty(config.get("maxSize")) ?
                maxSize : ParseUtils.parseInt(config.get("maxSize"), maxSize);
        netType = TextUtils.isEmpty(config.get("netType")) ?
                netType : ParseUtils.parseInt(config.get("netType"), netType);
        delayNetType = TextUtils.isEmpty(config.get("delayNetType")) ?
                delayNetType : ParseUtils.parseInt(config.get("delayNetType"), delayNetType);
        forbidden = TextUtils.isEmpty(config.get("forbid")) ?
                forbidden : ParseUtils.parseBoolean(config.get("forbid"), forbidden);

        // change is a comma list of id-type pairs, e.g. "12-3,15-1" yields {12=3, 15=1}; the map
        // is cleared first, so a missing change entry drops all earlier overrides.
        String changeConfig = config.get("change") == null ? "" : config.get("change");
        String[] configArray;
        changedEventTypes.clear();
        if (!TextUtils.isEmpty(changeConfig)) {
            configArray = changeConfig.split(",");

            if (configArray.length > 0) {
                for (String changedEvent : configArray) {
                    if (TextUtils.isEmpty(changedEvent)) {
                        continue;
                    }
                    LogUtil.i(LOG_TAG, "changedEvent: " + changedEvent);

                    // Parts without a dash are skipped; "12-3-9" keeps only 12 and 3, and a
                    // repeated id keeps its last pair.
                    String[] eventIDArray = changedEvent.split("-");
                    if (eventIDArray.length > 1) {
                        String eventId = eventIDArray[0];
                        String eventType = eventIDArray[1];
                        LogUtil.i(LOG_TAG, "eventIDArray eventId: " + eventId + ",eventType:" + eventType);
                        changedEventTypes.put(eventId, eventType);
                    }

                }
            }
        }

        // blackList is replaced on every call and becomes null when the entry is missing or empty;
        // items are not trimmed, so "a, b" blocks "a" and " b".
        String blackListStr = config.get("blackList") == null ? "" : config.get("blackList");
        blackList = TextUtils.isEmpty(blackListStr) ? null : blackListStr.split(",");

        String paramForbidStr = config.get("paramForbid");
        // Also replaced on every call; a missing or empty entry sets the list to null.
        paramForbidList = splitParams(paramForbidStr);
    }

    /**
     * Values below three days (259,200,000 ms) fall back to the 15-day default; the comparison is
     * done in long arithmetic.
     */
    public final int getDataExpiration() {
        return dataExpiration < 3L * 24 * 60 * 60 * 1000 ? DEFAULT_DATA_EXPIRATION : dataExpiration;
    }

    public final String getConfigUrl() {
        return configUrl;
    }

    public final String getSingleDelayUrl() {
        return singleDelayUrl;
    }

    public final String getSingleImdUrl() {
        return singleImdUrl;
    }

    public final String getTraceDelayUrl() {
        return traceDelayUrl;
    }

    public final String getTraceImdUrl() {
        return traceImdUrl;
    }

    /**
     * Converts minutes to milliseconds, e.g. 5 gives 300,000; zero or negative falls back to 3
     * minutes, 180,000 ms.
     */
    public final int getDelayTimeMs() {
        return delayMinutes <= 0 ? DEFAULT_DELAY_MINUTES * ONE_MINUTE_MS : delayMinutes * ONE_MINUTE_MS;
    }

    /**
     * Keeps 1 to 100; e.g. 0 or 150 yields 100.
     */
    public final int getUpSize() {
        return upSize <= 0 || upSize > MAX_UP_SIZE ? MAX_UP_SIZE : upSize;
    }

    /**
     * Keeps 1001 to 9999 only; e.g. 1000 or 20000 yields 3000.
     */
    public final int getMaxSize() {
        return maxSize <= MIN_MAX_SIZE || maxSize >= MAX_MAX_SIZE ? 3000 : maxSize;
    }

    /**
     * Only 0 and 1 are kept; anything else, e.g. 2 or -1, is reported as 1 (MODE_ALT).
     * getDelayNetType clamps the same way.
     */
    public final int getNetType() {
        return netType < 0 || netType > MODE_ALT ? MODE_ALT : netType;
    }

    public final int getDelayNetType() {
        return delayNetType < 0 || delayNetType > MODE_ALT ? MODE_ALT : delayNetType;
    }

    /**
     * Sets netType to MODE_ALT (1), which isNetLimited counts as limited on networks other than
     * type 1.
     */
    public final void setNetTypeUnlimited() {
        this.netType = MODE_ALT;
    }

    /**
     * Returns true with no context or no connection (network type -1), false on network type 1,
     * and on any other type true only if raw netType or delayNetType equals MODE_ALT. The stored
     * fields are compared directly, not the clamped getter values.
     */
    public final boolean isNetLimited(Context context) {
        if (context == null) {
            return true;
        }
        int currentType = NetworkStatus.getNetworkType(context);
        boolean isConnected = currentType == -1 ? false : true;
        if (!isConnected) {
            return true;
        }
        if (currentType != 1) {
            return delayNetType == MODE_ALT || netType == MODE_ALT;
        }
        return false;
    }

    private HashMap<String, String> getChangedEvents() {
        return changedEventTypes;
    }

    /**
     * An override from the server's change map wins over defaultType; its value is parsed with
     * defaultType as the fallback.
     */
    public final int getEventType(String eventId, int defaultType) {
        int configType;
        if (changedEventTypes != null && changedEventTypes.containsKey(eventId)) {
            configType = ParseUtils.parseInt(changedEventTypes.get(eventId), defaultType);
            LogUtil.i(LOG_TAG, "eventId " + eventId + " ;configType " + configType);
        } else {
            configType = defaultType;
            LogUtil.i(LOG_TAG, "eventId " + eventId + "" + configType);
        }
        return configType;
    }

    /**
     * Exact, case-sensitive match against the list; a null or empty id never counts as listed.
     */
    public final boolean isBlackListed(String eventId) {
        LogUtil.i(LOG_TAG, "current eventId is " + eventId + " ; current black list " + Arrays.toString(blackList));
        if (TextUtils.isEmpty(eventId) || blackList == null || blackList.length <= 0) {
            return false;
        }
        for (int i = 0; i < blackList.length; i++) {
            if (eventId.equals(blackList[i])) {
                return true;
            }
        }
        return false;
    }

    public final boolean isForbidden() {
        return forbidden;
    }

    public final boolean isParamForbidden(String paramsName) {
        return paramForbidList != null && paramForbidList.contains(paramsName);
    }

    /**
     * Only the whole string is trimmed, not each item, so " a, b " gives "a" and " b". Null or
     * empty input returns null, and the Arrays.asList result cannot grow or shrink.
     */
    private static List<String> splitParams(String valueToSplit) {
        if (TextUtils.isEmpty(valueToSplit)) {
            return null;
        }

        String valueTrim = valueToSplit.trim();
        String[] values = valueTrim.split(",");
        List<String> list = Arrays.asList(values);
        return list;
    }

    /**
     * Uses the same bounds as the clamping getters but reports the raw stored values, so a server
     * sending upSize 0 produces an upSize entry of "0"; a null report is ignored.
     */
    public final void fillDiagnostics(StatsReport report) {
        if (report == null) {
            return;
        }
        if (dataExpiration < 3 * 24 * 60 * 60 * 1000) {
            report.putException(3, "data_expiration",
                    String.valueOf(dataExpiration));
        }
        if (delayMinutes <= 0) {
            report.putException(3, "delay",
                    String.valueOf(delayMinutes));
        }
        if (upSize <= 0 || upSize > 100) {
            report.putException(3, "upSize",
                    String.valueOf(upSize));
        }
        if (maxSize <= 1000 || maxSize >= 10000) {
            report.putException(3, "maxSize",
                    String.valueOf(maxSize));
        }
        if (netType < 0 || netType > 1) {
            report.putException(3, "netType",
                    String.valueOf(netType));
        }
        if (delayNetType < 0 || delayNetType > 1) {
            report.putException(3, "delayNetType",
                    String.valueOf(delayNetType));
        }
    }

    /**
     * Puts a comma before each item and then drops the first one, e.g. [a, b] becomes ",a,b" and
     * then "a,b"; a null or empty list gives an empty string.
     */
    private String joinBlackList() {
        if (blackList == null || blackList.length <= 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (String event : blackList) {
            sb.append(",");
            sb.append(event);
        }
        return sb.toString().replaceFirst(",", "");
    }

    @Override
    public final String toString() {
        return " changedEventId:" + changedEventTypes.toString()
                + "\r\n blackList:" + joinBlackList()
                + "\r\n singleDelayUrl:" + singleDelayUrl
                + "\r\n singleImdUrl:" + singleImdUrl
                + "\r\n traceDelayUrl:" + traceDelayUrl
                + "\r\n traceImdUrl:" + traceImdUrl
                + "\r\n delayTime:" + getDelayTimeMs() + "" + getUpSize()
                + "\r\n maxSize:" + getMaxSize()
                + "\r\n netLimitType:" + getNetType()
                + "\r\n netLimitDelayType:" + getDelayNetType()
                + "\r\n configUrl:" + configUrl;
    }

    private static boolean isTestEnv() {
        return false;
    }
}
