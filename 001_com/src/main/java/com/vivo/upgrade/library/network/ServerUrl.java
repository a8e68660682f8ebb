package com.vivo.upgrade.library.network;

/**
 * Paths on the upgrade server. The server itself is a setting: the system property
 * "vivo.upgrade.server" (scheme, host and port), else the app's servers' setting "vhome.server"
 * (the servers' stand-in), by default one on this machine.
 */
public final class ServerUrl {
    public static final String CHECK = "/upgrade/check";
    public static final String REPORT = "/upgrade/report";

    private static final String KEY_SERVER = "vivo.upgrade.server";
    private static final String DEFAULT_SERVER = "http://localhost:8090";

    private ServerUrl() {
    }

    public static String resolve(String path) {
        String server = System.getProperty(KEY_SERVER, System.getProperty("vhome.server", DEFAULT_SERVER));
        return server.replaceFirst("/$", "") + path;
    }
}
