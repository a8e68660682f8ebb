/*
 * Keeps a process-wide registry of per-stream records, grouped first by wake id and then by key,
 * plus a flat map of extra records. One lazily created instance holds all the state. putRecord or
 * ensureWakeId must create a wake id's group before the setters, getters and addCallback can do
 * anything; until then they quietly return null, 0, "" or false. putRecord and ensureWakeId also
 * track the current wake id and key, which isCurrentCallbacksEmpty reads. The outer maps are
 * concurrent, while each inner group is a plain HashMap.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StreamStats {

    /**
     * volatile is required by the double-checked locking in getInstance, so that no thread sees a
     * partly constructed instance.
     */
    private static volatile StreamStats instance;
    /**
     * Outer key is the wake id; each inner map is created by putRecord or ensureWakeId.
     */
    private Map<String, Map<String, Record>> wakeRecords;
    /**
     * Set only when a new group is created, so it names the most recently created group, not
     * necessarily the one last written to.
     */
    private String currentWakeId;
    /**
     * Last key passed to putRecord, whatever wake id it went under.
     */
    private String currentKey;

    /**
     * Independent of wake ids: clearRecords and removeWakeId leave these untouched.
     */
    private Map<String, Record> extras;

    private StreamStats (){
        wakeRecords = new ConcurrentHashMap<>();
        extras = new ConcurrentHashMap<>();
        // Empty strings rather than null let the TextUtils.isEmpty checks treat "no current
        // record" the same before first use and after clearRecords.
        currentWakeId = "";
        currentKey = "";
    }

    public static StreamStats getInstance() {
        if (instance == null){
            synchronized (StreamStats.class){
                if (instance == null){
                    instance = new StreamStats();
                }
            }
        }
        return instance;
    }

    public void clearAll(){
        clearRecords();
        clearExtras();
    }

    public void clearRecords(){
        wakeRecords.clear();
        // With both reset, isCurrentCallbacksEmpty returns false until the next putRecord.
        currentWakeId = "";
        currentKey = "";
    }

    public void clearExtras(){
        extras.clear();
    }

    /**
     * Returns null for an empty wake id, an unknown group, a missing record, or a record whose
     * beginTime was never set.
     */
    public Long getBeginTime(String wakeId, String key){
        if (TextUtils.isEmpty(wakeId)){
            return null;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return null;
        }

        Record record = wakeRecord.get(key);
        if (record != null){
            return record.beginTime;
        }

        return null;
    }

    /**
     * Only updates an existing record; it never creates a group or record.
     */
    public void setEndTime(String wakeId, String key, long time){
        if (TextUtils.isEmpty(wakeId)){
            return;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return;
        }

        Record record = wakeRecord.get(key);
        if (record != null){
            record.endTime = time;
        }
    }

    public Long getEndTime(String wakeId, String key){
        if (TextUtils.isEmpty(wakeId)){
            return null;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return null;
        }

        Record record = wakeRecord.get(key);
        if (record != null){
            return record.endTime;
        }

        return null;
    }

    public void setScore(String wakeId, String key, float score){
        if (TextUtils.isEmpty(wakeId)){
            return;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return;
        }

        Record record = wakeRecord.get(key);
        if (record != null){
            record.score = score;
        }
    }

    /**
     * A missing record yields 0, which a caller can't tell apart from a stored score of 0.
     */
    public float getScore(String wakeId, String key){
        if (TextUtils.isEmpty(wakeId)){
            return 0;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return 0;
        }

        Record record = wakeRecord.get(key);
        if (record == null){
            return 0;
        }

        return record.score;
    }

    public void setValue(String wakeId, String key, String value){
        if (TextUtils.isEmpty(wakeId)){
            return;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return;
        }

        Record record = wakeRecord.get(key);
        if (record != null){
            record.value = value;
        }
    }

    /**
     * Returns "" only when there is no record; a record whose value was never set yields null.
     */
    public String getValue(String wakeId, String key){
        if (TextUtils.isEmpty(wakeId)){
            return "";
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return "";
        }

        Record record = wakeRecord.get(key);
        return record == null ? "" : record.value;

    }

    /**
     * Appends cb to the list under cbName. This only happens when the record has a callbacks map.
     * Records built with the no-arg constructor have none, so the call does nothing for them.
     */
    public void addCallback(String wakeId, String key, String cbName, StreamCallback cb){
        if (TextUtils.isEmpty(wakeId)){
            return;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return;
        }

        Record record = wakeRecord.get(key);
        if (record == null){
            return;
        }
        Map<String, List<StreamCallback>> callbacks = record.callbacks;
        if (callbacks != null){
            List<StreamCallback> cbList = callbacks.get(cbName);
            if (cbList == null){
                cbList = new ArrayList<>();
            }
            cbList.add(cb);
            // Needed for a newly created list; for an existing list this puts back the same
            // object.
            callbacks.put(cbName, cbList);
        }
    }

    public List<StreamCallback> getCallbacks(String wakeId, String key, String cbName){
        if (TextUtils.isEmpty(wakeId)){
            return null;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return null;
        }

        Record record = wakeRecord.get(key);
        if (record == null){
            return null;
        }
        Map<String, List<StreamCallback>> callbacks = record.callbacks;
        return callbacks != null ? callbacks.get(cbName) : null;
    }

    /**
     * The second argument selects the record and the third names the callback list. The result is
     * the most recently added callback under that name, or null when there is no list.
     */
    public StreamCallback getLastCallback(String wakeId, String callbackKey, String key){
        List<StreamCallback> callbacks = getCallbacks(wakeId, callbackKey, key);
        if (callbacks == null){
            return null;
        }
        return callbacks.get(callbacks.size() -1);
    }

    public void setFlag(String wakeId, String key, String label, boolean flag){
        if (TextUtils.isEmpty(wakeId)){
            return;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return;
        }

        Record record = wakeRecord.get(key);
        if (record == null){
            return;
        }

        // The flags map is created on first use, so a flag can be set on any existing record.
        if (record.flags == null){
            record.flags = new HashMap<>();
        }
        record.flags.put(label, flag);
    }

    public boolean getFlag(String wakeId, String key, String label){
        if (TextUtils.isEmpty(wakeId)){
            return false;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return false;
        }

        Record record = wakeRecord.get(key);
        if (record == null){
            return false;
        }

        if (record.flags == null){
            return false;
        }
        Boolean flag = record.flags.get(label);
        // A label that was never set reads as false.
        return flag == null ? false : flag;
    }

    public boolean hasRecord(String wakeId, String key){
        if (TextUtils.isEmpty(wakeId)){
            return false;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            return false;
        }

        // True even when the key was stored with a null record, although the getters treat such a
        // record as absent.
        return wakeRecord.containsKey(key);
    }

    /**
     * Returns the first group containing key. If the same key exists under several wake ids, the
     * one returned depends on ConcurrentHashMap iteration order, which is unspecified.
     */
    public String findWakeId(String key){
        if (TextUtils.isEmpty(key)){
            return null;
        }

        for (Map.Entry<String, Map<String, Record>> entry : wakeRecords.entrySet()){
            Map<String, Record> wakeRecord = entry.getValue();
            if (wakeRecord.containsKey(key)){
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * True only when the current record exists and has a callbacks map with no names in it. Every
     * other case, including no current record, gives false.
     */
    public boolean isCurrentCallbacksEmpty(){
        if (TextUtils.isEmpty(currentWakeId)){
            return false;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(currentWakeId);
        if (wakeRecord == null){
            return false;
        }

        Record record = wakeRecord.get(currentKey);
        if (record == null || record.callbacks == null){
            return false;
        }else {
            return record.callbacks.size() == 0;
        }
    }

    /**
     * An existing group is left as it is and does not become current; only a new, empty group
     * updates currentWakeId.
     */
    public void ensureWakeId(String wakeId){
        if (TextUtils.isEmpty(wakeId)){
            DebugLog.logError("StreamStats", "addDialog | wakeId is empty");
            return;
        }

        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            wakeRecord = new HashMap<>();
            wakeRecords.put(wakeId, wakeRecord);
            currentWakeId = wakeId;
        }
    }

    /**
     * currentWakeId is not reset here. If it named this group, isCurrentCallbacksEmpty then
     * returns false. A null wakeId makes ConcurrentHashMap.remove throw.
     */
    public void removeWakeId(String wakeId){
        wakeRecords.remove(wakeId);
    }
    
    /**
     * Replaces any record already under key, dropping its callbacks and flags. The key then
     * becomes current even if this wake id's group already existed.
     */
    public void putRecord(String wakeId, String key, Record record){
        if (TextUtils.isEmpty(wakeId)){
            DebugLog.logError("StreamStats", "addRecord | wakeId is empty");
            return;
        }

        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord == null){
            wakeRecord = new HashMap<>();
            wakeRecords.put(wakeId, wakeRecord);
            currentWakeId = wakeId;
        }
        wakeRecord.put(key, record);
        currentKey = key;
    }
    
    /**
     * Does not touch currentKey, so the current record may be gone afterwards.
     */
    public void removeRecord(String wakeId, String key){
        if (TextUtils.isEmpty(wakeId)) {
            return;
        }
        Map<String, Record> wakeRecord = wakeRecords.get(wakeId);
        if (wakeRecord != null) {
            wakeRecord.remove(key);
        }
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null key or record throws here.
     */
    public void putExtra(String key, Record record){
        extras.put(key, record);
    }

    public void removeExtra(String key){
        extras.remove(key);
    }

    /**
     * "" when no extra exists; an extra whose value was never set yields null.
     */
    public String getExtraValue(String key){
        Record record = extras.get(key);
        return record == null ? "" : record.value;
    }

    /**
     * Mutable holder. beginTime, endTime, label and value are public. score, callbacks and flags
     * are private and are changed only through StreamStats methods.
     */
    public static class Record{
        public Record(){}

        /**
         * The callbacks map given here is stored as is and becomes the map that addCallback
         * appends to. Passing null disables callbacks for this record.
         */
        public Record(Long beginTime, Long endTime, String label, Map<String, List<StreamCallback>> callbacks) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.label = label;
            this.callbacks = callbacks;
        }

        public Long beginTime;
        public Long endTime;
        public String label;
        public String value;
        private float score;
        private Map<String, List<StreamCallback>> callbacks;
        private Map<String, Boolean> flags;
    }

}
