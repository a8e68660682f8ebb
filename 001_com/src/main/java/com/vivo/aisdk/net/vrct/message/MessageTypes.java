package com.vivo.aisdk.net.vrct.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Type codes carried in a FixedHeader. VRCTMessageFactory switches on these values, so each must
 * stay unique. A new code needs a case there, or building such a message throws
 * IllegalArgumentException.
 */
public class MessageTypes {

    public static final int RESERVED = 0;
    public static final int CONNECT = 1;
    public static final int CONNACK = 2;

    /**
     * Ping request PING flag must be set to indicate that a control packet is
     * a ping request
     */
    public static final int PING = 3;

    /**
     * Ping response PONG flag indicates that a control packet is a ping response
     */
    public static final int PONG = 4;

    /**
     * Client is disconnecting DISCONNECT flag indicates that a control packet is
     * means client is disconnecting normally
     */
    public static final int DISCONNECT = 5;

    /**
     * event upload
     */
    public static final int EVENT = 6;

    /**
     * nlu direct
     */
    public static final int NLUDIRECTIVE = 7;

    /**
     * Media upload MEDIA upload binary media data
     */
    public static final int MEDIA = 8;

    /**
     * DirectAck DIRECTACK dispatch media or text
     */
    public static final int DIRECTACK = 9;

    /**
     * msg text
     */
    public static final int TEXT = 10;

    /**
     * direct from server
     */
    public static final int DIRECTIVE = 11;

    /**
     * request get ackcode from server
     */
    public static final int REQUEST_ACK = 12;

    /**
     * Source-retention marker only. It does no runtime check on the int values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }
}
