/*
 * Keeps host entries in a ConcurrentHashMap keyed by host and network type, and mirrors writes and
 * removals to the NetworkSDK_host_cache table. Table work runs in callbacks from
 * DbManager.getInstanceAsync, so it may complete after put or remove returns. restoreToMemory
 * opens the database synchronously and reloads unexpired rows into the map. A running count,
 * cachedCount, triggers a trim once it reaches 500.
 */
package com.vivo.network.okhttp3.vivo.dns;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.cache.DbManager;
import com.vivo.network.okhttp3.vivo.cache.QueryWhere;
import com.vivo.network.okhttp3.vivo.cache.RowData;
import com.vivo.network.okhttp3.vivo.cache.config.NetCacheDbConfig;
import com.vivo.network.okhttp3.vivo.utils.AppContextHolder;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class HostCacheStore {
    /**
     * get reads only this map; the table is read back only by restoreToMemory.
     */
    private ConcurrentHashMap<String, HostCacheEntry> memory = null;

    /**
     * An approximate row count that is never re-read from the table. It is raised on each write
     * and on each row seen during restore, lowered on each removal, and reset to 400 after a trim.
     */
    private int cachedCount = 0;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile HostCacheStore instance;

    public HostCacheStore() {
        memory = new ConcurrentHashMap<>();

    }

    public static HostCacheStore getInstance() {
        if (null == instance) {
            synchronized (HostCacheStore.class) {
                if (null == instance) {
                    instance = new HostCacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a row with host, conn_type, the JSON address list and the expiry time, then checks
     * whether the table needs trimming. A null DbManager or any exception is only logged, and the
     * memory copy made by put is kept.
     */
    public void insertRow(final String host, final int networkType, final String address, final long ttl) {
        runOnDb(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager value) {
                insert(value);
            }

            public void insert(DbManager sqLiteDatabase) {
                if (null == sqLiteDatabase) {
                    Logger.error("HostCacheDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqLiteDatabase.deleteTable("NetworkSDK_host_cache")
                            .put("host", host)
                            .put("conn_type", networkType)
                            .put("address", address)
                            .put("ttl", ttl)
                            .execute();
                    cachedCount++;
                    trimOldEntries(sqLiteDatabase);
                } catch (Exception e) {
                    Logger.error("HostCacheDataBase", "exception" + e.toString());
                }
            }

        });
    }

    /**
     * Runs a statement on the table matching host and conn_type, then lowers cachedCount; failures
     * are only logged.
     */
    public void deleteRow(final String host, final int networkState) {
        runOnDb(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager value) {
                delete(value);
            }

            public void delete(DbManager sqLiteDatabase) {
                if (null == sqLiteDatabase) {
                    Logger.error("HostCacheDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqLiteDatabase.selectTable("NetworkSDK_host_cache")
                            .where(QueryWhere.equalTo("host", host))
                            .and(QueryWhere.equalTo("conn_type", networkState))
                            .execute();
                    cachedCount--;
                } catch (Exception e) {
                    Logger.info("HostCacheDataBase", "deleteHostCache failed " + e.toString());
                }
            }
        });
    }

    private void runOnDb(ValueCallback<DbManager> callback) {
        DbManager
                .getInstanceAsync(NetCacheDbConfig.CONFIG, AppContextHolder.getContext(), callback);
    }

    private DbManager openDb(){
        return DbManager.getInstance(NetCacheDbConfig.CONFIG, AppContextHolder.getContext());
    }

    public void put(HostCacheEntry entry) {
        if (TextUtils.isEmpty(entry.getHost()) || entry.hasNoIps()) {
            // 无效host数据 不做存储操作
            return;
        }
        // Entries of network type 2 are not stored, either in memory or in the table.
        if(entry.getNetworkType() == 2){
            return;
        }

        String key = buildKey(entry.getHost(), entry.getNetworkType());
        memory.put(key, entry);
        try {
            // Below KitKat an entry lives only in memory, so restoreToMemory cannot bring it back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                JSONArray jsonArray = new JSONArray(entry.getIps());
                insertRow(entry.getHost(), entry.getNetworkType(), jsonArray.toString(), entry.getTimestamp());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below 500 counted rows this does nothing. Otherwise the SQL keeps the rows with the 400
     * largest ttl values, which are the latest expiries. With 520 rows, the subquery skips 400 by
     * descending ttl and selects the remaining 120; in SQLite, LIMIT -1 means no limit.
     */
    private void trimOldEntries(DbManager sqLiteDatabase) {
        if (cachedCount < 500) {
            return;
        }
        if (null == sqLiteDatabase) {
            return;
        }

        try {
            sqLiteDatabase.getDatabase().getDatabase().execSql("DELETE FROM NetworkSDK_host_cache WHERE ttl IN (SELECT ttl FROM NetworkSDK_host_cache ORDER BY ttl DESC  LIMIT -1 OFFSET 400) ");
            cachedCount = 400;
        } catch (Exception e) {
            Logger.warn("HostCacheDataBase", "deleteOlderHostCacheEntries failed " + e.toString());
        }
    }

    /**
     * The memory copy is dropped at once; the table row is removed later, in the callback.
     */
    public void remove(String host, int networkType) {
        String key = buildKey(host, networkType);
        memory.remove(key);
        deleteRow(host, networkType);
    }

    /**
     * Reads every row of the table. Rows whose ttl is at or before now are queued for removal; the
     * others are rebuilt from their JSON address list and stored under the same host^type key that
     * buildKey makes. Any exception stops the load, and rows already loaded stay in memory.
     */
    public void restoreToMemory() {
        DbManager sqLiteDatabase = openDb();
        if (null == sqLiteDatabase) {
            Logger.error("HostCacheDataBase", "sqlites is null");
            return;
        }
        try {

            long now = System.currentTimeMillis();
            List<RowData> rowDatas = sqLiteDatabase.insertTable("NetworkSDK_host_cache").query();
            for (RowData rowData : rowDatas) {
                String host = rowData.getString("host");
                int netType = rowData.getInt("conn_type");
                long timestamp = rowData.getLong("ttl");
                if (timestamp <= now) {
                    cachedCount++;
                    // The expired row is still counted, because deleteRow lowers the count again
                    // when its callback runs.
                    deleteRow(host, netType);
                } else {
                    String ip = rowData.getString("address");
                    JSONArray jsonArray=new JSONArray(ip);
                    int length=jsonArray.length();
                    List<String> ipList=new ArrayList<>();
                    for (int i=0;i<length;i++){
                        ipList.add(jsonArray.getString(i));
                    }
                    String[] arr = ipList.toArray(new String[ipList.size()]);
                    HostCacheEntry entry = new HostCacheEntry(host, netType, arr, timestamp);
                    String key = host + "^" + netType;
                    memory.put(key, entry);
                    cachedCount++;
                }
            }
            trimOldEntries(sqLiteDatabase);
        } catch (Exception e) {
            Logger.error("HostCacheDataBase", "restoreHostCacheDataToMemory failed" + e.toString());
        }

    }

    public HostCacheEntry get(String host, int networkType) {
        String key = buildKey(host, networkType);
        return memory.get(key);
    }

    /**
     * For example, example.com with network type 1 gives "example.com^1".
     */
    private String buildKey(String host, int networkType) {
        String key = host + "^" + networkType;
        return key;
    }

}
