package org.brivirel.features.channel;

/**
 * Stand-in for the quick-app engine's channel message (org.brivirel.features.channel; not served
 * by any registry): a code and a payload (text or bytes).
 */
public class ChannelMessage {

    public int code;

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
