/*
 * Stores device node ids under string keys in a private SharedPreferences file, and runs every
 * read and write as a task on the shared Matter thread pool, so calls return at once and query
 * results come back on a pool thread. Add and complete write or remove one key.
 * ensureBindRelationship reads a key and reports a stored node id, or null when none is found.
 */
package com.vivo.vhome.matter;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vhome.matter.utils.MatterThreadPoolExecutors;

public class BindRelationshipManager {

    private static final String PREFERENCE_FILE_KEY = "com.vivo.vhome.matter";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile BindRelationshipManager sInstance;

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    public static BindRelationshipManager getInstance() {
        if (sInstance == null) {
            synchronized (BindRelationshipManager.class) {
                if (sInstance == null) {
                    sInstance = new BindRelationshipManager();
                }
            }
        }
        return sInstance;
    }

    private BindRelationshipManager() {
    }

    public void completeBindRelationship(Context context, String key) {
        // apply() writes to disk in the background, so a read queued right after may run before
        // the file is updated, though the in-memory prefs already reflect it.
        MatterThreadPoolExecutors.getInstance().execute(() ->
            getPrefs(context).edit().remove(key).apply()
        );
    }

    public void addBindRelationship(Context context, String key, long deviceNodeId) {
        MatterThreadPoolExecutors.getInstance().execute(() ->
            getPrefs(context).edit().putLong(key, deviceNodeId).apply()
        );
    }

    public void ensureBindRelationship(Context context, String mac,
            QueryRelationshipCallback queryRelationshipCallback) {
        MatterThreadPoolExecutors.getInstance().execute(() -> {
            // The 0 default doubles as the "absent" marker, so a node id of 0 stored under this
            // key is also reported as null.
            long deviceNodeId = getPrefs(context).getLong(mac, 0L);
            if (deviceNodeId == 0L) {
                // The callback runs on the pool thread, not the caller's thread.
                queryRelationshipCallback.onQuery(null);
            } else {
                queryRelationshipCallback.onQuery(deviceNodeId);
            }
        });
    }

    public interface QueryRelationshipCallback {
        void onQuery(Long nodeId);
    }

}
