package com.vivo.network.okhttp3;

import okhttp3.Dns;

/**
 * The platform resolver, as the fork's resolvers name it.
 */
public final class SystemDns {
    public static final Dns instance = Dns.SYSTEM;

    private SystemDns() {
    }
}
