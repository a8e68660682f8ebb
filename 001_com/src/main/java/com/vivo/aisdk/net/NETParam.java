package com.vivo.aisdk.net;

import java.util.Map;

/**
 * What {@link NETManager#sendMessage} sends as a text message: the slot map.
 */
public class NETParam {
    private final Map<String, String> slot;

    public NETParam(Map<String, String> slot) {
        this.slot = slot;
    }

    public Map<String, String> getSlot() {
        return slot;
    }

    @Override
    public String toString() {
        return "NETParam{slot=" + slot + '}';
    }
}
