package com.hzy.tvmao;

/**
 * Values the library sends with its requests: the client key is the app key given to
 * KookongSDK.init.
 */
public final class Constants2 {
    public static String clientKey;

    private Constants2() {
    }
}
