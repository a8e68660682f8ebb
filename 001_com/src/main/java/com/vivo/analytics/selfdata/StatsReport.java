/*
 * Gathers network exception details for one app and sends them as a single self-report event.
 * Callers add entries with putException, grouped by error code. report first lets the app's
 * ReportConfigManager config add its own diagnostics through fillDiagnostics. It then records
 * appId, update_time, the exceptions as a JSON array and, for an oversized config, config_size_ex
 * through SelfDataReport.
 */
package com.vivo.analytics.selfdata;

import android.text.TextUtils;

import com.vivo.analytics.util.ReportConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatsReport {

    private String appId;
    private String updateTime;
    private Map<Integer, ExceptionEntry> exceptions = new HashMap<Integer, StatsReport.ExceptionEntry>();
    private int configSize;
    public final class ReportType {
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_EXCEPTION = 2;
        public static final int TYPE_TIMEOUT = 3;
        
        private ReportType(){}
    }
    
    /**
     * This is 1 MiB, or 1048576 bytes; a configSize above it is reported.
     */
    private static final int MAX_CONFIG_SIZE = 1024*1024;
    
    public StatsReport(String appId,String updateTime,JSONObject config) {
        this.appId = appId;
        this.updateTime = updateTime;
        if (config != null) {
            // Measures the serialized config in bytes using the default charset; a null config
            // leaves configSize at 0, which is never reported.
            this.configSize = config.toString().getBytes().length;
        }
    }
    
    private void setAppId(String appId) {
        this.appId = appId;
    }
    
    public void putException(int netErrorCode,String exceptionType,String exceptionDesc) {
        ExceptionEntry entry = exceptions.get(netErrorCode);
        if (entry == null) {
            entry = new ExceptionEntry(String.valueOf(netErrorCode));
        }
        // Entries with the same code share one parameter map, and a repeated exceptionType
        // overwrites the earlier description; a null type or description throws
        // NullPointerException because ConcurrentHashMap rejects nulls.
        entry.putParam(exceptionType, exceptionDesc);
        exceptions.put(netErrorCode, entry);
    }
    public void report() {
        // Runs first, so any entries the config adds to this report are already present when
        // collectExceptions builds the array.
        ReportConfigManager.getInstance().getConfig(appId).fillDiagnostics(this);
        Map<String,String> eventList = new HashMap<String, String>();
        eventList.put("appId", appId);
        eventList.put("update_time", updateTime);
        String exceptionJson = collectExceptions().toString();
        // A JSONArray string is at least "[]", so the exception key is always present, holding
        // "[]" when nothing was added.
        if (!TextUtils.isEmpty(exceptionJson))
            eventList.put("exception", exceptionJson);
        if (configSize > MAX_CONFIG_SIZE) {
            eventList.put("config_size_ex", String.valueOf(configSize));
        }
        
        SelfDataReport.ReportHolder.INSTANCE.recordEvent(appId, eventList);
    }
    
    private void reportFallback() {
        Map<String,String> eventList = new HashMap<String, String>();
        eventList.put("appId", appId);
        eventList.put("update_time", updateTime);
        String exceptionJson = collectExceptions().toString();
        if (!TextUtils.isEmpty(exceptionJson))
            eventList.put("exception", exceptionJson);
        if (configSize > MAX_CONFIG_SIZE) {
            eventList.put("config_size_ex", String.valueOf(configSize));
        }
        
        SelfDataReport.ReportHolder.INSTANCE.recordEvent(appId, eventList);
    }
    
    private JSONArray collectExceptions() {
        JSONArray jsonArray = new JSONArray();
        // Order follows HashMap iteration, not insertion. For example, putException(4, "dns",
        // "fail") and putException(4, "read", "slow") give one object
        // {"dns":"fail","read":"slow","ex_type":"4"}, and a parameter named ex_type would be
        // overwritten.
        for(Integer key: exceptions.keySet()) {
            ExceptionEntry entry = exceptions.get(key);
            try {
                JSONObject json = new JSONObject(entry.params);
                json.put("ex_type", entry.exceptionType);
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    return jsonArray;
    }

    final class ExceptionEntry {

        String exceptionType;
        Map<String,String> params;
        
        private ExceptionEntry(String exceptionType) {
            params = new ConcurrentHashMap<String, String>();
            this.exceptionType = exceptionType;
        }

        private void putParam(String key,String value) {
            params.put(key, value);
        }
    }
}
