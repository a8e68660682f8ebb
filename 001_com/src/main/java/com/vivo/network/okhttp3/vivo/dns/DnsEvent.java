package com.vivo.network.okhttp3.vivo.dns;

/**
 * Outcome codes of an HTTP DNS query (the same values as HttpDnsConstants' parse results) and
 * the URL schemes of the DNS servers.
 */
public final class DnsEvent {
    public static final int SUCCESS = 0;
    public static final int NOT_CONFIGURED = 1;
    public static final int IO_ERROR = 2;
    public static final int JSON_ERROR = 3;
    public static final int EMPTY_RESULT = 4;

    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    private DnsEvent() {
    }
}
