/*
 * Holds one crash report and rebuilds it from the JSON that crash records use. fromJsonString
 * parses text and hands the object to fromJSONObject, which reads every known key with opt
 * getters, so absent keys give empty strings, zero or false. Nested thread entries go through
 * ThreadInfo.fromJSONObject, and extra maps are copied key by key. equals and hashCode look only
 * at the constructor's five fields.
 */
package com.iflytek.speechsdk.pro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashInfo implements Serializable{
    /**
     * Read from key "type"; CrashHandler2 writes 0 for the uncaught exceptions it records.
     */
    public int crashType;
    public String crashStack;
    public String crashMsg;
    public long crashThread;
    public String crashThreadName;
    /**
     * Read from the JSON key "userStergyInfo", spelled that way in the data.
     */
    public int userStrategyInfo;

    public String crashId;
    public String deviceName;
    public int deviceApiLevel;
    public long deviceMemoryTotal;
    public String deviceImei;
    public String deviceMac;
    public String deviceSystemVersion;
    public boolean deviceRooted;
    /**
     * Filled from key "inneralSpaceAvailable"; innerSpaceTotal likewise comes from
     * "inneralSpaceTotal".
     */
    public long innerSpaceAvailable;
    public long sdcardSpaceAvailable;
    public long innerSpaceTotal;
    public long sdcardSpaceTotal;
    public String packageName;

    public String apn;
    public String channel;
    public long memoryAvailable;

    public String crashTime;
    public String crashSetups;
    public String appVersion;
    public String sdkVersion;

    public String exName;
    public String customLog;
    public String systemLogCat;
    /**
     * Null rather than empty when the JSON has no "threadsInfos" array or the array is empty.
     */
    public List<ThreadInfo> threads;
    public String anrThread;
    public String anrMsg;
    public String anrTraces;

    public String uid;
    /**
     * extra and customData are null when their keys are absent; customData is read from key
     * "customerdata".
     */
    public Map<String,String> extra;
    public Map<String,String> customData;
    public String appId;
    public String usedApp;
    public String opLogs;
    public long millisSinceStart;
    public String javaStack;

    /**
     * Only the five fields used by equals and hashCode are set here; every other field starts at
     * its Java default until fromJSONObject fills it.
     */
    public CrashInfo(int crashType,String crashStack,String crashMsg,long crashThread,String crashThreadName){
        this.crashType = crashType;
        this.crashStack = crashStack;
        this.crashMsg = crashMsg;
        this.crashThread = crashThread;
        this.crashThreadName = crashThreadName;
    }

    public static CrashInfo fromJsonString(String jsonStr) {
        // Text that StringUtils2 reports as empty returns null without parsing; malformed JSON is
        // logged and also returns null, so callers must check for null.
        if(StringUtils2.isEmpty(jsonStr)){
            return null;
        }
        CrashInfo crashInfo=null;
        try{
            JSONObject crashJson = new JSONObject(jsonStr);
            crashInfo = fromJSONObject(crashJson);
        }catch(Exception e){
            CrashLog.error("CrashInfo","toJson error",e);
        }
        return crashInfo;
    }

    public static CrashInfo fromJSONObject(JSONObject crashJson){
        if(crashJson==null){
            return null;
        }

        // crashInfo is assigned only after every key has been read, so any exception during
        // parsing yields null, never a half-filled object.
        CrashInfo crashInfo=null;
        try {
            // opt getters do not throw for missing or mistyped keys: optString gives "", the
            // numeric ones 0 and optBoolean false, so a record holding only an id still parses.
            String crashId = crashJson.optString("id");
            int crashType = crashJson.optInt("type");
            String crashStack = crashJson.optString("crashStack");
            String crashMsg = crashJson.optString("crashMsg");
            long crashThread = crashJson.optLong("crashThread");
            String crashThreadName = crashJson.optString("crashThreadName");
            String crashTime = crashJson.optString("crashTime");
            String deviceImei = crashJson.optString("deviceImei");
            String deviceMac = crashJson.optString("deviceMac");
            int deviceApiLevel = crashJson.optInt("deviceApiLevel");
            long deviceMemoryTotal = crashJson.optLong("deviceMemoryTotal");
            String deviceName = crashJson.optString("deviceName");
            boolean deviceRooted = crashJson.optBoolean("deviceRooted");
            String deviceSystemVersion = crashJson.optString("deviceSystemVersion");
            long inneralSpaceTotal = crashJson.optLong("inneralSpaceTotal");
            long sdcardSpaceTotal = crashJson.optLong("sdcardSpaceTotal");
            long inneralSpaceAvailable = crashJson.optLong("inneralSpaceAvailable");
            long memoryAvailable = crashJson.optLong("memoryAvailable");
            // Key is lowercase "packagename", the same key CrashHandler2 writes.
            String packageName = crashJson.optString("packagename");
            long sdcardSpaceAvailable = crashJson.optLong("sdcardSpaceAvailable");
            String sdkVersion = crashJson.optString("sdkVersion");
            String systemLogCat = crashJson.optString("systemLogCat");
            int userStergyInfo = crashJson.optInt("userStergyInfo");

            List<ThreadInfo> threadsInfos = null;
            JSONArray threadsInfosJson = crashJson.optJSONArray("threadsInfos");
            // Array entries that are not objects give a null ThreadInfo and are skipped, so the
            // list can be shorter than the array.
            if(threadsInfosJson!=null&&threadsInfosJson.length()>0){
                threadsInfos = new ArrayList<ThreadInfo>();
                for(int i=0;i<threadsInfosJson.length();i++){
                    JSONObject threadInfoJson =threadsInfosJson.optJSONObject(i);
                    ThreadInfo threadInfo = ThreadInfo.fromJSONObject(threadInfoJson);
                    if(threadInfo!=null){
                        threadsInfos.add(threadInfo);
                    }
                }
            }

            Map<String,String> extra = null;
            if(crashJson.has("extra")) {
                // If "extra" exists but is not an object, optJSONObject returns null and keys()
                // throws; the catch below then makes the whole method return null.
                JSONObject extraJson = crashJson.optJSONObject("extra");
                extra = new HashMap<String, String>();
                Iterator<String> keys = extraJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString cannot miss here because key comes from the same object's key set.
                    extra.put(key, extraJson.getString(key));
                }
            }

            Map<String,String> customdata = null;
            if(crashJson.has("customerdata")) {
                JSONObject customDataJson = crashJson.optJSONObject("customerdata");
                customdata = new HashMap<String, String>();
                Iterator<String> keys = customDataJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    customdata.put(key, customDataJson.getString(key));
                }
            }

            String uid = crashJson.optString("uid");
            String channel = crashJson.optString("channel");
            String appId = crashJson.optString("appId");
            String usedApp = crashJson.optString("usedApp");
            String opLogs = crashJson.optString("opLogs");
            String crashSetups = crashJson.optString("crashSetups");
            String appVersion = crashJson.optString("appVersion");
            // Several keys are lowercase in the data ("exname", "anrthread", "anrmsg",
            // "anrtraces") and must stay that way to match.
            String exName = crashJson.optString("exname");
            String anrThread = crashJson.optString("anrthread");
            String anrmsg = crashJson.optString("anrmsg");
            String anrTraces = crashJson.optString("anrtraces");
            String apn = crashJson.optString("apn");
            String customLog = crashJson.optString("customLog");
            long millisSinceStart = crashJson.optLong("millisSinceStart");
            String javaStack = crashJson.optString("javaStack");

            crashInfo = new CrashInfo(crashType,crashStack,crashMsg,crashThread,crashThreadName);
            crashInfo.crashId = crashId;
            crashInfo.crashTime = crashTime;
            crashInfo.innerSpaceAvailable = inneralSpaceAvailable;
            crashInfo.memoryAvailable = memoryAvailable;
            crashInfo.packageName = packageName;
            crashInfo.sdcardSpaceAvailable = sdcardSpaceAvailable;
            crashInfo.sdkVersion = sdkVersion;
            crashInfo.systemLogCat = systemLogCat;
            crashInfo.threads = threadsInfos;
            crashInfo.userStrategyInfo = userStergyInfo;
            crashInfo.uid = uid;
            crashInfo.channel = channel;
            crashInfo.extra = extra;
            crashInfo.customData = customdata;
            crashInfo.appId = appId;
            crashInfo.usedApp = usedApp;
            crashInfo.opLogs = opLogs;
            crashInfo.crashSetups = crashSetups;
            crashInfo.appVersion = appVersion;
            crashInfo.exName = exName;
            crashInfo.anrMsg = anrmsg;
            crashInfo.anrThread = anrThread;
            crashInfo.anrTraces = anrTraces;
            crashInfo.deviceApiLevel = deviceApiLevel;
            crashInfo.deviceImei = deviceImei;
            crashInfo.deviceMac = deviceMac;
            crashInfo.deviceMemoryTotal = deviceMemoryTotal;
            crashInfo.deviceName = deviceName;
            crashInfo.deviceRooted = deviceRooted;
            crashInfo.deviceSystemVersion = deviceSystemVersion;
            crashInfo.innerSpaceTotal = inneralSpaceTotal;
            crashInfo.sdcardSpaceTotal = sdcardSpaceTotal;
            crashInfo.apn = apn;
            crashInfo.customLog = customLog;
            crashInfo.millisSinceStart = millisSinceStart;
            crashInfo.javaStack = javaStack;
        }catch(Exception e){
            CrashLog.error("CrashInfo","toJson error",e);
        }
        return crashInfo;
    }

    /**
     * Equality uses only crashType, crashStack, crashMsg,
     * crashThread and crashThreadName. Ids, device data and app data are ignored.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CrashInfo crashInfo = (CrashInfo) o;

        // The primitive fields are compared before the strings; each string check treats two nulls
        // as equal.
        if (crashThread != crashInfo.crashThread) {
            return false;
        }

        if (crashType != crashInfo.crashType) {
            return false;
        }

        if (crashStack != null ? !crashStack.equals(crashInfo.crashStack) : crashInfo.crashStack != null) {
            return false;
        }

        if (crashMsg != null ? !crashMsg.equals(crashInfo.crashMsg) : crashInfo.crashMsg != null) {
            return false;
        }

        return crashThreadName != null ? crashThreadName.equals(crashInfo.crashThreadName)
                : crashInfo.crashThreadName == null;
    }

    /**
     * Hashes the same five fields as equals.
     */
    @Override public int hashCode() {
        // Worked example: stack "s" (hash 115), null message, thread 1, null name and type 0 give
        // 115, 3565, 110516, 3425996, then 106205876.
        int result = 0;
        result = 31 * result + (crashStack != null ? crashStack.hashCode() : 0);
        result = 31 * result + (crashMsg != null ? crashMsg.hashCode() : 0);
        // Folds the 64-bit id into an int by xoring its halves, as Long.hashCode does; id 1
        // contributes 1.
        result = 31 * result + (int)(crashThread ^ (crashThread >>> 32));
        result = 31 * result + (crashThreadName != null ? crashThreadName.hashCode() : 0);
        result = 31 * result + crashType;
        return result;
    }
}
