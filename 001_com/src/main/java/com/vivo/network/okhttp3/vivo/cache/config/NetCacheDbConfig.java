/*
 * Sets up the host cache database: version 3, a file name passed through the process-suffix
 * helper, and a set of lifecycle callbacks. The upgrade and downgrade callbacks reset the database
 * and only log a failure. The error callback deletes the database, and onFinal builds the three
 * cache tables through a DbManager wrapped around the given SQLiteDao. Errors while creating
 * tables are logged, not thrown.
 */
package com.vivo.network.okhttp3.vivo.cache.config;

import com.vivo.network.okhttp3.vivo.cache.DbManager;
import com.vivo.network.okhttp3.vivo.cache.SQLiteBuilder;
import com.vivo.network.okhttp3.vivo.cache.SQLiteDao;
import com.vivo.network.okhttp3.vivo.utils.Logger;
import com.vivo.network.okhttp3.vivo.utils.ProcessInfo;

public class NetCacheDbConfig {
    public static final SQLiteBuilder CONFIG = new SQLiteBuilder() {
        Callback2 callback = new Callback2() {
            public void onUpgrade(SQLiteDao sqLites, int oldVersion, int newVersion) {
                if (sqLites != null) {
                    try {
                        Logger.logError("DbNetCache", "db.dropAllTables()");
                        // Any version change, up or down, wipes the cached data rather than
                        // carrying rows over to the new version.
                        sqLites.resetDatabase();
                    } catch (Exception e) {
                        Logger.logException("DbNetCache", e);
                    }
                }
            }

            public void onDowngrade(SQLiteDao sqLites, int oldVersion, int newVersion) {
                if (sqLites != null) {
                    try {
                        sqLites.resetDatabase();
                    } catch (Exception e) {
                        Logger.logException("DbNetCache", e);
                    }
                }
            }

            public void onError(SQLiteDao sqLites, Throwable throwable) {
                if (sqLites != null) {
                    // Deletion is not wrapped in a try, unlike the reset calls above, so any
                    // exception it throws leaves this callback.
                    sqLites.deleteDatabase();
                }
            }

            public void onFinal(SQLiteDao sqLites) {
                if (sqLites != null) {
                    // Wraps the given dao directly instead of calling getInstance, so the
                    // process-wide manager cache is neither read nor changed here.
                    TableCreator.createTables(new DbManager(sqLites));
                }
            }
        };

        public int getVersion() {
            return 3;
        }

        public Callback2 getCallback() {
            return this.callback;
        }

        public String getDbName() {
            // This name is also the key DbManager.getInstance caches managers under.
            return ProcessInfo.getInstance().withProcessSuffix("host_cache.db");
        }
    };

    public static class TableCreator {
        private static void createTables(DbManager manager) {
            if (manager != null) {
                try {
                    // All three tables share one try, so an exception while building one skips
                    // every table after it. Only the third declares a primary key, a composite of
                    // ip and network_id.
                    manager.createTable("NetworkSDK_host_cache").addColumn("host", String.class).addColumn("conn_type", Integer.class).addColumn("address", String.class).addColumn("ttl", Long.class).createTable();
                    manager.createTable("NetworkSDK_connection_info_cache").addColumn("network_id", Integer.class).addColumn("ip", String.class).addColumn("request_time", Long.class).addColumn("idle_time", Long.class).addColumn("exception", String.class).addColumn("is_success", Boolean.class).createTable();
                    manager.createTable("NetworkSDK_connect_historical_behavior").addColumn("ip", String.class).addColumn("network_id", String.class).addColumn("num", Integer.class).addColumn("success_num", Integer.class).addColumn("connect_num", Integer.class).addColumn("tcp_connect_time", Long.class).addColumn("receive_response_time", Long.class).addColumn("save_time", Long.class).setPrimaryKey("ip", "network_id").createTable();
                } catch (Exception e) {
                    Logger.logException("DbNetCache", e);
                }
            }
        }
    }
}
