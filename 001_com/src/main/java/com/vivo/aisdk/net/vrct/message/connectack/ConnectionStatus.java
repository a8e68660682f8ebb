/*
 * Integer status codes for a connection acknowledgement. 0 means accepted, and 1 to 5 each name a
 * reason for rejection.
 */
package com.vivo.aisdk.net.vrct.message.connectack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConnectionStatus {

    public static final int ACCEPTED = 0;

    public static final int UNACCEPTABLE_PROTOCOL_VERSION = 1;

    public static final int UNACCEPTABLE_CLIENT_ID = 2;

    public static final int UNACCEPTABLE_SERVER_UNAVAILABLE = 3;

    public static final int UNACCEPTABLE_BAD_BROKER = 4;

    public static final int UNACCEPTABLE_REPEAT_CONNECTION = 5;


    /**
     * Has source retention and no members, so it marks intent but does not enforce any value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionStatu {
    }
}
