package com.vivo.vhome.push.PushBean;

/**
 * A push payload's envelope: its message type, read before the payload is parsed as that type.
 */
public class BasePushMessage {
    private String msgType;

    public String getMsgType() {
        return msgType;
    }
}
