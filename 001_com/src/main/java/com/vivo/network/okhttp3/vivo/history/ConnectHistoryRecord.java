/*
 * Holds one address's connection history on one network: attempt, success and connect counts, the
 * TCP connect and response times, and a save timestamp. ConnectionHistoryManager creates and
 * merges these, and ConnectHistoryDb maps each field to a table column.
 */
package com.vivo.network.okhttp3.vivo.history;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectHistoryRecord {
    private String ip;
    private String networkId;
    /**
     * Counts every recorded attempt, while successNum counts successful ones and connectNum only
     * those that reported a TCP connect time.
     */
    private int num;
    private int successNum;
    private int connectNum;
    private long tcpConnectTime;
    private long receiveResponseTime;
    private long saveTime;

    /**
     * Only the counts and times have setters; ip, networkId and saveTime stay as constructed, so a
     * merge keeps the newer record's saveTime.
     */
    public void setNum(int i) {
        this.num = i;
    }

    public void setSuccessNum(int i) {
        this.successNum = i;
    }

    public void setConnectNum(int i) {
        this.connectNum = i;
    }

    public void setTcpConnectTime(long l) {
        this.tcpConnectTime = l;
    }

    public void setReceiveResponseTime(long l) {
        this.receiveResponseTime = l;
    }

    public ConnectHistoryRecord(String ip, String networkId, int num, int successNum, int connectNum, long tcpConnectTime, long receiveResponseTime, long saveTime) {
        this.ip = ip;
        this.networkId = networkId;
        this.num = num;
        this.successNum = successNum;
        this.connectNum = connectNum;
        this.tcpConnectTime = tcpConnectTime;
        this.receiveResponseTime = receiveResponseTime;
        this.saveTime = saveTime;
    }

    public String getIp() {
        return this.ip;
    }

    public String getNetworkId() {
        return this.networkId;
    }

    public int getNum() {
        return this.num;
    }

    public int getSuccessNum() {
        return this.successNum;
    }

    public int getConnectNum() {
        return this.connectNum;
    }

    public long getTcpConnectTime() {
        return this.tcpConnectTime;
    }

    public long getReceiveResponseTime() {
        return this.receiveResponseTime;
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    @Override
    public String toString() {
        // Every value goes in as a string, so the JSON reads "num":"3" rather than a number;
        // networkId passes through String.valueOf, so a null one appears as "null".
        Map<String, String> map = new HashMap<>();
        map.put("ip", this.ip);
        map.put("networkId", String.valueOf(this.networkId));
        map.put("num", String.valueOf(this.num));
        map.put("successNum", String.valueOf(this.successNum));
        map.put("connectNum", String.valueOf(this.connectNum));
        map.put("tcpConnectTime", String.valueOf(this.tcpConnectTime));
        map.put("receiveResponseTime", String.valueOf(this.receiveResponseTime));
        map.put("saveTime", String.valueOf(this.saveTime));
        return new JSONObject(map).toString();
    }
}
