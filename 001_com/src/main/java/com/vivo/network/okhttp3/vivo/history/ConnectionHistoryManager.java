/*
 * Keeps an in-memory history of connection outcomes per server address and network, and uses it to
 * reorder DNS results. recordConnection turns a finished request's JSON record into a
 * ConnectHistoryRecord and either stores it or folds it into the existing entry by running
 * averages, mirroring each change into ConnectHistoryDb. putRecord is the entry point
 * ConnectHistoryDb uses when restoring saved rows. reorderAddresses compares the histories of the
 * first two resolved addresses on the current network and swaps them when the second looks better.
 */
package com.vivo.network.okhttp3.vivo.history;

import com.vivo.network.okhttp3.DnsEventListener;
import com.vivo.network.okhttp3.vivo.hostconfig.NetworkConfig;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionHistoryManager {
    /**
     * Keyed by ip^networkType^networkId; methods that touch it are synchronized, so the
     * check-then-merge in recordConnection is not interleaved.
     */
    private ConcurrentHashMap<String, ConnectHistoryRecord> records = new ConcurrentHashMap<>();

    private ConnectionHistoryManager() {
    }

    public static ConnectionHistoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Does nothing unless NetworkConfig's getFlagTwo is set and the record carries a non-empty
     * server_ip.
     */
    public synchronized void recordConnection(JSONObject apiRecord, boolean isSuc, int timeOut) {
        if (NetworkConfig.getInstance().getFlagTwo()) {
            if (apiRecord != null) {
                String ip;
                try {
                    ip = apiRecord.getString("server_ip");
                } catch (JSONException json) {
                    return;
                }
                if (ip != null && !"".equals(ip)) {
                    // Refreshes the client's network info first, so the key reflects the current
                    // network type and id.
                    if (ClientInfoManager.getInstance().shouldRefresh()) {
                        ClientInfoManager.getInstance().refresh();
                    }
                    String networkId = ClientInfoManager.getInstance().getNetworkType() + "^" + ClientInfoManager.getInstance().getNetworkId();
                    // Requests whose times are far above the timeout are not recorded at all.
                    if (isQualified(apiRecord, timeOut)) {
                        ConnectHistoryRecord record = this.createRecord(ip, networkId, apiRecord, isSuc);
                        if (record == null) {
                            return;
                        }
                        String id = this.buildKey(ip, networkId);
                        // A first sighting is stored and inserted into the database; later ones
                        // are merged into the stored entry and updated there.
                        if (!this.records.containsKey(id)) {
                            this.records.put(id, record);
                            ConnectHistoryDb.getInstance().saveRecord(record);
                        } else {
                            // Counts are summed, so the new record, holding one attempt, becomes
                            // the merged total.
                            record.setNum(record.getNum() + (this.records.get(id)).getNum());
                            record.setSuccessNum(record.getSuccessNum() + (this.records.get(id)).getSuccessNum());
                            record.setConnectNum(record.getConnectNum() + (this.records.get(id)).getConnectNum());

                            if (record.getConnectNum() != 0) {
                                // Running mean weighted by connect count: old average 100 ms over
                                // 3 connects plus a new 200 ms sample gives (200 + 100*3) / 4 =
                                // 125 ms.
                                record.setTcpConnectTime((record.getTcpConnectTime() +
                                        (this.records.get(id)).getTcpConnectTime() * (this.records.get(id)).getConnectNum()) / (long) record.getConnectNum());
                            } else {
                                record.setTcpConnectTime(0L);
                            }

                            if (record.getSuccessNum() != 0) {
                                // The response-time mean is weighted by successNum instead; a
                                // failed attempt adds 0 and no count, so the old average is kept
                                // unchanged.
                                record.setReceiveResponseTime((record.getReceiveResponseTime() +
                                        (this.records.get(id)).getReceiveResponseTime() * (this.records.get(id)).getSuccessNum()) / (long) record.getSuccessNum());
                            } else {
                                record.setReceiveResponseTime(0L);
                            }
                            this.records.put(id, record);
                            ConnectHistoryDb.getInstance().updateStoredRecord(record);
                        }
                    }
                }
            }
        }
    }

    private String buildKey(String key1, String key2) {
        return key1 + "^" + key2;
    }

    public synchronized void putRecord(ConnectHistoryRecord record) {
        String key = this.buildKey(record.getIp(), record.getNetworkId());
        this.records.put(key, record);
    }

    private boolean isQualified(JSONObject apiRecord, int timeOut) {
        boolean flag = false;
        try {
            // Both times must stay under 1.5 times the timeout: with a 10000 timeout, 14999 passes
            // and 15000 fails; a missing field also fails.
            if (ClientInfoManager.getInstance().isEnabled() && (double) apiRecord.getLong("tcp_connect_time") < (double) timeOut * 1.5D && (double) apiRecord.getLong("receive_response_time") < (double) timeOut * 1.5D) {
                flag = true;
            }
        } catch (JSONException json) {
        }
        return flag;
    }

    private ConnectHistoryRecord createRecord(String ip, String networkId, JSONObject apiRecord, boolean isSuc) {
        // A failed attempt counts only toward num, with zero times, so it lowers the success rate
        // without touching the averages.
        if (!isSuc) {
            return new ConnectHistoryRecord(ip, networkId, 1, 0, 0, 0L, 0L, System.currentTimeMillis());
        } else {
            try {
                // A tcp_connect_time of -1 yields no connect sample: connectNum 0 and time 0,
                // while successNum is still 1.
                int connectNum = apiRecord.getLong("tcp_connect_time") == -1L ? 0 : 1;
                long tcpTime = apiRecord.getLong("tcp_connect_time") == -1L ? 0L : apiRecord.getLong("tcp_connect_time");
                long receiveTime = apiRecord.getLong("receive_response_time") == -1L ? 0L : apiRecord.getLong("receive_response_time");
                return new ConnectHistoryRecord(ip, networkId, 1, 1, connectNum, tcpTime, receiveTime, System.currentTimeMillis());
            } catch (JSONException json) {
                // A missing time field gives null, and recordConnection then records nothing.
                return null;
            }
        }
    }

    /**
     * Reorders in place and only the first two entries; lists shorter than two, or addresses
     * without history on the current network, are left alone.
     */
    public synchronized void reorderAddresses(List<InetAddress> addresses, DnsEventListener listener) {
        if (NetworkConfig.getInstance().getFlagTwo() && ClientInfoManager.getInstance().isEnabled()) {
            if (addresses.size() < 2) {
                return;
            }
            int timeOut = NetworkConfig.getInstance().getTimeout();
            String networkId = ClientInfoManager.getInstance().getNetworkType() + "^" + ClientInfoManager.getInstance().getNetworkId();
            String firstId = this.buildKey(addresses.get(0).getHostAddress(), networkId);
            if (!this.records.containsKey(firstId)) {
                return;
            }
            String secondtId = this.buildKey(addresses.get(1).getHostAddress(), networkId);
            if (!this.records.containsKey(secondtId)) {
                return;
            }
            ConnectHistoryRecord first = this.records.get(firstId);
            ConnectHistoryRecord second = this.records.get(secondtId);

            // Both entries need at least as many recorded attempts as NetworkConfig's getTimeout
            // value before any comparison is made; the listener is notified only then.
            if (first.getNum() >= timeOut && second.getNum() >= timeOut) {
                if (isFaster(first, second)) {
                    Collections.swap(addresses, 0, 1);
                    listener.onEvent("effected&&swapped");
                } else {
                    listener.onEvent("effected");
                }
                return;
            }
        }
    }

    // True when the second address has a higher success rate, or the same rate and a shorter total time
    private boolean isFaster(ConnectHistoryRecord recordOne, ConnectHistoryRecord recordTwo) {
        // Example: first 8/10 = 0.8 against second 9/10 = 0.9 gives true; at equal rates, first
        // 300+200 = 500 ms against second 400 ms also gives true.
        double successRecordOne = (double) recordOne.getSuccessNum() / (double) recordOne.getNum();
        double successRecordTwo = (double) recordTwo.getSuccessNum() / (double) recordTwo.getNum();
        if (successRecordOne > successRecordTwo) {
            return false;
        }
        return Double.compare(successRecordOne, successRecordTwo) != 0 ||
                recordOne.getTcpConnectTime() + recordOne.getReceiveResponseTime()
                        > recordTwo.getTcpConnectTime() + recordTwo.getReceiveResponseTime();
    }

    private static class InstanceHolder {
        private static ConnectionHistoryManager INSTANCE = new ConnectionHistoryManager();
    }
}
