/*
 * Immutable value holding one connection observation: network type, IP, request time, idle time
 * and exception text, with a JSON string form.
 */
package com.vivo.network.okhttp3.vivo.connectcache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectionInfo {
    private int networkType;
    private String ip;        // for socket address ip
    private long requestTime;
    private long idleTime;
    /**
     * Empty text marks a successful connection. ConnectionDatabase and ConnectionPredictionManager
     * branch on isEmpty, so null is not expected here.
     */
    private String exception;

    public ConnectionInfo(int networkType, String ip, long requestTime, long idleTime,
                          String exception) {
        this.networkType = networkType;
        this.ip = ip;
        this.requestTime = requestTime;
        this.idleTime = idleTime;
        this.exception = exception;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getIp() {
        return ip;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public String getException() {
        return exception;
    }

    /**
     * Builds a JSON object from a HashMap of string values, so every number is rendered as a
     * quoted string and key order is not fixed.
     */
    @Override
    public String toString() {
        Map<String, String> connectionMap = new HashMap<>();
        connectionMap.put("ip", ip);
        connectionMap.put("networkType", String.valueOf(networkType));
        connectionMap.put("requestTime", String.valueOf(requestTime));
        connectionMap.put("idleTime", String.valueOf(idleTime));
        connectionMap.put("exception", exception);

        return new JSONObject(connectionMap).toString();
    }
}
