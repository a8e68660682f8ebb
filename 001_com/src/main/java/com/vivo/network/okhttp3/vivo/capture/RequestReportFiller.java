/*
 * Copies one DNS lookup's outcome onto a listener's current DNS record, then attaches and resets
 * that record. fillReport writes no duration, fillReportWithTiming adds end minus start, and
 * fillReportWithTimingAndStats also writes the server name, server IP and two counts stored
 * earlier through this object's setters. Each method calls addDnsReport before resetDnsReport, so
 * the record is attached before it is reset.
 */
package com.vivo.network.okhttp3.vivo.capture;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.DnsEventListener;

import java.net.InetAddress;
import java.util.List;

public class RequestReportFiller {

    /**
     * Held until fillReportWithTimingAndStats reads them; unset strings stay empty and unset
     * counts stay -1.
     */
    private String serverIp = "";
    private String serverName = "";
    private String urlPrefix = "";
    private int statusCode = -1;
    private int retryCount = -1;

    public RequestReportFiller() {
    }

    public void fillReportWithTiming(Call call,
        DnsEventListener reporter,
        Long start,
        Long end,
        String errorSubcode,
        boolean succ,
        String host,
        List<InetAddress> inetAddress,
        String predictHost) {
        reporter.setDnsVersion(errorSubcode);
        reporter.setDnsIpv6(succ);
        reporter.setDnsHost(host);
        // start and end are boxed, so a null for either throws on unboxing. Example: start 1000
        // and end 1035 record 35.
        reporter.setDnsIpv6Time(end - start);
        reporter.setDnsPredictIps(predictHost);
        reporter.setDnsConnected(!call.isDisconnected());
        if (inetAddress != null && !inetAddress.isEmpty()) {
            String ipSequence = inetAddress.toString().replace(host + "/", "");
            if (ipSequence != null) {
                reporter.setDnsResultIps(ipSequence);
            }
        }
        reporter.addDnsReport();
        reporter.resetDnsReport();
    }

    public void fillReportWithTimingAndStats(Call call,
        DnsEventListener reporter,
        Long start,
        Long end,
        String errorSubcode,
        boolean succ,
        String host,
        List<InetAddress> inetAddress,
        String predictHost) {
        reporter.setDnsVersion(errorSubcode);
        reporter.setDnsIpv6(succ);
        reporter.setDnsHost(host);
        reporter.setDnsIpv6Time(end - start);
        reporter.setDnsPredictIps(predictHost);
        reporter.setDnsConnected(!call.isDisconnected());
        if (inetAddress != null && !inetAddress.isEmpty()) {
            String ipSequence = inetAddress.toString().replace(host + "/", "");
            if (ipSequence != null) {
                reporter.setDnsResultIps(ipSequence);
            }
        }
        // These use the values from the setters, or the defaults when a setter was never called.
        reporter.setRemoteHost(serverName);
        reporter.setRemoteIp(serverIp);
        reporter.setDnsRetryCount(statusCode);
        reporter.setHttpRetryCount(retryCount);
        reporter.addDnsReport();
        reporter.resetDnsReport();
    }

    public void fillReport(Call call,
        DnsEventListener reporter,
        String errorSubcode,
        boolean succ,
        String host,
        List<InetAddress> inetAddress,
        String predictHost) {
        // Same steps as fillReportWithTiming, without the lookup duration.
        reporter.setDnsVersion(errorSubcode);
        reporter.setDnsIpv6(succ);
        reporter.setDnsHost(host);
        reporter.setDnsPredictIps(predictHost);
        reporter.setDnsConnected(!call.isDisconnected());

        if (inetAddress != null && !inetAddress.isEmpty()) {
            String ipSequence = inetAddress.toString().replace(host + "/", "");
            if (ipSequence != null) {
                reporter.setDnsResultIps(ipSequence);
            }
        }

        reporter.addDnsReport();
        reporter.resetDnsReport();
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
