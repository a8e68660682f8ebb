/*
 * Pairs a Sender with a Receiver and keeps callback objects keyed by long ids in a
 * ConcurrentHashMap, which threads can share without outside locking and which rejects null keys
 * and values.
 */
package com.vivo.im.channel2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Channel {
    public Sender sender;
    public Receiver receiver;
    public Map<Long, Object> callbacks;

    public Channel(Sender sender, Receiver receiver) {
        this.sender = sender;
        this.receiver = receiver;
        this.callbacks = new ConcurrentHashMap();
    }
}
