package com.vivo.aivoice.sdk;

public class SdkVersion {

    /**
     * The version of this client SDK; a command service newer than it asks for an update.
     */
    private static int version = 10000;

    public static int getVersion() {
        return version;
    }
}
