/*
 * Stores connection prediction records in one table keyed by network id, IP and success flag, and
 * reloads them into ConnectionPredictionManager. The public insert, update and delete methods
 * filter records and derive the success flag. They then call the *ConnectionCache methods, which
 * do their work in a callback once DbManager.getInstanceAsync delivers the manager.
 * restoreConnections instead takes the manager synchronously. A session counter, raised on insert
 * and lowered on delete, decides when trimOldEntries cuts the table back to the 400 newest rows.
 */
package com.vivo.network.okhttp3.vivo.connectcache;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.cache.DbManager;
import com.vivo.network.okhttp3.vivo.cache.QueryWhere;
import com.vivo.network.okhttp3.vivo.cache.RowData;
import com.vivo.network.okhttp3.vivo.cache.config.NetCacheDbConfig;
import com.vivo.network.okhttp3.vivo.utils.AppContextHolder;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.List;

public class ConnectionDatabase {
    /**
     * These names are also concatenated into the raw SQL in trimOldEntries, so each must stay a
     * valid SQL identifier.
     */
    private static final String TABLE_NAME = "NetworkSDK_connection_info_cache";
    private static final String COL_NETWORK_ID = "network_id";
    private static final String COL_IP = "ip";
    private static final String COL_REQUEST_TIME = "request_time";
    private static final String COL_IDLE_TIME = "idle_time";
    private static final String COL_EXCEPTION = "exception";
    private static final String COL_IS_SUCCESS = "is_success";
    /**
     * Counts rows written in this process, not rows in the table. It starts at 0 each launch even
     * after restoreConnections, rises after each successful insert, falls once per delete call and
     * is reset to 400 by a trim.
     */
    private int cacheCount = 0;

    public static ConnectionDatabase getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns before the write happens, because the work runs later in the async callback.
     */
    public void insertConnectionCache(final int networkType, final String ip, final long requestTime,
                                      final long idleTime, final String exception, final boolean isSuccess) {

        runOnDatabase(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager sqLites) {
                // The async lookup may pass null; the write is then skipped after logging.
                if (sqLites == null) {
                    Logger.error("ConnectionDataBase", "sqlites is null");
                    return;
                }

                try {
                    // The builder comes from deleteTable, is filled with all six columns and is
                    // executed. If anything throws, the catch below leaves the counter unchanged
                    // and skips the trim.
                    sqLites.deleteTable(TABLE_NAME)
                            .put(COL_NETWORK_ID, networkType)
                            .put(COL_IP, ip)
                            .put(COL_REQUEST_TIME, requestTime)
                            .put(COL_IDLE_TIME, idleTime)
                            .put(COL_EXCEPTION, exception)
                            .put(COL_IS_SUCCESS, isSuccess)
                            .execute();
                    cacheCount++;
                    trimOldEntries(sqLites);
                } catch (Exception e) {
                    Logger.error("ConnectionDataBase", "exception" + e.toString());
                }

            }
        });
    }

    /**
     * Matches on network id, IP and success flag, the same triple that identifies a record in the
     * prediction maps.
     */
    public void deleteConnectionCache(final int networkType, final String ip, final boolean isSuccess) {

        runOnDatabase(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager sqLites) {
                if (sqLites == null) {
                    Logger.error("ConnectionDataBase", "sqlites is null");
                    return;
                }

                try {
                    sqLites.selectTable(TABLE_NAME)
                            .where(QueryWhere.equalTo(COL_NETWORK_ID, networkType))
                            .and(QueryWhere.equalTo(COL_IP, ip))
                            .and(QueryWhere.equalTo(COL_IS_SUCCESS, isSuccess))
                            .execute();
                    // Lowered by one per call, however many rows the statement touched.
                    cacheCount--;
                } catch (Exception e) {
                    Logger.warn("ConnectionDataBase", "deleteConnectionCache failed " + e.toString());
                }

            }
        });
    }

    /**
     * No row is added, so the counter is left untouched.
     */
    public void updateConnectionCache(final int networkType, final String ip, final long requestTime,
                                      final long idleTime, final String exception, final boolean isSuccess) {

        runOnDatabase(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager sqLites) {
                if (sqLites == null) {
                    Logger.error("ConnectionDataBase", "sqlites is null");
                    return;
                }

                try {
                    sqLites.updateTable(TABLE_NAME)
                            .where(QueryWhere.equalTo(COL_NETWORK_ID, networkType))
                            .and(QueryWhere.equalTo(COL_IP, ip))
                            .and(QueryWhere.equalTo(COL_IS_SUCCESS, isSuccess))
                            .put(COL_REQUEST_TIME, requestTime)
                            .put(COL_IDLE_TIME, idleTime)
                            .put(COL_EXCEPTION, exception)
                            .update();

                } catch (Exception e) {
                    Logger.warn("ConnectionDataBase", "updateConnectionCache failed " + e.toString());
                }
            }
        });
    }

    public void clearCache() {

        runOnDatabase(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager sqLites) {
                if (sqLites == null) {
                    Logger.error("ConnectionDataBase", "sqlites is null");
                    return;
                }

                try {
                    sqLites.selectTable(TABLE_NAME)
                            .execute();
                } catch (Exception e) {
                    Logger.error("ConnectionDataBase", "clear database failed");
                }
            }
        });

    }


    /**
     * All writes go through here, using the shared cache config and the application context.
     */
    private void runOnDatabase(ValueCallback<DbManager> callbackRunnable) {
        DbManager.getInstanceAsync(NetCacheDbConfig.CONFIG,
                AppContextHolder.getInstance(), callbackRunnable);
    }

    /**
     * Blocking lookup, used by restoreConnections so that rows are loaded before it returns.
     */
    private DbManager getDatabase() {
        DbManager database = DbManager.getInstance(NetCacheDbConfig.CONFIG,
                AppContextHolder.getInstance());
        return database;
    }

    /**
     * Skips a null or empty IP and network type 2. The flag passed down is true exactly when the
     * exception text is empty: "" gives true and "timeout" gives false. A null exception text
     * throws here.
     */
    public void insert(ConnectionInfo connectionInfo) {
        if (TextUtils.isEmpty(connectionInfo.getIp()) ||
                connectionInfo.getNetworkType() == 2) {
            return;
        }
        if (connectionInfo.getException().isEmpty()) {
            insertConnectionCache(connectionInfo.getNetworkType(), connectionInfo.getIp(),
                    connectionInfo.getRequestTime(), connectionInfo.getIdleTime(),
                    connectionInfo.getException(), true);
        } else {
            insertConnectionCache(connectionInfo.getNetworkType(), connectionInfo.getIp(),
                    connectionInfo.getRequestTime(), connectionInfo.getIdleTime(),
                    connectionInfo.getException(), false);
        }
    }

    /**
     * Same filters and flag rule as insert, so the update hits the row that insert made for that
     * network type, IP and outcome.
     */
    public void update(ConnectionInfo connectionInfo) {
        if (TextUtils.isEmpty(connectionInfo.getIp()) ||
                connectionInfo.getNetworkType() == 2) {
            return;
        }
        if (connectionInfo.getException().isEmpty()) {
            updateConnectionCache(connectionInfo.getNetworkType(), connectionInfo.getIp(),
                    connectionInfo.getRequestTime(), connectionInfo.getIdleTime(),
                    connectionInfo.getException(), true);
        } else {
            updateConnectionCache(connectionInfo.getNetworkType(), connectionInfo.getIp(),
                    connectionInfo.getRequestTime(), connectionInfo.getIdleTime(),
                    connectionInfo.getException(), false);
        }
    }

    /**
     * Same filters and flag rule as insert; the flag must match the stored row for the delete to
     * find it.
     */
    public void delete(ConnectionInfo connectionInfo) {
        if (TextUtils.isEmpty(connectionInfo.getIp()) ||
                connectionInfo.getNetworkType() == 2) {
            return;
        }
        if (connectionInfo.getException().isEmpty()) {
            deleteConnectionCache(connectionInfo.getNetworkType(), connectionInfo.getIp(), true);
        } else {
            deleteConnectionCache(connectionInfo.getNetworkType(), connectionInfo.getIp(), false);
        }
    }


    /**
     * Does nothing below 500 counted rows. Otherwise it deletes rows whose request_time is among
     * those after the 400 newest, because ORDER BY request_time DESC LIMIT -1 OFFSET 400 selects
     * every row past the first 400. With 500 rows, the 100 oldest go and the counter becomes 400.
     */
    private void trimOldEntries(DbManager sqLites) {
        if (cacheCount < 500) return;
        if (sqLites == null) return;
        try {
            sqLites.getDatabase().getDatabase().execSql(
                    "DELETE FROM " + TABLE_NAME +
                            " WHERE " + COL_REQUEST_TIME + " IN" +
                            " (SELECT " + COL_REQUEST_TIME +
                            " FROM " + TABLE_NAME +
                            " ORDER BY " + COL_REQUEST_TIME + " DESC " +
                            " LIMIT -1 OFFSET 400) ");
            cacheCount = 400;
        } catch (Exception e) {
            Logger.info("ConnectionDataBase", "deleteOlderConnectionCacheEntries failed " + e.toString());
        }
    }

    public void restoreConnections() {
        DbManager sqLites = getDatabase();
        if (sqLites == null) {
            Logger.error("ConnectionDataBase", "sqlites is null");
            return;
        }

        try {
            // Any exception, whether from the query or from reading one row, ends the loop and is
            // logged. Rows already handed over stay cached.
            List<RowData> queryResult = sqLites.insertTable(TABLE_NAME).query();
            for (RowData data : queryResult) {
                int networkId = data.getInt(COL_NETWORK_ID);
                String ip = data.getString(COL_IP);
                long requestTime = data.getLong(COL_REQUEST_TIME);
                long idleTime = data.getLong(COL_IDLE_TIME);
                String exception = data.getString(COL_EXCEPTION);
                // is_success is not read back. cacheConnection sorts the record by whether the
                // exception text is empty, the same rule insert used to set the flag.
                ConnectionInfo connectionInfo = new ConnectionInfo(networkId,
                        ip, requestTime, idleTime, exception);
                ConnectionPredictionManager.getInstance().cacheConnection(connectionInfo);
            }
        } catch (Exception e) {
            Logger.error("ConnectionDataBase", "restoreConnectionInfoToMemory failed" + e.toString());
        }
    }

    /**
     * The JVM initializes this holder on first access from getInstance, which creates the instance
     * once without explicit locking.
     */
    private static class InstanceHolder {
        private static ConnectionDatabase INSTANCE = new ConnectionDatabase();
    }
}
