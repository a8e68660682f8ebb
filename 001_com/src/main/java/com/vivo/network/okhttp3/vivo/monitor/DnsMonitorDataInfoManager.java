/*
 * Passes the outcome of one DNS lookup, by local resolution or by HTTP DNS, to an EventListener as
 * a fixed sequence of calls. Both add methods send the phase, status, host, elapsed time, error
 * text and whether the formal domain was used. They convert any resolved addresses to strings,
 * then finish with the listener's captureDnsInfo and resetDnsInfo. The HTTP DNS path also sends
 * four values held in this object, which setters fill before addHttpDnsInfo runs. These values are
 * never cleared afterward, so they carry over into later calls.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;

import java.net.InetAddress;
import java.util.List;

/**
 *  Dns解析信息管理类
 * */
public class DnsMonitorDataInfoManager {

    /**
     * HTTP DNS details, defaulting to an empty string or -1 until their setters are called.
     */
    private String mHttpDnsScheme = "";
    private String mHttpDnsServerIp = "";
    private int mHttpDnsResponseCode = -1;
    private int mHttpDnsStatusCode = -1;

    /**
     * The time arguments are boxed Longs, so both must be non-null when the cost is computed.
     */
    public void addLocalDnsInfo(Call call, EventListener eventListener,
                                Long mMonitorStartTime, Long mMonitorEndTime,
                                String phase, boolean status,
                                String host, List<InetAddress> inetAddressList, String errorMsg) {
        eventListener.dnsPhase(phase);
        eventListener.dnsStatus(status);
        eventListener.dnsHost(host);
        // Cost is the end time minus the start time: a start of 1000 and an end of 1035 report 35.
        eventListener.dnsCost(mMonitorEndTime - mMonitorStartTime);
        eventListener.dnsErrorInfo(errorMsg);
        // The formal-domain flag is the negation of the call's backup-domain flag.
        eventListener.formalDomain(!call.backUpDomainFlag());

        // With no addresses, dnsResultIp is not called at all, rather than being given an empty
        // array.
        if (inetAddressList != null && !inetAddressList.isEmpty()) {
            String[] ipList = new String[inetAddressList.size()];
            for (int i = 0, size = inetAddressList.size();i < size; i++) {
                ipList[i] = inetAddressList.get(i).getHostAddress();
            }
            eventListener.dnsResultIp(ipList);
        }
        // Called after every field of this attempt has been passed, so the captured entry is
        // complete.
        eventListener.captureDnsInfo();
        eventListener.resetDnsInfo();
    }

    /**
     * Same sequence as addLocalDnsInfo, plus the four stored HTTP DNS values just before the
     * capture.
     */
    public void addHttpDnsInfo(Call call, EventListener eventListener,
                               Long mMonitorStartTime, Long mMonitorEndTime,
                               String phase, boolean status,
                               String host, List<InetAddress> inetAddressList, String errorMsg) {
        eventListener.dnsPhase(phase);
        eventListener.dnsStatus(status);
        eventListener.dnsHost(host);
        eventListener.dnsCost(mMonitorEndTime - mMonitorStartTime);
        eventListener.dnsErrorInfo(errorMsg);
        eventListener.formalDomain(!call.backUpDomainFlag());

        if (inetAddressList != null && !inetAddressList.isEmpty()) {
            String[] ipList = new String[inetAddressList.size()];
            for (int i = 0, size = inetAddressList.size();i < size; i++) {
                ipList[i] = inetAddressList.get(i).getHostAddress();
            }
            eventListener.dnsResultIp(ipList);
        }
        // These fields hold whatever the setters last assigned, possibly from an earlier lookup,
        // or the initial defaults if no setter was called.
        eventListener.httpDnsServerIp(mHttpDnsServerIp);
        eventListener.httpDnsScheme(mHttpDnsScheme);
        eventListener.httpDnsResponseCode(mHttpDnsResponseCode);
        eventListener.httpDnsStatusCode(mHttpDnsStatusCode);
        eventListener.captureDnsInfo();
        eventListener.resetDnsInfo();
    }

    public void setHttpDnsScheme(String httpDnsScheme) {
        mHttpDnsScheme = httpDnsScheme;
    }

    public void setHttpDnsServerIp(String httpDnsServerIp) {
        mHttpDnsServerIp = httpDnsServerIp;
    }

    public void setHttpDnsResponseCode(int httpDnsResponseCode) {
        mHttpDnsResponseCode = httpDnsResponseCode;
    }

    public void setHttpDnsStatusCode(int httpDnsStatusCode) {
        mHttpDnsStatusCode = httpDnsStatusCode;
    }

}
