/*
 * Stores per-address connection statistics for ConnectionHistoryManager and loads them back into
 * it. The insert, update and clear methods each wrap their table work in a ValueCallback handed to
 * DbManager.getInstanceAsync, so the work runs whenever that call delivers a DbManager, and each
 * callback logs and returns on a null one. saveRecord and updateStoredRecord unpack a
 * ConnectHistoryRecord into those column writes, keyed by ip and network_id. restoreToMemory
 * instead fetches the DbManager synchronously, trims the table once it holds 500 rows, and pushes
 * each row it reads into ConnectionHistoryManager's in-memory map.
 */
package com.vivo.network.okhttp3.vivo.history;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.cache.DbManager;
import com.vivo.network.okhttp3.vivo.cache.QueryWhere;
import com.vivo.network.okhttp3.vivo.cache.RowData;
import com.vivo.network.okhttp3.vivo.cache.config.NetCacheDbConfig;
import com.vivo.network.okhttp3.vivo.utils.AppContextHolder;
import com.vivo.network.okhttp3.vivo.utils.Logger;

public class ConnectHistoryDb {
    /**
     * The holder class is initialised by the JVM once, on first use, so every caller shares one
     * instance without explicit locking.
     */
    public static ConnectHistoryDb getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConnectHistoryDb() {
    }

    /**
     * All arguments are final because the anonymous callback captures them, and the write may run
     * only after this method has returned.
     */
    public void insertRecord(final String ip, final String networkId, final int num, final int successNum, final int connectNum, final long tcpConnectTime, final long receiveResponseTime, final long saveTime) {
        withDatabase(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager dbManager) {
                insertRow(dbManager);
            }

            public void insertRow(DbManager db) {
                // A null DbManager means no database was delivered, and the row is dropped after
                // logging.
                if (db == null) {
                    Logger.error("ConnectHistoricalBehaviorDataBase", "sqlites is null");
                    return;
                }
                try {
                    db.deleteTable("NetworkSDK_connect_historical_behavior")
                            .put("ip", ip)
                            .put("network_id", networkId)
                            .put("num", Integer.valueOf(num))
                            .put("success_num", Integer.valueOf(successNum))
                            .put("connect_num", Integer.valueOf(connectNum))
                            .put("tcp_connect_time", Long.valueOf(tcpConnectTime))
                            .put("receive_response_time", Long.valueOf(receiveResponseTime))
                            .put("save_time", Long.valueOf(saveTime))
                            .execute();
                } catch (Exception e) {
                    // Failures are logged and swallowed, so callers never learn that the row was
                    // not written, while the in-memory map already holds the record.
                    Logger.error("ConnectHistoricalBehaviorDataBase", "exception" + e.toString());
                }
            }
        });
    }

    public void updateRecord(final String ip, final String networkId, final int num, final int successNum, final int connectNum, final long tcpConnectTime, final long receiveResponseTime, final long saveTime) {
        withDatabase(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager dbManager) {
                updateRow(dbManager);
            }

            // Matches the row on both ip and network_id, the same pair ConnectionHistoryManager
            // joins into its map key, then overwrites the counts, both times and save_time.
            public void updateRow(DbManager db) {
                if (db == null) {
                    Logger.error("ConnectHistoricalBehaviorDataBase", "sqlites is null");
                    return;
                }
                try {
                    db.updateTable("NetworkSDK_connect_historical_behavior")
                            .where(QueryWhere.equalTo("ip", ip))
                            .and(QueryWhere.equalTo("network_id", networkId))
                            .put("num", Integer.valueOf(num))
                            .put("success_num", Integer.valueOf(successNum))
                            .put("connect_num", Integer.valueOf(connectNum))
                            .put("tcp_connect_time", Long.valueOf(tcpConnectTime))
                            .put("receive_response_time", Long.valueOf(receiveResponseTime))
                            .put("save_time", Long.valueOf(saveTime))
                            .update();
                } catch (Exception e) {
                    // Update failures are logged only at info level, unlike insert failures.
                    Logger.info("ConnectHistoricalBehaviorDataBase", "updateConnectHistoricalBehavior failed " + e.toString());
                }
            }
        });
    }

    public void clearRecords() {
        withDatabase(new ValueCallback<DbManager>() {
            @Override
            public void onReceiveValue(DbManager dbManager) {
                clearTable(dbManager);
            }

            public void clearTable(DbManager db) {
                if (db == null) {
                    Logger.error("ConnectHistoricalBehaviorDataBase", "sqlites is null");
                    return;
                }
                try {
                    db.selectTable("NetworkSDK_connect_historical_behavior").execute();
                } catch (Exception e) {
                    // The exception detail is not logged here, only the fact of failure.
                    Logger.error("ConnectHistoricalBehaviorDataBase", "clear database failed");
                }
            }
        });
    }

    /**
     * Used by the write paths; the callback receives whatever DbManager the async lookup produces,
     * which may be null.
     */
    private void withDatabase(ValueCallback<DbManager> callback) {
        DbManager.getInstanceAsync(NetCacheDbConfig.CONFIG, AppContextHolder.getContext(), callback);
    }

    /**
     * Synchronous lookup used by restoreToMemory, which needs the rows before it returns.
     */
    private DbManager openDatabase() {
        return DbManager.getInstance(NetCacheDbConfig.CONFIG, AppContextHolder.getContext());
    }

    /**
     * Records without an ip are not written, since ip is half of the row's identity in the
     * update's where clause.
     */
    public void saveRecord(ConnectHistoryRecord record) {
        if (TextUtils.isEmpty(record.getIp())) {
            return;
        }

        insertRecord(record.getIp(), record.getNetworkId(), record.getNum(), record.getSuccessNum(), record.getConnectNum(),
                record.getTcpConnectTime(), record.getReceiveResponseTime(), record.getSaveTime());
    }

    public void updateStoredRecord(ConnectHistoryRecord record) {
        if (TextUtils.isEmpty(record.getIp())) {
            return;
        }

        updateRecord(record.getIp(), record.getNetworkId(), record.getNum(), record.getSuccessNum(), record.getConnectNum(), record
                .getTcpConnectTime(), record.getReceiveResponseTime(), record.getSaveTime());

    }

    // Keeps only the 300 most recent entries
    private void trimOldRecords(DbManager db, int maxCount) {
        if (db == null) {
            return;
        }
        try {
            // In SQLite, LIMIT -1 OFFSET 300 skips the 300 newest save_time values and selects all
            // older ones for the outer DELETE; with 520 rows, the 220 oldest go.
            db.getDatabase().getDatabase().execSql("DELETE FROM NetworkSDK_connect_historical_behavior WHERE save_time IN (SELECT save_time FROM NetworkSDK_connect_historical_behavior ORDER BY save_time DESC  LIMIT -1 OFFSET 300) ");
        } catch (Exception e) {
            // A failed trim is only logged, and restoreToMemory still loads the untrimmed rows.
            Logger.warn("ConnectHistoricalBehaviorDataBase", "deleteOlderConnectHistoricalBehaviorEntries failed " + e.toString());
        }
    }

    public void restoreToMemory() {
        DbManager db = openDatabase();

        if (db == null) {
            Logger.error("ConnectHistoricalBehaviorDataBase", "sqlites is null");
            return;
        }
        try {
            int num = db.insertTable("NetworkSDK_connect_historical_behavior").count();
            // Trimming starts only at 500 rows and cuts back to 300, so the table moves between
            // those sizes instead of being trimmed on each restore.
            if (num >= 500) {
                trimOldRecords(db, num);
            }
            for (RowData data : db.insertTable("NetworkSDK_connect_historical_behavior").query()) {
                String ip = data.getString("ip");
                String networkId = data.getString("network_id");
                int ip_num = data.getInt("num");
                int success_num = data.getInt("success_num");
                int connect_num = data.getInt("connect_num");
                long tcp_connect_time = data.getLong("tcp_connect_time");
                long receive_response_time = data.getLong("receive_response_time");
                long save_time = data.getLong("save_time");
                ConnectHistoryRecord record = new ConnectHistoryRecord(ip, networkId, ip_num, success_num, connect_num, tcp_connect_time, receive_response_time, save_time);
                // Each row becomes a map entry keyed by ip and network id, and a later row with
                // the same pair replaces an earlier one.
                ConnectionHistoryManager.getInstance().putRecord(record);
            }
        } catch (Exception e) {
            // One failing row aborts the loop, so rows after it are not loaded.
            Logger.error("ConnectHistoricalBehaviorDataBase", "restoreConnectionInfoToMemory failed" + e.toString());
        }
    }

    private static class InstanceHolder {
        private static final ConnectHistoryDb INSTANCE = new ConnectHistoryDb();
    }
}
