/*
 * Bundles a message id with its sender and destination strings, all set by the constructor and
 * read back through getters, and renders them on one line for logging.
 */
package com.vivo.im.channel.data;

import com.vivo.im.StringBuilderUtils;

public class MessageHeader {
    public long msgId;
    public String from;
    public String dest;

    public MessageHeader(long msgId, String from, String dest) {
        this.msgId = msgId;
        this.from = from;
        this.dest = dest;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public String getDest() {
        return this.dest;
    }

    public String getFrom() {
        return this.from;
    }

    @Override
    public String toString() {
        // Example: id 42 from "a" to "b" gives "msgid: 42, from: a, dest: b".
        return StringBuilderUtils.newStringBuilder("msgid: ").append(this.getMsgId()).append(", from: ").append(this.getFrom()).append(", dest: ").append(this.getDest()).toString();
    }
}
