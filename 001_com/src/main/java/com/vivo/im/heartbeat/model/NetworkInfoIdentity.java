/*
 * Holds one network environment's heartbeat probe state as public mutable fields, which the
 * calculator changes in place: the heartbeat time, the modification and update times, and a stable
 * flag. toJson and fromJson convert it to a flat JSON object with five fixed keys and back, so it
 * can be kept as a string. Both methods log failures instead of throwing.
 */
package com.vivo.im.heartbeat.model;

import android.text.TextUtils;

import com.vivo.im.log.RemoteLogger;
import com.vivo.im.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳测试结果类
 *
 * 用于保存智能心跳测试结果，包括：
 * 当前网络环境的标识
 * 心跳时间
 * 结果修改时间
 * 更新时间
 * 测试是否稳定
 */
public class NetworkInfoIdentity {

    public String identityId;   //当前网络环境的唯一标识
    public long recordTime;     //心跳时间
    public long modifyTime;     //最近修改时间
    public long updateTime;     //更新时间
    public boolean stable;   //是否稳定（达到上限心跳或者心跳测试连续失败）

    public NetworkInfoIdentity(String id) {
        this.identityId = id;
    }

    public NetworkInfoIdentity(String id, long recordDuration, long modify, long updateInterval, boolean stable) {
        this.identityId = id;
        this.recordTime = recordDuration;
        this.modifyTime = modify;
        this.updateTime = updateInterval;
        this.stable = stable;
    }

    /**
     * Returns null for a null or empty string. It also returns null when any of the five keys is
     * missing or has the wrong type, because the getters then throw JSONException.
     */
    public static NetworkInfoIdentity fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String id = object.getString(ID_FLAG);
            long recordDuration = object.getLong(RECORD_TIME_FLAG);
            long modify = object.getLong(MODIFY_TIME_FLAG);
            long updateInterval = object.getLong(UPDATE_TIME_FLAG);
            boolean stable = object.getBoolean(STABLE_FLAG);
            return new NetworkInfoIdentity(id, recordDuration, modify, updateInterval, stable);
        } catch (JSONException e) {
            Logger.log("NetworkInfoIdentity", "智能心跳格式化对象失败 ex = " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes all five fields under the same keys that fromJson reads, so its output parses back
     * into an equal set of values.
     */
    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(NetworkInfoIdentity.ID_FLAG, identityId);
            object.put(RECORD_TIME_FLAG, recordTime);
            object.put(MODIFY_TIME_FLAG, modifyTime);
            object.put(UPDATE_TIME_FLAG, updateTime);
            object.put(STABLE_FLAG, stable);
            return object.toString();
        } catch (JSONException e) {
            Logger.log("NetworkInfoIdentity", "智能心跳配置信息转成Json失败 ex = " + e.getMessage());
            RemoteLogger.getInstance().record("智能心跳配置信息转成Json失败 ex = " + e.getMessage(), 2);
        }
        // Reached only after a JSONException. Callers then get an empty string, which fromJson
        // maps to null.
        return "";
    }


    /**
     * Key names shared by toJson and fromJson. Renaming one makes previously saved JSON
     * unreadable.
     */
    private static final String ID_FLAG = "ID_FLAG";
    private static final String RECORD_TIME_FLAG = "RECORD_TIME_FLAG";
    private static final String MODIFY_TIME_FLAG = "MODIFY_TIME_FLAG";
    private static final String UPDATE_TIME_FLAG = "UPDATE_TIME_FLAG";
    private static final String STABLE_FLAG = "STABLE_FLAG";
}
