/*
 * Mutable record of one quick app: its RPK name, its pid and a state string, which stays
 * rpk_unknow until set.
 */
package com.vivo.iot.sdk.core;

public class QuickAppRecord {
    private String rpkName;
    private int pid;
    private String state = "rpk_unknow";

    public String getRpkName() {
        return rpkName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Assigns all three fields in one call; the argument order is pid, then name, then state.
     */
    public void set(int pid, String rpkName, String state) {
        this.pid = pid;
        this.rpkName = rpkName;
        this.state = state;
    }

    @Override
    public String toString() {
        return "QuickAppRecord{" +
                "rpkName='" + rpkName + '\'' +
                ", pid=" + pid +
                ", state='" + state + '\'' +
                '}';
    }
}
