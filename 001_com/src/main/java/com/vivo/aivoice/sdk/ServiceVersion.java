/*
 * Supplies the fixed version number returned by the command service's getVersion.
 */
package com.vivo.aivoice.sdk;

public class ServiceVersion {

    private static int version = 10000;

    public static int getVersion() {
        return version;
    }
}
