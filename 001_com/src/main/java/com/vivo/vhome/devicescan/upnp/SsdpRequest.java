package com.vivo.vhome.devicescan.upnp;

import java.util.Map;

/**
 * An SSDP M-SEARCH request: the multicast host and port, the MX wait in seconds, the search
 * target and any further headers. toString gives the datagram's text.
 */
public class SsdpRequest {

    private final String host;
    private final int port;
    private final int mx;
    private final String searchTarget;
    private final Map<String, String> headers;

    public SsdpRequest(String host, int port, int mx, String searchTarget, Map<String, String> headers) {
        this.host = host;
        this.port = port;
        this.mx = mx;
        this.searchTarget = searchTarget;
        this.headers = headers;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("M-SEARCH * HTTP/1.1\r\n");
        sb.append(SsdpConstants.HOST_HEADER).append(' ').append(host).append(':').append(port).append("\r\n");
        sb.append(SsdpConstants.MAN_HEADER).append(' ').append(SsdpConstants.MAN_DISCOVER).append("\r\n");
        sb.append(SsdpConstants.MX_HEADER).append(' ').append(mx).append("\r\n");
        sb.append(SsdpConstants.ST_HEADER).append(' ').append(searchTarget).append("\r\n");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
            }
        }
        return sb.append("\r\n").toString();
    }
}
