/*
 * Accumulates, for one action id, the reported actions and the newest timestamp per event id
 * between two uploads, together with a report count and a creation time. The getters return the
 * live list and map rather than copies, so a caller that needs a snapshot must copy them before
 * reset clears them.
 */
package com.vivo.pointsdk.report;

import android.util.Pair;

import com.vivo.pointsdk.bean.ActionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionCache {

    /**
     * Starts at 1 for the report that creates the cache; reset sets it to 0, so afterwards it
     * counts only reports that arrive later.
     */
    private int uploadCount = 1;
    private long createdAt;
    private List<ActionBean> actions;
    private Map<String, Long> latestTimestamps;

    public ActionCache() {
        actions = new ArrayList<>();
        latestTimestamps = new HashMap<>();
        createdAt = System.currentTimeMillis();
    }

    public int getUploadCount() {
        return uploadCount;
    }

    /**
     * 记录每个事件id的最新发生时间
     *
     * @param evictedRecord 事件id和发生时间的Pair
     */
    public void updateTimestamp(Pair<String, Long> evictedRecord) {
        if (evictedRecord != null) {
            String evtId = evictedRecord.first;
            long timestamp = evictedRecord.second;

            Long totalCount = latestTimestamps.get(evtId);
            if (totalCount == null) {
                latestTimestamps.put(evtId, timestamp);
            } else {
                // Keeps the larger value: with 200 stored, an incoming 150 leaves 200, while an
                // incoming 250 replaces it.
                if (timestamp > totalCount) {
                    latestTimestamps.put(evtId, timestamp);
                }
            }
        }
    }

    /**
     * 缓存事件实体
     *
     * @param action 事件实体
     */
    public void addAction(ActionBean action) {
        if (action != null) {
            actions.add(action);
        }
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void incrementCount() {
        uploadCount += 1;
    }

    public void reset() {
        uploadCount = 0;
        createdAt = System.currentTimeMillis();
        actions.clear();
        latestTimestamps.clear();
    }

    public List<ActionBean> getActions() {
        return actions;
    }

    public Map<String, Long> getLatestTimestamps() {
        return latestTimestamps;
    }
}
