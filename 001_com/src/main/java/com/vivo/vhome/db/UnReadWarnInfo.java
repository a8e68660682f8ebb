package com.vivo.vhome.db;

/**
 * A device's count of warnings the user has not read yet, from the server.
 */
public class UnReadWarnInfo {
    private long deviceId;
    private int unReadCount;

    public long getDeviceId() {
        return deviceId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
