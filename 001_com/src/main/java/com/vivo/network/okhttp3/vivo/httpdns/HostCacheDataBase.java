/*
 * Keeps resolved host addresses in two places: a concurrent in-memory map keyed by host and
 * connection type, and a SQLite table that survives restarts. saveHostCacheResult writes to the
 * map at once and queues a row insert through the asynchronous database handle, and
 * deleteHostCacheResult removes an entry from both. restoreHostCacheDataToMemory reads the table
 * synchronously, deletes expired rows and loads the rest into the map. A row counter shared by
 * these paths triggers pruning of the table back to 400 rows once it reaches 500, and
 * getIpFromCache reads only the map.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class HostCacheDataBase {
    private static final String TAG = "HostCacheDataBase";
    private static volatile HostCacheDataBase s_instance = null;
    /**
     * Running estimate of the table's row count, raised per insert or restored row and lowered per
     * delete call; it is never read back from the database and only decides when pruning runs.
     */
    private int gHostCacheEntryCount = 0;
    private static final int HOST_CACHE_MAX_ENTRIES_CNT = 500;
    private static final int HOST_CACHE_KEEP_ENTRIES_CNT = 400;

    /**
     * Orders rows by ttl (the absolute expiry) newest first, skips the first 400 and deletes rows
     * whose ttl is in the remainder; in SQLite LIMIT -1 means no limit, so OFFSET 400 takes every
     * row after the 400th.
     */
    private static final String DELETE_OLDER_HOST_CACHE_ENTRIES_SQL = "DELETE FROM NetworkSDK_host_cache WHERE ttl IN (SELECT ttl FROM NetworkSDK_host_cache ORDER BY ttl DESC  LIMIT -1 OFFSET 400) ";

    /**
     * Keys come from generateDnsCacheKey, so one host can hold a separate entry per connection
     * type.
     */
    private ConcurrentHashMap<String, HostCacheEntry> mHostCacheEntryHashMap = null;

    public HostCacheDataBase() {
        mHostCacheEntryHashMap = new ConcurrentHashMap<String, HostCacheEntry>();
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before they skip the lock.
     */
    public static HostCacheDataBase getInstance() {
        if (null == s_instance) {
            synchronized (HostCacheDataBase.class) {
                if (null == s_instance) {
                    s_instance = new HostCacheDataBase();
                }
            }
        }
        return s_instance;
    }

    /**
     * The row is written later, when the database handle reaches the callback; ips must be a JSON
     * array string, because restore parses the address column that way, and expiredTime is an
     * absolute time in milliseconds.
     */
    public void insertHostCache(final String host, final int connType, final String ips, final long expiredTime) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                // Without a handle the insert is dropped and only logged, while the in-memory map
                // keeps the entry.
                if (null == sqlites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqlites.insert("NetworkSDK_host_cache").
                            column("host", host).
                            column("conn_type", connType).
                            column("address", ips).
                            column("ttl", expiredTime)
                            .insert();
                    // Counted only after the insert returns, and pruning is checked right away so
                    // the table stays near the 500-row bound.
                    ++gHostCacheEntryCount;
                    deleteOlderHostCacheEntries(sqlites);
                } catch (Exception e) {
                    LogUtils.d(TAG, "exception" + e.toString());
                }
            }

        });
    }

    public void deleteHostCache(final String host, final int connType) {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (null == sqlites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqlites.delete("NetworkSDK_host_cache")
                            .where(QueryWhere.eq("host", host))
                            .and(QueryWhere.eq("conn_type", connType))
                            .delete();
                    --gHostCacheEntryCount;
                } catch (Exception e) {
                    LogUtils.e(TAG, "deleteHostCache failed " + e.toString());
                }
            }
        });

    }

    /**
     * Empties the table only; the in-memory map and the row counter are left as they are.
     */
    public void clearHostCacheDatabase() {
        getSQLitesAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (null == sqlites) {
                    LogUtils.d(TAG, "sqlites is null");
                    return;
                }
                try {
                    sqlites.delete("NetworkSDK_host_cache").delete();
                } catch (Exception e) {
                    LogUtils.d(TAG, "clear database failed");
                }
            }
        });
    }

    /**
     * Asynchronous handle for write paths; restore uses the synchronous getSQLites because it must
     * fill the map before returning.
     */
    private void getSQLitesAsync(ValueCallback<SQLites> valueCallback) {
        SQLites.getAsync(DbHostCache.CONFIG, BaseLib.getContext(), valueCallback);
    }

    private SQLites getSQLites() {
        return SQLites.get(DbHostCache.CONFIG, BaseLib.getContext());
    }

    public void saveHostCacheResult(final HostCacheEntry entry) {
        // Only entries with a host, at least one IP and a connect type other than 2 are cached, in
        // memory or on disk.
        if (!TextUtils.isEmpty(entry.getHost()) && !entry.isResloveIpEmpty() && entry.getConnectType() != 2) {// 连接类型为2时不缓存
            String key = generateDnsCacheKey(entry.getHost(), entry.getConnectType());
            // The map is updated synchronously, so getIpFromCache sees the entry before the
            // database write finishes.
            mHostCacheEntryHashMap.put(key, entry);
            try {
                // The JSONArray array constructor used below is available from KITKAT; on older
                // releases only the map is updated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    JSONArray jarry = new JSONArray(entry.getResolveIp());
                    insertHostCache(entry.getHost(), entry.getConnectType(), jarry.toString(), entry.getTimeStamp());
                }
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
    }

    /**
     * Example: when the counter reaches 500 the SQL leaves 400 rows and the counter is set to 400,
     * so the next prune needs 100 more inserts.
     */
    private void deleteOlderHostCacheEntries(SQLites sqlites) {
        if (gHostCacheEntryCount < HOST_CACHE_MAX_ENTRIES_CNT) {
            return;
        }

        if (sqlites == null) {
            return;
        }

        try {
            sqlites.getDao().getDatabase().execSQL(DELETE_OLDER_HOST_CACHE_ENTRIES_SQL);
            gHostCacheEntryCount = HOST_CACHE_KEEP_ENTRIES_CNT;
        } catch (Exception e) {
            LogUtils.i(TAG, "deleteOlderHostCacheEntries failed " + e.toString());
        }
    }

    /**
     * The map entry goes immediately; the row removal is queued on the asynchronous handle.
     */
    public void deleteHostCacheResult(String host, int connType) {
        String key = generateDnsCacheKey(host, connType);
        mHostCacheEntryHashMap.remove(key);
        deleteHostCache(host, connType);
    }

    public void restoreHostCacheDataToMemory() {
        SQLites sqlites = getSQLites();
        if (null == sqlites) {
            LogUtils.d(TAG, "sqlites is null");
            return;
        }
        try {
            // Wall-clock milliseconds, compared with each row's stored absolute expiry.
            long currentTtl = System.currentTimeMillis();
            List<RowData> rowDataList = sqlites.find("NetworkSDK_host_cache").datas();
            for (RowData rowData : rowDataList) {
                String host = rowData.getString("host");
                int connType = rowData.getInt("conn_type");
                long ttl = rowData.getLong("ttl");
                // An expired row is counted first because the queued deleteHostCache lowers the
                // counter, leaving the net count unchanged.
                if (ttl <= currentTtl) {
                    ++gHostCacheEntryCount;
                    deleteHostCache(host, connType);
                    continue;
                }
                String addresses = rowData.getString("address");
                // A malformed address value throws, which ends the whole loop in the catch below;
                // rows already loaded stay in the map.
                JSONArray jsonArray = new JSONArray(addresses);
                ArrayList<String> ipList = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    ipList.add(jsonArray.getString(i));
                }

                String[] stringIps = ipList.toArray(new String[ipList.size()]);
                HostCacheEntry entry = new HostCacheEntry(host, connType, stringIps, ttl);
                String key = generateDnsCacheKey(host, connType);
                mHostCacheEntryHashMap.put(key, entry);
                ++gHostCacheEntryCount;
            }
            // Prunes the table if the restored and expired rows brought the counter to 500 or
            // more.
            deleteOlderHostCacheEntries(sqlites);
        } catch (Exception e) {
            LogUtils.d(TAG, "restoreHostCacheDataToMemory failed" + e.toString());
        }
    }

    /**
     * Returns null when no entry exists; expiry is not checked here, callers such as
     * HostCacheManager do that.
     */
    public HostCacheEntry getIpFromCache(String host, int networkType) {
        String key = this.generateDnsCacheKey(host, networkType);
        HostCacheEntry cacheEntry = this.mHostCacheEntryHashMap.get(key);
        return cacheEntry;
    }

    /**
     * For example host "example.com" with type 1 gives "example.com^1".
     */
    private String generateDnsCacheKey(String host, int networkType) {
        return host + "^" + networkType;
    }
}
