package com.vivo.vcodeimpl.config;

/**
 * Stand-in for the data-report SDK's quality-report switch from its server (its run-time dex, not
 * in the tree): the server has not turned quality reports on.
 */
public class QualityConfig {
    public static boolean isEnabled() {
        return false;
    }
}
