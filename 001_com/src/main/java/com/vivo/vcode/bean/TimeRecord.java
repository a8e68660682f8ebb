/*
 * Keeps two timestamps, the last dynamic fetch and the last self-update, stores them as JSON and
 * uses them to decide when another check is due.
 */
package com.vivo.vcode.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRecord {
    public long lastCheckTime; //最后动态获取时间
    public long lastUpdateTime;//最后自更新时间

    public TimeRecord() {
    }

    public TimeRecord(JSONObject json) {
        if (json == null) {
            return;
        }
        // optLong yields 0 for a missing key, so absent fields read as never checked.
        lastCheckTime = json.optLong("lastCheckTime");
        lastUpdateTime = json.optLong("lastUpdateTime");
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("lastCheckTime", lastCheckTime);
            json.put("lastUpdateTime", lastUpdateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String toJsonString() {
        JSONObject json = toJson();
        return json.toString();
    }

    public boolean isCheckDue() {
        long time = System.currentTimeMillis();
        // Absolute differences make a timestamp in the future count the same as one equally far in
        // the past. Both the one-hour and the one-day gaps must be reached, so a fetch 30 minutes
        // ago blocks the check even if the last update is two days old.
        long checkAbs = Math.abs(time - lastCheckTime);
        long updateAbs = Math.abs(time - lastUpdateTime);
        //至少1小时动态获取，一天自更新
        return (checkAbs >= 1000 * 60 * 60) && (updateAbs >= 1000 * 60 * 60 * 24);
    }

}
