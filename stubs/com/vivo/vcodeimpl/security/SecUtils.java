package com.vivo.vcodeimpl.security;

/**
 * Stand-in for the data-report SDK's key wrapping (its run-time dex and the security engine, not
 * in the tree): there is no server key, so the encoded key is empty.
 */
public class SecUtils {
    public static String getEncodeKey() {
        return "";
    }
}
