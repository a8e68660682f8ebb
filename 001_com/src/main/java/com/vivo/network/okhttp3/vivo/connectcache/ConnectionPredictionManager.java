/*
 * Tracks, per IP and current network type, the longest idle time before a successful connection
 * and the shortest before a failed one, in two concurrent maps. recordConnectionInfo updates the
 * maps from finished attempts and mirrors each change into ConnectionDatabase. cacheConnection
 * refills them from stored rows, and canReuseConnection refuses reuse when the predicted idle time
 * passes the recorded failure. All three are synchronized on the instance, so each
 * check-then-update across both maps happens as one step.
 */
package com.vivo.network.okhttp3.vivo.connectcache;

import com.vivo.network.okhttp3.DnsEventListener;
import okhttp3.Route;
import com.vivo.network.okhttp3.internal.connection.ConnectionAttempt;
import com.vivo.network.okhttp3.vivo.hostconfig.NetworkConfig;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectionPredictionManager {
    private ConcurrentHashMap<String, ConnectionInfo> successConnections = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ConnectionInfo> failedConnections = new ConcurrentHashMap<>();

    private ConnectionPredictionManager() {
    }

    public static ConnectionPredictionManager getInstance() {
        return ConnectionPredictionManager.InstanceHolder.INSTANCE;
    }

    public synchronized void recordConnectionInfo(ConnectionAttempt connectionAttemp, Exception exception) {
        if (connectionAttemp == null) {
            return;
        }
        if (!NetworkConfig.getInstance().isPredictionEnabled()) {
            return;
        }
        long idleTime;
        // A negative reading counts as 0 and is dropped below. The timer is reset to -1 right
        // after, so a later report on the same attempt without a fresh idle reading is not
        // recorded again.
        if (connectionAttemp.idleTimer.getIdleMillis() < 0) {
            idleTime = 0;
        } else {
            idleTime = connectionAttemp.idleTimer.getIdleMillis();
        }
        connectionAttemp.idleTimer.setIdleMillis(-1);
        String exceptionInfo = "";
        if (exception != null) {
            exceptionInfo = exception.getMessage();
        }

        // 只缓存idleTime大于0的连接
        if (exceptionInfo == null || idleTime == 0L) {
            // Also skips failures whose exception has a null message.
            return;
        }
        if (connectionAttemp.getConnection() == null ||
                connectionAttemp.getConnection().getRoute() == null ||
                connectionAttemp.getConnection().getRoute().getSocketAddress() == null ||
                connectionAttemp.getConnection().getRoute().getSocketAddress().getAddress() == null) {
            return;
        }
        String ip = connectionAttemp.getConnection().getRoute().getSocketAddress().getAddress().getHostAddress();
        int networkType = ClientInfoManager.getInstance().getNetworkType();
        String key = buildKey(ip, networkType);
        ConnectionInfo connectionInfo = new ConnectionInfo(networkType, ip, System.currentTimeMillis(),
                idleTime, exceptionInfo);
        // An empty message means success. A success at 30000 ms is stored; a later success at
        // 20000 ms is ignored, while one at 50000 ms replaces the record and updates the stored
        // row.
        if (exceptionInfo.isEmpty()) {
            // 成功的连接执行对比替换
            if (!successConnections.containsKey(key)) {
                successConnections.put(key, connectionInfo);
                ConnectionDatabase.getInstance().insert(connectionInfo);
            } else {
                if (idleTime > successConnections.get(key).getIdleTime()) {
                    successConnections.put(key, connectionInfo);
                    ConnectionDatabase.getInstance().update(connectionInfo);
                }
            }
            // 如果失败连接包含此连接，则可以删除掉
            if (failedConnections.containsKey(key) &&
                    failedConnections.get(key).getIdleTime() <= idleTime) {
                // A stored failure at or below the new success idle time is dropped from both the
                // table and the map: a success at 50000 ms removes a failure at 40000 ms.
                ConnectionDatabase.getInstance().delete(failedConnections.get(key));
                failedConnections.remove(key);
            }
        } else {
            // 失败的连接必须要先有成功连接，再对比
            if (!successConnections.containsKey(key) ||
                    (successConnections.containsKey(key) && successConnections.get(key).getIdleTime() > idleTime)) {
                // A failure at 45000 ms is therefore kept only if a success at 45000 ms or less
                // exists. Among failures the smallest idle time wins, with an insert for the first
                // one and an update when a smaller one arrives.
                return;

            }
            if (!failedConnections.containsKey(key)) {
                failedConnections.put(key, connectionInfo);
                ConnectionDatabase.getInstance().insert(connectionInfo);
            } else {
                if (failedConnections.get(key).getIdleTime() > idleTime) {
                    failedConnections.put(key, connectionInfo);
                    ConnectionDatabase.getInstance().update(connectionInfo);
                }
            }
        }
    }

    private String buildKey(String ip, int networkType) {
        return ip + "^" + networkType;
    }

    /**
     * Loads a record without any idle-time comparison, overwriting whatever the key holds. It is
     * filed as success when the exception text is empty.
     */
    public synchronized void cacheConnection(ConnectionInfo connectionInfo) {
        String key = buildKey(connectionInfo.getIp(), connectionInfo.getNetworkType());
        if (connectionInfo.getException().isEmpty()) {
            successConnections.put(key, connectionInfo);
        } else {
            failedConnections.put(key, connectionInfo);
        }
    }

    /**
     * Returns false only when prediction is on, the route has an address, and a failure is
     * recorded for this key with an idle time strictly below predictionIdleTime. With a failure at
     * 40000 ms, 45000 returns false and 40000 returns true.
     */
    public synchronized boolean canReuseConnection(Route route, long predictionIdleTime, DnsEventListener eventListener) {
        // if there is any abnormal state here, try to reuse this connection.
        if (!NetworkConfig.getInstance().isPredictionEnabled()) {
            return true;
        }
        if (route == null || route.socketAddress() == null || route.socketAddress().getAddress() == null) {
            return true;
        }

        String ip = route.socketAddress().getAddress().getHostAddress();
        int networkType = ClientInfoManager.getInstance().getNetworkType();
        String key = buildKey(ip, networkType);

        // 不满意条件的时候，不进行复用
        if (failedConnections.containsKey(key) &&
                // idletime 比报错时候大
                predictionIdleTime > failedConnections.get(key).getIdleTime()) {
            // The event text is ip-successIdle-failureIdle, recorded only when a success record
            // also exists.
            if (eventListener != null && successConnections.containsKey(key)) {
                eventListener.recordEvent(ip + "-" + successConnections.get(key).getIdleTime()
                        + "-" + failedConnections.get(key).getIdleTime());
            }
            Logger.info("ConnectMultiplexPredictionManager", "meet prediction condition, so do not reuse it");
            return false;
        }
        return true;
    }

    private static class InstanceHolder {
        private static ConnectionPredictionManager INSTANCE = new ConnectionPredictionManager();
    }

}
