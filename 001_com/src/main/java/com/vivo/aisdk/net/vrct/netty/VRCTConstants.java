/*
 * Shared VRCT connection settings: reconnect and ping limits, reconnect delay, keep-alive and
 * timeout values, and the server port and host.
 */
package com.vivo.aisdk.net.vrct.netty;

public class VRCTConstants {

    public static final int MAX_RE_CONNECT_COUNT = 3;
    public static final int RE_CONNECT_DELAY = 1000;
    public static final int MAX_PING_COUNT = 3;
    public static final int KEEP_ALIVE_TIME = 100;
    public static final int NETTY_TIME_OUT = 10000;

    public static final int PORT = 7777;
    public static final String HOST = "service.example";

}
