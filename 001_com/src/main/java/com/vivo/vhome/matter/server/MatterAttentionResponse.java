/*
 * Plain holder for one device's attention result, identified by vid, pid, software version and
 * certification type.
 */
package com.vivo.vhome.matter.server;

public class MatterAttentionResponse {
    /**
     * Fields are package-private with no setters, so only code in this package or reflection can
     * fill them.
     */
    long vid;
    long pid;
    int softwareVersion;
    String certificationType;
    boolean value;

    @Override
    public String toString() {
        return "{" +
                "vid=" + vid +
                ", pid=" + pid +
                ", softwareVersion=" + softwareVersion +
                ", certificationType='" + certificationType + '\'' +
                ", value=" + value +
                '}';
    }

    /**
     * Returns the stored value flag as the attention answer.
     */
    public boolean isAttentionDevice() {
        return value;
    }
}
