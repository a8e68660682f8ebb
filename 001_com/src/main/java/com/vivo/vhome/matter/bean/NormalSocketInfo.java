/*
 * Serializable store of delayed on and off timing for a plain socket. For each direction it keeps
 * a countdown value and the timestamp at which that countdown was set, as four separate longs that
 * read as 0 until set. No method ties a countdown to its timestamp, so callers must update both
 * together.
 */
package com.vivo.vhome.matter.bean;

import java.io.Serializable;

/**
 * 描述 : 普通插座的一些数据
 */
public class NormalSocketInfo implements Serializable {
    private long delayOnCountDown;
    private long delayOffCountDown;
    private long delayOnSetTimestamp;
    private long delayOffSetTimestamp;

    public long getDelayOnCountDown() {
        return delayOnCountDown;
    }

    public long getDelayOffCountDown() {
        return delayOffCountDown;
    }

    public long getDelayOnSetTimestamp() {
        return delayOnSetTimestamp;
    }

    public long getDelayOffSetTimestamp() {
        return delayOffSetTimestamp;
    }

    public void setDelayOnCountDown(long countDown) {
        delayOnCountDown = countDown;
    }

    public void setDelayOffCountDown(long countDown) {
        this.delayOffCountDown = countDown;
    }

    public void setDelayOnSetTimestamp(long setTimestamp) {
        this.delayOnSetTimestamp = setTimestamp;
    }

    public void setDelayOffSetTimestamp(long setTimestamp) {
        this.delayOffSetTimestamp = setTimestamp;
    }
}
