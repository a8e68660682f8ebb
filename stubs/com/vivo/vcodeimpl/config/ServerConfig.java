package com.vivo.vcodeimpl.config;

/**
 * Stand-in for the data-report SDK's server addresses (its run-time dex, not in the tree): no
 * server is known, so no address is an old-protocol (v101) one.
 */
public class ServerConfig {
    public static String getV101Url() {
        return "v101:";
    }

    public static String getV101AltUrl() {
        return "v101:";
    }
}
