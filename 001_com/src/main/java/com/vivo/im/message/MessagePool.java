/*
 * Tracks live messages by tag string and reuses released instances. obtain returns the mapped
 * message if there is one; otherwise it takes a recycled message or makes a new one, resets it,
 * stores the tag in extra and maps it. recycle moves a mapped message into the recycled list, and
 * getAll snapshots the mapped messages. Every method synchronizes on the pool object, so the map
 * and the list share one lock.
 */
package com.vivo.im.message;

import android.text.TextUtils;

import com.vivo.im.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePool {
    public static final MessagePool INSTANCE = new MessagePool();
    public Map<Object, ImMessage> messageMap = new HashMap();
    public List<ImMessage> recycledList = new ArrayList<>();

    // Returns the message registered for the tag, reusing a recycled instance when one is available.
    public synchronized ImMessage obtain(String tag) {
        Logger.debug("[TagLog]MessageLog", "obtain  msgID:" + tag);
        ImMessage message = this.get(tag);
        if (message != null) {
            return message;
        } else {
            // The oldest recycled message, at index 0, is reused first; its extra still holds its
            // previous tag, which the log line prints.
            if (recycledList != null && recycledList.size() > 0) {
                message = recycledList.remove(0);
                Logger.debug("[TagLog]MessageLog", "new msgID:" + tag + ", old msgID:" + message.extra);
            }
            if (message == null) {
                message = new ImMessage();
            }

            message.reset();
            message.extra = tag;
            // A null or empty tag still gets a reset message but it is not mapped, so get and
            // recycle cannot find it and each such obtain hands out another instance.
            if (messageMap != null && !TextUtils.isEmpty(tag)) {
                messageMap.put(tag, message);
            }
            return message;
        }
    }

    public synchronized ImMessage get(String msgID) {
        ImMessage message = null;
        if (this.messageMap != null && !TextUtils.isEmpty(msgID) && this.messageMap.containsKey(msgID)) {
            message = this.messageMap.get(msgID);
        }

        Logger.debug("[TagLog]MessageLog", "get  msgID:" + msgID + ", msg = " + message);
        return message;
    }

    /**
     * Tags that are unknown or empty are ignored; a recycled message is not reset until obtain
     * takes it again, and the list grows with each recycle.
     */
    public synchronized void recycle(String tag) {
        if (this.messageMap != null && !TextUtils.isEmpty(tag) && this.messageMap.containsKey(tag)) {
            Logger.debug("[TagLog]MessageLog", "recycle success  msgID:" + tag);
            ImMessage temp = this.messageMap.remove(tag);
            this.recycledList.add(temp);
        }
    }

    /**
     * Copies into a new list so callers can iterate after the lock is released; null map values
     * are left out.
     */
    public synchronized List<ImMessage> getAll() {
        if (this.messageMap == null) {
            return null;
        } else {
            Collection<ImMessage> msgs = this.messageMap.values();
            List<ImMessage> tmp = new ArrayList<>();

            for (ImMessage msg : msgs) {
                if (msg != null) {
                    tmp.add(msg);
                }
            }

            return tmp;
        }
    }
}
